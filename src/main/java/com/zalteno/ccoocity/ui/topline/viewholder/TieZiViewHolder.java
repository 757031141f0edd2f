/*
 * Caches every view of a forum post row: the author header, the post text and counters, a reply
 * preview with two slots, and several image arrangements. The arrangements are a single image, a
 * two-image row, a three-image row and a grid of up to three rows of three. The constructor only
 * resolves views; choosing which arrangement to show and loading images is left to whoever binds
 * the row.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.widget.GifIconView;

public class TieZiViewHolder extends RecyclerView.ViewHolder {

    /**
     * Text views for the author name, level, time, body, location, like and reply counts, image
     * count, pinned label and manager label, filled by the binder.
     */
    public TextView nickTextView, timeTextView, contentTextView, replyTextView, zanTextView,
            imagesNumTextView, locationTextView, is_top_tv, levelText, manager_tv;
    /**
     * A Fresco SimpleDraweeView, so the avatar is loaded by URI through Fresco.
     */
    public SimpleDraweeView headImageView;

    /**
     * The single-image case uses one GifIconView directly rather than a container.
     */
    public GifIconView img_layout_1;
    //仅两张图时使用
    public View img_layout_2;
    public GifIconView child_2_1;
    public GifIconView child_2_2;

    //仅三张图时使用
    public View img_layout_3;
    public GifIconView child_3_1;
    public GifIconView child_3_2;
    public GifIconView child_3_3;

    /**
     * image_layout_more is the grid container. img_layout_more_1 to _3 are its rows, and
     * child_more_r_c is cell c of row r.
     */
    public View image_layout_more, img_layout_more_1, img_layout_more_2, img_layout_more_3;
    public GifIconView child_more_1_1, child_more_1_2, child_more_1_3;
    public GifIconView child_more_2_1, child_more_2_2, child_more_2_3;
    public GifIconView child_more_3_1, child_more_3_2, child_more_3_3;

    public ImageView zanImageView;

    public LinearLayout lay, imageLayout, reply_layout, zanLayout, shareLayout, tagLayout;
    public View image2Layout;

    /**
     * reply_view wraps the preview, and reply_1 and reply_2 are its two slots. Each slot has a
     * name and a content text below.
     */
    public View reply_view, reply_1, reply_2;
    public TextView reply_name_1, reply_content_1, reply_name_2, reply_content_2;

    /**
     * Every id must exist in convertView's layout, or the matching field is null.
     */
    public TieZiViewHolder(final View convertView) {
        super(convertView);
        lay = convertView.findViewById(R.id.lay);
        manager_tv = convertView.findViewById(R.id.manager_tv);
        reply_view = convertView.findViewById(R.id.reply_view);//View
        reply_1 = convertView.findViewById(R.id.reply_1);//View
        reply_2 = convertView.findViewById(R.id.reply_2);//View
        reply_name_1 = convertView.findViewById(R.id.reply_name_1);
        reply_content_1 = convertView.findViewById(R.id.reply_content_1);
        reply_name_2 = convertView.findViewById(R.id.reply_name_2);
        reply_content_2 = convertView.findViewById(R.id.reply_content_2);

        is_top_tv = convertView.findViewById(R.id.is_top_tv);

        nickTextView = convertView.findViewById(R.id.nick_textview);
        levelText = convertView.findViewById(R.id.level_text);
        timeTextView = convertView.findViewById(R.id.time_textview);
        contentTextView = convertView.findViewById(R.id.content_textview);
        locationTextView = convertView.findViewById(R.id.location_textview);
        zanTextView = convertView.findViewById(R.id.zan_textview);
        replyTextView = convertView.findViewById(R.id.reply_textview);
        imagesNumTextView = convertView.findViewById(R.id.image_num_textview);

        headImageView = convertView.findViewById(R.id.head_imageview);
        imageLayout = convertView.findViewById(R.id.image_layout);

        image2Layout = convertView.findViewById(R.id.image_layout2);
        zanImageView = convertView.findViewById(R.id.zan_imageview);
        reply_layout = convertView.findViewById(R.id.reply_layout);
        zanLayout = convertView.findViewById(R.id.zan_layout);
        shareLayout = convertView.findViewById(R.id.share_layout);
        tagLayout = convertView.findViewById(R.id.tag_layout);

        // Looked up as a GifIconView, while the two- and three-image entries are plain View
        // containers with GifIconView children.
        img_layout_1 = convertView.findViewById(R.id.img_layout_1);


        img_layout_2 = convertView.findViewById(R.id.img_layout_2);
        child_2_1 = convertView.findViewById(R.id.child_2_1);
        child_2_2 = convertView.findViewById(R.id.child_2_2);


        img_layout_3 = convertView.findViewById(R.id.img_layout_3);
        child_3_1 = convertView.findViewById(R.id.child_3_1);
        child_3_2 = convertView.findViewById(R.id.child_3_2);
        child_3_3 = convertView.findViewById(R.id.child_3_3);

        // The grid container and its three rows are typed as View, so only visibility and layout
        // can be changed on them without a cast.
        image_layout_more = convertView.findViewById(R.id.image_layout_more);
        img_layout_more_1 = convertView.findViewById(R.id.img_layout_more_1);
        img_layout_more_2 = convertView.findViewById(R.id.img_layout_more_2);
        img_layout_more_3 = convertView.findViewById(R.id.img_layout_more_3);

        child_more_1_1 = convertView.findViewById(R.id.child_more_1_1);
        child_more_1_2 = convertView.findViewById(R.id.child_more_1_2);
        child_more_1_3 = convertView.findViewById(R.id.child_more_1_3);

        child_more_2_1 = convertView.findViewById(R.id.child_more_2_1);
        child_more_2_2 = convertView.findViewById(R.id.child_more_2_2);
        child_more_2_3 = convertView.findViewById(R.id.child_more_2_3);

        child_more_3_1 = convertView.findViewById(R.id.child_more_3_1);
        child_more_3_2 = convertView.findViewById(R.id.child_more_3_2);
        child_more_3_3 = convertView.findViewById(R.id.child_more_3_3);

    }
}
