/*
 * A vertical video feed that shows one post per page in a RecyclerView paged by
 * ViewPagerLayoutManager. Each page selection copies the post into the overlay views through
 * initCurData and starts its NListVideoView through playVideo. The first items come from the
 * static setAdapterData called before a jump. Later pages come from fetchList, and insertAD
 * splices server ad posts and native unified ads into the same adapterData list. Like, follow,
 * reply and share read curTiebaDianzanEntity and the public id/userId/ding/tchild strings, so
 * these must match the shown page; lifecycle callbacks pause playback, manage audio focus and free
 * players, timers and ads.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.plattysoft.leonids.ParticleSystem;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.VideoADModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer.VideoPreProgressView;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.MiniShowUtil;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.dialog.KeySoftDialogTool;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.model.TiebaPubuliuList;
import com.zalteno.ccoocity.ui.tieba.model.TiebaVideoDianzaObject;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The utils, activity and addDisposable members used throughout are inherited from
 * BaseFragmentActivity; utils and activity are assigned in onCreate only after initView and
 * initClick have run.
 */
public class VideoPlayerActivity extends BaseFragmentActivity {

    private RecyclerView mRecyclerView;
    private FrameLayout close_view;
    private FrameLayout more_view;
    private RelativeLayout top_layout;
    private LinearLayout bottom_view;
    private TextView address_tv;
    private VideoPreProgressView mVideoPreProgressView;
    private LinearLayout ll_siyu_item_parent;


    //头部
    private TextView nick_tv;
    private TextView content_tv;
    /**
     * Author and caption panel. It changes places with content_AD, the sponsored product panel,
     * through mADRun, and page selection or the first rendered frame resets it.
     */
    private View content_ll;
    private View hide_fl;
    private View head_fl;
    private SimpleDraweeView head_sdv;
    private View guanzhu_v;
    private View zan_v;
    private TextView zan_tv;
    private View reply_v;
    private TextView reply_tv;
    private View share_v;
    private TextView input_hint_tv;
    /**
     * Overlay holding wifi_hint_tv and wifi_play_btn. It is shown on every video page selection
     * and by the error views, and hidden once play() starts or the retry button is pressed.
     */
    private View not_wifi_view;
    private TextView wifi_hint_tv;
    private TextView wifi_play_btn;
    /**
     * Assigned in initClick rather than initView; the long-press like runnable launches its
     * floating icons from the like button's screen position.
     */
    private SuperLikeLayout super_like_layout;

    //广告页
    private LinearLayout content_AD;
    /**
     * Product panel views; initCurData fills them only when the current post's ExtendIsOpen is 1,
     * otherwise they keep the previous post's content.
     */
    private TextView tv_shangping_name;
    private SimpleDraweeView iv_shangping_logo;
    private TextView tv_shangping_des;
    private TextView tv_shangping_jump;
    private LinearLayout llshowBottomPart;


    //加载更多
    private boolean isAll = false;
    /**
     * Set before a page request is sent and cleared in both callbacks, so a second page-end
     * trigger while a request is in flight does nothing.
     */
    private boolean isLoading = false;  //是否正在加载
    /**
     * Backing list shared with VideoPlayerAdapter; it mixes video posts and inserted ad entries,
     * so any index into it must allow for ads already spliced in.
     */
    private List<TiebaDianzanEntity> adapterData = new ArrayList<>();
    private VideoPlayerAdapter adapter;
    private TiebaDianzanEntity curTiebaDianzanEntity;
    /**
     * Last page number requested; fetchList increments it before sending and rolls it back, never
     * below zero, when the request fails or returns a non-success status.
     */
    private int curPage;
    /**
     * Selects both the request builder and the response parser in fetchList; 1 uses the
     * square-video list, any other value the channel feed.
     */
    private int queryType = 0;  // 0 普通资讯获取 1 广场视频获取
    /**
     * Post id to continue from; it stays -1 (the receiveData default) unless the single-argument
     * jump was used, and a positive value makes fetchList ask for videos near the last loaded id.
     */
    private int lastTid = 0;  //点击某个帖子进入播放页面
    /**
     * Index of the page to open first, read from the "position" extra; insertAD also adds it to
     * the ad slot so ads are counted from the starting page.
     */
    public int currentItem;

    /**
     * Number of ads inserted so far; each insertion shifts the next ad slot by adStep + 1
     * positions.
     */
    private int times = 0;
    /**
     * Offset of the first ad slot after currentItem.
     */
    private int firstAd = 4;
    /**
     * Number of regular items between two consecutive ad slots.
     */
    private int adStep = 8;
    /**
     * Overwritten from Extend.ProValue by queryAD.
     */
    private int adQuery = 30;


    /**
     * Queue of ad posts parsed from the server response by checkJson; insertAD always consumes
     * these before any native unified ad.
     */
    private ArrayList<TiebaDianzanEntity> adList = new ArrayList<>();

    /**
     * Cache key for the ad response. guanggaoCreateParams appends the request JSON, so the key
     * becomes the method name followed by the parameters.
     */
    private String dbAdvJson = "PHSocket_GetTiebaVideoAdv";

    /**
     * Cleared when the ad response's Extend.AdvIsOpen is 0; requestGDTAD returns at once while it
     * is false.
     */
    private boolean isShowGDTAD = true;

    /**
     * Parity counter for the share icon: even counts show R.drawable.qq_weixin at the next fade
     * trough, odd counts show R.drawable.video_share.
     */
    private int shareStatus = 0;
    private ObjectAnimator mObjectAnimator;

    /**
     * 广告倒计时
     */
    Handler mADHandler = new Handler();


