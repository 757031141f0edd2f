/*
 * Shows a list of reply rows for one topic in a RecyclerView and sends the per-row actions to the
 * server. Each bind fills the row with avatar, title and time, GIF expressions, an at-user line,
 * interleaved text and images, an optional video and up to two child replies; in wenda mode it
 * also shows the best-answer and follow-up controls. Each action (like, report, delete,
 * cancelZhiDing, edit, set best answer) builds a JSON body with Parameter.createnewsParam, posts
 * it through HttpParamsTool, and handles the reply in a handler that hides the one shared progress
 * dialog, shows a toast and may change mData. A long press stores the pressed row in adapter
 * fields that the popup menu reads later. setData must be called before rows can bind.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsChildMore;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.event.BbsZhiDingEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.FaceTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host is typed as BbsTieInformation rather than a plain Context, because the adapter calls
 * its refreshPage, creatParamsModifyReply, changeDatabyDianzanOrReply and changeReplyLou.
 */
public class ZhiDingReplyAdapter extends RecyclerView.Adapter<ZhiDingReplyAdapter.ViewHolder> {
    private PublicUtils utils;
    private BbsTieInformation mContext;
    private LayoutInflater mInflater;
    /**
     * Topic id. It goes into every request body (as topicId, topicID or VID) and into the "id"
     * extra of each BbsChildMore launch.
     */
    private int ID;
    private boolean isWenda;
    /**
     * Adapter position of the row chosen as best answer. 0 is read as "none chosen yet", so the
     * controls in onBindViewHolder switch on whether it is zero.
     */
    private int wenFloor;
    private List<BbsHuifuInfo> mData;
    private String louzhuName;
    /**
     * Row and position from the last long press, set by MyOnLongClickListener. The popup menu
     * handler reads them when a menu item is tapped.
     */
    private BbsHuifuInfo longClickBbsHuifuInfo;
    private int longClickPosition;
    /**
     * isMaster adds the delete menu item and is checked again before a delete. isTopPower adds the
     * cancel item, but only when not in wenda mode.
     */
    private boolean isMaster,isTopPower;
    private TiebaJubaoDialog jubaoDialog;
    private DialogCommon shantieDialog;
    /**
     * Id and row picked for deletion. They are read later, by deleteReplyParams when the dialog is
     * confirmed and by deleteReplyHandler when the reply arrives.
     */
    private String curDeleteReplyId;
    private BbsHuifuInfo curDeleteReply;
    /**
     * Reply id for the next report. It is kept in a field because the single report dialog's
     * submit listener is created once and must send the id of the latest call.
     */
    private String curJubaoPid;

