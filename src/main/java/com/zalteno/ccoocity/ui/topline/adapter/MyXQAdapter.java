/*
 * Binds IntelligcenGroup records to a RecyclerView as XQItemViewHolder cards with an image, a
 * title and up to three tags, adding a footer row when there are two or more groups. getItemCount
 * adds the footer slot, and getItemViewType treats positions at or past the list size, above 1, as
 * the footer. onCreateViewHolder builds that footer as a ZhiNengZuFootHolder. onBindViewHolder
 * colours the tags from getVar5 and fills the text from getVar1 to getVar4. Card taps report the
 * bind-time position to the OnItemClickCallBack, and footer taps pass the first group's home URL
 * to PublicUtils.splitTiaoZhuanNavAndTurn.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.XQItemViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class MyXQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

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

    public MyXQAdapter(Context mContext, List<IntelligcenGroup> intelligcenGroups,OnItemClickCallBack  clickCallBack ) {
        this.mContext = mContext;
        this.intelligcenGroups = intelligcenGroups;
        this.clickCallBack=clickCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {
            return new XQItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xinxiliu_item_city_xiangqin_item, parent, false));
        } else {
            return new ZhiNengZuFootHolder(mContext, parent);
        }
    }

    @Override
    public int getItemCount() {
        if (intelligcenGroups == null) {
            return 0;
        }
        // With 2 groups this gives 3 rows, the last being the footer; a single group gives 1 row
        // and no footer.
        return intelligcenGroups.size()>1 ? intelligcenGroups.size() + 1 : intelligcenGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses >= rather than ==, so any position from the list size onward is a footer once it is
        // above 1. With 2 groups, position 2 is the footer and positions 0 and 1 are cards.
        if (position >= intelligcenGroups.size() && position > 1) {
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
                        // The URL is read from index 0 when the footer is tapped, not when it is
                        // bound.
                        PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext);
                    }
                });
            } else {
                XQItemViewHolder itemHolder = (XQItemViewHolder) viewHolder;
                // position is captured at bind time by the lambda.
                itemHolder.sub.setOnClickListener(v -> {
                        if (clickCallBack!=null){
                            clickCallBack.onItemclick(v,position);
                        }
                });
                // Only a getVar5 equal to the literal 男 gives indigo tags; any other value, null
                // included, gives pink. Both branches style all three tags because recycled
                // holders keep earlier colours.
                if("男".equals(intelligcenGroups.get(position).getVar5())){
                    itemHolder.mTag1.setBackgroundResource(R.drawable.bg_text_shape_indigo);
                    itemHolder.mTag1.setTextColor(mContext.getResources().getColor(R.color.color_indigo));
                    itemHolder.mTag2.setBackgroundResource(R.drawable.bg_text_shape_indigo);
                    itemHolder.mTag2.setTextColor(mContext.getResources().getColor(R.color.color_indigo));
                    itemHolder.mTag3.setBackgroundResource(R.drawable.bg_text_shape_indigo);
                    itemHolder.mTag3.setTextColor(mContext.getResources().getColor(R.color.color_indigo));
                }else{
                    itemHolder.mTag1.setBackgroundResource(R.drawable.bg_text_shape_pink);
                    itemHolder.mTag1.setTextColor(mContext.getResources().getColor(R.color.color_pink));
                    itemHolder.mTag2.setBackgroundResource(R.drawable.bg_text_shape_pink);
                    itemHolder.mTag2.setTextColor(mContext.getResources().getColor(R.color.color_pink));
                    itemHolder.mTag3.setBackgroundResource(R.drawable.bg_text_shape_pink);
                    itemHolder.mTag3.setTextColor(mContext.getResources().getColor(R.color.color_pink));
                }
                ImageLoaderTools.display(intelligcenGroups.get(position).getPic(), itemHolder.mImg);
                // The title comes from getVar1, not getTitle.
                itemHolder.mTitle.setText(intelligcenGroups.get(position).getVar1());
                // A null or empty value hides its tag; each of the three tags is checked on its
                // own.
                if (TextUtils.isEmpty(intelligcenGroups.get(position).getVar2())){
                    itemHolder.mTag1.setVisibility(View.GONE);
                }else {
                    itemHolder.mTag1.setVisibility(View.VISIBLE);
                    itemHolder.mTag1.setText(intelligcenGroups.get(position).getVar2());
                }
                if (TextUtils.isEmpty(intelligcenGroups.get(position).getVar3())){
                    itemHolder.mTag2.setVisibility(View.GONE);
                }else {
                    itemHolder.mTag2.setVisibility(View.VISIBLE);
                    itemHolder.mTag2.setText(intelligcenGroups.get(position).getVar3());
                }
                if (TextUtils.isEmpty(intelligcenGroups.get(position).getVar4())){
                    itemHolder.mTag3.setVisibility(View.GONE);
                }else {
                    itemHolder.mTag3.setVisibility(View.VISIBLE);
                    itemHolder.mTag3.setText(intelligcenGroups.get(position).getVar4());
                }

            }
        }catch (Exception e){
            // An exception while binding is printed and this row's remaining updates are skipped.
            e.printStackTrace();
        }


    }
}
