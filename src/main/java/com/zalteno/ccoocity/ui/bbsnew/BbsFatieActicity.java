/*
 * Lets the user compose and publish a forum post: they pick a board and write a title plus one or
 * more blocks of text with images or video, or they switch to a vote post with text or picture
 * options. The post is validated, passed through the board and content checks in PublishUtils,
 * queued for the PublishMuliService job, and then the screen fades out. onCreate reads intent
 * extras or a saved draft, builds the views and the bottom toolbar, requests the followed boards,
 * then restores the saved blocks or adds one empty block. addViewEntityList is the central shared
 * state: it holds the content blocks in normal mode and the picture options in vote mode, and the
 * event-bus subscribers add picked or captured media to whichever entry's widget reports
 * isCurView. The board dialog shows a shared list copied from per-tab caches that load on first
 * use, and leaving with content offers a draft built by finishSave.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBankuaiInfo;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.event.MaKaPublishEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.DraftPopupWindow;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.util.UploadPicTools;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.ListViewToScroolView;
import com.zalteno.ccoocity.ui.commutil.widget.MyEditText;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.draft.model.BbsDraftBean;
import com.zalteno.ccoocity.ui.draft.model.DraftEvent;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity both lays out the composer and acts as the click listener for the vote-mode
 * controls. showVoteChoise registers it on the text and picture tabs, the add-option button, the
 * vote-type and duration rows and the instructions title, and onClick dispatches on their view
 * ids.
 */
public class BbsFatieActicity extends BaseActivity implements OnClickListener {
    /**
     * Container handed to replyBottomTool.set. dispatchTouchEvent tests touch points against its
     * bounds to decide whether a touch should close the emoji panel.
     */
    private LinearLayout bottomReplyLayout;

    /**
     * Post title shared by both modes. Its text goes into the payload and the draft bean, and when
     * non-empty it becomes the draft's display body.
     */
    private EditText title;
    /**
     * Single-editor body used only in vote mode, inside edit_lay, which voteDialog shows. Normal
     * posts take their text from the per-block editors in addViewEntityList instead. Emoji picks,
     * vote-mode @-mentions and the vote validation in onSubmit all read or write this field.
     */
    private EditText content;
    private ScrollView myscrooview;
    private TextView bankuaiTitle; // 板块标题
    private ImageView publish;
    private ImageView backImageview;
    private ImageView fatie_bg;
    private PublicUtils utils;
    private MyProgressDialog dialog;
    /**
     * True while text options are selected and false after the picture tab is tapped. It is passed
     * to tijiaojisuan to choose which option set is validated, and onClick uses it to choose which
     * list the add-option button grows.
     */
    private boolean isTextVote = true;
    // 投票线性布局start
    private LinearLayout isvotenote; //投票信息
    private LinearLayout mvoteinstruction; //投票说明
    private LinearLayout textvote_choise_item;  //文字投票布局
    private LinearLayout add_lay,edit_lay;
    /**
     * Shown in normal mode when leaving with saveable blocks. Its take path saves a draft; its
     * select path just closes the screen.
     */
    private DraftPopupWindow mDraftPopupWindow;
    private PopupWindow popupWindow; //投票类型的弹出菜单

    LayoutInflater inflater;
    private LinearLayout picvote_choise_item;  // 图片投票布局
    private RelativeLayout add_relay;
    private TextView mtextvote;    //文字投票
    private TextView mpicvote;   //图片投票
    private LinearLayout mvotenote_bottom; //投票底部布局
    private TextView add_vote_choice; //添加选项
    private ListViewToScroolView textvote_listview;
    private ImageView delete_img;  //删除选项
    private EditText mvote_session; //结果说明
    private RelativeLayout vote_type; //投票布局
    private TextView vote_type_item; //投票类型显示
    private RelativeLayout vote_keeptime; //投票时间
    private TextView vote_keeptime_item; //投票时间显示
    private TextView mvoteinstruction_title; //投票说明标题
    private RelativeLayout root_view;//屏幕父viiew
    /**
     * Sent as vType inside voteInfo, and it decides how creatParamsSend assembles voteOption: 0
     * joins the typed text options, 1 joins name,url pairs from the picture options.
     */
    private int vType; //选项类型 0：文字；1：图片
    /**
     * Recreated by showVoteChoise each time vote mode is entered; the row delete buttons and the
     * add-option button call notifyDataSetChanged on it.
     */
    private MyTextVoteAdapter textVoteAdapter;
    private RelativeLayout guideRelay;
    private TextView submit_tv;// 提交按钮
    private ImageView guideImage1;
    private ImageView guideImage2;
    private ImageView guideImage3;
    /**
     * 1 when the board is treated as a Q&A board: the isWenShi entry extra, a draft, or a picked
     * board whose parent id is 99. It is 2 for any other picked board. When it is 1,
     * creatParamsSend adds a coin field, and replyBottomTool.setViewVisiable always receives the
     * same value.
     */
    private int isWenShi;
    private boolean fromWenShiBan;//是否为问视板
    public  Map<String, String> editorValue = new HashMap<String, String>();
    private Dialog Maindialog; // 显示版块的对话框
    private TextView titles; // 显示在切换到版块或板块上的文字
    private LinearLayout selectLayout;
    private LinearLayout leftLayout; // 左边页面布局
    private ListView mainListview; // 右边布局
    /**
     * True while the first tab (followed boards) is selected in the board dialog. DialogAdapter
     * uses it to toggle the no-data text and to show the guess-you-like header above the first
     * row.
     */
    private boolean isWoDeGuanZhu = false; // 判断点击的是不是我的关注
    private DialogAdapter adapter; // 板块对话框的适配器
    private TextView no_data_tv; //右边页面无数据时的显示文字

    /**
     * Becomes true only when the switch-to-vote dialog is confirmed. From then on, submit
     * validation, back handling and the publish type handed to the background job all follow the
     * vote branch.
     */
    private boolean isVote = false; // 判断是不是投票页面


    /**
     * 0 for single choice, 1 for multiple choice; set from the type popup and sent as voteType.
     */
    private int voteType = 0; //投票类别(单选多选)
    /**
     * Vote duration in days, default 3. The duration popup sets 1, 3, 7 or 30, or any custom count
     * the user enters.
     */
    private int vDays = 3;  //投票有效期
    /**
     * Set once a text option is added. While it is true, every rebuild of the text-vote list puts
     * focus and the keyboard on the last row, and it stays true for the rest of the screen's life.
     */
    private boolean huoqujiaodian=false;//是否需要获取焦点

    /**
     * Shown on back in vote mode when the title or body has text. Its ok button finishes the
     * activity and cancel only dismisses it.
     */
    private DialogCommon mBackDialog;// 点击返回按钮时候提示
    /**
     * Recreated on every finishSave call and filled with the draft's body, cover and image list.
     * The draft popup and saveDraf then attach the Gson form of a BbsDraftBean and save it.
     */
    private DraftModel mDraftModel;
    private TextView titleText;
    /**
     * Rows shown by DialogAdapter. Every tab switch and handler callback clears it and copies in
     * one of the caches below or likeList, so it only mirrors whichever cache is current.
     */
    private List<BbsBankuaiInfo> list = new ArrayList<BbsBankuaiInfo>(); // 板块数据集合
    /**
     * Per-tab caches filled by parserResult: num 6 for followed boards, 1 to 5 for the categories.
     * A non-empty cache is shown directly without a new request.
     */
    private List<BbsBankuaiInfo> guanList = new ArrayList<BbsBankuaiInfo>();// 我的关注板块数据集合
    private List<BbsBankuaiInfo> oneList = new ArrayList<BbsBankuaiInfo>(); // 百姓事板块数据集合
    private List<BbsBankuaiInfo> twoList = new ArrayList<BbsBankuaiInfo>(); // 兴趣圈板块数据集合
    private List<BbsBankuaiInfo> threeList = new ArrayList<BbsBankuaiInfo>(); // 生活馆板块数据集合
    private List<BbsBankuaiInfo> fourList = new ArrayList<BbsBankuaiInfo>(); // 问事帮板块数据集合
    private List<BbsBankuaiInfo> fiveList = new ArrayList<BbsBankuaiInfo>(); // 找客服板块数据集合

    //板块内部当前ID
    private int boardId = 0;
    /**
     * Together with boardId above, this is the current target board; a boardId of 0 means none is
     * chosen, and onSubmit rejects that. Both are set from intent extras or a draft, by a
     * jumpBoardId match or the server's Extend default in parserResult, or by a tap in the board
     * dialog.
     */
    private String boardName = "";
    private String mTitle = "";
    /**
     * Static, so the value from configManager's server reply is shared by every instance of this
     * screen. A value of 1 makes the code call setWithoutPosition on the toolbar and changes how
     * creatParamsSend decides whether to send the address.
     */
    private static int IsMaster;
    /**
     * Board id passed in by the caller. When it is non-zero, parserResult adopts the board with
     * this BoardId as the current board as soon as any loaded list contains it, and it also
     * suppresses the server's default board.
     */
    private int jumpBoardId = 0;

