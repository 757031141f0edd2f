/*
 * RecyclerView holder that caches a wide set of views for a general item row: two containers, a
 * main image, a play logo, left and right images, title, description, yuedu text, current and
 * former price, an enter label and two plain views. One holder type can thus serve rows whose
 * layouts use only some of these views.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class CommonItemViewHolder extends RecyclerView.ViewHolder {

	public FrameLayout f_sub;
	public LinearLayout sub;
	public SimpleDraweeView mImg;
	public SimpleDraweeView mPlayLogo;
	public SimpleDraweeView mLeftImg;
	public SimpleDraweeView mRightImg;
	public TextView mTitle;
	public TextView mDesc;
	public View mBJ;
	public View mBottom;
	public TextView mYueDu;

	public TextView mPriceNow;
	public TextView mPriceBefore;

	public TextView mEnter;

	/**
	 * Lookups run once per holder; a field stays null when the inflated layout lacks its id, so
	 * code using a layout without some ids has to skip those fields.
	 */
	public CommonItemViewHolder(View view) {
		super(view);

		f_sub = (FrameLayout) view.findViewById(R.id.f_sub);
		sub = (LinearLayout) view.findViewById(R.id.sub);

		mImg = (SimpleDraweeView) view.findViewById(R.id.img);
		mPlayLogo = (SimpleDraweeView) view.findViewById(R.id.is_video);
		mLeftImg = (SimpleDraweeView) view.findViewById(R.id.left_img);
		mRightImg = (SimpleDraweeView) view.findViewById(R.id.right_img);
		mTitle = (TextView) view.findViewById(R.id.title);
		mDesc = (TextView) view.findViewById(R.id.desc);
		mYueDu = (TextView) view.findViewById(R.id.yuedu);
		mBJ = view.findViewById(R.id.beijing);
		mBottom = view.findViewById(R.id.bottom);

		mPriceNow = (TextView) view.findViewById(R.id.price_now);
		mPriceBefore = (TextView) view.findViewById(R.id.price_before);

		mEnter = (TextView) view.findViewById(R.id.m_enter);

	}

}
