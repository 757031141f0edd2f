/*
 * Shows one city news article and everything around it: the article body, author and follow
 * controls, rewards, likes, share buttons, ads, related items, column pages and three paged
 * comment lists. The detail JSON comes from a local cache that is under three days old, or else
 * from the server. parseDetail turns it into a NewsBean plus side lists and red-packet settings,
 * and addContentView then stacks the views into mainView.contentContainer. The last view added,
 * addOthers, starts all three comment requests, and one adapter switches between the lists through
 * listType. Likes, comments, shares and red-packet claims are posted from the bottom reply bar,
 * and onDestroy writes history, read status and an updated cache.
 */
package com.zalteno.ccoocity.ui.news.citynews;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.database.NewsDao;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedReplyInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedShareInfo;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedTipDialog;
import com.zalteno.ccoocity.ui.redpart.util.RedOnClickListener;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import com.jaeger.library.StatusBarUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.zalteno.ccoocity.ui.commutil.base.BaseWebActivity;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AbsListView;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.mall.Tools;
import org.json.JSONArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.webkit.JavascriptInterface;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.dialog.RedRuleDialog;
import org.json.JSONException;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import android.text.Spanned;
import android.view.KeyEvent;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalteno.ccoocity.ui.commutil.db.CcooReadStatusModel;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.MiniShowUtil;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import android.text.style.ForegroundColorSpan;
import android.widget.RadioButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailTjManager;
import com.zalteno.ccoocity.ui.commutil.view.ZhuanLanDetailItemView;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ShareSinaEntity;
import com.zalteno.ccoocity.ui.commutil.event.CitySignEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.redpart.util.BaseReslutBean;
import com.zalteno.ccoocity.ui.redpart.util.ExtendBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;
import com.zalteno.ccoocity.ui.redpart.util.RedBean;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import java.net.URL;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.unity.ShareEnvBean;
import com.zalteno.ccoocity.ui.redpart.dialog.RedCommentDialog;
import com.zalteno.ccoocity.ui.redpart.dialog.RedShareDialog;
import com.zalteno.ccoocity.ui.commutil.util.bitutil.BitmapUtils;

/**
 * The activity is its own click listener for the title bar, header and bottom bar views, and its
 * own keyboard listener. Many fields below are set by one network callback and read by another, so
 * the order in which responses arrive matters. onCreate registers the activity with EventBus only
 * for a valid id, and onDestroy unregisters it.
 */
public class NewsInfoActivity extends BaseActivity implements View.OnClickListener,KeyboardChangeListener.KeyBoardListener {

    /**
     * The parsed article. It stays null until parseDetail succeeds and is set back to null when
     * parsing fails. Most click handlers dereference it, so they are only safe to use after a
     * successful load.
     */
    private NewsBean bean;
    /**
     * The retry screen. findViewById can only return the ViewStub before it is inflated, and the
     * first setVisibility(VISIBLE) inflates it and fires the OnInflateListener set in init.
     */
    private ViewStub layoutFail;   //网络连接错误界面布局
    /**
     * Layout params of redRelay, captured once in init. setRedMethod resizes them to 14 or 17 dp
     * before assigning them back.
     */
    ViewGroup.LayoutParams params;

    private X5WebView mWebView;
    private SimpleDraweeView adTopIv, adBottomIv, adCenterIv;
    /**
     * Ad slots above, inside and below the article text. parseDetail fills each one from the first
     * element of its Extend array, and a null entity makes initAdIv leave that image hidden.
     */
    private DetailAdEntity topAdEntity, centerAdEntity, bottomAdEntity;
    SharedPreferences sp;
    public BadgeView zan_bdg;
    public BadgeView reply_bdg;

    private NewsInfoAdapter adapter;
    /**
     * Banner and short ads parsed by dealAd from the same detail JSON. When advBan is non-empty,
     * addAdv shows the site banner instead of a third-party ad.
     */
    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
    /**
     * Related recommendations read from ServerInfo.ZwInfo. parseDetail appends to this list, and
     * addXingqu renders one row per entry.
     */
    private List<XiangGuanTuiJianBean> newsInfoList = new ArrayList<XiangGuanTuiJianBean>();
    private List<ZhuanlanBean> zlInfoList = new ArrayList<ZhuanlanBean>();
    /**
     * Article id from the intent extra "id". It is passed to Integer.parseInt in nearly every
     * request builder, so it must be numeric once onCreate lets the page continue.
     */
    private String newsId;       //资讯编号
    private View defaultLl;
    /**
     * Topic id from the detail. A value above zero switches the column footer wording from column
     * (专栏) to topic (专题).
     */
    private int ZtId;//专题id
    private String zlName; //专题名称
    private String zlUrl;//专题链接url
    /**
     * Id and text of the last posted comment, set from the comment response or from checkRed. The
     * reply red-packet request sends them.
     */
    String replyContent; //回复内容
    private String rewardInfo;//打赏留言内容
    private double rewardMoney = 0;
    int replyId;
    /**
     * Share channel code that onShareSuccess maps from ShareEnvBean; the share red-packet request
     * sends it.
     */
    int visitWay;
    /**
     * Share texts copied from bean in parserAndSetData. The WeChat, QQ and Weibo share methods
     * read these copies rather than bean.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareMemo = "";
    private String shareImage = "";
    private String shareAppTitle = "";
    private String shareAppMemo = "";
    private ShareDialogTool shareDialogTool;
    private ReplyBottomTool replyBottomTool;
    private String mHbIcon;//红包图片
    /**
     * Profile of the share-channel author. It is used when IsShareChannel is 1 and a face URL is
     * present, and it replaces the default byline in the header and the title bar.
     */
    private String ShareChannelDesc, ShareChannelUserName, ShareChannelUserNick, ShareChannelUserFace, ShareChannelUserHref;
    private String resultJSONString;
    /**
     * IsShareChannelUserFan is 1 while the user follows the channel author. guanzhuParams sends
     * the current value, and guanzhuPH flips it after a successful response.
     */
    private int IsShareChannel, ShareChannelUserId, IsShareChannelUserFan;
    private String mHbUrl;
    private String TJTitle;
    /**
     * Set from the intent. When true, requestDetail skips the cache and always asks the server.
     */
    private boolean isJumpByPush;

    private PublicUtils utils;
    private MyProgressDialog dialog;
    private PostHandler handler;
    private LayoutInflater inflater;

    private LinearLayout userinfo_lin;
    private SimpleDraweeView commonImgHead;
    private TextView commonNameTv;
    private TextView guanzhuTv;
    private TextView commonTv;
    public View share_iv;
    private PopupWindow popupWindow;
    /**
     * -1 means the next comment is a top-level comment. Any other value is sent as replyID by
     * discussCreatParams and is also used as an index into the current comment list when the
     * response arrives. The submit paths reset it to -1 unless the text starts with "回复 ".
     */
    private int discussPositionFlag = -1;
    private LinearLayout layoutLoad1;
    private View commonChannelRl;
    private RelativeLayout content;
    private LinearLayout bottomReplyLayout;
    private TextView replyBottomSubmit;
    private ImageView NewsZanImage;
    private SuperLikeLayout super_like_layout;
    private ListviewTool listTool;

    private View navMenuUp;
    private RadioGroup navMenuUpRg;
    private View navMenuBottom;
    private RadioGroup navMenuBottomRg;
    private View navMenuGrayLine;
    private NewsDao newsDao;

    private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();//点赞列表
    private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();//打赏列表
    /**
     * Coin amount from RewardMoneyCount. Together with rewardMoney it picks which reward hint
     * ShangView shows.
     */
    private int rewardMoneyCount = 0;
    /**
     * Set to 1 after a comment is posted. The next params0/1/2 call sends it as isAdd and resets
     * it to 0, so only one request carries the flag.
     */
    private int mIsAdd = 0;
    /**
     * Set when the page was opened from a red-packet flow. checkRed then posts RefreshEvent
     * instead of following the red-packet URL.
     */
    private boolean isJumpByRed = false;//判断是否通过领取红包进入评论
    private RedDialogActivity redDialogActivity;
    private boolean qqmo;
    private boolean weixin;
    private ShangView shangView;
    private RedView redView;
    private NativeExpressADView mNativeExpressADView;
    private NativeExpressADView xgtjNativeExpressADView;//智能推荐内页广告
    private MainAdvbanInfo xgtjCcooAd;//智能推荐内页广告
    private RedPackInfo mRedPackInfo;
    private RedShareInfo mRedShareInfo;
    /**
     * IsHb and IsHbTz from Extend. The scroll callback shows the red tip dialog only when IsHb is
     * 1 and IsHbTz is 0.
     */
    private int mIsHb = 0;//红包纸条显示状态
    private int mIsHbTz = 0;//红包桃子显示状态
    private MyRedOnClickListener redListener = new MyRedOnClickListener();
    private View sharePartView;
    private RedReplyInfo mRedReplyInfo;
    private String mReplyHbMsg;
    private RelativeLayout redRelay;
    private TextView haveText, numText;
    private LinearLayout guanzhuTitle_fl;//分享是已关注层
    private TextView guanzhuTitle_tv;
    private ZanTextView zanTextView;
    /**
     * Reply count from the latest-comments response. It stays -1 until that response carries
     * Count, and once set it overrides ReplyNum in parseDetail and initReplay.
     */
    private int zuiXinReplyNum = -1;//最新回复个数
    private ListView lv1;
    private View headerView;
    ImageIdentifyPop imageIdentifyPop;
    private boolean IsManagePower = false;
    /**
     * Both default to 1 (open) until the detail response says otherwise. RewardIsOpen decides
     * whether the reward block is added. ReplayIsOpen enables the reply hint and replaces the hint
     * text when comments are closed.
     */
    private int RewardIsOpen = 1, ReplayIsOpen = 1;
    private View btn_back,btn_more;
    private SimpleDraweeView image_title;
    private TextView name_title,tv_title;
    private FrameLayout viewFrame;

    private XuantingListview mainView;
    /**
     * Saved scroll marker. It is 1 when the list stopped past its first row; otherwise it is the
     * first row's top offset, which is zero or negative. onPageFinished reads the stored value
     * back, using setSelection(1) for 1 and an offset from row 0 otherwise.
     */
    private int mScrollY;
    /**
     * Rebuilt on every scroll event as the header height plus the reward, like and share blocks
     * and the share block's screen y. Scrolling past it can show the red tip dialog.
     */
    private int layHeight = 0;
    private boolean isAuthorForRepit = false;//判断当前资讯作者是否为本人

    /**
     * True only between onResume and onPause, so keyboard changes while the page is covered do not
     * open or close the reply editor.
     */
    private boolean isActivityShowing = false;
    /**
     * Keeps finish from writing the preference more than once, since several dialogs and back
     * paths can call finish.
     */
    private boolean isCurrentFinish = false;
    /**
     * Every article WebView registered in setHeader. onPause and onResume pause and resume them
     * all, and the set ignores repeated additions of the same view.
     */
    private Set<X5WebView> wvList = new HashSet<X5WebView>();

    private SIYUInfo mSiYuInfo;
    private KeyboardChangeListener keyboardChangeListener;
    private WXListener wxListener;

    /**
     * True when a saved draft was restored into the editor. It keeps the comment-count badge
     * hidden in setRedMethod while the draft is shown.
     */
    boolean redRelayFlag = false;

    /**
     * Runs the delayed post-load work from MyWebViewClient. onDestroy clears its queue so none of
     * that work runs after the page is gone.
     */
    Handler webviewHandler = new Handler();

    RedTipDialog redDialog;

    /**
     * lastTopHeight is the WebView's first recorded screen y. scrollY is the largest distance it
     * has moved up since then, so loadHeightJs runs only when the reader scrolls further than
     * before.
     */
    private float lastTopHeight = 0.0F;
    private float scrollY = 0.0F;

    //关注/取消关注接口
    private PostHandler guanzhuPH = new PostHandler() {
        // Result of the follow/unfollow request built by guanzhuParams. Status 1000 flips
        // IsShareChannelUserFan from its old value and updates both follow buttons when
        // getConnectState accepts the content. Status 1001 is shown as followed, and any other
        // status only shows the server message.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissProgress();
            CommonResult result = CommonResult.parserStatus(content);
            if (result.getStatus() == 1000) {
                // The old value decides the direction: 1 means this request was an unfollow, so
                // the buttons return to "+关注" in orange.
                if (IsShareChannelUserFan == 1) {
                    IsShareChannelUserFan = 0;
                    if (utils.getConnectState(content, "取消成功~")) {
                        guanzhuTv.setText("+关注");
                        guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                        guanzhuTitle_tv.setText("+关注");
                        guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                    }
                } else {
                    IsShareChannelUserFan = 1;
                    if (utils.getConnectState(content, "关注成功~")) {
                        guanzhuTv.setText("已关注");
                        guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                        guanzhuTitle_tv.setText("已关注");
                        guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                    }
                }
            } else if (result.getStatus() == 1001) {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    CustomToast.showToast(activity, result.getMsg());
                }
                guanzhuTv.setText("已关注");
                guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                guanzhuTitle_tv.setText("已关注");
                guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                IsShareChannelUserFan = 1;
            } else if (!TextUtils.isEmpty(result.getMsg())) {
                CustomToast.showToast(activity, result.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgress();
            PublicUtils.showConnectFail(activity, error);
        }
    };

    private JSONObject dbJson = new JSONObject();

    //三种评论列表的分页与加载状态
    private int page0 = 1;
    /**
     * Paging state for the three comment lists. Pages start at 1 and hold 20 items each. isLoading
     * blocks a second request for the same list, and isAll is set once a page returns fewer than
     * 20 items. For example, a first page of 7 sets isAll0, and no further request for list 0 is
     * sent.
     */
    private int page1 = 1;
    private int page2 = 1;
    private boolean isLoading0 = false;
    private boolean isLoading1 = false;
    private boolean isLoading2 = false;
    private boolean isAll0 = false;
    private boolean isAll1 = false;
    private boolean isAll2 = false;
    /**
     * The adapter holds all three lists by reference from init, so adding items here and calling
     * notifyDataSetChanged is enough to refresh it. listType chooses which list it shows.
     */
    private List<NewsBean> adapterData0 = new ArrayList<NewsBean>();
    private List<NewsBean> adapterData1 = new ArrayList<NewsBean>();
    private List<NewsBean> adapterData2 = new ArrayList<NewsBean>();
    /**
     * 0 is the latest list, whose response also carries the reply Count. The empty-state texts in
     * initAdapterInfo call list 1 the notable (大咖) comments and list 2 the hot (热门) comments.
     */
    private int listType = 0;

