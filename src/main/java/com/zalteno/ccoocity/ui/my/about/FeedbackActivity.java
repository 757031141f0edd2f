/*
 * Collects a phone number and a suggestion, checks them on the client, and posts them as a JSON
 * request whose result can close the screen. onCreate sets things up in order: tools first, so the
 * progress dialog exists for the response callbacks, then views, then the shared PostHandler, then
 * the listeners in set. A submit click builds the parameters from the current field text, sends
 * them through HttpParamsTool with that handler and shows the dialog. The handler's success or
 * failure callback dismisses it.
 */
package com.zalteno.ccoocity.ui.my.about;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    private TextView backText;
    private TextView titleText;
    private PostHandler handler;
    private MyProgressDialog dialog;
    private Context context;
    private EditText contactEdit;
    private EditText contentEdit;
    private TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_layout);
        this.initTools();
        this.initView();
        this.initHandler();
        this.set();
    }

    /**
     * 初始化所用工具
     */
    public void initTools() {
        // Kept for the anonymous listeners, which use it for toasts, the input method service and
        // the post call.
        context = this;
        dialog = new MyProgressDialog(this);
    }

    private void initView() {
        backText = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        titleText = findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        contactEdit = findViewById(R.id.contact);
        contentEdit = findViewById(R.id.content);
        submitBtn = findViewById(R.id.submit_btn);
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The activity closes only when utils.getConnectState returns true for the
                // response. The dialog is dismissed either way, so a rejected submission leaves
                // the form open for another try.
                if (utils.getConnectState(content, "感谢提交，你的建议我们会尽快处理~")) {
                    finish();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                dialog.dismiss();
            }
        };
    }

    private void set() {
        titleText.setText("建议反馈");
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: empty phone, phone
                // rejected by PublicUtils.isMobileNO, empty content, then content under 10 or over
                // 500 characters. Each failure shows a toast, focuses the field, opens the soft
                // keyboard and returns without sending.
                if (contactEdit.getText().toString().trim().equals("")) {
                    CustomToast.showToast(context, "请输入手机号~");
                    contactEdit.requestFocus();
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(contactEdit, 0);
                    return;
                }
                if (!PublicUtils.isMobileNO(contactEdit.getText().toString().trim())) {
                    CustomToast.showToast(context, "请输入有效的手机号~");
                    contactEdit.requestFocus();
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(contactEdit, 0);
                    return;
                }
                if (contentEdit.getText().toString().trim().equals("")) {
                    CustomToast.showToast(context, "建议内容不能为空~");
                    contentEdit.requestFocus();
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(contentEdit, 0);
                    return;
                }
                // Lengths are of the trimmed text: "  abc  " counts as 3 and is rejected, while
                // exactly 10 or exactly 500 characters pass.
                if (contentEdit.getText().toString().trim().length() < 10) {
                    CustomToast.showToast(context, "内容不能少于10字，请做更详细说明，方便理解~");
                    contentEdit.requestFocus();
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(contentEdit, 0);
                    return;
                }
                if (contentEdit.getText().toString().trim().length() > 500) {
                    CustomToast.showToast(context, "建议内容最多允许500字~");
                    contentEdit.requestFocus();
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(contentEdit, 0);
                    return;
                }
                HttpParamsTool.Post(creatParams(), handler, context);
                dialog.show();
            }
        });
    }

    /**
     * Builds the request body from the site id, the name and email from PublicUtils.getUserInfo,
     * the two fields and a fixed fromType of 2. It then wraps the body with the
     * PHSocket_SetContactusInfo method name through Parameter.createnewsParam. A JSONException is
     * only printed, so whatever was put before it is still sent.
     */
    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("name", PublicUtils.getUserInfo().getName());
            // Phone and content are sent as typed, untrimmed, even though the checks above looked
            // at the trimmed text.
            json.put("tel", contactEdit.getText().toString());
            json.put("info", contentEdit.getText().toString());
            json.put("email", PublicUtils.getUserInfo().getEmail());
            json.put("fromType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetContactusInfo", json);
    }
}
