/*
 * Binds a post's reply list into a RecyclerView. Each reply row shows author details, medal
 * images, a text summary of the body with smiley and @-mention spans, and a nested block of child
 * replies, and one extra trailing position holds a load-more footer. Rendered text is cached in a
 * map so that later binds reuse it. Top-level bodies are keyed by the reply's ID string and child
 * lines by the child reply object. Tapping the expand row calls loadMoreChildReply, which advances
 * that reply's page, posts a request, appends the results and refreshes the whole adapter; a
 * failed request rolls the page back. Taps on rows and child lines reach an optional
 * ReplyPopupCallBack through setOnclick, and name or avatar taps open MyPageMainActivity through
 * jumpMyPage.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Positions 0 to size-1 are replies (view type 0), and position size is the footer (view type 1).
 * getItemCount still reports the footer when data is null.
 */
public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<TiebaReplyInfo> data;
    /**
     * Compared with each reply's user name to decide whether louzhuTextView is shown on that row.
     */
    private String tUserName;
    /**
     * Sent as tID in every child-reply page request built by createParamsLou.
     */
    private int tId;
    /**
     * Handed to every footer holder created in onCreateViewHolder.
     */
    private LoadingMoreFooter.CallBack callBack;

    /**
     * Builds one 14dp-square reply icon for all rows. setBounds is required because
     * setCompoundDrawables draws with the drawable's current bounds, so without it the icon would
     * have empty bounds.
     */
    public ReplyAdapter(Activity activity, List<TiebaReplyInfo> data, String userName, int tId, LoadingMoreFooter.CallBack callBack) {
        this.activity = activity;
        this.data = data;
        this.callBack = callBack;
        this.tUserName = userName;
        this.tId = tId;
        int size = PublicUtils.dip2px(14f);
        replyIcon = activity.getResources().getDrawable(R.drawable.ccoo_icon_huifu_noral);
        replyIcon.setBounds(0, 0, size, size);

        gifParams = new LinearLayout.LayoutParams(PublicUtils.dip2px(60f), PublicUtils.dip2px(60f));
        gifParams.topMargin = PublicUtils.dip2px(5f);
    }


    /**
     * Looks up the views of video_item_reply once per holder. The shared reply icon is attached to
     * the floor text here, so binding never has to set it again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nickTextView, dengjiTextView, louTextView, timeTextView;
        public TextView louzhuTextView;
        public SimpleDraweeView headImageView;
        public ImageView sexImageView, dengjiImageView, louchengImageView;
        public SimpleDraweeView medal_image1, medal_image2, medal_image3;

        TextView reply_content_tv;
        View replyVS;
        LinearLayout childLl;
        public TextView more_tv;
        private ProgressBar pb;
        LinearLayout ll_load;

        public VH(View itemView, Drawable replyIcon) {
            super(itemView);
            rootView = itemView;

            nickTextView = (TextView) itemView.findViewById(R.id.nick_textview);
            dengjiTextView = (TextView) itemView.findViewById(R.id.dengji_textview);

            louTextView = (TextView) itemView.findViewById(R.id.louceng_textview);
            // All holders receive the same Drawable instance from the adapter.
            louTextView.setCompoundDrawables(null, null, replyIcon, null);

            timeTextView = (TextView) itemView.findViewById(R.id.time_textview);
            louzhuTextView = (TextView) itemView.findViewById(R.id.louzhu_textview);
            headImageView = (SimpleDraweeView) itemView.findViewById(R.id.head_imageview);
            sexImageView = (ImageView) itemView.findViewById(R.id.sex_imageview);
            dengjiImageView = (ImageView) itemView.findViewById(R.id.dengji_imageview);
            louchengImageView = (ImageView) itemView.findViewById(R.id.loucheng_imageview);

            medal_image1 = (SimpleDraweeView) itemView.findViewById(R.id.medal_image1);
            medal_image2 = (SimpleDraweeView) itemView.findViewById(R.id.medal_image2);
            medal_image3 = (SimpleDraweeView) itemView.findViewById(R.id.medal_image3);

            reply_content_tv = itemView.findViewById(R.id.reply_content_tv);
            replyVS = itemView.findViewById(R.id.reply_view);
            childLl = itemView.findViewById(R.id.childLl);
            more_tv = itemView.findViewById(R.id.more_tv);
            pb = itemView.findViewById(R.id.pb);
            ll_load = itemView.findViewById(R.id.ll_load);

        }
    }

    /**
     * Passed to the footer's setLoadingState only when the footer is bound. A new style shows only
     * after the footer position is rebound.
     */
    private int mLoadingStyle = 0;

    public void setLoadingStyle(int style) {
        this.mLoadingStyle = style;
    }

    Drawable replyIcon;
    LinearLayout.LayoutParams gifParams;
    /**
     * May be null. setOnclick checks it at tap time, so it can be set after rows are bound.
     */
    private ReplyPopupCallBack mCallBack;

    public void setCallBack(ReplyPopupCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the position just past the last reply.
        if (viewType == 1) {
            return new MyViewFootHolder(activity, parent, callBack);
        }
        return new VH(LayoutInflater.from(activity).inflate(R.layout.video_item_reply, parent, false), replyIcon);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any position at or beyond the reply count is treated as the footer, in the else branch.
        if (position < data.size()) {
            final TiebaReplyInfo tiebaReplyInfo = data.get(position);
            final VH holderReply = (VH) holder;
            // Shows the badge only when the reply's author name equals the name passed to the
            // constructor.
            if (tiebaReplyInfo.getUserName().equals(tUserName)) {
                holderReply.louzhuTextView.setVisibility(View.VISIBLE);
            } else {
                holderReply.louzhuTextView.setVisibility(View.GONE);
            }
            holderReply.nickTextView.setText(tiebaReplyInfo.getNick());
            // A row tap passes null as the child and this reply as the parent, so the input dialog
            // targets the top-level reply.
            setOnclick(holderReply.rootView, null, tiebaReplyInfo);
            holderReply.nickTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The nickname uses the user ID from getInfo1(), while the avatar and
                        // floor badge use getUserID(). A non-numeric ID is caught and the tap does
                        // nothing.
                        jumpMyPage(Integer.parseInt(tiebaReplyInfo.getInfo1().getUserID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            PublicUtils.setLevelBg(holderReply.dengjiTextView, tiebaReplyInfo.getLevel());
            holderReply.louTextView.setText(tiebaReplyInfo.getLou());
            // Relative time, two spaces, then the map name.
            holderReply.timeTextView.setText(TimeTool.getTime(tiebaReplyInfo.getCreateTime()) + "  " + tiebaReplyInfo.getMapName());
            holderReply.sexImageView.setVisibility(View.VISIBLE);
            switch (tiebaReplyInfo.getSex()) {
                case "男":
                    holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_boy1);
                    break;
                case "女":
                    holderReply.sexImageView.setImageResource(R.drawable.ccoo_icon_girl1);
                    break;
                default:
                    holderReply.sexImageView.setVisibility(View.GONE);
            }
            ImageLoaderTools.displayCircle(tiebaReplyInfo.getUserface(), holderReply.headImageView);

            // Hides all three medals first, so a recycled holder never keeps the previous row's
            // medals.
            holderReply.medal_image1.setVisibility(View.GONE);
            holderReply.medal_image2.setVisibility(View.GONE);
            holderReply.medal_image3.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(tiebaReplyInfo.getLImage())) {
                // At most three entries are shown, in order. If the first entry is empty, no medal
                // appears even when later entries exist. Example: two entries show medals 1 and 2,
                // and medal 3 stays hidden.
                String[] strings = Tools.imageMethod2(tiebaReplyInfo.getLImage(), ',');
                if (!strings[0].equals("")) {
                    holderReply.medal_image1.setImageURI(Uri.parse(strings[0]));
                    holderReply.medal_image1.setVisibility(View.VISIBLE);
                    if (strings.length >= 2) {
                        holderReply.medal_image2.setImageURI(Uri.parse(strings[1]));
                        holderReply.medal_image2.setVisibility(View.VISIBLE);
                        if (strings.length >= 3) {
                            holderReply.medal_image3.setImageURI(Uri.parse(strings[2]));
                            holderReply.medal_image3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            holderReply.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(tiebaReplyInfo.getUserID()));
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                        jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Three specific floor labels each show their own badge image. Every other label hides
            // the badge.
            switch (tiebaReplyInfo.getLou()) {
                case "沙发":
                    holderReply.louchengImageView.setVisibility(View.VISIBLE);
                    holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image1);
                    break;
                case "板凳":
                    holderReply.louchengImageView.setVisibility(View.VISIBLE);
                    holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image2);
                    break;
                case "马扎":
                    holderReply.louchengImageView.setVisibility(View.VISIBLE);
                    holderReply.louchengImageView.setImageResource(R.drawable.news_discuss_image3);
                    break;
                default:
                    holderReply.louchengImageView.setVisibility(View.GONE);
                    break;
            }

            holderReply.louchengImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Builds a plain-text summary: the body, a prefix when audio exists, one marker per
            // non-empty '|'-separated expression entry, and one marker per non-empty image entry.
            // Example: body "hi" with audio, expression "a||b" and images ["x",""] gives the
            // prefix, "hi", two expression markers and one image marker.
            String content = tiebaReplyInfo.getBody();

            if (!TextUtils.isEmpty(tiebaReplyInfo.getAudio()))
                content = "[语音]" + content;

            // Any exception here, including a null expression or image list, is caught. Markers
            // appended before the exception are kept.
            try {
                String[] emotions = tiebaReplyInfo.getExpression().split("\\|");
                for (String s : emotions)
                    if (!TextUtils.isEmpty(s)) {
                        content += "[表情图片]";
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                for (String s : tiebaReplyInfo.getImagesList())
                    if (!TextUtils.isEmpty(s)) {
                        content += "[图片]";
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hides the text when the summary is blank. It then strips every "[img]" token and
            // checks again, since a body made only of those tokens is also blank.
            if (content.trim().equals("")) {
                holderReply.reply_content_tv.setVisibility(View.GONE);
            } else {
                content = content.replaceAll("\\[img\\]", "");
                if (content.trim().equals(""))
                    holderReply.reply_content_tv.setVisibility(View.GONE);
                else {
                    // Looks up cached text by the reply's ID string. Once stored, later binds
                    // reuse it even if the reply's content has changed since.
                    CharSequence cs = getAllCS(tiebaReplyInfo.getID());
                    if (TextUtils.isEmpty(cs)) {
                        // @-mention spans open that user's page. The plain onClick callback does
                        // nothing, and row taps are handled by setOnclick instead.
                        cs = SmileyParser.getInstances().addSmileySpansVideoReply(content, true, "", tiebaReplyInfo.getAtUser(), new ClickSpanCallBack() {
                            @Override
                            public void atFriendClick(int userId) {
                                jumpMyPage(userId);
                            }

                            @Override
                            public void onClick() {

                            }
                        },18);
                        holderReply.reply_content_tv.setText(cs);
                        LogUtils.showLog("~~@@内容~~" + cs);
                        // Without LinkMovementMethod, the clickable spans in the text would not
                        // receive taps.
                        holderReply.reply_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
                        putAllCS(tiebaReplyInfo.getID(), cs);
                    } else {
                        holderReply.reply_content_tv.setText(cs);
                        LogUtils.showLog("~~@@@内容~~" + cs);
                        holderReply.reply_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    holderReply.reply_content_tv.setVisibility(View.VISIBLE);
                }
            }
            // Tapping the body opens the same top-level reply dialog as tapping the row.
            setOnclick(holderReply.reply_content_tv, null, tiebaReplyInfo);
            // getTchild is the total child count reported for the reply, which can exceed the
            // number of children loaded so far.
            addLou(Integer.parseInt(tiebaReplyInfo.getTchild()), tiebaReplyInfo, holderReply);
        } else {
            // Only the loading state is refreshed on the footer. Its content comes from
            // MyViewFootHolder.
            final MyViewFootHolder footHolder = (MyViewFootHolder) holder;
            footHolder.setLoadingState(mLoadingStyle);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Equality holds only for the single position after the last reply.
        if (position == data.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() + 1 : 1;
    }

    /**
     * Creates a fresh line view for each child reply on each bind, with 14-size text, vertical
     * centering and a 26dp minimum height.
     */
    private TextView createTv() {
        TextView tv = new TextView(activity);
        PublicUtils.setTypeFace(14, new TextView[]{tv});
        tv.setLineSpacing(2, 1);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setMinHeight(PublicUtils.dip2px(activity, 26));

        return tv;
    }

    /**
     * Hides the child block when the count is zero or nothing is loaded. Otherwise it rebuilds
     * childLl from scratch, because the holder may still contain another reply's lines.
     */
    private void addLou(int childCount, final TiebaReplyInfo tiebaReplyInfo, final VH holderReply) {
        if (childCount > 0) {
            if (tiebaReplyInfo.getClildReplyList() == null || tiebaReplyInfo.getClildReplyList().size() < 1) {
                holderReply.replyVS.setVisibility(View.GONE);
                return;
            }

            holderReply.replyVS.setVisibility(View.VISIBLE);
            holderReply.childLl.removeAllViews();
            for (int i = 0; i < tiebaReplyInfo.getClildReplyList().size(); i++) {
                TextView childTv = createTv();
                // The same index is passed as both position and num.
                styleText(childTv, tiebaReplyInfo.getClildReplyList().get(i), tiebaReplyInfo, i, i);
                holderReply.childLl.addView(childTv);
            }

            // Example: a total of 12 with 5 loaded gives moreCount 7, so the expand row offers 7
            // more replies.
            int moreCount = childCount - tiebaReplyInfo.getClildReplyList().size();
            // While loadAll is false, the expand row stays visible. During a request it shows the
            // loading text and progress bar instead of the count.
            if (!tiebaReplyInfo.isLoadAll()) {
                holderReply.ll_load.setVisibility(View.VISIBLE);
                if (tiebaReplyInfo.isLoading()) {
                    holderReply.more_tv.setText("加载中~");
                    holderReply.pb.setVisibility(View.VISIBLE);
                } else {
                    holderReply.more_tv.setText("——— 展开" + moreCount + "条回复 ▼");
                    holderReply.pb.setVisibility(View.GONE);
                }

                // The tap switches to the loading look at once. loadMoreChildReply ignores the
                // call while a request is running, so repeated taps send only one request.
                holderReply.more_tv.setOnClickListener(view -> {
                    holderReply.pb.setVisibility(View.VISIBLE);
                    holderReply.more_tv.setText("加载中~");
                    loadMoreChildReply(tiebaReplyInfo);
                });
            } else {
                holderReply.ll_load.setVisibility(View.GONE);
            }

        } else {
            holderReply.replyVS.setVisibility(View.GONE);
        }
    }

    /**
     * The JSON payload holds the current user, city, thread ID, this reply's numeric ID as pID,
     * the page number and a page size of 20. If parsing the ID throws, pID and the fields after it
     * are left out.
     */
    private String createParamsLou(TiebaReplyInfo tiebaReplyInfo) {
        JSONObject jo = new JSONObject();
        try {

            jo.put("userName", PublicUtils.getUserName());
            jo.put("siteID", PublicUtils.getCityId());
            jo.put("tID", tId);
            jo.put("pID", Integer.parseInt(tiebaReplyInfo.getID()));
            jo.put("curPage", tiebaReplyInfo.getCurPage());
            jo.put("pageSize", 20);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Wraps the payload under the method name the server expects.
        return Parameter.createnewsParam("PHSocket_GetTieBaReplyToReplyList", jo);
    }

    /**
     * The page is incremented before the request because createParamsLou reads it. The loading
     * flag blocks overlapping requests for the same reply.
     */
    private void loadMoreChildReply(final TiebaReplyInfo tiebaReplyInfo) {
        if (tiebaReplyInfo != null && !tiebaReplyInfo.isLoading()) {
            tiebaReplyInfo.setCurPage(tiebaReplyInfo.getCurPage() + 1);
            tiebaReplyInfo.setLoading(true);

            HttpParamsTool.post(activity, createParamsLou(tiebaReplyInfo), new CcooStringCallBack() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        tiebaReplyInfo.setLoading(false);
                        List<TiebaReplyInfo> tiebaReplyInfos = PublicUtils.parseTiebaReplyInfoList(s);
                        if (tiebaReplyInfos.size() > 0) {
                            // With fewer than 5 children held, that many leading results are
                            // skipped before appending. With 5 or more, every result is appended.
                            // Example: 3 held and 20 returned appends results 3 to 19, which is 17
                            // items. If only 2 come back, Math.min makes the sublist empty.
                            if (tiebaReplyInfo.getClildReplyList().size() < 5) {
                                tiebaReplyInfo.getClildReplyList().addAll(tiebaReplyInfos.subList(Math.min(tiebaReplyInfo.getClildReplyList().size(), tiebaReplyInfos.size()), tiebaReplyInfos.size()));
                            } else
                                tiebaReplyInfo.getClildReplyList().addAll(tiebaReplyInfos);
                        }
                        // A page shorter than 20 is treated as the last one, and loadAll hides the
                        // expand row.
                        if (tiebaReplyInfos.size() < 20) {
                            tiebaReplyInfo.setLoadAll(true);
                        }
                        // Rebinds every row, so addLou rebuilds this reply's child lines from the
                        // enlarged list.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    PublicUtils.showConnectFail(activity, throwable);
                    try {
                        // Rolls the page back so a retry asks for the same page again. The guard
                        // keeps it from going below zero.
                        if (tiebaReplyInfo.getCurPage() > 0) {
                            tiebaReplyInfo.setCurPage(tiebaReplyInfo.getCurPage() - 1);
                        }
                        tiebaReplyInfo.setLoading(false);
                        // Rebinding restores the expand row's count text, because isLoading is now
                        // false.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Created on first put. Keys are mixed: ID strings for top-level bodies and TiebaReplyInfo
     * objects for child lines.
     */
    private Map<Object, CharSequence> allContentCS;

    /**
     * Renders one child line as nickname, ": body " and time. The nickname is clickable, the body
     * and time get their own text styles, and smileys are added on top. The result is cached per
     * child object.
     */
    public void styleText(final TextView view, final TiebaReplyInfo tiebaReplyInfo, final TiebaReplyInfo pTiebaReplyInfo, final int position, int num) {
        CharSequence cs = getAllCS(tiebaReplyInfo);
        if (TextUtils.isEmpty(cs)) {
            String name = tiebaReplyInfo.getNick();
            String content = ": " + tiebaReplyInfo.getBody() + " ";
            String timeStr = TimeTool.getTime(tiebaReplyInfo.getCreateTime());

            // The body goes through JTools.ArrayMethod1 with the smiley text list before span
            // ranges are measured, so the lengths come from its result.
            content = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts());

            SpannableString spanString = new SpannableString(name + content + timeStr);

            // the nickname opens the user's page
            spanString.setSpan(new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    try {
                        jumpMyPage(Integer.parseInt(tiebaReplyInfo.getUserID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: nickname "Ann", content ": hi " and time "1m" give a nickname span of 0 to
            // 3, body 3 to 8 and time 8 to 10.
            spanString.setSpan(new TextAppearanceSpan(activity, R.style.reply_infostyle), name.length(), name.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TextAppearanceSpan(activity, R.style.reply_datestyle), name.length() + content.length(), name.length() + content.length() + timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Smiley spans are added to the already styled string, and the returned sequence is
            // what gets displayed and cached.
            CharSequence charSequence = SmileyParser.getInstances().addSmileySpans(spanString, false, 14);
            view.setText(charSequence);
            putAllCS(tiebaReplyInfo, charSequence);
        } else {
            view.setText(cs);
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap on a child line passes both the parent and the child, so the dialog targets that
        // child reply.
        setOnclick(view, tiebaReplyInfo, pTiebaReplyInfo);
    }

    /**
     * Opens the user page with the user ID and a flag string taken from the application's
     * resources.
     */
    private void jumpMyPage(int userId) {
        Intent intent = new Intent(activity, MyPageMainActivity.class);
        intent.putExtra("UID", userId);
        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
        activity.startActivity(intent);
    }

    /**
     * Lazily creates the cache and overwrites any entry already stored under the same key.
     */
    private void putAllCS(Object tiebaReplyInfo, CharSequence charSequence) {
        if (allContentCS == null) {
            allContentCS = new HashMap<Object, CharSequence>();
        }
        allContentCS.put(tiebaReplyInfo, charSequence);
    }

    /**
     * Returns null before anything is cached or when the key is absent. Callers treat that the
     * same as empty text.
     */
    private CharSequence getAllCS(Object tiebaReplyInfo) {
        if (allContentCS == null) {
            return null;
        } else {
            return allContentCS.get(tiebaReplyInfo);
        }
    }

    /**
     * Drops one cached entry so the next bind renders that text again. Exceptions from the removal
     * are caught and printed.
     */
    private void removeCsKey(Object replyInfo) {
        if (allContentCS != null) {
            try {
                allContentCS.remove(replyInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Note the argument order: showInputDialog receives the parent first, then the child, which is
     * null for top-level taps. Any earlier click listener on the view is replaced.
     */
    private void setOnclick(View view, final TiebaReplyInfo tiebaReplyInfo, final TiebaReplyInfo pReplyInfo) {
        view.setOnClickListener(v -> {
            if (mCallBack != null)
                mCallBack.showInputDialog(pReplyInfo, tiebaReplyInfo);
        });
    }
}
