/*
 * Builds and submits a sign-up form for one activity record, whose id and per-field show, required
 * and ordering flags arrive as intent extras. initData turns those extras into eleven field
 * entries, sorts them and pins name, phone and photo to the first three slots. createUi then
 * inflates a row for each later entry, and the submit listener validates against the same list
 * before requestData posts what creatParams builds. The list order, the EditText tags and the
 * customEntities references are shared state that every lookup depends on. Photo selection arrives
 * through EventBus handlers that refill mData, whose first entry supplies the photo URL at submit
 * time.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuodongBmActivity extends BaseActivity {

    private TextView title;
    private ImageView back;

    /**
     * Holds eleven field entries once initData succeeds; positions 0, 1 and 2 are name, phone and
     * photo, and each position from 3 on maps to one row built by createUi, so every index-based
     * lookup relies on this order.
     */
    private List<XuanXiangEntity> xuanxiangList;

    private int id;
    private LinearLayout layAll;
    private LinearLayout layPhoto;

    private EditText name,tel;
    private TextView submit;

    private MyProgressDialog dialog;
    private DialogCommon bbsReturnDialog;//返回

    private PublicUtils utils;

    private MutiMediaUploadView mutiMediaUploadView;
    /**
     * Media chosen for the photo field; only the first entry's URL is read at submit, and each
     * EventBus handler replaces the whole content.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData = new ArrayList<>();
    /**
     * Sent as "photo"; cleared whenever the selection changes or is deleted, and refilled from
     * mData's first entry on submit.
     */
    private String photoUrl = "";
    /**
     * Stays empty until a sex radio button is picked; the required-field check treats empty as
     * unanswered.
     */
    private String sex ="";
    /**
     * References to the five custom-title entries, taken before sorting, so creatParams can find
     * their new positions with indexOf and send each under its fixed CustomTit1 to CustomTit5 key.
     */
    private XuanXiangEntity[] customEntities = new XuanXiangEntity[5];

    private TextView nameHintTv,phoneHintTv,photoHintTv;

    /**
     * Text inputs of the non-sex rows, each tagged with its list position; getContent and getEt
     * search this list by that tag.
     */
    private List<EditText> allEtViews = new ArrayList<>();//所有的edittext

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe photo handlers only run
        // while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.bbs_bm_layout);

        // Confirmation shared by the title back button and the hardware back key; only the ok
        // callback finishes the activity, while cancel just dismisses the dialog and keeps the
        // entries.
        bbsReturnDialog = new DialogCommon(this, "","报名未完成，确定要退出吗？", "取消","退出",new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                BbsHuodongBmActivity.this.finish();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        bbsReturnDialog.setLeftBold();

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.btn_back);
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        layAll = (LinearLayout) findViewById(R.id.layout_all);
        layPhoto = (LinearLayout) findViewById(R.id.layout_photo);
        nameHintTv = (TextView)findViewById(R.id.nameHintTv);
        phoneHintTv= (TextView)findViewById(R.id.phoneHintTv);
        photoHintTv= (TextView)findViewById(R.id.photoHintTv);
        mutiMediaUploadView = (MutiMediaUploadView)findViewById(R.id.mutiMediaUploadView);
        // Thumbnail cells are 78dp square, converted to pixels for the screen density.
        int itemWidth = PublicUtils.dip2px(78);
        mutiMediaUploadView.setRvItemWidth(itemWidth);
        mutiMediaUploadView.setRvItemHeight(itemWidth);
        mutiMediaUploadView.gridStyle();
        mutiMediaUploadView.setMaxSizeAndSelectType(1,1);
        mutiMediaUploadView.setItemCliclBack(new MutiMediaUploadView.ItemCliclBack() {
            @Override
            public void itemClick(int pos,MutiMediaUploadView.MutiMediaEntity entity) {

            }

            // Clearing the URL makes a required-photo check fail unless mData still yields a URL
            // at submit.
            @Override
            public void deleteClick() {
                photoUrl = "";
            }
        });

        // initData must run before createUi, which reads the sorted list, and both must run before
        // set(), whose submit listener indexes it.
        initData();
        createUi();

        name = (EditText) findViewById(R.id.name);
        tel = (EditText) findViewById(R.id.tel);
        submit = (TextView) findViewById(R.id.submit);
        dialog = new MyProgressDialog(this);
        utils = new PublicUtils(this);

        set();
    }

    /**
     * Returns false and finishes the activity when an extra is not valid JSON; onCreate does not
     * read the result and continues with whatever entries were added.
     */
    private boolean initData() {
        xuanxiangList = new ArrayList<XuanXiangEntity>();
        boolean isSucess = true;
        try {
            // A missing id defaults to 0.
            id = getIntent().getIntExtra("id", 0);
            String isshow = getIntent().getStringExtra("kaiguan");
            String isMust = getIntent().getStringExtra("must");
            String other = getIntent().getStringExtra("other");
            String sort = getIntent().getStringExtra("sort");

            // kaiguan holds the show flags, must the required flags and sort the ordering keys,
            // each read by position; a shorter array yields "0" for missing slots through
            // optString.
            JSONArray array = new JSONArray(isshow);
            JSONArray arrayMust = new JSONArray(isMust);
            JSONArray arraySort= new JSONArray(sort);

            // Slot i is fixed: 0 name, 1 phone, 2 photo, 3 QQ, 4 age, 5 sex, 6 to 10 the custom
            // titles, matching the hints set below.
            for (int i = 0; i<11;i++) {
                XuanXiangEntity xuanXiangEntity = new XuanXiangEntity();

                xuanXiangEntity.setShow(array.optString(i,"0"));
                xuanXiangEntity.setSort(arraySort.optString(i,"0"));
                xuanXiangEntity.setMust(arrayMust.optString(i,"0"));

                xuanxiangList.add(xuanXiangEntity);
            }

            // Limit -1 keeps trailing empty strings, so "A,B," gives three parts, the last one
            // empty; parts past the fifth are ignored, and missing ones become empty titles.
            String[] otherStr = other.split(",", -1);
            xuanxiangList.get(0).setHintText("真实姓名");
            xuanxiangList.get(1).setHintText("联系手机");
            xuanxiangList.get(2).setHintText("上传照片");
            xuanxiangList.get(3).setHintText("QQ");
            xuanxiangList.get(4).setHintText("年龄");
            xuanxiangList.get(5).setHintText("性别");
            // Only this entry gets a radio-button row in createUi; all others get a text input.
            xuanxiangList.get(5).setSex(true);

            xuanxiangList.get(6).setHintText(otherStr.length > 0 ? otherStr[0] : "");
            xuanxiangList.get(7).setHintText(otherStr.length > 1 ? otherStr[1] : "");
            xuanxiangList.get(8).setHintText(otherStr.length > 2 ? otherStr[2] : "");
            xuanxiangList.get(9).setHintText(otherStr.length > 3 ? otherStr[3] : "");
            xuanxiangList.get(10).setHintText(otherStr.length > 4 ? otherStr[4] : "");
            // Captured while slots 6 to 10 still hold the custom titles in their original order.
            for (int i = 0; i < 5; i++)
                customEntities[i] = xuanxiangList.get(6 + i);

            // Sorts ascending by the numeric sort key, and Collections.sort is stable, so equal
            // keys keep slot order: with phone "1", QQ "1" and name "3", the result is phone, QQ,
            // name. A non-integer key raises NumberFormatException, which propagates out of
            // initData.
            Collections.sort(xuanxiangList, new Comparator<XuanXiangEntity>() {
                @Override
                public int compare(XuanXiangEntity o1, XuanXiangEntity o2) {
                    if (Integer.parseInt(o1.getSort()) < Integer.parseInt( o2.getSort()))
                    {
                        return -1;
                    }
                    else if (Integer.parseInt(o1.getSort()) > Integer.parseInt(o2.getSort()))
                    {
                        return 1;
                    }
                    else
                    {
                        return 0;
                    }
                }
            });

            // Each of these three passes moves one fixed field to index 0 and stops at its first
            // match, so the break also ends iteration over the list it just changed; each pass
            // also writes that field's label, starred when required.
            for(XuanXiangEntity entity : xuanxiangList)
            {
                if (entity.getHintText().equals("上传照片"))
                {
                    xuanxiangList.remove(entity);
                    xuanxiangList.add(0,entity);

                    if(entity.getMust().equals("1"))
                        addMustMark(photoHintTv,"上传照片：");
                    else
                        photoHintTv.setText("上传照片：");
                    break;
                }
            }

            // Second pass: phone goes in front of photo.
            for(XuanXiangEntity entity : xuanxiangList)
            {
                if (entity.getHintText().equals("联系手机"))
                {
                    xuanxiangList.remove(entity);
                    xuanxiangList.add(0,entity);
                    if(entity.getMust().equals("1"))
                        addMustMark(phoneHintTv,"联系手机：");
                    else
                        phoneHintTv.setText("联系手机：");
                    break;
                }
            }

            // Last pass puts name at index 0, leaving phone at 1 and photo at 2 whatever order the
            // sort produced.
            for(XuanXiangEntity entity : xuanxiangList)
            {
                if (entity.getHintText().equals("真实姓名"))
                {
                    xuanxiangList.remove(entity);
                    xuanxiangList.add(0,entity);
                    if(entity.getMust().equals("1"))
                        addMustMark(nameHintTv,"真实姓名：");
                    else
                        nameHintTv.setText("真实姓名：");
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isSucess = false;
        }

        // finish only schedules the close, so onCreate still runs createUi and set with the partly
        // built list.
        if(!isSucess)
            finish();

        return isSucess;
    }

    /**
     * Prepends "*" and styles only that first character with RedStyle, e.g. "QQ：" becomes "*QQ："
     * with the star styled.
     */
    private void addMustMark(TextView textView,String str)
    {
        final String starStr = "*" + str;
        SpannableString spannableString = new SpannableString(starStr);
        spannableString.setSpan(new TextAppearanceSpan(activity,R.style.RedStyle), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Name, phone and photo have fixed views in the layout, and only the photo view's visibility
     * is set here; rows are inflated for positions 3 onward in list order.
     */
    private void createUi() {

        // The guard keeps a list left empty by a parse failure from being indexed.
        if(xuanxiangList.size() > 2)
            layPhoto.setVisibility(xuanxiangList.get(2).getShow().equals("1") ? View.VISIBLE : View.GONE);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Hidden fields still get a row, set to GONE, so row tags and EditText tags stay equal to
        // list positions.
        for(int i=3; i<xuanxiangList.size();++i)
        {
            final XuanXiangEntity xuanxiang = xuanxiangList.get(i);
            View view ;

            // The sex row has no EditText, so it is absent from allEtViews and getContent returns
            // "" for its position.
            if(xuanxiang.isSex()){
                view = inflater.inflate(R.layout.bbs_baoming_xuangxiang_sex_item, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_hint);

                RadioGroup rgSex = (RadioGroup) view.findViewById(R.id.sex_rg);
                rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The first radio child counts as male; any other checked button sets
                        // female.
                        boolean isM = ((RadioButton)group.getChildAt(0)).isChecked();
                        if(isM)
                            sex = "男";
                        else
                            sex = "女";
                    }
                });

                String hint = xuanxiang.getHintText() + "：";
                if(xuanxiang.getMust().equals("1"))
                    addMustMark(tv,hint);
                else
                    tv.setText(hint);
            }else{

                view = inflater.inflate(R.layout.bbs_baoming_xuangxiang_item, null);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                EditText et = (EditText) view.findViewById(R.id.et);
                String nString = xuanxiang.getHintText();
                // Age accepts digits only, at most three of them, which keeps the later
                // Integer.parseInt in range.
                if(nString.equals("年龄"))
                {
                    InputFilter[] filters = {new InputFilter.LengthFilter(3)};
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setFilters(filters);
                }
                if(nString.equalsIgnoreCase("qq"))
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                String hint = xuanxiang.getHintText() + "：";

                if(xuanxiang.getMust().equals("1"))
                    addMustMark(tv,hint);
                else
                    tv.setText(hint);

                // The tag is the list position as an Integer; lookups compare its toString with
                // position + "", so tag 4 matches "4".
                et.setTag(i);
                et.setHint("请输入" + xuanxiang.getHintText());
                allEtViews.add(et);
            }

            // Any flag other than exactly "1" hides the row.
            if(xuanxiang.getShow().equals("1"))
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
            view.setTag(i);
            layAll.addView(view);
        }
    }

    private void set() {
        title.setText("我要报名");
        title.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bbsReturnDialog.show();
            }
        });


        // Checks run in this order: network, login, name, phone, photo, then rows from position 3;
        // the first failure shows a toast, focuses the input where there is one, and stops without
        // sending.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!utils.isCanConnect())
                    return;

                // An empty user name means not logged in; the login screen opens and the form
                // keeps its input.
                if (PublicUtils.getUserName().equals("")) {
                    CustomToast.showToast(BbsHuodongBmActivity.this, "您还没有登录");
                    startActivity(new Intent(BbsHuodongBmActivity.this,
                            UsernameLoginActivity.class));
                    return;
                }

                // A field is enforced only when its show and must flags are both "1"; a required
                // but hidden field is skipped.
                if (xuanxiangList.get(0).getShow().equals("1") && xuanxiangList.get(0).getMust().equals("1") &&   name.getText().toString().trim().length() == 0) {
                    CustomToast.showToast(BbsHuodongBmActivity.this, "请填写姓名");
                    setViewFocusable(name);
                    return;
                }

                if (xuanxiangList.get(1).getShow().equals("1") && xuanxiangList.get(1).getMust().equals("1")) {
                    if( tel.getText().toString().trim().length() == 0) {
                        CustomToast.showToast(BbsHuodongBmActivity.this, "请填写电话");
                        setViewFocusable(tel);
                        return;
                    }

                    // The format check sees the untrimmed text and runs only after the trimmed
                    // text passed the empty check.
                    if( !PublicUtils.isMobileNO(tel.getText().toString())) {
                        CustomToast.showToast(BbsHuodongBmActivity.this, "请填写正确手机号");
                        setViewFocusable(tel);
                        return;
                    }
                }

                // An item with an empty URL, as receiveImageEditData creates, leaves photoUrl
                // empty and fails a required-photo check.
                if(mData.size()>0){
                    photoUrl = mData.get(0).getUrl();
                }
                if (xuanxiangList.get(2).getShow().equals("1") && xuanxiangList.get(2).getMust().equals("1")) {

                    if(TextUtils.isEmpty(photoUrl)){
                        CustomToast.showToast(activity,"请上传图片");
                        return;
                    }
                }

                // Sex rows are checked against the sex field and text rows against their EditText
                // content, untrimmed here, so spaces count as filled.
                for (int i = 3;i<xuanxiangList.size();++i)
                {
                    XuanXiangEntity entity = xuanxiangList.get(i);
                    if(entity.isSex()) {
                        if (entity.getShow().equals("1") && entity.getMust().equals("1") && sex.equals("")) {
                            CustomToast.showToast(activity, "请填写性别");
                            return;
                        }
                    }else{
                        String content = getContent(i);
                        if(entity.getShow().equals("1") && entity.getMust().equals("1") && TextUtils.isEmpty(content))
                        {
                            CustomToast.showToast(activity,"请填写" + entity.getHintText());
                            setViewFocusable(getEt(i));
                            return;
                        }
                    }
                }

                // The progress dialog is shown after the post starts; both callbacks close it.
                requestData();
                dialog.show();
            }
        });
    }

    /**
     * Code "1000" in MessageList means success, which returns result 31 and closes the screen; any
     * other code toasts the server's message, and a reply that does not parse is only logged.
     */
    public void requestData() {
        HttpParamsTool.post(activity, creatParams(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialog.closeProgressDialog();

                try {
                    JSONObject json = new JSONObject(content);
                    String msg = json.getJSONObject("MessageList").getString("message");

                    if (json.getJSONObject("MessageList").getString("code").equals("1000"))
                    {
                        CustomToast.showToast(activity,"报名成功~");

                        // Reaches the launching activity's onActivityResult as result code 31.
                        setResult(31);
                        finish();
                    }
                    else
                    {
                        CustomToast.showToast(activity,msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // On a network failure the form stays open with its input.
                super.onFailure(error);
                dialog.closeProgressDialog();
                CustomToast.showToastError2(activity);
            }

        });
    }

    /**
     * getEt returns null when no input has the position, and then this call does nothing.
     */
    private void setViewFocusable(EditText et) {
        if(et == null)
            return;
        et.setFocusable(true);
        et.requestFocus();
    }

    /**
     * name and tel come from the fixed inputs even when those fields are hidden; QQ and age are
     * found by hint text and the custom titles through customEntities. An exception while building
     * is logged, and the fields added so far are still sent.
     */
    private String creatParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("usiteID", PublicUtils.getuSiteID());
            obj.put("hdID", id);
            obj.put("trueName", name.getText().toString());
            obj.put("tel", tel.getText().toString());
            obj.put("sex",sex);

            obj.put("qq", getContentByHint("QQ"));
            obj.put("photo", photoUrl);
            obj.put("userName", PublicUtils.getUserName());
            obj.put("roleName", PublicUtils.getRoleName());

            // indexOf gives the entry's position after sorting, e.g. a first custom title sorted
            // to position 7 reads the EditText tagged 7; -1 matches no tag and sends "".
            obj.put("CustomTit1", getContent(xuanxiangList.indexOf(customEntities[0])));
            obj.put("CustomTit2", getContent(xuanxiangList.indexOf(customEntities[1])));
            obj.put("CustomTit3", getContent(xuanxiangList.indexOf(customEntities[2])));
            obj.put("CustomTit4", getContent(xuanxiangList.indexOf(customEntities[3])));
            obj.put("CustomTit5", getContent(xuanxiangList.indexOf(customEntities[4])));
            obj.put("ip", CcooApp.ip);

            // Age is sent only when non-blank, and then as an integer, e.g. "025" becomes 25.
            String ageStr = getContentByHint("年龄");
            if(!ageStr.trim().equals(""))
            {
                int age = Integer.parseInt(ageStr);
                obj.put("age", age);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wraps the JSON together with the method name into the request body that
        // HttpParamsTool.post sends.
        return Parameter.createnewsParam("PHSocket_SetHDUserApply", obj);
    }

    //根据提示文字，获取内容
    private String getContentByHint(String hintTxt)
    {
        // Returns the text of the first entry whose hint equals hintTxt exactly, or "" when
        // nothing matches or that entry has no EditText.
        for(int i=0;i<xuanxiangList.size();++i)
        {
            XuanXiangEntity entity = xuanxiangList.get(i);
            String hint = entity.getHintText();
            if(hint.equals(hintTxt))
            {
                return  getContent(i);
            }
        }

        return "";
    }

    //根据position找内容
    private String getContent(int position) {
        // Linear search by tag; returns "" when no input carries that position, which covers the
        // sex row and -1.
        for(EditText et : allEtViews)
        {
            if(et.getTag() != null && et.getTag().toString().equals(position + ""))
                return et.getText().toString();
        }
        return "";
    }

    /**
     * Same tag search as getContent, but returns the view itself, or null.
     */
    private EditText getEt(int position) {
        for(EditText et : allEtViews)
        {
            if(et.getTag() != null && et.getTag().toString().equals(position + ""))
                return et;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allEtViews.clear();
        // Pairs with register in onCreate; without it EventBus would keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the selection with the delivered list; a null or empty list leaves both the
     * selection and photoUrl untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> arr) {
        if(arr != null && arr.size() > 0){
            photoUrl = "";
            mData.clear();
            mData.addAll(arr);
            mutiMediaUploadView.setmData(mData);
        }
    }

    /**
     * 拍摄图片处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {

        // Only still images are accepted; the taken photo becomes the only item, with type 0,
        // progress 0 and no URL set here, so photoUrl is cleared.
        if (null == entity || entity.isVideo())
            return;
        photoUrl = "";
        mData.clear();
        MutiMediaUploadView.MutiMediaEntity mutiEntity = new MutiMediaUploadView.MutiMediaEntity();
        mutiEntity.setVideo(false);
        mutiEntity.setPath(entity.getImagePath());
        mutiEntity.setType(0);
        mutiEntity.setProgress(0);
        mData.add(mutiEntity);
        mutiMediaUploadView.setmData(mData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity entity) {
        // Ignored unless isCurView returns true; otherwise the selection and photoUrl stay as they
        // are.
        if (!mutiMediaUploadView.isCurView())
            return;
        if (entity != null) {
            photoUrl = "";
            mData.clear();
            // 添加数据刷新列表
            MutiMediaUploadView.MutiMediaEntity imageEntity = new MutiMediaUploadView.MutiMediaEntity();
            imageEntity.setPath(entity.getAfterPath());
            imageEntity.setProgress(0);
            imageEntity.setUrl("");
            imageEntity.setType(0);
            mData.add(imageEntity);
            mutiMediaUploadView.setmData(mData);
        }
    }

    /**
     * The hardware back key opens the same exit confirmation as the title back button and is
     * consumed; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            bbsReturnDialog.show();
            return  true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * One form field: for show and must only "1" counts, sort is an integer key kept as text,
     * hintText is both the label and the lookup key for QQ and age, and isSex selects the
     * radio-button row.
     */
    static class XuanXiangEntity implements Parcelable {

        private String sort;
        private String show;
        private String must;
        private String hintText;
        private boolean isSex;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getMust() {
            return must;
        }

        public void setMust(String must) {
            this.must = must;
        }

        public String getHintText() {
            return hintText;
        }

        public void setHintText(String hintText) {
            this.hintText = hintText;
        }

        public boolean isSex() {
            return isSex;
        }

        public void setSex(boolean sex) {
            isSex = sex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order of the Parcel constructor: show, sort,
            // must, hintText, then isSex as one byte.
            dest.writeString(this.show);
            dest.writeString(this.sort);
            dest.writeString(this.must);
            dest.writeString(this.hintText);
            dest.writeByte(this.isSex ? (byte) 1 : (byte) 0);
        }

        public XuanXiangEntity() {
        }

        /**
         * Reads fields in the order they were written; any nonzero byte restores isSex as true.
         */
        protected XuanXiangEntity(Parcel in) {
            this.show = in.readString();
            this.sort = in.readString();
            this.must = in.readString();
            this.hintText = in.readString();
            this.isSex = in.readByte() != 0;
        }

        public static final Creator<XuanXiangEntity> CREATOR = new Creator<XuanXiangEntity>() {
            @Override
            public XuanXiangEntity createFromParcel(Parcel source) {
                return new XuanXiangEntity(source);
            }

            @Override
            public XuanXiangEntity[] newArray(int size) {
                return new XuanXiangEntity[size];
            }
        };
    }
}
