package com.zalteno.ccoocity.ui.bbs;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedRuleDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情页  
 * 
 */
public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener,View.OnClickListener{



    private ListView listview;
    public BbsInformationInfo bbsInformation;
    private int id;
    public ReplyBottomTool replyBottomTool;
    private View titlebar;
    private EditText edittext;
    private LinearLayout bottomLayout;
    private XuantingListview mainView;
    private MyAdapter adapter;
    private View bottomMessageView;
    private String rewardInfo;
    private X5WebView x5WebView;
    private List<String> listBitUrl = new ArrayList<String>();
    private List<TiebaFriendInfo> selFriend = new ArrayList<>();
    ///红包类
    private RedDialogActivity redDialogActivity;
    private RedPackInfo mRedPackInfo;
    private boolean isJumpByRed = false;
    int replyId;
    String replyContent;
    private boolean isActivityShowing = false;
    private boolean isPostReplying = false;

    private List<BbsHuifuInfo> zuixinData = new ArrayList<>();//最新回复
    private List<BbsHuifuInfo> zuizanData = new ArrayList<>();//最赞回复
    private List<BbsHuifuInfo> dakaData = new ArrayList<>();
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList = new ArrayList<>();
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
}
