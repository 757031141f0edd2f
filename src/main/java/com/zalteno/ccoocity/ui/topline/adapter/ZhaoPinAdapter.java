/*
 * Shows one RecyclerView list that mixes job beans and ad entries in a shared List<Object>. Beans
 * are bound by ZhaoPinViewHolder. Every other entry uses an AdViewHolder built from ad_container.
 * An ad entry can be an AdSpace slot that loads on demand, a NativeExpressADView, or any other
 * View. An empty AdSpace is requested after its container's next layout, through the GM SDK when
 * adType is 0 and the GDT SDK otherwise. The loaded view is cached in adSpace.view, and that row
 * is refreshed so the cached-view branch shows it. requestingAds holds the slots with a request in
 * flight, and each slot leaves it when its load succeeds or fails.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhaoPinViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Type 0 rows show ServerInfoBean entries. Type 1 covers everything else in the list.
 */
public class ZhaoPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Held by reference, not copied. A dislike removes entries from this same list.
     */
    private List<Object> list;

    public static final int typeNormal = 0;
    public static final int typeAd = 1;
    /**
     * Slots with a request in progress. HashSet membership relies on AdSpace's equals and
     * hashCode.
     */
    private final Set<AdSpace> requestingAds = new HashSet<>();

    public ZhaoPinAdapter(Activity context, List<Object> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a bean is treated as an ad.
        if (list.get(position) instanceof TouTiaoHeadBean.ServerInfoBean) {
            return typeNormal;
        }
        return typeAd;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeNormal) {
            return new ZhaoPinViewHolder(context, parent);
        } else {
            // Inflated with attachToRoot false. The parent only supplies layout params, and
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.ad_container, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == typeNormal) {
            TouTiaoHeadBean.ServerInfoBean bean = (TouTiaoHeadBean.ServerInfoBean) list.get(position);
            ZhaoPinViewHolder viewHolder = (ZhaoPinViewHolder) holder;
            viewHolder.bindData(bean, position);
        } else {
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            // A reused holder may still show an earlier ad, so it is reset first: hidden, lines
            // off, placeholder on, container emptied.
            adViewHolder.rootView.setVisibility(View.GONE);

            adViewHolder.lineView.setVisibility(View.GONE);
            adViewHolder.bottomLineView.setVisibility(View.GONE);
            adViewHolder.zhanweiView.setVisibility(View.VISIBLE);
            adViewHolder.adRl.removeAllViews();
            Object object = list.get(position);
            if (object instanceof AdSpace) {

                final AdSpace adSpace = (AdSpace) object;


                // Nothing is loaded for this slot yet. The request is made on the container's next
                // global layout, and the listener removes itself so it fires once per
                // registration. A slot already being requested is skipped.
                if (adSpace.view == null) {
                    adViewHolder.rootView.setVisibility(View.GONE);
                    adViewHolder.adRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            adViewHolder.adRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // add returns false when the slot is already in the set, so repeated
                            // binds before a load finishes trigger only one request.
                            if (requestingAds.add(adSpace)) {
                                requestAd(adViewHolder, adSpace, position);
                            }
                        }
                    });
                } else {
                    // A View can have only one parent, and addView throws if it already has one.
                    // Note that this clears every child of the old parent, not just this view.
                    if (((ViewGroup) adSpace.view.getParent()) != null) {
                        ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                    }
                    adViewHolder.adRl.addView(adSpace.view);
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                }


            } else if (object instanceof NativeExpressADView) {
                NativeExpressADView adView = (NativeExpressADView) object;

                if (adView == null) {
                    return;
                }

                // When this exact view is already the first child, the row is just shown. It is
                // not detached or rendered again.
                if (adViewHolder.adRl.getChildCount() > 0 && adViewHolder.adRl.getChildAt(0) == adView) {
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                    return;
                }
                if (adViewHolder.adRl.getChildCount() > 0) {
                    adViewHolder.adRl.removeAllViews();
                }
                adViewHolder.rootView.setVisibility(View.VISIBLE);

                // The view is detached from any earlier container, then attached here and rendered
                // each time it moves.
                if ((ViewGroup) adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                adViewHolder.adRl.addView(adView);
                adView.render();
            } else {
                // Any other entry is cast to a View and shown as it is.
                View view = (View) object;

                adViewHolder.rootView.setVisibility(View.VISIBLE);

                if (((ViewGroup) view.getParent()) != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                adViewHolder.adRl.addView(view);
            }
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Loads one ad into adSpace.view and refreshes the slot's current row. The position argument
     * is not read here, because the row is found again with indexOf.
     */
    private void requestAd(final AdViewHolder adViewHolder, final AdSpace adSpace, final int position) {
        if (adSpace.adType == 0) {
            //请求穿山甲
            GMNativeExpressAD.getInstance()
                    .withADID("YOUR_GM_AD_UNIT_ID")
                    .withWidth(CcooApp.getScreenWidth(context))
                    .withActivity(context)
                    .withListener(new GMADListener() {
                        @Override
                        public void onAdLoaded(Object ob) {
                            // Leaving the set here is safe, because adSpace.view is set below, so
                            // later binds take the cached branch instead of requesting again.
                            requestingAds.remove(adSpace);
                            if (ob instanceof GMNativeAd) {
                                GMNativeAd nativeAd = (GMNativeAd) ob;
                                // Rendering is started before the express view is taken and
                                // cached. The row is only refreshed later, in onAdRenderSuccess.
                                nativeAd.render();

                                View view = nativeAd.getExpressView();
                                adSpace.view = view;

                                // Any exception while setting up the dislike callback is ignored,
                                // and the cached view stays in place.
                                try {
                                    if (nativeAd.hasDislike()) {
                                        //设置打开dislike 监听
                                        nativeAd.setDislikeCallback(context, new GMDislikeCallback() {
                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onSelected(int i, String s) {
                                                // Removes this slot's entry at its current
                                                // position, then refreshes the whole list.
                                                int index = list.indexOf(adSpace);
                                                if (index >= 0) {
                                                    list.remove(index);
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
                        public void onAdError() {
                            // After a failure the slot leaves the set while its view is still
                            // null, so a later bind can request it again.
                            requestingAds.remove(adSpace);
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdRenderSuccess(Float width, Float height) {
                            try {
                                // Gives the view full width and wrapped height, then asks for a
                                // rebind of this slot's current row. The rebind adds the cached
                                // view through the AdSpace branch.
                                if (adSpace.view != null) {
                                    adSpace.view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    int index = list.indexOf(adSpace);
                                    if (index >= 0) {
                                        notifyItemChanged(index);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }).quest();
        } else {
            GDTNativeExpressAD.getInstance()
                    .withActivity(context)
                    .withGDTID("YOUR_GDT_PLACEMENT_ID")
                    .withQuestNum(1)
                    .withListener(new GDTADListener() {
                        @Override
                        public void onAdLoaded(List<NativeExpressADView> data) {
                            //广点通
                            requestingAds.remove(adSpace);
                            // Only the first ad is used, matching the single ad asked for with
                            // withQuestNum(1).
                            NativeExpressADView nativeUnifiedADData = data.get(0);
                            // If the first entry is null, nothing is cached, and the slot has
                            // already left the set, so a later bind can request again.
                            if (nativeUnifiedADData == null) {
                                return;
                            }
                            // Cached on the AdSpace and rendered here; the rebind of this slot's
                            // current row attaches it through the AdSpace branch, which adds the
                            // view without calling render again.
                            adSpace.view = nativeUnifiedADData;
                            nativeUnifiedADData.render();
                            int index = list.indexOf(adSpace);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                        }

                        @Override
                        public void onAdError() {
                            requestingAds.remove(adSpace);
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClick() {
                        }
                    }).questAD();
        }
    }
}
