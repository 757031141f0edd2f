/*
 * Shows one received gift and the profile of its giver, loaded from the server using the
 * firstType, secondType and theirID extras from the launching intent. onCreate reads the extras
 * and calls fetchData, which posts PHSocket_GetUserReceivedGift. parseData then fills
 * mReceiveGiftEntity from the first UserGiftList entry and mIsFriend from IsFriend, after which
 * either refreshUiByData fills the views or the failure layout is shown. The follow button posts
 * PHSocket_SetAddFriend with the current mIsFriend and flips it on success. The return-gift button
 * opens ShowSendGiftActivity and arms isCanReceiveEvent, so the next reward or gift-sent EventBus
 * event opens the giver's personal page once and disarms it.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPagePersonActivity;
import com.zalteno.ccoocity.ui.xiuchang.bean.ReceiveGiftEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到礼物
 */
public class ReceiveGiftActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate, defaulting to 0, and sent unchanged in the fetchData
     * request.
     */
    private int firstType, secondType, theirID;
    private ImageView btn_back, btn_more;
    private MyProgressDialog myProgressDialog;
    private TextView tv_title, giftFromTv, giftNumTv, giftNameTv, giftValueTv, talkTv, talkHintTv,
            guanzhuTv, giverNameTv, ageTv, sexTv, xingzuoTv, zhiyeTv, qingganTv, addressTv;
    private SimpleDraweeView giftIv, giverHeadIv;
    /**
     * Stays null until parseData finds a gift, so every click branch that uses it checks for null
     * first.
     */
    private ReceiveGiftEntity mReceiveGiftEntity;
    /**
     * Sent as status in the follow request, and changeGuanStatue treats only 1 as followed.
     */
    private int mIsFriend; //是否是好友 0 没有关注 1 关注
    private LinearLayout chatView, rebateView;
    private View layout_load, layout_fail;
    private View bottomContainer, guanzhuView;
    private PublicUtils utils;

    /**
     * Starts the screen with the intent built by jumpIntent, whose extra keys match the ones
     * onCreate reads.
     */
    public static void jump(Context activity, int firstType, int secondType, int theirID) {
        activity.startActivity(jumpIntent(activity, firstType, secondType, theirID));
    }

    public static Intent jumpIntent(Context activity, int firstType, int secondType, int theirID) {
        Intent intent = new Intent(activity, ReceiveGiftActivity.class);
        intent.putExtra("firstType", firstType);
        intent.putExtra("secondType", secondType);
        intent.putExtra("theirID", theirID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoudaoliwu);
        initView();
        // Registration here is paired with the unregister in onDestroy, so events are received
        // only while the screen exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // The literal 00 is octal zero, so a missing extra gives 0.
            firstType = getIntent().getIntExtra("firstType", 00);
            secondType = getIntent().getIntExtra("secondType", 00);
            theirID = getIntent().getIntExtra("theirID", 00);
        }
        // Created before fetchData, and fetchGuanzhu later uses it to report the follow result.
        utils = new PublicUtils(activity);
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        giftFromTv = (TextView) findViewById(R.id.giftFromTv);
        giftIv = (SimpleDraweeView) findViewById(R.id.giftIv);
        giftNumTv = (TextView) findViewById(R.id.giftNumTv);
        giftNameTv = (TextView) findViewById(R.id.giftNameTv);
        giftValueTv = (TextView) findViewById(R.id.giftValueTv);
        talkTv = (TextView) findViewById(R.id.talkTv);
        talkHintTv = (TextView) findViewById(R.id.talkHintTv);
        chatView = (LinearLayout) findViewById(R.id.chatView);
        rebateView = (LinearLayout) findViewById(R.id.rebateView);
        guanzhuView = findViewById(R.id.guanzhuView);
        guanzhuTv = (TextView) findViewById(R.id.guanzhuTv);
        giverHeadIv = (SimpleDraweeView) findViewById(R.id.giverHeadIv);
        giverNameTv = (TextView) findViewById(R.id.giverNameTv);
        ageTv = (TextView) findViewById(R.id.ageTv);
        sexTv = (TextView) findViewById(R.id.sexTv);
        xingzuoTv = (TextView) findViewById(R.id.xingzuoTv);
        zhiyeTv = (TextView) findViewById(R.id.zhiyeTv);
        qingganTv = (TextView) findViewById(R.id.qingganTv);
        addressTv = (TextView) findViewById(R.id.addressTv);
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        bottomContainer = findViewById(R.id.bottomContainer);

        // Applies bold text to the sender line and the gift name.
        PublicUtils.addTvBlod(giftFromTv, giftNameTv);

        btn_back.setOnClickListener(this);
        layout_fail.setOnClickListener(this);
        chatView.setOnClickListener(this);
        rebateView.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);

        tv_title.setText("收到礼物");
        btn_more.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flag extra depends on sex: "女" gives "美女", and any other value, including an
            // empty string, gives "帅男".
            case R.id.bottomContainer://进入用户详情
                if (mReceiveGiftEntity != null) {
                    Intent intent = new Intent(activity, MyPageMainActivity.class);
                    intent.putExtra("UID", mReceiveGiftEntity.getUserId());
                    if (mReceiveGiftEntity.getSex().equals("女")) {
                        intent.putExtra("flag", "美女");
                    } else {
                        intent.putExtra("flag", "帅男");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.chatView://聊天
                if (mReceiveGiftEntity != null) {
                    ChatActivity.jump(activity, mReceiveGiftEntity.getUserId(), mReceiveGiftEntity.getUserface(), mReceiveGiftEntity.getNick());
                }
                break;
            case R.id.giverHeadIv://头像
                if (mReceiveGiftEntity != null) {
                    PageTurnUtils.turnPage("6,20," + mReceiveGiftEntity.getUserId() + ",0", activity);
                }
                break;
            // The follow views get their listeners only in refreshUiByData, so these cases can run
            // only after data has loaded.
            case R.id.guanzhuTv:
            case R.id.guanzhuView://关注
                if (mReceiveGiftEntity != null) {
                    fetchGuanzhu();
                }
                break;
            // Retry swaps the failure layout for the loading layout and repeats the same request.
            case R.id.layout_fail://重新加载
                layout_fail.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                fetchData();
                break;
            case R.id.rebateView://回礼
                if (mReceiveGiftEntity != null) {
                    // Armed before the gift screen opens so that the event posted after sending is
                    // handled here.
                    isCanReceiveEvent = true;
                    // A female giver gives true and type 2, and any other sex gives false and type
                    // 3; the remaining arguments are fixed at 0.
                    boolean is_non=mReceiveGiftEntity.getSex().equals("女");
                    ShowSendGiftActivity.jump(activity, mReceiveGiftEntity.getUserId(), is_non?2:3, 0,is_non, 0,
                            mReceiveGiftEntity.getNick(), 0);
                }
                break;
        }
    }

    /**
     * The dialog is created once and reused for every follow request.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPb() {
        if (myProgressDialog != null)
            myProgressDialog.dismiss();
    }

    /**
     * 刷新Ui
     */
    private void refreshUiByData() {
        if (mReceiveGiftEntity != null) {
            giftFromTv.setText("收到来自【" + mReceiveGiftEntity.getNick() + "】的礼物");
            ImageLoaderTools.display(mReceiveGiftEntity.getImages(), giftIv);
            // Type "1" hides the count; otherwise Num "3" shows as "x3".
            if (mReceiveGiftEntity.getType().equals("1")) {
                giftNumTv.setText("");
            } else {
                giftNumTv.setText("x" + mReceiveGiftEntity.getNum());
            }
            giftNameTv.setText(mReceiveGiftEntity.getTitle());
            giftValueTv.setText(mReceiveGiftEntity.getCoin());
            // An empty whisper memo hides both the message and its hint label.
            if (TextUtils.isEmpty(mReceiveGiftEntity.getWhisperMemo())) {
                talkTv.setVisibility(View.GONE);
                talkHintTv.setVisibility(View.GONE);
            } else {
                talkTv.setVisibility(View.VISIBLE);
                talkHintTv.setVisibility(View.VISIBLE);
                talkTv.setText(mReceiveGiftEntity.getWhisperMemo());
            }

            // Applies the follow state from IsFriend before wiring the follow listeners.
            changeGuanStatue();
            guanzhuView.setOnClickListener(this);
            guanzhuTv.setOnClickListener(this);

            ImageLoaderTools.displayCircle(mReceiveGiftEntity.getUserface(), giverHeadIv);
            giverNameTv.setText(mReceiveGiftEntity.getNick());
            ageTv.setText("年龄：" + mReceiveGiftEntity.getAge());
            sexTv.setText("性别：" + mReceiveGiftEntity.getSex());
            xingzuoTv.setText("星座：" + mReceiveGiftEntity.getXingzuo());
            zhiyeTv.setText("职业：" + mReceiveGiftEntity.getPositionName());
            qingganTv.setText("情感：" + mReceiveGiftEntity.getMarry());
            addressTv.setText("地址：" + mReceiveGiftEntity.getLifeaddr());
        }
    }

    /**
     * 获得数据
     */
    private void fetchData() {
        // If a put throws, the trace is printed and the request is still posted with the fields
        // added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userID", PublicUtils.getUserIDInt());
            jsonObject.put("firstType", firstType);
            jsonObject.put("secondType", secondType);
            jsonObject.put("theirID", theirID);
            jsonObject.put("userName", PublicUtils.getUserName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The method name and payload are wrapped by Parameter.createnewsParam and posted through
        // HttpParamsTool.
        String parser = Parameter.createnewsParam("PHSocket_GetUserReceivedGift", jsonObject);
        HttpParamsTool.post(activity, parser, new CcooStringCallBack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CommonResult parserStatus = CommonResult.parserStatus(data);
                // A success status with no parsed gift still shows the failure layout.
                if (parserStatus.success()) {
                    parseData(data);
                    if (mReceiveGiftEntity == null) {
                        layout_fail.setVisibility(View.VISIBLE);
                        layout_load.setVisibility(View.GONE);
                    } else {
                        layout_fail.setVisibility(View.GONE);
                        layout_load.setVisibility(View.GONE);
                        refreshUiByData();
                    }
                } else {
                    CustomToast.showToast(activity, parserStatus.getMsg());
                    layout_fail.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                PublicUtils.showConnectFail(activity, t);
                layout_fail.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 关注
     */
    private void fetchGuanzhu() {
        // The dialog is dismissed in both the success and the failure callback.
        showPb();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("fUserName", mReceiveGiftEntity.getUserName());
            // 0 means not followed, so the request follows the user; 1 makes it unfollow.
            jsonObject.put("status", mIsFriend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parser = Parameter.createnewsParam("PHSocket_SetAddFriend", jsonObject);
        HttpParamsTool.post(activity, parser, new CcooStringCallBack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                dismissPb();
                CommonResult parserStatus = CommonResult.parserStatus(data);
                if (parserStatus.success()) {
                    String f;
                    // The message is chosen from the state before the flip so that it names the
                    // action just taken.
                    if (mIsFriend == 0) {
                        f = "已成功关注~";
                    } else {
                        f = "已取消关注~";
                    }
                    utils.getConnectState(data, f);
                    // Flips 0 to 1 and any other value to 0, then restyles the button to match.
                    if (mIsFriend == 0) {
                        mIsFriend = 1;
                    } else {
                        mIsFriend = 0;
                    }
                    changeGuanStatue();
                } else {
                    CustomToast.showToast(activity, parserStatus.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissPb();
                PublicUtils.showConnectFail(activity, t);
            }
        });
    }

    /**
     * A value of 1 gives the followed style; any other value gives the not-followed style.
     */
    private void changeGuanStatue() {
        if (mIsFriend == 1) {
            guanzhuView.setBackgroundResource(R.drawable.receive_gift_guanzhu_after);
            guanzhuTv.setText("已关注");
            guanzhuTv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            guanzhuView.setBackgroundResource(R.drawable.receive_gift_guanzhu_befor);
            guanzhuTv.setText("关注");
            guanzhuTv.setTextColor(getResources().getColor(R.color.gift_guanzhu_befor));

        }
    }

    /**
     * 解析数据
     */
    private void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Without ServerInfo nothing is assigned, so the entity keeps its earlier value.
            JSONObject optJSONObject = jsonObject.optJSONObject("ServerInfo");
            if (optJSONObject != null) {
                // IsFriend defaults to 0 when it is absent.
                mIsFriend = optJSONObject.optInt("IsFriend", 0);
                JSONArray userGiftList = optJSONObject.optJSONArray("UserGiftList");
                // An empty or missing list leaves the entity as it was, so a fresh load shows the
                // failure layout only while the entity is still null.
                if (userGiftList != null && userGiftList.length() > 0) {
                    mReceiveGiftEntity = new ReceiveGiftEntity();
                    // Only the first gift in the list is used, and any later entries are ignored.
                    JSONObject jsonObject1 = userGiftList.getJSONObject(0);
                    // optString gives "" for missing keys, so the string getters used in the UI
                    // and in the sex checks return non-null values; UserId defaults to 0.
                    mReceiveGiftEntity.setType(jsonObject1.optString("Type"));
                    mReceiveGiftEntity.setCoin(jsonObject1.optString("Coin"));
                    mReceiveGiftEntity.setWhisperMemo(jsonObject1.optString("WhisperMemo"));
                    mReceiveGiftEntity.setNick(jsonObject1.optString("nick"));
                    mReceiveGiftEntity.setTitle(jsonObject1.optString("Title"));
                    mReceiveGiftEntity.setImages(jsonObject1.optString("Images"));
                    mReceiveGiftEntity.setUserName(jsonObject1.optString("UserName"));
                    mReceiveGiftEntity.setLifeaddr(jsonObject1.optString("lifeaddr"));
                    mReceiveGiftEntity.setMarry(jsonObject1.optString("marry"));
                    mReceiveGiftEntity.setXingzuo(jsonObject1.optString("xingzuo"));
                    mReceiveGiftEntity.setAge(jsonObject1.optString("Age"));
                    mReceiveGiftEntity.setPositionName(jsonObject1.optString("positionName"));
                    mReceiveGiftEntity.setUserface(jsonObject1.optString("userface"));
                    mReceiveGiftEntity.setSex(jsonObject1.optString("Sex"));
                    mReceiveGiftEntity.setNum(jsonObject1.optString("Num"));
                    mReceiveGiftEntity.setUserId(jsonObject1.optInt("UserId", 0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse exception, for example malformed JSON, clears the entity so that the
            // caller shows the failure layout.
            mReceiveGiftEntity = null;
        }
    }

    /**
     * True only between a return-gift click and the first handled event, and both subscribers
     * ignore events while it is false.
     */
    private boolean isCanReceiveEvent = false;

    /**
     * Delivered on the main thread because the handler starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReward(RewardCityResult rewardCityResult) {
        if (!isCanReceiveEvent) {
            return;
        }
        // Only a successful reward result is forwarded, passing its info string.
        if (rewardCityResult.moneyIsSucess) {
            dealRewardJiLi(rewardCityResult.info);
        }
    }

    /**
     * 礼物赠送后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterSongli(final SongliInfoEvent bean) {
        if (!isCanReceiveEvent) {
            return;
        }
        dealRewardJiLi(bean.getResult());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The flag is cleared first so that a second event cannot open the page again; the giver id,
     * 2, true and the result are passed on.
     */
    private void dealRewardJiLi(String result) {
        isCanReceiveEvent = false;
        // 跳转到送礼用户的个人页，带上结果
        MyPagePersonActivity.jump(activity, mReceiveGiftEntity.getUserId(), 2, true, result);

    }

}
