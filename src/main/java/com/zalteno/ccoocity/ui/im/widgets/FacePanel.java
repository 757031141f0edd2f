/*
 * Builds the chat face panel from a FaceView grid, a strip of tab labels and a row of
 * page-indicator dots. The first tab starts at page 0 with three dots. addGifView appends one tab
 * per saved GIF pack read from the "gifflag" preferences and records the grid page where each pack
 * starts. Tab clicks and FaceView callbacks keep the highlighted tab, the grid page and the dots
 * in step. Face picks and the add button are forwarded to the CallBack given to setCallBack.
 */
package com.zalteno.ccoocity.ui.im.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.FaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面表情面板
 */
public class FacePanel extends FrameLayout implements View.OnClickListener {

    /**
     * Log tag for face and tab debug output.
     */
    public static final String TAG = "---biaoqing---";
    private Context mContext;
    private LayoutInflater mInflater;
    private FaceView face_view;
    private HorizontalScrollView daohang_scrollview;
    /**
     * reply_bottom_adddian_layout holds the indicator dots; scroll_lay holds the tab views, and
     * resetView keeps its first two children.
     */
    private LinearLayout reply_bottom_adddian_layout, scroll_lay;

    private View add_relay;
    private TextView biaoqing_one_textview;
    /**
     * Shared 15dp-square params for every dot, created on the first changeIndicator call.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private int color_fa, color_eb;
    /**
     * yeshu counts the pages of all appended packs and gives the next pack's start offset; num
     * counts appended packs and equals the newest pack's tab index, because index 0 is the
     * built-in tab.
     */
    private int yeshu = 0, num = 0;
    /**
     * Names of appended packs, each wrapped in commas, e.g. ",a,,b," after packs a and b.
     */
    private String biaoqingStr = "";
    /**
     * Tab labels in tab order; a list index is the position that setColor takes.
     */
    private List<TextView> dataBiaoTextview = new ArrayList<>();

    /**
     * All three constructors share init, so a panel built in code or inflated from XML is set up
     * the same way.
     */
    public FacePanel(Context context) {
        super(context);
        init(context);
    }

