package com.zalteno.ccoocity.ui.bbs;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.plattysoft.leonids.ParticleSystem;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.dialog.DeleteTieziReasonDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogBbsZhiDing;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ArticleRewardEntity;
import com.zalteno.ccoocity.ui.commutil.entity.BbsXingquEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.RelationData;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedReplyInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedShareInfo;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingReplyView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedTipDialog;
import com.zalteno.ccoocity.ui.redpart.util.RedOnClickListener;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsPubuliuFm;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import com.jaeger.library.StatusBarUtil;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ShareSinaEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import java.net.URL;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.dialog.RedCommentDialog;
import com.zalteno.ccoocity.ui.redpart.dialog.RedShareDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedRuleDialog;
import android.os.Looper;
import com.zalteno.ccoocity.ui.commutil.dialog.ShareFourDialog;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import android.widget.ProgressBar;
import com.zalteno.ccoocity.ui.commutil.unity.DingUser;
import java.util.Collections;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.widget.MyGridView;
import android.widget.RadioButton;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import android.content.Context;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.view.ZhuanLanDetailItemView;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;
import android.text.Spanned;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailTjManager;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingParseUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsEditInfo;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.entity.ShantieReasonEntity;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.Iterator;
import android.text.style.TextAppearanceSpan;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import m.framework.utils.Utils;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.event.BbsZhiDingEvent;
import com.zalteno.ccoocity.ui.commutil.event.GuanzhuStatusEvent;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.redpart.util.BaseReslutBean;
import com.zalteno.ccoocity.ui.redpart.util.ExtendBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;
import com.zalteno.ccoocity.ui.redpart.util.RedBean;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import java.io.File;
import java.lang.reflect.Type;
import com.zalteno.ccoocity.ui.commutil.db.CcooReadStatusModel;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.unity.ShareEnvBean;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import android.net.Uri;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.web.VideoH5Activity;
import android.os.Build;
import android.util.TypedValue;
import com.zalteno.ccoocity.ui.commutil.util.FaceTools;
import com.zalteno.ccoocity.ui.commutil.util.bitutil.BitmapUtils;
import java.io.Serializable;

/**
 * Screen for a single forum post (主帖) and its replies. It also handles sharing, replying, likes
 * and red-packet (红包) rewards. The reply lists are kept per sort mode: zuixinData, zuizanData and
 * dakaData.
 */
