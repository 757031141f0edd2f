/*
 * Shows the detail page of one mall commodity, named by the "id" intent extra. The detail is
 * loaded first and parsed into beans. A list header is then built from the first bean: carousel or
 * single image, stock, prices, countdown, redeem button and HTML description. After that, pages of
 * user reviews are loaded into the list rows below. cTypeFlag, taken from the parsed CType,
 * decides the header layout, the redeem dialog variant and the order body sent by
 * dialogCreatParams. flag1 serves as a busy gate that request starts clear and responses set
 * again. Timers drive a 4-second carousel and a 1-second countdown, and onDestroy cancels them.
 */
package com.zalteno.ccoocity.ui.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick switch serves the back and share buttons, both bottom bars, the retry panel, the
 * redeem button and the quantity minus/plus images inside the redeem dialog.
 */
public class MallInfoActivity extends BaseActivity implements
		OnClickListener {
	private Context context;
	private LayoutInflater inflater;

	private View bottomRelay1, bottomRelay2;

	private ListView lv1;// listview
    private View headerView;
	/**
	 * Filled from CommodityInfo.Content. Other code only reads element 0, so once the detail has
	 * loaded, code reading it needs at least one element. It is never cleared, so a later
	 * successful load appends while element 0 stays the first bean parsed.
	 */
	private List<MallMainBean> viewPagerData;// 上部数据
	/**
	 * One inflated page per ShowImages entry of element 0; MyPagerAdapater reads it by position.
	 */
	private List<View> viewpagerViewData = new ArrayList<View>();// 上部滚动条view数据
	/**
	 * Review beans are appended page by page and never cleared, so each page extends the list.
	 */
	private List<MallMainBean> bottomLvData;// listview数据
	private MainListViewAdapter adapter;

	private ViewPager viewPager;
	private View indicator_view;
	private ViewPagerScrollTools scroller; // viewpager的属性
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private LinearLayout layoutLoad1,layoutFail1;
	private TextView titleText,backText;
	private ImageView topImage2;
	private PostHandler sncCodehandler,zanhandler;
	/**
	 * Millisecond timestamp of the last detail parse or header rebuild; addHeaderView subtracts
	 * the time elapsed since then from ETime.
	 */
	private long dateFlag;
	/**
	 * dateFlag2 stays false until the first header build, so the first build uses ETime as
	 * received. flag1 is true when no gated request is in flight. flagMore1 marks a pending scroll
	 * load so its failure can roll back the page.
	 */
	private boolean dateFlag2=false,flag1=true,flagMore1=false;
	/**
	 * page1 is the pageIndex sent for reviews. pageFlag1 keeps its value from before a scroll
	 * increment, so a failed load-more restores it.
	 */
	private int page1=1,pageFlag1=1;
	/**
	 * isAll1 becomes true once a review page returns fewer than 10 rows or a parse fails, and from
	 * then on scrolling no longer requests pages.
	 */
	private boolean isAll1=false,isAllFlag1=false;
	private boolean backFlag=false;
	/**
	 * Stays "1" until the detail response overwrites it with CType; the code compares it against
	 * "1", "2" and "3".
	 */
	private String cTypeFlag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_info_layout);
		initTools();
		initView();
		initHandler();
		// flag1 starts true, so the first detail load runs. Clearing it blocks the retry panel
		// from starting a second request until a response arrives.
		if (flag1) {
			flag1 = false;
		    layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			// Only the detail is requested here. Reviews are requested from setListData1 after the
			// header exists, because the header needs the first commodity.
			RequestData1();
		}
	}

	/**
	 * Must run before initView and the handlers, which use utils, smallDialog and the lists.
	 * params height is 0.75 × screen width, e.g. 1080 px gives 810 px, used for the header image
	 * boxes and as the decode height for carousel images.
	 */
	public void initTools() {
		context = this;
		utils = new PublicUtils(this);
		smallDialog = new MyProgressDialog(context);
		inflater = LayoutInflater.from(this);
		viewPagerData = new ArrayList<MallMainBean>();
		bottomLvData = new ArrayList<MallMainBean>();
		// LayoutParams参数根据使用场景
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) ((float) CcooApp
				.getScreenWidth(activity) * 0.75));
	}

	/**
	 * The adapter is attached while bottomLvData is still empty, so the list starts with zero rows
	 * until the first review page arrives.
	 */
	private void initView() {

		backText=(TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText=(TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("商品详情");
		topImage2=(ImageView) findViewById(R.id.topimage2);
		topImage2.setImageResource(R.drawable.pointpop_select);
		topImage2.setVisibility(View.VISIBLE);
		topImage2.setOnClickListener(this);

		bottomRelay1=findViewById(R.id.bottom_relay1);
		bottomRelay1.setOnClickListener(this);
		bottomRelay2=findViewById(R.id.bottom_relay2);
		bottomRelay2.setOnClickListener(this);

//        上部listview
		lv1 = (ListView) findViewById(R.id.listview);
        adapter=new MainListViewAdapter();
		myMore1=new MyMore1();
		listTool1=new ListviewTool(lv1, context);
		listTool1.MyChangeFootView2();
		lv1.setAdapter(adapter);
		// MyMore1 drives review paging from scroll state.
		lv1.setOnScrollListener(myMore1);

		layoutLoad1=(LinearLayout) findViewById(R.id.layout_load);
		layoutFail1=(LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
	}

	public void initHandler(){
		// Handles the reply to the merchant-code confirmation of a coupon SN. If
		// utils.getConnectState accepts the message, it opens MallMyChangeActivity with cTypeFlag
		// and finishes. In every case both dialogs are dismissed.
		sncCodehandler=new PostHandler(){

			@Override
			public void onSuccess(String message) {
				super.onSuccess(message);
				if (utils.getConnectState(message,"确认成功~")) {
					Intent intent = new Intent(context,MallMyChangeActivity.class);
					intent.putExtra("cTypeFlag",cTypeFlag);
					startActivity(intent);
					try{
					dialog.dismiss();
					}catch(Exception e){

					}
					finish();
				}
				dialog.dismiss();
				smallDialog.dismiss();
			}
			
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				dialog.dismiss();
				smallDialog.dismiss();
			}
			
			
		};
// Reply handler for a like request; it shows the server message through utils.setMessageShow.
zanhandler=new PostHandler(){

	@Override
	public void onSuccess(String message) {
		super.onSuccess(message);
		utils.setMessageShow(message, "点赞成功");
	}

	@Override
	public void onFailure(Throwable error) {
		utils.showConnectFail(error);
	}


};
	}

	/**
	 * Builds the PHSocket_UseCoupon body from site, user, the first commodity's couponId, the SN
	 * from the order reply and the merchant code typed by the user. A non-numeric CouponId makes
	 * parseInt throw before snCode and useCode are put, yet the request string is still built and
	 * returned.
	 */
	public String snCodeCreateParams(String SNCode, String confirmCode) {
		JSONObject object=new JSONObject();
		try {
			object.put("siteId", PublicUtils.getCityId());
			object.put("userId", PublicUtils.getUserIDInt());
			object.put("couponId", Integer.parseInt(viewPagerData.get(0).getCouponId()));
			object.put("snCode", SNCode);
			object.put("useCode", confirmCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_UseCoupon", object);
	}


	/**
	 * A non-numeric commentId throws at parseInt, so userId is left out of the body while the
	 * request is still built.
	 */
	public String zanCreateParams(String commentId) {
		JSONObject object=new JSONObject();
		try {
			object.put("siteId", PublicUtils.getCityId());
			object.put("commentId",Integer.parseInt(commentId));
			object.put("userId", PublicUtils.getUserIDInt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_APP_ObservationDingAdd", object);
	}
 private TextView btn;

 	/**
 	 * Builds the list header from viewPagerData.get(0), so it must run after setListData1 has
 	 * filled that list. Type "2" shows one static image with its title. Types "1" and "3" get a
 	 * carousel with up to five dots and 4-second auto-advance. The stock, prices, countdown,
 	 * button and description parts apply to every type.
 	 */
 	private void addHeaderView(){

//       header 的添加
	    headerView= inflater.inflate(R.layout.mall_info_item1, null);
		indicator_view = headerView.findViewById(R.id.indicator_view);
		indicator_view.setVisibility(View.GONE);
 		TextView jieshao=(TextView) headerView.findViewById(R.id.jieshao);
		// Type "3" labels the description section as a product introduction, and the others label
		// it as usage notes.
		if (cTypeFlag.equals("3")) {
			jieshao.setText("商品介绍");
		}else {
			jieshao.setText("使用说明");
		}
		RelativeLayout topRelay1=(RelativeLayout)headerView.findViewById(R.id.top_relay1);
        RelativeLayout topRelay2=(RelativeLayout)headerView.findViewById(R.id.top_relay2);
        // Both image boxes take the shared params, so their height is 0.75 × screen width
        // whichever one is shown.
        topRelay1.setLayoutParams(params);
        topRelay2.setLayoutParams(params);
		  if (cTypeFlag.equals("2")) {
		  headerView.findViewById(R.id.top_relay1).setVisibility(View.GONE);
		  headerView.findViewById(R.id.top_relay2).setVisibility(View.VISIBLE);
		  SimpleDraweeView topImage=(SimpleDraweeView) headerView.findViewById(R.id.topimage);
		  // Only the first entry of ShowImages is shown, decoded at screen width × params.height.
		  ImageLoaderTools.display(
				  Tools.imageMethod(viewPagerData.get(0).getShowImages())[0],
				  topImage,
				  CcooApp.getScreenWidth(activity),
				  params.height);
		  TextView topText2=(TextView)headerView.findViewById(R.id.top_text2);
		  topText2.setText(viewPagerData.get(0).getTitle());
		  }
		 else  if (cTypeFlag.equals("3")||cTypeFlag.equals("1")) {
			 roundImage1 = (ImageView) headerView.findViewById(R.id.round_image1);
			 roundImage2 = (ImageView) headerView.findViewById(R.id.round_image2);
			 roundImage3 = (ImageView) headerView.findViewById(R.id.round_image3);
			 roundImage4 = (ImageView) headerView.findViewById(R.id.round_image4);
			 roundImage5 = (ImageView) headerView.findViewById(R.id.round_image5);
			 roundImage = new ImageView[5];
			 roundImage[0] = roundImage1;
			 roundImage[1] = roundImage2;
			 roundImage[2] = roundImage3;
			 roundImage[3] = roundImage4;
			 roundImage[4] = roundImage5;
			 for (ImageView imageView : roundImage) {
				 imageView.setVisibility(View.GONE);
			 }
			 int count = 5;
			 // The dot count is min(5, pages): three images show three dots. One image keeps the
			 // indicator hidden, because count > 1 fails.
			 count = Math.min(5, viewpagerViewData.size());
			 if (count > 1) {
				 indicator_view.setVisibility(View.VISIBLE);
				 for (int i = 0; i < count; i++) {
					 roundImage[i].setVisibility(View.VISIBLE);
				 }
			 }
			 viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
			 viewPager.setAdapter(new MyPagerAdapater());
			 scroller = new ViewPagerScrollTools(this);
			 scroller.initViewPagerScroll(viewPager);

			 viewPager
					 .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						 @Override
						 public void onPageSelected(int position) {
							 // Loops over all five dot views, hidden ones included, and highlights
							 // the one whose index equals position. With more than five pages,
							 // positions 5 and up leave every dot unselected.
							 for (int i = 0; i <= 4; i++) {
								 if (i == position) {
									 roundImage[i].setBackgroundResource(R.drawable.main_tuan_dian1);
								 } else {
									 roundImage[i].setBackgroundResource(R.drawable.main_tuan_dian2);
								 }
							 }

						 }

						 @Override
						 public void onPageScrolled(int position, float positionOffset,
													int positionOffsetPixels) {

						 }

						 @Override
						 public void onPageScrollStateChanged(int state) {

						 }
					 });
			 TextView topText=(TextView)headerView.findViewById(R.id.top_text);
			 topText.setText(viewPagerData.get(0).getTitle());

			 try {
				 // Starts the shared carousel task at once with a 4000 ms period. A TimerTask that
				 // has already been scheduled makes Timer.schedule throw IllegalStateException,
				 // for example when the header is rebuilt after a second detail load. The empty
				 // catch absorbs it, and the first schedule keeps running.
				 timer.schedule(task, 0, 4000);
			 } catch (Exception e) {
			 }
		 }

		 TextView stock_text2=(TextView)headerView.findViewById(R.id.stock_text2);
		 stock_text2.setText(viewPagerData.get(0).getRealSum());
		 TextView change_num_text2=(TextView)headerView.findViewById(R.id.change_num_text2);
		 change_num_text2.setText(viewPagerData.get(0).getBuySum());
		 TextView right_text2=(TextView)headerView.findViewById(R.id.right_text2);
		 // SCoin is shown as the price, and VCoin appears in brackets with a strike-through paint
		 // flag.
		 right_text2.setText(viewPagerData.get(0).getSCoin()+"币");
		 TextView right_text=(TextView)headerView.findViewById(R.id.right_text);
		 right_text.setText("("+viewPagerData.get(0).getVCoin()+"币)");
		 right_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	 	 RelativeLayout date_relay=(RelativeLayout)headerView.findViewById(R.id.date_relay);
		 TextView date_text1=(TextView)headerView.findViewById(R.id.date_text1);
		 TextView date_text3=(TextView)headerView.findViewById(R.id.date_text3);
		 TextView date_text5=(TextView)headerView.findViewById(R.id.date_text5);
		 TextView date_text7=(TextView)headerView.findViewById(R.id.date_text7);
		 
			// ETime "-1" and "0" both show a zeroed countdown; "0" also turns the redeem button
			// into the expired state below.
			if (viewPagerData.get(0).getETime().equals("-1")) {
				date_text1.setText("00");
				date_text3.setText("00");
				date_text5.setText("00");
				date_text7.setText("00");
			}else if (viewPagerData.get(0).getETime().equals("0")) {
				date_text1.setText("00");
				date_text3.setText("00");
				date_text5.setText("00");
				date_text7.setText("00");
			}else {
				long currentTime=0;
				// Later builds subtract the milliseconds elapsed since dateFlag and store the
				// result back. For example, ETime 90000 rebuilt 30000 ms later becomes 60000, and
				// dateFlag is then reset to now.
				if(dateFlag2)
				{
					 currentTime=System.currentTimeMillis()-dateFlag;
					String a=(Long.parseLong(viewPagerData.get(0).getETime())-currentTime)+"";
					viewPagerData.get(0).setETime(a);
					dateFlag=System.currentTimeMillis();
				}
				else {
					dateFlag2=true;
				}
				try {
					// b[0] is shown once and never updated. b[1] to b[3] are parsed as hour,
					// minute and second to seed the ticking countdown.
					String [] b=Tools.format(Long.parseLong(viewPagerData.get(0).getETime()));
					date_text1.setText(b[0]);
					date_text3.setText(b[1]);
					date_text5.setText(b[2]);
					date_text7.setText(b[3]);
					date_relay.setVisibility(View.VISIBLE);
					int hour=Integer.parseInt(b[1]);
					int min=Integer.parseInt(b[2]);
					int second=Integer.parseInt(b[3]);
					// A ticker starts only if some remaining part is positive. clearCache runs
					// after the new schedule but before the new timer is added to the lists, so it
					// cancels only earlier countdowns and the new one keeps ticking.
					if (hour>0||min>0||second>0) {
						//设置定时器
						
						Timer timer=new Timer();
						MyDateHandler handler=new MyDateHandler(date_text3,date_text5,date_text7);//自己定义的类
						MyTask task=new MyTask(hour,min,second,handler);
						timer.schedule(task, 0,1000);
						clearCache();

						timerList.add(timer);
						timerTaskList.add(task);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					date_text1.setText("00");
					date_text3.setText("00");
					date_text5.setText("00");
					date_text7.setText("00");
				}
			}
		 
		 
		 TextView permission_text=(TextView)headerView.findViewById(R.id.permission_text);
		 permission_text.setText(viewPagerData.get(0).getLevel());
		 TextView rule_text=(TextView)headerView.findViewById(R.id.rule_text);
		 rule_text.setText(viewPagerData.get(0).getLimit());

			 // Kept as a field; its id text_btn routes the paid case into the activity's onClick.
			 btn=(TextView)headerView.findViewById(R.id.text_btn);
			 if (viewPagerData.get(0).getETime().equals("0")) {
				 btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
				 btn.setText("商品已过兑换期，无法兑换");
				 btn.setOnClickListener(new OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 CustomToast.showToast(context, "商品已过兑换期，无法兑换~");
					 }
				 });
			 }else {
				 // TQType "2" or "3" is a free claim. IsUserBuy "0" posts the order at once with
				 // no dialog, and anything else shows it as already claimed with no listener. With
				 // no dialog opened, the view fields read by dialogSetListData are still null, so
				 // a successful reply ends in method().
				 if (viewPagerData.get(0).getTQType().equals("2")||viewPagerData.get(0).getTQType().equals("3")) {
					 if (viewPagerData.get(0).getIsUserBuy().equals("0")) {
						 btn.setText("免费领取");
					 btn.setOnClickListener(new OnClickListener() {

						 @Override
						 public void onClick(View v) {
							 smallDialog.show();
							 HttpParamsTool.post(activity,
									 dialogCreatParams(), dialogHandler);
						 }
					 });
					 }else {
						 btn.setText("已经领取");
						 btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
					 }
				 }else {
					 // Paid items are redeemable only when RealSum is positive. A non-numeric
					 // RealSum throws out of addHeaderView into setListData1's catch, which shows
					 // the fail panel.
					 if (Integer.parseInt(viewPagerData.get(0).getRealSum())>0) {
						 btn.setBackgroundResource(R.drawable.dialog_item_go);
						 btn.setOnClickListener(this);
					 }else {

						 btn.setBackgroundResource(R.drawable.dialog_item_go);
						 btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						 btn.setText("该商品库存不足，不能进行兑换");
					 }

				 }
			 }
		 
		 webView=(WebView) headerView.findViewById(R.id.webview);
		 // 链接不被跳转至系统浏览器
		 webView.setWebViewClient(new WebViewClient() {
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 PageTurnUtils.turnUrl(context, url, "");
				 return true;
			 }
		 });
		 // The description is loaded as HTML with a null base URL, so relative links in it have no
		 // base to resolve against.
		 webView.loadDataWithBaseURL(null, viewPagerData.get(0) .getDescription(), "text/html", "utf-8", null);
		
		// The header is attached only once. A later rebuild creates a new headerView, but it is
		// not added because the list already has a header.
		if (lv1.getHeaderViewsCount()<=0) {
			lv1.addHeaderView(headerView);
		}
	}
	private WebView webView;
	private String discussNum;
	/**
	 * Detail request for the intent's "id" extra. A missing or non-numeric extra makes parseInt
	 * throw, and the catch leaves "Id" out of the body.
	 */
	private void RequestData1(){
		JSONObject object=new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("Id", Integer.parseInt(this.getIntent().getStringExtra("id")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 String param=Parameter.createParam("PHSocket_APP_CommodityDetail", object);

		 HttpParamsTool.post(activity,
				 param, new PostHandler(){
			 @Override
			 public void onSuccess(String message) {
				 super.onSuccess(message);
				 layoutLoad1.setVisibility(View.GONE);
				 flagMore1=false;
				 // setListData1 toggles flag1 itself around RequestData2. The assignment after it
				 // leaves flag1 true while the review request is still in flight.
				 setListData1(message);
				 flag1=true;
			 }

			 @Override
			 public void onFailure(Throwable error) {
				 super.onFailure(error);
				 layoutLoad1.setVisibility(View.GONE);
				 PacyLogUtils.e("KKD");
				 CustomToast.showToastError1(context);
				 // Failure hides the list and shows the retry panel, whose click runs RequestData1
				 // again through onClick.
				 layoutFail1.setVisibility(View.VISIBLE);
				 lv1.setVisibility(View.GONE);
				 flag1=true;

			 }
		 });
	}

	/**
	 * Requests review page page1, 10 rows per page, for the product. A logged-out user is sent as
	 * userId 0.
	 */
	private void RequestData2(){
		JSONObject object=new JSONObject();
		try {
			object.put("siteId", PublicUtils.getCityId());
			object.put("pageIndex", page1);
			object.put("pageSize", 10);
			object.put("productId", Integer.parseInt(this.getIntent().getStringExtra("id")));
			if(PublicUtils.isLogin()){
				object.put("userId", PublicUtils.getUserID());
			}else {
				object.put("userId", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String param=Parameter.createParam("PHSocket_APP_ObservationList", object);

		HttpParamsTool.post(activity,
				param, new PostHandler(){
					@Override
					public void onSuccess(String message) {
						super.onSuccess(message);
						setListData2(message);
						adapter.notifyDataSetChanged();
						lv1.setVisibility(View.VISIBLE);
						flag1=true;

					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// Only a scroll-triggered load rolls page1 back and removes the footer. A
						// failed first page just reopens the gate.
						if (flagMore1) {
							listTool1.removeFootView();
							page1=pageFlag1;
							flagMore1=false;
						}
						flag1=true;
					}
				});
	}

/**
 * Created in initTools; every response handler and dialog check goes through it.
 */
PublicUtils utils;
//上部listivew数据  
private void setListData1(String message){
	if (message==null||message.equals("") ) {
		isAll1=true;
		listTool1.MyChangeFootView();
		layoutFail1.setVisibility(View.VISIBLE);
		layoutLoad1.setVisibility(View.GONE);
		CustomToast.showToastError2(context);
	}else {
	try {
		JSONObject object=new JSONObject(message);
			// A missing ServerInfo key makes JSONObject.get throw into the catch. The string
			// "null" skips parsing, and addHeaderView then reads element 0, which throws into the
			// same catch unless an earlier load left beans.
			if (object.get("ServerInfo")==null||object.getString("ServerInfo").equals("null")) {

			}else {
				JSONObject jsonObject=new JSONObject(object.getString("ServerInfo"));
				JSONObject object2=new JSONObject(jsonObject.getString("CommodityInfo"));
				JSONArray jsonArray=new JSONArray(object2.getString("Content"));
				for (int i = 0; i < jsonArray.length(); i++) {
			 	   JSONObject data = jsonArray.optJSONObject(i);
				 	MallMainBean bean=new MallMainBean();
			 	   bean.setId(data.get("Id").toString());
			 	   bean.setCouponId(data.get("CouponId").toString());
			 	   bean.setTitle(data.get("Title").toString());
			 	   bean.setImages(data.get("Images").toString());
			 	   bean.setShowImages(data.get("ShowImages").toString());
			   	   bean.setRealSum(data.get("RealSum").toString());
			 	   bean.setBuySum(data.get("BuySum").toString());
			   	   bean.setSCoin(data.get("SCoin").toString());
			 	   bean.setVCoin(data.get("VCoin").toString());
			   	   bean.setMoney(data.get("Money").toString());
				   bean.setSTime(data.get("STime").toString());
		   	       bean.setETime(data.get("ETime").toString());

				   bean.setLevel(data.get("Level").toString());
			   	   bean.setLimit(data.get("Limit").toString());
				   bean.setCType(data.get("CType").toString());
			   	   bean.setDescription(data.get("Description").toString());
				   bean.setTQType(data.get("TQType").toString());
				   bean.setIsUserBuy(data.get("IsUserBuy").toString());
				   cTypeFlag=bean.getCType();
				   if (cTypeFlag.equals("2")||cTypeFlag.equals("1")) {
					   JSONObject object3=new JSONObject(jsonObject.getString("Instruction"));
					   bean.setDescription2(object3.get("Description").toString());
				   }
				   viewPagerData.add(bean);
		      		 // The timestamp is taken at parse time; later header rebuilds measure the
		      		 // time elapsed from it.
		      		 dateFlag=System.currentTimeMillis();
				}

				 // One carousel page per ShowImages entry of element 0, each image decoded at
				 // screen width × params.height.
				 for (int i = 0; i < Tools.imageMethod(viewPagerData.get(0).getShowImages()).length; i++) {

					 View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);
					 SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
					 ImageLoaderTools.display(Tools.imageMethod(viewPagerData.get(0).getShowImages())[i],
							 image, CcooApp.getScreenWidth(activity),
							 params.height);
					 viewpagerViewData.add(view);
				 }
			}
			backFlag=true;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			flag1 = true;
			lv1.setVisibility(View.VISIBLE);
			addHeaderView();
			// flag1 was set true just above, so this branch runs every time; clearing it marks the
			// review request as in flight.
			if (flag1) {
				flag1 = false;
				RequestData2();
			}

	} catch (Exception e) {

		e.printStackTrace();
		isAll1=true;
		listTool1.MyChangeFootView();
		CustomToast.showToastError2(context);
		layoutFail1.setVisibility(View.VISIBLE);
		layoutLoad1.setVisibility(View.GONE);
	}
	}
}
//下部listview数据
private void setListData2(String message){
	if (message==null||message.equals("") ) {
		isAll1=true;
		listTool1.MyChangeFootView();
		CustomToast.showToastError2(context);
	}else {
	try {
		JSONObject object=new JSONObject(message);

		int count=0;
		if (object.get("ServerInfo")==null||object.getString("ServerInfo").equals("null")) {

		}else {
			JSONObject jsonObject=new JSONObject(object.getString("ServerInfo"));
			discussNum=object.get("Count").toString();
		 	JSONObject object2=new JSONObject(jsonObject.getString("ObservationList"));
			JSONArray jsonArray=new JSONArray(object2.getString("Content"));

			   for (int i = 0; i < jsonArray.length(); i++) {
			 		   JSONObject data = jsonArray.optJSONObject(i);
			 		   MallMainBean bean=new MallMainBean();
					   bean.setId(data.get("Id").toString());
					   bean.setProductId(data.get("ProductId").toString());
					   bean.setUserID(data.get("UserID").toString());
					   bean.setToScore(data.get("ToScore").toString());
					   bean.setToContent(data.get("ToContent").toString());
					   bean.setToPics(data.get("ToPics").toString());
					   bean.setDing(data.get("Ding").toString());
					   bean.setCreateTime(data.get("CreateTime").toString());
					   bean.setUserName(data.get("UserName").toString());
					   bean.setUserNick(data.get("UserNick").toString());
					   bean.setUserFace(data.get("UserFace").toString());
					   bean.setIsCommand(data.get("IsCommand").toString());
					   bottomLvData.add(bean);
					count++;
			   }
		}

		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.GONE);
		if(count<10){
			isAll1=true;
			listTool1.MyChangeFootView();
		}
	} catch (Exception e) {
		e.printStackTrace();
		isAll1=true;
		listTool1.MyChangeFootView();
		CustomToast.showToastError2(context);
	}
	}
}
	/**
	 * Order body for PHSocket_APP_TCommodityOrderAdd. orderType follows cTypeFlag. coin is set
	 * when the quantity dialog opens (one item) and by the +/- buttons. Type "2" sends
	 * SCoin directly.
	 */
	private String dialogCreatParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("userId",PublicUtils.getUserID() );
			object.put("siteId", PublicUtils.getCityId());
			// A non-numeric commodity Id throws at the productId line, so the fields after it are
			// missing from the body, which is still sent.
			object.put("Description", PublicUtils.getUserName()+"提交了兑换订单"+viewPagerData.get(0).getTitle());
			object.put("productId",Integer.parseInt(viewPagerData.get(0).getId()));
			object.put("State", 0);
			object.put("source", 1);
			if (cTypeFlag.equals("3")) {
				object.put("orderType", 3);
				// Sends whatever coin holds; it stays 0 unless a quantity dialog has set it, as on
				// the free-claim path.
				object.put("Coin", coin);
				object.put("kuaidi", 1);
				// countText2 is assigned only when a type "1" or "3" dialog opens. Without it, one
				// item is ordered with the profile's address, role name and phone.
				if (countText2!=null) {
					object.put("sum", Integer.parseInt(countText2.getText()
							.toString().trim()));
					object.put("address", addressEdit.getText()
							.toString().trim());
					object.put("trueName", nameEdit.getText()
							.toString().trim());
					object.put("tel", mobileEdit.getText()
							.toString().trim());
				}else {
					object.put("sum", 1);
					object.put("address", PublicUtils.getUserInfo().getLifeAddr());
					object.put("trueName", PublicUtils.getRoleName());
					object.put("tel", PublicUtils.getUserInfo().getTel());
				}
			}
			else if (cTypeFlag.equals("2")) {
				object.put("orderType", 2);
				object.put("Coin", viewPagerData.get(0).getSCoin());
				object.put("kuaidi", 0);
				object.put("sum", 1);
				object.put("address", "");
				object.put("trueName", PublicUtils.getUserName());
				object.put("tel", utils.getPhoneReg());
			}else {
				object.put("orderType", 1);
				object.put("Coin", coin);
				object.put("kuaidi", 0);
				if (countText2!=null) {
					object.put("sum", Integer.parseInt(countText2.getText()
							.toString().trim()));
				}else {
					object.put("sum", 1);
				}
					object.put("trueName", PublicUtils.getUserName());
					object.put("address", "");
					object.put("tel", utils.getPhoneReg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_APP_TCommodityOrderAdd", object);
	}
	/**
	 * Assigned in the text_btn branch of onClick, with a different subset per type.
	 * dialogSetListData reuses them to turn the same dialog into the result view.
	 */
	Dialog dialog;
	TextView dialogTitleText;
	TextView nameText1;
	TextView nameText;
	TextView nameText2;
	EditText nameEdit;
	TextView addressText1;
	TextView addressText2;
	EditText mobileEdit;
	EditText addressEdit;
	LinearLayout.LayoutParams params;
	LinearLayout layout;
	RelativeLayout relay;
	View view;
	/**
	 * On a reply accepted by getConnectState, the dialog is reshaped into a result view.
	 * smallDialog is dismissed either way, and on failure the redeem dialog closes too.
	 */
	private PostHandler dialogHandler=new PostHandler(){

		@Override
		public void onSuccess(String message) {
			super.onSuccess(message);
if (	utils.getConnectState(message, "兑换成功~")) {
	dialogSetListData(message);
}
			smallDialog.dismiss();
			
		}
		
		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			if (dialog != null) {
				dialog.dismiss();
			}
			smallDialog.dismiss();
		}
		
		
	};
	/**
	 * Turns the open dialog into a result view. Type "2" shows the SN returned in ServerInfo with
	 * a merchant-code input. Type "3" shows a gift notice. Other types show the commodity
	 * description. Any exception, including one from views that were never inflated, ends in
	 * method().
	 */
	private void dialogSetListData(String message){
	try {
		if (cTypeFlag.equals("2")) {
			try {
				JSONObject object=new JSONObject(message);
				if (object.get("ServerInfo")==null||object.getString("ServerInfo").equals("null")) {

				}else {
					JSONObject jsonObject=new JSONObject(object.getString("ServerInfo"));
					// SNCode keeps its previous value, "" at first, when ServerInfo is the string
					// "null".
					SNCode=jsonObject.getString("SN");
				}
				nameText2.setVisibility(View.GONE);
				addressText1.setVisibility(View.GONE);
				relay.setVisibility(View.GONE);
				dialogTitleText.setText("兑换成功");
				nameText1.setText("您成功兑换-"+viewPagerData.get(0).getTitle());

				TextView SNcode=(TextView) view.findViewById(R.id.SNcode_text2);
				SNcode.setText(SNCode);
				addressText2.setText(viewPagerData.get(0).getDescription2());
				view.findViewById(R.id.SNcode_relay).setVisibility(View.VISIBLE);
				view.findViewById(R.id.changecount_relay3).setVisibility(View.VISIBLE);
				final EditText changeEdit=(EditText) view.findViewById(R.id.change_edit);
				TextView changeBtn=(TextView) view.findViewById(R.id.change_btn);
				changeBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty code gets a prompt. Otherwise the trimmed code and SNCode are
						// posted, and sncCodehandler handles the reply.
						if (!changeEdit.getText().toString().trim().equals("")) {
							HttpParamsTool.Post(
									snCodeCreateParams(SNCode,changeEdit.getText().toString().trim()),
									sncCodehandler, getApplicationContext());
						}else {
							CustomToast.showToast(context, "请输入商家确认码~");
						}

					}
				});
				final TextView confirm=(TextView) view.findViewById(R.id.confirm);
				confirm.setText("查看我的抵用券");
				view.findViewById(R.id.confirm).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										MallMyChangeActivity.class);
								intent.putExtra("cTypeFlag",cTypeFlag);
								startActivity(intent);
										dialog.dismiss();
										finish();
							}
						});

			}catch (Exception e){
				method();

			}

		}

			else if (cTypeFlag.equals("3")) {
			dialogTitleText.setText("兑换成功");
			// These locals hide the fields of the same name, because the type "3" dialog never
			// assigned them; they are looked up from view instead.
			TextView nameText2=(TextView) view.findViewById(R.id.name_text1);
			nameText2.setText("您已成功兑换"+viewPagerData.get(0).getTitle());
			TextView addressText2=(TextView) view.findViewById(R.id.address_text2);
			addressText2.setText("请查看介绍说明领取奖品");
			final TextView confirm=(TextView) view.findViewById(R.id.confirm);
			confirm.setText("查看我的礼品");
			// Hides the contact inputs and quantity row that the type "3" dialog showed.
			layout.setVisibility(View.GONE);
			relay.setVisibility(View.GONE);
			view.findViewById(R.id.name_text2).setVisibility(View.GONE);
			view.findViewById(R.id.address_text1).setVisibility(View.GONE);
			view.findViewById(R.id.confirm).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent=new Intent(context,MallMyChangeActivity.class);
							intent.putExtra("cTypeFlag",cTypeFlag);
							startActivity(intent);
							finish();
						}
					});
		}else {
			// 兑换成功后显示对话框
			dialogTitleText.setText("兑换成功");
			nameText1.setText("您已成功兑换" + viewPagerData.get(0).getTitle());
			// Shows the commodity Description with HTML tags removed, not Description2, which the
			// open dialog used.
			addressText2.setText(Tools
							.deleteHTMLTag(viewPagerData.get(0)
							.getDescription()));
			nameText2.setVisibility(View.GONE);
			addressText1.setVisibility(View.GONE);
			relay.setVisibility(View.GONE);
			TextView confirm=(TextView) view.findViewById(R.id.confirm);
			confirm.setText("查看我的道具");
			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent=new Intent(context,MallMyChangeActivity.class);
					intent.putExtra("cTypeFlag",cTypeFlag);
					startActivity(intent);
					finish();
				}
			});
	}
	} catch (Exception e) {
	method();
	}

	}
	/**
	 * Total coin cost of the chosen quantity, SCoin × count, set as the dialog opens and kept in step by the +/- buttons.
	 */
	int coin=0;

	private boolean dialogFlag=false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.zalteno.ccoocity.ui.R.id.back_text:
			finish();
			break;
		// Shares the commodity title, a wap link built from PublicUtils.getWapSqUrl and the id
		// extra, and the first show image. The local context is assigned this.context inside the
		// argument list, and the same value is cast to Activity.
		case R.id.topimage2: {
			Context context;
			new ShareDialogTool(
					context = this.context,
					(Activity) context,
					249,
					Integer.parseInt(getIntent().getStringExtra("id")))
					.show(viewPagerData.get(0).getTitle(),
							"http://"+PublicUtils.getWapSqUrl()+"/shop/shop_show.aspx?id="
							+ getIntent().getStringExtra("id"),
							Tools.imageMethod(viewPagerData.get(0).getShowImages())[0],
							viewPagerData.get(0).getTitle()+"，亲们快来兑换吧~");
			break;
		}
		case R.id.text_btn:
			// Without a connection the tap is ignored and no dialog opens.
			if (!utils.isCanConnect()) {
				return;
			}
			// Each tap inflates a new view and dialog and overwrites the fields, so all later
			// callbacks act on the latest dialog.
			view = LayoutInflater.from(context).inflate(
					R.layout.mall_dialog, null);

			dialog = new Dialog(context, R.style.Theme_CustomDialog2);

			// Coupon dialog: no quantity, price shown as SCoin. Confirm posts the order at once.
			if (cTypeFlag.equals("2")) {
				dialogTitleText = (TextView) view.findViewById(R.id.title_text);
				dialogTitleText.setText("抵用券兑换");
				relay = (RelativeLayout) view
						.findViewById(R.id.changecount_relay2);
				relay.setVisibility(View.VISIBLE);
				nameText1 = (TextView) view.findViewById(R.id.name_text1);
				nameText2 = (TextView) view.findViewById(R.id.name_text2);
				nameText1.setText("抵用券名称：");
				nameText2.setText(viewPagerData.get(0).getTitle());
				addressText1 = (TextView) view.findViewById(R.id.address_text1);
				addressText2 = (TextView) view.findViewById(R.id.address_text2);
				addressText1.setVisibility(View.GONE);
				addressText2.setText(viewPagerData.get(0).getDescription2());
				TextView sumText2 = (TextView) view
						.findViewById(R.id.sum_text2);
				sumText2.setText(viewPagerData.get(0).getSCoin() + "币");
				dialog.setContentView(view);
				dialog.show();
				view.findViewById(R.id.confirm).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								smallDialog.show();
								HttpParamsTool.Post(
										dialogCreatParams(), dialogHandler,
										getApplicationContext());
							}
						});
			}else if (cTypeFlag.equals("3")) {
				dialogTitleText = (TextView) view.findViewById(R.id.title_text);
				dialogTitleText.setText("礼品兑换");
				nameText = (TextView) view.findViewById(R.id.name_text2);
				nameText.setText(viewPagerData.get(0).getTitle());
				layout=(LinearLayout) view.findViewById(R.id.edit_lay);
				layout.setVisibility(View.VISIBLE);
				nameEdit=(EditText) view.findViewById(R.id.name_edit);
				mobileEdit=(EditText) view.findViewById(R.id.mobile_edit);
				addressEdit=(EditText) view.findViewById(R.id.address_edit);
				relay = (RelativeLayout) view
						.findViewById(R.id.changecount_relay);
				relay.setVisibility(View.VISIBLE);
				deleteImage = (ImageView) view
						.findViewById(R.id.delete_image);
				deleteImage.setOnClickListener(this);
				countText2 = (TextView) view.findViewById(R.id.count_text2);
				addImage = (ImageView) view.findViewById(R.id.add_image);
				addImage.setOnClickListener(this);
				moneyText = (TextView) view.findViewById(R.id.money_text);
				moneyText.setText(viewPagerData.get(0).getSCoin() + "币");
				coin = Integer.parseInt(viewPagerData.get(0).getSCoin());
				dialog.setContentView(view);

				dialog.show();
				view.findViewById(R.id.confirm).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Checks, in order: name, mobile (non-empty and then
								// PublicUtils.isMobileNO), and address. The first failing field
								// gets focus and the soft keyboard, and the order is posted only
								// when all of them pass.
								if (nameEdit.getText().toString().trim()
										.equals("")) {
									CustomToast.showToast(context, "请输入联系人姓名~");
									nameEdit.requestFocus();
									InputMethodManager inputManager = (InputMethodManager) context
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(nameEdit, 0);
								}else {
									if (mobileEdit.getText()
											.toString().trim()
											.equals("")) {
										CustomToast.showToast(context, "请输入联系人手机号~");
										mobileEdit.requestFocus();
										InputMethodManager inputManager = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										inputManager.showSoftInput(mobileEdit,
												0);
									}else {
										if (!PublicUtils
												.isMobileNO(mobileEdit.getText()
														.toString().trim())) {
											CustomToast.showToast(context, "请正确填写联系手机号~");
											mobileEdit.requestFocus();
											InputMethodManager inputManager = (InputMethodManager) context
													.getSystemService(Context.INPUT_METHOD_SERVICE);
											inputManager.showSoftInput(
													mobileEdit, 0);
										}
										else   if (addressEdit.getText().toString().trim().equals("")) {
											CustomToast.showToast(context, "请输入联系地址~");
											addressEdit.requestFocus();
											InputMethodManager inputManager = (InputMethodManager) context
													.getSystemService(Context.INPUT_METHOD_SERVICE);
											inputManager.showSoftInput(addressEdit,
													0);
										}
										else
										{
											smallDialog.show();
											HttpParamsTool.Post(
													dialogCreatParams(),
													dialogHandler,
													getApplicationContext());
										}
									}
								}
							}
						});
			} 	
			else 	{
				dialogTitleText = (TextView) view.findViewById(R.id.title_text);
				dialogTitleText.setText("道具兑换");
				nameText1 = (TextView) view.findViewById(R.id.name_text1);
				nameText2 = (TextView) view.findViewById(R.id.name_text2);
				nameText1.setText("商品名称：");
				nameText2.setText(viewPagerData.get(0).getTitle());
				addressText1 = (TextView) view.findViewById(R.id.address_text1);
				addressText2 = (TextView) view.findViewById(R.id.address_text2);
				addressText1.setText("使用说明：");

				addressText2.setText(Tools.deleteHTMLTag(viewPagerData.get(0).getDescription2()));
				relay = (RelativeLayout) view
						.findViewById(R.id.changecount_relay);
				relay.setVisibility(View.VISIBLE);
				deleteImage = (ImageView) view
						.findViewById(R.id.delete_image);
				countText2 = (TextView) view.findViewById(R.id.count_text2);
				addImage = (ImageView) view.findViewById(R.id.add_image);
				moneyText = (TextView) view.findViewById(R.id.money_text);
				deleteImage.setOnClickListener(this);
				addImage.setOnClickListener(this);
				moneyText.setText(viewPagerData.get(0).getSCoin() + "币");
				coin = Integer.parseInt(viewPagerData.get(0).getSCoin());
				dialog.setContentView(view);

				dialog.show();
				TextView confirm=(TextView) view.findViewById(R.id.confirm);
				confirm.setText("确定兑换");
				confirm.setOnClickListener(		new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Connection is checked again at confirm time, because the dialog may stay
						// open a long while.
						if (!utils.isCanConnect()) {
							return;
						}
						smallDialog.show();
						HttpParamsTool.Post(
								dialogCreatParams(),
								dialogHandler,
								getApplicationContext());
				}});
			} 
			break;
