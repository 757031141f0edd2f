/*
 * Shows a screen with a fixed title whose body is an HTML fragment fetched from the server for the
 * current city. onCreate binds the views, sends a PHSocket_GetAdvertInfo request keyed by the city
 * id, and then sets up the WebView. The response handler passes the text to parserResult, which
 * pulls out ServerInfo.Result.Content and loads it into the WebView. The back button finishes the
 * activity.
 */
package com.zalteno.ccoocity.ui.main.businesscooperation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCooperationActivity extends BaseActivity implements
		View.OnClickListener {


	private View btn_back;

	private TextView tv_title;

	private WebView mywebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_cooperation);

		initView();

		// initView must run before this call because the response handler writes into mywebview.
		HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, this);
		
		initData();

	}

	private String creatParamsPeizhi() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", PublicUtils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetAdvertInfo", jo);
	}

	private PostHandler handlerPeizhi = new PostHandler() {
		public void onSuccess(String response) {
			super.onSuccess(response);
			parserResult(response);
		};

		public void onFailure(Throwable error) {
			super.onFailure(error);
			// The network-not-open toast appears only when the failure message is exactly "1001".
			// Any other failure is dropped without feedback.
			if (null != error.getMessage() && error.getMessage().equals("1001")) {
				CustomToast.showToast(BusinessCooperationActivity.this,
						getString(R.string.net_not_open));
			}

		};
	};

	private void initView() {
		mywebview = (WebView) findViewById(R.id.mywebview);
		mywebview.setVerticalScrollBarEnabled(false);

		btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商务合作");
		
		findViewById(R.id.btn_more).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;


		}

	}

	private void initData() {
		mywebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mywebview.getSettings().setJavaScriptEnabled(true);// 设置支持javascript
		mywebview.getSettings().setDefaultTextEncodingName("utf-8");

		mywebview.getSettings().setUseWideViewPort(true); // 该行是html自适应屏幕的设置
		// This replaces the SINGLE_COLUMN algorithm set at the top of the method, so
		// NARROW_COLUMNS is the one in effect.
		mywebview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		mywebview.getSettings().setDomStorageEnabled(true);
		mywebview.getSettings().setLoadWithOverviewMode(true);
		mywebview.getSettings().setSupportZoom(true);//支持缩放

		mywebview.getSettings().setBlockNetworkImage(false); // 解决图片不显示
		mywebview.getSettings().setAllowFileAccess(true);
		mywebview.getSettings().setPluginState(WebSettings.PluginState.ON);

	}


	/**
	 * Expects a body shaped like {"ServerInfo":{"Result":{"Content":"<html>"}}}. A null response
	 * does nothing.
	 */
	private void parserResult(String response) {
		if (null != response) {

			try {
				JSONObject jo = new JSONObject(response);

				String ServerInfo_Info_obj = jo.getString("ServerInfo");

				if (null != ServerInfo_Info_obj) {

					JSONObject ServerInfo_Info = jo.getJSONObject("ServerInfo")
							.getJSONObject("Result");

					// The cast needs Content to be a JSON string. A missing key, a ServerInfo or
					// Result that is not an object, or a Content that is not a string throws. The
					// catch below handles it and leaves the WebView unchanged.
					String dataString = (String) ServerInfo_Info
							.get("Content");


					// With a null base URL, relative links inside the fragment have no page
					// address to resolve against.
					mywebview.loadDataWithBaseURL(null, dataString, "text/html",
							"utf-8", null);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
