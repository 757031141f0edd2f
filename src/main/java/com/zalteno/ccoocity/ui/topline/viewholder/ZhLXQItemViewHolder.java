/*
 * Caches a card row's outer and inner containers, image, logo, title, description, yuedu count,
 * zhanweiV view and CardView, each found once from the inflated view given to the constructor. It
 * has the fields of ZhLItemViewHolder without the entry text and container, and it binds nothing
 * itself.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class ZhLXQItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout f_sub;
    public LinearLayout sub;
    public SimpleDraweeView mImg;
    public SimpleDraweeView mLogo;
    public TextView mTitle;
    public TextView mDesc;
    public TextView mYueDu;

    public View zhanweiV;
    public CardView mCardView;

    public ZhLXQItemViewHolder(View view) {
        super(view);

        // An id missing from the layout leaves its field null rather than failing here; a view of
        // another type throws ClassCastException.
        f_sub = (LinearLayout) view.findViewById(R.id.f_sub);
        sub = (LinearLayout) view.findViewById(R.id.sub);
        mImg = (SimpleDraweeView) view.findViewById(R.id.img);
        mLogo = (SimpleDraweeView) view.findViewById(R.id.logo);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mYueDu = (TextView) view.findViewById(R.id.yuedu);

        zhanweiV = view.findViewById(R.id.zhanweiV);
        mCardView = (CardView) view.findViewById(R.id.mCardView);
    }
}
