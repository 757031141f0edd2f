/*
 * Parses a share card out of the JSON content string and draws it as a tappable bubble in a chat
 * row. The constructor fills mShareEntity with Gson first. When that result has no link, it
 * rebuilds the entity from the JSON string stored under "actionParam". showMessage reads only that
 * entity, so a null Gson result leaves the row unbound. A tap either opens an in-app page through
 * the ids path or opens the link as a plain URL.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.web.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享消息类，负责分享信息解析，界面呈现等。点击后打开分享的页面或链接
 */
public class ShareMessage extends CustomMessage  {
    private ShareEntity mShareEntity;
    public String content;
    public ShareMessage(String content) {
        super(Type.SHARE, content);
        // The raw JSON is kept because getSummary returns it unchanged.
        this.content=content;
        mShareEntity= GsonUtils.parseData(content, ShareEntity.class);
        // 没有直接的链接时，从actionParam中解析分享信息
        if(mShareEntity!=null && TextUtils.isEmpty(mShareEntity.getLink()))
        {
            // Without an "actionParam" substring, the Gson result is kept even though its link is
            // still empty.
            if(content.contains("actionParam"))
            {
                // The entity is replaced before parsing starts. If getString or the nested parse
                // throws, the bubble shows a blank entity: the fallback title, an empty
                // description and the default link icon.
                mShareEntity = new ShareEntity();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    // actionParam holds a JSON object encoded as a string, so it needs a second
                    // JSONObject parse. getString throws when the key is absent, while the optX
                    // calls below give "" or 0 for missing keys.
                    String actionParam=jsonObject.getString("actionParam");
                    jsonObject= new JSONObject(actionParam);
                    mShareEntity.setLink(jsonObject.optString("link"));
                    mShareEntity.setShareType(jsonObject.optInt("shareType"));
                    mShareEntity.setShareImage(jsonObject.optString("shareImage"));
                    mShareEntity.setShareTitle(jsonObject.optString("shareTitle"));
                    mShareEntity.setShareDesc(jsonObject.optString("shareDesc"));
                    mShareEntity.setIds(jsonObject.optString("ids"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, final Context context) {

        // Returns before touching the holder, so its views keep whatever the previous bind left in
        // them.
        if(mShareEntity==null)
        {
            return;
        }
        View shareLl;
        TextView shareTitltTv,shareDescTv;
        SimpleDraweeView shareIv;
        // Any holder that is not a RightHolder is cast to LeftHolder. The two sides differ here
        // only in the bubble background.
        if(viewHolder instanceof ChatAdapter.RightHolder){
            ChatAdapter.RightHolder holder = (ChatAdapter.RightHolder)viewHolder;
            shareLl=holder.shareLl;
            shareTitltTv=holder.shareTitltTv;
            shareDescTv=holder.shareDescTv;
            shareIv=holder.shareIv;
            shareLl.setBackgroundResource(R.drawable.chat_right_gray);
            holder.messageLl.setPadding(0,0,0,0);
        }else{
            ChatAdapter.LeftHolder holder = (ChatAdapter.LeftHolder)viewHolder;
            shareLl=holder.shareLl;
            shareTitltTv=holder.shareTitltTv;
            shareDescTv=holder.shareDescTv;
            shareIv=holder.shareIv;
            shareLl.setBackgroundResource(R.drawable.bg_bubble_gray);
            holder.messageLl.setPadding(0,0,0,0);
        }

        shareLl.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = shareLl.getLayoutParams();
        // The screen width is measured once and cached in the shared CcooApp field, where zero
        // means not yet measured.
        CcooApp.mScreenWidth = CcooApp.mScreenWidth == 0 ? CcooApp.getScreenWidth(context) : CcooApp.mScreenWidth;
        // The bubble width is the screen width minus 123 dp. For example, if dip2px(123) returns
        // 369 on a 1080-pixel screen, the bubble is 711 pixels wide.
        layoutParams.width= CcooApp.mScreenWidth- PublicUtils.dip2px(123);
        shareLl.setLayoutParams(layoutParams);
        // An empty title shows a fixed fallback label, and an empty description shows the link
        // itself.
        if(TextUtils.isEmpty(mShareEntity.getShareTitle())){
            shareTitltTv.setText("外部链接");
        }else{
            shareTitltTv.setText(mShareEntity.getShareTitle());
        }
        if(TextUtils.isEmpty(mShareEntity.getShareDesc())){
            shareDescTv.setText(mShareEntity.getLink());
        }else{
            shareDescTv.setText(mShareEntity. getShareDesc());
        }
        // Without a share image, the bundled link icon is shown instead.
        if(TextUtils.isEmpty(mShareEntity.getShareImage())){
            ImageLoaderTools.displayRes(R.drawable.ccoo_icon_link, shareIv);
        }else{
            ImageLoaderTools.display(mShareEntity.getShareImage(),shareIv);
        }

        shareLl.setOnClickListener(v -> {
            // turnPage is used only when ids is non-empty. Ids starting with "1,", "2,11," or
            // "25,2," also need WebUtils.isIntercept(link) to be true. For example, ids "7,3" go
            // to turnPage, "1,5" with a non-intercepted link goes to turnUrl, and empty ids always
            // open the link as a URL.
            if(!TextUtils.isEmpty(mShareEntity. getIds())
                    &&(!mShareEntity. getIds().startsWith("1,")|| WebUtils.isIntercept(mShareEntity.getLink()))
                    &&(!mShareEntity. getIds().startsWith("2,11,")||WebUtils.isIntercept(mShareEntity.getLink()))
                    &&(!mShareEntity. getIds().startsWith("25,2,")||WebUtils.isIntercept(mShareEntity.getLink()))
            )
            {
                PageTurnUtils.turnPage(mShareEntity. getIds(), "1", mShareEntity.getLink(), "", context);
            }else{
                PageTurnUtils.turnUrl(context,mShareEntity.getLink(),"");
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public void save() {
        
    }

    @Override
    public String getSummary() {
        // The summary is the raw JSON string, not the share title.
        return content;
    }
}
