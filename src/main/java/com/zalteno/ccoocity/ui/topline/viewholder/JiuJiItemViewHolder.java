/*
 * Holds the child views of one item card, each looked up by id once in the constructor. The holder
 * has no bind method, so the code that binds it writes the public fields directly.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class JiuJiItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout f_sub;
    public LinearLayout sub;
    public TextView mTitle;
    public TextView mDesc;
    public TextView mImmHelp;
    public TextView mPrice;
    public SimpleDraweeView mImg;
    public View zhanweiV;//占位

    public CardView mCardView;
    /**
     * Casts assume each id exists with the matching widget class. A mismatch throws
     * ClassCastException when the holder is created, and a missing id leaves the field null.
     */
    public JiuJiItemViewHolder(View view) {
        super(view);
        f_sub = (LinearLayout) view.findViewById(R.id.f_sub);
        sub = (LinearLayout) view.findViewById(R.id.sub);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mImmHelp = (TextView) view.findViewById(R.id.imm_help);
        mPrice = (TextView) view.findViewById(R.id.price);
        mImg = (SimpleDraweeView) view.findViewById(R.id.jiuji_img);
        zhanweiV=view.findViewById(R.id.zhanweiV);
        mCardView = (CardView) view.findViewById(R.id.mCardView);
    }

}
