/*
 * Holds public references to the child views of one list row, so callers can set them through
 * fields. It binds no data itself; the constructor looks up every view once, right after
 * super(itemView). Each cast must match the view class in the layout, or construction throws
 * ClassCastException, and an id not found leaves its field null.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class LouPanViewHolder extends RecyclerView.ViewHolder{
    //头条新闻
    public TextView lose_interest,title_end, title,mFlag,  yuedu;
    public ImageView mDel;
    public RelativeLayout datu_bg;
    public SimpleDraweeView product_img;
    public SimpleDraweeView mGuanzhuImg;
    //优购
    public TextView product_name, imm_buy, price_desc, price;
    public View louPan;
    public LouPanViewHolder(View itemView) {
        super(itemView);
        // There is no cast here: the generic findViewById infers ImageView from the field, but a
        // different view class in the layout still fails at run time.
        mDel = itemView.findViewById(R.id.del);
        lose_interest = (TextView) itemView.findViewById(R.id.lose_interest);
        mFlag = (TextView)itemView.findViewById(R.id.flag);
        datu_bg = (RelativeLayout) itemView.findViewById(R.id.datu_bg);
        product_img = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
        mGuanzhuImg = (SimpleDraweeView) itemView.findViewById(R.id.right_img);
        title = (TextView) itemView.findViewById(R.id.title);
        title_end = (TextView) itemView.findViewById(R.id.title_end);
        yuedu = (TextView)itemView.findViewById(R.id.yuedu);
        product_name = (TextView) itemView.findViewById(R.id.product_name);
        imm_buy = (TextView) itemView.findViewById(R.id.imm_buy);
        price_desc = (TextView) itemView.findViewById(R.id.price_desc);
        price = (TextView)itemView.findViewById(R.id.price);
        // The louPan field holds the view with id buy, kept as a plain View so any view class
        // fits.
        louPan = itemView.findViewById(R.id.buy);
    }
}