// Both bottom bars open MallMyChangeActivity for the current type, and only while connected.
case  R.id.bottom_relay1:
case	R.id.bottom_relay2:


	if (utils.isCanConnect()) {
		Intent intent=new Intent(this,MallMyChangeActivity.class);
		intent.putExtra("cTypeFlag",cTypeFlag);
		startActivity(intent);
	}
	break;
	case R.id.layout_fail:
		// Retries only when no detail or review request is in flight and the network is up.
		// Offline shows an error toast, and online-but-busy does nothing.
		if (flag1 && Tool.isNetworkConnected(context)) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}else if (!Tool.isNetworkConnected(context)) {
			CustomToast.showToastError1(context);
		}
		
		break;
	case R.id.delete_image:
			// Decrements only above 1 and recomputes both the label and coin as SCoin × count. For
			// example, SCoin 20 going from 3 to 2 shows 40币 and sets coin to 40.
			int num = Integer.parseInt(countText2.getText().toString()
					.trim());
			if (num > 1) {
				int count = num;
				count -= 1;
					countText2.setText(count+ "");
					moneyText.setText(Integer.parseInt(viewPagerData
											.get(0).getSCoin())
									* count + "币");
					coin=Integer.parseInt(viewPagerData
							.get(0).getSCoin())
							* count;
				if (count <= 1) {
					deleteImage
							.setImageResource(R.drawable.mall_changedelete);
					addImage.setImageResource(R.drawable.mall_changeadd_1);
				} else if (count > 1 && count <= 99) {
					deleteImage
							.setImageResource(R.drawable.mall_changedelete_1);
					addImage.setImageResource(R.drawable.mall_changeadd_1);					
				}else {
					deleteImage
							.setImageResource(R.drawable.mall_changedelete_1);
					addImage.setImageResource(R.drawable.mall_changeadd);
				}
			}

		break;
	case R.id.add_image:
			// Increments only below 100, so the quantity caps at 100. For example, going from 99
			// to 100 greys the plus icon. The icons are refreshed even when no increment happened.
			int num2 = Integer
					.parseInt(countText2.getText().toString().trim());
			if (num2 < 100) {
					num2 += 1;
					countText2.setText(num2 + "");
					moneyText.setText(Integer.parseInt(viewPagerData
							.get(0).getSCoin())
							* num2 + "币");
					coin=Integer.parseInt(viewPagerData
							.get(0).getSCoin())
							* num2;
			}
			if (num2 <= 1) {
				deleteImage.setImageResource(R.drawable.mall_changedelete);
				addImage.setImageResource(R.drawable.mall_changeadd_1);
			} else if (num2 > 1 && num2 <= 99) {
				deleteImage.setImageResource(R.drawable.mall_changedelete_1);
				addImage.setImageResource(R.drawable.mall_changeadd_1);
			} else {
				deleteImage.setImageResource(R.drawable.mall_changedelete_1);
				addImage.setImageResource(R.drawable.mall_changeadd);
			}
		break;
	default:
		break;
	}
	}
	private ImageView deleteImage, addImage;
	private TextView countText2, moneyText;

	// viewpager 自动滚动
	List<Timer> timerList = new ArrayList<Timer>();
	List<TimerTask> timerTaskList = new ArrayList<TimerTask>();
	/**
	 * Runs on the Timer thread, so it only posts message 0, and the ViewPager moves on the
	 * handler's thread.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	Timer timer = new Timer();
	/**
	 * From the last page it jumps back to page 0 with a 200 ms scroll, and otherwise it advances
	 * one page with a 1200 ms scroll. Exceptions are swallowed, so a tick cannot crash the
	 * activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (viewPager.getCurrentItem() == viewpagerViewData.size() - 1) {
					scroller.setScrollDuration(200);
					viewPager.setCurrentItem(0, true);
				} else {
					scroller.setScrollDuration(1200);
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,
							true);
				}
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Cancels and purges every tracked countdown timer, cancels the tracked tasks, then empties
	 * both lists.
	 */
	public void clearCache() {
		for (int i = 0; i < timerList.size(); i++) {
			if (timerList.get(i) != null) {
				timerList.get(i).cancel();
				timerList.get(i).purge();
				timerList.set(i, null);
			}
		}
		for (int i = 0; i < timerTaskList.size(); i++) {
			if (timerTaskList.get(i) != null) {
				timerTaskList.get(i).cancel();
				timerList.set(i, null);
			}
		}
		timerList.clear();
		timerTaskList.clear();
	}

	/**
	 * The page count comes from element 0's ShowImages, the same length used to fill
	 * viewpagerViewData. destroyItem only detaches a view, which stays in the list for reuse.
	 * isViewFromObject uses identity because instantiateItem returns the view itself.
	 */
	class MyPagerAdapater extends PagerAdapter {
		@Override
		public int getCount() {
			if (viewPagerData.size() != 0) {
				return Tools.imageMethod(viewPagerData.get(0).getShowImages()).length;
			} else {
				return 0;
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewpagerViewData.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View v = viewpagerViewData.get(position);
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when a scroll comes to rest, paging is not finished and no request is in
			// flight. The footer is added then, even away from the bottom. page1 advances only if
			// rows exist, so an empty list asks for page 1 again.
			if (!isAll1 && flag1) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view
							.getCount() - 1)) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1=page1;
						if (bottomLvData.size() != 0) {
							page1++;
						}
						RequestData2();
					}
				}
			}
		}
	}

	/**
	 * Cancels the countdowns, the carousel timer and task, and pending handler messages, so no
	 * tick touches views after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCache();
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private ImageView roundImage1;
	private ImageView roundImage2;
	private ImageView roundImage3;
	private ImageView roundImage4;
	private ImageView roundImage5;
	/**
	 * Filled in addHeaderView with the five dot views, which onPageSelected walks by index.
	 */
	private ImageView roundImage[];
	private MyProgressDialog smallDialog;
	/**
	 * Replaced with the SN from the order reply; the merchant confirmation sends it back.
	 */
	String  SNCode="";

	/**
	 * Binds bottomLvData rows through a view holder. A recycled view keeps its old images, stars
	 * and listeners, so every field is set again on each bind.
	 */
	public class MainListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bottomLvData == null ? 0 : bottomLvData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mall_info_item2_lv_item, null);
				holder=new ListHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}
			convertView.findViewById(R.id.top_view1).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.top_relay1).setVisibility(View.VISIBLE);
			// Every row shows the total review count from discussNum.
			holder.evaluationText.setText(discussNum);
			ImageLoaderTools.display(bottomLvData.get(position).getUserFace(),holder.headImage);
			holder.headImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {//进入个人页面
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position).getUserID()));
						intent.putExtra("flag", "商城");
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(
								context);				}
				}
			});
			// Pictures are hidden first. An empty first ToPics entry means no pictures, and
			// otherwise up to three are shown. Each one opens BbsPhotoShowActivity with the shared
			// URL list and its own index.
			holder.imageLay.setVisibility(View.GONE);
			holder.image1.setVisibility(View.INVISIBLE);
			holder.image2.setVisibility(View.INVISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);

				String[] images = Tools.imageMethod(bottomLvData.get(position)
						.getToPics());
				final List<String> imageUrls = new ArrayList<String>();
				if (!images[0].equals("")) {
					holder.imageLay.setVisibility(View.VISIBLE);
					ImageLoaderTools.display(images[0],
							holder.image1);
					holder.image1.setVisibility(View.VISIBLE);
					imageUrls.add(images[0]);
					holder.image1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									BbsPhotoShowActivity.class);
							intent.putExtra("num", 0);
							intent.putExtra("list", (Serializable) imageUrls);
							intent.putExtra("title", "图片详情");
							startActivity(intent);
						}
					});

					if (images.length >= 2) {
						ImageLoaderTools.display(images[1],
								holder.image2);
						holder.image2.setVisibility(View.VISIBLE);
						imageUrls.add(images[1]);
						holder.image2
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												BbsPhotoShowActivity.class);
										intent.putExtra("num", 1);
										intent.putExtra("list",
												(Serializable) imageUrls);
										intent.putExtra("title", "图片详情");
										startActivity(intent);
									}
								});

						if (images.length >= 3) {
							ImageLoaderTools.display(images[2],
									holder.image3);
							holder.image3.setVisibility(View.VISIBLE);
							imageUrls.add(images[2]);
							holder.image3.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											BbsPhotoShowActivity.class);
									intent.putExtra("num", 2);
									intent.putExtra("list",
											(Serializable) imageUrls);
									intent.putExtra("title", "图片详情");
									startActivity(intent);
								}
							});
						}
					}
				}

			holder.nameText.setText(bottomLvData.get(position).getUserNick());
			holder.dateText.setText(bottomLvData.get(position).
					getCreateTime().split(" ")[0]);
			holder.scoreText.setText(bottomLvData.get(position).
					getToScore() + "分");
			// Scores "1" to "5" fill that many stars, and any other value fills none.
			if (bottomLvData.get(position).
					getToScore().equals("1")) {
					holder.ratingImage1.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage2.setImageResource(R.drawable.mall_rating2);
				holder.ratingImage3.setImageResource(R.drawable.mall_rating2);
				holder.ratingImage4.setImageResource(R.drawable.mall_rating2);
				 holder.ratingImage5.setImageResource(R.drawable.mall_rating2);
			}
			else if (bottomLvData.get(position).getToScore().equals("2")) {
				holder.ratingImage1.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage2.setImageResource(R.drawable.mall_rating1);
					holder.ratingImage3.setImageResource(R.drawable.mall_rating2);
					holder.ratingImage4.setImageResource(R.drawable.mall_rating2);
					holder.ratingImage5.setImageResource(R.drawable.mall_rating2);
				}
			else if (bottomLvData.get(position).getToScore().equals("3")) {
				holder.ratingImage1.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage2.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage3.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage4.setImageResource(R.drawable.mall_rating2);
					holder.ratingImage5.setImageResource(R.drawable.mall_rating2);
				}
			else if (bottomLvData.get(position).getToScore().equals("4")) {
				holder.ratingImage1.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage2.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage3.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage4.setImageResource(R.drawable.mall_rating1);
					holder.ratingImage5.setImageResource(R.drawable.mall_rating2);
				}
			else if (bottomLvData.get(position).getToScore().equals("5")) {
				holder.ratingImage1.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage2.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage3.setImageResource(R.drawable.mall_rating1);
				holder.ratingImage4.setImageResource(R.drawable.mall_rating1);
					holder.ratingImage5.setImageResource(R.drawable.mall_rating1);
			}else {holder.ratingImage1.setImageResource(R.drawable.mall_rating2);
				holder.ratingImage2.setImageResource(R.drawable.mall_rating2);
				holder.ratingImage3.setImageResource(R.drawable.mall_rating2);
				holder.ratingImage4.setImageResource(R.drawable.mall_rating2);
				holder.ratingImage5.setImageResource(R.drawable.mall_rating2);
		}

			holder.infoText.setText(bottomLvData.get(position).
					getToContent());
			holder.zanText.setText( bottomLvData.get(position).
					getDing());
			// IsCommand "1" means already liked. Clearing the listener drops one that a recycled
			// row may still carry.
			if (bottomLvData.get(position).getIsCommand().equals("1")) {
				holder.zanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
				holder.zanImage.setOnClickListener(null);
				
			}else {
				holder.zanImage.setImageResource(R.drawable.ccoo_icon_zan);
				final ListHolder holder2=holder;
				holder.zanImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Checks the bean again at tap time. The count from PublicUtils.addZanNum
						// and the liked flag are written into the bean first, so a later bind
						// shows the liked state, then the like is posted with no reply handler.
						if (bottomLvData.get(position)
								.getIsCommand()
								.equals("1")) {
							CustomToast.showToast(context, "已经赞过~");
						}else {
							int zanNum=PublicUtils.addZanNum(bottomLvData.get(position)
									.getDing());
							holder2.zanText.setText(""+zanNum);
							holder2.zanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
							bottomLvData.get(position)
							.setDing(""+zanNum);
							bottomLvData.get(position)
							.setIsCommand("1");
							utils.startAnim(holder2.zanImage);
							HttpParamsTool.post(activity, zanCreateParams(bottomLvData.get(position).getId()));
							
						}
					}
				});
				
			}

			return convertView;
		}
	}
	/**
	 * Caches the row's view lookups; getView stores it as the row's tag.
	 */
	static class ListHolder{
		public View rootView;
		TextView evaluationText;
	    SimpleDraweeView headImage ;
		ImageView zanImage ;
		View imageLay;
		SimpleDraweeView image1,image2,image3;
		TextView nameText,dateText,scoreText;
		ImageView ratingImage1,ratingImage2,ratingImage3,ratingImage4,ratingImage5;
		TextView infoText,zanText;
    public ListHolder(View rootView){
		this.rootView = rootView;
		rootView.findViewById(R.id.top_view1).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.top_relay1).setVisibility(View.VISIBLE);
		evaluationText = (TextView) rootView.findViewById(R.id.evaluation_text2);
		headImage = (SimpleDraweeView) rootView.findViewById(R.id.head_image);
		zanImage = (ImageView) rootView.findViewById(R.id.zan_image);
		imageLay = rootView.findViewById(R.id.image_lay);
		image1 = (SimpleDraweeView) rootView.findViewById(R.id.image1);
		image2 = (SimpleDraweeView) rootView.findViewById(R.id.image2);
	 	image3 = (SimpleDraweeView) rootView.findViewById(R.id.image3);
		nameText = (TextView) rootView.findViewById(R.id.name_text);
		dateText = (TextView) rootView.findViewById(R.id.date_text);
		scoreText = (TextView) rootView.findViewById(R.id.score_text);
		ratingImage1 = (ImageView) rootView.findViewById(R.id.rating1);
		ratingImage2 = (ImageView) rootView.findViewById(R.id.rating2);
		ratingImage3 = (ImageView) rootView.findViewById(R.id.rating3);
		ratingImage4 = (ImageView) rootView.findViewById(R.id.rating4);
		ratingImage5 = (ImageView) rootView.findViewById(R.id.rating5);
		infoText = (TextView) rootView.findViewById(R.id.info_text);
		zanText = (TextView) rootView.findViewById(R.id.zan_text);

	}
}
	/**
	 * Counts down one second per run with borrowing, e.g. 1:00:00 becomes 0:59:59. At 0:00:00 hour
	 * drops to -1 and everything clamps to zero. Zeros keep being sent until the timer is
	 * cancelled.
	 */
	class MyTask extends TimerTask{
		int hour;
		int min;
		int second;
		MyDateHandler handler;
		public MyTask(int hour,int min,int second,MyDateHandler handler){
			this.hour=hour;
			this.min=min;
			this.second=second;
			this.handler=handler;
		}
		@Override
		public void run() {
			second--;
			if(second<0){
			second=59;
				min--;
				if(min<0){
					min=59;
					hour--;
					if(hour<0){
						hour=0;
						min=0;
						second=0;
						
					}
				}
			}
		
			int [] date={hour,min,second};
			Message msg=handler.obtainMessage();
			msg.obj=date;
			handler.sendMessage(msg);
		}
	}
  /**
   * The handler's text1, text3 and text5 are the header's date_text3, date_text5 and date_text7.
   * Values are written without zero padding, e.g. 5 rather than 05.
   */
  class MyDateHandler extends Handler{
		TextView text1,text3,text5;
		public MyDateHandler(TextView text1,TextView text3,TextView text5){
			this.text1=text1;
			this.text3=text3;
			this.text5=text5;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int [] num=(int[])msg.obj;
			text1.setText(num[0]+"");
			text3.setText(num[1]+"");
			text5.setText(num[2]+"");
		}
		
	}
  /**
   * Used when the result view cannot be built: shows the success toast, closes any dialog, opens
   * MallMyChangeActivity for the current type and finishes.
   */
  public void method() {
	  CustomToast.showToast(context, "兑换成功");
  	if (dialog!=null) {
  		dialog.dismiss();
	}
  	Intent intent = new Intent(context,
				MallMyChangeActivity.class);
	  intent.putExtra("cTypeFlag",cTypeFlag);
		startActivity(intent);
  	finish();

}
}
