/*
 * Shows one ServerInfoBean as a card with a picture, title, summary and video badge, and opens the
 * bean's nav target when tapped. The layout resource goes to BaseViewHolder, and initView then
 * searches its itemView once. bindData runs for each position: it resizes the image, fills the
 * text, toggles the badge and installs the click listener.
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

public class TouTiaoZhLanViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean> {

    public SimpleDraweeView mImg; // 图
    public TextView mTitle; // 标题
    public TextView mDesc; // 摘要
    public View mVideo; // 视频标志

    public TouTiaoZhLanViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.toutiao_item_zhuanlan);
        initView();
    }

    private void initView() {
        mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
        mTitle= (TextView) itemView.findViewById(R.id.title);
        mDesc = (TextView) itemView.findViewById(R.id.desc);
        mVideo = itemView.findViewById(R.id.is_video);
    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, int position) {
        try {
            // 设置图片的尺寸
            ViewGroup.LayoutParams mmLayoutParams = mImg.getLayoutParams();
            // Only the height changes, to the value from PublicUtils.getDatuHeight; the width
            // stays as the layout set it. It is reapplied on every bind, so a recycled holder
            // keeps the same size.
            mmLayoutParams.height = PublicUtils.getDatuHeight();
            mImg.setLayoutParams(mmLayoutParams);

            // 图片
            ImageLoaderTools.display(mServerInfoBean.getImage(), mImg);

            mTitle.setText(mServerInfoBean.getTitle());
            mDesc.setText(mServerInfoBean.getDescription());

            // Exactly 1 shows the badge, and any other value hides it with GONE, so no space is
            // kept. Both branches are needed because a reused holder may still show the last
            // bean's state.
            if (mServerInfoBean.getIsVideo() == 1) {
                mVideo.setVisibility(View.VISIBLE);
            } else {
                mVideo.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on each bind and captures this bean, so a tap
            // navigates for the item currently shown; context comes from BaseViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), context);
                }
            });
        } catch (Exception e) {
            // A failure above is only printed, so the row may stay partly filled from a previous
            // bind.
            e.printStackTrace();
        }
    }
}
