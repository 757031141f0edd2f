/*
 * Preloads native ads into the GMNativeExpressAD cache, so a later delivering quest can serve one
 * at once. startQuest sets up the shared instance with the unit ID, withAdd(false), the activity's
 * screen width and the activity, then calls quest with a listener whose methods do nothing.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;

import com.zalteno.ccoocity.ui.CcooApp;

public class QuestGMADFirst {
    private static QuestGMADFirst instace;
    private String mAdID = "YOUR_GM_NATIVE_AD_UNIT_ID";
    private Activity mActivity;

    public static QuestGMADFirst getInstance() {
        if (instace == null) {
            instace = new QuestGMADFirst();
        }
        return instace;
    }

    public QuestGMADFirst withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public QuestGMADFirst withADID(String adID) {
        mAdID = adID;
        return this;
    }

    public void startQuest() {
        // withADID comes before withActivity because the loader is built from the current unit ID.
        // The empty listener replaces any listener on the shared instance, so failures of this
        // preload go unreported.
        GMNativeExpressAD.getInstance().withADID(mAdID).withAdd(false).withWidth(CcooApp.getScreenWidth(mActivity)).withActivity(mActivity).withListener(new GMADListener() {
            @Override
            public void onAdLoaded(Object object) {
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdRenderSuccess(Float aFloat, Float aFloat2) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdError() {

            }
        }).quest();
    }
}
