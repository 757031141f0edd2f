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

public class TiebaInformationActivity extends BaseFragmentActivity implements
        View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    /**
     * Selects which list reply audio positions refer to: 1 means dakaList, anything else
     * replyList.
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

    private boolean isAuthorForRepit = false;

    private SIYUInfo mSiYuInfo;
    private TextView name_title;
    private SimpleDraweeView image_title;
    private TiebaInformationInfo tiebaInformationInfo;
    private SimpleDraweeView adTopIv;
    private String adTextTitle;
    private String adTextNavUrl;
    private boolean IsManagePower = false;
    private boolean isOnlyLookLou = false;// 是否只看楼主
    private String[] reasonData;
    private String rewardInfo;// 打赏封装的人员名字
    private double rewardMoney;// 打赏封装的总金额
    private int IsXq;
    private String XqUrl;
    private String XqPicUrl;
    private String shareMemo;
    private String shareImage;
    private String shareUrl;
    private String shareTitle;
    private DetailAdEntity topAdEntity;
    private boolean qqmo, weixin;
    private String fuserName;
    private boolean isQQShare;
    private WXListener wxListener;
    private TextView guanzhu_tv;
    private LinearLayout guanzhuTitle_fl;
    private TextView guanzhuTitle_tv;
    private TextView time_textview;
    private SimpleDraweeView head_imageview;
    private ImageView sex_imageview;
    private View chat_v;
    private boolean longIsLou1;
    private ZanTextView zanTextView;
    private LinearLayout bottom_layout, spliteView;
    private View guanzhu_fl;
    private IWXAPI iwxapi;
    private TiebaJubaoDialog jubaoDialog;
    private String resultJSONString;
    private boolean isJumpByWebVideo;//是否通过视频webview跳转至帖子详情
    private int ID;//帖子ID
    private boolean isPingBiPower;
    private View headView;

    private VideoShowView videoShowView;
    private AudioPlayView audioPlayView;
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
    private boolean isPublishIng = false;
    private int longClickPosition;
    private boolean longClickIsLou;
    private ReplyBottomTool replyBottomTool;

    private SuperLikeLayout super_like_layout;

    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();//艾特谁
    private ShareDialogTool shareDialogTool;
    private int mIsAdd = 0;
    private boolean isMaster = false;//是否是帖子作者
    private boolean isEdit = false;
    private TiebaReplyInfo longClickTiebaReplyInfo;
    /**
     * -1 means no list position is known.
     */
    private int shangtiePos = -1;
    private boolean isReply = false;//是否刚回复了
    private int order = 0;
    private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();
    private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();
    private int rewardMoneyCount = 0;//总金额
    private SimpleDraweeView medal_image1, medal_image2, medal_image3;
    private List<String> imagesList = new ArrayList<>();
    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
    /**
     * Reply audio positions index this list unless listType is 1.
     */
    List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();
    /**
     * Reply audio positions index this list when listType is 1.
     */
    List<TiebaReplyInfo> dakaList = new ArrayList<TiebaReplyInfo>();
    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
    private Handler mHandler = new Handler();
    private Tencent mTencent;//qq分享
    private MyAdapter adapter;
    private int zuiXinReplyNum = -1;//用于记录最新回复信息的数量

    private String appShareTitle, appShareMemo;

    private int allHeight = 0;

    private boolean isHuatiJump;
    private boolean isJumpByPush;//是否通过消息推送来过来的

    private JSONObject dbJson = new JSONObject();

    /**
     * Handles the post detail request. Success caches and renders, and failure falls back to the
     * cache.
     */
    private PostHandler handlerInfo = new PostHandler() {
        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            PacyLogUtils.i("闹闹动态详情请求成功---" + arg0);
            CommonResult result = CommonResult.parserStatus(arg0);
            if(result.success()){
                // Only a successful response is cached, keyed by the post ID, and it is saved
                // before rendering. The failure path below reads that entry.
                TiebaModel.saveAndUpdate(TiebaModel.class,DetailCacheTools.getCacheTiebaParams(ID),arg0);
                renderUiByData(arg0);
            }else{
                // A response that parses but reports failure closes the screen with the server's
                // message.
                toastAndFinish(result.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            utils.showConnectFail(arg0);
            // The failure view is shown even when cached data is then rendered.
            failureView.setVisibility(View.VISIBLE);
            // fall back to the cached detail when the request fails
            TiebaModel tiebaModel = TiebaModel.getCacheData(TiebaModel.class,DetailCacheTools.getCacheTiebaParams(ID));
            // Null when nothing has been cached for this post ID, in which case only the failure
            // view remains.
            if(tiebaModel!=null){
                renderUiByData(tiebaModel.getContent());
            }

        }
    };

    /**
     * Result of the share panel. Success records the share on the server, and error or cancel only
     * shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // The progress shown here is dismissed by handlerPeizhi on both success and failure.
            showProgress();
            HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, activity);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CustomToast.showToast(activity, "分享失败~");

        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            CustomToast.showToast(activity, "分享取消~");

        }

    };

    /**
     * Forwards the share result as message 110. Result 0 is failure, 1 is success and 2 is cancel;
     * other values are ignored.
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
     * Created on the thread that builds the activity, so share results reach the toasts and
     * progress dialog on that thread's looper.
     */
    public Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The cast runs before the what check, so every message sent to this handler must
            // carry an Integer in obj, or handling it throws.
            int result = (Integer) msg.obj;
            if (110 == what) {
                switch (result) {
                    case 0:
                        CustomToast.showToast(activity, "分享失败~");
                        break;
                    case 1:
                        showProgress();
                        // After a successful share, both share paths post the same
                        // creatParamsPeizhi request to handlerPeizhi.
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

    private PostHandler handlerPeizhi = new PostHandler() {

        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            if (utils != null) {
                utils.setMessageShow(arg0, "分享成功~");
            }
            dismissProgress();

        }

        @Override
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            utils.showConnectFail(arg0);
            dismissProgress();
        }
    };

    // -2 stands for the main post's audio, other values for a reply position
    private int playPosition = -1;
    private AudioPlayView.PlayCallBack playCallBack = new AudioPlayView.PlayCallBack() {

        @Override
        public void cancelBack(int position) {
            // The position argument is ignored. The stored playPosition decides whether the main
            // post's view or the reply list is reset.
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
        }

        @Override
        public void callBack(int position) {
            // Flags change only when the position differs from the stored one, so a repeated
            // callback for the position already playing does nothing. Neither cancelBack nor
            // complateBack resets playPosition.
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
                        audioPlayView.changePlayStatus(2);
                    }
                    for (TiebaReplyInfo info : replyList) {
                        info.setPlaying(false);
                    }
                    for (TiebaReplyInfo info : dakaList) {
                        info.setPlaying(false);
                    }
                    tiebaInformationInfo.setPlaying(false);
                    // Reply positions index dakaList when listType is 1 and replyList otherwise. A
                    // position outside the chosen list marks nothing and skips the adapter
                    // refresh, but every flag, including the main post's, has already been cleared
                    // above.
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

        @Override
        public void complateBack(int position) {
            LogUtils.showErrorLog(getClass(), "complateBack---playPosition=" + playPosition + "  pos=" + position);
            // This mirrors cancelBack. Finishing playback resets the same state as cancelling it.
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
        }
    };

    private int curStatus = 0;

    /**
     * Reads the follow status of the post author and updates both follow buttons.
     */
    private PostHandler guanzhuStatusPH = new PostHandler() {

        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            parserGuanzhuStatus(arg0);
            // The status response may arrive before the post detail has loaded, so the post and
            // the views are checked before use.
            if (tiebaInformationInfo != null) {
                tiebaInformationInfo.setIsFriend(curStatus);
                if (guanzhu_tv != null) {
                    // isFriend 1 shows "私信", the chat entry and "已关注". Any other value shows "+关注"
                    // and hides the chat entry.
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
     * Result of a follow or unfollow request. Which one was sent is read from curStatus.
     */
    private PostHandler guanzhuPH = new PostHandler() {

        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            // curStatus 1 means this request was an unfollow, so success sets isFriend to 0. Any
            // other value treats it as a follow. curStatus must not change between sending and the
            // response.
            if (curStatus == 1) {
                // The post and the views change only when the response reports success. The dialog
                // is dismissed in every outcome.
                if (utils.getConnectState(arg0, "你已取消关注此网友~")) {
                    tiebaInformationInfo.setIsFriend(0);
                    guanzhu_tv.setText("+关注");
                    chat_v.setVisibility(View.GONE);
                    guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                    guanzhuTitle_tv.setText("+关注");
                    guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                }
            } else {
                if (utils.getConnectState(arg0, "你已关注此网友~")) {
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
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            utils.showConnectFail(arg0);
            dismissDialog();
        }
    };

    boolean isZan = false;
    boolean isZaning = false;

    /**
     * Result of the report request.
     */
    private PostHandler handlerJubao = new PostHandler() {

        @Override
        public void onSuccess(String arg0) {
            super.onSuccess(arg0);
            dismissDialog();
            int result = utils.getResult2(arg0);
            String message = utils.getResult(arg0);
            // 1000 is the success code. Any other result shows the server message. The report
            // dialog is closed whatever the outcome.
            if (result == 1000) {
                utils.setMessageShow(arg0, "举报成功");
            } else {
                CustomToast.showToast(activity, message);
            }
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            dismissDialog();
            CustomToast.showToast(activity, "举报失败");
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }
    };

    /**
     * Holds the delete type for the delete-post flow.
     */
    private int shantieType = 0;

    /**
     * Result of the block request.
     */
    private PostHandler pingBiHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            dismissDialog();
            CommonResult commonResult = CommonResult.parserStatus(response);
            if (commonResult.success()) {
                CustomToast.showToast(activity, "屏蔽成功");

                // -1 means the post was not opened from a list position, so no list is told to
                // drop it. With a position, subscribers get the post ID and that position.
                if (shangtiePos != -1) {
                    EventBus.getDefault().post(new EventBean(ID, shangtiePos));
                    if (TiebaPubuliuFm.getHandler() != null) {
                        TiebaPubuliuFm.getHandler().sendEmptyMessage(0);
                    }
                }
                // The screen closes only after a successful block. On failure it stays open with
                // the server message.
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
}
