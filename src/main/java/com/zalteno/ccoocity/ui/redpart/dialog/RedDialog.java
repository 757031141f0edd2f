/*
 * Shows a 280dp square picture loaded by Fresco from a URL, with a close mark under it, in a
 * dialog that stays up when the outside is touched. setInfo must come before the first show,
 * because onCreate reads the picture URL and listener only once. The Fresco controller reports
 * back: when the final image is set it calls onStart, and when loading fails it calls onError and
 * closes the dialog. Tapping the picture closes the dialog and calls doTask. Tapping the close
 * mark closes it and calls onClose.
 */
package com.zalteno.ccoocity.ui.redpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.redpart.util.ScreenUtil;

/**
 * The red packet picture over the page: tapping the picture runs the task, the close mark closes
 * it. The listener hears when the picture has loaded or failed.
 */
public class RedDialog extends Dialog {

    private String mPic;
    private OnRedListener mListener;

    public RedDialog(Context context) {
        super(context, R.style.ADDialog);
    }

    public void setInfo(String pic, OnRedListener listener) {
        mPic = pic;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // The picture box is a square of this size. FIT_CENTER scales the image to fit inside it
        // whole, keeping its aspect ratio.
        int size = (int) ScreenUtil.dp2px(context, 280);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        layout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(30);
        close.setTextColor(0xFFFFFFFF);
        close.setGravity(Gravity.CENTER);
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Outside touches are ignored, so only the picture, the close mark or the back key end the
        // dialog. Cancelling with the back key calls none of the listener's methods.
        setCanceledOnTouchOutside(false);

        // A null mPic gives the builder a null URI instead of passing null to Uri.parse.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(mPic == null ? null : Uri.parse(mPic))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (mListener != null) {
                            mListener.onStart();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mListener != null) {
                            mListener.onError();
                        }
                        dismiss();
                    }
                })
                .build());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler dismisses first and then notifies the listener, if one is
                // set, in the same order as the other red packet dialogs.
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
     * Callbacks for the caller. onStart and onError come from the image load, while doTask and
     * onClose come from the two taps.
     */
    public interface OnRedListener {
        void onStart();

        void doTask();

        void onClose();

        void onError();
    }
}
