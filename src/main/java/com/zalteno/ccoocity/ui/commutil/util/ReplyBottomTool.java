/*
 * Drives the bottom reply and publish bar: a collapsed hint row, an edit box, a smiley panel with
 * tabs for saved GIF groups, and a function panel whose photo, @, vote, reward, props, voice and
 * location tools appear according to the host Activity's class. A host constructs the tool, may
 * hand in existing audio, then calls set() with the bar's layout; set() finds the views, attaches
 * one shared click listener and builds the face pages, and setTypeFabu or setTypeLou style methods
 * switch modes afterwards. Opening one panel generally closes the others, with the state held in
 * view visibility and in fields such as type, replyType and the location row's tag. Sending either
 * calls the onSubmit or OnFabuSubmit callback directly, or first uploads the voice recording and
 * lets mHandler make that call.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.DaojuPop;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.FaceView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.expression.controller.GifAddActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.tieba.act.TiebaAiteActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaEditActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.audio.AudioView;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaDashangDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDaojuInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** 底部回复框布局
 * */
public class ReplyBottomTool {

	private LayoutInflater layoutInflater;
	private ImageView aiteImageview,biaoqingImageview,otherImageview,shangImageview,photoImageview,zanImageview,voteImageView;
	private Context context;
	/**
	 * Found only in isBbsFabu for BbsFatieActicity and TiebaFabuActivity hosts; on other screens
	 * these stay null, and they are touched only from the props button those hosts show.
	 */
	private View daoju_top;
	private View daoju_yuandian_hin_tv;
	private DaojuPop daojuPop;
	private PublicUtils utils;
	private LinearLayout gongnengLayout,biaoqingLayout,messageLayout,mainLayout;
	/**
	 * Its tag is "0" after init and "1" once hideLocationLayout runs; the edit box touch listener
	 * and the more-functions button reveal it only while the tag is not "1", so a user's close
	 * stays in effect.
	 */
	public LinearLayout locationLayout;
	private LinearLayout location_view;
	private ImageView   closeLocationIV;
	public TextView weizhi;
	private LinearLayout biaoAddDianLayout;
	public LinearLayout scrollLay;
	public EditText edittext;
	public View menuLayout;
	private FaceView face_view;
	private TextView biaoOneTextView,fabuTextView,submitTextView;
	public List<String> imageList = new ArrayList<String>();
	private InputMethodManager imm;
	/**
	 * Names of GIF groups that already have a tab, each wrapped as ",name,", so addGifView can
	 * test membership with contains and never add the same group twice; resetView empties it to
	 * allow a full rebuild.
	 */
	private String biaoqingStr = "";
	private onSubmit onSubmit;
	private OnFabuSubmit onFabuSubmit;
	private OnBiaoqingOnclick onBiaoqingOnclick;
	private OnVoteOnclickListener onVoteOnclickListener;
	private PopupWindow popupWindow;
	private TiebaDashangDialog dashangDialog;
	private ImageView giftishiImage,circleImage;
	/**
	 * Smiley texts from SmileyParser: setBiaoQing shows entries 0 to 50 in the grid, and
	 * afterTextChanged treats entries from index 188 on as dynamic faces, of which a message may
	 * hold one.
	 */
	private String[] data;
	private boolean isShowDetail = false;
	/**
	 * Address and length of an uploaded clip; written by setAudio when editing and by mHandler
	 * after an upload, and cleared by the recorder's delAudio callback.
	 */
	public String audioUrl = "";
	/**
	 * Local clip path and length from setAudioNative; isBbsFabu loads them only when no uploaded
	 * address and length were given.
	 */
	private String mAudioPath;
	private float mAudioTime;
	public int audioTime = 0;
	private View audio_top,yuandian_hin_tv;
	public AudioView audioView;
	private ImageView audio_iv;
	LinearLayout audio_layout;
	/**
	 * Set only by setAudio; lets fabu submit without uploading a clip that is already on the
	 * server.
	 */
	private boolean mEditFlag;
	/**
	 * Becomes 1 in setTypeFabu and setTypeFabu2; then showDefault does nothing, hideAll reopens
	 * the function panel, and opening the face panel leaves the function panel alone.
	 */
	private int type = 0;
	/**
	 * When this is 1, hideAll skips showDefault and the bar is not collapsed to its hint row.
	 */
	private int fromType = -1;
	private int atFridendsNum = 0;
	/**
	 * Receives the result of the UploadFileTask that sendAudio starts. sendAudio passes type 0
	 * from fabu and 1 from fasong and the submit button; case 0 then continues into onFabuSubmit
	 * and case 1 into onSubmit, after storing the uploaded address from msg.obj and the recorder
	 * length rounded to the nearest whole number (4.6 becomes 5). Case -1 closes the progress
	 * dialog sendAudio opened on the two tieba hosts. The no-argument Handler binds to the looper
	 * of the thread that builds this object, so construct it on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -1:// 文件上传失败
					if (context instanceof TiebaFabuActivity) {
						((TiebaFabuActivity) context).dialog.dismiss();
					} else if (context instanceof TiebaInformationActivity) {
						((TiebaInformationActivity) context).dismissDialog();
					}
					break;
				case 0:
					audioUrl = msg.obj.toString();
					audioTime = Math.round(audioView.getRecorder().getTime());
					if(onFabuSubmit!=null){
						onFabuSubmit.onSubmit();
					}
					break;
				case 1:
					audioUrl = msg.obj.toString();
					audioTime = Math.round(audioView.getRecorder().getTime());
					if(onSubmit!=null){
						onSubmit.onSubmit(edittext.getText().toString(),getImageUrls());
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Null until DaojuPop's select callback first fires, so callers of getDaojuInfoList must
	 * handle null.
	 */
	private List<TiebaDaojuInfo> daojuInfoList;//已选道具
	private MyProgressDialog myProgressDialog;

	/**
	 * True once AudioView holds a recorder, which showDefault and the send paths treat as a
	 * pending voice clip; false on screens where isBbsFabu created no AudioView.
	 */
	public boolean hasAudio(){
		return audioView!=null&&audioView.getRecorder()!=null;
	}

