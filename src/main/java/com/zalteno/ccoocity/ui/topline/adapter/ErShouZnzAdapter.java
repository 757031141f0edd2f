/*
 * Lists IntelligcenGroup items as rows showing a picture, title and amount. With at least two
 * groups it appends one footer row that opens the first group's home URL through
 * PublicUtils.splitTiaoZhuanNavAndTurn. getItemCount adds the footer slot, and getItemViewType
 * marks positions past the last group as the footer. onCreateViewHolder and onBindViewHolder both
 * choose their holder from that type. Row clicks go to the MyXQAdapter.OnItemClickCallBack passed
 * to the constructor.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class ErShouZnzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;

    List<IntelligcenGroup> intelligcenGroups;

    /**
     * Type codes; onCreateViewHolder builds a normal row only for NORMAL_TYPE and a footer for any
     * other value.
     */
    int FOOT_TYPE=1111;
    int NORMAL_TYPE=1;

    MyXQAdapter.OnItemClickCallBack clickCallBack;

    public ErShouZnzAdapter(Context mContext, List<IntelligcenGroup> intelligcenGroups, MyXQAdapter.OnItemClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.intelligcenGroups = intelligcenGroups;
        this.clickCallBack=clickCallBack;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==NORMAL_TYPE) {
            return new ErShouVH(LayoutInflater.from(mContext).inflate(R.layout.tt_znz_ershou, parent, false));
        }else{
            return new ZhiNengZuFootHolder(mContext, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            if (getItemViewType(position)==FOOT_TYPE) {
                ZhiNengZuFootHolder holder = ((ZhiNengZuFootHolder) viewHolder);
                // Listeners are set again on every bind, replacing whatever the recycled holder
                // had before.
                holder.footView.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext);
                });
            } else {
                ErShouVH holder = ((ErShouVH) viewHolder);
                holder.itemView.setOnClickListener(v -> {
                    if (clickCallBack != null) {
                        // The position is captured at bind time, so if rows shift without a
                        // rebind, the callback receives the old position.
                        clickCallBack.onItemclick(v, position);
                    }
                });
                IntelligcenGroup groupsInfo = intelligcenGroups.get(position);
                ImageLoaderTools.display(groupsInfo.getPic(), holder.iv);
                holder.nameTv.setText(groupsInfo.getTitle());
                holder.priceTv.setText(groupsInfo.getAmount1());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 groups give 4 rows, the last one being the footer; 1 group gives 1 row and no
        // footer; a null list gives 0.
        return intelligcenGroups==null?0:intelligcenGroups.size()>1?intelligcenGroups.size()+1:intelligcenGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position>1 test keeps the footer out of lists with fewer than two groups, matching
        // getItemCount, which adds the slot only when the size is above 1. The list must be
        // non-null here.
        if(position>=intelligcenGroups.size() && position>1){
            return FOOT_TYPE;
        }else{
            return NORMAL_TYPE;
        }
    }

    static class ErShouVH extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView nameTv,priceTv;
        private View itemView;
        public ErShouVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv=itemView.findViewById(R.id.iv);
            nameTv=itemView.findViewById(R.id.nameTv);
            priceTv=itemView.findViewById(R.id.priceTv);
        }
    }


    /**
     * This nested interface is a separate type from MyXQAdapter.OnItemClickCallBack, which is what
     * the constructor takes.
     */
    public interface OnItemClickCallBack{
        void onItemclick(View view, int pos);
    }
}
