/*
 * Renders life-service search results as a vertical list of sections, one per element of mData,
 * where each element is one of six section entities. getItemViewType maps an element to a section
 * constant by its class. onBindViewHolder uses one shared row layout for every section: it fills
 * the title, builds a nested RecyclerView with a fresh JQuickAdapter over that section's result
 * list, and decides whether to show the "more" link. The keyword field is shared by every nested
 * adapter and is read each time a nested row is converted. Tapping a result passes its nav string
 * to PublicUtils.splitTiaoZhuanNavAndTurn, and tapping "more" opens BbsSearchMoreActivity or
 * SearchMoreActivity.
 */
package com.zalteno.ccoocity.ui.life.newlife.search;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.BbsSearchMoreActivity;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchFangEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchHuangEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchHuiEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchShengEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchXiangEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchZhaoEntity;

import java.util.List;

/**
 * 生活服务搜索结果
 */
public class LifeSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference itself, not a copy. Each element is one whole section, so
     * getItemCount counts sections, not individual results.
     */
    private List<Object> mData;
    private Activity mContext;

    /**
     * Section view-type codes returned by getItemViewType and switched on in onBindViewHolder.
     * They only need to be distinct, since every type inflates the same layout.
     */
    private final int HUI_ITEM = 1;//优惠
    private final int ZHAO_ITEM = 2;//招聘
    private final int FANG_ITEM = 3;//房产信息
    private final int SHENG_ITEM = 4;//生活信息
    private final int XIANG_ITEM = 5;//相亲
    private final int HUANG_ITEM = 6;//黄页

    /**
     * Search term used to highlight result titles; null or empty means titles are shown as plain
     * text.
     */
    private String keyword;

    private int screenType = 0;
    private int xiaotuHeight = 0;

    public LifeSearchAdapter(Activity context, List list) {
        this.mContext = context;
        this.mData = list;

        // Picks a pixel height from the screen class reported by PublicUtils.getScreenType: 2
        // gives 90dp, 1 gives 80dp, and any other value gives 75dp, each converted by dip2px.
        screenType = PublicUtils.getScreenType();

        if (screenType == 2) {
            xiaotuHeight = PublicUtils.dip2px(90);
        } else if (screenType == 1) {
            xiaotuHeight = PublicUtils.dip2px(80);
        } else {
            xiaotuHeight = PublicUtils.dip2px(75);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used here because all six sections share life_search_item, which holds
        // the title, the nested list, the more link and its divider. Everything that differs
        // between sections is set at bind time.
        return VH.get(parent, R.layout.life_search_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VH viewHolder = (VH) holder;

        // The nested list inside the section row. Its layout manager and adapter are replaced on
        // every bind, because a recycled holder may last have shown a different section.
        RecyclerView recyclerView = viewHolder.getView(R.id.rv_search_item_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the nested vertical list measure itself from its content while it sits
        // inside the outer list's row.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Each case casts the element to the entity class that getItemViewType matched, so the two
        // methods must be changed together when a section is added.
        switch (getItemViewType(position)) {

            case HUI_ITEM://优惠

                final LifeSearchHuiEntity lifeSearchHuiEntity = (LifeSearchHuiEntity) mData.get(position);

                viewHolder.setText(R.id.tv_search_item_title, "相关优惠");
                // Shown here first, then decided again below once the result count is known.
                viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);

                // The anonymous adapter reads the outer keyword field, not a copy of it, so
                // convert uses whatever keyword is set at the moment each result row is bound.
                JQuickAdapter<BbsSearchResultEntity.TPListBean> huiAdapter = new JQuickAdapter<BbsSearchResultEntity.TPListBean>(lifeSearchHuiEntity.getHuiList()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.bbs_search_more_item_youhui;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final BbsSearchResultEntity.TPListBean data, final int position) {

                        ImageLoaderTools.display(data.getImage(), (SimpleDraweeView) holder.getView(R.id.iv));

                        // With no keyword the plain title is set; otherwise the title and keyword
                        // go to PublicUtils.changeText14Color and its returned text is set
                        // instead.
                        if (TextUtils.isEmpty(keyword)) {
                            holder.setText(R.id.titleTv, data.getTitle());
                        } else {
                            TextView tvTitle = holder.getView(R.id.titleTv);
                            tvTitle.setText(PublicUtils.changeText14Color(mContext, data.getTitle(), keyword));
                        }


                        holder.setText(R.id.priceTv, data.getPrice());
                        holder.setText(R.id.oldPriceTv, data.getOrginPrice());
                        // Runs after the old price text is set, on the same TextView.
                        PublicUtils.addTvZhongHengxian((TextView) holder.getView(R.id.oldPriceTv));
                        ImageView iconIv = holder.getView(R.id.iconIv);
                        // YHType 1 picks bbs_serach_tuan and 2 picks bbs_serach_sell; every other
                        // value, including 0, falls to bbs_serach_qiang.
                        switch (data.getYHType()) {
                            case 1:
                                iconIv.setBackgroundResource(R.drawable.bbs_serach_tuan);
                                break;
                            case 2:
                                iconIv.setBackgroundResource(R.drawable.bbs_serach_sell);
                                break;
                            default:
                                iconIv.setBackgroundResource(R.drawable.bbs_serach_qiang);
                                break;
                        }

                        // Each result row opens its own nav target. data is final, so the listener
                        // keeps the item that was bound at this moment.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), mContext);
                            }
                        });

                    }

                };

                recyclerView.setAdapter(huiAdapter);

                // The threshold differs per section. Here 3 or more results show the divider and
                // the more link, so a list of 2 hides both. The else branch must hide them because
                // the holder may be reused from a section that showed them.
                if (lifeSearchHuiEntity.getHuiList().size() >= 3) {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full result list with section code 2 and the current
                            // keyword.
                            BbsSearchMoreActivity.jump(mContext, 2, keyword);
                        }
                    });
                } else {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.GONE);
                }

                break;
            case ZHAO_ITEM://招聘

                // Recruitment results reuse the shared two-line layout: the job title goes in the
                // name slot, the company in the message slot and the last time in the time slot.
                final LifeSearchZhaoEntity lifeSearchZhaoEntity = (LifeSearchZhaoEntity) mData.get(position);

                viewHolder.setText(R.id.tv_search_item_title, "相关招聘");
                viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);

                JQuickAdapter<SearchResultEntity.SearchZhaoPinResult> zaoPinAdapter = new JQuickAdapter<SearchResultEntity.SearchZhaoPinResult>(lifeSearchZhaoEntity.getmZhaoPinList()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.life_search_date_item_two;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final SearchResultEntity.SearchZhaoPinResult data, final int position) {


                        //职位名称
                        if (TextUtils.isEmpty(keyword)) {
                            // Same rule as elsewhere: with an empty keyword the plain title is
                            // set, otherwise the highlighted text from changeText14Color.
                            holder.setText(R.id.tv_search_name, data.getTitle());
                        } else {
                            TextView textView = holder.getView(R.id.tv_search_name);
                            textView.setText(PublicUtils.changeText14Color(mContext, data.getTitle(), keyword));
                        }

                        //公司名称
                        if (TextUtils.isEmpty(keyword)) {
                            holder.setText(R.id.tv_search_msg, data.getCompName());
                        } else {
                            TextView textView = holder.getView(R.id.tv_search_msg);
                            // The company line uses changeText12Color rather than
                            // changeText14Color, unlike the title.
                            textView.setText(PublicUtils.changeText12Color(mContext, data.getCompName(), keyword));
                        }

                        //时间
                        holder.setText(R.id.tv_search_time, data.getLastTime());

                        // Hides the bottom divider on the last result only. With 4 results,
                        // position 3 hides it and positions 0 to 2 show it. Both branches are
                        // needed because nested rows are reused.
                        if (position == lifeSearchZhaoEntity.getmZhaoPinList().size() - 1) {
                            holder.getView(R.id.view_del).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.view_del).setVisibility(View.VISIBLE);
                        }

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), mContext);
                            }
                        });


                    }

                };

                recyclerView.setAdapter(zaoPinAdapter);


                // Recruitment needs 5 or more results for the more link, so 4 results show neither
                // the link nor its divider. The link opens section code 7.
                if (lifeSearchZhaoEntity.getmZhaoPinList().size() >= 5) {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BbsSearchMoreActivity.jump(mContext, 7, keyword);
                        }
                    });
                } else {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.GONE);
                }

                break;
            case FANG_ITEM://房产信息

                // House results mix three kinds of listing, told apart by data.getType() below.
                final LifeSearchFangEntity lifeSearchFangEntity = (LifeSearchFangEntity) mData.get(position);

                viewHolder.setText(R.id.tv_search_item_title, "相关房产信息");
                viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);

                JQuickAdapter<SearchResultEntity.SearchHouseResult> fangChanAdapter = new JQuickAdapter<SearchResultEntity.SearchHouseResult>(lifeSearchFangEntity.getmHouseList()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.life_search_date_item_two;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final SearchResultEntity.SearchHouseResult data, final int position) {

                        //房屋信息名称
                        if (TextUtils.isEmpty(keyword)) {
                            holder.setText(R.id.tv_search_name, data.getTitle());
                        } else {
                            TextView textView = holder.getView(R.id.tv_search_name);
                            textView.setText(PublicUtils.changeText14Color(mContext, data.getTitle(), keyword));
                        }

                        // This section turns on the header image and the type tag explicitly
                        // rather than relying on the layout's default visibility.
                        holder.getView(R.id.iv_search_header).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_search_type).setVisibility(View.VISIBLE);

                        // Types 0 and 1 fill time and message from LastTime and Price, labelled 出售
                        // and 出租. Type 2 uses UpTime and Trade, labelled 店铺. Any other type sets
                        // none of the image, time, message or label. Each label gets its own
                        // background colour through TipBackUtil.setBackFromType3.
                        if (data.getType() == 0) {//出售
                            ImageLoaderTools.display(data.getImage(), (SimpleDraweeView) holder.getView(R.id.iv_search_header));
                            holder.setText(R.id.tv_search_time, data.getLastTime());
                            holder.setText(R.id.tv_search_msg, data.getPrice());
                            holder.setText(R.id.tv_search_type, "出售");
                            TipBackUtil.setBackFromType3("#F44029", ((TextView) holder.getView(R.id.tv_search_type)));
                        } else if (data.getType() == 1) {//出租
                            ImageLoaderTools.display(data.getImage(), (SimpleDraweeView) holder.getView(R.id.iv_search_header));
                            holder.setText(R.id.tv_search_time, data.getLastTime());
                            holder.setText(R.id.tv_search_msg, data.getPrice());
                            holder.setText(R.id.tv_search_type, "出租");
                            TipBackUtil.setBackFromType3("#4EB0FF", ((TextView) holder.getView(R.id.tv_search_type)));
                        } else if (data.getType() == 2) {
                            ImageLoaderTools.display(data.getImage(), (SimpleDraweeView) holder.getView(R.id.iv_search_header));

                            holder.setText(R.id.tv_search_time, data.getUpTime());
                            holder.setText(R.id.tv_search_msg, data.getTrade());
                            holder.setText(R.id.tv_search_type, "店铺");
                            TipBackUtil.setBackFromType3("#FB6704", ((TextView) holder.getView(R.id.tv_search_type)));
                        }

                        // Last result hides its divider, as in the recruitment section.
                        if (position == lifeSearchFangEntity.getmHouseList().size() - 1) {
                            holder.getView(R.id.view_del).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.view_del).setVisibility(View.VISIBLE);
                        }

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), mContext);
                            }
                        });


                    }
                };

                recyclerView.setAdapter(fangChanAdapter);


                // 2 or more results show the more link. It opens SearchMoreActivity with the three
                // comma-separated labels used above and index 0, rather than
                // BbsSearchMoreActivity.
                if (lifeSearchFangEntity.getmHouseList().size() >= 2) {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchMoreActivity.jump(mContext, "出售,出租,店铺", keyword, 0);
                        }
                    });
                } else {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.GONE);
                }

                break;
            case SHENG_ITEM://生活信息

                // Life-information results show a fixed category label in the message slot instead
                // of a field from the result.
                final LifeSearchShengEntity lifeSearchShengEntity = (LifeSearchShengEntity) mData.get(position);

                viewHolder.setText(R.id.tv_search_item_title, "相关生活信息");
                viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);

                JQuickAdapter<SearchResultEntity.SearchLifeResult> secodeLifeAdapter = new JQuickAdapter<SearchResultEntity.SearchLifeResult>(lifeSearchShengEntity.getmLifeList()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.life_search_date_item_two;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final SearchResultEntity.SearchLifeResult data, final int position) {
                        //生活服务信息名称
                        if (TextUtils.isEmpty(keyword)) {
                            holder.setText(R.id.tv_search_name, data.getTitle());
                        } else {
                            TextView textView = holder.getView(R.id.tv_search_name);
                            textView.setText(PublicUtils.changeText14Color(mContext, data.getTitle(), keyword));
                        }

                        // Types 0 and 1 take their time from LastTime, and types 2 and 3 from
                        // Uptime. A type outside 0 to 3 sets neither the time nor the label.
                        if (data.getType() == 0) {//二手信息
                            holder.setText(R.id.tv_search_time, data.getLastTime());
                            holder.setText(R.id.tv_search_msg, "二手信息");
                        } else if (data.getType() == 1) {//车辆买卖
                            holder.setText(R.id.tv_search_time, data.getLastTime());
                            holder.setText(R.id.tv_search_msg, "车辆买卖");
                        } else if (data.getType() == 2) {//宠物服务
                            holder.setText(R.id.tv_search_time, data.getUptime());
                            holder.setText(R.id.tv_search_msg, "宠物服务");
                        } else if (data.getType() == 3) {//生活服务
                            holder.setText(R.id.tv_search_time, data.getUptime());
                            holder.setText(R.id.tv_search_msg, "生活服务");
                        }

                        if (position == lifeSearchShengEntity.getmLifeList().size() - 1) {
                            holder.getView(R.id.view_del).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.view_del).setVisibility(View.VISIBLE);
                        }

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), mContext);
                            }
                        });


                    }

                };

                recyclerView.setAdapter(secodeLifeAdapter);


                // 2 or more results show the more link. It opens the same SearchMoreActivity as
                // the house section, here with four category labels and index 1.
                if (lifeSearchShengEntity.getmLifeList().size() >= 2) {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchMoreActivity.jump(mContext, "二手信息,车辆买卖,宠物服务,生活服务", keyword, 1);
                        }
                    });
                } else {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.GONE);
                }

                break;
            case XIANG_ITEM://相亲信息

                // Matchmaking results show a face image, a sex icon and a description, and no
                // time.
                final LifeSearchXiangEntity lifeSearchXiangEntity = (LifeSearchXiangEntity) mData.get(position);

                viewHolder.setText(R.id.tv_search_item_title, "相关相亲用户");
                viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);

                JQuickAdapter<SearchResultEntity.SearchXiangQinResult> xiangQinAdapter = new JQuickAdapter<SearchResultEntity.SearchXiangQinResult>(lifeSearchXiangEntity.getmXiangQinList()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.life_search_date_item_two;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final SearchResultEntity.SearchXiangQinResult data, final int position) {
                        //相亲信息名称
                        if (TextUtils.isEmpty(keyword)) {
                            // The name, not a title, is what gets highlighted for this section.
                            holder.setText(R.id.tv_search_name, data.getName());
                        } else {
                            TextView textView = holder.getView(R.id.tv_search_name);
                            textView.setText(PublicUtils.changeText14Color(mContext, data.getName(), keyword));
                        }

                        // Header image and sex icon are made visible explicitly, and the header
                        // shows the Face image.
                        holder.getView(R.id.iv_search_header).setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data.getFace(), (SimpleDraweeView) holder.getView(R.id.iv_search_header));

                        ImageView ivTip = holder.getView(R.id.iv_search_tip);
                        ivTip.setVisibility(View.VISIBLE);
                        // Only the exact string "2" selects girl_icon; any other value shows
                        // boy_icon.
                        if (data.getSex().equals("2")) {//女
                            ivTip.setImageResource(R.drawable.girl_icon);
                        } else {//男
                            ivTip.setImageResource(R.drawable.boy_icon);
                        }

                        if (position == lifeSearchXiangEntity.getmXiangQinList().size() - 1) {
                            holder.getView(R.id.view_del).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.view_del).setVisibility(View.VISIBLE);
                        }

                        holder.setText(R.id.tv_search_msg, data.getDescrib());

                        // This section has no time value, so the time view is hidden rather than
                        // left empty.
                        holder.getView(R.id.tv_search_time).setVisibility(View.GONE);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), mContext);
                            }
                        });


                    }

                };

                recyclerView.setAdapter(xiangQinAdapter);


                // Needs 5 or more results for the more link, which opens section code 6.
                if (lifeSearchXiangEntity.getmXiangQinList().size() >= 5) {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BbsSearchMoreActivity.jump(mContext, 6, keyword);
                        }
                    });
                } else {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.GONE);
                }


                break;
            case HUANG_ITEM://黄页信息

                // Huang results use the bbs_search_more_item_hysj layout instead of the shared
                // two-line one, so there are no divider or visibility toggles per row.
                final LifeSearchHuangEntity lifeSearchHuangEntity = (LifeSearchHuangEntity) mData.get(position);

                viewHolder.setText(R.id.tv_search_item_title, "相关黄页信息");
                viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);

                JQuickAdapter<BbsSearchResultEntity.HYListBean> huangYeAdapter = new JQuickAdapter<BbsSearchResultEntity.HYListBean>(lifeSearchHuangEntity.getmHuangYeList()) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.bbs_search_more_item_hysj;
                    }

                    @Override
                    public void convert(com.zalteno.ccoocity.ui.life.newlife.item.VH holder, final BbsSearchResultEntity.HYListBean data, final int position) {

                        // The title first goes through PublicUtils.getTextSplit with the arguments
                        // shown. Highlighting is applied to the text getTextSplit returns, not to
                        // the raw title.
                        if (TextUtils.isEmpty(keyword)) {
                            holder.setText(R.id.titleTv, PublicUtils.getTextSplit(mContext, data.getTitle(), 12, 14, 16, "..."));
                        } else {
                            TextView tvTitle = holder.getView(R.id.titleTv);
                            tvTitle.setText(PublicUtils.changeText14Color(mContext, PublicUtils.getTextSplit(mContext, data.getTitle(), 12, 14, 16, "..."), keyword));
                        }


                        ImageLoaderTools.display(data.getImage(), ((SimpleDraweeView) holder.getView(R.id.iv)));
                        // Phone, address and tag text are copied straight from the result into the
                        // layout's views.
                        holder.setText(R.id.phoneTv, data.getPhoneTxt());
                        holder.setText(R.id.addressTv, data.getAddress());
                        holder.setText(R.id.iconTv, data.getTag());

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), mContext);
                            }
                        });

                    }
                };


                recyclerView.setAdapter(huangYeAdapter);


                // 2 or more results show the more link, which opens section code 5.
                if (lifeSearchHuangEntity.getmHuangYeList().size() >= 2) {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_search_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BbsSearchMoreActivity.jump(mContext, 5, keyword);
                        }
                    });
                } else {
                    viewHolder.getView(R.id.view_search_more_line).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_search_item_more).setVisibility(View.GONE);
                }

                break;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The checks run in order and the first matching class wins; an element matching none of
        // them yields HUI_ITEM.
        Object o = mData.get(position);

        if (o instanceof LifeSearchHuiEntity) {
            return HUI_ITEM;
        } else if (o instanceof LifeSearchZhaoEntity) {
            return ZHAO_ITEM;
        } else if (o instanceof LifeSearchFangEntity) {
            return FANG_ITEM;
        } else if (o instanceof LifeSearchShengEntity) {
            return SHENG_ITEM;
        } else if (o instanceof LifeSearchXiangEntity) {
            return XIANG_ITEM;
        } else if (o instanceof LifeSearchHuangEntity) {
            return HUANG_ITEM;
        }

        return HUI_ITEM;
    }


    /**
     * Stores the term read by every nested adapter's convert. Rows already bound keep their old
     * highlighting until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public int getItemCount() {
        // One entry per section, so an empty list shows nothing.
        return mData.size();
    }

    private void createTagView(LinearLayout rlay, String tag) {

        rlay.removeAllViews();

        if (tag.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_house_tag_no_bak, rlay, false);
            TextView item1 = (TextView) view.findViewById(R.id.tv_tag_huse_no_back);
            item1.setText("暂无");
            rlay.addView(item1);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (tag.contains("|")) {
            String[] tags = tag.split("\\|");
            int count = tags.length > 3 ? 3 : tags.length;
            for (int i = 0; i < count; i++) {
                if (tags[i].isEmpty() || tags[i].trim().isEmpty()) {
                    continue;
                }
                View view = inflater.inflate(R.layout.item_house_tag, rlay, false);
                TextView item = (TextView) view.findViewById(R.id.tv_tag_huse);
                item.setBackgroundResource(R.drawable.shape_house_tag_gray);
                item.setTextColor(Color.parseColor("#999999"));
                item.setText(tags[i]);
                rlay.addView(item);
            }
        } else {
            View view = inflater.inflate(R.layout.item_house_tag, rlay, false);
            TextView item1 = (TextView) view.findViewById(R.id.tv_tag_huse);
            item1.setText(tag);
            rlay.addView(item1);
        }

    }

    //跳转
    private void jump(String nav) {
        //取到nav解析
        if (!nav.contains("|")) {
            String newNav = PublicUtils.getFourIds(nav);
            if (!TextUtils.isEmpty(newNav)) {
                PageTurnUtils.turnPage(newNav, mContext);
            } else {
                PageTurnUtils.turnUrl(mContext, nav);
            }
        } else {//新的nav(多个)
            PublicUtils.splitTiaoZhuanNavAndTurn(nav, mContext);
        }
    }

}
