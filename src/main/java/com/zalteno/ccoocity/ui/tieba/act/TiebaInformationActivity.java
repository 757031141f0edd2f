/*
 * Shows one post's detail page and its replies. The post ID comes from the intent.
 * requestDetailData either renders a cached detail JSON from TiebaModel or posts
 * PHSocket_GetTiebaByID. renderUiByData then parses it into tiebaInformationInfo and appends
 * header, body, media, address, reward, like and ad views to mainView.contentContainer in a fixed
 * order. The ad step ends in addOthers, which adds the nav tabs and fetches the first pages of
 * replyList and dakaList; MyAdapter shows one of them according to listType. Network callbacks,
 * main-thread EventBus events and activity results all change the same fields, and onDestroy
 * writes the changed counts back to the cache.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DeleteTieziReasonDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaPubuliuFm;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.AudioPlayView;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import com.jaeger.library.StatusBarUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import org.json.JSONException;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ShareFourDialog;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.widget.DetaileAddressView;
import com.zalteno.ccoocity.ui.commutil.widget.FaBuLaiYuanView;
import com.zalteno.ccoocity.ui.maka.MakaC;
import java.io.InputStream;
import java.net.URL;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.MiniShowUtil;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import android.text.method.LinkMovementMethod;
import android.widget.RadioButton;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;
import org.json.JSONArray;
import android.app.Dialog;
import android.view.KeyEvent;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.entity.ShantieReasonEntity;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import com.umeng.socialize.UMShareAPI;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tieba.audio.MediaManager;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import java.io.Serializable;
import java.util.HashMap;
import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.GuanzhuStatusEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShieldEvent;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;

public class TiebaInformationActivity extends BaseFragmentActivity implements
        View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    /**
     * Selects the list the adapter shows: 0 reads replyList and 1 reads dakaList. navMenuChange
     * sets it from the index of the tapped radio button. initAdapterInfo also has a branch for 2,
     * which only changes the footer text.
     */
    private int listType = 0;
    private LinearLayout titleLayout;
    private TextView tv_title;
    private ImageView dengji_imageview;
    private TextView dengji_textview;
    private ImageView iv_is_shenhe;
    private View navMenuUp;
    private RadioGroup navMenuUpRg;
    private ImageView btn_back;
    private ImageView btn_more;

    private PopupWindow topPopupWindow;
    private View titlebar;
    private View navMenuBottom;
    private RadioGroup navMenuBottomRg;

    /**
     * True when the post's UserName equals the current user name. In checkMakaShow it compares
     * against the active maka's user name instead. The value is handed to
     * replyBottomTool.updateMakaRepeatShow.
     */
    private boolean isAuthorForRepit = false;

    private SIYUInfo mSiYuInfo;
    private TextView name_title;
    private SimpleDraweeView image_title;
    /**
     * Built by parserResultInfo and null until a detail response parses. Many methods below
     * dereference it without a null check, so they must only run after renderUiByData has passed
     * its own null test.
     */
    private TiebaInformationInfo tiebaInformationInfo;
    private SimpleDraweeView adTopIv;
    /**
     * adTextTitle and adTextNavUrl come from Extend.DivTextList. addTextAd adds nothing while the
     * title is empty.
     */
    private String adTextTitle;
    private String adTextNavUrl;
    /**
     * Read from Extend.IsManagePower, and true only when that value is 1. In shareShow it selects
     * the management action set instead of the default one.
     */
    private boolean IsManagePower = false;
    private boolean isOnlyLookLou = false;// 是否只看楼主
    /**
     * Filled with the memo of each ServerInfo entry by getShantieReason. It reaches
     * DeleteTieziReasonDialog only when that dialog is first constructed.
     */
    private String[] reasonData;
    private String rewardInfo;// 打赏封装的人员名字
    private double rewardMoney;// 打赏封装的总金额
    /**
     * IsXq, XqUrl and XqPicUrl are read from ServerInfo with opt getters, so a missing key gives 0
     * or an empty string.
     */
    private int IsXq;
    private String XqUrl;
    private String XqPicUrl;
    /**
     * The four share fields and the two appShare fields come from Extend.reShare. When shareUrl
     * stays empty, shareShow builds its own URL from the site and the ID.
     */
    private String shareMemo;
    private String shareImage;
    private String shareUrl;
    private String shareTitle;
    private DetailAdEntity topAdEntity;
    private boolean qqmo, weixin;
    private String fuserName;
    /**
     * Set just before a QQ or QZone share. onActivityResult forwards the next result to UMShareAPI
     * only while it is true and then clears it.
     */
    private boolean isQQShare;
    private WXListener wxListener;
    private TextView guanzhu_tv;
    private LinearLayout guanzhuTitle_fl;
    private TextView guanzhuTitle_tv;
    private TextView time_textview;
    private SimpleDraweeView head_imageview;
    private ImageView sex_imageview;
    private View chat_v;
    /**
     * Set by MyOnLongClickListener. True when the long-pressed text is the row's info1 sub-reply
     * and false for info2. It only matters while longClickIsLou is true.
     */
    private boolean longIsLou1;
    private ZanTextView zanTextView;
    private LinearLayout bottom_layout, spliteView;
    private View guanzhu_fl;
    private IWXAPI iwxapi;
    private TiebaJubaoDialog jubaoDialog;
    /**
     * The last detail JSON that was rendered. updateCache patches counts into a copy of it and
     * stores it again when the activity is destroyed.
     */
    private String resultJSONString;
    private boolean isJumpByWebVideo;//是否通过视频webview跳转至帖子详情
    /**
     * Read from the intent extra "ID", default 0. It keys the cache and every request sent from
     * this page.
     */
    private int ID;//帖子ID
    private boolean isPingBiPower;
    private View headView;

    private VideoShowView videoShowView;
    private AudioPlayView audioPlayView;
    /**
     * Cache of built reply text, so rows do not rebuild smiley spans on every bind. Reply rows are
     * keyed by their ID string, while styleText keys sub-replies by the object itself. Any body
     * change must remove both key forms with removeCsKey, as modify and upDateReply do.
     */
    private Map<Object, CharSequence> allContentCS;
    private NativeExpressADView mNativeExpressADView;

    private TextView nick_textview;
    private LinearLayout userinfo_lin;
    private DialogCommon pingBiDialog;
    private DialogCommon returnDialog;
    private DialogCommon shantieDialog;
    private View loadingView;
    private View failureView;
    private MyProgressDialog mdialog;
    private XuantingListview mainView;
    private ListView listview;
    private ListviewTool listTool;
    private View bottomMessageView;
    private KeyboardChangeListener keyboardChangeListener;
    private ShangView shangView;

    private DeleteTieziReasonDialog deleteTieziReasonDialog;
    private LayoutInflater mInflater;
    /**
     * Guards against double submission. onSubmit sets it, and handlerReply clears it on both
     * success and failure; the publish button checks it before validating.
     */
    private boolean isPublishIng = false;
    /**
     * longClickPosition, longClickIsLou, longIsLou1 and longClickTiebaReplyInfo are copied by
     * MyOnLongClickListener right before the popup opens. The popup's item handler reads them when
     * an option is chosen.
     */
    private int longClickPosition;
    private boolean longClickIsLou;
    private ReplyBottomTool replyBottomTool;

    private SuperLikeLayout super_like_layout;

    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();//艾特谁
    private ShareDialogTool shareDialogTool;
    /**
     * Taken from the intent extra "isAdd", default 0, and sent unchanged as isAdd in the detail
     * request.
     */
    private int mIsAdd = 0;
    /**
     * Set from Extend.IsMaster == 1. It enables the delete action in shareShow and the "删除" option
     * on replies in showLongClickPop.
     */
    private boolean isMaster = false;//是否是帖子作者
    private boolean isEdit = false;
    private TiebaReplyInfo longClickTiebaReplyInfo;
    /**
     * Intent extra "pos", where -1 means none was given. When it is set, a successful shield or
     * delete posts EventBean(ID, pos) and pings TiebaPubuliuFm's handler before the page closes.
     */
    private int shangtiePos = -1;
    private boolean isReply = false;//是否刚回复了
    /**
     * Sent as "order" in creatParams; nothing shown here changes it from 0.
     */
    private int order = 0;
    private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
    private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();
    /**
     * Increased in cityRewardSuccess. Together with rewardMoney it selects the hint form in
     * addShangView.
     */
    private int rewardMoneyCount = 0;//总金额
    private SimpleDraweeView medal_image1, medal_image2, medal_image3;
    private List<String> imagesList = new ArrayList<>();
    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
    /**
     * replyList and dakaList hold the loaded pages in display order. Adapter positions,
     * playCallBack positions and activity-result positions all index into whichever list listType
     * picks.
     */
    List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();
    List<TiebaReplyInfo> dakaList = new ArrayList<TiebaReplyInfo>();
    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
    private Handler mHandler = new Handler();
    private Tencent mTencent;//qq分享
    private MyAdapter adapter;
    /**
     * -1 means unknown. initReplay sets it from the Count of the first replyList response. From
     * then on parserResultInfo uses it in place of the server's Tchild.
     */
    private int zuiXinReplyNum = -1;//用于记录最新回复信息的数量

    private String appShareTitle, appShareMemo;

    /**
     * Threshold for the title bar swap in onScroll. It sums the header title layout height,
     * measured after layout, plus 130dp when the top ad image is shown. For example, a 300 px
     * title plus 390 px of ad at density 3 gives 690.
     */
    private int allHeight = 0;

    private boolean isHuatiJump;
    private boolean isJumpByPush;//是否通过消息推送来过来的

    private JSONObject dbJson = new JSONObject();

    /**
     * Detail response handler. A successful result is saved raw in the TiebaModel cache under
     * getCacheTiebaParams(ID) before rendering, so the next visit can render without a request. A
     * failed status closes the page with the server message.
     */
    private PostHandler handlerInfo = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            PacyLogUtils.i("闹闹动态详情请求成功---" + content);
            CommonResult result = CommonResult.parserStatus(content);
            if(result.success()){
                TiebaModel.saveAndUpdate(TiebaModel.class,DetailCacheTools.getCacheTiebaParams(ID),content);
                renderUiByData(content);
            }else{
                toastAndFinish(result.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // failureView is shown first. When the cache has a copy, renderUiByData runs, and
            // addContentView or addContentViewVideo hide failureView again at the end.
            utils.showConnectFail(error);
            failureView.setVisibility(View.VISIBLE);
            // fall back to the cached detail when the request fails
            TiebaModel tiebaModel = TiebaModel.getCacheData(TiebaModel.class,DetailCacheTools.getCacheTiebaParams(ID));
            if(tiebaModel!=null){
                renderUiByData(tiebaModel.getContent());
            }

        }
    };

    /**
     * Umeng callback for QQ and QZone shares. A completed share posts the creatParamsPeizhi action
     * request, and handlerPeizhi handles the reply. Error and cancel only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            showProgress();
            HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, activity);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CustomToast.showToast(activity, "分享失败~");

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CustomToast.showToast(activity, "分享取消~");

        }

    };

    /**
     * Registered through PublicUtils.setweixinshare in initShare. It turns each share result code
     * into a what=110 Message on shareHandler, so the reaction runs on the thread that owns that
     * handler.
     */
    public class WXListener implements ISetShare {

        @Override
        public void setShare(int result) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = 110;
            shareHandler.sendMessage(msg);
        }

    }

    /**
     * Handles only what == 110. Result 0 shows failure, 1 posts the same action request as a
     * finished QQ share, 2 shows cancel, and any other value is ignored. msg.obj is cast to
     * Integer before the what check, so every sender must put an Integer there.
     */
    public Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int result = (Integer) msg.obj;
            if (110 == what) {
                switch (result) {
                    case 0:
                        CustomToast.showToast(activity, "分享失败~");
                        break;
                    case 1:
                        showProgress();
                        HttpParamsTool.post(activity, creatParamsPeizhi(), handlerPeizhi);
                        break;
                    case 2:
                        CustomToast.showToast(activity, "分享取消~");
                        break;
                    default:
                        break;
                }
            }
        }

    };

    /**
     * Shows the server message with "分享成功~" as fallback. The progress dialog is hidden on both
     * success and failure.
     */
    private PostHandler handlerPeizhi = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (utils != null) {
                utils.setMessageShow(content, "分享成功~");
            }
            dismissProgress();

        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            dismissProgress();
        }
    };

    // -2 stands for the main post's audio, other values for a reply position
    private int playPosition = -1;
    /**
     * Shared by the main post's AudioPlayView (position -2) and every reply row's view (its
     * adapter position). It copies the playback state into the isPlaying flags that getView reads
     * on the next bind, so only one item looks like it is playing.
     */
    private AudioPlayView.PlayCallBack playCallBack = new AudioPlayView.PlayCallBack() {

        // Ignores its argument and clears whatever playPosition names: the main post's flag and
        // view, or every reply flag in both lists followed by an adapter refresh.
        @Override
        public void cancelBack(int position) {
            if (playPosition == -2) {
                tiebaInformationInfo.setPlaying(false);
                if (audioPlayView != null) {
                    audioPlayView.changePlayStatus(1);
                }
            } else {
                for (TiebaReplyInfo info : replyList) {
                    info.setPlaying(false);
                }
                for (TiebaReplyInfo info : dakaList) {
                    info.setPlaying(false);
                }
                notifyAdapterChange();
            }
            playPosition = -1;
        }

        @Override
        public void callBack(int position) {
            // Flags change only when the position differs from the stored one, so a repeated
            // callback for the position already playing does nothing. cancelBack and
            // complateBack reset playPosition.
            if (playPosition != position) {
                playPosition = position;

                if (playPosition == -2) {
                    tiebaInformationInfo.setPlaying(true);
                    if (audioPlayView != null) {
                        audioPlayView.changePlayStatus(2);
                    }
                    for (TiebaReplyInfo info : replyList) {
                        info.setPlaying(false);
                    }
                    for (TiebaReplyInfo info : dakaList) {
                        info.setPlaying(false);
                    }
                    notifyAdapterChange();
                } else {
                    if (audioPlayView != null) {
                        audioPlayView.changePlayStatus(1);
                    }
                    for (TiebaReplyInfo info : replyList) {
                        info.setPlaying(false);
                    }
                    for (TiebaReplyInfo info : dakaList) {
                        info.setPlaying(false);
                    }
                    tiebaInformationInfo.setPlaying(false);
                    // The position indexes dakaList while listType is 1 and replyList otherwise.
                    // An out-of-range position leaves every flag false: for example, position 5
                    // with 3 loaded replies lights nothing and skips the refresh.
                    if (listType == 1) {
                        if (dakaList.size() > position) {
                            dakaList.get(position).setPlaying(true);
                            notifyAdapterChange();
                        }
                    } else {
                        if (replyList.size() > position) {
                            replyList.get(position).setPlaying(true);
                            notifyAdapterChange();
                        }
                    }
                }
            }
        }

        // Same reset as cancelBack. The log line records both the stored and the reported
        // position.
        @Override
        public void complateBack(int position) {
            LogUtils.showErrorLog(getClass(), "complateBack---playPosition=" + playPosition + "  pos=" + position);
            if (playPosition == -2) {
                tiebaInformationInfo.setPlaying(false);
                if (audioPlayView != null) {
                    audioPlayView.changePlayStatus(1);
                }
            } else {
                for (TiebaReplyInfo info : replyList) {
                    info.setPlaying(false);
                }
                for (TiebaReplyInfo info : dakaList) {
                    info.setPlaying(false);
                }
                notifyAdapterChange();
            }
            playPosition = -1;
        }
    };

    /**
     * Follow state used by the follow handlers. guanzhuParams stores the status the user had when
     * sending, parserGuanzhuStatus stores the server's IsFriend, and guanzhuStatusEvent stores the
     * result of a change made elsewhere.
     */
    private int curStatus = 0;

    /**
     * Handles the PHSocket_GetIsFriend reply. It copies curStatus into the post and repaints the
     * header and title-bar follow controls. If the reply fails to parse, curStatus keeps its
     * earlier value and that value is painted.
     */
    private PostHandler guanzhuStatusPH = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserGuanzhuStatus(content);
            if (tiebaInformationInfo != null) {
                tiebaInformationInfo.setIsFriend(curStatus);
                if (guanzhu_tv != null) {
                    if (tiebaInformationInfo.getIsFriend() == 1) {
                        guanzhu_tv.setText("私信");
                        chat_v.setVisibility(View.VISIBLE);
                        guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                        guanzhuTitle_tv.setText("已关注");
                        guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                    } else {
                        guanzhu_tv.setText("+关注");
                        chat_v.setVisibility(View.GONE);
                        guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                        guanzhuTitle_tv.setText("+关注");
                        guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                    }
                }
            }
        }

    };

    /**
     * curStatus still holds the status sent with the request, so 1 means this was an unfollow and
     * anything else a follow. The UI only flips when utils.getConnectState accepts the response;
     * the progress dialog closes either way.
     */
    private PostHandler guanzhuPH = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (curStatus == 1) {
                if (utils.getConnectState(content, "你已取消关注此网友~")) {
                    tiebaInformationInfo.setIsFriend(0);
                    guanzhu_tv.setText("+关注");
                    chat_v.setVisibility(View.GONE);
                    guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                    guanzhuTitle_tv.setText("+关注");
                    guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                }
            } else {
                if (utils.getConnectState(content, "你已关注此网友~")) {
                    tiebaInformationInfo.setIsFriend(1);
                    guanzhu_tv.setText("私信");
                    chat_v.setVisibility(View.VISIBLE);
                    guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                    guanzhuTitle_tv.setText("已关注");
                    guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                }
            }
            dismissDialog();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            dismissDialog();
        }
    };

    /**
     * True once the post is liked here, by an event, or by the detail's IsLike. It is returned to
     * the caller as the "isZan" extra ("1" or "0") when the page closes with result code 10.
     */
    boolean isZan = false;
    boolean isZaning = false;

    /**
     * Result code 1000 shows the success message and anything else shows the server text. The
     * report dialog is dismissed in every path, including network failure.
     */
    private PostHandler handlerJubao = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissDialog();
            int result = utils.getResult2(content);
            String message = utils.getResult(content);
            if (result == 1000) {
                utils.setMessageShow(content, "举报成功");
            } else {
                CustomToast.showToast(activity, message);
            }
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            dismissDialog();
            CustomToast.showToast(activity, "举报失败");
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }
    };

    /**
     * 0 means the main post is being deleted and any other value a reply. deleteReplyHandler uses
     * it to choose between removing a row and closing the page.
     */
    private int shantieType = 0;

    /**
     * A successful shield shows a toast, notifies the list page when shangtiePos is set, and
     * closes this page. A failed status keeps the page open and shows the message.
     */
    private PostHandler pingBiHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            dismissDialog();
            CommonResult commonResult = CommonResult.parserStatus(response);
            if (commonResult.success()) {
                CustomToast.showToast(activity, "屏蔽成功");

                if (shangtiePos != -1) {
                    EventBus.getDefault().post(new EventBean(ID, shangtiePos));
                    if (TiebaPubuliuFm.getHandler() != null) {
                        TiebaPubuliuFm.getHandler().sendEmptyMessage(0);
                    }
                }
                finish();
            } else {
                CustomToast.showToast(activity, commonResult.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            dismissDialog();
            utils.showConnectFail(throwable);
        }
    };
    /**
     * Creates the MyProgressDialog on first use and reuses it; dismissDialog is a no-op until
     * then.
     */
    public void showProgressDialog() {
        if (mdialog == null) {
            mdialog = new MyProgressDialog(activity);
        }
        mdialog.show();
    }

    public void dismissDialog() {
        if (mdialog != null)
            mdialog.dismiss();
    }//删除贴子是本页面详情，还是回复页面详情
    /**
     * Reads MessageList.code directly. A parse failure leaves code at 0, which takes the failure
     * branch with the server text. Code 1000 notifies the list page when shangtiePos is set and
     * then finishes.
     */
    private PostHandler shantieHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            dismissDialog();
            int code = 0;
            try {
                code = new JSONObject(result).getJSONObject("MessageList").getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code == 1000) {
                CustomToast.showToast(activity, "删除成功");
                if (shangtiePos != -1) {
                    EventBus.getDefault().post(new EventBean(ID, shangtiePos));
                    if (TiebaPubuliuFm.getHandler() != null) {
                        TiebaPubuliuFm.getHandler().sendEmptyMessage(0);
                    }
                }
                finish();
            } else {
                CustomToast.showToast(activity, utils.getResult(result));
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissDialog();
            utils.showConnectFail(error);
        }
    };


    /**
     * "0" when no reply is pending deletion. The "删除" popup action sets it from the long-pressed
     * reply before calling showDeleteTieDialog(1), and a successful delete resets it.
     */
    private String curDeleteReplyId = "0";
    private PostHandler deleteReplyHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            dismissDialog();
            int code = 0;
            try {
                code = new JSONObject(result).getJSONObject("MessageList").getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code == 1000) {
                CustomToast.showToast(activity, "删除成功");
                // A reply can sit in both lists, so each list is searched. The break right after
                // remove ends the for-each before the iterator sees the change, which would
                // otherwise throw ConcurrentModificationException.
                if (shantieType != 0) {
                    for (TiebaReplyInfo info : replyList) {
                        if (info.getID().equals(curDeleteReplyId)) {
                            replyList.remove(info);
                            break;
                        }
                    }
                    for (TiebaReplyInfo info : dakaList) {
                        if (info.getID().equals(curDeleteReplyId)) {
                            dakaList.remove(info);
                            break;
                        }
                    }
                    notifyAdapterChange();
                } else
                    finish();
                curDeleteReplyId = "0";
            } else {
                CustomToast.showToast(activity, utils.getResult(result));
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissDialog();
            utils.showConnectFail(error);
        }
    };//是否在发布贴子中 防连点

    /**
     * Posting a reply ends here. replySuccess gets is_x true so its toasts show, and the guard
     * flag is released first so a failed parse still allows another try.
     */
    private PostHandler handlerReply = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            isPublishIng = false;
            dismissDialog();
            replySuccess(result, true);

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            dismissDialog();
            isPublishIng = false;
        }
    };

    /*************回复相关  end****************/

    private boolean isActivityShowing = false;
    /**
     * Makes onResume skip restarting the video on the first resume, when the player may not exist
     * yet. Later resumes restart the playback that onPause stopped.
     */
    private boolean isFirst = true;

    /**
     * Makes finish() write the ESADSHOW preference only on its first call, even when several paths
     * call finish in a row.
     */
    private boolean isCurrentFinish = false;// 0代表最新的回复 1代表有料的回复

    /**
     * Set by a long press on the like button while logged in. The following doZan then cancels the
     * repeating mRunnable animation instead of firing a one-shot burst, and clears the flag.
     */
    private boolean onLongClick = false;//软键盘控制

    /**
     * Media picked or edited for the reply being written, fed by the EventBus subscribers at the
     * end of the class. createParamsReply only reads the first entry, and only when it is a video.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList =
            new ArrayList<MutiMediaUploadView.MutiMediaEntity>();

    /**
     * Refreshed from the local CollectionModel in showPop and updated after a collect toggle.
     * shareShow uses it to label the collect action "取消收藏".
     */
    private boolean isCollect = false;

    /**
     * Defaults: ID 0, pos -1, reply false, isAdd 0. isJumpByWebVideo is only read when the extra
     * exists.
     */
    private void receiveData() {
        if (getIntent() != null) {
            ID = getIntent().getIntExtra("ID", 0);
            isHuatiJump = getIntent().getBooleanExtra("isHuatiJump", false);
            shangtiePos = getIntent().getIntExtra("pos", -1);
            isReply = getIntent().getBooleanExtra("reply", false);
            fuserName = getIntent().getStringExtra("fuserName");
            mIsAdd = getIntent().getIntExtra("isAdd", 0);
            isJumpByPush = getIntent().getBooleanExtra("isJumpByPush", false);
            if (getIntent().hasExtra("isJumpByWebVideo")) {
                isJumpByWebVideo = getIntent().getBooleanExtra("isJumpByWebVideo", false);
            }
        }
    }

    /**
     * EventBus registration happens before any view exists, so subscribers can run early.
     * receiveData must come before the isJumpByWebVideo branch that depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        receiveData();
        setContentView(com.zalteno.ccoocity.ui.R.layout.act_tieba_info);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(com.zalteno.ccoocity.ui.R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        // Web-video entry: the title bar is hidden and the detail is fetched directly, bypassing
        // the cache. If the post has video, a one-item list goes to VideoPlayJumpTool and this
        // page finishes. Otherwise, or on any failure, showPage builds the normal page and
        // requests the detail again.
        if (isJumpByWebVideo) {
            // 从网页视频跳转：先取详情，有视频则直接进入视频播放页
            findViewById(com.zalteno.ccoocity.ui.R.id.titlebar).setVisibility(View.GONE);
            try {
                HttpParamsTool.post(activity, createParamsInfo(), new PostHandler() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        parserResultInfo(result);
                        if (tiebaInformationInfo.getVideoData() != null
                                && tiebaInformationInfo.getVideoData().size() > 0) {
                            VideoData videoData = tiebaInformationInfo.getVideoData().get(0);

                            TiebaDianzanEntity entity = new TiebaDianzanEntity();
                            entity.setHuatiName(tiebaInformationInfo.getGambitName());
                            entity.setUserFace(tiebaInformationInfo.getUserFace());
                            entity.setNick(tiebaInformationInfo.getNick());
                            entity.setDing(tiebaInformationInfo.getDing());
                            entity.setId(tiebaInformationInfo.getId());
                            entity.setImagesType(false);
                            entity.setTitle(tiebaInformationInfo.getTitle());
                            entity.setIsLike(tiebaInformationInfo.getIsLike());
                            entity.setTchild(tiebaInformationInfo.getTchild());
                            entity.setUserId(tiebaInformationInfo.getUserID());
                            entity.setImages(tiebaInformationInfo.getImagesList());
                            entity.setVideoUrl(videoData.getVideoUrl());
                            entity.setVideoImageUrl(videoData.getVideoPic());
                            entity.setVideoHint(videoData.getHit());
                            entity.setShareUrl(shareUrl);
                            entity.setDescription(shareMemo);
                            entity.setAddress(tiebaInformationInfo.getMapName());
                            entity.setUserName(tiebaInformationInfo.getUserName());
                            entity.setIsFriend("" + tiebaInformationInfo.getIsFriend());

                            List<TiebaDianzanEntity> listTieBa = new ArrayList<TiebaDianzanEntity>();
                            listTieBa.add(entity);

                            VideoPlayJumpTool.setAdapterData(listTieBa);
                            VideoPlayJumpTool.jump(activity, Integer.parseInt(entity.getId()));
                            finish();
                        } else {
                            showPage();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        showPage();
                    }
                });
            } catch (Exception e) {
                showPage();
            }
        } else {
            showPage();
        }
    }

    /**
     * The order matters. initView finds the views that initTools wires (listview, titlebar,
     * mainView, bottom_layout), initTools creates the replyBottomTool that initBottomClick
     * configures, and the detail is requested last.
     */
    private void showPage() {
        findViewById(com.zalteno.ccoocity.ui.R.id.titlebar).setVisibility(View.VISIBLE);
        initShare();
        initView();
        initTools();
        initBottomClick();
        requestDetailData();
    }

    /**
     * Paging state per tab: page0, isLoading0 and isAll0 belong to replyList, and the "1" set to
     * dakaList. Pages start at 1. The scroll handler increments before requesting, a failure rolls
     * back, and a page shorter than 20 marks the list complete.
     */
    private int page0 = 1;
    private int page1 = 1;

    private boolean isLoading0 = false;
    private boolean isLoading1 = false;
    private boolean isAll0 = false;
    private boolean isAll1 = false;

    /**
     * 20 matches pageSize in creatParams. A page of 12 rows sets isAll0, so the scroll handler
     * stops asking. parserResultReply returns an empty list on bad JSON, which also counts as the
     * last page.
     */
    private PostHandler replyHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            List<TiebaReplyInfo> list = parserResultReply(result, true);
            listTool.removeFootView();
            if (list.size() < 20)
                isAll0 = true;
            replyList.addAll(list);
            notifyAdapterRefresh();
            isLoading0 = false;
            dismissDialog();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            listTool.removeFootView();
            // Rolling back the page number means the next scroll near the bottom asks for the same
            // page again rather than skipping it.
            if (page0 > 1) {
                page0--;
            }
            isLoading0 = false;
            dismissDialog();
        }
    };

    /**
     * Same flow as replyHandler but for dakaList and its own page1/isLoading1/isAll1. It never
     * touches zuiXinReplyNum because parserResultReply gets false.
     */
    private PostHandler dakaHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            List<TiebaReplyInfo> list = parserResultReply(result, false);
            listTool.removeFootView();
            if (list.size() < 20)
                isAll1 = true;
            dakaList.addAll(list);
            notifyAdapterRefresh();
            isLoading1 = false;
            dismissDialog();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            listTool.removeFootView();
            if (page1 > 1) {
                page1--;
            }
            isLoading1 = false;
            dismissDialog();
        }
    };

    /*************************** 帖子点赞动画相关 *****************************/
    private Handler mZanHandler = new Handler();
    /**
     * Runs one particle burst from the like button plus a SuperLikeLayout launch, then posts
     * itself again after 100 ms. The loop continues until doZan or onDestroy removes all callbacks
     * from mZanHandler.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ParticleSystem particleSystem =
                    new ParticleSystem(TiebaInformationActivity.this, 50, BitmapProviderFactory
                            .iconInts, 800);
            particleSystem.setScaleRange(0.7f, 1.3f);
            particleSystem.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
            particleSystem.setAcceleration(0.0001f, 90);
            particleSystem.setRotationSpeedRange(90, 180);
            particleSystem.setFadeOut(200, new AccelerateInterpolator());
            particleSystem.oneShot(replyBottomTool.zan_bdg, 12, new DecelerateInterpolator());

            int[] location = new int[2];
            int[] foreLocation = new int[2];
            replyBottomTool.zan_bdg.getLocationOnScreen(location);
            super_like_layout.getLocationOnScreen(foreLocation);
            // The launch point is the button's center, with y made relative to super_like_layout.
            // For example, a button at screen y 1800 with height 100 and the layout top at 200
            // gives y = 1800 - 200 + 50 = 1650.
            int x = location[0] + replyBottomTool.zan_bdg.getWidth() / 2;
            int y = location[1] - foreLocation[1] + replyBottomTool.zan_bdg.getHeight() / 2;
            super_like_layout.setHasTextAnimation(true);
            super_like_layout.launch(x, y);
            mZanHandler.postDelayed(mRunnable, 100);
        }
    };




	@SuppressWarnings({ "hiding", "deprecation" })
	private void initTools() {
		// utils is created here, not in onCreate, so any code that reaches utils before showPage
		// runs finds it unset.
		utils = new PublicUtils(activity);
		mInflater = LayoutInflater.from(activity);
		
		listTool = new ListviewTool(listview, activity);
		listTool.setBgColor(getResources().getColor(R.color.gray_bg));
		listTool.addFootView();
		// The bottom tool owns the composer, like, reply and share buttons. Later handlers reach
		// its public fields (zan_bdg, reply_bdg, share_iv, audioUrl, audioTime) directly, so it
		// must exist before them.
		replyBottomTool = new ReplyBottomTool(TiebaInformationActivity.this, mInflater, utils, true);
		replyBottomTool.setHigherLimit(true);
		replyBottomTool.set(bottom_layout);
		replyBottomTool.setUploadDir("app_tieba");
		
		/**
		 * 在编辑器上显示编辑器功能时添加一个消息显示
		 */
		replyBottomTool.hideLocationLayout();
		bottomMessageView = replyBottomTool.getMessageView();
		bottomMessageView.setVisibility(View.VISIBLE);
		replyBottomTool.setDefaultHint("回复楼主");
		replyBottomTool.getEditText().setHint("");
		// Slot 0 is the same draft slot that showReturnDialog saves with saveEditData(0) and that
		// replySuccess clears with clearSaveEditData(0).
		replyBottomTool.initDaveData(0);

		super_like_layout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
		super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));
		// Only onLongPress does work. onSingleTapUp returns true so a tap is reported as handled;
		// the other callbacks return false.
		final GestureDetector gestureDetector = new GestureDetector(this, new MyOnGestureListener());
		
		replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {

			@Override
			public void onRepeat() {
				// 设定点击事件
				Intent intent = new Intent(TiebaInformationActivity.this, MakaUserActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleUser", tiebaInformationInfo.getUserName());
				mBundle.putString("Type", "Commit");
				intent.putExtras(mBundle);
				startActivity(intent);
			}

			// The maka check runs only when PublicUtils.getUserInfo().isBind() is true; otherwise
			// showing the tool changes nothing here.
			@Override
			public void onShow() {
				if(PublicUtils.getUserInfo().isBind()) {
					//检查Maka账户
					checkMakaShow();
				}
			}

			@Override
			public void onPublish() {
				
			}

		});
		
		// A long-clickable view's own onTouchEvent consumes ACTION_DOWN when the listener below
		// returns false. That keeps the MOVE and UP events of the same gesture coming to this
		// listener and to the gesture detector.
		replyBottomTool.zan_bdg.setLongClickable(true);
		replyBottomTool.zan_bdg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Every ACTION_UP calls doZan, which does nothing unless logged in. ACTION_DOWN
				// only opens the login page for guests. The detector sees every event so it can
				// time the long press.
				switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        doZan();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
						if (!PublicUtils.isLogin()) {
							Intent intent = new Intent(TiebaInformationActivity.this, UsernameLoginActivity.class);
							startActivity(intent);
						}
					}
				}
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});


		// Toggles the list between the post and the reply area. When the post has no replies, the
		// composer opens instead of scrolling.
		replyBottomTool.reply_bdg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A first visible position above 1 means the replies are already on screen, so the
				// tap goes back to the top.
				if (listview.getFirstVisiblePosition() > 1) {
					listview.setSelection(0);
				} else {
					// 判断是否需要定位到回复处
					if (ListviewUtils.isListViewReachBottomEdge(listview)) {
						if (listview.getFirstVisiblePosition() == 0) {
							if (null != tiebaInformationInfo) {
								// 检查回复数量
								if (Integer.parseInt(tiebaInformationInfo.getReplyCount()) <= 0) {
									replyBottomTool.clickReplyView();
									return;
								}
							}
						}
						// Brings adapter row 1 to an offset from the top equal to
						// contentContainer's measured height.
						listview.setSelectionFromTop(1, mainView.contentContainer.getMeasuredHeight());
					} else {
						if (listview.getLastVisiblePosition() < 3) {
							// The list has not reached its bottom edge and shows no row past index
							// 2, so it is moved to the end. An empty reply list then opens the
							// composer instead.
							listview.setSelection(listview.getBottom());
							if (null != tiebaInformationInfo) {
								// 检查回复数量
								if (Integer.parseInt(tiebaInformationInfo.getReplyCount()) <= 0) {
									replyBottomTool.clickReplyView();
									return;
								}
							}
						} else {
							listview.setSelection(0);
							if (listview.getFirstVisiblePosition() >= 0 && listview.getLastVisiblePosition() <= 2) {
								if (null != tiebaInformationInfo) {
									// 检查回复数量
									if (Integer.parseInt(tiebaInformationInfo.getReplyCount()) <= 0) {
										replyBottomTool.clickReplyView();
										return;
									}
								}
							}
						}
					}
				}
			}
		});

		// 触摸列表时隐藏编辑区
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (replyBottomTool != null) {
					showBottomHint();
					replyBottomTool.hideAll();
					replyBottomTool.showDefault();
				}
				return false;
			}
		});

		titlebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (replyBottomTool != null) {
					showBottomHint();
					replyBottomTool.hideAll();
					replyBottomTool.showDefault();
				}
				return false;
			}
		});

		adapter = new MyAdapter();
		listview.setAdapter(adapter);


		replyBottomTool.share_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareShow(false);
			}
		});

		// The first callback loads more rows once the last visible position is within 5 of the
		// count; for example, count 40 and last visible 35. The page number only moves when that
		// tab is neither complete nor already loading.
		mainView.setOnScrollCallBack(new XuantingListview.OnScrollCallBack() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动到底部
				if (view.getLastVisiblePosition() >= view.getCount() - 5) {
					switch (listType) {
						case 0:
							if (isAll0 || isLoading0) return;
							page0++;
							requestData0();
							break;
						case 1:
							if (isAll1 || isLoading1) return;
							page1++;
							requestData1();
							break;
						default:
							return;
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Past allHeight the compact author bar replaces the title. The follow button
				// appears only when the author is not the current user.
				if (getScrollY() > allHeight) {
					userinfo_lin.setVisibility(View.VISIBLE);
					tv_title.setVisibility(View.GONE);
					if (tiebaInformationInfo.getUserID() != null && !tiebaInformationInfo.getUserID().equals(PublicUtils.getUserID())) {
						guanzhuTitle_fl.setVisibility(View.VISIBLE);
					}
				} else {
					userinfo_lin.setVisibility(View.GONE);
					guanzhuTitle_fl.setVisibility(View.GONE);
					tv_title.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Estimates the scroll offset from the first visible child, assuming rows above it share its
	 * height, and adds the whole list height once the header row has scrolled off. For example,
	 * position 0 with top -120 gives 120; position 2, child height 300, top -50 and list height
	 * 1500 give 50 + 600 + 1500 = 2150.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = listview.getChildAt(0);
		if (c == null)
			return 0;
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int top = c.getTop();

		int extraHeight = 0;
		if (firstVisiblePosition >= 1) {
			extraHeight = listview.getHeight();
		}
		scrollY = -top + firstVisiblePosition * c.getHeight() + extraHeight;
		return scrollY;
	}

	private void initView() {
		// Only title-bar and container views are found here. Header views such as guanzhu_tv and
		// chat_v come from initHeadDetailView during rendering.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		titlebar = findViewById(R.id.titlebar);
		failureView = findViewById(R.id.failureView);
		loadingView = findViewById(R.id.loadingView);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

		// listview
		mainView = (XuantingListview) findViewById(R.id.mainView);
		listview = (ListView) mainView.findViewById(R.id.listview);

		userinfo_lin = (LinearLayout) findViewById(R.id.userinfo_lin);
		userinfo_lin.setOnClickListener(this);

		image_title = (SimpleDraweeView) findViewById(R.id.image_title);
		name_title = (TextView) findViewById(R.id.name_title);

		guanzhuTitle_fl = (LinearLayout) findViewById(R.id.guanzhuTitle_fl);
		guanzhuTitle_fl.setOnClickListener(this);
		guanzhuTitle_tv = (TextView)findViewById(R.id.guanzhuTitle_tv);

		failureView.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);
	}
	
	private void initBottomClick() {
		// Submission has two steps. The publish click below validates and calls fasong, and this
		// callback receives the reply text with the upload list and sends
		// PHSocket_SetTieBaReplyAdd. isPublishIng drops repeats until handlerReply answers.
		replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

			@Override
			public void onSubmit(String reply_Content, List<String> upLoadItems) {
				if (isPublishIng) return;
				isPublishIng = true;
				showProgressDialog();
				HttpParamsTool.post(activity,  createParamsReply(upLoadItems, reply_Content.trim()), handlerReply);
			}
		});

		replyBottomTool.resetFabuClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: connectivity, the phone check, an in-flight post,
				// unfinished uploads, the 1000-character limit on the untrimmed text, and finally
				// that some text, image or audio is present.
				if (!utils.isCanConnect()) {
					return;
				}

				if (!PublicUtils.checkUserTelForReply(TiebaInformationActivity.this))
					return;
				if (isPublishIng) {
					CustomToast.showToast(activity, "正在发布中，请稍后~");
					return;
				}

				if (!replyBottomTool.isUploadOver()) {
					CustomToast.showToast(activity, getString(R.string.upload_pic_ing));
					return;
				}
				if (replyBottomTool.getEditText().getText().toString().length() > 1000) {
					CustomToast.showToast(activity, "内容过长不超过1000字符~");
					return;
				}

				if (TextUtils.isEmpty(replyBottomTool.getEditText().getText().toString().trim())
						&& replyBottomTool.getImageCount() <= 0
						&& !replyBottomTool.hasAudio()) {
					CustomToast.showToast(activity, "请说点什么吧~");
					return;
				}

				replyBottomTool.fasong();
			}
		});
		// Touching the input hides bottomMessageView; returning false keeps normal focus and
		// cursor handling.
		replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bottomMessageView.setVisibility(View.GONE);
				return false;
			}
		});
		replyBottomTool.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// The message view only hides once text exists. Deleting the text does not show it
				// again.
				if (s.length() > 0) {
					bottomMessageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With a draft, leaving goes through showReturnDialog. Otherwise result code 10 is set on
		// the launching intent with extras "id" and "isZan" before the page finishes.
		case R.id.btn_back:
			if (!replyBottomTool.getEditText().getText().toString().trim().equals("")) {
				showReturnDialog();
			} else {
				getIntent().putExtra("id", ID);
				if (isZan) {
					getIntent().putExtra("isZan", "1");
				} else {
					getIntent().putExtra("isZan", "0");
				}
				setResult(10, getIntent());
				finish();
			}
			break;
		case R.id.btn_more:
			showPop();
			break;
		case R.id.failureView:
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			requestDetailData();
			break;
		case R.id.userinfo_lin:
			Intent intent = new Intent(activity, MyPageMainActivity.class);
			// Parses UserID as int, so a non-numeric value throws.
			intent.putExtra("UID", Integer.parseInt(tiebaInformationInfo.getUserID()));
			intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
			startActivity(intent);
			break;
		case R.id.guanzhuTitle_fl:
			if (utils.isCanConnect()) {
				try {
					showProgressDialog();
					// Sends the current IsFriend as the status; guanzhuParams stores it in
					// curStatus so guanzhuPH knows which way the toggle went.
					HttpParamsTool.post(activity, guanzhuParams(tiebaInformationInfo.getIsFriend()), guanzhuPH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.guanzhu_fl:
			if (utils.isCanConnect()) {
				try {
					// When already following, the header button opens a chat instead of
					// unfollowing. Only the title-bar button sends the follow toggle in both
					// directions.
					int isFriend = tiebaInformationInfo.getIsFriend();
					if (isFriend == 1) {
						ChatActivity.jump(activity, Integer.parseInt(tiebaInformationInfo.getUserID()),
								tiebaInformationInfo.getUserFace(), tiebaInformationInfo.getNick());
					} else {
						showProgressDialog();
						HttpParamsTool.post(activity, guanzhuParams(isFriend), guanzhuPH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gesture callbacks for the like button. A long press starts the repeating mRunnable animation
	 * for logged-in users.
	 */
	class MyOnGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if(PublicUtils.isLogin()){
				onLongClick = true;
				// The animation starts 50 ms later and then repeats every 100 ms through
				// mRunnable. The ACTION_UP that ends the press reaches doZan, which cancels it.
				mZanHandler.postDelayed(mRunnable, 50);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	private void requestDetailData() {
		// A push entry always fetches fresh data. Otherwise the cache is read on an IO thread and
		// the result handled on the main thread: a hit renders only the cached copy and sends no
		// detail request, while a miss or an error sends the network request.
		if (isJumpByPush) {
			HttpParamsTool.post(activity, createParamsInfo(), handlerInfo);
		} else {
			addDisposable(Flowable.just("")
					.map(new Function<String, TiebaModel>() {
						@Override
						public TiebaModel apply(String s) throws Exception {
							return TiebaModel.getCacheData(TiebaModel.class, DetailCacheTools.getCacheTiebaParams(ID));
						}
					}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<TiebaModel>() {
						@Override
						public void accept(TiebaModel tiebaModel) throws Exception {
							if (tiebaModel == null) {
								HttpParamsTool.post(activity, createParamsInfo(), handlerInfo);
							} else {
								renderUiByData(tiebaModel.getContent());
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							HttpParamsTool.post(activity, createParamsInfo(), handlerInfo);
						}
					})
			);
		}
	}  //是否是qq分享，返回信息处理

    /**
     * Builds PHSocket_SetTieBaReplyAdd for a reply to the post, with pid and louID fixed at 0 and
     * luserID set to the post author. It reads tiebaInformationInfo, so it must not run before the
     * detail has rendered.
     */
    private String createParamsReply(final List<String> images, String content) {

        JSONObject json = new JSONObject();

        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("tid", ID);
            json.put("pid", 0);
            json.put("luserID", tiebaInformationInfo.getUserID());
            json.put("louID", 0);

            // 传入图片的URL地址，使用‘，’分隔
            String string = "";

            // Joins the uploaded paths with commas: ["a", "b", "c"] becomes "a,b,c" and an empty
            // list gives "".
            for (int i = 0; i < images.size(); i++) {
                String picPath = images.get(i);
                if (i == 0) {
                    string = picPath;
                } else {
                    string = string + "," + picPath;
                }
            }

            json.put("image", string);
            json.put("content", content);

            //如果绑定了马甲，uID和昵称就换成马甲的
            if (PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null) {
                json.put("uID", MakaC.mCurrentMaka.getUserId());
                json.put("userName", MakaC.mCurrentMaka.getUserName());
                json.put("nick", MakaC.mCurrentMaka.getNick());
                json.put("userFace", MakaC.mCurrentMaka.getUserface());
            } else {
                json.put("uID", PublicUtils.getUserID());
                json.put("userName", PublicUtils.getUserName());
                json.put("nick", utils.getRoleName());
                json.put("userFace", utils.getRoleImg());
            }

            json.put("source", 2);

            // Location is sent only when CcooApp.address is set and does not contain "不显示";
            // otherwise mapName and mapPoint are empty strings.
            if (null != CcooApp.address && !CcooApp.address.contains("不显示")) {
                json.put("mapName", CcooApp.address);
                json.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
            } else {
                json.put("mapName", "");
                json.put("mapPoint", "");
            }

            // Only the first media entry is checked, and its video fields are added only when it
            // is a video. Image URLs travel in "image" instead.
            if (imageDataEntityList.size() > 0) {
                MutiMediaUploadView.MutiMediaEntity data = imageDataEntityList.get(0);
                if (data.isVideo()) {
                    json.put("VideoPic", data.getVideoImageUrl());
                    json.put("VideoUrl", data.getUrl());
                    json.put("VideoSize", data.getVideoSize());
                    json.put("VideoScale", data.getVideoScale());
                    json.put("VideoTime", data.getVideoTime());
                }
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Each selected friend becomes "|id,userName,roleName" and the first "|" is then
            // removed. For example, two friends give "1,a,A|2,b,B", and none gives "".
            for (TiebaFriendInfo friend : selFriend) {
                stringBuilder.append("|");
                stringBuilder.append(friend.getUserID());
                stringBuilder.append(",");
                stringBuilder.append(friend.getUserName());
                stringBuilder.append(",");
                stringBuilder.append(friend.getRoleName());
            }

            json.put("atname", stringBuilder.toString().replaceFirst("\\|", ""));

            json.put("usiteID", PublicUtils.getouSiteID());

            //发送语音
            json.put("audio", replyBottomTool.audioUrl);
            json.put("audioTime", replyBottomTool.audioTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String parameter = Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", json);
        return parameter;
    }

    /**
     * Builds the PHSocket_GetTiebaByID request with siteID, userID, id and isAdd. The same values
     * are also written into dbJson.
     */
    private String createParamsInfo() {

        JSONObject json = new JSONObject();

        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("id", ID);
            json.put("isAdd", mIsAdd);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("id", ID);
            dbJson.put("method", "PHSocket_GetTiebaByID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String parameter = Parameter.createnewsParam("PHSocket_GetTiebaByID",
                json);
        PacyLogUtils.i("闹闹动态详情参数----" + parameter);
        return parameter;
    }

    /**
     * Creates the Tencent and WeChat API instances and registers wxListener for WeChat share
     * results with type 2.
     */
    private void initShare() {
        // 腾讯分享
        mTencent = Tencent.createInstance(getString(R.string.tencent_appid),
                this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

    /**
     * 微信分享
     */
    private void shareToWeixin(final boolean isPengyouquan) {

        // shareWeixin downloads the thumbnail through a blocking URL stream and switches to the UI
        // thread only to send. That is why it is handed to PublicUtils.addSimpleTask instead of
        // being called here.
        addDisposable(PublicUtils.addSimpleTask(() -> shareWeixin(isPengyouquan)));
    }

    /**
     * A timeline share uses shareTitle and shareMemo, and a chat share uses appShareTitle and
     * appShareMemo. The thumbnail is scaled to 100x100; any failure to open or decode shareImage
     * falls back to the launcher icon.
     */
    private void shareWeixin(final boolean isPengyouquan) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);

        if (isPengyouquan) {
            msg.title = shareTitle;
            msg.description = shareMemo;
        } else {
            msg.title = appShareTitle;
            msg.description = appShareMemo;
        }

        try (InputStream in = new URL(shareImage).openStream()) {

            Bitmap bmp = BitmapFactory.decodeStream(in);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            msg.thumbData = ShareNewActivity.bmpToByteArray(thumbBmp, true);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = ShareNewActivity.bmpToByteArray(bmp, true);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isPengyouquan
                        ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    /**
     * Makes a transaction tag unique per request: the type text followed by
     * System.currentTimeMillis(), or the millis alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * QQ好友分享
     */
    private void shareToQQ() {
        // Marks the share so onActivityResult forwards the result to UMShareAPI. The thumbnail
        // falls back to the launcher icon the same way as shareWeixin, and the share action itself
        // starts on the UI thread.
        isQQShare = true;

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        try (InputStream in = new URL(shareImage).openStream()) {

            Bitmap bmp = BitmapFactory.decodeStream(in);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            UMImage thumb = new UMImage(this, thumbBmp);
            web.setThumb(thumb);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            UMImage thumb = new UMImage(this, bmp);
            web.setThumb(thumb);
        }

        runOnUiThread(() -> new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web)
                .share());
    }


    /**
     * 空间分享
     */
    private void shareToQZone() {
        // Same flow as shareToQQ, except the description is appShareMemo while the title stays
        // shareTitle.
        isQQShare = true;

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(appShareMemo);
        try (InputStream in = new URL(shareImage).openStream()) {

            Bitmap bmp = BitmapFactory.decodeStream(in);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            UMImage thumb = new UMImage(this, thumbBmp);
            web.setThumb(thumb);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            UMImage thumb = new UMImage(this, bmp);
            web.setThumb(thumb);
        }

        runOnUiThread(() -> new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web)
                .share());
    }

    // 闹闹打赏的配置上传
    private String creatParamsPeizhi() {
        // Sent after a finished share through either channel: actionID 107 with vID set to this
        // post and toUserID 0.
        JSONObject json = new JSONObject();
        try {

            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("actionID", 107);
            // 信息的ID
            json.put("vID", ID);
            json.put("toUserID", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parameter = Parameter.createnewsParam(
                "PHSocket_SetUserActionDispose", json);
        return parameter;
    }

    private void renderUiByData(String connect) {
        // parserResultInfo never resets the field to null, so this check closes the page only when
        // no detail has ever parsed. A later bad response keeps the earlier object.
        parserResultInfo(connect);
        if (tiebaInformationInfo == null) {
            CustomToast.showToast(activity, "话题信息不存在");
            finish();
            return;
        }

        try {
            // A post opened right after publishing (FABU_TIAOZHUAN) offers the four-way share
            // dialog once the user check passes. The QQ and QZone shares go through addSimpleTask
            // because they download the thumbnail.
            if (getIntent().getBooleanExtra("FABU_TIAOZHUAN", false) && PublicUtils.checkUserInfo(TiebaInformationActivity.this)) {
                ShareFourDialog mShareFourDialog = new ShareFourDialog(activity);
                mShareFourDialog.setCallBack(type -> {
                    switch (type) {
                        case 0:
                            // 微信
                            shareToWeixin(false);
                            break;
                        case 1:
                            // 朋友圈
                            shareToWeixin(true);
                            break;
                        case 2:
                            // qq
                            addDisposable(PublicUtils.addSimpleTask(() -> shareToQQ()));
                            break;
                        case 3:
                            // 空间
                            addDisposable(PublicUtils.addSimpleTask(() -> shareToQZone()));
                            break;
                        default:
                            break;
                    }
                });
                mShareFourDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept for updateCache, which writes an updated copy back to the cache in onDestroy.
        resultJSONString = connect;

        // The header must be inflated first: the follow views, titleLayout, medals and adTopIv it
        // creates are used in the rest of this method and in addDeatil.
        initHeadDetailView();
        // Both lists are appended to, not replaced. A non-empty advBan makes addAdv show banner
        // ads and skip the SDK ad.
        advBan.addAll(AdvTool.getMainAdvbanInfoList(connect));
        advShort.addAll(AdvTool.getMainAdvShortInfoList(connect));

        showBottomHint();

        if (tiebaInformationInfo.getIsLike().equals("1")) {
            replyBottomTool.getZanImageview().setBackgroundResource(R.drawable.ccoo_icon_zan_1);
        }

        // The header follow button is hidden when the author is the current user.
        if (tiebaInformationInfo.getUserID().equals(
                PublicUtils.getUserID())) {
            guanzhu_fl.setVisibility(View.GONE);
        } else {
            guanzhu_fl.setVisibility(View.VISIBLE);
        }

        // 关注
        if (tiebaInformationInfo.getIsFriend() == 1) {
            guanzhu_tv.setText("私信");
            chat_v.setVisibility(View.VISIBLE);

            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
            guanzhuTitle_tv.setText("已关注");
            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            guanzhu_tv.setText("+关注");
            chat_v.setVisibility(View.GONE);

            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
            guanzhuTitle_tv.setText("+关注");
            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
        }

        // 查询关注状态
        HttpParamsTool.Post(queryGuanzhuStatusParams(), guanzhuStatusPH, activity);
        // Opened with the "reply" extra: the composer is focused and the keyboard shown as soon as
        // the detail renders.
        if (isReply) {
            try {
                replyBottomTool.getEditText().setFocusable(true);
                replyBottomTool.getEditText().requestFocus();
                replyBottomTool.showKeyBoard();
                replyBottomTool.showEdit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 重新设置一次点赞和回复次数
        replyBottomTool.showZanNum(Integer.parseInt(tiebaInformationInfo.getDing()));
        replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));

        //添加内容，如果有视频，要现先获取视频的宽，高，否则使用图片形式显示
        if (tiebaInformationInfo.getVideoData() != null && tiebaInformationInfo.getVideoData().size() > 0) {
            VideoData videoData = tiebaInformationInfo.getVideoData().get(0);
            try {
                Glide.with(TiebaInformationActivity.this)
                        .asBitmap()
                        .load(videoData.getVideoPic())
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                addContentViewVideo(width, height);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                addContentView();
                            }
                        });
            } catch (Exception ex) {
                //宽高获取失败，使用以前的方式显示
                addContentView();
            }
        } else {
            addContentView();
        }
    }

    private void initHeadDetailView() {
        // Inflated without a parent and added first to contentContainer, so it sits above the
        // body. Every header field it assigns is read by the add methods that follow.
        headView = mInflater.inflate(R.layout.include_tieba_info_top, null);
        adTopIv = (SimpleDraweeView) headView.findViewById(R.id.adTopIv);

        head_imageview = (SimpleDraweeView) headView
                .findViewById(R.id.head_imageview);
        nick_textview = (TextView) headView
                .findViewById(R.id.nick_textview);
        sex_imageview = (ImageView) headView
                .findViewById(R.id.sex_imageview);
        dengji_textview = (TextView) headView.findViewById(R.id.dengji_textview);
        dengji_imageview = (ImageView) headView
                .findViewById(R.id.dengji_imageview);

        // 勋章初始化
        medal_image1 = headView.findViewById(R.id.medal_image1);
        medal_image2 = headView.findViewById(R.id.medal_image2);
        medal_image3 = headView.findViewById(R.id.medal_image3);

        time_textview = (TextView) headView
                .findViewById(R.id.time_textview);

        guanzhu_tv = (TextView) headView
                .findViewById(R.id.guanzhu_tv);
        chat_v = headView.findViewById(R.id.chat_v);

        guanzhu_fl = headView
                .findViewById(R.id.guanzhu_fl);

        titleLayout = (LinearLayout) headView.findViewById(R.id.layout);

        iv_is_shenhe = (ImageView) headView.findViewById(R.id.iv_is_shenhe);

        guanzhu_fl.setOnClickListener(this);

        mainView.contentContainer.addView(headView);
    }

    private void addContentViewVideo(int width, int height) {
        // The order of the add calls is the order on screen. addAdv must stay last because it ends
        // in addOthers, possibly later after layout or an ad load, which appends the nav tabs and
        // starts the reply requests.
        addDeatilVideo(width, height);

        addTextAd();
        addAddressOrFrom();

        if (mSiYuInfo != null) {
            addSiYuMessage();
        }

        addShangView();

        addSplitLine();

        addZanView();

        addAdv();

        // Loading and failure views hide immediately, even while the ad step may still be waiting.
        loadingView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    private void addContentView() {
        // Same sequence as addContentViewVideo, with the body added by addDeatil, which sizes any
        // video from its URL or VideoWH.
        addDeatil();

        addTextAd();
        addAddressOrFrom();

        if (mSiYuInfo != null) {
            addSiYuMessage();
        }

        addShangView();

        addSplitLine();

        addZanView();

        addAdv();

        loadingView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }


    private void addTextAd() {
        // Nothing is added without a title. A tap passes adTextNavUrl to
        // PublicUtils.splitTiaoZhuanNavAndTurn.
        if (TextUtils.isEmpty(adTextTitle)) return;

        View view = mInflater.inflate(R.layout.tieba_info_text_ad, null);
        View ll = view.findViewById(com.zalteno.ccoocity.ui.R.id.ll);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(adTextTitle);
        ll.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(adTextNavUrl, activity);
        });
        mainView.contentContainer.addView(view);
    }

    /**
     * 悬停评论按钮上面加一条显示 地址或者来源的布局
     */
    private void addAddressOrFrom() {
        // With no FromType the row shows MapName through DetaileAddressView; with a FromType it
        // shows that source through FaBuLaiYuanView. Both use 12dp side margins and a 10dp top
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp_10 = PublicUtils.dip2px(10);
        params.leftMargin = PublicUtils.dip2px(12);
        params.rightMargin = PublicUtils.dip2px(12);
        params.topMargin = dp_10;

        if (TextUtils.isEmpty(tiebaInformationInfo.getFromType())) {
            DetaileAddressView addressView = new DetaileAddressView(activity);
            addressView.setData(tiebaInformationInfo.getMapName());
            mainView.contentContainer.addView(addressView, params);
        } else {
            FaBuLaiYuanView faBuLaiYuanView = new FaBuLaiYuanView(activity);
            faBuLaiYuanView.setData(tiebaInformationInfo.getFromType());
            mainView.contentContainer.addView(faBuLaiYuanView, params);
        }
    }

    private void addXiangQinView() {
        if (IsXq == 1) {
            SimpleDraweeView iv = (SimpleDraweeView) mInflater.inflate(R.layout.tieba_xq_iv, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp_10 = PublicUtils.dip2px(10);
            params.leftMargin = PublicUtils.dip2px(12);
            params.rightMargin = PublicUtils.dip2px(12);
            params.topMargin = dp_10;
            iv.setLayoutParams(params);
            mainView.contentContainer.addView(iv);
            if (!TextUtils.isEmpty(XqPicUrl)) {
                ImageLoaderTools.displayGif(XqPicUrl, iv);
            }

            iv.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(XqUrl)) {
                    PageTurnUtils.turnUrl(activity, XqUrl, "");
                }
            });
        }
    }

    /**
     * Makes one separator appear between the reward block and what follows. With no likes and no
     * banner ads the split view hides and shangView's bottom_line shows; otherwise the reverse.
     * Called again from showZanInfo after the user's own like adds a row.
     */
    private void isShowSpliteView() {

        if (spliteView == null)
            return;

        if ((dianzanList == null || dianzanList.size() <= 0) && (advBan == null || advBan.size() <= 0)) {
            spliteView.setVisibility(View.GONE);

            if (shangView != null)
                shangView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

        } else {
            spliteView.setVisibility(View.VISIBLE);

            if (shangView != null)
                shangView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
    }

    private void addSplitLine() {
        // The 8dp gray bar starts hidden; isShowSpliteView decides its visibility once addOthers
        // runs.
        spliteView = new LinearLayout(activity);
        spliteView.setOrientation(LinearLayout.VERTICAL);
        View trueSplite = new View(activity);
        View dummySplite = new View(activity);
        LinearLayout.LayoutParams trueSpliteParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                PublicUtils.dip2px(8));
        LinearLayout.LayoutParams dummySpliteParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                PublicUtils.dip2px(0.5f)
        );
        trueSplite.setBackgroundResource(R.color.gray_bg);
        dummySplite.setBackgroundResource(R.color.line);

        spliteView.addView(trueSplite, trueSpliteParams);
        mainView.contentContainer.addView(spliteView);
        spliteView.setVisibility(View.GONE);

    }

    /**
     * 添加点赞view
     */
    private void addZanView() {
        // Fills the like strip from dianzanList and the Ding count. showZanInfo calls setData
        // again after a local like.
        zanTextView = new ZanTextView(activity);
        zanTextView.setData(dianzanList, tiebaInformationInfo.getDing());
        mainView.contentContainer.addView(zanTextView);
    }

    /**
     * 添加其他模块，并请求回复和打卡数据
     */
    private void addOthers() {
        // Both loading flags are set before both first-page requests go out, so scroll callbacks
        // and navMenuChange cannot start duplicates. listType is reset to 0. The shown ad paths
        // reach this from onNoAD, onADLoaded, addAdDetail and addTT.
        isShowSpliteView();
        addNavmenu();
        isLoading0 = true;
        isLoading1 = true;
        listTool.removeFootView();
        listTool.addFootView();

        listType = 0;
        HttpParamsTool.post(activity, creatParams(), replyHandler);
        HttpParamsTool.post(activity, creatParamsDaka(), dakaHandler);
    }

    //添加广告数据,默认加广告到详情
    private void addAdv() {
        // Banner ads from the detail JSON come first and lead straight to addOthers. Otherwise,
        // when ads are enabled for (2, 1), the code waits for the first layout pass to learn the
        // container width in dp and picks a platform: an empty source or one containing "," uses
        // addGDT, "1" uses addTT and "2" uses addGDT.
        if (advBan.size() > 0) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp10 = PublicUtils.dip2px(10);
            p.setMargins(PublicUtils.dip2px(12), dp10 / 2, PublicUtils.dip2px(12), dp10);
            View advView = new AdvTool(activity)
                    .bbsAndTiebaView(advBan, advShort);
            mainView.contentContainer.addView(advView, p);
            addOthers();
        } else {
            //要开启广告才能显示广告，先等布局完成获取控件的宽度
            //渠道判断，若无渠道就默认为广点通,有渠道就用渠道
            if( AdManager.getInstance().isOpenADs(2, 1)) {
                mainView.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before doing anything, because global layout
                        // fires repeatedly and the ad must be requested once.
                        mainView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = px2dp(mainView.contentContainer.getWidth());
                        String source = AdManager.getInstance().getAdPlartForm(2, 1);
                        if( source == null || source.equals("") ){
                            addGDT(width);
                        }else {
                            if( source.contains(",") ){
                                addGDT(width);
                            }else {
                                if( Integer.parseInt(source) == 1){
                                    addTT(width);
                                }else if( Integer.parseInt(source) == 2){
                                    addGDT(width);
                                }
                            }
                        }
                    }
                });
            }else {
                addOthers();
            }
        }
    }

    /**
     * 像素值转换为dp
     */
    private int px2dp(int dpValue) {

        // The argument is in pixels and the result in dp, rounded half up; for example, 1080 px at
        // density 3.0 gives 360.5, truncated to 360.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return (int) (dpValue / outMetrics.density + 0.5f);
    }

    /**
     * 获取广点通广告数据并添加到详情
     */
    private void addGDT(int width) {
        // Requests one express ad sized to the container width in dp with automatic height. Only
        // onNoAD and onADLoaded affect the page.
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        NativeExpressAD mADManager = new NativeExpressAD(CcooApp.getInstance(), adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                addOthers();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                mNativeExpressADView = list.get(0);
                // With no view in the result, a hidden placeholder tagged "ad_tag_big" is added,
                // and after 3 s addAdDetail tries AdGdtAdDetailBigManager's ad. A timer error
                // takes the same path.
                if( mNativeExpressADView == null ) {
                    LinearLayout ad_view = new LinearLayout(activity);
                    ad_view.setOrientation(LinearLayout.VERTICAL);
                    ad_view.setTag("ad_tag_big");
                    ad_view.setVisibility(View.GONE);
                    mainView.contentContainer.addView(ad_view);
                    Disposable mDisposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                addAdDetail();
                            }, ((throwable) -> {
                                throwable.printStackTrace();
                                addAdDetail();
                            }));
                    addDisposable(mDisposable);
                } else {
                    mainView.contentContainer.addView(mNativeExpressADView);
                    mNativeExpressADView.render();
                    addOthers();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

        });
        mADManager.loadAD(1);
    }

    /**
     * 获取tt广告数据并添加到详情
     */
    private void addTT(int width) {
        // Only continues the page build.
        addOthers();
    }

    private void addAdDetail() {
        // The placeholder tagged "ad_tag_big" comes from onADLoaded. Any exception still calls
        // addOthers, so the replies load even when the ad cannot be placed.
        try {
            mNativeExpressADView = AdGdtAdDetailBigManager.getInstance().getGdtAd(this);
            // When no cached ad is available, nothing is added and the page moves on to addOthers.
            if (mNativeExpressADView != null) {
                LinearLayout ad_root_View = (LinearLayout) mainView.contentContainer.findViewWithTag("ad_tag_big");
                ad_root_View.setVisibility(View.VISIBLE);
                ad_root_View.addView(mNativeExpressADView);
                mNativeExpressADView.render();
                addOthers();
            } else {
                addOthers();
            }
        }catch (Exception e){
            e.printStackTrace();
            addOthers();
        }
    }

    /**
     * 添加私域消息
     */
    private void addSiYuMessage() {
        // Hands the parsed mSiYuInfo to MiniShowUtil with show type 0, using contentContainer as
        // the parent view.
        MiniShowUtil.getInstance().withActivity(this).withSIYUInfo(mSiYuInfo).withShowType(0).withViewParent(mainView.contentContainer).show();
    }

    /**
     * 添加打赏模块
     */
    private void addShangView() {
        // The hint depends on which totals are non-zero. Money only calls setHintTextOnlyMoney,
        // both totals call setHintTextAndMoney, and rewardMoneyCount only calls setHintText. With
        // both at zero no hint is set and the "打赏鼓励TA分享" notice remains.
        shangView = new ShangView(activity);
        shangView.setNoDashangNotice("打赏鼓励TA分享");
        shangView.setData(dashangList);
        if (rewardMoneyCount == 0 && rewardMoney != 0) {
            shangView.setHintTextOnlyMoney(tiebaInformationInfo.getRewardCount() + "", rewardMoney);
        } else if (rewardMoney != 0 && rewardMoneyCount != 0) {
            shangView.setHintTextAndMoney(tiebaInformationInfo.getRewardCount() + "", rewardMoneyCount + "", rewardMoney);
        } else if (rewardMoneyCount != 0 && rewardMoney == 0) {
            shangView.setHintText(tiebaInformationInfo.getRewardCount() + "", rewardMoneyCount + "");
        }
        shangView.shangTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap checks the network, then the login, then refuses rewarding oneself. A
                // guest gets the login page with the same extras plus intentClassName "打赏".
                if (Tool.isNetworkConnected(activity)) {
                    if (PublicUtils.isLogin()) {
                        if (tiebaInformationInfo.getUserID().equals(PublicUtils.getUserID())) {
                            CustomToast.showToast(activity, "不能给自己打赏！");
                        } else {
                            Intent intent = new Intent(activity, RewardActivity.class);
                            intent.putExtra("ID", ID);
                            intent.putExtra("UserID", tiebaInformationInfo.getUserID());
                            intent.putExtra("UserName", tiebaInformationInfo.getUserName());
                            intent.putExtra("UserFace", tiebaInformationInfo.getUserFace());
                            intent.putExtra("mRewardType", "tieba");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, UsernameLoginActivity.class);
                        intent.putExtra("intentClassName", "打赏");
                        intent.putExtra("ID", ID);
                        intent.putExtra("UserID", tiebaInformationInfo.getUserID());
                        intent.putExtra("UserName", tiebaInformationInfo.getUserName());
                        intent.putExtra("UserFace", tiebaInformationInfo.getUserFace());
                        intent.putExtra("mRewardType", "tieba");
                        startActivity(intent);
                    }
                } else {
                    CustomToast.showToast(activity, "哎呀 网络连接不上~");
                }
            }
        });
        mainView.contentContainer.addView(shangView);
    }

    /**
     * 添加帖子的详细内容，视频按给定宽高显示
     */
    private void addDeatilVideo(int width,int height) {
        // This method and addDeatil are the same except for the video sizing call, so a change to
        // one must be copied to the other.
        if(topAdEntity!=null) {
            adTopIv.setVisibility(View.VISIBLE);
            adTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
            PublicUtils.initDetaiTiepianAd(activity, adTopIv, topAdEntity.getPic(), true);
            adTopIv.setOnClickListener(v -> {
                PageTurnUtils.turnPage(topAdEntity.getNId(),topAdEntity.getUrlType()+"",topAdEntity.getWeburl(),topAdEntity.getTitle(),activity);
            });
        }
        // The title layout only has a height after layout, so it is added in a posted runnable.
        // The 130dp for the ad image is added right away.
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
        // Shows relative time, LifeAddr and the formatted hit count, joined by spaces and ending
        // in "阅读".
        time_textview.setText(TimeTool.getTime(tiebaInformationInfo.getCreateTime()) +
                " " + tiebaInformationInfo.getLifeAddr() + " " + PublicUtils.dealNumber(tiebaInformationInfo.getHit()) + "阅读");
        // Only "女" selects the girl icon; any other value, including empty, shows the boy icon.
        if (tiebaInformationInfo.getSex().equals("女")) {
            sex_imageview.setImageResource(R.drawable.ccoo_icon_girl1);
        } else {
            sex_imageview.setImageResource(R.drawable.ccoo_icon_boy1);
        }
        medal_image1.setVisibility(View.GONE);
        medal_image2.setVisibility(View.GONE);
        medal_image3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tiebaInformationInfo.getLImage())) {
            // LImage is split on commas and up to three entries fill the medal views in order. An
            // empty first entry leaves all three hidden.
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
            // -2 marks the main post's audio in playCallBack. Reply rows use their adapter
            // position instead.
            audioPlayView.setPlayPos(-2);
            audioPlayView.setPlayCallBack(playCallBack);
            mainView.contentContainer.addView(audioPlayView, layoutParams);
        }
        // State 0 shows the shenhe_wait badge and 2 the shenhe_not_pass badge; every other value
        // hides the badge.
        if (tiebaInformationInfo.getState() == 0) {
            iv_is_shenhe.setVisibility(View.VISIBLE);
            iv_is_shenhe.setImageResource(R.drawable.shenhe_wait);
        } else if (tiebaInformationInfo.getState() == 2) {
            iv_is_shenhe.setVisibility(View.VISIBLE);
            iv_is_shenhe.setImageResource(R.drawable.shenhe_not_pass);
        } else {
            iv_is_shenhe.setVisibility(View.GONE);
        }
        // Body clean-up. parserResultInfo padded each "[img]" with spaces. For example, a raw body
        // "hi\n[img]" arrives as "hi\n [img] ", loses the trailing space, the marker and the
        // padding space, then the line break, and becomes "hi[img]". createTextLayout removes the
        // marker, so only "hi" shows.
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
                // The line break is dropped, so "ab\r\n[img]" and "ab\n[img]" become "ab[img]".
                if (substring.endsWith("\n")) {
                    substring = substring.substring(0, substring.length() - (substring.endsWith("\r\n") ? 2 : 1));
                }
                mBodyStr = substring + "[img]";
                createTextLayout(mainView.contentContainer, mBodyStr, layoutParams);
            } else {
                // A body without a trailing marker is shown only when non-empty; an empty body
                // adds no text view.
                if (!TextUtils.isEmpty(mBodyStr)) {
                    createTextLayout(mainView.contentContainer, mBodyStr, layoutParams);
                }
            }
        }
        // Expression holds image URLs joined by "|". Each becomes a 60dp square GIF view below the
        // text.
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
        // clickEntity carries the post's fields into TiebaListImageTools.createImageLayou together
        // with the image list, which builds the image grid into child_layout.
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
        // Only the first VideoData entry is shown. tiebaItemInfo1 is the one-item payload passed
        // to VideoPlayJumpTool when the player is tapped.
        if (tiebaInformationInfo.getVideoData() != null) {
            if (tiebaInformationInfo.getVideoData().size() > 0) {
                VideoData videoData = tiebaInformationInfo.getVideoData().get(0);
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
                // The sizing helper adds the view with LinearLayout.LayoutParams. The cast on the
                // next line relies on that add having happened first.
                initVideoShowViewSizeWH(activity,mainView.contentContainer, videoShowView, width, height);

                ((LinearLayout.LayoutParams)videoShowView.getLayoutParams()).leftMargin = PublicUtils.dip2px(12);

                videoShowView.setFullScreen(true);
                videoShowView.setVideoSize(videoData.getVideoSize());
                // Playback starts at once. onPause stops it and onResume restarts it after the
                // first resume.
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
     * 添加帖子的详细内容
     */
    private void addDeatil() {
        // The body renderer used when the video cover's bitmap size is unknown. It takes the size
        // from the video URL, then VideoWH, then the screen.
        if(topAdEntity!=null) {
            adTopIv.setVisibility(View.VISIBLE);
            adTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
            PublicUtils.initDetaiTiepianAd(activity, adTopIv, topAdEntity.getPic(), true);
            adTopIv.setOnClickListener(v -> {
                PageTurnUtils.turnPage(topAdEntity.getNId(),topAdEntity.getUrlType()+"",topAdEntity.getWeburl(),topAdEntity.getTitle(),activity);
            });
        }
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
                    substring = substring.substring(0, substring.length() - (substring.endsWith("\r\n") ? 2 : 1));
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
                VideoData videoData = tiebaInformationInfo.getVideoData().get(0);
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
     * The frame is 5/6 of the screen width minus 10dp of margins, or 4/7 when the video is taller
     * than wide. For example, a 1080 px screen at density 3 with a 1280x720 video gives width
     * (1080 - 30) * 5 / 6 = 875 and height 720 * 875 / 1280 = 492.
     */
    private void initVideoShowViewSizeWH(Context act, LinearLayout content, View videoShowView, int videoWidth, int videoHeight) {
        int width_me = PublicUtils.dip2px(act, 5);
        int WIDTH_SCREEN = CcooApp.mScreenWidth;
        int width = (WIDTH_SCREEN - 2 * width_me) * 5 / 6;
        int height;

        //视频宽高比
        double radio  = videoWidth/videoHeight;
        if(videoHeight>videoWidth){
            width = (WIDTH_SCREEN - 2 * width_me) * 4 / 7 ;
            if(radio>=0.45){
                height = videoHeight * width / width;
            }else{
                height = videoHeight * width / videoWidth;
            }
        }else{
            height = videoHeight * width / videoWidth;
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
        p.topMargin = PublicUtils.dip2px(act, 5) * 2;
        content.addView(videoShowView, p);
    }
	
	/**
	 * 设置VIDEO尺寸大小
	 * 
	 * @param activity
	 * @param linearLayout
	 * @param v
	 * @param video
	 */
	private void initVideoShowViewSize(Context activity, LinearLayout linearLayout,
			View v, String video) {
		// Fits the longer side to 3/4 of the screen width minus 20dp. For example, a 1080 px
		// screen at density 3 gives 765, and a 1280x720 size gives 765x430.
		int maginpx = PublicUtils.dip2px(activity, 5.0f);
		int acturalWidth = 100;
		int acturalHeight = 100;

		boolean isSuccess = true;
		int totalWidth = CcooApp.mScreenWidth - maginpx * 4;
		int maxWidth = totalWidth * 3 / 4;

		String widthHeight = PublicUtils.getVideoWidthAndHeight(video);
		// Only the second and third "_"-separated parts are read as width and height. A missing
		// separator or a parse error marks the attempt as failed.
		if (widthHeight.contains("_")) {
			String[] wh = widthHeight.split("_");
			try {
				int width = Integer.parseInt(wh[1]);
				int height = Integer.parseInt(wh[2]);
				if (width < height) {
					// 竖屏
					acturalWidth = maxWidth * width / height;
					acturalHeight = maxWidth;
				} else {
					// 横屏
					acturalWidth = maxWidth;
					acturalHeight = maxWidth * height / width;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		} else {
			isSuccess = false;
		}
		// The VideoData "w,h" fallback is tried only for posts with a FromType; both values must
		// be positive.
		if (!isSuccess && !TextUtils.isEmpty(tiebaInformationInfo.getFromType())) {
			// 改用VideoData中的宽高
			try {
				if (tiebaInformationInfo.getVideoData() != null
						&& tiebaInformationInfo.getVideoData().size() > 0) {
					VideoData videoData = tiebaInformationInfo.getVideoData().get(0);
					if (!TextUtils.isEmpty(videoData.getVideoWH())) {
						String[] wh = videoData.getVideoWH().split(",");
						if (wh != null && wh.length > 1) {
							int width = Integer.parseInt(wh[0]);
							int height = Integer.parseInt(wh[1]);
							if (width > 0 && height > 0) {
								if (width > height) {
									// 横屏
									acturalHeight = maxWidth * height / width;
									acturalWidth = maxWidth;
								} else {
									// 竖屏
									acturalWidth = maxWidth * width / height;
									acturalHeight = maxWidth;
								}
								isSuccess = true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 宽高均获取失败时，按屏幕大小取值
		if (!isSuccess) {
			// Last resort: half of the screen width and half of the screen height, each minus
			// 20dp.
			acturalWidth = (CcooApp.mScreenWidth - maginpx * 4) / 2;
			acturalHeight = (CcooApp.mScreenHeight - maginpx * 4) / 2;
		}
		LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(acturalWidth,
				acturalHeight);
		videoParams.topMargin = 2 * maginpx;
		linearLayout.addView(v, videoParams);
	}

	/**
	 * 添加导航条
	 */
	private void addNavmenu() {

		// Two copies of the same tab layout are made: one for mainView.nav_menu_container and one
		// appended to the content after an 8dp gap. Both listeners call navMenuChange with the
		// tapped index, which keeps the two groups in step.
		navMenuUp = mInflater.inflate(R.layout.tieba_info_nav_menu, null);

		navMenuUpRg = (RadioGroup) navMenuUp.findViewById(R.id.rg);

		navMenuUpRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int viewId) {

				View childView = radioGroup.findViewById(viewId);
				// get child index
				int index = radioGroup.indexOfChild(childView);
				navMenuChange(index);

			}
		});

		navMenuBottom = mInflater.inflate(R.layout.tieba_info_nav_menu, null);

		navMenuBottomRg = (RadioGroup) navMenuBottom.findViewById(R.id.rg);

		navMenuBottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int viewId) {

				View childView = radioGroup.findViewById(viewId);
				// get child index
				int index = radioGroup.indexOfChild(childView);
				navMenuChange(index);

			}
		});
		mainView.nav_menu_container.addView(navMenuUp);

		// 添加一个留白
		View gap = new View(activity);
		// 分割线
		View space = new View(activity);
		// 留白的布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8.0f));
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PublicUtils.dip2px(0.5f));
		gap.setBackgroundResource(R.color.gray_bg);
		space.setBackgroundResource(R.color.line);
		mainView.contentContainer.addView(gap, layoutParams);

		mainView.contentContainer.addView(navMenuBottom);

	}

	/**
	 * 导航条切换回复/打卡列表
	 * 
	 * @param index
	 */

	private void navMenuChange(int index) {
		// Checking the same index in the other group fires that group's listener once, which calls
		// this method again. RadioGroup reports only real changes, so the second call sets checks
		// that are already set and goes no further.
		if (navMenuUpRg != null) {
			for (int i = 0; i < navMenuUpRg.getChildCount(); i++) {
				RadioButton rb = (RadioButton) navMenuUpRg.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.color_333));
			}

			RadioButton rb = (RadioButton) navMenuUpRg.getChildAt(index);
			rb.setTextColor(getResources().getColor(R.color.all_top_bg));
			if (navMenuBottomRg != null)
				((RadioButton) navMenuBottomRg.getChildAt(index)).setChecked(true);
		}

		if (navMenuBottomRg != null) {
			for (int i = 0; i < navMenuBottomRg.getChildCount(); i++) {
				RadioButton rb = (RadioButton) navMenuBottomRg.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.color_333));
			}

			RadioButton rb = (RadioButton) navMenuBottomRg.getChildAt(index);
			rb.setTextColor(getResources().getColor(R.color.all_top_bg));
			if (navMenuUpRg != null)
				((RadioButton) navMenuUpRg.getChildAt(index)).setChecked(true);
		}

		// The adapter is refreshed before any request, so switching tabs shows already-loaded rows
		// at once.
		listType = index;
		notifyAdapterChange();

		if (listType == 0) {

			// The first page is fetched only for an empty, idle, incomplete tab; a complete tab
			// gets the all-loaded footer.
			if (!isLoading0 && !isAll0 && replyList.size() <= 0) {
				requestData0();
			}

			if (isAll0 && !isLoading0) {
				listTool.removeFootView();
				listTool.addAllFootView();
			}

		} else if (listType == 1) {

			if (!isLoading1 && !isAll1 && dakaList.size() <= 0) {
				requestData1();
			}

			if (isAll1 && !isLoading1) {
				listTool.removeFootView();
				listTool.addAllFootView();
			}
		}
	}

	private void requestData0() {
		// Re-checks the flags so a direct call cannot overlap an open request. The loading footer
		// replaces whatever footer was shown.
		if (isAll0 || isLoading0)
			return;
		isLoading0 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParams(), replyHandler, activity);
	}

	private void requestData1() {
		// dakaList counterpart of requestData0, using page1 and creatParamsDaka.
		if (isAll1 || isLoading1)
			return;
		isLoading1 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsDaka(), dakaHandler, activity);
	}

	// 创建文字显示
	private void createTextLayout(LinearLayout linearLayout, String body,
			LinearLayout.LayoutParams params) {
		// The check stops text views from being added after the page has started finishing, since
		// the Glide callback in renderUiByData can arrive late.
		if (isFinishing()) {
			return;
		}
		if (TextUtils.isEmpty(body)) {
			body = " ";
		}

        // Removes "[img]" markers and every ASCII space. A body ending in CRLF loses all its CRLF
        // pairs. A blank body ends up as an empty string.
        body = body.replaceAll("\\[img\\]", "");
        body = body.trim().equals("") ? " " : body;
        // 去掉空格
        body = body.replaceAll(" ", "");
         if(body.endsWith("\r\n")){
        	 body = body.replaceAll("\r\n", "");
        }
        TextView bodyTV = (TextView) mInflater.inflate(R.layout.detail_tv, null);
		// The text gets smiley spans plus the GambitName and AtUser links. The topic link opens
		// TiebaHuatiActivity with GambitId parsed as int; an @ link opens that user's page.
		bodyTV.setText(SmileyParser.getInstances().addSmileySpans(body, true, tiebaInformationInfo.getGambitName(), tiebaInformationInfo.getAtUser(), new ClickSpanCallBack() {
			@Override
			public void onClick() {
				Intent i = new Intent(activity, TiebaHuatiActivity.class);
				i.putExtra("ID", Integer.parseInt(tiebaInformationInfo.getGambitId()));
				i.putExtra("URL", "");
				i.putExtra("TITLE", tiebaInformationInfo.getTitle());
				startActivity(i);
			}

			@Override
			public void atFriendClick(int id) {
				jumpMyPage(id);
			}

		}));
		bodyTV.setMovementMethod(LinkMovementMethod.getInstance());
		linearLayout.addView(bodyTV, params);
	}

	/**
	 * One try block covers the whole parse. A missing required key (any getString or getInt) skips
	 * everything after it, so later fields keep their previous values; for example, a ServerInfo
	 * without "Expression" leaves the new object partly filled and the share and permission fields
	 * unchanged.
	 */
	private void parserResultInfo(String result) {
		if (result != null)
			try {
				PacyLogUtils.i("话题信息---" + result);
				JSONObject jb = new JSONObject(result);
				if (!jb.getString("ServerInfo").equals("null")) {
					JSONObject j = jb.getJSONObject("ServerInfo");

					String id = j.getString("Id");
					String title = j.getString("Title");
					String description = j.getString("Description");
					String images = j.getString("Images");
					String hit = j.getString("Hit");
					String tchild = j.getString("Tchild");
					// Once a reply list has reported its count, that count overrides the server's
					// Tchild, including when the cache is re-rendered.
					if (zuiXinReplyNum > -1) {
						tchild = "" + zuiXinReplyNum;
					}
					String ding = j.getString("Ding");
					String dingName = j.getString("DingName");
					String gambitName = j.getString("GambitName");
					String userId = j.getString("UserID");
					String userName = j.getString("UserName");
					String nick = j.getString("Nick");
					String userFace = j.getString("UserFace");
					String sex = j.getString("Sex");
					String level = j.getString("Level");
					String lImage = j.getString("LImage");
					String createTime = j.getString("CreateTime");
					// Spaces around every marker keep it separate from the text: "a[img]b" becomes
					// "a [img] b".
					String body = j.getString("Body").replace("[img]", " [img] ");
					String mapName = j.getString("MapName");
					String isTop = j.getString("IsTop");
					String rewardCount = j.getString("RewardCount");
					String dakaNum = j.getString("DakaNum");
					String atUser = j.getString("AtUser");
					String replyCount = j.getString("ReplyCount");
					String isLike = j.getString("IsLike");
					String lifeAddr = j.optString("LifeAddr");
					String type = j.optString("Type", "");

					isZan = isLike.equals("1") ? true : false;
					/* 拿到是不是广告贴标识 */
					IsXq = j.optInt("IsXq");
					/* 拿到广告图 */
					XqPicUrl = j.optString("XqPicUrl");
					/* 广告跳转地址 */
					XqUrl = j.optString("XqUrl");

					int gambitId = j.getInt("GambitId");
					String audio = j.getString("Audio");
					// An empty AudioTime becomes 0; any other non-number throws and aborts the
					// parse.
					int audioTime = TextUtils.isEmpty(j.getString("AudioTime")) ? 0 : Integer.parseInt(j.getString("AudioTime"));
					tiebaInformationInfo = new TiebaInformationInfo(id, title, description, images, hit, tchild, ding, dingName, gambitName, userName, nick, userFace, sex, level, lImage, createTime, body, mapName, isTop, rewardCount, dakaNum);
					tiebaInformationInfo.setLifeAddr(lifeAddr);
					tiebaInformationInfo.setUserID(userId);
					tiebaInformationInfo.setAtUser(atUser);
					tiebaInformationInfo.setReplyCount(replyCount);
					tiebaInformationInfo.setGambitId("" + gambitId);
					tiebaInformationInfo.setType(type);
					tiebaInformationInfo.setIsLike(isLike);
					tiebaInformationInfo.setExpression(j.getString("Expression"));
					tiebaInformationInfo.setAudio(audio);
					tiebaInformationInfo.setAudioTime(audioTime);
					tiebaInformationInfo.setFromType(j.optString("FromType", ""));
					tiebaInformationInfo.setState(j.optInt("State"));

					// The comparison uses the real user name; checkMakaShow recomputes it when a
					// maka is active.
					if (tiebaInformationInfo.getUserName().equals(PublicUtils.getUserName())) {
						isAuthorForRepit = true;
					} else {
						isAuthorForRepit = false;
					}
					// Images is read again, this time as an array. Non-empty entries are appended
					// to the imagesList field after it is cleared.
					imagesList.clear();
					JSONArray imagess = j.getJSONArray("Images");
					for (int i = 0; i < imagess.length(); i++) {
						String images1 = imagess.getString(i);
						if (!TextUtils.isEmpty(images1)) {
							imagesList.add(images1);
						}
					}
					tiebaInformationInfo.setImagesList(imagesList);

					List<VideoData> videoDatas = new ArrayList<VideoData>();
					JSONArray jsonArray = j.optJSONArray("VideoData");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							videoDatas.add(VideoData.parseVideoData(jsonArray.optJSONObject(i)));
						}
					}
					tiebaInformationInfo.setVideoData(videoDatas);

					// siyuInfo is parsed only when it contains "ipname", so addContentView adds
					// the SiYu block only in that case.
					if (j.has("siyuInfo")) {
						JSONObject siyuObject = j.getJSONObject("siyuInfo");
						if (siyuObject != null && siyuObject.has("ipname")) {
							mSiYuInfo = MiniJumpUtil.gsonJsonStr(j.getString("siyuInfo"));
						}
					}

				}
				JSONObject extend = jb.optJSONObject("Extend");

				if (extend != null) {
					// Only the first DivTopBrandList entry becomes topAdEntity, which makes the
					// header show adTopIv.
					JSONArray jsonArray = extend.optJSONArray("DivTopBrandList");
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject adJSONObjectDeal = jsonArray.optJSONObject(0);
						if (adJSONObjectDeal != null) {
							topAdEntity = DetailAdEntity.parseData(adJSONObjectDeal.toString());
						}
					}
				}

				/* 接口拿到替换banner的文本数据 */
				JSONObject objextend = extend.optJSONObject("DivTextList");
				if (objextend != null) {
					adTextTitle = objextend.optString("Title");
					adTextNavUrl = objextend.optString("NavUrl");
				}

				if (jb.has("Extend")) {

					JSONObject jextend = jb.getJSONObject("Extend");

					// Each permission is true only when the key is present and equals 1; a missing
					// key means false.
					isMaster = jextend.has("IsMaster") && jextend.getInt("IsMaster") == 1 ? true : false;
					isPingBiPower = jextend.optInt("IsShieldPower", 0) == 1 ? true : false; // 屏蔽权限
					isEdit = jextend.has("IsEditPower") && jextend.getInt("IsEditPower") == 1 ? true : false;
					IsManagePower = jextend.has("IsManagePower") && jextend.getInt("IsManagePower") == 1 ? true : false;

					// 拿到分享字段数据
					if (jextend.has("reShare")) {
						JSONObject share = jb.getJSONObject("Extend").getJSONObject("reShare");
						shareTitle = share.optString("title", "");
						shareMemo = share.optString("memo", "");
						shareImage = share.optString("image", "");
						shareUrl = share.optString("url", "");
						appShareTitle = share.optString("appTitle", "");
						appShareMemo = share.optString("appMemo", "");
					}

					// IsFriend is required, and getInt throws when it is missing.
					int isFriend = jb.getJSONObject("Extend").getInt("IsFriend");
					tiebaInformationInfo.setIsFriend(isFriend);

					// 解析赞的列表
					if (jextend.has("DingUserList")) {
						// The like list is replaced only by a non-empty array. Without one, the
						// list keeps its earlier contents, empty at first.
						JSONArray ja = jextend.optJSONArray("DingUserList");
						if (ja != null && ja.length() > 0) {
							dianzanList = new ArrayList<DianZanEntity>();
							for (int m = 0; m < ja.length(); m++) {
								JSONObject o = ja.getJSONObject(m);
								DianZanEntity object = DianZanEntity.getEntity(o);
								if (object != null) {
									dianzanList.add(object);
								}
							}
						}
					}
					// 解析打赏的列表
					if (jextend.has("RewardUserList")) {
						// Same rule for the reward list.
						JSONArray ja = jextend.optJSONArray("RewardUserList");
						if (ja != null && ja.length() > 0) {
							dashangList = new ArrayList<DashangEntity>();
							for (int m = 0; m < ja.length(); m++) {
								JSONObject o = ja.getJSONObject(m);
								DashangEntity object = DashangEntity.getEntity(o);
								if (object != null) {
									dashangList.add(object);
								}
							}
						}
					}
					rewardMoneyCount = jextend.optInt("RewardMoneyCount");
					// A missing Money counts as 0.
					rewardMoney = jextend.optDouble("Money", 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void queryGuanzhuStatus() {
		if (PublicUtils.isLogin()) {
			HttpParamsTool.Post(queryGuanzhuStatusParams(), guanzhuStatusPH, activity);
		}
	}

	/**
	 * Asks PHSocket_GetIsFriend whether the current user follows the author, by user names.
	 */
	private String queryGuanzhuStatusParams() {
		JSONObject parent = new JSONObject();
		try {
			parent.put("siteId", PublicUtils.getCityId());
			parent.put("userName", PublicUtils.getUserName());
			parent.put("fuserName", tiebaInformationInfo.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = Parameter.createnewsParam("PHSocket_GetIsFriend", parent);
		return s;
	}

	/**
	 * Stores ServerInfo.IsFriend in curStatus. A failed parse keeps the old value.
	 */
	private void parserGuanzhuStatus(String result) {
		try {
			JSONObject parent = new JSONObject(result);
			JSONObject child = parent.getJSONObject("ServerInfo");
			curStatus = child.getInt("IsFriend");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the status being sent before the request, so guanzhuPH can tell an unfollow (1) from
	 * a follow.
	 */
	private String guanzhuParams(int status) {
		curStatus = status;
		JSONObject parent = new JSONObject();
		try {
			parent.put("siteID", PublicUtils.getCityId());
			parent.put("userName", PublicUtils.getUserName());
			parent.put("fUserName", tiebaInformationInfo.getUserName());
			parent.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = Parameter.createnewsParam("PHSocket_SetAddFriend", parent);
		return s;
	}

	private void initShareDialogTool() {
		// One ShareDialogTool is created with action type 107 and this post's ID, and reused for
		// every later share.
		if (shareDialogTool == null) {
			shareDialogTool = new ShareDialogTool(this,this, 107,ID);
		}

	}

	/**
	 * Without shareUrl the dialog gets the title plus a topic suffix, a thread URL built from the
	 * wap host and ID, and the first image. With shareUrl it gets the server share fields.
	 * isSelfManage false leaves only the copy action; true picks either the management set or the
	 * default set, extended with collect label, shield, edit (isEdit and State not 0) and delete
	 * (isMaster).
	 */
	private void shareShow(boolean isSelfManage) {
		//只取images里的第一张作为分享的图
		String imgstr = "";
		if (imagesList.size() != 0) {
			imgstr = imagesList.get(0);
		}
		initShareDialogTool();
		if (TextUtils.isEmpty(shareUrl)) {
			shareDialogTool.show(tiebaInformationInfo.getTitle()
					+ (TextUtils.isEmpty(tiebaInformationInfo.getGambitName()) ? ""
					: ("（来自＂" + tiebaInformationInfo.getGambitName() + "＂的话题）")),
					"http://" + PublicUtils.getWapSqUrl() + "/tieba/thread.aspx?id=" + ID, imgstr,
					tiebaInformationInfo.getDescription(), PublicUtils.pinFourIds(2, 1, ID + "", ""), true);
			if (isSelfManage) {//可编辑
				if (IsManagePower) {     //有管理权限
					shareDialogTool.mShareComAction.setDealManaDeal();

					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}
					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}
				} else {
					shareDialogTool.mShareComAction.setDealDefault();
					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}

					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}

					if (isEdit && tiebaInformationInfo.getState() != 0) {//可编辑且状态不为0
						shareDialogTool.mShareComAction.addDealUserEdit();
					}
					if (isMaster) {  //楼主   可以删除
						shareDialogTool.mShareComAction.addDealUserDel();
					}
				}
			} else {
				shareDialogTool.mShareComAction.setDealCopy();
			}
		} else {
			shareDialogTool.show(shareTitle,shareUrl,shareImage,shareMemo,appShareTitle,appShareMemo,PublicUtils.pinFourIds(2, 1, ID + "", ""), true);
			if (isSelfManage) {//可编辑
				if (IsManagePower) {     //有管理权限
					shareDialogTool.mShareComAction.setDealManaDeal();

					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}
					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}
				} else {
					shareDialogTool.mShareComAction.setDealDefault();

					if(isCollect && shareDialogTool.mShareComAction!=null){
						shareDialogTool.mShareComAction.freshCollection("取消收藏");
					}
					if (isPingBiPower) {    //有屏蔽权限
						shareDialogTool.mShareComAction.addDealPingBi();
					}

					if (isEdit && tiebaInformationInfo.getState() != 0) {//可编辑且状态不为0
						shareDialogTool.mShareComAction.addDealUserEdit();
					}
					if (isMaster) {  //楼主   可以删除
						shareDialogTool.mShareComAction.addDealUserDel();
					}
				}
			} else {
				shareDialogTool.mShareComAction.setDealCopy();
			}
		}
	}

	private void addZan() {
		// An already-liked post only sets isZan. Otherwise the request is sent and the count,
		// icon, IsLike and like list change at once; the response handler only shows a message.
		if(tiebaInformationInfo.getIsLike().equals("1")){
			isZan=true;
		}else{
			isZaning = true;
			HttpParamsTool.Post(createParamsAddZan(), new PostHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					String msg = utils.getResult(content);
					if(utils.getResult2(content)==1000){
						utils.setMessageShow(content, "点赞成功");
					}else{
						CustomToast.showToast(activity, msg);
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
				}
			}, activity);
			  tiebaInformationInfo.setDing(PublicUtils.addZanNum(Integer.parseInt(tiebaInformationInfo.getDing()))+"");
			isZan=true;
			replyBottomTool.getZanImageview().setBackgroundResource(R.drawable.ccoo_icon_zan_1);
			replyBottomTool.showZanNum(Integer.parseInt(tiebaInformationInfo.getDing()));
		    tiebaInformationInfo.setIsLike("1");
			// The user's role name becomes the first entry of DingName, or all of it when DingName
			// is empty.
			if(TextUtils.isEmpty(tiebaInformationInfo.getDingName())){
				tiebaInformationInfo.setDingName(utils.getRoleName());
			}else{
				if(tiebaInformationInfo.getDing().equals("0"))
					tiebaInformationInfo.setDingName(utils.getRoleName());
				else
				tiebaInformationInfo.setDingName(utils.getRoleName()+","+tiebaInformationInfo.getDingName());
			}
			showZanInfo();
			utils.startAnim(replyBottomTool.getZanImageview());
		}

	}

	//将自己的点赞添加到第一个
	private void showZanInfo(){
		// Adds the current user to the front of the like list unless an entry with the same user
		// ID exists, then refreshes the strip and the separator.
		boolean isFarst = true;
		for(DianZanEntity dianZanEntity:dianzanList){
			if(dianZanEntity.getUserID().equals(utils.getUserID())){
				isFarst= false;
				break;
			}
		}
		if(isFarst){
			DianZanEntity dianZanEntity = new DianZanEntity(utils.getNick(),utils.getUserID());
			dianzanList.add(0,dianZanEntity);
			if(zanTextView!=null){
				zanTextView.setData(dianzanList,tiebaInformationInfo.getDing());
			}

			isShowSpliteView();
		}

	}

	/**
	 * PHSocket_SetTieBaLike payload: post ID, the liking user's identity, the post author as
	 * toUserID and the user's own site.
	 */
	private String createParamsAddZan(){
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("siteID", utils.getCityId());
			jObject.put("tid", ID);
			jObject.put("uID" , utils.getUserID());
			jObject.put("userName", utils.getUserName());
			jObject.put("nick", utils.getRoleName());
			jObject.put("userFace", utils.getRoleImg());
			jObject.put("toUserID",tiebaInformationInfo.getUserID());
			jObject.put("usiteID" , utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTieBaLike", jObject);
	}

	private void showPop(){
		// Before the detail loads the menu only shows a loading toast. Afterwards the collect
		// state is refreshed from local storage, and the share dialog opens with the management
		// actions.
		if(tiebaInformationInfo==null){
			CustomToast.showLoad(this);
			return;
		}
		if (!CollectionModel.isHavaInfo("闹闹", String.valueOf(ID))) {
			isCollect = false;
		}else{
			isCollect = true;
		}

		View view = mInflater.inflate(R.layout.act_tieba_info_right_pop,null);
		LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
		LinearLayout collectLayout = (LinearLayout) view.findViewById(R.id.collect_layout);
		LinearLayout onlylouzhuLayout = (LinearLayout) view.findViewById(R.id.louzhu_layout);
		LinearLayout orderLayout = (LinearLayout) view.findViewById(R.id.order_layout);
		LinearLayout jubaoLayout = (LinearLayout) view.findViewById(R.id.jubao_layout);
		LinearLayout shanchuLayout = (LinearLayout) view.findViewById(R.id.shanchu_layout);
		LinearLayout pingbiLayout = (LinearLayout) view.findViewById(R.id.pingbi_layout);
		LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);

		TextView onlylouzhuLine = (TextView) view.findViewById(R.id.louzhu_line_tv);
		TextView orderLine = (TextView) view.findViewById(R.id.order_line_tv);
		View shanchuLine = view.findViewById(R.id.shanchu_line);
		LinearLayout managerLayout = (LinearLayout) view.findViewById(R.id.manager_layout);
		View managerLine = view.findViewById(R.id.manager_line);

		shareShow(true);

	}

	private void onlyLookLou() {
		isAll0 = false;
		isLoading0 = false;
		replyList.clear();
		page0 = 1;
		navMenuChange(0);
	}

	private void orderLook() {
		isAll0 = false;
		isLoading0 = false;
		replyList.clear();
		page0 = 1;
		navMenuChange(0);
	}

	private void showJubaoDialog() {
		// The dialog is built once. An empty selection only shows a toast; otherwise
		// PHSocket_SetTComplaintAdd is sent with the chosen text as both title and description.
		if (!utils.isCanConnect()) {
			return;
		}
		if (jubaoDialog == null) {
			jubaoDialog = new TiebaJubaoDialog(this);
			jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
				@Override
				public void onSubmit(String content) {
					if (content.equals("")) {
						CustomToast.showToast(activity, "请选择举报内容");
					} else {
						if (!utils.isCanConnect()) {
							return;
						}
						showProgressDialog();
						HttpParamsTool.Post(createParamsJubao(content), handlerJubao, activity);
					}
				}
			});
		}
		if (!jubaoDialog.isShowing()) {
			jubaoDialog.show();
		}
	}

	/**
	 * 举报参数
	 */
	private String createParamsJubao(String content) {
		// FirstType 2 and SecondType 1 are fixed. UserID and UserName are added only when logged
		// in.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("siteID", utils.getCityId());
			jObject.put("VID", ID);
			jObject.put("Title", content);
			jObject.put("Description", content);
			jObject.put("FirstType", 2);
			jObject.put("SecondType", 1);
			if (utils.isLogin()) {
				jObject.put("UserID", Integer.parseInt(utils.getUserID()));
				jObject.put("UserName", utils.getUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jObject);
	}
	/**
	 * 删除
	 * @param type
	 */
	private void showDeleteTieDialog(int type) {
		// Type 0, the main post, first loads the delete reasons and then asks for an explanation.
		// Any other type shows a confirmation and deletes curDeleteReplyId.
		shantieType = type;
		if (type == 0) {//主贴
			getShantieReason();
		} else {//回复
			if (shantieDialog == null) {
				shantieDialog = new DialogCommon(activity, "", "确定要删除此回复吗？", "取消", "确定", new DialogCommon.CallBack() {
					@Override
					public void ok(Dialog dialog) {
						dialog.dismiss();
						showProgressDialog();
						HttpParamsTool.Post(deleteReplyParams(), deleteReplyHandler, activity);
					}

					@Override
					public void cancel(Dialog dialog) {
						dialog.dismiss();
					}
				});
			}
			shantieDialog.setLeftBold();
			shantieDialog.show();
		}
	}

//屏蔽帖子-----------------------------------------------------------------------

	private void showPingBiDialog(){
		// Built once and reused. Confirming sends PHSocket_AddShieldInfo for this post with type
		// 0.
		if (pingBiDialog == null) {
			pingBiDialog = new DialogCommon(activity, "", "确定要屏蔽此帖子吗？", "取消", "确定", new DialogCommon.CallBack() {
				@Override
				public void ok(Dialog dialog) {
					dialog.dismiss();
					showProgressDialog();
					HttpParamsTool.post(activity, pingBiParams(), pingBiHandler);
				}

				@Override
				public void cancel(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
		pingBiDialog.setLeftBold();
		pingBiDialog.show();
	}

	private String pingBiParams() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("siteId", utils.getCityId());
			jobj.put("tId", Integer.parseInt(tiebaInformationInfo.getId()));
			jobj.put("userName",utils.getUserName());
			jobj.put("type",  0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_AddShieldInfo", jobj);
	}

	//------------------------------------------------------删帖-------------------------
	private void getShantieReason() {
		// A good response is saved under "loginuser"/"shantieReason" before the dialog opens. On
		// failure the saved copy is fed back through onSuccess with isSave false, so it is not
		// written again, and the dialog still opens.
		showProgressDialog();
		HttpParamsTool.Post(createShantieReasonParams(), new PostHandler(){
			boolean isSave = true;
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.showErrorLog(getClass(), "---reason---" + content);
				dismissDialog();
				if (!TextUtils.isEmpty(content)) {
					ShantieReasonEntity entity = new Gson().fromJson(content, ShantieReasonEntity.class);
					if (entity != null&&entity.getMessageList()!=null && entity.getMessageList().getCode() == 1000) {
						if (isSave) {
							PreferencesManager.putString("loginuser", "shantieReason", content);
						}
						if (entity.getServerInfo() != null &&entity.getServerInfo().size()>0) {
							reasonData = new String[entity.getServerInfo().size()];
							for (int i = 0; i < entity.getServerInfo().size(); i++) {
								reasonData[i] = entity.getServerInfo().get(i).getMemo();
							}
						}
						showDeleteReasonDialog();
					}
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissDialog();
				CustomToast.showToastError2(activity);
				//请求失败时使用缓存的删帖原因
				String temp = PreferencesManager.getString("loginuser", "shantieReason", null);
				if (!TextUtils.isEmpty(temp)) {
					isSave = false;
					onSuccess(temp);
				}
			}
		}, activity);
	}
	private void showDeleteReasonDialog() {
		// reasonData is applied only when the dialog is first constructed; later openings reuse
		// the first set.
		if (deleteTieziReasonDialog == null) {
			deleteTieziReasonDialog = new DeleteTieziReasonDialog(this, new DeleteTieziReasonDialog.CallBack() {
				@Override
				public void ok(String title, String content) {
					if (TextUtils.isEmpty(content)) {
						CustomToast.showToast(activity, "请输入删帖说明~");
						return;
					}
					showProgressDialog();
					HttpParamsTool.Post(shantieParams(content), shantieHandler, activity);
				}
			});
			if (reasonData != null) {
				deleteTieziReasonDialog.setData(reasonData);

			}
		}
		deleteTieziReasonDialog.show();
	}
	private String createShantieReasonParams() {
		return Parameter.createnewsParam("PHSocket_GetTopicDelReason", new JSONObject());
	}

	/**
	 * PHSocket_DeleteTopic with type 1 and the memo as the explanation.
	 */
	private String shantieParams(String content) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("siteId", utils.getCityId());
			jobj.put("topicId", Integer.parseInt(tiebaInformationInfo.getId()));
			jobj.put("type",  1);
			jobj.put("userId", utils.getUserIDInt());
			jobj.put("memo", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_DeleteTopic", jobj);
	}

	/**
	 * curDeleteReplyId must be numeric, because parseInt runs on it.
	 */
	private String deleteReplyParams() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("siteId", utils.getCityId());
			jobj.put("topicId", Integer.parseInt(tiebaInformationInfo.getId()));
			jobj.put("replyId",  Integer.parseInt(curDeleteReplyId));
			jobj.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_DeleteTopicReply", jobj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Back with a draft opens the confirm dialog and consumes the key. Otherwise result
			// code 10 is set with "id" and "isZan" and the page finishes.
			if(keyCode == KeyEvent.KEYCODE_BACK ){
				if(!replyBottomTool.getEditText().getText().toString().trim().equals("")){
					showReturnDialog();
					return true;
				}else{
					getIntent().putExtra("id", ID);
					if(isZan){
						getIntent().putExtra("isZan", "1");
					}else{
						getIntent().putExtra("isZan", "0");
					}
					setResult(10 , getIntent());
					finish();
				}
			}
		return super.onKeyDown(keyCode, event);
	}
	private void showReturnDialog() {
		// Confirming saves the draft to slot 0 before returning the usual result and finishing, so
		// the text is not lost.
		if (returnDialog == null) {
			returnDialog = new DialogCommon(activity, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
				@Override
				public void ok(Dialog dialog) {
					replyBottomTool.saveEditData(0);
					getIntent().putExtra("id", ID);
					if(isZan){
						getIntent().putExtra("isZan", "1");
					}else{
						getIntent().putExtra("isZan", "0");
					}
					setResult(10 , getIntent());
					dialog.dismiss();
					finish();
				}
				@Override
				public void cancel(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
		returnDialog.setLeftBold();
		if (!returnDialog.isShowing())
			returnDialog.show();
	}

    /**
     * is_x is true when the reply was posted from this page, which enables the toasts, and false
     * for replies that arrive by event. Code 1000 resets the composer, increases Tchild and, for
     * an IsDk reply, DakaNum, and appends the reply only to lists already fully loaded, since
     * paging would otherwise fetch it again; the list then jumps to its last row. Code 1002 only
     * resets the composer.
     */
    private void replySuccess(String result, boolean is_x) {
        TiebaReplyInfo info = null;
        int code = 0;
        boolean isDaka = false;
        try {
            JSONObject object = new JSONObject(result);
            code = object.getJSONObject("MessageList").getInt("code");
            JSONObject ServerInfo = object.getJSONObject("ServerInfo");
            isDaka = ServerInfo.getInt("IsDk") == 1;
            JSONArray jsonArray = ServerInfo.getJSONArray("ReplyList");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            info = parseReplyBean(jsonObject);
            UserInfo userInfo = PublicUtils.getUserInfo();
            if (userInfo != null) {
                // The new reply shows the current user's medals, because the response row carries
                // none.
                info.setLImage(userInfo.getMedalImags());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = utils.getResult(result);
        if (code == 1000) {
            if (is_x) utils.setMessageShow(result, "回帖成功");
            replyBottomTool.resetRecordAudio();
            replyBottomTool.audioTime = 0;
            replyBottomTool.audioUrl = "";
            replyBottomTool.clearSaveEditData(0);
            replyBottomTool.clearAll();
            selFriend.clear();
            tiebaInformationInfo.setTchild("" + (Integer.parseInt(tiebaInformationInfo.getTchild()) + 1));
            if (isDaka) {
                tiebaInformationInfo.setDakaNum(String.valueOf(Integer.parseInt(tiebaInformationInfo.getDakaNum()) + 1));
            }
            replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
            showBottomHint();
            if (info != null) {
                if (isAll0) replyList.add(info);
                if (isDaka) {
                    if (isAll1) dakaList.add(info);
                }
                navMenuChange(0);
                if (adapter != null) listview.setSelection(adapter.getCount() - 1);
            }
        } else if (code == 1002) {
            if (is_x) CustomToast.showToast(activity, message);
            replyBottomTool.resetRecordAudio();
            replyBottomTool.audioTime = 0;
            replyBottomTool.audioUrl = "";
            replyBottomTool.clearAll();
            selFriend.clear();
            showBottomHint();
        } else {
            if (is_x) CustomToast.showToast(activity, message);
        }
    }

    private void showBottomHint() {
        // The hint follows ReplyCount: 0 gives "抢沙发", 1 "抢板凳", 2 "抢马扎" and more gives "回复楼主". A
        // non-numeric count is treated as 0.
        if (tiebaInformationInfo != null && replyBottomTool != null) {
            int reply = 0;
            try {
                reply = Integer.parseInt(tiebaInformationInfo.getReplyCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reply == 0) {
                replyBottomTool.getEditText().setHint("");
                replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
                replyBottomTool.setDefaultHint("抢沙发");
            } else {
                replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
                if (reply == 1) {
                    replyBottomTool.setDefaultHint("抢板凳");
                } else if (reply == 2) {
                    replyBottomTool.setDefaultHint("抢马扎");
                } else {
                    replyBottomTool.setDefaultHint("回复楼主");
                }
            }
        }
    }

    /**
     * Uses opt getters, so missing keys become "" or 0. Image keeps empty entries while the image
     * list skips them: ["a", "", "b"] gives "a,,b" and [a, b].
     */
    private TiebaReplyInfo parseReplyBean(JSONObject reply) {
        if (reply == null) return null;
        String ID = reply.optString("ID"), Image = "", Body = reply.optString("Body");
        List<String> images = new ArrayList<String>();
        if (!reply.optString("Images").equals("")) {
            try {
                JSONArray Images = reply.getJSONArray("Images");
                for (int i = 0; i < Images.length(); i++) {
                    if (i == 0) {
                        Image = Images.getString(i);
                    } else {
                        Image += "," + Images.getString(i);
                    }
                    if (TextUtils.isEmpty(Images.getString(i))) continue;
                    images.add(Images.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Body = Body.replace("[img]", " [img] ");
        String DingNum = reply.optString("Ding"), UserName = reply.optString("UserName"), NickName = reply.optString("Nick"), Stutas = "", Userface = reply.optString("Userface");
        String Level = reply.optString("Level"), Limage = reply.optString("LImage"), Lou = reply.optString("Lou"), MapName = reply.optString("MapName");
        String Date = reply.optString("CreateTime"), ReplyCount = reply.optString("Tchild"), UserID = reply.optString("UserID"), Audio = reply.optString("Audio");
        int AudioTime = reply.optInt("AudioTime");
        String AtUser = reply.optString("AtUser", "");
        TiebaReplyInfo replyBean = new TiebaReplyInfo(ID, Image, Body, DingNum, UserName, NickName, Userface, Stutas, Level, Limage, Lou, MapName, Date, ReplyCount);
        replyBean.setUserID(UserID);
        replyBean.setAudio(Audio);
        replyBean.setAudioTime(AudioTime);
        replyBean.setImagesList(images);
        replyBean.setExpression(reply.optString("Expression"));
        replyBean.setAtUser(AtUser);
        replyBean.setIsEditPower(reply.optInt("IsEditPower"));
        return replyBean;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked in order: request 0 with RESULT_OK and result 200 add one photo, 1000 adds
        // several, request 1001 with result 1001 copies sub-replies and Tchild back into the row
        // at "position" of the list chosen by "type", 100 merges picked friends, 101 reopens the
        // friend picker, 111 refreshes the big expressions.
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            replyBottomTool.setOnePhoto(data);
        }
        if (resultCode == 200) {
            replyBottomTool.setOnePhoto(data);
        } else if (resultCode == 1000) {
            replyBottomTool.setSomePhoto(data);
        } else if (requestCode == 1001) {
            if (resultCode == 1001) {
                try {
                    int position = data.getExtras().getInt("position");
                    int type = data.getExtras().getInt("type");
                    TiebaReplyInfo info = (TiebaReplyInfo) data.getExtras().getSerializable("info");
                    if (info != null) {
                        if (type == 0) {
                            replyList.get(position).setInfo1(info.getInfo1());
                            replyList.get(position).setInfo2(info.getInfo2());
                            replyList.get(position).setTchild(info.getTchild());
                        } else {
                            dakaList.get(position).setInfo1(info.getInfo1());
                            dakaList.get(position).setInfo2(info.getInfo2());
                            dakaList.get(position).setTchild(info.getTchild());
                        }
                        notifyAdapterChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 100) {
            // Friends are merged by UserID without duplicates, and " @name " is appended for each
            // one whose name is not yet in the text.
            List<TiebaFriendInfo> list = (List<TiebaFriendInfo>) data.getExtras().getSerializable("data");
            for (TiebaFriendInfo info : list) {
                boolean isV = false;
                for (TiebaFriendInfo o : selFriend) {
                    if (info.getUserID().equals(o.getUserID())) {
                        isV = true;
                        break;
                    }
                }
                if (!isV) selFriend.add(info);
            }
            String body = replyBottomTool.getEditText().getText().toString();
            for (TiebaFriendInfo info : selFriend) {
                if (!body.contains("@" + info.getRoleName())) {
                    replyBottomTool.getEditText().append(" @" + info.getRoleName() + " ");
                }
            }
        } else if (resultCode == 101) {
            replyBottomTool.startAitePage();
        } else if (resultCode == 111) {//刷新大表情数据
            if (replyBottomTool != null) replyBottomTool.refreshBigBiaoQing();
        } else if (requestCode == 201 && resultCode == 201) {
            replyBottomTool.setOnePhoto(data);
        }
        // Forwards the result to UMShareAPI only right after a QQ or QZone share, then clears the
        // flag.
        if (isQQShare) UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        isQQShare = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the expression panel is open, a touch outside bottom_layout closes the panels and
        // is swallowed, so that first tap does not reach the view beneath.
        if (replyBottomTool != null && replyBottomTool.isBiaoqingLayoutVisible() && bottom_layout != null) {
            if (PointTools.isInChangeImageZone(bottom_layout, (int) ev.getX(), (int) ev.getY())) {
                return super.dispatchTouchEvent(ev);
            } else {
                showBottomHint();
                replyBottomTool.hideAll();
                replyBottomTool.showDefault();
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 让键盘消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes the keyboard on release, but only when a
        // focused view still has a window.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (replyBottomTool != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                replyBottomTool.hideKeyBoard();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onKeyboardChange(boolean isshow, int keyboardHeight) {
        // Keyboard changes are ignored while paused. A closed keyboard with no function panel
        // restores the default bar; anything else shows the editor.
        if (!isActivityShowing) return;
        if (replyBottomTool == null) return;
        if (!isshow && !replyBottomTool.isGongnengLayoutVisible()) {
            replyBottomTool.showDefault();
        } else {
            replyBottomTool.showEdit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // rewardInfo is set by receiveReward and shown once here: the literal "打赏成功" as a toast,
        // otherwise through setMessageShow.
        isActivityShowing = true;
        if (isFirst) {
            isFirst = false;
        } else {
            if (videoShowView != null) videoShowView.startPlay();
        }
        if (!TextUtils.isEmpty(rewardInfo)) {
            if (rewardInfo.equals("打赏成功")) {
                CustomToast.showToast(activity, "打赏成功");
                rewardInfo = "";
            } else {
                utils.setMessageShow(rewardInfo, "打赏成功");
                rewardInfo = "";
            }
        }
    }

    @Override
    public void finish() {
        // Records the ESADSHOW flag for the current city the first time the page finishes.
        super.finish();
        if (!isCurrentFinish) PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId(), true);
        isCurrentFinish = true;
    }

    @Override
    protected void onPause() {
        // Stops the video and pauses all audio so nothing plays in the background; onResume
        // restarts only the video.
        super.onPause();
        isActivityShowing = false;
        if (videoShowView != null) videoShowView.stop();
        audioOnPause();
    }

    private void audioOnPause() {
        // MediaManager.pause always runs, but the playing flags are cleared only once the detail
        // and adapter exist.
        if (tiebaInformationInfo != null && adapter != null) {
            tiebaInformationInfo.setPlaying(false);
            if (audioPlayView != null) audioPlayView.changePlayStatus(1);
            for (TiebaReplyInfo info : replyList) {
                info.setPlaying(false);
            }
            for (TiebaReplyInfo info : dakaList) {
                info.setPlaying(false);
            }
            notifyAdapterChange();
        }
        MediaManager.pause();
    }

    /**
     * PHSocket_GetTieBaReplyList for replyList: page0, 20 rows, isDaka 0, and the author's name as
     * ruserName only when isOnlyLookLou.
     */
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("siteID", PublicUtils.getCityId());
            object.put("tID", ID);
            object.put("curPage", page0);
            object.put("pageSize", 20);
            object.put("order", order);
            object.put("isDaka", 0);
            object.put("ruserName", isOnlyLookLou ? tiebaInformationInfo.getUserName() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaReplyList", object);
    }

    /**
     * Same request for dakaList: page1, isDaka 1, order 0 and no author filter.
     */
    private String creatParamsDaka() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("siteID", PublicUtils.getCityId());
            object.put("tID", ID);
            object.put("curPage", page1);
            object.put("pageSize", 20);
            object.put("order", 0);
            object.put("isDaka", 1);
            object.put("ruserName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaReplyList", object);
    }

    private void notifyAdapterRefresh() {
        // Shows the all-loaded footer for the current tab when it is complete, then refreshes.
        if (listType != 1) {
            if (isAll0) listTool.addAllFootView();
        } else {
            if (isAll1) listTool.addAllFootView();
        }
        notifyAdapterChange();
    }

    private void notifyAdapterChange() {
        // initAdapterInfo runs first so the hints and footer text match the lists being drawn.
        if (adapter != null) {
            initAdapterInfo();
            adapter.notifyDataSetChanged();
        }
    }

    public void showPingLunJianPan() {
        // Focuses the composer and shows the keyboard after 300 ms, on a new main-thread Handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (replyBottomTool != null) {
                        replyBottomTool.getEditText().setFocusable(true);
                        replyBottomTool.getEditText().requestFocus();
                        replyBottomTool.showKeyBoard();
                        replyBottomTool.showEdit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    public void styleText(TextView textView, final TiebaReplyReplyInfo tiebaReplyInfo, TiebaReplyInfo pTiebaReplyInfo, int position, int num) {
        // Builds "nick:body date", with the nick linking to the user's page and separate styles
        // for body and date. For example, a 4-character nick and a 6-character info2 give spans
        // 0-4 and 4-10, with the date after. The result is cached under the sub-reply object.
        CharSequence cs = getAllCS(tiebaReplyInfo);
        if (TextUtils.isEmpty(cs)) {
            String info1 = tiebaReplyInfo.getNick();
            String info2 = ":" + tiebaReplyInfo.getBody() + " ";
            String date = TimeTool.getTime(tiebaReplyInfo.getCreateTime());
            info2 = JTools.ArrayMethod1(info2, SmileyParser.getSmileyTexts());
            SpannableString ss = new SpannableString(info1 + info2 + date);
            ss.setSpan(new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    try {
                        jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, info1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(activity, R.style.reply_infostyle), info1.length(), info1.length() + info2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(activity, R.style.reply_datestyle), info1.length() + info2.length(), info1.length() + info2.length() + date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cs = SmileyParser.getInstances().addSmileySpans(ss, false, 14);
            textView.setText(cs);
            putAllCS(tiebaReplyInfo, cs);
        } else {
            textView.setText(cs);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        setOnclick(textView, num, position, listType, pTiebaReplyInfo);
    }

    private void setOnclick(View view, final int num, final int position, int type, final TiebaReplyInfo pTiebaReplyInfo) {
        // The tap opens TiebaReplyInformationActivity for request 1001. The type parameter is not
        // used; the intent takes listType as it is when tapped, and onActivityResult writes the
        // result back into that list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TiebaReplyInformationActivity.class);
                intent.putExtra("num", num);
                intent.putExtra("position", position);
                intent.putExtra("type", listType);
                intent.putExtra("info", pTiebaReplyInfo);
                intent.putExtra("ID", ID);
                startActivityForResult(intent, 1001);
            }
        });
    }



    /**
     * 长按事件
     * @param v
     * @param isEdit
     */
    private void showLongClickPop(View v ,boolean isEdit) {
        // "删除" appears only for top-level replies when the user owns the post, and "编辑" only with
        // edit power. Actions are dispatched by title text, so a renamed option must change in
        // both places.
        List<OptionMenu> optionMenus = new ArrayList<>();
        optionMenus.add(new OptionMenu("回复"));
        optionMenus.add(new OptionMenu("复制"));
        if(!longClickIsLou && isMaster)optionMenus.add(new OptionMenu("删除"));
        if (isEdit) optionMenus.add(new OptionMenu("编辑"));
        PopupMenuView mPopupMenuView = new PopupMenuView(activity);
        mPopupMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mPopupMenuView.setMenuItems(optionMenus);
        mPopupMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                if (longClickTiebaReplyInfo == null) return true;
                TiebaReplyInfo longinfo = longClickTiebaReplyInfo;
                int pos = longClickPosition;
                switch (menu.getTitle().toString()) {
                    case "编辑":
                        try {
                            if(longClickIsLou){
                                if(longIsLou1)showModifyReplyDialog(longClickTiebaReplyInfo.getInfo1());else
                                    showModifyReplyDialog(longClickTiebaReplyInfo.getInfo2());
                            }else{
                                showModifyReplyDialog(longinfo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "回复":
                        if(PublicUtils.isCanConnect(activity)){
                            try{
                                Intent intent = new Intent(activity, TiebaReplyInformationActivity.class);
                                intent.putExtra("position",pos);
                                intent.putExtra("num",-1);
                                intent.putExtra("type",listType);
                                intent.putExtra("ID",ID);
                                // For a sub-reply the parent row is sent, fetched from the current
                                // list by position.
                                if (longClickIsLou) {
                                    intent.putExtra("info", (Serializable) (listType == 1 ?  dakaList.get(longClickPosition) : replyList.get(longClickPosition)));
                                } else {
                                    intent.putExtra("info", longinfo);
                                }
                                startActivityForResult(intent, 1001);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "复制":
                        try{
                            if (longClickIsLou) {
                                if(longIsLou1)PublicUtils.copy(activity,longinfo.getInfo1().getBody());else PublicUtils.copy(activity,longinfo.getInfo2().getBody());
                            } else {
                                PublicUtils.copy(activity,longinfo.getBody());
                            }
                            CustomToast.showToast(activity,"复制成功！");
                        }catch (Exception e){e.printStackTrace();}
                        break;
                    case "删除":
                        if (isMaster) {
                            curDeleteReplyId = longinfo.getID();
                            showDeleteTieDialog(1);
                        } else {
                            CustomToast.showToast(activity, "你没有删除权限~");
                        }
                        break;
                }
                return true;
            }
        });
        mPopupMenuView.show(v);
    }

    private void showModifyReplyDialog(TiebaReplyInfo info){
        // Opens the editor with the reply's body; confirming calls modify.
        ReplyEditDialog mDialog = new ReplyEditDialog(activity, info.getBody());
        mDialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog d,String content) {
                modify(content, info, d);
            }

            @Override
            public void cancel() {

            }
        });
        mDialog.show();
    }
    private void modify(String content, TiebaReplyInfo info, ReplyEditDialog d){
        // PHSocket_EditTieBaReplyInfo for a top-level reply, keeping its MapName. On success both
        // cached text keys are dropped before the body changes, so the next bind rebuilds the
        // spans.
        JSONObject json=new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("tID", ID);
            json.put("rID", Integer.parseInt(info.getID()));
            json.put("userID",PublicUtils.getUserIDInt());
            json.put("userName", PublicUtils.getUserName());
            json.put("nick", PublicUtils.getNick());
            json.put("mapPoint", "");
            json.put("mapName", info.getMapName());
            json.put("content", content);
            json.put("source",2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params= Parameter.createnewsParam("PHSocket_EditTieBaReplyInfo", json);
        showProgress();
        HttpParamsTool.post(activity,params,new CcooStringCallBack(){
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgress();
                PublicUtils.showConnectFail(activity,t);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgress();
                CommonResult cr = CommonResult.parserStatus(t);
                CustomToast.showToast(activity,cr.getMsg());
                if(cr.success()){
                    removeCsKey(info);
                    removeCsKey(info.getID());
                    d.dismiss();
                    info.setBody(content);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showModifyReplyDialog(TiebaReplyReplyInfo info){
        // Sub-reply variant that calls modifyLou.
        ReplyEditDialog mDialog = new ReplyEditDialog(activity, info.getBody());
        mDialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog d,String content) {
                modifyLou(content, info, d);
            }

            @Override
            public void cancel() {

            }
        });
        mDialog.show();
    }
    private void modifyLou(String content, TiebaReplyReplyInfo info, ReplyEditDialog d){
        // Same edit request with an empty mapName. Clearing both keys matters because styleText
        // caches sub-replies by object.
        JSONObject json=new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("tID", ID);
            json.put("rID", Integer.parseInt(info.getID()));
            json.put("userID",PublicUtils.getUserIDInt());
            json.put("userName", PublicUtils.getUserName());
            json.put("nick", PublicUtils.getNick());
            json.put("mapPoint", "");
            json.put("mapName", "");
            json.put("content", content);
            json.put("source",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params=Parameter.createnewsParam("PHSocket_EditTieBaReplyInfo", json);
        showProgress();
        HttpParamsTool.post(activity,params,new CcooStringCallBack(){
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgress();
                PublicUtils.showConnectFail(activity,t);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgress();
                CommonResult cr = CommonResult.parserStatus(t);
                CustomToast.showToast(activity,cr.getMsg());
                if(cr.success()){
                    removeCsKey(info);
                    removeCsKey(info.getID());
                    d.dismiss();
                    info.setBody(content);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAdapterInfo() {
        // ReplyCount is overwritten with the number of loaded replies, so after paging it counts
        // loaded rows, not the server total. Hints change only while the composer is empty, and
        // the footer text follows the current tab.
        tiebaInformationInfo.setReplyCount("" + replyList.size());
        if (!replyBottomTool.isEdittextHasData()){
            if (replyList.size() == 0) {
                replyBottomTool.getEditText().setHint("");
                replyBottomTool.showReplyNum(0);
                replyBottomTool.setDefaultHint("抢沙发");
            }else {
                replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
                if (replyList.size() == 1) {
                    replyBottomTool.setDefaultHint("抢板凳");
                } else if (replyList.size() == 2) {
                    replyBottomTool.setDefaultHint("抢马扎");
                } else {
                    replyBottomTool.setDefaultHint("回复楼主");//默认显示回复楼主
                }
            }
        }
        if(listType==0){
            if (replyList.size() == 0) {
                listTool.setAllText("没有任何回帖 回复抢沙发~");
            } else if (replyList.size() == 1) {
                listTool.setAllText("参与回复，抢占板凳~");
            } else if (replyList.size() == 2) {
                listTool.setAllText("参与回复，抢占马扎~");
            } else{
                listTool.setAllText("没有更多内容了~");
            }
        }else if(listType==1){
            if (dakaList.size() == 0) {
                listTool.setAllText("还没有大咖参与回复~");
            }else{
                listTool.setAllText("没有更多内容了~");
            }
        }else if(listType==2){
            if(dashangList.size()==0)
                listTool.setAllText("暂未收到任何打赏~ ");
            else
                listTool.setAllText("没有更多内容了~");
        }
    }

    /**
     * The map is created lazily and set back to null in onDestroy.
     */
    private void putAllCS(Object id,CharSequence cs){
        if(allContentCS==null)allContentCS=new HashMap<>();
        allContentCS.put(id,cs);
    }
    private CharSequence getAllCS(Object id){
        return allContentCS==null?null:allContentCS.get(id);
    }
    private void removeCsKey(Object id){
        if(allContentCS!=null)
            try{
                allContentCS.remove(id);
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    private void jumpMyPage(int userid) {
        // Every user-page link on this page goes through here with the tieba flag.
        Intent intent =new Intent(activity, MyPageMainActivity.class);
        intent.putExtra("UID", userid);
        intent.putExtra("flag", CcooApp.getInstance().getString(com.zalteno.ccoocity.ui.R.string.tieba));
        startActivity(intent);
    }
    private void initReplay(int num){
        // Runs on the first replyList page. The count is stored even before the detail exists, so
        // a later parse can use it; the display changes only for a count above -1.
        try {
            zuiXinReplyNum = num;
            if (tiebaInformationInfo == null || zuiXinReplyNum <= -1) return;
            tiebaInformationInfo.setTchild(zuiXinReplyNum + "");
            if (replyBottomTool != null)
                replyBottomTool.showReplyNum(zuiXinReplyNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * isZuiXin is true only for replyList pages. A missing required key stops the parse and
     * returns the rows built so far. Despite the local names, Level and LImage go into the
     * constructor in the same order as in parseReplyBean.
     */
    private List<TiebaReplyInfo> parserResultReply(String result,boolean isZuiXin){
        List<TiebaReplyInfo> replyList=new ArrayList<TiebaReplyInfo>();
        try{
            if(result==null || result.equals(""))return replyList;
            JSONObject json;
            JSONArray imgArray;
            String imgList="";
            String body;
            String ding;
            String userName;
            String nick;
            String userface;
            String lImage;
            String starLevelID;
            String lou;
            String mapNmae;
            String createTime;
            String userID;
            String audio;
            String tChild;
            String id1;
            String body1;
            String ding1;
            String userName1;
            String nick1;
            String userface1;
            String lou1;
            String createTime1;
            String userID1;
            List<String> imglists;
            int timeLength=0;
            json = new JSONObject(result);
            if(isZuiXin)initReplay(json.optInt("Count",-1));
            if(!json.getString("ServerInfo").equals("null")){
                JSONArray arr = json.getJSONArray("ServerInfo");
                for(int i=0;i<arr.length();i++){
                    JSONObject temp = arr.getJSONObject(i);
                    String tid = temp.getString("ID");
                    imglists = new ArrayList<>();
                    imgArray=null;
                    imgList="";
                    if(!temp.getString("Images").equals("")){
                        imgArray = temp.getJSONArray("Images");
                        for(int j=0;j<imgArray.length();j++){
                            if(j==0){
                                imgList = imgArray.getString(j);
                            }else{
                                imgList = imgList+","+imgArray.getString(j);
                            }
                            if (!TextUtils.isEmpty(imgArray.getString(j)))
                                imglists.add(imgArray.getString(j));
                        }
                    }
                    body = temp.getString("Body").replace("[img]", " [img] ");
                    ding = temp.getString("Ding");
                    userName = temp.getString("UserName");
                    nick = temp.getString("Nick");
                    userface = temp.getString("Userface");
                    lImage = temp.getString("Level");
                    starLevelID = temp.getString("LImage");
                    lou = temp.getString("Lou");
                    mapNmae = temp.getString("MapName");
                    createTime = temp.getString("CreateTime");
                    tChild = temp.getString("Tchild");
                    userID=temp.getString("UserID");
                    audio= temp.getString("Audio");
                    String timeLen = temp.getString("AudioTime");
                    timeLength = TextUtils.isEmpty(timeLen)?0:Integer.parseInt(timeLen);

                    VideoData info = null;
                    JSONArray videoDataArray = temp.optJSONArray("VideoData");
                    if(videoDataArray != null && videoDataArray.length() > 0 ) {
                        JSONObject videoObj = videoDataArray.optJSONObject(0);
                        if (videoObj != null) {
                            info = VideoData.parseVideoData(videoObj);
                        }
                    }

                    TiebaReplyInfo tCollectionInfo = new TiebaReplyInfo(tid,imgList,body,ding,userName,nick,userface,"",
                            lImage,starLevelID,lou,mapNmae,createTime,tChild);
                    tCollectionInfo.setUserID(userID);
                    tCollectionInfo.setVideoData(info);
                    tCollectionInfo.setAudio(audio);
                    tCollectionInfo.setAudioTime(timeLength);
                    tCollectionInfo.setImagesList(imglists);
                    tCollectionInfo.setExpression(temp.getString("Expression"));
                    tCollectionInfo.setAtUser(temp.optString("AtUser", ""));
                    tCollectionInfo.setIsEditPower(temp.optInt("IsEditPower"));

                    // Only the first two child replies are kept, as info1 and info2; addLou shows
                    // "more" from Tchild.
                    if(!temp.getString("ClildReplyList").equals("null")){
                        JSONArray arr1 = temp.getJSONArray("ClildReplyList");
                        for(int j=0;j<arr1.length();j++){
                            JSONObject temp1 = arr1.getJSONObject(j);
                            id1 = temp1.getString("ID");
                            body1 = temp1.getString("Body");
                            ding1 = temp1.getString("Ding");
                            userName1 = temp1.getString("UserName");
                            nick1 = temp1.getString("Nick");
                            userface1 = temp1.getString("Userface");
                            lou1 = temp1.getString("Lou");
                            createTime1 = temp1.getString("CreateTime");
                            userID1= temp1.getString("UserID");
                            TiebaReplyReplyInfo info2 = new TiebaReplyReplyInfo(id1,body1,ding1,userName1,nick1,userface1,
                                    lou1,createTime1);
                            info2.setUserID(userID1);
                            info2.setIsEditPower(temp1.optInt("IsEditPower"));
                            if(j==0){
                                tCollectionInfo.setInfo1(info2);
                            }
                            if(j==1){
                                tCollectionInfo.setInfo2(info2);
                            }
                        }
                    }
                    replyList.add(tCollectionInfo);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return replyList;
    }

    @Override
    protected void onDestroy(){
        // History, cache update and the collection event run on a background task. The ad view is
        // destroyed, EventBus unregistered and both handlers cleared, which ends any repeating
        // like animation.
        PublicUtils.addSimpleTask(() -> {
            if (tiebaInformationInfo != null) LiuLanRecordModel.saveLiuLanRecord(1,ID,tiebaInformationInfo.getNick(),tiebaInformationInfo.getTitle());
            updateCache();
            if(!CollectionModel.isHavaInfo("闹闹",String.valueOf(ID))){
                EventBus.getDefault().post(new CollectEvent());
            }
        });
        try {
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            EventBus.getDefault().unregister(this);
            if(allContentCS!=null){
                allContentCS.clear();
                allContentCS=null;
            }
            if(mHandler!=null)mHandler.removeCallbacksAndMessages(null);
            if(mZanHandler!=null)mZanHandler.removeCallbacksAndMessages(null);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
    private void updateCache() {
        // 更新缓存
        if (!TextUtils.isEmpty(resultJSONString)) {
            try {
                Gson gson = new Gson();
                JSONObject rootobj = new JSONObject(resultJSONString);
                JSONObject serverinfo = rootobj.getJSONObject("ServerInfo");
                serverinfo.put("Hit", Integer.parseInt(tiebaInformationInfo.getHit()) + 1);
                serverinfo.put("Ding", tiebaInformationInfo.getDing());
                serverinfo.put("IsLike", tiebaInformationInfo.getIsLike());
                serverinfo.put("Tchild",tiebaInformationInfo.getTchild());
                serverinfo.put("RewardCount",tiebaInformationInfo.getRewardCount());


                JSONObject extendInfo = rootobj.getJSONObject("Extend");
                extendInfo.put("DingUserList", new JSONArray(gson.toJson(dianzanList)));
                extendInfo.put("RewardUserList", new JSONArray(gson.toJson(dashangList)));
                extendInfo.put("RewardMoneyCount", rewardMoneyCount);
                extendInfo.put("Money", rewardMoney);
                TiebaModel.saveAndUpdate(TiebaModel.class, DetailCacheTools.getCacheTiebaParams(ID), rootobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cacheDetails();
    }

    private void cacheDetails() {
        // Hands DetailCacheService the cache key JSON, marked History, with the same local counts
        // as a string.
        JSONObject detailsCache = null;
        try {
            detailsCache = new JSONObject(DetailCacheTools.getCacheTiebaParams(ID));
            detailsCache.put("History", true);
            JSONObject localHisCache = new JSONObject();
            try {
                localHisCache.put("Hit", Integer.parseInt(tiebaInformationInfo.getHit()) + 1);
                localHisCache.put("Ding", tiebaInformationInfo.getDing());
                localHisCache.put("IsLike", tiebaInformationInfo.getIsLike());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            detailsCache.put("LocalHis", localHisCache.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CacheDataBean cacheDataBean = new CacheDataBean(1, detailsCache.toString());
        cacheDataBean.setLoadType(1);
        ArrayList<CacheDataBean> beanList = new ArrayList<>();
        beanList.add(cacheDataBean);
        DetailCacheService.startCacheService(activity, beanList);
    }


    // 图片选取回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> d) {
        // Only the composer currently in front accepts picked media; entries are appended, not
        // replaced.
        if (!replyBottomTool.isCurView()){
            return;
        }

        if (d != null) {
            if (d.size() > 0) {
                imageDataEntityList.addAll(d);
                replyBottomTool.setImageDataList(imageDataEntityList);
            }
        }
    }

    // 图片编辑回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity editPostEntity) {
        // The edit applies only when the entry at the preview position still has the same URL. It
        // is reset to the edited local file and uploaded again.
        if (!replyBottomTool.isCurView()){
            return;
        }

        if (editPostEntity != null && imageDataEntityList.size() > editPostEntity.getPreviewPos() && editPostEntity.getPreviewPos()>=0) {
            MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = imageDataEntityList.get(editPostEntity.getPreviewPos());
            if (mutiMediaEntity.getUrl().equals(editPostEntity.getPreviewUrl())) {
                mutiMediaEntity.setPath(editPostEntity.getAfterPath());
                mutiMediaEntity.setProgress(0);
                mutiMediaEntity.setUrl("");
                mutiMediaEntity.setType(0);

                // 重新触发上传
                replyBottomTool.reUploadAfterImgEdit(editPostEntity.getPreviewPos());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        // Only photos are added here; a captured video is ignored.
        if (!replyBottomTool.isCurView()){
            return;
        }

        if (entity != null) {
            if (!entity.isVideo()) {
                MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                mutiMediaEntity.setVideo(false);
                mutiMediaEntity.setPath(entity.getImagePath());
                mutiMediaEntity.setType(0);
                mutiMediaEntity.setProgress(0);
                imageDataEntityList.add(mutiMediaEntity);
                replyBottomTool.setImageDataList(imageDataEntityList);
            }
        }
    }

    // 接收回复或者赞回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult dialogResult) {
        // Events for other posts are ignored. A like event sets the server count; a reply event
        // goes through replySuccess without toasts.
        if (dialogResult != null && dialogResult.getTieziId() == ID) {
            if (dialogResult.isZan()) {
                isZan = true;
                tiebaInformationInfo.setIsLike("1");
                if (TextUtils.isEmpty(tiebaInformationInfo.getDingName())) {
                    tiebaInformationInfo.setDingName(utils.getRoleName());
                } else {
                    if (tiebaInformationInfo.getDing().equals("0")) {
                        tiebaInformationInfo.setDingName(utils.getRoleName());
                    } else {
                        tiebaInformationInfo.setDingName(utils.getRoleName() + "," + tiebaInformationInfo.getDingName());
                    }
                }
                replyBottomTool.getZanImageview().setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.ccoo_icon_zan_1);
                tiebaInformationInfo.setDing(dialogResult.getCount() + "");
                replyBottomTool.showZanNum(dialogResult.getCount());
                showZanInfo();
            } else {
                replySuccess(dialogResult.getReplayJson(), false);
            }
        }
    }

    // 打赏回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReward(RewardCityResult result) {
        // Only this post's rewards count. Coin rewards go through cityRewardSuccess; money rewards
        // add a row and add result.money to rewardMoney inside the hint call.
        if (result.Id!=ID){
            return;
        }

        if (result.isSucess) {
            cityRewardSuccess(result.rewardCityNum, result.info);
        }
        if (result.moneyIsSucess) {
            try {
                rewardInfo=result.info;
                tiebaInformationInfo.setRewardCount((Integer.parseInt(tiebaInformationInfo.getRewardCount()) + 1) + "");// 更新打赏人数
                DashangEntity dashangEntity = new DashangEntity();
                dashangEntity.setUserface(PublicUtils.getUserInfo().getUserFace());
                dashangEntity.setUserID(Integer.parseInt(utils.getUserID()));
                dashangEntity.setNick(utils.getUserName());
                dashangList.add(0, dashangEntity);
                if (shangView != null) {
                    shangView.setData(dashangList);
                    if (rewardMoneyCount != 0) {
                        shangView.setHintTextAndMoney(tiebaInformationInfo.getRewardCount() + "", rewardMoneyCount + "", rewardMoney += result.money);
                    } else {
                        shangView.setHintTextOnlyMoney(tiebaInformationInfo.getRewardCount() + "", rewardMoney += result.money);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户打赏成功之后的操作
     */
    public void cityRewardSuccess(int rewardCityNum, String msg) {
        // 修改硬币数量
        int coinNum = Integer.parseInt(utils.getUserInfo().getCoin());
        // Subtracts the spent coins from the stored user info, counts one more rewarder and puts
        // the user first in the list. rewardMoneyCount grows inside the hint call.
        UserInfo userInfo = utils.getUserInfo();
        userInfo.setCoin("" + (coinNum - rewardCityNum));
        utils.saveUserInfo(userInfo);

        utils.setMessageShow(msg, "打赏成功");
        tiebaInformationInfo.setRewardCount((Integer.parseInt(tiebaInformationInfo.getRewardCount()) + 1) + "");// 更新打赏人数
        try {
            DashangEntity dashangEntity = new DashangEntity();
            dashangEntity.setUserface(utils.getUserInfo().getUserFace());
            dashangEntity.setUserID(Integer.parseInt(utils.getUserID()));
            dashangEntity.setNick(utils.getUserName());
            dashangList.add(0, dashangEntity);
            if (shangView != null) {
                shangView.setData(dashangList);
                if (rewardMoney == 0) {
                    shangView.setHintText(tiebaInformationInfo.getRewardCount() + "", (rewardMoneyCount += rewardCityNum) + "");
                } else {
                    shangView.setHintTextAndMoney(tiebaInformationInfo.getRewardCount() + "", (rewardMoneyCount += rewardCityNum) + "", rewardMoney);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新回复切换回复列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateReply(TiebaReplyInfo mTiebaReplyInfo) {
        // Replaces the matching reply in each list and drops both cached text keys so the row
        // rebuilds.
        if (mTiebaReplyInfo == null)
            return;
        if (replyList != null && replyList.size() > 0) {
            for (int i = 0; i < replyList.size(); i++) {
                if (replyList.get(i).getID().equals(mTiebaReplyInfo.getID())) {
                    removeCsKey(replyList.get(i).getID());
                    removeCsKey(replyList.get(i));
                    replyList.set(i, mTiebaReplyInfo);
                    break;
                }
            }
        }
        if (dakaList != null && dakaList.size() > 0) {
            for (int i = 0; i < dakaList.size(); i++) {
                if (dakaList.get(i).getID().equals(mTiebaReplyInfo.getID())) {
                    removeCsKey(dakaList.get(i).getID());
                    removeCsKey(dakaList.get(i));
                    dakaList.set(i, mTiebaReplyInfo);
                    break;
                }
            }
        }
        notifyAdapterChange();

    }

    // 更新楼层回复切换楼层回复列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateReplyLou(TiebaReplyReplyInfo mTiebaReplyReplyInfo) {
        // Copies the edited body into the first matching sub-reply in each list; each search ends
        // at the first match.
        if (mTiebaReplyReplyInfo == null)
            return;
        if (replyList != null && replyList.size() > 0) {
            for (int i = 0; i < replyList.size(); i++) {
                TiebaReplyReplyInfo info1 = replyList.get(i).getInfo1();
                if (info1 != null) {
                    if (info1.getID().equals(mTiebaReplyReplyInfo.getID())) {
                        removeCsKey(info1.getID());
                        removeCsKey(info1);
                        info1.setBody(mTiebaReplyReplyInfo.getBody());
                        break;
                    }
                }
                TiebaReplyReplyInfo info2 = replyList.get(i).getInfo2();
                if (info2 != null) {
                    if (info2.getID().equals(mTiebaReplyReplyInfo.getID())) {
                        removeCsKey(info2.getID());
                        removeCsKey(info2);
                        info2.setBody(mTiebaReplyReplyInfo.getBody());
                        break;
                    }
                }
            }
        }

        if (dakaList != null && dakaList.size() > 0) {
            for (int i = 0; i < dakaList.size(); i++) {
                TiebaReplyReplyInfo info1 = dakaList.get(i).getInfo1();
                if (info1 != null) {
                    if (info1.getID().equals(mTiebaReplyReplyInfo.getID())) {
                        removeCsKey(info1.getID());
                        removeCsKey(info1);
                        info1.setBody(mTiebaReplyReplyInfo.getBody());
                        break;
                    }
                }
                TiebaReplyReplyInfo info2 = dakaList.get(i).getInfo2();
                if (info2 != null) {
                    if (info2.getID().equals(mTiebaReplyReplyInfo.getID())) {
                        removeCsKey(info2.getID());
                        removeCsKey(info2);
                        info2.setBody(mTiebaReplyReplyInfo.getBody());
                        break;
                    }
                }
            }
        }
        notifyAdapterChange();
    }

    // reset表情显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity downLoadEventEntity) {
        // Rebuilds the expression panel after a GIF download event.
        if (downLoadEventEntity != null) {
            try {
                replyBottomTool.resetView();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 关注或取消关注回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guanzhuStatusEvent(GuanzhuStatusEvent guanzhuStatusEvent) {
        // Updates only the header follow button and chat icon; the title-bar button keeps its
        // state.
        try {
            if (guanzhuStatusEvent.getUserId() == Integer.parseInt(tiebaInformationInfo.getUserID())) {
                if (guanzhuStatusEvent.isGuanzhu()) {
                    curStatus = 1;
                    tiebaInformationInfo.setIsFriend(1);
                    chat_v.setVisibility(View.VISIBLE);
                    guanzhu_tv.setText("私信");
                } else {
                    curStatus = 0;
                    tiebaInformationInfo.setIsFriend(0);
                    chat_v.setVisibility(View.GONE);
                    guanzhu_tv.setText("+关注");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 举报
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(ReportEvent reportEvent) {
        // Opens the report dialog.
        showJubaoDialog();
    }

    // 编辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditArticleEvent(EditArticleEvent editArticleEvent) {
        // Opens TiebaEditActivity with this ID and any FromType, then closes this page.
        Intent intent = new Intent(activity, TiebaEditActivity.class);
        if (!TextUtils.isEmpty(tiebaInformationInfo.getFromType()))
            intent.putExtra("FromType", tiebaInformationInfo.getFromType());
        intent.putExtra("TieZiID", ID);
        startActivity(intent);
        finish();
    }

    // 删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelArticleEvent(DelArticleEvent delArticleEvent) {
        // Starts main-post deletion, which asks for a reason first.
        showDeleteTieDialog(0);
    }

    // 收藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(ColArticleEvent colArticleEvent) {
        // Guests are sent to login. isDel is 1 when the post is already stored locally. On success
        // the local record is removed, or saved with the video cover or first image as picture.
        if (!PublicUtils.isLogin()) {
            Intent intent = new Intent(activity, UsernameLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        int finalType = CollectionModel.isHavaInfo("闹闹", String.valueOf(ID)) ? 1 : 0;
        HttpParamsTool.Post(createShouChang(finalType, String.valueOf(ID)), new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String result = utils.getResult(response);
                if (utils.getResult2(response) == 1000) {
                    utils.setMessageShow(response,result);

                    if (finalType == 1) {// 已经收藏的内容需要取消缓存
                        CollectionModel.delteInfo("闹闹", String.valueOf(ID));
                        isCollect = false;
                    } else {
                        isCollect = true;
                        String img = "";
                        if (tiebaInformationInfo.getVideoData() != null && tiebaInformationInfo.getVideoData().size() > 0 && !TextUtils.isEmpty(tiebaInformationInfo.getVideoData().get(0).getVideoPic())) {
                            img = tiebaInformationInfo.getVideoData().get(0).getVideoPic();
                        } else {
                            if (tiebaInformationInfo.getImagesList() != null && tiebaInformationInfo.getImagesList().size() > 0) {
                                img = tiebaInformationInfo.getImagesList().get(0);
                            }
                        }
                        CollectionModel collectionModel = new CollectionModel(String.valueOf(ID), tiebaInformationInfo.getDescription(), "闹闹", img);
                        collectionModel.save();
                    }
                } else {
                    CustomToast.showToast(activity, result);
                }
            }
        }, activity);
    }

    /**
     * PHSocket_PostShouCang with stype 3.
     */
    private String createShouChang(int isDel, String tid) {// 收藏接口
        JSONObject jsob = new JSONObject();
        try {
            jsob.put("siteID", PublicUtils.getCityId());
            jsob.put("userName", utils.getUserName());
            jsob.put("tid", tid);
            jsob.put("isDel", isDel);
            jsob.put("stype", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_PostShouCang", jsob);
        return param;
    }

    // 管理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManaArticleEvent(ManaArticleEvent manaArticleEvent) {
        // Opens ManagerEditActivity with an empty string when FromType is missing.
        String fromType = !TextUtils.isEmpty(tiebaInformationInfo.getFromType()) ? tiebaInformationInfo.getFromType() : "";
        ManagerEditActivity.jump(activity, ID, tiebaInformationInfo.getTitle(), "", tiebaInformationInfo.getUserName(), 1, fromType, shangtiePos);
    }

    // 屏蔽
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShieldEvent(ShieldEvent shieldEvent) {
        // Asks for confirmation before shielding.
        showPingBiDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakaEvent(MaKaEvent makaEvent) {
        // Re-evaluates the maka state when a MaKaEvent arrives.
        checkMakaShow();
    }


    /**
     * Uses the active maka's name and profile when one is set, otherwise the real user's, to
     * decide isAuthorForRepit and refresh the repeat display.
     */
    private void checkMakaShow() {
        if (MakaC.mCurrentMaka != null) {// 在使用马甲
            if (MakaC.mCurrentMaka.getUserName().equals(tiebaInformationInfo.getUserName())) {// 是楼主
                isAuthorForRepit = true;
            } else {
                isAuthorForRepit = false;
            }
            replyBottomTool.updateMakaRepeatShow(isAuthorForRepit, MakaC.mCurrentMaka.getUserface(), MakaC.mCurrentMaka.getNick(), MakaC.mCurrentMaka.getSex());
        } else {// 使用真名
            if (utils.getUserName().equals(tiebaInformationInfo.getUserName())) {// 是否楼主
                isAuthorForRepit = true;
            } else {
                isAuthorForRepit = false;
            }
            replyBottomTool.updateMakaRepeatShow(isAuthorForRepit, utils.getUserInfo().getUserFace(), utils.getUserInfo().getNick(), utils.getUserInfo().getSex());
        }
    }



    private void doZan() {
        // A short tap fires one burst; after a long press it cancels the repeating loop instead.
        // Both then call addZan.
        if (utils.isLogin()) {
            if (!onLongClick) {
                ParticleSystem ps = new ParticleSystem(this, 50, BitmapProviderFactory.iconInts, 800L);
                ps.setScaleRange(0.7f,1.3f);
                ps.setSpeedModuleAndAngleRange(0.1f,0.5f,180,360);
                ps.setAcceleration(0.0001f,90);
                ps.setRotationSpeedRange(90,180);
                ps.setFadeOut(200L, new AccelerateInterpolator());
                ps.oneShot(replyBottomTool.zan_bdg,10,new DecelerateInterpolator());
            } else {
                mZanHandler.removeCallbacksAndMessages(null);
            }
            onLongClick = false;
            addZan();
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveVideoInfo(VideoEventbusResultBean messageEvent) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshEvent refreshEvent) {
	}


	/**
	 * imageVS1, imageVS2 and replyVS start as ViewStubs and are replaced by the inflated views on
	 * first use. addLou uses instanceof to tell whether replyVS is already inflated.
	 */
	public static class ViewHolderReply {
		TextView nickTextView;
		TextView dengjiTextView;
		TextView louTextView;
		TextView timeTextView;
		TextView louzhuTextView;
		SimpleDraweeView headImageView;
		ImageView sexImageView;
		ImageView dengjiImageView;
		ImageView louchengImageView;
		SimpleDraweeView medal_image1;
		SimpleDraweeView medal_image2;
		SimpleDraweeView medal_image3;
		AudioPlayView audio_play_view;
		TextView reply_content_tv;
		LinearLayout videoLl;


		LinearLayout gif_layout;
		public View imageVS1;
		public View imageVS2;

		public View replyVS;
		TextView reply_tv_1;
		TextView reply_tv_2;
		TextView more_tv;
		LinearLayout friend_layout;

		View rootView;

	}



	/**
	 * getItem and getItemId both return the position. Rows are read from the list that listType
	 * selects.
	 */
	class MyAdapter extends BaseAdapter {
		Drawable replyIcon;
		
		LinearLayout.LayoutParams gifParams;
		
		public MyAdapter() {

			// The reply icon is sized to 14dp, and one shared 60dp LayoutParams is reused for
			// every GIF.
			int drawableSize = PublicUtils.dip2px(14.0f);
			replyIcon = getResources().getDrawable(
					R.drawable.ccoo_icon_huifu_noral);
			replyIcon
					.setBounds(0, 0, drawableSize, drawableSize);
			
			
			gifParams = new LinearLayout.LayoutParams(PublicUtils.dip2px(60f),
					PublicUtils.dip2px(60f));
			gifParams.topMargin = PublicUtils.dip2px(5f);
		}

		@Override
		public int getCount() {
			return listType == 1 ? dakaList.size() : replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled, so every conditional view has both branches here and the video
		 * container is cleared before binding.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View myConvertView = convertView;
			ViewHolderReply holderReply = null;
			if (myConvertView == null) {
				myConvertView = mInflater.inflate(R.layout.tieba_item_reply,
						null);
				holderReply = new ViewHolderReply();
				holderReply.rootView = myConvertView;
				holderReply.nickTextView = (TextView) myConvertView
						.findViewById(R.id.nick_textview);
				holderReply.dengjiTextView = (TextView) myConvertView
						.findViewById(R.id.dengji_textview);
				holderReply.louTextView = (TextView) myConvertView
						.findViewById(R.id.louceng_textview);
				holderReply.louTextView.setCompoundDrawables(null, null,
						replyIcon, null);
				holderReply.timeTextView = (TextView) myConvertView
						.findViewById(R.id.time_textview);
				holderReply.louzhuTextView = (TextView) myConvertView
						.findViewById(R.id.louzhu_textview);
				holderReply.headImageView = (SimpleDraweeView) myConvertView
						.findViewById(R.id.head_imageview);
				holderReply.sexImageView = (ImageView) myConvertView
						.findViewById(R.id.sex_imageview);
				holderReply.dengjiImageView = (ImageView) myConvertView
						.findViewById(R.id.dengji_imageview);
				holderReply.louchengImageView = (ImageView) myConvertView
						.findViewById(R.id.loucheng_imageview);
				holderReply.medal_image1 = (SimpleDraweeView) myConvertView
						.findViewById(R.id.medal_image1);
				holderReply.medal_image2 = (SimpleDraweeView) myConvertView
						.findViewById(R.id.medal_image2);
				holderReply.medal_image3 = (SimpleDraweeView) myConvertView
						.findViewById(R.id.medal_image3);
				holderReply.audio_play_view = (AudioPlayView) myConvertView
						.findViewById(R.id.audio_play_view);
				holderReply.reply_content_tv = (TextView) myConvertView
						.findViewById(R.id.reply_content_tv);
				holderReply.gif_layout = (LinearLayout) myConvertView
						.findViewById(R.id.gif_layout);

				holderReply.imageVS1 = (ViewStub) myConvertView
						.findViewById(R.id.image_ll1);
				holderReply.imageVS2 = (ViewStub) myConvertView
						.findViewById(R.id.image_ll2);
				holderReply.replyVS = (ViewStub) myConvertView
						.findViewById(R.id.reply_view);

				holderReply.videoLl= (LinearLayout) myConvertView.findViewById(R.id.videoLl);
				myConvertView.setTag(holderReply);
			} else {
				holderReply = (ViewHolderReply) myConvertView.getTag();
			}

			final TiebaReplyInfo tiebaReplyInfo = listType == 1 ? dakaList.get(position) : replyList.get(position);

			// The author label shows when the reply's UserName equals the post's.
			if (tiebaReplyInfo.getUserName().equals(
					tiebaInformationInfo.getUserName())) {
				holderReply.louzhuTextView.setVisibility(View.VISIBLE);
			} else {
				holderReply.louzhuTextView.setVisibility(View.GONE);
			}
			holderReply.nickTextView.setText(tiebaReplyInfo.getNick());
			setOnclick(holderReply.rootView, -1, position, listType,
					tiebaReplyInfo);
			holderReply.nickTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						jumpMyPage(Integer
								.parseInt(tiebaReplyInfo.getUserID()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			PublicUtils.setLevelBg(holderReply.dengjiTextView,
					tiebaReplyInfo.getLevel());

			holderReply.louTextView.setText(tiebaReplyInfo.getLou());

			holderReply.videoLl.removeAllViews();
			if (tiebaReplyInfo.getVideoData()!=null) {
				VideoHintView videoHintView = new VideoHintView(activity, tiebaReplyInfo.getVideoData().getVideoUrl(),
						tiebaReplyInfo.getVideoData().getVideoPic(), tiebaReplyInfo.getVideoData().getVideoTime(), tiebaReplyInfo.getVideoData().getHit(), tiebaReplyInfo.getID());
				int replyId = 0;
				try {
					replyId = Integer.parseInt(tiebaReplyInfo.getID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				PublicUtils.addDetailReplyVideo(activity, holderReply.videoLl, videoHintView,tiebaReplyInfo.getVideoData(), 2, ID, replyId);

			}


			holderReply.timeTextView.setText(TimeTool.getTime(tiebaReplyInfo
					.getCreateTime()) + "  " + tiebaReplyInfo.getMapName());

			holderReply.sexImageView.setVisibility(View.VISIBLE);
			// Only "男" and "女" show an icon; anything else hides it.
			switch (tiebaReplyInfo.getSex()) {
				case "男":
					holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_boy1);
					break;
				case "女":
					holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_girl1);
					break;
				default:
					holderReply.sexImageView.setVisibility(View.GONE);
					break;
			}
			ImageLoaderTools.displayCircle(tiebaReplyInfo.getUserface(),
					holderReply.headImageView);

			holderReply.medal_image1.setVisibility(View.GONE);
			holderReply.medal_image2.setVisibility(View.GONE);
			holderReply.medal_image3.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(tiebaReplyInfo.getLImage())) {
				String[] sss = Tools.imageMethod2(tiebaReplyInfo.getLImage(),
						',');
				if (!sss[0].equals("")) {
					holderReply.medal_image1
							.setImageURI(Uri.parse(sss[0]));
					holderReply.medal_image1.setVisibility(View.VISIBLE);
					if (sss.length >= 2) {
						holderReply.medal_image2.setImageURI(Uri
								.parse(sss[1]));
						holderReply.medal_image2.setVisibility(View.VISIBLE);

						if (sss.length >= 3) {
							holderReply.medal_image3.setImageURI(Uri
									.parse(sss[2]));
							holderReply.medal_image3
									.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			holderReply.headImageView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								Intent intent = new Intent(activity,
										MyPageMainActivity.class);
								intent.putExtra("UID", Integer.parseInt(tiebaReplyInfo
										.getUserID()));
								intent.putExtra("flag", CcooApp.getInstance()
										.getString(R.string.tieba));
								jumpMyPage(Integer.parseInt(tiebaReplyInfo
										.getUserID()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			// The Lou values "沙发", "板凳" and "马扎" show their drawables; other floors hide the
			// image.
			switch (tiebaReplyInfo.getLou()) {
				case "沙发":
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image1);
					break;
				case "板凳":
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image2);
					break;
				case "马扎":
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image3);
					break;
				default:
					holderReply.louchengImageView.setVisibility(View.GONE);
					break;
			}
			holderReply.louchengImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			if (!TextUtils.isEmpty(tiebaReplyInfo.getAudio())) {
				holderReply.audio_play_view.setVisibility(View.VISIBLE);
				holderReply.audio_play_view.setUrl(tiebaReplyInfo.getAudio());
				holderReply.audio_play_view.setAudioTime(tiebaReplyInfo.getAudioTime());

				// The icon follows the isPlaying flag that playCallBack maintains. The position
				// sent to the callback is this row's index.
				if(tiebaReplyInfo.isPlaying()){
					holderReply.audio_play_view.changePlayStatus(2);
				}else{
					holderReply.audio_play_view.changePlayStatus(1);
				}
				holderReply.audio_play_view.setPlayPos(position);
				holderReply.audio_play_view.setPlayCallBack(playCallBack);
			} else {
				holderReply.audio_play_view.setVisibility(View.GONE);
			}
			// Visibility depends on AtUser plus Body, but the text comes from Body alone, with
			// AtUser passed for link spans. The result is cached under the reply ID.
			String replyInfo = tiebaReplyInfo.getAtUser()
					+ tiebaReplyInfo.getBody();
			if (replyInfo.trim().equals("")) {
				holderReply.reply_content_tv.setVisibility(View.GONE);
			} else {
				String bodyStr = replyInfo.replaceAll("\\[img\\]", "");
				if (bodyStr.trim().equals("")) {
					holderReply.reply_content_tv.setVisibility(View.GONE);
				} else {


					CharSequence cs = getAllCS(tiebaReplyInfo
							.getID());
					if (TextUtils.isEmpty(cs)) {
						String body = tiebaReplyInfo
								.getBody().replaceAll("\\[img\\]", "").trim();
						if (TextUtils.isEmpty(body)) {
							body = " ";
						}
						cs = SmileyParser.getInstances()
								.addSmileySpans(body, true,
										"",
										tiebaReplyInfo.getAtUser(),
										new ClickSpanCallBack() {

											@Override
											public void onClick() {

											}

											@Override
											public void atFriendClick(
													int uid) {

												jumpMyPage(uid);
											}
										}, 18);
						holderReply.reply_content_tv.setText(cs);
						LogUtils.showLog("~~@@内容~~" + cs);
						holderReply.reply_content_tv
								.setMovementMethod(LinkMovementMethod
										.getInstance());
						putAllCS(tiebaReplyInfo.getID(),
								cs);
					} else {
						holderReply.reply_content_tv.setText(cs);
						LogUtils.showLog("~~@@@内容~~" + cs);
						holderReply.reply_content_tv
								.setMovementMethod(LinkMovementMethod
										.getInstance());
					}
					holderReply.reply_content_tv
							.setVisibility(View.VISIBLE);

				}
			}
			setOnclick(holderReply.reply_content_tv, -1, position, listType,
					tiebaReplyInfo);

			holderReply.gif_layout.removeAllViews();
			if (!TextUtils.isEmpty(tiebaReplyInfo.getExpression())) {
				holderReply.gif_layout.setVisibility(View.VISIBLE);
				String[] gifStrings = tiebaReplyInfo.getExpression().split("\\|");
				for (String string : gifStrings) {
					SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
					simpleDraweeView.setLayoutParams(gifParams);
					// Each "|" entry may have extra comma parts; only the first is loaded.
					ImageLoaderTools.displayGif(string.split(",")[0],simpleDraweeView);
					holderReply.gif_layout.addView(simpleDraweeView,gifParams);
				}
			} else {
				holderReply.gif_layout.setVisibility(View.GONE);
			}

			TiebaListImageTools.showReplyImage(activity,holderReply,tiebaReplyInfo.getImagesList().toArray(new String[tiebaReplyInfo.getImagesList().size()]));


			// Tchild must be an integer string; parseInt throws otherwise.
			addLou(Integer.parseInt(tiebaReplyInfo
					.getTchild()), position, tiebaReplyInfo, holderReply);

			holderReply.reply_content_tv.setOnLongClickListener(new MyOnLongClickListener(tiebaReplyInfo, position,false,false));
			myConvertView.setOnLongClickListener(new MyOnLongClickListener(tiebaReplyInfo, position,false,false));
			return myConvertView;
		}

		/**
		 * Shows up to two sub-replies and a "more" line for the rest: num 5 gives "更多3条回复". A
		 * reply with no cached sub-reply hides the block even when num is positive.
		 */
		private void addLou(int num, int pos, TiebaReplyInfo pTiebaReplyInfo,
							ViewHolderReply holderReply) {
			if (num > 0) {
				if(pTiebaReplyInfo.getInfo1() == null &&pTiebaReplyInfo.getInfo2() == null){
					holderReply.replyVS.setVisibility(View.GONE);
					return;
				}
				// The first use inflates the stub and stores the inflated view and its text views
				// in the holder; later binds only make it visible.
				if (holderReply.replyVS instanceof ViewStub) {
					ViewStub viewStub = (ViewStub) holderReply.replyVS;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						viewStub.setLayoutInflater(mInflater);
					}
					holderReply.replyVS = viewStub
							.inflate();
					holderReply.reply_tv_1 = (TextView) holderReply.replyVS
							.findViewById(R.id.reply_tv_1);
					holderReply.reply_tv_2 = (TextView) holderReply.replyVS
							.findViewById(R.id.reply_tv_2);
					holderReply.more_tv = (TextView) holderReply.replyVS
							.findViewById(R.id.more_tv);
				} else {
					holderReply.replyVS.setVisibility(View.VISIBLE);
				}

				if (pTiebaReplyInfo.getInfo1() != null) {
					holderReply.reply_tv_1.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_1,
							pTiebaReplyInfo.getInfo1(), pTiebaReplyInfo,
							pos, 0);
					holderReply.reply_tv_1.setOnLongClickListener(new MyOnLongClickListener(pTiebaReplyInfo,pos,true,true));
				} else {
					holderReply.reply_tv_1.setVisibility(View.GONE);
				}

				if (pTiebaReplyInfo.getInfo2() != null) {
					holderReply.reply_tv_2.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_2,
							pTiebaReplyInfo.getInfo2(), pTiebaReplyInfo,
							pos, 1);
					holderReply.reply_tv_2.setOnLongClickListener(new MyOnLongClickListener(pTiebaReplyInfo,pos,true,false));
				} else {
					holderReply.reply_tv_2.setVisibility(View.GONE);
				}

				if (num > 2) {
					holderReply.more_tv.setVisibility(View.VISIBLE);
					holderReply.more_tv.setText("更多"
							+ (num - 2) + "条回复");
				} else {
					holderReply.more_tv.setVisibility(View.GONE);
				}
			} else {
				holderReply.replyVS.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Captures the row's data at bind time and copies it into the activity fields when pressed.
	 * Sub-replies use their own edit power.
	 */
	class MyOnLongClickListener implements View.OnLongClickListener{
		private boolean isLou;
		private boolean isLou1;
		private TiebaReplyInfo pLongClickBean;
		private int pLongClickPos = 0;

		public MyOnLongClickListener(TiebaReplyInfo pLongClickBean,int pPos,boolean isLou,boolean isLou1) {
			this.pLongClickBean = pLongClickBean;
			pLongClickPos = pPos;
			this.isLou = isLou;
			this.isLou1 = isLou1;
		}

		@Override
		public boolean onLongClick(View v) {
			if(pLongClickBean != null){
				longClickTiebaReplyInfo = pLongClickBean;
				longClickPosition = this.pLongClickPos;
				longClickIsLou = isLou;
				longIsLou1 = isLou1;

				try {
					if(isLou){
						if(isLou1){
							showLongClickPop(v,pLongClickBean.getInfo1().getIsEditPower() == 1);
						}else{
							showLongClickPop(v,pLongClickBean.getInfo2().getIsEditPower() == 1);
						}
					}else{
						showLongClickPop(v,pLongClickBean.getIsEditPower() == 1);
					}
				}catch (Exception e){
					e.printStackTrace();
				}


				return true;
			}
			return false;
		}
	}
}
