/*
 * Lays out a post's or reply's image URLs as thumbnail grids of GifIconView cells, and sizes
 * single image and video views, inside Android LinearLayouts. Each cell size comes from the screen
 * width (CcooApp.getScreenWidth) minus dp margins turned into pixels by PublicUtils.dip2px, with
 * getListWidth as the shared base for post lists. Some methods inflate or create views and append
 * them to a root LinearLayout; others only resize and fill holder views the caller already owns.
 * Every filled cell goes through loadImage, which toggles the GIF hint and passes the URL and
 * target size to ImageLoaderTools. It then goes through a jumpToImagePreview overload, which sets
 * the click that opens the photo viewer, TiebaDianzanActivity or the video player. There is no
 * shared state: every method is static and works only on its arguments and on screen-size values
 * read from CcooApp.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.GifIconView;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.dianzan.TiebaDianzanActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers only, with no fields: each call recomputes its sizes from the current screen
 * width, so results follow CcooApp's reported width at call time.
 */
public class TiebaListImageTools {

    /**
     * 加载comment列表
     */
    public static void showReplyImage(final Context context, TiebaInformationActivity.ViewHolderReply viewHolder, final String[] urls) {
        // urls must be non-null, since its length is read before any check; the holder's imageVS1
        // and imageVS2 start as ViewStubs and are swapped for their inflated rows on first use.
        int length = urls.length;
        // Six equal square cells share the width left after 80 dp of margins; for example, if the
        // screen is 1080 px and 80 dp is 240 px, each cell is (1080 - 240) / 6 = 140 px.
        final int parentWidth = (CcooApp.getScreenWidth(context) - PublicUtils
                .dip2px(context, 80f)) / 6;
        // An empty array skips all layout work and falls to the else branch, which hides both rows
        // so a recycled holder shows no stale images.
        if(length>0){
        // Seven or more URLs need the second row of six cells as well; six or fewer fit in the
        // first row alone.
        if (length > 6){//两排显示
            // A ViewStub can inflate only once, because it removes itself from its parent; storing
            // the inflated view back in the holder makes later binds of the same recycled holder
            // reuse the row and only set it visible.
            if (viewHolder.imageVS1 instanceof ViewStub) {
                viewHolder.imageVS1 = ((ViewStub) viewHolder.imageVS1).inflate();
            } else{
                viewHolder.imageVS1.setVisibility(View.VISIBLE);
            }
            if (viewHolder.imageVS2 instanceof ViewStub) {
                viewHolder.imageVS2 = ((ViewStub) viewHolder.imageVS2).inflate();
            } else{
                viewHolder.imageVS2.setVisibility(View.VISIBLE);
            }
            // Slots 0–5 come from the first row's children and 6–11 from the second; each row's
            // first six children must be GifIconView, or the cast or the later null dereference
            // fails.
            GifIconView[] gifIconViews = new GifIconView[12];

            LinearLayout imageVS1 = (LinearLayout) viewHolder.imageVS1;
            LinearLayout imageVS2 = (LinearLayout) viewHolder.imageVS2;
            // Every slot is hidden first because the holder may be recycled from an item with more
            // images; only the slots needed below are made visible again.
            for(int i = 0; i < 6; i++){
                gifIconViews[i] = (GifIconView) imageVS1.getChildAt(i);
                gifIconViews[i].setVisibility(View.GONE);
            }
            for(int i = 6; i < 12; i++){
                gifIconViews[i] = (GifIconView) imageVS2.getChildAt(i-6);
                gifIconViews[i].setVisibility(View.GONE);
            }

            // At most twelve cells are filled; with 14 URLs, cells 0–11 load urls[0..11], but each
            // click still passes the whole array and its own index, so the viewer can page to all
            // 14.
            int len = Math.min(length,12);
            for(int i=0; i<len;i++){
                GifIconView iconView = gifIconViews[i];
                // The cell's existing layout params are edited in place to the square size rather
                // than replaced, so any margins set in the row's XML are kept.
                ViewGroup.LayoutParams para = iconView.getLayoutParams();
                para.height = parentWidth;
                para.width = parentWidth;
                loadImage(context,urls[i],parentWidth,parentWidth,iconView);
                // This overload takes no entity, so every visible reply cell gets a click that
                // opens the photo viewer at index i.
                jumpToImagePreview(context,urls,i,iconView);
                iconView.setVisibility(View.VISIBLE);
            }
    } else {
        if (viewHolder.imageVS1 instanceof ViewStub) {
            viewHolder.imageVS1 = ((ViewStub) viewHolder.imageVS1).inflate();
        } else{
            viewHolder.imageVS1.setVisibility(View.VISIBLE);
        }
        // In the one-row case the second row is hidden whether it is still a ViewStub or was
        // inflated by an earlier bind with more images.
        viewHolder.imageVS2.setVisibility(View.GONE);
        // Same hide-all-then-show pattern as the two-row branch, limited to the first row's six
        // children.
        GifIconView[] gifIconViews = new GifIconView[6];
        LinearLayout imageVS1 = (LinearLayout) viewHolder.imageVS1;
        for(int i = 0; i < 6; i++){
            gifIconViews[i] = (GifIconView) imageVS1.getChildAt(i);
            gifIconViews[i].setVisibility(View.GONE);
        }
        int len = Math.min(length,6);
        for(int i=0; i<len;i++){
            GifIconView iconView = gifIconViews[i];
            ViewGroup.LayoutParams para = iconView.getLayoutParams();
            para.height = parentWidth;
            para.width = parentWidth;
            loadImage(context,urls[i],parentWidth,parentWidth,iconView);
            jumpToImagePreview(context,urls,i,iconView);
            iconView.setVisibility(View.VISIBLE);
        }
    }
        }else{
            // Both fields are hidden through setVisibility, which works for an uninflated ViewStub
            // as well as for an inflated row.
            viewHolder.imageVS1.setVisibility(View.GONE);
            viewHolder.imageVS2.setVisibility(View.GONE);
        }
    }

