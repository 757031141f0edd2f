/*
 * Full-screen page for one atlas image, shown as a zoomable photo that offers an image-identify
 * popup on long press. newInstance packs the image URL and news id into the arguments.
 * onCreateView unpacks them before building the view, then marks the fragment prepared and calls
 * the lazy-load hook, which does nothing here.
 */
package com.zalteno.ccoocity.ui.tuji.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview.AppPhotoDraweeView;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;

import java.io.File;

/**
 *   图集详情页面
 */

public class TujiDetailFragment extends LazyFragment {

    private String imageUrl;
    private String newsId;

    private TujiDetailActivity activity;
    private LayoutInflater mInflater;
    private AppPhotoDraweeView mAppPhotoDraweeView;

    public static TujiDetailFragment newInstance(String imageUrl,String newsId){
        Bundle arg = new Bundle();
        arg.putString("url",imageUrl);
        arg.putString("id",newsId);
        TujiDetailFragment fragment=new TujiDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Missing arguments leave both fields null.
     */
    private void receiveBundle(){
        Bundle bundle = getArguments();
        if (bundle != null){
            imageUrl=bundle.getString("url");
            newsId=bundle.getString("id");

        }
    }

      @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(TujiDetailActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView, which reads imageUrl.
        receiveBundle();
        mInflater=LayoutInflater.from(activity);
        View mView=mInflater.inflate(R.layout.fm_tuji_detail,container,false);

        initView(mView);
         // isPrepared belongs to LazyFragment; it is set once the view exists and before lazyLoad
         // is called.
         isPrepared = true;
         lazyLoad();
        return mView;
    }


    @Override
    protected void lazyLoad() {
    }

    private void initView(View v){
        mAppPhotoDraweeView=(AppPhotoDraweeView) v.findViewById(R.id.mAppPhotoDraweeView);

        if (imageUrl.startsWith("http")){
            mAppPhotoDraweeView.setPhotoUri(Uri.parse(imageUrl));
        }else {
            mAppPhotoDraweeView.setPhotoUri(Uri.fromFile(new File(imageUrl)));
        }


        mAppPhotoDraweeView.setOnLongClickListener(v1 -> {
            // The popup opens only when the drawee matrix is enabled; returning false leaves the
            // long click unconsumed.
            if (null != mAppPhotoDraweeView
                    && mAppPhotoDraweeView.isEnableDraweeMatrix()) {
                if (mAppPhotoDraweeView != null) {
                    showLongClickDialog();
                }
            }
            return false;
        });
    }

    private void showLongClickDialog(){
        if (activity==null){
            return;
        }
        ImageIdentifyPop imageIdentifyPop = new ImageIdentifyPop(activity,imageUrl);
        // Failures while showing the popup are printed and swallowed, so a long press does not
        // crash the page.
        try {
            imageIdentifyPop.setImgUrl(imageUrl);
            imageIdentifyPop.showAtLocation(
                    activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
