/*
 * Drives a horizontally scrolling tab strip and a ViewPager as one tab control, choosing for each
 * page which fragment to show from whichever data list was set last. A caller first picks the
 * source with one of the data setters (setCoverList, setNewsData, setBbsData and the like), which
 * store the list and set from_. It then calls a setData variant with the titles: initNav inflates
 * one tab per title, and initViewPager attaches a new adapter whose getItem dispatches on from_ to
 * the matching factory method. curPos is shared by the click handler, the page listener and the
 * setters, and records the page this class treats as selected. Tab clicks either switch pages or,
 * on the already selected tab, notify the registered OnTagOnclickListener.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyCoverPubuliuFragment;
import com.zalteno.ccoocity.ui.baby.BabyListCoverFragment;
import com.zalteno.ccoocity.ui.baby.BabyListNewShowFragment;
import com.zalteno.ccoocity.ui.baby.BabyListRankingFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHotFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHuodongFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsKantieFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsMainFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsPubuliuFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsBangdanFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.Bbs_zdyk_Fm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.TodayListDragment;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.common.NoMatchFragment;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.huodong.HuoDongBean;
import com.zalteno.ccoocity.ui.huodong.HuoDongRanking;
import com.zalteno.ccoocity.ui.huodong.HuodongListFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListCoverManFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListNewShowFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListRankingFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverPubuliuFragment;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.cover.fragment.CoverGirlRankListFragment;
import com.zalteno.ccoocity.ui.my.cover.fragment.CoverListCoverGirlFragment;
import com.zalteno.ccoocity.ui.my.cover.fragment.CoverPubuliuFragment;
import com.zalteno.ccoocity.ui.my.cover.fragment.CoverXinRenXiuFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsAttitudeFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsDingyueFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsFameFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsHotFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsInterestFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsNewFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsOilFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsWaterFragment;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaBangdanFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaGuangchangFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaListNormalFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaMainFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaPubuliuFm;
import com.zalteno.ccoocity.ui.tieba.act.huati.HuatiFragment;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaPeizhiInfo;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoBaoliaoFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoGXFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoItemFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoLiuLanFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoLunTanFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoTujiFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoXQNewFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoXinXiLiuFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoZhuanTiFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoZouBianFm;
import com.zalteno.ccoocity.ui.topline.cotroller.ToutiaoZhiboFm;
import com.zalteno.ccoocity.ui.topline.cotroller.poly.PolyThemeFragment;
import com.zalteno.ccoocity.ui.userpersonal.MyLazyPageFragment;
import com.zalteno.ccoocity.ui.web.H5WebFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopScrollNavTool implements View.OnClickListener {
	private OnTagOnclickListener onTagOnClickListener;

	/**
	 * Index of the tab to highlight and the page the adapter starts on; the Handler scrolls the
	 * strip to it. scrollToPositon also updates it, so a later initNav highlights the new page.
	 */
	private int numPositon = 0;
	private Context context;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	public ViewPager pager;
	private ImageView left;
	private ImageView right;
	private List<String> listOpen = new ArrayList<String>();
	private boolean mapFlag = true;
	/**
	 * Colour of the selected tab's text and underline. The constructor loads it from
	 * R.color.red_text and the three-argument setData replaces it; if loading throws, it stays 0.
	 */
	private int color;
	private RelativeLayout relay;
	private View line;

	/**
	 * Scrolls the strip once the message queued by a setData variant is handled, using the same
	 * arithmetic as onPageSelected. An exception while summing, such as a missing child, leaves w
	 * at the partial sum, and the scroll still runs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int w = 0;
			try {
				// Sums the widths of tabs 0 to numPositon-2, so the scroll starts at the tab just
				// before the selected one. With numPositon 3 it adds tabs 0 and 1, and tab 2 lands
				// at the left edge; for 0 or 1 the loop is skipped and the strip scrolls to 0.
				for (int i = 0; i < numPositon - 1; i++)
					w += mLinearLayout.getChildAt(i).getWidth();
			} catch (Exception e) {
			}
			mHorizontalScrollView.smoothScrollTo(w, 0);
		}

	};

	private FragmentManager fragmentManager;
	public MyFragmentPagerAdapter fragmentPagerAdapter;

	/**
	 * Builds each page on demand through getItem. Because getItemPosition always answers
	 * POSITION_NONE, every notifyDataSetChanged drops and recreates all pages instead of reusing
	 * them.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			// The page count follows titles, not the data list, so the two must have the same
			// length for the factories' get(pos) calls to stay in range.
			return titles == null ? 0 : titles.size();
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment f = null;

			// from_ is read when a page is created, so the data setter called last decides the
			// type of every page created afterwards, including pages recreated after destroyItem.
			switch (from_) {
			case COVERFM:
				f = getCoverFragment(pos);
				break;
			case TIEBAFM:
				f = getTieBaFm(pos);
				// Tieba pages are recorded both in itemsFmMaps, which onClick reads, and in the
				// public tiebaMap.
				itemsFmMaps.put(pos, f);
				tiebaMap.put(pos, f);
				break;
			case NEWSFM:
				f = getNewsFm(pos);
				newsMap.put(pos, f);
				break;
			case HUODONGFM:
				f = getHuodongFm(pos);
				huodongMap.put(pos, f);
				break;
			case MANCOVERFM:
				f = getManCoverFm(pos);
				break;
			case BABYFM:
				f = getBabyFm(pos);
				break;
			case BBSFM:
				f = getBbsFm(pos);
				bbsMap.put(pos, f);
				break;
			case HOMEFM:// 首页
				f = getNewHomeFm(pos);
				// fragmentMap holds the home pages by position; setDataNewHead clears it before
				// rebuilding.
				fragmentMap.put(pos, f);
				break;
			}

			LogUtils.showErrorLog(getClass(), "---pos---" + pos + "  from---" + from_ + "  fm==" + f);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves none of its pages' states, so page states are
			// not carried across a saved-state cycle by the adapter.
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int pos) {
			return super.instantiateItem(container, pos);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the position from itemsFmMaps, fragmentMap and bbsMap; tiebaMap, newsMap and
			// huodongMap are left as they are.
			super.destroyItem(container, position, object);

			try {
				itemsFmMaps.remove(position);
				if (fragmentMap != null) {
					fragmentMap.remove(position);
				}

				if (bbsMap != null) {
					bbsMap.remove(position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Public maps from page position to the fragment getItem created for home, tieba, bbs, news
	 * and huodong pages. A position's entry is overwritten when its page is created again.
	 */
	public Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();
	public Map<Integer, Fragment> tiebaMap = new HashMap<Integer, Fragment>();
	public Map<Integer, Fragment> bbsMap = new HashMap<Integer, Fragment>();
	public Map<Integer, Fragment> newsMap = new HashMap<Integer, Fragment>();
	public Map<Integer, Fragment> huodongMap = new HashMap<Integer, Fragment>();


	/**
	 * Looks up the strip, its container, the arrows, the divider and the pager by fixed ids in
	 * view, so the layout passed in must contain all of them. Nothing is shown until a setData
	 * variant runs.
	 */
	public TopScrollNavTool(final Context context, View view, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;

		mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.daohang_scrollview);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.add_layout);
		pager = (ViewPager) view.findViewById(R.id.viewpager);
		left = (ImageView) view.findViewById(R.id.left_imageview);
		right = (ImageView) view.findViewById(R.id.right_imageview);
		relay = (RelativeLayout) view.findViewById(R.id.relay);
		line = view.findViewById(R.id.line);

		try {
			color = context.getResources().getColor(R.color.red_text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<TiebaPeizhiInfo> dataPei;
	private List<CoverBean> babyData;
	private List<NewsBean> newsData;
	private List<HuoDongBean> huodongData;
	private List<CoverBean> manCoverData;
	private List<TiebaPeizhiInfo> tiebaPeizhiInfos;
	private List<NewsBean> homeData;

	/**
	 * Hides the strip container and divider when there is one title or none, and shows them
	 * otherwise; titles must already be set.
	 */
	public void goneTop() {
		if (titles.size() <= 1) {
			relay.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			relay.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
	}

	private ArrayList<String> titles;

	/**
	 * An empty list returns before anything changes. Order matters: titles must be set before
	 * goneTop and initNav read them, and before initViewPager needs them for getCount. The queued
	 * message scrolls the strip after this call returns.
	 */
	public void setData(int position, ArrayList<String> names) {
		if (names.size() == 0) {
			return;
		}
		numPositon = position;
		// A position past the end falls back to 0 for the highlighted tab, the adapter's start
		// page and the strip scroll.
		if (position >= names.size()) {
			numPositon = 0;
		}
		this.titles = names;
		goneTop();
		initNav();
		initViewPager();
		curPos = position;
		pager.setCurrentItem(position);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Rebuilds the tabs for new titles. When flag is true or no adapter exists yet, it also builds
	 * a new adapter; otherwise it reuses the adapter, and notifyDataSetChanged recreates every
	 * page. fragmentMap is cleared first, so it only holds pages made for the new titles. Unlike
	 * setData, this does not call goneTop.
	 */
	public void setDataNewHead(int position, ArrayList<String> names, boolean flag) {
		if (names.size() == 0) {
			return;
		}
		numPositon = position;
		if (position >= names.size()) {
			numPositon = 0;
			position = 0;
		}
		this.titles = names;
		fragmentMap.clear();
		initNav();
		if (flag || fragmentPagerAdapter == null) {
			initViewPager();
		} else {
			fragmentPagerAdapter.notifyDataSetChanged();
		}
		curPos = position;
		try {
			// Arrow rule shared with onPageSelected: the left arrow shows from page 2 on when
			// there are more than 4 titles, and the right arrow shows while at least two tabs
			// follow. With 6 titles, position 3 shows both arrows and position 4 hides the right
			// one.
			if (position > 1 && titles != null && titles.size() > 4) {
				left.setVisibility(View.VISIBLE);
			} else {
				left.setVisibility(View.GONE);
			}
			if (position <= titles.size() - 3) {
				right.setVisibility(View.VISIBLE);
			} else {
				right.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		pager.setCurrentItem(position);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Sets the selected colour before the tabs are built, so initNav uses it. names must be
	 * non-empty and position in range, because nothing here checks them.
	 */
	public void setData(int position, ArrayList<String> names, int color) {
		numPositon = position;
		this.titles = names;
		this.color = color;
		goneTop();
		initNav();
		initViewPager();
		pager.setCurrentItem(position);
		handler.sendEmptyMessage(0);
	}

	public void setData(int position, ArrayList<String> names, List<String> listOpenID) {
		if (names.size() == 0) {
			return;
		}
		numPositon = position;
		if (position >= names.size()) {
			numPositon = 0;
		}
		this.titles = names;
		goneTop();
		// addAll appends, so ids from earlier calls stay in listOpen.
		listOpen.addAll(listOpenID);
		initNav();
		initViewPager();
		pager.setCurrentItem(position);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Viewpager初始化.
	 */
	private void initViewPager() {
		// Keeps one page on each side of the current one alive; pages farther away are destroyed
		// through destroyItem.
		pager.setOffscreenPageLimit(1);
		// Each call creates a fresh adapter and registers a page listener. curPos is set before
		// setCurrentItem so the tracked selection matches numPositon.
		fragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager);
		pager.setAdapter(fragmentPagerAdapter);
		pager.addOnPageChangeListener(new MyOnPageChangeListener());
		curPos = numPositon;
		pager.setCurrentItem(numPositon);

	}

	/**
	 * Keeps the strip in step with swipes: on each selection it updates curPos, scrolls, restyles
	 * every tab and resets the arrows.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(final int position) {
			curPos = position;
			try {
				LogUtils.showErrorLog(getClass(), "---onPageSelected---" + position);
				int width = 0;
				// Same scroll arithmetic as the Handler: the tab before the selected one is
				// brought to the left edge.
				for (int i = 0; i < position - 1; i++) {
					width += mLinearLayout.getChildAt(i).getWidth();
				}
				mHorizontalScrollView.smoothScrollTo(width, 0);

				// Every tab is first reset to 16 dp, color_333 and a transparent underline, and
				// then the selected tab gets 18 dp and the current colour. Every tab's imageview
				// is hidden on each selection.
				for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
					LinearLayout layout = (LinearLayout) mLinearLayout.getChildAt(i);
					TextView mTextView = (TextView) layout.findViewById(R.id.textview);
					TextView line = (TextView) layout.findViewById(R.id.line);
					line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					mTextView.setTextColor(context.getResources().getColor(R.color.color_333));
					if (position == i) {
						mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						mTextView.setTextColor(color);
						line.setBackgroundColor(color);
					}
					ImageView imageview = (ImageView) layout.findViewById(R.id.imageview);
					imageview.setVisibility(View.GONE);
				}

				if (position > 1 && titles != null && titles.size() > 4) {
					left.setVisibility(View.VISIBLE);
				} else {
					left.setVisibility(View.GONE);
				}

				if (position <= titles.size() - 3) {
					right.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// A failure, such as a child without the expected views or titles being null, is
				// printed, and the rest of the restyling is skipped.
				e.printStackTrace();
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Replaces existing children with one tab per title, so a tab's index equals its child index,
	 * and onClick relies on that.
	 */
	private void initNav() {
		// Without a context nothing is inflated, and any existing tabs stay.
		if (context == null) {
			return;
		}
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLinearLayout.removeAllViews();

		// 标签总宽度不足屏幕宽度时，各标签均分屏幕宽度
		swidth = 0;
		// Width estimates are added only while swidth is below the screen width, since after that
		// only the comparison matters. An empty title counts dip2px(54), one of up to 5 characters
		// dip2px(20 + 18 × length) and a longer one dip2px(105); a 3-character title counts
		// dip2px(74).
		for (int i = 0; i < titles.size(); i++) {
			if (swidth < CcooApp.mScreenWidth) {
				String text = titles.get(i);
				if (text.length() == 0) {
					swidth += PublicUtils.dip2px(54f);
				} else if (text.length() <= 5) {
					swidth += PublicUtils.dip2px(20 + (text.length() * 18));
				} else {
					swidth += PublicUtils.dip2px(105f);
				}
			}
		}
		for (int i = 0; i < titles.size(); i++) {
			View mView = mLayoutInflater.inflate(R.layout.top_nav_item, null);
			TextView mTextView = (TextView) mView.findViewById(R.id.textview);
			TextView line = (TextView) mView.findViewById(R.id.line);
			mTextView.setText(titles.get(i));
			mTextView.setOnClickListener(this);
			// The tag is the tab's index, which onClick parses back into a page position.
			mTextView.setTag(i);
			// Only the tab at numPositon gets the selected look here; the others keep the layout's
			// own styling.
			if (i == numPositon) {
				mTextView.setTextColor(color);
				line.setBackgroundColor(color);
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}

			if (swidth < CcooApp.mScreenWidth) {
				// Equal split: with 4 titles each tab is CcooApp.mScreenWidth / 4 wide, and
				// integer division can leave a few pixels unused.
				mView.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth / titles.size(), PublicUtils.dip2px(40)));
			} else {
				int width = 0;
				String text = titles.get(i);
				if  (text.length() == 0) {
					width = PublicUtils.dip2px(54f);
				} else if (text.length() <= 5) {
					width = PublicUtils.dip2px(20 + (text.length() * 18));
				} else {
					width = PublicUtils.dip2px(105f);
				}
				mView.setLayoutParams(new LinearLayout.LayoutParams(width, PublicUtils.dip2px(40)));
			}
			mLinearLayout.addView(mView);
		}

	}

	/**
	 * Estimated total tab width from the last initNav run; it is reset at the start of each run.
	 */
	int swidth = 0;

	/**
	 * Always uses the estimated widths, never the equal split, and appends to existing children.
	 */
	public void initNav2() {
		if (context == null) {
			return;
		}
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);

		// Tags restart at 0 here even though tabs are appended, so they match child indexes only
		// when the strip was empty.
		for (int i = 0; i < titles.size(); i++) {
			View mView = mLayoutInflater.inflate(R.layout.top_nav_item, null);
			TextView mTextView = (TextView) mView.findViewById(R.id.textview);
			TextView line = (TextView) mView.findViewById(R.id.line);
			mTextView.setText(titles.get(i));
			mTextView.setOnClickListener(this);
			mTextView.setTag(i);
			if (i == numPositon) {
				mTextView.setTextColor(color);
				line.setBackgroundColor(color);
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}

			int width = 0;
			String text = titles.get(i);
			if  (text.length() == 0) {
				width = PublicUtils.dip2px(54f);
			} else if (text.length() <= 5) {
				width = PublicUtils.dip2px(20 + (text.length() * 18));
			} else {
				width = PublicUtils.dip2px(105f);
			}
			mView.setLayoutParams(new LinearLayout.LayoutParams(width, PublicUtils.dip2px(40)));

			mLinearLayout.addView(mView);
		}

	}

	/**
	 * Records the page in curPos before switching, so onClick treats its tab as the current one.
	 * The strip itself is scrolled by onPageSelected.
	 */
	public void setPagePos(int num) {
		curPos = num;
		pager.setCurrentItem(num);
	}

	/**
	 * Tieba page fragments by position, filled in getItem and pruned in destroyItem. onClick uses
	 * it to publish the fragment of a re-clicked tab.
	 */
	private SparseArray<Fragment> itemsFmMaps = new SparseArray<Fragment>();

	@Override
	public void onClick(View v) {
		// Tags are the indexes set in initNav, so the clicked view's tab is child pos of the
		// strip.
		int pos = Integer.parseInt(v.getTag().toString());
		View view = mLinearLayout.getChildAt(pos);

		// A click on the already selected tab does not change pages. It sets
		// TiebaMainFragment.curTiebaFragment to that tab's tieba fragment, or to null when none is
		// recorded, and passes the tab's imageview to the listener. Nothing happens when no
		// listener is registered.
		if (curPos == pos) {
			if (onTagOnClickListener != null) {
				if (itemsFmMaps.get(pos) != null)
					TiebaMainFragment.curTiebaFragment = itemsFmMaps.get(pos);
				else
					TiebaMainFragment.curTiebaFragment = null;
				onTagOnClickListener.onTagOnclick(pos, view.findViewById(R.id.imageview));
			}
		} else {
			// Otherwise curPos is updated first, and the pager switch triggers onPageSelected,
			// which restyles the tabs and scrolls the strip.
			curPos = pos;
			pager.setCurrentItem((Integer) v.getTag());
		}

	}

	boolean updateData = true;
	/**
	 * Page this class treats as selected; thisFmIsCurrentShow compares it with the pager's own
	 * current item.
	 */
	public int curPos = 0;

	/**
	 * Does nothing when already on num or before an adapter exists. An index at or past the title
	 * count wraps to 0, so with 5 titles a request for 7 opens page 0. numPositon is updated too,
	 * so a later initNav highlights this page.
	 */
	public void scrollToPositon(int num) {
		if (curPos == num) {
			return;
		}
		if (fragmentPagerAdapter == null) {
			return;
		}
		if (num >= titles.size()) {
			num = 0;
		}
		curPos = num;
		numPositon = num;
		pager.setCurrentItem(num);
	}

	/**
	 * Callback for a click on the already selected tab, given its index and the tab's imageview.
	 */
	public interface OnTagOnclickListener {
		public void onTagOnclick(int position, View view);
	}

	public void setOnTagOnclicListener(OnTagOnclickListener onTagOnclickListener) {
		this.onTagOnClickListener = onTagOnclickListener;
	}

	/**
	 * Page-source codes that the data setters store in from_ and getItem switches on; from_ starts
	 * as COVERFM.
	 */
	private final int COVERFM = 0;
	private final int TIEBAFM = 1;
	private final int NEWSFM = 2;
	private final int HUODONGFM = 3;
	private final int MANCOVERFM = 4;
	private final int BABYFM = 5;
	private final int BBSFM = 6;
	private final int HOMEFM = 7;
	private int from_ = 0;

	private List<CoverBean> coverListData = null;

	/**
	 * Like every data setter, this only records the list and the source. Pages pick it up when the
	 * adapter next creates them, so call it before setData or follow it with refreshAdapter.
	 */
	public void setCoverList(List<CoverBean> mCoverLsitData) {
		updateData = true;
		from_ = COVERFM;
		coverListData = mCoverLsitData;
	}

	/**
	 * 给分页获取fragment设置 topScrollNavTool
	 */
	private void setTopScrollNavTools(Fragment fragment) {
		// Passes this tool to fragments that accept it, LazyFragment or MyLazyPageFragment; other
		// fragments and null are left alone.
		if (fragment != null) {
			if (fragment instanceof LazyFragment) {
				((LazyFragment) fragment).setTopScrollNavTool(this);
			} else if ( fragment instanceof MyLazyPageFragment){
				((MyLazyPageFragment) fragment).setTopScrollNavTool(this);
			}

		}
	}

	private Fragment getCoverFragment(int i) {
		Fragment fragment = null;
		if (coverListData != null && coverListData.size() > 0) {

			// class1 must parse as an integer, or parseInt throws. Any nonzero value gives a
			// CoverPubuliuFragment for the entry's name.
			if (Integer.parseInt(coverListData.get(i).getClass1()) != 0) {
				fragment = CoverPubuliuFragment.getInstance(coverListData.get(i).getName());
			} else {
				// With class1 at 0, the id chooses the page. Ids 1 to 3 give a
				// CoverGirlRankListFragment with the name under "flag", 4 gives a
				// CoverPubuliuFragment with a fixed title, and 5 and 6 give their own list
				// fragments; any other id leaves fragment null.
				if (coverListData.get(i).getId().equals("1")) {
					Bundle bd = new Bundle();
					bd.putString("flag", coverListData.get(i).getName());
					fragment = new CoverGirlRankListFragment();
					fragment.setArguments(bd);
				} else if (coverListData.get(i).getId().equals("2")) {
					Bundle bd = new Bundle();
					bd.putString("flag", coverListData.get(i).getName());
					fragment = new CoverGirlRankListFragment();
					fragment.setArguments(bd);
				} else if (coverListData.get(i).getId().equals("3")) {
					Bundle bd = new Bundle();
					bd.putString("flag", coverListData.get(i).getName());
					fragment = new CoverGirlRankListFragment();
					fragment.setArguments(bd);
				} else if (coverListData.get(i).getId().equals("4")) {
					fragment = CoverPubuliuFragment.getInstance("最新");
				} else if (coverListData.get(i).getId().equals("5")) {
					fragment = new CoverListCoverGirlFragment();
				} else if (coverListData.get(i).getId().equals("6")) {
					fragment = new CoverXinRenXiuFragment();
				}
			}
		}
		setTopScrollNavTools(fragment);
		return fragment;
	}

	private int tiebaVersion = 1;

	public void setTieBaPeiZhiData(List<TiebaPeizhiInfo> infos, int version) {
		updateData = true;
		from_ = TIEBAFM;
		tiebaPeizhiInfos = infos;
		tiebaVersion = version;
	}

	/**
	 * pos indexes tiebaPeizhiInfos directly, so the list must line up with the titles. classs "0"
	 * gives a TiebaBangdanFragment for the id; otherwise buju chooses the layout.
	 */
	private Fragment getTieBaFm(int pos) {
		Fragment fragment = null;
		if (tiebaPeizhiInfos != null && tiebaPeizhiInfos.size() > 0) {
			TiebaPeizhiInfo mTiebaPeizhiInfo = tiebaPeizhiInfos.get(pos);

			if (mTiebaPeizhiInfo.getClasss().equals("0")) {
				fragment = TiebaBangdanFragment.getInstance(mTiebaPeizhiInfo.getId());
			} else {
				switch (mTiebaPeizhiInfo.getBuju()) {
				// Layout "0" gives TiebaGuangchangFragment for id 5 and a normal list for any
				// other id, whose flag is true only for id "1". Layout "1" always gives
				// HuatiFragment.getInstance(1), and any other layout a TiebaPubuliuFm. Ids on
				// these paths must parse as integers.
				case "0":
					if (Integer.parseInt(mTiebaPeizhiInfo.getId()) == 5) {
						fragment = new TiebaGuangchangFragment();
					} else {
						fragment = TiebaListNormalFragment.getInstance(Integer.parseInt(mTiebaPeizhiInfo.getId()),
								mTiebaPeizhiInfo.getId().equals("1"));
					}
					break;
				case "1":
					fragment = HuatiFragment.getInstance(1);
					break;
				default:
					fragment = TiebaPubuliuFm.getInstance(Integer.parseInt(mTiebaPeizhiInfo.getId()));
				}
			}

		}
		setTopScrollNavTools(fragment);
		return fragment;
	}

	public void setNewsData(List<NewsBean> infos) {
		updateData = true;
		from_ = NEWSFM;
		newsData = infos;
	}

	/**
	 * News pages receive the back-reference directly in each branch instead of through
	 * setTopScrollNavTools. With class1 at 0, ids 1 and 2 get their own fragments and every other
	 * id gets NewsWaterFragment. Otherwise buju 0 to 4 picks the fragment, the id is passed as
	 * "flag" only for buju 1, and other buju values give null.
	 */
	private Fragment getNewsFm(int pos) {
		Fragment fragment = null;
		if (newsData != null && newsData.size() > 0) {
			if (Integer.parseInt(newsData.get(pos).getClass1()) == 0) {
				if (newsData.get(pos).getId().equals("1")) {
					fragment = new NewsAttitudeFragment();
					((NewsAttitudeFragment) fragment).setTopScrollNavTool(this);
				} else if (newsData.get(pos).getId().equals("2")) {
					fragment = new NewsOilFragment();
					((NewsOilFragment) fragment).setTopScrollNavTool(this);
				} else {
					fragment = new NewsWaterFragment();
					((NewsWaterFragment) fragment).setTopScrollNavTool(this);
				}
			} else {
				int buju = Integer.parseInt(newsData.get(pos).getBuju());
				if (buju == 0) {
					fragment = new NewsNewFragment();
					((NewsNewFragment) fragment).setTopScrollNavTool(this);
				} else if (buju == 1) {
					Bundle bd = new Bundle();
					bd.putString("flag", newsData.get(pos).getId());
					fragment = new NewsHotFragment();
					((NewsHotFragment) fragment).setTopScrollNavTool(this);
					fragment.setArguments(bd);
				} else if (buju == 2) {
					fragment = new NewsDingyueFragment();
					((NewsDingyueFragment) fragment).setTopScrollNavTool(this);
				} else if (buju == 3) {
					fragment = new NewsFameFragment();
					((NewsFameFragment) fragment).setTopScrollNavTool(this);
				} else if (buju == 4) {
					fragment = new NewsInterestFragment();
					((NewsInterestFragment) fragment).setTopScrollNavTool(this);
				}
			}

		}
		return fragment;
	}

	public void setHomeData(List<NewsBean> infos) {
		updateData = true;
		from_ = HOMEFM;
		homeData = infos;
	}

	/**
	 * 刷新页面
	 */
	public void refreshAdapter() {
		// Every page is rebuilt through getItem, so a data setter called after setData takes
		// effect here.
		if (fragmentPagerAdapter != null) {
			fragmentPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 首页
	 */
	private Fragment getNewHomeFm(int pos) {
		Fragment fragment = null;
		// Without home data, every page gets the default fragment with an empty id and type 0.
		if (homeData != null && homeData.size() != 0) {
			fragment = getLabelHomeFragment(pos);
		} else {
			fragment = getDefaultHomeFragment("", 0);

		}
		setTopScrollNavTools(fragment);
		return fragment;
	}

	private Fragment getLabelHomeFragment(int pos) {
		int type = 0;
		// A missing or non-numeric styleType leaves type at 0, which picks the default fragment.
		// The branches that parse styleType again are reached only after it has parsed, so those
		// calls do not throw.
		try {
			type = Integer.parseInt(homeData.get(pos).getStyleType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Fragment fragment = null;
		switch (type) {
		// Codes 2001 and 0 both use the default fragment with the entry's ID and data type id.
		case 2001:
			fragment = getDefaultHomeFragment(homeData.get(pos).getID(), homeData.get(pos).getDataTypeId());
			break;
		case 2002:
			fragment = TouTiaoZouBianFm.getInstance(homeData.get(pos).getID(),
					Integer.parseInt(homeData.get(pos).getStyleType()), homeData.get(pos).getHeadStyleType(),
					homeData.get(pos).getDataTypeId());
			break;
		case 2003:
			fragment = TouTiaoBaoliaoFm.getInstance(homeData.get(pos).getID(),
					Integer.parseInt(homeData.get(pos).getStyleType()), homeData.get(pos).getHeadStyleType(),
					homeData.get(pos).getDataTypeId());
			break;
		case 2009:
			fragment = TouTiaoLunTanFm.getInstance(homeData.get(pos).getID(),
					Integer.parseInt(homeData.get(pos).getStyleType()), homeData.get(pos).getHeadStyleType(),
					homeData.get(pos).getDataTypeId());
			break;
		case 0:
			fragment = getDefaultHomeFragment(homeData.get(pos).getID(), homeData.get(pos).getDataTypeId());
			break;
		case 2014:
			fragment = H5WebFragment.getInstance(homeData.get(pos).getWebUrl());
			break;
		case 2019:
			fragment = TouTiaoTujiFm.newInstance(homeData.get(pos).getID());
			break;
		case 2018:
			fragment = TouTiaoGXFm.getInstance(homeData.get(pos).getID(), homeData.get(pos).getPartID(),
					homeData.get(pos).getDataTypeId());
			break;
		case 2017:
			fragment = TouTiaoXQNewFm.getInstance(homeData.get(pos).getID(),
					Integer.parseInt(homeData.get(pos).getStyleType()), homeData.get(pos).getHeadStyleType());
			break;
		case 2020:
			fragment = ToutiaoZhiboFm.newInstance(homeData.get(pos).getID(),
					Integer.parseInt(homeData.get(pos).getStyleType()), homeData.get(pos).getHeadStyleType(),
					homeData.get(pos).getDataTypeId());
			break;
		case 2022:
			fragment = PolyThemeFragment.newInstance(homeData.get(pos).getPartID());
			break;
		case 2021:
			fragment = TouTiaoZhuanTiFm.newInstance(homeData.get(pos).getID());
			break;
		case 10000:
			fragment = NoMatchFragment.newInstance();
			break;
		// Any other style code, including unknown ones, uses TouTiaoItemFm.
		default:
			fragment = TouTiaoItemFm.getInstance(homeData.get(pos).getID(),
					Integer.parseInt(homeData.get(pos).getStyleType()), homeData.get(pos).getHeadStyleType(),
					homeData.get(pos).getDataTypeId());
			break;
		}
		return fragment;
	}

	private Fragment getDefaultHomeFragment(String partId, int mJSPartDataType) {
		// Only a stored value of 5 selects TouTiaoXinXiLiuFm; any other value gives
		// TouTiaoLiuLanFm.
		int type = PreferencesManager.getInt("cla", "MAINFRAGMENT", 0);
		Fragment fragment = null;
		if (type == 5) {
			fragment = TouTiaoXinXiLiuFm.getInstance(partId, mJSPartDataType);
		} else {
			fragment = TouTiaoLiuLanFm.getInstance(partId, mJSPartDataType);
		}
		return fragment;
	}

	public void setHuodongData(List<HuoDongBean> infos) {
		updateData = true;
		from_ = HUODONGFM;
		huodongData = infos;
	}

	private Fragment getHuodongFm(int pos) {
		Fragment fragment = null;
		if (huodongData != null && huodongData.size() > 0) {

			// class1 at 0 gives a HuoDongRanking with the entry name under "flag"; other values
			// give a HuodongListFragment for the numeric id.
			if (Integer.parseInt(huodongData.get(pos).getClass1()) == 0) {
				Bundle bd = new Bundle();
				bd.putString("flag", huodongData.get(pos).getName());
				fragment = new HuoDongRanking();
				fragment.setArguments(bd);
			} else {
				Bundle bd = new Bundle();
				fragment = new HuodongListFragment(Integer.parseInt(huodongData.get(pos).getId()));
				// Keeps the cateID the constructor put in the arguments, for a recreated list.
				bd.putAll(fragment.getArguments());
				fragment.setArguments(bd);
			}
		}
		setTopScrollNavTools(fragment);
		return fragment;
	}

	public void setManCoverData(List<CoverBean> mCoverLsitData) {
		updateData = true;
		from_ = MANCOVERFM;
		manCoverData = mCoverLsitData;
	}

	private Fragment getManCoverFm(int pos) {
		Fragment fragment = null;
		if (manCoverData != null && manCoverData.size() > 0) {

			// Same scheme as the cover pages with one id fewer. Ids 1 and 2 give a ranking list
			// with the name under "flag", 3 a fixed-title ManCoverPubuliuFragment and 4 and 5 list
			// fragments; any other id gives null.
			if (Integer.parseInt(manCoverData.get(pos).getClass1()) != 0) {
				fragment = ManCoverPubuliuFragment.getInstance(manCoverData.get(pos).getName());
			} else {
				if (manCoverData.get(pos).getId().equals("1")) {
					Bundle bd = new Bundle();
					bd.putString("flag", manCoverData.get(pos).getName());
					fragment = new ManCoverListRankingFragment();
					fragment.setArguments(bd);
				} else if (manCoverData.get(pos).getId().equals("2")) {
					Bundle bd = new Bundle();
					bd.putString("flag", manCoverData.get(pos).getName());
					fragment = new ManCoverListRankingFragment();
					fragment.setArguments(bd);
				} else if (manCoverData.get(pos).getId().equals("3")) {
					fragment = ManCoverPubuliuFragment.getInstance("最新");
				} else if (manCoverData.get(pos).getId().equals("4")) {
					fragment = new ManCoverListCoverManFragment();
				} else if (manCoverData.get(pos).getId().equals("5")) {
					fragment = new ManCoverListNewShowFragment();
				}
			}
		}

		setTopScrollNavTools(fragment);
		return fragment;
	}

	public void setBabyData(List<CoverBean> mCoverLsitData) {
		updateData = true;
		from_ = BABYFM;
		babyData = mCoverLsitData;
	}

	private Fragment getBabyFm(int pos) {
		Fragment fragment = null;
		if (babyData != null && babyData.size() > 0) {

			// Unlike the cover pages, ids 1 to 3 pass fixed flag strings rather than the entry's
			// name. Ids 4 to 6 follow the cover pattern, and other ids give null.
			if (Integer.parseInt(babyData.get(pos).getClass1()) != 0) {
				fragment = BabyCoverPubuliuFragment.getInstance(babyData.get(pos).getName());
			} else {
				if (babyData.get(pos).getId().equals("1")) {
					Bundle bd = new Bundle();
					bd.putString("flag", "最强亲友团");
					fragment = new BabyListRankingFragment();
					fragment.setArguments(bd);
				} else if (babyData.get(pos).getId().equals("2")) {
					Bundle bd = new Bundle();
					bd.putString("flag", "慷慨粉");
					fragment = new BabyListRankingFragment();
					fragment.setArguments(bd);
				} else if (babyData.get(pos).getId().equals("3")) {
					Bundle bd = new Bundle();
					bd.putString("flag", "有爱粉");
					fragment = new BabyListRankingFragment();
					fragment.setArguments(bd);
				} else if (babyData.get(pos).getId().equals("4")) {
					fragment = BabyCoverPubuliuFragment.getInstance("最新");
				} else if (babyData.get(pos).getId().equals("5")) {
					fragment = new BabyListCoverFragment();
				} else if (babyData.get(pos).getId().equals("6")) {
					fragment = new BabyListNewShowFragment();
				}
			}
		}
		setTopScrollNavTools(fragment);
		return fragment;
	}

	public void setBbsData(List<TiebaPeizhiInfo> list) {
		updateData = true;
		from_ = BBSFM;
		dataPei = list;
	}

	/**
	 * Pages are chosen by the tab title text, with only classs taken from dataPei, so titles and
	 * dataPei must line up index by index. A title not listed in the matching switch gives null,
	 * and no back-reference is set here.
	 */
	private Fragment getBbsFm(int pos) {
		Fragment mFragment = null;
		if (dataPei != null && dataPei.size() > 0) {
			String name = titles.get(pos);
			if (dataPei.get(pos).getClasss().equals("0")) {
				switch (name) {
				case "版区":
					Bundle bundle = new Bundle();
					// type comes from setType and stays empty until it is called.
					bundle.putString("type", type);
					bundle.putBoolean("flag", true);
					mFragment = new BbsMainFragment();
					mFragment.setArguments(bundle);
					break;
				case "捧场王":
					mFragment = BbsBangdanFm.newInstance(0);
					break;
				case "名人堂":
					mFragment = BbsBangdanFm.newInstance(1);
					break;
				default:
					break;
				}
			} else {
				switch (name) {
				case "最新":
					mFragment = BbsKantieFragment.newInstance(0, 1, true);
					break;
				case "同城爆料":
					mFragment = TouTiaoBaoliaoFm.getInstance(1);
					break;
				case "专题活动":
					mFragment = BbsHuodongFragment.newInstance(0);
					break;
				case "图说":
					mFragment = new BbsPubuliuFm();
					break;
				case "热帖":
					mFragment = BbsHotFragment.newInstance(0);
					break;
				case "今日关注":
					mFragment = new TodayListDragment();
					break;
				case "值得一看":
					mFragment = new Bbs_zdyk_Fm();
					break;
				default:
					break;
				}
			}
		}
		return mFragment;
	}

	private String type = "";

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Reports whether the pager's current item and curPos agree; it answers false when the pager
	 * is missing.
	 */
	public boolean thisFmIsCurrentShow() {
		return pager != null && pager.getCurrentItem() == curPos;
	}
}
