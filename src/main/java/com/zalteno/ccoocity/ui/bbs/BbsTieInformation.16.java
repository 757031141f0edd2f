package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.event.BbsZhiDingEvent;
import com.zalteno.ccoocity.ui.commutil.event.GuanzhuStatusEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingReplyView;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.util.BaseReslutBean;
import com.zalteno.ccoocity.ui.redpart.util.ExtendBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;
import com.zalteno.ccoocity.ui.redpart.util.RedBean;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BbsTieInformation extends BaseFragmentActivity implements
        KeyboardChangeListener.KeyBoardListener, View.OnClickListener {

    public BbsInformationInfo bbsInformation;
    private TextView guanzhu_tv;
    private View chat_v;
    private int id;
    private LinearLayout guanzhuTitle_fl;
    private TextView guanzhuTitle_tv;


    public BbsHuifuInfo curReplyBean;
    private ZhiDingReplyView mZhiDingReplyView;//置顶显示容器
    private int Style = 0;
    private ShangView shangView;
    private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();
    private int rewardMoneyCount = 0;
    private double rewardMoney;
    public boolean isMaster = false;
    private boolean isNeedReRequestData = false;
    private int curStatus = 0;
    private List<BbsHuifuInfo> zuixinData = new ArrayList<>();
    private List<BbsHuifuInfo> zuizanData = new ArrayList<>();
    private List<BbsHuifuInfo> dakaData = new ArrayList<>();
    ImageIdentifyPop imageIdentifyPop;
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList = new ArrayList<>();

    public ReplyBottomTool replyBottomTool;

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

    int replyId;
    private String rewardInfo;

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

    private String shareUrl;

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

    private RedView redView;
    private RedDialogActivity redDialogActivity;
    int resultCode = 0;
}
