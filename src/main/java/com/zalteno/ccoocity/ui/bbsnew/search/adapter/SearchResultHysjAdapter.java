/*
 * Lists business search results, each row showing an image, a shortened title, a phone, an address
 * and a tag, and ends with a load-more footer. Unlike the sibling adapters, the footer is on by
 * default, so getItemCount returns data.size()+1 until setShowFooterView(false) is called.
 * getItemViewType gives the slot after the data type 1, and onBindViewHolder fills either a result
 * row or the footer, which uses loadingStatus and keyword. Taps on rows and on a failed-load
 * footer reach the SearchClickItemListener.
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
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class SearchResultHysjAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<BbsSearchResultEntity.HYListBean> data;
    private SearchClickItemListener<BbsSearchResultEntity.HYListBean> itemListener;
    private String keyword;
    private int loadingStatus = 0;
    /**
     * True by default, so an empty list still yields one row: the footer at position 0.
     */
    private boolean isShowFooterView = true;

    public void setShowFooterView(boolean showFooterView) {
        isShowFooterView = showFooterView;
    }

    public void setItemListener(SearchClickItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public SearchResultHysjAdapter(Activity activity,List<BbsSearchResultEntity.HYListBean> data, String keyword) {
        this.activity = activity;
        this.data = data;
        this.keyword = keyword;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only stores the value. The footer's display changes when it is next bound, and its tap
     * callback reads the field directly.
     */
    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * Changes title styling and the not-found text only for rows bound after this call.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0)
            return new VH(inflater.inflate(R.layout.bbs_search_more_item_hysj, viewGroup, false));
        else
            return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Position data.size() is the footer, and it exists only while the footer is shown. For
        // example, 3 results put the footer at position 3.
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
            // Only the first data row shows topZwView. The else branch is needed because holders
            // are recycled across positions.
            if (position == 0) {
                vh.topZwView.setVisibility(View.VISIBLE);
            } else {
                vh.topZwView.setVisibility(View.GONE);
            }
            final BbsSearchResultEntity.HYListBean bean = data.get(position);
            ImageLoaderTools.display(bean.getImage(), vh.iv);
            // The title is first shortened by PublicUtils.getTextSplit. When a keyword is set,
            // that shortened text, not the full title, is then passed to changeText14Color.
            if(TextUtils.isEmpty(keyword)){
                vh.titleTv.setText(PublicUtils.getTextSplit(this.activity,bean.getTitle(),12,14,16,"..."));
            }else {
                vh.titleTv.setText(PublicUtils.changeText14Color(this.activity,PublicUtils.getTextSplit(this.activity,bean.getTitle(),12,14,16,"..."),keyword));
            }
            vh.phoneTv.setText(bean.getPhoneTxt());
            vh.addressTv.setText(bean.getAddress());
            vh.iconTv.setText(bean.getTag());
            // A tap reports the bean and the position captured at bind time.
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
                String textNOdata = "未找到"+keyword+"相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity,textNOdata,keyword));
            }
            // A reload is requested only if loadingStatus is 2 at the moment of the tap.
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
        if(isShowFooterView)
            return data.size() + 1;
        else
            return data.size();
    }

    /**
     * Caches the row's image, text views and top spacer, found in the inflated layout.
     */
    static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public SimpleDraweeView iv;
        public TextView titleTv, iconTv, phoneTv, addressTv;
        public View topZwView;

        public VH(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            titleTv = (TextView) rootView.findViewById(R.id.titleTv);
            iconTv = (TextView) rootView.findViewById(R.id.iconTv);
            phoneTv = (TextView) rootView.findViewById(R.id.phoneTv);
            addressTv = (TextView) rootView.findViewById(R.id.addressTv);
            topZwView = rootView.findViewById(R.id.topZwView);
        }
    }
}
