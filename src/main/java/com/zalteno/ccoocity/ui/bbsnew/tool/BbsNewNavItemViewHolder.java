/*
 * RecyclerView holder that caches the widgets of a forum post row once, so
 * BbsItemViewTools.initDataBbsNewNavItemViewHolder can bind data to them each time the row is
 * reused. It looks up the same post fields as BbsItemViewHolder, plus top_hint_view, sel_tv,
 * manager_tv and two divider lines.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

/**
 * Extending RecyclerView.ViewHolder lets an adapter keep this object together with its row.
 */
public class BbsNewNavItemViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public LinearLayout llTipPart; // 几条新回复
    public ImageView iv_red_bbs; //hot标识
    public ImageView iv_hot_bbs; // 几条新回复标识

    public TextView title_tv;//标题
    public TextView content_tv;//内容
    /**
     * The binder casts each child to GifIconView, so only views of that type may be placed here.
     */
    public LinearLayout image_layout;//图片
    public TextView image_num_tv;//图片数量
    /**
     * The binder hides this as a whole when the post has no media.
     */
    public RelativeLayout image_layout2;//图片父布局
    public TextView xuanshang_log;//悬赏
    public TextView laizi_tv;//来自,板块
    public LinearLayout laizi_layout;//来自布局
    public SimpleDraweeView head_iv;//头像
    public TextView name_tv;//名字
    public TextView time_tv;//时间
    public TextView zan_tv;//赞
    public TextView reply_tv;//回复
    public ImageView tiezi_question_state;//贴子状态
    //顶级贴，管理贴，精华贴 标识
    public View top_hint_view; //置顶贴标识
    public TextView sel_tv;//精品帖标识
    public TextView manager_tv;//管理贴标识
    //第0行线View
    public View line1;
    //第1行线View
    public View line2;
    //站位view（用来隔开ColumnId=2的帖子和广告）
    public View zhanwei_view;
    /**
     * Shown only when the bound post's IsBest value is 1.
     */
    public View jinghua_view;//精华贴标识

    /**
     * Each lookup runs once, here; an id absent from the inflated layout leaves its field null.
     */
    public BbsNewNavItemViewHolder(View rootView) {
        // super must run first in a Java constructor; it hands the root view to RecyclerView,
        // which exposes it as itemView.
        super(rootView);
        this.rootView = rootView;
        llTipPart = (LinearLayout) rootView.findViewById(R.id.llTipPart);
        iv_red_bbs = (ImageView) rootView.findViewById(R.id.iv_red_bbs);
        iv_hot_bbs = (ImageView) rootView.findViewById(R.id.iv_hot_bbs);
        title_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
        content_tv = (TextView) rootView.findViewById(R.id.content_tv);
        image_layout = (LinearLayout) rootView.findViewById(R.id.image_layout);
        image_num_tv = (TextView) rootView.findViewById(R.id.image_num_tv);
        image_layout2=(RelativeLayout)rootView.findViewById(R.id.image_layout2);
        xuanshang_log = (TextView) rootView.findViewById(R.id.xuanshang_log);
        laizi_tv = (TextView) rootView.findViewById(R.id.laizi_tv);
        laizi_layout = (LinearLayout) rootView.findViewById(R.id.laizi_layout);
        head_iv = (SimpleDraweeView) rootView.findViewById(R.id.head_iv);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);
        time_tv = (TextView) rootView.findViewById(R.id.time_tv);
        zan_tv = (TextView) rootView.findViewById(R.id.zan_tv);
        reply_tv = (TextView) rootView.findViewById(R.id.reply_tv);
        tiezi_question_state = (ImageView) rootView.findViewById(R.id.tiezi_question_state);
        //顶级贴，管理贴，精华贴 标识
        top_hint_view = rootView.findViewById(R.id.top_hint_view);
        sel_tv = (TextView) rootView.findViewById(R.id.sel_tv);
        manager_tv = (TextView) rootView.findViewById(R.id.manager_tv);
        // The last four lookups sit in a try with an empty catch, so any exception there is
        // dropped and the fields after the failing lookup stay null.
        try {
            line1 = rootView.findViewById(R.id.line1);
            line2 = rootView.findViewById(R.id.line2);
            zhanwei_view = rootView.findViewById(R.id.zhanwei_view);
            jinghua_view = rootView.findViewById(R.id.jinghua_view);
        } catch (Exception ex) {

        }
    }
}
