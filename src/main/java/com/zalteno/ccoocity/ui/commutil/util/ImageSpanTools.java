/*
 * Builds the SpannableString for a post title so that badge icons, or an external label, appear in
 * front of the name. The highest-priority flag picks the badge: xuanshang other than "0" wins over
 * isvote other than "0", which wins over isview equal to "1". A fire value of "1" adds the
 * tieba_hot image after the badge. The first overload draws the badge as an image span. The others
 * write the badge text into a separate TextView and prefix the name with spaces wide enough for
 * that label to overlay, measured by the getLengthStr overloads or getPaddingStringAndSet. Every
 * flag argument must be non-null, since each is compared with equals.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.VerticalImageSpan;

public class ImageSpanTools {
	
	/**
	 * Each image span covers one placeholder space, and the space after it is left as a gap.
	 * Example: name "abc", xuanshang "10", fire "1": s becomes five spaces plus "abc" (length 8).
	 * The reward icon replaces char 0, char 1 stays a gap, the hot icon replaces char 2, and chars
	 * 3 and 4 separate it from the name.
	 */
	public static SpannableString getSpannableString(Context context,String name,String xuanshang,String isvote,String isview,String fire){
        // 置顶、热帖
    	VerticalImageSpan imgSpan = new VerticalImageSpan(context, R.drawable.tieba_hot);
        // 值得一看
        VerticalImageSpan guanzhu = new VerticalImageSpan(context, R.drawable.tieba_watch);
        // 投票
        VerticalImageSpan isvot = new VerticalImageSpan(context, R.drawable.toupiao);
        // 悬赏
        VerticalImageSpan isxu = new VerticalImageSpan(context, R.drawable.wenshi1);
        SpannableString spanStr = null;
        // Flags are compared as strings: xuanshang and isvote count when they are anything other
        // than "0", while isview and fire count only when they are exactly "1".
        if(!xuanshang.equals("0")){
        	String s =  "  " + name;
        	
        	
        	if(fire.equals("1")){
        		// Three more leading spaces make room for the hot icon at index 2, after the badge
        		// at index 0 and a one-character gap.
        		s =  "   " + s;	
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(isxu, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    			spanStr.setSpan(imgSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    			
    		}else{
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(isxu, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}
        	
        	
        }else if(!isvote.equals("0")){
        	String s =  "  " + name;
	 		   
    			if(fire.equals("1")){
    				s =  "   " + s;	
        			spanStr = new SpannableString(s);
        			spanStr.setSpan(isvot, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        			spanStr.setSpan(imgSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        			
        		}else{
        			spanStr = new SpannableString(s);
        			spanStr.setSpan(isvot, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        		}
        }else if(isview.equals("1")){
        	String s =  "  " + name;
        	if(fire.equals("1")){
        		s =  "   " + s;	
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(guanzhu, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    			spanStr.setSpan(imgSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    			
    		}else{
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(guanzhu, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}
        	
        }else{
        	// Without a badge, the hot icon alone replaces the first of two spaces; with no flag
        	// set, the name is returned with no spans.
        	if(fire.equals("1")){
        		String s =  "  " + name;
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(name);
    		}
        	
        }
        
        
		return spanStr;
		
	}
	
	/**
	 * The label view is hidden first and shown again only by a badge branch, so a reused view
	 * shows no stale label when no badge applies. The padding comes from getLengthStr(Context,
	 * String), which measures the label string at a fixed size rather than the view itself.
	 */
	public static SpannableString getSpannableString1(Context context,TextView text_xuanshang,String name,String xuanshang,boolean isShowXuanShang,String isvote,String isview,String fire){
        VerticalImageSpan imgSpan = new VerticalImageSpan(context, R.drawable.tieba_hot);
        SpannableString spanStr = null;
        text_xuanshang.setVisibility(View.GONE);
        if(!xuanshang.equals("0")){
        	text_xuanshang.setVisibility(View.VISIBLE);
        	if(isShowXuanShang){
        		text_xuanshang.setText("悬赏"+xuanshang);
        	}else{
        		text_xuanshang.setText("悬赏");
        	}
        	
	        //以上代码获得的长度是在测试textview.setText后得到的。  
	        String allHaveDateStr = getLengthStr(context, text_xuanshang.getText().toString());
        	String s =  allHaveDateStr + "  " + name;
        	if(fire.equals("1")){
    			spanStr = new SpannableString(s);
    			// The hot icon replaces the first of the two spaces after the padding; for
    			// example, with 6 padding characters the span covers index 6 up to 7.
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			// Without fire no gap spaces are added, so the name starts right after the
    			// padding.
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
        }else if(!isvote.equals("0")){
       	  
        	text_xuanshang.setVisibility(View.VISIBLE);
        	text_xuanshang.setText("投票");
        	
	        // The vote label is measured with one extra trailing space, which gives it slightly
	        // more room than the other labels.
	        String allHaveDateStr = getLengthStr(context, text_xuanshang.getText().toString()+" ");
        	String s =  allHaveDateStr + "  " + name;
        	if(fire.equals("1")){
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
       }else if(isview.equals("1")){
       	  
        	text_xuanshang.setVisibility(View.VISIBLE);
        	
        		text_xuanshang.setText("值得一看");
        	
	        String allHaveDateStr = getLengthStr(context, text_xuanshang.getText().toString());
        	String s =  allHaveDateStr + "  " + name;
        	if(fire.equals("1")){
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
       }else{
        	// No label is shown in this case, so the name is prefixed only when the hot icon needs
        	// room.
        	if(fire.equals("1")){
        		String s =  "  " + name;
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(""+name);
    		}
        	
        }
        
        
		return spanStr;
		
	}
	
	/**
	 * Same flow as getSpannableString1, but the padding is measured from the label view's own
	 * paint and compound padding and filled with spaces in namText's paint. The padding therefore
	 * follows the text sizes actually set on both views. The context is used only to load the hot
	 * icon.
	 */
	public static SpannableString getSpannableString(Context context,TextView text_xuanshang,String name,String xuanshang,boolean isShowXuanShang,String isvote,String isview,String fire,TextView namText){
        VerticalImageSpan imgSpan = new VerticalImageSpan(context, R.drawable.tieba_hot);
        SpannableString spanStr = null;
        text_xuanshang.setVisibility(View.GONE);
        if(!xuanshang.equals("0")){
        	text_xuanshang.setVisibility(View.VISIBLE);
        	if(isShowXuanShang){
        		text_xuanshang.setText("悬赏"+xuanshang);
        	}else{
        		text_xuanshang.setText("悬赏");
        	}
        	
	        //以上代码获得的长度是在测试textview.setText后得到的。  
	        String allHaveDateStr = getLengthStr(text_xuanshang,namText);
        	String s =  allHaveDateStr + "  " + name;
        	if(fire.equals("1")){
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
        }else if(!isvote.equals("0")){
       	  
        	text_xuanshang.setVisibility(View.VISIBLE);
        	text_xuanshang.setText("投票");
        	
	        String allHaveDateStr = getLengthStr(text_xuanshang,namText);
        	String s =  allHaveDateStr + "  " + name;
        	if(fire.equals("1")){
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
       }else if(isview.equals("1")){
       	  
        	text_xuanshang.setVisibility(View.VISIBLE);
        	
        		text_xuanshang.setText("值得一看");
        	
	        String allHaveDateStr = getLengthStr(text_xuanshang,namText);
        	String s =  allHaveDateStr + "  " + name;
        	if(fire.equals("1")){
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
       }else{
        	if(fire.equals("1")){
        		String s =  "  " + name;
    			spanStr = new SpannableString(s);
    			spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(""+name);
    		}
        	
        }
        
        
		return spanStr;
		
	}
	
	/**
	 * The padding here is taken from the measured width of ll_view rather than from the label, and
	 * only when isLeft is true. Otherwise allHaveDateStr stays empty and the name gets no prefix.
	 * getPaddingStringAndSet also shifts namText's top margin.
	 */
	public static SpannableString getSpannableString(Context context,LinearLayout ll_view,boolean isLeft,TextView text_xuanshang,String name,String xuanshang,boolean isShowXuanShang,String isvote,String isview,String fire,TextView namText){
        VerticalImageSpan imgSpan = new VerticalImageSpan(context, R.drawable.tieba_hot);
        SpannableString spanStr = null;
        text_xuanshang.setVisibility(View.GONE);
        if(!xuanshang.equals("0")){
        	text_xuanshang.setVisibility(View.VISIBLE);
        	if(isShowXuanShang){
        		text_xuanshang.setText("悬赏"+xuanshang);
        	}else{
        		text_xuanshang.setText("悬赏");
        	}
        	String allHaveDateStr = "";
        	if(isLeft){
        		allHaveDateStr = getPaddingStringAndSet(ll_view, namText);
        	}
        	
        	if(fire.equals("1")){
    			spanStr = new SpannableString(allHaveDateStr + "  " + name);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
        }else if(!isvote.equals("0")){
       	  
        	text_xuanshang.setVisibility(View.VISIBLE);
        	text_xuanshang.setText("投票");
        	String allHaveDateStr = "";
        	if(isLeft){
        		allHaveDateStr = getPaddingStringAndSet(ll_view, namText);
        	}
        	
        	if(fire.equals("1")){
    			spanStr = new SpannableString(allHaveDateStr + "  " + name);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
       }else if(isview.equals("1")){
       	  
        	text_xuanshang.setVisibility(View.VISIBLE);
        	
        		text_xuanshang.setText("值得一看");
        		String allHaveDateStr = "";
            	if(isLeft){
            		allHaveDateStr = getPaddingStringAndSet(ll_view, namText);
            	}
            	if(fire.equals("1")){
        			spanStr = new SpannableString(allHaveDateStr + "  " + name);
        			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        		}else{
        			spanStr = new SpannableString(allHaveDateStr+name);
        		}
       }else{
    	   	// Unlike the other overloads, this no-badge case still pads when isLeft is true, even
    	   	// though text_xuanshang stays hidden.
    	   	String allHaveDateStr = "";
        	if(isLeft){
        		allHaveDateStr = getPaddingStringAndSet(ll_view, namText);
        	}
        	if(fire.equals("1")){
    			spanStr = new SpannableString(allHaveDateStr + "  " + name);
    			spanStr.setSpan(imgSpan, allHaveDateStr.length(), allHaveDateStr.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		}else{
    			spanStr = new SpannableString(allHaveDateStr+name);
    		}
        	
        }
        
        
		return spanStr;
		
	}
	
	/**
	 * Returns the shortest run of spaces, measured in title's paint, that is at least as wide as
	 * txt's text plus name's text and compound padding plus 6 pixels.
	 */
	public static String getLengthStr(TextView txt,TextView name,TextView title){
		float txt_width = txt.getPaint().measureText(txt.getText().toString());
		//名字部分的宽度  
		float name_width = name.getPaint().measureText(name.getText().toString()) + name.getCompoundPaddingLeft() + name.getCompoundPaddingRight();   	  

		String allHaveDateStr = "";
		
        for (;title.getPaint().measureText(allHaveDateStr) < name_width + txt_width + 6;) {  
        	allHaveDateStr += " ";
    	} 
        
        return allHaveDateStr;
	}
	
	/**
	 * Measures view with measure(0, 0), which is two UNSPECIFIED specs of size 0, so
	 * getMeasuredWidth is the width its content asks for. It then pads title_tv's text to that
	 * width plus 8 pixels. As a side effect it sets title_tv's top margin to -5 pixels, and the
	 * cast requires FrameLayout.LayoutParams. Any exception, including a failed cast, is printed
	 * and yields an empty string with the margin unchanged.
	 */
	public static String getPaddingStringAndSet(LinearLayout view,TextView title_tv){
		try{
			view.measure(0, 0); // 注意该方法的使用：measure执行完毕才能得到控件的宽高
		    int width = view.getMeasuredWidth(); // 控件宽度
		    int xpadding = width;
		    view.getMeasuredHeight();
	        title_tv.measure(0, 0);
	        title_tv.getMeasuredHeight();
	        
	        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)title_tv.getLayoutParams();
	        layoutParams.setMargins(0, -5, 0, 0);
	        title_tv.setLayoutParams(layoutParams);
	        
	        String allHaveDateStr = "";
			
	        for (;title_tv.getPaint().measureText(allHaveDateStr) < xpadding + 8;) {  
	        	allHaveDateStr += " ";
	    	} 
	        
	        return allHaveDateStr;
		}catch(Exception e){
			e.printStackTrace();
		}
        
        
        return "";
	}
	
	/**
	 * Like the three-argument version, but only the label's text width and compound padding plus 6
	 * pixels are covered, with spaces measured in name's paint.
	 */
	public static String getLengthStr(TextView txt,TextView name){
		float txt_width = txt.getPaint().measureText(txt.getText().toString()) + txt.getCompoundPaddingLeft() + txt.getCompoundPaddingRight();   
		
		String allHaveDateStr = "";
		
        for (;name.getPaint().measureText(allHaveDateStr) < 6 + txt_width;) {  
        	allHaveDateStr += " ";
    	} 
        
        return allHaveDateStr;
	}
	
	/**
	 * The label text is measured at the PublicUtils.dip2px value for 12 and the spaces at the
	 * value for 16. For example, a label measuring 30 px needs only enough of the larger spaces to
	 * reach 30 px. Two more spaces are appended after the loop.
	 */
	public static String getLengthStr(Context context,String text){
		 TextPaint textPaint = new TextPaint();

		    textPaint.setTextSize(PublicUtils.dip2px(context, 12));
		    float width=textPaint.measureText(text);
		    textPaint.setTextSize(PublicUtils.dip2px(context, 16));
		    String allHaveDateStr = "";
		    for (;textPaint.measureText(allHaveDateStr) < width;) {  
	        	allHaveDateStr += " ";
	    	} 
		    return allHaveDateStr+"  ";
	}
	
}
