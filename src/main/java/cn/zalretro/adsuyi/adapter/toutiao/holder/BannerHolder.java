package cn.zalretro.adsuyi.adapter.toutiao.holder;

/**
 * 穿山甲banner的承载
 */
public class BannerHolder {

    /**
     * The view that holds a banner. It hears when the banner is shown, after the banner listener
     * has.
     */
    public interface BannerContainer {
        void onAdExpose();
    }
}
