/*
 * Wraps a plain-text chat message. The string and Editable constructors create an outgoing SDK
 * text message and keep its text in content, while the V2TIMMessage constructor only stores the
 * received message. showMessage renders content into the TextView for the holder's side and passes
 * it through SmileyParser. It then turns the phone numbers and URLs found in the result into
 * clickable spans that dial the number or open the page. getSummary returns the local copy, while
 * getContentByRemote reads the text held by the SDK message.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.MatchString;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.LinkMovementClickMethod;
import com.zalteno.ccoocity.ui.commutil.view.MyMesLeftClickableSpan;
import com.zalteno.ccoocity.ui.commutil.view.MyMesRightClickableSpan;
import com.zalteno.ccoocity.ui.im.ChatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文本消息类，负责文本信息解析，界面呈现等。
 */
public class TextMessage extends Message {
	/**
	 * Local text used by showMessage and getSummary. It is null after the V2TIMMessage constructor
	 * until something assigns the public field.
	 */
	public String content;
	private PopupWindow longClickPopupWindow;

	


	/**
	 * content stays null here, so showMessage renders empty text and getSummary returns null until
	 * the field is set, for example from getContentByRemote.
	 */
	public TextMessage(final V2TIMMessage v2TIMMessage) {
		this.message=v2TIMMessage;
	}

	public TextMessage(String content) {
		this.message = V2TIMManager.getMessageManager().createTextMessage(content);
		this.content=content;
	}

	/**
	 * Orders the image spans by their start offset in editInput, ascending. A span not attached to
	 * editInput has start -1 and sorts first.
	 */
	private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] imgSpan) {
		List<ImageSpan> imgList = new ArrayList<>();
		for(ImageSpan span: imgSpan){
			imgList.add(span);
		}
		Collections.sort(imgList, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan lhs, ImageSpan rhs) {
				return editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs);
			}
			
		});
		return imgList;
	}

	/**
	 * Only the Editable's plain string is used, so any spans it carries are dropped from both the
	 * SDK message and content.
	 */
	public TextMessage(Editable editInput) {
		this.message=V2TIMManager.getMessageManager().createTextMessage(editInput.toString());
		this.content = editInput.toString();
	}

	@Override
	public void save() {

	}

	@Override
	public void showMessage(RecyclerView.ViewHolder holder,final Context context) {
		PacyLogUtils.i("showMessage");
		TextView tvContent;
		if(holder instanceof ChatAdapter.RightHolder){
			ChatAdapter.RightHolder rightHolder=(ChatAdapter.RightHolder) holder;
			tvContent = rightHolder.textTv;
			// The share bubble is hidden because a recycled holder may last have shown a share
			// message.
			rightHolder.shareLl.setVisibility(View.GONE);
		}else{
			ChatAdapter.LeftHolder leftHolder=(ChatAdapter.LeftHolder) holder;
			tvContent = leftHolder.textTv;
			leftHolder.shareLl.setVisibility(View.GONE);
		}
		// Records pick the side from isRight and live messages from isSelf(). The own side gets
		// white text and the other side gets color_333.
		if(isRecord){
			tvContent.setTextColor(CcooApp.getInstance().getResources().getColor(!isRight ? R.color.color_333 : R.color.white));
		}else{
			tvContent.setTextColor(CcooApp.getInstance().getResources().getColor(!isSelf() ? R.color.color_333 : R.color.white));
		}
		if(TextUtils.isEmpty(content)){
			tvContent.setText("");
		}else {
			// Phone and URL matching runs on the parsed sequence. Their start and end offsets
			// therefore index that sequence and the SpannableString built from it, not the raw
			// content.
			CharSequence charSequence = SmileyParser.getInstances().addSmileySpansBySD(this.content, false, 18);
			SpannableString spannableString = new SpannableString(charSequence);
			List<MatchString> phoneList = PublicUtils.matchChatPhone(charSequence);
			List<MatchString> urlList = PublicUtils.matchChatUrls(charSequence);

			if (phoneList != null) {
				for (MatchString entity : phoneList) {
					if (holder instanceof ChatAdapter.RightHolder) {
						spannableString.setSpan(new MyMesRightClickableSpan() {
							@Override
							public void onClick(View widget) {
								// ACTION_DIAL only opens the dialer with the number filled in; it
								// does not place the call, so no call permission is involved.
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getContent()));
								context.startActivity(intent);
							}
						}, entity.getStart(), entity.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}else{
						spannableString.setSpan(new MyMesLeftClickableSpan() {
							@Override
							public void onClick(View widget) {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getContent()));
								context.startActivity(intent);
							}
						}, entity.getStart(), entity.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}
			if (urlList != null) {
				// Each loop iteration captures its own entity, so every span opens its own match
				// and not the last one.
				for (MatchString entity : urlList) {
					if (holder instanceof ChatAdapter.RightHolder) {
						spannableString.setSpan(new MyMesRightClickableSpan() {
							@Override
							public void onClick(View widget) {
								PageTurnUtils.turnUrl(context,entity.getContent(),"");
							}
						}, entity.getStart(), entity.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}else{
						spannableString.setSpan(new MyMesLeftClickableSpan() {
							@Override
							public void onClick(View widget) {
								PageTurnUtils.turnUrl(context,entity.getContent(),"");
							}
						}, entity.getStart(), entity.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}
			tvContent.setText(spannableString);
			// Without a movement method that dispatches touches to them, the ClickableSpans set
			// above would not react to taps.
			tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
		}
		showStatus(holder);
		// The view is made visible only after text and status are set, so a recycled hidden view
		// shows the new content.
		tvContent.setVisibility(View.VISIBLE);
	}

	@Override
	public String getSummary() {
		return this.content;
	}

	public String getContentByRemote() {
		// Reads the text straight from the SDK message, which works for received messages built
		// with the V2TIMMessage constructor whose content is null.
		return message.getTextElem().getText();
	}

}
