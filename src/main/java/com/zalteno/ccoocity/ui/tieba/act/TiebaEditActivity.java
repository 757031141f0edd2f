/*
 * Loads an existing forum post by the id passed in the intent and lets the user re-edit it, then
 * republishes it through a background service. onCreate reads the intent, builds the views and
 * requests the post. That request's success handler builds the bottom toolbar, fills the editor,
 * location and media grid from the returned bean, and then requests the topic tags. mTieBaEditBean
 * holds the chosen topic name and id, which must match a "#name#" prefix in the editor text, and
 * sel is the highlighted tag index. mData is the media list shared with the upload grid and is
 * updated by EventBus events from pickers and editors. Submitting runs validation in fabu, and the
 * toolbar's submit callback runs network checks before doPublish.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.app.Dialog;
import android.content.Intent;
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

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ActivityForResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyEditText;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;
import com.zalteno.ccoocity.ui.tieba.act.huati.MoreHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.audio.MediaManager;
import com.zalteno.ccoocity.ui.tieba.entity.TieBaEditBean;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the back button, the more-topics link and the submit text,
 * which all register this activity in initUI.
 */
public class TiebaEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout root_view;
    private ImageView btn_back;
    private TextView tv_title;
    private TextView submit_tv;
    private ReplyBottomTool replyBottomTool;
    private TagFlowLayout flow_layout;
    private MyEditText edittext;
    private LinearLayout bottom_layout;
    private TextView more_huati_tv;
    /**
     * Nothing shown sets this to true; disDismissThisPage acts only while it is true and resets it
     * to false afterwards.
     */
    private boolean isHomeJump = false;
    private MutiMediaUploadView mutiMediaUploadView;
    private TieBaEditBean mTieBaEditBean;
    private LayoutInflater inflater;
    /**
     * Post id from the "TieZiID" extra; receviedBundle finishes the activity when it is 0, and the
     * id is sent both when loading and when republishing.
     */
    private int mTieZiID;
    /**
     * Created lazily by getPD and shared with the bottom toolbar through setProgressDialog, so
     * both show the same dialog instance.
     */
    public MyProgressDialog dialog;
    private View mLoadingView, mFailureView;
    /**
     * Media entries shown in the grid; type 1 marks an entry that already has a remote URL, and
     * any other type counts as still uploading in isVideoOrImageUploadOver.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData = new ArrayList<>();
    String aiteStr = "";
    /**
     * Static, so the value read by configManager stays in place across instances of this activity;
     * 1 switches creatParamsAdd to the master rules for location.
     */
    private static int IsMaster = 0;
    private List<TiebaFriendInfo> selFriend = new ArrayList<>();
    private List<TiebaHuatiListInfo> huatiListInfoList = new ArrayList<>();
    /**
     * Index into huatiListInfoList of the highlighted topic tag, or -1 when no tag is highlighted.
     */
    int sel = -1;
    /**
     * True when the intent has no "FromType" extra; it enables adding, dragging, previewing and
     * deleting media and selects publishType 0 instead of 1.
     */
    private boolean mFromType = true;
    private DialogCommon returnDialog;
    /**
     * Set when doPublish starts and cleared only when the content check fails, so a second submit
     * while checking shows a toast instead of publishing twice.
     */
    private boolean isPublish = false;
    /**
     * Written by isVideoOrImageUploadOver with the kind of the first pending entry, so fabu can
     * choose between the video and the image waiting message.
     */
    private boolean isVideo;
    private ImageView publish;
    private TextView no_hot_huatui_tv;

    /**
     * Creates the dialog on first use only, so every caller shares one instance.
     */
    private MyProgressDialog getPD() {
        if (dialog == null) {
            dialog = new MyProgressDialog(this);
        }
        return dialog;
    }

    /**
     * The isShowing check keeps a second call from showing the dialog again while it is already
     * up.
     */
    private void showProgressDialog() {
        getPD();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Null-safe because it is called from network callbacks and onDestroy, possibly before any
     * dialog was created.
     */
    private void disimissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The order matters: receviedBundle must run before initUI, which reads mFromType, and initUI
     * must run before initView, which uses the views it finds. requestData and configManager then
     * start two requests whose responses may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any picker can post media events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        receviedBundle();
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.act_tieba_edit);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
        initUI();
        initView();
        requestData();
        // The master check can finish before the post has loaded, when replyBottomTool does not
        // exist yet, which is why its callback checks for null.
        configManager();
    }


    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    /**
     * 获取管理员权限
     */
    private void configManager() {
        // Asks the server whether the current user is master of the site or board and stores the
        // answer in IsMaster.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpParamsTool.post(this, Parameter.createnewsParam("PHSocket_GetSiteOrBoardIsMaster", jsonObject), new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonResult utils = CommonResult.parserStatus(result);
                // Parses only a successful response with non-empty server info; otherwise IsMaster
                // keeps its previous value, which starts at 0.
                if (utils.success() && !TextUtils.isEmpty(utils.getServerInfo())) {
                    try {
                        JSONObject jsonObject = new JSONObject(utils.getServerInfo());
                        // getInt throws JSONException when the key is missing, which the catch
                        // below absorbs, leaving IsMaster unchanged.
                        IsMaster = jsonObject.getInt("IsMaster");
                        if (IsMaster == 1) {
                            if (replyBottomTool != null) {
                                replyBottomTool.setWithoutPosition();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * Reads the post id and edit mode from the intent. With no "FromType" extra, mFromType is
     * true; any non-empty value makes it false. finish() does not stop onCreate, so the remaining
     * setup still runs after it.
     */
    private void receviedBundle() {
        if (getIntent() == null) {
            finish();
        } else {
            mTieZiID = getIntent().getIntExtra("TieZiID", 0);
            String isEdit = getIntent().getStringExtra("FromType");
            mFromType = TextUtils.isEmpty(isEdit);
            if (mTieZiID == 0) {
                finish();
            }
        }
    }


    private void initUI() {
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        findViewById(R.id.main_relay).setBackgroundResource(R.color.color_fa);
        mutiMediaUploadView = (MutiMediaUploadView) findViewById(R.id.mMutiMediaUploadView);
        mutiMediaUploadView.setAllowDrag(mFromType);
        // Splits the screen width, minus 40dp of padding, into four square cells; for example
        // 1080px at density 3 gives (1080 - 120) / 4 = 240px per item.
        int itemWidth = (CcooApp.getScreenWidth(activity) - PublicUtils.dip2px(40.0F)) / 4;
        mutiMediaUploadView.setRvItemWidth(itemWidth);
        mutiMediaUploadView.setRvItemHeight(itemWidth);
        mutiMediaUploadView.gridStyle();
        mutiMediaUploadView.setUploadDir("app_tieba", 1);
        // Add, preview and delete are all tied to mFromType, so a non-empty FromType leaves the
        // existing media read-only.
        mutiMediaUploadView.setAllowAdd(mFromType);
        mutiMediaUploadView.setAllowPreview(mFromType);
        mutiMediaUploadView.setShowDeleteView(mFromType);
        no_hot_huatui_tv = (TextView) findViewById(R.id.no_hot_huatui_tv);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_back.setBackgroundResource(R.drawable.ccoo_detail_back_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("重新编辑");
        tv_title.setTextColor(getResources().getColor(R.color.color_666));
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);
        submit_tv.setVisibility(View.VISIBLE);
        submit_tv.setTextColor(getResources().getColor(R.color.color_666));
        submit_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        edittext = (MyEditText) findViewById(R.id.content_et);
        flow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        more_huati_tv = (TextView) findViewById(R.id.more_huati_tv);
        // setCompoundDrawables does not size the drawable, so bounds must be set first; the icon
        // goes in the right-hand slot as a 14dp square.
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ccoo_icon_to);
        int dp14 = PublicUtils.dip2px(activity, 14.0F);
        drawableLeft.setBounds(0, 0, dp14, dp14);
        more_huati_tv.setCompoundDrawables(null, null, drawableLeft, null);
        more_huati_tv.setOnClickListener(this);

        mLoadingView = findViewById(R.id.loadingView);
        mFailureView = findViewById(R.id.failureView);
        // Retry shows the loading view and reloads the post; the failure view is hidden again only
        // when the post request succeeds.
        mFailureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                requestData();
            }
        });

        edittext.setOnTouchListener(new View.OnTouchListener() {
            // While the editor's own content can scroll, the parent is told not to intercept
            // touches so drags scroll the text, and interception is allowed again on ACTION_UP.
            // Returning false leaves normal EditText handling such as cursor placement intact.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canVerticalScroll()) {
                    // 屏蔽上层View滚动事件
                    edittext.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 解除屏蔽
                        edittext.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 编辑区垂直滚动判断
     */
    private boolean canVerticalScroll() {
        // Direction -1 checks scrolling up and 1 checks scrolling down; either is enough to treat
        // the editor as scrollable.
        return edittext.canScrollVertically(-1) || edittext.canScrollVertically(1);
    }

    private void initView() {
        // Confirmation shown by both the back button and the back key; the exit button finishes
        // the activity and cancel only closes the dialog.
        returnDialog = new DialogCommon(activity, "", "编辑未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dg) {
                finish();
            }

            @Override
            public void cancel(Dialog dg) {
                dg.dismiss();
            }
        });
        returnDialog.setLeftBold();
        // Keeps the selected topic in sync with the text: removing or altering the "#name#" prefix
        // clears the topic.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.showErrorLog(getClass(), "afterTextChanged:s=" + s.toString());
                // Does nothing while no topic is selected, which also stops recursion, because
                // setEdittextBiaoQing below calls setText and re-enters this watcher with the name
                // already cleared.
                if (!TextUtils.isEmpty(mTieBaEditBean.getGambitName())) {
                    // Example: with topic "Food" the text "#Food#hi" edited to "#Foo#hi" no longer
                    // contains "#Food#", so the name, id, tag highlight and prefix length are all
                    // reset.
                    if (!s.toString().contains("#" + mTieBaEditBean.getGambitName() + "#")) {
                        mTieBaEditBean.setGambitName("");
                        mTieBaEditBean.setGambitId(0);
                        sel = -1;
                        edittext.setHuatiLength(0);
                        flow_layout.getAdapter().notifyDataChanged();
                        setEdittextBiaoQing(edittext.getText().toString());
                    } else {
                        // Colours the body after the prefix; the start is the name length plus 2
                        // for the two '#'. For "#Food#hi" that is 6 to 8, and
                        // SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the end take the colour too.
                        s.setSpan(new ForegroundColorSpan(getResources()
                                        .getColor(R.color.color_333)),
                                mTieBaEditBean.getGambitName().length() + 2,
                                s.toString().length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        });
        // The adapter wraps huatiListInfoList itself, which starts empty and is filled later by
        // parserHuatiResult before notifyDataChanged.
        flow_layout.setAdapter(new TagAdapter<TiebaHuatiListInfo>(huatiListInfoList) {

            // Called for each tag on every notifyDataChanged; the selected index gets white text
            // on the selected shape.
            @Override
            public View getView(FlowLayout parent, int position, TiebaHuatiListInfo tiebaHuatiListInfo) {
                View view = inflater.inflate(R.layout.tag_flow,
                        flow_layout, false);
                TextView tagText = (TextView) view
                        .findViewById(R.id.tv);
                ImageView redsIcon = (ImageView) view.findViewById(R.id.iv_reds);
                tagText.setText("#" + tiebaHuatiListInfo.getTitle() + "#");
                if (sel == position) {
                    tagText
                            .setTextColor(getResources().getColor(R.color.white));
                    tagText.setBackgroundResource(R.drawable.shape_huati_tag_sel);
                } else {
                    tagText
                            .setTextColor(getResources().getColor(R.color.color_666));
                    tagText.setBackgroundResource(R.drawable.shape_huati_tag);
                }
                // INVISIBLE rather than GONE keeps the icon's space, so tags with and without the
                // icon lay out alike.
                if (tiebaHuatiListInfo.isHongBaoOpen()) {
                    redsIcon.setVisibility(View.VISIBLE);
                } else {
                    redsIcon.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        });
        flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            // Tapping the highlighted tag removes its "#name#" from the text and clears the topic.
            // Any other tag either swaps the existing marker for the new one or prepends a new
            // marker.
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (sel == position && !TextUtils.isEmpty(mTieBaEditBean.getGambitName())) {
                    sel = -1;
                    // replace removes every occurrence of the marker, not only the prefix.
                    edittext.setText(edittext
                            .getText()
                            .toString()
                            .replace(
                                    "#" + mTieBaEditBean.getGambitName()
                                            + "#", ""));
                    mTieBaEditBean.setGambitName("");
                    mTieBaEditBean.setGambitId(0);
                    edittext.setHuatiLength(0);
                } else {
                    String msg = edittext.getText().toString();
                    // Example: text "#A#hi" and a tap on tag B gives "#B#hi".
                    if (!TextUtils.isEmpty(mTieBaEditBean.getGambitName())) {
                        edittext.setText(msg.replace(
                                "#" + mTieBaEditBean.getGambitName()
                                        + "#",
                                "#" + huatiListInfoList.get(position).getTitle()
                                        + "#"
                        ));
                    } else {
                        // With no topic yet, the marker is placed in front of the current text.
                        edittext.setText("#"
                                + huatiListInfoList.get(position).getTitle() + "#" + msg);
                    }
                    // The setText above fires the watcher while the old name is still stored; when
                    // swapping, the watcher clears the topic, so these assignments must stay after
                    // setText to restore the new selection.
                    sel = position;
                    // The tag ID must be a numeric string; parseInt throws NumberFormatException
                    // otherwise, and nothing here catches it.
                    mTieBaEditBean.setGambitId(Integer.parseInt(huatiListInfoList.get(position).getID()));
                    mTieBaEditBean.setGambitName(huatiListInfoList.get(position).getTitle());
                    // Prefix length is the title plus two '#', for example 6 for "Food".
                    edittext.setHuatiLength(mTieBaEditBean.getGambitName().length() + 2);
                }
                // Re-renders smiley and topic spans after the topic state is final; this call also
                // moves the cursor to the end.
                setEdittextBiaoQing(edittext.getText().toString());
                flow_layout.getAdapter().notifyDataChanged();
                // Returning true consumes the click.
                return true;
            }
        });
    }

    /**
     * Fills the editor, location globals and media grid from the loaded bean. It writes to
     * replyBottomTool, so initBottomUI must run first, as the post handler does.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mTieBaEditBean.getGambitName())) {
            edittext.setText("#" + mTieBaEditBean.getGambitName()
                + "#" + mTieBaEditBean.getBody());
        } else {
            edittext.setText(mTieBaEditBean.getBody());
        }
        setEdittextBiaoQing(edittext.getText().toString());
        // Overwrites the app-wide address even when the post has none.
        CcooApp.address = mTieBaEditBean.getMapName();
        if (!TextUtils.isEmpty(mTieBaEditBean.getMapPoint())) {
            // The point is "lat,lon"; for example "30.5,114.3" gives lat "30.5" and lon "114.3".
            // Fewer than two parts leaves the previous globals in place.
            String[] ds = mTieBaEditBean.getMapPoint().split(",");
            if (ds != null && ds.length > 1) {
                CcooApp.lat = ds[0];
                CcooApp.lon = ds[1];
            }
        }
        if (replyBottomTool != null) {
            if (replyBottomTool.weizhi != null && !TextUtils.isEmpty(CcooApp.address)) {
                replyBottomTool.weizhi.setText(CcooApp.address);
            }
        }
        if (mTieBaEditBean.getVideoData() != null) {
            // 最大视频个数1
            mutiMediaUploadView.setMaxSizeAndSelectType(1, 2);
            for (int i = 0; i < mTieBaEditBean.getVideoData().size(); i++) {
                MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                TieBaEditBean.VideoDataBean data = mTieBaEditBean.getVideoData().get(i);
                entity.setUrl(data.getVideoUrl());
                entity.setVideo(true);
                entity.setVideoImageUrl(data.getVideoPic());
                entity.setVideoSize(data.getVideoSize());
                entity.setVideoTime(data.getVideoTime());
                // Editable posts take the size from the cover URL through getWidthAndHeightByUrl,
                // and others use the server's VideoWH; both give a "w,h" string.
                if (mFromType) {
                    int[] ints = PublicUtils.getWidthAndHeightByUrl(data.getVideoPic());
                    entity.setVideoScale(ints[0] + "," + ints[1]);
                } else {
                    entity.setVideoScale(data.getVideoWH());
                }
                // Entries loaded from the server are marked type 1, so they already count as
                // uploaded when fabu checks.
                entity.setFromNet(1);
                entity.setType(1);
                mData.add(entity);
            }
        } else if (mTieBaEditBean.getImages() != null && mTieBaEditBean.getImages().size() > 0 && !TextUtils.isEmpty(mTieBaEditBean.getImages().get(0))) {
            mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
            for (int i = 0; i < mTieBaEditBean.getImages().size(); i++) {
                if (!TextUtils.isEmpty(mTieBaEditBean.getImages().get(i))) {
                    MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                    entity.setUrl(mTieBaEditBean.getImages().get(i));
                    entity.setVideo(false);
                    entity.setFromNet(1);
                    entity.setType(1);
                    mData.add(entity);
                }
            }
        } else {
            mutiMediaUploadView.setMaxSizeAndSelectType(9, 0);
        }
        mutiMediaUploadView.setmData(mData);

    }

    /**
     * Builds the bottom toolbar with audio, emoji and location and wires its callbacks; the post
     * must already be parsed.
     */
    private void initBottomUI() {
        replyBottomTool = new ReplyBottomTool(this, true);
        try {
            // An empty or non-numeric audio time makes parseInt throw, which is caught here, so
            // the post then opens without its audio.
            replyBottomTool.setAudio(mTieBaEditBean.getAudio(), Integer.parseInt(mTieBaEditBean.getAudioTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        replyBottomTool.set(bottom_layout);
        replyBottomTool.setUploadDir("app_tieba");
        replyBottomTool.isTiebaFbu = true;
        replyBottomTool.setTypeFabu();
        // Shares this activity's dialog, so the toolbar and this activity show and dismiss the
        // same one.
        replyBottomTool.setProgressDialog(getPD());
        replyBottomTool.setOnBiaoqingOnclick(new ReplyBottomTool.OnBiaoqingOnclick() {
            @Override
            public void onClick(String phra) {
                // Appends the chosen phrase to the current text and re-renders, so the cursor ends
                // after it.
                setEdittextBiaoQing(edittext.getText() + phra);
            }
        });

        replyBottomTool.setOnFabuSubmit(new ReplyBottomTool.OnFabuSubmit() {
            // With no network, a one-button dialog (type 0) closes the page. With media pending
            // and no Wi-Fi, a two-button warning (type 1) lets the user continue on mobile data.
            // Otherwise it publishes directly.
            @Override
            public void onSubmit() {
                if (!PublicUtils.isNetworkAvailable(TiebaEditActivity.this)) {
                    showPublishWorn("当前网络不可用，请检查您的网络设置。", "", "放弃发布", 0);
                } else if (mData != null && mData.size() > 0 && !PublicUtils.isWifi()) {
                    showPublishWorn("当前发布内容需要消耗大量的数据流量，建议您在WIFI环境下发布！", "放弃发布", "仍使用流量发布", 1);
                } else {
                    doPublish();
                }
            }
        });
    }

    /**
     * In the dialog, ok publishes only for type 1 and closes the page for any other type; cancel
     * always closes the page.
     */
    private void showPublishWorn(String worn, String left, String right, final int type) {
        DialogCommon dialogCommon = new DialogCommon(this, "", worn, left, right, new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dg) {
                dg.dismiss();
                if (type == 1) {
                    doPublish();
                } else {
                    finish();
                }
            }

            @Override
            public void cancel(Dialog dg) {
                dg.dismiss();
                finish();
            }
        });
        dialogCommon.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(14, dialogCommon.content_tv);
        dialogCommon.notCancel();
        dialogCommon.setRightBold();
        // Type 0 is called with an empty left label and shows only one button.
        if (type == 0) dialogCommon.setOneBtn();
        dialogCommon.show();
    }

    /**
     * Builds the request body and a send id up front, then checks the text on the server. On
     * success it saves the send record, plays a hide animation, queues the background publish when
     * the animation starts and closes when it ends. On error it clears isPublish so the user can
     * retry.
     */
    private void doPublish() {
        final String articleJson = creatParamsAdd();
        // A fixed prefix plus the current time in milliseconds keys the saved send record and is
        // passed to the service so it can find that record.
        final String articleFileID = "0naonao" + System.currentTimeMillis();
        final String boardName = mTieBaEditBean.getGambitName();
        // isPublish stays true after a successful check because the activity then finishes.
        if (!isPublish) {
            isPublish = true;

            showProgressDialog();
            PublishUtils.checkPublish(edittext.getText().toString().trim(), 2, this, new PublishUtils.CheckCallBack() {
                @Override
                public void onSuccess() {
                    disimissProgressDialog();
                    PublishUtils.saveTopicSendInfo(articleJson, articleFileID, "闹闹编辑",
                            boardName, mData);
                    final Animation alphaAnimation = AnimationUtils.loadAnimation(TiebaEditActivity.this, R.anim.alpha_anim_hide);
                    ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(TiebaEditActivity.this, R.anim.scale_anim_hide);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(scaleAnimation);
                    root_view.startAnimation(animationSet);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Intent intentSend = new Intent();
                            intentSend.putExtra("publishArticleID", articleFileID);
                            intentSend.putExtra("publishArticleType", 5);
                            // Uses the application context so the queued work does not hold onto
                            // this activity; the service receives the send id and type 5.
                            PublishMuliService.enqueueWork(CcooApp.getInstance(), PublishMuliService.class, 1989, intentSend);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            finish();
                            // Passing 0, 0 suppresses the exit transition because the root view
                            // has already animated out.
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
        } else {
            Toast.makeText(this, "信息正在发布中，请稍后", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the post for editing; used at start and by the failure view's retry.
     */
    private void requestData() {
        HttpParamsTool.post(this, createTieZiParams(), mTieZiInfoHandler);
    }

    /**
     * On success it parses the bean and then builds the toolbar, fills the data and requests
     * topics, in that order, so parserHuatiResult can match the post's topic id. A server-side
     * failure shows the message and closes the page.
     */
    private PostHandler mTieZiInfoHandler = new PostHandler() {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            mLoadingView.setVisibility(View.GONE);
            mFailureView.setVisibility(View.GONE);
            CommonResult utils = CommonResult.parserStatus(result);
            if (utils.success()) {
                parseTieZiInfo(utils.getServerInfo());
                // parseTieZiInfo has already called finish when parsing fails; the return skips
                // setup that would read the null bean.
                if (mTieBaEditBean == null) {
                    return;
                }
                initBottomUI();
                initData();
                // 获取话题
                showProgressDialog();
                // The progress dialog shown just above is dismissed by huatiPH on both success and
                // failure.
                HttpParamsTool.post(activity, createHuatiParams(), huatiPH);
            } else {
                CustomToast.showToast(activity, utils.getMsg());
                finish();
            }
        }

        // Only the loading view is hidden here; the failure view's visibility is not changed by
        // this handler.
        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            CustomToast.showToastError2(activity);
            mLoadingView.setVisibility(View.GONE);
        }
    };

    /**
     * Parses the server info into the bean through Gson's TypeToken and closes the page when the
     * result is null.
     */
    private void parseTieZiInfo(String result) {
        mTieBaEditBean = BaseJsonParser.fromJson(result, new TypeToken<TieBaEditBean>() {
        });
        if (mTieBaEditBean == null) {
            finish();
        }
    }

    /**
     * Request body for loading the post; isAdd is sent as 1.
     */
    private String createTieZiParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("id", mTieZiID);
            jsonObject.put("isAdd", 1);
            jsonObject.put("userID", PublicUtils.getUserIDInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTiebaEditInfo", jsonObject);
    }


    /**
     * Submit is debounced with isFastClick and also requires checkUserTel to pass before running
     * fabu's validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                returnDialog.show();
                break;
            case R.id.more_huati_tv:
                startActivityForResult(new Intent(activity, MoreHuatiActivity.class), 10005);
                break;
            case R.id.submit_tv:
                if (PublicUtils.isFastClick()) {
                    return;
                }
                if (!PublicUtils.checkUserTel(this)) {
                    return;
                }
                fabu();
                break;
            default:
                break;
        }
    }

    /**
     * Request 10 handles location results: code 11 hides the location row and keeps the
     * no-position state for masters, and code 12 shows the global address. Result 100 from any
     * request carries selected friends, and request 10005 with result 10006 carries a topic picked
     * from the full list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == 11) {
                replyBottomTool.hideLocationLayout();
                if (IsMaster == 1) {
                    replyBottomTool.setWithoutPosition();
                }
            } else if (resultCode == 12) {
                if (replyBottomTool != null && replyBottomTool.weizhi != null && !TextUtils.isEmpty(CcooApp.address)) {
                    replyBottomTool.weizhi.setText(CcooApp.address);
                }
            }
        } else if (resultCode == 100) {
            // Replaces the mention block: the old aiteStr is removed from the text, rebuilt from
            // the new list and appended. For example, friends "Ann" and "Bo" give "@Ann @Bo ".
            selFriend.clear();
            selFriend.addAll((Collection<? extends TiebaFriendInfo>) data
                    .getExtras().getSerializable("data"));
            edittext.setText(edittext.getText().toString().replace(aiteStr, ""));
            aiteStr = "";
            for (int i = 0; i < selFriend.size(); i++) {
                aiteStr += "@" + selFriend.get(i).getRoleName() + " ";
            }
            edittext.append(aiteStr);
            setEdittextBiaoQing(edittext.getText().toString());
            edittext.setFocusable(true);
        } else if (requestCode == 10005
                && resultCode == 10006) {
            // Same swap-or-prepend rule as a tag tap; sel becomes the matching index when the
            // picked topic is among the shown tags and stays -1 otherwise.
            if (data != null) {
                TiebaHuatiListInfo huatiListInfo = data.getParcelableExtra("huati");
                String msg = edittext.getText().toString();
                if (TextUtils.isEmpty(mTieBaEditBean.getGambitName())) {
                    edittext.setText("#" + huatiListInfo.getTitle() + "#" + edittext.getText().toString());
                } else {
                    edittext.setText(msg.replace(
                            "#" + mTieBaEditBean.getGambitName()
                                    + "#",
                            "#" + huatiListInfo.getTitle()
                                    + "#"));
                }
                sel = -1;
                mTieBaEditBean.setGambitName(huatiListInfo.getTitle());
                mTieBaEditBean.setGambitId(Integer.parseInt(huatiListInfo.getID()));
                for (int i = 0; i < huatiListInfoList.size(); i++) {
                    if (huatiListInfo.getID().equals(huatiListInfoList.get(i).getID())) {
                        sel = i;
                        break;
                    }
                }
                // Plus 2 for the surrounding '#' characters.
                edittext.setHuatiLength(huatiListInfo.getTitle().length() + 2);
                setEdittextBiaoQing(edittext.getText().toString());
                flow_layout.getAdapter().notifyDataChanged();
            }
        }
    }

    /**
     * Returns false at the first entry whose type is not 1 and records whether it is a video; an
     * empty list returns true.
     */
    private boolean isVideoOrImageUploadOver() {
        for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
            if (entity.getType() != 1) {
                isVideo = entity.isVideo();
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order: connectivity, pending uploads, empty or mention-only text, a bare topic
     * marker, blank text, then length between 2 and 50000. Lengths count the topic marker and
     * mentions too, so "#Food#" alone with topic Food is rejected by the bare-marker check.
     */
    private void fabu() {
        if (!utils.isCanConnect()) {
            return;
        }
        if (!isVideoOrImageUploadOver()) {
            if (isVideo) {
                CustomToast.showToast(activity, "影片正在上传，请稍后~");
            } else {
                CustomToast.showToast(activity, "图片上传中，请稍后~");
            }
            return;
        }
        if (edittext.getText().toString().length() == 0
                || edittext.getText().toString().equals(aiteStr)) {
            CustomToast.showToast(activity, "内容不能为空~");
            return;
        }
        // Catches text that is exactly the topic marker, which would otherwise pass the length
        // checks below.
        if (!TextUtils.isEmpty(mTieBaEditBean.getGambitName())
                && edittext.getText().toString()
                .equals("#" + mTieBaEditBean.getGambitName() + "#")) {
            CustomToast.showToast(activity, "请说点什么吧~");
            return;
        }
        if (TextUtils.isEmpty(edittext.getText()
                .toString().trim())
                || edittext.getText().toString().trim().equals(aiteStr)) {
            CustomToast.showToast(activity, "请说点什么吧~");
            return;
        } else if (edittext.getText().toString().length() < 2) {
            CustomToast.showToast(activity, "帖子内容不能少于2字符~");
            return;
        } else if (edittext.getText().toString().length() > 50000) {
            CustomToast.showToast(activity, "帖子内容不能大于50000字符~");
            return;
        }
        // Hands off to the toolbar; the network checks and doPublish run from the submit callback
        // registered in initBottomUI.
        replyBottomTool.fabu();
    }


    /**
     * Blank input is ignored and leaves the editor as it is. Otherwise it rebuilds smiley and
     * topic spans, passing "" as the topic when none is set, replaces the text and moves the
     * cursor to the end; the setText re-enters the watcher in initView.
     */
    private void setEdittextBiaoQing(String ed) {
        if (!ed.trim().equals("")) {
            LogUtils.showErrorLog(getClass(), "msg---"+ed);
            CharSequence spanSmiley = SmileyParser.getInstances()
                    .addSmileySpansAndHuati(TextUtils.isEmpty(mTieBaEditBean.getGambitName()) ? "" : mTieBaEditBean.getGambitName(), ed, false);
            edittext.setText(spanSmiley);
            edittext.setSelection(edittext.getText().toString().length());
        }
    }

    /**
     * While the emoji panel is open, a touch outside bottom_layout closes all toolbar panels and
     * returns false without dispatching, so that touch reaches no view; touches inside the layout
     * pass through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (replyBottomTool != null && replyBottomTool.isBiaoqingLayoutVisible()) {
            if (PointTools.isInChangeImageZone(bottom_layout, (int) ev
                    .getX(), (int) ev.getY())) {
                return super.dispatchTouchEvent(ev);
            } else {
                replyBottomTool.hideAll();
                return false;
            }

        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Builds the republish request; any exception is printed and the fields added so far are still
     * returned.
     */
    private String creatParamsAdd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mTieZiID);
            jsonObject.put("usiteID", PublicUtils.getouSiteID());
            jsonObject.put("siteID", PublicUtils.getCityId());
            // The topic goes separately as gambitID, so its marker is removed from the content;
            // for example "#Food#hello" becomes "hello".
            if (TextUtils.isEmpty(mTieBaEditBean.getGambitName())) {
                jsonObject.put("content", edittext.getText().toString().trim());
            } else {
                jsonObject.put("content", edittext.getText().toString().trim().replace("#" + mTieBaEditBean.getGambitName() + "#", ""));
            }
            jsonObject.put("gambitID", mTieBaEditBean.getGambitId());
            jsonObject.put("type",2);
            jsonObject.put("uID", PublicUtils.getUserID());
            jsonObject.put("publishType", mFromType ? 0 : 1);
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("source", 2);
            String atStr = "";
            // Masters omit the location only when the toolbar text contains the not-shown label.
            // Others send it only when the location row's tag is not "1", the address is non-empty
            // and it lacks that label. mapPoint is rebuilt as "lat,lon".
            if (IsMaster == 1) {
                if (replyBottomTool.weizhi.getText().toString().contains("不显示")) {
                    jsonObject.put("mapName", "");
                    jsonObject.put("mapPoint", "");
                } else {
                    jsonObject.put("mapName", CcooApp.address);
                    jsonObject.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
                }
            } else {
                if (!replyBottomTool.locationLayout.getTag().toString().equals("1") && !TextUtils.isEmpty(CcooApp.address) && !CcooApp.address.contains("不显示")) {
                    jsonObject.put("mapName", CcooApp.address);
                    jsonObject.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
                } else {
                    jsonObject.put("mapName", "");
                    jsonObject.put("mapPoint", "");
                }
            }
            // Toolbar item ids are joined with commas; for example ids 3 and 7 give "3,7", and an
            // empty list gives "".
            String daojuId = "";
            if (replyBottomTool.getDaojuInfoList() != null
                    && replyBottomTool.getDaojuInfoList().size() > 0) {
                for (int i = 0; i < replyBottomTool.getDaojuInfoList().size(); i++) {
                    if (i == 0) {
                        daojuId = daojuId + replyBottomTool.getDaojuInfoList().get(i).getId();
                    } else {
                        daojuId = daojuId + "," + replyBottomTool.getDaojuInfoList().get(i).getId();
                    }
                }
            }
            jsonObject.put("vcID", daojuId);
            // Each friend becomes "userID,userName,roleName", with entries joined by '|'; for
            // example "5,ann,Ann|9,bo,Bo".
            for (int i = 0; i < selFriend.size(); i++) {
                if (i == 0) {
                    atStr = atStr + selFriend.get(i).getUserID() + ","
                            + selFriend.get(i).getUserName() + ","
                            + selFriend.get(i).getRoleName();
                } else {
                    atStr = atStr + "|" + selFriend.get(i).getUserID() + ","
                            + selFriend.get(i).getUserName() + ","
                            + selFriend.get(i).getRoleName();
                }
            }
            jsonObject.put("atname", atStr);
            jsonObject.put("audio", replyBottomTool.audioUrl);
            jsonObject.put("audioTime", replyBottomTool.audioTime);
            // Non-video URLs are collected with a leading comma each, and the first comma is
            // removed at the end; for example a and b give ",a,b", which becomes "a,b".
            String imageStr = "";
            if (mData.size() > 0) {
                for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
                    if (entity.isVideo()) {
                        MutiMediaUploadView.MutiMediaEntity entity1 = mData.get(0);
                        jsonObject.put("VideoPic", entity1.getVideoImageUrl());
                        jsonObject.put("VideoUrl", entity1.getUrl());
                        jsonObject.put("VideoSize", entity1.getVideoSize());
                        jsonObject.put("VideoScale", entity1.getVideoScale());
                        jsonObject.put("VideoTime", entity1.getVideoTime());
                        continue;
                    }
                    imageStr += "," + entity.getUrl();
                }
            }
            jsonObject.put("image", imageStr.startsWith(",") ? imageStr.replaceFirst(",", "") : imageStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaAdd", jsonObject);
    }


    /**
     * Requests the first page of up to 100 topics with type 0; parserHuatiResult keeps at most
     * nine of them.
     */
    private String createHuatiParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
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
     * Appends topics to the tag list until nine are held and highlights the one whose ID equals
     * the post's gambit id as text; for example gambitId 12 matches "12". A missing field makes
     * getString throw, which ends parsing with the items added so far, and the adapter is
     * refreshed in every case.
     */
    private void parserHuatiResult(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray serverInfo = jsonObject.getJSONArray("ServerInfo");
                    JSONObject jsonObject1;
                    if (serverInfo != null && serverInfo.length() > 0) {
                        TiebaHuatiListInfo tiebaHuatiListInfo;
                        for (int i = 0; i < serverInfo.length(); i++) {
                            jsonObject1 = serverInfo.getJSONObject(i);
                            String ID = jsonObject1.getString("ID");
                            String Title = jsonObject1.getString("Title");
                            String Description = jsonObject1.getString("Description");
                            String Image = jsonObject1.getString("Image");
                            String Banner = jsonObject1.getString("Banner");
                            String Hit = jsonObject1.getString("Hit");
                            String CSum = jsonObject1.getString("CSum");
                            String TSum = jsonObject1.getString("TSum");
                            String daka = jsonObject1.getString("daka");
                            String IsFire = jsonObject1.getString("IsFire");
                            // optBoolean returns false when the key is missing.
                            Boolean isHongBaoOpen = jsonObject1.optBoolean("isHongBaoOpen");
                            tiebaHuatiListInfo = new TiebaHuatiListInfo(ID, Title, Description, Image, Banner, Hit, CSum, TSum, daka, IsFire, isHongBaoOpen, "", "");
                            huatiListInfoList.add(tiebaHuatiListInfo);

                            if ((mTieBaEditBean.getGambitId() + "").equals(ID)) {
                                sel = i;
                            }

                            //动态只传9个话题
                            if (huatiListInfoList.size() >= 9) {
                                // The break comes after the match check, so the ninth topic can
                                // still be highlighted.
                                break;
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        flow_layout.getAdapter().notifyDataChanged();
    }


    /**
     * Shows the tag layout when at least one topic is held and the no-hot-topics text otherwise,
     * on both success and failure.
     */
    private PostHandler huatiPH = new PostHandler() {
        @Override
        public void onSuccess(String reponse) {
            super.onSuccess(reponse);
            disimissProgressDialog();
            parserHuatiResult(reponse);
            if (huatiListInfoList != null && huatiListInfoList.size() > 0) {
                flow_layout.setVisibility(View.VISIBLE);
                no_hot_huatui_tv.setVisibility(View.GONE);
            } else {
                flow_layout.setVisibility(View.GONE);
                no_hot_huatui_tv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            disimissProgressDialog();
            utils.showConnectFail(e);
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
     * On status 1000 it shows the success message, deletes the cached draft for the returned ID
     * and opens that post's page with isAdd 1 before finishing. Status 1002 shows the message and
     * closes the page; any other status only shows the message.
     */
    private PostHandler addHandler = new PostHandler() {
        @Override
        public void onSuccess(final String result) {
            super.onSuccess(result);
            int status = utils.getResult2(result);
            String msg = utils.getResult(result);
            if (status == 1000) {
                utils.setMessageShow(result, "发布成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("ServerInfo");
                    int id = jsonObject1.getInt("ID");
                    //删除草稿
                    DetailCacheTools.deleteCacheTiebaById(id);
                    // Runs only when ServerInfo.ID parses; a parse failure skips the page launch,
                    // but finish below still runs.
                    Intent et = new Intent(activity,
                            TiebaInformationActivity.class);
                    et.putExtra("ID", id);
                    et.putExtra("isAdd", 1);
                    startActivity(et);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            } else if (status == 1002) {
                CustomToast.showToast(activity, msg);
                finish();
            } else {
                CustomToast.showToast(activity, msg);
            }
            disimissProgressDialog();
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            disimissProgressDialog();
        }
    };


    /**
     * Closes the page only when isHomeJump is set and the event's result code is 1; the flag is
     * reset either way, so a single event is handled at most once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disDismissThisPage(ActivityForResultEntity dto) {
        if (isHomeJump) {
            if (dto != null) {
                if (dto.getResultCode() == 1) {
                    finish();
                }
            }
            isHomeJump = false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets the toolbar's audio view and pauses MediaManager so playback does not continue once
     * the page is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (replyBottomTool != null && replyBottomTool.audioView != null) {
            replyBottomTool.audioView.resetState();
        }
        MediaManager.pause();
    }

    /**
     * Dismisses the dialog before the window goes away and releases the SmileyParser instance,
     * then stops receiving EventBus events.
     */
    @Override
    protected void onDestroy() {
        disimissProgressDialog();
        SmileyParser.delInstance();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back shows the discard confirmation instead of closing, and returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends images from the picker and switches the grid to image mode with up to 9 items; a
     * null or empty list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> entityArrayList) {
        if (entityArrayList != null && entityArrayList.size() > 0) {
            mData.addAll(entityArrayList);
            mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
            mutiMediaUploadView.setmData(mData);

        }
    }

    /**
     * Needs a video path, a cover path and an existing file. The video then replaces all media as
     * a single entry of type 0, which is uploaded by the grid, with scale written as
     * "width,height".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean videoEventbusResultBean) {
        if (videoEventbusResultBean != null && !TextUtils.isEmpty(videoEventbusResultBean.getVideoPath()) && !TextUtils.isEmpty(videoEventbusResultBean.getVideoImagePath())) {
            if (!new File(videoEventbusResultBean.getVideoPath()).exists()) {
                return;
            }
            MutiMediaUploadView.MutiMediaEntity pathEntity = new MutiMediaUploadView.MutiMediaEntity();
            pathEntity.setPath(videoEventbusResultBean.getVideoPath());
            pathEntity.setVideoImagePath(videoEventbusResultBean.getVideoImagePath());
            pathEntity.setVideo(true);
            pathEntity.setType(0);
            pathEntity.setProgress(0);
            pathEntity.setVideoSize(videoEventbusResultBean.getSize());
            pathEntity.setVideoScale(videoEventbusResultBean.getImageWidth() + "," + videoEventbusResultBean.getImageHeight());
            pathEntity.setVideoTime(videoEventbusResultBean.getDuration());
            mData.clear();
            mData.add(pathEntity);
            // 最大视频个数1
            mutiMediaUploadView.setMaxSizeAndSelectType(1, 2);
            mutiMediaUploadView.setmData(mData);
        }
    }

    /**
     * Applies an edited image only when the grid is the current view, the position is in range and
     * the entry there still has the previewed URL. The entry then gets the edited local path, an
     * empty URL and type 0, so fabu waits for reupload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity entity) {
        if (mutiMediaUploadView.isCurView() && entity != null) {
            if (mData.size() > entity.getPreviewPos() && entity.getPreviewPos() >= 0) {
                MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = mData.get(entity.getPreviewPos());
                if (mutiMediaEntity.getUrl().equals(entity.getPreviewUrl())) {
                    mutiMediaEntity.setPath(entity.getAfterPath());
                    mutiMediaEntity.setProgress(0);
                    mutiMediaEntity.setUrl("");
                    mutiMediaEntity.setType(0);
                    mutiMediaUploadView.reUploadAfterImgEdit(entity.getPreviewPos());
                }
            }
        }
    }

    /**
     * A captured video replaces all media, with its size taken from the file length in bytes and
     * fixed strings for scale and time; a captured photo is appended and the grid switches to
     * image mode with up to 9 items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        if (entity != null) {

            if (entity.isVideo()) {
                File file = new File(entity.getVideoPath());
                if (!file.exists()) {
                    return;
                }
                MutiMediaUploadView.MutiMediaEntity pathEntity = new MutiMediaUploadView.MutiMediaEntity();
                pathEntity.setPath(entity.getVideoPath());
                pathEntity.setVideoImagePath(entity.getImagePath());
                pathEntity.setVideo(true);
                pathEntity.setType(0);
                pathEntity.setProgress(0);
                pathEntity.setVideoSize(file.length() + "");
                pathEntity.setVideoScale("0,0");
                pathEntity.setVideoTime("0");
                mData.clear();
                mData.add(pathEntity);
                // 最大视频个数1
                mutiMediaUploadView.setMaxSizeAndSelectType(1, 2);
                mutiMediaUploadView.setmData(mData);
            } else {
                MutiMediaUploadView.MutiMediaEntity pathEntityImage = new MutiMediaUploadView.MutiMediaEntity();
                pathEntityImage.setVideo(false);
                pathEntityImage.setPath(entity.getImagePath());
                pathEntityImage.setType(0);
                pathEntityImage.setProgress(0);
                mData.add(pathEntityImage);
                mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
                mutiMediaUploadView.setmData(mData);
            }
        }
    }


    /**
     * 表情下载更新后刷新表情面板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity entity) {
        // Rebuilds the toolbar's face panel after a download finishes; if the toolbar does not
        // exist yet, the resulting exception is caught and printed.
        if (entity != null) {
            try {
                replyBottomTool.resetView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
