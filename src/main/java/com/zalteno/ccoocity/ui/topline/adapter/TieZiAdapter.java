/*
 * Binds a mixed list of forum posts and native express ads into a RecyclerView, picking the row
 * layout by whether each item is a GdtAdEntity. For posts it fills in the author, level, time, a
 * colored title with an optional clickable topic tag, up to two reply previews, and a video or a
 * 1/2/3/many image grid, then wires up the profile, like, reply, share and manage-popup taps. The
 * manage popup first stores the tapped post in curOpeateTiebaListInfo, and the block confirmation
 * and block response handler read that field later; a successful block removes the user's posts
 * from the shared list. Likes and new replies change the bean in place, update DetailCacheTools
 * and refresh the list. If setAdGdtBaseManager was never called, an ad row with no attached view
 * fails inside its try block and stays hidden.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.TieziManagerPopwindow;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MainReplyTool2;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TieziCollect;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.TieZiViewHolder;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子适配器
 * 
 */
public class TieZiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used for inflation, resources and starting activities; the tag popup, reply and share
	 * handlers cast it to Activity, so it must be one when those are tapped.
	 */
	Context mContext;
	/**
	 * Raw list shared with the caller, holding GdtAdEntity and TouTiaoHeadBean.ServerInfoBean
	 * items; the block handler removes entries from this same list.
	 */
	List adapterData;
	private PublicUtils utils;

	/**
	 * View type values returned by getItemViewType and checked in onCreateViewHolder.
	 */
	public static final int typeNormal = 0;//正常帖子
	public static final int typeAd = 1;//广告帖子

	/**
	 * Sized once to a 12dp square in the constructor, because setCompoundDrawables draws a
	 * drawable only within bounds already set on it.
	 */
	Drawable addressDrawable;  // 位置图标
	/**
	 * Progress dialog shown while the block request runs and dismissed in both laheiPH callbacks;
	 * the report dialog is given it too.
	 */
	private MyProgressDialog dialog;

	/**
	 * Supplies a fresh ad view for an ad entity that has none attached yet.
	 */
	private AdGdtBaseManager adGdtBaseManager;//广点通广告加载工具类
	/**
	 * Replaced with a new tool on every share tap.
	 */
	private ShareDialogTool shareDialogTool;

	public void setAdGdtBaseManager (AdGdtBaseManager adGdtBaseManager) {
		this.adGdtBaseManager = adGdtBaseManager;
	}

	public TieZiAdapter (Context context, List list) {
		this.mContext = context;
		adapterData = list;
		utils = new PublicUtils(mContext);
		dialog = new MyProgressDialog(mContext);
		int dp12 = PublicUtils.dip2px(12);
		addressDrawable = context.getResources().getDrawable(R.drawable.ccoo_icon_loaction2);// 获取图标
		addressDrawable.setBounds(0, 0, dp12, dp12);// 为图标设置位置和大小
	}

	/**
	 * typeAd gets the ad container layout; every other view type gets the post item layout.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == typeAd) {
			return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
		} else {
			return new TieZiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tieba_guangchang_item, parent, false));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on the runtime class, so any item that isn't a GdtAdEntity is
		// bound as a post and cast to ServerInfoBean.
		if (adapterData.get(position) instanceof GdtAdEntity) {
			return typeAd;
		} else {
			return typeNormal;
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
		if (adapterData.get(position) instanceof GdtAdEntity) {

			final AdViewHolder holder = (AdViewHolder) holder1;
			// The row starts hidden and is shown only once an ad view is actually attached, so an
			// empty or failing ad takes no space.
			holder.rootView.setVisibility(View.GONE);
			try {
				final GdtAdEntity adEntity = (GdtAdEntity) adapterData.get(position);
				holder.lineView.setVisibility(View.GONE);
				holder.bottomLineView.setVisibility(View.GONE);
				holder.zhanweiView.setVisibility(View.VISIBLE);
				// The holder may be recycled from another ad, so its old ad view is cleared before
				// attaching one.
				holder.adRl.removeAllViews();//移除广告子view
				NativeExpressADView expressADView = adEntity.getAdView();
				// After the first bind the entity keeps its ad view, so scrolling back re-shows
				// the same ad instead of taking another from the manager.
				if (expressADView == null) {
					expressADView = adGdtBaseManager.getGdtAd();
					if (expressADView != null) {
						adEntity.setNativeExpressADView(expressADView);//将adView与广告实体类绑定
						holder.rootView.setVisibility(View.VISIBLE);
						// A View can have only one parent; detaching it from its previous
						// container avoids the exception addView throws for a view that already
						// has a parent.
						if(expressADView.getParent() != null){
							((ViewGroup) expressADView.getParent()).removeAllViews();
						}
						holder.adRl.addView(expressADView);
						expressADView.render();
					} else {
						// The manager had no ad to give, so the row stays collapsed.
						holder.rootView.setVisibility(View.GONE);
					}
				} else {
					holder.rootView.setVisibility(View.VISIBLE);
					if(expressADView.getParent() != null){
						((ViewGroup) expressADView.getParent()).removeAllViews();
					}
					holder.adRl.addView(expressADView);
					expressADView.render();
				}
			} catch (Exception e) {
				// Any failure while attaching or rendering is logged and the ad row is hidden.
				e.printStackTrace();
				holder.rootView.setVisibility(View.GONE);
			}
		} else {
			try {
				final TieZiViewHolder holder = (TieZiViewHolder) holder1;

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.lay.getLayoutParams();
				// Every post row gets an 8dp bottom margin.
				layoutParams.setMargins(0, 0, 0, PublicUtils.dip2px(8));
				holder.lay.setLayoutParams(layoutParams);

				final TouTiaoHeadBean.ServerInfoBean info = (TouTiaoHeadBean.ServerInfoBean) adapterData.get(position);

				//tag图标点击
				holder.tagLayout.setOnClickListener(view -> {
					// When utils.isCanConnect() reports false the tap does nothing.
					if (!utils.isCanConnect()) return;
					// Stored before the popup is built because getTieziManagerPopwindow, its
					// callbacks, showPingbiDialog and laheiPH all read this field.
					curOpeateTiebaListInfo = info;
					getTieziManagerPopwindow().showTieziManagerPop(((Activity)mContext),info.getId() + "");
				});

				//置顶标识
				if (info.getIsTop() == 1) {
					holder.is_top_tv.setVisibility(View.VISIBLE);
				} else {
					holder.is_top_tv.setVisibility(View.GONE);
				}

				// Tapping anywhere on the row navigates using the post's nav string.
				holder.itemView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(info.getNav(),mContext));

				//回复显示
				if (info.getReplyJson1() != null) {
					holder.reply_view.setVisibility(View.VISIBLE);
					String tieziNick = info.getReplyJson1().getNick();
					// The " : " separator goes in before tiebaSysReplace, so the body span covers
					// separator plus text; nick "Li" and content " : hi" give a name span [0,2)
					// and a body span [2,7).
					String content = MainReplyTool2.tiebaSysReplace(" : " + info.getReplyJson1().getContent());
					SpannableString tieziStyle = new SpannableString(tieziNick + content);
					tieziStyle.setSpan(new TextAppearanceSpan(mContext, R.style.tieba_list_reply_namestyle), 0,
							tieziNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tieziStyle.setSpan(
							new TextAppearanceSpan(mContext, R.style.reply_infostyle), tieziNick.length(),
							(tieziNick.length() + content.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.reply_content_1.setText(tieziStyle);
					// The name view gets the plain nick separately so it can take its own tap,
					// which opens the replier's profile.
					holder.reply_name_1.setText(tieziNick);
					holder.reply_name_1.setOnClickListener(view -> {
						try {
							Intent intent = new Intent(mContext, MyPageMainActivity.class);
							// The reply's user ID is a string; a non-numeric value throws, is
							// caught and the tap does nothing.
							intent.putExtra("UID", Integer.parseInt(info.getReplyJson1().getUserID()));
							intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
					// A second preview is checked only when a first one exists.
					if (info.getReplyJson2() != null) {
						String tieziNick2 = info.getReplyJson2().getNick();
						String content2 = MainReplyTool2.tiebaSysReplace(" : " + info.getReplyJson2().getContent());
						SpannableString tieziStyle2 = new SpannableString(tieziNick2 + content2);
						tieziStyle2.setSpan(new TextAppearanceSpan(mContext, R.style.tieba_list_reply_namestyle), 0,
								tieziNick2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tieziStyle2.setSpan(
								new TextAppearanceSpan(mContext, R.style.reply_infostyle), tieziNick2.length(),
								(tieziNick2.length() + content2.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						holder.reply_2.setVisibility(View.VISIBLE);
						holder.reply_content_2.setText(tieziStyle2);
						holder.reply_name_2.setText(tieziNick2);
						holder.reply_name_2.setOnClickListener(view -> {
							try {
								Intent intent = new Intent(mContext, MyPageMainActivity.class);
								intent.putExtra("UID", Integer.parseInt(info.getReplyJson2().getUserID()));
								intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
								mContext.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						});
					} else {
						// A recycled holder may still show a second reply, so it is hidden
						// explicitly.
						holder.reply_2.setVisibility(View.GONE);
					}
				} else {
					holder.reply_view.setVisibility(View.GONE);
				}

				// The nickname is shortened by utils.getTextSplit with a "..." suffix before
				// display.
				holder.nickTextView.setText(utils.getTextSplit(info.getNick(), 6, 8, 10, "..."));
				// A null or empty level clears the badge text; otherwise setLevelBg fills and
				// styles it.
				if (info.getLevel() == null || info.getLevel().equals("")) {
					holder.levelText.setText("");
				} else {
					PublicUtils.setLevelBg(holder.levelText,info.getLevel());
				}
				holder.timeTextView.setText(info.getLastTime());
				holder.contentTextView.setText(info.getDescription());
				// A missing color or the literal string "null" falls back to color_333; any other
				// value goes through parseStrColor.
				if (TextUtils.isEmpty(info.getStrColor()) || "null".equals(info.getStrColor())) {
					holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.color_333));
				} else {
					holder.contentTextView.setTextColor(parseStrColor(info.getStrColor()));
				}
				if (info.getDing() > 0) {
					// A positive like count is formatted by dealNumber; zero or less shows the "赞"
					// label.
					holder.zanTextView.setText(PublicUtils.dealNumber(info.getDing() + ""));
				} else {
					holder.zanTextView.setText("赞");
				}
				// The reply count is a string, so an empty value or "0" shows the "评论" label
				// instead.
				if (TextUtils.isEmpty(info.getReply()) || "0".equals(info.getReply())) {
					holder.replyTextView.setText("评论");
				} else {
					holder.replyTextView.setText(PublicUtils.dealNumber(info.getReply()));
				}
				// 用户头像
				ImageLoaderTools.displayCircle(info.getUserFace(), holder.headImageView);
				// The avatar tap passes the author ID as an int, while the reply-name taps parse a
				// string ID.
				holder.headImageView.setOnClickListener(view -> {
					Intent intent = new Intent(mContext, MyPageMainActivity.class);
					intent.putExtra("UID", info.getUserID());
					intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
					mContext.startActivity(intent);
				});
				//位置显示
				if (TextUtils.isEmpty(info.getFromType())) {
					// With no fromType, the location appears with the pin icon only if
					// isShowAddress accepts the map name; otherwise fromType is shown as plain
					// text.
					if (PublicUtils.isShowAddress(info.getMapName())) {
						holder.locationTextView.setCompoundDrawables(addressDrawable, null, null, null);
						holder.locationTextView.setText(info.getMapName());
						holder.locationTextView.setVisibility(View.VISIBLE);
					} else {
						holder.locationTextView.setVisibility(View.GONE);
					}
				} else {
					// A recycled holder may still carry the pin icon, so it is cleared before
					// fromType text is shown.
					holder.locationTextView.setCompoundDrawables(null, null, null, null);// 清除图标
					holder.locationTextView.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(info.getFromType());
				}
				//点赞
				holder.zanLayout.setOnClickListener(v -> addZan(holder.zanImageView,info,holder.zanTextView));
				// The like icon follows isLike, where 1 means already liked; addZan switches it
				// right after a successful tap.
				if (info.getIsLike() == 1) {
					holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_1);
				} else {
					holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan);
				}
				//评论
				holder.reply_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {// 回复话题
								// A new Handler is made on each tap and given to MainReplyTool2;
								// handleMessage below applies the reply to this row's bean.
								Handler replyHandler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										//增加本地回复数
										info.setReply((toIntOrZero(info.getReply()) + 1) + "");
										// A non-null msg.obj is cast to TiebaReplyReplyInfo and
										// turned into a preview entry.
										if (msg.obj != null) {
											TiebaReplyReplyInfo reply = (TiebaReplyReplyInfo) msg.obj;
											// The new reply fills the first slot only when both
											// are empty; otherwise it overwrites the second slot,
											// keeping the first preview in place.
											if (info.getReplyJson1() == null && info.getReplyJson2() == null) {
												TouTiaoHeadBean.ReplyJson json = new TouTiaoHeadBean.ReplyJson();
												json.setContent(reply.getBody());
												json.setNick(reply.getNick());
												json.setUserID(reply.getUserID());
												json.setCreateTime(reply.getCreateTime());
												info.setReplyJson1(json);
											} else {
												TouTiaoHeadBean.ReplyJson json = new TouTiaoHeadBean.ReplyJson();
												json.setContent(reply.getBody());
												json.setNick(reply.getNick());
												json.setUserID(reply.getUserID());
												json.setCreateTime(reply.getCreateTime());
												info.setReplyJson2(json);
											}
										}
										// Only the reply count is written to the detail cache; the
										// other fields are passed as null.
										DetailCacheTools.updateTiebaInfoData("" + info.getId(), null, info.getReply(), null);
										// A full refresh re-binds this row, showing the new count
										// and preview.
										notifyDataSetChanged();
									}
								};
						try {
								// The Activity cast and the tool's setup are inside try, so a
								// failure here is only logged.
								new MainReplyTool2((Activity) mContext, info.getId(), info.getUserID(), replyHandler);
						} catch (Exception e) {
								e.printStackTrace();
						}
					}
				});
				//分享
				holder.shareLayout.setOnClickListener(v -> {
					// With no share data the tap is ignored.
					if (info.getReShare() == null) return;
					shareDialogTool = new ShareDialogTool(mContext, (Activity) mContext, 107,info.getId());
					// Only the first image of the "|"-separated list is shared, so "a.jpg|b.jpg"
					// sends "a.jpg".
					shareDialogTool.show(info.getReShare().getTitle(),
							info.getReShare().getUrl(),
							info.getReShare().getImage().split("\\|")[0],
							info.getReShare().getMemo(),
							PublicUtils.pinFourIds(2,1,info.getId() + "",""));
				});
				//标题
				String gambitName = "";
				// The topic is wrapped with spaces and hashes, so "Food" becomes " #Food# " (8
				// characters).
				if (!TextUtils.isEmpty(info.getGambitName())) {
					gambitName = " #" + info.getGambitName() + "# ";
				}
				// ImageSpanTools builds the displayed text from topic plus title, so the topic's
				// offset is looked up with indexOf rather than assumed to be 0.
				SpannableString spannableString = ImageSpanTools.getSpannableString(mContext, gambitName + info.getTitle(), "0", "0", info.getIsWatch() + "",info.getIsFire() + "");
				//话题链接设置
				if (!gambitName.equals("")) {
					// With " #Food# " found at 0 and title "Hi", the topic span covers [0,8) and
					// the title span [8,10).
					int start = spannableString.toString().indexOf(gambitName);
					if (start!=-1) {
						// The topic span is blue without underline and navigates using nav2.
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								PublicUtils.splitTiaoZhuanNavAndTurn(info.getNav2(),mContext);
							}
							
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(mContext.getResources().getColor(R.color.blue));
								ds.setUnderlineText(false);
							}
						}, start, start + gambitName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						// The title span opens the detail page with the post ID, the position
						// captured at bind time and the author's user name.
						spannableString.setSpan(new ClickableSpan() {
							
							@Override
							public void onClick(View widget) {
								Intent intent = new Intent(mContext, TiebaInformationActivity.class);
								intent.putExtra("ID", info.getId());
								intent.putExtra("pos", position);
								intent.putExtra("fuserName", info.getUserName());
								mContext.startActivity(intent);
							}
							
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								if (TextUtils.isEmpty(info.getStrColor()) || "null".equals(info.getStrColor())) {
									ds.setColor(mContext.getResources().getColor(R.color.color_333));
								} else {
									ds.setColor(parseStrColor(info.getStrColor()));
								}
								ds.setUnderlineText(false);
							}
						}, start + gambitName.length(), start + gambitName.length() + info.getTitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				} else {//没有话题的情况下，标题点击全部进入详情
					// With no topic, the title span covers the first title.length() characters of
					// the text.
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(mContext, TiebaInformationActivity.class);
							intent.putExtra("ID", info.getId());
							intent.putExtra("pos", position);
							intent.putExtra("fuserName", info.getUserName());
							mContext.startActivity(intent);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							if (TextUtils.isEmpty(info.getStrColor()) || "null".equals(info.getStrColor())) {
								ds.setColor(mContext.getResources().getColor(R.color.color_333));
							} else {
								ds.setColor(parseStrColor(info.getStrColor()));
							}
							ds.setUnderlineText(false);
						}
					}, 0, info.getTitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				// An empty result hides the view; LinkMovementMethod is what lets the
				// ClickableSpans receive taps.
				if (TextUtils.isEmpty(spannableString)) {
					holder.contentTextView.setVisibility(View.GONE);
				} else {
					holder.contentTextView.setVisibility(View.VISIBLE);
					holder.contentTextView.setText(spannableString);
					holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				}

				//1.先判定是否存在视频
				holder.imageLayout.removeAllViews();//移除原有的view
				// Video wins over images: only the first VideoData entry is used and the image
				// grid is hidden.
				if (info.getVideoData() != null && info.getVideoData().size() > 0) {
					holder.image2Layout.setVisibility(View.GONE);
					holder.imagesNumTextView.setVisibility(View.GONE);
					TouTiaoHeadBean.VideoData videoData = info.getVideoData().get(0);
					// An empty video URL leaves imageLayout empty, since it was cleared above.
					if(!TextUtils.isEmpty(videoData.getVideoUrl())){
						// The hit count is a string parsed with a fallback to 0, for the view and
						// the entity alike.
						VideoHintView videoView = new VideoHintView(mContext,videoData.getVideoUrl(),videoData.getVideoPic(),videoData.getVideoTime(),toIntOrZero(videoData.getHit()),info.getId() + "");
						// Carries the post's data along with the video view into the sizing
						// helper.
						TiebaDianzanEntity entity = new TiebaDianzanEntity();
						entity.setNick(info.getNick());
						entity.setUserFace(info.getUserFace());
						entity.setDing(info.getDing() + "");
						entity.setId(info.getId() + "");
						entity.setImagesType(false);
						entity.setTitle(info.getTitle());
						entity.setIsLike(info.getIsLike() + "");
						entity.setTchild(info.getReply());
						entity.setUserId(info.getUserID() + "");
						entity.setVideoUrl(videoData.getVideoUrl());
						entity.setVideoImageUrl(videoData.getVideoPic());
						entity.setVideoHint(toIntOrZero(videoData.getHit()));
						entity.setShareUrl(info.getUrl());
						entity.setDescription(info.getDescription());
						entity.setHuatiName(info.getGambitName());
						//分享相关信息
						if(info.getReShare() != null){
							entity.setNewShare(true);
							entity.setNewShareTitle(info.getReShare().getTitle());
							entity.setNewShareUrl(info.getReShare().getUrl());
							entity.setNewShareImg(info.getReShare().getImage());
							entity.setNewShareMemo(info.getReShare().getMemo());
						}
						// Lays the video view out inside imageLayout using the cover picture and
						// the width/height string.
						TiebaListImageTools.initVideoShowViewSize(mContext, holder.imageLayout,
								videoView, videoData.getVideoPic(), entity,videoData.getVideoWH());
					}
				} else {//没有视频的情况下 判断是否存在图文
					holder.imagesNumTextView.setVisibility(View.GONE);
					// An empty image string means the post has no pictures.
					if (info.getImage().equals("")) {
						holder.image2Layout.setVisibility(View.GONE);
					} else {
						// Every grid variant is hidden first, so a recycled holder shows only the
						// one chosen below.
						holder.img_layout_1.setVisibility(View.GONE);
						holder.img_layout_2.setVisibility(View.GONE);
						holder.img_layout_3.setVisibility(View.GONE);
						holder.image_layout_more.setVisibility(View.GONE);
						holder.img_layout_more_1.setVisibility(View.GONE);
						holder.img_layout_more_2.setVisibility(View.GONE);
						holder.img_layout_more_3.setVisibility(View.GONE);
						// The number of parts picks the layout: "a|b|c" gives three and uses the
						// three-image grid, while "a|b|c|d|e" falls to the default multi-row grid.
						String[] strings = info.getImage().split("\\|");
						//创建一个图集实体类
						TiebaDianzanEntity entity = new TiebaDianzanEntity();
						entity.setDing(info.getDing() + "");
						entity.setNick(info.getNick());
						entity.setId(info.getId() + "");
						entity.setImagesType(true);
						entity.setTitle(info.getTitle());
						entity.setIsLike(info.getIsLike() + "");
						entity.setTchild(info.getReply());
						entity.setUserId(info.getUserID() + "");
						entity.setImages(Arrays.asList(strings));
						entity.setHuatiName(info.getGambitName());
						//分享相关信息
						if(info.getReShare() != null){
							entity.setNewShare(true);
							entity.setNewShareTitle(info.getReShare().getTitle());
							entity.setNewShareUrl(info.getReShare().getUrl());
							entity.setNewShareImg(info.getReShare().getImage());
							entity.setNewShareMemo(info.getReShare().getMemo());
						}
						// A string made only of separators, such as "|", splits to an empty array,
						// and then no grid variant is made visible.
						if (strings.length > 0){
							holder.image2Layout.setVisibility(View.VISIBLE);
							switch (strings.length) {
								case 1:
									holder.img_layout_1.setVisibility(View.VISIBLE);
									TiebaListImageTools.initOneImage(mContext, holder.img_layout_1,strings, entity);
									break;
								case 2:
									holder.img_layout_2.setVisibility(View.VISIBLE);
									TiebaListImageTools.init2Image(mContext,holder.child_2_1,holder.child_2_2,strings, entity);
									break;
								case 3:
									holder.img_layout_3.setVisibility(View.VISIBLE);
									TiebaListImageTools.init3Image(mContext,holder.child_3_1, holder.child_3_2,
											holder.child_3_3, strings, entity);
									break;
								default:
									holder.image_layout_more.setVisibility(View.VISIBLE);
									TiebaListImageTools.initMoreImage(mContext, strings,
											holder.img_layout_more_1, holder.img_layout_more_2,
											holder.img_layout_more_3, holder.child_more_1_1,
											holder.child_more_1_2, holder.child_more_1_3,
											holder.child_more_2_1, holder.child_more_2_2,
											holder.child_more_2_3, holder.child_more_3_1,
											holder.child_more_3_2, holder.child_more_3_3,
											holder.imagesNumTextView, entity);
									break;

							}
						}
					}
				}
			} catch (Exception e) {
				// A failure anywhere in post binding is only logged, so a row may be left partly
				// filled.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return adapterData == null ? 0 : adapterData.size();
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
	 * of these gives 0.
	 */
	private static int toIntOrZero(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The value is stored without '#', so "ff0000" becomes "#ff0000"; a value parseColor rejects
	 * falls back to color_333.
	 */
	private int parseStrColor(String strColor) {
		try {
			return Color.parseColor("#" + strColor);
		} catch (IllegalArgumentException e) {
			return mContext.getResources().getColor(R.color.color_333);
		}
	}

	/**
	 *	点赞
	*/
	private void addZan(ImageView imageView, TouTiaoHeadBean.ServerInfoBean info, TextView zanTextView) {
		try {
			// Checks run in order (network, login, already liked), and the request is sent only
			// when all of them pass.
			if (!HttpParamsTool.isNetworkConnected(mContext)) {
				CustomToast.showToast(mContext, "哎呀 网络连接不上~");
				return;
			}
			if (!PublicUtils.isLogin()) {
				mContext.startActivity(new Intent(mContext, UsernameLoginActivity.class));
				return;
			}
			if (info.getIsLike() == 1) {
				CustomToast.showToast(mContext, "你已点过赞啦~");
				// An already-liked post triggers a refresh so the row redraws its liked state.
				notifyDataSetChanged();
				return;
			}
			// The request is asynchronous; the local like state below is set right after sending,
			// without waiting for the response.
			HttpParamsTool.post(mContext, createParamsAddZan(info.getId(), info.getUserID()),
					new PostHandler() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							String data = utils.getResult(result);
							int resultCode = utils.getResult2(result);
							// A result code of 1000 shows the success message through utils; any
							// other code shows the returned text.
							if (resultCode == 1000) {
								utils.setMessageShow(result, "点赞成功");
							} else {
								CustomToast.showToast(mContext, data);
							}
						}

						@Override
						public void onFailure(Throwable e) {
							super.onFailure(e);
						}
					});
			info.setIsLike(1);
			// addZanNum gives the new count, which is shown through dealNumber and written to the
			// cache with isLike "1".
			info.setDing(PublicUtils.addZanNum(info.getDing()));
			imageView.setImageResource(R.drawable.ccoo_icon_zan_1);
			zanTextView.setText(PublicUtils.dealNumber(info.getDing() + ""));
			utils.startAnim(imageView);
			DetailCacheTools.updateTiebaInfoData(info.getId() + "", info.getDing() + "",null,"1");//更新本地数据
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the like request body; ID is the post and userid the post author, sent as toUserID.
	 * If a put fails, the fields after it are left out.
	 */
	private String createParamsAddZan(int ID,int userid) {
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("tid", ID);
			object.put("uID", PublicUtils.getUserID());
			object.put("userName", PublicUtils.getUserName());
			object.put("nick", PublicUtils.getRoleName());
			object.put("userFace", PublicUtils.getRoleImg());
			object.put("toUserID", userid);
			object.put("usiteID", PublicUtils.getouSiteID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTieBaLike", object);
	}

	/**
	 * 屏蔽
	 */
	//------------------------------------------屏蔽------------------------------------------------
	private TouTiaoHeadBean.ServerInfoBean curOpeateTiebaListInfo;
	/**
	 * Shared response handler for block requests; it relies on curOpeateTiebaListInfo, which was
	 * set when the manage popup was opened.
	 */
	private PostHandler laheiPH = new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			if (dialog != null)
				dialog.dismiss();
			// Proceeds only when utils.getConnectState accepts the result.
			if (utils.getConnectState(result, "")) {
				utils.getConnectState(result, "已屏蔽~");
				if (curOpeateTiebaListInfo != null) {
					// Removes every post by the blocked user and skips ads; i-- makes the item
					// that moved into slot i get checked, so [A1, B, A2] blocking A leaves [B].
					for (int i = 0; i < adapterData.size(); i++) {
						if (adapterData.get(i) instanceof TouTiaoHeadBean.ServerInfoBean && ((TouTiaoHeadBean.ServerInfoBean) adapterData.get(
								i)).getUserID() == curOpeateTiebaListInfo.getUserID()) {
							adapterData.remove(i);
							i--;
						}
					}
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(Throwable e) {
			super.onFailure(e);
			// On failure the progress dialog is closed and utils reports the error.
			if (dialog != null) {
				dialog.dismiss();
			}
			utils.showConnectFail(e);
		}
	};

	private void showPingbiDialog() {
		// Blocking oneself is refused by comparing the logged-in user ID with the post author's
		// ID.
		if (PublicUtils.getUserIDInt() == curOpeateTiebaListInfo.getUserID()) {
			CustomToast.showToast(mContext, "不能屏蔽自己！");
			return;
		}
		DialogCommon mDialog = new DialogCommon(mContext, "", String.format("确定要屏蔽%s，屏蔽后," +
						"你将不再收到对方私信和互动消息，并且看不到对方的动态~", curOpeateTiebaListInfo.getNick()),"取消", "屏蔽", new DialogCommon.CallBack() {
			@Override
			public void ok (Dialog dialog1) {
				// Confirming closes the prompt, shows progress and sends the block request;
				// laheiPH handles the result.
				dialog1.dismiss();
				dialog.show();
				HttpParamsTool.post(mContext, laheiParams(curOpeateTiebaListInfo.getUserID()), laheiPH);
			}
			
			@Override
			public void cancel (Dialog dialog1){
				dialog1.dismiss();
			}
		});
		mDialog.setLeftBold();
		mDialog.show();
	}

	/**
	 * The report dialog is given the shared progress dialog and utils so it can show progress and
	 * results.
	 */
	private void showJubaoDialog(int id, String adType, String type) {
		new TiebaJubaoDialog(mContext, id, adType, type, dialog, utils).show();
	}
	
	/**
	 * The logged-in user ID string is parsed to int; if parsing throws, fuserID is never added to
	 * the body.
	 */
	private String laheiParams(int fuserID) {
		JSONObject object = new JSONObject();
		try {
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			object.put("fuserID", fuserID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_AddUserBlack", object);
	}

	/**
	 * Whether the post is already collected is looked up when the popup is built, and a new popup
	 * is built on every tag tap.
	 */
	private TieziManagerPopwindow getTieziManagerPopwindow() {
		boolean curTiezi = TieziCollect.isCollect(curOpeateTiebaListInfo.getId() + "");
		return new TieziManagerPopwindow(mContext, curTiezi, new TieziManagerPopwindow.CallBack() {
			@Override
			public void collect() {
				if(curOpeateTiebaListInfo != null){
					TieziCollect.collect(mContext, curOpeateTiebaListInfo);
				}
			}

			@Override
			public void pingbi() {
				if(curOpeateTiebaListInfo != null){
					showPingbiDialog();
				}
			}

			@Override
			public void jubao(String id) {
				// An empty ID is ignored; otherwise it is parsed to int and passed to the report
				// dialog with the "2" and "1" arguments as given.
				if(TextUtils.isEmpty(id)){return;}
				showJubaoDialog(Integer.parseInt(id),"2","1");
			}
		});
	}
}
