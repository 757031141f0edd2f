/*
 * Shows a list of ServerInfoBean items in a RecyclerView, each row with a title, a description, an
 * image, a status badge and a status name, and tapping a row opens the item's nav target through
 * PageTurnUtils. The constructor picks one image-area height from the screen type, once.
 * onCreateViewHolder applies that height to each new row's imgFl, so binding never has to resize
 * it. The list passed in is kept by reference, and a null list counts as zero items.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.TtLzbResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class ToutiaoZhiboAdapter extends RecyclerView.Adapter<ToutiaoZhiboAdapter.VH> {

    private LayoutInflater inflater;
    private List<TtLzbResultEntity.ServerInfoBean> data;
    /**
     * Pixel height given to each row's image frame. It is computed once in the constructor and
     * reused by every onCreateViewHolder call.
     */
    private int datuHeight;

    private Activity activity;


    public ToutiaoZhiboAdapter(Activity activity, LayoutInflater layoutInflater, List<TtLzbResultEntity.ServerInfoBean> data) {
        this.activity = activity;
        this.inflater = layoutInflater;
        this.data = data;
        // Screen type 2 gets 180dp, type 1 gets 160dp and any other value gets 140dp, each
        // converted to pixels by dip2px; for example, type 1 yields dip2px(160.0F).
        int screenType = PublicUtils.getScreenType();
        if (screenType == 2) {
            datuHeight = PublicUtils.dip2px(180.0F);
        } else if (screenType == 1) {
            datuHeight = PublicUtils.dip2px(160.0F);
        } else {
            datuHeight = PublicUtils.dip2px(140.0F);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH vh = new VH(this.inflater.inflate(R.layout.adapter_tt_lezhibo, parent, false));
        //根据分辨率设置图片大图的高度
        ViewGroup.LayoutParams imgFlLps = vh.imgFl.getLayoutParams();
        imgFlLps.height = datuHeight;
        vh.imgFl.setLayoutParams(imgFlLps);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // entity is final so the click lambda below captures the bound item. The listener is
        // replaced on each bind, so a recycled row always opens its current item's nav.
        final TtLzbResultEntity.ServerInfoBean entity = data.get(position);
        holder.titleTv.setText(entity.getTitle());
        holder.descTv.setText(entity.getDescription());
        ImageLoaderTools.display(entity.getImage(), holder.imageIv);
        // Status "13" shows the static drawable and any other status shows the GIF. getStatus()
        // must be non-null here, since equals is called on it.
        if (entity.getStatus().equals("13")) {
            ImageLoaderTools.displayRes(R.drawable.ccoo_living_back, holder.livingIv);
        } else {
            ImageLoaderTools.displayResGif(R.drawable.ccoo_living, holder.livingIv);
        }
        holder.statueTv.setText(entity.getStatusName());
        holder.rootView.setOnClickListener(v -> {
            PageTurnUtils.turnUrl(activity, entity.getNav());
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty, so RecyclerView never asks to bind a position from it.
        if (data == null) {
            return 0;
        }
        return data.size();
    }


    /**
     * Holds the row's child views, found once when the row is created, so binding does not repeat
     * findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {
        View
                rootView
                , imgFl;
        TextView
                titleTv
                , statueTv
                , descTv;
        SimpleDraweeView
                imageIv
                , livingIv;

        public VH(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.imgFl = itemView.findViewById(R.id.imgFl);
            this.titleTv = this.rootView.findViewById(R.id.titleTv);
            this.imageIv = this.rootView.findViewById(R.id.imageIv);
            this.livingIv = this.rootView.findViewById(R.id.livingIv);
            this.statueTv = this.rootView.findViewById(R.id.statueTv);
            this.descTv = this.rootView.findViewById(R.id.descTv);
        }
    }
}
