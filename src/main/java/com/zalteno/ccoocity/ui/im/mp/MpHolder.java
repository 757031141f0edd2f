/*
 * Caches the child views of one RecyclerView row so a binder can fill them without searching the
 * tree again on every bind. The constructor resolves the views that can be found directly in the
 * row. The picture block and the six-row list block are held in picVs and itemVs, which
 * initPicLayout and initItemLayout inflate on first use when they are ViewStubs. Each init method
 * inflates at most once per holder, replaces the stub field with the inflated root, and then makes
 * its block visible. Until the matching init method has run, the fields of that block stay null,
 * so it must be called before any of them are read.
 */
package com.zalteno.ccoocity.ui.im.mp;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class MpHolder extends RecyclerView.ViewHolder {
    public TextView sysTimeTv;
    public View rootView;
    public SimpleDraweeView topIconView;
    public TextView topTitleTv;
    public LinearLayout topTitleLl;
    public TextView topTimeTv;
    public View topContentLl;
    public SimpleDraweeView iconLeftSdv;
    public TextView contentTitleTv;
    public TextView contentDescTv;
    public SimpleDraweeView iconRightSdv;
    /**
     * Holds the view found at construction, which initPicLayout inflates if it is a ViewStub.
     * After that it holds the inflated root, which is why it is typed as plain View.
     */
    public View picVs;
    /**
     * Follows the same stub-then-inflated-root rule as picVs, but is driven by initItemLayout.
     */
    public View itemVs;
    public TextView lookInfoTv;
    public View bottomLineView;
    public View linkMoreLl;
    public View arrowView;

    /////// 图片 VS /////
    public TextView picTopTitleTv;
    /**
     * This field and the picture-block fields below stay null until initPicLayout inflates picVs.
     * The two exceptions are mContentLl and picCenterTv.
     */
    public CardView mCardView;
    /**
     * Unlike its neighbours, this is looked up once in the constructor from the root view rather
     * than from the inflated stub, so initPicLayout never reassigns it. The same holds for
     * picCenterTv.
     */
    public View mContentLl;
    public SimpleDraweeView picSdv;
    public SimpleDraweeView picCoverSdv;
    public View picCoverView;
    public TextView picCenterTv;
    public View picBottomLl;
    public View picBottomDescLl;
    public TextView picTitleTv;
    public TextView picDescTv;
    public TextView picPriceTv;
    public TextView picBottomDescTv;

    ////// 图片 简介 /////
    public View introFl;
    public SimpleDraweeView introSdv;

    /////// 列表 VS /////

    public View itemLl0;
    public SimpleDraweeView itemLeftPicSdv0;
    public SimpleDraweeView itemRightPicSdv0;
    public TextView itemTitleTv0;
    public SimpleDraweeView sexIconView0;
    public TextView itemDescTv0;
    public TextView itemPriceTv0;
    /**
     * Separator fields exist only for rows 0 to 4, so row 5 has no itemLine field, and code
     * walking the rows must stop separators at index 4.
     */
    public View itemLine0;
    public View itemBottomLl0;

    public View itemLl1;
    public SimpleDraweeView itemLeftPicSdv1;
    public SimpleDraweeView itemRightPicSdv1;
    public TextView itemTitleTv1;
    public SimpleDraweeView sexIconView1;
    public TextView itemDescTv1;
    public TextView itemPriceTv1;
    public View itemLine1;
    public View itemBottomLl1;

    public View itemLl2;
    public SimpleDraweeView itemLeftPicSdv2;
    public SimpleDraweeView itemRightPicSdv2;
    public TextView itemTitleTv2;
    public SimpleDraweeView sexIconView2;
    public TextView itemDescTv2;
    public TextView itemPriceTv2;
    public View itemLine2;
    public View itemBottomLl2;

    public View itemLl3;
    public SimpleDraweeView itemLeftPicSdv3;
    public SimpleDraweeView itemRightPicSdv3;
    public TextView itemTitleTv3;
    public SimpleDraweeView sexIconView3;
    public TextView itemDescTv3;
    public TextView itemPriceTv3;
    public View itemLine3;
    public View itemBottomLl3;

    public View itemLl4;
    public SimpleDraweeView itemLeftPicSdv4;
    public SimpleDraweeView itemRightPicSdv4;
    public TextView itemTitleTv4;
    public SimpleDraweeView sexIconView4;
    public TextView itemDescTv4;
    public TextView itemPriceTv4;
    public View itemLine4;
    public View itemBottomLl4;

    public View itemLl5;
    public SimpleDraweeView itemLeftPicSdv5;
    public SimpleDraweeView itemRightPicSdv5;
    public TextView itemTitleTv5;
    public SimpleDraweeView sexIconView5;
    public TextView itemDescTv5;
    public TextView itemPriceTv5;
    public View itemBottomLl5;

    /**
     * Each cast below fails with ClassCastException at construction if the view at that id has
     * another type. A lookup whose id is absent from the row layout leaves its field null.
     */
    public MpHolder(View itemView) {
        super(itemView);
        // rootView is the same object as itemView, so the lookups through rootView and the
        // itemView lookup above search the same tree.
        rootView = itemView;
        sysTimeTv = itemView.findViewById(R.id.sysTimeTv);
        topIconView = (SimpleDraweeView) rootView.findViewById(R.id.topIconView);
        topTitleTv = (TextView) rootView.findViewById(R.id.topTitleTv);
        topTitleLl = (LinearLayout) rootView.findViewById(R.id.topTitleLl);
        topTimeTv = (TextView) rootView.findViewById(R.id.topTimeTv);
        iconLeftSdv = (SimpleDraweeView) rootView.findViewById(R.id.iconLeftSdv);
        contentTitleTv = (TextView) rootView.findViewById(R.id.contentTitleTv);
        contentDescTv = (TextView) rootView.findViewById(R.id.contentDescTv);
        iconRightSdv = (SimpleDraweeView) rootView.findViewById(R.id.iconRightSdv);
        // Stored unresolved here; the init methods decide whether to inflate them.
        picVs = rootView.findViewById(R.id.picVs);
        itemVs = rootView.findViewById(R.id.itemVs);
        lookInfoTv = (TextView) rootView.findViewById(R.id.lookInfoTv);

        linkMoreLl = rootView.findViewById(R.id.linkMoreLl);
        bottomLineView = rootView.findViewById(R.id.bottomLineView);
        arrowView = rootView.findViewById(R.id.arrowView);
        topContentLl = rootView.findViewById(R.id.topContentLl);

        mContentLl = rootView.findViewById(R.id.mContentLl);
        picCenterTv = (TextView) rootView.findViewById(R.id.picCenterTv);

        /////// 图片 简介 /////
        introFl = rootView.findViewById(R.id.introFl);
        introSdv = (SimpleDraweeView) rootView.findViewById(R.id.introSdv);
    }

    /**
     * On the first call, while picVs is still a ViewStub, this inflates it and resolves the
     * picture views. On later calls for the same possibly recycled holder, it only makes the block
     * visible again.
     */
    public void initPicLayout() {
        //////// 图片
        if (picVs instanceof ViewStub) {
            // Reassigning picVs to the inflated view keeps the instanceof check false on later
            // calls. A ViewStub can be inflated only once, and a second inflate throws
            // IllegalStateException.
            picVs = ((ViewStub) picVs).inflate();
            picTopTitleTv = (TextView) picVs.findViewById(R.id.picTopTitleTv);
            mCardView = (CardView) picVs.findViewById(R.id.mCardView);
            picSdv = (SimpleDraweeView) picVs.findViewById(R.id.picSdv);
            picCoverSdv = (SimpleDraweeView) picVs.findViewById(R.id.picCoverSdv);
            picCoverView = picVs.findViewById(R.id.picCoverView);
            picBottomLl = picVs.findViewById(R.id.picBottomLl);
            picBottomDescLl = picVs.findViewById(R.id.picBottomDescLl);
            picTitleTv = (TextView) picVs.findViewById(R.id.picTitleTv);
            picDescTv = (TextView) picVs.findViewById(R.id.picDescTv);
            picPriceTv = (TextView) picVs.findViewById(R.id.picPriceTv);
            picBottomDescTv = (TextView) picVs.findViewById(R.id.picBottomDescTv);
            // Runs only on the call that inflates, so it is applied once per holder rather than on
            // every bind.
            PublicUtils.addTvBlod(picTitleTv);
        }

        // Restores the block if it was hidden while the holder showed an earlier item. The check
        // skips a setVisibility call when the block is already visible.
        if (picVs.getVisibility() != View.VISIBLE) {
            picVs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same inflate-once pattern as initPicLayout for the six-row list block. On every
     * call it also resets the left pictures and separators to GONE, so the caller must show again
     * the ones the current item needs.
     */
    public void initItemLayout() {
        //////////  列表
        if (itemVs instanceof ViewStub) {
            // Replacing the stub field with the inflated root makes later calls skip this branch
            // and reuse the cached row views.
            itemVs = ((ViewStub) itemVs).inflate();
            itemLl0 = itemVs.findViewById(R.id.itemLl0);
            itemLl1 = itemVs.findViewById(R.id.itemLl1);
            itemLl2 = itemVs.findViewById(R.id.itemLl2);
            itemLl3 = itemVs.findViewById(R.id.itemLl3);
            itemLl4 = itemVs.findViewById(R.id.itemLl4);
            itemLl5 = itemVs.findViewById(R.id.itemLl5);

            itemLeftPicSdv0 = (SimpleDraweeView) itemVs.findViewById(R.id.itemLeftPicSdv0);
            itemLeftPicSdv1 = (SimpleDraweeView) itemVs.findViewById(R.id.itemLeftPicSdv1);
            itemLeftPicSdv2 = (SimpleDraweeView) itemVs.findViewById(R.id.itemLeftPicSdv2);
            itemLeftPicSdv3 = (SimpleDraweeView) itemVs.findViewById(R.id.itemLeftPicSdv3);
            itemLeftPicSdv4 = (SimpleDraweeView) itemVs.findViewById(R.id.itemLeftPicSdv4);
            itemLeftPicSdv5 = (SimpleDraweeView) itemVs.findViewById(R.id.itemLeftPicSdv5);

            itemRightPicSdv0 = (SimpleDraweeView) itemVs.findViewById(R.id.itemRightPicSdv0);
            itemRightPicSdv1 = (SimpleDraweeView) itemVs.findViewById(R.id.itemRightPicSdv1);
            itemRightPicSdv2 = (SimpleDraweeView) itemVs.findViewById(R.id.itemRightPicSdv2);
            itemRightPicSdv3 = (SimpleDraweeView) itemVs.findViewById(R.id.itemRightPicSdv3);
            itemRightPicSdv4 = (SimpleDraweeView) itemVs.findViewById(R.id.itemRightPicSdv4);
            itemRightPicSdv5 = (SimpleDraweeView) itemVs.findViewById(R.id.itemRightPicSdv5);

            itemTitleTv0 = (TextView) itemVs.findViewById(R.id.itemTitleTv0);
            itemTitleTv1 = (TextView) itemVs.findViewById(R.id.itemTitleTv1);
            itemTitleTv2 = (TextView) itemVs.findViewById(R.id.itemTitleTv2);
            itemTitleTv3 = (TextView) itemVs.findViewById(R.id.itemTitleTv3);
            itemTitleTv4 = (TextView) itemVs.findViewById(R.id.itemTitleTv4);
            itemTitleTv5 = (TextView) itemVs.findViewById(R.id.itemTitleTv5);

            sexIconView0 = (SimpleDraweeView) itemVs.findViewById(R.id.sexIconView0);
            sexIconView1 = (SimpleDraweeView) itemVs.findViewById(R.id.sexIconView1);
            sexIconView2 = (SimpleDraweeView) itemVs.findViewById(R.id.sexIconView2);
            sexIconView3 = (SimpleDraweeView) itemVs.findViewById(R.id.sexIconView3);
            sexIconView4 = (SimpleDraweeView) itemVs.findViewById(R.id.sexIconView4);
            sexIconView5 = (SimpleDraweeView) itemVs.findViewById(R.id.sexIconView5);

            itemDescTv0 = (TextView) itemVs.findViewById(R.id.itemDescTv0);
            itemDescTv1 = (TextView) itemVs.findViewById(R.id.itemDescTv1);
            itemDescTv2 = (TextView) itemVs.findViewById(R.id.itemDescTv2);
            itemDescTv3 = (TextView) itemVs.findViewById(R.id.itemDescTv3);
            itemDescTv4 = (TextView) itemVs.findViewById(R.id.itemDescTv4);
            itemDescTv5 = (TextView) itemVs.findViewById(R.id.itemDescTv5);

            itemPriceTv0 = (TextView) itemVs.findViewById(R.id.itemPriceTv0);
            itemPriceTv1 = (TextView) itemVs.findViewById(R.id.itemPriceTv1);
            itemPriceTv2 = (TextView) itemVs.findViewById(R.id.itemPriceTv2);
            itemPriceTv3 = (TextView) itemVs.findViewById(R.id.itemPriceTv3);
            itemPriceTv4 = (TextView) itemVs.findViewById(R.id.itemPriceTv4);
            itemPriceTv5 = (TextView) itemVs.findViewById(R.id.itemPriceTv5);

            itemLine0 = itemVs.findViewById(R.id.itemLine0);
            itemLine1 = itemVs.findViewById(R.id.itemLine1);
            itemLine2 = itemVs.findViewById(R.id.itemLine2);
            itemLine3 = itemVs.findViewById(R.id.itemLine3);
            itemLine4 = itemVs.findViewById(R.id.itemLine4);

            itemBottomLl0 = itemVs.findViewById(R.id.itemBottomLl0);
            itemBottomLl1 = itemVs.findViewById(R.id.itemBottomLl1);
            itemBottomLl2 = itemVs.findViewById(R.id.itemBottomLl2);
            itemBottomLl3 = itemVs.findViewById(R.id.itemBottomLl3);
            itemBottomLl4 = itemVs.findViewById(R.id.itemBottomLl4);
            itemBottomLl5 = itemVs.findViewById(R.id.itemBottomLl5);
        }

        // Resets only the left pictures and separators. Titles, right pictures, sex icons,
        // descriptions, prices and bottom rows keep whatever a previous bind set, so the binder
        // must set each of them for every item.
        itemLeftPicSdv0.setVisibility(View.GONE);
        itemLeftPicSdv1.setVisibility(View.GONE);
        itemLeftPicSdv2.setVisibility(View.GONE);
        itemLeftPicSdv3.setVisibility(View.GONE);
        itemLeftPicSdv4.setVisibility(View.GONE);
        itemLeftPicSdv5.setVisibility(View.GONE);

        itemLine0.setVisibility(View.GONE);
        itemLine1.setVisibility(View.GONE);
        itemLine2.setVisibility(View.GONE);
        itemLine3.setVisibility(View.GONE);
        itemLine4.setVisibility(View.GONE);

        // Repeats the show step from initPicLayout, here for the list block.
        if (itemVs.getVisibility() != View.VISIBLE) {
            itemVs.setVisibility(View.VISIBLE);
        }
    }
}
