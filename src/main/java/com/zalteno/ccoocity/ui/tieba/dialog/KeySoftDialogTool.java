/*
 * Builds a reply dialog for a post that sits at the bottom of the screen with the soft keyboard
 * raised, and sends the typed reply to the server. ReplyBottomTool's submit hands the text to
 * sendReply, which wraps it with createParamsReply and posts it through HttpParamsTool. On success
 * it notifies CallBack, posts a TiebaDialogReplyResult on EventBus, then clears the text and
 * closes. The setters for ID, pId, luserID, louID and utils should run before a submit, because
 * the request and the success path read those fields. When the dialog closes, whatever text is
 * left is passed back through CallBack.onDismiss.
 */
package com.zalteno.ccoocity.ui.tieba.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//回帖 弹出键盘样式
public class KeySoftDialogTool {
    /**
     * Shared by the dialog, the keyboard calls and the dismiss listener, which reads its text to
     * report the leftover draft.
     */
    private EditText replyEdit;
    private InputMethodManager imm;
    private LinearLayout replyView;
    private ReplyBottomTool replyBottomTool;
    private NaoNaoReplyMyDialog naoNaoReplyMyDialog;
    /**
     * Written only by setReplyMsg.
     */
    private String tmpMsg = null;
    /**
     * Drives three things: the visible hint, the prefix added to the content when isNeedAddHint is
     * true, and the hint-equals-text check on dismiss.
     */
    private String tmpHintMsg = null;
    /**
     * Sent as "tid" and carried in the EventBus result; pId is sent as "pid" and passed back to
     * replySuccess.
     */
    private int ID;
    private int pId;
    private int luserID;
    private int louID;
    private Context mContext;
    /**
     * Created lazily by showPB, so one progress dialog is reused across submits.
     */
    private MyProgressDialog myProgressDialog;
    private boolean isNeedAddHint = false;
    private PublicUtils utils;
    private CallBack mCallBack;

