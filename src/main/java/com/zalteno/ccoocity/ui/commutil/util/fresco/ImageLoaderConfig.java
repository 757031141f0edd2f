package com.zalteno.ccoocity.ui.commutil.util.fresco;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Fresco's set-up for the app: decoded pictures may be downsampled to the size they are shown at;
 * memory chunks and transcoding are Fresco's plain Java ones, which need no native library.
 */
public class ImageLoaderConfig {

    private static ImageLoaderConfig instance;
    private final Context context;
    private ImagePipelineConfig config;

    private ImageLoaderConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoaderConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderConfig(context);
        }
        return instance;
    }

    public ImagePipelineConfig getImagePipelineConfig() {
        if (config == null) {
            config = ImagePipelineConfig.newBuilder(context)
                    .setDownsampleEnabled(true)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build();
        }
        return config;
    }
}
