package com.zalteno.ccoocity.ui.tieba.act;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import com.jaeger.library.StatusBarUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaPubuliuFm;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*贴纸信息*/
public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    private TiebaInformationInfo tiebaInformationInfo;
    private int ID;
    private boolean isJumpByPush;
    private boolean isJumpByWebVideo;
    private String fuserName;
    private View titlebar;
    private int mIsAdd = 0;
    private String shareMemo;
    private String shareUrl;
    private ReplyBottomTool replyBottomTool;

    private MyProgressDialog mdialog;
    public void showProgressDialog() {
        // Created once and reused for later shows.
        if (mdialog == null) {
            mdialog = new MyProgressDialog(activity);
        }
        mdialog.show();
    }

    public void dismissDialog() {
        if (mdialog != null)
            mdialog.dismiss();
    }

    private boolean isHuatiJump;
    private int shangtiePos = -1;
    private boolean isReply = false;//是否是有回复的
    private int shantieType = 0;//删除贴子是本页面详情，还是回复页面详情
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
            // A response that fails to parse leaves code at 0, so it takes the error-toast branch.
            if (code == 1000) {
                CustomToast.showToast(activity, "删除成功");
                // -1 means no list position was passed in, so no list is told to drop the post.
                if (shangtiePos != -1) {
                    // Lets the list that opened this page remove the post at shangtiePos.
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
                // 0 means the deleted item is this page's own post, so the page closes instead of
                // updating the lists.
                if (shantieType != 0) {
                    // The reply may appear in both lists, so each is searched; the break stops
                    // iterating right after remove, before the iterator is touched again.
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
                // Reset so a later delete does not match the previous id.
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
    };


    /*************回复相关  start****************/

    private boolean isPublishIng = false;//是否在发布贴子中 防连点

    private PostHandler handlerReply = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Cleared on success and on failure so the next publish is not blocked.
            isPublishIng = false;
            dismissDialog();
            // The second argument is true on this path.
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
    private boolean isFirst = true;

    private boolean isCurrentFinish = false;
    private int listType = 0;// 0代表最新的回复 1代表有料的回复

    private boolean onLongClick = false;//评论列表是否正在长按

    List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();//最新回复
    List<TiebaReplyInfo> dakaList = new ArrayList<TiebaReplyInfo>();//打卡类别


    private KeyboardChangeListener keyboardChangeListener;//软键盘控制

    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList =
            new ArrayList<MutiMediaUploadView.MutiMediaEntity>();

    private boolean isCollect = false;// 是否收藏

    private SuperLikeLayout super_like_layout;

    private void receiveData() {
        if (getIntent() != null) {
            // Defaults apply when an extra is absent: ID 0, pos -1, isAdd 0.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so events sent while the page builds are received.
        EventBus.getDefault().register(this);
        receiveData();
        setContentView(com.zalteno.ccoocity.ui.R.layout.act_tieba_info);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(com.zalteno.ccoocity.ui.R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        if (isJumpByWebVideo) {
            // 从网页视频跳转：先取详情，有视频则直接进入视频播放页
            findViewById(com.zalteno.ccoocity.ui.R.id.titlebar).setVisibility(View.GONE);
            try {
                HttpParamsTool.post(activity, createParamsInfo(), new PostHandler() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        parserResultInfo(result);
                        // Only the first video is played; with no video the normal detail page is
                        // shown.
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

                            // Data must be set before jump, since the video page is opened with
                            // only the post id.
                            VideoPlayJumpTool.setAdapterData(listTieBa);
                            VideoPlayJumpTool.jump(activity, Integer.parseInt(entity.getId()));
                            // Closed so back from the video page does not return to a blank page.
                            finish();
                        } else {
                            showPage();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while building or sending the request falls back to the normal detail
                // page.
                showPage();
            }
        } else {
            showPage();
        }
    }

    private void showPage() {
        // Set here too because the web-video path hid it.
        findViewById(com.zalteno.ccoocity.ui.R.id.titlebar).setVisibility(View.VISIBLE);
        initShare();
        initView();
        initTools();
        initBottomClick();
        // Runs after the views and tools are set up so the response has something to fill.
        requestDetailData();
    }

    /**
     * Page counters for the two reply lists; listType 0 uses page0, 1 uses page1.
     */
    private int page0 = 1;
    private int page1 = 1;

    private ListviewTool listTool;

    private boolean isLoading0 = false;
    private boolean isLoading1 = false;
    private boolean isAll0 = false;
    private boolean isAll1 = false;

    private PostHandler replyHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            List<TiebaReplyInfo> list = parserResultReply(result, true);
            listTool.removeFootView();
            // A short page means the end: 20 items allow another load, 7 mark the list complete.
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
            // Rolls back the page that failed so the next load retries it, never going below 1.
            if (page0 > 1) {
                page0--;
            }
            isLoading0 = false;
            dismissDialog();
        }
    };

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
            // Same rollback as the other list, for page1.
            if (page1 > 1) {
                page1--;
            }
            isLoading1 = false;
            dismissDialog();
        }
    };

    /*************************** 帖子点赞动画相关 *****************************/
    private Handler mZanHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // At most 50 particles alive at once, each living 800 ms.
            ParticleSystem particleSystem =
                    new ParticleSystem(TiebaInformationActivity.this, 50, BitmapProviderFactory
                            .iconInts, 800);
            particleSystem.setScaleRange(0.7f, 1.3f);
            // Angles 180 to 360 send particles leftward through upward, and the acceleration at 90
            // pulls them back down.
            particleSystem.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
            particleSystem.setAcceleration(0.0001f, 90);
            particleSystem.setRotationSpeedRange(90, 180);
            particleSystem.setFadeOut(200, new AccelerateInterpolator());
            // Emits 12 particles from the like badge on each run.
            particleSystem.oneShot(replyBottomTool.zan_bdg, 12, new DecelerateInterpolator());

            int[] location = new int[2];
            int[] foreLocation = new int[2];
            replyBottomTool.zan_bdg.getLocationOnScreen(location);
            super_like_layout.getLocationOnScreen(foreLocation);
            int x = location[0] + replyBottomTool.zan_bdg.getWidth() / 2;
            // y is made relative to super_like_layout's top, e.g. badge top 1800, layout top 100,
            // badge height 60 gives 1800 - 100 + 30 = 1730.
            int y = location[1] - foreLocation[1] + replyBottomTool.zan_bdg.getHeight() / 2;
            super_like_layout.setHasTextAnimation(true);
            super_like_layout.launch(x, y);
            // Re-posts itself every 100 ms, so the burst repeats for as long as this runnable
            // stays queued on mZanHandler.
            mZanHandler.postDelayed(mRunnable, 100);
        }
    };
}
