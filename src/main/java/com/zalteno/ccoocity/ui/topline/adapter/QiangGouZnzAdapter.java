/*
 * Shows product cards, each with an image, title, current price, struck-through former price,
 * follower count and remaining quantity. When there are more than two products, a footer row is
 * added at the end, and tapping it opens the home URL of the first product. Card width and corner
 * radius depend on the row count: several cards are narrower with rounded corners, and a single
 * card is wider with square corners. A tap on a card goes to OnItemClickCallBack with the position
 * captured when the row was bound. Any exception during binding is caught and printed.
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

public class QiangGouZnzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * FOOT_TYPE and NORMAL_TYPE serve only as view-type keys; 1111 just has to differ from 1.
     */
    int  FOOT_TYPE=1111;
    int  NORMAL_TYPE=1;
    public Context  mContext;
    List<IntelligcenGroup> intelligcenGroups;
    /**
     * Height in pixels, applied to datu_bg on every bind.
     */
    int  datuHeight;
    OnItemClickCallBack  clickCallBack;
    public QiangGouZnzAdapter(Context mContext,List<IntelligcenGroup> intelligcenGroups,int datuHeight,OnItemClickCallBack clickCallBack){
        this.mContext=mContext;
        this.intelligcenGroups=intelligcenGroups;
        this.datuHeight=datuHeight;
        this.clickCallBack=clickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder;
        View  mView;
        if(viewType==NORMAL_TYPE){
            mView= LayoutInflater.from(mContext).inflate(R.layout.tt_znz_qianggou,parent,false);
            mHolder=new QiangGouVH(mView);

        }else{
            mHolder=new ZhiNengZuFootHolder(mContext,parent);
        }

        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            if (getItemViewType(position) == FOOT_TYPE) {

                ZhiNengZuFootHolder foot = (ZhiNengZuFootHolder) holder;
                foot.footView.setOnClickListener(v -> {
                    // The footer always opens the home URL of the first product, whichever product
                    // is shown last.
                    PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(), mContext);
                });


            } else {
                QiangGouVH mqiangGouVH = (QiangGouVH) holder;
                mqiangGouVH.itemView.setOnClickListener(v -> {
                    if (clickCallBack != null) {
                        clickCallBack.onItemclick(v, position);
                    }
                });

                // Runs only for data rows, because the footer position is routed to the other
                // branch by getItemViewType.
                final IntelligcenGroup mIntelligcenGroup = intelligcenGroups.get(position);


                //设置大图高度
                ViewGroup.LayoutParams params = mqiangGouVH.datu_bg.getLayoutParams();
                params.height = datuHeight;
                mqiangGouVH.datu_bg.setLayoutParams(params);

                // The placeholder zhanweiV is shown only on the last card of a two-product list. A
                // count below 3 rules out the footer case (at least 4 rows), and position != 0
                // rules out a single card. For example, with two products, position 1 shows it and
                // position 0 hides it.
                if(getItemCount()<3&&position==getItemCount()-1&&position!=0){
                    mqiangGouVH.zhanweiV.setVisibility(View.VISIBLE);
                }else{
                    mqiangGouVH.zhanweiV.setVisibility(View.GONE);
                }
                //如果集合size大于1，卡片和屏幕之边距是30dp,1个的时候，有2边各6dp
                if (getItemCount() > 1) {
                    // Several cards: each is the screen width minus dip2px(60) wide, with rounded
                    // corners of dip2px(8). The else branch uses the screen width minus dip2px(12)
                    // and no rounding.
                    ViewGroup.LayoutParams paramsq = new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mqiangGouVH.rootLl.setLayoutParams(paramsq);
                    mqiangGouVH.mCardView.setRadius(PublicUtils.dip2px(8));
                } else {
                    ViewGroup.LayoutParams paramsq = new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mqiangGouVH.rootLl.setLayoutParams(paramsq);
                    mqiangGouVH.mCardView.setRadius(0);
                }


                ImageLoaderTools.display(mIntelligcenGroup.getPic(), mqiangGouVH.product_img);
                mqiangGouVH.product_name.setText(mIntelligcenGroup.getTitle());
                mqiangGouVH.price_now.setText(mIntelligcenGroup.getAmount1());
                mqiangGouVH.product_pricebefore.setText(mIntelligcenGroup.getAmount2());
                mqiangGouVH.product_likenum.setText(mIntelligcenGroup.getNum1() + "人正在关注");
                mqiangGouVH.product_num.setText("剩余" + mIntelligcenGroup.getVar4() + "份");

                // 中划线
                 mqiangGouVH.product_pricebefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            }
        }catch (Exception e){
            // The row keeps whatever was set before the failure, and the list keeps scrolling.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (intelligcenGroups==null){
            return 0;
        }else{
            // The footer is added only above two products: 3 products give 4 rows, with the footer
            // at position 3.
            if(intelligcenGroups.size()>2) {
                return intelligcenGroups.size() + 1;
            }else{
                return intelligcenGroups.size();
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
         // The footer is the first row past the data. Because it exists only when there are more
         // than two products, its position is at least 3. For example, with 3 products, position 3
         // is FOOT_TYPE and positions 0 to 2 are NORMAL_TYPE.
         if (position>=intelligcenGroups.size()&&position>2) return FOOT_TYPE;
         return NORMAL_TYPE;
    }

    /**
     * Looks up the views of tt_znz_qianggou once per inflated row, so binding only sets their
     * content.
     */
    static class QiangGouVH extends RecyclerView.ViewHolder{
         View rootView;
         SimpleDraweeView product_img;
         TextView product_num,product_likenum,product_name,imm_buy,price_now,product_pricebefore;
         RelativeLayout datu_bg;
         private  LinearLayout rootLl;
        private CardView mCardView;
        private View  zhanweiV;
        public QiangGouVH(View itemView) {
            super(itemView);
            rootView=itemView;
            rootLl=itemView.findViewById(R.id.rootLl);
            zhanweiV=rootView.findViewById(R.id.zhanweiV);
            product_img=(SimpleDraweeView) rootView.findViewById(R.id.product_img);
            product_num=(TextView) rootView.findViewById(R.id.product_num);
            product_likenum=(TextView) rootView.findViewById(R.id.product_likenum);
            datu_bg=(RelativeLayout) rootView.findViewById(R.id.datu_bg);
            product_name=(TextView) rootView.findViewById(R.id.product_name);
            imm_buy=(TextView) rootView.findViewById(R.id.imm_buy);
            price_now=(TextView) rootView.findViewById(R.id.price_now);
            product_pricebefore=(TextView) rootView.findViewById(R.id.product_pricebefore);
            mCardView=rootView.findViewById(R.id.mCardView);

        }
    }
    /**
     * Gets the tapped row view and the adapter position captured when the row was bound.
     */
    public interface OnItemClickCallBack{
        public  void onItemclick(View v, int position);

    }
}