    //资讯详情接口，成功时写入缓存，失败时读取缓存
    private PostHandler detailHandler = new PostHandler() {
        // Handles the server detail response. Status 1000 stores the raw JSON under this article's
        // cache key and then parses it, and any other status shows the message and closes the
        // page.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);
            if (result.getStatus() == 1000) {
                NewsModel.saveAndUpdate(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId), content);
                parserAndSetData(content);
                return;
            }
            toastAndFinish(result.getMsg());
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            if (layoutLoad1 != null) {
                layoutLoad1.setVisibility(View.GONE);
            }
            if (layoutFail != null) {
                layoutFail.setVisibility(View.VISIBLE);
            }
            NewsModel cacheData = NewsModel.getCacheData(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId));
            if (cacheData != null) {
                parserAndSetData(cacheData.getContent());
            }
        }
    };

    /**
     * Handles pages of list 0. The footer is changed and the adapter notified only when list 0 is
     * on screen, so a background load does not disturb another tab. The navigation bars appear
     * once list 0 has at least one item, and the "all loaded" footer appears only when the list is
     * non-empty and complete.
     */
    private PostHandler postHandler0 = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (listType == 0) {
                removeFootView();
            }
            // The true flag makes parseReplyList also pass the response Count to initReplay.
            List<NewsBean> list = parseReplyList(content, true);
            if (list.size() < 20) {
                isAll0 = true;
            }
            adapterData0.addAll(list);
            initAdapterInfo();
            if (adapterData0.size() > 0) {
                showNavigationBar();
            }
            if (listType == 0) {
                if (adapterData0.size() > 0 && isAll0) {
                    showAllFootView();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            isLoading0 = false;
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (listType == 0) {
                removeFootView();
            }
            if (utils != null) {
                utils.showConnectFail(error);
            }
            isLoading0 = false;
        }
    };

    /**
     * Same flow as postHandler0 for list 1, except the "all loaded" footer is shown even for an
     * empty list and the navigation bars are not touched.
     */
    private PostHandler postHandler1 = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (listType == 1) {
                removeFootView();
            }
            List<NewsBean> list = parseReplyList(content, false);
            if (list.size() < 20) {
                isAll1 = true;
            }
            adapterData1.addAll(list);
            initAdapterInfo();
            if (listType == 1) {
                if (isAll1) {
                    showAllFootView();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            isLoading1 = false;
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (listType == 1) {
                removeFootView();
            }
            if (utils != null) {
                utils.showConnectFail(error);
            }
            isLoading1 = false;
        }
    };

    /**
     * Same flow for list 2.
     */
    private PostHandler postHandler2 = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (listType == 2) {
                removeFootView();
            }
            List<NewsBean> list = parseReplyList(content, false);
            if (list.size() < 20) {
                isAll2 = true;
            }
            adapterData2.addAll(list);
            initAdapterInfo();
            if (listType == 2) {
                if (isAll2) {
                    showAllFootView();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            isLoading2 = false;
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (listType == 2) {
                removeFootView();
            }
            if (utils != null) {
                utils.showConnectFail(error);
            }
            isLoading2 = false;
        }
    };

    /**
     * Receives WeChat share results through PublicUtils.setweixinshare. The state travels as
     * msg.obj with what 110, which is the only message handlerShare acts on.
     */
    public class WXListener implements ISetShare {
        @Override
        public void setShare(int state) {
            Message message = new Message();
            message.obj = state;
            message.what = 110;
            handlerShare.sendMessage(message);
        }
    }

    private IWXAPI iwxapi;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    private IWBAPI mWeiboShareAPI = null;

    /**
     * Set just before a QQ share. onActivityResult forwards results to UMShareAPI only while it is
     * true and then clears it.
     */
    private boolean isQQShare = false;//QQ是否分享成功
    /**
     * Umeng QQ share callback. On success it reports share action 110 for this article through
     * handlerPeizhi, and errors and cancels only show a toast.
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
        public void onCancel(SHARE_MEDIA platform) {
            CustomToast.showToast(activity, "分享取消~");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * Bridges RedDialogActivity's open button to the claim requests: type 1 is reading, 2 is
     * commenting and 3 is sharing. They are sent with rpType 1, 2 and 4.
     */
    class MyRedOnClickListener implements RedOnClickListener {
        @Override
        public void onOpenRed(int type) {
            switch (type) {
                // 阅读资讯
                case 1:
                    sendReadRedRequest();
                    break;
                // 评论资讯
                case 2:
                    sendReplyRedRequest(replyId, replyContent);
                    PacyLogUtils.i("评论红包");
                    break;
                // 分享资讯
                case 3:
                    sendShareRedRequest(visitWay);
                    PacyLogUtils.i("分享红包");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Height the list must scroll before the title bar swaps the title for the channel author
     * strip. setHeader adds the measured title height and 130 dp when the top ad is visible, and
     * only does so for share-channel articles.
     */
    private int allHeight = 0;

    private PostHandler sendHandler;

    /**
     * Gesture listener for the like badge. Only long press acts: it marks onLongClick and starts
     * the repeating mRunnable after 50 ms, and doZan stops the loop on the following ACTION_UP.
     */
    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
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
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }

    /**
     * Turns share results into UI and server actions. Only what 110 is handled, with obj as an
     * Integer: 1 shows the progress dialog and reports the share, 0 shows a failure toast and 2
     * shows a cancel toast. The same code is forwarded to BaseWebActivity's handler when it
     * exists, and a non-Integer obj throws a ClassCastException that the catch absorbs.
     */
    public Handler handlerShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int shareState = msg.what;
                int resultCode = (Integer) msg.obj;
                if (110 == shareState) {
                    switch (resultCode) {
                        // 分享成功
                        case 1: {
                            if (dialog != null) {
                                dialog.show();
                            }
                            HttpParamsTool.post(activity, creatParamsPeizhi(), handlerPeizhi);
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(1);
                            }
                            break;
                        }
                        // 分享失败
                        case 0: {
                            CustomToast.showToast(activity, "分享失败~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(0);
                            }
                            break;
                        }
                        // 分享取消
                        case 2: {
                            CustomToast.showToast(activity, "分享取消~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(2);
                            }
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Result of the share report from creatParamsPeizhi. setMessageShow shows the server message,
     * with "分享成功~" (shared) as its default text, and the progress dialog is closed either way.
     */
    private PostHandler handlerPeizhi = new PostHandler() {
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (utils != null) {
                utils.setMessageShow(response, "分享成功~");
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        ;

        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (utils != null) {
                utils.showConnectFail(error);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        ;

    };
    /**
     * Red-packet draw code. It starts as IsCanDraw from the detail, and readResult later sets it
     * to ReadIfDraw. The red view's click handler opens the claim dialog only when it equals 1000
     * and otherwise opens the rule page.
     */
    int resultCode = 0;

    /**
     * From sendShareStateRequest; 0 when unknown. It is passed to the share dialog while share red
     * packets are on, and 104 lets onShareSuccess open the share red-packet dialog.
     */
    private int ShareState = 0;
    /**
     * Whether the article is in the local collection. While it is true, every share dialog
     * relabels its collect action "取消收藏" (remove from collection).
     */
    private boolean isCollect = false;

    private Handler mZanHandler = new Handler();
    // 长按点赞时循环播放粒子和点赞动画
    Runnable mRunnable = new Runnable() {
        // One frame of the long-press like effect. It fires a burst of 12 particles from the badge
        // and launches a SuperLikeLayout animation at the badge centre, converted to the layout's
        // coordinates. It then reschedules itself every 100 ms until doZan or onDestroy clears
        // mZanHandler.
        @Override
        public void run() {
            ParticleSystem system = new ParticleSystem(NewsInfoActivity.this, 50, BitmapProviderFactory.iconInts, 800L);
            system.setScaleRange(0.7f, 1.3f);
            system.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
            system.setAcceleration(0.0001f, 90);
            system.setRotationSpeedRange(90.0f, 180.0f);
            system.setFadeOut(200L, new AccelerateInterpolator());
            system.oneShot(replyBottomTool.zan_bdg, 12, new DecelerateInterpolator());

            int[] zanLocation = new int[2];
            int[] layoutLocation = new int[2];
            replyBottomTool.zan_bdg.getLocationOnScreen(zanLocation);
            super_like_layout.getLocationOnScreen(layoutLocation);
            // Example: a badge at screen (600, 1800), 80 wide and 60 tall, with the layout's top
            // at screen y 100, gives x = 640 and y = 1800 - 100 + 30 = 1730.
            int x = zanLocation[0] + replyBottomTool.zan_bdg.getWidth() / 2;
            int y = zanLocation[1] - layoutLocation[1] + replyBottomTool.zan_bdg.getHeight() / 2;
            super_like_layout.setHasTextAnimation(true);
            super_like_layout.launch(x, y);
            mZanHandler.postDelayed(mRunnable, 100L);
        }
    };
    private boolean onLongClick = false;

    /**
     * Wires the top-level like, comment and share badges, the like animation layer and keyboard
     * tracking. It runs from createInitDelayed after init, so lv1, replyBottomTool and
     * shareDialogTool already exist or are created before any click can arrive.
     */
    private void initBottomReply() {
        reply_bdg = (BadgeView) findViewById(R.id.reply_bdg);
        reply_bdg.setBadgeBg(R.drawable.ccoo_icon_message);
        zan_bdg = (BadgeView) findViewById(R.id.zan_bdg);
        zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);

        share_iv = findViewById(R.id.share_iv);

        super_like_layout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));

        final GestureDetector gestureDetector = new GestureDetector(this, new MyOnGestureListener());
        zan_bdg.setLongClickable(true);
        // ACTION_DOWN sends logged-out users to login, and ACTION_UP always calls doZan, which
        // checks login again. Every event also goes to the gesture detector so a long press can
        // start the repeating animation.
        zan_bdg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!PublicUtils.isLogin()) {
                            Intent intent = new Intent(NewsInfoActivity.this, UsernameLoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        doZan();
                        break;
                }
                //将事件交给手势事件
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Toggles between the article and the comments. A list scrolled past its first row jumps
        // back to the top. At the bottom edge, an article with no replies opens the editor and one
        // with replies jumps to the top. Otherwise the list scrolls toward the end, and after 100
        // ms the editor opens if there are still no replies. The reply count must be a numeric
        // string, since it goes through Integer.parseInt.
        reply_bdg.setOnClickListener(v -> {
            if (lv1.getFirstVisiblePosition() > 0) {
                lv1.setSelection(0);
                return;
            }
            if (ListviewUtils.isListViewReachBottomEdge(lv1)) {
                if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                    replyBottomTool.showEdit();
                } else {
                    lv1.setSelection(0);
                }
            } else {
                // Only the header row is on screen, so setSelection is called with lv1.getBottom()
                // to move away from the top.
                if (lv1.getFirstVisiblePosition() == 0 && lv1.getFirstVisiblePosition() == lv1.getLastVisiblePosition()) {
                    lv1.setSelection(lv1.getBottom());
                    lv1.postDelayed(() -> {
                        if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                            replyBottomTool.showEdit();
                        }
                    }, 100);
                }else{
                    // With more than two rows below the visible area the list moves down;
                    // otherwise it returns to the top. The editor opens when every row already
                    // fits on screen.
                    if (lv1.getLastVisiblePosition() < adapter.getCount() - 3) {
                        lv1.setSelection(lv1.getBottom());
                        lv1.postDelayed(() -> {
                            if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                                replyBottomTool.showEdit();
                            }
                        }, 100);
                    } else {
                        lv1.setSelectionFromTop(0, 0);
                        if (lv1.getFirstVisiblePosition() == 0 && lv1.getLastVisiblePosition() == adapter.getCount() - 1) {
                            lv1.postDelayed(() -> {
                                if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                                    replyBottomTool.showEdit();
                                }
                            }, 100);
                        }
                    }
                }

            }
        });

        // Opens the shared dialog with this article's texts. pinFourIds(13, 1, newsId, "") is the
        // same id string every share path here passes, and the click does nothing until the detail
        // has loaded.
        share_iv.setOnClickListener(v -> {
            if (bean == null) {
                return;
            }
            shareDialogTool.show(bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(),
                    bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""));
            shareDialogTool.mShareComAction.setDealCopy();
            if (isCollect) {
                shareDialogTool.mShareComAction.freshCollection("取消收藏");
            }
        });
        // The listener reports keyboard show and hide to onKeyboardChange.
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
    } // 标志位，这个activity是否处于显示状态
    /**
     * Keeps the reply editor in step with the soft keyboard, but only while this activity is in
     * front.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isActivityShowing) {
            if (isShow) {
                replyBottomTool.showEdit();
            } else {
                replyBottomTool.hideAll();
            }
        }
    }
    /**
     * Stores the latest reply count and pushes it into bean and the bottom bar. A count of -1
     * means the response had no Count and leaves bean untouched, and parse errors from a
     * non-numeric count are swallowed.
     */
    private void initReplay(int replyNum) {
        try {
            zuiXinReplyNum = replyNum;
            if (bean != null && zuiXinReplyNum > -1) {
                bean.setReplyNum(zuiXinReplyNum+"");

                if (replyBottomTool != null) {
                    replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the article id. A missing id or the literal "null" shows "该城事不存在~" (story not found)
     * and finishes, without inflating a layout or registering with EventBus. Otherwise the layout
     * and status bar are set up and loading starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            try {
                newsId = getIntent().getStringExtra("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(newsId) || "null".equals(newsId)) {
            CustomToast.showToast(activity, "该城事不存在~");
            finish();
        } else {
            EventBus.getDefault().register(this);
            setContentView(R.layout.act_newsinfo);
            MyStatusBarUtil.assistActivity(this);
            MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
            StatusBarUtil.setLightMode(this);

            createInitDelayed();
        }

    }

    /**
     * The order here matters. requestDetail returns before any response is parsed: the cache path
     * hops to an io thread, and the push path waits on the network. init therefore builds
     * layoutLoad1, layoutFail, adapter and replyBottomTool before parsing can use them, and the
     * last two lines must stay after init because those views are assigned there.
     */
    private void createInitDelayed() {
        requestDetail();
        initShare();
        // Weibo is not set up for Dz builds, so mWeiboShareAPI stays null and sendSinaMsg returns
        // early.
        if (!PublicUtils.isDzOrSpecialDz()) {
            initSinaShare();
        }

        init();
        initBottomReply();
        initNewsZan();

        shareDialogTool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
        layoutFail.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);
    }

    /**
     * Extracts ads from the detail JSON already parsed by parseDetail. It appends banner and short
     * ads and replaces the recommendation ad, which addXingqu may place after the fourth related
     * item.
     */
    private void dealAd(String json) {
        advBan.addAll(AdvTool.getMainAdvbanInfoList(json));
        advShort.addAll(AdvTool.getMainAdvShortInfoList(json));
        xgtjCcooAd = MainAdvbanInfo.parseDataFromJson(json);
    }
    /**
     * Each time the page finishes, it writes true under ESADSHOW and a key holding the current
     * city id. isCurrentFinish limits the write to the first call.
     */
    @Override
    public void finish() {
        super.finish();
        //广告
        if(!isCurrentFinish) {
            PreferencesManager.putBoolean("ESADSHOW",
                    "ESADSHOW_TYPE" + PublicUtils.getCityId(), true);
            isCurrentFinish = true;
        }
    };

    /**
     * Pauses every article WebView so media and scripts stop while the page is hidden.
     * isActivityShowing goes false first so keyboard events are ignored from then on.
     */
    @Override
    protected void onPause() {
        isActivityShowing = false;
        if (wvList != null && wvList.size() > 0) {
            for (X5WebView wv : wvList) {
                if (wv != null)
                    wv.onPause();// 暂停页面内所有WebView ， 调用webView.onResume恢复。
            }
        }
        super.onPause();
    }

    /**
     * Resumes the WebViews and shows a reward message left by receiveReward once, then clears it.
     * It also refreshes ShareState, since the user may be coming back from a share app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityShowing = true;
        if (wvList != null && wvList.size() > 0) {
            for (X5WebView wv : wvList) {
                if (wv != null)
                    wv.onResume();// 恢复页面内所有WebView
            }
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
        sendShareStateRequest();
    }

    /**
     * Grows the reply box with its text. One line or fewer is 36 dp, two or three lines add 15 dp
     * per extra line (51 and 66 dp), and anything longer stays at 66 dp.
     */
    public void setEditHeight(RelativeLayout.LayoutParams param) {
        int lineCount = replyBottomTool.edittext.getLineCount();
        if (lineCount <= 1) {
            param.height = PublicUtils.dip2px(36);
            replyBottomTool.edittext.setLayoutParams(param);
        } else if (replyBottomTool.edittext.getLineCount() > 1 && replyBottomTool.edittext.getLineCount() <= 3) {
            param.height = PublicUtils.dip2px(36 + (replyBottomTool.edittext.getLineCount() - 1 ) * 15);
            replyBottomTool.edittext.setLayoutParams(param);
        } else {
            param.height = PublicUtils.dip2px(66);
            replyBottomTool.edittext.setLayoutParams(param);
        }
    }

	/**
	 * Builds views and listeners that the network callbacks rely on: the title bar, reply bar,
	 * list, adapter, header views, retry stub, red-packet view and the comment-post handler. It
	 * must run before any detail or comment response is handled.
	 */
	private void init() {
		newsDao =  new NewsDao(activity);
		utils = new PublicUtils(activity);
		isJumpByPush = getIntent().getBooleanExtra("isJumpByPush",false);
		if (getIntent().hasExtra("isJumpByRed")) {
			isJumpByRed = getIntent().getBooleanExtra("isJumpByRed", false);
		}

		
		userinfo_lin = findViewById(R.id.userinfo_lin);
		userinfo_lin.setOnClickListener(this);
		image_title = findViewById(R.id.image_title);
		name_title = findViewById(R.id.name_title);
		guanzhuTitle_fl = findViewById(R.id.guanzhuTitle_fl);
		tv_title = findViewById(R.id.tv_title);
		guanzhuTitle_fl.setOnClickListener(this);
		guanzhuTitle_tv = findViewById(R.id.guanzhuTitle_tv);
		
        btn_back=findViewById(R.id.btn_back);
        btn_more=findViewById(R.id.btn_more);
        btn_back.setOnClickListener(this);
        btn_more.setOnClickListener(this);
		mainView = findViewById(R.id.mainView);
		dialog = new MyProgressDialog(this);


		redRelay= findViewById(R.id.red_relay);
		params = redRelay.getLayoutParams();
		haveText=findViewById(R.id.have_text);
		numText=findViewById(R.id.num_text1);
		// 评论栏
		bottomReplyLayout = findViewById(R.id.bottom);
		findViewById(R.id.location_layout).setVisibility(View.GONE);
		// The bottom reply bar owns the editor, like and comment badges and share icon, and it is
		// reused for every comment post.
		replyBottomTool = new ReplyBottomTool(activity, false);
		replyBottomTool.setNewsFlag(true);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setCoverTypeLou(4);
		replyBottomTool.removeGif();
		// Submit from the reply bar. It requires login, then a bound account with an active MakaC
		// identity or a successful phone check. The trimmed text must be non-empty and at most
		// 1000 characters, and the request goes to sendHandler.
		replyBottomTool.setOnSubmit((currentData, gifBeans) -> {
				if (PublicUtils.isLogin() ) {

					if ((PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null)
							|| PublicUtils.checkUserTelForReply(NewsInfoActivity.this)) {
						if (replyBottomTool.edittext.getText().toString().trim().equals("")) {
							CustomToast.showToast(activity, "内容不能为空~");
							return;
						}

						if (replyBottomTool.edittext.getText().toString().trim().length() > 1000) {
							CustomToast.showToast(activity, "内容过长不超过1000");
							return;
						}

						dialog.show();
						String s=replyBottomTool.edittext.getText().toString().trim();
						// 不是以"回复 "开头的内容按一级评论提交
						if (!s.startsWith("回复 ")){
							discussPositionFlag=-1;
						}
						HttpParamsTool.post(activity, discussCreatParams(), sendHandler);
					}
				} else {
					CustomToast.showToastLogin(activity);
				}
		});

		replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);

		// The params object is captured once and resized after every edit, so the box follows the
		// line count as the user types or deletes.
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) replyBottomTool.edittext.getLayoutParams();
		replyBottomTool.edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				setEditHeight(lp);
			}
		});

		//回复缓存
		if (PublicUtils.isLogin()
				&&PreferencesManager.getString("news_discuss", "cityid", "").equals(PublicUtils.getCityId()+"")
				&&PreferencesManager.getString("news_discuss", "userid", "").equals(PublicUtils.getUserID()+"")
				&&PreferencesManager.getString("news_discuss", "newsid", "").equals(newsId)
				&&!PreferencesManager.getString("news_discuss", "edit", "").equals("") ){
			// Reached only when the user is logged in and a saved draft's city id, user id and
			// article id all match the current ones and the draft is not empty; backMethod writes
			// these keys. The draft is restored with smileys rendered, and the comment badge and
			// hint are hidden while it is shown.
			redRelayFlag=true;
			redRelay.setVisibility(View.GONE);
			haveText.setVisibility(View.GONE);
			replyBottomTool.edittext.setHint("");
			replyBottomTool.edittext.setText(SmileyParser.getInstances()
					.addSmileySpansBySD(PreferencesManager.getString("news_discuss", "edit", ""),false,18));
			setEditHeight((RelativeLayout.LayoutParams) replyBottomTool.edittext.getLayoutParams());
		}

        replyBottomSubmit = findViewById(R.id.reply_bottom_submit);
        replyBottomSubmit.setOnClickListener(this);

		// 点赞
		NewsZanImage = findViewById(R.id.reply_bottom_zan_imageview);

		inflater = LayoutInflater.from(this);

		// The list comes from the XuantingListview wrapper, which also provides contentContainer
		// and nav_menu_container.
		lv1 = mainView.listview;
		listTool = new ListviewTool(lv1, this);
		listTool.setBgColor(getResources().getColor(R.color.gray_bg));
		// The adapter is created with all three comment lists and the current listType, and it is
		// told the article id.
		adapter = new NewsInfoAdapter(adapterData0, adapterData1, adapterData2, activity, inflater, listType);
		adapter.setNewsinfoId(newsId);
		mainView.setOnScrollCallBack(new XuantingListview.OnScrollCallBack() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动时记录列表顶部的位置
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// When scrolling stops, it records 1 if the list is past the first row, or
					// else the first row's top offset, for later restoring.
					if (view.getFirstVisiblePosition() > 0) {
						mScrollY = 1;
					} else {
						mScrollY = view.getChildAt(0).getTop();
					}
				}
				// 判断用户是否下拉到最低点，剩余5条时就开始请求下一页数据
				if (view.getLastVisiblePosition() >= view.getCount() - 5) {
					// Within five rows of the end, the next page of the visible list is requested
					// unless that list is loading or complete. For example, with 25 rows and row
					// 20 visible, page0 goes from 1 to 2 and requestReply0 runs.
					switch (listType) {
					case 0:
						if (!isAll0 && !isLoading0) {
							page0++;
							requestReply0();
						}
						break;
					case 1:
						if (!isAll1 && !isLoading1) {
							page1++;
							requestReply1();
						}
						break;
					case 2:
						if (!isAll2 && !isLoading2) {
							page2++;
							requestReply2();
						}
						break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Measures how far the article WebView has moved up since it was first seen. For
				// example, a first top of 300 and a current top of -500 give 800. Only a new
				// maximum updates scrollY and calls the page script, so scrolling back up sends
				// nothing.
				if (mWebView != null) {
					int[] location = new int[2];
					mWebView.getLocationOnScreen(location);
					if (lastTopHeight == 0) {
						lastTopHeight = location[1];
					}
					float f = lastTopHeight - location[1];
					if(f > scrollY){
						scrollY = f;
						scrollY = lastTopHeight - location[1];
						loadHeightJs();
					}
				}
				// Keeps the reading red-packet progress running while the user scrolls.
				if(redView.getVisibility()==View.VISIBLE){
					redView.startProgress();
				}
				// This local value is the list offset from getScrollY and hides the scrollY field
				// within this method.
				int scrollY = getScrollY();
				//关注条
				if ( IsShareChannel == 1 && !TextUtils.isEmpty(ShareChannelUserFace)) {
					// For share-channel articles with a face URL, scrolling past allHeight
					// replaces the title with the author strip and follow button, and scrolling
					// back restores the title.
					if ( scrollY > allHeight) {
						userinfo_lin.setVisibility(View.VISIBLE);
						tv_title.setVisibility(View.GONE); 
						guanzhuTitle_fl.setVisibility(View.VISIBLE);
					}else {
						userinfo_lin.setVisibility(View.GONE);
						guanzhuTitle_fl.setVisibility(View.GONE);
						tv_title.setVisibility(View.VISIBLE);
					}
				}
				
				// Threshold for the red tip dialog: the header height plus the reward, like and
				// share blocks, plus the share block's screen y.
				layHeight = 0;
				layHeight += allHeight;
				if(shangView != null){
					layHeight += shangView.getMeasuredHeight();
				}
				if(zanTextView != null){
					layHeight += zanTextView.getMeasuredHeight();
				}

				if(sharePartView != null){
					layHeight += sharePartView.getMeasuredHeight();
				}
				if(sharePartView != null){
					int[] location = new  int[2];
					sharePartView.getLocationOnScreen(location);
					layHeight += location[1];
				}
				// Past the share block it may show the red tip dialog, but never while one is
				// already showing.
				if (scrollY > layHeight) {
					if (null != redDialog && redDialog.isShowing()) {
						return;
					}
					int showCount = PreferencesManager.getInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", 0);
					// The dialog needs IsHb 1, IsHbTz 0 and a stored ShowTime count of 3 or less,
					// read from a per-city "_REDTIE" store.
					if (mIsHb == 1 && mIsHbTz == 0 && showCount <= 3) {
						long lastTime = PreferencesManager.getLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", 0);
						// At least 10 minutes (600000 ms) must pass since the last time the dialog
						// was used or closed. Both buttons record the current time, and the task
						// button also opens mHbUrl and finishes this page.
						if (System.currentTimeMillis() - lastTime > (10 * 60 * 1000)) {
							redDialog = new RedTipDialog(NewsInfoActivity.this);
							redDialog.setInfo(mHbIcon, new RedTipDialog.OnRedTipListener() {
								@Override
								public void doTask() {
									PublicUtils.splitTiaoZhuanNavAndTurn(mHbUrl, NewsInfoActivity.this);
									PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
									finish();
								}

								@Override
								public void onClose() {
									PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
								}
							});
							redDialog.show();
							PreferencesManager.getInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", showCount + 1);
						}
					}
				}
			}
		});

		// 头部
		headerView = inflater.inflate(R.layout.my_news_header, null);
		// headerView is inflated without a parent and later added to contentContainer by
		// addContentView, so these references stay valid whether or not it is attached.
		adTopIv = headerView.findViewById(R.id.adTopIv);
		adCenterIv = headerView.findViewById(R.id.adCenterIv);
		adBottomIv = headerView.findViewById(R.id.adBottomIv);
		defaultLl = headerView.findViewById(R.id.defaultLl);
		commonChannelRl = headerView.findViewById(R.id.commonChannelRl);
		commonImgHead = headerView.findViewById(R.id.commonImgHead);
		commonNameTv = headerView.findViewById(R.id.commonNameTv);
		commonTv = headerView.findViewById(R.id.commonTv);
		guanzhuTv = headerView.findViewById(R.id.guanzhuTv);

		lv1.setAdapter(adapter);

		// 点击空白处 隐藏键盘
		lv1.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the list scroll normally while any touch closes the reply bar's
			// editor and panels.
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				replyBottomTool.hideAll();
				return false;
			}
		});

		layoutLoad1 = findViewById(R.id.layout_load);
		layoutFail = findViewById(R.id.layout_fail);
		// The stub inflates only on its first setVisibility(VISIBLE), which is when this listener
		// runs. Its click hides the retry view, shows loading and repeats requestDetail.
		layoutFail.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub viewStub, View view) {
				// 重新请求
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layoutFail.setVisibility(View.GONE);
						layoutLoad1.setVisibility(View.VISIBLE);
						requestDetail();
					}
				});
			}
		});

		redView = (RedView) findViewById(R.id.red_view);
		redDialogActivity = new RedDialogActivity(this);
		redDialogActivity.setRedOnClickListener(redListener);
		// Red-packet button. Logged-out users get a login prompt. When the reading progress is
		// complete, a resultCode of 1000 opens the claim dialog as type 1 and any other code opens
		// the rule page. While progress is incomplete, a dialog explains reading rewards and
		// offers the rule page.
		redView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PublicUtils.isLogin()){
					DialogCommon common = new DialogCommon(activity, "登录", "登录后才能参与红包抽奖", "取消", "确定", new DialogCommon.CallBack() {

						@Override
						public void ok(Dialog dialog) {

							Intent intent = new Intent(NewsInfoActivity.this,UsernameLoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
						@Override
						public void cancel(Dialog dialog) {
							dialog.dismiss();
						}
					});
					common.setLeftBold();
					common.show();
				}else if (redView.getFinish()){
					if (resultCode != 1000) {
						PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
					} else {
						redDialogActivity.show();
						redDialogActivity.setType(1);
					}
				}else{
					DialogCommon  common =	new DialogCommon(activity,"阅读得红包", "阅读文章每阅读完成一次，都可以领取奖励哦", "取消", "确定", new DialogCommon.CallBack() {
						@Override
						public void ok(Dialog dialog) {
							PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(),activity);
							dialog.dismiss();
						}

						@Override
						public void cancel(Dialog dialog) {
							dialog.dismiss();
						}
					});
					common.setLeftBold();
					common.show();
				}
			}
		});

		// Result of posting a comment. Code 1000 clears the editor and updates counts and lists,
		// then reads the new reply's id and text for the reply red packet. Code 1002 shows the
		// message and also goes through checkRed, and other codes only show the message. The
		// progress dialog is closed on every path, including parse errors, which show a generic
		// error toast.
		sendHandler = new PostHandler() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String msg = "";
				try {
					JSONObject obj = new JSONObject(t);
					JSONObject messageList = new JSONObject(obj.getString("MessageList"));

					String code = messageList.optString("code", "");
					msg = messageList.optString("message", "");
					if (code.equals("1000")) {
						try {
							replyBottomTool.edittext.setText("");
							replyBottomTool.hideAll();
							initAdapterInfo();
							mIsAdd = 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Without a loaded article there are no counts to update, and the dialog
						// is still closed after the try block.
						if (bean == null)
							return;

						// 更新回复数
						if (discussPositionFlag == -1) {
							// A top-level comment adds one to ReplyNum. When the server marks it
							// IsDk "1" it also adds one to Count2 and empties list 1 so that list
							// reloads from page 1.
							bean.setReplyNum((Integer.parseInt(bean.getReplyNum()) + 1) + "");
							JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
							String IsDk = serverInfo.getString("IsDk");
							if (IsDk.equals("1")) {
								bean.setCount2((Integer.parseInt(bean.getCount2()) + 1) + "");
								page1 = 1;
								isAll1 = false;
								adapterData1.clear();
							}
							// 切换回第一个评论tab
							listType = 0;
							// List 0 is cleared and reset. navMenuChange(0) then finds it empty
							// and not loading, so it requests page 1 again and shows the new
							// comment from the server.
							page0 = 1;
							isAll0 = false;
							adapterData0.clear();
							reply_bdg.setNumHint(Integer.parseInt(bean.getReplyNum()));
							replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
							navMenuChange(listType);
						}else{
							// A reply to a comment is added locally as a child of the comment at
							// discussPositionFlag in the visible list. If the index is out of
							// range, the exception is caught and nothing is added.
							List<NewsBean> list = null;
							try {
								switch (listType) {
								case 1:
									list = adapterData1.get(discussPositionFlag).getList();
									break;
								case 2:
									list = adapterData2.get(discussPositionFlag).getList();
									break;
								default:
									list = adapterData0.get(discussPositionFlag).getList();
									break;
								}

								NewsBean listInfo = new NewsBean();
								listInfo.setChildNick(PublicUtils.getRoleName());
								listInfo.setChildContent(replyBottomTool.edittext.getText().toString().trim());
								listInfo.setChildShowTime(TimeTool.getTime(Tools.dateFormat(System.currentTimeMillis())));
								list.add(listInfo);
								adapter.notifyDataSetChanged();
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						replyBottomTool.edittext.setText("");
						replyBottomTool.hideAll();
						initAdapterInfo();

						// 返回评论id 判断是否参与抽奖
						JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
						// The first ReplyList entry holds the new reply's id and content, which
						// sendReplyRedRequest sends if the reply red packet is claimed.
						JSONArray replyList = serverInfo.getJSONArray("ReplyList");
						if (replyList.get(0) != null) {
							JSONObject listInfo = (JSONObject) replyList.get(0);
							replyId = listInfo.getInt("ReplyID");
							replyContent = listInfo.getString("ReplyContent");
						}
						checkRed(t, msg);

					} else if (code.equals("1002")) {
						// Code 1002 still counts for the red-packet check and clears the editor.
						if (!TextUtils.isEmpty(msg))
							CustomToast.showToast(activity, msg);
						checkRed(t, msg);
						replyBottomTool.edittext.setText("");
						replyBottomTool.hideAll();
						initAdapterInfo();
					} else {
						if (!TextUtils.isEmpty(msg))
							CustomToast.showToast(activity, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToastError2(activity);
				}
				if (null != dialog) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				if (null != dialog) {
					dialog.dismiss();
				}
				CustomToast.showToastError1(activity);
			}

		};

	}

    /**
     * Shows the outcome of a comment post. If the reply red packet is not active, only defMsg is
     * shown. Otherwise Extend.HbCode 1000 opens the claim dialog as type 2, 1009 shows a rule
     * dialog, and any other code or a JSON error shows defMsg.
     */
    private void checkRed(String json, String defMsg) {
        if (mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1) {
            try {
                JSONObject jo = new JSONObject(json);
                JSONObject jbo = new JSONObject(jo.getString("Extend"));
                String HbCode = jbo.optInt("HbCode") + "";
                String HbMsg = jbo.optString("HbMsg");
                jbo.optString("HbTzNum");
                String HbUrl = jbo.optString("HbUrl");
                // replyId and replyContent are taken from Extend as well and overwrite the values
                // just read from ReplyList.
                replyId = Integer.parseInt(jbo.optString("replyId"));
                replyContent = jbo.optString("replyContent");
                if (HbCode.equals("1000")) {
                    redDialogActivity.show();
                    redDialogActivity.setType(2);
                } else if (HbCode.equals("1009")) {
                    // The sponsor name is removed from HbMsg because the rule dialog receives it
                    // separately. After the dialog's button, red-flow visitors refresh the
                    // previous screen through RefreshEvent and others open HbUrl, and both then
                    // leave this page.
                    if (!TextUtils.isEmpty(HbMsg)) {
                        if (HbMsg.contains(mRedPackInfo.getSponsorPetName()))
                            HbMsg = HbMsg.replace(mRedPackInfo.getSponsorPetName(), "");
                        RedRuleDialog redRuleDialog = new RedRuleDialog(this);
                        redRuleDialog.setInfo(mRedPackInfo.getSponsorPetName(), HbMsg, new RedRuleDialog.OnRedRuleListener() {
                            @Override
                            public void onClick() {
                            if (isJumpByRed) {
                                EventBus.getDefault().post(new RefreshEvent());
                            } else {
                                PublicUtils.splitTiaoZhuanNavAndTurn(HbUrl, activity);
                            }
                            finish();
                            }
                        });
                        redRuleDialog.show();
                    }
                } else {
                    CustomToast.showToast(activity, defMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CustomToast.showToast(activity, defMsg);
            }
        } else {
            CustomToast.showToast(activity, defMsg);
        }
    }


    /**
     * ListView滑动距离
     *
     * @return
     */
    public int getScrollY() {
        // Approximates the list's scroll offset from its first visible row. Every row is assumed
        // to be as tall as that row, and the full list height stands in for the header once the
        // header has scrolled off. For example, at position 0 with top -120 the result is 120; at
        // position 2 with a 200 px row, top -50 and a 1600 px list it is 50 + 400 + 1600 = 2050.
        View c = lv1.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv1.getFirstVisiblePosition();
        int top = c.getTop();
        int head = 0;
        if (firstVisiblePosition >= 1) {
            head = lv1.getHeight();
        }
        return -top + firstVisiblePosition * c.getHeight() + head;
    }


    /**
     * 通知网页滚动位置并请求网页内容高度
     */
    private void loadHeightJs() {
        // callScroll is defined by the script that setHeader injects into the page. It receives
        // the scroll distance and screen height, and the second call asks the page to pass its
        // body height to WIDTH.resize.
        String call = "javascript:callScroll(" + scrollY + ", " + CcooApp.mScreenHeight + ");";
        if (mWebView != null) {
            mWebView.loadUrl(call);
            mWebView.loadUrl("javascript:WIDTH.resize(document.body.getBoundingClientRect().height)");
        }
    }


    /**
     * 更改wWebview 高度
     *
     * @param height
     */
    @JavascriptInterface
    public void resize(final float height) {
        // Called from page script through the "WIDTH" interface, not on the UI thread, so the
        // resize is posted with runOnUiThread. Calls that arrive after the page started finishing
        // or after the WebView was released are ignored.
        if (isFinishing()) {
            return;
        }
        if (null == mWebView) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                    // The page reports CSS pixels, so multiplying by density gives device pixels;
                    // for example, 1200 at density 3.0 is 3600 px. When the params are not
                    // LinearLayout params, the catch replaces them with new wrap_content params of
                    // the same height.
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    mWebView.setLayoutParams(layoutParams);
                } catch (Exception e1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    mWebView.setLayoutParams(layoutParams);
                }
            }
        });
    }


    /**
     * Called at the end of parseDetail, so bean is set here. It wires the MakaC identity listener
     * and the reply bar's like, comment and share buttons, then shows the counts and like state.
     * The reply hint is disabled when comments are closed.
     */
    public void initReplyBottom() {
        replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {
            @Override
            public void onRepeat() {
                Intent intent = new Intent(NewsInfoActivity.this, MakaUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ArticleUser", bean.getUserName());
                bundle.putString("Type", "Commit");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPublish() {

            }

            // Refreshes the identity shown in the editor, but only for bound accounts.
            @Override
            public void onShow() {
                if(PublicUtils.getUserInfo().isBind()){
                    checkMakaShow();
                }
            }
        });
        // A like from the reply bar. A second tap only shows "你已点过赞啦~" (already liked). Otherwise,
        // with a connection, the UI is updated before the request: count, like list, names,
        // hasZan, animations and a local NewsDao record. Then a type 0 request with replyID "0" is
        // sent, which creatParams builds for the article itself.
        replyBottomTool.zan_bdg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getHasZan().equals("1")) {
                    CustomToast.showToast(activity, "你已点过赞啦~");
                    replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
                } else {
                    handler = new PostHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            if (!TextUtils.isEmpty(content)) {
                                if (null != utils) {
                                    utils.getConnectState(content, "点赞成功");
                                }
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            if (null != utils) {
                                utils.showConnectFail(error);
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    };
                    if (utils.isCanConnect()) {
                        replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
                        // addZanNum receives the current count string; the new value is stored
                        // back as a string and shown in the bar.
                        bean.setDing("" + PublicUtils.addZanNum(bean.getDing()));
                        addZanListDataAndUpdateZan();
                        replyBottomTool.showZanNum(Integer.parseInt(bean.getDing()));
                        // With no names yet the text becomes "<nick> 等1人赞过" (liked by 1). The next
                        // step prefixes the nick only when the text does not already contain it,
                        // so it never appears twice.
                        if (bean.getDingName().equals("")) {
                            bean.setDingName(PublicUtils.getUserInfo().getNick() + " 等1人赞过");
                        }
                        bean.setHasZan("1");
                        if (!bean.getDingName().contains(PublicUtils.getUserInfo().getNick()))
                            bean.setDingName(PublicUtils.getUserInfo().getNick() + "," + bean.getDingName());
                        adapter.notifyDataSetChanged();
                        utils.startAnim(zan_bdg.iv);
                        utils.startAnim(replyBottomTool.zan_bdg.iv);
                        // The local record is written once per article and user.
                        if (!newsDao.isNewsZan(newsId, PublicUtils.getUserID())) {
                            newsDao.zanInsert(PublicUtils.getCityId() + "", newsId, PublicUtils.getUserID());//存入数据库
                        }
                        HttpParamsTool.post(activity, creatParams(0, "0"), handler);
                    }
                }
            }
        });

        // Jumps to the first row after the header, with the offset set by where the list is now.
        // When no replies exist yet, it also opens the editor and the keyboard.
        replyBottomTool.reply_bdg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv1.getFirstVisiblePosition() > 0) {
                    lv1.setSelectionFromTop(1, lv1.getChildAt(0).getMeasuredHeight());
                } else if (lv1.getLastVisiblePosition() < 2) {
                    lv1.setSelectionFromTop(1, -lv1.getChildAt(0).getMeasuredHeight());
                    if (bean != null && Integer.parseInt(bean.getReplyNum()) <= 0) {
                        replyBottomTool.showEdit();
                        replyBottomTool.showKeyBoard();
                    }
                } else {
                    lv1.setSelectionFromTop(1, lv1.getChildAt(0).getMeasuredHeight());
                    if (lv1.getFirstVisiblePosition() >= 0 && lv1.getLastVisiblePosition() <= 1) {
                        if (bean != null && Integer.parseInt(bean.getReplyNum()) <= 0) {
                            replyBottomTool.showEdit();
                            replyBottomTool.showKeyBoard();
                        }
                    }
                }
            }
        });

        replyBottomTool.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        if (bean != null) {
            replyBottomTool.showZanNum(Integer.parseInt(bean.getDing()));
            replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
            if (bean.getHasZan().equals("1")) {
                replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
            } else {
                replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);
            }
        }
        if (ReplayIsOpen == 1) {
            replyBottomTool.content_hint_tv.setEnabled(true);
        } else {
            replyBottomTool.content_hint_tv.setEnabled(false);
        }
    }

    /**
     * 点击分享
     */
    private void showShare() {
        // Opens a fresh share dialog for this article. When share red packets are on, ShareState
        // is passed so the dialog can reflect it, and the collect action reads "取消收藏" for
        // collected articles. The share tip pop closes afterwards.
        if (bean == null) return;
        if (null != mRedPackInfo) {
            if (mRedPackInfo.getIsShareRp() == 1) {
                ShareDialogTool tool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
                tool.show(bean.getTitle(), bean.getUrl(), bean.getImage(),
                        bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(),
                        PublicUtils.pinFourIds(13, 1, newsId, ""), ShareState, true);
                tool.mShareComAction.setDealCopy();
                if (isCollect) {
                    tool.mShareComAction.freshCollection("取消收藏");
                }
            } else {
                ShareDialogTool tool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
                tool.show(bean.getTitle(), bean.getUrl(), bean.getImage(),
                        bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(),
                        PublicUtils.pinFourIds(13, 1, newsId, ""), true);
                tool.mShareComAction.setDealCopy();
                if (isCollect) {
                    tool.mShareComAction.freshCollection("取消收藏");
                }
            }

        } else {
            ShareDialogTool tool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
            tool.show(bean.getTitle(), bean.getUrl(), bean.getImage(),
                    bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(),
                    PublicUtils.pinFourIds(13, 1, newsId, ""), true);
            tool.mShareComAction.setDealCopy();
            if (isCollect) {
                tool.mShareComAction.freshCollection("取消收藏");
            }
        }
        TipPop.closeShare();
    }


    /**
     * 点击点赞
     */
    private void addZanListDataAndUpdateZan() {
        // Puts the current user at the front of the like list only if that user id is not already
        // in it, then refreshes the like block with the bean's count.
        boolean noUser = true;
        for (DianZanEntity dianZanEntity : dianzanList) {
            if (dianZanEntity.getUserID().equals(PublicUtils.getUserID())) {
                noUser = false;
                break;
            }
        }
        if (noUser) {
            DianZanEntity dzbean = new DianZanEntity(PublicUtils.getNick(), PublicUtils.getUserID());
            dianzanList.add(0, dzbean);
            if (null != zanTextView) {
                zanTextView.setData(dianzanList, bean.getDing());
            }
        }

    }

    /**
     * Closes the editor and panels when the page stops, so they are not open when the user comes
     * back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (replyBottomTool != null) {
            replyBottomTool.hideAll();
        }
    }


    /**
     * The bottom-bar like image goes through onClick, which calls addZan.
     */
    public void initNewsZan() {
        NewsZanImage.setOnClickListener(this);
    }

    /**
     * Styles reply name, content and time as three adjacent ranges of their concatenation. For
     * example, name "Li:" (3), content "hello" (5) and time "2m" (2) get spans [0,3), [3,8) and
     * [8,10). Smileys are then added at size 14.
     */
    public void styleText(TextView relativeTimeTextView, String replyName, String content, String time) {
        SpannableString spanText = new SpannableString(replyName + content + time);
        spanText.setSpan(new TextAppearanceSpan(activity, R.style.reply_namestyle), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(activity, R.style.reply_infostyle), replyName.length(), replyName.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(activity, R.style.reply_datestyle), replyName.length() + content.length(), replyName.length() + content.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        relativeTimeTextView.setText(SmileyParser.getInstances().addSmileySpansBySD(spanText, false, 14), TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets the empty-comment prompt from Count1. "0", "1" and "2" give "抢沙发", "抢板凳" and "抢马扎" (be
     * first, second or third) with the badge hidden. Larger counts show "已有评论" (has comments) and
     * a badge of the number, or "99+" in a larger 17 dp circle above 99. The badge stays hidden
     * while a restored draft is shown, and Count1 must be numeric.
     */
    public void setRedMethod() {
        if (bean.getCount1().equals("0")) {
            haveText.setText("抢沙发");
            redRelay.setVisibility(View.GONE);
            return;
        } else if (bean.getCount1().equals("1")) {
            haveText.setText("抢板凳");
            redRelay.setVisibility(View.GONE);
            return;
        } else if (bean.getCount1().equals("2")) {
            haveText.setText("抢马扎");
            redRelay.setVisibility(View.GONE);
            return;
        } else {
            if (!redRelayFlag) {
                redRelay.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(bean.getCount1()) > 99) {
                numText.setText("99+");
                params.height = PublicUtils.dip2px(17);
                params.width = PublicUtils.dip2px(17);
            } else {
                if (Integer.parseInt(bean.getCount1()) != 0) {
                    numText.setText(bean.getCount1());
                } else {
                    redRelay.setVisibility(View.GONE);
                }
                params.height = PublicUtils.dip2px(14);
                params.width = PublicUtils.dip2px(14);
            }
            redRelay.setLayoutParams(params);
            haveText.setText("已有评论");
            return;
        }
    }


    /**
     * Builds the follow request. status carries the current IsShareChannelUserFan, and guanzhuPH
     * decides from that old value whether the request was a follow or an unfollow.
     */
    private String guanzhuParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("fUserName", ShareChannelUserName);
            object.put("status", IsShareChannelUserFan);
            object.put("chs", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", object);
    }

    /**
     * Shows an ad image only for a non-null entity, at the height from
     * DetailAdEntity.getDetailAdHeight. A click opens the ad target, and the loadGif flag is
     * passed through to initDetaiTiepianAd.
     */
    private void initAdIv(final DetailAdEntity detailAdEntity, SimpleDraweeView detailAdIv, boolean loadGif) {
        if (detailAdEntity != null) {
            detailAdIv.setVisibility(View.VISIBLE);
            detailAdIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
            PublicUtils.initDetaiTiepianAd(activity, detailAdIv, detailAdEntity.getPic(), loadGif);
            detailAdIv.setOnClickListener(v -> PageTurnUtils.turnPage(detailAdEntity.getNId(), detailAdEntity.getUrlType() + "", detailAdEntity.getWeburl(), detailAdEntity.getTitle(), activity));
        }
    }

    /**
     * Fills the header once the detail is parsed: ad slots, byline, title, source links and the
     * article WebView. It reads bean throughout, so it must run after a successful parse;
     * addContentView calls it after adding the header.
     */
    public void setHeader() {
        initAdIv(topAdEntity, adTopIv, true);
        initAdIv(centerAdEntity, adCenterIv, false);
        initAdIv(bottomAdEntity, adBottomIv, false);

        TextView title_text = (TextView) headerView.findViewById(R.id.title_text);
        title_text.getPaint().setFakeBoldText(true);
        SimpleDraweeView head_image = (SimpleDraweeView) headerView.findViewById(R.id.head_image);
        TextView city_text = (TextView) headerView.findViewById(R.id.city_text);
        TextView date_text = (TextView) headerView.findViewById(R.id.date_text);
        // Share-channel articles swap the default byline for the author block with avatar, nick,
        // description and follow button, copied into the title bar as well.
        if(IsShareChannel == 1 && !TextUtils.isEmpty(ShareChannelUserFace)){
            defaultLl.setVisibility(View.GONE);
            commonChannelRl.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(ShareChannelUserFace,commonImgHead);
            ImageLoaderTools.display(ShareChannelUserFace,image_title);
            commonNameTv.setText(ShareChannelUserNick);
            name_title.setText(ShareChannelUserNick);
            commonTv.setText(ShareChannelDesc);
            if(IsShareChannelUserFan == 1){
                guanzhuTv.setText("已关注");
                guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                guanzhuTitle_tv.setText("已关注");
                guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
            }
            else{
                guanzhuTv.setText("+关注");
                guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                guanzhuTitle_tv.setText("+关注");
                guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
            }
            guanzhuTv.setOnClickListener(v -> {
                if (PublicUtils.isCanConnect(activity)) {
                    showProgress();
                    HttpParamsTool.post(activity, guanzhuParams(), guanzhuPH);
                }
            });
            commonImgHead.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(ShareChannelUserHref,activity));
            // The title's measured height is only known after layout, so it is added to allHeight
            // in a post. The 130 dp for a visible top ad is added straight away.
            title_text.post(new Runnable() {
                @Override
                public void run() {
                    allHeight += title_text.getMeasuredHeight();
                }
            });
            if(adTopIv.getVisibility() == View.VISIBLE){
                allHeight += PublicUtils.dip2px(130);
            }
        }
        else{
            defaultLl.setVisibility(View.VISIBLE);
            commonChannelRl.setVisibility(View.GONE);
        }

        // The WebView lives in the header row. It is not focusable, and touching it closes the
        // reply editor.
        mWebView = (X5WebView) headerView.findViewById(R.id.webview);
        mWebView.setFocusable(false);
        mWebView.setOnTouchListener((view, motionEvent) -> {
            replyBottomTool.hideAll();
            return false;
        });
        // Long press on an image offers QR code recognition
        mWebView.setOnLongClickListener(v -> {
            X5WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
            if(hitTestResult == null)
                return false;
            int type = hitTestResult.getType();
            switch(type){
                case X5WebView.HitTestResult.IMAGE_TYPE:
                case X5WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                case X5WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    String imgUrl = hitTestResult.getExtra();
                    if(!TextUtils.isEmpty(imgUrl)){
                        showIdentifyQrcodePop(imgUrl);
                        return true;
                    }
                    else
                        return false;
                default:
                    return false;
            }
        });
        // Pages may mix http and https content; this setting exists from Lollipop on, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Registers the view for the pause and resume handling in onPause and onResume.
        wvList.add(mWebView);

        LinearLayout more_lay = (LinearLayout) headerView.findViewById(R.id.more_lay);
        TextView more_text = (TextView) headerView.findViewById(R.id.more_text);
        TextView hint_tv = (TextView) headerView.findViewById(R.id.hint_tv);
        TextView info_right_hint_tv = (TextView) headerView.findViewById(R.id.info_right_hint_tv);
        View view1 = headerView.findViewById(R.id.view1);
        View more_view = headerView.findViewById(R.id.more_view);

        title_text.setText(bean.getTitle());
        if (TextUtils.isEmpty(bean.getZwPic())) {
            head_image.setVisibility(View.GONE);
        } else {
            head_image.setVisibility(View.VISIBLE);
            head_image.setImageURI(Uri.parse(bean.getZwPic()));
        }
        head_image.setOnClickListener(this);
        // The site name is shown only when it is not null, not empty and not the text "null".
        if (bean.getWapSiteName() != null
                && !bean.getWapSiteName().equals("") && !bean.getWapSiteName().equals("null")) {
            city_text.setVisibility(View.VISIBLE);
            city_text.setText(bean.getWapSiteName());
            city_text.setOnClickListener(this);
        } else {
            city_text.setVisibility(View.GONE);
        }
        // The date line becomes the relative time, two spaces, the formatted read count and "阅读"
        // (reads).
        date_text.setText(TimeTool.getTime(bean.getShowTime()));
        date_text.setText(date_text.getText().toString() + "  " + PublicUtils.dealNumber(bean.getBrowse()) + "阅读");

        // With a ZwInfo text, a link opens ZwInfoUrl. Without it, a "查看原文" (view original) link
        // for ZwInfoUrl is shown for non-channel articles. Otherwise the whole block is hidden.
        if (!TextUtils.isEmpty(bean.getZwInfo())) {
            more_lay.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            more_view.setVisibility(View.VISIBLE);
            more_text.setText(utils.getTextSplit(bean
                            .getZwInfo(), 16, 18, 20,
                    "..."));
            more_text.setOnClickListener(view -> PageTurnUtils.turnPage(bean.getZwInfoNavId(), "1", bean.getZwInfoUrl(), bean.getZwInfo(), activity));
        } else {
            if(!TextUtils.isEmpty(bean.getZwInfoUrl()) && IsShareChannel != 1) {
                more_lay.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                more_view.setVisibility(View.VISIBLE);
                more_lay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                info_right_hint_tv.setVisibility(View.GONE);
                hint_tv.setText("原网页由示例城市网转码以便移动设备阅读 ");
                hint_tv.setTextColor(getResources().getColor(R.color.color_ccc));
                hint_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                more_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                more_text.setVisibility(View.VISIBLE);
                more_text.setText("查看原文");
                more_text.setOnClickListener(view -> PageTurnUtils.turnPage("", "2", bean.getZwInfoUrl(), "", activity));
            }
            else{
                more_lay.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                more_view.setVisibility(View.GONE);
            }
        }

        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false); // 取消竖直滑动条
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The loading view is hidden once page progress passes 70 rather than waiting for
                // 100.
                if (progress > 70) {
                    if(layoutLoad1 != null)
                        layoutLoad1.setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);// 可以使用localStorage
        webSettings.setSupportMultipleWindows(true);
        // Script appended to the page. It defines callScroll, which fires a jQuery scroll event
        // with the distance and height, so the page needs $. It also clears every link's target so
        // clicks reach shouldOverrideUrlLoading in this WebView.
        String s = "<script>\n" +
                "function callScroll(scrollToTop, innerHeight) {\n" +
                "\t$(window).trigger('scroll', [scrollToTop, innerHeight]);\n" +
                "}\n" +
                "var a = document.getElementsByTagName('a');" +
                "for(var i=0;i<a.length;i++){" +
                "a[i].setAttribute('target','');" +
                "}" +
                "</script>\n" +
                "</body></html>";
        mWebView.loadDataWithBaseURL("file:///android_asset/", bean.getBody()
                .replaceAll("file:///", "")
                .replace("</body></html>", s), "text/html", "utf-8", null);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Page script can call into PublicUtils as "app" and into this activity as "WIDTH", whose
        // resize method sets the WebView height.
        mWebView.addJavascriptInterface(utils, "app");
        mWebView.addJavascriptInterface(this, "WIDTH");
    }

    /**
     * @Description: 点赞顶踩
     */
    private String creatParams(int type, String id) {
        // Builds a like request for the article. The ids are parsed as integers, so non-numeric
        // user, site or reply ids throw NumberFormatException, which the JSONException catch does
        // not handle.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            json.put("newsID", Integer.parseInt(newsId));
            json.put("replyID", Integer.parseInt(id));
            json.put("nick", PublicUtils.getRoleName());
            json.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter
                .createnewsParam("PHSocket_SetCityNewsReplyDing", json);
    }

    /**
     * Turns the detail JSON into bean and the side data. It reads ServerInfo flags, the like and
     * reward lists, reward totals and the first NewsInfo entry, plus recommendations, column
     * items, Extend ads, red-packet settings and reShare texts. It then updates the counts UI and
     * wires the reply bar. Any exception, including a missing NewsInfo or Extend.reShare, sets
     * bean to null and closes the page as missing.
     */
    private void parseDetail(String result) {
        if (result != null && !result.equals("")) {
            try {
					JSONObject j1 = new JSONObject(result);
					JSONObject j2 = j1.getJSONObject("ServerInfo");
				if(j2.has("ReplayIsOpen")){
					ReplayIsOpen=j2.getInt("ReplayIsOpen");
				}
				if(j2.has("RewardIsOpen")){
					RewardIsOpen=j2.getInt("RewardIsOpen");
				}
				// The like list is replaced only by a non-empty array, so an empty array keeps the
				// current entries.
				if(j2.has("DingUserList")){
					JSONArray ja=j2.optJSONArray("DingUserList");
					if(ja!=null) {
                    if(ja.length()>0){
                        dianzanList.clear();
						for (int i = 0; i < ja.length(); i++) {
							DianZanEntity dzReult =  DianZanEntity.getEntity(ja.getJSONObject(i));
							if(dzReult!=null) {
								dianzanList.add(dzReult);
							}
						}
					}
				}
				}
				if(j2.has("RewardUserList")){
					JSONArray ja=j2.optJSONArray("RewardUserList");
					if(ja!=null) {
                    if(ja.length()>0){
							// The reward list is also replaced only when non-empty, here by a new
							// list object; shangView receives it later in addShangView.
							dashangList = new ArrayList<>();
						for (int i = 0; i < ja.length(); i++) {
								DashangEntity dsReult = DashangEntity.getEntity(ja.getJSONObject(i));
								if (dsReult != null) {
									dashangList.add(dsReult);
								}
							}
						}
					}
				}

					rewardMoneyCount=j2.optInt("RewardMoneyCount");
				rewardMoney = j2.optDouble("Money");

					// A missing NewsInfo array leaves j3 null and the next call throws into the
					// catch, which treats the article as missing.
					JSONArray j3 = j2.optJSONArray("NewsInfo");
					JSONObject j4 = j3.optJSONObject(0);

					// The private-message block is kept only when siyuInfo has "ipname";
					// addContentView shows it when mSiYuInfo is set.
					if(j4.has("siyuInfo")){
						JSONObject  siyuInfo=j4.getJSONObject("siyuInfo");
						if(siyuInfo!=null&&siyuInfo.has("ipname")){
							mSiYuInfo=MiniJumpUtil.gsonJsonStr(j4.getString("siyuInfo"));
						}
					}

					bean = new NewsBean();

                IsShareChannel = j4.optInt("IsShareChannel");
                ShareChannelUserId = j4.optInt("ShareChannelUserId");
                ShareChannelUserName = j4.optString("ShareChannelUserName");
                ShareChannelUserNick = j4.optString("ShareChannelUserNick");
                ShareChannelUserFace = j4.optString("ShareChannelUserFace");
                ShareChannelDesc = j4.optString("ShareChannelDesc");
                ShareChannelUserHref = j4.optString("ShareChannelUserHref");
                IsShareChannelUserFan = j4.optInt("IsShareChannelUserFan");

                this.bean.setNewsID(j4.optString("NewsID"));
                    this.bean.setUserFace(j2.optString("RewardUserFace"));
                    this.bean.setUserId(j2.optString("RewardUserId"));
                    this.bean.setUserName(j2.optString("RewardUserName"));
                    this.bean.setRewardpCount(j2.optString("RewardpCount"));
                    this.bean.setTitle(j4.optString("Title"));
                    this.bean.setShowTime(j4.optString("ShowTime"));
                    this.bean.setBrowse(j4.optString("Browse"));
                    this.bean.setBody(j4.optString("Body"));
                    this.bean.setDing(j4.optString("Ding"));
                    this.bean.setDingName(j4.optString("DingName"));
                    this.bean.setReplyNum(j4.optString("ReplyNum"));
                    // A count already received from the latest-comments response overrides the
                    // detail's ReplyNum.
                    if (zuiXinReplyNum > -1) {
                        this.bean.setReplyNum(zuiXinReplyNum + "");
                    }

                    this.bean.setWapSiteName(j4.optString("wapSiteName"));
                    this.bean.setCount1(j4.optString("Count1"));
                    this.bean.setCount2(j4.optString("Count2"));
                    this.bean.setCount3(j4.optString("Count3"));
                    this.bean.setHasZan(j4.optString("hasZan"));
                    this.bean.setZan(false);
                    this.bean.setFirstImage(j4.optString("firstImage"));
                    this.bean.setZwUrl(j4.optString("ZwUrl"));
                    this.bean.setZwNavId(j4.optString("ZwNavId"));
                    this.bean.setZwInfoNavId(j4.optString("ZwInfoNavId"));
                    this.bean.setZwInfoUrl(j4.optString("ZwInfoUrl"));
                    this.bean.setZwInfo(j4.optString("ZwInfo"));
                    this.bean.setReplayIsOpen(j2.optInt("ReplayIsOpen"));
                    this.bean.setRewardIsOpen(j2.optInt("RewardIsOpen"));



                    // Related items come from ServerInfo.ZwInfo, which is a different field from
                    // the string ZwInfo on the article entry.
                    JSONArray ja1 = j2.optJSONArray("ZwInfo");
                    if (ja1 != null) {
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject mJSONObject = ja1.optJSONObject(i);
                            XiangGuanTuiJianBean xgtjb = new XiangGuanTuiJianBean();
                            xgtjb.setTitle(mJSONObject.optString("Title"));
                            xgtjb.setPic(mJSONObject.optString("Pic"));
                            xgtjb.setMemo(mJSONObject.optString("Memo"));
                            xgtjb.setLabelInfo(mJSONObject.optString("LabelInfo"));
                            xgtjb.setUrl(mJSONObject.optString("Url"));
                            xgtjb.setNavId(mJSONObject.optString("NavId"));
                            xgtjb.setIsVideo(mJSONObject.optInt("IsVideo"));
                            xgtjb.setDesc(mJSONObject.optString("Desc"));
                            newsInfoList.add(xgtjb);
                        }
                    }

					// Column and topic data for addWangqiTuijian: title, URL, name, topic id and
					// the items in ZLInfo.
					TJTitle = j2.optString("TJTitle");
                zlUrl = j2.optString("ZLUrl");
                zlName = j2.optString("ZLName");
                ZtId = j2.optInt("ZtId");
                JSONArray ja3 = j2.optJSONArray("ZLInfo");
                if(ja3!=null){
					for(int i = 0;i<ja3.length();i++){
                        JSONObject mJSONObject = ja3.optJSONObject(i);
                        if(mJSONObject!=null){
                            ZhuanlanBean mZhuanlanBean = new ZhuanlanBean();
                            mZhuanlanBean.setId(mJSONObject.optInt("ID"));
                            mZhuanlanBean.setTitle(mJSONObject.optString("Title"));
                            mZhuanlanBean.setHint(mJSONObject.optString("Hint"));
                            mZhuanlanBean.setImage(mJSONObject.optString("Image"));
                            mZhuanlanBean.setUrl(mJSONObject.optString("Url"));
                            zlInfoList.add(mZhuanlanBean);
                        }
                    }
                }

                    // Extend holds the three ad slots, management rights, red-packet settings and
                    // the red tip dialog fields. Each is read only when present.
                    JSONObject Extend = j1.optJSONObject("Extend");
                    if(Extend!=null) {

                        JSONArray DivTopBrandList = Extend.optJSONArray("DivTopBrandList");
                        if (DivTopBrandList != null && DivTopBrandList.length() > 0) {
                            JSONObject mDivTopBrandListJson = DivTopBrandList.optJSONObject(0);
                            if (mDivTopBrandListJson != null) {
                                topAdEntity = DetailAdEntity.parseData(mDivTopBrandListJson.toString());
                            }
                        }
                        JSONArray DivMemoUpperBrandList = Extend.optJSONArray("DivMemoUpperBrandList");
                        if (DivMemoUpperBrandList != null && DivMemoUpperBrandList.length() > 0) {
                            JSONObject mDivMemoUpperBrandListJson = DivMemoUpperBrandList.optJSONObject(0);
                            if (mDivMemoUpperBrandListJson != null) {
                                centerAdEntity = DetailAdEntity.parseData(mDivMemoUpperBrandListJson.toString());
                            }
                        }
                        JSONArray DivMemoLowerBrandList = Extend.optJSONArray("DivMemoLowerBrandList");
                        if (DivMemoLowerBrandList != null && DivMemoLowerBrandList.length() > 0) {
                            JSONObject mDivMemoLowerBrandListJson = DivMemoLowerBrandList.optJSONObject(0);
                            if (mDivMemoLowerBrandListJson != null) {
                                bottomAdEntity = DetailAdEntity.parseData(mDivMemoLowerBrandListJson.toString());
                            }
                        }

						// True only when Extend.IsManagePower is 1.
						IsManagePower=Extend.has("IsManagePower")&&Extend.getInt("IsManagePower")==1;

						// A RedPackInfo stored as the text "null" counts as absent. Otherwise its
						// fields configure the claim dialog and the view.
						if(Extend.has("RedPackInfo")&&!Extend.getString("RedPackInfo").equals("null")){
							JSONObject redPackInfo=Extend.getJSONObject("RedPackInfo");
							mRedPackInfo=new RedPackInfo();
							mRedPackInfo.setTopicTopMemo(redPackInfo.optString("TopicTopMemo"));
							mRedPackInfo.setRuleUrl(redPackInfo.optString("RuleUrl"));
							mRedPackInfo.setIsReadRp(redPackInfo.optInt("IsReadRp"));
							mRedPackInfo.setRead_Time(redPackInfo.optInt("Read_Time"));
							mRedPackInfo.setIsCanDraw(redPackInfo.optInt("IsCanDraw"));
							mRedPackInfo.setOrderDayNum(redPackInfo.optInt("OrderDayNum"));
							mRedPackInfo.setRead_DayNum(redPackInfo.optInt("Read_DayNum"));
							mRedPackInfo.setRead_TotalNum(redPackInfo.optInt("Read_TotalNum"));
							mRedPackInfo.setIsBlackUser(redPackInfo.optInt("IsBlackUser"));

							mRedPackInfo.setIsShareRp(redPackInfo.optInt("IsShareRp"));
							mRedPackInfo.setIsReplyRp(redPackInfo.optInt("IsReplyRp"));

							mRedPackInfo.setSponsorPetName(redPackInfo.optString("SponsorPetName"));
							mRedPackInfo.setSponsorPic(redPackInfo.optString("SponsorPic"));
							mRedPackInfo.setSponsorMemo(redPackInfo.optString("SponsorMemo"));

							mRedPackInfo.setReadMemo(redPackInfo.optString("ReadMemo"));
							mRedPackInfo.setReplyMemo(redPackInfo.optString("ReplyMemo"));
							mRedPackInfo.setShareMemo(redPackInfo.optString("ShareMemo"));


							mRedPackInfo.setReadRpType(redPackInfo.optInt("ReadRpType"));
							mRedPackInfo.setReplyRpTyp(redPackInfo.optInt("ReplyRpTyp"));
							mRedPackInfo.setShareRpType(redPackInfo.optInt("ShareRpType"));

							mRedPackInfo.setSponsorUrl(redPackInfo.optString("SponsorUrl"));
							if(redPackInfo.has("ReplyInfo")){
								JSONObject replyInfo=redPackInfo.getJSONObject("ReplyInfo");
								mRedReplyInfo=new RedReplyInfo();
								mRedReplyInfo.setReplyHbIcon(replyInfo.optString("ReplyHbIcon"));
								mRedReplyInfo.setReplyHbRule(replyInfo.optString("ReplyHbRule"));
							}
							if(redPackInfo.has("ShareInfo")){
								JSONObject shareInfo=redPackInfo.getJSONObject("ShareInfo");
								mRedShareInfo = new RedShareInfo();
								mRedShareInfo.setShareHbIcon(shareInfo.optString("ShareHbIcon"));
								mRedShareInfo.setShareHbRule(shareInfo.optString("ShareHbRule"));
							}
							redDialogActivity.setRpType(mRedPackInfo.getReadRpType(), mRedPackInfo.getReplyRpTyp(), mRedPackInfo.getShareRpType());
							redDialogActivity.setSponsorData(mRedPackInfo.getSponsorPetName(), mRedPackInfo.getSponsorPic(), mRedPackInfo.getSponsorMemo(), mRedPackInfo.getSponsorUrl());
							redDialogActivity.setMemos(mRedPackInfo.getReadMemo(), mRedPackInfo.getShareMemo(), mRedPackInfo.getReplyMemo());
							// IsCanDraw is kept for the red view click. 1001, 1002 and 1003 mark
							// the view finished with "已领取" (claimed), "已抢光" (all gone) and "已上限"
							// (limit reached); other codes leave it unchanged.
							resultCode=mRedPackInfo.getIsCanDraw();
							switch (mRedPackInfo.getIsCanDraw()) {
								case 1001:
									redView.setFinish(true);
									redView.setProgress(100);
									redView.setTip("已领取");
									break;
								case 1002:
									redView.setFinish(true);
									redView.setProgress(100);
									redView.setTip("已抢光");
									break;
								case 1003:
									redView.setFinish(true);
									redView.setProgress(100);
									redView.setTip("已上限");
									break;
							}

						}
						if(Extend.has("ReplyHbMsg")){
							mReplyHbMsg=Extend.getString("ReplyHbMsg");
						}
						if(Extend.has("IsHb")){
							mIsHb=Extend.getInt("IsHb");
						}
						if(Extend.has("IsHbTz")){
							mIsHbTz=Extend.getInt("IsHbTz");
						}
						if(Extend.has("HbUrl")){
							mHbUrl=Extend.getString("HbUrl");
						}
						if(Extend.has("HbIcon")){
							mHbIcon=Extend.getString("HbIcon");
						}
					}

					// Share texts come from Extend.reShare, and url becomes the link that every
					// share path uses.
					JSONObject j5 = j1.optJSONObject("Extend").optJSONObject("reShare");

                    this.bean.setMemo(j5.optString("memo", ""));
                    this.bean.setImage(j5.optString("image", ""));
                    this.bean.setUrl(j5.optString("url", ""));
                    this.bean.setShareTitle(j5.optString("title", ""));
                    this.bean.setAppTitle(j5.optString("appTitle", ""));
                    this.bean.setAppMemo(j5.optString("appMemo", ""));

					// The counts UI runs here, after bean is complete. setRedMethod and
					// showBottomHint read Count1 and ReplyNum, and initReplyBottom wires the bar.
					setRedMethod();

                    showBottomHint();

                    layoutFail.setVisibility(View.GONE);

                    // Ding and ReplyNum go through Integer.parseInt, so non-numeric values end in
                    // the catch and close the page.
                    zan_bdg.setNumHint(Integer.parseInt(bean.getDing()));
                    reply_bdg.setNumHint(Integer.parseInt(bean.getReplyNum()));
                    adapter.notifyDataSetChanged();
                    lv1.setVisibility(View.VISIBLE);

				redDialogActivity.setUserData(PublicUtils.getRoleImg(),PublicUtils.getNick(),bean.getUrl());
					initReplyBottom();
			} catch (Exception e) {
					bean = null;
					e.printStackTrace();
				toastAndFinish("该城事不存在");
            }

        } else {
            bean = null;
            toastAndFinish("该城事不存在");
        }
    }
    /**
     * Sets the reply hint from Count1, with a non-numeric value read as 0. The red-packet hint
     * takes priority when reply red packets are on. Otherwise the hint reads "抢沙发" at 0, "抢板凳" at
     * 1, "抢马扎" at 2 and "回复楼主" (reply to poster) above that.
     */
    private void showBottomHint() {
        if (bean != null) {
            if(replyBottomTool!=null) {
                int count1 = 0;
                try {
                    count1 = Integer.parseInt(bean.getCount1());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (count1 == 0) {
                    replyBottomTool.getEditText().setHint("");
                    replyBottomTool.showReplyNum(0);
					if(mRedPackInfo!=null&&mRedPackInfo.getIsReplyRp()==1) {
						replyBottomTool.setRedHint();
					}else{
						replyBottomTool.setDefaultHint("抢沙发");
					}
                } else {
					replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
					if(mRedPackInfo!=null&&mRedPackInfo.getIsReplyRp()==1){
						replyBottomTool.setRedHint();
					}else {
						if (count1 == 1) {
							replyBottomTool.setDefaultHint("抢板凳");
						} else if (count1 == 2) {
							replyBottomTool.setDefaultHint("抢马扎");
						} else {
							replyBottomTool.setDefaultHint("回复楼主");
						}
					}
                }
            }
        }
    }

    /**
     * 如果回复的楼主或者是楼主回复的回复 discussPositionFlag=-1，此时replyID传0
     */
    private String discussCreatParams() {
        // Builds the comment request. replyID is 0 for top-level comments, otherwise the
        // discussPositionFlag value. A bound account with an active MakaC identity posts as that
        // identity; otherwise the logged-in account is used. A logged-out call opens the login
        // page but still returns parameters without a userID.
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("replyID", (discussPositionFlag == -1 ? 0 : discussPositionFlag));
            mJSONObject.put("siteID", PublicUtils.getCityId());//当前城市站点
            mJSONObject.put("newsID", Integer.parseInt(newsId));//帖子id
            mJSONObject.put("content", replyBottomTool.edittext.getText().toString().trim());//评论的内容
            if (PublicUtils.isLogin()) {//已登录传用户id，未登录则跳转登录页
                mJSONObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }else {
					Intent intent =new Intent(activity, UsernameLoginActivity.class);
					activity.startActivity(intent);
			}

			if(PublicUtils.getUserInfo().isBind()&&MakaC.mCurrentMaka!=null){
                mJSONObject.put("userID", Integer.parseInt(MakaC.mCurrentMaka.getUserId()));
                mJSONObject.put("userName", MakaC.mCurrentMaka.getUserName() );
                mJSONObject.put("usiteID", Integer.parseInt(MakaC.mCurrentMaka.getSiteId()));
            }else{
                mJSONObject.put("userName", PublicUtils.getUserName() );
                mJSONObject.put("usiteID", Integer.parseInt( PublicUtils.getuSiteID()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo", mJSONObject);
    }

    /**
     * Back goes through backMethod so an unfinished comment can be saved or confirmed before
     * leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backMethod();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void backMethod() {
        // An empty editor clears the saved draft keys and leaves. Non-empty text asks
        // "回复未完成，确定要退出吗？" (reply unfinished, exit?).
        if (replyBottomTool.edittext.getText().toString().trim().equals("")) {
            PreferencesManager.putString("news_discuss", "cityid", "");
            PreferencesManager.putString("news_discuss", "userid", "");
            PreferencesManager.putString("news_discuss", "newsid", "");
            PreferencesManager.putString("news_discuss", "edit", "");
            if (replyBottomTool != null) {
                replyBottomTool.hideAll();
            }

            finish();

        } else {
            DialogCommon dialog = new DialogCommon(NewsInfoActivity.this, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {

                @Override
                public void ok(Dialog dg) {
                    // The draft is saved only for logged-in users, tagged with city, user and
                    // article so init restores it only for the same three.
                    if (PublicUtils.isLogin()) {
                        PreferencesManager.putString("news_discuss", "cityid", PublicUtils.getCityId() + "");
                        PreferencesManager.putString("news_discuss", "userid", PublicUtils.getUserID() + "");
                        PreferencesManager.putString("news_discuss", "newsid", NewsInfoActivity.this.newsId);
                        PreferencesManager.putString("news_discuss", "edit", replyBottomTool.edittext.getText().toString());
                    }
                    if (replyBottomTool != null) {
                        replyBottomTool.hideAll();
                    }

                    dg.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dg) {
                    dg.dismiss();

                }
            });
            dialog.setLeftBold();
            dialog.show();

        }
    }

    /**
     * Handles the title bar, header links, follow strip, bottom submit, like image and share
     * buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:

                backMethod();
                break;
            case R.id.btn_more:
                showMore();
                break;
            case R.id.head_image:
            case R.id.city_text:
            case R.id.more_text:
                // The header image, site name and more text all open the article's source (ZwNavId
                // and ZwUrl).
                PageTurnUtils.turnPage(bean.getZwNavId(), "1", bean.getZwUrl(), bean.getZwTitle(), activity);
                break;

            case R.id.guanzhuTitle_fl:
                if (utils.isCanConnect()) {
                    try {

                        showProgress();
                        HttpParamsTool.post(activity, guanzhuParams(), guanzhuPH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Same checks as the reply bar submit: login, the identity or phone check, non-empty
            // text and at most 1000 characters.
            case R.id.reply_bottom_submit:

                if (PublicUtils.isLogin()) {

                    // a bound account with an active Maka session may reply without the phone check
                    if (!(PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null || PublicUtils.checkUserTelForReply(this))) {
                        return;
                    }

                    if (replyBottomTool.edittext.getText().toString().trim().equals("")) {

                        CustomToast.showToast(activity, "内容不能为空~");
                        return;
                    }
                    if (replyBottomTool.edittext.getText().toString().trim().length() > 1000) {

                        CustomToast.showToast(activity, "内容过长不超过1000");
                        return;
                    }

                    dialog.show();
                    String edit = replyBottomTool.edittext.getText().toString().trim();
                    // text not starting with "回复 " is a new comment rather than a reply
                    try {
                        // Checks the first three characters for "回复 ". Text shorter than three
                        // characters throws StringIndexOutOfBoundsException, and the catch also
                        // treats it as a top-level comment.
                        if (!(edit.charAt(0) == '回' && edit.charAt(1) == '复' && edit.charAt(2) == ' ')) {
                            discussPositionFlag = -1;
                        }
                    } catch (Exception e) {
                        discussPositionFlag = -1;

                        e.printStackTrace();
                    }

                    HttpParamsTool.post(activity, discussCreatParams(), sendHandler);

                } else {
                    CustomToast.showToastLogin(activity);
                }

                break;
            case R.id.reply_bottom_zan_imageview:
                addZan();
                break;


            case R.id.share_image:
            case R.id.submit3:

                // This path shares the reShare title (getShareTitle) rather than the article title
                // used by share_iv.
                shareDialogTool.show(bean.getShareTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), true);
                shareDialogTool.mShareComAction.setDealCopy();
                if (isCollect) {
                    shareDialogTool.mShareComAction.freshCollection("取消收藏");
                }

                break;

            case R.id.userinfo_lin:
                PublicUtils.splitTiaoZhuanNavAndTurn(ShareChannelUserHref, activity);
                break;
            default:
                break;
        }

    }

    /**
     * Likes the article from the like image or doZan. An already liked article only has its icon
     * set again. Otherwise, with a connection, counts, the like list and names are updated first,
     * and then the request built by creatParams(0, "0") is posted. The user entry is added without
     * the duplicate check used in addZanListDataAndUpdateZan.
     */
    private void addZan() {
        if ((bean.getHasZan()).equals("1")) {
            replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);

        } else {
            handler = new PostHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    if (!TextUtils.isEmpty(content)) {
                        if (utils != null) {
                            utils.getConnectState(content, "点赞成功");
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (utils != null) {
                        utils.showConnectFail(error);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            // 网络请求
            if (utils.isCanConnect()) {
                replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);

                bean.setDing(PublicUtils.addZanNum(bean.getDing()) + "");
                DianZanEntity entity = new DianZanEntity(PublicUtils.getNick(), PublicUtils.getUserID());
                dianzanList.add(0, entity);

                if (zanTextView != null) {
                    zanTextView.setData(dianzanList, bean.getDing());
                }
                replyBottomTool.showZanNum(Integer.parseInt(bean.getDing()));

                if (bean.getDingName().equals("")) {
                    bean.setDingName(PublicUtils.getUserInfo().getNick() + " 等1人赞过");
                }
                bean.setHasZan("1");
                if (!bean.getDingName().contains(PublicUtils.getUserInfo().getNick())) {
                    bean.setDingName(PublicUtils.getUserInfo().getNick() + "," + bean.getDingName());
                }
                adapter.notifyDataSetChanged();

                utils.startAnim(zan_bdg.iv);
                utils.startAnim(replyBottomTool.zan_bdg.iv);
                if (!newsDao.isNewsZan(newsId, PublicUtils.getUserID())) {
                    newsDao.zanInsert(PublicUtils.getCityId() + "", newsId, PublicUtils.getUserID());
                }

                HttpParamsTool.post(activity, creatParams(0, "0"), handler);
            }
        }

    }

    /**
     * Opens the more menu with share and management actions. It needs a loaded article and first
     * reads the collection state from the local store. The article title is used when red-packet
     * data exists and the reShare title when it does not, and setDealManaDealOutRe is applied in
     * place of setDealCopy.
     */
    private void showMore() {
        if (bean == null) {
            CustomToast.showLoad(activity);
            return;
        }
        if (!CollectionModel.isHavaInfo("城事", newsId)) {
            isCollect = false;
        } else {
            isCollect = true;
        }
        ShareDialogTool dt = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
        if (mRedPackInfo != null) {
            if (mRedPackInfo.getIsShareRp() == 1) {
                dt.show(bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), ShareState, true);
            } else {
                dt.show(bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), true);
            }
        } else {
            dt.show(bean.getShareTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(), bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""), true);
        }
        dt.mShareComAction.setDealManaDealOutRe();
        if (isCollect) {
            dt.mShareComAction.freshCollection("取消收藏");
        }

    }

    /**
     * Result code 2 returns an edited comment, and the request code is taken as that comment's
     * index in the visible list. Any other result is offered to the Weibo SDK and, after a QQ
     * share, to UMShareAPI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            try {
                // A missing bundle or an index outside the list throws here and is swallowed,
                // leaving the list unchanged.
                NewsBean b = (NewsBean) data.getExtras().getSerializable("bean");
                switch (listType) {
                    case 0:
                        adapterData0.set(requestCode, b);
                        break;

                    case 1:
                        adapterData1.set(requestCode, b);
                        break;
                    case 2:
                        adapterData2.set(requestCode, b);
                        break;
                    default:
                        adapterData0.set(requestCode, b);
                        break;
                }

                initAdapterInfo();
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {
                // The Weibo outcome is sent to handlerShare as what 110 with codes 1, 2 and 0 from
                // onComplete, onError and onCancel.
                if (mWeiboShareAPI != null) {
                    mWeiboShareAPI.doResultIntent(data, new WbShareCallback() {
                        @Override
                        public void onComplete() {
                            handlerShare.sendMessage(handlerShare.obtainMessage(110, 1));
                        }

                        @Override
                        public void onError(UiError uiError) {
                            handlerShare.sendMessage(handlerShare.obtainMessage(110, 2));
                        }

                        @Override
                        public void onCancel() {
                            handlerShare.sendMessage(handlerShare.obtainMessage(110, 0));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isQQShare) {
                UMShareAPI.get(NewsInfoActivity.this).onActivityResult(requestCode, resultCode, data);
            }
            isQQShare = false;
        }
    }

    /**
     * Splits a like summary at " 等". For example, "Amy 等3人赞过" styles "Amy" (0 to 3) with
     * news_zan_style1 and the rest with news_zan_style2. Without " 等" the whole text gets style1
     * and the second span is empty.
     */
    public SpannableString styleText(String text) {
        SpannableString style = new SpannableString(text);
        style.setSpan(new TextAppearanceSpan(activity, R.style.news_zan_style1), 0, text.split(" 等")[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(activity, R.style.news_zan_style2), text.split(" 等")[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Points the adapter at the current list, refreshes hints and footer, and redraws.
     */
    private void setAdapterListType() {
        if (adapter != null) {
            adapter.setListType(listType);
            initAdapterInfo();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cleans up and records the visit. Audio players in the page are paused, and the WebView and
     * both ad views are destroyed. A background task then saves browsing history, posts
     * CollectEvent when the article is not collected, stores the read position, broadcasts a
     * read-status refresh and writes the cache. Finally pending handler work is cleared and
     * EventBus is unregistered.
     */
    @Override
    protected void onDestroy() {
        try {
            TipPop.closeShare();
            TipPop.closeCommit();
            if (mWebView != null) {
                // Pauses every .weixinAudio player in the page before the view is destroyed.
                mWebView.loadUrl("javascript:$('.weixinAudio').each(function(index, el) {$(this).children('#media')[0].pause();});");
                mWebView.stopLoading();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }

            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
            if (xgtjNativeExpressADView != null) {
                xgtjNativeExpressADView.destroy();
                xgtjNativeExpressADView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PublicUtils.addSimpleTask(() -> {
            if (bean != null) {
                LiuLanRecordModel.saveLiuLanRecord(2, Integer.parseInt(newsId), bean.getWapSiteName(), bean.getTitle());
            }
            if (!CollectionModel.isHavaInfo("城事", newsId)) {
                EventBus.getDefault().post(new CollectEvent());
            }
            // mScrollY is set to 0 before it is stored, so the read position saved under
            // "<cityId>_13_<newsId>" is 0.
            mScrollY = 0;
            if (!TextUtils.isEmpty(newsId)) {
                CcooReadStatusModel.insertReadStatusModel(Integer.parseInt(newsId), 13, PublicUtils.getCityId(), mScrollY);
                CcooApp.addReadRecord(PublicUtils.getCityId() + "_13_" + newsId, mScrollY);
            }
            EventBus.getDefault().post(new CcooReadStatus("refreshByReadStatus"));
            updateCache();
        });
        // Removes pending share messages, delayed page work and the like-animation loop so none
        // run on a destroyed page.
        if (handlerShare != null) {
            handlerShare.removeCallbacksAndMessages(null);
        }
        if (webviewHandler != null) {
            webviewHandler.removeCallbacksAndMessages(null);
        }
        if (mZanHandler != null) {
            mZanHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the detail request. userID is included only when logged in, and sourceType comes from
     * CcooApp.headhomeFlag.
     */
    private String detailParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin()) {
                object.put("userID", PublicUtils.getUserIDInt());
            }
            object.put("newsID", Integer.parseInt(newsId));
            object.put("sourceType", CcooApp.headhomeFlag);
            // key used for the local detail cache
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("newsID", Integer.parseInt(newsId));
            dbJson.put("method", "PHSocket_GetCityNewsBody");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetCityNewsBody", object);
    }

    /**
     * Push opens always fetch from the server. Other opens read the cache on an io thread and
     * parse on the main thread: a record under three days old is used directly, and a missing or
     * older record, or a read error, falls back to the server.
     */
    private void requestDetail() {
        if (isJumpByPush) {
            HttpParamsTool.post(activity, detailParams(), detailHandler);
        } else {
            // use the cached detail when it is recent enough, otherwise load it from the server
            addDisposable(Flowable.just("")
                    .map(s -> NewsModel.getCacheData(NewsModel.class,
                            DetailCacheTools.getCacheNewsParams(newsId)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newsModel -> {
                        if (newsModel != null && newsModel.isInThreeDays()) {
                            parserAndSetData(newsModel.getContent());
                        } else {
                            HttpParamsTool.post(activity, detailParams(), detailHandler);
                        }
                    }, throwable -> HttpParamsTool.post(activity, detailParams(), detailHandler)));
        }
    }

    /**
     * Parses and shows the article, then the ads. A null bean closes the page. Otherwise the raw
     * JSON is kept for updateCache, the share texts are copied, and the content views are added on
     * the UI thread.
     */
    private void parserAndSetData(String json) {
        parseDetail(json);
        dealAd(json);
        if (bean == null) {
            toastAndFinish("该城事不存在");
        } else {
            resultJSONString = json;
            shareUrl = bean.getUrl();
            shareTitle = bean.getShareTitle();
            shareMemo = bean.getMemo();
            shareAppTitle = bean.getAppTitle();
            shareAppMemo = bean.getAppMemo();
            shareImage = bean.getImage();
            layoutFail.setVisibility(View.GONE);
            runOnUiThread(() -> addContentView());
        }
        // The red-packet rule strip shows only with red-packet data and links to its rule URL.
        // These lookups run even after a failed parse, because headerView was already inflated by
        // init.
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.ll_red_rule_part);
        TextView tip = (TextView) headerView.findViewById(R.id.tv_red_rule_tip);
        TextView ruleDo = (TextView) headerView.findViewById(R.id.tv_red_rule_do);
        if (mRedPackInfo != null) {
            layout.setVisibility(View.VISIBLE);
            tip.setText(mRedPackInfo.getTopicTopMemo());
            ruleDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
                }
            });
        }
    }

    /**
     * Loads the next page of list 0 unless a load is running or the list is complete. The loading
     * footer is shown first, and the callback clears isLoading0.
     */
    private void requestReply0() {
        if (!isLoading0 && !isAll0) {
            isLoading0 = true;
            showLoadingFootView();
            HttpParamsTool.post(activity, params0(), postHandler0);
        }
    }

    /**
     * Same guard for list 1.
     */
    private void requestReply1() {
        if (!isLoading1 && !isAll1) {
            isLoading1 = true;
            showLoadingFootView();
            HttpParamsTool.post(activity, params1(), postHandler1);
        }
    }

    /**
     * Same guard for list 2.
     */
    private void requestReply2() {
        if (!isLoading2 && !isAll2) {
            isLoading2 = true;
            showLoadingFootView();
            HttpParamsTool.post(activity, params2(), postHandler2);
        }
    }

    /**
     * The footer helpers do nothing until init has created listTool.
     */
    private void removeFootView() {
        if (listTool != null) {
            listTool.removeFootView();
        }
    }

    private void showAllFootView() {
        if (listTool != null) {
            listTool.addAllFootView();
        }
    }

    /**
     * The texts are refreshed first so the footer matches the list, then any old footer is swapped
     * for the loading footer.
     */
    private void showLoadingFootView() {
        if (listTool != null) {
            initAdapterInfo();
            listTool.removeFootView();
            listTool.addFootView();
        }
    }

    /**
     * Refreshes the bar hint and footer text from the loaded lists. Count1 is set to the number of
     * list 0 items loaded so far, not the server total. Hints change only while the editor is
     * empty, and closed comments override them. Exceptions, such as those thrown before the reply
     * bar exists, are swallowed.
     */
    private void initAdapterInfo() {
        try {
            //Update the comment count
            if (bean != null) {
                bean.setCount1("" + adapterData0.size());
            }
            if (!replyBottomTool.isEdittextHasData()) {
                if (adapterData0.size() == 0) {
                    replyBottomTool.getEditText().setHint("");
                    replyBottomTool.showReplyNum(0);
                    if (mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1) {
                        replyBottomTool.setRedHint();
                    } else {
                        replyBottomTool.setDefaultHint("抢沙发");
                    }
                } else {
                    if (bean != null) {
                        replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
                    }
                    if (mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1) {
                        replyBottomTool.setRedHint();
                    } else if (adapterData0.size() == 1) {
                        replyBottomTool.setDefaultHint("抢板凳");
                    } else if (adapterData0.size() == 2) {
                        replyBottomTool.setDefaultHint("抢马扎");
                    } else {
                        replyBottomTool.setDefaultHint("说点什么");
                    }
                }
                //Comments closed
                if (ReplayIsOpen == 0) {//Not open
                    replyBottomTool.setDefaultHint("城事详情已关闭评论");
                }
            }

            // Footer text for the visible list. List 0 adapts to 0, 1 or 2 items; the others show
            // an empty message or "没有更多内容了~" (nothing more).
            switch (listType) {
                case 0:
                    if (adapterData0.size() == 0) {
                        listTool.setAllText("没有任何评论，评论抢沙发~");
                    } else if (adapterData0.size() == 1) {
                        listTool.setAllText("参与评论，抢占板凳~");
                    } else if (adapterData0.size() == 2) {
                        listTool.setAllText("参与评论，抢占马扎~");
                    } else {
                        listTool.setAllText("没有更多内容了~");
                    }
                    break;
                case 1:
                    if (adapterData1.size() == 0) {
                        listTool.setAllText("还没有大咖参与评论~");
                    } else {
                        listTool.setAllText("没有更多内容了~");
                    }
                    break;
                case 2:
                    if (adapterData1.size() == 0) {
                        listTool.setAllText("暂无热门评论~ ");
                    } else {
                        listTool.setAllText("没有更多内容了~");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Request parameters
    private String params0() {
        // Request for one page of list 0 (type 0). pageSize 20 matches the threshold the callbacks
        // use to mark a list complete. userID is sent only when logged in.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("type", 0);
            jsonObject.put("curPage", page0);
            jsonObject.put("pageSize", 20);
            jsonObject.put("isAdd", mIsAdd);//Is Add
            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", PublicUtils.getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resetting here means only the first request built after a comment post carries isAdd 1.
        mIsAdd = 0;//Reset after building the request
        return Parameter.createParam("PHSocket_GetCityReplyInfo", jsonObject);
    }

    /**
     * Request for list 1 (type 1), built the same way as params0.
     */
    private String params1() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("type", 1);
            jsonObject.put("curPage", page1);
            jsonObject.put("pageSize", 20);
            jsonObject.put("isAdd", mIsAdd);//Is Add
            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", PublicUtils.getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsAdd = 0;//Reset after building the request
        return Parameter.createParam("PHSocket_GetCityReplyInfo", jsonObject);
    }

    /**
     * Request for list 2 (type 2), built the same way as params0.
     */
    private String params2() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("type", 2);
            jsonObject.put("curPage", page2);
            jsonObject.put("pageSize", 20);
            jsonObject.put("isAdd", mIsAdd);//Is Add
            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", PublicUtils.getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsAdd = 0;//Reset after building the request
        return Parameter.createParam("PHSocket_GetCityReplyInfo", jsonObject);
    }

    /**
     * Parses one comment page into NewsBeans with their child replies. For the latest list, the
     * response Count also updates the reply count. Required fields are read with get, which throws
     * on a missing key; the catch then returns the entries parsed so far and drops the rest of the
     * page. Empty or null input gives an empty list.
     */
    private List<NewsBean> parseReplyList(String jsonString, boolean isZuiXin) {
        List<NewsBean> newslistData = new ArrayList<>();
        if (jsonString != null && !jsonString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArr = jsonObject.optJSONArray("ServerInfo");
                //For the latest list, pass on the reply count
                if (isZuiXin) {
                    initReplay(jsonObject.optInt("Count", -1));
                }
                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonParent = jsonArr.optJSONObject(i);
                        NewsBean newsBeanReply = new NewsBean();
                        newsBeanReply.setIsEditPower(jsonParent.optInt("IsEditPower"));
                        newsBeanReply.setReplyID(jsonParent.get("ReplyID").toString());
                        newsBeanReply.setParentID(jsonParent.get("ParentID").toString());
                        newsBeanReply.setUserId(jsonParent.get("UserId").toString());
                        newsBeanReply.setUserName(jsonParent.get("UserName").toString());
                        newsBeanReply.setUserFace(jsonParent.get("UserFace").toString());
                        newsBeanReply.setNickName(jsonParent.get("NickName").toString());
                        newsBeanReply.setLevel(jsonParent.get("Level").toString());
                        newsBeanReply.setUserMedal(jsonParent.get("UserMedal").toString());
                        newsBeanReply.setReplyTime(jsonParent.get("ReplyTime").toString());
                        newsBeanReply.setAddress(jsonParent.get("Address").toString());
                        newsBeanReply.setDing(jsonParent.get("Ding").toString());
                        newsBeanReply.setReplyContent(jsonParent.get("ReplyContent").toString());
                        newsBeanReply.setReplyNum(jsonParent.get("ReplyNum").toString());
                        newsBeanReply.setLou(jsonParent.get("Lou").toString());
                        // Any hasZan other than "0" counts as liked.
                        if (jsonParent.get("hasZan").toString().equals("0")) {
                            newsBeanReply.setZan(false);
                        } else {
                            newsBeanReply.setZan(true);
                        }
                        // ChildReply must be JSON text other than "" and "null". It holds a Count
                        // and an Info array of child replies, which become the parent's child
                        // list.
                        if (jsonParent.getString("ChildReply") != null && !jsonParent.getString("ChildReply").equals("")
                                && !jsonParent.getString("ChildReply").equals("null")) {
                            List<NewsBean> childList = new ArrayList<>();

                            JSONObject jsonObjectChild = new JSONObject(jsonParent.getString("ChildReply"));
                            JSONArray jsonArrayChild = new JSONArray(jsonObjectChild.getString("Info"));
                            newsBeanReply.setChildCount(jsonObjectChild.getString("Count"));

                            for (int j = 0; j < jsonArrayChild.length(); j++) {
                                JSONObject jsonChild = jsonArrayChild.optJSONObject(j);
                                NewsBean childReply = new NewsBean();
                                childReply.setIsEditPower(jsonChild.optInt("IsEditPower"));
                                childReply.setReplyID(jsonChild.optString("ReplyID"));//ReplyID
                                childReply.setUserName(jsonChild.optString("UserName"));//UserName
                                childReply.setUserId(jsonChild.get("UserId").toString());//UserId
                                childReply.setChildNick(jsonChild.get("childNick").toString());//Name
                                childReply.setChildContent(jsonChild.get("childContent").toString());//Content
                                childReply.setChildShowTime(jsonChild.get("childShowTime").toString());//Time
                                childList.add(childReply);
                            }
                            newsBeanReply.setList(childList);
                        }
                        newslistData.add(newsBeanReply);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newslistData;
    }

    /**
     * Adds an 8 dp gray spacer to the content column.
     */
    private void addSplitLine() {
        View lineView = new View(activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8));
        lineView.setBackgroundResource(R.color.gray_bg);
        mainView.contentContainer.addView(lineView, params1);
    }

    //Add custom view first to the content
    private void addContentView() {
        // Tells the adapter who published the article.
        if (bean != null && adapter != null && bean.getUserId() != null) {
            adapter.fabuzheId = bean.getUserId();//Publish users
        }
        // Content is stacked in this order: header, private-message block, reward block if open,
        // spacer, likes, share row and ads. addAdv ends by calling addOthers, so related items,
        // the column, the tab bars and the comment loads come after the ad.
        mainView.contentContainer.addView(headerView);

        //Set the header information first
        setHeader();

        //Add private message
        if (mSiYuInfo != null) {
            addSiYuMessage();
        }

        //Add Reward
        if (RewardIsOpen == 1) {//Open
            addShangView();
        }

        addSplitLine();

        //Praise
        addZanView();

        addShareView();

        addAdv();
    }

    /**
     * Shows the liked icon on both badges when the user already liked the article, then adds the
     * like list block with the current count.
     */
    private void addZanView() {
        if (bean.getHasZan().equals("1")) {
            replyBottomTool.zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan_1);
            zan_bdg.iv.setImageResource(R.drawable.ccoo_icon_zan_1);
        }
        zanTextView = new ZanTextView(activity);
        zanTextView.setData(dianzanList, bean.getDing());
        mainView.contentContainer.addView(zanTextView);
    }

    /**
     * Adds the private-message block using show type 0.
     */
    private void addSiYuMessage() {
        MiniShowUtil.getInstance()
                .withActivity(NewsInfoActivity.this)
                .withSIYUInfo(mSiYuInfo)
                .withShowType(0)
                .withViewParent(mainView.contentContainer)
                .show();
    }

    /**
     * Adds the reward block. Its hint depends on which totals are non-zero: money only, coins and
     * money, or coins only; when both are zero no hint is set. The reward button needs a network
     * connection. Logged-in users cannot reward their own article, and logged-out users go to
     * login with the same target data.
     */
    private void addShangView() {
        shangView = new ShangView(activity);
        shangView.setNoDashangNotice("打赏鼓励TA分享");
        shangView.setData(dashangList);
        if (rewardMoneyCount == 0 && rewardMoney != 0) {
            shangView.setHintTextOnlyMoney(bean.getRewardpCount() + "", rewardMoney);
        } else if (rewardMoney != 0 && rewardMoneyCount != 0) {
            shangView.setHintTextAndMoney(bean.getRewardpCount() + "", rewardMoneyCount + "", rewardMoney);
        } else if (rewardMoneyCount != 0 && rewardMoney == 0) {
            shangView.setHintText(bean.getRewardpCount() + "", rewardMoneyCount + "");
        }
        shangView.shangTv.setOnClickListener(v -> {
            if (Tool.isNetworkConnected(activity)) {
                if (PublicUtils.isLogin()) {
                    //Users cannot reward themselves
                    if (bean.getUserId() != null && bean.getUserId().equals(PublicUtils.getUserID())) {
                        CustomToast.showToast(activity, "不能给自己打赏！");
                    } else {
                        Intent intent = new Intent(activity, RewardActivity.class);
                        intent.putExtra("ID", Integer.parseInt(newsId));
                        // A share-channel article whose author id is positive rewards that author
                        // instead of the publisher in bean.
                        if (IsShareChannel == 1 && ShareChannelUserId > 0) {
                            intent.putExtra("UserID", ShareChannelUserId + "");
                            intent.putExtra("UserName", ShareChannelUserName);
                            intent.putExtra("UserFace", ShareChannelUserFace);//UserFace
                        } else {
                            intent.putExtra("UserID", bean.getUserId());
                            intent.putExtra("UserName", bean.getUserName());//UserName
                            intent.putExtra("UserFace", bean.getUserFace());//UserFace
                        }
                        intent.putExtra("mRewardType", "chengshi");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, UsernameLoginActivity.class);
                    intent.putExtra("intentClassName", "打赏");
                    intent.putExtra("ID", Integer.parseInt(newsId));
                    //Share Channel Sharing
                    if (IsShareChannel == 1 && ShareChannelUserId > 0) {
                        intent.putExtra("UserID", ShareChannelUserId + "");
                        intent.putExtra("UserName", ShareChannelUserName);//UserName
                        intent.putExtra("UserFace", ShareChannelUserFace);//UserFace
                    } else {
                        intent.putExtra("UserID", bean.getUserId());
                        intent.putExtra("UserName", bean.getUserName());
                        intent.putExtra("UserFace", bean.getUserFace());
                    }
                    intent.putExtra("mRewardType", "chengshi");
                    startActivity(intent);
                }
            } else {
                CustomToast.showToast(activity, "哎呀 网络连接不上~");
            }
        });
        //Add to view
        mainView.contentContainer.addView(shangView);
    }

    /**
     * Adds the WeChat, Moments, QQ and Weibo share row. Weibo is hidden for Dz builds, the same
     * builds that skip initSinaShare.
     */
    private void addShareView() {
        sharePartView = inflater.inflate(R.layout.bbs_info_share, null);
        View weixinBtn = sharePartView.findViewById(R.id.weixin);
        View pengyouquanBtn = sharePartView.findViewById(R.id.pengyouquan);
        View qqBtn = sharePartView.findViewById(R.id.qq);
        View sinaBtn = sharePartView.findViewById(R.id.sina);

        //Weibo is hidden for Dz builds
        if (!PublicUtils.isDzOrSpecialDz()) {
            sinaBtn.setVisibility(View.VISIBLE);
        } else {
            sinaBtn.setVisibility(View.GONE);
        }

        weixinBtn.setOnClickListener(v -> shareToWeixin(false));
        pengyouquanBtn.setOnClickListener(v -> shareToWeixin(true));
        qqBtn.setOnClickListener(v -> shareToQQ());
        sinaBtn.setOnClickListener(v -> shareToSinaWeibo());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the row 10 dp above and below.
        params.topMargin = params.bottomMargin = PublicUtils.dip2px(10);
        mainView.contentContainer.addView(sharePartView, params);
    }

    /**
     * Runs once the ad step is done. It adds related items, column pages and both tab bars, hides
     * the bars until list 0 has items, and requests the first page of all three lists at once. All
     * loading flags are set before the requests so the scroll callback cannot request the same
     * pages again.
     */
    private void addOthers() {
        addXingqu();

        addWangqiTuijian();

        addNavmenu();//add navmenu

        hiddenNavigationBar();

        isLoading0 = true;
        isLoading1 = true;
        isLoading2 = true;
        listType = 0;
        HttpParamsTool.post(activity, params0(), postHandler0);
        HttpParamsTool.post(activity, params1(), postHandler1);
        HttpParamsTool.post(activity, params2(), postHandler2);
    }

    //Add ADS
    private void addAdv() {
        // With site banners, the banner view goes in and addOthers follows at once.
        if (advBan.size() > 0) {//Banner ads
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = PublicUtils.dip2px(10);
            p.setMargins(PublicUtils.dip2px(12), margin / 2, PublicUtils.dip2px(12), margin);
            View view = new AdvTool(activity).bbsAndTiebaView(advBan, advShort);
            mainView.contentContainer.addView(view, p);
            addOthers();
        } else {//No banner ads
            //Check whether third-party ads are enabled
            if (AdManager.getInstance().isOpenADs(13, 1)) {
                //Wait for layout to get the container width
                mainView.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself so the ad is requested only once,
                                // after the container has a width.
                                mainView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int width = px2dp(mainView.contentContainer.getWidth());
                                //Ad platform: 1 TT, 2 Tencent, comma-separated when both are open
                                String type = AdManager.getInstance().getAdPlartForm(13, 1);
                                // The platform setting is "1", "2", a comma-separated list when
                                // both are on, or empty. "2", a list and an empty value all use
                                // GDT; "1" goes to addTT.
                                if (type != null && !type.equals("")) {
                                    if (type.contains(",")) {//Both open, then Tencent
                                        addGDT(width);
                                    } else {
                                        if (Integer.parseInt(type) == 1) {//TT
                                            addTT(width);
                                        } else if (Integer.parseInt(type) == 2) {//Tencent
                                            addGDT(width);
                                        }
                                    }
                                } else {
                                    addGDT(width);
                                }
                            }
                        });
            } else {
                // With third-party ads off, the rest of the page is built at once.
                addOthers();
            }
        }
    }

    //px convert dp
    private int px2dp(int pxValue) {
        // Converts pixels to dp with rounding. For example, 1080 px at density 3.0 gives 360 +
        // 0.5, stored as 360.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 相关推荐块点击事件
     */
    class ClickXingquListener implements View.OnClickListener {
        private XiangGuanTuiJianBean bean;

        public ClickXingquListener(XiangGuanTuiJianBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            try {
                //先隐藏回复区域
                replyBottomTool.hideAll();
                if (bean != null) {
                    PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", activity);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * gdt文章详情底部广告
     *
     * @param width
     */
    private void addGDT(int width) {
        // Requests one GDT ad at the container width. A loaded ad is added, rendered and followed
        // by addOthers. A null ad adds a hidden placeholder tagged "ad_tag_big" and retries
        // through addAdDetail after 3 seconds. No ad at all calls addOthers directly.
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                mNativeExpressADView = list.get(0);

                if (mNativeExpressADView == null) {
                    //创建禁用广布局
                    LinearLayout adDetailll = new LinearLayout(activity);
                    adDetailll.setOrientation(LinearLayout.VERTICAL);
                    adDetailll.setTag("ad_tag_big");
                    adDetailll.setVisibility(View.GONE);
                    mainView.contentContainer.addView(adDetailll);

                    /*
                    * 不管是否加载成功，3秒后判断并且显示
                    */
                    Disposable disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> addAdDetail(), throwable -> {
                                throwable.printStackTrace();
                                addAdDetail();
                            });
                    addDisposable(disposable);
                } else {
                    mainView.contentContainer.addView(mNativeExpressADView);
                    mNativeExpressADView.render();
                    addOthers();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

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

            @Override
            public void onNoAD(AdError adError) {
                addOthers();
            }
        });
        nativeExpressAD.loadAD(1);
    }

    /**
     * Adds no ad for this platform and only continues with the rest of the page.
     */
    private void addTT(int width) {
        addOthers();
    }


    /**
     * 添加底部大图轮播广告
     */
    private void addAdDetail() {
        // Fills the "ad_tag_big" placeholder with an ad from AdGdtAdDetailBigManager and then
        // builds the rest of the page. If the manager returns null, addOthers is not called. An
        // exception calls addOthers from the catch.
        try {
            mNativeExpressADView = AdGdtAdDetailBigManager.getInstance().getGdtAd(this);
            if (mNativeExpressADView != null) {

                LinearLayout adDetailll = (LinearLayout) mainView.contentContainer.findViewWithTag("ad_tag_big");
                adDetailll.setVisibility(View.VISIBLE);
                adDetailll.addView(mNativeExpressADView);

                mNativeExpressADView.render();
                addOthers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            addOthers();
        }
    }


    /**
     * 相关推荐区域添加ccco站内广告
     *
     * @param xingqu_ul
     */
    private void addCcooXgtjAd(LinearLayout xingqu_ul) {
        // Adds the site's own ad as one related-item row with the video icon hidden.
        if (xgtjCcooAd != null) {
            View itemView;
            SimpleDraweeView logoIv;
            TextView hintTv;
            TextView titleTv;
            View isVideoIv;
            itemView = inflater.inflate(R.layout.news_info_tuijian_item, null);
            hintTv = (TextView) itemView.findViewById(R.id.hintTv);
            titleTv = (TextView) itemView.findViewById(R.id.tv);
            logoIv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            isVideoIv = itemView.findViewById(R.id.videoIcon);
            isVideoIv.setVisibility(View.GONE);

            ImageLoaderTools.display(xgtjCcooAd.getPic(), logoIv);
            titleTv.setText(xgtjCcooAd.getTitle());
            hintTv.setText(xgtjCcooAd.getMemo());
            itemView.setOnClickListener(v -> {
                try {
                    PageTurnUtils.turnPage(xgtjCcooAd.getNId(), xgtjCcooAd.getUrlType(), xgtjCcooAd.getWeburl(), xgtjCcooAd.getTitle(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            xingqu_ul.addView(itemView);
        }
    }

    /**
     * 相关推荐
     */
    private void addXingqu() {
        // Adds the related items block, one row per entry, with the first row's divider hidden.
        // After the fourth row, it inserts the site ad or, when enabled, a GDT ad. Lists shorter
        // than four get no ad.
        if (newsInfoList != null && newsInfoList.size() > 0) {
            boolean isn = true;
            View itemView;
            SimpleDraweeView logoIv;
            TextView hintTv;
            TextView titleTv;
            View isVideoIv;
            View view = inflater.inflate(R.layout.bbs_info_xingqu, null);
            TextView hint = (TextView) view.findViewById(R.id.xingqu_hint_tv);
            LinearLayout xingqu_ul = (LinearLayout) view.findViewById(R.id.xingqu_ul);
            View only1 = view.findViewById(R.id.id_more_bankuai);
            only1.setVisibility(View.GONE);
            hint.setText("相关推荐");
            for (int i = 0; i < newsInfoList.size(); i++) {
                XiangGuanTuiJianBean bean = newsInfoList.get(i);
                itemView = inflater.inflate(R.layout.news_info_tuijian_item, null);
                View line = itemView.findViewById(R.id.line);
                logoIv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
                if (TextUtils.isEmpty(bean.getPic())) {
                    logoIv.setVisibility(View.GONE);
                } else {
                    logoIv.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(bean.getPic(), logoIv);
                }
                isVideoIv = itemView.findViewById(R.id.videoIcon);
                if (bean.getIsVideo() == 1) {
                    isVideoIv.setVisibility(View.VISIBLE);
                } else {
                    isVideoIv.setVisibility(View.GONE);
                }
                hintTv = (TextView) itemView.findViewById(R.id.hintTv);
                hintTv.setText(bean.getDesc());
                if (isn) {
                    line.setVisibility(View.GONE);
                }
                titleTv = (TextView) itemView.findViewById(R.id.tv);
                titleTv.setText(bean.getTitle());
                xingqu_ul.addView(itemView);

                itemView.setOnClickListener(new ClickXingquListener(bean));

                /*
                    当前详情页的相关推荐，如果有推广广告就显示，如果没有才显示qq广告
                 */
                //在第四个位置添加广告view
                if (i == 3) {
                    //在相关推荐第四位，添加推广ccco业务广告图，如果推广和qq都没有，就不显示
                    if (xgtjCcooAd != null) {
                        // Placement 51 is checked for share-channel articles and 52 for others.
                        addCcooXgtjAd(xingqu_ul);
                    } else if (((IsShareChannel == 1 && AdManager.getInstance().isOpenADs(13, 51)) ||
                            (IsShareChannel != 1 && AdManager.getInstance().isOpenADs(13, 52)))) {
                        xgtjNativeExpressADView = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                        // Without a ready ad, a hidden placeholder tagged "adv_tag" with a divider
                        // is added. After 3 seconds it is filled and shown if the manager has an
                        // ad by then; otherwise it stays hidden.
                        if (xgtjNativeExpressADView == null) {
                            //如果没有获取到广告，三秒后再判断一次
                            //创建禁用广布局
                            LinearLayout adDetailll = new LinearLayout(activity);
                            adDetailll.setOrientation(LinearLayout.VERTICAL);
                            adDetailll.setTag("adv_tag");

                            View bLine = new View(activity);
                            bLine.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams graylinellps = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(activity, 0.5f));//灰色横线
                            graylinellps.setMargins(0, PublicUtils.dip2px(10), 0, PublicUtils.dip2px(10));
                            adDetailll.addView(bLine, graylinellps);

                            xingqu_ul.addView(adDetailll);
                            adDetailll.setVisibility(View.GONE);
                            Disposable disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        xgtjNativeExpressADView = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                                        if (xgtjNativeExpressADView != null) {

                                            LinearLayout adv_tag_ll = (LinearLayout) xingqu_ul.findViewWithTag("adv_tag");
                                            adv_tag_ll.addView(xgtjNativeExpressADView);
                                            xgtjNativeExpressADView.render();
                                            adv_tag_ll.setVisibility(View.VISIBLE);
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                    });
                            addDisposable(disposable);
                        } else {
                            View bLine = new View(activity);
                            bLine.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams graylinellps = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(activity, 0.5f));//灰色横线
                            graylinellps.setMargins(0, PublicUtils.dip2px(10), 0, PublicUtils.dip2px(10));
                            xingqu_ul.addView(bLine, graylinellps);
                            xingqu_ul.addView(xgtjNativeExpressADView);
                            xgtjNativeExpressADView.render();
                        }
                    }
                }

                isn = false;
            }
            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int j = PublicUtils.dip2px(10);
            paras.setMargins(PublicUtils.dip2px(12), j / 2, PublicUtils.dip2px(12), j);
            mainView.contentContainer.addView(view, paras);
        }
    }


    //专栏推荐(往期的精彩文章做成分页形状)
    private void addWangqiTuijian() {
        // Adds the column or topic block, or nothing when there are no items. Up to three items
        // are shown in one item view. More items go into a ViewPager of three items per page,
        // capped at nine items so the page count matches the three dots.
        int size = zlInfoList.size();
        if (size <= 0) {
            return;
        }
        String title;
        View view = inflater.inflate(R.layout.zhuanlan_wangqituijian, null);
        TextView hint = (TextView) view.findViewById(R.id.xingqu_hint_tv);
        LinearLayout xingqu_ul = (LinearLayout) view.findViewById(R.id.xingqu_ul);
        LinearLayout moreTuijianLl = (LinearLayout) view.findViewById(R.id.moreTuijianLl);
        View only1 = view.findViewById(R.id.id_more_bankuai);
        TextView bankuai_name_tv = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.bankuai_name_tv);
        if (!TextUtils.isEmpty(TJTitle))
            hint.setText(TJTitle);

        // The name is coloured blue in the text. With ZtId above zero the text says topic (专题)
        // instead of column (专栏).
        title = "进入 " + zlName + " 专栏，查看更多往期精彩";
        if (ZtId > 0) {
            title = "进入 " + zlName + " 专题，查看更多精彩";
        }
        int start = title.indexOf(zlName);
        SpannableString style = new SpannableString(title);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                start, start + zlName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bankuai_name_tv.setText(style);
        // 点击更多进入专栏
        only1.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(zlUrl, activity);
            finish();
        });

        //少于三篇文章，直接显示，多余三篇，分页
        if (size > 0 && size <= 3) {
            moreTuijianLl.setVisibility(View.GONE);
            xingqu_ul.addView(new ZhuanLanDetailItemView(activity, zlInfoList));
        } else {
            moreTuijianLl.setVisibility(View.VISIBLE);
            ViewPager viewPager = (ViewPager) moreTuijianLl.findViewById(R.id.mViewPager);

            int s = Math.min(9, size);
            List<ZhuanLanDetailItemView> vpList = new ArrayList<>();
            List<ZhuanlanBean> voData = null;

            final View[] yuanDian = {view.findViewById(R.id.yuan0), view.findViewById(R.id.yuan1), view.findViewById(R.id.yuan2)};

            // Items are grouped in threes, and each group is turned into a page when the next
            // group starts or at the last item. For example, 7 items give pages [0-2], [3-5] and
            // [6]; 4 items give [0-2] and [3].
            for (int i = 0; i < s; i++) {
                if (i % 3 == 0) {
                    if (voData != null && voData.size() > 0) {
                        ZhuanLanDetailItemView itemView = new ZhuanLanDetailItemView(activity, voData);
                        vpList.add(itemView);
                    }
                    voData = new ArrayList<>();
                    voData.add(zlInfoList.get(i));
                } else {
                    voData.add(zlInfoList.get(i));
                }
                if (i == s - 1) {
                    ZhuanLanDetailItemView itemView = new ZhuanLanDetailItemView(activity, voData);
                    vpList.add(itemView);
                }

            }

            // Only one dot per page is shown.
            final int page = vpList.size();//将要显示的页面数
            for (int i = 0; i < page; i++) {
                yuanDian[i].setVisibility(View.VISIBLE);
            }

            viewPager.setAdapter(new ZhuanLanVP(vpList));
            // Selecting a page resets every dot to normal and highlights the dot at the new
            // position.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    //所有都不选中
                    for (int i = 0; i < page; i++) {
                        yuanDian[i].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_normal);
                    }
                    yuanDian[position].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_sel);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int j = PublicUtils.dip2px(10);
        paras.setMargins(PublicUtils.dip2px(12), j / 2, PublicUtils.dip2px(12), j);
        mainView.contentContainer.addView(view, paras);
    }

    //专栏推荐分页适配器
    static class ZhuanLanVP extends PagerAdapter {
        /**
         * Pager adapter over pre-built views. Each page is its own view object, so identity is
         * enough for isViewFromObject, and destroyItem removes the view by position.
         */
        List<ZhuanLanDetailItemView> data;

        public ZhuanLanVP(List<ZhuanLanDetailItemView> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View itemView = data.get(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(data.get(position));
        }
    }

    //添加底部工具区域
    private void addNavmenu() {
        // Builds two copies of the comment tab bar: one in nav_menu_container and one in the
        // content after an 8 dp spacer. Both send the index of the checked button to
        // navMenuChange.
        navMenuUp = inflater.inflate(R.layout.newsinfo_nav_menu, null);
        navMenuUpRg = (RadioGroup) navMenuUp.findViewById(R.id.rg);
        navMenuUpRg.setOnCheckedChangeListener((group, checkedId) -> {
            navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
        });

        navMenuBottom = inflater.inflate(R.layout.newsinfo_nav_menu, null);
        navMenuBottomRg = (RadioGroup) navMenuBottom.findViewById(R.id.rg);
        navMenuBottomRg.setOnCheckedChangeListener((group, checkedId) -> {
            navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
        });
        mainView.nav_menu_container.addView(navMenuUp);
        navMenuGrayLine = new View(activity);
        LinearLayout.LayoutParams graylinellps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8));//灰色横线
        navMenuGrayLine.setBackgroundResource(R.color.gray_bg);
        mainView.contentContainer.addView(navMenuGrayLine, graylinellps);
        mainView.contentContainer.addView(navMenuBottom);
    }

    //隐藏底部工具区域
    private void hiddenNavigationBar() {
        // Hides both tab bars and the spacer, along with any footer, until postHandler0 shows
        // them.
        navMenuUp.setVisibility(View.GONE);
        navMenuGrayLine.setVisibility(View.GONE);
        navMenuBottom.setVisibility(View.GONE);
        removeFootView();
    }

    //显示底部工具区域
    private void showNavigationBar() {
        // Shows both tab bars and the spacer.
        navMenuUp.setVisibility(View.VISIBLE);
        navMenuGrayLine.setVisibility(View.VISIBLE);
        navMenuBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the visible comment list and keeps both tab bars in step. Checking the matching
     * button in the other bar fires that bar's listener once more with the same index, and the
     * isLoading guards stop a duplicate request. An empty list that is neither loading nor
     * complete is loaded from page 1.
     */
    private void navMenuChange(int i) {
        if (navMenuUpRg != null) {
            for (int j = 0; j < navMenuUpRg.getChildCount(); j++) {
                ((RadioButton) navMenuUpRg.getChildAt(j)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuUpRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.all_top_bg));
            if (navMenuBottomRg != null) {
                ((RadioButton) navMenuBottomRg.getChildAt(i)).setChecked(true);
            }
        }
        if (navMenuBottomRg != null) {
            for (int j = 0; j < navMenuBottomRg.getChildCount(); j++) {
                ((RadioButton) navMenuBottomRg.getChildAt(j)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuBottomRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.all_top_bg));
            if (navMenuUpRg != null) {
                ((RadioButton) navMenuUpRg.getChildAt(i)).setChecked(true);
            }
        }

        listType = i;
        setAdapterListType(); // 切换后加载相应的数据
        switch (listType) {
            case 0:
                if (!isLoading0 && !isAll0 && adapterData0.size() <= 0) {
                    page0 = 1;
                    isAll0 = false;
                    requestReply0();
                }
                break;
            case 1:
                if (!isLoading1 && !isAll1 && adapterData1.size() <= 0) {
                    page1 = 1;
                    isAll1 = false;
                    requestReply1();
                }
                break;
            case 2:
                if (!isLoading2 && !isAll2 && adapterData2.size() <= 0) {
                    page2 = 1;
                    isAll2 = false;
                    requestReply2();
                }
                break;
        }
    }

    //初始化分享
    private void initShare() {
        // Creates the WeChat API and registers WXListener with PublicUtils (code 2), so WeChat
        // results reach handlerShare.
        iwxapi = WXAPIFactory.createWXAPI(NewsInfoActivity.this, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }


	/**
	 * Registers the app with the Weibo SDK using the app key, redirect URL and scopes. Results
	 * come back through onActivityResult or the ShareSinaEntity event.
	 */
	protected void initSinaShare() {
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WBAPIFactory.createWBAPI(this);
		//通过WeiboShareSDK将应用注册到微博客户端程序中
		mWeiboShareAPI.registerApp(this, mAuthInfo);
	}

	/**
	 * Runs shareWeixin as a background task, because it downloads the thumbnail.
	 */
	private void shareToWeixin(final boolean isPengyouquan) {
		addDisposable(PublicUtils.addSimpleTask(() -> {
			shareWeixin(isPengyouquan);
		}));
	}

	/**
	 * Builds a WeChat webpage message. Moments use the share title and memo, and chats use the app
	 * title and memo. The image is downloaded and scaled to 100 x 100 px, with the launcher icon
	 * if that fails, and the request is sent on the UI thread.
	 */
	private void shareWeixin(boolean isPengyouquan) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = shareUrl;
		WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
		if (isPengyouquan) {
			mediaMessage.title = shareTitle;
			mediaMessage.description = shareMemo;
		} else {
			mediaMessage.title = shareAppTitle;
			mediaMessage.description = shareAppMemo;
		}
		Bitmap src;
		try {
			src = BitmapUtils.decodeUrlBitmap(new URL(shareImage));
			Bitmap bitmap = Bitmap.createScaledBitmap(src, 100, 100, true);
			src.recycle();
			mediaMessage.thumbData = ShareNewActivity.bmpToByteArray(bitmap, true);
		} catch (Exception e) {
			e.printStackTrace();
			src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			mediaMessage.thumbData = ShareNewActivity.bmpToByteArray(src, true);
		}
		// The transaction label is "webpage" plus the current time in milliseconds.
		runOnUiThread(() -> {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = mediaMessage;
			req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			iwxapi.sendReq(req);
		});
	}

	/**
	 * QQ share through Umeng. The thumbnail is downloaded and scaled to 100 x 100 on the calling
	 * thread, with the launcher icon as fallback, and umShareListener gets the result.
	 */
	private void shareToQQ() {
		isQQShare = true;
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(shareTitle);//标题
		web.setDescription(shareMemo);//描述

		Bitmap src;
		Bitmap bitmap;
		try {
			src = BitmapUtils.decodeUrlBitmap(new URL(shareImage));
			bitmap = Bitmap.createScaledBitmap(src, 100, 100, true);
			web.setThumb(new UMImage(this, bitmap));
		} catch (Exception e) {
			e.printStackTrace();
			src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			web.setThumb(new UMImage(this, src));
		}
		new ShareAction(this)
				.setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.withMedia(web).share();
	}

	/**
	 * Weibo share entry point used by the share row.
	 */
	private void shareToSinaWeibo() {
		sendSinaMessage();
	}

	/**
	 * Runs the Weibo share in a background task.
	 */
	private void sendSinaMessage() {
		addDisposable(PublicUtils.addSimpleTask(() -> {
			sendSinaMsg(shareTitle, shareMemo, shareImage, shareUrl);
		}));
	}

	/**
	 * Sends a webpage message built by ShareNewActivity.getWebpageObj through the Weibo API. It
	 * does nothing when the API was not set up, as in Dz builds.
	 */
	private void sendSinaMsg(String title, String content, String imageUrl, String houstUrl) {
		if (null == mWeiboShareAPI) {
			return;
		}

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
		weiboMessage.mediaObject = ShareNewActivity.getWebpageObj(activity, title, content, imageUrl, houstUrl);//设置分享内容内容
		//发送请求 参数依次为上下文，请求消息，是否采用客户端分享
		mWeiboShareAPI.shareMessage(this,weiboMessage, false);
	}

	/**
	 * Builds a unique WeChat transaction id, for example "webpage1700000000000" for type
	 * "webpage", or the time alone for null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Forwards a Weibo result posted on EventBus to handlerShare, using the entity's what and arg1
	 * as the message code and result.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void sinaShareCallback(ShareSinaEntity shareSinaEntity) {
		if (shareSinaEntity != null && handlerShare != null) {
			handlerShare.sendMessage(handlerShare.obtainMessage(shareSinaEntity.getWhat(), Integer.valueOf(shareSinaEntity.getArg1())));
		}
	}



	/**
	 * Builds the share report: action 110 for this article as vID, with toUserID 0. It is sent
	 * after a successful share.
	 */
	private String creatParamsPeizhi() {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			json.put("actionID", 110);
			json.put("vID", Integer.parseInt(newsId));
			json.put("toUserID", 0);

		} catch (Exception e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserActionDispose", json);
		return params;
	}


	/**
	 * 更新访问量缓存
	 */
	private void updateCache() {
		// Writes this visit's local changes into the stored detail JSON: browse count plus one,
		// likes, reply count, Count1, hasZan, the like and reward lists, and reward totals. A
		// cache hit within three days then shows them. cacheDetails runs even without stored JSON.
		if (!TextUtils.isEmpty(resultJSONString)) {
			try {
				Gson gson = new Gson();
				JSONObject json = new JSONObject(resultJSONString);
				//更新详情数据
				JSONObject serverInfo = json.getJSONObject("ServerInfo");
				//更新详情首部
				JSONArray array = serverInfo.optJSONArray("NewsInfo");
				if (array != null && array.length() > 0) {
					//更新浏览
					JSONObject head = array.getJSONObject(0);
					// Browse must be numeric; otherwise the whole update is skipped by the catch.
					head.put("Browse", Integer.parseInt(bean.getBrowse()) + 1);
					head.put("Ding", bean.getDing());
					head.put("ReplyNum", bean.getReplyNum());
					head.put("Count1", bean.getCount1());
					head.put("hasZan", bean.getHasZan());
				}
				JSONArray dzArray = new JSONArray(gson.toJson(dianzanList));
				serverInfo.put("DingUserList", dzArray);
				JSONArray dsArray = new JSONArray(gson.toJson(dashangList));
				serverInfo.put("RewardUserList", dsArray);
				serverInfo.put("RewardMoneyCount", rewardMoneyCount);
				serverInfo.put("Money", rewardMoney);
				serverInfo.put("RewardpCount", bean.getRewardpCount());
				String cacheParams = DetailCacheTools.getCacheNewsParams(newsId);
				NewsModel.saveAndUpdate(NewsModel.class, cacheParams, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cacheDetails();
	}

	private void cacheDetails() {
		JSONObject param = null;
		try {
			String cacheParams = DetailCacheTools.getCacheNewsParams(newsId);
			param = new JSONObject(cacheParams);
			// 加入历史
			param.put("History", true);
			// Left before the detail loaded: there is no local count to merge.
			if (bean != null) {
				// The local override carries browse plus one and the like state.
				JSONObject localHis = new JSONObject();
				try {
					localHis.put("Browse", Integer.parseInt(bean.getBrowse()) + 1);
					localHis.put("hasZan",bean.getHasZan());
				} catch (JSONException localHisEx) {
					localHisEx.printStackTrace();
				}
				param.put("LocalHis", localHis.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Hands one cache job of type 2 with load type 1 to DetailCacheService.
		CacheDataBean cacheDataBean = new CacheDataBean(2, param.toString());
		cacheDataBean.setLoadType(1);
		ArrayList<CacheDataBean> cacheBeans = new ArrayList<CacheDataBean>();
		cacheBeans.add(cacheDataBean);
		DetailCacheService.startCacheService(activity, cacheBeans);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveReward(RewardCityResult rewardCityResult) {
		// Events for other articles are ignored.
		if (rewardCityResult.Id != Integer.parseInt(newsId)) return;
		// A coin reward goes through cityRewardSuccess. A money reward adds one to the reward
		// count, puts the user at the front of the list and adds the amount to rewardMoney. The
		// message is saved for onResume to show.
		if (rewardCityResult.isSucess) cityRewardSuccess(rewardCityResult.rewardCityNum,rewardCityResult.info);
		if (rewardCityResult.moneyIsSucess) {
			try {
				// 打赏成功，修改打赏数量
				rewardInfo = rewardCityResult.info;
				int count = Integer.parseInt(bean.getRewardpCount());
				bean.setRewardpCount("" + (++count));
				
				DashangEntity dashang = new DashangEntity();
				dashang.setUserface(PublicUtils.getUserInfo().getUserFace());
				dashang.setUserID(Integer.parseInt(PublicUtils.getUserID()));
				dashang.setNick(PublicUtils.getUserName());
				dashangList.add(0, dashang);
				if (shangView != null) {
					shangView.setData(dashangList);
					if (rewardMoneyCount != 0) {
						// rewardMoney is increased inside the call, so the field keeps the new
						// total.
						shangView.setHintTextAndMoney("" + bean.getRewardpCount(), rewardMoneyCount + "",
								rewardMoney += rewardCityResult.money);
					} else {
						shangView.setHintTextOnlyMoney("" + bean.getRewardpCount(), rewardMoney += rewardCityResult.money);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void cityRewardSuccess(int RewardCount,String info) {
		// Deducts the coin reward from the stored user balance. For example, "100" coins and a
		// reward of 10 store "90". It then adds one to the reward count, puts the user at the
		// front of the list and adds to rewardMoneyCount.
		int coinLeft = Integer.parseInt(PublicUtils.getUserInfo().getCoin());
		UserInfo userInfo = PublicUtils.getUserInfo();
		userInfo.setCoin(String.valueOf(coinLeft - RewardCount));
		PublicUtils.saveUserInfo(userInfo);
		utils.setMessageShow(info, "打赏成功");
		int count = Integer.parseInt(bean.getRewardpCount());
		bean.setRewardpCount("" + (++count));
		try {
			DashangEntity dashang = new DashangEntity();
			dashang.setUserface(PublicUtils.getUserInfo().getUserFace());
			dashang.setUserID(Integer.parseInt(PublicUtils.getUserID()));
			dashang.setNick(PublicUtils.getUserName());
			dashangList.add(0, dashang);
			if (shangView != null) {
				shangView.setData(dashangList);
				if (rewardMoney == 0) shangView.setHintText("" + bean.getRewardpCount(), "" + (rewardMoneyCount += RewardCount));
				else shangView.setHintTextAndMoney("" + bean.getRewardpCount(), "" + (rewardMoneyCount += RewardCount), rewardMoney);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 二维码识别pop
	 * */
	private void showIdentifyQrcodePop(String imgUrl){
		// Opens the QR-code pop for a long-pressed image at the bottom of the window.
		try {
			imageIdentifyPop = new ImageIdentifyPop(activity,imgUrl);
			if(!imageIdentifyPop.isShowing()){
				try {
					imageIdentifyPop.setImgUrl(imgUrl);
					imageIdentifyPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e){e.printStackTrace();}
	}


	//刷新关注状态
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void citySignGuanzhuCallBack(CitySignEvent citySignEvent) {
		// Updates the follow buttons when another page changes the follow state of this article's
		// channel author. Events are ignored when the author id is 0 or different, or when the
		// author block is hidden.
		try {
			if (ShareChannelUserId == 0 || citySignEvent.getUserid() != ShareChannelUserId)
				return;
			if (commonChannelRl.getVisibility() == View.VISIBLE) {
				IsShareChannelUserFan = citySignEvent.getStatus();
				if (IsShareChannelUserFan == 1) {
					guanzhuTv.setText("已关注");
					guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
					guanzhuTitle_tv.setText("已关注");
					guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
				}else {
					guanzhuTv.setText("+关注");
					guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
					guanzhuTitle_tv.setText("+关注");
					guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void modifyReplyEvent(NewsBean reply) {
		// Refreshes a comment edited elsewhere through the adapter.
		if (reply == null) return;
		try {
			adapter.modifyAndRefresh(reply);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 护眼
	 */
	protected void initEye() {
		// Eye-care overlay: a transparent frame in the content layout that takes no focus or
		// touches, tinted by getFilterColor at 30 percent.
		content = (RelativeLayout) findViewById(R.id.content);
		viewFrame = new FrameLayout(this);
		viewFrame.setBackgroundColor(0x00000000);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能抢占聚焦点
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 不阻塞事件传递到后面的窗口
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 不接受事件
		;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		content.addView(viewFrame, wmParams);
		int filterPercent = 30;
		viewFrame.setBackgroundColor(getFilterColor(filterPercent));// 初始化设定蓝光为30%
	}

	/**
	 * 根据给定值,获取对应颜色
	 * 
	 * @param filterPercent
	 *            取值范围10-80
	 */
	public int getFilterColor(int filterPercent) {
		// Converts a filter percentage to an overlay colour. The value is clamped to 10 to 80, and
		// the ratio is percent / 80. For example, 30 gives a ratio of 0.375 and argb(67, 128, 116,
		// 37); 80 gives argb(180, 10, 10, 0).
		if (filterPercent < 10) {
			filterPercent = 10;
		} else if (filterPercent > 80) {
			filterPercent = 80;
		}

		float ratio = (float) filterPercent / 80;
		int A = (int) (180 * ratio);
		int R = (int) (200 - (200 - 10) * ratio);
		int G = (int) (180 - (180 - 10) * ratio);
		int B = (int) (60 - (60 - 0) * ratio);
		return Color.argb(A, R, G, B);
	}

	/**
	 * Claims the reading red packet (rpType 1, action 110, nav 13). The result goes to the claim
	 * dialog and readResult, and the dialog's opening state stops on both success and error.
	 */
	private void sendReadRedRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userName", PublicUtils.getUserName());
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			json.put("rpType", 1);
			json.put("actionID", 110);
			json.put("tID", Integer.parseInt(newsId));
			json.put("navId", 13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String definedParams = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", json);
		HttpParamsTool.post(activity, definedParams, new CcooStringCallBack(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				redDialogActivity.setRequestResult(result);
				readResult(result);
				redDialogActivity.setOpenRedStop();
			}
			
			@Override
			public void onError(Throwable msg) {
				super.onError(msg);
				redDialogActivity.setOpenRedStop();
			}
		});
	}
	@SuppressWarnings("unchecked")
	private void readResult(String result) {
		BaseReslutBean<RedBean, ExtendBean> resultBean = (BaseReslutBean<RedBean, ExtendBean>) JsonUtil.jsonToObject(result, new TypeToken<BaseReslutBean<RedBean, ExtendBean>>() {}.getType());
		// Updates the red view from ReadIfDraw, which also becomes resultCode. 1000 is claimable
		// and not finished. 1001 and 1002 are finished as claimed or all gone, and any other code
		// is finished as limit reached.
		if(resultBean.getExtend() != null){
			resultCode = resultBean.getExtend().getReadIfDraw();
			switch (resultCode) {
			case 1000:
				redView.setFinish(false);
				redView.stopAnim(true);
				break;
			case 1001:
				redView.setTip("已领取");
				redView.setFinish(true);
				redView.setProgress(100);
				redView.stopAnim(false);
				break;
			case 1002:
				redView.setTip("已抢光");
				redView.setFinish(true);
				redView.setProgress(100);
				redView.stopAnim(false);
				break;
			default:
				redView.setFinish(true);
				redView.setProgress(100);
				redView.setTip("已上限");
				redView.stopAnim(false);
				break;
			}
		}
	}

	/**
	 * Claims the comment red packet (rpType 2) for the given reply id and text, and passes the
	 * result to the claim dialog.
	 */
	private void sendReplyRedRequest(int replyId, String reply) {
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userName", PublicUtils.getUserName());
			json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			json.put("rpType", 2);
			json.put("actionID", 110);
			json.put("tID", Integer.parseInt(newsId));
			json.put("replyId", replyId);
			json.put("navId", 13);
			json.put("reply", reply);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String definedParams = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", json);
		HttpParamsTool.post(activity, definedParams, new CcooStringCallBack(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				redDialogActivity.setRequestResult(result);
				redDialogActivity.setOpenRedStop();
			}
			
			@Override
			public void onError(Throwable msg) {
				super.onError(msg);
				redDialogActivity.setOpenRedStop();
			}
		});
	}

	/**
	 * Claims the share red packet (rpType 4) with the share channel code and article URL.
	 * ShareState is requested again afterwards, on success and on error.
	 */
	private void sendShareRedRequest(int visitWay) {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("userName", PublicUtils.getUserName());
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));

			object.put("rpType", 4);
			object.put("actionID", 110);
			object.put("tID", Integer.parseInt(newsId));
			object.put("replyId", replyId);
			object.put("navId", 13);
			object.put("visitWay", visitWay);
			object.put("shareUrl", bean.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", object);
		HttpParamsTool.post(activity, params, new CcooStringCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				redDialogActivity.setRequestResult(result);
				redDialogActivity.setOpenRedStop();
				sendShareStateRequest();
			}

			@Override
			public void onError(Throwable msg) {
				super.onError(msg);
				redDialogActivity.setOpenRedStop();
				sendShareStateRequest();
			}
		});
	}

	/**
	 * 获取分享状态
	 */
	private void sendShareStateRequest() {
		// Requests this article's share red-packet state. A missing ShareState or unreadable JSON
		// sets it to 0. Errors set no callback, so the old value stays.
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("userName", PublicUtils.getUserName());
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			object.put("tID", Integer.parseInt(newsId));
			object.put("navId", 13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetRedPackShareState", object);
		HttpParamsTool.post(activity, params, new CcooStringCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result).getJSONObject("ServerInfo");
					if(jsonObject.has("ShareState")) {
						ShareState = jsonObject.getInt("ShareState");
					}else {
						ShareState = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ShareState = 0;
				}
			}
		});
	}


	/**
	 * 分享成功后回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareSuccess(ShareEnvBean bean){
		// Maps a finished share's channel to the code sent with the claim: 1 becomes 3, 2 becomes
		// 1, 3 and 4 become 0, and anything else becomes 2. The share red-packet dialog opens only
		// when ShareState is 104. The parameter named bean hides the article field here.
		PacyLogUtils.i("收到分享监听---"+bean.getVisitWay());
		if(mRedPackInfo.getIsShareRp()  == 1){
			switch (bean.getVisitWay()){
				case 1:
					visitWay = 3;
					break;
				case 2:
					visitWay = 1;
					break;
				case 3:
				case 4:
					visitWay = 0;
					break;
				default:
					visitWay = 2;
					break;
			}
			if(ShareState == 104) {
				redDialogActivity.show();
				redDialogActivity.setType(3);
			}
		}
	}

	/**
	 * 收藏
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onColArticleEvent(ColArticleEvent colArticleEvent){
		// Toggles the collection. Logged-out users go to login. finalType is 1 (remove) when the
		// article is stored locally and 0 (add) otherwise, and on server code 1000 the local store
		// and isCollect are updated to match.
		if(!PublicUtils.isLogin()){
			jumpToLogin();
			return;
		}
		final int finalType = CollectionModel.isHavaInfo("城事",newsId ) ? 1 : 0;
		//1是取消收藏  0是收藏
		HttpParamsTool.Post(createShouChang(finalType,newsId) ,
				new PostHandler() {
					public void onSuccess(String content) {
						super.onSuccess(content);
						String result = utils.getResult(content);
						if(utils.getResult2(content) == 1000){
							utils.setMessageShow(content, result);
							if (finalType == 1) {
								CollectionModel.delteInfo("城事", newsId);
								isCollect = false;
							}else{
								isCollect = true;
								CollectionModel collectionModel = new CollectionModel(newsId,bean.getTitle(),"城事", bean.getFirstImage());
								collectionModel.save();
							}
						}else{
							CustomToast.showToast(activity, result);
						}
					}
				}, activity);
	}

	/**
	 * 1为已收藏，0为未收藏
	 */
	private String createShouChang(int finalType, String mShequId) {
		// Collection request; isDel 1 removes and 0 adds, with stype 5.
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("userName", PublicUtils.getUserName());
			object.put("tid", mShequId);
			object.put("isDel", finalType);
			object.put("stype", 5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_PostShouCang",object);
	}

	/**
	 * 管理
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onManaArticleEvent(ManaArticleEvent manaArticleEvent){
		// Opens management for this article with mode 2.
		ManagerEditActivity.jump(activity,Integer.parseInt(newsId),"","","",2);
	}
	/**
	 * 删除
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDelArticleEvent(DelArticleEvent delArticleEvent){

	}
	/**
	 * 编辑
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEditArticleEvent(EditArticleEvent editArticleEvent){

	}
	/**
	 * 刷新
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshEvent refreshEvent){

	}
	/**
	 * 举报
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReportEvent(ReportEvent reportEvent){

	}

	/**
	 * Runs on like-badge release. After a tap, one burst of 10 particles plays; after a long
	 * press, the repeating animation is stopped instead. Either way the flag is reset and addZan
	 * runs. Logged-out users get nothing here, since ACTION_DOWN already opened login.
	 */
	private void doZan() {
		if (PublicUtils.isLogin()) {

			if (onLongClick == false){
				ParticleSystem particleSystem =	new ParticleSystem(this, 50, BitmapProviderFactory.iconInts, 800L);
				particleSystem.setScaleRange(0.7f, 1.3f);
				particleSystem.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180,360);
				particleSystem.setAcceleration(0.0001f, 90);
				particleSystem.setRotationSpeedRange(90, 180);
				particleSystem.setFadeOut(200L, new AccelerateInterpolator());
				particleSystem.oneShot(replyBottomTool.zan_bdg, 10, new DecelerateInterpolator());
			}else {
				mZanHandler.removeCallbacksAndMessages(null);
			}
			onLongClick = false;

			addZan();
		}
	}

	private void jumpToLogin() {
		Intent intent = new Intent(activity, UsernameLoginActivity.class);
		// NEW_TASK lets the login screen start from any context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 身份切换后回调，判断当前可发言身份
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMakaEvent(MaKaEvent maKaEvent){
		// Refreshes the editor's identity after the user switches MakaC identity.
		checkMakaShow();
	}

	/**
	 * 判断当前可发言身份
	 */
	private void checkMakaShow(){
		// Decides whether the current speaking identity is the author by comparing user names with
		// bean. The selected MakaC identity is used when present, otherwise the logged-in account,
		// and the editor then shows that identity's face, nick and sex.
		if (MakaC.mCurrentMaka != null){
			if (MakaC.mCurrentMaka.getUserName().equals(bean.getUserName())){//当前选中的身份为作者
				isAuthorForRepit  = true;
			}else {//当前选中的身份为非作者
				isAuthorForRepit  = false;
			}

			replyBottomTool.updateMakaRepeatShow(isAuthorForRepit,
					MakaC.mCurrentMaka.getUserface(),MakaC.mCurrentMaka.getNick(),MakaC.mCurrentMaka.getSex());
		}else {//当前选中的身份为默认身份
			if (PublicUtils.getUserName().equals(bean.getUserName())){
				isAuthorForRepit  = true;
			}else {
				isAuthorForRepit  = false;
			}
			replyBottomTool.updateMakaRepeatShow(isAuthorForRepit,
					PublicUtils.getUserInfo().getUserFace(),PublicUtils.getUserInfo().getNick(),PublicUtils.getUserInfo().getSex());
		}
	}

	/**
	 * WebView client for the article. Link clicks during the first load are ignored. After that,
	 * links open through PageTurnUtils, and the WebView never navigates on its own.
	 */
	public class MyWebViewClient extends WebViewClient {
		private boolean flag = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String s) {
			if (flag)
				PageTurnUtils.turnUrl(activity,s,"");
			// Returning true in both cases keeps the article in place.
			return true;
		}

		/**
		 * After the page loads, images are allowed, links become active, and 50 ms later the saved
		 * position is restored, the height is requested and the red-packet UI is set up.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
			flag = true;
			webviewHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 获取上一次滚动到的位置
					Integer scrollY = CcooApp.getReadRecord(PublicUtils.getCityId()+"_13_"+newsId);
					// A stored 1 means past the first row; any other value is an offset from row
					// 0.
					if(scrollY != null) {
						mScrollY = scrollY;
						if(scrollY == 1){
							lv1.setSelection(1);
						}else {
							lv1.setSelectionFromTop(0,scrollY);
						}
					}

					loadHeightJs();

					// The reading red view starts its timer only when reading red packets are on.
					// The share and comment tips are anchored to their bar views after layout, and
					// each opens a rule dialog whose buttons require login.
					if(mRedPackInfo != null) {
						if (mRedPackInfo.getIsReadRp() == 1) {
							redView.setVisibility(View.VISIBLE);
							redView.setProTime(mRedPackInfo.getRead_Time());
							redView.startProgress();
						} else {
							redView.setVisibility(View.GONE);
						}

						if (mRedPackInfo.getIsShareRp() == 1) {
							replyBottomTool.share_iv.post(new Runnable() {
								@Override
								public void run() {
									TipPop.showShare(NewsInfoActivity.this, replyBottomTool.share_iv, new TipPop.PopClickListener() {
										@Override
										public void onClick() {
											if (mRedShareInfo != null) {
												RedShareDialog dialog = new RedShareDialog(NewsInfoActivity.this);
												dialog.setInfo(mRedShareInfo.getShareHbRule(), new RedShareDialog.OnRedCommentListener() {
													@Override
													public void onShareWx(RedShareDialog dialog) {
														if (PublicUtils.isLogin()){
															shareToWeixin(false);
															if (dialog != null) {
																dialog.dismiss();
															}
														} else {
															jumpToLogin();
														}
													}
													@Override
													public void onShareWXC(RedShareDialog dialog) {
														if (PublicUtils.isLogin()){
															shareToWeixin(true);
															if (dialog != null) {
																dialog.dismiss();
															}
														} else {
															jumpToLogin();
														}
													}
												});
												dialog.show();
											}
										}
									});
								}
							});
						}

						if (mRedPackInfo.getIsReplyRp() == 1) {
							replyBottomTool.content_hint_tv.post(new Runnable() {
								@Override
								public void run() {
									TipPop.showCommit(NewsInfoActivity.this, replyBottomTool.content_hint_tv, new TipPop.PopClickListener() {
										@Override
										public void onClick() {
											if (mRedReplyInfo != null) {
												RedCommentDialog dialog = new RedCommentDialog(NewsInfoActivity.this);
												dialog.setInfo(mRedReplyInfo.getReplyHbRule(), new RedCommentDialog.OnRedCommentListener() {
													@Override
													public void onClickComment() {
														if (PublicUtils.isLogin()){
															replyBottomTool.clickReplyView();
														} else {
															jumpToLogin();
														}
													}
												});
												dialog.show();
											}
										}
									});
								}
							});
						}
					}
				}
			}, 50);
		}

		/**
		 * Keeps JavaScript on for every page start, matching onPageFinished.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {//点击其他页面加载预处理
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
	}
}