    /**
     * Followed-boards response, used by the first request from initTool and by the first tab of
     * the board dialog. An empty result falls through to fetchLike, which dismisses the progress
     * dialog itself. Otherwise the dialog is dismissed here inside a try, so a failing dismiss
     * does not escape the callback.
     */
    private PostHandler guanHandler = new PostHandler() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response, 6);
            list.clear();
            list.addAll(guanList);
            adapter.notifyDataSetChanged();

            if (list.size() <= 0) {
                fetchLike();
            } else {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailure(Throwable error) {
            dialog.dismiss();
            utils.showConnectFail(error);
        }

    };

    /**
     * Response for category tab 1: it parses into oneList, mirrors that into the shown list and
     * closes the progress dialog. The next four handlers follow the same pattern for categories 2
     * to 5 and their caches.
     */
    private PostHandler oneHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response, 1);
            list.clear();
            list.addAll(oneList);
            adapter.notifyDataSetChanged();
            dialog.dismiss();

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            dialog.dismiss();
        }

    };
    private PostHandler twoHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response, 2);
            list.clear();
            list.addAll(twoList);
            adapter.notifyDataSetChanged();
            dialog.dismiss();

        }

        @Override
        public void onFailure(Throwable error) {
            dialog.dismiss();
            utils.showConnectFail(error);

        }

    };
    private PostHandler threeHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response, 3);
            list.clear();
            list.addAll(threeList);
            adapter.notifyDataSetChanged();
            dialog.dismiss();

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            dialog.dismiss();

        }

    };
    private PostHandler fourHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response, 4);
            list.clear();
            list.addAll(fourList);
            adapter.notifyDataSetChanged();
            dialog.dismiss();

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            dialog.dismiss();

        }

    };
    private PostHandler fiveHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            parserResult(response, 5);
            list.clear();
            list.addAll(fiveList);
            adapter.notifyDataSetChanged();
            dialog.dismiss();

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            dialog.dismiss();

        }

    };

    /**
     * Raw Y of the last ACTION_DOWN on the scroll view. It is only updated on down, so each move
     * is measured from the press point, not from the previous move event.
     */
    float mLastY = 0;
    /**
     * jiahaoList holds the plus views that are re-added after uploads. jiahaoItem picks which plus
     * view and which imageList entry setOnePhoto and setSomePhoto use, and imageList holds the
     * per-group result lists those handlers pass to UploadPicTools.
     */
    List<View> jiahaoList = new ArrayList<View>(); // 加号集合
    int jiahaoItem = 0; // 当前应该增加的加号所在（向listitem集合设值）的数组索引 i
    List<List<String>> imageList = new ArrayList<List<String>>(); // 图片集合
    /**
     * Shared bottom toolbar: current editor target, emoji panel, photos, location label, attached
     * items and submit. Many methods here read its public edittext, weizhi and locationLayout
     * fields directly.
     */
    private ReplyBottomTool replyBottomTool;

    /**
     * Built by getDataOfNormal just before a normal post is validated. normalContent is the block
     * text with [image] and [video] marker lines, normalImg the pipe-separated media urls. Both
     * stay empty until the first normal submit.
     */
    String normalContent = "";
    String normalImg = "";


    /**
     * Target layout for setOnePhoto and setSomePhoto; while it is null, both return without doing
     * anything.
     */
    LinearLayout photoLayout;

    /**
     * One entry per editable block in normal mode, or per picture option after showVoteChoise
     * clears it for a vote. Its order matches the order of children in add_lay or
     * picvote_choise_item, and the delete in addPicVoteView depends on that.
     */
    private List<AddViewEntity> addViewEntityList = new ArrayList<>();

    /**
     * Clears the globally held publishing identity and the SmileyParser singleton before the base
     * teardown, then empties the draft and block lists.
     */
    @Override
    protected void onDestroy() {
        MakaC.mCurrentPublishMaka = null;
        SmileyParser.delInstance();
        super.onDestroy();
        if (mSaveEntityList != null) mSaveEntityList.clear();
        if (addViewEntityList != null) addViewEntityList.clear();
    }

    /**
     * Time of the last ACTION_DOWN on a block editor. An ACTION_UP within 100 ms of it counts as a
     * tap that re-targets the toolbar.
     */
    long editTouchTime = 0;

    /**
     * Setup order matters. receiveData fills the board, draft blocks and flags. initView creates
     * the views and the dialog adapter that guanHandler later notifies. initTool creates
     * replyBottomTool and sends the followed-boards request. set and initData both call into
     * replyBottomTool, and initData's addView needs inflater and add_lay from initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration delivers the @Subscribe methods below: picked images, videos, edited
        // images, camera results, emoji downloads and identity changes, all on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.bbs_fatie_fragment);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
        receiveData();//接收传参
        initView();//控件初始化
        initTool();//实例话一些方法
        set();//一些方法设置
        initData();
        PublicUtils.checkUserTel(this);
        configManager();
    }

    /**
     * Asks the server, with site id and user name, whether the user is a master. If IsMaster is 1,
     * the code calls setWithoutPosition on the toolbar. For any other value, when no address has
     * been located, the toolbar's location label gets a prompt to choose one. A failed status,
     * empty ServerInfo or bad JSON leaves IsMaster at its previous value.
     */
    private void configManager() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Parameter.createnewsParam("PHSocket_GetSiteOrBoardIsMaster", jsonObject);
        HttpParamsTool.post(this, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult commonResult = CommonResult.parserStatus(response);
                if (commonResult.success()) {
                    String s = commonResult.getServerInfo();
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject object = new JSONObject(s);
                            IsMaster = object.getInt("IsMaster");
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
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }


    /**
     * Blocks restored from a draft in receiveData, and rebuilt from the live blocks each time
     * finishSave runs; this is what the draft bean stores.
     */
    private List<SaveEntity> mSaveEntityList = new ArrayList<>();

    /**
     * Restores one block per saved entity, or adds a single empty block when there is no draft
     * content, so the composer starts with at least one editor. A Q&A entry or draft first
     * switches the toolbar with isWenShi 1.
     */
    private void initData() {
        if (!TextUtils.isEmpty(boardName)) {
            bankuaiTitle.setText(boardName);
        }

        if (fromWenShiBan) {
            this.isWenShi = 1;
            replyBottomTool.setViewVisiable(isWenShi);
        }


        if (mSaveEntityList != null && mSaveEntityList.size() > 0) {
            for (SaveEntity saveEntity : mSaveEntityList) {
                addCacheView(saveEntity);
            }
        } else {
            addView();
        }

        title.setText(mTitle);
    }


    /**
     * Two entry paths. A draft entry (DRAFT true) rebuilds board, blocks, mentions, title and Q&A
     * flags from the DRAFT_CONTENT JSON and leaves jumpBoardId at 0. Any other entry with extras
     * reads jumpBoardId, name, isWenShi and the string id, which is parsed into boardId. A
     * non-numeric id such as "abc" throws and falls back to 0, so the user must pick a board
     * before submitting.
     */
    private void receiveData() {
        if (getIntent().getBooleanExtra("DRAFT", false)) {//草稿箱进入页面
            String s = getIntent().getStringExtra("DRAFT_CONTENT");
            if (!TextUtils.isEmpty(s)) {
                BbsDraftBean draftBean = BaseJsonParser.fromJson(s, new TypeToken<BbsDraftBean>() {
                });
                boardId = draftBean.getBoardId();
                boardName = draftBean.getBoardName();
                mSaveEntityList = draftBean.getSaveEntitys();
                selFriend = draftBean.getSelFriend();
                mTitle = draftBean.getTitle();
                fromWenShiBan = draftBean.isFromWenShiBan();
                isWenShi = draftBean.getIsWenShi();
            }
        } else if (getIntent().getExtras() != null) {
            jumpBoardId = getIntent().getIntExtra("jumpBoardId", 0);
            boardName = getIntent().getExtras().getString("name");
            fromWenShiBan = getIntent().getExtras().getBoolean("isWenShi", false);
            String id = getIntent().getExtras().getString("id", "0");
            try {
                boardId = Integer.parseInt(id);
            } catch (Exception e) {
                e.printStackTrace();
                boardId = 0;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and wires the submit button, the scroll-to-hide-keyboard behaviour, the
     * title cursor, the one-time guide overlay and the add-block button. It also creates the board
     * dialog adapter, which must exist before the followed-boards response arrives.
     */
    private void initView() {
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setVisibility(View.VISIBLE);
        submit_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quick repeat tap, or a user without a phone number, stops here; otherwise
                // publishing is delegated to replyBottomTool.fabuType2.
                if (PublicUtils.isFastClick())
                    return;
                if (!PublicUtils.checkUserTel(activity))//校验是否填写手机号
                    return;
                replyBottomTool.fabuType2();
            }
        });// 提交按钮
        adapter = new DialogAdapter();
        myscrooview = (ScrollView) findViewById(R.id.myscrooview);// scrooView
        // Hides the keyboard once a drag on the scroll view moves more than 100 px from the press
        // point. For example, down at y=500 and a move to y=620 gives 120, which closes the
        // keyboard. Returning false keeps normal scrolling.
        myscrooview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指按下
                    case MotionEvent.ACTION_DOWN:
                        // 将按下时的y坐标存储到mLastY
                        mLastY = event.getRawY();
                        break;
                    // 手指移动
                    case MotionEvent.ACTION_MOVE:
                        // 当前滑动事件的Y坐标
                        float mEventY = event.getRawY();
                        // 当前滑动的位移距离
                        float mScrollY = mEventY - mLastY;

                        if (Math.abs(mScrollY) > 100) {
                            // 隐藏键盘
                            imm.hideSoftInputFromWindow(replyBottomTool.edittext.getWindowToken(), 0);
                            break;
                        }

                        break;
                }

                return false;
            }
        });
        isvotenote = (LinearLayout) findViewById(R.id.isvotenote); //投票信息
        mvoteinstruction = (LinearLayout) findViewById(R.id.mvoteinstruction); //投票说明
        mvotenote_bottom = (LinearLayout) findViewById(R.id.mvotenote_bottom); //投票说明底部
        textvote_choise_item = (LinearLayout) findViewById(R.id.textvote_choise_item);//文字选项布局
        picvote_choise_item = (LinearLayout) findViewById(R.id.picvote_choise_item);// 图片选项布局
        vote_type = (RelativeLayout) findViewById(R.id.vote_type); //投票布局
        vote_keeptime = (RelativeLayout) findViewById(R.id.vote_keeptime); //投票时间布局
        mtextvote = (TextView) findViewById(R.id.mtextvote); //文字投票
        mpicvote = (TextView) findViewById(R.id.mpicvote); //图片投票
        mvote_session = (EditText) findViewById(R.id.mvote_session); //结果说明
        add_vote_choice = (TextView) findViewById(R.id.add_vote_choice);  //添加选项
        textvote_listview = (ListViewToScroolView) findViewById(R.id.textvote_listview);
        vote_type_item = (TextView) findViewById(R.id.vote_type_item);  //投票类型
        vote_keeptime_item = (TextView) findViewById(R.id.vote_keeptime_item); //投票时间选项
        mvoteinstruction_title = (TextView) findViewById(R.id.mvoteinstruction_title); //投票说明标题
        // 投票控件end

        bottomReplyLayout = (LinearLayout) findViewById(R.id.reply_bottom_layout);// 底部回复布局
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_title);
        backImageview = (ImageView) findViewById(R.id.btn_back);
        fatie_bg = (ImageView) findViewById(R.id.fatie_bg);
        fatie_bg.setVisibility(View.GONE);
        bankuaiTitle = (TextView) findViewById(R.id.bankuai_title);// 板块标题
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        title = (EditText) findViewById(R.id.title);
        // The cursor stays hidden until the title is first touched. The listener returns false, so
        // the touch still focuses and edits the field as usual.
        title.setCursorVisible(false);
        title.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                title.setCursorVisible(true);
                return false;
            }
        });

        edit_lay = (LinearLayout) findViewById(R.id.edit_lay);
        content = (EditText) findViewById(R.id.content);// 内容
        // Body height is the screen height minus 280 dp; the vote button in set later shrinks it
        // to 200 dp.
        content.setHeight(CcooApp.mScreenHeight - PublicUtils.dip2px(activity, 280));
        findViewById(R.id.main_relay).setBackgroundResource(R.color.color_fa);
        backImageview.setBackgroundResource(R.drawable.ccoo_detail_back_btn);
        titleText.setTextColor(getResources().getColor(R.color.color_666));
        titleText.setVisibility(View.INVISIBLE);
        submit_tv.setTextColor(getResources().getColor(R.color.color_666));
        submit_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The guide overlay appears only while the bbsfabuguide flag is still true, and the flag
        // is cleared right after the overlay is shown, so it appears once even if the user leaves
        // mid-guide. Taps step through three images: the step from one to two hides the hints, the
        // step from two to three restores them, and step three closes the overlay.
        if (PreferencesManager.getBoolean("guide", "bbsfabuguide", true)) {
            guideRelay = (RelativeLayout) findViewById(R.id.guide_relay); //引导布局
            guideImage1 = (ImageView) findViewById(R.id.guide_image1);
            guideImage2 = (ImageView) findViewById(R.id.guide_image2);
            guideImage3 = (ImageView) findViewById(R.id.guide_image3);
            guideImage1.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.luntanguide2));
            guideImage2.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.luntanguide3));
            guideImage3.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.luntanguide4));
            guideRelay.setVisibility(View.VISIBLE);
            guideImage1.setVisibility(View.VISIBLE);
            guideImage1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage1.setVisibility(View.GONE);
                    guideImage2.setVisibility(View.VISIBLE);
                    hiddenHint();
                }
            });
            guideImage2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage2.setVisibility(View.GONE);
                    guideImage3.setVisibility(View.VISIBLE);
                    showHint();
                }
            });
            guideImage3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage3.setVisibility(View.GONE);
                    guideRelay.setVisibility(View.GONE);
                }
            });
            PreferencesManager.putBoolean("guide", "bbsfabuguide", false);
        } else {
            // Without the guide, the hints are shown at once. No block exists yet at this point,
            // so only the title hint is set.
            showHint();
        }

        inflater = LayoutInflater.from(this);

        add_lay = (LinearLayout) findViewById(R.id.add_lay);
        add_relay = (RelativeLayout) findViewById(R.id.add_relay);
        // Each tap appends another text-and-media block below the existing ones.
        add_relay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addView();
            }
        });
    }

    /**
     * edTemp is null until the first block is added, hence the check.
     */
    private void hiddenHint() {
        title.setHint("");
        if (edTemp != null)             edTemp.setHint("");
    }

    private void showHint() {
        title.setHint("标题（可不填）");
        if (edTemp != null)  edTemp.setHint("输入内容");
    }

    /**
     * Editor of the first block, the only block without a usable delete button; its hint is
     * toggled together with the title hint by the guide.
     */
    private MyEditText edTemp;

    /**
     * Inflates a block with a media strip and an editor, registers it in addViewEntityList and
     * makes its editor the toolbar's current target. Item size is a quarter of the screen width
     * left after 35 dp. For example, a 1080 px screen at density 3 gives (1080 - 105) / 4 = 243
     * px. The strip gets 9 and 0 through setMaxSizeAndSelectType.
     */
    private void addView() {
        View item = inflater.inflate(R.layout.bbs_fabu_item, null);
        MutiMediaUploadView mutiMediaUploadView = item.findViewById(R.id.mutiMediaUploadView);
        int itemSize = (CcooApp.mScreenWidth - PublicUtils.dip2px(35)) / 4;
        mutiMediaUploadView.setRvItemWidth(itemSize);
        mutiMediaUploadView.setRvItemHeight(itemSize);
        mutiMediaUploadView.horizontalStyle(5);
        mutiMediaUploadView.setMaxSizeAndSelectType(9, 0);
        final MyEditText editText = item.findViewById(R.id.edit);
        final AddViewEntity addViewEntity = new AddViewEntity(item, mutiMediaUploadView, editText);
        addViewEntityList.add(addViewEntity);
        replyBottomTool.setEdittext(editText);
        editText.requestFocus();
        editText.setCursorVisible(true);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                replyBottomTool.setEdittext(editText);
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                editText.setCursorVisible(true);
            }
        });
        // When the editor's text overflows it, the parent is asked not to intercept until
        // ACTION_UP, so a drag scrolls the text rather than the page. Separately, a press released
        // within 100 ms is a tap that re-targets the toolbar and opens the keyboard. Returning
        // false lets the editor still process the touch.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canVerticalScroll(editText)) {
                    //设置EditText的显示区域大于实际区域时上下滑动可以显示隐藏的内容
                    //此处为false则上下滑与ScroollView滑动冲突，不能滑动ScroollView
                    //如果父控件ScroollView或ListView等需要处理滑动事件，需要请求不要拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        editTouchTime = System.currentTimeMillis();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        long delay = System.currentTimeMillis() - editTouchTime;
                        if (delay < 100) {
                            replyBottomTool.setEdittext(editText);
                            editText.requestFocus();
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            editText.setCursorVisible(true);
                        }
                    }
                    break;
                }
                return false;
            }
        });

        ImageView delete_image = item.findViewById(R.id.delete_image);

        // The first block added, into an empty container, becomes edTemp, gets a 100 dp minimum
        // height and an invisible delete icon, so it cannot be removed. Later blocks ask for
        // confirmation before deletion.
        if (add_lay.getChildCount() == 0) {
            edTemp = editText;
            editText.setMinHeight(PublicUtils.dip2px(100));
            delete_image.setVisibility(View.INVISIBLE);
        } else {
            delete_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog(addViewEntity);
                }
            });
        }

        add_lay.addView(item);
    }

    /**
     * Depends on addView appending the new entity last. The saved media list becomes the entity's
     * list and is also handed to the upload widget, so both refer to the same list. Saved text is
     * turned back into emoji spans at size 18.
     */
    private void addCacheView(SaveEntity saveEntity) {
        addView();
        if (addViewEntityList.size() > 0) {
            AddViewEntity entity = addViewEntityList.get(addViewEntityList.size() - 1);
            entity.setDataList(saveEntity.getDataList());
            entity.getEditText().setText(SmileyParser.getInstances().addSmileySpansBySD(saveEntity.getContent(), false, 18));
            entity.getMutiMediaUploadView().setmData(saveEntity.getDataList());
        }
    }

    /**
     * On confirm, the code detaches the block if it is still attached, clears its media in the
     * widget and drops the entity, so the block no longer counts toward content, drafts or the
     * payload.
     */
    private void deleteDialog(final AddViewEntity addViewEntity) {
        DialogCommon dialogCommon = new DialogCommon(activity, "", "你已添加了内容，确认删除吗？", "取消", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                if (add_lay.indexOfChild(addViewEntity.getItemView()) > -1) {
                    add_lay.removeView(addViewEntity.getItemView());
                }
                addViewEntity.getMutiMediaUploadView().clearData();  //删除图片
                addViewEntityList.remove(addViewEntity);

            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setLeftBold();
        dialogCommon.show();
    }

    /**
     * Walks the blocks in order: each block's text, then a newline if it has no media, then one
     * marker line per media item. For example, block A "hello" with image u1 and block B "hi" with
     * no media give normalContent "hello[image]\n" followed by "hi\n", and normalImg "u1|". A
     * video adds "url,coverUrl|" and a [video] line.
     */
    private void getDataOfNormal() {
        StringBuilder imageS = new StringBuilder();
        StringBuilder allData = new StringBuilder();
        if (addViewEntityList != null && addViewEntityList.size() > 0) {
            for (AddViewEntity entity : addViewEntityList) {
                allData.append(entity.getEditText().getText().toString());
                if (entity.getDataList() == null || entity.getDataList().size() == 0) {
                    allData.append("\n");
                }
                for (MutiMediaUploadView.MutiMediaEntity mutiMediaEntity : entity.getDataList()) {
                    if (mutiMediaEntity.isVideo()) {
                        imageS.append(mutiMediaEntity.getUrl())
                                .append(",")
                                .append(mutiMediaEntity.getVideoImageUrl())
                                .append("|");
                        allData.append("[video]").append("\n");
                    } else {
                        imageS.append(mutiMediaEntity.getUrl()).append("|");
                        allData.append("[image]").append("\n");
                    }
                }
            }
        }

        normalImg = imageS.toString();
        normalContent = allData.toString();
    }

    /**
     * Example: layout height 900, view height 600 and paddings of 20 and 20 give an extent of 560
     * and a difference of 340. A scrollY of 0 is below 339, so the editor can still scroll down
     * and true is returned. Text that fits gives a negative difference, and the result is false
     * unless the editor is already scrolled.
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

        // Equal heights mean no text is hidden, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * While the emoji panel is open, a touch outside the reply toolbar only closes the panels.
     * Returning false without calling super keeps that event from reaching any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (replyBottomTool.isBiaoqingLayoutVisible2()) {
            if (!PointTools.isInChangeImageZone(bottomReplyLayout, (int) ev.getX(),
                    (int) ev.getY())) {
                replyBottomTool.hideAll();
                return false;
            } else
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the shared progress dialog, the vote-mode exit confirmation, the draft popup for
     * normal mode and the toolbar, then starts the followed-boards request. That request may set a
     * default or jump-target board before the user ever opens the dialog.
     */
    private void initTool() {
        dialog = new MyProgressDialog(activity);
        mBackDialog = new DialogCommon(activity, "", "发布未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                finish();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mDraftPopupWindow = new DraftPopupWindow(activity, new DraftPopupWindow.CallBack() {
            @Override
            public void take() {
                // The draft is stored only when finishSave found at least one block worth keeping;
                // the bean holds blocks, board, Q&A flags, mentions and title as JSON in
                // mDraftModel. A DraftEvent is posted and the screen closes whether or not
                // anything was saved.
                if (finishSave()) {
                    BbsDraftBean bean = new BbsDraftBean();
                    bean.setSaveEntitys(mSaveEntityList);
                    bean.setBoardId(boardId);
                    bean.setBoardName(boardName);
                    bean.setIsWenShi(isWenShi);
                    bean.setFromWenShiBan(fromWenShiBan);
                    bean.setSelFriend(selFriend);
                    bean.setTitle(title.getText().toString());
                    mDraftModel.setContent(new Gson().toJson(bean));
                    if (mDraftModel.save()) {
                        CustomToast.showToast(activity, "已保存，你可以在草稿箱中继续发布~");
                    }
                }
                EventBus.getDefault().post(new DraftEvent());
                finish();
            }

            // The other popup choice leaves without saving anything.
            @Override
            public void select() {
                finish();
            }
        });
        utils = new PublicUtils(this);


        replyBottomTool = new ReplyBottomTool(this, true);
        // The toolbar reuses the activity's progress dialog instead of making its own.
        replyBottomTool.setProgressDialog(dialog);
        getBankRequest();
    }


    /**
     * Sent without showing the progress dialog; guanHandler still tries to dismiss it.
     */
    private void getBankRequest() {
        HttpParamsTool.Post(creatParamsGuanList(), guanHandler, activity);
    }

    /**
     * Wires the toolbar into bottomReplyLayout in forum-publish mode and registers the back, vote,
     * board picker, emoji, submit and identity callbacks.
     */
    private void set() {
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.isBbsFabu = true;
        replyBottomTool.setTypeFabu2();
        titleText.setText("帖子发布");
        backImageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Vote mode only compares the title and vote body with empty text. Normal mode
                // calls finishSave, which decides whether there is draftable content and also
                // rebuilds the draft data the popup will save.
                if (isVote) {
                    if (title.getText().toString().equals("") && content.getText().toString().equals("")) { // 判断title和内容是否为空，为空就退出
                        finish();
                    } else {
                        mBackDialog.show(); // 弹出提示框
                    }
                } else {
                    if (finishSave()) {
                        showReturnPop();
                    } else {
                        finish();
                    }
                }
            }
        });
        replyBottomTool.setOnVoteOnclick(new ReplyBottomTool.OnVoteOnclickListener() {
            @Override
            public void onlcik() {
                // The level string must be all digits and at least 13. For example, "12" is
                // refused with the level-requirement toast and "abc" with the level-error toast.
                // The body height is set to 200 dp before the confirmation, so it changes even if
                // the user then cancels.
                String level = PublicUtils.getUserInfo().getLevel();
                if (!level.matches("^\\d+$")) {
                    CustomToast.showToast(BbsFatieActicity.this, "等级错误");
                    return;
                }

                if (Integer.parseInt(level) < 13) {
                    CustomToast.showToast(BbsFatieActicity.this, "lv.13及以上等级用户才能发投票贴哦~");
                } else {
                    if (!isVote) {
                        voteDialog();
                        content.setHeight(PublicUtils.dip2px(activity, 200));
                    } else {
                        CustomToast.showToast(BbsFatieActicity.this, "已经是投票贴发布页面了~");
                    }
                }
            }
        });

        selectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Emoji picks are appended to the vote body, the whole text is re-rendered as spans, and
        // the cursor goes to the end.
        replyBottomTool.setOnBiaoqingOnclick(new ReplyBottomTool.OnBiaoqingOnclick() {
            @Override
            public void onClick(String str) {
                setEdittextBiaoQing(content.getText() + str);
                content.setSelection(content.getText().length());
            }
        });

        // Submit gate. It receives a string and a picture list from the toolbar; later the string
        // is parsed as the coin amount for Q&A boards and the list is joined into images for vote
        // posts. The checks run in order: connectivity, a chosen board, mode-specific checks, then
        // a network-type decision.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
            @Override
            public void onSubmit(String content, List<String> pic) {
                if (!utils.isCanConnect()) return;
                if (boardId == 0) {
                    CustomToast.showToast(activity, "请选择发布版块~");
                    return;
                }
                // Vote mode checks the body via isVaild, then that it is non-blank with a raw
                // length of at least 5, then that the result note is at most 120 characters, and
                // finally the options via tijiaojisuan; each failure toasts and stops.
                if (isVote) {
                    if (!isVaild(BbsFatieActicity.this.content.getText().toString())) {
                        CustomToast.showToast(activity, "内容不少于5字~");
                        BbsFatieActicity.this.content.setFocusable(true);
                        BbsFatieActicity.this.content.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(BbsFatieActicity.this.content.getText().toString().trim())) {
                        CustomToast.showToast(BbsFatieActicity.this, "请说点什么吧~");
                        return;
                    }

                    /**
                     * 长度检验
                     */
                    if (BbsFatieActicity.this.content.getText().toString().length() < 5) {
                        CustomToast.showToast(activity, "内容不少于5字~");
                        BbsFatieActicity.this.content.setFocusable(true);
                        BbsFatieActicity.this.content.requestFocus();
                        return;
                    }
                    if (!"".equals(mvote_session.getText().toString().trim()) && mvote_session.getText().toString().trim().length() > 120) {
                        CustomToast.showToast(activity, "结果说明最多允许输入120字符~");
                        mvote_session.setFocusable(true);
                        mvote_session.requestFocus();
                        return;
                    }

                    if (!tijiaojisuan(isTextVote)) {
                        return;
                    }
                } else {
                    // Type 1 is the uploaded state here. Any other value means an upload is still
                    // running, so the user is asked to wait.
                    for (AddViewEntity addViewEntity : addViewEntityList) {
                        for (MutiMediaUploadView.MutiMediaEntity entity : addViewEntity.getDataList()) {
                            if (entity.getType() != 1) {
                                CustomToast.showToast(activity, "图片正在上传中，请稍后~");
                                return;
                            }
                        }
                    }
                    getDataOfNormal();
                    if (TextUtils.isEmpty(normalContent + normalImg)) {
                        CustomToast.showToast(activity, "请输入帖子内容~");
                        return;
                    }

                    // Markers are removed before the length check. For example, "ok[image]\n"
                    // becomes "ok\n", trims to "ok" with 2 characters, and is rejected.
                    if (!isVaild(normalContent.replaceAll("\\[video\\]", "").replaceAll("\\[image\\]", ""))) {
                        CustomToast.showToast(activity, "内容不少于5字~");
                        return;
                    }
                }


                // With no network, dialog type 0 lets the user discard or save a draft. With media
                // in the content on a non-Wi-Fi connection, dialog type 1 offers a draft or
                // publishing anyway. Otherwise the publish checks start directly. In vote mode
                // this callback does not rebuild normalContent, so the media test sees whatever
                // the last normal submit left in it.
                if (!PublicUtils.isNetworkAvailable(BbsFatieActicity.this)) {
                    showPublishWorn("当前网络不可用，请检查您的网络设置。", "放弃发布", "保存为草稿", 0, content, pic);
                } else if (normalContent.contains("[video]") || normalContent.contains("[image]")) {
                    if (!PublicUtils.isWifi()) {
                        showPublishWorn("当前发布内容需要消耗大量的数据流量，建议您在WIFI环境下发布！", "保存为草稿", "仍使用流量发布", 1, content, pic);
                    } else {
                        doSendCheck(content, pic);
                    }
                } else {
                    doSendCheck(content, pic);
                }

            }
        });
        // Shows any board name already known from the intent or draft.
        if (boardName != null && !boardName.equals("")) {
            bankuaiTitle.setText(boardName);
        }

        // Bound users get the option to publish under another identity. onPublish opens
        // MakaUserActivity for that, and the choice is read back from MakaC.mCurrentPublishMaka by
        // onMakaEvent and creatParamsSend.
        if (PublicUtils.getUserInfo().isBind()) {
            replyBottomTool.setMakaPublishShow(PublicUtils.getLoginUserRoleImg());
        }

        replyBottomTool.setmMakaListener(new ReplyBottomTool.MakaListener() {
            @Override
            public void onRepeat() {
            }

            @Override
            public void onPublish() {
                Intent intent = new Intent(BbsFatieActicity.this, MakaUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ArticleUser", "");
                bundle.putString("Type", "Publish");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * 当前网络不可用提示 网络环境不佳提示
     */
    private void showPublishWorn(String contentWorn, String btnOne, String btnTwo, final int type, String content, List<String> pic) {
        // In the argument order used throughout this file, btnOne labels the cancel side and
        // btnTwo the ok side. Type 0 (offline): cancel only closes and ok saves a draft. Type 1
        // (mobile data): cancel saves a draft and ok publishes anyway.
        DialogCommon dialogCommon = new DialogCommon(this, "", contentWorn, btnOne, btnTwo, new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                if (type == 0) {
                    saveDraf();
                } else {
                    doSendCheck(content, pic);
                }
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                    saveDraf();
                }
            }
        });
        dialogCommon.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(14, dialogCommon.content_tv);
        dialogCommon.notCancel();
        dialogCommon.setRightBold();
        dialogCommon.show();
    }

    /**
     * Same draft save as the popup's take path, used from the network warning dialog; the screen
     * closes either way.
     */
    private void saveDraf() {
        if (finishSave()) {
            BbsDraftBean draftBean = new BbsDraftBean();
            draftBean.setSaveEntitys(mSaveEntityList);
            draftBean.setBoardId(boardId);
            draftBean.setBoardName(boardName);
            draftBean.setIsWenShi(isWenShi);
            draftBean.setFromWenShiBan(fromWenShiBan);
            draftBean.setSelFriend(selFriend);
            draftBean.setTitle(title.getText().toString());
            mDraftModel.setContent(new Gson().toJson(draftBean));
            if (mDraftModel.save()) {
                CustomToast.showToast(activity, "已保存，你可以在草稿箱中继续发布~");
            }
        }
        EventBus.getDefault().post(new DraftEvent());
        finish();
    }


    /**
     * isPublish blocks a second send while one is in flight. Two PublishUtils checks run in
     * sequence: board permission for boardId, then a content check with type 2 on the vote body or
     * normalContent. Either error clears isPublish so the user can retry. Success leaves it set,
     * because send closes the screen.
     */
    private void doSendCheck(final String content, final List<String> pic) {
        if (isPublish) {
            Toast.makeText(this, "信息正在发布中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        isPublish = true;
        showProgress();
        PublishUtils.checkBoardCan(this, boardId, new PublishUtils.CheckCallBack() {
            @Override
            public void onSuccess() {
                PublishUtils.checkPublish(isVote ? BbsFatieActicity.this.content.getText().toString().trim() : normalContent, 2, BbsFatieActicity.this, new PublishUtils.CheckCallBack() {
                    @Override
                    public void onSuccess() {
                        dismissProgress();
                        send(content, pic);
                    }

                    @Override
                    public void onError() {
                        dismissProgress();
                        isPublish = false;
                    }
                });

            }

            @Override
            public void onError() {
                dismissProgress();
                isPublish = false;
            }
        });

    }


    /**
     * Prefix for local publish job ids; send appends the current millisecond time, giving ids of
     * the form 0bbs followed by that number.
     */
    private String id = "0bbs";
    private boolean isPublish = false;

    /**
     * Builds the request url first, so the current identity is still included, then stores it with
     * the blocks under a fresh id labelled as a forum or vote post. It then fades and shrinks the
     * whole screen. At animation start the identity is cleared and PublishMuliService is enqueued
     * with the id and type 0 (normal) or 1 (vote). At the end the activity finishes with no exit
     * transition.
     */
    private void send(String content, List<String> pic) {
        String url = creatParamsSend(content, pic);
        String articleFileID;
        if (!isVote) {
            articleFileID = id + System.currentTimeMillis();
            PublishUtils.saveArticleSendInfo(url, articleFileID, "论坛", boardName, boardId, fromWenShiBan, addViewEntityList);
        } else {
            articleFileID = id + System.currentTimeMillis();
            PublishUtils.saveArticleSendInfo(url, articleFileID, "投票", boardName, boardId, fromWenShiBan, addViewEntityList);
        }

        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_hide);
        final ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.scale_anim_hide);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(scaleAnimation);
        root_view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MakaC.mCurrentPublishMaka = null;
                Intent intent = new Intent();
                intent.putExtra("publishArticleID", articleFileID);
                if (!isVote) {
                    intent.putExtra("publishArticleType", 0);
                } else {
                    intent.putExtra("publishArticleType", 1);
                }
                PublishMuliService.enqueueWork(getApplicationContext(), PublishMuliService.class, 1989, intent);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * 去除表情和@好友后判断剩余文字是否不少于5个字
     *
     * @param msg
     * @return
     */
    private boolean isVaild(String msg) {
        // Example: "[sys/12.gif]@Tom hi" with Tom selected loses the emoji token and "@Tom",
        // leaving "hi" after trim, which has 2 characters, so the result is false. Empty or null
        // input fails at once.
        if (TextUtils.isEmpty(msg)) return false;
        String modify = msg.replaceAll("\\[sys/(\\d)+\\.gif\\]", "");
        if (selFriend != null) {
            for (TiebaFriendInfo info : selFriend) {
                modify = modify.replace("@" + info.getRoleName(), "");
            }
        }
        modify = modify.trim();
        if (modify.length() < 5) {
            return false;
        }

        return true;
    }

    /**
     * 表情
     *
     * @param biaoqingText
     */
    private void setEdittextBiaoQing(String biaoqingText) {
        // Empty input is ignored, so the body is never cleared through this path.
        if (TextUtils.isEmpty(biaoqingText)) return;
        content.setText(SmileyParser.getInstances().addSmileySpansBySD(biaoqingText, false, 18));
        content.setSelection(content.getText().toString().length());
    }

    /**
     * Everyone mentioned so far. It is restored from a draft, stripped out of the text by isVaild,
     * and sent as atUserName and atname; aiteStr holds the @-text appended for the latest pick.
     */
    private List<TiebaFriendInfo> selFriend = new ArrayList<>();
    String aiteStr = "";

    /**
     * Request 10 is the location picker: result 11 hides the location, re-applying
     * setWithoutPosition for masters, and 12 shows the located address. Otherwise the results are:
     * RESULT_OK with request 0, 1000 and 200 (except request 1719) for photos, 100 for picked
     * friends, 111 to restart, and 201 with 201 for an edited image that goes to the toolbar. Any
     * exception is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 10) {
                if (resultCode == 11) {
                    // 不显示位置
                    replyBottomTool.hideLocationLayout();
                    if (IsMaster == 1) {
                        replyBottomTool.setWithoutPosition();
                    }
                } else if (resultCode == 12) {
                    // 显示位置
                    if (replyBottomTool != null) {
                        if (replyBottomTool.weizhi != null) {
                            if (!TextUtils.isEmpty(CcooApp.address)) {
                                // 设置地址显示
                                replyBottomTool.weizhi.setText(CcooApp.address);
                            }
                        }
                    }
                }
            } else if (resultCode == RESULT_OK) {
                if (requestCode == 0) {
                    replyBottomTool.setOnePhoto(data);
                }
            } else if (resultCode == 1000 && requestCode != 1719) {
                // In vote mode (isvotenote visible), photos go to the toolbar; in normal mode they
                // go to this class's own handlers.
                if (isvotenote.getVisibility() == View.VISIBLE) {
                    replyBottomTool.setSomePhoto(data);
                } else {
                    setSomePhoto(data);
                }
            } else if (resultCode == 200 && requestCode != 1719) {
                if (isvotenote.getVisibility() == View.VISIBLE) {
                    replyBottomTool.setOnePhoto(data);
                } else {
                    setOnePhoto(data);
                }
            } else if (resultCode == 100) {
                // All picked friends are added to selFriend. Any friend whose @name is already in
                // the text is then dropped again, and the rest are appended as "@name ". For
                // example, text holding "@A" with picks A and B appends only "@B ".
                aiteStr = "";
                ArrayList<TiebaFriendInfo> friends = (ArrayList<TiebaFriendInfo>) data.getExtras().getSerializable("data");
                selFriend.addAll(friends);
                if (isvotenote.getVisibility() == View.VISIBLE) {
                    content.setText(content.getText().toString().replace(aiteStr, ""));
                    for (int i = 0; i < friends.size(); i++) {
                        if (content.getText().toString().contains("@" + friends.get(i).getRoleName())) {
                            selFriend.remove(friends.get(i));
                        } else {
                            aiteStr += "@" + friends.get(i).getRoleName() + " ";
                        }
                    }
                    content.append(aiteStr);
                    setEdittextBiaoQing(content.getText().toString());
                } else {
                    replyBottomTool.edittext.setText(replyBottomTool.edittext.getText().toString().replace(aiteStr, ""));
                    for (int i = 0; i < friends.size(); i++) {
                        if (replyBottomTool.edittext.getText().toString().contains("@" + friends.get(i).getRoleName())) {
                            selFriend.remove(friends.get(i));
                        } else {
                            aiteStr += "@" + friends.get(i).getRoleName() + " ";
                        }
                    }
                    replyBottomTool.edittext.append(aiteStr);
                    replyBottomTool.edittext.setText(SmileyParser.getInstances().addSmileySpansBySD(replyBottomTool.edittext.getText(), false, 18));
                }
            } else if (resultCode == 111) { //重新加载列表
                // Restarts the composer with no extras, so board, blocks and draft data start
                // empty.
                finish();
                startActivity(new Intent(activity, BbsFatieActicity.class));
            } else if (requestCode == 201 && resultCode == 201) {
                //编辑图片
                replyBottomTool.setOnePhoto(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理拍照返回结果
     */
    public void setOnePhoto(Intent data) {
        // Assumes the last child of photoLayout is the plus view. It is removed, the upload is
        // started into imageList at jiahaoItem, and the plus view is re-added at the end. A pos
        // extra from a preview replaces the item at that index; for example, children [a, b, plus]
        // with pos 0 become [b] before the new upload is attached.
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (photoLayout == null) {
            return;
        }

        // 处理加号视图将加号移除，用于之后添加的数据放在加号下面
        try {
            // An empty layout makes removeViewAt throw; the exception is ignored.
            photoLayout.removeViewAt((photoLayout.getChildCount() - 1));
        } catch (Exception e) {
        }
        // 处理图的路径
        String file = data.getExtras().getString("file");
        int pos = -1;
        if (data.hasExtra("pos")) {
            pos = data.getIntExtra("pos", photoLayout.getChildCount());
            String previewUrl = data.getStringExtra("previewUrl");
            if (pos >= 0 && pos < photoLayout.getChildCount())
                photoLayout.removeViewAt(pos);
        }
        // 创建图片条目视图
        View child = inflater.inflate(R.layout.reply_bottom_photo_item, null);
        UploadPicTools uploadPicTools = new UploadPicTools();
        uploadPicTools.setPreviewPos(pos);
        uploadPicTools.uploadPicTask(activity, child, imageList.get(jiahaoItem), photoLayout, file, "app_bbs", new ImagePostAsyncTask.DeieteListener() {
            @Override
            public void callBacl() {
                photoLayout.getChildCount();
            }
        });
        // 处理完上传之后将再次增加加号
        photoLayout.addView(jiahaoList.get(jiahaoItem));
    }

    /**
     * 处理相册返回结果
     */
    public void setSomePhoto(Intent data) {
        // Multi-pick counterpart of setOnePhoto: it removes the plus view once, starts one upload
        // per selected path in order, then re-adds the plus view. A null or empty path list
        // changes nothing.
        if (data == null) {
            return;
        }
        if (photoLayout == null) {
            return;
        }

        List<String> selectPicPath = data.getStringArrayListExtra("list");
        if (selectPicPath == null || selectPicPath.size() <= 0) {
            return;
        }
        // 处理加号视图将加号移除，用于之后添加的数据放在加号下面
        photoLayout.removeViewAt((photoLayout.getChildCount() - 1));
        for (String path : selectPicPath) {
            // 创建图片条目视图
            View child = inflater.inflate(R.layout.reply_bottom_photo_item, null);
            UploadPicTools uploadPicTools = new UploadPicTools();
            uploadPicTools.uploadPicTask(activity, child, imageList.get(jiahaoItem),
                    photoLayout, path, "app_bbs"
                    , new ImagePostAsyncTask.DeieteListener() {
                        @Override
                        public void callBacl() {
                            photoLayout.getChildCount();
                        }
                    });
        }
        // 处理完上传之后将再次增加加号
        photoLayout.addView(jiahaoList.get(jiahaoItem));
    }

    /**
     * Builds a fresh dialog and view on every open. There are six tabs in fixed order, followed
     * boards then categories 1 to 5 matching the creatParams types; tab 0 is selected and loaded,
     * and the adapter is attached to the new list view. The height is the screen height minus 150
     * dp; the window gets full screen width and a y offset equal to the display height.
     */
    private void showDialog() {
        adapter.notifyDataSetChanged();
        Maindialog = new Dialog(this, R.style.Theme_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.bbs_fatie_dialog_layout, null);
        LinearLayout.LayoutParams params = new LayoutParams(CcooApp.mScreenWidth, CcooApp.mScreenHeight - PublicUtils.dip2px(150));
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.layout);
        linear.setLayoutParams(params);

        leftLayout = (LinearLayout) view.findViewById(R.id.bbs_fragment_left);
        mainListview = (ListView) view.findViewById(R.id.bbs_fragment_listview);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        TextView cancle = (TextView) view.findViewById(R.id.cancle); //取消
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Maindialog.dismiss();
            }
        });
        for (int i = 0; i < 6; i++) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.bbs_fragment_daohang_layout, null);
            final int position = i;
            view1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDaohangState(position);
                }
            });
            // titles is overwritten on each pass and ends up holding the last tab's label view.
            titles = (TextView) view1.findViewById(R.id.title);
            switch (i) {
                case 0:
                    titles.setText("我的关注");
                    break;
                case 1:
                    titles.setText("百姓事");
                    break;
                case 2:
                    titles.setText("兴趣圈");
                    break;
                case 3:
                    titles.setText("生活馆");
                    break;
                case 4:
                    titles.setText("问事帮");
                    break;
                case 5:
                    titles.setText("找客服");
                    break;
            }
            leftLayout.addView(view1);
        }
        setDaohangState(0);
        mainListview.setAdapter(adapter);

        Maindialog.setContentView(view);
        Maindialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        Window window = Maindialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lps = window.getAttributes();
        lps.x = 0;
        int width = getWindowManager().getDefaultDisplay().getHeight();
        lps.y = width;

        // 设置窗口宽度为屏幕宽度
        lps.width = CcooApp.mScreenWidth;

        // 将属性设置给窗体
        Maindialog.onWindowAttributesChanged(lps);
        Maindialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        Maindialog.show();// 显示dialog

    }

    /**
     * 选择板块
     *
     * @param position
     */
    private void setDaohangState(int position) {
        // Restyles the tabs: the selected one is 17 sp red with oneline, the others 16 sp grey
        // with twoline and threeline. It then fills the shown list. An empty cache shows the
        // progress dialog and requests that tab; a filled cache is copied without a request. When
        // nothing is followed, the followed tab first falls back to any cached likeList data.
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            View view = leftLayout.getChildAt(i);
            TextView titles = (TextView) view.findViewById(R.id.title);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            TextView oneLine = (TextView) view.findViewById(R.id.oneline);
            TextView twoLine = (TextView) view.findViewById(R.id.twoline);
            TextView threeLine = (TextView) view.findViewById(R.id.threeline);
            if (i == position) {
                titles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titles.setTextColor(getResources().getColor(R.color.red_text));
                oneLine.setVisibility(View.VISIBLE);
                twoLine.setVisibility(View.GONE);
                threeLine.setVisibility(View.GONE);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titles.setTextColor(getResources().getColor(R.color.color_999));
                oneLine.setVisibility(View.GONE);
                twoLine.setVisibility(View.VISIBLE);
                threeLine.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(getResources().getColor(R.color.color_f0));
            }
        }
        switch (position) {
            case 0:

                isWoDeGuanZhu = true;
                if (guanList.size() == 0) {
                    if (likeList.size() > 0) {
                        list.clear();
                        list.addAll(likeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        dialog.show();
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
                if (oneList.size() == 0) {
                    dialog.show();
                    String params = creatParams(1);
                    HttpParamsTool.Post(params, oneHandler, activity);
                } else {
                    list.clear();
                    list.addAll(oneList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                isWoDeGuanZhu = false;
                if (twoList.size() == 0) {
                    dialog.show();
                    String params = creatParams(2);
                    HttpParamsTool.Post(params, twoHandler, activity);
                } else {
                    list.clear();
                    list.addAll(twoList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                isWoDeGuanZhu = false;
                if (threeList.size() == 0) {
                    dialog.show();
                    String params = creatParams(3);
                    HttpParamsTool.Post(params, threeHandler, activity);
                } else {
                    list.clear();
                    list.addAll(threeList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                isWoDeGuanZhu = false;
                if (fourList.size() == 0) {
                    dialog.show();
                    String params = creatParams(4);
                    HttpParamsTool.Post(params, fourHandler, activity);
                } else {
                    list.clear();
                    list.addAll(fourList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                isWoDeGuanZhu = false;
                if (fiveList.size() == 0) {
                    dialog.show();
                    String params = creatParams(5);
                    HttpParamsTool.Post(params, fiveHandler, activity);
                } else {
                    list.clear();
                    list.addAll(fiveList);
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    // 按分类请求板块列表
    private String creatParams(int type) {
        // Request for one board category: site id, category type 1 to 5, and the first page of up
        // to 50 boards.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("type", type);
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBoardListBySiteId", jsonObject);
    }

    // 请求我关注的板块
    private String creatParamsGuanList() {
        // Request for the boards the logged-in user follows in the current site.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBoardInfoListByUser", jsonObject);
    }

    /**
     * 解析板块列表，num 为对应的数据集合（1-5 分类，6 我的关注）
     */
    private void parserResult(String result, int num) {
        // Turns ServerInfo into BbsBankuaiInfo entries appended, not replaced, to the cache chosen
        // by num. A missing field throws out of the loop: entries already parsed stay, and the
        // Extend default below is then skipped. Null input returns at once.
        if (result == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("ServerInfo") != null) {
                JSONArray jsonArray = object.getJSONArray("ServerInfo");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String itemBoardId = jsonObject.getString("BoardId");
                        String itemBoardName = jsonObject.getString("BoardName");
                        String description = jsonObject.getString("Description");
                        String parentId = jsonObject.optString("ParentId");
                        String icon = jsonObject.getString("Icon");
                        String followNum = jsonObject.getString("FollowNum");
                        BbsBankuaiInfo info = new BbsBankuaiInfo(itemBoardId, itemBoardName, description, icon, followNum, "", parentId);
                        switch (num) {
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
                        // 指定跳转的板块设为当前板块
                        if (jumpBoardId != 0) {
                            // Adopts the caller's jump target as soon as any list contains it, in
                            // whichever tab's response that is.
                            int jumpId = jsonObject.optInt("BoardId");
                            if (jumpBoardId == jumpId) {
                                boardId = jumpId;
                                boardName = itemBoardName;
                                if (!itemBoardName.equals("")) {
                                    bankuaiTitle.setText(boardName);
                                }
                            }
                        }
                    }
                }
            }
            // 未选择板块时使用服务端返回的默认板块
            if (jumpBoardId == 0 && object.getString("Extend") != null && !object.getString("Extend").equals("")
                    && boardId == 0 && boardName.equals("")) {
                // The server's Extend default applies only when there is no jump target and no
                // board yet. For example, an Extend of {"BoarId":"12","BoardName":"X"} sets
                // boardId to 12 and shows X.
                JSONObject extend = new JSONObject(object.getString("Extend"));
                boardId = Integer.parseInt(extend.getString("BoarId"));
                boardName = extend.getString("BoardName");
                if (!boardName.equals("")) {
                    bankuaiTitle.setText(boardName);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Text-vote rows backed by two lists with matching indexes: textFirstItem holds the label used
     * for hints, and textFirstItem2 holds the typed values sent as options. Every getView inflates
     * a new row and attaches a new watcher, so the values live in the lists, not in the row views.
     */
    class MyTextVoteAdapter extends BaseAdapter {
        public MyTextVoteAdapter() {
            // editorValue is reset whenever showVoteChoise creates a new adapter.
            editorValue.clear();
        }

        @Override
        public int getCount() {
            return textFirstItem2.size();
        }

        @Override
        public Object getItem(int i) {
            return textFirstItem2.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(BbsFatieActicity.this).inflate(R.layout.textvote_listviewitem, null);
            final EditText text_choice = (EditText) view.findViewById(R.id.text_choice);
            text_choice.setTag(i);
            delete_img = (ImageView) view.findViewById(R.id.delete_img);
            // An empty row shows a numbered hint: the label, then i + 1, then a colon, so the
            // second row shows the label followed by 2 and a colon.
            if (!"".equals(textFirstItem2.get(i))) {
                text_choice.setText(textFirstItem2.get(i));
            } else {
                text_choice.setHint(textFirstItem.get(i) + (i + 1) + ":");
            }

            // 删除小图标，删除当前选项
            delete_img.setOnClickListener(new OnClickListener() {
                // Removal needs more than two rows, so at least two always remain; both lists drop
                // the same index.
                @Override
                public void onClick(View view) {
                    if (textFirstItem.size() > 2) {
                        textFirstItem.remove(i);
                        textFirstItem2.remove(i);
                        textVoteAdapter.notifyDataSetChanged();
                    } else {
                        CustomToast.showToast(BbsFatieActicity.this, "至少需设置2个选项~");
                    }
                }
            });

            text_choice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Text over 20 characters is not stored, so the previous value in
                    // textFirstItem2 stays.
                    if (editable.toString().length() > 20) {
                        CustomToast.showToast(activity, "最多输入20字~");
                        return;
                    }

                    // Insert then remove replaces index i. For example, ["","",""] with "abc"
                    // typed in row 0 becomes ["abc","","",""] and then ["abc","",""].
                    textFirstItem2.add(i,editable.toString().trim());
                    textFirstItem2.remove(i + 1);
                }
            });
            // 获取焦点
            if (huoqujiaodian){
                // Only the last row takes focus and opens the keyboard; after the add-option
                // button that is the row just added.
                if (i == textFirstItem.size() - 1) {
                    text_choice.setFocusable(true);
                    text_choice.requestFocus();
                    text_choice.setFocusableInTouchMode(true);
                    //开启软键盘
                    InputMethodManager imm = (InputMethodManager) BbsFatieActicity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(text_choice, 0);
                }
            }

            return view;
        }


    }


    /**
     * Board rows for the dialog, read straight from list. Tapping a row or its checkbox selects
     * that board, updates the shown name, sets the Q&A flags from the parent id and closes the
     * dialog.
     */
    private class DialogAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // An empty followed tab shows the no-data text instead of the list; every other tab
            // shows the list view.
            if (list.size() <= 0 && (isWoDeGuanZhu)) {
                no_data_tv.setVisibility(View.VISIBLE);
                mainListview.setVisibility(View.GONE);
            } else {
                no_data_tv.setVisibility(View.GONE);
                mainListview.setVisibility(View.VISIBLE);
            }
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bbs_fatie_dialog_item, null);

            SimpleDraweeView ivHead = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            ImageLoaderTools.display(list.get(position).getIcon(), ivHead);
            title.setText(list.get(position).getBoardName());
            View topTv = convertView.findViewById(R.id.topTv);
            topTv.setVisibility(View.GONE);
            // The header above the first row marks the guess-you-like fallback. It is shown only
            // on the followed tab when nothing is followed and likeList has entries.
            if (isWoDeGuanZhu) {
                if (position == 0) {
                    if (guanList.size() <= 0) {
                        if (likeList.size() > 0) {// 显示我可能喜欢的布局
                            topTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            // The checkbox reflects whether this row's BoardId equals the current boardId.
            if (boardId == (Integer.parseInt(list.get(position).getBoardId()))) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check.setChecked(true);
                    boardId = Integer.parseInt(list.get(position).getBoardId());
                    boardName = list.get(position).getBoardName();
                    bankuaiTitle.setText(list.get(position).getBoardName());


                    // A parent id of 99 marks a Q&A board (isWenShi 1). An empty, null or "null"
                    // parent id, or any other number, gives 2.
                    if (!"".equals(list.get(position).getParentId()) && list.get(position).getParentId() != null && !"null".equals(list.get(position).getParentId())) {
                        if (99 == (Integer.parseInt(list.get(position).getParentId()))) {
                            fromWenShiBan = true;
                            isWenShi = 1;
                            replyBottomTool.setViewVisiable(isWenShi);
                        } else {
                            fromWenShiBan = false;
                            isWenShi = 2;
                            replyBottomTool.setViewVisiable(isWenShi);
                        }
                    } else {
                        fromWenShiBan = false;
                        isWenShi = 2;
                        replyBottomTool.setViewVisiable(isWenShi);
                    }
                    Maindialog.dismiss();
                }
            });

            // Same selection as the row click, but inside a try, so a non-numeric id or parent id
            // only logs the error.
            check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boardId = Integer.parseInt(list.get(position).getBoardId());
                        boardName = list.get(position).getBoardName();
                        bankuaiTitle.setText(list.get(position).getBoardName());
                        if (!"".equals(list.get(position).getParentId()) && list.get(position).getParentId() != null && !"null".equals(list.get(position).getParentId())) {
                            if (99 == (Integer.parseInt(list.get(position).getParentId()))) {
                                isWenShi = 1;
                                replyBottomTool.setViewVisiable(isWenShi);
                                fromWenShiBan = true;
                            } else {
                                fromWenShiBan = false;
                                isWenShi = 2;
                                replyBottomTool.setViewVisiable(isWenShi);
                            }
                        } else {
                            fromWenShiBan = false;
                            isWenShi = 2;
                            replyBottomTool.setViewVisiable(isWenShi);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Maindialog.dismiss();
                }
            });
            return convertView;
        }

    }


    // 去掉开头的分隔符
    private String replaceSplit(String s) {
        // Removes only the first leading pipe; for example, "|a|b" becomes "a|b", and other
        // strings pass through unchanged.
        if (s.startsWith("|")) {
            return s.replaceFirst("\\|", "");
        }
        return s;
    }

    // 帖子发布


    private String creatParamsSend(String content, List<String> pic) {
        // Builds the PHSocket_SetTopicInfoAdd request. pic is joined with pipes, so "a" and "b"
        // give "a|b", and the result is used as images for vote posts. For Q&A boards the content
        // argument is the coin amount: empty gives 0, otherwise it is parsed as an integer.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = null;

        String images = "";

        for (int i = 0; i < pic.size(); i++) {
            if (i == 0) {
                images = pic.get(i);
            } else {
                images = images + "|" + pic.get(i);
            }
        }


        try {
            if (isWenShi == 1) {
                if (content == null || "".equals(content)) {
                    jsonObject.put("coin", 0);
                } else {
                    jsonObject.put("coin", Integer.parseInt(content));
                }
            }


            //voteInfo 投票信息
            jsonObject1 = null;
            // Text votes join every option with a trailing pipe; picture votes join name,url pairs
            // taken from the first media item of each option. The final character is then cut off,
            // so "red|blue|" becomes "red|blue". In normal mode voteInfo stays null, and org.json
            // removes a key that is put with a null value.
            if (isVote) {
                jsonObject1 = new JSONObject();
                jsonObject1.put("vType", vType);
                voteOption = "";
                if (vType == 0) {
                    for (int i = 0; i < textFirstItem2.size(); i++) {
                        voteOption = voteOption + textFirstItem2.get(i) + "|";
                    }
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (AddViewEntity addViewEntity : addViewEntityList) {
                        stringBuilder.append(addViewEntity.getEditText().getText().toString().trim())
                                .append(",")
                                .append(addViewEntity.getDataList().get(0).getUrl())
                                .append("|");
                    }
                    voteOption = stringBuilder.toString();
                }
                jsonObject1.put("voteOption", voteOption.substring(0, voteOption.length() - 1));
                jsonObject1.put("vMemo", mvote_session.getText().toString().trim());  //结果说明
                jsonObject1.put("voteType", voteType); //投票类别
                jsonObject1.put("vDays", vDays); //投票有效期
            }
            jsonObject.put("voteInfo", jsonObject1);
            jsonObject.put("siteID", PublicUtils.getCityId());


            // Publishing under another identity replaces all four author fields; otherwise the
            // logged-in user's own values are sent.
            if (PublicUtils.getUserInfo().isBind() && MakaC.mCurrentPublishMaka != null) {
                jsonObject.put("userName", MakaC.mCurrentPublishMaka.getUserName());
                jsonObject.put("usiteID", MakaC.mCurrentPublishMaka.getSiteId());
                jsonObject.put("roleName", MakaC.mCurrentPublishMaka.getNick());
                jsonObject.put("uID", MakaC.mCurrentPublishMaka.getUserId());
            } else {
                jsonObject.put("userName", PublicUtils.getUserName());
                jsonObject.put("usiteID", PublicUtils.getCityId());
                jsonObject.put("roleName", PublicUtils.getRoleName());
                jsonObject.put("uID", PublicUtils.getUserID());
            }

            jsonObject.put("boardID", boardId);


            jsonObject.put("title", title.getText().toString());

            // lastTime comes from the timefa preference, with a fixed fallback string when it is
            // unset.
            jsonObject.put("lastTime", PreferencesManager.getString("timefa", "time", "2014-02-10 11:54:01"));
            jsonObject.put("IP", CcooApp.ip);
            jsonObject.put("Post", 1235);


            // isvotenote becomes visible only after switching to a vote, so this branch picks the
            // vote body over the block content.
            if (isvotenote.getVisibility() == View.VISIBLE) {
                jsonObject.put("images", images);// 图片地址
                jsonObject.put("content", this.content.getText().toString().trim());// 内容
            } else {
                // images is put twice and the later put wins, so the sent value is the pipe list
                // of non-video urls. For example, items [image u1, video v1 with cover c1, image
                // u2] give images u1|u2, VideoUrl v1 and VideoPic c1. Each field is built with a
                // leading pipe that replaceSplit removes.
                jsonObject.put("images", normalImg);// 图片地址
                jsonObject.put("content", normalContent);// 内容

                StringBuffer imageSb = new StringBuffer();
                StringBuffer videoImage = new StringBuffer();
                StringBuffer videoUrl = new StringBuffer();
                StringBuffer videoSize = new StringBuffer();
                StringBuffer videoScale = new StringBuffer();
                StringBuffer videoTime = new StringBuffer();
                for (AddViewEntity entity : addViewEntityList) {
                    for (MutiMediaUploadView.MutiMediaEntity dataByPos : entity.getDataList()) {
                        if (dataByPos.isVideo()) {
                            videoImage.append("|").append(dataByPos.getVideoImageUrl());
                            videoUrl.append("|").append(dataByPos.getUrl());
                            videoSize.append("|").append(dataByPos.getVideoSize());
                            videoScale.append("|").append(dataByPos.getVideoScale());
                            videoTime.append("|").append(dataByPos.getVideoTime());
                        } else {
                            imageSb.append("|").append(dataByPos.getUrl());
                        }
                    }
                }

                jsonObject.put("images", replaceSplit(imageSb.toString()));
                jsonObject.put("VideoPic", replaceSplit(videoImage.toString()));
                jsonObject.put("VideoUrl", replaceSplit(videoUrl.toString()));
                jsonObject.put("VideoSize", replaceSplit(videoSize.toString()));
                jsonObject.put("VideoScale", replaceSplit(videoScale.toString()));
                jsonObject.put("VideoTime", replaceSplit(videoTime.toString()));
            }

            String atUserName = "";

            String atName = "";


            // A friend whose user name already appears in atUserName is skipped. Each atname part
            // is id,userName,roleName, and the parts are joined by pipes.
            for (int i = 0; i < selFriend.size(); i++) {
                if (i == 0) {
                    atUserName = selFriend.get(i).getUserName();
                    atName = selFriend.get(i).getUserID() + "," + selFriend.get(i).getUserName() + "," + selFriend.get(i).getRoleName();
                } else {
                    //如果前面的包含当前的userName就不添加了
                    if (!atUserName.contains(selFriend.get(i).getUserName())) {
                        atUserName += "|" + selFriend.get(i).getUserName();
                        atName += "|" + selFriend.get(i).getUserID() + "," + selFriend.get(i).getUserName() + "," + selFriend.get(i).getRoleName();
                    }
                }
            }


            jsonObject.put("atUserName", atUserName);// 被@人登录名
            jsonObject.put("atname", atName);
            jsonObject.put("isMobile", 2);// 是否是手机帖子
            // Masters send the located address and lat,lon unless the location label contains the
            // not-shown or closed wording. Others send it only when the location layout's tag is
            // not "1", an address exists, the address lacks the not-shown wording and the label
            // lacks the closed wording.
            if (IsMaster == 1) {
                if (replyBottomTool.weizhi.getText().toString().contains("不显示") || replyBottomTool.weizhi.getText().toString().contains("关闭")) {
                    jsonObject.put("mapName", "");// 地址
                    jsonObject.put("mapPoint", "");// 地址坐标
                } else {
                    jsonObject.put("mapName", CcooApp.address);// 地址
                    jsonObject.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);// 地址坐标
                }
            } else {
                if (!replyBottomTool.locationLayout.getTag().toString().equals("1") && !TextUtils.isEmpty(CcooApp.address) && !CcooApp.address.contains("不显示") && !replyBottomTool.weizhi.getText().toString().contains("关闭")) {
                    jsonObject.put("mapName", CcooApp.address);// 地址
                    jsonObject.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);// 地址坐标
                } else {
                    jsonObject.put("mapName", "");// 地址
                    jsonObject.put("mapPoint", "");// 地址坐标
                }
            }

            String ids = "";
            // Ids of the items attached in the toolbar, comma-joined in order, or empty when there
            // are none.
            if (replyBottomTool.getDaojuInfoList() != null && replyBottomTool.getDaojuInfoList().size() > 0) {
                for (int i = 0; i < replyBottomTool.getDaojuInfoList().size(); i++) {
                    if (i == 0) {
                        ids += replyBottomTool.getDaojuInfoList().get(i).getId();
                    } else {
                        ids = ids + "," + replyBottomTool.getDaojuInfoList().get(i).getId();
                    }
                }
            }
            jsonObject.put("vcID", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTopicInfoAdd", jsonObject);
    }

    /**
     * Back key in vote mode: any title or body text shows the exit confirmation. In normal mode,
     * saveable blocks open the draft popup. Every other case falls through to the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            if (isVote) {
                if (!(title.getText().toString().equals("")) || !(content.getText().toString().equals(""))) {
                    mBackDialog.show();
                    return true;

                }
            } else {
                if (finishSave()) {
                    showReturnPop();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilt in creatParamsSend on each send; the two option-type tabs reset it.
     */
    private String voteOption; // 选项集合

    /**
     * Vote-mode controls. The add-option button grows the text list up to ten rows or adds a
     * picture option up to ten entities. The two tabs switch the option type, reset voteOption and
     * recolour themselves. The type and duration rows open the popup over the dim background.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_vote_choice:  //添加选项
                if (isTextVote) {
                    if (textFirstItem.size() >= 10) {
                        CustomToast.showToast(this, "最多可设置10项~");
                    } else {
                        textFirstItem.add("选项");
                        textFirstItem2.add("");
                        huoqujiaodian = true;
                        textVoteAdapter.notifyDataSetChanged();
                        textvote_listview.setSelection(textvote_listview.getBottom());
                    }
                } else {
                    if (addViewEntityList.size() >= 10) {
                        CustomToast.showToast(activity, "最多可设置10项~");
                    } else {
                        addPicVoteView(picvote_choise_item.getChildCount());
                    }
                }
                break;
            case R.id.mpicvote: //图片投票
                isTextVote = false;
                mpicvote.setTextColor(Color.RED); //图片投票字体颜色改红色
                mtextvote.setTextColor(Color.parseColor("#666666")); //文字投票字体颜色改灰色
                textvote_choise_item.setVisibility(View.GONE);
                textvote_listview.setVisibility(View.GONE);
                picvote_choise_item.setVisibility(View.VISIBLE);
                vType = 1; //选项类型 0：文字；1：图片
                voteOption = "";
                break;
            case R.id.mtextvote: //文字投票
                isTextVote = true;
                mtextvote.setTextColor(Color.RED); //文字投票字体颜色改红色
                mpicvote.setTextColor(Color.parseColor("#666666")); //图片投票字体颜色改灰色
                textvote_choise_item.setVisibility(View.VISIBLE);
                textvote_listview.setVisibility(View.VISIBLE);
                picvote_choise_item.setVisibility(View.GONE);
                vType = 0; //选项类型 0：文字；1：图片
                voteOption = "";
                break;
            case R.id.vote_keeptime: //投票时间
                showPopup(2);
                fatie_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.vote_type: //投票布局
                showPopup(1);
                fatie_bg.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * 弹出菜单
     *
     * @param pop_type
     */
    private void showPopup(final int pop_type) {
        // One popup layout serves two menus: type 1 offers single or multiple choice, and type 2
        // offers one day, three days, a week, a month or a custom count. The same buttons are
        // reused, so each listener branches on pop_type.
        View view = LayoutInflater.from(this).inflate(R.layout.vote_type_popup, null);
        final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        TextView vote_type = (TextView) view.findViewById(R.id.vote_type); //投票类型标题
        TextView sigle_selection_btn = (TextView) view.findViewById(R.id.sigle_selection_btn); //投票类型单选标题
        TextView multi_btn = (TextView) view.findViewById(R.id.multi_btn); //投票类型多选标题
        TextView multi_btn2 = (TextView) view.findViewById(R.id.multi_btn2); //一周
        TextView multi_btn3 = (TextView) view.findViewById(R.id.multi_btn3); //一月
        TextView multi_btn4 = (TextView) view.findViewById(R.id.multi_btn4); //自定义
        final TextView line1 = (TextView) view.findViewById(R.id.line1);
        final TextView line2 = (TextView) view.findViewById(R.id.line2);
        final TextView line3 = (TextView) view.findViewById(R.id.line3);
        final LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.zidingyipopup); // 自定义
        TextView title = (TextView) view.findViewById(R.id.title); //自定义
        final EditText edit_days = (EditText) view.findViewById(R.id.edit_days);  //自定义的天数
        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn); //自定义的取消按钮
        TextView queren_btn = (TextView) view.findViewById(R.id.queren_btn); //自定义的确定按钮

        if (pop_type == 1) {
            sigle_selection_btn.setVisibility(View.VISIBLE);
            multi_btn.setVisibility(View.VISIBLE);
            vote_type.setText("投票类型");
            sigle_selection_btn.setText("单选");
            multi_btn.setText("多选");
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            multi_btn2.setVisibility(View.GONE);
            multi_btn3.setVisibility(View.GONE);
            multi_btn4.setVisibility(View.GONE);
        } else if (pop_type == 2) {
            vote_type.setText("投票时间");
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            sigle_selection_btn.setVisibility(View.VISIBLE);
            multi_btn.setVisibility(View.VISIBLE);
            multi_btn2.setVisibility(View.VISIBLE);
            multi_btn3.setVisibility(View.VISIBLE);
            multi_btn4.setVisibility(View.VISIBLE);
            sigle_selection_btn.setText("一天");
            multi_btn.setText("三天");
            multi_btn2.setText("一周");
            multi_btn3.setText("一月");
            multi_btn4.setText("自定义");
        }

        sigle_selection_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop_type == 1) {
                    vote_type_item.setText("单选");
                    voteType = 0;
                } else if (pop_type == 2) {
                    vote_keeptime_item.setText("一天");
                    vDays = 1;
                }
                popupWindow.dismiss();
            }
        });

        multi_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop_type == 1) {
                    vote_type_item.setText("多选");
                    voteType = 1;
                } else if (pop_type == 2) {
                    vote_keeptime_item.setText("三天");
                    vDays = 3;
                }
                popupWindow.dismiss();
            }
        });
        multi_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vote_keeptime_item.setText("一周");
                vDays = 7;
                popupWindow.dismiss();
            }
        });
        multi_btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vote_keeptime_item.setText("一月");
                vDays = 30;
                popupWindow.dismiss();
            }
        });
        // Custom swaps the preset list for the day-count entry.
        multi_btn4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        queren_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input or a leading zero is refused. For example, "05" is rejected, while
                // "15" sets vDays to 15 and shows 15 with the day suffix.
                if (edit_days.getText().toString().trim().length() == 0) {
                    CustomToast.showToast(BbsFatieActicity.this, "请输入天数~");
                } else if (Integer.parseInt(edit_days.getText().toString().trim().substring(0, 1)) == 0) {
                    CustomToast.showToast(BbsFatieActicity.this, "首位不能为零~");
                } else {
                    vote_keeptime_item.setText(edit_days.getText().toString().trim() + "天");
                    vDays = Integer.parseInt(edit_days.getText().toString().trim());
                    vote_keeptime.setFocusable(true);
                    vote_keeptime.requestFocus();
                    popupWindow.dismiss();
                }
            }
        });


        // A new popup is built on each call. The empty BitmapDrawable background together with
        // setOutsideTouchable lets a touch outside dismiss it, and dismissing hides the dim layer.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fatie_bg.setVisibility(View.GONE);
            }
        });

        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Parallel option lists for the text vote, each created with three entries by showVoteChoise.
     */
    private List<String> textFirstItem, textFirstItem2;//定义listview布局放置的条目
    /**
     * Two placeholder beans; tijiaojisuan only checks how many there are.
     */
    private List<PicVoteBean> picFirstItem;

    /**
     * 显示投票页面
     */
    private void showVoteChoise() {
        //文字选项默认3个
        textFirstItem = new ArrayList<>();
        // Prepares vote mode: three text rows, two picture placeholders, the vote panels shown
        // with text options active, a new adapter, vote hints and the click listeners. It then
        // clears addViewEntityList, so the normal blocks still on screen are no longer tracked,
        // and adds two picture options.
        textFirstItem2 = new ArrayList<>();
        textFirstItem.add("选项");
        textFirstItem2.add("");
        textFirstItem.add("选项");
        textFirstItem2.add("");
        textFirstItem.add("选项");
        textFirstItem2.add("");

        //图片选项默认2个
        picFirstItem = new ArrayList<>();
        PicVoteBean picVoteBean1 = new PicVoteBean("", "");
        PicVoteBean picVoteBean2 = new PicVoteBean("", "");
        picFirstItem.add(picVoteBean1);
        picFirstItem.add(picVoteBean2);

        isvotenote.setVisibility(View.VISIBLE); //投票信息
        mvoteinstruction.setVisibility(View.VISIBLE); //投票说明
        mvotenote_bottom.setVisibility(View.VISIBLE); //投票说明底部
        textvote_choise_item.setVisibility(View.VISIBLE); //文字布局
        textvote_listview.setVisibility(View.VISIBLE);  //文字选项能够显示
        textVoteAdapter = new MyTextVoteAdapter();  //初始化投票adapter
        textvote_listview.setAdapter(textVoteAdapter); //文字投票适配器
        picvote_choise_item.setVisibility(View.GONE); //图片布局不显示

        title.setHint("投票主题（可选填）");
        content.setHint("投票内容描述");
        mtextvote.setTextColor(Color.RED); //文字投票字体颜色改红色
        mtextvote.setOnClickListener(this);
        mpicvote.setOnClickListener(this);
        add_vote_choice.setOnClickListener(this);
        vote_type.setOnClickListener(this);
        vote_keeptime.setOnClickListener(this);
        mvoteinstruction_title.setOnClickListener(this);


        picvote_choise_item.removeAllViews();
        addViewEntityList.clear();
        for (int i = 0; i < 2; i++) {
            addPicVoteView(i);
        }
    }


    /**
     * 添加图片选项
     *
     * @param position
     */
    private void addPicVoteView(final int position) {
        // Picture option: a 60 dp upload slot (setMaxSizeAndSelectType receives 1 and 1) and a
        // name field. Delete refuses when fewer than three options exist; otherwise it removes by
        // the view's index, which matches the list index because views and entities are appended
        // together and cleared together.
        final View picView = inflater.inflate(R.layout.picvote_listview_item, null);
        MutiMediaUploadView uploadView = picView.findViewById(R.id.uploadView);
        uploadView.horizontalStyle();
        int itemSize = PublicUtils.dip2px(60);
        uploadView.setRvItemHeight(itemSize);
        uploadView.setRvItemWidth(itemSize);
        uploadView.setMaxSizeAndSelectType(1, 1);
        EditText editText = picView.findViewById(R.id.pic_script);
        View delete_img = picView.findViewById(R.id.delete_img);
        delete_img.setTag(position);
        delete_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int idx = picvote_choise_item.indexOfChild(picView);
                    if (addViewEntityList.size() < 3) {
                        CustomToast.showToast(activity, "至少需设置2个选项~");
                    } else {
                        picvote_choise_item.removeViewAt(idx);
                        addViewEntityList.remove(idx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AddViewEntity addViewEntity = new AddViewEntity(picView, uploadView, editText);
        addViewEntityList.add(addViewEntity);
        picvote_choise_item.addView(picView);
    }

    /**
     * 提交数据件数合法性判断
     *
     * @return
     */
    private boolean tijiaojisuan(boolean isTextVote) {
        // Both option counts must be at least 2. For text, every typed value must be non-empty,
        // and the list scrolls to the first empty one. For pictures, each option needs a name, at
        // least one media item, and every item in state 1.
        if (textFirstItem2.size() <= 1 || picFirstItem.size() <= 1) { //提交时如果选项小于2个的话，则不会提交成功
            CustomToast.showToast(this, "最少有2个投票选项~ ");
            return false;
        }

        if (isTextVote) {
            for (int i = 0; i < textFirstItem2.size(); i++) {  //对每个数据进行校验，如果item为空则显示提示语句
                String s = textFirstItem2.get(i);
                if ("".equals(s)) {
                    textvote_listview.setSelection(i);
                    CustomToast.showToast(this, "所有选项不能为空~");
                    return false;
                }
            }
            return true;
        } else {
            for (AddViewEntity addViewEntity : addViewEntityList) {
                if (TextUtils.isEmpty(addViewEntity.getEditText().getText().toString())) {
                    CustomToast.showToast(activity, "请填写选项名称~");
                    showKeyboard(addViewEntity.getEditText());
                    return false;
                }

                if (!(addViewEntity.getDataList().size() > 0)) {
                    CustomToast.showToast(activity, "请上传选项图片~");
                    return false;
                }
                for (MutiMediaUploadView.MutiMediaEntity entity : addViewEntity.getDataList()) {
                    if (entity.getType() != 1) {
                        CustomToast.showToast(activity, "图片正在上传中，请稍后~");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Focuses the field and asks the input method to show the keyboard for it; used when a picture
     * option lacks a name.
     */
    private void showKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * 投票弹出框
     */
    private void voteDialog() {
        // Confirming prepares the options, sets isVote, hides the block area and add button, and
        // shows and clears the vote body. Cancel leaves isVote false.
        DialogCommon dialogCommon = new DialogCommon(activity, "", " 确定要切换到投票发帖吗？", "取消", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                showVoteChoise();
                isVote = true;
                dialog.dismiss();
                add_lay.setVisibility(View.GONE);
                add_relay.setVisibility(View.GONE);
                edit_lay.setVisibility(View.VISIBLE);
                content.setText("");
            }

            @Override
            public void cancel(Dialog dialog) {
                isVote = false;
                dialog.dismiss();
            }
        });
        dialogCommon.setLeftBold();
        dialogCommon.show();
    }


    /**
     * Swipe-back is disabled, so leaving goes through the back button or the key handling above.
     */
    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    private boolean finishSave() {
        // Rebuilds the draft model and mSaveEntityList from the live blocks. A block is kept when
        // its trimmed text is longer than 5 characters or it has media; for example, "hello" alone
        // is dropped and "hello!" is kept. The draft body is the title, or else the first kept
        // block's text. The first media item sets the cover type and path, with a video using its
        // cover image. Returns true when any block was kept.
        mDraftModel = new DraftModel(0, "", "", 0, "");
        mSaveEntityList.clear();
        if (title != null) {
            mDraftModel.setBody(title.getText().toString().trim());
        }
        if ((addViewEntityList) != null && addViewEntityList.size() > 0) {
            String allData = "";
            for (AddViewEntity entity : addViewEntityList) {
                if ((!TextUtils.isEmpty(entity.getEditText().getText().toString().trim()) && entity.getEditText().getText().toString().trim().length() > 5) || (entity.getDataList() != null && entity.getDataList().size() > 0)) {
                    SaveEntity saveEntity = new SaveEntity();
                    saveEntity.setContent(entity.getEditText().getText().toString());
                    if (!TextUtils.isEmpty(entity.getEditText().getText().toString())) { //设置草稿箱展示标题
                        if (TextUtils.isEmpty(mDraftModel.getBody())) {
                            mDraftModel.setBody(entity.getEditText().getText().toString());
                        }
                    }
                    ArrayList<MutiMediaUploadView.MutiMediaEntity> pathList = new ArrayList<>();
                    if (entity.getDataList() != null) {
                        for (MutiMediaUploadView.MutiMediaEntity entity1 : entity.getDataList()) {
                            // Items not yet in state 1 are reset to 0. pathList holds the same
                            // objects, so the live entries change too.
                            if (entity1.getType() != 1) {
                                entity1.setType(0);
                            }
                            pathList.add(entity1);
                            if (TextUtils.isEmpty(mDraftModel.getImgPath())) {
                                mDraftModel.setImgType(entity1.isVideo() ? 1 : 0);
                                mDraftModel.setImgPath(entity1.isVideo() ? entity1.getVideoImagePath() : entity1.getPath());
                            }
                            // Each item adds path=Image or coverPath=Video. The leading comma is
                            // stripped below, so ",a=Image,b=Video" becomes "a=Image,b=Video".
                            allData = allData + "," + (entity1.isVideo() ? entity1.getVideoImagePath() + "=Video" : entity1.getPath() + "=Image");
                        }
                    }
                    saveEntity.setDataList(pathList);
                    mSaveEntityList.add(saveEntity);
                }
            }
            if (allData.startsWith(",")) {
                mDraftModel.setImages(allData.substring(1));
            } else {
                mDraftModel.setImages(allData);
            }
        }
        return mSaveEntityList.size() > 0;
    }


    /**
     * Ties one block's or picture option's view, upload widget and editor to its media list. The
     * event subscribers append to that list and push it back to the widget.
     */
    public static class AddViewEntity {
        private View itemView;
        private MutiMediaUploadView mutiMediaUploadView;
        private EditText editText;
        private ArrayList<MutiMediaUploadView.MutiMediaEntity> dataList = new ArrayList<>();

        public AddViewEntity(View itemView, MutiMediaUploadView mutiMediaUploadView, EditText editText) {
            this.itemView = itemView;
            this.mutiMediaUploadView = mutiMediaUploadView;
            // setUploadDir receives app_bbs and 1 for every entity, so both content blocks and
            // picture options use the same setting.
            this.mutiMediaUploadView.setUploadDir("app_bbs", 1);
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

        /**
         * Replaces the list reference; callers that also pass the list to the widget keep both in
         * step.
         */
        public void setDataList(ArrayList<MutiMediaUploadView.MutiMediaEntity> dataList) {
            this.dataList = dataList;
        }
    }

    /**
     * Picked media go to the first entity whose widget reports isCurView, and only that entity is
     * updated. A null or empty list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> imageEntityArrayList) {
        if (imageEntityArrayList == null) {
            return;
        }
        for (AddViewEntity addViewEntity : addViewEntityList) {
            if (addViewEntity.getMutiMediaUploadView().isCurView()) {
                if (imageEntityArrayList != null && imageEntityArrayList.size() > 0) {
                    addViewEntity.getDataList().addAll(imageEntityArrayList);
                    addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
                }
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity entity) {
        for (AddViewEntity addViewEntity : addViewEntityList) {
            if (addViewEntity.getMutiMediaUploadView().isCurView()) {
                // Applies only when the position is in range and the stored url still matches the
                // preview url. The item then points at the edited local file, progress and url are
                // reset, the state goes to 0, and reUploadAfterImgEdit is called for that
                // position.
                if (entity != null && addViewEntity.getDataList().size() > entity.getPreviewPos() && entity.getPreviewPos() >= 0) {
                    MutiMediaUploadView.MutiMediaEntity dataByPos = addViewEntity.getDataList().get(entity.getPreviewPos());
                    if (dataByPos.getUrl().equals(entity.getPreviewUrl())) {
                        dataByPos.setPath(entity.getAfterPath());
                        dataByPos.setProgress(0);
                        dataByPos.setUrl("");
                        dataByPos.setType(0);
                        addViewEntity.getMutiMediaUploadView().reUploadAfterImgEdit(entity.getPreviewPos());
                    }
                }
                break;
            }
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean resultBean) {
        // Ignored unless both the video and cover paths are set and the video file exists. The new
        // item starts in state 0, with size, a width,height scale and the duration taken from the
        // result.
        if (resultBean == null) return;
        if (TextUtils.isEmpty(resultBean.getVideoPath())) return;
        if (TextUtils.isEmpty(resultBean.getVideoImagePath())) return;
        File videoFile = new File(resultBean.getVideoPath());
        if (!videoFile.exists()) {
            return;
        }
        for (AddViewEntity addViewEntity : addViewEntityList) {
            if (addViewEntity.getMutiMediaUploadView().isCurView()) {
                MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                entity.setPath(resultBean.getVideoPath());
                entity.setVideoImagePath(resultBean.getVideoImagePath());
                entity.setVideo(true);
                entity.setType(0);
                entity.setProgress(0);
                entity.setVideoSize(resultBean.getSize());
                entity.setVideoScale(resultBean.getImageWidth() + "," + resultBean.getImageHeight());
                entity.setVideoTime(resultBean.getDuration());
                addViewEntity.getDataList().add(entity);
                addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        // Camera result: a video needs an existing file and gets its size from the file length,
        // with scale 0,0 and time 0; a photo becomes a plain image item. Either way the item
        // starts in state 0 on the current widget.
        if (entity == null) return;

        if (entity.isVideo()) {
            File videoFile = new File(entity.getVideoPath());
            if (!videoFile.exists()) {
                return;
            }
            for (AddViewEntity addViewEntity : addViewEntityList) {
                if (addViewEntity.getMutiMediaUploadView().isCurView()) {
                    MutiMediaUploadView.MutiMediaEntity mediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                    mediaEntity.setPath(entity.getVideoPath());
                    mediaEntity.setVideoImagePath(entity.getImagePath());
                    mediaEntity.setVideo(true);
                    mediaEntity.setType(0);
                    mediaEntity.setProgress(0);
                    mediaEntity.setVideoSize(videoFile.length() + "");
                    mediaEntity.setVideoScale("0,0");
                    mediaEntity.setVideoTime("0");
                    addViewEntity.getDataList().add(mediaEntity);
                    addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
                    break;
                }
            }
        } else {
            for (AddViewEntity addViewEntity : addViewEntityList) {
                if (addViewEntity.getMutiMediaUploadView().isCurView()) {
                    MutiMediaUploadView.MutiMediaEntity entity1 = new MutiMediaUploadView.MutiMediaEntity();
                    entity1.setVideo(false);
                    entity1.setPath(entity.getImagePath());
                    entity1.setType(0);
                    entity1.setProgress(0);
                    addViewEntity.getDataList().add(entity1);
                    addViewEntity.getMutiMediaUploadView().setmData(addViewEntity.getDataList());
                    break;
                }
            }
        }
    }

    /**
     * Hides the keyboard inside a try, because the toolbar's editor may not be set, then shows the
     * draft popup.
     */
    public void showReturnPop() {
        try {
            imm.hideSoftInputFromWindow(replyBottomTool.edittext.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDraftPopupWindow != null) {
            mDraftPopupWindow.showPop();
        }
    }


    /**
     * 猜你喜欢的板块请求参数：城市ID、登录账号、请求页、每页条数
     *
     * @return
     */
    private String creatParamsLike() {
        // Request for the first page of up to 10 boards suggested for the user in the current
        // site.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetUserMayFavoriteBoardList", jsonObject);
    }

    /**
     * Suggested boards, loaded once and reused by the followed tab whenever nothing is followed.
     */
    private List<BbsBankuaiInfo> likeList = new ArrayList<>();


    private void fetchLike() {
        // Cached suggestions are shown at once; otherwise they are fetched, parsed into likeList
        // and shown. The progress dialog is dismissed on both success and failure. A parse error
        // keeps the entries read so far in likeList but skips refreshing the shown list.
        if (likeList.size() > 0) {
            try {
                dialog.dismiss();
                list.clear();
                list.addAll(likeList);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HttpParamsTool.post(activity, creatParamsLike(), new CcooStringCallBack() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JSONObject object = new JSONObject(response);

                        JSONArray array = object.optJSONArray("ServerInfo");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String boardId = jsonObject.getString("BoardId");
                                String boardName = jsonObject.getString("BoardName");
                                String description = jsonObject.getString("Description");
                                String parentId = jsonObject.optString("ParentId");
                                String icon = jsonObject.getString("Icon");
                                String followNum = jsonObject.getString("FollowNum");
                                BbsBankuaiInfo sb = new BbsBankuaiInfo(boardId, boardName, description, icon, followNum, "", parentId);
                                likeList.add(sb);
                            }
                        }
                        list.clear();
                        list.addAll(likeList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Refreshes the toolbar's emoji view after a GIF download event.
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
     * Updates the toolbar's avatar to the chosen identity, or back to the user's own face when no
     * identity is chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakaEvent(MaKaPublishEvent maKaEvent) {
        if (MakaC.mCurrentPublishMaka != null) {
            replyBottomTool.updateMakaPublishShow(MakaC.mCurrentPublishMaka.getUserface());
        } else {
            String userface = PublicUtils.getUserInfo().getUserFace();
            replyBottomTool.updateMakaPublishShow(userface);
        }
    }


    /**
     * Draft form of one block: the raw editor text, with emoji markup kept as text, and its media
     * items. It is stored in BbsDraftBean and read back by addCacheView.
     */
    public static class SaveEntity implements Serializable {
        private String content;
        private ArrayList<MutiMediaUploadView.MutiMediaEntity> dataList = new ArrayList<>();

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<MutiMediaUploadView.MutiMediaEntity> getDataList() {
            return dataList;
        }

        public void setDataList(ArrayList<MutiMediaUploadView.MutiMediaEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
