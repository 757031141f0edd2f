/*
 * Lets the user edit a reply, prefilled with contentMsg rendered through SmileyParser, and checks
 * the trimmed text before passing it on. Confirm does not dismiss the dialog: it hands the dialog
 * itself to Callback.confirm, so the caller closes it once the reply is handled. Cancel, by
 * contrast, dismisses before calling back.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;

public class ReplyEditDialog extends Dialog {
    private Activity activity;

    TextView titleTv;
    EditText contentEt;
    TextView cancleTv,confirmTv;

    private String contentMsg = "";
    private Callback mCallback;

    public ReplyEditDialog(Activity activity, String contentMsg) {
        super(activity, R.style.Theme_CustomDialog2);
        this.activity = activity;
        this.contentMsg = contentMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reply_edit);
        titleTv = (TextView) findViewById(R.id.titleTv);
        contentEt = (EditText) findViewById(R.id.contentEt);
        cancleTv = (TextView) findViewById(R.id.cancleTv);
        confirmTv = (TextView) findViewById(R.id.confirmTv);

        // An empty or null contentMsg leaves the field blank.
        if (!TextUtils.isEmpty(contentMsg)) {
            contentEt.setText(SmileyParser.getInstances().addSmileySpans(contentMsg, true));
            // Places the cursor after the prefilled text.
            contentEt.setSelection(contentMsg.length());
        }
        cancleTv.setOnClickListener(v -> {
            dismiss();
            if(mCallback!=null){
                mCallback.cancel();
            }
        });

        confirmTv.setOnClickListener(v -> {
            String s = contentEt.getText().toString().trim();
            // Input that is only whitespace trims to empty and is rejected here with a toast,
            // leaving the dialog open.
            if (TextUtils.isEmpty(s)) {
                CustomToast.showToast(activity, "内容不能为空~");
                return;
            }
            // A trimmed text of 1001 characters is refused, while exactly 1000 passes.
            if (s.length() > 1000) {
                CustomToast.showToast(activity, "内容过长不超过1000字符~");
                return;
            }
           if(mCallback!=null){
               mCallback.confirm(this,s);
           }
        });
    }
    public interface Callback{
        void confirm(ReplyEditDialog mDialog,String content);
        void cancel();
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }


}
