/*
 * Carries the uploaded audio's address and an int length, both given to the single constructor.
 * The unit of audioTime isn't fixed here, so whoever posts the event and whoever reads it must
 * agree on it.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * A recorded voice was uploaded.
 */
public class SendAudioEvent implements Serializable {

    private String audioUrl;
    private int audioTime;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public SendAudioEvent(String audioUrl, int audioTime) {
        this.audioUrl = audioUrl;
        this.audioTime = audioTime;
    }

}
