/*
 * Builds a home screen of local life listings from one server call and shows it in three sections:
 * recruitment and housing entries with a top grid pager, a merchant list, and a bottom grid pager
 * of links. onCreateView inflates the layout once, sets up tools, views and the response handler
 * in that order, then posts the request built by listCreateParams. If CcooApp.getDefendBean(6)
 * returns a bean, no request is made and closeModVs is set up from it instead; updateFm then also
 * skips the request. The handler caches each response that passes the JTools check under the key
 * in param and replays that cache when a request fails. setListData fills the beans and lists, and
 * setView decides which sections show. The two pagers share MyPagerAdapater and GvAdapter, which
 * read the outer lists live, with 8 cells per top page and 12 per bottom page.
 */
package com.zalteno.ccoocity.ui.life;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:新的首页样式
 * 
 */
public class NewLifeFragment1 extends MyPageFragment implements View.OnClickListener,HomePressRefresh {
	/**
	 * Created in initHandler, which onCreateView runs before the first post, so the handler exists
	 * when any request is sent.
	 */
	private PostHandler listHandler;
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private PublicUtils utils;	
	private LinearLayout loadLay,failLay,classLifeLay,shopLay,cityLay;
	private RelativeLayout jobRelay1,jobRelay2,viewpager_relay;
	private TextView jobText1,jobText2,jobText3,jobText4;
	/**
	 * Only one bean each; every element of its JSON array overwrites the same bean, so the last
	 * element's values remain.
	 */
	private LifeBean zhaopinBean,fangchanBean;//招聘，房产
	/**
	 * Adapters and click listeners index into these lists when they run, not when they are
	 * created. They must therefore hold the data the pagers and rows were built from.
	 */
	private ArrayList<LifeBean> topGvData,bottomGvData,shopListData;//商讯头部，底部，列表数据	
	
	private ViewPager topViewPager,bottomViewPager;
	private LinearLayout shop_list_lay;
	
	/**
	 * Three page-indicator dots per pager, so no more than three pages get a dot of their own.
	 */
	private  ImageView[] bottomRoundImage,topRoundImage;	
	private  MyPagerAdapater bottomPagerAdapter,topPagerAdapter;
	private EditText edit;
	private ImageView fangdajingImage;
	/**
	 * Comma-separated flags from ShowChannel. setView reads positions 0 to 2 as the switches for
	 * the top, merchant and city sections.
	 */
	private String open = "";//显示栏目
	/**
	 * Cache key written by listCreateParams. The handler reads it, so listCreateParams has to be
	 * called before a response arrives. Passing its result straight to post gives that order.
	 */
	private String param = "";	
	private ViewStub closeModVs;
	private ScrollView scrollView;
	
