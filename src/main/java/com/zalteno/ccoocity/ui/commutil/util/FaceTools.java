/*
 * Sets a TextView's text with emoticon codes turned into image spans by SmileyParser, and hides
 * the view when the message is empty.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;

/**
 * @description 表情解析
 */
public class FaceTools {
	/**
	 * 解析表情
	 * @param mesasge 包含表情字段的文本
	 * @param txtview 控件
	 */
	public static void addBiaoqing(final String mesasge, TextView txtview){
		// An empty message hides the view with GONE, so it takes no space; any other text makes
		// the view visible.
		if (mesasge.equals("")) {
			txtview.setVisibility(View.GONE);
		} else {
			txtview.setVisibility(View.VISIBLE);
			// BufferType.SPANNABLE keeps the emoticon spans in the text the view stores.
			txtview.setText(SmileyParser.getInstances()
					.addSmileySpans(mesasge, true),
					TextView.BufferType.SPANNABLE);
		}
	}
	/**
	 * Same as the two-argument form, except faceW is passed through to addSmileySpans.
	 */
	public static void addBiaoqing(final String mesasge, TextView txtview, int faceW){
		if (mesasge.equals("")) {
			txtview.setVisibility(View.GONE);
		} else {
			txtview.setVisibility(View.VISIBLE);
			txtview.setText(SmileyParser.getInstances()
					.addSmileySpans(mesasge, true, faceW),
					TextView.BufferType.SPANNABLE);
		}
	}
}
