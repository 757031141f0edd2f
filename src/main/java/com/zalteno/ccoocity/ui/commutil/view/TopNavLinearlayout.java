/*
 * Shows a three-tab header of radio buttons inflated from a layout, with label sets chosen by
 * setViewType. Each time the checked button changes, all buttons are reset to 18dip and the
 * checked one is enlarged to 20dip. The tab's position, 0 to 2, is then passed to the registered
 * NavChangeListener. setChangeStatus checks a tab by position in code, and that change goes
 * through the same listener.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalteno.ccoocity.ui.R;

public class TopNavLinearlayout extends LinearLayout {
     RadioGroup rg;
     RadioButton rb0;
     RadioButton rb1;
     RadioButton rb2;

    private NavChangeListener navChangeListener;

    public TopNavLinearlayout(Context context) {
        super(context);
        init(context);
    }

    public TopNavLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNavLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.ll_top_nav, this);
        rg =  this.findViewById(R.id.rg);
        rb0 =  this.findViewById(R.id.rb0);
        rb1 =  this.findViewById(R.id.rb1);
        rb2 =  this.findViewById(R.id.rb2);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = 0;
                // Every child of the group is cast to RadioButton, so the group must contain only
                // radio buttons.
                for (int i = 0; i < group.getChildCount(); i++) {
                    ((RadioButton) group.getChildAt(i))
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                ((RadioButton) group.findViewById(checkedId)).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP, 20);

                // Maps the button id to its tab position; an unknown id falls through and keeps
                // position 0.
                switch (checkedId) {

                    case R.id.rb0:
                        index = 0;
                        break;

                    case R.id.rb1:
                        index = 1;
                        break;

                    case R.id.rb2:
                        index = 2;
                        break;

                    default:
                        break;
                }
                // With no listener registered, the text sizes still change but no position is
                // reported.
                if (null != navChangeListener) {
                    navChangeListener.onChange(index);
                }
            }
        });
    }

    /**
     * viewType 1 selects one set of labels; any other value selects the default set.
     */
    public void setViewType(int viewType) {

        switch (viewType) {
            case 1:
                rb0.setText("名人");
                rb1.setText("看帖");
                rb2.setText("版区");
                break;

            default:
                rb0.setText("榜单");
                rb1.setText("广场");
                rb2.setText("话题");
                break;
        }
    }

    public interface NavChangeListener {
        void onChange(int position);
    }

    public void setChangeStatus(int index) {
        // An index outside the group's children is ignored. Checking a button that is already
        // checked does not trigger onCheckedChanged, so the listener is not called again.
        if (index >= 0 && index < this.rg.getChildCount()) {
            RadioButton rb = (RadioButton) rg.getChildAt(index);
            rb.setChecked(true);
        }

    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setNavChangeListener(NavChangeListener navChangeListener) {
        this.navChangeListener = navChangeListener;
    }
}
