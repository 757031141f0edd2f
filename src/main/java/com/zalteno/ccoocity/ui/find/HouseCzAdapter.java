/*
 * Binds a rental listing list to a RecyclerView, with the same two row types as the sale adapter,
 * chosen by each bean's isAd flag. Listing rows show image, title, a summary of type, proportion
 * and decoration, the community on its own line and the price, and a click opens the rental detail
 * page for the bean's ID. Ad rows take a NativeExpressADView from the shared
 * AdGdtAdHouseMainManager. When none is ready, a one-shot 3-second timer retries, and the timer
 * only fills the holder if it is still bound to the same position. Timers are collected in the
 * adapter's CompositeDisposable but not tracked per holder.
 */
package com.zalteno.ccoocity.ui.find;

import android.app.Activity;
import android.net.Uri;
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
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HouseCzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ONE_ITEM = 0;
    private static final int TWP_ITEM = 1;
    /**
     * Kept by reference; both the item count and each bind read the list's current contents.
     */
    private List<HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean> datas;
    private Activity context;
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public HouseCzAdapter(List<HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean> datas, Activity context) {
        PacyLogUtils.i("adapter 创建" + datas.size() + "");
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ONE_ITEM) {
            View inflate = View.inflate(viewGroup.getContext(), R.layout.fm_house_main_item_cz, null);
            return new HouseHolder(inflate);
        } else {
            View inflate = View.inflate(viewGroup.getContext(), R.layout.house_main_item_ll, null);
            return new AdverHolder(inflate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on isAd(), and it must match the branch in onCreateViewHolder.
        HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean bean = datas.get(position);
        boolean isAd = bean.isAd();
        if (isAd) {
            return TWP_ITEM;
        } else {
            return ONE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PacyLogUtils.i(position + "=======");
        HouseMainEntity.ServerInfoBean.CzListBeanX.CzListBean bean = datas.get(position);
        if (viewHolder instanceof HouseHolder) {
            // Captured as final for the click listener, which is set again on every bind so
            // recycled rows open the current bean.
            final int id = bean.getID();
            int videoType = bean.getIsVideo();
            if (videoType == 1) {
                ((HouseHolder) viewHolder).videoIconView.setVisibility(View.VISIBLE);
            } else {
                ((HouseHolder) viewHolder).videoIconView.setVisibility(View.GONE);
            }
            ((HouseHolder) viewHolder).iv.setImageURI(Uri.parse(bean.getImage()));
            ((HouseHolder) viewHolder).name_tv.setText(bean.getTitle());
            if (bean.getIsTop() == 1) {
                ((HouseHolder) viewHolder).jian_tv.setVisibility(View.VISIBLE);
            } else {
                ((HouseHolder) viewHolder).jian_tv.setVisibility(View.GONE);
            }
            // Parts are added only when present, each later one after a space; for example, an
            // empty type, a proportion of 0 and decoration "Fine" give " Fine".
            String info = "";
            if (!TextUtils.isEmpty(bean.getHType())) {
                info = info + bean.getHType();
            }
            if (bean.getProportion() > 0) {
                info = info + " " + bean.getProportion() + "㎡";
            }
            if (!TextUtils.isEmpty(bean.getDecorate())) {
                info = info + " " + bean.getDecorate();
            }
            ((HouseHolder) viewHolder).info_tv.setText(info);
            // An empty community leaves desc_tv empty, clearing any text left by a recycled
            // holder.
            String info1 = "";
            if (!TextUtils.isEmpty(bean.getCommunity())) {
                info1 = bean.getCommunity();
            }
            ((HouseHolder) viewHolder).desc_tv.setText(info1);
            ((HouseHolder) viewHolder).price_tv.setText(bean.getPrice());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, ID 45 gives "/post/fangwu/fw_showcz.aspx?id=45".
                    PageTurnUtils.turnPage("", "2", "/post/fangwu/fw_showcz.aspx?id=" + id, "", context);
                    PacyLogUtils.i("跳转到---");
                }
            });

        } else {
            // A null result means no ad is ready, which starts the delayed retry.
            NativeExpressADView gdtAd = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
            if (gdtAd == null) {
                ((AdverHolder) viewHolder).ll.setVisibility(View.GONE);
                // One-shot timer observed on the main thread because it changes views; it is added
                // to the composite but not stored on the holder.
                Disposable subscribe = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // If the holder was rebound to another position or removed (NO_POSITION), the
                    // result is dropped instead of placing an ad in the wrong row.
                    if (viewHolder.getAdapterPosition() != position) {
                        return;
                    }
                    // 获取 ADView
                    NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
                    if (gdtAd1 != null) {
                        ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                        ((AdverHolder) viewHolder).ll.removeAllViews();
                        ((AdverHolder) viewHolder).ll.addView(gdtAd1);
                        gdtAd1.render();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // 获取 ADView
                    NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
                    if (gdtAd1 != null) {
                        ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                        ((AdverHolder) viewHolder).ll.addView(gdtAd1);
                        gdtAd1.render();
                    }
                });
                mCompositeDisposable.add(subscribe);
            } else {
                ((AdverHolder) viewHolder).ll.removeAllViews();
                ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                // The ad view may still be attached to another row's container, and a view with a
                // parent cannot be added again.
                if (gdtAd.getParent() != null) {
                    ((ViewGroup) gdtAd.getParent()).removeView(gdtAd);
                }
                ((AdverHolder) viewHolder).ll.addView(gdtAd);
                gdtAd.render();
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the rental row's child views, looked up once per inflation.
     */
    class HouseHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView name_tv;
        TextView jian_tv;
        TextView info_tv, price_tv, desc_tv;
        View videoIconView;

        public HouseHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            jian_tv = (TextView) itemView.findViewById(R.id.jian_tv);
            info_tv = (TextView) itemView.findViewById(R.id.info_tv);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            desc_tv = (TextView) itemView.findViewById(R.id.desc_tv);
            videoIconView = itemView.findViewById(R.id.videoIconView);

        }
    }

    /**
     * Holds only the ad container; this holder keeps no reference to its retry timer.
     */
    class AdverHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;

        public AdverHolder(View itemView) {
            super(itemView);
            // ll comes from the R class of com.brivono.ui; that id must exist in the merged
            // resources.
            ll = (LinearLayout) itemView.findViewById(com.zalteno.ccoocity.ui.R.id.ll);
        }
    }
}
