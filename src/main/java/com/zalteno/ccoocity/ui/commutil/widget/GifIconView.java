/*
 * Compound view that inflates gif_icon_view into itself and exposes its image, hint text and play
 * view as public fields for callers to set up.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class GifIconView extends RelativeLayout {
    public SimpleDraweeView iv;
    public TextView gif_hint_tv;
    public View play_view;

    public GifIconView(Context context) {
        super(context);
        init(context);
    }

    public GifIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the three fields are set as soon as the view exists; the ids
     * must be present in gif_icon_view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gif_icon_view, this);
        iv = (SimpleDraweeView) findViewById(R.id.iv);
        gif_hint_tv = (TextView) findViewById(R.id.gif_hint_tv);
        play_view = findViewById(R.id.play_view);
    }
}