    // 显示加载框
    private void showPB() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext);
        }
        myProgressDialog.show();
    }

    private void dissmissPB() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    public void setCallBack(CallBack cb) {
        this.mCallBack = cb;
    }

    /**
     * All views, listeners and window settings are set up here; nothing is visible until show() is
     * called.
     */
    public KeySoftDialogTool(Context context) {
        this.mContext = context;
        replyView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.reply_bottom_layout2, null);
        // The location row is hidden, and the location list that onSubmit receives is ignored;
        // location is taken from CcooApp in createParamsReply instead.
        replyView.findViewById(R.id.location_layout).setVisibility(View.GONE);
        replyEdit = (EditText) replyView.findViewById(R.id.reply_bottom_edittext);
        replyEdit.setClickable(true);
        // Focus is requested before showSoftInput so that the keyboard has a target view.
        replyEdit.requestFocus();
        replyEdit.setFocusableInTouchMode(true);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(replyEdit, 0);
        replyBottomTool = new ReplyBottomTool(mContext, false);
        replyBottomTool.set(replyView);
        replyBottomTool.setTypeLou();
        replyBottomTool.setCurrent();
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
            @Override
            public void onSubmit(String comment, List<String> location) {
                //发送回复
                sendReply(comment);
            }
        });
        // The dialog gets replyEdit so it can hide the keyboard from that view when the user
        // touches outside it.
        naoNaoReplyMyDialog = new NaoNaoReplyMyDialog(context, R.style.naonao_reply_Theme_dialog, replyEdit);
        naoNaoReplyMyDialog.setContentView(replyView);
        naoNaoReplyMyDialog.setCanceledOnTouchOutside(true);
        Window window = naoNaoReplyMyDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM and using SOFT_INPUT_STATE_ALWAYS_VISIBLE let the
        // keyboard open with the dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setWindowAnimations(R.style.main_menu_animstyle);//添加动画效果
        window.setGravity(Gravity.BOTTOM);//设置显示的位置

        // The attributes are changed in place and then reapplied through
        // onWindowAttributesChanged, so the window spans the width stored in CcooApp.mScreenWidth.
        WindowManager.LayoutParams lp = naoNaoReplyMyDialog.getWindow().getAttributes();
        lp.width = CcooApp.mScreenWidth; // 设置宽度
        naoNaoReplyMyDialog.onWindowAttributesChanged(lp);

        naoNaoReplyMyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallBack != null) {
                    String msg = replyEdit.getText().toString();
                    // If the text equals the hint, it is reported as empty. For example, with hint
                    // "@A:" and text "@A:", onDismiss receives "".
                    if ((!TextUtils.isEmpty(tmpHintMsg)) && msg.equals(tmpHintMsg)) {
                        msg = "";
                    }
                    mCallBack.onDismiss(msg);
                }
            }
        });
    }

    public void setReplyMsg(String msg) {
        // Null or empty input is ignored, so the current text stays. Otherwise the field is
        // cleared and the message is appended as smiley spans at size 18.
        if (!TextUtils.isEmpty(msg) && replyEdit != null) {
            tmpMsg = msg;
            replyEdit.setText("");
            replyEdit.append(SmileyParser.getInstances().addSmileySpansBySD(msg, false, 18));
        }
    }

    public void setHintMsg(String msg) {
        // An empty hint is still stored, which turns off prefixing and dismiss stripping. The hint
        // already shown on the view is left unchanged in that case.
        tmpHintMsg = msg;
        if (!TextUtils.isEmpty(tmpHintMsg) && replyEdit != null) {
            replyEdit.setHint(tmpHintMsg);
        }
    }

    public void setNeedAddHint(boolean need) {
        isNeedAddHint = need;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public void setLouID(int louID) {
        this.louID = louID;
    }

    public void setUtils(PublicUtils utils) {
        this.utils = utils;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setLuserID(int luserID) {
        this.luserID = luserID;
    }

    public void show() {
        // The success and status-1002 paths set replyView to GONE, so it must be made visible
        // again before the dialog is reused.
        replyView.setVisibility(View.VISIBLE);
        naoNaoReplyMyDialog.show();
    }

    public void dismiss() {
        if (naoNaoReplyMyDialog != null) {
            naoNaoReplyMyDialog.dismiss();
        }
    }

    private void sendReply(String comment) {
        // Whitespace-only text such as "   " is rejected with a toast, and no request is sent.
        if (!TextUtils.isEmpty(comment) && !comment.trim().equals("")) {
            String realComment = comment;
            // With isNeedAddHint set and hint "@A:", the comment "hi" is sent as "@A:hi".
            if (isNeedAddHint && !TextUtils.isEmpty(tmpHintMsg)) {
                realComment = tmpHintMsg + comment;
            }
            showPB();
            HttpParamsTool.post(naoNaoReplyMyDialog, createParamsReply(realComment), new CcooStringCallBack() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    CommonResult result = CommonResult.parserStatus(s);
                    if (result.success()) {
                        // 返回成功消息
                        utils.getConnectState(s, "回帖成功");
                        if (mCallBack != null) {
                            mCallBack.replySuccess(pId, PublicUtils.parseTiebaReplyInfo(s));
                        }
                        EventBus.getDefault().post(new TiebaDialogReplyResult(ID, false, 1, s));
                        // The text is cleared before dismiss() so that the dismiss listener
                        // reports an empty draft after a successful post.
                        replyEdit.setText("");
                        replyBottomTool.hideAll();
                        replyView.setVisibility(View.GONE);
                        naoNaoReplyMyDialog.dismiss();
                        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                    } else {
                        // Status 1002 closes the dialog the same way as success. Any other failure
                        // keeps the dialog and its text open for another try. Both paths show the
                        // server message.
                        if (result.getStatus() == 1002) {
                            replyEdit.setText("");
                            replyBottomTool.hideAll();
                            replyView.setVisibility(View.GONE);
                            naoNaoReplyMyDialog.dismiss();
                            imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                        }
                        CustomToast.showToast(mContext, result.getMsg());
                    }
                    // The progress dialog is closed after either branch. onError only closes the
                    // progress dialog, so the reply dialog and its text stay open and no message
                    // is shown.
                    dissmissPB();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dissmissPB();
                }
            });
        } else {
            CustomToast.showToast(mContext, "请说点什么吧~");
        }
    }

    /**
     * Builds the JSON body for the "PHSocket_SetTieBaReplyAdd" call. luserID is sent as a string
     * through concatenation, while tid, pid and louID go in as numbers. Any exception while
     * filling the object is only printed, and the object built so far is still wrapped and
     * returned.
     */
    private String createParamsReply(String comment) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("tid", ID);
            object.put("pid", pId);
            object.put("luserID", "" + luserID);
            object.put("louID", louID);
            object.put("image", "");
            object.put("content", comment);
            object.put("uID", PublicUtils.getUserID());
            object.put("userName", PublicUtils.getUserName());
            object.put("nick", PublicUtils.getRoleName());
            object.put("userFace", PublicUtils.getRoleImg());
            object.put("source", 2);
            String address = CcooApp.address;
            // Location is sent only when CcooApp.address is non-null and does not contain "不显示".
            // In that case mapPoint is "lat,lon"; otherwise both fields are empty strings.
            if (address != null && !address.contains("不显示")) {
                object.put("mapName", address);
                object.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);// 标注点位置
            } else {
                object.put("mapName", "");// 标注点名称
                object.put("mapPoint", "");// 标注点位置
            }
            object.put("atname", "");
            object.put("usiteID", PublicUtils.getouSiteID());
            object.put("audio", "");
            object.put("audioTime", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", object);
    }

    /**
     * onDismiss receives the leftover draft, with the hint stripped. replySuccess receives the pId
     * and the reply parsed from the server response.
     */
    public interface CallBack {
        void onDismiss(String msg);
        void replySuccess(int pId, TiebaReplyInfo replyInfo);
    }
}
