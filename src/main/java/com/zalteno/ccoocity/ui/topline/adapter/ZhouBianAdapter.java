/*
 * Feeds a RecyclerView from one mixed list that holds three kinds of item.
 * TouTiaoHeadBean.ServerInfoBean news entries are drawn by InfoViewHolder. MyMainBean in-house ads
 * are drawn by MorenViewHolder through setDataType0. Any other object is treated as a GdtAdEntity
 * whose NativeExpressADView is hosted in an AdViewHolder. getItemViewType picks the kind from the
 * item's runtime class, and onCreateViewHolder and onBindViewHolder both switch on that code.
 * Image heights and the three-image layout params are computed once in the constructor from the
 * screen type and reused on every bind. Tapping a news item opens it, records it as read off the
 * main thread and may redraw the list; that subscription goes to the fragment given by
 * setCommonBaseFragment when one is set.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.db.HomeReadModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.InfoViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.MorenViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ZhouBianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> list;
    // item类型
    public final static int NOMAL = 0;
    /**
     * AD (1) and CCOO_AD (2) follow NOMAL (0), so the three view-type codes stay distinct;
     * getItemViewType returns them and both onCreateViewHolder and onBindViewHolder switch on
     * them.
     */
    public final static int AD = NOMAL + 1;
    public final static int CCOO_AD = AD + 1; //自家广告还是广点通广告
    private LayoutInflater inflater;
    /**
     * Optional owner fragment. When it is set, the read-marking subscription started by a
     * news-item tap is handed to it through addDisposable; when it is null, that subscription is
     * not registered anywhere.
     */
    private CommonBaseFragment commonBaseFragment;

    public void setCommonBaseFragment(CommonBaseFragment commonBaseFragment) {
        this.commonBaseFragment = commonBaseFragment;
    }
    /**
     * 图片高度
     */
    private int xiaotuHeight;
    /**
     * Pixel heights chosen once in the constructor from the screen type. xiaotuHeight sizes image0
     * and the three-image row. datuHeight is passed to setDataType0 for the single large image.
     */
    private int datuHeight;
    /**
     * Shared layout params for the three-image layout. imageParams1 places the image row 10 dp
     * below title_text. imageParams2 to imageParams4 split the row's width equally by weight 1,
     * with a 5 dp gap before the second and third image. The same instances are set on every
     * holder that binds this layout.
     */
    RelativeLayout.LayoutParams imageParams1;
    LinearLayout.LayoutParams imageParams2;
    LinearLayout.LayoutParams imageParams3;
    LinearLayout.LayoutParams imageParams4;

    /**
     * The list is stored by reference, not copied, so outside changes to it show only after a
     * notify call; setData swaps it out entirely.
     */
    public ZhouBianAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

        // Screen type 2 gets the tallest images, 1 gets the middle sizes, and any other value
        // falls through to the smallest; for example, type 1 gives dip2px(77) and dip2px(160).
        int screenType = PublicUtils.getScreenType();
        if (screenType == 2)  //大屏
        {
            xiaotuHeight = PublicUtils.dip2px(80); //小图
            datuHeight = PublicUtils.dip2px(180); //大图
        } else if (screenType == 1)  //中屏
        {
            xiaotuHeight = PublicUtils.dip2px(77); //小图
            datuHeight = PublicUtils.dip2px(160); //大图
        } else {
            xiaotuHeight = PublicUtils.dip2px(75); //小图
            datuHeight = PublicUtils.dip2px(140); //大图
        }

        // Built here once rather than on each bind, because they depend only on xiaotuHeight.
        imageParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, xiaotuHeight);
        imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);
        imageParams1.topMargin = PublicUtils.dip2px(10);
        imageParams2 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams2.weight = 1;
        imageParams3 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams3.leftMargin = PublicUtils.dip2px(5);
        imageParams3.weight = 1;
        imageParams4 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams4.leftMargin = PublicUtils.dip2px(5);
        imageParams4.weight = 1;
    }

    /**
     * The type comes only from the item's runtime class: ServerInfoBean gives NOMAL, MyMainBean
     * gives CCOO_AD, and every other object, null included, gives AD, which onBindViewHolder then
     * casts to GdtAdEntity.
     */
    @Override
    public int getItemViewType(int position) {

        if (list.get(position) instanceof TouTiaoHeadBean.ServerInfoBean) {

            return NOMAL;

        } else if (list.get(position) instanceof MyMainBean) {

            return CCOO_AD;
        } else {

            return AD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default case cannot be reached with getItemViewType's three codes, but it still
        // returns a news holder.
        switch (viewType) {
            case NOMAL:

                return new InfoViewHolder(context,parent);
            case CCOO_AD:

                // In-house ad rows inflate newhead_item1 without attaching it, because
                // RecyclerView adds the view itself.
                View view_ccoo_ad = inflater.inflate(R.layout.newhead_item1, parent, false);
                return new MorenViewHolder(view_ccoo_ad);
            case AD:

                View view_ad = inflater.inflate(R.layout.ad_container, parent, false);
                return new AdViewHolder(view_ad);
            default:

                return new InfoViewHolder(context,parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is re-derived from the current list rather than from the holder. A list changed
        // between create and bind without a notify gives a cast mismatch, which each branch's
        // catch absorbs.
        switch (getItemViewType(position)) {

            case NOMAL:
                try {
                    if (list.get(position) instanceof TouTiaoHeadBean.ServerInfoBean) {
                        TouTiaoHeadBean.ServerInfoBean bean = (TouTiaoHeadBean.ServerInfoBean) list.get(position);
                        ((InfoViewHolder) holder).bindData(bean, position);
                        ((InfoViewHolder) holder).itemView.setOnClickListener((v) -> {
                            // Only the first entry of the bean's data list decides whether the tap
                            // counts as an ad; a null or empty list is treated as a normal news
                            // item.
                            TouTiaoHeadBean.Data data = null;
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                data = bean.getData().get(0);
                            }
                            if (data == null || !data.isCcooAd()) {
                                // The first argument joins first type, second type and their id
                                // with commas plus a trailing comma; for example, types 3 and 7
                                // with id 12 give "3,7,12,".
                                PageTurnUtils.turnPage(bean.getFirstType() + "," + bean.getSecondType() + "," + bean.getTheirID() + ",", "1", bean.getUrl(), "", context);
                                // The read lookup and save run on the io scheduler. Only when a
                                // new HomeReadModel row was saved does the main thread redraw the
                                // whole list. Errors from the lookup or save reach an empty
                                // handler and are dropped.
                                Disposable rxDisp = Observable.just(1).map((o) -> {
                                    if (!HomeReadModel.isHavaInfo("" + bean.getId(), bean.getFirstType(), bean.getTheirID())) {
                                        HomeReadModel homeReadModel = new HomeReadModel("" + bean.getId(), bean.getFirstType(), bean.getTheirID());
                                        homeReadModel.save();
                                        return true;
                                    }
                                    return false;
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((aBoolean) -> {
                                            if (aBoolean) {
                                                notifyDataSetChanged();
                                            }
                                        }, (throwable) -> {

                                        });
                                // With no fragment set, the subscription is not tracked and simply
                                // runs to completion.
                                if (commonBaseFragment != null) {
                                    commonBaseFragment.addDisposable(rxDisp);
                                }
                            } else {
                                // Ad taps open the ad entity's url only when an entity is
                                // attached; otherwise the tap does nothing.
                                if (data.getShouyeAdEntity() != null) {
                                    PageTurnUtils.turnUrl(context, data.getShouyeAdEntity().getUrl());
                                }
                            }

                        });
                    }
                } catch (Exception e) {
                    // Any failure while binding a news item is only logged, and the recycled
                    // holder keeps whatever it showed before.
                    e.printStackTrace();
                }

                break;
            case AD://广点通广告
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                try {
                    // Any item not matched as ServerInfoBean or MyMainBean is cast to GdtAdEntity
                    // here; an object of another class throws, and the catch below hides the row.
                    GdtAdEntity adEntityGdtAndToutiao = (GdtAdEntity) list.get(position);

                    NativeExpressADView adView = adEntityGdtAndToutiao.getAdView();
                    if (adView != null) {
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        // A recycled holder may still host an earlier ad view, so it is cleared
                        // before this one is added.
                        if (adViewHolder.adRl.getChildCount() > 0) {
                            adViewHolder.adRl.removeAllViews();
                        }
                        // An Android view can have only one parent, and addView throws if it
                        // already has one. The ad view is therefore detached first by clearing its
                        // old container.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeAllViews();
                        }
                        adViewHolder.adRl.addView(adView);
                        adView.render();
                    } else {
                        // When there is no primary view, the entity supplies a fallback from
                        // getToutiaoADViewByRandom; if that is also null, the whole row is hidden.
                        NativeExpressADView nativeExpressAdView = adEntityGdtAndToutiao.getToutiaoADViewByRandom();
                        if (nativeExpressAdView == null) {
                            adViewHolder.rootView.setVisibility(View.GONE);
                        } else {
                            adViewHolder.rootView.setVisibility(View.VISIBLE);
                            if (adViewHolder.adRl.getChildCount() > 0) {
                                adViewHolder.adRl.removeAllViews();
                            }
                            if (nativeExpressAdView.getParent() != null) {
                                ((ViewGroup) nativeExpressAdView.getParent()).removeAllViews();
                            }
                            adViewHolder.adRl.addView(nativeExpressAdView);
                            nativeExpressAdView.render();
                        }
                    }
                    // The divider is hidden on every successfully bound ad row, whichever ad view
                    // was used.
                    adViewHolder.bottomLineView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any error the row collapses instead of showing a half-built ad.
                    adViewHolder.rootView.setVisibility(View.GONE);

                }

                break;
            case CCOO_AD://自家广告
                try {
                    // datuHeight is passed in explicitly; inside setDataType0 the parameter
                    // shadows the field of the same name.
                    setDataType0(((MorenViewHolder) holder), (MyMainBean) list.get(position), datuHeight, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change events are sent.
     */
    public void setData(List<Object> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Fills an in-house ad row. It resets visibility left over on a recycled holder, sets the
     * divider from the previous item, sets the click handler and sizes image0. For an ad that is
     * shown, it then lays out text, tag and images by the ad entity's classType: -1 no image, 0
     * one small image, 1 one large image, 2 three images, and any other value inferred from the
     * pic string. A bean that is not an in-house ad gets only the reset, click handler and sizing.
     */
    private void setDataType0(final MorenViewHolder holder, final MyMainBean myMainBean, int datuHeight, final int position) {
        // Both are made visible first, because a recycled holder may have had them hidden by an
        // earlier ad that was not shown.
        holder.bottom_line.setVisibility(View.VISIBLE);
        holder.info_relay.setVisibility(View.VISIBLE);

        // The divider shows only when the previous item is also a MyMainBean; the first row, and
        // rows that follow news or platform ads, get none.
        if (position > 0) {
            if (list.get(position - 1) instanceof MyMainBean) {
                holder.bottom_line.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_line.setVisibility(View.GONE);
            }

        } else {//position = 0
            holder.bottom_line.setVisibility(View.GONE);
        }
        // Taps act only when the bean is an in-house ad with an attached ad entity; errors while
        // opening the url are only logged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainBean.isCcooAd()) {
                    try {
                        if (myMainBean.getShouyeAdEntity() != null) {

                            PageTurnUtils.turnUrl(context, myMainBean.getShouyeAdEntity().getUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.is_video.setVisibility(View.GONE);

        RelativeLayout.LayoutParams imageParams0 = (RelativeLayout.LayoutParams) holder.image0.getLayoutParams();
        // image0 gets a third of the screen width after 34 dp is taken off; for example, a 1080 px
        // screen where dip2px(34) is 102 gives (1080 - 102) / 3 = 326 px.
        imageParams0.width = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(34)) / 3;
        imageParams0.height = xiaotuHeight;
        holder.image0.setLayoutParams(imageParams0);

        if (myMainBean.isCcooAd()) {

            // A missing ad entity, or any isShow value other than 1, collapses the row and its
            // divider.
            if (myMainBean.getShouyeAdEntity() == null || myMainBean.getShouyeAdEntity().getIsShow() != 1) {
                holder.bottom_line.setVisibility(View.GONE);
                holder.info_relay.setVisibility(View.GONE);
            } else {
                holder.title_text.setText(myMainBean.getShouyeAdEntity().getTitle());

                // Small-image ads (classType 0) allow three title lines and a 45 dp minimum
                // height; every other type allows two lines and no minimum.
                if (myMainBean.getShouyeAdEntity().getClassType() == 0) {
                    holder.title_text.setMaxLines(3);
                    holder.title_text.setMinHeight(PublicUtils.dip2px(45));
                } else {
                    holder.title_text.setMinHeight(0);

                    holder.title_text.setMaxLines(2);
                }
                holder.title_text.setTextColor(context.getResources().getColor(R.color.color_333));
                holder.tag_text.setText("广告");
                // isZhingDing switches the tag to the 置顶 label with its own background and a fixed
                // text color; otherwise the 广告 label uses the color_999 style.
                if (myMainBean.getShouyeAdEntity().isZhingDing()) {
                    holder.tag_text.setText("置顶");
                    holder.tag_text.setBackgroundResource(R.drawable.newhead_tag_shape);
                    holder.tag_text.setTextColor(Color.parseColor("#fe5500"));
                } else {
                    holder.tag_text.setText("广告");
                    holder.tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                    holder.tag_text.setTextColor(context.getResources().getColor(R.color.color_999));
                }
                holder.tag_text.setVisibility(View.VISIBLE);
                // Read and time texts are cleared because an ad has neither; read_text itself
                // stays visible.
                holder.read_text.setText("");
                holder.read_text.setVisibility(View.VISIBLE);
                if (myMainBean.getShouyeAdEntity().getMemo().equals("")) {
                    holder.name_text.setVisibility(View.GONE);
                } else {
                    holder.name_text.setVisibility(View.VISIBLE);
                    holder.name_text.setText(myMainBean.getShouyeAdEntity().getMemo());
                }
                holder.time_text.setText("");

                holder.canyu_text.setVisibility(View.GONE);

                // name_relay sits below image_lay, with a 10 dp gap for classType 1 and 2 and 15
                // dp for every other type.
                RelativeLayout.LayoutParams view_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                view_params.addRule(RelativeLayout.BELOW, R.id.image_lay);
                if (myMainBean.getShouyeAdEntity().getClassType() == 1 || myMainBean.getShouyeAdEntity().getClassType() == 2) {
                    view_params.topMargin = PublicUtils.dip2px(10);
                } else {
                    view_params.topMargin = PublicUtils.dip2px(15);
                }
                holder.name_relay.setLayoutParams(view_params);
                // 设置图片
                if (myMainBean.getShouyeAdEntity().getClassType() == -1) {//不带图
                    holder.image0.setVisibility(View.GONE);
                    holder.imageLay.setVisibility(View.GONE);
                } else if (myMainBean.getShouyeAdEntity().getClassType() == 0) {//带小图
                    holder.image0.setVisibility(View.VISIBLE);
                    holder.imageLay.setVisibility(View.GONE);
                    // pic may hold several urls separated by '|'. This single-image case uses the
                    // whole string when there is no '|', otherwise the first part, and an empty
                    // Uri when the split yields no parts.
                    if (!myMainBean.getShouyeAdEntity().getPic().contains("|")) {
                        holder.image0.setImageURI(Uri.parse(myMainBean.getShouyeAdEntity().getPic()));
                    } else {
                        holder.image0.setImageURI(myMainBean.getShouyeAdEntity().getPic().split("\\|").length > 0 ? Uri.parse(myMainBean.getShouyeAdEntity().getPic().split("\\|")[0]) : Uri.parse(""));
                    }
                } else if (myMainBean.getShouyeAdEntity().getClassType() == 1) {//带大图
                    holder.image0.setVisibility(View.GONE);
                    holder.imageLay.setVisibility(View.VISIBLE);
                    // 设置图片样式
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.GONE);
                    holder.image3.setVisibility(View.GONE);
                    holder.imageCount.setVisibility(View.INVISIBLE);

                    // The large-image layout builds fresh params from the datuHeight argument: the
                    // row sits 10 dp below title_text and image1 spans the full width.
                    RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, datuHeight);
                    LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, datuHeight);
                    imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);
                    imageParams1.topMargin = PublicUtils.dip2px(10);
                    holder.imageLay.setLayoutParams(imageParams1);
                    holder.image1.setLayoutParams(imageParams2);


                    holder.is_video.setVisibility(View.GONE);

                    if (!myMainBean.getShouyeAdEntity().getPic().contains("|")) {
                        holder.image1.setImageURI(Uri.parse(myMainBean.getShouyeAdEntity().getPic()));
                    } else {
                        holder.image1.setImageURI(myMainBean.getShouyeAdEntity().getPic().split("\\|").length > 0 ? Uri.parse(myMainBean.getShouyeAdEntity().getPic().split("\\|")[0]) : Uri.parse(""));
                    }

                } else if (myMainBean.getShouyeAdEntity().getClassType() == 2) {//三小图
                    holder.image0.setVisibility(View.GONE);
                    holder.imageLay.setVisibility(View.VISIBLE);
                    // 设置图片样式
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.VISIBLE);
                    holder.imageCount.setVisibility(View.INVISIBLE);

                    // The three-image layout reuses the constructor's shared params, so every
                    // image here is xiaotuHeight tall.
                    holder.imageLay.setLayoutParams(imageParams1);
                    holder.image1.setLayoutParams(imageParams2);
                    holder.image2.setLayoutParams(imageParams3);
                    holder.image3.setLayoutParams(imageParams4);

                    // Missing urls leave later slots with an empty Uri; for example, "a|b" sets
                    // image1 to a, image2 to b and image3 empty. A split with no parts hides the
                    // image row.
                    String[] images = myMainBean.getShouyeAdEntity().getPic().split("\\|");
                    if (images.length >= 1) {
                        holder.image1.setImageURI(Uri.parse(images[0]));
                        if (images.length >= 2) {
                            holder.image2.setImageURI(Uri.parse(images[1]));
                            if (images.length >= 3) {
                                holder.image3.setImageURI(Uri.parse(images[2]));
                            } else {
                                holder.image3.setImageURI(Uri.parse(""));
                            }
                        } else {
                            holder.image2.setImageURI(Uri.parse(""));
                            holder.image3.setImageURI(Uri.parse(""));
                        }
                    } else {
                        holder.imageLay.setVisibility(View.GONE);
                    }

                } else {
                    // For any other classType the layout is inferred from pic: an empty string
                    // hides all images, a string with '|' that does not split into exactly two
                    // parts uses the three-slot row, and anything else uses image0.
                    if (myMainBean.getShouyeAdEntity().getPic().equals("")) {//不带图
                        holder.image0.setVisibility(View.GONE);
                        holder.imageLay.setVisibility(View.GONE);
                    } else if (myMainBean.getShouyeAdEntity().getPic().contains("|") && myMainBean.getShouyeAdEntity().getPic().split("\\|").length != 2) {//小图
                        holder.image0.setVisibility(View.GONE);
                        holder.imageLay.setVisibility(View.VISIBLE);
                        // 设置图片样式
                        holder.image1.setVisibility(View.INVISIBLE);
                        holder.image2.setVisibility(View.INVISIBLE);
                        holder.image3.setVisibility(View.INVISIBLE);
                        holder.imageCount.setVisibility(View.INVISIBLE);
                        String[] images = myMainBean.getShouyeAdEntity().getPic().split("\\|");
                        if (images.length >= 1) {
                            holder.image1.setImageURI(Uri.parse(images[0]));
                            holder.image1.setVisibility(View.VISIBLE);
                            if (images.length >= 2) {
                                holder.image2.setImageURI(Uri.parse(images[1]));
                                holder.image2.setVisibility(View.VISIBLE);
                                if (images.length >= 3) {
                                    holder.image3.setImageURI(Uri.parse(images[2]));
                                    holder.image3.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            holder.imageLay.setVisibility(View.GONE);
                        }

                    } else {//带小图

                        // This single-image fallback uses the same three-line, 45 dp title as
                        // classType 0.
                        holder.title_text.setMinHeight(PublicUtils.dip2px(45));

                        holder.title_text.setMaxLines(3);
                        holder.image0.setVisibility(View.VISIBLE);
                        holder.imageLay.setVisibility(View.GONE);
                        if (!myMainBean.getShouyeAdEntity().getPic().contains("|")) {
                            holder.image0.setImageURI(Uri.parse(myMainBean.getShouyeAdEntity().getPic()));
                        } else {
                            holder.image0.setImageURI(Uri.parse(myMainBean.getShouyeAdEntity().getPic().split("\\|")[0]));
                        }
                    }
                }
            }
        }

    }
}
