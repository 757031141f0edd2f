/*
 * Builds a paged emoji picker: a ViewPager whose pages are grids, the first three filled with text
 * smileys and the rest with image packs read from the "gifflag" preferences. setData, or later
 * resetFaceView, runs initAllData to split all entries into per-page lists in pageDatas, then
 * initBiaoQing to turn each list into a GridView page. Taps go out through FaceViewCallBack. Page
 * changes are mapped to a group index and an in-group position for the host's indicator.
 * Long-pressing a pack entry previews its GIF in a popup. setData must run before resetFaceView,
 * because it sets the inflater, the smiley texts and the callback.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on its own ViewPager so page changes can be reported to the callback.
 */
public class FaceView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private LayoutInflater mInflater;

    /**
     * Holds one inflated grid page per pager position, in the same order as pageDatas.
     * BiaoPagerAdapter reads this list directly, so removing entries changes the pager only after
     * a new adapter is set.
     */
    private List<View> biaoQingViews = null;
    // 总的页数
    private List<List<String>> pageDatas;
    /**
     * Smiley texts from SmileyParser, set in setData; initAllData reads its first 57 entries.
     */
    private String[] dataFace;
    /**
     * Page count of each image pack, in the order the packs were added. changeBottomNavStatue
     * walks it to find which pack a pager position belongs to.
     */
    private List<Integer> lengthList;
    /**
     * Replaced by pageDatas.size() at the end of initAllData; initBiaoQing builds this many pages.
     */
    private int totalPage = 13;
    /**
     * Set only in updateFace, not in onPageSelected. Item taps read 0 to 2 as a text-smiley page
     * and anything higher as an image-pack page.
     */
    private int currentPage = 1;
    // 每页大表情数量
    public final static int pageBigFaceCount = 8;
    /**
     * Number of text-smiley pages ahead of the image packs: 57 smileys at 24 per page give 3.
     */
    private int defaultFace = 3;

    /**
     * Receives all output. Every use checks it for null, so taps and page changes report nothing
     * before setData.
     */
    private FaceViewCallBack faceViewCallBack;

    /**
     * 是否启用gif
     */
    private boolean gifFlag = true;

    /**
     * 已经初始化的表情包
     */
    private String biaoqingStr = "";

    /**
     * 大表情弹出
     */
    private PopupWindow popupWindow;
    private SimpleDraweeView gifImage;
    private View gifView;
    private PublicUtils utils;

    private Context context;

    /**
     * updateIndicator gets the page count of the current group and the position within it.
     * bottomNavStatue gets the group index: 0 for smileys, 1 and up for packs. callBack gets a
     * smiley text or the first '~' field of a pack entry, and bigFaceCallBack gets the first,
     * second and last '~' fields of a pack entry.
     */
    public interface FaceViewCallBack {
        public void updateIndicator(int page,int current);
        public void callBack(String data);
        public void bigFaceCallBack(String id,String gif,String png);
        public void bottomNavStatue(int pos);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUi(context);
    }

    public FaceView(Context context) {
        super(context);
        this.context = context;
        initUi(context);
    }

    /**
     * Builds the 110dp preview popup once per view and adds the ViewPager as the only child; pages
     * are filled later by setData.
     */
    private void initUi(Context context) {
        utils = new PublicUtils(context);
        gifView = LayoutInflater.from(context).inflate(R.layout.gif_press_item, null);
        gifImage = (SimpleDraweeView) gifView.findViewById(R.id.gif_image);
        popupWindow = new PopupWindow(gifView, PublicUtils.dip2px(110), PublicUtils.dip2px(110));
        // Outside-touchable and focusable with a background set, so a touch outside the preview
        // can close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        viewPager = new ViewPager(context);
        addView(viewPager);
    }

    /**
     * Rebuilds pageDatas from scratch: smiley pages first, then a run of pages for each preference
     * key not yet in biaoqingStr. Any exception is printed and keeps what was built so far; if it
     * happens before the last step, totalPage keeps its old value.
     */
    private void initAllData() {
        try {
            pageDatas = new ArrayList<List<String>>();

            List<String> list = new ArrayList<String>();
            // Groups 57 smileys 24 per page, giving pages of 24, 24 and 9. This is why three
            // default pages are assumed elsewhere.
            for (int i = 0; i < 57; i++) {
                // A page is flushed only when the next item arrives, so the last partial page is
                // added after the loop.
                if (list.size() == 24) {
                    pageDatas.add(list);
                    list = new ArrayList<String>();
                }
                list.add(dataFace[i]);
            }
            if (list.size() != 0)
                pageDatas.add(list);

            // Each key names one pack. Its value is a comma-separated list of entries whose fields
            // are separated by '~', and the second field of the first entry must be an existing
            // file path.
            String[] keys = PreferencesManager.getAllKeys("gifflag");
            lengthList = new ArrayList<Integer>();

            if (keys != null && keys.length > 0) {
                for (String key : keys) {
                    // Skips packs already appended to biaoqingStr, where each key sits between
                    // commas.
                    if (biaoqingStr.contains("," + key + ",")) continue;
                    String valueStr = PreferencesManager.getString("gifflag", key, "");
                    String[] values = valueStr.split(",");
                    // A pack without a usable first entry, or whose first file is gone, calls
                    // PublicUtils.clearGifs and stops reading further keys. Packs already added
                    // stay in pageDatas.
                    if (values.length <= 0 || values[0].split("~").length < 2) {
                        PublicUtils.clearGifs(CcooApp.getInstance());
                        break;
                    }
                    int page = 1;

                    String path = values[0].split("~")[1];
                    if (!new File(path).exists()) {
                        PublicUtils.clearGifs(CcooApp.getInstance());
                        break;
                    }
                    // Marks the key as loaded, so a later initAllData without resetFaceView skips
                    // it.
                    biaoqingStr = biaoqingStr + "," + key + ",";

                    list = new ArrayList<String>();
                    // Splits the pack into pages of 8, and page counts them. For example, 20
                    // entries give pages of 8, 8 and 4, so page ends at 3.
                    for (int j = 0; j < values.length; j++) {
                        if (list.size() == 8) {
                            pageDatas.add(list);
                            list = new ArrayList<String>();
                            page++;
                        }
                        list.add(values[j]);
                    }
                    if (list.size() != 0) {
                        pageDatas.add(list);
                    }

                    // Recorded once for every pack that reached this point, which keeps lengthList
                    // in step with the pack pages in pageDatas.
                    lengthList.add(page);
                }
            }
            totalPage = pageDatas.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the callback and the GIF switch, then builds the data and the pages. A second call
     * starts a fresh view list but still skips packs recorded in biaoqingStr.
     */
    public void setData(FaceViewCallBack faceViewCallBack, boolean gifFlag) {
        this.dataFace = SmileyParser.getSmileyTexts();
        this.gifFlag = gifFlag;
        biaoQingViews = new ArrayList<View>();
        mInflater = LayoutInflater.from(context);
        this.faceViewCallBack = faceViewCallBack;
        initAllData();
        initBiaoQing();
    }

    /**
     * Rebuilds every page. Clearing biaoqingStr makes initAllData load all packs again.
     */
    public void resetFaceView() {
        try {
            if (biaoQingViews == null)
                biaoQingViews = new ArrayList<View>();
            else
                biaoQingViews.clear();
            biaoqingStr = "";
            initAllData();
            initBiaoQing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ViewPager viewPager;

    /**
     * Turns each pageDatas list into a GridView page, with 8 columns for the three smiley pages
     * and 4 for pack pages, then installs a new pager adapter.
     */
    private void initBiaoQing() {
        try {
            for (int j = 0; j < totalPage; j++) {
                List<String> list = pageDatas.get(j);
                View view = mInflater.inflate(
                        R.layout.reply_biaoqing_gridview, null);
                GridView gridView = (GridView) view.findViewById(R.id.gridview);
                BiaoGridAdapter adapter = new BiaoGridAdapter(list);
                if (j <= 2) {// 前三项为默认表情
                    adapter.setDefault(true);
                    gridView.setNumColumns(8);
                } else {
                    adapter.setDefault(false);
                    gridView.setNumColumns(4);
                }
                gridView.setAdapter(adapter);
                gridView.setTag(j);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            if (faceViewCallBack != null) {
                                // Smiley pages send the item text whole. Pack pages send only the
                                // part before the first '~', and only when gifFlag allows images;
                                // otherwise a toast is shown.
                                if (currentPage <= 2) {
                                    faceViewCallBack.callBack(parent.getAdapter().getItem(position).toString());
                                } else {
                                    if (gifFlag) {

                                        faceViewCallBack.callBack(parent.getAdapter().getItem(position).toString().split("~")[0]);
                                    } else {
                                        CustomToast.showToast(context, "表情尺寸过大，无法在此页面使用~");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                biaoQingViews.add(view);
            }
            viewPager.setAdapter(new BiaoPagerAdapter());
            // Removing first keeps a single registration when resetFaceView calls this again.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Closes the GIF preview as soon as a swipe starts.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        changeBottomNavStatue(position);

    }

    /**
     * Maps a pager position to a group. Example with lengthList [2, 3]: tag 5 is outside the first
     * pack (positions 3–4) and falls in 5–7, so the calls are updateIndicator(3, 0) and
     * bottomNavStatue(2). Positions past all packs report nothing.
     */
    private void changeBottomNavStatue(int tag) {
        LogUtils.showErrorLog(getClass(), "2-----" + System.currentTimeMillis() + "   " + currentPage);
        if (faceViewCallBack != null) {
            if (tag > 2) {
                int total = defaultFace;
                for (int i = 0; i < lengthList.size(); i++) {
                    int newTagSum = total + lengthList.get(i);
                    if (tag >= total && tag < newTagSum) {
                        faceViewCallBack.updateIndicator(lengthList.get(i), tag - total);
                        faceViewCallBack.bottomNavStatue(i + 1);
                        return;
                    }
                    total = newTagSum;
                }
            } else {
                faceViewCallBack.updateIndicator(defaultFace, tag);
                faceViewCallBack.bottomNavStatue(0);
                return;
            }
        }
    }

    /**
     * Jumps without animation. setCurrentItem also fires onPageSelected when the item changes, and
     * currentPage decides how item taps are read.
     */
    public void updateFace(int current) {
        currentPage = current;
        viewPager.setCurrentItem(current, false);
    }

    public void removeDabiaoqing() {
        // Keeps only the three smiley pages.
        if (biaoQingViews != null && biaoQingViews.size() > 3) // 去除动态表情
        {
            // count is fixed before the loop and index 3 is removed each time, so count - 3 views
            // are dropped. pageDatas and lengthList are left as they are.
            int count = biaoQingViews.size();
            for (int i = 3; i < count; i++) {
                biaoQingViews.remove(3);
            }
            // A new adapter makes the pager read the shortened list.
            viewPager.setAdapter(new BiaoPagerAdapter());
        }
    }

    /**
     * Caches the two child views of an item cell for reuse.
     */
    class ViewHolder {
        TextView text;
        SimpleDraweeView image;
    }

    /**
     * Adapter for one page. It copies the given list, and isDefault chooses between rendering text
     * smileys and pack images.
     */
    private class BiaoGridAdapter extends BaseAdapter {

        List<String> list = new ArrayList<String>();

        private boolean isDefault = true;

        public BiaoGridAdapter(List<String> _list) {
            list.addAll(_list);
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder tag. Listeners are set again on every
            // call so they capture the current position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_biaoqing, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (faceViewCallBack != null) {
                        // Smiley cells send their text. Pack cells split the entry on '~'; for
                        // "a~b~c" they pass a, b and c.
                        if (isDefault) {
                            faceViewCallBack.callBack(list.get(position));
                        } else {
                            if (gifFlag) {
                                String[] arr = list.get(position).split("~");
                                faceViewCallBack.bigFaceCallBack(
                                        arr[0], arr[1],
                                        arr[arr.length - 1]);
                            } else {
                                CustomToast.showToast(context, "表情尺寸过大，无法在此页面使用~");
                            }
                        }
                    }
                }
            });

            // SmileyParser turns the smiley text into image spans shown in the TextView.
            if (isDefault) {
                holder.text.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                CharSequence ss = SmileyParser.getInstances()
                        .addSmileySpansGrid(list.get(position), true);
                holder.text.setText(ss);

            } else {
                holder.text.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                try {
                    // The second '~' field is loaded as the cell image through
                    // ImageLoaderTools.displaySDCard.
                    ImageLoaderTools.displaySDCard(
                            list.get(position).split("~")[1],
                            holder.image);

                    convertView
                            .setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    // A long press toggles the preview. It loads the third '~'
                                    // field as a GIF and shows the popup 10dp left of and 105dp
                                    // above the cell's window position. Returning false leaves the
                                    // event unconsumed.
                                    if (!popupWindow.isShowing()) {
                                        ImageLoaderTools.displayGifFromSDCard(
                                                list.get(position).split("~")[2],
                                                gifImage);

                                        int[] location = new int[2];
                                        v.getLocationInWindow(location); // 获取在窗口内的坐标

                                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0] - PublicUtils.dip2px(10), location[1] - PublicUtils.dip2px(105));
                                    } else {
                                        popupWindow.dismiss();
                                    }
                                    return false;
                                }
                            });

                    // Lifting the finger closes the preview. Returning false lets the usual click
                    // and long-click handling run.
                    convertView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                popupWindow.dismiss();
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }
    }

    /**
     * Serves the prebuilt views from biaoQingViews. instantiateItem adds the stored view itself,
     * so destroyItem must remove it before the same view can be added again.
     */
    private class BiaoPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return biaoQingViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default position behaviour, so a changed page list is shown by setting a
            // new adapter, as initBiaoQing and removeDabiaoqing do.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = biaoQingViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
