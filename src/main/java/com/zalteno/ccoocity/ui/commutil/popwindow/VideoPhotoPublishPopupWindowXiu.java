/*
 * A full-screen popup that offers two choices, shooting or picking from the album, plus a cancel
 * button, and reports the choice through CallBack. The constructor inflates the layout and sets
 * the width, a translucent background, focus and the animation. showPop sets the height and shows
 * the popup over the host activity's decor view. Every tap closes the popup before any callback
 * runs. The Context must be an Activity, because showPop and setBgAlpha cast it.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

public class VideoPhotoPublishPopupWindowXiu extends PopupWindow implements View.OnClickListener {
    Context context;
    TextView video_tv, photo_tv, cancel_tv;
    private CallBack callBack;
    FrameLayout fl_xiu_content;

    public interface CallBack {
        //秀拍 拍摄
        void take();

        //秀选 从相册中选择
        void select();

    }

    public VideoPhotoPublishPopupWindowXiu(Context context, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.initUI(context);
    }

    private void initUI(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout
                .pop_video_photo_publish_xiu, null);
        setListener(rootView);
        this.setContentView(rootView);
        this.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        // 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255), so the screen behind stays partly
        // visible.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setFocusable(true);
        // Outside touches do not close it; tapping fl_xiu_content, which fills the popup, closes
        // it instead.
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.VideoPhotoPublish);
    }


    @Override
    public void dismiss() {
        // After the popup closes, the host window's alpha is set back to fully opaque.
        super.dismiss();
        setBgAlpha(1.0f);
    }

    public void showPop() {
        // This guard stops a second showAtLocation call while the popup is already showing.
        if (!isShowing()) {
            // The height is read from CcooApp.mScreenHeight each time the popup is shown, not in
            // initUI.
            this.setHeight(CcooApp.mScreenHeight);
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity
                    .FILL, 0, 0);
        }
    }

    /**
     * 设置窗口透明度
     */
    private void setBgAlpha(float alpha) {
        // A Context that is not an Activity makes this cast throw ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    private void setListener(View view) {
        fl_xiu_content = (FrameLayout) view.findViewById(R.id.fl_xiu_content);
        fl_xiu_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the backdrop only dismisses; no callback runs.
                dismiss();
            }
        });
        video_tv = (TextView) view.findViewById(R.id.video_tv);
        photo_tv = (TextView) view.findViewById(R.id.photo_tv);
        cancel_tv = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        video_tv.setOnClickListener(this);
        photo_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The popup closes first, so the callback runs with the popup already gone; cancel_tv
        // falls to default and only closes.
        dismiss();
        switch (view.getId()) {
            case R.id.video_tv:
                // With a null callback, a choice still closes the popup and does nothing else.
                if (callBack != null)
                    callBack.take();
                break;
            case R.id.photo_tv:
                if (callBack != null)
                    callBack.select();
                break;
            default:
                break;
        }
    }

    /**
     * 设置接口回调
     *
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
