/*
 * Builds storage paths for an uploaded picture or video: a domain from preferences, bigType, a day
 * folder and a name made of "0", a timestamp to the second and six random digits. Returns the
 * image path, the video path (empty for pictures) and the name.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MediaStringUtil {

	
		public static String[] mediaStringFormart(boolean isVideo,String bigType,Date date,int width,int height,String imgStr,String videoStr){
			StringBuffer strImg=new StringBuffer();
			StringBuffer strVideo=new StringBuffer();
			strImg.append(PreferencesManager.getString("cla", "PicDomainName", "http://p21.images.example")+"/");
			strImg.append(bigType+"/");
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdf_id=new SimpleDateFormat("yyyyMMddHHmmss");
			// 1 + 14 + 6 = 21 characters before any size suffix.
			String ImgName="0"+sdf_id.format(date)+sixRandomNum();
			strImg.append(sdf.format(date)+"/");
			strImg.append(ImgName);
			if(isVideo){
				// 视频时：第一项为视频地址，第二项为封面图地址
				strVideo.append(strImg.toString());
				strVideo.append(("_"+width+"_"+height+imgStr));
				strImg.append(videoStr);
			}else{
				// Pictures add the "_width_height" suffix to both name and path; videos add it
				// only to the cover path built in the other branch.
				ImgName = ImgName+"_"+width+"_"+height;
				strImg.append(("_"+width+"_"+height+imgStr));
				strVideo.append("");
			}
			return new String[]{strImg.toString(),strVideo.toString(),ImgName};
		}

	
		private static int sixRandomNum(){  
		    // Gives 100000 to 999999, so always six digits.
		    return new Random().nextInt(900000) + 100000;  
		} 
	
}
