/*
 * Shows SearchZhaoPinResult entries in a RecyclerView, one row each with title, company name and
 * time, plus one optional footer row after the last entry that reports loading state. The owner
 * turns the footer on with setShowFooterView and sets its state with setLoadingStatus; neither
 * setter redraws, so changes appear only after the owner's next notify call. Row taps and footer
 * retry taps both go to the SearchClickItemListener given to setItemListener.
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

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.vh.BbsSearchLoadMoreVh;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class SearchResultZhaoPinAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so rows the caller adds to this list appear after the next
     * notify.
     */
    private List<SearchResultEntity.SearchZhaoPinResult> data;
    private Activity activity;
    private LayoutInflater inflater;
    private SearchClickItemListener<SearchResultEntity.SearchZhaoPinResult> itemListener;
    private String keyword;
    private boolean isShowFooterView;

    /**
     * Footer state. 2 makes a footer tap call clickReload, and 3 shows a not-found tip built from
     * the keyword. Every value is passed to BbsSearchLoadMoreVh.setLoadStatus.
     */
    private int loadingStatus = 0;

    public SearchResultZhaoPinAdapter(Activity activity, List<SearchResultEntity.SearchZhaoPinResult> data, String keyword) {
        this.activity = activity;
        this.data = data;
        this.keyword = keyword;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 是否显示尾部的加载状态
     *
     * @param isShow
     */
    public void setShowFooterView(boolean isShow) {
        this.isShowFooterView = isShow;
    }

    /**
     * 设置关键字
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setItemListener(SearchClickItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 is an entry row and any other value is the footer, which matches the 0 and 1
        // that getItemViewType returns.
        if (viewType == 0) {
            return new VH(inflater.inflate(R.layout.life_search_date_item_two, viewGroup, false));
        } else {
            return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer can sit at position data.size(), and it exists only when getItemCount
        // adds one. For example, with 5 entries and the footer on, positions 0 to 4 are rows and
        // position 5 is the footer.
        if (data.size() == position) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VH) {
            VH vh = (VH) viewHolder;
            SearchResultEntity.SearchZhaoPinResult bean = data.get(i);
            // An empty or null keyword shows the raw title; otherwise the title goes through
            // PublicUtils.changeTextColor together with the keyword.
            if (TextUtils.isEmpty(keyword)) {
                vh.mTvSearchTitle.setText(bean.getTitle());
            } else {
                vh.mTvSearchTitle.setText(PublicUtils.changeTextColor(activity, bean.getTitle(), keyword));
            }

            vh.mTvSearchTime.setText(bean.getLastTime());

            if (TextUtils.isEmpty(keyword)) {
                vh.mTvSearchMsg.setText(bean.getCompName());
            } else {
                // The company name uses a different helper, changeText12Color, than the title.
                vh.mTvSearchMsg.setText(PublicUtils.changeText12Color(activity, bean.getCompName(), keyword));
            }

            // Visibility is set in both branches because holders are recycled and could still
            // carry the setting from an earlier row; only the last entry hides its divider.
            if(i==data.size()-1){
                vh.lineView.setVisibility(View.GONE);
            }else{
                vh.lineView.setVisibility(View.VISIBLE);
            }

            // The click captures this bind's bean and position. itemListener is read at click
            // time, so a listener set after binding still receives the tap.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.clickItem(bean, i);
                    }
                }
            });
        } else if (viewHolder instanceof BbsSearchLoadMoreVh) {
            BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;
            vh.setLoadStatus(loadingStatus);
            // The tip uses the adapter's current keyword, so setKeyword must come before the
            // notify that redraws the footer.
            if (loadingStatus == 3) {
                String tipsStr = "未找到" + keyword + "相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity, tipsStr, keyword));
            }

            // Taps are forwarded only while loadingStatus is 2, and that value is read when the
            // tap happens, not when the footer is bound.
            vh.setCallBack(() -> {
                if (loadingStatus == 2) {
                    if (itemListener != null) {
                        itemListener.clickReload();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The footer row is counted only while isShowFooterView is true, so turning it off also
        // removes view type 1 from use.
        if (!isShowFooterView) {
            return data.size();
        } else {
            return data.size() + 1;
        }
    }

    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView mTvSearchTitle;
        TextView mTvSearchMsg;
        TextView mTvSearchTime;

        View lineView;

        public VH(@NonNull View itemView) {
            super(itemView);
            mTvSearchTitle = itemView.findViewById(R.id.tv_search_name);
            mTvSearchMsg = itemView.findViewById(R.id.tv_search_msg);
            mTvSearchTime = itemView.findViewById(R.id.tv_search_time);

            lineView=itemView.findViewById(R.id.view_del);
        }
    }
}
