/*
 * Shows one expression pack passed in the intent as "bean", loads its image grid from the server
 * and starts its download. onCreate registers on EventBus, sets up views and the download button
 * state, then posts the info request; `handler` passes a successful reply to setData, which fills
 * the header and grid. The download button posts a second request, and `listHandler` parses the
 * returned file list and hands it to GifDownTool. GifListBean events for the same pack refresh the
 * button state. "管理" opens GifDeleteActivity, and a 222 result from it closes this screen.
 */
package com.zalteno.ccoocity.ui.expression.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.view.MyGridView1;
import com.zalteno.ccoocity.ui.expression.model.GifInfoBean;
import com.zalteno.ccoocity.ui.expression.model.GifListBean;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GifInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleText;
	private TextView backText;
	
	private SimpleDraweeView image;
	private TextView nameText;
	private TextView moneyText;
	private TextView levelText;
	private TextView downText;
	private ProgressBar pro;
	private TextView topRightText;
	private TextView infoText;

	private List listData;
	private LayoutInflater inflater;
	private GifListBean mGifListBean;
	private MyGridView1 gv;
	private List<GifInfoBean> imageList;
	
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private boolean finishFlag;
	
	private PostHandler handler;
	
	private ImageView deleteImage;
	
	private PopupWindow popupWindow;
	private View gifView;
	private SimpleDraweeView gifImage;
	private PostHandler listHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gifinfo_layout);
		
		// Paired with unregister in onDestroy. Registration makes upDateStatus receive GifListBean
		// events while this screen exists.
		EventBus.getDefault().register(this);
		
		initTools();
		initView();
		initDownLoad();
		// The handlers must exist before the request below is posted, because Post receives
		// `handler`.
		initHandler();
		HttpParamsTool.Post(creatParams(), handler, activity);
	}

	public void initTools(){
		inflater = LayoutInflater.from(activity);
		// Callers must put a Serializable GifListBean under "bean". initView, initDownLoad and
		// every request read mGifListBean.
		mGifListBean=(GifListBean) getIntent().getExtras().getSerializable("bean");
	}
	
	
	public void initView() {
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText(mGifListBean.getTitle());
		infoText=(TextView) findViewById(R.id.info_text);
		
		topRightText=(TextView) findViewById(R.id.top_right_text);
		topRightText.setText("管理");
		topRightText.setVisibility(View.VISIBLE);
		topRightText.setOnClickListener(this);
		topRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		
		layoutLoad=(LinearLayout) findViewById(R.id.layout_load);
		layoutFail=(LinearLayout) findViewById(R.id.layout_fail);
		// Retry: shows the loading layout again and resends the same info request.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, activity);
			}
		});
		
		image=(SimpleDraweeView) findViewById(R.id.image);
		nameText = (TextView) findViewById(R.id.name_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		levelText = (TextView) findViewById(R.id.level_text);
		downText = (TextView) findViewById(R.id.down_text);
		pro=(ProgressBar) findViewById(R.id.progressBar);
		deleteImage=(ImageView) findViewById(R.id.delete_image);

		gv = (MyGridView1) findViewById(R.id.gv);
		
		gifView = inflater.inflate(R.layout.gif_press_item, null);
		gifImage = (SimpleDraweeView) gifView.findViewById(R.id.gif_image);
		// The focusable popup previews a full GIF on long press. With outside touches enabled and
		// a background set, touching elsewhere can dismiss it.
		popupWindow=new PopupWindow(gifView , ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popupWindow.setFocusable(true);
	}
	
	/**
	 * 设置基本信息
	 * */
	public void setView(){
		// The header comes from the intent bean, not from the server reply.
		ImageLoaderTools.display(mGifListBean.getImage(), image);
		
		nameText.setText(mGifListBean.getTitle());
		moneyText.setText(""+mGifListBean.getCoin());
		levelText.setText(mGifListBean.getLevel());
		infoText.setText(mGifListBean.getDescription());
	}
	
	private void initDownLoad() {
		try{
			// No stored "gifflag" entry under the title means the pack is not downloaded. Status 1
			// shows the progress bar at downPrgress, status 0 shows a download button, and other
			// statuses leave the views unchanged. A stored entry shows "已下载".
			if("".equals(PreferencesManager.getString("gifflag", mGifListBean.getTitle(), ""))){
				if(mGifListBean.getStatus() == 1){
					downText.setVisibility(View.GONE);
					pro.setVisibility(View.VISIBLE);
					pro.setProgress(mGifListBean.getDownPrgress());
					downText.setBackgroundResource(R.drawable.btn_userlogin);
					downText.setOnClickListener(this);
				}else if(mGifListBean.getStatus() == 0){
					downText.setText("点击下载");
					downText.setBackgroundResource(R.drawable.btn_userlogin);
					downText.setOnClickListener(this);
				}
			}else{
				downText.setText("已下载");
				downText.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				downText.setBackgroundResource(R.drawable.btn_userlogin_shape3);
			}

		}catch(Exception e){
			// Any exception while reading state falls back to the plain download button.
			downText.setText("点击下载");
			downText.setBackgroundResource(R.drawable.btn_userlogin);
			downText.setOnClickListener(this);
		}
	}

	public void initHandler(){
		handler = new PostHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				/**判断数据是否请求成功*/
				if(new JTools(activity, utils).success(content)){
					setData(content);
				};
			}
			
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};
		
		listHandler=new PostHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The server's file list is in ServerInfo. A failure shows the server message and
				// starts no download.
				CommonResult result = CommonResult.parserStatus(content);
				if(result.success()){
					/**解析*/
					parseInfo(mGifListBean,result.getServerInfo());
				}else{
					CustomToast.showToast(activity, result.getMsg());
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}
		};
		
	}
	
	/**解析数据*/
	private void parseInfo(GifListBean gifListBean,String content){
		// A null parse result starts nothing. Otherwise the bean is set to downloading at 0
		// progress, and initDownLoad switches the button to the progress bar before GifDownTool
		// receives the list.
		List list = BaseJsonParser.fromJson(content, new TypeToken<List<GifInfoBean>>() {});
		if(list!=null){
			gifListBean.setStatus(1);
			gifListBean.setDownPrgress(0);
			initDownLoad();
			
			GifDownTool.getInstance().downLoadGIFBiaoQing(activity,gifListBean,list);
		}
		
	}
	
	/**
	 * 创建网络请求参数 
	 * */
	private String creatParams() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("pid", mGifListBean.getID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetExpressionInfoByID", jsonObj);
	}
	
	/**
	 * 展示数据
	 * */
	public void setData(String content) {
		if(content == null || content.equals("")){
			CustomToast.showToastError2(activity);
		}else{
			try {
				JSONObject json = new JSONObject(content);
				
				// If ServerInfo is missing, empty or the literal "null", imageList keeps its
				// previous value; on the first load it stays null and getCount returns 0.
				if(!TextUtils.isEmpty(json.optString("ServerInfo", ""))&&!"null".equals(json.optString("ServerInfo"))){
					JSONObject data = new JSONObject(json.optString("ServerInfo"));
					imageList=BaseJsonParser.fromJson(data.optString("tExpressionInfo"), new TypeToken<List<GifInfoBean>>() {});
				}
				
				setView();
				
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// A new adapter is set on every successful load, so the grid shows the latest
				// imageList.
				gv.setAdapter(new MyBottomAdapter());
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(activity);
			}
		}
	}


	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageList == null ? 0 : imageList.size();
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
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.gifinfo_item, null);
				holder = new ViewHolder();
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			}
			
			ImageLoaderTools.display(imageList.get(position).getShowImage(), holder.image);

			
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Lifting or cancelling the touch closes the preview. Returning false lets the
					// long click still fire.
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						popupWindow.dismiss();
					}
					return false;
				}
			});

			final View view = convertView; 
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press toggles the preview, showing the full GIF if it is hidden and
					// dismissing it otherwise.
					if(!popupWindow.isShowing()){
						ImageLoaderTools.displayGif(imageList.get(position).getImage(), gifImage);
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						// The popup is placed up and to the left of the cell. For a cell at (200,
						// 600), if dip2px(10) is 20 and dip2px(105) is 210, the popup shows at
						// (180, 390).
						int x = location[0] - PublicUtils.dip2px(10);
						int y = location[1] - PublicUtils.dip2px(105);
						LogUtils.showErrorLog(getClass(), "x=" + x + "   y=" + y);
						popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
					}else{
						popupWindow.dismiss();
					}
					return false;
				}
			});
			
			return convertView;
		}
	}
	
	class ViewHolder {
		SimpleDraweeView image;
	}
	
	/**
	 * Builds the request for the pack's downloadable file list, sending the pack id, the current
	 * city's site id and the user id.
	 */
	public String listCreateParams(int pid) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("pid", pid);
			jsonObj.put("siteID", PublicUtils.getCityId());
			jsonObj.put("userid", PublicUtils.getUserIDInt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetExpressionDowanLoad", jsonObj);
	}
	
	@Override
	public void onClick(View view){
		int id = view.getId();
		if(id==com.zalteno.ccoocity.ui.R.id.back_text){
			if(finishFlag){setResult(111, getIntent());}
			finish();
		}else if(id==R.id.down_text){
			// When the connectivity check fails, no request is sent.
			if (!utils.isCanConnect()) {
				return;
			}
			HttpParamsTool.Post(listCreateParams(mGifListBean.getID()), listHandler, activity);
		}else if(id==R.id.top_right_text){
			// Only the result code is checked in onActivityResult; request code 123 is not.
			startActivityForResult(new Intent(this,GifDeleteActivity.class), 123);
		}
	}
	
	/**
	 * 如果全局动态表情被管理，也要刷新数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void upDateStatus(GifListBean gifListBean){
		if(gifListBean!=null){
			// Beans match by ID or by title, because beans posted by GifDeleteActivity carry only
			// a title and an image. initDownLoad then rereads the preferences, so a deleted pack
			// goes back to its status-based display.
			if(mGifListBean.getID() == gifListBean.getID()||mGifListBean.getTitle().equals(gifListBean.getTitle())){
				mGifListBean.setStatus(gifListBean.getStatus());
				mGifListBean.setDownPrgress(gifListBean.getDownPrgress());
				initDownLoad();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// GifDeleteActivity returns 222 when its list is empty and the user taps the empty-state
		// text.
		if(resultCode==222){
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the back text, including the result-111 check.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if(finishFlag){setResult(111, getIntent());}
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
