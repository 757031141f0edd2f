/*
 * Keeps one private SharedPreferences file in a static field and offers static typed save and get
 * helpers over it. The constructor is what sets that field, and init only builds one while it is
 * still null, so a later init with another file name keeps the first file. The getters return the
 * default and clearAll does nothing until init has run. The savers use the field directly, so init
 * must come first. Each save and clear uses commit, which writes synchronously.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesMgr {
    /**
     * Static, so every instance and every static method share one file. It stays null until the
     * constructor runs.
     */
    private static SharedPreferences mPreference;

    public SharedPreferencesMgr(Context context, String fileName) {
      // Each new instance replaces the shared file that all the static methods use.
      mPreference=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
    }
    public static  void init(Context context, String fileName){
      if(mPreference==null) {
          // The instance is thrown away; it is created only for the side effect of setting
          // mPreference.
          new SharedPreferencesMgr(context, fileName);
      }
    }

    public static void saveInt(String key,int value){
        mPreference.edit().putInt(key, value).commit();
    }

    public static int getInt(String key,int defaultVal){
        if(mPreference==null) {
            return defaultVal;
        }
        return mPreference.getInt(key, defaultVal);
    }

    public static void saveLong(String key,long value){
        mPreference.edit().putLong(key, value).commit();
    }

    public static long getLong(String key,long defaultVal){
        if(mPreference==null) {
            return defaultVal;
        }
        return mPreference.getLong(key, defaultVal);
    }

    public static void saveBoolean(String key,boolean value){
        mPreference.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key,boolean defaultVal){
        if(mPreference==null) {
            return defaultVal;
        }
        return mPreference.getBoolean(key, defaultVal);
    }

    public static void saveString(String key,String value){
        mPreference.edit().putString(key, value).commit();
    }

    public static String getString(String key,String defaultVal){
        if(mPreference==null) {
            return defaultVal;
        }
        return mPreference.getString(key, defaultVal);
    }

    public static void clearAll() {
        if(mPreference==null){
            return;
        }
        mPreference.edit().clear().commit();
    }
}