    /**
     * Runs after a delay posted by onRenderingStart. It hides the caption panel and shows the
     * product panel with slide-out and slide-in animations; removing mADHandler callbacks on page
     * change or error cancels it.
     */
    Runnable mADRun = new Runnable() {
        @Override
        public void run() {
            content_AD.setVisibility(View.VISIBLE);
            content_ll.setVisibility(View.GONE);
            Animation outAnimation = AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.translate_to_left_hide);
            content_ll.setAnimation(outAnimation);
            Animation inAnimation = AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.translate_to_left);
            content_AD.setAnimation(inAnimation);
        }
    };


    private ViewPagerLayoutManager viewPagerLayoutManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    /**
     * Position last passed to play(); the single-tap toggle acts on this row, while pause and
     * resume use the snapped position.
     */
    private int mCurrentPlayPosition;
    private AudioManager mAudioManager;

    // is paused by call or others ?
    private boolean isOnPause = false;
    private String channelID;
    /**
     * Draft reply text kept between input dialogs, so text typed and dismissed reappears in the
     * next dialog.
     */
    private String tmpDialogReplyMsg = null;

    //dialog与reply popup
    private KeySoftDialogTool keySoftDialog;
    /**
     * Reply list popup for the current post; initCurData dismisses it and sets it to null on every
     * page change so a new one is built for the next post.
     */
    private ReplyPopup mReplyPopup;
    private FrameLayout fl_first_little_video;
    private FrameLayout flMoveArea;
    private ImageView ivArrowA;
    private ImageView ivArrowB;

    private int flag;
    /**
     * Id of the post the user entered with; fetchList drops the matching row from the first
     * square-video page so it is not shown twice.
     */
    private String tmpZnzVideoId;

    /**
     * Starts the player for a channel feed. The list itself must already be staged through
     * setAdapterData, because only the channel id and start index travel in the intent.
     */
    public static void jump(Context mContext, String channelID, int index) {
        Intent mIntent = new Intent(mContext, VideoPlayerActivity.class);
        mIntent.putExtra("channelID", channelID);
        mIntent.putExtra("position", index);
        mContext.startActivity(mIntent);
    }

    /**
     * Static hand-off list filled by setAdapterData and copied into adapterData in initView; it
     * survives across launches until setAdapterData clears it.
     */
    private static List<TiebaDianzanEntity> tmpData = new ArrayList<>();

    /**
     * Replaces the staged list with the given entities, rewriting each cover URL to the 720-wide
     * variant. The entities are modified in place, so the caller's objects see the new URL too.
     */
    public static void setAdapterData(List<TiebaDianzanEntity> data) {
        tmpData.clear();
        for (TiebaDianzanEntity itemData : data) {
            String url = itemData.getVideoImageUrl();
            // Matches an underscore, digits and an x. For example "a_240x180.jpg" becomes
            // "a_720x180.jpg"; String.replace substitutes every occurrence of the matched text,
            // not only the first.
            String dpiText = "_\\d+x";
            Pattern p = Pattern.compile(dpiText);
            Matcher m = p.matcher(url);
            if (m.find()) {
                itemData.setVideoImageUrl(url.replace(m.group(), "_720x"));
                tmpData.add(itemData);
            } else {
                tmpData.add(itemData);
            }
        }
    }

    /**
     * Starts the player for a list already staged through setAdapterData, passing queryType (1 for
     * square videos) and the flag value that getTtZnzVideoList sends.
     */
    public static void jump(Context mContext, int queryType, int flag, int index) {
        Intent mIntent = new Intent(mContext, VideoPlayerActivity.class);
        mIntent.putExtra("queryType", queryType);
        mIntent.putExtra("flag", flag);
        mIntent.putExtra("position", index);
        mContext.startActivity(mIntent);
    }

    /**
     * Starts the player from a post id alone; with no staged data, initView fetches the
     * neighbouring videos of lastTid.
     */
    public static void jump(Context mContext, int lastTid) {
        Intent mIntent = new Intent(mContext, VideoPlayerActivity.class);
        mIntent.putExtra("lastTid", lastTid);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        // receiveData must run before initView, which reads currentItem, queryType and lastTid
        // while building the list and choosing the first page.
        receiveData();
        initView();
        initClick();
        // Registration lets receiveReplyOrZan update reply counts; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        utils = new PublicUtils(this);
        activity = this;

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Binds views, seeds adapterData from tmpData, wires the pager callbacks and adapter, and
     * positions on currentItem. It also starts the ad request, the share icon timer and the
     * first-use swipe guide; an out-of-range currentItem shows an error toast and closes the
     * screen.
     */
    private void initView() {

        mRecyclerView = findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
        close_view = findViewById(R.id.close_view);
        more_view = findViewById(R.id.more_view);
        top_layout = findViewById(R.id.top_layout);
        bottom_view = findViewById(R.id.bottom_view);
        address_tv = findViewById(R.id.address_tv);
        mVideoPreProgressView = findViewById(R.id.mVideoPreProgressView);
        ll_siyu_item_parent = findViewById(R.id.ll_siyu_item_parent);

        nick_tv = findViewById(R.id.nick_tv);
        PublicUtils.addTvBlod(nick_tv);
        content_tv = findViewById(R.id.content_tv);
        content_ll = findViewById(R.id.content_ll);
        hide_fl = findViewById(R.id.hide_fl);
        head_fl = findViewById(R.id.head_fl);
        head_sdv = (SimpleDraweeView) findViewById(R.id.head_sdv);
        guanzhu_v = findViewById(R.id.guanzhu_v);
        zan_v = findViewById(R.id.zan_v);
        zan_tv = (TextView) findViewById(R.id.zan_tv);
        reply_v = findViewById(R.id.reply_v);
        reply_tv = findViewById(R.id.reply_tv);
        share_v = findViewById(R.id.share_v);
        input_hint_tv = (TextView) findViewById(R.id.input_hint_tv);
        not_wifi_view = findViewById(R.id.not_wifi_view);
        wifi_hint_tv = findViewById(R.id.wifi_hint_tv);
        wifi_play_btn = findViewById(R.id.wifi_play_btn);

        content_AD = findViewById(R.id.content_AD);
        tv_shangping_name = findViewById(R.id.tv_shangping_name);
        iv_shangping_logo = findViewById(R.id.iv_shangping_logo);
        tv_shangping_des = findViewById(R.id.tv_shangping_des);
        tv_shangping_jump = findViewById(R.id.tv_shangping_jump);
        llshowBottomPart = findViewById(R.id.llshowBottomPart);

        // Manual paging: pages hold 20 items, so curPage is the number of full pages staged. For
        // example, 40 items give curPage 2 with more to load, while 35 give curPage 1 and isAll
        // true because the last page was partial.
        adapterData.clear();
        if (tmpData != null && tmpData.size() > 0) {
            adapterData.addAll(tmpData);
            //手动分页
            curPage = adapterData.size() / 20;
            if ((adapterData.size() % 20) != 0) {
                isAll = true;
            } else {
                isAll = false;
            }
            // Continuing from a post id always allows further loading, whatever the staged count.
            if (lastTid > 0) {
                isAll = false;
            }
        }
        if (lastTid > 0) {
            // This request runs before the adapter exists; its callback appends to adapterData and
            // notifies the adapter created just below, which works as long as the response arrives
            // after that point.
            fetchList();
        }
        changeShareIconAnim();
        // Ad data loads in parallel with the feed; whichever finishes later calls insertAD, so ads
        // appear once both lists have enough entries.
        requestAD();
        adapter = new VideoPlayerAdapter(this, adapterData);
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Starts the first page only when opening at index 0. A positive currentItem is
                // played by the delayed timer further down, and view type 1111 marks a video row
                // as opposed to an ad row.
                if (adapter.getItemViewType(0) == 1111 && currentItem <= 0) {
                    playVideo(0);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                //移除添加文章
                ll_siyu_item_parent.removeAllViews();
                ll_siyu_item_parent.setVisibility(View.GONE);
                content_AD.setVisibility(View.GONE);
                content_ll.setVisibility(View.VISIBLE);
                // Only video rows own a player; the holder may be null when the row has already
                // been recycled, in which case nothing is released here.
                if (adapter.getItemViewType(position) == 1111) {
                    if (mRecyclerView.findViewHolderForLayoutPosition(position) instanceof VideoPlayerAdapter.VideoPlayerViewHolder) {
                        VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                        if (holder != null) {
                            holder.mNListVideoView.release();
                            holder.playicon.setVisibility(View.INVISIBLE);
                            holder.sdv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // Restores every overlay view hidden by initCurADData, because the previous page
                // may have been an ad.
                content_ll.setVisibility(View.VISIBLE);
                llshowBottomPart.setVisibility(View.VISIBLE);
                hide_fl.setVisibility(View.GONE);
                not_wifi_view.setVisibility(View.VISIBLE);
                address_tv.setVisibility(View.VISIBLE);
                content_tv.setVisibility(View.VISIBLE);
                nick_tv.setVisibility(View.VISIBLE);
                guanzhu_v.setVisibility(View.VISIBLE);
                head_sdv.setVisibility(View.VISIBLE);
                bottom_view.setVisibility(View.VISIBLE);
                mVideoPreProgressView.setVisibility(View.GONE);
                // Cancels a pending product-panel swap from the previous video so it cannot fire
                // over the new page.
                if (mADHandler != null) {
                    mADHandler.removeCallbacksAndMessages(null); //关闭后台广告定时
                }


                // Video rows refresh the overlay before playVideo because playVideo reads
                // videoUrl, which initCurData sets. Ad rows hide the overlay.
                if (adapter.getItemViewType(position) == 1111) {
                    curTiebaDianzanEntity = adapter.getDataByPosition(position);
                    initCurData();
                    playVideo(position);
                } else {
                    initCurADData();
                }
                //触底则查询下一页
                if (position > adapter.getItemCount() - 3) {
                    // Loads the next page when the user reaches one of the last two items. For
                    // example, with 20 items, positions 18 and 19 trigger it; fetchList ignores
                    // the call while loading or after the last page.
                    fetchList();
                }
            }
        });
        mRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Any row leaving the window has its player released, so only attached rows hold
                // decoders; rows without an NListVideoView, such as ads, are skipped.
                if (view.findViewById(R.id.mNListVideoView) != null) {
                    NListVideoView nListVideoView = view.findViewById(R.id.mNListVideoView);
                    if (nListVideoView != null) {
                        nListVideoView.release();
                    }
                }

                // The mini-program card belongs to one post, so it is cleared whenever a row
                // detaches.
                ll_siyu_item_parent.removeAllViews();
                ll_siyu_item_parent.setVisibility(View.GONE);
            }
        });

        if (currentItem >= 0 && currentItem < adapterData.size()) {
            if (currentItem > 0) {
                // The layout has not placed the target row yet, so playback waits 500 ms for a
                // holder to exist; an error from the timer still attempts playback.
                mRecyclerView.scrollToPosition(currentItem);
                //延时启动播放
                addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                                    playVideo(currentItem);
                                }, throwable -> {
                                    throwable.printStackTrace();
                                    playVideo(currentItem);
                                }
                        ));
            }
            // Overlay data for the start page is set immediately, so the caption appears before
            // the delayed playback begins.
            curTiebaDianzanEntity = adapterData.get(currentItem);
            initCurData();

            //  广场视频，如果是从单一页面进入需要查询更多数据
            if (adapterData.size() == 1 && queryType == 1){
                // A single staged square video means the user opened one item, so more items are
                // fetched and that item's id is remembered for de-duplication.
                isAll = false;
                tmpZnzVideoId = curTiebaDianzanEntity.getId();
                fetchList();
            } else if (lastTid > 0){
                isAll = false;
                tmpZnzVideoId = lastTid + "";
                fetchList();
            }
        } else {
            //数据错误
            CustomToast.showToast(activity, "数据错误~");
            // Reached when currentItem is outside adapterData, including the case where nothing
            // was staged.
            finish();
        }

        // First-use swipe guide, shown until the user taps it once; the tap stores a preference
        // flag so it never reappears.
        if (!PreferencesManager.getBoolean("Video", "VideoLittle", false)) {
            fl_first_little_video = findViewById(R.id.fl_first_little_video);
            flMoveArea = findViewById(R.id.flMoveArea);
            ivArrowA = findViewById(R.id.iv_arrow_a);
            ivArrowB = findViewById(R.id.iv_arrow_b);
            fl_first_little_video.setVisibility(View.VISIBLE);
            fl_first_little_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fl_first_little_video.setVisibility(View.GONE);
                    PreferencesManager.putBoolean("Video", "VideoLittle", true);
                }
            });

            // Posted so the views have been measured before their heights are read.
            ivArrowA.post(new Runnable() {
                @Override
                public void run() {
                    // The arrows travel upward by twice the move area plus one arrow height,
                    // repeating forever at one second per cycle. For example, a 100 px area and 40
                    // px arrow give a 240 px travel.
                    float toY = flMoveArea.getHeight() * 2 + ivArrowA.getHeight();
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -toY);
                    animation.setDuration(1000);
                    animation.setRepeatCount(-1);
                    animation.setInterpolator(new LinearInterpolator());
                    ivArrowA.startAnimation(animation);
                    ivArrowB.startAnimation(animation);
                }
            });
        }
    }

    /**
     * Fetches ad configuration and ad posts and passes the body to queryAD. A successful body is
     * cached; a body that merely carries "Extend" is used uncached; an unparsable body or network
     * failure falls back to the cached copy, if one exists.
     */
    private void requestAD() {
        HttpParamsTool.post(this, this.guanggaoCreateParams(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (CommonResult.isSuccess(content)) {
                    // Storing the body under dbAdvJson lets a later failed request replay the last
                    // good ad response.
                    VideoADModel.saveAndUpdate(VideoADModel.class, dbAdvJson, content);
                    queryAD(content);
                } else {
                    // A non-success status may still carry the Extend settings block, so that body
                    // is processed too.
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.has("Extend")) {
                            queryAD(content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached only when the body is not valid JSON.
                        VideoADModel cacheData = VideoADModel.getCacheData(VideoADModel.class, dbAdvJson);
                        if (cacheData != null) {
                            queryAD(cacheData.getContent());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                VideoADModel cacheData = VideoADModel.getCacheData(VideoADModel.class, dbAdvJson);
                if (cacheData != null) {
                    queryAD(cacheData.getContent());
                }

            }
        });
    }

    /**
     * Builds the ad request for the current city and user with page size 20. It also extends
     * dbAdvJson with the same JSON, so each call makes the cache key longer.
     */
    private String guanggaoCreateParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.dbAdvJson += jsonObject.toString();
        return Parameter.createnewsParam("PHSocket_GetTiebaVideoAdv", jsonObject);
    }

    /**
     * Fills adList from the body, then applies Extend.ProValue and Extend.AdvIsOpen, and finally
     * requests native ads. The order matters because requestGDTAD checks the isShowGDTAD value set
     * just above.
     */
    private void queryAD(String json) {
        this.checkJson(json);
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("Extend")) {
                JSONObject jsonObject = object.getJSONObject("Extend");
                if (jsonObject.has("ProValue")) {
                    this.adQuery = jsonObject.getInt("ProValue");
                }

                if (jsonObject.has("AdvIsOpen")) {
                    // Any non-zero value enables native ads; 0 disables them.
                    this.isShowGDTAD = jsonObject.getInt("AdvIsOpen") != 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Called even when Extend is absent, in which case the previous isShowGDTAD value decides.
        this.requestGDTAD();
    }

    /**
     * Converts each ServerInfo entry into a TiebaDianzanEntity and appends it to adList. Fields
     * read with getString are required: a missing one throws, and the catch-all below then stops
     * processing the remaining entries while keeping those already added.
     */
    private void checkJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String serverInfo = jsonObject.getString("ServerInfo");
            if (serverInfo != null || !serverInfo.equals("null")) {
                JSONArray jsonArray = jsonObject.getJSONArray("ServerInfo");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); ++j) {
                        JSONObject itemObj = jsonArray.getJSONObject(j);
                        TiebaListInfo tiebaListInfo = new TiebaListInfo();
                        // Each field read with getString throws JSONException when the key is
                        // absent; optInt and optString fields fall back to 0 or an empty string
                        // instead.
                        tiebaListInfo.setId(itemObj.getString("Id"));
                        tiebaListInfo.setTitle(itemObj.getString("Title"));
                        tiebaListInfo.setImage(itemObj.getString("Image"));
                        tiebaListInfo.setButton(itemObj.getString("button"));
                        tiebaListInfo.setNav(itemObj.getString("Nav"));
                        tiebaListInfo.setLastTime(itemObj.getString("LastTime"));
                        tiebaListInfo.setGambitName(itemObj.getString("GambitName"));
                        tiebaListInfo.setMapName(itemObj.getString("MapName"));
                        tiebaListInfo.setUserID(itemObj.getString("UserID"));
                        tiebaListInfo.setUserName(itemObj.getString("UserName"));
                        tiebaListInfo.setNick(itemObj.getString("Nick"));
                        tiebaListInfo.setUserFace(itemObj.getString("UserFace"));
                        tiebaListInfo.setLevel(itemObj.getString("Level"));
                        tiebaListInfo.setIsFriend(itemObj.getString("IsFriend"));
                        tiebaListInfo.setDing(itemObj.getString("Ding"));
                        tiebaListInfo.setReply(itemObj.optInt("reply"));
                        int isLike = itemObj.optInt("IsLike");
                        tiebaListInfo.setIsLike(isLike);
                        // Only the value 1 marks the post as liked; other values leave the zan
                        // flag at its default.
                        if (isLike == 1)
                            tiebaListInfo.setZan(true);


                        // Only the first VideoData element is used; entries without one are
                        // skipped in the conversion below and never become ads.
                        JSONArray videoDataObj = itemObj.optJSONArray("VideoData");
                        if (videoDataObj != null && videoDataObj.length() > 0) {
                            JSONObject itemObj1 = videoDataObj.getJSONObject(0);
                            if (itemObj1 != null) {
                                List<VideoData>videoDataList = new ArrayList<>();
                                VideoData videoData = new VideoData();
                                videoData.setHit(itemObj1.optInt("Hit"));
                                videoData.setVideoPic(itemObj1.optString("VideoPic"));
                                videoData.setVideoUrl(itemObj1.optString("VideoUrl"));
                                videoData.setVideoSize(itemObj1.optString("VideoSize"));
                                videoData.setVideoTime(itemObj1.optString("VideoTime"));
                                videoData.setVideoWH(itemObj1.optString("VideoWH"));
                                videoDataList.add(videoData);
                                tiebaListInfo.setVideoData(videoDataList);
                            }
                        }

                        JSONObject reShareObj = itemObj.optJSONObject("reShare");
                        if (reShareObj != null) {
                            TiebaListInfo.ReShare reShare = new TiebaListInfo.ReShare();
                            reShare.setTitle(reShareObj.optString("title"));
                            reShare.setMemo(reShareObj.optString("memo"));
                            reShare.setImage(reShareObj.optString("image"));
                            reShare.setUrl(reShareObj.optString("url"));
                            tiebaListInfo.setReShare(reShare);
                        }

                        JSONObject advInfoObj = itemObj.optJSONObject("AdvInfo");
                        if (advInfoObj != null) {
                            TiebaListInfo.AdvInfo advInfo = new TiebaListInfo.AdvInfo();
                            advInfo.setAdvTitle(advInfoObj.optString("AdvTitle"));
                            advInfo.setLogo(advInfoObj.optString("Logo"));
                            advInfo.setVideoUrl(advInfoObj.optString("VideoUrl"));
                            advInfo.setVideoPic(advInfoObj.optString("VideoPic"));
                            advInfo.setShowMemo(advInfoObj.optString("ShowMemo"));
                            advInfo.setExtendIsOpen(advInfoObj.optInt("ExtendIsOpen"));
                            advInfo.setExtendPic(advInfoObj.optString("ExtendPic"));
                            advInfo.setExtendTitle(advInfoObj.optString("ExtendTitle"));
                            advInfo.setExtendMemo(advInfoObj.optString("ExtendMemo"));
                            advInfo.setExtendUrl(advInfoObj.optString("ExtendUrl"));
                            advInfo.setRemark(advInfoObj.optString("Remark"));
                            tiebaListInfo.setAdvInfo(advInfo);
                        }

                        // The TiebaListInfo is an intermediate object: its video, reShare and
                        // AdvInfo parts are flattened into a single entity the adapter can render
                        // like a feed post.
                        if (tiebaListInfo.getVideoData() != null) {
                            VideoData videoData = tiebaListInfo.getVideoData().get(0);
                            TiebaDianzanEntity tiebaDianzanEntity = new TiebaDianzanEntity();
                            tiebaDianzanEntity.setDing(tiebaListInfo.getDing());
                            tiebaDianzanEntity.setId(tiebaListInfo.getId());
                            tiebaDianzanEntity.setImagesType(false);
                            tiebaDianzanEntity.setTitle(tiebaListInfo.getTitle());
                            tiebaDianzanEntity.setIsLike("" + tiebaListInfo.getIsLike());
                            tiebaDianzanEntity.setTchild(tiebaListInfo.getTchild());
                            tiebaDianzanEntity.setUserId(tiebaListInfo.getUserName());
                            tiebaDianzanEntity.setDescription(tiebaListInfo.getDescription());
                            tiebaDianzanEntity.setHuatiName(tiebaListInfo.getGambitName());
                            tiebaDianzanEntity.setIsFriend(tiebaListInfo.getIsFriend());
                            tiebaDianzanEntity.setNick(tiebaListInfo.getNick());
                            tiebaDianzanEntity.setUserFace(tiebaListInfo.getUserFace());
                            tiebaDianzanEntity.setLzUserName(tiebaListInfo.getLzUserName());

                            tiebaDianzanEntity.setVideoUrl(videoData.getVideoUrl());
                            tiebaDianzanEntity.setVideoImageUrl(videoData.getVideoPic());
                            tiebaDianzanEntity.setVideoHint(videoData.getHit());
                            tiebaDianzanEntity.setVideoSize(videoData.getVideoSize());
                            tiebaDianzanEntity.setAddress(tiebaListInfo.getMapName());

                            if (tiebaListInfo.getReShare() != null) {
                                tiebaDianzanEntity.setNewShare(true);
                                tiebaDianzanEntity.setNewShareTitle(tiebaListInfo.getReShare().getTitle());
                                tiebaDianzanEntity.setNewShareUrl(tiebaListInfo.getReShare().getUrl());
                                tiebaDianzanEntity.setNewShareImg(tiebaListInfo.getReShare().getImage());
                                tiebaDianzanEntity.setNewShareMemo(tiebaListInfo.getReShare().getMemo());
                            }

                            if (tiebaListInfo.getAdvInfo() != null) {
                                tiebaDianzanEntity.setAdvTitle(tiebaListInfo.getAdvInfo().getAdvTitle());
                                tiebaDianzanEntity.setLogo(tiebaListInfo.getAdvInfo().getLogo());
                                tiebaDianzanEntity.setVideoPic(tiebaListInfo.getAdvInfo().getVideoPic());
                                tiebaDianzanEntity.setShowMemo(tiebaListInfo.getAdvInfo().getShowMemo());
                                tiebaDianzanEntity.setExtendIsOpen(tiebaListInfo.getAdvInfo().getExtendIsOpen());
                                tiebaDianzanEntity.setExtendPic(tiebaListInfo.getAdvInfo().getExtendPic());
                                tiebaDianzanEntity.setExtendTitle(tiebaListInfo.getAdvInfo().getExtendTitle());
                                tiebaDianzanEntity.setExtendMemo(tiebaListInfo.getAdvInfo().getExtendMemo());
                                tiebaDianzanEntity.setExtendUrl(tiebaListInfo.getAdvInfo().getExtendUrl());
                                tiebaDianzanEntity.setRemark(tiebaListInfo.getAdvInfo().getRemark());
                            }

                            // Appended after any earlier ads, so insertAD uses them in server
                            // order.
                            adList.add(tiebaDianzanEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recursively splices ads into adapterData at fixed slots, using server ad posts first and
     * buffered native ads second, and stops when the list is too short for the next slot. For
     * example, with currentItem 0 the slots are 4, 13 and 22, because each ad adds adStep + 1.
     */
    private void insertAD() {
        // Slot = firstAd + (adStep + 1) × times + currentItem. For example, times 2 gives 4 + 18 =
        // 22.
        int position = this.firstAd + this.adStep * this.times + this.times + this.currentItem;
        if (this.adList.size() > 0) {
            // The list must reach position + times. For example, with 20 items: times 0 inserts at
            // 4 (20 ≥ 4), times 1 inserts at 13 (21 ≥ 14), and times 2 stops because 22 < 24.
            if (adapterData.size() >= position + this.times) {
                TiebaDianzanEntity tiebaDianzanEntity = this.adList.get(0);
                adapterData.add(position, tiebaDianzanEntity);
                this.adList.remove(0);
                ++this.times;
                adapter.notifyItemInserted(position);
                this.insertAD();
            }
        } else {
            if (adapterData.size() >= position + this.times) {
                // No native ad is buffered yet, so one is requested; its onADLoaded calls insertAD
                // again once ads arrive.
                if (mAds != null && mAds.size() > 0) {
                    TiebaDianzanEntity tiebaDianzanEntu = new TiebaDianzanEntity();
                    tiebaDianzanEntu.setIAD(mAds.get(0));
                    // The marker user id and the AD flag set just after let the rest of the code
                    // tell a native-ad row apart from a real post.
                    tiebaDianzanEntu.setUserId("-1000"); //写死
                    tiebaDianzanEntu.setAD(true);
                    adapterData.add(position, tiebaDianzanEntu);
                    this.mAds.remove(0);
                    ++this.times;
                    adapter.notifyItemInserted(position);
                    // Refills the native ad buffer after each ad is used; requestGDTAD skips the
                    // request while more than three ads are buffered.
                    this.requestGDTAD();
                    this.insertAD();
                } else {
                    this.requestGDTAD();
                }
            }
        }

    }

    /**
     * Fades the share icon from 1.0 to 0.3 and back over 500 ms and swaps its drawable near the
     * darkest point, so the icon alternates between two images.
     */
    private void startAnim() {
        mObjectAnimator = ObjectAnimator.ofFloat(share_v, "alpha", new float[]{1.0F, 0.3F, 1.0F});
        mObjectAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // True for any frame with alpha below 0.31, so the swap happens around the trough
            // while the icon is least visible.
            if (value - 0.3F < 0.01F) {
                if (shareStatus % 2 == 0) {
                    share_v.setBackgroundResource(R.drawable.qq_weixin);
                } else {
                    share_v.setBackgroundResource(R.drawable.video_share);
                }
            }
        });
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Advanced once per run, so the next run shows the other image.
                shareStatus++;
            }
        });
        mObjectAnimator.setDuration(500);
        mObjectAnimator.start();
    }

    private void changeShareIconAnim() {
        // Runs the share icon animation at once and then every 8 seconds until the disposable is
        // released.
        addDisposable(Observable.interval(0, 8000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            startAnim();
                        }, Throwable::printStackTrace
                ));
    }

    /**
     * Wires the overlay controls. Several handlers read curTiebaDianzanEntity or the id field,
     * which are valid only after initCurData has run for a video page.
     */
    private void initClick() {
        close_view.setOnClickListener(v -> {
            finish();
        });

        // A single tap toggles pause and resume for the row last passed to play(); double taps are
        // ignored.
        mRecyclerView.setOnTouchListener(new RecyclerViewOnTouchListener(activity, new RecyclerViewOnTouchListener.OnClickListener() {
            @Override
            public void onSingleClick(int touchX, int touchY) {
                // Ad rows have no player, so taps on them do nothing.
                if (adapter.getItemViewType(mCurrentPlayPosition) == 1111) {
                    if (mRecyclerView.findViewHolderForLayoutPosition(mCurrentPlayPosition) instanceof VideoPlayerAdapter.VideoPlayerViewHolder) {
                        VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mCurrentPlayPosition);
                        if (holder != null) {
                            if (holder.mNListVideoView.isPlaying()) {
                                pauseVideo();
                            } else {
                                resumeVideo();
                            }
                        }
                    }
                }
            }


            @Override
            public void onDoubleClick() {

            }
        }));

        more_view.setOnClickListener(v -> {
            showShareDialog();
        });

        share_v.setOnClickListener(v -> {
            showShareDialog();
        });

        reply_v.setOnClickListener(v -> {
            showReplyListPop();
        });

        // The input hint opens a top-level reply to the post, with no floor or reply target.
        input_hint_tv.setOnClickListener(v -> {
            showReplyDialog();
        });

        nick_tv.setOnClickListener(v -> {
            clickAvatar();
        });

        content_tv.setOnClickListener(v -> {
            //进入帖子详情
            try {
                Intent mIntent = new Intent(activity, TiebaInformationActivity.class);
                // Opens the post detail for the current post id; a non-numeric id is caught, but
                // the player closes either way.
                mIntent.putExtra("ID", Integer.parseInt(id));
                startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });

        super_like_layout = findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));
        //长按监听
        GestureDetector gDetector = new GestureDetector(this, new MyOnGestureListener());
        // Long-clickable makes the view itself consume ACTION_DOWN when the gesture detector
        // returns false, so the later MOVE and UP events still reach this listener.
        zan_v.setLongClickable(true);
        zan_v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A touch while logged out opens the login screen; doZan on release then does
                    // nothing because the user is not logged in.
                    case MotionEvent.ACTION_DOWN:
                        if (!PublicUtils.isLogin()) {
                            Intent mIntent = new Intent(VideoPlayerActivity.this, UsernameLoginActivity.class);
                            startActivity(mIntent);
                        }
                        break;
                    // Release always goes through doZan, which either ends a long-press burst or
                    // plays a single burst, then sends at most one like.
                    case MotionEvent.ACTION_UP:
                        doZan();
                        break;
                    // A cancelled gesture stops the repeating burst without liking.
                    case MotionEvent.ACTION_CANCEL:
                        mZanHandler.removeCallbacksAndMessages(null);
                        onLongClick = false;
                        break;
                    default:
                        break;
                }
                // The detector turns a held press into onLongPress, which starts the repeating
                // like animation.
                return gDetector.onTouchEvent(event);
            }

        });

        head_sdv.setOnClickListener(v -> {
            clickAvatar();
        });

        guanzhu_v.setOnClickListener(v -> {
            addGuanzhu();
        });

        wifi_play_btn.setOnClickListener(v -> {
            // The button text doubles as state: after a player error the button shows "播放失败" and
            // pressing it does nothing, while any other text means retry.
            if (wifi_play_btn.getText().toString().equals("播放失败")) {
                //视频出错判断
            } else {
                // Without network a retry cannot load, so only a toast is shown.
                if (!HttpParamsTool.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                    return;
                }
                if (TextUtils.isEmpty(curTiebaDianzanEntity.getVideoUrl())) {
                    CustomToast.showToast(activity, "加载失败，视频地址不存在~");
                } else {
                    VideoPlayerAdapter.VideoPlayerViewHolder curVh = getCurVh();
                    if (curVh != null) {
                        // Retrying attaches a fresh data source and callbacks to the snapped row's
                        // player; a null holder, such as on an ad page, reports a load failure
                        // instead.
                        not_wifi_view.setVisibility(View.GONE);
                        addPlayInfoListener(curVh);
                    } else {
                        CustomToast.showToast(activity, "加载失败~");
                    }
                }
            }
        });
    }

    /**
     * Opens the author's personal page; a non-numeric user id is caught and nothing opens.
     */
    private void clickAvatar() {
        if (curTiebaDianzanEntity != null) {
            try {
                Intent mIntent = new Intent(activity, MyPageMainActivity.class);
                mIntent.putExtra("UID", Integer.parseInt(curTiebaDianzanEntity.getUserId()));
                startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a follow request for the current author unless already followed. On status 1000 or
     * 1001, every loaded post by that author is marked as followed, so the button state survives
     * swiping between that author's videos.
     */
    private void addGuanzhu() {
        if (PublicUtils.isCanConnect(activity)) {
            if (curTiebaDianzanEntity != null) {
                if (curTiebaDianzanEntity.getIsFriend().equals("1")) {
                    CustomToast.showToast(activity, "你已关注此网友~");
                } else {
                    showProgress();
                    // The author id is captured before the request, because the user may swipe to
                    // another post before the response arrives.
                    TiebaDianzanEntity currentEntity = curTiebaDianzanEntity;
                    String finalCurrentUserId = currentEntity != null ? currentEntity.getUserId() : "";
                    HttpParamsTool.post(activity, guanzhuParams(), new CcooStringCallBack() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            dismissProgress();
                            CommonResult commonResult = CommonResult.parserStatus(content);
                            if (commonResult != null) {
                                // Both 1000 and 1001 count as followed; any other status shows the
                                // server message when it is not empty.
                                if (commonResult.getStatus() == 1000 || commonResult.getStatus() == 1001) {
                                    if (!TextUtils.isEmpty(finalCurrentUserId)) {
                                        for (int i = 0; i < adapterData.size(); i++) {
                                            TiebaDianzanEntity itemTDE = adapterData.get(i);
                                            if (itemTDE.getUserId() != null || !TextUtils.isEmpty(itemTDE.getUserId())) {
                                                if (itemTDE.getUserId().equals(finalCurrentUserId)) {
                                                    itemTDE.setIsFriend("1");
                                                }
                                            }
                                        }
                                        // The button and toast are updated only if the post still
                                        // on screen belongs to the followed author.
                                        if (curTiebaDianzanEntity != null) {
                                            if (finalCurrentUserId.equals(curTiebaDianzanEntity.getUserId())) {
                                                utils.getConnectState(content, "你已关注此网友~");
                                                guanzhu_v.setBackgroundResource(R.drawable.video_guanzhu_ok);
                                            }
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(commonResult.getMsg())) {
                                        CustomToast.showToast(activity, commonResult.getMsg());
                                    }
                                }
                            } else {
                                CustomToast.showToast(activity, "关注失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            dismissProgress();
                            PublicUtils.showConnectFail(activity, error);
                        }
                    });
                }
            }
        }
    }

    /**
     * Points the row's player at the current post's URL and installs callbacks that drive the
     * buffering spinner, the error overlay and the delayed product-panel swap. Exceptions anywhere
     * in setup are caught and logged.
     */
    private void addPlayInfoListener(VideoPlayerAdapter.VideoPlayerViewHolder viewHolder) {
        try {
            String palyUrl = null;
            //权限判断
            String[] permissions =
                    {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Without storage permissions the raw URL is played directly; with them, the URL goes
            // through the application's proxy.
            if (CheckPermission.lacksPermissions(permissions)) {
                palyUrl = curTiebaDianzanEntity.getVideoUrl();
            } else {
                palyUrl = CcooApp.getInstance().getProxy().getProxyUrl(curTiebaDianzanEntity.getVideoUrl());
            }

            viewHolder.mNListVideoView.setVideoPath(palyUrl);
            viewHolder.mNListVideoView.setmOnVideoListener(new NListVideoView.OnVideoListener() {
                // Any prior spinner timer is replaced, and the spinner appears only if loading
                // lasts 500 ms.
                @Override
                public void onLoading() {
                    //500ms后显示加载
                    addPbShowDelay();
                }

                @Override
                public void onLoadingEnd() {
                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);

                    // The player may become ready after the screen was paused or closed; in that
                    // case it is paused again and any pending product-panel swap is cancelled.
                    if (isOnPause || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        if (mADHandler != null) {
                            mADHandler.removeCallbacksAndMessages(null); //关闭后台广告定时
                        }
                        try {
                            viewHolder.mNListVideoView.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPrepared() {
                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);

                    if (isOnPause || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        if (mADHandler != null) {
                            mADHandler.removeCallbacksAndMessages(null); //关闭后台广告定时
                        }
                        try {
                            viewHolder.mNListVideoView.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onInfo(InfoBean infoBean) {
                    // AutoPlayStart arms the delayed spinner; any other info code counts as
                    // progress and hides it.
                    if (infoBean.getCode() == InfoCode.AutoPlayStart) {
                        addPbShowDelay();
                    } else {
                        if (pbDelayDisposable != null) {
                            pbDelayDisposable.dispose();
                        }
                        mVideoPreProgressView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode, String msg, String extra) {
                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);
                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    // Errors show the reload overlay, which wifi_play_btn's handler treats as a
                    // retry.
                    showErrorView();
                    if (mADHandler != null) {
                        mADHandler.removeCallbacksAndMessages(null); //关闭后台广告定时
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onVideoSizeChange(int width, int height) {

                }

                @Override
                public void onRenderingStart() {
                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);
                    // The cover image is hidden only when the first frame is drawn, so there is no
                    // black gap between cover and video.
                    viewHolder.sdv.setVisibility(View.INVISIBLE);

                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);
                    content_AD.setVisibility(View.GONE);
                    content_ll.setVisibility(View.VISIBLE);

                    // The product panel slides in after half the duration for clips shorter than
                    // 1.5 s, otherwise after 1.5 s. For example, a 1000 ms clip waits 500 ms and a
                    // 60000 ms clip waits 1500 ms.
                    if (curTiebaDianzanEntity.getExtendIsOpen() == 1) {
                        long endTimeMs = viewHolder.mNListVideoView.getDuration();
                        LogUtils.showErrorLog("endTimeMs: " + endTimeMs);
                        if (endTimeMs < 1500) {
                            mADHandler.postDelayed(mADRun, endTimeMs / 2);
                        } else {
                            mADHandler.postDelayed(mADRun, 1500);
                        }
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStart() {
                    if (pbDelayDisposable != null) {
                        pbDelayDisposable.dispose();
                    }
                    mVideoPreProgressView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCompletion() {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending 500 ms timer that reveals the buffering spinner; every ready, start, error or render
     * callback disposes it.
     */
    private Disposable pbDelayDisposable;

    /**
     * Debounces the spinner so short stalls do not flash it; calling again restarts the 500 ms
     * wait.
     */
    private void addPbShowDelay() {
        if (pbDelayDisposable != null) {
            pbDelayDisposable.dispose();
        }
        pbDelayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            mVideoPreProgressView.setVisibility(View.VISIBLE);
                        }, Throwable::printStackTrace
                );
    }

    /**
     * Builds the like request from the id and userId fields, so it describes the post last loaded
     * by initCurData; a non-numeric id is caught and leaves tid out.
     */
    private String createParamsAddZan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("tid", Integer.parseInt(id));
            jsonObject.put("uID", PublicUtils.getUserID());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("nick", PublicUtils.getRoleName());
            jsonObject.put("userFace", PublicUtils.getRoleImg());
            jsonObject.put("toUserID", userId);
            jsonObject.put("usiteID", PublicUtils.getouSiteID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaLike", jsonObject);
    }

    /**
     * Likes the current post once. An already-liked post only has its icon refreshed. Otherwise
     * the request is sent and the count, like state, icon and animation update at once, without
     * waiting for the response.
     */
    private void addZan() {
        if (!PublicUtils.isCanConnect(activity)) {
            return;
        }

        if (curTiebaDianzanEntity != null) {
            if (curTiebaDianzanEntity.getIsLike().equals("1")) {
                zan_v.setBackgroundResource(R.drawable.video_zan_p);

            } else {
                // The callback only reports the result; the local count is already updated below
                // and is not rolled back on failure.
                HttpParamsTool.post(activity, createParamsAddZan(), new CcooStringCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        CommonResult mCommonResult = CommonResult.parserStatus(content);
                        if (mCommonResult.success()) {
                            utils.setMessageShow(content, "点赞成功");
                        } else {
                            CustomToast.showToast(activity, mCommonResult.getMsg());
                        }
                    }
                });

                // The new count comes from PublicUtils.addZanNum applied to the previous count,
                // and is written back to the entity so revisiting the page shows it.
                isLike = "1";
                int mZan = PublicUtils.addZanNum(Integer.parseInt(ding));
                ding = mZan + "";
                if (curTiebaDianzanEntity != null) {
                    curTiebaDianzanEntity.setDing(ding);
                    curTiebaDianzanEntity.setIsLike(isLike);
                }
                zan_tv.setText(ding);
                zan_v.setBackgroundResource(R.drawable.video_zan_p);
                startBigAnim(zan_v);
                // Broadcast as a like event (isZan true), which receiveReplyOrZan in this activity
                // ignores.
                EventBus.getDefault().post(new TiebaDialogReplyResult(Integer.parseInt(id), true, mZan, null));
            }
        }
    }

    /**
     * Pulses the view: it shrinks to 0.7, recovers, grows to 1.2 and settles over 600 ms, with X
     * and Y scaled together.
     */
    private void startBigAnim(View mView) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mView, "scaleX", 1.0F, 0.7F, 1.0F, 1.2F, 1.0F);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mView, "scaleY", 1.0F, 0.7F, 1.0F, 1.2F, 1.0F);
        //组合播放动画
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(600);
        animSet.play(scaleXAnim).with(scaleYAnim);
        animSet.start();
    }

    /**
     * Ad pages hide the whole post overlay and the not-wifi overlay, since none of their actions
     * apply to an ad.
     */
    private void initCurADData() {
        content_ll.setVisibility(View.GONE);
        llshowBottomPart.setVisibility(View.GONE);
        hide_fl.setVisibility(View.VISIBLE);
        not_wifi_view.setVisibility(View.GONE);
        address_tv.setVisibility(View.GONE);
        content_tv.setVisibility(View.GONE);
        nick_tv.setVisibility(View.GONE);
        guanzhu_v.setVisibility(View.GONE);
        head_sdv.setVisibility(View.GONE);
        bottom_view.setVisibility(View.GONE);
        mVideoPreProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies the current post into the public fields used by request builders and updates every
     * overlay view. It also starts the per-post mini-program lookup. It does nothing while
     * curTiebaDianzanEntity is null.
     */
    private void initCurData() {
        if (curTiebaDianzanEntity != null) {
            userId = curTiebaDianzanEntity.getUserId();
            isLike = curTiebaDianzanEntity.getIsLike();
            ding = curTiebaDianzanEntity.getDing();
            id = curTiebaDianzanEntity.getId();
            title = curTiebaDianzanEntity.getTitle();
            tchild = curTiebaDianzanEntity.getTchild();
            videoUrl = curTiebaDianzanEntity.getVideoUrl();
            // Asynchronous; the card arrives later and may land after the user has swiped on.
            checkSIYU();

            if (TextUtils.isEmpty(curTiebaDianzanEntity.getAddress())) {
                address_tv.setVisibility(View.GONE);
            } else {
                address_tv.setVisibility(View.VISIBLE);
                address_tv.setText(curTiebaDianzanEntity.getAddress());
            }

            // The popup was built for the previous post's id and reply count, so it is closed and
            // discarded.
            if (mReplyPopup != null) {
                if (mReplyPopup.isShown()) {
                    mReplyPopup.doDismissAnimation();
                }
                mReplyPopup = null;
            }

            // A missing reply count becomes "0", so later Integer.parseInt calls on tchild do not
            // fail on an empty string.
            if (TextUtils.isEmpty(tchild)) {
                reply_tv.setText("评论");
                tchild = "0";
            } else {
                try {
                    if (Integer.parseInt(tchild) < 1) {
                        reply_tv.setText("评论");
                    } else {
                        reply_tv.setText(tchild);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reply_tv.setText(tchild);
                }
            }

            if (title == null) {
                title = "";
            }

            // isFriend and userId are compared without null checks; a null value throws here.
            if (curTiebaDianzanEntity.getIsFriend().equals("1")) {
                guanzhu_v.setBackgroundResource(R.drawable.video_guanzhu_ok);
            } else {
                guanzhu_v.setBackgroundResource(R.drawable.video_guanzhu);
            }
            // The follow button is hidden on the viewer's own posts.
            if (!curTiebaDianzanEntity.getUserId().equals(PublicUtils.getUserID())) {
                guanzhu_v.setVisibility(View.VISIBLE);
            } else {
                guanzhu_v.setVisibility(View.GONE);
            }

            nick_tv.setText("@" + curTiebaDianzanEntity.getNick());

            ImageLoaderTools.displayCircle(curTiebaDianzanEntity.getUserFace(), head_sdv);


            // When the title is empty the caption stays hidden, even if the topic prefix below
            // sets text on it.
            if (TextUtils.isEmpty(title)) {
                content_tv.setVisibility(View.GONE);
            } else {
                content_tv.setText(title);
                content_tv.setVisibility(View.VISIBLE);
            }

            if (isLike.equals("1")) {
                zan_v.setBackgroundResource(R.drawable.video_zan_p);
            } else {
                zan_v.setBackgroundResource(R.drawable.video_zan_n);
            }

            // An empty like count becomes "0" for later arithmetic; a non-numeric count is logged
            // and leaves the previous label untouched.
            if (TextUtils.isEmpty(ding)) {
                zan_tv.setText("赞");
                ding = "0";
            } else {
                try {
                    if (Integer.parseInt(ding) > 0) {
                        zan_tv.setText(ding);
                    } else {
                        zan_tv.setText("赞");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(curTiebaDianzanEntity.getHuatiName())) {
                String huatiStr = "#" + curTiebaDianzanEntity.getHuatiName() + "# ";
                SpannableString spanString = new SpannableString(huatiStr + title);
                // Only the "#topic# " prefix is bold. For example, topic "Food" gives a bold span
                // over the first 7 characters, "#Food# ".
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, huatiStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content_tv.setText(spanString);
            }
            // Product panel content is filled only for posts with the extension enabled; the jump
            // button opens the post's extend URL.
            if (curTiebaDianzanEntity.getExtendIsOpen() == 1) {
                tv_shangping_name.setText(curTiebaDianzanEntity.getExtendTitle());
                ImageLoaderTools.display(curTiebaDianzanEntity.getExtendPic(), iv_shangping_logo, PublicUtils.dip2px(75), PublicUtils.dip2px(75));
                tv_shangping_des.setText(curTiebaDianzanEntity.getExtendMemo());
                tv_shangping_jump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(curTiebaDianzanEntity.getExtendUrl(), VideoPlayerActivity.this);
                    }
                });
            }
        }
    }

    private String createParamsSiYuVideo(String lID, String userID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", lID);
            jsonObject.put("userID", userID);
            jsonObject.put("siteID", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTiebaByIDToVideo", jsonObject);
    }

    /**
     * Asks the server whether this post has an attached mini-program card and, if
     * ServerInfo.siyuInfo carries ipname, renders it into ll_siyu_item_parent with display type 1.
     */
    private void checkSIYU() {
        HttpParamsTool.post(activity, createParamsSiYuVideo(id, userId), new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonResult siYuCommonResult = CommonResult.parserStatus(content);
                if (siYuCommonResult.success()) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String str = jsonObject.getString("ServerInfo");
                        if (!(str == null || str.equals("null"))) {
                            JSONObject jsonobjectserverinfo = jsonObject.getJSONObject("ServerInfo");
                            if (jsonobjectserverinfo.has("siyuInfo")) {
                                JSONObject siyu_info = jsonobjectserverinfo.getJSONObject("siyuInfo");
                                // Entries without ipname leave the container untouched, so a card
                                // from an earlier response stays until a page release or detach
                                // clears it.
                                if (siyu_info != null && siyu_info.has("ipname")) {
                                    SIYUInfo siyu_info3 = MiniJumpUtil.gsonJsonStr(jsonobjectserverinfo.getString("siyuInfo"));
                                    if (siyu_info3 != null) {
                                        ll_siyu_item_parent.setVisibility(View.VISIBLE);
                                        // Clearing before showing keeps at most one card when
                                        // responses for the same post arrive twice.
                                        ll_siyu_item_parent.removeAllViews();
                                        MiniShowUtil.getInstance()
                                                .withActivity(VideoPlayerActivity.this)
                                                .withSIYUInfo(siyu_info3)
                                                .withShowType(1)
                                                .withViewParent(ll_siyu_item_parent)
                                                .show();
                                    } else {
                                        ll_siyu_item_parent.removeAllViews();
                                        ll_siyu_item_parent.setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Reads launch extras, with defaults: position 0, queryType 0, flag 7 and lastTid -1 (no
     * continuation).
     */
    private void receiveData() {
        if (getIntent() != null) {
            channelID = getIntent().getStringExtra("channelID");
            currentItem = getIntent().getIntExtra("position", 0);
            queryType = getIntent().getIntExtra("queryType", 0);
            flag = getIntent().getIntExtra("flag", 7);
            lastTid = getIntent().getIntExtra("lastTid", -1);
        }
        //手动分页
        curPage = adapterData.size() / 20;
        // adapterData is still empty here, so this yields curPage 0 and isAll false; initView
        // recomputes both from the staged list.
        if ((adapterData.size() % 20) != 0) {
            isAll = true;
        } else {
            isAll = false;
        }
    }

    /**
     * Stops the snapped row's player before the activity closes, so audio does not continue during
     * the exit transition.
     */
    @Override
    public void finish() {
        try {
            int position = viewPagerLayoutManager.findSnapPosition();
            // If the holder at that position is not a VideoPlayerViewHolder, the cast throws
            // ClassCastException, which the catch absorbs.
            VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                holder.mNListVideoView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();

    }

    /**
     * Stops playback and releases everything with a lifetime tied to this screen: the spinner
     * timer, share animator, like and ad handlers, native ad objects (both those placed in rows
     * and those still buffered) and the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        try {
            int position = viewPagerLayoutManager.findSnapPosition();
            VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                holder.mNListVideoView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pbDelayDisposable != null) {
            pbDelayDisposable.dispose();
        }

        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }

        if (mZanHandler != null) {
            mZanHandler.removeCallbacksAndMessages(null);
        }

        if (mADHandler != null) {
            mADHandler.removeCallbacksAndMessages(null);
        }

        // Native ads placed in rows are destroyed here; those still in mAds are destroyed just
        // below.
        if (adapterData != null && adapterData.size() > 0) {
            for (TiebaDianzanEntity curTDE : adapterData) {
                if (curTDE.getIAD() != null) {
                    curTDE.getIAD().destroy();
                }
            }
        }

        for (NativeUnifiedADData ad : mAds) {
            ad.destroy();
        }
        mAds.clear();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Loads the next page and appends it to adapterData, then tries to place ads in the new rows.
     * Continuation uses a post-id query, square videos a list query, and everything else the
     * channel feed.
     */
    private void fetchList() {
        // Ignored after the last page, or while a request is in flight.
        if (!isAll && !isLoading) {
            isLoading = true;
            // Incremented before the request so the builders send the new page number.
            curPage += 1;
            String url = null;

            // The response parser is chosen by queryType alone, so a continuation request is
            // parsed with whichever format queryType selects.
            if (lastTid > 0) {
                url = getTieZiDetailFromDetail();
            } else if (queryType == 1) {
                url = getTtZnzVideoList();
            } else {
                url = getNormalParams();
            }
            HttpParamsTool.post(activity, url, new CcooStringCallBack() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    isLoading = false;
                    // A non-success status keeps the current list and rolls back curPage, so the
                    // same page can be asked for again later.
                    if (CommonResult.isSuccess(content)) {
                        if (queryType == 1) {
                            List<TiebaDianzanEntity> dataList = TiebaVideoDianzaObject.convertZnzVideoListEntity(
                                    TiebaPubuliuList.parserPubuliuList(content));

                            //手动分页
                            if (dataList.size() < 20) {
                                // A page shorter than 20 marks the end of the list; for example,
                                // 13 new items stop further loading.
                                isAll = true;
                            }

                            //移除首次进来的元素
                            if (!TextUtils.isEmpty(tmpZnzVideoId)){
                                // Only the first matching row is removed, which is enough since a
                                // page holds each post once.
                                for (int i = 0; i < dataList.size(); i ++){
                                    if (dataList.get(i).getId().equals(tmpZnzVideoId)){
                                        dataList.remove(i);
                                        break;
                                    }
                                }
                            }

                            // New rows are appended after the existing ones, including any ads,
                            // and only that range is notified so the current page keeps its
                            // position.
                            int lastPosition = adapterData.size();
                            for (TiebaDianzanEntity itemData : dataList) {
                                String url = itemData.getVideoImageUrl();
                                String dpiText = "_\\d+x";
                                Pattern p = Pattern.compile(dpiText);
                                Matcher m = p.matcher(url);
                                if (m.find()) {
                                    itemData.setVideoImageUrl(url.replace(m.group(), "_720x"));
                                }
                                adapterData.add(itemData);
                            }
                            // For example, 30 existing rows plus 20 new ones notifies 20 inserts
                            // starting at index 30.
                            adapter.notifyItemRangeInserted(lastPosition, adapterData.size() - lastPosition);
                            // New rows may open room for further ad slots.
                            insertAD();
                        } else {
                            // Channel responses use the headline bean format, and a null bean or a
                            // null ServerInfo adds nothing.
                            TouTiaoHeadBean touTiaoHeadBean = BaseJsonParser.fromJson(content,
                                    new TypeToken<TouTiaoHeadBean>() {
                                    });
                            if (touTiaoHeadBean != null) {
                                if (touTiaoHeadBean.getServerInfo() != null) {
                                    List<TiebaDianzanEntity> dataList = TiebaVideoDianzaObject.convertTiebaDianzanEntity(touTiaoHeadBean.getServerInfo());

                                    //手动分页
                                    if (dataList.size() < 20) {
                                        isAll = true;
                                    }
                                    int lastPosition = adapterData.size();
                                    for (TiebaDianzanEntity itemData : dataList) {

                                        String url = itemData.getVideoImageUrl();
                                        String dpiText = "_\\d+x";
                                        Pattern p = Pattern.compile(dpiText);
                                        Matcher m = p.matcher(url);
                                        if (m.find()) {
                                            itemData.setVideoImageUrl(url.replace(m.group(), "_720x"));
                                        }

                                        adapterData.add(itemData);
                                    }
                                    adapter.notifyItemRangeInserted(lastPosition, adapterData.size() - lastPosition);
                                    insertAD();
                                }
                            }
                        }
                    } else {
                        // curPage is clamped at 0 so a failure on the first fetch cannot make it
                        // negative.
                        curPage -= 1;
                        if (curPage < 0) {
                            curPage = 0;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    isLoading = false;
                    // Network failures roll back the page number the same way, and isLoading is
                    // cleared so a later page-end trigger retries.
                    curPage -= 1;
                    if (curPage < 0) {
                        curPage = 0;
                    }
                }
            });
        }
    }

    /**
     * Channel feed request for page curPage, 20 items per page, scoped to the current user, city,
     * device and channelID.
     */
    private String getNormalParams() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userID", PublicUtils.getUserIDInt());
            mJsonObject.put("siteID", PublicUtils.getCityId());
            mJsonObject.put("device", CcooApp.PHONEID);
            mJsonObject.put("channelID", channelID);
            mJsonObject.put("curPage", curPage);
            mJsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppChannelData", mJsonObject);
    }

    /**
     * Square-video request for page curPage, with the flag passed at launch; gambitid 0 and type 1
     * are fixed.
     */
    private String getTtZnzVideoList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("curPage", curPage);
            jsonObject.put("pageSize", 20);
            jsonObject.put("flag", flag);
            jsonObject.put("gambitid", 0);
            jsonObject.put("type", 1);
            jsonObject.put("userID", PublicUtils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetTieBaList", jsonObject);
    }


    /**
     * 获取帖子详情页查询更多视频
     */
    private String getTieZiDetailFromDetail() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("siteID", PublicUtils.getCityId());
            // The anchor is the id of the last row, ads included, or lastTid when the list is
            // empty. A non-numeric id is caught and leaves the id key unset.
            int tid = 0;
            if (adapterData.size() > 0) {
                tid = Integer.parseInt(adapterData.get(adapterData.size() - 1).getId());
            } else {
                tid = lastTid;
            }
            mJsonObject.put("id", tid);
            mJsonObject.put("userID", PublicUtils.getUserIDInt());
            mJsonObject.put("dir", 0);
            mJsonObject.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other builders here, this one uses Parameter.createParam, and it sends no
        // page number.
        return Parameter.createParam("PHSocket_GetNearTiebaVideoByID", mJsonObject);
    }


    /**
     * Returns the snapped row's holder, or null when no row is laid out there or when the row is
     * not a video holder; the ClassCastException for an ad row is caught.
     */
    private VideoPlayerAdapter.VideoPlayerViewHolder getCurVh() {
        VideoPlayerAdapter.VideoPlayerViewHolder holder = null;
        try {
            int position = viewPagerLayoutManager.findSnapPosition();
            holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holder;
    }

    /**
     * Chooses whether playback may start for the row at index, using the videoUrl field set by
     * initCurData, so initCurData must run first. Offline it plays only a local copy over 50 KB.
     * On wifi, or when mobile playback is allowed, it plays; otherwise a local copy over 100 KB
     * plays, and anything else asks first.
     */
    private void playVideo(int index) {
        //wifi&4g判断逻辑
        if (!PublicUtils.isNetworkAvailable(activity)) {
            if (!TextUtils.isEmpty(videoUrl)) {
                File mFile = null;
                // Remote URLs map to a cache file named by the MD5 of the URL under the app's
                // video cache directory; this prefix test also covers https. Any other value is
                // treated as a local path.
                if (videoUrl.toLowerCase().startsWith("http")) {
                    mFile = new File(StroageUtil.getCcooAppVideoCachePath() +
                            Md5Util.md5(videoUrl));
                } else {
                    mFile = new File(videoUrl);
                }
                // A file of 50 KB or less is treated as unusable; for example, a 40 KB stub shows
                // the error overlay instead.
                if (mFile != null && mFile.exists() && mFile.length() > 50 * 1024L) {
                    play(index);
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }

            return;
        }

        // With a connection, wifi or the mobile-data allowance from PublicUtils.is4GCanPlay
        // permits playback straight away.
        if (PublicUtils.isWifi()) {
            play(index);
        } else if (PublicUtils.is4GCanPlay()) { // 4G情况下允许播放时不提醒
            play(index);
        } else {
            // 判断本地缓存
            if (!TextUtils.isEmpty(videoUrl)) {
                File mFile = null;
                if (videoUrl.toLowerCase().startsWith("http")) {
                    mFile = new File(StroageUtil.getCcooAppVideoCachePath() +
                            Md5Util.md5(videoUrl));
                } else {
                    mFile = new File(videoUrl);
                }
                // On mobile data the threshold rises to 100 KB before a local copy is trusted to
                // avoid the data warning.
                if (mFile != null && mFile.exists() && mFile.length() > 100 * 1024L) {
                    play(index);
                } else {
                    show4GNoticeDialog();
                }
            } else {
                show4GNoticeDialog();
            }
        }
    }

    /**
     * Builds the view-count request for post tId.
     */
    private String createVideoParams(int tId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("siteID", PublicUtils.getCityId());
            mJsonObject.put("tId", tId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_EditTieBaVideoHit", mJsonObject);
    }

    /**
     * 开始播放
     *
     * @param index
     */
    private void play(int index) {
        try {
            // Swaps the warning overlay for the playing state and shows the spinner until a player
            // callback hides it.
            not_wifi_view.setVisibility(View.GONE);
            hide_fl.setVisibility(View.VISIBLE);
            mVideoPreProgressView.setVisibility(View.VISIBLE);

            // The holder may be null when the row is not laid out yet. The entity and play
            // position are still updated, but no player is started.
            VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(index);
            curTiebaDianzanEntity = adapter.getDataByPosition(index);
            mCurrentPlayPosition = index;
            if (holder != null) {
                holder.playicon.setVisibility(View.INVISIBLE);
                addPlayInfoListener(holder);
            }

            // Refreshes the address label for the entity at index, which can differ from the one
            // initCurData last showed.
            if (TextUtils.isEmpty(curTiebaDianzanEntity.getAddress())) {
                address_tv.setVisibility(View.GONE);
            } else {
                address_tv.setVisibility(View.VISIBLE);
                address_tv.setText(curTiebaDianzanEntity.getAddress());
            }

            //播放量
            HttpParamsTool.post(activity, createVideoParams(Integer.parseInt(curTiebaDianzanEntity.getId())));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the network-failure overlay whose button text means retry, as read by wifi_play_btn's
     * handler.
     */
    private void showErrorView() {
        try {
            not_wifi_view.setVisibility(View.VISIBLE);
            wifi_hint_tv.setText("网络连接失败，请重新加载~");
            wifi_play_btn.setText("重新加载");
            getCurVh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPlayerErrorView() {
        try {
            not_wifi_view.setVisibility(View.VISIBLE);
            wifi_hint_tv.setText("视频源不存在或已删除~");
            wifi_play_btn.setText("播放失败");
            getCurVh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isOnPause so late player callbacks no longer pause, then resumes only if audio focus
     * is granted; otherwise it shows a toast and leaves the video paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        try {
            // Focus is requested on every resume and abandoned in onPause, so the listener below
            // only acts while the screen is in front.
            if (requestTheAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                resumeVideo();
            } else {
                ToastUtils.show("请先关闭其他音频播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests transient music-stream focus with a listener created once and reused. That same
     * listener object must be passed when abandoning focus.
     */
    private int requestTheAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            // Any focus gain resumes playback, and any loss, including one that
                            // would allow ducking, pauses it.
                            resumeVideo();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            pauseVideo();
                    }
                }
            };
        }
        int result = mAudioManager.requestAudioFocus(
                mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        return result;
    }

    /**
     * Marks the screen as paused before pausing playback, so player callbacks arriving later also
     * pause the video; then it gives up audio focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        try {
            pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            releaseTheAudioFocus(mAudioFocusChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void releaseTheAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (mAudioManager != null && listener != null) {
            mAudioManager.abandonAudioFocus(listener);
        }
    }

    /**
     * Resumes the snapped row's player and hides its play icon; ad rows have no player and are
     * skipped.
     */
    private void resumeVideo() {
        if (mRecyclerView.findViewHolderForLayoutPosition(viewPagerLayoutManager.findSnapPosition()) instanceof VideoPlayerAdapter.VideoPlayerViewHolder) {
            VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(viewPagerLayoutManager.findSnapPosition());
            if (holder != null) {
                holder.playicon.setVisibility(View.INVISIBLE);
                holder.mNListVideoView.start();
            }
        }
    }

    /**
     * Pauses the snapped row's player and shows its play icon, which is also the visual cue for a
     * single-tap pause.
     */
    private void pauseVideo() {
        if (mRecyclerView.findViewHolderForLayoutPosition(viewPagerLayoutManager.findSnapPosition()) instanceof VideoPlayerAdapter.VideoPlayerViewHolder) {
            VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(viewPagerLayoutManager.findSnapPosition());
            if (holder != null) {
                holder.playicon.setVisibility(View.VISIBLE);
                holder.mNListVideoView.pause();
            }
        }
    }

    /**
     * Releases the player of the row at index and brings back its cover image.
     */
    private void releaseVideo(int index) {
        if (mRecyclerView.findViewHolderForLayoutPosition(index) instanceof VideoPlayerAdapter.VideoPlayerViewHolder) {
            VideoPlayerAdapter.VideoPlayerViewHolder holder = (VideoPlayerAdapter.VideoPlayerViewHolder) mRecyclerView.findViewHolderForLayoutPosition(index);
            if (holder != null) {
                holder.mNListVideoView.release();
                holder.sdv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 底部点击回复展开回复列表
     */
    private void showReplyListPop() {
        try {
            // With at least one reply, the reply list opens; otherwise the input dialog opens
            // directly. A non-numeric reply count is caught and nothing opens.
            if (Integer.parseInt(curTiebaDianzanEntity.getTchild()) > 0) {
                if (mReplyPopup == null) {
                    // Built lazily and reused until initCurData discards it on page change. It
                    // opens with the post's author nick, id and the reply count in tchild.
                    mReplyPopup = (ReplyPopup) new XPopup.Builder(activity)
                            .moveUpToKeyboard(false)
                            .hasShadowBg(false)
                            .asCustom(new ReplyPopup(activity, curTiebaDianzanEntity.getNick(),
                                    Integer.parseInt(curTiebaDianzanEntity.getId()),
                                    Integer.parseInt(tchild)));
                    mReplyPopup.setReplyPopupCallBack(new ReplyPopupCallBack() {
                        @Override
                        public void showInputDialog(TiebaReplyInfo floorBean, TiebaReplyInfo enableBean) {
                            if (!PublicUtils.isCanConnect(activity)) {
                                return;
                            }
                            //回复楼中楼逻辑
                            int floorID = 0, louID = 0;
                            // floorID takes the floor's id and louID the id of the reply being
                            // answered, each left at 0 when absent or not numeric.
                            boolean isNeedHintHf = false;
                            if (floorBean != null) {
                                try {
                                    floorID = Integer.parseInt(floorBean.getID());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (enableBean != null) {
                                try {
                                    louID = Integer.parseInt(enableBean.getID());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Defaults to the popup's current reply text when no reply target
                            // applies.
                            String hintTV = mReplyPopup.getReplyMsg();
                            //判断回复类型
                            if (floorBean != null && enableBean != null) {
                                // Replying inside a floor to someone other than yourself and the
                                // floor author adds a "回复:" prefix naming that person, and flags
                                // the dialog to keep the hint.
                                if (!enableBean.getUserID().equals(PublicUtils.getUserID())
                                        && !enableBean.getUserID().equals(floorBean.getUserID())) {
                                    hintTV = "回复: " + enableBean.getNick() + " ";
                                    isNeedHintHf = true;
                                }
                            } else if (floorBean != null) {
                                // Replying to a floor written by someone else sets the prefix hint
                                // only.
                                if (!floorBean.getUserID().equals(PublicUtils.getUserID())) {
                                    hintTV = "回复：" + floorBean.getNick() + " ";
                                }
                            }
                            // The floor's id goes in the pID slot and the reply's id in the louID
                            // slot of showReplyDialog.
                            showReplyDialog(hintTV, louID, floorID, isNeedHintHf);
                        }
                    });
                }
                mReplyPopup.show();
            } else {
                // A post with no replies opens the top-level input dialog directly.
                showReplyDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享弹窗
     */
    private ShareDialogTool shareDialogTool;

    /**
     * Shares the current post. A post with reShare data uses its own title, link, image and
     * summary; otherwise the title gains a topic suffix and the link is the post's share URL, or a
     * thread page built from id when that URL is empty.
     */
    private void showShareDialog() {
        // The tool is created once with the post id current at that moment and reused for later
        // shares.
        if (shareDialogTool == null) {
            shareDialogTool = new ShareDialogTool(activity, activity, 107, Integer.parseInt(id));
        }
        if (curTiebaDianzanEntity.isNewShare()) {
            shareDialogTool.show(
                    curTiebaDianzanEntity.getNewShareTitle(),
                    curTiebaDianzanEntity.getNewShareUrl(),
                    curTiebaDianzanEntity.getNewShareImg(),
                    curTiebaDianzanEntity.getNewShareMemo(),
                    PublicUtils.pinFourIds(2, 1, id, ""));
        } else {
            if (TextUtils.isEmpty(curTiebaDianzanEntity.getShareUrl())) {
                shareDialogTool.show(curTiebaDianzanEntity.getTitle() +
                                (TextUtils.isEmpty(curTiebaDianzanEntity.getHuatiName()) ? "" : "（来自＂" +
                                        curTiebaDianzanEntity.getHuatiName() + "＂的话题）"),
                        "http://" + PublicUtils.getWapSqUrl() + "/tieba/thread.aspx?id=" + id,
                        curTiebaDianzanEntity.getVideoImageUrl(),
                        curTiebaDianzanEntity.getDescription(),
                        PublicUtils.pinFourIds(2, 1, id, ""));
            } else {
                shareDialogTool.show(curTiebaDianzanEntity.getTitle() +
                                (TextUtils.isEmpty(curTiebaDianzanEntity.getHuatiName()) ? "" : "（来自＂" +
                                        curTiebaDianzanEntity.getHuatiName() + "＂的话题）"),
                        curTiebaDianzanEntity.getShareUrl(),
                        curTiebaDianzanEntity.getVideoImageUrl(),
                        curTiebaDianzanEntity.getDescription(),
                        PublicUtils.pinFourIds(2, 1, id, ""));
            }
        }
    }

    /**
     * 底部评论框
     *
     * @param replyMsg :隐藏文本信息，如果长度大于0将会显示并且默认请求回复楼中楼，
     *                 请设置 louID、pID参数
     * @param louID    :回复的楼层ID
     * @param pID      :回复的楼中楼ID，如果大于0进行楼中楼回复
     */
    private void showReplyDialog(String replyMsg, int louID, int pID, boolean isNeedHintHf) {
        if (!PublicUtils.isCanConnect(activity)) {
            return;
        }
        keySoftDialog = new KeySoftDialogTool(activity);
        keySoftDialog.setUtils(utils);
        //帖子id
        keySoftDialog.setID(Integer.parseInt(id));
        keySoftDialog.setLuserID(Integer.parseInt(userId));
        // Reloads the draft kept from the previous dialog, so dismissing without sending does not
        // lose the text.
        keySoftDialog.setReplyMsg(tmpDialogReplyMsg);
        keySoftDialog.setNeedAddHint(isNeedHintHf);
        keySoftDialog.setHintMsg(replyMsg);
        keySoftDialog.setpId(pID);
        keySoftDialog.setLouID(louID);
        keySoftDialog.setCallBack(new KeySoftDialogTool.CallBack() {
            @Override
            public void onDismiss(String replyStr) {
                // Saves the draft on dismiss and mirrors it into the reply popup's input line.
                tmpDialogReplyMsg = replyStr;
                if (mReplyPopup != null) {
                    mReplyPopup.setReplyText(replyStr);
                }
            }

            @Override
            public void replySuccess(int louId, TiebaReplyInfo replyInfo) {
                if (mReplyPopup != null) {
                    mReplyPopup.addData(louId, replyInfo);
                }
            }
        });

        keySoftDialog.show();
    }


    /**
     * 底部评论框
     */
    private void showReplyDialog() {
        // Top-level reply to the post: no hint, floor 0 and reply 0.
        showReplyDialog(null, 0, 0, false);
    }


    /**
     * Warns before playing over mobile data. Confirming records the current time under the
     * 4G_NOTICE preference and plays the snapped page; declining closes the player.
     */
    private void show4GNoticeDialog() {
        // Built once and reused, so its size text comes from the post current at the first
        // warning.
        if (mDialogCommon == null) {

            String videoSize = curTiebaDianzanEntity.getVideoSize();
            // The size is omitted when it is empty, "0" or "null", leaving the message with no
            // amount.
            mDialogCommon = new DialogCommon(activity, "当前非WiFi环境，是否用流量看视频",
                    "播放将使用" + (TextUtils.isEmpty(videoSize) || videoSize.equals("0") || videoSize.equals("null") ? "" : videoSize) + "流量", "暂停播放", "继续播放",
                    new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog mDialog) {
                            mDialog.dismiss();
                            CustomToast.showToast(activity, "当前为非WiFi环境，请注意流量消耗");
                            PreferencesManager.putLong("4G_NOTICE", "4G_NOTICE", System.currentTimeMillis());
                            play(viewPagerLayoutManager.findSnapPosition());
                        }

                        @Override
                        public void cancel(Dialog mDialog) {
                            mDialog.dismiss();
                            finish();
                        }
                    });


            mDialogCommon.setRightBold();
            mDialogCommon.setContentColorAndBoldSize(R.color.red_text, 17);
        }
        mDialogCommon.show();
    }

    private DialogCommon mDialogCommon;

    /**
     * Recognises only the long press on the like button; it returns false from onDown so the
     * button's own touch handling still runs.
     */
    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A logged-in long press starts the repeating like burst after 50 ms; releasing the
            // press stops it through doZan.
            if (PublicUtils.isLogin()) {
                onLongClick = true;
                mZanHandler.postDelayed(mRunnable, 50);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * 关注接口参数
     */
    private String guanzhuParams() {
        // Follow request: the author is identified by user name when one is present and not empty,
        // otherwise by user id; status 0 is fixed.
        JSONObject mJsonObject = new JSONObject();
        try {

            mJsonObject.put("siteID", PublicUtils.getCityId());
            mJsonObject.put("userName", PublicUtils.getUserName());
            if (curTiebaDianzanEntity.getUserName() != null) {
                if (TextUtils.isEmpty(curTiebaDianzanEntity.getUserName())) {
                    mJsonObject.put("fUserID", curTiebaDianzanEntity.getUserId());
                } else {
                    mJsonObject.put("fUserName", curTiebaDianzanEntity.getUserName());
                }
            } else {
                mJsonObject.put("fUserID", curTiebaDianzanEntity.getUserId());
            }
            mJsonObject.put("status", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_SetAddFriend", mJsonObject);
    }

    /**
     * 收到回复成功通知，如果帖子在列表中，那么就回复数量+1
     *
     * @param replyResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult replyResult) {
        // Only reply events are handled. For the first loaded post whose id matches, the reply
        // count goes up by one and is written to reply_tv and tchild.
        if (replyResult != null && !replyResult.isZan()) {
            try {
                if (adapterData != null) {
                    for (TiebaDianzanEntity entity : adapterData) {
                        if (entity.getId().equals("" + replyResult.getTieziId())) {
                            // A non-numeric reply count throws here and the catch leaves the count
                            // unchanged.
                            tchild = (Integer.parseInt(entity.getTchild()) + 1) + "";
                            entity.setTchild(tchild);
                            reply_tv.setText(entity.getTchild());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Set by a long press and cleared on release or cancel; it tells doZan whether to stop the
     * repeating burst or play a single one.
     */
    private boolean onLongClick = false;

    /**
     * Called on every release of the like button. For a logged-in user it ends the long-press
     * burst or plays a single particle burst, then sends one like through addZan; logged-out users
     * get nothing.
     */
    private void doZan() {
        if (PublicUtils.isLogin()) {
            if (!onLongClick) {
                ParticleSystem ps = new ParticleSystem(this, 50, BitmapProviderFactory.iconInts, 800);
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
                ps.setAcceleration(0.0001f, 90);
                ps.setRotationSpeedRange(90, 180);
                ps.setFadeOut(200, new AccelerateInterpolator());
                ps.oneShot(zan_v, 10, new DecelerateInterpolator());
            } else {
                mZanHandler.removeCallbacksAndMessages(null);
            }
            onLongClick = false;
            addZan();
        }
    }

    /**
     * Drives the repeating long-press burst; ACTION_CANCEL, doZan and onDestroy remove its
     * callbacks.
     */
    private Handler mZanHandler = new Handler();
    /**
     * Each run emits 12 particles, launches a floating icon from the like button and reposts
     * itself after 100 ms, so a hold produces about ten bursts per second until removed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ParticleSystem ps = new ParticleSystem(VideoPlayerActivity.this, 50, BitmapProviderFactory.iconInts, 800);
            ps.setScaleRange(0.7f, 1.3f);
            ps.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
            ps.setAcceleration(0.0001f, 90);
            ps.setRotationSpeedRange(90, 180);
            ps.setFadeOut(200, new AccelerateInterpolator());
            ps.oneShot(zan_v, 12, new DecelerateInterpolator());
            int[] location = new int[2];
            int[] location2 = new int[2];
            zan_v.getLocationOnScreen(location);
            super_like_layout.getLocationOnScreen(location2);


            // The launch point is half a button width left of the button's screen X and half a
            // button height below its screen Y. For example, a button at (600, 1200) and 80 px
            // square gives (560, 1240).
            int xx = location[0] - zan_v.getWidth() / 2;
            int yy = location[1] + zan_v.getHeight() / 2;

            super_like_layout.setHasTextAnimation(true);
            super_like_layout.launch(xx, yy);
            mZanHandler.postDelayed(mRunnable, 100);
        }
    };

    /**
     * 请求广点通广告
     */
    private void requestGDTAD() {
        //广点通广告
        if (!isShowGDTAD) {
            // Native ads are skipped entirely when the server configuration turned them off.
            return;
        }
        // With more than three ads already buffered no request is made, which also ends the
        // request cycle between insertAD and onADLoaded.
        if (mAds.size() > 3) {
            return;
        }
        String posID = "YOUR_GDT_POS_ID";
        // Loaded ads are appended to the buffer and insertAD is run at once, so ads can appear in
        // rows already loaded.
        final NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                LogUtils.showErrorLog("onADLoaded list" + list.size());
                for (NativeUnifiedADData ad : list) {
                    mAds.add(mAds.size(), ad);
                }
                insertAD();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.showErrorLog("onNoAD adError" + adError.getErrorMsg());
            }
        };

        NativeUnifiedAD mAdManager = new NativeUnifiedAD(this, posID, listener);
        // Asks for up to five native ads per request.
        mAdManager.loadData(5);
    }

    /**
     * Builds video settings for native ads: not muted in feed or detail page, no cover image, a
     * progress bar, the landing page enabled and user control off.
     */
    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1)
                .setAutoPlayMuted(false) //是否静音
                .setDetailPageMuted(false) //详情页是否静音
                .setNeedCoverImage(false) //是否需要封面图
                .setNeedProgressBar(true) //是否需要进度条
                .setEnableDetailPage(true) //是否启用落地页
                .setEnableUserControl(false); //是否允许用户操作视频
        return builder.build();
    }

    /**
     * Buffer of loaded native ads not yet placed in a row; insertAD takes from the front and
     * onDestroy destroys what remains.
     */
    private List<NativeUnifiedADData> mAds = new ArrayList<>();
    /**
     * Per-post values copied from curTiebaDianzanEntity by initCurData and read by the request
     * builders, share and reply code. addZan and receiveReplyOrZan also update ding and tchild.
     */
    public String id;
    public String userId;
    public String isLike;
    public String ding;
    public String tchild;
    public String title;
    private String videoUrl;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
