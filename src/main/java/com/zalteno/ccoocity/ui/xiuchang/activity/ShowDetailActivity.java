/*
 * Shows one cover item, picked by the id in the launch intent, as a swipeable run of detail pages
 * that load page by page from the server. queryData builds a request from pageNum and the intent
 * values and posts it. detailPH parses the reply, keeps first-page extras (share text, gifts, ad
 * lists, the XQ link) and appends the items to detailList, which the VPAdapter reads directly.
 * Selecting a page near the end loads the next page; isLoading blocks overlapping requests and
 * isAll stops loading after a short page. The back key asks before leaving while the current
 * fragment reports an unfinished reply.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ShareFourDialog;
import com.zalteno.ccoocity.ui.commutil.event.ShowPingbiEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面详情页
 */
public class ShowDetailActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Count of pages requested so far: queryData increments it before posting, so the first
     * request sends curPage 1. onFailure steps it back and the retry tap resets it to 0.
     */
    private int pageNum = 0;
    /**
     * Also marks the end of the data: a reply with fewer than 10 items sets isAll.
     */
    private int pageSize = 10;
    private ViewPager viewPager;
    private VPAdapter adapter;
    private View xqView;
    /**
     * Filled only from a first-page reply whose extend block carries ReShare data.
     */
    public int mCharmValue;  //魅力值
    public int mGiftNum;    //礼物数量
    public int mIsFriend;
    public String mUserName;

    /**
     * Once true, page selection no longer triggers loads. It is never set back to false, not even
     * by the retry tap.
     */
    private boolean isAll = false;
    /**
     * Set in queryData and cleared in both callbacks of detailPH, so only one detail request is in
     * flight at a time.
     */
    private boolean isLoading = false;

    public List<ShowDetailEntity.TuHaoEntity> tuHaoEntityList;

    private String mCameraId;
    private int mIsAdd;
    private String shareTitle;
    private String shareUrl;
    private String shareMemo;
    private int IsXQUser; //是否为星球用户
    private int XQUserId; //星球用户ID
    private int XQSiteId; //星球城市id
    private String XQUrl; //星球用户URL

    /**
     * This same list instance is handed to the adapter in initUI, so addAll plus
     * notifyDataSetChanged is enough to grow the pager.
     */
    private List<ShowDetailEntity.CoverPhotoDetailsInfoEntity> detailList = new ArrayList<>();
    public List<MainAdvbanInfo> advBan = new ArrayList<>();
    public List<MainAdcShortinfo> advShort = new ArrayList<>();
    /**
     * Static, so every instance shares it; onCreate resets it to 0.
     */
    public static long FM_POSITION = -2;

    public List<ShowDetailEntity.GifEntity> gifEntityList;


    private View layout_fail;
    private View layout_load;
    /**
     * Stays true until the check posted in onCreate runs after the first layout.
     */
    public boolean isNavigationHasShow = true;
    public boolean isShieldPower = false;   //是否显示最高权限按钮

    /**
     * The id must parse as an int, because queryDetailParams passes it through Integer.parseInt.
     */
    public static void jump(Context context, String id, int isAdd) {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isAdd", isAdd);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared static before this screen's pages are created.
        FM_POSITION = 0;
        setContentView(R.layout.act_show_detail);
        receiveData();
        initUI();
        // Posted to the decor view so the check runs after layout; before layout the content width
        // and visible frame are not yet measured.
        getWindow().getDecorView().post(() -> isNavigationHasShow = checkNavigationBarShow(activity, getWindow()));
        queryData();
    }

    /**
     * 适配虚拟菜单栏
     */
    public boolean checkNavigationBarShow(@NonNull Context context, @NonNull Window window) {
        // Compares the real screen size with the space the window actually gets. In landscape it
        // compares the real width with the content width; in portrait it compares the visible
        // frame bottom with the real height. Example: a real height of 2340 and a visible bottom
        // of 2214 give true.
        boolean show;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = window.getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            show = (point.x != contentView.getWidth());
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            show = (rect.bottom != point.y);
        }
        return show;
    }

    //解析数据
    private void receiveData() {
        // Missing extras fall back to isAdd 0 and a null id.
        if (getIntent() != null) {
            mIsAdd = getIntent().getIntExtra("isAdd", 0);
            mCameraId = getIntent().getStringExtra("id");
        }
    }

    //初始化UI
    private void initUI() {
        xqView = findViewById(R.id.xqView);
        layout_fail = findViewById(R.id.layout_fail);
        layout_load = findViewById(R.id.layout_load);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        layout_fail.setOnClickListener(ShowDetailActivity.this);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        adapter = new VPAdapter(getSupportFragmentManager());
        // Passes the list reference, not a copy, so later changes to detailList reach the adapter.
        adapter.setData(detailList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Prefetch rule: with 10 items, selecting index 7 meets 10 - 3 <= 7 and loads the
                // next page.
                if (!isLoading && !isAll) {
                    if ((detailList.size() - 3) <= i) {
                        queryData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void queryData() {
        // Repeated calls while a request is pending return here without changing pageNum.
        if (isLoading) {
            return;
        }
        isLoading = true;
        pageNum++;
        HttpParamsTool.post(activity, queryDetailParams(), detailPH);
    }

    @Override
    public void onClick(View v) {
        // Retry from the failure layout starts again at page 1; detailList is not cleared here.
        if (v.getId() == R.id.layout_fail) {
            pageNum = 0;
            layout_fail.setVisibility(View.GONE);
            layout_load.setVisibility(View.VISIBLE);
            queryData();
        }
    }

    /**
     * 查询封面详情 拼接参数
     */
    private String queryDetailParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin()) {
                object.put("userID", PublicUtils.getUserID());
            }
            // Precondition: mCameraId must be a numeric string.
            object.put("ID", Integer.parseInt(mCameraId));
            // Sends the already-incremented page number.
            object.put("curPage", pageNum);
            object.put("pageSize", pageSize);
            object.put("isAdd", mIsAdd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pairs the JSON object with the method name expected by the detail endpoint.
        return Parameter.createParam("PHSocket_GetCoverPhotoDetails", object);
    }

    /**
     * 获取详情结果处理类
     */
    private PostHandler detailPH = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // Cleared first, so another load can start whatever this reply contains.
            isLoading = false;
            if (CommonResult.isSuccess(content)) {
                ShowDetailEntity entity = null;
                try {
                    // entity is assigned before the extend block is read, so if that read throws,
                    // the parsed entity is still used below.
                    entity = new Gson().fromJson(content, ShowDetailEntity.class);
                    isShieldPower = entity.getExtend().getIsShieldPower() == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every level of the nesting is checked before any field is read.
                if (null != entity && null != entity.getServerInfo() && null != entity.getServerInfo().getCoverPhotoDetailsInfo()) {
                    IsXQUser = entity.getServerInfo().getIsXQUser();
                    XQUserId = entity.getServerInfo().getXQUserId();
                    XQSiteId = entity.getServerInfo().getXQSiteId();
                    XQUrl = entity.getServerInfo().getXQUrl();
                    // Share data, gift lists, ad lists and the XQ entry come only from the first
                    // page; later pages only add items.
                    if (pageNum == 1) {
                        if (null != entity.getExtend() && null != entity.getExtend().getReShare()) {
                            shareTitle = entity.getExtend().getReShare().getTitle();
                            shareMemo = entity.getExtend().getReShare().getMemo();
                            shareUrl = entity.getExtend().getReShare().getUrl();
                            mCharmValue = entity.getExtend().getCharmValue();
                            mGiftNum = entity.getExtend().getGiftNum();
                            mIsFriend = entity.getExtend().getIsFriend();
                            mUserName = entity.getExtend().getUserName();
                            adapter.setShareInfo(shareTitle, shareUrl, shareMemo);
                        }

                        if (entity.getServerInfo().getGiftList() != null) {
                            gifEntityList = entity.getServerInfo().getGiftList().getGiftList();
                            tuHaoEntityList = entity.getServerInfo().getGiftList().getTuHaoList();
                        }
                        if (null != entity.getServerInfo().getDivBrandInfoList()) {
                            advBan = entity.getServerInfo().getDivBrandInfoList().getDivBrandInfoList();
                            advShort = entity.getServerInfo().getDivBrandInfoList().getDivShortRangeInfoList();
                        }
                        // A value of 1 shows the XQ entry, and tapping it opens XQUrl.
                        if (IsXQUser == 1) {
                            xqView.setVisibility(View.VISIBLE);
                            xqView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(XQUrl, activity));
                        } else
                            xqView.setVisibility(View.GONE);
                    }
                    List<ShowDetailEntity.CoverPhotoDetailsInfoEntity> list = entity.getServerInfo().getCoverPhotoDetailsInfo().getCoverPhotoDetailsInfo();
                    if (list != null) {
                        //页数 分页问题
                        if (list.size() < pageSize) {
                            isAll = true;
                        }
                        detailList.addAll(list);
                        adapter.notifyDataSetChanged();

                        try {
                            // Only on the first page of a screen opened with FABU_TIAOZHUAN does
                            // it offer the share dialog. Types 0 to 3 call the matching share
                            // method on whichever fragment is the adapter's current primary item.
                            if (getIntent().getBooleanExtra("FABU_TIAOZHUAN", false) && pageNum == 1) {
                                ShareFourDialog dialog = new ShareFourDialog(activity);
                                dialog.setCallBack(type -> {
                                    switch (type) {
                                        case 0:
                                            adapter.mCurrentFragment.shareToWeixin(false);
                                            break;
                                        case 1:
                                            adapter.mCurrentFragment.shareToWeixin(true);
                                            break;
                                        case 2:
                                            adapter.mCurrentFragment.shareToQQ();
                                            break;
                                        case 3:
                                            adapter.mCurrentFragment.shareToQZone();
                                            break;
                                    }
                                });
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached for failed results and parse errors too: if page 1 produced no items, the
            // server message is shown and the screen closes.
            if (pageNum == 1 && detailList.size() <= 0) {
                CustomToast.showToast(activity, CommonResult.getMessage(content));
                finish();
            } else {
                layout_fail.setVisibility(View.GONE);
                layout_load.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                // The swipe-hint overlay appears only when there is more than one item and the
                // ShowPage flag is unset. Tapping it hides it and sets the flag, so it is shown
                // once per install.
                if (detailList.size() > 1) {
                    if (!PreferencesManager.getBoolean("ShowPage", "ShowPage", false)) {
                        fl_first_little_video = findViewById(R.id.flShow);
                        flMoveArea = findViewById(R.id.flMoveArea);
                        ivArrowA = findViewById(R.id.iv_arrow_a);
                        ivArrowB = findViewById(R.id.iv_arrow_b);
                        fl_first_little_video.setVisibility(View.VISIBLE);
                        fl_first_little_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fl_first_little_video.setVisibility(View.GONE);
                                PreferencesManager.putBoolean("ShowPage", "ShowPage", true);
                            }
                        });
                        // Posted so the arrow and move area have been measured before their widths
                        // are read.
                        ivArrowA.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a move area 100 px wide and an arrow 40 px wide give a
                                // shift of 240 px to the left.
                                float wid = flMoveArea.getWidth() * 2 + ivArrowA.getWidth();
                                Animation mAnimation = new TranslateAnimation(0, -wid, 0, 0);
                                mAnimation.setDuration(1000);
                                // -1 equals Animation.INFINITE, so both arrows keep sliding until
                                // the overlay is hidden.
                                mAnimation.setRepeatCount(-1);
                                mAnimation.setInterpolator(new LinearInterpolator());
                                ivArrowA.startAnimation(mAnimation);
                                ivArrowB.startAnimation(mAnimation);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            isLoading = false;
            PublicUtils.showConnectFail(activity, error);
            // Undoes the increment from queryData, floored at 0, so the failed page is asked for
            // again next time.
            pageNum--;
            pageNum = pageNum < 0 ? 0 : pageNum;
            // Failing on the first page shows the tappable failure layout; a failure on a later
            // page keeps the already loaded pages visible.
            if (pageNum < 1) {
                layout_fail.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            } else {
                layout_fail.setVisibility(View.GONE);
                layout_load.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        // Disables swipe-to-go-back for this screen, so horizontal swipes are left to the pager.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 根据id删除指定封面
     */

    public void removeById(int id, boolean isC) {
        // Finds the item with the given id, posts a ShowPingbiEvent for it, then either closes the
        // screen, when this is the last item, or removes it. The break right after removal stops
        // the loop from continuing over the changed list.
        for (ShowDetailEntity.CoverPhotoDetailsInfoEntity e : detailList) {
            if (e.getId() == id) {
                ShowPingbiEvent eventBus = new ShowPingbiEvent(id, isC);
                EventBus.getDefault().post(eventBus);
                if (detailList.size() == 1) {
                    finish();
                } else {
                    detailList.remove(e);
                    // Re-notifies the adapter; with POSITION_NONE every page is rebuilt, so the
                    // removed item disappears.
                    adapter.setData(detailList);
                }
                break;
            }
        }
    }

    /**
     * 查询礼物 拼接参数
     */
    private String lvGiftCreateParams() {
        // Gift query always asks for the first 20 entries for the logged-in user's numeric id.
        JSONObject object = new JSONObject();
        try {
            object.put("uSiteId", PublicUtils.getCityId());
            object.put("userId", PublicUtils.getUserIDInt());
            object.put("pageIndex", 1);
            object.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built with createnewsParam, unlike the detail query, which uses createParam.
        return Parameter.createnewsParam("PHSocket_GetUserGiftList", object);
    }

    /**
     * 接口重新查询礼物
     */
    public void regetGift() {
        HttpParamsTool.post(activity, lvGiftCreateParams(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (CommonResult.isSuccess(content)) {
                    List<ShowDetailEntity.GifEntity> list = giftParserResult(content);
                    // An empty or unparsable reply leaves the previous gift list in place.
                    if (list.size() > 0) {
                        gifEntityList = list;
                    }
                }
            }

        });
    }

    //解析礼物
    private List<ShowDetailEntity.GifEntity> giftParserResult(String reult) {
        // Never returns null: a missing ServerInfo or GiftList, or any parse error, yields an
        // empty list, and missing fields become empty strings.
        List<ShowDetailEntity.GifEntity> list = new ArrayList<ShowDetailEntity.GifEntity>();
        try {
            JSONObject object = new JSONObject(reult);
            if (object.opt("ServerInfo") != null) {
                JSONArray jsonArray = object.getJSONObject("ServerInfo").optJSONArray("GiftList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ShowDetailEntity.GifEntity entity = new ShowDetailEntity.GifEntity();
                        entity.setUserNick(obj.optString("UserNick", ""));
                        entity.setUserFace(obj.optString("UserFace", ""));
                        entity.setSendTime(obj.optString("SendTime", ""));
                        entity.setTitle(obj.optString("Title", ""));
                        list.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Pager adapter that makes one ShowDetailFragment per item and tracks the visible one.
     */
    static class VPAdapter extends FragmentStatePagerAdapter {
        /**
         * Updated by setPrimaryItem; the back-key check and the share dialog read it, and it stays
         * null until the pager sets a primary item.
         */
        private ShowDetailFragment mCurrentFragment;
        private String shareTitle;
        private String shareUrl;
        private String shareMemo;

        /**
         * Only fragments created after this call receive the share text, through getItem.
         */
        public void setShareInfo(String shareTitle, String shareUrl, String shareMemo) {
            this.shareTitle = shareTitle;
            this.shareUrl = shareUrl;
            this.shareMemo = shareMemo;
        }

        public VPAdapter(FragmentManager fm) {
            super(fm);
        }

        private List<ShowDetailEntity.CoverPhotoDetailsInfoEntity> data = new ArrayList<>();

        public void setData(List<ShowDetailEntity.CoverPhotoDetailsInfoEntity> data) {
            // Keeps the caller's list itself, so later changes to it appear in getCount and
            // getItem.
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
            // The cast assumes every page object is a ShowDetailFragment, which getItem
            // guarantees.
            mCurrentFragment = (ShowDetailFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int i) {
            // Builds a new fragment each time the pager asks, from the item and the current share
            // fields.
            return ShowDetailFragment.getInstance(data.get(i), shareTitle, shareUrl, shareMemo);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page is stale, so each notifyDataSetChanged recreates the
            // pages instead of reusing them by position.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A fragment reporting pending reply text gets a confirmation dialog; otherwise the
            // key is handled by the base class.
            if (adapter.mCurrentFragment != null && adapter.mCurrentFragment.isHave()) {
                DialogCommon common = new DialogCommon(ShowDetailActivity.this, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {

                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        ShowDetailActivity.this.finish();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                common.setLeftBold();
                common.show();
            } else
                return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
        // Reached only after the dialog is shown: the key is not passed on, so the activity stays
        // until the user picks exit.
        return false;
    }

    /**
     * Guards the preference write in finish.
     */
    private boolean isCurrentFinish = false;

    @Override
    public void finish() {
        super.finish();
        // finish can be reached from several paths (removeById, the empty first page, the exit
        // dialog); the flag makes sure the per-city ESADSHOW value is written only once per
        // instance.
        if (!isCurrentFinish) {
            PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId(), true);
            isCurrentFinish = true;
        }
    }

    /**
     * Guide-overlay views, looked up only when the overlay is first shown in detailPH.
     */
    private FrameLayout fl_first_little_video;
    private FrameLayout flMoveArea;
    private ImageView ivArrowA, ivArrowB;
}
