/*
 * Draws a row of dot images that marks which item is current. setIndicatorsSize clears the inner
 * layout and adds one ImageView per item, with the first dot in the selected image. setSelectIndex
 * then moves the highlight, using the remembered previous index so that only that one dot is
 * switched back. Dot sizes, margin and images are read from XML attributes only in the
 * two-argument constructor; the other constructors keep the field initializers.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * @description 指示器控件
 */
public class IndictorView extends LinearLayout{

    private int count = 0;
    private int selectIndicatorResid = R.drawable.dot;
    private int noSelectIndicatorResid = R.drawable.dot2;
    /**
     * These hold pixel values, not dp: the two-argument constructor stores the results of
     * getDimensionPixelSize and getDimensionPixelOffset here.
     */
    private int indicatorWidhtDp = 0,indictorHeightDp = 0,indicatorMarginLeft = 0;
    /**
     * Fallback sizes in dp, passed through PublicUtils.dip2px only when the matching attribute is
     * absent.
     */
    private int indicatorWidhtDp_default = 7,indictorHeightDp_default = 7,indicatorMarginLeft_default = 3;

    private LinearLayout layout;
    /**
     * Index of the dot currently drawn as selected; every rebuild resets it to 0, matching the
     * first dot's image.
     */
    private int beforeSelectIndex = 0;

    private View view;
    private Context context;

    public IndictorView(Context context) {
        super(context,null);
        this.context = context;
        initViews();
    }

    public IndictorView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndictorView2);
        // Attributes are read by position in the IndictorView2 styleable array: 0 count, 1 height,
        // 2 left margin, 3 unselected image, 4 selected image, 5 width.
        count = typedArray.getInteger(0,0);
        selectIndicatorResid = typedArray.getResourceId(4, R.drawable.dot);
        noSelectIndicatorResid = typedArray.getResourceId(3,R.drawable.dot2);
        indicatorWidhtDp = typedArray.getDimensionPixelSize(5, PublicUtils.dip2px(context,indicatorWidhtDp_default));
        indictorHeightDp = typedArray.getDimensionPixelSize(1,PublicUtils.dip2px(context, indictorHeightDp_default));
        indicatorMarginLeft = typedArray.getDimensionPixelOffset(2,PublicUtils.dip2px(context, indicatorMarginLeft_default));
        // Returns the TypedArray to the framework, so it must come after every read above.
        typedArray.recycle();
        initViews();
    }

    public IndictorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }
    private void initViews(){
       // Inflating with this view as root attaches the layout inside it, so the lookup below
       // searches this view's own children.
       view =  LayoutInflater.from(context).inflate(R.layout.widget_indicator,this);
        layout = (LinearLayout) view.findViewById(R.id.widget_indicator_layout);
    }
    public void setIndicatorsSize(int size){
        layout.removeAllViews();
        beforeSelectIndex = 0;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(selectIndicatorResid);
            layout.addView(imageView);

            // The params exist only after addView, which gives the child the parent's generated
            // LinearLayout params; reading them before addView would give null.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.height = indictorHeightDp;
            layoutParams.width = indicatorWidhtDp;
            // Only dots after the first get a left margin, so gaps fall between dots: 3 dots with
            // the 3dp default give 2 gaps.
            if(i != 0){
                layoutParams.leftMargin = indicatorMarginLeft;
                imageView.setImageResource(noSelectIndicatorResid);
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    public int getIndicatorCount(){
        return layout.getChildCount();
    }

    /**
     * An out-of-range index makes getChildAt return null, so that dot is skipped, but the index is
     * still stored. Passing the current index switches the same dot off and then on again, so it
     * stays selected.
     */
    public void setSelectIndex(int selectIndex){
        ImageView beforeImageView = (ImageView) layout.getChildAt(beforeSelectIndex);
        ImageView selectImageView = (ImageView) layout.getChildAt(selectIndex);
        if(beforeImageView != null)
            beforeImageView.setImageResource(noSelectIndicatorResid);
        if(selectImageView != null)
            selectImageView.setImageResource(selectIndicatorResid);

        beforeSelectIndex = selectIndex;
    }
}
