/*
 * Shows a dialog with a grid of impression tags. The user can toggle up to three tags, and
 * confirming passes the chosen ids and names to the registered OnYinSubmit listener as
 * comma-joined strings. The selection lives in the public lists id and name: show() clears them
 * before each display, and the adapter reads them on every redraw to mark the selected cells. The
 * constructor builds the whole dialog once, and show() only displays it. The context is cast to
 * Activity to read the display height, so it must be an Activity.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageYinInfo;

import java.util.ArrayList;
import java.util.List;

//印象标签选择弹框
public class MypageYinDialogTool {
    private LayoutInflater inflater;
    private Context context;
    private MyAdapter adapter;

    /**
     * Holds its own list of the tag entries passed to the constructor, so later changes to the
     * caller's list do not alter the grid.
     */
    private List<MyPageYinInfo> dataAll = new ArrayList<MyPageYinInfo>();

    /**
     * id and name are kept in step: a tap appends to both together, and a second tap removes the
     * tag's value from each.
     */
    public List<String> id = new ArrayList<String>();
    public List<String> name = new ArrayList<String>();
    public MypageYinDialogTool(Context context,
                               ArrayList<MyPageYinInfo> dataAll) {
        this.context = context;
        this.dataAll.clear();
        this.dataAll.addAll(dataAll);
        inflater = LayoutInflater.from(context);
        dialog =
                new Dialog(context,
                        R.style.Theme_dialog);
        View view =
                LayoutInflater.from(context).inflate(
                        R.layout.cover_homepage_impression_item, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv1);
        adapter = new MyAdapter();
        gridView.setBackgroundResource(R.color.gray_bg);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        view.findViewById(R.id.confirm_btn).setOnClickListener(new MoreClick());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // The y offset is set to the full display height and the width to the app-wide screen
        // width, and onWindowAttributesChanged then applies these to the window.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;

        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        int withHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.y = withHeight;
        lp.width = CcooApp.mScreenWidth;

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

    private class MoreClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_btn://确定
                    // With nothing selected, a toast is shown and the dialog stays open.
                    if (id.size() == 0) {
                        CustomToast.showToast(context, "选择一个标签吧~");
                        return;
                    }
                    if (onYinSubmit != null) {
                        // List.toString gives "[3, 7]", and stripping the brackets and spaces
                        // leaves "3,7". Spaces inside names are removed as well, so "a b" becomes
                        // "ab".
                        String ids =
                                id.toString().replace("[", "").replace("]", "")
                                        .replace(" ", "");
                        String names =
                                name.toString().replace("[", "").replace("]", "")
                                        .replace(" ", "");

                        onYinSubmit.onsubmit(ids, names);
                    }
                    // The dialog closes on confirm even when no listener is registered.
                    dialog.dismiss();
                    break;
            }
        }

    }

    //印象标签提交监听
    public interface  OnYinSubmit {
        void onsubmit(String ids, String names);
    }

    public void setOnYinSubmit(OnYinSubmit onYinSubmit) {
        this.onYinSubmit = onYinSubmit;
    }

    private OnYinSubmit onYinSubmit;


    Dialog dialog;

    /**
     * Clears the previous selection so each showing starts with no tags marked.
     */
    public void show() {
        id.clear();
        name.clear();
        if (context == null || dialog == null)
            return;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Clicks are handled by a listener on each cell view, not through the grid's item ids, so
     * getItem and getItemId return placeholder values.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataAll.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call rather than reusing convertView, so each cell
            // gets its own listener bound to its final position.
            convertView = inflater.inflate(R.layout.cover_homepage_data_impression_item, null);
            TextView name_textview = (TextView) convertView.findViewById(R.id.name_textview);
            TextView bg_text = (TextView) convertView.findViewById(R.id.bg_text);
            ImageView ok_image = (ImageView) convertView.findViewById(R.id.ok_image);

            // The checks run from 5 down and the first match wins. Position 0 gets item5 and 8
            // gets item4. Position 6 gets item3 (6%5=1, 6%4=2, 6%3=0), 2 gets item2, and 1 or 7
            // gets item1.
            if (position % 5 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
            } else if (position % 4 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
            } else if (position % 3 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
            } else if (position % 2 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
            } else {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
            }

            // The overlay text and check mark show only when this tag's id is in the current
            // selection.
            if (id.contains(dataAll.get(position).getId())) {
                bg_text.setVisibility(View.VISIBLE);
                ok_image.setVisibility(View.VISIBLE);
            } else {
                bg_text.setVisibility(View.GONE);
                ok_image.setVisibility(View.GONE);
            }

            name_textview.setText(dataAll.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping an unselected tag adds it while fewer than three are chosen. At
                    // three, a toast is shown and nothing changes. Tapping a selected tag removes
                    // it.
                    if (!id.contains(dataAll.get(position).getId())) {
                        if (id.size() >= 3) {
                            CustomToast.showToast(context, "最多选择3个印象标签~");
                        } else {
                            id.add(dataAll.get(position).getId());
                            name.add(dataAll.get(position).getName());
                            // Redraws every cell so the check marks follow the updated id list.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        id.remove(dataAll.get(position).getId());
                        name.remove(dataAll.get(position).getName());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }
}
