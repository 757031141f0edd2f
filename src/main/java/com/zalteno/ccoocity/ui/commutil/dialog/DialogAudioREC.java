/*
 * Bottom dialog that records audio, uploads the file and broadcasts the result. getInstanceAndShow
 * first asks for recording permission; only on grant is the dialog built and shown full width at
 * the screen bottom, and on denial a prompt offers to open settings. The send button stops
 * playback, shows a progress dialog and starts an UploadFileTask that reports back through
 * MyHandler. The handler always hides the progress dialog, and on what 1 dismisses this dialog and
 * posts a SendAudioEvent with the uploaded URL and the rounded recording time.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.event.SendAudioEvent;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.UploadFileTask;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tieba.audio.AudioView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogAudioREC extends Dialog implements View.OnClickListener{
	private int mMaxTime;//最大录音时间（秒）
	private Context mContext;
	private Handler mHandler;
	private TextView mSend;
	private AudioView mAudioView;
	//录音地址
	private String audioUrl;
	//录音时间
	private int audioTime;
	private MyProgressDialog mMyProgressDialog;//上传时的加载框
	private String mServerPath;

	public DialogAudioREC(Context context,int maxTime,String serverPath) {
		super(context, R.style.JiaodianDialog);
		this.mContext = context;
		this.mMaxTime = maxTime;
		// A null or empty server path falls back to "app_com".
		this.mServerPath = TextUtils.isEmpty(serverPath) ? "app_com" : serverPath;
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.dialog_send_audio);
		mMyProgressDialog = new MyProgressDialog(context);
		initView();
	}

	private void initView() {
		mSend = findViewById(R.id.send_audio);
		mAudioView = findViewById(R.id.audio_view);
		mSend.setOnClickListener(this);
		mHandler = new MyHandler();
		// A max time of 0 means none was given and yields a 60-second limit.
		mAudioView.setLimitTime(mMaxTime == 0 ? 60 : mMaxTime);
	}

	/**
	 * Returns nothing because the dialog is only created later, inside the permission callback.
	 */
	public static void getInstanceAndShow(Activity context, int maxTime,String serverPath){
		permissionRecordAudio(context,maxTime,serverPath);

	}

	private static DialogAudioREC showDialogAudioREC(Context context, int maxTime,String serverPath){
		DialogAudioREC dialogAudioREC = new DialogAudioREC(context,maxTime,serverPath);
		Window dialogWindow = dialogAudioREC.getWindow();
		if (dialogWindow != null){
			// Padding removed so the MATCH_PARENT width below spans the full screen.
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			if (lp != null){
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.gravity = Gravity.BOTTOM;
				dialogWindow.setAttributes(lp);
			}

		}
		dialogAudioREC.show();
		return dialogAudioREC;
	}

	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so any reply ends the loading state; only what 1 is handled
			// as success.
			mMyProgressDialog.dismiss();
			if(msg.what == 1){
				dismiss();
				// On success the message object carries the uploaded file's URL.
				audioUrl = msg.obj.toString();
				// The recorder's time is rounded to a whole number, e.g. 12.6 becomes 13.
				audioTime = Math.round(mAudioView.getRecorder().getTime());
				EventBus.getDefault().post(new SendAudioEvent(audioUrl,audioTime));
				CustomToast.showToast(mContext,"上传成功~");
			}
		}
	}


	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.send_audio:
				// Repeated quick taps are ignored so a single tap starts only one upload.
				if(PublicUtils.isFastClick()){
					return;
				}
				try {
					// No recorder means nothing was recorded; returns before the progress dialog
					// is shown.
					if(mAudioView.getRecorder() == null){
						CustomToast.showToast(mContext,"未检测到音频文件~");
						return;
					}
					mAudioView.stopPlayAudio();
					mMyProgressDialog.show();
					// The handler and the code 1 are passed so the result comes back to MyHandler,
					// which treats what 1 as success.
					new UploadFileTask(mContext,mAudioView.getRecorder().getFilePath(),0,mServerPath,mHandler,1).execute();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * 录音权限校验
	 */
	private static void permissionRecordAudio(final Activity context, final int maxTime, final String serverPath) {
		PermissionPopCheckUtil instance = PermissionPopCheckUtil.getInstance();

		instance.withActivity(context).withPermissionType(4).withListener(new PermissionListener() {
			@Override
			public void onAgreed() {
				showDialogAudioREC(context,maxTime,serverPath);
			}

			@Override
			public void onDeAgreed(List<String> p) {
				showErrorP(context,p);
			}

			@Override
			public void onNeverAsk(List<String> p) {
				showErrorP(context,p);
			}

			@Override
			public void onError() {

			}
		}).questPermission();

	}

	/**
	 * 权限被拒绝后弹出去设置的弹窗
	 *
	 */
	private static void showErrorP(Context context, List<String> p){
		// The empty title makes DialogCommon hide its title and bold the message; OK opens the
		// system permission settings for the denied permissions.
		DialogCommon mDialog = new DialogCommon(context, "", context.getString(R.string.permission_audio), "取消", "去设置", new DialogCommon.CallBack() {
			@Override
			public void ok(Dialog dialog) {
				dialog.dismiss();
				XXPermissions.startPermissionActivity(context, p);
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		// Not cancelable, so the user must tap one of the two buttons to close it.
		mDialog.setCancelable(false);
		mDialog.setRightBold();
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
}
