// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize (pixels; a height
// of 0 means as tall as the content). Plain stand-in.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiAdSize {
    private final int width;
    private final int height;

    public ADSuyiAdSize(int width) {
        this(width, 0);
    }

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
