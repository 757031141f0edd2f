/*
 * Downloads two files per expression entry (the image and the show image) into the app GIF folder,
 * naming each by the MD5 of the last path segment of its URL. Progress is reported by posting the
 * pack bean on EventBus. Download callbacks share the instance fields set by downLoadGIFBiaoQing.
 * When every file has completed, downAllScuccess rebuilds the same paths, saves one record string
 * under the pack title and posts GifDownLoadEventEntity. The first failure sets downLoadError,
 * resets status and progress to 0 and posts once; callbacks after that are ignored.
 */
package com.zalteno.ccoocity.ui.expression.tool;

import android.app.Activity;

import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.expression.model.GifInfoBean;
import com.zalteno.ccoocity.ui.expression.model.GifListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GifDownTool {
	private static GifDownTool mGifDownTool;

	private GifDownTool() {
	}

	public static GifDownTool getInstance() {
		mGifDownTool = new GifDownTool();
		return mGifDownTool;
	}

	private Activity activity;
	private int downLoadCount;
	private GifListBean gifListBean;
	private int mDownLoadSize;
	private int mGifListSize;
	private List<GifInfoBean> mGifList;
	private boolean downLoadError;


	/**
	 * 批量下载表情包
	 *
	 * @param list
	 */
	public void downLoadGIFBiaoQing(Activity mAt, GifListBean gifListBean, List<GifInfoBean> list) {
		downLoadCount = 0;
		this.activity = mAt;
		this.gifListBean = gifListBean;
		int size = list == null ? 0 : list.size();
		mGifListSize = size;
		// Each entry needs two downloads, so 3 entries give a target of 6 completions.
		mDownLoadSize = size + size;

		mGifList = list;
		String gifPath = StroageUtil.getCcooAppGifPath();
		for (int i = 0; i < list.size(); i++) {
			// If a failure has already been flagged, the reset bean is posted and no further
			// downloads are started.
			if(downLoadError){
				gifListBean.setStatus(0);
				gifListBean.setDownPrgress(0);
				EventBus.getDefault().post(gifListBean);
				return;
			}
			downLoadGifNoWar(list, i,gifPath);
		}
	}

	private void downLoadGifNoWar(List<GifInfoBean> list, int i, String gifPath) {
		// The local name is the MD5 of the text after the last '/', so ".../a/b.gif" is saved as
		// gifPath plus md5("b.gif"). downAllScuccess must derive its paths the same way.
		String[] split = list.get(i).getImage().split("/");
		String substring = split[split.length - 1];
		String filePathResult = gifPath + Md5Util.md5(substring);
		String[] split1 = list.get(i).getShowImage().split("/");
		String substring1 = split1[split1.length - 1];
		String showImageName = Md5Util.md5(substring1);
		String showPathResult = gifPath + showImageName;
		// Both downloads start without waiting for each other, and their callbacks may arrive in
		// either order.
		HttpParamsTool.downloadGIFFile(list.get(i).getImage(), filePathResult, new CcooDownCallBack() {
			@Override
			public void onComplete() {
				super.onComplete();
				//下载表情图片
				downLoadOne();
			}

			@Override
			public void onError(Throwable error) {
				super.onError(error);
				downLoadFail();
			}
		});

		HttpParamsTool.downloadGIFFile(list.get(i).getShowImage(), showPathResult, new CcooDownCallBack() {
			@Override
			public void onComplete() {
				super.onComplete();
				//下载显示图片
				downLoadOne();
			}

			@Override
			public void onError(Throwable error) {
				super.onError(error);
				downLoadFail();
			}
		});
	}

	/**
	 * The guard makes the failure post happen only once, however many downloads fail.
	 */
	private void downLoadFail() {
		if (downLoadError) {
			return;
		}
		downLoadError = true;
		gifListBean.setStatus(0);
		gifListBean.setDownPrgress(0);
		EventBus.getDefault().post(gifListBean);
	}

	private void downLoadOne() {
		if (downLoadError) {
			return;
		}
		downLoadCount++;
		// With 4 entries the target is 8, and after 3 completions progress is (int)(50f*3/4) = 37.
		// The 8th completion sets status 2 instead of updating progress.
		if(downLoadCount<mDownLoadSize) {
			gifListBean.setDownPrgress((int) ((50f * downLoadCount / mGifListSize)));
		}else{
			gifListBean.setStatus(2);
			downAllScuccess();
		}
    	// This post comes after both branches, so the final post carries status 2 after the
    	// success work is done.
    	EventBus.getDefault().post(gifListBean);
	}

	private void downAllScuccess() {
		String gifPath = StroageUtil.getCcooAppGifPath();
		String resultGif="";
		for (int i = 0; i < mGifList.size(); i++) {
			String[] split = mGifList.get(i).getImage().split("/");
			String substring = split[split.length - 1];
			String filePathResult = gifPath + Md5Util.md5(substring);
			String[] split1 = mGifList.get(i).getShowImage().split("/");
			String substring1 = split1[split1.length - 1];
			String showImageName = Md5Util.md5(substring1);
			String showPathResult = gifPath + showImageName;
			// Each entry becomes tag~showPath~filePath~imageURL. Entries are joined by commas with
			// no trailing comma.
			resultGif=resultGif+mGifList.get(i).getTag()+"~"+showPathResult+"~"+filePathResult+"~"+mGifList.get(i).getImage();
			if(i<mGifList.size()-1){
				resultGif=resultGif+",";
			}
			}
		// Saved in the "gifflag" store, keyed by the pack title.
		PreferencesManager.putString("gifflag",gifListBean.getTitle(),resultGif);
		PreferencesManager.putBoolean("updategif","update", true);
		EventBus.getDefault().post(new GifDownLoadEventEntity());
	}


	public static class GifDownLoadEventEntity{
		public int status;
	}

}
