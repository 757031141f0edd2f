/*
 * Inflates a layout into itself and shows a title plus a description whose link phrases become
 * tappable spans. It plays a show animation, then asks the shared IHongBaoManagerError to hide it
 * when the close icon is tapped, a link is tapped or a 10-second timer fires. The manager drives
 * it through onShow and onHidden. onHidden clears the pending timer, so a leftover timer from this
 * panel cannot later hide a newer panel.
 */
package com.zalteno.ccoocity.ui.hongbao.errorview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class HongBaoViewsError extends IBaseHongBaoViewError {
    private LinearLayout ll_hongbao_error_part;
    private ImageView iv_tip_close;
    private TextView tvHongBaoTip;
    private TextView tvHongBaoDesc;
    /**
     * Main-looper handler that holds only the auto-hide runnable. Clearing all of its callbacks
     * therefore cancels just that runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int state = 0;


    public HongBaoViewsError(Context context) {
        this(context, R.layout.hongbao_error_item);
    }

    /**
     * super gets null attributes. The layout is then inflated with this view as its parent, so the
     * ids looked up in initView must exist in that layout, and initView must run after inflation.
     */
    public HongBaoViewsError(Context context, int resource) {
        super(context, null);
        View.inflate(context, resource, this);
        initView();
    }

    private void initView() {
        ll_hongbao_error_part = (LinearLayout) findViewById(R.id.ll_hongbao_error_part);
        iv_tip_close = (ImageView) findViewById(R.id.iv_tip_close);
        tvHongBaoTip = (TextView) findViewById(R.id.tv_hongbao_message_name);
        tvHongBaoDesc = (TextView) findViewById(R.id.tv_hongbao_message_desc);
        initEvent();
    }

    private void initEvent() {
        iv_tip_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the manager, which removes this view and then calls
                // onHidden.
                IHongBaoManagerError.get().hidden();
            }
        });
    }


    @Override
    protected void onHidden() {
        super.onHidden();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onShow(String compName, String content, final String urlDes, final String url,final String urlDes2,final String url2, String tips) {
        super.onShow(compName, content, urlDes, url, urlDes2,url2, tips);
        tvHongBaoTip.setText(compName);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Span ranges come from indexOf. A link phrase missing from content gives -1, so setSpan
        // throws; a null urlDes throws too. Either way the catch skips the remaining spans, and
        // the plain text is still shown.
        try {
            // tips is optional. It gets a blue colour span only when it is non-empty and found in
            // content; a miss is skipped quietly instead of throwing.
            if (!TextUtils.isEmpty(tips)) {
                int cityNameIndex = content.indexOf(tips);
                if (cityNameIndex >= 0) {
                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#0099ff"));
                    spannableString.setSpan(span1, cityNameIndex, cityNameIndex + tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The first link is applied without an emptiness check. For content "Tap here" and
            // urlDes "here", index is 4 and the span covers 4 to 8.
            int index = content.indexOf(urlDes);
            // A tap opens url through PublicUtils and then hides the panel through the manager.
            // updateDrawState draws the phrase in blue without an underline.
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(url, getContext());
                    IHongBaoManagerError.get().hidden();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#0099ff"));
                }
            };
            spannableString.setSpan(span, index, index + urlDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second link is optional and is skipped when urlDes2 is null or empty.
            if (!TextUtils.isEmpty(urlDes2)) {
                int index2 = content.indexOf(urlDes2);
                ClickableSpan span0 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // This link opens url2 instead, then hides the panel the same way.
                        PublicUtils.splitTiaoZhuanNavAndTurn(url2, getContext());
                        IHongBaoManagerError.get().hidden();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#0099ff"));
                    }
                };
                spannableString.setSpan(span0, index2, index2 + urlDes2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // spannableString keeps every span set before any failure, so the spans added so far still
        // show.
        tvHongBaoDesc.setText(spannableString);
        // Without this movement method the ClickableSpans would be drawn but would get no taps.
        tvHongBaoDesc.setMovementMethod(LinkMovementMethod.getInstance());   //开始响应点击事件


        // The animation runs on the inner part, not on this whole view. When it ends, the listener
        // clears it from that part.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_hongbao_error_show);
        ll_hongbao_error_part.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_hongbao_error_part.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each call schedules its own hide after 10 * 1000 = 10000 ms. Showing again within that
        // time replaces the earlier hide.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IHongBaoManagerError.get().hidden();
            }
        }, 10 * 1000);

    }

}
