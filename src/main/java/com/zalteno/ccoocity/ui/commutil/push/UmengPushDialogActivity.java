/*
 * Shows a push as a modal card. The list it receives holds the text first, the target Intent
 * second and an optional image URL third. Ignore closes the card, while confirm closes it and
 * opens the target in a new task. Back presses and outside touches do nothing, so one of the two
 * buttons must be used. The optional image is sized to the card's width once layout has measured
 * it, keeping the image's aspect ratio.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalteno.ccoocity.ui.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UmengPushDialogActivity extends Activity {
    private ImageView iv_push_image;
    private SimpleDraweeView iv;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_notice);
        // The "list" extra is required, and a launch without it fails here; items are read by
        // position, so the sender's order must match.
        List<Object> list = (List<Object>) this.getIntent().getExtras().getSerializable("list");
        setFinishOnTouchOutside(false);
        final TextView title = (TextView) findViewById(R.id.title_text);// 标题
        final LinearLayout sub = (LinearLayout) findViewById(R.id.sub);

        float height = 0.80f;
        DisplayMetrics display_params;
        display_params = getResources().getDisplayMetrics();
        // The card is 80% of the screen width, for example 864 px on a screen 1080 px wide.
        final int width_pix = (int) (display_params.widthPixels * height);

        ViewGroup.LayoutParams layp = sub.getLayoutParams();
        layp.width = width_pix;
        sub.setLayoutParams(layp);

        title.setText("精彩推荐");
        final TextView content = (TextView) findViewById(R.id.info);// 设置主体内容
        content.setText((String) list.get(0));
        // 取消按钮
        final TextView cancel = (TextView) findViewById(R.id.cancle);
        cancel.setText("忽略");
        // 确定按钮
        final TextView ok = (TextView) findViewById(R.id.confirm);
        ok.getPaint().setFakeBoldText(true);
        ok.setText("立即查阅");
        cancel.setOnClickListener((v) -> finish());
        iv = (SimpleDraweeView) findViewById(R.id.iv);
        final LinearLayout ll_bottom_push = (LinearLayout) findViewById(R.id.ll_bottom_push);
        // The image view is shown only when a third item exists and is non-null and non-empty.
        if (list.size() > 2) {
            final Object o = list.get(2);
            if (o != null && !o.toString().equals("")) {
                iv.setVisibility(View.VISIBLE);
                iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed on its first call so sizing runs once; the
                        // view's width is only known after layout.
                        iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setControllerListener(iv, o.toString(), iv.getWidth());
                    }
                });
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengPushDialogActivity.this.finish();
                // This is the page intent built in PushMessageDispatcher; finishing first takes
                // the card down before the target starts.
                Intent intent = (Intent) list.get(1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UmengPushDialogActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Consumes the back key so the card cannot be dismissed without choosing a button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for the Calligraphy font library so its configured fonts apply to this
        // screen's text.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private int px2dp(int pxValue) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Converts pixels to dp with rounding: 90 px at density 3.0 gives 30.
        return (int) (pxValue / metrics.density + 0.5f);
    }

    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String path, final int boxWidth) {
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Without image info the layout is left unchanged.
                if (imageInfo == null) {
                    return;
                }
                // Despite the names, width holds the image height and height the image width, so
                // the box height is boxWidth times image height over image width; a 600 px box
                // with a 400 by 200 image gives 600 * 200 / 400 = 300 px.
                int width = imageInfo.getHeight();
                int height = imageInfo.getWidth();
                layoutParams.width = boxWidth;
                layoutParams.height = (int) ((float) (boxWidth * width) / (float) height);

                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load only prints the trace and leaves the view's size as it was.
                throwable.printStackTrace();
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(path)).build();
        simpleDraweeView.setController(controller);
    }
}