    public FacePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FacePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only the add button reacts here, and it calls jumpToGif when a callback is set.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.add_relay) {
            if (mCallBack != null) {
                mCallBack.jumpToGif();
            }

        }
    }

    private void init(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.face_panel_layout, this);
        face_view = (FaceView) findViewById(R.id.face_view);
        reply_bottom_adddian_layout = (LinearLayout) findViewById(R.id.reply_bottom_adddian_layout);
        daohang_scrollview = (HorizontalScrollView) findViewById(R.id.daohang_scrollview);
        add_relay = findViewById(R.id.add_relay);
        add_relay.setOnClickListener(this);
        biaoqing_one_textview = (TextView) findViewById(R.id.biaoqing_one_textview);
        scroll_lay = (LinearLayout) findViewById(R.id.scroll_lay);
        // The built-in tab is registered first, so it sits at index 0 of dataBiaoTextview.
        dataBiaoTextview.add(biaoqing_one_textview);
        biaoqing_one_textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor(0);
                face_view.updateFace(0);
                // Keeps the current number of dots and marks the first one.
                changeIndicator(reply_bottom_adddian_layout.getChildCount(), 0);

            }
        });
        color_fa = mContext.getResources().getColor(R.color.color_fa);
        color_eb = mContext.getResources().getColor(R.color.color_eb);
        addGifView();
        // The callbacks read mCallBack only when they fire, so setCallBack may be called after
        // construction; with no callback set, a selection is only logged.
        face_view.setData(new FaceView.FaceViewCallBack() {
            @Override
            public void callBack(String character) {
                LogUtils.showLog(TAG, "face=" + character);
                if (mCallBack != null) {
                    mCallBack.selectFace(character);
                }
            }

            @Override
            public void bigFaceCallBack(String character, String id, String packid) {
                LogUtils.showLog(TAG, "face=" + character + " path=" + id + " url=" + packid);
                if (mCallBack != null) {
                    mCallBack.selectBigFace(character, id, packid);
                }
            }

            @Override
            public void updateIndicator(int virtual, int num) {
                changeIndicator(virtual, num);
            }

            @Override
            public void bottomNavStatue(int position) {
                // Steps the strip by dip2px(70) per tab; the compound int assignment drops the
                // added 0.5, so with dip2px(70)=210, position 2 scrolls to 420 px before that tab
                // is highlighted.
                int ww = 0;
                for (int i = 0; i < position; i++) {
                    ww += PublicUtils.dip2px(70) + 0.5;
                }
                daohang_scrollview.smoothScrollTo(ww, 0);
                setColor(position);
            }
        }, true);
        // The built-in tab starts with three dots, the first one marked.
        changeIndicator(3, 0);
    }


    //重置界面
    public void resetView() {
        // Trims back to the built-in tab by keeping the first label and the first two strip
        // children. It then clears the counters and the name registry, so addGifView re-adds every
        // saved pack, and resets the grid and dots. It does nothing if the layout was not found.
        if (scroll_lay != null) {
            while (dataBiaoTextview.size() > 1) {
                dataBiaoTextview.remove(1);
            }
            while (scroll_lay.getChildCount() > 2) {
                scroll_lay.removeViewAt(2);

            }
            yeshu = 0;
            num = 0;
            biaoqingStr = "";
            addGifView();
            face_view.resetFaceView();
            changeIndicator(3, 0);
        }
    }

    /**
     * Appends a tab for each saved pack not yet in biaoqingStr, so a repeat call picks up only new
     * packs; each preference value is a comma-separated list of entries.
     */
    public void addGifView() {
        if (scroll_lay != null) {
            String[] keys = PreferencesManager.getAllKeys("gifflag");
            if (keys != null && keys.length > 0) {
                for (String key : keys) {
                    // Packs already appended are skipped, so repeated calls only add new ones;
                    // each name is held between commas, so only the whole name matches.
                    if (biaoqingStr.contains("," + key + ",")) {
                        continue;
                    }
                    String values = PreferencesManager.getString("gifflag", key, "");
                    String[] imgIds = values.split(",");
                    if (imgIds.length <= 0) {
                        PublicUtils.clearGifs(CcooApp.getInstance());
                        return;
                    }
                    //以下代码判断本地表情包中的第一个表情是否存在，如没有，则自动清空该表情包所有的信息
                    String edit = imgIds[0];
                    // The part after the first '~' of the first entry is used as the pack's file
                    // path.
                    String str[] = edit.split("~");
                    File file = new File(str[1]);
                    if (!file.exists()) {
                        PublicUtils.clearGifs(CcooApp.getInstance());
                        return;
                    }
                    //以下加载新增表情包
                    num++;
                    // Pages for this pack at eight entries a page, i.e. ceil(n/8): 17 entries bump
                    // virtual at i=8 and i=16, giving 3.
                    int virtual = 1;
                    for (int i = 0; i < imgIds.length; i++) {
                        if (i % 8 == 0 && i != 0) {
                            virtual += 1;
                        }
                    }
                    View view = mInflater.inflate(R.layout.gif_item, null);
                    final TextView textview = (TextView) view.findViewById(R.id.name_text);
                    textview.setText(key.toString());
                    // Counter copies are captured because num and yeshu change as later packs are
                    // appended. The grid page is the pack's start offset plus 3, the page count
                    // drawn for the built-in tab, so a second pack after a two-page first pack
                    // opens page 5.
                    final int finalNum = num;
                    final int finalYeshu = yeshu;
                    final int finalYe = virtual;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.showLog(TAG, finalNum + "~~~~" + finalYeshu + "~~~~" + finalYe);
                            setColor(finalNum);
                            face_view.updateFace(finalYeshu + 3);
                            changeIndicator(finalYe, 0);
                        }
                    });
                    // The label is added before biaoqingStr and yeshu advance, so its index equals
                    // num and the next pack starts after this pack's pages.
                    dataBiaoTextview.add(textview);
                    biaoqingStr += "," + key + ",";
                    yeshu += virtual;
                    scroll_lay.addView(view);
                }
            }
        }
    }

    /**
     * Highlights one tab with color_eb and resets the rest to color_fa; a position past the last
     * tab is ignored and no colours change.
     */
    private void setColor(int position) {
        if (dataBiaoTextview.size() <= position) {
            return;
        }
        for (int i = 0; i < dataBiaoTextview.size(); i++) {
            dataBiaoTextview.get(i).setBackgroundColor(color_fa);
        }
        dataBiaoTextview.get(position).setBackgroundColor(color_eb);

    }

    /**
     * Rebuilds the dots from scratch: draws virtual dots and marks the one at index num. A num
     * outside 0..virtual-1 marks none, and a virtual of 0 leaves the row empty.
     */
    private void changeIndicator(int virtual, int num) {
        ImageView mImageView;
        int padding = PublicUtils.dip2px(15);
        if (mLayoutParams == null)
            mLayoutParams = new LinearLayout.LayoutParams(padding, padding);
        reply_bottom_adddian_layout.removeAllViews();
        for (int i = 0; i < virtual; i++) {
            mImageView = getImageDianView();
            mImageView.setImageResource(R.drawable.main_tuan_dian3);
            if (num == i) {
                mImageView.setImageResource(R.drawable.main_tuan_dian1);
            }
            reply_bottom_adddian_layout.addView(mImageView, mLayoutParams);
        }
    }

    /**
     * Each dot gets 4dp padding inside its 15dp square.
     */
    private ImageView getImageDianView() {
        ImageView imageView = new ImageView(mContext);
        int padding = PublicUtils.dip2px(4);
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }


    /**
     * Receiver for face picks and the add button; it may stay null, and every use checks for that.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void selectFace(String s);

        void selectBigFace(String face, String path, String url);

        void jumpToGif();
    }

}
