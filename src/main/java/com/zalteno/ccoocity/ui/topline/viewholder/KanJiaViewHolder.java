/*
 * Binds a product card from a feed bean into views resolved once by initView. On each reuse,
 * bindData rewrites the image, texts, tag visibility, button style and click action from the new
 * bean. mBuy and datuBg are looked up but never written by bindData.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

public class KanJiaViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean> {
    public SimpleDraweeView productImg;//产品图片
    public TextView productName;//产品名称
    public TextView productNum;//产品标号
    public TextView priceNow;//现价
    public TextView productPriceBefore;//之前价钱
    public TextView productLikenum;//喜欢数
    public LinearLayout mBuy;//立即购买按钮
    public TextView immBuy;
    public TextView tagName;
    public RelativeLayout datuBg;
    /**
     * super receives the card layout, and initView must follow it because it reads itemView.
     */
    public KanJiaViewHolder(Context context, ViewGroup viewGroup) {
        super(context,viewGroup,R.layout.toutiao_item_buy_layout);
        initView();
    }

    private void initView() {
        mBuy = (LinearLayout) itemView.findViewById(R.id.buy);
        productImg = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
        productNum = (TextView) itemView.findViewById(R.id.product_num);
        productLikenum = (TextView) itemView.findViewById(R.id.product_likenum);
        productName = (TextView) itemView.findViewById(R.id.product_name);
        priceNow = (TextView) itemView.findViewById(R.id.price_now);
        productPriceBefore = (TextView) itemView.findViewById(R.id.product_pricebefore);
        immBuy = (TextView) itemView.findViewById(R.id.imm_buy);
        tagName = (TextView) itemView.findViewById(R.id.tag_name);
        datuBg =(RelativeLayout) itemView.findViewById(R.id.datu_bg);
    }

    /**
     * Every value comes straight from the bean without formatting, so prices and counts appear
     * exactly as the bean's strings hold them.
     */
    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean,int position ) {
        try {
            // The image goes through ImageLoaderTools with the bean's image URL instead of a URI
            // set on the view directly.
            ImageLoaderTools.display(mServerInfoBean.getImage(), productImg);
            productNum.setText(mServerInfoBean.getAmount());
            // isEmpty treats null and empty alike, so a missing tag hides the label instead of
            // showing blank text.
            if (TextUtils.isEmpty(mServerInfoBean.getTagName())) {
                tagName.setVisibility(View.GONE);
            } else {
                tagName.setVisibility(View.VISIBLE);
                tagName.setText(mServerInfoBean.getTagName());
            }
            // Only isend == 1 switches to the gray shape with #cccccc text, and any other value
            // uses shape_huati_join with #ff9900. Both branches set both properties, so a recycled
            // holder never keeps the previous style.
            if (mServerInfoBean.getIsend() == 1) {//1表示已结束
                immBuy.setBackgroundResource(R.drawable.shape_huati_join_gray);
                immBuy.setTextColor(Color.parseColor("#cccccc"));
            } else {
                immBuy.setBackgroundResource(R.drawable.shape_huati_join);
                immBuy.setTextColor(Color.parseColor("#ff9900"));
            }
            // The button text comes from the bean, independent of the ended state chosen above.
            immBuy.setText(mServerInfoBean.getButton());
            productLikenum.setText(mServerInfoBean.getFollow());
            productName.setText(mServerInfoBean.getTitle());
            priceNow.setText(mServerInfoBean.getPrice());
            productPriceBefore.setText(mServerInfoBean.getOriginal());
            // setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is passed alongside the
            // strike-through to keep text smoothing; repeating it on every bind yields the same
            // flags.
            productPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Each bind sets a new listener that replaces the previous one. The final parameter
            // lets the listener use the bean of the current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is delegated to PublicUtils with the bean's nav value and the
                    // holder's context.
                    PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), context);
                }
            });
        }catch (Exception e){
            // Failures are printed only, and views set before the exception keep their new values.
            e.printStackTrace();
        }
    }
}
