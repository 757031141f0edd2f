/*
 * Shows a two-button prompt: cancel only dismisses, while submit dismisses and then opens another
 * page through PageTurnUtils.turnPage. The constructor keeps the given context for that
 * navigation, and the second constructor lets the caller replace the default theme.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

public class ToMakeMoneyDialog extends Dialog implements View.OnClickListener {
    Context mContext;

    public ToMakeMoneyDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
        mContext = context;
    }

    public ToMakeMoneyDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tomakemoney);
        findViews();
    }

    private void findViews() {
        TextView cancleTv = (TextView) findViewById(R.id.cancle_tv);
        TextView submitTv = (TextView) findViewById(R.id.submit_tv);

        // Only the submit label is drawn in fake bold.
        submitTv.getPaint().setFakeBoldText(true);

        cancleTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_tv:
                dismiss();
                break;
            // The turnPage arguments are fixed, so this dialog always leads to the same target
            // page.
            case R.id.submit_tv:
                dismiss();
                PageTurnUtils.turnPage("6,3,0,0", "1", "", "", mContext);
                break;
        }

    }
}
