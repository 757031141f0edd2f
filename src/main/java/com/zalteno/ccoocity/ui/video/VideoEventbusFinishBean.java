package com.zalteno.ccoocity.ui.video;

/**
 * Posted when the video pick/cut flow is done; every screen of the flow closes on it.
 */
public class VideoEventbusFinishBean {
}
