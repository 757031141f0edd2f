package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.tiebatool.AudioPlayView;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴吧详情
 */
public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener  {

    private ImageView iv_is_shenhe;
    private VideoShowView videoShowView;
    private DetailAdEntity topAdEntity;

    /**
     * Pixel height of the title layout plus the top ad, when the ad is shown. Both add methods
     * only ever add to it, so each call grows it again.
     */
    private int allHeight = 0;

    private SimpleDraweeView adTopIv;
    private AudioPlayView audioPlayView;
    private TextView dengji_textview;
    private SimpleDraweeView head_imageview;
    private SimpleDraweeView image_title;
    private LayoutInflater mInflater;
    private XuantingListview mainView;
    private SimpleDraweeView medal_image1;
    private SimpleDraweeView medal_image2;
    private SimpleDraweeView medal_image3;
    private TextView name_title;
    private TextView nick_textview;
    private ImageView sex_imageview;
    private String shareMemo;
    private String shareUrl;
    private TiebaInformationInfo tiebaInformationInfo;
    private TextView time_textview;
    private LinearLayout titleLayout;

    /**
     * 添加帖子的详细内容，视频按给定宽高显示
     */
    private void addDeatilVideo(int width,int height) {
        // Same steps as addDeatil, except that the video is sized from the width and height passed
        // in rather than from its cover picture.
        if(topAdEntity!=null) {
            adTopIv.setVisibility(View.VISIBLE);
            adTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
            PublicUtils.initDetaiTiepianAd(activity, adTopIv, topAdEntity.getPic(), true);
            adTopIv.setOnClickListener(v -> {
                PageTurnUtils.turnPage(topAdEntity.getNId(),topAdEntity.getUrlType()+"",topAdEntity.getWeburl(),topAdEntity.getTitle(),activity);
            });
        }
        // Posted so it runs after layout, when the title's measured height is known. It is
        // therefore added later than the ad height below, not before it.
        titleLayout.post(new Runnable() {
            public void run() {
                allHeight += titleLayout.getMeasuredHeight();
            }
        });

        // The ad counts as a fixed 130dp here, whatever height was set on it above.
        if(adTopIv.getVisibility()==View.VISIBLE){
            allHeight+= PublicUtils.dip2px(130f);
        }
        ImageLoaderTools.displayCircle(tiebaInformationInfo.getUserFace(), head_imageview);
        ImageLoaderTools.displayCircle(tiebaInformationInfo.getUserFace(), image_title);
        head_imageview.setOnClickListener(
                new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                        Intent intent = new Intent(activity, MyPageMainActivity.class);

                        // The user ID must be a decimal integer string; parseInt throws
                        // NumberFormatException otherwise, at click time.
                        intent.putExtra("UID", Integer.parseInt(tiebaInformationInfo.getUserID()));

                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));

                        startActivity(intent);
                    }
                });
        nick_textview.setText(tiebaInformationInfo.getNick());
        name_title.setText(tiebaInformationInfo.getNick());
        PublicUtils.setLevelBg(dengji_textview, tiebaInformationInfo.getLevel());
        time_textview.setText(TimeTool.getTime(tiebaInformationInfo.getCreateTime()) +
                " " + tiebaInformationInfo.getLifeAddr() + " " + PublicUtils.dealNumber(tiebaInformationInfo.getHit()) + "阅读");
        // getSex() must not be null. Any value other than "女" shows the boy icon.
        if (tiebaInformationInfo.getSex().equals("女")) {
            sex_imageview.setImageResource(R.drawable.ccoo_icon_girl1);
        } else {
            sex_imageview.setImageResource(R.drawable.ccoo_icon_boy1);
        }
        // All three medals are hidden first, so only those present in LImage end up visible.
        medal_image1.setVisibility(View.GONE);
        medal_image2.setVisibility(View.GONE);
        medal_image3.setVisibility(View.GONE);
        // At most three medals show, in order. A second needs a non-empty first, a third needs a
        // second, and entries past the third are ignored.
        if (!TextUtils.isEmpty(tiebaInformationInfo.getLImage())) {
            String[] mStringArray = Tools.imageMethod2(tiebaInformationInfo.getLImage(), ',');
            if (!mStringArray[0].equals("")) {
                ImageLoaderTools.display(mStringArray[0], medal_image1);
                medal_image1.setVisibility(View.VISIBLE);
                if (mStringArray.length >= 2) {
                    ImageLoaderTools.display(mStringArray[1], medal_image2);
                    medal_image2.setVisibility(View.VISIBLE);
                    if (mStringArray.length >= 3) {
                        ImageLoaderTools.display(mStringArray[2], medal_image3);
                        medal_image3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        int margin_Right = PublicUtils.dip2px(12);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin_Right;
        layoutParams.rightMargin = margin_Right;
        // Views join contentContainer in the order added, so the page reads: audio, body text,
        // expressions, image grid, video.
        if (!TextUtils.isEmpty(tiebaInformationInfo.getAudio())) {
            audioPlayView = new AudioPlayView(this, tiebaInformationInfo.getAudio(), tiebaInformationInfo.getAudioTime());
            audioPlayView.setPlayPos(-2);
            audioPlayView.setPlayCallBack(playCallBack);
            mainView.contentContainer.addView(audioPlayView, layoutParams);
        }
        // States 0 and 2 each show a badge; any other state hides it.
        if (tiebaInformationInfo.getState() == 0) {
            iv_is_shenhe.setVisibility(View.VISIBLE);
            iv_is_shenhe.setImageResource(R.drawable.shenhe_wait);
        } else if (tiebaInformationInfo.getState() == 2) {
            iv_is_shenhe.setVisibility(View.VISIBLE);
            iv_is_shenhe.setImageResource(R.drawable.shenhe_not_pass);
        } else {
            iv_is_shenhe.setVisibility(View.GONE);
        }
        // A body ending in a newline loses every newline, not just the last one: "a\nb\n" becomes
        // "ab". This branch passes the text on even if it ends up empty.
        if (tiebaInformationInfo.getBody().endsWith("\n")) {
            String mBodyString = "";
            mBodyString += tiebaInformationInfo.getBody().replaceAll("\n", "");
            createTextLayout(mainView.contentContainer, mBodyString, layoutParams);
        } else {
            String mBodyStr;
            // Only one trailing space is dropped: "ab  " becomes "ab ".
            if (tiebaInformationInfo.getBody().endsWith(" ")) {
                mBodyStr = tiebaInformationInfo.getBody().substring(0, tiebaInformationInfo.getBody().length() - 1);
            } else {
                mBodyStr = tiebaInformationInfo.getBody();
            }
            // Five is the length of "[img]". The text before the tag is trimmed and the tag is put
            // back on the end.
            if (mBodyStr.endsWith("[img]")) {

                String substring = mBodyStr.substring(0, mBodyStr.length() - 5);
                // When the raw body ended in a space, the character before the tag is dropped too,
                // so "ab [img] " becomes "ab[img]". The text before the tag must then be
                // non-empty, or substring throws.
                if (tiebaInformationInfo.getBody().endsWith(" ")) {
                    substring = substring.substring(0, substring.length() - 1);
                }
                // Two characters are dropped here, so "ab\r\n[img]" becomes "ab[img]".
                if (substring.endsWith("\n")) {
                    substring = substring.substring(0, substring.length() - 2);
                }
                mBodyStr = substring + "[img]";
                createTextLayout(mainView.contentContainer, mBodyStr, layoutParams);
            } else {
                // Only this branch skips an empty body.
                if (!TextUtils.isEmpty(mBodyStr)) {
                    createTextLayout(mainView.contentContainer, mBodyStr, layoutParams);
                }
            }
        }
        if (!TextUtils.isEmpty(tiebaInformationInfo.getExpression())) {
            // Expressions are '|'-separated URLs. split drops trailing empty entries, but an empty
            // entry in the middle still adds an image view.
            String[] split = tiebaInformationInfo.getExpression().split("\\|");
            int margin_top = PublicUtils.dip2px(5);
            // Each expression is a fixed 60dp square with 12dp side margins and 5dp below it.
            int mWidth = PublicUtils.dip2px(60);
            for (String url : split) {
                SimpleDraweeView imageView = new SimpleDraweeView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(PublicUtils.dip2px(12), 0, PublicUtils.dip2px(12), margin_top);
                lp.width = mWidth;
                lp.height = mWidth;
                imageView.setLayoutParams(lp);
                ImageLoaderTools.displayGif(url, imageView);
                mainView.contentContainer.addView(imageView);

            }
        }
        LinearLayout child_layout = new LinearLayout(activity);
        child_layout.setOrientation(LinearLayout.VERTICAL);
        // Carries the post data to the image grid. imagesType is true here and false for the video
        // entity below.
        TiebaDianzanEntity clickEntity = new TiebaDianzanEntity();
        clickEntity.setDing(tiebaInformationInfo.getDing());
        clickEntity.setId(tiebaInformationInfo.getId());
        clickEntity.setImagesType(true);
        clickEntity.setTitle(tiebaInformationInfo.getTitle());
        clickEntity.setIsLike(tiebaInformationInfo.getIsLike());
        clickEntity.setTchild(tiebaInformationInfo.getTchild());
        clickEntity.setUserId(tiebaInformationInfo.getUserID());
        clickEntity.setImages(tiebaInformationInfo.getImagesList());
        clickEntity.setUserName(tiebaInformationInfo.getUserName());
        clickEntity.setHuatiName(tiebaInformationInfo.getGambitName());
        clickEntity.setNick(tiebaInformationInfo.getNick());
        clickEntity.setAddress(tiebaInformationInfo.getMapName());
        // getImagesList() must be non-null; its entries are copied into an array of the same size.
        TiebaListImageTools.createImageLayou(activity, mInflater, child_layout, false, tiebaInformationInfo.getImagesList().toArray(new String[tiebaInformationInfo.getImagesList().size()]), clickEntity);
        mainView.contentContainer.addView(child_layout, layoutParams);
        if (tiebaInformationInfo.getVideoData() != null) {
            if (tiebaInformationInfo.getVideoData().size() > 0) {
                // Only the first video is shown, and the cast requires that entry to be a
                // VideoData.
                VideoData videoData = (VideoData) tiebaInformationInfo.getVideoData().get(0);
                TiebaDianzanEntity tiebaItemInfo1 = new TiebaDianzanEntity();

                tiebaItemInfo1.setHuatiName(tiebaInformationInfo.getGambitName());
                tiebaItemInfo1.setUserFace(tiebaInformationInfo.getUserFace());
                tiebaItemInfo1.setNick(tiebaInformationInfo.getNick());
                tiebaItemInfo1.setDing(tiebaInformationInfo.getDing());
                tiebaItemInfo1.setId(tiebaInformationInfo.getId());
                tiebaItemInfo1.setImagesType(false);
                tiebaItemInfo1.setTitle(tiebaInformationInfo.getTitle());
                tiebaItemInfo1.setIsLike(tiebaInformationInfo.getIsLike());
                tiebaItemInfo1.setTchild(tiebaInformationInfo.getTchild());
                tiebaItemInfo1.setUserId(tiebaInformationInfo.getUserID());
                tiebaItemInfo1.setImages(tiebaInformationInfo.getImagesList());


				tiebaItemInfo1.setVideoUrl(videoData.getVideoUrl());
				tiebaItemInfo1.setVideoImageUrl(videoData.getVideoPic());
				tiebaItemInfo1.setVideoHint(videoData.getHit());
                tiebaItemInfo1.setShareUrl(shareUrl);
                tiebaItemInfo1.setDescription(shareMemo);
                tiebaItemInfo1.setAddress(tiebaInformationInfo.getMapName());
                tiebaItemInfo1.setUserName(tiebaInformationInfo.getUserName());
                tiebaItemInfo1.setIsFriend(tiebaInformationInfo.getIsFriend()+"");


                videoShowView = new VideoShowView(activity, videoData.getVideoUrl(), videoData.getVideoPic(), videoData.getVideoTime(), videoData.getHit(), tiebaInformationInfo.getId(), false, true);
                // Must run before the margin is set. This call adds the view with LinearLayout
                // params, and the next line casts and edits those params.
                initVideoShowViewSizeWH(activity,mainView.contentContainer, videoShowView, width, height);

                ((LinearLayout.LayoutParams)videoShowView.getLayoutParams()).leftMargin = PublicUtils.dip2px(12);

                videoShowView.setFullScreen(true);
                videoShowView.setVideoSize(videoData.getVideoSize());
                videoShowView.startPlay();
                videoShowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh one-item list is built on each tap, so VideoPlayJumpTool is
                        // handed only this post.
                        List<TiebaDianzanEntity> list = new ArrayList<>();
                        list.add(tiebaItemInfo1);
                        VideoPlayJumpTool.setAdapterData(list);
                        // The post ID must parse as an int; parseInt throws otherwise.
                        VideoPlayJumpTool.jump(activity,Integer.parseInt(tiebaItemInfo1.getId()));

                    }
                });
            }
        }
    }

    /**
     * 添加帖子的详细内容
     */
    private void addDeatil() {
        // Builds the same header and content as addDeatilVideo; only the video sizing differs.
        if(topAdEntity!=null) {
            adTopIv.setVisibility(View.VISIBLE);
            adTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
            PublicUtils.initDetaiTiepianAd(activity, adTopIv, topAdEntity.getPic(), true);
            adTopIv.setOnClickListener(v -> {
                PageTurnUtils.turnPage(topAdEntity.getNId(),topAdEntity.getUrlType()+"",topAdEntity.getWeburl(),topAdEntity.getTitle(),activity);
            });
        }
        // Runs after layout, so the measured title height is added later than the ad height below.
        titleLayout.post(new Runnable() {
            public void run() {
                allHeight += titleLayout.getMeasuredHeight();
            }
        });

        if(adTopIv.getVisibility()==View.VISIBLE){
            allHeight+= PublicUtils.dip2px(130f);
        }
        ImageLoaderTools.displayCircle(tiebaInformationInfo.getUserFace(), head_imageview);
        ImageLoaderTools.displayCircle(tiebaInformationInfo.getUserFace(), image_title);

        head_imageview.setOnClickListener(
                new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                        Intent intent = new Intent(activity, MyPageMainActivity.class);

                        intent.putExtra("UID", Integer.parseInt(tiebaInformationInfo.getUserID()));

                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));

                        startActivity(intent);
                    }
                });
        nick_textview.setText(tiebaInformationInfo.getNick());
        name_title.setText(tiebaInformationInfo.getNick());
        PublicUtils.setLevelBg(dengji_textview, tiebaInformationInfo.getLevel());
        time_textview.setText(TimeTool.getTime(tiebaInformationInfo.getCreateTime()) +
                " " + tiebaInformationInfo.getLifeAddr() + " " + PublicUtils.dealNumber(tiebaInformationInfo.getHit()) + "阅读");
        if (tiebaInformationInfo.getSex().equals("女")) {
            sex_imageview.setImageResource(R.drawable.ccoo_icon_girl1);
        } else {
            sex_imageview.setImageResource(R.drawable.ccoo_icon_boy1);
        }
        medal_image1.setVisibility(View.GONE);
        medal_image2.setVisibility(View.GONE);
        medal_image3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tiebaInformationInfo.getLImage())) {
            String[] mStringArray = Tools.imageMethod2(tiebaInformationInfo.getLImage(), ',');
            if (!mStringArray[0].equals("")) {
                ImageLoaderTools.display(mStringArray[0], medal_image1);
                medal_image1.setVisibility(View.VISIBLE);
                if (mStringArray.length >= 2) {
                    ImageLoaderTools.display(mStringArray[1], medal_image2);
                    medal_image2.setVisibility(View.VISIBLE);
                    if (mStringArray.length >= 3) {
                        ImageLoaderTools.display(mStringArray[2], medal_image3);
                        medal_image3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        int margin_Right = PublicUtils.dip2px(12);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin_Right;
        layoutParams.rightMargin = margin_Right;
        if (!TextUtils.isEmpty(tiebaInformationInfo.getAudio())) {
            audioPlayView = new AudioPlayView(this, tiebaInformationInfo.getAudio(), tiebaInformationInfo.getAudioTime());
            audioPlayView.setPlayPos(-2);
            audioPlayView.setPlayCallBack(playCallBack);
            mainView.contentContainer.addView(audioPlayView, layoutParams);
        }
        if (tiebaInformationInfo.getState() == 0) {
            iv_is_shenhe.setVisibility(View.VISIBLE);
            iv_is_shenhe.setImageResource(R.drawable.shenhe_wait);
        } else if (tiebaInformationInfo.getState() == 2) {
            iv_is_shenhe.setVisibility(View.VISIBLE);
            iv_is_shenhe.setImageResource(R.drawable.shenhe_not_pass);
        } else {
            iv_is_shenhe.setVisibility(View.GONE);
        }
        if (tiebaInformationInfo.getBody().endsWith("\n")) {
            String mBodyString = "";
            mBodyString += tiebaInformationInfo.getBody().replaceAll("\n", "");
            createTextLayout(mainView.contentContainer, mBodyString, layoutParams);
        } else {
            String mBodyStr;
            if (tiebaInformationInfo.getBody().endsWith(" ")) {
                mBodyStr = tiebaInformationInfo.getBody().substring(0, tiebaInformationInfo.getBody().length() - 1);
            } else {
                mBodyStr = tiebaInformationInfo.getBody();
            }
            if (mBodyStr.endsWith("[img]")) {

                String substring = mBodyStr.substring(0, mBodyStr.length() - 5);
                if (tiebaInformationInfo.getBody().endsWith(" ")) {
                    substring = substring.substring(0, substring.length() - 1);
                }
                if (substring.endsWith("\n")) {
                    substring = substring.substring(0, substring.length() - 2);
                }
                mBodyStr = substring + "[img]";
                createTextLayout(mainView.contentContainer, mBodyStr, layoutParams);
            } else {
                if (!TextUtils.isEmpty(mBodyStr)) {
                    createTextLayout(mainView.contentContainer, mBodyStr, layoutParams);
                }
            }
        }
        if (!TextUtils.isEmpty(tiebaInformationInfo.getExpression())) {
            String[] split = tiebaInformationInfo.getExpression().split("\\|");
            int margin_top = PublicUtils.dip2px(5);
            int mWidth = PublicUtils.dip2px(60);
            for (String url : split) {
                SimpleDraweeView imageView = new SimpleDraweeView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(PublicUtils.dip2px(12), 0, PublicUtils.dip2px(12), margin_top);
                lp.width = mWidth;
                lp.height = mWidth;
                imageView.setLayoutParams(lp);
                ImageLoaderTools.displayGif(url, imageView);
                mainView.contentContainer.addView(imageView);

            }
        }
        LinearLayout child_layout = new LinearLayout(activity);
        child_layout.setOrientation(LinearLayout.VERTICAL);
        TiebaDianzanEntity clickEntity = new TiebaDianzanEntity();
        clickEntity.setDing(tiebaInformationInfo.getDing());
        clickEntity.setId(tiebaInformationInfo.getId());
        clickEntity.setImagesType(true);
        clickEntity.setTitle(tiebaInformationInfo.getTitle());
        clickEntity.setIsLike(tiebaInformationInfo.getIsLike());
        clickEntity.setTchild(tiebaInformationInfo.getTchild());
        clickEntity.setUserId(tiebaInformationInfo.getUserID());
        clickEntity.setImages(tiebaInformationInfo.getImagesList());
        clickEntity.setUserName(tiebaInformationInfo.getUserName());
        clickEntity.setHuatiName(tiebaInformationInfo.getGambitName());
        clickEntity.setNick(tiebaInformationInfo.getNick());
        clickEntity.setAddress(tiebaInformationInfo.getMapName());
        TiebaListImageTools.createImageLayou(activity, mInflater, child_layout, false, tiebaInformationInfo.getImagesList().toArray(new String[tiebaInformationInfo.getImagesList().size()]), clickEntity);
        mainView.contentContainer.addView(child_layout, layoutParams);
        if (tiebaInformationInfo.getVideoData() != null) {
            if (tiebaInformationInfo.getVideoData().size() > 0) {
                VideoData videoData = (VideoData) tiebaInformationInfo.getVideoData().get(0);
                TiebaDianzanEntity tiebaItemInfo1 = new TiebaDianzanEntity();

                tiebaItemInfo1.setHuatiName(tiebaInformationInfo.getGambitName());
                tiebaItemInfo1.setUserFace(tiebaInformationInfo.getUserFace());
                tiebaItemInfo1.setNick(tiebaInformationInfo.getNick());
                tiebaItemInfo1.setDing(tiebaInformationInfo.getDing());
                tiebaItemInfo1.setId(tiebaInformationInfo.getId());
                tiebaItemInfo1.setImagesType(false);
                tiebaItemInfo1.setTitle(tiebaInformationInfo.getTitle());
                tiebaItemInfo1.setIsLike(tiebaInformationInfo.getIsLike());
                tiebaItemInfo1.setTchild(tiebaInformationInfo.getTchild());
                tiebaItemInfo1.setUserId(tiebaInformationInfo.getUserID());
                tiebaItemInfo1.setImages(tiebaInformationInfo.getImagesList());
                tiebaItemInfo1.setVideoUrl(videoData.getVideoUrl());
                tiebaItemInfo1.setVideoImageUrl(videoData.getVideoPic());
                tiebaItemInfo1.setVideoHint(videoData.getHit());
                tiebaItemInfo1.setShareUrl(shareUrl);
                tiebaItemInfo1.setDescription(shareMemo);
                tiebaItemInfo1.setAddress(tiebaInformationInfo.getMapName());
                tiebaItemInfo1.setUserName(tiebaInformationInfo.getUserName());
                tiebaItemInfo1.setIsFriend(tiebaInformationInfo.getIsFriend()+"");
                videoShowView = new VideoShowView(activity, videoData.getVideoUrl(), videoData.getVideoPic(), videoData.getVideoTime(), videoData.getHit(), tiebaInformationInfo.getId(), false, true);
                // Sized from the cover picture. Must run before the margin line, which casts the
                // LinearLayout params this call attaches.
                initVideoShowViewSize(activity,mainView.contentContainer, videoShowView, videoData.getVideoPic());
                ((LinearLayout.LayoutParams)videoShowView.getLayoutParams()).leftMargin = PublicUtils.dip2px(12);
                videoShowView.setFullScreen(true);
                videoShowView.setVideoSize(videoData.getVideoSize());
                videoShowView.startPlay();
                videoShowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<TiebaDianzanEntity> list = new ArrayList<>();
                        list.add(tiebaItemInfo1);
                        VideoPlayJumpTool.setAdapterData(list);
                        VideoPlayJumpTool.jump(activity,Integer.parseInt(tiebaItemInfo1.getId()));
                    }
                });
            }
        }

    }

    /**
     * Fits the video into the screen width less 5dp on each side, then adds it to content with a
     * 10dp top margin. videoWidth and videoHeight must be non-zero, because the integer divisions
     * below throw ArithmeticException on zero.
     */
    private void initVideoShowViewSizeWH(Context act, LinearLayout content, View videoShowView, int videoWidth, int videoHeight) {
        int width_me = PublicUtils.dip2px(act, 5);
        int WIDTH_SCREEN = CcooApp.mScreenWidth;
        // Landscape or square videos take 5/6 of that width. For example, a 1080px screen at 3x
        // density gives (1080 - 2*15) * 5 / 6 = 875px.
        int width = (WIDTH_SCREEN - 2 * width_me) * 5 / 6;
        int height;

        //视频宽高比
        double radio  = videoWidth/videoHeight;
        // Portrait videos are narrower, taking 4/7 of the width: 1050 * 4 / 7 = 600px in the
        // example above.
        if(videoHeight>videoWidth){
            width = (WIDTH_SCREEN - 2 * width_me) * 4 / 7 ;
            if(radio>=0.45){
                height = videoHeight * width / width;
            }else{
                height = videoHeight * width / videoWidth;
            }
        }else{
            // Keeps the video's aspect ratio with integer maths, rounding down. A 1280x720 video
            // at 875px wide gets 720 * 875 / 1280 = 492px.
            height = videoHeight * width / videoWidth;
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
        // 5dp doubled, i.e. 10dp above the video.
        p.topMargin = PublicUtils.dip2px(act, 5) * 2;
        content.addView(videoShowView, p);
    }
}
