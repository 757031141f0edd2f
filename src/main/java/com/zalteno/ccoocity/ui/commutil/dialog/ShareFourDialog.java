/*
 * Offers four share targets. A tap dismisses the dialog and then reports the chosen target as an
 * index to CallBack, while ok_tv closes the dialog without any callback. The layout is set and the
 * listeners attached in the constructor rather than in onCreate, so the views exist as soon as the
 * object is built. setCallBack can therefore be called before or after show.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * 分享四联弹窗 微信 朋友圈 QQ QQ空间
 */

public class ShareFourDialog extends Dialog {
    private CallBack mCallBack;

    TextView title_tv,content_tv,ok_tv;
    LinearLayout wxLl,pyqLl,qqLl,qqzoneLl;

    public ShareFourDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_share_four);
        title_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        wxLl = (LinearLayout) findViewById(R.id.wxLl);
        pyqLl = (LinearLayout) findViewById(R.id.pyqLl);
        qqLl = (LinearLayout) findViewById(R.id.qqLl);
        qqzoneLl = (LinearLayout) findViewById(R.id.qqzoneLl);
        ok_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);

        // Runs once, at construction time.
        PublicUtils.addTvBlod(title_tv);

        ok_tv.setOnClickListener(v -> {
            dismiss();
        });
        // Indexes follow the order 0 wxLl, 1 pyqLl, 2 qqLl, 3 qqzoneLl, matching the order in the
        // class comment.
        wxLl.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.share(0);
            }
        });
        pyqLl.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.share(1);
            }
        });
        qqLl.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.share(2);
            }
        });
        qqzoneLl.setOnClickListener(v -> {
            dismiss();
            if(mCallBack!=null){
                mCallBack.share(3);
            }
        });
    }

    public void setCallBack(CallBack mCallBack){
        this.mCallBack = mCallBack;
    }

    /**
     * Receives 0 to 3; with a null callback each share target only dismisses the dialog.
     */
    public interface CallBack{
        void share(int index);
    }

}
