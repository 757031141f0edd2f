/*
 * Receives WeChat Pay results and passes them to a Handler registered beforehand through static
 * setters. When typeReward1 is true, the raw errCode goes out at once. Otherwise a result dialog
 * is built on the stored context, and a message carrying flag 0, -2 or -1, the text and infoId is
 * sent only when the user taps confirm. The activity finishes straight after showing the dialog,
 * so the dialog belongs to the caller's context.
 */
package com.evvaro.ui.wxapi;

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

	private static final String app_id = "YOUR_WECHAT_APP_ID"; // 微信appid
	private IWXAPI wxApi;
	private static int type;// 支付类型
	private static Handler callBackHandler;
	/**
	 * Owned by the caller and set to null once confirm is tapped, so a later response without a
	 * new setPay just finishes.
	 */
	private static Context context;// 上下文
	private static int infoId;// 信息ID
	/**
	 * setPay resets it to false and setCallBackHandler sets it from owerPay; true skips the dialog
	 * entirely.
	 */
	private static boolean typeReward1 = false;

	public static void setPay(int type0, Handler callBackHandler0,
			Context context0, int infoId0) {
		type = type0;
		callBackHandler = callBackHandler0;
		context = context0;
		infoId = infoId0;
		typeReward1 = false;
	}

	public static void setCallBackHandler(Handler callBackHandler0,
			boolean owerPay) {
		callBackHandler = callBackHandler0;
		typeReward1 = owerPay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, app_id, true);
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
	public void onResp(final BaseResp resp) {
		// msg.what carries the SDK code unchanged, for example 0 for success or -2 for cancel,
		// with no infoId or text.
		if (typeReward1) {
			Message msg = new Message();
			msg.what = resp.errCode;
			callBackHandler.sendMessage(msg);
			finish();
			return;
		}
		if (context == null) {
			finish();
			return;
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.pay_dialog_layout, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		final int payFlag;
		ImageView imageView = (ImageView) view.findViewById(com.tianmu.R.id.image);
		// For example, errCode -1 falls to the last branch and shows the failure text followed by
		// "(code:-1)", with payFlag -1.
		if (resp.errCode == 0) {
			resp.errStr = "支付成功";
			imageView.setImageResource(R.drawable.pay_result1);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				titleText.setText(resp.errStr);
			} else {
				titleText.setText("支付成功");
			}
			payFlag = 0;
		} else if (resp.errCode == -2) {
			resp.errStr = "用户支付取消";
			imageView.setImageResource(R.drawable.pay_result3);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				titleText.setText(resp.errStr);
			} else {
				titleText.setText("用户支付取消");
			}
			payFlag = -2;
		} else {
			resp.errStr = "支付失败";
			payFlag = -1;
			imageView.setImageResource(R.drawable.pay_result2);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				titleText.setText(resp.errStr + "(code:" + resp.errCode + ")");
			} else {
				titleText.setText("支付失败(code:" + resp.errCode + ")");
			}
		}
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(view);
		// Returning true consumes every key, including back, and touches outside are ignored too,
		// so confirm is the only way to close the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		view.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// obj holds the result text, what holds 0, -2 or -1, and arg1 holds the
						// infoId given to setPay.
						Message msg = new Message();
						msg.obj = resp.errStr;
						msg.what = payFlag;
						msg.arg1 = infoId;
						callBackHandler.sendMessage(msg);
						dialog.dismiss();
						context = null;
					}
				});
		// Finishing right away is possible because the dialog was built on the stored context, not
		// on this activity.
		finish();
	}

}
