/*
 * Wraps an arbitrary view, such as an ad, inside the koo FrameLayout of item_xq_head so it can sit
 * in a RecyclerView. Both constructors inflate the same layout without attaching it to parent,
 * which RecyclerView requires. They differ only in whether the bottom line is forced visible.
 * setData swaps in the content view.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class TouTiaoADViewHolder extends RecyclerView.ViewHolder {


    private FrameLayout mKoo;
    private View mLine;


    /**
     * 头布局自适应的ViewHolder
     *
     * @param context
     * @param parent
     */
    public TouTiaoADViewHolder(final Context context, final ViewGroup parent) {
        // The two-argument form passes false, so the bottom line is made visible.
        super(LayoutInflater.from(context).inflate(
                R.layout.item_xq_head, parent, false));
        initView(false);
    }


    /**
     * 头布局自适应的ViewHolder
     *
     * @param context
     * @param parent
     */
    public TouTiaoADViewHolder(final Context context, final ViewGroup parent, boolean isShoW8Dp) {
        // When isShoW8Dp is true, initView leaves bottom_line at whatever visibility the layout
        // declares. When it is false, the line is shown.
        super(LayoutInflater.from(context).inflate(
                R.layout.item_xq_head, parent, false));
        initView(isShoW8Dp);
    }


    /**
     * Only ever sets the line to VISIBLE. It never hides it, so a layout that shows the line keeps
     * it either way.
     */
    private void initView(boolean isNOShoWLine) {
        mKoo = (FrameLayout) itemView.findViewById(R.id.koo);
        mLine = itemView.findViewById(R.id.bottom_line);
        if (!isNOShoWLine) {
            mLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null view is ignored and the previous content stays. Otherwise all old children are
     * removed before the new view is added. Adding a view that still has another parent throws
     * IllegalStateException in Android.
     */
    public void setData(View view) {
        if (view != null) {
            mKoo.removeAllViews();
            mKoo.addView(view);
        }
    }


}
