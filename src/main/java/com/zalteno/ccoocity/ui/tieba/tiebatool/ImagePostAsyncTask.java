/*
 * Uploads one local image to the file-upload URL as a multipart POST on a background thread, and
 * shows its progress and outcome in the UI. The constructor used picks the mode. Vote mode reports
 * to a Handler and stores the returned value in a map keyed by the clicked slot. Plain mode puts a
 * thumbnail view into a parent layout and keeps returned values in a shared list. onPreExecute
 * prepares and shows the image, doInBackground returns the response body, the failure marker or
 * null on cancel, and onPostExecute branches on that result; the delete button and setIsCancel
 * share the isCancel flag with the upload loop.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.image.ImageCreateActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 依次上传图片的异步方法
 *
 */
public class ImagePostAsyncTask extends AsyncTask<String,Integer,String>{

	private boolean isVote=false;//是否为投票图片上传
	/**
	 * Set through setIsCancel and checked before each chunk is written in doInBackground; once
	 * true the upload returns null, which onPostExecute treats as a cancel.
	 */
	private boolean isCancel=false;

	private Context context;
	private View view;//根布局
	private ImageView image;//图片
	private String path;//存储路径
	/**
	 * Plain mode only: onPostExecute adds the server result here on success and removes it again
	 * when the delete button is clicked.
	 */
	private List<String> list;
	private LinearLayout fatheLayout;
	private ProgressBar progressBar;
	private ImageView blackLayout;
	private ImageView delete;
	private String houzhui;
	/**
	 * Index at which onPreExecute inserts the view into fatheLayout; -1 appends it at the end.
	 */
	private int previewPos=-1;//预览指定控件


	//投票相关
	private Handler handler;
	/**
	 * Vote mode only: a successful result is stored under clickLocation.
	 */
	private Map<Integer,String> picVoteArgs;
	private int clickLocation;
	//投票相关end

	public interface DeieteListener{
		void callBacl();
	}

	/**
	 * Optional; called each time the plain-mode view is removed from fatheLayout, whether by
	 * cancel, failure or the delete button.
	 */
	private DeieteListener deieteListener;

	/*
	 * 投票图片上传
	 */
	public ImagePostAsyncTask(Context context, Map<Integer, String> picVoteArgs,
			int clickLocation, Handler handler,ProgressBar progressBar, ImageView blackLayout, String path, String houzhui,boolean isVote) {
		// Leaves view, image, delete, list and fatheLayout null, so this mode needs isVote true;
		// the isVote branches keep those fields unused and clickPreview returns early on a null
		// view.
		this.context=context;
		this.path=path;
		this.handler=handler;
		this.progressBar=progressBar;
		this.isVote=isVote;
		this.blackLayout=blackLayout;
		this.houzhui=houzhui;
		this.picVoteArgs=picVoteArgs;
		this.clickLocation=clickLocation;
	}

	/*
	 *  非投票图片上传
	 */
	public ImagePostAsyncTask(Context context,View view,List<String> list,LinearLayout fatheLayout,String path,String houzhui) {
		// Finds image, delete, progressBar and black inside view by id, so the layout must contain
		// all four; isVote stays false.
		this.context = context;
		this.view=view;
		this.path=path;
		this.list=list;
		this.fatheLayout=fatheLayout;
		this.houzhui=houzhui;
		image=(ImageView) view.findViewById(R.id.image);
		delete=(ImageView) view.findViewById(R.id.delete);
		progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
		blackLayout=(ImageView) view.findViewById(R.id.black);
	}

	public void setIsCancel(boolean cancel){
		isCancel=cancel;
	}

