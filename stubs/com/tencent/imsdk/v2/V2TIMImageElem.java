// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// An image message holds one image, the original (type 0), read from the file it was made from; it
// has no cloud URL.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        imageList.add(new V2TIMImage(V2TIM_IMAGE_TYPE_ORIGIN, path));
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final int type;
        private final String source;
        private final String uuid = UUID.randomUUID().toString();

        V2TIMImage(int type, String source) {
            this.type = type;
            this.source = source;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return uuid;
        }

        /** No cloud URL on this device: always "". */
        public String getUrl() {
            return "";
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            LocalFiles.download(source, path, callback);
        }
    }
}
