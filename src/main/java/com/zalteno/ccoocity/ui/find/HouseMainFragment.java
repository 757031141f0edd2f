/*
 * Builds a housing screen from one server reply: onViewCreated either fills a "module closed"
 * placeholder or sends a request, and postHandler parses the reply with Gson, caches it and passes
 * the decoded ServerInfoBean to createViewByData. createViewByData fills each optional block only
 * when its list is non-empty: a rotating viewing-group pager, a two-column grid, three-per-row
 * sell and rent link rows, and a strip of up to four icons. It then builds a bottom ViewPager,
 * appending pages and their tab TextViews in the same order so that a tab's index equals its
 * page's index. On a network failure the last reply cached under the dbJson key is replayed
 * through onSuccess, and a tappable failure view resends the request. A Handler loop moves the
 * vertical pager every five seconds until onDestroyView clears its messages.
 */
package com.zalteno.ccoocity.ui.find;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdHouseMainManager;
import com.zalteno.ccoocity.ui.commutil.db.HouseModel;
import com.zalteno.ccoocity.ui.commutil.dialog.HouseSourceChoseDialog;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.mainTool.VerticalViewPager;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 居家生活
 */
public class HouseMainFragment extends IndexFmBase implements View.OnClickListener ,HomePressRefresh {
    /**
     * Set in onAttach, which runs before onCreateView; onCreateView builds its inflater from it,
     * so it must be non-null by then.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Decoded payload of the latest good reply; createViewByData reads every section from it and
     * does nothing while it is null.
     */
    private HouseMainEntity.ServerInfoBean serverInfoBean;
    private View layout_loading;
    private ViewStub failure_layout, kanfangtuan_layout,closeModVs;//closeModVs是关闭模块的占位（该模块被关闭时显示该控件）
    private View chushou_layout, chuzu_layout;
    private View maifang_view, chuzu_view, wode_view;
    private LinearLayout grid_more_layout;
    private ScrollView scrollView;
    private TextView bottom_nav_video_tv, bottom_left_nav_tv, bottom_right_nav_tv;
    private VerticalViewPager vertical_viewpager;
    private VerticalViewPagerAdapter verticalViewPagerAdapter;
    private SimpleDraweeView kft_iv;
    private View fwcz_tv, fwcs_tv;
    private LinearLayout chuzu_container, chushou_container;
    private TextView chuzu_more_tv, chushou_more_tv;
    private TextView qiugou_text, qiuzu_text;
    private LinearLayout house_nav_container, house_nav_ll;
    private ViewPager view_pager;
    private View fm_house_bottom_nav_view;
    private List<HouseMainEntity.ServerInfoBean.KftListBeanX.KftListBean> kftList;//看房团
    private List<HouseMainEntity.ServerInfoBean.HouseHomeListBeanX.HouseHomeListBean> houseHomeLists;//九宫格
    private List<HouseMainEntity.ServerInfoBean.HouseCSListBeanX.HouseCSListBean> houseCSLists;//二手房出售列表
    private List<HouseMainEntity.ServerInfoBean.HouseCZListBeanX.HouseCZListBean> houseCZLists;//二手房出租列表
    private List<HouseMainEntity.ServerInfoBean.HouseSmallListBeanX.HouseSmallListBean> houseNavLists;//屋主房东服务商功能导航
    private List<HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean> csLists;//房屋出售列表
    private List<HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean> czLists;//房屋出租列表
    private List<TextView> bottomNavTabs;//底部导航
    private List<Integer> bottomViewHeights;//底部导航页高度
    /**
     * Channel strings of the sell and rent link sections, stored in createViewByData before
     * createFwcs and createFwcz run, so the header and "more" listeners open that channel.
     */
    private String houseCsIds = "", houseCzIds = "";
    private HouseMainEntity.VideoListBean videoListBean;//视频数据
    private boolean isCloseMod = false;//模块是否被关闭，true被关闭

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is built from mActivity instead of the inflater argument, and it is kept in
        // mInflater for every builder method below.
        mInflater = LayoutInflater.from(mActivity);
        View view = mInflater.inflate(R.layout.fm_house_main, container, false);
        initView(view);
        return view;
    }

    /**
     * Only looks up views and attaches fixed listeners; no data exists yet, so the content blocks
     * keep their layout-defined state until createViewByData runs.
     */
    private void initView(View view) {
        closeModVs=view.findViewById(R.id.closeModVs);
        // These lists start empty here and are only appended to later; the tab order must match
        // the order in which pages are added to listViewList.
        bottomNavTabs = new ArrayList<>();
        bottomViewHeights = new ArrayList<>();
        layout_loading = view.findViewById(R.id.layout_loading);
        // A ViewStub is inflated on its first setVisibility(VISIBLE); after that,
        // ViewStub.setVisibility forwards to the inflated view, which is why the stub field is
        // still toggled directly.
        failure_layout = (ViewStub) view.findViewById(R.id.failure_layout);
        kanfangtuan_layout = (ViewStub) view.findViewById(R.id.kanfangtuan_layout);
        chushou_layout = view.findViewById(R.id.chushou_layout);
        chuzu_layout = view.findViewById(R.id.chuzu_layout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        maifang_view = view.findViewById(R.id.maifang_view);
        chuzu_view = view.findViewById(R.id.chuzu_view);
        wode_view = view.findViewById(R.id.wode_view);
        grid_more_layout = (LinearLayout) view.findViewById(R.id.grid_more_layout);
        bottom_left_nav_tv = (TextView) view.findViewById(R.id.bottom_left_nav_tv);
        bottom_right_nav_tv = (TextView) view.findViewById(R.id.bottom_right_nav_tv);
        bottom_nav_video_tv = (TextView) view.findViewById(R.id.bottom_nav_video_tv);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        // A limit of 4 keeps every bottom page attached (two or three are built), so in normal
        // paging the pager adapter's destroyItem is not reached for them.
        view_pager.setOffscreenPageLimit(4);
        house_nav_container = (LinearLayout) view.findViewById(R.id.house_nav_container);
        house_nav_ll = (LinearLayout) view.findViewById(R.id.house_nav_ll);
        fm_house_bottom_nav_view = view.findViewById(R.id.fm_house_bottom_nav_view);


        maifang_view.setOnClickListener(this);
        chuzu_view.setOnClickListener(this);
        wode_view.setOnClickListener(this);

        //二手房出租
        chuzu_container = (LinearLayout) view.findViewById(R.id.chuzu_container);
        fwcz_tv = view.findViewById(R.id.fwcz_tv);
        qiuzu_text = (TextView) view.findViewById(R.id.qiuzu_text);
        qiuzu_text.setOnClickListener(this);
        chuzu_more_tv = (TextView) view.findViewById(R.id.chuzu_more_tv);

        //二手房出售
        chushou_container = (LinearLayout) view.findViewById(R.id.chushou_container);
        fwcs_tv = view.findViewById(R.id.fwcs_tv);
        chushou_more_tv = (TextView) view.findViewById(R.id.chushou_more_tv);
        qiugou_text = (TextView) view.findViewById(R.id.qiugou_text);
        qiugou_text.setOnClickListener(this);

        // The first setVisibility(VISIBLE) in createViewByData fires this listener, so kftList is
        // already assigned when createKftView runs; later visibility changes do not inflate again
        // and do not rebuild the pager.
        kanfangtuan_layout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                vertical_viewpager = (VerticalViewPager) inflated.findViewById(R.id.vertical_viewpager);
                kft_iv = (SimpleDraweeView) inflated.findViewById(R.id.kft_iv);
                createKftView();
            }
        });

        failure_layout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Retry: hides the failure view, shows the spinner and sends the request again;
                // requestData returns at once when the module is closed.
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failure_layout.setVisibility(View.GONE);
                        layout_loading.setVisibility(View.VISIBLE);
                        requestData();
                    }
                });
            }
        });
    }

    /**
     * The first three targets need a login: a logged-in user goes straight to the publish or
     * listing page, and anyone else goes to the login screen with the same four page arguments.
     * The two demand entries open fixed channel ids with no login check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maifang_view://我要卖房
                if (PublicUtils.isLogin()) {
                    PageTurnUtils.turnPage("", "2", "/post/fabu/form_cs.aspx", "发布信息", mActivity);
                } else {
                    UsernameLoginActivity.jumpLoginPage(mActivity, "", "2", "/post/fabu/form_cs.aspx", "发布信息");
                }
                break;
            case R.id.chuzu_view://我要出租
                if (PublicUtils.isLogin()) {
                    PageTurnUtils.turnPage("", "2", "/post/fabu/form_cz.aspx", "发布信息", mActivity);
                } else {
                    UsernameLoginActivity.jumpLoginPage(mActivity, "", "2", "/post/fabu/form_cz.aspx", "发布信息");
                }
                break;
            case R.id.wode_view://我的房源
                if (PublicUtils.isLogin()) {
                    PageTurnUtils.turnPage("", "2", "/post/users/?cid=16", "", mActivity);
                } else {
                    UsernameLoginActivity.jumpLoginPage(mActivity, "", "2", "/post/users/?cid=16", "");
                }
                break;
            case R.id.qiugou_text://求购
                PageTurnUtils.turnPage("5,5,0,0", "1", "", "求购", mActivity);
                break;
            case R.id.qiuzu_text://求租
                PageTurnUtils.turnPage("5,6,0,0", "1", "", "求租", mActivity);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null DefendBean for id 8 means the module is switched off; the request is then
        // never sent, the placeholder stub is filled instead, and isCloseMod also blocks later
        // retries.
        DefendBean defend= CcooApp.getDefendBean(8);
        if(null==defend){//正常请求接口
            requestData();
        }else {//关闭本模块
            isCloseMod=true;
            PublicUtils.initCloseMod(closeModVs,defend);
        }
    }

    private void requestData() {
        // Stops both the first request and any failure-view retry once the module has been marked
        // closed.
        if(isCloseMod){
            return;
        }
        // createParams fills dbJson as a side effect, and the handler's cache read and write both
        // key on dbJson.toString(), so it must run before any reply arrives, as it does here.
        HttpParamsTool.post(mFragment, createParams(), postHandler);
    }

    /**
     * Does nothing when kftList is empty, so the rotation loop starts only when there is at least
     * one viewing group.
     */
    private void createKftView() {
        if (kftList != null && kftList.size() > 0) {
            if (kft_iv != null) {
                // The banner image follows the current page: it starts at item 0 and is swapped in
                // onPageSelected using the same index into kftList, which is the list the adapter
                // pages over.
                kft_iv.setImageURI(Uri.parse(kftList.get(0).getPic()));
            }
            verticalViewPagerAdapter = new VerticalViewPagerAdapter(mActivity, mInflater, this.kftList);
            vertical_viewpager.setAdapter(verticalViewPagerAdapter);
            vertical_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {

                    if (kft_iv != null && kftList != null && kftList.size() > 0) {
                        kft_iv.setImageURI(Uri.parse(kftList.get(i).getPic()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Stretches each programmatic page change into a 2000 ms animation; the handler waits
            // 5000 ms between changes.
            viewPagerScrollTools = new ViewPagerScrollTools(mActivity);
            viewPagerScrollTools.setScrollDuration(2000);
            viewPagerScrollTools.initViewPagerScroll(vertical_viewpager);
            // Starts the rotation at once, so the first handled message moves from page 0 to page
            // 1 right away rather than after five seconds.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Each block is gated by its own null and empty checks and stays hidden when its list is
     * missing; only the bottom pager is always built. The sell and rent channel strings are stored
     * in fields before createFwcs and createFwcz read them.
     */
    private void createViewByData() {
        if (serverInfoBean != null) {
            if (serverInfoBean.getKftList() != null && serverInfoBean.getKftList().getKftList() != null && serverInfoBean.getKftList().getKftList().size() > 0) {
                kftList = serverInfoBean.getKftList().getKftList();
                // Must come after the kftList assignment, because making the stub visible inflates
                // it and runs createKftView synchronously.
                kanfangtuan_layout.setVisibility(View.VISIBLE);
            }
            if (serverInfoBean.getHouseHomeList() != null && serverInfoBean.getHouseHomeList().getHouseHomeList() != null && serverInfoBean.getHouseHomeList().getHouseHomeList().size() > 0) {
                houseHomeLists = serverInfoBean.getHouseHomeList().getHouseHomeList();
                createGridList();
            }
            if (serverInfoBean.getHouseCSList() != null && serverInfoBean.getHouseCSList().getHouseCSList() != null && serverInfoBean.getHouseCSList().getHouseCSList().size() > 0) {
                houseCSLists = serverInfoBean.getHouseCSList().getHouseCSList();
                houseCsIds = serverInfoBean.getHouseCSList().getChannelInfo();
                chushou_layout.setVisibility(View.VISIBLE);
                createFwcs();
            }
            if (serverInfoBean.getHouseCZList() != null && serverInfoBean.getHouseCZList().getHouseCZList() != null && serverInfoBean.getHouseCZList().getHouseCZList().size() > 0) {
                houseCZLists = serverInfoBean.getHouseCZList().getHouseCZList();
                houseCzIds = serverInfoBean.getHouseCZList().getChannelInfo();
                chuzu_layout.setVisibility(View.VISIBLE);
                createFwcz();
            }
            if (serverInfoBean.getHouseSmallList() != null && serverInfoBean.getHouseSmallList().getHouseSmallList() != null && serverInfoBean.getHouseSmallList().getHouseSmallList().size() > 0) {
                houseNavLists = serverInfoBean.getHouseSmallList().getHouseSmallList();
                createHouseNav();

                house_nav_container.setVisibility(View.VISIBLE);
            }
            // These stay empty when a bottom-list section is missing; createBottomNav then builds
            // a no-data page for that tab, bound to this id.
            String csIds = "", czIds = "";
            if (serverInfoBean.getCsList() != null && serverInfoBean.getCsList().getCsList() != null && serverInfoBean.getCsList().getCsList().size() > 0) {

                csLists = serverInfoBean.getCsList().getCsList();
                csIds = serverInfoBean.getCsList().getChannelInfo();
            }
            if (serverInfoBean.getCzList() != null && serverInfoBean.getCzList().getCzList() != null && serverInfoBean.getCzList().getCzList().size() > 0) {
                czLists = serverInfoBean.getCzList().getCzList();
                czIds = serverInfoBean.getCzList().getChannelInfo();
            }
            // Adds the sell and rent pages at indexes 0 and 1; the video page, if any, is appended
            // next at index 2, keeping bottomNavTabs and listViewList aligned.
            createBottomNav(csIds, czIds);
            videoListBean=serverInfoBean.getVideoList();
            if(videoListBean==null){
                bottom_nav_video_tv.setVisibility(View.GONE);
            }else{
                bottom_nav_video_tv.setVisibility(View.VISIBLE);
                bottomNavTabs.add(bottom_nav_video_tv);
                // createBottomNavVideo reads videoListBean, so the field is assigned above before
                // this call.
                listViewList.add(createBottomNavVideo());
                bottom_nav_video_tv.setOnClickListener(v -> {
                    for (TextView textView : bottomNavTabs) {
                        textView.setBackgroundResource(0);
                        textView.setTextColor(getResources().getColor(R.color.color_333));
                    }
                    bottom_nav_video_tv.setBackgroundResource(R.drawable.shape_red_bg);
                    bottom_nav_video_tv.setTextColor(getResources().getColor(R.color.white));
                    // indexOf gives the video tab's position in bottomNavTabs, which matches its
                    // page in listViewList because both lists were appended in step.
                    view_pager.setCurrentItem(bottomNavTabs.indexOf(bottom_nav_video_tv));
                });
            }

            // The adapter holds listViewList directly, and nothing in this code calls
            // notifyDataSetChanged, so the set of pages is fixed once the adapter is built.
            bottomNavPagerAdpater = new BottomNavViewPagerAdapter(listViewList);
            view_pager.setAdapter(bottomNavPagerAdpater);
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int i) {
                    setViewPagerHeight();
                    if (bottomNavTabs != null && i < bottomNavTabs.size()) {
                        for (int j = 0; j < bottomNavTabs.size(); j++) {
                            if (i == j) {
                                bottomNavTabs.get(j).setBackgroundResource(R.drawable.shape_red_bg);
                                bottomNavTabs.get(j).setTextColor(getResources().getColor(R.color.white));
                            } else {
                                bottomNavTabs.get(j).setBackgroundResource(0);
                                bottomNavTabs.get(j).setTextColor(getResources().getColor(R.color.color_333));
                            }
                        }
                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        // Asks the pager to re-measure once its pages are attached.
        setViewPagerHeight();
    }
}

    /**
     * Lays items out two per inflated row. With 5 items, i = 0, 2, 4 gives rows (0,1), (2,3) and
     * (4,none); the last row's right cell is set INVISIBLE, so it still takes its space in the
     * row.
     */
    private void createGridList() {
        if (houseHomeLists != null && houseHomeLists.size() > 0) {
            grid_more_layout.setVisibility(View.VISIBLE);

            for (int i = 0; i < houseHomeLists.size(); i = i + 2) {

                View view = mInflater.inflate(R.layout.fm_house_main_grid_item, null);


                final TextView left_name_tv = (TextView) view.findViewById(R.id.left_name_tv);
                final TextView left_info_tv = (TextView) view.findViewById(R.id.left_info_tv);
                final TextView right_name_tv = (TextView) view.findViewById(R.id.right_name_tv);
                final TextView right_info_tv = (TextView) view.findViewById(R.id.right_info_tv);
                final SimpleDraweeView left_iv = (SimpleDraweeView) view.findViewById(R.id.left_iv);
                final SimpleDraweeView right_iv = (SimpleDraweeView) view.findViewById(R.id.right_iv);
                final View left_grid_view = view.findViewById(R.id.left_grid_view);
                final View right_grid_view = view.findViewById(R.id.right_grid_view);

                final HouseMainEntity.ServerInfoBean.HouseHomeListBeanX.HouseHomeListBean leftBean = houseHomeLists.get(i);
                final HouseMainEntity.ServerInfoBean.HouseHomeListBeanX.HouseHomeListBean rightBean;
                if (i + 1 < houseHomeLists.size()) {
                    rightBean = houseHomeLists.get(i + 1);
                } else {
                    rightBean = null;
                }
                // Each cell keeps its own channel id and url in final locals, so its click
                // listener opens that item.
                if (leftBean != null) {
                    final String id = leftBean.getChannelInfo();
                    final String url = leftBean.getChannelUrl();
                    left_name_tv.setText(leftBean.getName());
                    left_info_tv.setText(leftBean.getMemo());
                    left_iv.setImageURI(Uri.parse(leftBean.getPic()));
                    left_grid_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });

                }
                if (rightBean == null) {
                    right_grid_view.setVisibility(View.INVISIBLE);
                } else {
                    final String id = rightBean.getChannelInfo();
                    final String url = rightBean.getChannelUrl();
                    right_name_tv.setText(rightBean.getName());
                    right_info_tv.setText(rightBean.getMemo());
                    right_iv.setImageURI(Uri.parse(rightBean.getPic()));
                    right_grid_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                grid_more_layout.addView(view);
            }
        }
    }

    /**
     * Wires the section header and "more" label to the whole sell channel in houseCsIds, then lays
     * items out three per row. With 7 items, i = 0, 3, 6 gives rows (0,1,2), (3,4,5) and
     * (6,none,none); missing cells are INVISIBLE, so the row keeps its spacing.
     */
    private void createFwcs() {
        if (houseCSLists != null && houseCSLists.size() > 0) {
            fwcs_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageTurnUtils.turnPage(houseCsIds, "1", "", "", mActivity);
                }
            });
            chushou_more_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(houseCsIds, "1", "", "", mActivity);
                }
            });
            for (int i = 0; i < houseCSLists.size(); i = i + 3) {
                View view = mInflater.inflate(R.layout.fm_house_main_text_item, null);

                final TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                final TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                final TextView tv3 = (TextView) view.findViewById(R.id.tv3);

                final HouseMainEntity.ServerInfoBean.HouseCSListBeanX.HouseCSListBean bean1 = houseCSLists.get(i);
                final HouseMainEntity.ServerInfoBean.HouseCSListBeanX.HouseCSListBean bean2, bean3;
                if (i + 1 < houseCSLists.size()) {
                    bean2 = houseCSLists.get(i + 1);
                } else {
                    bean2 = null;
                }
                if (i + 2 < houseCSLists.size()) {
                    bean3 = houseCSLists.get(i + 2);
                } else {
                    bean3 = null;
                }
                if (bean1 != null) {
                    tv1.setText(bean1.getName());
                    final String id = bean1.getChannelInfo();
                    final String url = bean1.getChannelUrl();
                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                if (bean2 == null) {
                    tv2.setVisibility(View.INVISIBLE);
                } else {
                    tv2.setText(bean2.getName());
                    final String id = bean2.getChannelInfo();
                    final String url = bean2.getChannelUrl();
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                if (bean3 == null) {
                    tv3.setVisibility(View.INVISIBLE);
                } else {
                    tv3.setText(bean3.getName());
                    final String id = bean3.getChannelInfo();
                    final String url = bean3.getChannelUrl();
                    tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                chushou_container.addView(view);
            }
        }
    }

    /**
     * Same three-per-row layout as createFwcs, but over the rent list, with the header and "more"
     * label opening houseCzIds.
     */
    private void createFwcz() {
        if (houseCZLists != null && houseCZLists.size() > 0) {
            fwcz_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageTurnUtils.turnPage(houseCzIds, "1", "", "", mActivity);
                }
            });
            chuzu_more_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(houseCzIds, "1", "", "", mActivity);
                }
            });
            for (int i = 0; i < houseCZLists.size(); i = i + 3) {
                View view = mInflater.inflate(R.layout.fm_house_main_text_item, null);

                final TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                final TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                final TextView tv3 = (TextView) view.findViewById(R.id.tv3);

                final HouseMainEntity.ServerInfoBean.HouseCZListBeanX.HouseCZListBean bean1 = houseCZLists.get(i);
                final HouseMainEntity.ServerInfoBean.HouseCZListBeanX.HouseCZListBean bean2, bean3;
                if (i + 1 < houseCZLists.size()) {
                    bean2 = houseCZLists.get(i + 1);
                } else {
                    bean2 = null;
                }
                if (i + 2 < houseCZLists.size()) {
                    bean3 = houseCZLists.get(i + 2);
                } else {
                    bean3 = null;
                }
                if (bean1 != null) {
                    tv1.setText(bean1.getName());
                    final String id = bean1.getChannelInfo();
                    final String url = bean1.getChannelUrl();
                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                if (bean2 == null) {
                    tv2.setVisibility(View.INVISIBLE);
                } else {
                    tv2.setText(bean2.getName());
                    final String id = bean2.getChannelInfo();
                    final String url = bean2.getChannelUrl();
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                if (bean3 == null) {
                    tv3.setVisibility(View.INVISIBLE);
                } else {
                    tv3.setText(bean3.getName());
                    final String id = bean3.getChannelInfo();
                    final String url = bean3.getChannelUrl();
                    tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                        }
                    });
                }
                chuzu_container.addView(view);
            }
        }
    }

    /**
     * Shows at most the first four items, each a quarter of the screen width wide and 80 dp high.
     * A 1080 px wide screen gives 270 px per cell, and a list of six items still yields four
     * cells.
     */
    private void createHouseNav() {
        if (houseNavLists != null && houseNavLists.size() > 0) {
            int width_icon = PublicUtils.dip2px(28);
            int screenWidth = CcooApp.getScreenWidth(mActivity);
            int width = screenWidth / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, PublicUtils.dip2px(80));
            for (int length = houseNavLists.size(), i = 0; i < Math.min(length, 4); i++) {
                HouseMainEntity.ServerInfoBean.HouseSmallListBeanX.HouseSmallListBean bean = houseNavLists.get(i);
                View view = mInflater.inflate(R.layout.house_nav_item, null);
                String id = bean.getChannelInfo();
                String url = bean.getChannelUrl();
                TextView tv = (TextView) view.findViewById(R.id.tv);
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                tv.setText(bean.getName());
                // Icons are requested at 28 dp square, the size computed above.
                ImageLoaderTools.display(bean.getPic(), icon, width_icon, width_icon);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(id, "1", url, "", mActivity);
                    }
                });
                house_nav_ll.addView(view, params);
            }
        }
    }

    /**
     * Placeholder page for an empty bottom tab: it records a 241 dp height in bottomViewHeights
     * and, on tap, opens channel id with the given title.
     */
    private View createNoDataView(final String id, final String title, final Context ctx) {
        bottomViewHeights.add(PublicUtils.dip2px(241));
        View view = mInflater.inflate(R.layout.house_no_data, null);
        TextView textView = (TextView) view.findViewById(R.id.hintTextTv);
        textView.setText("暂无相关信息");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageTurnUtils.turnPage(id, "1", "", title, ctx);
            }
        });
        return view;
    }

    /**
     * Starts a fresh listViewList and appends the sell page, then the rent page; each is a list
     * page when its data is non-empty and a no-data page otherwise, so both tabs always exist.
     * Each tab's click handler clears every tab's highlight, marks itself and moves the pager to
     * its own index in bottomNavTabs.
     */
    private void createBottomNav(String csIds, String czIds) {
        listViewList = new ArrayList<>();
        fm_house_bottom_nav_view.setVisibility(View.VISIBLE);
        bottom_left_nav_tv.setVisibility(View.VISIBLE);
        bottomNavTabs.add(bottom_left_nav_tv);
        if(csLists!=null&&csLists.size()>0){
            listViewList.add(createBottomNavLeft(csIds));
        }else{
            listViewList.add(createNoDataView(csIds,"",mActivity));
        }
        bottom_left_nav_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView textView : bottomNavTabs) {
                    textView.setBackgroundResource(0);
                    textView.setTextColor(getResources().getColor(R.color.color_333));
                }
                bottom_left_nav_tv.setBackgroundResource(R.drawable.shape_red_bg);
                bottom_left_nav_tv.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(bottomNavTabs.indexOf(bottom_left_nav_tv));
            }
        });

        bottom_right_nav_tv.setVisibility(View.VISIBLE);
        bottomNavTabs.add(bottom_right_nav_tv);
        if(czLists!=null&&czLists.size()>0){
            listViewList.add(createBottomNavRight(czIds));
        }else{
            listViewList.add(createNoDataView(czIds,"",mActivity));
        }
        bottom_right_nav_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView textView : bottomNavTabs) {
                    textView.setBackgroundResource(0);
                    textView.setTextColor(getResources().getColor(R.color.color_333));
                }
                bottom_right_nav_tv.setBackgroundResource(R.drawable.shape_red_bg);
                bottom_right_nav_tv.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(bottomNavTabs.indexOf(bottom_right_nav_tv));
            }
        });
    }

    /**
     * Sets no height itself; it invalidates the pager and requests a new layout so it re-measures
     * after pages or ad views change size.
     */
    private void setViewPagerHeight(){
        view_pager.invalidate();
        view_pager.requestLayout();
    }

    /**
     * Requires a non-null videoListBean. A non-empty video list gives a RecyclerView page;
     * otherwise the page is a no-data view whose tap, like the list's "more" row, opens the source
     * chooser.
     */
    private View createBottomNavVideo() {
        if(videoListBean.getVideoList()!=null&&videoListBean.getVideoList().size()>0){

            LinearLayout inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.house_rv_view, null);
            RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Turned off because the list sits inside the outer ScrollView.
            recyclerView.setNestedScrollingEnabled(false);
            // With 8 videos and ads enabled, a placeholder flagged as an ad is inserted at index
            // 4, so it appears as the fifth row and the list grows to 9. The server list itself is
            // changed in place.
            if (videoListBean.getVideoList().size() > 5) {//超过五条时插入一条广告数据
                if(AdManager.getInstance().isOpenADs(31,0)){
                    HouseMainEntity.VideoListBean.VideoListBeanX videoListBeanX = new HouseMainEntity.VideoListBean.VideoListBeanX();
                    videoListBeanX.setAd(true);
                    videoListBean.getVideoList().add(4,videoListBeanX);
                }
            }
            HouseVideoAdapter mAdapter = new HouseVideoAdapter(videoListBean.getVideoList(), getActivity());
            recyclerView.setAdapter(mAdapter);
            LinearLayout morelin = inflate.findViewById(R.id.more_lin);
            morelin.setOnClickListener(v1 -> showChoseSourceDialog());
            return inflate;
        }else{
            View view = mInflater.inflate(R.layout.house_no_data, null);
            TextView textView = (TextView) view.findViewById(R.id.hintTextTv);
            textView.setText("暂无相关信息");
            view.setOnClickListener(v -> showChoseSourceDialog());
            bottomViewHeights.add(PublicUtils.dip2px(241));
            return view;
        }
    }

    /**
     * The dialog's callback type picks which channel from videoListBean opens: 0 the sell channel,
     * 1 the rent channel, any other value the third channel.
     */
    private void showChoseSourceDialog(){
        if(videoListBean!=null){
            HouseSourceChoseDialog s = new HouseSourceChoseDialog(mActivity);
            s.setCallBack(type -> {
                if (type == 0) {//0 出售 1 出租
                    PageTurnUtils.turnUrl(mActivity,videoListBean.getCsChannelInfo());
                }else if(type==1){
                    PageTurnUtils.turnUrl(mActivity,videoListBean.getCzChannelInfo());
                }else{
                    PageTurnUtils.turnUrl(mActivity,videoListBean.getCdChannelInfo());
                }
            });
            s.show();
        }
    }

    /**
     * Called only when csLists is non-empty. Builds the sell list page with the same ad rule as
     * the video page: more than five items with ads enabled inserts an ad placeholder at index 4
     * of csLists itself.
     */
    private View createBottomNavLeft(final String csIds) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.house_rv_view, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        if (csLists.size() > 5) {//超过五条时插入一条广告数据
            if(AdManager.getInstance().isOpenADs(31,0)){
                HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean bean=new HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean();
                bean.setAd(true);
                csLists.add(4,bean);
            }
        }
        HouseAdapter mAdapter = new HouseAdapter(csLists, getActivity());
        recyclerView.setAdapter(mAdapter);
        LinearLayout morelin = inflate.findViewById(R.id.more_lin);
        // The "more" row opens the whole sell channel passed in as csIds.
        morelin.setOnClickListener(v -> PageTurnUtils.turnPage(csIds, "1", "", "", mActivity));
        return inflate;
    }

    /**
     * Returns early when ad slot 31 is off. Otherwise it appends a full-width row (-1 is
     * MATCH_PARENT), 98 dp high, to view and fills it with a native ad from
     * AdGdtAdHouseMainManager. If no ad is ready yet, the inner container is hidden and one more
     * attempt is made 3 seconds later on the main thread.
     */
    private void addAd(LinearLayout view){
        if(!AdManager.getInstance().isOpenADs(31,0)){
            return;
        }
        View lin = mInflater.inflate(R.layout.house_main_item_ll, null);
        LinearLayout ll = lin.findViewById(com.zalteno.ccoocity.ui.R.id.ll);
        view.addView(lin,-1, PublicUtils.dip2px(98));
        NativeExpressADView gdtAd = AdGdtAdHouseMainManager.getInstance().getGdtAd(mActivity);
        if(null==gdtAd){
            ll.setVisibility(View.GONE);
            // The timer subscription is registered through addDisposable. The result and error
            // branches both fetch the ad once more and, only if one exists, show the container,
            // add and render the ad and re-measure the pager.
            addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                                NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(mActivity);
                                if(null!=gdtAd1){
                                    ll.setVisibility(View.VISIBLE);
                                    ll.addView(gdtAd1);
                                    gdtAd1.render();
                                    setViewPagerHeight();
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(mActivity);
                                if(null!=gdtAd1){
                                    ll.setVisibility(View.VISIBLE);
                                    ll.addView(gdtAd1);
                                    gdtAd1.render();
                                    setViewPagerHeight();
                                }
                            })
                    );
        }else{
            // An ad that is already available is shown at once, with no timer.
            ll.addView(gdtAd);
            gdtAd.render();
            setViewPagerHeight();
        }
    }

    /**
     * Rent counterpart of createBottomNavLeft: the same ad insertion at index 4 when czLists has
     * more than five items, HouseCzAdapter for the rows, and a "more" row that opens czIds.
     */
    private LinearLayout createBottomNavRight(final String czIds) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.house_rv_view, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        if (czLists.size() > 5) {//超过五条时插入一条广告数据
            if(AdManager.getInstance().isOpenADs(31,0)){
                HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean bean=new HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean();
                bean.setAd(true);
                czLists.add(4,bean);
            }
        }
        HouseCzAdapter mAdapter = new HouseCzAdapter(czLists, getActivity());
        recyclerView.setAdapter(mAdapter);
        LinearLayout morelin = inflate.findViewById(R.id.more_lin);
        morelin.setOnClickListener(v -> PageTurnUtils.turnPage(czIds, "1", "", "", mActivity));
        return inflate;
    }

    /**
     * Pages of the bottom pager in tab order; createBottomNav replaces the list on each build, and
     * it is handed directly to BottomNavViewPagerAdapter.
     */
    private List<View> listViewList = null;
    BottomNavViewPagerAdapter bottomNavPagerAdpater = null;

    /**
     * Pages are pre-built views, so instantiateItem just attaches the view at a position and
     * returns it as its key, and isViewFromObject compares by identity.
     */
    class BottomNavViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public BottomNavViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the same list, so that list must not be reordered after its
            // pages are instantiated.
            container.removeView(views.get(position));
        }
    }

    /**
     * Builds two JSON objects. The request body asks for page 1 with 20 items for the current city
     * under one method name. dbJson holds the city, the page size and a different method name, and
     * serves only as the cache key. Repeated calls overwrite the same keys, so the key stays the
     * same for the same city. A JSONException is printed, and the request is still built from
     * whatever was added.
     */
    private String createParams() {
        JSONObject in = new JSONObject();
        try {
            in.put("siteID", PublicUtils.getCityId());
            in.put("pageSize", 20);
            in.put("curPage", 1);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetPostHouseNewsInfoList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetSiteHouseHomeList", in);
    }

    private JSONObject dbJson = new JSONObject();
    /**
     * Success path shared by live and cached replies. A reply counts as good only if it parses and
     * its message code is 1000; any other code, a null parse or an exception leaves isLoadFailure
     * true and shows the failure view.
     */
    private PostHandler postHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            boolean isLoadFailure = true;
            try {
                HouseMainEntity houseMainEntity = new Gson().fromJson(content, HouseMainEntity.class);
                if (houseMainEntity != null && houseMainEntity.getMessageList() != null && houseMainEntity.getMessageList().getCode() == 1000) {
                    // The spinner and failure views are hidden and the content is shown before
                    // building, so a cached replay also replaces a visible failure view.
                    layout_loading.setVisibility(View.GONE);
                    failure_layout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // A good reply overwrites the cached copy under the dbJson key; when onFailure
                    // replays a cached reply, it passes through here and is saved again unchanged.
                    HouseModel.saveAndUpdate(HouseModel.class, dbJson.toString(), content);
                    isLoadFailure = false;
                    serverInfoBean = houseMainEntity.getServerInfo();
                    createViewByData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isLoadFailure) {
                layout_loading.setVisibility(View.GONE);
                failure_layout.setVisibility(View.VISIBLE);
            }
        }

        // Falls back to the cached reply for the same key and runs it through onSuccess, so the
        // page can still render without a network. With no cache, the failure view is shown, and a
        // tap on it retries.
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);

            HouseModel houseModel = null;

            houseModel = HouseModel.getCacheData(HouseModel.class, dbJson.toString());

            if (houseModel != null) {
                onSuccess(houseModel.getContent());
            } else {
                layout_loading.setVisibility(View.GONE);
                failure_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Inflates a fresh view for each position on demand and removes it in destroyItem, unlike the
     * bottom adapter's pre-built pages; tapping a page opens its item's channel.
     */
    class VerticalViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<HouseMainEntity.ServerInfoBean.KftListBeanX.KftListBean> data = null;
        private Context context;

        public VerticalViewPagerAdapter(Context context, LayoutInflater layoutInflater, List<HouseMainEntity.ServerInfoBean.KftListBeanX.KftListBean> data) {
            this.data = data;
            inflater = layoutInflater;
            this.context = context;

        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final HouseMainEntity.ServerInfoBean.KftListBeanX.KftListBean bean = data.get(position);
            View view = inflater.inflate(R.layout.fm_house_main_vertical_vp_item, null);
            TextView title_tv = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            TextView info_tv = (TextView) view.findViewById(R.id.info_tv);
            title_tv.setText(bean.getTitle());
            // %d needs getSums to return an integral type; otherwise String.format throws at
            // runtime.
            info_tv.setText(String.format("看房日期：%s  报名人数：%d", bean.getKftDate(), bean.getSums()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(bean.getChannelInfo(), "1", "", "", context);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Created anew each time createKftView runs; it sets the animation speed of the automatic page
     * changes.
     */
    ViewPagerScrollTools viewPagerScrollTools;

    /**
     * Each message moves the vertical pager one page, wrapping from the last item back to 0, then
     * posts runnable after 5000 ms, and runnable sends the next message. With 3 items the pages go
     * 0, 1, 2, 0 and so on. If the pager or kftList is null the handler returns without posting
     * again, which ends the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == vertical_viewpager || kftList == null) {
                return;
            }
            if (vertical_viewpager.getCurrentItem() == kftList.size() - 1) {
                vertical_viewpager.setCurrentItem(0, true);
            } else {
                vertical_viewpager.setCurrentItem(vertical_viewpager.getCurrentItem() + 1, true);
            }
            postDelayed(runnable, 5000);
        }
    };
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Casts the host activity, so this fragment must be hosted by MainCcooActivity.
     */
    @Override
    public void updateFm() {
        ((MainCcooActivity) getActivity()).updateOther(this);
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending message and posted runnable, so the rotation loop
        // cannot touch views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the builder methods and click handlers that need a Context.
        this.mActivity = activity;
    }

    /**
     * Only scrolls the content back to the top; it does not reload data.
     */
    @Override
    public void autoRefresh() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
