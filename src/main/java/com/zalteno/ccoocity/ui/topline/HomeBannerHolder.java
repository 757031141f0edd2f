/*
 * Binds one MallMainBean to a banner page's image. An entry whose NId is "-1" shows a bundled
 * drawable, and any other entry loads its picture at the width and height given to the
 * constructor.
 */
package com.zalteno.ccoocity.ui.topline;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

public class HomeBannerHolder extends Holder<MallMainBean> {
    private SimpleDraweeView imageView;
    private int width, height;

    public HomeBannerHolder(View itemView,int width,int height) {
        super(itemView);
        this.width=width;
        this.height=height;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(MallMainBean data) {
        // data and its NId must be non-null here, or equals throws a NullPointerException.
        if(data.getNId().equals("-1")){
            ImageLoaderTools.displayRes(R.drawable.my_main_advice1,imageView);
        }else {
            // The stored width and height are passed as the display size for the remote picture.
            ImageLoaderTools.display(data.getPic(), imageView,width,height);
        }
    }
}
