/*
 * Loads and shows the invitation code and QR image for the baby whose id comes in the "bbid"
 * intent extra, and lets the user share an invite. onCreate posts the request; the handler passes
 * the response to setListData, which fills data from ServerInfo and shareArray from Extend, then
 * calls setDate to show the first code. A failed request or parse shows the fail layout, and
 * tapping it posts the same request again. Share results come back through onActivityResult to the
 * same ShareDialogTool.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private PostHandler handler;
	private LinearLayout layoutLoad, layoutFail;
	private TextView backText, titleText, codeText;
	private SimpleDraweeView codeImage;
	private PublicUtils utils;
	/**
	 * Entries are only appended; setDate reads just the first one.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private Button shareBtn;
	/**
	 * Holds title, memo, image and url, in that order, filled only after a successful parse.
	 */
	private String[] shareArray;
	private ShareDialogTool shareDialogTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitationcode_layout);
		init();
		initHandler();
		HttpParamsTool.Post(creatParams(), handler,
				getApplicationContext());
		shareDialogTool = new ShareDialogTool(this, this,
				153, 0);
	}

	public void init() {
		context = this;
		utils = new PublicUtils(this);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		// Retry: show the loading layout again and repost the same parameters.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler,
						getApplicationContext());
			}
		});
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("邀请亲友");
		codeText = (TextView) findViewById(R.id.code_text);
		codeImage = (SimpleDraweeView) findViewById(R.id.code_image);
		shareBtn=(Button)findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(this);
	}

	public void initHandler() {
		handler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				setListData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};
	}

	public String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			try {
				// A missing or non-numeric "bbid" extra shows an error and closes the screen.
				jo.put("BBID",
						Integer.parseInt(getIntent().getStringExtra("bbid")));
			} catch (Exception e) {
				CustomToast.showToastError2(context);
				finish();
			}
			jo.put("siteID", PublicUtils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetInvitationCodeOne", jo);
	}

	public void setListData(String json) {
		// A null or empty response shows the fail layout with an error toast.
		if (json != null && !json.equals("")) {
			try {
				// The list is nested: ServerInfo, then GetInvitationCodeOneList as an object,
				// whose field of the same name holds the array as a string. Each item's Id,
				// InvitationCode and QRcode are copied into a CoverBean. A missing key throws and
				// ends in the catch below.
				JSONObject jo_ = new JSONObject(json);
				JSONObject import_ = new JSONObject(
						jo_.getString("ServerInfo"));
				JSONObject info_ = new JSONObject(
						import_.getString("GetInvitationCodeOneList"));
				JSONArray ja = new JSONArray(info_.getString("GetInvitationCodeOneList"));
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(jo.get("Id").toString());
					bean.setInvitationCode(jo.get("InvitationCode").toString());
					bean.setQRcode(jo.get("QRcode").toString());
					data.add(bean);
				}
				// The share texts come from Extend.reShare.
				JSONObject extend_ = new JSONObject(
						jo_.getString("Extend"));
				JSONObject reShare = new JSONObject(
						extend_.getString("reShare"));
				shareArray = new String[] {
						reShare.getString("title"),
						reShare.getString("memo"),
						reShare.getString("image"),
						reShare.getString("url") };
			} catch (Exception e) {
				e.printStackTrace();
				layoutFail.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.GONE);
				return;
			}
		} else {
			layoutFail.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
			return;
		}
		// Runs only after a successful parse.
		setDate();
	}

	public void setDate() {
		layoutFail.setVisibility(View.GONE);
		layoutLoad.setVisibility(View.GONE);
		// With no entries the code text is cleared, and the QR image keeps whatever it showed
		// before.
		String code = "";
		if (data.size() > 0) {
			code = data.get(0).getInvitationCode();
			codeText.setText(code);
			ImageLoaderTools.display(Uri.parse(data.get(0).getQRcode()), codeImage,
					PublicUtils.dip2px(120),
					PublicUtils.dip2px(120));
		} else {
			codeText.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topimage2:
			PageTurnUtils.turnPage("3,9,0,0",activity);
			break;
		case com.zalteno.ccoocity.ui.R.id.back_text:
			finish();
			break;
		case R.id.share_btn:
			// share data only exists after a successful load
			if (shareArray != null) {
				// show takes its arguments as title, url, image, memo, which is not the order they
				// are stored in shareArray.
				shareDialogTool.show(shareArray[0], shareArray[3],
						shareArray[2], shareArray[1]);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to shareDialogTool, so results from a share it started reach
		// its callback.
		shareDialogTool.shareCallBack(requestCode, resultCode, data);
	}
}
