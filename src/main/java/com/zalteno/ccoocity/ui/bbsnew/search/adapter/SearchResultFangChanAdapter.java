/*
 * Shows property and shop search results in a RecyclerView, which can end with a load-more footer.
 * Every result row uses one layout, and each result's type chooses the time and message text and
 * the tag label and color. The caller supplies the list and keyword, may replace the keyword with
 * setKeyword, enables the footer with setShowFooterView and sets its status with setLoadingStatus.
 * Taps on rows and reload taps on the footer go through the shared SearchClickItemListener.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.vh.BbsSearchLoadMoreVh;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;

import java.util.List;

public class SearchResultFangChanAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<SearchResultEntity.SearchHouseResult> data;
    private String keyword;
    private SearchClickItemListener<SearchResultEntity.SearchHouseResult> itemListener;
    /**
     * Read when the footer is bound. A value of 3 shows a not-found message, and 2 lets a footer
     * tap request a reload.
     */
    private int loadingStatus = 0;
    /**
     * False by default, so the list has no footer slot until setShowFooterView(true).
     */
    private boolean isShowFooterView;


    public SearchResultFangChanAdapter(Activity activity, List<SearchResultEntity.SearchHouseResult> data,String keyword) {
        this.activity = activity;
        this.data = data;
        this.keyword = keyword;
        inflater = LayoutInflater.from(activity);
    }

    public void setShowFooterView(boolean showFooterView) {
        isShowFooterView = showFooterView;
    }

    public void setItemListener(SearchClickItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Affects only rows bound after this call. Rows already on screen keep their title styling
     * until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == 0)
            return new SearchResultFangChanAdapter.VH(inflater.inflate(R.layout.life_search_date_item_two, viewGroup, false));
        else
            return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more,viewGroup,false));
    }

    @Override
    public int getItemViewType(int position) {
        // Index data.size() exists only when getItemCount adds the footer slot. For example, 4
        // results plus the footer give positions 0 to 3 as type 0 and position 4 as type 1.
        if(data.size() == position){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SearchResultFangChanAdapter.VH) {
            SearchResultFangChanAdapter.VH vh = (SearchResultFangChanAdapter.VH) viewHolder;
            final SearchResultEntity.SearchHouseResult bean = data.get(position);
            if(TextUtils.isEmpty(keyword)){
                vh.mTvSearchTitle.setText(bean.getTitle());
            }else {
                vh.mTvSearchTitle.setText(PublicUtils.changeTextColor(activity,bean.getTitle(),keyword));
            }
            // The header image and tag are made visible on every bind, because a recycled holder
            // may come from any row.
            vh.mIvSearchHeader.setVisibility(View.VISIBLE);
            vh.mtvSearchType.setVisibility(View.VISIBLE);
            // Types 0 and 1 show the image, last time and price, and differ only in tag text and
            // tag color. Type 2 shows the update time and trade in their place. Any other type
            // sets none of these, so the row keeps the image, time, message and tag its recycled
            // holder last showed.
            if (bean.getType() == 0) {
                ImageLoaderTools.display(bean.getImage(), vh.mIvSearchHeader);
                vh.mTvSearchTime.setText(bean.getLastTime());
                vh.mTvSearchMsg.setText(bean.getPrice());
                vh.mtvSearchType.setText("出售");
                // The tag color is passed to TipBackUtil.setBackFromType3 as a hex string along
                // with the tag view.
                TipBackUtil.setBackFromType3("#F44029",vh.mtvSearchType);
            }
            else if(bean.getType() == 1){//zhaozu
                ImageLoaderTools.display(bean.getImage(), vh.mIvSearchHeader);
                vh.mTvSearchTime.setText(bean.getLastTime());
                vh.mTvSearchMsg.setText(bean.getPrice());
                vh.mtvSearchType.setText("出租");
                TipBackUtil.setBackFromType3("#4EB0FF",vh.mtvSearchType);
            }
            else if(bean.getType() == 2){//dp
                ImageLoaderTools.display(bean.getImage(), vh.mIvSearchHeader);
                vh.mTvSearchTime.setText(bean.getUpTime());
                vh.mTvSearchMsg.setText(bean.getTrade());
                vh.mtvSearchType.setText("店铺");
                TipBackUtil.setBackFromType3("#FB6704",vh.mtvSearchType);
            }
            // Dividers only separate rows, so the last data row hides its own.
            if(position == data.size()-1){
                vh.lineView.setVisibility(View.GONE);
            }else {
                vh.lineView.setVisibility(View.VISIBLE);
            }
            // The bean and position captured at bind time are passed back unchanged when the row
            // is tapped.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.clickItem(bean,position);
                    }
                }
            });
        }else if(viewHolder instanceof BbsSearchLoadMoreVh){
            BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;
            vh.setLoadStatus(loadingStatus);
            // 3: nothing found
            if(loadingStatus == 3){
                String textNOdata = "未找到"+keyword+"相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity,textNOdata,keyword));
            }
            // loadingStatus is read when the footer is tapped, so a reload fires only while the
            // current status is 2.
            vh.setCallBack(()-> {
                // 2: loading failed, allow reload
                if(loadingStatus == 2){
                    if(itemListener != null)
                        itemListener.clickReload();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(!isShowFooterView)
            return data.size();
        else
            return data.size()+1;
    }

    /**
     * Only stores the value. The footer shows it after its next rebind, while the reload check in
     * the tap callback sees it at once.
     */
    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * View lookups for one result row. The lineView field is the view_del divider.
     */
    static class VH extends RecyclerView.ViewHolder {
        SimpleDraweeView mIvSearchHeader;
        TextView mTvSearchTitle;
        TextView mTvSearchMsg;
        TextView mTvSearchTime;
        TextView mtvSearchType;
        View lineView;

        public VH(View itemView) {
            super(itemView);
            this.mIvSearchHeader = (SimpleDraweeView) itemView.findViewById(R.id.iv_search_header);
            this.mtvSearchType = itemView.findViewById(R.id.tv_search_type);
            this.mTvSearchTitle = (TextView) itemView.findViewById(R.id.tv_search_name);
            this.mTvSearchMsg = itemView.findViewById(R.id.tv_search_msg);
            this.mTvSearchTime = (TextView) itemView.findViewById(R.id.tv_search_time);
            this.lineView = itemView.findViewById(R.id.view_del);
        }
    }
}
