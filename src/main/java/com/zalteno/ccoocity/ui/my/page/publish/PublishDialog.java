/*
 * Shows a full-width, bottom-anchored dialog with three actions for a publish entry: retry and
 * delete, which notify an optional listener and then dismiss, and close, which only dismisses.
 * onCreate sets the layout, looks up the views, sizes the window and then attaches the click
 * handlers. The click handlers need the views found in initView, so initView must run before
 * initEvent. The listener can be set at any time before a tap. With no listener set, retry and
 * delete only close the dialog.
 */
package com.zalteno.ccoocity.ui.my.page.publish;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * 功能描述：编辑发布页面
 */
public class PublishDialog extends Dialog {


    private Context mContext;

    private PublishEditListener mPublishEditListener;

    private TextView mTvRetry;
    private TextView mTvDelete;
    private TextView mTvClose;

    public PublishDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;

    }

    public void setListener(PublishEditListener mPublishEditListener){
        this.mPublishEditListener = mPublishEditListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_publish_set);
        // Touches outside the dialog do not close it, so it is left through one of its buttons or
        // the default back-key behaviour.
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        mTvRetry = (TextView) this.findViewById(R.id.publish_retry);
        mTvDelete = (TextView) this.findViewById(R.id.delete_current_publish);
        mTvClose = (TextView) this.findViewById(R.id.close_current);
    }

    private void initData() {
        Window window = getWindow();
        // The attributes object is changed locally and only takes effect when it is passed back
        // through setAttributes at the end, so that call must stay after the width and height are
        // set.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity BOTTOM together with MATCH_PARENT width gives a bottom sheet that spans the
        // screen and is as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(layoutParams);
    }

    private void initEvent() {

        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap still closes the dialog. The callback runs before
                // dismiss, so the listener sees the dialog still showing.
                if(mPublishEditListener != null){
                    mPublishEditListener.onReTry();
                }
                dismiss();
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPublishEditListener != null){
                    mPublishEditListener.onDelete();
                }
                dismiss();
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it. Retry and delete each
     * fire one callback. Close fires none.
     */
    interface PublishEditListener{

        void onReTry();

        void onDelete();
    }

}
