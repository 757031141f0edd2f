/*
 * Builds a blind-date home screen: a header with an ad banner, a server-driven menu row,
 * recent-visitor avatars and fixed shortcut entries, above four tabbed child list fragments.
 * getQueryParams builds the main request, and success parses its JSON reply into the header and
 * ends the refresh spinner. Ads are fetched separately by sendAdverListRequest, which falls back
 * to a response cached in preferences when the request fails. The imgs list is shared between the
 * ad callbacks and the banner adapter. EventBus events end a pull-to-refresh with an update count,
 * or start a reload after login.
 */
package com.zalteno.ccoocity.ui.blinddate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.bean.GetAdBean;
import com.zalteno.ccoocity.ui.commutil.bean.GetAdUrlBean;
import com.zalteno.ccoocity.ui.commutil.db.BlindModel;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.BlindDateBean;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.JsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//相亲首页
public class BlindDateFragment extends BaseHoverFragment {
    /**
     * Set in onAttach and used by onStart for the top relay request.
     */
    private Context mContext;
    /* 相亲筛选 */
    public static String SCREE_URL;
    private OnClick onClick = new OnClick();
    LinearLayout menu_lin;
    TextView recent_visitors_tv;
    LinearLayout recent_visitorstemp_lin;
    private ConvenientBanner banner;
    /**
     * The same list instance is handed to the banner in initBanner, so callbacks must change its
     * contents in place rather than assign a new list.
     */
    List<GetAdBean.ServerInfoBean> imgs = new ArrayList<>();
    /**
     * Interval passed to ConvenientBanner.startTurning, in milliseconds.
     */
    private final int BANNER_AUTO_TIME = 2000;

