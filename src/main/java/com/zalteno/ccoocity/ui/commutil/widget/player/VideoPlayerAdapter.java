/*
 * Adapts a vertical feed that mixes video entries and native ad entries. `getItemViewType` reads
 * each entity's `isAD` flag, and `onCreateViewHolder` inflates the matching layout.
 * `onBindViewHolder` either loads the video cover or hands the ad to `initADItemView`. That method
 * binds the ad's views and media player and keeps the action button text current through
 * `updateAdAction`. The entity list is held by reference from the caller.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    
    /**
     * These two values are the only view types that `getItemViewType` returns, and
     * `onCreateViewHolder` and `onBindViewHolder` branch on them.
     */
    private final int NORMAL_TYPE=1111;
    private final int AD=3333;
    private Activity activity;
    private List<TiebaDianzanEntity> data;

    public VideoPlayerAdapter(Activity activity,List<TiebaDianzanEntity> data) {
        this.activity=activity;
        this.data=data;
    }

    /**
     * Holds the player view, cover image and play icon of a video row. Only the cover is filled in
     * by this adapter.
     */
    public static class VideoPlayerViewHolder extends RecyclerView.ViewHolder {
        NListVideoView mNListVideoView;
        SimpleDraweeView sdv;
        ImageView playicon;
        public VideoPlayerViewHolder(View itemView) {
            super(itemView);
            mNListVideoView=itemView.findViewById(R.id.mNListVideoView);
            sdv=itemView.findViewById(com.zalteno.ccoocity.ui.R.id.sdv);
            playicon=itemView.findViewById(R.id.playicon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        TiebaDianzanEntity mTiebaDianzanEntity = data.get(position);
        if(mTiebaDianzanEntity.isAD()){
            return AD;
        }else{
            return NORMAL_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == NORMAL_TYPE){
            View mView = LayoutInflater.from(activity).inflate(R.layout.adapter_video_player, viewGroup, false);
            return new VideoPlayerViewHolder(mView);
        }else if (type==AD){
            return VH.get(viewGroup, R.layout.adapter_video_player_ad);
        }else {
            View mView = LayoutInflater.from(activity).inflate(R.layout.adapter_video_player, viewGroup, false);
            return new VideoPlayerViewHolder(mView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TiebaDianzanEntity mTiebaDianzanEntity = data.get(position);
        // The type is derived again from the entity, so the holder cast below matches what
        // `onCreateViewHolder` built.
        int itemViewType = getItemViewType(position);
        if(itemViewType==NORMAL_TYPE){
            final VideoPlayerViewHolder mVideoPlayerViewHolder= (VideoPlayerViewHolder) holder;
            ImageLoaderTools.display(mTiebaDianzanEntity.getVideoImageUrl(),mVideoPlayerViewHolder.sdv);
        }else if(itemViewType==AD){
            final VH vhAD=(VH) holder;
            NativeUnifiedADData ad = mTiebaDianzanEntity.getIAD();
            initADItemView(vhAD,ad);
        }
    }

    private void initADItemView(final VH vhVideoAD, final NativeUnifiedADData ad) {
        // Uses the ad's icon as its logo, or its main image when there is no icon.
        String logo = TextUtils.isEmpty(ad.getIconUrl()) ? ad.getImgUrl() : ad.getIconUrl();
        ImageLoad.loadRoundImage((ImageView) vhVideoAD.getView(R.id.img_logo), logo, 25);
        vhVideoAD.setText(R.id.text_title, ad.getTitle());
        vhVideoAD.setText(R.id.text_desc, ad.getDesc());
        final ImageView imgPoster = (ImageView) vhVideoAD.getView(R.id.img_poster);
        // The poster is hidden and the media view shown, so the ad appears as video.
        imgPoster.setVisibility(View.GONE);

        final MediaView mediaView = (MediaView) vhVideoAD.getView(R.id.gdt_media_view);
        mediaView.setVisibility(View.VISIBLE);

        final RelativeLayout finalAdInfoContainer = (RelativeLayout) vhVideoAD.getView(R.id.ad_info_container);
        finalAdInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
        finalAdInfoContainer.setVisibility(View.VISIBLE);

        NativeAdContainer container = (NativeAdContainer) vhVideoAD.getView(R.id.native_ad_container);
        final Button download = (Button) vhVideoAD.getView(R.id.btn_download);
        download.setVisibility(View.VISIBLE);

        // No general click views are registered, and the download button goes in as a custom view.
        // Clicks on the rest of the container are not passed to the ad.
        ArrayList<View> clickViews = new ArrayList<>();
        List<View> customViews=new ArrayList<>();
        customViews.add(download);
        ad.bindAdToView(activity, container, null /* FrameLayout.LayoutParams */, clickViews,customViews);

        ad.startVideo();
        ImageLoad.loadNormalImage(imgPoster, ad.getImgUrl());
        // A status change only refreshes the button text, so download progress and install state
        // update while the row is visible.
        ad.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
            }

            @Override
            public void onADStatusChanged() {
                updateAdAction(download, ad);
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADClicked() {
            }
        });

        ad.bindMediaView(mediaView, getVideoOption(), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
            }
            @Override
            public void onVideoLoading() {
            }
            @Override
            public void onVideoReady() {
            }
            @Override
            public void onVideoLoaded(int videoDuration) {
            }

            // Shows the title and description overlay again when playback starts.
            @Override
            public void onVideoStart() {
                finalAdInfoContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoCompleted() {
            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoError(AdError error) {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoStop() {
            }
        });

        // Sets the first button text before any status event arrives.
        updateAdAction(download, ad);
    }

    /**
     * Non-app ads and any status not listed fall back to the same browse label. For status 4 the
     * button shows the download percentage, for example "35%".
     */
    private void updateAdAction(Button button, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(ad.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    /**
     * Video plays with sound in the list and on the detail page, with a progress bar, no cover
     * image and user control off.
     */
    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(false);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(false);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty, not as an error.
        return data == null ? 0 : data.size();
    }

    /**
     * Adapter positions map straight to list indices because no header or footer rows are added.
     */
    public TiebaDianzanEntity getDataByPosition(int position){
        return data.get(position);
    }
}
