/*
 * Caches the widgets of a forum post row so BbsItemViewTools can fill them without repeating
 * lookups. It is a plain holder, not a RecyclerView.ViewHolder, so the caller keeps it next to the
 * row view itself. BbsNewNavItemViewHolder looks up the same ids, and both holders are bound
 * through the same steps in BbsItemViewTools.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BbsItemViewHolder {
    /**
     * Keeps the passed view itself, unlike AdLvViewHolder, which looks up a child.
     */
    public View rootView;
    public TextView title_tv;//标题
    public TextView content_tv;//内容
    /**
     * The binders cast every child of this layout to GifIconView, so only that type may be placed
     * here.
     */
    public LinearLayout image_layout;//图片
    public TextView image_num_tv;//图片数量
    /**
     * Wraps the thumbnail row and the count label; the binders hide it as a whole when a post has
     * no media.
     */
    public RelativeLayout image_layout2;
    public TextView xuanshang_log;//悬赏
    public TextView laizi_tv;//来自,板块
    /**
     * Shown only when the board name is non-empty and does not contain the text "null".
     */
    public LinearLayout laizi_layout;//来自布局
    public SimpleDraweeView head_iv;//头像
    public TextView name_tv;//名字
    public TextView time_tv;//时间
    public TextView zan_tv;//赞
    public TextView reply_tv;//回复
    public ImageView tiezi_question_state;//贴子状态
    public View zhanwei_view;//站位view（用来隔开ColumnId=2的帖子和广告）
    public View jinghua_view;//精华贴标识
    public LinearLayout llTipPart; // 几条新回复
    public ImageView iv_red_bbs; //hot标识
    public ImageView iv_hot_bbs; // 几条新回复标识

    /**
     * Each lookup runs once, here; an id absent from the inflated layout leaves its field null.
     */
    public BbsItemViewHolder(View rootView) {
        this.rootView = rootView;
        title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        content_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.content_tv);
        image_layout = (LinearLayout) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.image_layout);
        image_num_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.image_num_tv);
        image_layout2=(RelativeLayout)rootView.findViewById(com.zalteno.ccoocity.ui.R.id.image_layout2);
        xuanshang_log = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.xuanshang_log);
        laizi_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.laizi_tv);
        laizi_layout = (LinearLayout) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.laizi_layout);
        head_iv = (SimpleDraweeView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.head_iv);
        name_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.name_tv);
        time_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.time_tv);
        zan_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.zan_tv);
        reply_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.reply_tv);
        tiezi_question_state = (ImageView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.tiezi_question_state);
        zhanwei_view = rootView.findViewById(com.zalteno.ccoocity.ui.R.id.zhanwei_view);
        jinghua_view = rootView.findViewById(com.zalteno.ccoocity.ui.R.id.jinghua_view);
        llTipPart = (LinearLayout) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.llTipPart);
        iv_red_bbs = (ImageView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.iv_red_bbs);
        iv_hot_bbs = (ImageView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.iv_hot_bbs);
    }
}
