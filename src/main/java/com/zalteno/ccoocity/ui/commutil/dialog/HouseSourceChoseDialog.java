/*
 * Shows three choices plus a cancel entry. Tapping a choice first dismisses the dialog and then
 * reports that choice's index to the registered CallBack, while cancel only dismisses. The views
 * are bound in onCreate, so the listeners exist only once the dialog is first shown. setCallBack
 * may still be called at any time, because each click reads the field when it happens.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class HouseSourceChoseDialog extends Dialog{
    private CallBack mCallBack;
    private TextView ershouTv,zfTv,zrTv,cancleTv;

    private String ershouLink;
    private String zrLink;
    private String zfLink;

    public HouseSourceChoseDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
    }

    public HouseSourceChoseDialog(Context context, int themeResId) {
        super(context,R.style.Theme_CustomDialog2);
    }

    public HouseSourceChoseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.Theme_CustomDialog2);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_source_chose);
        ershouTv = (TextView) findViewById(R.id.ershouTv);
        zfTv = (TextView) findViewById(R.id.zfTv);
        zrTv = (TextView) findViewById(R.id.zrTv);
        cancleTv = (TextView) findViewById(R.id.cancleTv);

        // Index 0 comes from ershouTv, 1 from zfTv and 2 from zrTv; with a null callback a tap
        // just closes the dialog.
        ershouTv.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.click(0);
            }
        });
        zfTv.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.click(1);
            }
        });
        zrTv.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.click(2);
            }
        });

        cancleTv.setOnClickListener(v -> {
            dismiss();
        });
    }
    /**
     * Receives 0, 1 or 2 depending on the tapped view; the cancel entry never calls it.
     */
    public interface CallBack{
        void click(int index);
    }
    public void setCallBack(CallBack mCallBack){
        this.mCallBack = mCallBack;
    }

}
