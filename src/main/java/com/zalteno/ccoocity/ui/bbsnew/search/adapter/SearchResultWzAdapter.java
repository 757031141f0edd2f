/*
 * Lists article-style search results with title, author and time, plus an optional footer row for
 * loading state. Rows come from data by position, and the footer sits at index data.size(), added
 * only while isShowFooterView is true. The caller sets footer visibility, loading status and
 * listener, then refreshes the list itself, because none of the setters notify it. Row taps and
 * footer reload taps are passed to the SearchClickItemListener.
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
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class SearchResultWzAdapter extends RecyclerView.Adapter {

    private List<BbsSearchResultEntity.BCListBean> data;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * False by default, so no footer row exists until setShowFooterView(true) is called.
     */
    private boolean isShowFooterView;
    /**
     * Forwarded to the footer holder on each bind; status 3 also shows a no-results message and
     * status 2 lets a footer tap ask for a reload.
     */
    private int loadingStatus = 0;
    private String keyword;
    private SearchClickItemListener<BbsSearchResultEntity.BCListBean> itemListener;

    public SearchResultWzAdapter(Activity activity, List<BbsSearchResultEntity.BCListBean> data, String keyword) {
        this.activity = activity;
        this.data = data;
        this.keyword = keyword;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 设置当前Footer状态
     */
    public void setShowFooterView(boolean isShow) {
        isShowFooterView = isShow;
    }

    public void setItemListener(SearchClickItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 0 is a result row. Any other type gets the load-more holder, and getItemViewType
        // gives that only for the footer slot.
        if (i == 0) {
            return new VH(inflater.inflate(R.layout.bbs_search_more_item_liulan, viewGroup, false));
        }
        return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VH) {
            VH vh = (VH) viewHolder;
            BbsSearchResultEntity.BCListBean bean = data.get(i);
            // Set on each bind because holders are reused and this view may have been hidden
            // elsewhere.
            vh.line2_view.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(keyword)) {
                vh.title_tv.setText(bean.getTitle());
            } else {
                vh.title_tv.setText(PublicUtils.changeTextColor(activity, bean.getTitle(), keyword));
            }
            vh.time_tv.setText(bean.getLastTime());
            vh.zuozhe_tv.setText(bean.getAuthor());
            // The divider is hidden only on the last result row. It is set visible again
            // otherwise, because holders are reused.
            if (i == data.size() - 1) {
                vh.lineView.setVisibility(View.GONE);
            } else {
                vh.lineView.setVisibility(View.VISIBLE);
            }
            // Passes the bean and the position it was bound at to the listener; a missing listener
            // makes the tap do nothing.
            vh.rootView.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.clickItem(bean, i);
                }
            });
        } else if (viewHolder instanceof BbsSearchLoadMoreVh) {
            BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;
            vh.setLoadStatus(loadingStatus);
            if (loadingStatus == 3) {
                // The message wraps the keyword in fixed text and highlights it through
                // PublicUtils.changeText12Color.
                String str = "未找到" + keyword + "相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity, str, keyword));
            }
            // Attached for every status, but loadingStatus is read when the footer is tapped, so
            // clickReload only fires if the status is 2 at that moment.
            vh.setCallBack(() -> {
                if (loadingStatus == 2) {
                    if (null != itemListener) {
                        itemListener.clickReload();
                    }
                }
            });
        }
    }

    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the data is the footer: with 5 results, position 5 is type 1 and
        // positions 0–4 are type 0.
        if (data.size() == position) {
            return 1;
        }
        return 0;
    }

    static class VH extends RecyclerView.ViewHolder {

        View rootView;
        TextView title_tv, zuozhe_tv, reply_textview, time_tv;
        View line2_view;
        View lineView;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            title_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            zuozhe_tv = (TextView) rootView.findViewById(R.id.zuozhe_tv);
            reply_textview = (TextView) rootView.findViewById(R.id.reply_textview);
            time_tv = (TextView) rootView.findViewById(R.id.time_tv);
            line2_view = rootView.findViewById(R.id.line2_view);
            lineView = rootView.findViewById(R.id.lineView);
        }
    }

    @Override
    public int getItemCount() {
        // With the footer on, the count is one more than the result count, so 5 results give 6
        // rows.
        if (!isShowFooterView) {
            return data.size();
        }
        return data.size() + 1;
    }
}
