/*
 * Receives a WeChat payment result and reports it to a Handler registered statically beforehand.
 * setPay stores the handler, a Context for the result dialog and an info id, and clears the reward
 * flag; setCallBackHandler stores a handler and may set that flag instead. With the flag set,
 * onResp sends the raw errCode and finishes. Otherwise it shows a dialog on the stored context
 * whose confirm button sends a normalised code (0 success, -2 cancel, -1 other), the message text
 * and infoId.
 */
package com.brivono.ui.wxapi;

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

public class WXPayEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {
	private IWXAPI wxApi;
	private static final String app_id = "YOUR_WX_APP_ID";
	private static Handler callBackHandler;
	private static int type;
	/**
	 * The dialog is built on this context rather than on this activity, so it stays shown after
	 * finish().
	 */
	private static Context context;
	private static int infoId;
	private static boolean typeReward;// 为true时直接把errCode交给callBackHandler，不显示对话框

	public static void setPay(int type, Handler callBackHandler,
			Context context, int infoid) {
		WXPayEntryActivity.type = type;
		WXPayEntryActivity.callBackHandler = callBackHandler;
		WXPayEntryActivity.context = context;
		WXPayEntryActivity.infoId = infoid;
		WXPayEntryActivity.typeReward = false;
	}

	public static void setCallBackHandler(Handler callhandler, boolean flag) {
		callBackHandler = callhandler;
		typeReward = flag;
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
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(final BaseResp resp) { // 微信支付
		final Context context = WXPayEntryActivity.context;
		// Consumes the context so a repeated result cannot reuse it and the static no longer holds
		// it.
		WXPayEntryActivity.context = null;
		if (typeReward) {
			Message msg = new Message();
			msg.what = resp.errCode;
			// what carries the raw SDK errCode here, e.g. -2 for a cancel, not the normalised
			// code.
			callBackHandler.sendMessage(msg);
			finish();
			return;
		}
		// Without a context there is nowhere to show the dialog, and the handler is not notified.
		if (context == null) {
			finish();
			return;
		}
		View tView = LayoutInflater.from(context).inflate(
				R.layout.pay_dialog_layout, null);
		ImageView imageView = (ImageView) tView.findViewById(R.id.image);
		TextView imageText = (TextView) tView.findViewById(R.id.title_text);
		// The cancel branch leaves this default of -2; success sets 0 and any other errCode sets
		// -1.
		int code = -2;
		if (resp.errCode == 0) { // 支付成功
			resp.errStr = "支付成功";
			imageView.setImageResource(R.drawable.pay_result1);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				imageText.setText(resp.errStr);
			} else
				imageText.setText("支付成功");
			code = 0;
		} else if (resp.errCode == -2) {// 用户支付取消
			resp.errStr = "用户支付取消";
			imageView.setImageResource(R.drawable.pay_result3);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				imageText.setText(resp.errStr);
			} else
				imageText.setText("用户支付取消");
		} else { // 支付失败
			code = -1;
			resp.errStr = "支付失败(code:-1)";
			imageView.setImageResource(R.drawable.pay_result2);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				imageText.setText(resp.errStr);
			} else
				imageText.setText("支付失败(code:-1)");
		}
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(tView);
		// Returning true consumes every key, including back, so only the confirm button closes the
		// dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final int fCode = code ;
		tView.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						// errStr holds the text set above, so the handler receives the same
						// message the dialog shows.
						msg.obj = resp.errStr;
						msg.what = fCode;
						// infoId is the value last passed to setPay.
						msg.arg1 = infoId;
						callBackHandler.sendMessage(msg);
						dialog.dismiss();

					}
				});

		// Finishes at once; the dialog lives on the caller's context, and the handler message is
		// sent only when confirm is tapped.
		finish();
	}
}
