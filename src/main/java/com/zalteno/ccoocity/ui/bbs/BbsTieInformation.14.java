package com.zalteno.ccoocity.ui.bbs;

import android.text.TextUtils;
import android.view.View;

import m.framework.utils.Utils;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply list for one topic with three tabs: latest (0), most liked (1) and daka (2). Each tab
 * keeps its own list, next page, all-loaded flag and loading flag, matched by the same index as
 * listType.
 */
public class BbsTieInformation extends BaseFragmentActivity implements
		KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
	
	
	/**
	 * Inserted at the head of zuixinData or zuizanData when a last page is parsed.
	 */
	public BbsHuifuInfo info1 = null;// 加载完毕后插入列表首位的回帖
	private boolean isOnlyLookLou = false;
	
	private int order = 0;//回复排序方式
	/**
	 * Stays -1 until a response carries Count.
	 */
	private int zuiXinReplyNum = -1;// 最新回帖贴数量
	private int listType = 0;// 最新、最赞、大咖分类的listtype
	// 最新数据源
	private List<BbsHuifuInfo> zuixinData = new ArrayList<BbsHuifuInfo>();
	// 最赞数据源
	private List<BbsHuifuInfo> zuizanData = new ArrayList<BbsHuifuInfo>();
	// 大咖数据源
	private List<BbsHuifuInfo> dakaData = new ArrayList<BbsHuifuInfo>();
	
	// 请求Data的开始页码 page0代表最新,page1代表最赞,page2代表大咖
	private int page0 = 1;
	private int page1 = 1;
	private int page2 = 1;
	// 是否请求完毕0代表最新,1代表最赞,2代表大咖
	private boolean isAll0 = false;
	private boolean isAll1 = false;
	private boolean isAll2 = false;
	// 是否正在请求数据0代表最新,1代表最赞,2代表大咖
	private boolean isLoading0 = false;
	private boolean isLoading1 = false;
	private boolean isLoading2 = false;

	// 回复列表底部操作条
	public ReplyBottomTool replyBottomTool;
	private ListviewTool listTool;
	private RedPackInfo mRedPackInfo;//红包信息

	private int id;
	private int Style = 0;//帖子类型, 为1时底部提示"说点什么"
	public BbsInformationInfo bbsInformation;//帖子数据源

	// 设置底部Hint
	private void initAdapterInfo() {
		// Hints depend on the topic data, so nothing is set until it has loaded.
		if(bbsInformation==null)
			return;
		// 设置默认显示Hint
		if (!replyBottomTool.isEdittextHasData()) {
			// A reply red packet takes priority over the count-based hints.
			if( mRedPackInfo != null && mRedPackInfo.getIsReplyRp() == 1){//显示回帖红包
				replyBottomTool.setRedHint();
			}else{
				// With 0, 1 or 2 latest replies the hint invites taking the sofa, bench or stool
				// seat.
				if (zuixinData.size() < 3) {// 显示占位Hint
					replyBottomTool.setDefaultHint(Style == 1 ? "说点什么" : "回复楼主");
					if (zuixinData.size() == 0) {
						replyBottomTool.setDefaultHint("抢沙发");
					} else if (zuixinData.size() == 1) {
						replyBottomTool.setDefaultHint("抢板凳");
					} else if (zuixinData.size() == 2) {
						replyBottomTool.setDefaultHint("抢马扎");
					}
				} else {// 显示默认hint
					replyBottomTool.setDefaultHint(Style == 1 ? "说点什么" : "回复楼主");
				}
			}

		}
		// 设置All List显示Hint

		switch (listType) {
		case 0:// 最新Hint
			if (zuixinData.size() == 0) {
				if(isOnlyLookLou){
					listTool.setAllText("还没有楼主回帖~");
				}else{
					listTool.setAllText("没有任何回帖 回复抢沙发~");
				}
				
			} else if (zuixinData.size() == 1) {
				if(isOnlyLookLou){
					listTool.setAllText("没有更多内容了~");
				}else{
					listTool.setAllText("参与回复，抢占板凳~");
				}
				
			} else if (zuixinData.size() == 2) {
				if(isOnlyLookLou){
					listTool.setAllText("没有更多内容了~");
				}else{
					listTool.setAllText("参与回复，抢占马扎~");
				}
				
			} else {
				listTool.setAllText("没有更多内容了~");
			}
			break;
		case 1:// 最赞Hint
			listTool.setAllText("没有更多内容了~");
			break;
		case 2:// 大咖Hint
			if (dakaData.size() == 0) {
				listTool.setAllText("还没有大咖参与回复~");
			} else {
				listTool.setAllText("没有更多内容了~");
			}
			break;
		default:
			break;
		}
	}



	@Override
	protected void onStart(){
		super.onStart();
	}

	// 最新回帖请求参数
	public String creatParamsList() {
		JSONObject jsParams = new JSONObject();
		try {
			jsParams.put("userName", PublicUtils.getUserName());
			String ruserName="";
			// ruserName is filled only in only-look-louzhu mode. If bbsInformation is null then,
			// the exception is caught and none of the later fields are put.
			if(isOnlyLookLou){
				ruserName=bbsInformation.getUsername();
			}
			jsParams.put("siteID", PublicUtils.getCityId());
			jsParams.put("topicID", id);
			jsParams.put("order", order);
			jsParams.put("ruserName", ruserName);
			jsParams.put("userID", PublicUtils.getUserIDInt());
			// An empty list always restarts from page 1, whatever page0 held.
			if (zuixinData == null || zuixinData.size() == 0) {
				page0 = 1;
			}
			jsParams.put("curPage", page0);
			jsParams.put("pageSize", 20);
			jsParams.put("isDaka", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSReplyList", jsParams);
	}

	// 最赞回帖请求参数
	public String creatParamsListZuixin() {
		JSONObject jsParams = new JSONObject();
		try {
			jsParams.put("userName", PublicUtils.getUserName());
			jsParams.put("siteID", PublicUtils.getCityId());
			jsParams.put("topicID", id);
			// Order is fixed here and does not follow the order field.
			jsParams.put("order", 2);
			jsParams.put("ruserName", "");
			jsParams.put("userID", PublicUtils.getUserIDInt());
			// An empty list restarts this tab from page 1.
			if (zuizanData == null || zuizanData.size() == 0) {
				page1 = 1;
			}
			jsParams.put("curPage", page1);
			jsParams.put("pageSize", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSReplyList", jsParams);
	}

	// 大咖回帖请求参数
	public String creatParamsListDaka() {
		JSONObject jsParams = new JSONObject();
		try {
			jsParams.put("userName", PublicUtils.getUserName());
			jsParams.put("siteID", PublicUtils.getCityId());
			jsParams.put("topicID", id);
			// The daka list uses order 0 with isDaka 1; the latest list sends isDaka 0.
			jsParams.put("order", 0);
			jsParams.put("ruserName", "");
			jsParams.put("userID", PublicUtils.getUserIDInt());
			// An empty list restarts this tab from page 1.
			if (dakaData == null || dakaData.size() == 0) {
				page2 = 1;
			}
			jsParams.put("curPage", page2);
			jsParams.put("pageSize", 20);
			jsParams.put("isDaka", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSReplyList", jsParams);

	}

	// 请求最新数据
	private void requestData0() {
		// Blocks duplicate requests and requests past the last page. isLoading0 is only set here;
		// neither parser clears it.
		if (isAll0 || isLoading0)
			return;
		isLoading0 = true;
		// Removing first keeps a single footer view when requests repeat.
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsList(), replyHandler0, activity);
	}

	// 请求最赞数据
	private void requestData1() {
		if (isAll1 || isLoading1)
			return;
		isLoading1 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsListZuixin(), replyHandler1, activity);
	}

	// 请求大咖数据
	private void requestData2() {
		if (isAll2 || isLoading2)
			return;
		isLoading2 = true;
		listTool.removeFootView();
		listTool.addFootView();
		HttpParamsTool.Post(creatParamsListDaka(), replyHandler2, activity);
	}

	// 最新回信息解析
	private void parserReplyData0(String result) {
		try {
			JSONObject totalJson = new JSONObject(result);
			JSONObject serverJson;
			JSONArray jsonArray;
			// The footer is removed only after result parses as JSON. An unparsable result leaves
			// the loading footer in place.
			listTool.removeFootView();
			JSONObject jObj = totalJson.optJSONObject("MessageList");
			int code=0;
			if(jObj!=null){
				code = jObj.optInt("code");
			}
			// getString throws if ServerInfo is missing. The literal "null" string is the
			// empty-data case.
			if (!totalJson.getString("ServerInfo").equals("null")) {
				jsonArray = totalJson.getJSONArray("ServerInfo");
				// Count is applied before rows are parsed. A default of -1 means absent, and
				// initReplay then leaves the topic's reply number alone.
				initReplay(totalJson.optInt("Count", -1));
				if (jsonArray != null && jsonArray.length() > 0) {
					// pageSize is 20, so a shorter page is taken as the last one.
					if (jsonArray.length() < 20) {
						isAll0 = true;
					}
					
				} else {
					// An empty page marks the list complete only with code 1000. Any other code
					// leaves it retryable.
					if (code==1000) {
						isAll0 = true;
					}
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++) {

					serverJson = jsonArray.optJSONObject(i);
					String replyTitle = serverJson.optString("Rtitle");
					String replyerImage = serverJson.optString("RoleName");
					String replyerName = serverJson.optString("RoleImg");
					String replyTime = serverJson.optString("AddTime");
					String floorNum = serverJson.optString("ReplyMemo");
					// Padding each marker with spaces keeps the segment count at markers plus one
					// after the split below. "a[img]" becomes ["a ", " "] rather than ["a"], and
					// "[img]x" becomes [" ", " x"].
					floorNum = floorNum.replace("[img]", " [img] ");
					String fartherReplyId = "";
					String userName = serverJson.optString("UserName");
					String clild = serverJson.optString("Clild");

					try {
						
						int istop = 0;
						istop = serverJson.optInt("istop", 0);
						
						fartherReplyId = serverJson.optString("ReplyID");
						String userLv = serverJson.optString("Level");
						String mapName = serverJson.optString("MapName");
						String mapPoint = serverJson.optString("MapPoint");
						String Auser = serverJson.optString("AtUser","");
						VideoData vData = null;
						JSONArray iDatas = serverJson
								.optJSONArray("VideoData");
						if (iDatas != null && iDatas.length() > 0) {
							// Only the last VideoData entry survives the loop.
							for (int a = 0; a < iDatas.length(); a++) {
								JSONObject vObj = iDatas.optJSONObject(a);
								vData = VideoData.parseVideoData(vObj);
							}
						}
						BbsHuifuInfo info = new BbsHuifuInfo(replyTitle,
								replyerImage, replyerName, replyTime,
								floorNum, userLv);
						info.setIsEditPower(serverJson.optInt("IsEditPower"));
						info.setVideoData(vData);
						info.setUP(serverJson.optInt("Up"));
						info.setIsDz(serverJson.optInt("IsDz"));
						info.setIstop(istop);
						info.setAtUser(Auser);
						// getString throws if Expression is absent. The catch below then stops the
						// page, and rows already added stay in the list.
						info.setExpression(serverJson.getString("Expression"));
						String medalInfo="";
						JSONArray medalArray=serverJson.optJSONArray("MedalInfo");
						if(medalArray!=null && medalArray.length()>0){
							// Non-empty medals are joined with commas, e.g. ["a", "", "b"] gives
							// "a,b".
							for(int m=0;m<medalArray.length();m++){
								if(!TextUtils.isEmpty(medalArray.getString(m))){
									if(medalInfo.equals("")){
										medalInfo=medalArray.getString(m);
									}else{
										medalInfo+=","+medalArray.getString(m);
									}
								}
							}
						}
						info.setMedalInfo(medalInfo);
						info.setReplyVideoMemo(serverJson.optString("ReplyVideoMemo")); 
						info.setUserID(serverJson.optInt("UserID"));
						info.setMapName(mapName);
						info.setMapPoint(mapPoint);
						info.setUserName(userName);

						List<String> listzi = new ArrayList<String>();
						String[] strzi = floorNum.split("\\[img\\]");
						for (int j = 0; j < strzi.length; j++) {
							listzi.add(strzi[j]);
						}

						List<String> list = new ArrayList<String>();
						if (serverJson.has(("Images"))
								&& !TextUtils.isEmpty(serverJson
										.getString("Images"))) {
							JSONArray jsonArrays = serverJson
									.optJSONArray("Images");
							// optJSONArray returns null when Images is a non-array string, so list
							// stays empty while setImages still gets the raw string.
							if (jsonArrays != null) {
								for (int a = 0; a < jsonArrays.length(); a++) {
									list.add(jsonArrays.getString(a));
								}
							}
						}

						info.setImages(serverJson.optString("Images"));
						info.setListzi(listzi);
						info.setList(list);
						// An absent or empty Clild is stored as "0".
						if (Utils.isNullOrEmpty(clild)) {
							info.setClild("0");
						} else {
							info.setClild(clild);
						}
						info.setReplyID(fartherReplyId);
						// getString throws when ClildReplyList is absent, ending the page. Only
						// the first two child replies are kept, as info1 and info2; the rest are
						// ignored.
						if (!Utils.isNullOrEmpty(serverJson
								.getString("ClildReplyList"))) {
							JSONArray subJsonArray = serverJson
									.getJSONArray("ClildReplyList");
							for (int j = 0; j < subJsonArray.length(); j++) {
								if (j == 0) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info1 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);
									// UserID defaults to 0 when absent. getInt throws if it is
									// present but not numeric.
									int userId1 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info1.setUserID(userId1);
									info1.setIsEditPower(subJson.optInt("IsEditPower"));
									info.setInfo1(info1);
								}
								if (j == 1) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info2 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);

									int userId2 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info2.setUserID(userId2);
									info2.setIsEditPower(subJson.optInt("IsEditPower"));
									info.setInfo2(info2);
								}

							}
						}
						zuixinData.add(info);
						// This info1 is the BbsHuifuInfo field, because the BbsChildInfo info1
						// above is scoped to its if block. It goes to the head only once this page
						// is marked last, and clearing isAll0 lets requestData0 send another
						// request.
						if (info1!=null&&isAll0) {
							zuixinData.add(0, info1);
							isAll0 = false;
						}
						
					} catch (Exception e) {
						
						// Rows parsed before the error are kept, and isAll0 keeps whatever the
						// length check set.
						e.printStackTrace();
						// 解析出错时停止解析其余回帖
						return;
					}
				}


			} else {
				// Same rule as an empty page: only code 1000 stops further loading.
				if (code==1000) {
					isAll0 = true;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	private void initReplay(int replyCount){
		try {
			// 设置回帖数据
			zuiXinReplyNum = replyCount;
			// Only a real count (0 or more) updates the topic. The value is written as a string
			// and parsed back for the bottom bar.
			if (bbsInformation != null && replyCount > -1) {
				bbsInformation.setReply(zuiXinReplyNum+"");
				if(replyBottomTool != null)
					replyBottomTool.showReplyNum(Integer.parseInt(bbsInformation.getReply()));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 最赞回信息解析
	private void parserReplyData1(String result) {
		try {
			JSONObject totalJson = new JSONObject(result);
			JSONObject jObj = totalJson.optJSONObject("MessageList");
			int code=0;
			if(jObj!=null){
				code = jObj.optInt("code");
			}
			// A missing Count throws and drops the whole response. Fewer than 20 marks this tab
			// all-loaded before any row is read.
			int count = totalJson.getInt("Count");
			if (count < 20) {
				isAll1 = true;
			}

			JSONObject serverJson;
			JSONArray jsonArray;
			if (!totalJson.getString("ServerInfo").equals("null")) {
				jsonArray = totalJson.getJSONArray("ServerInfo");
				if (jsonArray != null && jsonArray.length() > 0) {
					if (jsonArray.length() < 20) {
						isAll1 = true;
					}
				
				} else {
					if (code==1000) {
						isAll1 = true;
					}
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++) {

					serverJson = jsonArray.optJSONObject(i);
					String replyTitle = serverJson.optString("Rtitle");
					String replyerImage = serverJson.optString("RoleName");
					String replyerName = serverJson.optString("RoleImg");
					String replyTime = serverJson.optString("AddTime");
					String floorNum = serverJson.optString("ReplyMemo");
					floorNum = floorNum.replace("[img]", " [img] ");
					String fartherReplyId = "";
					String userName = serverJson.optString("UserName");
					String clild = serverJson.optString("Clild");

					try {
						int istop = 0;
						istop = serverJson.optInt("istop", 0);
						fartherReplyId = serverJson.optString("ReplyID");

						String userLv = serverJson.optString("Level");
						String mapName = serverJson.optString("MapName");
						String mapPoint = serverJson.optString("MapPoint");
						String Auser = serverJson.optString("AtUser","");
						VideoData vData = null;
						JSONArray iDatas = serverJson
								.optJSONArray("VideoData");
						if (iDatas != null && iDatas.length() > 0) {
							for (int a = 0; a < iDatas.length(); a++) {
								JSONObject vObj = iDatas.optJSONObject(a);
								vData = VideoData.parseVideoData(vObj);
							}
						}
						BbsHuifuInfo info = new BbsHuifuInfo(replyTitle,
								replyerImage, replyerName, replyTime,
								floorNum, userLv);
						info.setIsEditPower(serverJson.optInt("IsEditPower"));
						info.setVideoData(vData);
						info.setUP(serverJson.optInt("Up"));
						info.setIsDz(serverJson.optInt("IsDz"));
						info.setIstop(istop);
						info.setAtUser(Auser);
						info.setExpression(serverJson.getString("Expression"));
						String medalInfo="";
						JSONArray medalArray=serverJson.optJSONArray("MedalInfo");
						if(medalArray!=null && medalArray.length()>0){
							for(int m=0;m<medalArray.length();m++){
								if(!TextUtils.isEmpty(medalArray.getString(m))){
									if(medalInfo.equals("")){
										medalInfo=medalArray.getString(m);
									}else{
										medalInfo+=","+medalArray.getString(m);
									}
								}
							}
						}
						info.setMedalInfo(medalInfo);
						info.setUserID(serverJson.optInt("UserID"));
						info.setMapName(mapName);
						info.setMapPoint(mapPoint);
						info.setUserName(userName);

						List<String> listzi = new ArrayList<String>();
						String[] strzi = floorNum.split("\\[img\\]");
						for (int j = 0; j < strzi.length; j++) {
							listzi.add(strzi[j]);
						}

						List<String> list = new ArrayList<String>();
						if (serverJson.has(("Images"))
								&& !TextUtils.isEmpty(serverJson
										.getString("Images"))) {
							// Unlike the latest-list parser, getJSONArray throws here if Images is
							// not an array, which ends parsing of this page.
							JSONArray jsonArrays = serverJson
									.getJSONArray("Images");
							for (int a = 0; a < jsonArrays.length(); a++) {
								list.add(jsonArrays.getString(a));
							}
						}

						info.setImages(serverJson.optString("Images"));
						info.setListzi(listzi);
						info.setList(list);
						if (Utils.isNullOrEmpty(clild)) {
							info.setClild("0");
						} else {
							info.setClild(clild);
						}
						info.setReplyID(fartherReplyId);

						if (!Utils.isNullOrEmpty(serverJson
								.getString("ClildReplyList"))) {
							JSONArray subJsonArray = serverJson
									.getJSONArray("ClildReplyList");
							for (int j = 0; j < subJsonArray.length(); j++) {

								if (j == 0) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info1 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);

									int userId1 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info1.setUserID(userId1);

									
									info.setInfo1(info1);
								}
								if (j == 1) {
									JSONObject subJson = subJsonArray
											.getJSONObject(j);
									String floorId2 = subJson
											.getString("ReplyID");
									String fartherReplyId2 = subJson
											.getString("UserName");
									String address2 = subJson
											.getString("RoleName");
									String floorNum2 = subJson
											.getString("AddTime");
									String replyTime2 = subJson
											.getString("ReplyMemo");
									replyTime2 = replyTime2.replace("[img]",
											" [img] ");

									BbsChildInfo info2 = new BbsChildInfo(
											floorId2, fartherReplyId2, address2,
											floorNum2, replyTime2);

									int userId2 = subJson.has("UserID") ? subJson
											.getInt("UserID") : 0;
									info2.setUserID(userId2);

									info.setInfo2(info2);
								}

							}
						}
						zuizanData.add(info);
						if (info1!=null&&isAll1) {
							zuizanData.add(0, info1);
							isAll1 = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 解析出错时停止解析其余回帖
						return;
					}
				}

				

			} else {
				if (code==1000) {
					isAll1 = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
