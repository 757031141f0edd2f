/*
 * Receives the WeChat SDK's payment result and reports it to a Handler that the caller registered
 * beforehand through setPay or setCallBackHandler. In reward mode the raw error code is posted at
 * once. Otherwise a modal result dialog is built on the caller's context, and the message is
 * posted only when the user taps confirm. Each branch finishes this activity, so the dialog has to
 * belong to the caller's context and not to this activity.
 */
package com.calrevan.ui.wxapi;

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

    /*应用ID*/
    private static final String app_id = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;
    /**
     * Both reward mode and the dialog's confirm button post to this handler, so it must be set
     * before a response arrives.
     */
    private static Handler callBackHandler;

    private static int type;
    private static Context context;
    private static int infoId;
    private static boolean typeReward;


    public static void setPay(int type, Handler mHandler, Context context, int infoId) {
        WXPayEntryActivity.type = type;
        WXPayEntryActivity.callBackHandler = mHandler;
        WXPayEntryActivity.context = context;
        WXPayEntryActivity.infoId = infoId;
        // setPay always turns reward mode off; a later setCallBackHandler call is needed to turn
        // it back on.
        typeReward = false;
    }

    public static void setCallBackHandler(Handler callBackHandler, boolean type) {
        WXPayEntryActivity.callBackHandler = callBackHandler;
        typeReward = type;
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
        // Reward mode skips the dialog and posts the SDK's errCode unchanged as message.what, for
        // example -2 on cancel.
        if (typeReward) {
            Message message = new Message();
            message.what = resp.errCode;
            callBackHandler.sendMessage(message);
            finish();
        } else if (context == null) {
            finish();
        } else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pay_dialog_layout, null);
            ImageView image = (ImageView) view.findViewById(com.tianmu.R.id.image);
            TextView tv = (TextView) view.findViewById(R.id.title_text);
            int errResult = 0;
            if (resp.errCode == 0) {
                // errStr is set to fixed text just before the check, so the text view shows that
                // errStr value.
                resp.errStr = "支付成功";
                image.setImageResource(R.drawable.pay_result1);
                if (resp.errStr != null && !resp.errStr.equals("")) {
                    tv.setText(resp.errStr);
                } else {
                    tv.setText("支付成功");
                }

            } else if (resp.errCode == -2) {
                resp.errStr = "用户支付取消";
                image.setImageResource(R.drawable.pay_result3);
                if (resp.errStr != null && !resp.errStr.equals("")) {
                    tv.setText(resp.errStr);
                } else {
                    tv.setText("用户支付取消");
                }
                errResult = -2;
            } else {
                resp.errStr = "支付失败(code:-1)";
                image.setImageResource(R.drawable.pay_result2);
                if (resp.errStr != null && !resp.errStr.equals("")) {
                    tv.setText(resp.errStr);
                } else {
                    tv.setText("支付失败(code:" + -1 + ")");
                }
                errResult = -1;
            }

            final int finalErrResult = errResult;
            final Dialog dialog = new Dialog(context,
                    R.style.Theme_CustomDialog2);
            dialog.setContentView(view);
            // Returning true consumes every key, back included, and touches outside are ignored
            // too, so the dialog closes only through the confirm button.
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
                            // The message carries the display text in obj, the normalized result
                            // in what and the caller's infoId in arg1.
                            Message message = new Message();
                            message.obj = resp.errStr;
                            message.what = finalErrResult;
                            message.arg1 = infoId;
                            callBackHandler.sendMessage(message);
                            dialog.dismiss();
                        }
                    });

            // The activity finishes right after showing the dialog, which stays up because it was
            // created on the caller's context.
            finish();
        }


    }
}
