// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer, the
// frame a splash ad is drawn in. Plain stand-in: it draws no action button; the skip view is a
// plain "跳过" text that reports skip and close to the splash listener (with no ad info, since the
// container holds none).
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

public class ADSuyiSplashAdContainer extends FrameLayout {
    private ADSuyiSplashAdListener splashAdListener;
    private TextView skipView;

    public ADSuyiSplashAdContainer(Context context) {
        super(context);
    }

    public void setSplashAdListener(ADSuyiSplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void addActionButtonView() {
    }

    /** Adds the skip view on top, even if the platform draws its own. */
    public void forceAddSkipView() {
        if (skipView == null) {
            skipView = new TextView(getContext());
            skipView.setText("跳过");
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundColor(Color.argb(102, 0, 0, 0));
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            skipView.setPadding(padding, padding / 2, padding, padding / 2);
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdSkip(null);
                        splashAdListener.onAdClose(null);
                    }
                }
            });
        }
        if (skipView.getParent() == null) {
            addView(skipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
    }
}
