/*
 * Binds navigation items into a RecyclerView row that shows an icon, which opens the item's target
 * page when tapped, and an optional corner badge drawn either as styled text or as an image. With
 * the smooth flag set, the adapter reports Integer.MAX_VALUE rows and wraps each position back
 * into the data by modulo, so the list scrolls on and repeats its items.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.main.info.MainNavInfo;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.VH> {
    private Context mContext;
    private List<MainNavInfo> mData;
    /**
     * When true, getItemCount ignores the data size and positions are wrapped onto the list.
     */
    private boolean mSmooth;

    public AutoPollAdapter(Context mContext, List<MainNavInfo> mData, boolean mSmooth) {
        this.mContext = mContext;
        this.mData = mData;
        this.mSmooth = mSmooth;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.main_nav_huadong_item,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Modulo maps any adapter position onto a real item: with 5 items, position 12 binds item
        // 2 and position 5 binds item 0.
        final  MainNavInfo data = mData.get(position%mData.size());
        ImageLoaderTools.display(data.getIcon(), holder.iv);
            holder.iv.setOnClickListener(v -> PageTurnUtils.turnPage(data.getNId(), data.getUrlType(),data.getUrl(), data.getTitle(),mContext));

        // A badge appears only when cornerOpen is 1. Style 1 shows cornerImg as text on a
        // background chosen from cornerColor, and any other style loads cornerImg as an image.
        // Each branch sets both views' visibility because recycled holders may still show the
        // previous item's badge.
        if (data.getCornerOpen() == 1) {
            if (data.getCornerStyle() == 1) {
                holder.tv_title_tip.setVisibility(View.VISIBLE);
                holder.iv_title_tip.setVisibility(View.GONE);
                holder.tv_title_tip.setText(data.getCornerImg());
                TipBackUtil.setBackFromType2(data.getCornerColor(),holder.tv_title_tip);
            } else {
                holder.iv_title_tip.setVisibility(View.VISIBLE);
                holder.tv_title_tip.setVisibility(View.GONE);
                ImageLoad.loadNormalImage(holder.iv_title_tip,data.getCornerImg());
            }
        } else {
            holder.tv_title_tip.setVisibility(View.GONE);
            holder.iv_title_tip.setVisibility(View.GONE);
        }
        // The three placeholder views in the shared item layout are hidden for every row of this
        // adapter.
        holder.zhanweiV0.setVisibility(View.GONE);
        holder.zhanweiV1.setVisibility(View.GONE);
        holder.zhanweiV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // In smooth mode the count does not depend on mData; otherwise a null list counts as zero
        // rows.
        return mSmooth ? Integer.MAX_VALUE : mData == null ? 0 : mData.size();
    }

    /**
     * Caches the item layout's view lookups so binding does not search the view tree again.
     */
    static class VH extends RecyclerView.ViewHolder{
        SimpleDraweeView iv;
        View zhanweiV,zhanweiV0,zhanweiV1;
        TextView tv_title_tip;
        ImageView iv_title_tip;

        public VH(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            zhanweiV = itemView.findViewById(R.id.zhanweiV);
            zhanweiV0 = itemView.findViewById(R.id.zhanweiV0);
            zhanweiV1 = itemView.findViewById(R.id.zhanweiV1);
            tv_title_tip = (TextView) itemView.findViewById(com.zalteno.ccoocity.ui.R.id.tv_title_tip);
            iv_title_tip = (ImageView) itemView.findViewById(com.zalteno.ccoocity.ui.R.id.iv_title_tip);
        }
    }
}