public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener,View.OnClickListener{

	private List<BbsHuifuInfo> zuixinData = new ArrayList<>();
	private List<BbsHuifuInfo> zuizanData = new ArrayList<>();
	private List<BbsHuifuInfo> dakaData = new ArrayList<>();
	private boolean isAll0 = false;
	private boolean isAll1 = false;
	private boolean isAll2 = false;

	private int allHeight = 0;//总高度

	private int mIsAdd=0;
	private int typepush=0;
	public boolean isWenda=false;
	public int wenFloor=0;
	public boolean isMaster=false;
	private int shantiePos=-1;
	private boolean isJumpByRed=false;
	private int zuiXinReplyNum=-1;
	private TiebaJubaoDialog jubaoDialog;
	private String curJubaoPid;
	private int layHeight = 0;
	private LinearLayout bottomLayout, tpLayAdd;
	private LinearLayout userinfo_lin;
	private SuperLikeLayout super_like_layout;
	private ZhiDingReplyView mZhiDingReplyView;
	private ZanTextView zanTextView;
	public BbsHuifuInfo curReplyBean;//当前长按的回复信息
	public BbsInformationInfo bbsInformation;//主帖的信息
	private ListView listview;
	private XuantingListview mainView;
	private ListviewTool listTool;
	private LinearLayout guanzhuTitle_fl;
	private TextView guanzhuTitle_tv;

	private DeleteTieziReasonDialog deleteTieziReasonDialog;
	private String[] reasonData;
	private PopupWindow topPopupWindow;
	private ArticleRewardEntity mArticleRewardEntity;
	private DialogCommon returnDialog;
	private PopupWindow longClickPopupWindow;
	BbsChildInfo longClickBbsChildInfo;
	private BbsHuifuInfo longClickBbsHuifuInfo;
	private boolean longClickIsLou;
	private boolean longClickIsLou1;
	private int longClickPosition;

	private LayoutInflater mInflater;
	private MyAdapter adapter;
	private BbsBaomingInfo baomingInfo;
	private BbsQianglouInfo qianglouInfo;
	private boolean isOver;
	private boolean isVoted;//是否投票
	private boolean isTopPower;
	private boolean isWenShi;
	private boolean isLoaded = false;//是否已经加载过WebView

	private boolean isZan = false;//判断是否点赞标识
	private IWXAPI iwxapi;// 微信

	private AuthInfo mAuthInfo;//微博
	private IWBAPI mWeiboShareAPI = null;
	private boolean isQQShare = false;

	private int Style = 0;
	private List<String> listString = new ArrayList<String>();
	private List<String> listPhoto = new ArrayList<String>();
	private int upNum = 0;//赞的个数
	private String xuanShangzhi = "0";

	private X5WebView x5WebView;//webview部分
	private EditText edittext;

	private boolean isExec;
	public BbsHuifuInfo info1 = null;
	private List<String> listBitUrl = new ArrayList<String>();
	private WXListener wxListener;
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
	private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();
	public boolean isFirstListPost=true;
	public boolean isAdd=true;
	private List<BbsToupiaoInfo> dataToupiao = new ArrayList<BbsToupiaoInfo>();
	private Map<Integer, Boolean> picVote_xuanxiang = new HashMap<Integer, Boolean>();//图片投票的选中状态
	private Map<Integer, Boolean> fuxuanMap;
	private int toupiaoID=0;
	private boolean isTextVote=true;//默认是文字投票
	private Map<Integer,Integer> map=new HashMap<Integer,Integer>();
	private List<ZhuanlanBean> ZTInfoList = new ArrayList<ZhuanlanBean>();
	private List<RelationData> RelationDataList = new ArrayList<RelationData>();
	private Map<Object, CharSequence> allContentCS;


	private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
	private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();
	private List<BbsXingquEntity> xingquList = new ArrayList<>();
	private List<XiangGuanTuiJianBean> xgtjList = new ArrayList<>();
	private String shareTitle;//分享出去的标题
	private String shareMemo;//分享出去的描述文字
	private String shareUrl;//分享出去的链接
	private String appShareTitle;//app本地分享标题
	private String appShareMemo;//app本地分享内容
	private String shareImage;//分享图片
	private View sharePartView;

	private String ZTUrl;
	private String ZTName;
	private String TJTitle;
	private String Vdays;
	private String Vmemo;
	private int rewardMoneyCount = 0;

	private boolean isWebFinished;
	private boolean isOnlyLookLou=false;//是否只看楼主
	private int order=0;
	public String curDeleteReplyId = "";

	private View navMenuUp,navMenuBottom;
	private RadioGroup navMenuUpRg,navMenuBottomRg;
	private TextView navMenuUpLouzhu,navMenuBottomLouzhu;
	private TextView navMenuUpOrderTv,navMenuBottomOrderTv;
	private View navMenuUpOrderIv,navMenuBottomOrderIv;


	private boolean isJumpByPush;
	private boolean isActivityShowing = false;
	private int id;
	private int mScrollY;
	private int color_333;

	/**
	 * Routes an opened red packet to its request by type: 1 reading, 2 reply, 3 share. Any other
	 * type is ignored.
	 */
	class MyRedOnClickListener implements RedOnClickListener{
		@Override
		public void onOpenRed(int mRedTyep) {
			switch (mRedTyep) {
				case 1:
					sendReadRedRequest();
					break;
				case 2:
					// replyId and replyContent are only filled in by replyHandler after a
					// status-1000 reply. Opening a type-2 packet before that sends 0 and null.
					sendReplyRedRequest(replyId,replyContent);//发送评论红包领取请求
					PacyLogUtils.i("评论红包");
					break;
				case 3:
					sendShareRedRequest(visitWay);
					PacyLogUtils.i("分享红包");
					break;

			}
		}
	}
	/**
	 * One listener instance is shared by every red-packet view on this screen.
	 */
	private MyRedOnClickListener redListener=new MyRedOnClickListener();

	public class WXListener implements ISetShare{
		@Override
		public void setShare(int type) {
			// Puts the share callback onto the main-thread handler with what 110. The obj must be
			// an Integer, because handleMessage casts it unconditionally.
			Message message = new Message();
			message.obj = type;
			message.what = 110;
			handler.sendMessage(message);
		}
	}

	private PicVoteGridViewAdapter picVoteGridViewAdapter;
	/**
	 * Static, so its value is shared by every instance of this screen, not held per post.
	 */
	private static String  xuanxiang = "";

	private View titlebar;
	private ImageView btn_back, btn_more;

	private TextView tv_title;

	private View headTopRl;
	private TextView content;//标题
	private View chat_v;
	private TextView name_title, vote_text_state;//发帖人昵称，投票方式和状态
	private SimpleDraweeView image_title;//发帖人头像
	private TextView vote_time;
	private TextView guanzhu_tv;//关注Btn
	private View guanzhu_fl;
	private boolean isDanXuan;//单选多选
	private int voteTotals;
	private View[] wenziTouPiaoViews;

	private ImageView vote_image_btn;//投票方式btn

	private int mIsHb=0;
	private int mIsHbTz=0;

	//红包剩余领取条件
	private RedPackInfo mRedPackInfo;
	private RedShareInfo mRedShareInfo;
	private RedReplyInfo mRedReplyInfo;
	private RedDialogActivity redDialogActivity;//红包悬浮框
	RedTipDialog redDialog;

	private SimpleDraweeView adTopIv;//顶部广告
	private DetailAdEntity topAdEntity;//顶部广告实体
	private SimpleDraweeView adCenterIv;//中部广告
	private DetailAdEntity centerAdEntity;//中部广告实体
	private DetailAdEntity bottomAdEntity;
	private SimpleDraweeView bottomTopIv;
	private MainAdvbanInfo xgtjCcooAd;
	private NativeExpressADView mNativeExpressADView;

	private ShangView shangView;//打赏view
	private double rewardMoney;//打赏金额
	private String rewardInfo;//打赏信息

	private RedView redView;
	private ShareDialogTool shareDialogTool;
	private String resultJSONString;

	public ReplyBottomTool replyBottomTool;
	DialogCommon shantieDialog;
	private Map<String,String> voteStatus;
	private boolean isEdit;
	private ValueAnimator anim;

	private KeyboardChangeListener keyboardChangeListener;
	ImageIdentifyPop imageIdentifyPop;
	private View loadingView;
	private View failureView;
	private View bottomMessageView;


	private DialogBbsZhiDing mDialogBbsZhiDing;

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			// Tells the server the share succeeded. The progress shown here is dismissed in
			// handlerShare on both success and failure.
			showProgress();
			HttpParamsTool.Post(createParamsShare(), handlerShare, activity);
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			CustomToast.showToast(activity, "分享失败~");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			CustomToast.showToast(activity, "分享取消~");
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
	};

	//微信分享结果：0失败，1成功，2取消
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// The cast runs before the what check, so every message sent to this handler must
			// carry an Integer obj.
			int shareResult = (Integer) msg.obj;
			if (110 == what) {
				switch (shareResult) {
					case 0:
						CustomToast.showToast(activity, "分享失败~");
						break;
					case 1:
						showProgress();
						// Same server report as umShareListener.onResult, used for the WeChat
						// path, which reports through ISetShare instead.
						HttpParamsTool.Post(createParamsShare(), handlerShare, activity);
						break;
					case 2:
						CustomToast.showToast(activity, "分享取消~");
						break;
				}
			}
		}
	};

	private PostHandler handlerShare = new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			if (utils != null) {
				utils.setMessageShow(result, "分享成功~");
			}
			dismissProgress();
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
			utils.showConnectFail(t);
			dismissProgress();
		}
	};

	private boolean isAuthorForRepit = false;
	private Handler mZanHandler = new Handler();
	//点赞粒子动画，每100毫秒重复一次
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Uses the Leonids ParticleSystem: at most 50 particles, each living 800 ms. oneShot
			// below emits 12 of them from the like button.
			ParticleSystem system = new ParticleSystem(BbsTieInformation.this, 50, BitmapProviderFactory.iconInts, 800L);
			system.setScaleRange(0.7f, 1.3f);
			system.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
			system.setAcceleration(0.0001f, 90);
			system.setRotationSpeedRange(90f, 180f);
			system.setFadeOut(200L, new AccelerateInterpolator());
			system.oneShot(replyBottomTool.zan_bdg, 12, new DecelerateInterpolator());
			int[] zanLocation = new int[2];
			int[] likeLayoutLocation = new int[2];
			replyBottomTool.zan_bdg.getLocationOnScreen(zanLocation);
			super_like_layout.getLocationOnScreen(likeLayoutLocation);
			int x = zanLocation[0] + replyBottomTool.zan_bdg.getWidth() / 2;
			// launch() takes coordinates inside super_like_layout, so the y value is made relative
			// to the layout's top. For example, with the button at screen y 1800 and height 40,
			// and the layout top at 200, y = 1800 - 200 + 20 = 1620. x is the button's screen-x
			// centre, e.g. 300 + 60/2 = 330.
			int y = zanLocation[1] - likeLayoutLocation[1] + replyBottomTool.zan_bdg.getHeight() / 2;
			super_like_layout.setHasTextAnimation(true);
			super_like_layout.launch(x, y);
			// Reposts itself every 100 ms. The effect keeps firing until mRunnable is removed from
			// mZanHandler.
			mZanHandler.postDelayed(mRunnable, 100L);
		}
	};

	int visitWay;
	int replyId;
	String replyContent;
	/**
	 * Cleared on success and on failure, so a later reply can be submitted whatever the outcome.
	 */
	private boolean isPostReplying = false;//是否正在提交回帖
	private PostHandler replyHandler = new PostHandler() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			isPostReplying = false;

			CommonResult cresult = CommonResult
					.parserStatus(t);
			if (cresult != null) {
				int status = cresult.getStatus();
				switch (status) {
					case 1000:// 正常
						replyBottomTool.setUploadMediaType(0);
						content.setVisibility(View.GONE);
						if (bbsInformation.getIsHide() == 1) {
							x5WebView.loadDataWithBaseURL("file:///android_asset/", bbsInformation.getTbody().replaceAll("file:///", ""), "text/html", "utf-8", null);
						}

						boolean isDaka=false;//自己发的回复是否是打卡

						BbsHuifuInfo info = null;
						try {
							JSONObject mObject = new JSONObject(t);
							// Keeps the server's current time from this response in preferences.
							PreferencesManager.putString("time", "time", mObject.optJSONObject("ServerInfo").optString("NowTime"));
							// getJSONObject and getJSONArray throw if ServerInfo or ReplyList is
							// missing. Control then falls to the catch, which only shows a generic
							// success message; info stays null and no red-packet check runs.
							JSONObject dataObject = mObject.getJSONObject("ServerInfo");


							isDaka=(dataObject.getInt("IsDk") == 1);
							JSONArray jsonArray = dataObject.getJSONArray("ReplyList");
							// Only the first element of ReplyList is taken as the newly posted
							// reply.
							info = parseReplyBean(jsonArray.getJSONObject(0));
							replyId=Integer.parseInt(info.getReplyID());
							replyContent=info.getReplyMemo();
							checkRed(t, cresult.getMsg());
						} catch (Exception e) {
							e.printStackTrace();
							utils.setMessageShow(t, "回帖成功");
						}
						bbsInformation.setIsHide(0);

						replyBottomTool.clearAll();
						replyBottomTool.clearSaveEditData(1);
						selFriend.clear();
						replyBottomTool.hideKeyBoard();
						listBitUrl.clear();
						edittext.setText("");
						// Reply and DakaNum are stored as strings and must hold decimal integers.
						// This runs outside the try, so a non-numeric value throws here.
						bbsInformation.setReply(String.valueOf(Integer.parseInt(bbsInformation.getReply()) + 1));
						if(isDaka){
							bbsInformation.setDakaNum(String.valueOf(Integer.parseInt(bbsInformation.getDakaNum())+1));
						}
						replyBottomTool.showReplyNum(Integer.parseInt(bbsInformation.getReply()));
						// The new reply is appended only to lists whose isAll flag is set; other
						// lists stay unchanged. The daka list also requires the server to flag the
						// reply as a check-in (IsDk 1).
						if(isAll0){
							zuixinData.add(info);
						}
						if(isAll1){
							zuizanData.add(info);
						}
						if(isDaka&&isAll2){
							dakaData.add(info);
						}
						// Switches to list 0 and scrolls to its last item so the new reply is
						// visible.
						navMenuChange(0);
						if (adapter != null) {
							listview.setSelection(adapter.getCount() - 1);
						}
						break;
					case 1002:
						// Unlike status 1000, the reply and check-in counts are not incremented
						// and the edit box is not cleared. The adapter is rebuilt from scratch
						// instead.
						replyBottomTool.setUploadMediaType(0);
						checkRed(t, cresult.getMsg());
						replyBottomTool.clearAll();
						selFriend.clear();
						listBitUrl.clear();
						initAdapterInfo();
						break;
					default:

						// Any other status only shows the server's message, and only when it is
						// non-empty.
						if (!TextUtils.isEmpty(cresult.getMsg())) {
							CustomToast.showToast(activity, cresult.getMsg());

						}

						break;
				}
			}
			isPostReplying = false;
			dismissProgress();
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
			isPostReplying = false;
			utils.showConnectFail(t);
			dismissProgress();
		}
	};
	private boolean isNeedReRequestData = false;

	/**
	 * 红包请求部分
	 */
	private String mHbIcon;
	private  String mHbUrl;
	private String mReplyHbMsg;

	TextView hdSubmit;
	TextView hdNum;
    private PostHandler handlerInfo = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);
            if (result.getStatus() == 1000) {
                resultJSONString = content;
                //保存到数据库
                BbsModel.saveAndUpdate(BbsModel.class, DetailCacheTools.getCacheBbsParams(id), content);
                parserAndSetData(content);
                isNeedReRequestData = false;
                dismissProgress();
            } else {
                // Any status other than 1000 ends the page with the server's message instead of
                // showing partial data.
                toastAndFinish(result.getMsg());
            }
        }


        //请求失败的情况下，使用缓存数据
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            PacyLogUtils.i("请求帖子详情出错" + "---" + error.toString());
            // 请求失败
            loadingView.setVisibility(View.GONE);
            failureView.setVisibility(View.VISIBLE);

            PacyLogUtils.i("错误2");
            utils.showConnectFail(error);
            //从缓存中拿出数据然后解析
            BbsModel model = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
            if (model != null) {
                parserAndSetData(model.getContent());
            }
            isNeedReRequestData = false;
            dismissProgress();
        }
    };
    /**
     * The cached copy read in handlerInfo.onFailure is looked up by this object's string form.
     */
    private JSONObject dbJson = new JSONObject();




    private float lastTopHeight = 0;
    private float scrollY = 0;

    //投票json
    private PostHandler touPiaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            // Both flags are set before the reply is read, so they change even when the vote is
            // rejected or unparsable.
            isNeedReRequestData = true;
            mIsAdd = 1;

            String message = "";
            String errorcode = "";


            try {
                JSONObject jsonObject = new JSONObject(content);
                message = jsonObject.getJSONObject("MessageList").getString("message");
                errorcode = jsonObject.getJSONObject("MessageList").getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int iCOde = -1;
            try {
                // errorcode stays "" when parsing fails, never null, so this String switch cannot
                // throw and falls to default.
                switch (errorcode) {
                    case "1000":
                        iCOde = 0;
                        break;
                    case "1001":
                        iCOde = 1;
                        break;
                }

                switch (iCOde) {
                    case 0:

                        refreshUIAfterToupiao();

                        break;
                    case 1:


                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(activity, message);
                        }
                        // 重新请求， 刷新界面
                        requestDetailData();

                        break;
                    default:
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(activity, message);
                        }
                        // message is "" rather than null on a parse failure, so contains() is safe
                        // here; an "already voted" reply reloads the detail to show the current
                        // count.
                        if (message.contains("投过票")) {
                            requestDetailData();
                        }
                        break;

                }

                // Set after every parsed reply, failures included; only an exception in the
                // switches leaves it unchanged.
                isVoted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            dismissProgress();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgress();
        }
    };


    /**
     * Saved paging state for a refresh of the latest list, used by replyHandler0 to roll back when
     * that request fails.
     */
    private boolean isTmpFetch = false;
    private boolean isTmpAll = false;
    private int tmpPage = 1;






    private int curStatus = 0;
    private PostHandler guanzhuPH = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);
            if (result != null) {
                if (result.getStatus() == 1000) {

                    // curStatus 1 marks an unfollow request; any other value is a follow. The UI
                    // changes only when utils.getConnectState accepts the reply.
                    if (curStatus == 1){
                        if (utils.getConnectState(content, "你已取消关注此网友~")) {
                            bbsInformation.setIsFriend(0);
                            chat_v.setVisibility(View.GONE);
                            guanzhu_tv.setText("+关注");
                            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                            guanzhuTitle_tv.setText("+关注");
                            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                        }
                    } else {
                        if (utils.getConnectState(content, "你已关注此网友~")) {
                            bbsInformation.setIsFriend(1);
                            chat_v.setVisibility(View.VISIBLE);
                            guanzhu_tv.setText("私信");
                            guanzhuTitle_fl.setVisibility(View.GONE);
                            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                            guanzhuTitle_tv.setText("已关注");
                            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                        }
                    }
                } else  if (result.getStatus()  == 1001){ // 已关注
                    if (!TextUtils.isEmpty(result.getMsg())){
                        CustomToast.showToast(activity , result.getMsg());
                    }
                    bbsInformation.setIsFriend(1);
                    guanzhu_tv.setText("私信");
                    chat_v.setVisibility(View.VISIBLE);
                    guanzhuTitle_fl.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(result.getMsg())){
                        CustomToast.showToast(activity , result.getMsg());
                    }
                }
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
    /**
     * Read by deleteReplyHandler to tell a post delete from a reply delete.
     */
    private int shantieType = 0;// 0 帖子详情页删除 1 回复那里删除
    //删除回复
    private PostHandler deleteReplyHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            dismissProgress();
            // Stays 0 when the JSON cannot be read, so a malformed reply takes the error-toast
            // path.
            int code = 0;
            try {
                JSONObject jsonObject = new JSONObject(content);
                code = jsonObject.getJSONObject("MessageList").getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (code == 1000) {
                CustomToast.showToast(activity, "删除成功");
                // shantieType 0 means the whole post was deleted from the detail page; any other
                // value means a single reply.
                if (shantieType != 0) { // 删除回复
                    // Removing inside a for-each is only safe because of the break right after it;
                    // removing without it would throw ConcurrentModificationException on the next
                    // step. Only the first reply with a matching id is removed from each list.
                    for (BbsHuifuInfo info : zuixinData) {
                        if (info.getReplyID().equals(curDeleteReplyId)) {
                            zuixinData.remove(info);
                            break;
                        }
                    }
                    for (BbsHuifuInfo info : zuizanData) {
                        if (info.getReplyID().equals(curDeleteReplyId)) {
                            zuizanData.remove(info);
                            break;
                        }
                    }
                    for (BbsHuifuInfo info : dakaData) {
                        if (info.getReplyID().equals(curDeleteReplyId)) {
                            dakaData.remove(info);
                            break;
                        }
                    }


                    notifyAdapterChange();
                    // Cleared after the removal so a later delete cannot match the reply just
                    // removed.
                    curDeleteReplyId = "0";
                } else {
                    //通知到首页面有删帖
                    EventBus.getDefault().post(new EventBean(id, shantiePos));
                    // The handler can be null when that screen is not alive, so it is checked
                    // before sending.
                    if (BbsPubuliuFm.getHandler() != null) {
                        BbsPubuliuFm.getHandler().sendEmptyMessage(0);
                    }
                    finish();
                }
            } else {
                CustomToast.showToast(activity, utils.getResult(content));
            }
        }


        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgress();
            utils.showConnectFail(error);
        }
    };
    //删帖
    private PostHandler shantieHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissProgress();
            int code = 0;
            try {
                JSONObject jsonObject = new JSONObject(content);
                code = jsonObject.getJSONObject("MessageList").getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (code == 1000) {
                CustomToast.showToast(activity, "删除成功");

                // -1 means the page was opened without a list position; the page still finishes,
                // but no list is told to drop an item.
                if (shantiePos != -1) {// 是需要删除的编号
                    //通知到首页面有删帖
                    EventBus.getDefault().post(new EventBean(id, shantiePos));
                    if (BbsPubuliuFm.getHandler() != null) {
                        BbsPubuliuFm.getHandler().sendEmptyMessage(0);
                    }
                }
                finish();

            } else {
                CustomToast.showToast(activity, utils.getResult(content));
            }

            //关闭删帖的原因弹窗
            if (deleteTieziReasonDialog != null && deleteTieziReasonDialog.isShowing()){
                deleteTieziReasonDialog.dismiss();
            }
        }


        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgress();
            utils.showConnectFail(error);

            if (deleteTieziReasonDialog != null && deleteTieziReasonDialog.isShowing()){
                deleteTieziReasonDialog.dismiss();
            }
        }
    };


    //举报
    private PostHandler handlerJubao = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissProgress();
            int status = utils.getResult2(content);
            String msg = utils.getResult(content);
            if (status == 1000) {
                utils.setMessageShow(content, "举报成功");
            } else {
                CustomToast.showToast(activity, msg);
            }
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            dismissProgress();
            CustomToast.showToast(activity, "举报失败");
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }
    };

    /**
     * listType picks which of the three lists, and which page, isAll and isLoading triplet, the
     * adapter and footer follow.
     */
    private int listType = 0;// 大咖

    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            String msg = utils.getResult(content);
            int status = utils.getResult2(content);
            if (status == 1000) {
                utils.setMessageShow(content, "点赞成功");
            } else {
                CustomToast.showToast(activity, msg);
            }

        }
    };


    private PostHandler handlerWenda = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject object = new JSONObject(content);
                String msg = object.getJSONObject("MessageList").getString("message");
                String code = object.getJSONObject("MessageList").getString("code");
                // A rejected answer resets wenFloor to 0; the page is refreshed either way. A JSON
                // error skips the refresh but still closes the progress dialog.
                if (!code.equals("1000")) {
                    wenFloor = 0;
                }
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.showToast(activity, msg);
                }
                refreshPage();
            } catch (JSONException e) {
                e.printStackTrace();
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


    private int page0 = 1;
    private int page1 = 1;
    private int page2 = 1;


    private boolean isLoading0 = false; // 是否是显示正在加载
    private boolean isLoading1 = false;
    private boolean isLoading2 = false;
    //回复的数据
    PostHandler replyHandler0 = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            CommonResult commonResult = CommonResult.parserStatus(content);
            // The latest-reply list is cleared only after a 1000 status, so a failed refresh keeps
            // the old rows; parserReplyData0 then fills it again.
            if (commonResult.getStatus() == 1000){
                if (isTmpFetch) {

                    zuixinData.clear();
                    if (listType == 0) {
                        notifyAdapterChange();
                    }
                }
            }

            parserReplyData0(content);
            if (listType == 0) {
                // 这里更新
                notifyAdapterChange();
            }

            // 控制两种类型样式下的BottomBar显示
            if (Style == 1) {
                // In Q&A style the bottom bar is shown only when there are replies to act on.
                if (adapter.getCount() > 0)
                    showNavigationBar();
                else
                    hiddenNavigationBar();
            }


            // The temporary refresh flags are cleared on both success and failure so the next load
            // is treated as a normal page load.
            isTmpFetch = false;
            isTmpAll = false;

            isLoading0 = false;
            dismissProgress();

            // The footer is touched only while the latest list is the one on screen.
            if (listType == 0) {
                if (!isAll0) {
                    listTool.removeFootView();
                }
            }
        }


        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);

            // 失败的时候
            if (isTmpFetch) {
                page0 = tmpPage;
                isAll0 = isTmpAll;
            } else {
                if (page0 > 1) {
                    page0--;
                }
            }

            isTmpFetch = false;
            isTmpAll = false;

            isLoading0 = false;
            dismissProgress();

            if (listType == 0) {
                if (!isAll0) {
                    listTool.removeFootView();
                }
            }
        }
    };

    PostHandler replyHandler1 = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserReplyData1(content);
            if (listType == 1) {
                // 这里更新
                notifyAdapterChange();
            }

            isLoading1 = false;


            if (listType == 1) {
                if (!isAll1) {
                    listTool.removeFootView();
                }
            }
        }


        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            // page1 is rolled back by one on failure, never below 1; this list has no
            // temporary-refresh restore.
            if (page1 > 1) {
                page1--;
            }
            isLoading1 = false;
            if (listType == 1) {
                if (!isAll1) {
                    listTool.removeFootView();
                }
            }
        }
    };
    PostHandler replyHandler2 = new PostHandler() {

        @Override
        public void onSuccess(String content) {

            super.onSuccess(content);
            parserReplyData2(content);
            if (listType == 2) {
                // 这里更新
                notifyAdapterChange();
            }

            isLoading2 = false;
            if (listType == 2) {
                if (!isAll2) {
                    listTool.removeFootView();
                }
            }
        }


        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            // page2 is rolled back by one on failure, never below 1, the same as page1.
            if (page2 > 1) {
                page2--;
            }
            isLoading2 = false;
            if (listType == 2) {
                if (!isAll2) {
                    listTool.removeFootView();
                }
            }
        }
    };


    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList = new ArrayList<>();

    int resultCode = 0;

    private int ShareState = 0;
    private boolean isCollect = false; // 是否已经收藏

    private boolean onLongClick = false;

    private boolean isCurrentFinish = false;

    private void showReturnDialog(){
        // The dialog is built once and reused. It is shown only when not already showing, so
        // repeated Back presses never stack copies.
        if(returnDialog == null){
            returnDialog = new DialogCommon(activity, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    // The draft is passed to saveEditData before dismiss and finish, while the
                    // activity is still alive.
                    replyBottomTool.saveEditData(1);
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            returnDialog.setLeftBold();
        }
        if(!returnDialog.isShowing()){
            returnDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the reply box holds text. Returning true consumes the
        // key, so the activity stays open until the dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(replyBottomTool!=null){
                if(replyBottomTool.isEdittextHasData()){
                    showReturnDialog();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Keyboard changes are ignored while the activity is not showing or before the reply tool
        // exists.
        if(!isActivityShowing) return;
        if(replyBottomTool == null) return;
        // The edit layout stays up while the function panel is visible, even after the keyboard
        // hides.
        if(isShow || replyBottomTool.isGongnengLayoutVisible()){
            replyBottomTool.showEdit();
        }else{
            replyBottomTool.showDefault();
        }
    }

    private void initShare(){
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

    protected void initSinaShare() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WBAPIFactory.createWBAPI(this);
        mWeiboShareAPI.registerApp(this, mAuthInfo);
    }

    /**
     * 分享朋友或朋友圈
     * @param isFriendCircle 朋友圈或朋友
     */
    private void shareToWeixin(final boolean isFriendCircle) {
        // The thumbnail download runs off the main thread through addSimpleTask. The request
        // itself is sent back on the UI thread from inside shareWeixin.
        addDisposable(PublicUtils.addSimpleTask(()->shareWeixin(isFriendCircle)));
    }

    private void shareWeixin(final boolean isFriendCircle){
        WXWebpageObject localWXWebpage = new WXWebpageObject();
        localWXWebpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(localWXWebpage);
        // Moments gets shareTitle and shareMemo. A chat session gets the separate app title and
        // memo.
        if(isFriendCircle){
            msg.title = shareTitle;
            msg.description = shareMemo;
        }else{
            msg.title = appShareTitle;
            msg.description = appShareMemo;
        }
        try {
            // Any failure here falls back to the launcher icon: a bad URL, a stream that fails to
            // open, or decodeStream returning null, which makes createScaledBitmap throw. The
            // thumbnail is always 100x100. The full-size bitmap is recycled only after the scaled
            // copy exists.
            Bitmap bm = BitmapUtils.decodeUrlBitmap(new URL(shareImage));
            Bitmap scaled = Bitmap.createScaledBitmap(bm, 100, 100,
                    true);
            bm.recycle();
            msg.thumbData = ShareNewActivity.bmpToByteArray(scaled, true);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = ShareNewActivity.bmpToByteArray(icon, true);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isFriendCircle
                        ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    /**
     * 分享QQ
     */
    private void shareToQQ() {
        // Set before the share starts, so anything reading isQQShare from the callback sees a
        // QQ-family share.
        isQQShare = true;
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        Bitmap bm = null;
        try {
            bm = BitmapUtils.decodeUrlBitmap(new URL(shareImage));
            bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
            web.setThumb(new UMImage(this, bm));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            web.setThumb(new UMImage(this, icon));
        }
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web).share();
    }

    /**
     * 分享QQ空间
     */
    private void shareToQZone() {
        isQQShare = true;
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        Bitmap bm = null;
        try {
            bm = BitmapUtils.decodeUrlBitmap(new URL(shareImage));
            bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
            web.setThumb(new UMImage(this, bm));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            web.setThumb(new UMImage(this, icon));
        }
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web).share();
    }

    /**
     * 分享新浪微博
     */
    private void shareToSinaWeibo(){
        sendSinaMessage();
    }

    /**
     * 发送到新浪微博或客户端
     */
    private void sendSinaMessage(){
        addDisposable(PublicUtils.addSimpleTask(()->sendSinaMsg(shareTitle,shareMemo,shareImage,shareUrl)));
    }

    private void sendSinaMsg(String shareTitle,String shareMemo, String shareImage,String shareUrl){
        // Does nothing when initSinaShare never ran, which is the case when isDzOrSpecialDz was
        // true in onCreate.
        if(mWeiboShareAPI == null) return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // These parameters shadow the share fields of the same names. The lambda reads the fields
        // when the task runs, not when it is queued.
        weiboMessage.mediaObject = ShareNewActivity.getWebpageObj(anet.channel.util.Utils.context,
                shareTitle,shareMemo,shareImage,shareUrl);
        mWeiboShareAPI.shareMessage(BbsTieInformation.this, weiboMessage, false);
    }

    private String buildTransaction(final String type) {
        // The type plus the current millis, e.g. "webpage" at 1234 gives "webpage1234". A null
        // type gives just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sinaShareResult(ShareSinaEntity entity){
        // Same message shape as WXListener: the entity's what, with arg1 boxed as obj. It runs on
        // the main thread because of the subscription mode.
        if(entity!= null && handler!=null)
            handler.sendMessage(handler.obtainMessage(entity.getWhat(),Integer.valueOf(entity.getArg1())));
    }

    /*******************************分享      ************************************/
    private String createParamsShare() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("siteID", PublicUtils.getCityId());
            jsonobject.put("userID", PublicUtils.getUserIDInt());
            // The same action code 229 is passed to ShareDialogTool in onCreate, so both must
            // change together.
            jsonobject.put("actionID", 229);
            jsonobject.put("vID", id);
            jsonobject.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetUserActionDispose", jsonobject);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_bbs_info_lv);
        MyStatusBarUtil.setMyColorForSwipeBack(this,  this.getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);//设置黑色症状栏文字
        MyStatusBarUtil.assistActivity(this);
        // Must run before the typepush check below, which depends on the extras read here.
        receiveBundleData();
        mInflater = LayoutInflater.from(this);
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        color_333 = getResources().getColor(R.color.color_333);
        if(typepush==1){
            // A push entry takes the id from preferences, defaulting to 0. Any other entry reads
            // the "id" extra.
            id = PreferencesManager.getInt("push", "id", 0);
            requestPush(id);
        }else{
            id =getIntent().getExtras().getInt("id");
        }
        // Built only after id is resolved by one of the two branches above.
        shareDialogTool = new ShareDialogTool(this, this, 229, id);
        initView();
        requestDetailData();
        setBottom();
        initShare();
        // Weibo is set up only outside isDzOrSpecialDz. sendSinaMsg checks for the missing API and
        // returns.
        if(!PublicUtils.isDzOrSpecialDz()){
            initSinaShare();
        }
        initWebView();
    }

    private void receiveBundleData() {
        if (getIntent() != null) {
            isNeedReRequestData = getIntent().getBooleanExtra("isNeedQueryData", false);
            mIsAdd = getIntent().getIntExtra("isAdd", 0);
            isWenShi = getIntent().getBooleanExtra("isWenShi", false);
            shantiePos = getIntent().getIntExtra("pos", -1);
            if(getIntent().getExtras()!=null){
                // Stays 0 when the intent carries no extras.
                typepush = getIntent().getExtras().getInt("typepush",0);
            }
            isJumpByPush = getIntent().getBooleanExtra("isJumpByPush", false);
            if(getIntent().hasExtra("isJumpByRed")){
                isJumpByRed = getIntent().getBooleanExtra("isJumpByRed", false);
            }
            // isAdd of 1 forces a re-request whatever isNeedQueryData said.
            if (mIsAdd == 1) {
                isNeedReRequestData = true;
            }
        }
    }

    private void initView(){
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        userinfo_lin = (LinearLayout) findViewById(R.id.userinfo_lin);
        image_title = (SimpleDraweeView) findViewById(R.id.image_title);
        name_title = (TextView) findViewById(R.id.name_title);
        guanzhuTitle_fl = (LinearLayout) findViewById(R.id.guanzhuTitle_fl);
        guanzhuTitle_tv = (TextView) findViewById(R.id.guanzhuTitle_tv);
        mainView = (XuantingListview) findViewById(R.id.mainView);
        // The list inside XuantingListview must be taken before initData attaches the adapter to
        // it.
        listview = mainView.listview;
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        failureView = findViewById(R.id.failureView);
        loadingView = findViewById(R.id.loadingView);
        super_like_layout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));
        redView = (RedView) findViewById(R.id.red_view);
        // Runs only after every view above has been found, since the adapter, list tool and events
        // all use them.
        initData();
        initEvent();
    }

    private void initData(){
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listTool = new ListviewTool(listview,this);
        listTool.addFootView();
        listTool.setBgColor(getResources().getColor(R.color.gray_bg));

        redDialogActivity = new RedDialogActivity(this);
        // The red-envelope click listener is attached here, once, when the activity is created.
        redDialogActivity.setRedOnClickListener(redListener);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        failureView.setOnClickListener(this);
        userinfo_lin.setOnClickListener(this);
        guanzhuTitle_fl.setOnClickListener(this);

        redView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PublicUtils.isLogin()) {
                    DialogCommon dialogCommon = new DialogCommon(activity, "登录", "登录后才能参与红包抽奖", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            Intent intent = new Intent(BbsTieInformation.this, UsernameLoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialogCommon.setLeftBold();
                    dialogCommon.show();
                } else {
                    // When redView reports finished, a resultCode of 1000 opens the reward dialog
                    // as type 1. Any other code opens the rule page instead.
                    if (redView.getFinish()) {
                        int isShow = resultCode;
                        if (isShow != 1000) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
                        } else {
                            redDialogActivity.show();
                            redDialogActivity.setType(1);
                        }

                    } else {
                        DialogCommon dialogCommon = new DialogCommon(activity, "阅读得红包", "阅读文章每阅读完成一次，都可以领取奖励哦", "取消", "确定", new DialogCommon.CallBack() {
                            @Override
                            public void ok(Dialog dialog) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialogCommon.setLeftBold();
                        dialogCommon.show();
                    }

                }

            }
        });
        //listview滚动监听
        mainView.setOnScrollCallBack(new XuantingListview.OnScrollCallBack() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //滚动完成之后
                    //取ListView上面第一个View
                    if (view.getFirstVisiblePosition() > 0) {
                        mScrollY = 1;
                    } else {
                        // The first row's top offset is zero or negative once it has scrolled
                        // partly off screen.
                        mScrollY = view.getChildAt(0).getTop();

                    }
                }
                // Load the next page once the last visible row is within 5 rows of the end. For
                // example, with 40 rows, scrolling to row 35 or later triggers it. Only the tab in
                // listType pages. The isAll/isLoading flags keep a request from being sent twice,
                // or sent after the last page.
                if (view.getLastVisiblePosition() >= view.getCount() - 5) {
                    //分页加载
                    switch (listType) {
                        case 0:
                            if (!isAll0 && !isLoading0) {
                                // The page number goes up before the request, so requestData0
                                // reads the page it should fetch.
                                page0++;
                                requestData0();
                            }
                            break;
                        case 1:
                            if (!isAll1 && !isLoading1) {
                                page1++;
                                requestData1();
                            }
                            break;
                        case 2:
                            if (!isAll2 && !isLoading2) {
                                page2++;
                                requestData2();
                            }
                            break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (x5WebView != null) {
                    int[] leftTop = new int[2];
                    x5WebView.getLocationOnScreen(leftTop);
                    // The webview's first on-screen y is kept as the baseline. f is how far the
                    // webview has moved up since then.
                    if (lastTopHeight == 0)
                        lastTopHeight = leftTop[1];
                    float f = lastTopHeight - leftTop[1];
                    // Only a new maximum scroll distance re-runs the height script, so scrolling
                    // back up does not trigger it.
                    if (f > scrollY) {
                        scrollY = f;
                        scrollY = lastTopHeight - leftTop[1];
                        loadHeightJs();
                    }

                    int top = BbsTieInformation.this.getScrollY();//x5webview滚动出去的距离

                    // Once the scroll passes the header plus webview height, the bar shows the
                    // author block instead of the title. The follow button appears only when the
                    // post's author is not the signed-in user.
                    if (top > allHeight) {
                        userinfo_lin.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.GONE);
                        if (bbsInformation.getUserID() != PublicUtils.getUserIDInt()) {
                            guanzhuTitle_fl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        userinfo_lin.setVisibility(View.GONE);
                        guanzhuTitle_fl.setVisibility(View.GONE);
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    // The read-reward progress starts only after the page has scrolled more than
                    // 20.
                    if (top > 20 && redView.getVisibility() == View.VISIBLE)
                        redView.startProgress();

                    // layHeight is rebuilt on every scroll: allHeight, plus the measured heights
                    // of shangView and zanTextView, plus the share block's on-screen y. For
                    // example, 1200 + 150 + 80 + 600 gives 1800.
                    layHeight = 0;
                    layHeight += allHeight;
                    if (shangView != null) {
                        layHeight += shangView.getMeasuredHeight();
                    }
                    if (zanTextView != null) {
                        layHeight += zanTextView.getMeasuredHeight();
                    }
                    if (sharePartView != null) {
                        int[] lt = new int[2];
                        sharePartView.getLocationOnScreen(lt);
                        layHeight += lt[1];
                    }

                    if (top > layHeight) {
                        //底部红包，距上次弹出超过10分钟才再次弹出
                        if (redDialog != null && redDialog.isShowing()) {
                            return;
                        }
                        // The show count and last-close time are stored per city, under the city
                        // id plus "_REDTIE".
                        int showTime = PreferencesManager.getInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", 0);
                        // The tip shows only when the post has a red packet (mIsHb 1) and no
                        // special one (mIsHbTz 0). The count must be at most 3, so it shows at
                        // most four times per city: 0, 1, 2 and 3. More than 600000 ms (10
                        // minutes) must have passed since LastTime.
                        if (mIsHb == 1 && mIsHbTz == 0 && showTime <= 3 && (System.currentTimeMillis() - PreferencesManager.getLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", 0) > 600000)) {
                            redDialog = new RedTipDialog(BbsTieInformation.this);
                            redDialog.setInfo(mHbIcon, new RedTipDialog.OnRedTipListener() {
                                @Override
                                public void doTask() {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(mHbUrl, BbsTieInformation.this);
                                    // LastTime is written only when the dialog is acted on or
                                    // closed, not when it is shown.
                                    PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
                                    // The page is closed after jumping to the red-packet link.
                                    finish();
                                }

                                @Override
                                public void onClose() {
                                    PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
                                }
                            });
                            redDialog.show();
                            // The count goes up on every show, whether or not the user acts on it.
                            PreferencesManager.putInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", showTime + 1);
                        }
                    }

                }

            }
        });
    }

    /**
     * 初始化x5webview
     */
    private void initWebView() {
        x5WebView = new X5WebView(this);
        x5WebView.setFocusable(false); //将WebView焦点屏蔽
        x5WebView.setScrollBarSize(0);//无滚动条
        // Touching the page hides the reply tools. Returning false lets the webview still handle
        // the touch.
        x5WebView.setOnTouchListener((v, event) -> {
            replyBottomTool.hideAll();
            return false;
        });
        x5WebView.setVerticalScrollBarEnabled(false);
        x5WebView.getSettings().setJavaScriptEnabled(true);
        x5WebView.setWebChromeClient(new WebChromeClient() {
        });
        x5WebView.getSettings().setDomStorageEnabled(true);
        x5WebView.getSettings().setSupportMultipleWindows(true);
        x5WebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小 controler
        x5WebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        x5WebView.getSettings().setUseWideViewPort(true);
        x5WebView.getSettings().setMixedContentMode(0);
        x5WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        x5WebView.setOnLongClickListener(v -> {
            WebView.HitTestResult hitTestResult = x5WebView.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            int i = hitTestResult.getType();

            // A long press on an image with a non-empty url opens the QR popup and consumes the
            // event. Any other target falls through to the default handling.
            if (i == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                    i == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                    i == WebView.HitTestResult.IMAGE_TYPE) {
                // 获取长按点的“组件”的url，此时该“组件”应该是图片
                String url = hitTestResult.getExtra();
                if (!TextUtils.isEmpty(url)) {
                    showIdentifyQrcodePop(url);
                    return true;
                }
            }
            return false;
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The height script runs only once, the first time progress goes above 85. It does
                // not wait for onPageFinished.
                if (!isWebFinished) {
                    if (i > 85) {
                        isExec = true;
                        isWebFinished = true;
                        loadHeightJs();
                    }
                }

            }
        });
        // Exposes this activity to page scripts under the name WIDTH. The page can reach resize
        // through it.
        x5WebView.addJavascriptInterface(this, "WIDTH");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Every link the page opens is routed through the app's own page navigation.
                // Returning true stops the webview from loading it itself.
                PageTurnUtils.turnUrl(activity, url, "");
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Measuring with UNSPECIFIED on both axes lets the webview report its full content
                // size rather than a size clipped to its parent.
                webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The saved scroll position is keyed by city id, "_1_" and the post id. A
                        // value of 1 restores to row 1; any other value restores row 0 at that
                        // offset.
                        Integer y = CcooApp.getReadRecord(PublicUtils.getCityId() + "_1_" + id);
                        if (y != null) {
                            mScrollY = y;
                            if (y == 1) {
                                listview.setSelection(1);
                            } else {
                                listview.setSelectionFromTop(0, y);
                            }
                        }
                        // Runs after the saved position is restored, so the height script sees the
                        // final layout.
                        loadHeightJs();
                        loadingView.setVisibility(View.GONE);
                        if (mRedPackInfo != null) {
                            if (mRedPackInfo.getIsReadRp() == 1) {
                                //阅读红包
                                redView.setVisibility(View.VISIBLE);
                                redView.setProTime(mRedPackInfo.getRead_Time());
                                redView.startProgress();
                            } else {
                                redView.setVisibility(View.GONE);
                            }
                            if (mRedPackInfo.getIsShareRp() == 1) {
                                //分享红包
                                replyBottomTool.share_iv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipPop.showShare(BbsTieInformation.this, replyBottomTool.share_iv, new TipPop.PopClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (mRedShareInfo != null) {
                                                    RedShareDialog redCommentDialog = new RedShareDialog(BbsTieInformation.this);
                                                    redCommentDialog.setInfo(mRedShareInfo.getShareHbRule(), new RedShareDialog.OnRedCommentListener() {
                                                        @Override
                                                        public void onShareWx(RedShareDialog dialog) {
                                                            if (PublicUtils.isLogin()) {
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
                                                            if (PublicUtils.isLogin()) {
                                                                shareToWeixin(true);
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            } else {
                                                                jumpToLogin();
                                                            }
                                                        }
                                                    });
                                                    redCommentDialog.show();
                                                }
                                            }
                                        });
                                    }
                                });


                            }
                            if (mRedPackInfo.getIsReplyRp() == 1) {
                                //有评论红包
                                replyBottomTool.setRedHint();


                                // Posted for the same reason: the hint view must have its position
                                // before the popup is anchored there.
                                replyBottomTool.content_hint_tv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipPop.showCommit(BbsTieInformation.this, replyBottomTool.content_hint_tv, new TipPop.PopClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (mRedReplyInfo != null) {
                                                    RedCommentDialog redCommentDialog = new RedCommentDialog(BbsTieInformation.this);
                                                    redCommentDialog.setInfo(mRedReplyInfo.getReplyHbRule(), new RedCommentDialog.OnRedCommentListener() {
                                                        @Override
                                                        public void onClickComment() {
                                                            if (PublicUtils.isLogin()) {
                                                                replyBottomTool.clickReplyView();
                                                            } else {
                                                                jumpToLogin();
                                                            }
                                                        }
                                                    });
                                                    redCommentDialog.show();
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
        });
    }

    /**
     * 网页通过js回传内容高度，按屏幕密度设置webview高度
     *
     * @param height 网页内容高度
     */
    @JavascriptInterface
    public void resize(final float height) {
        // Page scripts can call this after the screen is closing or before the webview exists.
        // Both cases are ignored.
        if (isFinishing()) {
            return;
        }
        if (x5WebView == null) {
            return;
        }
        // JavascriptInterface methods are not called on the main thread, so the layout change is
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) x5WebView.getLayoutParams();
                    // The page reports CSS pixels, which are scaled by screen density. For
                    // example, 1000 at density 3.0 becomes 3000 px.
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    x5WebView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    // Used when the current params cannot be used as LinearLayout params. It sets
                    // new wrap-content params, with the height replaced by the scaled value.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.height = (int) (height * getResources().getDisplayMetrics().density);
                    x5WebView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Runs on the main thread after a reply is liked or edited elsewhere. The same reply is
     * updated in all three tab lists and in the pinned reply view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDatabyDianzanOrReply(BbsHuifuInfo replyBean) {
        if (replyBean != null) {

            removeCsKey(replyBean);


            List<String> luizi = replyBean.getListzi();

            // "[img]" markers are stripped from the reply text. The result replaces the first text
            // entry, or becomes the only entry when the list is empty or absent.
            if (luizi != null && luizi.size() > 0) {
                luizi.set(0, replyBean.getReplyMemo().replaceAll("\\[img\\]", ""));
            } else {
                luizi = new ArrayList<>();
                luizi.add(replyBean.getReplyMemo().replaceAll("\\[img\\]", ""));
            }
            replyBean.setListzi(luizi);
            refreshData(zuixinData, replyBean);
            refreshData(zuizanData, replyBean);
            refreshData(dakaData, replyBean);
            notifyAdapterChange();
            if (mZhiDingReplyView != null) {
                mZhiDingReplyView.setDataNotifly(replyBean);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeReplyLou(BbsChildInfo info) {
        if (info != null) {
            removeCsKey(info);
            refreshDataLou(zuixinData, info);
            refreshDataLou(zuizanData, info);
            refreshDataLou(dakaData, info);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the first floor in this list whose reply id matches, checking the first slot before
     * the second. The break stops after one match, so only one entry per list is updated.
     */
    private void refreshDataLou(List<BbsHuifuInfo> data1, BbsChildInfo info) {
        if (info == null) {
            return;
        }
        // Entries with no floor in a slot are skipped for that slot. The match is by integer reply
        // id, not by object identity.
        for (BbsHuifuInfo replyBeans : data1) {
            if (replyBeans.getInfo1() != null) {
                if (replyBeans.getInfo1().getReplyIDInt() == info.getReplyIDInt()) {
                    replyBeans.setInfo1(info);
                    break;
                }
            }
            if (replyBeans.getInfo2() != null) {
                if (replyBeans.getInfo2().getReplyIDInt() == info.getReplyIDInt()) {
                    replyBeans.setInfo2(info);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces only the first entry with an equal reply id. A null list is ignored, but info and
     * its reply id must be non-null because equals is called on them.
     */
    private void refreshData(List<BbsHuifuInfo> dataList, BbsHuifuInfo info) {
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (info.getReplyID().equals(dataList.get(i).getReplyID())) {
                dataList.set(i, info);
                break;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        isActivityShowing =true;
        if(x5WebView !=null){
            x5WebView.onResume();
        }
        // rewardInfo is cleared after use, so the result is shown only once. A success message
        // returns early and skips the share state request.
        if(!TextUtils.isEmpty(rewardInfo)){
            if(rewardInfo.equals("\u6253\u8d4f\u6210\u529f")){
                CustomToast.showToast(activity,"\u6253\u8d4f\u6210\u529f");
                rewardInfo = "";
                return;
            }else{
                utils.setMessageShow(rewardInfo,"\u6253\u8d4f\u6210\u529f");
                rewardInfo = "";
            }
        }
        sendShareStateRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShowing =false;
        // An exception from the web view's pause is caught so that pausing the activity still
        // completes.
        try{
            if(x5WebView !=null){
                x5WebView.onPause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     *  帖子下面底部设置
     */
    private void setBottom() {
        utils = new PublicUtils(BbsTieInformation.this);
        replyBottomTool = new ReplyBottomTool(BbsTieInformation.this, true);
        replyBottomTool.set(bottomLayout);
        //单独设置上传目录名
        replyBottomTool.setUploadDir("app_bbs");

        replyBottomTool.hideLocationLayout();

        edittext = replyBottomTool.getEditText();
        edittext.setHint("");
        bottomMessageView = replyBottomTool.getMessageView();
        bottomMessageView.setVisibility(View.VISIBLE);
        titlebar = findViewById(R.id.titlebar);
        replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {
            @Override
            public void onShow() {
                if (PublicUtils.getUserInfo().isBind())
                    checkMakaShow();
            }

            @Override
            public void onPublish() {
            }

            @Override
            public void onRepeat() {
                Intent intent = new Intent(BbsTieInformation.this, MakaUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ArticleUser", bbsInformation.getUsername());
                bundle.putString("Type", "Commit");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bottomMessageView.setVisibility(View.GONE);
                return false;
            }
        });
        // Touching the list or the title bar collapses the reply bar to its default state.
        // Returning false lets the touch still scroll or click.
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (replyBottomTool != null) {
                    initAdapterInfo();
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
                    initAdapterInfo();
                    replyBottomTool.hideAll();
                    replyBottomTool.showDefault();
                }
                return false;
            }
        });


        //设置回复监听
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

            @Override
            public void onSubmit(String content, List<String> path) {
                listBitUrl = path;
                // The reply is blocked until every attached file has finished uploading.
                if (!replyBottomTool.isUploadOver()) {
                    CustomToast.showToast(activity, getString(R.string.upload_pic_ing));
                    return;
                }
                // Replies longer than 1000 characters are rejected before any blank check.
                if (edittext.getText().toString().length() > 1000) {
                    CustomToast.showToast(activity, "\u56de\u5e16\u5185\u5bb9\u9650\u5236\u57281000\u4ee5\u5185");
                } else {
                    if (edittext.getText().toString().trim().equals("")) {
                        CustomToast.showToast(activity, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a~");
                    } else {
                        if (TextUtils.isEmpty(edittext.getText().toString().trim())) {
                            CustomToast.showToast(activity, "\u8bf7\u8bf4\u70b9\u4ec0\u4e48\u5427~");
                            return;
                        }
                        if (edittext.getText().toString().trim().length() == 0) {
                            CustomToast.showToast(activity, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9\u540e\u56de\u590d~");
                            replyBottomTool.hideKeyBoard();
                            listBitUrl.clear();
                            edittext.setText("");
                        } else {
                            if (utils.isCanConnect()) {
                                // Stops here when the phone check for replying fails, before the
                                // progress dialog is shown.
                                if (!PublicUtils.checkUserTelForReply(BbsTieInformation.this))
                                    return;
                                //显示loading框
                                showProgress();
                                // Set before posting, so a second submit during a running request
                                // is refused with a toast instead of sending a duplicate reply.
                                if (isPostReplying) {
                                    CustomToast.showToast(activity, "\u8bc4\u8bba\u53d1\u5e03\u4e2d\uff0c\u8bf7\u7a0d\u540e~");
                                } else {
                                    isPostReplying = true;
                                    HttpParamsTool.post(activity, creatParamsReply(), replyHandler);
                                }
                            }
                        }
                    }
                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once any text is typed, the message view stays hidden.
                if (editable.length() > 0) {
                    bottomMessageView.setVisibility(View.GONE);
                }
            }
        });
        // A reply red pack (IsReplyRp == 1) gets its own hint. Otherwise, and when no red pack
        // info is loaded, the default hint is used.
        if (mRedPackInfo != null) {
            if (mRedPackInfo.getIsReplyRp() == 1) {
                replyBottomTool.setRedHint();
            } else {
                replyBottomTool.setDefaultHint("\u56de\u590d\u697c\u4e3b");
            }
        } else {
            replyBottomTool.setDefaultHint("\u56de\u590d\u697c\u4e3b");
        }
        replyBottomTool.getEditText().setHint("");
        replyBottomTool.initDaveData(1);
        final GestureDetector gestureDetector = new GestureDetector(BbsTieInformation.this,new MyOnGestureListener());
        replyBottomTool.zan_bdg.setLongClickable(true);
        // ACTION_DOWN sends a logged-out user to login. ACTION_UP always calls doZan. Every event
        // is also fed to the gesture detector so a long press can be detected.
        replyBottomTool.zan_bdg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(!PublicUtils.isLogin()){
                            Intent intent = new Intent(BbsTieInformation.this,UsernameLoginActivity.class);
                            startActivity(intent);
                            return gestureDetector.onTouchEvent(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        doZan();
                        break;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        replyBottomTool.reply_bdg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply badge toggles between the post and its comments. Beyond the second row
                // it jumps back to the top. Otherwise it scrolls toward the comments, and it opens
                // the input directly when the reply count is zero or less.
                if (listview.getFirstVisiblePosition() > 1) {
                    listview.setSelection(0);
                }else if(ListviewUtils.isListViewReachBottomEdge(listview)){
                    if(listview.getFirstVisiblePosition() == 0
                            && bbsInformation != null
                            && Integer.parseInt(bbsInformation.getReply()) <= 0) {
                        replyBottomTool.clickReplyView();
                    }else {
                        //当前已经滑倒底部,则滑动至评论的地方
                        listview.setSelectionFromTop(1, mainView.contentContainer.getMeasuredHeight());
                    }
                }else {
                    if (listview.getLastVisiblePosition() < 3) {
                        listview.setSelection(listview.getBottom());
                        if(bbsInformation != null && Integer.parseInt(bbsInformation.getReply()) <= 0){
                            replyBottomTool.clickReplyView();
                        }
                    } else {
                        listview.setSelection(0);
                        if(listview.getFirstVisiblePosition() >=0 && listview.getLastVisiblePosition() <= 2){
                            if(bbsInformation != null && Integer.parseInt(bbsInformation.getReply()) <= 0){
                                replyBottomTool.clickReplyView();
                            }
                        }
                    }
                }
            }
        });

        replyBottomTool.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareShow(false);
               TipPop.closeShare();
            }
        });
    }


    /**
     * The response is parsed only when the post carries a reply red pack. In every other case, or
     * when the JSON cannot be read, msg is shown as a plain toast.
     */
    private void checkRed( String data,String msg){
        if (mRedPackInfo != null) {
            if (mRedPackInfo.getIsReplyRp() == 1) {
                try {
                    JSONObject resultData_all = new JSONObject( data);
                    // Extend arrives as a JSON string inside the outer object, so it is parsed a
                    // second time.
                    JSONObject resultData = new JSONObject(resultData_all.getString("Extend"));
                    int code = resultData.optInt("HbCode");
                    String hbMsg = resultData.optString("HbMsg");
                    String HbTzNum = resultData.optString("HbTzNum");
                    final String HbUrl = resultData.optString("HbUrl");
                    //记录回复id和回复内容
                    replyId = Integer.parseInt(resultData.optString("replyId"));
                    replyContent = resultData.optString("replyContent");
                    // Code 1000 opens the red pack dialog as a reply (type 2). Code 1009 opens the
                    // rule dialog. Any other code shows msg.
                    if (code == 1000) {
                        redDialogActivity.show();
                        //回复
                        redDialogActivity.setType(2);
                    } else if (code == 1009) {
                        if (!TextUtils.isEmpty(hbMsg)) {
                            //去掉提示中的发起人昵称
                            if (hbMsg.contains(mRedPackInfo.getSponsorPetName())) {
                                hbMsg = hbMsg.replace(mRedPackInfo.getSponsorPetName(), "");
                            }
                            RedRuleDialog dialog = new RedRuleDialog(BbsTieInformation.this);
                            final String finalHbMsg = hbMsg;
                            dialog.setInfo(mRedPackInfo.getSponsorPetName(), finalHbMsg, new RedRuleDialog.OnRedRuleListener() {
                                @Override
                                public void onClick() {
                                    // Either choice closes this page. When it was opened from a
                                    // red pack, listeners are told to refresh instead of following
                                    // HbUrl.
                                    if (isJumpByRed) {
                                        EventBus.getDefault().post(new RefreshEvent());
                                    } else {
                                        PublicUtils.splitTiaoZhuanNavAndTurn(HbUrl, activity);
                                    }
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        CustomToast.showToast(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(activity, msg);
                }
            } else {
                CustomToast.showToast(activity, msg);
            }
        } else {
            CustomToast.showToast(activity, msg);
        }
    }





    class MyOnGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
        @Override
        public void onShowPress(MotionEvent e) {

        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
        @Override
        public void onLongPress(MotionEvent e) {
            // Only logged-in users start repeated liking. The runnable is posted after 50 ms.
            if(PublicUtils.isLogin()){
                onLongClick = true;
                mZanHandler.postDelayed(mRunnable,50);
            }
        }
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * Joins image paths with "|" and adds no trailing separator, e.g. ["a.jpg","b.jpg"] gives
     * "a.jpg|b.jpg". No images give "".
     */
    private String creatParamsReply() {
        JSONObject jsonObject = new JSONObject();
        String pictureName = "";
        for (int i = 0; i < listBitUrl.size(); i++) {
            if (i == listBitUrl.size() - 1) {
                pictureName += listBitUrl.get(i);
            } else {
                pictureName += listBitUrl.get(i) + "|";
            }
        }
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            // A bound user with a current identity posts as that identity, otherwise as the
            // logged-in user. An anonymous placeholder name is sent only when the topic allows it
            // ("1") and the chosen name is empty. IsNMReply must be non-null when bbsInformation
            // is set.
            if(PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null) {
                if(bbsInformation != null && bbsInformation.getIsNMReply().equals("1") && MakaC.mCurrentMaka.getUserName().equals("")){
                    jsonObject.put("userName",  "\u533f\u540d\u6e38\u5ba2");
                }else{
                    jsonObject.put("userName",  MakaC.mCurrentMaka.getUserName());
                }
                jsonObject.put("usiteID", MakaC.mCurrentMaka.getSiteId());
                jsonObject.put("roleName", MakaC.mCurrentMaka.getNick());
            } else {
                if(bbsInformation != null && bbsInformation.getIsNMReply().equals("1") && PublicUtils.getUserName().equals("")){
                    jsonObject.put("userName",  "\u533f\u540d\u6e38\u5ba2");
                }else{
                    jsonObject.put("userName",  PublicUtils.getUserName());
                }
                jsonObject.put("usiteID", PublicUtils.getuSiteID());
                jsonObject.put("roleName", PublicUtils.getRoleName());
            }

            jsonObject.put("topicID", id);
            jsonObject.put("content", edittext.getText().toString().trim());
            // A fixed timestamp is sent when no time has been stored.
            jsonObject.put("lastTime", PreferencesManager.getString("time",
                    "time", "2014-02-10 11:54:01"));
            jsonObject.put("images", pictureName);
            jsonObject.put("replyUserLou", 0);
            jsonObject.put("replyUser", "");
            //帖ID 回帖
            jsonObject.put("replyID", 0);
            //移动端标识为2
            jsonObject.put("isMobile", 2);
            // Only the first media entry is read, and video fields are sent only when it is a
            // video.
            if(imageDataEntityList.size() > 0){
                MutiMediaUploadView.MutiMediaEntity dataEntity = imageDataEntityList.get(0);
                if(dataEntity.isVideo()){
                    jsonObject.put("VideoPic", dataEntity.getVideoImageUrl());
                    jsonObject.put("VideoUrl", dataEntity.getUrl());
                    jsonObject.put("VideoSize",dataEntity.getVideoSize());
                    jsonObject.put("VideoScale",dataEntity.getVideoScale());
                    jsonObject.put("VideoTime",dataEntity.getVideoTime());
                }
            }
            StringBuilder sb = new StringBuilder();
            String str;
            // Each friend adds "|id,name,role". The leading pipe is then removed, e.g. two friends
            // give "1,a,x|2,b,y". With none selected the result is "".
            for (TiebaFriendInfo friend : selFriend) {
                sb.append("|");
                sb.append(friend.getUserID());
                sb.append(",");
                sb.append(friend.getUserName());
                sb.append(",");
                sb.append(friend.getRoleName());
            }
            str = sb.toString();
            str = str.replaceFirst("\\|", "");
            jsonObject.put("atname", str);//@某某人

            jsonObject.put("mapPoint", "");
            jsonObject.put("mapName", "");    //地址名称

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam(
                "PHSocket_SetTopicInfoReply", jsonObject);
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one. The
     * list height is added once the first row has scrolled off. For example, position 2, top -30,
     * row height 100 and list height 800 give 30 + 200 + 800 = 1030.
     */
    public int getScrollY() {
        View c = listview.getChildAt(0); //this is the first visible row
        // An empty list has no child, so the offset is 0.
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int top = c.getTop();
        int listViewHeight = 0;
        if (firstVisiblePosition >= 1) {
            listViewHeight = listview.getHeight();
        }
        return -top + firstVisiblePosition * c.getHeight() + listViewHeight;
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving with unsent reply text asks for confirmation first.
                if (replyBottomTool.isEdittextHasData()) {
                    showReturnDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_more:
                // The menu needs parsed topic data, so before loading finishes only a loading
                // toast is shown.
                if (!isLoaded) {
                    CustomToast.showLoad(activity);
                    break;
                }
                showPop();
                break;
            case R.id.failureView:
                requestDetailData();
                break;
            case R.id.userinfo_lin:
                Intent intent = new Intent(activity,
                        MyPageMainActivity.class);
                intent.putExtra("UID", bbsInformation.getUserID());
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                startActivity(intent);
                break;
            case R.id.guanzhu_fl:
                if (utils.isCanConnect()) {
                    try {
                        int isFriend = bbsInformation.getIsFriend();
                        // An isFriend value of 1 opens chat; any other value sends a follow
                        // request carrying that value.
                        if (isFriend == 1) {
                            ChatActivity.jump(activity, bbsInformation.getUserID(),
                                    bbsInformation.getRoleImg(),
                                    bbsInformation.getRole());
                        } else {
                            showProgress();
                            HttpParamsTool.post(activity, guanzhuParams(isFriend),
                                    guanzhuPH);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.guanzhuTitle_fl:
                if (utils.isCanConnect()) {
                    try {
                        showProgress();
                        // The title follow button always sends the request, whatever the current
                        // follow state.
                        HttpParamsTool.post(activity, guanzhuParams(bbsInformation.getIsFriend()),
                                guanzhuPH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求详情
     */
    private void requestDetailData() {
        // Views and all three reply lists are emptied first so a retry from the failure view never
        // appends onto the previous render.
        loadingView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        mainView.contentContainer.removeAllViews();
        zuixinData.clear();
        zuizanData.clear();
        dakaData.clear();
        adapter.notifyDataSetChanged();
        if (isJumpByPush || isNeedReRequestData) {
            // A push jump or a forced reload always goes to the network with isAdd set to 1, so
            // the cached copy is skipped.
            mIsAdd = 1;
            HttpParamsTool.post(activity, creatParams(), handlerInfo);
        } else {
            // The cache is read on the io scheduler and handled on the main thread; a missing
            // entry or any read error falls back to the network request.
            addDisposable(Flowable.just("").map(new Function<String, BbsModel>() {
                @Override
                public BbsModel apply(String s) throws Exception {
                    return BbsModel.getCacheData(BbsModel.class,
                            DetailCacheTools.getCacheBbsParams(id));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BbsModel>() {
                @Override
                public void accept(BbsModel bbsModel) throws Exception {
                    if (bbsModel == null) {
                        HttpParamsTool.Post(creatParams(), handlerInfo, activity);
                    } else {
                        parserAndSetData(bbsModel.getContent());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    HttpParamsTool.Post(creatParams(), handlerInfo, activity);
                }
            }));
        }
    }

    /**
     * 解析并设置数据
     */
    private void parserAndSetData(String jsonString) {
        parserResultInformation(jsonString);
        isLoaded = true;
        if (bbsInformation == null) {//数据为空
            loadingView.setVisibility(View.GONE);
            failureView.setVisibility(View.VISIBLE);
        } else {
            // The raw JSON is kept only when parsing produced a topic.
            resultJSONString = jsonString;
            failureView.setVisibility(View.GONE);
            // This method can also be reached from a worker thread, so view building is posted to
            // the UI thread when not already on it.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                addViewByData();
            } else {
                // 在子线程中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addViewByData();
                    }
                });
            }
        }
        // A failure while reading the extra or showing the dialog is only logged, so the loaded
        // content stays on screen.
        try {
            boolean FABU_TIAOZHUAN = getIntent().getBooleanExtra(
                    "FABU_TIAOZHUAN", false);
            // After a successful post, the share dialog offers WeChat friend (0), WeChat moments
            // (1), QQ (2) and QZone (3).
            if (FABU_TIAOZHUAN) {// 如果为true，表示发布成功调转过来
                if (PublicUtils.checkUserInfo(this)) {
                    //弹出分享对话框
                    ShareFourDialog dialog = new ShareFourDialog(activity);
                    dialog.setCallBack(type -> {
                        switch (type) {
                            case 0:
                                shareToWeixin(false);
                                break;
                            case 1:
                                shareToWeixin(true);
                                break;
                            case 2:
                                shareToQQ();
                                break;
                            case 3:
                                shareToQZone();
                                break;
                            default:
                                break;
                        }
                    });
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加分割线
     */
    private void addSplitLine() {
        View view = new View(activity);
        View lineView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(0.5f));
        view.setBackgroundResource(R.color.gray_bg);
        lineView.setBackgroundResource(R.color.line);
        // Only the 8dp gray gap is added to the container.
        mainView.contentContainer.addView(view, params);
    }

    /**
     * 根据数据给mainView添加视图
     */
    private void addViewByData() {
        addHeadView();
        // Style 1 shows only the header and the others section; every other value gets reward,
        // like, share and ad sections.
        if (Style != 1) {
            addShangView();
            addSplitLine();
            addZanView();
            addShareView();
            addAdv();
        } else {
            addOthers();
        }
    }

    /**
     * 创建Json参数
     */
    private String creatParams() {
        JSONObject detailJson = new JSONObject();
        try {
            detailJson.put("siteID", PublicUtils.getCityId());
            detailJson.put("topicID", id);
            detailJson.put("userName", PublicUtils.getUserName());
            detailJson.put("sourceType", CcooApp.headhomeFlag);
            detailJson.put("isAdd", mIsAdd);
            detailJson.put("userID", PublicUtils.getUserIDInt());
            // dbJson carries the same identifying fields as the request plus the method name but
            // no isAdd; it is a field, so each call overwrites its keys.
            dbJson.put("sourceType", CcooApp.headhomeFlag);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("topicID", id);
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetBBSTopicInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isAdd is read here, so mIsAdd must be set before this call to take effect.
        return Parameter.createnewsParam("PHSocket_GetBBSTopicInfo", detailJson);
    }

    /**
     * 解析广告数据
     */
    private void dealAd(String json) {
        // Ads are appended to the existing lists, which are not cleared here.
        advBan.addAll(AdvTool.getMainAdvbanInfoList(json));
        advShort.addAll(AdvTool.getMainAdvShortInfoList(json));
        xgtjCcooAd = MainAdvbanInfo.parseDataFromJson(json);
    }

    /**
     * 解析帖子详情
     *
     * @param resultGets
     */
    private void parserResultInformation(String resultGets) {
        // Both values start empty. A body that fails to parse, or lacks MessageList, code or
        // message, then falls through to the failure view rather than to either success path.
        String code = "";
        String codeMessage = "";
        try {
            JSONObject object = new JSONObject(resultGets);

            // MessageList is read as text and parsed again, so it is accepted both as a nested
            // object and as a JSON-encoded string.
            JSONObject object2 = new JSONObject(object.getString("MessageList"));
            code = object2.getString("code");
            codeMessage = object2.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1003 closes the screen, with a toast only when the server sent a message. Every code
        // other than 1000 shows the failure view and stops before any parsing.
        if (code.equals("1003")) {
            if (!TextUtils.isEmpty(codeMessage)) {
                CustomToast.showToast(activity, codeMessage);
            }
            finish();
            return;
        } else if (!code.equals("1000")) {
            failureView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }


        dealAd(resultGets);
        if (resultGets != null) {
            try {
                loadingView.setVisibility(View.GONE);
                JSONObject json = new JSONObject(resultGets);
                // With an empty ServerInfo only the server message is shown. None of the topic
                // fields below are touched, so bbsInformation keeps its earlier value.
                if (m.framework.utils.Utils.isNullOrEmpty((json.getString("ServerInfo")))) {
                    CustomToast.showToast(activity, json.getJSONObject("MessageList").getString("message"));
                } else {
                    // A JSON null makes getString return the text "null". This compare keeps
                    // getJSONArray from throwing on a null WdReplyList.
                    if (!"null".equals(json.getJSONObject("ServerInfo").getString("WdReplyList"))) {

                        JSONArray jsonArray = json.getJSONObject("ServerInfo").getJSONArray("WdReplyList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Only the first WdReplyList entry is used, as the best answer; its
                            // title gets "最佳答案" appended.
                            JSONObject jSectionTwo = jsonArray.optJSONObject(0);
                            if (jSectionTwo != null) {
                                String title = jSectionTwo.optString("Rtitle") + "最佳答案";
                                String RoleName = jSectionTwo.optString("RoleName");
                                String RoleImg = jSectionTwo.optString("RoleImg");
                                String AddTime = jSectionTwo.optString("AddTime");
                                // Padding "[img]" with spaces before the split below keeps a text
                                // piece on each side, even when the tag ends the memo. Split drops
                                // only empty trailing pieces, so "a[img]" becomes "a [img] " and
                                // splits into "a " and " ".
                                String ReplyMemo = jSectionTwo.optString("ReplyMemo").replace("[img]", " [img] ");
                                String UserName = jSectionTwo.optString("UserName");
                                String ReplyID = jSectionTwo.optString("ReplyID");
                                String level = jSectionTwo.optString("Level");
                                String mapName = jSectionTwo.optString("MapName");
                                String mapPoint = jSectionTwo.optString("MapPoint");
                                int istop = jSectionTwo.optInt("istop", 0);
                                info1 = new BbsHuifuInfo(title, RoleName, RoleImg, AddTime, ReplyMemo, level);
                                JSONArray array1 = jSectionTwo.optJSONArray("MedalInfo");
                                String medalinfo = "";
                                // Non-empty medal entries are joined with commas. ["a", "", "b"]
                                // gives "a,b", and an absent or empty array gives "".
                                if (array1 != null && array1.length() > 0) {
                                    for (int j = 0; j < array1.length(); j++) {
                                        if (!TextUtils.isEmpty(array1.getString(j))) {
                                            if (medalinfo.equals("")) {
                                                medalinfo = array1.getString(j);
                                            } else {
                                                medalinfo += "," + array1.getString(j);
                                            }
                                        }
                                    }
                                }
                                info1.setMedalInfo(medalinfo);//勋章信息
                                info1.setReplyVideoMemo(jSectionTwo.optString("ReplyVideoMemo"));
                                info1.setIstop(istop);//是不是置顶
                                info1.setUserID(jSectionTwo.optInt("UserID"));
                                info1.setMapName(mapName);
                                info1.setMapPoint(mapPoint);
                                info1.setUserName(UserName);
                                info1.setReplyID(ReplyID);
                                List<String> listzi = new ArrayList<>();
                                Collections.addAll(listzi, ReplyMemo.split("\\[img\\]"));
                                // This local list shadows the listPhoto field. The field is only
                                // set later, from the topic images.
                                List<String> listPhoto = new ArrayList<>();
                                // A non-empty Images value that is not an array throws, and the
                                // parse ends in the catch that sets bbsInformation to null.
                                if (jSectionTwo.has("Images") && !TextUtils.isEmpty(jSectionTwo.getString("Images"))) {
                                    JSONArray ImagesArr = jSectionTwo.getJSONArray("Images");
                                    for (int j = 0; j < ImagesArr.length(); j++) {
                                        listPhoto.add(ImagesArr.getString(j));
                                    }

                                }
                                info1.setImages(jSectionTwo.optString("Images"));
                                info1.setListzi(listzi);
                                info1.setList(listPhoto);

                            }
                        }
                    }
                    JSONObject jsonServerInfo = json.optJSONObject("ServerInfo");
                    JSONObject jsonExtend = json.optJSONObject("Extend");
                    if (jsonExtend != null) {
                        // Only the first entry of each ad list is used. An absent or empty list
                        // leaves the earlier ad entity in place.
                        JSONArray arrTop = jsonExtend.optJSONArray("DivTopBrandList");
                        if (arrTop != null && arrTop.length() > 0) {
                            JSONObject sTop = arrTop.optJSONObject(0);
                            if (sTop != null) {
                                topAdEntity = DetailAdEntity.parseData(sTop.toString());
                            }

                        }

                        // Same rule for the ad above the body.
                        JSONArray arrCenter = jsonExtend.optJSONArray("DivMemoUpperBrandList");
                        if (arrCenter != null && arrCenter.length() > 0) {
                            JSONObject sCenter = arrCenter.optJSONObject(0);
                            if (sCenter != null) {
                                centerAdEntity = DetailAdEntity.parseData(sCenter.toString());
                            }

                        }

                        // Same rule for the ad below the body.
                        JSONArray arrBottom = jsonExtend.optJSONArray("DivMemoLowerBrandList");
                        if (arrBottom != null && arrBottom.length() > 0) {
                            JSONObject sBottom = arrBottom.optJSONObject(0);
                            if (sBottom != null) {
                                bottomAdEntity = DetailAdEntity.parseData(sBottom.toString());
                            }

                        }
                    }

                    if (json.has("Extend")) {
                        // Each permission is true only when its key is present and equals 1. An
                        // absent key or any other value gives false.
                        isMaster = json.getJSONObject("Extend").has("IsMaster") && json.getJSONObject("Extend").optInt("IsMaster", 0) == 1;
                        isEdit = json.getJSONObject("Extend").has("IsEditPower") && json.getJSONObject("Extend").optInt("IsEditPower", 0) == 1;
                        isTopPower = json.getJSONObject("Extend").has("IsTopPower") && json.getJSONObject("Extend").optInt("IsTopPower", 0) == 1;
                        // title, memo, image and url are required and throw if absent. The app
                        // title and memo fall back to "".
                        if (json.getJSONObject("Extend").has("reShare")) {
                            JSONObject obj = json.getJSONObject("Extend").getJSONObject("reShare");
                            shareTitle = obj.getString("title");
                            shareMemo = obj.getString("memo");
                            shareImage = obj.getString("image");
                            shareUrl = obj.getString("url");
                            appShareTitle = obj.optString("appTitle", "");
                            appShareMemo = obj.optString("appMemo", "");
                        }
                        JSONObject jsonRed = json.getJSONObject("Extend");
                        // The literal "null" means the server sent no red packet block. Checking
                        // it keeps getJSONObject from throwing.
                        if (jsonRed.has("RedPackInfo") && !jsonRed.getString("RedPackInfo").equals("null")) {
                            JSONObject obj = jsonRed.getJSONObject("RedPackInfo");
                            PacyLogUtils.i("红包返回---" + jsonExtend.getJSONObject("RedPackInfo").toString());
                            mRedPackInfo = new RedPackInfo();
                            mRedPackInfo.setTopicTopMemo(obj.optString("TopicTopMemo"));
                            mRedPackInfo.setRuleUrl(obj.optString("RuleUrl"));
                            mRedPackInfo.setIsReadRp(obj.optInt("IsReadRp"));
                            mRedPackInfo.setRead_Time(obj.optInt("Read_Time"));
                            mRedPackInfo.setIsCanDraw(obj.optInt("IsCanDraw"));
                            mRedPackInfo.setOrderDayNum(obj.optInt("OrderDayNum"));
                            mRedPackInfo.setRead_DayNum(obj.optInt("Read_DayNum"));
                            mRedPackInfo.setRead_TotalNum(obj.optInt("Read_TotalNum"));
                            mRedPackInfo.setIsBlackUser(obj.optInt("IsBlackUser"));
                            mRedPackInfo.setIsShareRp(obj.optInt("IsShareRp"));
                            mRedPackInfo.setIsReplyRp(obj.optInt("IsReplyRp"));
                            mRedPackInfo.setSponsorPetName(obj.optString("SponsorPetName"));
                            mRedPackInfo.setSponsorPic(obj.optString("SponsorPic"));
                            mRedPackInfo.setSponsorMemo(obj.optString("SponsorMemo"));
                            mRedPackInfo.setReadMemo(obj.optString("ReadMemo"));
                            mRedPackInfo.setReplyMemo(obj.optString("ReplyMemo"));
                            mRedPackInfo.setShareMemo(obj.optString("ShareMemo"));
                            mRedPackInfo.setReadRpType(obj.optInt("ReadRpType"));
                            mRedPackInfo.setReplyRpTyp(obj.optInt("ReplyRpTyp"));
                            mRedPackInfo.setShareRpType(obj.optInt("ShareRpType"));
                            mRedPackInfo.setSponsorUrl(obj.optString("SponsorUrl"));
                            if (obj.has("ReplyInfo")) {
                                JSONObject replyInfo = obj.getJSONObject("ReplyInfo");
                                mRedReplyInfo = new RedReplyInfo();
                                mRedReplyInfo.setReplyHbIcon(replyInfo.optString("ReplyHbIcon"));
                                mRedReplyInfo.setReplyHbRule(replyInfo.optString("ReplyHbRule"));
                            }
                            if (obj.has("ShareInfo")) {
                                JSONObject shareInfo = obj.getJSONObject("ShareInfo");
                                mRedShareInfo = new RedShareInfo();
                                mRedShareInfo.setShareHbIcon(shareInfo.optString("ShareHbIcon"));
                                mRedShareInfo.setShareHbRule(shareInfo.optString("ShareHbRule"));
                            }
                            // redDialogActivity must already exist here. It receives the reward
                            // types, sponsor data and memo texts for the dialog.
                            redDialogActivity.setRpType(mRedPackInfo.getReadRpType(), mRedPackInfo.getReplyRpTyp(), mRedPackInfo.getShareRpType());
                            redDialogActivity.setSponsorData(mRedPackInfo.getSponsorPetName(), mRedPackInfo.getSponsorPic(), mRedPackInfo.getSponsorMemo(), mRedPackInfo.getSponsorUrl());
                            redDialogActivity.setMemos(mRedPackInfo.getReadMemo(), mRedPackInfo.getShareMemo(), mRedPackInfo.getReplyMemo());
                            // resultCode keeps the raw IsCanDraw value. 1001, 1002 and 1003 show
                            // the red view as finished at 100% with the claimed, sold-out or limit
                            // tip. Any other value leaves the view as it was.
                            resultCode = mRedPackInfo.getIsCanDraw();
                            switch (resultCode) {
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
                        // The literal "null" check keeps getJSONObject from throwing when
                        // ArticleReward is a JSON null.
                        if (jsonRed.has("ArticleReward") && !jsonRed.getString("ArticleReward").equals("null")) {
                            JSONObject obj = jsonRed.getJSONObject("ArticleReward");
                            mArticleRewardEntity = new ArticleRewardEntity();
                            mArticleRewardEntity.setNick(obj.optString("Nick"));
                            mArticleRewardEntity.setUserFace(obj.optString("UserFace"));
                            mArticleRewardEntity.setTime(obj.optString("Time"));
                            mArticleRewardEntity.setRewardMemo(obj.optString("RewardMemo"));
                        }
                        // These keys are optional, but when present IsHb and IsHbTz must be
                        // numeric or getInt throws.
                        if (jsonRed.has("ReplyHbMsg")) {
                            mReplyHbMsg = jsonRed.getString("ReplyHbMsg");
                        }
                        if (jsonRed.has("IsHb")) {
                            mIsHb = jsonRed.getInt("IsHb");
                        }
                        if (jsonRed.has("IsHbTz")) {
                            mIsHbTz = jsonRed.getInt("IsHbTz");
                        }
                        if (jsonRed.has("HbUrl")) {
                            mHbUrl = jsonRed.getString("HbUrl");
                        }
                        if (jsonRed.has("HbIcon")) {
                            mHbIcon = jsonRed.getString("HbIcon");
                        }
                    }

                    // IsFollow is read with getInt, so a missing key throws and ends the whole
                    // parse through the catch below. A value of 1 marks the topic as liked and
                    // shows the filled like icon.
                    if (jsonServerInfo.getInt("IsFollow") == 1) {//判断是否赞
                        isZan = true;
                        replyBottomTool.getZanImageview().setImageResource(com.zalteno.ccoocity.ui.R.drawable.ccoo_icon_zan_1);
                    }
                    if (jsonServerInfo.has("DingUserList")) {
                        JSONArray arrDianzan = jsonServerInfo.optJSONArray("DingUserList");
                        // The like list is replaced only when the server sends a non-empty array;
                        // otherwise the earlier list stays. Entries for which getEntity returns
                        // null are dropped.
                        if (arrDianzan != null && arrDianzan.length() > 0) {
                            dianzanList = new ArrayList<>();
                            for (int i = 0; i < arrDianzan.length(); i++) {
                                DianZanEntity dianZanEntity = DianZanEntity.getEntity(arrDianzan.getJSONObject(i));
                                if (dianZanEntity != null) {
                                    dianzanList.add(dianZanEntity);
                                }

                            }
                        }
                    }
                    if (jsonServerInfo.has("RewardUserList")) {
                        JSONArray arrDaSHang = jsonServerInfo.optJSONArray("RewardUserList");
                        // Same rule for the reward user list.
                        if (arrDaSHang != null && arrDaSHang.length() > 0) {
                            dashangList = new ArrayList<>();
                            for (int i = 0; i < arrDaSHang.length(); i++) {
                                DashangEntity dashangEntity = DashangEntity.getEntity(arrDaSHang.getJSONObject(i));
                                if (dashangEntity != null) {
                                    dashangList.add(dashangEntity);
                                }
                            }
                        }
                    }
                    //聊吧相关
                    RelationDataList.clear();
                    // RelationDataList is cleared just above, so it always mirrors this response.
                    // ZTInfoList, xingquList and xgtjList below are appended to without clearing,
                    // so each parse adds its entries after the earlier ones.
                    JSONArray dataArray = jsonServerInfo.optJSONArray("RelationData");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject obData = dataArray.optJSONObject(j);
                            if (obData != null) {
                                RelationData da = new RelationData(obData.optString("Title"), obData.optString("Url"));
                                RelationDataList.add(da);
                            }
                        }
                    }

                    TJTitle = jsonServerInfo.optString("TJTitle");
                    ZTName = jsonServerInfo.optString("ZTName");
                    ZTUrl = jsonServerInfo.optString("ZTUrl");
                    // Style is 0 when absent.
                    Style = jsonServerInfo.optInt("Style", 0);//话题样式
                    //查看专题

                    JSONArray arrZhuanti = jsonServerInfo.optJSONArray("ZTInfo");
                    if (arrZhuanti != null && arrZhuanti.length() > 0) {
                        for (int i = 0; i < arrZhuanti.length(); i++) {
                            JSONObject obj = arrZhuanti.optJSONObject(i);
                            if (obj != null) {
                                ZhuanlanBean data = new ZhuanlanBean();
                                data.setId(obj.optInt("ID"));
                                data.setTitle(obj.optString("Title"));
                                data.setHint(obj.optString("Hint"));
                                data.setImage(obj.optString("Image"));
                                data.setUrl(obj.optString("Url"));
                                ZTInfoList.add(data);
                            }
                        }
                    }
                    rewardMoneyCount = jsonServerInfo.optInt("RewardMoneyCount");

                    // optDouble gives NaN, not 0, when Money is absent or not numeric. The optInt
                    // count above gives 0 in the same case.
                    rewardMoney = jsonServerInfo.optDouble("Money");

                    if (jsonServerInfo.has("InterestTopicList")) {
                        JSONArray arrInterest = jsonServerInfo.optJSONArray("InterestTopicList");
                        if (arrInterest != null && arrInterest.length() > 0) {
                            for (int i = 0; i < arrInterest.length(); i++) {
                                BbsXingquEntity xingQuEntity = BbsXingquEntity.getEntity(arrInterest.getJSONObject(i));
                                if (xingQuEntity != null) {
                                    xingquList.add(xingQuEntity);
                                }
                            }
                        }
                    }

                    //相关文章
                    JSONArray arrRelate = jsonServerInfo.optJSONArray("InterestReleaseList");
                    if (arrRelate != null && arrRelate.length() > 0) {
                        for (int i = 0; i < arrRelate.length(); i++) {
                            JSONObject obj = arrRelate.optJSONObject(i);
                            if (obj != null) {
                                XiangGuanTuiJianBean data = new XiangGuanTuiJianBean();
                                data.setTitle(obj.optString("Title"));
                                data.setPic(obj.optString("Pic"));
                                data.setMemo(obj.optString("Memo"));
                                data.setLabelInfo(obj.optString("LabelInfo"));
                                data.setUrl(obj.optString("Url"));
                                data.setNavId(obj.optString("NavId"));
                                data.setIsVideo(obj.optInt("IsVideo"));
                                data.setDesc(obj.optString("Desc"));
                                xgtjList.add(data);
                            }
                        }
                    }
                    //帖子信息
                    JSONObject topic = jsonServerInfo.optJSONObject("TopicInfo");
                    bbsInformation = new BbsInformationInfo();
                    bbsInformation.setIsHide(topic.optInt("IsHide"));
                    int isFriend = jsonServerInfo.optInt("IsFriend");
                    bbsInformation.setIsFriend(isFriend);
                    // IsBaoMing is required; a missing key throws and aborts the parse.
                    int isID = jsonServerInfo.getInt("IsBaoMing");
                    bbsInformation.setIsBaoMing(isID);

                    if (topic.has("atUser"))
                        bbsInformation.setAtUser(topic.getString("atUser"));
                    if (topic.has("MapName"))
                        bbsInformation.setMapName(topic.optString("MapName"));
                    if (topic.has("MapPoint"))
                        bbsInformation.setMapPoint(topic.optString("MapPoint"));
                    if (topic.has("Coin"))
                        xuanShangzhi = topic.optString("Coin");
                    if (jsonServerInfo.has("RewardCount"))
                        bbsInformation.setRewardCount(jsonServerInfo.getInt("RewardCount"));
                    if (jsonServerInfo.has("DakaNum"))
                        bbsInformation.setDakaNum(jsonServerInfo.getString("DakaNum"));
                    List<String> photo = new ArrayList<>();
                    if (topic.has("Images") && !TextUtils.isEmpty(topic.getString("Images"))) {
                        JSONArray ImagesArr = topic.getJSONArray("Images");
                        for (int i = 0; i < ImagesArr.length(); i++) {
                            photo.add(ImagesArr.getString(i));
                        }
                    }
                    bbsInformation.setImagesList(photo);
                    bbsInformation.setTitle(topic.optString("Title"));
                    bbsInformation.setTbody(topic.optString("Tbody"));
                    // Memo falls back to "" when the key is absent.
                    bbsInformation.setMemo(topic.has("Memo") ? topic.optString("Memo") : "");
                    bbsInformation.setUsername(topic.optString("UserName"));
                    bbsInformation.setUserID(topic.optInt("UserID"));
                    bbsInformation.setRole(topic.optString("Role"));
                    bbsInformation.setReply(topic.optString("Reply"));
                    // A zuiXinReplyNum above -1 replaces the server's reply count with the locally
                    // known one. -1 means none is known.
                    if (zuiXinReplyNum > -1) {
                        bbsInformation.setReply(zuiXinReplyNum + "");
                    }

                    bbsInformation.setImages(topic.optString("Images"));
                    bbsInformation.setHits(topic.optString("Hits"));
                    bbsInformation.setBoardName(topic.optString("BoardName"));
                    bbsInformation.setBoardID(topic.optString("BoardID"));
                    bbsInformation.setAddtime(topic.optString("Addtime"));
                    bbsInformation.setRoleImg(topic.optString("RoleImg"));
                    bbsInformation.setLev(topic.optString("Level"));
                    bbsInformation.setIsNMReply(topic.optString("IsNMReply"));
                    bbsInformation.setDingCount(topic.optInt("DingCount"));
                    // getString requires DingUserList here; a missing key throws and aborts the
                    // parse.
                    bbsInformation.setDingUserList(jsonServerInfo.getString("DingUserList"));
                    List<DingUser> dingUsers = new ArrayList<DingUser>();
                    // The like users are parsed in their own try. A bad entry keeps the users read
                    // before it and skips the rest without aborting the topic.
                    try {
                        if (jsonServerInfo.has("DingUserList")) {
                            JSONArray dingUser = jsonServerInfo.getJSONArray("DingUserList");
                            for (int i = 0; i < dingUser.length(); i++) {
                                JSONObject jsonObject = dingUser.getJSONObject(i);
                                dingUsers.add(new DingUser(jsonObject.optString("RoleName", ""), jsonObject.optString("RoleImg", ""), jsonObject.optString("UserName", "")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bbsInformation.setDingUsers(dingUsers);
                    // SUP is required, and its value replaces the DingCount set earlier as the
                    // like count.
                    upNum = topic.getInt("SUP");//顶数
                    bbsInformation.setDingCount(upNum);
                    // Videos is required. When it is non-empty, the first video is also stored on
                    // its own next to the full array.
                    if (topic.getJSONArray("Videos").length() > 0) {
                        bbsInformation.setVideo(topic.getJSONArray("Videos").getString(0));
                        JSONArray arr = topic.getJSONArray("Videos");
                        String[] videos = new String[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            videos[i] = arr.getString(i);
                        }
                        bbsInformation.setVideos(videos);
                    }
                    if (topic.has("State")) {
                        bbsInformation.setState(topic.getInt("State"));
                    }
                    // Advert and its four keys are required; any missing one aborts the parse.
                    JSONObject objAdvert = jsonServerInfo.getJSONObject("Advert");
                    bbsInformation.setIsDefault(objAdvert.getString("IsDefault"));
                    bbsInformation.setHref(objAdvert.getString("Href"));
                    bbsInformation.setImage(objAdvert.getString("Image"));
                    bbsInformation.setTitleCall(objAdvert.getString("Title"));
                    String buf = "";
                    String[] tempTxtList = buf.split("\\[img\\]");
                    // 添加字符串
                    listString.clear();
                    for (int i = 0; i < tempTxtList.length; i++) {
                        listString.add(tempTxtList[i]);
                    }
                    // 添加图片列表
                    listPhoto = bbsInformation.getImagesList();
                    //判断是否投票
                    JSONArray arrVote = jsonServerInfo.getJSONArray("VoteList");
                    // An empty VoteList leaves earlier vote data as it is. Otherwise the option
                    // list, the selection map and the total are rebuilt from scratch.
                    if (arrVote.length() > 0) {
                        dataToupiao.clear();
                        picVote_xuanxiang.clear();
                        voteTotals = 0;
                        int voteUser = jsonServerInfo.optInt("IsVoteUser");
                        JSONObject js = arrVote.getJSONObject(0);
                        String v = js.getString("OptionType");
                        // Single or multiple choice is only worked out when the user can still
                        // vote. OptionType "0" is single, "1" is multiple, and any other value
                        // keeps the earlier setting.
                        if (voteUser == 1) {
                            //登录用户已经投过票
                            isVoted = true;
                        } else {
                            if (null != v && v.equals("0")) {
                                isDanXuan = true;
                            } else if (null != v && v.equals("1")) {
                                isDanXuan = false;
                            }
                            isVoted = false;
                        }
                        // toupiaoID, Vmemo, Vdays, isOver and isTextVote are rewritten for every
                        // option, so the last option's values win.
                        for (int i = 0; i < arrVote.length(); i++) {
                            JSONObject info = arrVote.getJSONObject(i);
                            String voteId = info.getString("VoteId");
                            if (null != voteId) {
                                try {
                                    toupiaoID = Integer.parseInt(voteId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String vContent = info.getString("Option");
                            String vNum = info.getString("VoteNum");
                            // voteTotals sums VoteNum over all options; counts 3, 5 and 2 give 10.
                            voteTotals += Integer.parseInt(vNum);
                            String vType = info.getString("Vtype");
                            try {
                                Vmemo = info.getString("Vmemo");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Voting stays open while Vdays is positive; 0 or less marks it over.
                            if (Integer.parseInt(Vdays = info.getString("Vdays")) > 0) {
                                isOver = false;
                            } else {
                                isOver = true;
                            }

                            // Vtype "0" is a text vote; any other value is a picture vote.
                            if ("0".equals(vType)) {
                                isTextVote = true;
                            } else {
                                isTextVote = false;
                            }
                            String option = info.getString("OptionType");
                            double od = info.getDouble("Percentum");
                            BbsToupiaoInfo toupiaoInfo = new BbsToupiaoInfo(voteId, vContent, vNum, option, od);
                            dataToupiao.add(toupiaoInfo);
                            // Every picture option starts unselected, keyed by its position in the
                            // list.
                            picVote_xuanxiang.put(i, false);
                            map.put(i, 1);
                        }
                        // The adapter may not exist yet on the first load. When it does, it is
                        // told the options changed.
                        if (null != picVoteGridViewAdapter) {
                            picVoteGridViewAdapter.notifyDataSetChanged();
                        }
                    }

                    //报名信息
                    JSONObject bmObj = jsonServerInfo.optJSONObject("BmInfo");
                    if (bmObj != null) {
                        String PHOTO = bmObj.getString("PHOTO");
                        String TITLE = bmObj.getString("TITLE");
                        String BEGINTIME = bmObj.getString("BEGINTIME");
                        String ENDTIME = bmObj.getString("ENDTIME");
                        String BMENDTIME = bmObj.getString("BMENDTIME");
                        String NICK = bmObj.getString("NICK");
                        String BMTOTAL = bmObj.getString("BMTOTAL");
                        String isKaiguan = bmObj.getString("Controller");
                        // The five custom titles are joined even when empty, so each keeps its
                        // position. "A", "B" and three blanks give "A,B,,,".
                        String customs = bmObj.getString("CustomTit1") + "," + bmObj.getString("CustomTit2") + ","
                                + bmObj.getString("CustomTit3") + "," + bmObj.getString("CustomTit4") + ","
                                + bmObj.getString("CustomTit5");
                        String mustItem = bmObj.getString("MustItem");
                        baomingInfo = new BbsBaomingInfo(PHOTO, TITLE, BEGINTIME,
                                ENDTIME, BMENDTIME, NICK, BMTOTAL, mustItem);
                        baomingInfo.setKaiguan(isKaiguan);
                        baomingInfo.setOther(customs);
                        baomingInfo.setSorting(bmObj.optString("Sorting"));
                        // IsBmEnd is 0 when absent.
                        int isBmEnd = bmObj.optInt("IsBmEnd", 0);
                        baomingInfo.setIsBmEnd(isBmEnd);
                    }

                    //抢楼帖
                    if (jsonServerInfo.getString("RobFloorInfo") != null && !m.framework.utils.Utils.isNullOrEmpty(jsonServerInfo.getString("RobFloorInfo"))) {
                        JSONObject obQL = jsonServerInfo.getJSONObject("RobFloorInfo");
                        String BeginTime = obQL.getString("BeginTime");
                        String EndTime = obQL.getString("EndTime");
                        String EndFloor = obQL.getString("EndFloor");
                        String GroupName = obQL.getString("GroupName");
                        String ContinuousNum = obQL.getString("ContinuousNum");
                        String SingleMaxNum = obQL.getString("SingleMaxNum");
                        String MustContent = obQL.getString("MustContent");
                        qianglouInfo = new BbsQianglouInfo(BeginTime, EndTime, EndFloor, GroupName, ContinuousNum, SingleMaxNum, MustContent);
                    }
                    //悬赏回复提示
                    if (jsonServerInfo.getString("WenDaInfo") != null && !m.framework.utils.Utils.isNullOrEmpty(jsonServerInfo.getString("WenDaInfo"))) {
                        isWenda = true;
                        isWenShi = true;
                        wenFloor = jsonServerInfo.getJSONObject("WenDaInfo").getInt("up");
                        bbsInformation.setWenDaRnick(jsonServerInfo.getJSONObject("WenDaInfo").optString("Rnick"));
                        bbsInformation.setWenDaUp(2);//2,悬赏回复
                    }
                }
                // This runs on every parse that reaches it, including the empty-ServerInfo path.
                // shareUrl is still null unless a reShare block was read in this or an earlier
                // parse.
                redDialogActivity.setUserData(PublicUtils.getRoleImg(), PublicUtils.getNick(), shareUrl);
            } catch (JSONException e) {
                bbsInformation = null;
                e.printStackTrace();
            }
        }


    }

    /**
     * Animates the bar from 0 to progress over 500 ms. The int cast truncates, so progress 37.5
     * shows 18 at the halfway point and ends at 37. Each call replaces the anim field without
     * cancelling an animator that is still running.
     */
    private void progressAnimator(final ProgressBar myProgress, final double progress) {
        //动画效果
        anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                myProgress.setProgress((int) (progress * fraction));
            }
        });
        anim.start();
    }

	/**
	 * 显示帖子头部，包括投票信息、问答描述、活动报名、抢楼等
	 */
	private void addHeadView() {
		View headView = mInflater.inflate(R.layout.bbs_info_detail_top, null);
		LinearLayout titleBar = (LinearLayout) headView.findViewById(R.id.layout);

		ImageView ivIsShenhe = (ImageView) headView.findViewById(R.id.iv_is_shenhe);
		if (bbsInformation.getState() == 2) {
			ivIsShenhe.setVisibility(View.VISIBLE);
			ivIsShenhe.setImageResource(R.drawable.shenhe_wait);
		} else if (bbsInformation.getState() == 4) {
			ivIsShenhe.setVisibility(View.VISIBLE);
			ivIsShenhe.setImageResource(R.drawable.shenhe_not_pass);
		}else {
			ivIsShenhe.setVisibility(View.GONE);
		}

		//红包帖子
		headTopRl = headView.findViewById(R.id.headTopRl);
		LinearLayout ll_red_rule_part = (LinearLayout) headView.findViewById(R.id.ll_red_rule_part);
		TextView tv_red_rule_tip = (TextView) headView.findViewById(R.id.tv_red_rule_tip);
		TextView tv_red_rule_do = (TextView) headView.findViewById(R.id.tv_red_rule_do);
		if (mRedPackInfo != null) {
			ll_red_rule_part.setVisibility(View.VISIBLE);
			tv_red_rule_tip.setText(mRedPackInfo.getTopicTopMemo());
			tv_red_rule_do.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(),activity);
				}
			});
		}

		//广告
		adTopIv = (SimpleDraweeView) headView.findViewById(R.id.adTopIv);
		adCenterIv = (SimpleDraweeView) headView.findViewById(R.id.adCenterIv);
		bottomTopIv = (SimpleDraweeView) headView.findViewById(R.id.bottomTopIv);

		chat_v = headView.findViewById(R.id.chat_v);
		guanzhu_fl = headView.findViewById(R.id.guanzhu_fl);
		guanzhu_tv = (TextView) headView.findViewById(R.id.guanzhu_tv);
		guanzhu_fl.setOnClickListener(this);
		if (bbsInformation.getUserID() == PublicUtils.getUserIDInt()) {
			guanzhu_fl.setVisibility(View.GONE);
		} else {
			guanzhu_fl.setVisibility(View.VISIBLE);
		}
		if (bbsInformation.getIsFriend() == 1) {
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

		TextView title = (TextView) headView.findViewById(R.id.title);
		TextPaint tp = title.getPaint();  
		tp.setFakeBoldText(true);
		TextView xuanshang_log = (TextView) headView.findViewById(R.id.xuanshang_log);
		TextView boardname = (TextView) headView.findViewById(R.id.boardname);
		TextView yuedushu_tv = (TextView) headView.findViewById(R.id.yuedushu_tv);
		TextView name = (TextView) headView.findViewById(R.id.name);
		TextView time = (TextView) headView.findViewById(R.id.time);
		content = (TextView) headView.findViewById(R.id.content);
		SimpleDraweeView image_tou = (SimpleDraweeView) headView.findViewById(R.id.image_tou);
		LinearLayout dongLayout = (LinearLayout) headView.findViewById(R.id.dongLayout);
		TextView dengji = (TextView) headView.findViewById(R.id.dengji);
		TextView text_address = (TextView) headView.findViewById(R.id.text_address);
		LinearLayout lay_address = (LinearLayout) headView.findViewById(R.id.lay_address);

		LinearLayout guanlian_container = (LinearLayout) headView.findViewById(R.id.guanlian_container);//相关帖子容器

		LinearLayout laydd = (LinearLayout) headView.findViewById(R.id.lay_huodong);
		LinearLayout layTp = (LinearLayout) headView.findViewById(R.id.lay_toupiao);
		LinearLayout layqlc = (LinearLayout) headView.findViewById(R.id.lay_qianglou);
		TextView question_state = (TextView) headView.findViewById(R.id.question_state);
		LinearLayout question_jianjie = (LinearLayout) headView.findViewById(R.id.question_jianjie);
		LinearLayout diyiceng = (LinearLayout) headView.findViewById(R.id.diyiceng);
		LinearLayout diyiceng2 = (LinearLayout) headView.findViewById(R.id.diyiceng2);
		TextView daan_btn = (TextView) headView.findViewById(R.id.daan_btn);
		TextView huidazhuangtai = (TextView) headView.findViewById(R.id.huidazhuangtai_tips);
		LinearLayout xuanshang_number = (LinearLayout) headView.findViewById(R.id.xuanshang_number);
		LinearLayout xuanshang_number2 = (LinearLayout) headView.findViewById(R.id.xuanshang_number2);
		TextView xuanshang_number_text2 = (TextView) headView.findViewById(R.id.xuanshang_number_text2);
		TextView xuanshang_number_text = (TextView) headView.findViewById(R.id.xuanshang_number_text);

		TextView huidazhuangtai2 = (TextView) headView.findViewById(R.id.huidazhuangtai_tips2);
		RelativeLayout questionTiezi = (RelativeLayout) headView.findViewById(R.id.question_tiezi_log);

		if(Style == 1){
			headTopRl.setVisibility(View.GONE);
			View topLineView = headView.findViewById(R.id.topLineView);
			topLineView.setVisibility(View.GONE);
		}
		
		if(baomingInfo != null){
			laydd.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			SimpleDraweeView huodong_image = (SimpleDraweeView) headView.findViewById(R.id.huodong_image);
			TextView huodong_title = (TextView) headView.findViewById(R.id.huodong_title);
			TextView huodong_time = (TextView) headView.findViewById(R.id.huodong_time);
			TextView huodong_time2 = (TextView) headView.findViewById(R.id.huodong_time2);
			TextView huodong_person = (TextView) headView.findViewById(R.id.huodong_person);
			hdNum = (TextView) headView.findViewById(R.id.huodong_num);
			hdSubmit = (TextView) headView.findViewById(R.id.huodong_submit);
			huodong_title.setText(baomingInfo.getTitle());
			huodong_time.setText("活动时间："+baomingInfo.getBeginTime().split(" ")[0]+"至"+baomingInfo.getEndTime().split(" ")[0]);
			huodong_time2.setText("报名截止时间："+baomingInfo.getBmEndTime().split(" ")[0]);
			huodong_person.setText("发起人："+baomingInfo.getNick());
			hdNum.setText(baomingInfo.getBmTotal());
			ImageLoaderTools.display(baomingInfo.getPhoto(), huodong_image);
			final boolean flag = baomingInfo.getIsBmEnd();
			if(flag){
				hdSubmit.setText("已结束");
				hdSubmit.setBackgroundResource(R.drawable.shape_ccc_r);
			}
			if(bbsInformation.getIsBaoMing() == 1){
				hdSubmit.setText("已报名");
				hdSubmit.setEnabled(false);
				hdSubmit.setBackgroundResource(R.drawable.shape_ccc_r);
			}else {
				hdSubmit.setEnabled(true);
			}

			hdSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag){
						CustomToast.showToast(activity, "报名已经结束");
					}else {
						try {
							Intent  it = new Intent(BbsTieInformation.this.activity, BbsHuodongBmActivity.class);
							it.putExtra("kaiguan", baomingInfo.getKaiguan());
							it.putExtra("other", baomingInfo.getOther());
							it.putExtra("id", id);
							it.putExtra("must", baomingInfo.getMustItem());
							it.putExtra("sort", baomingInfo.getSorting());
							startActivityForResult(it, 30);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
		if(dataToupiao.size() > 0){
			layTp.setVisibility(View.VISIBLE);
			tpLayAdd = (LinearLayout) headView.findViewById(R.id.toupiao_add);

			MyGridView pic_toupiao_add = (MyGridView)headView.findViewById(R.id.pic_toupiao_add);
			pic_toupiao_add.setSelector(new ColorDrawable(0x00000000));
			TextView vote_shuoming = (TextView) headView.findViewById(R.id.vote_shuoming);
			if(Vmemo != null && !"".equals(Vmemo) && !"null".equals(Vmemo)){
				vote_shuoming.setVisibility(View.VISIBLE);
				vote_shuoming.setText("投票结果说明："+Vmemo);				
			}else{
				vote_shuoming.setVisibility(View.GONE);
			}
			vote_time = (TextView) headView.findViewById(R.id.vote_time);
			vote_text_state = (TextView) headView.findViewById(R.id.vote_text_state);
			vote_image_btn = (ImageView) headView.findViewById(R.id.vote_image_btn);
			TextView vote_count = (TextView) headView.findViewById(R.id.vote_count);


			tpLayAdd.removeAllViews();

			if(isDanXuan == false && isTextVote == true){
				fuxuanMap = new HashMap<Integer, Boolean>(); 
			}
			wenziTouPiaoViews = new View[dataToupiao.size()];
			voteStatus = new HashMap<String, String>();
			int num = 0;
			for (int i = 0; i < dataToupiao.size(); i++) {
				final int position = i;
				pic_toupiao_add.setVisibility(View.GONE);
				tpLayAdd.setVisibility(View.VISIBLE);
				//定义一个view
				if(isTextVote == true){
					View touPiaoView = mInflater.inflate(
							R.layout.bbs_toupiao_item, null);
					TextView vote_content = (TextView) touPiaoView.findViewById(R.id.vote_content);

					TextView choicebtn = (TextView) touPiaoView.findViewById(R.id.choice_danxuan);
					choicebtn.setTag(i+"");
					wenziTouPiaoViews[i] = choicebtn;
					RelativeLayout before_vote = (RelativeLayout) touPiaoView.findViewById(R.id.before_vote);
					LinearLayout after_vote = (LinearLayout) touPiaoView.findViewById(R.id.after_vote);
					TextView toupiao_title = (TextView) touPiaoView.findViewById(R.id.toupiao_title);
					ProgressBar toupiao_jindubar = (ProgressBar) touPiaoView.findViewById(R.id.toupiao_jindubar);
					TextView toupiao_content = (TextView) touPiaoView.findViewById(R.id.toupiao_content);
					if(isVoted == true){//如果已投票
						before_vote.setVisibility(View.GONE);
						after_vote.setVisibility(View.VISIBLE);
						choicebtn.setVisibility(View.GONE);
						toupiao_title.setText(dataToupiao.get(i).getOption());
						toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  " + getPercentNum(dataToupiao.get(i).getPercentum()));
						if(isOver == true){//如果投票活动结束了
							vote_text_state.setText("已结束");
							vote_time.setVisibility(View.VISIBLE);
							vote_time.setText("投票活动已结束");
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						}else{
							vote_text_state.setText("已投");
							vote_time.setVisibility(View.VISIBLE);
							if (Integer.parseInt(Vdays) > 1) {
								vote_time.setText("距离投票截止还有" + Vdays + "天");
							} else if (Integer.parseInt(Vdays) <= 1) {
								vote_time.setText("投票将在今晚结束");
							}
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						}
						vote_text_state.setTextColor(Color.parseColor("#999999"));
					}else{
						before_vote.setVisibility(View.VISIBLE);
						after_vote.setVisibility(View.GONE);
						vote_content.setText(dataToupiao.get(i).getOption());
						if(isDanXuan){
							choicebtn.setVisibility(View.VISIBLE);
							choicebtn.setBackgroundResource(R.drawable.checkbox_style);			
						}else{
							choicebtn.setVisibility(View.VISIBLE);
							choicebtn.setBackgroundResource(R.drawable.checkbox_style2);
						}
						if(isOver == true){//如果投票活动结束了
							before_vote.setVisibility(View.GONE);
							after_vote.setVisibility(View.VISIBLE);
							toupiao_title.setText(dataToupiao.get(i).getOption());
							toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  " + getPercentNum(dataToupiao.get(i).getPercentum()));
							vote_text_state.setText("已结束");
							vote_text_state.setTextColor(Color.parseColor("#999999"));
							vote_time.setVisibility(View.VISIBLE);
							vote_time.setText("投票活动已结束");
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						}else{
							if (Integer.parseInt(Vdays) > 1) {
								vote_time.setText("距离投票截止还有" + Vdays + "天");
							} else if (Integer.parseInt(Vdays) <= 1) {
								vote_time.setText("投票将在今晚结束");
							}
							vote_text_state.setText("投票");
							vote_text_state.setTextColor(Color.parseColor("#ffffff"));
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
						}
						toupiao_title.setText(dataToupiao.get(i).getOption());
					}

					if(after_vote.getVisibility() == View.VISIBLE){
						progressAnimator(toupiao_jindubar, dataToupiao
								.get(i).getPercentum());
					}
					num += Integer.parseInt(dataToupiao.get(i).getVoteNum());
					//关于选中改变背景
					choicebtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toupiaoID = Integer.parseInt(dataToupiao.get(position).getVoteId());
							if(isDanXuan){//判断是不是单项投票
								for (View view : wenziTouPiaoViews) {
									view.setBackgroundResource(R.drawable.btn_choose_photo_n);
								}
								v.setBackgroundResource(R.drawable.btn_choose_photo_s);
								xuanxiang = v.getTag().toString();
							}else{
								if(voteStatus.containsKey(v.getTag().toString())){
									voteStatus.remove(v.getTag().toString());
									v.setBackgroundResource(R.drawable.xuanze);
								}else{
									v.setBackgroundResource(R.drawable.xuanzhong);
									voteStatus.put(v.getTag().toString(), v.getTag().toString());
								}
								xuanxiang = "";
								for (Map.Entry<String, String> entry:voteStatus.entrySet()){  
									xuanxiang += "|"+entry.getKey();
								} 
								xuanxiang = xuanxiang.replaceFirst("\\|", "");
							}
						}
					});
					tpLayAdd.addView(touPiaoView,i);
					if(isDanXuan == false && isTextVote == true){
						fuxuanMap.put(i, false);
					}
					vote_count.setText(num+"人参与投票");
				}else{
					tpLayAdd.setVisibility(View.GONE);
					pic_toupiao_add.setVisibility(View.VISIBLE);
					picVoteGridViewAdapter = new PicVoteGridViewAdapter();
					pic_toupiao_add.setAdapter(picVoteGridViewAdapter);
					vote_time.setVisibility(View.VISIBLE);
					vote_count.setText(voteTotals+"人参与投票");
					if(isOver == false){
						if (Integer.parseInt(Vdays) > 1) {
							vote_time.setText("距离投票截止还有" + Vdays + "天");
						} else if (Integer.parseInt(Vdays) <= 1) {
							vote_time.setText("投票将在今晚结束");
						}
						if(isVoted == true){//如果已投票
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
							vote_text_state.setText("已投");
							vote_text_state.setTextColor(Color.parseColor("#999999"));
						}else{
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
							vote_text_state.setText("投票");
							vote_text_state.setTextColor(Color.parseColor("#ffffff"));
						}
					}else{
						vote_time.setText("投票活动已经结束");
						vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						vote_text_state.setText("已结束");
						vote_text_state.setTextColor(Color.parseColor("#999999"));
					}
					
					
				}				
			}
			vote_image_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(vote_text_state.getText().toString().trim().equals("已投")){
						CustomToast.showToast(activity, "你已经投过票了~");
					}else if(vote_text_state.getText().toString().trim().equals("已结束")){
						CustomToast.showToast(activity, "投票活动已结束~");
					}else if(utils.isCanConnect()){
						if(isDanXuan){
							if(xuanxiang.equals("")){
								CustomToast.showToast(activity, "请至少选择1个投票选项~");
								return;
							}
						}else{
							String[] r =xuanxiang.split("\\|");
							if(r.length < 2){
								CustomToast.showToast(activity, "请至少选择2个投票选项~");
								return;
							}
						}
						showProgress();
						requestToupiao(toupiaoID, xuanxiang);
					}
				}
			});
		}
		
		if(qianglouInfo != null){//判断是不是抢楼帖子
			layqlc.setVisibility(View.VISIBLE);
			TextView qianglou_time = (TextView) headView.findViewById(R.id.qianglou_time);
			TextView qianglou_floor = (TextView) headView.findViewById(R.id.qianglou_floor);
			TextView qianglou_quanxian = (TextView) headView.findViewById(R.id.qianglou_quanxian);
			TextView qianglou_cengshu = (TextView) headView.findViewById(R.id.qianglou_cengshu);
			TextView qianglou_content = (TextView) headView.findViewById(R.id.qianglou_content);
			LinearLayout llContentLimit = (LinearLayout) headView.findViewById(R.id.llContentLimit);
			LinearLayout llSingleUserLimit = (LinearLayout) headView.findViewById(R.id.llSingleUserLimit);
			TextView qianglou_cengshu_single = (TextView) headView.findViewById(R.id.qianglou_cengshu_single);
			
			qianglou_time.setText(qianglouInfo.getBeginTime().split(" ")[0]+"至"+qianglouInfo.getEndTime().split(" ")[0]);
			qianglou_floor.setText(qianglouInfo.getEndFloor());
			qianglou_quanxian.setText(qianglouInfo.getGroupName());
			qianglou_cengshu.setText(qianglouInfo.getContinuousNum());
			qianglou_content.setText(qianglouInfo.getMustContent());
			if(qianglouInfo.getMustContent()==null||qianglouInfo.getMustContent().equals("")){
				llContentLimit.setVisibility(View.GONE);
			}else{
				llContentLimit.setVisibility(View.VISIBLE);
			}
			if(qianglouInfo.getSingleMaxNum()==null||qianglouInfo.getSingleMaxNum().equals("")){
				llSingleUserLimit.setVisibility(View.GONE);
			}else{
				if(llContentLimit.getVisibility()==View.GONE){
					LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) llSingleUserLimit.getLayoutParams();
					lp.setMargins(PublicUtils.dip2px(10), PublicUtils.dip2px(10), PublicUtils.dip2px(10), PublicUtils.dip2px(10));
					llSingleUserLimit.setLayoutParams(lp);
				}
				llSingleUserLimit.setVisibility(View.VISIBLE);
				qianglou_cengshu_single.setText(qianglouInfo.getSingleMaxNum());
			}
		}
		
		if(isWenda){//如果是问答帖
			ViewGroup.LayoutParams params = question_jianjie.getLayoutParams();
			params.width = CcooApp.mScreenWidth - PublicUtils.dip2px(151);
			question_jianjie.setLayoutParams(params);
			questionTiezi.setVisibility(View.VISIBLE);
			if(xuanShangzhi != null && !xuanShangzhi.equals("0")){//有悬赏值
				xuanshang_log.setVisibility(View.GONE);
				xuanshang_log.setText("悬赏"+xuanShangzhi);
			}else{
				xuanshang_log.setVisibility(View.GONE);
			}
			if(wenFloor == 0){//如果楼层为0，则表示未解决
				diyiceng.setVisibility(View.VISIBLE);
				diyiceng2.setVisibility(View.GONE);
				diyiceng.setGravity(Gravity.CENTER_VERTICAL);
				TextPaint tpf = question_state.getPaint();  
				tpf.setFakeBoldText(true); 
				question_state.setText("未解决");
				question_state.setTextColor(Color.parseColor("#333333"));
				xuanshang_number.setVisibility(View.VISIBLE);
				if(xuanShangzhi != null && !xuanShangzhi.equals("0")){//有悬赏值
					huidazhuangtai.setText("马上帮楼主解答！");
					huidazhuangtai.setTextColor(Color.parseColor("#999999"));
					if (PublicUtils.px2dip(CcooApp.mScreenWidth) < 360) {
						xuanshang_number.setVisibility(View.GONE);
						xuanshang_number_text.setText("");
						diyiceng2.setVisibility(View.VISIBLE);
						huidazhuangtai2.setVisibility(View.GONE);
						xuanshang_number2.setVisibility(View.VISIBLE);
						xuanshang_number_text2.setText("悬赏"+xuanShangzhi);
						
					} else {
						xuanshang_number.setVisibility(View.VISIBLE);
						xuanshang_number_text.setText("悬赏"+xuanShangzhi);
						diyiceng2.setVisibility(View.GONE);
						huidazhuangtai2.setVisibility(View.GONE);
						xuanshang_number2.setVisibility(View.GONE);
					}
				}else{
					xuanshang_number.setVisibility(View.GONE);
					huidazhuangtai.setText("马上帮楼主解答！");
					huidazhuangtai.setTextColor(Color.parseColor("#999999"));
				}
				daan_btn.setText("我要回答");
				daan_btn.setBackgroundResource(R.drawable.shape_baoming_4);
				daan_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						edittext.requestFocus();
						edittext.setFocusable(true);
						edittext.setFocusableInTouchMode(true);
						replyBottomTool.showKeyBoard();
						replyBottomTool.showEdit();
					}
				});
			}else{//如果楼层不是0，则表示已经解决了
				diyiceng.setVisibility(View.VISIBLE);
				TextPaint tpf = question_state.getPaint();  
				tpf.setFakeBoldText(false); 
				question_state.setText("已解决");
				question_state.setTextColor(Color.parseColor("#333333"));
				String huidazhuangtaitips = "最佳答案由"+bbsInformation.getWenDaRnick()+"给出";
				SpannableStringBuilder style = new SpannableStringBuilder(huidazhuangtaitips);  
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#1873CF")), 5, bbsInformation.getWenDaRnick().length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				huidazhuangtai.setText(style);
				if(xuanShangzhi != null && !xuanShangzhi.equals("0")){//有悬赏值
					diyiceng.setGravity(Gravity.NO_GRAVITY);
					diyiceng2.setVisibility(View.VISIBLE);
					huidazhuangtai2.setVisibility(View.VISIBLE);
					xuanshang_number2.setVisibility(View.GONE);
					String zhuangtai2 = "获得楼主悬赏"+xuanShangzhi;
					SpannableStringBuilder style2 = new SpannableStringBuilder(zhuangtai2);  
					style2.setSpan(new ForegroundColorSpan(Color.parseColor("#FD990F")), zhuangtai2.length()-xuanShangzhi.length(), zhuangtai2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					huidazhuangtai2.setText(style2);
				}else{
					huidazhuangtai2.setVisibility(View.VISIBLE);
					xuanshang_number2.setVisibility(View.GONE);
					diyiceng2.setVisibility(View.GONE);
				}
				xuanshang_number.setVisibility(View.GONE);
				daan_btn.setText("查看答案");
				daan_btn.setBackgroundResource(R.drawable.shape_baoming_5);
				daan_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						navMenuChange(0);
						if (bbsInformation.getWenDaUp()>=0) {
							if (listview.getAdapter().getCount() > bbsInformation.getWenDaUp()) {
								listview.setSelection(bbsInformation.getWenDaUp());
							}
						}
					}
				});
			}
		
		}
		title.setText(bbsInformation.getTitle());
		boardname.setText(bbsInformation.getBoardName());
		boardname.setOnClickListener(v -> {
            Intent it = new Intent(activity, BbsBankuaiInformationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ID",Integer.parseInt(bbsInformation.getBoardID()));
            it.putExtras(bundle);
            startActivity(it);
        });

		if(Style == 1){
			boardname.setText(bbsInformation.getRole());
			yuedushu_tv.setText(TimeTool.getTime(bbsInformation.getAddtime()) + "   " + PublicUtils.dealNumber(bbsInformation.getHits()) + " 阅读");
			boardname.setOnClickListener(v -> {
				Intent it = new Intent(BbsTieInformation.this.activity, MyPageMainActivity.class);
				it.putExtra("UID", bbsInformation.getUserID());
				it.putExtra("flag",
						CcooApp.getInstance().getString(R.string.bbs));
				startActivity(it);
			});
		}else{
			yuedushu_tv.setText(PublicUtils.dealNumber(bbsInformation.getHits()) + " 阅读");
		}

		if(Style != 1 && PublicUtils.isShowAddress(bbsInformation.getMapName())){
			lay_address.setVisibility(View.VISIBLE);
			text_address.setText(bbsInformation.getMapName());
		}else{
			lay_address.setVisibility(View.GONE);
		}
		time.setText(TimeTool.getTime(bbsInformation.getAddtime()));
		name.setText(bbsInformation.getRole());
		name_title.setText(bbsInformation.getRole());

		ImageLoaderTools.displayCircle(bbsInformation.getRoleImg(), image_title);
		ImageLoaderTools.displayCircle(bbsInformation.getRoleImg(), image_tou);
		PublicUtils.setLevelBg(dengji, bbsInformation.getLev());

		image_tou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(BbsTieInformation.this.activity, MyPageMainActivity.class);
				it.putExtra("UID", bbsInformation.getUserID());
				it.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
				startActivity(it);
			}
		});
		name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(BbsTieInformation.this.activity, MyPageMainActivity.class);
				it.putExtra("UID", bbsInformation.getUserID());
				it.putExtra("flag",
						CcooApp.getInstance().getString(R.string.bbs));
				startActivity(it);
			}
		});
		dongLayout.removeAllViews();
		
		if(!TextUtils.isEmpty(bbsInformation.getAtUser()) && bbsInformation.getAtUser().contains(",")){
			TextView tv = (TextView) mInflater.inflate(R.layout.tv, null);
			CharSequence sps = SmileyParser
					.getInstances().addSmileySpans(" ", true, "", bbsInformation.getAtUser(), new ClickSpanCallBack() {

						@Override
						public void atFriendClick(int userID) {
							Intent intent = new Intent(activity, MyPageMainActivity.class);
							intent.putExtra("UID", userID);
							intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
							startActivity(intent);
						}

						@Override
						public void onClick() {

						}
					});
			tv.setText(sps);
			tv.setMovementMethod(LinkMovementMethod.getInstance());//让@用户链接可点击
			dongLayout.addView(tv);
		}
		
		utils.setBbsPic(true);
		if(!this.isFinishing()){
			x5WebView.addJavascriptInterface(utils, "app");
			String b = "";
			if(bbsInformation.getIsHide()==1){//隐藏回复
				b = bbsInformation.getMemo();
			}else{
				b = bbsInformation.getTbody();
			}
			x5WebView.loadDataWithBaseURL("file:///android_asset/",
					b.replaceAll("file:///", "file:///android_asset/").replace(
							"</body></html>",new StringBuilder().append("<script>").append("\nfunction callScroll(scrollToTop, innerHeight) {\n").append("\t$(window).trigger('scroll', [scrollToTop, innerHeight]);\n").append("}\n").append("var a = document.getElementsByTagName('a');for(var i=0;i<a.length;i++){a[i].setAttribute('target','');}").append("</script>").append("\n</body></html>").toString()),
					"text/html", "utf-8", null); 
			dongLayout.addView(x5WebView);
		}

		//相关帖子
		guanlian_container.removeAllViews();
		if (RelationDataList != null && RelationDataList.size() > 0) {
			guanlian_container.setVisibility(View.VISIBLE);
			View guanlian_layout = mInflater.inflate(R.layout.layout_bbs_info_guanlian, null);
			LinearLayout guanlian_ll = (LinearLayout) guanlian_layout.findViewById(R.id.guanlian_ll);

			for(RelationData data : RelationDataList){
				View guanlian_it_layout = mInflater.inflate(R.layout.layout_bbs_info_guanlian_item, null);
				TextView tvGuanLianItem = (TextView) guanlian_it_layout.findViewById(R.id.tvGuanLianItem);
				tvGuanLianItem.setText(data.getTitle());
				tvGuanLianItem.setOnClickListener(v -> {
					PageTurnUtils.turnPage(data.getUrl(), activity);//跳转相应页面
					finish();
				});
				tvGuanLianItem.setTypeface(Typeface.createFromAsset(getAssets(), "font/syshan.otf"));
				guanlian_ll.addView(tvGuanLianItem);
			}
			guanlian_container.addView(guanlian_layout);
		}

		//加广告
		if (topAdEntity != null) {
			adTopIv.setVisibility(View.VISIBLE);
			adTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
			PublicUtils.initDetaiTiepianAd(activity, adTopIv, topAdEntity.getPic(), true);
			adTopIv.setOnClickListener(v -> PageTurnUtils.turnPage(topAdEntity.getNId(), topAdEntity.getUrlType() + "",
					topAdEntity.getWeburl(), topAdEntity.getTitle(), activity));
		}
		if (centerAdEntity != null) {
			adCenterIv.setVisibility(View.VISIBLE);
			adCenterIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
			PublicUtils.initDetaiTiepianAd(activity, adCenterIv, centerAdEntity.getPic(), true);
			adCenterIv.setOnClickListener(v -> PageTurnUtils.turnPage(centerAdEntity.getNId(), centerAdEntity.getUrlType() + "",
					centerAdEntity.getWeburl(), centerAdEntity.getTitle(), activity));
		}
		if (bottomAdEntity != null) {
			bottomTopIv.setVisibility(View.VISIBLE);
			bottomTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
			PublicUtils.initDetaiTiepianAd(activity, bottomTopIv, bottomAdEntity.getPic(), true);
			bottomTopIv.setOnClickListener(v -> PageTurnUtils.turnPage(bottomAdEntity.getNId(), bottomAdEntity.getUrlType() + "",
					bottomAdEntity.getWeburl(), bottomAdEntity.getTitle(), activity));
		}


		dongLayout.setVisibility(View.VISIBLE);
		replyBottomTool.showReplyNum(Integer.parseInt(bbsInformation.getReply()));
		replyBottomTool.showZanNum(bbsInformation.getDingCount());
		mainView.contentContainer.addView(headView);
		handler.postDelayed(() -> {
            if (isExec) {
                return;
            }
            isExec = true;
            isWebFinished = true;
            loadHeightJs();
            Integer readRecord = CcooApp
                    .getReadRecord(PublicUtils.getCityId() + "_" + 1 + "_" + id);
            if (readRecord != null) {
                mScrollY = readRecord;
                if (readRecord == 1) {
                    listview.setSelection(1);
                } else {
                    listview.setSelectionFromTop(0, readRecord);
                }
            }
            loadingView.setVisibility(View.GONE);
        }, 5000);
		headTopRl.post(new Runnable() {
			@Override
			public void run() {
				allHeight = allHeight + headTopRl.getMeasuredHeight();
			}
		});
		titleBar.post(new Runnable() {
			@Override
			public void run() {
				allHeight = allHeight + titleBar.getMeasuredHeight();
			}
		});
		if (adTopIv.getVisibility() == View.VISIBLE) {
			allHeight = allHeight + PublicUtils.dip2px(130);
		} else if (laydd.getVisibility() == View.VISIBLE) {
			allHeight = allHeight + PublicUtils.dip2px(170);
		}
		PacyLogUtils.i("allHeight======"+allHeight);
	}


    /**
     * 通知网页当前的滚动位置和屏幕高度，并重新计算网页高度
     */
    private void loadHeightJs() {
        // scrollY is a float, so the script reads like "callScroll(120.0, 1920);". Nothing is sent
        // to the web view once the activity is finishing.
        String js = "javascript:callScroll(" + scrollY + ", " + CcooApp.mScreenHeight + ");";
        if (!isFinishing()) {
            x5WebView.loadUrl(js);
            // After the scroll position is passed, the page's body height is reported through
            // WIDTH.resize.
            x5WebView.loadUrl("javascript:WIDTH.resize(document.body.getBoundingClientRect().height)");
        }
    }

    /**
     * 投票请求
     */
    private void requestToupiao(int voteId, String postvote) {
        HttpParamsTool.Post(creatParamsToupiao(voteId, postvote), touPiaoHandler, activity);
    }

    private String creatParamsToupiao(int voteId, String postvote) {
        JSONObject object = new JSONObject();
        try {
            // 去掉首尾的分隔符
            if (postvote.startsWith("|") && postvote.length() > 1) {
                postvote = postvote.substring(1);
            }
            String vote = postvote.endsWith("|") && postvote.length() > 1
                    ? postvote.substring(0, postvote.length() - 1) : postvote;
            object.put("siteId", PublicUtils.getCityId());
            object.put("voteId", voteId);
            object.put("postvote", vote);
            object.put("username", PublicUtils.getUserName());
            object.put("nick", PublicUtils.getRoleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTouPiao", object);
    }

    /**
     * 投票后更新界面
     */
    private void refreshUIAfterToupiao() {
        // The flag is set before any view work, so it stays true even if the UI update below
        // fails.
        isVoted = true;
        // 更新界面
        vote_text_state.setText("已投");
        vote_time.setVisibility(View.VISIBLE);

        // Vdays must be an integer string. Any value of 1 or less shows the "ends tonight" text.
        if (Integer.parseInt(Vdays) > 1) {
            vote_time.setText("距离投票截止还有" + Vdays + "天");
        } else if (Integer.parseInt(Vdays) <= 1) {
            vote_time.setText("投票将在今晚结束");
        }

        vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
        // 更新数据
        String[] strings = xuanxiang.split("\\|");
        // 对选中的选项投票数量加1
        for (int i = 0; i < dataToupiao.size(); i++) {
            BbsToupiaoInfo bbsToupiaoInfo = dataToupiao.get(i);
            for (String xuanxiangString : strings) {
                // Options are matched by their position in dataToupiao written as a decimal
                // string, so the numbers in xuanxiang must use the same order as this list. The
                // break means an option gains at most one vote, even if its number appears twice.
                if (xuanxiangString.equals(i + "")) {
                    int vNum = Integer.parseInt(bbsToupiaoInfo.getVoteNum());
                    bbsToupiaoInfo.setVoteNum(vNum + 1 + "");
                    break;
                }
            }
        }
        // 设置所有选项的投票百分比
        int sum = 0;
        for (BbsToupiaoInfo bbsToupiaoInfo : dataToupiao) {
            int voteNumInt = Integer.parseInt(bbsToupiaoInfo.getVoteNum());
            sum += voteNumInt;
        }

        for (BbsToupiaoInfo bbsToupiaoInfo : dataToupiao) {
            double percentNum = Double.parseDouble(bbsToupiaoInfo.getVoteNum()) * 100.0 / sum;
            bbsToupiaoInfo.setPercentum(percentNum);
        }
        if (isTextVote) {

            try {
                // Row i of tpLayAdd is filled from dataToupiao.get(i), so both must have the same
                // order and length. An exception stops the remaining rows, but isVoted and the
                // counts above are already updated.
                for (int i = 0; i < tpLayAdd.getChildCount(); i++) {
                    View view = tpLayAdd.getChildAt(i);

                    RelativeLayout before_vote_layout = (RelativeLayout) view.findViewById(R.id.before_vote);

                    LinearLayout after_vote_layout = (LinearLayout) view.findViewById(R.id.after_vote);

                    view.findViewById(R.id.choice_danxuan).setVisibility(View.GONE);

                    TextView toupiao_title = (TextView) view.findViewById(R.id.toupiao_title);// 投票项的名字

                    ProgressBar toupiao_jindubar = (ProgressBar) view.findViewById(R.id.toupiao_jindubar);// 投票项的进度条

                    TextView toupiao_content = (TextView) view.findViewById(R.id.toupiao_content);// 投票项的投票百分比

                    before_vote_layout.setVisibility(View.GONE);
                    after_vote_layout.setVisibility(View.VISIBLE);
                    toupiao_title.setText(dataToupiao.get(i).getOption());
                    toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票" + "  " + getPercentNum(dataToupiao.get(i).getPercentum()));
                    progressAnimator(toupiao_jindubar, dataToupiao.get(i).getPercentum());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (picVoteGridViewAdapter != null) {
                picVoteGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    // 将获取到投票百分比保留两位小数
    private String getPercentNum(double percent) {
        // The percentage keeps two decimals, for example 33.333 becomes "33.33%".
        String p = String.format("%.2f", percent);
        return p + "%";
    }

    private String creatParamsPush(int bjId) {
        JSONObject object = new JSONObject();
        try {
            object.put("ID", bjId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserPushMsgUpRead", object);
    }

    /**
     * 将推送消息设为已读
     */
    private void requestPush(int bjId) {
        // The answer is not read; a plain PostHandler is used.
        HttpParamsTool.Post(creatParamsPush(bjId), new PostHandler(), activity);
    }

    /**
     * 添加打赏视图
     */
    private void addShangView() {
        shangView = new ShangView(activity);
        shangView.setNoDashangNotice("打赏鼓励TA创作");
        shangView.setData(dashangList);
        // Which hint is shown depends on whether money, count or both are non-zero. When both are
        // zero no hint is set and only the notice text is shown.
        if (rewardMoneyCount == 0 && rewardMoney != 0.0) {
            shangView.setHintTextOnlyMoney("" + bbsInformation.getRewardCount(), rewardMoney);
        } else if (rewardMoney != 0.0 && rewardMoneyCount != 0) {
            shangView.setHintTextAndMoney("" + bbsInformation.getRewardCount(), "" + rewardMoneyCount, rewardMoney);
        } else if (rewardMoneyCount != 0 && rewardMoney == 0.0) {
            shangView.setHintText("" + bbsInformation.getRewardCount(), "" + rewardMoneyCount);
        }
        shangView.shangTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isNetworkConnected(activity)) {
                    if (PublicUtils.isLogin()) {
                        // A user cannot reward their own post, so the poster id is compared with
                        // the logged-in user.
                        if (bbsInformation.getUserID() == PublicUtils.getUserIDInt()) {
                            CustomToast.showToast(activity, "不能给自己打赏！");
                        } else {
                            Intent intent = new Intent(activity, RewardActivity.class);
                            intent.putExtra("ID", id);
                            intent.putExtra("UserID", "" + bbsInformation.getUserID());
                            intent.putExtra("UserName", bbsInformation.getUsername());
                            intent.putExtra("UserFace", bbsInformation.getRoleImg());
                            intent.putExtra("mRewardType", "bbs");
                            startActivity(intent);
                        }
                    } else {// 未登录先跳转到登录界面
                        // Before login, the same extras as for the reward screen are passed,
                        // together with intentClassName.
                        Intent intent = new Intent(activity, UsernameLoginActivity.class);
                        intent.putExtra("intentClassName", "打赏");
                        intent.putExtra("ID", id);
                        intent.putExtra("UserID", "" + bbsInformation.getUserID());
                        intent.putExtra("UserName", bbsInformation.getUsername());
                        intent.putExtra("UserFace", bbsInformation.getRoleImg());
                        intent.putExtra("mRewardType", "bbs");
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
     * 添加上、下两个菜单
     */
    private void addNavmenu() {
        // The same layout is inflated twice, for a menu at the top and one inside the content.
        // Every handler changes both menus, so they must be kept in step.
        navMenuUp = mInflater.inflate(R.layout.bbs_info_nav_menu, null);
        navMenuUpRg = (RadioGroup) navMenuUp.findViewById(R.id.rg);
        navMenuUpLouzhu = (TextView) navMenuUp.findViewById(R.id.louzhu_tv);
        navMenuUpOrderTv = (TextView) navMenuUp.findViewById(R.id.daoxu_tv);
        navMenuUpOrderIv = navMenuUp.findViewById(R.id.daoxu_iv);
        View upOrderView = navMenuUp.findViewById(R.id.daoxu_view);
        navMenuUpLouzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLookLouzhu();
            }
        });
        upOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOrder();
            }
        });
        navMenuUpRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab number is the checked button's position inside the group, so the child
                // order in the layout decides which list each tab shows.
                navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
            }
        });

        navMenuBottom = mInflater.inflate(R.layout.bbs_info_nav_menu, null);
        navMenuBottomRg = (RadioGroup) navMenuBottom.findViewById(R.id.rg);
        navMenuBottomLouzhu = (TextView) navMenuBottom.findViewById(R.id.louzhu_tv);
        navMenuBottomOrderTv = (TextView) navMenuBottom.findViewById(R.id.daoxu_tv);
        navMenuBottomOrderIv = navMenuBottom.findViewById(R.id.daoxu_iv);
        View bottomOrderView = navMenuBottom.findViewById(R.id.daoxu_view);
        navMenuBottomLouzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLookLouzhu();
            }
        });
        bottomOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOrder();
            }
        });
        navMenuBottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
            }
        });

        mainView.nav_menu_container.addView(navMenuUp);
        View grayView = new View(activity);
        View lineView = new View(activity);
        // The separator above the bottom menu is 8dp high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8.0F));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(0.5F));
        grayView.setBackgroundResource(R.color.gray_bg);
        lineView.setBackgroundResource(R.color.line);
        mainView.contentContainer.addView(grayView, params);
        mainView.contentContainer.addView(navMenuBottom);
        // In style 1 only the first tab is left, renamed "全部评论". The other tabs and the right side
        // holding the poster-only and order controls are hidden.
        if (Style == 1) {
            navMenuUp.findViewById(R.id.rb1).setVisibility(View.GONE);
            navMenuUp.findViewById(R.id.rb2).setVisibility(View.GONE);
            navMenuUp.findViewById(R.id.rightLl).setVisibility(View.GONE);
            ((RadioButton) navMenuUp.findViewById(R.id.rb0)).setText("全部评论");
            navMenuBottom.findViewById(R.id.rb1).setVisibility(View.GONE);
            navMenuBottom.findViewById(R.id.rb2).setVisibility(View.GONE);
            navMenuBottom.findViewById(R.id.rightLl).setVisibility(View.GONE);
            ((RadioButton) navMenuBottom.findViewById(R.id.rb0)).setText("全部评论");
        }
    }

    /**
     * The list footer is removed as well, so no load-more footer stays visible under hidden menus.
     */
    private void hiddenNavigationBar() {
        navMenuUp.setVisibility(View.GONE);
        navMenuBottom.setVisibility(View.GONE);
        if (listTool != null) {
            listTool.removeFootView();
        }
    }

    private void showNavigationBar() {
        navMenuUp.setVisibility(View.VISIBLE);
        navMenuBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 切换正序、倒序
     */
    private void clickOrder() {
        // order only switches between 0 (正序) and 1 (倒序).
        order = order == 0 ? 1 : 0;
        if (order == 1) {
            navMenuUpOrderTv.setText("倒序");
            navMenuUpOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral);
            navMenuBottomOrderTv.setText("倒序");
            navMenuBottomOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral);
        } else {
            navMenuUpOrderTv.setText("正序");
            navMenuUpOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral2);
            navMenuBottomOrderTv.setText("正序");
            navMenuBottomOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral2);
        }
        clickOrderOrLouzhu();
    }

    /**
     * 切换只看楼主
     */
    private void clickLookLouzhu() {
        // Each press switches between all replies and the poster only, then reloads the first
        // page.
        isOnlyLookLou = !isOnlyLookLou;
        if (isOnlyLookLou) {
            navMenuUpLouzhu.setTextColor(getResources().getColor(R.color.color_f90));
            navMenuUpLouzhu.setBackgroundResource(R.drawable.shape_f90_r_bg);
            navMenuBottomLouzhu.setTextColor(getResources().getColor(R.color.color_f90));
            navMenuBottomLouzhu.setBackgroundResource(R.drawable.shape_f90_r_bg);
        } else {
            navMenuUpLouzhu.setTextColor(getResources().getColor(R.color.color_999));
            navMenuUpLouzhu.setBackgroundResource(R.drawable.shape_999_r_bg);
            navMenuBottomLouzhu.setTextColor(getResources().getColor(R.color.color_999));
            navMenuBottomLouzhu.setBackgroundResource(R.drawable.shape_999_r_bg);
        }
        clickOrderOrLouzhu();
    }

    /**
     * 排序或只看楼主切换后，回到第一个菜单并重新请求回复列表
     */
    private void clickOrderOrLouzhu() {
        // The paging state from before the switch is copied into the tmp fields before the reset
        // to page 1. isTmpFetch marks the request below as coming from this switch.
        isTmpFetch = true;
        isTmpAll = isAll0;
        isAll0 = false;
        tmpPage = page0;
        page0 = 1;
        listType = 0;
        if (navMenuUpRg != null) {
            for (int i = 0; i < navMenuUpRg.getChildCount(); i++) {
                ((RadioButton) navMenuUpRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuUpRg.getChildAt(0)).setTextColor(getResources().getColor(R.color.all_top_bg));
            // setChecked on the other group fires its OnCheckedChangeListener, which calls
            // navMenuChange(0). The colours of both groups are reset by hand, so the two menus
            // look the same.
            if (navMenuBottomRg != null) {
                ((RadioButton) navMenuBottomRg.getChildAt(0)).setChecked(true);
            }
        }
        if (navMenuBottomRg != null) {
            for (int i = 0; i < navMenuBottomRg.getChildCount(); i++) {
                ((RadioButton) navMenuBottomRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuBottomRg.getChildAt(0)).setTextColor(getResources().getColor(R.color.all_top_bg));
            if (navMenuUpRg != null) {
                ((RadioButton) navMenuUpRg.getChildAt(0)).setChecked(true);
            }
        }
        notifyAdapterChange();
        // The first list is marked as loading before the request is posted, and the progress
        // indicator is shown until the response arrives.
        isLoading0 = true;
        showProgress();
        HttpParamsTool.Post(creatParamsList(), replyHandler0, activity);
    }

    /**
     * 清空最新回复列表并重新请求
     */
    private void reRequestData0() {
        // Unlike clickOrderOrLouzhu, this clears zuixinData and keeps no tmp paging state. Loading
        // is reset to false so that requestData0 can start.
        listType = 0;
        page0 = 1;
        isAll0 = false;
        isLoading0 = false;
        zuixinData.clear();
        notifyAdapterChange();
        requestData0();
        // The first button is checked after the request starts. Its listener then runs
        // navMenuChange(0) for each group.
        if (navMenuUpRg != null) {
            ((RadioButton) navMenuUpRg.getChildAt(0)).setChecked(true);
        }
        if (navMenuBottomRg != null) {
            ((RadioButton) navMenuBottomRg.getChildAt(0)).setChecked(true);
        }
    }

	/**
	 * Each page is an already built view. instantiateItem returns that view itself, so
	 * isViewFromObject compares by identity.
	 */
	static class ZhuanLanVP extends PagerAdapter {
		List<ZhuanLanDetailItemView> data;

		public ZhuanLanVP(List<ZhuanLanDetailItemView> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = data.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void notifyAdapterChange() {
		if (adapter != null) {
			// The same steps run directly on the main thread or are posted to it from any other
			// thread. Both branches must be kept alike.
			if (PublicUtils.isMainThread()) {
				// The footer is cleared first. The "all loaded" footer is added back only when the
				// tab now shown has no more data.
				listTool.removeFootView();
				initAdapterInfo();
				switch (listType) {
					case 0:
					default:
						if (isAll0)
							listTool.addAllFootView();
						break;
					case 1:
						if (isAll1)
							listTool.addAllFootView();
						break;
					case 2:
						if (isAll2)
							listTool.addAllFootView();
						break;
				}
				adapter.notifyDataSetChanged();
			} else {
				runOnUiThread(() -> {
					listTool.removeFootView();
					initAdapterInfo();
					switch (listType) {
						case 0:
						default:
							if (isAll0)
								listTool.addAllFootView();
							break;
						case 1:
							if (isAll1)
								listTool.addAllFootView();
							break;
						case 2:
							if (isAll2)
								listTool.addAllFootView();
							break;
					}
					adapter.notifyDataSetChanged();
				});
			}
		}
	}

	/**
	 * Keeps the upper and lower tab groups in step. typeNum must be a valid child index in
	 * whichever groups exist.
	 */
	private void navMenuChange(int typeNum) {
		if (navMenuUpRg != null) {
			// 所有项的字体设为默认色
			for (int i = 0; i < navMenuUpRg.getChildCount(); i++) {
				((RadioButton) navMenuUpRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
			}
			// 选中项的字体设为高亮色
			((RadioButton) navMenuUpRg.getChildAt(typeNum)).setTextColor(getResources().getColor(R.color.all_top_bg));

			// 改变下面选中项
			if (navMenuBottomRg != null)
				((RadioButton) navMenuBottomRg.getChildAt(typeNum)).setChecked(true);
		}

		if (navMenuBottomRg != null) {
			// 所有项的字体设为默认色
			for (int i = 0; i < navMenuBottomRg.getChildCount(); i++) {
				((RadioButton) navMenuBottomRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
			}

			// 选中项的字体设为高亮色
			((RadioButton) navMenuBottomRg.getChildAt(typeNum)).setTextColor(getResources().getColor(R.color.all_top_bg));
			// 改变上面选中项
			if (navMenuUpRg != null)
				((RadioButton) navMenuUpRg.getChildAt(typeNum)).setChecked(true);
		}

		listType = typeNum;
		notifyAdapterChange();
		// A tab's data is fetched only when it is shown empty. No fetch is made while a request
		// for that tab is running or once all its data is loaded.
		switch (listType) {
			case 0:
				if (!isLoading0 && !isAll0 && zuixinData.size() <= 0) {
					requestData0();
				}
				break;
			case 1:
				if (!isLoading1 && !isAll1 && zuizanData.size() <= 0) {
					requestData1();
				}
				break;
			case 2:
				if (!isLoading2 && !isAll2 && dakaData.size() <= 0) {
					requestData2();
				}
				break;
		}
	}

	private void addZanView() {
		zanTextView = new ZanTextView(activity);
		// The like count is passed as a string.
		zanTextView.setData(dianzanList, bbsInformation.getDingCount() + "");
		mainView.contentContainer.addView(zanTextView);
	}// 分享条目

	private void addShareView() {
		sharePartView = mInflater.inflate(R.layout.bbs_info_share, null);
		View weixin = sharePartView.findViewById(R.id.weixin);
		View pengyouquan = sharePartView.findViewById(R.id.pengyouquan);
		View qq = sharePartView.findViewById(R.id.qq);
		View sina = sharePartView.findViewById(R.id.sina);
		// The Sina Weibo entry is hidden when isDzOrSpecialDz is true.
		if (PublicUtils.isDzOrSpecialDz()) {
			sina.setVisibility(View.GONE);
		} else {
			sina.setVisibility(View.VISIBLE);
		}
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(false);
			}
		});
		pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(true);
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQQ();
			}
		});
		sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToSinaWeibo();
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int verticalMargin = PublicUtils.dip2px(10);
		layoutParams.topMargin = layoutParams.bottomMargin = verticalMargin;
		mainView.contentContainer.addView(sharePartView, layoutParams);
	}

	private void addOthers() {
		addXingqu();// 您可能感兴趣
		addXgtj();// 相关推荐
		addZhuanti();// 专题推荐
		addZhiDingReplyView();// 置顶
		if (mArticleRewardEntity != null) {
			addRewardView();// 打赏
		}
		addNavmenu();// 回复列表切换title
		if (Style == 1) {
			hiddenNavigationBar();
		}

		// All three flags are set before the three requests go out. This stops navMenuChange from
		// sending a second request for a tab while its first one is in flight.
		isLoading0 = true;
		isLoading1 = true;
		isLoading2 = true;
		listTool.removeFootView();
		listTool.addFootView();
		// The first tab is the one shown after the initial load.
		listType = 0;
		HttpParamsTool.post(activity, creatParamsList(), replyHandler0);
		HttpParamsTool.post(activity, creatParamsListZuixin(), replyHandler1);
		HttpParamsTool.post(activity, creatParamsListDaka(), replyHandler2);
	}

	/**
	 * Every path below ends in one call to addOthers, made after the ad slot has been placed. This
	 * keeps the recommendation and reply sections below the ad in the container.
	 */
	private void addAdv() {

		if (advBan.size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int verticalMargin = PublicUtils.dip2px(10);
			layoutParams.setMargins(PublicUtils.dip2px(12), verticalMargin / 2, PublicUtils.dip2px(12), verticalMargin);
			AdvTool at = new AdvTool(activity);
			View view = at.bbsAndTiebaView(advBan, advShort);
			mainView.contentContainer.addView(view, layoutParams);
			addOthers();
		} else {
			if (AdManager.getInstance().isOpenADs(1, 2)) {
				// The container width is only known after layout. The listener removes itself
				// first so the ad is requested once.
				mainView.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mainView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int width = px2dp(mainView.contentContainer.getWidth());
						String adPlartForm = AdManager.getInstance().getAdPlartForm(1, 2);
						// A null, empty or "2" platform value selects GDT. Any other value goes to
						// addTT.
						if (adPlartForm == null || adPlartForm.equals("") || Integer.parseInt(adPlartForm) == 2) {
							addGDT(width);
						} else {
							addTT(width);
						}
					}
				});
			} else {
				addOthers();
			}
		}
	}

	private void addTT(int width) {
		addOthers();
	}

	private void addGDT(int width) {
		// 创建NativeExpressAD
		ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
		NativeExpressAD nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "YOUR_GDT_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
			@Override
			public void onNoAD(AdError adError) {
				addOthers();
			}

			@Override
			public void onADLoaded(List<NativeExpressADView> adList) {
				mNativeExpressADView = adList.get(0);
				// With no view in the result, a hidden placeholder tagged "ad_tag_big" is added
				// now to hold this position in the container. addAdDetail fills it after 3
				// seconds.
				if (mNativeExpressADView == null) {
					LinearLayout container = new LinearLayout(activity);
					container.setOrientation(LinearLayout.VERTICAL);
					container.setTag("ad_tag_big");
					container.setVisibility(View.GONE);
					mainView.contentContainer.addView(container);

					Disposable disposable = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> addAdDetail(), throwable -> {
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
			public void onRenderFail(NativeExpressADView nativeExpressADView) {// 广告渲染失败的回调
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
			public void onRenderSuccess(NativeExpressADView nativeExpressADView) {// 广告模板渲染完成的回调
			}
		});
		nativeExpressAD.loadAD(1); // 请求广告
	}

	private int px2dp(int pxValue) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Rounds to the nearest dp. For example, 1080 px at density 3.0 gives 360, and 1081 px
		// gives 360.83, which also ends as 360.
		return (int) (pxValue / density + 0.5f);
	}

	private void addAdDetail() {
		try {
			AdGdtAdDetailBigManager manager = AdGdtAdDetailBigManager.getInstance();
			mNativeExpressADView = manager.getGdtAd(this);
			if (mNativeExpressADView != null) {
				// Relies on the placeholder added in onADLoaded. If anything here throws, the
				// catch still calls addOthers so the page finishes building.
				LinearLayout container = (LinearLayout) mainView.contentContainer.findViewWithTag("ad_tag_big");
				container.setVisibility(View.VISIBLE);
				container.addView(mNativeExpressADView);
				mNativeExpressADView.render();
			}
			addOthers();
		} catch (Exception e) {
			e.printStackTrace();
			addOthers();
		}
	}

	private void addZhuanti() {
		if (ZTInfoList == null || ZTInfoList.size() <= 0) {
			return;
		}

		int end = ZTInfoList.size();

		View view = mInflater.inflate(R.layout.zhuanlan_wangqituijian, null);
		TextView id_xingqu_hint_tv = (TextView) view.findViewById(R.id.xingqu_hint_tv);
		LinearLayout id_xingqu_ul = (LinearLayout) view.findViewById(R.id.xingqu_ul);
		LinearLayout id_more_tuijian = (LinearLayout) view.findViewById(R.id.moreTuijianLl);
		View id_more_bankuai = view.findViewById(R.id.id_more_bankuai);
		TextView id_bankuai_name_tv = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.bankuai_name_tv);

		if (TextUtils.isEmpty(TJTitle)) {
			id_xingqu_hint_tv.setText("精彩推荐");
		} else {
			id_xingqu_hint_tv.setText(TJTitle);
		}
		String prefix = "进入 ";
		String cont = ZTName;
		String suffix = " 专题，查看更多精彩";
		String text = prefix + cont + suffix;
		// The blue span covers the first occurrence of ZTName in the text, which starts right
		// after the prefix.
		int index = text.indexOf(cont);
		SpannableString spannableString = new SpannableString(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
		spannableString.setSpan(foregroundColorSpan, index, index + cont.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		id_bankuai_name_tv.setText(spannableString);
		id_more_bankuai.setOnClickListener(v -> {
			PublicUtils.splitTiaoZhuanNavAndTurn(ZTUrl, activity);
			finish();
		});

		// 文章推荐：不超过3条直接展示，否则每3条一页分页展示，最多9条
		if (end > 0 && end <= 3) {
			id_more_tuijian.setVisibility(View.GONE);
			id_xingqu_ul.addView(new ZhuanLanDetailItemView(activity, ZTInfoList));
		} else {
			id_more_tuijian.setVisibility(View.VISIBLE);
			ViewPager mViewPager = (ViewPager) id_more_tuijian.findViewById(R.id.mViewPager);
			// Capped at 9, so there are at most three pages, matching the three entries in dots.
			// Items past the ninth are not shown.
			int child = 9;
			if (end < 9)
				child = end;
			List<ZhuanLanDetailItemView> views = new ArrayList<ZhuanLanDetailItemView>();
			List<ZhuanlanBean> subList = null;
			View[] dots = new View[]{view.findViewById(R.id.yuan0), view.findViewById(R.id.yuan1), view.findViewById(R.id.yuan2),};
			// Splits the first child items into pages of three. A new page starts at every index
			// divisible by 3, and the page before it is added at that point. The last page is
			// added at i == child - 1. With 7 items this gives pages of 3, 3 and 1.
			for (int i = 0; i < child; i++) {
				if (i % 3 == 0) {
					if (subList != null && subList.size() > 0)
						views.add(new ZhuanLanDetailItemView(activity, subList));
					subList = new ArrayList<ZhuanlanBean>();
					subList.add(ZTInfoList.get(i));
				} else {
					subList.add(ZTInfoList.get(i));
				}
				if (i == child - 1) {
					views.add(new ZhuanLanDetailItemView(activity, subList));
				}
			}
			// Only as many dots as there are pages are made visible. With 4 items page is 2, so
			// yuan2 keeps the visibility set in the layout.
			final int page = views.size();
			for (int i = 0; i < page; i++) {
				dots[i].setVisibility(View.VISIBLE);
			}
			mViewPager.setAdapter(new ZhuanLanVP(views));
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < page; i++) {
						dots[i].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_normal);
					}
					dots[position].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_sel);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int verticalMargin = PublicUtils.dip2px(10);
		layoutParams.setMargins(PublicUtils.dip2px(12), verticalMargin / 2, PublicUtils.dip2px(12), verticalMargin);
		mainView.contentContainer.addView(view, layoutParams);
	}

    /**
     * Builds the related recommendations block. It returns without adding anything when the list
     * is empty. One ad slot goes after the third item, so lists with fewer than three items show
     * no ad.
     */
    private void addXgtj() {
        if (xgtjList != null && xgtjList.size() > 0) {
            View xingQuBg = mInflater.inflate(R.layout.bbs_info_xingqu, null);
            TextView xingquTitle = (TextView) xingQuBg.findViewById(R.id.xingqu_hint_tv);
            LinearLayout ul = (LinearLayout) xingQuBg.findViewById(R.id.xingqu_ul);
            View idMore = xingQuBg.findViewById(R.id.id_more_bankuai);
            // This block reuses the interest layout but has no "more" entry.
            idMore.setVisibility(View.GONE);
            xingquTitle.setText("相关推荐");
            int i = 0;
            boolean firstIndex = true;
            for (i = 0; i < xgtjList.size(); i++) {
                XiangGuanTuiJianBean bean = xgtjList.get(i);
                View view = mInflater.inflate(R.layout.news_info_tuijian_item, null);
                View divider1 = view.findViewById(R.id.line);
                SimpleDraweeView mIvPic = (SimpleDraweeView) view.findViewById(R.id.iv);
                String imgUrl = bean.getPic();
                if (TextUtils.isEmpty(imgUrl)) {
                    mIvPic.setVisibility(View.GONE);
                } else {
                    mIvPic.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(imgUrl, mIvPic);
                }
                View mVideoIcon = view.findViewById(R.id.videoIcon);
                if (bean.getIsVideo() == 1) {
                    mVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    mVideoIcon.setVisibility(View.GONE);
                }
                TextView tvHint = (TextView) view.findViewById(R.id.hintTv);
                tvHint.setText(bean.getDesc());
                // Hides the divider above the first row so the list has no top line.
                if (firstIndex) {
                    divider1.setVisibility(View.GONE);
                }
                TextView itemname = (TextView) view.findViewById(R.id.tv);
                itemname.setText(bean.getTitle());
                ul.addView(view);
                view.setOnClickListener(new ClickXgtjListener(bean));
                firstIndex = false;

                // 第三条之后插入广告
                if (i == 2) {

                    if (xgtjCcooAd != null) {
                        View adView = mInflater.inflate(R.layout.ad_detail_xgtj, null);
                        SimpleDraweeView mIvPicAd = (SimpleDraweeView) adView.findViewById(R.id.ad_iv);
                        ImageLoaderTools.display(xgtjCcooAd.getPic(), mIvPicAd);
                        adView.setOnClickListener((v) -> {
                            try {
                                PageTurnUtils.turnPage(xgtjCcooAd.getNId(), xgtjCcooAd.getUrlType(), xgtjCcooAd.getWeburl(), xgtjCcooAd.getTitle(), activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        ul.addView(adView);
                    } else if (AdManager.getInstance().isOpenADs(13, 51) || AdManager.getInstance().isOpenADs(13, 52)) {
                        NativeExpressADView mAdView = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                        // The native ad may not be loaded yet. A hidden placeholder keeps the
                        // position right after the third item, so a late ad still lands in that
                        // place rather than at the end.
                        if (mAdView == null) {
                            // 广告未就绪，先占位，3 秒后再取一次
                            LinearLayout adReq = new LinearLayout(activity);
                            adReq.setOrientation(LinearLayout.VERTICAL);
                            // The delayed callback finds the placeholder by this tag. The tag must
                            // stay unique inside ul, or findViewWithTag returns the first match.
                            adReq.setTag("adv_tag");
                            View dividerAd = new View(activity);
                            dividerAd.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    PublicUtils.dip2px(activity, 0.5f));
                            params5.setMargins(0, PublicUtils.dip2px(10.0f), 0, PublicUtils.dip2px(10.0f));
                            // The divider sits inside the placeholder, so it appears only if an ad
                            // is later added.
                            adReq.addView(dividerAd, params5);
                            ul.addView(adReq);
                            adReq.setVisibility(View.GONE);
                            // There is a single retry after 3000 ms. If the ad is still null then,
                            // the placeholder stays GONE and no further attempt is made.
                            addDisposable(
                                    Observable.timer(3000L, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(aLong -> {
                                                NativeExpressADView mAdViewDelayed = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                                                if (mAdViewDelayed != null) {
                                                    LinearLayout adRequest = (LinearLayout) ul.findViewWithTag("adv_tag");
                                                    adRequest.addView(mAdViewDelayed);
                                                    mAdViewDelayed.render();
                                                    adRequest.setVisibility(View.VISIBLE);
                                                }
                                            }, Throwable::printStackTrace)
                            );
                        } else {
                            // The ad is ready now, so the divider and ad go straight into ul with
                            // no placeholder.
                            View dividerAd = new View(activity);
                            dividerAd.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    PublicUtils.dip2px(activity, 0.5f));
                            params5.setMargins(0, PublicUtils.dip2px(10.0f), 0, PublicUtils.dip2px(10.0f));
                            ul.addView(dividerAd, params5);
                            ul.addView(mAdView);
                            mAdView.render();
                        }
                    }
                }
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = PublicUtils.dip2px(10.0f);
            // The top margin is half the bottom one. For example, if dip2px(10) is 20 px, the
            // margins are 12 dp at the sides, 10 px on top and 20 px at the bottom.
            params2.setMargins(PublicUtils.dip2px(12.0f), margin / 2, PublicUtils.dip2px(12.0f), margin);
            mainView.contentContainer.addView(xingQuBg, params2);
        }
    }

    /**
     * Builds the "more from this board" block from xingquList. It returns without adding anything
     * when the list is empty, and it needs bbsInformation to be set.
     */
    private void addXingqu() {
        if (xingquList != null && xingquList.size() > 0) {
            View xingQuBg = mInflater.inflate(R.layout.bbs_info_xingqu, null);
            View idMore = xingQuBg.findViewById(R.id.id_more_bankuai);
            LinearLayout ul = (LinearLayout) xingQuBg.findViewById(R.id.xingqu_ul);
            TextView tv_bankuai_name = (TextView) xingQuBg.findViewById(com.zalteno.ccoocity.ui.R.id.bankuai_name_tv);
            // The board name is wrapped in '#' and coloured blue inside the sentence. indexOf
            // always finds it because it was just inserted. Example: name "AB" gives "#AB#" at
            // index 2, so the span covers 2 to 6.
            String boardName = "#" + bbsInformation.getBoardName() + "#";
            String boardNameStr = "进入" + boardName + "版块看更多精彩内容";
            int boardNameStrTextColorPosition = boardNameStr.indexOf(boardName);
            SpannableString spannableString = new SpannableString(boardNameStr);
            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(getResources().getColor(
                    R.color.blue));
            spannableString.setSpan(foregroundColor, boardNameStrTextColorPosition, boardName.length() + boardNameStrTextColorPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_bankuai_name.setText(spannableString);
            idMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BbsTieInformation.this.activity,
                            BbsBankuaiInformationActivity.class);
                    Bundle bundle = new Bundle();
                    // getBoardID() must be a numeric string; parseInt throws otherwise.
                    bundle.putInt("ID", Integer.parseInt(bbsInformation.getBoardID()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This page closes after opening the board, so back does not return here.
                    finish();
                }
            });
            boolean firstIndex = true;
            for (BbsXingquEntity bean : xingquList) {
                View view = mInflater.inflate(R.layout.bbs_info_xingqu_item, null);
                View divider = view.findViewById(R.id.line);
                // Only the first row hides its divider, as in addXgtj.
                if (firstIndex) {
                    divider.setVisibility(View.GONE);
                }
                firstIndex = false;
                TextView itemname = (TextView) view.findViewById(R.id.tv);
                itemname.setText(bean.getTitle());
                ul.addView(view);
                view.setOnClickListener(new ClickXingquListener(bean));
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = PublicUtils.dip2px(10.0f);
            params2.setMargins(PublicUtils.dip2px(12.0f), margin / 2, PublicUtils.dip2px(12.0f), margin);
            mainView.contentContainer.addView(xingQuBg, params2);
        }
    }

    /**
     * Added hidden before the request starts. requestZhiDingData only shows it once a non-empty
     * pinned list arrives, so posts without pinned replies show nothing.
     */
    private void addZhiDingReplyView() {

        mZhiDingReplyView = new ZhiDingReplyView(this, id, bbsInformation.getRole(), isWenda, wenFloor, isMaster, isTopPower);
        mZhiDingReplyView.setVisibility(View.GONE);
        if (Style == 1) {
            mZhiDingReplyView.setZhiDingBg(R.drawable.icon_jcpl);
        }
        mainView.contentContainer.addView(mZhiDingReplyView);
        requestZhiDingData();
    }

    /**
     * Requires mArticleRewardEntity to be non-null. The name shown is always the city name plus a
     * fixed suffix, not the rewarding user.
     */
    private void addRewardView() {
        View rewardView = mInflater.inflate(R.layout.layout_article_reward, null);
        SimpleDraweeView userHeader = (SimpleDraweeView) rewardView.findViewById(R.id.sdv_reward_header);
        TextView userName = (TextView) rewardView.findViewById(R.id.tv_reward_user);
        TextView userTime = (TextView) rewardView.findViewById(R.id.tv_reward_time);
        TextView userDes = (TextView) rewardView.findViewById(R.id.tv_reward_des);
        ImageLoaderTools.display(mArticleRewardEntity.getUserFace(), userHeader);
        userName.setText(PublicUtils.getCityName() + "·小编");
        userTime.setText(mArticleRewardEntity.getTime());
        SpannableString spannableString = new SpannableString("管理员评论：" + mArticleRewardEntity.getRewardMemo());
        // Only the fixed 6-character prefix is red (span 0 to 6). The memo text after it keeps the
        // default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, "管理员评论：".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userDes.setText(spannableString);
        mainView.contentContainer.addView(rewardView);
    }

    /**
     * On a non-success status the view is left as it was, which is hidden after
     * addZhiDingReplyView.
     */
    private void requestZhiDingData() {
        HttpParamsTool.post(activity, creatParamsRequestData(), new PostHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (CommonResult.parserStatus(json).success()) {
                    List<BbsHuifuInfo> zhiDingList = ZhiDingParseUtils.parserReplyData(json);
                    if (zhiDingList != null && zhiDingList.size() > 0) {
                        // Null check guards a callback that arrives when the view was never
                        // created.
                        if (mZhiDingReplyView != null) {
                            mZhiDingReplyView.setVisibility(View.VISIBLE);
                            mZhiDingReplyView.setDataList(zhiDingList);
                        }
                    } else {
                        if (mZhiDingReplyView != null) {
                            mZhiDingReplyView.setVisibility(View.GONE);
                            mZhiDingReplyView.setDataList(zhiDingList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the pinned reply request for this topic. A JSON error is only logged, and the partly
     * filled object is still sent.
     */
    private String creatParamsRequestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("topicID", id);
            jsonObject.put("userID", PublicUtils.getUserIDInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBBSReplyTopList", jsonObject);
        return params;
    }

    // 关注或取消关注帖子作者
    private String guanzhuParams(int status) {
        curStatus = status;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("fUserName", bbsInformation.getUsername());
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetAddFriend", jsonObject);
        return params;
    }

    /**
     * Opens a related item and then closes this page.
     */
    class ClickXgtjListener implements View.OnClickListener {
        private XiangGuanTuiJianBean bean;

        public ClickXgtjListener(XiangGuanTuiJianBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", BbsTieInformation.this.activity);
                finish();
            }
        }
    }

    /**
     * Opens a same-board item and then closes this page.
     */
    class ClickXingquListener implements View.OnClickListener {

        private BbsXingquEntity bean;

        public ClickXingquListener(BbsXingquEntity bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", BbsTieInformation.this.activity);
                finish();
            }
        }
    }

    /**
     * Shows the share dialog and fills its action menu. It does nothing while bbsInformation is
     * null. The parameter isEdit selects the full menu; the field this.isEdit only allows the edit
     * entry.
     */
    private void shareShow(boolean isEdit) {
        if (bbsInformation == null) {
            return;
        }
        String image = "";
        if (listPhoto.size() != 0) {
            image = listPhoto.get(0);
        } else {
            image = "";
        }


        // With no shareUrl from the server, the link is built from the wap host and the topic id,
        // and the post title is also used as the memo.
        if (TextUtils.isEmpty(shareUrl)) {
            shareDialogTool.show(bbsInformation.getTitle(), "http://" + PublicUtils.getWapSqUrl() + "/bbs/topic.aspx?id=" + id, image, bbsInformation.getTitle(), PublicUtils.pinFourIds(1, 2, id + "", ""), true);

            // mShareComAction can be null after show(); in that case the menu is left as show()
            // built it.
            if (shareDialogTool.mShareComAction != null) {
                if (isEdit) {

                    // Users with top power get the manager menu, which has no separate edit or
                    // delete entries.
                    if (isTopPower) {
                        if (shareDialogTool.mShareComAction != null) {
                            shareDialogTool.mShareComAction.setDealManaDeal();
                            // The collect entry becomes a cancel label when the post is already
                            // collected.
                            if (isCollect) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                }
                            }
                        }
                    } else {
                        // Regular users get the default menu plus optional entries. Edit is
                        // offered only when allowed and when the post state is not 2. Delete is
                        // offered only if isCanDelete() is true.
                        shareDialogTool.mShareComAction.setDealDefault();
                        if (isCollect) {
                            if (shareDialogTool.mShareComAction != null) {
                                shareDialogTool.mShareComAction.freshCollection("取消收藏");
                            }
                        }
                        if (this.isEdit) {
                            if (bbsInformation.getState() != 2) {
                                shareDialogTool.mShareComAction.addDealUserEdit();
                            }
                        }
                        if (isCanDelete()) {
                            shareDialogTool.mShareComAction.addDealUserDel();
                        }
                    }

                } else {
                    // When isEdit is false, only the copy action is offered.
                    shareDialogTool.mShareComAction.setDealCopy();
                }
            }
        } else {
            // Server-provided share text is used here. Only a red-pack share passes ShareState, a
            // non-red-pack passes 0, and without red-pack info the overload that takes no state is
            // used. The menu rules below match the branch above.
            if (mRedPackInfo != null) {
                if (mRedPackInfo.getIsShareRp() == 1) {
                    shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo, appShareTitle, appShareMemo, PublicUtils.pinFourIds(1, 2, id + "", ""), ShareState, true);
                    if (shareDialogTool.mShareComAction != null) {
                        if (isEdit) {

                            if (isTopPower) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.setDealManaDeal();
                                    if (isCollect) {
                                        if (shareDialogTool.mShareComAction != null) {
                                            shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                        }
                                    }
                                }
                            } else {
                                shareDialogTool.mShareComAction.setDealDefault();
                                if (isCollect) {
                                    if (shareDialogTool.mShareComAction != null) {
                                        shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                    }
                                }
                                if (this.isEdit) {
                                    if (bbsInformation.getState() != 2) {
                                        shareDialogTool.mShareComAction.addDealUserEdit();
                                    }
                                }
                                if (isCanDelete()) {
                                    shareDialogTool.mShareComAction.addDealUserDel();
                                }
                            }

                        } else {
                            shareDialogTool.mShareComAction.setDealCopy();
                        }
                    }
                } else {
                    shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo, appShareTitle, appShareMemo, PublicUtils.pinFourIds(1, 2, id + "", ""), 0, true);
                    if (shareDialogTool.mShareComAction != null) {
                        if (isEdit) {

                            if (isTopPower) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.setDealManaDeal();
                                    if (isCollect) {
                                        if (shareDialogTool.mShareComAction != null) {
                                            shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                        }
                                    }
                                }
                            } else {
                                shareDialogTool.mShareComAction.setDealDefault();
                                if (isCollect) {
                                    if (shareDialogTool.mShareComAction != null) {
                                        shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                    }
                                }
                                if (this.isEdit) {
                                    if (bbsInformation.getState() != 2) {
                                        shareDialogTool.mShareComAction.addDealUserEdit();
                                    }
                                }
                                if (isCanDelete()) {
                                    shareDialogTool.mShareComAction.addDealUserDel();
                                }
                            }

                        } else {
                            shareDialogTool.mShareComAction.setDealCopy();
                        }
                    }
                }
            } else {
                shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo, appShareTitle, appShareMemo, PublicUtils.pinFourIds(1, 2, id + "", ""), true);
                if (shareDialogTool.mShareComAction != null) {
                    if (isEdit) {

                        if (isTopPower) {
                            if (shareDialogTool.mShareComAction != null) {
                                shareDialogTool.mShareComAction.setDealManaDeal();
                                if (isCollect) {
                                    if (shareDialogTool.mShareComAction != null) {
                                        shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                    }
                                }
                            }
                        } else {
                            shareDialogTool.mShareComAction.setDealDefault();
                            if (isCollect) {
                                if (shareDialogTool.mShareComAction != null) {
                                    shareDialogTool.mShareComAction.freshCollection("取消收藏");
                                }
                            }
                            if (this.isEdit) {
                                if (bbsInformation.getState() != 2) {
                                    shareDialogTool.mShareComAction.addDealUserEdit();
                                }
                            }
                            if (isCanDelete()) {
                                shareDialogTool.mShareComAction.addDealUserDel();
                            }
                        }

                    } else {
                        shareDialogTool.mShareComAction.setDealCopy();
                    }
                }
            }
        }
    }

    /**显示删贴的弹窗
     * type  0 帖子  1 回复
     * */
    public void showDeleteTieDialog(int type) {

        // The type is stored before branching, so it holds even when the topic branch stops at the
        // permission check.
        shantieType = type;

        if(type == 0){
            if(isCanDelete()){
                getShantieReason();
            }else{
                CustomToast.showToast(BbsTieInformation.this.activity, "你没有删除权限~");
            }

        }else{
            // The confirm dialog is built once and reused. Its ok callback builds the params at
            // click time, so it sends whatever curDeleteReplyId holds when the user confirms.
            if(shantieDialog == null){
                shantieDialog = new DialogCommon(BbsTieInformation.this.activity,"","确定要删除此回复吗？", "取消", "确定", new DialogCommon.CallBack() {

                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        showProgress();
                        HttpParamsTool.Post(deleteReplyParams(), deleteReplyHandler, BbsTieInformation.this.activity);
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
            // Bold styling is applied on every show, not only when the dialog is first built.
            shantieDialog.setLeftBold();
            shantieDialog.show();
        }



    }

    /** 删贴 s */

    private String deleteReplyParams(){
        JSONObject object = new JSONObject();

        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("topicId", id);
            // curDeleteReplyId must hold a decimal integer here. Integer.parseInt throws
            // NumberFormatException otherwise, and the JSONException catch below does not catch
            // it.
            object.put("replyId", Integer.parseInt(curDeleteReplyId));
            object.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_DeleteTopicReply", object);
    }


    private String createShantieReasonParams() {
        JSONObject object = new JSONObject();
        return Parameter.createnewsParam("PHSocket_GetTopicDelReason", object);
    }


    private void getShantieReason() {//离线功能

        showProgress();
        HttpParamsTool.Post(createShantieReasonParams(), new PostHandler() {
            // True for a live response. onFailure sets it to false before replaying the cached
            // text through onSuccess, so the cached copy is not written back to itself.
            boolean isSave = true;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!TextUtils.isEmpty(content)) {
                    ShantieReasonEntity entity = new Gson().fromJson(content, ShantieReasonEntity.class);
                    // Reasons are cached only when the message code is 1000, so a failed response
                    // never replaces a good cached copy.
                    if (entity != null && entity.getMessageList() != null && entity.getMessageList().getCode() == 1000) {//成功
                        if (isSave) {//保存
                            PreferencesManager.putString("loginuser", "shantieReason", content);
                        }
                        // With an empty or missing list, reasonData keeps the values from an
                        // earlier load, if any.
                        if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
                            reasonData = new String[entity.getServerInfo().size()];
                            for (int i = 0; i < entity.getServerInfo().size(); i++) {
                                reasonData[i] = entity.getServerInfo().get(i).getMemo();
                            }
                        }
                        showDeleteReasonDialog();
                    }
                }
                dismissProgress();
            }


            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                CustomToast.showToastError2(BbsTieInformation.this.activity);
                //离线功能
                String string_data = PreferencesManager.getString("loginuser", "shantieReason", null);
                if (!TextUtils.isEmpty(string_data)) {
                    isSave = false;
                    onSuccess(string_data);
                }
                dismissProgress();
            }
        }, activity);

    }

    /**删帖理由弹窗  */
    private void showDeleteReasonDialog() {
        // reasonData is passed to the dialog only when it is first built. Reasons loaded later do
        // not reach a dialog that already exists.
        if (deleteTieziReasonDialog == null) {
            deleteTieziReasonDialog = new DeleteTieziReasonDialog(this, new DeleteTieziReasonDialog.CallBack() {
                @Override
                public void ok(String advice, String value) {
                    // A deletion note is required; the request is sent only when value is
                    // non-empty.
                    if (TextUtils.isEmpty(value)) {
                        CustomToast.showToast(BbsTieInformation.this.activity, "请输入删帖说明~");
                        return;
                    }

                    showProgress();
                    HttpParamsTool.Post(shantieParams(value), shantieHandler, BbsTieInformation.this.activity);
                }
            });
            if (reasonData != null) {
                deleteTieziReasonDialog.setData(reasonData);
            }
        }
        // Any exception from show() is logged and dropped, so the screen stays up.
        try {
            deleteTieziReasonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String shantieParams(String value) {//删帖
        JSONObject object = new JSONObject();
        try {
            object.put("siteId", PublicUtils.getCityId());//站点id
            object.put("topicId", id);//帖子id
            object.put("type",0);
            object.put("userId",PublicUtils.getUserIDInt());
            object.put("memo",value);//原因
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_DeleteTopic", object);
    }


    /* 删帖 e*/


    /** 显示弹窗
     *
     */
    private void showPop() {
        // Until the topic data has loaded, the share panel does not open; a loading toast shows
        // instead.
        if(bbsInformation == null){
            CustomToast.showLoad(this);
            return;
        }

        // The collect state is read from the local collection store on every open. It is keyed by
        // the "社区" category and the topic id.
        if(!CollectionModel.isHavaInfo("社区", String.valueOf(id))){
            isCollect = false;
        }else{
            isCollect = true;
        }

        shareShow(true);


    }


    private void editBbsTie() {
        // Returns without any message when the user is not logged in.
        if(!PublicUtils.isLogin()){
            return;
        }
        showProgress();
        HttpParamsTool.post(activity, createParamsEditBbsInfo(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgress();
                CommonResult result = CommonResult.parserStatus(content);
                if (result.success()) {
                    BbsEditInfo editInfo = BaseJsonParser.fromJson(result.getServerInfo(), new TypeToken<BbsEditInfo>() {
                    });
                    if(editInfo != null){
                        // The detail screen is closed through AppManager before the editor starts.
                        // The editor gets the topic id and the fetched edit info.
                        AppManager.getAppManager().finishActivity(BbsTieInformation.class);
                        Intent i = new Intent(BbsTieInformation.this.activity, BbsEditActicity.class);
                        i.putExtra("EditTieZiID", id);
                        i.putExtra("EditInfo",editInfo);
                        startActivity(i);
                    }else {
                        CustomToast.showToastError2(BbsTieInformation.this.activity);
                    }
                }else {
                    CustomToast.showToast(BbsTieInformation.this.activity,result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
                CustomToast.showToastError2(BbsTieInformation.this.activity);
            }
        });
    }


    private String createParamsEditBbsInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID",PublicUtils.getCityId());
            object.put("topicID", id);
            object.put("userName", PublicUtils.getUserName());
            object.put("isAdd", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTopicEditInfo", object);
    }

    public void showJubaoDialog(final String pid) {
        // Reporting needs connectivity. The check is repeated on submit because the dialog can
        // stay open while the connection changes.
        if(!utils.isCanConnect()){
            return;
        }
        // The submit listener is attached only when the dialog is first created. It reads the pid
        // of the latest call.
        curJubaoPid = pid;
        if(jubaoDialog == null){
            jubaoDialog = new TiebaJubaoDialog(this);
            jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
                @Override
                public void onSubmit(String content) {
                    // content must not be null; an empty string means nothing was selected.
                    if(content.equals("")){
                        CustomToast.showToast(activity,"请选择举报内容");
                        return;
                    }
                    if(utils.isCanConnect())
                    {
                        showProgress();
                        HttpParamsTool.Post(createParamsJubao(content,curJubaoPid),handlerJubao,activity);
                    }
                }
            });
        }
        if(!jubaoDialog.isShowing()){
            jubaoDialog.show();
        }
    }

    private String createParamsJubao(String content,String pid) {
        JSONObject object=new JSONObject();
        try {
            object.put("siteID",PublicUtils.getCityId());
            object.put("VID",id);//帖子id
            object.put("PID", pid);
            object.put("Title", content);
            object.put("Description", content);
            object.put("FirstType", 1);
            object.put("SecondType", 2);
            // User fields are sent only when logged in. getUserID() must then be numeric, or
            // parseInt throws.
            if(PublicUtils.isLogin()){
                object.put("UserID",Integer.parseInt(PublicUtils.getUserID()));
                object.put("UserName", PublicUtils.getUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", object);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch runs inside this catch, so a failure in any result handler is logged rather
        // than thrown.
        try {
            // resultCode is checked before requestCode. Results 200, 1000, 100, 101 and 111 match
            // any request, so the requestCode-specific branches below run only for other result
            // codes.
            if (resultCode == 200) {
                if (replyBottomTool != null)//单张图片
                    replyBottomTool.setOnePhoto(data);
            } else if (resultCode == 1000) {
                if (replyBottomTool != null)//多张图片
                    replyBottomTool.setSomePhoto(data);
            } else if (resultCode == 100 && data != null) {//@

                ArrayList<TiebaFriendInfo> infos = (ArrayList<TiebaFriendInfo>) data.getExtras().getSerializable("data");
                boolean isAdd = false;
                for (TiebaFriendInfo info : infos) {
                    isAdd = false;
                    for (TiebaFriendInfo info1 : selFriend) {
                        if (info.getUserID().equals(info1.getUserID())) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        selFriend.add(info);
                    }
                }

                // A mention is appended only if "@name" is not already in the text. Example: text
                // "hi @Bob" with Bob and Ann selected appends only " @Ann ".
                String editContent = edittext.getText().toString();
                for (TiebaFriendInfo friendInfo : selFriend) {
                    if (!editContent.contains("@" + friendInfo.getRoleName())) {
                        edittext.append(" @" + friendInfo.getRoleName() + " ");
                    }
                }
            } else if (resultCode == 101) {

                replyBottomTool.startAitePage();
            } else if (resultCode == 111) {//大表情

                if (replyBottomTool != null)
                    replyBottomTool.refreshBigBiaoQing();

            } else if (requestCode == 201 && resultCode == 201 ) {
                replyBottomTool.setOnePhoto(data);
            }  else if (requestCode == 30 && resultCode == 31) {//报名
                // Updates the sign-up state locally without reloading, e.g. total "12" becomes
                // "13". If the total cannot be parsed, isBaoMing has already been set to 1 before
                // the catch.
                if (bbsInformation != null && baomingInfo != null) {
                    try {
                        bbsInformation.setIsBaoMing(1);
                        baomingInfo.setBmTotal(String.valueOf(Integer.parseInt(baomingInfo.getBmTotal()) + 1));
                        hdNum.setText(baomingInfo.getBmTotal());
                        hdSubmit.setText("已报名");
                        hdSubmit.setEnabled(false);
                        hdSubmit.setBackgroundResource(R.drawable.shape_ccc_r);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(requestCode ==40 && resultCode ==41){  //子回复传来的信息进行填充
                // The new child reply raises the count and fills the first empty preview slot of
                // two. From the third on, only the count changes.
                if(data!=null&&curReplyBean!=null){
                    String usname =  data.getStringExtra("usname");
                    String uscon =   data.getStringExtra("uscon");
                    String ustime = data.getStringExtra("ustime");
                    String uspostion = data.getStringExtra("uspostion");
                    int  userId=   data.getIntExtra("userId",0);
                    BbsChildInfo bbsChildInfo = new  BbsChildInfo();
                    bbsChildInfo.setRoleName(usname);
                    bbsChildInfo.setReplyMemo(uscon);
                    bbsChildInfo.setAddTime(ustime);
                    bbsChildInfo.setUserID(userId);
                    try{
                        curReplyBean.setClild(String.valueOf(Integer.parseInt(curReplyBean.getClild()) +1));
                        if(curReplyBean.getInfo1() == null){
                            curReplyBean.setInfo1(bbsChildInfo);
                        }else if(curReplyBean.getInfo2() == null){
                            curReplyBean.setInfo2(bbsChildInfo);
                        }
                        notifyAdapterChange();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else {

                if (mWeiboShareAPI != null) {
                    mWeiboShareAPI.doResultIntent(data, new WbShareCallback() {
                        @Override
                        public void onComplete() {
                            handler.sendMessage(handler.obtainMessage(110, 1));
                        }

                        @Override
                        public void onError(UiError uiError) {
                            handler.sendMessage(handler.obtainMessage(110, 0));
                        }

                        @Override
                        public void onCancel() {
                            handler.sendMessage(handler.obtainMessage(110, 2));
                        }
                    });
                }


                // The UMeng result is forwarded only when a QQ share was flagged. The flag is
                // cleared after every unmatched result, so it covers one result only.
                if (isQQShare) {
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                }

                isQQShare = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds a reply bean from one reply JSON object; returns null for null input. Missing string
     * fields become empty strings through optString.
     */
    private BbsHuifuInfo parseReplyBean(JSONObject specialinfo) {
        if (specialinfo == null) {
            return null;
        }
        String rtitle = specialinfo.optString("Rtitle");
        String roleName = specialinfo.optString("RoleName");
        String roleImg = specialinfo.optString("RoleImg");
        String addtime = specialinfo.optString("AddTime");
        // "[img]" is padded with spaces before splitting. Example: "a[img]b" becomes "a [img] b",
        // and the split gives ["a ", " b"], the text around each image marker.
        String reply = specialinfo.optString("ReplyMemo").replace("[img]", " [img] ");
        String userName = specialinfo.optString("UserName");
        String replyID = specialinfo.optString("ReplyID");
        int istop = specialinfo.optInt("istop", 0);
        String roleLevel = specialinfo.optString("Level");
        String mapName = specialinfo.optString("MapName");
        String mapPoint = specialinfo.optString("MapPoint");
        VideoData videoData = null;
        String atUser = specialinfo.optString("AtUser", "");
        JSONArray videoDataArray = specialinfo.optJSONArray("VideoData");
        if (videoDataArray != null && videoDataArray.length() > 0) {
            videoData = VideoData.parseVideoData(videoDataArray.optJSONObject(0));
        }
        BbsHuifuInfo reply1 = new BbsHuifuInfo(rtitle, roleName, roleImg, addtime, reply, roleLevel);
        reply1.setVideoData(videoData);
        reply1.setExpression(specialinfo.optString("Expression"));
        reply1.setAtUser(atUser);
        reply1.setIstop(istop);
        List<String> listzi = new ArrayList<String>();
        String[] stringfenge = reply.split("\\[img\\]");
        for (int s = 0; s < stringfenge.length; s++) {
            listzi.add(stringfenge[s]);
        }
        String medalInfoStr = "";
        JSONArray medalInfoArray;
        List<String> list = new ArrayList<String>();
        try {
            medalInfoArray = specialinfo.optJSONArray("MedalInfo");
            // Non-empty medal entries are joined with commas. Example: ["x", "", "y"] gives "x,y".
            if (medalInfoArray != null && medalInfoArray.length() > 0) {
                for (int i = 0; i < medalInfoArray.length(); i++) {
                    if (!TextUtils.isEmpty(medalInfoArray.getString(i))) {
                        if (medalInfoStr.equals("")) {
                            medalInfoStr = medalInfoArray.getString(i);
                        } else {
                            medalInfoStr += "," + medalInfoArray.getString(i);
                        }
                    }
                }
            }
            // Images is parsed only when present and non-empty. If it is not a JSON array, the
            // exception is caught, the list stays as far as it got, and the medals parsed above
            // are kept.
            if (specialinfo.has("Images")) {
                if (!TextUtils.isEmpty(specialinfo.optString("Images"))) {
                    JSONArray imgarray = specialinfo.getJSONArray("Images");
                    for (int m = 0; m < imgarray.length(); m++) {
                        list.add(imgarray.getString(m));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reply1.setMedalInfo(medalInfoStr);
        // The raw Images text is stored along with the parsed list.
        reply1.setImages(specialinfo.optString("Images"));
        reply1.setList(list);
        reply1.setListzi(listzi);
        reply1.setUserID(specialinfo.optInt("UserID"));
        reply1.setMapName(mapName);
        reply1.setMapPoint(mapPoint);
        reply1.setUserName(userName);
        reply1.setReplyID(replyID);
        reply1.setIsEditPower(specialinfo.optInt("IsEditPower"));
        return reply1;
    }

	class MyOnLongClickListenerLou implements View.OnLongClickListener{
		private int longClickPos = 0;
		private BbsChildInfo longClickBean;
		private boolean isLou1;
		public MyOnLongClickListenerLou(BbsChildInfo bean,int pos,boolean isLou1) {
			this.longClickBean = bean;
			this.longClickPos = pos;
			this.isLou1=isLou1;
		}
		@Override
		public boolean onLongClick(View v) {
			// A null bean returns false, so the long press is not consumed.
			if (longClickBean !=null) {
				longClickBbsChildInfo = longClickBean;
				longClickPosition = longClickPos;
				// true marks a floor reply. MyOnLongClickListener sets it false and leaves
				// longClickIsLou1 unchanged.
				longClickIsLou = true;
				longClickIsLou1 = isLou1;
				// getIsEditPower() of 1 allows editing, and any other value does not.
				showLongClickPop(v,longClickBean.getIsEditPower()==1?true:false);
				return true;
			}
			return false;
		}
		
	}
	/**
	 * Long press on a top-level reply. It records the bean and position in activity fields before
	 * showing the pop.
	 */
	class MyOnLongClickListener implements View.OnLongClickListener{
		private int longClickPos = 0;
		private BbsHuifuInfo longClickBean;
		public MyOnLongClickListener(BbsHuifuInfo bean,int pos) {
			this.longClickBean = bean;
			this.longClickPos = pos;
		}
		@Override
		public boolean onLongClick(View v) {
			if (longClickBean!=null) {
				longClickBbsHuifuInfo = longClickBean;
				longClickPosition = longClickPos;
				longClickIsLou = false;
				showLongClickPop(v,longClickBean.getIsEditPower()==1?true:false);
				return true;
			} 
			return false;
		}
	}
	private void addZan() {
		
		if (bbsInformation == null) {
			return;
		}
		if (!utils.isCanConnect()) {
			return;
		}
		// A second like in the same session is ignored. isZan is set only after the local update
		// below.
		if (isZan == true) {
			return;
		}

		// The request is sent without waiting for its result. The avatars, count and icon below
		// are updated right away whatever the server answers.
		HttpParamsTool.Post(creatParamsZan(id, 0), new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				String des = utils.getResult(result);
				if (utils.getResult2(result) == 1000) {
					utils.setMessageShow(result, "点赞成功");
				} else {
					CustomToast.showToast(activity, des);
				}
			};
		}, activity);

		String nick = PublicUtils.getUserInfo().getNick();
		String roleImgUrl = PublicUtils.getRoleImg();
		DingUser def = new DingUser(nick, roleImgUrl, "");
		List<DingUser> list;
		boolean isIn = false;
		DingUser dingUser = null;
		for (DingUser user : bbsInformation.getDingUsers()) {
			if (user.getRoleName().equals(PublicUtils.getUserInfo().getNick())) {
				dingUser = user;
				isIn = true;
				break;
			}
		}
		list = bbsInformation.getDingUsers();
		// Fewer than 6 avatars: prepend the current user only if absent. At 6 or more, move the
		// user to the front, or add them if absent. Example: 6 users without the user gives 7, and
		// 6 users including the user stays 6.
		if (bbsInformation.getDingUsers().size() < 6) {
			if (!isIn) {
				list.add(0, def);
			} 
		} else {
			if (isIn) {
				list.remove(dingUser);
			}
			list.add(0, def);
		}
		bbsInformation.setDingUsers(list);
		upNum = PublicUtils.addZanNum(upNum);
		bbsInformation.setDingCount(upNum);
		isZan = true;
		String info = "";
		// Joins at most the first 6 role names with commas, so a 7-entry list still yields 6
		// names.
		for (int i = 0; i < (list.size() < 6 ? list.size() : 6); i++) {
			info = i == 0 ? info + list.get(i).getRoleName() : info + ","
					+ list.get(i).getRoleName();
		}
		replyBottomTool.getZanImageview().setImageResource(
				R.drawable.ccoo_icon_zan_1);
		replyBottomTool.showZanNum(bbsInformation.getDingCount());
		utils.startAnim(replyBottomTool.getZanImageview());

		addZanListDataAndUpdateZan();
	}
	private void addZanListDataAndUpdateZan() {

		// Matches by user ID, so a repeated like never adds a second entry. The like text is
		// redrawn only when an entry was added.
		boolean isContain = false;
		for (DianZanEntity dianzanEntity : dianzanList) {
			if (dianzanEntity.getUserID().equals(PublicUtils.getUserID())) {
				isContain = true;
				break;
			}
		}
		if (!isContain) {
			//添加自己数据到开头
			DianZanEntity myDianzanEntity = new DianZanEntity(
					PublicUtils.getNick(), PublicUtils.getUserID());
			dianzanList.add(0, myDianzanEntity);
			if (zanTextView != null) {
				zanTextView.setData(dianzanList, upNum + "");
			}
		}
	}

	private String creatParamsZan(int bbsId, int replyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteId", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicId", bbsId);
			obj.put("replyId", replyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resultJson = Parameter.createnewsParam("PHSocket_SetTopic_Sup",
				obj);
		return resultJson;
	}

	
	private void setOnLongClickListener(View mainBody, BbsHuifuInfo bean,
			int position) {
		mainBody.setOnLongClickListener(new MyOnLongClickListener(bean, position));
	}

	private void setClickListener(View mainBody, final BbsHuifuInfo bean,
			final int position) {
		mainBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(bean, position);
			}
		});
	}
	private void putAllCS(Object key,CharSequence value){
		if (allContentCS==null) {
			allContentCS = new HashMap<Object,CharSequence>();
		}
		allContentCS.put(key, value);
	}
	private CharSequence getAllCS(Object key){
		if (allContentCS!=null) {
			return allContentCS.get(key);
		}else {
			return null;
		}
		
	}

	private void removeCsKey(Object key) {
		if (allContentCS!=null) {
			// Exceptions from removal are only logged, so a failed removal leaves the cache
			// unchanged.
			try {
				allContentCS.remove(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void styleText(TextView textView, final BbsChildInfo bbsChildInfo, final BbsHuifuInfo bbsHuifuInfo, final int position, boolean isLou1) {
		if (bbsChildInfo==null||bbsHuifuInfo==null||textView==null) {
			return;
		}
		// Styled text is cached per BbsChildInfo object. An empty or missing cached value is
		// rebuilt and stored again.
		CharSequence cs = getAllCS(bbsChildInfo);
		if (TextUtils.isEmpty(cs)) {
			String cname;
			// A null role name becomes "", so the name span covers no characters.
			if (bbsChildInfo.getRoleName() == null) {
				cname = "";
			} else {
				cname = bbsChildInfo.getRoleName();
			}
			String content = "："
					+ bbsChildInfo.getReplyMemo() + " ";

			String time = TimeTool.getTime(bbsChildInfo.getAddTime());

			String smileStr = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts()); 
			SpannableString ss = new SpannableString(cname + smileStr + time);
			ss.setSpan(new MyClickableSpan(){
				@Override
				public void onClick(View widget) {
					super.onClick(widget);
				}
			}, 0, cname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			TextAppearanceSpan contentsp = new TextAppearanceSpan(activity,
					R.style.reply_infostyle);
			TextAppearanceSpan timesp = new TextAppearanceSpan(
					activity, R.style.reply_datestyle);
			// Span ranges follow the concatenation order name + content + time. Example: name
			// length 3, content length 6, time length 5 gives name 0–3, content 3–9, time 9–14.
			ss.setSpan(contentsp, cname.length(), cname.length() + smileStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(timesp, cname.length() + smileStr.length(), cname.length()
					+ smileStr.length() + time.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			CharSequence sequence = SmileyParser.getInstances().addSmileySpans(ss, false,14);
			textView.setText(sequence);
			putAllCS(bbsChildInfo, sequence);
		}else {
			textView.setText(cs);
		}
		// The movement method is needed for the clickable name span to receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		//自己显示一个点击事件
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpLou(bbsHuifuInfo, position);
			}
		});
		textView.setOnLongClickListener(new MyOnLongClickListenerLou(bbsChildInfo, position, isLou1));
		
	}
	/**
	 * Builds the edit request for a top-level reply. It resends the existing images, expression,
	 * location and lastTime with the new content.
	 */
	public String creatParamsModifyReply(int bbsId, int replyId, String content, BbsHuifuInfo huifuInfo) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicID", bbsId);
			obj.put("replyID", replyId);
			obj.put("content", content);
			obj.put("lastTime", huifuInfo.getAddTime());
			obj.put("images", huifuInfo.getImages());//图片
			obj.put("expression", huifuInfo.getExpression());//表情
			// 2 marks the edit as sent from a phone.
			obj.put("isMobile", 2);//来源手机
			obj.put("mapPoint", huifuInfo.getMapPoint());//位置
			obj.put("mapName", huifuInfo.getMapName());//位置
			VideoData data = huifuInfo.getVideoData();
			// Video fields are sent only when the reply has video data.
			if (data != null) {
				obj.put("VideoPic", data.getVideoPic());//视频封面
				obj.put("VideoUrl", data.getVideoUrl());//视频地址
				obj.put("VideoSize", data.getVideoSize());//视频大小
				obj.put("VideoScale", data.getVideoWH());//视频宽高
				obj.put("VideoTime", data.getVideoTime());//视频时长
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		String resultJson = Parameter.createnewsParam(
				"PHSocket_EditTopicInfoReply", obj);
		return resultJson;
	}

	private void modifyReply(final Dialog replyDialog, final String content,
			final BbsHuifuInfo huifuInfo) {
		showProgress();
		HttpParamsTool.post(activity, creatParamsModifyReply(id,huifuInfo.getReplyIDInt(),content,huifuInfo),new CcooStringCallBack() {
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				dismissProgress();
				PublicUtils.showConnectFail(activity, t);
				
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgress();
				CommonResult status = CommonResult.parserStatus(result);
				// The dialog is dismissed only on success, and the local memo changes only then.
				// The status message is toasted either way.
				if (status.success()) {
					try {
						if (replyDialog != null) {
							replyDialog.dismiss();
						}
						// Appends one "[img]" per entry of getList(). Example: new text "hi" with
						// 2 images becomes "hi[img][img]".
						String images = "";
						if (huifuInfo.getList() != null) {
							for (String str : huifuInfo.getList()) {
								images += "[img]";
							}
						}
						String para = content + images;
						huifuInfo.setReplyMemo(para);
						changeDatabyDianzanOrReply(huifuInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				CustomToast.showToast(activity, status.getMsg());
			}
		});
	}
	
	private String creatParamsModifyReplyLou(int bbsId, int replyId, String content, BbsChildInfo info) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicID", bbsId);
			obj.put("replyID", replyId);
			obj.put("content", content);
			obj.put("lastTime", info.getAddTime());
			// Floor replies are edited without images, so "images" is always empty here.
			obj.put("images", "");
			obj.put("isMobile", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String resultJson = Parameter.createnewsParam(
				"PHSocket_EditTopicInfoReply", obj);
		return resultJson;
	}
	final void modifyReplyLou(final Dialog replyDialog, final String content,
			final BbsChildInfo info) {
		showProgress();
		HttpParamsTool.post(activity, creatParamsModifyReplyLou(id,info.getReplyIDInt(),content,info),new CcooStringCallBack() {
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				dismissProgress();
				PublicUtils.showConnectFail(activity, t);
				
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgress();
				CommonResult status = CommonResult.parserStatus(result);
				if (status.success()) {
					try {
						if (replyDialog != null) {
							replyDialog.dismiss();
						}
						// On success the local memo becomes the new text exactly, with no "[img]"
						// suffix.
						info.setReplyMemo(content);
						changeReplyLou(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				CustomToast.showToast(activity, status.getMsg());
			}
		});	
	}

	/**
	 * 跳入回复详情
	 */
	private void jumpLou(BbsHuifuInfo bean, int position) {
		curReplyBean = bean;
		Intent i = new Intent(activity, BbsChildMore.class);
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("info", bean);
		i.putExtra("data", myBundle);

		i.putExtra("id", id);

		i.putExtra("count", bean.getClild());

		i.putExtra("Style", Style);
		// The first three floor titles map to "1楼", "2楼" and "3楼". Any other title is passed
		// through. getRtitle() must not be null here.
		if (bean.getRtitle().equals("沙发")) {
			i.putExtra("lou", "1楼");
		} else if (bean.getRtitle().equals("板凳")) {
			i.putExtra("lou", "2楼");
		} else if (bean.getRtitle().equals("马扎")) {
			i.putExtra("lou", "3楼");
		} else {
			i.putExtra("lou", bean.getRtitle());
		}
		i.putExtra("user", bean.getUserName());

		i.putExtra("replyid", bean.getReplyID());

		BbsChildInfo first = bean.getInfo1() != null ? bean.getInfo1() : bean.getInfo2();
		i.putExtra("demo", "回复  " + first.getRoleName() + ":");

		i.putExtra("lastUserId", first.getUserName());

		i.putExtra("bool", "1");
		// bbsInformation must already be loaded, or this throws.
		i.putExtra("louname", bbsInformation.getRole());
		i.putExtra("postion", position);
		startActivity(i);
	}

	/**
	 * 点赞
	 */
	private void zanPost(BbsHuifuInfo bean, View iv, TextView tv) {
		// The count and icon change before the request is sent, so a failed request still shows
		// the like locally.
		int ups = PublicUtils.addZanNum(bean.getUP());
		bean.setUP(ups);
		bean.setIsDz(1);
		iv.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
		tv.setText(bean.getUP() + "");
		utils.startAnim(iv);
		// Keeps the pinned reply view in step with the same bean object.
		HttpParamsTool.Post(creatParamsZan(id, bean.getReplyID()), zanHandler,
				activity);
		if (mZhiDingReplyView!=null) {
			mZhiDingReplyView.setDataNotifly(bean);
		}
	}

	private String creatParamsZan(int bbsId, String replyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteId", PublicUtils.getCityId());
			obj.put("userName", PublicUtils.getUserName());
			obj.put("topicId", bbsId);
			// replyId must parse as an int. Otherwise NumberFormatException is caught here and the
			// request goes out without "replyId".
			obj.put("replyId", Integer.parseInt(replyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String resultJson = Parameter.createnewsParam("PHSocket_SetTopic_Sup",
				obj);
		return resultJson;
	}

	private String creatParamsWenda(int position) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("siteID", PublicUtils.getCityId());
			obj.put("topicID", id);
			// The server value is one-based. Position 0 is sent as 1.
			obj.put("up", position + 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resultJson = Parameter.createnewsParam("PHSocket_SetSetAnswer",
				obj);
		return resultJson;
	}
	
	/**
	 * 刷新当前的页面，重新请求联网数据
	 */
	public void refreshPage() {
		// The flags, loading states and all three lists are reset before the new request. This
		// stops paging from continuing from the old data.
		mIsAdd = 1;
		isNeedReRequestData = true;
		isAdd = true;
		isFirstListPost = true;
		mainView.contentContainer.removeAllViews();
		mainView.nav_menu_container.removeAllViews();
		
		isLoading0 = false;
		isLoading1 = false;
		isLoading2 = false;
		isAll0 = false;
		isAll1 = false;
		isAll2 = false;
		zuixinData.clear();
		zuizanData.clear();
		dakaData.clear();
		// The adapter is told the lists are empty before the detail data is requested again.
		notifyAdapterChange();
		
		requestDetailData();
	}//帖子数据源

	// 设置底部Hint
	private void initAdapterInfo() {
		// Hints depend on the topic data, so nothing is set until it has loaded.
		if(bbsInformation==null)
			return;
		// 设置默认显示Hint
		if (!replyBottomTool.isEdittextHasData()) {
			// A reply red packet takes priority over the count-based hints.
			if( mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1){//显示回帖红包
				replyBottomTool.setRedHint();
			}else{
				// With 0, 1 or 2 latest replies the hint invites taking the sofa, bench or stool
				// seat.
				if (zuixinData.size() < 3) {// 显示占位Hint
					replyBottomTool.setDefaultHint(Style == 1 ? "说点什么" : "回复楼主");
					if (zuixinData.size() == 0) {
						replyBottomTool.setDefaultHint("抢沙发");
					} else if (zuixinData.size() == 1) {
						replyBottomTool.setDefaultHint("抢板凳");
					} else if (zuixinData.size() == 2) {
						replyBottomTool.setDefaultHint("抢马扎");
					}
				} else {// 显示默认hint
					replyBottomTool.setDefaultHint(Style == 1 ? "说点什么" : "回复楼主");
				}
			}

		}
		// 设置All List显示Hint

		switch (listType) {
		case 0:// 最新Hint
			if (zuixinData.size() == 0) {
				if(isOnlyLookLou){
					listTool.setAllText("还没有楼主回帖~");
				}else{
					listTool.setAllText("没有任何回帖 回复抢沙发~");
				}
				
			} else if (zuixinData.size() == 1) {
				if(isOnlyLookLou){
					listTool.setAllText("没有更多内容了~");
				}else{
					listTool.setAllText("参与回复，抢占板凳~");
				}
				
			} else if (zuixinData.size() == 2) {
				if(isOnlyLookLou){
					listTool.setAllText("没有更多内容了~");
				}else{
					listTool.setAllText("参与回复，抢占马扎~");
				}
				
			} else {
				listTool.setAllText("没有更多内容了~");
			}
			break;
		case 1:// 最赞Hint
			listTool.setAllText("没有更多内容了~");
			break;
		case 2:// 大咖Hint
			if (dakaData.size() == 0) {
				listTool.setAllText("还没有大咖参与回复~");
			} else {
				listTool.setAllText("没有更多内容了~");
			}
			break;
		default:
			break;
		}
	}



	@Override
	protected void onStart(){
		super.onStart();
	}

	// 最新回帖请求参数
	public String creatParamsList() {
		JSONObject jsParams = new JSONObject();
		try {
			jsParams.put("userName", PublicUtils.getUserName());
			String ruserName="";
			// ruserName is filled only in only-look-louzhu mode. If bbsInformation is null then,
			// the exception is caught and none of the later fields are put.
			if(isOnlyLookLou){
				ruserName=bbsInformation.getUsername();
			}
			jsParams.put("siteID", PublicUtils.getCityId());
			jsParams.put("topicID", id);
			jsParams.put("order", order);
			jsParams.put("ruserName", ruserName);
			jsParams.put("userID", PublicUtils.getUserIDInt());
			// An empty list always restarts from page 1, whatever page0 held.
			if (zuixinData == null || zuixinData.size() == 0) {
				page0 = 1;
			}
			jsParams.put("curPage", page0);
			jsParams.put("pageSize", 20);
			jsParams.put("isDaka", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSReplyList", jsParams);
	}

	// 最赞回帖请求参数
	public String creatParamsListZuixin() {
		JSONObject jsParams = new JSONObject();
		try {
			jsParams.put("userName", PublicUtils.getUserName());
			jsParams.put("siteID", PublicUtils.getCityId());
			jsParams.put("topicID", id);
			// Order is fixed here and does not follow the order field.
			jsParams.put("order", 2);
			jsParams.put("ruserName", "");
			jsParams.put("userID", PublicUtils.getUserIDInt());
			// An empty list restarts this tab from page 1.
			if (zuizanData == null || zuizanData.size() == 0) {
				page1 = 1;
			}
			jsParams.put("curPage", page1);
			jsParams.put("pageSize", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSReplyList", jsParams);
	}

	// 大咖回帖请求参数
	public String creatParamsListDaka() {
		JSONObject jsParams = new JSONObject();
		try {
			jsParams.put("userName", PublicUtils.getUserName());
			jsParams.put("siteID", PublicUtils.getCityId());
			jsParams.put("topicID", id);
			// The daka list uses order 0 with isDaka 1; the latest list sends isDaka 0.
			jsParams.put("order", 0);
			jsParams.put("ruserName", "");
			jsParams.put("userID", PublicUtils.getUserIDInt());
			// An empty list restarts this tab from page 1.
			if (dakaData == null || dakaData.size() == 0) {
				page2 = 1;
			}
			jsParams.put("curPage", page2);
			jsParams.put("pageSize", 20);
			jsParams.put("isDaka", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSReplyList", jsParams);

	}

	// 请求最新数据
	private void requestData0() {
		// Blocks duplicate requests and requests past the last page. isLoading0 is only set here;
		// neither parser clears it.
		if (isAll0 || isLoading0)
			return;
		isLoading0 = true;
		// Removing first keeps a single footer view when requests repeat.
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsList(), replyHandler0, activity);
	}

	// 请求最赞数据
	private void requestData1() {
		if (isAll1 || isLoading1)
			return;
		isLoading1 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsListZuixin(), replyHandler1, activity);
	}

	// 请求大咖数据
	private void requestData2() {
		if (isAll2 || isLoading2)
			return;
		isLoading2 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsListDaka(), replyHandler2, activity);
	}

	// 最新回信息解析
	private void parserReplyData0(String result) {
		try {
			JSONObject totalJson = new JSONObject(result);
			JSONObject serverJson;
			JSONArray jsonArray;
			// The footer is removed only after result parses as JSON. An unparsable result leaves
			// the loading footer in place.
			listTool.removeFootView();
			JSONObject jObj = totalJson.optJSONObject("MessageList");
			int code=0;
			if(jObj!=null){
				code = jObj.optInt("code");
			}
			// getString throws if ServerInfo is missing. The literal "null" string is the
			// empty-data case.
			if (!totalJson.getString("ServerInfo").equals("null")) {
				jsonArray = totalJson.getJSONArray("ServerInfo");
				// Count is applied before rows are parsed. A default of -1 means absent, and
				// initReplay then leaves the topic's reply number alone.
				initReplay(totalJson.optInt("Count", -1));
				if (jsonArray != null && jsonArray.length() > 0) {
					// pageSize is 20, so a shorter page is taken as the last one.
					if (jsonArray.length() < 20) {
						isAll0 = true;
					}
					
				} else {
					// An empty page marks the list complete only with code 1000. Any other code
					// leaves it retryable.
					if (code==1000) {
						isAll0 = true;
					}
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++) {

					serverJson = jsonArray.optJSONObject(i);
					String replyTitle = serverJson.optString("Rtitle");
					String replyerImage = serverJson.optString("RoleName");
					String replyerName = serverJson.optString("RoleImg");
					String replyTime = serverJson.optString("AddTime");
					String floorNum = serverJson.optString("ReplyMemo");
					// Padding each marker with spaces keeps the segment count at markers plus one
					// after the split below. "a[img]" becomes ["a ", " "] rather than ["a"], and
					// "[img]x" becomes [" ", " x"].
					floorNum = floorNum.replace("[img]", " [img] ");
					String fartherReplyId = "";
					String userName = serverJson.optString("UserName");
					String clild = serverJson.optString("Clild");

					try {
						
						int istop = 0;
						istop = serverJson.optInt("istop", 0);
						
						fartherReplyId = serverJson.optString("ReplyID");
						String userLv = serverJson.optString("Level");
						String mapName = serverJson.optString("MapName");
						String mapPoint = serverJson.optString("MapPoint");
						String Auser = serverJson.optString("AtUser","");
						VideoData vData = null;
						JSONArray iDatas = serverJson
								.optJSONArray("VideoData");
						if (iDatas != null && iDatas.length() > 0) {
							// Only the last VideoData entry survives the loop.
							for (int a = 0; a < iDatas.length(); a++) {
								JSONObject vObj = iDatas.optJSONObject(a);
								vData = VideoData.parseVideoData(vObj);
							}
						}
						BbsHuifuInfo info = new BbsHuifuInfo(replyTitle,
								replyerImage, replyerName, replyTime,
								floorNum, userLv);
						info.setIsEditPower(serverJson.optInt("IsEditPower"));
						info.setVideoData(vData);
						info.setUP(serverJson.optInt("Up"));
						info.setIsDz(serverJson.optInt("IsDz"));
						info.setIstop(istop);
						info.setAtUser(Auser);
						// getString throws if Expression is absent. The catch below then stops the
						// page, and rows already added stay in the list.
						info.setExpression(serverJson.getString("Expression"));
						String medalInfo="";
						JSONArray medalArray=serverJson.optJSONArray("MedalInfo");
						if(medalArray!=null && medalArray.length()>0){
							// Non-empty medals are joined with commas, e.g. ["a", "", "b"] gives
							// "a,b".
							for(int m=0;m<medalArray.length();m++){
								if(!TextUtils.isEmpty(medalArray.getString(m))){
									if(medalInfo.equals("")){
										medalInfo=medalArray.getString(m);
									}else{
										medalInfo+=","+medalArray.getString(m);
									}
								}
							}
						}
						info.setMedalInfo(medalInfo);
						info.setReplyVideoMemo(serverJson.optString("ReplyVideoMemo")); 
						info.setUserID(serverJson.optInt("UserID"));
						info.setMapName(mapName);
						info.setMapPoint(mapPoint);
						info.setUserName(userName);

						List<String> listzi = new ArrayList<String>();
						String[] strzi = floorNum.split("\\[img\\]");
						for (int j = 0; j < strzi.length; j++) {
							listzi.add(strzi[j]);
						}

						List<String> list = new ArrayList<String>();
						if (serverJson.has(("Images"))
								&& !TextUtils.isEmpty(serverJson
										.getString("Images"))) {
							JSONArray jsonArrays = serverJson
									.optJSONArray("Images");
							// optJSONArray returns null when Images is a non-array string, so list
							// stays empty while setImages still gets the raw string.
							if (jsonArrays != null) {
								for (int a = 0; a < jsonArrays.length(); a++) {
									list.add(jsonArrays.getString(a));
								}
							}
						}

						info.setImages(serverJson.optString("Images"));
						info.setListzi(listzi);
						info.setList(list);
						// An absent or empty Clild is stored as "0".
						if (Utils.isNullOrEmpty(clild)) {
							info.setClild("0");
						} else {
							info.setClild(clild);
						}
						info.setReplyID(fartherReplyId);
						// getString throws when ClildReplyList is absent, ending the page. Only
						// the first two child replies are kept, as info1 and info2; the rest are
						// ignored.
						if (!Utils.isNullOrEmpty(serverJson
								.getString("ClildReplyList"))) {
							JSONArray subJsonArray = serverJson
									.getJSONArray("ClildReplyList");
							for (int j = 0; j < subJsonArray.length(); j++) {
								if (j == 0) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info1 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);
									// UserID defaults to 0 when absent. getInt throws if it is
									// present but not numeric.
									int userId1 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info1.setUserID(userId1);
									info1.setIsEditPower(subJson.optInt("IsEditPower"));
									info.setInfo1(info1);
								}
								if (j == 1) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info2 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);

									int userId2 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info2.setUserID(userId2);
									info2.setIsEditPower(subJson.optInt("IsEditPower"));
									info.setInfo2(info2);
								}

							}
						}
						zuixinData.add(info);
						// This info1 is the BbsHuifuInfo field, because the BbsChildInfo info1
						// above is scoped to its if block. It goes to the head only once this page
						// is marked last, and clearing isAll0 lets requestData0 send another
						// request.
						if (info1!=null&&isAll0) {
							zuixinData.add(0, info1);
							isAll0 = false;
						}
						
					} catch (Exception e) {
						
						// Rows parsed before the error are kept, and isAll0 keeps whatever the
						// length check set.
						e.printStackTrace();
						// 解析出错时停止解析其余回帖
						return;
					}
				}


			} else {
				// Same rule as an empty page: only code 1000 stops further loading.
				if (code==1000) {
					isAll0 = true;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	private void initReplay(int replyCount){
		try {
			// 设置回帖数据
			zuiXinReplyNum = replyCount;
			// Only a real count (0 or more) updates the topic. The value is written as a string
			// and parsed back for the bottom bar.
			if (bbsInformation != null && replyCount > -1) {
				bbsInformation.setReply(zuiXinReplyNum+"");
				if(replyBottomTool != null)
					replyBottomTool.showReplyNum(Integer.parseInt(bbsInformation.getReply()));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 最赞回信息解析
	private void parserReplyData1(String result) {
		try {
			JSONObject totalJson = new JSONObject(result);
			JSONObject jObj = totalJson.optJSONObject("MessageList");
			int code=0;
			if(jObj!=null){
				code = jObj.optInt("code");
			}
			// A missing Count throws and drops the whole response. Fewer than 20 marks this tab
			// all-loaded before any row is read.
			int count = totalJson.getInt("Count");
			if (count < 20) {
				isAll1 = true;
			}

			JSONObject serverJson;
			JSONArray jsonArray;
			if (!totalJson.getString("ServerInfo").equals("null")) {
				jsonArray = totalJson.getJSONArray("ServerInfo");
				if (jsonArray != null && jsonArray.length() > 0) {
					if (jsonArray.length() < 20) {
						isAll1 = true;
					}
				
				} else {
					if (code==1000) {
						isAll1 = true;
					}
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++) {

					serverJson = jsonArray.optJSONObject(i);
					String replyTitle = serverJson.optString("Rtitle");
					String replyerImage = serverJson.optString("RoleName");
					String replyerName = serverJson.optString("RoleImg");
					String replyTime = serverJson.optString("AddTime");
					String floorNum = serverJson.optString("ReplyMemo");
					floorNum = floorNum.replace("[img]", " [img] ");
					String fartherReplyId = "";
					String userName = serverJson.optString("UserName");
					String clild = serverJson.optString("Clild");

					try {
						int istop = 0;
						istop = serverJson.optInt("istop", 0);
						fartherReplyId = serverJson.optString("ReplyID");

						String userLv = serverJson.optString("Level");
						String mapName = serverJson.optString("MapName");
						String mapPoint = serverJson.optString("MapPoint");
						String Auser = serverJson.optString("AtUser","");
						VideoData vData = null;
						JSONArray iDatas = serverJson
								.optJSONArray("VideoData");
						if (iDatas != null && iDatas.length() > 0) {
							for (int a = 0; a < iDatas.length(); a++) {
								JSONObject vObj = iDatas.optJSONObject(a);
								vData = VideoData.parseVideoData(vObj);
							}
						}
						BbsHuifuInfo info = new BbsHuifuInfo(replyTitle,
								replyerImage, replyerName, replyTime,
								floorNum, userLv);
						info.setIsEditPower(serverJson.optInt("IsEditPower"));
						info.setVideoData(vData);
						info.setUP(serverJson.optInt("Up"));
						info.setIsDz(serverJson.optInt("IsDz"));
						info.setIstop(istop);
						info.setAtUser(Auser);
						info.setExpression(serverJson.getString("Expression"));
						String medalInfo="";
						JSONArray medalArray=serverJson.optJSONArray("MedalInfo");
						if(medalArray!=null && medalArray.length()>0){
							for(int m=0;m<medalArray.length();m++){
								if(!TextUtils.isEmpty(medalArray.getString(m))){
									if(medalInfo.equals("")){
										medalInfo=medalArray.getString(m);
									}else{
										medalInfo+=","+medalArray.getString(m);
									}
								}
							}
						}
						info.setMedalInfo(medalInfo);
						info.setUserID(serverJson.optInt("UserID"));
						info.setMapName(mapName);
						info.setMapPoint(mapPoint);
						info.setUserName(userName);

						List<String> listzi = new ArrayList<String>();
						String[] strzi = floorNum.split("\\[img\\]");
						for (int j = 0; j < strzi.length; j++) {
							listzi.add(strzi[j]);
						}

						List<String> list = new ArrayList<String>();
						if (serverJson.has(("Images"))
								&& !TextUtils.isEmpty(serverJson
										.getString("Images"))) {
							// Unlike the latest-list parser, getJSONArray throws here if Images is
							// not an array, which ends parsing of this page.
							JSONArray jsonArrays = serverJson
									.getJSONArray("Images");
							for (int a = 0; a < jsonArrays.length(); a++) {
								list.add(jsonArrays.getString(a));
							}
						}

						info.setImages(serverJson.optString("Images"));
						info.setListzi(listzi);
						info.setList(list);
						if (Utils.isNullOrEmpty(clild)) {
							info.setClild("0");
						} else {
							info.setClild(clild);
						}
						info.setReplyID(fartherReplyId);

						if (!Utils.isNullOrEmpty(serverJson
								.getString("ClildReplyList"))) {
							JSONArray subJsonArray = serverJson
									.getJSONArray("ClildReplyList");
							for (int j = 0; j < subJsonArray.length(); j++) {

								if (j == 0) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info1 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);

									int userId1 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info1.setUserID(userId1);

									
									info.setInfo1(info1);
								}
								if (j == 1) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info2 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);

									int userId2 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info2.setUserID(userId2);

									info.setInfo2(info2);
								}

							}
						}
						zuizanData.add(info);
						if (info1!=null&&isAll1) {
							zuizanData.add(0, info1);
							isAll1 = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 解析出错时停止解析其余回帖
						return;
					}
				}

				

			} else {
				if (code==1000) {
					isAll1 = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Parses one page of replies into dakaData. isAll2 becomes true when the page is the last one,
     * either because Count or the number of entries is below 10, or because ServerInfo is empty
     * and MessageList reports code 1000. A missing Count or ServerInfo key throws into the outer
     * catch, and nothing is added.
     */
    private void parserReplyData2(String result){


        try {
            JSONObject myjArray = new JSONObject(result);
            JSONObject messageList = myjArray.optJSONObject("MessageList");
            int code =0;
            if(messageList!=null){ code = messageList.optInt("code"); }

            if(myjArray.getInt("Count") < 10){
                isAll2 = true;
            }
            // getString returns the text "null" when ServerInfo is JSON null, so that case is
            // tested before getJSONArray.
            if(!myjArray.getString("ServerInfo").equals("null")){
                JSONArray jsonArray = myjArray.getJSONArray("ServerInfo");
                if(jsonArray != null && jsonArray.length() > 0){
                    if (jsonArray.length() < 10 ){
                        isAll2 = true;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String ruTitle = jsonObject.optString("Rtitle");
                        String roleName = jsonObject.optString("RoleName");
                        String roleImg = jsonObject.optString("RoleImg");
                        String addTime = jsonObject.optString("AddTime");
                        //在[img]标记两侧加空格
                        String replyMemo = jsonObject.optString("ReplyMemo").replace("[img]", " [img] ");
                        String userName = jsonObject.optString("UserName");
                        String Clild = jsonObject.optString("Clild");
                        try {
                            int istop = jsonObject.optInt("istop", 0);
                            String replyID = jsonObject.optString("ReplyID");
                            String level = jsonObject.optString("Level");
                            String mapName = jsonObject.optString("MapName");
                            String mapPoint = jsonObject.optString("MapPoint");
                            String ataUser = jsonObject.optString("AtUser", "");

                            /**视频数据处理，取最后一条*/

                            JSONArray jArryVidoeInfo = jsonObject.optJSONArray("VideoData");
                            VideoData mVideoData = null;
                            if (null != jArryVidoeInfo && jArryVidoeInfo.length() > 0) {
                                for (int j = 0; j < jArryVidoeInfo.length(); j++) {
                                    mVideoData =
                                            VideoData.parseVideoData(jArryVidoeInfo.optJSONObject(j));
                                }
                            }
                            /** 视频处理结束 */


                            BbsHuifuInfo mBbsHuifuInfo = new BbsHuifuInfo(ruTitle, roleName, roleImg, addTime, replyMemo, level);
                            mBbsHuifuInfo.setIsEditPower(jsonObject.optInt("IsEditPower"));
                            mBbsHuifuInfo.setVideoData(mVideoData);
                            mBbsHuifuInfo.setUP(jsonObject.optInt("Up"));
                            mBbsHuifuInfo.setIsDz(jsonObject.optInt("IsDz"));
                            mBbsHuifuInfo.setIstop(istop);
                            mBbsHuifuInfo.setAtUser(ataUser);
                            // getString throws when Expression is absent, so one such entry stops
                            // the rest of the page through the inner catch.
                            mBbsHuifuInfo.setExpression(jsonObject.getString("Expression"));

                            JSONArray MedalInfoarray = jsonObject.optJSONArray("MedalInfo");
                            String MedalInfo = "";
                            // Empty medal names are skipped and the rest are joined with commas,
                            // so ["a","","b"] gives "a,b".
                            if (MedalInfoarray != null && MedalInfoarray.length() > 0) {
                                for (int j = 0; j < MedalInfoarray.length(); j++) {
                                    if (!TextUtils.isEmpty(MedalInfoarray.getString(j))) {
                                        if (MedalInfo.equals("")) {
                                            MedalInfo = MedalInfoarray.getString(j);
                                        } else {
                                            MedalInfo = MedalInfo + "," + MedalInfoarray.getString(j);
                                        }
                                    }
                                }
                            }
                            mBbsHuifuInfo.setMedalInfo(MedalInfo);
                            mBbsHuifuInfo.setUserID(jsonObject.optInt("UserID"));
                            mBbsHuifuInfo.setMapName(mapName);
                            mBbsHuifuInfo.setMapPoint(mapPoint);
                            mBbsHuifuInfo.setUserName(userName);
                            List<String> listzi = new ArrayList<String>();
                            // listzi holds only the text fragments around each marker. Image URLs
                            // are collected separately into list.
                            String[] arrTemp = replyMemo.split("\\[img\\]");
                            for (int j = 0; j < arrTemp.length; j++) {
                                listzi.add(arrTemp[j]);
                            }
                            List<String> list = new ArrayList<String>();
                            // Images may arrive as an empty string, which is skipped. A non-empty
                            // value that is not an array throws in getJSONArray and ends the
                            // parse.
                            if (jsonObject.has("Images") && !TextUtils.isEmpty(jsonObject.getString("Images"))) {
                                JSONArray array = jsonObject.getJSONArray("Images");
                                for (int k = 0; k < array.length(); k++) {
                                    list.add(array.getString(k));
                                }
                            }
                            mBbsHuifuInfo.setImages(jsonObject.optString("Images"));
                            mBbsHuifuInfo.setListzi(listzi);
                            mBbsHuifuInfo.setList(list);
                            // An empty or missing Clild is stored as "0", never as an empty
                            // string.
                            if (m.framework.utils.Utils.isNullOrEmpty(Clild)) {
                                mBbsHuifuInfo.setClild("0");
                            } else {
                                mBbsHuifuInfo.setClild(Clild);
                            }
                            mBbsHuifuInfo.setReplyID(replyID);
                            // getString throws when ClildReplyList is absent, with the same effect
                            // as a missing Expression. Only the first two child replies are kept,
                            // as info1 and info2, and any further children are ignored.
                            if (!m.framework.utils.Utils.isNullOrEmpty(jsonObject.getString("ClildReplyList"))) {
                                JSONArray array = jsonObject.getJSONArray("ClildReplyList");
                                for (int j = 0; j < array.length(); j++) {
                                    if (j == 0) {

                                        JSONObject json = array.getJSONObject(j);
                                        String replyID1 = json.getString("ReplyID");
                                        String userName1 = json.getString("UserName");
                                        String roleName1 = json.getString("RoleName");
                                        String addTime1 = json.getString("AddTime");
                                        String replyMemo1 = json.getString("ReplyMemo").replace("[img]", " [img] ");

                                        BbsChildInfo mBbsChildInfo = new BbsChildInfo(replyID1, userName1, roleName1, addTime1, replyMemo1);
                                        // UserID is optional on child replies and defaults to 0.
                                        mBbsChildInfo.setUserID((json.has("UserID")) ? json.getInt("UserID") : 0);
                                        mBbsHuifuInfo.setInfo1(mBbsChildInfo);
                                    }

                                    if (j == 1) {

                                        JSONObject json = array.getJSONObject(j);
                                        String replyID2 = json.getString("ReplyID");
                                        String userName2 = json.getString("UserName");
                                        String roleName2 = json.getString("RoleName");
                                        String addTime2 = json.getString("AddTime");
                                        String replyMemo2 = json.getString("ReplyMemo").replace("[img]", " [img] ");

                                        BbsChildInfo mBbsChildInfo = new BbsChildInfo(replyID2, userName2, roleName2, addTime2, replyMemo2);
                                        mBbsChildInfo.setUserID((json.has("UserID")) ? json.getInt("UserID") : 0);
                                        mBbsHuifuInfo.setInfo2(mBbsChildInfo);
                                    }

                                }
                            }
                            dakaData.add(mBbsHuifuInfo);
                            // isAll2 may already be true from the Count check before the loop. In
                            // that case info1 is inserted at index 0 right after the first entry,
                            // so it leads the list. Resetting the flag stops later entries of the
                            // same page from inserting it again.
                            if (info1 != null && isAll2) {
                                dakaData.add(0, info1);
                                isAll2 = false;
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Ends the whole parse, not just this entry. Entries added before the
                            // failing one stay in dakaData, and every later entry in the page is
                            // dropped.
                            return;
                        }

                    }
                }else {
                    // Only code 1000 with an empty page marks the end. Any other code leaves
                    // isAll2 unchanged.
                    if(code == 1000) isAll2 = true;
                }
            }else{
                if(code == 1000) isAll2 = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the long-press menu from the current longClick* fields, so those must be set before
     * this is called. When longClickIsLou is set, only reply, copy and, if allowed, edit are
     * offered. The pin item also needs isTopPower and !isWenda, and its label follows the current
     * istop.
     */
    private void showLongClickPop(View view,boolean isShowEdit) {

        List<OptionMenu> menuItems = new ArrayList<>();

        menuItems.add(new OptionMenu("回复"));
        menuItems.add(new OptionMenu("复制"));
        if(!longClickIsLou){
            menuItems.add(new OptionMenu("举报"));
            if(isMaster){menuItems.add(new OptionMenu("删除"));}
        }

        if(isTopPower&&!isWenda&&!longClickIsLou){
            if(longClickBbsHuifuInfo.getIstop()==1){
                menuItems.add(new OptionMenu("取消置顶"));
            }else {
                menuItems.add(new OptionMenu("置顶"));
            }
        }
        if(isShowEdit) menuItems.add(new OptionMenu("编辑"));

        PopupMenuView menuView = new PopupMenuView(activity);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setMenuItems(menuItems);
        menuView.setOnMenuClickListener((position, menuItem) -> {

            // Dispatches on the visible titles, so each case string must match the OptionMenu text
            // added above exactly.
            switch (menuItem.getTitle().toString()){
                case "回复":
                    try {
                        if(longClickIsLou){
                            // listType picks the list, with 2 for dakaData, 1 for zuizanData and
                            // anything else for zuixinData. longClickPosition must index into that
                            // same list, and an out-of-range index is caught and the reply is
                            // skipped.
                            if(listType == 2){
                                jump(dakaData.get(longClickPosition),longClickPosition);
                            }else if(listType == 1){
                                jump(zuizanData.get(longClickPosition),longClickPosition);
                            }else{
                                jump(zuixinData.get(longClickPosition),longClickPosition);
                            }

                        }else{
                            jump(longClickBbsHuifuInfo,longClickPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "复制":
                    //复制
                    try {
                        if(longClickIsLou){
                            PublicUtils.copy(activity,longClickBbsChildInfo.getReplyMemo());
                        }else{
                            PublicUtils.copy(activity,longClickBbsHuifuInfo.getReplyMemo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This toast appears even when the copy above threw.
                    CustomToast.showToast(activity, "复制成功！");
                    break;
                case "举报":
                    //举报
                    try {
                        showJubaoDialog(longClickBbsHuifuInfo.getReplyID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "删除":
                    try {
                        // Checks permission again at click time, since isMaster can change after
                        // the menu was built.
                        if (isMaster) {
                            //删除
                            curDeleteReplyId = longClickBbsHuifuInfo.getReplyID();
                            showDeleteTieDialog(1);
                        }else {
                            CustomToast.showToast(activity, "你没有删除权限~");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "置顶":
                case "取消置顶":
                    //置顶
                    try {
                        // istop is read at click time, so the action follows the current pin state
                        // even if it changed since the menu was shown.
                        if(longClickBbsHuifuInfo.getIstop()==1){
                            cancelZhiDing(longClickBbsHuifuInfo.getReplyID());
                        }else{
                            showZhiDingDialog(longClickBbsHuifuInfo.getReplyID());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "编辑":
                    try {
                        if(longClickIsLou){
                            // The [img] markers are removed before editing, but the spaces added
                            // around them while parsing remain in the text.
                            ReplyEditDialog mReplyEditDialog = new ReplyEditDialog(activity,longClickBbsChildInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                            mReplyEditDialog.setCallback(new ReplyEditDialog.Callback() {

                                @Override
                                public void confirm(ReplyEditDialog dialog,String content) {
                                    modifyReplyLou(dialog,content,longClickBbsChildInfo);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            mReplyEditDialog.show();
                        }else{
                            ReplyEditDialog dialog = new ReplyEditDialog(activity,longClickBbsHuifuInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                            dialog.setCallback(new ReplyEditDialog.Callback() {

                                @Override
                                public void confirm(ReplyEditDialog dialog,String content) {

                                    modifyReply(dialog,content,longClickBbsHuifuInfo);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return true;
        });

        menuView.show(view);
    }

    /**
     * Click handler for the PopupWindow variant of the long-press menu. It dispatches on view id
     * with the same actions as showLongClickPop.
     */
    private void setPopListener(View contentView){
        View.OnClickListener mpop = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the popup first, so it does not stay over the dialogs opened below.
                if (longClickPopupWindow != null) {
                    longClickPopupWindow.dismiss();
                }

                switch (v.getId()) {
                    case R.id.tv0:
                        //回复
                        try {
                            if(longClickIsLou){
                                if(listType == 2){
                                    jump(dakaData.get(longClickPosition),longClickPosition);
                                }else if(listType == 1){
                                    jump(zuizanData.get(longClickPosition),longClickPosition);
                                }else{
                                    jump(zuixinData.get(longClickPosition),longClickPosition);
                                }

                            }else{
                                jump(longClickBbsHuifuInfo,longClickPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv1:
                        //举报
                        try {
                            showJubaoDialog(longClickBbsHuifuInfo.getReplyID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv2:
                        //删除
                        try {
                            if (isMaster) {
                                curDeleteReplyId = longClickBbsHuifuInfo.getReplyID();
                                showDeleteTieDialog(1);
                            }else {
                                CustomToast.showToast(activity, "你没有删除权限~");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv10:
                        //复制
                        try {
                            if(longClickIsLou){
                                PublicUtils.copy(activity,longClickBbsChildInfo.getReplyMemo());
                            }else{
                                PublicUtils.copy(activity,longClickBbsHuifuInfo.getReplyMemo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CustomToast.showToast(activity, "复制成功！");
                        break;
                    case R.id.tv3:
                        try {
                            if(longClickIsLou){
                                ReplyEditDialog mReplyEditDialog = new ReplyEditDialog(activity,longClickBbsChildInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                                mReplyEditDialog.setCallback(new ReplyEditDialog.Callback() {

                                    @Override
                                    public void confirm(ReplyEditDialog dialog,String content) {
                                        modifyReplyLou(dialog,content,longClickBbsChildInfo);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                mReplyEditDialog.show();
                            }else{
                                ReplyEditDialog dialog = new ReplyEditDialog(activity,longClickBbsHuifuInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                                dialog.setCallback(new ReplyEditDialog.Callback() {

                                    @Override
                                    public void confirm(ReplyEditDialog dialog,String content) {

                                        modifyReply(dialog,content,longClickBbsHuifuInfo);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    //置顶
                    case R.id.zhiding_tv:
                        try {
                            if(longClickBbsHuifuInfo.getIstop()==1){
                                cancelZhiDing(longClickBbsHuifuInfo.getReplyID());
                            }else{
                                showZhiDingDialog(longClickBbsHuifuInfo.getReplyID());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;



                }
            }
        };

        contentView.setOnClickListener(mpop);
    }

    /**
     * 取消置顶请求网络
     * @param replyID
     */
    private void cancelZhiDing(final String replyID){
        showProgress();
        HttpParamsTool.post(activity, creatParamsZhiDing(replyID, 0, 1), new PostHandler(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The progress indicator is dismissed in both callbacks, so it never stays on
                // screen after the request ends.
                dismissProgress();
                CommonResult commonResult = CommonResult.parserStatus(result);
                if(commonResult.success()){
                    findZhiDingData(replyID,0);
                    requestZhiDingData();
                }else {
                    CustomToast.showToast(activity, commonResult.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
                CustomToast.showToastError2(activity);

            }

        });
    }
    /**
     * 弹出置顶对话框，选择后请求网络
     * @param replyID
     */
    private void showZhiDingDialog(final String replyID){
        mDialogBbsZhiDing = new DialogBbsZhiDing(activity);
        mDialogBbsZhiDing.setmSelCallBack(new DialogBbsZhiDing.SelCallBack() {
            @Override
            public void selZhiDing(int topType) {
                mDialogBbsZhiDing.dismiss();
                showProgress();
                HttpParamsTool.post(activity,creatParamsZhiDing(replyID,topType,0),new PostHandler(){

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        dismissProgress();
                        CommonResult commonResult = CommonResult.parserStatus(result);
                        if(commonResult.success()){
                            // Marks the reply pinned in all local lists, so the menu offers
                            // unpinning without a reload of those lists.
                            findZhiDingData(replyID,1);
                            requestZhiDingData();

                        }else {
                            CustomToast.showToast(activity, commonResult.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dismissProgress();
                        CustomToast.showToastError2(activity);
                    }

                });
            }
        });
        mDialogBbsZhiDing.show();
    }
    /**
     * The same reply can appear in the latest, most-liked and daka lists, so all three are updated
     * to keep their pin state consistent.
     */
    private void findZhiDingData(String replyID,int isTop){
        checkDataById(replyID,zuixinData,isTop);
        checkDataById(replyID,zuizanData,isTop);
        checkDataById(replyID,dakaData,isTop);
    }
    /**
     * replyID must not be null. There is no early exit, so every entry with a matching id is
     * updated.
     */
    private void checkDataById(String replyID,List<BbsHuifuInfo> infoData,int isTop){
        for (int i = 0; i <infoData.size() ; i++) {
            if(replyID.equals(infoData.get(i).getReplyID())){
                infoData.get(i).setIstop(isTop);
            }
        }
    }

    /**
     * Shows the pinned-reply view on its first added item. Nothing happens while the view is null.
     */
    private void zhiDingInfo(BbsHuifuInfo bean){
        if(mZhiDingReplyView!=null){
            if(mZhiDingReplyView.getVisibility() == View.GONE){
                mZhiDingReplyView.setVisibility(View.VISIBLE);
            }
            mZhiDingReplyView.addDataBean(bean);
        }
    }

    /**
     * Builds the request that pins or unpins a reply for selDay days; a JSON error is only logged
     * and the payload is still built from the fields already added.
     */
    private String creatParamsZhiDing(String replyID, int selDay, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("topicID", id);
            json.put("replyID", replyID);
            json.put("userName", PublicUtils.getUserName());
            json.put("day", selDay);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Parameter.createnewsParam("PHSocket_SetTopicReplyTop", json);
        return data;
    }

    /**
     * Deletion is allowed only once the topic is loaded and the user is its master.
     */
    private boolean isCanDelete() {
        boolean isC = false;
        if (bbsInformation != null) {

            if (isMaster) {
                isC = true;
            }
        }
        return isC;
    }

    private void jump(BbsHuifuInfo bean, int position) {
        // Replies marked as best answer cannot be answered; rtitle must not be null.
        if (bean.getRtitle().contains("最佳")) {
            CustomToast.showToast(activity, "最佳答案楼层不做回复~");
        } else {
            // Remembered so the reply opened in the child screen can be found again.
            curReplyBean = bean;
            Intent intent = new Intent(activity, BbsChildMore.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", bean);
            intent.putExtra("data", bundle);
            intent.putExtra("id", id);
            intent.putExtra("Style", Style);
            intent.putExtra("userId", bean.getUserID());
            intent.putExtra("count", bean.getClild());
            // The first three floor titles are turned into floor numbers; any other title is
            // passed as it is.
            if (bean.getRtitle().equals("沙发")) {
                intent.putExtra("lou", "1楼");
            } else if (bean.getRtitle().equals("板凳")) {
                intent.putExtra("lou", "2楼");
            } else if (bean.getRtitle().equals("马扎")) {
                intent.putExtra("lou", "3楼");
            } else {
                intent.putExtra("lou", bean.getRtitle());
            }
            intent.putExtra("user", bean.getUserName());
            intent.putExtra("replyid", bean.getReplyID());
            intent.putExtra("demo", "回复  " + bean.getRoleName() + ":");
            intent.putExtra("lastUserId", bean.getUserName());
            intent.putExtra("bool", "0");
            // Needs bbsInformation to be loaded.
            intent.putExtra("louname", bbsInformation.getRole());
            intent.putExtra("postion", position);

            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> mutiMediaEntityList) {
        // Media events reach every subscriber, so only the screen whose reply bar is the current
        // view takes them.
        if (!replyBottomTool.isCurView()) {
            return;
        }
        if (replyBottomTool.isCurView()) {
            if (mutiMediaEntityList != null && mutiMediaEntityList.size() > 0) {
                // Images accumulate across picks instead of replacing earlier ones; upload type 1
                // marks images.
                imageDataEntityList.addAll(mutiMediaEntityList);
                replyBottomTool.setUploadMediaType(1);
                replyBottomTool.setImageDataList(imageDataEntityList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity mEntity) {
        if (replyBottomTool.isCurView()) {
            if (mEntity != null) {
                // previewPos must fall inside the current list; out-of-range edits are dropped.
                if (imageDataEntityList.size() > mEntity.getPreviewPos() && mEntity.getPreviewPos() >= 0) {
                    MutiMediaUploadView.MutiMediaEntity entity = imageDataEntityList.get(mEntity.getPreviewPos());
                    // The edit is applied only if the slot still holds the same URL, so an edit
                    // for an image that has since been removed or shifted is ignored.
                    if (entity.getUrl().equals(mEntity.getPreviewUrl())) {
                        // Reset the slot to the edited local file with no URL and zero progress,
                        // then re-upload only that position.
                        entity.setPath(mEntity.getAfterPath());
                        entity.setProgress(0);
                        entity.setUrl("");
                        entity.setType(0);
                        replyBottomTool.reUploadAfterImgEdit(mEntity.getPreviewPos());
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean mVideoEventbusResultBean) {
        if (!replyBottomTool.isCurView()) {
            return;
        }
        if (mVideoEventbusResultBean != null) {
            if (!TextUtils.isEmpty(mVideoEventbusResultBean.getVideoPath()) && !TextUtils.isEmpty(mVideoEventbusResultBean.getVideoImagePath())) {
                File videoPathFile = new File(mVideoEventbusResultBean.getVideoPath());
                // The event is dropped if the video file is not on disk.
                if (!videoPathFile.exists()) {
                    return;
                }
                MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                entity.setPath(mVideoEventbusResultBean.getVideoPath());
                entity.setVideoImagePath(mVideoEventbusResultBean.getVideoImagePath());
                entity.setVideo(true);
                entity.setType(0);
                entity.setProgress(0);
                entity.setVideoSize(mVideoEventbusResultBean.getSize());
                entity.setVideoScale(mVideoEventbusResultBean.getImageWidth() + "," + mVideoEventbusResultBean.getImageHeight());
                entity.setVideoTime(mVideoEventbusResultBean.getDuration());
                // A video replaces everything already picked, so a reply carries at most one video
                // and no images alongside it; upload type 2 marks video.
                imageDataEntityList.clear();
                imageDataEntityList.add(entity);
                replyBottomTool.setUploadMediaType(2);
                replyBottomTool.setImageDataList(imageDataEntityList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//接收拍摄的照片或视频
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        if (!replyBottomTool.isCurView()) {
            return;
        }
        if (entity != null) {
            if (entity.isVideo()) {
                File videoPathFile = new File(entity.getVideoPath());
                if (!videoPathFile.exists()) {
                    return;
                }
                MutiMediaUploadView.MutiMediaEntity mEntity = new MutiMediaUploadView.MutiMediaEntity();
                mEntity.setPath(entity.getVideoPath());
                mEntity.setVideoImagePath(entity.getImagePath());
                mEntity.setVideo(true);
                mEntity.setType(0);
                mEntity.setProgress(0);
                // Size is the file length in bytes as text; scale and duration are not known for a
                // camera capture, so "0,0" and "0" are sent.
                mEntity.setVideoSize(videoPathFile.length() + "");
                mEntity.setVideoScale("0,0");
                mEntity.setVideoTime("0");
                imageDataEntityList.clear();
                imageDataEntityList.add(mEntity);
                replyBottomTool.setUploadMediaType(2);
                replyBottomTool.setImageDataList(imageDataEntityList);
            } else {
                MutiMediaUploadView.MutiMediaEntity mEntity = new MutiMediaUploadView.MutiMediaEntity();
                mEntity.setVideo(false);
                mEntity.setPath(entity.getImagePath());
                mEntity.setType(0);
                mEntity.setProgress(0);
                // A photo is appended to what is already picked, unlike a video, and switches the
                // upload type back to 1 (images).
                imageDataEntityList.add(mEntity);
                replyBottomTool.setUploadMediaType(1);
                replyBottomTool.setImageDataList(imageDataEntityList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReward(RewardCityResult rewardCityResult) {
        // Reward events for other topics are ignored.
        if (rewardCityResult.Id != id) {
            return;
        }
        // Coin rewards (isSucess) and cash rewards (moneyIsSucess) are tracked separately; both
        // mark the page for a reload.
        if (rewardCityResult.isSucess) {
            isNeedReRequestData = true;
            cityRewardSuccess(rewardCityResult.rewardCityNum, rewardCityResult.info);
        } else if (rewardCityResult.moneyIsSucess) {
            isNeedReRequestData = true;
            try {
                rewardInfo = rewardCityResult.info;
                bbsInformation.setRewardCount(bbsInformation.getRewardCount() + 1);
                DashangEntity entity = new DashangEntity();
                entity.setUserface(PublicUtils.getUserInfo().getUserFace());
                entity.setUserID(Integer.parseInt(PublicUtils.getUserID()));
                entity.setNick(PublicUtils.getUserName());
                // The current user is put at the head of the rewarder list.
                dashangList.add(0, entity);
                if (shangView != null) {
                    shangView.setData(dashangList);
                    // The hint shows coins and cash together once any coins were given on this
                    // screen, otherwise cash only.
                    if (rewardMoneyCount != 0) {
                        rewardMoney = rewardMoney + rewardCityResult.money;
                        shangView.setHintTextAndMoney(bbsInformation.getRewardCount() + "", rewardMoneyCount + "", rewardMoney);
                    } else {
                        rewardMoney = rewardMoney + rewardCityResult.money;
                        shangView.setHintTextOnlyMoney(bbsInformation.getRewardCount() + "", rewardMoney);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void cityRewardSuccess(int rewardCityNum, String info) {
        // The local balance is reduced by the amount given, e.g. a coin value of "500" and a
        // reward of 20 is saved as "480".
        int oldCityNum = Integer.parseInt(PublicUtils.getUserInfo().getCoin());
        UserInfo uInfo = PublicUtils.getUserInfo();
        uInfo.setCoin((oldCityNum - rewardCityNum) + "");
        utils.saveUserInfo(uInfo);
        utils.setMessageShow(info, "打赏成功");
        bbsInformation.setRewardCount(bbsInformation.getRewardCount() + 1);
        try {
            DashangEntity entity = new DashangEntity();
            entity.setUserface(PublicUtils.getUserInfo().getUserFace());
            entity.setUserID(Integer.parseInt(PublicUtils.getUserID()));
            entity.setNick(PublicUtils.getUserName());
            dashangList.add(0, entity);
            if (shangView != null) {
                shangView.setData(dashangList);
                // rewardMoney of 0 means no cash reward yet, so only the coin total is shown.
                if (rewardMoney == 0) {
                    rewardMoneyCount = rewardMoneyCount + rewardCityNum;
                    shangView.setHintText(bbsInformation.getRewardCount() + "", rewardMoneyCount + "");
                } else {
                    rewardMoneyCount = rewardMoneyCount + rewardCityNum;
                    shangView.setHintTextAndMoney(bbsInformation.getRewardCount() + "", rewardMoneyCount + "", rewardMoney);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param replyID         通过ID删除楼层
     * @param bbsHuifuInfoArr 对应的回复列表
     */
    public void deleteDataById(String replyID, List<BbsHuifuInfo> bbsHuifuInfoArr) {
        // A null or empty list leaves nothing to remove.
        if (bbsHuifuInfoArr == null || bbsHuifuInfoArr.size() == 0) {
            return;
        }
        for (int k = 0; k < bbsHuifuInfoArr.size(); k++) {
            // Matching is by exact replyID text, so replyID must not be null.
            if (replyID.equals(bbsHuifuInfoArr.get(k).getReplyID())) {
                bbsHuifuInfoArr.remove(k);
            }
        }
    }

    /**
     * The same reply can sit in each of the three lists, so it is removed from all of them before
     * the adapter refreshes.
     */
    public void deleteData(String replyID) {
        deleteDataById(replyID, zuixinData);
        deleteDataById(replyID, zuizanData);
        deleteDataById(replyID, dakaData);
        notifyAdapterChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByZhiDingData(BbsZhiDingEvent deletRefreshParams) {
        if (deletRefreshParams != null) {
            if (deletRefreshParams.isDismiss()) {
                if (mZhiDingReplyView != null) {
                    mZhiDingReplyView.setVisibility(View.GONE);
                }
            }
            // 0 means the reply was deleted; any other value removes it from the pinned set.
            // Either way the pinned data is reloaded afterwards.
            if (deletRefreshParams.getDeletOrNoTop() == 0) {
                deleteData(deletRefreshParams.getReplyID());
            } else {
                findZhiDingData(deletRefreshParams.getReplyID(), 0);
            }
            requestZhiDingData();
        }
    }

    private void showIdentifyQrcodePop(final String imgUrl) {
        try {
            // A new popup is made on every call; any failure while building or showing it is only
            // logged.
            imageIdentifyPop = new ImageIdentifyPop(activity, imgUrl);
            if (!imageIdentifyPop.isShowing()) {
                try {
                    imageIdentifyPop.setImgUrl(imgUrl);
                    imageIdentifyPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity moreFaceItem) {
        // A finished face download rebuilds the reply bar so the new faces appear.
        if (moreFaceItem != null) {
            try {
                replyBottomTool.resetView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guanzhuStatusEvent(GuanzhuStatusEvent event) {
        try {
            // Only follow changes for the topic's author touch this screen; curStatus is 1 while
            // followed, 0 otherwise, and the message button shows only while followed.
            if (event.getUserId() == bbsInformation.getUserID()) {
                if (event.isGuanzhu()) {
                    curStatus = 1;
                    bbsInformation.setIsFriend(1);
                    guanzhu_tv.setText("私信");
                    chat_v.setVisibility(View.VISIBLE);
                    guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                    guanzhuTitle_tv.setText("已关注");
                    guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    curStatus = 0;
                    bbsInformation.setIsFriend(0);
                    guanzhu_tv.setText("+关注");
                    chat_v.setVisibility(View.GONE);
                    guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                    guanzhuTitle_tv.setText("+关注");
                    guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read, reply and share red packets use the same request name and differ only in rpType,
     * actionID and the extra fields.
     */
    private void sendReadRedRequest() {
        JSONObject param = new JSONObject();
        try {
            param.put("siteID", PublicUtils.getCityId());//城市id
            param.put("userName", PublicUtils.getUserName());
            param.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            param.put("rpType", 1);//红包类型
            param.put("actionID", 229);//动作id
            param.put("tID", id);//帖子id
            param.put("navId", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", param);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The raw result goes to the dialog first, then drives the red packet view, and
                // only then is the dialog's opening state stopped. Failure stops it too.
                redDialogActivity.setRequestResult(t);
                readResult(t);
                redDialogActivity.setOpenRedStop();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                redDialogActivity.setOpenRedStop();
            }
        });
    }

    private void readResult(String result) {
        Type type = new TypeToken<BaseReslutBean<RedBean, ExtendBean>>() {
        }.getType();
        // With no extend block the red packet view is left unchanged.
        BaseReslutBean baseResult = (BaseReslutBean) JsonUtil.jsonToObject(result, type);
        if (baseResult.getExtend() != null) {
            resultCode = ((ExtendBean) baseResult.getExtend()).getReadIfDraw();
            // 1000 keeps the packet open and animating; 1001 and 1002 close it with their own tip;
            // any other code closes it as limit reached.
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
     * Unlike the read request, the result is not parsed for the red packet view here.
     */
    private void sendReplyRedRequest(int replyId, String text) {
        JSONObject param = new JSONObject();
        try {
            param.put("siteID", PublicUtils.getCityId());//城市id
            param.put("userName", PublicUtils.getUserName());
            param.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            param.put("rpType", 2);//红包类型
            param.put("actionID", 110);//动作id
            param.put("tID", id);//帖子id
            param.put("replyId", replyId);//回复id
            param.put("navId", 1);
            param.put("reply", text);//帖子回复内容
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", param);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                redDialogActivity.setRequestResult(t);
                redDialogActivity.setOpenRedStop();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                redDialogActivity.setOpenRedStop();
            }
        });
    }

    private void sendShareRedRequest(int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("siteID", PublicUtils.getCityId());//城市id
            param.put("userName", PublicUtils.getUserName());
            param.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            param.put("rpType", 4);//红包类型
            param.put("actionID", 110);//动作id
            param.put("tID", id);//帖子id
            // Uses the replyId and shareUrl fields as they are at call time.
            param.put("replyId", replyId);//回复id
            param.put("navId", 1);
            param.put("visitWay", type);//分享渠道
            param.put("shareUrl", shareUrl);//分享的链接地址
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetRedPackActivityByRead", param);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                redDialogActivity.setRequestResult(t);
                redDialogActivity.setOpenRedStop();
                // The share state is requested after both success and failure.
                sendShareStateRequest();

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                redDialogActivity.setOpenRedStop();
                sendShareStateRequest();
            }
        });
    }

    /**
     * 请求是否要显示分享红包弹框
     */
    private void sendShareStateRequest() {
        String param = null;
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());//用户名
            // A non-numeric user ID makes parseInt throw. The catch then leaves tID and navId out
            // of the payload, and the request is still sent.
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            json.put("tID", id);
            json.put("navId", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param = Parameter.createnewsParam("PHSocket_GetRedPackShareState", json);
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject serverInfo = new JSONObject(json).getJSONObject("ServerInfo");
                    if (serverInfo.has("ShareState")) {
                        // A missing or unparsable ShareState falls back to 0, so the share red
                        // pack dialog never opens in that case.
                        ShareState = serverInfo.getInt("ShareState");
                    } else {
                        ShareState = 0;//默认
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShareState = 0;//默认
                }
            }
        });
    }

    /**
     * 分享成功后，弹红包
     *
     * @param shareEnvBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(ShareEnvBean shareEnvBean) {
        // The share red pack is handled only when the info flag is 1. The share channel is mapped
        // to the visitWay later sent by sendShareRedRequest: 1 becomes 3, 2 becomes 1, 3 and 4
        // become 0, and anything else becomes 2.
        if (mRedPackInfo.getIsShareRp() == 1) {
            int visitWay = shareEnvBean.getVisitWay();
            switch (visitWay) {
                case 1:
                    this.visitWay = 3;
                    break;
                case 2:
                    this.visitWay = 1;
                    break;
                case 3:
                    this.visitWay = 0;
                    break;
                case 4:
                    this.visitWay = 0;
                    break;
                default:
                    this.visitWay = 2;
                    break;
            }
            // The dialog only opens for state 104, set by sendShareStateRequest. Type 3 routes the
            // open click to the share branch of MyRedOnClickListener.
            if (ShareState == 104) {
                redDialogActivity.show();
                redDialogActivity.setType(3);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(ReportEvent reportEvent) {
        showJubaoDialog("0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditArticleEvent(EditArticleEvent event) {
        editBbsTie();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelArticleEvent(DelArticleEvent event) {
        showDeleteTieDialog(0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(ColArticleEvent event) {
        if (PublicUtils.isLogin()) {
            final int finalType;
            // Whether to collect or uncollect is decided from the local collection table, not from
            // the server.
            if (CollectionModel.isHavaInfo("社区", String.valueOf(id))) {//已收藏
                finalType = 1;//0收藏，1取消收藏
            } else {
                finalType = 0;//0收藏，1取消收藏
            }
            HttpParamsTool.Post(createShouChang(finalType, String.valueOf(id)), new
                    PostHandler() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    String message = utils.getResult(json);
                    int code = utils.getResult2(json);
                    // Only code 1000 updates the local table, so the table changes only when the
                    // server accepted the request.
                    if (code == 1000) {
                        utils.setMessageShow(json, message);
                        if (finalType == 1) {//取消收藏
                            CollectionModel.delteInfo("社区",
                                    String.valueOf(id));
                            isCollect = false;
                        } else {//收藏
                            isCollect = true;
                            // The first image is used as the thumbnail, or an empty string when
                            // the topic has none.
                            new CollectionModel(String.valueOf(id), bbsInformation
                                    .getTitle(), "社区", bbsInformation
                                    .getImagesList() != null && bbsInformation
                                    .getImagesList().size() > 0 ? bbsInformation
                                    .getImagesList().get(0) : ""
                            ).save();
                        }
                    } else {
                        CustomToast.showToast(activity, message);
                    }
                }
            }, activity);
        } else {
            Intent intent = new Intent(activity, UsernameLoginActivity.class);
            // NEW_TASK is added because the launch goes through the activity reference held by the
            // base class.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private String createShouChang(int type, String topicId) {
        String param = null;
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("tid", topicId);//帖子id
            json.put("isDel", type);//0收藏，1取消收藏
            // stype 4 is sent together with the topic id for every collect and uncollect request
            // built here.
            json.put("stype", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param = Parameter.createnewsParam("PHSocket_PostShouCang", json);
        return param;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakaEvent(MaKaEvent makaEvent) {
        checkMakaShow();
    }

    /*刷新底部马甲评论模块*/
    private void checkMakaShow() {
        if (MakaC.mCurrentMaka != null) {
            //设置马甲模式
            if (MakaC.mCurrentMaka.getUserName().equals(bbsInformation.getUsername())) {
                isAuthorForRepit = true;
            } else {
                isAuthorForRepit = false;
            }
            replyBottomTool.updateMakaRepeatShow(isAuthorForRepit, MakaC.mCurrentMaka
                    .getUserface(), MakaC.mCurrentMaka.getNick(), MakaC.mCurrentMaka.getSex());
        } else {
            //判断是否是楼主
            if (PublicUtils.getUserName().equals(bbsInformation.getUsername())) {
                //当前账号是楼主
                isAuthorForRepit = true;
            } else {
                //当前账号不是楼主
                isAuthorForRepit = false;
            }
            replyBottomTool.updateMakaRepeatShow(isAuthorForRepit, PublicUtils.getUserInfo()
                    .getUserFace(), PublicUtils.getUserInfo().getNick(), PublicUtils.getUserInfo
                    ().getSex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManaArticleEvent(ManaArticleEvent manaArticleEvent) {
        ManagerEditActivity.jump(activity, id, bbsInformation.getTitle(), bbsInformation
                .getBoardName(), bbsInformation.getUsername(), bbsInformation.getRoleImg(),
                bbsInformation.getUserID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
    }

    /**
     * A tap plays the particle burst. A long press instead has a runnable already posted, which is
     * cancelled here. Either way the flag is cleared before addZan, so the next tap is treated as
     * a tap.
     */
    private void doZan() {
        if (PublicUtils.isLogin()) {
            if (!onLongClick) {
                // The pool holds 50 particles, each living 800 ms. The oneShot below emits 10 of
                // them from the zan badge.
                ParticleSystem system = new ParticleSystem(this, 50, BitmapProviderFactory
                        .iconInts, 800);
                system.setScaleRange(0.7f, 1.3f);
                // Angles of 180 to 360 degrees send particles into the upper half. The
                // acceleration at 90 degrees then pulls them back down.
                system.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
                system.setAcceleration(0.0001f, 90);
                system.setRotationSpeedRange(90, 180);
                system.setFadeOut(200, new AccelerateInterpolator());
                system.oneShot(replyBottomTool.zan_bdg, 10, new DecelerateInterpolator());
            } else {
                mZanHandler.removeCallbacksAndMessages(null);
            }
            onLongClick = false;
            addZan();
        }
    }

    private void jumpToLogin() {
        Intent intent = new Intent(activity, UsernameLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // finish() can be reached more than once. The flag makes sure the preference is written
        // only once per instance. For example, city 12 writes the key "ESADSHOW_TYPE12".
        if (!isCurrentFinish) {
            isCurrentFinish = true;
            PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId()
                    , true);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            TipPop.closeShare();
            TipPop.closeCommit();
            if (x5WebView != null) {
                // Pause every audio element inside the page while the web view still exists. The
                // script has to be queued before stopLoading and destroy, because nothing can run
                // in the page once it is torn down.
                x5WebView.loadUrl("javascript:$('.weixinAudio').each(function(index, el) {$(this).children('#media')[0].pause();});");
                x5WebView.stopLoading();
                x5WebView.removeAllViews();
                x5WebView.destroy();
                x5WebView = null;
            }
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This task runs after the activity has started tearing down. It reads bbsInformation,
        // upNum and the zan and reward lists as they stand when it executes.
        PublicUtils.addSimpleTask(() -> {
            //收藏
            if (!CollectionModel.isHavaInfo("社区", String.valueOf(id))) {
                EventBus.getDefault().post(new CollectEvent());
            }
            //足迹
            if (bbsInformation != null) {
                LiuLanRecordModel.saveLiuLanRecord(0, id, bbsInformation.getRole(),
                        bbsInformation.getTitle());
            }
            updateCache();
            //记录滑动的位置
            mScrollY = 0;
            CcooReadStatusModel.insertReadStatusModel(id, 1, PublicUtils.getCityId(), mScrollY);
            // The key is city id, "_1_", then topic id. For example, city 5 and topic 42 give
            // "5_1_42".
            CcooApp.addReadRecord(PublicUtils.getCityId() + "_1_" + id, mScrollY);
            EventBus.getDefault().post(new CcooReadStatus("refreshByReadStatus"));
        });

        // Drop pending callbacks, including the long-press zan runnable, so none of them fires
        // after the activity is destroyed.
        if (null != handler)
            handler.removeCallbacksAndMessages(null);
        if (null != mZanHandler)
            mZanHandler.removeCallbacksAndMessages(null);
        wxListener = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateCache() {
        if (!TextUtils.isEmpty(resultJSONString)) {
            try {
                Gson gson = new Gson();
                JSONObject resultJSON = new JSONObject(resultJSONString);
                JSONObject ServerInfoJson = resultJSON.getJSONObject("ServerInfo");
                JSONObject TopicInfoJson = ServerInfoJson.getJSONObject("TopicInfo");
                // Hits is stored one higher to count this visit, so "17" is saved as 18. A
                // non-numeric value makes parseInt throw. The catch then skips the whole cache
                // update, but cacheDetails still runs.
                TopicInfoJson.put("Hits", Integer.parseInt(bbsInformation.getHits()) + 1);
                TopicInfoJson.put("Reply", Integer.parseInt(bbsInformation.getReply()));
                TopicInfoJson.put("SUP", upNum);//点赞
                TopicInfoJson.put("IsHide", bbsInformation.getIsHide());

                ServerInfoJson.put("DingUserList", new JSONArray(gson.toJson(dianzanList)));
                ServerInfoJson.put("RewardUserList", new JSONArray(gson.toJson(dashangList)));
                ServerInfoJson.put("RewardMoneyCount", rewardMoneyCount);
                ServerInfoJson.put("Money", rewardMoney);
                ServerInfoJson.put("RewardCount", bbsInformation.getRewardCount());
                ServerInfoJson.put("IsFriend", bbsInformation.getIsFriend());
                // The like state is stored as 1 or 0.
                ServerInfoJson.put("IsFollow", isZan == true ? 1 : 0);
                ServerInfoJson.put("DingCount", upNum);
                BbsModel.saveAndUpdate(BbsModel.class, DetailCacheTools.getCacheBbsParams(id),
                        resultJSON.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even when there is no cached response string.
        cacheDetails();
    }

    private void cacheDetails() {
        JSONObject cacheParamJson = null;
        try {
            cacheParamJson = new JSONObject(DetailCacheTools.getCacheBbsParams(id));
            cacheParamJson.put("History", true);
            JSONObject historyJson = new JSONObject();
            try {
                historyJson.put("Hits", Integer.parseInt(bbsInformation.getHits()) + 1);
                historyJson.put("IsFollow", isZan == true ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // LocalHis is stored as a JSON string, not as a nested object.
            cacheParamJson.put("LocalHis", historyJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CacheDataBean cacheDataBean = new CacheDataBean(0, cacheParamJson.toString());
        cacheDataBean.setLoadType(1);
        ArrayList<CacheDataBean> cacheDataBeans = new ArrayList<>();
        cacheDataBeans.add(cacheDataBean);
        DetailCacheService.startCacheService(activity, cacheDataBeans);
    }


    /**
     * Binds one reply per row. Every row is recycled, so each bind step resets whatever state it
     * may have changed.
     */
    class MyAdapter extends BaseAdapter {

        LinearLayout.LayoutParams layoutParams;
        android.widget.LinearLayout.LayoutParams layoutParamsF;
        android.widget.LinearLayout.LayoutParams layoutParamsGIF;

        /**
         * The parameters are built once per adapter and reused for every row: 10dp above text, 5dp
         * above the at-user line, and 60x60dp GIFs.
         */
        public MyAdapter() {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = PublicUtils.dip2px(10);
            layoutParamsF = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsF.topMargin = PublicUtils.dip2px(5);
            layoutParamsGIF = new LinearLayout.LayoutParams(PublicUtils.dip2px(60),
                    PublicUtils.dip2px(60));
            layoutParamsGIF.topMargin = PublicUtils.dip2px(10);
        }

        @Override
        public int getCount() {

            // getView must use the same switch as this method, or positions will index the wrong
            // list. Any unknown listType falls back to zuixinData in both places.
            switch (listType) {

                case 0:
                    return zuixinData.size();
                case 1:
                    return zuizanData.size();
                case 2:
                    return dakaData.size();
                default:
                    return zuixinData.size();
            }
        }


        @Override
        public Object getItem(int position) {
            // This returns the position, not the reply bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        private void addHaoyou(LinearLayout ll, final BbsHuifuInfo bean, final int position) {

            final String haoyou = bean.getAtUser();
            // An at-user line is only added when the value contains a comma. A single name without
            // a comma shows nothing.
            if (!TextUtils.isEmpty(haoyou) && haoyou.contains(",")) {

                TextView tvHuirong = new TextView(activity);
                tvHuirong.setLineSpacing(2f, 1f);
                PublicUtils.setTypeFace(14, tvHuirong);
                tvHuirong.setText(SmileyParser.getInstances().addSmileySpans(" ", true, "", haoyou, new ClickSpanCallBack() {

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void atFriendClick(int userID) {
                        // Tapping an @-mentioned user opens that user's page, tagged with the bbs
                        // flag.
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", userID);
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                        startActivity(intent);
                    }
                }, 18));
                tvHuirong.setMovementMethod(LinkMovementMethod.getInstance());
                ll.addView(tvHuirong, layoutParamsF);
                setOnLongClickListener(tvHuirong, bean, position);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final HolderReply holderReply;
            final BbsHuifuInfo bean;

            switch (listType) {

                case 0:
                    bean = zuixinData.get(position);
                    break;

                case 1:
                    bean = zuizanData.get(position);
                    break;

                case 2:
                    bean = dakaData.get(position);
                    break;

                default:
                    bean = zuixinData.get(position);
                    break;
            }

            // This is the standard holder pattern: views are looked up once per inflated row and
            // reused through the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_item_new_noral_reply, null);
                holderReply = new HolderReply(convertView);
                convertView.setTag(holderReply);
            } else {
                holderReply = (HolderReply) convertView.getTag();
            }

            // A null entry returns the row unbound, so whatever the recycled view last showed
            // stays on screen.
            if (bean == null) return convertView;

            setClickListener(holderReply.donglayout, bean, position);

            // Every branch sets all three markers because rows are recycled. A branch that skipped
            // one would show the previous row's badge. Floor images 1 to 3 match the titles 沙发, 板凳
            // and 马扎.
            if (bean.getRtitle().equals("沙发")) {
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.VISIBLE);
                holderReply.loucheng_imageview.setBackgroundResource(R.drawable.news_discuss_image1);
            } else if (bean.getRtitle().equals("板凳")) {
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.VISIBLE);
                holderReply.loucheng_imageview.setBackgroundResource(R.drawable.news_discuss_image2);
            } else if (bean.getRtitle().equals("马扎")) {
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.VISIBLE);
                holderReply.loucheng_imageview.setBackgroundResource(R.drawable.news_discuss_image3);
            } else if (bean.getRtitle().contains("最佳答案")) {
                holderReply.loucheng_imageview.setVisibility(View.GONE);
                holderReply.zuijiahuifu_img.setVisibility(View.VISIBLE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.VISIBLE);
            } else {
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.GONE);
            }

            // When Style is 1, the floor image is always hidden, whatever the title branch set
            // above.
            if (Style == 1) {
                holderReply.loucheng_imageview.setVisibility(View.GONE);
            }

            addGif(holderReply.gif_lay, bean.getExpression(), layoutParamsGIF);
            holderReply.name.setText(bean.getRoleName());
            String title = bean.getRtitle();
            if (title.contains("最佳答案")) {
                // contains("最佳答案") guarantees at least four characters, so substring(0, 2) is in
                // range. For example, "最佳答案" becomes "最佳".
                title = title.substring(0, 2);
            }
            holderReply.time.setText(title + " " + TimeTool.getTime(bean.getAddTime()));

            if (PublicUtils.isShowAddress(bean.getMapName())) {
                holderReply.time.setText(holderReply.time.getText() + " " + bean.getMapName());
            }
            PublicUtils.setLevelBg(holderReply.dengji, bean.getLevel());

            ImageLoaderTools.displayCircle(bean.getRoleImg(), holderReply.image);
            addModal(holderReply.medal_image1, holderReply.medal_image2, holderReply.medal_image3, bean.getMedalInfo());

            holderReply.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile launch is wrapped so that a failure while opening it does not
                    // crash the list.
                    try {
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", bean.getUserID());
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A reply whose role name equals the thread's role is marked as written by the
            // thread's author.
            if (bean.getRoleName().equals(bbsInformation.getRole())) {
                holderReply.isLou.setVisibility(View.VISIBLE);
            } else {
                holderReply.isLou.setVisibility(View.GONE);
            }
            // The dynamic content is rebuilt from scratch on each bind. The append order is
            // at-users, image/text, video and then floor replies, and it fixes the top-to-bottom
            // order inside the row.
            holderReply.donglayout.removeAllViews();

            addHaoyou(holderReply.donglayout, bean, position);
            addImgText(holderReply.donglayout, bean, position);
            addVideoLayout(holderReply.videoLl, bean);
            addLou(holderReply, bean, position);


            if (bean.getIsDz() == 1)
                holderReply.listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
            else
                holderReply.listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan);

            holderReply.listzan_text.setText("" + bean.getUP());
            holderReply.zan_tv_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PublicUtils.isCanConnect(activity)) {
                        // IsDz == 1 marks a reply the user has already liked. In that case a toast
                        // is shown instead of posting again, and nothing happens while offline.
                        if (bean.getIsDz() == 1) {
                            CustomToast.showToast(activity, "你已点过赞啦~");
                        } else {
                            zanPost(bean, holderReply.listzan_image, holderReply.listzan_text);
                        }
                    }
                }
            });

            if (isWenda) {
                if (utils.getRoleName().equals(bbsInformation.getRole())) {
                    //发起人
                    if (wenFloor == 0 && !bean.getRoleName().equals(bbsInformation.getRole())) {
                        //未采纳
                        holderReply.layoutWenda.setVisibility(View.VISIBLE);
                        holderReply.wendaZuijia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showProgress();
                                HttpParamsTool.Post(creatParamsWenda(position), handlerWenda, activity);
                                // wenFloor is set as soon as the request is sent, not when it
                                // succeeds, so the list shows this row as adopted even if the
                                // request fails. The value 0 means no reply has been adopted yet.
                                wenFloor = position;
                            }
                        });
                        holderReply.layoutWendaZhuiwen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean == null) return;
                                // Remembered so the activity knows which reply the follow-up was
                                // opened from.
                                curReplyBean = bean;
                                Intent intent = new Intent(activity, BbsChildMore.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", bean);
                                intent.putExtra("data", bundle);
                                intent.putExtra("id", id);
                                intent.putExtra("Style", Style);
                                intent.putExtra("count", bean.getClild());
                                // The first three rows carry named titles instead of floor
                                // numbers, so they are mapped to 1楼, 2楼 and 3楼. Any other title is
                                // passed through unchanged.
                                if (bean.getRtitle().equals("沙发")) {
                                    intent.putExtra("lou", "1楼");
                                } else if (bean.getRtitle().equals("板凳")) {
                                    intent.putExtra("lou", "2楼");
                                } else if (bean.getRtitle().equals("马扎")) {
                                    intent.putExtra("lou", "3楼");
                                } else {
                                    intent.putExtra("lou", bean.getRtitle());
                                }
                                intent.putExtra("user", bean.getUserName());
                                intent.putExtra("replyid", bean.getReplyID());
                                intent.putExtra("demo", "回复  " + bean.getRoleName() + ":");
                                intent.putExtra("bool", "0");
                                intent.putExtra("lastUserId", bean.getUserName());
                                intent.putExtra("louname", bbsInformation.getRole());
                                intent.putExtra("postion", position);
                                startActivity(intent);
                            }
                        });

                    } else if (wenFloor != 0) {

                        //已经采纳 回复返回原状态
                        holderReply.layoutWenda.setVisibility(View.GONE);
                        if (wenFloor == position) {
                            holderReply.layoutWenda.setVisibility(View.VISIBLE);
                            holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
                            holderReply.wendaZuijia.setText("最佳答案");
                        }
                    }
                }
                // This check applies to every viewer, not only the author. The adopted row keeps
                // layoutWenda visible but hides the adopt button itself.
                if (wenFloor != 0) {
                    //已经采纳 问题一直显示的是采纳后到状态
                    if (wenFloor == position) {
                        holderReply.layoutWenda.setVisibility(View.VISIBLE);
                        holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
                        holderReply.wendaZuijia.setText("最佳答案");
                        holderReply.wendaZuijia.setVisibility(View.GONE);
                    }
                }
            }
            setClickListener(convertView, bean, position);
            return convertView;
        }

        private void addVideoLayout(LinearLayout videoLl, final BbsHuifuInfo bean) {

            // The video container is cleared on each bind. A third-party link and a native video
            // can both be present and are stacked in that order.
            videoLl.removeAllViews();
            if (!TextUtils.isEmpty(bean.getReplyVideoMemo())) {
                TextView createVideoTv = new TextView(activity);
                PublicUtils.setTypeFace(14, createVideoTv);
                PublicUtils.setTypeFace(activity, createVideoTv);

                SpannableStringBuilder ssb = new SpannableStringBuilder("三方视频，点击播放");
                ssb.setSpan(new MyClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        VideoH5Activity.jump(activity, bean.getReplyVideoMemo());
                    }
                }, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                createVideoTv.setText(ssb);
                createVideoTv.setMovementMethod(LinkMovementMethod.getInstance());
                videoLl.addView(createVideoTv);
            }

            if (bean.getVideoData() != null) {
                VideoHintView video = new VideoHintView(activity, bean.getVideoData().getVideoUrl(), bean.getVideoData().getVideoPic(),
                        bean.getVideoData().getVideoTime(), bean.getVideoData().getHit(), bean.getReplyID());
                // This local id shadows the activity's id, so the thread id is passed as
                // BbsTieInformation.this.id. If ReplyID does not parse as an integer, 0 is passed.
                int id = 0;
                try {
                    id = Integer.parseInt(bean.getReplyID());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PublicUtils.addDetailReplyVideo(activity, videoLl, video, bean.getVideoData(), 3, BbsTieInformation.this.id, id);
            }
        }

        private void addGif(LinearLayout gif_lay, String gifs, android.widget.LinearLayout.LayoutParams layoutParams) {
            gif_lay.removeAllViews();
            if (!TextUtils.isEmpty(gifs)) {
                gif_lay.setVisibility(View.VISIBLE);
                // Entries are separated by "|", and only the text before the first comma of each
                // entry is loaded. For example, "a.gif,1|b.gif,2" shows a.gif and b.gif.
                String[] split = gifs.split("\\|");
                gif_lay.removeAllViews();
                for (String url : split) {
                    SimpleDraweeView view = new SimpleDraweeView(activity);
                    // All GIF views share one LayoutParams of 60x60dp with a 10dp top margin.
                    view.setLayoutParams(layoutParams);
                    ImageLoaderTools.displayGif(url.split(",")[0], view);
                    gif_lay.addView(view);
                }
            } else {
                gif_lay.setVisibility(View.GONE);
            }
        }

        private void addModal(SimpleDraweeView medal_image1, SimpleDraweeView medal_image2, SimpleDraweeView medal_image3, String medalInfo) {

            // All medals are hidden first so a recycled row does not keep another user's medals.
            // When Style is 1, no medals are shown at all.
            medal_image1.setVisibility(View.GONE);
            medal_image2.setVisibility(View.GONE);
            medal_image3.setVisibility(View.GONE);
            if (Style == 1) return;
            if (!TextUtils.isEmpty(medalInfo)) {
                String[] split = Tools.imageMethod2(medalInfo, ',');
                // At most three medals are shown; entries past the third are ignored. An empty
                // first entry shows none.
                if (!split[0].equals("")) {
                    medal_image1.setImageURI(Uri.parse(split[0]));
                    medal_image1.setVisibility(View.VISIBLE);

                    if (split.length >= 2) {
                        medal_image2.setImageURI(Uri.parse(split[1]));
                        medal_image2.setVisibility(View.VISIBLE);

                        if (split.length >= 3) {
                            medal_image3.setImageURI(Uri.parse(split[2]));
                            medal_image3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

		private void addLou(HolderReply holderReply, BbsHuifuInfo bean,
				int position) {
			// clild must be a numeric string, or parseInt throws NumberFormatException.
			int clild = Integer.parseInt(bean.getClild());
			if (clild > 0) {
				if (bean.getInfo1() == null && bean.getInfo2() == null) {
					holderReply.reply_view.setVisibility(View.GONE);
					return;
				}

				// The stub is inflated only once. reply_view is replaced by the inflated view, so
				// later binds of this holder take the else branch and only toggle visibility.
				if (holderReply.reply_view instanceof ViewStub) {
					ViewStub viewStub = (ViewStub) holderReply.reply_view;
					// setLayoutInflater exists only from API 16; below that the stub uses its own
					// inflater.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						viewStub.setLayoutInflater(mInflater);
					}
					holderReply.reply_view = viewStub.inflate();
					holderReply.reply_tv_1 = (TextView) holderReply.reply_view
							.findViewById(R.id.reply_tv_1);
					holderReply.reply_tv_2 = (TextView) holderReply.reply_view
							.findViewById(R.id.reply_tv_2);
					holderReply.more_tv = (TextView) holderReply.reply_view
							.findViewById(R.id.more_tv);
				} else {
					holderReply.reply_view.setVisibility(View.VISIBLE);
				}
				// At most two child replies are shown inline, and the rest are counted: clild 5
				// shows "更多3条回复".
				if (clild > 2) {
					holderReply.more_tv.setVisibility(View.VISIBLE);
					holderReply.more_tv.setText("更多" + (clild - 2) + "条回复");
				} else {
					holderReply.more_tv.setVisibility(View.GONE);
				}

				if (bean.getInfo1() != null) {
					holderReply.reply_tv_1.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_1, bean.getInfo1(), bean,
							position,true);
				} else {
					holderReply.reply_tv_1.setVisibility(View.GONE);
				}

				if (bean.getInfo2() != null) {
					holderReply.reply_tv_2.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_2, bean.getInfo2(), bean,
							position,false);
				} else {
					holderReply.reply_tv_2.setVisibility(View.GONE);
				}
			} else {
				holderReply.reply_view.setVisibility(View.GONE);

			}
		}

		/**
		 * Text segments and images alternate: image i follows text i, and the last text has no
		 * image after it. Three texts and two images give t0, img0, t1, img1, t2.
		 */
		private void addImgText(LinearLayout view, final BbsHuifuInfo bean,
				int position) {
			int size = bean.getListzi().size();
			if (size > 0) {
				List<String> listzi = bean.getListzi();
				for (int i = 0; i < size; i++) {

					if (i == bean.getListzi().size() - 1) {
						// 如果是最后一个
						if (!listzi.get(i).trim().equals("")) {
							TextView customTextView = (TextView) mInflater.inflate(R.layout.tv, null);
							customTextView.setTextColor(color_333);
							customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, utils.getluntanTex());
							FaceTools.addBiaoqing(listzi.get(i),customTextView);

							// Only the last text segment also gets a click listener.
							setOnLongClickListener(customTextView, bean, position);
							setClickListener(customTextView, bean, position);
							view.addView(customTextView, layoutParams);
						}
					} else {
						// 非最后一个
						if (!listzi.get(i).trim().equals("")) {
							TextView customTextView = (TextView) mInflater.inflate(R.layout.tv, null);
							customTextView.setTextColor(color_333);
							customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, utils.getluntanTex());
							FaceTools.addBiaoqing(listzi.get(i),customTextView);

							setOnLongClickListener(customTextView, bean, position);
							view.addView(customTextView, layoutParams);
						}

						if (i < bean.getList().size()) {
							SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
							ImageLoaderTools.loadBbbsInfoReplyImage(simpleDraweeView, bean.getList().get(i));
							final int num = i;

							simpleDraweeView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i1 = new Intent(activity,BbsPhotoShowActivity.class);
									i1.putExtra("isBbsJump", true);
									i1.putExtra("num", num);
									i1.putExtra("list", (Serializable) bean.getList());
									startActivity(i1);

								}
							});

							view.addView(simpleDraweeView);

						}
					}
				}
			}
		}
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on every bind.
     */
    static class HolderReply {

        public HolderReply(View convertView) {
            listzan_image = convertView.findViewById(R.id.listzan_image);
            zan_tv_iv = convertView.findViewById(R.id.zan_tv_iv);
            listzan_text = (TextView) convertView.findViewById(R.id.listzan_text);
            gif_lay = (LinearLayout) convertView.findViewById(R.id.gif_lay);
            name = (TextView) convertView.findViewById(R.id.name);
            time = (TextView) convertView.findViewById(R.id.time);
            zuijiahuifu_img = convertView.findViewById(R.id.zuijiahuida_img);
            bestanswer_xiahuaxian = convertView.findViewById(R.id.bestanswer_xiahuaxian);
            image = (SimpleDraweeView) convertView.findViewById(R.id.image_tou);
            donglayout = (LinearLayout) convertView.findViewById(R.id.dongLayout);
            dengji = (TextView) convertView.findViewById(R.id.dengji);
            isLou = convertView.findViewById(R.id.isLou);
            wendaZuijia = (TextView) convertView.findViewById(R.id.wenda_zuijia);
            layoutWenda = convertView.findViewById(R.id.layout_wenda);
            layoutWendaZhuiwen = (TextView) convertView.findViewById(R.id.layout_wenda_zhuiwen);
            medal_image1 = (SimpleDraweeView) convertView.findViewById(R.id.medal_image1);
            medal_image2 = (SimpleDraweeView) convertView.findViewById(R.id.medal_image2);
            medal_image3 = (SimpleDraweeView) convertView.findViewById(R.id.medal_image3);
            loucheng_imageview = convertView.findViewById(R.id.loucheng_imageview);
            reply_view = (ViewStub) convertView.findViewById(R.id.reply_view);
            videoLl = (LinearLayout) convertView.findViewById(R.id.videoLl);
        }

        View reply_view;
        View listzan_image, zan_tv_iv;

        TextView listzan_text;

        LinearLayout gif_lay;

        TextView name;

        TextView time;

        View zuijiahuifu_img;

        View bestanswer_xiahuaxian;

        SimpleDraweeView image;

        LinearLayout donglayout;

        TextView dengji;

        View isLou;

        TextView wendaZuijia;

        View layoutWenda;

        TextView layoutWendaZhuiwen;

        SimpleDraweeView medal_image1, medal_image2, medal_image3;

        View loucheng_imageview;

        TextView reply_tv_1;

        TextView reply_tv_2;

        TextView more_tv;

        LinearLayout videoLl;
    }

	/**
	 * Two-column vote grid. Each cell is half of the screen width less 25dp, in integer pixels: a
	 * 1080px screen at density 3 gives (1080 - 75) / 2 = 502.
	 */
	class PicVoteGridViewAdapter extends BaseAdapter{

		private int itemWidth;
		
		public PicVoteGridViewAdapter(){
			itemWidth=(CcooApp.mScreenWidth-PublicUtils.dip2px(25))/2;
		}
		
		@Override
		public int getCount() {
			
			return dataToupiao.size();
		}

		@Override
		public Object getItem(int position) {
			
			return dataToupiao.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			PicVoteViewHolder holder = null;
			// 只有当第一次使用此holder时才会new一个，以后重用holder
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bbs_pic_toupiao, null);
				holder = new PicVoteViewHolder();
				
				holder.pic_vote_gridview_item_img = (SimpleDraweeView) convertView.findViewById(R.id.pic_vote_gridview_item_img);
				holder.xuanze_btn = (TextView) convertView.findViewById(R.id.xuanze_btn);
				holder.piaoshu = (TextView) convertView.findViewById(R.id.piaoshu);
				holder.baifenbi = (TextView) convertView.findViewById(R.id.baifenbi);
				holder.toupiao_jindubar = (ProgressBar) convertView.findViewById(R.id.toupiao_jindubar);
				holder.content_discription = (TextView) convertView.findViewById(R.id.content_discription);
				
				convertView.setTag(holder);
			} else {
				holder = (PicVoteViewHolder) convertView.getTag();
			}
			
			holder.xuanze_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is set again on every bind so that it captures this cell's
					// position, not the one a recycled view was first built for.
					if (isDanXuan) {//判断是单选还是多选true单选
						// Single choice: clearing the map first keeps exactly one key, and
						// xuanxiang is just that position.
						voteStatus.clear();
						voteStatus.put(position + "", position + "");
						xuanxiang=position+"";
					} else {//多选
						if (voteStatus.containsKey(position + "")) {
							voteStatus.remove(position + "");
						} else {
							voteStatus.put(position + "", position + "");
						}
						
						// Multiple choice: the selected positions are joined with "|" and the
						// leading "|" is removed, so positions 0 and 2 give "0|2". The order is
						// the map's iteration order.
						xuanxiang="";
						for(Map.Entry<String,String>entry:voteStatus.entrySet()){
							xuanxiang=xuanxiang+"|"+entry.getKey();
						}
						xuanxiang=xuanxiang.replaceFirst("\\|", "");
					}
					// Redraws the grid so that each cell's selected or unselected background
					// follows voteStatus.
					notifyDataSetChanged();
				}
			});
			
			//判断是否显示投票button
			if (isOver) {
				holder.toupiao_jindubar.setVisibility(View.VISIBLE);
				holder.piaoshu.setVisibility(View.VISIBLE);
				holder.baifenbi.setVisibility(View.VISIBLE);
				
				holder.xuanze_btn.setVisibility(View.INVISIBLE);
			}else {
				if (isVoted) {
					holder.toupiao_jindubar.setVisibility(View.VISIBLE);
					holder.piaoshu.setVisibility(View.VISIBLE);
					holder.baifenbi.setVisibility(View.VISIBLE);
					holder.xuanze_btn.setVisibility(View.INVISIBLE);
				}else {
					holder.xuanze_btn.setVisibility(View.VISIBLE);
					holder.toupiao_jindubar.setVisibility(View.INVISIBLE);
					holder.piaoshu.setVisibility(View.INVISIBLE);
					holder.baifenbi.setVisibility(View.INVISIBLE);
				}
			}
			
			BbsToupiaoInfo bean = dataToupiao.get(position);
			
			// 给imgvew设置高宽
			ViewGroup.LayoutParams layoutParams = holder.pic_vote_gridview_item_img.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = itemWidth;
			holder.pic_vote_gridview_item_img.setLayoutParams(layoutParams);
			
			//动画
			double num=dataToupiao.get(position).getPercentum();
			// The bar is animated only when it is visible, which is when voting is over or this
			// user has already voted.
			if (holder.toupiao_jindubar.getVisibility()==View.VISIBLE) {
				progressAnimator(holder.toupiao_jindubar, num);
			}
			
			holder.piaoshu.setText(bean.getVoteNum());
			holder.baifenbi.setText(getPercentNum(bean.getPercentum()));

			String url = bean.getOption();
			
			// The option must contain "http". The image URL is everything from there on, and a
			// missing "http" makes indexOf return -1 and substring throw.
			url = url.substring(url.indexOf("http"));
			
			Object lastObj = holder.pic_vote_gridview_item_img.getTag();
			// 当重用view的时候判断是否相同
			if (lastObj == null || lastObj.toString().equals("")) {
				holder.pic_vote_gridview_item_img.setTag(url);
				ImageLoaderTools.display(url, holder.pic_vote_gridview_item_img, itemWidth,itemWidth);
				
			} else if (!lastObj.toString().equals(url)) {
				holder.pic_vote_gridview_item_img.setTag(url);
				ImageLoaderTools.display(url, holder.pic_vote_gridview_item_img, itemWidth,itemWidth);
			}
			
			
			holder.pic_vote_gridview_item_img.setBackgroundResource(0);
			String option = bean.getOption();
			
			holder.content_discription.setText(option.substring(0, option.indexOf("http")-1));
			
			if (isDanXuan) {//单选
				if (voteStatus.containsKey(position+"")) {
					holder.xuanze_btn.setBackgroundResource(R.drawable.btn_choose_photo_s);
				}else {
					holder.xuanze_btn.setBackgroundResource(R.drawable.btn_choose_photo_n);
				}
			}else{//多选
				if (voteStatus.containsKey(position+"")) {
					holder.xuanze_btn.setBackgroundResource(R.drawable.xuanzhong);
				}else {
					holder.xuanze_btn.setBackgroundResource(R.drawable.xuanze);
				}
			}
			return convertView;
		}
		
	}
	/** viewholder存储组件对象 **/
	class PicVoteViewHolder {
		SimpleDraweeView pic_vote_gridview_item_img;
		TextView xuanze_btn, piaoshu, baifenbi, content_discription;
		ProgressBar toupiao_jindubar;
	}

}
