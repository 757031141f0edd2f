/*
 * Feeds a RecyclerView of life-service listings from one List<Object> that mixes service entries,
 * a horizontal strip of recommended providers and ad slots. One load-more footer always sits after
 * the last data item. getItemViewType picks each row kind from the element's runtime class,
 * onCreateViewHolder inflates a matching holder, and onBindViewHolder fills it. Ad rows with no
 * cached view call requestAd, whose listeners later store the loaded view in the shared AdSpace
 * and redraw the row at its current index in mData. The footer's state comes from LoadingStyle,
 * which setLoadStyle updates and isCanLoadMore reads.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.item.service.entity.LifeServerEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.service.entity.LifeServerShopDEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.service.entity.LifeServerShopEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooBannerHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 生活服务adapter
 */
public class LifeServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, because each code picks one layout and one bind
     * branch.
     */
    private final int HOME_ITEM = 1;
    private final int SMART_ITEM = 2;
    private final int RESER_ITEM = 3;
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;

    private Context mContext;
    private List<Object> mData;
    private LoadingMoreFooter.CallBack mCallback;
    /**
     * Footer state handed to the footer holder on every bind. Its default of 0 makes isCanLoadMore
     * report true until setLoadStyle stores another value.
     */
    private int LoadingStyle;
    private int screenType;//屏幕类型：大小长头图模式
    /**
     * Pixel height of each service row's header image. It is fixed once in the constructor from
     * the screen type and reused on every bind.
     */
    private int xiaotuHeight;//小图片的高度


    /**
     * Keeps the caller's list reference, so items the caller adds or removes appear here once it
     * calls a notify method. Screen type 2 gives a 90dp image height, 1 gives 80dp, and any other
     * value gives 70dp, each converted to pixels through dip2px.
     */
    public LifeServiceAdapter(Context context, List List, LoadingMoreFooter.CallBack callback) {
        mContext = context;
        mData = List;
        mCallback = callback;

        screenType = PublicUtils.getScreenType();
        if (screenType == 2) {
            //大
            xiaotuHeight = PublicUtils.dip2px(90);
        } else if (screenType == 1) {
            //中
            xiaotuHeight = PublicUtils.dip2px(80);
        } else {
            //小
            xiaotuHeight = PublicUtils.dip2px(70);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not matched by a branch below falls back to the footer holder at the end.
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, mCallback);
        } else if (viewType == HOME_ITEM) {
            return VH.get(parent, R.layout.life_service_item);
        } else if (viewType == SMART_ITEM) {
            return VH.get(parent, R.layout.smart_layout_item);
        } else if (viewType == RESER_ITEM) {
            return VH.get(parent, R.layout.ad_ccoo_layout);
        } else if (viewType == AD) {
            // Ad rows use a container layout whose root, divider and zhanwei placeholder views are
            // toggled on each bind.
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        }
        return new MyViewFootHolder(mContext, parent, mCallback);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The branch is chosen by the same type lookup the adapter used when it created this
        // holder, so each cast below matches the holder made for that type.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case HOME_ITEM:
                final VH jMyViewHolder = ((VH)viewholder);

                final LifeServerEntity lifeServerEntity = (LifeServerEntity) mData.get(position);
                final SimpleDraweeView imageViewheader = jMyViewHolder.getView(R.id.iv_server_header);
                RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) imageViewheader.getLayoutParams();
                // Width is the screen width less 110dp, divided by 2.5. On a 1080px screen where
                // dip2px(110) returns 330, the image is (1080 - 330) / 2.5 = 300px wide, and its
                // height is the screen-based xiaotuHeight.
                int w = (int) ((CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(110)) / 2.5);
                int h = xiaotuHeight;

                layoutParams.width = w;
                layoutParams.height = h;
                imageViewheader.setLayoutParams(layoutParams);

                ImageLoaderTools.display(lifeServerEntity.getPic(), imageViewheader, w, h);

                TextView tvServerRecom = jMyViewHolder.getView(R.id.tv_server_recom);
                //是否推荐
                if(lifeServerEntity.getIstj() == 1){
                    tvServerRecom.setVisibility(View.VISIBLE);
                    tvServerRecom.setBackgroundResource(R.drawable.jian_lable_bg);
                    tvServerRecom.setText("荐");
                }else{
                    // Holders are reused, so the badge must be hidden here. Otherwise a row with
                    // istj other than 1 would keep the badge shown for an earlier item.
                    tvServerRecom.setVisibility(View.GONE);
                }

                // 标题
                jMyViewHolder.setText(R.id.tv_server_title, lifeServerEntity.getTitle());

                // 是否是认证
                if (lifeServerEntity.getChkstatus() == 0) {
                    //不认证
                    jMyViewHolder.getView(R.id.tv_is_checked).setVisibility(View.GONE);
                } else {
                    // 认证
                    jMyViewHolder.getView(R.id.tv_is_checked).setVisibility(View.VISIBLE);
                    // Any chkstatus other than 0 counts as certified and shows the label.
                    jMyViewHolder.setText(R.id.tv_is_checked, "认证");
                }

                // 地址
                jMyViewHolder.setText(R.id.tv_server_address, lifeServerEntity.getMark());

                // 标签
                LinearLayout llServerTips = jMyViewHolder.getView(R.id.ll_server_tips);
                // Rebuilds the tag chips from the type string on every bind. createTagView clears
                // the old chips first, so a recycled row never stacks tags from its previous item.
                createTagView(llServerTips, lifeServerEntity.getTypeStr());

                jMyViewHolder.setText(R.id.tv_server_time, lifeServerEntity.getUptime());

                // A new listener replaces the old one on each bind, so a click always opens the
                // link of the item bound last.
                jMyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(lifeServerEntity.getLifeUrl(), mContext);
                    }
                });
                break;
            case SMART_ITEM:
                final VH smartViewholder = ((VH)viewholder);

                final LifeServerShopDEntity lifeServerShopDEntity = (LifeServerShopDEntity) mData.get(position);
                ((TextView) smartViewholder.getView(R.id.tv_item_title)).setText("服务商推荐");
                //推广入口
                TextView tvMore = smartViewholder.getView(R.id.tv_item_more);
                // TextUtils.isEmpty treats null and "" alike, and either one hides the promote
                // button. Otherwise the button shows and opens that URL through the same
                // navigation helper the rows use.
                if (!TextUtils.isEmpty(lifeServerShopDEntity.getMoreUrl())) {
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setText("我要推广");
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(lifeServerShopDEntity.getMoreUrl(), mContext);
                        }
                    });
                } else {
                    tvMore.setVisibility(View.GONE);
                }


                //服务商推荐横向列表
                RecyclerView smartRv = smartViewholder.getView(R.id.rv_smart_container);
                // The inner list is set up only the first time this holder's RecyclerView is seen.
                // addItemDecoration appends another decoration on every call, so repeated binds
                // would otherwise keep widening the gaps.
                if (smartRv.getLayoutManager() == null){
                    //设置LinearLayoutManager
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    smartRv.setHasFixedSize(true);
                    smartRv.setLayoutManager(linearLayoutManager);
                    smartRv.addItemDecoration(new HorItemDecoration(12,mContext));
                }

                //填充数据
                smartRv.setAdapter(new JQuickAdapter<LifeServerShopEntity>(lifeServerShopDEntity.getRecommendList()) {

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH viewHolder, final LifeServerShopEntity lifeServerShopEntity, int position) {
                        // Each provider card shows its logo, its title or 暂无 when the title is
                        // empty, and its phone number or 暂无 likewise. The type label is always
                        // hidden.
                        SimpleDraweeView iv = viewHolder.getView(R.id.iv_house_img);
                        ImageLoaderTools.display(lifeServerShopEntity.getOlogo(), iv);
                        if (TextUtils.isEmpty(lifeServerShopEntity.getOtitle())) {
                            viewHolder.setText(R.id.tv_house_name, "暂无");
                        } else {
                            viewHolder.setText(R.id.tv_house_name, lifeServerShopEntity.getOtitle());
                        }
                        //电话
                        TextView tvTel = viewHolder.getView(R.id.tv_house_price);
                        Drawable drawable = LifeServiceAdapter.this.mContext.getResources().getDrawable(R.drawable.ic_phone_red);
                        // setCompoundDrawables draws with the drawable's own bounds, so the
                        // 12dp-square bounds must be set before the icon is attached.
                        drawable.setBounds(0, 0, PublicUtils.dip2px(12), PublicUtils.dip2px(12)); //设置边界
                        tvTel.setCompoundDrawables(drawable, null, null, null);//设置drawable左
                        // The padding of 5 is in raw pixels, unlike the dip2px sizes around it.
                        tvTel.setCompoundDrawablePadding(5);//文本左边距
                        if (TextUtils.isEmpty(lifeServerShopEntity.getOtel())) {
                            viewHolder.setText(R.id.tv_house_price, "暂无");
                        } else {
                            viewHolder.setText(R.id.tv_house_price, lifeServerShopEntity.getOtel());
                        }

                        //隐藏类型
                        TextView tvType = viewHolder.getView(R.id.tv_house_type);
                        tvType.setVisibility(View.GONE);
                        //整个条目监听
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a card opens that provider's info URL, captured per card
                                // through the final parameter.
                                PublicUtils.splitTiaoZhuanNavAndTurn(lifeServerShopEntity.getInfoUrl(), LifeServiceAdapter.this.mContext);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.smart_service_layout_item;
                    }
                });

                break;
            case RESER_ITEM:
                //广告
                final VH adHolder = (VH) viewholder;

                // Both the banner pages and the indicator count come from this local list and its
                // size.
                List<Object> adMockData = new ArrayList<>();

                final ConvenientBanner banner = (ConvenientBanner) adHolder.getView(R.id.banner);
                final IndictorView indictor = (IndictorView) adHolder.getView(R.id.acty_main_indicator);
                // The indicator count is set only while it is still 0, so a recycled holder keeps
                // the count from its first bind.
                if(indictor.getIndicatorCount()==0){
                    indictor.setIndicatorsSize(adMockData.size());
                }
                LinearLayout.LayoutParams paramsb = (LinearLayout.LayoutParams) banner.getLayoutParams();
                // Banner height follows a 288:104 width-to-height ratio plus one pixel. A
                // 1080px-wide screen gives 1080 * 104 / 288 = 390, so the banner is 391px tall.
                paramsb.height = (int) ((float) CcooApp.getScreenWidth(mContext) * (104.0 / 288.0)) + 1;
                banner.setLayoutParams(paramsb);
                banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View view) {
                        return new AdCcooBannerHolder(view);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.bland_date_adver_item;
                    }
                }, adMockData).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        PublicUtils.splitTiaoZhuanNavAndTurn("", mContext);
                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The selected page index is wrapped by the list size, so the indicator
                        // index stays within the number of pages.
                        indictor.setSelectIndex(i % adMockData.size());
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int i) {

                    }
                });
                // Starts automatic paging with a 3000 ms interval each time this row is bound.
                banner.startTurning(3000);
                break;
            case FOOT_TYPE:
                MyViewFootHolder footholder = ((MyViewFootHolder)viewholder);
                // The footer redraws from the current LoadingStyle whenever setLoadStyle notifies
                // its position.
                footholder.setLoadingState(LoadingStyle);
                break;

            case AD:
                AdViewHolder holder = (AdViewHolder) viewholder;
                // Every ad view starts hidden with an empty container and only the placeholder
                // shown, so nothing from an ad the recycled holder showed before survives. Each
                // branch below reveals the root only once it has an ad view in place.
                holder.rootView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.bottomLineView.setVisibility(View.GONE);
                holder.zhanweiView.setVisibility(View.VISIBLE);
                holder.adRl.removeAllViews();
                Object object = mData.get(position);
                if (object instanceof AdSpace) {
                    AdSpace adSpace = (AdSpace) object;
                    // adType 2 holds an already-loaded ADSuyi info object instead of a view. A
                    // null object leaves the row hidden, and a released info is skipped, so only
                    // unreleased ads are attached and rendered.
                    if (adSpace.adType == 2) {
                        if (adSpace.object == null) {
                            holder.rootView.setVisibility(View.GONE);
                        } else {
                            ADSuyiNativeExpressAdInfo adInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                            if (!ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                                View adView = adInfo.getNativeExpressAdView(holder.adRl);
                                ADSuyiViewUtil.addAdViewToAdContainer(holder.adRl, adView);
                                adInfo.render((ViewGroup) holder.itemView);
                                holder.rootView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Other ad types cache their view on the AdSpace. Without a cached view
                        // the row stays hidden, and requestAd starts a load whose listener fills
                        // adSpace.view and redraws this row.
                        if (adSpace.view == null) {
                            holder.rootView.setVisibility(View.GONE);
                            requestAd(position, adSpace, holder);
                        } else {
                            // A View can have only one parent, and a cached ad may still sit in
                            // the container of a holder it was bound to earlier. That container is
                            // emptied first so the add below does not fail.
                            if (adSpace.view.getParent() != null) {
                                ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                            }
                            holder.adRl.addView(adSpace.view);
                            holder.rootView.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (object instanceof NativeExpressADView) {
                    // A bare NativeExpressADView in the list is moved into this container and
                    // rendered again on each bind.
                    NativeExpressADView adView = (NativeExpressADView) object;
                    if (adView == null) {
                        return;
                    }
                    if (holder.adRl.getChildCount() > 0 && holder.adRl.getChildAt(0) == adView) {
                        holder.rootView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (holder.adRl.getChildCount() > 0) {
                            holder.adRl.removeAllViews();
                        }
                        holder.rootView.setVisibility(View.VISIBLE);
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeAllViews();
                        }
                        holder.adRl.addView(adView);
                        adView.render();
                    }
                } else {
                    // Any other element is taken to be a ready View and is moved into the
                    // container the same way.
                    View adView = (View) object;
                    holder.rootView.setVisibility(View.VISIBLE);
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    holder.adRl.addView(adView);
                }
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position mData.size() is one past the last data item and is always the footer. A null
        // list yields only the footer.
        if (mData == null || position == mData.size()) {
            return FOOT_TYPE;
        }
        Object o = mData.get(position);
        if (o instanceof LifeServerEntity) {
            return HOME_ITEM;
        } else if (o instanceof LifeServerShopDEntity) {
            return SMART_ITEM;
        }

        // Every element that is neither kind of service entity is treated as an ad slot, whatever
        // its class.
        return AD;
    }

    @Override
    public int getItemCount() {
        // With five data items the count is 6, and position 5 is the footer.
        return mData == null ? 1 : mData.size() + 1;//+1用来显示底部的加载更多
    }


    public boolean isCanLoadMore() {

        // Loading more is allowed only while LoadingStyle is 0.
        if (LoadingStyle == 0) {
            return true;
        } else {
            return false;
        }

    }

    public void setLoadStyle(int _LoadingStyle) {
        try {
            LoadingStyle = _LoadingStyle;
            // Only the footer row, at index mData.size(), is redrawn. If mData is null that call
            // throws, and the catch falls back to redrawing the whole list.
            notifyItemChanged(mData.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }

    }

    /**
     * @param parent LinearLayout
     * @desc 创建子TagView
     */
    private void createTagView(LinearLayout parent, String s) {
        // Old chips are removed first because the same LinearLayout is reused as rows recycle.
        parent.removeAllViews();
        // An empty string still adds one empty tag view from the no-background layout instead of
        // leaving the container empty.
        if (s.isEmpty()) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View itemView = layoutInflater.inflate(R.layout.item_house_tag_no_bak, parent, false);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_tag_huse_no_back);
            textView.setText("");
            parent.addView(textView);
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        //筛选类型
        if (s.contains("|")) {
            // split takes a regex, so the pipe is escaped. At most the first three pieces are
            // examined and blank ones are skipped: "A||B|C" splits to [A, "", B, C] and shows only
            // A and B.
            String[] ss = s.split("\\|");
            for (int i = 0, max = ss.length > 3 ? 3 : ss.length; i < max; i++) {
                if(ss[i].isEmpty()||ss[i].trim().isEmpty()){
                    continue;
                }
                View itemView = layoutInflater.inflate(R.layout.item_house_tag, parent, false);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_tag_huse);
                textView.setBackgroundResource(R.drawable.shape_house_tag_gray);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setText(ss[i]);
                parent.addView(textView);
            }
        } else {
            // A string with no pipe becomes a single grey tag holding the whole text.
            View itemView = layoutInflater.inflate(R.layout.item_house_tag, parent, false);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_tag_huse);
            textView.setBackgroundResource(R.drawable.shape_house_tag_gray);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setText(s);
            parent.addView(textView);
        }
    }


    /**
     * A link containing a pipe goes to the navigation splitter. Otherwise the URL is parsed for
     * four ids, and the matching page opens when they are found; if not, the URL itself is opened.
     */
    private void jump(String url) {
        if (url.contains("|")) {
            PublicUtils.splitTiaoZhuanNavAndTurn(url, mContext);
        } else {
            String fourIds = PublicUtils.getFourIds(url);
            if (!TextUtils.isEmpty(fourIds)) {
                PageTurnUtils.turnPage(fourIds, mContext);
                return;
            } else {
                PageTurnUtils.turnUrl(mContext, url);
            }
        }
    }


    /**
     * Loads one ad for an AdSpace that has no cached view yet. By the time a listener fires, the
     * holder passed in may show another row, so the listeners look the slot up again with indexOf
     * before touching it.
     */
    private void requestAd(final int position, final AdSpace adSpace, final AdViewHolder holder) {
        //1可以加载广点通，0不可以加载广点通
        if (adSpace.adType == 0) {

            GMNativeExpressAD.getInstance().withADID("YOUR_GM_AD_UNIT_ID")
                    .withWidth(CcooApp.getScreenWidth(mContext))
                    .withActivity(PublicUtils.scanForActivity(mContext))
                    .withListener(new GMADListener() {
                        @Override
                        public void onAdLoaded(Object object) {
                            // Only a GMNativeAd result is used. It is rendered and its express
                            // view cached on the AdSpace, so the next bind of this slot takes the
                            // cached-view path.
                            if (object instanceof GMNativeAd) {
                                GMNativeAd ad = (GMNativeAd) object;
                                ad.render();
                                View adView = ad.getExpressView();
                                adSpace.view = adView;
                                try {
                                    // A dislike hook is attached only when the ad supports one.
                                    // Errors while setting it are swallowed, so the loaded ad
                                    // stays cached either way.
                                    if (ad.hasDislike()) {
                                        ad.setDislikeCallback(PublicUtils.scanForActivity(mContext), new GMDislikeCallback() {
                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onSelected(int i, String s) {
                                                // Dismissing the ad removes this ad's entry from
                                                // the list, wherever it now sits, then redraws the
                                                // whole list.
                                                mData.remove(adSpace);
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onRefuse() {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }

                        @Override
                        public void onAdRenderSuccess(Float width, Float height) {
                            try {
                                // The slot is looked up again because rows may have been inserted
                                // or removed since the request. An index below 0 means the slot is
                                // gone, and nothing is touched.
                                int index = mData.indexOf(adSpace);
                                if (adSpace.view != null && index >= 0) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                                    // Width matches the parent and height wraps the ad. It is
                                    // added only while the holder still shows this ad's row.
                                    // notifyItemChanged then rebinds that row, and the rebind
                                    // takes the cached-view path.
                                    if (holder.getAdapterPosition() == index) {
                                        holder.adRl.addView(adSpace.view, params);
                                        holder.rootView.setVisibility(View.VISIBLE);
                                    }
                                    notifyItemChanged(index);
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onAdError() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {

                        }
                    })
                    .quest();
        } else {
            // Any adType other than 0 requests a single GDT express ad through the same builder
            // style.
            GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(mContext))
                    .withGDTID("YOUR_GDT_AD_UNIT_ID")
                    .withQuestNum(1)
                    .withListener(new GDTADListener() {
                        @Override
                        public void onAdLoaded(List<NativeExpressADView> nativeExpressADViews) {
                            // Only the first returned view is used, in line with the request count
                            // of 1.
                            NativeExpressADView adView = nativeExpressADViews.get(0);
                            if (adView != null) {
                                adSpace.view = adView;
                                int index = mData.indexOf(adSpace);
                                if (index < 0 || holder.getAdapterPosition() != index) {
                                    // The holder now shows another row, so the ad's own row is
                                    // redrawn and takes the cached-view path.
                                    adView.render();
                                    if (index >= 0) {
                                        notifyItemChanged(index);
                                    }
                                    return;
                                }
                                // When the holder still shows this slot, the ad is moved into its
                                // container and rendered at once.
                                holder.rootView.setVisibility(View.VISIBLE);
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeAllViews();
                                }
                                holder.adRl.addView(adView);
                                adView.render();
                            }
                        }

                        @Override
                        public void onAdError() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {

                        }
                    })
                    .questAD();

        }
    }
}
