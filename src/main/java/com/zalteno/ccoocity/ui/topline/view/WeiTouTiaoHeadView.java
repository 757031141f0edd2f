/*
 * Fills a header of up to four banner slots, each an image, a title and a text, from a list of
 * banner beans, and opens an entry's nav target when its slot is tapped. The constructors inflate
 * the layout and hide slots 2 to 4 and layout2. setData then stores the list, hides the whole
 * header when the list is null or empty, and reveals one slot per entry in order. onClick indexes
 * the list stored by setData by slot, so setData must run before taps are handled.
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

public class WeiTouTiaoHeadView extends TouTiaoHeadView implements View.OnClickListener{
	private LinearLayout mItem1;
	private LinearLayout mItem2;
	private LinearLayout mItem3;
	private LinearLayout mItem4;
	private LinearLayout layout2;
	private SimpleDraweeView mHeadImg1;
	private SimpleDraweeView mHeadImg2;
	private SimpleDraweeView mHeadImg3;
	private SimpleDraweeView mHeadImg4;
	private TextView mFlagTxt;
	private TextView mTitle1;
	private TextView mTitle2;
	private TextView mTitle3;
	private TextView mTitle4;
	private TextView mInfo1;
	private TextView mInfo2;
	private TextView mInfo3;
	private TextView mInfo4;
	private Context context;
	/**
	 * Set by the last non-empty setData call; onClick reads entries 0 to 3 from it by slot
	 * position.
	 */
	private List<TouTiaoHeadBean.ExtendBean.BannerObjBean> mBannerObjBeanList;

	public WeiTouTiaoHeadView(Context context) {
		super(context);

		initView(context);
	}

	public WeiTouTiaoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	/**
	 * Shared by both constructors: inflates the layout into this view, caches every slot view and
	 * registers this view as the click listener of all four slots. Only slot 1 starts visible;
	 * slots 2 to 4 and layout2 stay hidden until setData reveals them.
	 */
	private void initView(Context context) {

		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.toutiao_head_weitoutiao,
				this);

		mItem1 = (LinearLayout) findViewById(R.id.huai1);
		mItem2 = (LinearLayout) findViewById(R.id.huai2);
		mItem3 = (LinearLayout) findViewById(R.id.huai3);
		mItem4 = (LinearLayout) findViewById(R.id.huai4);
		layout2 = (LinearLayout) findViewById(R.id.layout2);

		mHeadImg1 = (SimpleDraweeView) findViewById(R.id.head_img1);
		mHeadImg2 = (SimpleDraweeView) findViewById(R.id.head_img2);
		mHeadImg3 = (SimpleDraweeView) findViewById(R.id.head_img3);
		mHeadImg4 = (SimpleDraweeView) findViewById(R.id.head_img4);

		mFlagTxt = (TextView) findViewById(R.id.flag_txt);

		mTitle1 = (TextView) findViewById(R.id.title_txt1);
		mTitle2 = (TextView) findViewById(R.id.title_txt2);
		mTitle3 = (TextView) findViewById(R.id.title_txt3);
		mTitle4 = (TextView) findViewById(R.id.title_txt4);

		mInfo1 = (TextView) findViewById(R.id.body_txt1);
		mInfo2 = (TextView) findViewById(R.id.body_txt2);
		mInfo3 = (TextView) findViewById(R.id.body_txt3);
		mInfo4 = (TextView) findViewById(R.id.body_txt4);

		mItem1.setOnClickListener(this);
		mItem2.setOnClickListener(this);
		mItem3.setOnClickListener(this);
		mItem4.setOnClickListener(this);
		
		mItem2.setVisibility(View.INVISIBLE);
		mItem3.setVisibility(View.INVISIBLE);
		mItem4.setVisibility(View.INVISIBLE);
		
		layout2.setVisibility(View.GONE);

	}

	@Override
	public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> BannerObjBeanList) {

		try {
			// A null or empty list hides the whole header and returns before the list is stored,
			// so the earlier list and slot contents stay as they were.
			if (null==BannerObjBeanList||BannerObjBeanList.size() <= 0) {
				setVisibility(View.GONE);
				return;
			}
			mBannerObjBeanList=BannerObjBeanList;
			setVisibility(View.VISIBLE);
			// Hidden as in initView; the blocks below show the slots the list fills.
			mItem2.setVisibility(View.INVISIBLE);
			layout2.setVisibility(View.GONE);
			// Each block fills the slot of the same index; for example a list of 2 entries runs
			// the first two blocks, leaves layout2 gone and makes slot 4 invisible below.
			if(BannerObjBeanList.size()>0)
			{
				
				ImageLoaderTools.display(BannerObjBeanList.get(0).getImage(), mHeadImg1);
				mTitle1.setText(BannerObjBeanList.get(0).getTitle());
				mInfo1.setText(BannerObjBeanList.get(0).getInfo());
				mItem1.setVisibility(View.VISIBLE);
			}
			
			if(BannerObjBeanList.size()>1)
			{
				ImageLoaderTools.display(BannerObjBeanList.get(1).getImage(), mHeadImg2);
				mTitle2.setText(BannerObjBeanList.get(1).getTitle());
				mInfo2.setText(BannerObjBeanList.get(1).getInfo());
				mItem2.setVisibility(View.VISIBLE);
				
			}
			
			// A third entry also reveals layout2. With exactly 3 entries, slots 1 to 3 show and
			// slot 4 is hidden.
			if(BannerObjBeanList.size()>2)
			{
				ImageLoaderTools.display(BannerObjBeanList.get(2).getImage(), mHeadImg3);
				mTitle3.setText(BannerObjBeanList.get(2).getTitle());
				mInfo3.setText(BannerObjBeanList.get(2).getInfo());
				layout2.setVisibility(View.VISIBLE);
				mItem3.setVisibility(View.VISIBLE);
			}
			
			if(BannerObjBeanList.size()>3)
			{
				ImageLoaderTools.display(BannerObjBeanList.get(3).getImage(), mHeadImg4);
				mTitle4.setText(BannerObjBeanList.get(3).getTitle());
				mInfo4.setText(BannerObjBeanList.get(3).getInfo());
				mItem4.setVisibility(View.VISIBLE);
			}
			else
			{
				// Resets slot 4 when a list shorter than four replaces one that had filled it.
				mItem4.setVisibility(View.INVISIBLE);
			}
			
			}catch (Exception e) {
				// Any exception while binding is only logged; slots filled before it keep their
				// new values.
				e.printStackTrace();
			}

	}

	@Override
	public void onClick(View v) {
		// Each slot id maps to the list entry at the same position; that entry's nav string goes
		// with the context saved in initView to PublicUtils.splitTiaoZhuanNavAndTurn.
		switch (v.getId()) {
		case R.id.huai1:
			PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(0).getNav(), context);
			break;
		case R.id.huai2:
			PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(1).getNav(), context);
			break;
		case R.id.huai3:
			PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(2).getNav(), context);
			break;
		case R.id.huai4:
			PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBeanList.get(3).getNav(), context);
			break;
		}
	}

}
