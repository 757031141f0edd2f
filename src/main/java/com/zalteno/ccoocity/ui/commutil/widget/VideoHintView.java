/*
 * Shows a video preview: a thumbnail, a play icon and an optional play-count label over a black
 * background. Every constructor inflates the layout through init; the five-argument one also loads
 * the thumbnail and applies a count through receiveParams. The label appears only when
 * isShowWatchNum has been set true and the count is positive, so callers set the flag first and
 * then call setWatchNum.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class VideoHintView extends RelativeLayout {


    private View rootView;


    private SimpleDraweeView thumb_iv;
    private ImageView play_iv;
    private TextView watch_num_tv;

    /**
     * Defaults to false, and field initializers run before the constructor body, so the
     * five-argument constructor always leaves the count label hidden.
     */
    private boolean isShowWatchNum = false;

    public VideoHintView(Context context) {
        super(context);
        init(context);
    }

    public VideoHintView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoHintView(Context context, String videoUrlPathNolocal,
                         String videoImageUrl,
                         String timeTxt,
                         int videocount,
                         final String tId) {
        super(context);
        receiveParams(context,videoUrlPathNolocal,videoImageUrl, timeTxt, videocount, tId);
    }

    public void setThumbImage(String imageUrl){
        ImageLoaderTools.display(imageUrl,thumb_iv);
    }

    private void receiveParams(Context context, String videoUrlPathNolocal,
                               String videoImageUrl,
                               String timeTxt,
                               int videocount,
                               final String tId) {

        this.init(context);


        ImageLoaderTools.display(videoImageUrl,thumb_iv);


        // Hidden for a zero or negative count as well as when the flag is off; a shown count goes
        // through PublicUtils.dealNumber behind the play-count label.
        if (videocount > 0) {
            if (!isShowWatchNum) {
                watch_num_tv.setVisibility(GONE);
                return;
            }
            watch_num_tv.setText(String.valueOf("播放次数：" + PublicUtils.dealNumber(videocount + "")));
            watch_num_tv.setVisibility(VISIBLE);
        } else {
            watch_num_tv.setVisibility(GONE);
        }



    }

    public void isShowWatchNum(boolean isShowWatchNum){
        this.isShowWatchNum = isShowWatchNum;

        // Hides the label whatever value is passed; a later setWatchNum call is what shows it.
        if(watch_num_tv!=null){
            watch_num_tv.setVisibility(GONE);
        }
    }


    private void init(Context context){
        // Inflated without a parent and then added, so the layout root's XML params are replaced
        // by RelativeLayout's default wrap-content params.
        View view = LayoutInflater.from(context).inflate(R.layout.video_hint_view,null);
        initUI(view);
        this.addView(view);


        this.setBackgroundColor(getResources().getColor(android.R.color.black));
    }

    private void initUI(View rootView){
        this.rootView = rootView;

        thumb_iv = (SimpleDraweeView) rootView.findViewById(R.id.thumb_iv);
        play_iv = (ImageView) rootView.findViewById(R.id.play_iv);
        watch_num_tv = (TextView) rootView.findViewById(R.id.watch_num_tv);
    }

    public void setWatchNum(int num){
        if (watch_num_tv != null) {

            LogUtils.showErrorLog(getClass(),"---setWatchNum---"+isShowWatchNum);
            if (!isShowWatchNum) {
                watch_num_tv.setVisibility(GONE);

                return;
            }
            if (num > 0) {
                watch_num_tv.setText(String.valueOf("播放次数：" + PublicUtils.dealNumber(num + "")));
                watch_num_tv.setVisibility(VISIBLE);
            } else {
                watch_num_tv.setVisibility(GONE);
            }
        }

    }

    /**
     * Width is set through the local reference and height through another getLayoutParams call,
     * which returns the same object; setLayoutParams then requests a new layout with both sides at
     * dip2px(sizeDP).
     */
    public void setPlayIvSize(int sizeDP){

        ViewGroup.LayoutParams layoutParams = play_iv.getLayoutParams();
        layoutParams.width = PublicUtils.dip2px(sizeDP);
        play_iv.getLayoutParams().height = PublicUtils.dip2px(sizeDP);
        play_iv.setLayoutParams(layoutParams);


    }


}
