/*
 * Binds one HomeBanner slide for a ConvenientBanner carousel. initView looks up the picture and
 * the text views, and updateUI fills them for each slide. The picture is loaded at the width and
 * height given to the constructor. Banners with dtype 1 also show a block with title, date and
 * people count; all others hide that block.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.find.house.entity.HomeBanner;

public class HouseBannerHoder extends Holder<HomeBanner> {
    private SimpleDraweeView imageView;
    /**
     * Target picture size passed to ImageLoaderTools.display on every bind.
     */
    private int width;
    private int height;

    private LinearLayout mLlHousePart;

    private TextView tv_house_team;

    private TextView tv_date_time;

    private TextView tv_people_num;

    public HouseBannerHoder(View itemView, int width, int height) {
        super(itemView);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.ad_item_iv);
        mLlHousePart = (LinearLayout) itemView.findViewById(R.id.ll_house_part);

        tv_house_team = (TextView) itemView.findViewById(R.id.tv_house_team);
        tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
        tv_people_num = (TextView) itemView.findViewById(R.id.tv_people_num);
        // CENTER_INSIDE scales the picture down to fit whole inside the view, without cropping,
        // and never enlarges it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void updateUI(HomeBanner data) {
        ImageLoaderTools.display(data.getPicurl(), imageView, width, height);
        // Any dtype other than 1 hides the text block. This also clears it when a view is reused
        // for a different slide.
        if (data.getDtype() == 1) {
            mLlHousePart.setVisibility(View.VISIBLE);
            tv_house_team.setText(data.getTitle());
            tv_date_time.setText(data.getDate());
            tv_people_num.setText(data.getPeoplenum());
        }else{
            mLlHousePart.setVisibility(View.GONE);
        }
    }
}
