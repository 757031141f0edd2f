/*
 * Binds a list of listing beans to a RecyclerView, choosing for each row either a listing layout
 * or an ad slot from the bean's isAd flag. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Listing rows show image, title, a
 * summary line, price, time and either up to three equipment tags or a slash-joined detail line,
 * and a click opens the detail page for the bean's ID. Ad rows take a NativeExpressADView from the
 * shared AdGdtAdHouseMainManager. When none is ready, a one-shot 3-second timer retries, and that
 * timer is kept both on the holder and in the adapter's CompositeDisposable so that a later bind
 * of the same holder can cancel it.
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
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a normal listing row; it must match the branch chosen in onCreateViewHolder.
     */
    private static final int ONE_ITEM = 0;
    /**
     * View type for an ad row, returned when the bean's isAd() is true.
     */
    private static final int TWP_ITEM = 1;
    /**
     * Kept by reference, so getItemCount and each bind read whatever the list holds at that
     * moment.
     */
    private List<HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean> datas;
    private Activity context;
    /**
     * Collects every pending ad retry timer across all ad holders of this adapter.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public HouseAdapter(List<HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean> datas, Activity context) {
        // Calling datas.size() here means a null list fails at construction with a
        // NullPointerException.
        PacyLogUtils.i("adapter 创建" + datas.size() + "");
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ONE_ITEM) {
            // With a null root, the layout's own root layout_ parameters are not applied against
            // the RecyclerView.
            View inflate = View.inflate(viewGroup.getContext(), R.layout.fm_house_main_item_cs, null);
            return new HouseHolder(inflate);
        } else {
            View inflate = View.inflate(viewGroup.getContext(), R.layout.house_main_item_ll, null);
            return new AdverHolder(inflate);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on isAd(), so an ad bean always gets an AdverHolder and any
        // other bean a HouseHolder.
        HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean bean = datas.get(position);
        boolean isAd = bean.isAd();
        if (isAd) {
            return TWP_ITEM;
        } else {
            return ONE_ITEM;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        PacyLogUtils.i(position + "=======");
        HouseMainEntity.ServerInfoBean.CsListBeanX.CsListBean bean = datas.get(position);
        if (viewHolder instanceof HouseHolder) {
            // Any value other than 1 hides the icon; both branches set visibility because a
            // recycled holder may still show the previous row's state.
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
            // Parts are appended only when present, and the separating space comes before each
            // later part; for example, an empty type, a proportion of 0 and community "Park" give
            // " Park" with a leading space.
            String info = "";
            if (!TextUtils.isEmpty(bean.getHType())) {
                info = info + bean.getHType();
            }
            if (bean.getProportion() > 0) {
                info = info + " " + bean.getProportion() + "㎡";
            }
            if (!TextUtils.isEmpty(bean.getCommunity())) {
                info = info + " " + bean.getCommunity();
            }
            ((HouseHolder) viewHolder).info_tv.setText(info);
            ((HouseHolder) viewHolder).price_tv.setText(bean.getPrice());
            ((HouseHolder) viewHolder).time_tv.setText(TimeTool.getTime(bean.getUpTime()));
            // Without equipment, all three tag views are hidden and tv0 instead shows class,
            // renovation and orientation joined by "/".
            if (TextUtils.isEmpty(bean.getEquipment())) {
                ((HouseHolder) viewHolder).tv1.setVisibility(View.GONE);
                ((HouseHolder) viewHolder).tv2.setVisibility(View.GONE);
                ((HouseHolder) viewHolder).tv3.setVisibility(View.GONE);
                ((HouseHolder) viewHolder).tv0.setVisibility(View.VISIBLE);
                // Each later part is prefixed with "/" even if earlier parts are empty; for
                // example, an empty class, renovation "Fine" and orientation "South" give
                // "/Fine/South".
                String info1 = "";
                if (!TextUtils.isEmpty(bean.getHClassName())) {
                    info1 = info1 + bean.getHClassName();
                }
                if (!TextUtils.isEmpty(bean.getRenovation())) {
                    info1 = info1 + "/" + bean.getRenovation();
                }
                if (!TextUtils.isEmpty(bean.getOrientation())) {
                    info1 = info1 + "/" + bean.getOrientation();
                }
                ((HouseHolder) viewHolder).tv0.setText(info1);
            } else {
                ((HouseHolder) viewHolder).tv1.setVisibility(View.GONE);
                ((HouseHolder) viewHolder).tv2.setVisibility(View.GONE);
                ((HouseHolder) viewHolder).tv3.setVisibility(View.GONE);
                ((HouseHolder) viewHolder).tv0.setVisibility(View.GONE);
                // Equipment is "|"-separated; only the first three tags are shown
                String equipment = bean.getEquipment();
                // The pipe is escaped because split takes a regex; "a||b" gives ["a", "", "b"], so
                // tv2 is shown with empty text, while trailing empty pieces are dropped by split.
                String[] split = equipment.split("\\|");
                // All tag views were hidden just before, so a holder reused from a row with more
                // tags does not keep stale ones; pieces past index 2 fall through the switch.
                for (int i = 0; i < split.length; i++) {
                    switch (i) {
                        case 0:
                            ((HouseHolder) viewHolder).tv1.setText(split[0]);
                            ((HouseHolder) viewHolder).tv1.setVisibility(View.VISIBLE);
                            break;

                        case 1:
                            ((HouseHolder) viewHolder).tv2.setText(split[1]);
                            ((HouseHolder) viewHolder).tv2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            ((HouseHolder) viewHolder).tv3.setText(split[2]);
                            ((HouseHolder) viewHolder).tv3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // Captured as a final local for the listener; the listener is replaced on every bind
            // so a recycled row opens the current bean.
            final int id = bean.getID();
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail path is built from the ID; for example, ID 123 gives
                    // "/post/fangwu/fw_showcs.aspx?id=123".
                    PageTurnUtils.turnPage("", "2", "/post/fangwu/fw_showcs.aspx?id=" + id, "", context);
                    PacyLogUtils.i("跳转到---");
                }
            });


        } else {
            // May return null when the manager has no ad ready, which selects the delayed retry
            // below.
            NativeExpressADView gdtAd = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
            // A timer left from an earlier bind of this holder is removed first;
            // CompositeDisposable.remove also disposes it, so it cannot later add an ad to a row
            // now showing another position.
            if (((AdverHolder) viewHolder).retry != null) {
                mCompositeDisposable.remove(((AdverHolder) viewHolder).retry);
                ((AdverHolder) viewHolder).retry = null;
            }
            ((AdverHolder) viewHolder).ll.removeAllViews();
            if (gdtAd == null) {
                ((AdverHolder) viewHolder).ll.setVisibility(View.GONE);
                // Fires once after 3 seconds and is observed on the main thread because it touches
                // views; if the manager still has no ad, the slot stays hidden.
                Disposable subscribe = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // 获取 ADView
                    NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
                    if (gdtAd1 != null) {
                        ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                        ((AdverHolder) viewHolder).ll.addView(gdtAd1);
                        gdtAd1.render();
                    }
                }, throwable -> {
                    // The error path makes the same single fetch attempt as the success path.
                    throwable.printStackTrace();
                    // 获取 ADView
                    NativeExpressADView gdtAd1 = AdGdtAdHouseMainManager.getInstance().getGdtAd(context);
                    if (gdtAd1 != null) {
                        ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                        ((AdverHolder) viewHolder).ll.addView(gdtAd1);
                        gdtAd1.render();
                    }
                });
                // Stored in both places: the composite tracks all timers, and the holder field
                // lets the next bind of this holder find and cancel its own.
                mCompositeDisposable.add(subscribe);
                ((AdverHolder) viewHolder).retry = subscribe;
            } else {
                ((AdverHolder) viewHolder).ll.setVisibility(View.VISIBLE);
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the ad is detached from any earlier container first.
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
     * Caches the listing row's child views, looked up once per inflation, so binds do not search
     * the tree again.
     */
    class HouseHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView name_tv;
        TextView jian_tv;
        TextView info_tv, price_tv, time_tv;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv0;
        View videoIconView;

        public HouseHolder(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            jian_tv = (TextView) itemView.findViewById(R.id.jian_tv);
            info_tv = (TextView) itemView.findViewById(R.id.info_tv);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv0 = (TextView) itemView.findViewById(R.id.tv0);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            videoIconView = itemView.findViewById(R.id.videoIconView);

        }
    }

    /**
     * Holds the ad container and the pending retry timer for the current bind, which is null when
     * no retry is pending.
     */
    class AdverHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        Disposable retry;

        public AdverHolder(View itemView) {
            super(itemView);
            // ll is looked up through the R class of com.brivono.ui, so that id must exist in the
            // merged resources.
            ll = (LinearLayout) itemView.findViewById(com.zalteno.ccoocity.ui.R.id.ll);
        }
    }
}
