package com.zalteno.ccoocity.ui.tieba.act.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

/**
 * Holds the header of the friends' feed: its three text parts (the notice, or "not signed in,
 * sign in to see it" with a sign-in link) and the divider below.
 */
public class TieBaPersonHeadViewHolder extends RecyclerView.ViewHolder {

    TextView text1;
    TextView text2;
    TextView text3;
    View line;

    public TieBaPersonHeadViewHolder(View convertView) {
        super(convertView);
        text1 = (TextView) convertView.findViewById(R.id.text1);
        text2 = (TextView) convertView.findViewById(R.id.text2);
        text3 = (TextView) convertView.findViewById(R.id.text3);
        line = convertView.findViewById(R.id.line);
    }
}
