/*
 * Sends and renders a video as a chat bubble whose JSON description travels in a plain SDK text
 * message. The constructor parses mVideoEntity, falling back to the nested "actionParam" JSON, and
 * precomputes the thumbnail size when the image URL encodes it. showMessage sizes and loads the
 * thumbnail and wires a tap to VideoPlayActivity. It takes the size from mWidth/mHeight if known,
 * else measures the local file or waits for the Fresco callback in setControllerListener, which
 * writes mWidth/mHeight back so later binds skip measuring. showStatus drives the own-side send
 * indicators from the entity status and, for status 1, from the attached CustomMessage's SDK
 * status.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.VideoPlayActivity;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.VideoEntity;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息类，负责视频信息解析，界面呈现等。
 *
 */
public class VideoMessage extends Message {
	/**
	 * Parsed video data: URLs, local paths, size and send status. It stays null when neither Gson
	 * nor the actionParam fallback produced one, and then showMessage and showStatus do nothing.
	 */
	public VideoEntity mVideoEntity;
	public String content;
	/**
	 * Thumbnail display size in pixels, where 0 means unknown. It is filled from the URL in the
	 * constructor or by the first size computation in showMessage or the Fresco callback, and then
	 * reused.
	 */
	private int mWidth,mHeight;
	/**
	 * A value of 2 makes showStatus hide the send-status views outright. Any other value lets the
	 * status decide them.
	 */
	public int sendType = 1;
	public VideoMessage(String content) {
		mWidth = 0;
		mHeight = 0;
		// The video JSON itself is the body of a plain SDK text message.
		this.message=V2TIMManager.getMessageManager().createTextMessage(content);
		this.content=content;
		mVideoEntity=GsonUtils.parseData(content,VideoEntity.class);
		// 缺少图片或视频地址时，从actionParam中解析
		if(mVideoEntity==null||TextUtils.isEmpty(mVideoEntity.getImageUrl())||TextUtils.isEmpty(mVideoEntity.getVideoUrl()))
		{
			// Without "actionParam", a missing URL stays missing and a null Gson result stays
			// null.
			if(content.contains("actionParam"))
			{
				// Replacing the entity drops everything else Gson read, such as local paths or
				// status. If the JSON parse throws, the entity is left with its default fields.
				mVideoEntity = new VideoEntity();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					String actionParam=jsonObject.getString("actionParam");
					jsonObject= new JSONObject(actionParam);
					mVideoEntity.setImageUrl(jsonObject.optString("imageUrl"));
					mVideoEntity.setVideoUrl(jsonObject.optString("videoUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		// Only image URLs that encode their dimensions give a size here. Otherwise mWidth/mHeight
		// stay 0 and showMessage measures instead.
		if(mVideoEntity!=null&&!TextUtils.isEmpty(mVideoEntity.getImageUrl()))
		{
			int[] size = getImageSize(CcooApp.getInstance(),mVideoEntity. getImageUrl());
			if(size!=null&&size.length==2)
			{
				mWidth = size[0];
				mHeight = size[1];
			}
		}
	}
	/**
	 * Message whose SDK send status decides the status views when mVideoEntity has status 1.
	 */
	private CustomMessage mCustomMessage;
	public void setCustomMessage(CustomMessage customMessage)
	{
		this.mCustomMessage = customMessage;
	}
	public CustomMessage getCustomMessage()
	{
		return mCustomMessage;
	}
	
	@Override
	public void save() {
		
	}
	
	@Override
	public void showMessage(RecyclerView.ViewHolder holder,final Context context) {
		// Returns before touching the holder, so its views keep whatever the previous bind left
		// there.
		if(mVideoEntity==null)
		{
			return;
		}
		SimpleDraweeView imageView;
		FrameLayout imgVideoFl;
		View videoPlayView;
		if(holder instanceof ChatAdapter.RightHolder) {
			ChatAdapter.RightHolder rightHolder=(ChatAdapter.RightHolder) holder;
			imageView = rightHolder.imgIv;
			rightHolder.messageLl.setPadding(0,0,0,0);
			imgVideoFl = rightHolder.imgVideoFl;
			videoPlayView = rightHolder.videoPlayView;
		}else{
			ChatAdapter.LeftHolder leftHolder=(ChatAdapter.LeftHolder) holder;
			imageView = leftHolder.imgIv;
			leftHolder.messageLl.setPadding(0,0,0,0);
			imgVideoFl = leftHolder.imgVideoFl;
			videoPlayView = leftHolder.videoPlayView;
		}
		// 198 by 198 pixels is the placeholder size until a real size is known.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = 198;
		layoutParams.height = 198;
		imgVideoFl.setVisibility(View.VISIBLE);
		videoPlayView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		// Playback prefers local files. The thumbnail uses the local image path if set, and the
		// "uri" extra uses the local video path if set; otherwise both use the remote URLs.
		imgVideoFl.setOnClickListener(v -> {
            Intent mIntent = new Intent(context, VideoPlayActivity.class);
            VideoData mVideoData = new VideoData();
            mVideoData.setVideoPic(TextUtils.isEmpty(mVideoEntity.getLocalImagePath()) ? mVideoEntity.getImageUrl() : mVideoEntity.getLocalImagePath() );
            mVideoData.setVideoSize(mVideoEntity.getVideoSize());
            mIntent.putExtra("mVideoData", mVideoData);
            if(TextUtils.isEmpty(mVideoEntity.getLocalVideoPath()))
            {
                mIntent.putExtra("uri", mVideoEntity.getVideoUrl());
            }else{
                mIntent.putExtra("uri", mVideoEntity.getLocalVideoPath());
            }
            context.startActivity(mIntent);

        });
		// Fast path: with a known size the view is sized and loaded at once, using the local image
		// first, then status is shown and the method returns.
		if(mWidth>0&&mHeight>0)
		{
			layoutParams.width = mWidth;
			layoutParams.height = mHeight;
			imageView.setLayoutParams(layoutParams);
			if (TextUtils.isEmpty(mVideoEntity.getLocalImagePath())) {
				ImageLoaderTools.display(mVideoEntity.getImageUrl(),imageView,mWidth,mHeight);
			} else {
				ImageLoaderTools.displayGifFromSDCard(mVideoEntity.getLocalImagePath(),imageView,mWidth,mHeight);
			}
			showStatus(holder);
			return;
		}
		//本地地址优先载入
		if (TextUtils.isEmpty(mVideoEntity.getLocalImagePath())) {
			setControllerListener(imageView,mVideoEntity.getImageUrl(), layoutParams);
		} else {
			// For a local image, the file's own dimensions are read so that its longer side
			// becomes half the screen width.
			int mScreenWidth=CcooApp.getScreenWidth(context);
			mScreenWidth=mScreenWidth/2;
			int width=198;
	        int height=198;
		try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and
				// allocates no pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mVideoEntity.getLocalImagePath(), options);
	            // 获取图片的宽高
	            int picHeight = options.outHeight;
	            int picWidth = options.outWidth;
	           
	            // Example: a 1080 screen gives 540, so a 1920x1080 image becomes 540x303 and a
	            // 1080x1920 image becomes 303x540. If both dimensions are 0, the division throws
	            // ArithmeticException, which is caught, and the 198x198 default stays.
	            if(picWidth > picHeight){

	            	 height=picHeight*mScreenWidth/picWidth;
	            	 width=mScreenWidth;
	            	
	            }
	            else{
	            	
	            	 width=picWidth*mScreenWidth/picHeight;
	            	 height=mScreenWidth;
	            }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
			// Storing the size lets the next bind take the fast path without decoding the file
			// again.
			mWidth = width;
			mHeight = height;
			layoutParams.width = mWidth;
			layoutParams.height = mHeight;
			imageView.setLayoutParams(layoutParams);
			ImageLoaderTools.displayGifFromSDCard(mVideoEntity.getLocalImagePath(),imageView,width,height);
		}
		showStatus(holder);
	}

	@Override
	public void showStatus(RecyclerView.ViewHolder holder) {
		if(mVideoEntity==null)
		{
			return;
		}
		if(holder instanceof ChatAdapter.RightHolder){
			ChatAdapter.RightHolder rightHolder=(ChatAdapter.RightHolder) holder;
			if(sendType == 2) {
				rightHolder.sendStatus.setVisibility(View.GONE);
				return;
			}
			// Status 1 defers to the attached CustomMessage, status 2 shows the error mark, and
			// any other value shows the sending spinner.
			switch (mVideoEntity.getStatus()) {
				case 1:
					if(getCustomMessage()!=null)
					{
						// SDK statuses other than sending, success and failure leave the views as
						// they were.
						switch (getCustomMessage().message.getStatus()) {
							case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
								rightHolder.sendError.setVisibility(View.GONE);
								rightHolder.sending.setVisibility(View.VISIBLE);
								rightHolder.sendStatus.setVisibility(View.VISIBLE);
								break;
							case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
								rightHolder.sendStatus.setVisibility(View.GONE);
								break;
							case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
								rightHolder.sendStatus.setVisibility(View.VISIBLE);
								rightHolder.sendError.setVisibility(View.VISIBLE);
								rightHolder.sending.setVisibility(View.GONE);
								break;
							default:
								break;
						}
					}else{
						// With no attached CustomMessage, a status-1 video is shown as sent, with
						// the indicators hidden.
						rightHolder.sendStatus.setVisibility(View.GONE);
					}
					break;
				case 2:
					rightHolder.sendStatus.setVisibility(View.VISIBLE);
					rightHolder.sendError.setVisibility(View.VISIBLE);
					rightHolder.sending.setVisibility(View.GONE);
					break;
				default:
					rightHolder.sendError.setVisibility(View.GONE);
					rightHolder.sending.setVisibility(View.VISIBLE);
					rightHolder.sendStatus.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	/**
	 * Loads the remote thumbnail through Fresco. When the final image arrives, its real size is
	 * scaled to half the screen width on the longer side, as the local-file path does, then
	 * written to mWidth/mHeight and the view. Until then the view keeps the 198 placeholder.
	 */
	public void setControllerListener(final SimpleDraweeView imageView, String urlImage,
			final ViewGroup.LayoutParams layoutParams) {
		BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {

			@Override
			public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
				// Null image info leaves both the stored size and the view's size unchanged.
				if (imageInfo == null) {
					return;
				}
				int screenWidth=CcooApp.getScreenWidth(CcooApp.getInstance());
				screenWidth=screenWidth/2;
                int width=198;
                int height=198;
				try 
				{
					int imgWidth=imageInfo.getWidth();
					int imgHeight=imageInfo.getHeight();
					if(imgWidth>imgHeight)
					{
						// Example: with a 1080 screen, a 800x600 image becomes 540x405, and a
						// square image takes the else branch and becomes 540x540.
						int mScaleHeight=imgHeight*screenWidth/imgWidth;
						height=mScaleHeight;
						width=screenWidth;

					}
					else
					{
						int mScaleWidth=imgWidth*screenWidth/imgHeight;
						width=mScaleWidth;
						height=screenWidth;
					}
					
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
		
	
				mWidth = width;
				mHeight = height;
				layoutParams.width = mWidth;
				layoutParams.height = mHeight;
				imageView.setLayoutParams(layoutParams);
               
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				throwable.printStackTrace();
			}

			@Override
			public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
				
			}
		};
		// setAutoPlayAnimations(true) starts animated images playing as soon as they load.
		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
		imageView.setController(controllerBuilder.setControllerListener(listener).setUri(Uri.parse(urlImage)).build());
	}

	@Override
	public String getSummary() {
		return this.content;
	}

	public String getContentByRemote() {
		return message.getTextElem().getText();
	}

	/**
	 * 获取图片尺寸
	 *
	 * @param url 图片链接
	 * @return int[0] 宽， int[1]高
	 */
	private int[] getImageSize(Context mCxt, String url) {
		// The target is half the screen width, which becomes the longer side of the result.
		int mWidth = CcooApp.getScreenWidth(mCxt) / 2;
		// Matches the first underscore-separated digit pair, such as "_800_600". Splitting it on
		// "_" gives "", "800" and "600", hence indices 1 and 2.
		Pattern sizePattern = Pattern.compile("_\\d+_\\d+");
		Matcher sizeMatcher = sizePattern.matcher(url);
		if (sizeMatcher.find()) {
			try {
				String[] sizeParts = sizeMatcher.group().split("_");
				int w = Integer.parseInt(sizeParts[1]);
				int h = Integer.parseInt(sizeParts[2]);
				int width = mWidth, height = mWidth;
				// Example with a 540 target: "_800_600" gives {540, 405}, "_600_800" gives {405,
				// 540}, and "_800_0" gives {540, 0}, which fails showMessage's positive-size
				// check.
				if (w > h) {
					int mScaleHeight = h * mWidth / w;
					height = mScaleHeight;

				} else {
					int mScaleWidth = w * mWidth / h;
					width = mScaleWidth;
				}
				return new int[]{width, height};
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// No size in the URL, or a failed parse, returns null, and the constructor then leaves
		// mWidth/mHeight at 0.
		return null;
	}

}
