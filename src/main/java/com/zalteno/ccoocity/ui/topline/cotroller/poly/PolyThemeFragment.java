/*
 * Shows a themed aggregation page. It requests one page of list data for a channel id, parses the
 * JSON reply, builds an optional banner header with a collapsible description, and then decides
 * which tab titles and item fragments to create. The reply drives everything: success parses into
 * mPolymerizaEntity and mPolyShare, and checkShowType and setConfig pick the success or error
 * state. setHomeType then fills the base class's mTitles and mFragments in matching order, and
 * setCurrentCate picks the tab mode and builds the pager. Refresh completion arrives over
 * EventBus, and toShare reads the same parsed fields to open the share dialog.
 */
package com.zalteno.ccoocity.ui.topline.cotroller.poly;

import android.app.Activity;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.PolyModel;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaCateEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaConfigEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaReturnEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaShareEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyThemeFragment extends BaseHoverFragment {

    private LinearLayout mTopView;
    private String channelID;
    private ShareDialogTool shareDialogTool;

    /**
     * Set by parserResult from the reply's server info. It is null until a reply parses, which
     * checkShowType treats as an error and toShare treats as not loaded.
     */
    private PolymerizaEntity mPolymerizaEntity;
    /**
     * Share data from the reply's extend block; it keeps its previous value if parsing fails
     * before reaching it.
     */
    private PolymerizaShareEntity mPolyShare;

    /**
     * Banner size in pixels, filled in receiveData from the screen width.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * channelID travels as a string argument; later code parses it with Integer.parseInt, so a
     * non-numeric id throws there.
     */
    public static PolyThemeFragment newInstance(String id) {
        PolyThemeFragment mFragment = new PolyThemeFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("channelID", id);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected void receiveData() {
        Bundle bundle = getArguments();
        // Without arguments, channelID stays null.
        if (bundle != null) {
            channelID = bundle.getString("channelID");
        }
        mWidth = CcooApp.getScreenWidth(getActivity());
        //默认控件宽高比例
        mHeight = (int) ((float) CcooApp.getScreenWidth(getActivity()) * (1.0 / 3.0)) + 1;
    }

    /**
     * Left empty because titles and fragments are known only after the reply arrives; setHomeType
     * adds them then.
     */
    @Override
    protected void initFragment(List<BaseHoverItemFragment> mFragments) {

    }

    @Override
    protected void initTabTitle(List<String> mTitles) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration lasts until onDestroy, so a view recreated in between hits this guard
        // instead of a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {
        if (mHoverUpdateNumBean != null) {
            stopRefresh(mHoverUpdateNumBean.getUpdateNum(), mHoverUpdateNumBean.isRefresh());
        }
    }

    //初始化的头部
    @Override
    protected View initTopView(View view) {
        // setTitle appends the header to this vertical container, so it must exist before a reply
        // is handled.
        mTopView = new LinearLayout(view.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTopView.setLayoutParams(params);
        mTopView.setOrientation(LinearLayout.VERTICAL);
        return mTopView;
    }

    @Override
    public String getQueryParams() {
        // The request always asks for page 1 of 10 items in category 0 for this channel and the
        // current city.
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", PublicUtils.getCityId());
            json.put("cateId", 0);
            json.put("page", 1);
            json.put("pageSize", 10);
            json.put("jhId", channelID);

            // dbJson, a base-class field, gets the same values plus the method name, with the site
            // key written as siteID.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("cateId", 0);
            dbJson.put("page", 1);
            dbJson.put("pageSize", 10);
            dbJson.put("jhId", channelID);
            dbJson.put("method", "PHSocket_GetSpecialPolyList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetSpecialPolyList", json);
    }

    @Override
    public void success(String result) {
        parserResult(result);
    }

    private void parserResult(String result) {
        Gson gson = new Gson();
        try {
            // Any failure here, such as malformed JSON, a null parse result or a reply without an
            // extend block, is only printed. checkShowType still runs with whatever was assigned
            // before the failure.
            PolymerizaReturnEntity mPolymerizaReturnEntity = gson.fromJson(result, PolymerizaReturnEntity.class);
            mPolymerizaEntity = mPolymerizaReturnEntity.getServerInfo();
            mPolyShare = mPolymerizaReturnEntity.getExtend().getShareInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkShowType();
    }

    private void checkShowType() {
        // The page shows the error state unless both the entity and its config are present.
        if (null != mPolymerizaEntity) {//数据对象
            if (null != mPolymerizaEntity.getPolyConfig()) {
                setConfig(mPolymerizaEntity.getPolyConfig());
            } else {
                setError();
            }
        } else {
            setError();
        }
    }

    private void setConfig(PolymerizaConfigEntity mPolymerizaConfigEntity) {
        // Only when the banner flag is 1 does this method choose between success and error;
        // otherwise it calls neither and only builds the tabs.
        if (mPolymerizaConfigEntity.getIsShowBanner() == 1) {
            if (TextUtils.isEmpty(mPolymerizaConfigEntity.getBanner()) &&
                    TextUtils.isEmpty(mPolymerizaConfigEntity.getTitle()) &&
                    TextUtils.isEmpty(mPolymerizaConfigEntity.getMemo())) {
                // With no header text at all, the page still counts as successful if it has a
                // non-empty category or column list.
                if (mPolymerizaEntity.getPolyCateList() != null && mPolymerizaEntity.getPolyCateList().size() > 0) {
                    setSuccess();
                } else if (mPolymerizaEntity.getPolyColumnList() != null && mPolymerizaEntity.getPolyColumnList().size() > 0) {
                    setSuccess();
                } else {
                    setError();
                }
            } else {
                setTitle(mPolymerizaConfigEntity.getBanner(), mPolymerizaConfigEntity.getTitle(), mPolymerizaConfigEntity.getMemo());
                setSuccess();
            }
        }

        // Runs for every config, whether or not a header was shown.
        setHomeType(mPolymerizaConfigEntity.getHomeType(), mPolymerizaConfigEntity.getIsShowCate());

    }

    /**
     * Lets the host show the loaded title; setTitle calls it only for a non-empty title.
     */
    public interface Callback {
        void showTitle(String tile);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void setTitle(String banner, String title, String memo) {
        // Each call inflates and appends a new header, so handling a second reply adds a second
        // header to mTopView.
        View mLinearLayoutTitle = LayoutInflater.from(mContext).inflate(R.layout.layout_poly_theme_header, null);
        SimpleDraweeView sdvHeader = mLinearLayoutTitle.findViewById(R.id.sdv_theme_header);
        // The banner gets the full screen width and the one-third height computed in receiveData.
        sdvHeader.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        TextView tvTitleT = mLinearLayoutTitle.findViewById(R.id.tv_theme_titleT);
        LinearLayout llExpand = (LinearLayout) mLinearLayoutTitle.findViewById(R.id.ll_expand);
        TextView tvExpand = (TextView) mLinearLayoutTitle.findViewById(R.id.tv_expand);
        ImageView ivExpand = (ImageView) mLinearLayoutTitle.findViewById(R.id.iv_expand);
        if (!TextUtils.isEmpty(banner)) {
            sdvHeader.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(banner, sdvHeader, mWidth, mHeight);
        } else {
            sdvHeader.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitleT.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mCallback.showTitle(title);
            }
            // Title and memo are joined with a full-width bar that setGoodAtText later uses to
            // colour the two parts; for example, title Food and memo Best stalls give Food｜Best
            // stalls.
            String desc = !TextUtils.isEmpty(memo) ? title + "｜" + memo : title + "｜";
            // The text is set and measured only after layout, because LineContent needs the
            // TextView's Layout and line count. The listener then removes itself, so this happens
            // only once.
            tvTitleT.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvTitleT.setText(desc);
                    resumeRunnable = new LineContent(tvTitleT, desc, llExpand, tvExpand, ivExpand);
                    tvTitleT.post(resumeRunnable);
                    tvTitleT.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            if (!TextUtils.isEmpty(memo)) {
                tvTitleT.setVisibility(View.VISIBLE);
                // The leading bar leaves the first part empty, so setGoodAtText colours the whole
                // text grey.
                String desc = "｜" + memo;

                tvTitleT.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tvTitleT.setText(desc);
                        resumeRunnable = new LineContent(tvTitleT, desc, llExpand, tvExpand, ivExpand);
                        tvTitleT.post(resumeRunnable);
                        tvTitleT.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                tvTitleT.setVisibility(View.GONE);
            }
        }

        mTopView.addView(mLinearLayoutTitle);
    }

    /**
     * Holds the latest LineContent so the expand toggle can post it again.
     */
    private Runnable resumeRunnable;
    /**
     * Kept on the fragment rather than on LineContent, so its state carries over each time the
     * same runnable is posted again.
     */
    private boolean isExpand;//用来判断当前状态是不是展示的，true 当前状态是展示的 false 当前状态是折叠的

    //这里计算一段文字显示的行数
    private class LineContent implements Runnable {

        private TextView mTarget;
        private Layout mCloseLayout;
        private String mContent;
        private int closeLine = 0;

        private LinearLayout llExpand;
        private TextView tvExpand;
        private ImageView ivExpand;

        /**
         * Matches the separator setTitle inserts; String.split treats it as a regex, but the
         * full-width bar has no special meaning there.
         */
        private String sp = "｜";

        public LineContent(TextView target, String content, LinearLayout llExpand, TextView tvExpand, ImageView ivExpand) {
            this.mTarget = target;
            this.mContent = content;
            this.llExpand = llExpand;
            this.tvExpand = tvExpand;
            this.ivExpand = ivExpand;
        }

        @Override
        public void run() {
            // Skips the work when there is no view or no text.
            if (mTarget != null && !TextUtils.isEmpty(mContent)) {
                getLineContent();
            }
        }

        /**
         * Reads line breaks from the TextView's current layout, so this must run after the text
         * has been laid out. The offsets index into mContent because the displayed text starts
         * with the same characters.
         */
        private void getLineContent() {
            Layout layout = mTarget.getLayout();
            int totalLine = mTarget.getLineCount();
            // The layout and line count are recorded only while collapsed.
            if (!isExpand) {
                mCloseLayout = layout;
                closeLine = totalLine;
            }
            try {
                if (isExpand) {
                    // When expanded, the full text is shown with a trailing newline.
                    setGoodAtText(mContent, isExpand);
                } else {
                    // Three lines or fewer fit, so the toggle is hidden and the full text is
                    // shown.
                    if (totalLine > 3) {
                        StringBuffer sb = new StringBuffer();
                        // Each pass appends one more line and resets both the text and the click
                        // listener. After the third pass the view shows those three lines minus
                        // their last four characters, plus an ellipsis; lines totalling 60
                        // characters show the first 56 followed by three dots.
                        for (int index = 0; index < 3; index++) {
                            String str = mContent.substring(layout.getLineStart(index),
                                    layout.getLineEnd(index));
                            sb.append(str);
                            // If fewer than four characters have been collected, substring throws,
                            // and the empty catch below swallows the exception.
                            setGoodAtText((sb.substring(0, sb.length() - 4) + "..."), false);
                            llExpand.setVisibility(View.VISIBLE);
                            llExpand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flips the shared state, updates the label and arrow, then
                                    // runs the same LineContent again so the text is redrawn in
                                    // the new state.
                                    if (isExpand) {
                                        isExpand = false;
                                        tvExpand.setText("展开");
                                        ivExpand.setImageResource(R.drawable.arrow_down);
                                    } else {
                                        isExpand = true;
                                        tvExpand.setText("收起");
                                        ivExpand.setImageResource(R.drawable.arrow_up);
                                    }
                                    mTarget.post(resumeRunnable);
                                }
                            });
                        }
                    } else {
                        setGoodAtText(mContent, false);
                        llExpand.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {

            }
        }

        /**
         * Colours the text before the first bar black, and the bar with everything after it grey.
         * For example, Food｜Best (9 characters) gets black on 0 to 4 and grey on 4 to 9. Expanded
         * text gets a trailing newline outside both spans.
         */
        private void setGoodAtText(String content, boolean isExpand) {
            SpannableString sp_content;
            if (isExpand) {
                sp_content = new SpannableString(String.format("%s\n", content));
            } else {
                sp_content = new SpannableString(content);
            }
            //设置颜色
            String[] ss = content.split(sp);
            // When the text starts with the bar, ss[0] is empty and the grey span covers
            // everything. With nothing after the bar, as in Food｜, split returns one part and no
            // grey span is set.
            if (!TextUtils.isEmpty(ss[0])) {
                sp_content.setSpan(new ForegroundColorSpan(0xff000000), 0, ss[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (ss.length > 1 && !TextUtils.isEmpty(ss[1])) {
                    sp_content.setSpan(new ForegroundColorSpan(0xFF888888), ss[0].length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (ss.length > 1 && !TextUtils.isEmpty(ss[1])) {
                    sp_content.setSpan(new ForegroundColorSpan(0xFF888888), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mTarget.setText(sp_content);
        }
    }


    /**
     * Maps homeType to tabs. Value 0 adds one list fragment; 1, 2 and 4 add one picture fragment
     * with style 2, 4 and 3; 3 builds one tab per category when cateShow is 1, or else one list
     * fragment; any other value adds nothing. Each title is added right before its fragment so the
     * two lists stay index-aligned.
     */
    private void setHomeType(int homeType, int cateShow) {
        switch (homeType) {
            case 0:
                mTitles.add("热门专题");
                createLeftFragment(cateShow);
                break;
            case 1:
                mTitles.add("热门专题");
                createPicFragment(2, homeType, cateShow);
                break;
            case 2:
                mTitles.add("热门专题");
                createPicFragment(4, homeType, cateShow);
                break;
            case 3:
                if (cateShow == 1) {
                    setCate();
                } else {
                    mTitles.add("热门专题");
                    createRightFragment(0, cateShow);
                }
                break;
            case 4:
                mTitles.add("热门专题");
                createPicFragment(3, homeType, cateShow);
                break;
        }
        // Runs even when nothing was added; setCurrentCate then does nothing if mTitles is empty.
        setCurrentCate();
    }

    private void setCate() {
        // Used for homeType 3 with categories shown. Each fragment gets its category id and
        // cateShow 0, and an empty or missing list falls back to one default tab with category 0.
        if (null != mPolymerizaEntity.getPolyCateList() && mPolymerizaEntity.getPolyCateList().size() > 0) {
            List<PolymerizaCateEntity> mPolymerizaCateEntityList = mPolymerizaEntity.getPolyCateList();
            if (mPolymerizaCateEntityList.size() == 1) {
                mTitles.add(mPolymerizaCateEntityList.get(0).getTitle());
                createRightFragment(mPolymerizaCateEntityList.get(0).getId(), 0);
            } else {
                for (int i = 0; i < mPolymerizaCateEntityList.size(); i++) {
                    PolymerizaCateEntity mPolymerizaCateEntity = mPolymerizaCateEntityList.get(i);
                    mTitles.add(mPolymerizaCateEntity.getTitle());
                    createRightFragment(mPolymerizaCateEntity.getId(), 0);
                }
            }
        } else {
            mTitles.add("热门专题");
            createRightFragment(0, 0);
        }

    }

    /**
     * The three helpers differ in the argument slots they fill. The left helper passes zeros
     * except cateShow. The picture helper passes 1 as the item's homeType and the real homeType as
     * showType. The right helper passes the category id and showType 3.
     */
    private void createLeftFragment(int cateShow) {
        createPolyItemFragment(0, 0, 0, 0, cateShow);
    }

    private void createPicFragment(int style, int homeType, int cateShow) {
        createPolyItemFragment(0, 1, style, homeType, cateShow);
    }

    private void createRightFragment(int cateId, int cateShow) {
        createPolyItemFragment(cateId, 0, 0, 3, cateShow);
    }

    private void createPolyItemFragment(int cateId, int homeType, int style, int showType, int cateShow) {
        // The argument order of newInstance is channel id, homeType, style, cateId, showType,
        // cateShow; parseInt throws on a null or non-numeric channelID.
        PolyThemeItemFragment fragment = PolyThemeItemFragment.newInstance(Integer.parseInt(channelID), homeType, style, cateId, showType, cateShow);
        mFragments.add(fragment);
    }

    // tab mode 0 is scrollable, 1 is fixed
    private void setCurrentCate() {
        // Nothing happens when there are no titles.
        if (mTitles != null && mTitles.size() > 0) {
            // A single tab hides the tab strip and its divider line.
            if (mTitles.size() == 1) {
                mTabLayout.setVisibility(View.GONE);
                mtabLines.setVisibility(View.GONE);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
                mtabLines.setVisibility(View.VISIBLE);
                // More than four tabs scroll. Four fit in fixed mode unless a title exceeds 5
                // characters, three unless one exceeds 7, and two always use fixed mode; for
                // example, four titles with one of 6 characters switch to scrollable.
                if (mTitles.size() > 4) {
                    mTabLayout.setTabMode(0);
                } else if (mTitles.size() == 4) {
                    boolean isEight = false;
                    for (String title : mTitles) {
                        if (title.length() > 5) {
                            isEight = true;
                            break;
                        }
                    }
                    if (isEight) {
                        mTabLayout.setTabMode(0);
                    } else {
                        mTabLayout.setTabMode(1);
                        mTabLayout.setTabIndicatorFullWidth(false);
                    }
                } else if (mTitles.size() == 3) {
                    boolean isEight = false;
                    for (String title : mTitles) {
                        if (title.length() > 7) {
                            isEight = true;
                            break;
                        }
                    }
                    if (isEight) {
                        mTabLayout.setTabMode(0);
                    } else {
                        mTabLayout.setTabMode(1);
                        mTabLayout.setTabIndicatorFullWidth(false);
                    }
                } else {
                    mTabLayout.setTabMode(1);
                    mTabLayout.setTabIndicatorFullWidth(false);
                }
            }
            // Builds the pager from mTitles and mFragments once both are filled.
            setupViewPager(false);
        }
    }

    private void setSuccess() {
        // Hides the loading and failure views and turns pull-to-refresh on; setError instead shows
        // the failure view and turns pull-to-refresh off.
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        mRecyclerRefreshLayout.setEnableRefresh(true);
        mRecyclerRefreshLayout.setEnabled(true);
    }

    private void setError() {
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
        mRecyclerRefreshLayout.setEnableRefresh(false);
        mRecyclerRefreshLayout.setEnabled(false);
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // The double cast is needed because the generic T cannot be checked against PolyModel at
        // compile time; callers receive PolyModel.class.
        return (Class<T>) (Class) PolyModel.class;
    }

    //分享
    public void toShare() {
        try {
            // throws while the data is not loaded yet
            mPolymerizaEntity.getPolyConfig().getHomeType();
            // Share info is checked separately because it can be missing even when the entity
            // parsed.
            if (null == mPolyShare) {
                CustomToast.showToast(mContext, "数据未加载完成~");
                return;
            }
            // mContext must be an Activity for this cast; a failure here also falls into the catch
            // and shows the not-loaded toast.
            shareDialogTool = new ShareDialogTool(mContext, (Activity) mContext, 110, Integer.parseInt(channelID));
            shareDialogTool.show(mPolyShare.getTitle(), mPolyShare.getUrl(), mPolyShare.getImage(), mPolyShare.getMemo(), PublicUtils.pinFourIds(26, 3, channelID, ""));
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "数据未加载完成~");
        }
    }
}
