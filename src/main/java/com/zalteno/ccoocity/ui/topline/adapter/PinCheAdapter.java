/*
 * Shows a RecyclerView list that mixes ride entries with ad slots; any element that is a
 * TouTiaoHeadBean.ServerInfoBean gets a PinCheViewHolder, and every other element gets an
 * AdViewHolder. On each bind an ad row is first hidden. An AdSpace with no view yet waits for its
 * container's next layout pass and then calls requestAd, which picks one of two ad loaders by
 * adType. When a load succeeds, the callback stores the view in adSpace.view and calls
 * notifyItemChanged at the item's current index, so the rebind attaches the cached view. The
 * requestingAds set is shared by binding and the loader callbacks, and it allows one pending
 * request per AdSpace until a load or error callback clears it.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zalteno.ccoocity.ui.topline.viewholder.PinCheViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PinCheAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, to configure both ad loaders and to host the dislike dialog.
     */
    private Activity context;
    /**
     * Holds the caller's list by reference, so removing a disliked ad here also shifts positions
     * in the caller's data.
     */
    private List<Object> list;
    /**
     * Element types other than ServerInfoBean all map to typeAd, including AdSpace,
     * NativeExpressADView and plain View elements.
     */
    public   static  final int  typeNormal=0;
    public   static  final int  typeAd=1;
    /**
     * Holds the AdSpace items whose load is in flight: an item is added in the layout callback and
     * removed in each loader's load or error callback, so a failed item can be requested again on
     * a later bind.
     */
    private final Set<AdSpace> requestingAds = new HashSet<>();

    public PinCheAdapter(Activity context, List<Object> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getItemViewType(int position) {
        // The decision rests only on the element's class, so every element that is not a
        // ServerInfoBean goes down the ad path in onBindViewHolder.
        if (list.get(position) instanceof TouTiaoHeadBean.ServerInfoBean){
            return typeNormal;
        }else{
            return typeAd;
        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          if (viewType == typeNormal) {
              return new PinCheViewHolder(context,parent);
          }else{
              // Every ad row uses the ad_container layout, whichever source the ad comes from.
              return new AdViewHolder( LayoutInflater.from(context).inflate(R.layout.ad_container, parent, false));
          }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
   // 0 is typeNormal, which is the ride-entry row.
   if (getItemViewType(position)==0) {
              TouTiaoHeadBean.ServerInfoBean serverInfoBean = (TouTiaoHeadBean.ServerInfoBean) list.get(position);
              ((PinCheViewHolder) holder).bindData(serverInfoBean, position);

        } else {
       // A recycled holder may still show another item's ad, so it is reset first: the row is
       // hidden, the placeholder is shown and the container is emptied. Each branch below makes
       // rootView visible only once it has attached something.
       AdViewHolder adViewHolder = (AdViewHolder) holder;
       adViewHolder.rootView.setVisibility(View.GONE);
       adViewHolder.lineView.setVisibility(View.GONE);
       adViewHolder.bottomLineView.setVisibility(View.GONE);
       adViewHolder.zhanweiView.setVisibility(View.VISIBLE);
       adViewHolder.adRl.removeAllViews();


       Object o = list.get(position);

     if(o instanceof  AdSpace) {
     final   AdSpace adSpace= (AdSpace) o;
       // No view is loaded yet, so the row stays hidden and the request is put off until the
       // container has been laid out, not sent during binding.
       if (adSpace.view == null) {
           adViewHolder.rootView.setVisibility(View.GONE);

           adViewHolder.adRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                   // The listener removes itself first, and an item already being requested is
                   // skipped, so an item has at most one request in progress.
                   adViewHolder.adRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                   if (requestingAds.add(adSpace)) {
                       requestAd(adViewHolder, adSpace, position);
                   }
               }

           });

       } else {
           // An Android View can have only one parent, and adding a view that still has one throws
           // IllegalStateException. The cached ad may still sit in another recycled holder's
           // container, so that container is emptied first.
           if (adSpace.view.getParent() != null) {
               ((ViewGroup) (adSpace.view.getParent())).removeAllViews();
           }
           adViewHolder.adRl.addView(adSpace.view);
           adViewHolder.rootView.setVisibility(View.VISIBLE);
       }
    }else  if(o instanceof NativeExpressADView ){

           NativeExpressADView gdtAD = (NativeExpressADView)o;
           if (gdtAD==null) return;
           //避免数据刷新时重复添加布局
           if (adViewHolder.adRl.getChildCount() > 0 && adViewHolder.adRl.getChildAt(0)==gdtAD) {
               adViewHolder.rootView.setVisibility(View.VISIBLE);
               return;
           }else{
               if (adViewHolder.adRl.getChildCount()>0) { //刷新时移除广点通无用的view,防止资源泄漏
                   adViewHolder.adRl.removeAllViews();
               }
               adViewHolder.rootView.setVisibility(View.VISIBLE);
               if (gdtAD.getParent()!=null) {
                   ((ViewGroup)(gdtAD.getParent())).removeAllViews();
               }

               adViewHolder.adRl.addView(gdtAD);
               // render() runs each time the ad view is newly attached to a container here.
               gdtAD.render();
           }

       }else {
           // Any remaining element is treated as a ready-made View: it is attached as it is, after
           // being detached from any earlier parent.
           View view=(View)o;

           adViewHolder.rootView.setVisibility(View.VISIBLE);
           if (view.getParent() != null) {
               ((ViewGroup) (view.getParent())).removeAllViews();
           }
           adViewHolder.adRl.addView(view);

       }
        }

    }

    /**
     * Chooses the loader by adSpace.adType: 0 uses GMNativeExpressAD sized to the screen width,
     * and any other value uses GDTNativeExpressAD asking for one ad. The callbacks find the item
     * again with indexOf, because the list may have changed between binding and the response.
     */
    private void requestAd(AdViewHolder adViewHolder,final AdSpace adSpace,int position) {

   if(adSpace.adType==0) {
       GMNativeExpressAD.getInstance()
               .withADID("YOUR_GM_AD_UNIT_ID")
               .withWidth(CcooApp.getScreenWidth(context))
               .withActivity(context)
               .withListener(new GMADListener() {
                   @Override
                   public void onAdLoaded(Object ad) {

                       // The in-flight mark is cleared as soon as a response arrives, before the
                       // result is checked.
                       requestingAds.remove(adSpace);
                       if(ad instanceof GMNativeAd){
                           GMNativeAd nativeAd = (GMNativeAd)ad;

                           // The ad is rendered here and its express view is cached, but the row
                           // is not refreshed yet; onAdRenderSuccess does that once a size is
                           // known.
                           nativeAd.render();

                           View  para = nativeAd.getExpressView();

                           adSpace.view=para;

                           //添加dislike弹窗
                           try {
                               if (nativeAd.hasDislike()) { //如果有dislike，则需要在广告关闭或者不喜欢的时候移除控件
                                   nativeAd.setDislikeCallback(context, new GMDislikeCallback() {
                                       @Override
                                       public void onSelected(int i, String s) {

                                           // Removes the slot at its current index and redraws the
                                           // whole list; if the slot is already gone, indexOf
                                           // returns -1 and nothing changes.
                                           int index = list.indexOf(adSpace);
                                           if (index >= 0) {
                                               list.remove(index);
                                               notifyDataSetChanged();
                                           }
                                       }

                                       @Override
                                       public void onShow() {

                                       }

                                       @Override
                                       public void onCancel() {

                                       }

                                       @Override
                                       public void onRefuse() {

                                       }
                                   });
                               }
                           }catch(Exception e){

                           }
                       }

                   }

                   @Override
                   public void onAdError() {
                       // Clearing the mark lets the same AdSpace be requested again the next time
                       // its row is bound and laid out.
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
                             if (adSpace.view != null) {

                                 // With full width and wrapped height, the row takes the rendered
                                 // ad's height inside the RelativeLayout container.
                                 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                         RelativeLayout.LayoutParams.WRAP_CONTENT);
                                 // The view is attached only after render succeeds, by
                                 // rebinding this item's current position, which adds the
                                 // cached adSpace.view through the non-null branch.
                                 adSpace.view.setLayoutParams(params);
                                 int index = list.indexOf(adSpace);
                                 if (index >= 0) {
                                     notifyItemChanged(index);
                                 }
                             }
                         }catch(Exception  e){

                         }
                   }


               })
               .quest();
   }else{

       GDTNativeExpressAD.getInstance().withActivity(context).withGDTID("YOUR_GDT_AD_UNIT_ID").withQuestNum(1).withListener(new GDTADListener() {
           @Override
           public void onAdLoaded(List<NativeExpressADView> adList) {

               requestingAds.remove(adSpace);
               // Only the first ad is used, which matches the single ad asked for with
               // withQuestNum(1).
               NativeExpressADView gdtAD = adList.get(0);

               // The ad is rendered here; the rebind of this item's current row attaches it
               // through the AdSpace branch.
               if (gdtAD != null) {
                   adSpace.view=gdtAD;
                   gdtAD.render();
                   int index = list.indexOf(adSpace);
                   if (index >= 0) {
                       notifyItemChanged(index);
                   }
               }

           }

           @Override
           public void onAdClick() {

           }

           @Override
           public void onAdError() {
               // Same as the other loader: the slot can be requested again after a later bind.
               requestingAds.remove(adSpace);
           }

           @Override
           public void onAdShow() {

           }


       }).questAD();

   }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }
}
