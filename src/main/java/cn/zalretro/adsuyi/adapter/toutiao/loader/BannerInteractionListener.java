/*
 * Receives click, show and render callbacks for one banner express ad and posts each as a task to
 * the loader's main-looper handler, so listener work runs on the main thread. It stops repeated
 * show events by storing the hash of the last shown view in the loader. A later show with a
 * different view rebuilds the ad info around the same express ad before the exposure is posted.
 * Once release has nulled the loader's handler, no task is posted.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.view.View;

import cn.zalretro.adsuyi.adapter.toutiao.adinfo.BannerAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final BannerLoader owner;

    BannerInteractionListener(BannerLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (owner.handler != null) {
            owner.handler.post(new BannerClickTask(this));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (view == null || owner.getAdListener() == null) {
            return;
        }
        // Views are compared by hashCode, so a second onAdShow for the same view posts nothing. On
        // the first show lastViewHash is still 0, so the rebuild below is skipped and only the
        // exposure is posted.
        int hash = view.hashCode();
        if (owner.lastViewHash == hash) {
            return;
        } else {
            // 同一广告换了新的展示视图时，重新生成广告信息
            if (owner.lastViewHash != 0 && !ADSuyiAdUtil.isReleased(owner.bannerAd) && owner.getAdListener() != null && owner.bannerAdInfo != null && owner.bannerAdInfo.getAdapterAdInfo() != null) {
                // The express ad is read from the old info before the field is replaced, so the
                // new info wraps the same ad. The refresh task is posted before the exposure task
                // below and runs first.
                TTNativeExpressAd oldAd = owner.bannerAdInfo.getAdapterAdInfo();
                owner.bannerAdInfo = new BannerAdInfo(owner.bannerAd.getActivity(), owner.getPlatformPosId());
                owner.bannerAdInfo.setAdapterAdInfo(oldAd);
                owner.bannerAdInfo.setAdListener(owner.getAdListener());
                if (owner.handler != null) {
                    owner.handler.post(new BannerRefreshTask(this));
                }
            }
            owner.lastViewHash = hash;
        }
        if (owner.handler != null) {
            owner.handler.post(new BannerExposeTask(this));
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (owner.handler != null) {
            owner.handler.post(new BannerRenderFailTask(this, code, msg));
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (owner.handler != null) {
            owner.handler.post(new BannerRenderSuccessTask(this, view));
        }
    }
}
