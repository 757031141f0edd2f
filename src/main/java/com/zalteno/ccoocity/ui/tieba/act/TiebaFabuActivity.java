/*
 * Lets the user compose and submit a forum post. A post is a text body that may begin with a
 * "#title#" topic tag, plus images or a single video, @-mentioned friends, audio, location and
 * items, with the last four kept by ReplyBottomTool. onCreate reads the intent in one of two
 * modes, a saved draft bean or launch options, then builds the screen and asks the server for
 * topics to fill the tag flow layout; it may also open a picker or the camera straight away. The
 * selected topic lives in curSelTiebaHuatiListInfo and sel, and tag clicks, the text watcher, the
 * more-topics result and the topic reply must each keep these in step with the "#title#" prefix of
 * the edit text. Media reach mData through EventBus subscribers. Publishing runs a content check,
 * saves the request parameters under a generated id and enqueues PublishMuliService while the page
 * animates out; leaving with enough content offers to save a draft record instead.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ActivityForResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.event.MaKaPublishEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.DraftPopupWindow;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyEditText;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.draft.model.DraftEvent;
import com.zalteno.ccoocity.ui.draft.model.TieBaDraftBean;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;
import com.zalteno.ccoocity.ui.tieba.act.huati.MoreHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.audio.MediaManager;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDaojuInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛发布贴子
 */
