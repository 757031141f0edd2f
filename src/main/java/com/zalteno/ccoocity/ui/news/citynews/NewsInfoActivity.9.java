package com.zalteno.ccoocity.ui.news.citynews;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailBigManager;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdDetailTjManager;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.ZhuanLanDetailItemView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description 文章详情页
 *
 */
public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private NewsBean bean;

    private String zlName, zlUrl;// 专栏推荐块里专栏名字，点击更多时的跳转url
    private int ZtId;//文章他引导的专栏id

    //内容区
    private XuantingListview mainView;

    private View navMenuUp, navMenuGrayLine, navMenuBottom;
    private RadioGroup navMenuUpRg, navMenuBottomRg;

    private IWXAPI iwxapi; //微信SDK的api
    private WXListener wxListener; //微信分享监听
    private int IsShareChannel;

    //文章详情相关资讯推荐数据
    private List<XiangGuanTuiJianBean> newsInfoList = new ArrayList<>();

    ViewGroup.LayoutParams params;

    private LayoutInflater inflater;

    //腾讯详情广告
    private NativeExpressADView mNativeExpressADView;
    //站内广告
    private MainAdvbanInfo xgtjCcooAd;//推荐广告
    private NativeExpressADView xgtjNativeExpressADView;

    //相关专栏推荐
    private List<ZhuanlanBean> zlInfoList = new ArrayList<>();
    private String TJTitle;

    //三个列表各自的分页、加载状态与数据
    private int page0 = 1;
    private int page1 = 1;
    private int page2 = 1;
    private boolean isLoading0 = false;
    private boolean isLoading1 = false;
    private boolean isLoading2 = false;
    private boolean isAll0 = false;
    private boolean isAll1 = false;
    private boolean isAll2 = false;
    private List<NewsBean> adapterData0 = new ArrayList<>();
    private List<NewsBean> adapterData1 = new ArrayList<>();
    private List<NewsBean> adapterData2 = new ArrayList<>();

    /**
     * 微信分享
     */
    public class WXListener implements ISetShare {
        public WXListener() {
        }

        @Override
        public void setShare(int tag) {
            // The share tag travels as a boxed Integer in obj. handlerShare recognises it by what
            // == 110.
            Message msg = new Message();
            msg.obj = tag;
            msg.what = 110;
            handlerShare.sendMessage(msg);
        }
    }

    /**
     * 相关推荐块点击事件
     */
    class ClickXingquListener implements View.OnClickListener {
        private XiangGuanTuiJianBean bean;

        public ClickXingquListener(XiangGuanTuiJianBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            try {
                //先隐藏回复区域
                replyBottomTool.hideAll();
                // The reply area is hidden first. The page finishes after navigating, so the
                // recommended article replaces this one instead of stacking on it.
                if (bean != null) {
                    PageTurnUtils.turnPage(bean.getNavId(), "1", bean.getUrl(), "", activity);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * gdt文章详情底部广告
     *
     * @param width
     */
    private void addGDT(int width) {
        // The width is fixed by the caller; the SDK sizes the height.
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                mNativeExpressADView = list.get(0);

                // When the first load returns no view, a hidden placeholder tagged "ad_tag_big" is
                // added now, and addAdDetail retries after 3 seconds. The placeholder must exist
                // before the timer fires, because addAdDetail finds it by that tag.
                if (mNativeExpressADView == null) {
                    //创建禁用广布局
                    LinearLayout adDetailll = new LinearLayout(activity);
                    adDetailll.setOrientation(LinearLayout.VERTICAL);
                    adDetailll.setTag("ad_tag_big");
                    adDetailll.setVisibility(View.GONE);
                    mainView.contentContainer.addView(adDetailll);

                    /*
                    * 不管是否加载成功，3秒后判断并且显示
                    */
                    Disposable disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> addAdDetail(), throwable -> {
                                throwable.printStackTrace();
                                addAdDetail();
                            });
                    addDisposable(disposable);
                } else {
                    // The ad is added before addOthers so the later blocks are appended below it.
                    mainView.contentContainer.addView(mNativeExpressADView);
                    mNativeExpressADView.render();
                    addOthers();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, the remaining blocks are still added.
                addOthers();
            }
        });
        // Exactly one ad is requested, which is why only the first element of the loaded list is
        // used.
        nativeExpressAD.loadAD(1);
    }

    /**
     * This path adds no ad and goes straight to the remaining blocks.
     */
    private void addTT(int width) {
        addOthers();
    }


    /**
     * 添加底部大图轮播广告
     */
    private void addAdDetail() {
        try {
            mNativeExpressADView = AdGdtAdDetailBigManager.getInstance().getGdtAd(this);
            if (mNativeExpressADView != null) {

                // The view found here is the hidden placeholder added in addGDT; it is shown only
                // once an ad is available.
                LinearLayout adDetailll = (LinearLayout) mainView.contentContainer.findViewWithTag("ad_tag_big");
                adDetailll.setVisibility(View.VISIBLE);
                adDetailll.addView(mNativeExpressADView);

                mNativeExpressADView.render();
                addOthers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the remaining blocks are still added, so the page is not left without
            // them.
            addOthers();
        }
    }


    /**
     * 相关推荐区域添加ccco站内广告
     *
     * @param xingqu_ul
     */
    private void addCcooXgtjAd(LinearLayout xingqu_ul) {
        // Without a site ad this adds nothing; the caller then considers the GDT ad.
        if (xgtjCcooAd != null) {
            View itemView;
            SimpleDraweeView logoIv;
            TextView hintTv;
            TextView titleTv;
            View isVideoIv;
            itemView = inflater.inflate(R.layout.news_info_tuijian_item, null);
            hintTv = (TextView) itemView.findViewById(R.id.hintTv);
            titleTv = (TextView) itemView.findViewById(R.id.tv);
            logoIv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            isVideoIv = itemView.findViewById(R.id.videoIcon);
            // Ad items never show the video icon.
            isVideoIv.setVisibility(View.GONE);

            ImageLoaderTools.display(xgtjCcooAd.getPic(), logoIv);
            titleTv.setText(xgtjCcooAd.getTitle());
            hintTv.setText(xgtjCcooAd.getMemo());
            // Unlike recommendation items, this click keeps the current page open.
            itemView.setOnClickListener(v -> {
                try {
                    PageTurnUtils.turnPage(xgtjCcooAd.getNId(), xgtjCcooAd.getUrlType(), xgtjCcooAd.getWeburl(), xgtjCcooAd.getTitle(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            xingqu_ul.addView(itemView);
        }
    }

    /**
     * 相关推荐
     */
    private void addXingqu() {
        if (newsInfoList != null && newsInfoList.size() > 0) {
            boolean isn = true;
            View itemView;
            SimpleDraweeView logoIv;
            TextView hintTv;
            TextView titleTv;
            View isVideoIv;
            View view = inflater.inflate(R.layout.bbs_info_xingqu, null);
            TextView hint = (TextView) view.findViewById(R.id.xingqu_hint_tv);
            LinearLayout xingqu_ul = (LinearLayout) view.findViewById(R.id.xingqu_ul);
            // The "more" entry is not used in the related-recommendation block.
            View only1 = view.findViewById(R.id.id_more_bankuai);
            only1.setVisibility(View.GONE);
            hint.setText("相关推荐");
            for (int i = 0; i < newsInfoList.size(); i++) {
                XiangGuanTuiJianBean bean = newsInfoList.get(i);
                itemView = inflater.inflate(R.layout.news_info_tuijian_item, null);
                View line = itemView.findViewById(R.id.line);
                logoIv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
                // Items without a picture hide the image view instead of showing an empty frame.
                if (TextUtils.isEmpty(bean.getPic())) {
                    logoIv.setVisibility(View.GONE);
                } else {
                    logoIv.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(bean.getPic(), logoIv);
                }
                isVideoIv = itemView.findViewById(R.id.videoIcon);
                if (bean.getIsVideo() == 1) {
                    isVideoIv.setVisibility(View.VISIBLE);
                } else {
                    isVideoIv.setVisibility(View.GONE);
                }
                hintTv = (TextView) itemView.findViewById(R.id.hintTv);
                hintTv.setText(bean.getDesc());
                // isn is true only on the first pass, so only the first item loses its top
                // divider.
                if (isn) {
                    line.setVisibility(View.GONE);
                }
                titleTv = (TextView) itemView.findViewById(R.id.tv);
                titleTv.setText(bean.getTitle());
                xingqu_ul.addView(itemView);

                itemView.setOnClickListener(new ClickXingquListener(bean));

                /*
                    当前详情页的相关推荐，如果有推广广告就显示，如果没有才显示qq广告
                 */
                //在第四个位置添加广告view
                if (i == 3) {
                    //在相关推荐第四位，添加推广ccco业务广告图，如果推广和qq都没有，就不显示
                    if (xgtjCcooAd != null) {
                        addCcooXgtjAd(xingqu_ul);
                    } else if (((IsShareChannel == 1 && AdManager.getInstance().isOpenADs(13, 51)) ||
                            (IsShareChannel != 1 && AdManager.getInstance().isOpenADs(13, 52)))) {
                        xgtjNativeExpressADView = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                        // If the ad manager has nothing yet, a hidden tagged container with its
                        // divider is inserted now. One more attempt is made after 3 seconds; if
                        // that also yields nothing, the container stays hidden.
                        if (xgtjNativeExpressADView == null) {
                            //如果没有获取到广告，三秒后再判断一次
                            //创建禁用广布局
                            LinearLayout adDetailll = new LinearLayout(activity);
                            adDetailll.setOrientation(LinearLayout.VERTICAL);
                            adDetailll.setTag("adv_tag");

                            View bLine = new View(activity);
                            bLine.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams graylinellps = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(activity, 0.5f));//灰色横线
                            graylinellps.setMargins(0, PublicUtils.dip2px(10), 0, PublicUtils.dip2px(10));
                            adDetailll.addView(bLine, graylinellps);

                            xingqu_ul.addView(adDetailll);
                            adDetailll.setVisibility(View.GONE);
                            Disposable disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        xgtjNativeExpressADView = AdGdtAdDetailTjManager.getInstance().getGdtAd(this);
                                        if (xgtjNativeExpressADView != null) {

                                            // The lookup is limited to this block's list, so the
                                            // "adv_tag" container added above is the one found.
                                            LinearLayout adv_tag_ll = (LinearLayout) xingqu_ul.findViewWithTag("adv_tag");
                                            adv_tag_ll.addView(xgtjNativeExpressADView);
                                            xgtjNativeExpressADView.render();
                                            adv_tag_ll.setVisibility(View.VISIBLE);
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                    });
                            addDisposable(disposable);
                        } else {
                            View bLine = new View(activity);
                            bLine.setBackgroundResource(R.color.line);
                            LinearLayout.LayoutParams graylinellps = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(activity, 0.5f));//灰色横线
                            graylinellps.setMargins(0, PublicUtils.dip2px(10), 0, PublicUtils.dip2px(10));
                            xingqu_ul.addView(bLine, graylinellps);
                            xingqu_ul.addView(xgtjNativeExpressADView);
                            xgtjNativeExpressADView.render();
                        }
                    }
                }

                isn = false;
            }
            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 12dp on the sides, half of 10dp on top and 10dp at the bottom. The half
            // is taken in pixels; for example, at density 3, j is 30 and the top margin is 15px.
            int j = PublicUtils.dip2px(10);
            paras.setMargins(PublicUtils.dip2px(12), j / 2, PublicUtils.dip2px(12), j);
            mainView.contentContainer.addView(view, paras);
        }
    }


    //专栏推荐(往期的精彩文章做成分页形状)
    private void addWangqiTuijian() {
        int size = zlInfoList.size();
        if (size <= 0) {
            return;
        }
        String title;
        View view = inflater.inflate(R.layout.zhuanlan_wangqituijian, null);
        TextView hint = (TextView) view.findViewById(R.id.xingqu_hint_tv);
        LinearLayout xingqu_ul = (LinearLayout) view.findViewById(R.id.xingqu_ul);
        LinearLayout moreTuijianLl = (LinearLayout) view.findViewById(R.id.moreTuijianLl);
        View only1 = view.findViewById(R.id.id_more_bankuai);
        TextView bankuai_name_tv = (TextView) view.findViewById(com.brivono.ui.R.id.bankuai_name_tv);
        if (!TextUtils.isEmpty(TJTitle))
            hint.setText(TJTitle);

        title = "进入 " + zlName + " 专栏，查看更多往期精彩";
        // A positive ZtId switches the wording from column to topic; the name stays highlighted
        // either way.
        if (ZtId > 0) {
            title = "进入 " + zlName + " 专题，查看更多精彩";
        }
        // The span covers the first occurrence of zlName in title. zlName must be non-null here,
        // because its length is read to end the span.
        int start = title.indexOf(zlName);
        SpannableString style = new SpannableString(title);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                start, start + zlName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bankuai_name_tv.setText(style);
        // 点击更多进入专栏
        only1.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(zlUrl, activity);
            finish();
        });

        //少于三篇文章，直接显示，多余三篇，分页
        if (size > 0 && size <= 3) {
            moreTuijianLl.setVisibility(View.GONE);
            xingqu_ul.addView(new ZhuanLanDetailItemView(activity, zlInfoList));
        } else {
            moreTuijianLl.setVisibility(View.VISIBLE);
            ViewPager viewPager = (ViewPager) moreTuijianLl.findViewById(R.id.mViewPager);

            // Only the first 9 columns are paged, 3 per page, so there are never more than 3
            // pages. That matches the three dots in yuanDian. For example, size 7 gives pages of
            // 3, 3 and 1; size 4 gives pages of 3 and 1.
            int s = Math.min(9, size);
            List<ZhuanLanDetailItemView> vpList = new ArrayList<>();
            List<ZhuanlanBean> voData = null;

            final View[] yuanDian = {view.findViewById(R.id.yuan0), view.findViewById(R.id.yuan1), view.findViewById(R.id.yuan2)};

            for (int i = 0; i < s; i++) {
                // At every multiple of 3 the previous group is closed into a page view and a new
                // group starts. The last group has no following multiple of 3, so it is closed by
                // the i == s - 1 check below.
                if (i % 3 == 0) {
                    if (voData != null && voData.size() > 0) {
                        ZhuanLanDetailItemView itemView = new ZhuanLanDetailItemView(activity, voData);
                        vpList.add(itemView);
                    }
                    voData = new ArrayList<>();
                    voData.add(zlInfoList.get(i));
                } else {
                    voData.add(zlInfoList.get(i));
                }
                if (i == s - 1) {
                    ZhuanLanDetailItemView itemView = new ZhuanLanDetailItemView(activity, voData);
                    vpList.add(itemView);
                }

            }

            // Only as many dots as pages are made visible. onPageSelected indexes yuanDian by
            // position, which stays below page, and page is at most 3.
            final int page = vpList.size();//将要显示的页面数
            for (int i = 0; i < page; i++) {
                yuanDian[i].setVisibility(View.VISIBLE);
            }

            viewPager.setAdapter(new ZhuanLanVP(vpList));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    //所有都不选中
                    for (int i = 0; i < page; i++) {
                        yuanDian[i].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_normal);
                    }
                    yuanDian[position].setBackgroundResource(R.drawable.shape_zhuanlan_yuan_sel);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int j = PublicUtils.dip2px(10);
        paras.setMargins(PublicUtils.dip2px(12), j / 2, PublicUtils.dip2px(12), j);
        mainView.contentContainer.addView(view, paras);
    }

    //专栏推荐分页适配器
    static class ZhuanLanVP extends PagerAdapter {
        List<ZhuanLanDetailItemView> data;

        public ZhuanLanVP(List<ZhuanLanDetailItemView> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so identity is the right match.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are built once and kept in data; the adapter only attaches and detaches
            // them.
            final View itemView = data.get(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view removed is the same instance that instantiateItem added for this position.
            container.removeView(data.get(position));
        }
    }

    //添加底部工具区域
    private void addNavmenu() {
        // The same menu layout is inflated twice. One copy goes into nav_menu_container and the
        // other into the content under an 8dp gray line. navMenuChange keeps the two selections
        // and colours in step.
        navMenuUp = inflater.inflate(R.layout.newsinfo_nav_menu, null);
        navMenuUpRg = (RadioGroup) navMenuUp.findViewById(R.id.rg);
        navMenuUpRg.setOnCheckedChangeListener((group, checkedId) -> {
            navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
        });

        navMenuBottom = inflater.inflate(R.layout.newsinfo_nav_menu, null);
        navMenuBottomRg = (RadioGroup) navMenuBottom.findViewById(R.id.rg);
        navMenuBottomRg.setOnCheckedChangeListener((group, checkedId) -> {
            navMenuChange(group.indexOfChild(group.findViewById(checkedId)));
        });
        mainView.nav_menu_container.addView(navMenuUp);
        navMenuGrayLine = new View(activity);
        LinearLayout.LayoutParams graylinellps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(8));//灰色横线
        navMenuGrayLine.setBackgroundResource(R.color.gray_bg);
        mainView.contentContainer.addView(navMenuGrayLine, graylinellps);
        mainView.contentContainer.addView(navMenuBottom);
    }

    //隐藏底部工具区域
    private void hiddenNavigationBar() {
        // The footer is removed here. showNavigationBar does not add it back.
        navMenuUp.setVisibility(View.GONE);
        navMenuGrayLine.setVisibility(View.GONE);
        navMenuBottom.setVisibility(View.GONE);
        removeFootView();
    }

    //显示底部工具区域
    private void showNavigationBar() {
        navMenuUp.setVisibility(View.VISIBLE);
        navMenuGrayLine.setVisibility(View.VISIBLE);
        navMenuBottom.setVisibility(View.VISIBLE);
    }

    private int listType = 0;

    private void navMenuChange(int i) {
        if (navMenuUpRg != null) {
            for (int j = 0; j < navMenuUpRg.getChildCount(); j++) {
                ((RadioButton) navMenuUpRg.getChildAt(j)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuUpRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.all_top_bg));
            // Checking the same index in the other group fires that group's listener and re-enters
            // this method once. The re-entry stops there, because checking an already checked
            // RadioButton raises no change.
            if (navMenuBottomRg != null) {
                ((RadioButton) navMenuBottomRg.getChildAt(i)).setChecked(true);
            }
        }
        if (navMenuBottomRg != null) {
            for (int j = 0; j < navMenuBottomRg.getChildCount(); j++) {
                ((RadioButton) navMenuBottomRg.getChildAt(j)).setTextColor(getResources().getColor(R.color.color_333));
            }
            ((RadioButton) navMenuBottomRg.getChildAt(i)).setTextColor(getResources().getColor(R.color.all_top_bg));
            if (navMenuUpRg != null) {
                ((RadioButton) navMenuUpRg.getChildAt(i)).setChecked(true);
            }
        }

        // listType is updated before setAdapterListType so that everything called below sees the
        // new tab index.
        listType = i;
        setAdapterListType(); // 切换后加载相应的数据
        switch (listType) {
            case 0:
                // A tab is requested only when it is idle, not exhausted and still empty.
                // Switching back to a tab that has data keeps its list and its page. A fresh
                // request always starts at page 1.
                if (!isLoading0 && !isAll0 && adapterData0.size() <= 0) {
                    page0 = 1;
                    isAll0 = false;
                    requestReply0();
                }
                break;
            case 1:
                if (!isLoading1 && !isAll1 && adapterData1.size() <= 0) {
                    page1 = 1;
                    isAll1 = false;
                    requestReply1();
                }
                break;
            case 2:
                if (!isLoading2 && !isAll2 && adapterData2.size() <= 0) {
                    page2 = 1;
                    isAll2 = false;
                    requestReply2();
                }
                break;
        }
    }

    //初始化分享
    private void initShare() {
        // The listener is registered with tag 2 so that share results come back through
        // WXListener.
        iwxapi = WXAPIFactory.createWXAPI(NewsInfoActivity.this, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

}
