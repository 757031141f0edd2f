/*
 * Shows a login tip in a non-focusable popup and plays a 500 ms shake animation each time it is
 * displayed. The constructor inflates the layout and sets the text once. Either show method then
 * positions the popup and starts the animation.
 */
package com.zalteno.ccoocity.ui.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalteno.ccoocity.ui.R;

/**
 * 登录提示弹窗，显示时播放抖动动画
 */
public class PopForAgree extends PopupWindow {

    private Context mContext;
    private String mLoginTip;
    private View popView;

    /**
     * The context must be an Activity if showAtLocation() will be called, because that method
     * casts it.
     */
    public PopForAgree(Context mContext, String mLoginTip) {
        this.mContext = mContext;
        this.mLoginTip = mLoginTip;
        initView();
    }

    private void initView() {
        popView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_login_for_agree, null);

        TextView tvLoginTipShow = popView.findViewById(R.id.tv_login_tip_show);
        tvLoginTipShow.setText(mLoginTip);

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is not focusable, the window underneath keeps input focus, and touches
        // outside do not dismiss the popup.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * The x offset is a quarter of the anchor's layout width plus 10, using integer division. For
     * example, a 200 px anchor gives 60. A WRAP_CONTENT or MATCH_PARENT width divides to 0, which
     * gives an offset of 10.
     */
    public void showPopupWindow(View view) {

//这是API是用来设置Popupwindow的显示位置 其中的参数xoff,yoff代表的是分别在水平和垂直方向上的偏移量。
// 有一个附加的参数Gravity值，这个值的默认值式START | TOP。
// (其值在Gravity类中定义)就是说他默认会挂在anchor(锚)的左上角，这样如果你的xoff 和yoff都为0
// 的话那么它就会覆盖住anchor所对应的组件。

        showAsDropDown(view, view.getLayoutParams().width / 4 + 10, 0);

        playPopAnim();
    }

    /**
     * xoff 负值 向左移动
     */
    public void showAtLocation() {
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), 3, 50, 220);
        playPopAnim();
    }

    public void playPopAnim() {
        YoYo.with(Techniques.Shake).duration(500).playOn(popView);
    }

}
