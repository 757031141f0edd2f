/*
 * Shows each HouseChuShouResultEntity.HomeChuShouDataBean as one RecyclerView row inflated from
 * fm_house_cs_list. The constructor keeps the caller's list as given and builds an inflater from
 * the activity. onCreateViewHolder inflates a row, and VH looks up its child views once.
 * onBindViewHolder then fills those views for each position: the image through ImageLoaderTools,
 * Str1, Str2 and Price as text, and two flag-driven visibilities. Because the list is held by
 * reference, edits to it show only after the caller notifies the adapter.
 */
package com.zalteno.ccoocity.ui.fenlei.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.fenlei.entity.HouseChuShouResultEntity;

import java.util.List;

public class HouseChuShouAdapter extends RecyclerView.Adapter<HouseChuShouAdapter.VH>{
    private Activity activity;
    /**
     * May be null; getItemCount reports zero rows then, so onBindViewHolder is never reached with
     * a null list.
     */
    private List<HouseChuShouResultEntity.HomeChuShouDataBean> adapterData;
    private LayoutInflater inflater;

    public HouseChuShouAdapter(Activity activity, List<HouseChuShouResultEntity.HomeChuShouDataBean> adapterData) {
        this.activity = activity;
        this.adapterData = adapterData;
        inflater=LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's root layout params be applied.
        return new VH(inflater.inflate(R.layout.fm_house_cs_list,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        HouseChuShouResultEntity.HomeChuShouDataBean bean=adapterData.get(i);
        // Only the exact value 1 shows the icon; 0, the int default, or any other value hides it.
        // Both branches set visibility because a recycled holder keeps the state from its previous
        // row.
        if(bean.getIsVideo() ==1){
            vh.videoIconView.setVisibility(View.VISIBLE);
        }else{
            vh.videoIconView.setVisibility(View.GONE);
        }

        ImageLoaderTools.display(bean.getImg(), vh.iv);
        vh.name_tv.setText(bean.getStr1());

        // Same rule as the video icon: jian_tv is visible only when IsRecom equals 1, and it is
        // reset to GONE otherwise so that recycled rows stay correct.
        if(bean.getIsRecom()==1){
            vh.jian_tv.setVisibility(View.VISIBLE);
        }else{
            vh.jian_tv.setVisibility(View.GONE);
        }

        vh.info_tv.setText(bean.getStr2());
        vh.price_tv.setText(bean.getPrice());
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    /**
     * Each view is found once per inflated row, so binding does not search the view tree again on
     * every scroll.
     */
    static class VH extends RecyclerView.ViewHolder{
        public View rootView;
        public SimpleDraweeView iv;
        public View biaoshiView;
        public View videoIconView;
        public TextView name_tv;
        public TextView jian_tv;
        public TextView info_tv;
        public TextView price_tv;
        public TextView tv0;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView time_tv;
        public VH(View itemView) {
            super(itemView);
            rootView=itemView;
            iv=rootView.findViewById(R.id.iv);
            biaoshiView=rootView.findViewById(R.id.biaoshiView);
            videoIconView=rootView.findViewById(R.id.videoIconView);
            name_tv=rootView.findViewById(R.id.name_tv);
            jian_tv=rootView.findViewById(R.id.jian_tv);
            info_tv=rootView.findViewById(R.id.info_tv);
            price_tv=rootView.findViewById(R.id.price_tv);
            tv0=rootView.findViewById(R.id.tv0);
            tv1=rootView.findViewById(R.id.tv1);
            tv2=rootView.findViewById(R.id.tv2);
            tv3=rootView.findViewById(R.id.tv3);
            time_tv=rootView.findViewById(R.id.time_tv);
        }
    }
}
