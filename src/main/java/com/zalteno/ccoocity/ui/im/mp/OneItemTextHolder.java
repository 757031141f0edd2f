/*
 * Caches the views of the row variant that has a single content text, besides a system message
 * text, a header of icon, title and time, and a footer text. All of them are resolved once in the
 * constructor.
 */
package com.zalteno.ccoocity.ui.im.mp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class OneItemTextHolder extends RecyclerView.ViewHolder{
    public TextView systemMessageTv;
    public View rootView;
    public View topIconView;
    public TextView topTitleTv;
    public LinearLayout topTitleLl;
    public TextView topTimeTv;
    public TextView contentTv;
    public TextView lookInfoTv;

    public OneItemTextHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // This lookup needs no cast, because the generic findViewById infers TextView from the
        // field type.
        systemMessageTv = itemView.findViewById(R.id.systemMessageTv);
        topIconView = rootView.findViewById(R.id.topIconView);
        topTitleTv = (TextView) rootView.findViewById(R.id.topTitleTv);
        topTitleLl = (LinearLayout) rootView.findViewById(R.id.topTitleLl);
        topTimeTv = (TextView) rootView.findViewById(R.id.topTimeTv);
        contentTv = (TextView) rootView.findViewById(R.id.contentTv);
        lookInfoTv = (TextView) rootView.findViewById(R.id.lookInfoTv);
    }
}
