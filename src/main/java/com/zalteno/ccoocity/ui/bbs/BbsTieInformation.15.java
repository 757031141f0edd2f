package com.zalteno.ccoocity.ui.bbs;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogBbsZhiDing;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingReplyView;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;
import org.json.JSONArray;
import org.json.JSONObject;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener,View.OnClickListener{



    /**置顶回复*/
    private ZhiDingReplyView mZhiDingReplyView;

    private DialogBbsZhiDing mDialogBbsZhiDing;

    /**
     * When set, this reply is placed at the front of dakaData once the last page has been parsed.
     */
    public BbsHuifuInfo info1 = null;

    /**
     * Set before showDeleteTieDialog so the dialog knows which reply to delete.
     */
    public String curDeleteReplyId = "";

    //长按
    private PopupWindow longClickPopupWindow;
    /**
     * Index into the list chosen by listType, used only when longClickIsLou is set.
     */
    private int longClickPosition;
    private BbsHuifuInfo longClickBbsHuifuInfo;
    private boolean longClickIsLou;
    BbsChildInfo longClickBbsChildInfo;
    private boolean isTopPower;
    public boolean isWenda = false;
    public boolean isMaster = false;

    /**
     * 0 selects zuixinData, 1 zuizanData and 2 dakaData, both for lookups by longClickPosition.
     */
    private int listType = 0;

    private List<BbsHuifuInfo> zuixinData = new ArrayList<>();
    private List<BbsHuifuInfo> zuizanData =  new ArrayList<>();
    private List<BbsHuifuInfo> dakaData = new ArrayList<>();

    private int id;

    private boolean isAll2 = false;
    /**
     * Parses one page of replies into dakaData. isAll2 becomes true when the page is the last one,
     * either because Count or the number of entries is below 10, or because ServerInfo is empty
     * and MessageList reports code 1000. A missing Count or ServerInfo key throws into the outer
     * catch, and nothing is added.
     */
    private void parserReplyData2(String result){


        try {
            JSONObject myjArray = new JSONObject(result);
            JSONObject messageList = myjArray.optJSONObject("MessageList");
            int code =0;
            if(messageList!=null){ code = messageList.optInt("code"); }

            if(myjArray.getInt("Count") < 10){
                isAll2 = true;
            }
            // getString returns the text "null" when ServerInfo is JSON null, so that case is
            // tested before getJSONArray.
            if(!myjArray.getString("ServerInfo").equals("null")){
                JSONArray jsonArray = myjArray.getJSONArray("ServerInfo");
                if(jsonArray != null && jsonArray.length() > 0){
                    if (jsonArray.length() < 10 ){
                        isAll2 = true;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String ruTitle = jsonObject.optString("Rtitle");
                        String roleName = jsonObject.optString("RoleName");
                        String roleImg = jsonObject.optString("RoleImg");
                        String addTime = jsonObject.optString("AddTime");
                        //在[img]标记两侧加空格
                        String replyMemo = jsonObject.optString("ReplyMemo").replace("[img]", " [img] ");
                        String userName = jsonObject.optString("UserName");
                        String Clild = jsonObject.optString("Clild");
                        try {
                            int istop = jsonObject.optInt("istop", 0);
                            String replyID = jsonObject.optString("ReplyID");
                            String level = jsonObject.optString("Level");
                            String mapName = jsonObject.optString("MapName");
                            String mapPoint = jsonObject.optString("MapPoint");
                            String ataUser = jsonObject.optString("AtUser", "");

                            /**视频数据处理，取最后一条*/

                            JSONArray jArryVidoeInfo = jsonObject.optJSONArray("VideoData");
                            VideoData mVideoData = null;
                            if (null != jArryVidoeInfo && jArryVidoeInfo.length() > 0) {
                                for (int j = 0; j < jArryVidoeInfo.length(); j++) {
                                    mVideoData =
                                            VideoData.parseVideoData(jArryVidoeInfo.optJSONObject(j));
                                }
                            }
                            /** 视频处理结束 */


                            BbsHuifuInfo mBbsHuifuInfo = new BbsHuifuInfo(ruTitle, roleName, roleImg, addTime, replyMemo, level);
                            mBbsHuifuInfo.setIsEditPower(jsonObject.optInt("IsEditPower"));
                            mBbsHuifuInfo.setVideoData(mVideoData);
                            mBbsHuifuInfo.setUP(jsonObject.optInt("Up"));
                            mBbsHuifuInfo.setIsDz(jsonObject.optInt("IsDz"));
                            mBbsHuifuInfo.setIstop(istop);
                            mBbsHuifuInfo.setAtUser(ataUser);
                            // getString throws when Expression is absent, so one such entry stops
                            // the rest of the page through the inner catch.
                            mBbsHuifuInfo.setExpression(jsonObject.getString("Expression"));

                            JSONArray MedalInfoarray = jsonObject.optJSONArray("MedalInfo");
                            String MedalInfo = "";
                            // Empty medal names are skipped and the rest are joined with commas,
                            // so ["a","","b"] gives "a,b".
                            if (MedalInfoarray != null && MedalInfoarray.length() > 0) {
                                for (int j = 0; j < MedalInfoarray.length(); j++) {
                                    if (!TextUtils.isEmpty(MedalInfoarray.getString(j))) {
                                        if (MedalInfo.equals("")) {
                                            MedalInfo = MedalInfoarray.getString(j);
                                        } else {
                                            MedalInfo = MedalInfo + "," + MedalInfoarray.getString(j);
                                        }
                                    }
                                }
                            }
                            mBbsHuifuInfo.setMedalInfo(MedalInfo);
                            mBbsHuifuInfo.setUserID(jsonObject.optInt("UserID"));
                            mBbsHuifuInfo.setMapName(mapName);
                            mBbsHuifuInfo.setMapPoint(mapPoint);
                            mBbsHuifuInfo.setUserName(userName);
                            List<String> listzi = new ArrayList<String>();
                            // listzi holds only the text fragments around each marker. Image URLs
                            // are collected separately into list.
                            String[] arrTemp = replyMemo.split("\\[img\\]");
                            for (int j = 0; j < arrTemp.length; j++) {
                                listzi.add(arrTemp[j]);
                            }
                            List<String> list = new ArrayList<String>();
                            // Images may arrive as an empty string, which is skipped. A non-empty
                            // value that is not an array throws in getJSONArray and ends the
                            // parse.
                            if (jsonObject.has("Images") && !TextUtils.isEmpty(jsonObject.getString("Images"))) {
                                JSONArray array = jsonObject.getJSONArray("Images");
                                for (int k = 0; k < array.length(); k++) {
                                    list.add(array.getString(k));
                                }
                            }
                            mBbsHuifuInfo.setImages(jsonObject.optString("Images"));
                            mBbsHuifuInfo.setListzi(listzi);
                            mBbsHuifuInfo.setList(list);
                            // An empty or missing Clild is stored as "0", never as an empty
                            // string.
                            if (m.framework.utils.Utils.isNullOrEmpty(Clild)) {
                                mBbsHuifuInfo.setClild("0");
                            } else {
                                mBbsHuifuInfo.setClild(Clild);
                            }
                            mBbsHuifuInfo.setReplyID(replyID);
                            // getString throws when ClildReplyList is absent, with the same effect
                            // as a missing Expression. Only the first two child replies are kept,
                            // as info1 and info2, and any further children are ignored.
                            if (!m.framework.utils.Utils.isNullOrEmpty(jsonObject.getString("ClildReplyList"))) {
                                JSONArray array = jsonObject.getJSONArray("ClildReplyList");
                                for (int j = 0; j < array.length(); j++) {
                                    if (j == 0) {

                                        JSONObject json = array.getJSONObject(j);
                                        String replyID1 = json.getString("ReplyID");
                                        String userName1 = json.getString("UserName");
                                        String roleName1 = json.getString("RoleName");
                                        String addTime1 = json.getString("AddTime");
                                        String replyMemo1 = json.getString("ReplyMemo").replace("[img]", " [img] ");

                                        BbsChildInfo mBbsChildInfo = new BbsChildInfo(replyID1, userName1, roleName1, addTime1, replyMemo1);
                                        // UserID is optional on child replies and defaults to 0.
                                        mBbsChildInfo.setUserID((json.has("UserID")) ? json.getInt("UserID") : 0);
                                        mBbsHuifuInfo.setInfo1(mBbsChildInfo);
                                    }

                                    if (j == 1) {

                                        JSONObject json = array.getJSONObject(j);
                                        String replyID2 = json.getString("ReplyID");
                                        String userName2 = json.getString("UserName");
                                        String roleName2 = json.getString("RoleName");
                                        String addTime2 = json.getString("AddTime");
                                        String replyMemo2 = json.getString("ReplyMemo").replace("[img]", " [img] ");

                                        BbsChildInfo mBbsChildInfo = new BbsChildInfo(replyID2, userName2, roleName2, addTime2, replyMemo2);
                                        mBbsChildInfo.setUserID((json.has("UserID")) ? json.getInt("UserID") : 0);
                                        mBbsHuifuInfo.setInfo2(mBbsChildInfo);
                                    }

                                }
                            }
                            dakaData.add(mBbsHuifuInfo);
                            // isAll2 may already be true from the Count check before the loop. In
                            // that case info1 is inserted at index 0 right after the first entry,
                            // so it leads the list. Resetting the flag stops later entries of the
                            // same page from inserting it again.
                            if (info1 != null && isAll2) {
                                dakaData.add(0, info1);
                                isAll2 = false;
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Ends the whole parse, not just this entry. Entries added before the
                            // failing one stay in dakaData, and every later entry in the page is
                            // dropped.
                            return;
                        }

                    }
                }else {
                    // Only code 1000 with an empty page marks the end. Any other code leaves
                    // isAll2 unchanged.
                    if(code == 1000) isAll2 = true;
                }
            }else{
                if(code == 1000) isAll2 = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the long-press menu from the current longClick* fields, so those must be set before
     * this is called. When longClickIsLou is set, only reply, copy and, if allowed, edit are
     * offered. The pin item also needs isTopPower and !isWenda, and its label follows the current
     * istop.
     */
    private void showLongClickPop(View view,boolean isShowEdit) {

        List<OptionMenu> menuItems = new ArrayList<>();

        menuItems.add(new OptionMenu("回复"));
        menuItems.add(new OptionMenu("复制"));
        if(!longClickIsLou){
            menuItems.add(new OptionMenu("举报"));
            if(isMaster){menuItems.add(new OptionMenu("删除"));}
        }

        if(isTopPower&&!isWenda&&!longClickIsLou){
            if(longClickBbsHuifuInfo.getIstop()==1){
                menuItems.add(new OptionMenu("取消置顶"));
            }else {
                menuItems.add(new OptionMenu("置顶"));
            }
        }
        if(isShowEdit) menuItems.add(new OptionMenu("编辑"));

        PopupMenuView menuView = new PopupMenuView(activity);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setMenuItems(menuItems);
        menuView.setOnMenuClickListener((position, menuItem) -> {

            // Dispatches on the visible titles, so each case string must match the OptionMenu text
            // added above exactly.
            switch (menuItem.getTitle().toString()){
                case "回复":
                    try {
                        if(longClickIsLou){
                            // listType picks the list, with 2 for dakaData, 1 for zuizanData and
                            // anything else for zuixinData. longClickPosition must index into that
                            // same list, and an out-of-range index is caught and the reply is
                            // skipped.
                            if(listType == 2){
                                jump(dakaData.get(longClickPosition),longClickPosition);
                            }else if(listType == 1){
                                jump(zuizanData.get(longClickPosition),longClickPosition);
                            }else{
                                jump(zuixinData.get(longClickPosition),longClickPosition);
                            }

                        }else{
                            jump(longClickBbsHuifuInfo,longClickPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "复制":
                    //复制
                    try {
                        if(longClickIsLou){
                            PublicUtils.copy(activity,longClickBbsChildInfo.getReplyMemo());
                        }else{
                            PublicUtils.copy(activity,longClickBbsHuifuInfo.getReplyMemo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This toast appears even when the copy above threw.
                    CustomToast.showToast(activity, "复制成功！");
                    break;
                case "举报":
                    //举报
                    try {
                        showJubaoDialog(longClickBbsHuifuInfo.getReplyID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "删除":
                    try {
                        // Checks permission again at click time, since isMaster can change after
                        // the menu was built.
                        if (isMaster) {
                            //删除
                            curDeleteReplyId = longClickBbsHuifuInfo.getReplyID();
                            showDeleteTieDialog(1);
                        }else {
                            CustomToast.showToast(activity, "你没有删除权限~");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "置顶":
                case "取消置顶":
                    //置顶
                    try {
                        // istop is read at click time, so the action follows the current pin state
                        // even if it changed since the menu was shown.
                        if(longClickBbsHuifuInfo.getIstop()==1){
                            cancelZhiDing(longClickBbsHuifuInfo.getReplyID());
                        }else{
                            showZhiDingDialog(longClickBbsHuifuInfo.getReplyID());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "编辑":
                    try {
                        if(longClickIsLou){
                            // The [img] markers are removed before editing, but the spaces added
                            // around them while parsing remain in the text.
                            ReplyEditDialog mReplyEditDialog = new ReplyEditDialog(activity,longClickBbsChildInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                            mReplyEditDialog.setCallback(new ReplyEditDialog.Callback() {

                                @Override
                                public void confirm(ReplyEditDialog dialog,String content) {
                                    modifyReplyLou(dialog,content,longClickBbsChildInfo);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            mReplyEditDialog.show();
                        }else{
                            ReplyEditDialog dialog = new ReplyEditDialog(activity,longClickBbsHuifuInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                            dialog.setCallback(new ReplyEditDialog.Callback() {

                                @Override
                                public void confirm(ReplyEditDialog dialog,String content) {

                                    modifyReply(dialog,content,longClickBbsHuifuInfo);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return true;
        });

        menuView.show(view);
    }

    /**
     * Click handler for the PopupWindow variant of the long-press menu. It dispatches on view id
     * with the same actions as showLongClickPop.
     */
    private void setPopListener(View contentView){
        View.OnClickListener mpop = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the popup first, so it does not stay over the dialogs opened below.
                if (longClickPopupWindow != null) {
                    longClickPopupWindow.dismiss();
                }

                switch (arg0.getId()) {
                    case R.id.tv0:
                        //回复
                        try {
                            if(longClickIsLou){
                                if(listType == 2){
                                    jump(dakaData.get(longClickPosition),longClickPosition);
                                }else if(listType == 1){
                                    jump(zuizanData.get(longClickPosition),longClickPosition);
                                }else{
                                    jump(zuixinData.get(longClickPosition),longClickPosition);
                                }

                            }else{
                                jump(longClickBbsHuifuInfo,longClickPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv1:
                        //举报
                        try {
                            showJubaoDialog(longClickBbsHuifuInfo.getReplyID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv2:
                        //删除
                        try {
                            if (isMaster) {
                                curDeleteReplyId = longClickBbsHuifuInfo.getReplyID();
                                showDeleteTieDialog(1);
                            }else {
                                CustomToast.showToast(activity, "你没有删除权限~");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv10:
                        //复制
                        try {
                            if(longClickIsLou){
                                PublicUtils.copy(activity,longClickBbsChildInfo.getReplyMemo());
                            }else{
                                PublicUtils.copy(activity,longClickBbsHuifuInfo.getReplyMemo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CustomToast.showToast(activity, "复制成功！");
                        break;
                    case R.id.tv3:
                        try {
                            if(longClickIsLou){
                                ReplyEditDialog mReplyEditDialog = new ReplyEditDialog(activity,longClickBbsChildInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                                mReplyEditDialog.setCallback(new ReplyEditDialog.Callback() {

                                    @Override
                                    public void confirm(ReplyEditDialog dialog,String content) {
                                        modifyReplyLou(dialog,content,longClickBbsChildInfo);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                mReplyEditDialog.show();
                            }else{
                                ReplyEditDialog dialog = new ReplyEditDialog(activity,longClickBbsHuifuInfo.getReplyMemo().replaceAll("\\[img\\]", ""));
                                dialog.setCallback(new ReplyEditDialog.Callback() {

                                    @Override
                                    public void confirm(ReplyEditDialog dialog,String content) {

                                        modifyReply(dialog,content,longClickBbsHuifuInfo);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    //置顶
                    case R.id.zhiding_tv:
                        try {
                            if(longClickBbsHuifuInfo.getIstop()==1){
                                cancelZhiDing(longClickBbsHuifuInfo.getReplyID());
                            }else{
                                showZhiDingDialog(longClickBbsHuifuInfo.getReplyID());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;



                }
            }
        };

        contentView.setOnClickListener(mpop);
    }

    /**
     * 取消置顶请求网络
     * @param replyID
     */
    private void cancelZhiDing(final String replyID){
        showProgress();
        HttpParamsTool.post(activity, creatParamsZhiDing(replyID, 0, 1), new PostHandler(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The progress indicator is dismissed in both callbacks, so it never stays on
                // screen after the request ends.
                dismissProgress();
                CommonResult commonResult = CommonResult.parserStatus(result);
                if(commonResult.success()){
                    findZhiDingData(replyID,0);
                    requestZhiDingData();
                }else {
                    CustomToast.showToast(activity, commonResult.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                dismissProgress();
                CustomToast.showToastError2(activity);

            }

        });
    }
    /**
     * 弹出置顶对话框，选择后请求网络
     * @param replyID
     */
    private void showZhiDingDialog(final String replyID){
        mDialogBbsZhiDing = new DialogBbsZhiDing(activity);
        mDialogBbsZhiDing.setmSelCallBack(new DialogBbsZhiDing.SelCallBack() {
            @Override
            public void selZhiDing(int topType) {
                mDialogBbsZhiDing.dismiss();
                showProgress();
                HttpParamsTool.post(activity,creatParamsZhiDing(replyID,topType,0),new PostHandler(){

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        dismissProgress();
                        CommonResult commonResult = CommonResult.parserStatus(result);
                        if(commonResult.success()){
                            // Marks the reply pinned in all local lists, so the menu offers
                            // unpinning without a reload of those lists.
                            findZhiDingData(replyID,1);
                            requestZhiDingData();

                        }else {
                            CustomToast.showToast(activity, commonResult.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0) {
                        super.onFailure(arg0);
                        dismissProgress();
                        CustomToast.showToastError2(activity);
                    }

                });
            }
        });
        mDialogBbsZhiDing.show();
    }
    /**
     * The same reply can appear in the latest, most-liked and daka lists, so all three are updated
     * to keep their pin state consistent.
     */
    private void findZhiDingData(String replyID,int isTop){
        checkDataById(replyID,zuixinData,isTop);
        checkDataById(replyID,zuizanData,isTop);
        checkDataById(replyID,dakaData,isTop);
    }
    /**
     * replyID must not be null. There is no early exit, so every entry with a matching id is
     * updated.
     */
    private void checkDataById(String replyID,List<BbsHuifuInfo> infoData,int isTop){
        for (int i = 0; i <infoData.size() ; i++) {
            if(replyID.equals(infoData.get(i).getReplyID())){
                infoData.get(i).setIstop(isTop);
            }
        }
    }

    /**
     * Shows the pinned-reply view on its first added item. Nothing happens while the view is null.
     */
    private void zhiDingInfo(BbsHuifuInfo bean){
        if(mZhiDingReplyView!=null){
            if(mZhiDingReplyView.getVisibility() == View.GONE){
                mZhiDingReplyView.setVisibility(View.VISIBLE);
            }
            mZhiDingReplyView.addDataBean(bean);
        }
    }
}
