package com.zalteno.ccoocity.ui.news.citynews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;

/** For the tests of the headline, news and gallery screens. */
public final class NewsTestSupport {

    private NewsTestSupport() {
    }

    /** As SplashActivity does once the privacy terms are agreed, before any other screen. */
    public static void agreed() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(CcooApp.getInstance(), ImageLoaderConfig.getInstance(CcooApp.getInstance()).getImagePipelineConfig());
        }
    }

    /** A signed-in user with a bound phone, as the login screen leaves it. */
    public static void signedIn() {
        PreferencesManager.putString("loginuser", "UserID", "1001");
        PreferencesManager.putString("loginuser", "UserName", "ccoo_test");
        PreferencesManager.putString("loginuser", "RoleName", "测试用户");
        PreferencesManager.putString("loginuser", "uSiteID", "789");
        PreferencesManager.putString("loginuser", "Tel", "13800000001");
    }

    /** Whether a TextView under view shows text (after laying the screen out at phone size). */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** Whether row position of a list, as its adapter makes and binds it, shows text. */
    public static boolean rowShows(RecyclerView list, int position, String text) {
        return shows(row(list, position), text);
    }

    /** Row position of a list as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
