/*
 * Shows a red-packet dialog with a pulsing open button, the sponsor's avatar and memo, and the
 * packet kind with a random or fixed amount; after opening, it shows the received amount, a
 * sold-out message or the list of receivers. The caller sets user, sponsor, memo and amount-type
 * data, calls show() (which inflates the views in onCreate and starts the pulse), then calls
 * setType() to fill the unopened face. Tapping the open button runs MyAnimation and reports the
 * saved type to the RedOnClickListener. The caller then passes the server JSON to
 * setRequestResult(), which parses it into bean and picks a view state through setRedType(), and
 * can call setOpenRedStop() to end the open animation. The shared bean, mList and adapter link the
 * result face to the list, while moneyNum, headImg, name and downloadUrl feed the share-poster
 * screen.
 */
package com.zalteno.ccoocity.ui.redpart.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.hongbao.viewanim.MyAnimation;
import com.zalteno.ccoocity.ui.redpart.util.BaseReslutBean;
import com.zalteno.ccoocity.ui.redpart.util.ExtendBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;
import com.zalteno.ccoocity.ui.redpart.util.RedBean;
import com.zalteno.ccoocity.ui.redpart.util.RedOnClickListener;
import com.zalteno.ccoocity.ui.redpart.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An AppCompatDialog that also acts as the click listener for goList_tv, close_iv, openRed_tv,
 * invitation_tv and, once setOpenRedStop registers it, bottom_tv; onClick routes each tap by view
 * id.
 */
public class RedDialogActivity extends AppCompatDialog implements View.OnClickListener {

    private int time = 300;
    /**
     * Context given at construction; used to start SharePosterActivity, show toasts, open URLs,
     * load the list layout manager and navigate from the footer link.
     */
    private Context context;
    private TextView redType_tv;
    private LinearLayout redHead_lin;
    private TextView invitation_tv;
    private TextView redNumHead_tv;
    private TextView noneRed_tv;
    private TextView goList_tv;
    private TextView redNum_tv;
    private TextView num_tv;
    private RecyclerView recycler;
    private JQuickAdapter adapter;
    /**
     * Backing list handed to the adapter; setRedType clears and refills it from the server order
     * list, and setOpenRedStop checks its size to decide whether bottom_tv leads to the list.
     */
    private List<RedBean.OrderListBean> mList;
    private ImageView close_iv;
    private LinearLayout redNumHead_lin;
    private LinearLayout redTextHead_lin;

    private RelativeLayout getRed_lin;
    /**
     * Packet kind saved by setType (1 read, 2 reply, 3 share) and passed back through onOpenRed
     * when the open animation calls back.
     */
    private int redType;

    private RedOnClickListener redOnClickListener;
    private TextView tv_share_poster;

