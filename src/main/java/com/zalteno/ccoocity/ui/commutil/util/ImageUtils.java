/*
 * Caches images on external storage under a directory whose file names are the MD5 of each URL. An
 * advertisement image is downloaded there only when its file does not exist yet.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.os.Environment;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;

import java.io.File;

public class ImageUtils {


	public static String SDCardpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ccoo/ccoocity"+File.separator;
	
	
	/**
	 * Returns the cache path for a URL, or the input string itself if hashing throws.
	 */
	public static String getImagePathMd5(String str){
		String imgstr;
		try {
			imgstr = SDCardpath+Md5Util.md5(str);
		} catch (Exception e) {
			e.printStackTrace();
			return str;
		}
		return imgstr;
	}
	
	/**
	 * Any exception while hashing or checking the file counts as not cached.
	 */
	public static boolean isHaveImg(String str){
		try {
			File f = new File(SDCardpath+Md5Util.md5(str));
			if(f.exists()){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void downHomeAdv(String url){
		try{
			
				if(TextUtils.isEmpty(url)){
					return;
				}
				
				if(isHaveImg(url)){
					return;
				}
				String path = Md5Util.md5(url);
				// The callback overrides nothing, so the download's outcome is not handled here.
				HttpParamsTool.downloadFile(url, SDCardpath+path, new CcooDownCallBack() {
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
}
