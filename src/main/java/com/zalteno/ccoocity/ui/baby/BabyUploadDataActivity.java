/*
 * Collects a baby profile (avatar, nickname, real name, sex, birthday, height, weight) and hands
 * it to BabyUploadActivity. On creation it posts a request. If the reply's first record has an Id
 * other than "0", it saves that record's BBID and skips straight to BabyUploadActivity. An empty
 * reply, a parse error or a network failure closes the screen. Avatar pictures arrive from
 * EventBus events or onActivityResult, are uploaded through UploadImageManager, and come back to
 * uploadHandler. That handler stores the remote URL in imageUrl, which the next button requires
 * before it validates the remaining fields in order.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.net.tool.UploadImageManager;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.RoundImageView;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.image.ImageCreateActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.tool.JDateTimeTools;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as click listener for the back text, avatar, birthday text, both sex images and the
 * next button, so every tap on them is routed through onClick.
 */
public class BabyUploadDataActivity extends BaseActivity implements View.OnClickListener{
	//头像
	private RoundImageView headImage;
	//宝宝昵称 姓名 身高 体重
	private EditText nickEdit,nameEdit,heightEdit,weightEdit;
	//宝宝生日
	private TextView birthdayText;
	//下一步
	private Button nextBtn;
	private Context context;
	private PublicUtils utils;
	private TextView backText,titleText;
	private MyProgressDialog dialog;
	private PostHandler requestHandler;
	private Handler uploadHandler;
	List list=new ArrayList();
	//宝宝性别
	private ImageView choiceImageMan,choiceImageWomen;
	/**
	 * Holds "男" or "女" and starts as "男", so a sex is already chosen before any tap; onClick maps
	 * it to 1 or 0 in the Bundle.
	 */
	String sexFlag="男";
	//头像原始地址
	private String imageName="";
	//头像上传后网络地址
	private String imageUrl="";
	private String ageValue;
	private final int LOCATION =0;
	private UploadImageManager loadManager;
	/**
	 * PHOTO_REQUEST is matched against requestCode in onActivityResult, while LOCAL_REQUEST and
	 * IMAGE_REQUEST_CODE are matched against resultCode there.
	 */
	private static final int PHOTO_REQUEST = 0;//相机获得
	private static final int LOCAL_REQUEST = 1000;//本地图库选择图片返回
	private static final int IMAGE_REQUEST_CODE=200;//裁切图片
	/**
	 * Local file of the picture being uploaded; each upload path sets it first so uploadHandler
	 * can draw that file once the upload returns a URL.
	 */
	private String path;  //原生地址
	private ShowPhotoChoseDialog showPhotoChoseDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets receiveImageInfo and receiveTakePhotoVideo get picker events;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.baby_upload_info_layout);
		PublicUtils utils=new PublicUtils(BabyUploadDataActivity.this);
		if(!utils.isCanConnect()){
			finish();
		}
		// initHandler must run before the Post below because requestHandler is passed to it, and
		// initPhotoDialog sets loadManager, which every upload uses.
		initTool();
		initView();
		initHandler();
		initPhotoDialog();
		// Asks the server for the current user's baby record; the reply goes to setListData
		// through requestHandler.
		HttpParamsTool.Post(creatParams(), requestHandler,getApplicationContext());
	}

	public void initTool(){
		context=BabyUploadDataActivity.this;
		utils=new PublicUtils(context);
		dialog=new MyProgressDialog(context);
	}

	public void initView(){
		context=BabyUploadDataActivity.this;
		backText=(TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText=(TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("完善宝宝资料");
		headImage=(RoundImageView) findViewById(R.id.head_image);
		headImage.setOnClickListener(this);
		nickEdit=(EditText) findViewById(R.id.nick_edit);
		nameEdit=(EditText) findViewById(R.id.name_edit);
		birthdayText=(TextView) findViewById(R.id.birthday_text);
		birthdayText.setOnClickListener(this);
		heightEdit=(EditText) findViewById(R.id.height_edit);
		weightEdit=(EditText) findViewById(R.id.weight_edit);
		choiceImageMan=(ImageView) findViewById(R.id.choice_image_man);
		choiceImageMan.setOnClickListener(this);
		choiceImageWomen=(ImageView) findViewById(R.id.choice_image_woman);
		choiceImageWomen.setOnClickListener(this);
		nextBtn=(Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
	}

	public void initHandler(){
		// On success the reply decides whether to skip the form; on failure the error is shown and
		// the screen closes.
		requestHandler=new PostHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				setListData(content);
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				dialog.dismiss();
				finish();
			}
		};
		// what 0 carries the uploaded URL in obj; what 1 only closes the progress dialog; the
		// dialog is dismissed after any message.
		uploadHandler=new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 0:
					//更新界面,显示图片信息
					imageUrl=msg.obj.toString();
					// Shows the local file, not the remote URL, decoded to a width of 60dp.
					headImage.setImageBitmap(PublicUtils.getBitmapByWidth(path,PublicUtils.dip2px(60),1));
					break;
				case 1:
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}
		};
	}

	/**
	 * Sends siteID and userID under the named socket method; if a put throws, the stack trace is
	 * printed and the params are still built from what was added.
	 */
	private String creatParams(){
		JSONObject json=new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			json.put("userID", PublicUtils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetIsFirstTCoverBaoBaoTagList",json);
	}

	/**
	 * Reads ServerInfo, then the object and the same-named array inside it, and looks only at
	 * element 0. Example: Id "0" leaves the form open; Id "12" with BBID "34" stores "34" in
	 * UserInfo and opens BabyUploadActivity. An empty array makes optJSONObject return null, and
	 * the thrown exception, like any missing key, is caught and closes the screen.
	 */
	private void setListData(String result){
		if(result!=null&&!result.equals("")){
			try {
				JSONObject json=new JSONObject(result);
				JSONObject json_Child=new JSONObject(json.getString("ServerInfo"));
				JSONObject json_GetList=new JSONObject(json_Child.getString("GetIsFirstTCoverBaoBaoTagList"));
				JSONArray array=new JSONArray(json_GetList.getString("GetIsFirstTCoverBaoBaoTagList"));
				JSONObject object=array.optJSONObject(0);
				if(!object.getString("Id").equals("0")){
					//存到usetinfo
					UserInfo info= PublicUtils.getUserInfo();
					info.setBBID(object.getString("BBID"));
					PublicUtils.saveUserInfo(info);
					Intent intent = new Intent(context,BabyUploadActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}else{
			finish();
		}
	}

	private void initPhotoDialog(){
		// Uploads from all four picture paths go through this one manager.
		loadManager=UploadImageManager.getManager();
		showPhotoChoseDialog=new ShowPhotoChoseDialog(this);
		dialog=new MyProgressDialog(this);
		// The first chooser item starts capture through PermissionUtils; the second opens
		// TukuDetailActivity for picking; both close the chooser.
		showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionUtils.jumpTakePhotoVideo(activity, 1);
				showPhotoChoseDialog.dismiss();
			}
		});
		showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TukuDetailActivity.jump(activity,1 ,1);
				showPhotoChoseDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super keeps events from reaching the activity while it is torn
		// down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	//图片上传接收和处理
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> list) {
		// Only the first entity is uploaded; any others are ignored. The same option string is
		// sent with every upload in this class.
		if(list != null && list.size() > 0){
			MutiMediaUploadView.MutiMediaEntity entity = list.get(0);
			path=entity.getPath();
			loadManager.upload(uploadHandler,entity.getPath(),"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
			dialog.show();
		}
	}
	//拍照接收处理,视频不处理
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity){
		// Videos are skipped; only a photo's image path is uploaded.
		if(entity != null && !entity.isVideo()){
			path=entity.getImagePath();
			loadManager.upload(uploadHandler,entity.getImagePath(),"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
			dialog.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//照相成功后回调
		if(resultCode==RESULT_OK && requestCode==PHOTO_REQUEST){
			String pathresult = Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan"+File.separator+imageName+".jpg";
			Intent intent=new Intent(this, ImageCreateActivity.class);
			int degee=PublicUtils.getBitmapDegree(pathresult);
			intent.putExtra("imagefile", pathresult);
			intent.putExtra("degree", degee);
			intent.putExtra("flag", true);//是否是直接创建
			startActivityForResult(intent,IMAGE_REQUEST_CODE);
		}
		//裁切图片后回调
		if(resultCode==IMAGE_REQUEST_CODE){
			path=(String)data.getExtras().get("file");//裁好后的路径
			loadManager.upload(uploadHandler,(String)data.getExtras().get("file"),"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
			dialog.show();
		}
		// The loop keeps only the last entry, so ["a.jpg","b.jpg"] uploads b.jpg.
		if(resultCode==LOCAL_REQUEST){
			ArrayList<String> list=data.getStringArrayListExtra("list");
			if(list!=null && list.size()>0){
				String ss="";
				Iterator<String> iterator=list.iterator();
				while (iterator.hasNext()){
					ss=iterator.next();
				}
				path=ss;
				loadManager.upload(uploadHandler,ss,"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
				dialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		LayoutInflater inflater =LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.setup_dialog_item, null);
		TextView title_text=(TextView) view.findViewById(R.id.title_text);
		Dialog setDialog=new Dialog(context,R.style.Theme_CustomDialog2);
		setDialog.setContentView(view);
		switch (v.getId()) {
		// Opens the photo/gallery chooser built in initPhotoDialog.
		case R.id.head_image:
			showPhotoChoseDialog.show();
			break;
		case com.zalteno.ccoocity.ui.R.id.back_text:
			finish();
			break;
		case R.id.choice_image_man:
			sexFlag="男";
			choiceImageMan.setImageResource(R.drawable.baby_upload_data_ok1);
			choiceImageWomen.setImageResource(R.drawable.baby_upload_data_ok2);
			break;
		case R.id.choice_image_woman:
			sexFlag="女";
			choiceImageMan.setImageResource(R.drawable.baby_upload_data_ok2);
			choiceImageWomen.setImageResource(R.drawable.baby_upload_data_ok1);
			break;
		case R.id.birthday_text:
			// The picker starts from the current birthday text and writes the chosen date back
			// into it.
			JDateTimeTools tools=new JDateTimeTools(this,birthdayText.getText().toString().trim());
			tools.dateTimePicKDialog(birthdayText);
			break;
		// Checks run in order: network, uploaded avatar, nickname, sex, birthday, height, weight.
		// The first failure shows a toast and returns; for the text fields it also focuses the
		// field and opens the keyboard. Real name is not required.
		case R.id.next_btn:
			if(Tools.isNetworkConnected(context)){
				//判断图片
				if(imageUrl.equals("")){
					CustomToast.showToast(context,"请上传一张宝宝头像，提高关注度~");
					return;
				}
				if(nickEdit.getText().toString().trim().equals("")){
					CustomToast.showToast(context, "宝宝小名必须填写~");
					nickEdit.requestFocus();
					InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(nickEdit, 0);
					return;
				}
				//性别判断
				if(sexFlag.equals("")){
					CustomToast.showToast(context,"请设置宝宝性别~");
					return;
				}
				if(birthdayText.getText().toString().trim().equals("")){
					CustomToast.showToast(context,"请设置宝宝生日~");
					return;
				}
				if(heightEdit.getText().toString().trim().equals("")){
					CustomToast.showToast(context, "请填写宝宝身高");
					heightEdit.requestFocus();
					InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(heightEdit, 0);
					return;
				}
				if(weightEdit.getText().toString().trim().equals("")){
					CustomToast.showToast(context, "请填写宝宝体重");
					weightEdit.requestFocus();
					InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(weightEdit, 0);
					return;
				}
				Intent intent=new Intent(this, BabyUploadActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("userface", imageUrl);
				bundle.putString("nick", nickEdit.getText().toString().trim());
				// "男" becomes 1 and anything else 0, e.g. "女" becomes 0.
				if(sexFlag.equals("男")){
					bundle.putInt("sex", 1);
				}else{
					bundle.putInt("sex", 0);
				}
				bundle.putString("realname", nameEdit.getText().toString().trim());
				bundle.putString("birthday", birthdayText.getText().toString().trim());
				bundle.putString("height", heightEdit.getText().toString().trim());
				bundle.putString("weight", weightEdit.getText().toString().trim());
				intent.putExtras(bundle);
				// Closing this screen keeps back navigation from returning to the filled form.
				startActivity(intent);
				finish();
			}else{
				PacyLogUtils.e("KKD");
				CustomToast.showToastError1(context);
			}
			break;
		default:
			break;
		}
	}
}
