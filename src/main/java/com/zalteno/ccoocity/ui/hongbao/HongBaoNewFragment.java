/*
 * Shows one red packet inside a fragment and plays its sealed, opened and ranking stages on a
 * single inflated layout. The packet info arrives as a serialized argument. On creation the
 * fragment binds the views, registers the open tap, fills the sponsor text and creates the
 * MyAnimation instance. A tap starts MyAnimation on the open button, and its callback posts a
 * claim request. The reply is parsed into hbMoneyEntity and mapped to a numeric state that
 * relabels the buttons and runs rotate. A later tap can run startTop, which slides up the ranking
 * list.
 */
package com.zalteno.ccoocity.ui.hongbao;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.hongbao.entity.HBMoneyEntity;
import com.zalteno.ccoocity.ui.hongbao.entity.HBNewInfo;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.hongbao.viewanim.MyAnimation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every bound view is kept as a field because listeners and animator callbacks set up at different
 * stages all reach back into the same views.
 */
public class HongBaoNewFragment extends Fragment {
    private ImageView ivRedPackageBg;
    private LinearLayout llRedPackageTop;
    private ImageView ivRedPackageShangJia;
    private TextView tvRedPackageShangJiaDesc;
    private ImageView ivRedPackageOpenBtn;
    private TextView tvRedPackageOpen;
    private ImageView ivRedPackageOpenBg;
    private LinearLayout llRedShowPart;
    private ImageView ivRedPackageShangJiaOpen;
    private TextView tvRedPackageShangJiaDescOpen;
    private ImageView ivRedOpenBtm;
    private LinearLayout llRedPackageDescPart;
    private TextView tvRedPackageType;
    private TextView tvRedPackageMostDesc;
    private TextView tvRedPackageFrom;
    private TextView tvRedPackageDetailDesc;
    private LinearLayout llRedPackageMoneyPart;
    private TextView tvRedPackageCurrentMoney;
    private LinearLayout llRedPackageGiftPart;
    private TextView tvRedPackageCurrentGift;
    private TextView tvRedPackageCurrentGiftType;
    private TextView tvRedPackageWhereFind;
    private TextView tvRedPackageNone;
    private LinearLayout llRedPackageUserTopPart;
    private ImageView ivRedPackageShangJiaTop;
    private TextView tvRedPackageShangJiaDescTop;
    private RecyclerView rvRedPackageTopUserList;
    /**
     * Read from the arguments in catchIntent. Both initData and createParams dereference it, so it
     * must be set before either of them runs.
     */
    private HBNewInfo mHBNewInfo;
    /**
     * Stores the info under the HBINFO key, which catchIntent reads back with the same key.
     * Fragment arguments are restored when the fragment is recreated, unlike constructor
     * parameters.
     */
    public static HongBaoNewFragment newInstance(HBNewInfo info) {
        HongBaoNewFragment fragment = new HongBaoNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HBINFO", info);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * setViews must run before catchIntent, because initData writes into the fields that setViews
     * fills. The inflate passes no parent, so the root's own layout_ attributes from the XML are
     * not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_red_parcket_view, null);
        publicUtils = new PublicUtils(getActivity());
        setViews(view);
        catchIntent();
        return view;
    }

    /**
     * Created in initData, after initEvent has already registered the tap that uses it. The
     * listener only reads it when the user taps, so it is set by then.
     */
    private MyAnimation animation;
    private void catchIntent() {
        // Assumes the fragment was built through newInstance; the cast expects an HBNewInfo under
        // this key.
        mHBNewInfo = (HBNewInfo) getArguments().getSerializable("HBINFO");
        initData();
    }

    /**
     * Looks up each view by id, then registers the open tap. That listener touches fields only
     * when it fires, so registering it before initData fills them is harmless.
     */
    private void setViews(View views) {
        ivRedPackageBg = (ImageView) views.findViewById(R.id.ivRedPackageBg);
        llRedPackageTop = (LinearLayout) views.findViewById(R.id.llRedPackageTop);
        ivRedPackageShangJia = (ImageView) views.findViewById(R.id.ivRedPackageShangJia);
        tvRedPackageShangJiaDesc = (TextView) views.findViewById(R.id.tvRedPackageShangJiaDesc);
        ivRedPackageOpenBtn = (ImageView) views.findViewById(R.id.ivRedPackageOpenBtn);
        ivRedPackageOpenBg = (ImageView) views.findViewById(R.id.ivRedPackageOpenBg);
        llRedShowPart = (LinearLayout) views.findViewById(R.id.llRedShowPart);
        ivRedPackageShangJiaOpen = (ImageView) views.findViewById(R.id.ivRedPackageShangJiaOpen);
        tvRedPackageShangJiaDescOpen = (TextView) views.findViewById(R.id.tvRedPackageShangJiaDescOpen);
        ivRedOpenBtm = (ImageView) views.findViewById(R.id.ivRedOpenBtm);
        llRedPackageDescPart = (LinearLayout) views.findViewById(R.id.llRedPackageDescPart);
        tvRedPackageType = (TextView) views.findViewById(R.id.tvRedPackageType);
        tvRedPackageMostDesc = (TextView) views.findViewById(R.id.tvRedPackageMostDesc);
        tvRedPackageOpen = (TextView) views.findViewById(R.id.tvRedPackageOpen);
        tvRedPackageFrom = (TextView) views.findViewById(R.id.tvRedPackageFrom);
        tvRedPackageDetailDesc = (TextView) views.findViewById(R.id.tvRedPackageDetailDesc);
        llRedPackageMoneyPart = (LinearLayout) views.findViewById(R.id.llRedPackageMoneyPart);
        tvRedPackageCurrentMoney = (TextView) views.findViewById(R.id.tvRedPackageCurrentMoney);
        llRedPackageGiftPart = (LinearLayout) views.findViewById(R.id.llRedPackageGiftPart);
        tvRedPackageCurrentGift = (TextView) views.findViewById(R.id.tvRedPackageCurrentGift);
        tvRedPackageCurrentGiftType = (TextView) views.findViewById(R.id.tvRedPackageCurrentGiftType);
        tvRedPackageWhereFind = (TextView) views.findViewById(R.id.tvRedPackageWhereFind);
        tvRedPackageNone = (TextView) views.findViewById(R.id.tvRedPackageNone);
        llRedPackageUserTopPart = (LinearLayout) views.findViewById(R.id.llRedPackageUserTopPart);
        ivRedPackageShangJiaTop = (ImageView) views.findViewById(R.id.ivRedPackageShangJiaTop);
        tvRedPackageShangJiaDescTop = (TextView) views.findViewById(R.id.tvRedPackageShangJiaDescTop);
        rvRedPackageTopUserList = (RecyclerView) views.findViewById(R.id.rvRedPackageTopUserList);
        initEvent();
    }

    private void initData() {
        // The sponsor object must be present. Its picture is loaded into the sealed, opened and
        // ranking headers, so each stage shows the same avatar.
        HBNewInfo.SponsorInfo info = mHBNewInfo.getSponsor();
        ImageLoad.loadCircleImg(ivRedPackageShangJia, info.getSponsorPic());
        ImageLoad.loadCircleImg(ivRedPackageShangJiaOpen, info.getSponsorPic());
        ImageLoad.loadCircleImg(ivRedPackageShangJiaTop, info.getSponsorPic());
        tvRedPackageFrom.setText("本红包来自" + mHBNewInfo.getSiteName());
        // The offset 4 is the length of the four-character prefix, so both spans cover exactly the
        // pet name. Example: with a three-character name, the spans run from 4 to 7, and the type
        // name that follows stays uncolored and untappable.
        SpannableString str = new SpannableString("本红包由" + info.getSponsorPetName() + info.getSponsorTypeName());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FED375"));
        str.setSpan(colorSpan, 4, 4 + info.getSponsorPetName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the name passes the sponsor URL to PublicUtils for navigation. updateDrawState
        // drops the underline, and because it does not call super, the gold ForegroundColorSpan
        // color stays instead of the link color.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PublicUtils.splitTiaoZhuanNavAndTurn(info.getSponsorUrl(), getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 4, 4 + info.getSponsorPetName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same spannable goes to all three headers. Each header needs LinkMovementMethod, or
        // its ClickableSpan never receives taps.
        tvRedPackageShangJiaDesc.setText(str);
        tvRedPackageShangJiaDescOpen.setText(str);
        tvRedPackageShangJiaDescTop.setText(str);
        tvRedPackageShangJiaDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvRedPackageShangJiaDescOpen.setMovementMethod(LinkMovementMethod.getInstance());
        tvRedPackageShangJiaDescTop.setMovementMethod(LinkMovementMethod.getInstance());
        tvRedPackageMostDesc.setText(mHBNewInfo.getDescrib());
        tvRedPackageType.setText(mHBNewInfo.getRpTypeName());
        // Shows the end time until a reply arrives. setRedType later hides this view or turns it
        // into the ranking link.
        tvRedPackageDetailDesc.setText(mHBNewInfo.getEndTime());
        animation = new MyAnimation();
    }

    private void initEvent() {
        tvRedPackageOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the label so the claim cannot be started again while MyAnimation runs, and
                // removes the description block.
                tvRedPackageOpen.setVisibility(View.GONE);
                ivRedPackageOpenBtn.startAnimation(animation);
                llRedPackageDescPart.setVisibility(View.GONE);
                // The claim request is sent only from this callback, so the network call starts
                // when MyAnimation signals, not on the tap itself.
                animation.setCallRed(new MyAnimation.CallRed() {
                    @Override
                    public void callRed() {
                        getHongBao();
                    }
                });
            }
        });
    }

    private PublicUtils publicUtils;
    /**
     * Posts asynchronously. The reply lands in handler, which drives the rest of the flow.
     */
    private void getHongBao() {
        HttpParamsTool.post(this, createParams(), handler);
    }

    /**
     * Builds the claim body: the user id, the packet id, and dzSiteId only when PublicUtils
     * reports that site mode. A JSONException is only printed, so the request still goes out with
     * whatever fields were added before the failure.
     */
    private String createParams() {
        JSONObject requestObject =  new JSONObject();
        try {
            requestObject.put("userID", PublicUtils.getUserID());
            requestObject.put("hbID", mHBNewInfo.getId());
            if(PublicUtils.isDzOrSpecialDz()) {
                requestObject.put("dzSiteId", PublicUtils.getCityId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the JSON and the method name PHSocket_GetUserHb into the string that
        // HttpParamsTool posts.
        return Parameter.createParam("PHSocket_GetUserHb", requestObject);
    }

    /**
     * Both callbacks call super first. A failed request shows the fallback message and then takes
     * state 1, so the ranking link still appears and the reveal still plays.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parseData(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            setError("您来晚了，红包已派完");
            setRedType(1);
        }
    };
    /**
     * Holds the last claim reply. setRedType, both share intents and the ranking list read it. It
     * stays null if no reply arrived or parsing failed.
     */
    HBMoneyEntity hbMoneyEntity;
    /**
     * ServerInfo is parsed before the result code is checked. A reply without that key therefore
     * throws, and takes the error path even when its code is 1000.
     */
    private void parseData(String content) {
        if(content!=null){
            Gson gson=new Gson();
            try {
                JSONObject jsonObject=new JSONObject(content);
                hbMoneyEntity=gson.fromJson(jsonObject.getString("ServerInfo"), HBMoneyEntity.class);
            }catch(JSONException e){
                e.printStackTrace();
                setError("您来晚了，红包已派完");
                setRedType(1);
                return;
            }
            // Only code 1000 counts as success. Any other code shows the server's own message from
            // getResult and takes state 1.
            if(publicUtils.getResult2(content)==1000){
                if(hbMoneyEntity!=null){
                    // type selects the display: 0 shows the server message as an error, 1 shows
                    // money, 2 shows money in the gift panel as state 3, and 3 shows goods as
                    // state 4. Any other type changes nothing and starts no reveal.
                    if(hbMoneyEntity.getType()==0){
                        setError(publicUtils.getResult(content));
                        setRedType(1);
                    }else if(hbMoneyEntity.getType()==1){
                        llRedPackageMoneyPart.setVisibility(View.VISIBLE);
                        llRedPackageGiftPart.setVisibility(View.GONE);
                        tvRedPackageCurrentMoney.setText(hbMoneyEntity.getMoney());
                        // shareType 1 gives state 7, and any other value gives state 2. Both
                        // states send the money to the share screen but label the button
                        // differently.
                        if(hbMoneyEntity.getShareType()==1){
                            setRedType(7);
                        }else{
                            setRedType(2);
                        }
                        tvRedPackageWhereFind.setText("已发放至我的红包 >");
                        // Only the money case gets a listener on this line. The listener opens
                        // hbUrl through PublicUtils, reading the field when tapped.
                        tvRedPackageWhereFind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(hbMoneyEntity.getHbUrl(), getActivity());
                            }
                        });
                    }else if(hbMoneyEntity.getType()==2){
                        llRedPackageMoneyPart.setVisibility(View.GONE);
                        llRedPackageGiftPart.setVisibility(View.VISIBLE);
                        tvRedPackageCurrentGift.setText(hbMoneyEntity.getMoney());
                        // In this state the gift panel shows a cash amount, and the unit goes in
                        // the separate type view.
                        tvRedPackageCurrentGiftType.setText("元");
                        setRedType(3);
                        tvRedPackageWhereFind.setText("添加小编微信领取奖励");
                    }else if(hbMoneyEntity.getType()==3){
                        llRedPackageMoneyPart.setVisibility(View.GONE);
                        llRedPackageGiftPart.setVisibility(View.VISIBLE);
                        tvRedPackageCurrentGift.setText(hbMoneyEntity.getGoods());
                        // Goods are shown with a fixed quantity suffix in the type view.
                        tvRedPackageCurrentGiftType.setText("X1");
                        setRedType(4);
                        tvRedPackageWhereFind.setText("添加小编微信领取奖励");
                    }
                }else{
                    setError("您来晚了，红包已派完");
                    setRedType(1);
                }
            }else{
                setError(publicUtils.getResult(content));
                setRedType(1);
            }
        }else{
            setError("您来晚了，红包已派完");
            setRedType(1);
        }
    }

    /**
     * Swaps the result panels for the message view. It starts no animation, so every caller
     * follows it with setRedType(1).
     */
    private void setError(String s) {
        tvRedPackageNone.setVisibility(View.VISIBLE);
        tvRedPackageNone.setText(s);
        llRedPackageMoneyPart.setVisibility(View.GONE);
        llRedPackageGiftPart.setVisibility(View.GONE);
        tvRedPackageWhereFind.setVisibility(View.GONE);
    }
    /**
     * The last state passed to setRedType: 1 means no prize, 2 or 7 money, 3 cash in the gift
     * panel, and 4 goods. startTop reads it to relabel the detail link.
     */
    private int redPackageType;
    /**
     * Both branches end in openRedPackageAnim, so each reply, whether success or failure, plays
     * the reveal once.
     */
    private void setRedType(int type) {
        redPackageType = type;
        // In state 1 the main label becomes the ranking link and the detail line is hidden.
        if(type == 1) {
            tvRedPackageDetailDesc.setVisibility(View.GONE);
            tvRedPackageOpen.setText("查看手气最佳");
            tvRedPackageOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserTopAnim();
                }
            });
        }else {
            // jiangli is the prize text for the share screen and i is the RedType extra. States 7
            // and 2 send 0 with the money, state 3 sends 2 with the money, and any other state (4
            // here) sends 1 with the goods.
            String jiangli;
            int i = 0;
            if(type == 7){
                tvRedPackageOpen.setText("嘚瑟一下");
                jiangli = hbMoneyEntity.getMoney();
            }else if(type == 2){
                tvRedPackageOpen.setText("邀好友抢红包");
                jiangli = hbMoneyEntity.getMoney();
            }else if(type == 3){
                i = 2;
                jiangli = hbMoneyEntity.getMoney();
                tvRedPackageOpen.setText("领取奖励");
            }else{
                i = 1;
                jiangli = hbMoneyEntity.getGoods();
                tvRedPackageOpen.setText("领取奖励");
            }
            // Copied into finals because the anonymous listener can capture only effectively final
            // locals.
            final int finalType = i;
            final String finalJiangli = jiangli;
            tvRedPackageOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The site name, open URL and wxAcc are read from hbMoneyEntity at tap time.
                    // The prize text and type were fixed when the listener was built.
                    Intent intent = new Intent(getActivity(),HongBaoShareActivity.class);
                    intent.putExtra("RedType", finalType);
                    intent.putExtra("RedMsg", finalJiangli);
                    intent.putExtra("RedSitName", hbMoneyEntity.getSiteName());
                    intent.putExtra("RedDownUrl", hbMoneyEntity.getOpenUrl());
                    intent.putExtra("RedWx", hbMoneyEntity.getWxAcc());
                    startActivity(intent);
                }
            });
            // The detail line, which showed the end time, becomes a second way into the ranking.
            tvRedPackageDetailDesc.setVisibility(View.VISIBLE);
            tvRedPackageDetailDesc.setText("查看手气最佳 >");
            tvRedPackageDetailDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserTopAnim();
                }
            });
        }
        openRedPackageAnim();
    }

    /**
     * 找到手气最佳
     */
    private void openUserTopAnim() {
        // Both guards show the same toast. The first covers a failed or missing reply, and the
        // second covers a reply without a list.
        if(hbMoneyEntity == null) {
            Toast.makeText(getActivity(), "暂无最佳手气列表", Toast.LENGTH_SHORT).show();
            return;
        }
        if(hbMoneyEntity.getList() == null) {
            Toast.makeText(getActivity(), "暂无最佳手气列表", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new layout manager and adapter are set on every call, replacing any earlier ones.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvRedPackageTopUserList.setLayoutManager(manager);
        rvRedPackageTopUserList.setAdapter(new JQuickAdapter<HBMoneyEntity.HbUserInfo>(hbMoneyEntity.getList()){
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.red_list_item;
            }
            @Override
            public void convert(VH holder, HBMoneyEntity.HbUserInfo data, int position) {
                holder.setText(R.id.name_tv, data.getNick());
                holder.setText(R.id.time_tv, data.getTime());
                // Type 1 rows show money and append the unit only if the string lacks it. Example:
                // 5.20 becomes 5.20元, while 5.20元 is kept as is. Other rows show goods.
                if(data.getType() == 1) {
                    if(data.getMoney().contains("元")) {
                        holder.setText(R.id.num_tv,"" + data.getMoney());
                    }else {
                        holder.setText(R.id.num_tv,data.getMoney()+"元");
                    }
                }else {
                    holder.setText(R.id.num_tv,data.getGoods());
                }
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not index is 1.
                if(data.getIndex() == 1) {
                    holder.getView(R.id.isFirst_tv).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.isFirst_tv).setVisibility(View.INVISIBLE);
                }
                ImageLoad.loadCircleImg(((ImageView) holder.getView(R.id.head_iv)) , data.getUserFace());
            }
        });
        // Posting defers the read until after layout, so getHeight returns the measured height
        // rather than 0 before startTop uses it as the travel distance.
        ivRedPackageOpenBg.post(new Runnable() {
            @Override
            public void run() {
                int height = ivRedPackageOpenBg.getHeight();
                startTop(height);
            }
        });
    }

    // 往上拉出底部
    private void startTop(int height) {
        // Runs in two phases. First, the set slides the bottom piece and result panel down by
        // height while cross-fading the two backgrounds. Then translateYLl slides the ranking
        // panel from height to 0. Example: with height 900, the first four animators move 0 to 900
        // over 500 ms, and the list then moves 900 to 0 over another 500 ms.
        ObjectAnimator translateOpenBtm = ObjectAnimator.ofFloat(ivRedOpenBtm, "translationY", 0, height);
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(ivRedPackageBg, "alpha", 0, 1f);
        ObjectAnimator openBgAlpha = ObjectAnimator.ofFloat(ivRedPackageOpenBg, "alpha", 1f, 0f);
        ObjectAnimator showPartTranslate = ObjectAnimator.ofFloat(llRedShowPart, "translationY", 0, height);
        ObjectAnimator translateYLl = ObjectAnimator.ofFloat(llRedPackageUserTopPart, "translationY", height, 0);
        translateYLl.setDuration(500);
        translateYLl.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The ranking panel becomes visible only as its slide begins, already at the
                // starting offset.
                llRedPackageUserTopPart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateOpenBtm, bgAlpha, openBgAlpha, showPartTranslate);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Hides the main label and turns the detail line into the share button. The
                // mapping matches setRedType, except that state 1 also falls into the last branch
                // and sends goods with type 1.
                tvRedPackageOpen.setVisibility(View.GONE);
                String jiangli;
                int tyep =0;
                if(redPackageType == 7){
                    tvRedPackageDetailDesc.setText("嘚瑟一下");
                    jiangli = hbMoneyEntity.getMoney();
                }else if(redPackageType == 2){
                    tvRedPackageDetailDesc.setText("邀请好友");
                    jiangli = hbMoneyEntity.getMoney();
                }else if(redPackageType == 3){
                    tyep = 2;
                    jiangli = hbMoneyEntity.getMoney();
                    tvRedPackageDetailDesc.setText("添加小编微信");
                }else{
                    jiangli = hbMoneyEntity.getGoods();
                    tyep = 1;
                    tvRedPackageDetailDesc.setText("添加小编微信");
                }
                final int finalType = tyep;
                final String finalJiangli = jiangli;
                tvRedPackageDetailDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),HongBaoShareActivity.class);
                        intent.putExtra("RedType", finalType);
                        intent.putExtra("RedMsg", finalJiangli);
                        intent.putExtra("RedSitName", hbMoneyEntity.getSiteName());
                        intent.putExtra("RedDownUrl", hbMoneyEntity.getOpenUrl());
                        intent.putExtra("RedWx", hbMoneyEntity.getWxAcc());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The faded views are removed from layout only after the set ends, and only then
                // does the ranking slide start, so the two phases never overlap.
                ivRedOpenBtm.setVisibility(View.GONE);
                ivRedPackageBg.setVisibility(View.VISIBLE);
                ivRedPackageOpenBg.setVisibility(View.GONE);
                llRedShowPart.setVisibility(View.GONE);
                translateYLl.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();

    }

    /**
     * Both are measured in openRedPackageAnim. redBottom is the sealed top's height, and
     * viewBottom is that height plus 205.
     */
    int viewBottom;
    int redBottom;
    private void openRedPackageAnim() {
        // Posting waits for layout so getHeight is nonzero. Example: a height of 600 gives
        // viewBottom 805 and redBottom 600.
        llRedPackageTop.post(new Runnable() {
            @Override
            public void run() {
                viewBottom = llRedPackageTop.getHeight()+205;
                redBottom = llRedPackageTop.getHeight();
                rotate();
            }
        });
    }

    private void rotate() {
        // The pivot at the top edge makes the collapse shrink toward the top. Over 500 ms the
        // bottom piece moves from redBottom - viewBottom to 0 and the backgrounds cross-fade. The
        // panel then slides from viewBottom - redBottom + 250 to 0 over 800 ms. Using the 600
        // example, that is -205 to 0 and then 455 to 0.
        llRedPackageTop.setPivotY(0);
        ObjectAnimator ll = ObjectAnimator.ofFloat(llRedPackageTop, "scaleY", 1f, 0);
        ObjectAnimator openBtn = ObjectAnimator.ofFloat(ivRedOpenBtm, "translationY", redBottom - viewBottom, 0);
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(ivRedPackageBg, "alpha", 1f, 0f);
        ObjectAnimator openBgAlpha = ObjectAnimator.ofFloat(ivRedPackageOpenBg, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ll, openBtn, bgAlpha, openBgAlpha);
        set.setDuration(500);
        ObjectAnimator translateYRedShowPart = ObjectAnimator.ofFloat(llRedShowPart, "translationY", viewBottom - redBottom+250, 0);
        translateYRedShowPart.setDuration(800);
        translateYRedShowPart.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Stops MyAnimation on the open button and hides the button as the panel starts
                // moving. The label returns at the end, now carrying the text and listener that
                // setRedType gave it.
                ivRedPackageOpenBtn.clearAnimation();
                ivRedPackageOpenBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tvRedPackageOpen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Makes the bottom piece and open background visible before their animators change
                // them, and keeps the description hidden.
                ivRedOpenBtm.setVisibility(View.VISIBLE);
                ivRedPackageOpenBg.setVisibility(View.VISIBLE);
                llRedPackageDescPart.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The sealed top is removed only after it has scaled to zero height. Then the
                // result panel is shown and its slide is started.
                llRedPackageTop.setVisibility(View.GONE);
                llRedShowPart.setVisibility(View.VISIBLE);
                llRedPackageDescPart.setVisibility(View.GONE);
                translateYRedShowPart.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }
}
