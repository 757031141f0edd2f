/*
 * Feeds an adapter view with one cell per ZwInfoBean and builds each cell in code as a vertical
 * LinearLayout holding a SimpleDraweeView and a TextView. getView builds these views only when
 * convertView is null and keeps them in a ViewHolder stored as the cell's tag. On every call it
 * then rebinds the picture and title for the given position.
 */
package com.zalteno.ccoocity.ui.tuji.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.commutil.entity.NewsTujiResultEntity;

import java.util.List;

/**
 * Grid of recommended galleries at the end of a gallery: each one's picture and title.
 */
public class TuijianAdapter extends BaseAdapter {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final List<NewsTujiResultEntity.ZwInfoBean> data;

    public TuijianAdapter(Activity activity, LayoutInflater inflater, List<NewsTujiResultEntity.ZwInfoBean> data) {
        this.activity = activity;
        this.inflater = inflater;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view requests no cells. getItem and getView index
        // the list directly and rely on this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public NewsTujiResultEntity.ZwInfoBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            holder.image = new SimpleDraweeView(activity);
            // The image fills the cell's width at a fixed height of 100dp, which dp converts to
            // pixels.
            cell.addView(holder.image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(100)));
            holder.title = new TextView(activity);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.title.setTextColor(Color.WHITE);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setPadding(0, dp(4), 0, dp(8));
            cell.addView(holder.title);
            // The cell is a direct child of the adapter view, so it needs
            // AbsListView.LayoutParams. The wrap-content height lets a title of one or two lines
            // set the cell height.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsTujiResultEntity.ZwInfoBean bean = data.get(position);
        // A null or empty URL clears the image, so a recycled cell never keeps the previous item's
        // picture.
        if (!TextUtils.isEmpty(bean.getPic())) {
            holder.image.setImageURI(bean.getPic());
        } else {
            holder.image.setImageURI((String) null);
        }
        holder.title.setText(bean.getTitle());
        return convertView;
    }

    /**
     * Converts dp to pixels with the activity's display density and truncates the result; for
     * example, 100 at density 2.0 gives 200.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        SimpleDraweeView image;
        TextView title;
    }
}