public class TiebaFabuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Media list shared with mutiMediaUploadView through setmData. It is replaced by the draft's
     * list when opened from a draft and cleared before a video is added. isVideoOrImageUploadOver
     * counts an entity with type 1 as done.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData = new ArrayList<>();


    private ImageView btn_back;
    private TextView tv_title;
    private ImageView publish, fabu;
    private LinearLayout container;
    private MyEditText edittext;

    private TagFlowLayout flow_layout;
    private RelativeLayout root_view;
    private TextView submit_tv;
    private ReplyBottomTool replyBottomTool;
    public MyProgressDialog dialog;
    private LayoutInflater inflater;

    private LinearLayout bottom_layout;

    private TextView more_huati_tv, no_hot_huatui_tv;

    private DraftPopupWindow mDraftPopupWindow;

    private TieBaDraftBean mTieBaDraftBean;

    private MutiMediaUploadView mutiMediaUploadView;
    private int tagId = 0;
    private int type = 1;
    private String tagName = "";
    private List<String> imagesList = new ArrayList<>();
    String aiteStr = "";
    private List<TiebaFriendInfo> selFriend = new ArrayList<>();
    /**
     * Index in huatiListInfoList of the highlighted tag, or -1 for none. A topic picked from the
     * more-topics page that is not among the loaded tags leaves this at -1 while
     * curSelTiebaHuatiListInfo is set.
     */
    int sel = -1;
    /**
     * Topic ID from the intent. parserHuatiResult applies it after the topic list loads if no
     * topic is selected yet, and resets it to 0 once it matches.
     */
    private int gambitid = 0;
    private SharedPreferences spf;

    /**
     * Selected topic. While non-null the body is expected to contain "#title#"; that tag is
     * stripped from the content in creatParamsAdd, caogao and isHaveDraft.
     */
    private TiebaHuatiListInfo curSelTiebaHuatiListInfo;
    /**
     * Decides which picker onCreate opens (1 takes the PermissionUtils path, anything else
     * TukuDetailActivity) and which waiting message fabu shows.
     */
    private int tieziType = 0; // 0 图文 1 视频
    /**
     * Passed to the pickers and the upload view. Value 2 limits selection to one item and sets
     * setGuDingType(2) in onCreate.
     */
    private int selectType = 0;
    /**
     * Backing list of the TagAdapter on flow_layout. parserHuatiResult fills it and keeps at most
     * 9 entries.
     */
    private List<TiebaHuatiListInfo> huatiListInfoList = new ArrayList<>();
    private View guideView;
    /**
     * Only when this is true does disDismissThisPage react, and it is cleared after the first
     * event.
     */
    private boolean isHomeJump = false;


    /**
     * Creates the progress dialog lazily. initBottomUI hands the same instance to replyBottomTool,
     * so both show and hide one dialog.
     */
    private MyProgressDialog getPD() {
        if (dialog == null) {
            dialog = new MyProgressDialog(this);
        }
        return dialog;
    }

    private void showProgressDialog() {
        getPD();
        // The isShowing check lets repeated calls, such as onCreate and then doPublish, leave a
        // single dialog up.
        if (!dialog.isShowing())
            dialog.show();
    }

    private void disimissProgressDialog() {
        // Safe to call before getPD has ever run, because a null dialog is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the picker or camera is launched further down, so EventBus results
        // posted by them can reach the @Subscribe methods.
        EventBus.getDefault().register(this);
        // Must run before initUI, which reads mTieBaDraftBean, curSelTiebaHuatiListInfo and
        // selectType to seed the text and size the media grid.
        receviedBundle();
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.act_tieba_fabu);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
        initUI();
        // Needs bottom_layout from initUI, and must run before initData and configManager, which
        // use replyBottomTool.
        initBottomUI();
        initData();//基本数据
        showProgressDialog();
        // Loads the topic tags. huatiPH dismisses the dialog shown just above on both success and
        // failure.
        HttpParamsTool.Post(createHuatiParams(), huatiPH, this);
        boolean isFromDraft = getIntent() != null && getIntent().getBooleanExtra("DRAFT", false);
        boolean isThridFabu = getIntent() != null && getIntent().getBooleanExtra("thridFabu", false);
        // Opening from a draft or in third-party mode skips the automatic picker or camera launch
        // below.
        boolean isNeedJump = isFromDraft || isThridFabu;
        if (isThridFabu) {
            container.setVisibility(View.GONE);
            edittext.setHint("请在抖音或快手APP复制链接粘贴于此处即可");
            // Third-party mode hides the container and puts a paste-a-link hint in the edit text.
            edittext.setIsNeedAddSpace(true);
        }
        if (!isNeedJump) {
            if (tieziType == 1) {
                // For tieziType 1 the camera path is used; otherwise TukuDetailActivity is opened
                // with a limit of 1 for selectType 2 and 9 for everything else. Both branches fix
                // the upload view to type 2 when selectType is 2.
                PermissionUtils.jumpTakePhotoVideo(activity, selectType);
                if (selectType == 2) {
                    mutiMediaUploadView.setGuDingType(2);
                }
            } else {
                TukuDetailActivity.jump(activity, selectType == 2 ? 1 : 9, selectType);
                if (selectType == 2) {
                    mutiMediaUploadView.setGuDingType(2);
                }
            }

        }

        // The keyboard is raised here only when the phone check passes, but onResume calls
        // ringKeyBoard without that check.
        if (PublicUtils.checkUserTel(this)) {
            ringKeyBoard();
        }

        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll in either direction, the parent is asked not to
                // intercept touches so the edit text scrolls itself; ACTION_UP hands interception
                // back. Returning false lets the EditText still handle the event.
                if (canVerticalScroll()) {
                    //解决EditText  在ScrollView 中滑动的问题
                    edittext.getParent().requestDisallowInterceptTouchEvent(true);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        edittext.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        configManager();
    }

    /**
     * Static, so the value outlives this activity and carries into the next instance until a new
     * configManager reply overwrites it. A value of 1 switches the location handling in
     * configManager, onActivityResult and creatParamsAdd.
     */
    private static int IsMaster;

    /**
     * Posts siteId and userName to PHSocket_GetSiteOrBoardIsMaster. A successful reply with
     * non-empty ServerInfo sets IsMaster and adjusts the location label; failures and parse errors
     * leave the previous value.
     */
    private void configManager() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpParamsTool.post(this, Parameter.createnewsParam("PHSocket_GetSiteOrBoardIsMaster", jsonObject), new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult result = CommonResult.parserStatus(response);
                if (result.success()) {
                    String serverInfo = result.getServerInfo();
                    if (TextUtils.isEmpty(serverInfo)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(serverInfo);
                        IsMaster = jsonObject.getInt("IsMaster");
                        // For 1 the location is switched off through setWithoutPosition.
                        // Otherwise, if no address is known, the location label shows the prompt
                        // to choose one.
                        if (IsMaster == 1) {
                            replyBottomTool.setWithoutPosition();
                        } else {
                            if (TextUtils.isEmpty(CcooApp.address)) {
                                replyBottomTool.weizhi.setText("定位失败，请选择");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    private boolean canVerticalScroll() {
        // -1 checks whether the view can scroll up and 1 whether it can scroll down.
        return edittext.canScrollVertically(-1) || edittext.canScrollVertically(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disDismissThisPage(ActivityForResultEntity entity) {
        if (!this.isHomeJump) {
            return;
        }
        if (entity != null && entity.getResultCode() == 1) {
            finish();
        }
        this.isHomeJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raised again on every resume, for example after returning from a picker, the topic list
        // or the @ screen.
        ringKeyBoard();

    }

    public void ringKeyBoard() {
        try {

            // The focus request is posted 150 ms later and rechecks isFinishing, because the page
            // may have closed by the time it runs.
            if (edittext != null) {
                //弹出键盘
                edittext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!activity.isFinishing() && edittext != null) {
                                edittext.requestFocus();
                                edittext.setFocusable(true);
                                edittext.setFocusableInTouchMode(true);
                                imm.showSoftInput(edittext, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 150);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has two exclusive modes. With DRAFT set, the bean parsed from DRAFT_CONTENT restores the
     * topic (only when both name and id are non-empty), the friends and the media. Otherwise the
     * launch options are read. In draft mode tieziType and selectType stay 0 and isHomeJump stays
     * false.
     */
    private void receviedBundle() {
        if (getIntent() == null) return;
        if (getIntent().getBooleanExtra("DRAFT", false)) {//草稿箱跳转
            String json = getIntent().getStringExtra("DRAFT_CONTENT");
            if (json != null) {
                mTieBaDraftBean = BaseJsonParser.fromJson(json, new TypeToken<TieBaDraftBean>() {
                });
                if (mTieBaDraftBean != null) {
                    if (!TextUtils.isEmpty(mTieBaDraftBean.getHuaTiName()) && !TextUtils.isEmpty(mTieBaDraftBean.getHuaTiId())) {
                        curSelTiebaHuatiListInfo = new TiebaHuatiListInfo();
                        curSelTiebaHuatiListInfo.setID(mTieBaDraftBean.getHuaTiId());
                        curSelTiebaHuatiListInfo.setTitle(mTieBaDraftBean.getHuaTiName());
                    }
                    selFriend = mTieBaDraftBean.getSelFriend();
                    mData = mTieBaDraftBean.getMutiMediaEntities();
                }
            }
        } else {
            this.isHomeJump = getIntent().getBooleanExtra("isHomeJump", false);
            tieziType = getIntent().getIntExtra("tieziType", 0);
            selectType = getIntent().getIntExtra("selectType", 0);
            TiebaHuatiInfo tiebaHuatiInfo = (TiebaHuatiInfo) getIntent().getSerializableExtra("huati");
            if (tiebaHuatiInfo != null) {
                curSelTiebaHuatiListInfo = new TiebaHuatiListInfo();
                curSelTiebaHuatiListInfo.setID(tiebaHuatiInfo.getID());
                curSelTiebaHuatiListInfo.setTitle(tiebaHuatiInfo.getTitle());
            }

            gambitid = getIntent().getIntExtra("gambitid", 0);
        }
    }

    ImageView guide_image2;

    private void initUI() {
        // The guide shows once: the preference defaults to true and is set to false before the
        // guide appears.
        if (PreferencesManager.getBoolean("guide", "tiebafabuguide", true)) {
            PreferencesManager.putBoolean("guide", "tiebafabuguide", false);
            guideView = findViewById(R.id.guide_relay);
            guideView.setVisibility(View.VISIBLE);
            guide_image2 = (ImageView) findViewById(R.id.guide_image2);
            guide_image2.setBackgroundResource(R.drawable.luntanguide4);
            guide_image2.setVisibility(View.VISIBLE);
            guide_image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide_image2.setVisibility(View.GONE);
                    guideView.setVisibility(View.GONE);
                }
            });
        }
        // 根布局
        findViewById(R.id.main_relay).setBackgroundResource(R.color.color_fa);
        mutiMediaUploadView = findViewById(R.id.mMutiMediaUploadView);
        mutiMediaUploadView.setUploadDir("app_tieba", 1);
        // Cells are square, at a quarter of the screen width after 40dp of padding. If 40dp maps
        // to 120px on a 1080px-wide screen, each cell is (1080 - 120) / 4 = 240px.
        int spacing = PublicUtils.dip2px(40.0F);//40 总padding
        int width = (CcooApp.getScreenWidth(activity) - spacing) / 4;
        mutiMediaUploadView.setRvItemWidth(width);
        mutiMediaUploadView.setRvItemHeight(width);
        mutiMediaUploadView.gridStyle();//表格形式展示编辑
        mutiMediaUploadView.setUploadDir("app_tieba", 1);

        // Up to 9 images, or 1 item when selectType is 2. initData and the media subscribers reset
        // this limit later according to what the list actually holds.
        int selectSize = 9;
        if (selectType == 2) {
            selectSize = 1;//视频
        }
        mutiMediaUploadView.setMaxSizeAndSelectType(selectSize, selectType);

        no_hot_huatui_tv = (TextView) findViewById(R.id.no_hot_huatui_tv);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_back.setBackgroundResource(R.drawable.ccoo_detail_back_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("话题发布");
        tv_title.setTextColor(getResources().getColor(R.color.color_666));
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);
        submit_tv.setVisibility(View.VISIBLE);
        submit_tv.setTextColor(getResources().getColor(R.color.color_666));
        submit_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        fabu = (ImageView) findViewById(R.id.fabu);
        container = (LinearLayout) findViewById(R.id.container);
        edittext = (MyEditText) findViewById(R.id.content_et);
        flow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        more_huati_tv = (TextView) findViewById(R.id.more_huati_tv);

        Drawable fatie = getResources().getDrawable(R.drawable.ccoo_icon_to);
        int min = PublicUtils.dip2px(activity, 14.0F);
        fatie.setBounds(0, 0, min, min);
        more_huati_tv.setCompoundDrawables(null, null, fatie, null);
        more_huati_tv.setOnClickListener(this);
        // take stores a draft with caogao, posts DraftEvent and closes; select closes without
        // saving.
        mDraftPopupWindow = new DraftPopupWindow(activity, new DraftPopupWindow.CallBack() {
            @Override
            public void take() {//保存草稿
                caogao();
                EventBus.getDefault().post(new DraftEvent());
                finish();
            }

            @Override
            public void select() {
                finish();
            }
        });

        // caogao stores the body without the tag, so the tag is prepended again here to rebuild
        // the "#title#" prefix.
        edittext.setText(mTieBaDraftBean == null ? "" : mTieBaDraftBean.getBody());
        if (curSelTiebaHuatiListInfo != null) {
            edittext.setText("#" + curSelTiebaHuatiListInfo.getTitle() + "#" + edittext.getText().toString());
        }
        // Rebuilds smiley and topic spans on the seeded text and moves the cursor to the end.
        setEdittextBiaoQing(edittext.getText().toString());
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.showErrorLog(getClass(), "afterTextChanged:s=" + editable.toString());
                // If the user breaks the "#title#" text, the topic is dropped: selection cleared,
                // tags redrawn and spans rebuilt. setEdittextBiaoQing calls setText, which
                // re-enters this watcher, but by then curSelTiebaHuatiListInfo is null, so the
                // watcher does nothing more.
                if (curSelTiebaHuatiListInfo != null) {
                    if (!editable.toString().contains("#" + curSelTiebaHuatiListInfo.getTitle() + "#")) {
                        curSelTiebaHuatiListInfo = null;
                        sel = -1;
                        edittext.setHuatiLength(0);
                        flow_layout.getAdapter().notifyDataChanged();
                        setEdittextBiaoQing(edittext.getText().toString());
                    } else {
                        // The color starts right after the tag, which is assumed to sit at the
                        // front. For title "abc", "#abc#" takes 5 chars, so the span starts at
                        // index 5. SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the end take the
                        // color too.
                        editable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333)), curSelTiebaHuatiListInfo.getTitle().length() + 2, editable.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置textview的字体颜色
                    }
                }
            }
        });

        flow_layout.setAdapter(new TagAdapter<TiebaHuatiListInfo>(huatiListInfoList) {
            @Override
            public View getView(FlowLayout parent, int position, TiebaHuatiListInfo t) {
                // Each tag shows "#title#", with the selected style when its position equals sel.
                // An INVISIBLE red icon still keeps its space.
                View view = inflater.inflate(R.layout.tag_flow, flow_layout, false);
                TextView tv = view.findViewById(R.id.tv);
                ImageView iv_reds = view.findViewById(R.id.iv_reds);
                tv.setText("#" + t.getTitle() + "#");
                if (sel == position) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.shape_huati_tag_sel);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_666));
                    tv.setBackgroundResource(R.drawable.shape_huati_tag);
                }
                if (t.isHongBaoOpen()) {
                    iv_reds.setVisibility(View.VISIBLE);
                } else {
                    iv_reds.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        });
        flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the selected tag removes its text; tapping another swaps the old tag
                // text or prepends the new one. setText fires the watcher while the old topic is
                // still set, so the watcher first clears it; the lines after setText then reassign
                // sel and the topic. The length of title + 2 covers both '#' marks. Returning true
                // consumes the click.
                if (sel == position && curSelTiebaHuatiListInfo != null) {
                    sel = -1;
                    edittext.setText(edittext.getText().toString().replace("#" + curSelTiebaHuatiListInfo.getTitle() + "#", ""));
                    curSelTiebaHuatiListInfo = null;
                    edittext.setHuatiLength(0);
                } else {
                    String text = edittext.getText().toString();
                    if (curSelTiebaHuatiListInfo != null) {
                        edittext.setText(text.replace("#" + curSelTiebaHuatiListInfo.getTitle() + "#", "#" + huatiListInfoList.get(position).getTitle() + "#"));
                    } else {
                        edittext.setText("#" + huatiListInfoList.get(position).getTitle() + "#" + text);
                    }

                    sel = position;
                    curSelTiebaHuatiListInfo = huatiListInfoList.get(position);
                    edittext.setHuatiLength(curSelTiebaHuatiListInfo.getTitle().length() + 2);
                }
                setEdittextBiaoQing(edittext.getText().toString());
                flow_layout.getAdapter().notifyDataChanged();
                return true;
            }
        });

    }

    private void initData() {
        // Only a draft restores media here. The draft's isVideo flag limits the view to 1 video or
        // 9 images.
        if (mutiMediaUploadView == null) return;
        if (mTieBaDraftBean != null) {
            mutiMediaUploadView.setmData(mData);
            if (mTieBaDraftBean.isVideo()) {
                mutiMediaUploadView.setMaxSizeAndSelectType(1, 2);
            } else {
                mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
            }
        }
    }

    private void initBottomUI() {
        replyBottomTool = new ReplyBottomTool(this, true);
        if (mTieBaDraftBean != null) {
            // Draft audio is restored before set(bottom_layout).
            replyBottomTool.setAudioNative(mTieBaDraftBean.getmAudioPath(), mTieBaDraftBean.getmAudioTime());
        }
        replyBottomTool.set(bottom_layout);
        replyBottomTool.isTiebaFbu = true;
        replyBottomTool.setTypeFabu();
        replyBottomTool.setProgressDialog(getPD());

        replyBottomTool.setOnBiaoqingOnclick(new ReplyBottomTool.OnBiaoqingOnclick() {
            @Override
            public void onClick(String data) {
                // The chosen smiley text is appended at the end and every span is rebuilt.
                setEdittextBiaoQing(edittext.getText() + data);
            }
        });
        replyBottomTool.setOnFabuSubmit(new ReplyBottomTool.OnFabuSubmit() {
            @Override
            public void onSubmit() {
                // No network offers warning dialog type 0. Media on a connection that is not Wi-Fi
                // offers type 1. Otherwise the post is published at once.
                if (!PublicUtils.isNetworkAvailable(TiebaFabuActivity.this)) {
                    showPublishWorn("当前网络不可用，请检查您的网络设置。", "放弃发布", "保存为草稿", 0);
                } else if (mData != null && mData.size() > 0 && !PublicUtils.isWifi()) {
                    showPublishWorn("当前发布内容需要消耗大量的数据流量，建议您在WIFI环境下发布！", "保存为草稿", "仍使用流量发布", 1);
                } else {
                    doPublish();
                }
            }
        });
        // The alternate publishing identity control only appears for users whose info is bound.
        if (PublicUtils.getUserInfo().isBind()) {
            replyBottomTool.setMakaPublishShow(PublicUtils.getLoginUserRoleImg());
        }
        replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {
            @Override
            public void onPublish() {
                // Opens MakaUserActivity in Publish mode; the identity chosen there comes back
                // through onMakaEvent.
                Intent intent = new Intent(TiebaFabuActivity.this, MakaUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ArticleUser", "");
                bundle.putString("Type", "Publish");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * For type 0, ok saves a draft and closes while cancel only dismisses. For type 1, ok
     * publishes anyway while cancel saves a draft and closes. notCancel is applied so only the
     * buttons answer.
     */
    private void showPublishWorn(String content, String btnOne, String btnTwo, int type) {
        DialogCommon dialog = new DialogCommon(this, "", content, btnOne, btnTwo, new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                if (type == 0) {
                    caogao();
                    finish();
                } else {
                    doPublish();
                }
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                    caogao();
                    finish();
                }
            }
        });
        dialog.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(14, new TextView[]{dialog.content_tv});
        dialog.notCancel();
        dialog.setRightBold();
        dialog.show();
    }

    private boolean isPublish;

    private void doPublish() {

        // Parameters are built before the re-entry guard, from the text, topic, location and media
        // as they stand now.
        String params = creatParamsAdd();
        // This id ties the saved send info to the publishArticleID extra given to the service.
        final String id = "0naonao" + System.currentTimeMillis();

        String s = curSelTiebaHuatiListInfo != null ? curSelTiebaHuatiListInfo.getTitle() : "";
        // isPublish blocks a second submit until onError resets it. On success it is never reset,
        // because the page finishes.
        if (isPublish) {
            Toast.makeText(this, "信息正在发布中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        isPublish = true;
        showProgressDialog();
        PublishUtils.checkPublish(edittext.getText().toString().trim(), 2, this, new PublishUtils.CheckCallBack() {
            @Override
            public void onSuccess() {
                disimissProgressDialog();
                // Send info is stored before the service is enqueued in onAnimationStart, under
                // the same id.
                PublishUtils.saveTopicSendInfo(params, id, "闹闹", s, mData);
                Animation alpha = AnimationUtils.loadAnimation(TiebaFabuActivity.this, R.anim.alpha_anim_hide);
                ScaleAnimation zoom = (ScaleAnimation) AnimationUtils.loadAnimation(TiebaFabuActivity.this, R.anim.scale_anim_hide);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alpha);
                animationSet.addAnimation(zoom);
                // The page fades and shrinks. The service is queued at the start of the animation,
                // the page finishes at the end, and overridePendingTransition(0, 0) drops the
                // normal exit animation.
                root_view.startAnimation(animationSet);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Intent intent = new Intent();
                        intent.putExtra("publishArticleID", id);
                        intent.putExtra("publishArticleType", 2);
                        // Queued with the app instance rather than this activity, which is about
                        // to finish.
                        PublishMuliService.enqueueWork(CcooApp.getInstance(), PublishMuliService.class, 1989, intent);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finish();
                        //取消 退出动画
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onError() {
                disimissProgressDialog();
                isPublish = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back asks about saving only when isHaveDraft finds enough content.
                if (isHaveDraft()) {
                    showReturnPop();
                } else {
                    finish();
                }

                break;
            case R.id.submit_tv:
                //发布
                if (PublicUtils.isFastClick()) {
                    return;
                }
                //验证手机号
                if (!PublicUtils.checkUserTel(this)) return;
                // Runs only after the fast-click guard and the phone check both pass.
                fabu();
                break;
            case R.id.more_huati_tv:
                // Result code 10006 from this request is handled in onActivityResult.
                startActivityForResult(new Intent(activity, MoreHuatiActivity.class), 10005);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are checked in order. The @ branch matches on result code 100 alone, whatever
        // the request code, and reads its list from data extras.
        if (requestCode == 10) {//定位
            if (resultCode == 11) {
                replyBottomTool.hideLocationLayout();
                if (IsMaster == 1) {
                    replyBottomTool.setWithoutPosition();
                }
            } else if (resultCode == 12) {//重新定位
                if (replyBottomTool != null && replyBottomTool.weizhi != null && !TextUtils.isEmpty(CcooApp.address)) {
                    replyBottomTool.weizhi.setText(CcooApp.address);
                }
            }

        } else if (resultCode == 100) {//@ 提醒人回调
            // Replaces the earlier @ run instead of stacking it. For friends with role names A and
            // B, aiteStr becomes "@A @B " and is appended to the end.
            selFriend.clear();
            selFriend.addAll((ArrayList<TiebaFriendInfo>) data.getExtras().getSerializable("data"));
            edittext.setText(edittext.getText().toString().replace(aiteStr, ""));
            aiteStr = "";
            for (int i = 0; i < selFriend.size(); i++) {
                aiteStr += "@" + selFriend.get(i).getRoleName() + " ";
            }
            edittext.append(aiteStr);
            setEdittextBiaoQing(edittext.getText().toString());
            edittext.setFocusable(true);
        } else if (requestCode == 10005 && resultCode == 10006) {
            // Swaps in the topic returned by MoreHuatiActivity. Each setText runs the watcher,
            // which clears the old topic first. The topic is then set and sel is searched by ID,
            // staying -1 when the topic is not among the loaded tags.
            if (data == null) return;
            TiebaHuatiListInfo huaTi = data.getParcelableExtra("huati");
            String text = edittext.getText().toString();
            if (curSelTiebaHuatiListInfo != null) {
                edittext.setText(text.replace("#" + curSelTiebaHuatiListInfo.getTitle() + "#", ""));
                edittext.setText("#" + huaTi.getTitle() + "#" + edittext.getText().toString());
            } else {
                edittext.setText("#" + huaTi.getTitle() + "#" + edittext.getText().toString());
            }
            sel = -1;
            curSelTiebaHuatiListInfo = huaTi;

            for (int i = 0; i < huatiListInfoList.size(); i++) {
                if (curSelTiebaHuatiListInfo.getID().equals(huatiListInfoList.get(i).getID())) {
                    sel = i;
                    break;
                }
            }
            edittext.setHuatiLength(curSelTiebaHuatiListInfo.getTitle().length() + 2);
            setEdittextBiaoQing(edittext.getText().toString());
            flow_layout.getAdapter().notifyDataChanged();
        }
    }


    //判断视频或者图片是否上传结束
    private boolean isVideoOrImageUploadOver() {
        // True only when every entity has type 1. An empty list counts as finished.
        boolean isUploadOver = true;
        for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
            if (entity.getType() != 1) {
                isUploadOver = false;
                return isUploadOver;
            }
        }
        return isUploadOver;
    }

    //发帖
    private void fabu() {
        // Checks in order: connectivity, unfinished uploads (the message differs by tieziType),
        // then the body. Submission then continues inside replyBottomTool.
        if (!utils.isCanConnect()) return;

        if (tieziType == 0) {
            if (!isVideoOrImageUploadOver()) {
                CustomToast.showToast(activity, "图片上传中，请稍后~");
                return;
            }
        } else {
            if (!isVideoOrImageUploadOver()) {
                CustomToast.showToast(activity, "影片正在上传，请稍后~");
                return;
            }
        }

        // Lengths are measured on the untrimmed text including the tag. "#ab#x" is 5 chars and
        // passes the 2-char minimum, although only "x" follows the tag.
        if (edittext.getText().toString().length() == 0 || edittext.getText().toString().equals(aiteStr)) {
            CustomToast.showToast(activity, "内容不能为空~");
        } else if (curSelTiebaHuatiListInfo != null && !TextUtils.isEmpty(curSelTiebaHuatiListInfo.getTitle()) && edittext.getText().toString().equals("#" + curSelTiebaHuatiListInfo.getTitle() + "#")) {
            CustomToast.showToast(activity, "请说点什么吧~");
        } else if (TextUtils.isEmpty(edittext.getText().toString().trim()) || edittext.getText().toString().trim().equals(aiteStr)) {
            CustomToast.showToast(activity, "请说点什么吧~");
        } else if (edittext.getText().toString().length() < 2) {
            CustomToast.showToast(activity, "帖子内容不能少于2字符~");
        } else if (edittext.getText().toString().length() > 50000) {
            CustomToast.showToast(activity, "帖子内容不能大于50000字符~");
        } else {
            // doPublish is reached from the OnFabuSubmit callback set in initBottomUI, or from
            // showPublishWorn.
            replyBottomTool.fabu();
        }
    }

    private void setEdittextBiaoQing(String s) {
        // Blank text is left as it is. Otherwise the whole text is replaced by SmileyParser output
        // using the current topic title, or "" with no topic, and the cursor goes to the end. The
        // setText call runs the text watcher again.
        if (TextUtils.isEmpty(s.trim())) return;
        LogUtils.showErrorLog(getClass(), "msg---" + s);
        edittext.setText(SmileyParser.getInstances().addSmileySpansAndHuati(curSelTiebaHuatiListInfo == null ? "" : curSelTiebaHuatiListInfo.getTitle(), s, false));
        edittext.setSelection(edittext.getText().toString().length());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the smiley panel is open, a touch outside bottom_layout closes the panels, and the
        // event is not passed to any view.
        if (replyBottomTool.isBiaoqingLayoutVisible() && !PointTools.isInChangeImageZone(bottom_layout, (int) ev.getX(), (int) ev.getY())) {
            replyBottomTool.hideAll();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the recorder view and pauses MediaManager, so audio stops when the page leaves
        // the foreground.
        if (replyBottomTool != null && replyBottomTool.audioView != null) {
            replyBottomTool.audioView.resetState();
        }
        MediaManager.pause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the EventBus registration from
        // onCreate is undone.
        disimissProgressDialog();
        SmileyParser.delInstance();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with draft content shows the save prompt and consumes the key; other cases take the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHaveDraft()) {
                showReturnPop();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a TieBaDraftBean with the body minus the tag, the topic, the media, audio and
     * friends, stores it as JSON in a DraftModel, and shows a message only if save() returns true.
     * This local bean shadows the field of the same name.
     */
    private void caogao() {
        TieBaDraftBean mTieBaDraftBean = new TieBaDraftBean();
        String text = edittext.getText().toString();
        if (curSelTiebaHuatiListInfo != null) {
            text = text.replace("#" + curSelTiebaHuatiListInfo.getTitle() + "#", "");
            mTieBaDraftBean.setHuaTiId(curSelTiebaHuatiListInfo.getID());
            mTieBaDraftBean.setHuaTiName(curSelTiebaHuatiListInfo.getTitle());
        }
        mTieBaDraftBean.setBody(text);
        String imagePath = "";
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                //未上传完成的重置为待上传
                MutiMediaUploadView.MutiMediaEntity saveEntity = mData.get(i);
                // Entities not yet uploaded are set back to 0 in mData itself, so the draft
                // reopens them as pending.
                if (saveEntity.getType() != 1) {
                    saveEntity.setType(0);
                }
                // Video entries contribute their thumbnail and images their path. Two images a and
                // b give ",a,b", and the leading comma is stripped further down to give "a,b".
                imagePath = imagePath + "," + (saveEntity.isVideo() ? saveEntity.getVideoImagePath() : saveEntity.getPath());
            }
        }

        mTieBaDraftBean.setMutiMediaEntities(mData);
        if (replyBottomTool != null && replyBottomTool.audioView != null && replyBottomTool.audioView.getRecorder() != null) {
            mTieBaDraftBean.setmAudioPath(replyBottomTool.audioView.getRecorder().getFilePath());
            mTieBaDraftBean.setmAudioTime(replyBottomTool.audioView.getRecorder().getTime());
        }
        mTieBaDraftBean.setSelFriend(selFriend);

        DraftModel draftModel = new DraftModel(1, text, "", 0, "");
        if (mData != null && mData.size() > 0) {
            MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = mData.get(0);
            // The first media entry alone decides the draft's image type, its preview path and the
            // bean's isVideo flag, which initData later uses.
            if (mutiMediaEntity.isVideo()) {//视频
                draftModel.setImgType(1);
                draftModel.setImgPath(mutiMediaEntity.getVideoImagePath());
                mTieBaDraftBean.setVideo(true);
            } else {
                draftModel.setImgType(0);
                draftModel.setImgPath(mutiMediaEntity.getPath());
                mTieBaDraftBean.setVideo(false);
            }
        }
        if (imagePath.startsWith(",")) {
            imagePath = imagePath.substring(1);
        }
        draftModel.setImages(imagePath);
        String json = new Gson().toJson(mTieBaDraftBean);
        draftModel.setContent(json);
        if (getIntent() != null && getIntent().getBooleanExtra("thridFabu", false)) {
            draftModel.setIsFromThird(1);
        }
        if (draftModel.save()) {
            CustomToast.showToast(activity, "已保存，你可以在草稿箱中继续发布~");
        }
    }

    /**
     * Builds the PHSocket_SetTieBaAdd request: trimmed content without the tag, topic ID as an int
     * (0 with no topic), publishType 1 in third-party mode, then user, location, items, mentions,
     * audio and media.
     */
    private String creatParamsAdd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());// 城市id
            if (curSelTiebaHuatiListInfo == null) {
                jsonObject.put("content", edittext.getText().toString().trim());
            } else {

                jsonObject.put("content", edittext.getText().toString().trim().replace("#" + curSelTiebaHuatiListInfo.getTitle() + "#", ""));
            }
            jsonObject.put("gambitID", curSelTiebaHuatiListInfo == null ? 0 : Integer.parseInt(curSelTiebaHuatiListInfo.getID()));
            jsonObject.put("type", 2);
            jsonObject.put("publishType", getIntent() != null && getIntent().getBooleanExtra("thridFabu", false) ? 1 : 0);
            jsonObject.put("source", 2);
            // A bound user with a chosen publishing identity posts under that identity's site, ID
            // and name; otherwise the logged-in user's own values are sent.
            if (PublicUtils.getUserInfo().isBind() && MakaC.mCurrentPublishMaka != null) {
                jsonObject.put("usiteID", MakaC.mCurrentPublishMaka.getSiteId());
                jsonObject.put("uID", MakaC.mCurrentPublishMaka.getUserId());
                jsonObject.put("userName", MakaC.mCurrentPublishMaka.getUserName());
            } else {
                jsonObject.put("uID", PublicUtils.getUserID());
                jsonObject.put("userName", PublicUtils.getUserName());
                jsonObject.put("usiteID", PublicUtils.getouSiteID());
            }
            if (IsMaster == 1) {

                // For IsMaster 1, a location label containing either off phrase sends empty map
                // fields; otherwise the current address and "lat,lon" are sent.
                if (replyBottomTool.weizhi.getText().toString().contains("不显示") || replyBottomTool.weizhi.getText().toString().contains("关闭")) {
                    //不显示位置，实为空
                    jsonObject.put("mapName", "");
                    jsonObject.put("mapPoint", "");
                } else {

                    jsonObject.put("mapName", CcooApp.address);
                    jsonObject.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
                }
            } else {

                // For others, location is sent only when the location layout's tag is not "1", an
                // address exists, and neither the address nor the label holds an off phrase.
                if (!replyBottomTool.locationLayout.getTag().toString().equals("1") && !TextUtils.isEmpty(CcooApp.address) && !CcooApp.address.contains("不显示") && !replyBottomTool.weizhi.getText().toString().contains("关闭")) {
                    jsonObject.put("mapName", CcooApp.address);
                    jsonObject.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
                } else {//不显示位置，实为空。
                    jsonObject.put("mapName", "");
                    jsonObject.put("mapPoint", "");
                }
            }
            String daoJuId = "";
            // Item IDs are joined with commas, so IDs 3 and 7 give "3,7"; no items give "".
            if (replyBottomTool.getDaojuInfoList() != null && replyBottomTool.getDaojuInfoList().size() > 0) {
                for (int i = 0; i < replyBottomTool.getDaojuInfoList().size(); i++) {
                    if (i == 0) {
                        daoJuId = replyBottomTool.getDaojuInfoList().get(i).getId() + "";
                    } else {
                        daoJuId = daoJuId + "," + replyBottomTool.getDaojuInfoList().get(i).getId();
                    }
                }
            }
            jsonObject.put("vcID", daoJuId);
            String atname = "";
            // Each friend becomes "userID,userName,roleName", joined by '|'. Two friends give
            // "1,a,A|2,b,B".
            for (int i = 0; i < selFriend.size(); i++) {
                if (i == 0) {
                    atname = selFriend.get(i).getUserID() + "," + selFriend.get(i).getUserName() + "," + selFriend.get(i).getRoleName();
                } else {
                    atname += "|" + selFriend.get(i).getUserID() + "," + selFriend.get(i).getUserName() + "," + selFriend.get(i).getRoleName();
                }
            }
            jsonObject.put("atname", atname);
            jsonObject.put("audio", replyBottomTool.audioUrl);
            jsonObject.put("audioTime", replyBottomTool.audioTime);
            String imagUrl = "";
            if (mData.size() > 0) {
                for (MutiMediaUploadView.MutiMediaEntity mediaEntity : mData) {
                    // Video fields always come from the first entry, and video entries are left
                    // out of the image list by the continue.
                    if (mediaEntity.isVideo()) {
                        //视频信息取第一项
                        MutiMediaUploadView.MutiMediaEntity videoEntity = mData.get(0);
                        jsonObject.put("VideoPic", videoEntity.getVideoImageUrl());
                        jsonObject.put("VideoUrl", videoEntity.getUrl());
                        jsonObject.put("VideoSize", videoEntity.getVideoSize());
                        jsonObject.put("VideoScale", videoEntity.getVideoScale());
                        jsonObject.put("VideoTime", videoEntity.getVideoTime());
                        continue;
                    }
                    imagUrl = imagUrl + "," + (mediaEntity.getUrl());
                }

            }
            // Only the first comma is removed, which is the leading one added for the first URL.
            if (imagUrl.startsWith(",")) {
                imagUrl = imagUrl.replaceFirst(",", "");
            }
            jsonObject.put("image", imagUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaAdd", jsonObject);
    }

    /**
     * Reads the status code and ServerInfo.ID; ID stays -1 if parsing fails. Status 1000 shows the
     * success message, 1002 shows the server text; both open TiebaInformationActivity with that ID
     * and finish. Any other code only shows the server text.
     */
    private PostHandler addHandler = new PostHandler() {

        @Override
        public void onSuccess(final String content) {
            super.onSuccess(content);

            int s = utils.getResult2(content);

            final String result = utils.getResult(content);
            int ID = -1;
            try {
                JSONObject object = new JSONObject(content);
                JSONObject obect2 = object.getJSONObject("ServerInfo");
                ID = obect2.getInt("ID");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (s == 1000) {// 添加成功
                utils.setMessageShow(content, "发布成功");
                Intent intent = new Intent(activity, TiebaInformationActivity.class);
                intent.putExtra("FABU_TIAOZHUAN", true);
                intent.putExtra("ID", ID);
                intent.putExtra("isAdd", 1);
                startActivity(intent);
                finish();

            } else if (s == 1002) {
                CustomToast.showToast(activity, result);
                Intent intent = new Intent(activity, TiebaInformationActivity.class);
                intent.putExtra("FABU_TIAOZHUAN", true);
                intent.putExtra("ID", ID);
                intent.putExtra("isAdd", 1);
                startActivity(intent);
                finish();
            } else {
                CustomToast.showToast(activity, result);
            }
            disimissProgressDialog();

        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            disimissProgressDialog();
        }
    };
    /**
     * Success and failure both show flow_layout when tags exist and the no-topics text otherwise.
     * Failure also reports the connection error.
     */
    private PostHandler huatiPH = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            disimissProgressDialog();
            parserHuatiResult(content);
            if (huatiListInfoList != null && huatiListInfoList.size() > 0) {
                flow_layout.setVisibility(View.VISIBLE);
                no_hot_huatui_tv.setVisibility(View.GONE);
            } else {
                flow_layout.setVisibility(View.GONE);
                no_hot_huatui_tv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            disimissProgressDialog();
            utils.showConnectFail(error);
            if (huatiListInfoList != null && huatiListInfoList.size() > 0) {
                flow_layout.setVisibility(View.VISIBLE);
                no_hot_huatui_tv.setVisibility(View.GONE);
            } else {
                flow_layout.setVisibility(View.GONE);
                no_hot_huatui_tv.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Asks for page 1 with a page size of 100; parserHuatiResult keeps at most 9 of them.
     */
    private String createHuatiParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());// 城市id
            jsonObject.put("curPage", 1);
            jsonObject.put("pageSize", 100);
            jsonObject.put("userID", PublicUtils.getUserIDInt());
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetTieBaGambitList", jsonObject);

    }

    /**
     * Every field except isHongBaoOpen is read with getString, so an item missing one throws; the
     * catch stops parsing and keeps the items added before it. optBoolean gives false when the
     * flag is absent. sel follows the current topic by ID.
     */
    private void parserHuatiResult(String str) {
        if (str != null) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("ServerInfo") != null) {
                    JSONArray mArray = obj.getJSONArray("ServerInfo");

                    if (mArray != null && mArray.length() > 0) {

                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject item = mArray.getJSONObject(i);
                            String ID = item.getString("ID");
                            String Title = item.getString("Title");
                            String Description = item.getString("Description");
                            String Image = item.getString("Image");
                            String Banner = item.getString("Banner");
                            String Hit = item.getString("Hit");
                            String CSum = item.getString("CSum");
                            String TSum = item.getString("TSum");
                            String daka = item.getString("daka");
                            String IsFire = item.getString("IsFire");

                            Boolean isHongBaoOpen = item.optBoolean("isHongBaoOpen");

                            TiebaHuatiListInfo tiebaHuatiListInfo = new TiebaHuatiListInfo(ID, Title, Description, Image, Banner, Hit, CSum, TSum, daka, IsFire, isHongBaoOpen, "", "");
                            huatiListInfoList.add(tiebaHuatiListInfo);
                            if (curSelTiebaHuatiListInfo != null && curSelTiebaHuatiListInfo.getID().equals(ID)) {
                                sel = i;
                            }
                            // Caps the tag row at 9 topics.
                            if (huatiListInfoList.size() >= 9) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Applies the launch gambitid only when no topic came with the intent or draft. On a
            // match the body is replaced by just the tag and the spans are rebuilt; with no match
            // the gambitid is kept.
            if (curSelTiebaHuatiListInfo == null && gambitid != 0) {
                for (int i = 0; i < huatiListInfoList.size(); i++) {
                    if (huatiListInfoList.get(i).getID().equals(String.valueOf(gambitid))) {
                        sel = i;
                        curSelTiebaHuatiListInfo = huatiListInfoList.get(i);
                        gambitid = 0;
                        break;
                    }
                }
                if (curSelTiebaHuatiListInfo != null) {
                    edittext.setText("#" + curSelTiebaHuatiListInfo.getTitle() + "#");
                    edittext.setHuatiLength(curSelTiebaHuatiListInfo.getTitle().length() + 2);
                    setEdittextBiaoQing(edittext.getText().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Redraws the tags so the sel highlight from either pass shows.
        flow_layout.getAdapter().notifyDataChanged();
    }

    public boolean isHaveDraft() {
        // Counts as a draft when the body minus the tag is longer than 5 chars, a recorder exists,
        // or any media is present. "#abc#hello" leaves "hello" at 5 chars, which alone is not
        // enough.
        if (edittext != null && !TextUtils.isEmpty(edittext.getText().toString())) {
            String s = edittext.getText().toString();
            if (curSelTiebaHuatiListInfo != null) {
                s = s.replace("#" + curSelTiebaHuatiListInfo.getTitle() + "#", "");
            }
            if (s.length() > 5) {
                return true;
            }

        }

        if (replyBottomTool != null && replyBottomTool.audioView != null && replyBottomTool.audioView.getRecorder() != null) {
            return true;
        }
        return mutiMediaUploadView != null && mutiMediaUploadView.getDataCount() > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> entites) {
        // Images are appended to any already held, and the view is reset to a 9-image limit.
        if (entites != null && entites.size() > 0) {
            mData.addAll(entites);
            mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
            mutiMediaUploadView.setmData(mData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean entity) {
        // Needs both the video path and the thumbnail path and an existing file. The video
        // replaces all earlier media as one entity with type and progress 0, so its upload starts
        // fresh; scale is stored as "width,height".
        if (entity != null && !TextUtils.isEmpty(entity.getVideoPath()) && !TextUtils.isEmpty(entity.getVideoImagePath())) {

            File file = new File(entity.getVideoPath());
            if (!file.exists()) {
                return;
            }
            MutiMediaUploadView.MutiMediaEntity videoEntity = new MutiMediaUploadView.MutiMediaEntity();
            videoEntity.setPath(entity.getVideoPath());
            videoEntity.setVideoImagePath(entity.getVideoImagePath());
            videoEntity.setVideo(true);
            videoEntity.setType(0);
            videoEntity.setProgress(0);
            videoEntity.setVideoSize(entity.getSize());
            videoEntity.setVideoScale(entity.getImageWidth() + "," + entity.getImageHeight());
            videoEntity.setVideoTime(entity.getDuration());
            if (mData.size() > 0) {
                mData.clear();

            }
            mData.add(videoEntity);
            mutiMediaUploadView.setMaxSizeAndSelectType(1, 2);
            mutiMediaUploadView.setmData(mData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity entity) {
        // Acts only while this upload view is current and the position is in range. It rechecks
        // the entry's URL against the previewed one, so a list that changed meanwhile is not
        // edited at the wrong slot. The match gets the new path, cleared URL and progress, and is
        // uploaded again.
        if (!mutiMediaUploadView.isCurView()) return;
        if (entity == null) return;
        if (mData.size() <= entity.getPreviewPos() || entity.getPreviewPos() < 0) {
            return;
        }
        MutiMediaUploadView.MutiMediaEntity mediaEntity = mData.get(entity.getPreviewPos());
        if (mediaEntity.getUrl().equals(entity.getPreviewUrl())) {
            mediaEntity.setPath(entity.getAfterPath());
            mediaEntity.setProgress(0);
            mediaEntity.setUrl("");
            mediaEntity.setType(0);
            mutiMediaUploadView.reUploadAfterImgEdit(entity.getPreviewPos());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity phvEntity) {
        if (phvEntity != null) {
            // A camera video replaces all media. Size comes from file.length(), while scale and
            // time are fixed at "0,0" and "0". A photo is appended under the 9-image limit.
            if (phvEntity.isVideo()) {//视频
                File file = new File(phvEntity.getVideoPath());
                if (!file.exists()) {
                    return;
                }
                MutiMediaUploadView.MutiMediaEntity videoEntity = new MutiMediaUploadView.MutiMediaEntity();
                videoEntity.setPath(phvEntity.getVideoPath());
                videoEntity.setVideoImagePath(phvEntity.getImagePath());
                videoEntity.setVideo(true);
                videoEntity.setType(0);
                videoEntity.setProgress(0);
                videoEntity.setVideoSize(file.length() + "");
                videoEntity.setVideoScale("0,0");
                videoEntity.setVideoTime("0");
                if (mData.size() > 0) {//只能有一个视频
                    mData.clear();

                }
                mData.add(videoEntity);
                mutiMediaUploadView.setMaxSizeAndSelectType(1, 2);
                mutiMediaUploadView.setmData(mData);
            } else {
                MutiMediaUploadView.MutiMediaEntity videoEntity = new MutiMediaUploadView.MutiMediaEntity();
                videoEntity.setVideo(false);
                videoEntity.setPath(phvEntity.getImagePath());
                videoEntity.setType(0);
                videoEntity.setProgress(0);
                mData.add(videoEntity);
                mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
                mutiMediaUploadView.setmData(mData);
            }
        }
    }

    /**
     * 显示返回确认弹窗
     */
    public void showReturnPop() {
        // The keyboard is hidden first so the save prompt is not covered.
        try {
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDraftPopupWindow != null) {
            mDraftPopupWindow.showPop();
        }
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        // Returns false, so swipe-back is off for this page.
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity entity) {
        // When a GIF download event arrives, the bottom tool's face panel is rebuilt; errors there
        // are only logged.
        if (entity != null) {
            try {
                replyBottomTool.resetView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakaEvent(MaKaPublishEvent maKaEvent) {
        // Shows the chosen publishing identity's avatar, or the user's own face when none is
        // chosen.
        if (MakaC.mCurrentPublishMaka != null) {
            replyBottomTool.updateMakaPublishShow(MakaC.mCurrentPublishMaka.getUserface());
        } else {
            replyBottomTool.updateMakaPublishShow(PublicUtils.getUserInfo().getUserFace());
        }
    }

}
