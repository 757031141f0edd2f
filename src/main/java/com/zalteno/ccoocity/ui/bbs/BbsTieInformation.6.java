package com.zalteno.ccoocity.ui.bbs;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.dialog.ShareFourDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one forum topic, loaded from the local cache or the network and built into
 * mainView's container.
 */
public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
    private View failureView, loadingView;

    public ReplyBottomTool replyBottomTool;
    private String resultJSONString;
    private MainAdvbanInfo xgtjCcooAd;
    private boolean isLoaded = false;
    private int Style = 0;
    private List<MainAdvbanInfo> advBan = new ArrayList<>();
    private List<MainAdcShortinfo> advShort = new ArrayList<>();
    private Map<Integer, Integer> map = new HashMap<>();
    private int mIsAdd = 0;
    private JSONObject dbJson = new JSONObject();

    private XuantingListview mainView;
    public BbsInformationInfo bbsInformation;
    private int id;
    private boolean isJumpByPush, isNeedReRequestData;

    private MyAdapter adapter;
    private List<BbsHuifuInfo> zuixinData = new ArrayList<>(), zuizanData = new ArrayList<>(),
            dakaData = new ArrayList<>();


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
}
