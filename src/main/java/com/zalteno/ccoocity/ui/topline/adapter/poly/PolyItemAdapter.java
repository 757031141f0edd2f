/*
 * Shows a mixed list of PolymerizaColumnEntity items and PolymerizaCateEntity section headers in a
 * RecyclerView, with an optional load-more footer row after the data. getItemViewType maps each
 * entry to a view type, and showType picks one layout for every column entry. onCreateViewHolder
 * inflates the matching holder. onBindViewHolder sizes the image from the screen width and binds
 * the title, the picture and a tap handler that opens the item's url through jump. LoadingStyle
 * and mIsHaveNoBottom hold the footer's state, and they are changed through setLoadStyle and
 * setIsHaveBottom.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaCateEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaColumnEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.List;

public class PolyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Object> data;
    /**
     * True means no footer row is added after the data.
     */
    private boolean mIsHaveNoBottom;
    /**
     * Handed to the footer holder on bind; isCanLoadMore reports true only while it is 0.
     */
    private int LoadingStyle;
    private PublicUtils utils;
    private int screenType;
    /**
     * View type ids; these must stay distinct from each other and from FOOT_TYPE and AD, since
     * onCreateViewHolder dispatches on them.
     */
    public final int PIC_SMALL = 0;//小图
    public final int PIC_MIDDLE = 5;//中图
    public final int PIC_LARGE = 1;//大图
    private final int LEFT_ARTICLE = 2;//左文字右图片
    private final int RIGHT_ARTICLE = 3;//右文字左图片
    private final int TITLE_PART = 4;//标题或者分割栏
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;//广告
    /**
     * Picks the layout for every column entry: 1 small, 2 large, 3 left article, 4 right article,
     * 5 middle; changing it does not notify the adapter.
     */
    private int showType = 1;
    /**
     * Pixel size used for the left-article image on both sides and for the right-article image
     * height, fixed once in the constructor.
     */
    private int xiaotuHeight;//图片高度
    private int xiuchangHeight;
    private int datuHeight;
    private int usedHeight;

    private LoadingMoreFooter.CallBack myCallback;
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isCanLoadMore() {
        return LoadingStyle == 0;
    }

    /**
     * Passing true drops the footer row; a full refresh is used because the item count changes.
     */
    public void setIsHaveBottom(boolean isHaveNoBottom) {
        this.mIsHaveNoBottom = isHaveNoBottom;
        notifyDataSetChanged();
    }

    public void setLoadStyle(int LoadingState) {
        try {
            this.LoadingStyle = LoadingState;
            // The footer sits at index data.size(), so only that row is rebound; a null data list
            // makes this throw, and the catch falls back to a full refresh.
            notifyItemChanged(data.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * The list is kept by reference, not copied, and may hold both entity types.
     */
    public PolyItemAdapter(Context context, List data, LoadingMoreFooter.CallBack myCallback) {
        this.mContext = context;
        this.data = data;
        this.myCallback = myCallback;
        utils = new PublicUtils(mContext);
        screenType = PublicUtils.getScreenType();
        // The thumbnail size is computed only here, so a later change in screen type is not picked
        // up by this adapter.
        if (screenType == 2) {
            xiaotuHeight = PublicUtils.dip2px(90f);
        } else if (screenType == 1) {
            xiaotuHeight = PublicUtils.dip2px(80f);
        } else {
            xiaotuHeight = PublicUtils.dip2px(75f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer and AD are checked before the content types; any view type not matched below also
        // gets a footer holder.
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext,parent, myCallback);
        }
        if (viewType == AD) {
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        }

        if (viewType == PIC_SMALL) {
            return new PolySmallHolder(LayoutInflater.from(mContext).inflate(R.layout.poly_item_small_pic, parent, false));
        } else if (viewType == PIC_MIDDLE) {
            return new PolyMiddleHolder(LayoutInflater.from(mContext).inflate(R.layout.poly_item_middle_pic, parent, false));
        } else if (viewType == PIC_LARGE) {
            return new PolyLargeHolder(LayoutInflater.from(mContext).inflate(R.layout.poly_item_large_pic, parent, false));
        } else if (viewType == LEFT_ARTICLE) {
            return new PolyLeftHolder(LayoutInflater.from(mContext).inflate(R.layout.poly_item_left_art, parent, false));
        } else if (viewType == RIGHT_ARTICLE) {
            return new PolyRightHolder(LayoutInflater.from(mContext).inflate(R.layout.poly_item_right_art, parent, false));
        } else if (viewType == TITLE_PART) {
            return new PolyTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.poly_item_title_part, parent, false));
        } else {
            return new MyViewFootHolder(mContext,parent, myCallback);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts data.get(position) to the class that getItemViewType matched for this
        // position, so the two methods must stay in step.
        if (getItemViewType(position) == FOOT_TYPE) {
            MyViewFootHolder myViewHolder = (MyViewFootHolder) holder;
            myViewHolder.setLoadingState(LoadingStyle);
        }else if(getItemViewType(position) == PIC_SMALL){
            final PolymerizaColumnEntity p = (PolymerizaColumnEntity) data.get(position);

            PolySmallHolder vh = (PolySmallHolder) holder;
            vh.title.setText(p.getTitle());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vh.sdvSmall.getLayoutParams();
            // Four per row: with a screen width of 1080 and dip2px(100) returning 300, each image
            // is (1080 - 300) / 4 = 195 px square, and the loader is asked for that same size.
            final int smallPicWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(100)) / 4;
            linearParams.width = smallPicWidth;
            linearParams.height = smallPicWidth;
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            vh.sdvSmall.setLayoutParams(linearParams);

            ImageLoaderTools.display(p.getPic(),vh.sdvSmall,smallPicWidth,smallPicWidth);

            // The listener captures this row's entity, so a reused holder gets a new one on each
            // bind.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(p.getUrl());
                }
            });
        }else if(getItemViewType(position) == PIC_MIDDLE){
            final PolymerizaColumnEntity p = (PolymerizaColumnEntity) data.get(position);

            PolyMiddleHolder vh = (PolyMiddleHolder) holder;
            vh.title.setText(p.getTitle());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vh.sdvMiddle.getLayoutParams();
            // Three per row: with a width of 1080 and dip2px(72) returning 216, each side is (1080
            // - 216) / 3 = 288 px.
            final int middlePicWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(72)) / 3;
            linearParams.width = middlePicWidth;
            linearParams.height = middlePicWidth;
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            vh.sdvMiddle.setLayoutParams(linearParams);

            ImageLoaderTools.display(p.getPic(),vh.sdvMiddle,middlePicWidth,middlePicWidth);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(p.getUrl());
                }
            });
        }else if(getItemViewType(position) == PIC_LARGE){
            final PolymerizaColumnEntity p = (PolymerizaColumnEntity) data.get(position);

            PolyLargeHolder vh = (PolyLargeHolder) holder;
            vh.title.setText(p.getTitle());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vh.sdvLarge.getLayoutParams();
            // Two per row: with a width of 1080 and dip2px(48) returning 144, each side is (1080 -
            // 144) / 2 = 468 px.
            final int largePicWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(48)) / 2;
            linearParams.width = largePicWidth;
            linearParams.height = largePicWidth;
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            vh.sdvLarge.setLayoutParams(linearParams);

            ImageLoaderTools.display(p.getPic(),vh.sdvLarge,largePicWidth,largePicWidth);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(p.getUrl());
                }
            });
        }else if(getItemViewType(position) == LEFT_ARTICLE){
            final PolymerizaColumnEntity p = (PolymerizaColumnEntity) data.get(position);

            PolyLeftHolder vh = (PolyLeftHolder) holder;
            vh.title.setText(p.getTitle());
            vh.desc.setText(p.getExplain());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vh.sdvLeft.getLayoutParams();

            // Square image with xiaotuHeight on each side.
            linearParams.width = xiaotuHeight;
            linearParams.height = xiaotuHeight;
            vh.sdvLeft.setLayoutParams(linearParams);

            // getWidth and getHeight return the size from the view's last layout pass, not the
            // params set just above.
            ImageLoaderTools.display(p.getPic(),vh.sdvLeft,vh.sdvLeft.getWidth(),vh.sdvLeft.getHeight());

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(p.getUrl());
                }
            });
        }else if(getItemViewType(position) == RIGHT_ARTICLE){
            final PolymerizaColumnEntity p = (PolymerizaColumnEntity) data.get(position);

            PolyRightHolder vh = (PolyRightHolder) holder;
            vh.title.setText(p.getTitle());
            vh.desc.setText(p.getExplain());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vh.sdvRight.getLayoutParams();

            // Width is a third of the screen width after subtracting dip2px(34), while the height
            // stays xiaotuHeight.
            linearParams.width = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(34)) / 3;
            linearParams.height = xiaotuHeight;
            vh.sdvRight.setLayoutParams(linearParams);

            ImageLoaderTools.display(p.getPic(),vh.sdvRight,vh.sdvRight.getWidth(),vh.sdvRight.getHeight());

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(p.getUrl());
                }
            });
        }else if(getItemViewType(position) == TITLE_PART){
            PolymerizaCateEntity p = (PolymerizaCateEntity) data.get(position);
            // Visibility is set in both branches because a holder hidden for one header may be
            // reused for a header that is shown.
            if(p.isShow()){
                PolyTitleHolder vh = (PolyTitleHolder) holder;
                vh.itemView.setVisibility(View.VISIBLE);
                vh.title.setText(p.getTitle());
            }else{
                PolyTitleHolder vh = (PolyTitleHolder) holder;
                vh.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With the footer on, 10 items give 11 rows and the footer is index 10; a null list still
        // yields the lone footer row.
        if (data == null) {
            return mIsHaveNoBottom ? 0 : 1;
        } else {
            return mIsHaveNoBottom ? data.size() : data.size() + 1;//加底部栏
        }
    }

    @Override
    public int getItemViewType(int position) {
        int count = data == null ? 0 : data.size();
        // The position just past the data is the footer.
        if (position == count) {
            return FOOT_TYPE;
        } else {
            Object object = data.get(position);
            if (object instanceof PolymerizaColumnEntity) {
                // A column entity with showType outside 1 to 5 matches none of these, fails the
                // header check below and is returned as FOOT_TYPE, as is any other object type.
                if (showType == 1) {
                    return PIC_SMALL;
                } else if (showType == 2) {
                    return PIC_LARGE;
                } else if (showType == 3) {
                    return LEFT_ARTICLE;
                } else if (showType == 4) {
                    return RIGHT_ARTICLE;
                } else if(showType == 5){
                    return PIC_MIDDLE;
                }
            }
            if (object instanceof PolymerizaCateEntity) {
                return TITLE_PART;
            }

            return FOOT_TYPE;
        }
    }

    /**
     * When PublicUtils.getFourIds yields a non-empty id string, turnPage gets it directly;
     * otherwise the five-argument turnPage gets a fixed id string, "1", the raw url and an empty
     * string.
     */
    private void jump(String url){
        String ids = PublicUtils.getFourIds(url);
        LogUtils.showErrorLog("Jump ids : " + ids);
        if(!TextUtils.isEmpty(ids)){
            PageTurnUtils.turnPage(ids,mContext);
        }else {
            PageTurnUtils.turnPage("99，99，99，99","1",url,"",mContext);
        }
    }
}
