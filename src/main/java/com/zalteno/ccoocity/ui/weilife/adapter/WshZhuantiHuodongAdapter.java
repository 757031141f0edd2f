/*
 * Supplies ViewPager pages for a list of topic entries, one page per entry. instantiateItem
 * inflates a page, shows the entry's title and show time, adds the page to the container and
 * returns the view itself as the page key. isViewFromObject and destroyItem rely on that key being
 * the view.
 */
package com.zalteno.ccoocity.ui.weilife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.weilife.entity.WshResultEntity;

import java.util.List;

public class WshZhuantiHuodongAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private SimpleDraweeView huodongIv;
    private List<WshResultEntity.ServerInfoBean.ZhuantiModuleBean.DataListBean> data;

    public WshZhuantiHuodongAdapter(Activity activity, LayoutInflater inflater, SimpleDraweeView huodongIv, List<WshResultEntity.ServerInfoBean.ZhuantiModuleBean.DataListBean> data) {
        this.activity = activity;
        this.inflater = inflater;
        this.huodongIv = huodongIv;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never called for it.
        return data==null?0:data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated view as the page's key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final WshResultEntity.ServerInfoBean.ZhuantiModuleBean.DataListBean bean = data.get(position);
        // Not attached here because ViewPager expects the page to be added explicitly; addView
        // below does that before returning.
        View view = inflater.inflate(R.layout.wsh_item_zhuanti, container,
                false);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
        titleTv.setText(bean.getTitle());
        timeTv.setText(bean.getShow_time());
        // Each page's listener captures its own bean, so a tap opens that page's url.
        view.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(bean.getUrl(),activity));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds and the page
        // leaves the container.
        container.removeView((View) object);
    }

}
