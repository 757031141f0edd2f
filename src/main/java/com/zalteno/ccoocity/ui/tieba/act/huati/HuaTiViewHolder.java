/*
 * Caches the child views of one RecyclerView row so binding code reaches them through public
 * fields instead of calling findViewById on every bind. The constructor does every lookup once,
 * from the row view passed to it. A field stays null if the inflated layout lacks its id.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

/***
 * 话题列表项的ViewHolder
 */
public class HuaTiViewHolder extends RecyclerView.ViewHolder{

    /**
     * Fields typed as plain View, such as reply_layout, expose only View methods like visibility
     * and click listeners; a caller needing a TextView method must cast.
     */
    public TextView manager_tv,line,nickTextView,timeTextView,contentTextView,locationTextView, zanTextView, replyTextView,imagesNumTextView,level_text;
    public SimpleDraweeView headImageView;
    public LinearLayout imageLayout,locationLayout,zanLayout,shareLayout,tagLayout,main_lay;
    public ImageView zanImageView,location_img;
    public RelativeLayout image2Layout;
    /**
     * reply_name_1 and the other reply texts are looked up from itemView directly, not through
     * reply_1 or reply_2, so their ids must be unique within the whole row.
     */
    public View reply_layout,reply_view,reply_1,reply_2;
    public TextView reply_name_1,reply_content_1,reply_name_2,reply_content_2;
    /**
     * Precondition: itemView must be inflated from a layout containing these ids, or the matching
     * field is null and its first use throws NullPointerException.
     */
    public HuaTiViewHolder(View itemView) {
        super(itemView);
        // Lines without a cast rely on findViewById's generic return type, so the field's declared
        // type sets the cast, and a view of another type fails here with ClassCastException.
        main_lay=itemView.findViewById(R.id.main_lay);
        line=itemView.findViewById(R.id.line);
        manager_tv=itemView.findViewById(R.id.manager_tv);
        level_text=itemView.findViewById(R.id.level_text);
        nickTextView=(TextView)itemView.findViewById(R.id.nick_textview);
        timeTextView=(TextView)itemView.findViewById(R.id.time_textview);
        contentTextView=(TextView)itemView.findViewById(R.id.content_textview);
        locationTextView=(TextView)itemView.findViewById(R.id.location_textview);
        zanTextView=(TextView)itemView.findViewById(R.id.zan_textview);
        replyTextView=(TextView)itemView.findViewById(R.id.reply_textview);
        imagesNumTextView=(TextView)itemView.findViewById(R.id.image_num_textview);
        headImageView=(SimpleDraweeView)itemView.findViewById(R.id.head_imageview);
        imageLayout=(LinearLayout)itemView.findViewById(R.id.image_layout);
        locationLayout=(LinearLayout)itemView.findViewById(R.id.location_layout);
        image2Layout=(RelativeLayout)itemView.findViewById(R.id.image_layout2);
        zanImageView = (ImageView) itemView.findViewById(R.id.zan_imageview);
        zanLayout=(LinearLayout)itemView.findViewById(R.id.zan_layout);
        shareLayout=(LinearLayout)itemView.findViewById(R.id.share_layout);
        tagLayout=(LinearLayout)itemView.findViewById(R.id.tag_layout);
        reply_layout=itemView.findViewById(R.id.reply_layout);
        reply_view=itemView.findViewById(R.id.reply_view);
        location_img=(ImageView) itemView.findViewById(R.id.location_img);
        reply_1=itemView.findViewById(R.id.reply_1);
        reply_2=itemView.findViewById(R.id.reply_2);
        reply_name_1=itemView.findViewById(R.id.reply_name_1);
        reply_content_1=itemView.findViewById(R.id.reply_content_1);
        reply_name_2=itemView.findViewById(R.id.reply_name_2);
        reply_content_2=itemView.findViewById(R.id.reply_content_2);
    }

}
