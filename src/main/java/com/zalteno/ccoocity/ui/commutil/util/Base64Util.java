/*
 * Turns Base64 text into a Bitmap, either the whole string or the part after a "base64," marker;
 * both methods return null when decoding fails.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**编码解码工具类
 * ******/
public class Base64Util {
    /**
     * string编程bitmap
     */
    public static Bitmap base64StrToBitmap(String base64Str)  {
        Bitmap bitmap = null;
        try {
            byte[] b=Base64.decode(base64Str,Base64.DEFAULT);
            bitmap= BitmapFactory.decodeByteArray(b,0,b.length);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将带"base64,"前缀的字符串转成bitmap
     * */
    public static Bitmap getBitmapBase64FromXq(String base64Str){
        Bitmap bitmap = null;
        try{
            // Decodes the text after the first "base64," marker, so "data:image/png;base64,XYZ"
            // decodes "XYZ". Without the marker strArray[1] is out of range and null is returned.
            String[] strArray = base64Str.split("base64,");
            byte[] b=Base64.decode(strArray[1],Base64.DEFAULT);
            bitmap= BitmapFactory.decodeByteArray(b,0,b.length);
        }catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }
}
