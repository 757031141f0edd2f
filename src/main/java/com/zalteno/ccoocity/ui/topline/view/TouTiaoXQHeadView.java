/*
 * Shows up to five banner tiles, each an image and a title, filled in list order, and forwards
 * taps on each tile to a ClickListenerCallBack. Only the constructor that takes a callback sets
 * one, so a view built from attributes ignores taps. Items past the fifth are not shown.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;

public class TouTiaoXQHeadView extends TouTiaoHeadView implements View.OnClickListener {
    private Context mContext;
    private ClickListenerCallBack clickListenerCallBack;
    private List<TouTiaoHeadBean.ExtendBean.BannerObjBean> mBannerObjBeanList;
    private LinearLayout mLayout1, mLayout2, mLayout3, mLayout4, mLayout5;
    private SimpleDraweeView mImage1, mImage2, mImage3, mImage4, mImage5;
    private TextView mTitle1, mTitle2, mTitle3, mTitle4, mTitle5;

    public TouTiaoXQHeadView(Context context, ClickListenerCallBack clickListenerCallBack) {
        super(context);
        this.clickListenerCallBack = clickListenerCallBack;
        initView(context);
    }

    public TouTiaoXQHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.toutiao_head_ershou, this);
        mLayout1 = (LinearLayout) findViewById(R.id.layout1);
        // The divider line at the bottom of the inflated layout is always hidden in this header.
        findViewById(R.id.bottom_line).setVisibility(GONE);
        mImage1 = (SimpleDraweeView) findViewById(R.id.image1);
        mTitle1 = (TextView) findViewById(R.id.title1);

        mLayout2 = (LinearLayout) findViewById(R.id.layout2);
        mImage2 = (SimpleDraweeView) findViewById(R.id.image2);
        mTitle2 = (TextView) findViewById(R.id.title2);

        mLayout3 = (LinearLayout) findViewById(R.id.layout3);
        mImage3 = (SimpleDraweeView) findViewById(R.id.image3);
        mTitle3 = (TextView) findViewById(R.id.title3);

        mLayout4 = (LinearLayout) findViewById(R.id.layout4);
        mImage4 = (SimpleDraweeView) findViewById(R.id.image4);
        mTitle4 = (TextView) findViewById(R.id.title4);

        mLayout5 = (LinearLayout) findViewById(R.id.layout5);
        mImage5 = (SimpleDraweeView) findViewById(R.id.image5);
        mTitle5 = (TextView) findViewById(R.id.title5);

        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);
    }

    @Override
    public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> BannerObjBeanList) {
        try {
            // A null or empty list hides the whole header; any exception while filling the tiles
            // is printed and swallowed, leaving the tiles already filled as they are.
            if (BannerObjBeanList != null && BannerObjBeanList.size() > 0) {
                // The list is kept by reference, not copied, so later changes to it are seen
                // through this field.
                mBannerObjBeanList = BannerObjBeanList;
                setVisibility(VISIBLE);
                // With five or more items all titles shrink to 12 dip; layout5 is set INVISIBLE
                // here, but the fifth-item step below makes it visible again because the same size
                // test holds.
                if (mBannerObjBeanList.size() > 4) {
                    mTitle1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTitle3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTitle4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTitle5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mLayout5.setVisibility(INVISIBLE);
                }
                // Each step fills one tile only if the list reaches that index, so three items
                // fill tiles 1 to 3. Tiles past the end of the list keep their earlier content and
                // visibility, since nothing here hides them.
                if (BannerObjBeanList.size() > 0) {
                    ImageLoaderTools.display(BannerObjBeanList.get(0).getImage(), mImage1);
                    mTitle1.setText(BannerObjBeanList.get(0).getTitle());
                    mLayout1.setVisibility(VISIBLE);
                }
                if (BannerObjBeanList.size() > 1) {
                    ImageLoaderTools.display(BannerObjBeanList.get(1).getImage(), mImage2);
                    mTitle2.setText(BannerObjBeanList.get(1).getTitle());
                    mLayout2.setVisibility(VISIBLE);
                }
                if (BannerObjBeanList.size() > 2) {
                    ImageLoaderTools.display(BannerObjBeanList.get(2).getImage(), mImage3);
                    mTitle3.setText(BannerObjBeanList.get(2).getTitle());
                    mLayout3.setVisibility(VISIBLE);
                }
                if (BannerObjBeanList.size() > 3) {
                    ImageLoaderTools.display(BannerObjBeanList.get(3).getImage(), mImage4);
                    mTitle4.setText(BannerObjBeanList.get(3).getTitle());
                    mLayout4.setVisibility(VISIBLE);
                }
                if (BannerObjBeanList.size() > 4) {
                    ImageLoaderTools.display(BannerObjBeanList.get(4).getImage(), mImage5);
                    mTitle5.setText(BannerObjBeanList.get(4).getTitle());
                    mLayout5.setVisibility(VISIBLE);
                }

            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each tile id to the matching callback method; with no callback a tap does nothing.
        switch (view.getId()) {
            case R.id.layout1:
                if (clickListenerCallBack != null) clickListenerCallBack.click1();
                break;
            case R.id.layout2:
                if (clickListenerCallBack != null) clickListenerCallBack.click2();

                break;
            case R.id.layout3:
                if (clickListenerCallBack != null)
                    clickListenerCallBack.click3();
                break;
            case R.id.layout4:
                if (clickListenerCallBack != null)
                    clickListenerCallBack.click4();
                break;
            case R.id.layout5:
                if (clickListenerCallBack != null)
                    clickListenerCallBack.click5();
                break;
        }
    }

    /**
     * Receives taps on the five tiles: click1 for the first tile through click5 for the fifth,
     * matching the order of the list items shown.
     */
    public interface ClickListenerCallBack {
        void click1();

        void click2();

        void click3();

        void click4();

        void click5();

    }

    /**
     * Makes the view a square of side width by writing both sizes into its current layout params.
     */
    private void setWidthAndHeight(View view, int width) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width;
    }

}
