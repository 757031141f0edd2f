/*
 * Loads cover listings for three sections (girl, boy, baby) from the server, caches the response,
 * and fills a fixed grid of one large and five small tiles per section. After that data is parsed,
 * it requests a banner list and shows it in an auto-advancing ViewPager with page dots.
 * onCreateView runs initTools, initView and initHandler in that order, because the handlers and
 * the pager scroller use the context and utils set up first. It then either posts the cover
 * request or, when CcooApp.getDefendBean(4) returns a bean, shows the closed-mode stub instead.
 * When a request fails and nothing is shown yet, both handlers replay the last cached response
 * from GirlModel; onDestroy stops the banner timer.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.mainTool.ImageTools;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements HomePressRefresh, whose autoRefresh only scrolls the page back to the top rather
 * than reloading; reloading goes through updateFm.
 */
public class CoverMainFragment extends IndexFmBase implements View.OnClickListener, HomePressRefresh {
	
	/**
	 * Set in initTools from getActivity(); the handlers, the scroller and the toasts all read it,
	 * so initTools must run before initView and initHandler.
	 */
	private Context context;
	private LayoutInflater inflater;
	private PublicUtils utils;
	
	/**
	 * The loading and failure panels are toggled by the handlers and setListData2; tapping the
	 * failure panel retries through updateFm.
	 */
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;

	private ScrollView scrollView;
	private LinearLayout girl_lay;
	private LinearLayout boy_lay;
	private LinearLayout baby_lay;

	private TextView girlMore, boyMore, babyMore;
	private RelativeLayout girlBigRelay, girl1Relay, girl2Relay, girl3Relay, girl4Relay, girl5Relay, boyBigRelay, boy1Relay, boy2Relay,
			boy3Relay, boy4Relay, boy5Relay;
	private RelativeLayout babyBigRelay, baby1Relay, baby2Relay, baby3Relay, baby4Relay, baby5Relay;
	private ImageView girlBigBlackImage, girl1BlackImage, girl2BlackImage, girl3BlackImage, girl4BlackImage, girl5BlackImage,
			boyBigBlackImage, boy1BlackImage, boy2BlackImage, boy3BlackImage, boy4BlackImage, boy5BlackImage;
	private ImageView babyBigBlackImage, baby1BlackImage, baby2BlackImage, baby3BlackImage, baby4BlackImage, baby5BlackImage;

	private SimpleDraweeView girlBigImage, girl1Image, girl2Image, girl3Image, girl4Image, girl5Image, boyBigImage, boy1Image, boy2Image,
			boy3Image, boy4Image, boy5Image;
	private SimpleDraweeView babyBigImage, baby1Image, baby2Image, baby3Image, baby4Image, baby5Image;
	/**
	 * Every submit image and the "more" text of a section lead to the same list screen in onClick,
	 * so the six per section are interchangeable.
	 */
	private ImageView girlSubmit1, girlSubmit2, girlSubmit3, girlSubmit4, girlSubmit5, girlSubmit6;
	private ImageView boySubmit1, boySubmit2, boySubmit3, boySubmit4, boySubmit5, boySubmit6;
	private ImageView babySubmit1, babySubmit2, babySubmit3, babySubmit4, babySubmit5, babySubmit6;


	private ImageView roundImage1, roundImage2, roundImage3, roundImage4, roundImage5;
	/**
	 * Holds the five page dots indexed by banner position 0..4; banner pages past the fifth have
	 * no dot.
	 */
	private ImageView[] roundImage;
	
	private ViewPager topViewPager;
	/**
	 * The pages the banner adapter reads; setGuangGaoData appends to it and only updateFm clears
	 * it. Its size decides whether the banner container is shown and when the auto-scroll wraps.
	 */
	private List<View> viewpagerViewData = new ArrayList<View>();
	/**
	 * Layout params of the banner container; initView fixes their height, and setGuangGaoData
	 * reuses that height to size each banner image, so initView must run first.
	 */
	private LinearLayout.LayoutParams params;
	RelativeLayout viewpagerRelay;
	
	/**
	 * Parsed cover entries for the girl, boy and baby sections. setListData2 appends to them, so
	 * updateFm swaps in new lists before each reload; dataHandler's failure path treats all three
	 * being empty as "nothing shown yet".
	 */
	private List<CoverBean> data1, data2, data3;
	/**
	 * Kept across onCreateView calls so the fragment keeps one inflated hierarchy and one set of
	 * bound fields.
	 */
	private View view;
	
	private ViewStub closeModVs;
	/**
	 * Set once a defend bean is found; updateFm then skips the network request.
	 */
	private boolean isCloseMod = false;

	private PostHandler dataHandler;
	private PostHandler guanggaoHandler;
	