    LinearLayout recent_visitors_lin;
    LinearLayout blinddata_fate_lin, blinddata_communication_lin, blinddata_message_lin, blinddata_my_lin;//缘分圈 ,交流贴,消息,我的

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, not only the first, so it runs again each time the fragment returns
        // to the foreground.
        new TopRelayRequestTool().request(mContext, mTopBody);
    }

    @Override
    protected void receiveData() {

    }

    @Override
    protected void initTabTitle(List<String> mTitles) {
        // Titles are matched to initFragment's fragments by index, so both lists must keep the
        // same order and length.
        mTitles.add("同城用户");
        mTitles.add("省内用户");
        mTitles.add("全国用户");
        mTitles.add("同城推荐");
    }

    @Override
    protected void initFragment(List<BaseHoverItemFragment> mFragments) {
        // Arguments 1–3 select same-city, province and national lists. Argument 4 goes to a
        // separate recommend fragment.
        BlindDateChildFragment sameCityFrag = BlindDateChildFragment.getInstance(1);
        BlindDateChildFragment provinceFrag = BlindDateChildFragment.getInstance(2);
        BlindDateChildFragment nationalFrag = BlindDateChildFragment.getInstance(3);
        BlindDateRecommendFragment recommedFrag = BlindDateRecommendFragment.getInstance(4);
        mFragments.add(sameCityFrag);
        mFragments.add(provinceFrag);
        mFragments.add(nationalFrag);
        mFragments.add(recommedFrag);
    }

    @Override
    protected View initTopView(View view) {
        // Inflated with a null parent, so the layout params cast below come from the banner's
        // place inside the head layout.
        View headView = LayoutInflater.from(view.getContext()).inflate(R.layout.blinddate_head_layout, null);
        //banner
        banner = (ConvenientBanner) headView.findViewById(R.id.banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        double b = 0.19444444444444445;
        // Height is width × 7/36. For a 720-pixel screen the product is about 140, the int cast
        // truncates it, and one extra pixel is added.
        params.height = (int) ((float) CcooApp.getScreenWidth(getActivity()) * b)+1;//banner 高 = 宽 * 7 / 36
        banner.setLayoutParams(params);
        // Must run before any ad reply arrives so the adapter is bound to imgs when
        // notifyDataSetChanged is called.
        initBanner();
        //顶部菜单
        menu_lin = (LinearLayout) headView.findViewById(R.id.menu_lin);
        recent_visitors_tv = (TextView) headView.findViewById(R.id.recent_visitors_tv);
        recent_visitorstemp_lin = (LinearLayout) headView.findViewById(R.id.recent_visitorstemp_lin);
        recent_visitors_lin = (LinearLayout) headView.findViewById(R.id.recent_visitors_lin);
        blinddata_fate_lin = (LinearLayout) headView.findViewById(R.id.blinddata_fate_lin);
        blinddata_communication_lin = (LinearLayout) headView.findViewById(R.id.blinddata_communication_lin);
        blinddata_message_lin = (LinearLayout) headView.findViewById(R.id.blinddata_message_lin);
        blinddata_my_lin = (LinearLayout) headView.findViewById(R.id.blinddata_my_lin);
        blinddata_fate_lin.setOnClickListener(onClick);
        blinddata_communication_lin.setOnClickListener(onClick);
        blinddata_message_lin.setOnClickListener(onClick);
        blinddata_my_lin.setOnClickListener(onClick);
        recent_visitorstemp_lin.setOnClickListener(onClick);
        // Ads are requested every time the header is built, independent of the main list query.
        sendAdverListRequest();//广告
        return headView;
    }

    @Override
    public String getQueryParams() {
        // Two objects are filled: testParams, which is sent, and dbJson, which gets the same query
        // with capitalised keys, pSize 1 instead of 2, and the method name.
        JSONObject testParams = new JSONObject();
        try {
            testParams.put("siteId", PublicUtils.getCityId());
            testParams.put("userId", PublicUtils.getUserIDInt());
            testParams.put("page", 1);
            testParams.put("pSize", 2);
            testParams.put("pNum", "0|0|0");
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("page", 1);
            dbJson.put("pSize", 1);
            dbJson.put("pNum", "0|0|0");
            dbJson.put("method", "PHSocket_GetAppXqUserList");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppXqUserList", testParams);
    }

    @Override
    public void success(String result) {
        PacyLogUtils.i("相亲首页数据------" + result);
        // Any missing extend or searchInfo part in the reply throws here, before stopRefresh is
        // reached.
        BlindDateBean bean = JsonUtils.jsonToObject(result, BlindDateBean.class);
        SCREE_URL = bean.getExtend().getSearchInfo().getUrl();
        initView(bean);
        // Zero is reported as the update count for a normal load.
        stopRefresh(0, false);
    }

    private void initView(final BlindDateBean bean) {
        // Only a non-empty filter URL is persisted, so an earlier saved value survives a reply
        // without one.
        if (!TextUtils.isEmpty(bean.getExtend().getSearchInfo().getUrl())) {
            PreferencesManager.putString("cla", "blind_date_screen", bean.getExtend().getSearchInfo().getUrl());// 筛选的url
        }
        //第一排菜单
        menu_lin.removeAllViews();
        for (int i = 0; i < bean.getExtend().getBannerObj().size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.blind_date_head_menu_item, null);
            LinearLayout menu_child_lin = (LinearLayout) view.findViewById(R.id.menu_child_lin);
            // Screen width is split evenly among entries, e.g. 1080 px with 4 entries gives 270 px
            // each. With no entries the loop body never runs, so no division by zero occurs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CcooApp.getScreenWidth(getActivity()) / bean.getExtend().getBannerObj().size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            menu_child_lin.setLayoutParams(layoutParams);
            SimpleDraweeView icon_iv = (SimpleDraweeView) view.findViewById(R.id.icon_iv);
            TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            name_tv.setText(bean.getExtend().getBannerObj().get(i).getTitle());
            ImageLoaderTools.display(bean.getExtend().getBannerObj().get(i).getImage(), icon_iv);
            // Copied into a final local so the click listener opens the URL of its own entry, not
            // the loop's last value.
            final int position = i;
            menu_child_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到网页
                    Intent mIntent = new Intent(getActivity(), H5WebActivity.class);
                    mIntent.putExtra("url", bean.getExtend().getBannerObj().get(position).getUrl());
                    startActivity(mIntent);
                }
            });
            menu_lin.addView(view);
        }
        //最近访客
        if (bean.getExtend().getAccessUCount() == 0) {
            recent_visitorstemp_lin.setVisibility(View.GONE);
        } else {
            recent_visitorstemp_lin.setVisibility(View.VISIBLE);
            recent_visitors_lin.removeAllViews();
            for (int i = 0; i < bean.getExtend().getAccessUList().size(); i++) {
                SimpleDraweeView iv = new SimpleDraweeView(getActivity());
                //设置布局大小
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PublicUtils.dip2px(30), PublicUtils.dip2px(30));
                //设置位置
                params.setMargins(PublicUtils.dip2px(2.5f), 0, PublicUtils.dip2px(2.5f), 0);//4个参数按顺序分别是左上右下
                //设置为圆形
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setRoundAsCircle(true);
                iv.setLayoutParams(params);
                iv.getHierarchy().setRoundingParams(roundingParams);

                ImageLoaderTools.displayCircle(bean.getExtend().getAccessUList().get(i).getUserFace(), iv, PublicUtils.dip2px(30), PublicUtils.dip2px(30));
                recent_visitors_lin.addView(iv);
            }
            // The count is wrapped in a font tag and rendered red through Html.fromHtml.
            recent_visitors_tv.setText(Html.fromHtml("共有<font color='#EA483F'>" + bean.getExtend().getAccessUCount() + "</font>名异性来看过你"));
        }
    }

    private void sendAdverListRequest() {//广告图片
        JSONObject testParams = new JSONObject();
        try {
            testParams.put("siteid", PublicUtils.getCityId());
            // Placement 1 selects this screen's banner slot. sendIdADRequest reuses the same
            // method with an ad id instead.
            testParams.put("adplaceid", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpParamsTool.post(BlindDateFragment.this, Parameter.createnewsParam("PHSocket_XQGetADList", testParams), new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PacyLogUtils.i("广告1---" + result);
                GetAdBean getAdBean = JsonUtils.jsonToObject(result, GetAdBean.class);
                // A null serverInfo hides the banner. Otherwise imgs is refilled and the adapter
                // notified.
                if (getAdBean.getServerInfo() == null) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                    imgs.clear();
                    for (GetAdBean.ServerInfoBean mServerInfoBean : getAdBean.getServerInfo()) {
                        imgs.add(mServerInfoBean);
                    }
                    banner.notifyDataSetChanged();
                    // Looping is turned off for a single image and on otherwise, including when
                    // the list is empty.
                    if (imgs.size() == 1) {
                        banner.setCanLoop(false);
                    } else {
                        banner.setCanLoop(true);
                    }
                }
                // The raw reply is cached even when it carries no ads, so a later failure will
                // also hide the banner.
                PreferencesManager.putString("cla", "blind_adver_cache", result);// 广告图片
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // On failure the cached reply is replayed through the same branches. With no cache
                // the banner is hidden.
                if (!TextUtils.isEmpty(PreferencesManager.getString("cla", "blind_adver_cache", ""))) {
                    GetAdBean getAdBean = JsonUtils.jsonToObject(PreferencesManager.getString("cla", "blind_adver_cache", ""), GetAdBean.class);
                    if (getAdBean.getServerInfo() == null) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        imgs.clear();
                        for (GetAdBean.ServerInfoBean mServerInfoBean : getAdBean.getServerInfo()) {
                            imgs.add(mServerInfoBean);
                        }
                        banner.notifyDataSetChanged();
                        if (imgs.size() == 1) {
                            banner.setCanLoop(false);
                        } else {
                            banner.setCanLoop(true);
                        }
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initBanner() {
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                // Each page is built by BlindDateBannerHoder from the bland_date_adver_item
                // layout.
                return new BlindDateBannerHoder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.bland_date_adver_item;
            }
        }, imgs)
                .setPageIndicator(new int[]{R.drawable.main_tuan_dian1,
                        R.drawable.main_tuan_dian2})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        PacyLogUtils.i("点击事件");
                        // The position indexes imgs directly, so it relies on imgs matching what
                        // the banner shows.
                        sendBannerClick(imgs.get(position));
                    }
                })
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner.startTurning(BANNER_AUTO_TIME);//自动轮播
    }

    private void sendBannerClick(GetAdBean.ServerInfoBean bean) {

        // Ads with id 0 or 1 are ignored on click. Only larger ids trigger a lookup.
        if (bean.getId() > 1) {
            sendIdADRequest(bean.getId());
        }
    }

    private void sendIdADRequest(final int id) {//广告图片
        JSONObject testParams = new JSONObject();
        try {
            testParams.put("siteid", PublicUtils.getCityId());
            testParams.put("adid", id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply is read as GetAdUrlBean, and its adUrl is opened by PageTurnUtils. A reply
        // without serverInfo throws here.
        HttpParamsTool.post(BlindDateFragment.this, Parameter.createnewsParam("PHSocket_XQGetADList", testParams), new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                GetAdUrlBean getAdUrlBean = JsonUtils.jsonToObject(result, GetAdUrlBean.class);
                PageTurnUtils.turnUrl(getActivity(), getAdUrlBean.getServerInfo().getAdUrl());
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failures are passed to the base callback only, and nothing is opened.
                super.onFailure(throwable);
            }
        });

    }

    /**
     * A single listener serves the four shortcut entries and the recent-visitor row, dispatching
     * on view id.
     */
    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recent_visitorstemp_lin://最近访问
                    // Each case builds a page path from the current city id, so the target follows
                    // the selected city at click time.
                    PageTurnUtils.turnUrl(getActivity(), "http://marry.portal.example/" + PublicUtils.getCityId() + "/seen_me.html");
                    break;
                case R.id.blinddata_fate_lin://缘分圈子
                    PageTurnUtils.turnUrl(getActivity(), "http://marry.portal.example/" + PublicUtils.getCityId() + "/pal_circle.html");
                    break;
                case R.id.blinddata_communication_lin://交流帖子
                    PageTurnUtils.turnUrl(getActivity(), "http://marry.portal.example/" + PublicUtils.getCityId() + "/social.html");
                    break;
                case R.id.blinddata_message_lin://消息
                    PageTurnUtils.turnUrl(getActivity(), "http://marry.portal.example/" + PublicUtils.getCityId() + "/message_list.html");
                    break;
                case R.id.blinddata_my_lin://我的
                    PageTurnUtils.turnUrl(getActivity(), "http://marry.portal.example/" + PublicUtils.getCityId() + "/my.html");
                    break;
                // Views with other ids registered here do nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        PacyLogUtils.i("刷新了");
        // Reloads the list query and fetches ads again, so both the header and the banner refresh
        // together.
        reLoadData();
        sendAdverListRequest();//广告

    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // Unchecked cast: the caller's type parameter must accept BlindModel.
        return (Class<T>) BlindModel.class;
    }

    /**
     * Delivered on the main thread because stopRefresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {// 收到刷新消息
        if (mHoverUpdateNumBean != null) {
            // A null event is ignored. Otherwise the refresh ends and reports the event's update
            // count.
            stopRefresh(mHoverUpdateNumBean.getUpdateNum(), false);
        }
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginBack loginBack) {
        // After login the list is reloaded, so user-specific data such as visitors picks up the
        // new user id.
        autoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The check prevents double registration when the view is recreated while this fragment
        // instance stays alive, because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events that arrive between view destruction and onDestroy are still delivered to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

}
