/*
 * Generic base adapter for a video-style grid. It inflates one item layout per row, caches the
 * child views in the nested ViewHolder, and leaves filling them to subclasses. onBindViewHolder
 * calls bindDataAndClickToViews with the item at that position. Stable IDs are on, and each row's
 * ID is its position.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

import java.util.List;

public abstract class BaseVideoPubuliuAdpater<T, N extends BaseVideoPubuliuAdpater.ViewHolder> extends RecyclerView.Adapter<BaseVideoPubuliuAdpater.ViewHolder> {

    protected Context context;
    protected List<T> data;

    /**
     * The list reference is kept as given, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public BaseVideoPubuliuAdpater(Context context, List<T> data) {
        setHasStableIds(true);
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao_item_shipin_pubuliu_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // data must be non-null when rows are bound; getItemCount reports 0 for a null list, so no
        // binding happens then.
        bindDataAndClickToViews(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 为外部提供灵活性。
     */
    public abstract void bindDataAndClickToViews(ViewHolder holder, T bean, int position);

    @Override
    public long getItemId(int position) {
        // Because IDs are positions, they stay tied to the same item only while nothing is
        // inserted, removed or moved.
        return position;
    }

    /**
     * Holds every child view a subclass binds, looked up once when the row is created so that each
     * bind avoids repeating findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageview;
        public ImageView isVideoImg;//是否是视频的标志
        public TextView ding,nameText,dateText,videoTimeTxt;
        public ImageView zanImageview;
        public SimpleDraweeView head_img;
        public RelativeLayout lay;
        public LinearLayout videoLayout;
        /**
         * Same view as the holder's itemView, kept as a public field for subclasses.
         */
        public View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            imageview =  rootView.findViewById(R.id.imageview);
            head_img= rootView.findViewById(R.id.head_img);
            isVideoImg=rootView.findViewById(R.id.is_video_img);

            ding=rootView.findViewById(R.id.ding);
            zanImageview=rootView.findViewById(R.id.zan_imageview);

            nameText=rootView.findViewById(R.id.name_text);
            dateText=rootView.findViewById(R.id.date_text);
            videoTimeTxt=rootView.findViewById(R.id.video_time);
            lay=rootView.findViewById(R.id.lay);
            videoLayout=rootView.findViewById(R.id.video_layout);
        }
    }
}
