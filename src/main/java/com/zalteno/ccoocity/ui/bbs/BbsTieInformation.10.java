package com.zalteno.ccoocity.ui.bbs;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ArticleRewardEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.ZhuanLanDetailItemView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
	private XuantingListview mainView;
	private LayoutInflater mInflater;
	private RadioGroup navMenuUpRg;
	private RadioGroup navMenuBottomRg;
	private ArticleRewardEntity mArticleRewardEntity;
	private ListviewTool listTool;
	private MyAdapter adapter;
	private int id;
	private int Style = 0;
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
	private List<ZhuanlanBean> ZTInfoList = new ArrayList<ZhuanlanBean>();
	private String ZTName;
	private String ZTUrl;
	private String TJTitle;
	public BbsInformationInfo bbsInformation;
	private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
	private ZanTextView zanTextView;
	private int listType = 0;
	private List<BbsHuifuInfo> zuixinData = new ArrayList<BbsHuifuInfo>();
	private List<BbsHuifuInfo> zuizanData = new ArrayList<BbsHuifuInfo>();
	private List<BbsHuifuInfo> dakaData = new ArrayList<BbsHuifuInfo>();

	private boolean isAll0 = false;
	private boolean isAll1 = false;
	private boolean isAll2 = false;

	private boolean isLoading0 = false;
	private boolean isLoading1 = false;
	private boolean isLoading2 = false;
	private NativeExpressADView mNativeExpressADView;

	/**
	 * Each page is an already built view. instantiateItem returns that view itself, so
	 * isViewFromObject compares by identity.
	 */
	static class ZhuanLanVP extends PagerAdapter {
		List<ZhuanLanDetailItemView> data;

		public ZhuanLanVP(List<ZhuanLanDetailItemView> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = data.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void notifyAdapterChange() {
		if (adapter != null) {
			// The same steps run directly on the main thread or are posted to it from any other
			// thread. Both branches must be kept alike.
			if (PublicUtils.isMainThread()) {
				// The footer is cleared first. The "all loaded" footer is added back only when the
				// tab now shown has no more data.
				listTool.removeFootView();
				initAdapterInfo();
				switch (listType) {
					case 0:
					default:
						if (isAll0)
							listTool.addAllFootView();
						break;
					case 1:
						if (isAll1)
							listTool.addAllFootView();
						break;
					case 2:
						if (isAll2)
							listTool.addAllFootView();
						break;
				}
				adapter.notifyDataSetChanged();
			} else {
				runOnUiThread(() -> {
					listTool.removeFootView();
					initAdapterInfo();
					switch (listType) {
						case 0:
						default:
							if (isAll0)
								listTool.addAllFootView();
							break;
						case 1:
							if (isAll1)
								listTool.addAllFootView();
							break;
						case 2:
							if (isAll2)
								listTool.addAllFootView();
							break;
					}
					adapter.notifyDataSetChanged();
				});
			}
		}
	}

	/**
	 * Keeps the upper and lower tab groups in step. typeNum must be a valid child index in
	 * whichever groups exist.
	 */
	private void navMenuChange(int typeNum) {
		if (navMenuUpRg != null) {
			// 所有项的字体设为默认色
			for (int i = 0; i < navMenuUpRg.getChildCount(); i++) {
				((RadioButton) navMenuUpRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
			}
			// 选中项的字体设为高亮色
			((RadioButton) navMenuUpRg.getChildAt(typeNum)).setTextColor(getResources().getColor(R.color.all_top_bg));

			// 改变下面选中项
			if (navMenuBottomRg != null)
				((RadioButton) navMenuBottomRg.getChildAt(typeNum)).setChecked(true);
		}

		if (navMenuBottomRg != null) {
			// 所有项的字体设为默认色
			for (int i = 0; i < navMenuBottomRg.getChildCount(); i++) {
				((RadioButton) navMenuBottomRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
			}

			// 选中项的字体设为高亮色
			((RadioButton) navMenuBottomRg.getChildAt(typeNum)).setTextColor(getResources().getColor(R.color.all_top_bg));
			// 改变上面选中项
			if (navMenuUpRg != null)
				((RadioButton) navMenuUpRg.getChildAt(typeNum)).setChecked(true);
		}

		listType = typeNum;
		notifyAdapterChange();
		// A tab's data is fetched only when it is shown empty. No fetch is made while a request
		// for that tab is running or once all its data is loaded.
		switch (listType) {
			case 0:
				if (!isLoading0 && !isAll0 && zuixinData.size() <= 0) {
					requestData0();
				}
				break;
			case 1:
				if (!isLoading1 && !isAll1 && zuizanData.size() <= 0) {
					requestData1();
				}
				break;
			case 2:
				if (!isLoading2 && !isAll2 && dakaData.size() <= 0) {
					requestData2();
				}
				break;
		}
	}

	private void addZanView() {
		zanTextView = new ZanTextView(activity);
		// The like count is passed as a string.
		zanTextView.setData(dianzanList, bbsInformation.getDingCount() + "");
		mainView.contentContainer.addView(zanTextView);
	}

	private View sharePartView;// 分享条目

	private void addShareView() {
		sharePartView = mInflater.inflate(R.layout.bbs_info_share, null);
		View weixin = sharePartView.findViewById(R.id.weixin);
		View pengyouquan = sharePartView.findViewById(R.id.pengyouquan);
		View qq = sharePartView.findViewById(R.id.qq);
		View sina = sharePartView.findViewById(R.id.sina);
		// The Sina Weibo entry is hidden when isDzOrSpecialDz is true.
		if (PublicUtils.isDzOrSpecialDz()) {
			sina.setVisibility(View.GONE);
		} else {
			sina.setVisibility(View.VISIBLE);
		}
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(false);
			}
		});
		pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(true);
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQQ();
			}
		});
		sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToSinaWeibo();
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int verticalMargin = PublicUtils.dip2px(10);
		layoutParams.topMargin = layoutParams.bottomMargin = verticalMargin;
		mainView.contentContainer.addView(sharePartView, layoutParams);
	}

	private void addOthers() {
		addXingqu();// 您可能感兴趣
		addXgtj();// 相关推荐
		addZhuanti();// 专题推荐
		addZhiDingReplyView();// 置顶
		if (mArticleRewardEntity != null) {
			addRewardView();// 打赏
		}
		addNavmenu();// 回复列表切换title
		if (Style == 1) {
			hiddenNavigationBar();
		}

		// All three flags are set before the three requests go out. This stops navMenuChange from
		// sending a second request for a tab while its first one is in flight.
		isLoading0 = true;
		isLoading1 = true;
		isLoading2 = true;
		listTool.removeFootView();
		listTool.addFootView();
		// The first tab is the one shown after the initial load.
		listType = 0;
		HttpParamsTool.post(activity, creatParamsList(), replyHandler0);
		HttpParamsTool.post(activity, creatParamsListZuixin(), replyHandler1);
		HttpParamsTool.post(activity, creatParamsListDaka(), replyHandler2);
	}

	/**
	 * Every path below ends in one call to addOthers, made after the ad slot has been placed. This
	 * keeps the recommendation and reply sections below the ad in the container.
	 */
	private void addAdv() {

		if (advBan.size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int verticalMargin = PublicUtils.dip2px(10);
			layoutParams.setMargins(PublicUtils.dip2px(12), verticalMargin / 2, PublicUtils.dip2px(12), verticalMargin);
			AdvTool at = new AdvTool(activity);
			View view = at.bbsAndTiebaView(advBan, advShort);
			mainView.contentContainer.addView(view, layoutParams);
			addOthers();
		} else {
			if (AdManager.getInstance().isOpenADs(1, 2)) {
				// The container width is only known after layout. The listener removes itself
				// first so the ad is requested once.
				mainView.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mainView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int width = px2dp(mainView.contentContainer.getWidth());
						String adPlartForm = AdManager.getInstance().getAdPlartForm(1, 2);
						// A null, empty or "2" platform value selects GDT. Any other value goes to
						// addTT.
						if (adPlartForm == null || adPlartForm.equals("") || Integer.parseInt(adPlartForm) == 2) {
							addGDT(width);
						} else {
							addTT(width);
						}
					}
				});
			} else {
				addOthers();
			}
		}
	}

	private void addTT(int width) {
		addOthers();
	}

	private void addGDT(int width) {
		// 创建NativeExpressAD
		ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
		NativeExpressAD nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "YOUR_GDT_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
			@Override
			public void onNoAD(AdError adError) {
				addOthers();
			}

			@Override
			public void onADLoaded(List<NativeExpressADView> adList) {
				mNativeExpressADView = adList.get(0);
				// With no view in the result, a hidden placeholder tagged "ad_tag_big" is added
				// now to hold this position in the container. addAdDetail fills it after 3
				// seconds.
				if (mNativeExpressADView == null) {
					LinearLayout container = new LinearLayout(activity);
					container.setOrientation(LinearLayout.VERTICAL);
					container.setTag("ad_tag_big");
					container.setVisibility(View.GONE);
					mainView.contentContainer.addView(container);

					Disposable disposable = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> addAdDetail(), throwable -> {
						throwable.printStackTrace();
						addAdDetail();
					});
					addDisposable(disposable);
				} else {
					mainView.contentContainer.addView(mNativeExpressADView);
					mNativeExpressADView.render();
					addOthers();
				}
			}

			@Override
			public void onRenderFail(NativeExpressADView nativeExpressADView) {// 广告渲染失败的回调
			}

			@Override
			public void onADExposure(NativeExpressADView nativeExpressADView) {
			}

			@Override
			public void onADClicked(NativeExpressADView nativeExpressADView) {
			}

			@Override
			public void onADClosed(NativeExpressADView nativeExpressADView) {
			}

			@Override
			public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
			}

			@Override
			public void onRenderSuccess(NativeExpressADView nativeExpressADView) {// 广告模板渲染完成的回调
			}
		});
		nativeExpressAD.loadAD(1); // 请求广告
	}

	private int px2dp(int pxValue) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Rounds to the nearest dp. For example, 1080 px at density 3.0 gives 360, and 1081 px
		// gives 360.83, which also ends as 360.
		return (int) (pxValue / density + 0.5f);
	}

	private void addAdDetail() {
		try {
			AdGdtAdDetailBigManager manager = AdGdtAdDetailBigManager.getInstance();
			mNativeExpressADView = manager.getGdtAd(this);
			if (mNativeExpressADView != null) {
				// Relies on the placeholder added in onADLoaded. If anything here throws, the
				// catch still calls addOthers so the page finishes building.
				LinearLayout container = (LinearLayout) mainView.contentContainer.findViewWithTag("ad_tag_big");
				container.setVisibility(View.VISIBLE);
				container.addView(mNativeExpressADView);
				mNativeExpressADView.render();
			}
			addOthers();
		} catch (Exception e) {
			e.printStackTrace();
			addOthers();
		}
	}

	private void addZhuanti() {
		if (ZTInfoList == null || ZTInfoList.size() <= 0) {
			return;
		}

		int end = ZTInfoList.size();

		View view = mInflater.inflate(R.layout.zhuanlan_wangqituijian, null);
		TextView id_xingqu_hint_tv = (TextView) view.findViewById(R.id.xingqu_hint_tv);
		LinearLayout id_xingqu_ul = (LinearLayout) view.findViewById(R.id.xingqu_ul);
		LinearLayout id_more_tuijian = (LinearLayout) view.findViewById(R.id.moreTuijianLl);
		View id_more_bankuai = view.findViewById(R.id.id_more_bankuai);
		TextView id_bankuai_name_tv = (TextView) view.findViewById(com.brivono.ui.R.id.bankuai_name_tv);

		if (TextUtils.isEmpty(TJTitle)) {
			id_xingqu_hint_tv.setText("精彩推荐");
		} else {
			id_xingqu_hint_tv.setText(TJTitle);
		}
		String prefix = "进入 ";
		String cont = ZTName;
		String suffix = " 专题，查看更多精彩";
		String text = prefix + cont + suffix;
		// The blue span covers the first occurrence of ZTName in the text, which starts right
		// after the prefix.
		int index = text.indexOf(cont);
		SpannableString spannableString = new SpannableString(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
		spannableString.setSpan(foregroundColorSpan, index, index + cont.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		id_bankuai_name_tv.setText(spannableString);
		id_more_bankuai.setOnClickListener(v -> {
			PublicUtils.splitTiaoZhuanNavAndTurn(ZTUrl, activity);
			finish();
		});

		// 文章推荐：不超过3条直接展示，否则每3条一页分页展示，最多9条
		if (end > 0 && end <= 3) {
			id_more_tuijian.setVisibility(View.GONE);
			id_xingqu_ul.addView(new ZhuanLanDetailItemView(activity, ZTInfoList));
		} else {
			id_more_tuijian.setVisibility(View.VISIBLE);
			ViewPager mViewPager = (ViewPager) id_more_tuijian.findViewById(R.id.mViewPager);
			// Capped at 9, so there are at most three pages, matching the three entries in dots.
			// Items past the ninth are not shown.
			int child = 9;
			if (end < 9)
				child = end;
			List<ZhuanLanDetailItemView> views = new ArrayList<ZhuanLanDetailItemView>();
			List<ZhuanlanBean> subList = null;
			View[] dots = new View[]{view.findViewById(R.id.yuan0), view.findViewById(R.id.yuan1), view.findViewById(R.id.yuan2),};
			// Splits the first child items into pages of three. A new page starts at every index
			// divisible by 3, and the page before it is added at that point. The last page is
			// added at i == child - 1. With 7 items this gives pages of 3, 3 and 1.
			for (int i = 0; i < child; i++) {
				if (i % 3 == 0) {
					if (subList != null && subList.size() > 0)
						views.add(new ZhuanLanDetailItemView(activity, subList));
					subList = new ArrayList<ZhuanlanBean>();
					subList.add(ZTInfoList.get(i));
				} else {
					subList.add(ZTInfoList.get(i));
				}
				if (i == child - 1) {
					views.add(new ZhuanLanDetailItemView(activity, subList));
				}
			}
			// Only as many dots as there are pages are made visible. With 4 items page is 2, so
			// yuan2 keeps the visibility set in the layout.
			final int page = views.size();
			for (int i = 0; i < page; i++) {
				dots[i].setVisibility(View.VISIBLE);
			}
			mViewPager.setAdapter(new ZhuanLanVP(views));
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < page; i++) {
						dots[i].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_normal);
					}
					dots[position].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_sel);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int verticalMargin = PublicUtils.dip2px(10);
		layoutParams.setMargins(PublicUtils.dip2px(12), verticalMargin / 2, PublicUtils.dip2px(12), verticalMargin);
		mainView.contentContainer.addView(view, layoutParams);
	}
}
