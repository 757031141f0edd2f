/*
 * Feeds a RecyclerView with a mixed list of house listings and ad entries, plus an optional
 * loading footer after the last entry. getItemViewType maps each position to a listing row, an ad
 * row, or the footer at index data.size(). onBindViewHolder fills listing rows by splitting pipe-,
 * comma- or <i>-marked strings from the entity into small tag views. Ad rows either attach a view
 * the entry already holds or call requestAd, whose async callbacks store the loaded view back into
 * the AdSpace and then re-notify the row at its current index. The list is held by reference, so
 * the dislike callback removes entries from the caller's list directly.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdHouseMainManager;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewEntity;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

/**
 * Uses the base ViewHolder type because three holder classes share one list; the casts in
 * onBindViewHolder hold only while getItemViewType and onCreateViewHolder agree on the view type
 * constants.
 */
public class HouseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * Assigned straight from the constructor argument, so this adapter and its caller share one
     * list. Entries may be HouseNewEntity, AdSpace, NativeExpressADView or any other View, and
     * each kind is bound differently.
     */
    private List<Object> data;
    /**
     * View type for the footer row; it must differ from HOME_ITEM and AD, or onCreateViewHolder
     * would build the wrong holder and the casts in onBindViewHolder would throw.
     */
    private final int FOOT_TYPE = 1111;
    public final int HOME_ITEM = 1;
    /**
     * State passed to the footer holder on every bind; isCanLoadMore treats only 0 as able to load
     * more.
     */
    private int LoadingStyle;
    private final int AD = 3333;
    private LoadingMoreFooter.CallBack myCallback;
    /**
     * When true, getItemCount leaves out the footer row, so position data.size() is never bound.
     */
    private boolean mIsHaveNoBottom ;//处理没有底部刷新的问题
    /**
     * Thumbnail height in pixels, chosen once in the constructor and reused for every listing
     * row's image size and load request.
     */
    private int xiaotuHeight;
    private PublicUtils utils;
    private int mChannelID;
    private int screenType;
    private AdGdtAdHouseMainManager adGdtBaseManager;
    /**
     * Stores the list by reference and fixes the thumbnail height from the screen type; the
     * isOpenAd flag is not read here.
     */
    public HouseItemAdapter(Context mContext,List data,int channelid, boolean isOpenAd, LoadingMoreFooter.CallBack myCallback) {
        this.mContext=mContext;
        this.data=data;
        this.mChannelID=channelid;
        this.myCallback = myCallback;
        utils = new PublicUtils(mContext);
        screenType = PublicUtils.getScreenType();
        // Screen type 2 gives dip2px(90), type 1 gives dip2px(80), and any other value gives
        // dip2px(75).
        if (screenType == 2){
            xiaotuHeight = PublicUtils.dip2px(90);
        }else if (screenType == 1){
            xiaotuHeight = PublicUtils.dip2px(80);
        }else{
            xiaotuHeight = PublicUtils.dip2px(75);
        }
    }

    public void setAdGdtBaseManager(AdGdtAdHouseMainManager adGdtBaseManager) {
        this.adGdtBaseManager = adGdtBaseManager;
    }

    public boolean isCanLoadMore(){
        return LoadingStyle==0;
    }

    /**
     * Passing true drops the footer from the item count. A full refresh is used because the number
     * of rows changes, not only one row's content.
     */
    public void setIsHaveBottom(boolean isHaveNoBottom){
        this.mIsHaveNoBottom=isHaveNoBottom;
        notifyDataSetChanged();
    }

    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            // The footer sits at index data.size(), so only that row is rebound. If the notify
            // throws, the whole list is refreshed instead.
            notifyItemChanged(data.size());
        }catch (Exception e){
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than HOME_ITEM and AD also gets a footer holder, so an unknown type
        // still returns a valid holder.
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent,myCallback);
        } else if (viewType == HOME_ITEM) {
            return new HouseItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_house_new,parent,false));
        }else if (viewType == AD) {
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        } else {
            return new MyViewFootHolder(mContext, parent,myCallback);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it always matches the holder that
        // onCreateViewHolder built for this row.
        int type = getItemViewType(position);
        if (type != HOME_ITEM) {
            if (type == FOOT_TYPE) {
                MyViewFootHolder myViewFootHolder = (MyViewFootHolder) holder;
                myViewFootHolder.setLoadingState(LoadingStyle);
            } else if (type == AD){
                AdViewHolder viewHolder = (AdViewHolder) holder;
                // Holders are recycled, so every visibility and the ad container are reset first;
                // each branch below then shows only what it attaches.
                viewHolder.rootView.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.bottomLineView.setVisibility(View.VISIBLE);
                viewHolder.zhanweiView.setVisibility(View.GONE);
                // Clears views left from an earlier binding of this recycled holder before a new
                // ad view is added.
                viewHolder.adRl.removeAllViews();
                    Object object = data.get(position);
                    if (object instanceof AdSpace) {
                        AdSpace adSpace = (AdSpace) object;
                        // adType 2 entries carry an ADSuyiNativeExpressAdInfo in adSpace.object.
                        // With no object the row stays hidden, and no request is made for this
                        // type here.
                        if (adSpace.adType == 2){
                            if (adSpace.object == null){
                                viewHolder.rootView.setVisibility(View.GONE);
                            }else {
                                ADSuyiNativeExpressAdInfo adSuyiNativeExpressAdInfo = (ADSuyiNativeExpressAdInfo) adSpace.object;
                                boolean adHasExpired = ADSuyiAdUtil.adInfoIsRelease(adSuyiNativeExpressAdInfo);
                                // The ad view is attached and rendered only when adInfoIsRelease
                                // reports false; otherwise the row stays hidden from the reset
                                // above.
                                if (!adHasExpired){
                                View nativeExpressAdView = adSuyiNativeExpressAdInfo.getNativeExpressAdView(viewHolder.adRl);//获取广告视图
                                ADSuyiViewUtil.addAdViewToAdContainer(viewHolder.adRl, nativeExpressAdView);//添加到广告容器中
                                adSuyiNativeExpressAdInfo.render((ViewGroup) viewHolder.itemView);
                                    viewHolder.rootView.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            // With no view yet, the row stays hidden and requestAd starts an async
                            // load. Its callbacks set adSpace.view and notify this row, so the
                            // next bind takes the else branch.
                            if (adSpace.view == null) {
                                viewHolder.rootView.setVisibility(View.GONE);
                                requestAd(position, adSpace, viewHolder);
                            } else {
                                // A View can have only one parent, and addView throws if it still
                                // has one. The old parent is emptied first; this removes all of
                                // that parent's children, not only this ad.
                                if (adSpace.view.getParent() != null) {
                                    ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                                }
                                viewHolder.adRl.addView(adSpace.view);
                                viewHolder.rootView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if(object instanceof NativeExpressADView){
                        NativeExpressADView ad = (NativeExpressADView) object;
                        if (ad == null) {
                            return;
                        }
                        if (viewHolder.adRl.getChildCount() > 0 && viewHolder.adRl.getChildAt(0) == ad) {
                            viewHolder.rootView.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (viewHolder.adRl.getChildCount() > 0) {
                            viewHolder.adRl.removeAllViews();
                        }
                        viewHolder.rootView.setVisibility(View.VISIBLE);
                        // Same rule as above: the ad view must leave any earlier container, such
                        // as another recycled holder, before it is added here.
                        if (ad.getParent() != null) {
                            ((ViewGroup) ad.getParent()).removeAllViews();
                        }
                        viewHolder.adRl.addView(ad);
                        // render is called after the view is in the container, so it draws inside
                        // this row.
                        ad.render();
                    }else {
                        // Any entry that is not a HouseNewEntity, AdSpace or NativeExpressADView
                        // must be a View, or this cast throws a ClassCastException.
                        View view = (View) object;
                        viewHolder.rootView.setVisibility(View.VISIBLE);
                        if (view.getParent()!=null){
                            ((ViewGroup)view.getParent()).removeAllViews();
                        }
                        viewHolder.adRl.addView(view);
                    }
            }
        } else {
            final HouseItemHolder houseItemHolder = (HouseItemHolder) holder;
            final HouseNewEntity houseNewEntity = (HouseNewEntity) data.get(position);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) houseItemHolder.iv_house_header.getLayoutParams();
            // Width is what remains after dip2px(110) of the screen width, divided by 2.5. For
            // example, a 1080 px screen where dip2px(110) is 330 gives (1080 - 330) / 2.5 = 300
            // px.
            int widthSize = (int) ((CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(110)) / 2.5);
            layoutParams.width = widthSize;
            layoutParams.height = xiaotuHeight;
            houseItemHolder.iv_house_header.setLayoutParams(layoutParams);
            if (houseNewEntity.getIsrecom() == 1) {
                houseItemHolder.tv_recom_house.setVisibility(View.VISIBLE);
            } else {
                houseItemHolder.tv_recom_house.setVisibility(View.GONE);
            }
            // The sale-type label appears only when mChannelID is 3. Data types 1 and 3 share the
            // same background drawable with different text, and type 2 uses the other drawable.
            if (mChannelID == 3) {
                houseItemHolder.tv_house_sell_type.setVisibility(View.VISIBLE);
                if (houseNewEntity.getDataType() == 1) {
                    houseItemHolder.tv_house_sell_type.setBackgroundResource(R.drawable.ic_house_sell_tip);
                    houseItemHolder.tv_house_sell_type.setText("售");
                } else if (houseNewEntity.getDataType() == 2) {
                    houseItemHolder.tv_house_sell_type.setBackgroundResource(R.drawable.ic_house_rent_tip);
                    houseItemHolder.tv_house_sell_type.setText("租");
                } else if (houseNewEntity.getDataType() == 3) {
                    houseItemHolder.tv_house_sell_type.setBackgroundResource(R.drawable.ic_house_sell_tip);
                    houseItemHolder.tv_house_sell_type.setText("转");
                }
            } else {
                houseItemHolder.tv_house_sell_type.setVisibility(View.GONE);
            }
            // The image is requested at the same size as the laid-out view, widthSize by
            // xiaotuHeight.
            ImageLoaderTools.display(houseNewEntity.getImg(), houseItemHolder.iv_house_header,widthSize,xiaotuHeight);
            if (houseNewEntity.getIsVideo() == 1) {
                houseItemHolder.iv_play_icon.setVisibility(View.VISIBLE);
            } else {
                houseItemHolder.iv_play_icon.setVisibility(View.GONE);
            }
            // The empty-image placeholder appears only when the entry is not a video and getImg()
            // is empty. getImg() must not be null here, or isEmpty throws.
            if (houseNewEntity.getIsVideo() == 1 || !houseNewEntity.getImg().isEmpty()) {
                houseItemHolder.ll_house_no.setVisibility(View.GONE);
            } else {
                houseItemHolder.ll_house_no.setVisibility(View.VISIBLE);
            }
            houseItemHolder.tv_house_name.setText(houseNewEntity.getStr1());
            createAreaView(houseItemHolder.ll_house_area_part, houseNewEntity.getStr2());
            // Both calls fill the same container. createTagView starts with removeAllViews, so a
            // non-empty tag string replaces the str3 tags, and str3 shows only when tag is empty.
            createZhuanXiu(houseItemHolder.hsl_tag_container, houseItemHolder.ll_house_tip_part, houseNewEntity.getStr3());
            if (!TextUtils.isEmpty(houseNewEntity.getTag())) {
                createTagView(houseItemHolder.hsl_tag_container, houseItemHolder.ll_house_tip_part, houseNewEntity.getTag());
            }
            if (mChannelID == 0) {
                // Only channel 0 takes the price from getPrice; createDescPart below may still
                // overwrite this text with the first segment of str4.
                houseItemHolder.tv_house_money.setText(houseNewEntity.getPrice());
            }

            createDescPart(houseItemHolder.ll_house_desc_part, houseItemHolder.tv_house_money, houseNewEntity.getStr4());

            // The entity is captured as final, so a click opens the link of the entity bound at
            // that time.
            houseItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(houseNewEntity.getLinkUrl());
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last entry is the footer. Any other entry that is not a
        // HouseNewEntity is treated as an ad row.
        if (position==data.size()){
            return FOOT_TYPE;
        }else{
            if (data.get(position) instanceof HouseNewEntity){
                return HOME_ITEM;
            } else {
                return AD;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 5 entries and the footer enabled the count is 6, and position 5 is the
        // footer; with the footer off it is 5.
        if (data == null) {
            return !mIsHaveNoBottom ?1: 0;
        } else {
            return !mIsHaveNoBottom ? data.size() + 1 : data.size();
        }
    }

    /**
     * Shows a pipe-separated area string as plain tag views, with a spacer after a tag only when
     * the next segment is non-blank. For example, "a|b|c" gives a, spacer, b, spacer, c. A string
     * of only pipes, such as "||", hides the row. The string must not be null.
     */
    private void createAreaView(LinearLayout parent, String data) {
        parent.removeAllViews();
        if (data.isEmpty()) {
            parent.setVisibility(View.GONE);
        } else {
            if (data.contains("|")) {
                String regex = data.replaceAll("\\|", "");
                if (regex.isEmpty()) {
                    parent.setVisibility(View.GONE);
                } else {
                parent.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                String[] tag_array = data.split("\\|");
                for (int i = 0; i < tag_array.length; i++) {
                    // Blank or whitespace-only segments are skipped. Trailing empty segments never
                    // appear because String.split drops them: "a|" yields just "a".
                    if (!tag_array[i].isEmpty() && !tag_array[i].trim().isEmpty()) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                        tv.setText(tag_array[i]);
                        parent.addView(tv);
                        // The i + 1 read is guarded by the last-index check, so it never goes past
                        // the array.
                        if (i != tag_array.length - 1 && !TextUtils.isEmpty(tag_array[i + 1]) && !TextUtils.isEmpty(tag_array[i + 1].trim())) {
                            parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju, parent, false));
                        }
                    }
                }
            }
            } else {
                // Text without any pipe is shown whole as a single tag.
                LayoutInflater inflater = LayoutInflater.from(mContext);
                parent.setVisibility(View.VISIBLE);
                TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                tv.setText(data);
                parent.addView(tv);

            }
        }
    }

    /**
     * Builds tags from the str3 string into a horizontal scroll row. <i> and </i> markers are
     * stripped first, then the text is split on pipes. For example, "<i>A</i>|<i>B</i>" becomes
     * "A|B" and shows A, spacer, B. Null or empty input hides the scroll view.
     */
    private void createZhuanXiu(HorizontalScrollView scrollView, LinearLayout parent, String data) {
        parent.removeAllViews();
        if (TextUtils.isEmpty(data)) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Only text containing an opening <i> goes through the stripping path; text with only
            // </i> falls through to the plain pipe or single-tag branches.
            if (data.contains("<i>")) {
                String zhuangxiu = data.replaceAll("<i>", "");
                if (zhuangxiu.contains("</i>")) {
                    zhuangxiu = zhuangxiu.replaceAll("</i>", "");
                }
                if (zhuangxiu.contains("|")) {
                    String[] data_array = zhuangxiu.split("\\|");
                    for (int i = 0; i < data_array.length; i++) {
                        if (!data_array[i].isEmpty() && !data_array[i].trim().isEmpty()) {
                            TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                            tv.setText(data_array[i]);
                            parent.addView(tv);
                        if (i != data_array.length-1&&!TextUtils.isEmpty(data_array[i+1])&& !TextUtils.isEmpty(data_array[i+1].trim())){
                            parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju,parent,false));

                        }
                    }
                }
            } else {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                    tv.setText(zhuangxiu);
                    parent.addView(tv);
                }
            } else if (data.contains("|")) {
                String[] data_array = data.split("\\|");
                for (int i = 0; i < data_array.length; i++) {
                    if (!data_array[i].isEmpty() && !data_array[i].trim().isEmpty()) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                        tv.setText(data_array[i]);
                        parent.addView(tv);
                    if (i != data_array.length-1&&!TextUtils.isEmpty(data_array[i+1])&& !TextUtils.isEmpty(data_array[i+1].trim())){
                        parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju,parent,false));

                    }

                    }

                }
            }else {
                TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                tv.setText(data);
                parent.addView(tv);
            }
        }
        // If every segment was blank, as in "| |", no child was added, so the scroll view is
        // hidden even though it was made visible above.
        if(parent.getChildCount()==0)
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Shows tags from the entity's tag string, showing at most the first 4 segments. A comma is
     * checked before a pipe, so "a,b|c" splits into "a" and "b|c". Comma segments and a single
     * undivided value use the item_house_tag layout; pipe segments use the no-background layout
     * with spacers.
     */
    private void createTagView(HorizontalScrollView scrollView, LinearLayout parent, String data) {
        parent.removeAllViews();
        if (data.isEmpty()) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (data.contains(",")) {
                String[] data_array = data.split(",");
                // Caps the count at 4: "a,b,c,d,e" has length 5 and shows a, b, c, d. Comma
                // segments are not checked for blanks, so an empty segment still adds an empty
                // tag.
                int length = data_array.length <= 4 ? data_array.length : 4;
                for (int i = 0; i < length; i++) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag, parent, false).findViewById(R.id.tv_tag_huse);
                    tv.setText(data_array[i]);

                    parent.addView(tv);

                }
            } else if (data.contains("|")) {
                // For the pipe case, blank segments inside the first 4 are skipped, so fewer than
                // 4 tags may appear.
                String[] data_array = data.split("\\|");
                int length = data_array.length <= 4 ? data_array.length : 4;
                for (int i = 0; i < length; i++) {
                    if (!data_array[i].isEmpty() && !data_array[i].trim().isEmpty()) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                        tv.setText(data_array[i]);
                        parent.addView(tv);
                    if (i != data_array.length-1&&!TextUtils.isEmpty(data_array[i+1])&& !TextUtils.isEmpty(data_array[i+1].trim())){
                        parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju,parent,false));

                    }

                    }

                }
            } else {

                TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag, parent, false).findViewById(R.id.tv_tag_huse);
                tv.setText(data);

                parent.addView(tv);

            }
        }
        // As in createZhuanXiu, a scroll view with no tags added is hidden.
        if(parent.getChildCount()==0)
        scrollView.setVisibility(View.GONE);
    }
    /**
     * Works like createTagView with no cap. In the pipe case a spacer follows every non-blank
     * segment except the one at the last index, whether or not the next segment is blank.
     */
    private void createTagAddressView(HorizontalScrollView scrollView, LinearLayout parent, String data) {
        parent.removeAllViews();
        if (data.isEmpty()) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(mContext);

            if (data.contains(",")) {
                String[] data_array = data.split(",");
                for (int i = 0; i < data_array.length; i++) {

                    TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag, parent, false).findViewById(R.id.tv_tag_huse);
                    tv.setText(data_array[i]);

                    parent.addView(tv);

                }
            } else if (data.contains("|")) {
                String[] data_array = data.split("\\|");
                for (int i = 0; i < data_array.length; i++) {
                    if (!data_array[i].isEmpty()&&!data_array[i].trim().isEmpty()){
                    TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                    tv.setText(data_array[i]);

                    parent.addView(tv);

                    if (i != data_array.length-1)
                        parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju,parent,false));

                }
            }
            }else {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                    tv.setText(data);
                    parent.addView(tv);

            }
        }
        if(parent.getChildCount()==0)
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Splits the str4 string on pipes, with one segment possibly becoming the price text in money
     * and the rest becoming tags. Each tag is preceded by a spacer rather than followed by one.
     * Empty input, or input of only pipes, hides the row. Input without any pipe becomes one
     * spacer and one tag.
     */
    private void createDescPart(LinearLayout parent, TextView money, String data) {
        parent.removeAllViews();
        if (data.isEmpty()) {
            parent.setVisibility(View.GONE);
        } else {
            if (data.contains("|")) {
                String regex = data.replaceAll("\\|", "");
                if (regex.isEmpty()) {
                    parent.setVisibility(View.GONE);
                } else {
                parent.setVisibility(View.VISIBLE);
                String[] data_array = data.split("\\|");
                LayoutInflater inflater = LayoutInflater.from(mContext);
                if (mChannelID == 0) {
                    // 少于三段时不把第一段当作价格
                    if (data_array.length < 3) {
                        // For channel 0, "3 rooms|90 m2" has 2 segments, so both become tags and
                        // money keeps the getPrice text.
                        for (int i = 0; i < data_array.length; i++) {
                            if (!data_array[i].isEmpty() && !data_array[i].trim().isEmpty()) {
                                    parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju, parent, false));
                                TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                                tv.setText(data_array[i]);
                                parent.addView(tv);
                            }
                        }
                    } else {
                        // With 3 or more segments, "1.2M|3 rooms|90 m2" sets money to "1.2M"
                        // (unless that segment is empty) and makes tags of the other two. This
                        // overwrites the getPrice text set earlier.
                        if (!data_array[0].isEmpty()) {
                            money.setText(data_array[0]);
                        }
                        for (int i = 1; i < data_array.length; i++) {
                            if (!data_array[i].isEmpty() && !data_array[i].trim().isEmpty()) {
                                    parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju, parent, false));
                                TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                                tv.setText(data_array[i]);
                                parent.addView(tv);
                            }
                        }
                    }

                } else {
                    // For other channels, the first segment is the price whenever it is non-blank,
                    // whatever the segment count. A blank first segment is skipped and leaves
                    // money unchanged.
                    for (int i = 0; i < data_array.length; i++) {
                        if (!data_array[i].isEmpty() && !data_array[i].trim().isEmpty()) {
                            if (i == 0) {
                                money.setText(data_array[i]);
                            }else{
                                    parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju, parent, false));
                                TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                                tv.setText(data_array[i]);
                                parent.addView(tv);
                            }
                        }
                    }
                }
            }
            }else{
                parent.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                parent.addView(inflater.inflate(R.layout.item_house_tag_no_bak_jianju, parent, false));
                    TextView tv = (TextView) inflater.inflate(R.layout.item_house_tag_no_bak, parent, false).findViewById(R.id.tv_tag_huse_no_back);
                    tv.setText(data);
                    parent.addView(tv);
                }
        }
    }

