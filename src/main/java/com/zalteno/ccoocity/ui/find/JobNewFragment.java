/*
 * Shows a paged list of job postings in a RecyclerView and mixes ad entries into that list. On
 * creation it either posts the first page request directly or, when ads are enabled for the slot
 * queried with (30, 0), first fetches a banner configuration and may preload native ads, and only
 * then requests the page. Each successful page is parsed and appended to the shared datas list
 * that the adapter renders, and insertAD then places ad entries at fixed gaps. The paging flags
 * page, pageBeforeRefresh, isRefresh and isLoading are shared by the scroll listener, the footer
 * retry callback and the response handler, which set and roll them back together.
 */
package com.zalteno.ccoocity.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.ADMobileADListener;
import com.zalteno.ccoocity.ui.commutil.ad.ADMobileExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.HouseNewModel;
import com.zalteno.ccoocity.ui.commutil.db.NewJobModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobNewFragment extends BaseHoverItemFragment{
	private RecyclerView recyclerView;
	private ZhaoPinJobNewAdapter mAdapter;
	/**
	 * Current page, starting at 1; incremented before a load-more request and decremented again
	 * when that request fails.
	 */
	private int page=1;
	/**
	 * Page to restore when a pull refresh fails, so the list keeps paging from where it was.
	 */
	private int pageBeforeRefresh=1;
	private CcooStringCallBack handler;
	private boolean isRefresh;
	/**
	 * Set before a load-more request and cleared in both handler callbacks; onBottom and the retry
	 * callback return early while it is set.
	 */
	private boolean isLoading;
	/**
	 * Set when ads are enabled for this slot; it routes page requests through requestGDTAD and
	 * turns on insertAD in setData.
	 */
	private boolean isOpenGdtAd = false;

	private PostHandler guanggaoHandler;
	/**
	 * Cache key for the banner response; guanggaoCreateParams replaces it with the name plus the
	 * request parameters.
	 */
	private String dbAdvJson="PHSocket_GetDivInfo";
	/**
	 * Mixed rows: job items, the extend block, banner Views, native ad views and AdSpace
	 * placeholders; the same list is passed to the adapter at construction and changed in place.
	 */
	private List<Object> datas=new ArrayList<Object>();

	private ArrayList<View> mAdViewList = new ArrayList<>();
	/**
	 * Native ad views preloaded by questCurrentAD and taken from the front by insertAD.
	 */
	private List<NativeExpressADView> adViews = new ArrayList<>();
	private int adType;
	/**
	 * Cache key for page data, rewritten by creatParams on every page request.
	 */
	private JSONObject dbJson = new JSONObject();
	/**
	 * Number of ad slots already passed in the current list; reset to 0 when page 1 arrives.
	 */
	private int times;
	/**
	 * First ad position and the number of items between ads; firstAd becomes 11 when the extend
	 * block at index 5 pushes the list down by one.
	 */
	private int firstAd=10;
	private int adStep=10;
	private AdGdtBaseManager adGdtBaseManager;
	private int lastAdType=2;
	/**
	 * Creates the fragment with type stored in its arguments under "type".
	 */
	public static JobNewFragment getInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		JobNewFragment fragment = new JobNewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.job_base_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		recyclerView = view.findViewById(R.id.recyclerView);
		// MyCallback lets the footer retry a failed load-more.
		mAdapter=new ZhaoPinJobNewAdapter(datas,getActivity(), new MyCallback());
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(mAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				int itemCount=layoutManager.getItemCount();
				// Start loading the next page when within 5 items of the end
				if (lastVisibleItemPosition > 0) {
						// Example: with 40 items, reaching position 35 calls onBottom; the
						// isLoading guard there stops repeated scroll events from sending more
						// requests.
						if (lastVisibleItemPosition >= itemCount-5) {
							onBottom();
						}
				}

				// Image loading is paused while the list moves and resumed once it is idle.
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					ImageLoaderTools.resume();
				}else{
					ImageLoaderTools.pause();
				}
			}

		});
		initHandler();


		// On the ad path the page is not requested here; initAD's handler calls requestData after
		// the banner response. Platform "4" starts filling mGMList early so the first page can use
		// those ads.
		if (AdManager.getInstance().isOpenADs(30, 0)) {
			isOpenGdtAd = true;
			String platform=AdManager.getInstance().getAdPlartForm(30,0);
			if(platform.equals("4")){
				requestADMO();
			}
			initAD();
		} else {
			requestData(false, false);
		}
	}


	/**
	 * Example: with page 3, a pull refresh sets pageBeforeRefresh to 3 and page to 1; a load-more
	 * moves page from 3 to 4; both together give page 4, pageBeforeRefresh 3 and then page 1.
	 */
	@Override
	public void requestData(boolean isPull, boolean isLoadingMore) {

		isRefresh=isPull;
		if(isLoadingMore){
			page++;
		}
		if(isPull){
			pageBeforeRefresh=isLoadingMore?page-1:page;
			page=1;
		}

		// requestGDTAD may preload native ads first and posts the page request once they are
		// loaded or none are returned.
		if(isOpenGdtAd){
			requestGDTAD();
		}else{
			HttpParamsTool.post(this, creatParams(page), handler);
		}
	}
	/**
	 * Returns when the adapter reports no further pages or a request is in flight; otherwise shows
	 * footer style 0 and requests the next page.
	 */
	private void onBottom() {
		if(!mAdapter.isCanLoadMore()){
			return;
		}
		if (isLoading) {
			return;
		}
		mAdapter.setLoadStyle(0);
		isLoading = true;
		requestData(false,true);
	}
	/**
	 * Builds a page request of 20 items and writes the same fields into dbJson, so the cache key
	 * always matches the most recently requested page.
	 */
	private String creatParams(int page) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("siteID", PublicUtils.getCityId());
			paramJson.put("pageindex", page);
			paramJson.put("pagesize", 20);
			paramJson.put("datatype", 1);
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("pageindex", page);
			dbJson.put("pagesize", 20);
			dbJson.put("datatype", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetPostZhaopinHomeIndexListData", paramJson);
		PacyLogUtils.i("推荐工作参数---"+params);
		return params;
	}
	/**
	 * Both callbacks clear isLoading first so the next scroll can page again.
	 */
	public void initHandler() {
		handler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				isLoading=false;
				super.onSuccess(content);
				if(isRefresh){
					page=1;
					isRefresh=false;
				}
				// Only the first page is cached, so the offline fallback in onFailure can show
				// page 1 only.
				if(page<2){
					NewJobModel.saveAndUpdate(NewJobModel.class, dbJson.toString(), content);
				}
				setData(content);
			}

			// A failed refresh restores the earlier page and keeps the current rows; a failed
			// first page falls back to the cache; a failed later page rolls page back, e.g. 3
			// becomes 2, so the next load-more asks for page 3 again.
			@Override
			public void onFailure(Throwable error) {
				CustomToast.showToastError1(getActivity());
				isLoading=false;
				if (isRefresh) {
					isRefresh = false;
					page = pageBeforeRefresh;
					return;
				}
				if(page==1){
					NewJobModel cacheData = NewJobModel.getCacheData(NewJobModel.class, dbJson.toString());	
					if(cacheData != null){
						//有缓存，加载缓存数据
						setData(cacheData.getContent());
					}else{
						//缓存没有，提示网络错误
						page--;
						mAdapter.setLoadStyle(3);
					}
				}else{
					page=page-1;
					mAdapter.setLoadStyle(3);
				}
			}
		};
	}
	/**
	 * A response with no ServerInfo sets footer style 3 and leaves the list unchanged.
	 */
	private void setData(String constent) {
		JobMainBean jobMainBean = (JobMainBean) JsonUtil.jsonToList(constent,JobMainBean.class);
		if(jobMainBean.getServerInfo() != null){
			if (page == 1) {
				datas.clear();
			}
			// Fewer than 10 items is taken as the last page and the footer switches to style 2.
			if(jobMainBean.getServerInfo().getJobInfoList().getJobInfoList().size()<10){
				mAdapter.setLoadStyle(2);
			}
			List<Object> list=new ArrayList<>();
			list.addAll(jobMainBean.getServerInfo().getJobInfoList().getJobInfoList());

			try {
				if(page==1){
					// The extend block goes in at index 5 only when the first page has more than 5
					// items.
					if(list.size()>5&&jobMainBean.getExtend()!=null&&jobMainBean.getExtend().size()>0){
						list.add(5,jobMainBean.getExtend());
						firstAd=11;
					}
					// Ad counting restarts because datas is being rebuilt from the first page.
					times=0;
				}
				datas.addAll(list);
				// insertAD resumes from the current value of times, so later pages continue the
				// same ad spacing.
				if(isOpenGdtAd){
					insertAD();
				}
				mAdapter.notifyDataSetChanged();
			}catch (Exception e){
				e.printStackTrace();
			}

		}else{
			mAdapter.setLoadStyle(3);
		}
	}
	/**
	 * Same request as onBottom, but it does not check whether the adapter can load more.
	 */
	private class MyCallback implements LoadingMoreFooter.CallBack {

		@Override
		public void onErrorReload() {
			try{
				if(isLoading){
					return;
				}
				mAdapter.setLoadStyle(0);
				isLoading = true;
				requestData(false,true);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}



	/**
	 * Recursively places one ad slot at position firstAd + 11*times while the list holds at least
	 * firstAd + 12*times items. Example with firstAd 10 and 20 items: position 10 is filled,
	 * giving 21 items, and 22 items would be needed for position 21, so it stops. After the next
	 * page (41 items) positions 21 and 32 are filled, and position 43 would need 46 items. A slot
	 * with no ad available still advances times.
	 */
	private void insertAD(){
		String platform=AdManager.getInstance().getAdPlartForm(30,0);
		int startPosition=firstAd+adStep*times+times;
		int adPosition=startPosition;//广告插入的位置
		if(datas.size()>=times+startPosition){//列表数据大于广告插入的位置时才允许插入广告。
			if (mAdViewList.size() > 0) {
				// A View has one parent, so each banner fills one slot; later slots stay empty.
				if (times < mAdViewList.size()) {
					datas.add(adPosition, mAdViewList.get(times));
				}
			} else {
				// A comma-separated platform list requests an ad through questAD and adds an empty
				// adType 0 placeholder.
				if (platform.contains(",")) {
					questAD();
                    AdSpace adSpace=new AdSpace();
                    adSpace.adType=0;
                    adSpace.view=null;
					datas.add(adPosition, adSpace);
				} else {
					if (platform != null && !platform.equals("")) {
						if (platform.contains(",")) {
							questAD();
                            AdSpace adSpace=new AdSpace();
                            adSpace.adType=0;
                            adSpace.view=null;
							datas.add(adPosition,adSpace);
						} else {
							// Platform "2" uses the next preloaded native view; with none left the
							// slot stays empty.
							if (platform.equals("2")) {
								if (adViews.size() > 0) {
									datas.add(adPosition, adViews.get(0));
									adViews.remove(0);
								}
							} else if (platform.equals("3")) {
                                AdSpace adSpace=new AdSpace();
                                adSpace.adType=1;
                                adSpace.view=null;
								datas.add(adPosition,adSpace);
							} else if(platform.equals("4")){
                                AdSpace adSpace=new AdSpace();

								if(mGMList.size()>0){
                                    adSpace.adType=2;
                                    adSpace.view=null;
                                    adSpace.object=mGMList.get(0);
									datas.add(adPosition,adSpace);
									mGMList.remove(0);
									if(mGMList.size()<2){
										requestADMO();
									}

								}else {
									requestADMO();
								}
							}else {
                                // Any other platform code takes the same path as a platform list.
                                questAD();
                                AdSpace adSpace1=new AdSpace();
                                adSpace1.adType=0;
                                adSpace1.view=null;
                                datas.add(adPosition,adSpace1);
							}
						}
					} else {
						questAD();
                        AdSpace adSpace=new AdSpace();
                        adSpace.adType=0;
                        adSpace.view=null;
						datas.add(adPosition,adSpace);
					}
				}
			}
			// The size needed grows by 12 per step while each step adds at most one row, so the
			// recursion ends.
			times++;
			insertAD();
		}
	}
	/**
	 * Loads an express ad at screen width; the listener keeps nothing, so the list only gets the
	 * AdSpace placeholder added by the caller.
	 */
	private void questAD() {
		GMNativeExpressAD.getInstance().withAdd(false).withADID("947917987").withWidth(CcooApp.getScreenWidth(getActivity())).withActivity(PublicUtils.scanForActivity(getActivity())).withListener(new GMADListener() {

			@Override
			public void onAdLoaded(Object object) {

			}

			@Override
			public void onAdShow() {

			}

			@Override
			public void onAdClick() {

			}

			@Override
			public void onAdRenderSuccess(Float width, Float height) {

			}

			@Override
			public void onAdError() {

			}
		}).quest();
	}


	/**
	 * Native ads are preloaded only for platform "2" when there are no banner Views and at most
	 * one preloaded view left; e.g. with 2 views in adViews the page is posted at once.
	 */
	private void requestGDTAD() {
		if (mAdViewList.size() <= 0 && adViews.size() <= 1) {
			String platform = AdManager.getInstance().getAdPlartForm(30,0);
			if (platform != null && !platform.equals("")) {
				if (platform.equals("2")) {//2表示优量汇
					questCurrentAD();
				} else {
					HttpParamsTool.post(this, creatParams(page), handler);
				}
			} else {
				HttpParamsTool.post(this, creatParams(page), handler);
			}
		} else {
			HttpParamsTool.post(this, creatParams(page), handler);
		}
	}
	/**
	 * Requests 3 full-width, auto-height native ads; onNoAD and onADLoaded each post the page
	 * request, so page data waits for the ad result.
	 */
	private void questCurrentAD() {
		ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
		NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "9070370040960361", new NativeExpressAD.NativeExpressADListener() {

			@Override
			public void onNoAD(AdError adError) {
				HttpParamsTool.post((Object) this, creatParams(page), handler);
			}

			@Override
			public void onRenderSuccess(NativeExpressADView adView) {

			}

			@Override
			public void onRenderFail(NativeExpressADView adView) {

			}

			@Override
			public void onADLoaded(List<NativeExpressADView> adViewList) {
				for (NativeExpressADView nativeExpressADView : adViewList) {
					// Appends each view at the end, keeping load order for insertAD.
					adViews.add(adViews.size(), nativeExpressADView);
				}
				HttpParamsTool.post((Object) this, creatParams(page), handler);
			}

			@Override
			public void onADExposure(NativeExpressADView adView) {

			}

			@Override
			public void onADClosed(NativeExpressADView adView) {

			}

			@Override
			public void onADClicked(NativeExpressADView adView) {

			}

			@Override
			public void onADLeftApplication(NativeExpressADView adView) {

			}
		});
		nativeExpressAD.loadAD(3);
	}

	/**
	 * Both callbacks end with requestData(false, false), so the page loads once the banner request
	 * has finished, whatever its result.
	 */
	private void initAD() {
		guanggaoHandler = new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject MessageListObject = new JSONObject(
							jsonObject.getString("MessageList"));
					// Only code "1000" counts as success; that response is cached under dbAdvJson,
					// and other codes fall back to the cached copy.
					if (MessageListObject.getString("code").equals("1000")) {
						HouseNewModel.saveAndUpdate(HouseNewModel.class,
								dbAdvJson, content);
						setGuangGaoData(content);
					} else {

						HouseNewModel houseNewModel = HouseNewModel
								.getCacheData(HouseNewModel.class, dbAdvJson);

						if (houseNewModel != null) {
							setGuangGaoData(houseNewModel.getContent());
						} else {
							requestGDTAD();
						}
					}
					requestData(false,false);
				} catch (JSONException e) {
					e.printStackTrace();
					requestData(false,false);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				HouseNewModel homeModel = HouseNewModel.getCacheData(HouseNewModel.class,
						dbAdvJson);

				if (homeModel != null) {
					setGuangGaoData(homeModel.getContent());
				} else {
					requestGDTAD();
				}
				requestData(false,false);
			}
		};
		// guanggaoCreateParams runs before the post, so dbAdvJson already holds the full key when
		// a callback reads it.
		HttpParamsTool.post(getActivity(), guanggaoCreateParams(),
				guanggaoHandler);
	}
	private String guanggaoCreateParams() {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("siteID", PublicUtils.getCityId());
			paramJson.put("btype", 2573);
			paramJson.put("stype", 2655);
			paramJson.put("rtype", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Including the parameters in the key gives each city its own cached banner data.
		dbAdvJson = "PHSocket_GetDivInfo" + paramJson.toString();
		return Parameter.createnewsParam("PHSocket_GetDivInfo", paramJson);
	}

	/**
	 * Builds one clickable banner View per DivBrandInfoList entry and appends it to mAdViewList;
	 * empty input or a parse error falls back to requestGDTAD.
	 */
	public void setGuangGaoData(String json) {
		if (json != null && !json.equals("")) {
			try {
				JSONObject listObject = new JSONObject(json);
				// JSONObject.get throws when ServerInfo is absent; the catch below then calls
				// requestGDTAD.
				if (listObject.get("ServerInfo") == null
						|| listObject.getString("ServerInfo").equals("null")) {
					return;
				}
				JSONObject dataObject = new JSONObject(
						listObject.getString("ServerInfo"));
				if (dataObject.has("DivBrandInfoList")) {
					JSONArray jsonArray = dataObject
							.getJSONArray("DivBrandInfoList");
					for (int i = 0; i < jsonArray.length(); i++) {
						// A non-object entry gives null here; the exception that follows is caught
						// below, which stops the loop and calls requestGDTAD.
						JSONObject ob = jsonArray.optJSONObject(i);
						final MallMainBean mallMainBean = new MallMainBean();
						mallMainBean.setTitle(ob.optString("Title"));
						mallMainBean.setMemo(ob.optString("Memo"));
						mallMainBean.setPic(ob.optString("Pic"));
						mallMainBean.setBottomPic(ob.optString("BottomPic"));
						mallMainBean.setUrlType(ob.optString("UrlType"));
						mallMainBean.setWeburl(ob.optString("Weburl"));
						mallMainBean.setNId(ob.optString("NId"));
						mallMainBean.setChannelType(ob.optString("channelType"));
						mallMainBean.setChannelUrl(ob.optString("channelUrl"));
						mallMainBean.setChannelInfo(ob.optString("channelInfo"));
						mallMainBean.setVideoUrl(ob.optString("VideoUrl"));
						mallMainBean.setVideoPic(ob.optString("VideoPic"));
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.mall_house_guanggao_item, null);
						final SimpleDraweeView image = (SimpleDraweeView) view
								.findViewById(R.id.image);
						// Example: a screen width of 1080 gives an image height of 285.
						int imageHeight = (int)((float)CcooApp.mScreenWidth*0.2638888888888889);
						LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) image
								.getLayoutParams();
						param.width = CcooApp.mScreenWidth;
						param.height = imageHeight;
						image.setLayoutParams(param);
						ImageLoaderTools.display(mallMainBean.getPic(), image,
								CcooApp.mScreenWidth,imageHeight);
						// A click opens the target given by the entry's NId, UrlType, Weburl and
						// Title.
						image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(mallMainBean.getNId(),
										mallMainBean.getUrlType(),
										mallMainBean.getWeburl(),
										mallMainBean.getTitle(), getActivity());
							}
						});
						// insertAD places these Views in order, one per slot, indexed by times.
						mAdViewList.add(view);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestGDTAD();
			}
		}else{
			requestGDTAD();
		}
	}
	/**
	 * Queue of loaded ads for platform "4", filled by requestADMO and consumed from the front by
	 * insertAD.
	 */
	private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();
	/**
	 * Appends every loaded ad to mGMList; errors add nothing and leave the queue as it was.
	 */
	private void requestADMO() {
		ADMobileExpressAD.getInstance().withActivity(getActivity())
				.withWidth(CcooApp.getScreenWidth(getActivity()))
				.withListener(new ADMobileADListener() {
					@Override
					public void onAdLoad(List<ADSuyiNativeAdInfo> followList) {
						mGMList.addAll(followList);
					}

					@Override
					public void onAdClick() {

					}

					@Override
					public void onAdShow() {

					}

					@Override
					public void onAdError() {

					}

					@Override
					public void onAdClose() {

					}
				}).quest();
	}

	/**
	 * Left empty; this list does not scroll back to the top on request.
	 */
	@Override
	public void autoScrollTop() {

	}
}
