/*
 * Receives WeChat payment results and reports them to a Handler stored beforehand through setPay
 * or setCallBackHandler. When typeReward1 is set, the raw errCode goes straight to the handler.
 * Otherwise a result dialog is built on the stored caller Context, and the handler gets the mapped
 * code, text and infoId only after the user taps confirm. The activity finishes right after
 * showing the dialog, so the dialog lives on the caller's Context.
 */
package com.garmeza.ui.wxapi;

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
	private static final String app_id = "YOUR_WECHAT_APP_ID"; 
	private IWXAPI wxApi;
	private static Handler callBackHandler;
	private static int type;
	/**
	 * Hosts the result dialog, so it must outlive this activity, which finishes immediately.
	 */
	private static Context context;
	private static int infoId;
	/**
	 * setPay resets it to false; only setCallBackHandler can turn it on.
	 */
	private static boolean typeReward1;
	public static void setPay(int t,Handler callBackHandler,Context con,int infoId){
		WXPayEntryActivity.type = t;
		WXPayEntryActivity.callBackHandler = callBackHandler;
		context = con;
		WXPayEntryActivity.infoId = infoId;
		WXPayEntryActivity.typeReward1 = false;
	}
	
	/**
	 * Leaves context and infoId as the last setPay call left them. With false, the dialog path
	 * reuses those values.
	 */
	public static void setCallBackHandler(Handler callBackHandler,boolean typeReward1){
		WXPayEntryActivity.callBackHandler = callBackHandler;
		WXPayEntryActivity.typeReward1 = typeReward1;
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
	public void onReq(BaseReq arg0) {
	}
	
	@Override
	//app发送消息给微信，处理返回消息的回调
	public void onResp(final BaseResp resp) {
		// Raw mode sends errCode as msg.what with no dialog, for example -2 on cancel.
		if (typeReward1) {
			Message msg2=new Message();
			msg2.what=resp.errCode;
			callBackHandler.sendMessage(msg2);
			WXPayEntryActivity.this.finish();
			return;
		}
		// Without a caller Context no dialog can be built, so the activity finishes and the
		// handler is not notified.
		if (context == null) {
			WXPayEntryActivity.this.finish();
			return;
		}
		// Mapped result: 0 for success, -2 for cancel, -1 for every other code.
		int a = -1;	
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.pay_dialog_layout, null);
		ImageView image = (ImageView) dialogView
				.findViewById(com.tianmu.R.id.image);
		TextView title = (TextView) dialogView.findViewById(R.id.title_text);
		if (resp.errCode == 0) {
			a = 0;
			// The fixed text replaces errStr and becomes both the dialog title and msg.obj.
			resp.errStr = "支付成功";
			image.setImageResource(R.drawable.pay_result1);
			if (resp.errStr == null || resp.errStr.equals("")) {
				title.setText("支付成功");
			}else{
				title.setText(resp.errStr);
			}
		} else if (resp.errCode == -2) {
			a = -2;
			resp.errStr = "用户支付取消";
			image.setImageResource(R.drawable.pay_result3);
			if (resp.errStr == null || resp.errStr.equals("")) {
				title.setText("用户支付取消");
			}else{
				title.setText(resp.errStr);
			}
		} else {
			a = -1;
			resp.errStr = "支付失败(code:-1)";
			image.setImageResource(R.drawable.pay_result2);
			if (resp.errStr == null || resp.errStr.equals("")) {
				title.setText("支付失败(code:" + a + ")");
			}else{
				title.setText(resp.errStr);
			}
		}
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		final int finalA = a;
		dialog.setContentView(dialogView);
		// Consuming every key, back included, together with blocking outside touches, leaves
		// confirm as the only way to close the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialogView.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sent only on confirm: what is the mapped code, obj the text, arg1 the
						// infoId from setPay.
						Message msg = new Message();
						msg.obj = resp.errStr;
						msg.what = finalA;
						msg.arg1 = infoId;
						callBackHandler.sendMessage(msg);
						dialog.dismiss();
					}
				});
		// Finishing here does not wait for the dialog, which stays on the caller's Context until
		// confirm dismisses it.
		WXPayEntryActivity.this.finish();
	}
}
