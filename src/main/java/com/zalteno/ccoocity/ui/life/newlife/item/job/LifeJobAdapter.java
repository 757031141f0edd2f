/*
 * Feeds a RecyclerView from a mixed list of objects: job postings, a horizontal strip of résumé
 * cards, an auto-turning banner of linked images, and ad entries, followed by one footer row past
 * the end of the data. getItemViewType picks each row kind from the element's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element back and
 * fills the row. The footer shows LoadingStyle, which setLoadStyle updates and isCanLoadMore
 * reads. An AdSpace entry with no view yet starts an asynchronous request. Its callbacks store the
 * loaded view in that AdSpace and attach it if the saved holder still shows the entry, and a
 * dislike choice removes the entry from mData, the same list object the caller passed in.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobPersionEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobPersionListEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobReserEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobReserListEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

public class LifeJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list object itself, not a copy, so the removal made by the dislike callback in
     * requestAd also changes the caller's list.
     */
    private List<Object> mData;

    private Context mContext;

    /**
     * Passed to every MyViewFootHolder created in onCreateViewHolder, including the fallback for
     * unknown view types.
     */
    private LoadingMoreFooter.CallBack mCallback;

    /**
     * Footer state passed to MyViewFootHolder.setLoadingState on each footer bind; it starts at 0,
     * the only value for which isCanLoadMore returns true.
     */
    private int LoadingStyle;
    /**
     * View type codes returned by getItemViewType; the footer and ad codes sit far from the three
     * small content codes, so all five stay distinct.
     */
    private final int HOME_ITEM = 1;
    private final int SMART_ITEM = 2;
    private final int RESER_ITEM = 3;
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;
    //单个广告的适配条目;

    private int screenType;
    /**
     * Set once here from the screen type: 90 dp for type 2, 80 dp for type 1, and 70 dp for any
     * other value, converted to pixels.
     */
    private int xiaotuHeight;

    /**
     * The raw List is stored as List<Object>, and the screen type is read only in this
     * constructor, so xiaotuHeight keeps the value computed here for the adapter's lifetime.
     */
    public LifeJobAdapter(Context context, List data, LoadingMoreFooter.CallBack callback) {
        this.mContext = context;
        this.mData = data;
        this.mCallback = callback;
        screenType = PublicUtils.getScreenType();
        if (screenType == 2) {
            xiaotuHeight = PublicUtils.dip2px(90);
        } else if (screenType == 1) {
            xiaotuHeight = PublicUtils.dip2px(80);
        } else {
            xiaotuHeight = PublicUtils.dip2px(70);
        }

    }

    /**
     * FOOT_TYPE and any unrecognised type both get a footer holder. The three content types pass
     * their layout to VH.get, and ads get an AdViewHolder over ad_container inflated without
     * attaching to the parent, as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == FOOT_TYPE) {
            // 分页试图
            viewHolder = new MyViewFootHolder(mContext, parent, mCallback);

        } else if (viewType == HOME_ITEM) {
            viewHolder = VH.get(parent, R.layout.main_job_new_item);
        } else if (viewType == SMART_ITEM) {
            viewHolder = VH.get(parent, R.layout.smart_layout_item);
        } else if (viewType == RESER_ITEM) {
            viewHolder = VH.get(parent, R.layout.ad_ccoo_layout);
        } else if (viewType == AD) {
            viewHolder = new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        } else {
            viewHolder = new MyViewFootHolder(mContext, parent, mCallback);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element rather than read from the holder, so each case's
        // cast of mData.get(position) matches the class tested in getItemViewType.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HOME_ITEM:
                VH vh = (VH) holder;
                //获取对应位置的数据
                final LifeJobEntity jobListEntity = (LifeJobEntity) mData.get(position);

//*********************具体显示设置；*****************************************************************************************************************************
//设置数据起始；
                vh.setText(R.id.price_text, jobListEntity.getSalary());
                vh.setText(R.id.jingyan_text, jobListEntity.getRecord());
                vh.setText(R.id.xueli_text, jobListEntity.getEducation());
                vh.setText(R.id.company_text, jobListEntity.getCompName());
                vh.setText(R.id.time_text2, jobListEntity.getEditTime());
                TextView tuijian_text = (TextView) vh.getView(R.id.tuijian_text);
                //是否顶置
                TextView title_text = (TextView) vh.getView(R.id.title_text);
                // getIsTJ chooses the label: 1 shows the first label text, any value above 1 shows
                // the second with its own background, and 0 or less hides it. While a label shows,
                // SJ indents the title's first line by 20 dp. Every branch sets both the label and
                // the title, so a recycled row keeps none of its old state.
                if (jobListEntity.getIsTJ() == 1) {//推荐
                    tuijian_text.setVisibility(View.VISIBLE);
                    tuijian_text.setText("荐");
                    tuijian_text.setBackgroundResource(R.drawable.jian_lable_bg);
                    SJ(mContext, title_text, jobListEntity.getTitle(), 20);

                } else if (jobListEntity.getIsTJ() > 1) {
                    //顶
                    tuijian_text.setVisibility(View.VISIBLE);
                    tuijian_text.setText("顶");
                    tuijian_text.setBackgroundResource(R.drawable.ding_lable_bg);
                    SJ(mContext, title_text, jobListEntity.getTitle(), 20);

                } else {
                    tuijian_text.setVisibility(View.GONE);
                    title_text.setText(jobListEntity.getTitle());

                }
//**************检测是否认证****************************************************************************************
//是否开通名企
                LinearLayout temp_lin = (LinearLayout) vh.getView(R.id.temp_lin);
                ImageView mqTv2 = (ImageView) vh.getView(R.id.mqTv2);
                ImageView mqTv = (ImageView) vh.getView(R.id.mqTv);

                //是否开通名企
                int isMQ = jobListEntity.getIsMQ();
                // An isMQ of 1 shows both icons (job_liaotian and job_mingqi), 2 shows only mqTv
                // with job_renzheng, and any other value hides temp_lin. Every case sets all three
                // visibilities, so a recycled holder carries nothing over.
                switch (isMQ) {
                    case 1://开通名企
                        temp_lin.setVisibility(View.VISIBLE);
                        mqTv2.setVisibility(View.VISIBLE);
                        mqTv2.setBackgroundResource(R.drawable.job_liaotian);
                        mqTv.setVisibility(View.VISIBLE);
                        mqTv.setBackgroundResource(R.drawable.job_mingqi);
                        break;
                    case 2://工信认证
                        temp_lin.setVisibility(View.VISIBLE);
                        mqTv2.setVisibility(View.GONE);
                        mqTv.setVisibility(View.VISIBLE);
                        mqTv.setBackgroundResource(R.drawable.job_renzheng);

                        break;
                    default://都没有
                        temp_lin.setVisibility(View.GONE);
                        mqTv2.setVisibility(View.GONE);
                        mqTv.setVisibility(View.GONE);

                        break;

                }

//设置福利
                String fuli = jobListEntity.getFuli();
                // Up to four comma-separated fuli entries fill the first four children of fuli_ll,
                // which must exist and be TextViews. All four are hidden first so a recycled row
                // keeps none of its old entries. For example, "a,b,c,d,e" shows a to d, and "a"
                // shows only one.
                LinearLayout fuli_ll = (LinearLayout) vh.getView(R.id.fuli_ll);
                if (!TextUtils.isEmpty(fuli)) {
                    String[] fuliArray = fuli.split(",");
                    // Java's split drops trailing empty strings, so a value made only of commas,
                    // such as ",,", yields an empty array, and this check hides the row.
                    if (fuliArray.length > 0) {
                        for (int i = 0; i < 4; i++) {
                            TextView childAt = (TextView) fuli_ll.getChildAt(i);
                            childAt.setVisibility(View.GONE);
                        }
                        int size = Math.min(fuliArray.length, 4);
                        for (int i = 0; i < size; i++) {
                            TextView childAt = (TextView) fuli_ll.getChildAt(i);
                            childAt.setText(fuliArray[i]);
                            childAt.setVisibility(View.VISIBLE);
                        }
                        fuli_ll.setVisibility(View.VISIBLE);
                    } else {
                        fuli_ll.setVisibility(View.GONE);
                    }
                } else {
                    fuli_ll.setVisibility(View.GONE);
                }

                // The click hands PageTurnUtils a comma code built around the job ID, so ID 123
                // gives "5,1,123,0". Any exception is printed and the click does nothing more.
                holder.itemView.setOnClickListener(view -> {
                    try {
                        PageTurnUtils.turnPage("5,1," + jobListEntity.getJobID() + ",0", "1", "", jobListEntity.getTitle(), mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                break;

            case SMART_ITEM:
                VH vh2 = (VH) holder;
                LifeJobPersionListEntity jobPersionListEntity = (LifeJobPersionListEntity) mData.get(position);

                TextView titleView = (TextView) vh2.getView(R.id.tv_item_title);
                titleView.setText("本地简历库");
                titleView.setTextColor(Color.parseColor("#F46448"));
                TipBackUtil.setBackForSmart("#FCEFEA", titleView);

                TextView moreView = (TextView) vh2.getView(R.id.tv_item_more);
                // The more link shows only for a non-empty getMoreUrl. A listener set on a later
                // bind replaces the earlier one, so a recycled holder opens the current entity's
                // URL.
                if (TextUtils.isEmpty(jobPersionListEntity.getMoreUrl())) {
                    moreView.setVisibility(View.GONE);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(jobPersionListEntity.getMoreUrl(), mContext);
                        }
                    });
                }
                RecyclerView recyclerView = (RecyclerView) vh2.getView(R.id.rv_smart_container);
                // A recycled holder keeps its inner RecyclerView's layout manager and decoration,
                // so they are set only on the first bind. Calling addItemDecoration on every bind
                // would stack one more HorItemDecoration each time.
                if (recyclerView.getLayoutManager() == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    HorItemDecoration horItemDecoration = new HorItemDecoration(12, mContext);
                    recyclerView.addItemDecoration(horItemDecoration);
                }

                // A new JQuickAdapter is built over the entity's getListResultJob list on every
                // bind and replaces the inner adapter. Each card uses smart_job_layout_item, and
                // convert fills it from one LifeJobPersionEntity.
                JQuickAdapter jQuickAdapter = new JQuickAdapter<LifeJobPersionEntity>(jobPersionListEntity.getListResultJob()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.smart_job_layout_item;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, LifeJobPersionEntity data, int position) {
                        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.iv_persion_header);

                        ImageLoaderTools.display(data.getImg(), sdv);
                        holder.setText(R.id.tv_persion_job_want, data.getTitle());

                        LinearLayout llMsg = (LinearLayout) holder.getView(R.id.ll_persion_msg);
                        LinearLayout llTip = (LinearLayout) holder.getView(R.id.ll_persion_tip);

                        // Builds the info line from born year, record and education, joined by
                        // "|", skipping empty values and the literal string "null". For example,
                        // year "1990", empty record and education "X" give "1990|X", while the
                        // year alone gives "1990|", whose trailing bar split later drops.
                        StringBuffer sb = new StringBuffer();
                        if (!TextUtils.isEmpty(data.getAsBornyear()) && !data.getAsBornyear().equals("null")) {
                            sb.append(data.getAsBornyear());
                            sb.append("|");
                        }
                        if (!TextUtils.isEmpty(data.getAsRecord()) && !data.getAsRecord().equals("null")) {
                            sb.append(data.getAsRecord());
                            sb.append("|");
                        }
                        if (!TextUtils.isEmpty(data.getAsEdu()) && !data.getAsEdu().equals("null")) {
                            sb.append(data.getAsEdu());
                        }
                        createJobTag(llMsg, sb.toString());

                        createJobTag(llTip, data.getLiangdian());

                        holder.setText(R.id.tv_want_money, "期望薪资 : " + data.getAsPay());

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getLinkUrl(), mContext);
                            }
                        });

                    }
                    // Clears the container, then fills it from one of three formats. A
                    // comma-separated tag shows at most two gray chips, and a bar-separated tag
                    // shows at most three plain texts with spacer views between them. Any other
                    // non-empty string shows as one chip. When both separators occur, commas win.
                    private void createJobTag(LinearLayout viewGroup, String tag) {
                        viewGroup.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View view = null;

                        // An empty tag hides the container, yet one blank chip is still added
                        // inside it. A null tag would fail at isEmpty, so callers must pass a
                        // string.
                        if (tag.isEmpty()) {
                            viewGroup.setVisibility(View.GONE);
                            View viewGroup2 = inflater.inflate(R.layout.item_house_tag, viewGroup, false);
                            TextView tv_tag_huse = viewGroup2.findViewById(R.id.tv_tag_huse);
                            tv_tag_huse.setBackgroundResource(R.drawable.shape_house_tag_gray);
                            tv_tag_huse.setTextColor(Color.parseColor("#999999"));
                            tv_tag_huse.setText("");
                            viewGroup.addView(tv_tag_huse);
                        } else {
                            viewGroup.setVisibility(View.VISIBLE);
                            if (tag.contains(",")) {
                                String[] str = tag.split(",");
                                int size = Math.min(str.length, 2);
                                for (int j = 0; j < size; j++) {
                                    // The TextView found in the inflated layout is added directly,
                                    // which works only if it has no parent, that is, if it is the
                                    // layout's root.
                                    view = inflater.inflate(R.layout.item_house_tag, viewGroup, false);
                                    TextView tv_tag_huse = view.findViewById(R.id.tv_tag_huse);
                                    tv_tag_huse.setBackgroundResource(R.drawable.shape_house_tag_gray);
                                    tv_tag_huse.setTextColor(Color.parseColor("#999999"));
                                    tv_tag_huse.setText(str[j]);
                                    viewGroup.addView(tv_tag_huse);
                                }
                            } else if (tag.contains("|")) {
                                String[] str = tag.split("\\|");
                                int size = Math.min(str.length, 3);
                                for (int j = 0; j < size; j++) {
                                    // Blank parts are skipped entirely, without a spacer.
                                    if (str[j].isEmpty() || str[j].trim().isEmpty()) {
                                        continue;
                                    }
                                    view = inflater.inflate(R.layout.item_house_tag_no_bak, viewGroup, false);
                                    TextView tv_tag_huse_no_back = view.findViewById(R.id.tv_tag_huse_no_back);
                                    tv_tag_huse_no_back.setText(str[j]);
                                    viewGroup.addView(tv_tag_huse_no_back);

                                    // The j != length - 1 test keeps str[j + 1] in bounds. A
                                    // spacer follows a part only when the next part exists and is
                                    // not blank. For "a| |c", split gives ["a"," ","c"], so a and
                                    // c are shown with no spacer: the part after a is blank, and c
                                    // is last.
                                    if (j != str.length - 1 && !TextUtils.isEmpty(str[j + 1]) && !TextUtils.isEmpty(str[j + 1].trim())) {
                                        View viewTemp = inflater.inflate(R.layout.item_house_tag_no_bak_jianju, viewGroup, false);
                                        viewGroup.addView(viewTemp);
                                    }
                                }
                            } else {
                                view = inflater.inflate(R.layout.item_house_tag, viewGroup, false);
                                TextView tv_tag_huse = view.findViewById(R.id.tv_tag_huse);
                                tv_tag_huse.setText(tag);
                                viewGroup.addView(tv_tag_huse);
                            }
                        }
                    }
                };
                recyclerView.setAdapter(jQuickAdapter);
                break;
            case RESER_ITEM:
                VH vh3 = (VH) holder;
                // The banner content is getExtend(), a list of LifeJobReserEntity pages.
                LifeJobReserListEntity lifeJobReserListEntity = (LifeJobReserListEntity) mData.get(position);
                //初始化广告组件
                ConvenientBanner mConvenientBanner = (ConvenientBanner) vh3.getView(R.id.banner);
                IndictorView indectorView = (IndictorView) vh3.getView(R.id.acty_main_indicator);
                //广告设置
                if (indectorView.getIndicatorCount() == 0) {
                    // The dot count is set only while it is still zero, so a recycled holder keeps
                    // the count from the first entity bound to it.
                    indectorView.setIndicatorsSize(lifeJobReserListEntity.getExtend().size());
                }


                // The banner height follows a 900 to 200 width-to-height ratio of the screen
                // width, plus one pixel. For example, a 1000 px screen gives 222.2, which
                // truncates to 222 and becomes 223.
                LinearLayout.LayoutParams mPagerParams = (LinearLayout.LayoutParams) mConvenientBanner
                        .getLayoutParams();
                //按着图片的宽高比例来设定Viewpager的高
                mPagerParams.height = (int) ((float) CcooApp.getScreenWidth(mContext) * ((double) 200 / 900)) + 1;
                mConvenientBanner.setLayoutParams(mPagerParams);


                // Pages use LifeJobReserHolder over bland_date_adver_item. A click maps the page
                // index back into getExtend() and opens that entry's navId, and after setup the
                // banner turns automatically every 3000 ms.
                mConvenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View itemView) {
                                return new LifeJobReserHolder(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.bland_date_adver_item;
                            }
                        }, lifeJobReserListEntity.getExtend())
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int i) {
                                LifeJobReserEntity lifeJobReserEntity = lifeJobReserListEntity.getExtend().get(i);
                                PublicUtils.splitTiaoZhuanNavAndTurn(lifeJobReserEntity.getNavId(), mContext);
                            }
                        })
                        .setPageIndicatorAlign(ConvenientBanner
                                .PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView listView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The modulo maps the reported position into the dot range, so with 3
                        // pages, position 4 selects dot 1.
                        indectorView.setSelectIndex(position % lifeJobReserListEntity.getExtend().size());
                    }
                });

                //开启自动翻页
                mConvenientBanner.startTurning(3000);
                break;

            case FOOT_TYPE:
                // Shows whatever LoadingStyle holds at bind time; setLoadStyle triggers this
                // rebind.
                MyViewFootHolder viewFootHolder = (MyViewFootHolder) holder;
                viewFootHolder.setLoadingState(LoadingStyle);

                break;
            case AD:
                // All ad parts start hidden and zhanweiView visible, so a recycled holder shows
                // none of its previous ad until this element's view is attached below.
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.rootView.setVisibility(View.GONE);
                adViewHolder.lineView.setVisibility(View.GONE);
                adViewHolder.bottomLineView.setVisibility(View.GONE);
                adViewHolder.zhanweiView.setVisibility(View.VISIBLE);

                // Three element forms are handled: an AdSpace, an already loaded
                // NativeExpressADView, and any other object, which is cast to View.
                final Object object = mData.get(position);
                if (object instanceof AdSpace){
                    AdSpace adSpace = (AdSpace) object;
                    // For adType 2, object holds an ADSuyiNativeExpressAdInfo whose view is placed
                    // into adRl and then rendered into the item view.
                    if (adSpace.adType==2){
                        if (adSpace.object == null) {
                            adViewHolder.rootView.setVisibility(View.GONE);
                        } else {
                            final ADSuyiNativeExpressAdInfo adInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                            // A released ad info ends the bind early, with the row still hidden by
                            // the reset above.
                            if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                                return;
                            }
                            View adView = adInfo.getNativeExpressAdView(adViewHolder.adRl);
                            ADSuyiViewUtil.addAdViewToAdContainer(adViewHolder.adRl, adView);
                            adInfo.render((ViewGroup) adViewHolder.itemView);
                            adViewHolder.rootView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Other ad types clear adRl first. While the AdSpace has no view, the row
                        // stays hidden and requestAd runs, and each such bind of a still-empty
                        // entry issues another request.
                        adViewHolder.adRl.removeAllViews();
                        if (adSpace.view == null) {
                            adViewHolder.rootView.setVisibility(View.GONE);
                            requestAd(position,adSpace, adViewHolder);
                        } else {
                            // A view can have only one parent, so it is detached from wherever an
                            // earlier bind placed it before being added here.
                            if (adSpace.view.getParent() != null) {
                                ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                            }
                            adViewHolder.adRl.addView(adSpace.view);
                            adViewHolder.rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }else if (object instanceof NativeExpressADView) {
                    NativeExpressADView oneADView = (NativeExpressADView) object;
                    if (oneADView==null){
                        return;
                    }
                    // If this exact view is already the holder's first child, only visibility is
                    // restored and render is not called again. Otherwise the view is moved into
                    // adRl and rendered.
                    if (adViewHolder.adRl.getChildCount() > 0 && adViewHolder.adRl.getChildAt(0) == oneADView) {
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                    } else {
                        if (adViewHolder.adRl.getChildCount() > 0) {
                            adViewHolder.adRl.removeAllViews();
                        }
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        if (oneADView.getParent() != null) {
                            ((ViewGroup) oneADView.getParent()).removeAllViews();
                        }
                        adViewHolder.adRl.addView(oneADView);
                        oneADView.render();
                    }
                } else{
                    // Any other element is taken as a ready View and attached after being detached
                    // from its current parent.
                    View view = (View) object;
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    adViewHolder.adRl.addView(view);

                }

                break;
        }

    }

    public void SJ(Context context, TextView tv, String str, int mPx) {
        SpannableString ss = new SpannableString(str);
        LeadingMarginSpan.Standard ls = new LeadingMarginSpan.Standard(PublicUtils.dip2px(context, mPx), 0);
        ss.setSpan(ls, 0, ss.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 0-需要缩进文本的起始位置；ss.length()-需要缩进文本的结束位置
        tv.setText(ss);
    }


    /**
     * The position equal to mData.size() is the footer that getItemCount adds, and every other
     * position maps by runtime class. Each unmatched class becomes AD, so with 3 elements
     * positions 0 to 2 follow their classes and 3 is FOOT_TYPE.
     */
    @Override
    public int getItemViewType(int position) {

        //判断如果是脚布局则使用加载更多的条目，
        if (position == mData.size()) {
            return FOOT_TYPE;

        } else {
            Object obj = mData.get(position);
            if (obj instanceof LifeJobEntity) {
                return HOME_ITEM;
            } else if (obj instanceof LifeJobPersionListEntity) {
                return SMART_ITEM;
            } else if (obj instanceof LifeJobReserListEntity) {
                return RESER_ITEM;
            } else {
                return AD;
            }
        }
    }


    /**
     * Adds one row for the footer, so an empty list still shows 1 row and a null list also reports
     * 1.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 1 : mData.size() + 1;
    }


    /**
     * True only while LoadingStyle is 0, its initial value.
     */
    public boolean isCanLoadMore() {
        return (LoadingStyle == 0);
    }

    /**
     * Stores the state and rebinds only the footer, which sits at position mData.size() after
     * every data row. If that notify throws, the whole list is redrawn instead.
     */
    public void setLoadStyle(int LoadingStyle) {
        try {

            this.LoadingStyle = LoadingStyle;
            ///注意此处数据有加一
            notifyItemChanged(mData.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * A string without "|" goes through PublicUtils.getFourIds: a non-empty result opens that
     * page, and an empty one opens the string as a URL. Strings containing "|" go to
     * splitTiaoZhuanNavAndTurn.
     */
    private void jump(String searchShopBean) {
        if (!searchShopBean.contains("|")) {
            String fourIds = PublicUtils.getFourIds(searchShopBean);
            if (!TextUtils.isEmpty(fourIds)) {
                PageTurnUtils.turnPage(fourIds, mContext);
            } else {
                PageTurnUtils.turnUrl(mContext, searchShopBean);
            }
        } else {
            PublicUtils.splitTiaoZhuanNavAndTurn(searchShopBean, mContext);
        }
    }

    /**
     * adType 0 loads through GMNativeExpressAD and any other value through GDTNativeExpressAD.
     * adType 2 never gets here, because bind handles it before this call. index is the adapter
     * position at the time of the request.
     */
    private void requestAd(int index,AdSpace adSpace, AdViewHolder holder) {
        // The request only starts here, and results arrive later in the listener. adSpace and
        // holder are captured at call time, so by then the holder may show another row, which the
        // callbacks check against mData.indexOf.
        if (adSpace.adType == 0) {
            GMNativeExpressAD.getInstance().withADID("947917987")
                    .withWidth(CcooApp.getScreenWidth(mContext))
                    .withActivity(PublicUtils.scanForActivity(mContext))
                    .withListener(new GMADListener() {
                        @Override
                        public void onAdLoaded(Object ad) {
                            // Only GMNativeAd results are used. render is started and the express
                            // view is stored in adSpace at once, before rendering finishes, so a
                            // bind that runs in between already attaches it.
                            if (ad instanceof GMNativeAd) {
                                GMNativeAd gmNativeAd = (GMNativeAd) ad;
                                gmNativeAd.render();
                                final View adView = gmNativeAd.getExpressView();
                                adSpace.view = adView;
                                try {
                                    // The dislike callback is registered only when the ad reports
                                    // one. Any exception during that setup is swallowed, and the
                                    // stored view is kept.
                                    if (gmNativeAd.hasDislike()) {
                                        gmNativeAd.setDislikeCallback(PublicUtils.scanForActivity(mContext), new GMDislikeCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onSelected(int i, String s) {
                                                // Removes this ad's entry from the list, then
                                                // redraws the whole list because every later
                                                // position moves down by one.
                                                int current = mData.indexOf(adSpace);
                                                if (current >= 0) {
                                                    mData.remove(current);
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onRefuse() {
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onAdRenderSuccess(Float width, Float height) {
                            try {
                                // Render finished: the stored view is added to the holder saved at
                                // request time only if it still shows this entry, and the entry's
                                // current position is rebound so the row is laid out again.
                                if (adSpace.view != null) {
                                    int current = mData.indexOf(adSpace);
                                    // The getParent() == null test skips a view that a bind has
                                    // already attached, since adding a view that has a parent
                                    // throws.
                                    if (current >= 0 && holder.getAdapterPosition() == current && adSpace.view.getParent() == null) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        holder.adRl.addView(adSpace.view, layoutParams);
                                        holder.rootView.setVisibility(View.VISIBLE);
                                    }
                                    if (current >= 0) {
                                        notifyItemChanged(current);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdError() {
                        }

                        @Override
                        public void onAdShow() {

                        }
                    })
                    .quest();

        } else {
            // Asks for one ad, and the listener uses only the first element of the returned list.
            GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(mContext))
                    .withGDTID("5091357554512801")
                    .withQuestNum(1).withListener(new GDTADListener() {
                @Override
                public void onAdLoaded(List<NativeExpressADView> o) {
                    // Takes the first element without a size check, so the list is expected to be
                    // non-empty.
                    final NativeExpressADView oneADView = o.get(0);
                    if (oneADView != null) {
                        adSpace.view = oneADView;
                        // Attached only while the holder still shows this ad's row; otherwise a
                        // later bind of that row attaches the stored view.
                        int current = mData.indexOf(adSpace);
                        if (current >= 0 && holder.getAdapterPosition() == current) {
                            holder.rootView.setVisibility(View.VISIBLE);
                            if (oneADView.getParent() != null) {
                                ((ViewGroup) oneADView.getParent()).removeAllViews();
                            }
                            holder.adRl.addView(oneADView);
                        }
                        // render is called whether or not the view was attached here, because the
                        // AdSpace branch of bind only adds the stored view and never renders it.
                        oneADView.render();
                    }
                }


                @Override
                public void onAdError() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdShow() {

                }
            }).questAD();

        }
    }
}
