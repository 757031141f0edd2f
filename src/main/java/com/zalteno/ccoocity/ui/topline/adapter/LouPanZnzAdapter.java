/*
 * Lays out a row of IntelligcenGroup property cards, each with a main image, a side image, a split
 * title, a read count, a name, a button label and a price with its description. Once there are
 * more than two items, a footer row is added after them. The footer rule, card width, corner
 * radius and placeholder logic match KanJiaZnzAdapter, but the image height comes from
 * PublicUtils.getDatuHeight instead of a constructor argument. Each text view is hidden when its
 * source string is empty, so blank fields leave no empty gaps. Card taps go to the
 * OnItemClickCallBack, and a footer tap navigates with the first item's home URL.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 楼盘的adapter
 */

public class LouPanZnzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; FOOT_TYPE only has to differ from NORMAL_TYPE.
     */
    int NORMAL_TYPE = 1;
    int FOOT_TYPE = 1111;
    List<IntelligcenGroup> intelligcenGroups;
    public Context mContext;

    /**
     * The list is kept by reference and the callback may be null, in which case card taps do
     * nothing.
     */
    public LouPanZnzAdapter(Context context, List<IntelligcenGroup> intelligcenGroupList, OnItemClickCallBack clickCallBack) {
        mContext = context;
        intelligcenGroups = intelligcenGroupList;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {

            return new VH(LayoutInflater.from(mContext).inflate(R.layout.tt_znz_loupan, parent, false));
        } else {
            return new ZhiNengZuFootHolder(mContext, parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (getItemViewType(position) == FOOT_TYPE) {
                ZhiNengZuFootHolder footHolder = (ZhiNengZuFootHolder) holder;
                // The footer exists only with more than two items, so index 0 is present here.
                footHolder.footView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext));
            } else {
                VH vh = (VH) holder;
                // rootView is the item view itself, so a tap anywhere on the card reports the
                // position it was bound at.
                vh.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickCallBack != null) {
                            clickCallBack.onItemclick(v, position);
                        }
                    }
                });
                IntelligcenGroup groupItem = intelligcenGroups.get(position);
                //设置大图的高度
                ViewGroup.LayoutParams fra = vh.datu_bg.getLayoutParams();
                // The height is read from PublicUtils.getDatuHeight on every bind rather than
                // stored in the adapter.
                fra.height = PublicUtils.getDatuHeight();
                vh.datu_bg.setLayoutParams(fra);
                // The placeholder shows only on the second card when exactly two items exist: a
                // count of 2 with position 1 passes, a single item fails position != 0, and three
                // or more items give a count of at least 4.
                if (getItemCount() < 3 && position == getItemCount() - 1 && position != 0) {
                    vh.zhanweiV.setVisibility(View.VISIBLE);
                } else {
                    vh.zhanweiV.setVisibility(View.GONE);
                }

                // Several rows narrow the card to screen width minus 60dp with 8dp corners; a
                // single card spans screen width minus 12dp with square corners.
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
                // The side image comes from getRightImg1 and is loaded independently of the main
                // image.
                ImageLoaderTools.display(groupItem.getRightImg1(), vh.right_img);

                // An empty title hides the view; otherwise every occurrence of var5 is stripped
                // from it, because var5 is shown separately in title_end. For example, title "Park
                // View Phase 2" with var5 "Phase 2" shows "Park View " here and "Phase 2" after
                // it.
                if (TextUtils.isEmpty(groupItem.getTitle())) {
                    vh.title.setVisibility(View.GONE);
                } else {
                    vh.title.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(groupItem.getVar5())) {
                        vh.title.setText(groupItem.getTitle().replace(groupItem.getVar5(), ""));
                    } else {
                        vh.title.setText(groupItem.getTitle());
                    }
                }
                // title_end holds the var5 text removed from the title and hides when var5 is
                // empty.
                if (TextUtils.isEmpty(groupItem.getVar5())) {
                    vh.title_end.setVisibility(View.GONE);
                } else {
                    vh.title_end.setVisibility(View.VISIBLE);
                    vh.title_end.setText(groupItem.getVar5());
                }
                // var1 is shown unchanged as the read-count text.
                if (TextUtils.isEmpty(groupItem.getVar1())) {
                    vh.yuedu.setVisibility(View.GONE);
                } else {
                    vh.yuedu.setVisibility(View.VISIBLE);
                    vh.yuedu.setText(groupItem.getVar1());
                }
                // var4 fills product_name and txt1 fills the button label, each hidden when empty.
                if (TextUtils.isEmpty(groupItem.getVar4())) {
                    vh.product_name.setVisibility(View.GONE);
                } else {
                    vh.product_name.setVisibility(View.VISIBLE);
                    vh.product_name.setText(groupItem.getVar4());
                }
                if (TextUtils.isEmpty(groupItem.getTxt1())) {
                    vh.imm_buy.setVisibility(View.GONE);
                } else {
                    vh.imm_buy.setVisibility(View.VISIBLE);
                    vh.imm_buy.setText(groupItem.getTxt1());
                }
                // Every occurrence of amount1 is removed from var3 because the price has its own
                // view; with var3 "from 500 up" and amount1 "500", the description reads "from
                // up".
                if (TextUtils.isEmpty(groupItem.getVar3())) {
                    vh.price_desc.setVisibility(View.GONE);
                } else {
                    vh.price_desc.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(groupItem.getAmount1())) {
                        vh.price_desc.setText(groupItem.getVar3().replace(groupItem.getAmount1(), ""));
                    } else {
                        vh.price_desc.setText(groupItem.getVar3());
                    }
                }
                // The price view shows amount1 unchanged and hides when it is empty, independent
                // of the description.
                if (TextUtils.isEmpty(groupItem.getAmount1())) {
                    vh.price.setVisibility(View.GONE);
                } else {
                    vh.price.setVisibility(View.VISIBLE);
                    vh.price.setText(groupItem.getAmount1());
                }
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
        // Only the slot right after the last item can be the footer, and only when it is past
        // position 2; with 4 items, position 4 is the footer.
        return position >= intelligcenGroups.size() && position > 2 ? FOOT_TYPE : NORMAL_TYPE;
    }

    /**
     * Holds the views of tt_znz_loupan, looked up once when the holder is created, including the
     * left and right containers.
     */
    static class VH extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView product_img;
        TextView title;
        TextView title_end;
        RelativeLayout datu_bg;
        LinearLayout rootLl;
        View zhanweiV;
        CardView mCardView;
        LinearLayout left;
        SimpleDraweeView right_img;
        TextView yuedu;
        LinearLayout right;
        TextView product_name;
        TextView price_desc;
        TextView price;
        TextView imm_buy;


        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            product_img = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
            title = (TextView) rootView.findViewById(R.id.title);
            title_end = (TextView) rootView.findViewById(R.id.title_end);
            left = (LinearLayout) rootView.findViewById(R.id.left);
            right_img = (SimpleDraweeView) rootView.findViewById(R.id.right_img);
            yuedu = (TextView) rootView.findViewById(R.id.yuedu);
            right = (LinearLayout) rootView.findViewById(R.id.right);
            datu_bg = (RelativeLayout) rootView.findViewById(R.id.datu_bg);
            product_name = (TextView) rootView.findViewById(R.id.product_name);
            price_desc = (TextView) rootView.findViewById(R.id.price_desc);
            price = (TextView) rootView.findViewById(R.id.price);
            imm_buy = (TextView) rootView.findViewById(R.id.imm_buy);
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
