/*
 * Shows a résumé card message whose JSON payload is parsed into a JianLiSendEntity. When Gson
 * gives no entity or no Url, the fields are read from a nested actionParam JSON string instead.
 * showMessage fills the card's name, expected position and image in the left or right holder, and
 * opens the Url on tap.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.JianLiSendEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JianliMessage extends CustomMessage {
    public String content;
    private com.zalteno.ccoocity.ui.im.object.JianLiSendEntity mJianLiSendEntity;

    public JianliMessage(String contentTmp) {
        // Registers the message as type JIAN_LI with the raw payload before parsing.
        super(CustomMessage.Type.JIAN_LI, contentTmp);
        this.content = contentTmp;
        mJianLiSendEntity = GsonUtils.parseData(contentTmp, com.zalteno.ccoocity.ui.im.object.JianLiSendEntity.class);
        // When the fallback runs, a new entity replaces the parsed one. optInt and optString fill
        // 0 or an empty string for absent keys, and a missing actionParam leaves the entity empty
        // after the catch.
        if ((mJianLiSendEntity == null || TextUtils.isEmpty(mJianLiSendEntity.getUrl())) && contentTmp.contains("actionParam")) {
            mJianLiSendEntity = new com.zalteno.ccoocity.ui.im.object.JianLiSendEntity();
            String actionParam = "";
            try {
                JSONObject jsonObject = new JSONObject(contentTmp);
                actionParam = jsonObject.getString("actionParam");
                jsonObject = new JSONObject(actionParam);
                mJianLiSendEntity.setJLID(jsonObject.optInt("JLID"));
                mJianLiSendEntity.setTrueName(jsonObject.optString("TrueName"));
                mJianLiSendEntity.setExpectDuty(jsonObject.optString("ExpectDuty"));
                mJianLiSendEntity.setKindName(jsonObject.optString("KindName"));
                mJianLiSendEntity.setImages(jsonObject.optString("Images"));
                mJianLiSendEntity.setUrl(jsonObject.optString("Url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        // The entity is null only when parsing returned null and no actionParam was present;
        // nothing is bound then.
        if (mJianLiSendEntity == null) {
            return;
        }
        View jianliInclude;
        TextView jlNameTv;
        TextView jlTitleTv;
        TextView jlDescTv;
        SimpleDraweeView jlImageIv;
        // The side decides the bubble background: chat_right_gray for right holders and
        // bg_bubble_gray for left ones. Padding is cleared so the card fills the bubble.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            ChatAdapter.RightHolder holder = (ChatAdapter.RightHolder) viewHolder;
            jianliInclude = holder.jianliInclude;
            jlNameTv = holder.jlNameTv;
            jlTitleTv = holder.jlTitleTv;
            jlDescTv = holder.jlDescTv;
            jlImageIv = holder.jlImageIv;
            holder.jianliInclude.setBackgroundResource(R.drawable.chat_right_gray);
            holder.messageLl.setPadding(0, 0, 0, 0);
        } else {
            ChatAdapter.LeftHolder holder = (ChatAdapter.LeftHolder) viewHolder;
            jianliInclude = holder.jianliInclude;
            jlNameTv = holder.jlNameTv;
            jlTitleTv = holder.jlTitleTv;
            jlDescTv = holder.jlDescTv;
            jlImageIv = holder.jlImageIv;
            holder.jianliInclude.setBackgroundResource(R.drawable.bg_bubble_gray);
            holder.messageLl.setPadding(0, 0, 0, 0);
        }
        PublicUtils.addTvBlod(jlNameTv);
        // The name gets a fixed suffix and the expected position a fixed prefix.
        jlNameTv.setText(mJianLiSendEntity.getTrueName() + "的简历");
        jlTitleTv.setText("期望职位：" + mJianLiSendEntity.getExpectDuty());
        ImageLoaderTools.display(mJianLiSendEntity.getImages(), jlImageIv);
        // The lambda reads the entity at tap time and opens its Url through PageTurnUtils with an
        // empty second argument.
        jianliInclude.setOnClickListener(v -> {
            PageTurnUtils.turnUrl(context, mJianLiSendEntity.getUrl(), "");
        });
        jianliInclude.setVisibility(View.VISIBLE);
        // Status is drawn last, after the card is made visible.
        showStatus(viewHolder);
    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        // The summary is the raw JSON payload, not readable text.
        return content;
    }
}
