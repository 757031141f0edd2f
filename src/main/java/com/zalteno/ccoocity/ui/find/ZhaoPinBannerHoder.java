/*
 * Banner page holder for JobBean items: initView finds the image view and sets its scaling, and
 * updateUI loads each item's pic URL into that view.
 */
package com.zalteno.ccoocity.ui.find;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;

public class ZhaoPinBannerHoder extends Holder<JobBean> {
    private SimpleDraweeView imageView;
    public ZhaoPinBannerHoder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView=itemView.findViewById(R.id.ad_item_iv);
        // CENTER_INSIDE keeps the whole image visible with its aspect ratio and never enlarges it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void updateUI(JobBean data) {
        ImageLoaderTools.display(data.getPic(),imageView);
    }
}
