package com.zalteno.ccoocity.ui.tieba.audio;

/**
 * A finished voice recording: its length in seconds and its file.
 */
public class Recorder {

    float time;
    private final String filePath;

    public Recorder(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public float getTime() {
        return time;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "Recorder{time=" + time + ", filePath='" + filePath + "'}";
    }
}
