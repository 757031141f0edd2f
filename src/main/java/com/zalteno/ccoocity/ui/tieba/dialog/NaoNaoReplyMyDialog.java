/*
 * Reply dialog that watches for a press outside its own window. On such a press it saves the
 * trimmed draft to CcooApp.NAONAO_REPLY_EDIT_INFO, if the draft is not blank, and hides the soft
 * keyboard. It then hands the event to the normal Dialog handling, which can still cancel the
 * dialog when it is set to cancel on an outside touch.
 */
package com.zalteno.ccoocity.ui.tieba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.CcooApp;

public class NaoNaoReplyMyDialog extends Dialog {
	Context context;
	EditText editText;
	
	public NaoNaoReplyMyDialog(Context context, int theme, EditText editText) {
		super(context, theme);
		this.context = context;
		this.editText = editText;
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isShowing() && shouldCloseOnTouch(this.getContext(), event)) {
			String str = editText.getText().toString().trim();
			// A blank draft does not overwrite a value saved earlier.
			if(!str.equals("")){
				CcooApp.NAONAO_REPLY_EDIT_INFO=str;
			}
			hideKeyboard(context, editText);
		}
		return super.onTouchEvent(event);
	}
	
	public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
		// Only ACTION_DOWN counts, and only once the window has a decor view.
		return event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;
	}

	private boolean isOutOfBounds(Context context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		// The touch slop widens the bounds. With a slop of 8 and a decor width of 720, x = -9 or
		// 729 counts as outside, but x = -8 does not.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Context context,EditText et) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}	
}
