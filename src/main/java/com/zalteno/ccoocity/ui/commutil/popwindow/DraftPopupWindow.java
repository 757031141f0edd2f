/*
 * Full-screen popup with three text actions that asks whether to keep a draft: video_tv is
 * relabelled to save, photo_tv to discard in red, and cancel_tv only closes. Every tap, including
 * one on the background frame, dismisses first. onClick then calls take for save or select for
 * discard, if a CallBack is set. The context must be an Activity, because showing and dismissing
 * cast it to reach the window.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

public class DraftPopupWindow extends PopupWindow implements View.OnClickListener {

	TextView video_tv, photo_tv, cancel_tv;
	Context context;
	FrameLayout fl_draf_content;
	private CallBack callBack;

	public DraftPopupWindow(Context context,CallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		initUI(context);
	}

	/**
	 * 初始化界面控件
	 */
	private void initUI(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_draft_publish, null);
		setListener(view);
		setContentView(view);
		// Initial size is the display's full width and height in pixels; showPop later resets the
		// height to CcooApp.mScreenHeight.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		setWidth(dm.widthPixels);
		setHeight(dm.heightPixels);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable());

		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.VideoPhotoPublish);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Resets the window to full opacity on every close.
		setBgAlpha(1.0f);
	}

	/**
	 * 弹出菜单
	 */
	public void showPop() {
		// Ignored while already showing; otherwise anchored to the Activity's decor view with FILL
		// gravity.
		if (!isShowing()) {
			setHeight(CcooApp.mScreenHeight);
			showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.FILL, 0, 0);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	private void setBgAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	private void setListener(View view) {
		this.fl_draf_content = (FrameLayout) view.findViewById(R.id.fl_draf_content);
		this.fl_draf_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		video_tv = (TextView) view.findViewById(R.id.video_tv);
		video_tv.setText("保存草稿");
		// Text sizes are set in dp units, so the 18 scales with screen density.
		video_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

		photo_tv = (TextView) view.findViewById(R.id.photo_tv);
		photo_tv.setText("不保存");
		photo_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		photo_tv.setTextColor(Color.parseColor("#f03732"));

		cancel_tv = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
		cancel_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		// 设置按钮监听
		video_tv.setOnClickListener(this);
		photo_tv.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before the switch, so cancel_tv needs no case of its own.
		dismiss();
		switch (v.getId()) {
			case R.id.photo_tv://不保存
				if (callBack != null){
					callBack.select();
				}
				break;
			case R.id.video_tv://保存
				if (callBack != null){
					callBack.take();
				}
				break;
		}
	}

	public void setCallBack(CallBack callBack){
		this.callBack = callBack;
	}
	/**
	 * The discard button fires select and the save button fires take.
	 */
	public interface CallBack{
		void select();
		void take();
	}
}
