/*
 * Feeds a RecyclerView with a mixed list of used-car listings, horizontal blocks of recommended
 * shops and ad slots, plus one extra footer row for pull-up loading. getItemViewType picks each
 * row's kind from the runtime class of the element in the shared list. onCreateViewHolder builds a
 * matching holder and onBindViewHolder fills it. An AdSpace slot whose view is not loaded yet
 * calls requestAd, whose async callbacks store the loaded view in that AdSpace and attach it only
 * if the holder still shows the same slot. The footer's loading state is kept in LoadingStyle and
 * pushed to the last row through setLoadStyle.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands;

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
import com.zalteno.ccoocity.ui.life.newlife.item.hands.entity.LifeHandsEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.hands.entity.LifeHandsStoreEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.hands.entity.LifeHandsStoreLEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooBannerHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：二手车
 */
public class LifeHandsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, resources, screen width and page jumps; it is also captured by click
     * listeners and ad callbacks that run after binding.
     */
    private Context mContext;
    /**
     * The constructor stores the caller's list reference itself, so items added or removed here or
     * by the caller are shared. It holds car entities, shop blocks and ad objects; the footer is
     * not stored in it but sits at index mData.size().
     */
    private List<Object> mData;//类型不一样，所以List<Object>
    /**
     * Handed to every footer holder created in onCreateViewHolder.
     */
    private LoadingMoreFooter.CallBack mCallback;//上拉加载接口
    /**
     * 0 means more pages may be loaded, per isCanLoadMore; any value is passed unchanged to the
     * footer's setLoadingState.
     */
    private int LoadingStyle;//加载更多的状态
    /**
     * Read once in the constructor, only to choose xiaotuHeight.
     */
    private int screenType;//手机大小类型  0 4.0  1 5.0  2 6.0
    /**
     * Pixel height of the car thumbnail, fixed at construction and reused on every car bind.
     */
    private int xiaotuHeight;

    /**
     * View type codes returned by getItemViewType; they must stay distinct because
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    private final int HOME_ITEM = 0x01;//二手车
    private final int SMART_ITEM = 0x02;//推荐店铺
    private final int RESER_ITEM = 0x03;//预约
    /**
     * Type of the single extra row past the end of mData.
     */
    private final int FOOT_TYPE = 1111;//上拉加载(最后一个布局)
    /**
     * Returned for every element that is neither a car entity nor a shop block.
     */
    private final int AD = 3333;//广告

    /**
     * Rebuilds the tag row from a "|"-separated string. It clears old children first, so a
     * recycled row never keeps the previous item's tags, then adds gray tags. Example: color "白色"
     * with no gearbox arrives as "白色|"; String.split drops trailing empty strings, so one tag is
     * shown, while "白色|自动" shows two.
     */
    private void createTagView(LinearLayout tagHolder, String tags) {
        tagHolder.removeAllViews();
        LayoutInflater from = LayoutInflater.from(mContext);
        // Empty input still adds one blank tag view rather than leaving the row empty. tags must
        // not be null; the only caller passes a StringBuffer result, which never is.
        if (tags.isEmpty()) {
            View view = from.inflate(R.layout.item_house_tag_no_bak, tagHolder, false);
            TextView tv_tag_huse_no_back = (TextView) view.findViewById(R.id.tv_tag_huse_no_back);
            tv_tag_huse_no_back.setText("");
            tagHolder.addView(tv_tag_huse_no_back);
        } else {
            if (tags.contains("|")) {
                String[] split = tags.split("\\|");
                // Only the first three pieces are considered: "a|b|c|d" shows a, b and c. A blank
                // piece among those three is skipped and not replaced by the fourth, so fewer than
                // three tags may appear.
                int length = split.length > 3 ? 3 : split.length;
                for (int i = 0; i < length; i++) {
                    if (split[i].isEmpty() || split[i].trim().isEmpty()) {
                        continue;
                    }
                    View view1 = from.inflate(R.layout.item_house_tag, tagHolder, false);
                    TextView view2 = view1.findViewById(R.id.tv_tag_huse);
                    view2.setBackgroundResource(R.drawable.shape_house_tag_gray);
                    view2.setTextColor(Color.parseColor("#999999"));
                    view2.setText(split[i]);
                    tagHolder.addView(view2);
                }
            } else {
                // Without a separator the whole string becomes one tag, styled the same as the
                // split tags.
                View view1 = from.inflate(R.layout.item_house_tag, tagHolder, false);
                TextView view2 = view1.findViewById(R.id.tv_tag_huse);
                view2.setBackgroundResource(R.drawable.shape_house_tag_gray);
                view2.setTextColor(Color.parseColor("#999999"));
                view2.setText(tags);
                tagHolder.addView(view2);
            }
        }
    }

    /**
     * Stores the callback and the data list, then picks the thumbnail height once by screen class:
     * type 2 gives 90dp, type 1 gives 80dp, and any other value gives 70dp, all converted through
     * dip2px.
     */
    public LifeHandsAdapter(Context context, List datas, LoadingMoreFooter.CallBack callback) {
        mContext = context;
        mData = datas;
        mCallback = callback;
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
     * Maps each view type code to a holder. Car and shop rows use the generic VH with their own
     * layouts, AD rows use AdViewHolder on the ad container layout, and any unrecognised code
     * falls back to a footer holder, so creation never returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {//上拉加载的底部布局
            return new MyViewFootHolder(mContext, parent, mCallback);
        } else if (viewType == HOME_ITEM) {//二手车
            return VH.get(parent, R.layout.life_hands_car_item);
        } else if (viewType == SMART_ITEM) {//推荐店铺
            return VH.get(parent, R.layout.smart_layout_item);
        } else if (viewType == 3) {//广告
            return VH.get(parent, R.layout.ad_ccoo_layout);
        } else if (viewType == AD) {// 广告
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        } else {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
    }

    /**
     * The type is recomputed from the position instead of read from the holder, so this method and
     * getItemViewType must see the same list. Each branch casts the holder to the class created
     * for that type in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case FOOT_TYPE://分页加载
                MyViewFootHolder myViewFootHolder = (MyViewFootHolder) holder;
                // Shows the latest state stored by setLoadStyle.
                myViewFootHolder.setLoadingState(LoadingStyle);//上拉刷新状态
                break;
            case HOME_ITEM://二手车
                VH commonViewHolder = (VH) holder;
                LifeHandsEntity lifeHandsEntity = (LifeHandsEntity) mData.get(position);
                SimpleDraweeView ivHandsImg = (SimpleDraweeView) commonViewHolder.getView(R.id.iv_hands_header);
                // The cast requires the image's parent in the car layout to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHandsImg.getLayoutParams();
                int parentW = CcooApp.getScreenWidth(mContext);
                int ITEM_MARGIN_LR = PublicUtils.dip2px(110);//这里要减去fromItem背景预留的margin
                // Width is the screen width minus the reserved margin, divided by 2.5. Example: on
                // a 1080-pixel-wide screen where dip2px(110) returns 330, width is (1080 - 330) /
                // 2.5 = 300 pixels.
                int IMAGE_VIEW_WIDTH = (int) ((parentW - ITEM_MARGIN_LR) / 2.5);
                int IMAGE_VIEW_HEIGHT = xiaotuHeight;
                layoutParams.width = IMAGE_VIEW_WIDTH;
                layoutParams.height = IMAGE_VIEW_HEIGHT;
                ivHandsImg.setLayoutParams(layoutParams);
                // The image is requested at the same size as the view it fills.
                ImageLoaderTools.display(lifeHandsEntity.getCarPicUrl(), ivHandsImg, IMAGE_VIEW_WIDTH, IMAGE_VIEW_HEIGHT);
                commonViewHolder.setText(R.id.tv_hands_title, lifeHandsEntity.getTitle());
                TextView ivHandsRecom = (TextView) commonViewHolder.getView(R.id.iv_hands_recom);
                // Any nonzero istj shows the badge; the explicit GONE is needed because a recycled
                // holder keeps the visibility of the last car bound to it.
                if (lifeHandsEntity.getIstj() != 0) {
                    ivHandsRecom.setVisibility(View.VISIBLE);
                } else {
                    ivHandsRecom.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(lifeHandsEntity.getBrand())) {
                    commonViewHolder.setText(R.id.tv_car_msg, "");
                } else {
                    commonViewHolder.setText(R.id.tv_car_msg, lifeHandsEntity.getBrand());
                }
                // A price of "0" shows 面议 (negotiable) instead. getPrice must not return null,
                // since equals is called on it directly.
                if (!lifeHandsEntity.getPrice().equals("0")) {
                    commonViewHolder.setText(R.id.tv_car_money, lifeHandsEntity.getPrice());
                } else {
                    commonViewHolder.setText(R.id.tv_car_money, "面议");
                }
                // Builds "color|gearbox", skipping a value that is empty or "无". If only the color
                // exists, the trailing "|" still produces a single tag in createTagView.
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(lifeHandsEntity.getColor()) && !lifeHandsEntity.getColor().equals("无")) {
                    stringBuffer.append(lifeHandsEntity.getColor());
                    stringBuffer.append("|");
                }
                if (!TextUtils.isEmpty(lifeHandsEntity.getGearbox()) && !lifeHandsEntity.getGearbox().equals("无")) {
                    stringBuffer.append(lifeHandsEntity.getGearbox());
                }
                createTagView((LinearLayout) commonViewHolder.getView(R.id.ll_hands_tips), stringBuffer.toString());
                commonViewHolder.setText(R.id.tv_hands_years, lifeHandsEntity.getUptime());
                // The listener is replaced on every bind, so a recycled row opens the link of the
                // car currently bound, not an earlier one.
                commonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(lifeHandsEntity.getCarUrl(), mContext);
                    }
                });
                break;
            case SMART_ITEM://推荐店铺
                VH itemHolder = (VH) holder;
                LifeHandsStoreLEntity lifeHandsStoreLEntity = (LifeHandsStoreLEntity) mData.get(position);
                ((TextView) itemHolder.getView(R.id.tv_item_title)).setText("商家推荐");
                TextView tv_item_more = (TextView) itemHolder.getView(R.id.tv_item_more);
                if (!TextUtils.isEmpty(lifeHandsStoreLEntity.getMoreUrl())) {
                    tv_item_more.setVisibility(View.VISIBLE);
                    tv_item_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(lifeHandsStoreLEntity.getMoreUrl(), mContext);
                        }
                    });
                } else {
                    tv_item_more.setVisibility(View.GONE);
                }

                tv_item_more.setVisibility(View.GONE);

                RecyclerView rv_smart_container = (RecyclerView) itemHolder.getView(R.id.rv_smart_container);
                // The layout manager and spacing decoration are set up only once per inner
                // RecyclerView. Holders are recycled, so repeating this on each bind would add
                // another HorItemDecoration every time and widen the gaps.
                if (rv_smart_container.getLayoutManager() == null) {
                    LinearLayoutManager smartLinearLayoutManager = new LinearLayoutManager(mContext);
                    smartLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    smartLinearLayoutManager.setSmoothScrollbarEnabled(true);
                    smartLinearLayoutManager.setAutoMeasureEnabled(true);
                    rv_smart_container.setHasFixedSize(true);
                    rv_smart_container.setLayoutManager(smartLinearLayoutManager);
                    rv_smart_container.addItemDecoration(new HorItemDecoration(12, mContext));
                }
                // A fresh JQuickAdapter is built on each bind over this block's recommend list, so
                // the inner list always shows the shops of the entity now bound.
                rv_smart_container.setAdapter(new JQuickAdapter<LifeHandsStoreEntity>(lifeHandsStoreLEntity.getRecommendList()) {
                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, LifeHandsStoreEntity data, int layoutPosition) {
                        SimpleDraweeView sv_shopping = (SimpleDraweeView) holder.getView(R.id.iv_shopping_img);
                        ImageLoaderTools.display(data.getOlogo(), sv_shopping);

                        if (TextUtils.isEmpty(data.getTag())) {
                            holder.getView(R.id.tv_shopping_type).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.tv_shopping_type).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_shopping_type, data.getTag());
                        }


                        holder.setText(R.id.tv_shopping_name, data.getOtitle());
                        TextView tv_shopping_tel = (TextView) holder.getView(R.id.tv_shopping_tel);
                        Drawable phone = mContext.getResources().getDrawable(R.drawable.ic_phone_gray);
                        // setCompoundDrawables draws a drawable at the bounds it already has, so
                        // they are set to a 12dp square first; with unset bounds the icon would
                        // not be drawn.
                        phone.setBounds(0, 0, PublicUtils.dip2px(12), PublicUtils.dip2px(12));
                        tv_shopping_tel.setCompoundDrawables(phone, null, null, null);
                        // This padding value is in raw pixels, not dp.
                        tv_shopping_tel.setCompoundDrawablePadding(5);

                        if (TextUtils.isEmpty(data.getOtel())) {
                            holder.setText(R.id.tv_shopping_tel, "暂无");
                        } else {
                            holder.setText(R.id.tv_shopping_tel, data.getOtel());
                        }

                        TextView tv_shopping_address = (TextView) holder.getView(R.id.tv_shopping_address);
                        Drawable location = mContext.getResources().getDrawable(R.drawable.ic_phone_location);
                        location.setBounds(0, 0, PublicUtils.dip2px(12), PublicUtils.dip2px(12));
                        tv_shopping_address.setCompoundDrawables(location, null, null, null);
                        tv_shopping_address.setCompoundDrawablePadding(5);
                        if (TextUtils.isEmpty(data.getOaddress())) {
                            holder.setText(R.id.tv_shopping_address, "暂无");
                        } else {
                            holder.setText(R.id.tv_shopping_address, data.getOaddress());
                        }
                        // Tapping a card opens that shop's info link.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getInfoUrl(), mContext);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.smart_hands_car_layout_item;
                    }
                });
                break;
            case 3://广告
                VH adHolder = (VH) holder;
                List entries = new ArrayList<>();
                ConvenientBanner cb_act_main = (ConvenientBanner) adHolder.getView(R.id.banner);
                IndictorView indictorView = (IndictorView) adHolder.getView(R.id.acty_main_indicator);
                if (indictorView.getIndicatorCount() == 0) {
                    indictorView.setIndicatorsSize(entries.size());
                }
                LinearLayout.LayoutParams cbll = (LinearLayout.LayoutParams) cb_act_main.getLayoutParams();
                cbll.height = (int) (CcooApp.getScreenWidth(mContext) * 0.3611111111111111) + 1;
                cb_act_main.setLayoutParams(cbll);
                cb_act_main.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new AdCcooBannerHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.bland_date_adver_item;
                    }
                }, entries).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        PublicUtils.splitTiaoZhuanNavAndTurn("", mContext);
                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                indictorView.setSelectIndex(position % entries.size());
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            }
                        });
                cb_act_main.startTurning(3000);
                break;
            case AD://广告
                // The holder may have shown another ad before, so every view is reset to hidden
                // and the container emptied first. Later branches make the root visible again only
                // when they actually have a view to show.
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.rootView.setVisibility(View.GONE);
                adViewHolder.lineView.setVisibility(View.GONE);
                adViewHolder.bottomLineView.setVisibility(View.GONE);
                adViewHolder.zhanweiView.setVisibility(View.VISIBLE);

                adViewHolder.adRl.removeAllViews();
                Object obj = mData.get(position);
                // An AdSpace with adType 2 carries an ADSuyiNativeExpressAdInfo in object. Other
                // adTypes carry a ready view in adSpace.view, or null while nothing has been
                // loaded yet.
                if (obj instanceof AdSpace) {
                    final AdSpace adSpace = (AdSpace) obj;
                    if (adSpace.adType == 2) {// ADSuyi广告
                        if (adSpace.object == null) {
                            adViewHolder.rootView.setVisibility(View.GONE);
                        } else {
                            ADSuyiNativeExpressAdInfo adInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                            // Info that reports itself released is not shown, leaving the row
                            // hidden.
                            if (!ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                                adViewHolder.rootView.setVisibility(View.VISIBLE);
                                View adView = adInfo.getNativeExpressAdView(adViewHolder.adRl);
                                ADSuyiViewUtil.addAdViewToAdContainer(adViewHolder.adRl, adView);
                                adInfo.render(adViewHolder.adRl);
                            }
                        }
                    } else {
                        // With no view yet, the row stays hidden and an async request starts; the
                        // return skips the rest of the bind. Each bind while the view is still
                        // null starts another request.
                        if (adSpace.view == null) {
                            adViewHolder.rootView.setVisibility(View.GONE);
                            requestAd(position, adSpace, adViewHolder);
                            return;
                        } else {
                            // A view can have only one parent, so its previous container is
                            // emptied before the view is added here.
                            if (adSpace.view.getParent() != null) {
                                ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                            }
                            adViewHolder.adRl.addView(adSpace.view);
                            adViewHolder.rootView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (obj instanceof NativeExpressADView) {
                    NativeExpressADView view = (NativeExpressADView) obj;
                    if (view == null) {
                        return;
                    }
                    if (adViewHolder.adRl.getChildCount() > 0 && adViewHolder.adRl.getChildAt(0) == view) {
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (adViewHolder.adRl.getChildCount() > 0) {
                        adViewHolder.adRl.removeAllViews();
                    }
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                    //如果原先有父节点则先删除
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    adViewHolder.adRl.addView(view);
                    view.render();
                } else {
                    // Any other element is treated as a ready-made view; if it is not a View, this
                    // cast throws ClassCastException.
                    View newView = (View) obj;
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                    //如果原先有父节点则先删除
                    if (newView.getParent() != null) {
                        ((ViewGroup) newView.getParent()).removeAllViews();
                    }
                    adViewHolder.adRl.addView(newView);
                }
                break;
        }
    }

    /**
     * Example: for a list [car, shop block, AdSpace], positions 0, 1 and 2 give HOME_ITEM,
     * SMART_ITEM and AD, and position 3 gives FOOT_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        // This check must come first, since mData.get(mData.size()) would throw
        // IndexOutOfBoundsException.
        if (position == mData.size()) {
            return FOOT_TYPE;
        }
        Object adCcooBannerBean = mData.get(position);
        if (adCcooBannerBean instanceof LifeHandsEntity) {
            return HOME_ITEM;
        } else if (adCcooBannerBean instanceof LifeHandsStoreLEntity) {
            return SMART_ITEM;
        } else {
            return AD;
        }
    }

    /**
     * A null list still yields one row, the footer; otherwise the count is the list size plus one.
     */
    @Override
    public int getItemCount() {//多加一个item用于底部“上拉加载”
        return mData == null ? 1 : mData.size() + 1;
    }

    /**
     * True only while the stored state is exactly 0.
     */
    public boolean isCanLoadMore() {
        //判断上拉加载的状态只有为0(等于0）的时候是可以上拉加载的
        return this.LoadingStyle == 0;
    }

    /**
     * Stores the state and refreshes only the footer row at index mData.size(). If that call
     * throws, the exception is printed and the whole list is refreshed instead.
     */
    public void setLoadStyle(int style) {//精准刷新，当数据为空时有bug
        try {
            LoadingStyle = style;
            notifyItemChanged(mData.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            this.notifyDataSetChanged();
        }
    }


    private void jump(String url) {
        if (!url.contains("|")) {////跳转
            String fourId = PublicUtils.getFourIds(url);
            if (!TextUtils.isEmpty(fourId)) {
                PageTurnUtils.turnPage(fourId, mContext);
            } else {
                PageTurnUtils.turnUrl(mContext, url);
            }
        } else {
            PublicUtils.splitTiaoZhuanNavAndTurn(url, mContext);
        }
    }

    /**
     * adType 0 loads through GMNativeExpressAD at the full screen width; any other adType loads
     * one ad through GDTNativeExpressAD. Both store the result in adSpace.view, so later binds of
     * the slot reuse it instead of requesting again. Callbacks can arrive after the holder has
     * been recycled, which is why they check that the holder still shows this AdSpace before
     * touching its views.
     */
    private void requestAd(int position, AdSpace adSpace, AdViewHolder adViewHolder) {
        if (adSpace.adType == 0) {//头条广告
            GMNativeExpressAD.getInstance().withADID("947917988")
                    .withWidth(CcooApp.getScreenWidth(mContext))
                    .withActivity(PublicUtils.scanForActivity(mContext))
                    .withListener(new GMADListener() {
                        @Override
                        public void onAdLoaded(Object ad) {
                            // Only GMNativeAd results are handled; anything else leaves
                            // adSpace.view null, so the next bind of this slot requests again.
                            if (ad instanceof GMNativeAd) {//请求信息流广告成功 并且去渲染模版
                                GMNativeAd nativeAd = (GMNativeAd) ad;
                                nativeAd.render();
                                View adView = nativeAd.getExpressView();
                                // Stored before rendering finishes, because onAdRenderSuccess only
                                // attaches the view when this field is already set.
                                adSpace.view = adView;
                                try {
                                    // Exceptions from the dislike setup are caught and dropped, so
                                    // a failure there does not undo the stored view.
                                    if (nativeAd.hasDislike()) {
                                        nativeAd.setDislikeCallback(PublicUtils.scanForActivity(mContext), new GMDislikeCallback() {
                                            @Override
                                            public void onSelected(int which, String value) {
                                                //用户选择不喜欢原因后，移除广告展示
                                                mData.remove(adSpace);
                                                // A full refresh follows the removal because every
                                                // later position moves up by one, which a single
                                                // item change would not express.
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
                                } catch (Exception ex) {
                                }
                            }
                        }

                        @Override
                        public void onAdRenderSuccess(Float width, Float height) {
                            try {
                                // The view is attached only if onAdLoaded already stored it and
                                // the holder still shows this slot. notifyItemChanged then
                                // rebinds the row, which goes through the existing-view branch.
                                int holderPos = adViewHolder.getAdapterPosition();
                                if (adSpace.view != null && holderPos != RecyclerView.NO_POSITION && holderPos < mData.size() && mData.get(holderPos) == adSpace) {
                                    // The ad fills the container's width and takes its own height.
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    adViewHolder.adRl.addView(adSpace.view, params);
                                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                                    notifyItemChanged(holderPos);
                                }
                            } catch (Exception ex) {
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
        } else {//优量广告
            // Requests exactly one ad, matching the single view used in onAdLoaded.
            GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(mContext))
                    .withGDTID("5091357554512801")
                    .withQuestNum(1)
                    .withListener(new GDTADListener() {
                        @Override
                        public void onAdLoaded(List<NativeExpressADView> adList) {
                            // adList must hold at least one element; only the first is used.
                            NativeExpressADView view = adList.get(0);
                            if (view != null) {
                                adSpace.view = view;
                                int holderPos = adViewHolder.getAdapterPosition();
                                // Example: if the user has scrolled so this holder now shows a
                                // car, mData.get(holderPos) is not adSpace and the view is not
                                // attached here; the next bind of the slot then takes the
                                // existing-view branch in onBindViewHolder.
                                if (holderPos != RecyclerView.NO_POSITION && holderPos < mData.size() && mData.get(holderPos) == adSpace) {
                                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                                    //如果原先有父节点则先删除
                                    if (view.getParent() != null) {
                                        ((ViewGroup) view.getParent()).removeAllViews();
                                    }
                                    adViewHolder.adRl.addView(view);
                                }
                                // render runs whether or not the view was attached above.
                                view.render();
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
                    }).questAD();
        }
    }
}
