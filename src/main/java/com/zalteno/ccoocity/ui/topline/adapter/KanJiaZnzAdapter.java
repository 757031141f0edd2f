/*
 * Lays out a row of IntelligcenGroup deal cards, each showing an image, a title, a current price,
 * a struck-through earlier price, a follower count and remaining stock. Once there are more than
 * two items, a footer row is added after them. getItemCount and getItemViewType decide where the
 * footer sits, onCreateViewHolder picks the holder by that type, and onBindViewHolder fills it.
 * Card taps go to the OnItemClickCallBack given to the constructor, while a footer tap navigates
 * with the first item's home URL. Image height comes from the datuHeight passed in, and card width
 * and corner radius depend on whether more than one row is shown.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;

/**
 * 砍价效果的复用adapter
 */

public class KanJiaZnzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; FOOT_TYPE only has to differ from NORMAL_TYPE.
     */
    int NORMAL_TYPE = 1;
    int FOOT_TYPE = 1111;
    List<IntelligcenGroup> intelligcenGroups;
    public Context mContext;
    /**
     * Pixel height applied to every card's image background in onBindViewHolder.
     */
    int datuHeight;

    public KanJiaZnzAdapter(Context context, List<IntelligcenGroup> intelligcenGroup, int datuHeight, OnItemClickCallBack clickCallBack) {
        mContext = context;
        intelligcenGroups = intelligcenGroup;
        this.datuHeight = datuHeight;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {

            return new VH(LayoutInflater.from(mContext).inflate(R.layout.tt_znz_item_kanjia, parent, false));
        } else {
            return new ZhiNengZuFootHolder(mContext, parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (getItemViewType(position) == FOOT_TYPE) {
                ZhiNengZuFootHolder footHolder = (ZhiNengZuFootHolder) holder;
                // The footer exists only with more than two items, so index 0 is always present
                // when this runs.
                footHolder.footView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext));
            } else {
                VH vh = (VH) holder;
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickCallBack != null) {
                            // position is captured when the row is bound, so the callback receives
                            // that bind-time index.
                            clickCallBack.onItemclick(v, position);
                        }
                    }
                });
                IntelligcenGroup groupItem = intelligcenGroups.get(position);
                //设置大图的高度
                ViewGroup.LayoutParams fra = vh.datu_bg.getLayoutParams();
                fra.height = datuHeight;
                vh.datu_bg.setLayoutParams(fra);
                // The placeholder view shows only on the second card when exactly two items exist:
                // a count of 2 with position 1 passes, a single item fails position != 0, and
                // three or more items give a count of at least 4.
                if (getItemCount() < 3 && position == getItemCount() - 1 && position != 0) {
                    vh.zhanweiV.setVisibility(View.VISIBLE);
                } else {
                    vh.zhanweiV.setVisibility(View.GONE);
                }

                // With more than one row, the card is narrowed to screen width minus 60dp and
                // given 8dp corners; a single card spans screen width minus 12dp with square
                // corners.
                if (getItemCount() > 1) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
                    vh.rootLl.setLayoutParams(layoutParams);
                    vh.mCardView.setRadius(PublicUtils.dip2px(8));

                } else {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    vh.rootLl.setLayoutParams(layoutParams);
                    vh.mCardView.setRadius(0);

                }
                ImageLoaderTools.display(groupItem.getPic(), vh.product_img);

                vh.product_name.setText(groupItem.getTitle());
                vh.price_now.setText(groupItem.getAmount1());
                vh.product_pricebefore.setText(groupItem.getAmount2());
                vh.product_likenum.setText(groupItem.getNum1() +"人正在关注");
                vh.product_num.setText("剩余"+groupItem.getVar4()+"份");

                // setFlags replaces the paint's flags with just strike-through and anti-aliasing,
                // so the earlier price is drawn crossed out.
                vh.product_pricebefore.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            }
        } catch (Exception e) {
            // Any failure while binding is only logged, and the row keeps whatever was set before
            // the exception.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (intelligcenGroups == null) {
            return 0;
        }
        // One extra slot is added for the footer once more than two items exist: 3 items give 4
        // rows, while 2 items give 2.
        return intelligcenGroups.size() > 2 ? intelligcenGroups.size() + 1 : intelligcenGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position is the footer only when it is past the last item and greater than 2; with 3
        // items, position 3 is the footer and 0 to 2 are cards.
        return position >= intelligcenGroups.size() && position > 2 ? FOOT_TYPE : NORMAL_TYPE;
    }

    /**
     * Holds the views of tt_znz_item_kanjia, looked up once when the holder is created.
     */
    static class VH extends RecyclerView.ViewHolder {
        View rootView;
        TextView imm_buy;
        SimpleDraweeView product_img;
        TextView product_name;
        TextView price_now;
        TextView product_pricebefore;
        TextView product_likenum;
        RelativeLayout datu_bg;
        LinearLayout rootLl;
        View zhanweiV;
        CardView mCardView;
        TextView product_num;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;

            product_img = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
            product_num = (TextView) rootView.findViewById(R.id.product_num);
            product_likenum = (TextView) rootView.findViewById(R.id.product_likenum);
            datu_bg = (RelativeLayout) rootView.findViewById(R.id.datu_bg);
            product_name = (TextView) rootView.findViewById(R.id.product_name);
            imm_buy = (TextView) rootView.findViewById(R.id.imm_buy);
            price_now = (TextView) rootView.findViewById(R.id.price_now);
            product_pricebefore = (TextView) rootView.findViewById(R.id.product_pricebefore);
            rootLl = (LinearLayout) rootView.findViewById(R.id.rootLl);
            zhanweiV = rootView.findViewById(R.id.zhanweiV);
            mCardView = (CardView) rootView.findViewById(R.id.mCardView);
        }
    }

    OnItemClickCallBack clickCallBack;

    /**
     * Receives the tapped card view and the position it was bound at.
     */
    public interface OnItemClickCallBack {
        void onItemclick(View v, int position);
    }
}
