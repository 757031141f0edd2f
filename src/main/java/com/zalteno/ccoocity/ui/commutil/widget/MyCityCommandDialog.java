/*
 * Shows a dialog for a CityCommand with an optional image, a description and two buttons whose
 * labels the command can override. It must be opened through show(CityCommand), because initData
 * and the click handler read mCityCommand. Showing it clears the clipboard. The confirm button
 * opens the command's target page through PageTurnUtils only when the command's site id equals the
 * current city id. A separate path requests the city's settings, saves the city, restarts
 * MainCcooActivity and then opens the same target page.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.my.entity.CityCommand;

import org.json.JSONObject;

/**城市口令dialog
 */
public class MyCityCommandDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;
	private SimpleDraweeView city_key_img;
	private TextView city_key_desc,city_key_cancle,city_key_quiet,city_key_name;
	private CityCommand mCityCommand;

	private MyProgressDialog mMyProgressDialog;
	/**
	 * Handles the settings request made in requestHomeSetting; on success it saves the city,
	 * writes the cookie, parses the returned settings and then jumps.
	 */
	private PostHandler peizhiHandler = new PostHandler() {

		@Override
		public void onSuccess(String strResult) {
			super.onSuccess(strResult);
			// Without a csc value the city is saved by site id, but only if PublicUtils.matchCity
			// finds that id; otherwise onSuccess returns before the cookie, settings or jump.
			if(mCityCommand.getCsc()==null) {
				if(PublicUtils.matchCity(mCityCommand.getSiteid())==null)return;
				PublicUtils.saveByCityID(mCityCommand.getSiteid());
			}else{
				PublicUtils.saveByCityCsc(mCityCommand.getCsc());
			}
			CcooCookieTools.writeCookie();
			PeizhiParserTools.parserResultPeizhi(mContext,strResult);
			kuaZhanAndJump();


		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// dismiss can run from both onFailure and onComplete, so each call is wrapped and an
			// exception there is only printed.
			try {
				mMyProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			CustomToast.showToastError2(mContext);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			try {
				mMyProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	@Override
	public void show() {
		super.show();
//清空粘贴板
		ClipboardManager cm = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if(TextUtils.isEmpty(cm.getText()))return;
		cm.setText("");
	}

	public MyCityCommandDialog(Context context) {
		super(context, R.style.JiaodianDialog);
		this.mContext = context;
		// Touching outside the dialog does not close it, so it is closed through its buttons.
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initData(){

		// Button labels are replaced only when the command supplies non-empty text; otherwise the
		// layout's own labels stay.
		if(!TextUtils.isEmpty(mCityCommand.getCbtncanceltext())){
			city_key_cancle.setText(mCityCommand.getCbtncanceltext());
		}

		if(!TextUtils.isEmpty(mCityCommand.getCbtnoktext())){
			city_key_quiet.setText(mCityCommand.getCbtnoktext());
		}
		city_key_quiet.getPaint().setFakeBoldText(true);
		city_key_desc.setText(mCityCommand.getCdesc());

		// The image view is hidden when there is no picture URL, so an empty image does not take
		// space.
		if(TextUtils.isEmpty(mCityCommand.getCpicurl())){
			city_key_img.setVisibility(View.GONE);
		}else{
			city_key_img.setVisibility(View.VISIBLE);
			ImageLoaderTools.display(mCityCommand.getCpicurl(),city_key_img);
		}

	}

	/**
	 * Sets the command before initData fills the views; the no-argument show does not do this and
	 * relies on an earlier call.
	 */
	public void show(CityCommand cityCommand){
		this.mCityCommand =cityCommand;
		initData();
		show();
	}

	private void initView() {
		setContentView(R.layout.dialog_city_command_layout);
		city_key_img = (SimpleDraweeView) findViewById(R.id.city_key_img);
		city_key_desc = (TextView) findViewById(R.id.city_key_desc);
		city_key_cancle = (TextView) findViewById(R.id.city_key_cancle);
		city_key_quiet = (TextView) findViewById(R.id.city_key_quiet);
		city_key_name = (TextView) findViewById(R.id.city_key_name);
		city_key_quiet.setOnClickListener(this);
		city_key_cancle.setOnClickListener(this);
	}


	private void changeCity(){

		requestHomeSetting(mCityCommand.getSiteid());
	}
	/**
	 * 请求城市配置*/
	private void  requestHomeSetting(int siteid){
		// The request is posted first and the progress dialog created afterwards; the handler's
		// dismiss calls depend on mMyProgressDialog having been set.
		HttpParamsTool.post(mContext,creatParamsPeizhi(siteid), peizhiHandler );
		mMyProgressDialog = new MyProgressDialog(mContext);
		mMyProgressDialog.show();
	}

	/**
	 * Builds a JSON body with siteID, type 2 and the user's phone, and wraps it with the method
	 * name PHSocket_GetAppSetInfo; a failed put is printed and the rest of the object is still
	 * sent.
	 */
	private String creatParamsPeizhi(int siteid) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteID",siteid );
			jsonObject.put("type", 2);
			jsonObject.put("phone", PublicUtils.getUserTel());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetAppSetInfo", jsonObject);
	}


	/**
	 * Starts MainCcooActivity with CLEAR_TOP and welcomeFlag false. It then finishes mContext,
	 * which must be an Activity, opens the target page and dismisses. A failed cast is caught
	 * after the new activity has already been started.
	 */
	private void kuaZhanAndJump(){

		try {
			Intent intent = new Intent();
			intent.setClass(mContext, MainCcooActivity.class);
			intent.putExtra("welcomeFlag", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			((Activity)mContext).finish();

			//jump
			PageTurnUtils.turnPage(mCityCommand.getFirstid()+","+mCityCommand.getSecondid()+","+mCityCommand.getInfoid()+","+mCityCommand.getPartid(),
					"1",mCityCommand.getTourl(),"", mContext);
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeUserCityInfo(){
		try {
			// Saves the city by site id, then writes the cookie; any exception from either step is
			// printed and swallowed.
			PublicUtils.saveByCityID(mCityCommand.getSiteid());
			exitLoginAndWriteCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.city_key_cancle:
				dismiss();
				break;
			case R.id.city_key_quiet:
				//仅当口令城市为当前城市时直接跳转
				if(mCityCommand.getSiteid()!=PublicUtils.getCityId()){
					return;
				}
				PageTurnUtils.turnPage(mCityCommand.getFirstid()+","+mCityCommand.getSecondid()+","+mCityCommand.getInfoid()+","+mCityCommand.getPartid(),
						"1",mCityCommand.getTourl(),"", mContext);
				dismiss();
				break;
		}
	}
	//写入cookie
	private void exitLoginAndWriteCookie(){
		CcooCookieTools.writeCookie();
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
