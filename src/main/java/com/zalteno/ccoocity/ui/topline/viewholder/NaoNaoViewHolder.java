/*
 * Holds public references to the views of one post row: head image, nick, time, the guanzhu label,
 * title, the zan, reply and share layouts, and four alternative image groups for one, two, three
 * or more than three images. It binds nothing itself; callers fill the fields and choose which
 * group to show. All lookups happen once in the constructor. Each cast must match the layout's
 * view class, or construction throws ClassCastException.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.widget.GifIconView;

public class NaoNaoViewHolder extends RecyclerView.ViewHolder {
    //闹闹页面
    public TextView nick_textview, time_textview, guanzhu, title_textview, zan_textview, reply_textview, imagesNumTextView;
    public LinearLayout zan_layout, reply_layout, share_layout, naonao, image_layout;
    public SimpleDraweeView head_imageview;
    public GifIconView img_layout_1;
    /**
     * These are the cells of the two- and three-image groups. The first number after child_
     * matches the group's layout field and the second counts the cell within it.
     */
    public GifIconView child_2_1, child_2_2, child_3_1, child_3_2, child_3_3;
    /**
     * The group containers are plain View, so the layout may use any view class for them; only
     * their cells must be GifIconView.
     */
    public View img_layout_2, img_layout_3, image2Layout;
    public View img_layout_more_1, img_layout_more_2, img_layout_more_3, image_layout_more;
    /**
     * The nine GifIconView cells of the more-than-three group are named with two indexes from 1 to
     * 3. Unlike the group's img_layout_more views, they must be GifIconView in the layout.
     */
    public GifIconView child_more_1_1, child_more_1_2, child_more_1_3;
    public GifIconView child_more_2_1, child_more_2_2, child_more_2_3;
    public GifIconView child_more_3_1, child_more_3_2, child_more_3_3;

    public NaoNaoViewHolder(View itemView) {
        super(itemView);
    //闹闹页面
        zan_layout = (LinearLayout) itemView.findViewById(R.id.zan_layout);
        reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
        share_layout = (LinearLayout) itemView.findViewById(R.id.share_layout);
        naonao = (LinearLayout) itemView.findViewById(R.id.naonao);
        image_layout = (LinearLayout) itemView.findViewById(R.id.image_layout);
        head_imageview = (SimpleDraweeView) itemView.findViewById(R.id.head_imageview);
        nick_textview = (TextView) itemView.findViewById(R.id.nick_textview);
        time_textview = (TextView) itemView.findViewById(R.id.time_textview);
        guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
        title_textview = (TextView) itemView.findViewById(R.id.title_textview);
        zan_textview = (TextView) itemView.findViewById(R.id.zan_textview);
        reply_textview = (TextView) itemView.findViewById(R.id.reply_textview);
        // 一张图片的控件
        img_layout_1 = (GifIconView) itemView.findViewById(R.id.img_layout_1);
        // 两张图片的控件
        img_layout_2 = itemView.findViewById(R.id.img_layout_2);
        child_2_1 = (GifIconView) itemView.findViewById(R.id.child_2_1);
        child_2_2 = (GifIconView) itemView.findViewById(R.id.child_2_2);
        // 三张图片的控件
        img_layout_3 = itemView.findViewById(R.id.img_layout_3);
        child_3_1 = (GifIconView) itemView.findViewById(R.id.child_3_1);
        child_3_2 = (GifIconView) itemView.findViewById(R.id.child_3_2);
        child_3_3 = (GifIconView) itemView.findViewById(R.id.child_3_3);
        // image2Layout reads id image_layout2, which is a different view from image_layout looked
        // up above. It sits among the three-image lookups but is kept untyped.
        image2Layout = itemView.findViewById(R.id.image_layout2);
        // 超过三张图片的控件
        image_layout_more = itemView.findViewById(R.id.image_layout_more);
        img_layout_more_1 = itemView.findViewById(R.id.img_layout_more_1);
        img_layout_more_2 = itemView.findViewById(R.id.img_layout_more_2);
        img_layout_more_3 = itemView.findViewById(R.id.img_layout_more_3);
        child_more_1_1 = (GifIconView) itemView.findViewById(R.id.child_more_1_1);
        child_more_1_2 = (GifIconView) itemView.findViewById(R.id.child_more_1_2);
        child_more_1_3 = (GifIconView) itemView.findViewById(R.id.child_more_1_3);
        child_more_2_1 = (GifIconView) itemView.findViewById(R.id.child_more_2_1);
        child_more_2_2 = (GifIconView) itemView.findViewById(R.id.child_more_2_2);
        child_more_2_3 = (GifIconView) itemView.findViewById(R.id.child_more_2_3);
        child_more_3_1 = (GifIconView) itemView.findViewById(R.id.child_more_3_1);
        child_more_3_2 = (GifIconView) itemView.findViewById(R.id.child_more_3_2);
        child_more_3_3 = (GifIconView) itemView.findViewById(R.id.child_more_3_3);
        // 图片数量布局
        imagesNumTextView = (TextView) itemView.findViewById(R.id.image_num_textview);
    }
}
