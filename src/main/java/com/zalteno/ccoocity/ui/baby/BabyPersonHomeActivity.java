/*
 * Screen for joining a baby's relatives group: the user picks a relation tag and enters an
 * invitation code, and the pair is posted to the server. init binds the views and click listeners,
 * then initHandler builds the two response handlers, so both must run in onCreate before any click
 * is handled. The chosen tag id lives in choiceId, which is read by onClick, btnCreatParams and
 * the adapter, written by the list click in BottomDialog and handed to BabyFriendGroupDialog. A
 * successful join opens BabyHomeActivity for the same bbid and closes this screen.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyPersonHomeActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private PublicUtils utils;
	private MyProgressDialog dialog;
	private LayoutInflater inflater;
	private TextView backText, titleText, nameText,choiceText;
	private EditText codeEdit;
	private Button btn;
	/**
	 * Relation tags from the tag list response, in server order; indexes match the rows of
	 * MyAdapter and the click index in BottomDialog.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	/**
	 * Id of the chosen relation tag; empty means none is chosen yet, which onClick rejects before
	 * posting.
	 */
	private StringBuffer  choiceId = new StringBuffer("");

	private PostHandler choiceHandler, btnHandler;
	private MyAdapter adapter;
	Dialog bottomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_person_home);
		init();
		initHandler();
	}

	public void init() {
		context = this;
		utils = new PublicUtils(context);
		dialog = new MyProgressDialog(context);
		inflater = LayoutInflater.from(context);

		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("加入亲友团");

		codeEdit = (EditText) findViewById(R.id.code_edit);
		nameText = (TextView) findViewById(R.id.name_text);
		choiceText = (TextView) findViewById(R.id.choice_text);
		choiceText.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}

	public void initHandler() {
		choiceHandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Only a result that JTools judges successful is parsed; the progress dialog is
				// dismissed either way.
				if (new JTools(context, utils).success(result)) {
					choicesetListData(result);
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				dialog.dismiss();
			}
		};
		
		btnHandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// getConnectState is given the message for a successful join; only when it returns
				// true does the screen open the baby's home page with the same bbid and
				// sendGiftFlag 2, report result code 555 with the launching intent, and finish.
				if(utils.getConnectState(result, "成功加入宝宝亲友团~")){
					Intent intent = new Intent(context,BabyHomeActivity.class);
					intent.putExtra("bbid", getIntent().getStringExtra("bbid"));
					intent.putExtra("sendGiftFlag", "2");
					startActivity(intent);
					setResult(555 , getIntent());
					finish();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				dialog.dismiss();
			}
		};

	}
	
	
	private String choiceCreatParams() {
		JSONObject j = new JSONObject();
		try {
			j.put("siteID", PublicUtils.getCityId());
			// The bbid extra and the user id must be numeric strings; Integer.parseInt otherwise
			// throws NumberFormatException, which the JSONException catch does not handle, so the
			// exception leaves the method.
			j.put("bbId", Integer.parseInt(getIntent().getStringExtra("bbid")));
			j.put("userId", Integer.parseInt(PublicUtils.getUserID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetCoverBaoBaoRelativesTagList",j);
	}

	
	private void choicesetListData(String result) {
		if (result == null || result.equals("")) {
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject DocRoot = new JSONObject(result);
				// The response nests objects as JSON strings: ServerInfo, then an object under
				// GetCoverBaoBaoRelativesTagList, whose same-named key holds the array of tags
				// with Id and Name.
				JSONObject ServerInfo = new JSONObject(DocRoot.getString("ServerInfo"));
				JSONObject Data = new JSONObject(ServerInfo.getString("GetCoverBaoBaoRelativesTagList"));
				JSONArray GetCoverBaoBaoRelativesTagList = new JSONArray(Data.getString("GetCoverBaoBaoRelativesTagList"));
				for (int i = 0 ; i < GetCoverBaoBaoRelativesTagList.length() ; i++) {
					JSONObject json = GetCoverBaoBaoRelativesTagList.optJSONObject(i);
					CoverBean m = new CoverBean();
					m.setId(json.get("Id").toString());
					m.setName(json.get("Name").toString());
					// Entries are appended to data, which is not cleared here, so each parsed
					// response adds its tags after those already held.
					data.add(m);
				}
				BottomDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private String btnCreatParams() {
		JSONObject j = new JSONObject();
		try {
			j.put("siteID", PublicUtils.getCityId());
			// Unlike the tag list request, BBID is sent as the raw string and UserID only when the
			// user is logged in.
			j.put("BBID", getIntent().getStringExtra("bbid"));
			if (PublicUtils.isLogin()) {
				j.put("UserID", Integer.parseInt(PublicUtils.getUserID()));
			}
			try {
				// A choiceId that is not an integer, such as an empty one, makes parseInt throw
				// and TagID is left out; a choiceId of 7 gives TagID 7.
				j.put("TagID", Integer.parseInt(choiceId.toString()));
			} catch (Exception e) {	}
			j.put("InvitationCode", codeEdit.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Parameter.createnewsParam("PHSocket_SetCoverBaoBaoRelativesAdd",j);
	}

	public void BottomDialog() {

		bottomDialog = new Dialog(context, R.style.Theme_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.baby_bottom_choice_item, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
				// Storing the tag id and refreshing the adapter moves the check mark to the tapped
				// row, while nameText shows that tag's name.
				choiceId = new StringBuffer(data.get(index).getId());
				adapter.notifyDataSetChanged();
				nameText.setText(data.get(index).getName());
			}
		});
		bottomDialog.setContentView(view);
		bottomDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = bottomDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.x = 0;
		// Setting y to the display height and width to the screen width places the dialog full
		// width against the bottom edge.
		params.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		params.width = CcooApp.mScreenWidth;
		bottomDialog.onWindowAttributesChanged(params);
		bottomDialog.setCanceledOnTouchOutside(true);
		bottomDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.zalteno.ccoocity.ui.R.id.back_text:
			finish();
			break;
			
		case R.id.choice_text:
			if(utils.isCanConnect()){
				// The StringBuffer itself is handed over rather than its text, so an in-place
				// change made to it is seen by the later check in the btn case.
				new BabyFriendGroupDialog(context, nameText , choiceId);
			}
			
			break;
			
		case R.id.btn:
			if(utils.isCanConnect()){
				// Both a relation and a non-blank invitation code are required before the join
				// request is posted and the progress dialog shown.
				if(choiceId.toString().equals("")){
					CustomToast.showToast(context, "请选择亲友关系~");
				}else{
					if(codeEdit.getText().toString().trim().equals("")){
						CustomToast.showToast(context, "请输入邀请码~");
					}else{
						HttpParamsTool.Post(btnCreatParams(), btnHandler, getApplicationContext());
						dialog.show();
					}
				}
			}
			break;
		}
	}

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
		public View getView(int index, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so each row reflects the
			// current choiceId with no state left from a reused view.
			View view = inflater.inflate(R.layout.baby_choice_item, null);
			TextView nameText = (TextView) view.findViewById(R.id.name_text);
			ImageView okImage = (ImageView) view.findViewById(R.id.ok_image);
			nameText.setText(data.get(index).getName());
			// Mark the currently chosen relation
			if (choiceId.toString().equals(data.get(index).getId())) {
				okImage.setVisibility(View.VISIBLE);
			} else {
				okImage.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
