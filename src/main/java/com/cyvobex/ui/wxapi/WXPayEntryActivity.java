/*
 * Receives WeChat pay results and reports them through a Handler registered by static setters.
 * setCallBackHandler with typeReward true makes onResp post the raw errCode and finish at once.
 * setPay clears typeReward, so onResp builds a result dialog on the stored context that cannot be
 * dismissed with the back key or an outside touch. Pressing its confirm button posts a normalized
 * code, the message text and infoId, then clears context and handler. The activity finishes right
 * after showing the dialog, which stays up because it belongs to the stored context.
 */
package com.cyvobex.ui.wxapi;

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
    private static int type;
    private static Handler callBackHandler;
    private static final String app_id = "YOUR_WECHAT_APP_ID";
    //支付用到参数
    private static Context context;
    private static int infoId;
    //打赏用到参数
    private static boolean typeReward;

    /**
     * Resets typeReward, so whichever setter ran last decides how onResp reports.
     */
    public static void setPay(int types, Handler handler, Context ctx, int infoIds) {
        type = types;
        callBackHandler = handler;
        context = ctx;
        infoId = infoIds;
        typeReward = false;
    }

    public static void setCallBackHandler(Handler handler, boolean typeRewardTemp) {
        callBackHandler = handler;
        typeReward = typeRewardTemp;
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

    /***
     * 回调
     */
    @Override
    public void onResp(final BaseResp resp) {
        // Reward mode sends only message.what equal to the SDK errCode, with no dialog, obj or
        // arg1.
        if (typeReward) {
            Message message = new Message();
            message.what = resp.errCode;
            callBackHandler.sendMessage(message);
            finish();
            return;
        }
        // Without a context from setPay there is nothing to attach the dialog to, so the result is
        // dropped.
        if (context == null) {
            finish();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pay_dialog_layout, null);
        ImageView image = (ImageView) view.findViewById(com.tianmu.R.id.image);
        TextView titletext = (TextView) view.findViewById(R.id.title_text);
        // The code is normalized to 0 for success, -2 for cancel and -1 for anything else. For
        // example, an errCode of -3 yields -1.
        int code = 0;
        if (resp.errCode == 0) {
            code = 0;
            // errStr is replaced with fixed text before the empty check, so the title shows that
            // text. The same string later goes out as message.obj.
            resp.errStr = "支付成功";
            image.setImageResource(R.drawable.pay_result1);
            if (resp.errStr == null || resp.errStr.equals("")) {
                titletext.setText("支付成功");
            } else {
                titletext.setText(resp.errStr);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            code = -2;
            resp.errStr = "用户支付取消";
            image.setImageResource(R.drawable.pay_result3);
            if (resp.errStr == null || resp.errStr.equals("")) {
                titletext.setText("用户支付取消");
            } else {
                titletext.setText(resp.errStr);
            }
        } else {
            code = -1;
            // code is already -1 here, so the text always reads "支付失败(code:-1)" whatever the SDK's
            // actual error code was.
            resp.errStr = "支付失败(code:" + code + ")";
            image.setImageResource(R.drawable.pay_result2);
            if (resp.errStr == null || resp.errStr.equals("")) {
                titletext.setText("支付失败(code:" + (code) + ")");
            } else {
                titletext.setText(resp.errStr);
            }
        }
        final int finalCode = code;
        // Built on the stored context rather than this activity, so it survives the finish()
        // below.
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
        dialog.setContentView(view);
        // Returning true consumes every key, including back. Together with
        // setCanceledOnTouchOutside(false), this leaves the confirm button as the only way to
        // close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.obj = resp.errStr;
                message.what = finalCode;
                // infoId is the value given to setPay, passed back so the handler can tell which
                // item was paid for.
                message.arg1 = infoId;
                callBackHandler.sendMessage(message);
                dialog.dismiss();
                // Clearing these means a later pay result without a fresh setPay call ends at the
                // null-context check and posts nothing.
                context = null;
                callBackHandler = null;
            }
        });
        finish();
    }
}
