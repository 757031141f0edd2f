/*
 * Thin wrappers over Android Base64 with the DEFAULT flag, whose encoded output includes line
 * breaks.
 */
package com.zalteno.ccoocity.ui.commutil.tools.cgrass;

import android.util.Base64;

public class Base64Utils {  
    public static byte[] decryptBASE64(String key) throws Exception {  
        return Base64.decode(key, Base64.DEFAULT);
    }  
  
    public static  String encryptBASE64(byte[] key) throws Exception {
        return Base64.encodeToString(key, Base64.DEFAULT);  
    } 
}
