/*
 * Maps each element of the ServerInfo array to a LocationInfo. SiteID, SiteName and CityName are
 * required, so a missing key throws JSONException.
 */
package com.zalteno.ccoocity.ui.commutil.parser;

import com.zalteno.ccoocity.ui.commutil.unity.LocationInfo;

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
public class LocaInfoParser extends MyParser {

	@Override
	public List<LocationInfo> parser(String json) throws JSONException {
		// Null input returns null rather than an empty list, and an empty array yields an empty
		// list.
		if (json == null)
			return null;
		List<LocationInfo> locaInfoList = new ArrayList<LocationInfo>();

		JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
		JSONArray info = object.getJSONArray("ServerInfo");
		for (int i = 0; i < info.length(); i++) {
			LocationInfo loca = new LocationInfo();
			JSONObject temp = (JSONObject) info.get(i);
			loca.setId(temp.getInt("SiteID"));
			loca.setName(temp.getString("SiteName"));
			loca.setCityName(temp.getString("CityName"));
			loca.setWapSqUrl("123");
			locaInfoList.add(loca);
		}

		return locaInfoList;
	}

}
