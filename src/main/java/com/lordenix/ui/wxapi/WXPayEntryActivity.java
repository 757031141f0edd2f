/*
 * Receives WeChat Pay results and hands them back to the caller through a static Handler. Callers
 * first call setPay, which selects dialog mode, or setCallBackHandler with typeReward true, which
 * selects direct forwarding. In direct mode, onResp posts the raw error code and finishes.
 * Otherwise it builds a result dialog on the caller's stored context, maps the code to 0, -2 or
 * -1, and posts that mapped code only when the user taps confirm.
 */
package com.lordenix.ui.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivono.ui.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {

	private IWXAPI wxApi;
	private static final String app_id = "YOUR_WX_APP_ID";

	private static int type = 0;
	private static Context context;
	/**
	 * Sent back unchanged as arg1 of the confirm message.
	 */
	private static int infoId;

	public static void setPay(int type, Handler callBackHandler,  Context context,int infoId){
		WXPayEntryActivity.type = type;
		WXPayEntryActivity.callBackHandler = callBackHandler;
		WXPayEntryActivity.context = context;
		WXPayEntryActivity.infoId = infoId;
		// Resets reward mode, so a setPay call always leads to the dialog path.
		WXPayEntryActivity.typeReward = false;
		
	}
	
	public static void setCallBackHandler(Handler callBackHandler ,boolean typeReward){
		WXPayEntryActivity.callBackHandler = callBackHandler;
		WXPayEntryActivity.typeReward = typeReward;
	}
	private static boolean typeReward = false;
	private static Handler callBackHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
		wxApi.handleIntent(getIntent(), this);
	}


	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}


	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(final BaseResp baseResp) {
		// Reward mode skips the dialog and passes the SDK's errCode unchanged as msg.what.
		if(typeReward){
			Message msg = new Message();
			msg.what = baseResp.errCode;
			callBackHandler.sendMessage(msg);

			finish();
			return;
		}
		// The dialog needs the caller's context; without it the activity closes and no message is
		// sent.
		if (context == null) {
			finish();
			return;
		}
		String result = null;
		final int finalCode;
		View view = LayoutInflater.from(context).inflate(
                R.layout.pay_dialog_layout, null);
		ImageView image = (ImageView) view.findViewById(com.tianmu.R.id.image);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		if (baseResp.errCode == 0) {
			finalCode = 0;
			result = "支付成功";
			// errStr is overwritten with the local text, so that text is both shown and sent as
			// msg.obj on confirm.
			baseResp.errStr = result;
			image.setImageResource(R.drawable.pay_result1);
			
			if (baseResp.errStr != null && !baseResp.errStr.equals("")) {
				titleText.setText(baseResp.errStr);
			} else {
				titleText.setText(result);
			}
		} else if (baseResp.errCode == -2) {
			finalCode = -2;
			result = "用户支付取消";
			baseResp.errStr = result;
			image.setImageResource(R.drawable.pay_result3);
			if (baseResp.errStr != null && !baseResp.errStr.equals("")) {
				titleText.setText(baseResp.errStr);
			} else {
				titleText.setText(result);
			}
			
		} else {
			// Every code other than 0 and -2 collapses to -1. For example, errCode -5 shows
			// "支付失败(code:-1)" and posts what=-1.
			finalCode = -1;
			result = "支付失败(code:" + finalCode + ")";
			baseResp.errStr = result;
			image.setImageResource(R.drawable.pay_result2);
			
			if (baseResp.errStr != null && !baseResp.errStr.equals("")) {
				titleText.setText(baseResp.errStr);
			} else {
				titleText.setText(result);
			}
	}
		
		
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(view);
		// Returning true consumes every key, Back included, so together with the outside-touch
		// setting, confirm is the only way to close the dialog.
		dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(
					android.content.DialogInterface dialogInterface, int i,
					KeyEvent keyEvent) {
				return true;
			};
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The caller's handler hears about the result only when this button is tapped.
		view.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.obj = baseResp.errStr;
						// 0成功 -2取消 -1失败
						msg.what = finalCode;
						msg.arg1 = infoId;
						callBackHandler.sendMessage(msg);
						dialog.dismiss();
					}
				});
		
		
		// The activity closes at once, while the dialog stays shown because it belongs to the
		// caller's context.
		finish();
	}

}
