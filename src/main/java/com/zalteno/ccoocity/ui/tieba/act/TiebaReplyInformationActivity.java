/*
 * Shows one reply floor of a thread as a header row followed by its sub-replies, lets the user
 * post a sub-reply from a bottom input bar, and lets the user copy entries, or edit them where
 * allowed, by long press. The floor arrives in the launching intent with up to two preview
 * sub-replies. Further pages of 20 are fetched when the list footer is rendered, and parserResult
 * appends them to the shared data list that MyAdapter reads. The reply target (louId, huiufDemo,
 * lastLouUserId) is set in set() from the intent, changed by row taps, and read by the submit
 * handler and createParamsReply. After a successful post or edit, the floor or the edited entry is
 * posted on the default EventBus.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tieba.audio.MediaManager;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.AudioPlayView;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖吧回复楼层详情
 */

public class TiebaReplyInformationActivity extends BaseActivity {
    private LayoutInflater inflater;
    private ImageView back;
    private TextView title;
    private ListView listview;
    private LinearLayout bottomReplyLayout;
    private EditText editText;
    private ReplyBottomTool replyBottomTool;
    private InputMethodManager imm;
    private PublicUtils utils;
    /**
     * Shown by the submit handler once the reply request has been issued, and dismissed first
     * thing in both callbacks of handlerReply.
     */
    public MyProgressDialog dialog;
    private MyAdapter adapter;

    /**
     * Prepended to the trimmed message on submit, so the stored body reads like "回复  Nick：text".
     * It is empty whenever the target is the floor itself or the current user's own sub-reply.
     */
    private String huiufDemo = ""; // 回复示例
    /**
     * Thread id taken from the intent extra "ID" and sent as tID or tid in every request this
     * screen builds.
     */
    private int tId = 0;
    private TiebaReplyInfo info;
    /**
     * Id of the entry being answered, sent as louID. The value 0 means no target has been resolved
     * yet, and set() then falls back to the floor's own id.
     */
    private int louId = 0;
    /**
     * Also the map key under which the current draft is saved when the user switches to another
     * target, so it must be updated only after that save.
     */
    private String lastLouUserId = "0"; // 被回复人的userId 用于暂存键值对的
    /**
     * Index into data of the sub-reply to answer, from the intent extra "num". The value -1 means
     * the floor itself is answered.
     */
    private int num = -1;
    /**
     * Sub-reply count parsed from the floor's Tchild. It is incremented on each successful post
     * and written back by setFinishData.
     */
    private int allnum = 0;
    /**
     * Sub-replies shown after the header row. It starts with the floor's preview items, which
     * parserResult drops when the first page arrives.
     */
    private List<TiebaReplyReplyInfo> data = new ArrayList<TiebaReplyReplyInfo>();
    /**
     * Incremented before each page request, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * True once no further page is expected. It stops footer-triggered fetches and is the only
     * condition under which a freshly posted reply is appended to data.
     */
    private boolean isAll = false;
    /**
     * Set while a page request is in flight, so repeated footer renders do not issue duplicate
     * requests.
     */
    private boolean isLoad = false;
    private String louUserId = ""; // 楼主id
    /**
     * Placeholder built on submit from local user data. It is replaced by the server's parsed
     * reply when that parse succeeds.
     */
    private TiebaReplyReplyInfo demoInfo;
    /**
     * Identifies the row whose audio is playing. The value -1 means none, -2 means the floor
     * header, and any other value is an index into data.
     */
    private int playPosition = -1; //当前正在播放的条目

    /**
     * 保存输入的临时数据
     */
    private Map<String, String> replyTempMap;

