/*
 * Holds the views of a list footer from foot_xq_layout: a loading block with notice and error
 * text, an end block with a description and button, and an empty-state image. The constructor
 * inflates the layout without attaching it and caches each view. Showing one state and hiding the
 * others is left to the adapter through the public fields.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class TouTiaoXQFootViewHolder extends RecyclerView.ViewHolder {


    public LinearLayout mLoading, mLoadingEnd;    //正在加载 和 后边到底 加载完成
    public TextView mLoadingNotice, mLoadingError;//正在加载
    public TextView mLoadingEndBt, mLoadingEndDesc;//后边到底的头和按钮
    public SimpleDraweeView mNoDataPic;//空状态占位图展示


    /**
     * The layout is inflated with attachToRoot false, as RecyclerView adds the view itself.
     */
    public TouTiaoXQFootViewHolder(final Context context, final ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(
                R.layout.foot_xq_layout, parent, false));
        initView();
    }

    /**
     * Each cast assumes the layout declares that id with the matching widget type. Otherwise a
     * ClassCastException is thrown while the holder is built.
     */
    private void initView() {


        //底部正在加载商圈
        mLoading = (LinearLayout) itemView.findViewById(R.id.m_footer_refresh_view);
        mLoadingError = (TextView) itemView.findViewById(R.id.load_error_view);
        mLoadingEnd = (LinearLayout) itemView.findViewById(R.id.end_sub);
        mLoadingEndDesc = (TextView) itemView.findViewById(R.id.desc_tv);
        mLoadingEndBt = (TextView) itemView.findViewById(R.id.enter_tv);
        mLoadingNotice = (TextView) itemView.findViewById(R.id.m_footer_refresh_tv);


        // A Fresco SimpleDraweeView, so the placeholder image is loaded by URI.
        mNoDataPic = (SimpleDraweeView) itemView.findViewById(R.id.no_data);

    }

}
