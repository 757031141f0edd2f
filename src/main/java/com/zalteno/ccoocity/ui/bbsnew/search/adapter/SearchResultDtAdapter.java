/*
 * Binds post search results into a RecyclerView list, which can end with one load-more footer row.
 * The caller passes the list and keyword to the constructor, turns the footer on with
 * setShowFooterView and reports load progress with setLoadingStatus. getItemCount adds the footer
 * slot, getItemViewType marks index data.size() as type 1, and onCreateViewHolder and
 * onBindViewHolder build and fill either a post row or the footer. Taps on rows and reload taps on
 * the footer both go to the shared SearchClickItemListener.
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

public class SearchResultDtAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<BbsSearchResultEntity.TiebaListBean> data;
    private SearchClickItemListener<BbsSearchResultEntity.TiebaListBean> itemListener;
    private String keyword;
    /**
     * Status handed to the footer holder. A value of 3 also shows the not-found text, and 2 makes
     * a footer tap request a reload. It starts at 0.
     */
    private int loadingStatus = 0;
    /**
     * False by default, so the footer slot exists only after setShowFooterView(true).
     */
    private boolean isShowFooterView;


    public SearchResultDtAdapter(Activity activity, List<BbsSearchResultEntity.TiebaListBean> data,String keyword) {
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 0 is a post row. Any other type gets the load-more footer, and getItemViewType only
        // ever produces 1.
        if (viewType == 0)
            return new VH(inflater.inflate(R.layout.bbs_search_more_item_liulan, viewGroup, false));
        else
            return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last data row. With 5 posts and the footer on, getItemCount
        // is 6 and position 5 returns 1. With the footer off, position 5 is never requested.
        if (data.size() == position) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof VH) {
            final VH vh = (VH) viewHolder;
            final BbsSearchResultEntity.TiebaListBean bean = data.get(position);
            vh.line2_view.setVisibility(View.VISIBLE);
            // With no keyword the title is shown as is. Otherwise PublicUtils.changeTextColor
            // builds the displayed text from the title and the keyword.
            if (TextUtils.isEmpty(keyword))
                vh.title_tv.setText(bean.getTitle());
            else
                vh.title_tv.setText(PublicUtils.changeTextColor(activity, bean.getTitle(),keyword));

            vh.time_tv.setText(bean.getLastTime());
            vh.zuozhe_tv.setText(bean.getNick());
            // The divider is hidden under the final data row and shown everywhere else. Both
            // branches are needed because a recycled holder keeps its previous visibility.
            if(position == data.size()-1){
                vh.lineView.setVisibility(View.GONE);
            }else {
                vh.lineView.setVisibility(View.VISIBLE);
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives the tap.
            vh.rootView.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.clickItem(bean, position);
                }
            });
        }else if(viewHolder instanceof BbsSearchLoadMoreVh){
            BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;
            vh.setLoadStatus(loadingStatus);
            // 3: nothing found
            if(loadingStatus == 3){
                // The keyword is placed inside the not-found message, and changeText12Color styles
                // it there.
                String textNOdata = "未找到"+keyword+"相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity,textNOdata,keyword));
            }
            // The callback checks loadingStatus when the footer is tapped, not when it is bound,
            // so the status current at tap time decides whether clickReload fires.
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
     * Only stores the value and does not notify the adapter. The footer's shown status changes
     * when the footer is next rebound, but the reload check uses the new value immediately.
     */
    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * Holds the views of one post row, looked up once when the row is inflated.
     */
    static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView title_tv;//帖子名称
        public TextView reply_textview;//回帖
        public TextView zuozhe_tv;//作者
        public TextView time_tv;//发布时间
        public View line2_view;
        public View lineView;

        public VH(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.title_tv = (TextView) itemView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            this.zuozhe_tv = (TextView) rootView.findViewById(R.id.zuozhe_tv);
            this.reply_textview = (TextView) rootView.findViewById(R.id.reply_textview);
            this.time_tv = (TextView) rootView.findViewById(R.id.time_tv);
            this.line2_view = rootView.findViewById(R.id.line2_view);
            this.lineView = rootView.findViewById(R.id.lineView);
        }
    }
}
