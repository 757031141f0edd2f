package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one post and its replies. listType picks which list the footer text describes:
 * 0 latest replies, 1 replies from the 大咖 list, 2 rewards.
 */
public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener{
    private TiebaInformationInfo tiebaInformationInfo;
    private boolean isMaster=false;//标识是否为管理员
    private ListviewTool listTool;
    private List<DashangEntity> dashangList= new ArrayList<DashangEntity>();   //打赏内容
    private NativeExpressADView mNativeExpressADView;

    private int ID;
    private MyAdapter adapter;
    private ReplyBottomTool replyBottomTool;

    private int longClickPosition;
    /**
     * Cache of rendered reply text, keyed by either a reply object or its ID string. It is created
     * on first put and cleared on destroy. An edit must remove both keys, or the old body is shown
     * again.
     */
    private Map<Object,CharSequence> allContentCS;
    private TiebaReplyInfo longClickTiebaReplyInfo;
    /**
     * True when the long-pressed item is a nested reply (info1 or info2) rather than a top-level
     * reply. longIsLou1 then picks info1 over info2.
     */
    private boolean longClickIsLou;
    private boolean longIsLou1;
    private Handler mHandler = new Handler();
    /**
     * -1 means no server count has been received yet.
     */
    private int zuiXinReplyNum = -1;

    /**
     * Holds the ID chosen for deletion so the delete dialog can read it later. Stays "0" until a
     * delete is picked.
     */
    private String curDeleteReplyId = "0";

    private int listType = 0;//0为最新，1为大咖，2为打赏

    List<TiebaReplyInfo> replyList=new ArrayList<TiebaReplyInfo>();
    List<TiebaReplyInfo> dakaList=new ArrayList<TiebaReplyInfo>();

    private Handler mZanHandler = new Handler();



    /**
     * 长按事件
     * @param v
     * @param isEdit
     */
    private void showLongClickPop(View v ,boolean isEdit) {
        List<OptionMenu> optionMenus = new ArrayList<>();
        optionMenus.add(new OptionMenu("回复"));
        optionMenus.add(new OptionMenu("复制"));
        // Delete is offered only for top-level replies and only to a master. Nested replies never
        // get it.
        if(!longClickIsLou && isMaster)optionMenus.add(new OptionMenu("删除"));
        if (isEdit) optionMenus.add(new OptionMenu("编辑"));
        PopupMenuView mPopupMenuView = new PopupMenuView(activity);
        mPopupMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mPopupMenuView.setMenuItems(optionMenus);
        mPopupMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // The menu may be clicked after the pressed reply was cleared, so nothing is done
                // then.
                if (longClickTiebaReplyInfo == null) return true;
                TiebaReplyInfo longinfo = longClickTiebaReplyInfo;
                int pos = longClickPosition;
                // The dispatch matches on the menu title text, so these cases must stay identical
                // to the titles added above.
                switch (menu.getTitle().toString()) {
                    case "编辑":
                        try {
                            if(longClickIsLou){
                                if(longIsLou1)showModifyReplyDialog(longClickTiebaReplyInfo.getInfo1());else
                                    showModifyReplyDialog(longClickTiebaReplyInfo.getInfo2());
                            }else{
                                showModifyReplyDialog(longinfo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "回复":
                        if(PublicUtils.isCanConnect(activity)){
                            try{
                                Intent intent = new Intent(activity, TiebaReplyInformationActivity.class);
                                intent.putExtra("position",pos);
                                intent.putExtra("num",-1);
                                intent.putExtra("type",listType);
                                intent.putExtra("ID",ID);
                                if (longClickIsLou) {
                                    // For a nested reply the target screen gets the parent reply.
                                    // longClickPosition indexes dakaList when listType is 1 and
                                    // replyList otherwise.
                                    intent.putExtra("info", (Serializable) (listType == 1 ?  dakaList.get(longClickPosition) : replyList.get(longClickPosition)));
                                } else {
                                    intent.putExtra("info", longinfo);
                                }
                                startActivityForResult(intent, 1001);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "复制":
                        try{
                            if (longClickIsLou) {
                                if(longIsLou1)PublicUtils.copy(activity,longinfo.getInfo1().getBody());else PublicUtils.copy(activity,longinfo.getInfo2().getBody());
                            } else {
                                PublicUtils.copy(activity,longinfo.getBody());
                            }
                            CustomToast.showToast(activity,"复制成功！");
                        }catch (Exception e){e.printStackTrace();}
                        break;
                    case "删除":
                        // Checked again here even though the item is only added for a master.
                        if (isMaster) {
                            curDeleteReplyId = longinfo.getID();
                            // curDeleteReplyId must be set before the dialog opens, because the
                            // dialog acts on it afterwards.
                            showDeleteTieDialog(1);
                        } else {
                            CustomToast.showToast(activity, "你没有删除权限~");
                        }
                        break;
                }
                return true;
            }
        });
        mPopupMenuView.show(v);
    }

    /**
     * Opens the edit dialog prefilled with the current body. Confirm sends the new text through
     * modify.
     */
    private void showModifyReplyDialog(TiebaReplyInfo info){
        ReplyEditDialog mDialog = new ReplyEditDialog(activity, info.getBody());
        mDialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog d,String content) {
                modify(content, info, d);
            }

            @Override
            public void cancel() {

            }
        });
        mDialog.show();
    }
    /**
     * Sends an edited top-level reply. The local body changes only after the server reports
     * success.
     */
    private void modify(String content, TiebaReplyInfo info, ReplyEditDialog d){
        JSONObject json=new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("tID", ID);
            json.put("rID", Integer.parseInt(info.getID()));
            json.put("userID",PublicUtils.getUserIDInt());
            json.put("userName", PublicUtils.getUserName());
            json.put("nick", PublicUtils.getNick());
            json.put("mapPoint", "");
            json.put("mapName", info.getMapName());
            json.put("content", content);
            json.put("source",2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params= Parameter.createnewsParam("PHSocket_EditTieBaReplyInfo", json);
        showProgress();
        HttpParamsTool.post(activity,params,new CcooStringCallBack(){
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgress();
                PublicUtils.showConnectFail(activity,t);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgress();
                CommonResult cr = CommonResult.parserStatus(t);
                CustomToast.showToast(activity,cr.getMsg());
                if(cr.success()){
                    // Both cache keys are dropped before setBody and notify so the adapter renders
                    // the new text instead of the cached one.
                    removeCsKey(info);
                    removeCsKey(info.getID());
                    // The dialog closes only on success, so after a failure the typed text stays
                    // for another try.
                    d.dismiss();
                    info.setBody(content);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showModifyReplyDialog(TiebaReplyReplyInfo info){
        ReplyEditDialog mDialog = new ReplyEditDialog(activity, info.getBody());
        mDialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog d,String content) {
                modifyLou(content, info, d);
            }

            @Override
            public void cancel() {

            }
        });
        mDialog.show();
    }
    /**
     * Same request as modify but for a nested reply, which has no map name, so mapName is sent
     * empty.
     */
    private void modifyLou(String content, TiebaReplyReplyInfo info, ReplyEditDialog d){
        JSONObject json=new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("tID", ID);
            json.put("rID", Integer.parseInt(info.getID()));
            json.put("userID",PublicUtils.getUserIDInt());
            json.put("userName", PublicUtils.getUserName());
            json.put("nick", PublicUtils.getNick());
            json.put("mapPoint", "");
            json.put("mapName", "");
            json.put("content", content);
            json.put("source",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params=Parameter.createnewsParam("PHSocket_EditTieBaReplyInfo", json);
        showProgress();
        HttpParamsTool.post(activity,params,new CcooStringCallBack(){
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgress();
                PublicUtils.showConnectFail(activity,t);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissProgress();
                CommonResult cr = CommonResult.parserStatus(t);
                CustomToast.showToast(activity,cr.getMsg());
                if(cr.success()){
                    removeCsKey(info);
                    removeCsKey(info.getID());
                    d.dismiss();
                    info.setBody(content);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAdapterInfo() {
        // The reply count is set to the number of loaded entries, while the bottom badge shows
        // Tchild, the server count.
        tiebaInformationInfo.setReplyCount("" + replyList.size());
        // Hints are left alone while the user has typed something, so typed text is never hidden
        // behind a new hint.
        if (!replyBottomTool.isEdittextHasData()){
            if (replyList.size() == 0) {
                replyBottomTool.getEditText().setHint("");
                replyBottomTool.showReplyNum(0);
                replyBottomTool.setDefaultHint("抢沙发");
            }else {
                // Tchild holds the count stored by initReplay. It is parsed as an int.
                replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
                if (replyList.size() == 1) {
                    replyBottomTool.setDefaultHint("抢板凳");
                } else if (replyList.size() == 2) {
                    replyBottomTool.setDefaultHint("抢马扎");
                } else {
                    replyBottomTool.setDefaultHint("回复楼主");//默认显示回复楼主
                }
            }
        }
        // Footer text depends on the list being shown and how many entries it has. For example, 1
        // latest reply shows the 板凳 prompt.
        if(listType==0){
            if (replyList.size() == 0) {
                listTool.setAllText("没有任何回帖 回复抢沙发~");
            } else if (replyList.size() == 1) {
                listTool.setAllText("参与回复，抢占板凳~");
            } else if (replyList.size() == 2) {
                listTool.setAllText("参与回复，抢占马扎~");
            } else{
                listTool.setAllText("没有更多内容了~");
            }
        }else if(listType==1){
            if (dakaList.size() == 0) {
                listTool.setAllText("还没有大咖参与回复~");
            }else{
                listTool.setAllText("没有更多内容了~");
            }
        }else if(listType==2){
            if(dashangList.size()==0)
                listTool.setAllText("暂未收到任何打赏~ ");
            else
                listTool.setAllText("没有更多内容了~");
        }
    }

    /**
     * The map is created lazily, so getAllCS and removeCsKey must handle a null map. Both do: get
     * returns null and remove does nothing.
     */
    private void putAllCS(Object id,CharSequence cs){
        if(allContentCS==null)allContentCS=new HashMap<>();
        allContentCS.put(id,cs);
    }
    private CharSequence getAllCS(Object id){
        return allContentCS==null?null:allContentCS.get(id);
    }
    private void removeCsKey(Object id){
        if(allContentCS!=null)
            try{
                allContentCS.remove(id);
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    private void jumpMyPage(int userid) {
        Intent intent =new Intent(activity, MyPageMainActivity.class);
        intent.putExtra("UID", userid);
        intent.putExtra("flag", CcooApp.getInstance().getString(com.zalteno.ccoocity.ui.R.string.tieba));
        startActivity(intent);
    }
    /**
     * Stores the server reply count. Any value of -1 or less is kept in zuiXinReplyNum but not
     * applied to the post or the badge. The bottom tool may not exist yet, so it is checked for
     * null.
     */
    private void initReplay(int num){
        try {
            zuiXinReplyNum = num;
            if (tiebaInformationInfo == null || zuiXinReplyNum <= -1) return;
            tiebaInformationInfo.setTchild(zuiXinReplyNum + "");
            if (replyBottomTool != null)
                replyBottomTool.showReplyNum(zuiXinReplyNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a reply-list response into TiebaReplyInfo entries. A null or empty result gives an
     * empty list. A parse error stops the loop, and the entries already added are still returned:
     * if the third entry lacks "Body", two entries come back.
     */
    private List<TiebaReplyInfo> parserResultReply(String result,boolean isZuiXin){
        List<TiebaReplyInfo> replyList=new ArrayList<TiebaReplyInfo>();
        try{
            if(result==null || result.equals(""))return replyList;
            JSONObject json;
            JSONArray imgArray;
            String imgList="";
            String body;
            String ding;
            String userName;
            String nick;
            String userface;
            String lImage;
            String starLevelID;
            String lou;
            String mapNmae;
            String createTime;
            String userID;
            String audio;
            String tChild;
            String id1;
            String body1;
            String ding1;
            String userName1;
            String nick1;
            String userface1;
            String lou1;
            String createTime1;
            String userID1;
            List<String> imglists;
            int timeLength=0;
            json = new JSONObject(result);
            // Only the latest list carries the total. A missing Count gives -1, which initReplay
            // ignores.
            if(isZuiXin)initReplay(json.optInt("Count",-1));
            // The server sends the text "null" instead of an array when there are no replies.
            if(!json.getString("ServerInfo").equals("null")){
                JSONArray arr = json.getJSONArray("ServerInfo");
                for(int i=0;i<arr.length();i++){
                    JSONObject temp = arr.getJSONObject(i);
                    String tid = temp.getString("ID");
                    imglists = new ArrayList<>();
                    imgArray=null;
                    imgList="";
                    // An empty Images string means no images. imgList joins every entry with
                    // commas, while imglists skips empty ones: ["a","","b"] gives "a,,b" and [a,
                    // b].
                    if(!temp.getString("Images").equals("")){
                        imgArray = temp.getJSONArray("Images");
                        for(int j=0;j<imgArray.length();j++){
                            if(j==0){
                                imgList = imgArray.getString(j);
                            }else{
                                imgList = imgList+","+imgArray.getString(j);
                            }
                            if (!TextUtils.isEmpty(imgArray.getString(j)))
                                imglists.add(imgArray.getString(j));
                        }
                    }
                    // Spaces are put around each [img] marker so it stands apart from the text
                    // next to it.
                    body = temp.getString("Body").replace("[img]", " [img] ");
                    ding = temp.getString("Ding");
                    userName = temp.getString("UserName");
                    nick = temp.getString("Nick");
                    userface = temp.getString("Userface");
                    lImage = temp.getString("Level");
                    starLevelID = temp.getString("LImage");
                    lou = temp.getString("Lou");
                    mapNmae = temp.getString("MapName");
                    createTime = temp.getString("CreateTime");
                    tChild = temp.getString("Tchild");
                    userID=temp.getString("UserID");
                    audio= temp.getString("Audio");
                    String timeLen = temp.getString("AudioTime");
                    // An empty AudioTime means 0. A non-numeric value throws and ends parsing at
                    // this entry.
                    timeLength = TextUtils.isEmpty(timeLen)?0:Integer.parseInt(timeLen);

                    VideoData info = null;
                    // Only the first VideoData element is used. A missing or empty array leaves
                    // the video null.
                    JSONArray videoDataArray = temp.optJSONArray("VideoData");
                    if(videoDataArray != null && videoDataArray.length() > 0 ) {
                        JSONObject videoObj = videoDataArray.optJSONObject(0);
                        if (videoObj != null) {
                            info = VideoData.parseVideoData(videoObj);
                        }
                    }

                    TiebaReplyInfo tCollectionInfo = new TiebaReplyInfo(tid,imgList,body,ding,userName,nick,userface,"",
                            lImage,starLevelID,lou,mapNmae,createTime,tChild);
                    tCollectionInfo.setUserID(userID);
                    tCollectionInfo.setVideoData(info);
                    tCollectionInfo.setAudio(audio);
                    tCollectionInfo.setAudioTime(timeLength);
                    tCollectionInfo.setImagesList(imglists);
                    tCollectionInfo.setExpression(temp.getString("Expression"));
                    tCollectionInfo.setAtUser(temp.optString("AtUser", ""));
                    tCollectionInfo.setIsEditPower(temp.optInt("IsEditPower"));

                    // "ClildReplyList" is the key as the server spells it. Only the first two
                    // child replies are kept, as info1 and info2. Any further ones are parsed and
                    // dropped.
                    if(!temp.getString("ClildReplyList").equals("null")){
                        JSONArray arr1 = temp.getJSONArray("ClildReplyList");
                        for(int j=0;j<arr1.length();j++){
                            JSONObject temp1 = arr1.getJSONObject(j);
                            id1 = temp1.getString("ID");
                            body1 = temp1.getString("Body");
                            ding1 = temp1.getString("Ding");
                            userName1 = temp1.getString("UserName");
                            nick1 = temp1.getString("Nick");
                            userface1 = temp1.getString("Userface");
                            lou1 = temp1.getString("Lou");
                            createTime1 = temp1.getString("CreateTime");
                            userID1= temp1.getString("UserID");
                            TiebaReplyReplyInfo info2 = new TiebaReplyReplyInfo(id1,body1,ding1,userName1,nick1,userface1,
                                    lou1,createTime1);
                            info2.setUserID(userID1);
                            info2.setIsEditPower(temp1.optInt("IsEditPower"));
                            if(j==0){
                                tCollectionInfo.setInfo1(info2);
                            }
                            if(j==1){
                                tCollectionInfo.setInfo2(info2);
                            }
                        }
                    }
                    replyList.add(tCollectionInfo);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return replyList;
    }

    @Override
    protected void onDestroy(){
        // Saving the browse record, updating the cache and the collect check are handed to
        // PublicUtils.addSimpleTask instead of running inline here.
        PublicUtils.addSimpleTask(() -> {
            if (tiebaInformationInfo != null) LiuLanRecordModel.saveLiuLanRecord(1,ID,tiebaInformationInfo.getNick(),tiebaInformationInfo.getTitle());
            updateCache();
            // A CollectEvent is posted only when CollectionModel has no entry for this ID.
            if(!CollectionModel.isHavaInfo("闹闹",String.valueOf(ID))){
                EventBus.getDefault().post(new CollectEvent());
            }
        });
        try {
            // The ad view is destroyed and the field cleared so it is not destroyed twice.
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            EventBus.getDefault().unregister(this);
            if(allContentCS!=null){
                allContentCS.clear();
                allContentCS=null;
            }
            // Pending runnables on both handlers are dropped so none runs against the destroyed
            // screen.
            if(mHandler!=null)mHandler.removeCallbacksAndMessages(null);
            if(mZanHandler!=null)mZanHandler.removeCallbacksAndMessages(null);
        }catch(Exception e){
            e.printStackTrace();
        }
        // super.onDestroy runs last, after this screen's own cleanup.
        super.onDestroy();
    }
}
