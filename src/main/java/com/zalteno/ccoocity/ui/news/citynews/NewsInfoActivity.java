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

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener,KeyboardChangeListener.KeyBoardListener {

    private NewsBean bean;
    private ViewStub layoutFail;   //网络连接错误界面布局
    ViewGroup.LayoutParams params;

    private X5WebView mWebView;
    private SimpleDraweeView adTopIv, adBottomIv, adCenterIv;
    private DetailAdEntity topAdEntity, centerAdEntity, bottomAdEntity;
    SharedPreferences sp;
    public BadgeView zan_bdg;
    public BadgeView reply_bdg;

    private NewsInfoAdapter adapter;
    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
    private List<XiangGuanTuiJianBean> newsInfoList = new ArrayList<XiangGuanTuiJianBean>();
    private List<ZhuanlanBean> zlInfoList = new ArrayList<ZhuanlanBean>();
    private String newsId;       //资讯编号
    private View defaultLl;
    private int ZtId;//专题id
    private String zlName; //专题名称
    private String zlUrl;//专题链接url
    String replyContent; //回复内容
    private String rewardInfo;//打赏留言内容
    private double rewardMoney = 0;
    int replyId;
    int visitWay;
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareMemo = "";
    private String shareImage = "";
    private String shareAppTitle = "";
    private String shareAppMemo = "";
    private ShareDialogTool shareDialogTool;
    private ReplyBottomTool replyBottomTool;
    private String mHbIcon;//红包图片
    private String ShareChannelDesc, ShareChannelUserName, ShareChannelUserNick, ShareChannelUserFace, ShareChannelUserHref;
    private String resultJSONString;
    private int IsShareChannel, ShareChannelUserId, IsShareChannelUserFan;
    private String mHbUrl;
    private String TJTitle;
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
    private int rewardMoneyCount = 0;
    private int mIsAdd = 0;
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
    private int zuiXinReplyNum = -1;//最新回复个数
    private ListView lv1;
    private View headerView;
    ImageIdentifyPop imageIdentifyPop;
    private boolean IsManagePower = false;
    private int RewardIsOpen = 1, ReplayIsOpen = 1;
    private View btn_back,btn_more;
    private SimpleDraweeView image_title;
    private TextView name_title,tv_title;
    private FrameLayout viewFrame;

    private XuantingListview mainView;
    private int mScrollY;
    private int layHeight = 0;
    private boolean isAuthorForRepit = false;//判断当前资讯作者是否为本人

    private boolean isActivityShowing = false;
    private boolean isCurrentFinish = false;
    private Set<X5WebView> wvList = new HashSet<X5WebView>();

    private SIYUInfo mSiYuInfo;
    private KeyboardChangeListener keyboardChangeListener;
    private WXListener wxListener;

    boolean redRelayFlag = false;

    Handler webviewHandler = new Handler();

    RedTipDialog redDialog;

    private float lastTopHeight = 0.0F;
    private float scrollY = 0.0F;

    //关注/取消关注接口
    private PostHandler guanzhuPH = new PostHandler() {
        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            dismissProgress();
            CommonResult result = CommonResult.parserStatus(arg0);
            // Status 1000 flips IsShareChannelUserFan every time, but the button and title labels
            // are redrawn only when getConnectState accepts the response with the given toast
            // text.
            if (result.getStatus() == 1000) {
                if (IsShareChannelUserFan == 1) {
                    IsShareChannelUserFan = 0;
                    if (utils.getConnectState(arg0, "取消成功~")) {
                        guanzhuTv.setText("+关注");
                        guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                        guanzhuTitle_tv.setText("+关注");
                        guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                    }
                } else {
                    IsShareChannelUserFan = 1;
                    if (utils.getConnectState(arg0, "关注成功~")) {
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
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            dismissProgress();
            PublicUtils.showConnectFail(activity, arg0);
        }
    };

    private JSONObject dbJson = new JSONObject();

    //三种评论列表的分页与加载状态
    private int page0 = 1;
    private int page1 = 1;
    private int page2 = 1;
    private boolean isLoading0 = false;
    private boolean isLoading1 = false;
    private boolean isLoading2 = false;
    private boolean isAll0 = false;
    private boolean isAll1 = false;
    private boolean isAll2 = false;
    private List<NewsBean> adapterData0 = new ArrayList<NewsBean>();
    private List<NewsBean> adapterData1 = new ArrayList<NewsBean>();
    private List<NewsBean> adapterData2 = new ArrayList<NewsBean>();
    /**
     * Tells which of the three reply lists is on screen, 0 to 2. Each postHandler removes the
     * footer, shows the end footer and refreshes the adapter only when its own number matches.
     */
    private int listType = 0;

    //资讯详情接口，成功时写入缓存，失败时读取缓存
    private PostHandler detailHandler = new PostHandler() {
        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            CommonResult result = CommonResult.parserStatus(arg0);
            // Only a 1000 reply is cached, keyed by newsId. It is saved before parsing so a later
            // failed request for the same news can fall back to it.
            if (result.getStatus() == 1000) {
                NewsModel.saveAndUpdate(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId), arg0);
                parserAndSetData(arg0);
                return;
            }
            // A non-1000 status closes the page with the server message and does not read the
            // cache.
            toastAndFinish(result.getMsg());
        }

        @Override
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            utils.showConnectFail(arg0);
            if (layoutLoad1 != null) {
                layoutLoad1.setVisibility(View.GONE);
            }
            // The failure view is shown first. If a cached copy for this newsId exists, it is then
            // parsed and drawn over the same page.
            if (layoutFail != null) {
                layoutFail.setVisibility(View.VISIBLE);
            }
            NewsModel cacheData = NewsModel.getCacheData(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId));
            if (cacheData != null) {
                parserAndSetData(cacheData.getContent());
            }
        }
    };

    private PostHandler postHandler0 = new PostHandler() {
        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            if (listType == 0) {
                removeFootView();
            }
            // Only list 0 is parsed with the second argument true.
            List<NewsBean> list = parseReplyList(arg0, true);
            // A full page is 20 items, and a shorter page marks the list as complete. For example,
            // 20 items leave more to load, while 13 items set isAll0.
            if (list.size() < 20) {
                isAll0 = true;
            }
            // Items are appended even when another list is on screen, so switching back to this
            // list already shows them.
            adapterData0.addAll(list);
            initAdapterInfo();
            // Only list 0 decides whether the navigation bar appears, and only once it holds at
            // least one item.
            if (adapterData0.size() > 0) {
                showNavigationBar();
            }
            if (listType == 0) {
                // Here the end footer needs at least one item. Lists 1 and 2 show it even when
                // empty.
                if (adapterData0.size() > 0 && isAll0) {
                    showAllFootView();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Cleared last, on success and on failure alike, so the flag stays set for the whole
            // request.
            isLoading0 = false;
        }

        @Override
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            if (listType == 0) {
                removeFootView();
            }
            if (utils != null) {
                utils.showConnectFail(arg0);
            }
            // Failure leaves page0, isAll0 and the loaded items unchanged.
            isLoading0 = false;
        }
    };

    private PostHandler postHandler1 = new PostHandler() {
        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            if (listType == 1) {
                removeFootView();
            }
            List<NewsBean> list = parseReplyList(arg0, false);
            if (list.size() < 20) {
                isAll1 = true;
            }
            adapterData1.addAll(list);
            initAdapterInfo();
            if (listType == 1) {
                // Shown even if list 1 has no items at all.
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
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            if (listType == 1) {
                removeFootView();
            }
            if (utils != null) {
                utils.showConnectFail(arg0);
            }
            isLoading1 = false;
        }
    };

    private PostHandler postHandler2 = new PostHandler() {
        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            if (listType == 2) {
                removeFootView();
            }
            List<NewsBean> list = parseReplyList(arg0, false);
            if (list.size() < 20) {
                isAll2 = true;
            }
            adapterData2.addAll(list);
            initAdapterInfo();
            if (listType == 2) {
                // Shown even if list 2 has no items at all.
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
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            if (listType == 2) {
                removeFootView();
            }
            if (utils != null) {
                utils.showConnectFail(arg0);
            }
            isLoading2 = false;
        }
    };

    public class WXListener implements ISetShare {
        @Override
        public void setShare(int state) {
            // The state is boxed into the message object and handed to handlerShare as message 110
            // instead of being acted on here.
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

    private boolean isQQShare = false;//QQ是否分享成功
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Every successful share, on any platform, sends the config request to handlerPeizhi.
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

        // Nothing is done when sharing starts; only the outcome is reported.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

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
                    // Reads replyId and replyContent as they stand when the packet opens, so both
                    // must be set before a type 2 red packet is opened.
                    sendReplyRedRequest(replyId, replyContent);
                    PacyLogUtils.i("评论红包");
                    break;
                // 分享资讯
                case 3:
                    // Uses the current visitWay field, which must be set before a type 3 red
                    // packet is opened.
                    sendShareRedRequest(visitWay);
                    PacyLogUtils.i("分享红包");
                    break;

                // Types other than 1 to 3 are ignored.
                default:
                    break;
            }
        }
    }

    private int allHeight = 0;

    private PostHandler sendHandler;
}
