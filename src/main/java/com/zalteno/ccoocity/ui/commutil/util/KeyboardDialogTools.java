/*
 * Wraps a bottom-anchored reply dialog. The constructor inflates the reply input layout, hands it
 * to ReplyBottomTool, and places it in a NaoNaoReplyMyDialog sized to the screen width. Text
 * submitted through ReplyBottomTool is forwarded to the Callback set with setCallback, and the
 * image URLs are dropped. Callers construct it once, then call show, dismiss and clearText on the
 * same instance.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.dialog.NaoNaoReplyMyDialog;

import java.util.List;

/**
 * 评论输入框
 */
public class KeyboardDialogTools {
	private NaoNaoReplyMyDialog naoNaoReplyMyDialog;
	
	private Context mContext;
	private ReplyBottomTool replyBottomTool;
	private LinearLayout replyView;
	
	private InputMethodManager imm;
	private EditText replyEdit;
	
	public void show(){
		naoNaoReplyMyDialog.show();
	}
	
	public void dismiss(){
		if (null != naoNaoReplyMyDialog) {
			naoNaoReplyMyDialog.dismiss();
		}
		
	}

	/**
	 * The edit field is focused and the keyboard is requested here. The window is later set to
	 * SOFT_INPUT_STATE_ALWAYS_VISIBLE so the keyboard also appears when the dialog gains focus.
	 */
	public KeyboardDialogTools(Context context){
		mContext = context;
		
		replyView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.reply_bottom_layout2, null);
		replyView.findViewById(R.id.location_layout).setVisibility(View.GONE);
		replyEdit = (EditText) replyView.findViewById(R.id.reply_bottom_edittext);
		replyEdit.setClickable(true);
		replyEdit.requestFocus();
		replyEdit.setFocusableInTouchMode(true);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, 0);
		
		replyBottomTool = new ReplyBottomTool(mContext, false);
		replyBottomTool.set(replyView);
		replyBottomTool.setTypeLou();
		replyBottomTool.setCurrent();
		replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
			
			@Override
			public void onSubmit(String result,List<String> imgUrls) {
				// Submissions made before setCallback is called are ignored.
				if (null != mCallback) {
					mCallback.sendReply(result);
				}
			}
		});
		
		naoNaoReplyMyDialog = new NaoNaoReplyMyDialog(context, R.style.naonao_reply_Theme_dialog, replyEdit);
		naoNaoReplyMyDialog.setContentView(replyView);
		
		naoNaoReplyMyDialog.setCanceledOnTouchOutside(true);
		Window window = naoNaoReplyMyDialog.getWindow();	
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window interact with the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		window.setGravity(Gravity.BOTTOM);
		// Width is set through the window attributes so the dialog spans the full
		// CcooApp.mScreenWidth rather than the dialog theme's width.
		WindowManager.LayoutParams lp = naoNaoReplyMyDialog.getWindow().getAttributes();
		lp.width = CcooApp.mScreenWidth;
		naoNaoReplyMyDialog.onWindowAttributesChanged(lp);
	}

	public void clearText(){
		replyEdit.setText("");
	}
	
	public interface Callback{
		void sendReply(String str);
	}
	
	private Callback mCallback;
	
	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}
	
	
}
