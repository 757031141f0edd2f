/*
 * Confirms that a gift was sent, shows a receiver line and a sender line, and offers to send
 * again. The hint texts are stored by the constructor or setInit and written to the views in
 * show(), after super.show() has run onCreate, so each show reflects the latest setInit values.
 * The dialog closes only through its two clickable views, because outside touches are disabled and
 * the back key is swallowed.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * 赠送成功弹窗
 */
public class SendGiftSuccessDialog extends Dialog implements View.OnClickListener {
    private CallBack mCallBack;
    private TextView receiverHintTv,senderHintTv,songliSuccTv;
    private Button sendAgainBtn;
    private View cancleView;
    private String receiverHint;
    private String senderHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_gift_success);
        receiverHintTv = (TextView) findViewById(R.id.receiverHintTv);
        senderHintTv = (TextView) findViewById(R.id.senderHinTv);
        songliSuccTv = (TextView) findViewById(R.id.songliSuccTv);
        sendAgainBtn = (Button) findViewById(R.id.sendAgainBtn);
        cancleView = findViewById(R.id.cancleView);

        songliSuccTv.getPaint().setFakeBoldText(true);
        sendAgainBtn.setOnClickListener(this);
        cancleView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The empty body means back presses neither cancel nor dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public SendGiftSuccessDialog(Context context, String receiverHint, String senderHint, CallBack callBack) {
        super(context, R.style.JiaodianDialog);
        this.receiverHint = receiverHint;
        this.senderHint = senderHint;
        this.mCallBack = callBack;
    }

    public void setInit(String receiverHint, String senderHint) {
        this.receiverHint = receiverHint;
        this.senderHint = senderHint;
    }

    @Override
    public void show() {
        super.show();
        // Null or empty hints become "", which also clears any text left from an earlier show.
        receiverHintTv.setText((TextUtils.isEmpty(receiverHint) ? "" : receiverHint));
        senderHintTv.setText((TextUtils.isEmpty(senderHint) ? "" : senderHint));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancleView:
                dismiss();
                break;
            // Dismisses first, then calls sendAgain; with a null callback this button just closes
            // the dialog.
            case R.id.sendAgainBtn:
                dismiss();
                if(mCallBack!=null){
                    mCallBack.sendAgain();
                }
                break;
        }
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Called only from sendAgainBtn; closing through cancelView does not notify it.
     */
    public interface CallBack {
        void sendAgain();
    }
}
