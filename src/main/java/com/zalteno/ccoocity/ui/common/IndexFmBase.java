/*
 * Base for bottom-tab fragments that reload themselves on resume at most once per UPDATE_TIME. The
 * first resume only records the time. A later resume calls updateFm when the network is up, this
 * fragment's class is the one named by MainCcooActivity.BOTTOM_FM_CLASS, and more than UPDATE_TIME
 * has passed since the recorded time. isFirstExec is set true on every resume and false when an
 * update runs.
 */
package com.zalteno.ccoocity.ui.common;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragment;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

public abstract class IndexFmBase extends BaseFragment {
    /**
     * 60*60*1000 = 3,600,000 ms, one hour. The field is static and public, so changing it affects
     * every subclass.
     */
    public static long UPDATE_TIME=60*60*1000;
    protected boolean isFirstEnter = true;
    protected long lastTime = 0;
    public boolean isFirstExec=true;
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.showErrorLog(getClass(),"---getClass().getName()---" + getClass().getName());
        isFirstExec=true;
        dealOnResume();
    }

    /**
     * Same test as in dealOnResume but without the first-entry check, and it changes no state.
     */
    public boolean isNeedUpdate(){
        return PublicUtils.isNetworkAvailable(CcooApp.getInstance())
                && MainCcooActivity.BOTTOM_FM_CLASS.equals(getClass().getName())
                && System.currentTimeMillis() - lastTime > UPDATE_TIME;
    }

    public void dealOnResume(){
        if (isFirstEnter) {
            isFirstEnter = false;
            lastTime = System.currentTimeMillis();
        } else {
            if(
            PublicUtils.isNetworkAvailable(CcooApp.getInstance())
                            && MainCcooActivity.BOTTOM_FM_CLASS.equals(getClass().getName())
                            && System.currentTimeMillis() - lastTime > UPDATE_TIME){
                isFirstExec=false;
                updateFm();
                // The time is recorded only after an update runs, so resumes that skip the update
                // keep counting from the last one that ran.
                lastTime = System.currentTimeMillis();
            }
        }
    }


    public abstract void updateFm();
    @Override
    public void updateFragment(String class_name, int type, String jsonString) {

    }
}
