/*
 * Uses the same two-card layout as TouTiaoBaoliaoHeadView, but takes ToutiaoBaoliaoBean banner
 * items through setDataBaoliao. setData has an empty body, so TouTiaoHeadBean lists leave this
 * view unchanged. A click on the first or second card passes the nav value of item 0 or item 1,
 * with the stored context, to PublicUtils.splitTiaoZhuanNavAndTurn.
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
import com.zalteno.ccoocity.ui.topline.entity.ToutiaoBaoliaoBean;

import java.util.List;

/**
 * 投稿爆料的头部view
 */

public class TouTiaoBaoliaoTopView extends TouTiaoHeadView implements View.OnClickListener {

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
	 * Set only when setDataBaoliao gets a non-empty list; onClick reads its items by index.
	 */
	private List<ToutiaoBaoliaoBean.ExtendBean.BannerObjBean> mBannerObjBeanList;

	public TouTiaoBaoliaoTopView(Context context) {
		super(context);
		initView(context);
	}


	public TouTiaoBaoliaoTopView(Context context, AttributeSet attrs) {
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
		mFaBu.setOnClickListener(this); //发布
		mGuanLi.setOnClickListener(this); //管人
		mGuanLi.setVisibility(INVISIBLE);
	}

	/**
	 * Calls the base method first, which has an empty body in TouTiaoHeadView. A null or empty
	 * list leaves both the stored list and the cards untouched.
	 */
	@Override
	public void setDataBaoliao(List<ToutiaoBaoliaoBean.ExtendBean.BannerObjBean> list) {
		super.setDataBaoliao(list);
		if (list != null) {
			try {
				if (list.size() > 0) {
					mBannerObjBeanList = list;
					if (list.get(0) != null) {
						ImageLoaderTools.display(list.get(0).getImage(), mFaBuImg);
						mFaBuTitle.setText(list.get(0).getTitle());
						mFaBuInfo.setText(list.get(0).getInfo());
					}
					// The second card is revealed only for a non-null second item, and is hidden
					// otherwise.
					mGuanLi.setVisibility(INVISIBLE);
					if (list.size() > 1) {
						if (list.get(1) != null) {
							mGuanLi.setVisibility(VISIBLE);
							ImageLoaderTools.display(list.get(1).getImage(), mGuanLiImg);
							mGuanLiTitle.setText(list.get(1).getTitle());
							mGuanLiInfo.setText(list.get(1).getInfo());
						}
					}
				}
			} catch (Exception e) {
				// An exception from image loading or text setting is only printed. A second card
				// already made VISIBLE stays visible even if not all of its fields were set.
				e.printStackTrace();

			}
		}
	}

	/**
	 * Does nothing: in the shown code this view takes data only through setDataBaoliao.
	 */
	@Override
	public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> bannerObjBean) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fabu_linear:
				// Both branches read from the stored list, and the indexes follow the card order
				// that setDataBaoliao fills.
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(0).getNav(), context);
				break;
			case R.id.guanli_linear:
				PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(1).getNav(), context);
				break;

		}

	}
}
