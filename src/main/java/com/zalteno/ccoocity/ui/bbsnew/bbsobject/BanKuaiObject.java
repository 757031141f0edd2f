/*
 * Turns a board-detail JSON reply into one BbsBanInformationInfo. The first entry of the
 * "ServerInfo" array becomes the parent record, and each entry of its "Three" array becomes a
 * child record attached through setThree. Missing keys fall back to fixed defaults, and the only
 * failure signal is a null return.
 */
package com.zalteno.ccoocity.ui.bbsnew.bbsobject;

import com.zalteno.ccoocity.ui.bbsnew.info.BbsBanInformationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanKuaiObject {
	/**
	 * Returns null when the text is not valid JSON, when "ServerInfo" is absent or empty, or when
	 * its first entry is not an object; only index 0 is read, so any later entries are ignored.
	 */
	public static BbsBanInformationInfo parseBbsBanInformationInfo(String strResult) {
		BbsBanInformationInfo mbaninfo = null;
		try {
			JSONObject jsonObjOut = new JSONObject(strResult);
			JSONArray ja = jsonObjOut.optJSONArray("ServerInfo");
			if (ja != null && ja.length() > 0) {
				JSONObject objOut = ja.getJSONObject(0);
				String BoardID = objOut.optString("BoardID", "0");
				String Icon = objOut.optString("Icon", "");
				String Describe = objOut.optString("Describe", "");
				String ParentID = objOut.optString("ParentID", "0");
				String BoardName = objOut.optString("BoardName", "");
				String TopicNum = objOut.optString("TopicNum", "0");
				String TotalNum = objOut.optString("TotalNum", "0");
				String TheType = objOut.optString("TheType", "");
				String IsCoverBoard = objOut.optString("IsCoverBoard", "");
				String MemberNum = objOut.optString("MemberNum", "");
				String IsFollow = objOut.optString("IsFollow", "");
				// FollowNum is the only field read as an int; optInt also converts a numeric
				// string such as "12" to 12, and anything unparsable gives 0.
				int FollowNum = objOut.optInt("FollowNum", 0);
				String FxTitle = objOut.optString("FxTitle", "");
				String FxMemo = objOut.optString("FxMemo", "");
				String FxImg = objOut.optString("FxImg", "");
				String FxUrl = objOut.optString("FxUrl", "");
				String PubImg = objOut.optString("PubImg", "");
				mbaninfo = new BbsBanInformationInfo(BoardID, Icon, Describe,
						ParentID, BoardName, TopicNum, TotalNum, TheType,
						IsCoverBoard, MemberNum, IsFollow);
				mbaninfo.setFollowNum(FollowNum);
				mbaninfo.setPowerMessage(objOut.optString("PowerMessage",
						"0"));
				mbaninfo.setFxTitle(FxTitle);
				mbaninfo.setFxMemo(FxMemo);
				mbaninfo.setFxImg(FxImg);
				mbaninfo.setFxUrl(FxUrl);
				mbaninfo.setPubImg(PubImg);
				// Children get only the eleven constructor fields, so FollowNum, PowerMessage and
				// the Fx and PubImg fields stay unset on them; their TheType and MemberNum default
				// to "0" rather than the parent's "".
				JSONArray jaa = objOut.optJSONArray("Three");
				List<BbsBanInformationInfo> minfolist = new ArrayList<BbsBanInformationInfo>();
				// When "Three" is missing, setThree is never called and getThree later returns
				// null, not an empty list.
				if (jaa != null) {
					for (int j = 0; j < jaa.length(); j++) {
						JSONObject objIn = jaa.getJSONObject(j);
						String BoardID1 = objIn.optString("BoardID", "0");
						String Icon1 = objIn.optString("Icon", "");
						String Describe1 = objIn.optString("Describe", "");
						String ParentID1 = objIn.optString("ParentID", "0");
						String BoardName1 = objIn.optString("BoardName", "");
						String TopicNum1 = objIn.optString("TopicNum", "0");
						String TotalNum1 = objIn.optString("TotalNum", "0");
						String TheType1 = objIn.optString("TheType", "0");
						String IsCoverBoard1 = objIn.optString("IsCoverBoard", "");
						String MemberNum1 = objIn.optString("MemberNum", "0");
						String IsFollow1 = objIn.optString("IsFollow", "");
						BbsBanInformationInfo minfo = new BbsBanInformationInfo(
								BoardID1, Icon1, Describe1, ParentID1,
								BoardName1, TopicNum1, TotalNum1, TheType1,
								IsCoverBoard1, MemberNum1, IsFollow1);
						minfolist.add(minfo);
					}
					mbaninfo.setThree(minfolist);
				}
			}
		} catch (Exception e) {
			// If a "Three" entry is not an object, the exception lands here after the parent was
			// built, so the parent is returned without its Three list.
			e.printStackTrace();
		}

		return mbaninfo;
	}}
