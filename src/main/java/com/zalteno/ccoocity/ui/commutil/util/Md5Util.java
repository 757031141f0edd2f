/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lower-case hex characters.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex characters (used for cache file names).
 */
public class Md5Util {

    public static String md5(String text) {
        // Null hashes as the empty string.
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned, so it prints as two digits: -1 gives
                // "ff" and 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If MD5 is unavailable, the text's hashCode in decimal is returned instead.
            return String.valueOf(text.hashCode());
        }
    }
}
