/*
 * Builds a sign-in reward card entirely in code, with no layout file: a bold title, four text rows
 * and a close link stacked in a white rounded panel. The constructor makes the views once, and
 * showDialog only rewrites the four row texts. The caller must still call show() for the dialog to
 * appear, and can refill and show the same instance again.
 */
package com.zalteno.ccoocity.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 签到成功弹框：本次获得的城市币与积分、已签到天数和连续签到的奖励说明，点击关闭。
 */
public class SignDialog extends Dialog {

    private final TextView rewardText;
    private final TextView dayText;
    private final TextView infoText1;
    private final TextView infoText2;

    public SignDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with truncation: at density 2.75, 20dp gives 55 px.
        int pad = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        TextView title = newText(context, 18, Color.parseColor("#333333"));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText("签到成功");
        layout.addView(title);
        rewardText = newText(context, 16, Color.parseColor("#ff5a5f"));
        layout.addView(rewardText);
        dayText = newText(context, 14, Color.parseColor("#333333"));
        layout.addView(dayText);
        infoText1 = newText(context, 13, Color.parseColor("#999999"));
        layout.addView(infoText1);
        infoText2 = newText(context, 13, Color.parseColor("#999999"));
        layout.addView(infoText2);
        TextView close = newText(context, 16, Color.parseColor("#ff5a5f"));
        close.setText("知道了");
        // Half padding above and none below sets the close link apart from the text rows.
        close.setPadding(pad, pad / 2, pad, 0);
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);

        // The card is a fixed 270dp wide, for example 810 px at density 3, and its height wraps
        // the rows.
        setContentView(layout, new LinearLayout.LayoutParams((int) (270 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Tapping outside closes the dialog as well as the close link.
        setCanceledOnTouchOutside(true);
    }

    private TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // Each row gets 6dp of top padding, which spaces the stacked rows.
        tv.setPadding(0, (int) (6 * context.getResources().getDisplayMetrics().density), 0, 0);
        return tv;
    }

    /**
     * @param coin     本次获得的城市币
     * @param integral 本次获得的积分
     * @param day      已签到天数
     * @param info1    连续签到的奖励说明
     * @param info2    重新计算签到天数的说明
     */
    public void showDialog(int coin, int integral, int day, String info1, String info2) {
        // Coin 5 and integral 10 give "+5城市币  +10积分".
        rewardText.setText("+" + coin + "城市币  +" + integral + "积分");
        dayText.setText("已签到" + day + "天");
        infoText1.setText(info1);
        infoText2.setText(info2);
    }
}
