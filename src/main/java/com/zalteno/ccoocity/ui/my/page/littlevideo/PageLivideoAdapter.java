/*
 * Adapts the shared PublishAllEntity list for a grid: one cell per entry, showing its first
 * video's cover and play count, plus one footer row after the last entry. The footer's look comes
 * from LoadingStyle. The owning fragment changes the list and calls setLoadStyle and
 * notifyDataSetChanged, and isCanLoadMore tells it whether the footer state allows another page.
 */
package com.zalteno.ccoocity.ui.my.page.littlevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.publishall.PublishAllEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

public class PageLivideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<PublishAllEntity> mDatas;
    private LoadingMoreFooter.CallBack mCallback;

    /**
     * Footer view type, returned only for the extra position equal to mDatas.size().
     */
    private final int FOOT_TYPE = 1111;
    private final int HOME_ITEM_VIDEO = 1;

    /**
     * 0 allows load-more and any other value blocks it. The footer holder receives this value on
     * each bind.
     */
    private int LoadingStyle;


    public PageLivideoAdapter(Context context, List<PublishAllEntity> datas, LoadingMoreFooter.CallBack callback) {
        mContext = context;
        mDatas = datas;
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
        if (viewType == HOME_ITEM_VIDEO) {
            return VH.get(parent, R.layout.page_item_item_little_video_layout);
        } else {
            // Any view type other than 1 or 1111 also gets a footer holder.
            return new MyViewFootHolder(mContext, parent, mCallback);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FOOT_TYPE) {
            ((MyViewFootHolder) holder).setLoadingState(LoadingStyle);
        } else {
            VH vh = (VH) holder;
            SimpleDraweeView sdvVideoPic = (SimpleDraweeView) vh.getView(R.id.sdv_video_pic);
            TextView tvVideoPlayTimes = (TextView) vh.getView(R.id.tv_video_play_times);
            PublishAllEntity publishAllEntity = mDatas.get(position);
            List<PublishAllEntity.PublishAllVideo> videoData = publishAllEntity.getVideoData();
            // Each entry must carry at least one video, since only the first element of videoData
            // is read and shown.
            PublishAllEntity.PublishAllVideo publishAllVideo = videoData.get(0);
            String videoPic = publishAllVideo.getVideoPic();
            ImageLoaderTools.display(videoPic, sdvVideoPic);
            tvVideoPlayTimes.setText("播放量：" + publishAllVideo.getHit());

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Navigation uses the entry captured when this row was bound.
                             PublicUtils.splitTiaoZhuanNavAndTurn(publishAllEntity.getNav(),mContext);
                         }
                     }
            );
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size: with 20 entries, positions 0 to 19 are videos and 20 is
        // the footer.
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        } else {
            return HOME_ITEM_VIDEO;
        }
    }

    /**
     * 判断是否可以加载更多
     */
    public boolean isCanLoadMore() {
        if (LoadingStyle == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置加载更多的状态
     */
    public void setLoadStyle(int style) {
        try {
            this.LoadingStyle = style;
            // Only the footer row, at index mDatas.size(), is rebound. If that throws, everything
            // is rebound instead.
            notifyItemChanged(mDatas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            // A null list still yields a single row, the footer.
            return 1;
        } else {
            return mDatas.size() + 1;
        }
    }
}
