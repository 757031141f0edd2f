/*
 * Lists the current user's own forum topics on top of BaseMulitListFragment, which supplies
 * curPage, dbJson, cache lookup and the view-state helpers. getQueryParams builds the
 * "PHSocket_GetTieBaBottomList" request for a page and also fills dbJson, which error later uses
 * as the cache key. success and the cache path in error both parse responses into adapterData
 * through parserResult. initAfterViewCreated hands that same list to the adapter, so each change
 * to it is followed by notifyDataSetChanged.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.act.adapter.TieBaGuangChangItemAdapter;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 底部话题（我）
 */
public class MyTopicFragment extends BaseMulitListFragment {

	private TieBaGuangChangItemAdapter myAdapter;
	/**
	 * Empty until the first refresh succeeds; until then each request sends the current time
	 * instead.
	 */
	private String oldTime;
	/**
	 * Shared by reference with myAdapter, so clearing or adding rows here changes what the adapter
	 * shows.
	 */
	public List<Object> adapterData = new ArrayList<>();

	@Override
	public String getQueryParams(int page) {

		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("curPage", page);
			json.put("pageSize", 20);
			json.put("order", 0);
			json.put("userID", PublicUtils.getUserIDInt());
			json.put("gambitid", 0);
			json.put("chkUserName", PublicUtils.getUserName());
			json.put("type", 1);
			// Sends oldTime when set, otherwise the current formatted time.
			json.put("oldTime", TextUtils.isEmpty(oldTime) ? PublicUtils.getNowFormatTimeForUpdate() : oldTime);
			json.put("chkFriend", 0);
			json.put("getall", 1);

			// dbJson repeats the request fields except oldTime and adds the method name, so the
			// cache key depends on the page but not on the time sent.
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("curPage", page);
			dbJson.put("pageSize", 20);
			dbJson.put("order", 0);
			dbJson.put("chkUserName", PublicUtils.getUserName());
			dbJson.put("userID", PublicUtils.getUserIDInt());
			dbJson.put("gambitid", 0);
			dbJson.put("type", 1);
			dbJson.put("chkFriend", 0);
			dbJson.put("method", "PHSocket_GetTieBaBottomList");
			dbJson.put("getall", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Parameter.createnewsParam("PHSocket_GetTieBaBottomList", json);
	}

	@Override
	public void success(String response, boolean isRefresh) {
		// Page 1 and refreshes replace the list instead of appending. oldTime is set to now only
		// on refresh, so a plain page-1 load keeps the previous value.
		if (isRefresh || curPage == 1) {
			adapterData.clear();
			oldTime = isRefresh ? PublicUtils.getNowFormatTimeForUpdate() : oldTime;
		}
		parserResult(response, isRefresh);

		// The no-data view is checked after parsing, so it appears only when neither old nor new
		// rows exist.
		if (adapterData.size() <= 0) {
			showNoDataView("暂无话题~", R.drawable.no_tizi);
		}
	}

	@Override
	public void error(Throwable error, boolean isRefresh) {
		String text = "";
		// When rows are already shown, they are kept and a tap-to-reload view is offered instead
		// of the cache or error view.
		if (adapterData.size() > 0) {
			showNormal();
			showClickToReloadView();
			return;
		}
		// 显示缓存
		TiebaModel model = getCacheListData(TiebaModel.class, dbJson.toString());
		if (model != null) {
			showNormal();
			text = model.getContent();
			parserResult(text, false);

			return;
		}

		showErrorView();

		showErrorView();
	}

	@Override
	protected boolean isShowUpdateNumHint() {
		return false;
	}

	/**
	 * 解析数据
	 *
	 * @param content
	 */
	private void parserResult(String content, boolean isRefresh) {

		try {
			JSONObject contentJson = new JSONObject(content);
			JSONObject jsonServerInfo = contentJson.optJSONObject("ServerInfo");
			if (null != jsonServerInfo) {
				JSONObject nodesObject = jsonServerInfo.optJSONObject("TiebaList");
				if (nodesObject != null && nodesObject.optJSONArray("TiebaList") != null) {

					JSONArray nodesArray = nodesObject.optJSONArray("TiebaList");
					// Passes the item count to setNoMore(int); a missing list or a parse failure
					// calls setNoMore(true) instead.
					setNoMore(nodesArray == null ? 0 : nodesArray.length());
					if (null != nodesArray && nodesArray.length() > 0) {
						for (int i = 0; i < nodesArray.length(); i++) {
							// getString and getInt throw on any missing key, including
							// NoisyType. That ends the loop with the items parsed so far kept, and
							// the catch below calls setNoMore(true). Level, FromType, AuditState
							// (default 1), VideoData and ReplyJson1/2 are optional.
							JSONObject personObj = nodesArray.getJSONObject(i);
							String Id = personObj.getString("Id");
							String Title = personObj.getString("Title");
							String Description = personObj.getString("Description");
							String Image = personObj.getString("Image");
							String Tchild = personObj.getString("Tchild");
							String Ding = personObj.getString("Ding");
							String Type = personObj.getString("Type");
							String GambitID = personObj.getString("GambitID");
							String level = personObj.optString("Level","");
							String GambitName = personObj.getString("GambitName");
							String UserName = personObj.getString("UserName");
							String Nick = personObj.getString("Nick");
							String UserFace = personObj.getString("UserFace");
							String LastUserName = personObj.getString("LastUserName");
							String LastNick = personObj.getString("LastNick");
							String LastTime = personObj.getString("LastTime");
							String CreateTime = personObj.getString("CreateTime");
							String MapName = personObj.getString("MapName");
							String MapPoint = personObj.getString("MapPoint");
							String IsTop = personObj.getString("IsTop");
							String Isdaka = personObj.getString("Isdaka");
							String IsFire = personObj.getString("IsFire");
							String IsWatch = personObj.getString("IsWatch");
							String url = personObj.getString("Url");
							String strColor = personObj.getString("StrColor");
							TiebaListInfo faXianInfo = new TiebaListInfo(Id, Title, Description, Image, Tchild, Ding,
									Type, GambitID, GambitName, UserName, Nick, UserFace, LastUserName, LastNick, LastTime, CreateTime, MapName,
									MapPoint, IsTop, Isdaka, IsFire, IsWatch);
							faXianInfo.setLevel(level);
							faXianInfo.setFromType(personObj.optString("FromType",""));
							// reShare is optional; when it is absent the item simply has no share
							// data.
							JSONObject jsonShare = personObj.optJSONObject("reShare");
							if (null != jsonShare) {
								TiebaListInfo.ReShare reShare = new TiebaListInfo.ReShare();
								reShare.setImage(jsonShare.optString("image"));
								reShare.setTitle(jsonShare.optString("title"));
								reShare.setMemo(jsonShare.optString("memo"));
								reShare.setUrl(jsonShare.optString("url"));
								faXianInfo.setReShare(reShare);
							}
							int NoisyType = personObj.getInt("NoisyType");
							List<VideoData> videoData = new ArrayList<>();
							JSONArray jsonArray = personObj.optJSONArray("VideoData");
							if (jsonArray != null &&jsonArray.length() > 0){
								for (int j = 0; j < jsonArray.length(); j++) {
									videoData.add(VideoData.parseVideoData(jsonArray.optJSONObject(j)));
								}
							}
							faXianInfo.setAuditState(personObj.optInt("AuditState",1));
							faXianInfo.setVideoData(videoData);
							faXianInfo.setNoisyType(NoisyType);
							// ReplyJson1 and ReplyJson2 are read only when they are present as
							// objects, so getJSONObject cannot throw here.
							if(null != personObj.optJSONObject("ReplyJson1")){
								JSONObject jsonReply1 = personObj.getJSONObject("ReplyJson1");
								if(null != jsonReply1){
									TiebaReplyReplyInfo tiebaReplyInfo1 = parseTiebaReplyReplyInfo(jsonReply1);
									faXianInfo.setTiebaReplyInfo1(tiebaReplyInfo1);
								}
							}
							if(null != personObj.optJSONObject("ReplyJson2")){
								JSONObject jsonReply2 = personObj.getJSONObject("ReplyJson2");
								if(null != jsonReply2){
									TiebaReplyReplyInfo tiebaReplyInfo2 = parseTiebaReplyReplyInfo(jsonReply2);
									faXianInfo.setTiebaReplyInfo2(tiebaReplyInfo2);
								}
							}

							faXianInfo.setUrl(url);
							// IsLike is required; a value of "1" marks the topic as liked and also
							// sets isClickZan, while any other value only clears the liked flag.
							if (personObj.getString("IsLike").equals("1")) {
								faXianInfo.setZan(true);
								faXianInfo.isClickZan = true;
							} else {
								faXianInfo.setZan(false);
							}
							faXianInfo.setStrColor(strColor);
							adapterData.add(faXianInfo);

						}
					}

				} else {
					setNoMore(true);
				}

			} else {
				// 查询json解析异常
				setNoMore(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// 查询json解析异常
			setNoMore(true);
		}

		// Runs even after an exception, so any items parsed before the failing one are still
		// shown.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化adapter
	 */
	@Override
	public void initAfterViewCreated() {

		// The adapter is built over adapterData itself, the same list that success and
		// parserResult change.
		myAdapter = new TieBaGuangChangItemAdapter(mActivity, adapterData, null);
		myAdapter.setmIsHaveBottome(true);
		myAdapter.setPersonMode(true);
		recyclerView.setAdapter(myAdapter);
	}

	@Override
	public void receiveData() {
	}

	@Override
	public <T extends DataModel> Class<T> cacheClass() {
		// Unchecked cast; the cache type matches the TiebaModel that error reads back.
		return (Class<T>) TiebaModel.class;
	}

	/**
	 * Every field is optional: a missing UserID becomes "0" and the other fields become "", while
	 * Content is stored as the body.
	 */
	private TiebaReplyReplyInfo parseTiebaReplyReplyInfo(JSONObject json) throws Exception {
		TiebaReplyReplyInfo replyReplyInfo = new TiebaReplyReplyInfo();
		replyReplyInfo.setUserID(json.has("UserID") ? json.getString("UserID") : "0" );
		replyReplyInfo.setBody(json.has("Content") ? json.getString("Content") : "");
		replyReplyInfo.setCreateTime(json.has("CreateTime") ? json.getString("CreateTime") : "");
		replyReplyInfo.setNick(json.has("Nick") ? json.getString("Nick") : "");
		return replyReplyInfo;
	}
}
