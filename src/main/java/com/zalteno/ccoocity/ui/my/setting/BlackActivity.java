/*
 * Shows the signed-in user's blacklist as a paged list and lets each row toggle that user off or
 * back onto the blacklist. onCreate builds the views and fires the first page request.
 * RequestData2 posts a page request, and setListData2 appends the parsed entries to data2, which
 * MyAdapter2 renders. Pull-to-refresh (MyRush2) and scroll-to-end (MyMore2) change page2 and reuse
 * the same request, saving the old page and isAll2 values so a failed request can restore them.
 * flag2 is a shared idle flag: every request path clears it before sending and each callback sets
 * it back, so only one list or toggle request runs at a time.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *设置——黑名单管理 
 */
public class BlackActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleText,noneText2,backText;
	private LinearLayout layoutFail2,layoutLoad2;
	private MyOnClick2 onclick2;
	/**
	 * Backing list for the adapter; toggle requests and their callback look up their row here by
	 * the index in blackFlag.
	 */
	private List<MesBean>data2;
	/**
	 * True while a pull-to-refresh request is pending; its success callback clears data2 before
	 * appending the new first page.
	 */
	private boolean isRefresh2=false;
	/**
	 * Idle flag: true means no request is in flight, and every trigger checks it before sending.
	 */
	private boolean flag2=true;
	/**
	 * True while a scroll-triggered next-page request is pending; on failure it selects the
	 * footer-removal and page-restore path instead of the full failure layout.
	 */
	private boolean flagMore2=false;
	private LayoutInflater inflater;
	private XListView lv2;
	private ListviewTool listTool2;
	private MyAdapter2 adapter2;
	private MyRush2 myRush2;
	private MyMore2 myMore2;
	/**
	 * 1-based page number sent as curPage.
	 */
	private int page2=1;
	private int pageFlag2 = 1;// 判断上拉刷新失败后page是否需要恢复原值的标识
	private boolean isAll2 = false;// 是否全部加载完毕，false - 否，true - 是
	private boolean isAllFlag2 = false;// 判断上拉刷新失败后isAll是否需要恢复原值的标识

	private PostHandler btnHandler;//拉黑/解除请求回调
	/**
	 * Index in data2 of the row whose toggle request is in flight; -1 until the first button
	 * click, and read by both parameter builders and btnHandler.
	 */
	private int blackFlag = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_center_viewpager_item);
		// finish() does not return from onCreate, so the initialization and first request below
		// still run when offline.
		if(!new PublicUtils(this).isCanConnect()){//判断网络 
			finish();
		}
		initTools();
		initHandler();
		initView();
	}

	public void initTools() {
		inflater = LayoutInflater.from(this);
	}

	public void initHandler() {
		btnHandler = new PostHandler() {
			   @Override
			   public void onSuccess(String s) {
				   super.onSuccess(s);
				   // Acts only when the reply reports success; a blacklisted row is cleared and
				   // removed from data2, any other row is flagged again so its button switches
				   // back to 解除.
				   if (utils.getConnectState(s, "")) {
					   if (data2.get(blackFlag).isBlackFlag()) {
						   data2.get(blackFlag).setBlackFlag(false);
						   utils.getConnectState(s,"移除黑名单成功~");
						   data2.remove(blackFlag);
					   }else{
						   utils.getConnectState(s,"加入黑名单成功~");
						   data2.get(blackFlag).setBlackFlag(true);
					   } 
					   adapter2.notifyDataSetChanged();
				   }
				   // Reset whether or not the server accepted the change, so the next click or
				   // load is allowed.
				   flag2 = true;
			   }
			   @Override
			   public void onFailure(Throwable throwable) {
				   utils.showConnectFail(throwable);
				   flag2 = true;
			   }
		   };

	
	}

	public void initView() {
		findViewById(R.id.mentcent_title).setVisibility(View.VISIBLE);
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("黑名单管理");
		noneText2 = (TextView)findViewById(R.id.none_text);

		data2 = new ArrayList<MesBean>();
		lv2 = (XListView)findViewById(R.id.listview);
		adapter2=new MyAdapter2();
		myRush2 = new MyRush2();
		myMore2 = new MyMore2();
		listTool2 = new ListviewTool(lv2, activity);
		lv2.setAdapter(adapter2);
		lv2.setXListViewListener(myRush2);
		lv2.setOnScrollListener(myMore2);
		
		layoutLoad2 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail2 = (LinearLayout) findViewById(R.id.layout_fail);
		onclick2 = new MyOnClick2();
		layoutFail2.setOnClickListener(onclick2);

		// flag2 starts true, so the first page is always requested here; clearing it blocks
		// refresh and scroll paging until that reply arrives.
		if (flag2) {
			flag2 = false;
			layoutFail2.setVisibility(View.GONE);
			layoutLoad2.setVisibility(View.VISIBLE);
			RequestData2();
		}
	}

	/**
	 * blackFlag must point at a valid row before this is called; a parse failure is only printed,
	 * and the request is built with whatever fields were put before it.
	 */
	public String addCreateParams() {
		JSONObject object=new JSONObject();
		try { 
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			object.put("fuserID", Integer.parseInt(data2.get(blackFlag).getUserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_AddUserBlack", object);
		return params;
	}
	/**
	 * Same payload as addCreateParams, differing only in the server method name.
	 */
	public String deleteCreateParams() {
		JSONObject object=new JSONObject();
		try {
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			object.put("fuserID", Integer.parseInt(data2.get(blackFlag).getUserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_DelUserBlackInfo", object);
		return params;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.zalteno.ccoocity.ui.R.id.back_text) {
			finish();
		}
	}

	/** 请求黑名单列表数据 */
	private void RequestData2() {
		 JSONObject object=new JSONObject();
		 try { 
			 object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			 object.put("curPage", page2);
			 // Page size 20 must match the len < 20 end-of-list check in setListData2.
			 object.put("pageSize", 20);
		 	} catch (Exception e) {
		 		e.printStackTrace();
		 	}
			String s=Parameter.createParam("PHSocket_GetUserBlacklist",object);
		
			HttpParamsTool.post(activity, s, new PostHandler() {
					   @Override
					   public void onSuccess(String s) {			
						   PacyLogUtils.i("黑名单列表-----"+s);
						   super.onSuccess(s);					
						   flagMore2 = false;
						   // Old rows are dropped only once the refreshed page arrives, so a
						   // failed refresh keeps the previous list on screen.
						   if (isRefresh2) {
							   lv2.stopRefresh();
							   data2.clear();
							   isRefresh2 = false;
							   listTool2.removeFootView();
						   }
						   layoutLoad2.setVisibility(View.GONE);
						   // 解析并显示数据
						   setListData2(s);
						   flag2 = true;
					   }
					   @Override
					   public void onFailure(Throwable throwable) {
						   super.onFailure(throwable);

						   layoutLoad2.setVisibility(View.GONE);
						   LogUtils.showErrorLog(throwable.getMessage());
						   // Failure rollback: a refresh restores page2 and isAll2, a load-more
						   // removes the footer and restores page2, and the first load or a retry
						   // shows the failure layout in place of the list.
						   if (isRefresh2) {
							   isRefresh2 = false;
							   isAll2 = isAllFlag2;
							   page2 = pageFlag2;
							   lv2.stopRefresh();
						   } else {
							   if (flagMore2) {
								   listTool2.removeFootView();
								   page2 = pageFlag2;
								   flagMore2 = false;
							   } else {
								   layoutFail2.setVisibility(View.VISIBLE);
								   lv2.setVisibility(View.GONE);
							   }
						   }
						   flag2 = true;
					   }
				   });
	}
	  private void setListData2(String s) {         	
	    if (s != null && !s.equals("")) {
	      try {	    
	    	  JSONArray array = null;
	    	  JSONObject object=new JSONObject(s);
	    	  int len = 0;
	    	  // A missing ServerInfo key makes get throw and lands in the catch below; the text
	    	  // "null" is treated as an empty page, leaving len at 0.
	    	  if(object.get("ServerInfo")!=null && !object.getString("ServerInfo").equals("null")){
	    		  array = new JSONArray(object.getString("ServerInfo"));
	    	  
		    	  len = array.length();
		          for (int i = 0; i < len; i++) {
		          JSONObject obj = array.optJSONObject(i);
		          MesBean bean=new MesBean();
		          bean.setUserId(obj.optString("FUserID"));
		          bean.setRoleImg(obj.optString("Userface"));
		          bean.setNick(obj.optString("Nick"));
		          bean.setSex(obj.optString("Sex"));
		          bean.setAge(obj.optString("Age"));
		          bean.setInfo(obj.optString("Info", ""));
		          bean.setBlackFlag(true);
		 	      data2.add(bean);
		          }
	    	  } 
	          layoutFail2.setVisibility(View.GONE);
	          // A short page marks the end: with 20 rows more may follow, with 7 isAll2 becomes
	          // true and MyMore2 stops paging; a full last page is followed by one empty request
	          // that ends it.
	          if (len < 20) {
	            // 已经加载最后一页数据
	            isAll2 = true;
	            listTool2.MyChangeFootView();
	          }
	          // 数据显示
	          if (data2.size() == 0) {
	            lv2.setVisibility(View.GONE);
	            noneText2.setVisibility(View.VISIBLE);
	            noneText2.setText("暂无记录~");
	          } else {
	        	  adapter2.notifyDataSetChanged();
	            lv2.setVisibility(View.VISIBLE);
	            noneText2.setVisibility(View.GONE);
	          }
	        } catch (Exception e) {
	          e.printStackTrace();
	          isAll2 = true;
	          listTool2.MyChangeFootView();
	          CustomToast.showToastError2(activity);
	        }
	      } else {
	        isAll2 = true;
	        listTool2.MyChangeFootView();
	        CustomToast.showToastError2(activity);
	      }
	    
	  }
	
	/**
	 * getItem and getItemId return placeholders; rows read data2 directly by position.
	 */
	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return data2.size();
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
			ViewHolder viewHolder = null;
			// Recycled rows reuse the ViewHolder stored in their tag, so each row inflates and
			// looks up its views once.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.mes_fansvisitor_item, null);
				viewHolder = new ViewHolder();
				viewHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
				viewHolder.sexLay = (LinearLayout)convertView.findViewById(R.id.sex_lay);
				viewHolder.sexImage = (ImageView)convertView.findViewById(R.id.sex_image);
				viewHolder.arrowImage = (ImageView)convertView.findViewById(R.id.arrow_image);
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.name_text);
				viewHolder.ageText = (TextView)convertView.findViewById(R.id.age_text);
				viewHolder.infoText =(TextView)convertView.findViewById(R.id.info_text);
				viewHolder.dateRelay =(RelativeLayout)convertView.findViewById(R.id.date_relay);
				viewHolder.redRelay = (RelativeLayout)convertView.findViewById(R.id.red_relay);
				viewHolder.btn =(TextView)convertView.findViewById(R.id.btn);
				viewHolder.dateRelay =(RelativeLayout)convertView.findViewById(R.id.date_relay);
				viewHolder.line = convertView.findViewById(R.id.bottom_line);
				convertView.setTag(viewHolder);
			}
			try {
				// Hides the divider under the last row only: with 3 rows, position 2 hides it and
				// positions 0 and 1 show it.
				if(position+1==data2.size()){//下面没有多余的线
					viewHolder.line.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.line.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			// The row layout has extra parts this list does not use; they are hidden, and the
			// toggle button is shown on every row.
			viewHolder.arrowImage.setVisibility(View.GONE);
			viewHolder.dateRelay.setVisibility(View.GONE);
			viewHolder.btn.setVisibility(View.VISIBLE);
			viewHolder.redRelay.setVisibility(View.GONE);
		
		
			ImageLoaderTools.display(data2.get(position).getRoleImg(), viewHolder.headImage);		
			viewHolder.nameText.setText(utils.getTextSplit(data2.get(position).getNick(),4,6,8,"..."));
			
			// Any sex value other than "女", including an empty one, gets the male icon and
			// background.
			if (data2.get(position).getSex().equals("女")) {
				viewHolder.sexImage.setImageResource(R.drawable.my_main_women);
				viewHolder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			} else {
				viewHolder.sexImage.setImageResource(R.drawable.my_main_man);
				viewHolder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			viewHolder.ageText.setText(data2.get(position).getAge());
			// The server may send the literal text "null", which is shown as an empty line.
			if (!TextUtils.isEmpty(data2.get(position).getInfo()) && !data2.get(position).getInfo().equals("null")) {
				viewHolder.infoText.setText(utils.getTextSplit(data2.get(position).getInfo(),14,16,18,"..."));
			} else {
				viewHolder.infoText.setText("");
			}

			// Button text mirrors the flag: 解除 for a blacklisted user, 拉黑 otherwise.
			if(data2.get(position).isBlackFlag()){
				viewHolder.btn.setBackgroundResource(R.drawable.btn_userlogin);
				viewHolder.btn.setText("解除");
			}else{
				viewHolder.btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
				viewHolder.btn.setText("拉黑");
			}
			viewHolder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are ignored while another request runs or when offline; the listener
					// is re-attached on every getView, so position matches data2 after a removal
					// and refresh.
					if(flag2 && utils.isCanConnect()) {
						flag2 = false;
						blackFlag = position;
						if(data2.get(position).isBlackFlag()){//移除黑名单
							HttpParamsTool.Post(deleteCreateParams(),btnHandler, getApplicationContext());
						}else{//加入黑名单
							HttpParamsTool.Post(addCreateParams(),btnHandler,getApplicationContext());
						}
					}

				}
			});
			// Tapping the row opens the user's profile; a non-numeric user id throws
			// NumberFormatException, caught here and shown as a toast.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Intent intent = new Intent(activity, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data2.get(position).getUserId()));
						startActivity(intent);
					}catch (Exception e){
						CustomToast.showToast(activity,"用户ID不正确，无法跳转");
					}
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Row views cached on the convertView tag.
	 */
	static class ViewHolder {
		TextView ageText,nameText;
		TextView  btn;
		TextView infoText;
		SimpleDraweeView headImage;
		LinearLayout sexLay;
		ImageView sexImage,arrowImage;
		RelativeLayout dateRelay,redRelay;
		View line;
	}

	/**
	 * Retry from the failure layout, allowed only when idle and online; when offline it only shows
	 * an error toast.
	 */
	private class MyOnClick2 implements View.OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.layout_fail) {
				if (flag2 && Tool.isNetworkConnected(activity)) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				} else if (!Tool.isNetworkConnected(activity)) {
					CustomToast.showToastError1(activity);
				}
			}
		}
	}

	private class MyMore2 implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts when scrolling settles (state 0 is idle) and more pages remain; the footer is
			// added then, but the next page is requested only when the last item is visible.
			if (!isAll2 && flag2 && scrollState == 0) {
				listTool2.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore2 = true;
					// The old page is kept for rollback: page2 goes from 2 to 3, and a failure
					// sets it back to 2.
					pageFlag2 = page2;
					page2 = page2 + 1;
					flag2 = false;
					RequestData2();
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Pull-to-refresh reloads from page 1, re-enabling paging by clearing isAll2 while saving
	 * page2 and isAll2 for rollback on failure.
	 */
	private class MyRush2 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag2) {
				flag2 = false;
				isRefresh2 = true;
				pageFlag2 = page2;
				isAllFlag2 = isAll2;
				isAll2 = false;
				page2 = 1;
				onLoad();
				RequestData2();
			}
		}
		/**
		 * Left empty; paging is driven by MyMore2's scroll listener instead.
		 */
		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			// Quoted parts of the pattern are literal separators; the formatted time becomes the
			// label shown in the refresh header.
			CharSequence c = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
			String time = c.toString();
			lv2.setRefreshTime(time);
		}
	}
}
