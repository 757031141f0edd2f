/*
 * Keeps references to a row's outer frame, inner container, image, title and three tag text views,
 * found once when the holder is built from an inflated view. The adapter reads and fills these
 * public fields.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class XQItemViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView mLogo;
    public FrameLayout f_sub;
    public LinearLayout sub;
    public SimpleDraweeView mImg;
    public TextView mTitle;
    public TextView mTag1;
    public TextView mTag2;
    public TextView mTag3;

    public XQItemViewHolder(View view) {
        super(view);

        // Lookups go through the view argument, the same object super stores as itemView; an
        // absent id leaves its field null.
        f_sub = (FrameLayout) view.findViewById(R.id.f_sub);
        sub = (LinearLayout) view.findViewById(R.id.sub);
        mImg = (SimpleDraweeView) view.findViewById(R.id.img);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTag1 = (TextView) view.findViewById(R.id.tag1);
        mTag2 = (TextView) view.findViewById(R.id.tag2);
        mTag3 = (TextView) view.findViewById(R.id.tag3);
    }
}
