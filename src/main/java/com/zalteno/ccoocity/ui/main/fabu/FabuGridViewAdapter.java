/*
 * Binds publish-menu entries to grid cells, each with an icon, a title and an optional corner tip,
 * and routes a tap on a cell. Every tap first closes the publish overlay on the hosting
 * MainCcooActivity. It then opens a video/photo publish popup, the personal page, or a page that
 * PageTurnUtils picks from the entry's type pair. setData swaps the list and refreshes the grid.
 */
package com.zalteno.ccoocity.ui.main.fabu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.userpersonal.MeActivity;

import java.util.List;

public class FabuGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FabuBean.ServerInfoBean.ConfigDataBean> data;
    private Animation animation;


    public FabuGridViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, shows an empty grid.
        return null == data ? 0 : data.size();
    }

    @Override
    public FabuBean.ServerInfoBean.ConfigDataBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 设置数据
     * data
     */
    public void setData(List<FabuBean.ServerInfoBean.ConfigDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final FabuBean.ServerInfoBean.ConfigDataBean bean = data.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.link_gridview_item, null, false);
            holder.link_photo = (SimpleDraweeView) view.findViewById(R.id.link_photo);
            holder.cover_link_photo = (ImageView) view.findViewById(R.id.cover_link_photo);
            holder.link_name = (TextView) view.findViewById(R.id.link_name);
            holder.tv_publich_tip = view.findViewById(R.id.tv_publich_tip);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The click handler and corner tip are bound on every call, so a reused view follows the
        // bean of the position it now shows.
        holder.cover_link_photo.setOnClickListener(v -> {

            // Builds "first,second,0,0" from the entry. For example, firstType 2 and secondType 15
            // give "2,15,0,0", which opens the popup with argument 2. "2,7,0,0" and "2,12,0,0" use
            // the form without an argument.
            String type = bean.getFirstType()+","+bean.getSecondType()+",0,0";
            // Runs before every branch, so the overlay is hidden whichever page opens next.
            closeLinkPage();
            /**动态分享*/
            if ((type.equals("2,7,0,0") || type.equals("2,12,0,0") || type.equals("2,15,0,0"))
                && context instanceof BaseFragmentActivity){
                try {
                    if (type.equals("2,15,0,0")){
                        ((BaseFragmentActivity)context).showVideoPhotoPublishPopupWindow(2);
                    }else {
                        ((BaseFragmentActivity)context).showVideoPhotoPublishPopupWindow();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (6 == bean.getFlagID()) {
                Intent intent = new Intent(context, MeActivity.class);
                context.startActivity(intent);
            } else {
                PageTurnUtils.turnPage(type, "1", "",
                        "", context);
            }

        });
        TextView tv = holder.tv_publich_tip;
        // The && short-circuits, so getCornerTxt is trimmed only when cornerOpen is 1. Text that
        // is only whitespace hides the tip, while shown text keeps its spaces.
        if (bean.getCornerOpen() == 1 && !TextUtils.isEmpty(bean.getCornerTxt().trim())) {
            tv.setVisibility(View.VISIBLE);
            TipBackUtil.setBackFrom(bean.getCornerColor(), tv);
            tv.setText(bean.getCornerTxt());
        }else{
            // Hiding the tip here matters because a recycled cell may still show the previous
            // entry's tip.
            tv.setVisibility(View.GONE);
        }

        ImageLoaderTools.display(data.get(i).getIcon(), holder.link_photo);
        holder.link_name.setText(data.get(i).getTitle());

        return view;
    }

    class ViewHolder {
        SimpleDraweeView link_photo;
        TextView link_name;
        ImageView cover_link_photo;
        TextView tv_publich_tip;

    }

    /**
     * 关闭发布首页的界面
     */
    private void closeLinkPage() {

        // The cast requires the adapter to be built with a MainCcooActivity context; both overlay
        // frames are looked up on it and hidden.
        MainCcooActivity activity = (MainCcooActivity) context;
        FrameLayout link_fraglayout = (FrameLayout) activity
                .findViewById(R.id.link_fraglayout);

        link_fraglayout.setVisibility(View.GONE);
        FrameLayout fabu_frame = activity.findViewById(R.id.fabu_frame);
        fabu_frame.setVisibility(View.GONE);
        if (activity.isJiahao) {
            ImageView main_theall_right_scan_imageview = (ImageView) activity
                    .findViewById(R.id.main_theall_right_scan_imageview);
            animation = AnimationUtils.loadAnimation(
                    context, R.anim.return_revolve);
            // fillAfter keeps the scan icon in the animation's final state instead of snapping
            // back.
            animation.setFillAfter(true);
            main_theall_right_scan_imageview.startAnimation(animation);
        }
        PublicUtils.flag = false;
    }

}
