package com.zalteno.ccoocity.ui.bbs;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsEditInfo;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DeleteTieziReasonDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ShantieReasonEntity;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic detail screen. It handles deleting the topic or a reply, reporting, editing, and the
 * results that child screens send back.
 */
public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {

    private int id;// 帖子id


    public BbsInformationInfo bbsInformation;


    TextView hdNum;
    TextView hdSubmit;



    private BbsBaomingInfo baomingInfo;






    public ReplyBottomTool replyBottomTool;

    private EditText edittext;

    public BbsHuifuInfo info1 = null;


    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();

    /**要删除的回复id  */
    public String curDeleteReplyId = "";

    private IWBAPI mWeiboShareAPI = null;

    private boolean isQQShare = false;


    /**删帖理由  */
    private DeleteTieziReasonDialog deleteTieziReasonDialog;
    /**删帖理由字符串数组  */
    private String[] reasonData;
    /**删帖类型  */
    private int shantieType = 0;


    DialogCommon shantieDialog;

    private boolean isCollect = false;

    private TiebaJubaoDialog jubaoDialog;

    public BbsHuifuInfo curReplyBean;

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
        // The submit listener is attached only when the dialog is first created. It keeps the pid
        // passed in that first call.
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
                        HttpParamsTool.Post(createParamsJubao(content,pid),handlerJubao,activity);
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

}
