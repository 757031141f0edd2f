/*
 * Shows a screen of cover categories as swipeable tabs. onCreate builds the request, which also
 * fills dbJson, the cache key, and posts it. On success dataHandler stores the reply in GirlModel
 * under that key and parses it into data; on failure it falls back to the stored reply. init turns
 * data into tab titles and a start tab for TopScrollNavTool. An EventBus subscription, registered
 * in onCreate and removed in onDestroy, tells the pages on either side of the settled current page
 * to load their data.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CoverListMainActivity extends BaseFragmentActivity implements
		View.OnClickListener
{
	// 透明topbar，放在scrollview的父类布局
	private LinearLayout topLayout;
	private Context context;
	private TopScrollNavTool topScrollNavTool;
	/**
	 * Only dismissed in onClick; nothing in this class shows it.
	 */
	private Dialog dialog;
	private TextView backText;
	private TextView titleText;
	private ImageView topImage;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	//导航条标题
	private ArrayList<String> titles = new ArrayList<String>();
	//接口返回的数据
	private List<CoverBean> data = new ArrayList<CoverBean>();

	private PostHandler dataHandler;
	private ImageView guideImage;
	private RelativeLayout guideRelay;
	/**
	 * Class and Id of the tab to open first; the defaults are replaced only when the intent
	 * carries both values non-empty.
	 */
	private String itemClass = "0";
	private String itemID = "4";
	/**
	 * Index of the start tab; init overwrites it from the rows and resets it to 0 when it falls
	 * outside the titles.
	 */
	private int item=3;
	/**
	 * Filled by dataCreatParams and used as the GirlModel cache key, so that method must run
	 * before either handler callback reads it.
	 */
	private JSONObject dbJson = new JSONObject();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
		setContentView(R.layout.test_fragment);
		String tempItemClass = getIntent().getStringExtra("itemClass");
		String tempItemID = getIntent().getStringExtra("itemID");
		if(tempItemClass != null && !tempItemClass.equals("") && tempItemID != null && !tempItemID.equals("")){
			itemClass = tempItemClass;
			itemID = tempItemID;
		}
		context = this;
		utils= new PublicUtils(this);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("美女");
		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setImageResource(R.drawable.camera_selector);
		topImage.setOnClickListener(this);
		topLayout= (LinearLayout) findViewById(R.id.layout);
		topScrollNavTool=new TopScrollNavTool(this, topLayout,getSupportFragmentManager());
		dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		// The handler must exist before the first Post, which receives it.
		initRequest();
		HttpParamsTool.Post(dataCreatParams(), dataHandler, context);

		setGuide();
		layoutFail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(dataCreatParams(), dataHandler, context);
			}
		});
	}
	/**
	 * Shows the guide overlay once; the preference is set to false right away, so later launches
	 * skip it even if the user never taps the image.
	 */
	public void setGuide()
	{
		guideRelay = (RelativeLayout)findViewById(R.id.guide_relay);
		guideImage = (ImageView)findViewById(R.id.guide_image);
		
		if(PreferencesManager.getBoolean("guide", "coverguide", true))
		{
			guideImage.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.xiuchangguide1));
			guideRelay.setVisibility(View.VISIBLE);
			guideImage.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					guideImage.setVisibility(View.GONE);
					guideRelay.setVisibility(View.GONE);
				}
			});
			PreferencesManager.putBoolean("guide", "coverguide", false);
		}
	}
	public void initRequest()
	{
		dataHandler = new PostHandler()
		{

			@Override
			public void onSuccess(String json)
			{
				super.onSuccess(json);
				CommonResult commonResult = CommonResult.parserStatus(json);
				// Any status other than 1000 is handled as a failure: the server message is
				// toasted, and onFailure with ERROR_PARSER skips logging and goes to the cache
				// fallback.
				if (commonResult.getStatus() != 1000)
				{
					if (!TextUtils.isEmpty(commonResult.getMsg()))
					{
						CustomToast.showToast(context, commonResult.getMsg());
					}
					onFailure(new Throwable("ERROR_PARSER"));
					return;
				}
				// The raw reply is cached before parsing, so a reply that yields no rows still
				// replaces the cached copy.
				GirlModel.saveAndUpdate(GirlModel.class, dbJson.toString(), json);
				dataSetListData(json);
				if (data.size() > 0)
				{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.GONE);
					init();
				}
				else
				{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error)
			{
				// ERROR_PARSER is not logged because onSuccess already showed the server message.
				if (error != null && error.getMessage() != null
					&& error.getMessage().equals("ERROR_PARSER"))
				{

				}
				else if (error.getMessage() != null
					&& error.getMessage().equals("1001"))
				{
					LogUtils.showErrorLog(error.getMessage());
				}
				else if (error.getMessage() != null)
				{
					LogUtils.showErrorLog(error.getMessage());
				}
				else
				{
					LogUtils.showErrorLog("网络异常");
				}

				// The cache is read only while data is still empty, so rows from an earlier load
				// are kept and not doubled.
				if (data.size() <= 0)
				{
					//加载本地数据库
					GirlModel model = GirlModel.getCacheData(GirlModel.class, dbJson.toString());
					if (model != null)
					{
						dataSetListData(model.getContent());
					}
				}
				if (data.size() > 0)
				{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.GONE);
					init();
				}
				else
				{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	
	public String dataCreatParams()
	{
		JSONObject param = new JSONObject();
		try
		{
			param.put("siteID", PublicUtils.getCityId());
			param.put("type", 4);
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("type", 4);
			dbJson.put("method", "PHSocket_GetUseNavigationInfo");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// param and dbJson hold the same siteID and type; dbJson also holds the method name, so
		// the cache key differs per method and city.
		return Parameter.createParam("PHSocket_GetUseNavigationInfo", param);
	}
	/**
	 * Appends to data without clearing it. Unlike CoverDataParseTools, ServerInfo here is an
	 * array; a missing key ends the loop and keeps the rows added so far.
	 */
	public void dataSetListData(String result)
	{
		if (result != null && !result.equals(""))
		{

			try
			{
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = new JSONArray(jsonObject.getString("ServerInfo"));

				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject json = jsonArray.optJSONObject(i);
					CoverBean info = new CoverBean();
					info.setId(json.get("Id").toString());
					info.setClass1(json.get("Class").toString());
					info.setName(json.get("Name").toString());
					info.setBuju(json.get("Buju").toString());
					data.add(info);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Appends to titles without clearing it. titleRows collects only the rows that produced a
	 * title, so the indexes of titles and titleRows match.
	 */
	public void init()
	{
		List<CoverBean> titleRows = new ArrayList<CoverBean>();
		if (data.size() > 0)
		{
			for (int i = 0; i < data.size(); i++)
			{
				int before = titles.size();
				// Rows with Class 0 get a title only for Id 1 to 6; rows with other Ids add
				// nothing. Rows with any other Class always use their Name.
				if (Integer.parseInt(data.get(i).getClass1()) == 0)
				{
					if (data.get(i).getId().equals("1"))
					{
						titles.add(data.get(i).getName());
					}
					else if (data.get(i).getId().equals("2"))
					{
						titles.add(data.get(i).getName());
					}
					else if (data.get(i).getId().equals("3"))
					{
						titles.add(data.get(i).getName());
					}
					else if (data.get(i).getId().equals("4"))
					{
						// The position of the Id 4 row becomes the default start tab.
						item=titles.size();
						titles.add("最新");
					}
					else if (data.get(i).getId().equals("5"))
					{
						titles.add("封面女郎");
					}
					else if (data.get(i).getId().equals("6"))
					{
						titles.add("新人秀");
					}
				}
				else
				{
					titles.add(data.get(i).getName());
				}
				// Comparing sizes shows whether this row added a title, e.g. a Class 0 row with Id
				// 9 adds none and is left out of titleRows.
				if (titles.size() > before)
				{
					titleRows.add(data.get(i));
				}
			}
		}
		for(int i=0;i<data.size();i++){
			// Example: rows (0,1), (0,9), (0,4), (2,7) give three titles with item 1 from Id 4;
			// with itemClass "2" and itemID "7" the loop sets item to 2. The indexOf check skips a
			// matching row that produced no title.
			if(data.get(i).getClass1().equals(itemClass)&&data.get(i).getId().equals(itemID)&&titleRows.indexOf(data.get(i))>=0){
				item=titleRows.indexOf(data.get(i));
			}
		}
		// With no titles the default of 3 is out of range and becomes 0.
		if(item>=titles.size()){
			item=0;
		}
		topScrollNavTool.setCoverList(titleRows);
		topScrollNavTool.setData(item,titles);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == com.zalteno.ccoocity.ui.R.id.back_text)
		{
			finish();
		}
		else if (id == R.id.topimage2)
		{
			// Logged-out users go through the login page with the same target code that logged-in
			// users open directly.
			if(!PublicUtils.isLogin()){
				UsernameLoginActivity.jumpLoginPage(activity, "3,9,0,0", "1", "", "");
			}else{
				PageTurnUtils.turnPage("3,9,0,0", activity);	
			}
		}
		else if (id == R.id.coverlink_text2)
		{
			dialog.dismiss();
			PageTurnUtils.turnPage("3,9,0,0", activity);
		}

	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void leftAndRightUpdate(RightLeftUpdateEntity rightLeftUpdateEntity){
		// Events can arrive before init has built the pager and adapter, so they are dropped until
		// both exist.
		if(rightLeftUpdateEntity==null||topScrollNavTool==null||topScrollNavTool.pager==null||topScrollNavTool.fragmentPagerAdapter==null){
			return;
		}
		int cur=topScrollNavTool.pager.getCurrentItem();
		int count=topScrollNavTool.fragmentPagerAdapter.getCount();
		// Neighbours load only when curPos equals the pager's current item, i.e. when the page has
		// settled.
		if (topScrollNavTool.curPos != cur){
			
		}else {
			// Bounds keep the index inside the adapter: with 3 pages and cur 0 only page 1 loads;
			// with cur 2 only page 1 loads. instantiateItem returns the fragment at that index.
			if(cur<count-1){
				Fragment fragment=(Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, cur+1);
				if(fragment!=null&&fragment instanceof ILeftAndRightLoadDataListener){
					((ILeftAndRightLoadDataListener) fragment).loadData();
				}
			}
			if(cur-1>=0){
				Fragment fragment=(Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, cur-1);
				if(fragment!=null&&fragment instanceof ILeftAndRightLoadDataListener){
					((ILeftAndRightLoadDataListener) fragment).loadData();
				}
			}
		}
		
		
		
	}
}