	/**
	 * Derived in initView from the screen width; method, bigMethod and smallMethod read them, so
	 * they must be set before those calls.
	 */
	private int relayWidth;
	private int smallImageWidth;
	private int bigImageWidth;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and wires everything. A later call returns the same view
		// after detaching it from its old parent, because a view attached to another parent cannot
		// be added again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.cover_main, null);
			initTools();
			initView(view);
			initHandler();
			// A non-null bean switches this fragment into closed mode: no request is sent and the
			// ViewStub is filled from the bean instead.
			DefendBean defendBean = CcooApp.getDefendBean(4);
			if (defendBean == null) {
				HttpParamsTool.post(mFragment	, creatParams(), dataHandler);
			} else {
				isCloseMod = true;
				PublicUtils.initCloseMod(closeModVs, defendBean);
			}
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Creates the three empty lists so the failure path's size checks and initImage never see
	 * null, even before any response arrives.
	 */
	public void initTools() {
		context = getActivity();
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
		
		data1 = new ArrayList<CoverBean>();
		data2 = new ArrayList<CoverBean>();
		data3 = new ArrayList<CoverBean>();
	}

	@Override
	public void updateFm() {
		layoutLoad.setVisibility(View.VISIBLE);
		layoutFail.setVisibility(View.GONE);
		topViewPager.setAdapter(null);
		topViewPager.setOnPageChangeListener(null);
		data1 = new ArrayList<CoverBean>();
		data2 = new ArrayList<CoverBean>();
		data3 = new ArrayList<CoverBean>();
		viewpagerViewData.clear();
		if (isCloseMod) {
			return;
		}
		HttpParamsTool.post(mFragment, creatParams(), dataHandler);
	}

