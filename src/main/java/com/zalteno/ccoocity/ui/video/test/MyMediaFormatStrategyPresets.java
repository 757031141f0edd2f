/*
 * Factory returning MyPreset960x540Strategy instances, built either from a given width, height and
 * flag or with the strategy's defaults.
 */
package com.zalteno.ccoocity.ui.video.test;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

/**
 * 自定义宽高
 */
public class MyMediaFormatStrategyPresets {


    public static MediaFormatStrategy createExportPreset960x540Strategy(int width, int height, boolean isUse) {
        return new MyPreset960x540Strategy(width,height, isUse);
    }
    public static MediaFormatStrategy createExportPreset960x540Strategy() {
        return new MyPreset960x540Strategy();
    }
}
