/*
 * Shows photo-gallery entries. Each row has a title, view and image count texts, a square large
 * image, and an image strip that is half as wide. Tapping a row opens TujiDetailActivity with the
 * entry's ID. Even and odd positions inflate two different layouts, but both holders extend VH, so
 * binding is the same code. All sizes come from one width, computed once in the constructor.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.ToutiaoTujiResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;

import java.util.List;

public class ToutiaoTujiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater mInflater;
    private Activity activity;
    private  List<ToutiaoTujiResultEntity.TtTujiInfoBean>data;
    /**
     * One third of the screen width minus dip2px(28). For example, on a 1080 px screen where
     * dip2px(28) gives 84, width = 996 / 3 = 332 px, so the large image is 664 by 664 and the
     * strip is 332 by 664.
     */
    private int width;


    public ToutiaoTujiAdapter(Activity activity, LayoutInflater mInflater, List<ToutiaoTujiResultEntity.TtTujiInfoBean> data) {

        this.activity = activity;
        this.mInflater = mInflater;
        this.data = data;
        width=(CcooApp.getScreenWidth(activity)- PublicUtils.dip2px(28))/3;
    }

    /**
     * Swaps the list without notifying the adapter, so the caller must trigger a refresh for the
     * rows to change.
     */
    public void setData(List<ToutiaoTujiResultEntity.TtTujiInfoBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder  vh;

        switch(viewType){
            case 0:
                vh = new VH0(mInflater.inflate(R.layout.adapter_toutiao_tuji, parent , false));
                break;

            case 1:
                vh = new VH1(mInflater.inflate(R.layout.adapter_toutiao_tuji1, parent , false));
                break;

            // getItemViewType returns only 0 or 1; any other type would fall back to the layout
            // used for type 0.
            default:
                vh = new VH0(mInflater.inflate(R.layout.adapter_toutiao_tuji, parent , false));
                break;
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToutiaoTujiResultEntity.TtTujiInfoBean bean = data.get(position);
        // The two branches do the same work; VH0 and VH1 differ only in the layout inflated for
        // them.
        if (holder instanceof VH0) {
            VH0 vh =(VH0) holder;
            setBigImgSize(vh.bigIv);
            setImgLayoutSize(vh.imgLl);
            setUiData(vh,bean);
        } else if (holder instanceof  VH1) {
            VH1 vh =(VH1) holder;
            setBigImgSize(vh.bigIv);
            setImgLayoutSize(vh.imgLl);
            setUiData(vh,bean);
        }
    }

    /**
     * Each of the first three images is loaded in its own try block, so a missing list or a
     * shorter list still binds the rest. A slot that fails is passed an empty string in place of
     * its URL.
     */
    private void setUiData(VH  vh,ToutiaoTujiResultEntity.TtTujiInfoBean bean) {

        vh.titleTv.setText(bean.getTitle());
        vh.lookNumTv.setText(bean.getHitDpt());
        vh.imgNumTv.setText(bean.getImgDpt());
        try {
            ImageLoaderTools.display(bean.getImgs().get(0), vh.bigIv);
        } catch (Exception e) {
            e.printStackTrace();
            ImageLoaderTools.display("", vh.bigIv);
        }
        try {
            ImageLoaderTools.display(bean.getImgs().get(1), vh.iv0);
        } catch (Exception e) {
            e.printStackTrace();
            ImageLoaderTools.display("", vh.iv0);
        }
        try {
            ImageLoaderTools.display(bean.getImgs().get(2), vh.iv1);
        } catch (Exception e) {
            e.printStackTrace();
            ImageLoaderTools.display("", vh.iv1);
        }


        // The listener is set again on every bind, so it always captures the bean currently shown
        // in this recycled row.
        vh.rootView.setOnClickListener(v -> {
            TujiDetailActivity.jump(activity, bean.getID());
        });
    }

    private void setBigImgSize(View view) {
        // The cast needs the view's parent to be a LinearLayout; with any other parent, the cast
        // throws ClassCastException.
        LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width=width*2;
        layoutParams.height=width*2;
        view.setLayoutParams(layoutParams);
    }
    private void setImgLayoutSize(View view) {
        LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width*2;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int position) {
       // Rows alternate between layouts: positions 0, 2 and 4 use adapter_toutiao_tuji, and
       // positions 1 and 3 use adapter_toutiao_tuji1.
       if (position%2==0){
           return 0;
       }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        return data==null?0:data.size();
    }

    /**
     * Holds the views that both row layouts must provide under the same ids, so setUiData and the
     * size helpers work for either subclass.
     */
    static class  VH  extends RecyclerView.ViewHolder{
           View  rootView;
           SimpleDraweeView bigIv,iv0,iv1;

            LinearLayout  imgLl;
            TextView  titleTv,imgNumTv,lookNumTv;
        public VH(View itemView) {
            super(itemView);
            rootView=itemView;
            bigIv= itemView.findViewById(R.id.bigIv);
            iv0=(SimpleDraweeView)rootView.findViewById(R.id.iv0);
            iv1=(SimpleDraweeView)rootView.findViewById(R.id.iv1);
            imgLl=(LinearLayout)rootView.findViewById(R.id.imgLl);
            titleTv=(TextView)rootView.findViewById(R.id.titleTv);
            imgNumTv=(TextView)rootView.findViewById(R.id.imgNumTv);
            lookNumTv=(TextView)rootView.findViewById(R.id.lookNumTv);

        }
    }
    static class VH1 extends VH{

        public VH1(View itemView) {
            super(itemView);
        }
    }
    static class VH0 extends VH{

        public VH0(View itemView) {
            super(itemView);
        }
    }

}