    /**
     * Handles the sub-reply post. Status 1000 is success, status 1002 shows the server message and
     * clears the input without adding anything, and any other status only shows the message.
     */
    private PostHandler handlerReply = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // Dismissed before the status is inspected, so every response path hides the progress
            // dialog.
            dialog.dismiss();
            int status_code = utils.getResult2(response);
            String msg = utils.getResult(response);
            if (status_code == 1000) {// 回复成功的时候
                // createParamsReply reads these two fields, so they are cleared only after
                // success. This keeps the next reply from resending the same recording.
                replyBottomTool.audioTime = 0;
                replyBottomTool.audioUrl = "";
                utils.setMessageShow(response, "回帖成功");
                allnum++;
                replyBottomTool.hideAll();
                editText.setText("");
                // When the response lacks ServerInfo.ReplyList[0], temp is null and the
                // placeholder built in onSubmit stays as the row to show.
                TiebaReplyReplyInfo temp = parseReplyReplyInfo(response);
                if (temp != null) {
                    demoInfo = temp;
                }
                // While pages remain unloaded, the list is left unchanged here and only allnum
                // grows.
                if (isAll) {// 全部加载了才添加显示
                    data.add(demoInfo);
                    adapter.notifyDataSetChanged();
                }
                replyBottomTool.resetRecordAudio();
                // Copies the first two items and the new count into the floor object before it is
                // posted, so the posted object carries the current previews.
                setFinishData();
                EventBus.getDefault().post(info);
            } else if (status_code == 1002) {
                CustomToast.showToast(activity, msg);
                replyBottomTool.audioTime = 0;
                replyBottomTool.audioUrl = "";
                replyBottomTool.hideAll();
                editText.setText("");
            } else {
                CustomToast.showToast(activity, msg);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            dialog.dismiss();
            utils.showConnectFail(error);
        }

    };

    /**
     * Handles one page of sub-replies. On success parserResult appends rows and refreshes the
     * adapter, and clearing isLoad afterwards lets the next footer render request the following
     * page.
     */
    private PostHandler handlerLou = new PostHandler() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response);
            isLoad = false;
        }

        @Override
        public void onFailure(Throwable error) {
            // The failure path does not refresh the adapter, so the retry only happens the next
            // time the footer row is rendered.
            super.onFailure(error);
            // Steps page back so the retry asks for the same page. For example, if page 3 fails,
            // page drops to 2 and the next footer render increments it back to 3. A failure on
            // page 1 is not stepped back.
            if (page != 1) {
                page--;
            }
            isLoad = false;
        }
    };

    /**
     * getData must run before init and set, because set() reads num, info and data to pick the
     * initial reply target.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tieba_reply_information);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, this.getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this );
        replyTempMap = new HashMap<>();
        inflater = LayoutInflater.from(activity);
        getData();
        init();
        set();

        // Fewer than two previews is taken to mean the floor has no further sub-replies, so the
        // footer shows the end marker instead of fetching. This runs before the list's first
        // layout pass, so the first footer render already sees it.
        if (data.size() < 2) {
            isAll = true;
        }
    }

    /**
     * Requires the extras "info" (a serialized TiebaReplyInfo), "ID" and "num". A Tchild value
     * that is not an integer throws NumberFormatException here.
     */
    private void getData() {
        info = (TiebaReplyInfo) this.getIntent().getExtras().getSerializable("info");
        // Playing flags are cleared so that no row starts out drawn as playing audio.
        info.setPlaying(false);
        louUserId = info.getUserID();
        tId = this.getIntent().getExtras().getInt("ID");
        num = this.getIntent().getExtras().getInt("num");
        allnum = Integer.parseInt(info.getTchild());
        if (info.getInfo1() != null) {
            info.getInfo1().setPlaying(false);
            data.add(info.getInfo1());
        }
        if (info.getInfo2() != null) {
            info.getInfo2().setPlaying(false);
            data.add(info.getInfo2());
        }

    }

    /**
     * Creates the helpers that set() depends on, the bottom reply tool and the adapter among them,
     * so it must run before set().
     */
    private void init() {
        listview = (ListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.btn_back);
        bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        utils = new PublicUtils(activity);
        dialog = new MyProgressDialog(this);
        replyBottomTool = new ReplyBottomTool(this, false);
        adapter = new MyAdapter();
    }

    /**
     * Wires the bottom input bar, touch handling and the list adapter, then resolves the initial
     * reply target from num.
     */
    private void set() {
        replyBottomTool.setFromType(1);
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.setTypeLou();
        //隐藏位置信息
        replyBottomTool.hideLocationLayout();
        editText = replyBottomTool.getEditText();
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

            @Override
            public void onSubmit(String msg, List<String> ids) {
                // A user who is not logged in is sent to the login screen, and nothing is posted.
                if (!PublicUtils.isLogin()) {
                    startActivity(new Intent(activity, UsernameLoginActivity.class));
                    return;
                }
                if (!PublicUtils.checkUserTelForReply(activity)) return;

                // An empty box is rejected, whatever the reply prefix is.
                if (editText.getText().toString().isEmpty()) {
                    CustomToast.showToast(activity, "内容不能为空~");
                    return;
                }
                // Rejects input made only of whitespace.
                if (editText.getText().toString().trim().isEmpty()) {
                    CustomToast.showToast(activity, "请说点什么吧~");
                    return;
                }
                // The 1000-character limit counts the raw text in the box, without the huiufDemo
                // prefix that is added later.
                if (editText.getText().toString().length() > 1000) {
                    CustomToast.showToast(activity, "内容过长不超过1000字符~");
                    return;
                }
                // For example, a prefix of "回复  Li：" and a message of " hi " give the body "回复
                // Li：hi".
                String mContent = huiufDemo + msg.trim();
                // Constructor order is id, body, ding, userName, nick, userface, lou, createTime.
                // The floor number is data.size() + 1, so with 5 loaded rows the placeholder shows
                // floor "6".
                demoInfo = new TiebaReplyReplyInfo("0", mContent, "0", PublicUtils.getUserName(), PublicUtils.getRoleName(), PublicUtils.getRoleImg(), "" + (data.size() + 1), "刚刚");
                demoInfo.setAudio(replyBottomTool.audioUrl);// 假数据要设置语音
                demoInfo.setAudioTime(replyBottomTool.audioTime);// 假数据要设置语音
                demoInfo.setUserID(PublicUtils.getUserID()); // 设置userID
                // The request is asynchronous. handlerReply reads demoInfo when the response
                // arrives, so the placeholder must be assigned before this call.
                HttpParamsTool.post(activity, createParamsReply(ids, mContent), handlerReply);// 调用楼中楼接口
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        // Any touch on the list collapses the bottom bar's panels. Returning false lets the list
        // still scroll and handle clicks.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                replyBottomTool.hideAll();
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview.setAdapter(adapter);

        // Focuses the input and asks for the soft keyboard as soon as the screen opens.
        editText.setClickable(true);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        imm.showSoftInput(editText, 0);
        editText.setHint("");

        // Answering the floor itself needs no prefix, because louId will point at the floor. The
        // hint names the floor's author unless the current user is that author.
        if (num == -1) {// 首楼的回复
            huiufDemo = "";
            if (info.getUserID().equals(PublicUtils.getUserID())) {// 楼主
                editText.setHint("");
            } else {
                editText.setHint("回复  " + info.getNick() + "：");
            }
        } else {
            // With num at 0 or above, it must index one of the preview items loaded in getData,
            // otherwise get() throws IndexOutOfBoundsException.
            if (data.get(num).getUserID().equals(PublicUtils.getUserID())) {// 回复自己时不加前缀
                huiufDemo = "";
                editText.setHint("");
            } else {
                huiufDemo = "回复  " + data.get(num).getNick() + "：";
            }

            editText.setText("");
            // The hint is set to the prefix, so a reply to oneself shows an empty hint.
            editText.setHint(huiufDemo);
            // The target's ID must be numeric. If it parses to 0, the fallback below still
            // replaces it with the floor id.
            louId = Integer.parseInt(data.get(num).getID());

            lastLouUserId = data.get(num).getUserID();// 设置楼中楼被回复人的id
        }
        // Covers num == -1 and a target id of 0. If the floor id cannot be parsed, the exception
        // is printed and louId stays 0.
        if (louId == 0) {
            try {
                louId = Integer.parseInt(info.getID());

                lastLouUserId = info.getUserID();// 主楼
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        replyBottomTool.getMessageView().setVisibility(View.GONE);
        // Tapping the input shows the cursor and hides the message view again. Returning false
        // lets the EditText still take the touch.
        replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                replyBottomTool.getEditText().setCursorVisible(true);
                replyBottomTool.getMessageView().setVisibility(View.GONE);
                return false;
            }
        });

    }

    /**
     * add|update temp map
     */
    private void addOrUpdateTempData(String key) {
        // Saves the current input text under key, overwriting any earlier draft. Because keys are
        // user ids, drafts for two sub-replies by the same user share one slot.
        if (key == null) return;
        String value = editText.getText().toString();
        replyTempMap.put(key, value);
    }

    /**
     * 长按监听
     */
    class MyOnLongClickListener implements View.OnLongClickListener {
        /**
         * The long-click target is captured when the row is bound. On a long click it is copied
         * into the activity-level fields, because the pop-up menu callback reads those fields, not
         * this listener.
         */
        private TiebaReplyInfo longClickBean;
        private int longClickPos = 0;
        /**
         * false marks the floor header, so the menu acts on longClickTiebaReplyInfo.
         */
        private boolean isLou = false;

        public MyOnLongClickListener(TiebaReplyInfo bean, int curPos) {
            this.longClickBean = bean;
            this.longClickPos = curPos;
        }

        @Override
        public boolean onLongClick(View v) {
            // The click is consumed only when a bean was bound. A null bean returns false and lets
            // the view handle the long press normally.
            if (longClickBean != null) {
                longClickTiebaReplyInfo = longClickBean;
                longClickPosition = longClickPos;
                longClickIsLou = isLou;
                try {
                    showLongClickPop(v, longClickTiebaReplyInfo.getIsEditPower() == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 楼中楼长按监听
     */
    class MyOnLongClickListenerLou implements View.OnLongClickListener {
        /**
         * Sub-reply counterpart of MyOnLongClickListener. Its isLou of true sends menu actions to
         * longClickTiebaReplyReplyInfo.
         */
        private TiebaReplyReplyInfo longClickBean;
        private int longClickPos = 0;
        private boolean isLou = true;

        public MyOnLongClickListenerLou(TiebaReplyReplyInfo bean, int curPos) {
            this.longClickBean = bean;
            this.longClickPos = curPos;
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickBean != null) {
                longClickTiebaReplyReplyInfo = longClickBean;
                longClickPosition = longClickPos;
                longClickIsLou = isLou;
                try {
                    showLongClickPop(v, longClickTiebaReplyReplyInfo.getIsEditPower() == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Written by whichever long-click listener fired last. Only the entry matching longClickIsLou
     * is read by the menu.
     */
    private boolean longClickIsLou;
    private TiebaReplyReplyInfo longClickTiebaReplyReplyInfo;
    private TiebaReplyInfo longClickTiebaReplyInfo;
    private int longClickPosition;

    /**
     * "复制" (copy) is always offered, and "编辑" (edit) only when the entry's IsEditPower is 1. Any
     * click whose title is not "编辑" falls through to copy.
     */
    private void showLongClickPop(View targetView, boolean isAdmin) {
        List<OptionMenu> menus = new ArrayList<>();
        menus.add(new OptionMenu("复制"));
        if (isAdmin) {
            menus.add(new OptionMenu("编辑"));
        }
        PopupMenuView menuView = new PopupMenuView(activity);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setMenuItems(menus);
        // Returning true from the click listener reports that the menu item was handled.
        menuView.setOnMenuClickListener((pos, menu) -> {
            if (menu.getTitle().toString().equals("编辑")) {
                try {
                    if (longClickIsLou) {
                        showModifyReplyDialog(longClickTiebaReplyReplyInfo);
                    } else {
                        showModifyReplyDialog(longClickTiebaReplyInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (longClickIsLou) {
                        PublicUtils.copy(activity, longClickTiebaReplyReplyInfo.getBody());
                    } else {
                        PublicUtils.copy(activity, longClickTiebaReplyInfo.getBody());
                    }
                    CustomToast.showToast(activity, "复制成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        });
        menuView.show(targetView);
    }

    /**
     * The edit dialog is prefilled with the current body and passed on to modify, so it is
     * dismissed only after the server accepts the edit.
     */
    private void showModifyReplyDialog(TiebaReplyInfo info) {
        final ReplyEditDialog dialog = new ReplyEditDialog(activity, info.getBody());
        dialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog dialog, String reply) {
                modify(reply, info, dialog);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    /**
     * Same flow as the floor overload, but routed to modifyLou for a sub-reply.
     */
    private void showModifyReplyDialog(TiebaReplyReplyInfo info) {
        final ReplyEditDialog dialog = new ReplyEditDialog(activity, info.getBody());
        dialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog dialog, String reply) {
                modifyLou(reply, info, dialog);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    /**
     * Sends the edited body for the floor with the edit action PHSocket_EditTieBaReplyInfo. The
     * catch also covers the ID parse, so a non-numeric ID leaves the later keys unset and the
     * request is still sent.
     */
    private void modify(String reply, TiebaReplyInfo info, ReplyEditDialog dialog) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("tID", tId);
            obj.put("rID", Integer.parseInt(info.getID()));
            obj.put("userID", PublicUtils.getUserIDInt());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("nick", PublicUtils.getNick());
            obj.put("mapPoint", "");
            obj.put("mapName", info.getMapName());
            obj.put("content", reply);
            obj.put("source", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_EditTieBaReplyInfo", obj);
        showProgress();
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
                PublicUtils.showConnectFail(activity, error);
            }

            // The server message is shown either way. Only on success are the dialog closed, the
            // body updated in memory, the list refreshed and the entry posted. On failure the
            // dialog stays open with the text.
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissProgress();
                CommonResult result = CommonResult.parserStatus(response);
                CustomToast.showToast(activity, result.getMsg());
                if (result.success()) {
                    try {
                        dialog.dismiss();
                        info.setBody(reply);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same edit action as modify, but mapName is sent empty. Only JSONException is caught, so a
     * non-numeric ID throws NumberFormatException out of this method before any request is sent.
     */
    private void modifyLou(String reply, TiebaReplyReplyInfo info, ReplyEditDialog dialog) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("tID", tId);
            obj.put("rID", Integer.parseInt(info.getID()));
            obj.put("userID", PublicUtils.getUserIDInt());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("nick", PublicUtils.getNick());
            obj.put("mapPoint", "");
            obj.put("mapName", "");
            obj.put("content", reply);
            obj.put("source", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_EditTieBaReplyInfo", obj);
        showProgress();
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
                PublicUtils.showConnectFail(activity, error);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissProgress();
                CommonResult result = CommonResult.parserStatus(response);
                CustomToast.showToast(activity, result.getMsg());
                if (result.success()) {
                    try {
                        dialog.dismiss();
                        info.setBody(reply);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Row 0 is the floor header built from info, and each row n at 1 or above shows data[n - 1].
     * The last row also carries the footer. For example, with 3 sub-replies there are 4 rows, and
     * row 3 shows data[2] with the footer.
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Loaded once with 14dp bounds, because setCompoundDrawables draws nothing for a drawable
         * without bounds.
         */
        private final Drawable replyIcon;

        public MyAdapter() {
            int size = PublicUtils.dip2px(14);
            replyIcon = getResources().getDrawable(R.drawable.ccoo_icon_huifu_noral);
            replyIcon.setBounds(0, 0, size, size);
        }

        @Override
        public int getCount() {
            // The extra row is the floor header, so an empty data list still yields one row.
            return data.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * All rows share one layout, and each bind switches its top, middle, bottom and footer
         * sections on or off according to position.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.tieba_reply_lou_item, null);
                holder.content_layout = (LinearLayout) v.findViewById(R.id.content_layout);// 内容布局
                holder.topLayout = (LinearLayout) v.findViewById(R.id.top);
                holder.midLayout = (LinearLayout) v.findViewById(R.id.mid);
                holder.reply_layout = (LinearLayout) v.findViewById(R.id.reply_layout);
                holder.bottomLayout = (LinearLayout) v.findViewById(R.id.bottom);
                holder.zhanweiLayout = (LinearLayout) v.findViewById(R.id.zhanwei);
                holder.footview = (LinearLayout) v.findViewById(R.id.footview);
                holder.headImageView = (SimpleDraweeView) v.findViewById(R.id.head_imageview);
                holder.lvImageView = (SimpleDraweeView) v.findViewById(R.id.lv_imageview);
                holder.lvImageView2 = (SimpleDraweeView) v.findViewById(R.id.lv_imageview2);
                holder.lvImageView3 = (SimpleDraweeView) v.findViewById(R.id.lv_imageview3);
                holder.gifLay = (LinearLayout) v.findViewById(R.id.gif_lay);
                holder.dengji = (TextView) v.findViewById(R.id.dengji);
                holder.num = (TextView) v.findViewById(R.id.num);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.content = (TextView) v.findViewById(R.id.content);
                holder.huifu = (TextView) v.findViewById(R.id.huifu);
                holder.huifuZhan = (TextView) v.findViewById(R.id.huifu_zhanwei);
                holder.nameText = (TextView) v.findViewById(R.id.name);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            // This listener always opens the floor author's profile, whatever the row. A
            // non-numeric user id is caught and nothing opens.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.num.setCompoundDrawables(null, null, replyIcon, null);
            // Tapping the floor number makes the floor the reply target again. It clears the
            // prefix and the input without saving a draft.
            holder.num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    editText.requestFocus();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    imm.showSoftInput(editText, 0);
                    huiufDemo = "";
                    if (info.getUserID().equals(PublicUtils.getUserID())) {// 楼主
                        editText.setHint("");
                    } else {
                        editText.setHint("回复  " + info.getNick() + "：");
                    }
                    editText.setText("");
                    louId = Integer.parseInt(info.getID());

                    lastLouUserId = info.getUserID();
                }
            });

            // The header row shows only the top section. When no sub-replies exist it is also the
            // last row, so it shows the end marker itself, because the footer branch below never
            // runs.
            if (position == 0) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.midLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.footview.setVisibility(View.GONE);
                if (data.size() == 0) {
                    holder.footview.setVisibility(View.VISIBLE);
                    holder.footview.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    holder.footview.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                }
            } else if (position == getCount() - 1) {
                holder.topLayout.setVisibility(View.GONE);
                holder.midLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.footview.setVisibility(View.VISIBLE);
                if (isAll) {
                    holder.footview.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    holder.footview.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                } else {
                    // Rendering the footer row while more pages remain advances page and fetches
                    // it, unless a request is already pending; isLoad is cleared in
                    // handlerLou, and the notifyDataSetChanged there re-renders the footer, which
                    // chains to the next page.
                    holder.footview.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                    holder.footview.findViewById(R.id.tv_full).setVisibility(View.GONE);
                    if (!isLoad) {
                        page++;
                        HttpParamsTool.Post(createParamsLou(), handlerLou, activity);
                        isLoad = true;
                    }
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
                holder.midLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.footview.setVisibility(View.GONE);
            }
            // Recycled views still hold the audio, text and image children added by an earlier
            // bind, so they are cleared before refilling.
            holder.content_layout.removeAllViews();

            if (position == 0) {
                PublicUtils.setLevelBg(holder.dengji, info.getLevel());// 设置等级
                holder.num.setText(info.getLou());
                holder.time.setText(TimeTool.getTime(info.getCreateTime()));
                // Playback position -2 tells playCallBack that the header's audio is the one
                // playing.
                if (!TextUtils.isEmpty(info.getAudio())) {
                    AudioPlayView audioLout = new AudioPlayView(activity, info.getAudio(), info.getAudioTime());
                    if (info.isPlaying()) {
                        audioLout.changePlayStatus(2);
                    } else {
                        audioLout.changePlayStatus(1);
                    }
                    audioLout.setPlayPos(-2);
                    audioLout.setPlayCallBack(playCallBack);
                    holder.content_layout.addView(audioLout);
                }

                if (!TextUtils.isEmpty(info.getBody())) {
                    createTextLayout(holder.content_layout, info.getBody(), info);
                }

                // getImagesList must not be null, or building the array throws.
                TiebaListImageTools.createTiebaReplyImageLayout(activity, inflater, holder.content_layout, info.getImagesList().toArray(new String[info.getImagesList().size()]));
                // 表情
                if (!info.getExpression().equals("")) {
                    holder.gifLay.setVisibility(View.VISIBLE);
                    String[] gif = info.getExpression().split("\\|");
                    holder.gifLay.removeAllViews();
                    LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(PublicUtils.dip2px(60), PublicUtils.dip2px(60));
                    for (int i = 0; i < gif.length; i++) {
                        SimpleDraweeView image = new SimpleDraweeView(activity);
                        image.setLayoutParams(gifParams);
                        ImageLoaderTools.displayGif(gif[i].split(",")[0], image);
                        holder.gifLay.addView(image);
                    }
                } else {
                    holder.gifLay.setVisibility(View.GONE);
                }
                //  加载图片
                if (!TextUtils.isEmpty(info.getLImage())) {
                    String[] imgs = Tools.imageMethod2(info.getLImage(), ',');// 分类图片
                    if (!imgs[0].equals("")) {
                        ImageLoaderTools.display(imgs[0], holder.lvImageView);// 显示图片
                        holder.lvImageView.setVisibility(View.VISIBLE);
                        if (imgs.length >= 2) {
                            ImageLoaderTools.display(imgs[1], holder.lvImageView2);// 显示图片
                            holder.lvImageView2.setVisibility(View.VISIBLE);
                            if (imgs.length >= 3) {
                                ImageLoaderTools.display(imgs[2], holder.lvImageView3);// 显示图片
                                holder.lvImageView3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                ImageLoaderTools.display(info.getUserface(), holder.headImageView);
                holder.nameText.setText(info.getNick());
            } else {
                // Builds one styled line from nick + "：" + body + " " + time.
                String huifu = data.get(position - 1).getNick();
                String neirong = "：" + data.get(position - 1).getBody() + " ";

                String time = TimeTool.getTime(data.get(position - 1).getCreateTime());
                // Span offsets are measured after this call, so they match the final text. For
                // example, nick "Li" (2), neirong "：hi " (4) and time "t" (1) give the spans
                // [0,2), [2,6) and [6,7).
                neirong = JTools.ArrayMethod1(neirong, SmileyParser.getSmileyTexts());
                SpannableString style = new SpannableString(huifu + neirong + time);
                style.setSpan(new TextAppearanceSpan(activity, R.style.reply_namestyle), 0, huifu.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new TextAppearanceSpan(activity, R.style.reply_infostyle), huifu.length(), huifu.length() + neirong.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new TextAppearanceSpan(activity, R.style.reply_datestyle), huifu.length() + neirong.length(),
                        huifu.length() + neirong.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(style, false, 14), TextView.BufferType.SPANNABLE);
                // Attached to both the text and the whole row, so a long press anywhere on a
                // sub-reply opens the menu.
                holder.huifu.setOnLongClickListener(new TiebaReplyInformationActivity.MyOnLongClickListenerLou(data.get(position - 1), position));
                v.setOnLongClickListener(new TiebaReplyInformationActivity.MyOnLongClickListenerLou(data.get(position - 1), position));

                holder.huifuZhan.setText(huifu);
                // Opens the author's profile unless the author is the current user. A non-numeric
                // user id is caught.
                holder.huifuZhan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublicUtils.getUserID().equals(data.get(position - 1).getUserID())) {
                            return;
                        }
                        try {
                            Intent intent = new Intent(activity, MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(data.get(position - 1).getUserID()));
                            intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Switching targets saves the current draft under the previous target before
                // loading this target's draft. The order matters: if lastLouUserId changed first,
                // the old text would land under the new key. For example, typing "abc" to user 7
                // and then tapping user 9's reply stores {"7": "abc"} and loads the draft for 9,
                // or "".
                holder.huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 将之前的有内容存入暂存键值对中
                         */
                        addOrUpdateTempData(lastLouUserId);
                        //如果有暂存的之前的数据，取出来
                        String tempContent = replyTempMap.containsKey(data.get(position - 1).getUserID()) ? replyTempMap.get(data.get(position - 1).getUserID()) : "";
                        //直接显示键盘
                        editText.requestFocus();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        imm.showSoftInput(editText, 0);

                        if (PublicUtils.getUserID().equals(data.get(position - 1).getUserID())) {// 自己
                            huiufDemo = "";
                        } else {
                            huiufDemo = "回复  " + data.get(position - 1).getNick() + "：";
                        }

                        // The hint is cleared before the draft is restored and then set to the new
                        // prefix.
                        editText.setHint("");
                        editText.setText("");
                        editText.append(SmileyParser.getInstances().addSmileySpansBySD(tempContent, false, 18));
                        editText.setHint(huiufDemo);

                        // The sub-reply's ID must be numeric, or this click throws
                        // NumberFormatException.
                        louId = Integer.parseInt(data.get(position - 1).getID());

                        lastLouUserId = data.get(position - 1).getUserID();

                    }
                });

                // A bind below may add an audio view at index 1, so a recycled row drops it first.
                // The check assumes at most one such extra child.
                if (holder.reply_layout.getChildCount() == 2) {
                    holder.reply_layout.removeViewAt(1);
                }

                if (!TextUtils.isEmpty(data.get(position - 1).getAudio())) {
                    AudioPlayView audioLout = new AudioPlayView(TiebaReplyInformationActivity.this, data.get(position - 1).getAudio(), data.get(position - 1).getAudioTime());
                    if (data.get(position - 1).isPlaying()) {
                        audioLout.changePlayStatus(2);
                    } else {
                        audioLout.changePlayStatus(1);
                    }
                    // The data index lets playCallBack set the playing flag on the right item.
                    audioLout.setPlayPos(position - 1);
                    audioLout.setPlayCallBack(playCallBack);
                    holder.reply_layout.addView(audioLout);
                }

            }

            return v;
        }

        class ViewHolder {
            LinearLayout content_layout;
            LinearLayout topLayout;
            LinearLayout midLayout;
            LinearLayout reply_layout;
            LinearLayout bottomLayout;
            LinearLayout zhanweiLayout;
            LinearLayout footview;
            SimpleDraweeView headImageView;
            SimpleDraweeView lvImageView, lvImageView2, lvImageView3;
            LinearLayout gifLay;// 表情布局
            TextView dengji;
            TextView num;
            TextView time;
            TextView content;
            TextView huifu;
            TextView huifuZhan;
            TextView nameText;
        }
    }


    /**
     * "[img]" markers are removed first. A body left empty or holding only whitespace adds no text
     * view. The view's long press acts on the floor entry.
     */
    private void createTextLayout(LinearLayout contentView, String content, TiebaReplyInfo tiebaReplyInfo) {
        String mContent = content.replaceAll("\\[img\\]", "");
        if (mContent.trim().equals("")) {
            return;
        }
        TextView textView = (TextView) inflater.inflate(R.layout.item_fm_huati_canyu_tv, null);
        textView.setOnLongClickListener(new MyOnLongClickListener(tiebaReplyInfo, 0));
        textView.setTextColor(getResources().getColor(R.color.item_tv_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setText(SmileyParser.getInstances().addSmileySpans(mContent, true, 18));
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(mParams);
        contentView.addView(textView);
    }

    /**
     * Reads ServerInfo.ReplyList[0] from the post response. Only ID, Body and IsEditPower come
     * from the server, and the rest is filled from the current user. It returns null when any
     * level is missing or the JSON cannot be parsed.
     */
    private TiebaReplyReplyInfo parseReplyReplyInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject jsonServerInfo = json.optJSONObject("ServerInfo");
            if (jsonServerInfo != null) {
                JSONArray jsonArray = jsonServerInfo.optJSONArray("ReplyList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject object = jsonArray.optJSONObject(0);
                    if (object != null) {
                        TiebaReplyReplyInfo mInfo = new TiebaReplyReplyInfo();
                        mInfo.setID(object.optString("ID"));
                        mInfo.setBody(object.optString("Body"));
                        mInfo.setAudio("");
                        mInfo.setAudioTime(0);
                        mInfo.setCreateTime("刚刚");
                        mInfo.setLou("0");
                        mInfo.setUserID(PublicUtils.getUserID());
                        mInfo.setNick(PublicUtils.getNick());
                        mInfo.setUserName(PublicUtils.getUserName());
                        mInfo.setDing("0");
                        mInfo.setIsEditPower(object.optInt("IsEditPower"));
                        return mInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Requests page `page` of 20 sub-replies under the floor (pID), using the
     * PHSocket_GetTieBaReplyToReplyList action.
     */
    private String createParamsLou() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userName", PublicUtils.getUserName());
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("tID", tId);
            obj.put("pID", Integer.parseInt(info.getID()));
            obj.put("curPage", page);
            obj.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaReplyToReplyList", obj);
    }

    /**
     * Appends one page to data and always refreshes the adapter, even for a null or unparsable
     * result. That refresh re-renders the footer, which requests the next page while isAll is
     * still false.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                int count = obj.getInt("Count");
                // A page smaller than the page size of 20 marks the list as complete. The length
                // check below applies the same rule to the array itself.
                if (count < 20) {// 默认每页20条数据
                    isAll = true;
                }
                String ServerInfo = obj.getString("ServerInfo");
                if (ServerInfo != null) {
                    // Whenever data holds exactly two items they are cleared. On the first page
                    // these are the intent's previews, which would otherwise appear twice.
                    if (data.size() == 2) {
                        data.clear();
                    }
                    JSONArray jsonArray = obj.getJSONArray("ServerInfo");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        if (jsonArray.length() < 20) {
                            isAll = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String Id = jsonObject.getString("ID");
                            String Body = jsonObject.getString("Body");
                            String Ding = jsonObject.getString("Ding");
                            String UserName = jsonObject.getString("UserName");
                            String Nick = jsonObject.getString("Nick");
                            String Userface = jsonObject.getString("Userface");
                            String Lou = jsonObject.getString("Lou");
                            String CreateTime = jsonObject.getString("CreateTime");
                            String UserId = jsonObject.getString("UserID");
                            String Audio = jsonObject.getString("Audio");
                            // An empty AudioTime counts as 0. A non-numeric one throws and ends
                            // the loop, keeping the rows added before it.
                            int AudioTime = TextUtils.isEmpty(jsonObject.getString("AudioTime")) ? 0 : Integer.parseInt(jsonObject.getString("AudioTime"));

                            // This local info shadows the floor field for the rest of the loop.
                            TiebaReplyReplyInfo info = new TiebaReplyReplyInfo(Id, Body, Ding, UserName, Nick, Userface, Lou, CreateTime);
                            info.setUserID(UserId);
                            info.setAudio(Audio);
                            info.setAudioTime(AudioTime);
                            info.setPlaying(false);// 播放属性置空 初始化
                            info.setIsEditPower(jsonObject.optInt("IsEditPower"));
                            data.add(info);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 回复楼层评论
     */
    private String createParamsReply(List<String> ImageUrl, String Body) {
        // Builds the PHSocket_SetTieBaReplyAdd request. pid is the floor, louID is the chosen
        // target, and the content already carries the prefix.
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("tid", tId);
            obj.put("pid", Integer.parseInt(info.getID()));
            obj.put("luserID", info.getUserID());
            obj.put("louID", louId);
            obj.put("image", "");
            obj.put("content", Body);
            obj.put("uID", PublicUtils.getUserID());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("nick", PublicUtils.getRoleName());
            obj.put("userFace", PublicUtils.getRoleImg());

            obj.put("source", 2);
            // With no address, or an address containing "不显示", the location is sent as an empty
            // name and the point "0,0".
            if (CcooApp.address == null || CcooApp.address.contains("不显示")) {
                obj.put("mapName", "");
                obj.put("mapPoint", "0,0");
            } else {
                obj.put("mapName", CcooApp.address);
                obj.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
            }
            obj.put("atname", "");
            obj.put("usiteID", PublicUtils.getouSiteID());

            //语音的两个字段
            obj.put("audio", replyBottomTool.audioUrl);
            // The recording set in the bottom tool is sent with the reply and is cleared only by
            // handlerReply.
            obj.put("audioTime", replyBottomTool.audioTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", obj);
    }

    /**
     * Writes the first two loaded items back as the floor's previews and stores allnum as text.
     * For example, allnum 5 becomes "5".
     */
    private void setFinishData() {
        if (data.size() > 0) {
            info.setInfo1(data.get(0));
        }
        if (data.size() > 1) {
            info.setInfo2(data.get(1));
        }

        info.setTchild("" + allnum);
    }

    /**
     * 含有音频播放的时候动画监听
     */
    private AudioPlayView.PlayCallBack playCallBack = new AudioPlayView.PlayCallBack() {
        // Called when a row starts playing. A new position clears every playing flag, marks the
        // header (-2) or data[position], and refreshes. A repeat of the current position changes
        // nothing.
        @Override
        public void callBack(int position) {
            LogUtils.showErrorLog(this.getClass(), "---playPosition=" + playPosition + "  pos=" + position);
            if (playPosition != position) {
                playPosition = position;
                for (TiebaReplyReplyInfo replyInfo : data) {
                    replyInfo.setPlaying(false);
                }
                info.setPlaying(false);
                if (playPosition == -2) {
                    info.setPlaying(true);
                } else {
                    data.get(position).setPlaying(true);
                }
                adapter.notifyDataSetChanged();
            }
        }

        // Playback finished. The header-or-row choice follows the stored playPosition, while the
        // row index comes from the argument. The state then resets to -1.
        @Override
        public void complateBack(int position) {
            if (playPosition == -2) {
                info.setPlaying(false);
            } else {
                data.get(position).setPlaying(false);
            }
            playPosition = -1;
            adapter.notifyDataSetChanged();
        }

        // Playback cancelled. The flag is cleared the same way as on completion.
        @Override
        public void cancelBack(int pos) {
            if (playPosition == -2) {
                info.setPlaying(false);
            } else {
                data.get(pos).setPlaying(false);
            }
            playPosition = -1;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key simply finishes the screen. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        replyBottomTool.setCurrent();
    }

    /**
     * Stops audio when the screen leaves the foreground and clears every playing flag, so no row
     * is drawn as playing on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (info != null) {
            info.setPlaying(false);
            for (TiebaReplyReplyInfo replyInfo : data) {
                replyInfo.setPlaying(false);
            }
            adapter.notifyDataSetChanged();
        }
        MediaManager.release();
    }

    /**
     * Releases the player, removes the shared smiley parser instance, and hides the keyboard if it
     * still appears to be open.
     */
    @Override
    protected void onDestroy() {
        MediaManager.release();
        SmileyParser.delInstance();
        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onDestroy();
    }

    /**
     * 判断软键盘是否弹出
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        /**DecorView即为activity的顶级view*/
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the decor view's height and the bottom of the visible frame counts as
        // the keyboard being shown. For example, a height of 2000 and a visible bottom of 1200
        // give 800, so it returns true.
        return screenHeight - rect.bottom != 0;
    }
}
