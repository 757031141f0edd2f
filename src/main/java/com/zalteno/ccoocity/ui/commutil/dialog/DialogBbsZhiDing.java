/*
 * Dialog for choosing how long to pin a post. Each of four items sets a flag value (1, 3, 7 or 0)
 * and calls selImgIndex to mark that item checked and the others unchecked. The start state is the
 * second item with flag 3. Confirm passes the current flag to the callback without dismissing;
 * cancel only dismisses.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴吧置顶
 *
 */
public class DialogBbsZhiDing extends Dialog implements View.OnClickListener {
    private LinearLayout mItem1, mItem2, mItem3, mItem4;
    private ImageView mItem1Img, mItem2Img, mItem3Img, mItem4Img;
    private TextView mCancel, mQuiet;
    private Context mContext;
    /**
     * Default 3 matches the second item, which initView marks checked with index 1.
     */
    private int selFlag = 3;
    private List<ImageView> mImgList = new ArrayList<>();
    public DialogBbsZhiDing(Context context) {
        super(context, R.style.Theme_CustomDialog2);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_bbs_zhiding_layout);
        mItem1 = findViewById(R.id.item1);
        mItem2 = findViewById(R.id.item2);
        mItem3 = findViewById(R.id.item3);
        mItem4 = findViewById(R.id.item4);
        mItem1Img = findViewById(R.id.img1);
        mItem2Img = findViewById(R.id.img2);
        mItem3Img = findViewById(R.id.img3);
        mItem4Img = findViewById(R.id.img4);
        mCancel = findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        mQuiet = findViewById(R.id.quiet_tv);

        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        mItem4.setOnClickListener(this);

        mCancel.setOnClickListener(this);

        mQuiet.setOnClickListener(this);
        // Adding order fixes the indices 0 to 3 that onClick passes to selImgIndex.
        mImgList.add(mItem1Img);
        mImgList.add(mItem2Img);
        mImgList.add(mItem3Img);
        mImgList.add(mItem4Img);

        selImgIndex(1);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == com.zalteno.ccoocity.ui.R.id.cancel_tv) {
            dismiss();
            return;
        }
        switch (v.getId()){
            case R.id.item1:
                selFlag = 1;
                selImgIndex(0);
                break;
            case R.id.item2:
                selFlag = 3;
                selImgIndex(1);
                break;
            case R.id.item3:
                selFlag = 7;
                selImgIndex(2);
                break;
            case R.id.item4:
                // The fourth item reports 0, not 4.
                selFlag = 0;
                selImgIndex(3);
                break;
            case R.id.quiet_tv:
                selQuiet();
                break;
        }
    }

    private void selImgIndex(int index){
        // Exactly one image gets the checked icon; an index outside 0 to 3 leaves all of them
        // unchecked.
        for (int i = 0; i < mImgList.size() ; i++) {
            if (index == i){
                mImgList.get(i).setImageResource(R.drawable.btn_choose_photo_s);
            }else {
                mImgList.get(i).setImageResource(R.drawable.btn_choose_photo_n);
            }
        }
    }


    private SelCallBack mSelCallBack;
    private void selQuiet(){
        if (selFlag < 0){
            CustomToast.showToast(mContext,"请选择置顶天数~");
            return;
        }
        // Confirm does not dismiss, so the callback must close the dialog; with no callback set,
        // the tap does nothing.
        if (mSelCallBack != null)
            mSelCallBack.selZhiDing(selFlag);
    }

    public void setmSelCallBack(SelCallBack mSelCallBack) {
        this.mSelCallBack = mSelCallBack;
    }

    public interface SelCallBack{
        void selZhiDing(int type);
    }
}
