/*
 * Edits an existing forum post: it reads the post from the launching intent, pre-fills the title,
 * board, location, body text and the post's images and videos, and sends the edited post through a
 * background publishing service. onCreate runs receiveData, initTool, initView, set, addView and
 * initData in that order, because each step relies on objects built by the step before it. The
 * board picker dialog shows the shared `list`, which each tab refills from its own cached list or
 * from a network request. Media picked on other screens comes in through EventBus subscribers and
 * is appended to whichever composer block reports isCurView. Publishing starts in the onSubmit
 * callback registered with ReplyBottomTool, which validates the input, then runs doSendCheck and
 * send.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBankuaiInfo;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsEditInfo;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.util.UploadPicTools;
import com.zalteno.ccoocity.ui.commutil.widget.MyEditText;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子编辑页面
 */
public class BbsEditActicity extends BaseActivity {

    /**
     * Set in initView and used by addView, setOnePhoto and setSomePhoto, so initView must run
     * before addView in onCreate.
     */
    LayoutInflater inflater;
    private TextView titleText;
    private ImageView mBackImg;
    private TextView bankuaiTitle;
    private ListView mainListview;
    private LinearLayout leftLayout, bottomReplyLayout;
    /**
     * Board picker dialog. showDialog rebuilds it on every call, and a row or checkbox click
     * dismisses it.
     */
    private Dialog Maindialog;

    /**
     * Renders `list` into the picker. Its getCount also switches the empty-state text on or off,
     * using the views showDialog last bound.
     */
    private DialogAdapter adapter;

    private PublicUtils utils;
    private TextView mBoardItemTitle;
    private ImageView publish;
    private LinearLayout selectLayout;
    private DialogCommon mBackDialog;
    private MyProgressDialog mMyProgressDialog;

    /**
     * True only while tab 0 (followed boards) is selected. The adapter uses it to decide on the
     * empty-state text and the recommendation header row.
     */
    private boolean isWoDeGuanZhu = false;

    /**
     * Rows currently shown in the picker. Every tab handler clears it and refills it from that
     * tab's cache, so it never mixes two tabs.
     */
    private List<BbsBankuaiInfo> list = new ArrayList<BbsBankuaiInfo>();

    /**
     * Per-tab caches appended by parserResult: type 6 goes here, and types 1 to 5 go to oneList
     * through fiveList. setDaohangState only requests a tab again while its cache is empty.
     */
    private List<BbsBankuaiInfo> guanList = new ArrayList<BbsBankuaiInfo>();// 我的关注
    private List<BbsBankuaiInfo> oneList = new ArrayList<BbsBankuaiInfo>();// 百姓事
    private List<BbsBankuaiInfo> twoList = new ArrayList<BbsBankuaiInfo>();// 兴趣圈
    private List<BbsBankuaiInfo> threeList = new ArrayList<BbsBankuaiInfo>();// 生活馆
    private List<BbsBankuaiInfo> fourList = new ArrayList<BbsBankuaiInfo>();// 问事帮
    private List<BbsBankuaiInfo> fiveList = new ArrayList<BbsBankuaiInfo>();// 找客服

    /**
     * Chosen board. Zero means "none chosen", and onSubmit refuses to publish while it is zero.
     * parserResult only fills it from the "Extend" object when it is still 0 and boardName is
     * empty.
     */
    private int boardId = 0;
    private String boardName = "";

    /**
     * Bottom toolbar helper created in initTool. set(), addView, dispatchTouchEvent and the submit
     * listener all dereference it.
     */
    private ReplyBottomTool replyBottomTool;

    List<View> jiahaoList = new ArrayList<>();
    /**
     * Index into jiahaoList and imageList that selects which add-button view and which
     * uploaded-path list the photo methods work on.
     */
    int jiahaoItem = 0;

    List<List<String>> imageList = new ArrayList<>();

    LinearLayout photoLayout;

    /**
     * Rebuilt by getDataOfNormal before every submit. normalContent is the body text with a
     * "[video]" or "[image]" marker line for each media item, and normalImg holds the media URLs
     * separated by "|".
     */
    String normalContent = "";
    String normalImg = "";

    private TextView no_data_tv;// 没有数据显示

    private EditText mEditTextTitle;//帖子标题

    private ImageView fatie_bg;// 发表背景
    /**
     * Time of the last ACTION_DOWN on a body editor. A release within 100 ms of it counts as a
     * tap.
     */
    long editTouchTime = 0;

    // 我的关注版块列表的回调，为空时改为加载推荐版块
    private PostHandler guanHandler = new PostHandler() {
        // Followed-boards response. It is parsed as type 6 into guanList and shown. An empty
        // result falls back to the recommended boards through fetchLike, which dismisses the
        // progress dialog itself, so this branch only dismisses when boards were found.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // parserResult appends to guanList. The request is sent from initTool and, in
            // setDaohangState, only while guanList is empty.
            parserResult(content, 6);
            list.clear();
            list.addAll(guanList);
            adapter.notifyDataSetChanged();
            if (list.size() <= 0) {
                fetchLike();
            } else {
                try {
                    // Dismissal is wrapped so that any exception it throws is only logged and the
                    // list update above still stands.
                    mMyProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On failure the progress dialog is closed before the connection error is shown, leaving
        // the list as it was.
        @Override
        public void onFailure(Throwable error) {
            try {
                mMyProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            utils.showConnectFail(error);
        }
    };

    /**
     * Tab 1 response: parsed as type 1 into oneList, which then replaces the visible rows. The
     * handlers for tabs 2 to 5 below follow the same pattern with their own type code and list.
     */
    private PostHandler oneHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content, 1);
            list.clear();
            list.addAll(oneList);
            adapter.notifyDataSetChanged();
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            // A failed request leaves oneList empty, so selecting the tab again sends a new
            // request.
            utils.showConnectFail(error);
            mMyProgressDialog.dismiss();
        }

    };

