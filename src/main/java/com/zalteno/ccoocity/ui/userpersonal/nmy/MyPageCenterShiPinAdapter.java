/*
 * Shows a user's video posts as cards in a RecyclerView. Each card shows the first cover picture,
 * title, time and play count of one ArticleVideoInfo, and tapping it opens video playback. The
 * cover height comes from the loaded bitmap's width and the optional "width,height" string of the
 * first video entry, capped at twice a 120dp default. The list, user info and user ID come from
 * the constructor, and the list is held by reference, so the owner adds items to it and then calls
 * notifyDataSetChanged. The item type depends only on whether that list is empty.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.tieba.model.TiebaVideoDianzaObject;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import com.zalteno.ccoocity.ui.userpersonal.article.ArticleVideoInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageUserInfo;

import java.util.List;

public class MyPageCenterShiPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ArticleVideoInfo> mData;
    private MyPageUserInfo myPageUserInfo;
    private int userID;
    /**
     * View type for the empty-state layout, picked in getItemViewType when mData has no items.
     */
    private final int EMPTY = 1111;
    private final int HOME_ITEM = 1;//正常item布局

    /**
     * context is used later for pixel conversion and for starting playback; myPageUserInfo and
     * userID are passed through to the playback list conversion on click.
     */
    public MyPageCenterShiPinAdapter(Context context, List<ArticleVideoInfo> List, MyPageUserInfo myPageUserInfo, int userID) {
        mContext = context;
        mData = List;
        this.myPageUserInfo = myPageUserInfo;
        this.userID = userID;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            return VH.get(parent, R.layout.mypagemain_empty_item);
        }
        return VH.get(parent, R.layout.mypagemain_article_video_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HOME_ITEM:
                final VH mHolder = (VH) holder;
                final ArticleVideoInfo articleVideoInfo = mData.get(position);
                final SimpleDraweeView headerImg = (SimpleDraweeView) mHolder.getView(R.id.videoImage);
                TextView titleView = (TextView) mHolder.getView(R.id.videoTitle);
                TextView timeView = (TextView) mHolder.getView(R.id.videoTime);
                TextView numberView = (TextView) mHolder.getView(R.id.videoNumber);
                String videoImageUrl = "";
                // These layout params are changed in place both here and in the Glide callback
                // below, so the width always fills the column before any height is set.
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerImg.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                String videoWH = "";
                if (articleVideoInfo.getVideoData() != null && articleVideoInfo.getVideoData().size() > 0) {
                    // VideoPic may hold several URLs separated by '|', and only the first is used
                    // as the cover; for example "a.jpg|b.jpg" gives "a.jpg".
                    videoImageUrl = articleVideoInfo.getVideoData().get(0).getVideoPic().split("\\|")[0];
                    videoWH = articleVideoInfo.getVideoData().get(0).getVideoWH();
                    numberView.setText(articleVideoInfo.getVideoData().get(0).getHit() + "播放");
                } else {
                    numberView.setText("0播放");
                }

                // A recycled holder may still have a pending Glide target from an earlier item.
                // Clearing it keeps that older callback from resizing this view with another
                // item's bitmap.
                Object oldTarget = headerImg.getTag(R.id.videoImage);
                if (oldTarget instanceof SimpleTarget) {
                    Glide.with(headerImg.getContext()).clear((SimpleTarget<?>) oldTarget);
                }
                if (TextUtils.isEmpty(videoImageUrl)) {
                    // With no cover URL, a fixed 120dp height keeps the card from collapsing.
                    lp.height = PublicUtils.dip2px(120.0F);
                    headerImg.setLayoutParams(lp);
                } else {
                    final int defaultHeight = PublicUtils.dip2px(mContext, 120.0F);

                    final String finalVideoWH = videoWH;
                    // The target stored under the view's tag is what the next bind clears.
                    // skipMemoryCache makes each bind decode again, and the bitmap is read only
                    // for its width.
                    headerImg.setTag(R.id.videoImage, Glide.with(headerImg.getContext()).asBitmap().load(videoImageUrl).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            resource.getHeight();
                            int width = resource.getWidth();
                            // Without a size string, the height is the bitmap width capped at
                            // twice defaultHeight. With defaultHeight 360px, a 500px-wide bitmap
                            // gives 500 and a 900px-wide one gives 720.
                            if (TextUtils.isEmpty(finalVideoWH)) {
                                if (width > defaultHeight * 2) {
                                    lp.height = defaultHeight * 2;
                                } else {
                                    lp.height = width;
                                }
                                headerImg.setLayoutParams(lp);
                            } else {
                                try {
                                    String[] arr = finalVideoWH.split(",");
                                    if (arr != null && arr.length > 1) {
                                        int videoWidth = Integer.parseInt(arr[0]);
                                        int videoHeight = Integer.parseInt(arr[1]);
                                        if (videoWidth > 0 && videoHeight > 0) {
                                            // The height keeps the video's aspect ratio using
                                            // integer division and is then capped. With
                                            // defaultHeight 360px and "1280,720", width 540 gives
                                            // 540*720/1280 = 303, while width 1600 gives 900,
                                            // which is capped to 720.
                                            lp.height = width * videoHeight / videoWidth > defaultHeight * 2 ? defaultHeight * 2 : width * videoHeight / videoWidth;
                                        } else {
                                            if (width > defaultHeight * 2) {
                                                lp.height = defaultHeight * 2;
                                            } else {
                                                lp.height = width;
                                            }
                                        }
                                        headerImg.setLayoutParams(lp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A non-numeric part of the size string lands here and falls
                                    // back to the same width-based height.
                                    if (width > defaultHeight * 2) {
                                        lp.height = defaultHeight * 2;
                                    } else {
                                        lp.height = width;
                                    }
                                    headerImg.setLayoutParams(lp);
                                }

                            }
                        }
                    }));
                    // The visible image is set through ImageLoaderTools; the Glide request above
                    // only drives the height.
                    ImageLoaderTools.display(videoImageUrl, headerImg);
                }
                titleView.setText(articleVideoInfo.getTitle());
                timeView.setText(articleVideoInfo.getLastTime());
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Playback needs the video data. The list built from this item is handed
                        // to VideoPlayJumpTool before jump, and the item ID must parse as an int
                        // or parseInt throws.
                        if (articleVideoInfo.getVideoData() != null) {
                            VideoPlayJumpTool.setAdapterData(TiebaVideoDianzaObject.convertZnzVideoListEntity(articleVideoInfo, myPageUserInfo, userID));
                            VideoPlayJumpTool.jump(mContext, Integer.parseInt(articleVideoInfo.getId()));
                        } else {
                            ToastUtils.show("视频信息不存在");
                        }
                    }
                });
                break;
            case EMPTY:
                final VH mHolderEmpty = (VH) holder;
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position.
        if (mData.size() == 0) {
            return EMPTY;
        } else {
            return HOME_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
