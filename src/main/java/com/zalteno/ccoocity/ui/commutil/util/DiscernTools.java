/*
 * Saves an image of a view as a PNG file on external storage, and decodes QR codes from image
 * files with ZXing. getScreenPic renders the view through its drawing cache and writes it to the
 * app's screen-capture path under a millisecond timestamp name, returning the path, or null.
 * parseQRcodeBitmap decodes the file scaled down by its height, wraps the pixels in the inner
 * RGBLuminanceSource and binarises them, then returns the decoded Result, or null on any failure.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class DiscernTools {

	// 截屏并保存
	public static  String  getScreenPic(View mView)
	{
		// Without external storage it returns null before touching the view.
		if(!StroageUtil.isSDExist()){
			return null;
		}
		int width = mView.getWidth();// 获取视图的宽
		int height = mView.getHeight();// 获取视图的高

		// 保存的路径
		String path = StroageUtil.getCcooAppScreenPath();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The drawing cache supplies the bitmap that is written below.
		mView.setDrawingCacheEnabled(true);
		mView.buildDrawingCache();
		bitmap = mView.getDrawingCache();
		// 图片以时间的形式命名
		String filename = path+System.currentTimeMillis()+ ".png";

		File file = new File(filename);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			return filename;
		} catch (IOException e) {
			e.printStackTrace();
			// Closes the stream on a write failure, then falls through to return null.
			if(out!=null)try {
				out.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * 解析指定bitmap
	 */
	public Result parseQRcodeBitmap(String bitmapPath) {
		Result result=null;
		try {
			Hashtable<DecodeHintType,String> hs=new Hashtable<DecodeHintType,String>();
			// Tells the reader to decode the text content as UTF-8.
			hs.put(DecodeHintType.CHARACTER_SET, "utf-8");

			// 图像初始化
			BitmapFactory.Options options=new BitmapFactory.Options();
			// A bounds-only decode fills outHeight without allocating pixels, and the bitmap it
			// returns is null.
			options.inJustDecodeBounds=true;
			Bitmap bitmap=BitmapFactory.decodeFile(bitmapPath,options);

			// 图像压缩图片
			int height=options.outHeight;
			// The sample size is height/400 rounded down, with a minimum of 1: a 1600px image
			// gives 4, and 300px gives 0, raised to 1. The decoder rounds non-powers of 2 down, so
			// a 1300px image with 3 is decoded at 2.
			int betterSize=(int)((float)height/(float)400);
			if(betterSize<=0){
				betterSize=1;
			}
			options.inJustDecodeBounds=false;
			options.inSampleSize=betterSize;
		 	bitmap=BitmapFactory.decodeFile(bitmapPath, options);

			// If the file cannot be decoded, bitmap is null, and the resulting exception is
			// caught, so null is returned.
			RGBLuminanceSource source=new RGBLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap=new BinaryBitmap(new HybridBinarizer(source));
			QRCodeReader reader=new QRCodeReader();
			// When no QR code is found, decode throws, and the catch turns that into a null
			// result.
			result=reader.decode(binaryBitmap, hs);
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}

	/**
	 * Inner luminance source holding one byte per pixel in row-major order, which is the layout
	 * getMatrix and getRow return.
	 */
	class RGBLuminanceSource extends LuminanceSource {

		private byte[] bitmapPixels;

		RGBLuminanceSource(Bitmap bitmap) {
			super(bitmap.getWidth(), bitmap.getHeight());
			// 首先，要取得该图片的像素数组内容
			int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
			this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
			// 将int数组转换为byte数组，也就是取像素值中蓝色值部分作为辨析内容
			for (int i = 0; i < data.length; i++) {
				// The cast keeps the low 8 bits of each ARGB int, so 0xFF336699 becomes 0x99.
				this.bitmapPixels[i] = (byte) data[i];
			}
		}

		/**
		 * Returns the internal array itself rather than a copy.
		 */
		public byte[] getMatrix() {
			return bitmapPixels;
		}

		/**
		 * Row y starts at index y*width, so row 2 of a 100px-wide image copies indices 200 to 299.
		 * row must be non-null and at least width long.
		 */
		public byte[] getRow(int y, byte[] row) {
			//  参数：
			//  bitmapPixels -- the source array
			//  y * getWidth() -- starting index of the source
			//  row -- the destination array
			//  0 -- starting index of the destination
			//  getWidth() -- the number of array elements to be copied
			System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
			return row;
		}
	}

}
