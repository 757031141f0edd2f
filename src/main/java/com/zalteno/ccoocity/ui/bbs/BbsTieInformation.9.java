package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子的详细信息界面
 */
public class BbsTieInformation extends BaseFragmentActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {


    // 网络请求回来的数据
    public BbsInformationInfo bbsInformation;
    private int id;
    private boolean isVoted;// 是否已经投过票
    private String Vdays;
    private int Style = 0;

    private View navMenuUp, navMenuBottom;// 上、下 菜单（最新回复、楼主 正序、倒序 全部附言）
    private TextView navMenuUpLouzhu, navMenuUpOrderTv, navMenuBottomLouzhu, navMenuBottomOrderTv;

    private RadioGroup navMenuUpRg, navMenuBottomRg;
    private View navMenuUpOrderIv, navMenuBottomOrderIv;
    private LayoutInflater mInflater;
    private ShangView shangView;
    private ImageView vote_image_btn;
    private TextView vote_time;
    private TextView vote_text_state;

    private LinearLayout tpLayAdd;
    /**
     * This field is static, so all instances of this screen share the selected options.
     */
    private static String xuanxiang = "";// 存放投票所用的选项

    private XuantingListview mainView;

    private X5WebView x5WebView;

    private PicVoteGridViewAdapter picVoteGridViewAdapter;// 图片投票适配器

    private ListviewTool listTool;

    /**
     * The index of an item in this list is the option number stored in xuanxiang.
     */
    private List<BbsToupiaoInfo> dataToupiao = new ArrayList<BbsToupiaoInfo>();// 投票内容的集合
    private boolean isTextVote = true;// 是否为文字投票

    private List<DashangEntity> dashangList = new ArrayList<DashangEntity>();// 打赏数据的集合
    private double rewardMoney;
    private int rewardMoneyCount = 0;

    private boolean isOnlyLookLou = false;// 是否只看楼主
    private int order = 0;// 0 正序，1 倒序
    private float scrollY = 0.0F;

    // 切换排序或只看楼主前的分页状态
    private boolean isTmpFetch = false;
    private boolean isTmpAll = false;
    private int tmpPage = 1;

    private int listType = 0;
    private List<BbsHuifuInfo> zuixinData = new ArrayList<BbsHuifuInfo>();
    private int page0 = 1;
    private boolean isAll0 = false;
    private boolean isLoading0 = false;


    /**
     * 通知网页当前的滚动位置和屏幕高度，并重新计算网页高度
     */
    private void loadHeightJs() {
        // scrollY is a float, so the script reads like "callScroll(120.0, 1920);". Nothing is sent
        // to the web view once the activity is finishing.
        String js = "javascript:callScroll(" + scrollY + ", " + CcooApp.mScreenHeight + ");";
        if (!isFinishing()) {
            x5WebView.loadUrl(js);
            // After the scroll position is passed, the page's body height is reported through
            // WIDTH.resize.
            x5WebView.loadUrl("javascript:WIDTH.resize(document.body.getBoundingClientRect().height)");
        }
    }

    /**
     * 投票请求
     */
    private void requestToupiao(int voteId, String postvote) {
        HttpParamsTool.Post(creatParamsToupiao(voteId, postvote), touPiaoHandler, activity);
    }

