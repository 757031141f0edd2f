/*
 * Shows a non-dismissable list of accounts linked to one login identity and returns the chosen
 * one. The title template's "***" placeholder is filled with the phone at construction.
 * setAccoutTpye can afterwards swap the account-type word. The adapter's click listener keeps
 * mSelectedPosition in step with the checked row. The confirm control passes that index and its
 * bean to the callback, then dismisses.
 */
package com.zalteno.ccoocity.ui.login.choiceaccount;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;

import java.util.List;

public class ChoiceAccountDialog extends Dialog implements View.OnClickListener {

    CallBack mCallBack;
    TextView mQuiet;
    TextView mTitle;
    RecyclerView mRecyclerView;
    ChoiceAccountAdapter mAdapter;
    /**
     * The "***" here is a placeholder for the phone, unrelated to the adapter's user-name masking.
     */
    String mTitleString = "系统检测此手机号绑定多个邻水信息港帐号，请选择一个想要***帐号，以便提供更精确服务。";
    private Context mContext;
    private List<AccoutBean> mData;
    /**
     * Starts at 0, matching the adapter's initial checked row, so confirming without a tap picks
     * the first account.
     */
    private int mSelectedPosition = 0;


    public ChoiceAccountDialog(Context context, String phone, List<AccoutBean> mData, CallBack mCallBack) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        this.mCallBack = mCallBack;
        this.mData = mData;
        setCanceledOnTouchOutside(false);
        // phone must not be null, because String.replace throws on a null replacement. mData must
        // also be non-null, since initView reads its size.
        mTitleString = mTitleString.replace("***", phone);
        initView();

    }


    private void initView() {
        setContentView(R.layout.dialog_choice_account);
        mQuiet = (TextView) findViewById(R.id.account_quiet);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.account_ry);
        LinearLayoutManager mmm = new LinearLayoutManager(mContext);
        mmm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mmm);
        // With more than 3 accounts the list is fixed at 190dp and scrolls. With 3 or fewer, it
        // keeps the layout's own height.
        if (mData.size() > 3) {
            ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
            lp.height = PublicUtils.dip2px(190);
            mRecyclerView.setLayoutParams(lp);
        }
        mAdapter = new ChoiceAccountAdapter(mContext, mData);
        mAdapter.setmOnItemClickListener(new ChoiceAccountAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int positon) {
                mSelectedPosition = positon;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mQuiet.setOnClickListener(this);
        mTitle.setText(mTitleString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_quiet) {
            if (mSelectedPosition < 0) {
                CustomToast.showToast(mContext, "请选择帐号~");
                return;
            }
            // With an empty list, get(0) would throw here, so callers need at least one account.
            mCallBack.callback(mSelectedPosition, mData.get(mSelectedPosition));
            dismiss();
        }
    }

    public interface CallBack {
        void callback(int position, AccoutBean bean);
    }

    /**
     * Types 1, 2 and 3 replace the word for "phone" in the title with QQ, Weibo or WeChat; any
     * other type leaves it unchanged. It works on the already-filled title, and because mTitle is
     * set by the constructor, the shown text updates right away.
     */
    public void setAccoutTpye(int type) {
        switch (type) {
            case 1:
                mTitleString = mTitleString.replace("手机", "QQ");
                break;
            case 2:
                mTitleString = mTitleString.replace("手机", "微博");
                break;
            case 3:
                mTitleString = mTitleString.replace("手机", "微信");
                break;
        }
        if (mTitle != null) {
            mTitle.setText(mTitleString);
        }
    }
}
