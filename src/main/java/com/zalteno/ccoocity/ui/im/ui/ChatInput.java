/*
 * A chat input bar built as a RelativeLayout that inflates chat_input and switches among bottom
 * panels: keyboard, hold-to-talk voice, emoticons, the "more" panel and an rcyy list. updateView
 * is the single switch point. It first calls leavingCurrentState to undo the panel for the old
 * mode, then shows the panel for the new one, and inputMode records which panel is active. User
 * actions are not handled here but forwarded to the ChatView given to setChatView. Many paths call
 * that ChatView without a null check, so setChatView should run before the view takes input.
 * initByData decides which buttons and rows exist at all, and setRcyyAdapterData and addRcyySucc
 * load and update the rcyy list.
 */
package com.zalteno.ccoocity.ui.im.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.InputDialog;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.object.MpChatConfigResultEntity;
import com.zalteno.ccoocity.ui.im.object.RcyyEntity;
import com.zalteno.ccoocity.ui.im.viewfeatures.ChatView;
import com.zalteno.ccoocity.ui.im.widgets.FacePanel;
import com.zalteno.ccoocity.ui.im.widgets.MpMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A single listener serves every button: onClick dispatches on the view id. As the TextWatcher of
 * the edit box, it swaps the add and send buttons as text appears or disappears.
 */
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = "---IM---";
    /**
     * Set only by setRcyyAdapterData and null until that runs.
     */
    Activity activity;
    /**
     * VIDEO and NONE have no case of their own in updateView, so switching to them only closes the
     * current panel.
     */
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE,VIDEO,NONE,RCYY;
    }

    /**
     * Starts at NONE so that the first updateView to any real mode is not skipped by the same-mode
     * early return.
     */
    private ChatInput.InputMode inputMode = ChatInput.InputMode.NONE;


    private EditText editText;

    private TextView voicePanel;
    private LinearLayout textPanel,morePanel;
    private ImageButton btnAdd;
    private TextView btnSend;
    private ImageButton btnEmotion;
    private ImageButton btnVoice,btnKeyboard;

    private  final  int REQUEST_CODE_ASK_PERMISSIONS = 100;


    private LinearLayout emoticonPanel;
    private FacePanel facePanel;

    //常用语
    private View rcyyLl,addRcyy;
    private ListView rcyyLv;
    private View btn_rcyy;
    private RcyyAdapter rcyyAdapter;

    /**
     * True while the edit box holds text. setSendBtn reads it to choose between the send button
     * and the add button.
     */
    private boolean isSendVisible;
    private boolean isEmoticonReady;
    /**
     * True from ACTION_DOWN on the voice panel until release. updateVoiceView reads it to choose
     * between starting and ending a recording.
     */
    private boolean isHoldVoiceBtn;
    private View btn_gift;
    private View btn_jianli,btn_jianli_invited;

    private ChatView chatView;
    /**
     * Both are set by initByData. When both are false the whole input bar is hidden, and when both
     * are true the toggle between menu and reply row is shown.
     */
    private boolean isShowMenu,isShowReply;
    private MpMenu mMpMenu;
    private View changeStatueView,replviewLl;
    private int mTouchSlop;

    /**
     * The layout must be inflated into this view before initView, because every findViewById there
     * looks up children of the inflated chat_input layout.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView();
    }


    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its space in the row.
     */
    private void showOrHide(View view, boolean isShow) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Reply item codes are 0 text, 1 image, 2 voice, 3 location and 4 face. Other codes are
     * ignored, and duplicates change nothing. Example: items {1,2} hides send, shows voice and
     * image, and keeps add because image is allowed. Items {0,4} shows send and emoticon and hides
     * add, since neither image nor location is allowed. A null or empty items array hides the
     * reply row.
     */
    public void initByData(List<MpChatConfigResultEntity.MenusBean> menus,int[] items) {
        if (menus != null && menus.size() > 0) {
            isShowMenu = true;
            mMpMenu.initMenuByData(menus);
            mMpMenu.setVisibility(VISIBLE);
        } else {
            isShowMenu = false;
            changeStatueView.setVisibility(GONE);
            mMpMenu.setVisibility(GONE);
        }

        if (items != null && items.length > 0) {
            isShowReply = true;
            // The array {0} alone means text only. Send stays visible and add, voice and emoticon
            // are hidden.
            if (items.length == 1 && items[0] == 0) {
                // With showBtnAdd false, setSendBtn no longer touches the buttons when the text
                // empties, so the send button stays visible even with an empty box.
                showBtnAdd = false;
                showOrHide(btnSend, true);
                showOrHide(btnAdd, false);
                showOrHide(btnVoice, false);
                showOrHide(btnEmotion, false);
            } else {
                boolean text = false;
                boolean voice = false;
                boolean image = false;
                boolean location = false;
                boolean face = false;
                for (int item : items) {
                    switch (item) {
                        case 0:
                            text = true;
                            break;
                        case 1:
                            image = true;
                            break;
                        case 2:
                            voice = true;
                            break;
                        case 3:
                            location = true;
                            break;
                        case 4:
                            face = true;
                            break;
                    }
                }
                showOrHide(btnSend, text);
                showOrHide(btnVoice, voice);
                showOrHide(findViewById(R.id.btn_image), image);
                showOrHide(findViewById(R.id.btn_location), location);
                showOrHide(btnEmotion, face);

                // With neither image nor location allowed, add is hidden and showBtnAdd is
                // cleared, so later text changes cannot bring it back.
                if(!(image||location)){
                    showBtnAdd = false;
                    btnAdd.setVisibility(GONE);
                }
            }
        } else {
            isShowReply = false;
            changeStatueView.setVisibility(GONE);
            replviewLl.setVisibility(GONE);
        }

        // Neither a menu nor reply items: the whole widget collapses.
        if(!isShowMenu && !isShowReply){
            setVisibility(GONE);
        }
        // Only when both exist is the toggle shown, letting onClick swap between the menu and the
        // reply row.
        if (isShowMenu && isShowReply) {
            changeStatueView.setVisibility(VISIBLE);
            replviewLl.setVisibility(VISIBLE);
        }

    }

	/**
	 * Defaults to true, and only initByData clears it. While it is false, setSendBtn leaves the
	 * add/send visibility alone when the text is empty.
	 */
	private boolean showBtnAdd = true;
    private void initView() {
    	
    	changeStatueView = findViewById(R.id.changeStatueView);
    	changeStatueView.setOnClickListener(this);
    	replviewLl = findViewById(R.id.replviewLl);
    	
    	mMpMenu = (MpMenu) findViewById(R.id.mMpMenu);
        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        btnAdd = (ImageButton) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnSend = (TextView) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        btnVoice.setOnClickListener(this);
        btnEmotion = (ImageButton) findViewById(R.id.btnEmoticon);
        btnEmotion.setOnClickListener(this);
        morePanel = (LinearLayout) findViewById(R.id.morePanel);

        LinearLayout btnLocation = (LinearLayout) findViewById(R.id.btn_location);
        btnLocation.setOnClickListener(this);
        LinearLayout btnImage = (LinearLayout) findViewById(R.id.btn_image);
        btnImage.setOnClickListener(this);
        btn_jianli_invited = findViewById(R.id.btn_jianli_invited);
        btn_jianli_invited.setOnClickListener(this);


        btn_jianli = findViewById(R.id.btn_jianli);
        btn_jianli.setOnClickListener(this);

        rcyyLl = findViewById(R.id.rcyyLl);
        addRcyy = findViewById(R.id.addRcyy);
        rcyyLv = findViewById(R.id.rcyyLv);
        btn_rcyy = findViewById(R.id.btn_rcyy);
        addRcyy.setOnClickListener(this);

        btn_rcyy.setOnClickListener(this);
        rcyyAdapter = new RcyyAdapter(getContext());
        rcyyLv.setAdapter(rcyyAdapter);

        btn_gift = findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(this);

        // isSendVisible is still false here, so this shows add and hides send as the starting
        // state. The recomputation of isSendVisible further down is only applied on the next text
        // change.
        setSendBtn();

        btnKeyboard = (ImageButton) findViewById(R.id.btn_keyboard);
        btnKeyboard.setOnClickListener(this);
        voicePanel = (TextView) findViewById(R.id.voice_panel);
        voicePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isHoldVoiceBtn = true;
                        updateVoiceView();
                        break;
                    // The system sends CANCEL when the gesture is taken away, for example by a
                    // parent view. The recording is cancelled rather than ended, and the label and
                    // background reset.
                    case MotionEvent.ACTION_CANCEL:
                        isHoldVoiceBtn = false;
                        voicePanel.setText(getResources().getString(R.string.chat_press_talk));
                        voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_normal));
                        chatView.cancelSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing with a negative y means the finger was lifted above the top
                        // edge of the voice panel. That cancels the recording instead of ending
                        // it. Only DOWN, UP and CANCEL change the state; moves and other actions
                        // are ignored.
                        if(ev.getY()<0){
                            isHoldVoiceBtn = false;
                            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
                            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_normal));
                            chatView.cancelSendVoice();
                        }else{
                            isHoldVoiceBtn = false;
                            updateVoiceView();
                        }
                        break;
                }
                // Consuming every event keeps this view receiving the gesture, so ACTION_UP or
                // ACTION_CANCEL arrives here.
                return true;
            }
        });

        editText = (EditText) findViewById(R.id.input);
        editText.addTextChangedListener(this);
        // Focusing the edit box switches to TEXT mode, which closes whichever panel was open.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateView(ChatInput.InputMode.TEXT);
                }
            }
        });
        isSendVisible = editText.getText().length() != 0;
        emoticonPanel = (LinearLayout) findViewById(R.id.emoticonPanel);
        facePanel = (FacePanel) findViewById(R.id.facePanel);
        facePanel.setCallBack(new FacePanel.CallBack() {
            @Override
            public void selectFace(String face) {
                // The face code is appended to the current text, then the whole text is set again
                // through SmileyParser so codes become spans at size 18. setText moves the cursor,
                // so the selection is then put back at the end. setText also fires onTextChanged,
                // which shows the send button.
                Editable editable = editText.getEditableText();
                editable.append(face);
                editText.setText(SmileyParser.getInstances().addSmileySpansBySD(editable.toString(), false, 18));
                editText.setSelection(editText.getText().toString().length());
            }

            @Override
            public void selectBigFace(String face, String path, String url) {
                if (null != chatView) {
                    chatView.selectBigFace(face, path, url);
                }
            }

            @Override
            public void jumpToGif() {
                if (null != chatView) {
                    chatView.jumpToGif();
                }
            }
        });
    }

    public void hideSendJlView() {
        if (btn_jianli != null) {
            btn_jianli.setVisibility(View.GONE);
        }
    }

    public void showSendJlView() {
        if (btn_jianli != null) {
            btn_jianli.setVisibility(View.VISIBLE);
        }
    }

    //显示邀请微聊答疑上传简历按钮
    public void showJianLiYaoQing() {
        if (btn_jianli_invited != null) {
            btn_jianli_invited.setVisibility(View.VISIBLE);
        }
    }

    //隐藏邀请微聊答疑上传简历按钮
    public void hideJianLiYaoQing() {
        if (btn_jianli_invited != null) {
            btn_jianli_invited.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the gift button for true and removes it for false.
     */
    public void showSendGiftView(boolean isSend) {
        if (btn_gift != null) {
            btn_gift.setVisibility(isSend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * There is no matching hide method; the button stays visible once shown.
     */
    public void showRcyyView() {
        if (btn_rcyy != null) {
            btn_rcyy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This replaces the listener set in initView, so gift clicks open the url through
     * PageTurnUtils directly. A null or empty url keeps the earlier listener, which has no gift
     * case in onClick.
     */
    public void setGiftClick(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (btn_gift != null) {
            btn_gift.setOnClickListener(v -> {
                PageTurnUtils.turnUrl(getContext(), url, "");
            });
        }
    }

    public void resetFaceView(){
        if(null != facePanel){
            facePanel.resetView();
        }
    }

    /**
     * Asking for the current mode does nothing, so callers that toggle, such as the add and
     * emoticon buttons, pick TEXT themselves when their panel is already open. Any exception is
     * printed and swallowed.
     */
    private void updateView(ChatInput.InputMode mode){
        try{
            if(mode == inputMode){
                return;
            }
            // Must run before inputMode is overwritten, because it switches on the old mode to
            // know what to undo.
            leavingCurrentState();
            // The rcyy list is hidden on every change. Only the RCYY case below shows it again.
            rcyyLl.setVisibility(View.GONE);
            // Set before requestFocus. The focus listener then calls updateView(TEXT) again, and
            // that nested call returns at the same-mode check instead of recursing.
            inputMode = mode;
            switch (mode) {
                case MORE:
                    morePanel.setVisibility(View.VISIBLE);
                    break;
                case TEXT:
                    // The soft keyboard is requested only if the edit box actually took focus.
                    if(editText.requestFocus()){
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    break;
                case VOICE:
                    voicePanel.setVisibility(View.VISIBLE);
                    textPanel.setVisibility(View.GONE);
                    btnVoice.setVisibility(View.GONE);
                    btnKeyboard.setVisibility(View.VISIBLE);
                    // Tells the ChatView that voice input is now showing; it is not null-checked,
                    // so setChatView must have run.
                    chatView.showSendVoice();
                    break;
                case EMOTICON:
                    emoticonPanel.setVisibility(View.VISIBLE);
                    break;
                case RCYY:
                    morePanel.setVisibility(View.GONE);
                    rcyyLl.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes what updateView showed for the current mode. Leaving VOICE brings back the text panel
     * and voice button and hides the keyboard button. NONE, VIDEO and any other mode fall to the
     * default branch, which only hides the rcyy list.
     */
    private void leavingCurrentState() {
        switch (inputMode) {
            case MORE:
                morePanel.setVisibility(View.GONE);
                rcyyLl.setVisibility(View.GONE);
                break;
            case TEXT:
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // This view's window token is enough to hide the keyboard for the window. Clearing
                // focus afterward keeps the focus listener from firing TEXT again on a later focus
                // gain.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                editText.clearFocus();
                break;
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(View.GONE);
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
            case RCYY:
                rcyyLl.setVisibility(View.GONE);
                break;
            default:
                rcyyLl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The held state picks both the look and the call: held shows "release to send" and starts
     * recording, released restores "press to talk" and ends it.
     */
    private void updateVoiceView() {
        if (isHoldVoiceBtn) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_pressed));
            chatView.startSendVoice();
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_normal));
            chatView.endSendVoice();
        }
    }


    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including setText calls and emoticon inserts. sending() is called on
     * each change that leaves the text non-empty, not once per message. Exceptions are printed and
     * swallowed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try{
            isSendVisible = s != null && s.length() > 0;
            setSendBtn();
            if(isSendVisible){
                chatView.sending();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Example: typing "a" sets isSendVisible, which hides add and shows send. Deleting it shows
     * add and hides send, but only while showBtnAdd is true; otherwise the buttons stay as they
     * are.
     */
    private void setSendBtn() {
        if(isSendVisible){
            //发送
            btnAdd.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }else{
            if(showBtnAdd){
                btnAdd.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The context is cast to Activity before the switch. If this view is not hosted by an Activity
     * context, the cast throws, the catch below prints it, and no click is handled.
     */
    @Override
    public void onClick(View v) {
        try{
            final Activity activity = (Activity) getContext();
            switch (v.getId()) {
                case R.id.btn_add:
                    // Toggles the panel: a second tap on add, while MORE is open, returns to the
                    // keyboard.
                    updateView(inputMode == InputMode.MORE ?InputMode.TEXT: InputMode.MORE );
                    break;
                case R.id.btnEmoticon:
                    updateView(inputMode == InputMode.EMOTICON ?InputMode.TEXT: InputMode.EMOTICON );
                    break;
                case R.id.btn_keyboard:
                    updateView(InputMode.TEXT);
                    break;
                case R.id.btn_image:
                    if(null != activity){
                        chatView.sendImage();
                    }
                    break;
                case R.id.btn_location:
                    if(null != activity){
                        chatView.sendLocation();
                    }
                    break;
                case R.id.btn_jianli: //发送简历
                    chatView.sendJianli();
                    break;
                case R.id.btn_jianli_invited:
                    chatView.sendJianliYaoQing();
                    break;
                case R.id.btn_send:
                    if(null != activity){
                        chatView.sendText();
                    }
                    break;
                // A null list means rcyy data was never delivered, so ChatView is asked to provide
                // it. Once setRcyyAdapterData or addRcyySucc has created the list, even an empty
                // one, taps open the list panel directly.
                case R.id.btn_rcyy:
                    if(null != chatView){
                        if(rcyyAdapterData == null){
                            chatView.clickCyyView();
                        }else{
                            updateView(InputMode.RCYY);
                            setRcyyHeight();
                        }
                    }
                    break;
                case R.id.addRcyy:
                    // An id of -1 tells showEditDialog and its confirm callback to add a new entry
                    // instead of editing one.
                    showEditDialog(-1,"");
                    break;
                // Two permission checks run one after the other, types 4 then 1. Voice mode opens
                // only after both are agreed to. Any denial, or a "never ask", shows the audio
                // permission toast, and errors are ignored.
                case R.id.btn_voice:
                    if(null != activity){
                        try{
                            PermissionPopCheckUtil.getInstance()
                                    .withActivity(activity)
                                    .withPermissionType(4)
                                    .withListener(new PermissionListener() {
                                        @Override
                                        public void onAgreed() {
                                            PermissionPopCheckUtil.getInstance()
                                                    .withActivity(activity)
                                                    .withPermissionType(1)
                                                    .withListener(new PermissionListener() {
                                                        @Override
                                                        public void onAgreed() {
                                                            updateView(InputMode.VOICE);
                                                        }

                                                        @Override
                                                        public void onDeAgreed(List<String> deniedPermissions) {
                                                            Toast.makeText(activity,activity.getString(R.string.permission_audio),Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onNeverAsk(List<String> permissions) {
                                                            Toast.makeText(activity,activity.getString(R.string.permission_audio),Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onError() {
                                                        }
                                                    })
                                                    .questPermission();
                                        }

                                        @Override
                                        public void onDeAgreed(List<String> deniedPermissions) {
                                            Toast.makeText(activity,activity.getString(R.string.permission_audio),Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNeverAsk(List<String> permissions) {
                                            Toast.makeText(activity,activity.getString(R.string.permission_audio),Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError() {
                                        }
                                    })
                                    .questPermission();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                // Swaps between the menu and the reply row and flips the toggle icon.
                // updateView(NONE) then closes any open panel or keyboard.
                case R.id.changeStatueView: {
                    if (mMpMenu.getVisibility() == VISIBLE) {
                        mMpMenu.setVisibility(GONE);
                        replviewLl.setVisibility(VISIBLE);
                        changeStatueView.setBackgroundResource(R.drawable.mp_keyboard_up);
                    } else {
                        mMpMenu.setVisibility(VISIBLE);
                        replviewLl.setVisibility(GONE);
                        changeStatueView.setBackgroundResource(R.drawable.mp_keyboard_down);
                    }
                    updateView(InputMode.NONE);
                    break;
                }
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Null until data arrives. btn_rcyy uses null to decide whether to ask ChatView for data.
     */
    private List<RcyyEntity> rcyyAdapterData;
    /**
     * A null list becomes an empty one, so the list panel can open even with no entries. A
     * non-null list is kept by reference, so addRcyySucc appends to the caller's list. A fresh
     * adapter is created each time, and the call ends by switching to RCYY mode and sizing the
     * list.
     */
    public void setRcyyAdapterData(final Activity activity, List<RcyyEntity> list){
        this.activity = activity;
        if(list == null){
            this.rcyyAdapterData = new ArrayList<RcyyEntity>();
        }else{
            this.rcyyAdapterData = list;
        }
        rcyyAdapter = new RcyyAdapter(getContext());
        rcyyLv.setAdapter(rcyyAdapter);
        rcyyAdapter.setData(this.rcyyAdapterData);
        // The click listeners read the field at click time, so entries added later by addRcyySucc
        // are handled by position too.
        rcyyLv.setOnItemClickListener((parent, view, position, id) -> {
            if(null != chatView){
                chatView.sendText(rcyyAdapterData.get(position).getContent());
            }
        });
        // Entries with isSys 1 cannot be edited and only show a toast. Returning true consumes the
        // long press so the item click does not also send the text.
        rcyyLv.setOnItemLongClickListener((parent, view, position, id) -> {
            RcyyEntity rcyyEntity = rcyyAdapterData.get(position);
            if(rcyyEntity.getIsSys() == 1){
                CustomToast.showToast(activity,"系统默认常用语不支持修改~");
            }else{
                showEditDialog(rcyyEntity.getId(),rcyyEntity.getContent());
            }
            return true;
        });

        updateView(InputMode.RCYY);
        setRcyyHeight();
    }

    /**
     * An id of -1 opens the dialog in add mode; any other id opens it in edit mode with the
     * content prefilled. Confirm maps to addRcyy with type 1 for add and type 2 for edit, the same
     * codes addRcyySucc checks.
     */
    private void showEditDialog(final int id, String content){
        InputDialog dialog = new InputDialog(getContext());
        dialog.setId(id);
        if(id == -1){
            dialog.setTitleMsg("添加快捷用语");
            dialog.setConfirmMsg("添加");
        }else{
            dialog.setTitleMsg("修改快捷用语");
            dialog.setConfirmMsg("修改");
        }
        dialog.setContentMsg(content);
        dialog.setContentHint("请输入快捷用语~");
        dialog.setCallBack(new InputDialog.CallBack() {
            @Override
            public boolean confirm(int id, String content) {
                // Empty content shows a toast and returns false. Every other path returns true,
                // even when no ChatView is set and nothing is sent.
                if(TextUtils.isEmpty(content)){
                    CustomToast.showToast(getContext(),"快捷用语不能为空~");
                    return false;
                }
                if(id == -1){
                    if(chatView != null){
                        chatView.addRcyy(1,-1,content);
                        return true;
                    }
                }else{
                    if(chatView != null){
                        chatView.addRcyy(2,id,content);
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean cancel() {
                return true;
            }
        });
        dialog.show();
    }

    /**
     * The list is 50dp per entry, capped at three rows, after which it scrolls: 0 entries give
     * 0dp, 1 gives 50dp, 2 give 100dp, and 5 give 150dp. rcyyAdapterData must be non-null; each
     * caller reaches here only after it has been created.
     */
    private void setRcyyHeight(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rcyyLv.getLayoutParams();
        layoutParams.weight = -1;
        if(rcyyAdapterData.size() == 0){
            layoutParams.height = PublicUtils.dip2px(0f);
        }else if(rcyyAdapterData.size() == 1){
            layoutParams.height = PublicUtils.dip2px(50f);
        }else if(rcyyAdapterData.size() == 2){
            layoutParams.height = PublicUtils.dip2px(100f);
        }else{
            layoutParams.height = PublicUtils.dip2px(150f);
        }
        rcyyLv.setLayoutParams(layoutParams);
        rcyyLl.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 appends a new entry with the given id and scrolls to it. Type 2 updates the content
     * of the first entry whose id matches; with no match it only refreshes. Any other type is
     * ignored.
     */
    public void addRcyySucc(int type,int id,String content){
        if(type == 1){
            RcyyEntity rcyyEntity = new RcyyEntity();
            rcyyEntity.setId(id);
            rcyyEntity.setContent(content);
            // Covers a first add arriving before setRcyyAdapterData. setData below then attaches
            // the new list to the adapter created in initView.
            if(rcyyAdapterData == null){
                rcyyAdapterData = new ArrayList<RcyyEntity>();
            }
            rcyyAdapterData.add(rcyyEntity);
            rcyyAdapter.setData(rcyyAdapterData);
            setRcyyHeight();

            // After the append the last position is count minus 1, so the new entry is scrolled
            // into view.
            rcyyLv.setSelection(rcyyAdapter.getCount()-1);
        }else if(type == 2){
            if(rcyyAdapterData != null){
                for(RcyyEntity rcyyEntity:rcyyAdapterData){
                    if(rcyyEntity.getId() == id){
                        rcyyEntity.setContent(content);
                        break;
                    }
                }
                rcyyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the edit box's live Editable, so changes made to it show in the view.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Goes through updateView, so asking for the mode already active does nothing.
     */
    public void setInputMode(InputMode mode) {
        updateView(mode);
    }



	/**
	 * Keeps a reference to the list it is given, not a copy, so an in-place edit needs only
	 * notifyDataSetChanged. getItem returns the position and getItemId returns 0, so the item
	 * listeners index rcyyAdapterData by position instead.
	 */
	static class RcyyAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<RcyyEntity> data;

		public RcyyAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<RcyyEntity> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// No data yet means zero rows rather than an exception.
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated with a null parent, and the ViewHolder is stored in the tag.
			// Recycled rows reuse their holder and only get new text.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.chat_item_rcyy, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(data.get(position).getContent());
			return convertView;
		}

		class ViewHolder {
			TextView tv;

			public ViewHolder(View view) {
				tv = view.findViewById(R.id.tv);
			}
		}
	}

}
