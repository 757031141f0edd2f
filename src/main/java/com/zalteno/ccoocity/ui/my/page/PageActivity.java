/*
 * Screen that shows a PageFragment list in fl_page_content and a CenterFaBuFragment overlay in
 * fl_fabu_content. The list's mode comes from the intent extras "FROM" and "TYPE", or defaults to
 * "FABU" when there are no extras. The overlay is opened and closed by a tap on its container or
 * by a "FABU" string event. isShowFabu tracks whether the overlay is shown, and the fragment's end
 * callback resets it. The activity subscribes to EventBus in onCreate and unsubscribes in
 * onDestroy; a "PUBLISH_ERROR" event adds another PageFragment opened on its error tab.
 */
package com.zalteno.ccoocity.ui.my.page;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.my.page.fabu.CenterFaBuFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 发布列表 收藏列表页
 */
public class PageActivity extends BaseFragmentActivity {
    private ImageView btn_back; //返回
    private FrameLayout fl_fabu_content;
    private CenterFaBuFragment fabuFragment;

    /**
     * Turns off the base class's swipe-back behaviour for this screen.
     */
    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so String events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_page);
        fl_fabu_content = findViewById(R.id.fl_fabu_content);
        // Clearing fullscreen keeps the status bar visible, and the second flag lets the window
        // draw the system bar backgrounds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (savedInstanceState != null) {
            // Fragments restored by the fragment manager are kept as they are.
        } else if (getIntent().getExtras() == null){
            // With no extras at all, the list opens in "FABU" mode with no ToType.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_page_content, PageFragment.newInstance("FABU")).commitAllowingStateLoss();
        }else {
            String fromType = getIntent().getExtras().getString("FROM");
            // When "TYPE" is present, it is passed on as the fragment's ToType. For example, a
            // TYPE of "ERROR" makes PageFragment open its second tab.
            if (getIntent().getExtras().containsKey("TYPE"))
            {
                String toType = getIntent().getExtras().getString("TYPE");
                getSupportFragmentManager().beginTransaction().add(R.id.fl_page_content, PageFragment.newInstance(fromType,toType)).commitAllowingStateLoss();
            }else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_page_content, PageFragment.newInstance(fromType)).commitAllowingStateLoss();
            }
        }
        // Runs for both fresh and restored activities, so the overlay's click listener and end
        // callback are attached in every case.
        addFabu();
    }
    /**
     * Mirrors whether fl_fabu_content is currently shown; showFabu and the overlay's end callback
     * keep the two in step.
     */
    private boolean isShowFabu = false;
    private void addFabu(){
        fl_fabu_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFabu();
            }
        });
        // After recreation the fragment manager already holds the overlay fragment. Reusing it
        // avoids adding a second copy on top of the first.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_fabu_content);
        fabuFragment = restored instanceof CenterFaBuFragment ? (CenterFaBuFragment) restored : new CenterFaBuFragment();
        // The callback is set again even on a restored fragment, because the restored instance
        // does not carry over the previous one's callback field. It hides the container and clears
        // the flag so the next tap opens the overlay.
        fabuFragment.setmEndCallBack(()->{
            fl_fabu_content.setVisibility(View.GONE);
            isShowFabu = false;
        });
        // Only a newly built fragment is added; a restored one is already attached to
        // fl_fabu_content.
        if (restored != fabuFragment) {
            addFragment(R.id.fl_fabu_content,fabuFragment);
        }
    }

    /**
     * Does nothing once the activity is finishing. commitAllowingStateLoss lets the add go through
     * even after state is saved, but such a transaction may not survive a restore.
     */
    public void addFragment(@IdRes int rid, Fragment f) {
        if (this.isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(rid, f).commitAllowingStateLoss();
    }

    /**
     * Acts as a toggle: if the overlay has no data yet it only shows a toast, otherwise it hides
     * the overlay when shown and shows it when hidden.
     */
    private void showFabu(){
        boolean hasData = fabuFragment.isHaveData();
        if (!hasData){
            CustomToast.showToast(activity,"数据正在加载中，请稍后再试~");
        }else {
            if (isShowFabu){
                isShowFabu = false;
                fl_fabu_content.setVisibility(View.GONE);
            }else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The overlay's top margin places it below the back button. When the "HasTool"
                // preference is true, the system status bar height is added. For example, a 120px
                // button and a 72px status bar give a topMargin of 192.
                boolean tool = PreferencesManager.getBoolean("cla", "HasTool", false);
                if (tool) {
                    Resources resources = getResources();
                    int resourceId = resources.getIdentifier("status_bar_height",
                            "dimen", "android");
                    int statusBarHeight = resources.getDimensionPixelSize(resourceId);
                    layoutParams.topMargin = btn_back.getHeight() + statusBarHeight;
                } else {
                    layoutParams.topMargin = btn_back.getHeight();
                }

                fl_fabu_content.setLayoutParams(layoutParams);
                fl_fabu_content.setVisibility(View.VISIBLE);
                isShowFabu = true;
            }
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread; strings it does
     * not match are ignored. "PUBLISH_ERROR" adds a new PageFragment over the existing one in
     * fl_page_content rather than replacing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String mErrorText) {
        if (mErrorText.equals("FABU")){
            showFabu();
        }else if (mErrorText.equals("PUBLISH_ERROR")){
            getSupportFragmentManager().beginTransaction().add(R.id.fl_page_content, PageFragment.newInstance("FABU","ERROR")).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
