/*
 * Holds public references to the views of one feed row, resolved once in the constructor. It binds
 * no data itself, so callers set text, images and visibility through the fields. Each cast in
 * initView must match the view class in the layout, or construction throws ClassCastException, and
 * an id not found leaves its field null.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class MorenViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image0, image1, image2, image3;
    public TextView title_text,imageCount, tag_text, name_text, read_text, time_text, canyu_text;
    public View info_relay, bottom_line;
    public RelativeLayout imageLay;
    public RelativeLayout name_relay;
    public ImageView mIvRed;
    public ImageView is_video;
    /**
     * This is the same object as itemView, assigned before initView runs.
     */
    public View rootView;

    /**
     * initView reads the itemView field, so it is called only after super(itemView) has set it.
     */
    public MorenViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        initView();
    }

    private void initView() {
        mIvRed = (ImageView) itemView.findViewById(R.id.iv_red);
        image0 = (SimpleDraweeView) itemView.findViewById(R.id.image0);
        info_relay = itemView.findViewById(R.id.info_relay);
        bottom_line = itemView.findViewById(R.id.bottom_line);
        imageLay = (RelativeLayout) itemView.findViewById(R.id.image_lay);
        name_relay = (RelativeLayout) itemView.findViewById(R.id.name_relay);
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
        is_video = (ImageView) itemView.findViewById(R.id.is_video);
        imageCount = (TextView) itemView.findViewById(R.id.image_count);
        title_text = (TextView) itemView.findViewById(R.id.title_text);
        tag_text = (TextView) itemView.findViewById(R.id.tag_text);
        name_text = (TextView) itemView.findViewById(R.id.name_text);
        read_text = (TextView) itemView.findViewById(R.id.read_text);
        time_text = (TextView) itemView.findViewById(R.id.time_text);
        canyu_text = (TextView) itemView.findViewById(R.id.canyu_text);
    }
}
