/*
 * Turns a server JSON reply into a list of CoverBean cover items, reading either the
 * NewTCoverInfoList or the CoverPhotoDetailsInfo list depending on the flag, and returns an empty
 * list for empty input.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverDataParseTools
{

	public static List<CoverBean> parsePubuliuData(String json, boolean isZuixin)
	{
		List<CoverBean> list = new ArrayList<CoverBean>();
		if (!TextUtils.isEmpty(json))
		{
			try
			{

				JSONObject jsonObject = new JSONObject(json);
				// ServerInfo is read as a string and parsed again, so this works whether the
				// server sends it as a nested object or as a JSON-encoded string.
				JSONObject serverInfoJson = new JSONObject(jsonObject.getString("ServerInfo"));

				JSONArray jsonArray = null;
				if (isZuixin)
				{
					// The list key is nested twice, as an object and then as an array inside it
					// under the same name, e.g. ServerInfo.NewTCoverInfoList.NewTCoverInfoList.
					JSONObject ServerInfoJson = new JSONObject(
							serverInfoJson.getString("NewTCoverInfoList"));
					jsonArray = new JSONArray(ServerInfoJson.getString("NewTCoverInfoList"));
				}
				else
				{
					JSONObject ServerInfoJson = new JSONObject(
							serverInfoJson.getString("CoverPhotoDetailsInfo"));
					jsonArray = new JSONArray(ServerInfoJson.getString("CoverPhotoDetailsInfo"));
				}

				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject json1 = jsonArray.optJSONObject(i);

					CoverBean info = new CoverBean();
					// get throws when a key is absent; the catch below then ends parsing, and
					// items added before the failing entry stay in the returned list.
					info.setId(json1.get("Id").toString());
					info.setUserID(json1.get("UserID").toString());
					info.setPhoto(json1.get("Photo").toString());
					info.setMapName(json1.get("MapName").toString());
					info.settName(json1.get("tName").toString());
					info.setNick(json1.get("nick").toString());
					info.setPositionName(json1.get("positionName").toString());
					info.setCreateTime(json1.get("CreateTime").toString());
					info.setLikeTotal(json1.get("LikeTotal").toString());
					info.setIsDZ(json1.get("isDZ").toString());
					// IsVideo is optional and defaults to 0 when absent or not numeric.
					info.setIsVideo(json1.optInt("IsVideo", 0));
					list.add(info);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
}
