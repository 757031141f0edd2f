/*
 * Shows a 240dp square icon with a close mark below it, in a dialog that stays up when the outside
 * is touched. The icon URL and listener come from setInfo, which must be called before the first
 * show because onCreate reads them once. Tapping the icon closes the dialog and calls doTask.
 * Tapping the close mark closes it and calls onClose.
 */
package com.zalteno.ccoocity.ui.redpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.redpart.util.ScreenUtil;

/**
 * The red packet icon of a post or article: tapping it runs the task, the close mark closes it.
 */
public class RedTipDialog extends Dialog {

    private String mIcon;
    private OnRedTipListener mListener;

    public RedTipDialog(Context context) {
        super(context, R.style.ADDialog);
    }

    public void setInfo(String icon, OnRedTipListener listener) {
        mIcon = icon;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int size = (int) ScreenUtil.dp2px(context, 240);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // With no icon URL, the image view is still added, empty and still clickable. No load
        // listener is set, so a failed load gives no callback and leaves the dialog open.
        if (mIcon != null) {
            imageView.setImageURI(Uri.parse(mIcon));
        }
        layout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(30);
        close.setTextColor(0xFFFFFFFF);
        close.setGravity(Gravity.CENTER);
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Outside touches are ignored, so only the icon, the close mark or the back key end the
        // dialog.
        setCanceledOnTouchOutside(false);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers dismiss before calling the listener, and they do nothing more when
                // no listener was set.
                dismiss();
                if (mListener != null) {
                    mListener.doTask();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    /**
     * Callbacks for the caller, one for each tap target.
     */
    public interface OnRedTipListener {
        void doTask();

        void onClose();
    }
}
