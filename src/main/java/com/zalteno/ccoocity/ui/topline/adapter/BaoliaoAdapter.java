/*
 * Shows a mixed list in which ToutiaoBaoliaoBean.ServerInfoBean entries are drawn by
 * BaoliaoViewHolder and every other entry is an ad row. getItemViewType picks the kind from the
 * entry's class, and onCreateViewHolder builds the matching holder. onBindViewHolder then either
 * hands the bean to the holder or moves the entry's NativeExpressADView into the ad container.
 * Exceptions during binding are printed, and a failing ad row is hidden.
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
import com.zalteno.ccoocity.ui.topline.entity.ToutiaoBaoliaoBean;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.BaoliaoViewHolder;

import java.util.List;

public class BaoliaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Object> list;
    /**
     * Any entry that is not a ServerInfoBean maps to AD, so ad entries must be GdtAdEntity;
     * otherwise the cast while binding throws and the row is hidden.
     */
    private int NOMAL =100,AD=123;

    public BaoliaoAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        if(list.get(position) instanceof ToutiaoBaoliaoBean.ServerInfoBean){
            return NOMAL;
        }
        return AD;
    }

    /**
     * Keeps the given list reference itself and redraws every row.
     */
    public void setDataList(List<Object> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==AD){
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_container, parent, false));
        }
        return new BaoliaoViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==AD){
            AdViewHolder ad_viewHolder=(AdViewHolder)holder;
            try{
                // A recycled holder may still contain another row's ad, so the container is
                // emptied first.
                ad_viewHolder.adRl.removeAllViews();
                NativeExpressADView adView = ((GdtAdEntity)list.get(position)).getNativeExpressADView();
                if(adView==null){
                    ad_viewHolder.rootView.setVisibility(View.GONE);
                }else{
                    ad_viewHolder.rootView.setVisibility(View.VISIBLE);
                    ad_viewHolder.zhanweiView.setVisibility(View.VISIBLE);
                    ad_viewHolder.lineView.setVisibility(View.GONE);
                    ad_viewHolder.bottomLineView.setVisibility(View.GONE);
                    // A View can have only one parent, so the ad is detached by emptying its old
                    // container; addView would throw IllegalStateException otherwise.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    ad_viewHolder.adRl.addView(adView);
                    adView.render();
                }
            }catch (Exception e){
                e.printStackTrace();
                ad_viewHolder.rootView.setVisibility(View.GONE);
            }
        }else{
            try {
                BaoliaoViewHolder viewHolder = (BaoliaoViewHolder) holder;
                ToutiaoBaoliaoBean.ServerInfoBean bean = (ToutiaoBaoliaoBean.ServerInfoBean) list.get(position);
                viewHolder.bindData(bean, position);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType is only asked about positions in a
        // non-null list.
        return list == null ? 0 : list.size();
    }
}
