/*
 * Shows cards with a picture, a round avatar and a nickname. When there is more than one item, a
 * footer row is added, and tapping it opens the home URL of the first item. A tap on a card goes
 * to a MyXQAdapter.OnItemClickCallBack with the position captured at bind time. Exceptions during
 * binding are caught and printed.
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

public class ShowZnzAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int  FOOT_TYPE=1111;
    int  NORMAL_TYPE=1;
    public Context  mContext;
    List<IntelligcenGroup> intelligcenGroups;
    /**
     * Typed as MyXQAdapter's callback interface, so the constructor takes that type and not the
     * OnItemClickCallBack nested below.
     */
    MyXQAdapter.OnItemClickCallBack  clickCallBack;
    public ShowZnzAdapter(Context mContext, List<IntelligcenGroup> intelligcenGroups,MyXQAdapter.OnItemClickCallBack clickCallBack){
        this.mContext=mContext;
        this.intelligcenGroups=intelligcenGroups;
        this.clickCallBack=clickCallBack;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder  mHolder;
        View  mView;
        if(viewType==NORMAL_TYPE){
            mView= LayoutInflater.from(mContext).inflate(R.layout.tt_znz_show,parent,false);
            mHolder=new ShowVH(mView);

        }else{
            mHolder=new ZhiNengZuFootHolder(mContext,parent);
        }

        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            if (getItemViewType(position) == FOOT_TYPE) {

                ZhiNengZuFootHolder foot = (ZhiNengZuFootHolder) holder;
                foot.footView.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext);
                });

            } else {
                ShowVH mqiangGouVH = (ShowVH) holder;
                mqiangGouVH.itemView.setOnClickListener(v -> {
                    if (clickCallBack != null) {
                        clickCallBack.onItemclick(v, position);
                    }
                });
                // Only data rows reach here, because the footer position is routed to the other
                // branch.
                IntelligcenGroup  mIntelligcenGroup = intelligcenGroups.get(position);

                ImageLoaderTools.display(mIntelligcenGroup.getPic(), mqiangGouVH.iv);
                // The value from getVar4 is loaded as a circular image into headIv.
                ImageLoaderTools.displayCircle(mIntelligcenGroup.getVar4(), mqiangGouVH.headIv);
                mqiangGouVH.nameTv.setText(mIntelligcenGroup.getNick());

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (intelligcenGroups==null){
            return 0;
        }else{
            // The footer is added only above one item: 2 items give 3 rows, and a single item
            // gives one row with no footer.
            if(intelligcenGroups.size()>1) {
                return intelligcenGroups.size() + 1;
            }else{
                return intelligcenGroups.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 items, position 2 is the footer. The position > 1 check agrees with getItemCount,
        // which adds the footer only when there are at least two items.
        if (position>=intelligcenGroups.size()&&position>1) return FOOT_TYPE;

        return NORMAL_TYPE;
    }

    /**
     * Declares its own itemView field, which hides the inherited one and is set to the same view.
     */
    static class ShowVH extends RecyclerView.ViewHolder{
        TextView  nameTv;
        View  itemView;
        SimpleDraweeView headIv,iv;
        public ShowVH(View itemView) {
            super(itemView);
            this.itemView=itemView;
            iv = itemView.findViewById(R.id.iv);
            headIv =  itemView.findViewById(R.id.headIv);
            nameTv =  itemView.findViewById(R.id.nameTv);

        }
    }
    public interface OnItemClickCallBack{
        public  void onItemclick(View v, int position);

    }
}
