/*
 * Binds a list of house video entries to a RecyclerView that mixes listing rows with ad slots.
 * getItemViewType picks the row type from each entry's isAd flag, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills either a HouseHolder or an AdverHolder. A listing
 * row shows a badge, up to three tag labels and text, and opens the entry's link through
 * PageTurnUtils when tapped. An ad row takes a ready ad view from the AdGdtAdHouseMainManager
 * singleton; if none is ready, it schedules one retry whose subscription goes into the shared
 * mCompositeDisposable.
 */
package com.zalteno.ccoocity.ui.find;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdHouseMainManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HouseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder tests the literal 0 instead
     * of ONE_ITEM, so a change to either value must be made in both places.
     */
    private static final int ONE_ITEM = 0;
    private static final int TWP_ITEM = 1;
    private Activity context;

    /**
     * Held by reference, not copied. getItemCount, getItemViewType and onBindViewHolder read it on
     * every call, so changes to the caller's list show up once the caller notifies the adapter.
     */
    private List<HouseMainEntity.VideoListBean.VideoListBeanX> datas;

    /**
     * Collects the delayed ad-retry subscriptions from onBindViewHolder. One is added for each ad
     * bind that finds no ad ready.
     */
    CompositeDisposable mCompositeDisposable=new CompositeDisposable();

    public HouseVideoAdapter( List<HouseMainEntity.VideoListBean.VideoListBeanX> datas,Activity context) {

        // datas.size() is called before anything is stored, so a null list fails here rather than
        // later.
        PacyLogUtils.i("adapter 创建"+datas.size());
        this.datas = datas;


        this.context=context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=null;
        // Type 0 gets a listing row and every other type, in practice TWP_ITEM, gets the ad
        // container. Inflating with a null root means the row's own layout_ attributes are not
        // applied against the RecyclerView.
        if(i==0){

             view = View.inflate(viewGroup.getContext(), R.layout.fm_house_main_item_cs, null);
            return new HouseHolder(view);
        }else{
            view = View.inflate(viewGroup.getContext(), R.layout.house_main_item_ll, null);
            return new AdverHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // An entry flagged as an ad always takes the ad row, whatever its other fields hold.
        if(datas.get(position).isAd()){
            return  TWP_ITEM;
        }
        return ONE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PacyLogUtils.i(i+"=======");
        HouseMainEntity.VideoListBean.VideoListBeanX bean = datas.get(i);
        if(viewHolder instanceof HouseHolder){
            HouseHolder holder=(HouseHolder)viewHolder;

            // Every visibility in this branch is set on each bind because holders are recycled and
            // would otherwise keep a previous row's state.
            holder.videoIconView.setVisibility(View.VISIBLE);
            // Only the exact string "1" shows jian_tv; any other value hides it.
            if(bean.getIsTop().equals("1")){
                holder.jian_tv.setVisibility(View.VISIBLE);
            }else{
                holder.jian_tv.setVisibility(View.GONE);
            }

            holder.biaoshiView.setVisibility(View.VISIBLE);
            // fwType 1 and 2 get their own drawables, and any other value, including 0, falls
            // through to house_video_pu.
            if(bean.getFwType()==1){
                holder.biaoshiView.setBackgroundResource(R.drawable.house_video_shou);
            }else if(bean.getFwType()==2){
                holder.biaoshiView.setBackgroundResource(R.drawable.house_video_zu);
            }else{
                holder.biaoshiView.setBackgroundResource(R.drawable.house_video_pu);
            }

            ImageLoaderTools.display(bean.getPic(), holder.iv);




            holder.name_tv.setText(bean.getTitle1());
            holder.info_tv.setText(bean.getTitle2());
            holder.price_tv.setText(bean.getPrice());

            // Cleared on each bind; nothing in this adapter writes a time, so a recycled row never
            // shows stale text.
            holder.time_tv.setText("");

            // TextUtils.isEmpty treats null and "" alike, so either value shows only tv0 with
            // getTitle3().
            if (TextUtils.isEmpty(bean.getHomeLabel())) {
                holder.tv1.setVisibility(View.GONE);
                holder.tv2.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);
                holder.tv0.setVisibility(View.VISIBLE);
                holder.tv0.setText(bean.getTitle3());
            } else {
                holder.tv1.setVisibility(View.GONE);
                holder.tv2.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);
                holder.tv0.setVisibility(View.GONE);
                // The pipe is escaped because split takes a regex. For example, "a|b" gives two
                // pieces and shows tv1 and tv2 while tv3 stays GONE. "|a" gives ["", "a"], so tv1
                // shows empty text. "a||" drops trailing empties and gives one piece.
                String[] ss = bean.getHomeLabel().split("\\|");
                // Pieces past the third have no view and are skipped, so "a|b|c|d" shows a, b and
                // c.
                for (int i1 = 0; i1 < ss.length; i1++) {
                    switch (i1) {
                        case 0:
                            holder.tv1.setText(ss[0]);
                            holder.tv1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            holder.tv2.setText(ss[1]);
                            holder.tv2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.tv3.setText(ss[2]);
                            holder.tv3.setVisibility(View.VISIBLE);
                            break;

                    }
                }
            }


           // A new listener replaces the old one on each bind, and it captures this bind's bean,
           // so a recycled row opens the link of the entry it now shows.
           viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnUrl(context, bean.getLinkUrl());
                    PacyLogUtils.i("跳转到---");
                }

            });


        }else{

            //有可用的广告就直接显示，没有则3秒后再取一次
            NativeExpressADView gdtAd = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
            ((AdverHolder) viewHolder).ll.removeAllViews();
            // ll was emptied just above so a recycled holder never keeps the previous ad. GONE
            // makes the empty slot take no space until an ad is added.
            if(gdtAd==null){
                ((AdverHolder) viewHolder).ll.setVisibility(View.GONE);
                // A single retry three seconds later, delivered on the main thread because it
                // changes views.
                Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
                            // The ad is added only if the holder still sits at the bound position
                            // i and ll is still empty. After a rebind to another row, or a detach
                            // where getAdapterPosition returns NO_POSITION, the fetched ad is left
                            // unused.
                            if(gdtAd1!=null && viewHolder.getAdapterPosition()==i && ((AdverHolder) viewHolder).ll.getChildCount()==0){
                                ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                                ((AdverHolder) viewHolder).ll.addView(gdtAd1);
                                gdtAd1.render();
                            }

                        }, throwable -> {
                            // The error path makes the same single attempt as the success path, so
                            // a failed timer still tries once.
                            throwable.printStackTrace();
                            NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
                            if(gdtAd1!=null && viewHolder.getAdapterPosition()==i && ((AdverHolder) viewHolder).ll.getChildCount()==0){
                                ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                                ((AdverHolder) viewHolder).ll.addView(gdtAd1);
                                gdtAd1.render();
                            }
                        });
                // Tracked so the pending retry can be disposed together with the other retries.
                mCompositeDisposable.add(disposable);
            }else{
                ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                ((AdverHolder) viewHolder).ll.addView(gdtAd);
                // render is called only after the ad view is attached to ll, on both this path and
                // the retry paths.
                gdtAd.render();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad entries and listing entries alike, since both sit in the same list.
        return datas.size();
    }

    /**
     * Looks up its child views once, when the holder is created, so each bind only sets their
     * values.
     */
    class HouseHolder extends RecyclerView.ViewHolder {

        TextView name_tv,jian_tv, info_tv, price_tv,time_tv;
        SimpleDraweeView iv;
        TextView tv1,tv2,tv3,tv0;
        View biaoshiView;
        View videoIconView;

        public HouseHolder(View itemView) {
            super(itemView);


            name_tv = (TextView)itemView.findViewById(R.id.name_tv);
            jian_tv = (TextView)itemView.findViewById(R.id.jian_tv);
            info_tv = (TextView)itemView.findViewById(R.id.info_tv);
            price_tv = (TextView)itemView.findViewById( R.id.price_tv );
            tv1 =  itemView.findViewById( R.id.tv1 );
            tv2 = itemView.findViewById( R.id.tv2 );
            tv3 = itemView.findViewById( R.id.tv3 );
            tv0 = itemView.findViewById( R.id.tv0 );
            iv =itemView.findViewById( R.id.iv );
            time_tv = (TextView)itemView.findViewById( R.id.time_tv );
            biaoshiView = itemView.findViewById(R.id.biaoshiView);

            videoIconView=itemView.findViewById( R.id.videoIconView );
        }
    }

    /**
     * Its only view is ll: each ad bind first empties it and then adds at most one ad view.
     */
    class AdverHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        public AdverHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(com.zalteno.ccoocity.ui.R.id.ll);

        }
    }


}
