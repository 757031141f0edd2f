/*
 * Loads one baby profile record from the server and shows its avatar, nickname, gender, real name,
 * birthday, height, weight and address. Each row opens a dialog that edits one field. Startup
 * posts a detail request, and its JSON answer is parsed into CoverBean objects in data; only
 * data.get(0) is displayed and edited. Every edit sets the shared keyID and value fields and then
 * posts an update request built from them. On a "1000" result code, setUpdateDate copies value
 * into the matching view and into data.get(0). A new avatar is first uploaded from a local file,
 * and the returned URL then goes through the same update path with keyID 7.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.net.tool.UploadImageManager;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.image.ImageCreateActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 宝宝资料管理
@SuppressLint("SimpleDateFormat")
public class BabyDataActivity extends BaseActivity implements OnClickListener, OnTimeChangedListener, OnDateChangedListener {

    /**
     * Date dialog built by dateTimePicKDialog. onDateChanged writes its title, so it must be
     * assigned before that method first runs.
     */
    private AlertDialog ad;
    /**
     * Last date shown by the picker, formatted yyyy-MM-dd by onDateChanged. The date dialog's
     * confirm button sends it as the new birthday.
     */
    private String dateTime;
    /**
     * Starting date for the picker: the stored birthday, or today when that is empty.
     * getCalendarByInintData parses it.
     */
    private String initDateTime;
    /**
     * Activity used to inflate and build the date dialog. JDateTimeTools sets it, so
     * JDateTimeTools must run before dateTimePicKDialog.
     */
    private Activity activity;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView timeText;


    String ageValue;
    private ShowPhotoChoseDialog showPhotoChoseDialog;
    /**
     * Local file path of the image most recently sent for upload. After a successful avatar update
     * it is decoded to refresh headImage.
     */
    private String path;
    /**
     * Progress dialog shown while an avatar upload is running.
     */
    private MyProgressDialog smallDialog;
    private TextView backText;
    private TextView titleText;
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    private Context context;
    private PostHandler dataHandler;
    private PostHandler updateDataHandler;
    private RelativeLayout nickRelay;
    private RelativeLayout sexRelay;
    private RelativeLayout nameRelay;
    private RelativeLayout ageRelay;
    private RelativeLayout heightRelay;
    private RelativeLayout weightRelay;
    private RelativeLayout addressRelay;
    private TextView nickText;
    private TextView sexText;
    private TextView nameText;
    private TextView ageText;
    private TextView heightText;
    private TextView weightText;
    private TextView addressText;
    private SimpleDraweeView headImage;
    /**
     * Receives the avatar upload outcome: what 0 carries the uploaded URL in obj, and what 1
     * reports a failed upload.
     */
    private Handler uploadHandler;
    /**
     * Starts as the MyProgressDialog made in initPhotoDialog, so a dismiss before any row click
     * acts on that dialog.
     */
    private Dialog dialog;
    /**
     * File name stem joined to the "shangchuan" folder when a camera result with request code 0
     * comes back.
     */
    private String imageName = "";
    private String imageUrl = "";
    private UploadImageManager loadManager;
    /**
     * Parsed profile records. The screen and every edit use only index 0, and nothing here removes
     * entries.
     */
    private List<CoverBean> data = new ArrayList<CoverBean>();
    /**
     * Field code of the pending edit: 0 nickname, 1 gender, 2 real name, 3 birthday, 4 height and
     * weight together, 6 address, 7 avatar URL. It is set before each update post and read again
     * by setUpdateDate when the answer arrives.
     */
    int keyID = 0;
    /**
     * New value of the pending edit as sent to the server. For code 4 it holds "height,weight",
     * for example "85,12".
     */
    String value = "";
    /**
     * Gender label currently ticked in the gender dialog; after a successful update it is shown in
     * sexText.
     */
    String sexFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_data_layout);
        EventBus.getDefault().register(this);
        initTools();
        initView();
        // initHandler must run before the post below, because the post is handed dataHandler and
        // would otherwise receive null.
        initHandler();
        HttpParamsTool.post(this, dataCreatParams(), dataHandler);// 获取数据初始化
    }

    public void initTools() {
        // context is set first because the dialogs and handlers created afterwards use it.
        context = this;
        initPhotoDialog();
        smallDialog = new MyProgressDialog(context);
    }

    public void initView() {
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry: show the loading view again and repeat the same detail request through
                // dataHandler.
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.post(getApplicationContext(), dataCreatParams(), dataHandler);
            }
        });

        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("宝宝资料管理");

        nickRelay = (RelativeLayout) findViewById(R.id.nick_relay);
        sexRelay = (RelativeLayout) findViewById(R.id.sex_relay);
        nameRelay = (RelativeLayout) findViewById(R.id.name_relay);
        ageRelay = (RelativeLayout) findViewById(R.id.age_relay);
        heightRelay = (RelativeLayout) findViewById(R.id.height_relay);
        weightRelay = (RelativeLayout) findViewById(R.id.weight_relay);
        addressRelay = (RelativeLayout) findViewById(R.id.address_relay);

        headImage = (SimpleDraweeView) findViewById(R.id.head_image);
        nickText = (TextView) findViewById(R.id.nick_text);
        sexText = (TextView) findViewById(R.id.sex_text);
        nameText = (TextView) findViewById(R.id.name_text);
        ageText = (TextView) findViewById(R.id.age_text);
        heightText = (TextView) findViewById(R.id.height_text);
        weightText = (TextView) findViewById(R.id.weight_text);
        addressText = (TextView) findViewById(R.id.address_text);

        headImage.setOnClickListener(this);
        nickRelay.setOnClickListener(this);
        sexRelay.setOnClickListener(this);
        nameRelay.setOnClickListener(this);
        ageRelay.setOnClickListener(this);
        heightRelay.setOnClickListener(this);
        weightRelay.setOnClickListener(this);
        addressRelay.setOnClickListener(this);
    }

    public void initHandler() {
        // 获取数据
        dataHandler = new PostHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JTools tools = new JTools(context, utils);
                // Only a result that JTools accepts is parsed; otherwise nothing here changes the
                // loading view.
                if (tools.success(result))
                    dataSetListData(result);
            }

            @Override
            public void onFailure(Throwable error) {
                // On a network failure, swap the loading view for the tappable failure view, which
                // retries on click.
                utils.showConnectFail(error);
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        };

        // 上传头像
        uploadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // A successful upload becomes an avatar edit: keyID 7 and value are set to the
                // URL, then the same update request the text fields use is posted.
                switch (msg.what) {
                    case 0:
                        imageUrl = msg.obj.toString();
                        keyID = 7;
                        value = imageUrl;
                        HttpParamsTool.post(context, updateDataCreatParams(), updateDataHandler);
                        break;

                    case 1:
                        CustomToast.showToast(BabyDataActivity.this,"上传失败");
                        smallDialog.dismiss();
                        break;
                }
                // Runs after either case, so the progress dialog hides as soon as the upload ends,
                // before any update answer returns.
                smallDialog.dismiss();
            }
        };

        // 设置数据
        updateDataHandler = new PostHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JTools tools = new JTools(context, utils);
                if (tools.success(result))
                    setUpdateDate(result);
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                smallDialog.dismiss();
                dialog.dismiss();
            }
        };
    }

    // 初始化获取数据接口参数
    public String dataCreatParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The "bbid" intent extra identifies the baby. updateDataCreatParams sends the same
            // extra as BBID.
            jsonObject.put("ID", getIntent().getStringExtra("bbid"));
            jsonObject.put("userID", utils.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetBaoBaoCoverDetails", jsonObject);

    }

    public void dataSetListData(String jsonStr) {
        // A null or empty response goes straight to the failure view.
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Each level holds JSON as a string, so it is read with getString and parsed
                // again: ServerInfo, then the GetBaoBaoCoverDetails object, then the array stored
                // under the same key.
                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("ServerInfo"));
                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("GetBaoBaoCoverDetails"));
                JSONArray jsonArray = new JSONArray(jsonObject3.getString("GetBaoBaoCoverDetails"));
                JSONObject jsonObject1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.optJSONObject(i);
                    CoverBean back = new CoverBean();
                    // get, unlike opt, throws when a key is missing. All fourteen keys must be
                    // present in every entry, or the catch below shows the failure view.
                    back.setId(jsonObject1.get("Id").toString());
                    back.setUserID(jsonObject1.get("UserID").toString());
                    back.setRealname(jsonObject1.get("realname").toString());
                    back.setNick(jsonObject1.get("nickname").toString());
                    back.setGender(jsonObject1.get("gender").toString());
                    back.setBirthday(jsonObject1.get("birthday").toString());
                    back.setAge(jsonObject1.get("Age").toString());
                    back.setBBAddress(jsonObject1.get("address").toString());
                    back.setConstellation(jsonObject1.get("constellation").toString());
                    back.setZodiac(jsonObject1.get("zodiac").toString());
                    back.setHeight(jsonObject1.get("height").toString());
                    back.setWeight(jsonObject1.get("weight").toString());
                    back.setUserface(jsonObject1.get("userface").toString());
                    back.setLikeTotal(jsonObject1.get("LikeTotal").toString());
                    // Entries are appended without clearing data, so any later load adds to the
                    // list while the screen keeps reading index 0.
                    data.add(back);
                }
                // Called once after the whole array is read. An empty array ends in the failure
                // view inside setDate.
                setDate();
            } catch (Exception e) {
                e.printStackTrace();
                layoutFail.setVisibility(View.VISIBLE);
                layoutLoad.setVisibility(View.GONE);
            }
        } else {
            LogUtils.showErrorLog("jsonStr is empty");
            layoutFail.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.GONE);
        }
    }

    public void setDate() {
        if (data.size() >= 1) {
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);

            // The avatar URL is loaded into headImage at a 60dp square size.
            ImageLoaderTools.display(Uri.parse(data.get(0).getUserface()), headImage, PublicUtils.dip2px(60), PublicUtils.dip2px(60));
            nickText.setText(data.get(0).getNick());
            sexText.setText(data.get(0).getGender());
            nameText.setText(data.get(0).getRealname());
            ageText.setText(data.get(0).getBirthday());

            // The placeholder "未知" is shown without a unit; any other value gets one, so "85"
            // shows as "85cm". Weight below follows the same rule with "kg".
            if (data.get(0).getHeight().equals("未知"))
                heightText.setText(data.get(0).getHeight());
            else
                heightText.setText(data.get(0).getHeight() + "cm");

            if (data.get(0).getWeight().equals("未知"))
                weightText.setText(data.get(0).getWeight());
            else
                weightText.setText(data.get(0).getWeight() + "kg");

            addressText.setText(data.get(0).getBBAddress());
        } else {
            layoutFail.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.GONE);
        }

    }

    // 修改数据接口参数
    public String updateDataCreatParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // keyID and value are read at call time, so every caller sets both before building the
            // request.
            jsonObject.put("BBID", getIntent().getStringExtra("bbid"));
            jsonObject.put("keyID", keyID);
            jsonObject.put("value", value);
            // siteID comes from utils.getCityId.
            jsonObject.put("siteID", utils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_SetChildCoverUpdate", jsonObject);

    }

    private void setUpdateDate(String jsonStr) {
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("MessageList"));
                String resultStr = jsonObject2.getString("code");
                // Only a MessageList code of "1000" counts as success. Any other code, or a parse
                // error, shows the generic error toast and leaves the views and data unchanged.
                if (resultStr.equals("1000")) {
                    CustomToast.showToast(context, "修改成功");
                    dialog.dismiss();

                    // Uses keyID and value as they stand when the answer arrives. These match the
                    // request only if no other edit has reassigned them in the meantime.
                    switch (keyID) {
                        case 0:
                            nickText.setText(value);
                            data.get(0).setNick(value);
                            break;

                        case 1:
                            // The view shows the sexFlag label, and data stores value, which the
                            // gender confirm handler copied from sexFlag.
                            sexText.setText(sexFlag);
                            data.get(0).setGender(value);
                            break;

                        case 2:
                            nameText.setText(value);
                            data.get(0).setRealname(value);
                            break;

                        case 3:
                            ageText.setText(value);
                            data.get(0).setBirthday(value);
                            break;

                        case 4:
                            // Splits "height,weight": "85,12" shows "85cm" and "12kg". Both parts
                            // exist because both height and weight confirm handlers always build
                            // two parts.
                            heightText.setText(value.split(",")[0] + "cm");
                            weightText.setText(value.split(",")[1] + "kg");

                            data.get(0).setHeight(value.split(",")[0]);
                            data.get(0).setWeight(value.split(",")[1]);
                            break;

                        case 6:
                            addressText.setText(value);
                            data.get(0).setBBAddress(value);
                            break;

                        case 7:
                            // Shows the local file at path scaled to 50dp rather than loading the
                            // value URL.
                            headImage.setImageBitmap(PublicUtils.getBitmapByWidth(path, PublicUtils.dip2px(50),1));
                            data.get(0).setUserface(value);
                            break;
                        default:
                            break;
                    }
                } else {
                    CustomToast.showToastError2(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }
        } else {
            CustomToast.showToastError2(context);
        }

    }

    /**
     * 初始化头像上传
     */
    private void initPhotoDialog() {
        loadManager = UploadImageManager.getManager();
        showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
        // This progress dialog is the dialog field's first value and is later replaced by onClick.
        dialog = new MyProgressDialog(this);

        // The first chooser item opens photo or video capture through PermissionUtils with 1. The
        // second opens TukuDetailActivity.jump with 1,1. Each closes the chooser.
        showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PermissionUtils.jumpTakePhotoVideo(BabyDataActivity.this, 1);
                showPhotoChoseDialog.dismiss();
            }
        });

        showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TukuDetailActivity.jump(BabyDataActivity.this, 1,1);
                showPhotoChoseDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: rebuilds the expected file path, reads its rotation with
        // PublicUtils.getBitmapDegree, and forwards the file to ImageCreateActivity with request
        // code 200.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imageName + ".jpg";
            int degree = PublicUtils.getBitmapDegree(filePath);
            Intent intent = new Intent(this, ImageCreateActivity.class);
            intent.putExtra("imagefile", filePath);
            intent.putExtra("degree", degree);
            intent.putExtra("flag", true);
            startActivityForResult(intent, 200);
        }
        // These two branches test only resultCode, whatever the request code. Inside this method,
        // data is the Intent parameter, which shadows the data list field.
        if (resultCode == 200) {
            // The processed image path comes from the "file" extra and is uploaded with the fixed
            // option string. smallDialog stays up until uploadHandler runs.
            path = (String) data.getExtras().get("file");
            String testVailUrl = "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying";
            loadManager.upload(uploadHandler, path, testVailUrl, getApplicationContext());
            smallDialog.show();
        }
        if (resultCode == 1000) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            // A null or empty list does nothing.
            if (list != null && list.size() > 0) {
                // 取列表中最后一张图片
                String imagePath = "";
                for (String imagepath : list) {
                    imagePath = imagepath;
                }
                path = imagePath;
                String testVailUrl = "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying";
                loadManager.upload(uploadHandler, imagePath, testVailUrl, getApplicationContext());
                smallDialog.show();
            }
        }
    }




    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so that events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so smallDialog can be shown directly. Only the
     * first entry's path is uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> list){
        if(list != null && list.size() > 0){
            path = list.get(0).getPath();
            String testVailUrl = "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying";
            loadManager.upload(uploadHandler, path, testVailUrl, getApplicationContext());
            smallDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity photovideo){
        // Null events and videos are ignored; only a photo path is uploaded.
        if(photovideo != null && !photovideo.isVideo()){
            path = photovideo.getImagePath();
            String testVailUrl = "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying";
            loadManager.upload(uploadHandler, path, testVailUrl, getApplicationContext());
            smallDialog.show();
        }
    }



    /**
     * 返回按键返回宝宝头像
     * *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same result as the back button: result code 111 with the avatar URL, sent only when a
        // record has loaded.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (data.size() >= 1) {
                Intent intent = new Intent();
                intent.putExtra("headimage", data.get(0).getUserface());
                setResult(111, intent);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The rows and the avatar edit data.get(0), so until a record has loaded only back answers.
        if (data.size() < 1 && v.getId() != com.zalteno.ccoocity.ui.R.id.back_text)
            return;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view inflated here is shared by every row dialog, and each case makes either
        // edit_rlay or sex_rlay visible.
        View view = inflater.inflate(R.layout.setup_dialog_item, null);
        final TextView titleText = (TextView) view.findViewById(R.id.title_text);
        // A new Dialog replaces the field on every click past that, including back and avatar
        // clicks. The cancel and confirm handlers and updateDataHandler dismiss whatever the field
        // holds then.
        dialog = new Dialog(context, R.style.Theme_CustomDialog2);
        dialog.setContentView(view);
        switch (v.getId()) {
            // When a record has loaded, its avatar URL goes back to the caller with result code
            // 111.
            case com.zalteno.ccoocity.ui.R.id.back_text:
                if (data.size() >= 1) {
                    Intent intent = new Intent();
                    intent.putExtra("headimage", data.get(0).getUserface());
                    setResult(111, intent);
                }
                finish();
                break;

            case R.id.head_image:
                showPhotoChoseDialog.show();
                break;

            case R.id.nick_relay:
                view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                titleText.setText("宝宝小名");
                final EditText nickEdit = (EditText) view.findViewById(R.id.edit);
                nickEdit.setHint("你宝宝小名");
                // The "未知" placeholder is not copied, so the editor starts empty. LengthFilter
                // caps typing at 6, matching valueMethod's maximum.
                if (!data.get(0).getNick().equals("未知"))
                    nickEdit.setText(data.get(0).getNick());
                nickEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

                dialog.show();
                // keyID is set before valueMethod wires the confirm button, so the update request
                // carries code 0. The confirm handler fills value.
                keyID = 0;
                valueMethod(view, nickEdit, "宝宝小名不能为空~", 1,6,false);
                break;

            case R.id.sex_relay:
                view.findViewById(R.id.sex_rlay).setVisibility(View.VISIBLE);
                titleText.setText("请选择性别");
                final RelativeLayout man_relay=(RelativeLayout)view.findViewById(R.id.man_relay);
                final RelativeLayout woman_relay=(RelativeLayout)view.findViewById(R.id.woman_relay);
                TextView man_text=(TextView)view.findViewById(R.id.man_text);
                TextView woman_text=(TextView)view.findViewById(R.id.woman_text);
                man_text.setText("男宝");
                woman_text.setText("女宝");
                final ImageView mancheck_image=(ImageView)view.findViewById(R.id.mancheck_image);
                final ImageView womancheck_image=(ImageView)view.findViewById(R.id.womancheck_image);
                // Pre-selects from the current label. Anything other than the two labels leaves
                // both unticked and sets sexFlag to "未知", which confirm rejects until one is
                // chosen.
                if(sexText.getText().toString().trim().equals("女宝")){
                    sexFlag="女宝";
                    mancheck_image.setImageResource(R.drawable.ccoo_icon_aite_noral);
                    womancheck_image.setImageResource(R.drawable.ccoo_icon_aite_press);
                }else if(sexText.getText().toString().trim().equals("男宝")){
                    mancheck_image.setImageResource(R.drawable.ccoo_icon_aite_press);
                    womancheck_image.setImageResource(R.drawable.ccoo_icon_aite_noral);
                    sexFlag="男宝";
                }else{
                    mancheck_image.setImageResource(R.drawable.ccoo_icon_aite_noral);
                    womancheck_image.setImageResource(R.drawable.ccoo_icon_aite_noral);
                    sexFlag="未知";
                }
                man_relay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mancheck_image.setImageResource(R.drawable.ccoo_icon_aite_press);
                        womancheck_image.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        sexFlag="男宝";
                    }
                });
                woman_relay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sexFlag="女宝";
                        mancheck_image.setImageResource(R.drawable.ccoo_icon_aite_noral);
                        womancheck_image.setImageResource(R.drawable.ccoo_icon_aite_press);
                    }
                });

                dialog.show();
                view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only the two gender labels are sent. A click with "未知" still selected
                        // shows a toast and leaves the dialog open.
                        if(sexFlag.equals("男宝")||sexFlag.equals("女宝")){
                            keyID = 1;
                            value = sexFlag;
                            HttpParamsTool.post(getApplicationContext(), updateDataCreatParams(), updateDataHandler);
                            dialog.dismiss();
                        }else{
                            CustomToast.showToast(context, "请设置你的性别");
                        }

                    }
                });
                break;

            case R.id.name_relay:
                view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                titleText.setText("宝宝姓名");
                final EditText nameEdit = (EditText) view.findViewById(R.id.edit);
                nameEdit.setHint("宝宝真实姓名");
                // The "未公开" placeholder is not copied into the editor.
                if (!data.get(0).getRealname().equals("未公开"))
                    nameEdit.setText(data.get(0).getRealname());
                nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

                dialog.show();
                keyID = 2;
                // A real name needs 2 to 10 characters, and textOnly makes it also pass filter.
                valueMethod(view, nameEdit, "请填写宝宝姓名~", 2,10,true);
                break;

            case R.id.age_relay:
                // The stored birthday becomes the picker's start date. This activity is passed as
                // the host for the date dialog.
                JDateTimeTools(this,data.get(0).getBirthday());
                dateTimePicKDialog(ageText);
                break;

            case R.id.height_relay:
                titleText.setText("请填写身高");
                view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                final EditText heightEdit = (EditText) view.findViewById(R.id.edit);
                // Numeric keyboard and the 3-character filter keep input to at most three digits.
                heightEdit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                if (!data.get(0).getHeight().equals("未知"))
                    heightEdit.setText(data.get(0).getHeight());
                heightEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });

                dialog.show();
                view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Height is sent together with the stored weight: height "85" with weight
                        // "未知" gives "85,0", and with stored weight "12" gives "85,12".
                        keyID = 4;
                        if (data.get(0).getWeight().equals("未知"))
                            value = heightEdit.getText().toString().trim() + ",0";
                        else
                            value = heightEdit.getText().toString().trim() + "," + data.get(0).getWeight();

                        // An empty height shows a toast and keeps the dialog open without sending.
                        if (value.equals(",") || heightEdit.getText().toString().trim().equals(""))
                            CustomToast.showToast(context, "请填写宝宝身高~");
                        else {
                            HttpParamsTool.post(getApplicationContext(), updateDataCreatParams(), updateDataHandler);
                            dialog.dismiss();
                        }
                    }
                });
                break;

            case R.id.weight_relay:
                titleText.setText("请填写体重");
                view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                final EditText weightEdit = (EditText) view.findViewById(R.id.edit);
                if (!data.get(0).getWeight().equals("未知"))
                    weightEdit.setText(data.get(0).getWeight());
                weightEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
                weightEdit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);

                dialog.show();
                view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        keyID = 4;
                        // The stored height is sent with the new weight: a "未知" height with weight
                        // "12" gives "0,12".
                        if (data.get(0).getHeight().equals("未知"))
                            value = "0," + weightEdit.getText().toString().trim();
                        else
                            value = data.get(0).getHeight() + "," + weightEdit.getText().toString().trim();

                        if (value.equals(",") || weightEdit.getText().toString().trim().equals(""))
                            CustomToast.showToast(context, "请填写宝宝体重~");
                        else {
                            HttpParamsTool.post(getApplicationContext(), updateDataCreatParams(), updateDataHandler);
                            dialog.dismiss();
                        }
                    }
                });
                break;

            case R.id.address_relay:
                view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
                titleText.setText("宝宝居住地");
                final EditText addressEdit = (EditText) view.findViewById(R.id.edit);
                addressEdit.setHint("宝宝居住地址");
                // The "来自萌星" placeholder is not copied into the editor.
                if (!data.get(0).getBBAddress().equals("来自萌星"))
                    addressEdit.setText(data.get(0).getBBAddress());
                addressEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

                dialog.show();
                keyID = 6;
                // An address needs 3 to 12 characters of any kind, since textOnly is false.
                valueMethod(view, addressEdit, "请填写宝宝居住地址~", 3,12,false);
                break;
        }
    }

    /**
     * dialog里面的方法逻辑
     *
     * *
     */
    public void valueMethod(View view, final EditText editText, final String errorStr, final int minlen, final int maxlen, final boolean textOnly) {
        // Wires the cancel and confirm buttons of the shared inflated view. The caller must have
        // set keyID already, because confirm posts it unchanged.
        view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // value is overwritten before validation, so rejected input still replaces it, but
                // only input that passes every check is posted.
                value = editText.getText().toString().trim();

                if (Utils.isNullOrEmpty(value)) {
                    CustomToast.showToast(context, errorStr);
                } else {
                    // Bounds come from the caller. For a real name, "A" has length 1, is below 2,
                    // and produces the toast with "2-10".
                    if (value.length() >= minlen && value.length() <= maxlen) {
                        if(textOnly){
                            // The character filter applies only when textOnly is true.
                            if(filter(value)){
                                // Hides the soft keyboard before the request is posted and the
                                // dialog closes.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                HttpParamsTool.post(getApplicationContext(), updateDataCreatParams(), updateDataHandler);
                                dialog.dismiss();
                            }else {
                                CustomToast.showToast(context, "只能输入文字，数字，字母");
                            }
                        }else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            HttpParamsTool.post(getApplicationContext(), updateDataCreatParams(), updateDataHandler);
                            dialog.dismiss();
                        }
                    } else {
                        CustomToast.showToast(context, "输入字符数量不正确，" + minlen + "-" + maxlen + "字符内~");
                    }
                }
            }
        });
    }


    /**
     * 匹配过滤表情字符
     * */
    public static boolean filter(String s){
        // The whole string must be one or more ASCII letters, digits, or characters in U+4E00 to
        // U+9FA5. "Lily2" matches; "Li Li" fails on the space, and so do punctuation and emoji.
        String regex = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        if (m.matches()) {
            return true;
        }else {
            return false;
        }
    }


    /**
     * Stores the host activity and the start date. A null or empty birthday falls back to today's
     * date formatted by Tools.dateFormat2.
     */
    public void JDateTimeTools(Activity activity, String initDate) {
        this.activity = activity;
        if (initDate != null && !initDate.equals("")) {
            this.initDateTime = initDate;
        } else {
            this.initDateTime = Tools.dateFormat2(new Date().getTime());
        }
    }

    @SuppressWarnings("deprecation")
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jdatetime_layout, null);
        timeText = (TextView) dateTimeLayout.findViewById(R.id.time_text);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        // init runs before ad exists and registers this activity as the date listener through
        // datePicker.init.
        init(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        // Time changes only trigger a recompute; the stored result keeps the date alone.
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity).setView(dateTimeLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // A birthday after the current moment is rejected with a toast, and the
                    // standard AlertDialog button closes the dialog either way. Parse errors are
                    // printed and nothing is sent.
                    if (Tools.formatDate2(dateTime) > new Date().getTime()) {
                        CustomToast.showToast(context, "生日不能大于当前时间~");
                    } else {
                        value=dateTime;
                        keyID = 3;
                        HttpParamsTool.post(getApplicationContext(), updateDataCreatParams(), updateDataHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
        // Run once after ad is assigned so that dateTime, the title and timeText hold the start
        // date even if the user never moves the picker.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (!(null == initDateTime || "".equals(initDateTime))) {
            calendar = this.getCalendarByInintData(initDateTime);
        } else {
            initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Calendar months and DatePicker months are both 0-based, so the month passes straight
        // through.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);

    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Delegates to onDateChanged, which reads the date picker only.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * The arguments are ignored and the picker is read directly, which is why the null and zero
     * calls above work.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

        // MM in the pattern is 1-based, so picker month 4 prints as "05".
        dateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        ad.setTitle(dateTime);
        timeText.setText(dateTime);
    }

    /**
     * Expects three dash-separated integers. Any trailing text after the day, such as a time,
     * makes parseInt throw NumberFormatException, and neither init nor dateTimePicKDialog catches
     * it.
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();

        // 日期格式为 yyyy-MM-dd，Calendar 的月份从0开始
        calendar.set(Integer.parseInt(initDateTime.split("-")[0]), Integer.parseInt(initDateTime.split("-")[1]) - 1, Integer.parseInt(initDateTime.split("-")[2]));

        return calendar;
    }
}
