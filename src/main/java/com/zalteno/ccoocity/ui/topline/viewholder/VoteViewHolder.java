/*
 * Caches the views of a vote row: the delete icon, the vote container, the big-image area and its
 * picture, the vote button, the voter count, the title, the vote time and the lose_interest text.
 * The row arrives inflated, and the constructor looks each child up once through the view
 * argument, which after super is the same object as itemView. Nothing is bound here, so the
 * adapter fills the public fields.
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

public class VoteViewHolder extends RecyclerView.ViewHolder {

    public ImageView mDel;

    public LinearLayout vote;                                               //投票根布局
    public RelativeLayout datu_bg;                                          //大图根布局
    public SimpleDraweeView vote_img ;                                      //投票图片
    public TextView imm_vote;                                               //立即投票
    public TextView vote_num;                                               //多少人已经投票

    public TextView title;                                                  //标题
    public TextView vote_time;                                              //投票时间

    public TextView lose_interest;

    public VoteViewHolder(View view) {
        super(view);

        // A missing id yields null, and a mismatched view type throws ClassCastException while the
        // holder is created.
        mDel = (ImageView) view.findViewById(R.id.del);

        vote = (LinearLayout) view.findViewById(R.id.vote);
        datu_bg = (RelativeLayout) view.findViewById(R.id.datu_bg);
        vote_img = (SimpleDraweeView) view.findViewById(R.id.vote_img);
        imm_vote = (TextView) view.findViewById(R.id.imm_vote);
        vote_num = (TextView) view.findViewById(R.id.vote_num);
        title = (TextView) view.findViewById(R.id.title);
        vote_time = (TextView) view.findViewById(R.id.vote_time);

        lose_interest = (TextView) view.findViewById(R.id.lose_interest);
    }
}
