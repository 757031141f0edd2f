package com.zalteno.ccoocity.ui.tieba.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.umeng.socialize.UMShareAPI;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tieba.audio.MediaManager;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.AudioPlayView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private TiebaInformationInfo tiebaInformationInfo;
    private int ID;
    private ReplyBottomTool replyBottomTool;
    private LinearLayout bottom_layout;
    private MyAdapter adapter;
    private ListView listview;
    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();
    private boolean isOnlyLookLou = false;
    private int order = 0;
    private ListviewTool listTool;
    private boolean isActivityShowing = false;
    private boolean isFirst = true;
    private boolean isCurrentFinish = false;

    private int listType = 0;
    List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();
    List<TiebaReplyInfo> dakaList = new ArrayList<TiebaReplyInfo>();

    private int page0 = 1, page1 = 1;
    private boolean isAll0 = false, isAll1 = false;
    private VideoShowView videoShowView;
    private AudioPlayView audioPlayView;
    private String rewardInfo;
    private boolean isQQShare;

    /**
     * Applies the server's answer to a posted reply. Code 1000 clears the input and bumps the
     * counts, 1002 clears the input without touching counts, and any other code only shows the
     * message. is_x controls whether a toast is shown.
     */
    private void replySuccess(String result, boolean is_x) {
        TiebaReplyInfo info = null;
        int code = 0;
        boolean isDaka = false;
        try {
            JSONObject object = new JSONObject(result);
            // The code is read before the reply list. If ReplyList is missing, code can still be
            // 1000 while info stays null, so counts change but no row is added.
            code = object.getJSONObject("MessageList").getInt("code");
            JSONObject ServerInfo = object.getJSONObject("ServerInfo");
            isDaka = ServerInfo.getInt("IsDk") == 1;
            JSONArray jsonArray = ServerInfo.getJSONArray("ReplyList");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            info = parseReplyBean(jsonObject);
            UserInfo userInfo = PublicUtils.getUserInfo();
            if (userInfo != null) {
                info.setLImage(userInfo.getMedalImags());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = utils.getResult(result);
        if (code == 1000) {
            if (is_x) utils.setMessageShow(result, "回帖成功");
            replyBottomTool.resetRecordAudio();
            replyBottomTool.audioTime = 0;
            replyBottomTool.audioUrl = "";
            replyBottomTool.clearSaveEditData(0);
            replyBottomTool.clearAll();
            selFriend.clear();
            // Tchild must hold a decimal integer string. It is incremented locally, for example
            // "7" becomes "8", rather than being reloaded.
            tiebaInformationInfo.setTchild("" + (Integer.parseInt(tiebaInformationInfo.getTchild()) + 1));
            if (isDaka) {
                tiebaInformationInfo.setDakaNum(String.valueOf(Integer.parseInt(tiebaInformationInfo.getDakaNum()) + 1));
            }
            replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
            showBottomHint();
            if (info != null) {
                // A new reply is appended only when every page is already loaded. Otherwise it
                // would appear again when the next page is fetched.
                if (isAll0) replyList.add(info);
                if (isDaka) {
                    if (isAll1) dakaList.add(info);
                }
                navMenuChange(0);
                // Scrolls to the last row so the new reply is visible.
                if (adapter != null) listview.setSelection(adapter.getCount() - 1);
            }
        } else if (code == 1002) {
            if (is_x) CustomToast.showToast(activity, message);
            replyBottomTool.resetRecordAudio();
            replyBottomTool.audioTime = 0;
            replyBottomTool.audioUrl = "";
            replyBottomTool.clearAll();
            selFriend.clear();
            showBottomHint();
        } else {
            if (is_x) CustomToast.showToast(activity, message);
        }
    }

    /**
     * Chooses the input hint from the reply count. 0 gives 抢沙发, 1 gives 抢板凳, 2 gives 抢马扎, and
     * anything higher gives 回复楼主. An unparseable count counts as 0.
     */
    private void showBottomHint() {
        if (tiebaInformationInfo != null && replyBottomTool != null) {
            int reply = 0;
            try {
                reply = Integer.parseInt(tiebaInformationInfo.getReplyCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reply == 0) {
                replyBottomTool.getEditText().setHint("");
                replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
                replyBottomTool.setDefaultHint("抢沙发");
            } else {
                replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));
                if (reply == 1) {
                    replyBottomTool.setDefaultHint("抢板凳");
                } else if (reply == 2) {
                    replyBottomTool.setDefaultHint("抢马扎");
                } else {
                    replyBottomTool.setDefaultHint("回复楼主");
                }
            }
        }
    }

    /**
     * Builds a reply entity from one JSON item. Absent fields become "" (or 0 for the int fields)
     * through optString/optInt.
     */
    private TiebaReplyInfo parseReplyBean(JSONObject reply) {
        if (reply == null) return null;
        String ID = reply.optString("ID"), Image = "", Body = reply.optString("Body");
        List<String> images = new ArrayList<String>();
        // optString returns "" both when Images is absent and when it is empty, so both skip the
        // loop.
        if (!reply.optString("Images").equals("")) {
            try {
                JSONArray Images = reply.getJSONArray("Images");
                for (int i = 0; i < Images.length(); i++) {
                    if (i == 0) {
                        Image = Images.getString(i);
                    } else {
                        Image += "," + Images.getString(i);
                    }
                    // Image keeps empty entries so positions line up, but images drops them. For
                    // example, ["a","","b"] gives Image "a,,b" and images [a, b].
                    if (TextUtils.isEmpty(Images.getString(i))) continue;
                    images.add(Images.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Pads the image marker with spaces, so "x[img]y" becomes "x [img] y".
        Body = Body.replace("[img]", " [img] ");
        String DingNum = reply.optString("Ding"), UserName = reply.optString("UserName"), NickName = reply.optString("Nick"), Stutas = "", Userface = reply.optString("Userface");
        String Level = reply.optString("Level"), Limage = reply.optString("LImage"), Lou = reply.optString("Lou"), MapName = reply.optString("MapName");
        String Date = reply.optString("CreateTime"), ReplyCount = reply.optString("Tchild"), UserID = reply.optString("UserID"), Audio = reply.optString("Audio");
        int AudioTime = reply.optInt("AudioTime");
        String AtUser = reply.optString("AtUser", "");
        TiebaReplyInfo replyBean = new TiebaReplyInfo(ID, Image, Body, DingNum, UserName, NickName, Userface, Stutas, Level, Limage, Lou, MapName, Date, ReplyCount);
        replyBean.setUserID(UserID);
        replyBean.setAudio(Audio);
        replyBean.setAudioTime(AudioTime);
        replyBean.setImagesList(images);
        replyBean.setExpression(reply.optString("Expression"));
        replyBean.setAtUser(AtUser);
        replyBean.setIsEditPower(reply.optInt("IsEditPower"));
        return replyBean;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data returns here, so neither the share callback runs nor isQQShare is reset.
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            replyBottomTool.setOnePhoto(data);
        }
        // resultCode branches are checked before requestCode 1001, so a 1001 result carrying one
        // of these codes never reaches the reply update.
        if (resultCode == 200) {
            replyBottomTool.setOnePhoto(data);
        } else if (resultCode == 1000) {
            replyBottomTool.setSomePhoto(data);
        } else if (requestCode == 1001) {
            // type 0 means position indexes replyList, and any other value means dakaList. An
            // out-of-range position is caught below and nothing changes.
            if (resultCode == 1001) {
                try {
                    int position = data.getExtras().getInt("position");
                    int type = data.getExtras().getInt("type");
                    TiebaReplyInfo info = (TiebaReplyInfo) data.getExtras().getSerializable("info");
                    if (info != null) {
                        if (type == 0) {
                            replyList.get(position).setInfo1(info.getInfo1());
                            replyList.get(position).setInfo2(info.getInfo2());
                            replyList.get(position).setTchild(info.getTchild());
                        } else {
                            dakaList.get(position).setInfo1(info.getInfo1());
                            dakaList.get(position).setInfo2(info.getInfo2());
                            dakaList.get(position).setTchild(info.getTchild());
                        }
                        notifyAdapterChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 100) {
            // Merges the picked friends by UserID, so a friend picked twice is kept once.
            List<TiebaFriendInfo> list = (List<TiebaFriendInfo>) data.getExtras().getSerializable("data");
            for (TiebaFriendInfo info : list) {
                boolean isV = false;
                for (TiebaFriendInfo o : selFriend) {
                    if (info.getUserID().equals(o.getUserID())) {
                        isV = true;
                        break;
                    }
                }
                if (!isV) selFriend.add(info);
            }
            String body = replyBottomTool.getEditText().getText().toString();
            for (TiebaFriendInfo info : selFriend) {
                // Adds " @name " only if the text does not already contain "@name", so repeating
                // the pick does not duplicate mentions.
                if (!body.contains("@" + info.getRoleName())) {
                    replyBottomTool.getEditText().append(" @" + info.getRoleName() + " ");
                }
            }
        } else if (resultCode == 101) {
            replyBottomTool.startAitePage();
        } else if (resultCode == 111) {//刷新大表情数据
            if (replyBottomTool != null) replyBottomTool.refreshBigBiaoQing();
        } else if (requestCode == 201 && resultCode == 201) {
            replyBottomTool.setOnePhoto(data);
        }
        // The share callback is forwarded only for a result that follows a QQ share, and the flag
        // is cleared after every non-null result.
        if (isQQShare) UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        isQQShare = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the emoji panel is open, a touch outside bottom_layout only closes the panels.
        // Returning false drops that touch, so it does not reach the list.
        if (replyBottomTool != null && replyBottomTool.isBiaoqingLayoutVisible() && bottom_layout != null) {
            if (PointTools.isInChangeImageZone(bottom_layout, (int) ev.getX(), (int) ev.getY())) {
                return super.dispatchTouchEvent(ev);
            } else {
                showBottomHint();
                replyBottomTool.hideAll();
                replyBottomTool.showDefault();
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 让键盘消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (replyBottomTool != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                replyBottomTool.hideKeyBoard();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onKeyboardChange(boolean isshow, int keyboardHeight) {
        // Keyboard changes are ignored between onPause and onResume.
        if (!isActivityShowing) return;
        if (replyBottomTool == null) return;
        // Falls back to the default bar only when the keyboard is gone and the function panel is
        // closed. Otherwise the edit bar stays.
        if (!isshow && !replyBottomTool.isGongnengLayoutVisible()) {
            replyBottomTool.showDefault();
        } else {
            replyBottomTool.showEdit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShowing = true;
        // The first resume does not call startPlay. Later resumes restart the video that onPause
        // stopped.
        if (isFirst) {
            isFirst = false;
        } else {
            if (videoShowView != null) videoShowView.startPlay();
        }
        // rewardInfo is shown once and then cleared, so the message does not repeat on the next
        // resume.
        if (!TextUtils.isEmpty(rewardInfo)) {
            if (rewardInfo.equals("打赏成功")) {
                CustomToast.showToast(activity, "打赏成功");
                rewardInfo = "";
            } else {
                utils.setMessageShow(rewardInfo, "打赏成功");
                rewardInfo = "";
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // isCurrentFinish limits the preference write to the first finish() call.
        if (!isCurrentFinish) PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId(), true);
        isCurrentFinish = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShowing = false;
        if (videoShowView != null) videoShowView.stop();
        audioOnPause();
    }

    private void audioOnPause() {
        // Clears every playing flag so no row still shows a playing state after pause.
        // MediaManager is paused even when there is no adapter yet.
        if (tiebaInformationInfo != null && adapter != null) {
            tiebaInformationInfo.setPlaying(false);
            if (audioPlayView != null) audioPlayView.changePlayStatus(1);
            for (TiebaReplyInfo info : replyList) {
                info.setPlaying(false);
            }
            for (TiebaReplyInfo info : dakaList) {
                info.setPlaying(false);
            }
            notifyAdapterChange();
        }
        MediaManager.pause();
    }

    /**
     * Request for the normal reply list: page page0, 20 per page, current order. Only-look-lou
     * filters by the thread poster's userName.
     */
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("siteID", PublicUtils.getCityId());
            object.put("tID", ID);
            object.put("curPage", page0);
            object.put("pageSize", 20);
            object.put("order", order);
            object.put("isDaka", 0);
            object.put("ruserName", isOnlyLookLou ? tiebaInformationInfo.getUserName() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaReplyList", object);
    }

    /**
     * Request for the daka list: page page1, always order 0, with no user filter.
     */
    private String creatParamsDaka() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("siteID", PublicUtils.getCityId());
            object.put("tID", ID);
            object.put("curPage", page1);
            object.put("pageSize", 20);
            object.put("order", 0);
            object.put("isDaka", 1);
            object.put("ruserName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaReplyList", object);
    }

    /**
     * listType 1 is the daka tab and uses isAll1. Every other value uses the reply tab and isAll0.
     */
    private void notifyAdapterRefresh() {
        if (listType != 1) {
            if (isAll0) listTool.addAllFootView();
        } else {
            if (isAll1) listTool.addAllFootView();
        }
        notifyAdapterChange();
    }

    private void notifyAdapterChange() {
        if (adapter != null) {
            // Adapter data is rebuilt before notifying, so the list reads the current replyList or
            // dakaList.
            initAdapterInfo();
            adapter.notifyDataSetChanged();
        }
    }

    public void showPingLunJianPan() {
        // Focus and keyboard are requested 300 ms later rather than immediately.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (replyBottomTool != null) {
                        replyBottomTool.getEditText().setFocusable(true);
                        replyBottomTool.getEditText().requestFocus();
                        replyBottomTool.showKeyBoard();
                        replyBottomTool.showEdit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Renders "nick:body date" for a nested reply. The result is cached per reply through
     * putAllCS, so the spans are built only once.
     */
    public void styleText(TextView textView, final TiebaReplyReplyInfo tiebaReplyInfo, TiebaReplyInfo pTiebaReplyInfo, int position, int num) {
        CharSequence cs = getAllCS(tiebaReplyInfo);
        if (TextUtils.isEmpty(cs)) {
            String info1 = tiebaReplyInfo.getNick();
            String info2 = ":" + tiebaReplyInfo.getBody() + " ";
            String date = TimeTool.getTime(tiebaReplyInfo.getCreateTime());
            // The smiley conversion runs before the lengths are taken, so the span offsets match
            // the final text.
            info2 = JTools.ArrayMethod1(info2, SmileyParser.getSmileyTexts());
            SpannableString ss = new SpannableString(info1 + info2 + date);
            // Only the nick is clickable. For example, nick "Tom" and info2 ":hi " give a click
            // range [0,3), body [3,7), and date from 7 to the end.
            ss.setSpan(new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    try {
                        // A non-numeric user ID is caught and the click does nothing.
                        jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, info1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(activity, R.style.reply_infostyle), info1.length(), info1.length() + info2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(activity, R.style.reply_datestyle), info1.length() + info2.length(), info1.length() + info2.length() + date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cs = SmileyParser.getInstances().addSmileySpans(ss, false, 14);
            textView.setText(cs);
            putAllCS(tiebaReplyInfo, cs);
        } else {
            textView.setText(cs);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        setOnclick(textView, num, position, listType, pTiebaReplyInfo);
    }

    private void setOnclick(View view, final int num, final int position, int type, final TiebaReplyInfo pTiebaReplyInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TiebaReplyInformationActivity.class);
                intent.putExtra("num", num);
                intent.putExtra("position", position);
                // listType is read when the view is clicked, so the type sent matches the tab
                // showing then. The child page's answer returns through requestCode 1001.
                intent.putExtra("type", listType);
                intent.putExtra("info", pTiebaReplyInfo);
                intent.putExtra("ID", ID);
                startActivityForResult(intent, 1001);
            }
        });
    }
}