    /**
     * 加载comment列表
     */
    public static void createTiebaReplyImageLayout(final Context context, LayoutInflater inflater,
                                      LinearLayout mImagesRoot, final String[] images) {
        // A null or empty array returns before inflating anything, so mImagesRoot is left
        // unchanged.
        if (null == images || images.length <= 0) {
            return;
        }
        // Inflated with a null parent, so the layout's own root params are dropped and mImagesRoot
        // applies default LinearLayout params when the view is added at the end.
        View imageLayout = inflater.inflate(R.layout.tieba_reply_image, null);
        LinearLayout hRoot1 = (LinearLayout) imageLayout.findViewById(R.id.layout1);
        // Same six-per-row cell width as showReplyImage, so replies built here match replies bound
        // through holders.
        final int parentWidth = (CcooApp.getScreenWidth(context) - PublicUtils
                .dip2px(context, 80f)) / 6;
        // The first cell of each row uses rep1Param with no margin; every later cell shares
        // rep2Param, which adds a 5 dp left gap between neighbours.
        LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
        LinearLayout.LayoutParams rep2Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
        rep2Param.leftMargin = PublicUtils.dip2px(context,5f);
    if (images.length <= 6){
        for (int i = 0; i < images.length; i++) {
            final GifIconView view = new GifIconView(context);
            // Each cell is a fresh GifIconView, with its GIF hint text set to 11 dip to fit the
            // small reply thumbnails.
            view.gif_hint_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            if(i == 0){
                view.setLayoutParams(rep1Param);
            }else{
                view.setLayoutParams(rep2Param);
            }
            loadImage(context, images[i], parentWidth,parentWidth, view);
            jumpToImagePreview(context,images,i,view);
            hRoot1.addView(view);
        }
    }else{
        // The second row is made visible only in this branch; in the six-or-fewer branch it is
        // left as the layout defines it.
        LinearLayout hRoot2 = (LinearLayout) imageLayout.findViewById(R.id.layout2);
        hRoot2.setVisibility(View.VISIBLE);
        //多于6张图的话要分两排显示

        for (int i = 0; i < 6 ; i++) {
            final GifIconView view = new GifIconView(context);
            view.gif_hint_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            if(i == 0){
                view.setLayoutParams(rep1Param);
            }else{
                view.setLayoutParams(rep2Param);
            }
            loadImage(context, images[i], parentWidth,parentWidth, view);
            jumpToImagePreview(context,images,i,view);
            hRoot1.addView(view);
        }

        for (int i = 6; i < images.length; i++) {
            final GifIconView view = new GifIconView(context);
            view.gif_hint_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // Index 6 is the first cell of the second row, so it gets the margin-free params like
            // index 0 does in the first row.
            if(i == 6){
                view.setLayoutParams(rep1Param);
            }else{
                view.setLayoutParams(rep2Param);
            }
            loadImage(context, images[i], parentWidth,parentWidth, view);
            jumpToImagePreview(context,images,i,view);
            hRoot2.addView(view);
        }
    }
        // The new block is appended; nothing here removes earlier children, so calling twice on
        // the same root shows the images twice.
        mImagesRoot.addView(imageLayout);
    }

    public static void createImageLayou(final Context context, LayoutInflater inflater,
                                        LinearLayout mImagesRoot, final String[] images, TiebaDianzanEntity entity) {
        // Delegates with isRemovesAllViews true: the root is cleared first, and four images go to
        // the nine-cell grid instead of the 2×2 layout, since imageFourDetail is chosen only when
        // that flag is false.
        createImageLayou(context, inflater,
                mImagesRoot, true, images, entity);
    }

