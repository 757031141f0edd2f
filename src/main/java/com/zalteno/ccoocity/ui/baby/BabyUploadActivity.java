/*
 * Lets the user choose or shoot one photo, upload it to an image server, and then submit a record
 * with a description, shoot date, tags and location. Images arrive through two EventBus
 * subscribers or through onActivityResult. Each of these stores the local path as the preview's
 * tag, shows the progress dialog and calls UploadImageManager.upload with loadHandler. On success,
 * loadHandler puts the returned URL into imageUrl and swaps the placeholder for the preview. The
 * submit button needs a non-empty imageUrl and a description of at most 50 characters, then posts
 * uploadCreatParams() through requestHandler. upBtnFlag blocks a second submit until one of
 * requestHandler's callbacks clears it.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.net.tool.UploadImageManager;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.image.ImageCreateActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JDateTimeTools;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传宝宝照片界面
 */

public class BabyUploadActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private TextView backText;
    private TextView titleText;
    private ImageView womenImage;
    private ImageView cameraImage;
    /**
     * Local file path of the most recently chosen image, set by every image source before its
     * upload starts.
     */
    private String path;

    private DisplayMetrics metric;//像素信息

    private UserInfo info;
    private PublicUtils utils;
    /**
     * File name used to build the camera photo path when onActivityResult gets requestCode 0.
     */
    private String imageName = "";
    /**
     * Server URL of the uploaded photo, set only by loadHandler's success message; while it is
     * empty, the submit button refuses to send.
     */
    private String imageUrl="";
    ArrayList<CoverBean> data = new ArrayList<CoverBean>();

    private TextView topRightText;

    private PostHandler requestHandler,viewpagerHandler;

    private ShowPhotoChoseDialog showPhotoChoseDialog;

    private Handler loadHandler;
    private UploadImageManager loadManager;
    private MyProgressDialog dialog;
    private View blackView,blackRelay;
    private EditText edit;
    private RelativeLayout positionRelay,timeRelay,impressionRelay,uploadImageRelay;
    private TextView positionText,timeText,impressionText;
    /**
     * Tag ids shared with BabyUploadBottomDialog; uploadCreatParams sends them as "Tag" only when
     * the buffer is not empty.
     */
    private StringBuffer flagId = new StringBuffer("");
    private Button upBtn;
    private String ageValue;
    /**
     * True when a submit may start; cleared on submit and restored by both requestHandler
     * callbacks.
     */
    private boolean upBtnFlag = true;

    private ImageView deleteImage;
    private ImageView[] roundImage;
    SimpleDraweeView uploadImage;//上传图片

    private final int LOCATION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, but the subscribers only run later on the main
        // thread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.baby_upload_layout);
        // initTool must run first because it creates the progress dialog and upload manager that
        // the subscribers, the handlers and uploadCreatParams all use.
        initTool();
        initView();
        initHandler();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending upload results so handleMessage does not touch views or the dialog after
        // the screen is gone.
        if (loadHandler != null)loadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //输入框弹出非遮挡
    @SuppressLint("ResourceAsColor")
	public void input(){
        blackView = findViewById(R.id.black_view);
		blackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        //隐藏软键盘
				 imm.hideSoftInputFromWindow( edit.getWindowToken(), 0);
			}
		});
        blackRelay = findViewById(R.id.black_relay);

        // Slides the bar from 50dp above its place down to rest when the keyboard opens;
        // upAnimation does the reverse when it closes.
        final TranslateAnimation downAnimation = new TranslateAnimation(0, 0,-PublicUtils.dip2px(50),0);
        downAnimation.setDuration(300);
        final TranslateAnimation upAnimation = new TranslateAnimation(0, 0,0,-PublicUtils.dip2px(50));
        upAnimation.setDuration(300);
        // fillAfter keeps the overlay at its final alpha once the fade ends, instead of snapping
        // back.
        final AlphaAnimation animation1 = new AlphaAnimation(1, 0);
        animation1.setDuration(600);
        animation1.setFillAfter(true);
        final AlphaAnimation animation2 = new AlphaAnimation(0, 1);
        animation2.setDuration(600);
        animation2.setFillAfter(true);
        final View activityRootView = findViewById(R.id.root_view);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window root height and this layout's height is read as
                // keyboard height. For example, 1920 minus 1200 gives 720, which is above 100 px,
                // so the dark overlay fades in and becomes clickable to dismiss the keyboard.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {
                    blackView.startAnimation(animation2);
                    blackRelay.startAnimation(downAnimation);
                    blackView.setVisibility(View.VISIBLE);
                    blackView.setClickable(true);
                }else{
                    blackView.startAnimation(animation1);
                    blackRelay.startAnimation(upAnimation);
                    blackView.setVisibility(View.GONE);
                    blackView.setClickable(false);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the shared CcooApp.address each time the screen returns, so the location label
        // follows the app-wide value.
        if (positionText != null)
        positionText.setText(CcooApp.address);
    }
    @SuppressLint("ResourceAsColor")
	public void initView(){
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("上传宝宝照片");
        findViewById(R.id.mentcent_title).setBackgroundResource(R.color.color_fa);
        ViewGroup.LayoutParams backParaText = backText.getLayoutParams();
        backParaText.width = PublicUtils.dip2px(50);
        backParaText.height = PublicUtils.dip2px(50);
        backText.setLayoutParams(backParaText);
        backText.setBackgroundResource(R.drawable.ccoo_detail_back_btn);
        titleText.setTextColor(getResources().getColor(R.color.color_666));

        womenImage = (ImageView) findViewById(R.id.women_image);
        womenImage.setOnClickListener(this);
        cameraImage = (ImageView) findViewById(R.id.camera_image);
        //上传图片
        uploadImageRelay = (RelativeLayout) findViewById(R.id.upload_image_relay);
        uploadImage = (SimpleDraweeView) findViewById(R.id.upload_image);

        topRightText = (TextView) findViewById(R.id.topright_text);
        topRightText.setOnClickListener(this);
        deleteImage = (ImageView) findViewById(R.id.delete_image);
        positionRelay = (RelativeLayout) findViewById(R.id.position_relay);
        positionRelay.setOnClickListener(this);
        positionText = (TextView) findViewById(R.id.position_text);
        positionText.setText(CcooApp.address);
        edit = (EditText) findViewById(R.id.edit);

        timeRelay = (RelativeLayout) findViewById(R.id.time_relay);
        timeRelay.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.time_text);
        // Keeps only the text before the first space of the formatted current time; this default
        // is sent as ShootTime unless the date picker replaces it.
        timeText.setText(Tools.dateFormat(new Date().getTime()).split(" ")[0]);

        impressionRelay = (RelativeLayout) findViewById(R.id.impression_relay);
        impressionRelay.setOnClickListener(this);
        impressionText = (TextView) findViewById(R.id.impression_text);

        upBtn = (Button) findViewById(R.id.up_btn);
        upBtn.setOnClickListener(this);

    }
    public void initTool(){
        context = this;
        utils = new PublicUtils(this);

        initPhotoDialog();

        info =PublicUtils.getUserInfo();
        metric = new DisplayMetrics();
    }
    public void initHandler(){

        /**
         * 图片上传回调
         */
        loadHandler = new Handler() {
            // Message 0 carries the uploaded image URL in obj; message 1 only closes the progress
            // dialog, so imageUrl and the preview stay as they were.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    imageUrl = msg.obj.toString();
                    ImageLoaderTools.display(imageUrl, uploadImage);
                    uploadImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the local path set before the upload, so the editor
                            // gets the original file and its rotation; degree is only added when
                            // non-zero.
                            int degree = PublicUtils.getBitmapDegree(uploadImage.getTag().toString());
                            Intent intent = new Intent(BabyUploadActivity.this,ImageCreateActivity.class);
                            intent.putExtra("imagefile",uploadImage.getTag().toString());
                            if (degree!=0){
                                intent.putExtra("degree",degree);
                            }
                            // The editor's answer is handled by the resultCode 200 branch of
                            // onActivityResult, which uploads the edited file again.
                            startActivityForResult(intent,200);
                        }
                    });
                    // Both placeholders are hidden and the preview shown only after a successful
                    // upload, so a failed upload leaves the chooser visible.
                    cameraImage.setVisibility(View.GONE);
                    womenImage.setVisibility(View.GONE);

                    uploadImageRelay.setVisibility(View.VISIBLE);

                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    break;
                }
            }
        };
        requestHandler = new PostHandler(){
            //成功的回调方法
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                String message ="";
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject Messagelist = json.getJSONObject("MessageList");
                    // A missing code defaults to 0 and falls to the default branch, which only
                    // shows the server message if there is one.
                    int code = Messagelist.optInt("code",0);
                    message=Messagelist.optString("message");
                    switch (code){
                        case 1000:
                            // Success needs an "Extend" object with an "id". If it is missing,
                            // getJSONObject throws and the catch shows the generic error instead
                            // of opening BabyInfoActivity.
                            JSONObject dataobject=json.getJSONObject("Extend");
                            utils.getConnectState(result, "上传成功");
                            String idString = dataobject.getString("id");

                            Intent intent = new Intent(context, BabyInfoActivity.class);
                            intent.putExtra("id",idString);
                            intent.putExtra("new","new");
                            intent.putExtra("isAdd",1);
                            Constants.dealFabuIntent(intent);
                            startActivity(intent);
                            finish();
                            break;
                        case 1002:
                            // On code 1002 the screen closes only when the server sent a message;
                            // with an empty message nothing happens.
                            if(!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(activity, message);
                                finish();
                            }
                            break;
                        default:
                            if(!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(activity, message);
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToastError2(context);
                }
                // Runs after every branch, including after finish(), so the button is always
                // re-enabled and the dialog closed once a response arrives.
                dialog.dismiss();
                upBtnFlag = true;
                upBtn.setBackgroundResource(R.drawable.btn_userlogin);
            }
            //失败的回调方法
            @Override
            public void onFailure(Throwable error) {
                // A network failure re-enables the button the same way, so the user can retry.
                utils.showConnectFail(error);
                dialog.dismiss();
                upBtnFlag = true;
                upBtn.setBackgroundResource(R.drawable.btn_userlogin);
            }
        };
    }

    /**
     * 上传请求参数拼装
     */
    private String uploadCreatParams(){
        // Showing the progress dialog here means it opens as soon as the request body is built;
        // requestHandler closes it.
        dialog.show();
        String methodName="PHSocket_SetChildCoverAdd";

        JSONObject json = new JSONObject();

        try {

            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            Bundle bundle = getIntent().getExtras();
            // isfirst is 1 only when the launching intent carries a non-empty "userface". In that
            // case the profile fields from the same extras are copied, each with a fixed fallback
            // string.
            if(bundle!=null&&bundle.getString("userface")!=null&&!bundle.getString("userface").equals("")){
                json.put("isfirst",1);
                json.put("userface", bundle.getString("userface", "默认"));
                json.put("realname", bundle.getString("realname", "默认"));
                json.put("nickname", bundle.getString("nick", "默认"));
                json.put("gender",bundle.getInt("sex"));
                json.put("birthday",  bundle.getString("birthday", "默认"));
                json.put("height",  bundle.getString("height", "默认"));
                json.put("weight", bundle.getString("weight", "默认"));
            }else {
                json.put("isfirst",0);
            }
            json.put("BBID",info.getBBID());
            json.put("Photo",imageUrl);
            json.put("Description",edit.getText().toString().trim());
            json.put("ShootTime", timeText.getText().toString().trim());
            if (flagId.length() > 0)json.put("Tag", flagId);
            // Location is sent only when an address exists and does not contain the hide marker.
            // MapPoint is "lat,lon", so lat 30.5 and lon 114.3 give "30.5,114.3". Otherwise the
            // name and point are empty but the IP is still sent.
            if (CcooApp.address!=null&&!CcooApp.address.contains("不显示")){
                json.put("MapName", CcooApp.address);
                json.put("IP", CcooApp.ip);
                json.put("MapPoint", CcooApp.lat+","+CcooApp.lon);
            }else {
                json.put("MapName","");
                json.put("IP",CcooApp.ip);
                json.put("MapPoint", "");
            }

        } catch (JSONException e) {
            // Fields put before the failing one stay in json, and the request is still built from
            // them.
            e.printStackTrace();
        }
        return Parameter.createnewsParam(methodName, json);
    }


    //初始化照片选择框
    private void initPhotoDialog() {
        loadManager = UploadImageManager.getManager();
        showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
        dialog  =new MyProgressDialog(this);
        // First option opens the camera flow through PermissionUtils.
        showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.jumpTakePhotoVideo(activity, 1);
                showPhotoChoseDialog.dismiss();
            }
        });

        // Second option opens TukuDetailActivity with the arguments 1, 1.
        showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TukuDetailActivity.jump(activity, 1, 1);
                showPhotoChoseDialog.dismiss();

            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> data){
        // Only the first entry of the list is uploaded; an empty or null list is ignored.
        if(data != null && data.size() > 0){
            path = data.get(0).getPath();
            uploadImage.setTag(path);
            dialog.show();
            // The same resize query string is passed on every upload call in this class.
            loadManager.upload(loadHandler, path, "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity){
        if(entity != null){
            // Video captures are ignored; only still images are uploaded.
            if(!entity.isVideo()){
                path = entity.getImagePath();
                uploadImage.setTag(path);
                dialog.show();
                loadManager.upload(loadHandler, path, "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no connection every result is dropped, including edited or picked images, and
        // nothing is uploaded.
        if(!utils.isCanConnect()){
            return ;
        }

        //照相
        if (resultCode == RESULT_OK && requestCode == 0) {

            // Camera output is read from a fixed folder under external storage named by imageName
            // plus ".jpg".
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan"+
                    File.separator +imageName + ".jpg";
            uploadImage.setTag(path);
            dialog.show();
            loadManager.upload(loadHandler, path, "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
        }

        // Tested against resultCode, not requestCode. If the "file" extra is absent or empty, the
        // tag is left unchanged and an empty path is passed to upload.
        if (resultCode == 200) {
            String imageFile = "";
            if(data.getExtras().get("file")!=null&&!"".equals(data.getExtras().get("file"))){
                imageFile=(String) data.getExtras().get("file");
                uploadImage.setTag(imageFile);
            }
            dialog.show();
            loadManager.upload(loadHandler, imageFile, "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
        }

        //从图库中取图
        if(resultCode == 1000){
            List<String> imageList = data.getStringArrayListExtra("list");
            if(imageList != null && imageList.size() > 0){
                String path = "";
                // The loop keeps the last entry, so a list [a, b, c] uploads c; the local path
                // shadows the field until it is copied back.
                for(String p : imageList){
                    path = p;
                }
                this.path = path;
                uploadImage.setTag(path);
                dialog.show();
                loadManager.upload(loadHandler, path, "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying", getApplicationContext());
            }
        }
    }
    @SuppressWarnings("deprecation")
    private void locationPermission() {

        // Permission type 2 is the location request; only consent opens CurrentPositionActivity,
        // while denial and never-ask both lead to the settings prompt.
        PermissionPopCheckUtil.getInstance().withActivity(activity).withPermissionType(2).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                startActivity(new Intent(activity, CurrentPositionActivity.class));
            }

            @Override
            public void onDeAgreed(List<String> lacks) {
                showErrorP(lacks);
            }

            @Override
            public void onNeverAsk(List<String> lacks) {
                showErrorP(lacks);
            }

            // A permission error is ignored; no dialog and no navigation follow.
            @Override
            public void onError() {

            }
        }).questPermission();

    }



    private void showErrorP(final List<String> permissions){
        // The left button only closes the dialog; the right one closes it and opens the system
        // permission page for the lacking permissions.
        DialogCommon callDialog = new DialogCommon(activity, "", getString(R.string.permission_location), "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(activity,permissions);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the user must pick one of the two buttons.
        callDialog.setCancelable(false);
        callDialog.setRightBold();
        callDialog.show();
    }
    @Override
    public void onClick(View v) {
        // A dialog is built on every click, before the switch, whichever view was tapped.
        View view = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
        TextView textView =(TextView) view.findViewById(R.id.title_text);
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
        dialog.setContentView(view);
        switch (v.getId()) {
        case com.zalteno.ccoocity.ui.R.id.back_text:
            finish();
            break;
        // Both the placeholder image and the top-right text open the same photo chooser.
        case R.id.women_image:
        case R.id.topright_text://点击选取图片
            showPhotoChoseDialog.show();
            break;
        case R.id.up_btn://上传照片
            // When offline or while a submit is pending, a tap does nothing and shows no message.
            if(utils.isCanConnect()&&upBtnFlag){
                if (!imageUrl.equals("")) {
                    // The limit applies after trimming, so 50 characters pass. With 51, a toast
                    // appears, the field gets focus and the keyboard opens.
                    if (edit.getText().toString().trim().length()<=50){
                        // The flag drops and the button turns grey before the post, so repeated
                        // taps cannot send twice.
                        upBtnFlag = false;
                        upBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                        HttpParamsTool.Post(uploadCreatParams(), requestHandler,context);
                    }else {
                        CustomToast.showToast(context, "内容过多，最多允许50字符~");
                        edit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edit,0);
                    }
                }else {
                    CustomToast.showToast(context,"请上传一张照片~");
                }
            }
            break;
        case R.id.impression_relay:
            // The bottom dialog gets the label and the shared flagId buffer, so chosen tags reach
            // the upload request without a return value.
            new BabyUploadBottomDialog(context,impressionText,flagId);
            break;
        case R.id.position_relay://点击定位
            locationPermission();
            break;
        case R.id.time_relay:
            // The picker starts from the date currently shown and writes its result back into
            // timeText, which is what gets sent as ShootTime.
            new JDateTimeTools(this, timeText.getText().toString().trim()).dateTimePicKDialog(timeText);
            break;
        default:
            break;
        }
    }
}
