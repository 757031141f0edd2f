/*
 * Fills a listing card from the fm_house_main_item_cs layout with one
 * TouTiaoHeadBean.ServerInfoBean. The constructor passes the layout to BaseViewHolder and caches
 * the child views. Then bindData writes the image, title, flag, description, price, time, up to
 * three tag labels and the video marker. The tags come from description2, which is either split on
 * semicolons into tv1 to tv3 or shown whole in tv0. A tap on the card forwards the entry's nav
 * value and the holder's context to PublicUtils.splitTiaoZhuanNavAndTurn. The whole binding sits
 * in one try block, so an exception is printed and the views after the failing step keep what they
 * showed before.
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

public class FangChanViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean>{
    public TextView name_tv;
    public TextView jian_tv;
    public TextView info_tv;
    public TextView price_tv;

    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    public TextView tv0;

    public SimpleDraweeView iv;
    public TextView time_tv;
    public View videoIconView;
    public FangChanViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.fm_house_main_item_cs);
        initView();
    }

    private void initView() {
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        jian_tv = (TextView) itemView.findViewById(R.id.jian_tv);
        info_tv = (TextView) itemView.findViewById(R.id.info_tv);
        price_tv = (TextView) itemView.findViewById(R.id.price_tv);
        tv1 = (TextView) itemView.findViewById(R.id.tv1);
        tv2 = (TextView) itemView.findViewById(R.id.tv2);
        tv3 = (TextView) itemView.findViewById(R.id.tv3);
        tv0 = (TextView) itemView.findViewById(R.id.tv0);
        iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
        time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        videoIconView = itemView.findViewById(R.id.videoIconView);
    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, int position) {
        try {
            // The listener is replaced on each bind so that a reused holder opens the nav of the
            // entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), context);
                }
            });

            ImageLoaderTools.display(mServerInfoBean.getImage(),iv);
            name_tv.setText(mServerInfoBean.getTitle());

            if (!TextUtils.isEmpty(mServerInfoBean.getTop())) {
                jian_tv.setVisibility(View.VISIBLE);
                jian_tv.setText(mServerInfoBean.getTop());
            } else {
                jian_tv.setVisibility(View.GONE);

            }


            if (!TextUtils.isEmpty(mServerInfoBean.getDescription())) {
                info_tv.setText(mServerInfoBean.getDescription());
            } else {
                // Clearing to an empty string rather than leaving the text as it was keeps a
                // recycled card from showing the previous entry's description.
                info_tv.setText("");
            }
            price_tv.setText(mServerInfoBean.getPrice());


            time_tv.setText(mServerInfoBean.getLastTime());

            // All four tag views start hidden so that only the ones filled below appear, whatever
            // a previous bind left visible.
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv0.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mServerInfoBean.getDescription2())) {
                if (mServerInfoBean.getDescription2().contains(";")) {
                    // String.split drops trailing empty pieces: "a;b;c;d" fills tv1 to tv3 with a,
                    // b and c and ignores d, "a;b;" gives two pieces and leaves tv3 hidden, and
                    // ";b" shows an empty tv1 beside b.
                    String[] ss = mServerInfoBean.getDescription2().split(";");
                    for (int i = 0; i < ss.length; i++) {
                        switch (i) {
                            case 0:
                                tv1.setText(ss[0]);
                                tv1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tv2.setText(ss[1]);
                                tv2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tv3.setText(ss[2]);
                                tv3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                } else {
                    // Without a semicolon the whole string goes to tv0, so tv0 and tv1 to tv3 are
                    // never visible together.
                    tv0.setVisibility(View.VISIBLE);
                    tv0.setText(mServerInfoBean.getDescription2());
                }
            }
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
