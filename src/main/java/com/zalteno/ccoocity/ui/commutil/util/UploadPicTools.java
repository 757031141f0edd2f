/*
 * Starts an ImagePostAsyncTask for one picture shown in an item view. It also wires that view's
 * delete icon so a tap marks the running task as cancelled. Each call replaces imagePostAsyncTask,
 * so the delete icon and outside callers always reach the most recently started task. previewPos
 * and the delete listener are stored on this object and handed to every task it starts afterwards.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;

import java.util.List;

public class UploadPicTools {
    public ImagePostAsyncTask imagePostAsyncTask;
    /**
     *图片位置
     */
    private int previewPos = -1;
    /**
     * Takes effect only for tasks started after this call; the default -1 is passed through
     * unchanged.
     */
    public void setPreviewPos(int previewPos) {
        this.previewPos = previewPos;
    }
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        public void onClick(View v) {
			// Only flags cancellation on the task through setIsCancel; it does not call
			// AsyncTask.cancel. Nothing happens if no upload has started yet.
			if(imagePostAsyncTask!=null&&!imagePostAsyncTask.isCancelled()){
				imagePostAsyncTask.setIsCancel(true);
			}
        }
    };
    /**
     * Kept across calls, so the six-argument overload reuses whatever listener an earlier
     * seven-argument call stored, or null.
     */
    ImagePostAsyncTask.DeieteListener deieteListener;

    /**
     * 上传更换图片
     * @param context       上下文
     * @param transmit      itemview
     * @param imageNetUrls  当前页面的NewUrls
     * @param fatherLayout  当前的id的layout
     * @param filePath      图片路径
     * @param url           后台上传图片的url
     */
    public void uploadPicTask(Context context, View transmit, List<String> imageNetUrls, LinearLayout fatherLayout, String filePath,String url,ImagePostAsyncTask.DeieteListener deieteListener) {
        this.deieteListener=deieteListener;
        uploadPicTask(context,transmit,imageNetUrls,fatherLayout,filePath,url);
    }

    /**
     * transmit must contain an ImageView with id R.id.delete, or the cast or the
     * setOnClickListener call fails before the task is created.
     */
    public void uploadPicTask(Context context, View transmit,List<String> imageNetUrls, LinearLayout fatherLayout,String filePath,String url ){
        ImageView viewById = (ImageView) transmit.findViewById(R.id.delete);
        viewById.setOnClickListener(deleteListener);
        imagePostAsyncTask = new ImagePostAsyncTask(context, transmit, imageNetUrls, fatherLayout, filePath, url);
        imagePostAsyncTask.setDeieteListener(deieteListener);
        imagePostAsyncTask.setPreviewPos(previewPos);
        imagePostAsyncTask.execute("");
    }
}
