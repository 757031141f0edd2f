/*
 * Shows one image full screen, named by the imgUrl intent extra and loaded from the network or
 * from a local file; a single tap on the photo closes the screen. saveImage downloads a network
 * image into the photo save folder and reports the result with toasts.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview.AppPhotoDraweeView;

import java.io.File;

import me.relex.photodraweeview.OnPhotoTapListener;

public class PhotoShowActivity extends BaseFragmentActivity {
    private AppPhotoDraweeView iv_photo;
    private String imgUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_show);
        imgUrl = getIntent().getStringExtra("imgUrl");
        iv_photo = (AppPhotoDraweeView) findViewById(R.id.iv_photo);

        // Any value starting with http, including https, is loaded as a URI; anything else is
        // treated as a local file path.
        if(imgUrl.startsWith("http")){
            iv_photo.setPhotoUri(Uri.parse(imgUrl));
        }else {
            iv_photo.setPhotoUri(Uri.fromFile(new File(imgUrl)));
        }
        iv_photo.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    /**
     * 保存图片下载图库
     */
    private void saveImage() {
        // A null URL shows the list-downloading toast instead; a local path passes this check but
        // is not saved, since only http values are downloaded.
        if(imgUrl!=null){
            CustomToast.showToast(this,"保存中~");
            //是否为网络地址
            if(!TextUtils.isEmpty(imgUrl)&&imgUrl.startsWith("http")){
                // Connectivity is checked first, so saving while offline stops at once with the
                // shared error toast.
                if(!HttpParamsTool.isNetworkConnected(activity)){
                    CustomToast.showToastError1(activity);
                    return;
                }

                // The millisecond timestamp gives each save its own file name, so repeated saves
                // do not overwrite earlier ones.
                final String imagePath = StroageUtil.getSavePhotoPath()+System.currentTimeMillis() + ".jpg";
                HttpParamsTool.downloadFile(imgUrl, imagePath,new CcooDownCallBack(){
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        final File file = new File(imagePath);
                        // Completion alone is not treated as success; the file must exist on disk
                        // before sendNotice runs.
                        if (file.exists()){
                            CustomToast.showToast(activity,"图片保存成功~");
                            sendNotice(file);
                        }else{
                            CustomToast.showToast(activity,"图片保存失败~");
                        }
                    }

                    @Override
                    public void onError(Throwable msg) {
                        super.onError(msg);
                        CustomToast.showToast(activity,"图片保存失败~");
                    }
                });
            }
        }else {
            CustomToast.showToast(this,"图集列表下载中~");
        }
    }
}
