/*
 * Feeds a RecyclerView with forum posts (TiebaListInfo) mixed with native express ads
 * (GdtAdEntity), plus one footer row placed after the last data item whose loading state comes
 * from setLoadStyle. onBindViewHolder fills each post row and wires its clicks: a like goes
 * through addZan, a reply opens MainReplyTool2 and returns through a Handler, and the manage
 * button records curOpeateTiebaListInfo before opening TieziManagerPopwindow, whose callbacks
 * collect, report or block. A block request is built by laheiParams and answered by laheiPH, which
 * filters the shared data list in place. The data list is the caller's own instance and is mutated
 * here, and curOpeateTiebaListInfo must be recorded before any popup callback runs.
 */
package com.zalteno.ccoocity.ui.tieba.act.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.TieziManagerPopwindow;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.huati.HuaTiViewHolder;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MainReplyTool2;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaListImageTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TieziCollect;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHoverItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds a post holder for 0,
     * an ad holder for 3333 and the footer holder for anything else.
     */
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    private final int AD = 3333;
    /**
     * Footer state passed to MyViewFootHolder on every footer bind; isCanLoadMore treats 0 as
     * "more pages can be loaded".
     */
    private int LoadingStyle;
    /**
     * This class only ever sets the flag to true, when a reply or a post click leaves the list; it
     * is package-visible so other code can read it.
     */
    boolean isJumpReturn = false;
    private ShareDialogTool shareDialogTool;
    /**
     * Adapter position i maps to data.get(i), and position data.size() is the footer; the list is
     * the caller's instance, and laheiPH clears and refills it, so the caller sees the removals
     * too.
     */
    List<Object> data;
    private Context mContext;
    LoadingMoreFooter.CallBack myCallback;
    /**
     * Written when a post's manage button is tapped and read later by the popup callbacks and the
     * block flow, so it always refers to the last post whose manage button was used.
     */
    private TiebaListInfo curOpeateTiebaListInfo;//当前操作的贴子
    private PublicUtils utils;
    /**
     * Progress dialog shown while a block request runs and dismissed by laheiPH; it is also handed
     * to the report dialog.
     */
    private MyProgressDialog dialog;
    /**
     * Must be set before an ad row that has no cached view is bound; if it is null, the exception
     * is caught in onBindViewHolder and the ad row stays hidden.
     */
    private AdGdtBaseManager adGdtBaseManager;//广点通广告

    /**
     * The list is stored without copying; a null list still gives one row, the footer, in
     * getItemCount.
     */
    public BaseHoverItemAdapter(Context context, List<Object> dataList, LoadingMoreFooter.CallBack call) {
        this.mContext = context;
        this.data = dataList;
        this.myCallback = call;
        dialog = new MyProgressDialog(context);
        utils = new PublicUtils(context);
    }
    //设置广点通广告
    public void setAdGdtBaseManager(AdGdtBaseManager adGdtBaseManager) {
        this.adGdtBaseManager = adGdtBaseManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {
            return new HuaTiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tieba_list_item, parent, false));
        } else if (viewType == AD) {
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        }
        return new MyViewFootHolder(mContext, parent, myCallback);
    }

    /**
     * Replaces the list reference and rebinds every row, footer included.
     */
    public void setData(List<Object> dataList) {
        this.data = dataList;
        notifyDataSetChanged();
    }

    /**
     * With 5 items, positions 0 to 4 are data and 5 is the footer; ads are recognised by their
     * runtime class rather than by position, so they can sit anywhere in the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            return FOOT_TYPE;
        }
        if (data.get(position) instanceof GdtAdEntity) {
            return AD;
        }
        return NORMAL_TYPE;
    }

    /**
     * 设置Footview状态
     */
    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            notifyItemChanged(data.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否能加载更多
     */
    public boolean isCanLoadMore() {
        return LoadingStyle == 0;
    }

    /**
     * 获取data数据条数
     */
    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is data.size() + 1, for example 21 rows for
        // 20 items.
        return null != this.data ? this.data.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows only take the stored LoadingStyle; all other state lives in the holder.
        if (getItemViewType(position) == FOOT_TYPE) {
            MyViewFootHolder myViewFootHolder = (MyViewFootHolder) holder;
            myViewFootHolder.setLoadingState(LoadingStyle);
        } else if (getItemViewType(position) == AD) {
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The row starts hidden and becomes visible only once an ad view is attached, so a
            // missing ad or a failure leaves no empty gap.
            adViewHolder.rootView.setVisibility(View.GONE);
            try {
                GdtAdEntity entity = (GdtAdEntity) data.get(position);
                adViewHolder.lineView.setVisibility(View.GONE);
                adViewHolder.bottomLineView.setVisibility(View.GONE);
                adViewHolder.zhanweiView.setVisibility(View.GONE);
                adViewHolder.topZhanweiView.setVisibility(View.VISIBLE);
                // A recycled holder may still hold the previous ad's view, so the container is
                // emptied before any new one is added.
                adViewHolder.adRl.removeAllViews();
                //可复用广告
                NativeExpressADView adView = entity.getAdView();
                if (null == adView) {
                    adView = adGdtBaseManager.getGdtAd();
                    if (null != adView) {
                        entity.setNativeExpressADView(adView);
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        //添加进入布局
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeAllViews();
                        }
                        // A view can have only one parent, and addView throws if the ad is still
                        // attached to a container from another recycled holder, so that parent is
                        // emptied first.
                        adViewHolder.adRl.addView(adView);
                        // Rendering runs after the view is attached to this row's container.
                        adView.render();
                    }
                } else {
                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                    //添加进入布局
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    // Same detach-then-attach order as the fresh-ad branch, for the cached view.
                    adViewHolder.adRl.addView(adView);
                    adView.render();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while binding the ad, including an unset manager, collapses the row.
                adViewHolder.rootView.setVisibility(View.GONE);
            }
        } else {
            final HuaTiViewHolder holder1 = (HuaTiViewHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder1.main_lay.getLayoutParams();

            // The first row sits flush at the top; every later row gets an 8dp top margin as the
            // gap between cards.
            if (position == 0) {
                holder1.line.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                holder1.line.setVisibility(View.GONE);
                layoutParams.setMargins(0, PublicUtils.dip2px(8), 0, 0);
            }
            // Footer and ad rows are handled above, so every remaining position holds a
            // TiebaListInfo.
            final TiebaListInfo info = (TiebaListInfo) data.get(position);
            //帖子管理
            holder1.tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the tap does nothing, and the current post is not
                    // recorded.
                    if (!utils.isCanConnect()) {
                        return;
                    }
                    //记录当前操作的贴子
                    curOpeateTiebaListInfo = info;

                    // The post id is passed as a string by appending an empty string.
                    getTieziManagerPopwindow().showTieziManagerPop((Activity) mContext, info.getId() + "");
                }
            });
            // The level badge is drawn only for a non-empty level; otherwise the recycled text is
            // cleared.
            if(info.getLevel() != null && !info.getLevel().equals("")) {
                PublicUtils.setLevelBg(holder1.level_text, info.getLevel());
            }else{
                holder1.level_text.setText("");
            }
            holder1.nickTextView.setText(info.getNick());
            holder1.timeTextView.setText(TimeTool.getTime(info.getLastTime()));
            // Counts go through dealNumber; when the formatted value is "0" the button shows a
            // word label instead of a number, so a post with no likes or replies shows no digit.
            String zanText = "0".equals(PublicUtils.dealNumber(info.getDing())) ? "赞" : PublicUtils.dealNumber(info.getDing());
            String replyText = "0".equals(PublicUtils.dealNumber(info.getTchild())) ? "评论" : PublicUtils.dealNumber(info.getTchild());
            holder1.zanTextView.setText(zanText);
            holder1.replyTextView.setText(replyText);

            // Tapping the avatar opens the profile screen, with the poster's user name parsed as
            // the integer UID it receives.
            holder1.headImageView.setImageURI(Uri.parse(info.getUserFace()));
            holder1.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(info.getUserName()));
                    intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                    mContext.startActivity(intent);
                }
            });
            //回复
            holder1.reply_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is created on the click, which runs on the main thread, so
                    // handleMessage can update the list and adapter directly.
                    isJumpReturn = true;
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Each successful reply increases the reply count by one; an empty
                            // count counts as 0.
                            info.setTchild(((TextUtils.isEmpty(info.getTchild()) ? 0 : Integer.parseInt(info.getTchild())) + 1) + "");
                            // A reply posted while both preview slots are empty fills slot 1; any
                            // later reply overwrites slot 2, so at most two previews are kept.
                            if (msg.obj != null) {
                                TiebaReplyReplyInfo replyInfo = (TiebaReplyReplyInfo) msg.obj;
                                if (info.getTiebaReplyInfo1() == null && info.getTiebaReplyInfo2() == null) {
                                    info.setTiebaReplyInfo1(replyInfo);
                                } else {
                                    info.setTiebaReplyInfo2(replyInfo);
                                }
                            }
                            // The cache receives only the new reply count, and null for the fields
                            // not changed; notifyDataSetChanged then redraws the counts and
                            // previews.
                            DetailCacheTools.updateTiebaInfoData(info.getId(),null,info.getTchild(),null);
                            notifyDataSetChanged();
                        }
                    };
                    try {

                        // Parsing the id and user name can throw, and that is caught, so a
                        // non-numeric value just means the reply box does not open.
                        new MainReplyTool2((Activity) mContext, Integer.parseInt(info.getId()), Integer.parseInt(info.getUserName()), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //判断是否地址
            if (TextUtils.isEmpty(info.getFromType())) {
                if (!TextUtils.isEmpty(info.getMapName()) && !TextUtils.isEmpty(info.getMapPoint()) && !info.getMapName().contains("(null)")) {
                    holder1.location_img.setVisibility(View.VISIBLE);
                    holder1.locationLayout.setVisibility(View.VISIBLE);
                    holder1.locationTextView.setText(info.getMapName());
                } else {
                    holder1.locationLayout.setVisibility(View.GONE);
                }
            } else {
                holder1.location_img.setVisibility(View.GONE);
                holder1.locationLayout.setVisibility(View.VISIBLE);
                holder1.locationTextView.setText(info.getFromType());
            }
            //点赞
            final ImageView zanweiImage = holder1.zanImageView;
            holder1.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addZan reads data.get(position) at click time, so it acts on whatever post
                    // occupies that index then.
                    addZan(zanweiImage, position,holder1.zanTextView);
                }
            });
            //分享
            holder1.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts without share data ignore the tap; the image field may hold several
                    // URLs joined by '|', and only the first is shared.
                    if (info.getReShare() == null) {
                        return;
                    }
                    shareDialogTool = new ShareDialogTool(mContext, (Activity) mContext, 107, Integer.parseInt(((TiebaListInfo) data.get(position)).getId()));
                    shareDialogTool.show(info.getReShare().getTitle(), info.getReShare().getUrl(), info.getReShare().getImage().split("\\|")[0], info.getReShare().getMemo(),
                            PublicUtils.pinFourIds(2, 1, info.getId() + "", ""));
                }
            });
            //是否点过赞
            if (info.isZan()) {
                holder1.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_1);
            } else {
                holder1.zanImageView.setImageResource(R.drawable.ccoo_icon_zan);
            }

            // The stored colour has no leading '#', so "FF0000" becomes "#FF0000"; an empty value
            // falls back to the default text colour.
            if (!TextUtils.isEmpty(info.getStrColor())) {
                holder1.contentTextView.setTextColor(Color.parseColor("#" + info.getStrColor()));
            } else {
                holder1.contentTextView.setTextColor(mContext.getResources().getColor(R.color.color_333));
            }
            // A topic name is wrapped as " #name# " and placed before the description.
            String huatiName = "";
            if (!TextUtils.isEmpty(info.getGambitName())) {
                huatiName = " #" + info.getGambitName() + "# ";
            }
            // ImageSpanTools builds the display text from the topic plus the description together
            // with the watch and fire flags.
            SpannableString spannableString = ImageSpanTools.getSpannableString(mContext, huatiName + info.getDescription(),
                    "0", "0", info.getIsWatch(), info.getIsFire());
            if (!huatiName.equals("")) {
                final String finalHuatiName = huatiName;
                // The topic span starts at the first occurrence of the wrapped name in the built
                // text, covers its length, and is skipped if the name is not found; its click does
                // nothing, so the span only recolours the text blue without underline.
                int index = spannableString.toString().indexOf(huatiName);
                if (index != -1) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, index, index + finalHuatiName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // A post with neither topic nor description hides the content view.
            if (TextUtils.isEmpty(spannableString)) {
                holder1.contentTextView.setVisibility(View.GONE);
            } else {
                holder1.contentTextView.setVisibility(View.VISIBLE);
                holder1.contentTextView.setText(spannableString);
            }
            // The image area is emptied on every bind so a recycled row never shows another post's
            // media.
            holder1.imageLayout.removeAllViews();
            // Type 1 is a video post; only the first video entry is used, and without a video URL
            // the media area stays hidden.
            if (info.getNoisyType() == 1) {
                //视频
                holder1.image2Layout.setVisibility(View.GONE);
                holder1.imagesNumTextView.setVisibility(View.GONE);

                if (info.getVideoData() != null && info.getVideoData().size() > 0) {
                    VideoData videoData = info.getVideoData().get(0);
                    if (!TextUtils.isEmpty(videoData.getVideoUrl())) {
                        VideoHintView videoHintView = new VideoHintView(mContext, videoData.getVideoUrl(), videoData.getVideoPic(), videoData.getVideoTime(), videoData.getHit(), info.getId());

                        // Post fields are copied into a TiebaDianzanEntity that
                        // TiebaListImageTools receives together with the video view.
                        TiebaDianzanEntity tiebaDianzanEntity = new TiebaDianzanEntity();
                        tiebaDianzanEntity.setNick(info.getNick());
                        tiebaDianzanEntity.setUserFace(info.getUserFace());
                        tiebaDianzanEntity.setDing(info.getDing());
                        tiebaDianzanEntity.setId(info.getId());

                        tiebaDianzanEntity.setImagesType(false);
                        tiebaDianzanEntity.setTitle(info.getTitle());
                        tiebaDianzanEntity.setIsLike(info.isZan() ? "1" : "0");
                        tiebaDianzanEntity.setTchild(info.getTchild());
                        tiebaDianzanEntity.setUserId(info.getUserName());

                        tiebaDianzanEntity.setVideoUrl(videoData.getVideoUrl());
                        tiebaDianzanEntity.setVideoImageUrl(videoData.getVideoPic());
                        tiebaDianzanEntity.setVideoHint(videoData.getHit());
                        if (info.getReShare() != null) {
                            tiebaDianzanEntity.setShareUrl(info.getReShare().getUrl());
                        }

                        tiebaDianzanEntity.setDescription(info.getDescription());
                        tiebaDianzanEntity.setHuatiName(info.getGambitName());
                        tiebaDianzanEntity.setAddress(info.getMapName());
                        tiebaDianzanEntity.setVideoSize(videoData.getVideoSize());
                        // The new-share fields are filled only when share data exists; otherwise
                        // they keep the entity's defaults.
                        if (info.getReShare() != null) {
                            //新分享方式
                            tiebaDianzanEntity.setNewShare(true);
                            tiebaDianzanEntity.setNewShareTitle(info.getReShare().getTitle());
                            tiebaDianzanEntity.setNewShareUrl(info.getReShare().getUrl());
                            tiebaDianzanEntity.setNewShareImg(info.getReShare().getImage());
                            tiebaDianzanEntity.setNewShareMemo(info.getReShare().getMemo());
                        }
                        TiebaListImageTools.initVideoHintViewSize(mContext,holder1.imageLayout, videoHintView, videoData.getVideoPic(),  tiebaDianzanEntity,videoData.getVideoWH());
                        holder1.image2Layout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //图片和文本
                if (info.getImage().equals("")) {
                    holder1.image2Layout.setVisibility(View.GONE);
                } else {
                    holder1.image2Layout.setVisibility(View.VISIBLE);
                    //图片
                    holder1.imagesNumTextView.setVisibility(View.GONE);
                    String[] imagesUrls;
                    imagesUrls = info.getImage().split("\\|");
                    //显示列表图片
                    createImageLayou(holder1.imageLayout, imagesUrls,info);
                }
            }
            //列表点击也跳转帖子详情
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isJumpReturn = true;
                    Intent aintent = new Intent(mContext, TiebaInformationActivity.class);
                    aintent.putExtra("ID", Integer.parseInt(info.getId()));
                    aintent.putExtra("pos", position);
                    aintent.putExtra("isHuatiJump",true);
                    mContext.startActivity(aintent);
                }
            });

            // Each preview joins the nick and " : " plus the body; with nick "ab" and body "hi"
            // the text is "ab : hi", styled 0 to 2 as name and 2 to 7 as body. Lengths are
            // measured after tiebaSysReplace, so the spans match the replaced text.
            if (info.getTiebaReplyInfo1() != null) {
                holder1.reply_view.setVisibility(View.VISIBLE);
                String nick1 = info.getTiebaReplyInfo1().getNick();
                String info1 = " : " + info.getTiebaReplyInfo1().getBody();
                String str1 = MainReplyTool2.tiebaSysReplace(info1);
                SpannableString mSpannableString = new SpannableString(nick1 + str1);
                TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(mContext, R.style.tieba_list_reply_namestyle);
                TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(mContext, R.style.reply_infostyle);
                mSpannableString.setSpan(textAppearanceSpan1, 0, nick1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableString.setSpan(textAppearanceSpan2, nick1.length(), (nick1.length() + str1.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder1.reply_content_1.setText(mSpannableString);
                holder1.reply_name_1.setText(nick1);
                holder1.reply_name_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, MyPageMainActivity.class);
                            // A non-numeric replier id throws inside the try, so the tap is
                            // ignored.
                            intent.putExtra("UID", Integer.parseInt(info.getTiebaReplyInfo1().getUserID()));
                            intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The second preview is only considered when the first exists, and its view is
                // hidden otherwise so recycled rows stay clean.
                if (info.getTiebaReplyInfo2() != null) {
                    String nick2 = info.getTiebaReplyInfo2().getNick();
                    String info2 = " : " + info.getTiebaReplyInfo2().getBody();
                    String str2 = MainReplyTool2.tiebaSysReplace(info2);
                    SpannableString spannableString1 = new SpannableString(nick2 + str2);
                    TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan(mContext, R.style.tieba_list_reply_namestyle);
                    TextAppearanceSpan textAppearanceSpan4 = new TextAppearanceSpan(mContext, R.style.reply_infostyle);
                    spannableString1.setSpan(textAppearanceSpan3, 0, nick2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(textAppearanceSpan4, nick2.length(), (nick2.length() + str2.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder1.reply_2.setVisibility(View.VISIBLE);
                    holder1.reply_content_2.setText(spannableString1);
                    holder1.reply_name_2.setText(nick2);
                    holder1.reply_name_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(mContext, MyPageMainActivity.class);
                                intent.putExtra("UID", Integer.parseInt(info.getTiebaReplyInfo2().getUserID()));
                                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    holder1.reply_2.setVisibility(View.GONE);
                }
            } else {
                holder1.reply_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in this order: network, then login (which opens the login screen instead), then
     * an existing like. After that the request is sent and the row is updated at once without
     * waiting for the reply.
     */
    private void addZan(final ImageView view, final int position, final TextView zanTextView) {
        if (!HttpParamsTool.isNetworkConnected(mContext)) {
            CustomToast.showToast(mContext, "哎呀 网络连接不上~");
            return;
        }
        if (!PublicUtils.isLogin()) {
            mContext.startActivity(new Intent(mContext, UsernameLoginActivity.class));
            return;
        }
        final TiebaListInfo info = (TiebaListInfo) data.get(position);
        if (info.isZan()) {
            CustomToast.showToast(mContext, "你已点过赞啦~");
            return;
        }
        PostHandler ph = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // A result code of 1000 shows the success message; any other code shows the
                // server's message in a toast.
                String messsage = utils.getResult(content);

                if (utils.getResult2(content) == 1000) {
                    utils.setMessageShow(content, "点赞成功");
                } else {
                    CustomToast.showToast(mContext, messsage);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        };
        HttpParamsTool.post(mContext, createParamsAddZan(Integer.parseInt(info.getId()), info.getUserName()), ph);
        // The post is marked liked, its count is increased through addZanNum and reformatted
        // through dealNumber, and the animation plays, all before the server answers; onFailure
        // changes none of this.
        info.setZan(true);
        info.setDing(PublicUtils.addZanNum(info.getDing()) + "");
        view.setImageResource(R.drawable.ccoo_icon_zan_1);
        zanTextView.setText(PublicUtils.dealNumber(info.getDing() + ""));
        utils.startAnim(view);
        //这里要缓存列表的点赞数
        DetailCacheTools.updateTiebaInfoData(info.getId(),info.getDing(),null,"1");
    }

    /**
     * Builds the like request body for "PHSocket_SetTieBaLike", carrying the current user's
     * identity, the post id and the poster as toUserID; a JSONException is printed and the fields
     * added so far are still sent.
     */
    private String createParamsAddZan(int ID, String userid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("tid", ID);
            jsonObject.put("uID", PublicUtils.getUserID());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("nick", PublicUtils.getRoleName());
            jsonObject.put("userFace", PublicUtils.getRoleImg());
            jsonObject.put("toUserID", Integer.parseInt(userid));
            jsonObject.put("usiteID", PublicUtils.getouSiteID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaLike", jsonObject);
    }

    /**
     * The entity bundles the post's fields and image list for TiebaListImageTools; Arrays.asList
     * gives a fixed-size list backed by the same array.
     */
    private void createImageLayou(LinearLayout imgLayout, final String[] imagesUrls,TiebaListInfo info) {
        TiebaDianzanEntity tiebaDianzanEntity = new TiebaDianzanEntity();
        tiebaDianzanEntity.setDing(info.getDing());
        tiebaDianzanEntity.setId(info.getId());
        tiebaDianzanEntity.setImagesType(true);
        tiebaDianzanEntity.setTitle(info.getTitle());
        tiebaDianzanEntity.setIsLike(info.isZan() ? "1" : "0");
        tiebaDianzanEntity.setTchild(info.getTchild());
        tiebaDianzanEntity.setUserId(info.getUserName());

        tiebaDianzanEntity.setImages(Arrays.asList(imagesUrls));
        tiebaDianzanEntity.setHuatiName(info.getGambitName());
        tiebaDianzanEntity.setAddress(info.getMapName());
        tiebaDianzanEntity.setNick(info.getNick());
        if (info.getReShare() != null) {
            //新分享方式
            tiebaDianzanEntity.setNewShare(true);
            tiebaDianzanEntity.setNewShareTitle(info.getReShare().getTitle());
            tiebaDianzanEntity.setNewShareUrl(info.getReShare().getUrl());
            tiebaDianzanEntity.setNewShareImg(info.getReShare().getImage());
            tiebaDianzanEntity.setNewShareMemo(info.getReShare().getMemo());
        }

        // The layout is emptied again here, so this method does not depend on the caller having
        // cleared it.
        imgLayout.removeAllViews();
        TiebaListImageTools.createImageLayou(mContext, LayoutInflater.from(mContext), imgLayout, false, imagesUrls, tiebaDianzanEntity);
    }

    /**
     * 帖子管理按钮
     */
    private TieziManagerPopwindow getTieziManagerPopwindow() {
        //每次都新建
        return new TieziManagerPopwindow(mContext, TieziCollect.isCollect(mContext, curOpeateTiebaListInfo), new TieziManagerPopwindow.CallBack() {
            // A new popup is built on each tap, with its collect state read from
            // curOpeateTiebaListInfo, which the tag handler sets just before; collect then saves
            // that same post.
            @Override
            public void collect() {
                //收藏
                if (curOpeateTiebaListInfo != null) {
                    TieziCollect.collect(mContext, curOpeateTiebaListInfo);
                }
            }

            @Override
            public void jubao(String tiebaid) {

                // An empty id is ignored; otherwise the report dialog opens with this post's id.
                if (TextUtils.isEmpty(tiebaid)) {
                    return;
                }

                showJubaoDialog(Integer.parseInt(tiebaid), "2", "1");
            }

            @Override
            public void pingbi() {
                //屏蔽
                if (curOpeateTiebaListInfo != null) {
                    // Blocking is offered only when a post has been recorded.
                    showPingbiDialog();
                }
            }
        });
    }

    /**
     * Users cannot block themselves: the current user id is compared with the post's user name
     * field. Otherwise a confirm dialog appears, and its cancel button only closes it.
     */
    private void showPingbiDialog() {
        if (PublicUtils.getUserID().equals(curOpeateTiebaListInfo.getUserName())) {
            CustomToast.showToast(mContext, "不能屏蔽自己！");
            return;
        }
        DialogCommon dialogCommon = new DialogCommon(mContext, "",
                String.format("确定要屏蔽%s，屏蔽后,你将不再收到对方私信和互动消息，并且看不到对方的动态~", curOpeateTiebaListInfo.getNick()),
                "取消", "屏蔽", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                //拉黑
                BaseHoverItemAdapter.this.dialog.show();
                // The callback's parameter shadows the dialog field, so the progress dialog is
                // reached through BaseHoverItemAdapter.this before the block request is posted;
                // laheiPH dismisses it.
                HttpParamsTool.Post(laheiParams(curOpeateTiebaListInfo.getUserName()), laheiPH, mContext);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setLeftBold();
        dialogCommon.show();
    }

    private void showJubaoDialog(int id, String fromType, String forumType) {
        // The report dialog reuses this adapter's progress dialog and PublicUtils instance.
        new TiebaJubaoDialog(mContext, id, fromType, forumType, dialog, utils).show();
    }

    /**
     * Both ids are sent as integers; if either parse fails, the exception is printed and the
     * remaining fields are left out.
     */
    private String laheiParams(String fuserID) {
        JSONObject params = new JSONObject();
        try {
            params.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            params.put("fuserID", Integer.parseInt(fuserID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_AddUserBlack", params);
    }

    /**
     * Both callbacks dismiss the progress dialog. On success, posts by the blocked user are
     * removed and every non-post item, such as an ad, is kept: [post by 5, ad, post by 7] after
     * blocking 5 becomes [ad, post by 7].
     */
    private PostHandler laheiPH = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (utils.getConnectState(content, "")) {
                utils.getConnectState(content, "已屏蔽~");
                //屏蔽后，删除对该用户的数据
                if (curOpeateTiebaListInfo != null) {
                    List<Object> newData = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {//删除被屏蔽用户的贴子
                        if (data.get(i) instanceof TiebaListInfo) {//不是广告
                            if (!((TiebaListInfo) data.get(i)).getUserName().equals(curOpeateTiebaListInfo.getUserName())) {
                                newData.add(data.get(i));
                            }
                        } else {
                            newData.add(data.get(i));
                        }
                    }
                    // Clearing and refilling keeps the same list instance, so the caller's
                    // reference stays valid and the positions captured at later binds line up with
                    // it.
                    data.clear();
                    data.addAll(newData);
                    notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onFailure(Throwable error) {
            // A failed request only reports the error; the list is left unchanged.
            super.onFailure(error);
            if (dialog != null) {
                dialog.dismiss();
            }
            utils.showConnectFail(error);
        }
    };
}
