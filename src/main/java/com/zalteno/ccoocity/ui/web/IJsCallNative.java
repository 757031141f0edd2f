/*
 * Declares the native operations a web page can trigger, including sharing, following, media,
 * maps, chat, payments, location, scanning, image capture and saving, and page jumps. Every
 * parameter is an int, boolean-free primitive or String, so each value can be passed across a
 * script bridge. openRecordVideoPlug, chooseImage and takePhoto each take a callbackId string
 * alongside their other arguments.
 */
package com.zalteno.ccoocity.ui.web;

/**
 * @Description: 供网页调用Native
 */

public interface IJsCallNative {
	//分享
	void onShare(String title, String content, String linkUrl, String pic);

	//关注
	void citySignGuanzhuCallBack(int theId, int follow);

	//分享至朋友圈
	void sharePicToWeixin(int videoId, String url);

	//地图导航
	void openMapNav(String lnglat);

	//打开媒体
	void openAppMedia(int type, int id, String pic);

	//打开媒体
	void openAppMedaia(int type, int id, String pic, int from);

	//返回
	void closePage();

	//返回
	void closeWindow();
	//收藏
	void nativeCollect(int sourceId, String from);
	//记录
	void scanHistory(int sourceId, String from);
	//聊天
	void openAppChat(int id, String name);
	//分享
	void openSharePannel(int sourceId, String from);
	//tips自定义弹窗
	void tips(String str);
	//自定义弹窗
	void Dialog(String tips);
	void loginOut();
	/**
	 * Takes the order fields as five separate strings, whereas payMsgNew takes an int pay type and
	 * a single string.
	 */
	void payMsg(String out_trade_no, String amount, String title, String description, String payType);
	void payMsgNew(int payType,String str);
	/**
	 * Takes no arguments and returns void, so any location result has to reach the page by another
	 * route.
	 */
	void getLocation();
	//扫一扫
	void scan();
	//绑定手机号
	void toBindTel();

	void getMetaTitle(String title, String desc);

	/**
	 * Same name and signature as the bridge method H5WebFragment exposes to script.
	 */
	void refresh();

	//记录
	void recordAudio(int id, String url);

	//上传头像
	void uploadHeadImg(String headImg);

	//打开录制视频插件
	void openRecordVideoPlug(int duration, String callbackId);

	//播放视频插件
	void playVideoPlug(String path);

	/**
	 * The maximum count comes first, then a position id and the callbackId.
	 */
	void chooseImage(int maxNum, int postionId, String callbackId);

	void takePhoto(int maxNum, String callbackId);

	void getBodyHtmlFromAndroid(final String html);

	void meetingMeansSucc();

	void sendGiftSucc(int id, int giftId, String photo, String photoName, String title);

	//图片识别
	void QRCodeRecongnize(String base64Data);

	//保存图片
	void saveImage(String url);

	/**
	 * Same parameter shape as H5WebFragment.openMini: a name string, then a path or link string.
	 */
	void openMini(String wcName, String path);

	void checkAppUpdate();

	void WXLogin();
	/**
	 * 跳转到相应的页面
	 */
	void jumpLink(String ids, String type, String url);
}
