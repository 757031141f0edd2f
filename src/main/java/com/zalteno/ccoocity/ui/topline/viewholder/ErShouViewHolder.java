/*
 * Binds one TouTiaoHeadBean.ServerInfoBean into a card built from the toutiao_item_er_shou_layout
 * layout. The constructor hands that layout to BaseViewHolder and then looks up the child views
 * once. After that, bindData copies the entry's flag, image, title and price onto those views each
 * time the holder is bound. Tapping the card passes the entry's nav value, together with the
 * holder's context, to PublicUtils.splitTiaoZhuanNavAndTurn.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

public class ErShouViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean>{

    public SimpleDraweeView imgProduct;
    public TextView txtTitle;
    public TextView txtFlag;
    public TextView txtPrice;
    public View videoIconView;

    public ErShouViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.toutiao_item_er_shou_layout);
        // initView has to come after the super call, because itemView is only set once the base
        // constructor has run.
        initView();
    }

    private void initView() {
        txtFlag = (TextView) itemView.findViewById(R.id.flag);
        imgProduct = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
        txtTitle = (TextView) itemView.findViewById(R.id.title_txt);
        txtPrice = (TextView) itemView.findViewById(R.id.price_txt);
        videoIconView= itemView.findViewById(R.id.videoIconView);
    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, int position) {
        try {
            // Both branches set visibility because a reused holder may still show the flag from an
            // earlier entry; an empty or null top hides it.
            if (TextUtils.isEmpty(mServerInfoBean.getTop())){
                txtFlag.setVisibility(View.GONE);
            }else{
                txtFlag.setText(mServerInfoBean.getTop());
                txtFlag.setVisibility(View.VISIBLE);
            }
            ImageLoaderTools.display(mServerInfoBean.getImage(),imgProduct);
            txtTitle.setText(mServerInfoBean.getTitle());
            txtPrice.setText(mServerInfoBean.getPrice());

            // The listener is replaced on every bind so that a reused holder navigates with the
            // nav of the entry it shows now, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), context);
                }
            });
            // Only an isVideo value of exactly 1 shows the icon; 0 or any other number hides it.
            if(mServerInfoBean.getIsVideo()==1){
                videoIconView.setVisibility(View.VISIBLE);
            }else {
                videoIconView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
