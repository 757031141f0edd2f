/*
 * Draws a vertical column of index labels and reports which label is under the finger.
 * setLabelArray copies the labels into ALPHABET_ARRAY. onDraw divides the view height into 28
 * equal slots, centres the labels vertically, and records the slot height and top offset.
 * onTouchEvent uses those two values to map a touch y back to a label index, so touches do nothing
 * until the view has been drawn at least once with labels. While pressed, the background takes the
 * highlight colour and the listener gets each label under the finger. On release or cancel the
 * idle background comes back and the listener's cancle is called.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalteno.ccoocity.ui.R;

import java.util.ArrayList;

public class AdBookSideBar extends View {
	/**
	 * 触摸事件
	 */
	private OnTouchLetterChangeListener listener;
	/**
	 * 索引表
	 */
	public String[] ALPHABET_ARRAY;

	/**
	 * 选中
	 */
	private String selectGroup;

	/**
	 * Slot height in pixels, set as getHeight()/28 in onDraw. It stays 0 until the first draw with
	 * labels, and onTouchEvent ignores touches while it is 0.
	 */
	private int itemHeight;

	/**
	 * Empty space above the first slot, set in onDraw so the label block sits vertically centred.
	 */
	private int offset;


	/**
	 * 构造方法
	 * @param context
	 */
	public AdBookSideBar(Context context) {
		super(context);
		init();
	}
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public AdBookSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AdBookSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * 初始化界面
	 */

	private void init()
	{
		setBackgroundColor(colorbg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		// Turns screen y into y measured from the top of the label block.
		int touChindex = (int)event.getY()-offset;
		final int action = event.getAction();
		if(itemHeight > 0&&ALPHABET_ARRAY != null&&ALPHABET_ARRAY.length!=0){
			final int section = touChindex / itemHeight;
			// Clamps the slot to a valid label. Take height 560, so itemHeight is 20, with 10
			// labels, so offset is 180: y=235 gives 55/20 = 2, y=100 gives -4, clamped to 0, and
			// y=500 gives 16, clamped to 9.
			int selectIndex = section >= ALPHABET_ARRAY.length ? ALPHABET_ARRAY.length - 1 : (section < 0 ? 0 : section);
			switch(action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				setBackgroundColor(color);
				if(listener != null) {
					listener.onLetterChange(ALPHABET_ARRAY[selectIndex]);
				}
				break;
			case MotionEvent.ACTION_UP:
				setBackgroundColor(colorbg);
				if(listener != null) {
				        listener.cancle();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(colorbg);
				if(listener != null) {
					listener.cancle();
				}
				break;
			default:
				break;
			}
		}
		// Always consumes the event so MOVE and UP keep arriving for this gesture, even when no
		// labels are set.
		return true;
	}

	/**
	 * Background while a finger is down. colorbg below is the idle background, also applied in
	 * init.
	 */
	private int color=Color.parseColor("#FFFFFFFF");
	private int colorbg= Color.parseColor("#44FFFFFF");
	/**
	 * Null or empty lists are ignored, so the previous labels stay. invalidate and requestLayout
	 * make onDraw recompute itemHeight and offset for the new count.
	 */
	public void setLabelArray( ArrayList<String> mLabels){
		if (mLabels!=null){
			if (mLabels.size()>0){
				ALPHABET_ARRAY = new String[mLabels.size()];
				mLabels.toArray(ALPHABET_ARRAY);
				invalidate();
				requestLayout();
			}
		}
	}

	public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener)
	{
		this.listener = listener;
	}
	/**
	 * 绘制索引
	 */


	@Override
	protected void onDraw(Canvas canvas) {
		// Slots are always getHeight()/28 tall whatever the label count, so fewer labels leave
		// more margin around the centred block.
		if (ALPHABET_ARRAY!=null&&ALPHABET_ARRAY.length!=0){
			itemHeight  =getHeight()/28;

			offset=(getHeight() - itemHeight * ALPHABET_ARRAY.length) / 2;
			TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			tp.setColor(getResources().getColor(R.color.color_666));
			tp.setTextSize(getResources().getDimension(R.dimen.adbook_sidebar));
			tp.setTextAlign(Paint.Align.CENTER);
			tp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/syshan.otf"));//设置字体
			float widthCenter = getMeasuredWidth() / 2;
			int index = 0;
			for(String str : ALPHABET_ARRAY) {
				// Pre-incrementing index puts label i's baseline at the bottom of slot i. With
				// offset 180 and itemHeight 20, the first label is drawn at y=200.
				canvas.drawText(str, widthCenter, offset + itemHeight*(++index), tp);
			}
			super.onDraw(canvas);
		}
	}

	/**
	 * 触摸事件监听
	 */
	public interface OnTouchLetterChangeListener
	{
		void onLetterChange(String s);
		void cancle();
	}
}
