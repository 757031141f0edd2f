/*
 * RecyclerView holder for a group-buy row that caches the product image, name, number and like
 * count, current and former price, the buy label, the del and lose_interest views and the
 * background layout, all looked up once when the holder is created.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

//团购
public class BuyViewHolder extends RecyclerView.ViewHolder {

	 public ImageView mDel;
		public LinearLayout buy;
	
		 public SimpleDraweeView product_img;
		 public TextView product_num;
		 public TextView product_likenum;
		 public TextView product_name;
		 public TextView price_now;
		 public TextView product_pricebefore;
		 public TextView imm_buy;
		 public TextView lose_interest;
		 public RelativeLayout datu_bg;
	 
	/**
	 * findViewById returns null for an id the inflated row lacks, so the matching field stays
	 * null.
	 */
	public BuyViewHolder(View view){
		super(view);
		mDel = (ImageView) view.findViewById(R.id.del);
		buy = (LinearLayout) view.findViewById(R.id.buy);
		
		product_img = (SimpleDraweeView) view.findViewById(R.id.product_img);
		product_num = (TextView) view.findViewById(R.id.product_num);
		product_likenum = (TextView) view.findViewById(R.id.product_likenum);
		product_name = (TextView) view.findViewById(R.id.product_name);
		price_now = (TextView) view.findViewById(R.id.price_now);
		product_pricebefore = (TextView) view.findViewById(R.id.product_pricebefore);
		imm_buy = (TextView) view.findViewById(R.id.imm_buy);
		lose_interest = (TextView) view.findViewById(R.id.lose_interest);
		datu_bg = (RelativeLayout) view.findViewById(R.id.datu_bg);

	}
	
}
