/*
 * Shows one full-screen page that displays either a zoomable photo or an auto-playing video,
 * chosen by the boolean "type" argument that one of the two factories stores. Arguments are read
 * in onCreateView, and the views are wired up and then handed to lazyLoad once isPrepared is set.
 * Media is shown at most once, guarded by isAlreadyLoad, and only after the inherited
 * isCanLoadData check allows it. Taps on the photo or video call back into the hosting
 * TiebaDianzanActivity. Pause and resume stop and restart a video that has already started.
 */
package com.zalteno.ccoocity.ui.tieba.act.dianzan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview.AppPhotoDraweeView;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer.VideoPreProgressView;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;

import me.relex.photodraweeview.OnPhotoTapListener;

public class TiebaDianzanFragment extends LazyFragment{

    private VideoPreProgressView mLoadingView;
    private AppPhotoDraweeView simple_drawee_view;
    private VideoShowView video_show_view;
    private boolean isImageType;
    private TiebaDianzanActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Set on the first lazyLoad that gets past the checks, so later calls never rebuild the photo
     * or restart the video.
     */
    private boolean isAlreadyLoad = false;
    private String imageUrl,videoUrl,videoImageUrl, videoSize;
    private View error_view;
    /**
     * Becomes true only in the video branch of initUIByImageWidthAndHeight; onResume restarts
     * playback only when it is set.
     */
    private boolean isAlreadyPlayed = false;

    /**
     * Builds an image page: "type" is true and the video keys are left unset, so receiveBundle
     * reads them as empty strings.
     */
    public static TiebaDianzanFragment getImageInstance(String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putBoolean("type", true);

        TiebaDianzanFragment fragment = new TiebaDianzanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Despite the name, this overload builds a video page: "type" is false and "imageUrl" is left
     * unset.
     */
    public static TiebaDianzanFragment getImageInstance(String videoUrl,String videoImageUrl, String videoSize) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("videoImageUrl", videoImageUrl);
        bundle.putString("videoSize", videoSize);
        bundle.putBoolean("type", false);
        TiebaDianzanFragment fragment = new TiebaDianzanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void receiveBundle() {
        Bundle arguments = getArguments();
        // Any key that is missing falls back to image mode or to "", so the emptiness test in
        // lazyLoad sees "" rather than null.
        isImageType = arguments.getBoolean("type", true);
        imageUrl = arguments.getString("imageUrl", "");
        videoUrl = arguments.getString("videoUrl", "");
        videoImageUrl = arguments.getString("videoImageUrl", "");
        videoSize = arguments.getString("videoSize", "");
        if (isImageType) {
            imageUrl =  PublicUtils.changeImageSTOM(imageUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TiebaDianzanActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (TiebaDianzanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        receiveBundle();
        mInflater = LayoutInflater.from(mActivity);
        View rootView = mInflater.inflate(R.layout.fm_tieba_dianzan, container, false);
        initUI(rootView);
        // isPrepared has to be set after initUI, because lazyLoad touches the views that initUI
        // has just looked up.
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initUI(View view) {
        video_show_view = (VideoShowView) view.findViewById(R.id.video_show_view);
        simple_drawee_view = (AppPhotoDraweeView) view.findViewById(R.id.simple_drawee_view);
        error_view = view.findViewById(R.id.error_view);
        mLoadingView = (VideoPreProgressView) view.findViewById(R.id.mLoadingView);
        video_show_view.setPlayIvSize(50);
        // Keeps the loading indicator in step with the player: it is shown while buffering and
        // hidden once playing starts or an error occurs.
        video_show_view.setOnShowListener(new VideoShowView.OnShowListener() {
            @Override
            public void onPlaying() {
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFirstShowFrame() {

            }

            @Override
            public void onBuffering() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayError() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
        // Starts hidden; only the video branch of initUIByImageWidthAndHeight makes it visible.
        video_show_view.setVisibility(View.GONE);
        simple_drawee_view.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // mActivity is null after onDetach, so a late tap does nothing.
                if (mActivity != null) {
                    mActivity.setTopAndBottomVisibility();
                }
            }
        });
    }

    private void initUiByData() {
        initScreenType(isImageType ? imageUrl : videoImageUrl);
    }

    private void initScreenType(String url) {
        initUIByImageWidthAndHeight();
    }

    private void initUIByImageWidthAndHeight() {
        if (isImageType) {
            simple_drawee_view.setVisibility(View.VISIBLE);
            simple_drawee_view.setPhotoUri(Uri.parse(imageUrl));
        } else {
            // Assumes the player sits in a RelativeLayout. It is stretched to fill its parent
            // before the full-screen, sound, thumbnail and URL settings are applied.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_show_view.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            video_show_view.setLayoutParams(layoutParams);
            video_show_view.setFullScreen(true);
            video_show_view.setOpenSound(true);
            video_show_view.setThumbImage(videoImageUrl);
            video_show_view.setVideoUrl(videoUrl);
            video_show_view.setCallBackListener(new VideoShowView.ClickBack() {
                @Override
                public void click() {
                    mActivity.setTopAndBottomVisibility();
                }
            });
            // Set before startPlay so that a later onResume knows a video was started and should
            // resume.
            isAlreadyPlayed = true;
            video_show_view.setVideoSize(videoSize);
            video_show_view.startPlay();
            video_show_view.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before onCreateView has looked up the views.
        if (!isImageType && video_show_view != null) {
            video_show_view.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A video page that never reached lazyLoad's initialisation is not started here.
        if (!isImageType && isAlreadyPlayed) {
            video_show_view.setVisibility(View.VISIBLE);
            video_show_view.startPlay();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets the photo tap listener's null check skip calls after the
        // fragment is detached.
        this.mActivity = null;
    }

    private void showErrorView() {
        CustomToast.showToast(mActivity,"加载失败~");
        // The error background matches the page kind: the image drawable for photos and the video
        // drawable for videos.
        if (isImageType) {
            error_view.setBackgroundResource(R.drawable.image_load_error);
        } else {
            error_view.setBackgroundResource(R.drawable.video_load_error);
        }
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void lazyLoad() {
        if (!isCanLoadData()) {
            return;
        }
        // Fails only when there is no image URL and the video URL or its thumbnail is missing. For
        // example, imageUrl "", videoUrl "v" and videoImageUrl "" gives true, so the error view is
        // shown. imageUrl "x" always passes.
        boolean error = TextUtils.isEmpty(imageUrl)
                && (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(videoImageUrl));
        if (error) {
            showErrorView();
            return;
        }
        if (!isAlreadyLoad) {
            isAlreadyLoad = true;
            initUiByData();
        }
    }

}
