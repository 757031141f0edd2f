/*
 * Binds a list of IntelligcenGroup records to a RecyclerView as content cards, plus one trailing
 * footer row when the list holds more than one group. getItemCount decides whether the footer
 * exists, and getItemViewType marks the extra last position as the footer. onCreateViewHolder then
 * inflates a CommonItemViewHolder or builds a ZhiNengZuFootHolder from that type, and
 * onBindViewHolder fills the holder from the group at the same index. The list is held by
 * reference, so its size at each call drives both the count and the footer test. Card taps go to
 * the OnItemClickCallBack with the bound position, and footer taps use the first group's home URL.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.CommonItemViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

public class MyCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public interface  OnItemClickCallBack{
        void onItemclick(View view,int position);
    }
    /**
     * onCreateViewHolder builds a footer for any view type other than NORMAL_TYPE, so these two
     * values must stay distinct.
     */
    int FOOT_TYPE = 1111;
    int NORMAL_TYPE = 0x00000001;
    /**
     * May be null; card clicks are then ignored.
     */
    OnItemClickCallBack clickCallBack;
    List<IntelligcenGroup> intelligcenGroups;
    public Context mContext;

    public MyCommonAdapter(Context mContext,List<IntelligcenGroup> intelligcenGroups,OnItemClickCallBack  clickCallBack ) {
        this.mContext = mContext;
        this.intelligcenGroups = intelligcenGroups;
        this.clickCallBack=clickCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {
            return new CommonItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xinxiliu_item_city_common_item, parent, false));
        } else {
            return new ZhiNengZuFootHolder(mContext, parent);
        }
    }

    @Override
    public int getItemCount() {
        if (intelligcenGroups == null) {
            return 0;
        }
        // A footer slot is added only when there are at least two groups: 3 groups give 4 rows,
        // while 1 group gives 1 row and no footer.
        return intelligcenGroups.size()>1 ? intelligcenGroups.size() + 1 : intelligcenGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: the footer is the slot just past the last group and exists only
        // when that index is above 1. With a null list getItemCount is 0, so no position is
        // requested here.
        if (position == intelligcenGroups.size() && position > 1) {
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // The footer listener is set again on every bind and reads the list at click time,
            // passing the home URL of whatever group is at index 0 to
            // PublicUtils.splitTiaoZhuanNavAndTurn.
            if (getItemViewType(position) == FOOT_TYPE) {
                ((ZhiNengZuFootHolder) viewHolder).footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext);
                    }
                });
            } else {
                CommonItemViewHolder itemHolder = (CommonItemViewHolder) viewHolder;
                // Two or more groups draw each card inset: if getScreenWidth returns 1080 and
                // dip2px(60) returns 180, the card is 900 wide with the bg_jiuji_shape_sel
                // background. A single group spans the full screen width with the list selector
                // and horizontal padding only.
                if(intelligcenGroups!=null && intelligcenGroups.size()>1){
                    itemHolder.f_sub.setPadding(PublicUtils.dip2px(12),0,0,0);
                    FrameLayout.LayoutParams lp  = new FrameLayout.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemHolder.sub.setLayoutParams(lp);
                    itemHolder.sub.setBackgroundResource(R.drawable.bg_jiuji_shape_sel);
                    itemHolder.sub.setPadding(PublicUtils.dip2px(12),PublicUtils.dip2px(10),PublicUtils.dip2px(12),PublicUtils.dip2px(8));
                }else{
                    itemHolder.f_sub.setPadding(0,0,0,0);
                    FrameLayout.LayoutParams lp  = new FrameLayout.LayoutParams(CcooApp.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemHolder.sub.setLayoutParams(lp);
                    itemHolder.sub.setBackgroundResource(R.drawable.my_listview_selector);
                    itemHolder.sub.setPadding(PublicUtils.dip2px(12),0,PublicUtils.dip2px(12),0);
                }

                // position is the value captured when this row was bound, not looked up again on
                // click.
                itemHolder.sub.setOnClickListener(v -> {
                    if (clickCallBack!=null){
                        clickCallBack.onItemclick(v,position);
                    }

                });

                //先给图片显示出来
                ImageLoaderTools.display(intelligcenGroups.get(position).getPic(), itemHolder.mImg);
                // Visibilities below are set in both branches because recycled holders would
                // otherwise keep an earlier group's state. A titleBackShow of 0 hides the title
                // block; any other value shows the title, the getVar3 text and the optional side
                // images.
                if(intelligcenGroups.get(position).getTitleBackShow()==0){//判断是否显示标题和背景图
                    itemHolder.mBJ.setVisibility(View.GONE);
                }else{//显示
                    itemHolder.mBJ.setVisibility(View.VISIBLE);
                    itemHolder.mTitle.setText(intelligcenGroups.get(position).getTitle());
                    itemHolder.mYueDu.setText(intelligcenGroups.get(position).getVar3());
                    // A null or empty image URL hides that side image instead of loading it.
                    if (TextUtils.isEmpty(intelligcenGroups.get(position).getLeftImg1())) {
                        itemHolder.mLeftImg.setVisibility(View.GONE);
                    } else {
                        itemHolder.mLeftImg.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(intelligcenGroups.get(position).getLeftImg1(), itemHolder.mLeftImg);
                    }
                    if (TextUtils.isEmpty(intelligcenGroups.get(position).getRightImg1())) {
                        itemHolder.mRightImg.setVisibility(View.GONE);
                    } else {
                        itemHolder.mRightImg.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(intelligcenGroups.get(position).getRightImg1(), itemHolder.mRightImg);
                    }
                }
                // A null or empty getVar2 hides the description; otherwise it is shown with the
                // line cap below.
                if (TextUtils.isEmpty(intelligcenGroups.get(position).getVar2())) {
                    itemHolder.mDesc.setVisibility(View.GONE);
                }else{
                    itemHolder.mDesc.setVisibility(View.VISIBLE);
                    itemHolder.mDesc.setText(intelligcenGroups.get(position).getVar2());
                    // A row count of 0 removes the line limit.
                    if (intelligcenGroups.get(position).getVar2RowCount() != 0) {
                        itemHolder.mDesc.setMaxLines(intelligcenGroups.get(position).getVar2RowCount());
                    } else {
                        itemHolder.mDesc.setMaxLines(Integer.MAX_VALUE);
                    }
                }
                //判断按钮是否显示
                if (intelligcenGroups.get(position).getBtnRowShow() == 0) {
                    // A btnRowShow of 0 hides the whole button row; otherwise the enter text and
                    // each price are shown only when their string is non-empty.
                    itemHolder.mBottom.setVisibility(View.GONE);
                } else {
                    itemHolder.mBottom.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(intelligcenGroups.get(position).getTxt1())) {
                        itemHolder.mEnter.setVisibility(View.GONE);
                    } else {
                        itemHolder.mEnter.setVisibility(View.VISIBLE);
                        itemHolder.mEnter.setText(intelligcenGroups.get(position).getTxt1());
                    }
                    if (TextUtils.isEmpty(intelligcenGroups.get(position).getAmount1())) {
                        itemHolder.mPriceNow.setVisibility(View.GONE);
                    } else {
                        itemHolder.mPriceNow.setVisibility(View.VISIBLE);
                        itemHolder.mPriceNow.setText(intelligcenGroups.get(position).getAmount1());
                    }
                    if (TextUtils.isEmpty(intelligcenGroups.get(position).getAmount2())) {
                        itemHolder.mPriceBefore.setVisibility(View.GONE);
                    } else {
                        itemHolder.mPriceBefore.setVisibility(View.VISIBLE);
                        itemHolder.mPriceBefore.setText(intelligcenGroups.get(position).getAmount2());
                        //中间的删除线
                        itemHolder.mPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                    }
                }
                // Only a playShow of exactly 1 shows the play badge; any other value hides it.
                if (intelligcenGroups.get(position).getPlayShow() == 1) {
                    itemHolder.mPlayLogo.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(intelligcenGroups.get(position).getPlayImg(), itemHolder.mPlayLogo);
                }else {
                    itemHolder.mPlayLogo.setVisibility(View.GONE);
                }

            }
        }catch (Exception e){
            // An exception while binding is printed and this row's remaining view updates are
            // skipped.
            e.printStackTrace();
        }


    }
}
