/*
 * Bottom sheet that builds one centred text row per entry of the given list, in list order, inside
 * the layout's ll_map_nav_list container. A row gets an icon on its left when its entry has a
 * nonzero icon id, and a tap passes that row's name to the listener.
 */
package com.zalteno.ccoocity.ui.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.zalteno.ccoocity.ui.R;

import java.util.List;

/**
 * The sheet that offers the installed map apps for navigation, one row each; a tap hands the
 * row's name back.
 */
public class MapNavBottomListPopupView extends BottomPopupView {

    /**
     * Read once in onCreate, so changes to the list after the sheet is built do not show.
     */
    private final List<BottomListEntity> mList;
    private final OnItemClickListener mListener;

    public MapNavBottomListPopupView(@NonNull Context context, List<BottomListEntity> list, OnItemClickListener listener) {
        super(context);
        mList = list;
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_map_nav_bottom_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout container = findViewById(R.id.ll_map_nav_list);
        Context context = getContext();
        // 14 dp in pixels; at density 2.0 this is 28 px, used as each row's padding on all four
        // sides.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (final BottomListEntity entity : mList) {
            TextView row = new TextView(context);
            row.setText(entity.getName());
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // An icon id of 0 means the row shows text only.
            if (entity.getIcon() != 0) {
                Drawable icon = ContextCompat.getDrawable(context, entity.getIcon());
                if (icon != null) {
                    // The icon is a square twice the padding, 28 dp, which is 56 px at density
                    // 2.0.
                    int size = padding * 2;
                    icon.setBounds(0, 0, size, size);
                    row.setCompoundDrawables(icon, null, null, null);
                    // Half the padding, 7 dp, separates the icon from the text.
                    row.setCompoundDrawablePadding(padding / 2);
                }
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener gets the row's name, not its position, so it tells the rows
                        // apart by name.
                        mListener.onItemClick(entity.getName());
                    }
                }
            });
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String type);
    }
}
