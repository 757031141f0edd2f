/*
 * Shows one forum board's detail screen. onCreate reads the board id, an add flag and a boolean
 * from the intent, then posts a board-info request. The response handler stores the raw JSON in
 * BbsModel under a per-request key; on network failure it replays the stored JSON through the same
 * success path. Once the info is parsed, updateUiByData fills the header and follow button, builds
 * two ViewPager pages (a posts list and a hot list), and wires two drop-down grids of sub-boards
 * whose choice filters the matching fragment through updateByPop. Tapping the follow button posts
 * a separate request and updates the button from the returned result code.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.bbsobject.BanKuaiObject;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBanInformationInfo;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 板块详情
 */
public class BbsBankuaiInformationActivity extends BaseFragmentActivity implements OnClickListener {
	private ImageView btn_back, btn_more;//返回

	/**
	 * Board id from the "ID" extra. It is sent as boardID in the info request and also passed to
	 * the share dialog.
	 */
	private int id = 0;

	private TextView tv_title;

	private TextView title_textview;
	private LinearLayout layout_load, layout_fail;
	/** 发帖 */
	private SimpleDraweeView mFabu;
	private TextView tongji, guanzhu, kantie_tv, hot_tv;
	private View left_indic_view, right_indic_view;

	// 读取数据进度条
	private MyProgressDialog myProgressDialog;
	private ShareDialogTool shareDialogTool;
	private String result = "";
	private ImageView kantie_iv, hot_iv;// 看帖最热下拉箭头
	private PopupWindow popupWindow1, popupWindow2;
	/**
	 * Value of the "mIsAdd" extra, default 0. It is sent as isAdd in the info request but is left
	 * out of the cache key.
	 */
	private int mIsAdd;
	private BbsKantieFragment2 bbsKantieFragment;
	private BbsHotFragment2 bbsHotFragment;
	/**
	 * Parsed board info. It stays null until the first successful parse, so the share and post
	 * clicks check it before using any of its fields.
	 */
	private BbsBanInformationInfo mBbsBanInformationInfo;
	private ViewPager viewpager;
	/**
	 * Forwarded unchanged to the post screen, the login jump and both list fragments.
	 */
	private boolean isWenShi = false;
	private LinearLayout nav_menu_ll;
	/**
	 * Sub-board entries from getThree(). Both pop-up grids share these objects and their select
	 * flags, so each tab's choice is kept separately in kantiePos and hotPos.
	 */
	private List<BbsBanInformationInfo> dataTag = new ArrayList<BbsBanInformationInfo>();
	private List<Fragment> dataFra = new ArrayList<Fragment>();
	private View view_trans;
	/**
	 * Tells the shared PopAdapter which fragment and which remembered index a grid tap applies to.
	 * The arrow click sets it before opening its pop-up.
	 */
	private boolean isKantie = true;
	/**
	 * Index in dataTag chosen in the posts-tab grid, or -1 for none; hotPos does the same for the
	 * hot tab.
	 */
	private int kantiePos = -1;
	private int hotPos = -1;
	
	/**
	 * Creates the progress dialog on first use and reuses it afterwards.
	 */
	private void showPB(){
		if(myProgressDialog==null){
			myProgressDialog = new MyProgressDialog(activity);
		}
		myProgressDialog.show();
	}
	private void dismissPB(){
		if(myProgressDialog!=null){
			myProgressDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bbs_bankuai);
		// getExtras() must not be null here. A missing "ID" yields board 0.
		id = getIntent().getExtras().getInt("ID");
		mIsAdd = getIntent().getExtras().getInt("mIsAdd",0);
		isWenShi = getIntent().getBooleanExtra("isWenShi", false);
		// Views must be found before the request starts, because the response handler changes
		// their visibility.
		initView();
		fetchBankuaiXiangqing();
	}