    private String creatParamsToupiao(int voteId, String postvote) {
        JSONObject object = new JSONObject();
        try {
            // 去掉首尾的分隔符
            if (postvote.startsWith("|") && postvote.length() > 1) {
                postvote = postvote.substring(1);
            }
            String vote = postvote.endsWith("|") && postvote.length() > 1
                    ? postvote.substring(0, postvote.length() - 1) : postvote;
            object.put("siteId", PublicUtils.getCityId());
            object.put("voteId", voteId);
            object.put("postvote", vote);
            object.put("username", PublicUtils.getUserName());
            object.put("nick", PublicUtils.getRoleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTouPiao", object);
    }

    /**
     * 投票后更新界面
     */
    private void refreshUIAfterToupiao() {
        // The flag is set before any view work, so it stays true even if the UI update below
        // fails.
        isVoted = true;
        // 更新界面
        vote_text_state.setText("已投");
        vote_time.setVisibility(View.VISIBLE);

        // Vdays must be an integer string. Any value of 1 or less shows the "ends tonight" text.
        if (Integer.parseInt(Vdays) > 1) {
            vote_time.setText("距离投票截止还有" + Vdays + "天");
        } else if (Integer.parseInt(Vdays) <= 1) {
            vote_time.setText("投票将在今晚结束");
        }

        vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
        // 更新数据
        String[] strings = xuanxiang.split("\\|");
        // 对选中的选项投票数量加1
        for (int i = 0; i < dataToupiao.size(); i++) {
            BbsToupiaoInfo bbsToupiaoInfo = dataToupiao.get(i);
            for (String xuanxiangString : strings) {
                // Options are matched by their position in dataToupiao written as a decimal
                // string, so the numbers in xuanxiang must use the same order as this list. The
                // break means an option gains at most one vote, even if its number appears twice.
                if (xuanxiangString.equals(i + "")) {
                    int vNum = Integer.parseInt(bbsToupiaoInfo.getVoteNum());
                    bbsToupiaoInfo.setVoteNum(vNum + 1 + "");
                    break;
                }
            }
        }
        // 设置所有选项的投票百分比
        int sum = 0;
        for (BbsToupiaoInfo bbsToupiaoInfo : dataToupiao) {
            int voteNumInt = Integer.parseInt(bbsToupiaoInfo.getVoteNum());
            sum += voteNumInt;
        }

        for (BbsToupiaoInfo bbsToupiaoInfo : dataToupiao) {
            double percentNum = Double.parseDouble(bbsToupiaoInfo.getVoteNum()) * 100.0 / sum;
            bbsToupiaoInfo.setPercentum(percentNum);
        }
        if (isTextVote) {

            try {
                // Row i of tpLayAdd is filled from dataToupiao.get(i), so both must have the same
                // order and length. An exception stops the remaining rows, but isVoted and the
                // counts above are already updated.
                for (int i = 0; i < tpLayAdd.getChildCount(); i++) {
                    View view = tpLayAdd.getChildAt(i);

                    RelativeLayout before_vote_layout = (RelativeLayout) view.findViewById(R.id.before_vote);

                    LinearLayout after_vote_layout = (LinearLayout) view.findViewById(R.id.after_vote);

                    view.findViewById(R.id.choice_danxuan).setVisibility(View.GONE);

                    TextView toupiao_title = (TextView) view.findViewById(R.id.toupiao_title);// 投票项的名字

                    ProgressBar toupiao_jindubar = (ProgressBar) view.findViewById(R.id.toupiao_jindubar);// 投票项的进度条

                    TextView toupiao_content = (TextView) view.findViewById(R.id.toupiao_content);// 投票项的投票百分比

                    before_vote_layout.setVisibility(View.GONE);
                    after_vote_layout.setVisibility(View.VISIBLE);
                    toupiao_title.setText(dataToupiao.get(i).getOption());
                    toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票" + "  " + getPercentNum(dataToupiao.get(i).getPercentum()));
                    progressAnimator(toupiao_jindubar, dataToupiao.get(i).getPercentum());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (picVoteGridViewAdapter != null) {
                picVoteGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    // 将获取到投票百分比保留两位小数
    private String getPercentNum(double percent) {
        // The percentage keeps two decimals, for example 33.333 becomes "33.33%".
        String p = String.format("%.2f", percent);
        return p + "%";
    }

    private String creatParamsPush(int bjId) {
        JSONObject object = new JSONObject();
        try {
            object.put("ID", bjId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserPushMsgUpRead", object);
    }

    /**
     * 将推送消息设为已读
     */
    private void requestPush(int bjId) {
        // The answer is not read; a plain PostHandler is used.
        HttpParamsTool.Post(creatParamsPush(bjId), new PostHandler(), activity);
    }

    /**
     * 添加打赏视图
     */
    private void addShangView() {
        shangView = new ShangView(activity);
        shangView.setNoDashangNotice("打赏鼓励TA创作");
        shangView.setData(dashangList);
        // Which hint is shown depends on whether money, count or both are non-zero. When both are
        // zero no hint is set and only the notice text is shown.
        if (rewardMoneyCount == 0 && rewardMoney != 0.0) {
            shangView.setHintTextOnlyMoney("" + bbsInformation.getRewardCount(), rewardMoney);
        } else if (rewardMoney != 0.0 && rewardMoneyCount != 0) {
            shangView.setHintTextAndMoney("" + bbsInformation.getRewardCount(), "" + rewardMoneyCount, rewardMoney);
        } else if (rewardMoneyCount != 0 && rewardMoney == 0.0) {
            shangView.setHintText("" + bbsInformation.getRewardCount(), "" + rewardMoneyCount);
        }
        shangView.shangTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isNetworkConnected(activity)) {
                    if (PublicUtils.isLogin()) {
                        // A user cannot reward their own post, so the poster id is compared with
                        // the logged-in user.
                        if (bbsInformation.getUserID() == PublicUtils.getUserIDInt()) {
                            CustomToast.showToast(activity, "不能给自己打赏！");
                        } else {
                            Intent intent = new Intent(activity, RewardActivity.class);
                            intent.putExtra("ID", id);
                            intent.putExtra("UserID", "" + bbsInformation.getUserID());
                            intent.putExtra("UserName", bbsInformation.getUsername());
                            intent.putExtra("UserFace", bbsInformation.getRoleImg());
                            intent.putExtra("mRewardType", "bbs");
                            startActivity(intent);
                        }
                    } else {// 未登录先跳转到登录界面
                        // Before login, the same extras as for the reward screen are passed,
                        // together with intentClassName.
                        Intent intent = new Intent(activity, UsernameLoginActivity.class);
                        intent.putExtra("intentClassName", "打赏");
                        intent.putExtra("ID", id);
                        intent.putExtra("UserID", "" + bbsInformation.getUserID());
                        intent.putExtra("UserName", bbsInformation.getUsername());
                        intent.putExtra("UserFace", bbsInformation.getRoleImg());
                        intent.putExtra("mRewardType", "bbs");
                        startActivity(intent);
                    }
                } else {
                    CustomToast.showToast(activity, "哎呀 网络连接不上~");
                }
            }
        });
        mainView.contentContainer.addView(shangView);
    }

    /**
     * 添加上、下两个菜单
     */
    private void addNavmenu() {
        // The same layout is inflated twice, for a menu at the top and one inside the content.
        // Every handler changes both menus, so they must be kept in step.
        navMenuUp = mInflater.inflate(R.layout.bbs_info_nav_menu, null);
        navMenuUpRg = (RadioGroup) navMenuUp.findViewById(R.id.rg);
        navMenuUpLouzhu = (TextView) navMenuUp.findViewById(R.id.louzhu_tv);
        navMenuUpOrderTv = (TextView) navMenuUp.findViewById(R.id.daoxu_tv);
        navMenuUpOrderIv = navMenuUp.findViewById(R.id.daoxu_iv);
        View upOrderView = navMenuUp.findViewById(R.id.daoxu_view);
        navMenuUpLouzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLookLouzhu();
            }
        });
        upOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOrder();
            }
        });
        navMenuUpRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab number is the checked button's position inside the group, so the child
                // order in the layout decides which list each tab shows.
                navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
            }
        });

        navMenuBottom = mInflater.inflate(R.layout.bbs_info_nav_menu, null);
        navMenuBottomRg = (RadioGroup) navMenuBottom.findViewById(R.id.rg);
        navMenuBottomLouzhu = (TextView) navMenuBottom.findViewById(R.id.louzhu_tv);
        navMenuBottomOrderTv = (TextView) navMenuBottom.findViewById(R.id.daoxu_tv);
        navMenuBottomOrderIv = navMenuBottom.findViewById(R.id.daoxu_iv);
        View bottomOrderView = navMenuBottom.findViewById(R.id.daoxu_view);
        navMenuBottomLouzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLookLouzhu();
            }
        });
        bottomOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOrder();
            }
        });
        navMenuBottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
            }
        });

        mainView.nav_menu_container.addView(navMenuUp);
        View grayView = new View(activity);
        View lineView = new View(activity);
        // The separator above the bottom menu is 8dp high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8.0F));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(0.5F));
        grayView.setBackgroundResource(R.color.gray_bg);
        lineView.setBackgroundResource(R.color.line);
        mainView.contentContainer.addView(grayView, params);
        mainView.contentContainer.addView(navMenuBottom);
        // In style 1 only the first tab is left, renamed "全部评论". The other tabs and the right side
        // holding the poster-only and order controls are hidden.
        if (Style == 1) {
            navMenuUp.findViewById(R.id.rb1).setVisibility(View.GONE);
            navMenuUp.findViewById(R.id.rb2).setVisibility(View.GONE);
            navMenuUp.findViewById(R.id.rightLl).setVisibility(View.GONE);
            ((RadioButton) navMenuUp.findViewById(R.id.rb0)).setText("全部评论");
            navMenuBottom.findViewById(R.id.rb1).setVisibility(View.GONE);
            navMenuBottom.findViewById(R.id.rb2).setVisibility(View.GONE);
            navMenuBottom.findViewById(R.id.rightLl).setVisibility(View.GONE);
            ((RadioButton) navMenuBottom.findViewById(R.id.rb0)).setText("全部评论");
        }
    }

    /**
     * The list footer is removed as well, so no load-more footer stays visible under hidden menus.
     */
    private void hiddenNavigationBar() {
        navMenuUp.setVisibility(View.GONE);
        navMenuBottom.setVisibility(View.GONE);
        if (listTool != null) {
            listTool.removeFootView();
        }
    }

    private void showNavigationBar() {
        navMenuUp.setVisibility(View.VISIBLE);
        navMenuBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 切换正序、倒序
     */
    private void clickOrder() {
        // order only switches between 0 (正序) and 1 (倒序).
        order = order == 0 ? 1 : 0;
        if (order == 1) {
            navMenuUpOrderTv.setText("倒序");
            navMenuUpOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral);
            navMenuBottomOrderTv.setText("倒序");
            navMenuBottomOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral);
        } else {
            navMenuUpOrderTv.setText("正序");
            navMenuUpOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral2);
            navMenuBottomOrderTv.setText("正序");
            navMenuBottomOrderIv.setBackgroundResource(R.drawable.ccoo_icon_daoxut_noral2);
        }
        clickOrderOrLouzhu();
    }

    /**
     * 切换只看楼主
     */
    private void clickLookLouzhu() {
        // Each press switches between all replies and the poster only, then reloads the first
        // page.
        isOnlyLookLou = !isOnlyLookLou;
        if (isOnlyLookLou) {
            navMenuUpLouzhu.setTextColor(getResources().getColor(R.color.color_f90));
            navMenuUpLouzhu.setBackgroundResource(R.drawable.shape_f90_r_bg);
            navMenuBottomLouzhu.setTextColor(getResources().getColor(R.color.color_f90));
            navMenuBottomLouzhu.setBackgroundResource(R.drawable.shape_f90_r_bg);
        } else {
            navMenuUpLouzhu.setTextColor(getResources().getColor(R.color.color_999));
            navMenuUpLouzhu.setBackgroundResource(R.drawable.shape_999_r_bg);
            navMenuBottomLouzhu.setTextColor(getResources().getColor(R.color.color_999));
            navMenuBottomLouzhu.setBackgroundResource(R.drawable.shape_999_r_bg);
        }
        clickOrderOrLouzhu();
    }

    /**
     * 排序或只看楼主切换后，回到第一个菜单并重新请求回复列表
     */
    private void clickOrderOrLouzhu() {
        // The paging state from before the switch is copied into the tmp fields before the reset
        // to page 1. isTmpFetch marks the request below as coming from this switch.
        isTmpFetch = true;
        isTmpAll = isAll0;
        isAll0 = false;
        tmpPage = page0;
        page0 = 1;
        listType = 0;
        if (navMenuUpRg != null) {
            for (int i = 0; i < navMenuUpRg.getChildCount(); i++) {
                ((RadioButton) navMenuUpRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuUpRg.getChildAt(0)).setTextColor(getResources().getColor(R.color.all_top_bg));
            // setChecked on the other group fires its OnCheckedChangeListener, which calls
            // navMenuChange(0). The colours of both groups are reset by hand, so the two menus
            // look the same.
            if (navMenuBottomRg != null) {
                ((RadioButton) navMenuBottomRg.getChildAt(0)).setChecked(true);
            }
        }
        if (navMenuBottomRg != null) {
            for (int i = 0; i < navMenuBottomRg.getChildCount(); i++) {
                ((RadioButton) navMenuBottomRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuBottomRg.getChildAt(0)).setTextColor(getResources().getColor(R.color.all_top_bg));
            if (navMenuUpRg != null) {
                ((RadioButton) navMenuUpRg.getChildAt(0)).setChecked(true);
            }
        }
        notifyAdapterChange();
        // The first list is marked as loading before the request is posted, and the progress
        // indicator is shown until the response arrives.
        isLoading0 = true;
        showProgress();
        HttpParamsTool.Post(creatParamsList(), replyHandler0, activity);
    }

    /**
     * 清空最新回复列表并重新请求
     */
    private void reRequestData0() {
        // Unlike clickOrderOrLouzhu, this clears zuixinData and keeps no tmp paging state. Loading
        // is reset to false so that requestData0 can start.
        listType = 0;
        page0 = 1;
        isAll0 = false;
        isLoading0 = false;
        zuixinData.clear();
        notifyAdapterChange();
        requestData0();
        // The first button is checked after the request starts. Its listener then runs
        // navMenuChange(0) for each group.
        if (navMenuUpRg != null) {
            ((RadioButton) navMenuUpRg.getChildAt(0)).setChecked(true);
        }
        if (navMenuBottomRg != null) {
            ((RadioButton) navMenuBottomRg.getChildAt(0)).setChecked(true);
        }
    }

}
