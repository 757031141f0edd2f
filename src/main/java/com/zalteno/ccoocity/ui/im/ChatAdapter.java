/*
 * Binds chat messages into a RecyclerView as outgoing rows, incoming rows, or card rows for
 * MpMessage entries. onBindViewHolder resets each shared section of a recycled row, lets the
 * message fill its content through showMessage or a pooled ChatHntjView, then sets the bubble
 * background and long-press handling. Card rows go through bindMpHolder, which switches on the
 * first entry's style code and can fill up to six list rows through initItem. Avatar URLs, mode,
 * peer id, head link and resend callback live in fields set by setters, so rows bound earlier keep
 * the earlier values until rebound.
 */
package com.zalteno.ccoocity.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.model.AudioNewMessage;
import com.zalteno.ccoocity.ui.im.model.BiaoQingMessage;
import com.zalteno.ccoocity.ui.im.model.GiftMessage;
import com.zalteno.ccoocity.ui.im.model.HelloMessage;
import com.zalteno.ccoocity.ui.im.model.HntjMessage;
import com.zalteno.ccoocity.ui.im.model.HouseMessage;
import com.zalteno.ccoocity.ui.im.model.ImageMessage;
import com.zalteno.ccoocity.ui.im.model.ImageNewMessage;
import com.zalteno.ccoocity.ui.im.model.JianliMessage;
import com.zalteno.ccoocity.ui.im.model.JobMessage;
import com.zalteno.ccoocity.ui.im.model.JobTouDiMessage;
import com.zalteno.ccoocity.ui.im.model.LocationMessage;
import com.zalteno.ccoocity.ui.im.model.Message;
import com.zalteno.ccoocity.ui.im.model.MpMessage;
import com.zalteno.ccoocity.ui.im.model.ShareMessage;
import com.zalteno.ccoocity.ui.im.model.TextMessage;
import com.zalteno.ccoocity.ui.im.model.VideoMessage;
import com.zalteno.ccoocity.ui.im.model.VoiceMessage;
import com.zalteno.ccoocity.ui.im.mp.MpHolder;
import com.zalteno.ccoocity.ui.im.object.MpEntity;
import com.zalteno.ccoocity.ui.im.ui.ChatHntjView;
import com.zalteno.ccoocity.ui.im.utils.TimeUtil;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's message list itself rather than a copy, so every position used here indexes
 * straight into that list. After the caller changes the list, RecyclerView must be notified before
 * it binds again, or positions and counts will disagree.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Only getItemCount tolerates null here; getItemViewType and onBindViewHolder index the list
     * directly and rely on it being non-null whenever the count is above zero.
     */
    private List<Message> mData;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Holds the most recently created long-press popup. Each long press stores a new instance
     * here, and the popup's own buttons and dissmissPop all read this field at the moment they
     * run, so they act on whichever popup is stored then.
     */
    private PopupWindow longClickPopupWindow;
    /**
     * Avatar edge length in pixels, converted once from 35dp in the constructor and passed as both
     * width and height to displayCircle for every avatar.
     */
    private int dpHeadSize;
    private CallBack mCallBack;
    /**
     * Avatar URL of the local user for outgoing rows, of the peer for incoming rows, and an
     * optional link opened when the peer avatar is tapped outside mode 0; all stay null until
     * their setters run.
     */
    private String userFace, toUserFace, headLink;
    /**
     * Mode flag read on every bind: 1 lets outgoing rows prefer a per-message xqUserFace, and any
     * value other than 0 lets a non-empty headLink replace the profile screen on avatar taps.
     */
    private int mFrom = 0;
    /**
     * Peer user id put in the UID extra when an incoming avatar opens MyPageMainActivity; stays 0
     * until setToUserId is called.
     */
    private int mToUserId = 0;


    /**
     * Pool of ChatHntjView instances shared by every HntjMessage row in this adapter; entries are
     * added when none is free and are never removed, so its size is the most views ever attached
     * at once.
     */
    private List<ChatHntjView> hntjViewList;

    /**
     * Takes the list by reference and computes the avatar size once; the ChatHntjView pool starts
     * empty and grows only on demand.
     */
    public ChatAdapter(Activity activity, List<Message> mData) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.mData = mData;
        dpHeadSize = PublicUtils.dip2px(35f);

        hntjViewList = new ArrayList<>();
    }

    /**
     * Returns the first pooled view that has no parent, otherwise creates, pools and returns a new
     * one. A view becomes free again once the row that held it calls removeAllViews on its
     * container, which is why both bind branches clear containerLl before asking for a view.
     * Example: with two pooled views, one attached to a visible row and one detached, the detached
     * one is returned and the pool stays at two.
     */
    private ChatHntjView getChatHntjView() {
        // The constructor already creates the list; this re-creates it if the field was ever
        // cleared, so the loop below never runs over null.
        if (hntjViewList == null) {
            hntjViewList = new ArrayList<>();
        }
        for (ChatHntjView view : hntjViewList) {
            if (view.getParent() == null) {
                return view;
            }
        }
        //添加一个
        ChatHntjView view = new ChatHntjView(activity);
        hntjViewList.add(view);
        return view;
    }


    /**
     * Setters only store values; rows already on screen keep what they showed until they are
     * rebound, so these are best called before the first bind.
     */
    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    /**
     * Every incoming avatar uses this URL; unlike the outgoing side there is no per-message
     * override.
     */
    public void setToUserFace(String toUserFace) {
        this.toUserFace = toUserFace;
    }

    /**
     * Consulted only when mFrom is not 0; an empty or null value makes the avatar fall back to the
     * profile screen.
     */
    public void setHeadLink(String headLink) {
        this.headLink = headLink;
    }

    /**
     * Any value other than 0 and 1 behaves like 1 for avatar taps and like 0 for the outgoing
     * avatar choice.
     */
    public void setFrom(int type) {
        mFrom = type;
    }

    /**
     * Read inside the avatar click listener at tap time, so a later change reaches rows already
     * bound.
     */
    public void setToUserId(int id) {
        mToUserId = id;
    }

    /**
     * Maps the values from getItemViewType to layouts: 100 gives an MpHolder on mp_holder, 0 a
     * RightHolder on chat_item_right, and any other value a LeftHolder on chat_item_left. Views
     * are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Returns early so the card layout never reaches the left/right choice below.
        if (viewType == 100) {
            return new MpHolder(inflater.inflate(R.layout.mp_holder, parent, false));
        }
        if (viewType == 0) {
            holder = new RightHolder(inflater.inflate(R.layout.chat_item_right, parent, false));
        } else {
            holder = new LeftHolder(inflater.inflate(R.layout.chat_item_left, parent, false));
        }
        return holder;
    }


    /**
     * Decides the row kind from the message alone. An MpMessage always gives 100; otherwise a
     * message flagged isRecord is placed by its own isRight flag, and only non-record messages
     * fall back to isSelf. Example: a record message with isRight false goes on the left even if
     * isSelf would return true.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = mData.get(position);
        if (message instanceof MpMessage) {
            return 100;
        }
        if (message.isRecord) {
            if (message.isRight) {
                return 0;
            } else {
                return 1;
            }
        }
        if (message.isSelf()) {
            return 0;
        }
        return 1;
    }


    //设置消息
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Binds in a fixed order: time header, then kind-specific setup, then content, then long
        // press and background. Every view that is set only in some cases is first reset, because
        // a recycled holder still carries the previous message's visibility, listeners and
        // background.
        Message message = mData.get(position);
        //判断时候显示时间
        boolean showTime = false;
        // The first row always gets a time header, since there is no earlier row to compare with.
        if (position == 0) {
            showTime = true;
        } else {
            Message lastMessage = mData.get(position - 1);
            // Later rows get a header only when their time differs from the row above by more than
            // 60000 in either direction. Example: times 120000 and 185000 differ by 65000, so the
            // header shows; a difference of exactly 60000 does not.
            showTime = Math.abs(lastMessage.time - message.time) > 60 * 1000;
        }
        // Any exception while binding an MpHolder is printed and swallowed, and the row keeps
        // whatever it already showed.
        if (holder1 instanceof MpHolder) {
            try {
                MpHolder holder = (MpHolder) holder1;
                // The cast relies on getItemViewType returning 100 only for MpMessage, so every
                // MpHolder row holds one.
                bindMpHolder(holder, (MpMessage) message, showTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (holder1 instanceof RightHolder) {
            final RightHolder holder = (RightHolder) holder1;
            // Hidden first so a recycled row that showed a time header does not keep it when this
            // message needs none.
            holder.systemMessageTv.setVisibility(View.GONE);
            if (showTime) {
                holder.systemMessageTv.setVisibility(View.VISIBLE);
                // Unlike card rows, chat rows show whatever getChatTimeStr returns, even an empty
                // string.
                String timeStr = TimeUtil.getChatTimeStr(message.time);
                holder.systemMessageTv.setText(timeStr);
            }
            // The bottom hint is shown only under a HelloMessage and is reset to hidden for every
            // other type.
            holder.bottomHintTv.setVisibility(View.GONE);
            if (message instanceof HelloMessage) {
                holder.bottomHintTv.setVisibility(View.VISIBLE);
            }
            // In mode 1 a message carrying its own xqUserFace shows that avatar; an empty or null
            // one falls back to userFace, as do all other modes.
            if (mFrom == 1) {
                if (TextUtils.isEmpty(message.xqUserFace)) {
                    ImageLoaderTools.displayCircle(userFace, holder.avatar, dpHeadSize, dpHeadSize);
                } else {
                    ImageLoaderTools.displayCircle(message.xqUserFace, holder.avatar, dpHeadSize, dpHeadSize);
                }
            } else {
                ImageLoaderTools.displayCircle(userFace, holder.avatar, dpHeadSize, dpHeadSize);
            }
            // All three send-state views and the retry listener are cleared before the type checks
            // below, so only a message found failed in this bind shows the error icon or responds
            // to taps on it.
            holder.sending.setVisibility(View.GONE);
            holder.sendError.setVisibility(View.GONE);
            holder.sendStatus.setVisibility(View.GONE);
            holder.sendError.setOnClickListener(null);
            // Computed once and reused in the background choice near the end of this branch.
            boolean isVideoMessage = message instanceof VideoMessage;
            // Video rows show the retry icon when the video entity reports status 2 or the message
            // itself is flagged failed; a video message with a null mVideoEntity never shows it.
            if (isVideoMessage) {
                VideoMessage videoMessage = (VideoMessage) message;
                if (videoMessage.mVideoEntity != null) {
                    if (videoMessage.mVideoEntity.getStatus() == 2) {
                        holder.sendStatus.setVisibility(View.VISIBLE);
                        holder.sendError.setVisibility(View.VISIBLE);
                        // With a callback set, a tap swaps the error icon for the progress spinner
                        // before handing the message to reSendMessage; with no callback the tap
                        // changes nothing.
                        holder.sendError.setOnClickListener(v -> {
                            if (mCallBack != null) {
                                holder.sendError.setVisibility(View.GONE);
                                holder.sending.setVisibility(View.VISIBLE);
                                holder.sendStatus.setVisibility(View.VISIBLE);
                                mCallBack.reSendMessage(message);
                            }
                        });
                    }
                    // When both conditions hold, this listener replaces the one set just above;
                    // both do the same thing.
                    if (message.isSendFail() || message.isFail()) {
                        holder.sendStatus.setVisibility(View.VISIBLE);
                        holder.sendError.setVisibility(View.VISIBLE);
                        holder.sendError.setOnClickListener(v -> {
                            if (mCallBack != null) {
                                holder.sendError.setVisibility(View.GONE);
                                holder.sending.setVisibility(View.VISIBLE);
                                holder.sendStatus.setVisibility(View.VISIBLE);
                                mCallBack.reSendMessage(message);
                            }
                        });
                    }
                }
            } else if (message instanceof ImageNewMessage || message instanceof AudioNewMessage) {
                // Image and audio messages also treat tmpStatus 2 as failed. Here the retry tap
                // only calls the callback and leaves the icon and spinner as they are until the
                // row is rebound.
                if (message.tmpStatus == 2 || message.isSendFail() || message.isFail()) {
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    holder.sendError.setVisibility(View.VISIBLE);
                    holder.sendError.setOnClickListener(v -> {
                        if (mCallBack != null) {
                            mCallBack.reSendMessage(message);
                        }
                    });
                }
            } else {
                // Every other outgoing type is checked only against its two failure flags, and
                // each failed bind writes a log line with the message text and its isFail value.
                if (message.isSendFail() || message.isFail()) {
                    PacyLogUtils.i("文本消息---" + message.getMessage() + "---" + message.isFail());
                    holder.sendError.setVisibility(View.VISIBLE);
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    holder.sendError.setOnClickListener(v -> {
                        if (mCallBack != null) {
                            mCallBack.reSendMessage(message);
                        }
                    });
                }
            }
            // Every content section is hidden and the container emptied before the message draws
            // itself, so a recycled row cannot keep a section from the message it showed before.
            holder.textTv.setVisibility(View.GONE);
            holder.locationFl.setVisibility(View.GONE);
            holder.audioLl.setVisibility(View.GONE);
            holder.imgVideoFl.setVisibility(View.GONE);
            holder.jianliInclude.setVisibility(View.GONE);
            holder.jianLiTouDiInclude.setVisibility(View.GONE);
            holder.jobInclude.setVisibility(View.GONE);
            holder.containerLl.setVisibility(View.GONE);
            holder.giftLl.setVisibility(View.GONE);
            holder.shareLl.setVisibility(View.GONE);
            holder.houseInc.setVisibility(View.GONE);
            // Emptying the container also detaches any pooled ChatHntjView it held, which frees
            // that view for getChatHntjView in the next step or in another row.
            holder.containerLl.removeAllViews();
            // HntjMessage rows get a pooled view and fill the container through initData; every
            // other type receives the whole holder and the activity through showMessage.
            if (message instanceof HntjMessage) {
                holder.containerLl.setVisibility(View.VISIBLE);
                HntjMessage hntjMessage = (HntjMessage) message;
                hntjMessage.initData(holder.containerLl, getChatHntjView());
            } else if (message instanceof VoiceMessage) {
                message.showMessage(holder, activity);
            } else {
                message.showMessage(holder, activity);
            }
            if (message instanceof TextMessage) {
                // Only text messages react to a long press, opening the copy popup over the
                // message bubble with the position captured now. Returning false leaves the press
                // unconsumed, so the view's own long-press handling may still run.
                holder.textTv.setLongClickable(true);
                holder.textTv.setOnLongClickListener(v -> {
                    showLongClickPop(holder.messageLl, position);
                    return false;
                });
            } else {
                holder.textTv.setLongClickable(false);
            }
            // The listed types drop the bubble by clearing the background to resource 0; every
            // other type, HntjMessage included, gets the blue bubble. Resetting it on every bind
            // keeps a recycled row from keeping the previous message's background.
            if (message instanceof JianliMessage || message instanceof JobTouDiMessage || message instanceof JobMessage
                    || message instanceof ShareMessage||message instanceof LocationMessage || message instanceof ImageMessage
                    || message instanceof BiaoQingMessage || isVideoMessage || message instanceof GiftMessage
                    || message instanceof ImageNewMessage|| message instanceof HouseMessage) {
                holder.messageLl.setBackgroundResource(0);
            } else {
                holder.messageLl.setBackgroundResource(R.drawable.bg_bubble_blue);
            }
            return;
        } else {
            // Any holder that is neither MpHolder nor RightHolder is treated as a LeftHolder,
            // which matches the three kinds onCreateViewHolder creates.
            final LeftHolder holder = (LeftHolder) holder1;
            holder.systemMessageTv.setVisibility(View.GONE);
            if (showTime) {
                holder.systemMessageTv.setVisibility(View.VISIBLE);
                String timeStr = TimeUtil.getChatTimeStr(message.time);
                holder.systemMessageTv.setText(timeStr);
            }
            // Mode 0 always opens the peer's profile screen with mToUserId. Other modes open
            // headLink through PageTurnUtils when it is set and fall back to the same profile
            // screen when it is empty or null. A listener is set on every bind, so a recycled
            // avatar never keeps a stale target.
            if (mFrom == 0) {
                holder.avatar.setOnClickListener(v -> {
                    Intent toMyPageIntent = new Intent(activity, MyPageMainActivity.class);
                    toMyPageIntent.putExtra("UID", mToUserId);
                    activity.startActivity(toMyPageIntent);
                });
            } else {
                if (TextUtils.isEmpty(headLink)) {
                    holder.avatar.setOnClickListener(v -> {
                        Intent toMyPageIntent = new Intent(activity, MyPageMainActivity.class);
                        toMyPageIntent.putExtra("UID", mToUserId);
                        activity.startActivity(toMyPageIntent);
                    });
                } else {
                    holder.avatar.setOnClickListener(v -> PageTurnUtils.turnUrl(activity, headLink, ""));
                }
            }
            // Incoming rows always hide the bottom hint, and their avatar always comes from
            // toUserFace with no per-message override.
            holder.bottomHintTv.setVisibility(View.GONE);
            ImageLoaderTools.displayCircle(toUserFace, holder.avatar, dpHeadSize, dpHeadSize);

            // Same reset as on the outgoing side: all sections hidden and the container emptied
            // before content is drawn, which also frees any pooled ChatHntjView held by this row.
            holder.textTv.setVisibility(View.GONE);
            holder.locationFl.setVisibility(View.GONE);
            holder.audioLl.setVisibility(View.GONE);
            holder.imgVideoFl.setVisibility(View.GONE);
            holder.jianliInclude.setVisibility(View.GONE);
            holder.jianLiTouDiInclude.setVisibility(View.GONE);
            holder.jobInclude.setVisibility(View.GONE);
            holder.containerLl.setVisibility(View.GONE);
            holder.giftLl.setVisibility(View.GONE);
            holder.shareLl.setVisibility(View.GONE);
            holder.houseInc.setVisibility(View.GONE);
            holder.containerLl.removeAllViews();
            // These flags record which branch ran, so the background choice below can tell video
            // and HntjMessage rows apart without repeating the type checks.
            boolean isHntjMessage = false;
            boolean isVideoMessage = false;
            if (message instanceof HntjMessage) {
                isHntjMessage = true;
                holder.containerLl.setVisibility(View.VISIBLE);
                HntjMessage hntjMessage = (HntjMessage) message;
                hntjMessage.initData(holder.containerLl, getChatHntjView());
            } else if (message instanceof VideoMessage) {
                isVideoMessage = true;
                message.showMessage(holder, activity);
            } else if (message instanceof VoiceMessage) {
                message.showMessage(holder, activity);
            } else {
                message.showMessage(holder, activity);
            }
            // Unlike the outgoing side, returning true consumes the long press, so no other
            // long-press handling runs once the popup opens.
            if (message instanceof TextMessage) {
                holder.textTv.setLongClickable(true);
                holder.textTv.setOnLongClickListener(v -> {
                    showLongClickPop(holder.messageLl, position);
                    return true;
                });
            } else {
                holder.textTv.setLongClickable(false);
            }
            // The listed types get the transparent shape; of the rest, HntjMessage rows get
            // chat_left_normal and all others the gray bubble.
            if (message instanceof JianliMessage || message instanceof JobTouDiMessage || message instanceof JobMessage
                    || message instanceof ShareMessage || message instanceof LocationMessage || message instanceof ImageMessage
                    || message instanceof BiaoQingMessage || isVideoMessage || message instanceof GiftMessage
                    || message instanceof ImageNewMessage || message instanceof HouseMessage) {
                holder.messageLl.setBackgroundResource(R.drawable.shape_transparent);
            } else {
                if (isHntjMessage)
                    holder.messageLl.setBackgroundResource(R.drawable.chat_left_normal);
                else
                    holder.messageLl.setBackgroundResource(R.drawable.bg_bubble_gray);
            }
        }
    }

    /**
     * Builds a fresh popup from long_click_pop, hides four of its views so only tv10 and tv2
     * remain in play, and shows it above the anchor. Every step runs inside one try, so a missing
     * view or a failed show is printed and the popup simply does not appear.
     */
    private void showLongClickPop(View showView, int position) {
        try {
            final View layout = LayoutInflater.from(activity)
                    .inflate(R.layout.long_click_pop, null);

            // tv0, sp10, tv1 and sp2 are hidden and nothing in this class shows them again; the
            // layout is inflated anew on every call, so the hiding applies only to this instance.
            TextView tv0 = (TextView) layout.findViewById(R.id.tv0);
            tv0.setVisibility(View.GONE);
            View sp10 = layout.findViewById(R.id.sp10);
            sp10.setVisibility(View.GONE);
            View tv1 = layout.findViewById(R.id.tv1);
            tv1.setVisibility(View.GONE);
            View sp2 = layout.findViewById(R.id.sp2);
            sp2.setVisibility(View.GONE);
            TextView tv10 = layout.findViewById(R.id.tv10);
            TextView tv2 = (TextView) layout.findViewById(R.id.tv2);
            tv2.setText("取消");
            // Copy dismisses first, then reads the summary of whatever message now sits at the
            // captured position. An empty or null summary copies nothing and shows no toast, and
            // an index that no longer exists throws into the catch below.
            tv10.setOnClickListener(v -> {
                longClickPopupWindow.dismiss();
                try {
                    if (!TextUtils.isEmpty(mData.get(position).getSummary())) {
                        PublicUtils.copy(activity, mData.get(position).getSummary());
                        CustomToast.showToast(activity, "消息已复制到剪切板");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


            // Both buttons read the field at tap time rather than capturing this instance, so they
            // dismiss whichever popup is stored there when tapped.
            tv2.setOnClickListener(v -> longClickPopupWindow.dismiss());

            // 创建PopupWindow对象，其中：
            // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
            // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
            longClickPopupWindow = new PopupWindow(layout,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置PopupWindow是否能响应外部点击事件
            longClickPopupWindow.setOutsideTouchable(true);
            // 设置PopupWindow的背景
            longClickPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
            // 设置PopupWindow能否获得焦点
            longClickPopupWindow.setFocusable(true);


            int[] location = new int[2];//一个整型数组，用来存储按钮的位置
            showView.getLocationOnScreen(location);//得到按钮的左上角的坐标
            // Centres the popup on the anchor by subtracting 52dp from its horizontal midpoint and
            // raises it 42dp above the anchor's top. Example on a screen where 52dp is 156 px and
            // 42dp is 126 px: an anchor at (100, 800) that is 400 px wide gives x = 100 + 200 -
            // 156 = 144 and y = 800 - 126 = 674. getMeasuredWidth reflects the anchor's last
            // measure pass.
            int x = location[0] + showView.getMeasuredWidth() / 2 - PublicUtils.dip2px(52f);
            int y = location[1] - PublicUtils.dip2px(42f);


            //显示在button的位置的上边
            longClickPopupWindow.showAtLocation(showView, Gravity.NO_GRAVITY, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null list reports zero rows, so RecyclerView never asks for a view type or a bind against
     * it.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Dismisses only the popup stored in the field and returns without effect when no popup was
     * ever created.
     */
    public void dissmissPop() {
        if (longClickPopupWindow != null) {
            longClickPopupWindow.dismiss();
        }
    }


    /**
     * Looks up every view that either chat layout may hold, once per holder, so binds read fields
     * instead of searching the tree. An id missing from the inflated layout leaves its field null.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {

        public View rootView;
        //系统消息
        public TextView systemMessageTv;
        //头像
        public SimpleDraweeView avatar;
        //聊天的内容
        public TextView textTv;
        //图片
        public FrameLayout imgVideoFl;
        /**
         * The bind code hides imgVideoFl as a whole and never touches these two children directly.
         */
        public View videoPlayView;
        public SimpleDraweeView imgIv;
        //声音
        public TextView audioTv;
        public ImageView audioIv;
        public android.widget.LinearLayout audioLl;

        //地址
        public TextView locationTv;
        public FrameLayout locationFl;


        //整体内容的Ll
        public LinearLayout messageLl;
        public LinearLayout parentLL;
        //错误提示
        public RelativeLayout panelRl;
        public TextView bottomHintTv;

        /**
         * Target for HntjMessage content; emptied on every bind so the pooled views it held can be
         * reattached elsewhere.
         */
        public LinearLayout containerLl;


        public View shareLl;
        public TextView shareTitltTv;
        public TextView shareDescTv;
        public SimpleDraweeView shareIv;


        public View giftLl;
        public SimpleDraweeView giftIv;
        public TextView giftTv;


        //简历
        public View jianliInclude;
        public SimpleDraweeView jlImageIv;
        public TextView jlNameTv;
        public TextView jlTitleTv;
        public TextView jlDescTv;

        //简历投递
        public View jianLiTouDiInclude;
        public TextView jlTDNameTv;
        public TextView jlTDTitleTv;
        public TextView jlTDsalaryTv;
        public LinearLayout jlTDDaiyuLl;
        public TextView jlTDdaiyuTv0;
        public TextView jlTDdaiyuTv1;
        public TextView jlTDdaiyuTv2;
        public TextView jlTDdaiyuTv3;
        public TextView jlTDdaiyuTv4;
        public TextView jTdoSeeDetail;

        //工作消息
        public View jobInclude;
        public TextView positionNameTv;
        public TextView salaryTv;
        public TextView yaoqiuTv;
        public TextView enterpriceNameTv;
        public LinearLayout daiyuLl;
        public TextView daiyuTv0;
        public TextView daiyuTv1;
        public TextView daiyuTv2;
        public TextView daiyuTv3;
        public TextView daiyuTv4;


        public View mqLl;
        public View mqLineView;


        //房源
        public View houseInc;
        public SimpleDraweeView houseIv;
        public TextView houseTitleTv;
        public TextView houseDescTv;
        public TextView housePriceTv;
        public TextView houseLabelTv;


        public BaseHolder(View view) {
            super(view);

            rootView = view;

            systemMessageTv = (TextView) view.findViewById(R.id.systemMessageTv);
            avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            textTv = (TextView) view.findViewById(R.id.textTv);
            imgVideoFl = (FrameLayout) view.findViewById(R.id.imgVideoFl);
            videoPlayView = view.findViewById(R.id.videoPlayView);
            imgIv = (SimpleDraweeView) view.findViewById(R.id.imgIv);
            //声音
            audioTv = (TextView) view.findViewById(R.id.audioTv);
            audioIv = (ImageView) view.findViewById(R.id.audioIv);
            audioLl = (android.widget.LinearLayout) view.findViewById(R.id.audioLl);

            //地址
            locationTv = (TextView) view.findViewById(R.id.locationTv);
            locationFl = (FrameLayout) view.findViewById(R.id.locationFl);

            messageLl = (LinearLayout) view.findViewById(R.id.messageLl);
            parentLL = (LinearLayout) view.findViewById(R.id.parentLL);
            panelRl = (RelativeLayout) view.findViewById(R.id.panelRl);
            bottomHintTv = (TextView) view.findViewById(R.id.bottomHintTv);


            containerLl = (LinearLayout) view.findViewById(R.id.containerLl);

            shareLl = view.findViewById(R.id.shareLl);
            shareTitltTv = (TextView) view.findViewById(R.id.shareTitltTv);
            shareDescTv = (TextView) view.findViewById(R.id.shareDescTv);
            shareIv = (SimpleDraweeView) view.findViewById(R.id.shareIv);

            giftLl = view.findViewById(R.id.giftLl);
            giftIv = (SimpleDraweeView) view.findViewById(R.id.giftIv);
            giftTv = (TextView) view.findViewById(R.id.giftTv);

            //简历
            jianliInclude = view.findViewById(R.id.jianliInclude);
            // These look up generic ids such as imageIv and nameTv rather than prefixed ones, so
            // each resolves to the first view with that id found in the row's tree.
            jlImageIv = (SimpleDraweeView) view.findViewById(R.id.imageIv);
            jlNameTv = (TextView) view.findViewById(R.id.nameTv);
            jlTitleTv = (TextView) view.findViewById(R.id.titleTv);
            jlDescTv = (TextView) view.findViewById(R.id.descTv);

            //简历投递
            jianLiTouDiInclude = view.findViewById(R.id.jianLiTouDiInclude);
            // The fields for jianLiTouDiInclude use ids prefixed jt, which keeps them apart from
            // the job block's salaryTv and daiyuTv ids looked up below.
            jlTDNameTv = (TextView) view.findViewById(R.id.jtnameTv);
            jlTDTitleTv = (TextView) view.findViewById(R.id.jttitleTv);
            jlTDsalaryTv = (TextView) view.findViewById(R.id.jtsalaryTv);
            jlTDDaiyuLl = (LinearLayout) view.findViewById(R.id.jtdaiyuLl);
            jlTDdaiyuTv0 = (TextView) view.findViewById(R.id.jtdaiyuTv0);
            jlTDdaiyuTv1 = (TextView) view.findViewById(R.id.jtdaiyuTv1);
            jlTDdaiyuTv2 = (TextView) view.findViewById(R.id.jtdaiyuTv2);
            jlTDdaiyuTv3 = (TextView) view.findViewById(R.id.jtdaiyuTv3);
            jlTDdaiyuTv4 = (TextView) view.findViewById(R.id.jtdaiyuTv4);
            jTdoSeeDetail = (TextView) view.findViewById(R.id.jTdoSeeDetail);
            //工作
            jobInclude = view.findViewById(R.id.jobInclude);
            positionNameTv = (TextView) view.findViewById(R.id.positionNameTv);
            salaryTv = (TextView) view.findViewById(R.id.salaryTv);
            yaoqiuTv = (TextView) view.findViewById(R.id.yaoqiuTv);
            enterpriceNameTv = (TextView) view.findViewById(R.id.enterpriceNameTv);
            daiyuLl = (LinearLayout) view.findViewById(R.id.daiyuLl);
            daiyuTv0 = (TextView) view.findViewById(R.id.daiyuTv0);
            daiyuTv1 = (TextView) view.findViewById(R.id.daiyuTv1);
            daiyuTv2 = (TextView) view.findViewById(R.id.daiyuTv2);
            daiyuTv3 = (TextView) view.findViewById(R.id.daiyuTv3);
            daiyuTv4 = (TextView) view.findViewById(R.id.daiyuTv4);

            //描述
            mqLl = view.findViewById(R.id.mqLl);
            mqLineView = view.findViewById(R.id.mqLineView);

            //房源
            houseInc = view.findViewById(R.id.houseInc);
            houseIv = (SimpleDraweeView) view.findViewById(R.id.houseIv);
            houseTitleTv = (TextView) view.findViewById(R.id.houseTitleTv);
            houseDescTv = (TextView) view.findViewById(R.id.houseDescTv);
            housePriceTv = (TextView) view.findViewById(R.id.housePriceTv);
            houseLabelTv = (TextView) view.findViewById(R.id.houseLabelTv);
        }
    }

    /**
     * Adds the send-state views found only in the outgoing layout; onBindViewHolder hides all
     * three on every bind before deciding whether the message failed.
     */
    public static class RightHolder extends BaseHolder {
        /**
         * The spinner is shown only by the video retry tap; the image, audio and text retry taps
         * leave it hidden.
         */
        public ProgressBar sending;
        public ImageView sendError;
        public FrameLayout sendStatus;

        public RightHolder(View view) {
            super(view);

            sending = (ProgressBar) view.findViewById(R.id.sending);
            sendError = (ImageView) view.findViewById(R.id.sendError);
            sendStatus = (FrameLayout) view.findViewById(R.id.sendStatus);
        }


    }

    /**
     * Adds nothing to BaseHolder; the separate type lets onBindViewHolder tell incoming rows from
     * outgoing ones by instanceof and skip the send-state views they lack.
     */
    public static class LeftHolder extends BaseHolder {

        public LeftHolder(View view) {
            super(view);

        }

    }


    /**
     * Receives the message whose retry icon was tapped; the adapter only forwards it and leaves
     * resending and any later rebind of the row to the implementer.
     */
    public interface CallBack {
        void reSendMessage(Message message);
    }

    /**
     * Can be set or replaced at any time; retry listeners read the field on each tap, so rows
     * already bound use the newest callback.
     */
    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Renders a card from message.mMpEntity. With no entity or an empty data list the whole row is
     * hidden; otherwise header, footer link and time are set, then the first entry's style code
     * picks the body: 1000 and 1001 use the top content block, 1002 and 1003 a single picture,
     * 1004 and 1005 a picture plus list rows for the rest, and 1006 and 1007 list rows only. Any
     * other code shows only the optional intro banner.
     */
    private void bindMpHolder(MpHolder holder, final MpMessage message, boolean showTime) {

        // The null check on mMpEntity sends a card with no entity into the hidden branch at the
        // end instead of throwing.
        List<MpEntity.Data> data = message.mMpEntity == null ? null : message.mMpEntity.getData();
        if (data != null && data.size() > 0) {
            //处理layout
            holder.rootView.setVisibility(View.VISIBLE);
            // The root is made visible again because an earlier bind of this holder may have
            // hidden it; the intro banner and the content click are cleared for the same reason
            // and set again only by the styles that use them.
            holder.introFl.setVisibility(View.GONE);
            holder.mContentLl.setOnClickListener(null);
            // A null getShowMore() counts as not "1". With "1" the footer link is shown. Several
            // entries get the centred "查看更多" label
            // with no arrow; a single entry gets the left-aligned "查看详情" label with the arrow.
            if ("1".equals(message.mMpEntity.getShowMore())) {
                holder.bottomLineView.setVisibility(View.VISIBLE);
                holder.linkMoreLl.setVisibility(View.VISIBLE);
                if (data.size() > 1) {
                    holder.lookInfoTv.setText("查看更多");
                    holder.lookInfoTv.setGravity(Gravity.CENTER);
                    holder.arrowView.setVisibility(View.GONE);
                } else {
                    holder.lookInfoTv.setText("查看详情");
                    holder.lookInfoTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    holder.arrowView.setVisibility(View.VISIBLE);
                }
                // The footer opens getMoreLink through splitTiaoZhuanNavAndTurn; any exception
                // there is printed and the tap does nothing more.
                holder.linkMoreLl.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(message.mMpEntity.getMoreLink(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                holder.bottomLineView.setVisibility(View.GONE);
                holder.linkMoreLl.setVisibility(View.GONE);
            }

            // Only this first entry decides the style and feeds the top and picture blocks; later
            // entries are read only by the list styles.
            final MpEntity.Data data0 = data.get(0);
            //判断时候显示时间
            if (showTime) {
                holder.sysTimeTv.setVisibility(View.VISIBLE);
                String timeStr = TimeUtil.getChatTimeStr(message.time);
                holder.sysTimeTv.setText(timeStr);
                // A time string of "0" or an empty string hides the header again, so a card never
                // shows a blank or zero time.
                if (holder.sysTimeTv.getText().toString().equals("0") || holder.sysTimeTv.getText().toString().equals("")) {
                    holder.sysTimeTv.setVisibility(View.GONE);
                }
            } else {
                holder.sysTimeTv.setVisibility(View.GONE);
            }

            // The group name goes through setText, which hides the view when empty, while the date
            // is set directly and keeps its view visible even when empty.
            setText(holder.topTitleTv, message.mMpEntity.getGroupName());//姓名
            holder.topTimeTv.setText(message.mMpEntity.getDate());//日期
            // An empty group icon URL hides the icon view, so the header can still show with only
            // the name and date.
            if (TextUtils.isEmpty(message.mMpEntity.getGroupIcon())) {//头像
                holder.topIconView.setVisibility(View.GONE);
            } else {
                holder.topIconView.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(message.mMpEntity.getGroupIcon(), holder.topIconView);
            }

            // Style 1000 shows the first entry's content parsed as HTML, allowing up to 100 lines,
            // with the description and both icons hidden; data1 here is the same entry as data0.
            if (data0.getStyleCode() == 1000) {
                holder.topContentLl.setVisibility(View.VISIBLE);
                holder.picVs.setVisibility(View.GONE);
                holder.itemVs.setVisibility(View.GONE);
                holder.iconLeftSdv.setVisibility(View.GONE);
                holder.iconRightSdv.setVisibility(View.GONE);
                MpEntity.Data data1 = data.get(0);
                holder.contentDescTv.setVisibility(View.GONE);
                holder.contentTitleTv.setMaxLines(100);
                holder.contentTitleTv.setVisibility(View.VISIBLE);

                holder.contentTitleTv.setText(Html.fromHtml(data1.getContent()));

                // Tapping the content opens the entry's nav target; any exception is printed and
                // ignored.
                holder.mContentLl.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else if (data0.getStyleCode() == 1001) {
                // Style 1001 shows the title beside the left icon. An empty intro hides the
                // description and lets the title use three lines; otherwise the title is held to
                // one line and the intro gets up to three. Example: title "T" with intro "x" gives
                // one title line above up to three intro lines.
                holder.topContentLl.setVisibility(View.VISIBLE);
                holder.picVs.setVisibility(View.GONE);
                holder.itemVs.setVisibility(View.GONE);
                holder.iconLeftSdv.setVisibility(View.GONE);
                holder.iconRightSdv.setVisibility(View.GONE);

                if (TextUtils.isEmpty(data0.getIntrol())) {
                    holder.contentDescTv.setVisibility(View.GONE);
                    holder.contentTitleTv.setMaxLines(3);
                } else {
                    holder.contentTitleTv.setMaxLines(1);
                    holder.contentDescTv.setMaxLines(3);
                    holder.contentDescTv.setVisibility(View.VISIBLE);
                    holder.contentDescTv.setText(data0.getIntrol());
                }

                holder.contentTitleTv.setTextColor(activity.getResources().getColor(R.color.color_333));
                holder.contentTitleTv.setText(data0.getTitle());
                holder.iconRightSdv.setVisibility(View.GONE);
                holder.iconLeftSdv.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data0.getImg(), holder.iconLeftSdv);

                holder.mContentLl.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // All remaining codes drop the top content block and show the intro banner only
                // when the entity has an IntrolBG URL, with the entity's intro text centred on it
                // through setText.
                holder.topContentLl.setVisibility(View.GONE);
                if (TextUtils.isEmpty(message.mMpEntity.getIntrolBG())) {
                    holder.introFl.setVisibility(View.GONE);
                } else {
                    holder.introFl.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(message.mMpEntity.getIntrolBG(), holder.introSdv);
                    setText(holder.picCenterTv, message.mMpEntity.getIntrol());
                }
                // Style 1002 calls initPicLayout before any picture field is used, then shows the
                // picture, an optional cover, the entry title on top and the entry intro below at
                // size 14 in color_80; picBottomLl stays hidden.
                if (data0.getStyleCode() == 1002) {
                    holder.initPicLayout();
                    holder.itemVs.setVisibility(View.GONE);
                    holder.picBottomLl.setVisibility(View.GONE);
                    ImageLoaderTools.display(data0.getImg(), holder.picSdv);
                    // The cover image and its overlay view are shown together and only when
                    // getImgCover is non-empty, otherwise both are hidden.
                    if (TextUtils.isEmpty(data0.getImgCover())) {
                        holder.picCoverSdv.setVisibility(View.GONE);
                        holder.picCoverView.setVisibility(View.GONE);
                    } else {
                        holder.picCoverView.setVisibility(View.VISIBLE);
                        holder.picCoverSdv.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getImgCover(), holder.picCoverSdv);
                    }

                    setText(holder.picTopTitleTv, data0.getTitle());
                    // This size-14 typeface is applied before setText, which applies PublicUtils'
                    // own typeface call afterwards when the intro is non-empty.
                    PublicUtils.setTypeFace(14, new TextView[]{holder.picBottomDescTv});
                    holder.picBottomDescTv.setTextColor(activity.getResources().getColor(R.color.color_80));

                    setText(holder.picBottomDescTv, data0.getIntrol());

                    // Both the picture stub and the content area open the same nav target, so a
                    // tap on either navigates.
                    holder.picVs.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    holder.mContentLl.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else if (data0.getStyleCode() == 1003) {
                    // Style 1003 uses the same picture layout but hides the top title and shows
                    // the entry title in the bottom description at size 16 in color_333.
                    holder.initPicLayout();
                    holder.itemVs.setVisibility(View.GONE);
                    holder.picBottomLl.setVisibility(View.GONE);
                    ImageLoaderTools.display(data0.getImg(), holder.picSdv);
                    if (TextUtils.isEmpty(data0.getImgCover())) {
                        holder.picCoverSdv.setVisibility(View.GONE);
                        holder.picCoverView.setVisibility(View.GONE);
                    } else {
                        holder.picCoverView.setVisibility(View.VISIBLE);
                        holder.picCoverSdv.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getImgCover(), holder.picCoverSdv);
                    }
                    holder.picTopTitleTv.setVisibility(View.GONE);
                    PublicUtils.setTypeFace(16, new TextView[]{holder.picBottomDescTv});
                    holder.picBottomDescTv.setTextColor(activity.getResources().getColor(R.color.color_333));

                    setText(holder.picBottomDescTv, data0.getTitle());

                    holder.picVs.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    holder.mContentLl.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else if (data0.getStyleCode() == 1004 || data0.getStyleCode() == 1005) {
                    // Styles 1004 and 1005 show the picture with a caption made of the title and
                    // two side texts, then list the remaining entries as rows below it.
                    holder.initPicLayout();
                    goneView(holder.picTopTitleTv, holder.picBottomDescTv);
                    ImageLoaderTools.display(data0.getImg(), holder.picSdv);
                    if (TextUtils.isEmpty(data0.getImgCover())) {
                        holder.picCoverSdv.setVisibility(View.GONE);
                        holder.picCoverView.setVisibility(View.GONE);
                    } else {
                        holder.picCoverSdv.setVisibility(View.VISIBLE);
                        holder.picCoverView.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getImgCover(), holder.picCoverSdv);
                    }

                    setText(holder.picTitleTv, data0.getTitle());
                    setText(holder.picDescTv, data0.getImgBLTxt());
                    setText(holder.picPriceTv, data0.getImgBRTxt());

                    // The caption's text line is shown when either side text is present. Example:
                    // title "T" with both side texts empty hides that line; all three empty also
                    // hides the caption bar below.
                    if (TextUtils.isEmpty(data0.getImgBLTxt()) && TextUtils.isEmpty(data0.getImgBRTxt())) {
                        //都为空
                        holder.picBottomDescLl.setVisibility(View.GONE);
                    } else {
                        holder.picBottomDescLl.setVisibility(View.VISIBLE);
                    }
                    // With a side text present the bar is shown and the title gets one line.
                    // Without one, the bar depends on the visibility setText just gave picTitleTv,
                    // so the setText calls above must stay before this check; the title then may
                    // take two lines.
                    if (holder.picBottomDescLl.getVisibility() == View.VISIBLE) {
                        holder.picBottomLl.setVisibility(View.VISIBLE);
                        holder.picTitleTv.setMaxLines(1);
                    } else {
                        if (holder.picTitleTv.getVisibility() == View.VISIBLE) {
                            holder.picBottomLl.setVisibility(View.VISIBLE);
                        } else {
                            holder.picBottomLl.setVisibility(View.GONE);
                        }
                        holder.picTitleTv.setMaxLines(2);
                    }


                    // Only the picture is clickable in these styles; mContentLl keeps the null
                    // listener set at the top.
                    holder.picVs.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // subList is a view of data from the second entry on; with a single entry it
                    // is empty and initItem returns without touching the item rows.
                    initItem(data.subList(1, data.size()), holder);

                } else if (data0.getStyleCode() == 1006 || data0.getStyleCode() == 1007) {
                    // Styles 1006 and 1007 hide the picture stub and its texts and show every
                    // entry, the first included, as list rows; initItem calls initItemLayout again
                    // itself.
                    goneView(holder.picTopTitleTv, holder.picBottomDescTv);
                    holder.picVs.setVisibility(View.GONE);
                    holder.initItemLayout();
                    initItem(data, holder);
                }
            }

        } else {
            // Hiding the root leaves the row in the list with nothing shown; a later bind with
            // data makes it visible again.
            holder.rootView.setVisibility(View.GONE);
        }
    }


    /**
     * Hides each given view, skipping a null array and null entries, so callers can pass views a
     * layout may not contain.
     */
    private void goneView(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Limits the title to one line when both strings are non-empty and to two lines otherwise.
     * Example: "A" and "B" give one line; "A" with an empty or null second string gives two.
     */
    private void setItemTvLinesByTxt(TextView tv, String title, String payo) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(payo)) {
            tv.setMaxLines(1);
        } else {
            tv.setMaxLines(2);
        }
    }

    /**
     * Fills up to six list rows from data in order; entries past the sixth are never read. Row k
     * is shown when entry k exists, and separator k-1 is shown together with row k, so separators
     * appear only between shown rows. Example: three entries show rows 0 to 2 and separators 0 and
     * 1.
     */
    private void initItem(List<MpEntity.Data> data, MpHolder holder) {
        // An empty list returns before initItemLayout, so nothing in the item area changes.
        if (data.size() > 0) {
            //处理布局显示
            holder.initItemLayout();
            // Hiding all six rows and five separators first makes rows left over from a longer
            // earlier card disappear.
            holder.itemLl0.setVisibility(View.GONE);
            holder.itemLl1.setVisibility(View.GONE);
            holder.itemLl2.setVisibility(View.GONE);
            holder.itemLl3.setVisibility(View.GONE);
            holder.itemLl4.setVisibility(View.GONE);
            holder.itemLl5.setVisibility(View.GONE);
            holder.itemLine0.setVisibility(View.GONE);
            holder.itemLine1.setVisibility(View.GONE);
            holder.itemLine2.setVisibility(View.GONE);
            holder.itemLine3.setVisibility(View.GONE);
            holder.itemLine4.setVisibility(View.GONE);

            MpEntity.Data data0 = data.get(0);
            //设置图片
            if (TextUtils.isEmpty(data0.getImg())) {
                // Without an image, separator 0 gets 12dp margins on both sides through
                // setMargins1; with one, setMargins2 widens its right margin to 85dp.
                holder.itemRightPicSdv0.setVisibility(View.GONE);
                setMargins1((LinearLayout.LayoutParams) holder.itemLine0.getLayoutParams());
            } else {
                holder.itemRightPicSdv0.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data0.getImg(), holder.itemRightPicSdv0);
                setMargins2((LinearLayout.LayoutParams) holder.itemLine0.getLayoutParams());
            }
            setText(holder.itemTitleTv0, data0.getTitle());
            setText(holder.itemDescTv0, data0.getImgBLTxt());
            setText(holder.itemPriceTv0, data0.getImgBRTxt());
            // Each row checks its own entry's style code, not the card's, so rows in one card can
            // mix layouts. A 1006 row shows the bottom line and an optional title icon, with its
            // title line count set from the two side texts; any other style hides both and allows
            // two title lines.
            if (data0.getStyleCode() == 1006) {
                setItemTvLinesByTxt(holder.itemTitleTv0, data0.getImgBLTxt(), data0.getImgBRTxt());
                holder.itemBottomLl0.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data0.getTitleRIcon())) {
                    holder.sexIconView0.setVisibility(View.GONE);
                } else {
                    holder.sexIconView0.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data0.getTitleRIcon(), holder.sexIconView0);
                }
            } else {
                holder.sexIconView0.setVisibility(View.GONE);
                holder.itemTitleTv0.setMaxLines(2);
                holder.itemBottomLl0.setVisibility(View.GONE);
            }
            holder.itemLl0.setVisibility(View.VISIBLE);
            // Each row's listener captures its own entry, so a tap opens that entry's nav target;
            // any exception is printed and ignored.
            holder.itemLl0.setOnClickListener(v -> {
                //跳转
                try {
                    PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Each further row sits inside the block of the row before, so shown rows always form
            // a contiguous run starting at row 0.
            if (data.size() > 1) {
                MpEntity.Data data1 = data.get(1);
                //设置图片
                if (TextUtils.isEmpty(data1.getImg())) {
                    holder.itemRightPicSdv1.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams) holder.itemLine1.getLayoutParams());
                } else {
                    holder.itemRightPicSdv1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data1.getImg(), holder.itemRightPicSdv1);
                    setMargins2((LinearLayout.LayoutParams) holder.itemLine1.getLayoutParams());
                }
                setText(holder.itemTitleTv1, data1.getTitle());
                setText(holder.itemDescTv1, data1.getImgBLTxt());
                setText(holder.itemPriceTv1, data1.getImgBRTxt());
                if (data1.getStyleCode() == 1006) {
                    setItemTvLinesByTxt(holder.itemTitleTv1, data1.getImgBLTxt(), data1.getImgBRTxt());
                    holder.itemBottomLl1.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data1.getTitleRIcon())) {
                        holder.sexIconView1.setVisibility(View.GONE);
                    } else {
                        holder.sexIconView1.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data1.getTitleRIcon(), holder.sexIconView1);
                    }
                } else {
                    holder.sexIconView1.setVisibility(View.GONE);
                    holder.itemTitleTv1.setMaxLines(2);
                    holder.itemBottomLl1.setVisibility(View.GONE);
                }
                // Separator 0 is made visible only here, together with row 1.
                holder.itemLine0.setVisibility(View.VISIBLE);
                holder.itemLl1.setVisibility(View.VISIBLE);
                holder.itemLl1.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data1.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Rows 2 and 3 repeat the steps of row 1 with their own views, showing separators
                // 1 and 2 respectively.
                if (data.size() > 2) {
                    MpEntity.Data data2 = data.get(2);

                    //设置图片
                    if (TextUtils.isEmpty(data2.getImg())) {
                        holder.itemRightPicSdv2.setVisibility(View.GONE);
                        setMargins1((LinearLayout.LayoutParams) holder.itemLine2.getLayoutParams());
                    } else {
                        holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                        setMargins2((LinearLayout.LayoutParams) holder.itemLine2.getLayoutParams());
                    }

                    //设置图片
                    if (TextUtils.isEmpty(data2.getImg())) {
                        holder.itemRightPicSdv2.setVisibility(View.GONE);
                    } else {
                        holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                    }
                    setText(holder.itemTitleTv2, data2.getTitle());
                    setText(holder.itemDescTv2, data2.getImgBLTxt());
                    setText(holder.itemPriceTv2, data2.getImgBRTxt());
                    if (data2.getStyleCode() == 1006) {
                        setItemTvLinesByTxt(holder.itemTitleTv2, data2.getImgBLTxt(), data2.getImgBRTxt());
                        holder.itemBottomLl2.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(data2.getTitleRIcon())) {
                            holder.sexIconView2.setVisibility(View.GONE);
                        } else {
                            holder.sexIconView2.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(data2.getTitleRIcon(), holder.sexIconView2);
                        }

                    } else {
                        holder.sexIconView2.setVisibility(View.GONE);
                        holder.itemTitleTv2.setMaxLines(2);
                        holder.itemBottomLl2.setVisibility(View.GONE);
                    }
                    holder.itemLine1.setVisibility(View.VISIBLE);
                    holder.itemLl2.setVisibility(View.VISIBLE);
                    holder.itemLl2.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data2.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    if (data.size() > 3) {
                        MpEntity.Data data3 = data.get(3);

                        //设置图片
                        if (TextUtils.isEmpty(data3.getImg())) {
                            holder.itemRightPicSdv3.setVisibility(View.GONE);
                            setMargins1((LinearLayout.LayoutParams) holder.itemLine3.getLayoutParams());
                        } else {
                            holder.itemRightPicSdv3.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(data3.getImg(), holder.itemRightPicSdv3);
                            setMargins2((LinearLayout.LayoutParams) holder.itemLine3.getLayoutParams());
                        }

                        //设置图片
                        if (TextUtils.isEmpty(data3.getImg())) {
                            holder.itemRightPicSdv3.setVisibility(View.GONE);
                        } else {
                            holder.itemRightPicSdv3.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(data3.getImg(), holder.itemRightPicSdv3);
                        }
                        setText(holder.itemTitleTv3, data3.getTitle());
                        setText(holder.itemDescTv3, data3.getImgBLTxt());
                        setText(holder.itemPriceTv3, data3.getImgBRTxt());
                        if (data3.getStyleCode() == 1006) {
                            setItemTvLinesByTxt(holder.itemTitleTv3, data3.getImgBLTxt(), data3.getImgBRTxt());
                            holder.itemBottomLl3.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(data3.getTitleRIcon())) {
                                holder.sexIconView3.setVisibility(View.GONE);
                            } else {
                                holder.sexIconView3.setVisibility(View.VISIBLE);
                                ImageLoaderTools.display(data3.getTitleRIcon(), holder.sexIconView3);
                            }

                        } else {
                            holder.sexIconView3.setVisibility(View.GONE);
                            holder.itemTitleTv3.setMaxLines(2);
                            holder.itemBottomLl3.setVisibility(View.GONE);

                        }
                        holder.itemLine2.setVisibility(View.VISIBLE);
                        holder.itemLl3.setVisibility(View.VISIBLE);
                        holder.itemLl3.setOnClickListener(v -> {
                            //跳转
                            try {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data3.getNav(), activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Rows 4 and 5 set their image without adjusting any separator margins, so
                        // itemLine4 keeps the margins it already had.
                        if (data.size() > 4) {
                            MpEntity.Data data4 = data.get(4);

                            //设置图片
                            if (TextUtils.isEmpty(data4.getImg())) {
                                holder.itemRightPicSdv4.setVisibility(View.GONE);
                            } else {
                                holder.itemRightPicSdv4.setVisibility(View.VISIBLE);
                                ImageLoaderTools.display(data4.getImg(), holder.itemRightPicSdv4);
                            }
                            setText(holder.itemTitleTv4, data4.getTitle());
                            setText(holder.itemDescTv4, data4.getImgBLTxt());
                            setText(holder.itemPriceTv4, data4.getImgBRTxt());
                            if (data4.getStyleCode() == 1006) {
                                setItemTvLinesByTxt(holder.itemTitleTv4, data4.getImgBLTxt(), data4.getImgBRTxt());
                                holder.itemBottomLl4.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(data4.getTitleRIcon())) {
                                    holder.sexIconView4.setVisibility(View.GONE);
                                } else {
                                    holder.sexIconView4.setVisibility(View.VISIBLE);
                                    ImageLoaderTools.display(data4.getTitleRIcon(), holder.sexIconView4);
                                }

                            } else {
                                holder.sexIconView4.setVisibility(View.GONE);
                                holder.itemTitleTv4.setMaxLines(2);
                                holder.itemBottomLl4.setVisibility(View.GONE);

                            }
                            holder.itemLine3.setVisibility(View.VISIBLE);
                            holder.itemLl4.setVisibility(View.VISIBLE);
                            holder.itemLl4.setOnClickListener(v -> {
                                //跳转
                                try {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(data4.getNav(), activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });

                            // A sixth entry fills the last row and shows separator 4 above it.
                            if (data.size() > 5) {
                                MpEntity.Data data5 = data.get(5);

                                //设置图片
                                if (TextUtils.isEmpty(data5.getImg())) {
                                    holder.itemRightPicSdv5.setVisibility(View.GONE);
                                } else {
                                    holder.itemRightPicSdv5.setVisibility(View.VISIBLE);
                                    ImageLoaderTools.display(data5.getImg(), holder.itemRightPicSdv5);
                                }
                                setText(holder.itemTitleTv5, data5.getTitle());
                                setText(holder.itemDescTv5, data5.getImgBLTxt());
                                setText(holder.itemPriceTv5, data5.getImgBRTxt());
                                if (data5.getStyleCode() == 1006) {
                                    setItemTvLinesByTxt(holder.itemTitleTv5, data5.getImgBLTxt(), data5.getImgBRTxt());
                                    holder.itemBottomLl5.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(data5.getTitleRIcon())) {
                                        holder.sexIconView5.setVisibility(View.GONE);
                                    } else {
                                        holder.sexIconView5.setVisibility(View.VISIBLE);
                                        ImageLoaderTools.display(data5.getTitleRIcon(), holder.sexIconView5);
                                    }

                                } else {
                                    holder.sexIconView5.setVisibility(View.GONE);
                                    holder.itemTitleTv5.setMaxLines(2);
                                    holder.itemBottomLl5.setVisibility(View.GONE);

                                }
                                holder.itemLine4.setVisibility(View.VISIBLE);
                                holder.itemLl5.setVisibility(View.VISIBLE);
                                holder.itemLl5.setOnClickListener(v -> {
                                    //跳转
                                    try {
                                        PublicUtils.splitTiaoZhuanNavAndTurn(data5.getNav(), activity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills the same six rows as initItem but picks one branch by list size, from one entry up to
     * five or more, the last branch also taking a sixth. Unlike initItem, a 1006 row always gets a
     * one-line title whatever its side texts, and the one-entry branch leaves separator margins
     * untouched.
     */
    private void initItem1(List<MpEntity.Data> data, MpHolder holder) {
        if (data.size() > 0) {
            //处理布局显示
            holder.initItemLayout();
            holder.itemLl0.setVisibility(View.GONE);
            holder.itemLl1.setVisibility(View.GONE);
            holder.itemLl2.setVisibility(View.GONE);
            holder.itemLl3.setVisibility(View.GONE);
            holder.itemLl4.setVisibility(View.GONE);
            holder.itemLl5.setVisibility(View.GONE);
            holder.itemLine0.setVisibility(View.GONE);
            holder.itemLine1.setVisibility(View.GONE);
            holder.itemLine2.setVisibility(View.GONE);
            holder.itemLine3.setVisibility(View.GONE);
            holder.itemLine4.setVisibility(View.GONE);

            // One entry: only row 0 is shown and no separator.
            if (data.size()==1){
                MpEntity.Data data0=data.get(0);
                //设置图片
                if (TextUtils.isEmpty(data0.getImg())) {
                    holder.itemRightPicSdv0.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv0.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data0.getImg(), holder.itemRightPicSdv0);
                }
                setText(holder.itemTitleTv0, data0.getTitle());
                setText(holder.itemDescTv0, data0.getImgBLTxt());
                setText(holder.itemPriceTv0, data0.getImgBRTxt());
                if (data0.getStyleCode() == 1006) {
                    holder.itemTitleTv0.setMaxLines(1);
                    holder.itemBottomLl0.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data0.getTitleRIcon())) {
                        holder.sexIconView0.setVisibility(View.GONE);
                    } else {
                        holder.sexIconView0.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getTitleRIcon(), holder.sexIconView0);
                    }
                } else {
                    holder.sexIconView0.setVisibility(View.GONE);
                    holder.itemTitleTv0.setMaxLines(2);
                    holder.itemBottomLl0.setVisibility(View.GONE);
                }
                holder.itemLl0.setVisibility(View.VISIBLE);
                holder.itemLl0.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }else if (data.size()==2){
                // Two entries: rows 0 and 1 with separator 0 between them.
                MpEntity.Data data0=data.get(0);
                //设置图片
                if (TextUtils.isEmpty(data0.getImg())) {
                    holder.itemRightPicSdv0.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                } else {
                    holder.itemRightPicSdv0.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data0.getImg(), holder.itemRightPicSdv0);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                }
                setText(holder.itemTitleTv0,data0.getTitle());
                setText(holder.itemDescTv0,data0.getImgBLTxt());
                setText(holder.itemPriceTv0,data0.getImgBRTxt());
                if (data0.getStyleCode()==1006){
                    holder.itemTitleTv0.setMaxLines(1);
                    holder.itemBottomLl0.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data0.getTitleRIcon())){
                        holder.sexIconView0.setVisibility(View.GONE);
                    }else {
                        holder.sexIconView0.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getTitleRIcon(),holder.sexIconView0);
                    }
                }else {
                    holder.sexIconView0.setVisibility(View.GONE);
                    holder.itemTitleTv0.setMaxLines(2);
                    holder.itemBottomLl0.setVisibility(View.GONE);
                }
                holder.itemLl0.setVisibility(View.VISIBLE);
                holder.itemLl0.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(),activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data1=data.get(1);
                //设置图片
                if (TextUtils.isEmpty(data1.getImg())) {
                    holder.itemRightPicSdv1.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                } else {
                    holder.itemRightPicSdv1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data1.getImg(), holder.itemRightPicSdv1);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                }
                if (TextUtils.isEmpty(data1.getImg())) {
                    holder.itemRightPicSdv1.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data1.getImg(), holder.itemRightPicSdv1);
                }
                setText(holder.itemTitleTv1,data1.getTitle());
                setText(holder.itemDescTv1,data1.getImgBLTxt());
                setText(holder.itemPriceTv1,data1.getImgBRTxt());
                if (data1.getStyleCode()==1006){
                    holder.itemTitleTv1.setMaxLines(1);
                    holder.itemBottomLl1.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data1.getTitleRIcon())){
                        holder.sexIconView1.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView1.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data1.getTitleRIcon(),holder.sexIconView1);
                    }
                }else {
                    holder.sexIconView1.setVisibility(View.GONE);
                    holder.itemTitleTv1.setMaxLines(2);
                    holder.itemBottomLl1.setVisibility(View.GONE);
                }
                holder.itemLine0.setVisibility(View.VISIBLE);
                holder.itemLl1.setVisibility(View.VISIBLE);
                holder.itemLl1.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data1.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }else if (data.size()==3){
                // Three entries: rows 0 to 2 with separators 0 and 1.
                MpEntity.Data data0=data.get(0);
                //设置图片
                if (TextUtils.isEmpty(data0.getImg())) {
                    holder.itemRightPicSdv0.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                } else {
                    holder.itemRightPicSdv0.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data0.getImg(), holder.itemRightPicSdv0);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                }
                setText(holder.itemTitleTv0,data0.getTitle());
                setText(holder.itemDescTv0,data0.getImgBLTxt());
                setText(holder.itemPriceTv0,data0.getImgBRTxt());
                if (data0.getStyleCode()==1006){
                    holder.itemTitleTv0.setMaxLines(1);
                    holder.itemBottomLl0.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data0.getTitleRIcon())){
                        holder.sexIconView0.setVisibility(View.GONE);
                    }else {
                        holder.sexIconView0.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getTitleRIcon(),holder.sexIconView0);
                    }
                }else {
                    holder.sexIconView0.setVisibility(View.GONE);
                    holder.itemTitleTv0.setMaxLines(2);
                    holder.itemBottomLl0.setVisibility(View.GONE);
                }
                holder.itemLl0.setVisibility(View.VISIBLE);
                holder.itemLl0.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(),activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data1=data.get(1);
                //设置图片
                if (TextUtils.isEmpty(data1.getImg())) {
                    holder.itemRightPicSdv1.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                } else {
                    holder.itemRightPicSdv1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data1.getImg(), holder.itemRightPicSdv1);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                }
                setText(holder.itemTitleTv1,data1.getTitle());
                setText(holder.itemDescTv1,data1.getImgBLTxt());
                setText(holder.itemPriceTv1,data1.getImgBRTxt());
                if (data1.getStyleCode()==1006){
                    holder.itemTitleTv1.setMaxLines(1);
                    holder.itemBottomLl1.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data1.getTitleRIcon())){
                        holder.sexIconView1.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView1.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data1.getTitleRIcon(),holder.sexIconView1);
                    }
                }else {
                    holder.sexIconView1.setVisibility(View.GONE);
                    holder.itemTitleTv1.setMaxLines(2);
                    holder.itemBottomLl1.setVisibility(View.GONE);
                }
                holder.itemLine0.setVisibility(View.VISIBLE);
                holder.itemLl1.setVisibility(View.VISIBLE);
                holder.itemLl1.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data1.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });


                MpEntity.Data data2=data.get(2);
                //设置图片
                if (TextUtils.isEmpty(data2.getImg())) {
                    holder.itemRightPicSdv2.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine2.getLayoutParams());
                } else {
                    holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine2.getLayoutParams());
                }
                if (TextUtils.isEmpty(data2.getImg())) {
                    holder.itemRightPicSdv2.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                }
                setText(holder.itemTitleTv2,data2.getTitle());
                setText(holder.itemDescTv2,data2.getImgBLTxt());
                setText(holder.itemPriceTv2,data2.getImgBRTxt());
                if (data2.getStyleCode()==1006){
                    holder.itemTitleTv2.setMaxLines(1);
                    holder.itemBottomLl2.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data2.getTitleRIcon())){
                        holder.sexIconView2.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data2.getTitleRIcon(),holder.sexIconView2);
                    }
                }else {
                    holder.sexIconView2.setVisibility(View.GONE);
                    holder.itemTitleTv2.setMaxLines(2);
                    holder.itemBottomLl2.setVisibility(View.GONE);
                }
                holder.itemLine1.setVisibility(View.VISIBLE);
                holder.itemLl2.setVisibility(View.VISIBLE);
                holder.itemLl2.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data2.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }else if (data.size()==4){
                // Four entries: rows 0 to 3 with separators 0 to 2.
                MpEntity.Data data0=data.get(0);
                //设置图片
                if (TextUtils.isEmpty(data0.getImg())) {
                    holder.itemRightPicSdv0.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                } else {
                    holder.itemRightPicSdv0.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data0.getImg(), holder.itemRightPicSdv0);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                }
                setText(holder.itemTitleTv0,data0.getTitle());
                setText(holder.itemDescTv0,data0.getImgBLTxt());
                setText(holder.itemPriceTv0,data0.getImgBRTxt());
                if (data0.getStyleCode()==1006){
                    holder.itemTitleTv0.setMaxLines(1);
                    holder.itemBottomLl0.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data0.getTitleRIcon())){
                        holder.sexIconView0.setVisibility(View.GONE);
                    }else {
                        holder.sexIconView0.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getTitleRIcon(),holder.sexIconView0);
                    }
                }else {
                    holder.sexIconView0.setVisibility(View.GONE);
                    holder.itemTitleTv0.setMaxLines(2);
                    holder.itemBottomLl0.setVisibility(View.GONE);
                }
                holder.itemLl0.setVisibility(View.VISIBLE);
                holder.itemLl0.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(),activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data1=data.get(1);
                //设置图片
                if (TextUtils.isEmpty(data1.getImg())) {
                    holder.itemRightPicSdv1.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                } else {
                    holder.itemRightPicSdv1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data1.getImg(), holder.itemRightPicSdv1);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                }
                setText(holder.itemTitleTv1,data1.getTitle());
                setText(holder.itemDescTv1,data1.getImgBLTxt());
                setText(holder.itemPriceTv1,data1.getImgBRTxt());
                if (data1.getStyleCode()==1006){
                    holder.itemTitleTv1.setMaxLines(1);
                    holder.itemBottomLl1.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data1.getTitleRIcon())){
                        holder.sexIconView1.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView1.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data1.getTitleRIcon(),holder.sexIconView1);
                    }
                }else {
                    holder.sexIconView1.setVisibility(View.GONE);
                    holder.itemTitleTv1.setMaxLines(2);
                    holder.itemBottomLl1.setVisibility(View.GONE);
                }
                holder.itemLine0.setVisibility(View.VISIBLE);
                holder.itemLl1.setVisibility(View.VISIBLE);
                holder.itemLl1.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data1.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });


                MpEntity.Data data2=data.get(2);
                //设置图片
                if (TextUtils.isEmpty(data2.getImg())) {
                    holder.itemRightPicSdv2.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine2.getLayoutParams());
                } else {
                    holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine2.getLayoutParams());
                }
                if (TextUtils.isEmpty(data2.getImg())) {
                    holder.itemRightPicSdv2.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                }
                setText(holder.itemTitleTv2,data2.getTitle());
                setText(holder.itemDescTv2,data2.getImgBLTxt());
                setText(holder.itemPriceTv2,data2.getImgBRTxt());
                if (data2.getStyleCode()==1006){
                    holder.itemTitleTv2.setMaxLines(1);
                    holder.itemBottomLl2.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data2.getTitleRIcon())){
                        holder.sexIconView2.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data2.getTitleRIcon(),holder.sexIconView2);
                    }
                }else {
                    holder.sexIconView2.setVisibility(View.GONE);
                    holder.itemTitleTv2.setMaxLines(2);
                    holder.itemBottomLl2.setVisibility(View.GONE);
                }
                holder.itemLine1.setVisibility(View.VISIBLE);
                holder.itemLl2.setVisibility(View.VISIBLE);
                holder.itemLl2.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data2.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data3=data.get(3);
                //设置图片
                if (TextUtils.isEmpty(data3.getImg())) {
                    holder.itemRightPicSdv3.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine3.getLayoutParams());
                } else {
                    holder.itemRightPicSdv3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data3.getImg(), holder.itemRightPicSdv3);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine3.getLayoutParams());
                }
                if (TextUtils.isEmpty(data3.getImg())) {
                    holder.itemRightPicSdv3.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data3.getImg(), holder.itemRightPicSdv3);
                }
                setText(holder.itemTitleTv3,data3.getTitle());
                setText(holder.itemDescTv3,data3.getImgBLTxt());
                setText(holder.itemPriceTv3,data3.getImgBRTxt());
                if (data3.getStyleCode()==1006){
                    holder.itemTitleTv3.setMaxLines(1);
                    holder.itemBottomLl3.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data3.getTitleRIcon())){
                        holder.sexIconView3.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView3.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data3.getTitleRIcon(),holder.sexIconView3);
                    }
                }else {
                    holder.sexIconView3.setVisibility(View.GONE);
                    holder.itemTitleTv3.setMaxLines(2);
                    holder.itemBottomLl3.setVisibility(View.GONE);
                }
                holder.itemLine2.setVisibility(View.VISIBLE);
                holder.itemLl3.setVisibility(View.VISIBLE);
                holder.itemLl3.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data3.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }else if (data.size()>=5){
                // Five or more entries: rows 0 to 4 are filled here, and row 5 below only when a
                // sixth entry exists; later entries are ignored.
                MpEntity.Data data0=data.get(0);
                //设置图片
                if (TextUtils.isEmpty(data0.getImg())) {
                    holder.itemRightPicSdv0.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                } else {
                    holder.itemRightPicSdv0.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data0.getImg(), holder.itemRightPicSdv0);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine0.getLayoutParams());
                }
                setText(holder.itemTitleTv0,data0.getTitle());
                setText(holder.itemDescTv0,data0.getImgBLTxt());
                setText(holder.itemPriceTv0,data0.getImgBRTxt());
                if (data0.getStyleCode()==1006){
                    holder.itemTitleTv0.setMaxLines(1);
                    holder.itemBottomLl0.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data0.getTitleRIcon())){
                        holder.sexIconView0.setVisibility(View.GONE);
                    }else {
                        holder.sexIconView0.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data0.getTitleRIcon(),holder.sexIconView0);
                    }
                }else {
                    holder.sexIconView0.setVisibility(View.GONE);
                    holder.itemTitleTv0.setMaxLines(2);
                    holder.itemBottomLl0.setVisibility(View.GONE);
                }
                holder.itemLl0.setVisibility(View.VISIBLE);
                holder.itemLl0.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data0.getNav(),activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data1=data.get(1);
                //设置图片
                if (TextUtils.isEmpty(data1.getImg())) {
                    holder.itemRightPicSdv1.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                } else {
                    holder.itemRightPicSdv1.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data1.getImg(), holder.itemRightPicSdv1);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine1.getLayoutParams());
                }
                setText(holder.itemTitleTv1,data1.getTitle());
                setText(holder.itemDescTv1,data1.getImgBLTxt());
                setText(holder.itemPriceTv1,data1.getImgBRTxt());
                if (data1.getStyleCode()==1006){
                    holder.itemTitleTv1.setMaxLines(1);
                    holder.itemBottomLl1.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data1.getTitleRIcon())){
                        holder.sexIconView1.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView1.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data1.getTitleRIcon(),holder.sexIconView1);
                    }
                }else {
                    holder.sexIconView1.setVisibility(View.GONE);
                    holder.itemTitleTv1.setMaxLines(2);
                    holder.itemBottomLl1.setVisibility(View.GONE);
                }
                holder.itemLine0.setVisibility(View.VISIBLE);
                holder.itemLl1.setVisibility(View.VISIBLE);
                holder.itemLl1.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data1.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data2=data.get(2);
                //设置图片
                if (TextUtils.isEmpty(data2.getImg())) {
                    holder.itemRightPicSdv2.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine2.getLayoutParams());
                } else {
                    holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine2.getLayoutParams());
                }
                if (TextUtils.isEmpty(data2.getImg())) {
                    holder.itemRightPicSdv2.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data2.getImg(), holder.itemRightPicSdv2);
                }
                setText(holder.itemTitleTv2,data2.getTitle());
                setText(holder.itemDescTv2,data2.getImgBLTxt());
                setText(holder.itemPriceTv2,data2.getImgBRTxt());
                if (data2.getStyleCode()==1006){
                    holder.itemTitleTv2.setMaxLines(1);
                    holder.itemBottomLl2.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data2.getTitleRIcon())){
                        holder.sexIconView2.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data2.getTitleRIcon(),holder.sexIconView2);
                    }
                }else {
                    holder.sexIconView2.setVisibility(View.GONE);
                    holder.itemTitleTv2.setMaxLines(2);
                    holder.itemBottomLl2.setVisibility(View.GONE);
                }
                holder.itemLine1.setVisibility(View.VISIBLE);
                holder.itemLl2.setVisibility(View.VISIBLE);
                holder.itemLl2.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data2.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data3=data.get(3);
                //设置图片
                if (TextUtils.isEmpty(data3.getImg())) {
                    holder.itemRightPicSdv3.setVisibility(View.GONE);
                    setMargins1((LinearLayout.LayoutParams)holder.itemLine3.getLayoutParams());
                } else {
                    holder.itemRightPicSdv3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data3.getImg(), holder.itemRightPicSdv3);
                    setMargins2((LinearLayout.LayoutParams)holder.itemLine3.getLayoutParams());
                }
                if (TextUtils.isEmpty(data3.getImg())) {
                    holder.itemRightPicSdv3.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data3.getImg(), holder.itemRightPicSdv3);
                }
                setText(holder.itemTitleTv3,data3.getTitle());
                setText(holder.itemDescTv3,data3.getImgBLTxt());
                setText(holder.itemPriceTv3,data3.getImgBRTxt());
                if (data3.getStyleCode()==1006){
                    holder.itemTitleTv3.setMaxLines(1);
                    holder.itemBottomLl3.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data3.getTitleRIcon())){
                        holder.sexIconView3.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView3.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data3.getTitleRIcon(),holder.sexIconView3);
                    }
                }else {
                    holder.sexIconView3.setVisibility(View.GONE);
                    holder.itemTitleTv3.setMaxLines(2);
                    holder.itemBottomLl3.setVisibility(View.GONE);
                }
                holder.itemLine2.setVisibility(View.VISIBLE);
                holder.itemLl3.setVisibility(View.VISIBLE);
                holder.itemLl3.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data3.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                MpEntity.Data data4=data.get(4);
                //设置图片
                if (TextUtils.isEmpty(data4.getImg())) {
                    holder.itemRightPicSdv4.setVisibility(View.GONE);
                } else {
                    holder.itemRightPicSdv4.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(data4.getImg(), holder.itemRightPicSdv4);
                }
                setText(holder.itemTitleTv4,data4.getTitle());
                setText(holder.itemDescTv4,data4.getImgBLTxt());
                setText(holder.itemPriceTv4,data4.getImgBRTxt());
                if (data4.getStyleCode()==1006){
                    holder.itemTitleTv4.setMaxLines(1);
                    holder.itemBottomLl4.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data4.getTitleRIcon())){
                        holder.sexIconView4.setVisibility(View.GONE);
                    }else{
                        holder.sexIconView4.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data4.getTitleRIcon(),holder.sexIconView4);
                    }
                }else {
                    holder.sexIconView4.setVisibility(View.GONE);
                    holder.itemTitleTv4.setMaxLines(2);
                    holder.itemBottomLl4.setVisibility(View.GONE);
                }
                holder.itemLine3.setVisibility(View.VISIBLE);
                holder.itemLl4.setVisibility(View.VISIBLE);
                holder.itemLl4.setOnClickListener(v -> {
                    //跳转
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data4.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                if (data.size()>5){
                    MpEntity.Data data5=data.get(5);
                    //设置图片
                    if (TextUtils.isEmpty(data5.getImg())) {
                        holder.itemRightPicSdv5.setVisibility(View.GONE);
                    } else {
                        holder.itemRightPicSdv5.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(data5.getImg(), holder.itemRightPicSdv5);
                    }
                    setText(holder.itemTitleTv5,data5.getTitle());
                    setText(holder.itemDescTv5,data5.getImgBLTxt());
                    setText(holder.itemPriceTv5,data5.getImgBRTxt());
                    if (data5.getStyleCode()==1006){
                        holder.itemTitleTv5.setMaxLines(1);
                        holder.itemBottomLl5.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(data5.getTitleRIcon())){
                            holder.sexIconView5.setVisibility(View.GONE);
                        }else{
                            holder.sexIconView5.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(data5.getTitleRIcon(),holder.sexIconView5);
                        }
                    }else {
                        holder.sexIconView5.setVisibility(View.GONE);
                        holder.itemTitleTv5.setMaxLines(2);
                        holder.itemBottomLl5.setVisibility(View.GONE);
                    }
                    holder.itemLine4.setVisibility(View.VISIBLE);
                    holder.itemLl5.setVisibility(View.VISIBLE);
                    holder.itemLl5.setOnClickListener(v -> {
                        //跳转
                        try {
                            PublicUtils.splitTiaoZhuanNavAndTurn(data5.getNav(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }


    /**
     * Sets 12dp left and right margins and zero top and bottom on the given params, changing that
     * object in place rather than assigning new params.
     */
    private void setMargins1(LinearLayout.LayoutParams lp) {
        lp.setMargins(PublicUtils.dip2px(activity, 12), 0, PublicUtils.dip2px(activity, 12), 0);
    }

    /**
     * Same as setMargins1 except for an 85dp right margin.
     */
    private void setMargins2(LinearLayout.LayoutParams lp) {
        lp.setMargins(PublicUtils.dip2px(activity, 12), 0, PublicUtils.dip2px(activity, 85), 0);
    }

    /**
     * Null views are ignored. Empty or null text hides the view; otherwise it gets PublicUtils'
     * typeface, becomes visible and shows the text. Callers depend on the hidden state, as the
     * 1004/1005 caption check reads picTitleTv's visibility right after.
     */
    private void setText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            PublicUtils.setTypeFace(activity, new TextView[]{tv});
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }


}
