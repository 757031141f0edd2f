package com.zalteno.ccoocity.ui.hongbao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;

public class HToast {
	private Toast toast;
	private LinearLayout toastView;
	// 构造器
	public HToast(Context c, View v, int duration) {
		this.toast = new Toast(c);
		this.toast.setView(v);
		this.toast.setDuration(duration);
	}

	public HToast addView(View v, int index) {
		// Assumes the toast's view is a LinearLayout; any other root throws ClassCastException
		// here.
		this.toastView = (LinearLayout)this.toast.getView();
		this.toastView.addView(v, index);
		return this;
	}


	public HToast setToastBackground(int color, int resId) {
		View v = this.toast.getView();
		if (v != null) {
			// Only affects a view holding a TextView with id message; without a view, nothing
			// changes.
			TextView msg = (TextView)v.findViewById(R.id.message);
			msg.setBackgroundResource(resId);
			msg.setTextColor(color);
		}
		return this;
	}

	// 短显示Toast
	public HToast Short(Context context, CharSequence message) {
		// Once addView has given the layout more than one child, a fresh plain text toast replaces
		// it and the custom layout is dropped; otherwise the same toast is reused with new text
		// and duration, or replaced by a plain text toast when its view cannot take the text.
		if (this.toast == null || (this.toastView != null && this.toastView.getChildCount() > 1)) {
			this.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			this.toastView = null;
		} else {
			try {
				this.toast.setText(message);
			} catch (RuntimeException e) {
				this.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				this.toastView = null;
			}
			this.toast.setDuration(Toast.LENGTH_SHORT);
		}
		return this;
	}

	// 长显示Toast
	public HToast Long(Context context, CharSequence message) {
		if (this.toast == null || (this.toastView != null && this.toastView.getChildCount() > 1)) {
			this.toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			this.toastView = null;
		} else {
			try {
				this.toast.setText(message);
			} catch (RuntimeException e) {
				this.toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				this.toastView = null;
			}
			this.toast.setDuration(Toast.LENGTH_LONG);
		}
		return this;
	}
	// 自定义显示Toast时间
	public HToast Indefinite(Context context, CharSequence message, int duration) {
		if (this.toast == null || (this.toastView != null && this.toastView.getChildCount() > 1)) {
			this.toast = Toast.makeText(context, message, duration);
			this.toastView = null;
		} else {
			try {
				this.toast.setText(message);
			} catch (RuntimeException e) {
				this.toast = Toast.makeText(context, message, duration);
				this.toastView = null;
			}
			this.toast.setDuration(duration);
		}
		return this;
	}

	// 显示Toast
	public HToast show() {
		this.toast.show();
		return this;
	}

	// 获取Toast
	public Toast getToast() {
		return this.toast;
	}
}
