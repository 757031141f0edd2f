/*
 * Holds public references to the views of one listing row: img1, title1, the geju1, mianji1, name1
 * and price1 texts, a del icon, a lose_interest label and several plain View parts. It binds no
 * data; the constructor resolves every view once after super(itemView). The casts must match the
 * layout's view classes, or construction throws ClassCastException.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class NewsYoutuViewHolder extends RecyclerView.ViewHolder {
    //优购
    public TextView title1, geju1, mianji1, name1, price1,lose_interest,name_flag;
    public LinearLayout youtu_news,head;
    public SimpleDraweeView img1;
    public RelativeLayout sub1;
    public ImageView mDel;
    /**
     * end, fengexian and videoIconView are untyped, so callers can only change generic View
     * properties such as visibility.
     */
    public View  end , fengexian, videoIconView;


    public NewsYoutuViewHolder(View itemView) {
        super(itemView);
        // The type is inferred from the field through the generic findViewById, with no explicit
        // cast.
        mDel = itemView.findViewById(R.id.del);
        //优购
        youtu_news = (LinearLayout) itemView.findViewById(R.id.youtu_news);
        head = (LinearLayout) itemView.findViewById(R.id.head);
        img1 = (SimpleDraweeView) itemView.findViewById(R.id.img1);
        end = itemView.findViewById(R.id.end);
        fengexian = itemView.findViewById(R.id.fengexian);
        title1 = (TextView) itemView.findViewById(R.id.title1);
        geju1 =(TextView) itemView.findViewById(R.id.geju1);
        mianji1 = (TextView) itemView.findViewById(R.id.mianji1);
        name1 = (TextView) itemView.findViewById(R.id.name1);
        price1 = (TextView) itemView.findViewById(R.id.price1);
        lose_interest = (TextView) itemView.findViewById(R.id.lose_interest);
        name_flag = (TextView) itemView.findViewById(R.id.name_flag);
        sub1 = (RelativeLayout) itemView.findViewById(R.id.sub1);
        videoIconView = itemView.findViewById(R.id.videoIconView);

    }
}