	/**
	 * Rebuilds the GIF tabs after the saved groups change. Entry 0 of dataBiaoTextview and the
	 * first two children of scrollLay are kept and everything after them is removed; resetting
	 * num, yeshu and biaoqingStr lets addGifView add every saved group again with page offsets
	 * from zero, and the face panel returns to its first page with three indicator dots.
	 */
	public void resetView() {
		try {
			if (scrollLay != null) {
				while (dataBiaoTextview.size() > 1) {
					dataBiaoTextview.remove(1);
				}
				while (scrollLay.getChildCount() > 2) {
					scrollLay.removeViewAt(2);
				}
				yeshu = 0;
				num = 0;
				biaoqingStr = "";
				addGifView();
				face_view.resetFaceView();
				changeIndicator(3, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false as soon as any media entry has a type other than 1; with no upload view, no
	 * data or an empty list it returns true, so a reply with no media is not held back.
	 */
	public boolean isUploadOver(){
		if(mutiMediaUploadView!=null&&mutiMediaUploadView.getData()!=null){
			for(MutiMediaUploadView.MutiMediaEntity entity:mutiMediaUploadView.getData()){
				if(entity.getType()!=1){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Counts every entry in the upload view, videos included; 0 on screens without an upload view.
	 */
	public int getImageCount(){
		if(mutiMediaUploadView==null){
			return 0;
		}
		return mutiMediaUploadView.getDataCount();
	}

	/**
	 * Collects the URLs of non-video entries in list order; without an upload view or data the
	 * list is empty rather than null, which the onSubmit calls rely on.
	 */
	private ArrayList<String> getImageUrls(){
		ArrayList<String> list = new ArrayList<>();
		if (mutiMediaUploadView==null){
			return list;
		}
		if(mutiMediaUploadView.getData()!=null){
			for (MutiMediaUploadView.MutiMediaEntity entity:mutiMediaUploadView.getData()){
				if (!entity.isVideo()){
					list.add(entity.getUrl());
				}
			}
		}
		return list;
	}
	/**
	 * Deletes the recording through AudioView; does nothing on screens that have no voice tool.
	 */
	public void resetRecordAudio(){
		if(audioView!=null){
			audioView.delRecord();
		}
	}


	/**
	 * DaojuPop's showProgress and dismissProgress callbacks use this dialog; until it is set those
	 * callbacks do nothing.
	 */
	public void setProgressDialog(MyProgressDialog dialog){
		myProgressDialog = dialog;
	}

    public List<TiebaDaojuInfo> getDaojuInfoList(){
		return  daojuInfoList;
	}

	/**
	 * Creates DaojuPop once, sized screen width by half the screen width, and reuses it. While it
	 * holds no data a click asks it to query; later clicks show it. The select callback stores the
	 * chosen props and shows the red dot only when at least one was picked.
	 */
	private void showDaojuPop(){
		if(daojuPop==null){
			daojuPop = new DaojuPop(context, CcooApp.mScreenWidth,CcooApp.mScreenWidth/2, utils, new DaojuPop.CallBack() {
				@Override
				public void select(List<TiebaDaojuInfo> tiebaDaojuInfos) {
					daojuInfoList = tiebaDaojuInfos;
					if(daojuInfoList.size()>0){
						daoju_yuandian_hin_tv.setVisibility(View.VISIBLE);
					}else {
						daoju_yuandian_hin_tv.setVisibility(View.GONE);
					}
				}

				@Override
				public void showProgress() {
					if(myProgressDialog!=null&&!myProgressDialog.isShowing()){
						myProgressDialog.show();
					}
				}

				@Override
				public void dismissProgress() {
					if(myProgressDialog!=null&&myProgressDialog.isShowing()){
						myProgressDialog.dismiss();
					}
				}
			});
		}
		if(daojuPop.getDataSize()<=0){
			daojuPop.queryData();
		}else{
			daojuPop.showPop();
		}
	}
	/**
	 * Type 2 limits the picker to one item and any other type allows nine; the type is also passed
	 * on as the selection type.
	 */
	public void setUploadMediaType(int type){
		if (mutiMediaUploadView!=null){
			mutiMediaUploadView.setMaxSizeAndSelectType(2 == type?1:9,type);
		}
	}
	public void setUploadDir(String dir){
		if (mutiMediaUploadView!=null){
			mutiMediaUploadView.setUploadDir(dir,0);
		}
	}
	/**
	 * Found only for TiebaInformationActivity and BbsTieInformation hosts; null elsewhere, which
	 * is why every use checks it.
	 */
	private MutiMediaUploadView mutiMediaUploadView;
	/**
	 * Sets up the media picker for the two detail screens: up to nine items, selection type 0 on
	 * BbsTieInformation and 1 on TiebaInformationActivity. When a delete on BbsTieInformation
	 * leaves no items, the type goes back to 0, replacing any type chosen through
	 * setUploadMediaType, and the photo red dot follows the remaining count.
	 */
	private void isNeedUploadImage()
	{
		if (context instanceof TiebaInformationActivity||context instanceof BbsTieInformation) {
			mutiMediaUploadView = (MutiMediaUploadView) mainLayout.findViewById(R.id.mutiMediaUploadView);
			mutiMediaUploadView.useDefaultHorizontal();
			if (context instanceof BbsTieInformation) {
				mutiMediaUploadView.setMaxSizeAndSelectType(9, 0);
			} else {
				mutiMediaUploadView.setMaxSizeAndSelectType(9, 1);
			}
			mutiMediaUploadView.setItemCliclBack(new MutiMediaUploadView.ItemCliclBack(){
				@Override
				public void itemClick(int position, MutiMediaUploadView.MutiMediaEntity mData) {
				}

				@Override
				public void deleteClick() {
					if (context instanceof BbsTieInformation &&getImageCount()<=0){
						mutiMediaUploadView.setMaxSizeAndSelectType(9, 0);
					}
					showPhotoRedHint(getImageDataCount()>0);
				}
			});
		}
	}
	/**
	 * Adds host-specific tools once, during init. BbsFatieActicity gets the vote and props
	 * buttons, TiebaFabuActivity gets props, TiebaEditActivity loses the @ button, and all three
	 * tieba hosts get a voice recorder. Audio handed in through setAudio or setAudioNative is
	 * loaded here, so those setters must be called before set().
	 */
	private void isBbsFabu(){
		if (context instanceof BbsFatieActicity) {
			voteImageView.setVisibility(View.VISIBLE);
			daoju_top =  mainLayout.findViewById(R.id.daoju_top);
			daoju_yuandian_hin_tv =  mainLayout.findViewById(R.id.daoju_yuandian_hin_tv);
			daoju_top.setVisibility(View.VISIBLE);
			daoju_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDaojuPop();
				}
			});
		}else if (context instanceof TiebaFabuActivity || context instanceof TiebaInformationActivity|| context instanceof TiebaEditActivity) {
			if (context instanceof TiebaFabuActivity ) {
				daoju_top =  mainLayout.findViewById(R.id.daoju_top);
				daoju_yuandian_hin_tv =  mainLayout.findViewById(R.id.daoju_yuandian_hin_tv);
				daoju_top.setVisibility(View.VISIBLE);
				daoju_top.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDaojuPop();
					}
				});
			}
			if (context instanceof TiebaEditActivity ) {
				aiteImageview.setVisibility(View.GONE);
			}

			audio_top = mainLayout.findViewById(R.id.audio_top);
			audio_top.setVisibility(View.VISIBLE);
			yuandian_hin_tv = mainLayout.findViewById(R.id.yuandian_hin_tv);
			audio_iv = (ImageView) mainLayout.findViewById(R.id.audio_iv);
		    audio_layout = (LinearLayout) mainLayout.findViewById(R.id.audio_layout);
			audio_iv.setVisibility(View.VISIBLE);
			audioView = new AudioView(context);
			// An uploaded clip takes priority over a local one; post defers the load until
			// AudioView has been attached through audio_layout below.
			if(!TextUtils.isEmpty(audioUrl)&&audioTime!=0){
				yuandian_hin_tv.setVisibility(View.VISIBLE);
				audioView.post(new Runnable() {
					@Override
					public void run() {
						audioView.setAudioInfo(audioUrl,audioTime);
					}
				});

			}else if(!TextUtils.isEmpty(mAudioPath)&&mAudioTime!=0){
				yuandian_hin_tv.setVisibility(View.VISIBLE);
				audioView.post(new Runnable() {
					@Override
					public void run() {
						audioView.setNativeAudioInfo(mAudioPath,mAudioTime);
					}
				});
			}
			audio_layout.addView(audioView);
			// Keeps the red dot and the uploaded clip in step: recording shows the dot, deleting
			// hides it and clears audioUrl and audioTime so fabu cannot resubmit the removed clip.
			audioView.setRecordListener(new AudioView.RecordListener(){
				@Override
				public void recordAudio() {
					yuandian_hin_tv.setVisibility(View.VISIBLE);
				}

				@Override
				public void delAudio() {
					yuandian_hin_tv.setVisibility(View.GONE);
					audioUrl = "";
					audioTime = 0;
				}
			});


			// Toggles the voice panel after closing the upload and face panels. In isTiebaFbu mode
			// the icons are chosen from the state before the toggle: an open panel is about to
			// close, so the normal voice icon is set.
			audio_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideImageUploadView();
					biaoqingLayout.setVisibility(View.GONE);
					photoImageview.setImageResource(R.drawable.reply_bottom_photo_drawable);
					audio_iv.setImageResource(R.drawable.yuyin_selected);
					if(isTiebaFbu){
						if(biaoqingImageview != null && audio_iv!=null){
							if(audio_layout.getVisibility()==View.VISIBLE){
								biaoqingImageview.setImageResource(R.drawable.cover_main_laugh_n);
								audio_iv.setImageResource(R.drawable.yuyin_normol);
							}else{
								biaoqingImageview.setImageResource(R.drawable.cover_main_laugh_n);
								audio_iv.setImageResource(R.drawable.yuyin_selected);
							}
						}
					}
					audio_layout.setVisibility(audio_layout.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Inflates from the context itself; GIF faces stay allowed because gifFlag defaults to true.
	 */
	public ReplyBottomTool(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.utils = new PublicUtils(context);
		this.data = SmileyParser.getSmileyTexts();
	}
	
	/**
	 * Takes the inflater and PublicUtils from the caller and can turn GIF faces off, in which case
	 * the add-GIF tab only shows a toast.
	 */
	public ReplyBottomTool(Context context,LayoutInflater layoutInflater,PublicUtils publicUtils,boolean isGifFlag) {
		this.layoutInflater = layoutInflater;
		this.context = context;
		this.utils = publicUtils;
		this.gifFlag = isGifFlag;
		this.data = SmileyParser.getSmileyTexts();
	}
	
	public ReplyBottomTool(Context context,boolean isGifFlag) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.utils = new PublicUtils(context);
		this.gifFlag = isGifFlag;
		this.data = SmileyParser.getSmileyTexts();
	}

	private boolean gifFlag = true;
	
	/**
	 * Holds a grid cell's text view so BiaoGridAdapter can reuse convertView without looking the
	 * view up again.
	 */
	class ViewHolder {
		TextView text;
	}
	
	public void setEdittext(EditText edittext) {
		this.edittext = edittext;
	}
	
	/**
	 * When true, a picked face goes through replaceAlreadyHigherFace with the current text instead
	 * of being appended.
	 */
	private boolean isHigherLimit = false;

	public void setHigherLimit(boolean isHigherLimit) {
		this.isHigherLimit = isHigherLimit;
	}
	
	/**
	 * When true the edit box keeps its height instead of growing with its line count.
	 */
	public void setIsShowDetail(boolean flag){
		this.isShowDetail = flag;
	}
	
	/**
	 * Entry point after construction. init must come first because every later step uses the views
	 * it finds; setMain then wires listeners, setBiaoQing builds the grid pages, the indicator
	 * starts at page 0 of three, FaceView gets its callbacks, and the GIF tabs and their new-item
	 * dot are added last so the built-in tab already sits at index 0.
	 */
	public void set(LinearLayout bottomLayout){
		mainLayout = bottomLayout;
		init();
		setMain();
		setBiaoQing();
		changeIndicator(3, 0);
		face_view.setData(new FaceView.FaceViewCallBack() {
			
			@Override
			public void callBack(String str) {
				if(onBiaoqingOnclick!=null){
					onBiaoqingOnclick.onClick(str);
				}
				// Both face callbacks report the face, rebuild the whole text with face spans
				// through SmileyParser and then move the cursor to the end of the text.
				if(isHigherLimit){
					edittext.setText(SmileyParser.getInstances().addSmileySpansBySD(SmileyParser.replaceAlreadyHigherFace(edittext.getText().toString(),str),false,18));
				} else {
					Editable edit = edittext.getEditableText();// 获取EditText的文字
					edit.append(str);
					edittext.setText(SmileyParser.getInstances().addSmileySpansBySD(edit.toString(), false, 18));
				}
				edittext.setSelection(edittext.getText().toString().length());
			}
			
			@Override
			public void bigFaceCallBack(String bigFace,String label,String name){
				if(onBiaoqingOnclick!=null){
					onBiaoqingOnclick.onClick(bigFace);
				}
				if(isHigherLimit){
					edittext.setText(SmileyParser.getInstances().addSmileySpansBySD(SmileyParser.replaceAlreadyHigherFace(edittext.getText().toString(),bigFace),false,18));
				} else {
					Editable edit = edittext.getEditableText();// 获取EditText的文字
					edit.append(bigFace);
					edittext.setText(SmileyParser.getInstances().addSmileySpansBySD(edit.toString(), false, 18));
				}
				edittext.setSelection(edittext.getText().toString().length());
			}

			@Override
			public void updateIndicator(int count, int curIndex) {
				// Redraws the page dots when FaceView changes page; the two timestamps only go to
				// the error log.
				long time = System.currentTimeMillis();
				LogUtils.showErrorLog(FaceView.class, "3-----"+time);
				changeIndicator(count, curIndex);
				long time1 = System.currentTimeMillis();
				LogUtils.showErrorLog(FaceView.class, "4-----"+time1);
			}

			@Override
			public void bottomNavStatue(int position) {
				// Scrolls the tab strip so the selected tab starts at the left edge, taking each
				// tab as 70dp wide: position 3 scrolls by three times that pixel width. The tab is
				// then highlighted.
				int navHeight = 0;
				for(int i = 0;i<position;i++) {
					navHeight += (int)(PublicUtils.dip2px(70)+0.5);
				}
				mHorizontalScrollView.smoothScrollTo(navHeight, 0);
				setColor(position);
			}
		}, gifFlag);
		addGifView();
		gifRed();
	}
	/**
	 * The "giftishi" flag defaults to true and is stored false when the add-GIF tab is clicked, so
	 * the hint dot shows until that page is first opened.
	 */
	public void gifRed(){
		boolean flag = PreferencesManager.getBoolean("giftishi","giftishi",true);
		if(flag == true){
			giftishiImage.setVisibility(View.VISIBLE);
		}else{
			giftishiImage.setVisibility(View.GONE);
		}
	}
	/**
	 * num counts GIF tabs added so far and doubles as each tab's index in dataBiaoTextview, where
	 * index 0 is the built-in tab; yeshu sums the face pages used by those groups.
	 */
	int yeshu = 0,num = 0;
	/**
	 * Adds one tab per group stored under the "gifflag" preferences that biaoqingStr does not list
	 * yet, so calling it again adds only new groups. Each group's entries are comma-separated and
	 * shown eight to a page.
	 */
	public void addGifView(){
		try {
			if(scrollLay!=null){
				String[] gifArray = PreferencesManager.getAllKeys("gifflag");
				if(gifArray!=null&&gifArray.length>0){
					int size = gifArray.length;
					for(int i=0;i<size;i++){
						String name = gifArray[i];
						if(!biaoqingStr.contains("," + name + ",")){
							num++;
							int yeshu1 = 1;
							String gifName = PreferencesManager.getString(
									"gifflag", name, "");
							String data[] = gifName.split(",");
							// Counts pages of eight: yeshu1 starts at 1 and grows at m = 8, 16,
							// and so on, so 8 entries give 1 page and 17 entries give 3.
							for (int m = 0; m < data.length; m++) {
								if (m % 8 == 0&&m!=0) {
									yeshu1++;
								}
							}
							View view = layoutInflater.inflate(R.layout.gif_item, null);
							TextView nameText = (TextView) view.findViewById(R.id.name_text);
							nameText.setText(name);
							// Values captured per tab: finalNum is its tab index, finalYeshu the
							// pages of earlier groups, finalYe its own page count. With groups of
							// 17 and 5 entries, clicking the first calls updateFace(0 + 3) and
							// draws 3 dots; clicking the second calls updateFace(3 + 3) = 6 and
							// draws 1 dot.
							final int finalNum = num;
							final int finalYeshu = yeshu;
							yeshu = yeshu+yeshu1;
							final int finalYe = yeshu1;
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										setColor(finalNum);
										face_view.updateFace(finalYeshu+3);
										changeIndicator(finalYe, 0);
									}catch (Exception e){
										e.printStackTrace();
									}

								}
							});
							dataBiaoTextview.add(nameText);
							biaoqingStr += "," + name + ",";
							scrollLay.addView(view);
						}
					}
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Builds request parameters for the PHSocket_NewExpressionList call with an empty JSON body.
	 */
	public String createParams(){
		JSONObject params = new JSONObject();
		return Parameter.createnewsParam("PHSocket_NewExpressionList",params);
	}
	
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * Clears and redraws size dots, the one at curIndex using the selected image; a curIndex
	 * outside 0 to size-1 leaves none selected. The 15dp square layout params are created once and
	 * shared by all dots.
	 */
	private void changeIndicator(int size,int curIndex) {// 改变 显示第几页的下标 的位置
		int padding = PublicUtils.dip2px(15);
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(padding,padding);
		}
		biaoAddDianLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageView = getImageDianView();
			imageView.setImageResource(R.drawable.main_tuan_dian3);
			if (curIndex == i) {
				imageView.setImageResource(R.drawable.main_tuan_dian1);
			}
			biaoAddDianLayout.addView(imageView, layoutParams);
		}
	}

	private RelativeLayout addRelay;
	public View default_layout;
	public TextView content_hint_tv;
	private TextView user_name_maka,user_author_maka,user_sex_maka,user_author_dec_maka,user_change_maka;
	private ImageView user_head_maka;

	private LinearLayout ll_change_make_part;
	public BadgeView zan_bdg,reply_bdg;//回复
	public View share_iv;

	private RelativeLayout rl_maka_part;

	private ImageView user_head_pub_maka;
	/**
	 * Fills the upload view with given entries and shows the photo red dot when the list is not
	 * empty; a null list or no upload view changes nothing.
	 */
	public void setImageDataList(ArrayList<MutiMediaUploadView.MutiMediaEntity> imageUrlList){
        if(mutiMediaUploadView != null&&imageUrlList!=null){
			showPhotoRedHint(imageUrlList.size() > 0);
			mutiMediaUploadView.setmData(imageUrlList);
		}
	}

	public void reUploadAfterImgEdit(int pos) {
		if (mutiMediaUploadView == null)return;
		mutiMediaUploadView.reUploadAfterImgEdit(pos);
	}

	private HorizontalScrollView mHorizontalScrollView;
	//点击评论框
	public void clickReplyView(){
		showEdit();
		showKeyBoard();
		if(TipPop.commitPopupWindow!=null){
			TipPop.closeCommit();
		}
		if(TipPop.sharePopupWindow!=null){
			TipPop.closeShare();
		}
		if (mMakaListener!=null){
			mMakaListener.onShow();
		}
	}

	/**
	 * Finds every view in mainLayout and must run before any method that touches them. isBbsFabu
	 * and isNeedUploadImage run in the middle because they need the icon views found above, and
	 * they create the voice and upload views that later code null-checks.
	 */
	public void init() {
	    addRelay = (RelativeLayout) mainLayout.findViewById(R.id.add_relay);
		default_layout = mainLayout.findViewById(R.id.default_layout);
		content_hint_tv = (TextView) mainLayout.findViewById(R.id.content_hint_tv);
		reply_bdg = (BadgeView) mainLayout.findViewById(R.id.reply_bdg);//回复
		reply_bdg.setBadgeBg(R.drawable.ccoo_icon_message);
		zan_bdg = (BadgeView) mainLayout.findViewById(R.id.zan_bdg);//点赞
		zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);
        share_iv = mainLayout.findViewById(R.id.share_iv);
        content_hint_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickReplyView();
            }
        });
		mHorizontalScrollView = (HorizontalScrollView) mainLayout.findViewById(R.id.daohang_scrollview);
		scrollLay = (LinearLayout) mainLayout.findViewById(R.id.scroll_lay);
		menuLayout = mainLayout.findViewById(R.id.reply_bottom_menu_layout);
		gongnengLayout = (LinearLayout) mainLayout.findViewById(R.id.reply_bottom_gongneng_layout);
		biaoqingLayout = (LinearLayout) mainLayout.findViewById(R.id.reply_bottom_biaoqing_layout);
		locationLayout = (LinearLayout) mainLayout.findViewById(R.id.reply_bottom_location_layout);
		// "0" lets the location row be shown; hideLocationLayout changes it to "1".
		locationLayout.setTag("0");
        closeLocationIV = (ImageView) mainLayout.findViewById(R.id.closeLocationIV);
		location_view = (LinearLayout) mainLayout.findViewById(R.id.location_view);
		location_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLocationLayout();
			}
		});
		closeLocationIV = (ImageView) mainLayout.findViewById(R.id.closeLocationIV);
		closeLocationIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLocationLayout();
			}
		});
		messageLayout = (LinearLayout) mainLayout.findViewById(R.id.message_layout);
		weizhi = (TextView) mainLayout.findViewById(R.id.location_text);
		fabuTextView = (TextView) mainLayout.findViewById(R.id.reply_bottom_fabu);
		submitTextView = (TextView) mainLayout.findViewById(R.id.reply_bottom_submit);
		biaoqingImageview = (ImageView) mainLayout.findViewById(R.id.reply_biaoqing_imageview);
		otherImageview = (ImageView) mainLayout.findViewById(R.id.reply_bottom_other_imageview);
		zanImageview = (ImageView) mainLayout.findViewById(R.id.reply_bottom_zan_imageview);
		aiteImageview = (ImageView) mainLayout.findViewById(R.id.reply_aite_imageview);
		shangImageview = (ImageView) mainLayout.findViewById(R.id.reply_shang_imageview);
		voteImageView = (ImageView) mainLayout.findViewById(R.id.reply_vote_imageview);
		isBbsFabu();
		isNeedUploadImage();
		photo_top = mainLayout.findViewById(R.id.photo_top);
		yuandian_hin_tv_photo = (TextView) mainLayout.findViewById(R.id.yuandian_hin_tv_photo);
		shangImageview.setVisibility(View.GONE);
		photoImageview = (ImageView) mainLayout.findViewById(R.id.reply_photo_imageview);
		edittext = (EditText) mainLayout.findViewById(R.id.reply_bottom_edittext);
		face_view = (FaceView)mainLayout.findViewById(R.id.face_view);
        // Focus or a click on the edit box closes the face and upload panels so they do not stay
        // open under the keyboard.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean flag) {
                if (flag) {
                    keyboardPopHidden();
                }
            }
        });
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardPopHidden();
            }
        });
		biaoAddDianLayout = (LinearLayout) mainLayout.findViewById(R.id.reply_bottom_adddian_layout);
		biaoOneTextView = (TextView) mainLayout.findViewById(R.id.biaoqing_one_textview);
		giftishiImage = (ImageView) mainLayout.findViewById(R.id.giftishi_image);
		circleImage = (ImageView) mainLayout.findViewById(R.id.circle_image);
		// Index 0 of dataBiaoTextview is the built-in face tab; addGifView appends GIF tabs after
		// it.
		dataBiaoTextview.add(biaoOneTextView);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Created only now so the views above exist; setMain and setTypeFabu attach it to the
		// icons.
		onClick = new OnClick();


		ll_change_make_part = mainLayout.findViewById(R.id.ll_change_make_part);
		user_head_maka = mainLayout.findViewById(R.id.user_head_maka);
		user_name_maka = mainLayout.findViewById(R.id.user_name_maka);
		user_author_maka = mainLayout.findViewById(R.id.user_author_maka);
		user_sex_maka = mainLayout.findViewById(R.id.user_sex_maka);
		user_author_dec_maka = mainLayout.findViewById(R.id.user_author_dec_maka);
		user_change_maka = mainLayout.findViewById(R.id.user_change_maka);
		user_author_maka.setVisibility(View.GONE);
		user_author_dec_maka.setText("");
		rl_maka_part = mainLayout.findViewById(R.id.rl_maka_part);
		user_head_pub_maka = mainLayout.findViewById(R.id.user_head_pub_maka);
	}
	
	/**
	 * Called when the keyboard takes over. If the function panel is open the plus icon turns back
	 * from 45 to 0 degrees, and the panel stays open in tieba and bbs publish modes but closes
	 * otherwise. The face and upload panels are closed in every case; before init the method
	 * returns at once.
	 */
	public void keyboardPopHidden(){
        if (otherImageview == null
				|| gongnengLayout == null
				|| biaoqingLayout == null) {
			return;
		}
		
		if (gongnengLayout.getVisibility() == View.VISIBLE) {
			float cx = otherImageview.getWidth() / 2.0f;
			float cy = otherImageview.getHeight() / 2.0f;
			RotateAnimation dongh = new RotateAnimation(45.0f, 0.0f, cx, cy);
			dongh.setDuration(100);
			dongh.setFillAfter(false);
			otherImageview.startAnimation(dongh);
			if (isTiebaFbu) {
				gongnengLayout.setVisibility(View.VISIBLE);
			} else if (isBbsFabu){
				gongnengLayout.setVisibility(View.VISIBLE);
			}else {
				gongnengLayout.setVisibility(View.GONE);
			}
		}
		biaoqingLayout.setVisibility(View.GONE);
		hideImageUploadView();
	}

	public boolean isGongnengLayoutVisible(){
		return gongnengLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Focus is requested first because showSoftInput acts on the focused view.
	 */
	public void showKeyBoard(){
		edittext.requestFocus();
		imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
		edittext.setCursorVisible(true);
	}

	/**
	 * hideSoftInputFromWindow uses the edit box's window token, so the box must be attached; in
	 * tieba publish mode the face and voice icons go back to their normal images.
	 */
	public void hideKeyBoard(){
		edittext.requestFocus();
		imm.hideSoftInputFromWindow(edittext
				.getWindowToken(), 0);
		edittext.setCursorVisible(false);
		if (isTiebaFbu) {
			if(biaoqingImageview != null && audio_iv!=null){
				biaoqingImageview.setImageResource(R.drawable.cover_main_laugh_n);
				audio_iv.setImageResource(R.drawable.yuyin_normol);
			}

		}
	}
	
	public void showMenu(){
		default_layout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideBiaoqing(){
		if(biaoqingLayout!=null)
			biaoqingLayout.setVisibility(View.GONE);
	}

	/**
	 * Collapses to the hint row, except in publish mode (type 1) or while the face panel is open.
	 * The hint shows the draft label when text, media or a recording is pending and defaultMsg
	 * otherwise; replyType 2 replaces defaultMsg with its own fixed hint.
	 */
	public void showDefault(){
		if (type == 1) {

		} else {
			if (biaoqingLayout.getVisibility() == View.VISIBLE) {

			} else {
				default_layout.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.GONE);

				if ((TextUtils.isEmpty(edittext.getText().toString().trim())) && getImageDataCount()<=0&&!hasAudio()) {
					if (replyType == 2) {
						defaultMsg = "说点什么";
					}
					content_hint_tv.setText(defaultMsg);
				}else{
					setDefaultHint("[草稿待发送]");
				}

			}
		}


	}

	private int getImageDataCount() {
		if(mutiMediaUploadView==null){
			return 0;
		}
		return mutiMediaUploadView.getDataCount();
	}

	private void hideImageUploadView(){
		if(mutiMediaUploadView!=null){
			mutiMediaUploadView.setVisibility(View.GONE);
		}
	}
	private void showImageUploadView(){
		if(mutiMediaUploadView!=null){
			mutiMediaUploadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the collapsed row; the menu row is shown only while pageType is -1.
	 */
	public void showEdit(){
		default_layout.setVisibility(View.GONE);
		if (pageType == -1) {
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Hint for the collapsed row, kept so showDefault can restore it once the draft is gone;
	 * setDefaultHint and setRedHint write it.
	 */
	String defaultMsg = "";
	/**
	 * With non-blank text already in the box, msgHint is ignored and the draft label is stored and
	 * shown; otherwise msgHint becomes both the collapsed hint and the edit box hint.
	 */
	public void setDefaultHint(String msgHint) {
		if(!edittext.getText().toString().trim().equals("")){
			defaultMsg = "[草稿待发送]";
			content_hint_tv.setText("[草稿待发送]");
		}else{
			defaultMsg = msgHint;
			content_hint_tv.setText(defaultMsg);
			edittext.setHint(defaultMsg);
		}
	}
	
	public void showReplyNum(int num) {
		reply_bdg.setNumHint(num);
	}

	public void showZanNum(int num) {
		zan_bdg.setNumHint(num);
	}
	
	/**
	 * Wires the icons to the shared OnClick and installs the edit box's touch and text listeners
	 * and the submit button. The edit box layout params are read once, so each height change below
	 * edits and reapplies that same object.
	 */
	private void setMain() {
		biaoqingImageview.setOnClickListener(onClick);
		otherImageview.setOnClickListener(onClick);
		zanImageview.setOnClickListener(onClick);
		aiteImageview.setOnClickListener(onClick);
		shangImageview.setOnClickListener(onClick);
		try {
			voteImageView.setOnClickListener(onClick);
		}catch (Exception e){}
		photoImageview.setOnClickListener(onClick);
		addRelay.setOnClickListener(onClick);
		edittext.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself, so focus,
				// cursor and keyboard behave as usual.
				edittext.setCursorVisible(true);
				if (!locationLayout.getTag().toString().equals("1")) {
					locationLayout.setVisibility(View.VISIBLE);
				}
				
				hideImageUploadView();
				biaoqingLayout.setVisibility(View.GONE);
				return false;
			}
		});
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) edittext
				.getLayoutParams();
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The submit text turns dark only when the text is not blank.
				edittext.setCursorVisible(true);

				if (s.toString().trim().equals("")) {
					submitTextView.setTextColor(context.getResources().getColor(R.color.color_999));
				} else {
					submitTextView.setTextColor(context.getResources().getColor(R.color.color_333));
				}
				if(!isShowDetail){
					if (edittext.getLineCount() <= 1) {
						lp.height = PublicUtils.dip2px(36);
						edittext.setLayoutParams(lp);
					} else if (edittext.getLineCount() > 1
							&& edittext.getLineCount() <= 3) {
						lp.height = PublicUtils.dip2px(36 + (((edittext
								.getLineCount() - 1) * 15)));
						edittext.setLayoutParams(lp);
					} else {
						lp.height = (int) (PublicUtils.dip2px(36 + (((3 - 1) * 15))) + 0.5);
						edittext.setLayoutParams(lp);
					}
				}


				// 动态表情每次只允许一个，多出的会被截掉
				String str = s.toString();
				boolean isAdd = false;

				// Allows one dynamic face per message. The first one found is masked in the local
				// copy with an equal-length run of 'q' and i steps back so the same face is
				// checked again; any further match shows a toast and cuts from the end of the text
				// the length of whichever of the two faces appears later. For "hi" + A + B, with A
				// found first, B's length is cut, leaving "hi" + A. setText fires this watcher
				// again on the shortened text.
				int index[] = new int[2];
				String sss = "";
				for (int i = 188; i < data.length; i++) {
					if (str.contains(data[i])) {
						if(isAdd){
							CustomToast.showToast(context, "每次只能发布一个动态表情~");
							index[1] = str.indexOf(data[i]);
							if (index[0] > index[1]) {
								edittext.setText(SmileyParser.getInstances().addSmileySpans(
										s.toString().substring(0,s.toString().length()-sss.length()), true));
							} else {
								edittext.setText(SmileyParser.getInstances().addSmileySpans(
										s.toString().substring(0,s.toString().length()-data[i].length()), true));
							}
						} else {
							sss = data[i];
							index[0] = str.indexOf(data[i]);
							String star = "";
							for (int j = 1; j <= data[i].length(); j++) {
								star += "q";
							}
							Pattern pattern = Pattern.compile(data[i]);
							Matcher m = pattern.matcher(str);
							str = m.replaceFirst(star);
							i--;
							isAdd = true;
						}
					}
				}
			}
		});
		
		// Stops when there is no connection or the phone check fails. A pending recording is
		// uploaded first with type 1 and the handler then calls onSubmit; otherwise onSubmit gets
		// the text and image URLs at once, so setOnSubmit must be called before the user can tap.
		submitTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (utils.isCanConnect() == false)
					return;

				if (!PublicUtils.checkUserTelForReply(context)){
					return;
				}

				if(audioView!=null && audioView.getRecorder()!=null){
					sendAudio(audioView.getRecorder().getFilePath(), 1);
				}else {
					onSubmit.onSubmit(edittext.getText().toString(),getImageUrls());
				}
			}
		});
		
		// Shows the address cached in CcooApp; setLocation adds a fallback text when that address
		// is empty.
		weizhi.setText(CcooApp.address);

		locationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationPermission();
			}
		});

	}

	/**
	 * Opens the position picker with request code 10; context must be an Activity for the cast to
	 * succeed.
	 */
	private void locationPermission() {
		Intent intent = new Intent(context, CurrentPositionActivity.class);//当前位置
		((Activity) context).startActivityForResult(intent, 10);
	}

	/**
	 * Replaces the submit handler from setMain, including its connection, phone and voice steps.
	 */
	public void resetFabuClick(View.OnClickListener onClickListener){
		submitTextView.setOnClickListener(onClickListener);
	}
	/**
	 * Selects the built-in tab and its first of three pages; before set() has found face_view it
	 * returns without effect.
	 */
	public void setCurrent(){
		if(face_view==null){
			return;
		}
		setColor(0);
		changeIndicator(3, 0);
		face_view.updateFace(0);
	}

	/**
	 * Each dot gets 4dp padding on every side inside its 15dp slot, leaving 7dp for the image.
	 */
	private ImageView getImageDianView() {
		int padding_dian = PublicUtils.dip2px(4);
		ImageView imageView = new ImageView(context);
		imageView.setPadding(padding_dian, padding_dian, padding_dian,
				padding_dian);
		return imageView;
	}
	
	/**
	 * Builds three grid pages into biaoQingViews from smiley texts starting at curPageFace * 18
	 * and ending at index 50; with curPageFace at 0 each page lists entries 0 to 50. A tapped
	 * cell's text is reported to onBiaoqingOnclick, appended to the end of the edit box, and the
	 * whole text is re-rendered with face spans.
	 */
	private void setBiaoQing(){
		try {
			biaoOneTextView.setOnClickListener(onClick);
			for (int j = 0; j < 3; j++) {
				List<String> list = new ArrayList<String>();
				for (int i = curPageFace * 18; i < 51; i++) {
					list.add(data[i]);
				}
				View view = layoutInflater.inflate(
						R.layout.reply_biaoqing_gridview, null);
				GridView gridView = (GridView) view.findViewById(R.id.gridview);
				gridView.setAdapter(new BiaoGridAdapter(list));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(onBiaoqingOnclick!=null){
							onBiaoqingOnclick.onClick(parent.getAdapter().getItem(position).toString());
						}

						Editable edit = edittext.getEditableText();// 获取EditText的文字
						edit.append(parent.getAdapter().getItem(position).toString());
						edittext.setText(SmileyParser.getInstances().addSmileySpansGrid(edit.toString(),false));
						edittext.setSelection(edittext.getText().toString().length());
					}
				});

				biaoQingViews.add(view);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	private List<View> biaoQingViews = new ArrayList<View>();
	private int curPageFace = 0;// 当前选择的几个分类

	/**
	 * Resets every tab to the normal color and then highlights tab i, which must be a valid index
	 * of dataBiaoTextview: 0 for the built-in tab or a GIF tab's num.
	 */
	private void setColor(int i) {
		for (int j = 0; j < dataBiaoTextview.size(); j++) {
			dataBiaoTextview.get(j).setBackgroundColor(
					context.getResources().getColor(R.color.color_fa));
		}
		dataBiaoTextview.get(i).setBackgroundColor(
				context.getResources().getColor(R.color.color_eb));
	}

	private List<TextView> dataBiaoTextview = new ArrayList<TextView>();

	/**
	 * Mode flags set by the host. isTiebaFbu turns on icon swapping for the face and voice
	 * buttons, and both flags keep the function panel open in keyboardPopHidden.
	 */
	public boolean isTiebaFbu = false, isBbsFabu = false;
	/**
	 * 1 after setTypeLou and 2, or the given value, after setCoverTypeLou; showDefault uses its
	 * own hint only for 2.
	 */
	private int replyType = 0;
	private int pageType = -1;

	public void hideAtFriend() {
		if (aiteImageview != null) {
			aiteImageview.setVisibility(View.GONE);
		}
	}
	/**
	 * Opens the @ page with request code 100, the same code used when the @ button sends a guest
	 * to login.
	 */
	public void startAitePage(){
		Intent intent = new Intent(context, TiebaAiteActivity.class);
		intent.putExtra("num", atFridendsNum);
		((Activity) context).startActivityForResult(intent, 100);
	}

	private TextView yuandian_hin_tv_photo;

	private void showPhotoRedHint(boolean isShow) {
		if (yuandian_hin_tv_photo != null) {
			yuandian_hin_tv_photo.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	public void setFromType(int fromType) {
		this.fromType = fromType;
	}
	public void hideZan(){
		zan_bdg.setVisibility(View.GONE);
	}

	/**
	 * Closes the keyboard and the upload, voice and function panels and returns the bar to its
	 * collapsed row. The face panel is spared once when newsFlag2 was raised by opening it on a
	 * news screen; the flag is cleared here so the next call closes it. Publish mode reopens the
	 * function panel, fromType 1 skips the collapsed hint, and the maka row is cleared on every
	 * call, which also sets MakaC.mCurrentMaka to null.
	 */
	public void hideAll(){
		if (isTiebaFbu) {
			if(biaoqingImageview != null && audio_iv!=null){
				biaoqingImageview.setImageResource(R.drawable.cover_main_laugh_n);
				audio_iv.setImageResource(R.drawable.yuyin_normol);
			}
		
		}
		edittext.setCursorVisible(false);
		fabuTextView.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		hideImageUploadView();
		if(!newsFlag2){
			biaoqingLayout.setVisibility(View.GONE);
		}else{
			newsFlag2 = false;
		}
		if (audio_layout != null){
			audio_layout.setVisibility(View.GONE);
		}
		if (gongnengLayout.getVisibility() == View.VISIBLE) {
			float cx = otherImageview.getWidth() / 2.0f;
			float cy = otherImageview.getHeight() / 2.0f;
			RotateAnimation dongh = new RotateAnimation(45.0f, 0.0f, cx, cy);
			dongh.setDuration(100);
			dongh.setFillAfter(false);
			otherImageview.startAnimation(dongh);
			gongnengLayout.setVisibility(View.GONE);
		}
		if (type == 1) {
			gongnengLayout.setVisibility(View.VISIBLE);
		}
		if(fromType!=1){
			showDefault();
		}
		hideMakaRepeat();
	}

	public void clearAll() {
	    hideAll();
	    try {
			if (edittext != null)
				edittext.setText("");
		} catch (Exception e) {
		}
	    if (mutiMediaUploadView!=null){
			mutiMediaUploadView.clearData();
		}
	    showPhotoRedHint(false);
		imageList.clear();
	}
	
	/**
	 * Switches to the publish layout and must follow set(), since it uses the views and OnClick
	 * that init created. The face button becomes the second face icon, type 1 keeps the function
	 * and location rows open, and the arrow button collapses panels through clickJiantou.
	 */
	public void setTypeFabu() {
		biaoqingImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_biaoqing_imageview2);
		biaoqingImageview.setVisibility(View.VISIBLE);
		biaoqingImageview.setOnClickListener(onClick);
		type = 1;
		default_layout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		gongnengLayout.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		photo_top.setVisibility(View.GONE);
		fabuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickJiantou();
			}
		});
	}
	public void setWithoutPosition(){
		weizhi.setText("不显示地理位置");
	}
	/**
	 * Collapses everything only while the voice panel or the function panel is open; otherwise the
	 * arrow does nothing.
	 */
	private void clickJiantou() {
		boolean flag;
		if ((audio_layout != null && audio_layout.getVisibility() == View.VISIBLE)
				|| gongnengLayout.getVisibility() == View.VISIBLE ){
			flag = true;
		}else {
			flag = false;
		}
		if (flag) {
			hideAll();
		} else {

		}
	}
	
	/**
	 * Reply send: playback stops before a pending recording is uploaded with type 1, whose handler
	 * case then calls onSubmit; with no recording onSubmit runs at once.
	 */
	public void fasong(){
		if(audioView!=null && audioView.getRecorder()!=null){
			try {
				audioView.stopPlayAudio();
			}catch (Exception e){
				e.printStackTrace();
			}
			sendAudio(audioView.getRecorder().getFilePath(),1);
		}else {
			onSubmit.onSubmit(edittext.getText().toString(),getImageUrls());
		}
	}
	/**
	 * Publish send: playback stops first, and a recording is uploaded with type 0 before
	 * onFabuSubmit runs; with no recording onFabuSubmit runs at once.
	 */
	public void fabu() {
		if(audioView!=null && audioView.getRecorder()!=null){
			try {
				audioView.stopPlayAudio();
			}catch (Exception e){
				e.printStackTrace();
			}
			//编辑帖子时已有上传过的音频(mEditFlag)则直接提交，否则先上传录音
			if(mEditFlag && !TextUtils.isEmpty(audioUrl)&&audioTime!=0){
				onFabuSubmit.onSubmit();
			} else {
				sendAudio(audioView.getRecorder().getFilePath(),0);
			}
		}else {
			onFabuSubmit.onSubmit();
		}
	}

	/**
	 * Shows the host's progress dialog on the two tieba screens, then starts UploadFileTask for
	 * the file in the "app_tieba" folder, reporting to mHandler; type is handed along and matches
	 * the handler cases 0 and 1.
	 */
	private void sendAudio(String filePath, int type){
		if (context instanceof TiebaFabuActivity) {
			((TiebaFabuActivity) context).dialog.show();
		} else if (context instanceof TiebaInformationActivity) {
			((TiebaInformationActivity) context).showProgressDialog();
		}
		UploadFileTask task = new UploadFileTask(context, filePath, 0, "app_tieba", mHandler, type);
		task.execute();
	}


	/**
	 * newsFlag comes from setNewsFlag; while it is set, opening the face panel raises newsFlag2 so
	 * the next hideAll leaves that panel open.
	 */
	boolean newsFlag2 = false,newsFlag = false;
	/**
	 * Requires a non-empty user name and otherwise opens login. When isWenShi is 1 the reward
	 * amount string is sent in place of the edit text.
	 */
	public void fabuType2(){
		if(!"".equals(PublicUtils.getUserName())){
			if (isWenShi==1){
				onSubmit.onSubmit(dashangdigital, getImageUrls());
			}else {
				onSubmit.onSubmit(edittext.getText().toString(),getImageUrls());
			}
		}else{
			Intent it = new Intent(context, UsernameLoginActivity.class);
			context.startActivity(it);
		}
	}
	public EditText getEditText(){
		return edittext;
	}
	public boolean isEdittextHasData(){
		return !"".equals(edittext.getText().toString().trim());
	}

	/**
	 * Reads the saved draft for type; when none is stored, the current text of the edit box is
	 * returned as the default.
	 */
	public String getSaveEditData(int type){
		return PreferencesManager.getString("loginuser",getSaveDataType(type),edittext.getText().toString());

	}

	public void clearSaveEditData(int type){
		PreferencesManager.putString("loginuser",getSaveDataType(type),"");
	}
	/**
	 * Type 1 maps to the bbs key, 2 to the news key, any other value to the tieba key.
	 */
	private String getSaveDataType(int type){
		String field = "tieba_detail_data";
		switch (type){
			//bbs
			case 1:field = "bbs_detail_data";break;
			//news
			case 2:field = "news_detail_data";break;
		}
		return  field;
	}
	/**
	 * Restores a saved draft; setDefaultHint then sees non-blank text and shows the draft label.
	 */
	public void initDaveData(int type){
		String content = getSaveEditData(type);
		if (!TextUtils.isEmpty(content)){
			edittext.setText(content);
			setDefaultHint("[草稿待发送]");
		}
	}
	public ImageView getZanImageview() {
		return zan_bdg.iv;
	}
	
	public View getMessageView(){
		return messageLayout;
	}
	public void refreshBigBiaoQing(){
	}
	private View photo_top;
	/**
	 * 1 shows the reward button through setViewVisiable and makes fabuType2 send the reward
	 * amount.
	 */
	private int isWenShi;


	private OnClick onClick;
	
	/**
	 * Same switch to publish mode as setTypeFabu, with the same need to follow set().
	 */
	public void setTypeFabu2() {
		biaoqingImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_biaoqing_imageview2);
		biaoqingImageview.setVisibility(View.VISIBLE);
		biaoqingImageview.setOnClickListener(onClick);
		photo_top.setVisibility(View.GONE);
		type = 1;
		default_layout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		gongnengLayout.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);

		fabuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickJiantou();
			}
		});
	}
	
	/**
	 * Shows the photo row that the publish modes hide.
	 */
	public void setbbsTouPiao(EditText editText){
		photo_top.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the cached address, or the no-location text when the address is empty.
	 */
	public void setLocation() {
		weizhi.setText(CcooApp.address);
		if(TextUtils.isEmpty(CcooApp.address)){
			weizhi.setText("不显示地理位置");
		}
	}

	/**
	 * Sets replyType 1, opens the edit row and trims the bar to text and small faces: like, photo,
	 * @, reward and more buttons are hidden and the large-face tab and its dot are removed from
	 * FaceView.
	 */
	public void setTypeLou() {
		showEdit();
		replyType = 1;
		zanImageview.setVisibility(View.GONE);
		if (photo_top != null) {
			photo_top.setVisibility(View.GONE);
		}
		aiteImageview.setVisibility(View.GONE);
		shangImageview.setVisibility(View.GONE);
		otherImageview.setVisibility(View.GONE);
		mainLayout.findViewById(R.id.dabiaoqing_relay).setVisibility(View.GONE);
		giftishiImage.setVisibility(View.GONE);
		face_view.removeDabiaoqing();
	}

	/**
	 * Same button trimming as setTypeLou without opening the edit row or removing large faces;
	 * replyType 2 makes showDefault use its fixed hint.
	 */
	public void setCoverTypeLou() {
		replyType = 2;
		zanImageview.setVisibility(View.GONE);
		if (photo_top != null) {
			photo_top.setVisibility(View.GONE);
		}
		aiteImageview.setVisibility(View.GONE);
		shangImageview.setVisibility(View.GONE);
		otherImageview.setVisibility(View.GONE);
	}

	/**
	 * Lets the caller choose replyType; only 2 changes the collapsed hint.
	 */
	public void setCoverTypeLou(int type) {
		replyType = type;
		zanImageview.setVisibility(View.GONE);
		if (photo_top != null) {
			photo_top.setVisibility(View.GONE);
		}
		aiteImageview.setVisibility(View.GONE);
		shangImageview.setVisibility(View.GONE);
		otherImageview.setVisibility(View.GONE);
	}

	/**
	 * One listener for the bar's icons, dispatched by view id.
	 */
	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.add_relay:
					// With GIF faces allowed, the first visit clears the new-item dot for good by
					// storing the preference as false, then opens the GIF manager with request
					// code 123.
					if (gifFlag) {
						giftishiImage.setVisibility(View.GONE);
						PreferencesManager.putBoolean("giftishi","giftishi",false);
						circleImage.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(context, GifAddActivity.class);
						((Activity)context).startActivityForResult(intent, 123);
					}else {
						CustomToast.showToast(context,"表情尺寸过大，无法在此页面使用~");
					}
					
					break;
				// Back to the built-in faces: first tab, three page dots, page 0.
				case R.id.biaoqing_one_textview:
					setColor(0);
					changeIndicator(3, 0);
					face_view.updateFace(0);
					break;
				//进入@好友页面
				case R.id.reply_aite_imageview:
					// Guests go to login with the same request code 100 as the @ page.
					if(PublicUtils.isLogin()){
						startAitePage();
					}else{
						Intent intent = new Intent(context, UsernameLoginActivity.class);
						((Activity) context).startActivityForResult(intent, 100);
					}
					break;
				// 表情
				case R.id.reply_biaoqing_imageview:
				case R.id.reply_biaoqing_imageview2:
					// Toggles the face panel against the keyboard: closing it raises the keyboard;
					// opening it clears the hint, hides the keyboard and, outside publish mode,
					// closes the function panel with the plus icon turned back. The voice and
					// upload panels close either way.
					if (biaoqingLayout.getVisibility() == View.VISIBLE) {
						if (isTiebaFbu) {
							if (biaoqingImageview != null && audio_iv!=null) {
								biaoqingImageview
										.setImageResource(R.drawable.cover_main_laugh_n);
								audio_iv.setImageResource(R.drawable.yuyin_normol);
							}
						}
						biaoqingLayout.setVisibility(View.GONE);
						showKeyBoard();
					} else {
						if (isTiebaFbu) {
							if (biaoqingImageview != null && audio_iv!=null) {
								biaoqingImageview
										.setImageResource(R.drawable.cover_main_laugh_d);
								audio_iv.setImageResource(R.drawable.yuyin_normol);
							}
						}
						biaoqingLayout.setVisibility(View.VISIBLE);
						edittext.setHint("");
						if (type != 1) {
							float cx = otherImageview.getWidth() / 2.0f;
							float cy = otherImageview.getHeight() / 2.0f;
							RotateAnimation dongh = new RotateAnimation(45.0f,
									0.0f, cx, cy);
							dongh.setDuration(100);
							dongh.setFillAfter(false);
							otherImageview.startAnimation(dongh);
							gongnengLayout.setVisibility(View.GONE);
						}
						if (newsFlag) {
							newsFlag2 = true;
						}
						imm.hideSoftInputFromWindow(edittext.getWindowToken(),
								0);
					}
					if (audio_layout != null){
						audio_layout.setVisibility(View.GONE);
					}
					hideImageUploadView();
					break;
				// 其他功能
				case R.id.reply_bottom_other_imageview:
					// Toggles the function panel. Opening turns the plus icon to 45 degrees and
					// keeps it there with fillAfter until a later close animates 45 back to 0; the
					// location row opens too unless its tag is "1", and the upload view replaces
					// the keyboard. Closing brings the keyboard back and hides the location row.
					if (gongnengLayout.getVisibility() == View.VISIBLE) {
						showKeyBoard();
						float cx = otherImageview.getWidth() / 2.0f;
						float cy = otherImageview.getHeight() / 2.0f;
						RotateAnimation dongh = new RotateAnimation(45.0f,
								0.0f, cx, cy);
						dongh.setDuration(100);
						dongh.setFillAfter(false);
						otherImageview.startAnimation(dongh);
						gongnengLayout.setVisibility(View.GONE);
						locationLayout.setVisibility(View.GONE);
						if(mutiMediaUploadView !=null && mutiMediaUploadView.getVisibility() == View.VISIBLE){
							hideImageUploadView();
						}
					} else {
						float cx = otherImageview.getWidth() / 2.0f;
						float cy = otherImageview.getHeight() / 2.0f;
						RotateAnimation dongh = new RotateAnimation(0.0f,
								45.0f, cx, cy);
						dongh.setDuration(100);
						dongh.setFillAfter(true);
						otherImageview.startAnimation(dongh);
						gongnengLayout.setVisibility(View.VISIBLE);
						if (!locationLayout.getTag().toString().equals("1")) {
							locationLayout.setVisibility(View.VISIBLE);
						}
						photoImageview.setImageResource(R.drawable.cover_main_camera_d);
						if (audio_iv!=null){
							audio_iv.setImageResource(R.drawable.audio_selecotr);
						}
						showImageUploadView();
						if (audio_layout != null){
							audio_layout.setVisibility(View.GONE);
						}
						imm.hideSoftInputFromWindow(edittext.getWindowToken(),
								0);

					}
					if (biaoqingLayout.getVisibility() == View.VISIBLE) {
						biaoqingLayout.setVisibility(View.GONE);
					}
					if (audio_layout != null){
						audio_layout.setVisibility(View.GONE);
					}
					break;
				// 照片的时候
				case R.id.reply_photo_imageview:
					//图库
					photoImageview.setImageResource(R.drawable.cover_main_camera_d);
					if (audio_iv!=null){
						audio_iv.setImageResource(R.drawable.audio_selecotr);
					}
					// The upload view takes the place of the face panel, voice panel and keyboard.
					showImageUploadView();
					biaoqingLayout.setVisibility(View.GONE);
					if (audio_layout != null){
						audio_layout.setVisibility(View.GONE);
					}
					imm.hideSoftInputFromWindow(edittext.getWindowToken(),
							0);
					break;
				case R.id.reply_vote_imageview:
					if(onVoteOnclickListener != null){
						onVoteOnclickListener.onlcik();
					}
					break;
				case R.id.reply_shang_imageview:// 赏
					// With a reward already chosen, a popup shows the amount with a button that
					// reopens the reward dialog to change it; otherwise the dialog opens directly.
					// The chosen amount is kept as a decimal string, so 20 becomes "20".
					if(!"".equals(dashangdigital) && dashangdigital != null){
						View topView = LayoutInflater.from(context).inflate(R.layout.dashangwan_popup, null);
						TextView title = (TextView) topView.findViewById(R.id.title);
						title.getPaint().setFakeBoldText(true);
						TextView yixuanshangCount = (TextView) topView.findViewById(R.id.yixuanshang_count);
						yixuanshangCount.setText(dashangdigital +"币");
						TextView chongzhi_btn = (TextView) topView.findViewById(R.id.chongzhi_btn);
						chongzhi_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(dashangDialog != null){
									popupWindow.dismiss();
									dashangDialog.show();
								}else{
									popupWindow.dismiss();
									dashangDialog = new TiebaDashangDialog(context, 1);
									dashangDialog.show();
									dashangDialog.setOnDashangListener(new TiebaDashangDialog.onDashangListener() {
										@Override
										public void onDashang(int digital) {
											dashangdigital = digital+"";
										}
									});
								}
							}
						});
						popupWindow = new PopupWindow(topView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
						popupWindow.setOutsideTouchable(true);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setFocusable(true);
						popupWindow.setOnDismissListener(new PopMenuListener());
						if (!popupWindow.isShowing()) {
							// Dims the host window to 30% while the popup shows; PopMenuListener
							// sets alpha back to 1.0 on dismiss.
							WindowManager.LayoutParams params = ((BaseActivity)context).getWindow().getAttributes();
							params.alpha = 0.3f;
							((BbsFatieActicity)context).getWindow().setAttributes(params);
							popupWindow.showAtLocation(topView, Gravity.CENTER, 0, 0);
						}else{
							popupWindow.dismiss();
						}
					}else{
						dashangDialog = new TiebaDashangDialog(context, 1);
						dashangDialog.show();
						dashangDialog.setOnDashangListener(new TiebaDashangDialog.onDashangListener() {
							@Override
							public void onDashang(int digital) {
								dashangdigital = digital+"";
							}
						});
					}
					break;
			}
		}

	}
	/**
	 * Undoes the reward popup's dimming by setting the window alpha back to 1.
	 */
	class PopMenuListener implements  PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			WindowManager.LayoutParams params = ((BaseActivity)context).getWindow().getAttributes();
			params.alpha = 1.0f;
			((BbsFatieActicity)context).getWindow().setAttributes(params);

		}
	}

	/**
	 * Adapter for the smiley grid pages; it copies the given list into its own and renders each
	 * cell's text as a face span.
	 */
	private class BiaoGridAdapter extends BaseAdapter {
		List<String> list;

		public BiaoGridAdapter(List<String> data) {
			list = new ArrayList<String>();
			list.addAll(data);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_biaoqing, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(SmileyParser.getInstances().addSmileySpansGrid(list.get(position), true));
			return convertView;
		}
	}
	private String dashangdigital;

	public void setOnSubmit(onSubmit onSubmit) {
		this.onSubmit = onSubmit;
	}
	public void setOnFabuSubmit(OnFabuSubmit onSubmit) {
		this.onFabuSubmit = onSubmit;
	}
	
	public void setOnBiaoqingOnclick(OnBiaoqingOnclick onBiaoqingOnclick) {
		this.onBiaoqingOnclick = onBiaoqingOnclick;
	}

	public void setOnVoteOnclick(OnVoteOnclickListener onVoteOnclicklistener){
		this.onVoteOnclickListener = onVoteOnclicklistener;
	}

	public void hideLocationLayout(){
		locationLayout.setTag("1");
		locationLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Tells the host whether a bottom panel is open. On screens with a voice panel it checks the
	 * face, voice and upload panels; on others the function panel counts instead of voice. An
	 * exception yields false.
	 */
	public boolean isBiaoqingLayoutVisible() {
		try {
			if (audio_layout != null){
				return (biaoqingLayout.getVisibility() == View.VISIBLE
						|| audio_layout.getVisibility() == View.VISIBLE
						|| getImageUploadVisibility() == View.VISIBLE);
			}else {
				return  gongnengLayout.getVisibility() == View.VISIBLE||
						biaoqingLayout.getVisibility() == View.VISIBLE ||
						getImageUploadVisibility() == View.VISIBLE ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * GONE on screens without an upload view, so visibility checks need no null test.
	 */
	private int getImageUploadVisibility(){
		return (mutiMediaUploadView ==null)?View.GONE:mutiMediaUploadView.getVisibility();
	}
	/**
	 * Checks only the face and upload panels.
	 */
	public boolean isBiaoqingLayoutVisible2() {
		return (biaoqingLayout.getVisibility() == View.VISIBLE || getImageUploadVisibility() == View.VISIBLE );
	}

	/**
	 * 1 shows the reward button and makes fabuType2 send the reward amount; any other value hides
	 * the button.
	 */
	public void setViewVisiable(int isWenShi) {
		this.isWenShi = isWenShi;
		if(isWenShi == 1){
			shangImageview.setVisibility(View.VISIBLE);
		}else{
			shangImageview.setVisibility(View.GONE);
		}
	}

	public void setNewsFlag(boolean flag) {
		newsFlag = flag;
	}

	/**
	 * Hides the large-face tab and its dot and removes those faces from FaceView, as setTypeLou
	 * does.
	 */
	public void removeGif(){
		mainLayout.findViewById(R.id.dabiaoqing_relay).setVisibility(View.GONE);
		giftishiImage.setVisibility(View.GONE);
		face_view.removeDabiaoqing();
	}

	public boolean isCurView(){
		return mutiMediaUploadView!=null&&mutiMediaUploadView.isCurView();
	}
	public void setOnePhoto(Intent data) {
	}

	public void setSomePhoto(Intent datas) {
	}
	/**
	 * Called with no arguments once publishing may go ahead, after any voice upload has finished.
	 */
	public interface OnFabuSubmit{
		void onSubmit();
	}
	/**
	 * Receives the edit text, or the reward amount from fabuType2, together with the non-video
	 * media URLs.
	 */
	public interface onSubmit {
		void onSubmit(String edit,List<String> url);
	}

	public interface OnBiaoqingOnclick {
		void onClick(String string);
	}
	public interface OnVoteOnclickListener{
		void onlcik();
	}

	/**
	 * Call before set() so isBbsFabu loads this clip; it also marks edit mode, which fabu checks
	 * together with the address and length.
	 */
	public void setAudio(String mUrl,int mTime){
		audioUrl = mUrl;
		audioTime = mTime;
		mEditFlag = true;
	}

	/**
	 * Call before set(); this local clip is loaded only when no uploaded address and length were
	 * given.
	 */
	public void setAudioNative(String mAudioPath,float mAudioTime){
		this.mAudioPath = mAudioPath;
		this.mAudioTime = mAudioTime;
	}

	/**
	 * Replaces the collapsed hint, and the default showDefault restores, with a fixed text and an
	 * icon on its left 5dp away; setBounds is needed because setCompoundDrawables draws with the
	 * drawable's own bounds.
	 */
	public void setRedHint(){
		this.defaultMsg = "走心评论得现金红包哦~";
		content_hint_tv.setText("走心评论得现金红包哦~");
		Drawable nav_up = context.getResources().getDrawable(R.drawable.ic_red_hit);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		content_hint_tv.setCompoundDrawables(nav_up, null, null, null);
		content_hint_tv.setCompoundDrawablePadding(PublicUtils.dip2px(5));
	}
	public void saveEditData(int type){

	}


	/**
	 * Shows the identity row. With auth, names longer than five characters keep their first four
	 * plus "...", so "abcdefg" becomes "abcd..." while a five-character name stays whole. The
	 * change button calls mMakaListener.onRepeat, so setmMakaListener must be called first.
	 */
	public void setMakaRepeatShow(boolean auth,String headUrl,String userName,String sex){
		ll_change_make_part.setVisibility(View.VISIBLE);
		user_sex_maka.setText(sex);
		if (auth){
			if(userName.length()>5){
				userName = userName.substring(0,4)+"...";
				user_name_maka.setText(userName);
			}else {
				user_name_maka.setText(userName);
			}
			user_author_maka.setVisibility(View.VISIBLE);
			user_author_dec_maka.setText("（正在使用作者身份）");
		}else {
			user_name_maka.setText(userName);
			user_author_maka.setVisibility(View.GONE);
			user_author_dec_maka.setText("");
		}
		ImageLoad.loadCircleImg(user_head_maka,headUrl);
		user_change_maka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMakaListener.onRepeat();
			}
		});

	}
	/**
	 * Same as setMakaRepeatShow; it refreshes the row and rebinds the change button.
	 */
	public void updateMakaRepeatShow(boolean auth,String headUrl,String userName,String sex){
		ll_change_make_part.setVisibility(View.VISIBLE);
		user_sex_maka.setText(sex);
		if (auth){
			if(userName.length()>5){
				userName = userName.substring(0,4)+"...";
				user_name_maka.setText(userName);
			}else {
				user_name_maka.setText(userName);
			}
			user_author_maka.setVisibility(View.VISIBLE);
			user_author_dec_maka.setText("（正在使用作者身份）");
		}else {
			user_name_maka.setText(userName);
			user_author_maka.setVisibility(View.GONE);
			user_author_dec_maka.setText("");
		}
		ImageLoad.loadCircleImg(user_head_maka,headUrl);
		user_change_maka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMakaListener.onRepeat();
			}
		});

	}


	//隐藏菜卡切换身份
	public void hideMakaRepeat(){
		// Resets the row to empty texts and the default avatar and clears MakaC.mCurrentMaka;
		// hideAll runs this on every call.
		ll_change_make_part.setVisibility(View.GONE);
		user_sex_maka.setText("");
		user_name_maka.setText("");
		user_author_dec_maka.setText("");
		user_author_maka.setVisibility(View.GONE);
		user_head_maka.setImageResource(R.drawable.user_default_header);
		MakaC.mCurrentMaka = null;
	}

	//隐藏菜卡发布头像
	public void hideMakaPublish(){
		// Hides the publish avatar, restores the default image and clears MakaC.mCurrentMaka.
		rl_maka_part.setVisibility(View.GONE);
		user_head_pub_maka.setImageResource(R.drawable.user_default_header);
		MakaC.mCurrentMaka = null;
	}

	/**
	 * Tapping the avatar calls mMakaListener.onPublish, so the listener must be set before the
	 * user can tap.
	 */
	public void setMakaPublishShow(String headUrl){
		rl_maka_part.setVisibility(View.VISIBLE);
		ImageLoad.loadCircleImg(user_head_pub_maka,headUrl);
		user_head_pub_maka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMakaListener.onPublish();
			}
		});

	}

	public void updateMakaPublishShow(String headUrl){
		rl_maka_part.setVisibility(View.VISIBLE);
		ImageLoad.loadCircleImg(user_head_pub_maka,headUrl);
		user_head_pub_maka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMakaListener.onPublish();
			}
		});
	}
	private MakaListener mMakaListener;
	public void setmMakaListener(MakaListener onMakaListener) {
		this.mMakaListener = onMakaListener;
	}

	/**
	 * onShow fires from clickReplyView; onRepeat and onPublish fire from the identity row's change
	 * button and the publish avatar.
	 */
	public interface MakaListener{
		void onRepeat();
		void onPublish();
		void onShow();
	}
}
