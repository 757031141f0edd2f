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

}
