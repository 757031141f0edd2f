// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams. Plain
// stand-in.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiExtraParams {
    private ADSuyiAdSize adSize;
    private ADSuyiAdSize nativeAdMediaViewSize;
    private ADSuyiAdNativeStyle nativeStyle;
    private boolean nativeAdPlayWithMute;

    private ADSuyiExtraParams() {
    }

    public ADSuyiAdSize getAdSize() {
        return adSize;
    }

    public static class Builder {
        private final ADSuyiExtraParams params = new ADSuyiExtraParams();

        public Builder adSize(ADSuyiAdSize adSize) {
            params.adSize = adSize;
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize size) {
            params.nativeAdMediaViewSize = size;
            return this;
        }

        public Builder nativeStyle(ADSuyiAdNativeStyle style) {
            params.nativeStyle = style;
            return this;
        }

        public Builder nativeAdPlayWithMute(boolean mute) {
            params.nativeAdPlayWithMute = mute;
            return this;
        }

        public ADSuyiExtraParams build() {
            return params;
        }
    }
}
