/*
 * Lists deal search results with an image, title, current and original price, and a type badge. A
 * footer row at index data.size() shows loading state while isShowFooterView is true. Each row
 * binds from data by position. The title is highlighted through PublicUtils.changeText14Color when
 * a keyword is set, and the original price is styled on every bind. The caller must refresh the
 * list after setKeyword, setLoadingStatus or setShowFooterView, because none of them notify it.
 * Taps go to the SearchClickItemListener.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class SearchResultYouHuiAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<BbsSearchResultEntity.TPListBean> data;
    private LayoutInflater inflater;
    /**
     * True by default here, so a new adapter already has the footer slot after the results.
     */
    private boolean isShowFooterView = true;
    /**
     * Given to the footer holder on each bind; 3 adds a no-results message and 2 enables reload on
     * footer tap.
     */
    private int loadingStatus = 0;
    private String keyword;
    private SearchClickItemListener<BbsSearchResultEntity.TPListBean> itemListener;

    public SearchResultYouHuiAdapter(Activity activity, List<BbsSearchResultEntity.TPListBean> data, String keyword) {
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
        // Type 0 gets a deal row; any other type, used only for the footer slot, gets the
        // load-more holder.
        if (i == 0) {
            return new VH(inflater.inflate(R.layout.bbs_search_more_item_youhui, viewGroup, false));
        }
        return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Marks the footer slot: with 4 deals, position 4 is type 1 and positions 0–3 are type 0.
        if (data.size() == position) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VH) {
            VH vh = (VH) viewHolder;
            // The top spacer is shown only above the first result, and hidden on every other row
            // because holders are reused.
            if (i == 0) {
                vh.topZwView.setVisibility(View.VISIBLE);
            } else {
                vh.topZwView.setVisibility(View.GONE);
            }
            BbsSearchResultEntity.TPListBean bean = data.get(i);
            ImageLoaderTools.display(bean.getImage(), vh.iv);
            if (TextUtils.isEmpty(keyword)) {
                vh.titleTv.setText(bean.getTitle());
            } else {
                vh.titleTv.setText(PublicUtils.changeText14Color(activity, bean.getTitle(), keyword));
            }
            vh.priceTv.setText(bean.getPrice());
            vh.oldPriceTv.setText(bean.getOrginPrice());
            // Applied on every bind, since a reused holder's price view is styled again for the
            // new bean.
            PublicUtils.addTvZhongHengxian(vh.oldPriceTv);

            // Any type value other than 1 or 2 falls through to the default badge.
            switch (bean.getYHType()) {
                case 1://团购
                    vh.iconIv.setBackgroundResource(R.drawable.bbs_serach_tuan);
                    break;
                case 2://限时特卖
                    vh.iconIv.setBackgroundResource(R.drawable.bbs_serach_sell);
                    break;
                default:
                    vh.iconIv.setBackgroundResource(R.drawable.bbs_serach_qiang);
                    break;
            }
            // The bean and its bound position go to the listener; with no listener set the tap is
            // ignored.
            vh.rootView.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.clickItem(bean, i);
                }
            });
        } else if (viewHolder instanceof BbsSearchLoadMoreVh) {
            BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;
            vh.setLoadStatus(loadingStatus);
            if (loadingStatus == 3) {
                // The message wraps the keyword in fixed text and highlights it via
                // PublicUtils.changeText12Color.
                String str = "未找到" + keyword + "相关信息";
                vh.showLoadNone(PublicUtils.changeText12Color(activity, str, keyword));
            }
            // loadingStatus is read at tap time, so one callback serves every status but reloads
            // only while it equals 2.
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
        // The footer adds one row, so 4 deals give a count of 5 while it is on.
        if (isShowFooterView) {
            return data.size() + 1;
        } else {
            return data.size();
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView iv;
        ImageView iconIv;
        TextView titleTv, priceTv, oldPriceTv;
        View topZwView;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv = itemView.findViewById(R.id.iv);
            iconIv = rootView.findViewById(R.id.iconIv);
            titleTv = rootView.findViewById(R.id.titleTv);
            priceTv = rootView.findViewById(R.id.priceTv);
            oldPriceTv = rootView.findViewById(R.id.oldPriceTv);
            topZwView = rootView.findViewById(R.id.topZwView);
        }
    }

    public void setLoadingStatus(int loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * Used by rows and the footer only from their next bind, since this call triggers no refresh.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
