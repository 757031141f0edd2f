/*
 * Asks the user to fill in a missing birthday and/or home address. The type given at construction
 * picks the rows: 1 address only, 2 birthday only, 3 both. Tapping the birthday row opens a
 * separate DatePicker dialog, whose date, formatted yyyy-MM-dd, is written into the age text.
 * Tapping the address row requests location permission and then opens CurrentAddressDialog, whose
 * callback fills the address field. Confirming checks the visible fields, copies them into the
 * UserInfo read at construction, and posts them as JSON. On a successful response it saves them
 * locally and closes.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息
 *
 */
public class PerfectInfoDialog extends Dialog implements android.view.View.OnClickListener, DatePicker.OnDateChangedListener {

    private Activity mContext;
    private UserInfo userInfo;

    TextView mCancle, mQuiet;
    ImageView mHead;
    TextView mTitle;
    LinearLayout mAgeNotice;
    View mAgeNoticeLine;
    TextView mAgeTxt;
    LinearLayout mAddressNotice;
    View mAddressNoticeLine;
    EditText mAddressTxt;
    /**
     * Only 1, 2 and 3 are handled; any other value hides no rows, sets no title, and makes the
     * confirm button do nothing.
     */
    private int mWanShanType;
    private LinearLayout mAddressNoticeZong;
    private MyProgressDialog mMyProgressDialog;

    public PerfectInfoDialog(Activity context, int mWanShanType) {
        super(context, R.style.JiaodianDialog);
        mContext = context;
        this.setCanceledOnTouchOutside(false);
        // initView must run before initData, because initData hides and fills the views that
        // initView looks up.
        initView();
        this.mWanShanType = mWanShanType;
        initData(mWanShanType);
        userInfo = PublicUtils.getUserInfo();
        mMyProgressDialog = new MyProgressDialog(context);
    }

    private void initView() {

        setContentView(R.layout.dialog_address_input);
        mQuiet = (TextView) findViewById(R.id.quiet);
        mCancle = (TextView) findViewById(R.id.cancle);
        mHead = (ImageView) findViewById(R.id.head_img);
        mTitle = (TextView) findViewById(R.id.title);
        mAgeNotice = (LinearLayout) findViewById(R.id.notice_age);
        mAddressNotice = (LinearLayout) findViewById(R.id.notice_adddress);
        mAddressNoticeZong = (LinearLayout) findViewById(R.id.notice_add_zong);
        mAgeTxt = (TextView) findViewById(R.id.notice_age_txt);
        mAddressTxt = (EditText) findViewById(R.id.notice_adddress_txt);
        mAgeNoticeLine = findViewById(R.id.notice_age_line);
        mAddressNoticeLine = findViewById(R.id.notice_adddress_line);
        mQuiet.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mAgeNotice.setOnClickListener(this);
        mAddressNotice.setOnClickListener(this);
    }

    private void initData(int type) {

        switch (type) {
            case 1:
                mAgeNotice.setVisibility(View.GONE);
                mAgeNoticeLine.setVisibility(View.GONE);
                mHead.setImageResource(R.drawable.no_age);
                mTitle.setText("完善居住地信息，获得更多关注~");
                break;
            case 2:
                mAddressNoticeZong.setVisibility(View.GONE);
                mAddressNoticeLine.setVisibility(View.GONE);
                mHead.setImageResource(R.drawable.no_address);
                mTitle.setText("完善生日/年龄信息，获得更多关注~");
                break;
            case 3:
                mHead.setImageResource(R.drawable.no_anyone);
                mTitle.setText("完善居住地/年龄信息，获得更多关注~");
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quiet:
                PerfectInfo();
                break;
            case R.id.cancle:
                dismiss();
                break;
            case R.id.notice_age:
                // initDateTime is seeded first, because init reads it when the picker dialog is
                // built.
                JDateTimeTools(mContext, PublicUtils.getUserInfo().getBirthday());
                dateTimePicKDialog(mAgeTxt);
                break;
            case R.id.notice_adddress:
                locationPermission();
                break;
        }
    }

