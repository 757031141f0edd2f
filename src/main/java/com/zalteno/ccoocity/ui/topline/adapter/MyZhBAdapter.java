/*
 * Feeds a RecyclerView with one card per IntelligcenGroup, plus one footer row after the cards
 * once the list holds more than two groups. getItemCount decides whether the footer exists, and
 * getItemViewType places it at the index equal to the list size. onCreateViewHolder picks the
 * holder from that type, and onBindViewHolder either fills a card or wires the footer. The list
 * and the click callback are kept as given to the constructor. Card taps reach the callback with
 * the bound position, while the footer opens the home link of the first group.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhBItemViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class MyZhBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int NORMAL_TYPE=1;
    /**
     * View type of the footer row; onCreateViewHolder treats every type other than NORMAL_TYPE as
     * the footer.
     */
    int FOOT_TYPE=1111;
    public  Context mContext;
    List<IntelligcenGroup> intelligcenGroups;
    OnItemClickCallBack clickCallBack;
    public MyZhBAdapter(Context context, List<IntelligcenGroup> data, OnItemClickCallBack clickback){
        mContext = context;
        intelligcenGroups=data;
        this.clickCallBack=clickback;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType==NORMAL_TYPE){
            return new ZhBItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xinxiliu_item_city_zhb_item,viewGroup, false));
        }else{
            return new ZhiNengZuFootHolder(mContext, viewGroup);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so getItemViewType and onBindViewHolder, which read the list
        // without a null check, are never reached.
        if(intelligcenGroups==null){
            return 0;
        }else{
            // Example: 5 groups give 6 rows, the last one being the footer; 2 groups give just 2
            // rows and no footer.
            if(intelligcenGroups.size()>2){
                return intelligcenGroups.size()+1;
            }else{
                return intelligcenGroups.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last group and only exists with at least three groups; for
        // example, 3 groups put it at position 3.
        if (position == intelligcenGroups.size()&&position>2) return FOOT_TYPE;
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            if(getItemViewType(i)==FOOT_TYPE){
                ((ZhiNengZuFootHolder) viewHolder).footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer always navigates by the first group's home link, not by the
                        // group shown last.
                        PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(),mContext);
                    }
                });
                return;
            }
            ZhBItemViewHolder holder=(ZhBItemViewHolder)viewHolder;
            // Only with exactly two groups does the second card (position 1) show zhanweiV; a
            // single card, or any list that has a footer, hides it.
            if(getItemCount()<3&&i==getItemCount()-1&&i!=0){
                holder.zhanweiV.setVisibility(View.VISIBLE);
            }else{
                holder.zhanweiV.setVisibility(View.GONE);
            }
            // With several rows, each card is the screen width less 60dp with 8dp corners; a lone
            // card is the screen width less 12dp with square corners.
            if(getItemCount()>1){
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(5*12), ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.f_sub.setLayoutParams(params);
                holder.mCardView.setRadius(PublicUtils.dip2px(8));
            }else{
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.f_sub.setLayoutParams(params);
                holder.mCardView.setRadius(0);
            }
            // The lambda captures the position given to this bind, so it reports that index until
            // the row is bound again.
            holder.sub.setOnClickListener(v -> {
                if(clickCallBack!=null){
                    clickCallBack.onItemclick(v,i);
                }
            });
            ImageLoaderTools.display(intelligcenGroups.get(i).getPic(),holder.mImg);
            // An empty var1 hides mBJ, and mTitle and mYueDu are not written, so they keep
            // whatever an earlier bind left in them.
            if(TextUtils.isEmpty(intelligcenGroups.get(i).getVar1())){
                holder.mBJ.setVisibility(View.GONE);
            }else{
                holder.mBJ.setVisibility(View.VISIBLE);
                holder.mTitle.setText(intelligcenGroups.get(i).getVar1());
                holder.mYueDu.setText(intelligcenGroups.get(i).getVar3());
            }
            // An empty title hides mDesc entirely instead of showing blank text.
            if(TextUtils.isEmpty(intelligcenGroups.get(i).getTitle())){
                holder.mDesc.setVisibility(View.GONE);
            }else{
                holder.mDesc.setVisibility(View.VISIBLE);
                holder.mDesc.setText(intelligcenGroups.get(i).getTitle());
            }
        }catch (Exception e){
            // Any exception while binding is printed, and the rest of the row stays as it was.
            e.printStackTrace();
        }
    }
    /**
     * Receives the tapped view and the card's adapter position; the footer never calls it.
     */
    public interface OnItemClickCallBack{
        public void onItemclick(View view, int position);
    }
}
