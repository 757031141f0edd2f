/*
 * Banner page holder that shows a MallMainBean's picture at a size fixed when the holder is built.
 * initView looks up the item's views once, and updateUI loads the picture into the image view at
 * width by height.
 */
package com.zalteno.ccoocity.ui.life.newlife;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

public class LifeBannerHolder extends Holder<MallMainBean> {

    private SimpleDraweeView imageView;
    private TextView tv_house_team;
    private TextView tv_date_time;
    private TextView tv_people_num;
    private LinearLayout mLlHousePart;
    /**
     * The target size handed to the image loader on every update; it is set once in the
     * constructor and never changed.
     */
    private int width, height;

    public LifeBannerHolder(View itemView, int width, int height) {
        super(itemView);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void initView(final View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.ad_item_iv);
        mLlHousePart = (LinearLayout) itemView.findViewById(R.id.ll_house_part);
        tv_house_team = (TextView) itemView.findViewById(R.id.tv_house_team);
        tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
        tv_people_num = (TextView) itemView.findViewById(R.id.tv_people_num);
        // CENTER_INSIDE scales a large picture down to fit the view without cropping and never
        // enlarges a small one.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void updateUI(MallMainBean data) {
        ImageLoaderTools.display(data.getPic(), imageView, width, height);
        // The house part is hidden on every update, so it never shows in this banner whatever the
        // data holds.
        mLlHousePart.setVisibility(View.GONE);
    }
}
