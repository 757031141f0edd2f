/*
 * Helpers for building the site base URL, looking up City entries in a list by name, URL or id,
 * storing a serialised object as Base64 in preferences, and pulling digit or non-digit runs out of
 * text.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Tools{
	public static String getUrlApp() {
		String baseUrl = PublicUtils.getWapSqUrl();
		if (TextUtils.isEmpty(baseUrl)) {
			try {
				String resultCityInfo = PublicUtils.matchCityInfo(PublicUtils.getCityId());
				JSONObject jsonObject = new JSONObject(resultCityInfo);
				String wapSiteUrl = jsonObject.optString("wapSiteUrl", "");
				String wapSqUrl = jsonObject.optString("wapSqUrl", "");
				String wapSqOldUrl = jsonObject.optString("wapSqOldUrl", "");
				PublicUtils.saveWapSiteUrl(wapSiteUrl);
				PublicUtils.saveWapSqUrl(wapSqUrl);
				PublicUtils.saveWapSqOldUrl(wapSqOldUrl);
				baseUrl = wapSqUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "http://" + baseUrl;
	}
	
	/**
	 * 将对象保存为base64字符串形式
	 */
	public static void writePreferObj(Context context, String fileName, String methodNameKey, Object obj) {
		PublicUtils.clearCacheAsync();
		// 创建字节输出流
		ByteArrayOutputStream baos;
		try {
			// obj must be Serializable; otherwise writeObject throws an IOException subclass,
			// which is only logged, and nothing is stored.
			baos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(obj);
			// 将字节流编码成base64的字符串
			String oAuth_Base64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
			PreferencesManager.putString(fileName, methodNameKey, oAuth_Base64);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/** 根据城市名获得城市Id */
	public static int getCityId(List<City> data, String cityName) {
		// Returns the id of the first city whose name matches, or 0 for a null list or no match.
		if (data == null) return 0;
		for (City city : data) {
			if (city.getName().equals(cityName)) {
				return city.getId();
			}
		}
		return 0;
	}
	
	 /**根据城市URL获得城市信息*/
    public static City getCityFromUrl(List<City> data,String url){
        // The first URL match wins; a null list or no match gives null.
        if (data == null) return null;
        for(City city : data){
            if(city.getCityUrl().equals(url)){
                return city;
            }
        }
        return  null;
    }
	
	 /**根据城市ID获得城市信息*/
    public static City getCityFromId(List<City> data,int id){
        if (data == null) return null;
        for(City city : data){
            if(id==city.getId()){
                return city;
            }
        }
        return null;
    }
    /**判断是否是分站*/
    public static boolean isCityUrl(List<City> data,String url){
        // Same URL match as getCityFromUrl, reported as a boolean.
        if (data == null) return false;
        for(City city : data){
            if(city.getCityUrl().equals(url)){
                return true;
            }
        }
        return false;
    }
    
    public static ArrayList<String> getInstallApp(Context con){
		return null;
	}
    
    /**
     * Keeps at most the first two digit runs, so a12b345c6 gives [12, 345]; with fewer matches the
     * remaining slots stay null.
     */
    public static String[] getNumbers(String content) {  
        String[] rs = new String[2];  
        Pattern pattern = Pattern.compile("\\d+");  
        Matcher matcher = pattern.matcher(content);  
        int i=0;
        while (matcher.find()&&i<2) {  
 	         rs[i++] = matcher.group();  
 	} 
        return rs;  
    }  
    
    /**
     * Mirror of getNumbers for non-digit runs: a12b345c6 gives [a, b].
     */
    public static String[] getStr(String str) {  
        String[] rs = new String[2];  
        Pattern pattern = Pattern.compile("[^0-9]+");  
        Matcher matcher = pattern.matcher(str);  
        int i=0;
        while (matcher.find()&&i<2) {  
 	         rs[i++] = matcher.group();  
 	} 
        return rs;  
    }  
    
}
