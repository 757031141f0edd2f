// Stand-in for kareluo PopMenu (me.kareluo.ui, not served here): a small replacement written
// from the app's calls. A PopupWindow holding an OptionMenuView, shown centred above the anchor
// (below it when there is no room above); a tap outside closes it.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

public class PopupMenuView extends PopupWindow {

    private final OptionMenuView menuView;

    public PopupMenuView(Context context) {
        super(context);
        menuView = new OptionMenuView(context);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        menuView.setMenus(menus);
    }

    /** LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. */
    public void setOrientation(int orientation) {
        menuView.setOrientation(orientation);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        menuView.setOnOptionMenuClickListener(listener, this::dismiss);
    }

    public void show(View anchor) {
        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = menuView.getMeasuredWidth();
        int height = menuView.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = Math.max(0, at[0] + (anchor.getWidth() - width) / 2);
        int y = at[1] >= height ? at[1] - height : at[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
