/*
 * Shows two lists of privileges that come back from one POST request, with a retry panel when the
 * request or parsing fails. onCreate sets up the data lists, views and response handler in that
 * order, then sends the request. A successful reply goes to setListData2, which fills data1 and
 * data2, and then to setView, which shows each list or its empty-state view. Both adapters and
 * both row-click dialogs read data1 and data2 directly by position, so these lists are the state
 * the whole screen shares.
 */
package com.zalteno.ccoocity.ui.renwu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyListView;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.entity.TaskRightBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的特权界面
 *
 */
public class TaskRightActivity extends BaseActivity implements View.OnClickListener {
	// 内容Lay
	private LinearLayout bottomLay;
	private TextView bottomText;
	private MyListView listview1;
	private MyListView listview2;
	/**
	 * Filled from the MyPrivilegeList array and shown in listview1, while data2 is filled from
	 * UserPrivilegeList and shown in listview2.
	 */
	private List<TaskRightBean> data1;
	private List<TaskRightBean> data2;
	private TextView titleText;
	private LayoutInflater inflater;
	private Context context;
	private PostHandler handler;

	private RelativeLayout topRelay;
	private TextView topText2;
	private TextView topRightText;

	private TextView backText;
	private LinearLayout layoutFail;
	private LinearLayout layoutLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_right_layout);
		if (!(new PublicUtils(TaskRightActivity.this).isCanConnect())) {
			finish();
		}
		// initTools must run first, because the adapters set in initView read data1, data2 and
		// inflater, and initHandler must run before the Post call that receives handler.
		initTools();
		initView();
		initHandler();
		HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
	}

	/**
	 * 加载工具
	 */
	public void initTools() {
		context = this;
		data1 = new ArrayList<TaskRightBean>();
		data2 = new ArrayList<TaskRightBean>();
		inflater = LayoutInflater.from(this);
	}

	/**
	 * 初始化对象View
	 */
	public void initView() {
		// These ids come from com.zalteno.ccoocity.ui.R, not this package's R. onClick compares against the
		// same class, so both places must change together.
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("我的特权");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry tap goes back to the loading state and sends the same request again.
				// Parsing appends to data1 and data2, so both are emptied first.
				data1.clear();
				data2.clear();
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
			}
		});
		topRelay = (RelativeLayout) findViewById(R.id.top_text_relay);
		topText2 = (TextView) findViewById(R.id.top_text2);
		// 底部ListLay
		bottomLay = (LinearLayout) findViewById(R.id.bottom_listview_lay);
		bottomText = (TextView) findViewById(R.id.bottom_text);

		listview1 = (MyListView) findViewById(R.id.lv1);
		listview2 = (MyListView) findViewById(R.id.lv2);
		// The adapters are attached while both lists are still empty; setView attaches fresh
		// adapters once the data has been parsed.
		listview1.setAdapter(new MyAdapter1());
		listview2.setAdapter(new MyAdapter2());
		// A row tap builds a dialog from task_right_dialog_item and indexes data1 by position,
		// because the adapter's getItem returns null. For an HName of "V3", text2 reads
		// "V3及以上等级享有".
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				View v = LayoutInflater.from(context).inflate(
						R.layout.task_right_dialog_item, null);
				((TextView) v.findViewById(R.id.title_text)).setText(
						data1.get(position).getName());
				SimpleDraweeView s = (SimpleDraweeView) v.findViewById(R.id.image);
				ImageLoaderTools.display(data1.get(position).getPImage(), s);
				((TextView) v.findViewById(R.id.text1)).setText(data1.get(position)
						.getDescription());
				((TextView) v.findViewById(R.id.text2)).setText(data1.get(position)
						.getHName() + "及以上等级享有");
				// The dialog is final so that the close-button listener below can dismiss it; that
				// listener is attached after show().
				final Dialog dialog = new Dialog(context,
						R.style.Theme_taskDialog);
				dialog.setContentView(v);
				dialog.show();
				v.findViewById(R.id.delete_image).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
		});
		// Same dialog as the top list, but built from data2; it also swaps in the
		// task_right_image2 drawable on right_image2.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				View v = LayoutInflater.from(context).inflate(
						R.layout.task_right_dialog_item, null);
				((TextView) v.findViewById(R.id.title_text)).setText(data2.get(
						position).getName());
				SimpleDraweeView s = (SimpleDraweeView) v.findViewById(R.id.image);
				ImageLoaderTools.display(data2.get(position).getPImage(), s);
				((TextView) v.findViewById(R.id.text1)).setText(data2.get(position)
						.getDescription());
				((TextView) v.findViewById(R.id.text2)).setText(data2.get(position)
						.getHName() + "及以上等级享有");
				TextView text3 = (TextView) v.findViewById(R.id.text3);//已获得
				((ImageView) v.findViewById(R.id.right_image2)).setImageResource(R.drawable.task_right_image2);
				final Dialog dialog = new Dialog(context, R.style.Theme_taskDialog);
				dialog.setContentView(v);
				dialog.show();
				v.findViewById(R.id.delete_image).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
		});

	}

	// Post数据初始化
	public void initHandler() {
		// JTools.success decides whether a reply counts as valid; a rejected reply shows the retry
		// panel without parsing. utils comes from BaseActivity.
		handler = new PostHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (new JTools(TaskRightActivity.this, utils)
						.success(response)) {
					setListData2(response);
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// Network errors end in the same retry panel as rejected or unparsable replies.
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};
	}

	// refresh UI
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;

			// A recycled row reuses the ViewHolder stored in its tag, and a new row inflates
			// task_right_item and caches its child views once.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.task_right_item, null);
				holder = new ViewHolder();
				holder.topView = view.findViewById(R.id.top_view);
				holder.image = (SimpleDraweeView) view.findViewById(R.id.left_image);
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.rightImage2 = (ImageView) view.findViewById(R.id.right_image2);
				holder.rightRelay = (RelativeLayout) view.findViewById(R.id.right_relay);
				holder.rightText = (TextView) view.findViewById(R.id.right_text);
				view.setTag(holder);
			}
			// top_view is hidden only for the first row; it is set on every call because a
			// recycled view may carry either state.
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);
			}
			
			// Rows in this list always hide right_image2 and show right_relay, filled with the
			// entry's HName.
			holder.rightImage2.setVisibility(View.GONE);
			holder.rightRelay.setVisibility(View.VISIBLE);
			holder.rightText.setText(data2.get(position).getHName());
			ImageLoaderTools.display(data2.get(position).getPImage(), holder.image);
			holder.titleText.setText(data2.get(position).getName());
			holder.infoText.setText(data2.get(position).getDescription());
			return view;
		}

	}

	/**
	 * Shared by both adapters; MyAdapter1 fills only the first four fields, so the right-side
	 * fields stay null in its rows.
	 */
	class ViewHolder {
		View topView;
		SimpleDraweeView image;
		TextView titleText;
		TextView infoText;
		ImageView rightImage2;
		RelativeLayout rightRelay;
		TextView rightText;
	}

	/**
	 * Post内容
	 * 
	 * @return
	 */
	private String creatParams() {
		JSONObject json = new JSONObject();
		try {
			// Requests page 1 with pageSize 50, so at most one page of each list is asked for.
			json.put("siteID", PublicUtils.getCityId());
			json.put("userID", PublicUtils.getUserID());
			json.put("curPage", 1);
			json.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The method name and the JSON object are combined into the request string by
		// Parameter.createnewsParam.
		return Parameter.createnewsParam("PHSocket_APP_GetUserPrivilegeList",
				json);
	}

	/**
	 * Expects ServerInfo to hold MyPrivilegeList and UserPrivilegeList, each wrapping an array
	 * under the same key. Each level is read with getString and then reparsed, so a level may
	 * arrive as JSON text or as a nested object.
	 */
	private void setListData2(String json_resp) {

		if (json_resp != null && !json_resp.equals("")) {
			try {
				JSONObject json = new JSONObject(json_resp);
				JSONObject json1 = new JSONObject(json.getString("ServerInfo"));
				JSONObject json2 = new JSONObject(
						json1.getString("MyPrivilegeList"));
				JSONArray array = new JSONArray(
						json2.getString("MyPrivilegeList"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					TaskRightBean bean = new TaskRightBean();
					// obj.get throws for a missing field, and a null obj throws as well; both land
					// in the catch below, which shows the retry panel.
					bean.setPrivilegeID(obj.get("PrivilegeID").toString());
					bean.setName(obj.get("Name").toString());
					bean.setPImage(obj.get("PImage").toString());
					bean.setDescription(obj.get("Description").toString());
					bean.setHName(obj.get("HName").toString());
					// Entries are appended, not replaced. If the first array parses and the second
					// fails, data1 keeps its entries, which is why the retry tap clears both
					// lists.
					data1.add(bean);
				}

				JSONObject json3 = new JSONObject(
						json1.getString("UserPrivilegeList"));
				JSONArray array2 = new JSONArray(
						json3.getString("UserPrivilegeList"));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject obj = array2.optJSONObject(i);
					TaskRightBean bean = new TaskRightBean();
					bean.setPrivilegeID(obj.get("PrivilegeID").toString());
					bean.setName(obj.get("Name").toString());
					bean.setPImage(obj.get("PImage").toString());
					bean.setDescription(obj.get("Description").toString());
					bean.setHName(obj.get("HName").toString());
					data2.add(bean);
				}
				// Both overlays are hidden before setView, so the lists become visible only after
				// both arrays have parsed.
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				setView();
			} catch (Exception e) {
				e.printStackTrace();
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}

		} else {
			// A null or empty reply is treated as a failure and also shows an error toast.
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		}

	}

	/**
	 * Chooses, for each half of the screen, between the list and its empty-state view based on
	 * whether the parsed list has entries.
	 */
	public void setView() {

		// 设置下部分list
		if (data2.size() != 0) {
			// A new adapter is set so the list measures the entries appended after the first,
			// empty adapter was attached.
			listview2.setAdapter(new MyAdapter2());
			bottomLay.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.GONE);
		} else {
			bottomLay.setVisibility(View.GONE);
			bottomText.setVisibility(View.VISIBLE);
		}

		// 上边
		if (data1.size() != 0) {
			topRelay.setVisibility(View.GONE);
			listview1.setAdapter(new MyAdapter1());
			listview1.setVisibility(View.VISIBLE);
		} else {
			// With no entries, topRelay is shown, and top_text2 becomes the click target that
			// opens TaskCenterActivity.
			listview1.setVisibility(View.GONE);
			topRelay.setVisibility(View.VISIBLE);
			topText2.setOnClickListener(this);
		}

		topRightText.setFocusable(true);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// back_text is compared using com.zalteno.ccoocity.ui.R, the same class initView used to
		// find it.
		int id = v.getId();
		if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
			finish();
		} else if (id == R.id.top_text2) {
			// top_text2 only has this listener when data1 is empty, and it opens the task center
			// only after a connection check passes.
			if (utils.isCanConnect()) {
				Intent intent = new Intent(context, TaskCenterActivity.class);
				context.startActivity(intent);
			}
		}
	}

	// refresh UI
	class MyAdapter1 extends BaseAdapter {

		/**
		 * Renders data1 rows with the same recycling and first-row spacer rule as MyAdapter2, but
		 * it never touches the right-side views.
		 */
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
			View view = null;
			ViewHolder holder = null;

			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.task_right_item, null);
				holder = new ViewHolder();
				// Only the four views this list fills are looked up; rightImage2, rightRelay and
				// rightText stay null in these holders.
				holder.topView = view.findViewById(R.id.top_view);
				holder.image = (SimpleDraweeView) view.findViewById(R.id.left_image);
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				view.setTag(holder);
			}
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);
			}
			// The image, title and description come straight from data1 at this position, matching
			// what the row-tap dialog shows.
			ImageLoaderTools.display(data1.get(position).getPImage(), holder.image);
			holder.titleText.setText(data1.get(position).getName());
			holder.infoText.setText(data1.get(position).getDescription());
			return view;
		}

	}
}
