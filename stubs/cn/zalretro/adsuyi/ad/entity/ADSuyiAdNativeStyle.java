// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.entity.ADSuyiAdNativeStyle (paddings
// in pixels, text sizes in sp). Plain stand-in.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiAdNativeStyle {
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingRight;
    private final int paddingBottom;
    private int titleSize;
    private int descSize;

    public ADSuyiAdNativeStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setDescSize(int descSize) {
        this.descSize = descSize;
    }
}
