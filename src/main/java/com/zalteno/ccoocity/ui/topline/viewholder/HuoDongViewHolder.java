/*
 * Binds one TouTiaoHeadBean.ServerInfoBean into a card from the toutiao_item_huodong_layout
 * layout. The constructor gives the layout to BaseViewHolder and caches the child views once. Then
 * bindData writes the title, description and image and sets the tap handler. A tap passes the
 * entry's nav value and the holder's context to PublicUtils.splitTiaoZhuanNavAndTurn.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

public class HuoDongViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean>{

    SimpleDraweeView imgProduct;
    TextView titleTxt;
    TextView flagTxt;
    TextView bodyTxt;
    TextView dataTxt;

    public HuoDongViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.toutiao_item_huodong_layout);
        initView();
    }

    private void initView() {
        imgProduct = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
        titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
        flagTxt = (TextView) itemView.findViewById(R.id.flag_txt);
        bodyTxt = (TextView) itemView.findViewById(R.id.body_txt);
        dataTxt = (TextView) itemView.findViewById(R.id.time_txt);

    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean serverInfoBean, int position) {
        // Any exception from the bean or the views is printed and stops the binding, so the steps
        // after the failure, including the new click listener, are skipped for this entry.
        try {
            titleTxt.setText(serverInfoBean.getTitle());
            bodyTxt.setText(serverInfoBean.getDescription());
            ImageLoaderTools.display(serverInfoBean.getImage(),imgProduct);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(serverInfoBean.getNav(), context);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
