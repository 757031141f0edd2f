/*
 * Shows a mixed forum list in which each element is either a TouTiaoHeadBean.ServerInfoBean post
 * or an ad entry holding a NativeExpressADView. getItemViewType checks each element's class, and
 * onCreateViewHolder builds a LunTanViewHolder or an AdViewHolder inflated from ad_container.
 * onBindViewHolder either binds the post or moves the ad view into the holder and renders it.
 * setDataList swaps in a whole new list.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.LunTanViewHolder;

import java.util.List;

/**
 * 论坛列表的adapter，包含广告条目
 */

public class LunTanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Any element that is not a ServerInfoBean counts as an ad and is cast to GdtAdEntity when
     * bound.
     */
    private List<Object> list;
    private int NOMAL = 100;
    private int AD = 123;

    public LunTanAdapter(Context context, List<Object> lists) {
        this.context = context;
        this.list = lists;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof TouTiaoHeadBean.ServerInfoBean) {
            return NOMAL;
        }else{
            return AD;
        }
    }

    public void setDataList(List<Object> list) {
        this.list = list;
        // Every row is refreshed because the whole list has been replaced.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_container, parent, false));
        }else{
            return new LunTanViewHolder(context, parent);

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==AD){
            AdViewHolder holder1=(AdViewHolder)holder;
            try {
                //先移除ViewGroup中的子View
                holder1.adRl.removeAllViews();
                GdtAdEntity entity = (GdtAdEntity) list.get(position);
                NativeExpressADView adView = entity.getNativeExpressADView();
                // An ad entry without a view hides its whole row.
                if (adView == null) {
                    holder1.rootView.setVisibility(View.GONE);
                } else{
                    holder1.rootView.setVisibility(View.VISIBLE);
                    holder1.zhanweiView.setVisibility(View.VISIBLE);
                    holder1.lineView.setVisibility(View.GONE);
                    holder1.bottomLineView.setVisibility(View.GONE);
                    // A view can have only one parent, so the ad view is detached from the
                    // container it was last shown in before being added here; removeAllViews
                    // clears that container entirely.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    //重新添加子View
                    holder1.adRl.addView(adView);
                    adView.render();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the ad row is hidden rather than left partly bound.
                holder1.rootView.setVisibility(View.GONE);

            }

        } else {
            try {

                LunTanViewHolder newsViewHolder = (LunTanViewHolder) holder;
                newsViewHolder.bindData((TouTiaoHeadBean.ServerInfoBean) list.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
