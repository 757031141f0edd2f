/*
 * Builds a bottom-positioned dialog where the user picks up to three impression tags from a
 * server-loaded grid and submits them. The constructor runs initTool, initView and initHandler in
 * that order, shows a progress dialog and posts the tag-list request. The reply fills data,
 * attaches the adapter and only then shows the dialog. Taps toggle entries in two parallel lists,
 * gvFlagId and gvFlagName, which the adapter reads to mark selected cells. Confirm posts the
 * joined ids and names to an endpoint chosen by classID, and a success reply is reported to
 * impreHandler as message 1000.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyImpressionDialog {
	private String cameraId = "0";
	private String bbid = "0";

	private Context context;
	private Dialog dialog;
	private View shareview;
	private LayoutInflater inflater;
	private MyProgressDialog smallDialog;
	private GridView gv;
	private MyAdapter adapter;
	private Button conFirmbtn;
	private PublicUtils utils;
	private List<CoverBean> data = new ArrayList<CoverBean>();

	private List<String> gvFlagId = new ArrayList<String>();
	private List<String> gvFlagName = new ArrayList<String>();
	private String name;
	private String classID = "baby";
	Handler impreHandler;
	private PostHandler gridviewHandler;
	private PostHandler btnImpressionHandler;

	private int selectYinXiangNum = 0;

	/**
	 * The call order is required: initView creates smallDialog and the dialog, and initHandler
	 * must build gridviewHandler before the Post uses it. classID must not be null, because later
	 * steps call equals on it.
	 */
	public BabyImpressionDialog(Context context,String cameraId ,String bbid,String classID, Handler impreHandler) {
		super();
		this.cameraId = cameraId;
		this.bbid = bbid;
		this.classID = classID;
		this.impreHandler = impreHandler;
		initTool(context);
		initView();
		initHandler();
		smallDialog.show();
		HttpParamsTool.Post(gridviewCreatParams(), gridviewHandler, context);
	}

	public void initTool(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
	}

	public void initView() {

		shareview = inflater.inflate(R.layout.cover_homepage_impression_item,
				null);
		gv = (GridView) shareview.findViewById(R.id.gv1);
		gv.setBackgroundResource(R.color.gray_bg);
		adapter = new MyAdapter();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an unselected tag adds its id and name. Tapping a selected one removes
				// the first equal id and the first equal name.
				if (!gvFlagId.contains(data.get(position).getId())) {
					// For example, with ids "4", "7" and "9" already chosen, a fourth tap only
					// shows the toast and the lists stay at three entries.
					if (gvFlagId.size() >= 3) {
						CustomToast.showToast(context, "最多选择3个印象标签~");
					} else {
						gvFlagId.add(data.get(position).getId());
						gvFlagName.add(data.get(position).getName());
						adapter.notifyDataSetChanged();
					}
				} else {
					gvFlagId.remove(data.get(position).getId());
					gvFlagName.remove(data.get(position).getName());
					adapter.notifyDataSetChanged();
				}
			}
		});

		conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
		conFirmbtn.setOnClickListener(new MoreClick());


		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The y offset is set to the full display height and the width to the app's stored screen
		// width, and then the attributes are applied. The cast requires context to be an Activity,
		// or a ClassCastException is thrown.
		wl.x = 0;
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		wl.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		smallDialog = new MyProgressDialog(context);
	}

	public void initHandler() {

				// The progress dialog is dismissed on both outcomes. Only a parsed reply can show
				// the main dialog.
				gridviewHandler = new PostHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						gridviewSetData(content);
						smallDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error) {
						CustomToast.showToastError1(context);
						smallDialog.dismiss();
					}
				};
		
		btnImpressionHandler = new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Only a reply the server marks as success clears the selection and sends the
				// message; any other reply shows its message and keeps the selection. The lists are
				// cleared before the message is sent. The message still carries the right values
				// because name and selectYinXiangNum were captured earlier.
				if (utils.getConnectState(content, "印象评选成功")) {
					gvFlagId.clear();
					gvFlagName.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (impreHandler != null) {
						Message msg = impreHandler.obtainMessage();
						msg.what = 1000;
						msg.arg1 = selectYinXiangNum;
						msg.obj = name;
						impreHandler.sendMessage(msg);
					}
				}
				smallDialog.dismiss();
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				// Success and failure both close the progress dialog and the tag dialog, so each
				// submission ends the dialog.
				utils.showConnectFail(error);
				smallDialog.dismiss();
				dialog.dismiss();
			}
		};

	}

	private class MoreClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				// The lists are added to and removed from together, so either check catches an
				// empty selection.
				if (gvFlagId.size() == 0 || gvFlagName.size() == 0) {
					CustomToast.showToast(context, "请选择印象标签~");
					return;
				}

				smallDialog.show();
				 // Records the count at submit time for message arg1, before the request runs.
				 selectYinXiangNum = gvFlagId.size();
				HttpParamsTool.Post(btnImpressionCreatParams(),
						btnImpressionHandler, context);
				break;
			}
		}
	}
	private String gridviewCreatParams() {
		JSONObject object = new JSONObject();
		try {
			// "baby" maps to category 2, "girl" to 0, and any other classID to 1. Only the first
			// page of up to 12 tags is requested.
			if (classID.equals("baby")) {
				object.put("Category", 2);
			}else if(classID.equals("girl")){
				object.put("Category", 0);
			}else{
				object.put("Category", 1);
			}
			
			object.put("curPage", 1);
			object.put("pageSize", 12);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetToTCoverUserTagList",
				object);
	}

	/**
	 * Walks ServerInfo, then the GetToTCoverUserTagList object, then the array of the same name,
	 * where each level is a JSON string. Every element's Id and Name become a CoverBean appended
	 * to data. A missing key or malformed JSON lands in the catch, shows an error toast and leaves
	 * the dialog unshown. Beans parsed before the failure stay in data.
	 */
	private void gridviewSetData(String content) {
		if (content != null && !content.equals("")) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject content2 = new JSONObject(
						json.getString("ServerInfo"));
				JSONObject content3 = new JSONObject(
						content2.getString("GetToTCoverUserTagList"));
				JSONArray content4 = new JSONArray(
						content3.getString("GetToTCoverUserTagList"));
				for (int i = 0; i < content4.length(); i++) {
					JSONObject object = content4.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(object.get("Id").toString());
					bean.setName(object.get("Name").toString());
					data.add(bean);
				}
				gv.setAdapter(adapter);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so the click listener and getView index data
	 * directly by position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
			View view = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);
			TextView name_textview = (TextView) view
					.findViewById(R.id.name_textview);
			ImageView ok_image = (ImageView) view.findViewById(R.id.ok_image);
			TextView bg_text = (TextView) view.findViewById(R.id.bg_text);

			// Divisors are tested in the order 5, 4, 3, 2. For example, positions 0 and 10 get
			// item5, 4 and 8 get item4, 6 gets item3, 2 gets item2, and 1 and 7 get item1.
			if (position % 5 == 0) {
				name_textview
						.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			} else if (position % 4 == 0) {
				name_textview
						.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
			} else if (position % 3 == 0) {
				name_textview
						.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			} else if (position % 2 == 0) {
				name_textview
						.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			} else {
				name_textview
						.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			}

			name_textview.setText(data.get(position).getName());

			// The check mark and overlay text show only for ids in the current selection, so each
			// notifyDataSetChanged redraws the marks.
			if (gvFlagId.contains(data.get(position).getId())) {
				ok_image.setVisibility(View.VISIBLE);
				bg_text.setVisibility(View.VISIBLE);
			} else {
				ok_image.setVisibility(View.GONE);
				bg_text.setVisibility(View.GONE);
			}

			return view;
		}

	}

	/**
	 * List.toString gives "[4, 7]", and stripping brackets and spaces turns it into "4,7". Spaces
	 * inside tag names are removed as well. The joined names are also stored in name for the
	 * success message. If cameraId or bbid is not numeric, parseInt throws, the catch prints the
	 * error, and the fields after it are left out.
	 */
	private String btnImpressionCreatParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("infoId", Integer.parseInt(cameraId));
			if (classID.equals("baby")) {
				object.put("BBId", Integer.parseInt(bbid));
			}
			object.put("siteID", PublicUtils.getCityId());
			object.put("userID", PublicUtils.getUserID());
			String flags = gvFlagId.toString()
					.replace("[", "").replace("]", "").replace(" ", "");
			object.put("imID", flags);
			name = gvFlagName.toString()
					.replace("[", "").replace("]", "").replace(" ", "");
			object.put("imName", name);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Baby records post to the BaoBao endpoint with BBId. All other classes post to the
		// general endpoint, which has no BBId.
		if (classID.equals("baby")) {
			return Parameter.createnewsParam("PHSocket_SetBaoBaoCoverImpressionDing", object);
		}else {
		
			return Parameter.createnewsParam("PHSocket_SetCoverImpressionDing",
					object);
		}
		
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

}
