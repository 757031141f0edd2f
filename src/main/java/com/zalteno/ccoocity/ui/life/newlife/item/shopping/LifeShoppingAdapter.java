/*
 * Binds a mixed List<Object> to a RecyclerView. getItemViewType classifies each entry,
 * onCreateViewHolder inflates the holder for that code, and onBindViewHolder casts both the holder
 * and the entry to the types of that case. LifeShoppingEntity rows show a picture, title and
 * price, and open their item URL when tapped. Every other entry is bound as an ad: either a ready
 * View or a GdtAdEntity carrying a NativeExpressADView. The adapter keeps the caller's list
 * reference, and LoadingStyle holds the load-more state used by isCanLoadMore and setLoadStyle.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.shopping;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.item.shopping.entity.LifeShoppingEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooBannerHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LifeShoppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes. FOOT_TYPE and AD sit far from 1 to 3, so every code stays distinct, and
     * each branch in onCreateViewHolder and onBindViewHolder keys on these values.
     */
    private final int HOME_ITEM = 1;
    private final int SMART_ITEM = 2;
    private final int RESER_ITEM = 3;
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;
    /**
     * A value of 0 means more items can be loaded, as read by isCanLoadMore. setLoadStyle writes
     * this field.
     */
    private int LoadingStyle;
    private List<Object> mData;
    private int screenType;
    private int xiaotuHeight;
    private Context mContext;

    public LifeShoppingAdapter(Context mContext, List mData) {
        this.mContext = mContext;
        // The list is stored by reference, not copied. Anything the caller later adds or removes
        // shows up here, but only after a notify call.
        this.mData = mData;
        // Screen type 2 gives 90 dp, type 1 gives 80 dp, and any other value gives 70 dp. The
        // result is converted to pixels through dip2px.
        screenType = PublicUtils.getScreenType();
        if (screenType == 2)
            xiaotuHeight = PublicUtils.dip2px(90.0f);
        else if (screenType == 1)
            xiaotuHeight = PublicUtils.dip2px(80.0f);
        else
            xiaotuHeight = PublicUtils.dip2px(70.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type is inflated into its own layout. The AD holder is built directly so that
        // AdViewHolder can expose its ad container fields.
        if (viewType == HOME_ITEM)
            viewHolder = VH.get(parent, R.layout.life_shopping_item);
        else if (viewType == SMART_ITEM)
            viewHolder = VH.get(parent, R.layout.smart_layout_item);
        else if (viewType == RESER_ITEM)
            viewHolder = VH.get(parent, R.layout.ad_ccoo_layout);
        else if (viewType == AD)
            viewHolder = new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container,
                    parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the entry at this position, so each case's cast of
        // mData.get(position) matches what getItemViewType decided.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HOME_ITEM:
                final VH mHolder = (VH) holder;
                LifeShoppingEntity mEntity = (LifeShoppingEntity) mData.get(position);
                SimpleDraweeView mImage=mHolder.getView(R.id.iv_shopping_img);
                // Loads the picture through WaterImageTools with a fixed argument of 30 and an
                // empty string as extras.
                WaterImageTools.requestLayoutImageView(mContext,mImage,mEntity.getPic(),30,"");
                mHolder.setText(R.id.tv_shopping_name, mEntity.getTitle());
                // getPrice() must not be null, because equals is called on it. A price of exactly
                // "0" shows the "negotiable" text instead of a number.
                if(!mEntity.getPrice().equals("0")){
                    mHolder.setText(R.id.tv_shopping_price, mEntity.getPrice());
                }else{
                    mHolder.setText(R.id.tv_shopping_price, "面议");
                }
                // The listener is set again on every bind, so a recycled holder always opens the
                // URL of the entity now bound to it, not of an earlier one.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(mEntity.getItemsUrl(),mContext);
                    }
                });

                break;
            case AD:
                AdViewHolder adviewHolder = (AdViewHolder) holder;
                // Recycled holders may still show a previous ad. All parts are hidden and the
                // container is emptied first, and only a successful bind below makes rootView
                // visible again.
                adviewHolder.rootView.setVisibility(View.GONE);
                adviewHolder.lineView.setVisibility(View.GONE);
                adviewHolder.bottomLineView.setVisibility(View.GONE);
                adviewHolder.zhanweiView.setVisibility(View.VISIBLE);
                adviewHolder.adRl.removeAllViews();
                Object objAdEntity = mData.get(position);
                // A plain View entry is an ad view built elsewhere. It is attached directly
                // without render().
                if (objAdEntity instanceof View) {
                    //原本的广告
                    View adView = (View) objAdEntity;
                    adviewHolder.rootView.setVisibility(View.VISIBLE);
                    // A View can have only one parent, and addView throws if it already has one.
                    // The old parent is emptied with removeAllViews, which also drops any other
                    // children it held.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    adviewHolder.adRl.addView(adView);
                } else {
                    // The cast to GdtAdEntity and the work that follows run inside the try block.
                    // An entry of any other type throws ClassCastException, and the catch hides
                    // the row.
                    try {
                        //腾讯
                        GdtAdEntity adEntity = (GdtAdEntity) objAdEntity;
                        NativeExpressADView adView = adEntity.getAdView();
                        if (adView == null) {
                            if (adView != null) {
                                adEntity.setNativeExpressADView(adView);
                                adviewHolder.rootView.setVisibility(View.VISIBLE);
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeAllViews();
                                }
                                adviewHolder.adRl.addView(adView);
                                adView.render();
                            }
                        } else {
                            adviewHolder.rootView.setVisibility(View.VISIBLE);
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeAllViews();
                            }
                            adviewHolder.adRl.addView(adView);
                            // render() is called only after the ad view is attached to the
                            // container.
                            adView.render();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        adviewHolder.rootView.setVisibility(View.GONE);
                    }
                }
                break;
            case FOOT_TYPE:
                ((MyViewFootHolder) holder).setLoadingState(LoadingStyle);
                break;
            case RESER_ITEM:
                final VH acCcooHolder = (VH) holder;
                List<String> listAcCcooItem = new ArrayList<>();
                ConvenientBanner banner = (ConvenientBanner) acCcooHolder.getView(R.id.banner);
                final IndictorView indictor = (IndictorView) acCcooHolder.getView(R.id.acty_main_indicator);
                // The indicator size is set only when it has no indicators yet, so rebinding a
                // recycled holder does not reset it.
                if (indictor.getIndicatorCount() == 0) {
                    indictor.setIndicatorsSize(listAcCcooItem.size());
                }
                LinearLayout.LayoutParams layparams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                // The height is the screen width times 0.3611…, plus 1. For example, a width of
                // 1080 gives 390.0, truncated to 390, so the height is 391 px.
                layparams.height = (int)((float) CcooApp.getScreenWidth(mContext) * 0.3611111111111111) + 1;
                banner.setLayoutParams(layparams); //调整banner的长高比
                banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new AdCcooBannerHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.bland_date_adver_item;
                    }

                }, listAcCcooItem).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        PublicUtils.splitTiaoZhuanNavAndTurn("", mContext);
                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        indictor.setSelectIndex(position % listAcCcooItem.size());

                    }
                });
                // Auto-advances the banner every 3000 ms. Turning starts again on each bind of
                // this row.
                banner.startTurning(3000);

                break;
            case SMART_ITEM:
                final VH SmarHolder = (VH) holder;
                TextView tv_item_title= SmarHolder.getView(R.id.tv_item_title);
                tv_item_title.setText("本地简历库");
                tv_item_title.setTextColor(Color.parseColor("#F46448"));
                TipBackUtil.setBackForSmart("#FCEFEA",tv_item_title);
                View more= SmarHolder.getView(R.id.tv_item_more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                RecyclerView smartRecycler = SmarHolder.getView(R.id.rv_smart_container);
                // A recycled holder already has a layout manager. This block runs only on the
                // first bind, so HorItemDecoration is not added again each time the row is
                // rebound, which would stack spacing.
                if (smartRecycler.getLayoutManager() == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    manager.setSmoothScrollbarEnabled(true);
                    manager.setAutoMeasureEnabled(true);
                    smartRecycler.setHasFixedSize(true);
                    smartRecycler.setLayoutManager(manager);
                    smartRecycler.addItemDecoration(new HorItemDecoration(12, mContext));
                }



                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a LifeShoppingEntity, including a View, a GdtAdEntity or null, is
        // classed as AD.
        Object obj = mData.get(position);
        if (obj instanceof LifeShoppingEntity)
            return HOME_ITEM;
        else
            return AD;
    }

    @Override
    public int getItemCount() {
        // The count is exactly the size of the shared list, with no extra row added.
        return mData.size();
    }

    public boolean isCanLoadMore() {
        // Returns true only while LoadingStyle is 0.
        return LoadingStyle == 0;
    }


    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            // Notifies the position equal to mData.size(), one past the last data index. If that
            // call throws, the catch falls back to a full notifyDataSetChanged.
            notifyItemChanged(mData.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    private void jump(String url) {
        // url must not be null. A URL without "|" is first checked for ids by getFourIds:
        // non-empty ids open a page, and otherwise the URL itself is opened. URLs that contain "|"
        // go to splitTiaoZhuanNavAndTurn.
        if (!url.contains("|")) {
            String ids = PublicUtils.getFourIds(url);
            if (!TextUtils.isEmpty(ids)) {
                PageTurnUtils.turnPage(ids, mContext);
            } else {
                PageTurnUtils.turnUrl(mContext, url);
            }
        } else {
            PublicUtils.splitTiaoZhuanNavAndTurn(url, mContext);
        }
    }
}
