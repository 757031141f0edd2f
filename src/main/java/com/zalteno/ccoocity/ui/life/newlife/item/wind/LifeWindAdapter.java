/*
 * Turns one caller-owned list of mixed objects into rows. A LifeWindEntity becomes a ride row,
 * AdSpace and View objects become ad rows, and any other object becomes an ad row that stays
 * hidden. One footer row always follows the last item. Each row's type is worked out from its
 * object's class every time it is asked for, and the footer's look follows LoadingStyle, which
 * setLoadStyle changes.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.wind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeWindEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

/**
 * The ride-share list of the life page: a row per LifeWindEntity, an ad row for any other object,
 * and the load-more footer after the last row.
 */
public class LifeWindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * HOME_ITEM, FOOT_TYPE and AD are the three view types; onCreateViewHolder builds a footer for
     * any type other than HOME_ITEM and AD, so a new type needs its own branch there.
     */
    private final int HOME_ITEM = 1;
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;
    /**
     * 0 means more can be loaded, per isCanLoadMore; the value is handed to the footer holder on
     * each bind.
     */
    private int LoadingStyle;
    private List<Object> mData;
    private Context mContext;
    private LoadingMoreFooter.CallBack mCallback;

    /**
     * The list is stored by reference, not copied, so the caller's later changes show up here once
     * the adapter is notified.
     */
    public LifeWindAdapter(Context context, List datas, LoadingMoreFooter.CallBack callback) {
        mContext = context;
        mData = datas;
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HOME_ITEM) {
            return VH.get(parent, R.layout.life_wind_item);
        } else if (viewType == AD) {
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        }
        return new MyViewFootHolder(mContext, parent, mCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case FOOT_TYPE:
                ((MyViewFootHolder) holder).setLoadingState(LoadingStyle);
                break;
            case HOME_ITEM:
                VH vh = (VH) holder;
                // getItemViewType returns HOME_ITEM only for a LifeWindEntity, so this cast
                // matches the row type.
                final LifeWindEntity entity = (LifeWindEntity) mData.get(position);
                vh.setText(R.id.tv_wind_type, entity.getPinche());
                // Start "A" and end "B" show as "A → B".
                vh.setText(R.id.tv_wind_route, entity.getQiDian() + " → " + entity.getZhongDian());
                vh.setText(R.id.tv_wind_time, entity.getDeparTime());
                // The stops on the way and the seats are shown only when given.
                vh.setText(R.id.tv_wind_via, TextUtils.isEmpty(entity.getTujingZhan()) ? "" : "途经：" + entity.getTujingZhan());
                vh.setText(R.id.tv_wind_seat, TextUtils.isEmpty(entity.getZuoWei()) ? "" : entity.getZuoWei());
                vh.setText(R.id.tv_wind_uptime, entity.getUptime());
                // Set on every bind, so a recycled row never keeps the end mark of an earlier
                // ride; GONE also frees its space.
                vh.getView(R.id.tv_wind_end).setVisibility(entity.getIsEnd() == 1 ? View.VISIBLE : View.GONE);
                // A new listener on each bind captures this row's entity, so a tap opens this
                // ride's car link.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(entity.getCarUrl(), mContext);
                    }
                });
                break;
            case AD:
                bindAd((AdViewHolder) holder, mData.get(position));
                break;
        }
    }

    /**
     * Shows an ad the list holds: a slot with its view or its ADSuyi ad, a GDT view or a plain
     * view. A slot whose ad has not come yet stays hidden.
     */
    private void bindAd(AdViewHolder adViewHolder, Object obj) {
        // The holder may have shown another ad before, so everything is hidden and emptied first;
        // it shows nothing unless a branch below turns it on.
        adViewHolder.rootView.setVisibility(View.GONE);
        adViewHolder.lineView.setVisibility(View.GONE);
        adViewHolder.bottomLineView.setVisibility(View.GONE);
        adViewHolder.adRl.removeAllViews();
        View adView = null;
        if (obj instanceof AdSpace) {
            AdSpace adSpace = (AdSpace) obj;
            // Type 2 with an object is taken as an ADSuyi ad and handled alone; the method returns
            // here, so the slot's view field is not looked at.
            if (adSpace.adType == 2 && adSpace.object != null) {
                ADSuyiNativeExpressAdInfo adInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                // An ad info that is already released is skipped, and the row stays hidden.
                if (!ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                    ADSuyiViewUtil.addAdViewToAdContainer(adViewHolder.adRl, adInfo.getNativeExpressAdView(adViewHolder.adRl));
                    adInfo.render(adViewHolder.adRl);
                }
                return;
            }
            // Any other slot uses its view, which is null until its ad arrives.
            adView = adSpace.view;
        } else if (obj instanceof View) {
            adView = (View) obj;
        }
        if (adView == null) {
            return;
        }
        // A view can have only one parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }
        adViewHolder.adRl.addView(adView);
        adViewHolder.rootView.setVisibility(View.VISIBLE);
        if (adView instanceof NativeExpressADView) {
            ((NativeExpressADView) adView).render();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 to 4 hold data and position 5 is the footer.
        if (position == mData.size()) {
            return FOOT_TYPE;
        }
        return mData.get(position) instanceof LifeWindEntity ? HOME_ITEM : AD;
    }

    @Override
    public int getItemCount() {
        // One more row for the load-more footer.
        return mData == null ? 1 : mData.size() + 1;
    }

    public boolean isCanLoadMore() {
        return LoadingStyle == 0;
    }

    public void setLoadStyle(int style) {
        try {
            LoadingStyle = style;
            // Only the footer row, at index mData.size(), is rebound; if that throws, the whole
            // list is refreshed instead.
            notifyItemChanged(mData.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyDataSetChanged();
        }
    }
}
