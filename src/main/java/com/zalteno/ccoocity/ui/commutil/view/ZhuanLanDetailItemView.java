/*
 * Builds a vertical stack of tappable rows from a list of ZhuanlanBean, one row per bean in list
 * order, all inside the constructor; an empty list leaves the view with no children. Each row
 * holds a 50dp square picture and a column with a single-line title over a single-line hint, both
 * cut with an ellipsis. A tap on a row hands that bean's URL to PageTurnUtils.turnUrl.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.news.entity.ZhuanlanBean;

import java.util.List;

/**
 * One page (up to three rows) of the column ("专栏") recommendations under an article or thread:
 * picture, title and hint of each column; a tap opens the column's page.
 */
public class ZhuanLanDetailItemView extends LinearLayout {

    public ZhuanLanDetailItemView(final Context context, List<ZhuanlanBean> data) {
        super(context);
        setOrientation(VERTICAL);
        // Sizes are given in dp and turned into pixels here; at density 2 the padding is 20px and
        // the picture 100px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        int imageSize = (int) (50 * density);
        for (final ZhuanlanBean bean : data) {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            SimpleDraweeView image = new SimpleDraweeView(context);
            row.addView(image, new LayoutParams(imageSize, imageSize));
            // The picture view is added even when the bean has no image, so rows without one keep
            // the same left edge for their texts.
            if (!TextUtils.isEmpty(bean.getImage())) {
                ImageLoaderTools.display(bean.getImage(), image);
            }
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView title = new TextView(context);
            title.setTextSize(15);
            title.setTextColor(0xff333333);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(bean.getTitle());
            TextView hint = new TextView(context);
            hint.setTextSize(12);
            hint.setTextColor(0xff999999);
            hint.setSingleLine(true);
            hint.setEllipsize(TextUtils.TruncateAt.END);
            hint.setText(bean.getHint());
            texts.addView(title);
            texts.addView(hint);
            // Zero width with weight 1 lets the texts take all the width left after the picture,
            // which is what makes the ellipsis cut at the row's edge.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnUrl(context, bean.getUrl(), "");
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
