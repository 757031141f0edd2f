/*
 * Shows the reward (tip) screen for a post: it posts a PHSocket_GetRewardSet request for the post
 * ID from the intent, then builds one ViewPager page per open reward option from the reply. Those
 * pages are a city-coin page and a cash page, or only the cash page in no-password mode. Paging
 * and tabs share the title and fragment lists, which addFragment fills before MyAdapter is built.
 * In no-password mode, leaving by the back button or system back posts a cancelled
 * RewardTransResult on the EventBus before closing.
 */
package com.zalteno.ccoocity.ui.reward.cotroller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.reward.model.ResultBaseBean;
import com.zalteno.ccoocity.ui.reward.model.RewardInfo;
import com.zalteno.ccoocity.ui.reward.model.RewardSet;
import com.zalteno.ccoocity.ui.reward.model.RewardTransResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *
 * bbs文章 打赏
 */

public class RewardActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mTitle, mIntroduce;
    private MyAdapter adapter;
    private ViewPager mViewPager;

    private TabLayout mTabLayout;
    private List<String> mTitleArray = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();

    private SimpleDraweeView articleFace;

    public String tieziUserID, tieziUsername, UserFace, mRewardType;
    public int tieziID;

    //免密打赏
    private boolean RewardNoBalanceCoin = false;

    /**
     * Loading overlay and failure view; the failure view also acts as the retry button.
     */
    private View mLoadingView, mFailureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_article_reward_layout);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mIntroduce = (TextView) findViewById(R.id.introduce);

        mViewPager = (ViewPager) this.findViewById(R.id.article_reward_viewpager);
        mTabLayout = (TabLayout) this.findViewById(R.id.article_reward_tablayout);
        articleFace = (SimpleDraweeView) findViewById(R.id.article_img);

        mLoadingView = findViewById(R.id.loadingView);
        mFailureView = findViewById(R.id.failureView);
        mFailureView.setOnClickListener(new View.OnClickListener() {//重试
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                // Retry sends the same request to the same handler, so a successful retry runs
                // jiexi and adds fragments again.
                HttpParamsTool.post(RewardActivity.this, askRewardParams(), requestHandler);
            }
        });
        // The post ID defaults to 0 when the caller gives no "ID" extra; the other values stay
        // null when their extras are absent.
        tieziID = getIntent().getIntExtra("ID", 0);
        tieziUserID = getIntent().getStringExtra("UserID");
        tieziUsername = getIntent().getStringExtra("UserName");
        UserFace = getIntent().getStringExtra("UserFace");
        mRewardType = getIntent().getStringExtra("mRewardType");

        // Only overwrite the flag when the extra is present, so a missing extra keeps the default
        // of false.
        if (getIntent().hasExtra("RewardNoBalanceCoin")) {
            RewardNoBalanceCoin = getIntent().getBooleanExtra("RewardNoBalanceCoin", false);
        }
        if (!TextUtils.isEmpty(UserFace))
            ImageLoaderTools.display(UserFace, articleFace);
    }


    private void initData() {
        mTitle.setText("打赏作者");
        HttpParamsTool.post(this, askRewardParams(), requestHandler);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mBack.getWindowToken(), 0);
                }
                // Whoever started this screen in no-password mode learns from this event that the
                // tip was not made; onBackPressed posts the same event for system back.
                if (RewardNoBalanceCoin) {//关闭的时候如果有免密打赏时需要取消打赏
                    EventBus.getDefault().post(new RewardTransResult(0, false, "取消打赏", 0, 0));
                }
                finish();
            }
        });

        // Only "tieba" gets the sharing wording; any other type, "bbs" included, gets the creation
        // wording.
        if (mRewardType.equals("tieba")) {
            mIntroduce.setText("你的支持将鼓励我的分享");
        } else {
            mIntroduce.setText("你的支持将鼓励我的创作");
        }
    }


    //打赏参数
    private String askRewardParams() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("siteId", PublicUtils.getCityId());
            jsonParam.put("username", PublicUtils.getUserName());
            jsonParam.put("tId", tieziID);
            // channelType is 1 for "tieba", left out entirely for "bbs", and 2 for any other type.
            if (mRewardType.equals("tieba")) {
                jsonParam.put("channelType", 1);
            } else if (!mRewardType.equals("bbs")) {
                jsonParam.put("channelType", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetRewardSet", jsonParam);
    }

    /**
     * Parsed reply kept as a field; it holds the reward options and the extend info that every
     * page receives.
     */
    ResultBaseBean resultBaseBean;//打赏列表

    private void jiexi(String result) {

        // Parses the whole reply into ResultBaseBean; the options list comes from serverInfo and
        // the shared RewardInfo from extend.
        resultBaseBean = BaseJsonParser.fromJson(result,
                new TypeToken<ResultBaseBean>() {
                });
        List<RewardSet> rewardSet = resultBaseBean.getServerInfo().getRewardSetList();
        RewardInfo rewardInfo = resultBaseBean.getExtend();
        // Without extend info no page can be built, so only the failure view is shown.
        if (rewardInfo == null) {
            mFailureView.setVisibility(View.VISIBLE);
            return;
        }
        // Only the first two options are read, and each one becomes a page only when its isClose
        // is 0. For example, [open coin, closed cash] gives one page.
        if (rewardSet != null && rewardSet.size() > 0) {
            if (rewardSet.get(0).getIsClose() == 0) {
                addFragment(rewardSet.get(0), rewardInfo);
            }
            if (rewardSet.size() > 1 && rewardSet.get(1).getIsClose() == 0) {
                addFragment(rewardSet.get(1), rewardInfo);
            }
            // Tabs only appear when two pages were added; a single page is shown without a tab
            // strip.
            if (mTitleArray.size() == 2) {
                mTabLayout.setVisibility(View.VISIBLE);
            } else {
                mTabLayout.setVisibility(View.GONE);
            }
            // No open option is left, for example both closed, or only a coin option in
            // no-password mode, so the user is told and the screen closes.
            if (mFragment.size() == 0) {
                CustomToast.showToast(activity, "该帖子暂不支持打赏~");
                finish();
            }

            adapter = new MyAdapter(getSupportFragmentManager(), mTitleArray, mFragment);
            mViewPager.setAdapter(adapter);
            // The offscreen limit equals the page count, so both pages stay alive while swiping
            // between them.
            mViewPager.setOffscreenPageLimit(mTitleArray.size());

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Recolours every tab grey, then the selected one red. mTextViewList indexes
                    // match page positions because getTabView appends them in tab order.
                    if (mTextViewList != null && mTextViewList.size() >= 2) {
                        for (int i = 0; i < mTextViewList.size(); i++) {

                            mTextViewList.get(i).setTextColor(Color.parseColor("#333333"));
                        }
                        mTextViewList.get(position).setTextColor(Color.parseColor("#f03732"));

                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // setupWithViewPager and setTabsFromPagerAdapter create the tabs from the adapter; the
            // loop then swaps in custom views whose text views feed mTextViewList.
            mTabLayout.setupWithViewPager(mViewPager);
// Iterate over all tabs and set the custom view
            mTabLayout.setTabsFromPagerAdapter(adapter);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
                if (i == 0) {
                    // TabLayout.findViewById returns the first matching tab_text it finds, which
                    // is tab 0's, so the initial page starts red.
                    TextView textView = mTabLayout.findViewById(R.id.tab_text);
                    textView.setTextColor(Color.parseColor("#f03732"));
                }
            }

        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        rewardInfo.getIsSetPwd();

    }

    /**
     * Tab text views in tab order, filled by MyAdapter.getTabView and read by the page listener.
     */
    public List<TextView> mTextViewList = new ArrayList<>();

    /**
     * Type 0 is city coin and any other type is cash. In no-password mode a coin option adds
     * nothing, and a cash option adds the three-argument Cash2PlayFragment with true.
     */
    public void addFragment(RewardSet rewardSet, RewardInfo rewardInfo) {
        if (rewardSet.getType() == 0) {//type：  0:虚拟币, 1:现金币

            if (!RewardNoBalanceCoin) {
                mTitleArray.add("城市币打赏");
                mFragment.add(City2PlayFragment.newInstance(rewardSet, rewardInfo));
            }

        } else {
            mTitleArray.add("现金打赏");
            if (!RewardNoBalanceCoin) {
                mFragment.add(Cash2PlayFragment.newInstance(rewardSet, rewardInfo));
            } else {//如果RewardNoBalanceCoin s有值 则为免密打赏

                mFragment.add(Cash2PlayFragment.newInstance(rewardSet, rewardInfo, true));
            }
        }
    }

    /**
     * Holds the activity's own title and fragment lists, so page count and titles follow whatever
     * addFragment added before the adapter was set.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        private List<String> title;

        private List<Fragment> views;

        public MyAdapter(FragmentManager fm, List<String> title, List<Fragment> views) {
            super(fm);
            this.title = title;
            this.views = views;
        }

        public View getTabView(int position) {
            // Each call inflates a new tab view and records its text view, so calling it again for
            // the same position adds another entry to mTextViewList.
            View view = LayoutInflater.from(RewardActivity.this).inflate(R.layout.tab_item, null);
            TextView tv_name = view.findViewById(R.id.tab_text);
            tv_name.setText(title.get(position));
            mTextViewList.add(tv_name);
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }

    }

    @Override
    public void onBackPressed() {
        if (RewardNoBalanceCoin) {//关闭的时候如果有免密打赏时需要取消打赏
            EventBus.getDefault().post(new RewardTransResult(0, false, "取消打赏", 0, 0));
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shared by the first request and the retry. Success hides both overlays but parses only when
     * the status reports success.
     */
    PostHandler requestHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            mLoadingView.setVisibility(View.GONE);
            mFailureView.setVisibility(View.GONE);
            if (CommonResult.parserStatus(result).success()) {
                jiexi(result);

            }
        }

        @Override
        public void onFailure(Throwable error) {
            // Only the loading view is hidden here; any further failure handling comes from the
            // PostHandler superclass.
            mLoadingView.setVisibility(View.GONE);
            super.onFailure(error);
        }
    };

}
