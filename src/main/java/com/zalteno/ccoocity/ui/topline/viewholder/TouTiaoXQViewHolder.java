/*
 * Holds direct references to the views of one toutiao_item_xq_layout row so a RecyclerView adapter
 * can fill them without searching the view tree on every bind. The constructor inflates the row
 * itself from a Context and parent, and initView then looks each child up once. The fields are
 * public and are written by whatever code binds this holder.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class TouTiaoXQViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mImg;
    public LinearLayout mSub;

    public TextView mGuanzhuTV;
    public ImageView mGuanZhu;
    public LinearLayout mGuanzhuLL;
    public LinearLayout mSongli;
    public TextView mName;
    public ImageView mXunZhang;
    public LinearLayout mAddrGroup;
    public TextView mAdd;

    public LinearLayout mTabs;
    public TextView mTab1;
    public TextView mTab2;
    public TextView mTab3;
    public TextView mTab4;
    public TextView mDesc;

    public TouTiaoXQViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the root's XML layout params are resolved against it.
        super(LayoutInflater.from(context).inflate(R.layout.toutiao_item_xq_layout, parent, false));
        // Must run after super, since itemView is only set by the ViewHolder constructor.
        initView();
    }

    private void initView() {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException; an id absent from the layout leaves its field null.
        mImg =  (SimpleDraweeView) itemView.findViewById(R.id.img);
        mSub = (LinearLayout) itemView.findViewById(R.id.sub);

        mGuanzhuTV = (TextView) itemView.findViewById(R.id.guanzhu_desc);
        mGuanZhu =(ImageView) itemView.findViewById(R.id.guanzhu);
        mGuanzhuLL = (LinearLayout) itemView.findViewById(R.id.guanzhu_sub);
        mSongli = (LinearLayout) itemView.findViewById(R.id.songli);
        mName =(TextView) itemView.findViewById(R.id.name);
        mXunZhang = (ImageView) itemView.findViewById(R.id.xunzhang);
        mAddrGroup = (LinearLayout) itemView.findViewById(R.id.addr_sub);
        mAdd = (TextView) itemView.findViewById(R.id.addr);

        mTabs = (LinearLayout) itemView.findViewById(R.id.tabs);
        mTab1 = (TextView) itemView.findViewById(R.id.tag1);
        mTab2 = (TextView) itemView.findViewById(R.id.tag2);
        mTab3 = (TextView) itemView.findViewById(R.id.tag3);
        mTab4 = (TextView) itemView.findViewById(R.id.tag4);

        mDesc = (TextView) itemView.findViewById(R.id.desc);
    }
}
