/*
 * Feeds a RecyclerView with a mixed list of post entries, user entries, a leading notice entry and
 * ad entries. A loading footer is added after the data unless the head flag or the no-bottom flag
 * is set. getItemViewType picks each row's kind from the runtime class of its element,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the row to
 * fillPersonHead, fillPersonData, fillInfoData or the inline ad binding. Taps open profile, post
 * detail or topic screens. Follow, like, reply, share, report, collect and block actions post JSON
 * requests through HttpParamsTool, then patch the shared list or the entry and redraw.
 * curOpeateTiebaListInfo carries the post chosen in the manage popup into its collect and block
 * callbacks.
 */
package com.zalteno.ccoocity.ui.tieba.act.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.GuangchangInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TieBaNoInfoBean;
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

public class TieBaGuangChangItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Recreated on every share tap in fillInfoData and kept here as the latest one.
     */
    private ShareDialogTool shareDialogTool;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. The five values must stay distinct.
     */
    private final int NORMAL_INFO = 0;
    private final int NORMAL_PERSON = 1;
    private final int FOOT_TYPE = 1111;
    private final int HEAD_TYPE = 2222;
    private final int AD = 3333;
    /**
     * Footer state passed to MyViewFootHolder.setLoadingState. isCanLoadMore allows another page
     * only when this is 0.
     */
    private int LoadingStyle;
    /**
     * Handed to every footer holder created in onCreateViewHolder.
     */
    LoadingMoreFooter.CallBack myCallback;
    /**
     * The caller's list, kept by reference from the constructor or setData. The block handler
     * removes elements from it directly, so the caller sees those removals.
     */
    private List<Object> data;
    /**
     * Must be set before an ad row binds without a stored view, because that path calls getGdtAd
     * on it. A failure there is caught and the ad row stays hidden.
     */
    private AdGdtBaseManager adGdtBaseManager;
    private PublicUtils utils;
    private Context mContext;
    private boolean mIsHaveHead;
    /**
     * When true, getItemCount leaves out the footer row.
     */
    private boolean mIsHaveNoBottome;
    /**
     * When true, fillInfoData hides the manage tag and does not attach the like, reply or share
     * listeners.
     */
    private boolean personMode;
    Drawable addressDrawable;//位置图标
    /**
     * params1 has no margin and goes on the last data row. params2 adds an 8dp bottom gap and goes
     * on every other row, so rows are spaced with no gap after the last one.
     */
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams params2;
    /**
     * Progress dialog shown while a block request runs and closed by laheiPH. It is also lent to
     * the report dialog.
     */
    private MyProgressDialog dialog;

    /**
     * The raw List is stored as given and may be null; getItemCount then reports only the footer
     * row, or nothing when a flag is set.
     */
    public TieBaGuangChangItemAdapter(Context context, List d, LoadingMoreFooter.CallBack myCallback) {
        this.mContext = context;
        this.data = d;
        this.myCallback = myCallback;
        dialog = new MyProgressDialog(context);
        utils = new PublicUtils(context);

        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(0, 0, 0, 0);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 0, 0, PublicUtils.dip2px(8.0F));

        // The location icon is sized once to a 12dp square, because setCompoundDrawables in
        // fillInfoData draws a drawable only within bounds already set on it.
        int bottom = PublicUtils.dip2px(12.0F);
        addressDrawable = context.getResources().getDrawable(R.drawable.ccoo_icon_loaction2);
        addressDrawable.setBounds(0, 0, bottom, bottom);
    }

    public void setAdGdtBaseManager(AdGdtBaseManager adGdtBaseManager) {
        this.adGdtBaseManager = adGdtBaseManager;
    }

    /**
     * Another page may load only while the footer is idle and no notice entry heads the list.
     */
    public boolean isCanLoadMore() {
        return LoadingStyle == 0 && !mIsHaveHead;
    }

    /**
     * The flag changes getItemCount, so the whole list is redrawn rather than a single row.
     */
    public void setmIsHaveHead(boolean mIsHaveHead) {
        this.mIsHaveHead = mIsHaveHead;
        notifyDataSetChanged();
    }

    /**
     * Like setmIsHaveHead, this changes the row count and so triggers a full redraw.
     */
    public void setmIsHaveBottome(boolean mIsHaveNoBottome) {
        this.mIsHaveNoBottome = mIsHaveNoBottome;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return (mIsHaveHead || mIsHaveNoBottome) ? 0 : 1;
        } else if (mIsHaveHead || mIsHaveNoBottome) {
            return data.size();
        } else {
            return data.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if ((data == null || position == data.size()) && !mIsHaveHead) {
            // 底部
            return FOOT_TYPE;
        } else {
            Object o = data.get(position);
            // Only a TieBaNoInfoBean at index 0 becomes the head row; at any other index it falls
            // through to the final return.
            if (position == 0 && o instanceof TieBaNoInfoBean) {
                mIsHaveHead = true;
                return HEAD_TYPE;
            } else if (o instanceof TiebaListInfo) {
                mIsHaveHead = false;
                return NORMAL_INFO;
            } else if (o instanceof GuangchangInfo) {
                return NORMAL_PERSON;
            } else if (o instanceof GdtAdEntity) {
                return AD;
            }
            // Any class not matched above is treated as a person row.
            return NORMAL_PERSON;
        }
    }

    /**
     * Refreshes only the footer, which sits at index data.size(). If that throws, for example when
     * data is null, the catch redraws every row instead.
     */
    public void setLoadStyle(int loadStyle) {
        try {
            this.LoadingStyle = loadStyle;
            this.notifyItemChanged(data.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new TieBaPersonHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tieba_guangchang_login_header, parent, false));
        } else if (viewType == NORMAL_INFO) {
            return new TieBaInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tieba_guangchang_item, parent, false));
        } else if (viewType == NORMAL_PERSON) {
            return new TieBaPersonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.guangchang_list_item, parent, false));
        } else if (viewType == AD) {
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
        }

        return new MyViewFootHolder(mContext, parent, myCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == HEAD_TYPE) {
            fillPersonHead((TieBaPersonHeadViewHolder) viewHolder, (TieBaNoInfoBean) data.get(position));
        } else if (getItemViewType(position) == FOOT_TYPE) {
            ((MyViewFootHolder) viewHolder).setLoadingState(LoadingStyle);
        } else if (getItemViewType(position) == NORMAL_INFO) {// 帖子
            fillInfoData((TieBaInfoViewHolder) viewHolder, (TiebaListInfo) data.get(position), position);
        } else if (getItemViewType(position) == NORMAL_PERSON) {
            fillPersonData((TieBaPersonViewHolder) viewHolder, (GuangchangInfo) data.get(position), position);
        } else if (viewHolder instanceof AdViewHolder) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // The ad row starts hidden and becomes visible only once an ad view is attached. A
            // missing ad or an exception in the try therefore leaves no empty gap.
            holder.rootView.setVisibility(View.GONE);
            try {
                GdtAdEntity gdtAdEntity = (GdtAdEntity) data.get(position);
                holder.lineView.setVisibility(View.GONE);
                holder.bottomLineView.setVisibility(View.GONE);
                holder.zhanweiView.setVisibility(View.VISIBLE);
                // Holders are recycled, so the container is emptied before another ad view goes
                // in.
                holder.adRl.removeAllViews();
                NativeExpressADView nativeExpressADView = gdtAdEntity.getAdView();

                // On the first bind of an ad entry, a fresh view is taken from the ad manager and
                // stored on the entry. Later binds reuse that stored view, so each entry keeps the
                // same ad across scrolling.
                if (nativeExpressADView == null) {
                    nativeExpressADView = adGdtBaseManager.getGdtAd();
                    if (nativeExpressADView != null) {
                        gdtAdEntity.setNativeExpressADView(nativeExpressADView);
                        holder.rootView.setVisibility(View.VISIBLE);
                        // A view can have only one parent. If the stored ad view is still inside
                        // an earlier recycled holder, that old container is emptied before the
                        // view is added here.
                        if (nativeExpressADView.getParent() != null) {
                            ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                        }
                        holder.adRl.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }
                } else {
                    holder.rootView.setVisibility(View.VISIBLE);
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                    }
                    holder.adRl.addView(nativeExpressADView);
                    nativeExpressADView.render();
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logged-in users see only the bean's notice text. Others see a three-part prompt whose middle
     * part is an underlined link to the username login screen.
     */
    private void fillPersonHead(TieBaPersonHeadViewHolder header, TieBaNoInfoBean bean) {
        if (PublicUtils.isLogin()) {
            header.text1.setText(bean.getNotice());
            header.text2.setVisibility(View.GONE);
            header.text3.setVisibility(View.GONE);
        } else {
            header.text1.setText("未登录，");
            header.text2.setText("登录");
            header.text2.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, UsernameLoginActivity.class)));
            header.text3.setText("后即可查看");
            header.text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // A lone head entry means the list holds nothing else, so the divider under the notice is
        // hidden.
        if (data.size() == 1) {
            header.line.setVisibility(View.GONE);
        } else {
            header.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a user row: avatar, nick, level badge, the address line, up to three thumbnails, and a
     * follow button that shows and updates the entry's follow flag.
     */
    private void fillPersonData(TieBaPersonViewHolder guangchangHolder, final GuangchangInfo bean, final int position) {
        if (position == data.size() - 1) {
            guangchangHolder.bottom_relay.setLayoutParams(params1);
        } else {
            guangchangHolder.bottom_relay.setLayoutParams(params2);
        }

        final GuangchangInfo info = (GuangchangInfo) data.get(position);
        // Only the first row shows the top section; each bind sets it both ways because holders
        // are recycled.
        if (position == 0) {
            guangchangHolder.top_relay.setVisibility(View.VISIBLE);
        } else {
            guangchangHolder.top_relay.setVisibility(View.GONE);
        }

        ImageLoaderTools.displayCircle(info.getUserFace(), guangchangHolder.head_image);
        guangchangHolder.nick_text.setText(info.getNick());
        PublicUtils.setLevelBg(guangchangHolder.level_text, info.getLevel());
        guangchangHolder.time_text.setText(info.getLifeAddr());

        // All three thumbnails are reset first so a recycled holder shows none of another user's
        // images. INVISIBLE rather than GONE keeps their slots, so one or two images stay in fixed
        // positions.
        guangchangHolder.image1.setVisibility(View.INVISIBLE);
        guangchangHolder.image2.setVisibility(View.INVISIBLE);
        guangchangHolder.image3.setVisibility(View.INVISIBLE);

        // The split takes a regex, so the pipe is escaped. Example: "a|b" gives two URLs, which
        // show image1 and image2 while image3 stays invisible. URLs beyond the third are ignored.
        if (!info.getImage().equals("")) {
            String[] images = info.getImage().split("\\|");
            if (images.length >= 1) {
                guangchangHolder.image_lay.setVisibility(View.VISIBLE);
                guangchangHolder.image1.setVisibility(View.VISIBLE);
                guangchangHolder.image1.setImageURI(images[0]);
                if (images.length >= 2) {
                    guangchangHolder.image2.setVisibility(View.VISIBLE);
                    guangchangHolder.image2.setImageURI(images[1]);
                    if (images.length >= 3) {
                        guangchangHolder.image3.setVisibility(View.VISIBLE);
                        guangchangHolder.image3.setImageURI(images[2]);
                    }
                }
            } else {
                guangchangHolder.image_lay.setVisibility(View.GONE);
            }
        } else {
            guangchangHolder.image_lay.setVisibility(View.GONE);
        }

        guangchangHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyPageMainActivity.class);
                // The profile screen receives UID as an int parsed from the entry's user ID, plus
                // a flag string read from resources.
                intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                mContext.startActivity(intent);
            }
        });
        // Text, colour and background of the follow button are set from the entry's flag on every
        // bind, so a recycled holder never keeps another row's state.
        if (((GuangchangInfo) data.get(position)).isGuanzhuFlag()) {
            guangchangHolder.guanzhu_text.setText("已关注");
            guangchangHolder.guanzhu_text.setTextColor(mContext.getResources().getColor(R.color.color_666));
            guangchangHolder.guanzhu_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
        } else {
            guangchangHolder.guanzhu_text.setBackgroundResource(R.drawable.naonao_guangchang_guanzhubg);
            guangchangHolder.guanzhu_text.setText("+关注");
            guangchangHolder.guanzhu_text.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        guangchangHolder.guanzhu_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login the tap opens the login screen and sends nothing; a row already
                // followed sends nothing either.
                if (!PublicUtils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, UsernameLoginActivity.class));
                    return;
                }
                // 已关注则不再请求
                if (bean.isGuanzhuFlag()) {
                    return;
                }

                PostHandler postHandler = new PostHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // Only when utils.getConnectState accepts the reply is the entry at this
                        // position marked followed. The list is then redrawn so the button
                        // switches to its followed style.
                        if (utils.getConnectState(content, "你已关注此网友~")) {
                            // The try covers the list having changed before the reply arrived, so
                            // the position may no longer hold a GuangchangInfo.
                            try {
                                ((GuangchangInfo) data.get(position)).setGuanzhuFlag(true);
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        utils.showConnectFail(error);
                    }
                };
                // bean's user name is the target of the request; the current user comes from
                // PublicUtils inside btnCreateParams.
                HttpParamsTool.post(mContext, btnCreateParams(bean.getUserName()), postHandler);

            }
        });

    }

    /**
     * Builds the add-friend request from the site ID, the current user name, the target as
     * fUserName and status 0. Parameter.createnewsParam wraps it under the PHSocket_SetAddFriend
     * method name. A JSONException is only printed, and whatever keys were put are still sent.
     */
    private String btnCreateParams(String userName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("fUserName", userName);
            jsonObject.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", jsonObject);
    }

    /**
     * Shows a one-button notice that cannot be dismissed by cancelling. shenhe 2 picks the pending
     * text and any other value picks the rejected text. Both callbacks only dismiss the dialog.
     */
    private void showShenheDialog(int shenhe) {
        String shenHeContent = "";
        if (shenhe == 2) {
            shenHeContent = "信息审核中~";
        } else {
            shenHeContent = "信息审核未通过~";
        }
        DialogCommon dialog = new DialogCommon(mContext, "", shenHeContent, "", "确定", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog d) {
                d.dismiss();
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();
            }
        });
        dialog.setOneBtn();
        dialog.notCancel();
        dialog.show();
    }

    /**
     * Binds a post row in order: margin, audit badge, manage and open listeners, up to two reply
     * previews, author line, description, like and reply counts, location, action bar, title
     * spans, then the video or image block. The position captured here is sent to the detail
     * screen as pos.
     */
    private void fillInfoData(final TieBaInfoViewHolder holder, final TiebaListInfo o, final int position) {
        if (position == data.size() - 1) {
            holder.lay.setLayoutParams(params1);
        } else {
            holder.lay.setLayoutParams(params2);
        }

        // Audit state 0 shows the waiting badge and 2 the rejected badge; any other value hides
        // the badge.
        switch (o.getAuditState()) {
            case 0://审核中
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setBackgroundResource(R.drawable.shenhe_wait);
                break;
            case 2:  //审核未通过
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setBackgroundResource(R.drawable.shenhe_not_pass);
                break;
            default:
                holder.statusView.setVisibility(View.GONE);
                break;
        }

        final TiebaListInfo info = (TiebaListInfo) data.get(position);
        // The tap stores this row's post in curOpeateTiebaListInfo before the popup is built,
        // because getTieziManagerPopwindow reads it for the collect state and its callbacks act on
        // it. mContext must be an Activity here. Nothing happens when utils reports no connection.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!utils.isCanConnect()) {
                    return;
                }
                curOpeateTiebaListInfo = info;
                getTieziManagerPopwindow().showTieziManagerPop((Activity) mContext, info.getId());
            }
        });
        // Only the exact string "1" marks a pinned post.
        if (info.getIsTop().equals("1")) holder.is_top_tv.setVisibility(View.VISIBLE);
        else holder.is_top_tv.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                // The detail screen gets the post ID as an int, this row's position and the
                // author's user name. A rejected post, audit state 2, also gets isJumpByPush set
                // to true.
                intent.putExtra("ID", Integer.parseInt(info.getId()));
                intent.putExtra("pos", position);
                intent.putExtra("fuserName", info.getUserName());
                if (o.getAuditState() == 2) intent.putExtra("isJumpByPush", true);
                mContext.startActivity(intent);

            }
        });

        if (info.getTiebaReplyInfo1() == null) {
            holder.reply_view.setVisibility(View.GONE);
        } else {
            holder.reply_view.setVisibility(View.VISIBLE);
            String nick = info.getTiebaReplyInfo1().getNick();
            // The body gets a " : " prefix before tiebaSysReplace runs, and two
            // TextAppearanceSpans meet at nick.length(). Example: nick "Ann" (3 chars) and
            // processed body " : hi" (5 chars) give spans 0–3 and 3–8.
            String body = MainReplyTool2.tiebaSysReplace(" : " + info.getTiebaReplyInfo1().getBody());
            SpannableString spannableString = new SpannableString(nick + body);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.tieba_list_reply_namestyle), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.reply_infostyle), nick.length(), nick.length() + body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reply_content_1.setText(spannableString);
            holder.reply_name_1.setText(nick);
            holder.reply_name_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(mContext, MyPageMainActivity.class);
                        // Parsing the reply author's ID happens inside the try, so a bad ID just
                        // prints the exception and opens nothing.
                        intent.putExtra("UID", Integer.parseInt(info.getTiebaReplyInfo1().getUserID()));
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The second preview is considered only when a first one exists, since it sits inside
            // the reply_view branch.
            if (info.getTiebaReplyInfo2() == null) {
                holder.reply_2.setVisibility(View.GONE);
            } else {
                String nick2 = info.getTiebaReplyInfo2().getNick();
                String body2 = MainReplyTool2.tiebaSysReplace(" : " + info.getTiebaReplyInfo2().getBody());
                SpannableString spannableString2 = new SpannableString(nick2 + body2);
                spannableString2.setSpan(new TextAppearanceSpan(mContext, R.style.tieba_list_reply_namestyle), 0, nick2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new TextAppearanceSpan(mContext, R.style.reply_infostyle), nick2.length(), nick2.length() + body2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.reply_2.setVisibility(View.VISIBLE);
                holder.reply_content_2.setText(spannableString2);
                holder.reply_name_2.setText(nick2);
                holder.reply_name_2.setOnClickListener(new View.OnClickListener() {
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
            }
        }
        // The nickname is shortened by utils.getTextSplit with fixed arguments and a "..." suffix.
        holder.nickTextView.setText(utils.getTextSplit(info.getNick(), 6, 8, 10, "..."));
        PublicUtils.setLevelBg(holder.levelText, info.getLevel());
        holder.timeTextView.setText(TimeTool.getTime(info.getLastTime()));

        // 详情
        holder.contentTextView.setText(info.getDescription());
        // A non-empty colour string is treated as hex digits without '#', which is added before
        // Color.parseColor. An empty string falls back to color_333.
        if (!info.getStrColor().equals("")) {
            holder.contentTextView.setTextColor(Color.parseColor("#" + info.getStrColor()));
        } else {
            holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.color_333));
        }

        // 赞
        if (TextUtils.isEmpty(info.getDing()) || "0".equals(info.getDing())) {
            holder.zanTextView.setText("赞");
        } else {
            holder.zanTextView.setText(PublicUtils.dealNumber(info.getDing()));
        }

        // 评论
        if (TextUtils.isEmpty(info.getTchild()) || "0".equals(info.getTchild())) {
            holder.replyTextView.setText("评论");
        } else {
            holder.replyTextView.setText(PublicUtils.dealNumber(info.getTchild()));
        }

        ImageLoaderTools.displayCircle(info.getUserFace(), holder.headImageView);
        holder.headImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyPageMainActivity.class);
                intent.putExtra("UID", Integer.parseInt(info.getUserName()));
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                mContext.startActivity(intent);
            }
        });

        // 地址
        if (TextUtils.isEmpty(info.getFromType())) {
            if (PublicUtils.isShowAddress(info.getMapName())) {
                holder.locationTextView.setCompoundDrawables(addressDrawable, null, null, null);
                holder.locationTextView.setText(info.getMapName());
                holder.locationTextView.setVisibility(View.VISIBLE);
            } else {
                holder.locationTextView.setVisibility(View.GONE);
            }
        } else {
            holder.locationTextView.setVisibility(View.VISIBLE);
            holder.locationTextView.setCompoundDrawables(null, null, null, null);
            holder.locationTextView.setText(info.getFromType());
        }

        // The manage tag is hidden first and shown again only outside person mode. In person mode
        // this bind attaches no like, reply or share listeners.
        holder.tagLayout.setVisibility(View.GONE);
        if (!personMode) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.zanLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addZan(holder.zanImageView, info, holder.zanTextView);
                }

            });
            holder.reply_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MainReplyTool2 reports a sent reply through this Handler, which is bound to
                    // the main thread's Looper because the click runs there. Each message adds one
                    // to the reply count, treating empty as 0, so "4" becomes "5". A
                    // TiebaReplyReplyInfo in msg.obj fills the first preview slot when both slots
                    // are empty, and otherwise overwrites the second. The new count is written to
                    // DetailCacheTools for this post ID before the list is redrawn.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            info.setTchild("" + ((TextUtils.isEmpty(info.getTchild()) ? 0 : Integer.parseInt(info.getTchild())) + 1));

                            if (msg.obj != null) {
                                TiebaReplyReplyInfo bean = (TiebaReplyReplyInfo) msg.obj;
                                if (info.getTiebaReplyInfo1() == null && info.getTiebaReplyInfo2() == null) {
                                    info.setTiebaReplyInfo1(bean);
                                } else {
                                    info.setTiebaReplyInfo2(bean);
                                }
                            }
                            DetailCacheTools.updateTiebaInfoData(info.getId(), null, info.getTchild(), null);
                            notifyDataSetChanged();
                        }
                    };
                    try {
                        // Both the post ID and the author's user name must parse as ints. A parse
                        // failure is caught and no reply tool opens.
                        new MainReplyTool2((Activity) mContext, Integer.parseInt(info.getId()), Integer.parseInt(info.getUserName()), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.shareLayout.setOnClickListener(view -> {
                // A post without share data ignores the tap. Only the first URL of the
                // pipe-separated share image list is used.
                if (info.getReShare() == null) {
                    return;
                }
                shareDialogTool = new ShareDialogTool(mContext, (Activity) mContext, 107, Integer.parseInt(info.getId()));
                shareDialogTool.show(info.getReShare().getTitle(), info.getReShare().getUrl(), info.getReShare().getImage().split("\\|")[0], info.getReShare().getMemo(),
                        PublicUtils.pinFourIds(2, 1, info.getId(), ""));
            });
        }

        // 是否点赞
        if (info.isZan()) {
            holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_1);
        } else {
            holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan);
        }
        // 文字内容
        String title = "";
        if (!TextUtils.isEmpty(info.getGambitName())) {
            title += " #" + info.getGambitName() + "# ";
        }
        // ImageSpanTools builds the spannable from the combined text and the post's watch and fire
        // flags.
        SpannableString spannableString = ImageSpanTools.getSpannableString(mContext, title + info.getTitle(), "0", "0", info.getIsWatch(), info.getIsFire());
        if (!title.equals("")) {
            // The topic is found with indexOf instead of being assumed at index 0. Both spans are
            // skipped if it is not found. Example: topic "ab" and title "xyz" give " #ab# xyz";
            // the topic span covers the 6 chars of " #ab# " and the title span the next 3.
            int in = spannableString.toString().indexOf(title);
            if (in != -1) {
                // A tap on the topic opens the topic screen with the topic ID, the post URL and
                // the title. It is drawn blue with no underline.
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, TiebaHuatiActivity.class);
                        intent.putExtra("ID", Integer.parseInt(info.getGambitID()));
                        intent.putExtra("URL", info.getUrl());
                        intent.putExtra("TITLE", info.getTitle());
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);    //去除链接的下划线
                    }

                }, in, title.length() + in, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The span after the topic covers the post title, opens the post detail and is
                // drawn in the post's own colour.
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                        intent.putExtra("ID", Integer.parseInt(info.getId()));
                        intent.putExtra("pos", position);
                        intent.putExtra("fuserName", info.getUserName());
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        if (!info.getStrColor().equals("")) {
                            ds.setColor(Color.parseColor("#" + info.getStrColor()));
                        } else {
                            ds.setColor(mContext.getResources().getColor(R.color.color_333));
                        }
                        ds.setUnderlineText(false);
                    }
                }, in + title.length(), title.length() + in + info.getTitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        } else {
            // Without a topic, the whole title is one span from 0 to its length that opens the
            // post detail.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                    intent.putExtra("ID", Integer.parseInt(info.getId()));
                    intent.putExtra("pos", position);
                    intent.putExtra("fuserName", info.getUserName());
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (!info.getStrColor().equals("")) {
                        ds.setColor(Color.parseColor("#" + info.getStrColor()));
                    } else {
                        ds.setColor(mContext.getResources().getColor(R.color.color_333));
                    }
                    ds.setUnderlineText(false);    //去除链接的下划线
                }

            }, 0, info.getTitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // contentTextView was first given the description; when this spannable is non-empty it
        // replaces that text. LinkMovementMethod is what makes the ClickableSpans respond to taps.
        if (TextUtils.isEmpty(spannableString))
            holder.contentTextView.setVisibility(View.GONE);
        else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(spannableString);
            holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 图片
        holder.imageLayout.removeAllViews();
        // noisyType 1 is the video branch. Only the first VideoData entry is used, and only if its
        // URL is non-empty. TiebaListImageTools sizes the view from the video dimensions and
        // receives the post's fields bundled in a TiebaDianzanEntity.
        if (info.getNoisyType() == 1) {
            // 视频
            holder.image2Layout.setVisibility(View.GONE);
            holder.imagesNumTextView.setVisibility(View.GONE);

            if (info.getVideoData() != null && info.getVideoData().size() > 0) {
                // This local VideoData named data hides the adapter's list field until the end of
                // the block.
                VideoData data = info.getVideoData().get(0);
                if (!TextUtils.isEmpty(data.getVideoUrl())) {
                    VideoHintView videoHintView = new VideoHintView(mContext, data.getVideoUrl(), data.getVideoPic(), data.getVideoTime(), data.getHit(), info.getId());
                    videoHintView.isShowWatchNum(false);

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
                    tiebaDianzanEntity.setVideoUrl(data.getVideoUrl());
                    tiebaDianzanEntity.setVideoImageUrl(data.getVideoPic());
                    tiebaDianzanEntity.setVideoHint(data.getHit());
                    tiebaDianzanEntity.setShareUrl(info.getUrl());
                    tiebaDianzanEntity.setDescription(info.getDescription());
                    tiebaDianzanEntity.setHuatiName(info.getGambitName());
                    tiebaDianzanEntity.setAddress(info.getMapName());
                    // Share fields are copied only when the post carries ReShare data, and the
                    // same holds in the image branch.
                    if (info.getReShare() != null) {
                        tiebaDianzanEntity.setNewShare(true);
                        tiebaDianzanEntity.setNewShareTitle(info.getReShare().getTitle());
                        tiebaDianzanEntity.setNewShareUrl(info.getReShare().getUrl());
                        tiebaDianzanEntity.setNewShareImg(info.getReShare().getImage());
                        tiebaDianzanEntity.setNewShareMemo(info.getReShare().getMemo());
                    }
                    TiebaListImageTools.initVideoShowViewSize(mContext, holder.imageLayout, videoHintView, data.getVideoPic(), tiebaDianzanEntity, data.getVideoWH());
                }
            }
        } else {
            holder.imagesNumTextView.setVisibility(View.GONE);
            if (info.getImage().equals("")) {
                holder.image2Layout.setVisibility(View.GONE);
            } else {
                // All seven grid containers are hidden before the one matching the image count is
                // shown, so a recycled holder never shows two grids.
                holder.img_layout_1.setVisibility(View.GONE);
                holder.img_layout_2.setVisibility(View.GONE);
                holder.img_layout_3.setVisibility(View.GONE);
                holder.image_layout_more.setVisibility(View.GONE);
                holder.img_layout_more_1.setVisibility(View.GONE);
                holder.img_layout_more_2.setVisibility(View.GONE);
                holder.img_layout_more_3.setVisibility(View.GONE);
                String[] images = info.getImage().split("\\|");

                TiebaDianzanEntity tiebaDianzanEntity = new TiebaDianzanEntity();
                tiebaDianzanEntity.setDing(info.getDing());
                tiebaDianzanEntity.setId(info.getId());
                tiebaDianzanEntity.setImagesType(true);
                tiebaDianzanEntity.setTitle(info.getTitle());
                tiebaDianzanEntity.setIsLike(info.isZan() ? "1" : "0");
                tiebaDianzanEntity.setTchild(info.getTchild());
                tiebaDianzanEntity.setUserId(info.getUserName());
                tiebaDianzanEntity.setImages(Arrays.asList(images));
                tiebaDianzanEntity.setHuatiName(info.getGambitName());
                tiebaDianzanEntity.setNick(info.getNick());
                tiebaDianzanEntity.setAddress(info.getMapName());
                if (info.getReShare() != null) {
                    tiebaDianzanEntity.setNewShare(true);
                    tiebaDianzanEntity.setNewShareTitle(info.getReShare().getTitle());
                    tiebaDianzanEntity.setNewShareUrl(info.getReShare().getUrl());
                    tiebaDianzanEntity.setNewShareImg(info.getReShare().getImage());
                    tiebaDianzanEntity.setNewShareMemo(info.getReShare().getMemo());
                }
                // Example: "a|b|c|d" gives four URLs and takes the default branch, which fills the
                // three-by-three grid and the count label. One, two and three URLs each use their
                // own layout.
                if (images.length > 0) {
                    holder.image2Layout.setVisibility(View.VISIBLE);
                    switch (images.length) {
                        case 1:
                            holder.img_layout_1.setVisibility(View.VISIBLE);
                            TiebaListImageTools.initOneImage(mContext, holder.img_layout_1, images, tiebaDianzanEntity);
                            break;
                        case 2:
                            holder.img_layout_2.setVisibility(View.VISIBLE);
                            TiebaListImageTools.init2Image(mContext, holder.child_2_1, holder.child_2_2, images, tiebaDianzanEntity);
                            break;
                        case 3:
                            holder.img_layout_3.setVisibility(View.VISIBLE);
                            TiebaListImageTools.init3Image(mContext, holder.child_3_1, holder.child_3_2, holder.child_3_3, images, tiebaDianzanEntity);
                            break;
                        default:
                            holder.image_layout_more.setVisibility(View.VISIBLE);
                            TiebaListImageTools.initMoreImage(mContext, images, holder.img_layout_more_1, holder.img_layout_more_2, holder.img_layout_more_3,
                                    holder.child_more_1_1, holder.child_more_1_2, holder.child_more_1_3, holder.child_more_2_1, holder.child_more_2_2, holder.child_more_2_3,
                                    holder.child_more_3_1, holder.child_more_3_2, holder.child_more_3_3, holder.imagesNumTextView, tiebaDianzanEntity);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Handles the block reply; the progress dialog is closed whichever way the reply arrives. On
     * success every TiebaListInfo whose user name equals the chosen post's author is removed, then
     * all rows are redrawn.
     */
    private PostHandler laheiPH = new PostHandler() {
        public void onSuccess(String str) {
            super.onSuccess(str);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (utils.getConnectState(str, "")) {
                utils.getConnectState(str, "已屏蔽~");
                if (curOpeateTiebaListInfo != null) {
                    // Loops over a copy while removing from the real list, because removing during
                    // a for-each over data itself would throw ConcurrentModificationException.
                    List<Object> newData = new ArrayList<>(data);
                    for (Object o : newData) {
                        if (o instanceof TiebaListInfo && ((TiebaListInfo) o).getUserName().equals(curOpeateTiebaListInfo.getUserName())) {
                            data.remove(o);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        }

        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (dialog != null) {
                dialog.dismiss();
            }
            utils.showConnectFail(error);
        }
    };

    /**
     * Requires curOpeateTiebaListInfo to be set. A post whose author user name equals the current
     * user ID gets a toast instead of the dialog. Confirming shows the field progress dialog and
     * posts the block request; the qualified this is needed because the local dialog variable
     * hides the field.
     */
    private void showPingbiDialog() {
        if (PublicUtils.getUserID().equals(curOpeateTiebaListInfo.getUserName())) {
            CustomToast.showToast(mContext, "不能屏蔽自己！");
            return;
        }
        DialogCommon dialog = new DialogCommon(mContext, "", String.format("确定要屏蔽%s，屏蔽后,你将不再收到对方私信和互动消息，并且看不到对方的动态~", curOpeateTiebaListInfo.getNick()), "取消", "屏蔽", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog d) {
                d.dismiss();
                TieBaGuangChangItemAdapter.this.dialog.show();
                HttpParamsTool.post(mContext, laheiParams(curOpeateTiebaListInfo.getUserName()), laheiPH);
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();
            }
        });
        dialog.setLeftBold();
        dialog.show();
    }

    /**
     * The report dialog is handed the shared progress dialog and utils to reuse.
     */
    private void showJubaoDialog(int oid, String classid, String type) {
        TiebaJubaoDialog dialog1 = new TiebaJubaoDialog(mContext, oid, classid, type, dialog, utils);
        dialog1.show();
    }

    /**
     * Set by the tag tap in fillInfoData and read by the popup, collect and block flow. It stays
     * set after the popup closes.
     */
    public TiebaListInfo curOpeateTiebaListInfo;

    /**
     * Builds a new popup on every call, with its collect state read from TieziCollect for the
     * current post. jubao ignores empty IDs and reports with the fixed arguments "2" and "1".
     * collect and pingbi do nothing when no post is set.
     */
    private TieziManagerPopwindow getTieziManagerPopwindow() {
        TieziManagerPopwindow tieziManagerPopwindow = new TieziManagerPopwindow(mContext, TieziCollect.isCollect(mContext, curOpeateTiebaListInfo), new TieziManagerPopwindow.CallBack() {
            @Override
            public void collect() {
                if (curOpeateTiebaListInfo != null) {
                    TieziCollect.collect(mContext, curOpeateTiebaListInfo);
                }
            }

            @Override
            public void jubao(String id) {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                showJubaoDialog(Integer.parseInt(id), "2", "1");
            }

            @Override
            public void pingbi() {
                if (curOpeateTiebaListInfo != null) {
                    showPingbiDialog();
                }
            }
        });
        return tieziManagerPopwindow;
    }

    /**
     * Both the current user ID and the target user name must parse as ints. On failure the
     * exception is printed, and the request goes out without the key that failed or any key after
     * it.
     */
    private String laheiParams(String fuserName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            jsonObject.put("fuserID", Integer.parseInt(fuserName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_AddUserBlack", jsonObject);
    }

    /**
     * Checks run in order: network, login, already liked. The request is then posted and the row
     * updated at once, before any reply: the entry is flagged liked, its count goes through
     * PublicUtils.addZanNum, the icon and label change, an animation plays and DetailCacheTools
     * receives the new count.
     */
    private void addZan(ImageView zanImageView, final TiebaListInfo info, final TextView zanTextView) {
        try {
            if (!HttpParamsTool.isNetworkConnected(mContext)) {
                CustomToast.showToast(mContext, "哎呀 网络连接不上~");
                return;
            }
            if (!PublicUtils.isLogin()) {
                mContext.startActivity(new Intent(mContext, UsernameLoginActivity.class));
                return;
            }
            if (info.isZan()) {
                CustomToast.showToast(mContext, "你已点过赞啦~");
                // A repeat tap on a liked post redraws the list only the first time, while
                // isClickZan is still false, then sets it so later taps only show the toast.
                if (!info.isClickZan) {
                    notifyDataSetChanged();
                    info.isClickZan = true;
                }
                return;
            }
            PostHandler postHandler = new PostHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    String result = utils.getResult(content);
                    // Result code 1000 counts as success and shows the success message; any other
                    // code shows getResult's text as a toast.
                    if (utils.getResult2(content) == 1000) {
                        utils.setMessageShow(content, "点赞成功");
                    } else {
                        CustomToast.showToast(mContext, result);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }

            };
            HttpParamsTool.post(mContext, createParamsAddZan(Integer.parseInt(info.getId()), info.getUserName()), postHandler);

            info.setZan(true);
            info.isClickZan = true;
            info.setDing("" + PublicUtils.addZanNum(info.getDing()));
            zanImageView.setImageResource(R.drawable.ccoo_icon_zan_1);
            zanTextView.setText(PublicUtils.dealNumber("" + info.getDing()));
            utils.startAnim(zanImageView);
            DetailCacheTools.updateTiebaInfoData(info.getId(), info.getDing(), null, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * userid must parse as an int for toUserID. A NumberFormatException is not a JSONException, so
     * it reaches addZan's catch before anything is posted or updated.
     */
    private String createParamsAddZan(int id, String userid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("tid", id);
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
     * Replaces the list reference with the caller's list without copying it, then redraws every
     * row.
     */
    public void setData(List<Object> newData) {
        this.data = newData;
        notifyDataSetChanged();
    }

    /**
     * No notify is sent, so the new mode applies to each row only when it is next bound.
     */
    public void setPersonMode(boolean is) {
        this.personMode = is;
    }

}
