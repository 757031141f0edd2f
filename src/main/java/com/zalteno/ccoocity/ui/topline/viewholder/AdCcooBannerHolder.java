/*
 * Page holder for a ConvenientBanner that shows one JobMainBean.ExtendBean as a picture.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.find.JobMainBean;

public class AdCcooBannerHolder extends Holder<JobMainBean.ExtendBean> {
    private SimpleDraweeView imageView;

    public AdCcooBannerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the Holder base to find the image view; CENTER_INSIDE fits the whole picture in
     * the view, scaling it down if needed but never up.
     */
    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.ad_item_iv);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Loads the bean's pic into the view found in initView; a null bean would throw here.
     */
    @Override
    public void updateUI(JobMainBean.ExtendBean data) {
        //显示图片的逻辑
        ImageLoaderTools.display(data.getPic(), imageView);
    }
}
