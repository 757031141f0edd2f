/*
 * Hosts one of several head views inside the koo container of item_xq_head, chosen by a style code
 * fixed at construction. setData builds the head view for that code, gives it the banner list and
 * puts it in the container in place of any earlier one. Only code 3006 receives the click
 * callback. Exceptions raised while building or filling the head are printed, not passed on.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoBaoliaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoErShouHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoLunTanHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoXQHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoZhuanLanHeadView;
import com.zalteno.ccoocity.ui.topline.view.WeiTouTiaoHeadView;

import java.util.List;

public class TouTiaoXQHeadViewHolder extends RecyclerView.ViewHolder {


    private FrameLayout mKoo;
    /**
     * Set only in the constructor, so every setData call on this holder picks the same head type.
     */
    private int mHeadStyleType;     //头部类型样式


    private TouTiaoHeadView mTouTiaoHeadView;  //要展示的头的样式
    private TouTiaoXQHeadView.ClickListenerCallBack clickListenerCallBack;


    /**
     * 头布局自适应的ViewHolder
     *
     * @param context
     * @param parent
     */
    public TouTiaoXQHeadViewHolder(final Context context, final ViewGroup parent, int mHeadStyleType, TouTiaoXQHeadView.ClickListenerCallBack clickListenerCallBack) {
        super(LayoutInflater.from(context).inflate(
                R.layout.item_xq_head, parent, false));

        this.clickListenerCallBack = clickListenerCallBack;
        this.mHeadStyleType = mHeadStyleType;
        initView();
    }


    private void initView() {
        mKoo = (FrameLayout) itemView.findViewById(R.id.koo);
    }


    /**
     * Each call creates a new head view for codes 3001 to 3006, so repeated calls discard the
     * previous instance. For any other code the field is never assigned and stays null, so the
     * method returns without changing the container.
     */
    public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> BannerObjBeanList) {
        try {
            switch (mHeadStyleType) {
                case 3001: //带图标的二手
                    mTouTiaoHeadView = new TouTiaoErShouHeadView(itemView.getContext());
                    break;
                case 3002: //带图标的关注  论坛
                    mTouTiaoHeadView = new TouTiaoLunTanHeadView(itemView.getContext());
                    break;
                case 3003: //带图标的爆料
                    mTouTiaoHeadView = new TouTiaoBaoliaoHeadView(itemView.getContext());
                    break;
                case 3004: //带图标的 题目加字的
                    mTouTiaoHeadView = new WeiTouTiaoHeadView(itemView.getContext());
                    break;
                case 3005: //带图标 是专栏
                    mTouTiaoHeadView = new TouTiaoZhuanLanHeadView(itemView.getContext());
                    break;
                case 3006: //专栏详情切换样式
                    // Only this style takes clickListenerCallBack. The other head views are built
                    // from the context alone.
                    mTouTiaoHeadView = new TouTiaoXQHeadView(itemView.getContext(), clickListenerCallBack);
                    break;
                default:
                    break;
            }
            if (mTouTiaoHeadView == null)
                return;

            mTouTiaoHeadView.setData(BannerObjBeanList);
            // The container is cleared before adding, so it holds just the newest head view.
            mKoo.removeAllViews();
            mKoo.addView(mTouTiaoHeadView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
