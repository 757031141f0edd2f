/*
 * Receives the WeChat SDK's payment result and passes it to a Handler registered beforehand
 * through a static setter. After setCallBackHandler with typeReward true, the raw error code is
 * sent at once. After setPay, a result dialog is built on the stored context, and pressing its
 * confirm button sends the code, the message text and the stored id. setPay resets typeReward1 to
 * false, so whichever setter ran last picks the mode.
 */
package com.talsara.ui.wxapi;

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
	private static final String app_id="YOUR_WECHAT_APP_ID";
	private IWXAPI wxApi;
	private static int type;
	private static Handler callBackHandler;
	private static Context context;
	private static int infoId;
	private static boolean typeReward1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this,app_id,true);
		wxApi.handleIntent(getIntent(), this);
	}

	public static void setPay(int type2,  Handler handler,Context cxt,int pid) {
		type=type2;
		callBackHandler=handler;
		context=cxt;
		infoId=pid;
		typeReward1=false;
	}




	public static void setCallBackHandler(Handler handler,boolean typeReward) {
		callBackHandler=handler;
		typeReward1=typeReward;
	}
	 protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	 }
		 
	 protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	 }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(final BaseResp resp) {

		// In this mode message.what is the SDK error code itself, for example 0 for success or -2
		// for cancel, with no text or id attached.
		if(typeReward1){
			Message message = new Message();
			message.what=resp.errCode;
			callBackHandler.sendMessage(message);
			finish();
			return;
		}
		// No context has been registered, so no dialog can be built and the handler is not
		// notified.
		if(context==null){
			finish();
			return;
		}
		// err_code becomes 0 on success and -2 on cancel; every other result keeps -1.
		int err_code=-1;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.pay_dialog_layout, null);
		 ImageView imageView=(ImageView) v.findViewById(com.tianmu.R.id.image);
		 TextView title_text=(TextView) v.findViewById(R.id.title_text);
		 if(resp.errCode==BaseResp.ErrCode.ERR_OK){
			 resp.errStr="支付成功";
			 err_code=0;
			 imageView.setImageResource(R.drawable.pay_result1);
			 // errStr was assigned just above, so this check takes its first branch.
			 if(resp.errStr!=null&&!resp.errStr.equals("")){
					title_text.setText(resp.errStr);
				}else{
					
					title_text.setText("支付成功");
				}
		 }else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
			 resp.errStr="用户支付取消";
			 err_code=-2;
			 imageView.setImageResource(R.drawable.pay_result3);
			 if(resp.errStr!=null&&!resp.errStr.equals("")){
					title_text.setText(resp.errStr);
				}else{
					
					title_text.setText("用户支付取消");
				}
		 }else{
			 // err_code still holds -1 in this branch, so both the text and the handler message
			 // carry -1.
			 resp.errStr="支付失败(code:"+err_code+")";
			 imageView.setImageResource(R.drawable.pay_result2);
			 if(resp.errStr!=null&&!resp.errStr.equals("")){
					title_text.setText(resp.errStr);
				}else{
					
					title_text.setText("支付失败(code:"+err_code+")");
				}
		 }
			 // The dialog is tied to the stored context rather than to this activity, so it stays
			 // visible after finish below.
			 final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		 dialog.setContentView(v);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
				public boolean onKey(DialogInterface dialog, int keyCode,
	                    KeyEvent event) {
	                // Returning true consumes every key, including back, so the dialog closes only
	                // through the confirm button.
	                return true;
	            }
	        });
			dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		 // The anonymous listener can capture only a final local, hence this copy of err_code.
		 final int finalCode = err_code;
		v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.obj = resp.errStr;
				message.what = finalCode;
				// arg1 carries the id registered with setPay back to the caller.
				message.arg1 = infoId;
				callBackHandler.sendMessage(message);
				dialog.dismiss();
			}
		});
		finish();
	}
}
