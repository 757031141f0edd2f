/*
 * RecyclerView row holder that looks up a ConvenientBanner and its IndictorView once, so the
 * adapter can fill them on each bind.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;

public class AdCcooHolder extends RecyclerView.ViewHolder {

    public ConvenientBanner banner;
    public IndictorView indictorView;

    public AdCcooHolder(View itemView){
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        indictorView = itemView.findViewById(R.id.acty_main_indicator);
    }

}
