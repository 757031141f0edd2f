/*
 * Binds one LifeJobReserEntity to a banner page, showing its picture in ad_item_iv scaled to fit
 * without cropping.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobReserEntity;

public class LifeJobReserHolder extends Holder<LifeJobReserEntity> {
    private SimpleDraweeView imageView;
    public LifeJobReserHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.ad_item_iv);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void updateUI(LifeJobReserEntity data) {
        ImageLoaderTools.display(data.getPic(),imageView);
    }
}
