/*
 * Sends a form-encoded POST to Constants.SERVER_ADDRESS_RELEASE on a new thread and reports the
 * outcome to a Handler. Both request overloads first check connectivity, then clear
 * CcooApp.netflag and start a thread that posts "param=" plus the encoded url through
 * doPostSubmit. doPostSubmit returns a body only for HTTP 200, collected by streamToByte, and null
 * for any other status or caught exception. The thread turns that into message `what` carrying the
 * body as a String, or an empty message -2.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import android.os.Handler;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 发送网络请求 使用原生类
 * 
 */
public class SocketManager2 {
	/**
	 * May be null; every send checks it first, so requests still run but their results are
	 * dropped.
	 */
	private Handler handler;

	public SocketManager2(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 请求
	 * 
	 * @param url
	 *            请求参数
	 * @param requestType
	 *            未使用
	 */

	public void request(final String url, final int what, int requestType) {
		// 检查网络连接
		if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
			if (handler != null){
				// -1 means no network was available and nothing was sent, which lets the handler
				// tell it apart from -2 (request made, no usable body).
				handler.sendEmptyMessage(-1);
			}
			return;
		}
		// Cleared on the calling thread before the worker starts, and only when the network check
		// passes.
		CcooApp.netflag = false;

		Thread thread = new Thread() {
			@Override
			public void run() {
				byte[] resp = null;
				// url is form-encoded (UTF-8), as the app's other requests send their param field,
				// so a '+', '&' or '%' in it reaches the server unchanged.
				final String param = "param=" + encode(url);
				resp = doPostSubmit(Constants.SERVER_ADDRESS_RELEASE, param, what);
				if (handler != null) {
					// An empty body is reported the same way as a failed request.
					if (resp != null && resp.length > 0) {
						handler.sendMessage(handler.obtainMessage(what,
								new String(resp)));
					} else {
						handler.sendEmptyMessage(-2);
					}
				}
			};
		};
		thread.start();
	}
	
	
	/**
	 * Same flow as the three-argument overload.
	 */
	public void request(final String url, final int what) {
		// 检查网络连接
		if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
			if (handler != null){
				handler.sendEmptyMessage(-1);
			}
			return;
		}
		CcooApp.netflag = false;

		Thread thread = new Thread() {
			@Override
			public void run() {
				byte[] resp = null;
				final String param = "param=" + encode(url);
				resp = doPostSubmit(Constants.SERVER_ADDRESS_RELEASE, param, what);
				if (handler != null) {
					if (resp != null && resp.length > 0) {
						handler.sendMessage(handler.obtainMessage(what,
								new String(resp)));
					} else {
						handler.sendEmptyMessage(-2);
					}
				}
			};
		};
		thread.start();
	}
	
	
	private static String encode(String value) {
		try {
			// Example: "a b&c" becomes "a+b%26c". If UTF-8 were unsupported, the raw value would
			// be sent unencoded.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * POST方式提交
	 * 
	 * @param URL
	 *            请求的地址
	 * @param content
	 *            提交的数据
	 * @param requestType
	 *            消息类型
	 * @return 响应数据，失败时为null
	 */
	public byte[] doPostSubmit(String URL, final String content,
			int requestType) {
		URL url = null;
		HttpURLConnection connection = null;
		BufferedOutputStream bos = null;
		// Malformed URL, I/O and illegal-argument failures are printed and fall through to the
		// null return.
		try {
			url = new URL(URL);
			connection = (HttpURLConnection) url.openConnection();
			
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Only connecting is limited, to 25 seconds; no read timeout is set here.
			connection.setConnectTimeout(25000);
			// 提交数据
			if (content != null) {
				byte[] buff = content.getBytes();
				bos = new BufferedOutputStream(connection.getOutputStream());
				bos.write(buff);
				bos.flush();
			}

			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				return streamToByte(inputStream);
			} 

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			try {
				// The output stream is closed before the connection is released, on both the
				// success and failure paths.
				if (bos != null) bos.close();
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns null if a read fails midway, so a cut-off body is not taken for success. The input
	 * stream is left open.
	 */
	public static byte[] streamToByte(InputStream in) {
		byte[] bytes = null;

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		/* 从输入流读取一定数量的字节，并将其存储在缓冲区字节数组中，读到末尾返回-1 */
		byte[] temp = new byte[8192];
		int count = 0;
		try {
			// read may fill less than the 8192-byte buffer, so only `count` bytes are copied. For
			// example, a 10000-byte body arrives as 8192 bytes, then 1808 bytes, then -1.
			while ((count = in.read(temp)) != -1) {
				out.write(temp, 0, count);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 把输出流转成byte
		bytes = out.toByteArray();

		return bytes;
	}
}
