/*
 * Builds a scrolling local-life page inside a pager fragment. One server call returns a JSON
 * block; setListData parses it into per-section bean lists, and setView turns those lists into the
 * zhaopin, fangchan, category grid, shop, hunqing, car, jiaju and phone-directory sections. The
 * root view is inflated once and kept across onCreateView calls, while updateFm resets the lists
 * and appended rows and requests again. A response that passes the success check is cached under a
 * key built in listCreateParams, and a network failure falls back to that cache. A three-part
 * switch string from the response decides whether the upper, middle and lower parts show, and two
 * ViewPagers share one adapter class whose pages are grids of 8 or 12 cells.
 */
package com.zalteno.ccoocity.ui.life;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyGridView1;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the magnifier icon and the three more-title links, and all of
 * them go through the view-id switch in onClick.
 */
public class NewLifeFragment2 extends MyPageFragment implements
		OnClickListener, HomePressRefresh {

	/**
	 * The kept root view: once it is non-null, later onCreateView calls skip inflation and all
	 * initialisation.
	 */
	private View view;
	private Context context;
	private PublicUtils utils;
	private LayoutInflater inflater;

	/**
	 * Comma-separated switches for the upper, middle and lower parts. Each parsed response
	 * replaces them with its ShowChannel value, and setView shows a part only when its entry is
	 * exactly "1".
	 */
	private String open = "1,1,1";// 开关参数
	/**
	 * Cache key of the current request. Every listCreateParams call rewrites it, and both handler
	 * callbacks read it to save or load cached content.
	 */
	private String param = "";

	private ViewStub closeModVs;// 关闭模式插入Vs
	private RelativeLayout viewpager1_relay;// topViewPager父容器
	private EditText edit;// 搜索框
	private ImageView fangdajingImage;// 搜索框图标
	private ViewPager topViewPager;// 顶部ViewPager
	private ImageView yuan1, yuan2, yuan3;// 指向圆点
	private ImageView[] topRoundImage;// 指向圆点
	/**
	 * Cells per page of the top grid pager. The page count, dot count, grid cell count and
	 * cell-to-item index all derive from it, while the bottom pager uses a fixed 12.
	 */
	private int topViewPagerPageCount = 8;// 每页8个
	private ViewPager bottomViewPager;// 底部ViewPager
	private ImageView phoneYuan1, phoneYuan2, phoneYuan3;// 指向圆点
	private ImageView[] bottomRoundImage;// 指向圆点
	private LinearLayout failLay;// 加载失败
	private LinearLayout loadLay;// 加载视图
	private ScrollView scrollView;// ScrollView
	/**
	 * Set only in onCreateView when a DefendBean is returned; while it is true, updateFm clears
	 * the page but sends no request.
	 */
	private boolean isCloseMod = false;// 是否关闭模式
	// 招聘相关
	private LifeBean zhaopinBean;// 招聘Bean
	private ArrayList<LifeBean> zhaopinData;// 中间招聘数据
	private ArrayList<LifeBean> zhaopinListData;// 底部招聘List数据
	// 房产相关
	private LifeBean fangchanBean;// 房产大Bean
	private ArrayList<LifeBean> fangchanData;// 中间房产数据
	/**
	 * Entries behind the two fixed housing cards; setView shows at most the first two.
	 */
	private ArrayList<LifeBean> fangchanGvData;// 底部房产Gv数据
	private ArrayList<LifeBean> fangchanListData;// 底部房产List数据
	// 分类生活
	private ArrayList<LifeBean> topGvData;// 分类生活
	// 市场周边
	private ArrayList<LifeBean> shopData;// 市场周边
	// 婚趣汽车
	private ArrayList<LifeBean> hunqingListData;// 婚趣
	private ArrayList<LifeBean> carListData;// 汽车
	// 家居装修
	private ArrayList<LifeBean> jiajuGvData;// 家居Gv
	// 同城生活
	private ArrayList<LifeBean> bottomGvData;// 同城生活
	// 推荐
	private ArrayList<LifeBean> tuijianListData;// 推荐数据

	/**
	 * Both adapters are recreated on each render by setTopViewPager and setBottomViewPager;
	 * updateFm only notifies them, and its null checks cover the case where no render has happened
	 * yet.
	 */
	private MyPagerAdapater topPagerAdapter;
	private MyPagerAdapater bottomPagerAdapter;

	/**
	 * Built once in initHandler and reused for every request, including retries from the fail
	 * layout and updateFm reloads.
	 */
	private PostHandler listHandler;
	// 更多
	private String[] more = new String[] { "", "", "", "", "", "" };

	// ......................招聘相关控件开始......................
	// 包含所有
	private LinearLayout classLifeLay;
	/**
	 * setView appends rows to zhaopin_list_lay, house_list_lay, hunqing_list_lay and car_list_lay
	 * without emptying them first, so earlier rows stay until updateFm removes them.
	 */
	private LinearLayout zhaopin_list_lay;
	// ......................招聘相关控件结束......................
	// ......................房产相关控件开始......................
	private LinearLayout houses_lay;
	private RelativeLayout houses_layout1;
	private RelativeLayout houses_relay1;
	private RelativeLayout houses_relays1;
	private SimpleDraweeView houses_image1;
	private SimpleDraweeView houses_images1;
	private TextView houses_title1;
	private TextView houses_name1;
	private TextView houses_price1;
	private TextView houses_price2;
	private TextView houses_titles1;
	private TextView houses_names1;
	private TextView houses_prices1;
	private TextView houses_prices2;
	private LinearLayout house_list_lay;// 房产List
	// ......................房产相关控件结束......................
	// ......................同城生活与家居标签控件开始......................
	private LinearLayout cityLay;
	/**
	 * Tag rows for the two jiaju cards, each filled with at most two labels.
	 */
	private LinearLayout layouts1, layouts2;
	// ......................同城生活与家居标签控件结束......................
	// ......................市场周边相关控件开始......................
	private LinearLayout shopLay;// 市场List
	private LinearLayout shop_lay;
	private LinearLayout shop_layout1;
	private LinearLayout shop_layout2;
	private LinearLayout shop_layout3;
	private TextView shop_title1;
	private TextView shop_content1;
	private TextView shop_title2;
	private TextView shop_content2;
	private TextView shop_title3;
	private TextView shop_content3;
	// ......................市场周边相关控件结束......................
	// ......................婚趣汽车相关控件开始......................
	private LinearLayout hunqing_layout1;
	private LinearLayout hunqing_list_lay;
	private LinearLayout car_layout1;
	private LinearLayout car_list_lay;
	// ......................婚趣汽车相关控件结束......................
	// ......................家居装修相关控件开始......................
	private LinearLayout jiaju_layout1;
	private RelativeLayout jiaju_lay1, jiaju_lays1;
	private SimpleDraweeView jiaju_image1, jiaju_images1;
	private TextView jiaju_title1, jiaju_titles1;
	private TextView jiaju_name1, jiaju_names1;
	private TextView jiaju_price1, jiaju_prices1;
	private TextView jiaju_price2, jiaju_prices2;
	// ......................家居装修相关控件结束......................

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires the view; later calls return the same view with
		// its data and listeners intact. Order matters: initTools sets the context and inflater
		// the rest uses, initData creates the lists the handler fills, and initHandler must run
		// before the first Post hands listHandler over.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.new_life_layout2, null);
			initTools();
			initData();
			initView(view);
			initHandler();
			// A non-null bean from getDefendBean(6) switches the page into close mode: no request
			// is sent and initCloseMod fills the stub instead.
			DefendBean bean = CcooApp.getDefendBean(6);
			if (bean == null) {
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			} else {
				isCloseMod = true;
				PublicUtils.initCloseMod(closeModVs, bean);
			}

		} else {
			// view已经初始化
			ViewGroup parent = (ViewGroup) view.getParent();
			// The kept view may still sit in the container of an earlier onCreateView, and Android
			// refuses to add a view that already has a parent, so it is detached first.
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Resets the page for a fresh load. The appended row containers are emptied because setView
	 * only adds to them, and initData swaps in new empty lists. The pager adapters read the
	 * fragment's list fields directly, so notifying them after initData makes them report zero
	 * pages until the next render. In close mode the method stops before the request.
	 */
	@Override
	public void updateFm() {
		// 刷新,更新数据,更新view
		loadLay.setVisibility(View.VISIBLE);
		failLay.setVisibility(View.GONE);
		zhaopin_list_lay.removeAllViews();
		house_list_lay.removeAllViews();
		hunqing_list_lay.removeAllViews();
		car_list_lay.removeAllViews();
		layouts1.removeAllViews();
		layouts2.removeAllViews();
		initData();
		if (topPagerAdapter != null) {
			topPagerAdapter.notifyDataSetChanged();
		}
		if (bottomPagerAdapter != null) {
			bottomPagerAdapter.notifyDataSetChanged();
		}
		if (isCloseMod) {
			return;
		}
		HttpParamsTool.Post(listCreateParams(), listHandler, context);
	}

	/**
	 * Must run before the others: the context, the PublicUtils instance and the inflater set here
	 * are used by the initView listeners, the handler and setView.
	 */
	public void initTools() {
		context = getActivity();
		utils = new PublicUtils((FragmentActivity) context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces every list and both channel beans with new objects instead of clearing them;
	 * adapters and listeners read these fields when they run, so after this call they see the new,
	 * empty ones.
	 */
	public void initData() {
		zhaopinBean = new LifeBean();
		fangchanBean = new LifeBean();
		zhaopinData = new ArrayList<LifeBean>();
		zhaopinListData = new ArrayList<LifeBean>();
		fangchanData = new ArrayList<LifeBean>();
		fangchanGvData = new ArrayList<LifeBean>();
		fangchanListData = new ArrayList<LifeBean>();
		topGvData = new ArrayList<LifeBean>();
		shopData = new ArrayList<LifeBean>();
		hunqingListData = new ArrayList<LifeBean>();
		carListData = new ArrayList<LifeBean>();
		jiajuGvData = new ArrayList<LifeBean>();
		bottomGvData = new ArrayList<LifeBean>();
		tuijianListData = new ArrayList<LifeBean>();
	}

	/**
	 * Binds widget fields from the kept root view and sets the listeners that do not depend on
	 * data; listeners that do depend on parsed data are attached later in setView.
	 */
	public void initView(View view) {
		closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		loadLay = (LinearLayout) view.findViewById(R.id.layout_load);
		failLay = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Tapping the fail layout retries the same request: it switches back to the loading state
		// and builds a fresh parameter set, which also rewrites the cache key.
		failLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadLay.setVisibility(View.VISIBLE);
				failLay.setVisibility(View.GONE);
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			}
		});
		classLifeLay = (LinearLayout) view.findViewById(R.id.class_life_lay);
		shopLay = (LinearLayout) view.findViewById(R.id.shop_lay);
		cityLay = (LinearLayout) view.findViewById(R.id.city_lay);
		// 招聘控件
		zhaopin_list_lay = (LinearLayout) view
				.findViewById(R.id.zhaopin_list_lay);
		// 房屋控件
		houses_lay = (LinearLayout) view.findViewById(R.id.houses_lay);
		houses_layout1 = (RelativeLayout) view
				.findViewById(R.id.houses_layout1);
		houses_relay1 = (RelativeLayout) view.findViewById(R.id.houses_relay1);
		houses_relays1 = (RelativeLayout) view.findViewById(R.id.houses_relays1);
		houses_image1 = (SimpleDraweeView) view
				.findViewById(R.id.houses_image1);
		houses_images1 = (SimpleDraweeView) view
				.findViewById(R.id.houses_images1);
		houses_title1 = (TextView) view.findViewById(R.id.houses_title1);
		houses_name1 = (TextView) view.findViewById(R.id.houses_name1);
		houses_price1 = (TextView) view.findViewById(R.id.houses_price1);
		houses_price2 = (TextView) view.findViewById(R.id.houses_price2);
		houses_titles1 = (TextView) view.findViewById(R.id.houses_titles1);
		houses_names1 = (TextView) view.findViewById(R.id.houses_names1);
		houses_prices1 = (TextView) view.findViewById(R.id.houses_prices1);
		houses_prices2 = (TextView) view.findViewById(R.id.houses_prices2);
		// 房产List控件
		house_list_lay = (LinearLayout) view.findViewById(R.id.house_list_lay);
		// 顶部ViewPager控件
		viewpager1_relay = (RelativeLayout) view
				.findViewById(R.id.viewpager1_relay);
		topViewPager = (ViewPager) view.findViewById(R.id.viewpager1);
		yuan1 = (ImageView) view.findViewById(R.id.yuan1);
		yuan2 = (ImageView) view.findViewById(R.id.yuan2);
		yuan3 = (ImageView) view.findViewById(R.id.yuan3);
		topRoundImage = new ImageView[] { yuan1, yuan2, yuan3 };
		// 市场周边控件
		shop_lay = (LinearLayout) view.findViewById(R.id.shop_lay);
		shop_layout1 = (LinearLayout) view.findViewById(R.id.shop_layout1);
		shop_layout2 = (LinearLayout) view.findViewById(R.id.shop_layout2);
		shop_layout3 = (LinearLayout) view.findViewById(R.id.shop_layout3);
		shop_title1 = (TextView) view.findViewById(R.id.shop_title1);
		shop_content1 = (TextView) view.findViewById(R.id.shop_content1);
		shop_title2 = (TextView) view.findViewById(R.id.shop_title2);
		shop_content2 = (TextView) view.findViewById(R.id.shop_content2);
		shop_title3 = (TextView) view.findViewById(R.id.shop_title3);
		shop_content3 = (TextView) view.findViewById(R.id.shop_content3);
		// 婚趣汽车控件
		hunqing_layout1 = (LinearLayout) view
				.findViewById(R.id.hunqing_layout1);
		hunqing_list_lay = (LinearLayout) view
				.findViewById(R.id.hunqing_list_lay);
		car_layout1 = (LinearLayout) view.findViewById(R.id.car_layout1);
		car_list_lay = (LinearLayout) view.findViewById(R.id.car_list_lay);
		// 家居标签控件
		layouts1 = (LinearLayout) view.findViewById(R.id.layouts1);
		layouts2 = (LinearLayout) view.findViewById(R.id.layouts2);
		// 家居装修控件
		jiaju_layout1 = (LinearLayout) view.findViewById(R.id.jiaju_layout1);
		jiaju_lay1 = (RelativeLayout) view.findViewById(R.id.jiaju_lay1);
		jiaju_lays1 = (RelativeLayout) view.findViewById(R.id.jiaju_lays1);
		jiaju_image1 = (SimpleDraweeView) view.findViewById(R.id.jiaju_image1);
		jiaju_images1 = (SimpleDraweeView) view
				.findViewById(R.id.jiaju_images1);
		jiaju_title1 = (TextView) view.findViewById(R.id.jiaju_title1);
		jiaju_name1 = (TextView) view.findViewById(R.id.jiaju_name1);
		jiaju_price1 = (TextView) view.findViewById(R.id.jiaju_price1);
		jiaju_price2 = (TextView) view.findViewById(R.id.jiaju_price2);
		jiaju_titles1 = (TextView) view.findViewById(R.id.jiaju_titles1);
		jiaju_names1 = (TextView) view.findViewById(R.id.jiaju_names1);
		jiaju_prices1 = (TextView) view.findViewById(R.id.jiaju_prices1);
		jiaju_prices2 = (TextView) view.findViewById(R.id.jiaju_prices2);
		// 顶部搜索框
		edit = (EditText) view.findViewById(R.id.edit);
		// Handles both the IME send action and an Enter key event coming from the search box.
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean done = false;
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// done becomes true for any matching event, including the Enter key-down, so
					// the key-down is consumed even though only the key-up or a bare IME action
					// starts a search.
					done = true;
					// 软键盘动作没有KeyEvent，按键只在抬起时处理
					if (event == null
							|| event.getAction() == KeyEvent.ACTION_UP) {
						// A blank or whitespace-only query is refused with a toast. Otherwise the
						// trimmed text, encoded, is appended to the search path.
						if (edit.getText().toString().trim().equals("")) {
							CustomToast.showToast(context, "搜索内容不能为空");
						} else {
							PageTurnUtils.turnUrl(context,
									"/tel/tellist.aspx?keyword="
											+ Uri.encode(edit.getText().toString()
													.trim()), "");
						}
					}
				}
				return done;
			}
		});
		// The magnifier icon runs the same empty check and search as the keyboard path, but
		// through onClick.
		fangdajingImage = (ImageView) view.findViewById(R.id.fangdajing);
		fangdajingImage.setOnClickListener(this);

		// 底部号码大全ViewPager控件
		bottomViewPager = (ViewPager) view.findViewById(R.id.phone_viewpager);
		phoneYuan1 = (ImageView) view.findViewById(R.id.phone_yuan1);
		phoneYuan2 = (ImageView) view.findViewById(R.id.phone_yuan2);
		phoneYuan3 = (ImageView) view.findViewById(R.id.phone_yuan3);
		bottomRoundImage = new ImageView[] { phoneYuan1, phoneYuan2, phoneYuan3 };

	}

	/**
	 * Each path through both callbacks ends in setListData or failLay, so the loading layout is
	 * replaced either by content or by the fail layout.
	 */
	public void initHandler() {
		listHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				// 缓存数据
				super.onSuccess(content);
				// Only a response that passes the success check is stored under the current param
				// key. A later network failure replays whatever was stored last, and that content
				// is checked again before use.
				if (new JTools(context, utils).success(content)) {
					HomeModel.saveAndUpdate(HomeModel.class, param, content);
					setListData(content);
				} else {
					failLay();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// 读取缓存数据
				utils.showConnectFail(error);
				// param still holds the key from the listCreateParams call that built this
				// request, so the lookup matches the key onSuccess saves under.
				HomeModel model = HomeModel.getCacheData(HomeModel.class, param);
				if (model != null) {
					if (new JTools(context, utils).success(model.getContent())) {
						setListData(model.getContent());
					} else {
						failLay();
					}
				} else {
					failLay();
				}
			}

		};

	}

	// ..................................首页参数..................................
	public String listCreateParams() {
		// The request body carries only the city site id; if putting it fails, the exception is
		// printed and the request is still built from whatever the object holds.
		JSONObject param1 = new JSONObject();
		try {
			param1.put("siteID", PublicUtils.getCityId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String s = Parameter.createnewsParam(
				"PHSocket_GetNewPostLiveInfoTwo", param1);
		// The cache key is the method name followed by the JSON text of the body, so different
		// city ids give separate cache entries.
		param = "PHSocket_GetNewPostLiveInfoTwo" + param1.toString();
		return s;
	}

	// ..................................首页数据..................................
	public void setListData(String d) {
		// Null or empty content shows an error toast and ends in the fail layout; the loading
		// layout made visible first is hidden again by failLay.
		if (d == null || d.equals("")) {
			CustomToast.showToastError2(context);
			loadLay.setVisibility(View.VISIBLE);
			failLay.setVisibility(View.GONE);
			failLay();
			return;
		}
		// A missing key, wrong type or malformed JSON anywhere below throws into the catch, which
		// shows the fail layout without rendering; lists cleared before the throw keep whatever
		// was added up to that point.
		try {
			JSONObject json = new JSONObject(d);
			// A ServerInfo value whose text is "null" skips parsing, yet successLay and setView
			// still run with the lists as they already are.
			if (json.get("ServerInfo") != null
					&& !json.getString("ServerInfo").equals("null")) {
				JSONObject json1 = new JSONObject(json.getString("ServerInfo"));
				// 开关控制
				JSONObject job4 = new JSONObject(json1.getString("ShowChannel"));
				// The switches are nested twice: an object under ShowChannel whose own ShowChannel
				// string holds them, for example "1,0,1".
				open = job4.getString("ShowChannel");
				// 所有数据先清空
				zhaopinData.clear();
				// Clearing before parsing keeps a second response from appending to the rows of
				// the first.
				zhaopinListData.clear();
				fangchanData.clear();
				fangchanGvData.clear();
				fangchanListData.clear();
				topGvData.clear();
				shopData.clear();
				hunqingListData.clear();
				carListData.clear();
				jiajuGvData.clear();
				bottomGvData.clear();
				tuijianListData.clear();

				// 获取招聘数据
				JSONObject job = new JSONObject(json1.getString("GetPostWorkList"));
				// Each section follows one shape: its value in json1 is read with getString and
				// parsed again into an object whose string fields hold the section's arrays, plus
				// block flags such as Count and IsOpen.
				JSONArray array = null;
				array = new JSONArray(job.getString("GetPostWorkList"));
				// Every entry is written into the single zhaopinBean, so after the loop it holds
				// the values of the last entry; Count and IsOpen come from the enclosing object,
				// and none of these setters runs if the array is empty.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					// A JSON null arrives as the text "null" here, because JSONObject.NULL prints
					// that way through toString.
					zhaopinBean.setId(object.get("Id").toString());
					zhaopinBean.setChannelName(object.get("ChannelName")
							.toString());
					zhaopinBean.setChannelImg(object.get("ChannelImg")
							.toString());
					zhaopinBean.setChannelType(object.get("ChannelType")
							.toString());
					zhaopinBean
							.setChannelUrl(object.get("ChannelUrl").toString());
					zhaopinBean.setMemo(object.get("Memo").toString());
					zhaopinBean.setNavId(object.get("NavId").toString());
					zhaopinBean.setCount(job.get("Count").toString());
					zhaopinBean.setIsOpen(job.get("IsOpen").toString());
				}
				// Cards for the two-per-row grid that setView builds above the job list.
				array = new JSONArray(job.getString("WorkLiveList"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setName(object.get("Name").toString());
					bean.setMemo(object.get("Memo").toString());
					bean.setPic(object.get("Pic").toString());
					bean.setUrl(object.get("Url").toString());
					bean.setNavId(object.get("NavId").toString());
					zhaopinData.add(bean);
				}
				// Rows for the job list under the grid; IsMQ picks the route when a row is tapped.
				array = new JSONArray(job.getString("GetJobList"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setJobID(object.get("JobID").toString());
					bean.setTitle(object.get("Title").toString());
					bean.setZomeName(object.get("ZomeName").toString());
					bean.setCompName(object.get("CompName").toString());
					bean.setIsMQ(object.get("IsMQ").toString());
					bean.setIsTJ(object.get("IsTJ").toString());
					bean.setSalary(object.get("Salary").toString());
					bean.setEditTime(object.get("EditTime").toString());
					bean.setPosition(object.get("Position").toString());
					bean.setDescription(object.get("Description").toString());
					zhaopinListData.add(bean);
				}

				// 获取房产数据
				JSONObject job2 = new JSONObject(json1.getString("GetPostHouseList"));
				// The housing block mirrors the job block: one shared channel bean filled from the
				// last entry, grid cards, two fixed-card entries and list rows.
				JSONArray array2 = null;
				array2 = new JSONArray(job2.getString("GetPostHouseList"));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject object2 = array2.optJSONObject(i);
					fangchanBean.setId(object2.get("Id").toString());
					fangchanBean.setChannelName(object2.get("ChannelName")
							.toString());
					fangchanBean.setChannelImg(object2.get("ChannelImg")
							.toString());
					fangchanBean.setChannelType(object2.get("ChannelType")
							.toString());
					fangchanBean.setChannelUrl(object2.get("ChannelUrl")
							.toString());
					fangchanBean.setMemo(object2.get("Memo").toString());
					fangchanBean.setNavId(object2.get("NavId").toString());
					fangchanBean.setCount(job2.get("Count").toString());
					fangchanBean.setIsOpen(job2.get("IsOpen").toString());
				}
				array2 = new JSONArray(job2.getString("HouseLiveList"));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject object = array2.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setName(object.get("Name").toString());
					bean.setMemo(object.get("Memo").toString());
					bean.setPic(object.get("Pic").toString());
					bean.setUrl(object.get("Url").toString());
					bean.setNavId(object.get("NavId").toString());
					fangchanData.add(bean);
				}
				// Only the first two of these entries reach the screen, in the two fixed housing
				// cards.
				array2 = new JSONArray(
						job2.getString("GetPostChushouBySiteIdList"));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject object = array2.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("id").toString());
					bean.setAreazone(object.get("areazone").toString());
					bean.setAddress(object.get("address").toString());
					bean.setPic(object.get("Pic").toString());
					bean.setTel(object.get("Tel").toString());
					bean.setPrice(object.get("Price").toString());
					bean.setCategoryLabels(object.get("CategoryLabels")
							.toString());
					bean.setState(object.get("State").toString());
					bean.setLinkUrl(object.get("LinkUrl").toString());
					fangchanGvData.add(bean);
				}
				// Type later decides the tap route in setView: "2" versus any other value.
				array2 = new JSONArray(job2.getString("GetHomeChuZuInfoList"));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject object = array2.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("ID").toString());
					bean.setTitle(object.get("Title").toString());
					bean.setCommunity(object.get("Community").toString());
					bean.setPrice(object.get("Price").toString());
					bean.setImage(object.get("Image").toString());
					bean.setPType(object.get("PType").toString());
					bean.setType(object.get("Type").toString());
					bean.setTime(object.get("Time").toString());
					bean.setDescription(object.get("Description").toString());
					fangchanListData.add(bean);
				}

				// 获取分类生活数据
				JSONObject job3 = new JSONObject(json1.getString("GetPostList"));
				// Each entry becomes one cell of the paged top grid; the list size sets the grid
				// height, the page count and the dot count.
				JSONArray array3 = null;
				array3 = new JSONArray(job3.getString("GetPostList"));
				for (int i = 0; i < array3.length(); i++) {
					JSONObject object = array3.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("Id").toString());
					bean.setChannelName(object.get("ChannelName").toString());
					bean.setChannelImg(object.get("ChannelImg").toString());
					bean.setChannelType(object.get("ChannelType").toString());
					bean.setChannelUrl(object.get("ChannelUrl").toString());
					bean.setNavId(object.get("NavId").toString());
					topGvData.add(bean);
				}

				// 获取市场周边数据
				JSONObject job5 = new JSONObject(json1.getString("GetCmgList"));
				// Only the first three entries are used, one for each of the fixed shop slots.
				JSONArray array5 = new JSONArray(job5.getString("GetCmgList"));
				for (int i = 0; i < array5.length(); i++) {
					JSONObject object = array5.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("Id").toString());
					bean.setChannelName(object.get("ChannelName").toString());
					bean.setChannelImg(object.get("ChannelImg").toString());
					bean.setChannelType(object.get("ChannelType").toString());
					bean.setChannelUrl(object.get("ChannelUrl").toString());
					bean.setMemo(object.get("Memo").toString());
					bean.setNavId(object.get("NavId").toString());
					shopData.add(bean);
				}

				// 获取婚趣汽车数据
				JSONObject job6 = new JSONObject(json1.getString("GetTaoWedBrandInfoBySiteIdList"));
				// IsOpen is copied from the block into every entry, and setView checks only entry
				// 0's copy to decide whether the whole list shows.
				JSONArray array6 = new JSONArray(
						job6.getString("GetTaoWedBrandInfoBySiteIdList"));
				for (int i = 0; i < array6.length(); i++) {
					JSONObject object = array6.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("Id").toString());
					bean.setTitle(object.get("Title").toString());
					bean.setComp_name(object.get("comp_name").toString());
					bean.setSPrice(object.get("SPrice").toString());
					bean.setImage(object.get("Image").toString());
					// The entry's LinkUrl is stored with setNavId while Url is kept separately;
					// taps in this list open Url through turnUrl.
					bean.setNavId(object.get("LinkUrl").toString());
					bean.setUrl(object.get("Url").toString());
					bean.setIsOpen(job6.get("IsOpen").toString());
					hunqingListData.add(bean);
				}
				// The block-level NavId and Url feed the more links in onClick: slots 0 and 1
				// here, 2 and 3 for the car block, and 4 and 5 for the jiaju block.
				more[0] = job6.getString("NavId");
				more[1] = job6.getString("Url");
				JSONObject job7 = new JSONObject(json1.getString("GetTaoCurInfoBySiteIdList"));
				JSONArray array7 = new JSONArray(
						job7.getString("GetTaoCurInfoBySiteIdList"));
				for (int i = 0; i < array7.length(); i++) {
					JSONObject object = array7.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("Id").toString());
					bean.setTitle(object.get("Title").toString());
					bean.setComp_name(object.get("comp_name").toString());
					bean.setSPrice(object.get("SPrice").toString());
					bean.setImage(object.get("Image").toString());
					// Car entries also keep LinkUrl as their nav id, and car taps route through
					// turnPage with it.
					bean.setNavId(object.get("LinkUrl").toString());
					bean.setIsOpen(job7.get("IsOpen").toString());
					carListData.add(bean);
				}
				more[2] = job7.getString("NavId");
				more[3] = job7.getString("Url");

				// 家居装修
				JSONObject job8 = new JSONObject(json1.getString("GetTaoHomePackageBySiteIdList"));
				JSONArray array8 = new JSONArray(
						job8.getString("GetTaoHomePackageBySiteIdList"));
				for (int i = 0; i < array8.length(); i++) {
					JSONObject object = array8.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setId(object.get("ID").toString());
					bean.setComp_Name(object.get("Comp_Name").toString());
					bean.setPname(object.get("Pname").toString());
					bean.setPrice(object.get("Price").toString());
					bean.setTel(object.get("Tel").toString());
					bean.setMainPic(object.get("MainPic").toString());
					bean.setCategoryLabels(object.get("CategoryLabels")
							.toString());
					bean.setNavId(object.get("LinkUrl").toString());
					bean.setIsOpen(job8.get("IsOpen").toString());
					jiajuGvData.add(bean);
				}
				more[4] = job8.getString("NavId");
				more[5] = job8.getString("Url");

				// 同城号码大全
				JSONObject job9 = new JSONObject(json1.getString("GetTelList"));
				// Each entry becomes one text cell of the bottom pager, 12 per page.
				JSONArray array9 = new JSONArray(job9.getString("GetTelList"));
				for (int i = 0; i < array9.length(); i++) {
					JSONObject object = array9.optJSONObject(i);
					LifeBean bean = new LifeBean();
					bean.setCname(object.get("Cname").toString());
					bean.setId(object.get("Id").toString());
					bean.setNavId(object.get("NavId").toString());
					bean.setUrl(object.get("Url").toString());
					bottomGvData.add(bean);
				}

			}
			// Also reached when ServerInfo was null; the loading and fail layouts are both hidden
			// before rendering.
			successLay();
			// 显示数据
			setView();
		} catch (Exception e) {
			// An exception from setView lands here too, after successLay has already run, so
			// failLay shows the fail layout over a partly built page.
			e.printStackTrace();
			CustomToast.showToastError2(context);
			failLay();
		}
	}

	/** 显示数据 */
	public void setView() {
		// Too few switches fall back to all on: "1,0" has only two parts and becomes "1","1","1",
		// while "1,0,1" hides only the middle part. Longer strings use their first three parts.
		String[] ss=open.split(",");
		if(ss.length<3){
			ss=new String[]{"1","1","1"};
		}
		// 上中部分
		{
			// 开关
			if (ss[0].equals("1")) {
				// ..................招聘..................
				if (zhaopinBean != null && zhaopinBean.getIsOpen().equals("1")) {
					// 动态添加
					final LinearLayout layouts = (LinearLayout) view
							.findViewById(R.id.zhaopin_lay);
					// The grid container is emptied here, so a re-render does not stack old grid
					// rows; the job list below relies on updateFm to be emptied instead.
					layouts.removeAllViews();
					View v = null;
					LinearLayout lay = null;
					for (int i = 0; i < zhaopinData.size(); i++) {
						final int finalI = i;
						View layout = inflater.inflate(
								R.layout.zhaopin_mid_item, null);
						// Each cell is half the screen width, so two cells fill a row.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								CcooApp.mScreenWidth / 2,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setLayoutParams(params);

						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView info = (TextView) layout
								.findViewById(R.id.info);
						SimpleDraweeView imageView = (SimpleDraweeView) layout
								.findViewById(R.id.image);
						LifeBean bean = zhaopinData.get(i);
						ImageLoaderTools.display(bean.getPic(), imageView);
						title.setText(bean.getName());
						info.setText(bean.getMemo());
						layout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								PageTurnUtils.turnPage(zhaopinData.get(finalI)
										.getNavId(), "1", "", zhaopinData.get(
										finalI).getName(), context);
							}
						});
						// Items are paired into rows: an even index inflates a new row and adds
						// itself, and an odd index adds itself as the second cell and attaches the
						// row.
						if (i % 2 == 0) {
							v = inflater.inflate(
									R.layout.new_find_item2, null);
							lay = (LinearLayout) v.findViewById(R.id.lay);
							lay.addView(layout);
							// 如果是数目是单数
							if (i == zhaopinData.size() - 1) {
								// With an odd count, the last item opens a row that no odd index
								// will close, so that row is attached right away.
								layouts.addView(v);
							}

						} else {
							lay.addView(layout);
							layouts.addView(v);
						}

					}
					// 如果招聘总数不是偶数
					if (zhaopinData.size() % 2 == 1) {
						// For an odd count, v still points at the last row, which has one cell,
						// and an empty half-width cell with the selector background fills its
						// second slot. Example: 3 items give rows [0,1] and [2, filler].
						LinearLayout lay2 = (LinearLayout) v
								.findViewById(R.id.lay);
						layouts.getChildAt(layouts.getChildCount() - 1);
						View layout = inflater.inflate(
								R.layout.zhaopin_mid_item, null);// 中间
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								CcooApp.mScreenWidth / 2,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setLayoutParams(params);
						layout.setBackgroundResource(R.drawable.main_adv_selector2);
						lay2.addView(layout);
					}
					// 招聘底部List
					for (int i = 0; i < zhaopinListData.size(); i++) {
						final int finalI = i;
						View layout = inflater.inflate(
								R.layout.new_life_zhaopinlist_item, null);
						TextView text1 = (TextView) layout
								.findViewById(R.id.text1);
						TextView text2 = (TextView) layout
								.findViewById(R.id.text2);
						TextView text3 = (TextView) layout
								.findViewById(R.id.text3);
						// The divider of the last row is hidden; INVISIBLE keeps the row height
						// unchanged.
						if (i == zhaopinListData.size() - 1) {
							layout.findViewById(R.id.line).setVisibility(
									View.INVISIBLE);
						}

						text1.setText(zhaopinListData.get(i).getPosition());
						text2.setText(zhaopinListData.get(i).getTitle());
						text3.setText(zhaopinListData.get(i).getEditTime());

						layout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Every tap opens one route chosen by IsMQ: "0" gives
								// "5,1,<JobID>,0", anything else gives "5,2,<JobID>,0".
								if (zhaopinListData.get(finalI).getIsMQ()
										.equals("0")) {
									PageTurnUtils.turnPage(
											"5,1,"
													+ zhaopinListData.get(
															finalI).getJobID()
													+ ",0", "1", "",
											zhaopinListData.get(finalI)
													.getTitle(), context);
								} else {
									PageTurnUtils.turnPage(
											"5,2,"
													+ zhaopinListData.get(
															finalI).getJobID()
													+ ",0", "1", "",
											zhaopinListData.get(finalI)
													.getTitle(), context);
								}

							}
						});
						zhaopin_list_lay.addView(layout);
					}
					// The whole job block shows only when the channel bean's IsOpen is "1";
					// otherwise it is hidden together with its contents.
					view.findViewById(R.id.job_main_lay).setVisibility(
							View.VISIBLE);
				} else {
					view.findViewById(R.id.job_main_lay).setVisibility(
							View.GONE);
				}
				// ..................房产..................
				if (fangchanBean != null && fangchanBean.getIsOpen().equals("1")) {
					// 动态添加
					final LinearLayout layouts = (LinearLayout) view
							.findViewById(R.id.house_lay);
					// Uses the same pairing and odd-count filler as the job grid, applied to the
					// housing cards.
					layouts.removeAllViews();
					View v = null;
					LinearLayout lay = null;
					for (int i = 0; i < fangchanData.size(); i++) {
						final int finalI = i;
						View layout = inflater.inflate(
								R.layout.zhaopin_mid_item, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								CcooApp.mScreenWidth / 2,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setLayoutParams(params);
						RelativeLayout relay = (RelativeLayout) layout
								.findViewById(R.id.relay);

						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView info = (TextView) layout
								.findViewById(R.id.info);
						SimpleDraweeView imageView = (SimpleDraweeView) layout
								.findViewById(R.id.image);
						LifeBean bean = fangchanData.get(i);
						ImageLoaderTools.display(bean.getPic(), imageView);
						title.setText(bean.getName());
						info.setText(bean.getMemo());
						layout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								PageTurnUtils.turnPage(fangchanData.get(finalI)
										.getNavId(), "1", "", fangchanData.get(
										finalI).getName(), context);
							}
						});
						if (i % 2 == 0) {
							v = inflater.inflate(
									R.layout.new_find_item2, null);
							lay = (LinearLayout) v.findViewById(R.id.lay);
							lay.addView(layout);
							// 如果是数目是单数
							if (i == fangchanData.size() - 1) {
								layouts.addView(v);
							}

						} else {
							lay.addView(layout);
							layouts.addView(v);
						}

					}
					// 如果房产总数不是偶数
					if (fangchanData.size() % 2 == 1) {
						LinearLayout lay2 = (LinearLayout) v
								.findViewById(R.id.lay);
						layouts.getChildAt(layouts.getChildCount() - 1);
						View layout = inflater.inflate(
								R.layout.zhaopin_mid_item, null);// 中间
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								CcooApp.mScreenWidth / 2,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setLayoutParams(params);
						layout.setBackgroundResource(R.drawable.main_adv_selector2);
						lay2.addView(layout);
					}
					// 如果楼盘Gv总数大于0
					houses_layout1.setVisibility(View.INVISIBLE);
					// Both fixed cards start INVISIBLE so they keep their place in the row, and
					// each is revealed only when its entry exists; with one entry the second card
					// leaves an empty space.
					view.findViewById(R.id.houses_layouts1).setVisibility(
							View.INVISIBLE);
					if (fangchanGvData.size() >= 1) {
						houses_lay.setVisibility(View.VISIBLE);
						ImageLoaderTools.display(fangchanGvData.get(0)
								.getPic(), houses_image1);
						houses_title1.setText(fangchanGvData.get(0)
								.getAreazone());
						houses_name1
								.setText(fangchanGvData.get(0).getAddress());
						houses_price1.setText(fangchanGvData.get(0).getPrice());
						houses_price2.setText("");
						view.findViewById(R.id.houses_layout1).setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										PageTurnUtils
												.turnUrl(
														context,
														"/post/xinloupan/lpnew.aspx?id="
																+ fangchanGvData
																		.get(0)
																		.getId(),
														fangchanGvData.get(0)
																.getAreazone());
									}
								});
						houses_layout1.setVisibility(View.VISIBLE);
						if (fangchanGvData.size() >= 2) {
							ImageLoaderTools.display(fangchanGvData.get(1)
									.getPic(), houses_images1);
							houses_titles1.setText(fangchanGvData.get(1)
									.getAreazone());
							houses_names1.setText(fangchanGvData.get(1)
									.getAddress());
							houses_prices1.setText(fangchanGvData.get(1)
									.getPrice());
							houses_prices2.setText("");
							view.findViewById(R.id.houses_layouts1).setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											PageTurnUtils
													.turnUrl(
															context,
															"/post/xinloupan/lpnew.aspx?id="
																	+ fangchanGvData
																			.get(1)
																			.getId(),
															fangchanGvData
																	.get(1)
																	.getAreazone());
										}
									});
							view.findViewById(R.id.houses_layouts1).setVisibility(View.VISIBLE);
						}
					} else {
						// With no entries, the whole card row is removed from the layout.
						houses_lay.setVisibility(View.GONE);
					}
					// 房产底部List
					for (int i = 0; i < fangchanListData.size(); i++) {
						// Housing rows are appended to house_list_lay, which updateFm empties
						// before a reload.
						final int finalI = i;
						View layout = inflater.inflate(
								R.layout.new_life_zhaopinlist_item, null);
						TextView text1 = (TextView) layout
								.findViewById(R.id.text1);
						TextView text2 = (TextView) layout
								.findViewById(R.id.text2);
						TextView text3 = (TextView) layout
								.findViewById(R.id.text3);
						if (i == fangchanListData.size() - 1) {
							layout.findViewById(R.id.line).setVisibility(
									View.INVISIBLE);
						}

						text1.setText(fangchanListData.get(i).getPType());
						text2.setText(fangchanListData.get(i).getTitle());
						text3.setText(fangchanListData.get(i).getTime());

						layout.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View view) {
											// Type "2" builds a "5,4,<Id>,0" route and any other
											// value builds a "5,35,<Id>,0" route, both titled with
											// the row title.
											if (fangchanListData.get(finalI)
													.getType().equals("2")) {
												PageTurnUtils
														.turnPage(
																"5,4,"
																		+ fangchanListData
																				.get(finalI)
																				.getId()
																		+ ",0",
																"1",
																"",
																fangchanListData
																		.get(finalI)
																		.getTitle(),
																context);
											} else {
												PageTurnUtils
														.turnPage(
																"5,35,"
																		+ fangchanListData
																				.get(finalI)
																				.getId()
																		+ ",0",
																"1",
																"",
																fangchanListData
																		.get(finalI)
																		.getTitle(),
																context);
											}
										}
									});
						house_list_lay.addView(layout);
					}
					view.findViewById(R.id.house_main_lay).setVisibility(
							View.VISIBLE);
				} else {
					view.findViewById(R.id.house_main_lay).setVisibility(
							View.GONE);
				}
				// ..................分类生活开启..................
				if (topGvData.size() > 0) {// 最中间位置分类生活
					// 分类生活
					viewpager1_relay.setVisibility(View.VISIBLE);
					// The pager height follows the item count: 1 to 4 items fit one row at 76dp,
					// and more items take 152dp.
					RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) topViewPager
							.getLayoutParams();
					if (topGvData.size() <= 4) {
						params4.height = PublicUtils.dip2px(76);
					} else {
						params4.height = PublicUtils.dip2px(152);
					}
					topViewPager.setLayoutParams(params4);
					// Must run after topGvData is filled, since it builds the adapter and sets the
					// dots from the list.
					setTopViewPager();
					// The dot row matters only with more than one page, that is, above 8 items.
					if (topGvData.size() <= topViewPagerPageCount) {
						view.findViewById(R.id.yuan1_lay).setVisibility(
								View.GONE);
					} else {
						view.findViewById(R.id.yuan1_lay).setVisibility(
								View.VISIBLE);
					}
					LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) viewpager1_relay
							.getLayoutParams();
					// 多页时再加上圆点的高度
					if (topGvData.size() <= topViewPagerPageCount) {
						// Example: 3 items give 76 + 20 = 96dp; 10 items give a 152dp pager and a
						// container of 152 + 30 + 20 = 202dp, the extra 30dp making room for the
						// dots.
						params5.height = params4.height + PublicUtils.dip2px(20);
					} else {
						params5.height = params4.height + PublicUtils.dip2px(30)
								+ PublicUtils.dip2px(20);
					}
					viewpager1_relay.setLayoutParams(params5);
				} else {
					// 分类生活
					viewpager1_relay.setVisibility(View.GONE);
					view.findViewById(R.id.yuan1_lay).setVisibility(View.GONE);
				}
				// classLifeLay wraps the job, housing and category parts, so the first switch
				// hides them all at once.
				classLifeLay.setVisibility(View.VISIBLE);
			} else {
				classLifeLay.setVisibility(View.GONE);
			}
		}
		// 中部分
		if (ss[1].equals("1")) {
			// ..................市场周边..................
			shop_layout1.setVisibility(View.INVISIBLE);
			// The three slots start INVISIBLE and are revealed one by one, so a slot keeps its
			// space when its entry is missing; slots 2 and 3 are checked only when at least one
			// entry exists.
			shop_layout2.setVisibility(View.INVISIBLE);
			shop_layout3.setVisibility(View.INVISIBLE);
			if (shopData.size() >= 1) {
				shop_title1.setText(shopData.get(0).getChannelName());
				shop_content1.setText(shopData.get(0).getMemo());
				shop_layout1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(shopData.get(0).getNavId(),
								shopData.get(0).getChannelType(), shopData.get(
										0).getChannelUrl(), shopData.get(0)
										.getChannelName(), context);
					}
				});
				shop_layout1.setVisibility(View.VISIBLE);
				if (shopData.size() >= 2) {
					shop_title2.setText(shopData.get(1).getChannelName());
					shop_content2.setText(shopData.get(1).getMemo());
					shop_layout2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									PageTurnUtils.turnPage(shopData.get(1)
											.getNavId(), shopData.get(1)
											.getChannelType(), shopData.get(1)
											.getChannelUrl(), shopData.get(1)
											.getChannelName(), context);
								}
							});
					shop_layout2.setVisibility(View.VISIBLE);
				}
				if (shopData.size() >= 3) {
					shop_title3.setText(shopData.get(2).getChannelName());
					shop_content3.setText(shopData.get(2).getMemo());
					shop_layout3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									PageTurnUtils.turnPage(shopData.get(2)
											.getNavId(), shopData.get(2)
											.getChannelType(), shopData.get(2)
											.getChannelUrl(), shopData.get(2)
											.getChannelName(), context);
								}
							});
					shop_layout3.setVisibility(View.VISIBLE);
				}
			}

			// ..................婚趣开启..................
			if (hunqingListData.size() > 0
					&& hunqingListData.get(0).getIsOpen().equals("1")) {// 婚趣开启
				// Rows are appended to hunqing_list_lay, which updateFm empties before a reload.
				for (int i = 0; i < hunqingListData.size(); i++) {
					View layout = inflater.inflate(
							R.layout.new_life_shop_listview_item, null);
					SimpleDraweeView image = (SimpleDraweeView) layout
							.findViewById(R.id.image);
					TextView title = (TextView) layout
							.findViewById(R.id.title_text);
					TextView info = (TextView) layout
							.findViewById(R.id.info_text);
					TextView price = (TextView) layout
							.findViewById(R.id.price_text);
					TextView ask = (TextView) layout.findViewById(R.id.ask_text);
					if (i == hunqingListData.size() - 1) {
						layout.findViewById(R.id.view).setVisibility(
								View.INVISIBLE);
					}
					// The Image text is parsed as a Uri and loaded at 90x70dp, converted to px.
					ImageLoaderTools.display(Uri.parse(hunqingListData.get(i)
							.getImage()), image, PublicUtils.dip2px(90),
							PublicUtils.dip2px(70));
					title.setText(hunqingListData.get(i).getTitle());
					info.setText(hunqingListData.get(i).getComp_name());
					price.setText(hunqingListData.get(i).getSPrice());
					final int finalI = i;
					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A tap opens the entry's Url as a web route titled with the entry's
							// title.
							PageTurnUtils.turnUrl(context, hunqingListData
									.get(finalI).getUrl(), hunqingListData.get(
									finalI).getTitle());
						}
					});
					hunqing_list_lay.addView(layout);
				}
				hunqing_layout1.setVisibility(View.VISIBLE);
			} else {
				hunqing_layout1.setVisibility(View.GONE);
			}
			// ..................汽车开启..................
			if (carListData.size() > 0
					&& carListData.get(0).getIsOpen().equals("1")) {// 汽车开启
				for (int i = 0; i < carListData.size(); i++) {
					View layout = inflater.inflate(
							R.layout.new_life_shop_listview_item, null);
					SimpleDraweeView image = (SimpleDraweeView) layout
							.findViewById(R.id.image);
					TextView title = (TextView) layout
							.findViewById(R.id.title_text);
					TextView info = (TextView) layout
							.findViewById(R.id.info_text);
					TextView price = (TextView) layout
							.findViewById(R.id.price_text);
					TextView ask = (TextView) layout.findViewById(R.id.ask_text);
					if (i == carListData.size() - 1) {
						layout.findViewById(R.id.view).setVisibility(
								View.INVISIBLE);
					}
					ImageLoaderTools.display(Uri.parse(carListData.get(i)
							.getImage()), image, PublicUtils.dip2px(90),
							PublicUtils.dip2px(70));
					title.setText(carListData.get(i).getTitle());
					info.setText(carListData.get(i).getComp_name());
					price.setText(carListData.get(i).getSPrice());
					// Car rows reuse the shop list row layout and change only the action label.
					ask.setText("试驾");
					final int finalI = i;
					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							PageTurnUtils.turnPage(carListData.get(finalI)
									.getNavId(), "1", "", carListData
									.get(finalI).getTitle(), context);
						}
					});
					car_list_lay.addView(layout);
				}
				car_layout1.setVisibility(View.VISIBLE);
			} else {
				car_layout1.setVisibility(View.GONE);
			}
			// ..................家居开启..................
			if (jiajuGvData.size() > 0
					&& jiajuGvData.get(0).getIsOpen().equals("1")) {// 家居开启
				// There are two fixed cards: the first is filled whenever the list is on, and the
				// second only when a second entry exists, otherwise it is hidden but keeps its
				// space.
				ImageLoaderTools.display(jiajuGvData.get(0).getMainPic(),
						jiaju_image1);
				jiaju_title1.setText(jiajuGvData.get(0).getPname());
				jiaju_name1.setText(jiajuGvData.get(0).getComp_Name());
				jiaju_price1.setText(jiajuGvData.get(0).getPrice());
				jiaju_price2.setText("");
				jiaju_lay1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(jiajuGvData.get(0).getNavId(),
								"1", "", jiajuGvData.get(0).getPname(), context);
					}
				});
				// Only the first two comma-separated labels become tags, so "a,b,c" gives a and b;
				// an empty label string yields one empty tag, since split returns a one-element
				// array.
				String[] ss1 = jiajuGvData.get(0).getCategoryLabels()
						.split(",");
				layouts1.removeAllViews();
				for (int i = 0; i < ss1.length; i++) {
					if (i <= 1) {
						View v = inflater.inflate(
								R.layout.main_jiaju_item_text, null);
						TextView text = (TextView) v.findViewById(R.id.text);
						text.setText(ss1[i]);
						layouts1.addView(v);
					}
				}

				if (jiajuGvData.size() >= 2) {
					ImageLoaderTools.display(jiajuGvData.get(1).getMainPic(),
							jiaju_images1);
					jiaju_titles1.setText(jiajuGvData.get(1).getPname());
					jiaju_names1.setText(jiajuGvData.get(1).getComp_Name());
					jiaju_prices1.setText(jiajuGvData.get(1).getPrice());
					jiaju_prices2.setText("");
					jiaju_lays1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							PageTurnUtils.turnPage(jiajuGvData.get(1)
									.getNavId(), "1", "", jiajuGvData.get(1)
									.getPname(), context);
						}
					});
					String[] ss2 = jiajuGvData.get(1).getCategoryLabels()
							.split(",");
					// The tag row is emptied before filling, so a re-render replaces the tags
					// instead of appending to them.
					layouts2.removeAllViews();
					for (int i = 0; i < ss2.length; i++) {
						if (i <= 1) {
							View v = inflater.inflate(
									R.layout.main_jiaju_item_text, null);
							TextView text = (TextView) v
									.findViewById(R.id.text);
							text.setText(ss2[i]);
							layouts2.addView(v);
						}
					}
					jiaju_lays1.setVisibility(View.VISIBLE);
				} else {
					jiaju_lays1.setVisibility(View.INVISIBLE);
				}

				jiaju_layout1.setVisibility(View.VISIBLE);
			} else {
				jiaju_layout1.setVisibility(View.GONE);
			}

			// 设置市场周边标题更多
			// 婚趣汽车与家居装修
			view.findViewById(R.id.hunqing_title_more1)
					.setOnClickListener(this);
			// The more links for the three lists are wired on every render of the middle part and
			// read the more slots filled during parsing.
			view.findViewById(R.id.car_title_more1).setOnClickListener(this);
			view.findViewById(R.id.jiaju_title_more1).setOnClickListener(this);
			shopLay.setVisibility(View.VISIBLE);
		} else {
			shopLay.setVisibility(View.GONE);
		}

		// 下部分
		if (ss[2].equals("1")) {
			// With no directory entries, the pager and its dots are hidden but the surrounding
			// cityLay still shows.
			if (bottomGvData.size() > 0) {
				// ..................底部ViewPager..................
				setBottomViewPager();// 同城号码大全
				bottomViewPager.setVisibility(View.VISIBLE);
				// 设置下圆点是否显示
				if (bottomGvData.size() <= 12) {
					// Dots appear only above 12 entries, that is, with more than one page.
					view.findViewById(R.id.yuan2_lay).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.yuan2_lay).setVisibility(
							View.VISIBLE);
				}
			} else {
				view.findViewById(R.id.yuan2_lay).setVisibility(View.GONE);
				bottomViewPager.setVisibility(View.GONE);
			}
			cityLay.setVisibility(View.VISIBLE);
		} else {
			cityLay.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Builds a new adapter on each render and shows one dot per page, at most three; the page
	 * count is the ceiling of size over 8. Example: 19 items give 19 / 8 = 2 with a remainder, so
	 * 3 pages and all three dots, with the first highlighted.
	 */
	public void setTopViewPager() {
		topPagerAdapter = new MyPagerAdapater(1);// 分类生活
		// 初始化圆点
		if (topGvData.size() != 0) {
			int a;
			if (topGvData.size() % topViewPagerPageCount == 0) {
				a = topGvData.size() / topViewPagerPageCount;
			} else {
				a = (topGvData.size() / topViewPagerPageCount) + 1;
			}
			// Only three dot views exist, so pages beyond the third get no dot of their own.
			for (int i = 1; i <= 3; i++) {
				if (a >= i) {
					topRoundImage[i - 1].setVisibility(View.VISIBLE);
					if (i == 1) {
						topRoundImage[i - 1]
								.setImageResource(R.drawable.newlife_circle1);
					} else {
						topRoundImage[i - 1]
								.setImageResource(R.drawable.newlife_circle2);
					}
				} else {
					topRoundImage[i - 1].setVisibility(View.GONE);
				}
			}
		}
		topViewPager.setAdapter(topPagerAdapter);
		// Old listeners are removed first because this runs on every render, and each call adds a
		// new listener.
		topViewPager.clearOnPageChangeListeners();
		topViewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 2 and every later position highlight the third dot.
				if (position == 0) {
					yuan1.setImageResource(R.drawable.newlife_circle1);
					yuan2.setImageResource(R.drawable.newlife_circle2);
					yuan3.setImageResource(R.drawable.newlife_circle2);
				} else if (position == 1) {
					yuan1.setImageResource(R.drawable.newlife_circle2);
					yuan2.setImageResource(R.drawable.newlife_circle1);
					yuan3.setImageResource(R.drawable.newlife_circle2);
				} else {
					yuan1.setImageResource(R.drawable.newlife_circle2);
					yuan2.setImageResource(R.drawable.newlife_circle2);
					yuan3.setImageResource(R.drawable.newlife_circle1);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Mirrors setTopViewPager with 12 cells per page. Example: 13 entries give 2 pages, two
	 * visible dots and the third dot gone.
	 */
	public void setBottomViewPager() {
		bottomPagerAdapter = new MyPagerAdapater(2);// 同城号码大全
		// 初始化圆点
		if (bottomGvData.size() != 0) {
			int a;
			if (bottomGvData.size() % 12 == 0) {// 底部遵循12个
				a = bottomGvData.size() / 12;
			} else {
				a = (bottomGvData.size() / 12) + 1;
			}
			for (int i = 1; i <= 3; i++) {
				if (a >= i) {
					bottomRoundImage[i - 1].setVisibility(View.VISIBLE);
					if (i == 1) {
						bottomRoundImage[i - 1]
								.setImageResource(R.drawable.newlife_circle1);
					} else {
						bottomRoundImage[i - 1]
								.setImageResource(R.drawable.newlife_circle2);
					}
				} else {
					bottomRoundImage[i - 1].setVisibility(View.GONE);
				}
			}
		}
		bottomViewPager.setAdapter(bottomPagerAdapter);
		// Cleared for the same reason as the top pager: each render adds another listener.
		bottomViewPager.clearOnPageChangeListeners();
		bottomViewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					phoneYuan1.setImageResource(R.drawable.newlife_circle1);
					phoneYuan2.setImageResource(R.drawable.newlife_circle2);
					phoneYuan3.setImageResource(R.drawable.newlife_circle2);
				} else if (position == 1) {
					phoneYuan1.setImageResource(R.drawable.newlife_circle2);
					phoneYuan2.setImageResource(R.drawable.newlife_circle1);
					phoneYuan3.setImageResource(R.drawable.newlife_circle2);
				} else {
					phoneYuan1.setImageResource(R.drawable.newlife_circle2);
					phoneYuan2.setImageResource(R.drawable.newlife_circle2);
					phoneYuan3.setImageResource(R.drawable.newlife_circle1);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * successLay and failLay are the two end states of a load, and both hide the loading layout.
	 */
	public void successLay() {
		loadLay.setVisibility(View.GONE);
		failLay.setVisibility(View.GONE);
	}

	public void failLay() {
		loadLay.setVisibility(View.GONE);
		failLay.setVisibility(View.VISIBLE);
	}

	/**
	 * Scrolls the page back to the top without reloading anything.
	 */
	@Override
	public void autoRefresh() {
		scrollView.scrollTo(0, 0);
	}

	/**
	 * Nothing happens on selection; content is loaded in onCreateView and refreshed through
	 * updateFm.
	 */
	@Override
	public void onSelect() {

	}

	@Override
	public void onClick(View v) {
		// The more links pass their block's NavId and Url with a fixed title; before any response
		// is parsed, the slots hold empty strings.
		switch (v.getId()) {
		case R.id.jiaju_title_more1:
			PageTurnUtils.turnPage(more[4], "1", more[5], "家居", context);
			break;
		case R.id.hunqing_title_more1:
			PageTurnUtils.turnPage(more[0], "1", more[1], "婚庆", context);
			break;
		case R.id.car_title_more1:
			PageTurnUtils.turnPage(more[2], "1", more[3], "汽车", context);
			break;
		// The icon repeats the keyboard search: a blank query gets a toast, otherwise the trimmed
		// text is URI-encoded into the keyword parameter.
		case R.id.fangdajing:
			if (edit.getText().toString().trim().equals("")) {
				CustomToast.showToast(context, "搜索内容不能为空");
			} else {
				PageTurnUtils.turnUrl(context, "/tel/tellist.aspx?keyword="
						+ Uri.encode(edit.getText().toString().trim()), "");
			}
			break;
		}

	}

	/**
	 * One pager adapter class serves both pagers: i == 1 pages topGvData 8 cells at a time, and
	 * any other value pages bottomGvData 12 at a time. It reads the fragment's lists on every call
	 * rather than keeping its own copy.
	 */
	class MyPagerAdapater extends PagerAdapter {
		int i;

		public MyPagerAdapater(int i) {
			this.i = i;
		}

		@Override
		public int getCount() {
			// The page count is the ceiling of size over page size, so an empty list gives 0 pages
			// and 9 top items give 2.
			int a;
			if (i == 1) {
				if (topGvData.size() % topViewPagerPageCount == 0) {
					a = topGvData.size() / topViewPagerPageCount;
				} else {
					a = (topGvData.size() / topViewPagerPageCount) + 1;
				}
			} else {
				if (bottomGvData.size() % 12 == 0) {
					a = bottomGvData.size() / 12;
				} else {
					a = (bottomGvData.size() / 12) + 1;
				}
			}
			return a;
		}

		/**
		 * Removes the page view that instantiateItem added and returned.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		/**
		 * Each page is a fresh grid whose adapter receives the page index through setJ, so its
		 * cells map to list items starting at position times the page size.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			View v = inflater.inflate(R.layout.new_life_viewpager_item, null);
			MyGridView1 gridView = (MyGridView1) v.findViewById(R.id.gv);
			if (i == 1) {
				GvAdapter gvAdapter = new GvAdapter(1);
				gridView.setVerticalSpacing(PublicUtils.dip2px(5));
				gridView.setHorizontalSpacing(0);
				gvAdapter.setJ(position);
				gridView.setAdapter(gvAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int cellIndex, long id) {
								// The tapped item is found by page and cell: page 1, cell 2 of the
								// top grid is item 1 * 8 + 2 = 10.
								LifeBean bean = topGvData
										.get(position
												* topViewPagerPageCount
												+ cellIndex);
								PageTurnUtils.turnPage(bean.getNavId(), "1",
										bean.getChannelUrl(),
										bean.getChannelName(), context);
							}
						});
			} else {
				GvAdapter gvAdapter = new GvAdapter(2);
				gvAdapter.setJ(position);
				int a = PublicUtils.dip2px(5);
				gridView.setVerticalSpacing(a);
				gridView.setHorizontalSpacing(a);
				gridView.setAdapter(gvAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int cellIndex, long id) {
						// Bottom cells open the entry's Url through turnUrl, titled with Cname, at
						// index position * 12 + cellIndex.
						PageTurnUtils.turnUrl(context,
								bottomGvData.get(position * 12 + cellIndex).getUrl(),
								bottomGvData.get(position * 12 + cellIndex)
										.getCname());
					}
				});
			}
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return view == object;
		}
	}

	/**
	 * Grid adapter for one pager page: i picks the top or bottom list as in MyPagerAdapater, and
	 * j, set through setJ before use, is the page index.
	 */
	public class GvAdapter extends BaseAdapter {
		int i;
		int j;

		public GvAdapter(int i) {
			this.i = i;
		}

		public void setJ(int j) {
			this.j = j;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reports a full page of 8 or 12 cells whatever the list size; getView makes cells past
		 * the end of the list GONE.
		 */
		@Override
		public int getCount() {
			if (i == 1) {
				return topViewPagerPageCount;
			} else {
				return 12;// 遵循12个
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on each call, and convertView is not reused.
			final View v;
			if (i == 1) {
				v = inflater.inflate(R.layout.new_life_gv_item, null);
				LinearLayout lay = (LinearLayout) v.findViewById(R.id.lay);
				lay.setBackgroundResource(R.drawable.my_listview_selector);
				// Example: with 19 items, the third page (j = 2) maps cells 0 to 2 to items 16 to
				// 18, and cell 3 gives index 19, which is past the end, so that cell is hidden.
				if (j * topViewPagerPageCount + position < topGvData.size()) {
					SimpleDraweeView image = (SimpleDraweeView) v
							.findViewById(R.id.image);
					TextView text = (TextView) v.findViewById(R.id.text);
					ImageLoaderTools.display(topGvData.get(j
							* topViewPagerPageCount + position).getChannelImg(),
							image);
					text.setText(topGvData.get(j * topViewPagerPageCount
							+ position).getChannelName());
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			} else {
				v = inflater.inflate(R.layout.new_life_gv_item2, null);
				// Example: with 13 entries, the second page (j = 1) shows only cell 0, item 12,
				// and hides cells 1 to 11.
				if (j * 12 + position < bottomGvData.size()) {
					TextView text = (TextView) v.findViewById(R.id.text);
					text.setText(bottomGvData.get(j * 12 + position).getCname());
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}

			return v;
		}

	}

}
