/*
 * Feeds a RecyclerView with profile cards from a list of ServerInfoBean, plus an optional footer
 * row that shows a loading state. Positions 0 to size-1 map to list entries bound into
 * BlindDateChildHolder. The slot at index size is the footer, built as MyViewFootHolder with the
 * callback given to the constructor. getItemCount and getItemViewType must agree on that slot, and
 * setLoadStyle stores a state the footer reads when it is next bound. Tapping a card opens its URL
 * through PageTurnUtils.
 */
package com.zalteno.ccoocity.ui.blinddate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.unity.BlindDateBean;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

public class BlindDateChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<BlindDateBean.ServerInfoBean> datas;
    private Context mContext;
    private boolean mIsHaveHead; //是否有头部
    private boolean mIsHaveBottome = true; //是否有底部
    /**
     * Footer loading state, passed to setLoadingState on bind; it starts at 0, the only value for
     * which isCanLoadMore can return true.
     */
    private int LoadingStyle;
    /**
     * View type of the footer row; card rows use 1, so the two must stay distinct.
     */
    private final int FOOT_TYPE = 1111;
    private LoadingMoreFooter.CallBack myCallback;

    public BlindDateChildAdapter(List<BlindDateBean.ServerInfoBean> datas, Context mContext, LoadingMoreFooter.CallBack myCallback) {
        this.datas = datas;
        this.mContext = mContext;
        this.myCallback = myCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == FOOT_TYPE){
            return new MyViewFootHolder(mContext,parent,myCallback);
        }else {
            return new BlindDateChildHolder(LayoutInflater.from(mContext).inflate(R.layout.blind_date_child_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == FOOT_TYPE){
            MyViewFootHolder myViewFootHolder = (MyViewFootHolder)holder;
            myViewFootHolder.setLoadingState(LoadingStyle);
        }else {
            // Final because the click listener below captures it.
            final BlindDateBean.ServerInfoBean bean = datas.get(position);
            BlindDateChildHolder child = (BlindDateChildHolder) holder;
            ImageLoaderTools.display(bean.getUserFace(), child.blind_item_pic_sdv);
            child.blind_item_name_tv.setText(bean.getName());
            child.blind_item_address_tv.setText(bean.getSiteName());
            child.blind_item_content_tv.setText(bean.getAge()+"岁 | "+bean.getHeight()+" | "+bean.getSchoolingName());

            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // when a job or income is missing.
            if (TextUtils.isEmpty(bean.getJobName())){
                child.blind_item_job_tv.setVisibility(View.INVISIBLE);
            }else {
                child.blind_item_job_tv.setVisibility(View.VISIBLE);
                child.blind_item_job_tv.setText(bean.getJobName());
            }

            if (TextUtils.isEmpty(bean.getIncomeName())){
                child.blind_item_income_tv.setVisibility(View.INVISIBLE);
            }else {
                child.blind_item_income_tv.setVisibility(View.VISIBLE);
                child.blind_item_income_tv.setText(bean.getIncomeName()+"");
            }

            // Each branch sets every style again because recycled holders keep the previous row's
            // settings; sex 1 gets a boy icon and blue labels, any other value gets pink.
            if (bean.getSex() ==1 ){
                child.blind_item_gender_iv.setImageResource(R.drawable.boy_icon);
                child.blind_item_job_tv.setBackgroundResource(R.drawable.rect_blue_lable_shape);
                child.blind_item_job_tv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_blue));
                child.blind_item_income_tv.setBackgroundResource(R.drawable.rect_blue_lable_shape);
                child.blind_item_income_tv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_blue));
            }else {
                child.blind_item_gender_iv.setImageResource(R.drawable.girl_icon);
                child.blind_item_job_tv.setBackgroundResource(R.drawable.rect_pink_lable_shape);
                child.blind_item_job_tv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_red));
                child.blind_item_income_tv.setBackgroundResource(R.drawable.rect_pink_lable_shape);
                child.blind_item_income_tv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_red));
            }

            // VIPType 0 removes the badge entirely; any other value shows it.
            if (bean.getVIPType() == 0){
                child.blind_item_vip_iv.setVisibility(View.GONE);
            }else {
                child.blind_item_vip_iv.setVisibility(View.VISIBLE);
            }

            child.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty or null URL do nothing on tap.
                    if (!TextUtils.isEmpty(bean.getUrl())){
                        PageTurnUtils.turnUrl(mContext,bean.getUrl());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row when enabled: 5 entries give 6 rows with the footer at position
        // 5, and null data gives 1 or 0 rows.
        if(datas == null){
            return mIsHaveBottome == true ? 1:0;
        }else {
            return mIsHaveBottome == true ? datas.size() + 1 : datas.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With null data the only possible row is the footer; otherwise position reaches size only
        // when the footer is counted.
        if(datas == null || position == datas.size()){
            return FOOT_TYPE;
        }else {
            return 1;
        }
    }
    /**
     * Changes the item count, so the whole list is refreshed.
     */
    public void setmIsHaveBottome(boolean mIsHaveBottome) {
        this.mIsHaveBottome = mIsHaveBottome;
        notifyDataSetChanged();
    }

    /**
     * True only while the load state is 0 and mIsHaveHead is false.
     */
    public boolean isCanLoadMore() {
        return LoadingStyle == 0 && !mIsHaveHead;
    }

    public void setLoadStyle(int loadStyle) {
        try {
            LoadingStyle = loadStyle;
            // Redraws only the footer slot at index size; if datas is null this throws, and the
            // catch falls back to a full refresh.
            notifyItemChanged(datas.size());
        }catch (Exception e){
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

}
