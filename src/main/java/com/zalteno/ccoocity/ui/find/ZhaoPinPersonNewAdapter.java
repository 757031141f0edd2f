/*
 * Fills a paged list that mixes job-seeker resume rows with ad slots and ends with an optional
 * loading footer. getItemViewType picks the row type from the entry's class: type 1 for
 * ResumeInfoListBean, AD for any other object, and FOOT_TYPE for the position just past the list.
 * Ad entries can be an AdSpace placeholder or an ad view built beforehand. An AdSpace without a
 * view starts an asynchronous request in requestAd, and the loaded view is stored back on the
 * AdSpace so that later binds reuse it. Callers drive the footer through setLoadStyle and
 * setmIsHaveBottome.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

public class ZhaoPinPersonNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are either ResumeInfoListBean rows or ad entries (AdSpace, NativeExpressADView or
     * another View). The dislike callback removes entries from this same list.
     */
    private List<Object> datas;
    private Context context;
    private LoadingMoreFooter.CallBack myCallback;
    private AdGdtBaseManager adGdtBaseManager ;
    /**
     * When true, getItemCount adds one footer row after the last entry.
     */
    private boolean mIsHaveBottome = true;
    /**
     * View type codes. They only need to differ from each other and from 1, the resume row type.
     */
    private  final  int FOOT_TYPE = 1111 ;
    private  final  int AD = 3333 ;
    public ZhaoPinPersonNewAdapter(List<Object> datas, Context context, LoadingMoreFooter.CallBack myCallback) {
        super();
        this.datas = datas;
        this.context = context;
        this.myCallback = myCallback;
    }

    public void setAdGdtBaseManager(AdGdtBaseManager adGdtBaseManager) {
        this.adGdtBaseManager = adGdtBaseManager ;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Any type other than FOOT_TYPE and 1 is treated as an ad container, which matches the AD
        // type.
        if (i == FOOT_TYPE) {
            return new MyViewFootHolder(context , viewGroup, myCallback) ;
        }else if (i == 1) {
            View view = View.inflate(viewGroup.getContext(), R.layout.job_person_item, null);
            PersonHolder itemHolder = new PersonHolder(view);
            return itemHolder;
        }else {
            // Inflated against the parent without attaching, so the container's layout attributes
            // become RecyclerView layout params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_container, viewGroup, false);
            return new AdViewHolder(view) ;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == FOOT_TYPE) {
            MyViewFootHolder myViewFootHolder = (MyViewFootHolder) viewHolder;
            // The footer shows whatever state was last passed to setLoadStyle.
            myViewFootHolder.setLoadingState(LoadingStyle);
        }else if (getItemViewType(i) == 1) {
            final PersonHolder myHolder =  (PersonHolder)viewHolder;
            // The cast is safe because getItemViewType returns 1 only for entries of this class.
            final JobMainBean.ServerInfoBean.ResumeInfoListBeanX.ResumeInfoListBean t = (JobMainBean.ServerInfoBean.ResumeInfoListBeanX.ResumeInfoListBean)datas.get(i);

            ImageLoaderTools.displayCircle(t.getHearImg(), myHolder.iv);
            myHolder.nameTv.setText(t.getTitle());
            myHolder.infoTv.setText(t.getRequirementStr());
            myHolder.moneyTv.setText(t.getSalary());

            // Both branches set visibility because holders are reused across entries.
            if (t.getIsActive() == 1) {
                myHolder.biaoshiView.setVisibility(View.VISIBLE);
            } else {
                myHolder.biaoshiView.setVisibility(View.GONE);
            }

            if (t.getSex() == 1) {
                // 男
                myHolder.sexView.setBackgroundResource(R.drawable.zhaopin_nan);
            } else {
                myHolder.sexView.setBackgroundResource(R.drawable.zhaopin_nv);
            }

            if (t.getIsCmd() == 1) {
                myHolder.tuijianTv.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the tag's space, so rows line up whether or not they are
                // recommended.
                myHolder.tuijianTv.setVisibility(View.INVISIBLE);
            }
            myHolder.timeTv.setText(t.getUpdateTime());

            String liangdian = t.getLiangDian();
            if (!TextUtils.isEmpty(liangdian)) {
                myHolder.liangdianLl.setVisibility(View.VISIBLE);
                String[] sArray = liangdian.split(",");
                if (sArray.length > 0) {
                    // Every branch sets all three tag views, so a reused holder never keeps a tag
                    // from its previous entry. "a,b" gives maxSize 2: tv0 and tv1 are shown and
                    // tv2 is hidden.
                    int maxSize = Math.min(3, sArray.length) ;
                    if (maxSize == 1) {
                        myHolder.tv0.setText(sArray[0]);
                        myHolder.tv0.setVisibility(View.VISIBLE);
                        myHolder.tv1.setVisibility(View.GONE);
                        myHolder.tv2.setVisibility(View.GONE);

                    } else if(maxSize ==2 ){
                        myHolder.tv0.setText(sArray[0]);
                        myHolder.tv1.setText(sArray[1]);
                        myHolder.tv0.setVisibility(View.VISIBLE);
                        myHolder.tv1.setVisibility(View.VISIBLE);
                        myHolder.tv2.setVisibility(View.GONE);
                    }else if(maxSize == 3){
                        myHolder.tv0.setText(sArray[0]);
                        myHolder.tv1.setText(sArray[1]);
                        myHolder.tv2.setText(sArray[2]) ;

                        myHolder.tv0.setVisibility(View.VISIBLE);
                        myHolder.tv1.setVisibility(View.VISIBLE);
                        myHolder.tv2.setVisibility(View.VISIBLE);
                    }
                }else{
                    // split drops trailing empty strings, so a value made only of commas gives an
                    // empty array and the whole tag row is hidden.
                    myHolder.liangdianLl.setVisibility(View.GONE);
                }
            }else{
                myHolder.liangdianLl.setVisibility(View.GONE);
            }
            // The listener captures this entry, so a reused row opens the link of the entry it is
            // now bound to.
            myHolder.containerLl.setOnClickListener(view -> {
                String link = t.getLinkUrl();
                PageTurnUtils.turnUrl(context, link, "");
            });
        }else if (getItemViewType(i) == AD) {
            AdViewHolder holder = (AdViewHolder)viewHolder;
            holder.lineView.setVisibility(View.GONE);
            holder.bottomLineView.setVisibility(View.GONE);


            // The ad content is hidden by default, so a reused holder never shows a stale ad. Each
            // branch below shows it again only once it has a view to put in adRl.
            holder.zhanweiView.setVisibility(View.VISIBLE);
            holder.rootView.setVisibility(View.GONE) ;
            Object object = datas.get(i) ;
            if (object instanceof AdSpace) {
                final AdSpace adSpace = (AdSpace)object ;

                // Type 2 entries carry an ad object loaded beforehand and are never requested
                // here. An ad info already released is skipped, and the row stays hidden.
                if (adSpace.adType == 2) {
                    if (adSpace.object == null) {
                        //表示没有返回广告
                        holder.rootView.setVisibility(View.GONE) ;
                    }else{
                        ADSuyiNativeExpressAdInfo suyiAdInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                        if (!ADSuyiAdUtil.adInfoIsRelease(suyiAdInfo)) {

                            holder.rootView.setVisibility(View.VISIBLE) ;
                            View nativeExpressAdView = suyiAdInfo.getNativeExpressAdView(holder.adRl);
                            ADSuyiViewUtil.addAdViewToAdContainer(holder.adRl, nativeExpressAdView);
                            suyiAdInfo.render(holder.adRl);
                        }
                    }
                }else{
                    // A null view means no request has finished for this slot, so binding starts
                    // one. The request is started again on each bind until a view has been stored.
                    if (adSpace.view == null) {
                        // 开始请求广告
                        holder.rootView.setVisibility(View.GONE) ;
                        requestAd(i, adSpace, holder);
                    }else{
                        // A view can have only one parent. The old parent is emptied before the
                        // view is added here, which also removes any other children that parent
                        // held.
                        if ( adSpace.view.getParent() != null)  ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                        holder.adRl.removeAllViews();
                        holder.adRl.addView(adSpace.view);
                        holder.rootView.setVisibility(View.VISIBLE) ;
                    }
                }
            }else{
                if (object instanceof NativeExpressADView) {
                    NativeExpressADView nativeExpressADView = (NativeExpressADView)object ;

                    if (nativeExpressADView == null) return ;
                    // The view is already attached to this holder, so it is only shown again
                    // without re-adding or re-rendering it.
                    if (holder.adRl.getChildCount() >0 && holder.adRl.getChildAt(0) == nativeExpressADView) {
                        holder.rootView.setVisibility(View.VISIBLE) ;
                    }else{
                        if (holder.adRl.getChildCount()>0) holder.adRl.removeAllViews();
                        holder.rootView.setVisibility(View.VISIBLE) ;
                        if ( nativeExpressADView.getParent() != null) ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                        holder.adRl.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }
                }else{
                    // Any entry that is neither an AdSpace nor a NativeExpressADView must be a
                    // View, or this cast fails.
                    View view = (View)object ;
                    holder.rootView.setVisibility(View.VISIBLE) ;
                    if ( view.getParent() != null)  ((ViewGroup) view.getParent()).removeAllViews();
                    holder.adRl.addView(view);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a null list, the footer is the only possible row.
        if (datas == null) {
            return mIsHaveBottome ? 1 : 0;
        }
        return mIsHaveBottome ? datas.size() + 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The footer sits at index datas.size(). For example, with five entries, positions 0 to 4
        // are entries and position 5 is the footer.
        if (datas == null || position == datas.size()) {
            return FOOT_TYPE;
        }else {
            if (datas.get(position) instanceof JobMainBean.ServerInfoBean.ResumeInfoListBeanX.ResumeInfoListBean) {
                return 1;
            }else{
                return  AD ;
            }
        }
    }

    /**
     * The item count changes with this flag, so the whole list is refreshed.
     */
    public void setmIsHaveBottome(boolean b){
        this.mIsHaveBottome = b;
        notifyDataSetChanged();
    }
    /**
     * 用于后面判断是否是头部还脚部
     */
    private boolean mIsHaveHead;
    private int LoadingStyle;

    /**
     * Loading more is allowed only when the loading style is 0 and mIsHaveHead is false.
     */
    public boolean isCanLoadMore(){
        return  LoadingStyle == 0 && !mIsHaveHead;
    }

    /**
     * notifyItemChanged targets the footer's position. If datas is null, the size call throws, and
     * the catch falls back to a full refresh.
     */
    public void setLoadStyle(int style) {
        try {
            LoadingStyle = style;
            notifyItemChanged(datas.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * adType 0 goes to the GM loader and every other type goes to GDT. The holder is captured now
     * and used only if it still shows this entry when the callback fires.
     */
    private void requestAd(int position, AdSpace adSpace, AdViewHolder adViewHolder) {
        // The builder settings are applied before quest() or questAD() starts the load, and the
        // results arrive later through the listener.
        if (adSpace.adType == 0) {
            GMNativeExpressAD.getInstance()
                    .withADID("YOUR_GM_AD_ID")
                    .withWidth( CcooApp.getScreenWidth(context))
                    .withActivity(PublicUtils.scanForActivity(context))
                    .withListener(new GMADListener() {
                        @Override
                        public void onAdLoaded(Object ob) {
                            if (ob instanceof GMNativeAd){
                                GMNativeAd ad = (GMNativeAd) ob;
                                // The express view is stored on the AdSpace, so a later bind of
                                // this slot takes the reuse branch instead of requesting again.
                                ad.render();
                                View view = ad.getExpressView();
                                adSpace.view = view ;
                                try {
                                    // A failure while setting up the dislike callback is ignored,
                                    // so the loaded view stays stored either way.
                                    if (ad.hasDislike()){
                                        ad.setDislikeCallback(PublicUtils.scanForActivity(context), new GMDislikeCallback() {
                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onSelected(int i, String s) {
                                                // Removes this ad's entry wherever it now sits,
                                                // then refreshes everything
                                                // because later indices shift.
                                                datas.remove(adSpace) ;
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onRefuse() {

                                            }
                                        });
                                    }
                                }catch (Exception e){

                                }
                            }
                        }

                        @Override
                        public void onAdRenderSuccess(Float width, Float height) {
                            try {
                                if (adSpace.view != null) {
                                    // The slot's index is looked up again because removals from
                                    // the list may have moved it since the request started.
                                    int current = datas.indexOf(adSpace);
                                    if (current >= 0 && adViewHolder.getAdapterPosition() == current) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Only this view is detached from its old parent here,
                                        // unlike the bind path, which empties that parent.
                                        if (adSpace.view.getParent() != null) ((ViewGroup) adSpace.view.getParent()).removeView(adSpace.view);
                                        adViewHolder.adRl.removeAllViews();
                                        adViewHolder.adRl.addView(adSpace.view , params);
                                        adViewHolder.rootView.setVisibility(View.VISIBLE) ;
                                    }
                                    // The row is refreshed whenever the slot is still in the list,
                                    // so it is drawn from adSpace.view even if the captured holder
                                    // now shows something else.
                                    if (current >= 0) notifyItemChanged(current);
                                }
                            }catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onAdError() {

                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdShow() {

                        }
                    })
                    .quest();
        }else{
            GDTNativeExpressAD.getInstance()
                    .withActivity(PublicUtils.scanForActivity(context))
                    .withGDTID("YOUR_GDT_AD_ID")
                    .withQuestNum(1)
                    .withListener(new GDTADListener() {

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdLoaded(List<NativeExpressADView> ads) {
                            // Only the first ad is used, matching the quest count of 1.
                            NativeExpressADView view = ads.get(0) ;
                            if (view == null) return ;
                            adSpace.view = view;
                            int current = datas.indexOf(adSpace);
                            if (current >= 0 && adViewHolder.getAdapterPosition() == current) {
                                adViewHolder.rootView.setVisibility(View.VISIBLE) ;
                                if ( view.getParent() != null)  ((ViewGroup) view.getParent()).removeAllViews();
                                adViewHolder.adRl.removeAllViews();
                                adViewHolder.adRl.addView(view);
                            } else if (current >= 0) {
                                // The captured holder has moved on, so the slot is rebound and
                                // picks up the stored view through the bind path.
                                notifyItemChanged(current);
                            }
                            // render runs whether the view was attached here or left for a later
                            // bind.
                            view.render();
                        }

                        @Override
                        public void onAdError() {

                        }
                    })
                    .questAD();
        }
    }

    /**
     * Caches the views of job_person_item. Only the resume rows of type 1 use it.
     */
    class PersonHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public SimpleDraweeView iv;
        public TextView nameTv;
        public TextView infoTv;
        public TextView moneyTv;
        public TextView tuijianTv;
        public TextView timeTv;
        public View biaoshiView;
        public View more_lay;
        public View containerLl;
        public View liangdianLl;
        public TextView tv0;
        public TextView tv1;
        public TextView tv2;
        public View sexView;

        public PersonHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            nameTv = itemView.findViewById(R.id.nameTv);
            infoTv = itemView.findViewById(R.id.infoTv);
            moneyTv = itemView.findViewById(R.id.moneyTv);
            tuijianTv = itemView.findViewById(R.id.tuijianTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            biaoshiView = itemView.findViewById(R.id.biaoshiView);
            more_lay = itemView.findViewById(R.id.more_lay);
            containerLl = itemView.findViewById(R.id.containerLl);

            liangdianLl = itemView.findViewById(R.id.liangdianLl);
            tv0 = itemView.findViewById(R.id.tv0);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);

            sexView = itemView.findViewById(R.id.sexView);
        }
    }
}