	/**
	 * -1：添加到末尾
	 * 其他：添加到指定位置
	 * @param position
	 */
	public void setPreviewPos(int position) {
		// Must be called before execute, because onPreExecute reads it when adding the view.
		this.previewPos=position;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LogUtils.showLog("-----","path="+path);
		//未裁剪过的图片(路径不含“/shangchuan/”)若有角度，先旋转压缩后再显示
		if(!path.contains("/shangchuan/")){
			if(PublicUtils.getBitmapDegree(path)!=0){
				path=BitmapCompress.getimage3(path,PublicUtils.getBitmapDegree(path));//程序一开始就对图片旋转
			}
		}

		//显示图片
		if(!isVote){
			// The thumbnail is decoded at a width of 70dp.
			image.setImageBitmap(PublicUtils.getBitmapByWidth(path,PublicUtils.dip2px(context, 70), 1));
			if(previewPos!=-1){
				fatheLayout.addView(view,previewPos);
			}else{
				fatheLayout.addView(view);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Values are byte counts measured against the maximum set to the file size in
		// doInBackground.
		progressBar.setProgress(values[0]);
	}

	@Override
	protected String doInBackground(String... params) {
		//未裁剪过的图片(路径不含“/shangchuan/”)先压缩再上传
		if(!path.contains("/shangchuan/")){
			// Any path still lacking "/shangchuan/" goes through getimage3 with its current degree
			// before it is sent.
			path=BitmapCompress.getimage3(path,PublicUtils.getBitmapDegree(path));//程序一开始就对图片旋转
		}
		// Stays the failure marker unless the server answers with code 200.
		String result="失败";


		LogUtils.showLog("-----","path----"+path);
		String fileName=getFileName(path);

		// The same boundary must appear in the Content-Type header and in the opening and closing
		// delimiters, or the server cannot split the body.
		String BOUNDARY = "HEDAODE";
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
		FileInputStream fStream = null;
		try {
			// An empty suffix falls back to "app_com", which picks the upload URL together with
			// the city ID and user ID.
			if(TextUtils.isEmpty(houzhui)){
				houzhui="app_com";//默认
			}
			URL url = new URL(Constants.getFileUploadUrl(houzhui, PublicUtils.getCityId()+"", PublicUtils.getUserID()));
			connection = (HttpURLConnection) url.openConnection();  
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);  
			dos = new DataOutputStream(connection.getOutputStream());
			// Part header: delimiter, a Content-Disposition naming the field Filedata with the
			// file name, a content type, then the blank line that comes before the raw bytes.
			dos.writeBytes("--" + BOUNDARY + "\r\n");  
			dos.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\""+
					fileName +"\"\r\n");
			dos.writeBytes("Content-Type: application/octet-stream" +"\r\n");  
			dos.writeBytes("\r\n");  

			fStream = new FileInputStream(path);

			int buffSize = 64;
			byte[] buffer = new byte[buffSize]; 
			// available() is used as the file size. Example: a 6400-byte file gives a maximum of
			// 6400, and after the first 64-byte read the progress is 6400 - 6336 = 64.
			int maxSize=fStream.available();
			progressBar.setMax(maxSize);

			// buffSize is reused to hold how many bytes each read returned, so only that many are
			// written.
			while ((buffSize = fStream.read(buffer)) != -1) {
				if(isCancel){//当删除此图片时，不让它再上传图片了
					fStream.close();
					// The finally block still runs, so the connection is disconnected even on this
					// early return.
					return null;
				}
				dos.write(buffer, 0, buffSize); 
				publishProgress(maxSize-fStream.available());
			}
			// The CRLF and the closing delimiter end the multipart body.
			dos.writeBytes("\r\n");  
			dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			fStream.close();
			dos.flush();
			dos.close();

			// Any other status code keeps the failure marker.
			if(connection.getResponseCode()==200){  
				InputStreamReader is = new InputStreamReader(connection.getInputStream(), "UTF-8");
				StringBuilder sb = new StringBuilder();  
				int ch;  
				while((ch = is.read()) != -1){  
					sb.append((char)ch);  
				}  
				is.close();
				// The whole response body becomes the result; onPostExecute uses it unchanged as
				// the list entry, the map value and the preview URL.
				result = sb.toString();
			}
		} catch (Exception e) {  
			// Every exception maps to the same failure marker, so onPostExecute shows one message
			// for network and file errors alike.
			result="失败";  
			e.printStackTrace();  
		} finally {
			try {
				// Closing a stream again after the normal path has closed it has no effect for
				// these stream types.
				if (fStream != null) fStream.close();
				if (dos != null) dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}
		return result;
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		if(!isVote){
			//上传取消时删除界面
			if(TextUtils.isEmpty(result)){
				LogUtils.showErrorLog(getClass(), "result--"+result+" iscancel="+isCancel);
				fatheLayout.removeView(view);
				list.remove(result);
				if (deieteListener!=null) {
					deieteListener.callBacl();
				}
			}else if(result.equals("失败")){
				CustomToast.showToast(context, "上传图片失败");
				fatheLayout.removeView(view);
				if (deieteListener!=null) {
					deieteListener.callBacl();
				}
			}else{
				// The result is added to list, the thumbnail opens a preview, and the delete
				// button now removes both the view and this list entry.
				list.add(result);
				clickPreview(result);
				//点击事件
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setIsCancel(true);//标志为不再上传此图片了
						fatheLayout.removeView(view);
						list.remove(result);
						if (deieteListener!=null) {
							deieteListener.callBacl();
						}
					}
				});
			}
			// Progress bar and overlay are hidden after every plain-mode outcome.
			progressBar.setVisibility(View.GONE);
			blackLayout.setVisibility(View.GONE);
		}else{
			if(result.equals("失败")){
				CustomToast.showToast(context, "上传图片失败");
				if(handler!=null){
					// The Handler receives what = -1 for a failure and what = 0 for a success.
					handler.sendEmptyMessage(-1);//上传图片失败
				}
			}else{
				// In vote mode view is null, so this call returns at once and only the map is
				// updated.
				clickPreview(result);
				picVoteArgs.put(clickLocation, result);
				if(handler!=null){
					handler.sendEmptyMessage(0);//上传图片成功
				}
			}
		}
		LogUtils.showErrorLog(getClass(), ""+result);
	}

	/**
	 * 点击预览功能
	 *
	 */
	private void clickPreview(final String result) {
		if(view==null){
			return;
		}
		// The tag holds the local file path of the uploaded image.
		view.setTag(path);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int degree= ImageTools.getBitmapDegree(path);
				Intent intent = new Intent(context,
				ImageCreateActivity.class);
				intent.putExtra("imagefile",path);
				intent.putExtra("degree", degree);
				intent.putExtra("flag", false);
				intent.putExtra("preview", true);
				// The index is read at click time, so it stays right after other thumbnails have
				// been removed; the result comes back to the Activity with request code 201.
				intent.putExtra("previewPos", fatheLayout.indexOfChild(view));
				intent.putExtra("previewUrl", result);
				((Activity)context).startActivityForResult(intent, 201);
			}
		});
	}

	//截取文件名
    private String getFileName(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        // Takes the last path segment, for example "/sdcard/pic/a.jpg" gives "a.jpg"; a path with
        // no separator comes back whole.
        String[] result=url.split(File.separator);
        return result[result.length-1];
    }

    public void setDeieteListener(DeieteListener deieteListener) {
        this.deieteListener = deieteListener;
    }
}
