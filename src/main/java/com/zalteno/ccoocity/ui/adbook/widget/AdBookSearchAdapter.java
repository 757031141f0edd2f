/*
 * Shows search results in one list of plain objects that mixes contacts with past search keywords,
 * using the contact row layout for both. An AdBookBean shows its avatar and nickname. Any other
 * item is cast to AdBookSearchHistory and shows its keyword with the avatar hidden. A tap passes
 * the item and its position to the callback set by the caller, and does nothing if no callback is
 * set.
 */
package com.zalteno.ccoocity.ui.adbook.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.adbook.model.AdBookBean;
import com.zalteno.ccoocity.ui.adbook.model.AdBookListHolder;
import com.zalteno.ccoocity.ui.commutil.db.AdBookSearchHistory;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class AdBookSearchAdapter extends RecyclerView.Adapter<AdBookListHolder> {

    private Context mContext;
    /**
     * Elements must be AdBookBean or AdBookSearchHistory; any other type fails the cast in
     * onBindViewHolder.
     */
    private List<Object> mDatas;
    private OnItemclickCallBack onItemclickCallBack;

    public AdBookSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setmDatas(List<Object> bookBeans) {
        this.mDatas = bookBeans;
        notifyDataSetChanged();
    }

    @Override
    public AdBookListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_adbook_list, parent, false);
        return new AdBookListHolder(view);
    }

    @Override
    public void onBindViewHolder(AdBookListHolder holder, final int position) {

        // The 12dp right margin is converted to pixels and written to the line's existing layout
        // params on every bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mLine.getLayoutParams();
        params.rightMargin = PublicUtils.dip2px(12.0F);
        holder.mLine.setVisibility(View.VISIBLE);

        // Rows are recycled, so each bind sets the divider explicitly: hidden on the last row,
        // shown on all others.
        if (position == getItemCount() - 1) {
            //设置最后一行查找聊天没有分割线，和系统的样式一致。
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // An item's class decides what is shown, and the avatar visibility is set in both branches
        // because holders are reused.
        if (mDatas.get(position) instanceof AdBookBean) {
            AdBookBean adBookBean = (AdBookBean) mDatas.get(position);
            holder.mHeadImg.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(adBookBean.getUserFace(), holder.mHeadImg);
            holder.mNick.setText(adBookBean.getUserNick());
        } else {
            AdBookSearchHistory adBookSearchHistory = (AdBookSearchHistory) mDatas.get(position);
            holder.mNick.setText(adBookSearchHistory.getKeyword());
            holder.mHeadImg.setVisibility(View.GONE);
        }

        // The click reads mDatas at the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemclickCallBack != null) {
                    onItemclickCallBack.onItemClick(mDatas.get(position), position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Setting the callback also redraws every row.
     */
    public void setOnItemclickCallBack(OnItemclickCallBack onItemclickCallBack) {
        this.onItemclickCallBack = onItemclickCallBack;
        notifyDataSetChanged();
    }

    /**
     * The callback receives the raw list element, so it must check whether it is a contact or a
     * history keyword.
     */
    public interface OnItemclickCallBack{
        void onItemClick(Object data, int position);
    }
}
