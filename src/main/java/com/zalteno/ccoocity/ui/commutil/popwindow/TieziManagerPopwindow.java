/*
 * Bottom popup with collect or uncollect, report and block actions for one item.
 * showTieziManagerPop stores the item id and shows the popup over the activity's decor view. The
 * overridden showAtLocation and dismiss dim the host window to alpha 0.7 and restore it to 1. Each
 * button click closes the popup first and then forwards to the callback, and the report action
 * receives the stored id.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * @Description: 帖子管理弹窗底部
 */

public class TieziManagerPopwindow extends PopupWindow implements View.OnClickListener {

    private TextView collect_tv;
    private TextView jubao_tv;
    private TextView pingbi_tv;
    private TextView cancel_tv;
    /**
     * Chooses the collect label that initUI sets; it defaults to not collected.
     */
    private boolean isCollect = false;
    private String id;
    /**
     * Cast to Activity in setBgAlpha, so it must be an Activity.
     */
    private Context context;

    private CallBack callBack;

    public TieziManagerPopwindow(Context context, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        init(context);
    }

    /**
     * Sets isCollect before init so initUI shows the matching label.
     */
    public TieziManagerPopwindow(Context context,boolean isCollect, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.isCollect = isCollect;
        init(context);
    }

    public void showTieziManagerPop(Activity activity ,String id ){
        // Does nothing for a null or finishing activity; in that case the stored id also stays
        // unchanged.
        if (activity!=null && !activity.isFinishing()){
            this.id = id;
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_tiezi_manager, null);
        setContentView(view);
        initUI(view);

        // Full screen width and a fixed height of 210dp.
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(PublicUtils.dip2px(context,210f));
        // Semi-transparent dark background; together with focusable and outside-touchable, a touch
        // outside the popup can close it.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.VideoPhotoPublish);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the window alpha that showAtLocation lowered.
        setBgAlpha(1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBgAlpha(0.7f);
    }

    private void setBgAlpha(float alpha) {
        // Changes the host window's alpha, dimming or restoring the whole screen behind the popup.
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    /**
     * Can be called after a toggle to keep the label in step with the new state.
     */
    public void changeCollectStatus(boolean isCollect){
        this.isCollect = isCollect;
        if (isCollect)
            collect_tv.setText("取消收藏");
        else
            collect_tv.setText("收藏");
    }

    private void initUI(View view) {
        collect_tv = view.findViewById(R.id.collect_tv);
        jubao_tv = view.findViewById(R.id.jubao_tv);
        pingbi_tv = view.findViewById(R.id.pingbi_tv);
        cancel_tv = view.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        changeCollectStatus(isCollect);
        collect_tv.setOnClickListener(this);
        jubao_tv.setOnClickListener(this);
        pingbi_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes before dispatching; cancel_tv has no branch, so it only closes.
        dismiss();
        int viewId = v.getId();
        if (viewId == R.id.collect_tv) {
            if (null!= callBack)
                callBack.collect();
        } else if (viewId == R.id.jubao_tv) {
            // The id is the one passed to the last successful showTieziManagerPop, or null if it
            // was never shown.
            if (null!= callBack)
                callBack.jubao(id);
        } else if (viewId == R.id.pingbi_tv) {
            if (null!= callBack)
                callBack.pingbi();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void collect();
        void jubao(String id);
        void pingbi();
    }
}
