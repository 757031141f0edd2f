/*
 * Caches the subviews of one account row once per holder, so ChoiceAccountAdapter can fill them on
 * each bind without searching the view tree again. The fields are package-private and the adapter
 * reads them directly.
 */
package com.zalteno.ccoocity.ui.login.choiceaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class ChoiceAccoutnViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fresco image view that the adapter fills through ImageLoaderTools.display.
     */
    SimpleDraweeView mFace;
    TextView mNick, mUsername, mCityName;
    TextView mLevel;
    ImageView mCheck;
    /**
     * Divider that the adapter hides on the last row.
     */
    View mLine;

    public ChoiceAccoutnViewHolder(View itemView) {
        super(itemView);
        mFace = (SimpleDraweeView) itemView.findViewById(R.id.account_face);
        mNick = (TextView) itemView.findViewById(R.id.accout_nick);
        mUsername = (TextView) itemView.findViewById(R.id.accout_username);
        mLevel = (TextView) itemView.findViewById(R.id.account_level);
        mCityName = (TextView) itemView.findViewById(R.id.account_cityname);
        mCheck = (ImageView) itemView.findViewById(R.id.account_check);
        mLine = itemView.findViewById(R.id.zhanwei_view);
    }
}
