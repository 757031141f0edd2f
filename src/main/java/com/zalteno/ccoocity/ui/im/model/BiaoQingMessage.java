/*
 * Chat-list model for a sticker sent as an SDK face element whose data is a '|'-separated string
 * with the image address in the second field. Outgoing stickers are built from that string and
 * received ones wrap the SDK message. showMessage shows the image as a 60 dp GIF in the shared
 * image frame and hides the video overlay.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;

import java.nio.charset.Charset;

public class BiaoQingMessage extends Message {

    public String content;
    public String imageUrl;
    /**
     * Sticker edge in pixels, computed once per instance from 60 dp.
     */
    int dp60 = PublicUtils.dip2px(60.0F);

    public BiaoQingMessage(String data) {
        this.content = data;
        // Face index -1 with the whole string as data; getSummary and showMessage read it back
        // from these bytes.
        message = V2TIMManager.getMessageManager().createFaceMessage(-1, data.getBytes());
    }

    public BiaoQingMessage(V2TIMMessage conversationInfo) {
        message = conversationInfo;
    }


    @Override
    public String getSummary() {
        // Empty string when the element is not a face or has no data; otherwise the data decoded
        // as UTF-8.
        StringBuilder s = new StringBuilder();
        int elemType = message.getElemType();
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            byte[] data = message.getFaceElem().getData();
            if (data != null) {
                String strBase64 = new String(data, Charset.forName("UTF-8"));
                s.append(strBase64);
            }
        }
        return s.toString();
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {

        SimpleDraweeView imgIv;
        FrameLayout imgVideoFl;
        View videoPlayView;
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            imgIv = ((ChatAdapter.RightHolder) viewHolder).imgIv;
            imgVideoFl = ((ChatAdapter.RightHolder) viewHolder).imgVideoFl;
            videoPlayView = ((ChatAdapter.RightHolder) viewHolder).videoPlayView;
            ((ChatAdapter.RightHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
        } else {
            imgIv = ((ChatAdapter.LeftHolder) viewHolder).imgIv;
            imgVideoFl = ((ChatAdapter.LeftHolder) viewHolder).imgVideoFl;
            videoPlayView = ((ChatAdapter.LeftHolder) viewHolder).videoPlayView;
            ((ChatAdapter.LeftHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
        }
        imgVideoFl.setVisibility(View.VISIBLE);
        videoPlayView.setVisibility(View.GONE);
        // Removes any click handler a recycled holder kept from an image or video message.
        imgVideoFl.setOnClickListener(null);

        // The address parsed on first display is cached in imageUrl. For data abc|def it is def,
        // and data without a '|' fails at split[1], which is caught and leaves the image unset.
        if (TextUtils.isEmpty(imageUrl)) {
            try {
                V2TIMFaceElem faceElem = message.getFaceElem();
                String[] split = new String(faceElem.getData()).split("\\|");
                imageUrl = split[1];
                ImageLoaderTools.displayGif(split[1], imgIv, dp60, dp60);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageLoaderTools.displayGif(imageUrl, imgIv, dp60, dp60);
        }
        // The cast assumes imgIv's parent is a FrameLayout; the fixed size is set again on every
        // bind.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgIv.getLayoutParams();
        layoutParams.width = dp60;
        layoutParams.height = dp60;
        imgIv.setLayoutParams(layoutParams);
        imgIv.setVisibility(View.VISIBLE);
        showStatus(viewHolder);
    }
}
