/*
 * Displays a list of store entries in a RecyclerView, one row per entry. onCreateViewHolder
 * inflates a row and ViewHolder looks up its image and two text views; onBindViewHolder fills them
 * with the entry's name, address and avatar. It also makes a tap hand the entry's url and the
 * activity to PublicUtils.splitTiaoZhuanNavAndTurn.
 */
package com.zalteno.ccoocity.ui.weilife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.weilife.entity.WshResultEntity;

import java.util.List;

public class RemenDianpuAdapter extends RecyclerView.Adapter<RemenDianpuAdapter.ViewHolder> {

    private Activity mActivity;
    private LayoutInflater layoutInflater;
    /**
     * Kept as the reference passed in; when it is null, getItemCount reports zero rows, so no
     * position is ever bound.
     */
    private List<WshResultEntity.ServerInfoBean.StoreModuleBean.DataListBeanX> data;

    public RemenDianpuAdapter(Activity mActivity, LayoutInflater layoutInflater, List<WshResultEntity.ServerInfoBean.StoreModuleBean.DataListBeanX> data) {
        this.mActivity = mActivity;
        this.layoutInflater = layoutInflater;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the layout's root parameters are resolved against it.
        View rootView = layoutInflater.inflate(R.layout.fm_weilife_item_remen_dianpu, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WshResultEntity.ServerInfoBean.StoreModuleBean.DataListBeanX bean = data.get(position);
        holder.titleTv.setText(bean.getStore_name());
        holder.hintTv.setText(bean.getStore_address());
        ImageLoaderTools.display(bean.getStore_avatar(),holder.iv);
        // The lambda captures this position's bean, so a recycled holder gets a new listener on
        // every bind and a tap follows the entry it currently shows.
        holder.rootView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(bean.getUrl(),mActivity));
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * Finds the row's views once per holder so each bind only sets values instead of searching the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public SimpleDraweeView iv;
        public TextView titleTv;
        public TextView hintTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            this.titleTv = (TextView) rootView.findViewById(R.id.titleTv);
            this.hintTv = (TextView) rootView.findViewById(R.id.hintTv);
        }
    }
}