    /**
     * Applies the ADDialog style. Views do not exist until onCreate runs on the first show(), so
     * setters that touch views (setType, setRequestResult, setOpenRedStop) must be called after
     * show().
     */
    public RedDialogActivity(Context context) {
        super(context, R.style.ADDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent attaches a listener to
        // tv_share_poster, which initView looks up.
        setContentView(R.layout.activity_dialog);
        initView();
        initData();
        initEvent();
    }

    private void initView() {

        redTypeLable_tv = findViewById(R.id.redTypeLable_tv);
        SponsorMemo_tv = findViewById(R.id.SponsorMemo_tv);
        SponsorMemo2_tv = findViewById(R.id.SponsorMemo2_tv);
        pFirst_tv = findViewById(R.id.pFirst_tv);
        pFirst2_tv = findViewById(R.id.pFirst2_tv);
        pHead2_Iv = findViewById(R.id.pHead2_Iv);
        pHead_Iv = findViewById(R.id.pHead_Iv);
        pName2_tv = findViewById(R.id.pName2_tv);
        pName_tv = findViewById(R.id.pName_tv);
        num_tv = findViewById(R.id.num_tv);
        close_iv = findViewById(R.id.close_iv);
        redTextHead_lin = findViewById(R.id.redTextHead_lin);
        redHead_lin = findViewById(R.id.redHead_lin);
        getRed_lin = findViewById(R.id.getRed_lin);
        redType_tv = findViewById(R.id.redType_tv);
        invitation_tv = findViewById(R.id.invitation_tv);
        redNumHead_lin = findViewById(R.id.redNumHead_lin);
        redNumHead_tv = findViewById(R.id.redNumHead_tv);
        noneRed_tv = findViewById(R.id.noneRed_tv);
        goList_tv = findViewById(R.id.goList_tv);
        redNum_tv = findViewById(R.id.redNum_tv);
        openRed_tv = findViewById(R.id.openRed_tv);
        top_tv = findViewById(R.id.top_tv);
        bottom_tv = findViewById(R.id.bottom_tv);
        red_rel = findViewById(R.id.red_rel);
        red_tv = findViewById(R.id.red_tv);
        animation = new MyAnimation();

        lable_tv = findViewById(R.id.lable_tv);
        recycler = findViewById(R.id.recycler);
        tv_share_poster = findViewById(R.id.tv_share_poster);
        // Builds the footer hint from three pieces so only the middle words are tappable and red.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();

        SpannableString pre_word = new SpannableString("在我的>钱包>");
        // The range 0 to 7 covers all seven characters of the prefix, so the whole prefix is grey.
        pre_word.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.append(pre_word);

        SpannableString span1 = new SpannableString("我的红包");
        span1.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link target comes from the parsed server result; when hbUrl is empty, the
                // fixed path "/hb/myredpacket.aspx" is opened instead.
                if (TextUtils.isEmpty(bean.getServerInfo().getHbUrl()) || bean.getServerInfo().getHbUrl() == null) {
                    PublicUtils.splitTiaoZhuanNavAndTurn("/hb/myredpacket.aspx", context);
                } else {
                    PublicUtils.splitTiaoZhuanNavAndTurn(bean.getServerInfo().getHbUrl(), context);
                }

            }
        }), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(Color.parseColor("#F03631")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.append(span1);

        SpannableString span2 = new SpannableString("查看收益");
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.append(span2);


        lable_tv.setText(spanStr);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span never
        // receives clicks. The transparent highlight colour keeps the tapped words from flashing a
        // background.
        lable_tv.setMovementMethod(LinkMovementMethod.getInstance());
        lable_tv.setHighlightColor(Color.parseColor("#00000000"));


        goList_tv.setOnClickListener(this);
        close_iv.setOnClickListener(this);
        openRed_tv.setOnClickListener(this);
        invitation_tv.setOnClickListener(this);

        mList = new ArrayList<>();
        // Renders each received order with red_list_item; rows come from mList as filled by
        // setRedType.
        adapter = new JQuickAdapter<RedBean.OrderListBean>(mList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.red_list_item;
            }

            @Override
            public void convert(VH holder, RedBean.OrderListBean data, int position) {
                holder.setText(R.id.name_tv, data.getNick());
                holder.setText(R.id.time_tv, data.getTime());
                // Adds the currency suffix only when it is missing: "1.5" is shown as "1.5元",
                // while "1.5元" is shown unchanged.
                if (data.getRpMoney().contains("元")) {
                    holder.setText(R.id.num_tv, data.getRpMoney() + "");
                } else {
                    holder.setText(R.id.num_tv, data.getRpMoney() + "元");

                }
                // Only the order marked first in setRedType shows the isFirst_tv label; INVISIBLE
                // rather than GONE keeps the label's space in every row.
                if (data.isFirst()) {
                    holder.getView(R.id.isFirst_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.isFirst_tv).setVisibility(View.INVISIBLE);
                }
                ImageLoad.loadCircleImg((ImageView) holder.getView(R.id.head_iv), data.getUserFace());

            }
        };
        linearLayoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);


    }

    private void initEvent() {
        // Opens SharePosterActivity with the same four extras as the invitation_tv branch of
        // onClick. moneyNum is filled only by setRequestResult, so before that the "money" extra
        // is null.
        tv_share_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SharePosterActivity.class);
                intent.putExtra("headImg", headImg);
                intent.putExtra("userName", name);
                intent.putExtra("money", moneyNum);
                intent.putExtra("url", downloadUrl);
                context.startActivity(intent);
            }
        });

    }


    private void initData() {

    }


    /**
     * Amount text taken from serverInfo rpMoney in setRequestResult and sent as the "money" extra
     * of the share poster.
     */
    String moneyNum;

    @Override
    public void show() {
        // super.show() triggers onCreate on the first display, so openRed_tv exists by the time
        // the pulse starts.
        super.show();

        startOpenAD();


    }

    private ScaleAnimation scaleAnimation;

    private void startOpenAD() {
        // Pulse: scales from 100% to 80% about the view's centre over 500 ms, reverses and repeats
        // forever, until stopOpenAD clears it.
        scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        openRed_tv.startAnimation(scaleAnimation);
    }

    private void stopOpenAD() {
        // The null check makes repeat calls harmless; clearing the reference lets a later
        // startOpenAD build a fresh animation.
        if (scaleAnimation != null) {
            openRed_tv.clearAnimation();
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
    }


    public void setUserData(String headImg, String name, String downloadUrl) {
        this.headImg = headImg;
        this.name = name;
        // The stored download URL is read from preferences (file "cla", key "DownUrl", default
        // empty) and later sent as the "url" extra of the share poster.
        this.downloadUrl = PreferencesManager.getString("cla", "DownUrl", "");

    }

    /**
     * Sponsor link opened when either sponsor avatar is tapped; set by setSponsorData.
     */
    String  SponsorUrl;
    public void setSponsorData(String SponsorPetName, String SponsorPic, String SponsorMemo ,String SponsorUrl) {
        this.SponsorPetName = SponsorPetName;
        this.SponsorPic = SponsorPic;
        this.SponsorMemo = SponsorMemo;
        if (!SponsorUrl.contains("http")) {
            this.SponsorUrl = ("http://" + SponsorUrl);
        } else {
            this.SponsorUrl = SponsorUrl;
        }

    }

    /**
     * Bottom-line texts for read, share and reply packets; setType copies the matching one into
     * bottom_tv.
     */
    private String ReadMemo, ShareMemo, ReplyMemo;
    /**
     * Amount type for each packet kind, read by setType to choose the random or fixed amount
     * label.
     */
    private int ReplyRpTyp, ReadRpType, ShareRpType;

    public void setMemos(String ReadMemo, String ShareMemo, String ReplyMemo) {
        this.ReadMemo = ReadMemo;
        this.ShareMemo = ShareMemo;
        this.ReplyMemo = ReplyMemo;

    }

    /**
     * 0 为随机金额，其他为固定金额
     */
    public void setRpType(int ReadRpType, int ReplyRpTyp, int ShareRpType) {
        // The argument order here is read, reply, share, which differs from setMemos (read, share,
        // reply).
        this.ReadRpType = ReadRpType;
        this.ReplyRpTyp = ReplyRpTyp;
        this.ShareRpType = ShareRpType;

    }

    private void startPopsAnimTrans() {
        if (objectAnimatorTopY == null) {
            float height = -ScreenUtil.dp2px(context, 250);
            objectAnimatorTopY = ObjectAnimator.ofFloat(top_tv, "translationY", height);
            objectAnimatorTopY.setDuration(time);
            objectAnimatorTopY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startRedAnim();
                    startBackAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (objectAnimatorBottomY == null) {
            float height = ScreenUtil.dp2px(context, 100);
            objectAnimatorBottomY = ObjectAnimator.ofFloat(bottom_tv, "translationY", height);
            objectAnimatorBottomY.setDuration(time);
            objectAnimatorBottomY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    red_rel.setVisibility(View.GONE);
                    startRedAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
        objectAnimatorTopY.start();
    }

    TextView redTypeLable_tv;
    TextView SponsorMemo_tv;
    TextView SponsorMemo2_tv;
    TextView pFirst_tv;
    TextView pFirst2_tv;
    ImageView pHead2_Iv;
    TextView pName_tv;
    TextView pName2_tv;
    ImageView pHead_Iv;
    private TextView lable_tv;
    String headImg;
    String name;
    String downloadUrl;

    MyAnimation animation;
    ObjectAnimator objectAnimatorTopY;
    ObjectAnimator objectAnimatorBottomY;

    private void startRedAnim() {

        ObjectAnimator visToGone = ObjectAnimator.ofFloat(red_tv, "alpha", 0f, 1f);
        ObjectAnimator goneToVis = ObjectAnimator.ofFloat(red_tv, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.play(visToGone).with(goneToVis);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                red_rel.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();

    }

    /**
     * 返回动画
     */
    private void startBackAnim() {

        ObjectAnimator visToGone = ObjectAnimator.ofFloat(red_rel, "alpha", 1f, 0f);
        ObjectAnimator goneToVis = ObjectAnimator.ofFloat(red_rel, "alpha", 1f, 0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.play(visToGone).with(goneToVis);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                red_tv.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();

    }

    /**
     * Wraps a plain View.OnClickListener as a ClickableSpan so an anonymous listener can drive a
     * span inside the footer text.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span in the paint's link colour with no underline; the separate
            // ForegroundColorSpan on the same range is added alongside it.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Switches the dialog face: 1 sold out, 2 received amount, 3 list opened from goList_tv, 4
     * list with the none-left notice opened from bottom_tv. Cases 3 and 4 only change visibility
     * and rely on mList already filled by case 1 or 2.
     */
    private void setRedType(int flag) {
        switch (flag) {

            case 1:
                // Marks order 0 so the adapter shows the first-place label on it; the flag is set
                // on the parsed bean, and addAll then places those same objects in mList.
                if (bean.getServerInfo() != null) {
                    if (bean.getServerInfo().getOrderList().size() > 0) {
                        bean.getServerInfo().getOrderList().get(0).setFirst(true);
                    }
                    mList.clear();
                    mList.addAll(bean.getServerInfo().getOrderList());
                    adapter.notifyDataSetChanged();
                }

                // Sold-out face: the packet shell stays, the open button and amount label are
                // hidden, and bottom_tv offers a look at the best luck.
                red_rel.setVisibility(View.VISIBLE);
                red_tv.setVisibility(View.GONE);
                redNum_tv.setVisibility(View.GONE);
                openRed_tv.setVisibility(View.GONE);
                bottom_tv.setText("看看最佳手气 >");
                redType_tv.setText("手慢了，红包已派完");
                bottom_tv.setVisibility(View.VISIBLE);

                break;
            case 2:

                if (bean.getServerInfo() != null) {
                    // Concatenating with "" makes a String for num_tv; redNumHead_tv gets the
                    // value directly.
                    num_tv.setText(bean.getServerInfo().getRpMoney() + "");
                    redNumHead_tv.setText(bean.getServerInfo().getRpMoney());

                    if (bean.getServerInfo().getOrderList().size() > 0) {
                        bean.getServerInfo().getOrderList().get(0).setFirst(true);
                    }
                    mList.clear();
                    mList.addAll(bean.getServerInfo().getOrderList());
                    adapter.notifyDataSetChanged();
                }
                //领取
                red_rel.setVisibility(View.GONE);
                // Received face: shows the amount header and getRed_lin, which holds goList_tv,
                // and keeps the list hidden until goList_tv is tapped.
                red_tv.setVisibility(View.VISIBLE);
                getRed_lin.setVisibility(View.VISIBLE);
                redHead_lin.setVisibility(View.VISIBLE);
                redTextHead_lin.setVisibility(View.GONE);
                recycler.setVisibility(View.GONE);
                break;

            case 3:
                // List face with the amount header shown above the receivers.
                getRed_lin.setVisibility(View.GONE);
                redHead_lin.setVisibility(View.GONE);
                redTextHead_lin.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.VISIBLE);
                noneRed_tv.setVisibility(View.GONE);
                redNumHead_lin.setVisibility(View.VISIBLE);
                //列表
                break;
            case 4:
                // List face with noneRed_tv shown, and the amount header and invitation button
                // hidden.
                red_rel.setVisibility(View.GONE);
                red_tv.setVisibility(View.VISIBLE);
                getRed_lin.setVisibility(View.GONE);
                redHead_lin.setVisibility(View.GONE);
                redTextHead_lin.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.VISIBLE);
                noneRed_tv.setVisibility(View.VISIBLE);
                redNumHead_lin.setVisibility(View.GONE);
                invitation_tv.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // bottom_tv reaches this branch only after setOpenRedStop registers this dialog as its
        // listener.
        if (v.getId() == R.id.goList_tv) {
            setRedType(3);
        } else if (v.getId() == R.id.bottom_tv) {
            setRedType(4);
        } else if (v.getId() == R.id.close_iv) {
            dismiss();
        } else if (v.getId() == R.id.openRed_tv) {
            // The pulse is cleared first so MyAnimation can take over openRed_tv. The callRed
            // callback forwards the saved redType to the listener from setRedOnClickListener,
            // which must be set before the user taps.
            stopOpenAD();
            openRed_tv.startAnimation(animation);
            animation.setCallRed(new MyAnimation.CallRed() {
                @Override
                public void callRed() {
                    redOnClickListener.onOpenRed(redType);
                }
            });
        } else if (v.getId() == R.id.invitation_tv) {
            // Same poster extras as the share button in initEvent.
            Intent intent = new Intent(context, SharePosterActivity.class);
            intent.putExtra("headImg", headImg);
            intent.putExtra("userName", name);
            intent.putExtra("money", moneyNum);
            intent.putExtra("url", downloadUrl);
            context.startActivity(intent);
        }
    }

    public void setRedOnClickListener(RedOnClickListener redOnClickListener) {
        this.redOnClickListener = redOnClickListener;
    }

    /**
     * Cancels the MyAnimation, hides the open button and, only when mList has entries, shows
     * bottom_tv and makes it open list face 4. Finally it sets isFistRepeat on the shared
     * MyAnimation back to false.
     */
    public void setOpenRedStop() {
        animation.cancel();
        openRed_tv.setVisibility(View.GONE);
        if (mList.size() > 0) {
            bottom_tv.setVisibility(View.VISIBLE);
            bottom_tv.setOnClickListener(this);
        } else {
            bottom_tv.setVisibility(View.GONE);

        }
        animation.isFistRepeat = false;
    }


    TextView openRed_tv;
    LinearLayout top_tv;
    TextView bottom_tv;
    RelativeLayout red_rel;
    LinearLayout red_tv;
    String SponsorPic;
    String SponsorPetName;
    private String SponsorMemo;

    /**
     * Does nothing unless both the memo and the pet name are non-empty, so the views keep earlier
     * text otherwise. Each piece is written to two parallel views, so both sponsor rows show the
     * same line with the name in bold between the parts.
     */
    private void cutSponsorMemo() {


        if (PublicUtils.isNotEmpty(SponsorMemo) && PublicUtils.isNotEmpty(SponsorPetName)) {
            String memo = SponsorMemo;
            // A memo without SponsorPetName is shown whole after the name.
            // The memo is split around the first match: memo "aaNAMEbb" with name "NAME" gives one
            // = "aa" and tow = "bb".
            int at = memo.indexOf(SponsorPetName);
            String one = at < 0 ? "" : memo.substring(0, at);
            // Ending at SponsorMemo.length() is the same as the memo's length, because memo is
            // SponsorMemo.
            String tow = at < 0 ? memo : memo.substring(at + SponsorPetName.length(), SponsorMemo.length());

            pFirst_tv.setText(one);
            pFirst2_tv.setText(one);
            pName_tv.setText(SponsorPetName);
            pName_tv.getPaint().setFakeBoldText(true);
            pName2_tv.setText(SponsorPetName);
            pName2_tv.getPaint().setFakeBoldText(true);
            SponsorMemo_tv.setText(tow);
            SponsorMemo2_tv.setText(tow);
        }


    }

    /**
     * Must run after show() and after setSponsorData, setMemos and setRpType, because it reads the
     * fields they set. Types 1, 2 and 3 fill the read, reply and share texts; any other value
     * still saves redType and resets visibility but leaves the texts unchanged.
     */
    public void setType(int type) {

        cutSponsorMemo();

        ImageLoad.loadCircleImg(pHead_Iv, SponsorPic);
        ImageLoad.loadCircleImg(pHead2_Iv, SponsorPic);

        // Resets to the unopened face: packet shell and open button shown, result panel hidden.
        redType = type;
        red_tv.setVisibility(View.GONE);
        red_rel.setVisibility(View.VISIBLE);
        openRed_tv.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                // An amount type of 0 is labelled random amount; any other value is labelled fixed
                // amount.
                if (ReadRpType == 0) {
                    redNum_tv.setText("随机金额");
                } else {
                    redNum_tv.setText("固定金额");
                }

                redType_tv.setText("获得一个阅读红包");
                bottom_tv.setText(ReadMemo);
                bottom_tv.setVisibility(View.VISIBLE);
                redTypeLable_tv.setText("阅读红包");
                break;
            case 2:
                if (ReplyRpTyp == 0) {
                    redNum_tv.setText("随机金额");
                } else {
                    redNum_tv.setText("固定金额");
                }
                redType_tv.setText("获得一个评论红包");
                bottom_tv.setText(ReplyMemo);
                bottom_tv.setVisibility(View.VISIBLE);
                redTypeLable_tv.setText("评论红包");
                break;
            case 3:
                if (ShareRpType == 0) {
                    redNum_tv.setText("随机金额");
                } else {
                    redNum_tv.setText("固定金额");
                }
                redType_tv.setText("获得一个分享红包");
                bottom_tv.setVisibility(View.VISIBLE);
                bottom_tv.setText(ShareMemo);
                redTypeLable_tv.setText("分享红包");
                break;


        }

        // Both sponsor avatars open the same SponsorUrl.
        pHead_Iv.setOnClickListener(v -> PageTurnUtils.turnUrl(context, SponsorUrl));
        pHead2_Iv.setOnClickListener(v -> {
            PacyLogUtils.i("pHead2_Iv-----");
            PageTurnUtils.turnUrl(context, SponsorUrl);
        });


    }

    /**
     * Parsed server result shared by setRedType, the footer link and moneyNum; null until
     * setRequestResult runs.
     */
    BaseReslutBean<RedBean, ExtendBean> bean;
    private LinearLayoutManager linearLayoutManager;


    /**
     * The TypeToken captures the full generic type so JsonUtil can build BaseReslutBean<RedBean,
     * ExtendBean>. Code 1000 shows the received face; 1001, 1003, 1004 and any other code show the
     * sold-out face with the server message; 1002 also shows a toast and closes the dialog.
     */
    public void setRequestResult(String result) {
        bean = JsonUtil.jsonToObject(result, new TypeToken<BaseReslutBean<RedBean, ExtendBean>>() {
        }.getType());
        switch (bean.getMessageList().getCode()) {
            case 1000:

                setRedType(2);

                break;
            case 1001:
            case 1004:
                setRedType(1);
                // The server message replaces the default sold-out text that setRedType(1) just
                // set.
                redType_tv.setText(bean.getMessageList().getMessage());
                break;
            case 1002:
                setRedType(1);
                redType_tv.setText(bean.getMessageList().getMessage());
                // The toast stays visible after dismiss(), because it is shown on the context
                // rather than inside the dialog.
                Toast.makeText(context, bean.getMessageList().getMessage(), Toast.LENGTH_LONG).show();
                dismiss();
                break;
            case 1003:
            default:
                setRedType(1);
                redType_tv.setText(bean.getMessageList().getMessage());
                break;
        }
        if (bean.getServerInfo() != null) {

            // Kept for the share poster's "money" extra; set only when serverInfo is present.
            moneyNum = bean.getServerInfo().getRpMoney() + "";

        }

    }

}
