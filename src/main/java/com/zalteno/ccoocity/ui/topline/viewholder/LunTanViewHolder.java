/*
 * Binds one ServerInfoBean forum entry onto a row. The row has up to three image slots, then
 * title, description, author face, nick, time, ding count and reply, plus a click handler. The
 * constructor passes the layout id to BaseViewHolder and then resolves all child views once in
 * initView. bindData runs two separate try blocks, so an exception while filling images is printed
 * and the text fields are still set. Video posters always take the leading slots, and the
 * pipe-separated Image URLs fill whatever slots remain.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

/*
 * 论坛
 */
public class LunTanViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean> {


    /**
     * mImg1 to mImg3 are filled in order, video posters first and then parts of the Image string;
     * mHeadImg shows the user face.
     */
    SimpleDraweeView mImg1, mImg2, mImg3, mHeadImg;
    /**
     * Each isVideo mark pairs with the mImg slot of the same number and is shown only where that
     * slot holds a video poster.
     */
    ImageView isVideo1, isVideo2, isVideo3;
    TextView txtTitle, txtDesc, nameTxt, timeTxt, zanTxt, pingTxt, picNumTxt;
    View mImage_lay;

    /**
     * initView reads itemView, so it can only run after the super constructor has returned.
     */
    public LunTanViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.toutiao_item_luntan);
        initView();
    }

    /**
     * Every lookup is cast to the declared field type, so the layout must use matching view
     * classes or this throws ClassCastException.
     */
    private void initView() {
        mImg1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        mImg2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        mImg3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
        mHeadImg = (SimpleDraweeView) itemView.findViewById(R.id.head_iv);
        txtTitle = (TextView) itemView.findViewById(R.id.title_text);
        txtDesc = (TextView) itemView.findViewById(R.id.desc_tv);
        nameTxt = (TextView) itemView.findViewById(R.id.name_tv);
        timeTxt = (TextView) itemView.findViewById(R.id.time_tv);
        zanTxt = (TextView) itemView.findViewById(R.id.zan_tv);
        pingTxt = (TextView) itemView.findViewById(R.id.reply_tv);
        picNumTxt = (TextView) itemView.findViewById(R.id.image_num_tv);
        mImage_lay = itemView.findViewById(R.id.image_lay);
        isVideo1 = (ImageView) itemView.findViewById(R.id.is_video_img1);
        isVideo2 = (ImageView) itemView.findViewById(R.id.is_video_img2);
        isVideo3 = (ImageView) itemView.findViewById(R.id.is_video_img3);
    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean serverInfoBean, int position) {
        // With no video data and a null Image, split in the else branch throws after the row has
        // already been hidden; the catch prints it, and the second try still binds the text.
        try {
            // The image row is hidden only when there is neither an Image string nor video data.
            if (TextUtils.isEmpty(serverInfoBean.getImage())
                    && (serverInfoBean.getVideoData() == null || serverInfoBean.getVideoData().size() == 0)) {
                mImage_lay.setVisibility(View.GONE);
            } else {
                mImage_lay.setVisibility(View.VISIBLE);
            }
            // Resets every slot first, since this holder can be bound again with another entry.
            // The slots use INVISIBLE so they keep their space in the row, while the video marks
            // and the count label use GONE.
            mImg1.setVisibility(View.INVISIBLE);
            mImg2.setVisibility(View.INVISIBLE);
            mImg3.setVisibility(View.INVISIBLE);
            isVideo1.setVisibility(View.GONE);
            isVideo2.setVisibility(View.GONE);
            isVideo3.setVisibility(View.GONE);
            picNumTxt.setVisibility(View.GONE);
            //判断为视频时
            if (serverInfoBean.getVideoData() != null && serverInfoBean.getVideoData().size() > 0) {
                if (serverInfoBean.getVideoData().size() > 0) {
                    mImg1.setVisibility(View.VISIBLE);
                    isVideo1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(serverInfoBean.getVideoData().get(0).getVideoPic(), mImg1);
                }
                if (serverInfoBean.getVideoData().size() > 1) {
                    mImg2.setVisibility(View.VISIBLE);
                    isVideo2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(serverInfoBean.getVideoData().get(1).getVideoPic(), mImg2);
                }
                if (serverInfoBean.getVideoData().size() > 2) {
                    mImg3.setVisibility(View.VISIBLE);
                    isVideo3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(serverInfoBean.getVideoData().get(2).getVideoPic(), mImg3);
                }

                // The switch value is 0 when Image is empty, so no case matches and only posters
                // appear. Otherwise it is the video count, and three or more videos take every
                // slot, so only counts 1 and 2 add images. For example, 2 videos and Image "a|b"
                // give poster, poster, a.
                switch (TextUtils.isEmpty(serverInfoBean.getImage()) ? 0 : serverInfoBean.getVideoData().size()) {
                    case 1: {//一个视频情况，第二个显示第一张图，第三个显示第二张图
                        // split takes a regex, so the pipe is escaped, and trailing empty parts
                        // are dropped, so "a|b|" yields two URLs.
                        String[] imgs = serverInfoBean.getImage().split("\\|");
                        if (imgs.length > 0) {
                            mImg2.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(imgs[0], mImg2);
                        }
                        if (imgs.length > 1) {
                            mImg3.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(imgs[1], mImg3);
                        }
                        break;
                    }
                    // With two videos only the third slot is free, so only the first Image part is
                    // shown and the rest are ignored.
                    case 2: {
                        String[] imgs = serverInfoBean.getImage().split("\\|");
                        if (imgs.length > 0) {
                            mImg3.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(imgs[0], mImg3);
                        }
                        break;
                    }
                }
            } else {
                // With no video data, the first three parts of Image go to the three slots in
                // order.
                String[] imgs = serverInfoBean.getImage().split("\\|");
                if (imgs.length > 0) {
                    mImg1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(imgs[0], mImg1);
                }
                if (imgs.length > 1) {
                    mImg2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(imgs[1], mImg2);
                }
                if (imgs.length > 2) {
                    mImg3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(imgs[2], mImg3);
                }
                // The label appears only for more than three parts. For example, "a|b|c|d|e" shows
                // three images and 共5张. The video branch never shows this label.
                if (imgs.length > 3) {
                    picNumTxt.setVisibility(View.VISIBLE);
                    picNumTxt.setText("共" + imgs.length + "张");
                } else {
                    picNumTxt.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept apart from the image block so the face, the text fields and the click handler are
        // bound even if the image binding failed.
        try {
            ImageLoaderTools.display(serverInfoBean.getUserFace(), mHeadImg);
            // TextUtils.isEmpty also treats null as empty, so a missing title or description
            // collapses with GONE instead of leaving a blank line.
            if (TextUtils.isEmpty(serverInfoBean.getTitle())) {
                txtTitle.setVisibility(View.GONE);
            } else {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(serverInfoBean.getTitle());
            }

            if (TextUtils.isEmpty(serverInfoBean.getDescription())) {
                txtDesc.setVisibility(View.GONE);
            } else {
                txtDesc.setVisibility(View.VISIBLE);
                txtDesc.setText(serverInfoBean.getDescription());
            }

            timeTxt.setText(serverInfoBean.getLastTime());
            nameTxt.setText(serverInfoBean.getNick());
            // Concatenating with an empty string turns getDing() into a String before setText,
            // whatever type it returns.
            zanTxt.setText(serverInfoBean.getDing() + "");
            pingTxt.setText(serverInfoBean.getReply());

            // A new listener replaces any set by an earlier bind, so a click always uses this
            // entry's nav. The parameter is final so the anonymous class can capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //按nav跳转
                    PublicUtils.splitTiaoZhuanNavAndTurn(serverInfoBean.getNav(), context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