	private void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mFabu = (SimpleDraweeView) findViewById(R.id.fabu_image);
		tv_title.setText("");
		title_textview =(TextView) findViewById(R.id.title_textview);
		title_textview.setText("");
		tongji = (TextView) findViewById(R.id.tongji);
		guanzhu = (TextView) findViewById(R.id.guanzhu);
		kantie_tv = (TextView) findViewById(R.id.kantie_tv);
		kantie_iv = (ImageView) findViewById(R.id.kantie_iv);
		left_indic_view = findViewById(R.id.left_indic_view);
		hot_tv = (TextView) findViewById(R.id.hot_tv);
		hot_iv = (ImageView) findViewById(R.id.hot_iv);
		right_indic_view = findViewById(R.id.right_indic_view);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		view_trans = findViewById(R.id.view_trans);
		layout_load = (LinearLayout) findViewById(R.id.layout_load);
		layout_fail = (LinearLayout) findViewById(R.id.layout_fail);
		nav_menu_ll = (LinearLayout) findViewById(R.id.nav_menu_ll);

		btn_more.setOnClickListener(this);
		layout_fail.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back: {
				finish();
			}
				break;
			case R.id.btn_more: {//分享
				// Sharing needs the share fields from the loaded info, so a tap before loading
				// only shows a toast.
				if(mBbsBanInformationInfo==null){
					CustomToast.showToast(activity, "数据加载未完成~");
					return;
				}
				showShare();
			}
				break;
			case R.id.fabu_image: {//发帖
				// The post button only gets this listener once info exists, but the check keeps a
				// stray call from reading null.
				if(mBbsBanInformationInfo==null){
					return;
				}
				// When not logged in, the login screen receives the post screen's class name plus
				// the same id, name and flag that a logged-in user's intent carries.
				if (!PublicUtils.isLogin()) {
					// 未登录
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", mBbsBanInformationInfo.getBoardID());
					map.put("name", mBbsBanInformationInfo.getBoardName());
					map.put("isWenShi", isWenShi);
					UsernameLoginActivity.jump(activity, BbsFatieActicity.class.getName(), map);
					return;
				} else {
					// 已登录
					Intent intent = new Intent(activity, BbsFatieActicity.class);
					intent.putExtra("id", mBbsBanInformationInfo.getBoardID());
					intent.putExtra("name", mBbsBanInformationInfo.getBoardName());
					intent.putExtra("isWenShi", isWenShi);
					startActivity(intent);
				}
			}
				break;
			case R.id.layout_fail: {// 重新加载
				// Retry swaps the failure layout for the loading one and reruns the request, which
				// also rebuilds the cache key.
				layout_fail.setVisibility(View.GONE);
				layout_load.setVisibility(View.VISIBLE);
				fetchBankuaiXiangqing();
			}
				break;
			default: {

			}
				break;
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		shareDialogTool = new ShareDialogTool(activity, activity, 229, id);
		// Title, link, image and memo all come from the share fields of the loaded board info.
		shareDialogTool.show(mBbsBanInformationInfo.getFxTitle(), mBbsBanInformationInfo.getFxUrl(), mBbsBanInformationInfo.getFxImg(), mBbsBanInformationInfo.getFxMemo(), PublicUtils.pinFourIds(1, 1, id + "", ""));
	}

	// 获取板块详情
	private PostHandler xiangqingHandler = new PostHandler(){
		// True for live responses. It is cleared before a stored response is replayed, so the
		// replay is not written back to the store.
		boolean isCache=true;//是否缓存数据

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			// Only responses whose status parses as success are stored and parsed. Otherwise the
			// server message is shown with the retry layout.
			CommonResult result = CommonResult.parserStatus(response);

			if (result.success()) {
				if(isCache) {
					// Stores the raw response under dbJson, which creatParams builds from siteID,
					// boardID and userName. Each board and user pair therefore has its own entry.
					// For example, board 12 uses "PHSocket_GetBBSBoardInfo" followed by that
					// three-field JSON.
					BbsModel.saveAndUpdate(BbsModel.class, dbJson, response);
				}
				mBbsBanInformationInfo = BanKuaiObject.parseBbsBanInformationInfo(response);

				if(mBbsBanInformationInfo==null){
					CustomToast.showToast(activity, "没有更多内容了~");
					finish();
					layout_load.setVisibility(View.GONE);
					layout_fail.setVisibility(View.GONE);
				}else {
					layout_load.setVisibility(View.GONE);
					layout_fail.setVisibility(View.GONE);
					// Power message "1", "2" or "3" closes the screen with a matching toast. Any
					// other value goes on to build the UI.
					String powerMessage = mBbsBanInformationInfo.getPowerMessage();
					if(powerMessage.equals("1")){
						CustomToast.showToast(BbsBankuaiInformationActivity.this,"游客止步~");
						finish();
						return;
					}
					if(powerMessage.equals("2")){
						CustomToast.showToast(BbsBankuaiInformationActivity.this,"授权版区~");
						finish();
						return;
					}
					if(powerMessage.equals("3")){
						CustomToast.showToast(BbsBankuaiInformationActivity.this,"关注加入后可见~");
						finish();
						return;
					}
					updateUiByData();
				}
			}else{
				CustomToast.showToast(activity, result.getMsg());
				layout_load.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			PublicUtils.showConnectFail(activity, error);
			//读取数据库
			BbsModel bbsModel = BbsModel.getCacheData(BbsModel.class, dbJson);
			if(bbsModel!=null){
				isCache=false;
				onSuccess(bbsModel.getContent());
			}else {
				// With no stored copy, only the retry layout remains, and tapping it starts a new
				// request.
				layout_load.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
			}
			
		}
	};
    /**
     * Cache key prefix. creatParams replaces it with the prefix plus the request JSON before each
     * request is sent.
     */
    private String dbJson="PHSocket_GetBBSBoardInfo";
	
	private void updateUiByData(){
		if(mBbsBanInformationInfo==null){
			finish();
			return;
		}
		String boardName = mBbsBanInformationInfo.getBoardName();
		// Shortened by utils.getTextSplit with a "..." suffix, then shown in both title views.
		boardName = utils.getTextSplit(boardName, 6, 8,10, "...");
		title_textview.setText(boardName);tv_title.setText(boardName);
		try{
			// Follower and topic counts are formatted by dealNumber. Any exception is caught, so
			// bad data only leaves this line unset.
			tongji.setText("关注："+PublicUtils.dealNumber(mBbsBanInformationInfo.getFollowNum()+"")+"  帖子："+PublicUtils.dealNumber(mBbsBanInformationInfo.getTopicNum()));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The post button appears only when the server sends an image, and its click listener is
		// attached only in that case.
		if (TextUtils.isEmpty(mBbsBanInformationInfo.getPubImg())) {
			mFabu.setVisibility(View.GONE);
		} else {
			mFabu.setVisibility(View.VISIBLE);
			ImageLoaderTools.display(mBbsBanInformationInfo.getPubImg(), mFabu);
			mFabu.setOnClickListener(this);
		}
		// "1" marks the board as followed; any other value shows the unfollowed style.
		if (mBbsBanInformationInfo.getIsFollow().equals("1")) {
			// 已关注
			guanzhu.setText("已关注");
			guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);
		} else {
			// 未关注
			guanzhu.setText("关注");
			guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_befor);
		}
		guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关注点击
				addGuanzhu();
			}
		});
		// With no sub-boards both arrows are hidden. Otherwise both get listeners, and
		// changeNavMenuStatus later shows only the current tab's arrow.
		dataTag = mBbsBanInformationInfo.getThree();
		if(dataTag==null||dataTag.size()<=0){//隐藏看帖  最热
			kantie_iv.setVisibility(View.GONE);
			hot_iv.setVisibility(View.GONE);
		}else{//显示看帖 最热
			kantie_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 看帖弹框
					isKantie = true;
					// Restores this tab's remembered choice into the shared select flags, which
					// the other tab's grid may have changed. An index out of range just clears all
					// flags.
					if(kantiePos>=0&&kantiePos<dataTag.size()){
						for (BbsBanInformationInfo info : dataTag) {
							info.setSelect(false);
						}
						dataTag.get(kantiePos).setSelect(true);
					}else{
						for (BbsBanInformationInfo info : dataTag) {
							info.setSelect(false);

						}
					}

					showPop1();
				}
			});

			hot_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 最热弹框
					isKantie = false;


					// Same restore step as the posts arrow, using hotPos for the hot tab.
					if(hotPos>=0&&hotPos<dataTag.size()){
						for (BbsBanInformationInfo info : dataTag) {
							info.setSelect(false);
						}
						dataTag.get(hotPos).setSelect(true);
					}else{
						for (BbsBanInformationInfo info : dataTag) {
							info.setSelect(false);

						}
					}

					showPop2();
				}
			});
		}
		
		
		
		// Both fragments get the same arguments. The board id string is parsed to an int here.
		Bundle bundle = new Bundle();
		bundle.putInt("ID", Integer.parseInt(mBbsBanInformationInfo.getBoardID()));
		bundle.putBoolean("isWenShi", isWenShi);
		bbsKantieFragment = new BbsKantieFragment2();
		bbsHotFragment = new BbsHotFragment2();
		bbsKantieFragment.setArguments(bundle);
		bbsHotFragment.setArguments(bundle);
		
		// Page 0 is the posts list and page 1 is the hot list. changeNavMenuStatus and the nav
		// menu's child indices rely on this order.
		dataFra.add(bbsKantieFragment);dataFra.add(bbsHotFragment);
		viewpager.setAdapter(new ViewpageAdapter(getSupportFragmentManager()));
		
		viewpager.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeNavMenuStatus(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Each child of nav_menu_ll jumps without animation to the page with the same index. Child
		// 0 opens posts and child 1 opens hot.
		for(int i=0;i<nav_menu_ll.getChildCount();i++){
			final int num=i;
			nav_menu_ll.getChildAt(i).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(num,false);
				}
			});
		}
	}
	
	/**
	 * Serves the prebuilt fragments in dataFra by position, so the page count equals the list
	 * size.
	 */
	private class ViewpageAdapter extends FragmentPagerAdapter {

		public ViewpageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return dataFra.get(position);
		}

		@Override
		public int getCount() {
			return dataFra.size();
		}
	}
	
	/**
	 * Page 0 highlights the posts label and indicator, and any other page highlights hot. Both
	 * arrows are hidden first, then only the current tab's arrow is shown, and only when
	 * sub-boards exist.
	 */
	private void changeNavMenuStatus(int num){
		try {
			if (num == 0) {
				kantie_tv.setTextColor(getResources().getColor(R.color.red_text));
				left_indic_view.setBackgroundColor(getResources().getColor(R.color.red_text));
				hot_tv.setTextColor(getResources().getColor(R.color.color_333));
				right_indic_view.setBackgroundColor(getResources().getColor(R.color.transparent));
			} else {
				kantie_tv.setTextColor(getResources().getColor(R.color.color_333));
				left_indic_view.setBackgroundColor(getResources().getColor(R.color.transparent));
				hot_tv.setTextColor(getResources().getColor(R.color.red_text));
				right_indic_view.setBackgroundColor(getResources().getColor(R.color.red_text));
			}
			
			kantie_iv.setVisibility(View.GONE);hot_iv.setVisibility(View.GONE);
			
			switch (num) {
			case 0:
				if(dataTag.size()>0){
					kantie_iv.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if(dataTag.size()>0){
					hot_iv.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取论坛板块详情
	 */
	private void fetchBankuaiXiangqing() {
		// The shared xiangqingHandler receives the result and handles both storing and the offline
		// fallback.
		HttpParamsTool.post(activity, creatParams(), xiangqingHandler);
	}

	/**
	 * 获取论坛板块详情的请求参数
	 */
	private String creatParams() {
		JSONObject bb = new JSONObject();
		try {
			bb.put("siteID", PublicUtils.getCityId());
			bb.put("boardID", id);
			bb.put("userName", PublicUtils.getUserName());
			// The key is taken before isAdd is added, so requests that differ only in isAdd share
			// one stored response.
			dbJson="PHSocket_GetBBSBoardInfo"+bb.toString();
			bb.put("isAdd", mIsAdd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSBoardInfo", bb);
	}
	
	private void addGuanzhu() {
		// Without a connection the tap does nothing and no request is sent.
		if (utils.isCanConnect()) {
			showPB();
			HttpParamsTool.post(activity, creatParamsGuan(Integer.parseInt(mBbsBanInformationInfo.getBoardID())), new PostHandler(){

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					 // Result 1001 means unfollowed and 1000 means followed. Both update the
					 // stored flag and the button, and any other code shows the server's message.
					 int result = utils.getResult2(response);
			            if (result == 1001) {
			                // 取消关注成功
			            	mBbsBanInformationInfo.setIsFollow("0");
			                CustomToast.showToast(activity, "已取消关注~");
			                guanzhu.setText("关注");guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_befor);

			            } else if (result == 1000) {
			                // 关注成功
			            	mBbsBanInformationInfo.setIsFollow("1");
			                guanzhu.setText("已关注");
			                CustomToast.showToast(activity, "已关注~");
			                guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);

			            } else {
			            	CustomToast.showToast(activity, utils.getResult(response));
			            }
			            // The progress dialog is closed on every result code, and onFailure closes
			            // it too.
			            dismissPB();
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					dismissPB();
					
				}
				
			});
		}
	}

	/**
	 * 关注/取消关注板块的请求参数
	 */
	private String creatParamsGuan(int ID) {
		JSONObject bb = new JSONObject();
		try {
			bb.put("siteID", PublicUtils.getCityId());
			bb.put("usiteID", PublicUtils.getuSiteID());
			bb.put("userName", PublicUtils.getUserName());
			bb.put("boardID", ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One request serves both follow and unfollow; the result code in the response tells which
		// one happened.
		return Parameter.createnewsParam("PHSocket_SetUserFollowBoard", bb);
	}

/***************************************************** 下拉菜单 **********************************************************************/
	/**
	 * 看帖弹框
	 */
	private void showPop1() {
		PopAdapter adapter = new PopAdapter();
		// The pop-up and its grid are built once and reused. Dismissing it hides the dim overlay
		// view_trans and turns the arrow back down.
		if (popupWindow1 == null) {
			View tagContentView = LayoutInflater.from(activity).inflate(R.layout.pop_view_tag, null);
			popupWindow1 = new PopupWindow(tagContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupWindow1.setOutsideTouchable(true);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);
			popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					view_trans.setVisibility(View.GONE);
					kantie_iv.setImageResource(R.drawable.ccoo_icon_jiantou_down);
				}
			});
			GridView gridview = (GridView) tagContentView.findViewById(R.id.gridview);
			gridview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		if (!popupWindow1.isShowing()) {
			// On API 24 it is placed at the left edge at the anchor's top screen y. Other versions
			// drop it below the "line" view.
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
				popupWindow1.showAsDropDown(findViewById(R.id.line));
			} else {
				int[] location = new int[2];
				findViewById(R.id.line).getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				popupWindow1.showAtLocation((View) findViewById(R.id.line), Gravity.NO_GRAVITY, 0, y);
			}

			kantie_iv.setImageResource(R.drawable.ccoo_icon_jiantou_up);
			view_trans.setVisibility(View.VISIBLE);
		} else {
			popupWindow1.dismiss();
		}
	}

	/**
	 * 最热弹框
	 */
	private void showPop2() {
		PopAdapter adapter = new PopAdapter();
		if (popupWindow2 == null) {
			View tagContentView = LayoutInflater.from(activity).inflate(R.layout.pop_view_tag, null);
			// The constructor passes focusable true, unlike the posts pop-up, but
			// setFocusable(true) follows in both, so they behave the same.
			popupWindow2 = new PopupWindow(tagContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.setBackgroundDrawable(new BitmapDrawable());
			popupWindow2.setFocusable(true);
			popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					view_trans.setVisibility(View.GONE);
					hot_iv.setImageResource(R.drawable.ccoo_icon_jiantou_down);
				}
			});
			GridView gridview = (GridView) tagContentView.findViewById(R.id.gridview);
			gridview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		if (!popupWindow2.isShowing()) {
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
				popupWindow2.showAsDropDown(findViewById(R.id.line));
			} else {
				int[] location = new int[2];
				findViewById(R.id.line).getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				popupWindow2.showAtLocation((View) findViewById(R.id.line), Gravity.NO_GRAVITY, 0, y);
			}

			hot_iv.setImageResource(R.drawable.ccoo_icon_jiantou_up);
			view_trans.setVisibility(View.VISIBLE);
		} else {
			popupWindow2.dismiss();
		}
	}
	
	/**
	 * Grid adapter used by both pop-ups. It reads dataTag live, and a null list counts as zero
	 * items.
	 */
	private class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataTag==null?0:dataTag.size();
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
			// Reuses the recycled row and only inflates when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.bbs_tag_item, null);
			}
			
			TextView tv = (TextView) convertView.findViewById(R.id.textview);
			tv.setText(dataTag.get(position).getBoardName());
			// Selected entries get an orange background with white text; the rest are white with
			// dark text.
			if(dataTag.get(position).isSelect()){
				tv.setBackgroundResource(R.drawable.shape_select_orange);
				tv.setTextColor(getResources().getColor(R.color.white));
			}else{
				tv.setBackgroundResource(R.drawable.ccoo_dra_white_gray_yuan);
				tv.setTextColor(getResources().getColor(R.color.color_333));
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap toggles the entry. All flags are cleared, then the tapped entry gets
					// the opposite of its old state. For example, tapping the unselected entry 1
					// on the posts tab sets kantiePos to 1 and filters by that entry's boardID.
					// Tapping it again sets -1 and calls updateByPop(0).
					boolean select = dataTag.get(position).isSelect();
					for(BbsBanInformationInfo info:dataTag){
						info.setSelect(false);
					}
					
					dataTag.get(position).setSelect(!select);
					if(dataTag.get(position).isSelect()){
						if(isKantie){
							kantiePos = position;
							bbsKantieFragment.updateByPop(Integer.parseInt(dataTag.get(position).getBoardID()));
						}else{
							hotPos = position;
							bbsHotFragment.updateByPop(Integer.parseInt(dataTag.get(position).getBoardID()));
						}
					}else{
						if(isKantie){
							kantiePos = -1;
							bbsKantieFragment.updateByPop(0);
						}else{
							hotPos = -1;
							bbsHotFragment.updateByPop(0);
						}
					}
					
					// Redraws the grid, then closes whichever pop-up is open. Its dismiss listener
					// resets that arrow and the overlay.
					notifyDataSetChanged();
					
					if(popupWindow1!=null&&popupWindow1.isShowing()){
						popupWindow1.dismiss();
					}
					if(popupWindow2!=null&&popupWindow2.isShowing()){
						popupWindow2.dismiss();
					}
				}
			});
			return convertView;
		}
	}
	
/***************************************************** 下拉菜单 **********************************************************************/
}