/**
 * Links without a pipe are first checked with getFourIds; a non-empty result opens a page through
 * turnPage, and any other link opens through turnUrl. Pipe-containing links go to
 * splitTiaoZhuanNavAndTurn.
 */
private void jump(String url){
    if (!url.contains("|")){
        String fourIds = PublicUtils.getFourIds(url);
        if (!TextUtils.isEmpty(fourIds)) {
            PageTurnUtils.turnPage(fourIds,mContext);
            return;
        }
        PageTurnUtils.turnUrl(mContext,url);
        return;
    }else{
        PublicUtils.splitTiaoZhuanNavAndTurn(url,mContext);
    }
}

    /**
     * Loads one ad for an AdSpace whose view is still null. adType 0 uses GMNativeExpressAD and
     * any other value uses GDTNativeExpressAD. Results come back asynchronously, so the entry's
     * index is looked up again each time instead of trusting the position argument.
     */
    private void requestAd(final int position, final AdSpace adSpace, final AdViewHolder adViewHolder) {
        if (adSpace.adType == 0){
            // The ad width is the full screen width in pixels, and an Activity is found from the
            // context for the request.
            GMNativeExpressAD.getInstance().withADID("YOUR_GM_AD_UNIT_ID").withWidth(CcooApp.getScreenWidth(mContext))
                    .withActivity(PublicUtils.scanForActivity(mContext)).withListener(new GMADListener() {
                @Override
                public void onAdLoaded(Object object) {
                    if (object instanceof GMNativeAd) {
                        GMNativeAd nativeAd = (GMNativeAd) object;
                        nativeAd.render();
                        View expressView = nativeAd.getExpressView();
                        // The express view is stored on the AdSpace right away; it is attached to
                        // the row later, in onAdRenderSuccess.
                        adSpace.view = expressView;
                        try {
                            if (nativeAd.hasDislike()){
                                nativeAd.setDislikeCallback(PublicUtils.scanForActivity(mContext), new GMDislikeCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onSelected(int i, String s) {
                                        // Removes this ad's entry wherever it now sits in the list.
                                        // The whole list is refreshed because every later position
                                        // shifts by one.
                                        int index = data.indexOf(adSpace);
                                        if (index >= 0) {
                                            data.remove(index);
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
                    }                }

                @Override
                public void onAdError() {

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
                        // The index is looked up again because entries may have moved or been
                        // removed since the request. An index of -1 means the entry is gone, so
                        // nothing is done.
                        int index = data.indexOf(adSpace);
                        if (adSpace.view != null && index >= 0){
                            // Attaches directly only if the holder is still bound to this entry
                            // and the view has no parent yet. In every case the row is then
                            // notified, so a rebind takes the adSpace.view branch in
                            // onBindViewHolder.
                            if (adViewHolder.getAdapterPosition() == index && adSpace.view.getParent() == null) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                adViewHolder.adRl.addView(adSpace.view,layoutParams);
                                adViewHolder.rootView.setVisibility(View.VISIBLE);
                            }
                            notifyItemChanged(index);
                        }
                    }catch (Exception e){

                    }
                }
            }).quest();
        }else {
            // Asks for one ad, and onAdLoaded reads only the first item of the returned list.
            GDTNativeExpressAD.getInstance().withActivity(PublicUtils.scanForActivity(mContext)).withGDTID("YOUR_GDT_POS_ID")
                    .withQuestNum(1).withListener(new GDTADListener() {
                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdError() {

                }

                @Override
                public void onAdLoaded(final List<NativeExpressADView> ads) {
                    final NativeExpressADView ad = ads.get(0);
                    if (ad != null) {
                        adSpace.view = ad;
                        int index = data.indexOf(adSpace);
                        // If the holder still shows this entry, the ad is added and rendered in
                        // place. If the holder has been recycled for another row, only the entry's
                        // own row is notified, and the next bind attaches the stored view.
                        if (index >= 0 && adViewHolder.getAdapterPosition() == index) {
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        if (ad.getParent()!=null){
                            ((ViewGroup)ad.getParent()).removeAllViews();
                        }
                        adViewHolder.adRl.addView(ad);
                        ad.render();
                        } else if (index >= 0) {
                            notifyItemChanged(index);
                            ad.render();
                        }
                    }
                }

                @Override
                public void onAdShow() {

                }
            }).questAD();
        }

    }
}