	/**
	 * Set when a defend bean was found at creation. Later refreshes then skip the network request.
	 */
	private boolean isCloseMod=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. On reuse it is detached from its old parent
		// first, because Android will not add a view that already has a parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.new_life_layout, null);
			initTools();
			initView(view);
			// Order matters: initTools sets context and the lists, and initView finds the widgets
			// the handler callbacks touch. The handler must exist before the post.
			initHandler();
			DefendBean defend = CcooApp.getDefendBean(6);
			if(defend==null){
				HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
			}else{
				isCloseMod=true;
				PublicUtils.initCloseMod(closeModVs, defend);	
			}
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}		
		return view;
	}
	public void initTools() {
		context=getActivity();
		utils=new PublicUtils((FragmentActivity)context);
		zhaopinBean=new LifeBean();
		fangchanBean=new LifeBean();
        shopListData=new ArrayList<LifeBean>();
		topGvData=new ArrayList<LifeBean>();
		bottomGvData=new ArrayList<LifeBean>();
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Replaces the data with empty lists and notifies the adapters. Their getCount then reads size
	 * 0 and yields 0 pages. shop_list_lay is emptied because setView appends rows and would
	 * duplicate them.
	 */
	@Override
	public void updateFm() {//刷新
		loadLay.setVisibility(View.VISIBLE);//进度条加载中
		failLay.setVisibility(View.GONE);
        shop_list_lay.removeAllViews();
		zhaopinBean=new LifeBean();
		fangchanBean=new LifeBean();
		shopListData=new ArrayList<LifeBean>();
		topGvData=new ArrayList<LifeBean>();
		bottomGvData=new ArrayList<LifeBean>();
		if(topPagerAdapter!=null)
			topPagerAdapter.notifyDataSetChanged();
		if(bottomPagerAdapter!=null)
			bottomPagerAdapter.notifyDataSetChanged();
		if(isCloseMod)
			return;
		HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
	}
	/**
	 * @Description:控件初始化
	 */
	public void initView(View view) {	
		closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		loadLay = (LinearLayout) view.findViewById(R.id.layout_load);
		failLay = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Tapping the failure layout retries the same request through the HttpParamsTool.Post
		// overload, which takes the context instead of the fragment.
		failLay.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				loadLay.setVisibility(View.VISIBLE);//进度条加载中
				failLay.setVisibility(View.GONE);
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			}
		});		
		classLifeLay=(LinearLayout)view.findViewById(R.id.class_life_lay);
		shopLay=(LinearLayout)view.findViewById(R.id.shop_lay);		
		cityLay=(LinearLayout)view.findViewById(R.id.city_lay);		
		jobRelay1=(RelativeLayout)view.findViewById(R.id.job_relay1);
		jobRelay2=(RelativeLayout)view.findViewById(R.id.job_relay2);
		jobText1=(TextView)view.findViewById(R.id.job_text1);
		jobText1.getPaint().setFakeBoldText(true);
		jobText2=(TextView)view.findViewById(R.id.job_text2);		
		jobText3=(TextView)view.findViewById(R.id.job_text3);
		jobText3.getPaint().setFakeBoldText(true);
		jobText4=(TextView)view.findViewById(R.id.job_text4);	
		viewpager_relay=(RelativeLayout)view.findViewById(R.id.viewpager_relay);
		topViewPager=(ViewPager)view.findViewById(R.id.top_viewpager);
		topRoundImage=new ImageView[]{(ImageView)view.findViewById(R.id.yuan1),(ImageView)view.findViewById(R.id.yuan2),(ImageView)view.findViewById(R.id.yuan3)};
		shop_list_lay=(LinearLayout)view.findViewById(R.id.shop_list_lay);
		edit=(EditText)view.findViewById(R.id.edit);
		fangdajingImage=(ImageView)view.findViewById(R.id.fangdajing);		
		fangdajingImage.setOnClickListener(this);
		bottomViewPager=(ViewPager)view.findViewById(R.id.bottom_viewpager);
		bottomRoundImage=new ImageView[]{(ImageView)view.findViewById(R.id.yuan4),(ImageView)view.findViewById(R.id.yuan5),(ImageView)view.findViewById(R.id.yuan6)};
		//软键盘发送键或回车键触发搜索
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the IME send action (event is null) and a hardware Enter key. The
				// search runs only on key up or a null event, so one press searches once. True is
				// returned for both down and up to consume the key.
				if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event == null || event.getAction() == KeyEvent.ACTION_UP) {// 当松开手的时候执行
						searchData();
					}
					return true;// 这里必须为true
				}
				return false;
			}
		});
	}
	/**
	 * @Description:用于消息处理
	 */
	public void initHandler() {
		listHandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);	
				// A response that passes the check is cached under param, and is read back from
				// there when a later request fails.
				JTools jTools = new JTools(context, utils);// 判断服务器返回数
				if (jTools.success(result)) {
					HomeModel.saveAndUpdate(HomeModel.class, param, result);//缓存数据
					setListData(result);
				} else {
					failLay();
				}				
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				// Falls back to the last response cached for the same key. A missing cache or a
				// cached body that fails the check ends on the failure layout.
				HomeModel model = HomeModel.getCacheData(HomeModel.class, param);//获取缓存数据
				if (model != null) {
					JTools jTools = new JTools(context, utils);// 判断服务器返回数
					if (jTools.success(model.getContent())) {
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
	/**
	 * @Description:创建参数
	 */
	public String listCreateParams() {
		// 参数
		JSONObject objService = new JSONObject();
		try {	
			// The request carries the current city id under siteID.
			objService.put("siteID",PublicUtils.getCityId());//城市id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewPostLiveInfoOne",objService);
		// The key joins the method name with the request JSON, so each city's response is cached
		// separately.
		param = "PHSocket_GetNewPostLiveInfoOne" + objService.toString();
		return params;
	}

	/**
	 * @Description:解析数据
	 */
	public void setListData(String jsonStr) {
		// For an empty or null body, the two visibility lines are overridden by failLay. The
		// screen ends with loading hidden and the failure layout shown.
		if (jsonStr == null || jsonStr.equals("")) {
			CustomToast.showToastError2(context);
			loadLay.setVisibility(View.VISIBLE);// 进度条加载中
			failLay.setVisibility(View.GONE);
			failLay();
		} else {
			try {
				JSONObject rootObj = new JSONObject(jsonStr);
				JSONObject servInfoObj;
				// In org.json, get throws on a missing key, which lands in the catch below. A
				// literal "null" value skips all parsing but still reaches successLay and setView,
				// which then use whatever data the fields already hold.
				if (rootObj.get("ServerInfo") != null&& !rootObj.getString("ServerInfo").equals("null")) { // 有分装成的数据
					// 一级解析 ServerInfo:
					servInfoObj = new JSONObject(rootObj.getString("ServerInfo"));
					// 二级解析 ShowChannel: 显示栏目
					JSONObject workHomeObj = new JSONObject(servInfoObj.getString("ShowChannel"));
					open=workHomeObj.getString("ShowChannel");//显示栏目		
					// The lists are cleared before refilling so a second parse does not append.
					// The two single beans are not reset here.
					shopListData.clear();topGvData.clear();bottomGvData.clear();
					workHomeObj = new JSONObject(servInfoObj.getString("GetPostWorkList"));
					JSONArray workArr = new JSONArray(workHomeObj.getString("GetPostWorkList"));					
					for (int i = 0; i < workArr.length(); i++) {//招聘
						JSONObject jo = workArr.optJSONObject(i);
						zhaopinBean.setId(jo.get("Id").toString());
						zhaopinBean.setChannelName(jo.get("ChannelName").toString());
						zhaopinBean.setChannelImg(jo.get("ChannelImg").toString());
						zhaopinBean.setChannelType(jo.get("ChannelType").toString());
						zhaopinBean.setChannelUrl(jo.get("ChannelUrl").toString());
						zhaopinBean.setMemo(jo.get("Memo").toString());
						zhaopinBean.setNavId(jo.get("NavId").toString());
						// Count and IsOpen come from the wrapper object, not from the array
						// element, so each element gets the same values.
						zhaopinBean.setCount(workHomeObj.get("Count").toString());
						zhaopinBean.setIsOpen(workHomeObj.get("IsOpen").toString());
					} 

					workHomeObj = new JSONObject(servInfoObj.getString("GetPostHouseList"));
					workArr = new JSONArray(workHomeObj.getString("GetPostHouseList"));					
					for (int i = 0; i < workArr.length(); i++) {//房产
						JSONObject jo = workArr.optJSONObject(i);
						fangchanBean.setId(jo.get("Id").toString());
						fangchanBean.setChannelName(jo.get("ChannelName").toString());
						fangchanBean.setChannelImg(jo.get("ChannelImg").toString());
						fangchanBean.setChannelType(jo.get("ChannelType").toString());
						fangchanBean.setChannelUrl(jo.get("ChannelUrl").toString());
						fangchanBean.setMemo(jo.get("Memo").toString());
						fangchanBean.setNavId(jo.get("NavId").toString());
						fangchanBean.setCount(workHomeObj.get("Count").toString());
						fangchanBean.setIsOpen(workHomeObj.get("IsOpen").toString());
					} 
					
					workHomeObj = new JSONObject(servInfoObj.getString("GetPostList"));
					workArr = new JSONArray(workHomeObj.getString("GetPostList"));
					for (int i = 0; i < workArr.length(); i++) {//上面顶部信息列表
						JSONObject jo = workArr.optJSONObject(i);
						LifeBean lifeBean=new LifeBean();
						lifeBean.setId(jo.get("Id").toString());
						lifeBean.setChannelName(jo.get("ChannelName").toString());
						lifeBean.setChannelImg(jo.get("ChannelImg").toString());
						lifeBean.setChannelType(jo.get("ChannelType").toString());
						lifeBean.setChannelUrl(jo.get("ChannelUrl").toString());
						lifeBean.setNavId(jo.get("NavId").toString());
						topGvData.add(lifeBean);
					}
					// On first load the pager has no adapter yet; setTopViewPager installs one
					// from setView.
					if(topViewPager.getAdapter()!=null)
						topViewPager.getAdapter().notifyDataSetChanged();
					
					workHomeObj = new JSONObject(servInfoObj.getString("GetCmgList"));
					workArr = new JSONArray(workHomeObj.getString("GetCmgList"));
					for (int i = 0; i < workArr.length(); i++) {//商讯列表信息列表
						JSONObject jo = workArr.optJSONObject(i);
						LifeBean lifeBean=new LifeBean();
						lifeBean.setId(jo.get("Id").toString());
						lifeBean.setChannelName(jo.get("ChannelName").toString());
						lifeBean.setChannelImg(jo.get("ChannelImg").toString());
						lifeBean.setChannelType(jo.get("ChannelType").toString());
						lifeBean.setChannelUrl(jo.get("ChannelUrl").toString());
						lifeBean.setMemo(jo.get("Memo").toString());
						lifeBean.setNavId(jo.get("NavId").toString());				
						shopListData.add(lifeBean);
					}
					
					workHomeObj = new JSONObject(servInfoObj.getString("GetTelList"));
					workArr = new JSONArray(workHomeObj.getString("GetTelList"));
					for (int i = 0; i < workArr.length(); i++) {//底部信息列表
						JSONObject jo = workArr.optJSONObject(i);
						LifeBean lifeBean=new LifeBean();
						lifeBean.setCname(jo.get("Cname").toString());
						lifeBean.setId(jo.get("Id").toString());
						lifeBean.setUrl(jo.get("Url").toString());
						bottomGvData.add(lifeBean);
					}
					if(bottomViewPager.getAdapter()!=null)
						bottomViewPager.getAdapter().notifyDataSetChanged();
				}
				// Runs only when no parse step threw, including the "null" ServerInfo case.
				successLay();
				setView();
			} catch (Exception e1) {
				e1.printStackTrace();
				CustomToast.showToastError2(context);
				failLay();
			}
		}
	}
	/**
	 * @Description:设置查询展示界面
	 */
	public void setView(){
		// An open value with fewer than three flags shows every section. For example, "" splits
		// into one element and becomes {"1","1","1"}, while "1,0,1" hides only the merchant
		// section.
		String[] strs=open.split(",");
		if(strs.length<3)
			strs=new String[]{"1","1","1"};
		if(strs[0].equals("1")){//招聘和房产
			view.findViewById(R.id.top_lay).setVisibility(View.VISIBLE);
			// top_lay ends visible only when both beans have ids. Each else branch hides it, and
			// the second branch never shows it again.
			if(zhaopinBean!=null&&!zhaopinBean.getId().equals("")){//招聘
				jobRelay1.setOnClickListener(this);
				jobText1.setText(zhaopinBean.getChannelName());
				jobText2.setText(PublicUtils.dealNumber(zhaopinBean.getCount()));
				jobText2.getPaint().setFakeBoldText(true);
				jobRelay1.setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.top_lay).setVisibility(View.GONE);
				jobRelay1.setVisibility(View.GONE);
			}
			if(fangchanBean!=null&&!fangchanBean.getId().equals("")){//房产
				jobRelay2.setOnClickListener(this);
				jobText3.setText(fangchanBean.getChannelName());
				jobText4.setText(PublicUtils.dealNumber(fangchanBean.getCount()));
				jobText4.getPaint().setFakeBoldText(true);
				jobRelay2.setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.top_lay).setVisibility(View.GONE);
				jobRelay2.setVisibility(View.GONE);
			}
			if(topGvData.size()>0){//顶部商讯
				viewpager_relay.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)topViewPager.getLayoutParams();
				// A top pager with 1 to 4 items is 76dp tall, and one with more items is 152dp.
				// For example, 3 items give 76dp and 6 items give 152dp.
				if(topGvData.size()<=4)
				    params.height=PublicUtils.dip2px(76);
				else
					params.height=PublicUtils.dip2px(152);
				topViewPager.setLayoutParams(params);
				setTopViewPager();
				// The dot row for the top pager is hidden when every item fits one 8-cell page.
				if(topGvData.size()<=8)
					view.findViewById(R.id.yuan1_lay).setVisibility(View.GONE);
				else
					view.findViewById(R.id.yuan1_lay).setVisibility(View.VISIBLE);
			}else{
				viewpager_relay.setVisibility(View.GONE);
			}			
			classLifeLay.setVisibility(View.VISIBLE);
		}else{
			classLifeLay.setVisibility(View.GONE);
		}	
		
		
		if(strs[1].equals("1")){
			// Appends one inflated row per merchant to shop_list_lay. Each listener captures its
			// index and reads shopListData when clicked.
			for(int i=0;i<shopListData.size();i++){//商家
				View view=inflater.inflate(R.layout.new_life_listview_item, null);
				if(i==0)
				   view.findViewById(R.id.topLine).setVisibility(View.GONE);//第一条没有上面横线
			    SimpleDraweeView imageView =  (SimpleDraweeView)view.findViewById(R.id.shop_image2);
			    TextView text1=(TextView)view.findViewById(R.id.text1);
			    TextView text2=(TextView)view.findViewById(R.id.text2);
			    ImageLoaderTools.display(shopListData.get(i).getChannelImg(), imageView);
			    text1.setText(shopListData.get(i).getChannelName());
			    text2.setText(shopListData.get(i).getMemo());
				final int finalI = i;
				view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//跳转页面
							PageTurnUtils.turnPage(shopListData.get(finalI).getNavId(),
									              shopListData.get(finalI).getChannelType(),
									              shopListData.get(finalI).getChannelUrl(),
									              shopListData.get(finalI).getChannelName(),
									              context);
                        }
				});
				shop_list_lay.addView(view);
			}
			shopLay.setVisibility(View.VISIBLE);
		}else{
			shopLay.setVisibility(View.GONE);
		}
	
		if(strs[2].equals("1")){		
			if(bottomGvData.size()>0){
				setBottomViewPager();
				bottomViewPager.setVisibility(View.VISIBLE);
				// With 12 or fewer items there is one bottom page, so its dot row is hidden.
				if(bottomGvData.size()<=12)
					view.findViewById(R.id.yuan2_lay).setVisibility(View.GONE);
				else
					view.findViewById(R.id.yuan2_lay).setVisibility(View.VISIBLE);
			}else{
				bottomViewPager.setVisibility(View.GONE);
				view.findViewById(R.id.yuan2_lay).setVisibility(View.GONE);
			}		
			cityLay.setVisibility(View.VISIBLE);
		}else{
			cityLay.setVisibility(View.GONE);
		}		
		
	}
	
	//设置上部分viewpager
	public void setTopViewPager() {
		// A new adapter is created on every setView call. The page count is the ceiling of size/8,
		// capped at 3 for the dots only. For example, 20 items give 20/8+1 = 3 pages; 30 items
		// give 4 pages but still 3 dots.
		topPagerAdapter= new MyPagerAdapater(1);
		if(topGvData.size()!=0){
			int count=(topGvData.size()%8==0)?(topGvData.size()/8):(topGvData.size()/8+1);
			count=(count>3)?3:count;
			for(int i=0;i<topRoundImage.length;i++){
				if(i>=count){
					topRoundImage[i].setVisibility(View.GONE);
					continue;
				}
				topRoundImage[i].setVisibility(View.VISIBLE);
				if(i==0)
					topRoundImage[i].setImageResource(R.drawable.newlife_circle1);
				else
					topRoundImage[i].setImageResource(R.drawable.newlife_circle2);
			}
		}		
	    topViewPager.setAdapter(topPagerAdapter);	    
	    // Removes listeners added by earlier calls so selections do not fire several stacked
	    // listeners.
	    topViewPager.clearOnPageChangeListeners();
	    topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {	
			@Override
			public void onPageSelected(int position) {
				// Pages 0 and 1 light their own dot; every later page lights the third.
				if(position==0){
					topRoundImage[0].setImageResource(R.drawable.newlife_circle1);
					topRoundImage[1].setImageResource(R.drawable.newlife_circle2);
					topRoundImage[2].setImageResource(R.drawable.newlife_circle2);
				}else if(position==1){
					topRoundImage[0].setImageResource(R.drawable.newlife_circle2);
					topRoundImage[1].setImageResource(R.drawable.newlife_circle1);
					topRoundImage[2].setImageResource(R.drawable.newlife_circle2);
				}else{
					topRoundImage[0].setImageResource(R.drawable.newlife_circle2);
					topRoundImage[1].setImageResource(R.drawable.newlife_circle2);
					topRoundImage[2].setImageResource(R.drawable.newlife_circle1);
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
	
	//设置底部viewpager
	public void setBottomViewPager() {
		bottomPagerAdapter= new MyPagerAdapater(2);
		if(bottomGvData.size()!=0){
			// The count is not capped here, but the loop only covers dots 1 to 3. For example, 25
			// items give 25/12+1 = 3 pages and 3 visible dots.
			int count=(bottomGvData.size()%12==0)?(bottomGvData.size()/12):(bottomGvData.size()/12+1);
			for(int i=1;i<=3;i++){
				if(count>=i){
					bottomRoundImage[i-1].setVisibility(View.VISIBLE);
					if(i==1)
						bottomRoundImage[i-1].setImageResource(R.drawable.newlife_circle1);
					else
						bottomRoundImage[i-1].setImageResource(R.drawable.newlife_circle2);
				}else{
					bottomRoundImage[i-1].setVisibility(View.GONE);
				}
			}
		}			
	    bottomViewPager.setAdapter(bottomPagerAdapter);	    
	    bottomViewPager.clearOnPageChangeListeners();
	    bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {	
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					bottomRoundImage[0].setImageResource(R.drawable.newlife_circle1);
					bottomRoundImage[1].setImageResource(R.drawable.newlife_circle2);
					bottomRoundImage[2].setImageResource(R.drawable.newlife_circle2);
				}else if(position==1){
					bottomRoundImage[0].setImageResource(R.drawable.newlife_circle2);
					bottomRoundImage[1].setImageResource(R.drawable.newlife_circle1);
					bottomRoundImage[2].setImageResource(R.drawable.newlife_circle2);
				}else{
					bottomRoundImage[0].setImageResource(R.drawable.newlife_circle2);
					bottomRoundImage[1].setImageResource(R.drawable.newlife_circle2);
					bottomRoundImage[2].setImageResource(R.drawable.newlife_circle1);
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
	
	//加载完成
	public void successLay(){
		loadLay.setVisibility(View.GONE);//进度条加载中
		failLay.setVisibility(View.GONE);
	}
	//加载失败
	public void failLay(){
		loadLay.setVisibility(View.GONE);//进度条加载中
		failLay.setVisibility(View.VISIBLE);
	}
	
	/*初始化数据源,用于顶部和底部的viewpager*/
	class MyPagerAdapater extends PagerAdapter{
		
		/**
		 * Chooses which outer list is paged: 1 pages topGvData in groups of 8, anything else pages
		 * bottomGvData in groups of 12.
		 */
		int type;//1:商讯    2:扩展
		public MyPagerAdapater(int type){
			this.type=type;
		}
		@Override
		public int getCount() {			
			// Ceiling division, so an empty list gives 0 pages and 9 top items give 2.
			if(type==1){
			  if(topGvData.size()%8==0)
				  return  topGvData.size()/8;
			  else
				  return topGvData.size()/8+1;
			}else{
			   if(bottomGvData.size()%12==0)
				  return  bottomGvData.size()/12;
			   else
			      return  bottomGvData.size()/12+1;
			}
		}				
		
		@Override
		public Object instantiateItem(View container, final int position) {
			View view2=inflater.inflate(R.layout.new_life_viewpager_item, null);			
			MyGridView1 grid=(MyGridView1)view2.findViewById(R.id.gv);
			if(type==1){				
				grid.setVerticalSpacing(0);
				GvAdapter gvAdapter=new GvAdapter(1);				
				gvAdapter.setJ(position);
				grid.setAdapter(gvAdapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int cellIndex, long id) {
						LifeBean lifeBean=topGvData.get(position*8+cellIndex);
						PageTurnUtils.turnPage(lifeBean.getNavId(), 
			     						"1", 
			     						lifeBean.getChannelUrl(), 
			     						lifeBean.getChannelName(), 
			     						context);						
					}
				});
			}else{
				int standdard=PublicUtils.dip2px(5);
				grid.setVerticalSpacing(standdard);
				grid.setHorizontalSpacing(standdard);
				GvAdapter gvAdapter=new GvAdapter(2);				
				gvAdapter.setJ(position);
				grid.setAdapter(gvAdapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int cellIndex, long id) {
						LifeBean lifeBean=bottomGvData.get(position*12+cellIndex);
			     		PageTurnUtils.turnUrl(context,
								       lifeBean.getUrl(),
								       lifeBean.getCname());						
					}
				});
			}	
			((ViewPager) container).addView(view2);			
			return view2;
		}	
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);//使view从viewpage中移除掉		
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {			
			return view == object;
		}
		@Override
		public CharSequence getPageTitle(int position) {			
			return null;
		}
	}
	
	/*gv适配器*/
	public class GvAdapter extends BaseAdapter{
		
		int type;//1:商讯    2:扩展    
		/**
		 * Page index set by setJ; it offsets every cell into the outer list.
		 */
		int page;//第几页
		
		public GvAdapter(int type){
			this.type=type;
		}
		public void setJ(int page){
			this.page=page;
		}	
		@Override
		public int getCount() {//每页最多8个（商讯）或12个（扩展）
			if(type==1)
			    return 8;
			else
				return 12;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every cell; convertView is not reused.
			View view;
			if(type==1){
				view=inflater.inflate(R.layout.new_life_gv_item, null);
				if(page*8+position<topGvData.size()){
					SimpleDraweeView  image =  (SimpleDraweeView)view.findViewById(R.id.image);
					TextView text =  (TextView)view.findViewById(R.id.text);
					ImageLoaderTools.display(topGvData.get(page*8+position).getChannelImg(), image);
					text.setText(topGvData.get(page*8+position).getChannelName());
					view.setVisibility(View.VISIBLE);
				}else{
					view.setVisibility(View.GONE);
				}			
			}else{
				view=inflater.inflate(R.layout.new_life_gv_item2, null);
				if(page*12+position<bottomGvData.size()){
					TextView text =  (TextView)view.findViewById(R.id.text);
					text.setText(bottomGvData.get(page*12+position).getCname());
					view.setVisibility(View.VISIBLE);
				}else{
					view.setVisibility(View.GONE);
				}				
			}	
			return view;
		}
		
	}

	@Override
	public void onClick(View v) {		
		// The job rows get this listener only in setView, when their bean has an id. Those clicks
		// pass type "1" and an empty url.
		switch (v.getId()) {		
		case R.id.fangdajing:
			searchData();
			break;
		case R.id.job_relay1://招聘
			PageTurnUtils.turnPage(zhaopinBean.getNavId(), 
       					 "1", 
        					 "", 
   					 zhaopinBean.getChannelName(), 
   					 context);		
			break;
		case R.id.job_relay2://房产
			PageTurnUtils.turnPage(fangchanBean.getNavId(),
								"1",
								"", 
								fangchanBean.getChannelName(),
								context);		
			break;
		default:
			break;
		}
	}

	private void searchData(){
		// The text is trimmed, so input of only spaces counts as empty and shows a toast instead
		// of searching.
		String info=edit.getText().toString().trim();//输入搜索的企业名称	
		if(info.equals("")){
			CustomToast.showToast(context, "搜索内容不能为空");
			return;
		}
		// Uri.encode escapes the keyword so spaces and ampersands stay inside the query value. For
		// example, "a b" becomes "a%20b".
		String url="/tel/tellist.aspx?keyword="+Uri.encode(info);
		PageTurnUtils.turnUrl(context,url,"");
	}
	@Override
	public void onSelect() {
	}
	@Override
	public void autoRefresh() {
		// Only scrolls back to the top; it triggers no reload.
		scrollView.scrollTo(0,0);
	}
}
