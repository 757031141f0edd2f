/*
 * Base RecyclerView adapter for cards built from item_cover_pubuliu_layout. onCreateViewHolder
 * inflates one card per holder, and the ViewHolder looks up all its child views up front.
 * onBindViewHolder passes the holder, the item and its position to the subclass's
 * bindDataAndClickToViews, which fills the views and wires clicks. The item list is held by
 * reference, so changes to it show only after the adapter's notify calls. Stable ids are turned
 * on, and each id is the item's position.
 */
package com.zalteno.ccoocity.ui.common.pubuliu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

import java.util.List;

public abstract class BaseCoverPubuliuAdpater<T, N extends BaseCoverPubuliuAdpater.ViewHolder> extends RecyclerView.Adapter<BaseCoverPubuliuAdpater.ViewHolder> {
    protected List<T> data;
    protected Context context;

    public BaseCoverPubuliuAdpater(Context context,List<T> data) {
        // Stable ids must be declared before any observer is registered, so this is done in the
        // constructor; the ids come from getItemId.
        setHasStableIds(true);
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cover_pubuliu_layout, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must be below data.size(); getItemCount keeps this true only while the list and
        // the adapter's notifications agree.
        bindDataAndClickToViews(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    public abstract void bindDataAndClickToViews(ViewHolder holder, T data, int position);

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    /**
     * Caches every child view once so that binding does no lookups; a view missing from the layout
     * leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public SimpleDraweeView imageview;
        public ImageView image;
        public ImageView isVideoImg;
        public TextView ding;
        public TextView nameText;
        public TextView positionText;
        public TextView addressText;
        public TextView dateText;
        public RelativeLayout lay;
        public TextView isVideoTv;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.imageview= (SimpleDraweeView) rootView.findViewById(R.id.imageview);
            this.image= (ImageView) rootView.findViewById(R.id.image);
            this.isVideoImg= (ImageView) rootView.findViewById(R.id.is_video_img);
            this.ding= (TextView) rootView.findViewById(R.id.ding);
            this.nameText= (TextView) rootView.findViewById(R.id.name_text);
            this.positionText= (TextView) rootView.findViewById(R.id.position_text);
            this.addressText= (TextView) rootView.findViewById(R.id.address_text);
            this.dateText= (TextView) rootView.findViewById(R.id.date_text);
            this.lay= (RelativeLayout) rootView.findViewById(R.id.lay);
            this.isVideoTv= (TextView) rootView.findViewById(R.id.is_video_tv);
        }
    }
}
