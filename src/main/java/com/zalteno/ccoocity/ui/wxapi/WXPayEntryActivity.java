/*
 * Receives WeChat payment results and reports them to a Handler registered through the static
 * setters. In reward mode the raw errCode is sent at once. Otherwise a result dialog is shown on
 * the Context given to setPay, and confirming it sends a message with what 0 for success, -2 for
 * cancel or -1 for failure, obj holding the result text and arg1 holding infoId.
 */
package com.zalteno.ccoocity.ui.wxapi;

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

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;

//微信支付回调
public class WXPayEntryActivity extends BaseFragmentActivity
		implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private static int type;
	private static Handler callBackHandler;
	/**
	 * A weak reference keeps this static field from holding the caller's Context strongly; it may
	 * be cleared before the result arrives.
	 */
	private static WeakReference<Context> context;
	private static boolean typeReward1;
	private static int infoId;

	private static final String app_id = "YOUR_WECHAT_APP_ID";

	/**
	 * Resets typeReward1 so the result is shown in a dialog rather than forwarded directly.
	 */
	public static void setPay(int type, Handler handler, Context context1,int infId) {
		WXPayEntryActivity.type = type;
		callBackHandler = handler;
		context = new WeakReference<>(context1);
		infoId = infId;
		typeReward1 = false;
	}

	/**
	 * With typeReward true the result skips the dialog and is sent as the raw errCode.
	 */
	public static void setCallBackHandler(Handler callBackHandler1,boolean typeReward) {
		callBackHandler = callBackHandler1;
		typeReward1 = typeReward;
	}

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
		if(typeReward1){
			Message message = new Message();
			// what carries errCode unchanged, for example -2 on cancel or 0 on success.
			message.what = baseResp.errCode;
			callBackHandler.sendMessage(message);
			finish();
			return;
		}

		// The dialog needs the caller's Context; if it was never set or has been collected, the
		// activity finishes without reporting anything.
		final Context context = WXPayEntryActivity.context == null ? null : WXPayEntryActivity.context.get();
		if (context == null) {
			finish();
			return;
		}
		//-2 用户支付取消 0 支付成功
		View alertView = LayoutInflater.from(context).inflate(R.layout.pay_dialog_layout, null);
		ImageView imageView = (ImageView) alertView.findViewById(R.id.image);
		TextView titleText = (TextView) alertView.findViewById(R.id.title_text);
		// Stays -2 on the cancel path, which never reassigns it.
		int flag = -2;
		if (baseResp.errCode == 0) {
			baseResp.errStr = "支付成功";
			imageView.setImageResource(R.drawable.pay_result1);
			// errStr was assigned just above, so the first branch always runs here.
			if(baseResp.errStr!= null && !baseResp.errStr.equals("")){//展示字符串
				titleText.setText(baseResp.errStr);
			}else{
				titleText.setText("支付成功");
			}
			flag = 0;
		} else if (baseResp.errCode == -2) {
			baseResp.errStr = "用户支付取消";
			imageView.setImageResource(R.drawable.pay_result3);
			if(baseResp.errStr!= null && !baseResp.errStr.equals("")){//展示字符串
				titleText.setText(baseResp.errStr);
			}else{
				titleText.setText("用户支付取消");
			}
		} else {
			// errCode -3 gives the text 支付失败(code:-3) and flag -1.
			baseResp.errStr = "支付失败(code:" + baseResp.errCode + ")";
			flag = -1;
			imageView.setImageResource(R.drawable.pay_result2);
			if(baseResp.errStr!= null && !baseResp.errStr.equals("")){//展示字符串
				titleText.setText(baseResp.errStr);
			}else{
				titleText.setText( "支付失败(code:"+flag+")");
			}
		}
		// Built on the caller's Context, not this activity, so it is shown in the caller's window
		// while this activity finishes below.
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(alertView);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey( DialogInterface dialog,  int keyCode,  KeyEvent event) {
				// Consuming every key, including back, leaves the confirm button as the only way
				// to close the dialog.
				return true;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Copied into a final local so the anonymous listener can read it.
		final int finalFlag = flag;
		alertView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				Message message = new Message();
				message.obj = baseResp.errStr;
				message.what = finalFlag;
				// arg1 returns the infoId passed to setPay, so the handler can tell which item was
				// paid for.
				message.arg1 = infoId;
				callBackHandler.sendMessage(message);
				dialog.dismiss();
			}
		});

		finish();

	}

}
