/*
 * Shows a paged list of the users who visited the logged-in user's page, 20 per request, and draws
 * them through an inner adapter. The first load, pull-to-refresh and scroll-to-bottom paging all
 * post the same request built from page1 and share one PostHandler. That handler's success and
 * failure paths call errorMethod to settle the refresh or load-more state. The flag1 field works
 * as a single in-flight lock: each trigger clears it before posting and only the handler sets it
 * back, so one request runs at a time. Tapping a row opens that visitor's personal page, and
 * leaving posts a notice event.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 谁看过我 访客
 */
public class MesVisitorActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private TextView titleText,backText;
	private LinearLayout noneLay,layoutLoad1,layoutFail1;
	private TextView noneText1;
	private LayoutInflater inflater;
	private XListView lv1;
	private MyBottomAdapter adapter1;
	private List<MesBean> data1;
	private ListviewTool listTool1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private boolean isRefresh1=false;//是否是刷新
	/**
	 * True when no request is pending; every request path checks and clears it, and both handler
	 * callbacks set it again.
	 */
	private boolean flag1=true;
	/**
	 * Set while a load-more request is pending, so errorMethod can tell a failed load-more from a
	 * failed first load.
	 */
	private boolean flagMore1=false;
	private int page1=1;
	/**
	 * Holds page1 from before a refresh or load-more so that a failed request can put it back.
	 */
	private int pageFlag1=1;
	/**
	 * Set once a page returns fewer than 20 rows; while true, scrolling requests no further pages.
	 */
	private boolean isAll1=false;
	/**
	 * Copy of isAll1 taken before a refresh, put back if the refresh fails.
	 */
	private boolean isAllFlag1=false;

	PostHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);
		// Returns before any view or handler is set up when no user is logged in.
		if(!PublicUtils.isLogin()){
			finish();
			return;
		}

		initTools();
		initView();
		initHandler();

		// flag1 starts true, so the first page is always requested here with the loading layout
		// shown.
		if(flag1){
			flag1=false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(createParams(), handler, context);
		}

		PublicUtils.checkUserInfo(this);
	}


	public void initTools() {
		context=this;
		inflater=LayoutInflater.from(this);
		data1=new ArrayList<MesBean>();
	}

	public void initView() {
		backText=(TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);backText.setOnClickListener(this);
		titleText=(TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("谁看过我");
		

		noneLay=(LinearLayout)findViewById(R.id.none_lay);
		noneText1=(TextView)findViewById(R.id.none_text1); noneText1.setText("近期暂无访客~");
		
		lv1=(XListView)findViewById(R.id.lv);
		adapter1=new MyBottomAdapter();
		
		myRush1=new MyRush1();myMore1=new MyMore1();
		listTool1=new ListviewTool(lv1, context);
		
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps while a request is pending, because the response may clear or
				// extend data1.
				if(!flag1)
					return;
				// position 0 is the list header
				if(position-1>=0&&position-1<data1.size()){
						try {	
							 Intent intent=new Intent(context,MyPageMainActivity.class);
							 // parseInt throws on a non-numeric FromUserID, and the catch below
							 // shows an ID error toast instead.
							 intent.putExtra("UID", Integer.parseInt(data1.get(position-1).getFromUserID()));
	                         context.startActivity(intent);
							
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
				}				
			}
			
		});
		
		layoutLoad1=(LinearLayout)findViewById(R.id.layout_load);
		layoutFail1=(LinearLayout)findViewById(R.id.layout_fail);layoutFail1.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initHandler() {
		handler=new PostHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// errorMethod(true) runs before setListData so that a successful refresh empties
				// data1 before page 1 is appended.
				if(new JTools(context,utils).success(content)){
					errorMethod(true);
					setListData(content);
				}else{
					errorMethod(false);
				}
				flag1=true;
			}

			@Override
			public void onFailure(Throwable error) {
				errorMethod(false);
				utils.showConnectFail(error);
				flag1=true;
			}

		};
	}


	/**
	 * With b true, this ends load-more and, after a refresh, stops the header and empties data1.
	 * With b false, it rolls back: a failed refresh restores the saved page and isAll1, a failed
	 * load-more restores the page, and a failed first load shows the fail layout and hides the
	 * list.
	 */
	public void errorMethod(boolean b) {
		if(b){
			flagMore1=false;
			if(isRefresh1){
				lv1.stopRefresh();
				data1.clear();
				isRefresh1=false;
				listTool1.removeFootView();
			}
		}else{
			if(isRefresh1){
				isRefresh1=false;
				isAll1=isAllFlag1;
				page1=pageFlag1;
				lv1.stopRefresh();
			}else if(flagMore1){
				listTool1.removeFootView();
				// For example, load-more moved page1 from 3 to 4; on failure it goes back to 3, so
				// the next scroll asks for page 4 again.
				page1=pageFlag1;flagMore1=false;
			}else{
				layoutFail1.setVisibility(View.VISIBLE);layoutLoad1.setVisibility(View.GONE);lv1.setVisibility(View.GONE);
			}
		}
	}

	// 我的谁看过 参数
	private String createParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("userid", PublicUtils.getUserIDInt());
			object.put("siteid", PublicUtils.getCityId());
			object.put("pagesize", 20);
			// page1 counts from 1, and the page size of 20 matches the short-page test in
			// setListData.
			object.put("pageindex", page1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		String param = Parameter.createParam("PHSocket_GetUserMsgVisitorList", object);
		PacyLogUtils.i("访客列表参数----" + param);
		return param;
	}
 
	private void setListData(String result){
		PacyLogUtils.i("谁看过我-----"+result);	
		// A null or empty response takes the same failure path as a parse error.
		if(result!=null&&!result.equals("")){
			try {
				JSONObject jsonObject=new JSONObject(result);
				int lastSize=0;
				// get throws when ServerInfo is absent, which lands in the catch as a failure; the
				// text "null" means no rows but still counts as success.
				if(jsonObject.get("ServerInfo")!=null&&!jsonObject.getString("ServerInfo").equals("null")){
					JSONArray jsonArray=new JSONArray(jsonObject.getString("ServerInfo"));
					lastSize=jsonArray.length();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject json=jsonArray.optJSONObject(i);
						MesBean mb=new MesBean();
						// Each field is read with get, so a row missing any key throws into the
						// catch.
						mb.setId(json.get("Id").toString());
						mb.setSiteid(json.get("Siteid").toString());
						mb.setMassage(json.get("Massage").toString());
						mb.setFromUserID(json.get("FromUserID").toString());
						mb.setFromRoleName(json.get("FromRoleName").toString());
						mb.setFromRoleImg(json.get("FromRoleImg").toString());
						mb.setSex(json.get("Sex").toString());
						mb.setCreateTime(json.get("CreateTime").toString());
						mb.setAge(json.get("Age").toString());
						data1.add(mb);
					}
				}
				
				layoutFail1.setVisibility(View.GONE);layoutLoad1.setVisibility(View.GONE);
				// A successful load that leaves data1 empty shows the no-visitors layout instead
				// of the list.
				if(data1.size()==0){
					noneLay.setVisibility(View.VISIBLE);lv1.setVisibility(View.GONE);
				}else{
					noneLay.setVisibility(View.GONE);lv1.setVisibility(View.VISIBLE);
					// A short page marks the list complete. For example, 13 rows stop paging,
					// while a full 20 leaves load-more open, so an exact multiple of 20 needs one
					// more request that returns nothing.
					if(lastSize<20){
						isAll1=true;
						listTool1.MyChangeFootView();
					}
					adapter1.notifyDataSetChanged();
				}
				PacyLogUtils.i("完成22222");
			} catch (Exception e) {
				e.printStackTrace();
				errorMethod(false);
				CustomToast.showToastError2(context);
			}
		}else{
			errorMethod(false);
			CustomToast.showToastError2(context);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key posts the same NoticeBusBean(2) as the back text before closing.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			EventBus.getDefault().post(new NoticeBusBean(2));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
			EventBus.getDefault().post(new NoticeBusBean(2));
			finish();
		} else if (id == R.id.layout_fail) {
			// Retries only when idle and the network is connected; otherwise it shows an error
			// toast.
			if(flag1&&Tool.isNetworkConnected(context)){
				flag1=false;
				layoutFail1.setVisibility(View.GONE);layoutLoad1.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(createParams(), handler, context);
			}else{
				CustomToast.showToastError1(context);	
			}
		}
	}

	/**
	 * Rows are bound by position straight from data1; the item click handler indexes data1 itself
	 * rather than calling getItem.
	 */
	class MyBottomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data1.size();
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
			ViewHolder vh=null;
			// A recycled row already carries its ViewHolder as its tag, so findViewById runs only
			// for new rows.
			if(convertView!=null){
				vh=(ViewHolder)convertView.getTag();
			}else{
				convertView=inflater.inflate(R.layout.mes_fansvisitor_item, null);
				vh=new ViewHolder();
				vh.headImage=(SimpleDraweeView)convertView.findViewById(R.id.image);

				vh.sexLay=(LinearLayout)convertView.findViewById(R.id.sex_lay);
				vh.sexImage=(ImageView)convertView.findViewById(R.id.sex_image);
				vh.ageText=(TextView)convertView.findViewById(R.id.age_text);
				vh.nameText=(TextView)convertView.findViewById(R.id.name_text);
				vh.infoText=(TextView)convertView.findViewById(R.id.info_text);
				vh.dateText=(TextView)convertView.findViewById(R.id.date_text);
				vh.line=convertView.findViewById(R.id.bottom_line);
				convertView.setTag(vh);
			}
			try{
				// Hides the divider under the last row only.
				if(position+1==data1.size()){
					vh.line.setVisibility(View.INVISIBLE);
				}else{
					vh.line.setVisibility(View.VISIBLE);
				}
			}catch (Exception e) {
				e.printStackTrace();
				vh.line.setVisibility(View.VISIBLE);
			}
			ImageLoaderTools.display(data1.get(position).getFromRoleImg(), vh.headImage);
			vh.nameText.setText(data1.get(position).getFromRoleName());
			// Sex "1" gets the male icon and background; any other value gets the female ones.
			if(data1.get(position).getSex().equals("1")){
				vh.sexImage.setImageResource(R.drawable.my_main_man);
				vh.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}else{
				vh.sexImage.setImageResource(R.drawable.my_main_women);
				vh.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}
			vh.ageText.setText(data1.get(position).getAge());
			vh.infoText.setText(data1.get(position).getMassage());
			vh.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			return convertView;
		}

	}


	/**
	 * Caches one row's child views so that rebinding skips the lookups.
	 */
	class ViewHolder{
		SimpleDraweeView headImage;
		LinearLayout sexLay;
		ImageView sexImage;
		TextView ageText;
		TextView nameText;
		TextView infoText;
		TextView dateText;
		View line;  
	}


	private class MyRush1 implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			if(flag1){
				flag1=false;isRefresh1=true;
				// Saves the page and the complete flag so that errorMethod can restore them if the
				// refresh fails.
				pageFlag1=page1;isAllFlag1=isAll1;
				isAll1=false;
				// A refresh restarts at page 1; data1 is cleared only on success, so old rows stay
				// visible if the refresh fails.
				page1=1;
				onLoad();
				HttpParamsTool.Post(createParams(), handler, context);
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			// Stamps the refresh header with the current date and 24-hour time.
			String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",new Date()).toString();
			lv1.setRefreshTime(date);
		}

	};

	private class MyMore1 implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Paging runs only while more rows may exist and no request is pending.
			if(!isAll1&&flag1)
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The footer is added on every idle stop, even when the list is not at its
					// end.
					listTool1.addFootView();
					// The next page is requested only when the last visible position is the final
					// one counted by the list view, which includes its header and footer views.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1=true;
						pageFlag1=page1;
						// The old page is saved first so that a failed load-more can restore it.
						page1+=1;
						HttpParamsTool.Post(createParams(), handler, context);
					}
				}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

}
