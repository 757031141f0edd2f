/*
 * Tells the user that their login account and the chosen city do not match, and names the
 * account's city inside the message as a tappable link. Tapping the link or the submit button
 * dismisses the dialog and calls onReturnSubmit, while cancel dismisses it and calls
 * onCancleSubmit; either listener may be null. The city text comes from the two-argument
 * constructor and is rendered in onCreate. With the one-argument constructor it stays the empty
 * string.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;

public class KuanzhanDialog extends Dialog {
    private TextView cancle, submit, title, notice;
    /**
     * Defaults to "", so with no city the link span covers no characters.
     */
    private String content = "";
    private Context context;

    public KuanzhanDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
        this.context = context;
    }

    public KuanzhanDialog(Context context, String title) {
        super(context, R.style.Theme_CustomDialog2);
        this.context = context;
        this.content = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuazhan_dialog);
        cancle = findViewById(R.id.cancle_textview);
        submit = findViewById(R.id.submit_textview);
        title = findViewById(R.id.title);
        notice = findViewById(R.id.notice);

        submit.getPaint().setFakeBoldText(true);
        notice.getPaint().setFakeBoldText(true);

        submit.setText("继续进入");

        // Must run after the views are bound, since it writes to title.
        showHintTxt(content);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KuanzhanDialog.this.dismiss();
                if (oncancleSubmit != null) {
                    oncancleSubmit.onCancle();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KuanzhanDialog.this.dismiss();
                if (onReturnSubmit != null) {
                    onReturnSubmit.onSubmit();
                }
            }
        });
    }

    private void showHintTxt(String content) {
        String str = "系统检测您的登录帐号和当前选择城市不匹配，无法登录。 你可切换到账号所在城市“" + content + "”，登录访问";
        // The span set below runs from 39 to 39 plus the city length, so a three-character city
        // gives a clickable range of 39 to 42, and tapping it behaves exactly like the submit
        // button.
        SpannableString spannableString = new SpannableString(str);

        // 39 是城市名在提示文字中的起始位置
        spannableString.setSpan(new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                KuanzhanDialog.this.dismiss();
                if (onReturnSubmit != null) {
                    onReturnSubmit.onSubmit();
                }
            }
        }, 39, 39 + content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        title.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private onReturnSubmit onReturnSubmit;
    private onCancleSubmit oncancleSubmit;

    public void setOnReturnSubmit(onReturnSubmit onReturnSubmit) {
        this.onReturnSubmit = onReturnSubmit;
    }

    public void setonCancleSubmit(onCancleSubmit onCancleSubmit) {
        this.oncancleSubmit = onCancleSubmit;

    }

    public interface onReturnSubmit {
        void onSubmit();
    }

    public interface onCancleSubmit {
        void onCancle();
    }

}
