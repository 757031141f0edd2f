/*
 * Collects a nickname, gender and optional cropped avatar after phone login or registration,
 * submits them, and announces the logged-in user over EventBus. An avatar goes from a chooser
 * dialog to a camera or gallery screen, comes back through EventBus subscribers, is cropped
 * square, and is uploaded; the upload handler stores the returned URL in imageUrl. On submit,
 * mIsWanShan chooses between an update request (creatParams) and a registration request
 * (ReplyParams), and both answers reach parserData through the shared PostHandler. The
 * registration path then fetches the user profile before posting a UserLoginBean and finishing,
 * while the update path posts directly.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.net.tool.UploadImageManager;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop.CropConfig;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop.UCrop;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;
import com.zalteno.ccoocity.ui.login.entity.UserLoginBean;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 完善信息
 */
public class PerfectInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView mSubmit;
	private ImageView mBack;
	private SimpleDraweeView mUserFaceImg;//头像
	private EditText mNameEdit;//昵称
	private TextView mMan, mWoman;
	/**
	 * Starts as "男", so submitting without touching the gender buttons sends that value;
	 * initDataFromLoginInfo and the two gender buttons are the only other writers, and they set
	 * "男" or "女".
	 */
	private String mSexFlag = "男";//性别   男或女
	/** 是否是完善信息界面 */
	private boolean mIsWanShan;
	/**
	 * Filled from the "PHONE" extra, which replaces this "" default, with null if the extra is
	 * absent; it is sent as Tel when registering and copied onto the parsed account afterwards.
	 */
	private String phone = "";
	/**
	 * Account handed in by the caller; creatParams reads userName and userID from it, and the
	 * registration path replaces it with the server's answer.
	 */
	private AccoutBean mAccoutBean;
	private PostHandler handler;
	private UserInfo mUserInfo;
	/**
	 * Read from "IS_MATCH" with default true and passed to UserLoginBean on the update path only;
	 * the registration path works out its own flag from the site id.
	 */
	private boolean mIsMatch;
	private LinearLayout mBangDingPCTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered early so receiveImageInfo and receiveTakePhotoVideo can receive events;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		setContentView(R.layout.act_register_userinfo_layout);
		phone = getIntent().getStringExtra("PHONE");
		mIsWanShan = getIntent().getBooleanExtra("WANSHAN", false);
		mIsMatch = getIntent().getBooleanExtra("IS_MATCH",true);
		mAccoutBean = (AccoutBean) getIntent().getSerializableExtra("AccoutBean");
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
		// initView must bind the views before initData fills them from the account, and
		// initPhotoDialog must run before a tap on the avatar shows the dialog.
		initView();
		initData();
		initPhotoDialog();
	}

	public void initView() {
		mSubmit = (TextView) findViewById(R.id.submit_btn);
		mBack = (ImageView) findViewById(R.id.back);
		mUserFaceImg = (SimpleDraweeView) findViewById(R.id.image);
		mNameEdit = (EditText) findViewById(R.id.name_edit);
		mMan = (TextView) findViewById(R.id.mansex_text);
		mWoman = (TextView) findViewById(R.id.womansex_text);
		mBangDingPCTv = (LinearLayout) findViewById(R.id.bangding_liner);
		mSubmit.setOnClickListener(this);
		mMan.setOnClickListener(this);
		mWoman.setOnClickListener(this);
		mUserFaceImg.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mBangDingPCTv.setOnClickListener(this);
		// The row is wired to this listener but hidden, and onClick has no case for its id.
		mBangDingPCTv.setVisibility(View.GONE);
	}

	private void initData() {
		// A success with a passing status moves on to parserData, which handles progress itself; a
		// failing status dismisses progress here and shows the server message.
		handler = new PostHandler() {

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				CommonResult result = CommonResult.parserStatus(json);
				if (result.success()) {
					parserData(json);
				} else {
					dismissProgress();
					CustomToast.showToast(activity, result.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				dismissProgress();
			}
		};

		initDataFromLoginInfo();
	}

	/**
	 * 初始化信息
	 */
	private void initDataFromLoginInfo() {
		// Without an account the views keep their layout defaults, mSexFlag stays "男" and imageUrl
		// stays "".
		if(mAccoutBean==null)
			return;
		//初始化头像
		if(!TextUtils.isEmpty(mAccoutBean.getRoleImg())){
			// Seeding imageUrl means a submit without a new upload still sends the existing avatar
			// URL rather than "".
			imageUrl = mAccoutBean.getRoleImg();
			ImageLoaderTools.displayCircle(imageUrl,mUserFaceImg,PublicUtils.dip2px(60),PublicUtils.dip2px(60));
		}
		//昵称
		if(!TextUtils.isEmpty(mAccoutBean.getRoleName())){
			mNameEdit.setText(mAccoutBean.getRoleName());
		}
		//性别
		if("男".equals(mAccoutBean.getSex())){
			mMan.setTextColor(getResources().getColor(R.color.all_top_bg));
			mMan.setBackgroundResource(R.drawable.bg_text_tuoyuan_shape_red);
			mWoman.setBackgroundResource(R.drawable.bg_text_solid_gray);
			mWoman.setTextColor(getResources().getColor(R.color.color_999));
			mSexFlag = "男";
		}
		if("女".equals(mAccoutBean.getSex())){
			mWoman.setTextColor(getResources().getColor(R.color.all_top_bg));
			mWoman.setBackgroundResource(R.drawable.bg_text_tuoyuan_shape_red);
			mMan.setBackgroundResource(R.drawable.bg_text_solid_gray);
			mMan.setTextColor(getResources().getColor(R.color.color_999));
			mSexFlag = "女";
		}
	}

	/**
	 * Builds the update request for an existing account. Exceptions are printed and the partly
	 * filled object is still sent, so a null mAccoutBean leaves only siteID in the payload.
	 */
	private String creatParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteID", PublicUtils.getCityId());
			jsonObject.put("userName",mAccoutBean.getUserName());
			jsonObject.put("userID", mAccoutBean.getUserID());
			jsonObject.put("face", imageUrl);
			jsonObject.put("nick", mNameEdit.getText().toString().trim());
			jsonObject.put("sex",mSexFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Parameter.createnewsParam("PHSocket_SetAddUserBaseInfo",
				jsonObject);
	}

	/**
	 * 第一次注册时上传服务器
	 *
	 * @return
	 */
	private String ReplyParams() {
		// Registration payload: the user fields sit under the "InUser" key of the outer object,
		// OType is fixed at 5, and the password comes straight from the "PASSWORD" extra.
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjparam = new JSONObject();
		try {
			jsonObject.put("RoleIMG", imageUrl);
			jsonObject.put("SiteID", PublicUtils.getCityId());
			jsonObject.put("RoleName", mNameEdit.getText().toString().trim());
			jsonObject.put("sex",mSexFlag);
			jsonObject.put("OType",5);
			jsonObject.put("Tel", phone);
			jsonObject.put("UserPWD",getIntent().getStringExtra("PASSWORD"));
			jsonObjparam.put("InUser", jsonObject);
			jsonObject.put("ip", CcooApp.ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetRegUserInfo", jsonObjparam);
	}

    /**
     * 解析数据
     *
     * @param jsonStr
     */
    private void parserData(String jsonStr) {
    	// A Token in the answer is saved under "Token" on both paths; a parse error here is
    	// printed and the flow continues.
    	try
    	{
		JSONObject obj =new JSONObject(jsonStr);
		if(obj.has("Token"))
		{
			SharedPreferencesMgr.saveString("Token",obj.getString("Token"));
		}
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }

        try {
			// Update path: the local user objects are patched with the submitted values, then a
			// UserLoginBean carrying mIsMatch is posted and the screen closes.
			if(mIsWanShan){//完善资料
				dismissProgress();
				CustomToast.showToast(activity, "完善资料成功");
				if(mUserInfo!=null) {
					mUserInfo.setSex(mSexFlag);
					mUserInfo.setNick(mNameEdit.getText().toString().trim());
					mUserInfo.setUserFace(imageUrl);
				}
				//保存辅助信息
				mAccoutBean = LoginGet.updateUserLoginInfo(mAccoutBean,imageUrl,mNameEdit.getText().toString().trim(),mSexFlag);
				UserLoginBean userLoginBean = new UserLoginBean(true,mIsMatch);
				userLoginBean.setAccoutBean(mAccoutBean);
				userLoginBean.setUserInfo(mUserInfo);
				// Only with the "FINISH" extra is the login info saved here and a blank UserInfo
				// posted, ahead of the login bean.
				if(getIntent().getBooleanExtra("FINISH", false)) {
					LoginGet.saveUserLoginInfo(mAccoutBean,mUserInfo);
					EventBus.getDefault().post(new UserInfo());
				}
				EventBus.getDefault().post(userLoginBean);
				EventBus.getDefault().post("HONGBAOSCAN");
				finish();
			} else {
				// Progress stays visible because parserResult goes on to a second request.
				CustomToast.showToast(activity, "注册成功");
				parserResult(jsonStr);
			}

		} catch (Exception e) {
			dismissProgress();
			CustomToast.showToastError2(activity);
			e.printStackTrace();
		}

    }

	private ShowPhotoChoseDialog showPhotoChoseDialog;
	private UploadImageManager loadManager;
	/**
	 * Local file of the last picked or captured image, replaced by the cropped file's path before
	 * upload.
	 */
	private String path;
	private String imageName = "";
	/**
	 * Remote avatar URL sent as face or RoleIMG; set from the account or from a finished upload,
	 * and "" until then.
	 */
	private String imageUrl = "";

	private void initPhotoDialog() {
		loadManager = UploadImageManager.getManager();
		showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
		//拍照键
		showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult handles only the crop request code; picked and captured images
				// arrive through the two EventBus subscribers below.
				PermissionUtils.jumpTakePhotoVideo(activity,1);
				showPhotoChoseDialog.dismiss();
			}
		});
		//相册选择键
		showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TukuDetailActivity.jump(activity,1,1);
				showPhotoChoseDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful crop is uploaded; an error shows a toast, and any other result is
		// ignored.
		if(resultCode == RESULT_OK && requestCode==UCrop.REQUEST_CROP){
		    Uri resultUri = UCrop.getOutput(data);
			path = resultUri.getPath();
			// 上传裁剪后的头像
			loadManager.upload(loadHandler,path,"filesrc=app_avatar&sw=150&sh=150&mw=300&mh=300&mode=s&mmode=s&siz=2",activity);
			showProgress();
        }else if(resultCode == UCrop.RESULT_ERROR) {
            CustomToast.showToast(activity,"头像裁剪失败~");
        }
	}

	/**
	 * Message 0 carries the uploaded URL in msg.obj and message 1 signals failure; both dismiss
	 * the progress shown after the crop.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dismissProgress();
					// imageUrl is assigned before the empty check, so an empty answer also clears
					// any earlier avatar URL.
					imageUrl = msg.obj.toString();
					if(TextUtils.isEmpty(imageUrl)){
						CustomToast.showToast(activity,"图片上传失败");
					}else {
						ImageLoaderTools.displayCircle(imageUrl,mUserFaceImg,PublicUtils.dip2px(60),PublicUtils.dip2px(60));
					}
					break;
				case 1:
					CustomToast.showToast(activity,"图片上传失败");
					dismissProgress();
					break;
				default:
					break;
			}
		}
	};

	//点击返回时的退出确认
	public void dialogMethod() {
		// The wording differs only by whether this is the update flow or registration.
		String str = "";
		if(mIsWanShan){
			str = "完善资料才能正常登录，现在退出将不能正常登录，确定退出吗？";
		}else {
			str = "完善资料才能完成注册，现在退出将不能完成注册，确定退出吗？";
		}
		DialogCommon dialogCommon = new DialogCommon(activity, "", str, "继续退出", "我在想想", new DialogCommon.CallBack() {
			@Override
			public void ok(Dialog dialog) {
				// The ok callback only closes the dialog and the user stays on this screen.
				dialog.dismiss();
			}

			@Override
			public void cancel(Dialog dialog) {
				// Leaving posts a UserLoginBean built with just true before closing the dialog and
				// the screen.
				EventBus.getDefault().post(new UserLoginBean(true));
				dialog.dismiss();
				finish();
			}
		});
		dialogCommon.setRightBold();
		dialogCommon.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; returning true consumes the press so the system does not
		// finish the activity, and the dialog decides instead.
		if (4 == keyCode) {//监听手机的返回键
			dialogMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 一些按钮事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				dialogMethod();
				break;
			case R.id.mansex_text:
				//选中了男
				mMan.setTextColor(getResources().getColor(R.color.all_top_bg));
				mMan.setBackgroundResource(R.drawable.bg_text_tuoyuan_shape_red);
				mWoman.setBackgroundResource(R.drawable.bg_text_solid_gray);
				mWoman.setTextColor(getResources().getColor(R.color.color_999));

				mSexFlag = "男";
				break;
			case R.id.womansex_text:
				//选了女
				mWoman.setTextColor(getResources().getColor(R.color.all_top_bg));
				mWoman.setBackgroundResource(R.drawable.bg_text_tuoyuan_shape_red);
				mMan.setBackgroundResource(R.drawable.bg_text_solid_gray);
				mMan.setTextColor(getResources().getColor(R.color.color_999));
				mSexFlag = "女";
				break;
			case R.id.submit_btn:
				postInfo();
				break;
			case R.id.image:
				// Opens the chooser built in initPhotoDialog.
				showPhotoChoseDialog.show();
				break;
			default:
				break;
		}
	}

	private void postInfo() {
		// Checks run in order and stop at the first failure: repeat tap, network, empty nickname,
		// "guest" substring, length, gender. Each nickname failure focuses the field and opens the
		// keyboard.
		if(PublicUtils.isFastClick())
			return;
		if(!Tools.isNetworkConnected(activity)) {
			CustomToast.showToastError1(activity);
			return;
		}
		//判断昵称
		if(TextUtils.isEmpty(mNameEdit.getText().toString().trim())){
			mNameEdit.requestFocus();
			mNameEdit.setFocusable(true);
			mNameEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mNameEdit, 0);
			CustomToast.showToast(activity,"请填写昵称~");
			return;
		}
		// contains is case-sensitive, so "Guest" passes this check.
		if(mNameEdit.getText().toString().trim().contains("guest")){
			mNameEdit.requestFocus();
			mNameEdit.setFocusable(true);
			mNameEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mNameEdit, 0);
			CustomToast.showToast(activity,"请设置个性昵称，不能含有guest字符~");
			return;
		}
		// Length is counted on the trimmed text and must be 2 to 10 inclusive. For example "a"
		// (1) and an 11-character name are rejected, while "ab" passes.
		if(mNameEdit.getText().toString().trim().length()<2 || mNameEdit.getText().toString().trim().length()>10){
			mNameEdit.requestFocus();
			mNameEdit.setFocusable(true);
			mNameEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mNameEdit, 0);
			CustomToast.showToast(activity,"请正确设置昵称,2-10字内~");
			return;
		}
		// Every shown assignment sets "男" or "女", so this check passes in the shown flows.
		if(!mSexFlag.equals("男") && !mSexFlag.equals("女")){
			CustomToast.showToast(activity,"请设置性别~");
			return;
		}
		showProgress();
		// Both requests share one handler; mIsWanShan picks the payload here and later picks the
		// branch in parserData.
		if(mIsWanShan){
			HttpParamsTool.post(activity,creatParams(), handler);
		} else {
			HttpParamsTool.post(activity, ReplyParams(),handler);
		}

	}

	/**
	 * Reads the registration answer's server info into an AccoutBean, adds the phone, then asks
	 * for the profile by userName; any exception reports a login failure and dismisses progress.
	 */
	private void parserResult(String result){
		try {
			if(result != null){
				CommonResult result1 = CommonResult.parserStatus(result);
				if(result1.success()){
					CustomToast.showToast(activity, "登录成功");
					//解析注册时的返回参数
					mAccoutBean = BaseJsonParser.fromJson(result1.getServerInfo(), new TypeToken<AccoutBean>() {});
					mAccoutBean.setTel(phone);
					// The profile answer is handed to parserResultPerson; a network failure
					// dismisses progress and asks the user to retry.
					HttpParamsTool.Post(createParamsPerson(), new PostHandler(){
						@Override
						public void onSuccess(String content) {
							parserResultPerson(content);
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							dismissProgress();
							CustomToast.showToast(activity, "登录失败，请重试~");
						}
					},activity);
				}else {
					CustomToast.showToast(activity, "登录失败，请重试~");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgress();
			CustomToast.showToast(activity, "登录失败，请重试~");
		}
	}

	/**
	 * userName comes from the freshly parsed account, and isAdd is fixed at 1.
	 */
	private String createParamsPerson() {
		JSONObject sb = new JSONObject();
		try {
			sb.put("siteID", PublicUtils.getCityId());
			sb.put("userName", mAccoutBean.getUserName());
			sb.put("isAdd",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", sb);
	}

	/**
	 * 解析人
	 *
	 * @param result
	 */
	private void parserResultPerson(String result) {
		try {
			mUserInfo = UserInfoParseTool.parseUserInfo(result);
			dismissProgress();
			// The match flag is true only when the profile's site id string equals the current
			// city id as text, so site "12" with city id 12 matches; apart from that flag both
			// branches post the same bean and finish.
			if (mUserInfo.getSiteID().equals(PublicUtils.getCityId()+"")) {
				UserLoginBean userLoginBean = new UserLoginBean(true,true);
				userLoginBean.setUserInfo(mUserInfo);
				userLoginBean.setAccoutBean(mAccoutBean);
				EventBus.getDefault().post(userLoginBean);
				finish();
			} else {
				UserLoginBean userLoginBean = new UserLoginBean(true,false);
				userLoginBean.setUserInfo(mUserInfo);
				userLoginBean.setAccoutBean(mAccoutBean);
				EventBus.getDefault().post(userLoginBean);
				finish();
			}
		} catch (Exception e) {
			// A parse failure shows the error but keeps the screen open, with progress already
			// dismissed above.
			e.printStackTrace();
			CustomToast.showToast(activity, "登录失败，请重试~");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> filePics) {
		// Only the first picked file is cropped; a null or empty list is ignored.
		if(filePics!=null && filePics.size()>0) {
			path = filePics.get(0).getPath();
			startCrop();
		}
	}

	private void startCrop(){
		// The target is a new file in the upload cache folder named by the current milliseconds,
		// cropped 1:1 to at most 300 by 300; the result returns to onActivityResult with
		// UCrop.REQUEST_CROP.
		UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(StroageUtil.getCcooAppShangchuanCachePath()+System.currentTimeMillis()+".jpg")))
				.withAspectRatio(1, 1)
				.withMaxResultSize(300,300)
				.withOptions(CropConfig.initUropOptions())
				.start(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
		// Video results are ignored; only a still image goes on to cropping.
		if(entity!=null && !entity.isVideo()) {
			path = entity.getImagePath();
			startCrop();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if(loadHandler!=null) {
			// Dropping pending messages keeps late upload results from touching views after the
			// activity is destroyed.
			loadHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean isCurrentActivityCanSwipeBack() {
		// Turns off swipe-back for this screen, so the back key and back button, which both call
		// dialogMethod, remain as the ways out.
		return false;
	}
}
