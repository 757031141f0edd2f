package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import com.google.gson.Gson;
import com.plattysoft.leonids.ParticleSystem;
import com.zalteno.ccoocity.ui.bbs.ManagerEditActivity;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.GuanzhuStatusEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShieldEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a single post. EventBus events on the main thread update replies, likes,
 * rewards, follow state and collection. It also tracks the keyboard.
 */
public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private int ID;
    private ReplyBottomTool replyBottomTool;

    private TextView guanzhu_tv;
    private View chat_v;

    private String resultJSONString;

    private List<DianZanEntity> dianzanList = new ArrayList<>();
    private List<DashangEntity> dashangList = new ArrayList<>();
    private int rewardMoneyCount = 0;

    private boolean isAuthorForRepit = false;

    private int curStatus = 0;// 0 未关注,1已关注
    boolean isZan = false;

    List<TiebaReplyInfo> replyList = new ArrayList<>();
    List<TiebaReplyInfo> dakaList = new ArrayList<>();

    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList = new ArrayList<>();

    private boolean isCollect = false;

    private Handler mZanHandler = new Handler();
    private boolean onLongClick = false;
    /**
     * Rewrites the cached post JSON with the counts, likes and reward lists held in memory. Hit is
     * stored one higher than the loaded value to count this view. Hit and Ding-related fields must
     * be integer strings; only JSONException is caught here.
     */
    private void updateCache() {
        // 更新缓存
        if (!TextUtils.isEmpty(resultJSONString)) {
            try {
                Gson gson = new Gson();
                JSONObject rootobj = new JSONObject(resultJSONString);
                JSONObject serverinfo = rootobj.getJSONObject("ServerInfo");
                // For example, a loaded Hit of "41" is cached as 42.
                serverinfo.put("Hit", Integer.parseInt(tiebaInformationInfo.getHit()) + 1);
                serverinfo.put("Ding", tiebaInformationInfo.getDing());
                serverinfo.put("IsLike", tiebaInformationInfo.getIsLike());
                serverinfo.put("Tchild",tiebaInformationInfo.getTchild());
                serverinfo.put("RewardCount",tiebaInformationInfo.getRewardCount());


                JSONObject extendInfo = rootobj.getJSONObject("Extend");
                // The lists go through Gson to JSON text and are parsed back into a JSONArray, so
                // they nest as arrays rather than as quoted strings.
                extendInfo.put("DingUserList", new JSONArray(gson.toJson(dianzanList)));
                extendInfo.put("RewardUserList", new JSONArray(gson.toJson(dashangList)));
                extendInfo.put("RewardMoneyCount", rewardMoneyCount);
                extendInfo.put("Money", rewardMoney);
                TiebaModel.saveAndUpdate(TiebaModel.class, DetailCacheTools.getCacheTiebaParams(ID), rootobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The history entry is written even when there is no cached JSON to update.
        cacheDetails();
    }

    /**
     * Builds a history record from the cache key params. LocalHis is stored as a JSON string, not
     * a nested object. It is handed to DetailCacheService as type 1 with load type 1.
     */
    private void cacheDetails() {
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
        // Image events reach every subscriber. Only the screen whose reply bar is current may take
        // them.
        if (!replyBottomTool.isCurView()){
            return;
        }

        if (d != null) {
            if (d.size() > 0) {
                // Picks accumulate across calls. A null or empty list is ignored.
                imageDataEntityList.addAll(d);
                replyBottomTool.setImageDataList(imageDataEntityList);
            }
        }
    }

    // 图片编辑回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity editPostEntity) {
        if (!replyBottomTool.isCurView()){
            return;
        }

        // previewPos must be within 0 to size-1; otherwise the event is ignored.
        if (editPostEntity != null && imageDataEntityList.size() > editPostEntity.getPreviewPos() && editPostEntity.getPreviewPos()>=0) {
            MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = imageDataEntityList.get(editPostEntity.getPreviewPos());
            // The URL must still match the image opened for editing. If the list changed since
            // then, the edit is dropped.
            if (mutiMediaEntity.getUrl().equals(editPostEntity.getPreviewUrl())) {
                mutiMediaEntity.setPath(editPostEntity.getAfterPath());
                mutiMediaEntity.setProgress(0);
                // Clearing the URL and resetting progress and type marks the slot as a local file
                // again, so the re-upload sends the edited path.
                mutiMediaEntity.setUrl("");
                mutiMediaEntity.setType(0);

                // 重新触发上传
                replyBottomTool.reUploadAfterImgEdit(editPostEntity.getPreviewPos());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        if (!replyBottomTool.isCurView()){
            return;
        }

        if (entity != null) {
            // Videos taken here are ignored; only photos are appended.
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
        // Only events for this post ID are applied.
        if (dialogResult != null && dialogResult.getTieziId() == ID) {
            if (dialogResult.isZan()) {
                isZan = true;
                tiebaInformationInfo.setIsLike("1");
                if (TextUtils.isEmpty(tiebaInformationInfo.getDingName())) {
                    tiebaInformationInfo.setDingName(utils.getRoleName());
                } else {
                    if (tiebaInformationInfo.getDing().equals("0")) {
                        // DingName is a comma-separated list with the newest name first. When Ding
                        // is "0", the old names are replaced, not extended. For example, "b,c"
                        // becomes "a,b,c".
                        tiebaInformationInfo.setDingName(utils.getRoleName());
                    } else {
                        tiebaInformationInfo.setDingName(utils.getRoleName() + "," + tiebaInformationInfo.getDingName());
                    }
                }
                replyBottomTool.getZanImageview().setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.ccoo_icon_zan_1);
                // The like count comes from the dialog result and is not incremented locally.
                tiebaInformationInfo.setDing(dialogResult.getCount() + "");
                replyBottomTool.showZanNum(dialogResult.getCount());
                showZanInfo();
            } else {
                replySuccess(dialogResult.getReplayJson(), false);
            }
        }
    }

    private String rewardInfo;

    // 打赏回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReward(RewardCityResult result) {
        // Rewards for other posts are ignored.
        if (result.Id!=ID){
            return;
        }

        // One result can carry both a coin reward and a money reward. Each adds one to the reward
        // count and puts the current user at the front of dashangList.
        if (result.isSucess) {
            cityRewardSuccess(result.rewardCityNum, result.info);
        }
        if (result.moneyIsSucess) {
            try {
                rewardInfo=result.info;
                // RewardCount is kept as a string. If it does not parse, the catch skips the rest
                // of this block.
                tiebaInformationInfo.setRewardCount((Integer.parseInt(tiebaInformationInfo.getRewardCount()) + 1) + "");// 更新打赏人数
                DashangEntity dashangEntity = new DashangEntity();
                dashangEntity.setUserface(PublicUtils.getUserInfo().getUserFace());
                dashangEntity.setUserID(Integer.parseInt(utils.getUserID()));
                dashangEntity.setNick(utils.getUserName());
                dashangList.add(0, dashangEntity);
                if (shangView != null) {
                    shangView.setData(dashangList);
                    if (rewardMoneyCount != 0) {
                        // The money total is increased inside this call, so it only grows while
                        // shangView exists. Here coin rewards already exist, so the hint shows
                        // both the coin total and the money total.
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
        // Spent coins are subtracted from the stored user info. For example, a balance of "100"
        // and a reward of 20 save "80". Coin must be an integer string, and this parse is outside
        // any try.
        UserInfo userInfo = utils.getUserInfo();
        userInfo.setCoin("" + (coinNum - rewardCityNum));
        utils.saveUserInfo(userInfo);

        utils.setMessageShow(msg, "打赏成功");
        // This count update runs before the try, so it happens even if building the list entry
        // fails.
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
                    // With no money total yet, only the coin hint is shown. The coin total is
                    // increased inside the call, so it only grows while shangView exists.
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
        if (mTiebaReplyInfo == null)
            return;
        // The same reply can appear in both lists, so both are searched. Only the first match in
        // each list is replaced.
        if (replyList != null && replyList.size() > 0) {
            for (int i = 0; i < replyList.size(); i++) {
                if (replyList.get(i).getID().equals(mTiebaReplyInfo.getID())) {
                    // Both keyed entries of the outgoing item are cleared before the swap, because
                    // after set the old object is no longer reachable from the list.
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
        if (mTiebaReplyReplyInfo == null)
            return;
        // Only the two sub-replies info1 and info2 of each floor are checked. The body is patched
        // in place. The break ends the whole list scan at the first match.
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
        if (downLoadEventEntity != null) {
            try {
                // Any failure while resetting the expression view is swallowed.
                replyBottomTool.resetView();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 关注或取消关注回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guanzhuStatusEvent(GuanzhuStatusEvent guanzhuStatusEvent) {
        try {
            // The author's user ID must parse as an integer; otherwise the exception is caught and
            // nothing changes.
            if (guanzhuStatusEvent.getUserId() == Integer.parseInt(tiebaInformationInfo.getUserID())) {
                if (guanzhuStatusEvent.isGuanzhu()) {
                    // Status 1 shows the private-message entry in place of the follow button.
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
        showJubaoDialog();
    }

    // 编辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditArticleEvent(EditArticleEvent editArticleEvent) {
        Intent intent = new Intent(activity, TiebaEditActivity.class);
        if (!TextUtils.isEmpty(tiebaInformationInfo.getFromType()))
            intent.putExtra("FromType", tiebaInformationInfo.getFromType());
        intent.putExtra("TieZiID", ID);
        startActivity(intent);
        // This screen finishes, so returning from the editor does not land on this copy.
        finish();
    }

    // 删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelArticleEvent(DelArticleEvent delArticleEvent) {
        showDeleteTieDialog(0);
    }

    // 收藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(ColArticleEvent colArticleEvent) {
        // A logged-out user is sent to login and no request is made.
        if (!PublicUtils.isLogin()) {
            Intent intent = new Intent(activity, UsernameLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        // The local collection record decides the toggle: if it is present, the request is sent as
        // a delete (isDel 1).
        int finalType = CollectionModel.isHavaInfo("闹闹", String.valueOf(ID)) ? 1 : 0;
        HttpParamsTool.Post(createShouChang(finalType, String.valueOf(ID)), new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String result = utils.getResult(response);
                // Only result code 1000 changes the local collection. Any other code shows the
                // server message.
                if (utils.getResult2(response) == 1000) {
                    utils.setMessageShow(response,result);

                    if (finalType == 1) {// 已经收藏的内容需要取消缓存
                        CollectionModel.delteInfo("闹闹", String.valueOf(ID));
                        isCollect = false;
                    } else {
                        isCollect = true;
                        String img = "";
                        // The thumbnail is the first video cover if present, else the first image,
                        // else an empty string.
                        if (tiebaInformationInfo.getVideoData() != null && tiebaInformationInfo.getVideoData().size() > 0 && !TextUtils.isEmpty(((VideoData) tiebaInformationInfo.getVideoData().get(0)).getVideoPic())) {
                            img = ((VideoData) tiebaInformationInfo.getVideoData().get(0)).getVideoPic();
                        } else {
                            if (tiebaInformationInfo.getImagesList() != null && tiebaInformationInfo.getImagesList().size() > 0) {
                                img = (String) tiebaInformationInfo.getImagesList().get(0);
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
     * Builds the collect/uncollect request. stype is fixed at 3 and isDel is 1 to remove.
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
        String fromType = !TextUtils.isEmpty(tiebaInformationInfo.getFromType()) ? tiebaInformationInfo.getFromType() : "";
        // A missing FromType is passed as an empty string, not null.
        ManagerEditActivity.jump(activity, ID, tiebaInformationInfo.getTitle(), "", tiebaInformationInfo.getUserName(), 1, fromType, shangtiePos);
    }

    // 屏蔽
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShieldEvent(ShieldEvent shieldEvent) {
        showPingBiDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakaEvent(MaKaEvent makaEvent) {
        checkMakaShow();
    }


    /**
     * Decides whether the replier is the post author. With a maka active, its name is compared;
     * otherwise the real user name is. The reply bar is updated with the matching face, nick and
     * sex.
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

    private double rewardMoney;// 打赏的软妹币金额
    private ShangView shangView;

    /**
     * -1 means no position; it is passed unchanged to the manager screen.
     */
    private int shangtiePos = -1;

    private TiebaInformationInfo tiebaInformationInfo;



    /**
     * Logged-out taps do nothing. The particle burst plays only for a plain tap. After a long
     * press, pending handler callbacks are cleared instead. addZan runs in both cases.
     */
    private void doZan() {
        if (utils.isLogin()) {
            if (!onLongClick) {
                // At most 50 particles, each living 800 ms.
                ParticleSystem ps = new ParticleSystem(this, 50, BitmapProviderFactory.iconInts, 800L);
                ps.setScaleRange(0.7f,1.3f);
                ps.setSpeedModuleAndAngleRange(0.1f,0.5f,180,360);
                ps.setAcceleration(0.0001f,90);
                ps.setRotationSpeedRange(90,180);
                ps.setFadeOut(200L, new AccelerateInterpolator());
                // Emits 10 particles from the like badge.
                ps.oneShot(replyBottomTool.zan_bdg,10,new DecelerateInterpolator());
            } else {
                mZanHandler.removeCallbacksAndMessages(null);
            }
            // Reset so the next tap animates again.
            onLongClick = false;
            addZan();
        }
    }


}
