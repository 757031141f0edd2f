/*
 * Receives WeChat Pay results and reports them to a caller-supplied `Handler` in one of two modes,
 * chosen by which static setter ran last. After `setCallBackHandler(h, true)`, the raw SDK error
 * code is sent straight to the handler. After `setPay`, a non-dismissable dialog is built in the
 * stored caller context to show success, cancel or failure. Its confirm button sends a message
 * carrying a normalized code, the text and the stored `infoId`. The activity itself finishes
 * immediately in both modes.
 */
package com.zalmevex.ui.wxapi;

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

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

	// APP_ID 改成自己注册的id
	private static final String app_id = "YOUR_WECHAT_APP_ID";
	private static int type;

	private IWXAPI wxApi;
	private static Handler callBackHandler;
	private static boolean typeReward1;
	private static Context context;
	private static int infoId;

	/**
	 * Resets the raw-forwarding flag, so a later payment uses the dialog path unless
	 * `setCallBackHandler` is called again.
	 */
	public static void setPay(int type, Handler callBackHandler, Context context,int infoId) {
		WXPayEntryActivity.type = type;
		WXPayEntryActivity.callBackHandler = callBackHandler;
		WXPayEntryActivity.context = context;
		WXPayEntryActivity.infoId = infoId;
		typeReward1 = false;
	}

	/**
	 * Passing `true` selects raw forwarding of the SDK code in `onResp`.
	 */
	public static void setCallBackHandler(Handler callBackHandler, boolean type) {
		WXPayEntryActivity.callBackHandler = callBackHandler;
		typeReward1 = type;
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
	public void onResp(final BaseResp resp) {

		// Raw mode: `what` carries the SDK error code unchanged, with no text or `infoId`.
		if (typeReward1) {
			Message ms = new Message();
			ms.what = resp.errCode;
			callBackHandler.sendMessage(ms);
			finish();
			return;
		}
		if (context == null) {
			finish();
			return;
		}
		// Inflating and showing the dialog with the stored caller context ties it to that screen,
		// so it stays visible after this activity finishes.
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		View layout = inflaterDl.inflate(R.layout.pay_dialog_layout, null);
		ImageView img = (ImageView) layout.findViewById(com.tianmu.R.id.image);
		TextView title = (TextView) layout.findViewById(R.id.title_text);
		int errCode;
		// Codes are normalized to 0 for success, -2 for cancel and -1 for anything else. `errStr`
		// is overwritten so the title and the message text match, e.g. a failure always reads
		// "支付失败(code:-1)" whatever the SDK code was.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			errCode = 0;
			resp.errStr = "支付成功";
			img.setImageResource(R.drawable.pay_result1);
			if(resp.errStr != null && !resp.errStr.equals("")){
				title.setText(resp.errStr);
			} else {
				title.setText("支付成功");
			}
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			errCode = -2;
			resp.errStr = "用户支付取消";
			img.setImageResource(R.drawable.pay_result3);
			if (resp.errStr != null && !resp.errStr.equals("")) {
				title.setText(resp.errStr);
			} else {
				title.setText("用户支付取消");
			}
		} else {
			errCode = -1;
			resp.errStr = "支付失败(code:" + errCode + ")";
			img.setImageResource(R.drawable.pay_result2);
			if(resp.errStr != null && !resp.errStr.equals("")){
				title.setText(resp.errStr);
			} else {
				title.setText("支付失败(code:" + errCode + ")");
			}
		}
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(layout);
		// Swallow all key events so the dialog cannot be dismissed with the back key
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// A final copy is needed so the click listener can read the branch's code.
		final int finalCode = errCode;
		layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// The confirm message packs the normalized code in `what`, the shown text in `obj`
				// and the stored `infoId` in `arg1`.
				Message ms = new Message();
				ms.obj = resp.errStr;
				ms.what = finalCode;
				ms.arg1 = infoId;
				callBackHandler.sendMessage(ms);
				dialog.dismiss();
			}
		});
		// The result has been handed to the dialog, so this activity can close while the dialog
		// waits for confirmation.
		finish();
		return;
	}
}
