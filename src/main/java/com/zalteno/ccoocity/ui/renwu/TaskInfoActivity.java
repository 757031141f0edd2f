/*
 * Shows one task's details and lets the user claim it or open the page it links to. The screen
 * starts from a TaskBean1 passed in the launching intent, posts a detail request, and rebuilds the
 * screen from the returned ServerInfo object. onCreate calls initTools, initView and initHandler
 * in that order, then posts through requestHandler. A successful reply overwrites the bean's
 * fields and calls setView, which picks the button label and click behaviour from the bean's state
 * code. A button click either posts a claim request answered by btnHandler or turns to a page
 * built from the bean's type fields, and the claim outcome goes back to the caller through
 * setResult.
 */
package com.zalteno.ccoocity.ui.renwu;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.entity.TaskBean1;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoActivity extends BaseActivity implements android.view.View.OnClickListener {
    private TextView backText;
    private TextView btn;
    private MyProgressDialog loginDia;

    private TextView titleText;
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    private PostHandler requestHandler;
    private PostHandler btnHandler;

    private RelativeLayout topRelay;
    private ProgressBar pb;
    private ImageView pbImage;
    private TextView promptText;

    private TextView taskNameText;
    private TextView moneyText;
    private TextView moneyText2;
    private TextView dateText0;
    private View dateView;

    private RelativeLayout dateRelay;
    private TextView dateText;
    private TextView infoText;
    /**
     * Every step reads and writes this bean. A null bean means the activity is finishing and no
     * views were bound.
     */
    TaskBean1 bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_info_layout);
        // The order matters. initTools sets bean, and initView returns early when it is null. The
        // request is posted only when bean is non-null, because finish() does not stop the rest of
        // onCreate.
        initTools();
        initView();
        initHandler();
        if (bean != null) {
            HttpParamsTool.Post(infoCreatParams(), requestHandler, activity);
        }
    }

    public void initTools() {
        // getExtras() is dereferenced directly, so an intent with no extras throws
        // NullPointerException here. An extra of another type under "bean" fails the cast.
        bean = (TaskBean1) getIntent().getExtras().getSerializable("bean");
        if (bean == null) {
            finish();
        }
    }

    public void initView() {
        if (bean == null) {
            return;
        }
        loginDia = new MyProgressDialog(this,"请求中...");
        // 返回
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);

        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText(bean.getTitle());

        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        // 点击失败页重新加载
        layoutFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.Post(infoCreatParams(), requestHandler, activity);
            }
        });

        topRelay = (RelativeLayout) findViewById(R.id.top_relay);
        pb = (ProgressBar) findViewById(R.id.progressBar);
        pbImage = (ImageView) findViewById(R.id.pb_image);
        promptText = (TextView) findViewById(R.id.prompt_text);
        btn = (TextView) findViewById(R.id.task_btn);

        taskNameText = (TextView) findViewById(R.id.taskname_text);
        moneyText = (TextView) findViewById(R.id.money_text);
        moneyText2 = (TextView) findViewById(R.id.money_text2);
        dateText0 = (TextView) findViewById(R.id.date_text0);
        dateView = findViewById(R.id.date_view);
        dateRelay = (RelativeLayout) findViewById(R.id.date_relay);
        dateText = (TextView) findViewById(R.id.date_text);
        infoText = (TextView) findViewById(R.id.info_text);
    }

    public void initHandler() {
        // requestHandler answers the detail request. Only a result accepted by jTools.success
        // reaches infoSetData; every other outcome ends on the failure page.
        requestHandler = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JTools jTools = new JTools(activity, utils);
                // When JTools rejects the result, the retry page replaces the loading overlay.
                if (jTools.success(result)) {
                    infoSetData(result);
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        };

        // btnHandler answers the claim request. The two checks are independent, so either a
        // success message or status 1005 moves the bean to state 1001. The activity result code is
        // the bean's state parsed as an integer: 1001 after a claim, or the unchanged earlier
        // state (for example 1000) when neither check matches.
        btnHandler = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (utils.getConnectState(result, "任务领取成功")) {
                    bean.setTState("1001");
                    success();
                }
                if (CommonResult.parserStatus(result).getStatus()==1005){
                    bean.setTState("1001");
                    btn.setText("立即前往");
                }
                // A non-numeric TState makes parseInt throw NumberFormatException before the
                // progress dialog is dismissed.
                setResult(Integer.parseInt( bean.getTState()),getIntent());
                loginDia.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                loginDia.dismiss();
            }
        };
    }

    public void setView() {
        // A non-empty "flag" extra switches to already-claimed mode. The progress area and date
        // row are hidden, and the state is forced to 1001 so a click turns to the task's page.
        if (getIntent().getExtras().getString("flag") != null && !getIntent().getExtras().getString("flag").equals("")) {
            topRelay.setVisibility(View.GONE);
            bean.setTState("1001");
            dateView.setVisibility(View.GONE);
            dateRelay.setVisibility(View.GONE);
            btn.setText("立即前往");
            btn.setBackgroundResource(R.drawable.dialog_item_go);
            btn.setOnClickListener(this);
        } else {
            topRelay.setVisibility(View.VISIBLE);
            // Any rate that does not parse as an int is replaced by "0". The later parseInt calls
            // therefore cannot fail, and "0" skips the progress display entirely.
            try {
                Integer.parseInt(bean.getRate());
            } catch (Exception e) {
                bean.setRate("0");
            }
            if (!bean.getRate().equals("0")) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                pb.setProgress(Integer.parseInt(bean.getRate()));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pbImage.getLayoutParams();
                // The marker sits at the same fraction of the track width, which is the screen
                // width less 26dp. For example, with a 1000 px track and a rate of 50, mrate is
                // 0.5 and the left margin is 500 px, minus 9dp because 50 is at least 8. Rates
                // under 8 skip the 9dp shift, so a small rate is not pulled further left.
                float mrate = Float.parseFloat(bean.getRate()) / 100;
                if (Integer.parseInt(bean.getRate()) >= 8) {
                    lp.setMargins((int) ((screenWidth - PublicUtils.dip2px(26)) * mrate) - PublicUtils.dip2px(9), 0, 0, 0);
                    pbImage.setLayoutParams(lp);
                } else {
                    lp.setMargins((int) ((screenWidth - PublicUtils.dip2px(26)) * mrate), 0, 0, 0);
                    pbImage.setLayoutParams(lp);
                }
            }
            promptText.setText(bean.getRateInfo());
            // State 1000 and 1002 to 1004 show the claim label, and 1001 shows the go-now label.
            // 1006 shows a completed label with no click listener and relabels the date as the
            // completion date. Any other code shows the re-claim label, and onClick's final branch
            // then posts a claim.
            if (bean.getTState().equals("1000") || bean.getTState().equals("1002") || bean.getTState().equals("1003") || bean.getTState().equals("1004")) {
                btn.setText("领取任务");
                btn.setBackgroundResource(R.drawable.dialog_item_go);
                btn.setOnClickListener(this);
            } else if (bean.getTState().equals("1001")) {
                btn.setText("立即前往");
                btn.setBackgroundResource(R.drawable.dialog_item_go);
                btn.setOnClickListener(this);
            } else if (bean.getTState().equals("1006")) {
                btn.setText("任务已完成");
                btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                dateText0.setText("完成日期");
            } else{
                btn.setText("任务已失效，重新领取");
                btn.setBackgroundResource(R.drawable.dialog_item_go);
                btn.setOnClickListener(this);
            }
        }
        // These fields are filled in both modes.
        taskNameText.setText("奖励说明");
        moneyText.setText(bean.getCoin());
        moneyText2.setText(bean.getIntegral());
        dateText.setText(bean.getETime());
        infoText.setText(bean.getExplain());
    }

    /**
     * The broad catch also swallows NumberFormatException. If the task id is non-numeric, the
     * request still goes out with only siteID, because the puts after it are skipped. If only the
     * user id fails, the request carries siteID and Id.
     */
    private String infoCreatParams() {
        JSONObject j = new JSONObject();
        try {
            j.put("siteID", PublicUtils.getCityId());
            j.put("Id", Integer.parseInt(bean.getId()));
            j.put("userID", Integer.parseInt(PublicUtils.getUserID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_APP_TaskConfigDetail", j);
    }

    /**
     * An empty or null result shows the failure page and an error toast. Otherwise ServerInfo is
     * read with getString and parsed again.
     */
    private void infoSetData(String result) {
        if (result == null || result.equals("")) {
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
            CustomToast.showToastError2(activity);
        } else {
            try {
                JSONObject j = new JSONObject(result);
                JSONObject serverInfo = new JSONObject(j.getString("ServerInfo"));
                // 主体内容
                bean.setId(serverInfo.get("Id").toString());
                bean.setTitle(serverInfo.get("Title").toString());
                bean.setCoin(serverInfo.get("Coin").toString());
                bean.setIntegral(serverInfo.get("Integral").toString());
                bean.setExplain(serverInfo.get("Explain").toString());
                bean.setTState(serverInfo.get("TState").toString());
                bean.setRate(serverInfo.get("Rate").toString());
                bean.setRateInfo(serverInfo.get("RateInfo").toString());
                bean.setETime(serverInfo.get("ETime").toString());

                bean.setFirstType(serverInfo.get("FirstType").toString());
                bean.setSecondType(serverInfo.get("SecondType").toString());
                bean.setTypeUrlName(serverInfo.get("TypeUrlName").toString());

                // Both overlays are hidden before setView, so the filled-in content is what stays
                // visible.
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                setView();
            } catch (Exception e) {
                e.printStackTrace();
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at once. The only result passed back is one set earlier by
        // btnHandler.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                this.finish();
                break;
            case R.id.task_btn:
                // When utils.isCanConnect() returns false, the click does nothing further here.
                if(!utils.isCanConnect())
                    return;
                // State 1000 and any unlisted state post the claim, 1002 to 1004 only show a
                // toast, and 1001 navigates.
                if (bean.getTState().equals("1000")) {
                    loginDia.show();
                    HttpParamsTool.Post(creatParams(), btnHandler, activity);
                } else if (bean.getTState().equals("1002")) {
                    CustomToast.showToast(activity, bean.getMessage());
                } else if (bean.getTState().equals("1003")) {
                    CustomToast.showToast(activity, "未找到对应任务~");
                } else if (bean.getTState().equals("1004")) {
                    CustomToast.showToast(activity, "等级不满足任务条件~");
                } else if (bean.getTState().equals("1001")) {
                    Bundle b = new Bundle();
                    if (bean.getFirstType() == null || bean.getFirstType().equals("")) {
                        CustomToast.showToast(activity, "无可跳转页面");
                    } else {
                        // The page spec joins the two type fields with two zeros. For example,
                        // FirstType "3" and SecondType "7" give "3,7,0,0".
                        PageTurnUtils.turnPage(bean.getFirstType() + "," + bean.getSecondType() + ",0,0", "1", "", "", activity);
                    }
                } else {
                    loginDia.show();
                    HttpParamsTool.Post(creatParams(), btnHandler, activity);
                }
                break;
        }
    }

    /**
     * Only JSONException is caught here. A non-numeric user or task id therefore throws
     * NumberFormatException out to onClick, unlike infoCreatParams.
     */
    private String creatParams() {
        JSONObject j = new JSONObject();
        try {
            j.put("siteID", PublicUtils.getCityId());
            j.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            j.put("TID", Integer.parseInt(bean.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_APP_UserTaskReceiveAdd", j);
    }

    /**
     * setData expects a MessageList object with code and message fields. Code "1000" stores the
     * message, sets state 1001 and shows the success dialog. Any other code, an empty result or a
     * parse error shows the failure dialog.
     */
    public void setData(String result) {
        if (result == null || result.equals("")) {
            fail();
        } else {
            try {
                JSONObject j = new JSONObject(result);
                JSONObject messageList = new JSONObject(j.getString("MessageList"));
                if (messageList.getString("code").equals("1000")) {
                    String message = messageList.getString("message");
                    bean.setMessage(message);
                    bean.setTState("1001");
                    success();
                } else {
                    fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fail();
            }
        }
    }

    /**
     * The button is relabelled first. The dialog's confirm button uses the same page-turn rule as
     * onClick's 1001 branch.
     */
    public void success() {
        btn.setText("立即前往");
        DialogCommon login = new DialogCommon(activity, "", "已成功领取此任务", "取消", "立即前往", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog dialog) {
                if (bean.getFirstType() == null || bean.getFirstType().equals("")) {
                    CustomToast.showToast(activity, "无可跳转页面");
                } else {
                    PageTurnUtils.turnPage(bean.getFirstType() + "," + bean.getSecondType() + ",0,0", "1", "", "", activity);
                }
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }

        });
        login.setRightBold();
        // The dialog is always built but shown only when utils.isForeground returns true for this
        // activity's class name.
        if (utils.isForeground(activity, "com.zalteno.ccoocity.ui.renwu.TaskInfoActivity")) {
            login.show();
        }
    }

    /**
     * Both dialog buttons only dismiss it, and the dialog is shown whatever the foreground state.
     */
    public void fail() {
        DialogCommon login = new DialogCommon(activity, "", "由于网络原因，领取任务失败", "取消", "确定", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog1) {
                dialog1.dismiss();
            }

        });
        login.setRightBold();
        login.show();
    }
}
