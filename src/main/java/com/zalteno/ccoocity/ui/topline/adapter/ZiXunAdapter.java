/*
 * Shows a mixed feed of news rows, grouped recommendation cards, single listing rows and native ad
 * slots in one RecyclerView. getItemViewType turns each entry into a view type: a XinXiLiuBean
 * supplies its own style number, and any other object becomes type 15, the ad slot.
 * onCreateViewHolder inflates a holder for that type, and onBindViewHolder casts the entry and
 * passes it to the matching setDataTypeN method, which fills the views and wires the clicks. The
 * list held in data1 is the caller's own list, and bind paths, "not interested" taps and ad
 * dislikes remove entries from it in place, each followed by a notify call. Image heights are
 * chosen once in the constructor from the screen type and reused by every bind.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdBigManager;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.db.HomeReadModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.XinXiLiuBean;
import com.zalteno.ccoocity.ui.topline.view.XQGridSpaceItemDecoration;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.CommonViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ErShouVH;
import com.zalteno.ccoocity.ui.topline.viewholder.JiuJiViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.KanJiaZnzVH;
import com.zalteno.ccoocity.ui.topline.viewholder.LouPanZnzVH;
import com.zalteno.ccoocity.ui.topline.viewholder.MorenViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.NaoNaoViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.NewsYoutuViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.PoolViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.QiangGouVH;
import com.zalteno.ccoocity.ui.topline.viewholder.RecruitViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.VideoZnzVH;
import com.zalteno.ccoocity.ui.topline.viewholder.VoteViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.XiangQinViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiBoViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhuanLanViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhuanLanXqHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhuanTiZnzVH;
import com.zalteno.ccoocity.ui.topline.viewholder.ZnzCommonRvVH;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The live feed, stored by setDataList without copying. Entries can be MyMainBean,
	 * XinXiLiuBean, AdSpace, GdtAdEntity or any other object, and getItemViewType sends the last
	 * kind to the hidden ad branch. It stays null until setDataList is called, and getItemCount
	 * reports 0 in that state.
	 */
	private List<Object> data1;
	private XQGridSpaceItemDecoration decor;
	private int width = 0;
	/**
	 * Set in the constructor from the screen type, together with the other height fields.
	 */
	private int usedHeight;
	/**
	 * Checked by releaseSharePVSummary. The share/PV report is posted only when this flag is true.
	 */
	private boolean isXinXiLiu;
	/**
	 * Optional owner of the read-mark Disposable created in setDataType0's click handler. When it
	 * is null, the Disposable is created but nothing keeps track of it.
	 */
	private CommonBaseFragment commonBaseFragment;
	public void setCommonBaseFragment(CommonBaseFragment mCommonBaseFragment){
		commonBaseFragment=mCommonBaseFragment;
	}

	/**
	 * Created on the first loadAd call and reused by every later call.
	 */
	private AdGdtAdBigManager adGdtAdBigManager;
	/**
	 * Each call asks the same manager to load again with the current activity. Only the first call
	 * creates the manager.
	 */
	public void loadAd() {
		if (adGdtAdBigManager == null){
			adGdtAdBigManager = new AdGdtAdBigManager();
		}
		adGdtAdBigManager.loadAd(mActivity);
	}

	/**
	 * mActivity must be non-null, because it supplies the inflater, the colours and the screen
	 * size used below. All height fields and the three-image LayoutParams are fixed here and never
	 * recomputed. A change in screen type after construction is therefore not picked up.
	 */
	public ZiXunAdapter(Activity mActivity,boolean isXinXiLiu) {
		this.mActivity = mActivity;
		this.isXinXiLiu=isXinXiLiu;
		inflater = LayoutInflater.from(mActivity);

		color_333 = mActivity.getResources().getColor(R.color.color_333);
		color_999 = mActivity.getResources().getColor(R.color.color_999);
		// Three size tiers keyed on the screen type. Type 2 gets the largest heights, type 1 the
		// middle ones, and any other value the smallest. For example, type 1 gives an 80 dp tier's
		// neighbour of 77 dp for small images and 160 dp for the big image.
		int type = PublicUtils.getScreenType();
		if (type == 2) {
			xiaotuHeight = PublicUtils.dip2px(80);
			datuHeight = PublicUtils.dip2px(180);
			xiuchangHeight = PublicUtils.dip2px(160);
			usedHeight = PublicUtils.dip2px(130);
		} else if (type == 1) {
			xiaotuHeight = PublicUtils.dip2px(77);
			datuHeight = PublicUtils.dip2px(160);
			xiuchangHeight = PublicUtils.dip2px(150);
			usedHeight = PublicUtils.dip2px(120);
		} else {
			xiaotuHeight = PublicUtils.dip2px(75);
			datuHeight = PublicUtils.dip2px(140);
			xiuchangHeight = PublicUtils.dip2px(140);
			usedHeight = PublicUtils.dip2px(110);
		}

		// The small-image row sits below title_text with a 10 dp top gap and a height of
		// xiaotuHeight. This single object is shared by every holder bound with news style "3" or
		// ad classType 2.
		imageParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, xiaotuHeight);
		imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);
		imageParams1.topMargin = PublicUtils.dip2px(10);

		// Width 0 with weight 1 on all three slots splits the row into equal thirds. The second
		// and third slots also take a 5 dp left margin, which puts two gaps between the images.
		imageParams2 = new LinearLayout.LayoutParams(0,
				xiaotuHeight);
		imageParams2.weight = 1;

		imageParams3 = new LinearLayout.LayoutParams(0,
				xiaotuHeight);
		imageParams3.leftMargin = PublicUtils.dip2px(5);
		imageParams3.weight = 1;

		imageParams4 = new LinearLayout.LayoutParams(0,
				xiaotuHeight);
		imageParams4.leftMargin = PublicUtils.dip2px(5);
		imageParams4.weight = 1;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView can be attached before setDataList is
		// called.
		return data1== null?0:data1.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Most group-card types inflate the same jiuji layout and differ only in the holder class.
		// Types 18 and 19 build the same holder, and the difference is applied at bind time
		// through sourceType. A viewType outside 0..20 matches no case and returns holder as null.
		RecyclerView.ViewHolder holder = null;
		switch (viewType){
			case 0:
				// Only types 0 through 8 write this log line.
				PacyLogUtils.i("-----"+viewType);
				holder=new MorenViewHolder(inflater.inflate(R.layout.newhead_item1, parent, false));
                break;
			case 1: //投票
				PacyLogUtils.i("-----"+viewType);
				holder=new VoteViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_vote_layout, parent, false));
				break;
			case 2://抢购
				PacyLogUtils.i("-----"+viewType);
				holder =new QiangGouVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 3://砍价
				PacyLogUtils.i("-----"+viewType);
				holder =new KanJiaZnzVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 4://闹闹
				PacyLogUtils.i("-----"+viewType);
				holder =new NaoNaoViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_naonao_layout, parent, false));
				break;
			case 5:
				PacyLogUtils.i("-----"+viewType);
				holder =new ZnzCommonRvVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 6://房屋
				PacyLogUtils.i("-----"+viewType);
				holder=new NewsYoutuViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_news_youtu_layout, parent, false));
				break;
			case 7://招聘
				PacyLogUtils.i("-----"+viewType);
				holder=new RecruitViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_recruit_layout, parent, false));
				break;
			case 8://拼车
				PacyLogUtils.i("-----"+viewType);
				holder=new PoolViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_pooling_layout, parent, false));
				break;
			case 9://二手
				holder =new ErShouVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 10://九祭
				holder =new JiuJiViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 11://直播
				holder =new ZhiBoViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 12://相亲
				holder =new XiangQinViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 13://专栏
				holder =new ZhuanLanViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 14://专栏第二层
				holder =new ZhuanLanXqHolder(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 15://广告
				holder = new AdViewHolder(inflater.inflate(R.layout.ad_container, parent, false));
				break;
			case 16://楼盘
				holder =new LouPanZnzVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 17://视频
				holder =new VideoZnzVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 18:
				holder =new ZhuanTiZnzVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 19:
				holder =new ZhuanTiZnzVH(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
			case 20:
				holder =new CommonViewHolder(inflater.inflate(R.layout.xinxiliu_item_city_jiuji_layout, parent, false));
				break;
		}
		return holder;
	}

	/**
	 * Built once in the constructor from the activity and used by onCreateViewHolder.
	 */
	private LayoutInflater inflater;
	/**
	 * Big-image height. It is passed to the bind methods for types 0 to 3, and types 2 and 3 hand
	 * it on to their inner adapters.
	 */
	private int datuHeight;
	/**
	 * Small-image height. It is used for the single thumbnail in setDataType0 and for the shared
	 * three-image params.
	 */
	private int xiaotuHeight;
	private int xiuchangHeight;
	/**
	 * 公共
	 */
	int color_333, color_999;
	/**
	 * These params are built once in the constructor and assigned by reference to each holder's
	 * image views. Changing a field on any of them therefore changes every row that uses them.
	 */
	RelativeLayout.LayoutParams imageParams1;
	LinearLayout.LayoutParams imageParams2;
	LinearLayout.LayoutParams imageParams3;
	LinearLayout.LayoutParams imageParams4;
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// Any exception thrown inside a bind method, including a failed cast, is caught and
			// printed below. One bad entry therefore does not stop the remaining rows from
			// binding.
			switch (getItemViewType(position)) {
				case 0:
					setDataType0((MorenViewHolder) holder, (MyMainBean) data1.get(position), datuHeight, position);
					break;
				case 1:  //投票
					setDataType1((VoteViewHolder) holder, (XinXiLiuBean)  data1.get(position), position,datuHeight);
					break;
				case 2:  //抢购
					setDataType2((QiangGouVH) holder, (XinXiLiuBean)  data1.get(position),datuHeight);
					break;
				case 3:  //砍价
					setDataType3((KanJiaZnzVH) holder, (XinXiLiuBean)  data1.get(position),datuHeight);
					break;
				case 4:  //闹闹
					setDataType4((NaoNaoViewHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 5:
					setDataType5((ZnzCommonRvVH) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 6:    //房屋
					setDataType6((NewsYoutuViewHolder) holder, (XinXiLiuBean)  data1.get(position), position);
					break;
				case 7:    //招聘
					setDataType7((RecruitViewHolder) holder, (XinXiLiuBean)  data1.get(position), position);
					break;
				case 8:    //拼车
					setDataType8((PoolViewHolder) holder, (XinXiLiuBean)  data1.get(position), position);
					break;
				case 9:   //二手
					setDataType9((ErShouVH) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 10://九祭
					setDataType10((JiuJiViewHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 11://直播
					setDataType11((ZhiBoViewHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 12://相亲
					setDataType12((XiangQinViewHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 13://专栏
					setDataType13((ZhuanLanViewHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 14://专栏第二层
					setDataType14((ZhuanLanXqHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 15:    //广告
					setDataType15(holder, data1.get(position), position);
					break;
				case 16:    //楼盘
					setDataType16((LouPanZnzVH) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 17:    //视频
					setDataType17((VideoZnzVH) holder, (XinXiLiuBean)  data1.get(position));
					break;
				case 18:
					// Types 18 and 19 share setDataType18. The third argument, 0 or 1, picks the
					// footer text and is passed on to the inner adapter.
					setDataType18((ZhuanTiZnzVH) holder, (XinXiLiuBean)  data1.get(position),0);
					break;
				case 19:
					setDataType18((ZhuanTiZnzVH) holder, (XinXiLiuBean)  data1.get(position),1);
					break;
				case 20:
					setDataType20((CommonViewHolder) holder, (XinXiLiuBean)  data1.get(position));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getItemViewType(int position) {
		int vt = 15;
		if (data1.get(position) instanceof XinXiLiuBean) {
			XinXiLiuBean bean = (XinXiLiuBean) data1.get(position);
			vt=bean.getStyle();

		} else {
			vt =15;
		}
		return vt;
	}

	/**
	 * 广告
	 */
	private void setDataType15(RecyclerView.ViewHolder holder, Object object, final int position) {

		// Binds an ad slot by entry kind. An AdSpace fetches its ad lazily and caches the view in
		// space.view. A GdtAdEntity already carries its views. Any other object just hides the
		// row. The root view starts hidden on every bind and is made visible only once an ad view
		// has been attached.
		AdViewHolder viewHolder = (AdViewHolder) holder;
		if (object instanceof AdSpace) {
			LogUtils.showErrorLog("object instanceof AdSpace");
			// The slot stays hidden while an ad is still loading, so an empty ad row takes no
			// visible space.
			viewHolder.rootView.setVisibility(View.GONE);
			// The holder may be recycled from another ad row, so views left from that row are
			// cleared before anything new is added.
			if (viewHolder.adRl.getChildCount() > 0) {
				viewHolder.adRl.removeAllViews();
			}

			AdSpace space = (AdSpace) object;
			// A cached view is re-attached on every bind. A View can have only one parent, so it
			// is first detached from whatever container held it, or addView would throw
			// IllegalStateException.
			if (space.view != null){
				if (space.view.getParent() != null) {
					((ViewGroup) space.view.getParent()).removeAllViews();
				}
				viewHolder.adRl.addView(space.view);
				viewHolder.rootView.setVisibility(View.VISIBLE);
			}else {
				// adType 1 requests through GDTNativeExpressAD. Any other value requests through
				// GMNativeExpressAD.
				if (space.adType == 1){
					String gdtID;
					// nextInt(3) returns 0, 1 or 2. Only 0 picks the B position ID, so B is used
					// about one time in three and A the other two times.
					Random rd = new Random();
					if (rd.nextInt(3) == 0){
						gdtID = "YOUR_GDT_POS_ID_B";
					}else {
						gdtID = "YOUR_GDT_POS_ID_A";
					}
					// Requests exactly one ad for the chosen ID. The callbacks run later and
					// capture space and object, so their results land on this entry even if the
					// holder has since been rebound to another row.
					GDTNativeExpressAD.getInstance().withActivity(mActivity).withGDTID(gdtID).withQuestNum(1).withListener(
							new GDTADListener() {
								@Override
								public void onAdError() {
									// On failure, adType is set to 0 and the view is cleared. The
									// next bind of this entry therefore takes the
									// GMNativeExpressAD path instead of retrying the same one.
									space.adType = 0;
									space.view = null;
								}

								@Override
								public void onAdLoaded(List<NativeExpressADView> list) {
									// Only one ad is asked for (withQuestNum(1)), so only the
									// first entry is used. It is stored in space.view and
									// rendered here; the rebind of this slot's current row
									// attaches it through the cached branch.
									NativeExpressADView cccChuanshanView = list.get(0);
									if (cccChuanshanView != null){
										space.view = cccChuanshanView;
										cccChuanshanView.render();
										// The entry's index is looked up again because rows may
										// have been inserted or removed since the request started.
										// If the entry is gone, indexOf returns -1 and no refresh
										// is issued.
										int index = data1.indexOf(object);
										if (index >= 0) {
											notifyItemChanged(index);
										}
									}
								}

								@Override
								public void onAdClick() {
								}

								@Override
								public void onAdShow() {
								}
							}
					).questAD();
				}else {
					// The ad width is set to the full screen width before the request. This
					// request attaches nothing directly. It only stores the view, and the attach
					// happens after the render callback rebinds the row.
					GMNativeExpressAD.getInstance().withWidth(CcooApp.getScreenWidth(mActivity)).withActivity(mActivity).withListener(new GMADListener() {
						@Override
						public void onAdLoaded(Object obj) {
							if(obj instanceof GMNativeAd){
								GMNativeAd mTTNativeExpressAd = (GMNativeAd) obj;
								// Rendering starts here. The express view is stored now, but it is
								// added to the container only in the rebind triggered by
								// onAdRenderSuccess.
								mTTNativeExpressAd.render();
								View adView = mTTNativeExpressAd.getExpressView();
								space.view = adView;
								// 注册dislike
								try {
									// A dislike handler is registered only when the ad offers one.
									// Any exception during registration is swallowed, and the
									// stored view is kept either way.
									if (mTTNativeExpressAd.hasDislike()) {
										mTTNativeExpressAd.setDislikeCallback(mActivity, new GMDislikeCallback() {
											@Override
											public void onSelected(int v, String value) {
												// Choosing a dislike reason removes this slot's
												// entry by equality and redraws the whole list. The
												// reason values passed in are not used.
												data1.remove(object);
												notifyDataSetChanged();
											}

											@Override
											public void onCancel() {

											}

											@Override
											public void onRefuse() {

											}

											@Override
											public void onShow() {

											}
										});
									}
								} catch (Exception e) {
								}

							}
						}

						@Override
						public void onAdError() {
						}

						@Override
						public void onAdRenderSuccess(Float width, Float height) {
							try {
								// Rebinds this slot's current row. Since space.view is now set,
								// that bind goes through the cached branch, which adds the view.
								if (space.view != null){
									// The container is a RelativeLayout, so the ad gets
									// RelativeLayout params: full width and wrap-content height,
									// so the ad's own measured height decides the row size.
									space.view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
									int index = data1.indexOf(object);
									if (index >= 0) {
										notifyItemChanged(index);
									}
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onAdClick() {
						}

						@Override
						public void onAdShow() {
						}
					}).quest();
				}
			}
		} else if (object instanceof GdtAdEntity) {
			// A GdtAdEntity comes with its views already loaded. getAdView is preferred,
			// getToutiaoADViewByRandom is the fallback, and the row stays hidden when both are
			// null.
			LogUtils.showErrorLog("object instanceof GdtAdEntity");
			viewHolder.rootView.setVisibility(View.GONE);
			// Whichever view is used is detached from any previous parent, added, and then
			// rendered again on every bind of this row.
			try {
				GdtAdEntity gdtAdEntity = (GdtAdEntity) object;
				NativeExpressADView adView = gdtAdEntity.getAdView();
				if (adView != null) {
					viewHolder.rootView.setVisibility(View.VISIBLE);
					if (viewHolder.adRl.getChildCount() > 0) {
						viewHolder.adRl.removeAllViews();
					}
					if (adView.getParent() != null) {
						((ViewGroup) adView.getParent()).removeAllViews();
					}
					viewHolder.adRl.addView(adView);
					adView.render();
				} else {
					// The container is cleared before the fallback so that no view from a recycled
					// holder remains next to the fallback ad.
					if (viewHolder.adRl.getChildCount() > 0) {
						viewHolder.adRl.removeAllViews();
					}
					NativeExpressADView toutiaoADViewByRandom = gdtAdEntity.getToutiaoADViewByRandom();
					if (toutiaoADViewByRandom != null) {
						viewHolder.rootView.setVisibility(View.VISIBLE);
						if (toutiaoADViewByRandom.getParent() != null) {
							((ViewGroup) toutiaoADViewByRandom.getParent()).removeAllViews();
						}
						viewHolder.adRl.addView(toutiaoADViewByRandom);
						toutiaoADViewByRandom.render();

					} else {
						viewHolder.rootView.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				// Any failure while attaching leaves the slot hidden rather than half-filled.
				e.printStackTrace();
				viewHolder.rootView.setVisibility(View.GONE);
			}
		} else {
			// Unknown entry kinds still occupy a type-15 position in the list but show nothing.
			viewHolder.rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * 楼盘推荐
	 */
	private void setDataType16(final LouPanZnzVH holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Binds a recommendation card from the entry's inner group list. The header text and
		// header link come from the first group, and the items appear in a horizontal inner
		// RecyclerView. When the group list is null or empty, the entry is removed. Here the
		// removal is posted to the item view, so it runs after this bind has returned.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null ||mGroup.size() == 0) {
				holder.itemView.post(() -> {
					data1.remove(mIntelligcenGroupData);
					notifyDataSetChanged();
				});
				return;
			}
			// A recycled holder may still show its "not interested" button from an earlier row, so
			// the button is hidden on every bind.
			holder.lose_interest.setVisibility(View.GONE);
			// The delete icon toggles the "not interested" button between shown and hidden.
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The card header opens the first group's home URL. A failure is only
						// printed, and the tap does nothing.
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			// Tapping "not interested" reports the card's intellGroup to the server and removes
			// this one entry. The list is redrawn at once, without waiting for the server reply.
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			// A new horizontal LinearLayoutManager and adapter are created on every bind, so the
			// inner list always reflects the current entry's groups.
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new LouPanZnzAdapter(mActivity, mGroup, (view, position) -> {
				// The page key joins firstType, secondType, ID and siteID with commas. For
				// example, values 1, 2, 345 and 6 give "1,2,345,6", which is passed with "1" and
				// the item's URL.
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 视频
	 */
	private void setDataType17(final VideoZnzVH holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Same card flow as the other group types, except that an empty group removes the entry
		// right away inside the bind. A tap on an inner item opens the video player instead of a
		// page.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new ZnzVideoAdapter(mActivity, mGroup, (view, position) -> {
				try {
					// A single TiebaDianzanEntity is built from the tapped item's fields, mapping
					// var3 to the video URL, pic to the cover and txt1 to the share URL.
					IntelligcenGroup model = mGroup.get(position);
					TiebaDianzanEntity entity = new TiebaDianzanEntity();
					entity.setDing(model.getNum1());
					entity.setId(model.getID());
					entity.setImagesType(false);
					entity.setTitle(model.getTitle());
					entity.setIsLike(model.getIsTJ());
					entity.setTchild(model.getTheirType());
					entity.setUserId(model.getUserID());
					entity.setImages(null);
					entity.setVideoUrl(model.getVar3());
					entity.setVideoImageUrl(model.getPic());

					entity.setNick(model.getNick());
					entity.setUserFace(model.getVar7());

					// An empty var2 gives a hint value of 0. Any other value is parsed as an int,
					// and a non-numeric var2 throws, which the catch below prints, so no jump
					// happens.
					if (TextUtils.isEmpty(model.getVar2())){
						entity.setVideoHint(0);
					}else {
						entity.setVideoHint(Integer.parseInt(model.getVar2()));
					}
					entity.setShareUrl(model.getTxt1());
					entity.setNewShareTitle(model.getVar4());
					entity.setNewShareMemo(model.getTitle());
					entity.setNewShareImg(model.getLogo());
					entity.setNewShareUrl(model.getTxt1());
					entity.setNewShare(true);
					entity.setDescription(model.getVar6());
					// var8 and var9 are copied only when they are non-null, so a null leaves the
					// entity's own default in place.
					if (model.getVar8() != null){
						entity.setHuatiName(model.getVar8());
					}
					if (model.getVar9() != null){
						entity.setAddress(model.getVar9());
					}
					List<TiebaDianzanEntity> entityList = new ArrayList<>();
					entityList.add(entity);
					// The one-item list is handed to VideoPlayJumpTool first, and jump is then
					// called with the item ID parsed as an int. A non-numeric ID throws and is
					// caught, and nothing opens.
					VideoPlayJumpTool.setAdapterData(entityList);
					VideoPlayJumpTool.jump(mActivity,Integer.parseInt(model.getID()));
				}catch (Exception e){
					e.printStackTrace();
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网友爆料和本地专题
	 */
	private void setDataType18(final ZhuanTiZnzVH holder, final XinXiLiuBean mIntelligcenGroupData,final int sourceType) {
		// Serves both type 18 (sourceType 0) and type 19 (sourceType 1). The only differences are
		// the footer text and the value passed to the inner adapter. The footer and the header
		// both open the first group's home URL.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			// The footer is made visible on every bind, since this holder class is used only by
			// types 18 and 19, and both show it.
			holder.bottomHintTv.setVisibility(View.VISIBLE);
			// sourceType 1 selects the "more user reports" footer text. Any other value selects
			// the "more topic content" text.
			if (sourceType == 1){
				holder.bottomHintTv.setText("查看更多网友爆料>>");
			}else {
			holder.bottomHintTv.setText("查看专题更多内容>>");
			}
			holder.bottomHintTv.setOnClickListener(view -> {
			PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(),mActivity);
			});
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			ZnzZhuanTiAdapter mAdapter =new ZnzZhuanTiAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			});
			// sourceType is given to the adapter before it is attached, so the first layout of the
			// inner list already uses it.
			mAdapter.setSourceType(sourceType);
			holder.mRecycleView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDataType20(final CommonViewHolder holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Same group-card flow, using MyCommonAdapter for the horizontal list. An empty group
		// removes the entry and redraws at once.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new MyCommonAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 专栏二层
	 */
	private void setDataType14(final ZhuanLanXqHolder holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 14, using MyZhLXQAdapter. The header, the "not interested" toggle
		// and the empty-group removal work as in the other group cards.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new MyZhLXQAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 专栏
	 */
	private void setDataType13(final ZhuanLanViewHolder holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 13, using MyZhuanLanAdapter. The inner item taps build the same
		// comma-joined page key as the other cards.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new MyZhuanLanAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 相亲
	 */
	private void setDataType12(final XiangQinViewHolder holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 12, using MyXQAdapter. The entry is removed when its group list is
		// null or empty.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new MyXQAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直播
	 */
	private void setDataType11(final ZhiBoViewHolder holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 11, using MyZhBAdapter. The header text and header link are taken
		// from the first group.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new MyZhBAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 九祭祭拜
	 */
	private void setDataType10(final JiuJiViewHolder holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 10. Unlike the other cards, the header view here is mJiujiFlag, and
		// no header text is set, so whatever the layout defines is shown.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mJiujiFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new MyJiuJiAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 二手
	 */
	private void setDataType9(final ErShouVH holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 9, using ErShouZnzAdapter. Removal and the "not interested" report
		// behave as in the other cards.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new ErShouZnzAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拼车
	 */
	private void setDataType8(final PoolViewHolder holder, final XinXiLiuBean mIntelligcenGroupData, int position) {
		// Binds one carpool listing row. Consecutive entries with intellGroup 8 form one visual
		// block. Only the first row shows the header, later rows show a divider, and only the last
		// row shows the end footer. For example, with entries 3, 4 and 5 in group 8 and entry 6 in
		// another group, entry 3 shows the header, entry 4 shows the divider, and entry 5 shows
		// the divider and the end footer.
		try {

			// For this type the entry itself holds the row data, rather than a child list. It must
			// therefore also be an IntelligcenGroup, or the cast throws and the catch below leaves
			// the row unbound.
			IntelligcenGroup model = (IntelligcenGroup) mIntelligcenGroupData;
			// Positions 0 and 1 always start a block and show the header, whatever the entry
			// before them is.
			if (position <= 1) {
				holder.head.setVisibility(View.VISIBLE);
				holder.fengexian.setVisibility(View.GONE);
			} else if (data1.get(position - 1) instanceof XinXiLiuBean&&((XinXiLiuBean)data1.get(position - 1)).getIntellGroup()==8) {
				holder.head.setVisibility(View.GONE);
				holder.fengexian.setVisibility(View.VISIBLE);
			} else {
				holder.head.setVisibility(View.VISIBLE);
				holder.fengexian.setVisibility(View.GONE);
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.name_flag.setOnClickListener(view -> {
				PageTurnUtils.turnUrl(mActivity, "/post/pinche/", "");
			});
			// The last entry in the list always shows the end footer. Otherwise the footer is
			// hidden only when the next entry continues group 8.
			if (position >= data1.size() - 1) {
				holder.end.setVisibility(View.VISIBLE);
			} else if (data1.get(position + 1) instanceof XinXiLiuBean&&((XinXiLiuBean)data1.get(position + 1)).getIntellGroup()==8) {
				holder.end.setVisibility(View.GONE);
			}else {
				holder.end.setVisibility(View.VISIBLE);
			}
			holder.adress1.setText(model.getTitle());
			holder.flag.setText(model.getVar1());
			holder.staroff_time1.setText(model.getVar5());
			holder.weizhi1.setText(model.getNum1()+model.getVar6());
			holder.publish_time1.setText(TimeTool.getTime(model.getTime1()));
			holder.mDel.setOnClickListener(v -> {
				if (holder.lose_interest.getVisibility() == View.GONE) {
					holder.lose_interest.setVisibility(View.VISIBLE);
				} else {
					holder.lose_interest.setVisibility(View.GONE);
				}
			});

			holder.item1.setOnClickListener(v -> {
				PageTurnUtils.turnPage(""+model.getFirstType()+","+model.getSecondType()+","+model.getID()+","+model.getSiteID(),"1",model.getUrl(),"",mActivity);

			});

			// "not interested" here drops the whole run of group-8 entries starting at this row.
			// Earlier rows of the same run stay in the list.
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				removeData(position,mIntelligcenGroupData.getIntellGroup());
				notifyDataSetChanged();
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 招聘
	 */
	private void setDataType7(final RecruitViewHolder holder, final XinXiLiuBean mIntelligcenGroupData, int position) {
		// Same block logic as the carpool rows, applied to intellGroup 7. The header opens the
		// recruit listing path, and a row tap opens the item page.
		try {
			IntelligcenGroup model = (IntelligcenGroup) mIntelligcenGroupData;
			if (position <= 1) {
				holder.head.setVisibility(View.VISIBLE);
				holder.fengexian.setVisibility(View.GONE);
			} else if (data1.get(position - 1) instanceof XinXiLiuBean&&((XinXiLiuBean)data1.get(position - 1)).getIntellGroup()==7) {
				holder.head.setVisibility(View.GONE);
				holder.fengexian.setVisibility(View.VISIBLE);
			}else {
				holder.head.setVisibility(View.VISIBLE);
				holder.fengexian.setVisibility(View.GONE);
			}
			holder.lose_interest.setVisibility(View.GONE);
			// The end footer shows on the list's final entry, and also wherever the next entry is
			// not a group-7 row.
			if (position >= data1.size() - 1) {
				holder.end.setVisibility(View.VISIBLE);
			}else if (data1.get(position + 1) instanceof XinXiLiuBean&&((XinXiLiuBean)data1.get(position + 1)).getIntellGroup()==7) {
				holder.end.setVisibility(View.GONE);
			} else {
				holder.end.setVisibility(View.VISIBLE);
			}
			holder.title1.setText(model.getTitle());
			holder.publish_time1.setText(TimeTool.getTime(model.getTime1()));
			holder.company_name1.setText(model.getVar2());
			holder.pay1.setText(model.getVar5());
			holder.mDel.setOnClickListener(v -> {
				if (holder.lose_interest.getVisibility() == View.GONE) {
					holder.lose_interest.setVisibility(View.VISIBLE);
				} else {
					holder.lose_interest.setVisibility(View.GONE);
				}
			});
			holder.name_flag.setOnClickListener(view -> {
				PageTurnUtils.turnUrl(mActivity, "/post/zhaopin/", "");
			});
			holder.item1.setOnClickListener(v -> {
				PageTurnUtils.turnPage(""+model.getFirstType()+","+model.getSecondType()+","+model.getID()+","+model.getSiteID(),"1",model.getUrl(),"",mActivity);

			});

			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				removeData(position,mIntelligcenGroupData.getIntellGroup());
				notifyDataSetChanged();
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 房屋
	 */
	private void setDataType6(final NewsYoutuViewHolder holder, final XinXiLiuBean mIntelligcenGroupData, int position) {
		// Same block logic, applied to intellGroup 6. This row also shows a video icon when var6
		// equals "1", and it loads one image through ImageLoaderTools.
		try {
			IntelligcenGroup model = (IntelligcenGroup) mIntelligcenGroupData;
			if (position <= 1) {
				holder.head.setVisibility(View.VISIBLE);
				holder.fengexian.setVisibility(View.GONE);
			} else if (data1.get(position - 1) instanceof XinXiLiuBean&&((XinXiLiuBean)data1.get(position - 1)).getIntellGroup()==6) {
				holder.head.setVisibility(View.GONE);
				holder.fengexian.setVisibility(View.VISIBLE);
			} else {
				holder.head.setVisibility(View.VISIBLE);
				holder.fengexian.setVisibility(View.GONE);
			}
			if (position >= data1.size() - 1) {
				holder.end.setVisibility(View.VISIBLE);
			}else if (data1.get(position + 1) instanceof XinXiLiuBean&&((XinXiLiuBean)data1.get(position + 1)).getIntellGroup()==6) {
				holder.end.setVisibility(View.GONE);
			} else {
				holder.end.setVisibility(View.VISIBLE);
			}
			if (model.getVar6().equals("1")) {
				holder.videoIconView.setVisibility(View.VISIBLE);
			} else {
				holder.videoIconView.setVisibility(View.GONE);
			}
			holder.name_flag.setOnClickListener(view -> {
				PageTurnUtils.turnUrl(mActivity, "/post/fangwu/", "");
			});
			holder.lose_interest.setVisibility(View.GONE);
			holder.sub1.setVisibility(View.VISIBLE);
			holder.title1.setText(model.getTitle());
			holder.mianji1.setText(model.getSize());
			holder.price1.setText(model.getAmount1());
			holder.name1.setText(model.getVar4());
			holder.geju1.setText(model.getVar5());
			ImageLoaderTools.display(model.getPic(), holder.img1);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.sub1.setOnClickListener(v -> {
				PageTurnUtils.turnPage(""+model.getFirstType()+","+model.getSecondType()+","+model.getID()+","+model.getSiteID(),"1",model.getUrl(),"",mActivity);

			});

			// Removes this row and every following consecutive group-6 row, then redraws the list.
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				removeData(position,mIntelligcenGroupData.getIntellGroup());
				notifyDataSetChanged();
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each removal shifts later entries down by one, so index keeps pointing at the next candidate
	 * and never moves forward. For example, with [A7, B7, C7, D3] and a call of index 0, type 7,
	 * the loop removes A, B and C and stops at D. remove(Object) drops the first equal entry, not
	 * necessarily the one at index. The caller must notify the adapter afterwards.
	 */
	private void removeData(int index,int type){
		//类型断开则终止删除
		while (index < data1.size() && data1.get(index) instanceof XinXiLiuBean&&type==((XinXiLiuBean)data1.get(index)).getIntellGroup()){
			data1.remove(data1.get(index));
		}
	}

	private void setDataType5(final ZnzCommonRvVH holder, final XinXiLiuBean mIntelligcenGroupData) {
		// Group card for type 5, using ShowZnzAdapter. It follows the same header, toggle and
		// removal rules as the other group cards.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new ShowZnzAdapter(mActivity, mGroup, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 类似闹闹
	 */
	private void setDataType4(NaoNaoViewHolder holder, XinXiLiuBean mIntelligcenGroupData) {
		// Binds one post card from the first entry of the group list. A null list returns without
		// binding. An empty list throws on get(0), and the catch below prints the error.
		try{
			List<IntelligcenGroup> mGroup= mIntelligcenGroupData.getmGroup();
			if (mGroup==null){
				return;
			}
			IntelligcenGroup intelligcenGroup=mGroup.get(0);

			// var4 supplies the avatar, time1 the formatted time, var1 the like text and num1 the
			// reply count.
			ImageLoaderTools.display(intelligcenGroup.getVar4(),holder.head_imageview);
			holder.time_textview.setText(TimeTool.getTime(intelligcenGroup.getTime1()));
			holder.nick_textview.setText(intelligcenGroup.getNick());

			/* 人发布信息标题*/
			holder.title_textview.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(intelligcenGroup.getVar5())){ //有话题
				SpannableStringBuilder spannableString = new SpannableStringBuilder("#"+intelligcenGroup.getVar5()+"#"+intelligcenGroup.getTitle());
				// The coloured span covers the topic plus its two '#' marks. For example, a topic
				// "abc" gives "#abc#title", and characters 0 to 5, the "#abc#" part, are coloured
				// blue.
				spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.blue)),0, intelligcenGroup.getVar5().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.title_textview.setText(spannableString);
			}else{//无话题
				if(TextUtils.isEmpty(intelligcenGroup.getTitle())){ //标题为空
					holder.title_textview.setVisibility(View.GONE);
				}else{  //标题不为空
					holder.title_textview.setText(intelligcenGroup.getTitle());
				}
			}
			holder.zan_textview.setText(intelligcenGroup.getVar1());
			holder.reply_textview.setText(intelligcenGroup.getNum1()+"");
			// All image groups are hidden first, because a recycled holder may have shown a
			// different image count. Only the group matching this post is then made visible.
			holder.imagesNumTextView.setVisibility(View.GONE);
			holder.image2Layout.setVisibility(View.GONE);
			holder.img_layout_1.setVisibility(View.GONE);
			holder.img_layout_2.setVisibility(View.GONE);
			holder.img_layout_3.setVisibility(View.GONE);
			holder.image_layout_more.setVisibility(View.GONE);
			holder.img_layout_more_1.setVisibility(View.GONE);
			holder.img_layout_more_2.setVisibility(View.GONE);
			holder.img_layout_more_3.setVisibility(View.GONE);
			String imgs = intelligcenGroup.getPic();
			String image2s[] = imgs.split(",");
			// image_layout is cleared on every bind, because the video branch adds a new view to
			// it each time.
			holder.image_layout.removeAllViews();
			// When var2 equals "1", the post is shown as a video. The first comma-separated pic
			// entry is the cover, or an empty string when none exists, and txt1 is passed on to
			// the video view setup.
			if(intelligcenGroup.getVar2().equals("1")){ //视频
				holder.image2Layout.setVisibility(View.GONE);
				holder.imagesNumTextView.setVisibility(View.GONE);


				VideoHintView videoHintView= new VideoHintView(mActivity, "", image2s.length > 0?image2s[0]:"", "", 0, "");
				TiebaListImageTools.initVideoShowViewSize(mActivity, holder.image_layout, videoHintView, image2s.length > 0?image2s[0]:"", null, intelligcenGroup.getTxt1());
			}else{ //图片
				// split always returns at least one element, for example "" gives [""]. So the
				// length check alone would not catch an empty pic, and the extra length>5 test
				// treats pic strings of five characters or fewer as having no images.
				if (image2s != null&&image2s.length>0 && intelligcenGroup.getPic().length()>5) {
					holder.image2Layout.setVisibility(View.VISIBLE);
					// One, two or three images each have their own layout. Four or more use the
					// three-row grid, and that grid also updates imagesNumTextView.
					switch (image2s.length) {
						case 1:  //一张图片
							holder.img_layout_1.setVisibility(View.VISIBLE);
							TiebaListImageTools.initOneImage(mActivity,holder.img_layout_1,image2s,null);
							break;
						case 2: // 二张图片
							holder.img_layout_2.setVisibility(View.VISIBLE);
							TiebaListImageTools.init2Image(mActivity,holder.child_2_1,holder.child_2_2,image2s,null);
							break;
						case 3:
							holder.img_layout_3.setVisibility(View.VISIBLE);
							TiebaListImageTools.init3Image(mActivity,holder.child_3_1,holder.child_3_2,holder.child_3_3,image2s,null);
							break;
						default:
							holder.image_layout_more.setVisibility(View.VISIBLE);
							TiebaListImageTools.initMoreImage(mActivity,image2s,holder.img_layout_more_1,holder.img_layout_more_2,holder.img_layout_more_3,
									holder.child_more_1_1,holder.child_more_1_2,holder.child_more_1_3,holder.child_more_2_1,
									holder.child_more_2_2,holder.child_more_2_3,holder.child_more_3_1,holder.child_more_3_2,
									holder.child_more_3_3,holder.imagesNumTextView,null);
							break;
					}
				}else{
					holder.image2Layout.setVisibility(View.GONE);
				}
			}
			holder.naonao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The whole post card opens the page built from the same comma-joined key used
					// elsewhere in this adapter.
					PageTurnUtils.turnPage(""+intelligcenGroup.getFirstType()+","+intelligcenGroup.getSecondType()+","+intelligcenGroup.getID()+","+intelligcenGroup.getSiteID(),"1",intelligcenGroup.getUrl(),"",mActivity);

				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 类似砍价
	 */
	private void setDataType3(final KanJiaZnzVH holder, final XinXiLiuBean mIntelligcenGroupData, int datuHeight) {
		// Group card for type 3. The inner KanJiaZnzAdapter also receives datuHeight to size its
		// item images.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new KanJiaZnzAdapter(mActivity, mGroup,datuHeight, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 类似抢购
	 */
	private void setDataType2(final QiangGouVH holder, final XinXiLiuBean mIntelligcenGroupData, int datuHeight) {
		// Group card for type 2. The inner QiangGouZnzAdapter also receives datuHeight.
		try {
			final List<IntelligcenGroup> mGroup = mIntelligcenGroupData.getmGroup();
			if (mGroup == null || mGroup.size() == 0) {
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
				return;
			}
			holder.lose_interest.setVisibility(View.GONE);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
			});
			holder.mFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						PublicUtils.splitTiaoZhuanNavAndTurn(mGroup.get(0).getHomeUrl(), mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.mFlag.setText(mGroup.get(0).getIntellGroupName());
			holder.lose_interest.setOnClickListener(view -> {
				noIntersting(mIntelligcenGroupData.getIntellGroup());
				data1.remove(mIntelligcenGroupData);
				notifyDataSetChanged();
			});
			LinearLayoutManager manager = new LinearLayoutManager(mActivity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecycleView.setLayoutManager(manager);
			holder.mRecycleView.setAdapter(new QiangGouZnzAdapter(mActivity, mGroup,datuHeight, (view, position) -> {
				PageTurnUtils.turnPage(""+mGroup.get(position).getFirstType()+","+mGroup.get(position).getSecondType()+","+mGroup.get(position).getID()+","+mGroup.get(position).getSiteID(),"1",mGroup.get(position).getUrl(),"",mActivity);

			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 投票
	 */
	public void setDataType1(final VoteViewHolder holder, final XinXiLiuBean mIntelligcenGroupData,final int position,int datuHeight) {
		// Binds a vote card from the first group in the entry. A null or empty list throws on
		// get(0), which the catch below prints, and the card stays unbound.
		try {
			holder.lose_interest.setVisibility(View.GONE);

			final IntelligcenGroup intelligcenGroup= mIntelligcenGroupData.getmGroup().get(0);
			holder.title.setText(intelligcenGroup.getTitle());
			holder.vote_num.setText(intelligcenGroup.getNum1() + "人参与投票");
			holder.vote_time.setText(intelligcenGroup.getVar7());
			// The image frame spans the full width at datuHeight, with a 15 dp top margin and 12
			// dp side margins. New params are built on each bind, so no shared object changes.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, datuHeight);
			params.topMargin = PublicUtils.dip2px(15);
			params.leftMargin = PublicUtils.dip2px(12);
			params.rightMargin = PublicUtils.dip2px(12);
			holder.datu_bg.setLayoutParams(params);//设置图片的高度
			ImageLoaderTools.display(intelligcenGroup.getPic(), holder.vote_img);
			holder.mDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.lose_interest.getVisibility() == View.GONE) {
						holder.lose_interest.setVisibility(View.VISIBLE);
					} else {
						holder.lose_interest.setVisibility(View.GONE);
					}
				}
		});
			holder.vote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(""+intelligcenGroup.getFirstType()+","+intelligcenGroup.getSecondType()+","+intelligcenGroup.getID()+","+intelligcenGroup.getSiteID(),"1",intelligcenGroup.getUrl(),"",mActivity);

				}
			});
			holder.lose_interest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noIntersting(mIntelligcenGroupData.getIntellGroup());
					data1.remove(mIntelligcenGroupData);  //不感兴趣剔除
					notifyDataSetChanged();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Binds a feed row that is either an in-house ad (isCcooAd) or a news item. Ads take their
	 * title, tag and pictures from getShouyeAdEntity(). News items use the bean's own fields, and
	 * the read state is kept both on the bean and in HomeReadModel.
	 */
	public void setDataType0(MorenViewHolder holder, final MyMainBean bean, int datuHeight, final int position) {
		try {

			// Both views are made visible first, because a hidden-ad bind may have collapsed them
			// on a recycled holder.
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.info_relay.setVisibility(View.VISIBLE);

			// The top divider appears only when the previous entry is also a MyMainBean. Position
			// 0 never shows it.
			if (position > 0 && data1.get(position - 1) instanceof MyMainBean) {
				holder.bottom_line.setVisibility(View.VISIBLE);
			} else {
				holder.bottom_line.setVisibility(View.GONE);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// An ad tap opens the ad's URL. A news tap reports a PV (only when isXinXiLiu
					// is true), opens nav when it is set or the page key otherwise, and then
					// records the item as read.
					if (bean.isCcooAd()) {
						try {
							if (bean.getShouyeAdEntity() != null) {
								PageTurnUtils.turnUrl(mActivity, bean.getShouyeAdEntity().getUrl());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						releaseSharePVSummary(bean.getID() + "");
						if (!TextUtils.isEmpty(bean.getNav())) {
							PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), mActivity);
						} else {
							PageTurnUtils.turnPage(bean.getFirstType() + "," + bean.getSecondType() + "," + bean.getTheirID() + "," + bean.getPartID(), "1", bean.getUrl(), "", mActivity);
						}
						// The read-record check and save run on the io scheduler. The map emits
						// true only when a new record was saved, and in that case the list is
						// redrawn on the main thread so the title turns grey. Errors are ignored.
						Disposable disposable= Observable.just(1).map(integer -> {
							if (!HomeReadModel.isHavaInfo(bean.getID() + "", bean.getFirstType(), bean.getTheirID())) {
								HomeReadModel model = new HomeReadModel(bean.getID() + "", bean.getFirstType(), bean.getTheirID());
								model.save();
								return true;
							}
							return false;
						}).subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(aBoolean -> {
									if (aBoolean){
										notifyDataSetChanged();
									}
								}, throwable -> {

								});
						// The Disposable is handed to the fragment so that a pending save can be
						// disposed along with it. Without a fragment, nothing tracks it.
						if (commonBaseFragment!=null){
							commonBaseFragment.addDisposable(disposable);
						}
					}
				}
			});
			holder.is_video.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) holder.image0.getLayoutParams();
			// The thumbnail is a third of the screen width after 34 dp of padding. For example, if
			// dip2px(34) gives 102 px on a 1080 px screen, the width is (1080 − 102) / 3 = 326 px,
			// and the height is xiaotuHeight.
			params0.width = (CcooApp.getScreenWidth(mActivity) - PublicUtils.dip2px(34)) / 3;
			params0.height =xiaotuHeight;

			holder.image0.setLayoutParams(params0);
			// An isHb value of 1 shows the red-packet icon. It loads redPic when that is set and
			// falls back to the bundled drawable otherwise.
			if (bean.getIsHb() == 1) {
				holder.mIvRed.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(bean.getRedPic())) {
					holder.mIvRed.setImageURI(Uri.parse(bean.getRedPic()));
				} else {
					holder.mIvRed.setImageResource(R.drawable.ic_red_hit);
				}
			} else {
				holder.mIvRed.setVisibility(View.GONE);
			}
			if (bean.isCcooAd()) {

				// An ad row is shown only when its entity exists and isShow equals 1. Otherwise
				// the row's content and its divider are hidden, so the row collapses.
				if (bean.getShouyeAdEntity() != null&&bean.getShouyeAdEntity().getIsShow() == 1) {
					holder.title_text.setText(bean.getShouyeAdEntity().getTitle());

					// classType 0, the single-thumbnail layout, allows three title lines with a 45
					// dp minimum height. Every other classType allows two lines with no minimum
					// height.
					if (bean.getShouyeAdEntity().getClassType() == 0) {
						holder.title_text.setMaxLines(3);
						holder.title_text.setMinHeight(PublicUtils.dip2px(45));
					} else {
						holder.title_text.setMinHeight(0);
						holder.title_text.setMaxLines(2);
					}

					holder.title_text.setTextColor(mActivity.getResources().getColor(R.color.color_333));
					// Pinned ads get the orange tag style. Any other ad gets the grey "ad" tag.
					if (bean.getShouyeAdEntity().isZhingDing()) {
						holder.tag_text.setText("置顶");
						holder.tag_text.setBackgroundResource(R.drawable.newhead_tag_shape);
						holder.tag_text.setTextColor(Color.parseColor("#fe5500"));
					} else {
						holder.tag_text.setText("广告");
						holder.tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
						holder.tag_text.setTextColor(mActivity.getResources().getColor(R.color.color_999));
					}
					holder.tag_text.setVisibility(View.VISIBLE);

					holder.read_text.setText("");
					holder.read_text.setVisibility(View.VISIBLE);
					if (bean.getShouyeAdEntity().getMemo() == null || bean.getShouyeAdEntity().getMemo().equals("")) {
						holder.name_text.setVisibility(View.GONE);
					} else {
						holder.name_text.setVisibility(View.VISIBLE);
						holder.name_text.setText(bean.getShouyeAdEntity().getMemo());
					}
					holder.time_text.setText("");
					holder.canyu_text.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.BELOW, R.id.image_lay);
					if (bean.getShouyeAdEntity().getClassType()==1 || bean.getShouyeAdEntity().getClassType()==2) {
						params1.topMargin = PublicUtils.dip2px(10);
					} else {
						params1.topMargin = PublicUtils.dip2px(15);
					}
					holder.name_relay.setLayoutParams(params1);


					// Layout by classType. -1 shows no image, 0 the thumbnail, 1 one big image and
					// 2 three small images. Any other value falls back on the pic string: an empty
					// string shows nothing, '|' with a count other than two shows up to three
					// images, and anything else shows one thumbnail.
					if (bean.getShouyeAdEntity().getClassType() == -1) {
						holder.image0.setVisibility(View.GONE);
						holder.imageLay.setVisibility(View.GONE);
					} else if (bean.getShouyeAdEntity().getClassType() == 0) {
						holder.image0.setVisibility(View.VISIBLE);
						holder.imageLay.setVisibility(View.GONE);
						if (!bean.getShouyeAdEntity().getPic().contains("|")) {
							holder.image0.setImageURI(Uri.parse(bean.getShouyeAdEntity().getPic()));
						} else {
							// '|' is a regex alternation operator, so it must be escaped for
							// split. For example, "u1|u2" shows u1. Trailing empty pieces are
							// dropped, so "u1|" splits to just ["u1"].
							holder.image0.setImageURI(bean.getShouyeAdEntity().getPic().split("\\|").length > 0 ? Uri.parse(bean.getShouyeAdEntity().getPic().split("\\|")[0]) : Uri.parse(""));
						}
					} else if (bean.getShouyeAdEntity().getClassType() == 1) {
						holder.image0.setVisibility(View.GONE);
						holder.imageLay.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2.setVisibility(View.GONE);
						holder.image3.setVisibility(View.GONE);
						holder.imageCount.setVisibility(View.INVISIBLE);


						// The big image gets fresh params at datuHeight, placed below the title
						// with a 10 dp gap.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, datuHeight);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, datuHeight);
						params.addRule(RelativeLayout.BELOW, R.id.title_text);
						params.topMargin = PublicUtils.dip2px(10);
						holder.imageLay.setLayoutParams(params);
						holder.image1.setLayoutParams(params2);
						holder.is_video.setVisibility(View.GONE);
						if (!bean.getShouyeAdEntity().getPic().contains("|")) {
							holder.image1.setImageURI(Uri.parse(bean.getShouyeAdEntity().getPic()));
						} else {
							holder.image1.setImageURI(bean.getShouyeAdEntity().getPic().split("\\|").length > 0 ? Uri.parse(bean.getShouyeAdEntity().getPic().split("\\|")[0]) : Uri.parse(""));
						}
					} else if (bean.getShouyeAdEntity().getClassType() == 2) {   // 小图
						holder.image0.setVisibility(View.GONE);
						holder.imageLay.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.VISIBLE);
						holder.image2.setVisibility(View.VISIBLE);
						holder.image3.setVisibility(View.VISIBLE);
						holder.imageCount.setVisibility(View.INVISIBLE);
						holder.imageLay.setLayoutParams(imageParams1);
						holder.image1.setLayoutParams(imageParams2);
						holder.image2.setLayoutParams(imageParams3);
						holder.image3.setLayoutParams(imageParams4);
						// Slots are filled in order from the split. Any slot beyond the split's
						// length is given an empty Uri instead of keeping what it showed before.
						String image2[] = bean.getShouyeAdEntity().getPic().split("\\|");
							if (image2.length>=1){
								holder.image1.setImageURI(Uri.parse(image2[0]));
								if (image2.length>=2){
									holder.image2.setImageURI(Uri.parse(image2[1]));
									if (image2.length>=3){
										holder.image3.setImageURI(Uri.parse(image2[2]));
									}else {
										holder.image3.setImageURI(Uri.parse(""));
									}
								}else {
									holder.image2.setImageURI(Uri.parse(""));
									holder.image3.setImageURI(Uri.parse(""));
								}
							}else {
								holder.imageLay.setVisibility(View.GONE);
							}
						} else if (bean.getShouyeAdEntity().getPic().equals("")) {
						holder.image0.setVisibility(View.GONE);
						holder.imageLay.setVisibility(View.GONE);
					} else if(bean.getShouyeAdEntity().getPic().contains("|")&&bean.getShouyeAdEntity().getPic().split("\\|").length!=2){
						holder.image0.setVisibility(View.GONE);
						holder.imageLay.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.INVISIBLE);
						holder.image2.setVisibility(View.INVISIBLE);
						holder.image3.setVisibility(View.INVISIBLE);
						holder.imageCount.setVisibility(View.INVISIBLE);
						String image2[] = bean.getShouyeAdEntity().getPic().split("\\|");
							if (image2.length>=1){
								holder.image1.setImageURI(Uri.parse(image2[0]));
								holder.image1.setVisibility(View.VISIBLE);
								if (image2.length>=2){
									holder.image2.setImageURI(Uri.parse(image2[1]));
									holder.image2.setVisibility(View.VISIBLE);
									if (image2.length>= 3){
										holder.image3.setImageURI(Uri.parse(image2[2]));
										holder.image3.setVisibility(View.VISIBLE);
									}
								}
							}else {
								holder.imageLay.setVisibility(View.GONE);
							}
					} else {    // 单图
                        // The single-image fallback forces three title lines and the 45 dp minimum
                        // height, whatever the classType setting above chose.
                        holder.title_text.setMinHeight(PublicUtils.dip2px(45));
                        holder.title_text.setMaxLines(3);
						holder.image0.setVisibility(View.VISIBLE);
						holder.imageLay.setVisibility(View.GONE);
						if (!bean.getShouyeAdEntity().getPic().contains("|")) {
							holder.image0.setImageURI(Uri.parse(bean.getShouyeAdEntity().getPic()));
						} else {
							holder.image0.setImageURI(Uri.parse(bean.getShouyeAdEntity().getPic().split("\\|")[0]));
						}
					}
				} else {
					holder.bottom_line.setVisibility(View.GONE);
					holder.info_relay.setVisibility(View.GONE);
				}
			} else {
				holder.title_text.setText(bean.getTitle());

				// imageCssStyle "1", the thumbnail style, gets three title lines with a 45 dp
				// minimum height. The other styles get two lines.
				if (bean.getImageCssStyle().equals("1")) {
					holder.title_text.setMaxLines(3);
					holder.title_text.setMinHeight(PublicUtils.dip2px(45));
				} else {
					holder.title_text.setMinHeight(0);
					holder.title_text.setMaxLines(2);
				}

				// The read flag is cached on the bean. Until it is set, each bind queries
				// HomeReadModel on the main thread, and a hit sets the flag so later binds skip
				// the query.
				if (bean.isAlreadyLook()) {
					holder.title_text.setTextColor(mActivity.getResources().getColor(R.color.color_999));
				} else {
					if (HomeReadModel.isHavaInfo(bean.getID() + "", bean.getFirstType(), bean.getTheirID())) {
						bean.setAlreadyLook(true);
						holder.title_text.setTextColor(mActivity.getResources().getColor(R.color.color_999));
					} else {
						holder.title_text.setTextColor(mActivity.getResources().getColor(R.color.color_333));
					}
				}
				// An empty tagStyle hides the tag. Otherwise the ad source type gets the grey
				// style, and any other source type gets the orange style.
				if (bean.getTagStyle().equals("")) {
					holder.tag_text.setVisibility(View.GONE);
				} else {
					holder.tag_text.setText(bean.getTagStyle());
					if (bean.getSourceType().equals("广告")) {
						holder.tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
						holder.tag_text.setTextColor(mActivity.getResources().getColor(R.color.color_999));
					} else {
						holder.tag_text.setBackgroundResource(R.drawable.newhead_tag_shape);
						holder.tag_text.setTextColor(Color.parseColor("#fe5500"));
					}
					holder.tag_text.setVisibility(View.VISIBLE);
				}

				if (bean.getVariable8().equals("")) {
					holder.name_text.setVisibility(View.GONE);

				} else {
					holder.name_text.setVisibility(View.VISIBLE);
					// variable8 is shortened through PublicUtils.getTextSplit, with "..." as the
					// ending, before it is shown.
					holder.name_text.setText(PublicUtils.getTextSplit(mActivity, bean.getVariable8(), 7, 9, 11, "..."));
				}
				if (bean.getVariable1().equals("")) {
					holder.read_text.setVisibility(View.GONE);
				} else {
					holder.read_text.setVisibility(View.VISIBLE);
					holder.read_text.setText(bean.getVariable1());
				}
				holder.time_text.setText(bean.getTime());
				// The participation label appears only for the topic source type.
				if (bean.getSourceType().equals("话题")) {
					holder.canyu_text.setVisibility(View.VISIBLE);
				} else {
					holder.canyu_text.setVisibility(View.GONE);
				}

				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.BELOW, R.id.image_lay);
				if (bean.getImageCssStyle().equals("3") || bean.getImageCssStyle().equals("2")) {
					params1.topMargin = PublicUtils.dip2px(10);
				} else {
					params1.topMargin = PublicUtils.dip2px(15);
				}
				holder.name_relay.setLayoutParams(params1);

				// Layout by imageCssStyle. "0" shows no image, "1" the thumbnail, "2" one big
				// image with an optional video badge, and "3" three small images. Any other style
				// uses the same pic-string fallback as the ad branch.
				if (bean.getImageCssStyle().equals("0")) {
					holder.image0.setVisibility(View.GONE);
					holder.imageLay.setVisibility(View.GONE);
				} else if (bean.getImageCssStyle().equals("1")) {
					holder.image0.setVisibility(View.VISIBLE);
					holder.imageLay.setVisibility(View.GONE);
					if (!bean.getImage().contains("|")) {
						holder.image0.setImageURI(Uri.parse(bean.getImage()));
					} else {
						holder.image0.setImageURI(bean.getImage().split("\\|").length > 0 ? Uri.parse(bean.getImage().split("\\|")[0]) : Uri.parse(""));
					}
				} else if (bean.getImageCssStyle().equals("2")) {
					holder.image0.setVisibility(View.GONE);
					holder.imageLay.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.GONE);
					holder.image3.setVisibility(View.GONE);
					holder.imageCount.setVisibility(View.INVISIBLE);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, datuHeight);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, datuHeight);
					params.addRule(RelativeLayout.BELOW, R.id.title_text);
					params.topMargin = PublicUtils.dip2px(10);
					holder.imageLay.setLayoutParams(params);
					holder.image1.setLayoutParams(params2);
					// The video badge is shown only for the big-image style, and only when isVideo
					// equals 1.
					if (bean.getIsVideo() == 1) {
						holder.is_video.setVisibility(View.VISIBLE);
					} else {
						holder.is_video.setVisibility(View.GONE);
					}
					if (!bean.getImage().contains("|")) {
						holder.image1.setImageURI(Uri.parse(bean.getImage()));
					} else {
						holder.image1.setImageURI(bean.getImage().split("\\|").length > 0 ? Uri.parse(bean.getImage().split("\\|")[0]) : Uri.parse(""));
					}
				} else if (bean.getImageCssStyle().equals("3")) {
					holder.image0.setVisibility(View.GONE);
					holder.imageLay.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.image3.setVisibility(View.VISIBLE);
					holder.imageCount.setVisibility(View.INVISIBLE);
					holder.imageLay.setLayoutParams(imageParams1);
					holder.image1.setLayoutParams(imageParams2);
					holder.image2.setLayoutParams(imageParams3);
					holder.image3.setLayoutParams(imageParams4);
					String image2[] = bean.getImage().split("\\|");
					if (image2.length>=1){
						holder.image1.setImageURI(Uri.parse(image2[0]));
						if (image2.length>=2){
							holder.image2.setImageURI(Uri.parse(image2[1]));
							if (image2.length>=3){
								holder.image3.setImageURI(Uri.parse(image2[2]));
							}else {
								holder.image3.setImageURI(Uri.parse(""));
							}
						}else {
							holder.image2.setImageURI(Uri.parse(""));
							holder.image3.setImageURI(Uri.parse(""));
						}
					}else {
						holder.imageLay.setVisibility(View.GONE);
					}
				}else if (bean.getImage().equals("")) {
					holder.image0.setVisibility(View.GONE);
					holder.imageLay.setVisibility(View.GONE);
				} else if(bean.getImage().contains("|")&&bean.getImage().split("\\|").length!=2){
					holder.image0.setVisibility(View.GONE);
					holder.imageLay.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.INVISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);
					holder.image3.setVisibility(View.INVISIBLE);
					holder.imageCount.setVisibility(View.INVISIBLE);
					String image2[] = bean.getImage().split("\\|");
					if (image2.length>=1){
						holder.image1.setImageURI(Uri.parse(image2[0]));
						holder.image1.setVisibility(View.VISIBLE);
						if (image2.length>=2){
							holder.image2.setImageURI(Uri.parse(image2[1]));
							holder.image2.setVisibility(View.VISIBLE);
							if (image2.length>= 3){
								holder.image3.setImageURI(Uri.parse(image2[2]));
								holder.image3.setVisibility(View.VISIBLE);
							}
						}
					}else {
						holder.imageLay.setVisibility(View.GONE);
					}
				}else {    // 单图
                    holder.title_text.setMinHeight(PublicUtils.dip2px(45));
                    holder.title_text.setMaxLines(3);
					holder.image0.setVisibility(View.VISIBLE);
					holder.imageLay.setVisibility(View.GONE);
					if (!bean.getImage().contains("|")) {
						holder.image0.setImageURI(Uri.parse(bean.getImage()));
					} else {
						holder.image0.setImageURI(Uri.parse(bean.getImage().split("\\|")[0]));
					}
				}

				// The count label is shown only when variable3 equals the picture-set label.
				// Otherwise it keeps the visibility set by the image branch above.
				if (!TextUtils.isEmpty(bean.getVariable3())) {
					if (bean.getVariable3().equals("图集")) {
						holder.imageCount.setText(bean.getVariable3());
						holder.imageCount.setVisibility(View.VISIBLE);
					}
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reports a view of the given release to the server, but only when isXinXiLiu is true. The ID
	 * string is parsed as an int for the JSON body. The request uses a new PostHandler, and its
	 * response is not read here.
	 */
	private void releaseSharePVSummary(String releaseiId) {
		if (!isXinXiLiu) {
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("releaseId", Integer.parseInt(releaseiId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON is wrapped by Parameter.createnewsParam under the method name given as the
		// first argument before being posted.
		String param = Parameter.createnewsParam("PHSocket_ReleaseSharePVSummary", object);
		HttpParamsTool.post(mActivity, param, new PostHandler());
	}

	/**
	 * 不感兴趣
	 */
	PostHandler noLikeRequestHandler = new PostHandler() {

		// This one handler serves every "not interested" request. A successful reply is parsed
		// into a CommonResult, and success() is called on it.
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			CommonResult status = CommonResult.parserStatus(content);
			status.success();
		}
	};

	/**
	 * Sends like=0 for the given intellGroup without waiting for the result. Callers remove the
	 * entry locally right after calling this.
	 */
	public void noIntersting(int intellGroup) {
		HttpParamsTool.post(mActivity, noLikeCreateParams(intellGroup), noLikeRequestHandler);
	}

	/**
	 * Sends the app ID, city site ID, user ID, group and like=0. If any put fails, the error is
	 * printed, and whatever was already added is still sent.
	 */
	private String noLikeCreateParams(int intellGroup) {
		JSONObject object = new JSONObject();
		try {
			object.put("appid", CcooApp.PHONEID);
			object.put("siteID", PublicUtils.getCityId());
			object.put("userID", PublicUtils.getUserIDInt());
			object.put("intellGroup", intellGroup);
			object.put("like", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_IntellgcenGroupLike", object);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so removals made by this adapter also change
	 * that list. Passing null empties the view.
	 */
	public void setDataList(List<Object> list) {
		data1 = list;
		notifyDataSetChanged();
	}

	/**
	 * The ID is the position, so it belongs to the slot rather than the entry. After a removal,
	 * every later entry gets a new ID.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Set in the constructor. It is used for inflating, resources, page navigation and every ad
	 * and network request.
	 */
	private Activity mActivity;
}
