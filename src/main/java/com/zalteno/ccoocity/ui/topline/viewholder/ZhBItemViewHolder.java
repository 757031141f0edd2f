/*
 * Caches the views of a card row: the outer and inner containers, image, title, description, yuedu
 * count, the view under the beijing id, zhanweiV and the CardView itself. Everything is looked up
 * once from the inflated view passed in, so binding code only sets properties on these public
 * fields.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class ZhBItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout f_sub;
    public LinearLayout sub;
    public SimpleDraweeView mImg;
    public TextView mTitle;
    public TextView mDesc;
    public TextView mYueDu;
    public View mBJ;
    public View zhanweiV;
    public CardView mCardView;

    public ZhBItemViewHolder(View view) {
        super(view);

        f_sub = (LinearLayout) view.findViewById(R.id.f_sub);
        sub = (LinearLayout) view.findViewById(R.id.sub);
        mImg = (SimpleDraweeView) view.findViewById(R.id.img);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mYueDu = (TextView) view.findViewById(R.id.yuedu);
        // mBJ and zhanweiV are held as plain View, so any widget type under those ids is accepted
        // without a cast.
        mBJ = view.findViewById(R.id.beijing);
        zhanweiV = view.findViewById(R.id.zhanweiV);
        mCardView = (CardView) view.findViewById(R.id.mCardView);
    }
}
