/*
 * RecyclerView holder for a picture-feed cell that caches the image, video badge, like icon,
 * pinned label, title, time and name views, so the adapter can fill them without repeated lookups.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class BaseTuShuoPubuliuViewHolder extends RecyclerView.ViewHolder {

    public TextView ding;//置顶
    public TextView contentTextview;//标题
    public TextView timeTextview;//时间
    public TextView nameTextview;
    public SimpleDraweeView imageview;
    public View rootView;
    public ImageView zanImageview;//点赞的imageview
    public ImageView isVideoImg;//是否是视频的imageview

    public BaseTuShuoPubuliuViewHolder(View itemView){
        super(itemView);
        // rootView is the item view itself, not a child looked up by id.
        rootView = itemView;
        imageview = itemView.findViewById(R.id.imageview);
        zanImageview = itemView.findViewById(R.id.zan_imageview);//点赞的imageview
        isVideoImg = itemView.findViewById(R.id.is_video_img);//是否是视频的imageview
        ding = itemView.findViewById(R.id.ding);//置顶
        contentTextview = itemView.findViewById(R.id.content_textview);//标题
        timeTextview = itemView.findViewById(R.id.time_textview);//时间
        nameTextview = itemView.findViewById(R.id.name_textview);
    }
}
