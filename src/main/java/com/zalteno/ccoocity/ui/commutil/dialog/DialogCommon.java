/*
 * General two-button prompt whose title, message and button labels come from the constructor.
 * Views are bound and filled inside the constructor, so setters work before show. An empty title
 * hides the title row and instead bolds the message with extra margins. Button taps are passed to
 * the callback along with the dialog itself, and the dialog never dismisses itself, so the
 * callback must.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * 通用
 * 
 *
 */
public class DialogCommon extends Dialog implements android.view.View.OnClickListener {

	private TextView title_tv, cancel_tv, ok_tv,line;
	/**
	 * The only constructor overwrites all four, so these defaults are never shown.
	 */
	private String title = "操作提示", content = "", cancel = "删除", ok = "确定";
	Context mContext;

	private CallBack callBack;
	public TextView content_tv;

	public DialogCommon(Context context,String title,String content,String cancelBtnWord,String okBtnWord,CallBack callBack) {
		super(context, R.style.Theme_CustomDialog2);
		mContext = context;
		this.title = title;
		this.content = content;
		this.ok = okBtnWord;
		this.cancel = cancelBtnWord;
		this.callBack = callBack;
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.dialog_common);
		title_tv = findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
		content_tv =  findViewById(R.id.content_tv);
		cancel_tv =  findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
		ok_tv =  findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);
		line =findViewById(R.id.line);

		cancel_tv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);

		// Cancel is bold by default; setRightBold moves the bold to OK.
		cancel_tv.getPaint().setFakeBoldText(true);
	}

	/**
	 * Hides the cancel button and the divider between the buttons, leaving only OK.
	 */
	public void setOneBtn() {
		findViewById(R.id.btnCenterLine).setVisibility(View.GONE);
		if (null != cancel_tv)
			cancel_tv.setVisibility(View.GONE);
	}

	private void initData() {
		// With no title the message takes its place: bold, with 25 dp above and 10 dp below,
		// converted to pixels by dip2px.
		if (TextUtils.isEmpty(title)){
			title_tv.setVisibility(View.GONE);
			content_tv.getPaint().setFakeBoldText(true);
			LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) content_tv.getLayoutParams();
			contentLp.topMargin = PublicUtils.dip2px(25);
			contentLp.bottomMargin = PublicUtils.dip2px(10);
			content_tv.setLayoutParams(contentLp);
		}else {
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(title);
			title_tv.getPaint().setFakeBoldText(true);
		}
		content_tv.setText(content);
		cancel_tv.setText(cancel);
		ok_tv.setText(ok);

	}

	/**
	 * Unlike the constructor path, an empty title here only hides the title and does not restyle
	 * the message.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (TextUtils.isEmpty(title)){
			title_tv.setVisibility(View.GONE);
		}else {
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		}
	}

	/**
	 *
	 * @param color 颜色资源id
	 * @param size sp
	 */
	public void setContentColorAndBoldSize(int color, int size){
		// The color is a resource id resolved through the resources; the size is in sp.
		if (null != content_tv){
			content_tv.getPaint().setFakeBoldText(true);
			content_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
			content_tv.setTextColor(mContext.getResources().getColor(color));
		}
	}

	public void setMsg(String content) {
		this.content = content;
		content_tv.setText(content);
	}
    public void setCancel(String cancel) {
		this.cancel = cancel;
		cancel_tv.setText(cancel);
	}

	public void setOk(String ok) {
		this.ok = ok;
		ok_tv.setText(ok);
	}

	public void setLeftBold(){
		cancel_tv.getPaint().setFakeBoldText(true);
	}
	public void setRightBold(){
        cancel_tv.getPaint().setFakeBoldText(false);
		ok_tv.getPaint().setFakeBoldText(true);
	}

	/**
	 * Blocks both the back key and outside taps, leaving the buttons as the only way out.
	 */
	public void notCancel(){
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		// Passing this lets the callback dismiss the dialog or keep it open.
		int id = view.getId();
		if (id == com.zalteno.ccoocity.ui.R.id.cancel_tv) {
			if(callBack != null){
				callBack.cancel(this);
			}
		} else if (id == com.zalteno.ccoocity.ui.R.id.ok_tv) {
			if(callBack != null){
				callBack.ok(this);
			}
		}
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	public interface CallBack{
		void ok(Dialog dialog);
		void cancel(Dialog dialog);
	}
}
