/*
 * Opens a video trimming screen: it reads a LocalVideoModel from the launching intent's extras,
 * passes that model's path to the VideoTrimmerView as a Uri, and registers a trim listener.
 */
package com.zalteno.ccoocity.ui.video.videocut;

import android.net.Uri;
import android.os.Bundle;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.video.videocut.listener.VideoTrimListener;
import com.zalteno.ccoocity.ui.video.videocut.widget.VideoTrimmerView;

public class NVideoTrimmerActivity extends BaseFragmentActivity{
	private LocalVideoModel localVideoModel;
	private VideoTrimmerView trimmer_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_trim);
		trimmer_view = (VideoTrimmerView) findViewById(R.id.trimmer_view);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Senders must put the model as a Parcelable under the key "bean" for it to be read
			// here.
			localVideoModel = bundle.getParcelable("bean");
		}
		
		String path = localVideoModel.getPath();
		trimmer_view.initVideoByURI(Uri.parse(path));
		// Each callback body is empty, so starting, finishing or cancelling a trim has no effect
		// in this activity.
		trimmer_view.setOnTrimVideoListener(new VideoTrimListener() {
			@Override
			public void onStartTrim() {
			}
			
			@Override
			public void onFinishTrim(String url) {
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	

}
