/*
 * Holds an ad container and a bottom line taken from a row view; setData swaps in one ad view, and
 * the line stays hidden.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import android.view.View;
import android.widget.FrameLayout;

import com.zalteno.ccoocity.ui.R;

public class BbsAdViewHolder{
    private FrameLayout mKoo;
    private View mLine;

    public BbsAdViewHolder(View view){
        mKoo = (FrameLayout) view.findViewById(R.id.koo);
        mLine = view.findViewById(R.id.bottom_line);
        mLine.setVisibility(View.GONE);
    }

    public void setData(View adView){
        // A null ad view leaves whatever the container showed before.
        if (adView != null){
            mKoo.removeAllViews();
            mKoo.addView(adView);
        }
    }


}
