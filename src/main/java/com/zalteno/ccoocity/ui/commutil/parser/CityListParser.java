/*
 * Builds City objects from JSON replies. parser and tuijianparser both strip a leading BOM and map
 * every element of the ServerInfo array, but they read different keys (siteID vs SiteID,
 * wapSiteName vs SiteName, wapSqUrl vs SiteSqURL). Keys read with get* are required and throw
 * JSONException when missing. Keys read with opt* fall back to "" or 0. parseCityByJson reads one
 * bare object using opt* calls only, stores companyName in preferences, and returns null on any
 * exception.
 */
package com.zalteno.ccoocity.ui.commutil.parser;

import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析
 * 
 */
public class CityListParser extends MyParser {

	@Override
	public List<City> parser(String msgstr) throws JSONException {
		String json = msgstr;
		// Null input gives null, while an empty ServerInfo array gives an empty list.
		if (json == null)
			return null;
		// U+FEFF is the byte-order mark. It is removed so that the tokenizer starts at the opening
		// brace.
		if (json != null && json.startsWith("\ufeff")) {
			json = json.substring(1); // 去除bom头 (如使用"编码utf-8不带bom
		}
		List<City> cityList = new ArrayList<City>();

		// A top-level array would fail this cast with ClassCastException, which is not caught
		// here.
		JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
		JSONArray info = object.getJSONArray("ServerInfo");
		for (int i = 0; i < info.length(); i++) {
			City city = new City();
			JSONObject temp = (JSONObject) info.get(i);
			city.setId(temp.getInt("siteID"));
			city.setName(temp.getString("areaName"));
			// optString yields "" when wapSiteName is missing, whereas getString on the other keys
			// throws.
			city.setCityName(temp.optString("wapSiteName"));
			city.setWapSqUrl(temp.optString("wapSqUrl"));
			city.setCityUrl(temp.getString("wapSiteUrl"));
			city.setWapSqOldUrl(temp.optString("wapSqOldUrl"));
			// org.json getInt also accepts a numeric string, such as "1".
			city.setIsPhoneReg(temp.getInt("isPhoneReg"));
			city.setIsAuthe(temp.getString("isAuthe"));
			city.setName_pinyin(temp.getString("spell"));
			city.setInitial(temp.getString("initial"));
			cityList.add(city);
		}

		return cityList;
	}
	
	
	public List<City> tuijianparser(String msgstr) throws JSONException {
		String json = msgstr;
		if (json == null)
			return null;
		if (json != null && json.startsWith("\ufeff")) {
			json = json.substring(1); // 去除bom头 (如使用"编码utf-8不带bom
		}
		List<City> cityList = new ArrayList<City>();
		JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
		JSONArray info = object.getJSONArray("ServerInfo");
		for (int i = 0; i < info.length(); i++) {
			City city = new City();
			JSONObject temp = (JSONObject) info.get(i);
			city.setId(temp.getInt("SiteID"));
			city.setName(temp.getString("areaName"));
			// SiteName is required here, unlike wapSiteName in parser.
			city.setCityName(temp.getString("SiteName"));
			city.setWapSqUrl(temp.optString("SiteSqURL"));
			city.setCityUrl(temp.getString("wapSiteUrl"));
			city.setWapSqOldUrl(temp.optString("wapSqOldUrl"));
			city.setIsPhoneReg(temp.getInt("isPhoneReg"));
			city.setIsAuthe(temp.getString("isAuthe"));
			city.setName_pinyin(temp.getString("spell"));
			city.setInitial(temp.getString("initial"));
			cityList.add(city);
		}
		return cityList;

	}



    public static City parseCityByJson(String msgstr){
        City entity=null;
        try {
            // The input must be the city object itself, not wrapped in ServerInfo, and no BOM is
            // stripped.
            JSONObject json=new JSONObject(msgstr);
            entity=new City();
            entity.setId(json.optInt("siteID"));
            entity.setName(json.optString("areaName"));
            entity.setCityName(json.optString("wapSiteName"));
            entity.setWapSqUrl(json.optString("wapSqUrl"));
            entity.setCityUrl(json.optString("wapSiteUrl"));
            entity.setWapSqOldUrl(json.optString("wapSqOldUrl"));
            entity.setIsPhoneReg(json.optInt("isPhoneReg"));
            entity.setIsAuthe(json.optString("isAuthe"));
            entity.setName_pinyin(json.optString("spell"));
            entity.setInitial(json.optString("initial"));
            //记录公司信息
            PreferencesManager.saveCustomerCompanyName(json.optString("companyName"));

        }catch (Exception e){
            // Any failure, including one from the preference save, yields null, so a non-null City
            // means companyName was stored.
            e.printStackTrace();
            return null;
        }

        return entity;
    }

}
