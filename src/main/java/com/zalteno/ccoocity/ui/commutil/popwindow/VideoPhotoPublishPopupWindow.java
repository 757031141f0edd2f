/*
 * Bottom popup for choosing to record a video, pick photos, or use an optional third-party publish
 * entry. The entry is shown, and the popup is 210dp tall, only when type is 0 and
 * PreferencesManager.isOpenDyKs() returns true; otherwise the entry is gone and the height is
 * 160dp. Showing dims the host window to 0.7 and dismissing restores it to 1. Each click closes
 * the popup and then forwards to the callback.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * @Description: 视频发布弹窗
 */


public class VideoPhotoPublishPopupWindow extends PopupWindow implements View.OnClickListener {

    TextView video_tv;
    TextView photo_tv;
    TextView cancel_tv;
    Context context;
    private View otherFabu;
    /**
     * Read only while the popup is built, so changing it afterwards does not change the height or
     * the entry visibility.
     */
    public int type;

    private CallBack callBack;

    /**
     * @param type 为0时可显示第三方发布入口
     */
    public VideoPhotoPublishPopupWindow(Context context, int type, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        // Assigned before initUI because both the height and the entry visibility depend on it.
        this.type = type;

        initUI(context);
    }

    private void initUI(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_video_photo_publish, null);
        setListener(view);
        setContentView(view);
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        // Must use the same condition as in setListener, or the height and the visible entry would
        // disagree.
        if (type == 0 && PreferencesManager.isOpenDyKs())
            setHeight(PublicUtils.dip2px(210f));
        else
            setHeight(PublicUtils.dip2px(160f));
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);
        // Outside touches do not close it, so it closes through the buttons or a direct dismiss
        // call.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.VideoPhotoPublish);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBgAlpha(1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBgAlpha(0.7f);
    }


    /**
     * The context must be an Activity; this changes the alpha of its window.
     */
    private void setBgAlpha(float alpha) {
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(attributes);
    }


    private void setListener(View view) {
        video_tv = view.findViewById(R.id.video_tv);
        photo_tv = view.findViewById(R.id.photo_tv);
        cancel_tv = view.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        otherFabu = view.findViewById(R.id.sanfang_fabu);
        // Hidden with GONE, so the entry takes no space in the shorter 160dp layout.
        if (type == 0 && PreferencesManager.isOpenDyKs())
            otherFabu.setVisibility(View.VISIBLE);
        else
            otherFabu.setVisibility(View.GONE);

        video_tv.setOnClickListener(this);
        // The listener is attached even when the entry is hidden; a hidden view cannot be clicked.
        otherFabu.setOnClickListener(this);
        photo_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Closes before dispatching; cancel_tv has no branch, so it only closes the popup.
        dismiss();
        int viewId = v.getId();
        if (viewId == R.id.sanfang_fabu) {
            if (null!= callBack)
                callBack.thirdFabu();
        } else if (viewId == R.id.video_tv) {
            if (null!= callBack)
                callBack.take();
        } else if (viewId == R.id.photo_tv) {
            if (null!= callBack)
                callBack.select();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void take();
        void select();
        void thirdFabu();
    }
}
