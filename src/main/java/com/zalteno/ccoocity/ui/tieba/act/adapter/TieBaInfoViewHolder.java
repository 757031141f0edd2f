/*
 * Holds the views of one post item in a RecyclerView list. The constructor looks up each child by
 * resource id once, and the fields stay package-private so an adapter in the same package can fill
 * them on every bind without searching the view tree again. The fields fall into groups: the
 * author header, the post text and counters, up to two latest replies with their container, the
 * like/reply/share/tag rows, and several picture layouts that cover one, two, three or more
 * pictures. A holder is reused for many items, so whoever binds it must set every field it relies
 * on each time.
 */
package com.zalteno.ccoocity.ui.tieba.act.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.widget.GifIconView;

/**
 * Every field is set only by the constructor, so one holder keeps the same view references for its
 * whole life while RecyclerView recycles it across items.
 */
public class TieBaInfoViewHolder extends RecyclerView.ViewHolder {
    LinearLayout lay;//整片赛事聊
    TextView manager_tv;//标识楼主
    /**
     * Typed as a plain View, so only View methods such as visibility and clicks can be used on it
     * without a cast.
     */
    View reply_view;//最后回复的整个
    View reply_1;//最后回复一
    View reply_2;//最后回复二
    TextView reply_name_1;//最后回复一下的人的id
    TextView reply_content_1;//最后回复一下的内容
    TextView reply_name_2;//最后回复二下的人的id
    TextView reply_content_2;//最后回复二下的内容
    TextView is_top_tv;//帖子的置顶标志
    TextView nickTextView;
    TextView levelText;
    TextView timeTextView;
    TextView contentTextView;
    TextView locationTextView;
    TextView zanTextView;
    TextView replyTextView;
    TextView imagesNumTextView;
    SimpleDraweeView headImageView;
    LinearLayout imageLayout;
    View image2Layout;
    ImageView zanImageView;
    LinearLayout reply_layout;
    LinearLayout zanLayout;
    LinearLayout shareLayout;
    LinearLayout tagLayout;

    /**
     * The one-picture case is itself a GifIconView rather than a container, unlike the two-picture
     * and three-picture layouts below.
     */
    GifIconView img_layout_1;

    /**
     * Container for the two-picture case; its two cells are the fields that follow.
     */
    View img_layout_2;
    GifIconView child_2_1;
    GifIconView child_2_2;

    /**
     * Container for the three-picture case, with three GifIconView cells.
     */
    View img_layout_3;
    GifIconView child_3_1;
    GifIconView child_3_2;
    GifIconView child_3_3;

    /**
     * Outer container for the largest picture case; the three row views and nine cells below are
     * named by row and by column.
     */
    View image_layout_more;

    View img_layout_more_1;
    GifIconView child_more_1_1;
    GifIconView child_more_1_2;
    GifIconView child_more_1_3;
    View img_layout_more_2;
    GifIconView child_more_2_1;
    GifIconView child_more_2_2;
    GifIconView child_more_2_3;
    View img_layout_more_3;
    GifIconView child_more_3_1;
    GifIconView child_more_3_2;
    GifIconView child_more_3_3;
    View statusView;

    /**
     * Each findViewById result is cast to the type of its field. If the layout holds a view of
     * another type under that id, the constructor throws ClassCastException; if the id is absent,
     * the field is left null and fails only when it is later used.
     */
    public TieBaInfoViewHolder(View convertView) {
        super(convertView);
        lay = (LinearLayout) convertView.findViewById(R.id.lay);
        manager_tv = (TextView) convertView.findViewById(R.id.manager_tv);
        reply_view = convertView.findViewById(R.id.reply_view);
        reply_1 = convertView.findViewById(R.id.reply_1);
        reply_2 = convertView.findViewById(R.id.reply_2);
        reply_name_1 = (TextView) convertView.findViewById(R.id.reply_name_1);
        reply_content_1 = (TextView) convertView.findViewById(R.id.reply_content_1);
        reply_name_2 = (TextView) convertView.findViewById(R.id.reply_name_2);
        reply_content_2 = (TextView) convertView.findViewById(R.id.reply_content_2);
        is_top_tv =(TextView) convertView.findViewById(R.id.is_top_tv);
        nickTextView = (TextView) convertView.findViewById(R.id.nick_textview);
        levelText = (TextView)convertView.findViewById(R.id.level_text);
        timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
        contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
        locationTextView = (TextView) convertView.findViewById(R.id.location_textview);
        zanTextView = (TextView) convertView.findViewById(R.id.zan_textview);
        replyTextView = (TextView) convertView.findViewById(R.id.reply_textview);
        imagesNumTextView = (TextView) convertView.findViewById(R.id.image_num_textview);

        headImageView = (SimpleDraweeView) convertView.findViewById(R.id.head_imageview);
        imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
        image2Layout = convertView.findViewById(R.id.image_layout2);
        zanImageView = (ImageView) convertView.findViewById(R.id.zan_imageview);
        reply_layout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
        zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
        shareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
        tagLayout = (LinearLayout) convertView.findViewById(R.id.tag_layout);

        // Cast straight to GifIconView because the single-picture slot has no wrapping container.
        img_layout_1=(GifIconView) convertView.findViewById(R.id.img_layout_1);

        img_layout_2=convertView.findViewById(R.id.img_layout_2);
        child_2_1=(GifIconView) convertView.findViewById(R.id.child_2_1);
        child_2_2=(GifIconView) convertView.findViewById(R.id.child_2_2);

        img_layout_3=convertView.findViewById(R.id.img_layout_3);
        child_3_1=(GifIconView) convertView.findViewById(R.id.child_3_1);
        child_3_2=(GifIconView) convertView.findViewById(R.id.child_3_2);
        child_3_3=(GifIconView) convertView.findViewById(R.id.child_3_3);

        image_layout_more=convertView.findViewById(R.id.image_layout_more);

        // First of the three rows inside image_layout_more; rows two and three follow the same
        // pattern of one row view plus three cells.
        img_layout_more_1=convertView.findViewById(R.id.img_layout_more_1);
        child_more_1_1=(GifIconView) convertView.findViewById(R.id.child_more_1_1);
        child_more_1_2=(GifIconView) convertView.findViewById(R.id.child_more_1_2);
        child_more_1_3=(GifIconView) convertView.findViewById(R.id.child_more_1_3);

        img_layout_more_2=convertView.findViewById(R.id.img_layout_more_2);
        child_more_2_1=(GifIconView) convertView.findViewById(R.id.child_more_2_1);
        child_more_2_2=(GifIconView) convertView.findViewById(R.id.child_more_2_2);
        child_more_2_3=(GifIconView) convertView.findViewById(R.id.child_more_2_3);

        img_layout_more_3=convertView.findViewById(R.id.img_layout_more_3);
        child_more_3_1=(GifIconView) convertView.findViewById(R.id.child_more_3_1);
        child_more_3_2=(GifIconView) convertView.findViewById(R.id.child_more_3_2);
        child_more_3_3=(GifIconView) convertView.findViewById(R.id.child_more_3_3);

        // Looked up as a plain View, like the other containers here.
        statusView = convertView.findViewById(R.id.statusView);
    }
}