    /**
     * 这里决定了图片的展示逻辑
     *
     * @param context
     * @param inflater
     * @param mImagesRoot
     * @param images
     */
    public static void createImageLayou(final Context context, LayoutInflater inflater,
                                        LinearLayout mImagesRoot, boolean isRemovesAllViews, final String[] images, TiebaDianzanEntity entity) {

        View imageLayout = null;
        // Clearing happens before the empty check, so an empty array with the flag set still
        // leaves the root empty instead of showing old images.
        if (isRemovesAllViews) {
            mImagesRoot.removeAllViews();// 先移除之前的图片
        }
        // images must be non-null; an empty array adds nothing.
        if (images.length <= 0) {
            return;
        }
        // 5 dp is the gap used between cells in the two-image layout and passed to the grid
        // builder as its column gap.
        int spaceWidth = PublicUtils.dip2px(context, 5);
        int parentRealWidth = getListWidth() / 3;
        if (context instanceof TiebaInformationActivity) {
            parentRealWidth = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(30)) / 3;
        }
        // The layout is chosen by image count: one large image, two side by side, one large plus
        // two small, or a square-cell grid for four or more.
        if (images.length == 1) {// 第1张图大图展示
            createOneImage(context, mImagesRoot, images, entity);
        } else if (images.length == 2) {
            imageLayout = inflater.inflate(R.layout.image_two_layout, null);
            GifIconView view1 = (GifIconView) imageLayout.findViewById(R.id.iv0);
            GifIconView view2 = (GifIconView) imageLayout.findViewById(R.id.iv1);
            // Two equal squares share the list width minus one 5 dp gap; if getListWidth is 744 px
            // and 5 dp is 15 px, each cell is (744 - 15) / 2 = 364 px. On TiebaInformationActivity
            // the full screen width minus 25 dp is used instead.
            int parentWidth = (getListWidth() - PublicUtils.dip2px(5f)) / 2;
            if (context instanceof TiebaInformationActivity) {
                parentWidth = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(25f)) / 2;
            }
            LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
            LinearLayout.LayoutParams rep2Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
            // Only the second cell gets the left margin, which forms the gap between the two
            // images.
            rep2Param.leftMargin = spaceWidth;
            view1.setLayoutParams(rep1Param);
            view2.setLayoutParams(rep2Param);
            loadImage(context, images[0], parentWidth, parentWidth, view1);
            loadImage(context, images[1], parentWidth, parentWidth, view2);
            // The entity-taking overload sets the click only when entity is non-null; with a null
            // entity these views get no click from this call.
            jumpToImagePreview(context, images, 0, view1, entity);
            jumpToImagePreview(context, images, 1, view2, entity);
            mImagesRoot.addView(imageLayout);
        } else if (images.length == 3) {
            // Here the width uses getListWidth on every screen; with 744 px and a 15 px gap each
            // small cell is (744 - 15) / 3 = 243 px, and the large first cell is 486 px wide.
            int parentWidth = (getListWidth() - spaceWidth) / 3;
            imageLayout = inflater.inflate(R.layout.image_three, null);
            GifIconView iv0 = (GifIconView) imageLayout.findViewById(R.id.image1);
            // The first image spans two cell widths and takes its height from the parent
            // (MATCH_PARENT), so its height follows the layout rather than the width.
            LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(parentWidth * 2, ViewGroup.LayoutParams.MATCH_PARENT);
            // The large image and the first small image get a top margin of two gaps; the second
            // small image keeps the default params with no margin.
            rep1Param.topMargin = spaceWidth * 2;
            iv0.setLayoutParams(rep1Param);
            GifIconView iv1 = (GifIconView) imageLayout.findViewById(R.id.image2);
            LinearLayout.LayoutParams rep2Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
            rep2Param.topMargin = spaceWidth * 2;
            iv1.setLayoutParams(rep2Param);
            GifIconView iv2 = (GifIconView) imageLayout.findViewById(R.id.image3);
            LinearLayout.LayoutParams rep3Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
            iv2.setLayoutParams(rep3Param);
            // The large image is decoded at twice the cell size on both sides, matching the
            // doubled width it is given.
            loadImage(context, images[0], parentWidth * 2, parentWidth * 2, iv0);
            loadImage(context, images[1], parentWidth, parentWidth, iv1);
            loadImage(context, images[2], parentWidth, parentWidth, iv2);
            jumpToImagePreview(context, images, 0, iv0, entity);
            jumpToImagePreview(context, images, 1, iv1, entity);
            jumpToImagePreview(context, images, 2, iv2, entity);
            mImagesRoot.addView(imageLayout);
        } else if (images.length >= 4) {
            // Exactly four images with the root left uncleared go to the dedicated 2×2 layout;
            // four images with clearing, and every count above four, go to the nine-cell grid in
            // its default order.
            if (images.length == 4 && !isRemovesAllViews) {
                imageFourDetail(context, inflater, mImagesRoot, images, entity);
            } else {
                createImageLayoutMore(context, inflater, mImagesRoot, images, spaceWidth, false, entity);
            }
        }
    }

    /**
     * Fills the 2×2 layout from image_four_layout with the first four URLs, so images must hold at
     * least four entries. Cells use the same width as a nine-grid cell, (list width - 10 dp) / 3,
     * or (screen - 30 dp) / 3 on TiebaInformationActivity. rep1Param, with no margin, is shared by
     * the first and third cells, and rep2Param, with a 5 dp left margin, by the second and fourth.
     * Clicks are set only when entity is non-null.
     */
    private static void imageFourDetail(Context context, LayoutInflater inflater, LinearLayout mImagesRoot, final String[] images, TiebaDianzanEntity entity) {
        View imagelayout = inflater.inflate(R.layout.image_four_layout, null);
        GifIconView view1 = (GifIconView) imagelayout.findViewById(R.id.iv0);
        GifIconView view2 = (GifIconView) imagelayout.findViewById(R.id.iv1);
        GifIconView view3 = (GifIconView) imagelayout.findViewById(R.id.iv2);
        GifIconView view4 = (GifIconView) imagelayout.findViewById(R.id.iv3);
        int parentWidth = (getListWidth() - PublicUtils.dip2px(10f)) / 3;
        if (context instanceof TiebaInformationActivity) {
            parentWidth = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(30f)) / 3;
        }
        LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
        LinearLayout.LayoutParams rep2Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
        rep2Param.leftMargin = PublicUtils.dip2px(CcooApp.getInstance(), 5f);
        view1.setLayoutParams(rep1Param);
        view2.setLayoutParams(rep2Param);
        view3.setLayoutParams(rep1Param);
        view4.setLayoutParams(rep2Param);
        loadImage(context, images[0], parentWidth, parentWidth, view1);
        loadImage(context, images[1], parentWidth, parentWidth, view2);
        loadImage(context, images[2], parentWidth, parentWidth, view3);
        loadImage(context, images[3], parentWidth, parentWidth, view4);
        jumpToImagePreview(context, images, 0, view1, entity);
        jumpToImagePreview(context, images, 1, view2, entity);
        jumpToImagePreview(context, images, 2, view3, entity);
        jumpToImagePreview(context, images, 3, view4, entity);
        mImagesRoot.addView(imagelayout);
    }

    public static int getListWidth() {
        // Screen width minus 112 dp of fixed padding; if the screen is 1080 px and 112 dp is 336
        // px, the result is 744 px. Most cell sizes in this class are fractions of this value.
        return CcooApp.getScreenWidth(CcooApp.getInstance()) - PublicUtils.dip2px(112.0f);
    }

    private static void createOneImage(final Context context, LinearLayout mImagesRoot, final String[] images, TiebaDianzanEntity entity) {
        // The gap is used for the top margin (twice the gap) and for the size limits of the
        // fallback path.
        int spaceWidth = PublicUtils.dip2px(context, 5);// 设置View之间的距离
        // The single image's longer side is brought to two thirds of the list width (496 px for a
        // 744 px list), or to four fifths of the screen width minus 20 dp on
        // TiebaInformationActivity.
        int parentRealWidth = getListWidth() * 2 / 3;
        if (context instanceof TiebaInformationActivity) {
            parentRealWidth = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(20)) * 4 / 5;
        }
        GifIconView mImage = new GifIconView(context);
        ImageView view = mImage.iv;
        // These default params are used only by the fallback below; a successful size parse
        // replaces them with exact pixel sizes.
        LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(parentRealWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rep1Param.topMargin = spaceWidth * 2;
        if (images[0].endsWith(".gif") || images[0].endsWith(".GIF")) {
            mImage.gif_hint_tv.setVisibility(View.VISIBLE);
        }
        boolean isAjustSize = false;
        // The dimension string read from the URL must be non-null; only a string with "_" is
        // parsed, taking field 1 as width, field 2 as height and field 3 as a second width, while
        // field 0 is skipped.
        String widthAndHeight = PublicUtils.getWidthAndHeight(images[0]);
        if (widthAndHeight.contains("_")) {
            String[] split = widthAndHeight.split("_");
            // A non-numeric field, fewer than four fields or a zero width all throw inside this
            // block and send the image to the fallback size.
            try {
                int width1 = Integer.parseInt(split[1]);
                int height1 = Integer.parseInt(split[2]);
                int width2 = Integer.parseInt(split[3]);
                // 第4段不小于原宽时按其等比放大
                int height2 = height1 * width2 / width1;
                // When the second width is not smaller, the pair scales up to it at the same
                // ratio; for example, 400×300 with a second width of 800 becomes 800×600.
                if (width2 >= width1) {
                    width1 = width2;
                    height1 = height2;
                }
                // The longer side is first shrunk to parentRealWidth if it is too large; with 496,
                // 800×600 becomes 496×372.
                if (width1 >= height1) {
                    if (width1 > parentRealWidth) {
                        height1 = height1 * parentRealWidth / width1;
                        width1 = parentRealWidth;
                    }
                } else {
                    if (height1 > parentRealWidth) {
                        width1 = width1 * parentRealWidth / height1;
                        height1 = parentRealWidth;
                    }
                }
                // If both sides are still below parentRealWidth, the longer side is grown to it;
                // 200×100 becomes 496×248. After these two steps the longer side always equals
                // parentRealWidth.
                if (width1 < parentRealWidth && height1 < parentRealWidth) {
                    if (width1 >= height1) {
                        height1 = height1 * parentRealWidth / width1;
                        width1 = parentRealWidth;
                    } else {
                        width1 = width1 * parentRealWidth / height1;
                        height1 = parentRealWidth;
                    }
                }
                // Widths under 300 px are raised to 340 without changing the height; a tall
                // 100×400 source becomes 124×496 and then 340×496.
                if (width1 < 300) {
                    width1 = 340;
                }
                // The computed size becomes the view's params, and the same size is passed to the
                // loader so the bitmap is decoded at the displayed size.
                rep1Param = new LinearLayout.LayoutParams(width1, height1);
                rep1Param.topMargin = spaceWidth * 2;
                mImage.setLayoutParams(rep1Param);
                loadImage(context, images[0], width1, height1, mImage);
                isAjustSize = true;
            } catch (Exception e) {
                e.printStackTrace();
                isAjustSize = false;
            }
        }
        // Without a parsed size the image is capped at half the screen width minus four gaps on
        // both sides, with bounds adjusted to the bitmap and a centre crop, and is loaded at its
        // natural size.
        if (!isAjustSize) {
            view.setMaxHeight((CcooApp.getScreenWidth(context) - spaceWidth * 4) / 2);
            view.setMaxWidth((CcooApp.getScreenWidth(context) - spaceWidth * 4) / 2);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImage.setLayoutParams(rep1Param);
            loadImage(context, images[0], mImage);
        }

        // The single image is appended without clearing; createImageLayou has already cleared the
        // root when its flag asks for it.
        mImagesRoot.addView(mImage);
        jumpToImagePreview(context, images, 0, mImage, entity);
    }

    /**
     * Fills the nine-cell image_more layout, picking which cells to load and hide from the image
     * count; from createImageLayou it only receives four or more images, with isShunxuShow false.
     */
    private static void createImageLayoutMore(final Context context, LayoutInflater inflater, LinearLayout mImagesRoot, final String[] images,
                                              int spaceWidth, boolean isShunxuShow, TiebaDianzanEntity entity) {//默认图片id从左到右竖排，顺序显示改为按照url顺序
        View imagelayout = inflater.inflate(R.layout.image_more, null);
        GifIconView view1 = (GifIconView) imagelayout.findViewById(R.id.iv0);
        GifIconView view2 = (GifIconView) imagelayout.findViewById(R.id.iv1);
        GifIconView view3 = (GifIconView) imagelayout.findViewById(R.id.iv2);
        GifIconView view4 = (GifIconView) imagelayout.findViewById(R.id.iv3);
        GifIconView view5 = (GifIconView) imagelayout.findViewById(R.id.iv4);
        GifIconView view6 = (GifIconView) imagelayout.findViewById(R.id.iv5);
        GifIconView view7 = (GifIconView) imagelayout.findViewById(R.id.iv6);
        GifIconView view8 = (GifIconView) imagelayout.findViewById(R.id.iv7);
        GifIconView view9 = (GifIconView) imagelayout.findViewById(R.id.iv8);
        // Three columns share the list width minus two 5 dp gaps; with a 744 px list and 15 px
        // gaps, each cell is (744 - 30) / 3 = 238 px. TiebaInformationActivity uses the screen
        // width minus 30 dp instead.
        int parentWidth = (getListWidth() - PublicUtils
                .dip2px(10f)) / 3;
        if (context instanceof TiebaInformationActivity) {
            parentWidth = (CcooApp.getScreenWidth(context) - PublicUtils
                    .dip2px(30f)) / 3;
        }
        // view1, view4 and view7 get the margin-free params; every other cell shares rep2Param
        // with a left margin of spaceWidth.
        LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
        LinearLayout.LayoutParams rep2Param = new LinearLayout.LayoutParams(parentWidth, parentWidth);
        rep2Param.leftMargin = spaceWidth;
        view1.setLayoutParams(rep1Param);
        view2.setLayoutParams(rep2Param);
        view3.setLayoutParams(rep2Param);
        view4.setLayoutParams(rep1Param);
        view5.setLayoutParams(rep2Param);
        view6.setLayoutParams(rep2Param);
        view7.setLayoutParams(rep1Param);
        view8.setLayoutParams(rep2Param);
        view9.setLayoutParams(rep2Param);
        View layout2 = imagelayout.findViewById(R.id.layout2);
        View layout3 = imagelayout.findViewById(R.id.layout3);
        // Each case loads exactly images.length cells up to nine and hides the unused ones; every
        // click passes the full array and the cell's index into it.
        switch (images.length) {
            case 2:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                break;
            case 3:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                loadImage(context, images[2], parentWidth, parentWidth, view4);
                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                jumpToImagePreview(context, images, 2, view4, entity);
                break;
            case 4:
                // With isShunxuShow true, the four images fill view1 to view4 and view5 and view6
                // are hidden; the default fills view1, view2, view4 and view5, leaving view3 and
                // view6 hidden.
                if (isShunxuShow) {//按照顺序竖排
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    loadImage(context, images[0], parentWidth, parentWidth, view1);
                    loadImage(context, images[1], parentWidth, parentWidth, view2);
                    loadImage(context, images[2], parentWidth, parentWidth, view3);
                    loadImage(context, images[3], parentWidth, parentWidth, view4);
                    jumpToImagePreview(context, images, 0, view1, entity);
                    jumpToImagePreview(context, images, 1, view2, entity);
                    jumpToImagePreview(context, images, 2, view3, entity);
                    jumpToImagePreview(context, images, 3, view4, entity);
                } else {//默认方式 从左到右两排显示
                    view3.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    loadImage(context, images[0], parentWidth, parentWidth, view1);
                    loadImage(context, images[1], parentWidth, parentWidth, view2);
                    loadImage(context, images[2], parentWidth, parentWidth, view4);
                    loadImage(context, images[3], parentWidth, parentWidth, view5);
                    jumpToImagePreview(context, images, 0, view1, entity);
                    jumpToImagePreview(context, images, 1, view2, entity);
                    jumpToImagePreview(context, images, 2, view4, entity);
                    jumpToImagePreview(context, images, 3, view5, entity);
                }
                break;
            // Five images fill view1 to view5, and only view6 is hidden.
            case 5:
                view6.setVisibility(View.GONE);
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                loadImage(context, images[2], parentWidth, parentWidth, view3);
                loadImage(context, images[3], parentWidth, parentWidth, view4);
                loadImage(context, images[4], parentWidth, parentWidth, view5);
                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                jumpToImagePreview(context, images, 2, view3, entity);
                jumpToImagePreview(context, images, 3, view4, entity);
                jumpToImagePreview(context, images, 4, view5, entity);
                break;
            case 6:
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                loadImage(context, images[2], parentWidth, parentWidth, view3);
                loadImage(context, images[3], parentWidth, parentWidth, view4);
                loadImage(context, images[4], parentWidth, parentWidth, view5);
                loadImage(context, images[5], parentWidth, parentWidth, view6);
                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                jumpToImagePreview(context, images, 2, view3, entity);
                jumpToImagePreview(context, images, 3, view4, entity);
                jumpToImagePreview(context, images, 4, view5, entity);
                jumpToImagePreview(context, images, 5, view6, entity);
                break;
            // From seven images on, layout3 is shown; the seven-image case hides view8 and view9,
            // and the eight-image case hides view9.
            case 7:
                layout3.setVisibility(View.VISIBLE);
                view8.setVisibility(View.GONE);
                view9.setVisibility(View.GONE);
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                loadImage(context, images[2], parentWidth, parentWidth, view3);
                loadImage(context, images[3], parentWidth, parentWidth, view4);
                loadImage(context, images[4], parentWidth, parentWidth, view5);
                loadImage(context, images[5], parentWidth, parentWidth, view6);
                loadImage(context, images[6], parentWidth, parentWidth, view7);

                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                jumpToImagePreview(context, images, 2, view3, entity);
                jumpToImagePreview(context, images, 3, view4, entity);
                jumpToImagePreview(context, images, 4, view5, entity);
                jumpToImagePreview(context, images, 5, view6, entity);
                jumpToImagePreview(context, images, 6, view7, entity);
                break;
            case 8:
                layout3.setVisibility(View.VISIBLE);
                view9.setVisibility(View.GONE);
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                loadImage(context, images[2], parentWidth, parentWidth, view3);
                loadImage(context, images[3], parentWidth, parentWidth, view4);
                loadImage(context, images[4], parentWidth, parentWidth, view5);
                loadImage(context, images[5], parentWidth, parentWidth, view6);
                loadImage(context, images[6], parentWidth, parentWidth, view7);
                loadImage(context, images[7], parentWidth, parentWidth, view8);
                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                jumpToImagePreview(context, images, 2, view3, entity);
                jumpToImagePreview(context, images, 3, view4, entity);
                jumpToImagePreview(context, images, 4, view5, entity);
                jumpToImagePreview(context, images, 5, view6, entity);
                jumpToImagePreview(context, images, 6, view7, entity);
                jumpToImagePreview(context, images, 7, view8, entity);
                break;
            // Nine or more images: only the first nine are loaded, but each click passes the full
            // array. For more than nine, the label shows the total, so 12 images show "共12张".
            default:
                layout3.setVisibility(View.VISIBLE);
                loadImage(context, images[0], parentWidth, parentWidth, view1);
                loadImage(context, images[1], parentWidth, parentWidth, view2);
                loadImage(context, images[2], parentWidth, parentWidth, view3);
                loadImage(context, images[3], parentWidth, parentWidth, view4);
                loadImage(context, images[4], parentWidth, parentWidth, view5);
                loadImage(context, images[5], parentWidth, parentWidth, view6);
                loadImage(context, images[6], parentWidth, parentWidth, view7);
                loadImage(context, images[7], parentWidth, parentWidth, view8);
                loadImage(context, images[8], parentWidth, parentWidth, view9);
                jumpToImagePreview(context, images, 0, view1, entity);
                jumpToImagePreview(context, images, 1, view2, entity);
                jumpToImagePreview(context, images, 2, view3, entity);
                jumpToImagePreview(context, images, 3, view4, entity);
                jumpToImagePreview(context, images, 4, view5, entity);
                jumpToImagePreview(context, images, 5, view6, entity);
                jumpToImagePreview(context, images, 6, view7, entity);
                jumpToImagePreview(context, images, 7, view8, entity);
                jumpToImagePreview(context, images, 8, view9, entity);
                if (images.length > 9) {
                    TextView image_num_tv = (TextView) imagelayout.findViewById(R.id.image_num_tv);
                    image_num_tv.setText("共" + images.length + "张");
                    image_num_tv.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The grid is appended to the root after all cells are filled.
        mImagesRoot.addView(imagelayout);
    }

    /**
     * 九宫格容器中显示图片，超过9张时显示总数
     *
     * @param coversUrls
     */
    public static void initMoreImage(Context context, final String[] coversUrls,
                                     View layout1, View layout2, View layout3, GifIconView view1, GifIconView view2,
                                     GifIconView view3, GifIconView view4, GifIconView view5, GifIconView view6,
                                     GifIconView view7, GifIconView view8, GifIconView view9, final TextView mImageNumTextView, TiebaDianzanEntity entity) {
        // Resizes and fills a nine-cell holder the caller already owns; coversUrls must be
        // non-null, and each view must already have layout params.
        int spaceWidth = PublicUtils.dip2px(5f);// 设置View之间的距离
        // Cell width is the list width minus two 5 dp gaps, split three ways; with 744 px and 15
        // px gaps it is 238 px.
        int parentWidth = (getListWidth() - 2 * spaceWidth) / 3;
        view1.getLayoutParams().height = parentWidth;
        view1.getLayoutParams().width = parentWidth;
        view2.getLayoutParams().height = parentWidth;
        view2.getLayoutParams().width = parentWidth;
        view3.getLayoutParams().height = parentWidth;
        view3.getLayoutParams().width = parentWidth;
        view4.getLayoutParams().height = parentWidth;
        view4.getLayoutParams().width = parentWidth;
        view5.getLayoutParams().height = parentWidth;
        view5.getLayoutParams().width = parentWidth;
        view6.getLayoutParams().height = parentWidth;
        view6.getLayoutParams().width = parentWidth;
        view7.getLayoutParams().height = parentWidth;
        view7.getLayoutParams().width = parentWidth;
        view8.getLayoutParams().height = parentWidth;
        view8.getLayoutParams().width = parentWidth;
        view9.getLayoutParams().height = parentWidth;
        view9.getLayoutParams().width = parentWidth;
        // All rows are hidden here and then shown again by count below, so a recycled holder drops
        // rows left over from an earlier item.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        GifIconView[] iviews = {view1, view2, view3, view4, view5, view6, view7, view8, view9};
        // Every cell is hidden and set to the square size before filling, so cells beyond the
        // current count stay hidden.
        for (int i = 0; i < iviews.length; i++) {
            GifIconView iview = iviews[i];
            iview.setVisibility(View.GONE);
            iview.getLayoutParams().height = parentWidth;
            iview.getLayoutParams().width = parentWidth;
        }
        int length = coversUrls.length;
        // Four URLs use a 2×2 arrangement through view1, view2, view4 and view5, leaving view3 and
        // view6 hidden.
        if (length == 4) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
            loadImage(context, coversUrls[0], parentWidth, parentWidth, view1);
            loadImage(context, coversUrls[1], parentWidth, parentWidth, view2);
            loadImage(context, coversUrls[2], parentWidth, parentWidth, view4);
            loadImage(context, coversUrls[3], parentWidth, parentWidth, view5);
            jumpToImagePreview(context, coversUrls, 0, view1, entity);
            jumpToImagePreview(context, coversUrls, 1, view2, entity);
            jumpToImagePreview(context, coversUrls, 2, view4, entity);
            jumpToImagePreview(context, coversUrls, 3, view5, entity);
        } else if (length <= 6) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            int len = Math.min(length, 6);
            for (int i = 0; i < len; i++) {
                iviews[i].setVisibility(View.VISIBLE);
                loadImage(context, coversUrls[i], parentWidth, parentWidth, iviews[i]);
                jumpToImagePreview(context, coversUrls, i, iviews[i], entity);
            }
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            int len = Math.min(length, 9);
            for (int i = 0; i < len; i++) {
                iviews[i].setVisibility(View.VISIBLE);
                loadImage(context, coversUrls[i], parentWidth, parentWidth, iviews[i]);
                jumpToImagePreview(context, coversUrls, i, iviews[i], entity);
            }
            if (length > 9) {
                mImageNumTextView.setText("共" + length + "张");
                mImageNumTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void loadImage(Context context, final String uri, int width, int height, GifIconView iv) {
        // Only the exact suffixes ".gif" and ".GIF" show the hint; it is hidden otherwise, so a
        // recycled cell loses a previous GIF's hint. uri must be non-null.
        if ((uri.endsWith(".gif") || uri.endsWith(".GIF"))) {
            iv.gif_hint_tv.setVisibility(View.VISIBLE);
        } else {
            iv.gif_hint_tv.setVisibility(View.GONE);
        }
        // The target size lets the loader decode the bitmap at the cell size instead of the full
        // image size.
        ImageLoaderTools.display(uri, iv.iv, width, height);
    }

    private static void loadImage(Context context, final String uri, GifIconView iv) {
        // Same hint rule as the sized overload; the loader is given no target size here, so the
        // view's own bounds and scale type govern the display.
        if ((uri.endsWith(".gif") || uri.endsWith(".GIF"))) {
            iv.gif_hint_tv.setVisibility(View.VISIBLE);
        } else {
            iv.gif_hint_tv.setVisibility(View.GONE);
        }
        ImageLoaderTools.display(uri, iv.iv);
    }

    // 判断入参的context，是否可以加载图片
    public static boolean isCanLoad(Context context) {
        // Only a finishing Activity returns false; any other context, including the application
        // context, returns true.
        boolean canLoad = true;
        if (context instanceof Activity) {// 如果是Activity，根据Aty的状态判断是否可以加载图片
            if (((Activity) context).isFinishing()) {
                canLoad = false;
            }
        }
        return canLoad;
    }

    public static void initVideoShowViewSize(Context context, LinearLayout mImagesRoot,
                                             View mImage, String url, TiebaDianzanEntity entity, String videoWidthAndHeight) {
        // Sizes a video view from dimensions in its URL, or else from a "width,height" string,
        // then appends it to the root with a 10 dp top margin.
        int spaceWidth = PublicUtils.dip2px(context, 5);// 设置View之间的距离
        // The video's longer side is brought to two thirds of the list width, 496 px for a 744 px
        // list.
        int parentRealWidth = getListWidth() * 2 / 3;
        int width = 100, height = 100;
        boolean isAjustSize = false;
        // 先按url中的宽高计算，失败时再使用视频宽高
        String widthAndHeight2 = PublicUtils.getVideoWidthAndHeight(url);
        // Fields 1 and 2 of the URL string are width and height, and the longer side becomes
        // parentRealWidth; 1920×1080 gives 496×279. A zero height in a portrait-shaped pair, a
        // non-numeric field or too few fields throws and moves on to the next source.
        if (widthAndHeight2.contains("_")) {
            String[] split = widthAndHeight2.split("_");
            try {
                int width1 = Integer.parseInt(split[1]);
                int height1 = Integer.parseInt(split[2]);
                if (width1 >= height1) {
                    height = height1 * parentRealWidth / width1;
                    width = parentRealWidth;
                } else {
                    width = width1 * parentRealWidth / height1;
                    height = parentRealWidth;
                }
                isAjustSize = true;
            } catch (Exception e) {
                e.printStackTrace();
                isAjustSize = false;
            }
        }
        // An empty or "0,0" size is replaced with "1080,1920", so the string parse below always
        // has input; that default gives 279×496 at parentRealWidth 496.
        if (TextUtils.isEmpty(videoWidthAndHeight) || videoWidthAndHeight.equals("0,0")) {
            videoWidthAndHeight = "1080,1920";
        }
        // The string is used only when the URL gave no size; it needs at least two comma-separated
        // fields and positive values, and an equal pair goes to the else branch and still gives a
        // square of parentRealWidth.
        if (!isAjustSize && !TextUtils.isEmpty(videoWidthAndHeight)) {
            try {
                String[] split = videoWidthAndHeight.split(",");
                if (split != null && split.length > 1) {
                    int width1 = Integer.parseInt(split[0]);
                    int height1 = Integer.parseInt(split[1]);
                    if (width1 > 0 && height1 > 0) {
                        int width_real, height_real;
                        if (width1 > height1) {
                            height_real = height1 * parentRealWidth / width1;
                            width_real = parentRealWidth;
                        } else {
                            width_real = width1 * parentRealWidth / height1;
                            height_real = parentRealWidth;
                        }
                        isAjustSize = true;
                        width = width_real;
                        height = height_real;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Widths under 300 px are raised to 350 with the height unchanged; 279×496 becomes
        // 350×496.
        if (width < 300) {
            width = 350;
        }
        // On screens wider than 1080 px, the width is fixed at 400 and the height becomes
        // height*400/parentRealWidth. For example, 496x372 at parentRealWidth 496 gives 400x300,
        // and a 496 height gives 400.
        if (CcooApp.mScreenWidth > 1080) {
            width = 400;
            height = height * 400 / parentRealWidth;
        }
        // If neither source produced a size, a square of half the screen width minus two gaps is
        // used, replacing any width set by the steps above.
        if (!isAjustSize) {
            width = (CcooApp.getScreenWidth(context) - spaceWidth * 2) / 2;
            height = (CcooApp.getScreenWidth(context) - spaceWidth * 2) / 2;
        }
        LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(width, height);
        rep1Param.topMargin = spaceWidth * 2;
        // mImage is added with the computed params, so it must not already be attached to another
        // parent.
        mImagesRoot.addView(mImage, rep1Param);
        // The video click is set only when entity is non-null.
        jumpToImagePreview(context, mImage, entity);
    }

    public static void initVideoHintViewSize(Context context, LinearLayout mImagesRoot,
                                             View mImage, String url, TiebaDianzanEntity entity, String videoWidthAndHeight) {
        // Same two-source sizing as initVideoShowViewSize, with three differences: no default for
        // an empty or "0,0" string, a 320 px width floor, and no fixed width on wide screens.
        int spaceWidth = PublicUtils.dip2px(context, 5);// 设置View之间的距离
        int parentRealWidth = getListWidth() * 2 / 3;
        int width = 100, height = 100;
        boolean isAjustSize = false;
        // 先按url中的宽高计算，失败时再使用视频宽高
        String widthAndHeight2 = PublicUtils.getVideoWidthAndHeight(url);
        if (widthAndHeight2.contains("_")) {
            String[] split = widthAndHeight2.split("_");
            try {
                int width1 = Integer.parseInt(split[1]);
                int height1 = Integer.parseInt(split[2]);
                if (width1 >= height1) {
                    height = height1 * parentRealWidth / width1;
                    width = parentRealWidth;
                } else {
                    width = width1 * parentRealWidth / height1;
                    height = parentRealWidth;
                }
                isAjustSize = true;
            } catch (Exception e) {
                e.printStackTrace();
                isAjustSize = false;
            }
        }
        // An empty string leaves the size unparsed, so with no URL dimensions the fallback square
        // below is used; "0,0" parses but fails the positive check and ends the same way.
        if (!isAjustSize && !TextUtils.isEmpty(videoWidthAndHeight)) {
            try {
                String[] split = videoWidthAndHeight.split(",");
                if (split != null && split.length > 1) {
                    int width1 = Integer.parseInt(split[0]);
                    int height1 = Integer.parseInt(split[1]);
                    if (width1 > 0 && height1 > 0) {
                        int width_real, height_real;
                        if (width1 > height1) {
                            height_real = height1 * parentRealWidth / width1;
                            width_real = parentRealWidth;
                        } else {
                            width_real = width1 * parentRealWidth / height1;
                            height_real = parentRealWidth;
                        }
                        isAjustSize = true;
                        width = width_real;
                        height = height_real;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Widths under 300 px become 320, keeping the computed height; a 279×496 portrait becomes
        // 320×496.
        if (width < 300) {
            width = 320;
        }
        // The fallback square is half the screen width minus four gaps; with a 1080 px screen and
        // 15 px gaps that is (1080 - 60) / 2 = 510 px.
        if (!isAjustSize) {
            width = (CcooApp.getScreenWidth(context) - spaceWidth * 4) / 2;
            height = (CcooApp.getScreenWidth(context) - spaceWidth * 4) / 2;
        }
        LinearLayout.LayoutParams rep1Param = new LinearLayout.LayoutParams(width, height);
        rep1Param.topMargin = spaceWidth * 2;
        mImagesRoot.addView(mImage, rep1Param);
        jumpToImagePreview(context, mImage, entity);
    }

    public static void initOneImage(Context context, GifIconView mImage, final String[] coversUrls, TiebaDianzanEntity entity) {
        // Fills and resizes an existing single-image view; mImage's layout params must be
        // FrameLayout.LayoutParams, so the view must sit in a FrameLayout with params already set,
        // or the cast fails.
        int spaceWidth = PublicUtils.dip2px(context, 5f);// 设置View之间的距离
        int parentRealWidth = getListWidth() * 2 / 3;
        // The hint is only switched on here; loadImage below sets it again either way from the
        // same suffix test.
        if (coversUrls[0].endsWith(".gif") || coversUrls[0].endsWith(".GIF")) {
            mImage.gif_hint_tv.setVisibility(View.VISIBLE);
        }
        ImageView view = mImage.iv;
        FrameLayout.LayoutParams rep1Param = (FrameLayout.LayoutParams) mImage.getLayoutParams();
        boolean isAjustSize = false;
        int newW = 0;
        int newH = 0;
        String widthAndHeight = PublicUtils.getWidthAndHeight(coversUrls[0]);
        if (widthAndHeight.contains("_")) {
            String[] split = widthAndHeight.split("_");
            try {
                int width1 = Integer.parseInt(split[1]);
                int height1 = Integer.parseInt(split[2]);
                // Same URL dimension format as createOneImage: field 1 is width, field 2 height,
                // field 3 a second width; a zero width or a missing field throws and falls to the
                // square fallback.
                int width2 = Integer.parseInt(split[3]);
                // 第4段不小于原宽时按其等比放大
                newW = width2;
                newH = height1 * width2 / width1;
                // The pair scales to the second width unless that width is smaller; 400×300 with
                // 800 becomes 800×600, and with 200 it stays 400×300.
                if (width2 < width1) {
                    newW = width1;
                    newH = height1;
                }
                // As in createOneImage, the longer side is shrunk and then grown so it ends at
                // exactly parentRealWidth; 800×600 at 496 becomes 496×372.
                if (newW >= newH) {
                    if (newW > parentRealWidth) {
                        newH = newH * parentRealWidth / newW;
                        newW = parentRealWidth;
                    }
                } else {
                    if (newH > parentRealWidth) {
                        newW = newW * parentRealWidth / newH;
                        newH = parentRealWidth;
                    }
                }
                if (newW < parentRealWidth && newH < parentRealWidth) {
                    if (newW >= newH) {
                        newH = newH * parentRealWidth / newW;
                        newW = parentRealWidth;
                    } else {
                        newW = newW * parentRealWidth / newH;
                        newH = parentRealWidth;
                    }
                }
                // The 320 px floor applies only when the source is portrait, judged by the
                // unscaled width and height; landscape images keep their computed width.
                if (width1 < height1 && newW < 300) {
                    newW = 320;
                }
                // On screens wider than 1080 px, the width is fixed at 350 for portrait sources
                // and 420 otherwise. The height becomes newH*newW/parentRealWidth. For example,
                // 496x372 at parentRealWidth 496 gives 420x315.
                if (CcooApp.mScreenWidth > 1080) {
                    if (width1 < height1) {
                        newW = 350;
                    } else {
                        newW = 420;
                    }
                    newH = newH * newW / parentRealWidth;
                }
                // The edited params object is reassigned so the new size is applied, and the same
                // size is passed to the loader.
                rep1Param.width = newW;
                rep1Param.height = newH;
                mImage.setLayoutParams(rep1Param);
                loadImage(context, coversUrls[0], newW, newH, mImage);
                isAjustSize = true;
            } catch (Exception e) {
                e.printStackTrace();
                isAjustSize = false;
            }
        }
        if (!isAjustSize) {
            // Without parsed sizes the view becomes a square of half the list width minus four
            // gaps; with 744 px and 15 px gaps that is (744 - 60) / 2 = 342 px.
            rep1Param.height = (getListWidth() - spaceWidth * 4) / 2;
            rep1Param.width = rep1Param.height;
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImage.setLayoutParams(rep1Param);
            loadImage(context, coversUrls[0], mImage);
        }
        // The click opens the entity's detail view at index 0, and is set only when entity is
        // non-null.
        jumpToImagePreview(context, coversUrls, 0, mImage, entity);
    }

    /**
     * 初始化添加info页面2列1行的图片
     */

    public static void init2Image(Context context, GifIconView view1, GifIconView view2, String[] coversUrls, TiebaDianzanEntity entity) {
        // Two equal squares share the list width minus one 5 dp gap, 364 px for a 744 px list;
        // coversUrls needs at least two entries, and both views must already have layout params.
        int spaceWidth = PublicUtils.dip2px(5f);// 设置View之间的距离
        int parentWidth = (getListWidth() - spaceWidth) / 2;
        view1.getLayoutParams().width = parentWidth;
        view1.getLayoutParams().height = parentWidth;
        view2.getLayoutParams().width = parentWidth;
        view2.getLayoutParams().height = parentWidth;
        loadImage(context, coversUrls[0], parentWidth, parentWidth, view1);
        loadImage(context, coversUrls[1], parentWidth, parentWidth, view2);
        jumpToImagePreview(context, coversUrls, 0, view1, entity);
        jumpToImagePreview(context, coversUrls, 1, view2, entity);
    }

    public static void init3Image(Context context, GifIconView view1, GifIconView view2, GifIconView view3, String[] coversUrls, TiebaDianzanEntity entity) {
        // Needs at least three URLs; the views must already have layout params, since only their
        // width and height are changed here.
        int spaceWidth = PublicUtils.dip2px(context, 5f);// 设置View之间的距离
        int parentWidth = (getListWidth() - PublicUtils
                .dip2px(5f)) / 3;

        // The large cell is two small cells plus the gap between them, so it lines up with two
        // small cells stacked beside it; with 243 px cells and 15 px gaps it is 243 × 2 + 15 = 501
        // px.
        int twoParentWidth = parentWidth * 2 + spaceWidth;
        view1.getLayoutParams().width = twoParentWidth;
        view1.getLayoutParams().height = twoParentWidth;

        view2.getLayoutParams().width = parentWidth;
        view2.getLayoutParams().height = parentWidth;

        view3.getLayoutParams().width = parentWidth;
        view3.getLayoutParams().height = parentWidth;
        loadImage(context, coversUrls[0], twoParentWidth, twoParentWidth, view1);
        loadImage(context, coversUrls[1], parentWidth, parentWidth, view2);
        loadImage(context, coversUrls[2], parentWidth, parentWidth, view3);
        jumpToImagePreview(context, coversUrls, 0, view1, entity);
        jumpToImagePreview(context, coversUrls, 1, view2, entity);
        jumpToImagePreview(context, coversUrls, 2, view3, entity);
    }

    private static void jumpToImagePreview(final Context context, final String[] imageUrls, final int num, View iv) {
        // This overload always sets the click, replacing any earlier listener on the view.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context starts the activity directly, so it should be an Activity; the
                // platform refuses a start from a non-Activity context unless
                // FLAG_ACTIVITY_NEW_TASK is set.
                Intent intent = new Intent(context, BbsPhotoShowActivity.class);
                intent.putExtra("num", num);
                // Arrays.asList gives a list view of the array that is Serializable, which lets it
                // go into the intent extra; "num" is the tapped index within that list.
                intent.putExtra("list", (Serializable) Arrays.asList(imageUrls));
                intent.putExtra("title", "图片详情");
                context.startActivity(intent);
            }
        });
    }

    private static void jumpToImagePreview(final Context context, final String[] imageUrls, final int num, View iv, final TiebaDianzanEntity entity) {
        // With a null entity the method returns before touching the listener, so any listener
        // already on the view stays in place.
        if (entity == null) {
            return;
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null) {
                    Intent intent = new Intent(context, BbsPhotoShowActivity.class);
                    intent.putExtra("num", num);
                    intent.putExtra("list", (Serializable) Arrays.asList(imageUrls));
                    intent.putExtra("title", "图片详情");
                    context.startActivity(intent);
                } else {
                    // Each click opens TiebaDianzanActivity for the entity, with the tapped index
                    // telling it which image was chosen.
                    TiebaDianzanActivity.jump(context, entity, num);
                }
            }
        });
    }

    private static void jumpToImagePreview(final Context context, View iv, final TiebaDianzanEntity entity) {
        // A null entity returns early here as well, so no video click is set.
        if (entity == null) {
            return;
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is given a list holding only this entity, set through
                // VideoPlayJumpTool.setAdapterData before the jump, so that data is in place when
                // the player opens.
                List<TiebaDianzanEntity> videoList = new ArrayList<>();
                videoList.add(entity);
                VideoPlayJumpTool.setAdapterData(videoList);
                // The entity id is parsed as an int when the view is clicked, so a non-numeric id
                // throws NumberFormatException at that moment rather than at layout time.
                VideoPlayJumpTool.jump(context, Integer.parseInt(entity.getId()));
            }
        });
    }
}