    /**
     * Like-request handler. The UI has already been updated in zanPost, so this only reports the
     * result: status 1000 shows the success text, and any other status toasts the message the
     * server returned.
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            String message = utils.getResult(content);
            int status = utils.getResult2(content);
            if (status == 1000) {// ok
                utils.setMessageShow(content, "点赞成功");
            } else {// error
                CustomToast.showToast(mContext, message);
            }
        }
    };


    /**
     * Best-answer request handler. A code other than "1000" resets wenFloor to 0, which undoes the
     * value the click handler set before sending. Then the host page reloads.
     */
    private PostHandler handlerWenda = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(content);
                message = jsonObject.getJSONObject("MessageList").getString("message");
                String code = jsonObject.getJSONObject("MessageList").getString("code");
                // The code is compared as a string, so a numeric 1000 in the JSON still matches
                // after getString.
                if (!code.equals("1000")) {
                    wenFloor = 0;
                }
                if (!TextUtils.isEmpty(message)) {
                    CustomToast.showToast(mContext, message);
                }
                // mContext is declared as BbsTieInformation, so this check passes whenever it is
                // non-null.
                if (mContext instanceof BbsTieInformation) {
                    mContext.refreshPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try block, so the progress dialog is also hidden when the JSON
            // lacks MessageList or code.
            dismissProgressDialog();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            dismissProgressDialog();
        }
    };

    /**
     * Text colour for body segments. It is resolved once here instead of on every bind.
     */
    private final int color_333;

    /**
     * wenFloor starts as the caller's best-answer position (0 when none). isMaster and isTopPower
     * decide which long-press menu items appear.
     */
    public ZhiDingReplyAdapter(BbsTieInformation context, int id, String louName, boolean isWenda, int wenFloor, boolean isMaster, boolean isTopPower) {
        mContext = context;
        this.ID = id;
        this.louzhuName = louName;
        this.isWenda = isWenda;
        this.wenFloor = wenFloor;
        this.isMaster = isMaster;
        this.isTopPower = isTopPower;
        color_333 = context.getResources().getColor(R.color.color_333);
        utils = new PublicUtils(mContext);
        mInflater = LayoutInflater.from(context);
        // One instance per kind is built here and passed to addView for every row: 10dp top margin
        // for body text, 5dp for the at-user line, and 60x60dp with a 10dp margin for GIFs.
        // Changing one of them changes every view that uses it.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = PublicUtils.dip2px(10);
        layoutParamsF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsF.topMargin = PublicUtils.dip2px(5);
        layoutParamsGIF = new LinearLayout.LayoutParams(PublicUtils.dip2px(60), PublicUtils.dip2px(60));
        layoutParamsGIF.topMargin = PublicUtils.dip2px(10);
    }

    LinearLayout.LayoutParams layoutParams;
    LinearLayout.LayoutParams layoutParamsGIF;
    LinearLayout.LayoutParams layoutParamsF;

    /**
     * The list is kept by reference. Later removals in the delete and cancelZhiDing handlers
     * change the caller's list too.
     */
    public void setData(List<BbsHuifuInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params are still applied.
        return new ViewHolder(mInflater.inflate(R.layout.bbs_item_zhiding_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holderReply, final int position) {
        final BbsHuifuInfo bean = mData.get(position);
        // Taps on the body container and on the whole row both open the child-reply screen through
        // jump. jump refuses best-answer rows.
        holderReply.donglayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    jump(bean,position);
            }
        });
        holderReply.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(bean,position);
            }
        });
        // A title containing "最佳答案" shows the badge. The else branch is needed because a recycled
        // holder may still show it from an earlier row.
        if (bean.getRtitle().contains("最佳答案")){
            holderReply.zuijiahuifu_img.setVisibility(View.VISIBLE);
        }else {
            holderReply.zuijiahuifu_img.setVisibility(View.GONE);
        }
        addGif(holderReply.gif_lay, bean.getExpression(),layoutParamsGIF);
        holderReply.name.setText(bean.getRoleName());
        String title = bean.getRtitle();
        // A best-answer title is cut to its first two characters, so "最佳答案" becomes "最佳". The
        // contains check guarantees at least four characters, so substring cannot go out of range.
        if (title.contains("最佳答案")){
            title = title.substring(0, 2);
        }
        holderReply.time.setText(title + " " + TimeTool.getTime(bean.getAddTime()));
        // The map name is added after the title and time only when PublicUtils.isShowAddress
        // accepts it. Otherwise the line is just title and time.
        if (PublicUtils.isShowAddress(bean.getMapName())) {
            holderReply.time.setText(holderReply.time.getText() + " " + bean.getMapName());
        }
        PublicUtils.setLevelBg(holderReply.dengji, bean.getLevel());
        ImageLoaderTools.displayCircle(bean.getRoleImg(),holderReply.image);
        holderReply.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, MyPageMainActivity.class);
                    intent.putExtra("UID", bean.getUserID());
                    intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holderReply.isLou.setVisibility(View.GONE);
        // The long-press menu is bound to the body container here. addHaoyou binds it again on the
        // at-user text view it creates.
        setOnLongClickListener(holderReply.donglayout, bean, position);
        // The container is a recycled holder view that still holds the previous row's children. It
        // must be emptied before addHaoyou and addImgText append to it. Their order puts the
        // at-user line above the body.
        holderReply.donglayout.removeAllViews();
        addHaoyou(holderReply.donglayout, bean, position);
        addImgText(holderReply.donglayout, bean);
        addVideoLayout(holderReply.videoLl, bean);
        addLou(holderReply, bean, position);
        if (bean.getIsDz() == 1) {
            holderReply.listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
        } else {
            holderReply.listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan);
        }
        // Joining with an empty string turns the like count into text before it is shown.
        holderReply.listzan_text.setText("" + bean.getUP());
        holderReply.zan_tv_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when PublicUtils reports no connection. A row already liked
                // (isDz 1) only gets a toast and no second request.
                if (PublicUtils.isCanConnect(mContext)) {
                    if (bean.getIsDz() == 1) {
                        CustomToast.showToast(mContext, "你已点过赞啦~");
                    } else {
                        zanPost(bean,holderReply.listzan_image,holderReply.listzan_text);
                    }
                }
            }
        });
        // layoutWenda is hidden first because a recycled holder may still show it. The branches
        // below then show it for the matching cases.
        if (isWenda) {
            holderReply.layoutWenda.setVisibility(View.GONE);
            // The best-answer and follow-up controls apply only when the signed-in role name
            // equals louzhuName.
            if (PublicUtils.getRoleName().equals(louzhuName)) {
                // The buttons appear only while no best answer is set and only on rows not written
                // by louzhuName.
                if (wenFloor == 0 && !bean.getRoleName().equals(louzhuName)) {
                    holderReply.layoutWenda.setVisibility(View.VISIBLE);
                    holderReply.layoutWendaZhuiwen.setVisibility(View.VISIBLE);
                    holderReply.wendaZuijia.setVisibility(View.VISIBLE);
                    holderReply.wendaZuijia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // wenFloor is set before the reply arrives. handlerWenda puts it back
                            // to 0 when the server's code is not "1000", and the page is reloaded
                            // either way.
                            showProgressDialog();
                            HttpParamsTool.Post(creatParamsWenda(position), handlerWenda, mContext);
                            wenFloor = position;
                        }
                    });
                    // Opens BbsChildMore with the same extras as jump, except the "userId" extra.
                    // It has no best-answer check.
                    holderReply.layoutWendaZhuiwen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bean == null) {
                                return;
                            }
                            Intent intent = new Intent(mContext, BbsChildMore.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", bean);
                            intent.putExtra("data", bundle);
                            intent.putExtra("id", ID);
                            intent.putExtra("count", bean.getClild());
                            // The three special floor titles become numbers, for example "沙发"
                            // becomes "1楼". Any other title is passed through unchanged.
                            if (bean.getRtitle().equals("沙发")) {
                                intent.putExtra("lou", "1楼");
                            } else if (bean.getRtitle().equals("板凳")) {
                                intent.putExtra("lou", "2楼");
                            } else if (bean.getRtitle().equals("马扎")) {
                                intent.putExtra("lou", "3楼");
                            } else {
                                intent.putExtra("lou", bean.getRtitle());
                            }
                            intent.putExtra("user", bean.getUserName());
                            intent.putExtra("replyid", bean.getReplyID());
                            intent.putExtra("demo", "回复  " + bean.getRoleName() + ":");
                            intent.putExtra("bool", "0");
                            intent.putExtra("louname", louzhuName);
                            intent.putExtra("postion", position);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (wenFloor != 0) {
                    holderReply.layoutWenda.setVisibility(View.GONE);
                    if (wenFloor == position) {
                        holderReply.layoutWenda.setVisibility(View.VISIBLE);
                        holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
                        holderReply.wendaZuijia.setText("最佳答案");
                    }
                }
            }
            // This runs for every viewer, including louzhuName. On the best-answer row it shows
            // layoutWenda but hides both buttons inside it, so the text set just before is never
            // seen.
            if (wenFloor != 0) {
                if (wenFloor == position) {
                    holderReply.layoutWenda.setVisibility(View.VISIBLE);
                    holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
                    holderReply.wendaZuijia.setText("最佳答案");
                    holderReply.wendaZuijia.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // setData has not been called yet, so the list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Each entry whose ReplyID equals info's is replaced, and the whole list is redrawn after each
     * match. info.getReplyID() must be non-null, because equals is called on it.
     */
    public void setNotiflyData(BbsHuifuInfo info) {
        if (mData == null) return;
        if (info == null) return;
        for (int i = 0; i < mData.size(); i++) {
            if (info.getReplyID().equals(mData.get(i).getReplyID())){
                mData.set(i, info);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * The expression string is split on '|' into items, and each item on ','. Only the first field
     * is loaded as a GIF. For example "a,1|b,2" creates two 60dp views that load "a" and "b".
     */
    private void addGif(LinearLayout gif_lay, String gif,LinearLayout.LayoutParams layoutParamsGIF) {
        gif_lay.removeAllViews();
        if (!TextUtils.isEmpty(gif)) {
            gif_lay.setVisibility(View.VISIBLE);
            String[] split = gif.split("\\|");
            gif_lay.removeAllViews();
            for (String s : split) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
                simpleDraweeView.setLayoutParams(layoutParamsGIF);
                String[] split1 = s.split(",");
                ImageLoaderTools.displayGif(split1[0],simpleDraweeView);
                gif_lay.addView(simpleDraweeView);
            }
        }else {
            gif_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Any title containing "最佳" is refused with a toast, so best-answer rows never open the
     * child-reply screen. Otherwise BbsChildMore gets the reply, topic id, counts and a "回复 name:"
     * prompt, with "bool" set to "0".
     */
    private void jump(BbsHuifuInfo bean,int position){
        if (bean.getRtitle().contains("最佳")){
            CustomToast.showToast(mContext,"最佳答案楼层不做回复~");
            return;
        }
        Intent intent = new Intent(mContext, BbsChildMore.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", bean);
        intent.putExtra("data", bundle);
        intent.putExtra("id", ID);
        // Only this launch path passes the reply author's user id.
        intent.putExtra("userId",bean.getUserID());
        intent.putExtra("count", bean.getClild());
        if (bean.getRtitle().equals("沙发")) {
            intent.putExtra("lou", "1楼");
        } else if (bean.getRtitle().equals("板凳")) {
            intent.putExtra("lou", "2楼");
        } else if (bean.getRtitle().equals("马扎")) {
            intent.putExtra("lou", "3楼");
        } else {
            intent.putExtra("lou", bean.getRtitle());
        }
        intent.putExtra("user", bean.getUserName());
        intent.putExtra("replyid", bean.getReplyID());
        intent.putExtra("demo", "回复  " + bean.getRoleName() + ":");
        intent.putExtra("bool", "0");
        intent.putExtra("louname", louzhuName);
        intent.putExtra("postion", position);
        mContext.startActivity(intent);
    }

    /**
     * An at-user line is built only when the string contains a comma. SmileyParser turns it into
     * spans and calls atFriendClick with the tapped user's id, which opens that user's profile
     * page.
     */
    private void addHaoyou(LinearLayout donglayout, BbsHuifuInfo bean, int position) {
        String atUserIDAndName = bean.getAtUser();
        if (!TextUtils.isEmpty(atUserIDAndName) && atUserIDAndName.contains(",")) {
            TextView textView = new TextView(mContext);
            textView.setLineSpacing(2, 1);
            CharSequence sequence = SmileyParser.getInstances().addSmileySpans(" ", true, "", atUserIDAndName, new ClickSpanCallBack() {
                @Override
                public void onClick() {

                }

                @Override
                public void atFriendClick(int id) {
                    Intent intent = new Intent(mContext, MyPageMainActivity.class);
                    intent.putExtra("UID", id);
                    intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                    mContext.startActivity(intent);
                }
            });
            textView.setText(sequence);
            // LinkMovementMethod lets the clickable spans receive taps on this TextView.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            donglayout.addView(textView, layoutParamsF);
            // The new TextView gets the same long-press menu as the row body, so a long press on
            // the at-user line opens the same menu.
            setOnLongClickListener(textView, bean, position);
        }
    }

    /**
     * The video container is cleared on every bind, so a recycled row that had a video shows none
     * when the new row has no video data.
     */
    private void addVideoLayout(LinearLayout videoLayout, BbsHuifuInfo bean) {
        videoLayout.removeAllViews();
        if (bean.getVideoData() != null) {
            VideoHintView videoView = new VideoHintView(mContext, bean.getVideoData().getVideoUrl(),
                    bean.getVideoData().getVideoPic(), bean.getVideoData().getVideoTime(),
                    bean.getVideoData().getHit(),bean.getReplyID());
            // A ReplyID that is not numeric is logged and replaced by 0 before being passed with
            // the constant 3 to PublicUtils.addDetailReplyVideo.
            int replyId = 0;
            try {
                replyId = Integer.parseInt(bean.getReplyID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            PublicUtils.addDetailReplyVideo(mContext, videoLayout, videoView, bean.getVideoData(), 3, ID, replyId);
        }
    }

    /**
     * getListzi holds text segments and getList holds image URLs. After each segment except the
     * last, the image with the same index is added if one exists. For example 3 segments and 2
     * images give text0, img0, text1, img1, text2. Blank segments are skipped, but their images
     * are still added.
     */
    private void addImgText(LinearLayout donglayout, final BbsHuifuInfo bean) {
        int size = bean.getListzi().size();
        if (size > 0) {
            List<String> replyzi = bean.getListzi();
            for (int i = 0; i < size; i++) {
                if (i == bean.getListzi().size() - 1) {
                    if (!replyzi.get(i).trim().equals("")) {
                        // The view is inflated with no parent, so its size and margin come from
                        // the shared layoutParams passed to addView.
                        TextView tv = (TextView) mInflater.inflate(R.layout.tv, null);
                        tv.setTextColor(color_333);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        FaceTools.addBiaoqing(replyzi.get(i),tv);
                        donglayout.addView(tv, layoutParams);
                    }
                } else {
                    if (!replyzi.get(i).trim().equals("")) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.tv, null);
                        tv.setTextColor(color_333);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        FaceTools.addBiaoqing(replyzi.get(i),tv);
                        donglayout.addView(tv, layoutParams);
                    }
                    if (i < bean.getList().size()) {
                        SimpleDraweeView sdv=new SimpleDraweeView(mContext);
                        ImageLoaderTools.loadBbbsInfoReplyImage(sdv, bean.getList().get(i));
                        // The index is copied into a local so the click listener opens
                        // BbsPhotoShowActivity at this image, with the full URL list.
                        int num = i;
                        sdv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BbsPhotoShowActivity.class);
                                intent.putExtra("num", num);
                                intent.putExtra("list", (Serializable) bean.getList());
                                mContext.startActivity(intent);
                            }
                        });
                        donglayout.addView(sdv);
                    }
                }
            }
        }
    }


    /**
     * getClild must be numeric text, because parseInt throws on anything else. The child area
     * shows only when the count is positive and at least one of two child entries is present.
     */
    private void addLou(ViewHolder holderReply, final BbsHuifuInfo bean, final int position) {
        int childCount = Integer.parseInt(bean.getClild());
        if (childCount>0){
            if (bean.getInfo1()!=null || bean.getInfo2() !=null){
                // On the first bind that needs it, the stub is inflated and reply_view then points
                // at the real layout. Later binds of this holder only toggle its visibility and
                // reuse the three TextViews found here.
                if (holderReply.reply_view instanceof ViewStub){// 第一次初始化
                    ViewStub stub = (ViewStub) holderReply.reply_view;
                    // ViewStub.setLayoutInflater exists only from API 16 (Jelly Bean). Older
                    // devices inflate with the stub's own inflater.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        stub.setLayoutInflater(mInflater);
                    }
                    holderReply.reply_view = stub.inflate();
                    holderReply.reply_tv_1 = (TextView) holderReply.reply_view.findViewById(R.id.reply_tv_1);
                    holderReply.reply_tv_2 = (TextView) holderReply.reply_view.findViewById(R.id.reply_tv_2);
                    holderReply.more_tv = (TextView) holderReply.reply_view.findViewById(R.id.more_tv);
                }else {
                    holderReply.reply_view.setVisibility(View.VISIBLE);
                }
                // Only two child replies are shown inline, and the rest are counted. For example 5
                // children show "更多3条回复".
                if (childCount > 2){// 如果子楼数量超了，就显示更多...
                    holderReply.more_tv.setVisibility(View.VISIBLE);
                    holderReply.more_tv.setText("更多" + (childCount-2) + "条回复");
                }else {// 数量没有超...
                    holderReply.more_tv.setVisibility(View.GONE);
                }

                if (bean.getInfo1()!=null){// 子楼一
                    holderReply.reply_tv_1.setVisibility(View.VISIBLE);
                    styleText(holderReply.reply_tv_1,bean.getInfo1(), bean, position);
                }else {
                    holderReply.reply_tv_1.setVisibility(View.GONE);
                }

                if (bean.getInfo2()!=null){// 子楼二
                    holderReply.reply_tv_2.setVisibility(View.VISIBLE);
                    styleText(holderReply.reply_tv_2,bean.getInfo2(), bean, position);
                }else {
                    holderReply.reply_tv_2.setVisibility(View.GONE);
                }

            }else {
                // reply_view may still be the uninflated ViewStub here. Setting it to GONE does
                // not inflate it.
                holderReply.reply_view.setVisibility(View.GONE);
            }


        }else {
            holderReply.reply_view.setVisibility(View.GONE);
        }
    }
    /**
     * Builds "name：memo time" with a clickable span over the name, reply_infostyle over the memo
     * and reply_datestyle over the time. For example, name "A", memo "hi" and time "T" give "A：hi
     * T", with spans over [0,1), [1,5) and [5,6). Smiley spans are added last, and the result is
     * cached.
     */
    private void styleText(TextView replyDemo,final BbsChildInfo bbsChildInfo,final BbsHuifuInfo bbsHuifuInfo,final int position) {
        if (bbsChildInfo == null) return;
        if (bbsHuifuInfo == null) return;
        if (replyDemo == null) return;

        // Built text is cached per BbsChildInfo object, so while an entry exists, that object
        // shows the cached text and no new spans are built for it.
        CharSequence allCS = getAllCS(bbsChildInfo);
        if (TextUtils.isEmpty(allCS)) {
            String louzhu = bbsChildInfo.getRoleName() == null ? "" : bbsChildInfo.getRoleName();
            String louzhuContent = "："+bbsChildInfo.getReplyMemo()+" ";
            String louzhuTime = TimeTool.getTime(bbsChildInfo.getAddTime());

            // The content is transformed before its length is measured, so the span offsets match
            // the transformed text and not the raw memo.
            louzhuContent = JTools.ArrayMethod1(louzhuContent, SmileyParser.getSmileyTexts());
            SpannableString ss=new SpannableString(louzhu+louzhuContent+louzhuTime);
            ss.setSpan(new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);

                }
            }, 0, louzhu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.reply_infostyle), louzhu.length(), louzhu.length()+louzhuContent.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.reply_datestyle), louzhu.length()+louzhuContent.length(), louzhu.length()+louzhuContent.length()+louzhuTime.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence charSequence = SmileyParser.getInstances().addSmileySpans(ss,false);
            replyDemo.setText(charSequence);
            putAllCS(bbsChildInfo, charSequence);
        } else {
            replyDemo.setText(allCS);
        }
        // The movement method is set on both paths so the name span stays clickable when cached
        // text is shown.
        replyDemo.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap on either child line opens the parent reply's child-reply screen through jumpLou.
        replyDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpLou(bbsHuifuInfo,position);
            }
        });
        // The edit dialog is offered only when the child's isEditPower is 1. The else branch
        // clears the listener because the TextView is reused across rows.
        if (bbsChildInfo.getIsEditPower() == 1) {
            replyDemo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // "[img]" markers are removed and the result is trimmed before it is shown for
                    // editing.
                    String content = bbsChildInfo.getReplyMemo().replaceAll("\\[img\\]","");
                    ReplyEditDialog dialog = new ReplyEditDialog(mContext, content.trim());
                    dialog.setCallback(new ReplyEditDialog.Callback() {
                        @Override
                        public void confirm(ReplyEditDialog dialog, String newContent) {
                            modifyReplyLou(dialog, newContent,bbsChildInfo);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    dialog.show();
                    return true;
                }
            });
        }else {
            replyDemo.setOnLongClickListener(null);
        }
    }


    /**
     * The cache map is created on first use; an entry is removed only when its child reply is edited.
     */
    private void putAllCS(Object key, CharSequence value) {
        // The map is created only when the first built text needs storing, so getAllCS returns
        // null until then.
        if (allContentCS == null) {
            allContentCS = new HashMap<Object, CharSequence>();
        }
        allContentCS.put(key, value);
    }

    private CharSequence getAllCS(Object key) {
        if (allContentCS == null) {
            return null;
        }
        return allContentCS.get(key);
    }
    private Map<Object, CharSequence> allContentCS;


    /**
     * Puts the first child's role name into "demo", or the second child's when there is no first.
     */
    private void jumpLou(BbsHuifuInfo bean,int position) {
        Intent intent = new Intent(mContext, BbsChildMore.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", bean);
        intent.putExtra("data", bundle);
        intent.putExtra("id", ID);
        intent.putExtra("count", bean.getClild());
        if (bean.getRtitle().equals("沙发")) {
            intent.putExtra("lou", "1楼");
        } else if (bean.getRtitle().equals("板凳")) {
            intent.putExtra("lou", "2楼");
        } else if (bean.getRtitle().equals("马扎")) {
            intent.putExtra("lou", "3楼");
        } else {
            intent.putExtra("lou", bean.getRtitle());
        }
        intent.putExtra("user", bean.getUserName());
        intent.putExtra("replyid", bean.getReplyID());
        intent.putExtra("demo", "回复  " + (bean.getInfo1() != null ? bean.getInfo1() : bean.getInfo2()).getRoleName() + ":");
        // "bool" is "1" here, but "0" on the paths that open from the reply itself (jump and the
        // follow-up button).
        intent.putExtra("bool", "1");
        intent.putExtra("louname", louzhuName);
        intent.putExtra("postion", position);
        mContext.startActivity(intent);
    }

    /**
     * The like is applied locally first: count, isDz flag, icon, text and animation. zanHandler
     * only shows a toast afterwards and does not change these. The updated bean is then posted on
     * EventBus for other subscribers.
     */
    private void zanPost(BbsHuifuInfo bean,View iv,TextView tv) {
        bean.setUP(PublicUtils.addZanNum(bean.getUP()));
        bean.setIsDz(1);
        iv.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
        tv.setText(bean.getUP() + "");
        utils.startAnim(iv);
        HttpParamsTool.Post(creatParamsZan(ID, bean.getReplyID()), zanHandler, mContext);
        EventBus.getDefault().post(bean);
    }

    /**
     * replyId must be numeric text. If parsing fails, the exception is caught after siteId,
     * userName and topicId are set, so the request is sent without replyId.
     */
    private String creatParamsZan(int infoID, String id) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteId", PublicUtils.getCityId());
            jsonobj.put("userName", PublicUtils.getUserName());
            jsonobj.put("topicId", infoID);
            jsonobj.put("replyId", Integer.parseInt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTopic_Sup", jsonobj);
    }

    /**
     * reply_view begins as the layout's ViewStub, and the cast in the constructor requires that.
     * reply_tv_1, reply_tv_2 and more_tv stay null until addLou inflates the stub.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View listzan_image;
        TextView listzan_text;
        LinearLayout gif_lay;
        TextView name;
        TextView time;
        View zuijiahuifu_img;
        SimpleDraweeView image;
        LinearLayout donglayout;
        View isLou;
        TextView dengji;
        TextView wendaZuijia, layoutWendaZhuiwen;
        View layoutWenda;
        View reply_view;
        View bestanswer_xiahuaxian;
        View zan_tv_iv;
        LinearLayout videoLl;
        TextView reply_tv_1;
        TextView reply_tv_2;
        TextView more_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            listzan_image = itemView.findViewById(R.id.listzan_image);
            zan_tv_iv = itemView.findViewById(R.id.zan_tv_iv);
            listzan_text = (TextView) itemView.findViewById(R.id.listzan_text);
            gif_lay = itemView.findViewById(R.id.gif_lay);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            zuijiahuifu_img = itemView.findViewById(R.id.zuijiahuida_img);
            bestanswer_xiahuaxian = itemView.findViewById(R.id.bestanswer_xiahuaxian);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image_tou);
            donglayout = (LinearLayout) itemView.findViewById(R.id.dongLayout);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            isLou = itemView.findViewById(R.id.isLou);
            wendaZuijia = (TextView) itemView.findViewById(R.id.wenda_zuijia);
            layoutWenda = itemView.findViewById(R.id.layout_wenda);
            layoutWendaZhuiwen = (TextView) itemView.findViewById(R.id.layout_wenda_zhuiwen);
            reply_view = (ViewStub) itemView.findViewById(R.id.reply_view);
            videoLl = itemView.findViewById(R.id.videoLl);
        }
    }

    /**
     * One dialog, created on first use, is shared by every request in this adapter. Touching
     * outside it does not close it. Each handler hides it when its reply or failure arrives.
     */
    public void showProgressDialog() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
        }
        myProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    private MyProgressDialog myProgressDialog;

    /**
     * The argument is an adapter position, and "up" sends it plus one. For example the row at
     * position 0 is sent as up 1.
     */
    private String creatParamsWenda(int wendaId) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteID", PublicUtils.getCityId());
            jsonobj.put("topicID", ID);
            jsonobj.put("up", wendaId + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetSetAnswer", jsonobj);
    }

    /**
     * Holds the bean and position of the view it is attached to. On a long press it copies them
     * into the adapter fields, which then hold the last long-pressed row for the popup menu, the
     * pin cancel and the delete actions when they start.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {

        public MyOnLongClickListener(BbsHuifuInfo longClickBean, int longClickPos) {
            this.longClickBean = longClickBean;
            this.longClickPos = longClickPos;
        }

        private BbsHuifuInfo longClickBean;
        private int longClickPos = 0;

        /**
         * The bean is copied into adapter fields before the menu opens, because the menu's click
         * handler reads those fields rather than this listener. A null bean returns false, so the
         * long press is not consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (longClickBean != null) {
                longClickBbsHuifuInfo = longClickBean;
                longClickPosition = longClickPos;
                showLongClickPop(v, longClickBean.getIsEditPower() == 1);
                return true;
            }
            return false;
        }
    }

    // 长按弹窗
    private void setOnLongClickListener(View view, BbsHuifuInfo bean, int position) {
        view.setOnLongClickListener(new MyOnLongClickListener(bean, position));
    }

    /**
     * The menu is rebuilt on every long press: three fixed items, then delete, cancel and edit
     * depending on isMaster, isTopPower with !isWenda, and the row's edit permission. Taps are
     * matched by title text, so a new item needs a case label with exactly the same string.
     */
    private void showLongClickPop(View locationView, boolean isShowEdit) {
        List<OptionMenu> menuItems = new ArrayList<>();
        menuItems.add(new OptionMenu("回复"));
        menuItems.add(new OptionMenu("复制"));
        menuItems.add(new OptionMenu("举报"));
        if (isMaster){
            menuItems.add(new OptionMenu("删除"));
        }
        if (isTopPower && !isWenda){
            menuItems.add(new OptionMenu("取消置顶"));
        }
        if (isShowEdit) {
            menuItems.add(new OptionMenu("编辑"));
        }
        PopupMenuView menuView = new PopupMenuView(mContext);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setMenuItems(menuItems);
        // The menu's position argument is not used. The row comes from longClickBbsHuifuInfo and
        // longClickPosition, which the last long press set.
        menuView.setOnMenuClickListener((position, menuObj) -> {
            final BbsHuifuInfo bean = longClickBbsHuifuInfo;
            if (bean == null) return true;
            int pos = longClickPosition;
            String text = menuObj.getTitle().toString();
            switch (text) {
                case "回复":
                    jump(bean, pos);
                    return true;
                case "复制":
                    PublicUtils.copy(mContext, bean.getReplyMemo());
                    CustomToast.showToast(mContext, "复制成功！");
                    return true;
                case "编辑":{
                    // "[img]" markers are removed before editing. Unlike the child edit, the text
                    // is not trimmed.
                    String content = bean.getReplyMemo().replaceAll("\\[img\\]","");
                    ReplyEditDialog dialog = new ReplyEditDialog(mContext, content);
                    dialog.setCallback(new ReplyEditDialog.Callback() {
                        @Override
                        public void confirm(ReplyEditDialog dialog, String newContent) {
                            modifyReply(dialog,newContent,bean);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    dialog.show();
                }return true;
                case "举报":
                    showJubaoDialog(bean.getReplyID());
                    return true;
                case "取消置顶":
                case "置顶":
                    cancelZhiDing(bean.getReplyID());
                    return true;
                case "删除":
                    // isMaster is checked again at tap time. The row is stored in curDeleteReplyId
                    // and curDeleteReply, which the dialog's confirm and deleteReplyHandler read
                    // later.
                    if (isMaster){
                        curDeleteReplyId = bean.getReplyID();
                        curDeleteReply = bean;
                        showDeleteTieDialog(1);
                    }else {
                        CustomToast.showToast(mContext,"你没有删除权限~");
                    }
                    return true;
            }
            return true;
        });
        menuView.show(locationView);
    }

    /**
     * The request body comes from the host's creatParamsModifyReply. On success the edit dialog is
     * closed, the memo is updated on the shared bean and the host is given the bean. The server's
     * message is shown whether or not the edit succeeded.
     */
    final void modifyReply(Dialog replyDialog, String newContent, BbsHuifuInfo bbsHuifuInfo) {
        showProgressDialog();
        HttpParamsTool.post(mContext, mContext.creatParamsModifyReply(ID,bbsHuifuInfo.getReplyIDInt(),newContent,bbsHuifuInfo),
                new CcooStringCallBack() {
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dismissProgressDialog();
                        PublicUtils.showConnectFail(mContext, error);
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dismissProgressDialog();
                        CommonResult result = CommonResult.parserStatus(content);
                        if (result.success()) {
                            try {
                                if (replyDialog != null) {
                                    replyDialog.dismiss();
                                }
                                bbsHuifuInfo.setReplyMemo(newContent);
                                mContext.changeDatabyDianzanOrReply(bbsHuifuInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CustomToast.showToast(mContext,result.getMsg());
                    }
                });
    }

    /**
     * Edits one child reply: its id, the new content, its addTime as lastTime, an empty images
     * field and isMobile 2 are sent to PHSocket_EditTopicInfoReply.
     */
    private void modifyReplyLou(Dialog replyDialog, String newContent, BbsChildInfo childInfo) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteID", PublicUtils.getCityId());
            jsonobj.put("userName",PublicUtils.getUserName());
            jsonobj.put("topicID", ID);
            jsonobj.put("replyID", childInfo.getReplyIDInt());
            jsonobj.put("content", newContent);
            jsonobj.put("lastTime",childInfo.getAddTime());
            jsonobj.put("images","");
            jsonobj.put("isMobile",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param  = Parameter.createnewsParam("PHSocket_EditTopicInfoReply", jsonobj);
        showProgressDialog();
        HttpParamsTool.post(mContext,param,
                new CcooStringCallBack() {
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dismissProgressDialog();
                        PublicUtils.showConnectFail(mContext, error);
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dismissProgressDialog();
                        CommonResult result = CommonResult.parserStatus(content);
                        if (result.success()) {
                            try {
                                if (replyDialog != null) {
                                    replyDialog.dismiss();
                                }
                                childInfo.setReplyMemo(newContent);
                                // The cached spans for this child are removed before
                                // notifyDataSetChanged, so the next bind rebuilds the text from
                                // the new memo. Without this, styleText would keep showing the old
                                // cached text.
                                if (allContentCS != null) allContentCS.remove(childInfo);
                                notifyDataSetChanged();
                                mContext.changeReplyLou(childInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CustomToast.showToast(mContext,result.getMsg());
                    }
                });

    }

    /**
     * On success the row is removed from mData by object, using the row that was last
     * long-pressed when the request was sent.
     */
    private void cancelZhiDing(String replyID) {
        final BbsHuifuInfo zhiDingBean = longClickBbsHuifuInfo;
        showProgressDialog();
        // The request sends day 0 and type 1. On success the row is removed and a BbsZhiDingEvent
        // is posted with type 1, whether the list is now empty, and the reply id. The delete
        // handler uses type 0.
        HttpParamsTool.post(mContext, creatParamsZhiDing(replyID,  0,1), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgressDialog();
                CommonResult result = CommonResult.parserStatus(content);
                if (result.success()) {
                    mData.remove(zhiDingBean);
                    EventBus.getDefault().post(new BbsZhiDingEvent(mData.size() == 0,1,zhiDingBean.getReplyID()));
                    notifyDataSetChanged();
                }else {
                    CustomToast.showToast(mContext,result.getMsg());
                }

            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgressDialog();
                CustomToast.showToastError2(mContext);
            }
        });
    }

    /**
     * Unlike the like and delete bodies, replyID is sent here as the original string and not
     * parsed to an int.
     */
    private String creatParamsZhiDing(String replyID,  int day,int type) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("topicID",ID);
            object.put("replyID",replyID);
            object.put("userName",PublicUtils.getUserName());
            object.put("day",day);
            object.put("type",type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTopicReplyTop",object);
    }

    ////举报
    public void showJubaoDialog(final String pid) {
        if (!utils.isCanConnect()) {
            return;
        }
        curJubaoPid = pid;
        if (jubaoDialog == null) {
            jubaoDialog = new TiebaJubaoDialog(mContext);
            jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
                @Override
                public void onSubmit(String content) {
                    if (content.equals("")) {
                        CustomToast.showToast(mContext, "请选择举报内容");
                        return;
                    }
                    if (utils.isCanConnect()) {
                        showProgressDialog();
                        HttpParamsTool.Post(createParamsJubao(content, curJubaoPid), handlerJubao, mContext);
                    }
                }
            });
        }
        if (!jubaoDialog.isShowing()) {
            jubaoDialog.show();
        }
    }

    /**
     * The report dialog is closed after both success and failure, so a new report starts from
     * showJubaoDialog. Status 1000 shows the success text, and other statuses toast the server
     * message.
     */
    private PostHandler handlerJubao = new PostHandler() {

        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissProgressDialog();
            int status = utils.getResult2(content);
            String message = utils.getResult(content);
            if (status==1000){// ok
                utils.setMessageShow(content,"举报成功");
            }else{// error
                CustomToast.showToast(mContext,message);
            }

            if (jubaoDialog!=null){
                jubaoDialog.dismiss();
            }
        };

        @Override
        public void onFailure(Throwable error) {
            dismissProgressDialog();
            CustomToast.showToast(mContext, "举报失败");
            if (jubaoDialog!=null){
                jubaoDialog.dismiss();
            }
        }
    };

    /**
     * The chosen report text is sent as both Title and Description. UserID and UserName are added
     * only when logged in, and UserID must be numeric text, because parseInt throws on anything
     * else.
     */
    private String createParamsJubao(String content, String pid ) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteID", PublicUtils.getCityId());
            jsonobj.put("VID",ID);
            jsonobj.put("PID",pid);
            jsonobj.put("Title",content );
            jsonobj.put("Description", content);
            jsonobj.put("FirstType",1);
            jsonobj.put("SecondType",2);
            if (PublicUtils.isLogin()){
                jsonobj.put("UserID", Integer.parseInt(PublicUtils.getUserID()));
                jsonobj.put("UserName",PublicUtils.getUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jsonobj);
    }

    /**
     * code starts at 0, so a reply that cannot be parsed goes to the error branch and shows
     * utils.getResult's message. On 1000 curDeleteReply is removed from mData, the list is redrawn
     * and a BbsZhiDingEvent with type 0 is posted.
     */
    private PostHandler deleteReplyHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissProgressDialog();
            int code = 0;
            try {
                JSONObject jsonObject = new JSONObject(content);
                code = jsonObject.getJSONObject("MessageList").getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code == 1000) {// ok
                CustomToast.showToast(mContext, "删除成功");
                mData.remove(curDeleteReply);
                notifyDataSetChanged();
                EventBus.getDefault().post(new BbsZhiDingEvent(mData.size() == 0,0,curDeleteReply.getReplyID()));
            } else {// error
                CustomToast.showToast(mContext,
                        utils.getResult(content));
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgressDialog();
            utils.showConnectFail(error);
        }
    };

    private int shantieType = 0;
    /**
     * The confirmation dialog is created once. Its ok callback calls deleteReplyParams when
     * tapped, so each confirm sends the curDeleteReplyId current at that moment.
     */
    public void showDeleteTieDialog(int type) {
        shantieType = type;
        if (shantieDialog == null) {
            shantieDialog = new DialogCommon(mContext, "", "确定要删除此回复吗？", "取消", "确定", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog g) {
                    g.dismiss();
                    showProgressDialog();
                    HttpParamsTool.Post(deleteReplyParams(), deleteReplyHandler,
                            mContext);
                }

                @Override
                public void cancel(Dialog g) {
                    g.dismiss();
                }
            });
        }
        shantieDialog.setLeftBold();
        shantieDialog.show();
    }

    /**
     * curDeleteReplyId must be numeric text. If parsing fails, the exception is caught after
     * siteId and topicId are set, so replyId and type are left out of the request.
     */
    private String deleteReplyParams() {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteId", PublicUtils.getCityId());
            jsonobj.put("topicId", ID);
            jsonobj.put("replyId", Integer.parseInt(curDeleteReplyId));
            jsonobj.put("type",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_DeleteTopicReply", jsonobj);
    }
}
