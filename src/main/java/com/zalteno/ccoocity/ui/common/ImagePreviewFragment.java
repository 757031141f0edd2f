/*
 * Shows one zoomable image inside BbsPhotoShowActivity, which must be the host because onAttach
 * casts the context to it. getInstance stores the address in the arguments, and onCreate reads it
 * back and rewrites certain gif addresses. onCreateView loads the address as a web URI or as a
 * local file path. A tap closes the activity, and a long press is passed to the activity when the
 * view's zoom matrix is enabled.
 */
package com.zalteno.ccoocity.ui.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview.AppPhotoDraweeView;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片预览Fragment
 * 
 */
public class ImagePreviewFragment extends LazyFragment {

	/** 屏幕上显示的图片 */
	private AppPhotoDraweeView iv_photo;
	private String imageUrl;
	private BbsPhotoShowActivity photoShowActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to any other host throws ClassCastException.
		photoShowActivity = (BbsPhotoShowActivity) context;
	}

	public static ImagePreviewFragment getInstance(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		ImagePreviewFragment fragment = new ImagePreviewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "url" gives "", which onCreateView then treats as a local file path.
		imageUrl = getArguments().getString("url", "");
		if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://r9") && imageUrl.toLowerCase().endsWith(".gif")){
			// gif图片换用p9地址并去掉尺寸后缀
			Matcher matcher = Pattern.compile("_\\d+x\\d+\\(w\\)").matcher(imageUrl);
			if (matcher.find()) {
				imageUrl = imageUrl.replaceFirst("http://r9", "http://p9");
				imageUrl = imageUrl.replace(matcher.group(0), "");
			}
		}
		LogUtils.showErrorLog(getClass(),"---imageUrl---" + imageUrl);
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
		iv_photo = (AppPhotoDraweeView) view.findViewById(R.id.iv_photo);
		// Both "http" and "https" addresses are parsed as URIs; any other value is taken as a
		// local file path.
		if(imageUrl.startsWith("http")){
			iv_photo.setPhotoUri(Uri.parse(imageUrl));
		}else{
			iv_photo.setPhotoUri(Uri.fromFile(new File(imageUrl)));
		}
		iv_photo.setOnViewTapListener((view1, x, y) -> {
            if (photoShowActivity != null) {
                photoShowActivity.finish();
            }
        });
		iv_photo.setOnLongClickListener(longClickListener);
		// Marks the view as ready for LazyFragment; lazyLoad is empty here, so the call that
		// follows does nothing.
		isPrepared = true;
		lazyLoad();
		return view;
	}


	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if(iv_photo != null && iv_photo.isEnableDraweeMatrix() && photoShowActivity != null){
				photoShowActivity.dealLongClick(0, v);
			}
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

}
