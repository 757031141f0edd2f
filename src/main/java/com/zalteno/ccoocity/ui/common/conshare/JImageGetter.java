/*
 * Supplies images for HTML shown in a TextView. getDrawable returns an empty URLDrawable at once
 * and fills it in when ImageLoad delivers the bitmap. It then sizes the drawable, sets the
 * TextView text again so the layout takes up the new bounds, and reports through GetterCallBack.
 * URLDrawable paints nothing until its bitmap field is set. The inner ImageGetterAsyncTask holds a
 * second path: it fetches through URL.openStream and scales to bounds taken from the display.
 */
package com.zalteno.ccoocity.ui.common.conshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.commutil.tools.AsyncTask;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.io.InputStream;
import java.net.URL;

public class JImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;
	private GetterCallBack callBack;
	/**
	 * Maximum drawn width in pixels; wider bitmaps are scaled down to it, keeping their aspect
	 * ratio.
	 */
	private int width;
	public interface GetterCallBack {
		void onSuccess();

		void onError();
	}

	public JImageGetter(Context context, TextView textView, GetterCallBack getterCallBack, int imageWidth) {
		this.context = context;
		this.textView = textView;
		this.callBack = getterCallBack;
		this.width = imageWidth;

	}

	@Override
	public Drawable getDrawable(String source) {
		// The returned drawable starts with no bitmap and empty bounds, so it takes no space until
		// the load callback sizes it.
		final URLDrawable urlDrawable = new URLDrawable();
		ImageLoad.loadWebPic(context, source, null, new ImageLoad.LoadCallBack() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				// set the bounds according to the loaded bitmap, scaled down to the image width
				// when it is wider
				urlDrawable.bitmap = bitmap;
				int w = Math.min(width, bitmap.getWidth());
				// Multiplies before dividing to keep integer precision: width 600 with a 1200x800
				// bitmap gives w=600 and height 800*600/1200=400, while a 300x200 bitmap keeps
				// 300x200.
				urlDrawable.setBounds(0, 0, w, bitmap.getHeight() * w / bitmap.getWidth());
				textView.invalidate();
				// Setting the same text again makes the TextView measure its image spans again, so
				// the new bounds are used; invalidate alone would only redraw at the old size.
				textView.setText(textView.getText());
				callBack.onSuccess();
			}

			@Override
			public void onError() {
				callBack.onError();
			}
		});
		return urlDrawable;
	}

	/**
	 * doInBackground fetches the first URL parameter, and onPostExecute reports success or error
	 * depending on whether a drawable came back.
	 */
	class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if (result != null) {
				// re-layout the container so the image is shown
				textView.requestLayout();
				callBack.onSuccess();
			} else {
				callBack.onError();
			}
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// Only params[0] is used; any further URLs passed in are ignored.
			return fetchDrawable(params[0]);
		}

		/**
		 * Get the Drawable from URL
		 */
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable;
			// Any failure to open or decode the stream yields null, which onPostExecute turns into
			// onError.
			try {
				URL url = new URL(urlString);
				InputStream is = url.openStream();
				drawable = Drawable.createFromStream(is, "");
			} catch (Exception e) {
				return null;
			}
			if (drawable == null) {
				return null;
			}
			Rect defaultImageBounds = getDefaultImageBounds(context);
			int defaultWidth = defaultImageBounds.width();
			int defaultHeight = defaultImageBounds.height();
			// Example with a 1080-wide display and default bounds of 1080x810: a 2160x810 image
			// gives ratios 2.0 and 1.0, so ratio 2 and bounds 1080x405.
			double widthRatio = (double) drawable.getIntrinsicWidth() / defaultWidth;
			double heightRatio = (double) drawable.getIntrinsicHeight() / defaultHeight;
			// scale down by the larger ratio so the image fits into the default bounds
			double ratio = widthRatio;
			// Picks heightRatio when the two are equal, which gives the same result as taking the
			// larger ratio.
			if (!(ratio > heightRatio)) {
				ratio = heightRatio;
			}
			// Clamping at 1 means small images are never enlarged: a 540x300 image has ratios 0.5
			// and about 0.37 and stays 540x300.
			if (ratio < 1) {
				ratio = 1;
			}
			int bounceX = (int) (drawable.getIntrinsicWidth() / ratio);
			int bounceY = (int) (drawable.getIntrinsicHeight() / ratio);
			drawable.setBounds( 0,
					0,
					bounceX,
					bounceY);
			return drawable;
		}

	}

	/**
	 * Get the default Image bounds.
	 */
	private Rect getDefaultImageBounds(Context context) {
		// The context must be an Activity, or this cast fails.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		// Height is three quarters of the display width, so a width of 1080 gives 1080x810.
		int height = width * 3 / 4;
		return new Rect(0, 0, width, height);
	}

	/**
	 * Drawable that draws the loaded bitmap once it is available
	 */
	public class URLDrawable extends BitmapDrawable {
		/**
		 * Stays null until a load succeeds; draw skips painting until then.
		 */
		protected Bitmap bitmap;

		@Override
		public void draw(Canvas canvas) {
			if(bitmap != null) {
				// Stretches the whole bitmap into the current bounds, so the size set in onSuccess
				// decides the drawn size.
				canvas.drawBitmap(bitmap,null,getBounds(),getPaint());
			}
		}
	}
}
