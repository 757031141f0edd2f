/*
 * Shows a payment-method chooser with three selectable rows and reports the chosen index to a
 * TypeNotify callback. Each constructor stores the listener (and the amount, in the first two) and
 * then calls initView, which inflates the layout and wires the clicks. userDefinedShow sets the
 * starting index and hides or shows the apay_choose_wx row depending on whether the WX app is
 * installed, then shows the dialog. Tapping a row only moves the selection held in apayType and
 * repaints the icons through changeTypeApay. The listener hears nothing until the confirm view
 * mQuiet is tapped, while cancel dismisses without notifying.
 */
package com.zalteno.ccoocity.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.R;

public class ApayChooseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mCancle;
    private TextView mQuiet;
    private ImageView mWXIcon;
    private ImageView mZfbcon;
    private ImageView mYuecon;
    /**
     * Selected method: 0 for the apay_choose_wx row, 1 for apay_choose_zfb, 2 for apay_choose_yue.
     * It starts at 0, so a dialog opened with plain show() has the first row selected.
     */
    private int apayType;
    private IWXAPI api;
    private TypeNotify mTypeNotify;
    private RelativeLayout mYueRel;
    private RelativeLayout mZfbRel;
    private RelativeLayout mWxRel;
    private TextView mYueText;
    /**
     * Text placed between parentheses in the apay_choose_yue value label. Only the first two
     * constructors assign it.
     */
    private String mYue;
    /**
     * When true, initView hides the apay_choose_yue row. Each constructor assigns this before
     * calling initView, because the flag is read there.
     */
    private boolean RewardNoBalanceCoin=false;

    public ApayChooseDialog(Context context, TypeNotify mTypeNotify, String money) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        this.mTypeNotify = mTypeNotify;
        this.mYue = money;
        // Outside touches do not close the dialog, so only cancel, confirm or the back key can
        // close it.
        this.setCanceledOnTouchOutside(false);
        initView();

    }
    public ApayChooseDialog(Context context, TypeNotify mTypeNotify, String money,boolean RewardNoBalanceCoin) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        this.mTypeNotify = mTypeNotify;
        this.mYue = money;
        this.RewardNoBalanceCoin=RewardNoBalanceCoin;
        this.setCanceledOnTouchOutside(false);
        initView();

    }
    public ApayChooseDialog(Context context, TypeNotify mTypeNotify, boolean RewardNoBalanceCoin) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        this.mTypeNotify = mTypeNotify;
        this.RewardNoBalanceCoin=RewardNoBalanceCoin;
        this.setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        setContentView(R.layout.dialog_apay_choose);
        mCancle = (TextView) findViewById(R.id.apay_choose_cancle);
        mQuiet = (TextView) findViewById(R.id.apay_choose_quiet);
        mYueText = (TextView) findViewById(R.id.apay_choose_yue_vaule_text);
        mWXIcon = (ImageView) findViewById(R.id.apay_choose_wx_ico);
        mZfbcon = (ImageView) findViewById(R.id.apay_choose_zfb_ico);
        mYuecon = (ImageView) findViewById(R.id.apay_choose_yue_ico);
        mWxRel = (RelativeLayout) findViewById(R.id.apay_choose_wx);
        mZfbRel = (RelativeLayout) findViewById(R.id.apay_choose_zfb);
        mYueRel = (RelativeLayout) findViewById(R.id.apay_choose_yue);

        if(RewardNoBalanceCoin){
            mYueRel.setVisibility(View.GONE);
        }

        // For example, a money value of "12.50" is shown as "(12.50)".
        mYueText.setText("(" + mYue + ")");

        mQuiet.getPaint().setFakeBoldText(true);
        // Paints the initial selection. apayType is still 0 at this point, so the first row is
        // marked.
        changeTypeApay();
        mCancle.setOnClickListener(this);
        mQuiet.setOnClickListener(this);
        mWxRel.setOnClickListener(this);
        mZfbRel.setOnClickListener(this);
        mYueRel.setOnClickListener(this);
    }

    /**
     * Marks exactly one icon as selected to match apayType. A value outside 0 to 2 leaves every
     * icon as it was.
     */
    private void changeTypeApay() {
        switch (apayType) {
            case 0:
                mWXIcon.setSelected(true);
                mZfbcon.setSelected(false);
                mYuecon.setSelected(false);
                break;
            case 1:
                mWXIcon.setSelected(false);
                mZfbcon.setSelected(true);
                mYuecon.setSelected(false);
                break;
            case 2:
                mWXIcon.setSelected(false);
                mZfbcon.setSelected(false);
                mYuecon.setSelected(true);
                break;
        }
    }

    private void initData() {
        mWXIcon.setSelected(true);
        mZfbcon.setSelected(false);
        mYuecon.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apay_choose_wx:
                apayType = 0;
                changeTypeApay();
                break;
            case R.id.apay_choose_zfb:
                apayType = 1;
                changeTypeApay();
                break;
            case R.id.apay_choose_yue:
                apayType = 2;
                changeTypeApay();
                break;
            case R.id.apay_choose_cancle:
                dismiss();
                break;
            case R.id.apay_choose_quiet:
                // The listener receives the last selected index. This can still be the value
                // passed to userDefinedShow if no row was tapped.
                mTypeNotify.notifyType(apayType);
                dismiss();
                break;
        }
    }

    /**
     * Shows the dialog with mRewardType as the preselected index. It must be 0, 1 or 2 for any
     * icon to be highlighted.
     */
    public void userDefinedShow(int mRewardType) {
        apayType = mRewardType;
        changeTypeApay();
        api = WXAPIFactory.createWXAPI(mContext, "");
        // The WX row is hidden when the install check fails and made visible otherwise, so a
        // reused dialog reflects the current install state each time it is shown.
        if(!api.isWXAppInstalled()){
            mWxRel.setVisibility(View.GONE);
        }else{
            mWxRel.setVisibility(View.VISIBLE);
        }
        show();
    }

    /**
     * Receives the confirmed index, 0, 1 or 2, when the confirm view is tapped.
     */
    public interface TypeNotify {
        void notifyType(int apayType);
    }
}