    private DatePicker datePicker;
    private String initDateTime, dateTime;
    private Dialog dateTimeDialog;

    /**
     * Picks the picker's starting date: the stored birthday when it is non-empty, otherwise
     * 1995-01-01. The value must be in the dash-separated year-month-day form that
     * getCalendarByInintData splits.
     */
    public void JDateTimeTools(Context context, String date) {
        if (date != null && !date.equals("")) {
            initDateTime = date;// 设置初始时间
        } else {
            initDateTime = "1995-01-01";
        }

    }

    /**
     * A birthday counts as chosen only if the age text contains '-', which holds once the picker's
     * OK handler has written a date. An address counts only if its trimmed text is non-empty. Type
     * 3 checks the age first, so when both are empty only the age toast shows.
     */
    private void PerfectInfo() {
        switch (mWanShanType) {
            case 1:
                if (TextUtils.isEmpty(mAddressTxt.getText().toString().trim())) {
                    CustomToast.showToast(mContext, "请选择居住地~");
                    return;
                }
                // The untrimmed text is stored, even though the check above used the trimmed text.
                userInfo.setLifeAddr(mAddressTxt.getText().toString());
                mMyProgressDialog.show();
                HttpParamsTool.post(mContext, creatParams(), handler);
                break;
            case 2:
                if (!mAgeTxt.getText().toString().contains("-")) {
                    CustomToast.showToast(mContext, "请选择年龄~");
                    return;
                }
                userInfo.setBirthday(mAgeTxt.getText().toString());
                mMyProgressDialog.show();
                HttpParamsTool.post(mContext, creatParams(), handler);
                break;
            case 3:
                if (!mAgeTxt.getText().toString().contains("-")) {
                    CustomToast.showToast(mContext, "请选择年龄~");
                    return;
                }

                if (TextUtils.isEmpty(mAddressTxt.getText().toString().trim())) {
                    CustomToast.showToast(mContext, "请选择居住地~");
                    return;
                }
                mMyProgressDialog.show();
                userInfo.setBirthday(mAgeTxt.getText().toString());
                userInfo.setLifeAddr(mAddressTxt.getText().toString());
                HttpParamsTool.post(mContext, creatParams(), handler);
                break;
        }
    }

