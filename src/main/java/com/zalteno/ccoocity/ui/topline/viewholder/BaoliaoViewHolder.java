/*
 * Binds one ToutiaoBaoliaoBean.ServerInfoBean into a feed row with avatar, nickname, time, title,
 * body, category, like and reply counts, location and up to three thumbnails. The constructor
 * hands the row layout to BaseViewHolder and initView then caches the child views. bindData resets
 * and refills them on every call, so a recycled row carries nothing over from its previous item.
 * Tapping the row opens the item's topic through PageTurnUtils.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.entity.ToutiaoBaoliaoBean;

/**  
 * @Description: 爆料栏目
 */

public class BaoliaoViewHolder extends BaseViewHolder<ToutiaoBaoliaoBean.ServerInfoBean> {

    SimpleDraweeView headSdv;
    TextView nickTv;
    TextView timeTv;
    TextView titleTv;
    TextView descTv;
    TextView categoryTv;
    TextView image_num_tv;
    SimpleDraweeView image1;
    ImageView is_video_img1;
    SimpleDraweeView image2;
    ImageView is_video_img2;
    SimpleDraweeView image3;
    ImageView is_video_img3;
    LinearLayout image_lay;
    LinearLayout locationLl;
    TextView addressTv;
    TextView zan_tv;
    TextView reply_tv;
    LinearLayout info_relay;
    ImageView degreeIv;
    View bottom_line;

    public BaoliaoViewHolder(Context context,ViewGroup parent) {
        super(context,parent, R.layout.toutiao_item_baoliao);

        initView();
    }

