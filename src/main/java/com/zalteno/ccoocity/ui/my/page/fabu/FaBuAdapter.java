/*
 * Backs a grid of publish entries: each cell shows an icon, a title and an optional corner badge,
 * with an overlay image that takes clicks. A click first notifies OnItemClick. It then builds a
 * flag string from the item's first and second types. Depending on that string and the flag id, it
 * opens a popup on the hosting activity, starts MeActivity, or passes the string to PageTurnUtils.
 * setData supplies the list, and a null list reads as an empty grid.
 */
package com.zalteno.ccoocity.ui.my.page.fabu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.main.fabu.FabuBean;
import com.zalteno.ccoocity.ui.userpersonal.MeActivity;

import java.util.List;

public class FaBuAdapter extends BaseAdapter {
    private List<FabuBean.ServerInfoBean.ConfigDataBean> data;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClick mOnItemClick;

    public FaBuAdapter(Context cxt, OnItemClick onItemClick) {
        this.context = cxt;
        inflater = LayoutInflater.from(cxt);
        mOnItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid renders empty before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public FabuBean.ServerInfoBean.ConfigDataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference and redraws the grid at once.
     */
    public void setData(List<FabuBean.ServerInfoBean.ConfigDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final FabuBean.ServerInfoBean.ConfigDataBean bean = data.get(position);
        ViewHolder holder = null;
        // Standard recycling: a new cell is inflated only when none is offered, and its child
        // views are cached in the tag.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.link_gridview_item, null, false);
            holder.link_photo = contentView.findViewById(R.id.link_photo);
            holder.cover_link_photo = contentView.findViewById(R.id.cover_link_photo);
            holder.link_name = contentView.findViewById(R.id.link_name);
            holder.tv_publich_tip = contentView.findViewById(R.id.tv_publich_tip);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // The listener is set on every bind, so a recycled cell always acts on the bean at its
        // current position.
        holder.cover_link_photo.setOnClickListener(v -> {
            mOnItemClick.onItemClick();
            // For example, first type 2 and second type 15 give "2,15,0,0", which opens the popup
            // with argument 2. "2,7,0,0" and "2,12,0,0" open it with no argument.
            String flagid = bean.getFirstType() + "," + bean.getSecondType() + ",0,0";
            if ((flagid.equals("2,7,0,0") || flagid.equals("2,12,0,0") || flagid.equals("2,15,0,0"))
                    && context instanceof BaseFragmentActivity) {
                try {
                    if (flagid.equals("2,15,0,0")) {
                        ((BaseFragmentActivity) context).showVideoPhotoPublishPopupWindow(2);
                    } else {
                        ((BaseFragmentActivity) context).showVideoPhotoPublishPopupWindow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Flag id 6 is checked only outside the popup case, and it starts MeActivity
                // instead of calling turnPage.
                if (6 == bean.getFlagID()) {
                    Intent duanziPublish = new Intent(context, MeActivity.class);
                    context.startActivity(duanziPublish);
                } else {
                    PageTurnUtils.turnPage(flagid, "1", "", "", context);
                }
            }
        });
        // The badge shows only when CornerOpen is 1 and the text is non-blank after trimming, so
        // whitespace-only text hides it. The background color is set before the text.
        if (bean.getCornerOpen() == 1 && !TextUtils.isEmpty(bean.getCornerTxt().trim())) {
            holder.tv_publich_tip.setVisibility(View.VISIBLE);
            TipBackUtil.setBackFrom(bean.getCornerColor(), holder.tv_publich_tip);
            holder.tv_publich_tip.setText(bean.getCornerTxt());
        } else {
            holder.tv_publich_tip.setVisibility(View.GONE);
        }
        // 图片加载
        ImageLoaderTools.display(data.get(position).getIcon(), holder.link_photo);
        holder.link_name.setText(data.get(position).getTitle());
        return contentView;
    }

    interface OnItemClick {
        void onItemClick();
    }

    class ViewHolder {
        ImageView cover_link_photo;
        SimpleDraweeView link_photo;
        TextView link_name;
        TextView tv_publich_tip;
    }
}