    /**
     * The progress dialog is closed in every outcome. The info is saved locally and this dialog is
     * dismissed only when CommonResult reports success; otherwise the server message is shown.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            CommonResult mCommonResult = CommonResult.parserStatus(result);
            if (mCommonResult.success()) {
                CustomToast.showToast(mContext, "资料完善成功~");
                PublicUtils.saveUserInfoBirAndAdd(userInfo);
                PerfectInfoDialog.this.dismiss();
            } else {
                CustomToast.showToast(mContext, mCommonResult.getMsg());
            }
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mMyProgressDialog.dismiss();
            CustomToast.showToastError2(mContext);
        }
    };

    /**
     * Reads the current userInfo, so PerfectInfo has to write the new birthday or address into it
     * before calling this, which it does. If a put fails, the exception is printed and the fields
     * added so far are still sent.
     */
    private String creatParams() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("face", userInfo.getUserFace());
            jsonObject.put("nick", userInfo.getNick());
            jsonObject.put("sex", userInfo.getSex());
            jsonObject.put("birthday", userInfo.getBirthday());
            jsonObject.put("lifeaddr", userInfo.getLifeAddr());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request name and JSON object go to Parameter.createnewsParam, and the returned
        // string is what PerfectInfo posts.
        return Parameter.createnewsParam("PHSocket_SetAddUserBaseInfo", jsonObject);
    }

    /**
     * 检测是否有位置权限
     */
    private void locationPermission() {

        // If permission is granted, the address picker opens. A denial or a never-ask answer shows
        // a toast instead, and errors are ignored.
        PermissionPopCheckUtil.getInstance()
                .withActivity(PublicUtils.scanForActivity(mContext))
                .withPermissionType(2)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        showDDD();
                    }

                    @Override
                    public void onDeAgreed(List<String> permissionList) {
                        Toast.makeText(mContext, R.string.permission_location_gps, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNeverAsk(List<String> permissionList) {
                        Toast.makeText(mContext, R.string.permission_location_gps, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError() {

                    }
                })
                .questPermission();
    }

    /**
     * Makes the address dialog fill the screen by removing the decor padding and setting both
     * dimensions to MATCH_PARENT before it is shown.
     */
    private void showDDD() {
        CurrentAddressDialog mCurrentAddressDialog = new CurrentAddressDialog(mContext, new CurrentAddressDialog.CallBack() {
            @Override
            public void getVaule(String address) {
                mAddressTxt.setText(address);
            }
        });
        WindowManager.LayoutParams params1;
        final Window window1 = mCurrentAddressDialog.getWindow();
        if (window1 != null) {
            window1.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window1.getAttributes();
            if (lp != null) {
                params1 = lp;
                params1.height = WindowManager.LayoutParams.MATCH_PARENT;
                params1.width = WindowManager.LayoutParams.MATCH_PARENT;
                window1.setAttributes(params1);
            }
        }
        mCurrentAddressDialog.show();
    }

    /**
     * 弹出日期时间选择框方法
     *
     * @param inputDate :为需要设置的日期时间文本编辑框
     * @return 日期选择对话框
     */
    public Dialog dateTimePicKDialog(final TextView inputDate) {
        // The order matters. init sets up the picker, then the dialog is created and shown, and
        // then onDateChanged is called because it sets the dialog's title and fills dateTime.
        // Without that last call, dateTime would stay unset if OK were tapped before any change.
        LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.jdatetime_layout_new, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        setDatePickerDividerColor(datePicker);
        TextView ok_tv = (TextView) dateTimeLayout.findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);
        ok_tv.getPaint().setFakeBoldText(true);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Dates later than now are rejected with a toast. The finally block closes the
                    // picker whether the date was accepted, rejected, or failed to parse.
                    long time = Tools.formatDate2(dateTime);
                    if (time > new Date().getTime()) {
                        CustomToast.showToast(mContext, "生日不能大于当前时间~");
                    } else {
                        inputDate.setText(dateTime);
                        inputDate.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dateTimeDialog.dismiss();
                }
            }
        });
        TextView cancel_tv = (TextView) dateTimeLayout.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateTimeDialog.dismiss();
            }
        });
        init(datePicker);
        dateTimeDialog = new Dialog(mContext, R.style.Theme_CustomDialog2);
        dateTimeDialog.setContentView(dateTimeLayout);
        dateTimeDialog.show();
        onDateChanged(null, 0, 0, 0);
        return dateTimeDialog;
    }

    /**
     * Starts the picker at initDateTime and registers this dialog to receive each date change
     * through onDateChanged.
     */
    public void init(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null && !"".equals(initDateTime)) {
            calendar = this.getCalendarByInintData(initDateTime);
        } else {
            initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * Ignores its arguments and reads the picker directly, which is why it can be called with null
     * and zeros. Example: year 1995, month index 0 and day 1 format as 1995-01-01.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sdf.format(calendar.getTime());
        dateTimeDialog.setTitle(dateTime);
    }

    /**
     * "1995-01-01" splits into year 1995, month 1 - 1 = 0 (Calendar months start at 0), and day 1.
     * All three arguments are parsed before set runs, so malformed text leaves the calendar at the
     * current date and only prints the exception.
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.set(Integer.parseInt(initDateTime.split("-")[0]),
                    Integer.parseInt(initDateTime.split("-")[1]) - 1,
                    Integer.parseInt(initDateTime.split("-")[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Walks the picker's view tree: the first child holds a layout whose children are the
     * spinners. On each spinner it uses reflection to replace NumberPicker's private
     * mSelectionDivider with a solid color drawable. This assumes the spinner-style hierarchy,
     * because every level is cast to LinearLayout.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        // 获取根布局
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 mSpinners
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            LinearLayout picker = (LinearLayout) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                // 获取mSelectionDivider
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // 设置分割线的颜色值
                        pf.set(picker, new ColorDrawable(Color.parseColor("#E03016")));
                        // Stops scanning fields once the divider has been set on this spinner.
                        break;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
