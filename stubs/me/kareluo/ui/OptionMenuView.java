// Stand-in for kareluo PopMenu (me.kareluo.ui, not served here): a small replacement written
// from the app's calls. A row (or column) of TextViews, one per OptionMenu.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        /** Return true to close the menu. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    private OnOptionMenuClickListener listener;
    private Runnable onClose;

    public OptionMenuView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(4 * density);
        setBackground(background);
    }

    void setMenus(List<OptionMenu> menus) {
        removeAllViews();
        if (menus == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int h = (int) (14 * density), v = (int) (9 * density);
        for (int i = 0; i < menus.size(); i++) {
            OptionMenu menu = menus.get(i);
            TextView item = new TextView(getContext());
            item.setText(menu.getTitle());
            item.setTextColor(0xFFFFFFFF);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(h, v, h, v);
            final int position = i;
            item.setOnClickListener(view -> {
                if (listener != null && listener.onOptionMenuClick(position, menu) && onClose != null) {
                    onClose.run();
                }
            });
            addView(item);
        }
    }

    void setOnOptionMenuClickListener(OnOptionMenuClickListener listener, Runnable onClose) {
        this.listener = listener;
        this.onClose = onClose;
    }
}
