/*
 * Dialog that builds its own layout in code: a white, vertical list of three centred rows that
 * sits full width at the bottom of the screen. The edit and delete rows close the dialog and then
 * call the listener given to setInfo. The cancel row only closes it.
 */
package com.zalteno.ccoocity.ui.my.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * The bottom menu of a draft: edit it, delete it, or close the menu.
 */
public class OperateDialog extends Dialog {

    /**
     * Can stay null when setInfo is never called; edit and delete then only close the menu.
     */
    private OnOprateListener mListener;

    public OperateDialog(Context context) {
        // The CustomDialog style provides the look; the rows and their placement are set in
        // onCreate.
        super(context, R.style.CustomDialog);
    }

    public void setInfo(OnOprateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // Rows appear top to bottom in the order they are added: edit, delete, cancel.
        TextView edit = row(context, "编辑");
        TextView delete = row(context, "删除");
        TextView close = row(context, "取消");
        layout.addView(edit);
        layout.addView(delete);
        layout.addView(close);
        setContentView(layout);

        // Set after setContentView, so the window already holds the layout when it is placed at
        // the bottom and stretched to full width with wrapped height.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the listener runs, so the edit or delete action starts
                // with the menu already gone.
                dismiss();
                if (mListener != null) {
                    mListener.onEdit();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onDelete();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        // 15 dp in pixels; at density 3.0 this is 45 px of padding on each side.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public interface OnOprateListener {
        void onEdit();

        void onDelete();
    }
}
