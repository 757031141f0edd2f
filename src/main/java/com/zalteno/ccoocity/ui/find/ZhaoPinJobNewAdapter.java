/*
 * Drives a job-list RecyclerView whose backing list mixes job beans, banner ad lists and several
 * kinds of ad entries. getItemViewType chooses each row type from the runtime class of its entry.
 * An extra footer row past the end of the list shows the loading state that setLoadStyle sets. Ad
 * rows built from AdSpace entries request their ad only on first bind, through requestAd, and
 * store the loaded view back in the AdSpace so later binds reuse it. The list is shared with the
 * caller by reference: the dislike callback removes entries from it, and the caller must notify
 * the adapter after its own changes.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooBannerHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

/**
 * 招聘Adapter
 *
 */
public class ZhaoPinJobNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> datas;
    /**
     * Passed to each footer holder so the footer can report load-more events back to the list's
     * owner.
     */
    private LoadingMoreFooter.CallBack myCallback;
    /**
     * Both row-type constants are chosen far from the job type 1 and the banner type 2 returned by
     * getItemViewType, so the four types never collide.
     */
    private final int FOOT_TYPE = 1111;//尾部布局
    private final int AD = 3333;//广告布局
    /**
     * Footer state, passed to MyViewFootHolder.setLoadingState on each footer bind. It starts at
     * 0, and isCanLoadMore treats 0 as the state in which more can be loaded.
     */
    private int LoadingStyle;

    public ZhaoPinJobNewAdapter(List<Object> datas, Context context, LoadingMoreFooter.CallBack loadingCallBack) {
        this.datas = datas;
        this.context = context;
        this.myCallback = loadingCallBack;
    }

    public void setAdGdtBaseManager(AdGdtBaseManager adGdtBaseManager) {
        this.adGdtBaseManager = adGdtBaseManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Creates a holder for each row type from getItemViewType. Any type other than the footer,
        // 1 or 2 (in practice AD) gets the ad container holder.
        if (i == FOOT_TYPE) {
            MyViewFootHolder myViewHolder = new MyViewFootHolder(context, viewGroup, myCallback);
            return myViewHolder;
        } else if (i == 1) {
            // Job rows are inflated with a null parent, so the root layout parameters of the
            // layout file are dropped, while the two ad layouts are inflated against viewGroup
            // without attaching.
            View view = View.inflate(viewGroup.getContext(), R.layout.main_job_new_item, null);
            RecyclerView.ViewHolder viewHolder = new JobHolder(view);
            return viewHolder;
        } else if (i == 2) {
            return new AdCcooHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_ccoo_layout, viewGroup, false));
        } else {

            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_container, viewGroup, false));
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The switch uses getItemViewType again, so each branch can cast the entry and the holder
        // to the types that onCreateViewHolder made for that position.
        switch (getItemViewType(i)) {
            case 1:
                JobMainBean.ServerInfoBean.JobInfoListBeanX.JobInfoListBean job = (JobMainBean.ServerInfoBean.JobInfoListBeanX.JobInfoListBean) datas.get(i);

                ((JobHolder) viewHolder).price_text.setText(job.getSalary());
                ((JobHolder) viewHolder).jingyan_text.setText(job.getRecord());
                ((JobHolder) viewHolder).xueli_text.setText(job.getEducation());
                ((JobHolder) viewHolder).company_text.setText(job.getCompName());
                ((JobHolder) viewHolder).time_text2.setText(job.getEditTime());
                // A flag of 1 shows a "荐" tag and any value above 1 a "顶" tag. In both cases the
                // title's first line is indented by 25 dp through SJ so the tag does not overlap
                // it. A value of 0 or less hides the tag and sets the title without indentation,
                // which removes an indent a recycled row might still carry.
                if (job.getIsTJ() == 1) {
                    ((JobHolder) viewHolder).tuijian_text.setVisibility(View.VISIBLE);
                    ((JobHolder) viewHolder).tuijian_text.setText("荐");
                    ((JobHolder) viewHolder).tuijian_text.setBackgroundResource(R.drawable.jian_lable_bg);
                    SJ(context, ((JobHolder) viewHolder).title_text, job.getTitle(), 25);
                } else if (job.getIsTJ() > 1) {
                    ((JobHolder) viewHolder).tuijian_text.setVisibility(View.VISIBLE);
                    ((JobHolder) viewHolder).tuijian_text.setText("顶");
                    ((JobHolder) viewHolder).tuijian_text.setBackgroundResource(R.drawable.ding_lable_bg);


                    SJ(context, ((JobHolder) viewHolder).title_text, job.getTitle(), 25);
                } else {
                    ((JobHolder) viewHolder).tuijian_text.setVisibility(View.GONE);
                    ((JobHolder) viewHolder).title_text.setText(job.getTitle());
                }
                int isMQ2 = job.getIsMQ();
                // Type 1 shows the container and both icons, and type 2 shows only mqTv. Any other
                // value hides all three, so a recycled row keeps no icon from its previous job.
                switch (isMQ2) {
                    case 1: {
                        ((JobHolder) viewHolder).temp_lin.setVisibility(View.VISIBLE);
                        ((JobHolder) viewHolder).mqTv2.setVisibility(View.VISIBLE);
                        ((JobHolder) viewHolder).mqTv2.setBackgroundResource(R.drawable.job_liaotian);
                        ((JobHolder) viewHolder).mqTv.setVisibility(View.VISIBLE);
                        ((JobHolder) viewHolder).mqTv.setBackgroundResource(R.drawable.job_mingqi);
                        break;
                    }
                    case 2: {
                        ((JobHolder) viewHolder).temp_lin.setVisibility(View.VISIBLE);
                        ((JobHolder) viewHolder).mqTv2.setVisibility(View.GONE);
                        ((JobHolder) viewHolder).mqTv.setVisibility(View.VISIBLE);
                        ((JobHolder) viewHolder).mqTv.setBackgroundResource(R.drawable.job_renzheng);
                        break;
                    }
                    default:
                        ((JobHolder) viewHolder).temp_lin.setVisibility(View.GONE);
                        ((JobHolder) viewHolder).mqTv2.setVisibility(View.GONE);
                        ((JobHolder) viewHolder).mqTv.setVisibility(View.GONE);
                        break;
                }

                //处理福利标签
                String fuli = job.getFuli();
                // Unlike the older adapter, the container is hidden outright when the welfare
                // string is empty, and its children are only reset when there are tags to show.
                if (!TextUtils.isEmpty(fuli)) {
                    String[] fuliStrings = fuli.split(",");
                    if (fuliStrings.length > 0) {
                        // The first four children are hidden before any are filled, so a job with
                        // two tags does not leave tags three and four from the row's previous job
                        // on screen. This loop needs fuli_ll to have at least four TextView
                        // children.
                        for (int i2 = 0; i2 < 4; i2++) {
                            TextView childAt = (TextView) ((JobHolder) viewHolder).fuli_ll.getChildAt(i2);
                            childAt.setVisibility(View.GONE);
                        }

                        // Shows at most four tags: "a,b,c,d,e" gives five pieces, min(5, 4) is 4,
                        // and "e" is dropped.
                        int length = Math.min(fuliStrings.length, 4);

                        for (int i1 = 0; i1 < length; i1++) {
                            TextView childAt = (TextView) ((JobHolder) viewHolder).fuli_ll.getChildAt(i1);
                            childAt.setText(fuliStrings[i1]);
                            childAt.setVisibility(View.VISIBLE);
                        }
                        ((JobHolder) viewHolder).fuli_ll.setVisibility(View.VISIBLE);
                    } else {
                        ((JobHolder) viewHolder).fuli_ll.setVisibility(View.GONE);
                    }
                } else {
                    ((JobHolder) viewHolder).fuli_ll.setVisibility(View.GONE);
                }

                ((JobHolder) viewHolder).itemView.setOnClickListener(v -> {
                    try {
                        String info = "5,1," + job.getJobID() + ",0";

                        PageTurnUtils.turnPage(info, "1", "", job.getTitle(), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                break;


            case 2:
                // Any entry that is not a job bean or an ad entry is treated as a list whose items
                // are JobMainBean.ExtendBean, as the click handler below casts them.
                List adverlist = (List) datas.get(i);
                AdCcooHolder adCcooHolder = (AdCcooHolder) viewHolder;

                // The indicator count is set only on the first bind of this holder, so rebinding
                // the same holder keeps its count. A recycled holder bound to a list of another
                // size keeps the old count.
                if (adCcooHolder.indictorView.getIndicatorCount() == 0) {
                    adCcooHolder.indictorView.setIndicatorsSize(adverlist.size());
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adCcooHolder.banner.getLayoutParams();
                // The banner height is about two ninths of the screen width. For a 720-pixel-wide
                // screen that is roughly 160 pixels, truncated by the int cast, plus one pixel.
                layoutParams.height = (int) (CcooApp.getScreenWidth(context) * 0.2222222222222222) + 1;
                adCcooHolder.banner.setLayoutParams(layoutParams);

                adCcooHolder.banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new AdCcooBannerHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.bland_date_adver_item;
                    }
                }, adverlist).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click position indexes the same list that was handed to setPages,
                        // and the item's navigation ID decides where PublicUtils sends the user.
                        String navId = ((JobMainBean.ExtendBean) adverlist.get(position)).getNavId();

                        PublicUtils.splitTiaoZhuanNavAndTurn(navId, context);
                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)    //设置指示器的方向
                        .setOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int i) {
                                // The page index from the banner is reduced modulo the list size
                                // before it is given to the indicator, e.g. index 7 with 3 banners
                                // selects dot 1.
                                adCcooHolder.indictorView.setSelectIndex(i % adverlist.size());
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            }
                        });
                // Starts automatic paging every 3000 ms. This runs on every bind of the row, not
                // only the first.
                adCcooHolder.banner.startTurning(3000);
                break;

            case AD:
            case FOOT_TYPE:
                // Footer and ad rows share one case label and are told apart by checking the view
                // type again.
                if (getItemViewType(i) == FOOT_TYPE) {
                    ((MyViewFootHolder) viewHolder).setLoadingState(LoadingStyle);
                } else {


                    // The divider lines are hidden, the placeholder is shown, and rootView is
                    // hidden until an ad view is actually attached below. The placeholder keeps
                    // space in a row whose ad is not yet shown.
                    AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                    adViewHolder.lineView.setVisibility(View.GONE);
                    adViewHolder.bottomLineView.setVisibility(View.GONE);
                    adViewHolder.zhanweiView.setVisibility(View.VISIBLE);

                    adViewHolder.rootView.setVisibility(View.GONE);
                    Object o = datas.get(i);
                    // Three kinds of entry are handled: an AdSpace wrapper, a GDT express view or
                    // entity, and any other View, which is added to the container as it is.
                    if (o instanceof AdSpace) {
                        AdSpace adSpace = (AdSpace) o;
                        // adType 2 holds an ADSuyi express ad object that was already loaded. It
                        // is attached and rendered only if ADSuyiAdUtil reports that it has not
                        // been released; otherwise the row stays hidden.
                        if (adSpace.adType == 2) {
                            if (adSpace.object == null) {
                                adViewHolder.rootView.setVisibility(View.GONE);
                            } else {
                                ADSuyiNativeExpressAdInfo nativeExpressAdInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;

                                if (!ADSuyiAdUtil.adInfoIsRelease(nativeExpressAdInfo)) {
                                    adViewHolder.rootView.setVisibility(View.VISIBLE);

                                    //渲染广告
                                    View nativeExpressAdView = nativeExpressAdInfo.getNativeExpressAdView(adViewHolder.adRl);

                                    ADSuyiViewUtil.addAdViewToAdContainer(adViewHolder.adRl, nativeExpressAdView);
                                    nativeExpressAdInfo.render(adViewHolder.adRl);
                                }
                            }
                        } else {

                            // Other AdSpace types are loaded lazily. The first bind finds no view
                            // and starts requestAd, and later binds find the stored view and only
                            // move it into this holder's container.
                            if (adSpace.view == null) {
                                adViewHolder.rootView.setVisibility(View.GONE);
                                requestAd(i, adSpace, adViewHolder);
                            } else {
                                // An Android view can have only one parent, so the stored ad view
                                // is detached from whatever holder showed it before it is added
                                // here.
                                if (adSpace.view.getParent() != null) {
                                    ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                                }
                                adViewHolder.adRl.removeAllViews();
                                adViewHolder.adRl.addView(adSpace.view);
                                adViewHolder.rootView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (o instanceof NativeExpressADView || o instanceof GdtAdEntity) {
                        // A GdtAdEntity is unwrapped to its NativeExpressADView. If there is no
                        // view to show, the row stays hidden and binding stops.
                        NativeExpressADView adView = o instanceof GdtAdEntity ? ((GdtAdEntity) o).getNativeExpressADView() : (NativeExpressADView) o;
                        if (adView == null) {
                            return;
                        }

                        // If the container already holds this same ad view, the row is just made
                        // visible and render is not called again. A different child is cleared
                        // before the new ad is added.
                        if (adViewHolder.adRl.getChildCount() > 0) {
                            View view = adViewHolder.adRl.getChildAt(0);
                            if (view == adView) {
                                adViewHolder.rootView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                adViewHolder.adRl.removeAllViews();
                            }
                        }
                        adViewHolder.rootView.setVisibility(View.VISIBLE);

                        // The ad view is detached from any previous container, because another
                        // holder may have shown it before this one.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeAllViews();
                        }
                        adViewHolder.adRl.addView(adView);
                        adView.render();
                    } else {
                        // Any remaining entry is cast to a View, since getItemViewType gives AD
                        // only to View, AdSpace and GdtAdEntity entries.
                        View adView = (View) o;
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeAllViews();
                        }
                        adViewHolder.adRl.addView(adView);
                    }

                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The footer adds one row when mIsHaveBottome is true. With a null list the count is 1
        // with a footer and 0 without one; otherwise it is the list size, plus one when there is a
        // footer.
        return datas == null ? (mIsHaveBottome ? 1 : 0) : (mIsHaveBottome ? (datas.size() + 1)
                : datas.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Index datas.size() is the row one past the last entry, which is where the footer sits
        // when getItemCount includes it.
        if (position == datas.size()) {
            return FOOT_TYPE;
        }
        Object o = datas.get(position);
        if (o instanceof GdtAdEntity) {
            return AD;
        }
        if (o instanceof View) {

            return AD;
        }

        if (o instanceof AdSpace) {

            return AD;
        }
        if (o instanceof JobMainBean.ServerInfoBean.JobInfoListBeanX.JobInfoListBean) {

            return 1;
        }
        // Any entry that matches none of the classes above is given type 2, the banner row, so a
        // new entry type added to the list will be bound as a banner list.
        return 2;
    }


    /**
     * Defaults to true, so a new adapter shows the footer until setmIsHaveBottome(false) is
     * called.
     */
    private boolean mIsHaveBottome = true;
    private boolean mIsHaveHead;

    public void setmIsHaveBottome(boolean isHaveBottome) {
        mIsHaveBottome = isHaveBottome;
        notifyDataSetChanged();
    }

    public boolean isCanLoadMore() {
        // Loading more is allowed only while the footer state is 0 and mIsHaveHead is false.
        return LoadingStyle == 0 && !mIsHaveHead;
    }

    public void setLoadStyle(int LoadStyle) {
        try {
            this.LoadingStyle = LoadStyle;
            // Only the footer row at index datas.size() is refreshed. If that notification throws,
            // the whole list is refreshed instead.
            notifyItemChanged(datas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }


    class JobHolder extends RecyclerView.ViewHolder {
        private TextView title_text;
        private TextView price_text;
        private TextView jingyan_text;
        private TextView xueli_text;
        private TextView company_text;
        private TextView time_text2;
        private ImageView mqTv;
        private ImageView mqTv2;
        private TextView tuijian_text;
        LinearLayout fuli_ll;
        LinearLayout temp_lin;

        public JobHolder(final View itemView) {
            super(itemView);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            price_text = (TextView) itemView.findViewById(R.id.price_text);
            jingyan_text = (TextView) itemView.findViewById(R.id.jingyan_text);
            xueli_text = (TextView) itemView.findViewById(R.id.xueli_text);
            company_text = (TextView) itemView.findViewById(R.id.company_text);
            time_text2 = (TextView) itemView.findViewById(R.id.time_text2);
            tuijian_text = (TextView) itemView.findViewById(R.id.tuijian_text);
            mqTv = (ImageView) itemView.findViewById(R.id.mqTv);
            mqTv2 = (ImageView) itemView.findViewById(R.id.mqTv2);
            fuli_ll = (LinearLayout) itemView.findViewById(R.id.fuli_ll);
            temp_lin = (LinearLayout) itemView.findViewById(R.id.temp_lin);
        }

    }


    // 首行缩进显示文本，给标签留出位置
    public void SJ(Context context, TextView tv, String content, int mPx) {
        // LeadingMarginSpan.Standard(first, rest) indents only the first line. Here the first line
        // moves right by mPx converted from dp to pixels, and later lines start at the left edge.
        // The span covers the whole string.
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new LeadingMarginSpan.Standard(PublicUtils.dip2px(context, mPx), 0), 0, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(sp);
    }


    private AdGdtBaseManager adGdtBaseManager;


    private void requestAd(int position, AdSpace adSpace, AdViewHolder adViewHolder) {

        // adType 0 loads a GM express ad, and every other type reaching this method loads a GDT
        // express ad, one per request.
        if (adSpace.adType == 0) {
            GMNativeExpressAD.getInstance()
                    .withADID("YOUR_GM_AD_UNIT_ID")
                    .withWidth(CcooApp.getScreenWidth(context))
                    .withActivity(PublicUtils.scanForActivity(context))
                    .withListener(new GMADListener() {
                        @Override
                        public void onAdLoaded(Object ob) {
                            // The GM ad is rendered as soon as it loads, and its express view is
                            // stored in the AdSpace right away. It is only added to a container in
                            // onAdRenderSuccess, or by a later bind that finds the stored view.
                            if (ob instanceof GMNativeAd) {
                                GMNativeAd ad = ((GMNativeAd) ob);
                                ad.render();
                                View express_view = ad.getExpressView();
                                adSpace.view = express_view;
                                try {
                                    if (ad.hasDislike()) {

                                        // A dislike choice removes the AdSpace from the shared
                                        // list by identity, so only this ad's row disappears.
                                        ad.setDislikeCallback(PublicUtils.scanForActivity(context), new GMDislikeCallback() {
                                            @Override
                                            public void onSelected(int index, String message) {
                                                // Removes this ad's entry, then refreshes the
                                                // whole list.
                                                datas.remove(adSpace);
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onRefuse() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }
                                        });
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdError() {

                        }

                        @Override
                        public void onAdRenderSuccess(Float width, Float height) {
                            try {
                                // The holder may have been recycled to another row while the ad
                                // loaded. The view is attached only if the holder still sits at
                                // the position that made the request, and any exception here is
                                // ignored.
                                if (adSpace.view != null && adViewHolder.getAdapterPosition() == position) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    adViewHolder.adRl.addView(adSpace.view, layoutParams);
                                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                                    // Rebinding this position passes through the stored-view
                                    // branch of onBindViewHolder, which detaches the view from its
                                    // parent and adds it to the container again.
                                    notifyItemChanged(position);
                                }

                            } catch (Exception e) {

                            }

                        }
                    }).quest();

        } else {
            GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(context))
                    .withGDTID("YOUR_GDT_AD_UNIT_ID")
                    .withQuestNum(1)
                    .withListener(new GDTADListener() {
                        @Override
                        public void onAdLoaded(List<NativeExpressADView> adList) {
                            // Only the first ad in the returned list is used, which matches the
                            // request count of 1.
                            NativeExpressADView nativeExpressADView = adList.get(0);
                            if (nativeExpressADView != null) {
                                adSpace.view = nativeExpressADView;
                                // The ad view is placed in this holder only if the holder still
                                // sits at the requested position. Either way it is stored in the
                                // AdSpace, so a later bind of that row shows it.
                                if (adViewHolder.getAdapterPosition() == position) {
                                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                                    if (nativeExpressADView.getParent() != null) {
                                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                                    }
                                    adViewHolder.adRl.removeAllViews();
                                    adViewHolder.adRl.addView(nativeExpressADView);
                                }
                                // render is called even when the holder has moved on, so the
                                // stored view is already rendered when its row is next bound.
                                nativeExpressADView.render();

                            }
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdError() {
                        }
                    }).questAD();
        }
    }
}
