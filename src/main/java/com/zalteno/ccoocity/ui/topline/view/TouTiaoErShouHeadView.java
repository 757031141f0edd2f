/*
 * A header strip with five slots, each an image and a title inside a clickable layout, filled in
 * order from a TouTiaoHeadBean banner list. setData hides the whole view when the list is null or
 * empty. Otherwise it stores the list, sets slot visibility and title size by list length, and
 * fills one slot per item, up to five. Clicking slot n passes the nav value of item n-1 and the
 * stored context to PublicUtils.splitTiaoZhuanNavAndTurn.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;

/**
 * 投稿二手头部
 */

public class TouTiaoErShouHeadView extends TouTiaoHeadView implements View.OnClickListener {


	private SimpleDraweeView mImage1;
	private SimpleDraweeView mImage2;
	private SimpleDraweeView mImage3;
	private SimpleDraweeView mImage4;
	private SimpleDraweeView mImage5;
	private TextView mTitle1;
	private TextView mTitle2;
	private TextView mTitle3;
	private TextView mTitle4;
	private TextView mTitle5;
	private LinearLayout mLayout1;
	private LinearLayout mLayout2;
	private LinearLayout mLayout3;
	private LinearLayout mLayout4;
	private LinearLayout mLayout5;
	/**
	 * Kept for onClick, which reads items 0 to 4 by slot; set only when setData gets a non-empty
	 * list.
	 */
	private List<TouTiaoHeadBean.ExtendBean.BannerObjBean> mBannerObjBeanList;
	private Context mContext;

	public TouTiaoErShouHeadView(Context context) {
		super(context);
		initView(context);
	}


	public TouTiaoErShouHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.toutiao_head_ershou, this);

		mLayout1 = (LinearLayout) findViewById(R.id.layout1);
		mImage1 = (SimpleDraweeView) findViewById(R.id.image1);
		mTitle1 = (TextView) findViewById(R.id.title1);
		mLayout2 = (LinearLayout) findViewById(R.id.layout2);
		mImage2 = (SimpleDraweeView) findViewById(R.id.image2);
		mTitle2 = (TextView) findViewById(R.id.title2);
		mLayout3 = (LinearLayout) findViewById(R.id.layout3);
		mImage3 = (SimpleDraweeView) findViewById(R.id.image3);
		mTitle3 = (TextView) findViewById(R.id.title3);
		mLayout4 = (LinearLayout) findViewById(R.id.layout4);
		mImage4 = (SimpleDraweeView) findViewById(R.id.image4);
		mTitle4 = (TextView) findViewById(R.id.title4);
		mLayout5 = (LinearLayout) findViewById(R.id.layout5);
		mImage5 = (SimpleDraweeView) findViewById(R.id.image5);
		mTitle5 = (TextView) findViewById(R.id.title5);
		// All five layouts share this listener, and onClick tells them apart by view id.
		mLayout1.setOnClickListener(this);
		mLayout2.setOnClickListener(this);
		mLayout3.setOnClickListener(this);
		mLayout4.setOnClickListener(this);
		mLayout5.setOnClickListener(this);
	}



	/**
	 * Example: a list of three fills slots 1 to 3 and leaves slots 4 and 5 INVISIBLE, so they keep
	 * their space. A list of seven fills all five slots with 12dp titles and leaves items 5 and 6
	 * unused.
	 */
	@Override
	public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> list) {
		try {
			if (list == null || list.size() <= 0) {
				// GONE frees the header's layout space, and nothing is stored for an empty list.
				setVisibility(GONE);
				return;
			}
			mBannerObjBeanList=list;
			// With five or more items, all titles drop to 12dp. With four or fewer, slots 2 to 5 are
			// set INVISIBLE; the blocks below show again those the list fills.
			if(list.size()>4){
				mTitle1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
				mTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
				mTitle3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
				mTitle4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
				mTitle5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
			}else{
				mLayout2.setVisibility(INVISIBLE);
				mLayout3.setVisibility(INVISIBLE);
				mLayout4.setVisibility(INVISIBLE);
				mLayout5.setVisibility(INVISIBLE);
			}
			// Items are not null-checked: a null item throws, the exception is caught below, and
			// the later slots are left as they were.
			if(list.size()>0){
				// Each block tests the size on its own, so a list of n items fills exactly slots 1
				// to min(n, 5).
				ImageLoaderTools.display(list.get(0).getImage(),mImage1);
				mTitle1.setText(list.get(0).getTitle());
				mLayout1.setVisibility(VISIBLE);
			}
			if(list.size()>1){
				ImageLoaderTools.display(list.get(1).getImage(),mImage2);
				mTitle2.setText(list.get(1).getTitle());
				mLayout2.setVisibility(VISIBLE);
			}
			if(list.size()>2){
				ImageLoaderTools.display(list.get(2).getImage(),mImage3);
				mTitle3.setText(list.get(2).getTitle());
				mLayout3.setVisibility(VISIBLE);
			}
			if(list.size()>3){
				ImageLoaderTools.display(list.get(3).getImage(),mImage4);
				mTitle4.setText(list.get(3).getTitle());
				mLayout4.setVisibility(VISIBLE);
			}
			if(list.size()>4){
				ImageLoaderTools.display(list.get(4).getImage(),mImage5);
				mTitle5.setText(list.get(4).getTitle());
				mLayout5.setVisibility(VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		// Slot ids map to list indexes 0 to 4, in the same order in which setData fills the slots.
		switch (v.getId()) {
			case R.id.layout1:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(0).getNav(),mContext);
				break;
			case R.id.layout2:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(1).getNav(),mContext);
				break;
			case R.id.layout3:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(2).getNav(),mContext);
				break;
			case R.id.layout4:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(3).getNav(),mContext);
				break;
			case R.id.layout5:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(4).getNav(),mContext);
				break;
		}

	}

	/**
	 * Writes w into both the width and the height of the view's current layout params, making the
	 * view a w-by-w square; getLayoutParams must not return null.
	 */
	private void setWidthAndHeight(View view, int w) {
		view.getLayoutParams().width = w;
		view.getLayoutParams().height = w;
	}

}
