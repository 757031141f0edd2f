/*
 * Caches the views of a carpool list row in public fields so an adapter can fill them directly.
 * The constructor looks each one up once from the given row view.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class PoolViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout pooling;
    public LinearLayout head;
    public TextView adress1, flag, staroff_time1, weizhi1, lose_interest, publish_time1, name_flag, call1;
    public ImageView  mDel;
    public TextView  staroff_time2, weizhi2, adress2, call2;
    public View end, fengexian;
    public RelativeLayout item2, item1;

    /**
     * convertView must be inflated from a layout that contains these ids. findViewById returns
     * null for any id it lacks, and the matching field then stays null.
     */
    public PoolViewHolder(View convertView) {
        super(convertView);
        mDel = convertView.findViewById(R.id.del);
        pooling = convertView.findViewById(R.id.pooling);
        head = convertView.findViewById(R.id.head);
        // The field names keep their own spelling, such as adress1; the trailing comments describe
        // what each view shows.
        adress1 = convertView.findViewById(R.id.adress1);  //到达地点
        flag = convertView.findViewById(R.id.flag); //拼车顶部的箭头
        end = convertView.findViewById(R.id.end);   //底部的虚线
        fengexian = convertView.findViewById(R.id.fengexian);
        staroff_time1 = convertView.findViewById(R.id.staroff_time1);  //右边的时间
        call1 = convertView.findViewById(R.id.call1);   //拨打电话
        weizhi1 = convertView.findViewById(R.id.weizhi1);  //起点描述
        publish_time1 = convertView.findViewById(R.id.publish_time1);//右边描述
        name_flag = convertView.findViewById(R.id.name_flag); //标签
        lose_interest = convertView.findViewById(R.id.lose_interest); //结束
        item1 = convertView.findViewById(R.id.item1);


    }
}