	public void initView(View view) {
		closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		// The failure panel doubles as a retry button that resets state and posts the cover
		// request again.
		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateFm();
			}
		});

		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		girl_lay = (LinearLayout) view.findViewById(R.id.girl_lay);
		boy_lay = (LinearLayout) view.findViewById(R.id.boy_lay);
		baby_lay = (LinearLayout) view.findViewById(R.id.baby_lay);

		girlMore = (TextView) view.findViewById(R.id.girl_more);
		boyMore = (TextView) view.findViewById(R.id.boy_more);
		babyMore = (TextView) view.findViewById(R.id.baby_more);

		girlBigRelay = (RelativeLayout) view.findViewById(R.id.girl_bigrelay);
		girl1Relay = (RelativeLayout) view.findViewById(R.id.girl1_relay);
		girl2Relay = (RelativeLayout) view.findViewById(R.id.girl2_relay);
		girl3Relay = (RelativeLayout) view.findViewById(R.id.girl3_relay);
		girl4Relay = (RelativeLayout) view.findViewById(R.id.girl4_relay);
		girl5Relay = (RelativeLayout) view.findViewById(R.id.girl5_relay);

		boyBigRelay = (RelativeLayout) view.findViewById(R.id.boy_bigrelay);
		boy1Relay = (RelativeLayout) view.findViewById(R.id.boy1_relay);
		boy2Relay = (RelativeLayout) view.findViewById(R.id.boy2_relay);
		boy3Relay = (RelativeLayout) view.findViewById(R.id.boy3_relay);
		boy4Relay = (RelativeLayout) view.findViewById(R.id.boy4_relay);
		boy5Relay = (RelativeLayout) view.findViewById(R.id.boy5_relay);

		babyBigRelay = (RelativeLayout) view.findViewById(R.id.baby_bigrelay);
		baby1Relay = (RelativeLayout) view.findViewById(R.id.baby1_relay);
		baby2Relay = (RelativeLayout) view.findViewById(R.id.baby2_relay);
		baby3Relay = (RelativeLayout) view.findViewById(R.id.baby3_relay);
		baby4Relay = (RelativeLayout) view.findViewById(R.id.baby4_relay);
		baby5Relay = (RelativeLayout) view.findViewById(R.id.baby5_relay);

		girlBigBlackImage = (ImageView) view.findViewById(R.id.girl_bigblackimage);
		girl1BlackImage = (ImageView) view.findViewById(R.id.girl1_blackimage);
		girl2BlackImage = (ImageView) view.findViewById(R.id.girl2_blackimage);
		girl3BlackImage = (ImageView) view.findViewById(R.id.girl3_blackimage);
		girl4BlackImage = (ImageView) view.findViewById(R.id.girl4_blackimage);
		girl5BlackImage = (ImageView) view.findViewById(R.id.girl5_blackimage);

		boyBigBlackImage = (ImageView) view.findViewById(R.id.boy_bigblackimage);
		boy1BlackImage = (ImageView) view.findViewById(R.id.boy1_blackimage);
		boy2BlackImage = (ImageView) view.findViewById(R.id.boy2_blackimage);
		boy3BlackImage = (ImageView) view.findViewById(R.id.boy3_blackimage);
		boy4BlackImage = (ImageView) view.findViewById(R.id.boy4_blackimage);
		boy5BlackImage = (ImageView) view.findViewById(R.id.boy5_blackimage);

		babyBigBlackImage = (ImageView) view.findViewById(R.id.baby_bigblackimage);
		baby1BlackImage = (ImageView) view.findViewById(R.id.baby1_blackimage);
		baby2BlackImage = (ImageView) view.findViewById(R.id.baby2_blackimage);
		baby3BlackImage = (ImageView) view.findViewById(R.id.baby3_blackimage);
		baby4BlackImage = (ImageView) view.findViewById(R.id.baby4_blackimage);
		baby5BlackImage = (ImageView) view.findViewById(R.id.baby5_blackimage);

		girlSubmit1 = (ImageView) view.findViewById(R.id.girl_submit1);
		girlSubmit2 = (ImageView) view.findViewById(R.id.girl_submit2);
		girlSubmit3 = (ImageView) view.findViewById(R.id.girl_submit3);
		girlSubmit4 = (ImageView) view.findViewById(R.id.girl_submit4);
		girlSubmit5 = (ImageView) view.findViewById(R.id.girl_submit5);
		girlSubmit6 = (ImageView) view.findViewById(R.id.girl_submit6);
		boySubmit1 = (ImageView) view.findViewById(R.id.boy_submit1);
		boySubmit2 = (ImageView) view.findViewById(R.id.boy_submit2);
		boySubmit3 = (ImageView) view.findViewById(R.id.boy_submit3);
		boySubmit4 = (ImageView) view.findViewById(R.id.boy_submit4);
		boySubmit5 = (ImageView) view.findViewById(R.id.boy_submit5);
		boySubmit6 = (ImageView) view.findViewById(R.id.boy_submit6);
		babySubmit1 = (ImageView) view.findViewById(R.id.baby_submit1);
		babySubmit2 = (ImageView) view.findViewById(R.id.baby_submit2);
		babySubmit3 = (ImageView) view.findViewById(R.id.baby_submit3);
		babySubmit4 = (ImageView) view.findViewById(R.id.baby_submit4);
		babySubmit5 = (ImageView) view.findViewById(R.id.baby_submit5);
		babySubmit6 = (ImageView) view.findViewById(R.id.baby_submit6);
		
		
		girlMore.setOnClickListener(this);
		boyMore.setOnClickListener(this);
		babyMore.setOnClickListener(this);

		girlSubmit1.setOnClickListener(this);
		girlSubmit2.setOnClickListener(this);
		girlSubmit3.setOnClickListener(this);
		girlSubmit4.setOnClickListener(this);
		girlSubmit5.setOnClickListener(this);
		girlSubmit6.setOnClickListener(this);
		boySubmit1.setOnClickListener(this);
		boySubmit2.setOnClickListener(this);
		boySubmit3.setOnClickListener(this);
		boySubmit4.setOnClickListener(this);
		boySubmit5.setOnClickListener(this);
		boySubmit6.setOnClickListener(this);
		babySubmit1.setOnClickListener(this);
		babySubmit2.setOnClickListener(this);
		babySubmit3.setOnClickListener(this);
		babySubmit4.setOnClickListener(this);
		babySubmit5.setOnClickListener(this);
		babySubmit6.setOnClickListener(this);

		// Splits the screen into three columns with a 10-pixel allowance; e.g. a width of 1090
		// gives relayWidth 360, smallImageWidth 72, and bigImageWidth (720 + 10) * 0.2 = 146.
		relayWidth = (CcooApp.mScreenWidth - 10) / 3;
		smallImageWidth = (int) ((relayWidth) * 0.2);
		// The big tile spans two columns plus the gap between them, so its overlay is scaled from
		// that width.
		bigImageWidth = (int) ((relayWidth * 2 + 10) * 0.2);

		// A multiplier of 2 makes the big tile two cell heights tall; every other tile gets one
		// cell height.
		method(girlBigRelay, 2);
		method(girl1Relay, 1);
		method(girl2Relay, 1);
		method(girl3Relay, 1);
		method(girl4Relay, 1);
		method(girl5Relay, 1);

		method(boyBigRelay, 2);
		method(boy1Relay, 1);
		method(boy2Relay, 1);
		method(boy3Relay, 1);
		method(boy4Relay, 1);
		method(boy5Relay, 1);

		method(babyBigRelay, 2);
		method(baby1Relay, 1);
		method(baby2Relay, 1);
		method(baby3Relay, 1);
		method(baby4Relay, 1);
		method(baby5Relay, 1);

		// The dark overlays get 20 percent of their tile's width as height, with a bigger value
		// for the big tile.
		bigMethod(girlBigBlackImage);
		smallMethod(girl1BlackImage);
		smallMethod(girl2BlackImage);
		smallMethod(girl3BlackImage);
		smallMethod(girl4BlackImage);
		smallMethod(girl5BlackImage);

		bigMethod(boyBigBlackImage);
		smallMethod(boy1BlackImage);
		smallMethod(boy2BlackImage);
		smallMethod(boy3BlackImage);
		smallMethod(boy4BlackImage);
		smallMethod(boy5BlackImage);

		bigMethod(babyBigBlackImage);
		smallMethod(baby1BlackImage);
		smallMethod(baby2BlackImage);
		smallMethod(baby3BlackImage);
		smallMethod(baby4BlackImage);
		smallMethod(baby5BlackImage);
		

		roundImage1 = (ImageView) view.findViewById(R.id.round_image1);
		roundImage2 = (ImageView) view.findViewById(R.id.round_image2);
		roundImage3 = (ImageView) view.findViewById(R.id.round_image3);
		roundImage4 = (ImageView) view.findViewById(R.id.round_image4);
		roundImage5 = (ImageView) view.findViewById(R.id.round_image5);
		
		// Collected into an array so the dot logic can index dots by banner page position.
		roundImage = new ImageView[]{roundImage1, roundImage2, roundImage3, roundImage4, roundImage5};
		topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);
		
		viewpagerRelay = (RelativeLayout) view.findViewById(R.id.viewpager_relay);
		params = (LinearLayout.LayoutParams) viewpagerRelay.getLayoutParams();
		// The banner height is a fixed fraction of the screen width, roughly 285 pixels on a
		// 1080-pixel screen after the int cast truncates.
		params.height = (int) ((CcooApp.mScreenWidth) * 0.2638888888888889);
		viewpagerRelay.setLayoutParams(params);
		// Wraps the pager's scrolling so the auto-advance handler can change the animation
		// duration per step.
		scroller = new ViewPagerScrollTools(context);
		scroller.initViewPagerScroll(topViewPager);
	}

	public void initHandler() {
		// isCacheData marks a replay of cached content from onFailure, so onSuccess does not write
		// the same content back into the cache.
		dataHandler = new PostHandler() {
			boolean isCacheData = false;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// The result from JTools.success gates all processing; when it is false
					// nothing is parsed, but the loading panel is still hidden.
					boolean validity = new JTools(context, utils).success(content);
					if (validity) {
						if (!isCacheData) {
							// Keyed by the string form of dbJson, which creatParams fills with the
							// site id and method name when the request is built.
							GirlModel.saveAndUpdate(GirlModel.class, dbJson.toString(), content);
						}
						setListData2(content);
					}
				} catch (Exception e) {
					layoutFail.setVisibility(View.VISIBLE);
				}
				layoutLoad.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				// Falls back to the cache only when no section has data yet. The cached text goes
				// through the same onSuccess path, and the early return keeps the failure panel
				// hidden when cached data exists.
				if (data1.size() <= 0 && data2.size() <= 0 && data3.size() <= 0) {
					GirlModel cacheData = GirlModel.getCacheData(GirlModel.class, dbJson.toString());
					if (cacheData != null) {
						isCacheData = true;
						onSuccess(cacheData.getContent());
						isCacheData = false;
						return;
					}
				}
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.GONE);
			}

		};

		// Mirrors dataHandler for the banner request, keyed by dbAdvJson. Exceptions are
		// swallowed, and the banner container is hidden whenever no pages were built.
		guanggaoHandler = new PostHandler() {
			boolean isCacheData = false;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					boolean validity = new JTools(context, utils).success(content);
					if (validity) {
						if (!isCacheData) {
							GirlModel.saveAndUpdate(GirlModel.class, dbAdvJson, content);
						}
						setGuangGaoData(content);
					}
				} catch (Exception e) {
				}
				if (viewpagerViewData.size() <= 0) {
					viewpagerRelay.setVisibility(View.GONE);
				} else {
					viewpagerRelay.setVisibility(View.VISIBLE);
				}	
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				// Cached banner content is replayed only when no pages exist, so a failed refresh
				// never duplicates pages already shown.
				if (viewpagerViewData.size() <= 0) {
					GirlModel cacheData = GirlModel.getCacheData(GirlModel.class, dbAdvJson);
					if (cacheData != null) {
						isCacheData = true;
						onSuccess(cacheData.getContent());
						isCacheData = false;
					}
				}
				if (viewpagerViewData.size() <= 0) {
					viewpagerRelay.setVisibility(View.GONE);
				} else {
					viewpagerRelay.setVisibility(View.VISIBLE);
				}	
			}
		};
	}

	/**
	 * Besides building the request, this sets dbAdvJson to the method name followed by the
	 * request JSON, which guanggaoHandler uses as its cache key.
	 */
	private String guanggaoCreateParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("btype", 2564);
			object.put("stype", 0);
			object.put("rtype", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		dbAdvJson = "PHSocket_GetDivInfo" + object.toString();
		return Parameter.createnewsParam("PHSocket_GetDivInfo", object);
	}
	
	/**
	 * The starting value is only the method name; guanggaoCreateParams replaces it with the full
	 * key each time a banner request is built.
	 */
	private String dbAdvJson = "PHSocket_GetDivInfo";
	/**
	 * Cache key for cover data. Repeated creatParams calls overwrite the same two keys rather than
	 * adding new ones, so the key is stable for a given site.
	 */
	private JSONObject dbJson = new JSONObject();

	/**
	 * Reads ServerInfo, then the DivBrandInfoList array inside it, and inflates one banner page
	 * per entry, appending to viewpagerViewData. A literal "null" ServerInfo is silently skipped.
	 * A missing key makes get throw, which shows the error toast, as does null or empty input.
	 */
	public void setGuangGaoData(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
					JSONObject object1 = new JSONObject(object.getString("ServerInfo"));
					JSONArray array = new JSONArray(object1.getString("DivBrandInfoList"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.optJSONObject(i);
						// Final so the click listener can capture it; each tap opens the target
						// described by the entry's NId, UrlType, Weburl and Title.
						final MallMainBean bean = new MallMainBean();
						bean.setTitle(jsonObject.get("Title").toString());
						bean.setMemo(jsonObject.get("Memo").toString());
						bean.setPic(jsonObject.get("Pic").toString());
						bean.setUrlType(jsonObject.get("UrlType").toString());
						bean.setWeburl(jsonObject.get("Weburl").toString());
						bean.setNId(jsonObject.get("NId").toString());
						View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);
						ImageView image = (ImageView) view.findViewById(R.id.image);
						// Loads the picture at screen width by the banner height fixed in
						// initView.
						new ImageTools(this, image, jsonObject.get("Pic").toString(), CcooApp.mScreenWidth, params.height, false, null);
						image.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(bean.getNId(), bean.getUrlType(), bean.getWeburl(), bean.getTitle(), context);
							}
						});
						viewpagerViewData.add(view);
					}
					// Tells any existing adapter about the new pages before setTopViewPager
					// replaces it with a fresh one.
					if (topViewPager.getAdapter()  != null) {
						topViewPager.getAdapter().notifyDataSetChanged();
					}
					setTopViewPager();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * Sets the dots, attaches a new adapter and starts the auto-advance timer. With pages, dot i
	 * is shown only if i does not exceed the page count; e.g. 3 pages show dots 1 to 3 and hide 4
	 * and 5. With no pages, only dots 4 and 5 are hidden.
	 */
	public void setTopViewPager() {
		if (viewpagerViewData.size() == 0) {
			for (int i = 1; i <= 5; i++) {
				if (i > 3) {
					roundImage[i - 1].setVisibility(View.GONE);
				}
			}
		} else {
			for (int i = 1; i <= 5; i++) {
				if (i > viewpagerViewData.size()) {
					roundImage[i - 1].setVisibility(View.GONE);
				} else {
					roundImage[i - 1].setVisibility(View.VISIBLE);
				}
			}
		}

		topViewPager.setAdapter(new MyPagerAdapater());
		topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Highlights the dot whose index matches the page; a position beyond 4 highlights
				// none, leaving all five dots in the plain style.
				for (int i = 0; i <= 4; i++) {
					if (i == position) {
						roundImage[i].setImageResource(R.drawable.main_tuan_dian1);
					} else {
						roundImage[i].setImageResource(R.drawable.main_tuan_dian2);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Timer.schedule throws IllegalStateException when the task is already scheduled or the
		// timer is cancelled. A refresh therefore keeps the first 4-second schedule, and after
		// onDestroy the null timer's exception is swallowed too.
		try {
			timer.schedule(task, 0, 4000);
		} catch (Exception e) {
		}
	}
	
	
    /**
     * The Timer thread cannot touch views, so each tick only posts message 0 to handler, which
     * runs on the main thread.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

   Timer timer = new Timer();
   private ViewPagerScrollTools scroller;
    
    // Advances the banner one page per tick, jumping back quickly to the first page after the last.
    Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		
    		try {
				// E.g. with 3 pages and current item 2, the item equals size - 1, so the pager
				// returns to 0 with a 200 ms scroll; otherwise it moves one page on over 1200 ms.
				int currentItem = topViewPager.getCurrentItem();
				if (currentItem == viewpagerViewData.size() - 1) {
					scroller.setScrollDuration(200);
					topViewPager.setCurrentItem(0, true);
				} else {
					scroller.setScrollDuration(1200);
					topViewPager.setCurrentItem(topViewPager.getCurrentItem() + 1, true);
				}
			} catch (Exception e) {
			}
    	} 
    };
    
    
    /**
     * Jumps the pager to the page index carried in msg.what; viewPagerRunnale is the only sender.
     */
    Handler viewpagerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            topViewPager.setCurrentItem(msg.what);
        }
    };
    
	
	// Posts the page sequence 1, 2, 3, 0 repeatedly, one every two seconds.
	class viewPagerRunnale implements Runnable {

		@Override
		public void run() {
			// Starts at page 1 and cycles 1, 2, 3, 0. An interrupted sleep skips both sending and
			// advancing, so the same page is tried on the next pass; the loop never ends.
			int page = 1;
			while (true) {
				try {
					Thread.sleep(2000);
					Message msg = viewpagerHandler.obtainMessage();
					msg.what = page;
					viewpagerHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				switch (page) {
				case 0:
					page = 1;
					break;
				case 1:
					page = 2;
					break;
				case 2:
					page = 3;
					break;
				case 3:
					page = 0;
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Serves the prebuilt views in viewpagerViewData directly. instantiateItem returns the view
	 * itself, which is why isViewFromObject can compare by identity.
	 */
	class MyPagerAdapater extends PagerAdapter {

		@Override
		public int getCount() {
			return viewpagerViewData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewpagerViewData.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, final int position) {
			View view = viewpagerViewData.get(position);
			((ViewPager) container).addView(view);
		
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

	}
	

	/**
	 * Sets the tile height to relayWidth times s; e.g. relayWidth 360 with s = 2 gives 720.
	 */
	public void method(RelativeLayout relay, int s) {
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth * s;
		relay.setLayoutParams(params);
	}

	/**
	 * Gives an overlay the bigImageWidth height; used only for the three big tiles.
	 */
	public void bigMethod(ImageView image) {
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = bigImageWidth;
		image.setLayoutParams(params);
	}

	/**
	 * Gives an overlay the smallImageWidth height; used for the fifteen small tiles.
	 */
	public void smallMethod(ImageView image) {
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = smallImageWidth;
		image.setLayoutParams(params);
	}

	/**
	 * Also refreshes dbJson, the cache key dataHandler uses, so it must be called before the
	 * response arrives; both posts in this class evaluate it while building the request.
	 */
	private String creatParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("method", "PHSocket_GetTCoverInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetTCoverInfo", object);
	}

	/**
	 * Each list sits in an object of the same name whose value is the array. The girl and boy
	 * lists are required: a missing key throws and shows the failure panel. Entries are appended,
	 * relying on updateFm or initTools for fresh lists.
	 */
	private void setListData2(String objectJson) {
		if (objectJson != null && !objectJson.equals("")) {
			try {
				JSONObject json = new JSONObject(objectJson);
				JSONObject object = new JSONObject(json.getString("ServerInfo"));
				JSONObject Object1 = new JSONObject(object.getString("TCoverInfoByGirlList"));
				JSONArray array1 = new JSONArray(Object1.getString("TCoverInfoByGirlList"));

				for (int i = 0; i < array1.length(); i++) {
					JSONObject object1 = array1.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(object1.get("Id").toString());
					bean.setUserID(object1.get("UserID").toString());
					bean.setPhoto(object1.get("Photo").toString());
					bean.setMapName(object1.get("MapName").toString());
					bean.settName(object1.get("tName").toString());
					bean.setNick(object1.get("nick").toString());
					bean.setPositionName(object1.get("positionName").toString());
					data1.add(bean);
				}

				JSONObject Object2 = new JSONObject(object.getString("TCoverInfoByBoyList"));
				JSONArray array2 = new JSONArray(Object2.getString("TCoverInfoByBoyList"));

				for (int i = 0; i < array2.length(); i++) {
					JSONObject object2 = array2.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(object2.get("Id").toString());
					bean.setUserID(object2.get("UserID").toString());
					bean.setPhoto(object2.get("Photo").toString());
					bean.setMapName(object2.get("MapName").toString());
					bean.settName(object2.get("tName").toString());
					bean.setNick(object2.get("nick").toString());
					bean.setPositionName(object2.get("positionName").toString());
					data2.add(bean);
				}

				// The baby list is read with opt calls, so a missing list leaves data3 empty and
				// initImage hides that section instead of failing.
				JSONObject Object3 = object.optJSONObject("TCoverInfoByBaByList");
				if (Object3 != null) {
					JSONArray array3 = Object3.optJSONArray("TCoverInfoByBaByList");
					if (array3 != null) {
						for (int i = 0; i < array3.length(); i++) {
							JSONObject object3 = array3.optJSONObject(i);
							CoverBean bean = new CoverBean();
							bean.setId(object3.get("Id").toString());
							bean.setUserID(object3.get("UserID").toString());
							bean.setPhoto(object3.get("Photo").toString());
							bean.setMapName(object3.get("MapName").toString());
							bean.settName(object3.get("tName").toString());
							bean.setNick(object3.get("nick").toString());
							bean.setPositionName(object3.get("positionName").toString());
							data3.add(bean);
						}
					}
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// Renders into the field view, which holds the fragment's inflated layout.
				initImage(view);
				// Requested only after cover data parsed successfully; guanggaoCreateParams runs
				// first and sets dbAdvJson before guanggaoHandler can read it.
				HttpParamsTool.Post(guanggaoCreateParams(), guanggaoHandler, context);
				
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		} else {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Hides each section whose list is empty. Entry 0 fills the big tile and entries 1 to 5 fill
	 * the small tiles, while later entries match no case. For entry 0, a MapName of "A,B" puts "A"
	 * in the first text and nick plus " B" in the third; without a comma the whole name goes first
	 * and the third shows only the nick.
	 */
	public void initImage(View view) {
		
		if (data1.size() == 0) {
			girl_lay.setVisibility(View.GONE);
		} else {
			girl_lay.setVisibility(View.VISIBLE);
		}
		if (data2.size() == 0) {
			boy_lay.setVisibility(View.GONE);
		} else {
			boy_lay.setVisibility(View.VISIBLE);
		}
		if (data3.size() == 0) {
			baby_lay.setVisibility(View.GONE);
		} else {
			baby_lay.setVisibility(View.VISIBLE);
		}
		girlBigImage = (SimpleDraweeView) view.findViewById(R.id.girl_bigimage);
		girl1Image = (SimpleDraweeView) view.findViewById(R.id.girl1_image);
		girl2Image = (SimpleDraweeView) view.findViewById(R.id.girl2_image);
		girl3Image = (SimpleDraweeView) view.findViewById(R.id.girl3_image);
		girl4Image = (SimpleDraweeView) view.findViewById(R.id.girl4_image);
		girl5Image = (SimpleDraweeView) view.findViewById(R.id.girl5_image);
		boyBigImage = (SimpleDraweeView) view.findViewById(R.id.boy_bigimage);
		boy1Image = (SimpleDraweeView) view.findViewById(R.id.boy1_image);
		boy2Image = (SimpleDraweeView) view.findViewById(R.id.boy2_image);
		boy3Image = (SimpleDraweeView) view.findViewById(R.id.boy3_image);
		boy4Image = (SimpleDraweeView) view.findViewById(R.id.boy4_image);
		boy5Image = (SimpleDraweeView) view.findViewById(R.id.boy5_image);

		babyBigImage = (SimpleDraweeView) view.findViewById(R.id.baby_bigimage);
		baby1Image = (SimpleDraweeView) view.findViewById(R.id.baby1_image);
		baby2Image = (SimpleDraweeView) view.findViewById(R.id.baby2_image);
		baby3Image = (SimpleDraweeView) view.findViewById(R.id.baby3_image);
		baby4Image = (SimpleDraweeView) view.findViewById(R.id.baby4_image);
		baby5Image = (SimpleDraweeView) view.findViewById(R.id.baby5_image);

		TextView girlBigText1 = (TextView) view.findViewById(R.id.girl_bigtext1);
		TextView girlBigText2 = (TextView) view.findViewById(R.id.girl_bigtext2);
		TextView girlBigText3 = (TextView) view.findViewById(R.id.girl_bigtext3);
		TextView girl1Text = (TextView) view.findViewById(R.id.girl1_text);
		TextView girl2Text = (TextView) view.findViewById(R.id.girl2_text);
		TextView girl3Text = (TextView) view.findViewById(R.id.girl3_text);
		TextView girl4Text = (TextView) view.findViewById(R.id.girl4_text);
		TextView girl5Text = (TextView) view.findViewById(R.id.girl5_text);

		TextView boyBigText1 = (TextView) view.findViewById(R.id.boy_bigtext1);
		TextView boyBigText2 = (TextView) view.findViewById(R.id.boy_bigtext2);
		TextView boyBigText3 = (TextView) view.findViewById(R.id.boy_bigtext3);
		TextView boy1Text = (TextView) view.findViewById(R.id.boy1_text);
		TextView boy2Text = (TextView) view.findViewById(R.id.boy2_text);
		TextView boy3Text = (TextView) view.findViewById(R.id.boy3_text);
		TextView boy4Text = (TextView) view.findViewById(R.id.boy4_text);
		TextView boy5Text = (TextView) view.findViewById(R.id.boy5_text);

		TextView babyBigText1 = (TextView) view.findViewById(R.id.baby_bigtext1);
		TextView babyBigText2 = (TextView) view.findViewById(R.id.baby_bigtext2);
		TextView babyBigText3 = (TextView) view.findViewById(R.id.baby_bigtext3);
		TextView baby1Text = (TextView) view.findViewById(R.id.baby1_text);
		TextView baby2Text = (TextView) view.findViewById(R.id.baby2_text);
		TextView baby3Text = (TextView) view.findViewById(R.id.baby3_text);
		TextView baby4Text = (TextView) view.findViewById(R.id.baby4_text);
		TextView baby5Text = (TextView) view.findViewById(R.id.baby5_text);

		for (int i = 0; i < data1.size(); i++) {
			switch (i) {
			case 0:
				ImageLoaderTools.display(data1.get(0).getPhoto(), girlBigImage);
				girlBigText1.setText(data1.get(0).getMapName().split(",")[0]);
				if (data1.get(0).getMapName().contains(",")) {
					girlBigText3.setText(data1.get(0).getNick() + " " + data1.get(0).getMapName().split(",")[1]);
				} else {
					girlBigText3.setText(data1.get(0).getNick());
				}
				break;
			case 1:
				ImageLoaderTools.display(data1.get(1).getPhoto(), girl1Image);
				girl1Text.setText(data1.get(1).gettName());
				break;
			case 2:
				ImageLoaderTools.display(data1.get(2).getPhoto(), girl2Image);
				girl2Text.setText(data1.get(2).gettName());
				break;
			case 3:
				ImageLoaderTools.display(data1.get(3).getPhoto(), girl3Image);
				girl3Text.setText(data1.get(3).gettName());
				break;
			case 4:
				ImageLoaderTools.display(data1.get(4).getPhoto(), girl4Image);
				girl4Text.setText(data1.get(4).gettName());
				break;
			case 5:
				ImageLoaderTools.display(data1.get(5).getPhoto(), girl5Image);
				girl5Text.setText(data1.get(5).gettName());
				break;
			default:
				break;
			}
		}

		for (int i = 0; i < data2.size(); i++) {
			switch (i) {
			case 0:
				ImageLoaderTools.display(data2.get(0).getPhoto(), boyBigImage);
				boyBigText1.setText(data2.get(0).getMapName().split(",")[0]);
				if (data2.get(0).getMapName().contains(",")) {
					boyBigText3.setText(data2.get(0).getNick() + " " + data2.get(0).getMapName().split(",")[1]);
				} else {
					boyBigText3.setText(data2.get(0).getNick());
				}
				break;
			case 1:
				ImageLoaderTools.display(data2.get(1).getPhoto(), boy1Image);
				boy1Text.setText(data2.get(1).gettName());
				break;
			case 2:
				ImageLoaderTools.display(data2.get(2).getPhoto(), boy2Image);
				boy2Text.setText(data2.get(2).gettName());
				break;
			case 3:
				ImageLoaderTools.display(data2.get(3).getPhoto(), boy3Image);
				boy3Text.setText(data2.get(3).gettName());
				break;
			case 4:
				ImageLoaderTools.display(data2.get(4).getPhoto(), boy4Image);
				boy4Text.setText(data2.get(4).gettName());
				break;
			case 5:
				ImageLoaderTools.display(data2.get(5).getPhoto(), boy5Image);
				boy5Text.setText(data2.get(5).gettName());
				break;

			default:
				break;
			}
		}

		for (int i = 0; i < data3.size(); i++) {
			switch (i) {
			case 0:
				ImageLoaderTools.display(data3.get(0).getPhoto(), babyBigImage);
				babyBigText1.setText(data3.get(0).getMapName().split(",")[0]);
				if (data3.get(0).getMapName().contains(",")) {
					babyBigText3.setText(data3.get(0).getNick() + " " + data3.get(0).getMapName().split(",")[1]);
				} else {
					babyBigText3.setText(data3.get(0).getNick());
				}
				break;
			case 1:
				ImageLoaderTools.display(data3.get(1).getPhoto(), baby1Image);
				baby1Text.setText(data3.get(1).gettName());
				break;
			case 2:
				ImageLoaderTools.display(data3.get(2).getPhoto(), baby2Image);
				baby2Text.setText(data3.get(2).gettName());
				break;
			case 3:
				ImageLoaderTools.display(data3.get(3).getPhoto(), baby3Image);
				baby3Text.setText(data3.get(3).gettName());
				break;
			case 4:
				ImageLoaderTools.display(data3.get(4).getPhoto(), baby4Image);
				baby4Text.setText(data3.get(4).gettName());
				break;
			case 5:
				ImageLoaderTools.display(data3.get(5).getPhoto(), baby5Image);
				baby5Text.setText(data3.get(5).gettName());
			default:
				break;
			}
		}

		scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Routes by view id. The submit images and the "more" text of a section all open the same list
	 * activity, and unknown ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.girl_submit1:
		case R.id.girl_submit2:
		case R.id.girl_submit3:
		case R.id.girl_submit4:
		case R.id.girl_submit5:
		case R.id.girl_submit6:
		case R.id.girl_more:
			startActivity(new Intent(getActivity(), CoverListMainActivity.class));
			break;

		case R.id.boy_submit1:
		case R.id.boy_submit2:
		case R.id.boy_submit3:
		case R.id.boy_submit4:
		case R.id.boy_submit5:
		case R.id.boy_submit6:
		case R.id.boy_more:
			startActivity(new Intent(getActivity(), ManCoverListMainActivity.class));
			break;

		case R.id.baby_submit1:
		case R.id.baby_submit2:
		case R.id.baby_submit3:
		case R.id.baby_submit4:
		case R.id.baby_submit5:
		case R.id.baby_submit6:
		case R.id.baby_more:
			startActivity(new Intent(getActivity(), BabyListMainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels the timer and task and drops pending messages, so no page change reaches the pager
	 * after destruction. The nulled timer makes any later scheduling attempt fail inside
	 * setTopViewPager's catch.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Scrolls the content to the top without reloading any data.
	 */
	@Override
	public void autoRefresh() {
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	
}
