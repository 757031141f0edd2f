/*
 * Uploads one local file as a multipart/form-data POST on a background thread and reports back
 * through a Handler. doInBackground first reprocesses image files through BitmapCompress. It then
 * writes a single "Filedata" part and streams the file in 1 KB chunks, posting UPDATE messages as
 * it goes. It returns the response body on HTTP 200 and "失败" otherwise. onPostExecute turns that
 * string into a failure message (what -1) or a success message (what resultSuccessCode). setUrl
 * and setShowToast must be called before execute() to have any effect.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFileTask extends AsyncTask<String, Integer, String> {
	/**
	 * Value of what in progress messages; their arg1 holds the percentage sent so far, halved.
	 */
	public static final int UPDATE = 100;

	private Handler handler;
	private int resultSuccessCode;
	private Context context;
	private boolean isCancel = false;
	private String filePath;
	private PublicUtils publicUtils;
	private int time;
	private String filesrc;
	private boolean isShowToast=true;
	private String uploadUrl;
	/**
	 * time is only passed through: it comes back as arg1 in the final message, so callers can
	 * match replies to requests.
	 */
	public UploadFileTask(Context context, String filePath, int time,String filesrc,Handler handler, int resultSuccessCode) {
		this.context = context;
		this.filePath = filePath;
		this.time = time;
		publicUtils = new PublicUtils(context);
		this.filesrc=filesrc;
		this.handler = handler;
		this.resultSuccessCode = resultSuccessCode;
	}

	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}
/**
 * When the URL is left empty, doInBackground builds the default upload URL from Constants.
 */
public void setUrl(String url){
	uploadUrl=url;
}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LogUtils.showErrorLog(this.getClass(), "---onPostExecute---" + result);
		// An empty body or "失败" counts as failure. The failure message carries the original
		// filePath as obj, so the caller knows which file to retry. Any other body is passed on as
		// obj of a resultSuccessCode message.
		if (TextUtils.isEmpty(result) || result.equals("失败")) {
			if(isShowToast){
				CustomToast.showToast(context,"上传失败~");
			}

			Message msg = handler.obtainMessage(-1, time, 0, filePath);
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage(resultSuccessCode, time, 0, result);
			handler.sendMessage(msg);
		}

	}

	/**
	 * Decides by file extension only, and the check is case-sensitive, so ".JPG" is not treated as
	 * a picture.
	 */
	private boolean isPic(String path){
		return path.endsWith(".jpg")||path.endsWith(".gif")||path.endsWith(".png")||path.endsWith(".jpeg");
	}
	@Override
	protected String doInBackground(String... params) {
		String reslult = "失败";
		// For pictures, filePath is replaced by the path BitmapCompress.getimage3 returns. The
		// uploaded name and bytes are therefore those of the processed image, not the original.
		if(isPic(filePath)){
			if(PublicUtils.getBitmapDegree(filePath)!=0){
				filePath=BitmapCompress.getimage3(filePath,PublicUtils.getBitmapDegree(filePath));
			}
			filePath=BitmapCompress.getimage3(filePath,PublicUtils.getBitmapDegree(filePath));
		}

		String fileName=getFileName(filePath);
		FileInputStream fis = null;
		DataOutputStream ds = null;
		HttpURLConnection con = null;
		try {
			URL url = null;
			if(!TextUtils.isEmpty(uploadUrl)){
				url = new URL(uploadUrl);
			}else {
				url = new URL(Constants.getFileUploadUrl(filesrc,PublicUtils.getCityId()+"",PublicUtils.getUserID()));
			}
			con = (HttpURLConnection) url
					.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary token declared here must match the "--HEDAODE" delimiters written into
			// the body below.
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + "HEDAODE");

			ds = new DataOutputStream(con.getOutputStream());

			ds.writeBytes("--" + "HEDAODE"
					+ "\r\n");

			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"Filedata\"; filename=\"" + fileName + "\""
					+ "\r\n");

			ds.writeBytes("Content-Type: " + "application/octet-stream"
					+ "\r\n");

			ds.writeBytes("\r\n");

			// 上传文件
			File file = new File(filePath);
			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int length = -1;
			// total is the file size read once before the loop. Progress is the share of bytes
			// already read. For a 4096-byte file, after the first 1024 bytes available() is 3072,
			// so (4096-3072)*100/4096 = 25 and arg1 = 12. For an empty file the loop never runs,
			// so the division is never reached.
			int total = fis.available();
			int progress = 0;
			while ((length = fis.read(buffer)) != -1) {
				if(isCancel){
					fis.close();
					return "取消";
				}
				ds.write(buffer, 0, length);
				progress = (int) ((total - fis.available()) * 100.0 / total);
				Message msg = new Message();
				msg.what = UPDATE;
				msg.arg1 = progress /2;
				handler.sendMessage(msg);
			}

			// Ends the file part with CRLF, then writes the closing boundary with a trailing "--"
			// that ends the multipart body.
			ds.writeBytes("\r\n");

			ds.writeBytes("--" + "HEDAODE"
					+ "--" + "\r\n");

			fis.close();

			ds.flush();
			ds.close();

			// Any status other than 200 leaves the result as "失败", so it is reported as a failure.
			if (con.getResponseCode() == 200) {
				InputStream is = con.getInputStream();
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");
				int ch;
				StringBuilder sb = new StringBuilder();
				while ((ch = reader.read()) != -1) {
					sb.append((char) ch);
				}
				reader.close();
				reslult = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			reslult = "失败";
		} finally {
			// The streams may already be closed by the happy path; closing them again here is
			// harmless, and closeQuietly only logs an IOException.
			closeQuietly(fis);
			closeQuietly(ds);
			if (con != null) {
				con.disconnect();
			}
		}

		return reslult;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the last segment after File.separator, for example "a/b/c.jpg" gives "c.jpg". A null
	 * or empty path gives "".
	 */
	private String getFileName(String filePath){
		if(TextUtils.isEmpty(filePath))
			return "";
		String[] filePaths = filePath.split(File.separator);		//分隔符
		return filePaths[filePaths.length-1];
	}

}
