package com.zalteno.ccoocity.ui.tieba.act;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.AudioPlayView;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TiebaInformationActivity extends BaseFragmentActivity implements
		View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
	private int listType = 0;
	List<TiebaReplyInfo> replyList = new ArrayList<TiebaReplyInfo>();
	List<TiebaReplyInfo> dakaList = new ArrayList<TiebaReplyInfo>();
	private boolean onLongClick = false;// 是否长按了,主要处理长按后，抬起的单击事件
	private TiebaInformationInfo tiebaInformationInfo;


	private SimpleDraweeView head_imageview;
	private SimpleDraweeView medal_image1;
	private SimpleDraweeView medal_image2;
	private SimpleDraweeView medal_image3;
	private TextView nick_textview;
	private TextView dengji_textview;
	private TextView time_textview;

	private ImageView dengji_imageview;
	private ImageView sex_imageview;




	private LayoutInflater mInflater;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveVideoInfo(VideoEventbusResultBean messageEvent) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshEvent refreshEvent) {
	}

	private Handler mZanHandler = new Handler();

	class MyOnGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Only logged-in users trigger the long-press action. The flag lets the following
			// tap-up be treated as part of the long press, and the runnable runs 50 ms later.
			if (PublicUtils.isLogin()) {
				onLongClick = true;
				mZanHandler.postDelayed(mRunnable, 50);
			}

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			return false;
		}

	}


	public static class ViewHolderReply {
		TextView nickTextView;
		TextView dengjiTextView;
		TextView louTextView;
		TextView timeTextView;
		TextView louzhuTextView;
		SimpleDraweeView headImageView;
		ImageView sexImageView;
		ImageView dengjiImageView;
		ImageView louchengImageView;
		SimpleDraweeView medal_image1;
		SimpleDraweeView medal_image2;
		SimpleDraweeView medal_image3;
		AudioPlayView audio_play_view;
		TextView reply_content_tv;
		LinearLayout videoLl;


		LinearLayout gif_layout;
		public View imageVS1;
		public View imageVS2;

		public View replyVS;
		TextView reply_tv_1;
		TextView reply_tv_2;
		TextView more_tv;
		LinearLayout friend_layout;

		View rootView;

	}



	class MyAdapter extends BaseAdapter {
		Drawable replyIcon;
		
		LinearLayout.LayoutParams gifParams;
		
		public MyAdapter() {

			int drawableSize = (int) PublicUtils.dip2px(14.0f);
			// setCompoundDrawables draws with the drawable's own bounds, so the icon needs
			// explicit 14dp bounds or it would not show.
			replyIcon = getResources().getDrawable(
					R.drawable.ccoo_icon_huifu_noral);
			replyIcon
					.setBounds(0, 0, drawableSize, drawableSize);
			
			
			gifParams = new LinearLayout.LayoutParams((int)PublicUtils.dip2px(60f),
					(int)PublicUtils.dip2px(60f));
			gifParams.topMargin = (int)PublicUtils.dip2px(5f);
		}

		@Override
		public int getCount() {
			// listType == 1 selects the clock-in list, and any other value selects the reply list.
			// getView must use the same choice or positions will not match the count.
			return listType == 1 ? dakaList.size() : replyList.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the reply, so callers must look the reply up in the
			// active list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View myConvertView = convertView;
			ViewHolderReply holderReply = null;
			if (myConvertView == null) {
				myConvertView = mInflater.inflate(R.layout.tieba_item_reply,
						null);
				holderReply = new ViewHolderReply();
				holderReply.rootView = myConvertView;
				holderReply.nickTextView = (TextView) myConvertView
						.findViewById(R.id.nick_textview);
				holderReply.dengjiTextView = (TextView) myConvertView
						.findViewById(R.id.dengji_textview);
				holderReply.louTextView = (TextView) myConvertView
						.findViewById(R.id.louceng_textview);
				holderReply.louTextView.setCompoundDrawables(null, null,
						replyIcon, null);
				holderReply.timeTextView = (TextView) myConvertView
						.findViewById(R.id.time_textview);
				holderReply.louzhuTextView = (TextView) myConvertView
						.findViewById(R.id.louzhu_textview);
				holderReply.headImageView = (SimpleDraweeView) myConvertView
						.findViewById(R.id.head_imageview);
				holderReply.sexImageView = (ImageView) myConvertView
						.findViewById(R.id.sex_imageview);
				holderReply.dengjiImageView = (ImageView) myConvertView
						.findViewById(R.id.dengji_imageview);
				holderReply.louchengImageView = (ImageView) myConvertView
						.findViewById(R.id.loucheng_imageview);
				holderReply.medal_image1 = (SimpleDraweeView) myConvertView
						.findViewById(R.id.medal_image1);
				holderReply.medal_image2 = (SimpleDraweeView) myConvertView
						.findViewById(R.id.medal_image2);
				holderReply.medal_image3 = (SimpleDraweeView) myConvertView
						.findViewById(R.id.medal_image3);
				holderReply.audio_play_view = (AudioPlayView) myConvertView
						.findViewById(R.id.audio_play_view);
				holderReply.reply_content_tv = (TextView) myConvertView
						.findViewById(R.id.reply_content_tv);
				holderReply.gif_layout = (LinearLayout) myConvertView
						.findViewById(R.id.gif_layout);

				holderReply.imageVS1 = (ViewStub) myConvertView
						.findViewById(R.id.image_ll1);
				holderReply.imageVS2 = (ViewStub) myConvertView
						.findViewById(R.id.image_ll2);
				holderReply.replyVS = (ViewStub) myConvertView
						.findViewById(R.id.reply_view);

				holderReply.videoLl= (LinearLayout) myConvertView.findViewById(R.id.videoLl);
				myConvertView.setTag(holderReply);
			} else {
				holderReply = (ViewHolderReply) myConvertView.getTag();
			}

			final TiebaReplyInfo tiebaReplyInfo = listType == 1 ? dakaList.get(position) : replyList.get(position);

			// The 楼主 tag shows only when the reply's user name matches the post author's.
			if (tiebaReplyInfo.getUserName().equals(
					tiebaInformationInfo.getUserName())) {
				holderReply.louzhuTextView.setVisibility(View.VISIBLE);
			} else {
				holderReply.louzhuTextView.setVisibility(View.GONE);
			}
			holderReply.nickTextView.setText(tiebaReplyInfo.getNick());
			setOnclick(holderReply.rootView, -1, position, listType,
					tiebaReplyInfo);
			holderReply.nickTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-numeric user ID only logs the exception, and no page opens.
					try {
						jumpMyPage(Integer
								.parseInt(tiebaReplyInfo.getUserID()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			PublicUtils.setLevelBg(holderReply.dengjiTextView,
					tiebaReplyInfo.getLevel());

			holderReply.louTextView.setText(tiebaReplyInfo.getLou());

			// Recycled rows keep child views, so the video and GIF containers are cleared before
			// anything is added.
			holderReply.videoLl.removeAllViews();
			if (tiebaReplyInfo.getVideoData()!=null) {
				VideoHintView videoHintView = new VideoHintView(activity, tiebaReplyInfo.getVideoData().getVideoUrl(),
						tiebaReplyInfo.getVideoData().getVideoPic(), tiebaReplyInfo.getVideoData().getVideoTime(), tiebaReplyInfo.getVideoData().getHit(), tiebaReplyInfo.getID());
				// If the reply ID does not parse, 0 is passed as the reply id.
				int replyId = 0;
				try {
					replyId = Integer.parseInt(tiebaReplyInfo.getID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				PublicUtils.addDetailReplyVideo(activity, holderReply.videoLl, videoHintView,tiebaReplyInfo.getVideoData(), 2, ID, replyId);

			}


			// The relative time and the map name are joined by two spaces.
			holderReply.timeTextView.setText(TimeTool.getTime(tiebaReplyInfo
					.getCreateTime()) + "  " + tiebaReplyInfo.getMapName());

			holderReply.sexImageView.setVisibility(View.VISIBLE);
			// Only "男" and "女" get an icon. Any other value hides the sex view.
			switch (tiebaReplyInfo.getSex()) {
				case "男":
					holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_boy1);
					break;
				case "女":
					holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_girl1);
					break;
				default:
					holderReply.sexImageView.setVisibility(View.GONE);
					break;
			}
			ImageLoaderTools.displayCircle(tiebaReplyInfo.getUserface(),
					holderReply.headImageView);

			// All three medal views are hidden first because rows are recycled. Medals then show
			// in order, and only if the first entry is non-empty. For example, "a,b" shows two
			// medals and "a" shows one.
			holderReply.medal_image1.setVisibility(View.GONE);
			holderReply.medal_image2.setVisibility(View.GONE);
			holderReply.medal_image3.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(tiebaReplyInfo.getLImage())) {
				String[] sss = Tools.imageMethod2(tiebaReplyInfo.getLImage(),
						',');
				if (!sss[0].equals("")) {
					holderReply.medal_image1
							.setImageURI(Uri.parse(sss[0]));
					holderReply.medal_image1.setVisibility(View.VISIBLE);
					if (sss.length >= 2) {
						holderReply.medal_image2.setImageURI(Uri
								.parse(sss[1]));
						holderReply.medal_image2.setVisibility(View.VISIBLE);

						if (sss.length >= 3) {
							holderReply.medal_image3.setImageURI(Uri
									.parse(sss[2]));
							holderReply.medal_image3
									.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			holderReply.headImageView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								Intent intent = new Intent(activity,
										MyPageMainActivity.class);
								intent.putExtra("UID", Integer.parseInt(tiebaReplyInfo
										.getUserID()));
								intent.putExtra("flag", CcooApp.getInstance()
										.getString(R.string.tieba));
								jumpMyPage(Integer.parseInt(tiebaReplyInfo
										.getUserID()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			// Only 沙发, 板凳 and 马扎 get a floor badge. Every other floor label hides it.
			switch (tiebaReplyInfo.getLou()) {
				case "沙发":
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image1);
					break;
				case "板凳":
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image2);
					break;
				case "马扎":
					holderReply.louchengImageView.setVisibility(View.VISIBLE);
					holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image3);
					break;
				default:
					holderReply.louchengImageView.setVisibility(View.GONE);
					break;
			}
			holderReply.louchengImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			if (!TextUtils.isEmpty(tiebaReplyInfo.getAudio())) {
				holderReply.audio_play_view.setVisibility(View.VISIBLE);
				holderReply.audio_play_view.setUrl(tiebaReplyInfo.getAudio());
				holderReply.audio_play_view.setAudioTime(tiebaReplyInfo.getAudioTime());

				if(tiebaReplyInfo.isPlaying()){
					holderReply.audio_play_view.changePlayStatus(2);
				}else{
					holderReply.audio_play_view.changePlayStatus(1);
				}
				holderReply.audio_play_view.setPlayPos(position);
				holderReply.audio_play_view.setPlayCallBack(playCallBack);
			} else {
				holderReply.audio_play_view.setVisibility(View.GONE);
			}
			String replyInfo = tiebaReplyInfo.getAtUser()
					+ tiebaReplyInfo.getBody();
			// The row hides its text when the @user prefix plus body is blank, or when it holds
			// nothing but [img] markers.
			if (replyInfo.trim().equals("")) {
				holderReply.reply_content_tv.setVisibility(View.GONE);
			} else {
				String bodyStr = replyInfo.replaceAll("\\[img\\]", "");
				if (bodyStr.trim().equals("")) {
					holderReply.reply_content_tv.setVisibility(View.GONE);
				} else {


					// Span building is cached per reply ID, so smiley and @user parsing runs once
					// per reply rather than on every scroll rebind.
					CharSequence cs = getAllCS(tiebaReplyInfo
							.getID());
					if (TextUtils.isEmpty(cs)) {
						// [img] markers are removed before parsing. A body left empty becomes a
						// single space so the parser always gets non-empty text; the @user part is
						// passed separately.
						String body = tiebaReplyInfo
								.getBody().replaceAll("\\[img\\]", "").trim();
						if (TextUtils.isEmpty(body)) {
							body = " ";
						}
						cs = SmileyParser.getInstances()
								.addSmileySpans(body, true,
										"",
										tiebaReplyInfo.getAtUser(),
										new ClickSpanCallBack() {

											@Override
											public void onClick() {

											}

											@Override
											public void atFriendClick(
													int uid) {

												jumpMyPage(uid);
											}
										}, 18);
						holderReply.reply_content_tv.setText(cs);
						LogUtils.showLog("~~@@内容~~" + cs);
						holderReply.reply_content_tv
								.setMovementMethod(LinkMovementMethod
										.getInstance());
						putAllCS(tiebaReplyInfo.getID(),
								cs);
					} else {
						holderReply.reply_content_tv.setText(cs);
						LogUtils.showLog("~~@@@内容~~" + cs);
						holderReply.reply_content_tv
								.setMovementMethod(LinkMovementMethod
										.getInstance());
					}
					holderReply.reply_content_tv
							.setVisibility(View.VISIBLE);

				}
			}
			setOnclick(holderReply.reply_content_tv, -1, position, listType,
					tiebaReplyInfo);

			holderReply.gif_layout.removeAllViews();
			if (!TextUtils.isEmpty(tiebaReplyInfo.getExpression())) {
				holderReply.gif_layout.setVisibility(View.VISIBLE);
				// Entries are separated by "|". Only the first comma-separated field of each entry
				// is used as the GIF address.
				String[] gifStrings = tiebaReplyInfo.getExpression().split("\\|");
				for (String string : gifStrings) {
					SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
					// Every GIF view shares the same 60dp by 60dp params with a 5dp top margin.
					simpleDraweeView.setLayoutParams(gifParams);
					ImageLoaderTools.displayGif(string.split(",")[0],simpleDraweeView);
					holderReply.gif_layout.addView(simpleDraweeView,gifParams);
				}
			} else {
				holderReply.gif_layout.setVisibility(View.GONE);
			}

			TiebaListImageTools.showReplyImage(activity,holderReply,tiebaReplyInfo.getImagesList().toArray(new String[tiebaReplyInfo.getImagesList().size()]));


			// Tchild is passed to addLou as the nested-reply count, and addLou shows nothing for
			// zero or less.
			addLou(Integer.parseInt(tiebaReplyInfo
					.getTchild()), position, tiebaReplyInfo, holderReply);

			holderReply.reply_content_tv.setOnLongClickListener(new MyOnLongClickListener(tiebaReplyInfo, position,false,false));
			myConvertView.setOnLongClickListener(new MyOnLongClickListener(tiebaReplyInfo, position,false,false));
			return myConvertView;
		}

		private void addLou(int num, int pos, TiebaReplyInfo pTiebaReplyInfo,
							ViewHolderReply holderReply) {
			if (num > 0) {
				// A positive count with neither inline reply present still hides the block.
				// Otherwise a recycled row could keep showing another reply's nested lines.
				if(pTiebaReplyInfo.getInfo1() == null &&pTiebaReplyInfo.getInfo2() == null){
					holderReply.replyVS.setVisibility(View.GONE);
					return;
				}
				// The stub is inflated only the first time a row needs nested replies. After that,
				// replyVS holds the inflated view and the three text views are cached in the
				// holder, so a recycled row skips to the visibility branch.
				if (holderReply.replyVS instanceof ViewStub) {
					ViewStub viewStub = (ViewStub) holderReply.replyVS;
					// ViewStub.setLayoutInflater exists only from API 16, so older devices inflate
					// with the stub's default inflater.
					if (Build.VERSION.SDK_INT >= 16) {
						viewStub.setLayoutInflater(mInflater);
					}
					holderReply.replyVS = viewStub
							.inflate();
					holderReply.reply_tv_1 = (TextView) holderReply.replyVS
							.findViewById(R.id.reply_tv_1);
					holderReply.reply_tv_2 = (TextView) holderReply.replyVS
							.findViewById(R.id.reply_tv_2);
					holderReply.more_tv = (TextView) holderReply.replyVS
							.findViewById(R.id.more_tv);
				} else {
					holderReply.replyVS.setVisibility(View.VISIBLE);
				}

				if (pTiebaReplyInfo.getInfo1() != null) {
					holderReply.reply_tv_1.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_1,
							pTiebaReplyInfo.getInfo1(), pTiebaReplyInfo,
							pos, 0);
					holderReply.reply_tv_1.setOnLongClickListener(new MyOnLongClickListener(pTiebaReplyInfo,pos,true,true));
				} else {
					holderReply.reply_tv_1.setVisibility(View.GONE);
				}

				if (pTiebaReplyInfo.getInfo2() != null) {
					holderReply.reply_tv_2.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_2,
							pTiebaReplyInfo.getInfo2(), pTiebaReplyInfo,
							pos, 1);
					holderReply.reply_tv_2.setOnLongClickListener(new MyOnLongClickListener(pTiebaReplyInfo,pos,true,false));
				} else {
					holderReply.reply_tv_2.setVisibility(View.GONE);
				}

				// Only Info1 and Info2 are rendered inline, so any count above two becomes a
				// "more" link. For example, num = 5 shows "更多3条回复".
				if (num > 2) {
					holderReply.more_tv.setVisibility(View.VISIBLE);
					holderReply.more_tv.setText("更多"
							+ (num - 2) + "条回复");
				} else {
					holderReply.more_tv.setVisibility(View.GONE);
				}
			} else {
				holderReply.replyVS.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * isLou marks a nested reply. When isLou is set, isLou1 picks Info1 when true and Info2 when
	 * false. Edit rights are read from the matching object.
	 */
	class MyOnLongClickListener implements View.OnLongClickListener{
		private boolean isLou;
		private boolean isLou1;
		private TiebaReplyInfo pLongClickBean;
		private int pLongClickPos = 0;

		public MyOnLongClickListener(TiebaReplyInfo pLongClickBean,int pPos,boolean isLou,boolean isLou1) {
			this.pLongClickBean = pLongClickBean;
			pLongClickPos = pPos;
			this.isLou = isLou;
			this.isLou1 = isLou1;
		}

		@Override
		public boolean onLongClick(View v) {
			// The target is copied into the activity's long-click fields before the popup opens,
			// so popup actions can act on it. Returning true consumes the event, so no click
			// follows.
			if(pLongClickBean != null){
				longClickTiebaReplyInfo = pLongClickBean;
				longClickPosition = this.pLongClickPos;
				longClickIsLou = isLou;
				longIsLou1 = isLou1;

				try {
					if(isLou){
						if(isLou1){
							showLongClickPop(v,pLongClickBean.getInfo1().getIsEditPower() == 1);
						}else{
							showLongClickPop(v,pLongClickBean.getInfo2().getIsEditPower() == 1);
						}
					}else{
						showLongClickPop(v,pLongClickBean.getIsEditPower() == 1);
					}
				}catch (Exception e){
					e.printStackTrace();
				}


				return true;
			}
			return false;
		}
	}


	public class WXListener implements ISetShare {

		@Override
		public void setShare(int position) {
			// Share requests reach shareHandler as message 110, with the list position in obj.
			Message msg = new Message();
			msg.obj = position;
			msg.what = 110;
			shareHandler.sendMessage(msg);
		}

	}


	/**
	 * 长按可能操作
	 */
	private int longClickPosition;
	private TiebaReplyInfo longClickTiebaReplyInfo;
	private boolean longClickIsLou;

	/**
	 * This is the post id passed along with reply videos. It stays 0 until it is assigned.
	 */
	private int ID = 0;
	private boolean longIsLou1;
}