    /**
     * Runs once per holder, after the base constructor has set itemView from toutiao_item_baoliao.
     */
    private void initView() {
        headSdv = itemView.findViewById(R.id.headSdv);
        nickTv = itemView.findViewById(R.id.nickTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        titleTv = itemView.findViewById(R.id.titleTv);
        descTv = itemView.findViewById(R.id.descTv);
        categoryTv = itemView.findViewById(R.id.categoryTv);
        image1 = itemView.findViewById(R.id.image1);
        is_video_img1 = itemView.findViewById(R.id.is_video_img1) ;
        image2 = itemView.findViewById(R.id.image2);
        is_video_img2 = itemView.findViewById(R.id.is_video_img2) ;
        image3 = itemView.findViewById(R.id.image3);
        is_video_img3 = itemView.findViewById(R.id.is_video_img3) ;
        image_num_tv = itemView.findViewById(R.id.image_num_tv) ;
        image_lay = itemView.findViewById(R.id.image_lay);
        addressTv = itemView.findViewById(R.id.addressTv);
        locationLl = itemView.findViewById(R.id.locationLl);
        zan_tv= itemView.findViewById(R.id.zan_tv);
        reply_tv= itemView.findViewById(R.id.reply_tv);
        info_relay= itemView.findViewById(R.id.info_relay);
        bottom_line= itemView.findViewById(R.id.bottom_line);
        degreeIv = itemView.findViewById(R.id.degreeIv);
    }

    @Override
    public void bindData(ToutiaoBaoliaoBean.ServerInfoBean toutiaoBaoliaoInfo, int position) {
        try {
            // The thumbnail row is hidden only when there are neither pictures nor videos.
            if (TextUtils.isEmpty(toutiaoBaoliaoInfo.getImages())
                    && (toutiaoBaoliaoInfo.getVideoData() == null || toutiaoBaoliaoInfo.getVideoData().size() == 0)){
                image_lay.setVisibility(View.GONE);
            }else {
                image_lay.setVisibility(View.VISIBLE);
            }

            // All three slots, their play badges and the count label are reset before filling;
            // INVISIBLE keeps an empty slot's space, so filled slots stay in place.
            image1.setVisibility(View.INVISIBLE);
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);

            is_video_img1.setVisibility(View.GONE);
            is_video_img2.setVisibility(View.GONE);
            is_video_img3.setVisibility(View.GONE);
            image_num_tv.setVisibility(View.GONE);

            // Videos take the first slots in order, each with a play badge; at most three are
            // shown and any beyond the third are ignored.
            if (toutiaoBaoliaoInfo.getVideoData()!=null&&toutiaoBaoliaoInfo.getVideoData().size()>0){

                if (toutiaoBaoliaoInfo.getVideoData().size()>0){
                    image1.setVisibility(View.VISIBLE);
                    is_video_img1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(toutiaoBaoliaoInfo.getVideoData().get(0).getVideoPic(),image1);
                }

                if (toutiaoBaoliaoInfo.getVideoData().size()>1){
                    image2.setVisibility(View.VISIBLE);
                    is_video_img2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(toutiaoBaoliaoInfo.getVideoData().get(1).getVideoPic(),image2);
                }

                if (toutiaoBaoliaoInfo.getVideoData().size()>2){
                    image3.setVisibility(View.VISIBLE);
                    is_video_img3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(toutiaoBaoliaoInfo.getVideoData().get(2).getVideoPic(),image3);
                }

                // 视频不足三个时，用图片补齐剩余位置
                int videosize = TextUtils.isEmpty(toutiaoBaoliaoInfo.getImages()) ? 0 : toutiaoBaoliaoInfo.getVideoData().size();
                // videosize is forced to 0 when the images string is empty, so no picture fill
                // happens then. Example: 1 video with images "a|b|c" gives slots video, a, b; 2
                // videos give video, video, a; 3 or more videos leave no free slot.
                if (videosize==1){
                    String[] images = (toutiaoBaoliaoInfo.getImages() == null ? "" : toutiaoBaoliaoInfo.getImages()).split("\\|");
                    if (images.length>0){
                        image2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(images[0],image2);
                    }
                    if (images.length>1){
                        image3.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(images[1],image3);
                    }
                }else if (videosize==2){
                    String[] images = (toutiaoBaoliaoInfo.getImages() == null ? "" : toutiaoBaoliaoInfo.getImages()).split("\\|");
                    if (images.length>0){
                        image3.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(images[0],image3);
                    }
                }
            }else{
                // The images string is split on '|' and, with no videos, the first three parts
                // fill the slots in order. When images is empty too, split yields one empty part,
                // but image_lay was already hidden above.
                String[] images = (toutiaoBaoliaoInfo.getImages() == null ? "" : toutiaoBaoliaoInfo.getImages()).split("\\|");
                if (images.length>0){
                    image1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(images[0],image1);
                }

                if (images.length>1){
                    image2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(images[1],image2);
                }

                if (images.length>2){
                    image3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(images[2],image3);
                }

                // The count label shows only with four or more pictures; for example "a|b|c|d|e"
                // fills three slots and the label reads 共5张 (5 in all).
                if (images.length>3){
                    image_num_tv.setVisibility(View.VISIBLE);
                    image_num_tv.setText("共"+images.length+"张");
                }else{
                    image_num_tv.setVisibility(View.GONE);
                }
            }

            ImageLoaderTools.display(toutiaoBaoliaoInfo.getUserface(), headSdv);

            // Title and body collapse with GONE when empty, so the row keeps no blank line for
            // them.
            if (TextUtils.isEmpty(toutiaoBaoliaoInfo.getTitle())){
                titleTv.setVisibility(View.GONE);
            }else{
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(toutiaoBaoliaoInfo.getTitle());
            }
            if (TextUtils.isEmpty(toutiaoBaoliaoInfo.getTbody())){
                descTv.setVisibility(View.GONE);
            }else{
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(toutiaoBaoliaoInfo.getTbody());
            }

            categoryTv.setText(toutiaoBaoliaoInfo.getBName());
            timeTv.setText(toutiaoBaoliaoInfo.getReplyTime());
            nickTv.setText(toutiaoBaoliaoInfo.getRole());
            zan_tv.setText(""+toutiaoBaoliaoInfo.getSUP());
            reply_tv.setText(""+toutiaoBaoliaoInfo.getReply());

            // The listener is replaced on each bind, so a tap uses the current item. The page
            // string is "1,2," + TopicID + ",0"; for example TopicID 57 gives "1,2,57,0".
            itemView.setOnClickListener(v -> PageTurnUtils.turnPage("1,2,"+toutiaoBaoliaoInfo.getTopicID()+",0",context));

            // The location row shows only when MapName is non-empty.
            if (TextUtils.isEmpty(toutiaoBaoliaoInfo.getMapName())){
                locationLl.setVisibility(View.GONE);
            }else{
                locationLl.setVisibility(View.VISIBLE);
                addressTv.setText(toutiaoBaoliaoInfo.getMapName());
            }

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught and logged; any other exception from
            // binding reaches the caller.
            e.printStackTrace();
        }
    }
}
