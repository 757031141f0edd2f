/*
 * Turns a gift JSON payload into a chat bubble. The constructor keeps the raw string as `content`,
 * which is also the summary, and parses it into a GiftEntity once. `showMessage` binds that entity
 * into either the right-side or the left-side holder. It sets a side-specific background and
 * description, widens the gift row to the screen width minus 123dp, loads the gift image and
 * finally calls `showStatus`. When the parsed entity is null, the holder's views are left as they
 * were.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.GiftEntity;

public class GiftMessage extends CustomMessage {

    /**
     * Parsed once in the constructor and never reassigned, so every bind of this message draws the
     * same entity.
     */
    private GiftEntity mGiftEntity;
    public String content;

    public GiftMessage(String gift) {
        super(Type.GIFT, gift);

        this.content = gift;
        mGiftEntity = GsonUtils.parseData(gift, GiftEntity.class);
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        // A null entity leaves the gift row in whatever visibility and content the recycled holder
        // already had.
        if (mGiftEntity == null) {
            return;
        }
        
        View giftLl;
        SimpleDraweeView giftIv;
        TextView giftTv;
        
        // Any holder that is not a RightHolder is cast to LeftHolder, so the adapter must pass one
        // of the two. The right side shows the sender's description and the left side shows the
        // receiver's.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            giftLl = ((ChatAdapter.RightHolder) viewHolder).giftLl;
            giftIv = ((ChatAdapter.RightHolder) viewHolder).giftIv;
            giftTv = ((ChatAdapter.RightHolder) viewHolder).giftTv;
            ((ChatAdapter.RightHolder) viewHolder).messageLl.setPadding(0,0,0,0);
            giftLl.setBackgroundResource(R.drawable.chat_right_gray);
            giftTv.setText(mGiftEntity.getSenderDesc());
        } else {
            giftLl = ((ChatAdapter.LeftHolder) viewHolder).giftLl;
            giftIv = ((ChatAdapter.LeftHolder) viewHolder).giftIv;
            giftTv = ((ChatAdapter.LeftHolder) viewHolder).giftTv;
            ((ChatAdapter.LeftHolder) viewHolder).messageLl.setPadding(0,0,0,0);
            giftLl.setBackgroundResource(R.drawable.bg_bubble_gray);
            giftTv.setText(mGiftEntity.getReceiverDesc());
        }
        
        // The row is made visible on every bind, because a recycled holder may have hidden it for
        // another message type.
        giftLl.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lps = giftLl.getLayoutParams();
        // The screen width is cached in the static `CcooApp.mScreenWidth`, queried only while that
        // field is still 0, and then shared by every message. For example, on a 1080px screen
        // where `dip2px(123)` yields 369, the row becomes 711px wide.
        CcooApp.mScreenWidth = CcooApp.mScreenWidth == 0 ? CcooApp.getScreenWidth(context) : CcooApp.mScreenWidth;
        lps.width = CcooApp.mScreenWidth - PublicUtils.dip2px(123);
        giftLl.setLayoutParams(lps);
        // The image loads after the width is applied, so it lays out inside the final row size.
        ImageLoaderTools.display(mGiftEntity.getGiftUrl(), giftIv);

        showStatus(viewHolder);
    }

    /**
     * Returns the raw JSON payload unchanged rather than readable text.
     */
    @Override
    public String getSummary() {
        return content;
    }
}
