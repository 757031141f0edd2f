/*
 * Shows a title, an editable text field and two buttons. Their texts, the hint and the prefilled
 * content are kept in fields and copied onto the views in onCreate. Because onCreate runs on the
 * first show, the setters only take effect if called before that; later calls change the fields
 * but not the visible views. Each button asks the CallBack whether to close: true dismisses, false
 * keeps the dialog open, and with no callback either button simply dismisses.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * 带 EditText 的 dialog
 */
public class InputDialog extends Dialog {
    private CallBack mCallBack;

    private TextView titleTv;
    private TextView cancleTv;
    private TextView confirmTv;
    private EditText contentEt;

    // 左按钮的文字
    private String cancelMsg = "取消";
    // 右按钮的文字
    private String confirmMsg = "确定";
    // 标题
    private String titleMsg = "标题";

    // 编辑框内容为空时显示的文字
    private String contentHint = "请输入内容~";
    // 编辑框预先填入的文字
    private String contentMsg = "";
    /**
     * Caller-chosen value passed back unchanged to confirm, letting one callback tell several
     * dialogs apart; it defaults to 0.
     */
    private int id;



    public InputDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);

        titleTv = (TextView) findViewById(R.id.titleTv);
        cancleTv = (TextView) findViewById(R.id.cancleTv);
        confirmTv = (TextView) findViewById(R.id.confirmTv);
        contentEt = (EditText) findViewById(R.id.contentEt);

        cancleTv.setOnClickListener(v -> {
            if(mCallBack==null){
                dismiss();
            }else {
                if (mCallBack.cancel()) {
                    dismiss();
                }
            }
        });

        confirmTv.setOnClickListener(v -> {
            if(mCallBack == null){
                dismiss();
            }else{
                // The text is read at click time, so it includes any edits the user made to the
                // prefilled contentMsg.
                if (mCallBack.confirm(id,contentEt.getText().toString())) {
                    dismiss();
                }
            }
        });
        titleTv.setText(titleMsg);
        cancleTv.setText(cancelMsg);
        confirmTv.setText(confirmMsg);
        contentEt.setHint(contentHint);
        contentEt.setText(contentMsg);
    }

    @Override
    public void show() {
        super.show();
    }
    public void setId(int id){
        this.id = id;
    }
    /**
     * The views are null until onCreate has run, so this and the other hide calls do nothing
     * before the first show; call them after show().
     */
    public void hideTitle(){
        if(titleTv!=null) {
            titleTv.setVisibility(View.GONE);
        }
    }
    public void hideLeftBtn(){
        if(cancleTv!=null) {
            cancleTv.setVisibility(View.GONE);
        }
    }
    public void hideRightBtn(){
        if(confirmTv!=null) {
            confirmTv.setVisibility(View.GONE);
        }
    }

    // ---------- get set ------------
    public String getCancelMsg() {
        return cancelMsg;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public String getConfirmMsg() {
        return confirmMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public String getContentHint() {
        return contentHint;
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
    }

    public String getContentMsg() {
        return contentMsg;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    /**
     * Returning true from either method closes the dialog; returning false, for example to reject
     * the entered text, leaves it open.
     */
    public interface CallBack{
        boolean cancel();
        boolean confirm(int id,String content);
    }
    public void setCallBack(CallBack mCallBack){
        this.mCallBack = mCallBack;
    }
}
