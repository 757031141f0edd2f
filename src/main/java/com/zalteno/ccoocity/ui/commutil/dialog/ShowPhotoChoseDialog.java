/*
 * Builds a bottom sheet in code from three stacked full-width text rows, sets it as the dialog
 * content, then pins the window to the bottom edge at full width and content height. The cancel
 * row dismisses on its own. The other two rows do nothing until listeners are passed through the
 * two setters, and those listeners must dismiss the dialog themselves if it should close.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * Bottom sheet asking where a photo comes from: item one takes a picture, item two picks from
 * the album; the owner sets what each does. Cancel only closes it.
 */
public class ShowPhotoChoseDialog extends Dialog {

    private final TextView itemOne;
    private final TextView itemTwo;

    public ShowPhotoChoseDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xfff2f2f2);
        // Rows appear top to bottom in call order. The grey layout background shows through the
        // margins, so the 1dp margins draw thin separators and the 8dp margin sets cancel apart.
        itemOne = addItem(layout, "拍照", 1);
        itemTwo = addItem(layout, "从相册选取", 1);
        TextView cancel = addItem(layout, "取消", 8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sizes are given in dp and converted by screen density, with truncation: at density 1.5 a row
     * is 75px high and a 1dp margin becomes 1px.
     */
    private TextView addItem(LinearLayout layout, String text, int topMarginDp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(0xff333333);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (topMarginDp * density);
        layout.addView(item, lp);
        return item;
    }

    public void setItemOneOlick(View.OnClickListener listener) {
        itemOne.setOnClickListener(listener);
    }

    public void setItemTwoOlick(View.OnClickListener listener) {
        itemTwo.setOnClickListener(listener);
    }
}
