/*
 * Sizes SimpleDraweeView tiles for image grids and video thumbnails, then hands each URL or local
 * path to ImageLoaderTools so that the view size and the requested decode size agree. The
 * single-image and video methods read pixel sizes that PublicUtils pulls out of the path. They
 * scale the longer side to two-thirds of the list width from TiebaListImageTools, and fall back to
 * fixed or screen-based sizes when nothing parses. The two-, three- and nine-cell methods lay out
 * square tiles from the list width alone. Most network methods have a "Local" twin that loads
 * through displaySDCard. No state is kept between calls; each call overwrites the layout params of
 * the views passed in.
 */
package com.zalteno.ccoocity.ui.my.page.imageutil;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.page.history.PageHistoryEntity;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;

import java.util.List;

/**
 * Holder of static helpers only. Each sizing method writes sizes into the view's existing layout
 * params before it starts a load, so the image is requested at the size it will be drawn.
 */
public class ImageSizeUtil {

	/**
	 * Sizes one network image from the size encoded in its name, trying the underscore form first
	 * and then the video "x" form. The view must carry FrameLayout.LayoutParams, because the cast
	 * just below sits outside any try and would throw ClassCastException.
	 */
	public static void setPageNaoImageOneSize(final String head_pic,SimpleDraweeView thread_image_11){

		// Despite its name, this is only a success flag: it turns true once either branch has
		// sized and loaded the image, and it decides whether the square fallback at the end runs.
		boolean is_gif = false;
		int padding = PublicUtils.dip2px(CcooApp.getInstance(), 5);
		// Cap for the longer side; for example, a list width of 1080 gives 720.
		int drawable_width = TiebaListImageTools.getListWidth() * 2/3;
		String widthAndHeight = PublicUtils.getWidthAndHeight(head_pic);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thread_image_11.getLayoutParams();

		// An empty underscore size means the name carries none, so the video-style "x" form is
		// tried instead.
		if(TextUtils.isEmpty(widthAndHeight)){
			String videoWidthAndHeightX = PublicUtils.getVideoWidthAndHeightX(head_pic);
			if(videoWidthAndHeightX.contains("x")){
				String[] split = videoWidthAndHeightX.split("x");
				try {
					// The first character of the part before "x" is dropped before parsing. A
					// non-numeric or missing part throws an exception that is caught below, which
					// leaves is_gif false.
					int width = Integer.parseInt(split[0].substring(1));
					int heigh = Integer.parseInt(split[1]);
					int zhuan_w, zhuan_h;
					// The longer side becomes drawable_width and the other keeps the ratio:
					// 1920x1080 with a cap of 720 gives 720x405. A zero side throws
					// ArithmeticException, which is caught, so the square fallback runs.
					if(width >= heigh){
						zhuan_w = drawable_width;
						zhuan_h = drawable_width * heigh/width;
					}else{
						zhuan_w = drawable_width * width/heigh ;
						zhuan_h = drawable_width;
					}
					layoutParams.width = zhuan_w;
					layoutParams.height = zhuan_h;
					thread_image_11.setLayoutParams(layoutParams);
					ImageLoaderTools.display(head_pic,thread_image_11,zhuan_w,zhuan_h);
					is_gif = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			// After splitting on "_", fields 1, 2 and 3 are read as full width, full height and
			// thumbnail width; field 0 is not used. Too few fields throw and are caught.
			if(widthAndHeight.contains("_")){
				String[] split = widthAndHeight.split("_");
				try {
					int full_w = Integer.parseInt(split[1]);
					int full_h = Integer.parseInt(split[2]);
					int thumb_w = Integer.parseInt(split[3]);
					// The thumbnail height keeps the full aspect ratio, and a thumbnail at least
					// as wide as the full size replaces it: 400x200 with a thumbnail width of 600
					// gives thumb_h 300, so 600x300 is used.
					int thumb_h = full_h * thumb_w/full_w;
					if(thumb_w >= full_w){
						full_w = thumb_w;
						full_h = thumb_h;
					}
					int zhuan_w, zhuan_h;
					// The first pass only shrinks: the longer side is capped at drawable_width and
					// smaller images pass through unchanged.
					if(full_w >= full_h){
						if(full_w > drawable_width){
							zhuan_w = drawable_width;
							zhuan_h = drawable_width * full_h/full_w ;
						}else{
							zhuan_w = full_w ;
							zhuan_h = full_h;
						}
					}else{
						if(full_h > drawable_width){
							zhuan_w = drawable_width * full_w/full_h ;
							zhuan_h = drawable_width;
						}else{
							zhuan_w = full_w ;
							zhuan_h = full_h;
						}
					}
					// Both branches then scale the longer side to exactly drawable_width, so the
					// final size always has its longer side equal to drawable_width. For example,
					// 400x200 with a cap of 720 stays 400x200 after the first pass and ends as
					// 720x360 here.
					if(zhuan_w >= drawable_width || zhuan_h >= drawable_width){
						if(zhuan_w >= zhuan_h){
							zhuan_h = zhuan_h * drawable_width/zhuan_w ;
							zhuan_w = drawable_width;
						}else{
							zhuan_w = zhuan_w * drawable_width/zhuan_h ;
							zhuan_h = drawable_width;
						}
					}else{
						if(zhuan_w >= zhuan_h){
							zhuan_h = zhuan_h * drawable_width/zhuan_w ;
							zhuan_w = drawable_width;
						}else{
							zhuan_w = zhuan_w * drawable_width/zhuan_h ;
							zhuan_h = drawable_width;
						}
					}
					// The same width and height go to the layout params and to the loader, so the
					// decoded bitmap matches the view.
					layoutParams.width = zhuan_w;
					layoutParams.height = zhuan_h;
					thread_image_11.setLayoutParams(layoutParams);
					ImageLoaderTools.display(head_pic,thread_image_11,zhuan_w,zhuan_h);
					is_gif = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// no usable size in the name: fall back to a square, center-cropped image
		if(!is_gif){
			// With a list width of 1080 and a 15-pixel padding, the square side is (1080 - 60) / 2
			// = 510. The loader gets no target size here.
			layoutParams.height = layoutParams.width = (TiebaListImageTools.getListWidth()-padding*4)/2;
			thread_image_11.setAdjustViewBounds(true);
			thread_image_11.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thread_image_11.setLayoutParams(layoutParams);
			ImageLoaderTools.display(head_pic,thread_image_11);
		}

	}

	/**
	 * Local-file twin of the sizing above. It has no video "x" source and loads through
	 * displaySDCard. The helper's result is used without an empty check, so a string without "_"
	 * goes straight to the square fallback. FrameLayout.LayoutParams is required.
	 */
	public static void setPageNaoImageOneLocalSize(final String head_pic,SimpleDraweeView thread_image_11){

		boolean is_gif = false;
		int padding = PublicUtils.dip2px(CcooApp.getInstance(), 5);
		int drawable_width = TiebaListImageTools.getListWidth() * 2/3;
		String widthAndHeight = PublicUtils.getWidthAndHeight(head_pic);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thread_image_11.getLayoutParams();

		if(widthAndHeight.contains("_")){
			String[] split = widthAndHeight.split("_");
			try {
				int full_w = Integer.parseInt(split[1]);
				int full_h = Integer.parseInt(split[2]);
				int thumb_w = Integer.parseInt(split[3]);
				int thumb_h = full_h * thumb_w/full_w;
				if(thumb_w >= full_w){
					full_w = thumb_w;
					full_h = thumb_h;
				}
				int zhuan_w, zhuan_h;
				if(full_w >= full_h){
					if(full_w > drawable_width){
						zhuan_w = drawable_width;
						zhuan_h = drawable_width * full_h/full_w ;
					}else{
						zhuan_w = full_w ;
						zhuan_h = full_h;
					}
				}else{
					if(full_h > drawable_width){
						zhuan_w = drawable_width * full_w/full_h ;
						zhuan_h = drawable_width;
					}else{
						zhuan_w = full_w ;
						zhuan_h = full_h;
					}
				}
				// Same second pass as the network method: the longer side always ends at
				// drawable_width, whether the image started larger or smaller.
				if(zhuan_w >= drawable_width || zhuan_h >= drawable_width){
					if(zhuan_w >= zhuan_h){
						zhuan_h = zhuan_h * drawable_width/zhuan_w ;
						zhuan_w = drawable_width;
					}else{
						zhuan_w = zhuan_w * drawable_width/zhuan_h ;
						zhuan_h = drawable_width;
					}
				}else{
					if(zhuan_w >= zhuan_h){
						zhuan_h = zhuan_h * drawable_width/zhuan_w ;
						zhuan_w = drawable_width;
					}else{
						zhuan_w = zhuan_w * drawable_width/zhuan_h ;
						zhuan_h = drawable_width;
					}
				}
				layoutParams.width = zhuan_w;
				layoutParams.height = zhuan_h;
				thread_image_11.setLayoutParams(layoutParams);
				ImageLoaderTools.display(head_pic,thread_image_11,zhuan_w,zhuan_h);
				is_gif = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Square fallback, as for the network image, but loaded from local storage without a
		// target size.
		if(!is_gif){
			layoutParams.height = layoutParams.width = (TiebaListImageTools.getListWidth()-padding*4)/2;
			thread_image_11.setAdjustViewBounds(true);
			thread_image_11.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thread_image_11.setLayoutParams(layoutParams);
			ImageLoaderTools.displaySDCard(head_pic,thread_image_11);
		}

	}


	/**
	 * Two equal squares side by side with one 5-dp gap between them: a list width of 1080 and a
	 * 15-pixel gap give (1080 - 15) / 2 = 532 each. The layout params are edited in place, so any
	 * params type works.
	 */
	public static void setPageNaoImageTwoSize(String head_pic1,SimpleDraweeView iv1,String head_pic2,SimpleDraweeView iv2){
		int itemWidth = (TiebaListImageTools.getListWidth() - PublicUtils.dip2px(5))/2 ;
		iv1.getLayoutParams().width = itemWidth;
		iv1.getLayoutParams().height = itemWidth;
		iv2.getLayoutParams().width = itemWidth;
		iv2.getLayoutParams().height = itemWidth;
		ImageLoaderTools.display(head_pic1, iv1, itemWidth, itemWidth);
		ImageLoaderTools.display(head_pic2, iv2, itemWidth, itemWidth);
	}

	/**
	 * Local-file twin of the two-square layout, loading both paths through displaySDCard at the
	 * same square size.
	 */
	public static void setPageNaoImageTwoLocalSize(String head_pic1,SimpleDraweeView iv1,String head_pic2,SimpleDraweeView iv2){
		int itemWidth = (TiebaListImageTools.getListWidth() - PublicUtils.dip2px(5))/2 ;
		iv1.getLayoutParams().width = itemWidth;
		iv1.getLayoutParams().height = itemWidth;
		iv2.getLayoutParams().width = itemWidth;
		iv2.getLayoutParams().height = itemWidth;
		ImageLoaderTools.displaySDCard(head_pic1, iv1, itemWidth, itemWidth);
		ImageLoaderTools.displaySDCard(head_pic2, iv2, itemWidth, itemWidth);
	}

	/**
	 * One large square and two small ones. The small side is a third of the list width less one
	 * gap. The large side is two small sides plus one padding, so it spans two small tiles and the
	 * gap between them. With 1080 and 15 pixels: small 355, large 725.
	 */
	public static void setPageNaoImageThrSize(String head_pic1,SimpleDraweeView iv1
			,String head_pic2,SimpleDraweeView iv2
			,String head_pic3,SimpleDraweeView iv3){
		int padding = PublicUtils.dip2px(CcooApp.getInstance(), 5);
		int itemWidth = (TiebaListImageTools.getListWidth() - PublicUtils.dip2px(5))/3 ;
		int itemWidth2 = itemWidth*2 + padding;
		iv1.getLayoutParams().width = itemWidth2;
		iv1.getLayoutParams().height = itemWidth2;
		iv2.getLayoutParams().width = itemWidth;
		iv2.getLayoutParams().height = itemWidth;
		iv3.getLayoutParams().width = itemWidth;
		iv3.getLayoutParams().height = itemWidth;
		ImageLoaderTools.display(head_pic1, iv1, itemWidth2, itemWidth2);
		ImageLoaderTools.display(head_pic2, iv2, itemWidth, itemWidth);
		ImageLoaderTools.display(head_pic3, iv3, itemWidth, itemWidth);
	}

	/**
	 * Local-file twin of the one-large, two-small layout, loaded through displaySDCard.
	 */
	public static void setPageNaoImageThrLocalSize(String head_pic1,SimpleDraweeView iv1
			,String head_pic2,SimpleDraweeView iv2
			,String head_pic3,SimpleDraweeView iv3){
		int padding = PublicUtils.dip2px(CcooApp.getInstance(), 5);
		int itemWidth = (TiebaListImageTools.getListWidth() - PublicUtils.dip2px(5))/3 ;
		int itemWidth2 = itemWidth*2 + padding;
		iv1.getLayoutParams().width = itemWidth2;
		iv1.getLayoutParams().height = itemWidth2;
		iv2.getLayoutParams().width = itemWidth;
		iv2.getLayoutParams().height = itemWidth;
		iv3.getLayoutParams().width = itemWidth;
		iv3.getLayoutParams().height = itemWidth;
		ImageLoaderTools.displaySDCard(head_pic1, iv1, itemWidth2, itemWidth2);
		ImageLoaderTools.displaySDCard(head_pic2, iv2, itemWidth, itemWidth);
		ImageLoaderTools.displaySDCard(head_pic3, iv3, itemWidth, itemWidth);
	}

	/**
	 * Lays out up to nine equal squares in three columns with two gaps between them: a list width
	 * of 1080 and a 15-pixel padding give (1080 - 30) / 3 = 350. Each cell is sized even when it
	 * stays hidden.
	 */
	public static void setPageNaoImageMoreSize(List<PageShouChangEntity.PageShouChanImage> pic_mores,SimpleDraweeView gv11,SimpleDraweeView gv12,SimpleDraweeView gv13,
											   SimpleDraweeView gv21,SimpleDraweeView gv22,SimpleDraweeView gv23,
											   SimpleDraweeView gv31,SimpleDraweeView gv32,SimpleDraweeView gv33){
		int padding = PublicUtils.dip2px(5);
		int itemWidth = (TiebaListImageTools.getListWidth() - padding*2)/3 ;
		ViewGroup.LayoutParams layoutParams = gv11.getLayoutParams();
		layoutParams.height = itemWidth;
		layoutParams.width = itemWidth;
		ViewGroup.LayoutParams layoutParams2 = gv12.getLayoutParams();
		layoutParams2.height = itemWidth;
		layoutParams2.width = itemWidth;
		ViewGroup.LayoutParams layoutParams3 = gv13.getLayoutParams();
		layoutParams3.height = itemWidth;
		layoutParams3.width = itemWidth;

		ViewGroup.LayoutParams layoutParams4 = gv21.getLayoutParams();
		layoutParams4.height = itemWidth;
		layoutParams4.width = itemWidth;
		ViewGroup.LayoutParams layoutParams5 = gv22.getLayoutParams();
		layoutParams5.height = itemWidth;
		layoutParams5.width = itemWidth;
		ViewGroup.LayoutParams layoutParams6 = gv23.getLayoutParams();
		layoutParams6.height = itemWidth;
		layoutParams6.width = itemWidth;

		ViewGroup.LayoutParams layoutParams7 = gv31.getLayoutParams();
		layoutParams7.height = itemWidth;
		layoutParams7.width = itemWidth;
		ViewGroup.LayoutParams layoutParams8 = gv32.getLayoutParams();
		layoutParams8.height = itemWidth;
		layoutParams8.width = itemWidth;
		ViewGroup.LayoutParams layoutParams9 = gv33.getLayoutParams();
		layoutParams9.height = itemWidth;
		layoutParams9.width = itemWidth;

		// Array order sets the fill order used by the loops below: the first three views, then the
		// next three, then the last three.
		SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[]{gv11,gv12,gv13,gv21,gv22,gv23,gv31,gv32,gv33};
		// All nine are hidden first so that cells shown by an earlier call with more images do not
		// stay visible. INVISIBLE keeps the space each cell takes in layout.
		for(int i=0;i<9;i++){
			simpleDraweeViews[i].setVisibility(View.INVISIBLE);
		}

		// Exactly four images fill a two-by-two block, using the first two cells of the first and
		// second rows, instead of a row of three plus one.
		if(pic_mores.size() == 4){
			gv11.setVisibility(View.VISIBLE);
			gv12.setVisibility(View.VISIBLE);
			gv21.setVisibility(View.VISIBLE);
			gv22.setVisibility(View.VISIBLE);

			ImageLoaderTools.display(pic_mores.get(0).getPic(),gv11,itemWidth,itemWidth);
			ImageLoaderTools.display(pic_mores.get(1).getPic(),gv12,itemWidth,itemWidth);
			ImageLoaderTools.display(pic_mores.get(2).getPic(),gv21,itemWidth,itemWidth);
			ImageLoaderTools.display(pic_mores.get(3).getPic(),gv22,itemWidth,itemWidth);
		}else if(pic_mores.size() <= 6){
			int count = Math.min(pic_mores.size(), 6);
			for(int index=0;index<count;index++){
				simpleDraweeViews[index].setVisibility(View.VISIBLE);
				ImageLoaderTools.display(pic_mores.get(index).getPic(),simpleDraweeViews[index],itemWidth,itemWidth);
			}
		}else{
			// Seven or more images fill cells in array order up to nine; anything past the ninth
			// image is not shown.
			int count = Math.min(pic_mores.size(), 9);
			for(int index=0;index<count;index++){
				simpleDraweeViews[index].setVisibility(View.VISIBLE);
				ImageLoaderTools.display(pic_mores.get(index).getPic(),simpleDraweeViews[index],itemWidth,itemWidth);
			}
		}
	}

	/**
	 * Local-file twin of the grid taking an array of paths: it has the same hiding, the same
	 * four-image block and the same caps, and loads through displaySDCard.
	 */
	public static void setPageNaoImageMoreLocalSize(String[] pic_mores,SimpleDraweeView gv11,SimpleDraweeView gv12,SimpleDraweeView gv13,
													SimpleDraweeView gv21,SimpleDraweeView gv22,SimpleDraweeView gv23,
													SimpleDraweeView gv31,SimpleDraweeView gv32,SimpleDraweeView gv33){
		int padding = PublicUtils.dip2px(5);
		int itemWidth = (TiebaListImageTools.getListWidth() - padding*2)/3 ;
		ViewGroup.LayoutParams layoutParams = gv11.getLayoutParams();
		layoutParams.height = itemWidth;
		layoutParams.width = itemWidth;
		ViewGroup.LayoutParams layoutParams2 = gv12.getLayoutParams();
		layoutParams2.height = itemWidth;
		layoutParams2.width = itemWidth;
		ViewGroup.LayoutParams layoutParams3 = gv13.getLayoutParams();
		layoutParams3.height = itemWidth;
		layoutParams3.width = itemWidth;

		ViewGroup.LayoutParams layoutParams4 = gv21.getLayoutParams();
		layoutParams4.height = itemWidth;
		layoutParams4.width = itemWidth;
		ViewGroup.LayoutParams layoutParams5 = gv22.getLayoutParams();
		layoutParams5.height = itemWidth;
		layoutParams5.width = itemWidth;
		ViewGroup.LayoutParams layoutParams6 = gv23.getLayoutParams();
		layoutParams6.height = itemWidth;
		layoutParams6.width = itemWidth;

		ViewGroup.LayoutParams layoutParams7 = gv31.getLayoutParams();
		layoutParams7.height = itemWidth;
		layoutParams7.width = itemWidth;
		ViewGroup.LayoutParams layoutParams8 = gv32.getLayoutParams();
		layoutParams8.height = itemWidth;
		layoutParams8.width = itemWidth;
		ViewGroup.LayoutParams layoutParams9 = gv33.getLayoutParams();
		layoutParams9.height = itemWidth;
		layoutParams9.width = itemWidth;

		SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[]{gv11,gv12,gv13,gv21,gv22,gv23,gv31,gv32,gv33};
		for(int i=0;i<9;i++){
			simpleDraweeViews[i].setVisibility(View.INVISIBLE);
		}

		if(pic_mores.length == 4){
			gv11.setVisibility(View.VISIBLE);
			gv12.setVisibility(View.VISIBLE);
			gv21.setVisibility(View.VISIBLE);
			gv22.setVisibility(View.VISIBLE);

			ImageLoaderTools.displaySDCard(pic_mores[0],gv11,itemWidth,itemWidth);
			ImageLoaderTools.displaySDCard(pic_mores[1],gv12,itemWidth,itemWidth);
			ImageLoaderTools.displaySDCard(pic_mores[2],gv21,itemWidth,itemWidth);
			ImageLoaderTools.displaySDCard(pic_mores[3],gv22,itemWidth,itemWidth);
		}else if(pic_mores.length <= 6){
			int count = Math.min(pic_mores.length, 6);
			for(int index=0;index<count;index++){
				simpleDraweeViews[index].setVisibility(View.VISIBLE);
				ImageLoaderTools.displaySDCard(pic_mores[index],simpleDraweeViews[index],itemWidth,itemWidth);
			}
		}else{
			int count = Math.min(pic_mores.length, 9);
			for(int index=0;index<count;index++){
				simpleDraweeViews[index].setVisibility(View.VISIBLE);
				ImageLoaderTools.displaySDCard(pic_mores[index],simpleDraweeViews[index],itemWidth,itemWidth);
			}
		}
	}

	/**
	 * Same grid for history entries, taking each URL from getFromPublishImage and loading through
	 * display.
	 */
	public static void setPageNaoImageMoreHisSize(List<PageHistoryEntity.PageHistoryImageEntity> pic_mores,SimpleDraweeView gv11,SimpleDraweeView gv12,SimpleDraweeView gv13,
											   SimpleDraweeView gv21,SimpleDraweeView gv22,SimpleDraweeView gv23,
											   SimpleDraweeView gv31,SimpleDraweeView gv32,SimpleDraweeView gv33){
		int padding = PublicUtils.dip2px(5);
		int itemWidth = (TiebaListImageTools.getListWidth() - padding*2)/3 ;
		ViewGroup.LayoutParams layoutParams = gv11.getLayoutParams();
		layoutParams.height = itemWidth;
		layoutParams.width = itemWidth;
		ViewGroup.LayoutParams layoutParams2 = gv12.getLayoutParams();
		layoutParams2.height = itemWidth;
		layoutParams2.width = itemWidth;
		ViewGroup.LayoutParams layoutParams3 = gv13.getLayoutParams();
		layoutParams3.height = itemWidth;
		layoutParams3.width = itemWidth;

		ViewGroup.LayoutParams layoutParams4 = gv21.getLayoutParams();
		layoutParams4.height = itemWidth;
		layoutParams4.width = itemWidth;
		ViewGroup.LayoutParams layoutParams5 = gv22.getLayoutParams();
		layoutParams5.height = itemWidth;
		layoutParams5.width = itemWidth;
		ViewGroup.LayoutParams layoutParams6 = gv23.getLayoutParams();
		layoutParams6.height = itemWidth;
		layoutParams6.width = itemWidth;

		ViewGroup.LayoutParams layoutParams7 = gv31.getLayoutParams();
		layoutParams7.height = itemWidth;
		layoutParams7.width = itemWidth;
		ViewGroup.LayoutParams layoutParams8 = gv32.getLayoutParams();
		layoutParams8.height = itemWidth;
		layoutParams8.width = itemWidth;
		ViewGroup.LayoutParams layoutParams9 = gv33.getLayoutParams();
		layoutParams9.height = itemWidth;
		layoutParams9.width = itemWidth;

		SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[]{gv11,gv12,gv13,gv21,gv22,gv23,gv31,gv32,gv33};
		for(int i=0;i<9;i++){
			simpleDraweeViews[i].setVisibility(View.INVISIBLE);
		}

		if(pic_mores.size() == 4){
			gv11.setVisibility(View.VISIBLE);
			gv12.setVisibility(View.VISIBLE);
			gv21.setVisibility(View.VISIBLE);
			gv22.setVisibility(View.VISIBLE);

			ImageLoaderTools.display(pic_mores.get(0).getFromPublishImage(),gv11,itemWidth,itemWidth);
			ImageLoaderTools.display(pic_mores.get(1).getFromPublishImage(),gv12,itemWidth,itemWidth);
			ImageLoaderTools.display(pic_mores.get(2).getFromPublishImage(),gv21,itemWidth,itemWidth);
			ImageLoaderTools.display(pic_mores.get(3).getFromPublishImage(),gv22,itemWidth,itemWidth);
		}else if(pic_mores.size() <= 6){
			int count = Math.min(pic_mores.size(), 6);
			for(int index=0;index<count;index++){
				simpleDraweeViews[index].setVisibility(View.VISIBLE);
				ImageLoaderTools.display(pic_mores.get(index).getFromPublishImage(),simpleDraweeViews[index],itemWidth,itemWidth);
			}
		}else{
			int count = Math.min(pic_mores.size(), 9);
			for(int index=0;index<count;index++){
				simpleDraweeViews[index].setVisibility(View.VISIBLE);
				ImageLoaderTools.display(pic_mores.get(index).getFromPublishImage(),simpleDraweeViews[index],itemWidth,itemWidth);
			}
		}
	}

	/**
	 * Sizes a video thumbnail from three sources in order: the underscore size in the path, the
	 * "x" size in the path, then the passed "width,height". It keeps the sizes as strings and
	 * parses them back to ints at the end. FrameLayout.LayoutParams is required.
	 */
	public static void setPageVideoSize(String videoPath, SimpleDraweeView sdv, String videoWidth_height) {
		int padding = PublicUtils.dip2px(CcooApp.getInstance(), 5);
		int drawable_width = TiebaListImageTools.getListWidth() * 2/3;
		String widthAndHeight = PublicUtils.getVideoWidthAndHeight(videoPath);
		// These "100" defaults never reach the view: when a_b is true both were computed, and when
		// it is false the block near the end replaces them.
		String zhuan_w = "100";
		String zhuan_h = "100";
		// Set once any source has produced a size; later sources run only while it is still false.
		boolean a_b = false;

		// Fields 1 and 2 of the underscore form are used. If parsing fails here, a_b stays false,
		// and because the string is not empty the "x" source is skipped and the passed size is
		// tried next.
		if(!TextUtils.isEmpty(widthAndHeight)) {
			if (widthAndHeight.contains("_")) {
				String[] split = widthAndHeight.split("_");
				try {
					int full_w = Integer.parseInt(split[1]);
					int full_h = Integer.parseInt(split[2]);
					if (full_w >= full_h) {
						zhuan_w = String.valueOf(drawable_width);
						zhuan_h = String.valueOf(drawable_width * full_h / full_w);
					} else {
						zhuan_w = String.valueOf(drawable_width * full_w / full_h);
						zhuan_h = String.valueOf(drawable_width);
					}
					a_b = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs only when the underscore helper returned empty. As in the image method, the first
		// character of the part before "x" is dropped.
		if(TextUtils.isEmpty(widthAndHeight)) {
			String videoWidthAndHeightX = PublicUtils.getVideoWidthAndHeightX(videoPath);
			if (videoWidthAndHeightX.contains("x")) {
				String[] split = videoWidthAndHeightX.split("x");
				try {
					int full_w = Integer.parseInt(split[0].substring(1));
					int full_h = Integer.parseInt(split[1]);
					if (full_w >= full_h) {
						zhuan_w = String.valueOf(drawable_width);
						zhuan_h = String.valueOf(drawable_width * full_h/full_w);
					}else{
						zhuan_w = String.valueOf(drawable_width * full_w/full_h);
						zhuan_h = String.valueOf(drawable_width);
					}
					a_b = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// An empty passed size becomes "1080,1920", so this last source succeeds whenever the
		// others failed and nothing was passed. With a cap of 720 it gives 405x720.
		if(TextUtils.isEmpty(videoWidth_height)){
			videoWidth_height = "1080,1920";
		}
		// no size in the path: use the "width,height" passed in
		if(!a_b && !TextUtils.isEmpty(videoWidth_height)){
			try{
				String[] split = videoWidth_height.split(",");

				if(split != null && split.length > 1){
					int full_w = Integer.parseInt(split[0]);
					int full_h = Integer.parseInt(split[1]);

					if(full_w > 0 && full_h > 0){
						// The strict comparison sends a square to the else branch; both branches
						// give a drawable_width square in that case.
						if(full_w > full_h){
							zhuan_w = String.valueOf(drawable_width);
							zhuan_h = String.valueOf(drawable_width * full_h/full_w);
						}else{
							zhuan_w = String.valueOf(drawable_width * full_w/full_h);
							zhuan_h = String.valueOf(drawable_width);
						}
						a_b = true;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// A width under 300 is raised to 320 while the height stays, so narrow portraits get
		// wider. With a cap of 480, 1080x1920 gives 270x480, which becomes 320x480.
		if(Integer.parseInt(zhuan_w) < 300){
			zhuan_w = "320";
		}
		// Reached only when the passed size is malformed or not positive, since an empty one was
		// replaced. The box uses half the screen, less padding: a 1080x1920 screen with 15-pixel
		// padding gives 510x930.
		if(!a_b){
			int value = (CcooApp.mScreenWidth - padding*4)/2;
			zhuan_w = String.valueOf(value);
			int height = (CcooApp.mScreenHeight - padding*4)/2;
			zhuan_h = String.valueOf(height);
		}

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sdv.getLayoutParams();
		layoutParams.height = Integer.parseInt(zhuan_h);
		layoutParams.width = Integer.parseInt(zhuan_w);
		sdv.setLayoutParams(layoutParams);
		ImageLoaderTools.display(videoPath, sdv);
	}

	/**
	 * Local-file twin of the video sizing. It works with ints and has no "x" source, and it treats
	 * "0,0" like an empty passed size. Like the network version, the 320 minimum runs before the
	 * screen-based fallback. It loads through displaySDCard.
	 */
	public static void setPageVideoLocalSize(String videoPath, SimpleDraweeView sdv, String videoWidth_height) {
		int padding = PublicUtils.dip2px(CcooApp.getInstance(), 5);
		int drawable_width = TiebaListImageTools.getListWidth() * 2/3;
		String widthAndHeight = PublicUtils.getVideoWidthAndHeight(videoPath);
		int zhuan_w = 100;
		int zhuan_h = 100;
		boolean a_b = false;
		if(widthAndHeight.contains("_")){
			String[] split = widthAndHeight.split("_");
			try {
				int full_w = Integer.parseInt(split[1]);
				int full_h = Integer.parseInt(split[2]);
				if(full_w >= full_h){
					zhuan_w = drawable_width;
					zhuan_h = drawable_width * full_h/full_w;
				}else{
					zhuan_w = drawable_width * full_w/full_h;
					zhuan_h = drawable_width;
				}
				a_b = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without this, "0,0" would fail the positive check below and fall through to the
		// screen-based box.
		if(TextUtils.isEmpty(videoWidth_height) || videoWidth_height.equals("0,0")){
			videoWidth_height = "1080,1920";
		}
		if(!a_b && !TextUtils.isEmpty(videoWidth_height)){
			try{
				String[] split = videoWidth_height.split(",");

				if(split != null && split.length > 1){
					int full_w = Integer.parseInt(split[0]);
					int full_h = Integer.parseInt(split[1]);

					if(full_w > 0 && full_h > 0){
						if(full_w > full_h){
							zhuan_w = drawable_width;
							zhuan_h = drawable_width * full_h/full_w;
						}else{
							zhuan_w = drawable_width * full_w/full_h;
							zhuan_h = drawable_width;
						}
						a_b = true;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if(zhuan_w < 300){
			zhuan_w = 320;
		}
		// Only a malformed or non-positive passed size reaches here; it overrides any width raised
		// to 320 above.
		if(!a_b){
			zhuan_w = (CcooApp.mScreenWidth - padding*4)/2;
			zhuan_h = (CcooApp.mScreenHeight - padding*4)/2;
		}

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sdv.getLayoutParams();
		layoutParams.height = zhuan_h;
		layoutParams.width = zhuan_w;
		sdv.setLayoutParams(layoutParams);
		ImageLoaderTools.displaySDCard(videoPath, sdv);
	}

	/**
	 * Sizes a video thumbnail from the underscore source only. The fallback is a square of half
	 * the screen width less padding, since both sides use mScreenWidth. The 320 minimum runs after
	 * that fallback, so it can widen it: a 600-pixel screen with 15-pixel padding gives 270, which
	 * becomes 320x270.
	 */
	public static void setSimViewLayout(String videoPath, SimpleDraweeView iv, int type) {
		int padding = PublicUtils.dip2px(CcooApp.getInstance(),5);
		int drawable_width = TiebaListImageTools.getListWidth() * 2/3;
		String widthAndHeight = PublicUtils.getVideoWidthAndHeight(videoPath);
		int zhuan_w = 100;
		int zhuan_h = 100;
		boolean a_b = false;
		if(widthAndHeight.contains("_")){
			String[] split = widthAndHeight.split("_");
			try {
				int full_w = Integer.parseInt(split[1]);
				int full_h = Integer.parseInt(split[2]);
				if(full_w >= full_h){
					zhuan_w = drawable_width;
					zhuan_h = drawable_width * full_h/full_w;
				}else{
					zhuan_w = drawable_width * full_w/full_h;
					zhuan_h = drawable_width;
				}
				a_b = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!a_b){
			zhuan_w = (CcooApp.mScreenWidth - padding*4)/2;
			zhuan_h = (CcooApp.mScreenWidth - padding*4)/2;
		}
		if(zhuan_w < 300){
			zhuan_w = 320;
		}

		// type 1: the view sits in a LinearLayout, otherwise in a FrameLayout
		if(type == 1) {
			// The cast must match the parent type chosen by type, or ClassCastException is thrown.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
			layoutParams.height = zhuan_h;
			layoutParams.width = zhuan_w;
			iv.setLayoutParams(layoutParams);
		}else{
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
			layoutParams.height = zhuan_h;
			layoutParams.width = zhuan_w;
			iv.setLayoutParams(layoutParams);
		}
		ImageLoaderTools.display(videoPath, iv);

	}

	/**
	 * Picks one of three fixed dp boxes from the size in the file name, keeping 75x120 dp when the
	 * name has no "_" or parsing fails. The view must carry LinearLayout.LayoutParams.
	 */
	public static void setSimViewZHUANLayout(String videoPath, SimpleDraweeView iv) {
		// Keeps the text after the last "/"; a path without "/" is used whole.
		String videoName = videoPath.substring(videoPath.lastIndexOf("/")+1);
		int zhuan_w = dp2px(75);
		int zhuan_h = dp2px(120);
		// A name with exactly one "_" makes the substring start pass its end, which throws
		// StringIndexOutOfBoundsException; the catch handles it and the default stays.
		if(videoName.contains("_")){
			try {
				// size is the part between the first and the last "_" of the file name
				videoName = videoName.substring(videoName.indexOf("_") + 1, videoName.lastIndexOf("_"));
				// "v_640_360_a.mp4" yields "640_360" and is split. "v_640_a" yields "640", which
				// has no "_", so the default box stays.
				if (videoName.contains("_")) {
					String[] split = videoName.split("_");
					// Landscape or square: a first value under 90 gives 75x75 dp, otherwise
					// 120x120. Portrait: under 90 gives 75x75, otherwise 75x120. So 640x360 gives
					// 120x120, 360x640 gives 75x120, and 60x100 gives 75x75.
					if (Integer.parseInt(split[0]) >= Integer.parseInt(split[1])) {
						if (Integer.parseInt(split[0]) < 90) {
							zhuan_w = dp2px(75);
							zhuan_h = dp2px(75);
						} else {
							zhuan_w = dp2px(120);
							zhuan_h = dp2px(120);
						}
					} else {
						if (Integer.parseInt(split[0]) < 90) {
							zhuan_w = dp2px(75);
							zhuan_h = dp2px(75);
						} else {
							zhuan_w = dp2px(75);
							zhuan_h = dp2px(120);
						}
					}
				}
			}catch (Exception e){
				// keep the default size
			}
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
		layoutParams.height = zhuan_h;
		layoutParams.width = zhuan_w;
		iv.setLayoutParams(layoutParams);

		ImageLoaderTools.display(videoPath, iv);

	}

	/**
	 * applyDimension multiplies dp by the display density, and the cast truncates: at density
	 * 2.75, 75 dp is 206.25, which becomes 206 pixels.
	 */
	public static int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, CcooApp.getInstance().getResources().getDisplayMetrics());
	}
}
