/*
 * Binds one ad entry to a page of a ConvenientBanner carousel: initView finds the drawee image
 * view in the page layout, and updateUI loads each entry's ad image into it.
 */
package com.zalteno.ccoocity.ui.blinddate;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.bean.GetAdBean;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;

public class BlindDateBannerHoder extends Holder<GetAdBean.ServerInfoBean> {
    private SimpleDraweeView imageView;
    public BlindDateBannerHoder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.ad_item_iv);
        // CENTER_INSIDE shows the whole ad image, scaling it down to fit but never up.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void updateUI(GetAdBean.ServerInfoBean data) {
        ImageLoaderTools.display(data.getAdImage(),imageView);
    }

}
