/*
 * Binds one user's feed rows into a RecyclerView as a timeline, with one extra slot after the data
 * for a footer. Rows come from a list of MyPageMainBean objects that the owning fragment fills and
 * then refreshes; the adapter only reads that list. A row shows its date only when the date
 * differs from the row above. An empty list turns the first slot into a message, which on another
 * user's page may state that user's privacy setting. The load-style value drives the footer and
 * tells callers whether another page may be requested.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageMainBean;

import java.util.List;

public class MyPageCenterDongTaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final int HOME_ITEM = 1;
	/**
	 * View type for the footer slot, kept apart from HOME_ITEM so that onCreateViewHolder builds a
	 * MyViewFootHolder for it.
	 */
	private final int FOOT_TYPE = 1111;
	private Context mContext;
	private List<Object> data = null;
	/**
	 * Footer state passed to MyViewFootHolder.setLoadingState; the fragment in this document uses
	 * 0 while more pages may follow, 2 when the list is complete and 3 after a failed request.
	 */
	private int LoadingStyle;
	private String currentUserID;//主页所属用户ID
	private LoadingMoreFooter.CallBack myCallback;

	/**
	 * Privacy level of the page owner, read only when the list is empty; values 1 to 4 choose a
	 * lock message, while 0 or any other value leaves the default text.
	 */
	private int ChkPower;//权限
	/**
	 * When this is 1, no privacy message is shown, even on another user's empty page.
	 */
	private int IsChkPower;

	/**
	 * Two layout-param pairs are built once and reused by every bound row: the Black pair for a
	 * row that starts a new date, the White pair for a row that continues the previous date.
	 */
	private RelativeLayout.LayoutParams date_layParamsBlack;
	private LinearLayout.LayoutParams circle_imageParamsBlack;

	private RelativeLayout.LayoutParams date_layParamsWhite;
	private LinearLayout.LayoutParams circle_imageParamsWhite;

	public void setIsChkPower(int isChkPower) {
		IsChkPower = isChkPower;
	}

	public void setChkPower(int chkPower) {
		ChkPower = chkPower;
	}

	/**
	 * More may be loaded only in state 0; any other state stops the bottom-of-list trigger.
	 */
	public boolean isCanLoadMore() {
		return LoadingStyle == 0;
	}

	/**
	 * The footer sits at index data.size(), so only that slot is rebound; if that throws, for
	 * instance with no list, the whole adapter is refreshed instead.
	 */
	public void setLoadStyle(int LoadingStyle) {
		try {
			this.LoadingStyle = LoadingStyle;
			notifyItemChanged(data.size());
		} catch (Exception e) {
			e.printStackTrace();
			notifyDataSetChanged();
		}
	}

	/**
	 * The list is kept by reference, not copied, so rows the caller appends to it appear after a
	 * notify call.
	 */
	public MyPageCenterDongTaiAdapter(Context context, List list, String userID, LoadingMoreFooter.CallBack callback) {
		mContext = context;
		myCallback = callback;
		currentUserID = userID;

		data = list;
		// dip2px converts these dp sizes once: a 26x93 date column with an 18 left and 7 top
		// margin, and a 12x12 circle placed 5 below its top.
		date_layParamsBlack = new RelativeLayout.LayoutParams(PublicUtils.dip2px(26), PublicUtils.dip2px(93));
		date_layParamsBlack.setMargins(PublicUtils.dip2px(18), PublicUtils.dip2px(7), 0, 0);
		circle_imageParamsBlack = new LinearLayout.LayoutParams(PublicUtils.dip2px(12), PublicUtils.dip2px(12));
		circle_imageParamsBlack.setMargins(0, PublicUtils.dip2px(5), 0, 0);

		// The continuing-date column is taller, at 26x100, and has no top margin; its circle has
		// no margins at all.
		date_layParamsWhite = new RelativeLayout.LayoutParams(PublicUtils.dip2px(26), PublicUtils.dip2px(100));
		date_layParamsWhite.setMargins(PublicUtils.dip2px(18), 0, 0, 0);
		circle_imageParamsWhite = new LinearLayout.LayoutParams(PublicUtils.dip2px(12), PublicUtils.dip2px(12));
		circle_imageParamsWhite.setMargins(0, 0, 0, 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every type other than FOOT_TYPE gets the feed item layout, including the empty-state
		// row.
		if (viewType == FOOT_TYPE) {
			return new MyViewFootHolder(mContext, parent, myCallback);
		} else {
			return VH.get(parent, R.layout.mypagemain_dongtai_item);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
			case HOME_ITEM:
				VH myViewItemHolder = (VH) holder;
				// With an empty list this branch is reached only at position 0, and the row
				// becomes the empty-state message handled below.
				if (data.size() > 0) {
					final MyPageMainBean myPageMainBean = (MyPageMainBean) data.get(position);
					MyPageMainBean myPageMainBean2 = null;
					// The first row has no previous bean, so it always shows its date.
					if (position > 0) {
						myPageMainBean2 = (MyPageMainBean) data.get(position - 1);
					}
					// Rows are recycled, so visibility left over from an earlier empty-state bind
					// is reset here.
					myViewItemHolder.getView(R.id.date_lay).setVisibility(View.VISIBLE);
					myViewItemHolder.getView(R.id.info_relay).setVisibility(View.VISIBLE);
					myViewItemHolder.getView(R.id.null_text).setVisibility(View.GONE);
					TextView day_text = (TextView) myViewItemHolder.getView(R.id.day_text);
					day_text.getPaint().setFakeBoldText(true);//加粗

					//与上一条同一天时不再显示日期
					if (position > 0 && myPageMainBean2 != null && String.valueOf(myPageMainBean.getMonthTime()).equals(String.valueOf(myPageMainBean2.getMonthTime())) && String.valueOf(myPageMainBean.getDayTime()).equals(String.valueOf(myPageMainBean2.getDayTime()))) {
						// Month and day are compared separately. A
						// match with the previous row takes the taller layout without a top
						// margin, shows top_line and swaps the circle drawable.
						myViewItemHolder.getView(R.id.date_lay).setLayoutParams(date_layParamsWhite);
						myViewItemHolder.getView(R.id.day_text).setVisibility(View.GONE);
						myViewItemHolder.getView(R.id.month_text).setVisibility(View.GONE);
						myViewItemHolder.getView(R.id.top_line).setVisibility(View.VISIBLE);
						((ImageView) myViewItemHolder.getView(R.id.circle_image)).setImageResource(R.drawable.mypage_circle1);
						myViewItemHolder.getView(R.id.circle_image).setLayoutParams(circle_imageParamsWhite);
					} else {
						myViewItemHolder.getView(R.id.date_lay).setLayoutParams(date_layParamsBlack);
						myViewItemHolder.getView(R.id.day_text).setVisibility(View.VISIBLE);
						myViewItemHolder.getView(R.id.month_text).setVisibility(View.VISIBLE);
						myViewItemHolder.getView(R.id.top_line).setVisibility(View.GONE);
						((ImageView) myViewItemHolder.getView(R.id.circle_image)).setImageResource(R.drawable.mypage_circle2);
						myViewItemHolder.getView(R.id.circle_image).setLayoutParams(circle_imageParamsBlack);
					}
					myViewItemHolder.setText(R.id.day_text, myPageMainBean.getDayTime());
					myViewItemHolder.setText(R.id.month_text, myPageMainBean.getMonthTime() + "月");

					// With no image, the image block and the video marker are hidden together.
					if (myPageMainBean.getImgUrl().equals("")) {
						myViewItemHolder.getView(R.id.image_relay).setVisibility(View.GONE);
						myViewItemHolder.getView(R.id.video_v).setVisibility(View.GONE);
					} else {
						myViewItemHolder.getView(R.id.image_relay).setVisibility(View.VISIBLE);
						((SimpleDraweeView) myViewItemHolder.getView(R.id.image)).setImageURI(myPageMainBean.getImgUrl());
						//1：视频
						if (myPageMainBean.getIsVideo() == 1) {
							myViewItemHolder.getView(R.id.image_count_text).setVisibility(View.GONE);
							myViewItemHolder.getView(R.id.video_v).setVisibility(View.VISIBLE);
						} else {
							myViewItemHolder.getView(R.id.image_count_text).setVisibility(View.VISIBLE);
							myViewItemHolder.getView(R.id.video_v).setVisibility(View.GONE);
							// The count badge appears only for two or more images: an ImageCount
							// of "3" reads "3图", while "0" and "1" hide the badge.
							if (myPageMainBean.getImageCount().equals("0") || myPageMainBean.getImageCount().equals("1")) {
								myViewItemHolder.getView(R.id.image_count_text).setVisibility(View.GONE);
							} else {
								myViewItemHolder.getView(R.id.image_count_text).setVisibility(View.VISIBLE);
								myViewItemHolder.setText(R.id.image_count_text, myPageMainBean.getImageCount() + "图");
							}
						}
					}
					myViewItemHolder.setText(R.id.info_text, myPageMainBean.getTitle());
					myViewItemHolder.setText(R.id.read_text, myPageMainBean.getHits());
					myViewItemHolder.setText(R.id.zan_text, myPageMainBean.getDing());
					// A new listener is set on each bind so that a click opens the bean now at
					// this position, passing its NavId, type "1", an empty callback and its title
					// to PageTurnUtils.turnPage.
					myViewItemHolder.getView(R.id.info_relay).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String strType = "1";
							String callback = "";
							String content = myPageMainBean.getTitle();
							PageTurnUtils.turnPage(myPageMainBean.getNavId(), strType, callback, content, mContext);
						}
					});
				} else {
					myViewItemHolder.getView(R.id.date_lay).setVisibility(View.GONE);
					myViewItemHolder.getView(R.id.info_relay).setVisibility(View.GONE);
					myViewItemHolder.getView(R.id.null_text).setVisibility(View.VISIBLE);
					// The viewer's ID is compared as text with the page owner's ID; both branches
					// start from the same default message.
					if (PublicUtils.getUserID().equals("" + currentUserID)) {//本人查看自己动态
						myViewItemHolder.setText(R.id.null_text, "你还未发布任何动态~");
					} else {//他人   动态隐私
						myViewItemHolder.setText(R.id.null_text, "你还未发布任何动态~");
						// For another user's page, unless IsChkPower is 1, a ChkPower of 1 to 4
						// picks a lock message; 0 or an unknown value leaves lockStr empty, so the
						// default text stays.
						if (IsChkPower != 1) {
							String lockStr = "";
							switch (ChkPower) {
								case 0:
									break;
								case 1:
									lockStr = "该用户设置隐私权限，动态仅限TA关注的人和TA的粉丝可见";
									break;
								case 2:
									lockStr = "该用户设置隐私权限，动态仅限TA关注的人和TA的粉丝可见";
									break;
								case 3:
									lockStr = "该用户设置隐私权限，动态仅限TA关注的人可见";
									break;
								case 4:
									lockStr = "该用户设置隐私权限，动态仅限TA自己可见";
									break;
							}
							if (!TextUtils.isEmpty(lockStr)) {
								PublicUtils.setTvChkPowerLock((TextView) myViewItemHolder.getView(R.id.null_text), lockStr);
							}
						}

					}
				}
				break;
			case FOOT_TYPE:
				MyViewFootHolder myViewFootHolder = (MyViewFootHolder) holder;
				myViewFootHolder.setLoadingState(LoadingStyle);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// An empty list maps every position to HOME_ITEM, so the single slot from getItemCount
		// shows the empty-state row instead of the footer.
		if (data.size() == 0) {
			return HOME_ITEM;
		}
		// Index data.size() is the extra slot added by getItemCount; any list entry that is not a
		// MyPageMainBean also falls back to the footer type.
		if (position == data.size()) {
			return FOOT_TYPE;
		}
		if (data.get(position) instanceof MyPageMainBean) {
			return HOME_ITEM;
		}
		return FOOT_TYPE;
	}

	@Override
	public int getItemCount() {
		// Returns one slot more than the list size to make room for the footer; a null list still
		// yields one slot.
		if (data == null) {
			return 1;
		}
		return data.size() + 1;
	}


}
