/*
 * Reads a server JSON reply and chooses between showing the IHongBaoManager page, showing an
 * IHongBaoManagerError prompt, or hiding the page. A single shared instance is created lazily.
 * Both show paths post their work to a Handler made on the calling thread, so that thread needs a
 * Looper, and the views appear only after a delay.
 */
package com.zalteno.ccoocity.ui.hongbao;

import android.os.Handler;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.hongbao.errorview.IHongBaoManagerError;
import com.zalteno.ccoocity.ui.hongbao.views.IHongBaoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoCatchUtils {
    /**
     * volatile keeps the double-checked locking in getInstense from handing out a partly built
     * instance.
     */
    private static volatile HongBaoCatchUtils instense;

    public static HongBaoCatchUtils getInstense(){
        if(instense == null){
            synchronized (HongBaoCatchUtils.class){
                if(instense == null){
                    instense = new HongBaoCatchUtils();
                }
            }
        }
        return instense;
    }

    /**
     * 判断是否需要弹出红包page
     * @param result
     */
    public void checkCurrentShow(String result) {
        try {
            JSONObject rootObj = new JSONObject(result);
            if(rootObj.has("hbInfo")) {
                JSONObject hbInfo = rootObj.optJSONObject("hbInfo");
                if (hbInfo != null) {
                    // getInt throws JSONException when hdId is missing or not a number, which
                    // lands in the catch and hides the page; any nonzero id, such as 5, shows the
                    // page.
                    if(hbInfo.getInt("hdId") != 0) {
                        String title = hbInfo.optString("compName");
                        String date = hbInfo.optString("desc");
                        openShow(title, date);
                    }else{
                        String errorCode = hbInfo.optString("msg");
                        String goTo = hbInfo.optString("urlDesc");
                        String urlGoTo = hbInfo.optString("url");
                        String fromGoTo  = hbInfo.optString("gambitNameDesc");
                        String fromGoToUrl  = hbInfo.optString("urlDesc2");
                        String fromGoToUrl2  = hbInfo.optString("url2");
                        String errTitle = hbInfo.optString("title");

                        // With no msg the method returns without hiding, so a page already shown
                        // stays up.
                        if(TextUtils.isEmpty(errorCode)){
                            return;
                        }
                        errorShow(errTitle,errorCode, goTo, urlGoTo, fromGoToUrl, fromGoToUrl2, fromGoTo);
                        // Runs at once, while the error prompt waits 1000 ms, so the page hides
                        // before the prompt appears.
                        hidden();
                    }
                } else {
                    hidden();
                }
            }else{
                hidden();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hidden();
        }
    }

    /**
     * 隐藏红包page
     */
    public void hidden(){
        if(IHongBaoManager.get().isCurrentShow()){
            IHongBaoManager.get().hidden();
        }
    }

    /**
     * 展示红包page
     */
    public void openShow(final String compName, final String desc){
        Handler handler = new Handler();
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                //显示红包图标
                IHongBaoManager.get().add(compName,desc);
            }
        };
        // The page is added 1200 ms later, on the thread that created the handler.
        handler.postDelayed(rb,1200);

    }

    public void errorShow(final String msg, final String errorCode, final String goTo, final String urlGoTo, final String fromGoTo, final String fromGoToUrl, final String fromGoToUrl2){
        Handler handler = new Handler();
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                //显示红包错误提示
                IHongBaoManagerError.get().add(msg, errorCode, goTo,urlGoTo, fromGoTo, fromGoToUrl, fromGoToUrl2);
            }
        };
        handler.postDelayed(rb,1000);

    }
}
