/*
 * Shows IntelligcenGroup entries as cards with picture, logo and three text fields, and adds a
 * footer row once there are more than two entries. getItemCount adds the footer, getItemViewType
 * puts it at the index equal to the list size, and onCreateViewHolder and onBindViewHolder act on
 * that type. Card taps go to the callback with the bound position. A footer tap opens the first
 * entry's home link.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhLXQItemViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class MyZhLXQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int NORMAL_TYPE=1;
    int FOOT_TYPE=1111;
    public  Context mContext;
    List<IntelligcenGroup> intelligcenGroups;
    OnItemClickCallBack clickCallBack;
    public MyZhLXQAdapter(Context context, List<IntelligcenGroup> data, OnItemClickCallBack clickback){
        mContext = context;
        intelligcenGroups=data;
        this.clickCallBack=clickback;
    }
    @Override
    public int getItemViewType(int position) {
        // The footer index equals the list size and must exceed 2; for example, 4 entries give
        // rows 0–3 as cards and row 4 as the footer.
        if (position == intelligcenGroups.size()&&position>2) return FOOT_TYPE;
        return NORMAL_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType==NORMAL_TYPE){
            return new ZhLXQItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xinxiliu_item_city_zhlxx_item,viewGroup, false));
        }else{
            return new ZhiNengZuFootHolder(mContext, viewGroup);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            // Cards are handled first; every other type falls to the footer branch, which only
            // sets a click listener.
            if(getItemViewType(i)==NORMAL_TYPE){
                ZhLXQItemViewHolder holder=(ZhLXQItemViewHolder)viewHolder;
                // zanhweiV is shown only on the second card of a two-entry list; single-entry and
                // footer-bearing lists hide it.
                if(getItemCount()<3&&i==getItemCount()-1&&i!=0){
                    holder.zhanweiV.setVisibility(View.VISIBLE);
                }else{
                    holder.zhanweiV.setVisibility(View.GONE);
                }
                // Several rows shrink each card to screen width minus 60dp with 8dp corners so
                // neighbours can show; one card gets width minus 12dp and square corners.
                if(getItemCount()>1){
                    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(5*12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.f_sub.setLayoutParams(params);
                    holder.mCardView.setRadius(PublicUtils.dip2px(8));
                }else{
                    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.f_sub.setLayoutParams(params);
                    holder.mCardView.setRadius(0);
                }
                // The captured i is the position at bind time, and it is passed to the callback
                // unchanged.
                holder.sub.setOnClickListener(v -> {
                    if(clickCallBack!=null){
                        clickCallBack.onItemclick(v,i);
                    }
                });
                ImageLoaderTools.display(intelligcenGroups.get(i).getPic(),holder.mImg);
                // Title, var2 and var3 are written without empty checks, so an empty value shows
                // as blank text rather than hiding the view.
                holder.mTitle.setText(intelligcenGroups.get(i).getTitle());
                holder.mDesc.setText(intelligcenGroups.get(i).getVar2());
                holder.mYueDu.setText(intelligcenGroups.get(i).getVar3());
                ImageLoaderTools.display(intelligcenGroups.get(i).getLogo(),holder.mLogo);
            }else{
                ((ZhiNengZuFootHolder) viewHolder).footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whichever entry is last, the footer link always comes from entry 0.
                        PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(),mContext);
                    }
                });
            }
        }catch (Exception e){
            // A failure while binding, such as a holder of the wrong class, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows; more than two entries add one footer row, and two or fewer add
        // none.
        if(intelligcenGroups==null){
            return 0;
        }else{
            if(intelligcenGroups.size()>2){
                return intelligcenGroups.size()+1;
            }else{
                return intelligcenGroups.size();
            }
        }
    }
    /**
     * Implemented by the owner to react to card taps; it gets the view and adapter position.
     */
    public interface OnItemClickCallBack{
        public void onItemclick(View view,int position);
    }
}
