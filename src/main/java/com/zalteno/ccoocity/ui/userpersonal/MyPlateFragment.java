/*
 * Shows the logged-in user's forum replies in a pull-to-refresh list, loading 20 per page from the
 * "PHSocket_GetMyTieBaReplyList" request. init wires the list to MyBottomAdapter, MyRush1
 * (refresh) and MyMore1 (load more at the bottom), then starts the first request. Each Requestdata
 * callback either appends parsed rows through setListdata or rolls the paging state back. All
 * paths share flag1 as a busy gate: it is cleared before each request and set again in both
 * callbacks, so only one request runs at a time.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.HuaTiHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的回复
 * 
 */
public class MyPlateFragment extends Fragment implements View.OnClickListener{
	private Context context;
	private View view;
	private XListView lv1;
	private LayoutInflater inflater;
	private List<HuaTiHuifuInfo> data;
	private MyBottomAdapter adapter1;
	private ListviewTool listTool1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private boolean isRefresh1 = false;
	/**
	 * True while no request is in flight; item taps, refresh, load-more and the retry tap all do
	 * nothing while it is false.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the running request as a load-more, so onFailure knows to drop the footer and undo the
	 * page increment.
	 */
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * Value of page1 saved before a refresh or load-more; onFailure copies it back so a failed
	 * request leaves the page unchanged.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a page returns fewer than 20 items or cannot be parsed; while true, scrolling no
	 * longer requests more pages.
	 */
	private boolean isAll1 = false;
	/**
	 * Copy of isAll1 saved at refresh time, because refresh resets isAll1 to false and a failed
	 * refresh must restore it.
	 */
	private boolean isAllFlag1 = false;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private LinearLayout noneLay;
	private TextView noneText1;
	private String roleImage = "";
	private String roleName = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the container argument is not used.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
		init(view);
		return view;
	}
	
	public void init(View view) {
		context = getActivity();
		// Avatar and nickname are read once here, and every row shows these same two values rather
		// than per-reply data.
		roleImage = PreferencesManager.getString("loginuser", "RoleImg","");
		roleName = PreferencesManager.getString("loginuser", "RoleName","默认昵称");
		noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
		noneText1 = (TextView) view.findViewById(R.id.none_text1);
		noneText1.setText("暂无回复~");
		inflater = LayoutInflater.from(context);
		data = new ArrayList<HuaTiHuifuInfo>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				if (flag1) {
					// Positions are one ahead of data, so position 1 maps to data.get(0); taps
					// outside that range are ignored.
					if ((position - 1) >= 0 && (position - 1) < data.size()) {
						try {
							Intent intent = new Intent(context,TiebaInformationActivity.class);
							intent.putExtra("ID",data.get(position - 1).getTID());
							intent.putExtra("finish", 1);
							startActivity(intent);
						} catch (Exception e) {
							// Any exception while reading the row or starting the activity is
							// reported with a toast instead of crashing.
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
		// flag1 starts true, so the first load always runs; clearing it here blocks refresh and
		// load-more until a callback sets it again.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			Requestdata();
		}
	}

	/**
	 * 请求数据
	 */
	private void Requestdata() {
		JSONObject json = new JSONObject();
		try {
			json.put("siteId", PublicUtils.getCityId());
			json.put("userId", PublicUtils.getUserIDInt());
			json.put("pageIndex", page1);
			// The page size must match the "fewer than 20" end-of-list test in setListdata.
			json.put("pageSize", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String body = Parameter.createnewsParam("PHSocket_GetMyTieBaReplyList",json);
		HttpParamsTool.post(context, body, new PostHandler(){

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				layoutLoad1.setVisibility(View.GONE);
				flagMore1 = false;
				// Old rows are cleared only after a refresh succeeds, so a failed refresh leaves
				// the current list on screen.
				if (isRefresh1) {
					lv1.stopRefresh();
					data.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListdata(response);
				flag1 = true;
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				layoutLoad1.setVisibility(View.GONE);
				// Three cases: a failed refresh restores page1 and isAll1; a failed load-more
				// removes the footer and restores page1; a failed first load or retry hides the
				// list and shows the fail layout, whose tap goes to onClick.
				if (isRefresh1) {
					PacyLogUtils.e("KKD");
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					PacyLogUtils.e("KKD");
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					PacyLogUtils.e("KKD");
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
				flag1 = true;
			}
			
		});
	}

	/**
	 * Appends the parsed rows to data and then sets the footer, empty view and list visibility.
	 * For example, 20 rows leave isAll1 false, while 7 rows set it and switch the footer to its
	 * end state. A parse error or an empty or null response also sets isAll1.
	 */
	private void setListdata(String result) {
		int size = 0;
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray array = jsonObject.optJSONArray("ServerInfo");
				if (null != array && array.length() > 0) {
					size = array.length();
					for (int i = 0; i < array.length(); i++) {
						// Missing fields fall back to 0 or "" through the opt getters; an element
						// that is not an object gives null, and the exception is caught below.
						JSONObject obj = array.optJSONObject(i);
						int TID = obj.optInt("TID");
						String Title = obj.optString("Title");
						String CreateTime = obj.optString("CreateTime");
						int Ding = obj.optInt("Ding");
						int Tchild = obj.optInt("Tchild");
						String Image = obj.optString("Image");
						String Body = obj.optString("Body");
						HuaTiHuifuInfo look = new HuaTiHuifuInfo(
								TID, Body, Ding, Tchild, Title, CreateTime, Image);
						data.add(look);
					}
				}
				layoutFail1.setVisibility(View.GONE);
				// 如果返回的数据不足20条，则为最后一条
				if (size < 20) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
				// The empty layout appears only when the whole list is empty, not when a later
				// page returns nothing.
				if(data.size() == 0){
					noneLay.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}else{
					noneLay.setVisibility(View.GONE);
					lv1.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 查询json解析异常
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
			}

		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Ignored while a request is running; otherwise the current page and end flag are
			// saved for rollback before paging restarts at 1.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				Requestdata();
			}
		}

		private void onLoad() {
			// The refresh time is set when the request starts, not when it completes.
			CharSequence timeFormat = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
			lv1.setRefreshTime(timeFormat.toString());
		}
		@Override
		public void onLoadMore() {
		}
	}

	
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The footer is added on every idle scroll while more pages remain, but a request
			// starts only when the last visible position is the list's last one. For example, from
			// page1 = 2 this saves pageFlag1 = 2 and requests page 3.
			if (!isAll1) {
				if (flag1) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						listTool1.addFootView();
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							flag1 = false;
							flagMore1 = true;
							pageFlag1 = page1;
							page1 += 1;
							Requestdata();
						}
					}
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the reply object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Recycled rows keep their Holder in the view tag, so findViewById runs only for newly
			// inflated rows.
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.my_invitation_fragment,null);
				holder = new Holder();
				holder.title = (TextView) convertView.findViewById(R.id.textView_invitaton_name);
				holder.content = (TextView) convertView.findViewById(R.id.tv_name_invitaton);
				holder.huifu = (TextView) convertView.findViewById(R.id.textView_invitaton_huifu);
				holder.time = (TextView) convertView.findViewById(R.id.textView_invitaton_time);
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imageView_invitaton_pic);
				convertView.setTag(holder);
			}
			holder.content.setText(data.get(position).getTitle());
			// An empty body shows the "[图片表情]" placeholder. A body containing [img] keeps only the
			// text before the first image tag, so "hi[img]a.jpg[/img]" shows "hi". A body with
			// ".gif]" gets smiley spans; any other body is shown as plain text.
			if(!"".equals(data.get(position).getBody())){
				if(data.get(position).getBody().contains("[img]")){
					// 只显示第一张图片之前的文字
					String str = data.get(position).getBody().replace("[img]", "\\|");
					String str2 = str.replace("[/img]", "\\|");
					String str3 = str2.substring(0, str2.indexOf("\\|"));
					holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(str3, true), TextView.BufferType.SPANNABLE);
				}else if(!data.get(position).getBody().contains("[img]") && data.get(position).getBody().contains(".gif]")){
					holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(data.get(position).getBody(), true), TextView.BufferType.SPANNABLE);
				}else{
					holder.huifu.setText(data.get(position).getBody());
				}
			}else{
				holder.huifu.setText("[图片表情]");
			}
			
			holder.time.setText(TimeTool.getTime(data.get(position).getCreateTime()));
			holder.title.setText(roleName);
			// roleImage defaults to "" when no avatar is stored, and that empty string is parsed
			// as the URI.
			holder.image.setImageURI(Uri.parse(roleImage));
			return convertView;
		}

	}

	private class Holder {
		TextView content;
		TextView huifu;
		TextView time;
		TextView title;
		SimpleDraweeView image;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_fail) {
			// Retry runs only when no request is running and the network is connected; when
			// offline, only an error toast is shown.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				Requestdata();
			} else if (!Tool.isNetworkConnected(context)) {
				PacyLogUtils.e("KKD");
				CustomToast.showToastError1(context);
			}
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Requests a garbage collection each time the fragment pauses.
		System.gc();
	}
	
}
