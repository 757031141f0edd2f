/*
 * Feeds a RecyclerView with a mixed list: BbsTieListInfo entries become post rows, any other entry
 * an ad row, and one footer row always follows the data. Post rows get their common fields from
 * BbsItemViewTools, then tip icons and a label before the title, plus click handlers that open the
 * board or the post. Ad rows show a view already stored in their entry or, for an AdSpace without
 * one, request it through requestAd from one of two ad loaders chosen by adType; the callbacks
 * store the view in the AdSpace and rebind its row. The footer shows LoadingStyle, which
 * setLoadStyle changes and isCanLoadMore reads.
 */
package com.zalteno.ccoocity.ui.bbsnew.simple;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewTools;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsNewNavItemViewHolder;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

public class BbsSimpleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held by reference; setData replaces it and a dislike choice removes entries from it.
	 */
	List<Object> mDataList;
	private Context mContext;
	/**
	 * Footer and ad types use values far from 0 so they differ from the post row type.
	 */
	private final int NORMAL_TYPE = 0, FOOT_TYPE = 1111, AD_TYPE = 2222;
	/**
	 * Footer state; isCanLoadMore treats only 0 as more to load.
	 */
	private int LoadingStyle;
	LoadingMoreFooter.CallBack myCallback;

	public BbsSimpleItemAdapter(Context mContext, List<Object> mDataList, LoadingMoreFooter.CallBack myCallback) {
		this.mDataList = mDataList;
		this.mContext = mContext;
		this.myCallback = myCallback;
	}

	public void setData(List<Object> mDataList1) {
		mDataList = mDataList1;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The footer sits one past the data: with 5 entries, positions 0 to 4 are data and 5 is
		// the footer.
		if (position == mDataList.size())
			return FOOT_TYPE;
		else {
			Object object = mDataList.get(position);
			if (object instanceof BbsTieListInfo)
				return NORMAL_TYPE;
			else
				return AD_TYPE;
		}
	}

	public void setLoadStyle(int LoadingStyle) {
		try {
			this.LoadingStyle = LoadingStyle;
			// Only the footer row is refreshed, since the style affects nothing else.
			notifyItemChanged(mDataList.size());
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == NORMAL_TYPE)
			return new BbsNewNavItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bbs_item_new_nav_normal, parent, false));
		else if (viewType == FOOT_TYPE)
			return new MyViewFootHolder(mContext, parent, myCallback);
		else
			return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (getItemViewType(position) == FOOT_TYPE) {
			MyViewFootHolder myViewHolder = (MyViewFootHolder) holder;
			// The footer holder renders the stored LoadingStyle.
			myViewHolder.setLoadingState(LoadingStyle);
		} else if (getItemViewType(position) == NORMAL_TYPE) {
			try {
				final BbsNewNavItemViewHolder contentHolder = (BbsNewNavItemViewHolder) holder;
				final BbsTieListInfo info = (BbsTieListInfo) mDataList.get(position);

				BbsItemViewTools.initDataBbsNewNavItemViewHolder(mContext, contentHolder, info);

				// The tip part shows when any flag is set: red packet 1, a coin other than "0", a
				// poll id other than "0", or view or fire flag "1".
				if (info.getIsHb() == 1 || !info.getCoin().equals("0") || !info.getPollId().equals("0") || info.getIsView().equals("1") || info.getIsFire().equals("1")) {
					contentHolder.llTipPart.setVisibility(View.VISIBLE);
				} else {
					contentHolder.llTipPart.setVisibility(View.GONE);
				}

				if (contentHolder.llTipPart.getVisibility() == View.VISIBLE) {

					if (info.getIsHb() == 1) {
						contentHolder.iv_red_bbs.setVisibility(View.VISIBLE);

					} else {
						contentHolder.iv_red_bbs.setVisibility(View.GONE);

					}
					if (info.getIsFire().equals("1")) {
						contentHolder.iv_hot_bbs.setVisibility(View.VISIBLE);

					} else {
						contentHolder.iv_hot_bbs.setVisibility(View.GONE);

					}

					contentHolder.xuanshang_log.setVisibility(View.GONE);
					// One label only, first match wins in the order coin, poll, view flag; coin
					// "5" with poll id "12" shows only the coin label.
					if (!info.getCoin().equals("0")) {
						contentHolder.xuanshang_log.setText("悬赏");
						contentHolder.xuanshang_log.setVisibility(View.VISIBLE);
					} else if (!info.getPollId().equals("0")) {
						contentHolder.xuanshang_log.setText("投票");
						contentHolder.xuanshang_log.setVisibility(View.VISIBLE);
					} else if (info.getIsView().equals("1")) {
						contentHolder.xuanshang_log.setText("值得一看");
						contentHolder.xuanshang_log.setVisibility(View.VISIBLE);
					} else {
						contentHolder.xuanshang_log.setVisibility(View.GONE);
					}

				}
				// Hides the tip part when none of its three indicators shows.
				if (contentHolder.xuanshang_log.getVisibility() == View.GONE && contentHolder.iv_hot_bbs.getVisibility() == View.GONE
						&& contentHolder.iv_red_bbs.getVisibility() == View.GONE) {
					contentHolder.llTipPart.setVisibility(View.GONE);

				}

				if (contentHolder.llTipPart.getVisibility() == View.VISIBLE) {
					// With tips visible, the padding string returned for the tip part goes in
					// front of the title text.
					String sign = ImageSpanTools.getPaddingStringAndSet(contentHolder.llTipPart, contentHolder.title_tv);
					contentHolder.title_tv.setText(sign + info.getTitle());
				} else {
					contentHolder.title_tv.setText(info.getTitle());
				}

				// Opens the board of this post, passing its board ID as "ID".
				contentHolder.laizi_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, BbsBankuaiInformationActivity.class);
						intent.putExtra("ID", info.getBoardID());
						mContext.startActivity(intent);

					}
				});

				// These parts of the shared row layout are always hidden in this list.
				contentHolder.top_hint_view.setVisibility(View.GONE);
				contentHolder.line2.setVisibility(View.GONE);
				contentHolder.sel_tv.setVisibility(View.GONE);

				contentHolder.rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mContext, BbsTieInformation.class);
						// The topic ID is parsed to int, "pos" carries the position at bind time,
						// and polls also get isAdd 1.
						intent.putExtra("id", Integer.parseInt(info.getTopicID()));
						intent.putExtra("pos", position);
						if (!info.getPollId().equals("0")) {
							intent.putExtra("isAdd", 1);
						}
						mContext.startActivity(intent);
					}
				});

				// The spacer is hidden only on the last data row: with 10 entries, position 9.
				if (position == mDataList.size() - 1) {
					contentHolder.zhanwei_view.setVisibility(View.GONE);
				} else {
					contentHolder.zhanwei_view.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AdViewHolder adViewHolder = (AdViewHolder) holder;
			try {
				// A recycled holder may still hold another row's ad view, so the container is
				// emptied first.
				adViewHolder.adRl.removeAllViews();


				Object object = mDataList.get(position);
				if (object instanceof AdSpace) {
					AdSpace adSpace = (AdSpace) object;
					if (adSpace.view == null) {
						// The row stays hidden until an ad view arrives.
						adViewHolder.rootView.setVisibility(View.GONE);
						requestAd(adViewHolder, adSpace, position);
					} else {
						// A view can have only one parent in Android, so the stored view's old
						// container is emptied before it is added here.
						if (adSpace.view.getParent() != null) {
							ViewGroup viewGroup = (ViewGroup) adSpace.view.getParent();
							viewGroup.removeAllViews();
						}
						adViewHolder.adRl.addView(adSpace.view);
						adViewHolder.rootView.setVisibility(View.VISIBLE);
					}
				} else if (object instanceof GdtAdEntity) {
					NativeExpressADView nativeExpressADView = ((GdtAdEntity) object).getNativeExpressADView();
					if (nativeExpressADView == null) {
						adViewHolder.rootView.setVisibility(View.GONE);
					} else {

						// Entries of this type get their view prepared elsewhere; here lines are
						// hidden, the spacer shown, and the view attached and rendered on each
						// bind.
						adViewHolder.lineView.setVisibility(View.GONE);
						adViewHolder.bottomLineView.setVisibility(View.GONE);


						adViewHolder.zhanweiView.setVisibility(View.VISIBLE);

						adViewHolder.rootView.setVisibility(View.VISIBLE);
						if (nativeExpressADView.getParent() != null) {
							ViewGroup viewGroup = (ViewGroup) nativeExpressADView.getParent();
							viewGroup.removeAllViews();
						}
						adViewHolder.adRl.addView(nativeExpressADView);
						nativeExpressADView.render();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while binding an ad hides the whole row.
				adViewHolder.rootView.setVisibility(View.GONE);
			}
		}
	}

	public boolean isCanLoadMore() {
		// True only while the footer style is 0.
		return LoadingStyle == 0 ? true : false;
	}

	@Override
	public int getItemCount() {
		if (mDataList != null) {
			// One extra row for the footer; a null list still yields the footer alone.
			return mDataList.size() + 1;
		}
		return 1;
	}


	private void requestAd(AdViewHolder adViewHolder, AdSpace adSpace, final int position) {
		// adType 0 uses the first loader; every other value uses the second.
		if (adSpace.adType == 0) {
			// The ad is requested at screen width, with the Activity found from the adapter's
			// context.
			GMNativeExpressAD.getInstance().withADID("YOUR_GM_AD_UNIT_ID").withWidth(CcooApp.getScreenWidth(mContext)).withActivity(PublicUtils.scanForActivity(mContext)).withListener(new GMADListener() {
				@Override
				public void onAdShow() {

				}

				@Override
				public void onAdError() {

				}

				@Override
				public void onAdLoaded(Object object) {
					if (object instanceof GMNativeAd) {
						GMNativeAd gmNativeAd = (GMNativeAd) object;
						// The view is rendered and stored at once, so a later bind of this row can
						// attach it before the render callback fires.
						gmNativeAd.render();
						View expressView = gmNativeAd.getExpressView();
						adSpace.view = expressView;

						try {
							// Dislike handling is set only when the ad supports it; errors here
							// are ignored.
							if (gmNativeAd.hasDislike()) {

								gmNativeAd.setDislikeCallback(PublicUtils.scanForActivity(mContext), new GMDislikeCallback() {
									@Override
									public void onShow() {

									}

									@Override
									public void onSelected(int index, String value) {
										// This removes this ad's own entry, wherever it now sits.
										// The whole list is then redrawn because every later
										// position shifts.
										if (mDataList.remove(adSpace)) {
											notifyDataSetChanged();
										}
									}

									@Override
									public void onCancel() {

									}

									@Override
									public void onRefuse() {

									}
								});
							}
						} catch (Exception e) {

						}
					}
				}

				@Override
				public void onAdClick() {

				}

				@Override
				public void onAdRenderSuccess(Float width, Float height) {
					try {
						// The index is looked up again because entries may have moved or been
						// removed since the request began; -1 means the ad is gone and nothing is
						// done.
						int current = mDataList.indexOf(adSpace);
						if (adSpace.view != null && current >= 0) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							// The view is attached at full width with wrapped height when the
							// holder still shows this ad's row. The row is then rebound, which
							// detaches and reattaches the same view.
							if (adSpace.view.getParent() == null && adViewHolder.getAdapterPosition() == current) {
								adViewHolder.adRl.addView(adSpace.view, params);
								adViewHolder.rootView.setVisibility(View.VISIBLE);
							}
							notifyItemChanged(current);


						}
					} catch (Exception e) {}

				}
			}).quest();


		} else {
			GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(mContext)).withGDTID("YOUR_GDT_AD_UNIT_ID").withQuestNum(1).withListener(new GDTADListener() {
				@Override
				public void onAdShow() {

				}

				@Override
				public void onAdError() {

				}

				@Override
				public void onAdLoaded(List<NativeExpressADView> list) {
					// Only one ad is requested through withQuestNum(1), so the first element is
					// used.
					NativeExpressADView nativeExpressADView = list.get(0);
					if (nativeExpressADView != null) {
						adSpace.view = nativeExpressADView;
						int current = mDataList.indexOf(adSpace);
						if (current < 0 || adViewHolder.getAdapterPosition() != current) {
							// The holder now shows another row; this ad's row attaches the
							// stored view when it is bound.
							nativeExpressADView.render();
							if (current >= 0) {
								notifyItemChanged(current);
							}
							return;
						}
						// The holder still shows this ad's row, so the view is attached now after
						// leaving any previous parent.
						adViewHolder.rootView.setVisibility(View.VISIBLE);
						if (nativeExpressADView.getParent() != null) {
							ViewGroup viewGroup = (ViewGroup) nativeExpressADView.getParent();
							viewGroup.removeAllViews();
						}
						adViewHolder.adRl.addView(nativeExpressADView);
						nativeExpressADView.render();
					}
				}

				@Override
				public void onAdClick() {

				}
			}).questAD();
		}
	}
}
