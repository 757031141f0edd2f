package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the article pages' video boxes hand to the player through app.playVideoPlug:
 * {"videoUrl": ..., "thumbUrl": ...} (the poster picture).
 */
public class VideoPlayControlEntity {

    private String videoUrl;
    private String thumbUrl;

    /**
     * null for empty or unreadable JSON.
     */
    public static VideoPlayControlEntity parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            VideoPlayControlEntity entity = new VideoPlayControlEntity();
            entity.videoUrl = object.optString("videoUrl");
            entity.thumbUrl = object.optString("thumbUrl");
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
