/*
 * Holds the view references for a message row whose layout can carry a plain text notification
 * block and a multi-item card. The card has a header (icon, title, time), a content title, a large
 * picture section with text, title, description and price, three numbered item slots (0 to 2), and
 * a look-more footer. The constructor resolves every view by id once, so binding code can read
 * these public fields directly instead of searching the tree on each bind. A view whose id is not
 * in the inflated layout is left null, because findViewById returns null when nothing matches.
 */
package com.zalteno.ccoocity.ui.im.mp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class MoreItemHolder extends RecyclerView.ViewHolder {
    /**
     * Same object as itemView, kept so the lookups and binding code can use a single name.
     */
    public View rootView;
    public TextView systemMessageTv;
    /**
     * Declared as a plain View, so any view type can sit at this id.
     */
    public View topIconView;
    public TextView topTitleTv;
    public LinearLayout topTitleLl;
    public TextView topTimeTv;
    public TextView contentTitleTv;
    /**
     * Fresco view that loads the large picture of the card.
     */
    public SimpleDraweeView picSdv;
    public TextView picTextTv;
    public TextView picTitleTv;
    public TextView picDescTv;
    public TextView picPriceTv;
    public LinearLayout picBottomLl;
    /**
     * Slot 0 of three; slots 1 and 2 repeat the same title, description, price, picture and
     * container set.
     */
    public TextView itemTitleTv0;
    public TextView itemDescTv0;
    public TextView itemPriceTv0;
    public SimpleDraweeView itemPicSdv0;
    public LinearLayout itemLl0;
    /**
     * Separator under slot 0; only slots 0 and 1 have one, and slot 2 has none, being last.
     */
    public View itemLine0;
    public TextView itemTitleTv1;
    public TextView itemDescTv1;
    public TextView itemPriceTv1;
    public SimpleDraweeView itemPicSdv1;
    public LinearLayout itemLl1;
    public View itemLine1;
    public TextView itemTitleTv2;
    public TextView itemDescTv2;
    public TextView itemPriceTv2;
    public SimpleDraweeView itemPicSdv2;
    public LinearLayout itemLl2;
    /**
     * Line drawn above the look-more footer text.
     */
    public View lookMoreTopLineView;
    public TextView lookInfoTv;

    /**
     * Each cast must match the widget type in the layout, or the constructor throws
     * ClassCastException.
     */
    public MoreItemHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        //******************************************************************************************文字通知  Start**************************************************************
        systemMessageTv = (TextView) itemView.findViewById(R.id.systemMessageTv);
        //******************************************************************************************文字通知  End**************************************************************


        //******************************************************************************************多条  Start**************************************************************
        topIconView = rootView.findViewById(R.id.topIconView);
        // These lookups go through rootView, which is the same view as itemView used above.
        topTitleTv = (TextView) rootView.findViewById(R.id.topTitleTv);
        topTitleLl = (LinearLayout) rootView.findViewById(R.id.topTitleLl);
        topTimeTv = (TextView) rootView.findViewById(R.id.topTimeTv);
        contentTitleTv = (TextView) rootView.findViewById(R.id.contentTitleTv);
        picSdv = (SimpleDraweeView) rootView.findViewById(R.id.picSdv);
        picTextTv = (TextView) rootView.findViewById(R.id.picTextTv);
        picTitleTv = (TextView) rootView.findViewById(R.id.picTitleTv);
        picDescTv = (TextView) rootView.findViewById(R.id.picDescTv);
        picPriceTv = (TextView) rootView.findViewById(R.id.picPriceTv);
        picBottomLl = (LinearLayout) rootView.findViewById(R.id.picBottomLl);
        itemTitleTv0 = (TextView) rootView.findViewById(R.id.itemTitleTv0);
        itemDescTv0 = (TextView) rootView.findViewById(R.id.itemDescTv0);
        itemPriceTv0 = (TextView) rootView.findViewById(R.id.itemPriceTv0);
        itemPicSdv0 = (SimpleDraweeView) rootView.findViewById(R.id.itemPicSdv0);
        itemLl0 = (LinearLayout) rootView.findViewById(R.id.itemLl0);
        itemLine0 = rootView.findViewById(R.id.itemLine0);
        itemTitleTv1 = (TextView) rootView.findViewById(R.id.itemTitleTv1);
        itemDescTv1 = (TextView) rootView.findViewById(R.id.itemDescTv1);
        itemPriceTv1 = (TextView) rootView.findViewById(R.id.itemPriceTv1);
        itemPicSdv1 = (SimpleDraweeView) rootView.findViewById(R.id.itemPicSdv1);
        itemLl1 = (LinearLayout) rootView.findViewById(R.id.itemLl1);
        itemLine1 = rootView.findViewById(R.id.itemLine1);
        itemTitleTv2 = (TextView) rootView.findViewById(R.id.itemTitleTv2);
        itemDescTv2 = (TextView) rootView.findViewById(R.id.itemDescTv2);
        itemPriceTv2 = (TextView) rootView.findViewById(R.id.itemPriceTv2);
        itemPicSdv2 = (SimpleDraweeView) rootView.findViewById(R.id.itemPicSdv2);
        itemLl2 = (LinearLayout) rootView.findViewById(R.id.itemLl2);
        lookMoreTopLineView = rootView.findViewById(R.id.lookMoreTopLineView);
        lookInfoTv = (TextView) rootView.findViewById(R.id.lookInfoTv);
        //******************************************************************************************多条  End**************************************************************
    }
}
