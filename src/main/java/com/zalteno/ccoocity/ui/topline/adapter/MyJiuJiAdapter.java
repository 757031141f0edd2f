/*
 * Binds IntelligcenGroup records to a RecyclerView as JiuJiItemViewHolder cards with a price line
 * and a description, adding a footer row only when there are more than two groups. getItemCount
 * and getItemViewType share that threshold, so the footer sits at index size and
 * onCreateViewHolder builds a ZhiNengZuFootHolder for it. onBindViewHolder sizes each card from
 * the total row count, fills the image and title, and colours a substring of the price and
 * description text. Card taps report the bind-time position to the OnItemClickCallBack, and footer
 * taps pass the first group's home URL to PublicUtils.splitTiaoZhuanNavAndTurn.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.JiuJiItemViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class MyJiuJiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public interface  OnItemClickCallBack{
        void onItemclick(View view,int position);
    }
    /**
     * onCreateViewHolder builds a footer for any view type other than NORMAL_TYPE.
     */
    int FOOT_TYPE = 1111;
    int NORMAL_TYPE = 0x00000001;
    OnItemClickCallBack clickCallBack;
    List<IntelligcenGroup> intelligcenGroups;
    public Context mContext;

    public MyJiuJiAdapter(Context mContext, List<IntelligcenGroup> intelligcenGroups,OnItemClickCallBack  clickCallBack ) {
        this.mContext = mContext;
        this.intelligcenGroups = intelligcenGroups;
        this.clickCallBack=clickCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {
            return new JiuJiItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xinxiliu_item_city_jiuji_item, parent, false));
        } else {
            return new ZhiNengZuFootHolder(mContext, parent);
        }
    }

    @Override
    public int getItemCount() {
        if (intelligcenGroups == null) {
            return 0;
        }
        // The footer needs more than two groups: 3 groups give 4 rows, while 2 groups give 2 rows
        // and no footer.
        return intelligcenGroups.size()>2 ? intelligcenGroups.size() + 1 : intelligcenGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must match getItemCount: with 3 groups position 3 is the footer; with 2 groups position
        // 2 is never requested.
        if (position == intelligcenGroups.size() && position > 2) {
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            if (getItemViewType(position) == FOOT_TYPE) {
                ((ZhiNengZuFootHolder) viewHolder).footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext);
                    }
                });
            } else {
                JiuJiItemViewHolder itemHolder = (JiuJiItemViewHolder) viewHolder;
                // A count below 3 means no footer, so this picks the last card of a two-card list.
                // With 2 groups, position 1 shows zhanweiV and position 0 hides it. A single card
                // at position 0 also hides it.
                if(getItemCount() < 3 && position == getItemCount() -1 && position!=0 ){
                    itemHolder.zhanweiV.setVisibility(View.VISIBLE);
                }else{
                    itemHolder.zhanweiV.setVisibility(View.GONE);
                }
                // More than one row narrows each card to screen width minus dip2px(60) and rounds
                // its corners with a radius of dip2px(8). A lone card spans screen width minus
                // dip2px(12) with square corners. Two groups count as more than one row even
                // without a footer.
                if(getItemCount() > 1) {
                    ViewGroup.LayoutParams lp  = new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemHolder.f_sub .setLayoutParams(lp);
                    itemHolder.mCardView.setRadius(PublicUtils.dip2px(8));
                }else{
                    ViewGroup.LayoutParams lp  = new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemHolder.f_sub.setLayoutParams(lp);
                    itemHolder.mCardView.setRadius(0);
                }
                // position is the bind-time value captured by the listener.
                itemHolder.sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickCallBack!=null){
                            clickCallBack.onItemclick(v,position);
                        }
                    }
                });
                ImageLoaderTools.display(intelligcenGroups.get(position).getPic(), itemHolder.mImg);
                itemHolder.mTitle.setText(intelligcenGroups.get(position).getTitle());
                // Both strings must be non-empty. If getVar5 is found inside getAmount1 past its
                // start, that range is drawn green and bold. For example, amount "ab12" with var5
                // "12" gives index 2, which styles characters 2 to 4.
                if(!TextUtils.isEmpty(intelligcenGroups.get(position).getAmount1())
                        &&!TextUtils.isEmpty(intelligcenGroups.get(position).getVar5())){
                    int indexEnd = intelligcenGroups.get(position).getAmount1().indexOf(intelligcenGroups.get(position).getVar5());
                    // A match at index 0, or no match (-1), skips the styling and sets mPrice
                    // as plain text.
                    if(indexEnd >0){
                        SpannableStringBuilder sp2 = new SpannableStringBuilder(intelligcenGroups.get(position).getAmount1());
                        sp2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_jiuji_green)), indexEnd
                                , indexEnd + intelligcenGroups.get(position).getVar5().length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(new StyleSpan(Typeface.BOLD), indexEnd
                                , indexEnd + intelligcenGroups.get(position).getVar5().length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemHolder.mPrice.setText(sp2);
                    }else{
                        itemHolder.mPrice.setText(intelligcenGroups.get(position).getAmount1());
                    }
                }else{
                    itemHolder.mPrice.setText(intelligcenGroups.get(position).getAmount1());
                }

                // Same index rule as the price: getVar3 found after the start of getVar1 is
                // coloured red without bold; otherwise getVar1 is shown as plain text.
                if(!TextUtils.isEmpty(intelligcenGroups.get(position).getVar1())
                        &&!TextUtils.isEmpty(intelligcenGroups.get(position).getVar3())){
                    int indexEnd = intelligcenGroups.get(position).getVar1().indexOf(intelligcenGroups.get(position).getVar3());
                    if(indexEnd >0){
                        SpannableStringBuilder sp2 = new SpannableStringBuilder(intelligcenGroups.get(position).getVar1());
                        sp2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_jiuji_red)), indexEnd
                                , indexEnd + intelligcenGroups.get(position).getVar3().length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemHolder.mDesc.setText(sp2);
                    }else{
                        itemHolder.mDesc.setText(intelligcenGroups.get(position).getVar1());
                    }
                }else{
                    itemHolder.mDesc.setText(intelligcenGroups.get(position).getVar1());
                }

            }
        }catch (Exception e){
            // An exception while binding is printed and this row's remaining updates are skipped.
            e.printStackTrace();
        }


    }
}
