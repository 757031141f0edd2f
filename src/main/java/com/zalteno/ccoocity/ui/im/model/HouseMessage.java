/*
 * Renders a house-listing card from a JSON payload parsed once into a HouseEntity, with the raw
 * string kept as the summary. `showMessage` picks the side-specific card view and background, then
 * fills the title, description, price, label and image. It sizes the card to the screen width
 * minus 123dp and makes a tap open the listing URL through `PageTurnUtils.turnUrl`. It finishes
 * with `showStatus`. When the entity is null, nothing is bound.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.HouseEntity;

public class HouseMessage extends CustomMessage {

    public HouseEntity mHouseEntity;
    public String content;

    public HouseMessage(String house) {
        super(Type.HOUSE, house);

        this.content = house;
        mHouseEntity = GsonUtils.parseData(house, HouseEntity.class);
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        if (mHouseEntity == null) {
            return;
        }

        View houseInc;
        
        // Any holder that is not a RightHolder is cast to LeftHolder. The bubble padding is zeroed
        // so the card fills the message area.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            houseInc = ((ChatAdapter.RightHolder) viewHolder).houseInc;
            houseInc.setBackgroundResource(R.drawable.chat_right_gray);
            ((ChatAdapter.RightHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
        } else {
            houseInc = ((ChatAdapter.LeftHolder) viewHolder).houseInc;
            houseInc.setBackgroundResource(R.drawable.bg_bubble_gray);
            ((ChatAdapter.LeftHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
        }
        
        ((ChatAdapter.BaseHolder) viewHolder).houseTitleTv.setText(mHouseEntity.getTitle());
        ((ChatAdapter.BaseHolder) viewHolder).houseDescTv.setText(mHouseEntity.getDescription());
        ((ChatAdapter.BaseHolder) viewHolder).housePriceTv.setText(mHouseEntity.getPrice());
        ((ChatAdapter.BaseHolder) viewHolder).houseLabelTv.setText(mHouseEntity.getLabel());
        // Like the text fields above it, the image view is reached through
        // `ChatAdapter.BaseHolder`, so both holder types must be BaseHolders or the cast throws.
        ImageLoaderTools.display(mHouseEntity.getImgUrl(), ((ChatAdapter.BaseHolder) viewHolder).houseIv);
        
        houseInc.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lps = houseInc.getLayoutParams();
        // Uses the same lazily filled static screen width as the other card messages. A 1080px
        // screen with `dip2px(123)` = 369 gives a 711px card.
        CcooApp.mScreenWidth = CcooApp.mScreenWidth == 0 ? CcooApp.getScreenWidth(context) : CcooApp.mScreenWidth;
        lps.width = CcooApp.mScreenWidth - PublicUtils.dip2px(123);
        houseInc.setLayoutParams(lps);
        // The click listener is replaced on every bind and reads `mHouseEntity` when tapped, so a
        // recycled card opens the URL of the message bound last.
        houseInc.setOnClickListener((v) ->
                PageTurnUtils.turnUrl(context, mHouseEntity.getUrl(), ""));

        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return content;
    }

    @Override
    public void save() {

    }
}