    /**
     * Tab 2 handler: type 2 into twoList, then shown.
     */
    private PostHandler twoHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content, 2);
            list.clear();
            list.addAll(twoList);
            adapter.notifyDataSetChanged();
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            mMyProgressDialog.dismiss();
        }
    };

    /**
     * Tab 3 handler: type 3 into threeList, then shown.
     */
    private PostHandler threeHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content, 3);
            list.clear();
            list.addAll(threeList);
            adapter.notifyDataSetChanged();
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            mMyProgressDialog.dismiss();
            utils.showConnectFail(error);
        }
    };

    /**
     * Tab 4 handler: type 4 into fourList, then shown.
     */
    private PostHandler fourHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content, 4);
            list.clear();
            list.addAll(fourList);
            adapter.notifyDataSetChanged();
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            mMyProgressDialog.dismiss();
            utils.showConnectFail(error);
        }
    };

    /**
     * Tab 5 handler: type 5 into fiveList, then shown.
     */
    private PostHandler fiveHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content, 5);
            list.clear();
            list.addAll(fiveList);
            adapter.notifyDataSetChanged();
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            mMyProgressDialog.dismiss();
            utils.showConnectFail(error);
        }
    };

    /**
     * Root container that send() animates out before the activity finishes.
     */
    private RelativeLayout root_view;
    private LinearLayout add_lay;
    private TextView submit_tv;

    /**
     * Registers with EventBus before anything can finish the activity, so the unregister in
     * onDestroy always has a matching registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_bbs_edit_layout);

        //透明导航栏
        MyStatusBarUtil.assistActivity(this);
        // 设置状态栏透明
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.transparent), 0);
        //黑色字体
        StatusBarUtil.setLightMode(this);

        // receiveData may call finish() and leave mTopicInfoBean null. finish() does not stop
        // onCreate, so the explicit return keeps the setup steps below from dereferencing the
        // missing post.
        receiveData();
        if (mTopicInfoBean == null) {
            return;
        }
        // Order matters: initTool creates replyBottomTool and the progress dialog, initView
        // assigns inflater and add_lay, addView needs all of those to build the first block, and
        // initData fills that block.
        initTool();
        initView();
        set();
        addView();
        initData();

    }

    /**
     * Edit payload from the "EditInfo" extra. mTopicInfoBean is its topic part and the source of
     * every pre-filled field.
     */
    private BbsEditInfo mBbsEditInfo;
    private BbsEditInfo.TopicInfoBean mTopicInfoBean;
    /**
     * Id of the post being edited, sent as "id" by creatParamsSend. It is 0 when the "EditTieZiID"
     * extra is absent.
     */
    private int mEditTieZiID;

    /**
     * 接收传递进来的数据
     */
    private void receiveData() {
        // Missing intent, missing "EditInfo" or missing topic info all finish the activity and
        // leave mTopicInfoBean null, which onCreate checks.
        if (getIntent() == null) {
            finish();
            return;
        }
        mBbsEditInfo = (BbsEditInfo) getIntent().getSerializableExtra("EditInfo");
        if (mBbsEditInfo == null || mBbsEditInfo.getTopicInfo() == null) {
            finish();
            return;
        }
        mEditTieZiID = getIntent().getIntExtra("EditTieZiID", 0);
        mTopicInfoBean = mBbsEditInfo.getTopicInfo();
        boardName = mTopicInfoBean.getBoardName();
        // An empty BoardID becomes "0", the "no board" value. For example, "12" gives boardId 12
        // and "" gives 0.
        boardId = Integer.parseInt(TextUtils.isEmpty(mTopicInfoBean.getBoardID()) ? "0" : mTopicInfoBean.getBoardID());
    }

    private ScrollView myscrooview;

    private void initView() {
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setVisibility(View.VISIBLE);
        // Submit click: it ignores rapid repeat taps, stops if PublicUtils.checkUserTel fails, and
        // otherwise asks the toolbar to publish.
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //双击屏蔽
                if (PublicUtils.isFastClick()) {
                    return;
                }
                //检查登录
                if (!PublicUtils.checkUserTel(activity)) {
                    return;
                }
                //发布
                replyBottomTool.fabuType2();
            }
        });
        adapter = new DialogAdapter();
        myscrooview = (ScrollView) findViewById(R.id.myscrooview);

        // Records the raw Y on touch-down. On a move of more than 100 px either way it hides the
        // keyboard, for example from 500 to 380 (dY = -120). Returning false lets the ScrollView
        // still scroll.
        myscrooview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dY = event.getRawY() - mLastY;
                        if (dY < -100 || dY > 100)
                            imm.hideSoftInputFromWindow(replyBottomTool.edittext.getWindowToken(), 0);
                        break;
                }
                return false;
            }
        });

        bottomReplyLayout = (LinearLayout) findViewById(R.id.reply_bottom_layout);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectLayout.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.tv_title);

        mBackImg = (ImageView) findViewById(R.id.btn_back);

        fatie_bg = (ImageView) findViewById(R.id.fatie_bg);
        fatie_bg.setVisibility(View.GONE);

        bankuaiTitle = (TextView) findViewById(R.id.bankuai_title);

        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);

        mEditTextTitle = (EditText) findViewById(R.id.title);
        // The title cursor stays hidden until the field is first touched. The touch listener
        // returns false so normal focus and editing still happen.
        mEditTextTitle.setCursorVisible(false);
        mEditTextTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEditTextTitle.setCursorVisible(true);
                return false;
            }
        });

        // Restyles the shared header for this screen: light background, dark back arrow, grey
        // text, a hidden title and an 18dp submit label.
        findViewById(R.id.main_relay).setBackgroundResource(R.color.color_fa);
        mBackImg.setBackgroundResource(R.drawable.ccoo_detail_back_btn);
        titleText.setTextColor(getResources().getColor(R.color.color_666));
        titleText.setVisibility(View.INVISIBLE);
        submit_tv.setTextColor(getResources().getColor(R.color.color_666));
        submit_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        inflater = LayoutInflater.from(this);

        add_lay = (LinearLayout) findViewById(R.id.add_lay);

    }

    /**
     * Copies the post's board name, title, location and media into the UI and into CcooApp's
     * location fields, then fills the composer block built by addView.
     */
    private void initData() {
        if (!TextUtils.isEmpty(boardName)) {
            bankuaiTitle.setText(boardName);
        }
        try {
            mEditTextTitle.setText(mTopicInfoBean.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The post's map name overwrites the app-wide address. A mapPoint such as "30.1,120.2"
        // splits into lat "30.1" and lon "120.2", and fewer than two parts leave lat and lon as
        // they were.
        CcooApp.address = mTopicInfoBean.getMapName();
        if (!TextUtils.isEmpty(mTopicInfoBean.getMapPoint())) {
            String[] split = mTopicInfoBean.getMapPoint().split(",");
            if (split != null && split.length > 1) {
                CcooApp.lat = split[0];
                CcooApp.lon = split[1];
            }
        }
        // The toolbar's location label changes only when an address exists, so an empty map name
        // keeps its current text.
        if (replyBottomTool != null && replyBottomTool.weizhi != null) {
            if (!TextUtils.isEmpty(CcooApp.address)) {
                replyBottomTool.weizhi.setText(CcooApp.address);
            }
        }


        ArrayList<MutiMediaUploadView.MutiMediaEntity> list = new ArrayList<>();
        // Existing images with empty URLs are skipped. The rest are marked as non-video, type 1
        // and fromNet 1. Type 1 is what onSubmit requires of every item, so media already on the
        // server never counts as still uploading.
        if (mTopicInfoBean.getImages() != null && mTopicInfoBean.getImages().size() > 0) {
            for (int i = 0; i < mTopicInfoBean.getImages().size(); i++) {
                if (TextUtils.isEmpty(mTopicInfoBean.getImages().get(i))) {
                    continue;
                }
                MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                entity.setUrl(mTopicInfoBean.getImages().get(i));
                entity.setVideo(false);
                entity.setType(1);
                entity.setFromNet(1);
                list.add(entity);
            }
        }

        // Each existing video keeps its URL, cover, size and duration. Its "w,h" scale is derived
        // from the cover URL, and if that fails the error is logged and the scale is left unset.
        if (mTopicInfoBean.getVideoData() != null && mTopicInfoBean.getVideoData().size() > 0) {
            for (int i = 0; i < mTopicInfoBean.getVideoData().size(); i++) {
                MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                BbsEditInfo.VideoDataBean vd = mTopicInfoBean.getVideoData().get(i);
                entity.setUrl(vd.getVideoUrl());
                entity.setVideo(true);
                entity.setVideoImageUrl(vd.getVideoPic());
                entity.setVideoSize(vd.getVideoSize());
                entity.setVideoTime(vd.getVideoTime());
                try {
                    int[] wh = PublicUtils.getWidthAndHeightByUrl(vd.getVideoPic());
                    entity.setVideoScale(wh[0] + "," + wh[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entity.setType(1);
                entity.setFromNet(1);
                list.add(entity);
            }
        }

        initCacheView(list);


    }

    /**
     * Inflates one composer block (a text editor plus a media grid), records it as an
     * AddViewEntity and makes its editor the toolbar's current input target.
     */
    private void addView() {
        View mView = inflater.inflate(R.layout.bbs_fabu_item, null);
        MutiMediaUploadView mutiMediaUploadView = (MutiMediaUploadView) mView.findViewById(R.id.mutiMediaUploadView);
        // Grid cells are square, a quarter of the screen width minus a 35dp margin, using integer
        // division. For example, a 1080 px screen where dip2px(35) returns 105 gives (1080 - 105)
        // / 4 = 243 px.
        int itemSize = (CcooApp.mScreenWidth - PublicUtils.dip2px(35)) / 4;
        mutiMediaUploadView.setRvItemWidth(itemSize);
        mutiMediaUploadView.setRvItemHeight(itemSize);
        mutiMediaUploadView.horizontalStyle(5);
        mutiMediaUploadView.setMaxSizeAndSelectType(9, 0);

        final MyEditText editText = (MyEditText) mView.findViewById(R.id.edit);
        final AddViewEntity addViewEntity = new AddViewEntity(mView, mutiMediaUploadView, editText);
        addViewEntityList.add(addViewEntity);
        editText.setCursorVisible(true);
        replyBottomTool.setEdittext(editText);
        editText.setCursorVisible(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        // A click re-targets the toolbar to this editor, focuses it and shows the keyboard. Emoji
        // input and similar toolbar actions therefore go to the block last touched.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyBottomTool.setEdittext(editText);
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                editText.setCursorVisible(true);
            }
        });
        // When the editor's own text can scroll, the parent is told not to intercept the gesture
        // so the inner text scrolls, and interception is allowed again on ACTION_UP. Returning
        // false keeps the EditText's default handling.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canVerticalScroll(editText)) {
                    //父view不拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    //事件处理完毕后，必须将父view的拦截放开，否则会出现无法上下滑动的现象
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        editTouchTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A down/up pair shorter than 100 ms counts as a tap. For example, down at
                        // t and up at t+80 ms re-targets the toolbar and shows the keyboard, while
                        // a longer press or drag does not.
                        if (System.currentTimeMillis() - editTouchTime < 100) {
                            replyBottomTool.setEdittext(editText);
                            editText.requestFocus();
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            editText.setCursorVisible(true);
                        }
                        break;
                }
                return false;
            }
        });
        final ImageView delete_image = (ImageView) mView.findViewById(R.id.delete_image);
        // The first block, added while add_lay is still empty, gets a 100dp minimum height and an
        // invisible delete icon, so it cannot be removed. Later blocks ask for confirmation before
        // deleting.
        if (add_lay.getChildCount() == 0) {
            editText.setMinHeight(PublicUtils.dip2px(100));
            delete_image.setVisibility(View.INVISIBLE);
        } else {
            delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog(addViewEntity);
                }
            });
        }

        add_lay.addView(mView);
    }

    /**
     * Fills the last registered block, which at onCreate time is the single block from addView,
     * with the post's body and media. With no block, nothing is filled.
     */
    private void initCacheView(ArrayList<MutiMediaUploadView.MutiMediaEntity> mDatas) {
        if (addViewEntityList.size() > 0) {
            final AddViewEntity addViewEntity = addViewEntityList.get(addViewEntityList.size() - 1);
            // The same list object is stored on the entity and handed to the upload view below, so
            // later appends to getDataList() and calls to setmData work on one list.
            addViewEntity.setDataList(mDatas);

            // The body is rendered with smiley spans at size 18, and the cursor is placed after
            // the last character.
            addViewEntity.getEditText().setText(SmileyParser.getInstances().addSmileySpansBySD(mTopicInfoBean.getTbody(), false, 18));
            addViewEntity.getEditText().setSelection(addViewEntity.getEditText().getText().length());

            addViewEntity.getMutiMediaUploadView().setmData(mDatas);
        }
    }


    /**
     * On confirmation it detaches the block's view if it is still in add_lay, clears its upload
     * view and drops the entity. getDataOfNormal and creatParamsSend then no longer include the
     * block.
     */
    private void deleteDialog(final AddViewEntity addViewEntity) {
        DialogCommon dialog = new DialogCommon(activity, "", "你已添加了内容，确认删除吗？"
                , "取消", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                if (add_lay.indexOfChild(addViewEntity.getItemView()) > -1) {
                    add_lay.removeView(addViewEntity.getItemView());
                }
                addViewEntity.getMutiMediaUploadView().clearData();
                addViewEntityList.remove(addViewEntity);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.setLeftBold();
        dialog.show();
    }


    /**
     * 获取普通数据
     */
    private void getDataOfNormal() {

        // Walks the blocks in order. For a block with text "hi", an image and a video, the content
        // becomes "hi[image]\n[video]\n" and the images become "imgUrl|videoUrl,coverUrl|". A
        // block with no media adds "hi\n" instead.
        StringBuilder imgBuilder = new StringBuilder();

        StringBuilder contentBuilder = new StringBuilder();

        if (addViewEntityList != null && addViewEntityList.size() > 0) {
            for (AddViewEntity entity : addViewEntityList) {
                contentBuilder.append(entity.getEditText().getText().toString());
                if (entity.getDataList() == null || entity.getDataList().size() == 0) {
                    contentBuilder.append("\n");
                }
                for (MutiMediaUploadView.MutiMediaEntity video : entity.getDataList()) {
                    if (video.isVideo()) {
                        imgBuilder.append(video.getUrl());
                        imgBuilder.append(",");
                        imgBuilder.append(video.getVideoImageUrl());
                        imgBuilder.append("|");

                        contentBuilder.append("[video]");
                        contentBuilder.append("\n");
                    } else {
                        imgBuilder.append(video.getUrl());
                        imgBuilder.append("|");

                        contentBuilder.append("[image]");
                        contentBuilder.append("\n");
                    }
                }
            }
        }


        normalImg = imgBuilder.toString();
        normalContent = contentBuilder.toString();
    }

    /**
     * Tells whether the editor's text overflows or has been scrolled, by comparing the layout
     * height with the visible height minus the compound padding.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of zero means the text exactly fits, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // For example, with 600 px of text in 400 px of space the difference is 200, and scrollY 0
        // gives true. If the text is shorter (difference -50) and unscrolled, both tests fail and
        // the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    float mLastY = 0;

    /**
     * While the toolbar's expression panel is open, a touch outside bottomReplyLayout (as judged
     * by PointTools.isInChangeImageZone) only closes the panels. Returning false keeps that event
     * from reaching any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (replyBottomTool.isBiaoqingLayoutVisible2() && !PointTools.isInChangeImageZone(bottomReplyLayout, (int) ev.getX(), (int) ev.getY())) {
            replyBottomTool.hideAll();
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the progress dialog and the exit confirmation (OK finishes the activity, cancel only
     * closes the dialog), then the toolbar, and starts the followed-boards request so tab 0 may
     * already be filled when the picker opens.
     */
    private void initTool() {
        mMyProgressDialog = new MyProgressDialog(activity);
        mBackDialog = new DialogCommon(activity, "", "编辑未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                finish();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mBackDialog.setLeftBold();
        utils = new PublicUtils(this);
        replyBottomTool = new ReplyBottomTool(this, true);
        replyBottomTool.setProgressDialog(mMyProgressDialog);

        HttpParamsTool.Post(creatParamsGuanList(), guanHandler, activity);
    }


    /**
     * 填充数据
     */
    private void set() {
        // Binds the toolbar to the bottom layout in its forum-post mode, wires the back arrow to
        // the exit confirmation and the board row to the picker, and registers the submit
        // callback.
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.isBbsFabu = true;
        replyBottomTool.setTypeFabu2();
        titleText.setText("帖子编辑");
        mBackImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mBackDialog.show();
            }
        });
        selectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        replyBottomTool.hideAtFriend();
        // Registered with an empty body, so choosing an expression triggers nothing extra here.
        replyBottomTool.setOnBiaoqingOnclick(new ReplyBottomTool.OnBiaoqingOnclick() {

            @Override
            public void onClick(String result) {
            }
        });
        // The checks run in order, and each failure shows a message and stops: connectivity, a
        // chosen board, every media item at type 1 (uploaded), non-empty content, at least 5
        // characters of text, then the network and Wi-Fi warnings.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

            @Override
            public void onSubmit(final String content, final List<String> data) {
                if (!utils.isCanConnect()) {
                    return;
                }

                if (boardId == 0) {
                    CustomToast.showToast(activity, "请选择发布版块~");
                    return;
                }

                //检查多图编辑
                for (AddViewEntity addViewEntity : addViewEntityList) {
                    // Items newly added by the event receivers start at type 0, so publishing is
                    // blocked until their upload marks them type 1.
                    for (MutiMediaUploadView.MutiMediaEntity mData : addViewEntity.getDataList()) {
                        if (mData.getType() != 1) {
                            CustomToast.showToast(activity, "图片正在上传中，请稍后~");
                            return;
                        }
                    }
                }
                getDataOfNormal();

                // A block without media still contributes "\n", so this is empty only when no
                // block is left.
                if (TextUtils.isEmpty(normalContent + normalImg)) {
                    CustomToast.showToast(activity, "请输入帖子内容~");
                    return;
                }

                // Length counts everything left after trimming and removing markers, newlines
                // included. For example, "ab\n[image]\n" trims to "ab\n[image]", becomes "ab\n"
                // (length 3) and is rejected, while "hello\n" gives "hello" (length 5) and passes.
                if (normalContent.trim().replace("[video]", "").replace("[image]", "").length() < 5) {
                    CustomToast.showToast(activity, "内容不少于5字~");
                    return;
                }

                if (!PublicUtils.isNetworkAvailable(BbsEditActicity.this)) {
                    // Offline: a one-button dialog whose OK finishes the activity without
                    // publishing.
                    showPublishWorn("当前网络不可用，请检查您的网络设置。",
                            "", "放弃发布", 0, content, data);
                    return;
                }

                //如果有多媒体内容，且没有wifi，就给出警告
                if (normalContent.contains("[video]") || normalContent.contains("[image]")) {
                    if (!PublicUtils.isWifi()) {
                        showPublishWorn("当前发布内容需要消耗大量的数据流量，建议您在WIFI环境下发布！",
                                "放弃发布", "仍使用流量发布", 1, content, data);
                        return;
                    }
                }

                doSendCheck(content, data);

            }
        });
    }

    /**
     * Type 0 is the offline warning with a single button that finishes the activity. Type 1 is the
     * mobile-data warning, where OK publishes through doSendCheck. In both cases cancel closes the
     * dialog and finishes the activity.
     */
    private void showPublishWorn(String contentWorn, String btnOne, String btnTwo, final int type, final String content, final List<String> data) {
        DialogCommon dialog = new DialogCommon(this, "", contentWorn, btnOne, btnTwo, new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                if (type == 0) {
                    finish();
                } else {
                    doSendCheck(content, data);
                }
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(14, dialog.content_tv);
        dialog.notCancel();
        dialog.setRightBold();
        if (type == 0) dialog.setOneBtn();
        dialog.show();
    }

    /**
     * Set when a check starts and cleared only when the check fails. It blocks a second submission
     * while one is checking or sending, and it stays true on success because the activity then
     * finishes.
     */
    private boolean isPublish = false;

    /**
     * Shows progress while PublishUtils.checkPublish examines normalContent with mode 2. Success
     * goes on to send(), and an error only hides the progress and re-enables publishing.
     */
    private void doSendCheck(final String content, final List<String> data) {
        if (isPublish) {
            Toast.makeText(this, "信息正在发布中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }

        isPublish = true;

        showProgress();
        PublishUtils.checkPublish(normalContent, 2, this, new PublishUtils.CheckCallBack() {
            @Override
            public void onSuccess() {
                dismissProgress();
                send(content, data);
            }

            @Override
            public void onError() {
                dismissProgress();
                isPublish = false;
            }
        });
    }


    /**
     * 发送
     *
     * @param content
     * @param data
     */
    private void send(String content, List<String> data) {

        // The request JSON is saved through saveArticleEditInfo under an id of "0bbs" plus the
        // current milliseconds. The same id is then passed to the publishing service, so the
        // upload continues after this screen closes.
        String params = creatParamsSend(content, data);

        final String articleFileID = "0bbs" + System.currentTimeMillis();

        PublishUtils.saveArticleEditInfo(params, articleFileID, "论坛编辑", boardName, boardId, false, addViewEntityList);

        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_hide);
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.scale_anim_hide);

        // The fade and scale run together on root_view. AnimationSet(true) makes both use the
        // set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(scaleAnimation);
        root_view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Intent mIntent = new Intent();
                mIntent.putExtra("publishArticleID", articleFileID);
                mIntent.putExtra("publishArticleType", 4);
                PublishMuliService.enqueueWork(BbsEditActicity.this.getApplicationContext(), PublishMuliService.class, 1989, mIntent);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishes with overridePendingTransition(0, 0), so the exit animation above is
                // the only visible transition.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Branches are tested in order and the first match wins. For example, request 10 with result
     * 11 hides the location row, and result 111 closes the screen. RESULT_OK is -1, so request 201
     * with result 201 falls through to the last branch. Any exception in a branch is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == 10 && resultCode == 11) {
                replyBottomTool.hideLocationLayout();
            } else if (resultCode == RESULT_OK) {
                if (requestCode == 0) {
                    replyBottomTool.setOnePhoto(intent);
                }
            } else if (resultCode == 1000
                    && requestCode != 1719) {
                setSomePhoto(intent);
            } else if (resultCode == 200 && requestCode != 1719) {
                setOnePhoto(intent);
            } else if (resultCode == 111) {
                finish();
            } else if (requestCode == 201 && resultCode == 201) {
                replyBottomTool.setOnePhoto(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an intent with extras and a non-null photoLayout. The trailing child (the add button)
     * is removed, the new image item is inflated and uploaded into imageList.get(jiahaoItem), and
     * the add button is appended again so it stays last.
     */
    public void setOnePhoto(Intent mIntent) {
        if (mIntent == null)
            return;
        if (mIntent.getExtras() == null)
            return;
        if (photoLayout == null) {
            return;
        }
        try {
            // A failure while removing the trailing child is ignored, so the upload still
            // proceeds.
            photoLayout.removeViewAt(photoLayout.getChildCount() - 1);
        } catch (Exception e) {
        }
        String bigImagePath = mIntent.getExtras().getString("file");

        //是否是从大图查看返回时，把该图删除掉
        int pos = -1;
        // A "pos" extra means the result replaces an existing image, so the old view at that
        // position is removed and the position is passed to UploadPicTools.
        if (mIntent.hasExtra("pos")) {
            pos = mIntent.getIntExtra("pos", photoLayout.getChildCount());
            mIntent.getStringExtra("previewUrl");
            if (pos >= 0 || pos < photoLayout.getChildCount()) {
                photoLayout.removeViewAt(pos);
            }
        }

        View mView = inflater.inflate(R.layout.reply_bottom_photo_item, null);
        UploadPicTools uploadPicTools = new UploadPicTools();
        uploadPicTools.setPreviewPos(pos);
        uploadPicTools.uploadPicTask(activity, mView, imageList.get(jiahaoItem), photoLayout, bigImagePath, "app_bbs", new ImagePostAsyncTask.DeieteListener() {

            @Override
            public void callBacl() {
                photoLayout.getChildCount();
            }
        });
        photoLayout.addView(jiahaoList.get(jiahaoItem));
    }


    /**
     * Adds one uploading item for each path in the "list" extra. The add button is taken off
     * before the loop and appended after it, keeping it last. A missing or empty list leaves the
     * layout untouched.
     */
    public void setSomePhoto(Intent mIntent) {
        if (mIntent == null)
            return;
        if (photoLayout == null) {
            return;
        }
        final List<String> dataList = mIntent.getStringArrayListExtra("list");
        if (dataList != null && dataList.size() > 0) {
            photoLayout.removeViewAt(photoLayout.getChildCount() - 1);
            for (String s : dataList) {

                View mView = inflater.inflate(
                        R.layout.reply_bottom_photo_item, null);
                UploadPicTools uploadPicTools = new UploadPicTools();
                uploadPicTools.uploadPicTask(activity, mView, imageList.get(jiahaoItem), photoLayout, s, "app_bbs", new ImagePostAsyncTask.DeieteListener() {

                    @Override
                    public void callBacl() {
                        photoLayout.getChildCount();
                    }
                });
            }
            photoLayout.addView(jiahaoList.get(jiahaoItem));
        }
    }

    /**
     * 显示选择发布版块的对话框
     */
    private void showDialog() {
        // The picker is rebuilt on every call, and leftLayout, mainListview and no_data_tv are
        // rebound to the new views, which the adapter's getCount then updates.
        adapter.notifyDataSetChanged();
        Maindialog = new Dialog(this, R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.bbs_fatie_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
        // The content fills the screen width and the screen height minus 150dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                CcooApp.mScreenWidth,
                CcooApp.mScreenHeight - PublicUtils.dip2px(150));
        layout.setLayoutParams(params);
        leftLayout = (LinearLayout) v.findViewById(R.id.bbs_fragment_left);
        mainListview = (ListView) v.findViewById(R.id.bbs_fragment_listview); // 版块列表
        no_data_tv = (TextView) v.findViewById(R.id.no_data_tv);
        TextView cancle = (TextView) v.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Maindialog.dismiss();
            }
        });
        // Tab positions 0 to 5 match guanList and oneList through fiveList, and the request type
        // codes used by setDaohangState. position is captured as a final copy for its click
        // listener.
        for (int i = 0; i < 6; i++) {
            View leftView = LayoutInflater.from(this).inflate(
                    R.layout.bbs_fragment_daohang_layout, null);
            final int position = i;
            leftView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setDaohangState(position);
                        }
                    }
            );
            mBoardItemTitle = (TextView) leftView.findViewById(R.id.title);
            switch (i) {
                case 0:
                    mBoardItemTitle.setText("我的关注");
                    break;
                case 1:
                    mBoardItemTitle.setText("百姓事");
                    break;
                case 2:
                    mBoardItemTitle.setText("兴趣圈");
                    break;
                case 3:
                    mBoardItemTitle.setText("生活馆");
                    break;
                case 4:
                    mBoardItemTitle.setText("问事帮");
                    break;
                case 5:
                    mBoardItemTitle.setText("找客服");
                    break;
            }
            leftLayout.addView(leftView);
        }
        // Tab 0 is selected on every open, so the picker always starts on the followed boards.
        setDaohangState(0);
        mainListview.setAdapter(adapter);
        Maindialog.setContentView(v);
        // 点击空白处关闭对话框
        Maindialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = Maindialog.getWindow(); // 获取Dialog的window窗口
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // 要对话框显示的位置进行调整，请使用该对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = CcooApp.mScreenWidth;
        Maindialog.onWindowAttributesChanged(lp);
        // 设置点击外围消失
        Maindialog.setCanceledOnTouchOutside(true);
        Maindialog.show();
    }

    /**
     * Highlights the chosen tab (17dp red text, white background, first line shown) and resets the
     * others (16dp grey text, grey background), then fills `list` for that tab from its cache or
     * from the network.
     */
    private void setDaohangState(int index) {
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            View content = leftLayout.getChildAt(i);
            TextView title = (TextView) content.findViewById(R.id.title);
            LinearLayout layout = (LinearLayout) content
                    .findViewById(R.id.layout);
            TextView lineOne = (TextView) content.findViewById(R.id.oneline);
            TextView lineTwo = (TextView) content.findViewById(R.id.twoline);
            TextView lineThree = (TextView) content
                    .findViewById(R.id.threeline);
            if (i == index) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                title.setTextColor(getResources().getColor(R.color.red_text));
                lineOne.setVisibility(View.VISIBLE);
                lineTwo.setVisibility(View.GONE);
                lineThree.setVisibility(View.GONE);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                title.setTextColor(getResources().getColor(R.color.color_999));
                lineOne.setVisibility(View.GONE);
                lineTwo.setVisibility(View.VISIBLE);
                lineThree.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(getResources()
                        .getColor(R.color.color_f0));
            }
        }
        switch (index) {
            case 0:
                isWoDeGuanZhu = true;
                // With no followed boards, cached recommendations are shown if present. Otherwise
                // the followed list is requested again, and guanHandler falls back to fetchLike if
                // it is still empty.
                if (guanList.size() == 0) {
                    if (likeList.size() > 0) {
                        list.clear();
                        list.addAll(likeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        mMyProgressDialog.show();
                        HttpParamsTool.post(activity, creatParamsGuanList(), guanHandler);
                    }
                } else {
                    list.clear();
                    list.addAll(guanList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                isWoDeGuanZhu = false;
                // Tabs 1 to 5 request their list, with the progress dialog shown, only while their
                // cache is empty, and otherwise show the cache directly.
                if (oneList.size() == 0) {
                    mMyProgressDialog.show();
                    HttpParamsTool
                            .Post(creatParams(1), oneHandler, activity);
                } else {
                    list.clear();
                    list.addAll(oneList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                isWoDeGuanZhu = false;
                if (twoList.size() == 0) {
                    mMyProgressDialog.show();
                    HttpParamsTool
                            .Post(creatParams(2), twoHandler, activity);
                } else {
                    list.clear();
                    list.addAll(twoList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                isWoDeGuanZhu = false;
                if (threeList.size() == 0) {
                    mMyProgressDialog.show();
                    HttpParamsTool.Post(creatParams(3),
                            threeHandler, activity);
                } else {
                    list.clear();
                    list.addAll(threeList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                isWoDeGuanZhu = false;
                if (fourList.size() == 0) {
                    mMyProgressDialog.show();
                    HttpParamsTool.Post(creatParams(4),
                            fourHandler, activity);
                } else {
                    list.clear();
                    list.addAll(fourList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                isWoDeGuanZhu = false;
                if (fiveList.size() == 0) {
                    mMyProgressDialog.show();
                    HttpParamsTool.Post(creatParams(5),
                            fiveHandler, activity);
                } else {
                    list.clear();
                    list.addAll(fiveList);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the picker rows. It reads `list` directly by position, and getItem and getItemId
     * return fixed placeholder values.
     */
    private class DialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Only an empty followed tab swaps the list for the "no data" text. The other tabs
            // keep showing the list even when it is empty.
            if (list.size() <= 0 && isWoDeGuanZhu) {
                no_data_tv.setVisibility(View.VISIBLE);
                mainListview.setVisibility(View.GONE);
            } else {
                no_data_tv.setVisibility(View.GONE);
                mainListview.setVisibility(View.VISIBLE);
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = LayoutInflater.from(activity).inflate(
                    R.layout.bbs_fatie_dialog_item, null);
            SimpleDraweeView imageview = (SimpleDraweeView) v.findViewById(R.id.imageview);
            TextView title = (TextView) v.findViewById(R.id.title);
            ImageLoaderTools.display(list.get(position).getIcon(), imageview);
            title.setText(list.get(position).getBoardName());
            View topView = v.findViewById(R.id.topTv);
            topView.setVisibility(View.GONE);
            // The header view is shown only on the first row of tab 0 when that tab is showing
            // recommendations, that is, when guanList is empty and likeList is not.
            if (isWoDeGuanZhu && position == 0 && guanList.size() <= 0 && likeList.size() > 0) {
                topView.setVisibility(View.VISIBLE);
            }
            final CheckBox check = (CheckBox) v.findViewById(R.id.check);
            // The checkbox reflects whether the row's BoardId, parsed as an int, equals the
            // currently chosen board.
            if (boardId == Integer.parseInt(list.get(position).getBoardId()))
                check.setChecked(true);
            else
                check.setChecked(false);
            // A row with ParentId "99" cannot be chosen: it shows a toast and the dialog stays
            // open. Any other row becomes the chosen board and closes the dialog.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(list.get(position).getParentId()) && 99 == Integer.parseInt(list.get(position).getParentId())) {
                        CustomToast.showToast(activity, "不能编辑问事帖~");
                        return;
                    }
                    check.setChecked(true);
                    boardId = Integer.parseInt(list.get(position).getBoardId());
                    bankuaiTitle.setText(list.get(position).getBoardName());
                    Maindialog.dismiss();
                }
            });
            // Same choice as the row click, but errors are logged. After a successful choice or an
            // exception the dialog closes, while the ParentId 99 case returns before reaching the
            // dismiss.
            check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(list.get(position).getParentId()) && 99 == Integer.parseInt(list.get(position).getParentId())) {
                            CustomToast.showToast(activity, "不能编辑问事帖~");
                            return;
                        }
                        boardId = Integer.parseInt(list.get(position).getBoardId());
                        bankuaiTitle.setText(list.get(position).getBoardName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Maindialog.dismiss();
                }
            });
            return v;
        }

    }

    /**
     * Requests the first page of up to 50 boards of the given tab type (1 to 5) for the current
     * city. A JSON error is logged and the partly filled object is still sent.
     */
    private String creatParams(int type) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("type", type);
            object.put("pageIndex", 1);
            object.put("pageSize", 50);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetBoardListBySiteId", object);
    }

    /**
     * Request for the boards the current user follows in the current city.
     */
    private String creatParamsGuanList() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBoardInfoListByUser", object);
    }

    /**
     * Appends one BbsBankuaiInfo per "ServerInfo" entry to the list chosen by type (1 to 5 for the
     * tabs, 6 for followed boards). BoardId, BoardName, Description, Icon and FollowNum are
     * required, and ParentId is optional. Any exception is swallowed, so entries added before it
     * stay.
     */
    private void parserResult(String json, int type) {
        if (json == null)
            return;
        try {
            JSONObject object = new JSONObject(json);
            if (object.getString("ServerInfo") != null) {
                JSONArray array = object.getJSONArray("ServerInfo");
                if (array == null || array.length() <= 0) {

                } else {
                    // The boardId and boardName declared inside this loop shadow the fields only
                    // within the loop. The "Extend" check below reads the fields again.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        String boardId = data.getString("BoardId");
                        String boardName = data.getString("BoardName");
                        String description = data.getString("Description");
                        String ParentId = data.optString("ParentId");
                        String icon = data.getString("Icon");
                        String followNum = data.getString("FollowNum");
                        BbsBankuaiInfo info = new BbsBankuaiInfo(boardId, boardName, description, icon, followNum, "", ParentId);
                        switch (type) {
                            case 1:
                                oneList.add(info);
                                break;
                            case 2:
                                twoList.add(info);
                                break;
                            case 3:
                                threeList.add(info);
                                break;
                            case 4:
                                fourList.add(info);
                                break;
                            case 5:
                                fiveList.add(info);
                                break;
                            case 6:
                                guanList.add(info);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Applied only while no board is chosen and the name is empty. "Extend" holds a JSON
            // string whose "BoarId" and "BoardName" become the chosen board and its label.
            if (object.getString("Extend") != null && !object.getString("Extend").equals("") && boardId == 0
                    && boardName.equals("")) {
                JSONObject ExtendObject = new JSONObject(object.getString("Extend"));
                boardId = Integer.parseInt(ExtendObject.getString("BoarId"));
                boardName = ExtendObject.getString("BoardName");
                if (!boardName.equals("")) {
                    bankuaiTitle.setText(boardName);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Removes one leading "|". For example, "|a|b" becomes "a|b", while "" and "a|b" are returned
     * unchanged.
     */
    private String replaceSplit(String split) {
        if (split.startsWith("|")) {
            return split.replaceFirst("\\|", "");
        }
        return split;
    }

    /**
     * Builds the PHSocket_SetTopicInfoAdd request for the post being edited: ids, user and role,
     * board, title, text, media and location.
     */
    private String creatParamsSend(String str, List<String> images) {

        JSONObject object = new JSONObject();
        String imageString = "";
        for (int i = 0; i < images.size(); i++) {
            if (i == 0)
                imageString = images.get(i);
            else
                imageString = imageString + "|" + images.get(i);
        }
        try {
            object.put("id", mEditTieZiID);
            // With Android's org.json, put with a null value removes the key, so the request
            // carries no voteInfo.
            object.put("voteInfo", null);
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("usiteID", PublicUtils.getCityId());
            object.put("roleName", PublicUtils.getRoleName());
            object.put("uID", PublicUtils.getUserID());
            object.put("boardID", boardId);
            object.put("title", mEditTextTitle.getText().toString());
            object.put("lastTime", PreferencesManager.getString("timefa", "time", "2014-02-10 11:54:01"));
            object.put("IP", CcooApp.ip);
            object.put("Post", 1235);
            // Starts as normalImg, but it is overwritten inside the block loop whenever at least
            // one block exists.
            object.put("images", normalImg);
            object.put("content", normalContent);


            StringBuffer imgBuffer = new StringBuffer();
            StringBuffer videoPicBuffer = new StringBuffer();
            StringBuffer videoUrlBuffer = new StringBuffer();
            StringBuffer videoSizeBuffer = new StringBuffer();
            StringBuffer videoScaleBuffer = new StringBuffer();
            StringBuffer videoTimeBuffer = new StringBuffer();
            // The buffers accumulate across blocks, and after each block the running totals are
            // written again, so the last write holds every block's media in order. For example,
            // block 1 with image a and block 2 with video v (cover c) give images "a", VideoUrl
            // "v" and VideoPic "c".
            for (AddViewEntity addViewEntity : addViewEntityList) {
                for (MutiMediaUploadView.MutiMediaEntity video : addViewEntity.getDataList()) {
                    if (video.isVideo()) {
                        videoPicBuffer.append("|");
                        videoPicBuffer.append(video.getVideoImageUrl());

                        videoUrlBuffer.append("|");
                        videoUrlBuffer.append(video.getUrl());

                        videoSizeBuffer.append("|");
                        videoSizeBuffer.append(video.getVideoSize());

                        videoScaleBuffer.append("|");
                        videoScaleBuffer.append(video.getVideoScale());

                        videoTimeBuffer.append("|");
                        videoTimeBuffer.append(video.getVideoTime());
                    } else {
                        imgBuffer.append("|");
                        imgBuffer.append(video.getUrl());
                    }
                }

                object.put("images", replaceSplit(imgBuffer.toString()));
                object.put("VideoPic", replaceSplit(videoPicBuffer.toString()));
                object.put("VideoUrl", replaceSplit(videoUrlBuffer.toString()));
                object.put("VideoSize", replaceSplit(videoSizeBuffer.toString()));
                object.put("VideoScale", replaceSplit(videoScaleBuffer.toString()));
                object.put("VideoTime", replaceSplit(videoTimeBuffer.toString()));
            }
            object.put("atUserName", "");
            object.put("atname", "");
            object.put("isMobile", 2);
            // Location is sent only when the toolbar's locationLayout tag is not "1", an address
            // exists, and the address does not contain "不显示". Otherwise mapName and mapPoint are
            // sent as empty strings.
            if (!replyBottomTool.locationLayout.getTag().toString().equals("1") && !TextUtils.isEmpty(CcooApp.address)
                    && !CcooApp.address.contains("不显示")) {
                object.put("mapName", CcooApp.address);
                object.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
            } else {
                object.put("mapName", "");
                object.put("mapPoint", "");
            }
            object.put("vcID", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_SetTopicInfoAdd", object);
    }

    /**
     * The hardware back key opens the exit confirmation instead of closing the screen, and
     * returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBackDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picked media arrives on the main thread. It is appended only to the first block whose upload
     * view reports isCurView, and a null or empty list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> entityList) {
        if (entityList == null) return;

        for (AddViewEntity addViewEntity : addViewEntityList) {
            if (!addViewEntity.getMutiMediaUploadView().isCurView()) continue;

            /**
             * 对选择后的数据进行处理
             */
            if (entityList != null && entityList.size() > 0) {

                addViewEntity.getDataList().addAll(entityList);
                addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
            }
            break;
        }

    }

    /**
     * After an image edit, the item at previewPos is replaced only if the position is valid (for
     * example 2 in a 3-item list) and its URL still matches. The edited file is then re-uploaded
     * from type 0 with progress 0, which blocks publishing until the upload finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity editPostEntity) {
        for (AddViewEntity addViewEntity : addViewEntityList) {
            if (!addViewEntity.getMutiMediaUploadView().isCurView()) continue;

            //对图片进行编辑返回
            if (editPostEntity != null) {
                if (addViewEntity.getDataList().size() > editPostEntity.getPreviewPos() && editPostEntity.getPreviewPos() >= 0) {
                    MutiMediaUploadView.MutiMediaEntity data = addViewEntity.getDataList().get(editPostEntity.getPreviewPos());
                    if (data.getUrl().equals(editPostEntity.getPreviewUrl())) {
                        data.setPath(editPostEntity.getAfterPath());
                        data.setProgress(0);
                        data.setUrl("");
                        data.setType(0);
                        addViewEntity.getMutiMediaUploadView().reUploadAfterImgEdit(editPostEntity.getPreviewPos());
                    }
                }
            }
            break;
        }

    }

    /**
     * A recorded video is accepted only with both paths set and the video file present on disk. It
     * is added to the current block as an un-uploaded type-0 item with its reported size,
     * "width,height" scale and duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean entity) {

        if (entity == null || TextUtils.isEmpty(entity.getVideoPath()) || TextUtils.isEmpty(entity.getVideoImagePath())) {
            return;
        }
        File mFile = new File(entity.getVideoPath());
        if (!mFile.exists()) return;

        for (AddViewEntity addViewEntity : addViewEntityList) {
            if (!addViewEntity.getMutiMediaUploadView().isCurView()) continue;

            /**
             * 对选择后的数据进行处理
             */
            MutiMediaUploadView.MutiMediaEntity mainEntity = new MutiMediaUploadView.MutiMediaEntity();
            mainEntity.setPath(entity.getVideoPath());
            mainEntity.setVideoImagePath(entity.getVideoImagePath());
            mainEntity.setVideo(true);
            mainEntity.setType(0);
            mainEntity.setProgress(0);
            mainEntity.setVideoSize(entity.getSize());
            mainEntity.setVideoScale(entity.getImageWidth() + "," + entity.getImageHeight());
            mainEntity.setVideoTime(entity.getDuration());

            addViewEntity.getDataList().add(mainEntity);
            addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());

            break;
        }

    }

    /**
     * 拍照或视频最终获取到的数据进行接收处理
     *
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        if (entity == null) return;
        // A video from the camera gets its size from the file length, with scale "0,0" and time
        // "0". A photo gets only its local path. Either kind is added at type 0 to the first
        // current block.
        if (entity.isVideo()) {
            File mFile = new File(entity.getVideoPath());
            if (!mFile.exists()) return;

            for (AddViewEntity addViewEntity : addViewEntityList) {
                if (!addViewEntity.getMutiMediaUploadView().isCurView()) continue;
                /**
                 * 对选择后的数据进行处理
                 */
                MutiMediaUploadView.MutiMediaEntity mainEntity = new MutiMediaUploadView.MutiMediaEntity();
                mainEntity.setPath(entity.getVideoPath());
                mainEntity.setVideoImagePath(entity.getImagePath());
                mainEntity.setVideo(true);
                mainEntity.setType(0);
                mainEntity.setProgress(0);
                mainEntity.setVideoSize(mFile.length() + "");
                mainEntity.setVideoScale("0,0");
                mainEntity.setVideoTime("0");

                addViewEntity.getDataList().add(mainEntity);
                addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
                break;
            }
        } else {
            for (AddViewEntity addViewEntity : addViewEntityList) {
                if (!addViewEntity.getMutiMediaUploadView().isCurView()) continue;
                /**
                 * 对选择后的数据进行处理
                 */
                MutiMediaUploadView.MutiMediaEntity mainEntity = new MutiMediaUploadView.MutiMediaEntity();
                mainEntity.setVideo(false);
                mainEntity.setPath(entity.getImagePath());
                mainEntity.setType(0);
                mainEntity.setProgress(0);

                addViewEntity.getDataList().add(mainEntity);
                addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
                break;
            }
        }
    }

    /**
     * Refreshes the location label from CcooApp.address each time the screen returns to the
     * foreground. An empty address keeps the current text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (replyBottomTool != null && replyBottomTool.weizhi != null) {
            if (!TextUtils.isEmpty(CcooApp.address)) {
                replyBottomTool.weizhi.setText(CcooApp.address);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases the SmileyParser instance before the base class
        // teardown, then drops the composer blocks.
        EventBus.getDefault().unregister(this);
        SmileyParser.delInstance();
        super.onDestroy();
        if (addViewEntityList != null) {
            addViewEntityList.clear();
        }
    }


    /**
     * Composer blocks in screen order. This order sets the text order in getDataOfNormal and the
     * media order in creatParamsSend, and the event receivers search it for the current block.
     */
    private List<AddViewEntity> addViewEntityList = new ArrayList<>();


    /**
     * Ties one composer block's root view, upload grid and editor to the media list that
     * publishing reads. The constructor also sets the grid's upload directory to "app_bbs" with
     * mode 1.
     */
    public static class AddViewEntity {
        private View itemView;
        private MutiMediaUploadView mutiMediaUploadView;
        private EditText editText;
        /**
         * Starts empty. initCacheView replaces it with the post's media, and the event receivers
         * append to it before passing it back to the grid.
         */
        private ArrayList<MutiMediaUploadView.MutiMediaEntity> dataList = new ArrayList<>();

        public AddViewEntity(View itemView, MutiMediaUploadView mutiMediaUploadView, EditText editText) {
            this.itemView = itemView;
            this.mutiMediaUploadView = mutiMediaUploadView;
            mutiMediaUploadView.setUploadDir("app_bbs", 1);
            this.editText = editText;
        }

        public View getItemView() {
            return itemView;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public MutiMediaUploadView getMutiMediaUploadView() {
            return mutiMediaUploadView;
        }

        public void setMutiMediaUploadView(MutiMediaUploadView mutiMediaUploadView) {
            this.mutiMediaUploadView = mutiMediaUploadView;
        }

        public EditText getEditText() {
            return editText;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public ArrayList<MutiMediaUploadView.MutiMediaEntity> getDataList() {
            return dataList;
        }

        public void setDataList(ArrayList<MutiMediaUploadView.MutiMediaEntity> dataList) {
            this.dataList = dataList;
        }
    }


    String aiteStr = "";
    private List<TiebaFriendInfo> selFriend = new ArrayList<>();


    /**
     * Recommended boards, filled once by fetchLike and reused on later visits to tab 0 when the
     * user follows no boards.
     */
    private List<BbsBankuaiInfo> likeList = new ArrayList<>();// 推荐喜欢

    /**
     * Requests the first page of up to 10 boards the current user may like in the current city.
     */
    private String creatParamsLike() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("pageIndex", 1);
            object.put("pageSize", 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetUserMayFavoriteBoardList", object);
    }

    /**
     * Shows cached recommendations at once. Otherwise it fetches them, appends each entry to
     * likeList, and replaces `list` even when nothing came back. The progress dialog is dismissed
     * on success, on error and in the cached case.
     */
    private void fetchLike() {
        if (likeList.size() > 0) {
            try {
                mMyProgressDialog.dismiss();
                list.clear();
                list.addAll(likeList);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        HttpParamsTool.post(activity, creatParamsLike(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optJSONArray yields null for a missing "ServerInfo", so the list is still
                    // refreshed and shows no rows instead of failing.
                    JSONArray array = jsonObject.optJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            //对象
                            JSONObject data = array.getJSONObject(i);
                            String boardId = data.getString("BoardId");
                            String boardName = data.getString("BoardName");
                            String description = data.getString("Description");
                            String ParentId = data.optString("ParentId");
                            String icon = data.getString("Icon");
                            String followNum = data.getString("FollowNum");
                            BbsBankuaiInfo info = new BbsBankuaiInfo(boardId, boardName, description, icon, followNum, "", ParentId);
                            likeList.add(info);
                        }
                    }

                    list.clear();
                    list.addAll(likeList);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mMyProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                try {
                    mMyProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When a GIF download finishes, the toolbar's expression view is rebuilt, and any error from
     * that is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity entity) {
        if (entity == null) return;
        try {
            replyBottomTool.resetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false to the base class's swipe-back hook, so this screen cannot be swiped away.
     */
    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
