/*
 * Base activity that shows the fragment from createFm inside a shared layout with a back button, a
 * right button and a title. onCreate inflates the layout, wires both buttons to onClick, sets the
 * title from getActTitle and swaps the fragment into the body container. onClick routes to
 * clickBack, which finishes the activity, or to clickRightBtn, which does nothing unless
 * overridden. share opens a share dialog, or shows a not-loaded toast.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

public abstract class AbstractChildActivity<T extends Fragment> extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView btn_back, btn_more;
    private TextView tv_title;
    private ShareDialogTool shareDialogTool;

    public T mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or the lookups return null and the listener
        // calls below throw.
        setContentView(R.layout.act_base_child);
        initView();
        btn_back.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        tv_title.setText(getActTitle());
        // createFm runs on every onCreate, so after a recreate a new instance is swapped into
        // body_sub and mFragment points at it.
        mFragment = createFm();
        getSupportFragmentManager().beginTransaction().replace(R.id.body_sub,mFragment).commit();
    }


    public abstract T createFm();

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                clickBack();
                break;
            case R.id.btn_more:
                clickRightBtn();
                break;
            default:
                break;
        }
    }

    public void clickRightBtn() {

    }

    private void initView() {
        btn_back  = findViewById(R.id.btn_back);
        btn_more = findViewById(R.id.btn_more);
        tv_title = findViewById(R.id.tv_title);
    }

    public abstract String  getActTitle();

    public void clickBack() {
        finish();
    }

    public void share(TouTiaoHeadBean.ExtendBean.Reshare getShareBean, int newstyle, String id, int classId) {

        // A null share bean, or any exception while building or showing the dialog, ends in the
        // same not-loaded toast.
        try{
            if(null == getShareBean){
                toastDataLoading();
                return;
            }
            shareDialogTool = new ShareDialogTool(activity,activity,newstyle,classId);
            shareDialogTool.show(getShareBean.getTitle(),getShareBean.getUrl(),getShareBean.getImage(),getShareBean.getMemo(),id);

        }catch (Exception e){
            e.printStackTrace();
            toastDataLoading();
        }
    }

    public void toastDataLoading() {
        CustomToast.showToast(activity,"数据未加载完成~");
    }
}
