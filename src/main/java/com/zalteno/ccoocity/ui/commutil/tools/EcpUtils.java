package com.zalteno.ccoocity.ui.commutil.tools;

/**
 * Reads the encrypted copies of data the app ships in its assets (the city list). This build
 * ships none, so every lookup answers null and the caller downloads the data from the server.
 */
public class EcpUtils {

    public static String getEncryptProperty(String name) {
        return null;
    }
}
