/*
 * A header view that shows up to two banner cards, each with an image, a title and info text,
 * filled from the first two items of a TouTiaoHeadBean banner list. setData stores the list and
 * fills the cards. A click on a card passes that item's nav value and the context to
 * PublicUtils.splitTiaoZhuanNavAndTurn. The second card starts out INVISIBLE and is shown only
 * when a non-null second item arrives.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.util.AttributeSet;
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
 * 投稿爆料的头部view
 */

public class TouTiaoBaoliaoHeadView extends TouTiaoHeadView implements View.OnClickListener {

	private Context context;
	private LinearLayout mFaBu;
	private LinearLayout mGuanLi;
	private SimpleDraweeView mFaBuImg;
	private SimpleDraweeView mGuanLiImg;
	private TextView mFaBuTitle;
	private TextView mGuanLiTitle;
	private TextView mFaBuInfo;
	private TextView mGuanLiInfo;
	/**
	 * Holds the last non-empty list given to setData; onClick reads items 0 and 1 from it.
	 */
	private List<TouTiaoHeadBean.ExtendBean.BannerObjBean> mBannerObjBeanList;

	public TouTiaoBaoliaoHeadView(Context context) {
		super(context);
		initView(context);
	}


	public TouTiaoBaoliaoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.toutiao_head_baoliao, this);
		mFaBu = (LinearLayout) findViewById(R.id.fabu_linear);
		mGuanLi = (LinearLayout) findViewById(R.id.guanli_linear);
		mFaBuImg = (SimpleDraweeView) findViewById(R.id.head_img1);
		mGuanLiImg = (SimpleDraweeView) findViewById(R.id.head_img2);
		mFaBuTitle = (TextView) findViewById(R.id.title_txt1);
		mGuanLiTitle = (TextView) findViewById(R.id.title_txt2);
		mFaBuInfo = (TextView) findViewById(R.id.body_txt1);
		mGuanLiInfo = (TextView) findViewById(R.id.body_txt2);
		mFaBu.setOnClickListener(this);
		mGuanLi.setOnClickListener(this);
		// INVISIBLE hides the second card but keeps its space in the layout until setData supplies
		// a second item.
		mGuanLi.setVisibility(INVISIBLE);
	}

	/**
	 * A null or empty list is ignored, which leaves the previous cards and the stored list in
	 * place. An exception while filling is caught and printed, and any fields filled before it
	 * keep their new content.
	 */
	@Override
	public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> list) {
		try {
			if (list != null && list.size() > 0) {
				mBannerObjBeanList = list;
				if (list.size() > 0) {
					if (list.get(0) != null) {
						ImageLoaderTools.display(list.get(0).getImage(), mFaBuImg);
						mFaBuTitle.setText(list.get(0).getTitle());
						mFaBuInfo.setText(list.get(0).getInfo());
					}
				}
				if (list.size() > 1 && list.get(1) != null) {
					// The second card is shown only while the current list has a non-null
					// second item.
					mGuanLi.setVisibility(VISIBLE);
					ImageLoaderTools.display(list.get(1).getImage(), mGuanLiImg);
					mGuanLiTitle.setText(list.get(1).getTitle());
					mGuanLiInfo.setText(list.get(1).getInfo());
				} else {
					mGuanLi.setVisibility(INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fabu_linear:
				// Index 0 goes with the first card and index 1 with the second, the same order in
				// which setData fills them.
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(0).getNav(), context);
				break;
			case R.id.guanli_linear:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(1).getNav(), context);
				break;
		}
	}
}
