/*
 * Lists person search results with avatar, name, a gender icon and a description, plus an optional
 * footer row for loading state. Each row binds from data by position. The name is highlighted with
 * the keyword when one is set, and setKeyword lets the caller change that keyword between
 * searches. The footer sits at index data.size() only while isShowFooterView is true, and it shows
 * loadingStatus. None of the setters refresh the list, so the caller must notify it after changing
 * keyword, footer or status. Row taps and footer reload taps go to the SearchClickItemListener.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.vh.BbsSearchLoadMoreVh;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class SearchResultXiangQinAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<SearchResultEntity.SearchXiangQinResult> data;
    private LayoutInflater inflater;
    private boolean isShowFooterView;
    /**
     * Forwarded to the footer on each bind; 3 adds a no-results message and 2 makes a footer tap
     * request a reload.
     */
    private int loadingStatus = 0;
    private String keyword;
    private SearchClickItemListener<SearchResultEntity.SearchXiangQinResult> itemListener;

    public SearchResultXiangQinAdapter(Activity activity, List<SearchResultEntity.SearchXiangQinResult> data, String keyword) {
        this.activity = activity;
        this.data = data;
        this.keyword = keyword;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 设置当前Footer状态
     */
    public void setShowFooterView(boolean isShow) {
        isShowFooterView = isShow;
    }

    /**
     * Affects only rows and footer bound after this call, since no refresh is triggered here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemListener(SearchClickItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 gets a result row; the other type, produced only for the footer slot, gets the
        // load-more holder.
        if (i == 0) {
            return new VH(inflater.inflate(R.layout.life_search_date_item_two, viewGroup, false));
        }
        return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With 8 results the footer slot is position 8, so only that position returns 1.
        if (data.size() == position) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VH) {
            VH vh = (VH) viewHolder;
            final SearchResultEntity.SearchXiangQinResult bean = data.get(i);
            if (TextUtils.isEmpty(keyword)) {
                vh.mTvSearchTitle.setText(bean.getName());
            } else {
                vh.mTvSearchTitle.setText(PublicUtils.changeTextColor(activity, bean.getName(), keyword));
            }
            // Header and gender icon are made visible on every bind in case a reused layout had
            // them hidden, while the time view is always hidden for this result type.
            vh.mIvSearchHeader.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(bean.getFace(), vh.mIvSearchHeader);
            vh.mIvSearchTip.setVisibility(View.VISIBLE);
            // Only the value "2" selects girl_icon; any other value, including an empty one,
            // selects boy_icon.
            if (bean.getSex().equals("2")) {
                vh.mIvSearchTip.setImageResource(R.drawable.girl_icon);
            } else {
                vh.mIvSearchTip.setImageResource(R.drawable.boy_icon);
            }
            vh.mTvSearchTime.setVisibility(View.GONE);
            vh.mTvSearchMsg.setText(bean.getDescrib());
            // The bottom divider is dropped only under the last result, and restored on other rows
            // because holders are recycled.
            if (i == data.size() - 1) {
                vh.lineView.setVisibility(View.GONE);
            } else {
                vh.lineView.setVisibility(View.VISIBLE);
            }
            // The listener captures the bean and the position from this bind and does nothing
            // while no item listener is set.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.clickItem(bean, i);
                    }
                }
            });
        } else if (viewHolder instanceof BbsSearchLoadMoreVh) {
            BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;
            vh.setLoadStatus(loadingStatus);
            if (loadingStatus == 3) {
                // Builds the no-results text around the current keyword, which is highlighted by
                // PublicUtils.changeText12Color.
                String str = "未找到" + keyword + "相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity, str, keyword));
            }
            // The status check runs at tap time, so the same callback only reloads if the status
            // has become 2 by then.
            vh.setCallBack(() -> {
                if (loadingStatus == 2) {
                    if (null != itemListener) {
                        itemListener.clickReload();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (!isShowFooterView) {
            // 没有尾部,加载更多view不显示
            return data.size();
        }
        // One extra row for the footer, so 8 results give a count of 9.
        return data.size() + 1;
    }

    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }


    static class VH extends RecyclerView.ViewHolder {

        SimpleDraweeView mIvSearchHeader;
        ImageView mIvSearchTip;
        TextView mTvSearchTitle;
        TextView mTvSearchMsg;
        TextView mTvSearchTime;
        View lineView;

        public VH(View itemView) {
            super(itemView);
            mIvSearchHeader = (SimpleDraweeView) itemView.findViewById(R.id.iv_search_header);
            mIvSearchTip = (ImageView) itemView.findViewById(R.id.iv_search_tip);
            mTvSearchTitle = (TextView) itemView.findViewById(R.id.tv_search_name);
            mTvSearchMsg = (TextView) itemView.findViewById(R.id.tv_search_msg);
            mTvSearchTime = (TextView) itemView.findViewById(R.id.tv_search_time);
            lineView = itemView.findViewById(R.id.view_del);
        }
    }

}
