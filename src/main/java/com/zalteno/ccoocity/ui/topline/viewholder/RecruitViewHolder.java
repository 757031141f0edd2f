/*
 * Caches the views of a recruitment list row in public fields so an adapter can set title, pay,
 * company, department, tag and time text directly. The constructor resolves each view once from
 * the row it is given.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

/**
 * 招聘分类ViewHolder
 */
public class RecruitViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout recruit;
    public LinearLayout head;
    public TextView  title1,  publish_time1, pay1, company_name1, name_flag,  apply1, lose_interest;
    public RelativeLayout item1;
    public View end, fengexian;
    public ImageView  mDel;

    /**
     * The ids are looked up in convertView. A layout missing one gives null for that field, and
     * the adapter would fail when it touches it.
     */
    public RecruitViewHolder(View convertView) {
        super(convertView);
        mDel = convertView.findViewById(R.id.del);
        recruit = convertView.findViewById(R.id.recruit);
        end = convertView.findViewById(R.id.end);
        fengexian = convertView.findViewById(R.id.fengexian);
        head = convertView.findViewById(R.id.head);
        title1 = convertView.findViewById(R.id.title1);  //招聘标题
        name_flag = convertView.findViewById(R.id.name_flag); //标签
        pay1 = convertView.findViewById(R.id.pay1); //招聘工资
        company_name1 = convertView.findViewById(R.id.company_name1);
        apply1 = convertView.findViewById(R.id.apply1);   //招聘部门
        publish_time1 = convertView.findViewById(R.id.publish_time1);//右边描述
        lose_interest = convertView.findViewById(R.id.lose_interest); //结束
        item1 = convertView.findViewById(R.id.item1);
    }
}
