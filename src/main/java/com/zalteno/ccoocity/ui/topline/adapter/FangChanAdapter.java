/*
 * Shows a list mixing TouTiaoHeadBean.ServerInfoBean rows, drawn by FangChanViewHolder, with ad
 * rows. Ad rows are held as AdSpace placeholders, ready NativeExpressADView objects or plain
 * Views. Binding an AdSpace whose view is still null hides the row and starts a request: through
 * GMNativeExpressAD for type 0, and through GDTNativeExpressAD for any other type. When a request
 * delivers a view, it is stored on the AdSpace and the row is refreshed with notifyItemChanged, so
 * the next bind attaches it. The list is shared with the caller and is changed in place when a
 * user dismisses a GM ad.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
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
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.FangChanViewHolder;

import java.util.List;

public class FangChanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private List<Object> list;
    /**
     * Anything that is not a ServerInfoBean gets typeAd.
     */
    public static final int typeNormal = 0;
    public static final int typeAd = 1;

    public FangChanAdapter(Activity context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        if(list.get(position) instanceof TouTiaoHeadBean.ServerInfoBean){
            return typeNormal;
        }else {
            return typeAd;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==typeNormal) {
            return new FangChanViewHolder(context, parent);
        }else{
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_container, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(getItemViewType(position)==typeNormal) {
            TouTiaoHeadBean.ServerInfoBean bean = (TouTiaoHeadBean.ServerInfoBean) list.get(position);
            FangChanViewHolder fangChanViewHolder = (FangChanViewHolder) viewHolder;
            fangChanViewHolder.bindData(bean, position);
        }else{
            // Each ad bind starts from a hidden, emptied container, because a recycled holder may
            // still show another row's ad; only the branches below make the row visible again.
            AdViewHolder ad_viewHolder=(AdViewHolder)viewHolder;
            ad_viewHolder.rootView.setVisibility(View.GONE);
            ad_viewHolder.lineView.setVisibility(View.GONE);
            ad_viewHolder.bottomLineView.setVisibility(View.GONE);
            ad_viewHolder.zhanweiView.setVisibility(View.VISIBLE);
            ad_viewHolder.adRl.removeAllViews();
            final Object o = list.get(position);
            if(o instanceof AdSpace){
                AdSpace adSpace=(AdSpace)o;
                if(adSpace.view==null){
                    ad_viewHolder.rootView.setVisibility(View.GONE);
                    // The row stays hidden while loading. Each bind of an AdSpace that still has
                    // no view sends a new request, so a row rebound before the first reply arrives
                    // asks again.
                    requestAd(ad_viewHolder,adSpace,position);
                }else{
                    // Detaching the view from its former parent, which empties that parent, lets
                    // one ad view move between recycled holders; addView throws if the view still
                    // has a parent.
                    if (adSpace.view.getParent() != null) {
                        ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                    }
                    ad_viewHolder.adRl.addView(adSpace.view);
                    ad_viewHolder.rootView.setVisibility(View.VISIBLE);
                }
            }else if(o instanceof NativeExpressADView){
                NativeExpressADView adView=(NativeExpressADView) o;
                if(adView==null){
                    return;
                }
                if(ad_viewHolder.adRl.getChildCount()>0 && ad_viewHolder.adRl.getChildAt(0)==adView){
                    ad_viewHolder.rootView.setVisibility(View.VISIBLE);
                    return;
                }
                if(ad_viewHolder.adRl.getChildCount()>0){
                    ad_viewHolder.adRl.removeAllViews();
                }
                // render is called after the view is placed in the container, on every bind of
                // this row.
                ad_viewHolder.rootView.setVisibility(View.VISIBLE);
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                ad_viewHolder.adRl.addView(adView);
                adView.render();
            }else{
                // Any other entry is cast to View, so entries other than the bean, AdSpace and
                // NativeExpressADView must be Views or this throws ClassCastException.
                View view=(View)o;
                ad_viewHolder.rootView.setVisibility(View.VISIBLE);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                ad_viewHolder.adRl.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so the list is non-null whenever positions are bound.
        return list == null ? 0 : list.size();
    }

    /**
     * Loads one ad for an AdSpace placeholder, stores the result in adSpace.view and refreshes
     * that row. The row is found by the placeholder's current index in the list, since rows may
     * have moved while the request was pending.
     */
    private void requestAd(final AdViewHolder ad_viewHolder, final AdSpace adSpace, final int position){
        if(adSpace.adType==0){//穿山甲广告
            // The GM ad uses the full screen width. onAdError does nothing, so the row stays
            // hidden until it is bound again, and that bind sends a new request.
            GMNativeExpressAD.getInstance().withADID("YOUR_GM_AD_ID").withWidth(CcooApp.getScreenWidth(context)).withActivity(context).withListener(new GMADListener() {
                @Override
                public void onAdError() {

                }

                @Override
                public void onAdLoaded(Object o) {
                    if (o instanceof GMNativeAd) {
                        GMNativeAd ad = (GMNativeAd) o;
                        // The express view is stored right after render(), but for GM ads the row
                        // is refreshed only from onAdRenderSuccess.
                        ad.render();
                        final View view = ad.getExpressView();
                        adSpace.view = view;
                        try {
                            if (ad.hasDislike()) {
                                // The dislike callback is attached only when the ad offers one;
                                // any exception while attaching it is swallowed, and the ad is
                                // shown without it.
                                ad.setDislikeCallback(context, new GMDislikeCallback() {
                                    @Override
                                    public void onSelected(int i, String value) {
                                        // Removes this ad's entry wherever it sits now, then
                                        // redraws every row.
                                        int index = list.indexOf(adSpace);
                                        // indexOf returns -1 once the placeholder is no longer in
                                        // the list, and then nothing is removed.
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
                public void onAdClick() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdRenderSuccess(Float aFloat, Float aFloat1) {
                    try {
                        // indexOf matches with equals. With -1, or while the view is still null,
                        // no row is refreshed.
                        int index = list.indexOf(adSpace);
                        if (adSpace.view != null && index >= 0) {
                            // notifyItemChanged rebinds this ad's row, which clears the container
                            // and adds the stored view.
                            notifyItemChanged(index);
                        }
                    } catch (Exception e) {
                    }
                }
            }).quest();
        }else{//优量汇广告
            // withQuestNum(1) requests a single ad, and only the first element of the result is
            // used.
            GDTNativeExpressAD.getInstance().withActivity(context).
                    withGDTID("YOUR_GDT_AD_ID").withQuestNum(1).withListener(new GDTADListener() {
                @Override
                public void onAdError() {

                }

                @Override
                public void onAdLoaded(List<NativeExpressADView> data) {
                    NativeExpressADView view=data.get(0);
                    if (view!= null) {
                        // The view is stored before notifyItemChanged, so the rebind finds it on
                        // the AdSpace and attaches it.
                        adSpace.view=view;
                        // notifyItemChanged rebinds this ad's row, which adds the stored view.
                        int index = list.indexOf(adSpace);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                        // The AdSpace branch of onBindViewHolder never calls render, so this call
                        // is where a GDT view stored on a placeholder gets rendered.
                        view.render();
                    }
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdShow() {

                }
            }).questAD();
        }
    }
}
