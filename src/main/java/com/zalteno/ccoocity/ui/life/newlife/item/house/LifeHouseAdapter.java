/*
 * Feeds a RecyclerView from a mixed list of house listing entities, carousel groups of building
 * entities and ad entries, plus one extra footer row that always sits at position mData.size().
 * getItemViewType picks a row kind from the class of each element, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it, handing the house row's text rows to
 * createDescPart, createZhuanXiu and createTagView and its clicks to jump. An ad row either
 * attaches a view already stored in its AdSpace or calls requestAd, whose callbacks store the
 * loaded view and attach it only while isBoundTo shows the holder still displays that entry. The
 * footer shows LoadingStyle, which setLoadStyle changes and isCanLoadMore reads. The list is the
 * caller's own object, so any change to it, by the caller or by the dislike callback here, needs a
 * notify call to reach the screen.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.house;

import android.content.Context;
import android.graphics.Color;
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
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewEntity;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.item.house.entity.LifeBuildEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.house.entity.LifeBuildListEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooBannerHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows use several holder classes, so the adapter is typed on the base ViewHolder, and each bind
 * branch casts to the class that onCreateViewHolder made for that view type.
 */
public class LifeHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, to measure the screen width and as the starting point for page
     * navigation.
     */
    private Context mContext;
    /**
     * The caller's list, assigned without a copy, so removals made here change the caller's list
     * as well. Elements may be HouseNewEntity, LifeBuildListEntity, AdSpace, NativeExpressADView
     * or a plain View.
     */
    private List<Object> mData;
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder and onBindViewHolder
     * switch on; they only need to differ from one another.
     */
    private final int HOME_ITEM = 1;
    private final int SMART_ITEM = 2;
    private final int RESER_ITEM = 3;
    /**
     * The trailing row after the last data element.
     */
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;

    /**
     * Footer state passed to MyViewFootHolder on each bind. It starts at 0, and 0 is the only
     * value for which isCanLoadMore reports true.
     */
    private int LoadingStyle;
    /**
     * Handed to every footer holder when it is created.
     */
    private LoadingMoreFooter.CallBack mCallback;
    /**
     * Pixel height of the house thumbnail. It is fixed once in the constructor and reused on every
     * bind.
     */
    private int xiaotuHeight;
    private int screenType;


    /**
     * The raw List parameter is assigned to List<Object> unchecked, so the element classes are
     * checked only later by the instanceof tests in getItemViewType. Screen type 2 gives a 90 dp
     * thumbnail height, type 1 gives 80 dp and any other value gives 70 dp, each converted to
     * pixels here.
     */
    public LifeHouseAdapter(Context context, List data, LoadingMoreFooter.CallBack mCallback) {
        this.mContext = context;
        this.mData = data;
        this.mCallback = mCallback;
        // Read only once, so this adapter instance keeps the thumbnail height it computes here.
        this.screenType = PublicUtils.getScreenType();
        if (screenType == 2) {
            xiaotuHeight = PublicUtils.dip2px(90);
        } else if (screenType == 1) {
            xiaotuHeight = PublicUtils.dip2px(80);
        } else {
            xiaotuHeight = PublicUtils.dip2px(70);
        }
    }

    /**
     * Maps each view type to a holder. Any code not matched falls back to a footer holder, so an
     * unexpected type still gets a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, mCallback);
        } else if (viewType == HOME_ITEM) {
            return VH.get(parent, R.layout.life_house_item);
        } else if (viewType == SMART_ITEM) {
            return VH.get(parent, R.layout.smart_layout_item);
        } else if (viewType == RESER_ITEM) {
            return VH.get(parent, R.layout.ad_ccoo_layout);
        } else if (viewType == AD) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches the item view itself.
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        } else {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the position, so each cast below matches the holder
        // class that onCreateViewHolder made for the same type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case HOME_ITEM:
                final VH houseHolder = (VH) holder;
                final HouseNewEntity houseNewEntity = (HouseNewEntity) mData.get(position);
                final SimpleDraweeView houseHeader = (SimpleDraweeView) houseHolder.getView(R.id.iv_house_header);
                RelativeLayout.LayoutParams parseParam = (RelativeLayout.LayoutParams) houseHeader.getLayoutParams();
                // Thumbnail width is the screen width minus 110 dp, divided by 2.5. For example,
                // if the screen is 1080 px and dip2px(110) gives 330, the width is (1080 - 330) /
                // 2.5 = 300 px.
                int houseHeaderWidth = (int) ((CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(110)) / 2.5);
                int houseHeaderHeight = xiaotuHeight;
                parseParam.width = houseHeaderWidth;
                parseParam.height = houseHeaderHeight;
                // The size is applied before the image load, and the same width and height are
                // passed to ImageLoaderTools, so the image is requested at the size it is shown.
                houseHeader.setLayoutParams(parseParam);
                TextView tv_recom_house = (TextView) houseHolder.getView(R.id.tv_recom_house);
                // Each visibility below is set in both directions, because holders are recycled
                // and would otherwise keep the badge or icon of the row they showed before.
                if (houseNewEntity.getIsrecom() == 1) {
                    tv_recom_house.setVisibility(View.VISIBLE);
                } else {
                    tv_recom_house.setVisibility(View.GONE);
                }
                houseHolder.getView(R.id.tv_house_sell_type).setVisibility(View.GONE);
                ImageLoaderTools.display(houseNewEntity.getImg(), houseHeader, houseHeaderWidth, houseHeaderHeight);
                if (houseNewEntity.getIsVideo() == 1) {
                    houseHolder.getView(R.id.iv_play_icon).setVisibility(View.VISIBLE);
                } else {
                    houseHolder.getView(R.id.iv_play_icon).setVisibility(View.GONE);
                }
                // The no-image placeholder appears only for a row with no video and an empty image
                // string. getImg must not be null here, because isEmpty is called on it.
                if (houseNewEntity.getIsVideo() != 1 && houseNewEntity.getImg().isEmpty()){
                    houseHolder.getView(R.id.ll_house_no).setVisibility(View.VISIBLE);
                }else{
                    houseHolder.getView(R.id.ll_house_no).setVisibility(View.GONE);
                }
                houseHolder.setText(R.id.tv_house_name, houseNewEntity.getStr1());
                LinearLayout ll_house_area_part = (LinearLayout) houseHolder.getView(R.id.ll_house_area_part);
                TextView tv_house_money = (TextView) houseHolder.getView(R.id.tv_house_money);
                // The price is set first because createDescPart may replace it with the first
                // segment of str4 when that string splits into three or more parts.
                tv_house_money.setText(houseNewEntity.getPrice());
                createDescPart(ll_house_area_part, tv_house_money, houseNewEntity.getStr4());
                LinearLayout ll_house_tip_part = (LinearLayout) houseHolder.getView(R.id.ll_house_tip_part);
                // createZhuanXiu fills the tip row from str3. When the tag is non-empty,
                // createTagView then clears that row and fills it from the tag, so a tag replaces
                // the str3 content.
                createZhuanXiu(ll_house_tip_part, houseNewEntity.getStr3());
                if (!TextUtils.isEmpty(houseNewEntity.getTag())) {
                    createTagView(ll_house_tip_part, houseNewEntity.getTag());
                }
                houseHolder.setText(R.id.tv_publish_time, houseNewEntity.getUpTime());
                // A new listener is set on every bind and captures this row's entity, so a
                // recycled holder always opens the link of the entity it now shows.
                houseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(houseNewEntity.getLinkUrl());
                    }
                });
                break;
            case SMART_ITEM:
                final VH smartHolder = (VH) holder;
                final LifeBuildListEntity alreadyBuildEntity = (LifeBuildListEntity) mData.get(position);
                TextView tv_item_title = (TextView) smartHolder.getView(R.id.tv_item_title);
                // Title text and color are set on every bind, so a reused holder cannot keep
                // values from elsewhere.
                tv_item_title.setText("新楼盘推荐");
                tv_item_title.setTextColor(Color.parseColor("#333333"));
                TextView tv_item_more = (TextView) smartHolder.getView(R.id.tv_item_more);
                // The "more" link is shown only when the group has a URL, and its listener
                // captures this group.
                if (!TextUtils.isEmpty(alreadyBuildEntity.getMoreUrl())) {
                    tv_item_more.setVisibility(View.VISIBLE);
                    tv_item_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(alreadyBuildEntity.getMoreUrl(), mContext);
                        }
                    });
                } else {
                    tv_item_more.setVisibility(View.GONE);
                }
                RecyclerView rv_smart_container = (RecyclerView) smartHolder.getView(R.id.rv_smart_container);
                // The layout manager and item decoration are set only the first time this holder's
                // inner list is bound. Adding the decoration on every bind would stack the spacing
                // once per rebind.
                if (rv_smart_container.getLayoutManager() == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    rv_smart_container.setHasFixedSize(true);
                    rv_smart_container.setLayoutManager(linearLayoutManager);
                    rv_smart_container.addItemDecoration(new HorItemDecoration(12, mContext));
                }
                // A fresh inner adapter is made on each bind, so a reused inner RecyclerView
                // always shows the house list of the group now bound.
                rv_smart_container.setAdapter(new JQuickAdapter<LifeBuildEntity>(alreadyBuildEntity.getHouseList()) {
                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final LifeBuildEntity alreadyBuildPartEntity, int position) {
                        final SimpleDraweeView iv_house_img = (SimpleDraweeView) holder.getView(R.id.iv_house_img);
                        ImageLoaderTools.display(alreadyBuildPartEntity.getImages(), iv_house_img);
                        // getImages must not be null, because isEmpty is called on it to choose
                        // the placeholder.
                        if (alreadyBuildPartEntity.getImages().isEmpty()) {
                            holder.getView(R.id.ll_house_no).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.ll_house_no).setVisibility(View.GONE);
                        }
                        holder.setText(R.id.tv_house_name, alreadyBuildPartEntity.getTitle());
                        holder.setText(R.id.tv_house_price, alreadyBuildPartEntity.getPriceStr());
                        TextView tv_house_type = (TextView) holder.getView(R.id.tv_house_type);
                        // The badge is made visible first, so a badge that a previous row hid
                        // through the default case comes back.
                        tv_house_type.setVisibility(View.VISIBLE);
                        // States 1 to 5 each set their own label and a background color through
                        // TipBackUtil. Any other value hides the badge.
                        int state = alreadyBuildPartEntity.getState();
                        switch (state) {
                            case 1:
                                tv_house_type.setText("在售");
                                TipBackUtil.setBackFromType3("#FE0100", tv_house_type);
                                break;
                            case 2:
                                tv_house_type.setText("认筹");
                                TipBackUtil.setBackFromType3("#7AD14E", tv_house_type);
                                break;
                            case 3:
                                tv_house_type.setText("告罄");
                                TipBackUtil.setBackFromType3("#dedede", tv_house_type);
                                break;
                            case 4:
                                tv_house_type.setText("未售");
                                TipBackUtil.setBackFromType3("#3585E1", tv_house_type);
                                break;
                            case 5:
                                tv_house_type.setText("尾盘");
                                TipBackUtil.setBackFromType3("#FE0100", tv_house_type);
                                break;
                            default:
                                tv_house_type.setVisibility(View.GONE);
                                break;
                        }
                        // The click captures this inner entity and sends its link to the
                        // split-and-turn navigation.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(alreadyBuildPartEntity.getLinkUrl(), mContext);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int position) {
                        return R.layout.smart_house_layout_item;
                    }
                });
                break;
            case RESER_ITEM:
                final VH adHolder = (VH) holder;
                final List bannerList = new ArrayList<>();
                ConvenientBanner single_banner = (ConvenientBanner) adHolder.getView(R.id.banner);
                final IndictorView acty_main_indicator = (IndictorView) adHolder.getView(R.id.acty_main_indicator);
                // The indicator is sized only while it has no indicators yet, so rebinding the
                // same holder does not resize it again.
                if (acty_main_indicator.getIndicatorCount() == 0) {
                    acty_main_indicator.setIndicatorsSize(bannerList.size());
                }
                LinearLayout.LayoutParams parseParamSingle = (LinearLayout.LayoutParams) single_banner.getLayoutParams();
                // The banner height is about 36% of the screen width, roughly 390 px on a 1080 px
                // screen, and one pixel is added when it is applied.
                int heightSingle = (int) ((float) CcooApp.getScreenWidth(mContext) * 0.3611111111111111);
                parseParamSingle.height = heightSingle + 1;
                single_banner.setLayoutParams(parseParamSingle);
                single_banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new AdCcooBannerHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.bland_date_adver_item;
                    }
                }, bannerList).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        PublicUtils.splitTiaoZhuanNavAndTurn("",mContext);
                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int index) {
                        // Turns the banner's page index into the indicator's index by wrapping it
                        // with the list size.
                        acty_main_indicator.setSelectIndex(index % bannerList.size());
                    }
                });
                // Starts automatic page turning every 3000 ms on each bind of this row.
                single_banner.startTurning(3000);
                break;
            case FOOT_TYPE:
                ((MyViewFootHolder) holder).setLoadingState(LoadingStyle);
                break;
            case AD:
                final AdViewHolder h = (AdViewHolder) holder;
                final Object viewObject = mData.get(position);
                // Each ad bind first resets the holder: the root and both lines are hidden, the
                // placeholder view is shown and the container is emptied. This way a recycled
                // holder never shows the previous row's ad, and every branch below starts from an
                // empty container.
                h.rootView.setVisibility(View.GONE);
                h.lineView.setVisibility(View.GONE);
                h.bottomLineView.setVisibility(View.GONE);
                h.zhanweiView.setVisibility(View.VISIBLE);
                h.adRl.removeAllViews();
                if (viewObject instanceof AdSpace) {
                    AdSpace adSpace = (AdSpace) viewObject;
                    // adType 2 carries a preloaded ADSuyi info object in adSpace.object. It is
                    // drawn into the container and rendered into the item view only while the util
                    // reports it as not released; otherwise the root stays hidden.
                    if (adSpace.adType == 2) {
                        if (adSpace.object == null) {
                            h.rootView.setVisibility(View.GONE);
                        } else {
                            ADSuyiNativeExpressAdInfo adInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                            if (!ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                                View adContainer = adInfo.getNativeExpressAdView(h.adRl);
                                ADSuyiViewUtil.addAdViewToAdContainer(h.adRl, adContainer);
                                adInfo.render((ViewGroup) h.itemView);
                                h.rootView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (adSpace.view == null) {
                        h.rootView.setVisibility(View.GONE);
                        requestAd(position, adSpace, h);
                    } else {
                        // A View can have only one parent, and addView throws if it already has
                        // one. A stored ad view may still sit in another holder's container, so
                        // that container is emptied first.
                        if (adSpace.view.getParent() != null) {
                            ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                        }
                        h.adRl.addView(adSpace.view);
                        h.rootView.setVisibility(View.VISIBLE);
                    }
                } else if (viewObject instanceof NativeExpressADView) {
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) viewObject;
                    if (nativeExpressADView == null) {
                        return;
                    }
                    // Checks whether this exact view is already the container's first child; when
                    // it is, the row is only made visible.
                    if (h.adRl.getChildCount() > 0 && h.adRl.getChildAt(0) == nativeExpressADView) {
                        h.rootView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (h.adRl.getChildCount() > 0) {
                        h.adRl.removeAllViews();
                    }
                    h.rootView.setVisibility(View.VISIBLE);
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                    }
                    h.adRl.addView(nativeExpressADView);
                    nativeExpressADView.render();
                } else {
                    View gmAdView = (View) viewObject;
                    h.rootView.setVisibility(View.VISIBLE);
                    if (gmAdView.getParent() != null) {
                        ((ViewGroup) gmAdView.getParent()).removeAllViews();
                    }
                    h.adRl.addView(gmAdView);
                }
                break;
        }
    }

    /**
     * Position mData.size() is the footer, as is every position when the list is null. For
     * example, with 5 elements, positions 0 to 4 map from their element's class and position 5 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData == null || position == mData.size()) {
            return FOOT_TYPE;
        } else {
            Object o = mData.get(position);
            if (o instanceof HouseNewEntity) {
                return HOME_ITEM;
            } else if (o instanceof LifeBuildListEntity) {
                return SMART_ITEM;
            } else {
                // Every element that is neither a house entity nor a building group counts as an
                // ad row, including AdSpace entries, GDT views and plain Views.
                return AD;
            }
        }
    }

    /**
     * One more than the list size, to make room for the footer. A null list still yields a single
     * footer row.
     */
    @Override
    public int getItemCount() {
        if (mData == null) {
            return 1;
        } else {
            return mData.size() + 1;
        }
    }

    public boolean isCanLoadMore() {
        return LoadingStyle == 0 ? true : false;
    }

    /**
     * Only the footer row, at index mData.size(), is refreshed. If that throws, for example when
     * mData is null, the new style is already stored and the whole list is refreshed instead.
     */
    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            notifyItemChanged(mData.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the area row from a pipe-separated string. An empty string gives one empty label. A
     * string without pipes gives one label with the whole text. Fewer than three parts give one
     * label per non-blank part. Three or more parts send part 0 to the price view and turn the
     * rest into labels. For example, "A|B|C" sets the price to "A" and shows B, a spacer, then C,
     * while "A|B" shows A, a spacer, then B. houseDesc must not be null.
     */
    private void createDescPart(LinearLayout ll_part_house_desc, TextView tv_house_money, String houseDesc) {
        ll_part_house_desc.removeAllViews();
        if (houseDesc.isEmpty()) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_house_tag_no_bak, ll_part_house_desc, false);
            TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
            tv_tag_huse_no_back.setText("");
            // The TextView found in the inflated layout is added directly. This requires it to be
            // the layout's root, because a view that already had a parent would make addView
            // throw.
            ll_part_house_desc.addView(tv_tag_huse_no_back);
        } else {
            if (houseDesc.contains("|")) {
                // A string made only of pipes, such as "||", gives one empty label.
                if (houseDesc.replaceAll("\\|", "").isEmpty()) {
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_house_tag_no_bak, ll_part_house_desc, false);
                    TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                    tv_tag_huse_no_back.setText("");
                    ll_part_house_desc.addView(tv_tag_huse_no_back);
                } else {
                    // Java's split drops trailing empty strings, so "A|" yields just ["A"] and
                    // falls into the fewer-than-three branch.
                    String[] parts = houseDesc.split("\\|");
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    if (parts.length < 3) {
                        for (int i = 0; i < parts.length; i++) {
                            if (!parts[i].isEmpty() && !parts[i].trim().isEmpty()) {
                                View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_part_house_desc, false);
                                TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                                tv_tag_huse_no_back.setText(parts[i]);
                                ll_part_house_desc.addView(tv_tag_huse_no_back);
                                // A spacer goes between two labels only when the next part is also
                                // non-blank. For example, "A||C" splits into ["A", "", "C"], which
                                // is three parts: the price becomes "A" and only C is shown, with
                                // no spacer.
                                if (i != (parts.length - 1)) {
                                    if (!TextUtils.isEmpty(parts[i + 1]) && !TextUtils.isEmpty(parts[i + 1].trim())) {
                                        View inflateKong = inflater.inflate(R.layout.item_house_tag_no_bak_jianju, ll_part_house_desc, false);
                                        ll_part_house_desc.addView(inflateKong);
                                    }
                                }

                            }
                        }
                    } else {
                        // The test is isEmpty, not a trim check, so a part 0 made only of spaces
                        // still replaces the price.
                        if (!parts[0].isEmpty()) {
                            tv_house_money.setText(parts[0]);
                        }
                        for (int i = 1; i < parts.length; i++) {
                            if (!parts[i].isEmpty() && !parts[i].trim().isEmpty()) {
                                View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_part_house_desc, false);
                                TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                                tv_tag_huse_no_back.setText(parts[i]);
                                ll_part_house_desc.addView(tv_tag_huse_no_back);
                                if (i != (parts.length - 1)) {
                                    if (!TextUtils.isEmpty(parts[i + 1]) && !TextUtils.isEmpty(parts[i + 1].trim())) {
                                        // In this three-or-more branch the spacer comes from a
                                        // different layout than in the shorter branch.
                                        View inflateKong = inflater.inflate(R.layout.item_house_tag_kong_jianju, ll_part_house_desc, false);
                                        ll_part_house_desc.addView(inflateKong);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_house_tag_no_bak, ll_part_house_desc, false);
                TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                tv_tag_huse_no_back.setText(houseDesc);
                ll_part_house_desc.addView(tv_tag_huse_no_back);
            }
        }
    }

    /**
     * Builds the tip row from str3. A null or empty string gives one empty label. A string
     * containing "<i>" has every "<i>" and "</i>" marker removed and is then split on pipes. Other
     * pipe strings are split directly, and a string with neither becomes one label. For example,
     * "<i>A</i>|<i>B</i>" becomes "A|B" and shows A, a spacer, then B.
     */
    private void createZhuanXiu(LinearLayout ll_house_tip_part, String houseZhuanXiuStr) {
        ll_house_tip_part.removeAllViews();
        if (!TextUtils.isEmpty(houseZhuanXiuStr)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (houseZhuanXiuStr.contains("<i>")) {
                String replace_iStr = houseZhuanXiuStr.replaceAll("<i>", "");
                // The "</i>" markers are removed only on this path, so a string with "</i>" but no
                // "<i>" keeps them.
                if (replace_iStr.contains("</i>")) {
                    replace_iStr = replace_iStr.replaceAll("</i>", "");
                }
                if (replace_iStr.contains("|")) {
                    String[] split = replace_iStr.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        if (!split[i].isEmpty() && !split[i].trim().isEmpty()) {
                            View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
                            TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                            tv_tag_huse_no_back.setText(split[i]);
                            ll_house_tip_part.addView(tv_tag_huse_no_back);
                            if (i != (split.length - 1)) {
                                if (!TextUtils.isEmpty(split[i + 1]) && !TextUtils.isEmpty(split[i + 1].trim())) {
                                    View inflateKong = inflater.inflate(R.layout.item_house_tag_no_bak_jianju, ll_house_tip_part, false);
                                    ll_house_tip_part.addView(inflateKong);
                                }
                            }

                        }
                    }
                } else {
                    View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
                    TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                    tv_tag_huse_no_back.setText(replace_iStr);
                    ll_house_tip_part.addView(tv_tag_huse_no_back);
                }
            } else if (houseZhuanXiuStr.contains("|")) {
                // Here the text left after removing pipes is trimmed, so "| |" counts as empty and
                // gives one empty label. createDescPart does not trim at this point.
                if (TextUtils.isEmpty(houseZhuanXiuStr.replaceAll("\\|", "").trim())) {
                    View inflateSingle = inflater.inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
                    TextView tv_tag_huse_no_back = (TextView) inflateSingle.findViewById(R.id.tv_tag_huse_no_back);
                    tv_tag_huse_no_back.setText("");
                    ll_house_tip_part.addView(tv_tag_huse_no_back);
                } else {
                    String[] split = houseZhuanXiuStr.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        if (!split[i].isEmpty() && !split[i].trim().isEmpty()) {
                            View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
                            TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                            tv_tag_huse_no_back.setText(split[i]);
                            ll_house_tip_part.addView(tv_tag_huse_no_back);
                            if (i != (split.length - 1)) {
                                if (!TextUtils.isEmpty(split[i + 1]) && !TextUtils.isEmpty(split[i + 1].trim())) {
                                    View inflateKong = inflater.inflate(R.layout.item_house_tag_no_bak_jianju, ll_house_tip_part, false);
                                    ll_house_tip_part.addView(inflateKong);
                                }
                            }

                        }
                    }
                }
            } else {
                View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
                TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                tv_tag_huse_no_back.setText(houseZhuanXiuStr);
                ll_house_tip_part.addView(tv_tag_huse_no_back);
            }
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
            TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
            tv_tag_huse_no_back.setText("");
            ll_house_tip_part.addView(tv_tag_huse_no_back);
        }
    }

    /**
     * Clears the tip row again, so its content replaces whatever createZhuanXiu built. Commas take
     * priority over pipes: "a,b|c" is split only on the comma into "a" and "b|c". Both separators
     * show at most the first three parts.
     */
    private void createTagView(LinearLayout ll_house_tip_part, String tag) {
        ll_house_tip_part.removeAllViews();
        if (tag.isEmpty()) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
            TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
            tv_tag_huse_no_back.setText("");
            ll_house_tip_part.addView(tv_tag_huse_no_back);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (tag.contains(",")) {
                // Comma parts are not checked for blank text, so "a,,b" gives three gray pills
                // with an empty middle one. Split drops trailing empties, so "a,b," gives two.
                String[] parts = tag.split(",");
                int length = parts.length > 3 ? 3 : parts.length;
                for (int i = 0; i < length; i++) {
                    View grayView = inflater.inflate(R.layout.item_house_tag, ll_house_tip_part, false);
                    TextView grayTag = (TextView) grayView.findViewById(R.id.tv_tag_huse);
                    grayTag.setBackgroundResource(R.drawable.shape_house_tag_gray);
                    grayTag.setTextColor(Color.parseColor("#999999"));
                    grayTag.setText(parts[i]);
                    ll_house_tip_part.addView(grayTag);
                }
            } else if (tag.contains("|")) {
                String[] parts = tag.split("\\|");
                int length = parts.length > 3 ? 3 : parts.length;
                for (int i = 0; i < length; i++) {
                    if (!parts[i].isEmpty() && !parts[i].trim().isEmpty()) {
                        View inflate = inflater.inflate(R.layout.item_house_tag_no_bak, ll_house_tip_part, false);
                        TextView tv_tag_huse_no_back = (TextView) inflate.findViewById(R.id.tv_tag_huse_no_back);
                        tv_tag_huse_no_back.setText(parts[i]);
                        ll_house_tip_part.addView(tv_tag_huse_no_back);
                        // The spacer check uses the capped length, so no spacer follows the third
                        // label even when more parts exist. The check also keeps parts[i + 1] in
                        // range, because i + 1 < length and length is at most parts.length.
                        if (i != (length - 1)) {
                            if (!TextUtils.isEmpty(parts[i + 1]) && !TextUtils.isEmpty(parts[i + 1].trim())) {
                                View inflateKong = inflater.inflate(R.layout.item_house_tag_no_bak_jianju, ll_house_tip_part, false);
                                ll_house_tip_part.addView(inflateKong);
                            }
                        }

                    }
                }
            } else {
                // A tag with no separator becomes one pill, styled with the same gray background
                // and text color as the comma case.
                View redView = inflater.inflate(R.layout.item_house_tag, ll_house_tip_part, false);
                TextView redTag = (TextView) redView.findViewById(R.id.tv_tag_huse);
                redTag.setBackgroundResource(R.drawable.shape_house_tag_gray);
                redTag.setTextColor(Color.parseColor("#999999"));
                redTag.setText(tag);
                ll_house_tip_part.addView(redTag);
            }
        }
    }

    /**
     * A link without a pipe is first reduced by getFourIds. A non-empty result opens a page by
     * those ids; otherwise the link opens as a URL. A link with a pipe goes to the split-and-turn
     * navigation. jumpUrl must not be null.
     */
    private void jump(String jumpUrl) {
        if (!jumpUrl.contains("|")) {
            String fourIds = PublicUtils.getFourIds(jumpUrl);
            if (!TextUtils.isEmpty(fourIds)) {
                PageTurnUtils.turnPage(fourIds, mContext);
            } else {
                PageTurnUtils.turnUrl(mContext, jumpUrl);
            }
        } else {
            PublicUtils.splitTiaoZhuanNavAndTurn(jumpUrl, mContext);
        }
    }

    /**
     * True only while the holder has a valid adapter position inside the data range, excluding the
     * footer at mData.size(), and the element there is this same AdSpace instance by reference. Ad
     * callbacks use it so a late result is never placed in a holder that has since been recycled
     * for another row or shifted by list changes.
     */
    private boolean isBoundTo(AdViewHolder holder, AdSpace adSpace) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < mData.size() && mData.get(pos) == adSpace;
    }

    /**
     * Loads the ad for one AdSpace. adType 0 uses the GM loader, and every other type uses the GDT
     * loader. The holder is captured when the request is made, and the callbacks attach the ad to
     * it only while it still shows this entry.
     */
    private void requestAd(final int position, final AdSpace adSpace, final AdViewHolder adViewHolder) {
        // adType 0 takes the GM loader, sized to the full screen width and tied to the Activity
        // found from mContext.
        if (adSpace.adType == 0) {
            GMNativeExpressAD.getInstance().withADID("YOUR_GM_AD_UNIT_ID").withWidth(CcooApp.getScreenWidth(mContext))
                    .withActivity(PublicUtils.scanForActivity(mContext)).withListener(new GMADListener() {
                @Override
                public void onAdLoaded(Object adObj) {
                    // A loaded object that is not a GMNativeAd is ignored, leaving the row hidden.
                    if (adObj instanceof GMNativeAd) {
                        GMNativeAd gmNativeAd = (GMNativeAd) adObj;
                        gmNativeAd.render();//调用render方法渲染模板广告
                        View gmAdView = gmNativeAd.getExpressView();//获取模板广告view
                        // The view is stored in the AdSpace at once. A later bind of this entry
                        // then attaches it through the stored-view branch, even if the holder
                        // captured here no longer shows it.
                        adSpace.view = gmAdView;
                        try {
                            // Dislike setup runs inside a try whose exceptions are discarded. If
                            // it fails, the ad stays stored and shown but has no dislike handling.
                            if (gmNativeAd.hasDislike()) {
                                gmNativeAd.setDislikeCallback(PublicUtils.scanForActivity(mContext), new GMDislikeCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onSelected(int index, String value) {
                                        // Removes this ad's entry from the list, then refreshes
                                        // the whole list.
                                        if (mData.remove(adSpace)) {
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
                public void onAdShow() {

                }

                @Override
                public void onAdError() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdRenderSuccess(Float width, Float height) {
                    try {
                        // Attaches the rendered view only when it is stored and this holder still
                        // shows the entry. notifyItemChanged then rebinds the row, and that bind
                        // clears the container and adds the stored view again through the
                        // stored-view branch.
                        if (adSpace.view != null && isBoundTo(adViewHolder, adSpace)) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            adViewHolder.adRl.addView(adSpace.view, layoutParams);
                            adViewHolder.rootView.setVisibility(View.VISIBLE);
                            notifyItemChanged(adViewHolder.getAdapterPosition());
                        }
                    } catch (Exception e) {

                    }
                }
            }).quest();

        } else {
            GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(mContext))
                    .withGDTID("YOUR_GDT_AD_UNIT_ID").withQuestNum(1).withListener(new GDTADListener() {
                @Override
                public void onAdLoaded(List<NativeExpressADView> adList) {
                    // Expects at least one ad in the list, since only the first is read; the
                    // request asks for one.
                    NativeExpressADView nativeExpressADView = adList.get(0);
                    if (nativeExpressADView != null) {
                        // The GDT view is stored for later binds, attached right away while the
                        // holder still shows this entry, and rendered. The GM path instead waits
                        // for its render callback.
                        adSpace.view = nativeExpressADView;
                        if (isBoundTo(adViewHolder, adSpace)) {
                            adViewHolder.rootView.setVisibility(View.VISIBLE);
                            if (nativeExpressADView.getParent() != null) {
                                ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                            }
                            adViewHolder.adRl.addView(nativeExpressADView);
                        }
                        // Render is called even when the holder no longer shows this entry, so the
                        // stored view is already rendered when a later bind attaches it.
                        nativeExpressADView.render();
                    }
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdError() {

                }

                @Override
                public void onAdClick() {

                }
            }).questAD();
        }
    }
}
