package com.zalteno.ccoocity.ui.bbs;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsPubuliuFm;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DeleteTieziReasonDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
    private View loadingView;
    private LinearLayout guanzhuTitle_fl;
    private TextView guanzhuTitle_tv;
    private TextView guanzhu_tv;
    private View chat_v;
    private View failureView;
    public BbsInformationInfo bbsInformation;
    private DeleteTieziReasonDialog deleteTieziReasonDialog;
    private boolean isVoted;
    private String resultJSONString;

    /**
     * Style 1 switches on the Q&A behaviour, such as bottom-bar visibility tied to the reply
     * count.
     */
    private int Style = 0;// 0 帖子 1问答
    public String curDeleteReplyId = "";
    /**
     * 帖子Id
     */
    private int id;

    private int mIsAdd = 0;

    public int wenFloor = 0;
    //帖子的位置
    private int shantiePos = -1;// 帖子的位置

    /**
     * Set after a vote and cleared once detail data, fresh or cached, has been applied.
     */
    private boolean isNeedReRequestData = false; // 是否需要重新请求数据
    private ListviewTool listTool;
    private MyAdapter adapter;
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
    private TiebaJubaoDialog jubaoDialog;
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
    private int listType = 0;// 0 最新 1最赞 2大咖

    private List<BbsHuifuInfo> zuixinData = new ArrayList<BbsHuifuInfo>();// 最新回复
    private List<BbsHuifuInfo> zuizanData = new ArrayList<BbsHuifuInfo>();// 最赞
    private List<BbsHuifuInfo> dakaData = new ArrayList<BbsHuifuInfo>();// 大咖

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

    private boolean isAll0 = false;


    private boolean isAll1 = false;


    private boolean isAll2 = false;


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

    private boolean isCurrentFinish = false; // 是否当前页面已经finish
}
