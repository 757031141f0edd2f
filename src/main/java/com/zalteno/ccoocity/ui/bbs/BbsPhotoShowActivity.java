/*
 * Builds a full-screen black pager of pictures in code, with one ImagePreviewFragment per entry of
 * urls and a "current/total" counter near the bottom. onCreate fills urls from the "list" extra,
 * clamps the start index, attaches the adapter and a page listener, then jumps to the start page.
 * showIndex runs on each page change and once directly after the jump, which covers a start at
 * page 0, where no change is reported. dealLongClick takes the pager's current page to choose the
 * picture for the popup.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.common.ImagePreviewFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：extras "list"（图片地址或本机路径的列表）、"num"（先显示第几张）、"title"。
 * 左右滑动翻页，单击关闭，长按弹出识别二维码、保存、分享。
 */
public class BbsPhotoShowActivity extends BaseFragmentActivity {

    /**
     * The pager's id stays the same when the screen is recreated, so the restored pages find it
     * again (outside the app's and the framework's resource id ranges).
     */
    private static final int PAGER_ID = 0x0b5e0002;

    /**
     * Filled once in onCreate and read by the adapter's getCount and getItem; changing it
     * afterwards would also need notifyDataSetChanged on the adapter.
     */
    private final List<String> urls = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indexText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object list = getIntent().getSerializableExtra("list");
        // Entries are turned into strings with toString and nulls are dropped. A missing or
        // non-List extra leaves the list empty, so the pager shows no pages.
        if (list instanceof List) {
            for (Object url : (List<Object>) list) {
                if (url != null) {
                    urls.add(url.toString());
                }
            }
        }
        int num = getIntent().getIntExtra("num", 0);
        // An out-of-range index falls back to the first picture, e.g. num 5 with 3 pictures. With
        // an empty list any num becomes 0.
        if (num < 0 || num >= urls.size()) {
            num = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(PAGER_ID);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());
        root.addView(indexText, indexParams);
        setContentView(root);

        // Only the visible page is resumed; neighbouring pages the pager keeps alive stay started.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // With a state adapter, pages far from the current one are destroyed and their
                // state saved, so getItem can be called again for the same position.
                return ImagePreviewFragment.getInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(num, false);
        showIndex(num);
    }

    private void showIndex(int position) {
        // The counter is 1-based: index 2 of 5 shows "3/5". With one picture or none the text is
        // blank.
        indexText.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    /**
     * Long press on the picture shown (from ImagePreviewFragment): the recognise / save / share
     * popup for it.
     */
    public void dealLongClick(int type, View view) {
        // urls.get would throw on an empty list. The type and view arguments are not read.
        if (urls.isEmpty()) {
            return;
        }
        // The picture is the pager's current page, not one looked up from the pressed view.
        String url = urls.get(viewPager.getCurrentItem());
        // Any exception while building or showing the popup is printed and otherwise ignored, so a
        // failed long press leaves the screen unchanged.
        try {
            ImageIdentifyPop imageIdentifyPop = new ImageIdentifyPop(this, url);
            imageIdentifyPop.setImgUrl(url);
            imageIdentifyPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
