/*
 * Displays one post as a page: a scrolling RecyclerView whose header holds the full photo or video
 * with gift, danmu and action buttons, followed by paged replies and a status footer, plus a fixed
 * top bar and bottom reply box. getInstance packs the post entity and share strings into
 * arguments, and onCreateView reads them and binds the fixed views. onViewCreated registers with
 * EventBus and calls downloadImageAndSetShowType, which reads the photo size from its URL, picks
 * styleType and then runs initUiAndData, which builds the list through initRV. Replies arrive
 * twenty at a time through loadMore and replyListHandler, and the first page schedules gift and
 * danmu playback from data held by the host and fetched by fetchLikeList. State is shared with the
 * host ShowDetailActivity through its public fields, and the static FM_POSITION paired with
 * lastFmPosition decides which page reacts to gift and payment events.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyImpressionDialog;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdShowDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.SendGiftSuccessDialog;
import com.zalteno.ccoocity.ui.commutil.event.GuanzhuStatusEvent;
import com.zalteno.ccoocity.ui.commutil.event.PaySuccessEvent;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.DanmuView;
import com.zalteno.ccoocity.ui.commutil.widget.GiftView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.CoverDiscussInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.my.tool.JshowMore2;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.gift.ShowSendGiftActivity;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowDetailEntity;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowDetailObject;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowDetailReplyEntity;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowLikeEntity;
import com.zalteno.ccoocity.ui.commutil.util.bitutil.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Label that guanzhu_tv shows once the host's mIsFriend is 1. onClick, addGuanzhu and
     * guanzhuStatusEvent use the same literal directly, and onClick compares the button text with
     * it to choose between opening a chat and calling addGuanzhu, so all of them must stay equal.
     */
    public static final String CHAT_MSG = "私信";
    /**
     * Layout styles chosen from photo height divided by width: at least 1.5 gives QUAN_PING, above
     * 1 gives SHUTU, otherwise HENGTU. For example 750x1334 gives 1.78 and QUAN_PING, 1080x1440
     * gives 1.33 and SHUTU, and 1920x1080 gives 0.56 and HENGTU. styleType stays QUAN_PING when no
     * size can be read from the URL.
     */
    public static final int QUAN_PING = 0;
    public static final int SHUTU = 1;
    public static final int HENGTU = 2;
    private int styleType = QUAN_PING;    //   0 是全屏的，1 是竖  2： 是横的
    /**
     * Set in onAttach; the fragment reads and writes the host's public fields (gifEntityList,
     * mIsFriend, mCharmValue, mGiftNum, mUserName, the ad lists) through it.
     */
    private ShowDetailActivity mActivity;
    /**
     * mGiftView and mDanmuView belong to headView and stay null until initRV runs, which is why
     * the lifecycle callbacks test them for null.
     */
    private GiftView mGiftView;
    private DanmuView mDanmuView;
    /**
     * True only after initUiAndData handed a video URL to video_show_view; onVisible and
     * onInvisible check it so they never start or stop a player that has no source.
     */
    private boolean isInitVideoShowView;
    private ShowDetailEntity.CoverPhotoDetailsInfoEntity mInfoEntity;
    private VideoShowView video_show_view;
    private LinearLayoutManager layoutManager;
    private View footerView;
    /**
     * Adapter view types: position 0 is always HEADER, the last position is FOOTER only while the
     * adapter's isShowFooter is true, and every other position is NORMAL.
     */
    public static final int HEADER = 0;
    public static final int NORMAL = 1;
    public static final int FOOTER = 2;
    /**
     * Scroll distance unit for the top bar fade in onScrolled: alpha is the header offset divided
     * by this value, and the fade only runs while the offset is at most twice it.
     */
    private int dp50 = PublicUtils.dip2px(50);
    private MyAdapter adapter;
    private LayoutInflater mInflater;
    private RecyclerView recyclerView;
    private TextView guanzhu_tv;
    private View danmuOpenView;
    /**
     * Toggled by danmuOpenView; it only stops or restarts the danmu animation and does not touch
     * the like list data.
     */
    private boolean isDanmuOpen = true;
    private View giftIconView;
    /**
     * Given to BabyImpressionDialog; the handler holds the fragment weakly and applies message
     * 1000 to the impression count and names.
     */
    private MyHandler myHandler = new MyHandler(this);
    private MyProgressDialog myProgressDialog;
    /**
     * Guard against overlapping page requests: set in loadMore before posting and cleared in both
     * replyListHandler callbacks. The scroll listener and initUiAndData also check it before
     * asking for more.
     */
    private boolean isLoading;
    /**
     * Incremented before each request, so the first request sends curPage 1; replyListHandler uses
     * the value 1 to recognise the first page.
     */
    private int pageNum = 0;
    private ReplyBottomTool replyBottomTool;
    /**
     * The same list instance is handed to MyAdapter, so adding here and then notifying the adapter
     * is how replies appear. sendReply and dealRewardJiLi insert new replies at index 0.
     */
    private List<ShowDetailReplyEntity> adapterData = new ArrayList<>();
    /**
     * Becomes true when a page returns fewer than 20 replies and is never reset, which stops
     * loadMore and the scroll trigger for the life of the view.
     */
    private boolean isAll;
    private TextView meilizhi_tv, im_name_tv;
    private View reply_view, zan_view, yinxiang_view, share_view, gift_view;
    private View more_view, close_view;
    private TextView reply_num_tv, zan_num_tv, yinxiang_num_tv, gift_num_tv;
    private View show_info_view;
    private SimpleDraweeView background_iv;
    private TextView desc_tv, time_tv, note_tv, address_tv, all_reply_num_tv;
    private View right_view, top_view, close_icon;
    private SimpleDraweeView head_iv;
    private TextView name_tv;
    private View rootView;
    private View headView;
    private SuperLikeLayout super_like_layout;
    /**
     * Photo pixel size read from the URL or from a file; HENGTU uses it to scale the video height,
     * and displayGif receives it as the target size.
     */
    private int mPhotoWidth, mPhotoHeight;
    private int gray_bg;
    private LinearLayout bottomReplyPart;
    /**
     * True only when the size came from the URL; initUiAndData sets up the video only in that
     * case.
     */
    private boolean isDownloadSuccess;
    private Drawable addressDrawable;
    private int color_ccc, color_333, color_999, white, color_666;
    private View zan_iv;
    private LinearLayout ad_layout;
    /**
     * Filled asynchronously by fetchLikeList; loadGiftAndDanmu hides the danmu view when this is
     * still null or empty at the moment it runs.
     */
    private List<ShowLikeEntity.LikeListBean> listBeanList;
    /**
     * Looping gift icon animation built in addGiftAnim; cancelling it in onDestroyView also stops
     * the restart done by its end listener.
     */
    private AnimatorSet mAnimatorSet;
    private BabyImpressionDialog mBabyImpressionDialog;

    /**
     * Builds the fragment with the post entity under "info" and the three share strings;
     * receiveBundle reads the same keys back, so a key renamed here must be renamed there.
     */
    public static ShowDetailFragment getInstance(ShowDetailEntity.CoverPhotoDetailsInfoEntity mInfoEntity, String shareTitle, String shareUrl, String shareMemo) {

        ShowDetailFragment fm = new ShowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", mInfoEntity);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("shareMemo", shareMemo);
        fm.setArguments(bundle);
        return fm;
    }

    /**
     * Share texts from the arguments, defaulting to an empty string; patternUrl runs a regex over
     * shareUrl, so it must not be null.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareMemo;

    /**
     * The cast makes ShowDetailActivity the only host this fragment can be attached to; any other
     * Activity throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (ShowDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // receiveBundle has to run first because everything below that touches mInfoEntity or the
        // share strings depends on it.
        receiveBundle();
        // utils is used by the network callbacks (zanPH, addGuanzhu, sendReply, handlerPeizhi) to
        // show server messages, so it must exist before any request returns.
        utils = new PublicUtils(mActivity);
        mInflater = LayoutInflater.from(mActivity);
        gray_bg = mActivity.getResources().getColor(R.color.gray_bg);
        color_ccc = mActivity.getResources().getColor(R.color.color_ccc);
        color_333 = mActivity.getResources().getColor(R.color.color_333);
        color_666 = mActivity.getResources().getColor(R.color.color_666);
        color_999 = mActivity.getResources().getColor(R.color.color_999);
        white = mActivity.getResources().getColor(R.color.white);
        // setCompoundDrawables uses the drawable's own bounds, so they are set once here to a 12dp
        // square before initUiAndData attaches it to address_tv.
        addressDrawable = mActivity.getResources().getDrawable(R.drawable.ccoo_icon_loaction2);
        int dd = PublicUtils.dip2px(12);
        addressDrawable.setBounds(0, 0, dd, dd);
        View view = mInflater.inflate(R.layout.fm_show_detail, container, false);              //整个页面
        rootView = view.findViewById(R.id.rootView);
        initView(view);

        // lazyLoad requests the like list. The adapter is still null at this point, so this
        // loadMore call returns at once; the first page is requested from initUiAndData after
        // initRV created the adapter.
        isPrepared = true;
        lazyLoad();
        loadMore();

        return view;
    }

    /**
     * Requires arguments set through getInstance; a fragment created without them throws here
     * because getArguments returns null.
     */
    private void receiveBundle() {
        mInfoEntity = getArguments().getParcelable("info");
        shareTitle = getArguments().getString("shareTitle", "");
        shareUrl = getArguments().getString("shareUrl", "");
        shareMemo = getArguments().getString("shareMemo", "");
    }


    /**
     * Resumes only the video; the gift view is started from loadGiftAndDanmu, not here.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (mInfoEntity == null) {
            return;
        }
        if (isInitVideoShowView && video_show_view != null) {
            video_show_view.startPlay();
        }
    }


    /**
     * Stops the player and the gift view only for video posts (getIsVideo 1); for photo posts
     * nothing is stopped here, and onPause stops both views either way.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mInfoEntity == null) {
            return;
        }
        if (mInfoEntity.getIsVideo() == 1) {
            if (isInitVideoShowView && video_show_view != null) {
                video_show_view.stop();
            }
            if (mGiftView != null) {
                mGiftView.stopPlay();
            }
        }
    }

    /**
     * Called by LazyFragment and from onCreateView; it only loads the like list that the danmu
     * view uses later.
     */
    @Override
    protected void lazyLoad() {
        if (mInfoEntity != null) {
            fetchLikeList();
        }
    }

    /**
     * Runs once, 500 ms after the first reply page arrives. Each GifEntity of the host becomes a
     * map with the keys gift_image (the user face), username and gift_name, which GiftView plays;
     * with no gifts the view is hidden. The gift icon animation starts either way, and the danmu
     * view gets the like list or is hidden when fetchLikeList has not delivered one yet.
     */
    private void loadGiftAndDanmu() {
        if (mActivity.gifEntityList != null && mActivity.gifEntityList.size() > 0) {
            List<Map<String, String>> mapList = new ArrayList<>();

            for (int i = 0; i < mActivity.gifEntityList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                ShowDetailEntity.GifEntity gifEntity = mActivity.gifEntityList.get(i);
                map.put("gift_image", gifEntity.getUserFace());
                map.put("username", gifEntity.getUserNick());
                map.put("gift_name", gifEntity.getTitle());
                mapList.add(map);
            }

            mGiftView.setData(mapList);
            mGiftView.startPlay();

            mGiftView.setVisibility(View.VISIBLE);
        } else {
            mGiftView.setVisibility(View.GONE);
        }

        // addGiftAnim builds a new AnimatorSet and overwrites mAnimatorSet, so onDestroyView can
        // only cancel the most recent one.
        addGiftAnim();

        if (listBeanList != null && listBeanList.size() > 0) {
            mDanmuView.setDataAndStartAnim(listBeanList);
        } else {
            mDanmuView.setVisibility(View.GONE);
        }

    }


    /***  初始化主视图，，，   加入recycleview后，，，，没有头部headview的部分  ***/
    private void initView(View view) {
        // Only the fixed top bar and bottom reply box are bound here; the header widgets live in
        // headView and are found in initRV.
        head_iv = (SimpleDraweeView) view.findViewById(R.id.head_iv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        desc_tv = (TextView) view.findViewById(R.id.desc_tv);
        guanzhu_tv = (TextView) view.findViewById(R.id.guanzhu_tv);
        danmuOpenView = view.findViewById(R.id.danmuOpenView);
        close_view = view.findViewById(R.id.close_view);                       //关闭图标
        close_icon = view.findViewById(R.id.close_icon);
        more_view = view.findViewById(R.id.more_view);
        right_view = view.findViewById(R.id.right_view);
        bottomReplyPart = (LinearLayout) view.findViewById(R.id.bottom);      //底部回复板块
        top_view = view.findViewById(R.id.top_view);           //头部信息板块
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);   //列表具体信息

        // The bottom reply box comes from a shared layout: its location, default and extra-image
        // parts are hidden and the reply menu is forced visible.
        view.findViewById(R.id.reply_bottom_location_layout).setVisibility(View.GONE);            //位置标识板块
        view.findViewById(R.id.default_layout).setVisibility(View.GONE);                         //预定义板块
        view.findViewById(R.id.reply_bottom_other_imageview).setVisibility(View.GONE);
        view.findViewById(R.id.reply_bottom_menu_layout).setVisibility(View.VISIBLE);            //回复菜单
    }

    /**
     * Stops animations and media and closes the keyboard and expression panel whenever the page
     * pauses, whether or not it is the visible page of the pager.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGiftView != null) {
            mGiftView.stopPlay();
        }
        if (video_show_view != null) {
            video_show_view.stop();
        }
        if (replyBottomTool != null) {
            replyBottomTool.hideKeyBoard();
            replyBottomTool.hideBiaoqing();
        }
    }

    /**
     * Set by shareToQQ and shareToQZone so the next onActivityResult is forwarded to UMShareAPI;
     * cleared after every result.
     */
    private boolean isQQShare;

    /**
     * Result code 111 makes the reply box reload its big expressions. The share SDK receives the
     * result only when the previous action was a QQ or QZone share, and the flag is cleared for
     * every result so later unrelated results are not forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 111) {
            if (replyBottomTool != null) {
                replyBottomTool.refreshBigBiaoQing();
            }
        }
        if (isQQShare) {
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
        isQQShare = false;
    }

    /**
     * Undoes the registration made in onViewCreated; the subscribers here touch views, so they
     * must not receive events after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (mDanmuView != null) {
            mDanmuView.stopAnim();
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Registers before the UI is built so events from this page's dialogs and child screens reach
     * the subscribers. downloadImageAndSetShowType decides styleType and builds the whole list
     * synchronously; initShare prepares the WeChat API object.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        if (this.mActivity != null && mInfoEntity != null) {
            downloadImageAndSetShowType(mInfoEntity.getPhoto());
        }

        initShare();

    }

    /**
     * Needs both the host and the entity. initRV must run first because reply_view, zan_view,
     * meilizhi_tv and the other header views are only found there.
     */
    private void initUiAndData() {
        if (this.mActivity == null || mInfoEntity == null) {
            return;
        }

        initRV();

        reply_view.setOnClickListener(this);
        yinxiang_view.setOnClickListener(this);
        share_view.setOnClickListener(this);
        gift_view.setOnClickListener(this);
        more_view.setOnClickListener(this);
        close_view.setOnClickListener(this);
        guanzhu_tv.setOnClickListener(this);
        danmuOpenView.setOnClickListener(this);
        head_iv.setOnClickListener(this);
        meilizhi_tv.setOnClickListener(this);
        zan_view.setOnClickListener(this);

        // Burst view inside the header; it gets the HD bitmap provider before any like animation
        // can use it.
        super_like_layout = (SuperLikeLayout) headView.findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(mActivity));

        int sizeDp = PublicUtils.dip2px(30);
        ImageLoaderTools.display(Uri.parse(mInfoEntity.getUserface()), head_iv, sizeDp, sizeDp);
        // The nick is shortened by PublicUtils.getTextSplit with the given lengths and an
        // ellipsis.
        name_tv.setText(PublicUtils.getTextSplit(mActivity, mInfoEntity.getNick(), 4, 6, 8, "..."));
        desc_tv.setText(mInfoEntity.getAge() + "岁 " + mInfoEntity.getPositionName());
        // The address text and pin icon are set only when PublicUtils.isShowAddress accepts the
        // map name; otherwise the text is cleared.
        if (PublicUtils.isShowAddress(mInfoEntity.getMapName())) {
            address_tv.setCompoundDrawables(addressDrawable, null, null, null);
            address_tv.setText(" " + mInfoEntity.getMapName());
        } else {
            address_tv.setText("");
        }

        if (TextUtils.isEmpty(mInfoEntity.getDescription())) {
            note_tv.setVisibility(View.GONE);
        } else {
            note_tv.setVisibility(View.VISIBLE);
            note_tv.setText(mInfoEntity.getDescription());
        }

        // Each counter shows a word instead of a number when it is below 1: the reply, like,
        // impression and gift buttons all follow this rule, so a reply total of 0 shows the label
        // and 3 shows "3".
        all_reply_num_tv.setText("全部评论（" + mInfoEntity.getReplyTotal() + "）");
        if (mInfoEntity.getReplyTotal() < 1) {
            reply_num_tv.setText("评论");
        } else {
            reply_num_tv.setText(String.valueOf(mInfoEntity.getReplyTotal()));
        }
        time_tv.setText(TimeTool.getTime(mInfoEntity.getCreateTime()));
        if (mInfoEntity.getIsDZ() == 1) {
            zan_iv.setBackgroundResource(R.drawable.ccoo_show_detail_zan_press);
        } else {
            zan_iv.setBackgroundResource(R.drawable.ccoo_show_detail_zan_normal);
        }
        if (mInfoEntity.getLikeTotal() < 1) {
            zan_num_tv.setText("喜欢");
        } else {
            zan_num_tv.setText(String.valueOf(mInfoEntity.getLikeTotal()));
        }

        // Sex 0 shows the meilizhi entry with an 11dp arrow and creates ShareDialogTool with
        // action ID 152; any other value hides the entry and uses 235. The same pair of IDs
        // appears in onClick for JshowMore2 and in creatParamsPeizhi.
        if (mInfoEntity.getSex() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.newlife_arrow);
            drawable.setBounds(0, 0, PublicUtils.dip2px(11), PublicUtils.dip2px(11));
            meilizhi_tv.setCompoundDrawables(null, null, drawable, null);
            meilizhi_tv.setVisibility(View.VISIBLE);
            shareDialogTool = new ShareDialogTool(mActivity, mActivity, 152, mInfoEntity.getId());
        } else {
            meilizhi_tv.setVisibility(View.GONE);
            shareDialogTool = new ShareDialogTool(mActivity, mActivity, 235, mInfoEntity.getId());
        }

        // Viewers never see the follow button on their own post; for other posts the label depends
        // on the host's mIsFriend.
        if (PublicUtils.getUserIDInt() == mInfoEntity.getUserID()) {
            guanzhu_tv.setVisibility(View.GONE);
        } else {
            guanzhu_tv.setVisibility(View.VISIBLE);
            if (mActivity.mIsFriend == 1) {
                guanzhu_tv.setText("私信");
            } else {
                guanzhu_tv.setText("关注");
            }
        }
        meilizhi_tv.setText("魅力值:" + mActivity.mCharmValue + " ");

        if (mActivity.mGiftNum < 1) {
            gift_num_tv.setText("送礼发红包");
        } else {
            gift_num_tv.setText(String.valueOf(mActivity.mGiftNum));
        }

        if (mInfoEntity.getImSum() < 1) {
            yinxiang_num_tv.setText("印象");
        } else {
            yinxiang_num_tv.setText(String.valueOf(mInfoEntity.getImSum()));
        }

        // The impression names are shown, with commas turned into spaces, unless the text is empty
        // or contains both tested literals. Otherwise the field is cleared to "" so MyHandler
        // later treats it as empty and replaces it instead of prepending to it.
        if (!TextUtils.isEmpty(mInfoEntity.getImName()) && (!mInfoEntity.getImName().contains("没") || !mInfoEntity.getImName().contains("评价"))) {
            im_name_tv.setVisibility(View.VISIBLE);
            im_name_tv.setText(mInfoEntity.getImName().replace(",", " "));
        } else {
            mInfoEntity.setImName("");
            im_name_tv.setVisibility(View.GONE);
        }

        // Video setup needs a size parsed from the URL and a video post with at least one
        // VideoData that carries a URL; only the first entry is used. Playback starts now only
        // when isCanLoadData allows it, otherwise onVisible starts it later.
        if (isDownloadSuccess) {                     //判断图片尺寸是否解析成功
            if (mInfoEntity.getIsVideo() == 1) {
                if (mInfoEntity.getVideoData() != null && mInfoEntity.getVideoData().size() > 0) {
                    ShowDetailEntity.VideoData videoData = mInfoEntity.getVideoData().get(0);
                    if (videoData != null && !TextUtils.isEmpty(videoData.getVideoUrl())) {
                        isInitVideoShowView = true;
                        video_show_view.setVisibility(View.VISIBLE);
                        video_show_view.setVideoUrl(videoData.getVideoUrl());
                        video_show_view.setVideoSize(videoData.getVideoSize());
                        if (isCanLoadData()) {
                            video_show_view.startPlay();
                        }
                    }
                }
            } else {
                video_show_view.setVisibility(View.GONE);
            }
        }

        // Requests the first reply page once: only when loading is allowed, nothing is in flight,
        // the list is empty and no page has been requested yet.
        if (isCanLoadData()) {
            if (!isLoading) {       //如果已经在加载，就不要继续了
                if (adapterData.size() <= 0 && pageNum == 0) {
                    loadMore();
                }
            }
        }

        //加载广告
        if (this.mActivity.advBan != null && this.mActivity.advBan.size() > 0 && this.mActivity.advShort != null) {

            // The host's own banner (advBan plus advShort) wins and is placed below a 10dp gray
            // spacer with 12dp side margins. Only when it is missing is the NativeExpressADView
            // path tried, gated by AdManager.isOpenADs(3, 1).
            int lineDp = PublicUtils.dip2px(10);

            ad_layout.setVisibility(View.VISIBLE);

            View lineView = new View(mActivity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, lineDp);
            lineParams.setMargins(0, lineDp, 0, 0);
            lineView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            ad_layout.addView(lineView, lineParams);

            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(-1, -2);
            int both12Dp = PublicUtils.dip2px(12);
            adParams.setMargins(both12Dp, lineDp, both12Dp, 0);
            View view = new AdvTool(mActivity).bbsAndTiebaView(mActivity.advBan, mActivity.advShort);
            ad_layout.addView(view, adParams);
        } else {
            //有图有真相加载广点通广告
            if (AdManager.getInstance().isOpenADs(3, 1)) {
                NativeExpressADView gdtAd = AdGdtAdShowDetailBigManager.getInstance().getGdtAd(mActivity);
                // With no ad ready, the code waits 3 s, observed on the main thread, and then
                // tries the other ad manager through addAdDetail. The timer is registered with
                // addDisposable, and an error still falls through to addAdDetail.
                if (gdtAd == null) {
                    //没有广告的时候再切换一次
                    addDisposable(Observable.timer(3000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                addAdDetail();
                            }, throwable -> {
                                throwable.printStackTrace();
                                addAdDetail();
                            }));
                } else {
                    ad_layout.setVisibility(View.VISIBLE);
                    ad_layout.addView(gdtAd);
                    gdtAd.render();
                }
            }
        }
    }

    /**
     * Adds the detail-page ad if one is ready; any exception is logged and the layout is left as
     * it was.
     */
    private void addAdDetail() {
        try {
            NativeExpressADView gdtAd = AdGdtAdDetailBigManager.getInstance().getGdtAd(mActivity);
            if (gdtAd != null) {
                ad_layout.setVisibility(View.VISIBLE);
                ad_layout.addView(gdtAd);
                gdtAd.render();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every action needs the post entity; without it a loading toast is shown and the click is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (mInfoEntity == null) {
            CustomToast.showLoad(mActivity);
            return;
        }
        switch (v.getId()) {
            case R.id.reply_view:
                // Scrolls to the last adapter position, which is the footer while it is shown.
                // With no replies it also opens the keyboard, but only when replyBottomTool
                // exists.
                if (adapterData.size() > 0) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    if (replyBottomTool != null) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        replyBottomTool.showKeyBoard();
                    }
                }
                break;
            case R.id.zan_view:                                                      //点赞
                addZan();
                break;
            case R.id.yinxiang_view:
                showYinxiang();
                break;

            case R.id.share_view:
                share();
                break;
            case R.id.gift_view:
                songli();
                break;
            case R.id.head_iv:
                jumpMyPageMainActivity();
                break;
            case R.id.more_view:
                // Builds the JshowMore2 menu with types "1" and "2" and a five-item share array:
                // title, post URL with this ID, resized image, memo and the pinFourIds code. Sex 0
                // uses code 1 and action 152, other values use 21 and 235, and the callback asks
                // for confirmation before pingbi.
                ArrayList<String> typeList = new ArrayList<String>();
                typeList.add("1");
                typeList.add("2");
                if (mInfoEntity.getSex() == 0) {        // 0是漂亮妹，1是帅气男
                    JshowMore2 jshowMore2 = new JshowMore2(mActivity, utils, 3, 2, "" + mInfoEntity.getId(), typeList, new String[]{shareTitle, patternUrl(shareUrl, "?id=" + mInfoEntity.getId()), patternImage(mInfoEntity.getPhoto()), shareMemo, PublicUtils.pinFourIds(3, 1, mInfoEntity.getId() + "", "")}, right_view, 152, String.valueOf(mInfoEntity.getUserID()), mActivity.isShieldPower);
                    jshowMore2.setWoman(true);
                    jshowMore2.setCallback(() -> {
                        showPingBiDialog(true);
                    });
                } else {
                    JshowMore2 jshowMore2 = new JshowMore2(mActivity, utils, 3, 2, "" + mInfoEntity.getId(), typeList, new String[]{shareTitle, patternUrl(shareUrl, "?id=" + mInfoEntity.getId()), patternImage(mInfoEntity.getPhoto()), shareMemo, PublicUtils.pinFourIds(3, 21, mInfoEntity.getId() + "", "")}, right_view, 235, String.valueOf(mInfoEntity.getUserID()), mActivity.isShieldPower);
                    jshowMore2.setWoman(false);
                    jshowMore2.setCallback(() -> {
                        showPingBiDialog(false);
                    });
                }
                break;
            case R.id.meilizhi_tv:      //魅力值
                if (mInfoEntity.getSex() == 0) {   //   妹妹投票
                    PageTurnUtils.turnPage("3,14,0,0", mActivity);
                } else {
                    PageTurnUtils.turnPage("3,19,0,0", mActivity);
                }
                break;
            // Finishes at once when there is no reply box or the draft is blank after trimming. A
            // non-blank draft first asks for confirmation, and confirming hides the reply panels
            // before finishing.
            case R.id.close_view:       // 关闭本页面
                if (mActivity != null) {
                    if (replyBottomTool == null) {
                        mActivity.finish();
                    } else {
                        if (replyBottomTool.getEditText().getText().toString().trim().equals("")) {
                            mActivity.finish();
                        } else {
                            DialogCommon dialog = new DialogCommon(mActivity, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
                                @Override
                                public void ok(Dialog dialog) {
                                    if (replyBottomTool != null) {
                                        replyBottomTool.hideAll();
                                    }
                                    dialog.dismiss();
                                    mActivity.finish();
                                }

                                @Override
                                public void cancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setLeftBold();
                            dialog.show();

                        }
                    }
                }
                break;
            // The choice is made from the current label text, not from mIsFriend; addGuanzhu and
            // guanzhuStatusEvent keep both in step.
            case R.id.guanzhu_tv:
                if (guanzhu_tv.getText().toString().equals("私信")) {
                    if (mInfoEntity != null) {
                        ChatActivity.jump(mActivity, mInfoEntity.getUserID(), mInfoEntity.getUserface(), mInfoEntity.getNick());
                    }
                } else {
                    addGuanzhu();
                }
                break;
            // Flips isDanmuOpen and the icon, then stops or restarts the danmu animation.
            case R.id.danmuOpenView:
                if (isDanmuOpen) {
                    isDanmuOpen = false;
                    danmuOpenView.setBackgroundResource(R.drawable.danmu_close);
                    if (mDanmuView != null) {
                        mDanmuView.stopAnim();
                    }
                } else {
                    isDanmuOpen = true;
                    danmuOpenView.setBackgroundResource(R.drawable.danmu_open);
                    if (mDanmuView != null) {
                        mDanmuView.startAnim();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 建议弹窗确定是否屏蔽
     */
    private void showPingBiDialog(boolean isWoman) {
        // Confirming shows the progress dialog before the request starts; pingbi dismisses it in
        // both of its callbacks.
        DialogCommon common = new DialogCommon(mActivity, "", "确定要屏蔽此帖子吗？", "取消", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                showPb();
                pingbi(isWoman);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        common.setLeftBold();
        common.show();
    }


    /**
     * Sends type 2 for a woman's post and 1 otherwise. On success the host removes the post
     * through removeById, where any exception is only logged; the server message is toasted for
     * every successful response.
     */
    private void pingbi(boolean isWoman) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", PublicUtils.getCityId());
            json.put("tId", mInfoEntity.getId());
            json.put("userName", PublicUtils.getUserName());
            json.put("type", isWoman ? 2 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_AddShieldInfo", json);
        HttpParamsTool.post(mFragment, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissPB();
                CommonResult commonResult = CommonResult.parserStatus(result);
                if (commonResult.success()) {
                    try {
                        mActivity.removeById(mInfoEntity.getId(), isWoman);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CustomToast.showToast(mActivity, commonResult.getMsg());
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissPB();
                PublicUtils.showConnectFail(mActivity, e);
            }
        });

    }

    /**
     * FM_POSITION is set to -2 before the checks, so while the profile page is open no fragment's
     * lastFmPosition (-1 or a timestamp) matches and gift or payment events are ignored.
     */
    private void jumpMyPageMainActivity() {
        ShowDetailActivity.FM_POSITION = -2;
        if (mInfoEntity == null || getActivity() == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(mActivity, MyPageMainActivity.class);
        intent.putExtra("UID", mInfoEntity.getUserID());
        if (mInfoEntity.getSex() == 0) {
            intent.putExtra("flag", "美女");
        } else {
            intent.putExtra("flag", "帅男");
        }
        intent.putExtra("TYPE", 2);
        startActivity(intent);
    }


    /**
     * -1 until songli runs; afterwards it holds the same timestamp that was written into the
     * static FM_POSITION. isCurrenPage and afterSongli compare the two, so only the fragment that
     * last started a gift flow handles the result events.
     */
    private long lastFmPosition = -1;

    /**
     * Logged-in users go straight to ShowSendGiftActivity, except on their own post where a toast
     * is shown. Otherwise the same arguments go into a map passed to the login screen together
     * with the gift activity's class name. Gift type is 2 for sex 0 and 3 otherwise, and both
     * branches stamp the timestamp first so the returning event is matched to this page.
     */
    private void songli() {
        if (mActivity == null || mInfoEntity == null) {
            return;
        }
        boolean isCanLogin = PublicUtils.isLogin();
        if (isCanLogin) {           //登录后送礼
            if (mInfoEntity.getUserID() == PublicUtils.getUserIDInt()) {
                CustomToast.showToast(mActivity, "不能给自己送礼~");
            } else {
                ShowDetailActivity.FM_POSITION = lastFmPosition = System.currentTimeMillis();
                boolean isWoman = mInfoEntity.getSex() == 0;          //0: 女      1：男
                int giftType = isWoman ? 2 : 3;
                ShowSendGiftActivity.jump(mActivity, mInfoEntity.getUserID(), giftType, 1, isWoman, mInfoEntity.getId(), mActivity.mUserName, mInfoEntity.getId());    //最后一个参数目前填帖子ID
            }
        } else {
            ShowDetailActivity.FM_POSITION = lastFmPosition = System.currentTimeMillis();
            boolean isWomen = mInfoEntity.getSex() == 0;
            int giftType = isWomen ? 2 : 3;
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", mInfoEntity.getUserID());
            map.put("type", giftType);
            map.put("bid", 1);
            map.put("isWoman", isWomen);
            map.put("theirID", mInfoEntity.getId());
            map.put("toUserName", mActivity.mUserName);
            map.put("tId", mInfoEntity.getId());
            UsernameLoginActivity.jump(mActivity, ShowSendGiftActivity.class.getName(), map);
        }
    }


    /**
     * Created in initUiAndData with the action ID for the post's sex; until then share() does
     * nothing.
     */
    public ShareDialogTool shareDialogTool;

    /**
     * Share code 1 for sex 0 and 21 otherwise; the URL gets this post's ID through patternUrl and
     * the image is rewritten to the 300x225 size by patternImage.
     */
    public void share() {
        if (mInfoEntity == null || shareDialogTool == null) {
            return;
        }
        int shareType = 1;
        if (mInfoEntity.getSex() == 0) {               //0: 女      1：男
            shareType = 1;
        } else {
            shareType = 21;
        }
        String url = patternUrl(shareUrl, "?id=" + mInfoEntity.getId());
        String imageUrl = patternImage(mInfoEntity.getPhoto());
        shareDialogTool.show(shareTitle, url, imageUrl, shareMemo, true,
                PublicUtils.pinFourIds(3, shareType, mInfoEntity.getId() + "", ""));
    }

    /**
     * Needs a connection. The first call only constructs the dialog with the post ID, the sex word
     * and myHandler; later calls reuse that dialog and call show().
     */
    private void showYinxiang() {
        if (mActivity == null || mInfoEntity == null) {
            return;
        }
        if (!PublicUtils.isCanConnect(mActivity)) {
            return;
        }
        String babytype = mInfoEntity.getSex() == 1 ? "boy" : "girl";
        if (mBabyImpressionDialog == null) {
            mBabyImpressionDialog = new BabyImpressionDialog(mActivity, mInfoEntity.getId() + "", "", babytype, myHandler);
        } else {
            mBabyImpressionDialog.show();
        }
    }


    // follow the author
    private void addGuanzhu() {
        // Sends the current mIsFriend as status and lets the server decide the new state. Status
        // 1000 flips the label when getConnectState accepts the reply, 1001 is treated as already
        // followed and switches to the chat label, and any other status only toasts the message.
        if (this.mActivity != null && mInfoEntity != null && PublicUtils.isCanConnect(mActivity)) {
            JSONObject json = new JSONObject();
            try {
                json.put("siteID", PublicUtils.getCityId());
                json.put("userName", PublicUtils.getUserName());
                json.put("fUserName", mActivity.mUserName);
                json.put("status", mActivity.mIsFriend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = Parameter.createnewsParam("PHSocket_SetAddFriend", json);

            HttpParamsTool.Post(param, new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    CommonResult commonResult = CommonResult.parserStatus(content);
                    if (commonResult != null) {
                        if (commonResult.getStatus() == 1000) {
                            if (mActivity.mIsFriend == 1) {
                                if (utils.getConnectState(content, "你已取消关注此网友~")) {
                                    mActivity.mIsFriend = 0;
                                    guanzhu_tv.setVisibility(View.VISIBLE);
                                    guanzhu_tv.setText("关注");
                                }
                            } else {
                                if (utils.getConnectState(content, "你已关注此网友~")) {
                                    mActivity.mIsFriend = 1;
                                    guanzhu_tv.setVisibility(View.VISIBLE);
                                    guanzhu_tv.setText("私信");
                                }
                            }
                        } else if (commonResult.getStatus() == 1001) {
                            if (!TextUtils.isEmpty(commonResult.getMsg())) {
                                CustomToast.showToast(mActivity, commonResult.getMsg());
                            }
                            mActivity.mIsFriend = 1;
                            guanzhu_tv.setVisibility(View.VISIBLE);
                            guanzhu_tv.setText("私信");
                        } else {
                            if (!TextUtils.isEmpty(commonResult.getMsg())) {
                                CustomToast.showToast(mActivity, commonResult.getMsg());
                            }
                        }
                    }
                }
            }, this.mActivity);
        }
    }


    /**
     * Shared callback for like requests; addZan has already updated the UI, so only the server
     * message or the connection error is shown here.
     */
    private PostHandler zanPH = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            utils.getConnectState(content, "点赞成功");
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            utils.showConnectFail(e);
        }
    };

    /***点赞***/
    private void addZan() {
        // Once liked (isDZ 1) a further tap only reasserts the pressed icon. Otherwise the count
        // is raised through PublicUtils.addZanNum, isDZ is set to 1, the icon animates and the
        // request is sent; nothing is rolled back when the request fails.
        if (mInfoEntity == null) {
            return;
        }
        if (PublicUtils.isCanConnect(mActivity)) {
            if (mInfoEntity.getIsDZ() == 1) {
                zan_iv.setBackgroundResource(R.drawable.ccoo_show_detail_zan_press);
                return;
            }
            mInfoEntity.setLikeTotal(PublicUtils.addZanNum(mInfoEntity.getLikeTotal()));
            mInfoEntity.setIsDZ(1);
            zan_iv.setBackgroundResource(R.drawable.ccoo_show_detail_zan_press);
            PublicUtils.startBigAnim(zan_iv);
            zan_num_tv.setText(String.valueOf(mInfoEntity.getLikeTotal()));
            String param = creatParams(mInfoEntity.getId(), mInfoEntity.getUserID());
            HttpParamsTool.Post(param, zanPH, mActivity);
        }
    }

    /**
     * value is the post ID and fuserID its author; the viewer's ID and city are added from
     * PublicUtils.
     */
    private String creatParams(int value, int fuserID) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("ID", value);
            json.put("toUserID", fuserID);
            json.put("userId", PublicUtils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCoverInfoDingAdd", json);
    }


    /**
     * Builds the list: an adapter over the shared adapterData, headView inflated without a parent
     * and sized by styleType, the footer, the reply box and the scroll behaviour. The adapter
     * receives headView and footerView only after every widget has been found and sized.
     */
    private void initRV() {                        //初始化回复列表的recycleview
        rootView.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_bg));

        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter(mActivity, mInflater, adapterData);
        adapter.setSex(mInfoEntity.getSex());
        adapter.setHeaderInfoData(mInfoEntity);

        headView = mInflater.inflate(R.layout.fm_show_detail_fullscreen, null);           //需要滚动的那部分view，，即fullscreen

        show_info_view = headView.findViewById(R.id.show_info_view);
        background_iv = (SimpleDraweeView) headView.findViewById(R.id.background_iv);
        video_show_view = (VideoShowView) headView.findViewById(R.id.video_show_view); //播放视频的view
        // The header player opens with sound on, in full-screen mode and with the post photo as
        // its cover image.
        video_show_view.setOpenSound(true);
        video_show_view.setFullScreen(true);
        video_show_view.setVideoStartOrStopListenerAndImage(mInfoEntity.getPhoto());

        giftIconView = headView.findViewById(R.id.giftIconView);
        reply_view = headView.findViewById(R.id.reply_view);
        zan_view = headView.findViewById(R.id.zan_view);
        yinxiang_view = headView.findViewById(R.id.yinxiang_view);
        share_view = headView.findViewById(R.id.share_view);
        gift_view = headView.findViewById(R.id.gift_view);
        meilizhi_tv = (TextView) headView.findViewById(R.id.meilizhi_tv);
        ad_layout = (LinearLayout) headView.findViewById(R.id.ad_layout);

        zan_iv = headView.findViewById(R.id.zan_iv);
        reply_num_tv = (TextView) headView.findViewById(R.id.reply_num_tv);
        zan_num_tv = (TextView) headView.findViewById(R.id.zan_num_tv);
        yinxiang_num_tv = (TextView) headView.findViewById(R.id.yinxiang_num_tv);
        gift_num_tv = (TextView) headView.findViewById(R.id.gift_num_tv);

        im_name_tv = (TextView) headView.findViewById(R.id.im_name_tv);            //印象名字
        note_tv = (TextView) headView.findViewById(R.id.note_tv);
        address_tv = (TextView) headView.findViewById(R.id.address_tv);
        time_tv = (TextView) headView.findViewById(R.id.time_tv);
        all_reply_num_tv = (TextView) headView.findViewById(R.id.all_reply_num_tv);

        // 按照宽高重新设置全屏
        int recyclerViewWidth = CcooApp.mScreenWidth;    // 宽固定不变
        int recyclerViewHight = CcooApp.getScreenHeight(mActivity);      //高要看具体情况

        int videoViewWidth = CcooApp.mScreenWidth;                       // 播放video 的高宽
        int videoViewHeight = CcooApp.getScreenHeight(mActivity);

        // Width is always the screen width. QUAN_PING changes the height only on screens taller
        // than 1920 px, adding the status bar and, for the brands named in the check, the
        // navigation bar, e.g. 2200 + 80 = 2280. SHUTU uses three quarters of the screen, e.g.
        // 2000 gives 1500. HENGTU keeps the photo's aspect for the video: a 1920x1080 photo on a
        // 1080 px wide screen gives 1080 * 1080 / 1920 = 607 px in integer math, while the info
        // area still takes three quarters.
        switch (styleType) {
            case QUAN_PING:
                if (CcooApp.getScreenHeight(mActivity) > 1920) {                   // 屏幕高度超过1920时
                    if (Build.BRAND.contains("Redmi") || Build.BRAND.contains("Xiaomi")) {         //如果是小米系列手机
                        videoViewHeight = CcooApp.getScreenHeight(mActivity) + getStatusBarHeight() + getNavigationBarHeight(mActivity);
                        recyclerViewHight = recyclerViewHight + getStatusBarHeight() + getNavigationBarHeight(mActivity);
                    } else {                                                                         //如果是普通系列手机
                        videoViewHeight = CcooApp.getScreenHeight(mActivity) + getStatusBarHeight();
                        recyclerViewHight = recyclerViewHight + getStatusBarHeight();
                    }
                }
                break;
            case SHUTU:
                videoViewHeight = CcooApp.getScreenHeight(mActivity) * 3 / 4;
                recyclerViewHight = recyclerViewHight * 3 / 4;
                break;
            case HENGTU:
                videoViewHeight = mPhotoHeight * videoViewWidth / mPhotoWidth;
                recyclerViewHight = recyclerViewHight * 3 / 4;
                break;
        }

        video_show_view.getLayoutParams().width = videoViewWidth;
        video_show_view.getLayoutParams().height = videoViewHeight;
        background_iv.getLayoutParams().width = videoViewWidth;
        background_iv.getLayoutParams().height = videoViewHeight;
        show_info_view.getLayoutParams().width = recyclerViewWidth;
        show_info_view.getLayoutParams().height = recyclerViewHight;
        // The background photo is decoded at its parsed pixel size while its view uses the
        // computed size.
        ImageLoaderTools.displayGif(mInfoEntity.getPhoto(), background_iv, mPhotoWidth, mPhotoHeight);
        mGiftView = (GiftView) headView.findViewById(R.id.giftView);         //礼物视图的地方
        mDanmuView = (DanmuView) headView.findViewById(R.id.mDanmuView);     //弹幕视图


        // The footer is inflated without a parent, so its width is forced to the screen width
        // here.
        footerView = mInflater.inflate(R.layout.m_refresh_layout, null);         //底部刷新转菊花
        footerView.setBackgroundColor(gray_bg);
        footerView.findViewById(R.id.m_footer_refresh_view).getLayoutParams().width = CcooApp.mScreenWidth;

        // The reply box is configured for this page and its send button replaced: sending needs a
        // connection and a passing phone check, the text is trimmed, empty text or more than 1000
        // characters only toasts, and otherwise progress is shown and sendReply runs.
        replyBottomTool = new ReplyBottomTool(mActivity, true);
        replyBottomTool.setIsShowDetail(true);
        replyBottomTool.set(bottomReplyPart);
        replyBottomTool.hideLocationLayout();
        replyBottomTool.setCoverTypeLou();
        replyBottomTool.showMenu();
        replyBottomTool.getEditText().setHintTextColor(color_ccc);
        replyBottomTool.getEditText().setTextColor(color_333);
        replyBottomTool.resetFabuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && replyBottomTool != null && PublicUtils.isCanConnect(mActivity)) {
                    if (!PublicUtils.checkUserTelForReply(mActivity)) {
                        return;
                    }
                    String text = replyBottomTool.getEditText().getText().toString().trim();
                    if (text.equals("")) {
                        CustomToast.showToast(mActivity, "内容不能为空~");
                    } else if (text.length() > 1000) {
                        CustomToast.showToast(mActivity, "内容过长不超过1000");
                    } else {

                        showPb();
                        sendReply(text);
                    }
                }
            }
        });
        // In QUAN_PING the reply box starts hidden over the full-screen photo; onScrolled shows it
        // once the header moves away from the top and hides it again at the top.
        if (styleType == QUAN_PING) {     //如果是穿底部bar 的
            bottomReplyPart.setVisibility(View.GONE);
        }
        adapter.setHeaderView(headView);
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // Touching the list closes the keyboard and expression panel; returning false leaves the
        // touch to RecyclerView so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (replyBottomTool != null) {
                    replyBottomTool.hideKeyBoard();
                    replyBottomTool.hideBiaoqing();
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {     //推拉监听

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (adapter == null) {
                    return;
                }
                if (isLoading || isAll) {
                    return;
                }
                // The next page is requested when scrolling stops near the end. With 20 replies
                // the adapter has the header at 0, replies at 1 to 20 and the footer at 21; the
                // test is last visible > 17, so stopping with position 18 visible calls loadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() > adapterData.size() - 3) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter == null) {
                    return;
                }
                // Header styling only reacts while position 0 is on screen, so the last applied
                // state stays once the header scrolls fully away.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    View firstView = layoutManager.findViewByPosition(0);
                    int top = Math.abs(firstView.getTop());
                    // Fades the top bar in as the header moves up: alpha is top / dp50 and is
                    // applied from 0.2 upward. With dp50 = 150 px a top of 60 gives 0.4, and 300
                    // is the largest offset considered.
                    if (top <= dp50 * 2) {
                        float alpha1 = top * 1f / dp50;
                        if (alpha1 >= 0.2f) {
                            top_view.setAlpha(alpha1);
                        }
                    }
                    // Within 5 px of the top the bar shows the mask with white text and icons and
                    // a dark status bar; otherwise it gets a white background, gray text, pressed
                    // icons and a light status bar. In QUAN_PING the reply box is visible only in
                    // the second state.
                    if (top < 5) {          //当拖动到最上面时  图标要变白
                        top_view.setAlpha(1);
                        top_view.setBackgroundResource(R.drawable.xiuchang_detail_topmask);
                        name_tv.setTextColor(white);
                        desc_tv.setTextColor(white);
                        guanzhu_tv.setTextColor(white);
                        guanzhu_tv.setBackgroundResource(R.drawable.shape_round_white_bg_10);
                        close_icon.setBackgroundResource(R.drawable.ccoo_show_detail_close_normal);
                        more_view.setBackgroundResource(R.drawable.ccoo_show_detail_more_normal);
                        StatusBarUtil.setDarkMode(getActivity());
                        if (styleType == QUAN_PING) {
                            bottomReplyPart.setVisibility(View.GONE);
                        }
                    } else {
                        if (top > dp50) {
                            top_view.setAlpha(1);
                        }
                        top_view.setBackgroundColor(white);
                        name_tv.setTextColor(color_333);
                        desc_tv.setTextColor(color_999);
                        guanzhu_tv.setTextColor(color_666);
                        guanzhu_tv.setBackgroundResource(R.drawable.shape_round_gray_bg_10);
                        close_icon.setBackgroundResource(R.drawable.ccoo_show_detail_close_press);
                        more_view.setBackgroundResource(R.drawable.ccoo_show_detail_more_press);
                        StatusBarUtil.setLightMode(getActivity());
                        if (styleType == QUAN_PING) {
                            bottomReplyPart.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });


    }


    /**
     * Landscape reports a navigation bar when the real screen width differs from the content
     * width; portrait reports one when the visible frame's bottom differs from the real screen
     * height.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        return checkNavigationBarShow(activity, activity.getWindow());
    }

    public static boolean checkNavigationBarShow(Context context, Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        if (2 == orientation) {           //横屏
            View contentView = decorView.findViewById(android.R.id.content);
            if (realSize.x != contentView.getWidth()) {
                return true;
            }
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom != realSize.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the system status_bar_height dimension in pixels; returns 0 when the resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the system navigation_bar_height dimension in pixels; the QUAN_PING sizing uses it
     * only for the brands it checks.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Posts a top-level reply to the author. The app's location is attached only when
     * isShowAddress accepts it, with MapPoint as "lon,lat"; otherwise an empty name and "0,0" are
     * sent.
     */
    private void sendReply(String text) {          //发送回复
        JSONObject json = new JSONObject();
        try {
            json.put("userName", PublicUtils.getUserName());
            json.put("ParentID", 0);                              //回复对象是作者
            json.put("touserid", mInfoEntity.getUserID());
            json.put("siteID", PublicUtils.getCityId());
            json.put("CoverId", mInfoEntity.getId());
            json.put("Content", text);
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("image", "");
            if (PublicUtils.isShowAddress(CcooApp.address)) {
                json.put("MapName", CcooApp.address);
                json.put("MapPoint", CcooApp.lon + "," + CcooApp.lat);
            } else {
                json.put("MapName", "");
                json.put("MapPoint", "0,0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_SetCoverReplyAdd", json);
        HttpParamsTool.Post(param, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissPB();
                if (mActivity != null && replyBottomTool != null) {
                    CommonResult commonResult = CommonResult.parserStatus(content);
                    // Status 1000 counts as success: the draft is cleared, the panels closed, the
                    // reply total raised and the parsed reply placed first in the list. Any other
                    // status toasts the message and also clears the draft.
                    if (commonResult.getStatus() == 1000) {
                        replyBottomTool.getEditText().getText().toString().trim();
                        utils.setMessageShow(content, "评论成功");
                        replyBottomTool.getEditText().setText("");
                        replyBottomTool.hideKeyBoard();
                        replyBottomTool.hideBiaoqing();
                        mInfoEntity.setReplyTotal(mInfoEntity.getReplyTotal() + 1);
                        all_reply_num_tv.setText("全部评论（" + mInfoEntity.getReplyTotal() + "）");
                        reply_num_tv.setText(mInfoEntity.getReplyTotal() + "");
                        ShowDetailReplyEntity detailReplyEntity = parseShowDetailReplyEntity(content);
                        if (detailReplyEntity != null && adapter != null) {
                            adapterData.add(0, detailReplyEntity);
                            initReplyHint();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!TextUtils.isEmpty(commonResult.getMsg())) {
                            CustomToast.showToast(mActivity, commonResult.getMsg());
                        }
                        replyBottomTool.getEditText().setText("");
                        replyBottomTool.hideKeyBoard();
                        replyBottomTool.hideBiaoqing();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissPB();
                CustomToast.showToastError1(mActivity);
            }
        }, mActivity);
    }


    /**
     * Takes only the first element of ServerInfo.CoverReplyList and fills a new entity, using
     * defaults for missing keys. Returns null when the array is missing or empty or the text is
     * not valid JSON.
     */
    private ShowDetailReplyEntity parseShowDetailReplyEntity(String content) {
        ShowDetailReplyEntity baseDate = null;
        try {
            JSONObject baseObject = new JSONObject(content);
            JSONObject serverInfo = baseObject.optJSONObject("ServerInfo");
            if (serverInfo != null) {
                JSONArray replyArr = serverInfo.optJSONArray("CoverReplyList");
                if (replyArr != null && replyArr.length() > 0) {
                    JSONObject jsonObject = replyArr.getJSONObject(0);
                    if (jsonObject != null) {
                        baseDate = new ShowDetailReplyEntity();
                        baseDate.setIsEditPower(jsonObject.optInt("IsEditPower", 0));
                        baseDate.setId(jsonObject.optInt("Id", 0));
                        baseDate.setContent(jsonObject.optString("Content", ""));
                        baseDate.setExpression(jsonObject.optString("Expression", ""));
                        baseDate.setMapName(jsonObject.optString("MapName", ""));
                        baseDate.setNick(jsonObject.optString("nick", ""));
                        baseDate.setUserface(jsonObject.optString("userface", ""));
                        baseDate.setAge(jsonObject.optString("Age", ""));
                        baseDate.setLastTime(jsonObject.optString("lastTime", ""));
                        baseDate.setLevel(jsonObject.optInt("Level", 0));
                        baseDate.setMedal(jsonObject.optString("Medal", ""));
                        baseDate.setReplyCount(jsonObject.optInt("ReplyCount", 0));
                        baseDate.setSex(jsonObject.optString("Sex", ""));
                        baseDate.setUserID(jsonObject.optInt("UserID", 0));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseDate;
    }

    /**
     * The progress dialog is created on first use and reused afterwards; dismissPB does nothing
     * before that.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mActivity);
        }
        myProgressDialog.show();
    }

    private void dismissPB() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Ignored before initRV, while a request is in flight or after the last page. The footer
     * switches to loading, then pageNum is raised so the request asks for the new page, then
     * isLoading blocks further calls until a callback clears it.
     */
    private void loadMore() {                            //加载更多评论列表
        if (adapter == null || isLoading || isAll) {
            return;
        }
        adapter.showFooterLoading();
        pageNum++;
        isLoading = true;
        HttpParamsTool.post(mFragment, replyListParams(), replyListHandler);
    }

    /**
     * A page of fewer than 20 marks the end; for example 20 and then 7 replies give two pages and
     * set isAll after the second. Pages are appended in arrival order, and on the first page only,
     * loadGiftAndDanmu is posted 500 ms later on headView. A failed status shows the error footer
     * on the first page and removes the footer on later pages; a network failure removes it.
     */
    private PostHandler replyListHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (CommonResult.isSuccess(result)) {
                List<ShowDetailReplyEntity> showDetailReplyEntities = ShowDetailObject.parseReplyEntity(result);
                if (showDetailReplyEntities.size() < 20) {
                    isAll = true;
                }
                adapterData.addAll(showDetailReplyEntities);
                if (isAll) {
                    adapter.showFooterLoadAll();
                } else {
                    initReplyHint();

                    adapter.notifyDataSetChanged();
                }
                if (pageNum == 1 && mActivity != null && headView != null) {     //第一页
                    headView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadGiftAndDanmu();           //加载礼物和弹幕
                        }
                    }, 500);
                }
            } else {
                if (pageNum == 1) {
                    adapter.showFooterLoadError();
                } else {
                    adapter.removeFooter();
                }
            }
            isLoading = false;
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            PublicUtils.showConnectFail(mActivity, e);
            adapter.removeFooter();
            isLoading = false;
        }
    };

    /**
     * Sets the footer text: the end text once all pages are loaded, but with 0, 1 or 2 replies a
     * text inviting a reply replaces it. showFooterLoading overwrites the text on the next
     * request.
     */
    private void initReplyHint() {
        if (isAll) {
            adapter.footerDesc = "没有更多内容了~";
        }
        int size = adapterData.size();
        if (size == 0) {
            adapter.footerDesc = "没有任何回帖，回复抢沙发~";
        } else if (size == 1) {
            adapter.footerDesc = "参与回复，抢占板凳~";
        } else if (size == 2) {
            adapter.footerDesc = "参与回复，抢占马扎~";
        }
    }

    /**
     * userID is added only for logged-in users and is parsed from the stored string; the page size
     * of 20 matches the end test in replyListHandler.
     */
    private String replyListParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("userName", PublicUtils.getUserName());
            json.put("siteID", PublicUtils.getCityId());
            json.put("ID", mInfoEntity.getId());
            if (PublicUtils.isLogin()) {
                json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            json.put("curPage", pageNum);
            json.put("pageSize", 20);
            json.put("isAdd", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetCoverReplyList", json);
    }

    /**
     * Adapter over a header, the replies and an optional footer; the reply at adapter position p
     * is data.get(p - 1). It also keeps the reply chosen last by a tap or long press, which the
     * popup, jumpHuifu and the fragment's louzhonglouReturn read.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private List<ShowDetailReplyEntity> data;
        private int dp60;
        /**
         * Footer text and spinner state, where loadAll true hides the spinner. Both show only on
         * the next bind, which setShowFooter triggers.
         */
        private String footerDesc = "";
        private boolean loadAll;
        private boolean isShowFooter;
        private Activity context;
        private LayoutInflater layoutInflater;
        private ShowDetailEntity.CoverPhotoDetailsInfoEntity headerInfoData;
        private int sex;

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setHeaderInfoData(ShowDetailEntity.CoverPhotoDetailsInfoEntity headerInfoData) {
            this.headerInfoData = headerInfoData;
        }


        public MyAdapter(Activity context, LayoutInflater layoutInflater, List<ShowDetailReplyEntity> data) {
            this.context = context;
            dp60 = PublicUtils.dip2px(60);
            this.layoutInflater = layoutInflater;
            this.data = data;
        }

        private View mHeaderView, mFooterView;


        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
        }

        public void setFooterView(View footerView) {
            mFooterView = footerView;
        }

        /**
         * Every footer change redraws the whole list through notifyDataSetChanged.
         */
        public void setShowFooter(boolean isShowFooter) {
            this.isShowFooter = isShowFooter;
            notifyDataSetChanged();
        }

        public void showFooterLoading() {
            footerDesc = "正在好努力滴加载~";
            loadAll = false;
            setShowFooter(true);
        }

        public void showFooterLoadError() {
            footerDesc = "加载失败~";
            loadAll = true;
            setShowFooter(true);
        }

        public void showFooterLoadAll() {
            if (data == null || data.size() < 1) {
                footerDesc = "评论抢沙发~";

            } else {
                footerDesc = "没有更多内容了~";
            }
            loadAll = true;
            setShowFooter(true);
        }

        public void removeFooter() {
            setShowFooter(false);
        }

        /**
         * Header and footer holders wrap the single headView and footerView handed over by the
         * fragment; only reply rows are inflated here, each from the item layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                return new HeaderHolder(mHeaderView);
            }
            if (viewType == FOOTER) {
                return new FooterHolder(mFooterView);
            }
            View view = layoutInflater.inflate(R.layout.cover_main_item1, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The header holds live widgets that initUiAndData binds directly, so nothing is bound
            // here.
            if (holder instanceof HeaderHolder) {
            } else if (holder instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) holder;
                footerHolder.m_footer_refresh_tv.setText(footerDesc);
                if (loadAll) {
                    footerHolder.m_footer_refresh_pb.setVisibility(View.GONE);
                } else {
                    footerHolder.m_footer_refresh_pb.setVisibility(View.VISIBLE);
                }
            } else {
                // Position 0 is the header, hence the minus one.
                final ShowDetailReplyEntity bean = data.get(position - 1);
                ViewHolder viewHolder = (ViewHolder) holder;
                // Tapping a reply records it and its index in data, then opens its thread page
                // through jumpHuifu.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {        //楼主回复
                    @Override
                    public void onClick(View v) {
                        longClickPostion = position - 1;
                        longClickReplyEntity = bean;
                        jumpHuifu("");
                    }
                });
                viewHolder.listHeadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpPageMain(bean.getUserID());
                    }
                });
                viewHolder.bottomLay.setVisibility(View.VISIBLE);
                ImageLoaderTools.displayCircle(bean.getUserface(), viewHolder.listHeadImage);
                viewHolder.listNameText.setText(bean.getNick());
                // The sex field is text; only the exact literal tested picks the female icon and
                // background, and every other value gets the male ones.
                if (bean.getSex().equals("女")) {
                    viewHolder.listSexImage.setImageResource(R.drawable.my_main_women);
                    viewHolder.sexLay.setBackgroundResource(R.drawable.level_bg2);
                } else {
                    viewHolder.listSexImage.setImageResource(R.drawable.my_main_man);
                    viewHolder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
                }
                viewHolder.listAgeText.setText(bean.getAge());
                PublicUtils.setLevelBg(viewHolder.listLevelText, bean.getLevel() + "");
                viewHolder.listMedalImage1.setVisibility(View.GONE);
                viewHolder.listMedalImage2.setVisibility(View.GONE);
                viewHolder.listMedalImage3.setVisibility(View.GONE);
                // Medal text is split on commas and up to three images are shown; all three were
                // hidden just above so recycled rows do not keep old medals.
                if (!bean.getMedal().equals("")) {
                    String[] images = Tools.imageMethod2(bean.getMedal(), ',');                  //对照后台获得勋章
                    if (!images[0].equals("")) {
                        ImageLoaderTools.display(images[0], viewHolder.listMedalImage1);
                        viewHolder.listMedalImage1.setVisibility(View.VISIBLE);
                        if (images.length >= 2) {
                            ImageLoaderTools.display(images[1], viewHolder.listMedalImage2);
                            viewHolder.listMedalImage2.setVisibility(View.VISIBLE);
                            if (images.length >= 3) {
                                ImageLoaderTools.display(images[2], viewHolder.listMedalImage3);
                                viewHolder.listMedalImage3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                viewHolder.listDateText.setText(TimeTool.getTime(bean.getLastTime()));
                viewHolder.listAddressText.setText(bean.getMapName());

                String commentsTitleStr = bean.getContent();
                if (commentsTitleStr.equals("")) {
                    viewHolder.listInfoText.setVisibility(View.GONE);
                } else {
                    viewHolder.listInfoText.setVisibility(View.VISIBLE);
                    viewHolder.listInfoText.setText(SmileyParser.getInstances().addSmileySpans(
                            commentsTitleStr, true), TextView.BufferType.SPANNABLE);
                    viewHolder.listInfoText.setOnLongClickListener(new MyOnLongClickListener(bean, position));
                }

                // The expression field holds entries separated by "|"; the part of each entry
                // before its first comma is loaded as a 60dp GIF. The layout is cleared first
                // because rows are recycled.
                if (!TextUtils.isEmpty(bean.getExpression())) {
                    viewHolder.gifLay.setVisibility(View.VISIBLE);
                    String[] gifs = bean.getExpression().split("\\|");
                    viewHolder.gifLay.removeAllViews();
                    for (int i = 0; i < gifs.length; i++) {
                        SimpleDraweeView gifImage = new SimpleDraweeView(context);
                        gifImage.setLayoutParams(new LinearLayout.LayoutParams(dp60, dp60));
                        ImageLoaderTools.displayGif(gifs[i].split(",")[0], gifImage);
                        viewHolder.gifLay.addView(gifImage);
                    }
                } else {
                    viewHolder.gifLay.setVisibility(View.GONE);
                }
                // Up to three nested replies are shown, each with its own name link, and slots
                // beyond the list size are hidden. The more line appears once there are at least
                // four children and shows ReplyCount minus 3, so a count of 10 shows 7.
                if (bean.getReplyChild() == null || bean.getReplyChild().size() == 0) {
                    viewHolder.replyRelay.setVisibility(View.GONE);
                } else {
                    viewHolder.replyRelay.setVisibility(View.VISIBLE);

                    if (bean.getReplyChild().size() >= 1) {                               // 若有回复的 楼中楼回复
                        String name = bean.getReplyChild().get(0).getNick();
                        String info = "：" + bean.getReplyChild().get(0).getContent();
                        String time = " " + TimeTool.getTime(bean.getReplyChild().get(0).getLastTime());
                        styleText(viewHolder.replyText1, name, info, time, bean, bean.getReplyChild().get(0), position);
                        viewHolder.replyText1.setVisibility(View.VISIBLE);
                        viewHolder.replyName1.setVisibility(View.VISIBLE);
                        viewHolder.replyName1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(context, MyPageMainActivity.class);
                                    intent.putExtra("UID", bean.getReplyChild().get(0).getUserID());
                                    intent.putExtra("flag", "美女");
                                    intent.putExtra("TYPE", 2);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    CustomToast.showToastUserIdError(context);
                                }
                            }
                        });
                        if (bean.getReplyChild().size() >= 2) {
                            String name2 = bean.getReplyChild().get(1).getNick();
                            String info2 = "：" + bean.getReplyChild().get(1).getContent();
                            String time2 = " " + TimeTool.getTime(bean.getReplyChild().get(1).getLastTime());
                            styleText(viewHolder.replyText2, name2, info2, time2, bean, bean.getReplyChild().get(1), position);
                            viewHolder.replyText2.setVisibility(View.VISIBLE);
                            viewHolder.replyName2.setVisibility(View.VISIBLE);
                            viewHolder.replyName2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(context, MyPageMainActivity.class);
                                        intent.putExtra("UID", bean.getReplyChild().get(1).getUserID());
                                        intent.putExtra("flag", "美女");
                                        intent.putExtra("TYPE", 2);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        CustomToast.showToastUserIdError(context);
                                    }
                                }
                            });

                            if (bean.getReplyChild().size() >= 3) {
                                String name3 = bean.getReplyChild().get(2).getNick();
                                String info3 = "：" + bean.getReplyChild().get(2).getContent();
                                String time3 = " " + TimeTool.getTime(bean.getReplyChild().get(2).getLastTime());
                                styleText(viewHolder.replyText3, name3, info3, time3, bean, bean.getReplyChild().get(2), position);
                                viewHolder.replyText3.setVisibility(View.VISIBLE);
                                viewHolder.replyName3.setVisibility(View.VISIBLE);
                                viewHolder.replyName3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Intent intent = new Intent(context, MyPageMainActivity.class);
                                            intent.putExtra("UID", bean.getReplyChild().get(2).getUserID());
                                            intent.putExtra("flag", "美女");
                                            intent.putExtra("TYPE", 2);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            CustomToast.showToastUserIdError(context);
                                        }
                                    }
                                });
                            } else {
                                viewHolder.replyName3.setVisibility(View.GONE);
                                viewHolder.replyText3.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.replyName2.setVisibility(View.GONE);
                            viewHolder.replyName3.setVisibility(View.GONE);
                            viewHolder.replyText2.setVisibility(View.GONE);
                            viewHolder.replyText3.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.replyName1.setVisibility(View.GONE);
                        viewHolder.replyName2.setVisibility(View.GONE);
                        viewHolder.replyName3.setVisibility(View.GONE);
                        viewHolder.replyText1.setVisibility(View.GONE);
                        viewHolder.replyText2.setVisibility(View.GONE);
                        viewHolder.replyText3.setVisibility(View.GONE);
                    }
                    if (bean.getReplyChild().size() >= 4) {
                        viewHolder.moreText.setText("更多" + (bean.getReplyCount() - 3) + "条回复");
                        viewHolder.moreText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.moreText.setVisibility(View.GONE);
                    }
                }
            }
        }


        /**
         * Counts the header plus the replies plus one footer while it is shown, so 20 replies give
         * 22 with the footer and 21 without.
         */
        @Override
        public int getItemCount() {
            if (isShowFooter) {
                return data != null ? data.size() + 2 : 2;
            } else {
                return data != null ? data.size() + 1 : 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowFooter) {
                if (position == 0) {
                    return HEADER;
                } else if (position == getItemCount() - 1) {
                    return FOOTER;
                } else {
                    return NORMAL;
                }
            } else {
                if (position == 0) {
                    return HEADER;
                } else {
                    return NORMAL;
                }
            }
        }

        /**
         * State shared by the row listeners: the chosen reply, its index in data, and whether it
         * was chosen from a nested line. jumpHuifu re-reads the entity from data at the stored
         * index when the flag is set.
         */
        private ShowDetailReplyEntity longClickReplyEntity;
        private int longClickPostion;
        private boolean longClickIsLou;

        /**
         * Shows three options, the third only when the reply grants edit rights. Every option acts
         * on longClickReplyEntity, and the menu does nothing while it is null.
         */
        private void showLongClickPop(View view, boolean isShowEdit) {

            List<OptionMenu> optionMenus = new ArrayList<>();
            optionMenus.add(new OptionMenu("回复"));
            optionMenus.add(new OptionMenu("复制"));
            if (isShowEdit) {
                optionMenus.add(new OptionMenu("编辑"));
            }
            PopupMenuView popupMenuView = new PopupMenuView(mActivity);
            popupMenuView.setOrientation(LinearLayout.HORIZONTAL);
            popupMenuView.setMenuItems(optionMenus);
            popupMenuView.setOnMenuClickListener((position1, menu) -> {
                if (longClickReplyEntity == null) {
                    return true;
                }
                switch (menu.getTitle().toString()) {
                    case "回复":
                        jumpHuifu("");
                        break;
                    case "复制":
                        PublicUtils.copy(context, longClickReplyEntity.getContent());
                        CustomToast.showToast(context, "复制成功！");
                        break;
                    case "编辑":
                        modifyDialog(longClickReplyEntity);
                        break;
                }
                return true;
            });
            popupMenuView.show(view);

        }

        /**
         * FM_POSITION is set to -2 so gift events are ignored while the profile is open; the flag
         * extra follows the post's sex.
         */
        private void jumpPageMain(int userID) {
            ShowDetailActivity.FM_POSITION = -2;
            Intent intent = new Intent(context, MyPageMainActivity.class);
            intent.putExtra("UID", userID);
            if (sex == 0) {
                intent.putExtra("flag", "美女");
            } else {
                intent.putExtra("flag", "帅男");
            }
            intent.putExtra("TYPE", 2);
            context.startActivity(intent);
        }


        /**
         * 跳转楼层页面
         */
        private void jumpHuifu(String loucengUserID) {
            // Copies the chosen reply and all its children into CoverBean objects and starts
            // CoverDiscussInfoActivity for a result, using the reply's index in data as the
            // request code. Because the Activity context starts it, the result returns to that
            // Activity's onActivityResult.
            if (!PublicUtils.isCanConnect(context)) {
                return;
            }
            CoverBean headCoverBean = new CoverBean();
            List<CoverBean> coverBeanList = new ArrayList<CoverBean>();
            try {
                if (longClickIsLou) {
                    longClickReplyEntity = data.get(longClickPostion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (longClickReplyEntity.getReplyChild() != null) {
                for (ShowDetailReplyEntity coverBean : longClickReplyEntity.getReplyChild()) {
                    CoverBean coverBean1 = new CoverBean();
                    coverBean1.setIsEditPower(coverBean.getIsEditPower());
                    coverBean1.setId(coverBean.getId() + "");        //楼中楼id
                    coverBean1.setNick(coverBean.getNick());
                    coverBean1.setUserID(coverBean.getUserID() + "");
                    coverBean1.setContent(coverBean.getContent());
                    coverBean1.setLastTime(coverBean.getLastTime());
                    coverBean1.setMedal(coverBean.getMedal());
                    coverBean1.setReplyCount(coverBean.getReplyCount() + "");
                    coverBean1.setLevel(coverBean.getLevel() + "");
                    coverBean1.setUserface(coverBean.getUserface());
                    coverBean1.setAge(coverBean.getAge());
                    coverBean1.setExpression(coverBean.getExpression());       //表情动态图
                    coverBeanList.add(coverBean1);
                }
            }
            headCoverBean.setIsEditPower(longClickReplyEntity.getIsEditPower());
            headCoverBean.setNick(longClickReplyEntity.getNick());
            headCoverBean.setUserID(longClickReplyEntity.getUserID() + "");
            headCoverBean.setContent(longClickReplyEntity.getContent());
            headCoverBean.setLastTime(longClickReplyEntity.getLastTime());
            headCoverBean.setId(longClickReplyEntity.getId() + "");
            headCoverBean.setMedal(longClickReplyEntity.getMedal());
            headCoverBean.setAge(longClickReplyEntity.getAge());
            headCoverBean.setLevel(longClickReplyEntity.getLevel() + "");
            headCoverBean.setUserface(longClickReplyEntity.getUserface());
            headCoverBean.setReplyCount(longClickReplyEntity.getReplyCount() + "");
            headCoverBean.setList(coverBeanList);

            Intent intent = new Intent(context, CoverDiscussInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", headCoverBean);
            intent.putExtra("coverId", mInfoEntity.getId());
            intent.putExtra("louId", mInfoEntity.getUserID() + "");
            intent.putExtra("loucengUserId", longClickReplyEntity.getUserID() + "");       //楼层的发言者ID
            intent.putExtra("loucengUserNick", longClickReplyEntity.getNick());
            intent.putExtras(bundle);
            context.startActivityForResult(intent, longClickPostion);
        }


        /**
         * The three parts are styled by offsets into the joined string: name [0, n), content [n, n
         * + c) and time [n + c, end), with c measured after JTools.ArrayMethod1 rewrote the
         * content. For example name "Ann", content "：hi" and time " 1h" give the ranges 0-3, 3-6
         * and 6-9.
         */
        public void styleText(TextView tv, String name, String content, String time, final ShowDetailReplyEntity pBean, final ShowDetailReplyEntity bean, final int position) {
            content = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts());
            SpannableString msp = new SpannableString(name + content + time);
            msp.setSpan(new TextAppearanceSpan(context, R.style.reply_namestyle), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, R.style.reply_infostyle), name.length(), name.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, R.style.reply_datestyle), name.length() + content.length(), name.length() + content.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(SmileyParser.getInstances().addSmileySpans(msp, false), TextView.BufferType.SPANNABLE);
            // A long press selects the parent reply as a nested choice; a tap opens the parent's
            // thread page but passes this child as the speaker being answered.
            tv.setOnLongClickListener(new MyOnLongClickListenerLou(pBean, position));
            tv.setOnClickListener(v -> {
                CoverBean headCoverBean1 = new CoverBean();
                List<CoverBean> coverBeanList1 = new ArrayList<CoverBean>();
                if (pBean.getReplyChild() != null) {
                    for (ShowDetailReplyEntity coverBean : pBean.getReplyChild()) {
                        CoverBean coverBean1 = new CoverBean();
                        coverBean1.setIsEditPower(coverBean.getIsEditPower());
                        coverBean1.setId(coverBean.getId() + "");
                        coverBean1.setNick(coverBean.getNick());
                        coverBean1.setUserID(coverBean.getUserID() + "");
                        coverBean1.setContent(coverBean.getContent());
                        coverBean1.setLastTime(coverBean.getLastTime());
                        coverBean1.setMedal(coverBean.getMedal());
                        coverBean1.setReplyCount(coverBean.getReplyCount() + "");
                        coverBean1.setLevel(coverBean.getLevel() + "");
                        coverBean1.setUserface(coverBean.getUserface());
                        coverBean1.setAge(coverBean.getAge());
                        coverBean1.setExpression(coverBean.getExpression());
                        coverBeanList1.add(coverBean1);
                    }
                }
                headCoverBean1.setIsEditPower(pBean.getIsEditPower());
                headCoverBean1.setNick(pBean.getNick());
                headCoverBean1.setUserID(pBean.getUserID() + "");
                headCoverBean1.setContent(pBean.getContent());
                headCoverBean1.setLastTime(pBean.getLastTime());
                headCoverBean1.setId(pBean.getId() + "");
                headCoverBean1.setMedal(pBean.getMedal());
                headCoverBean1.setAge(pBean.getAge());
                headCoverBean1.setLevel(pBean.getLevel() + "");
                headCoverBean1.setUserface(pBean.getUserface());
                headCoverBean1.setReplyCount(pBean.getReplyCount() + "");
                headCoverBean1.setList(coverBeanList1);
                Intent intent = new Intent(context, CoverDiscussInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", headCoverBean1);
                intent.putExtra("coverId", mInfoEntity.getId());
                intent.putExtra("louId", mInfoEntity.getUserID() + "");
                intent.putExtra("loucengUserId", bean.getUserID() + "");       //楼层的发言者ID
                intent.putExtra("loucengUserNick", bean.getNick());
                intent.putExtras(bundle);
                context.startActivityForResult(intent, longClickPostion);
            });
        }


        /**
         * Long press on a nested line: stores the parent reply, its index in data and
         * longClickIsLou = true, then shows the popup, offering edit only when the reply has edit
         * rights.
         */
        class MyOnLongClickListenerLou implements View.OnLongClickListener {

            ShowDetailReplyEntity coverBean;
            int postion;

            public MyOnLongClickListenerLou(ShowDetailReplyEntity coverBean, int postion) {
                this.coverBean = coverBean;
                // The header row is taken off, so the stored position is the reply's index in data.
                this.postion = postion - 1 < 0 ? 0 : postion - 1;
            }

            @Override
            public boolean onLongClick(View v) {
                if (coverBean != null) {
                    longClickReplyEntity = coverBean;
                    longClickPostion = postion;
                    longClickIsLou = true;
                    showLongClickPop(v, coverBean.getIsEditPower() == 1);
                    return true;
                } else {
                    return false;
                }
            }
        }


        /**
         * Long press on a reply's own text: works like the nested listener but sets longClickIsLou
         * to false, so jumpHuifu uses the stored entity directly.
         */
        class MyOnLongClickListener implements View.OnLongClickListener {

            ShowDetailReplyEntity coverBean;
            int postion;

            public MyOnLongClickListener(ShowDetailReplyEntity coverBean, int postion) {
                this.coverBean = coverBean;
                this.postion = postion - 1 < 0 ? 0 : postion - 1;
            }

            @Override
            public boolean onLongClick(View v) {
                if (coverBean != null) {
                    longClickReplyEntity = coverBean;
                    longClickPostion = postion;
                    longClickIsLou = false;
                    showLongClickPop(v, coverBean.getIsEditPower() == 1);
                    return true;
                } else {
                    return false;
                }
            }
        }


    }


    /**
     * Wraps headView; nothing is bound through these fields because initUiAndData fills the
     * header.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView background_iv;
        RelativeLayout bottom_menu_view;


        public HeaderHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            background_iv = (SimpleDraweeView) itemView.findViewById(R.id.background_iv);
            bottom_menu_view = (RelativeLayout) rootView.findViewById(R.id.bottom_menu_view);

        }
    }


    /**
     * Wraps footerView and exposes the text and spinner that onBindViewHolder updates.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView m_footer_refresh_tv;
        View m_footer_refresh_pb;

        public FooterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            m_footer_refresh_tv = (TextView) itemView.findViewById(R.id.m_footer_refresh_tv);
            m_footer_refresh_pb = itemView.findViewById(R.id.m_footer_refresh_pb);
        }
    }

    /**
     * Holds the widgets of one reply row, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 回复list
         **/
        RelativeLayout bottomLay;
        /**
         * 头像
         **/
        SimpleDraweeView listHeadImage;
        /**
         * 名字
         **/
        TextView listNameText;
        /**
         * 性别
         **/
        ImageView listSexImage;
        /**
         * 年龄
         **/
        TextView listAgeText;
        /**
         * 等级
         **/
        TextView listLevelText;
        /**
         * 徽章
         **/
        SimpleDraweeView listMedalImage1;
        SimpleDraweeView listMedalImage2;
        SimpleDraweeView listMedalImage3;
        /**
         * 回帖
         **/
        ImageView listDiscussImage;
        /**
         * 时间
         **/
        TextView listDateText;
        /**
         * 地址
         **/
        TextView listAddressText;
        /**
         * 文字
         **/
        TextView listInfoText;
        /**
         * 表情
         **/
        LinearLayout gifLay;

        /**
         * 楼中楼
         **/
        RelativeLayout replyRelay;
        TextView replyText1;
        TextView replyText2;
        TextView replyText3;
        TextView replyName1;
        TextView replyName2;
        TextView replyName3;
        TextView moreText;
        LinearLayout sexLay;

        public ViewHolder(View view) {
            super(view);


            bottomLay = (RelativeLayout) view.findViewById(R.id.bottom_lay);
            listHeadImage = (SimpleDraweeView) view.findViewById(R.id.list_head_image);
            listNameText = (TextView) view.findViewById(R.id.list_name_text);
            listSexImage = (ImageView) view.findViewById(R.id.list_sex_image);
            listAgeText = (TextView) view.findViewById(R.id.list_age_text);
            listLevelText = (TextView) view.findViewById(R.id.list_level_text);
            listMedalImage1 = (SimpleDraweeView) view.findViewById(R.id.list_medal_image1);
            listMedalImage2 = (SimpleDraweeView) view.findViewById(R.id.list_medal_image2);
            listMedalImage3 = (SimpleDraweeView) view.findViewById(R.id.list_medal_image3);
            listDiscussImage = (ImageView) view.findViewById(R.id.list_discuss_image);
            listDateText = (TextView) view.findViewById(R.id.list_date_text);
            listAddressText = (TextView) view.findViewById(R.id.list_address_text);
            listInfoText = (TextView) view.findViewById(R.id.list_info_text);
            gifLay = (LinearLayout) view.findViewById(R.id.gif_lay);
            replyRelay = (RelativeLayout) view.findViewById(R.id.reply_relay);
            replyText1 = (TextView) view.findViewById(R.id.reply_text1);
            replyText2 = (TextView) view.findViewById(R.id.reply_text2);
            replyText3 = (TextView) view.findViewById(R.id.reply_text3);
            replyName1 = (TextView) view.findViewById(R.id.reply_name1);
            replyName2 = (TextView) view.findViewById(R.id.reply_name2);
            replyName3 = (TextView) view.findViewById(R.id.reply_name3);
            moreText = (TextView) view.findViewById(R.id.more_text);
            sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
        }
    }


    /**
     * 创建一个用于msgwhat接收消息的内部类
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference means a pending message from the impression dialog does not keep the
         * fragment alive; once the reference is cleared, messages are dropped.
         */
        WeakReference<ShowDetailFragment> ref;

        public MyHandler(ShowDetailFragment fragment) {
            this.ref = new WeakReference<ShowDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowDetailFragment shopKindDetailActivity = ref.get();
            if (shopKindDetailActivity == null) {
                return;
            }
            // Message 1000 adds arg1 to the impression count and merges the name carried in obj.
            // An empty name list takes the new name as is; an unseen name is put in front and at
            // most the first three names are shown, so "a,b,c" plus "d" becomes "d,a,b,c" and
            // displays "d a b ". A name already contained is not added.
            switch (msg.what) {
                case 1000:  //印象信息
                    if (shopKindDetailActivity.mActivity == null || shopKindDetailActivity.mInfoEntity == null || shopKindDetailActivity.adapter == null) {
                        return;
                    }
                    shopKindDetailActivity.mInfoEntity.setImSum(shopKindDetailActivity.mInfoEntity.getImSum() + msg.arg1);
                    shopKindDetailActivity.yinxiang_num_tv.setText("" + shopKindDetailActivity.mInfoEntity.getImSum());
                    if (TextUtils.isEmpty(shopKindDetailActivity.mInfoEntity.getImName())) {
                        shopKindDetailActivity.mInfoEntity.setImName(msg.obj.toString());
                        shopKindDetailActivity.im_name_tv.setText(shopKindDetailActivity.mInfoEntity.getImName());
                    } else {
                        if (!shopKindDetailActivity.mInfoEntity.getImName().contains(msg.obj.toString())) {//如果数据记录中的印象数据不含有本次抓取的数据，则累加，反之则忽略
                            shopKindDetailActivity.mInfoEntity.setImName(msg.obj.toString() + "," + shopKindDetailActivity.mInfoEntity.getImName());
                            int count = 0;
                            String[] imName = shopKindDetailActivity.mInfoEntity.getImName().split(",");  //先根据","分割数据
                            if (imName.length <= 3) {//不到三条数据就全部显示，否则只显示三条
                                count = imName.length;
                            } else {
                                count = 3;
                            }
                            String imNameResult = "";
                            for (int i = 0; i < count; i++) {
                                imNameResult = imNameResult + imName[i] + " "; // 组成显示的string
                            }
                            shopKindDetailActivity.im_name_tv.setText(imNameResult);
                        }
                    }
                    shopKindDetailActivity.im_name_tv.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }


    /**
     * Payment results are applied only when this fragment started the gift flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAliWxReward(PaySuccessEvent aliWxRewardEventEntity) {
        if (!isCurrenPage()) {
            return;
        }
        dealRewardJiLi(aliWxRewardEventEntity.getResult());
    }

    /**
     * Parses the reward result: a reply entity, if present, goes to the top of the list, then
     * Extend supplies CharmValue, WealthValue and the first reTask integral for the dialog texts.
     * The host's charm value and the reply total are raised. Any failure is caught, and steps
     * already done, such as inserting the reply, remain; sending again from the dialog reruns
     * songli.
     */
    private void dealRewardJiLi(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            ShowDetailReplyEntity detailReplyEntity = ShowDetailObject.parseShowDetailReplyEntity(result);
            if (detailReplyEntity != null) {
                adapterData.add(0, detailReplyEntity);
                adapter.notifyDataSetChanged();
            }


            JSONObject extend = jsonObject.optJSONObject("Extend");
            int charmValue = extend.optInt("CharmValue");
            String fuhaozhi = "你的财富值增加" + "+" + extend.optString("WealthValue");
            fuhaozhi = fuhaozhi + " " + "成长值增加" + "+" + extend.getJSONArray("reTask").optJSONObject(0).optString("integral");
            String meilizhi;
            if (mInfoEntity.getSex() == 1) {           //帅哥
                meilizhi = "男神魅力值增加" + "+" + charmValue;
            } else {                                  //美女
                meilizhi = "女神魅力值增加" + "+" + charmValue;
            }
            mActivity.mCharmValue = mActivity.mCharmValue + charmValue;
            meilizhi_tv.setText("魅力值:" + mActivity.mCharmValue + " ");

            mInfoEntity.setReplyTotal(mInfoEntity.getReplyTotal() + 1);
            all_reply_num_tv.setText("全部评论（" + mInfoEntity.getReplyTotal() + "）");


            new SendGiftSuccessDialog(mActivity, meilizhi, fuhaozhi, new SendGiftSuccessDialog.CallBack() {
                @Override
                public void sendAgain() {              //再次送礼
                    songli();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only for the fragment whose lastFmPosition equals the static FM_POSITION, which is the
     * one that last started a gift flow.
     */
    private boolean isCurrenPage() {
        return mActivity != null && mInfoEntity != null && lastFmPosition == ShowDetailActivity.FM_POSITION;
    }

    /**
     * 送礼回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterSongli(final SongliInfoEvent songliInfoEntity) {
        // The same page check as isCurrenPage, written inline after the null checks.
        if (this.mActivity == null || mInfoEntity == null) {
            return;
        }
        if (songliInfoEntity == null) {
            return;
        }
        if (lastFmPosition == ShowDetailActivity.FM_POSITION) {
            dealRewardJiLi(songliInfoEntity.getResult());
        }
    }


    /**
     * A finished GIF download makes the reply box rebuild its expression views; an exception, for
     * example before initRV created the box, is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity gifDownLoadEventEntity) {

        try {
            if (gifDownLoadEventEntity != null) {
                replyBottomTool.resetView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 回复楼主跳转楼层回来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void louzhonglouReturn(ShowDetailReplyEntity bean) {
        // Result of replying inside a thread: the new child is appended to the reply last chosen
        // in the adapter and ReplyCount rises by one, creating the child list when there is none.
        // The adapter must already exist.
        if (bean != null && adapter.longClickReplyEntity != null) {
            if (adapter.longClickReplyEntity.getReplyChild() == null) {
                List<ShowDetailReplyEntity> coverBeanList = new ArrayList<>();
                coverBeanList.add(bean);
                adapter.longClickReplyEntity.setReplyChild(coverBeanList);
                adapter.longClickReplyEntity.setReplyCount(1);
            } else {
                List<ShowDetailReplyEntity> coverBeanList = adapter.longClickReplyEntity.getReplyChild();
                coverBeanList.add(bean);
                adapter.longClickReplyEntity.setReplyChild(coverBeanList);
                adapter.longClickReplyEntity.setReplyCount(adapter.longClickReplyEntity.getReplyCount() + 1);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * An edited reply is matched by its ID text against the top-level replies first and then their
     * children; only the first match is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModifyReply(CoverBean bean) {
        if (bean == null) {
            return;
        }
        try {
            if (adapterData != null) {
                for (ShowDetailReplyEntity showDetailReplyEntity : adapterData) {
                    if (String.valueOf(showDetailReplyEntity.getId()).equals(bean.getId())) {
                        showDetailReplyEntity.setContent(bean.getContent());
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        if (showDetailReplyEntity.getReplyChild() != null) {
                            for (ShowDetailReplyEntity showDetailReplyEntity2 : showDetailReplyEntity.getReplyChild()) {
                                if (String.valueOf(showDetailReplyEntity2.getId()).equals(bean.getId())) {
                                    showDetailReplyEntity2.setContent(bean.getContent());
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The size is read from a "_width_height" part of the URL after removing "%20". For
     * "…_750_1334.jpg" the group is "_750_1334", splitting on "_" gives "", "750" and "1334",
     * hence indexes 1 and 2, and 1334 / 750 = 1.78 selects QUAN_PING. Without a match, or with a
     * parse error, the UI is built with the default QUAN_PING and no video.
     */
    private void downloadImageAndSetShowType(final String url) {
        String vString = url.trim().replaceAll("%20", "");
        Pattern pattern = Pattern.compile("_\\d+_\\d+");
        Matcher matcher = pattern.matcher(vString);

        boolean isNeedDownLoadImage = false;

        try {
            if (matcher.find()) {      //从地址中解析图片宽高
                String group = matcher.group();
                String[] split = group.split("_");
                String widthString = split[1];
                String hightString = split[2];
                mPhotoWidth = Integer.parseInt(widthString);
                mPhotoHeight = Integer.parseInt(hightString);
            } else {
                isNeedDownLoadImage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNeedDownLoadImage = true;
        }

        if (!isNeedDownLoadImage) {
            float i = mPhotoHeight * 1f / mPhotoWidth;
            if (i >= 1.5) {
                styleType = 0;
            } else if (i > 1) {
                styleType = 1;
            } else {
                styleType = 2;
            }
            isDownloadSuccess = true;
            try {
                initUiAndData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        initUiAndData();
        dismissPB();
    }


    /**
     * Reads only the image bounds from a cached file, since inJustDecodeBounds decodes no pixels,
     * then applies the same ratio rules before building the UI.
     */
    private void initShowType(String cachePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cachePath, opts);
        mPhotoWidth = opts.outWidth;
        mPhotoHeight = opts.outHeight;
        float i = mPhotoHeight * 1f / mPhotoWidth;
        if (i >= 1.5) {
            styleType = 0;
        } else if (i > 1) {
            styleType = 1;
        } else {
            styleType = 2;
        }
        try {
            initUiAndData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送回复时判断是否有编辑文字
     */
    public boolean isHave() {
        // True when the reply box holds non-blank text; false before initRV created it.
        if (replyBottomTool == null) {
            return false;
        }
        return !replyBottomTool.getEditText().getText().toString().trim().equals("");
    }

    /**
     * One cycle scales up to 1.1 in 300 ms, shakes by ±15 px over 1000 ms, scales back in 300 ms
     * and then holds for 2000 ms through an alpha animation from 1 to 1, about 3.6 s in all. The
     * listener restarts the set whenever it ends without having been cancelled.
     */
    private void addGiftAnim() {
        mAnimatorSet = new AnimatorSet();   // 组合动画
        AnimatorSet scaleUp = new AnimatorSet(); //放大动画
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(giftIconView, "scaleX", 1.0f, 1.1f);  //放大x
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(giftIconView, "scaleY", 1.0f, 1.1f);  //放大y
        scaleUp.setDuration(300);
        scaleUp.play(scaleUpX).with(scaleUpY);   //x、y同时放大
        //左右抖动动画
        ObjectAnimator left = ObjectAnimator.ofFloat(giftIconView, "translationX",
                0, -15, 0, 15, 0, -15, 0, 15, 0);
        left.setDuration(1000);
        AnimatorSet scDown = new AnimatorSet();  //缩小后停留
        ObjectAnimator scalDownX = ObjectAnimator.ofFloat(giftIconView, "scaleX", 1.1f, 1f);  //缩小x
        ObjectAnimator scalDownY = ObjectAnimator.ofFloat(giftIconView, "scaleY", 1.1f, 1f);  //缩小y
        scalDownX.setDuration(300);
        scalDownY.setDuration(300);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(giftIconView, "alpha", 1f, 1f);  //透明度不变，用作停留
        alpha.setDuration(2000);
        scDown.play(scalDownX).with(scalDownY).before(alpha);
        mAnimatorSet.play(left).after(scaleUp).before(scDown);
        //动画结束的监视
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {

            // Reset on each start so that a cancel only suppresses the restart of the cycle it
            // interrupted.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    //循环
                    animation.start();
                }
            }
        });

        mAnimatorSet.start();
    }


    /**
     * Stores the like list for the danmu; an unsuccessful response leaves it unset, so the danmu
     * stays hidden.
     */
    private void fetchLikeList() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("ID", mInfoEntity.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = Parameter.createParam("PHSocket_GetCoverPhotoLikeInfo", json);
        HttpParamsTool.post(mFragment, s, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonResult commonResult = CommonResult.parserStatus(result);
                if (commonResult.success()) {
                    ShowLikeEntity showLikeEntity = GsonUtils.parseData(result, ShowLikeEntity.class);
                    if (showLikeEntity != null) {
                        if (showLikeEntity.getServerInfo() != null) {
                            if (showLikeEntity.getServerInfo().getCoverPhotoDetailsInfo() != null) {
                                listBeanList = showLikeEntity.getServerInfo().getCoverPhotoDetailsInfo().getLikeList();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Only replies with IsEditPower 1 can be edited; the dialog opens with the current text.
     */
    private void modifyDialog(final ShowDetailReplyEntity bean) {
        if (bean == null) {
            return;
        }
        if (bean.getIsEditPower() != 1) {       // 没有编辑权限
            return;
        }
        //弹出Dialog
        ReplyEditDialog dialog = new ReplyEditDialog(mActivity, bean.getContent());
        dialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog dialog, final String msg) {
                modifyReply(msg, bean, dialog);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }


    /**
     * 修改回复
     */
    private void modifyReply(final String msg, final ShowDetailReplyEntity bean, final ReplyEditDialog dialog) {
        // Sends the new text with the reply's map name and an empty map point. On success the
        // dialog closes and the entity's content is replaced in place; the server message is
        // toasted for every successful response.
        JSONObject object = new JSONObject();
        try {
            object.put("coverId", mInfoEntity.getId()); //帖子id
            object.put("rID", bean.getId());           //楼层id
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("content", msg);
            object.put("mapName", bean.getMapName());
            object.put("mapPoint", "");
            object.put("userName", PublicUtils.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_EditCoverReplyInfo", object);
        showPb();
        HttpParamsTool.post(mFragment, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissPB();
                CommonResult commonResult = CommonResult.parserStatus(result);
                CustomToast.showToast(mActivity, commonResult.getMsg());
                if (commonResult.success()) {      //修改成功
                    dialog.dismiss();
                    bean.setContent(msg);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissPB();
                PublicUtils.showConnectFail(mActivity, e);
            }
        });


    }


    /**
     * Creates the IWXAPI used by shareWeixin and registers wxListener with PublicUtils so share
     * results come back through shareHandler.
     */
    private void initShare() {
        iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");                   // 微信分享
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

    /**
     * Turns a share result code into message 110 for shareHandler.
     */
    public class WXListener implements ISetShare {

        @Override
        public void setShare(int content) {
            Message msg = new Message();
            msg.obj = content;
            msg.what = 110;
            shareHandler.sendMessage(msg);
        }

    }

    /**
     * 微信分享使用的集合base
     */
    private IWXAPI iwxapi;
    private WXListener wxListener;


    /**
     * shareWeixin loads the thumbnail over the network, so it runs through
     * PublicUtils.addSimpleTask, tied to the fragment with addDisposable, and posts the request
     * back with runOnUiThread.
     */
    public void shareToWeixin(final boolean isPengyouquan) {
        addDisposable(PublicUtils.addSimpleTask(() -> {
            shareWeixin(isPengyouquan);
        }));
    }

    /**
     * Both scenes use the same title and description; only req.scene differs (timeline or
     * session). The thumbnail is the 300x225 photo scaled to 100x100, or the launcher icon when
     * loading fails.
     */
    public void shareWeixin(final boolean isPengyouquan) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = patternUrl(shareUrl, "?id=" + mInfoEntity.getId());
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        if (isPengyouquan) {
            msg.title = shareTitle;
            msg.description = shareMemo;
        } else {
            msg.title = shareTitle;
            msg.description = shareMemo;
        }
        Bitmap bitmap;
        Bitmap thumb;
        try {
            URL picurl = new URL(patternImage(mInfoEntity.getPhoto()));
            bitmap = BitmapUtils.decodeUrlBitmap(picurl);
            thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            bitmap.recycle();
            msg.thumbData = ShareNewActivity.bmpToByteArray(thumb, true);
        } catch (Exception e) {
            e.printStackTrace();
            msg.thumbData = ShareNewActivity.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), true);
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    /**
     * Builds a transaction tag from the type followed by the current time in milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Maps share callbacks to codes for shareHandler: 1 for a result, 0 for an error, 2 for a
     * cancel; the start callback is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareHandler.sendMessage(shareHandler.obtainMessage(110, 1));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            shareHandler.sendMessage(shareHandler.obtainMessage(110, 0));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            shareHandler.sendMessage(shareHandler.obtainMessage(110, 2));
        }

    };


    /**
     * Marks the share so onActivityResult forwards the next result to UMShareAPI. The thumbnail is
     * loaded the same way as for WeChat, falling back to the launcher icon.
     */
    public void shareToQQ() {
        isQQShare = true;
        UMWeb web = new UMWeb(patternUrl(shareUrl, "?id=" + mInfoEntity.getId()));
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        Bitmap bitmap;
        Bitmap thumb;
        try {
            URL picurl = new URL(patternImage(mInfoEntity.getPhoto()));
            bitmap = BitmapUtils.decodeUrlBitmap(picurl);
            thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            UMImage image = new UMImage(mActivity, thumb);
            web.setThumb(image);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            UMImage image = new UMImage(mActivity, b);
            web.setThumb(image);
        }
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();


    }

    /**
     * Same flow as shareToQQ, sent to QZone.
     */
    public void shareToQZone() {
        isQQShare = true;
        UMWeb web = new UMWeb(patternUrl(shareUrl, "?id=" + mInfoEntity.getId()));
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        Bitmap bitmap;
        Bitmap thumb;
        try {
            URL picurl = new URL(patternImage(mInfoEntity.getPhoto()));
            bitmap = BitmapUtils.decodeUrlBitmap(picurl);
            thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            UMImage image = new UMImage(mActivity, thumb);
            web.setThumb(image);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            UMImage image = new UMImage(mActivity, b);
            web.setThumb(image);
        }
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Replaces the first "WxH(c)" size token with "300x225(s)", so "a_800x600(m).jpg" becomes
     * "a_300x225(s).jpg"; a URL without the token is returned unchanged.
     */
    public String patternImage(String content) {
        String a;
        String regEx = "\\d+x\\d+\\(.\\)";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        if (m.find()) {
            a = m.group(0);                    //图片尺寸部分
            content = content.replace(a, "300x225(s)");
        }
        LogUtils.showErrorLog(getClass(), "图片地址" + content);
        return content;
    }

    /**
     * Replaces the first "?id=digits" in shareUrl with content, so "…?id=12" with "?id=345" gives
     * "…?id=345"; a URL without it is returned unchanged.
     */
    public String patternUrl(String shareUrl, String content) {
        String regEx = "\\?id=\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(shareUrl);
        if (m.find()) {
            String ids = m.group(0);                    //原链接中的id参数
            shareUrl = shareUrl.replace(ids, content);
        }
        LogUtils.showErrorLog(getClass(), "链接地址" + shareUrl);
        return shareUrl;
    }

    /**
     * 分享结果处理
     */
    public Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj carries the result code. Code 1 reports the share to the server through
            // creatParamsPeizhi while the host shows progress, and codes 0 and 2 only toast.
            int what = msg.what;
            int shareResult = (int) msg.obj;
            if (110 == what) {
                switch (shareResult) {
                    case 0:
                        CustomToast.showToast(mActivity, "分享失败~");
                        break;
                    case 1:
                        mActivity.showProgress();
                        String param = creatParamsPeizhi();
                        HttpParamsTool.post(mActivity, param, handlerPeizhi);
                        break;
                    case 2:
                        CustomToast.showToast(mActivity, "分享取消~");
                        break;
                }
            }
        }

    };


    //上报分享结果
    private PostHandler handlerPeizhi = new PostHandler() {
        // Shows the server message and hides the host progress started by shareHandler.
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (utils != null) {
                utils.setMessageShow(result, "分享成功~");
            }
            mActivity.dismissProgress();
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            utils.showConnectFail(e);
            mActivity.dismissProgress();
        }
    };

    /**
     * Created in onCreateView; the callbacks above rely on it being set before any request
     * returns.
     */
    private PublicUtils utils;

    /**
     * Reports the share using the same action IDs that initUiAndData gives to ShareDialogTool,
     * with the post ID as vID and 0 as the target user.
     */
    private String creatParamsPeizhi() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", PublicUtils.getUserIDInt());
            if (mInfoEntity.getSex() == 1) {
                json.put("actionID", 235);

            } else {
                json.put("actionID", 152);   //魅力值投票ID
            }
            json.put("vID", mInfoEntity.getId());
            json.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserActionDispose", json);
    }


    /**
     * Follow changes made elsewhere for this post's author update both the label and the host's
     * mIsFriend, so onClick and addGuanzhu see the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guanzhuStatusEvent(GuanzhuStatusEvent guanzhuStatusEvent) {
        if (this.mActivity == null || guanzhuStatusEvent == null || mInfoEntity == null) {
            return;
        }
        if (guanzhuStatusEvent.getUserId() == mInfoEntity.getUserID()) {
            if (guanzhuStatusEvent.isGuanzhu()) {
                guanzhu_tv.setText("私信");
                mActivity.mIsFriend = 1;
            } else {
                guanzhu_tv.setText("关注");
                mActivity.mIsFriend = 0;
            }
        }

    }
}
