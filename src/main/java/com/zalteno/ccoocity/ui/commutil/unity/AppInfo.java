/*
 * Carries the update details the server returns for the app and builds them from a JSON reply.
 * parseAppInfo reads the nested ServerInfo object, copies each value through the setters and
 * returns a filled instance, or null when the text cannot be parsed or lacks that object. The two
 * constructors serve code that fills the fields itself. appVersionIsTooLow is never set by parsing
 * and stays false until a caller sets it.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

import org.json.JSONObject;

/***
 * 更新模块
 *
 */
public class AppInfo implements Serializable{


	private String MinVersion;//最小版本
	private String IsQZ;//是否强制升级

	private String Size;//安装包大小
	private String UpTime;//更新时间
	private String UpExplain;//更新描述
	private String versionCode;//版本号
	private String urlDown;//下载地址

	private boolean appVersionIsTooLow;

	/**用以标记是否强制升级*/
	private int UpType;

	/**
	 * Missing keys do not fail: optString gives an empty string and optInt gives 0, so a reply
	 * whose ServerInfo is {} yields an instance with empty strings and UpType 0. Any exception,
	 * such as malformed JSON, is swallowed and returns null.
	 */
	public static AppInfo parseAppInfo(String jsonStr) {
		try {
			JSONObject jsonMsg = new JSONObject(jsonStr);
			JSONObject serverInfo = jsonMsg.optJSONObject("ServerInfo");
			if (serverInfo != null) {
				AppInfo appInfo = new AppInfo();
				// The key Version fills versionCode and DownLoadUrl fills urlDown, so field names
				// here do not match the server's keys.
				String Version = serverInfo.optString("Version");
				String DownLoadUrl = serverInfo.optString("DownLoadUrl");
				String UpExplain = serverInfo.optString("UpExplain");
				String Size = serverInfo.optString("Size");
				String UpTime = serverInfo.optString("UpTime");
				String IsQZ = serverInfo.optString("IsQZ");
				String MinVersion = serverInfo.optString("MinVersion");
				int UpType = serverInfo.optInt("UpType");
				appInfo.setVersionCode(Version);
				appInfo.setUrlDown(DownLoadUrl);
				appInfo.setUpExplain(UpExplain);
				appInfo.setSize(Size);
				appInfo.setUpTime(UpTime);
				appInfo.setIsQZ(IsQZ);
				appInfo.setMinVersion(MinVersion);
				appInfo.setUpType(UpType);
				return appInfo;
			}
		}catch (Exception e){
			return null;
		}
		return null;
	}


	/**
	 * Fills only version, download URL and description; the rest stay null or 0.
	 */
	public AppInfo(String versionCode, String urlDown, String upExplain) {
		this.versionCode = versionCode;
		this.urlDown = urlDown;
		UpExplain = upExplain;
	}

	public int getUpType() {
		return UpType;
	}

	public void setUpType(int upType) {
		UpType = upType;
	}

	public boolean isAppVersionIsTooLow() {
		return appVersionIsTooLow;
	}

	public void setAppVersionIsTooLow(boolean appVersionIsTooLow) {
		this.appVersionIsTooLow = appVersionIsTooLow;
	}

	public String getMinVersion() {
		return MinVersion;
	}

	public void setMinVersion(String minVersion) {
		MinVersion = minVersion;
	}

	public String getIsQZ() {
		return IsQZ;
	}

	public void setIsQZ(String isQZ) {
		IsQZ = isQZ;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	public String getUpExplain() {
		return UpExplain;
	}

	public void setUpExplain(String upExplain) {
		UpExplain = upExplain;
	}

	public AppInfo() {
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrlDown() {
		return urlDown;
	}

	public void setUrlDown(String urlDown) {
		this.urlDown = urlDown;
	}

	@Override
	public String toString() {
		// Only versionCode and urlDown appear in the text; every other field is left out.
		return "AppInfo [versionCode=" + versionCode + ", urlDown=" + urlDown + "]";
	}

}
