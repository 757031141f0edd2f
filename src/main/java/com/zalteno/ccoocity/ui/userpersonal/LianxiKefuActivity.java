/*
 * Builds a contact-support screen from a single server request. loadData posts the city's site id,
 * and on a valid reply stores serverInfoBean and calls initUiByData. That method fills up to three
 * agent slots and appends WeChat, phone and QQ rows. Tapping an agent opens a chat, or routes
 * through login first when the user is signed out. Request or parse failure shows the retry view,
 * whose tap calls loadData again.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.LianxiKefuEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.LianxiKefuMoreItemView;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 联系客服
 */

public class LianxiKefuActivity extends BaseFragmentActivity {
    private TextView zixunTv,moreTv;
    private SimpleDraweeView kefuIv0,kefuIv1,kefuIv2;
    private TextView kefuTv0,kefuTv1,kefuTv2;
    private LinearLayout kefuLl0,kefuLl1,kefuLl2;
    private LinearLayout topLl;
    private LinearLayout moreContainerLl;
    /**
     * Container hidden once data has been shown successfully. layout_load and layout_fail are
     * toggled separately during loading and failure.
     */
    private View loadAndFailView;
    /**
     * Payload from the last successful request. It stays null until then, and initUiByData returns
     * early while it is null.
     */
    private LianxiKefuEntity.ServerInfoBean serverInfoBean;
    private View layout_load, layout_fail;
    private View btn_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lianxikefu);
        // Views must be bound before loadData, because its callback writes into them.
        initView();
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        btn_back = findViewById(R.id.btn_back);
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系客服");
        btn_back.setOnClickListener(v -> finish());
        layout_fail.setOnClickListener(v -> loadData());
        loadData();
    }

    /**
     * The first up to three agents are shown. Unused slots are set INVISIBLE rather than GONE so
     * the filled ones keep their positions, and agents beyond the third are ignored.
     */
    private void initUiByData() {
        if(serverInfoBean==null)
            return;
        if (serverInfoBean.getDataList() != null && serverInfoBean.getDataList().size() > 0) {
            topLl.setVisibility(View.VISIBLE);
            int size = serverInfoBean.getDataList().size();
            // For example, with two agents, slots 0 and 1 show data and slot 2 stays invisible but
            // still takes space.
            if (size == 1) {
                kefuLl0.setVisibility(View.VISIBLE);
                kefuLl1.setVisibility(View.INVISIBLE);
                kefuLl2.setVisibility(View.INVISIBLE);
                ImageLoaderTools.displayCircle(serverInfoBean.getDataList().get(0).getUserface(), kefuIv0);
                kefuTv0.setText(serverInfoBean.getDataList().get(0).getNick());
                kefuLl0.setOnClickListener(v -> jumpChat(serverInfoBean.getDataList().get(0)));
            } else if (size == 2) {
                kefuLl0.setVisibility(View.VISIBLE);
                kefuLl1.setVisibility(View.VISIBLE);
                kefuLl2.setVisibility(View.INVISIBLE);
                ImageLoaderTools.displayCircle(serverInfoBean.getDataList().get(0).getUserface(), kefuIv0);
                kefuTv0.setText(serverInfoBean.getDataList().get(0).getNick());
                ImageLoaderTools.displayCircle(serverInfoBean.getDataList().get(1).getUserface(), kefuIv1);
                kefuTv1.setText(serverInfoBean.getDataList().get(1).getNick());
                kefuLl0.setOnClickListener((v) -> jumpChat(serverInfoBean.getDataList().get(0)));
                kefuLl1.setOnClickListener((v) -> jumpChat(serverInfoBean.getDataList().get(1)));
            } else if (size >= 3) {
                kefuLl0.setVisibility(View.VISIBLE);
                kefuLl1.setVisibility(View.VISIBLE);
                kefuLl2.setVisibility(View.VISIBLE);
                ImageLoaderTools.displayCircle(serverInfoBean.getDataList().get(0).getUserface(), kefuIv0);
                kefuTv0.setText(serverInfoBean.getDataList().get(0).getNick());
                ImageLoaderTools.displayCircle(serverInfoBean.getDataList().get(1).getUserface(), kefuIv1);
                kefuTv1.setText(serverInfoBean.getDataList().get(1).getNick());
                ImageLoaderTools.displayCircle(serverInfoBean.getDataList().get(2).getUserface(), kefuIv2);
                kefuTv2.setText(serverInfoBean.getDataList().get(2).getNick());
                kefuLl0.setOnClickListener((v) -> jumpChat(serverInfoBean.getDataList().get(0)));
                kefuLl1.setOnClickListener((v) -> jumpChat(serverInfoBean.getDataList().get(1)));
                kefuLl2.setOnClickListener((v) -> jumpChat(serverInfoBean.getDataList().get(2)));
            }
        } else {
            // With no agents the top block is removed and the lower section is retitled to cover
            // contact methods only.
            topLl.setVisibility(View.GONE);
            moreTv.setText("客服联系方式");
        }
        // Each row is built only for a non-empty value, in fixed order: WeChat, phone, QQ.
        LianxiKefuEntity.ConfigBean mConfigBean = serverInfoBean.getConfig();
        if (mConfigBean != null) {
            if (!TextUtils.isEmpty(mConfigBean.getWX())) {
                LianxiKefuMoreItemView view = new LianxiKefuMoreItemView(activity);
                view.nameTv.setText("微信客服：");
                view.iconIv.setBackgroundResource(R.drawable.lianxikefu_wx);
                view.descTv.setText(mConfigBean.getWX());
                view.typeTv.setText("复制");
                view.typeTv.setOnClickListener(v -> {
                    PublicUtils.copy(activity, mConfigBean.getWX());
                    CustomToast.showToast(activity, "复制成功，请到微信添加客服~");
                });
                moreContainerLl.addView(view);
            }
            if (!TextUtils.isEmpty(mConfigBean.getPhone())) {
                LianxiKefuMoreItemView view = new LianxiKefuMoreItemView(activity);
                view.nameTv.setText("客服电话：");
                view.iconIv.setBackgroundResource(R.drawable.lianxikefu_call);
                view.descTv.setText(mConfigBean.getPhone());
                view.typeTv.setText("拨打");
                view.typeTv.setOnClickListener(v -> {
                    PublicUtils.callPhone(activity, mConfigBean.getPhone());
                });
                // A divider goes before a row only when a row above it was added, so there is
                // never a leading line. For example, phone plus QQ gives phone, line, QQ.
                if (!TextUtils.isEmpty(mConfigBean.getWX())) {
                    moreContainerLl.addView(createLineView());
                }
                moreContainerLl.addView(view);
            }
            if (!TextUtils.isEmpty(mConfigBean.getQQ())) {
                LianxiKefuMoreItemView view = new LianxiKefuMoreItemView(activity);
                view.nameTv.setText("客服QQ：");
                view.iconIv.setBackgroundResource(R.drawable.lianxikefu_qq);
                view.descTv.setText(mConfigBean.getQQ());
                view.typeTv.setText("复制");
                view.typeTv.setOnClickListener(v -> {
                    PublicUtils.copy(activity, mConfigBean.getQQ());
                    CustomToast.showToast(activity, "复制成功，请到QQ添加客服~");
                });
                // QQ needs a divider if either earlier row exists. With WeChat and QQ only, the
                // result is WeChat, line, QQ.
                if (!TextUtils.isEmpty(mConfigBean.getWX()) || !TextUtils.isEmpty(mConfigBean.getPhone())) {
                    moreContainerLl.addView(createLineView());
                }
                moreContainerLl.addView(view);
            }
        }
    }

    /**
     * Refuses to open a chat with the signed-in user's own id. Both the chat and the login route
     * pass source value 3.
     */
    private void jumpChat(LianxiKefuEntity.DataListBean bean) {
        if (PublicUtils.isLogin()) {
            if (PublicUtils.getUserIDInt() == bean.getUserid()) {
                CustomToast.showToast(activity, "不能私信自己~");
            } else {
                ChatActivity.jump(activity, bean.getUserid(), bean.getUserface(), bean.getNick(), 3);
            }
        } else {
            // When signed out, the chat arguments are packed under these keys together with the
            // chat screen's class name, so the login screen can continue to that chat afterwards.
            HashMap<String, Object> values = new HashMap<>();
            values.put("toUserId", bean.getUserid());
            values.put("headUrl", bean.getUserface());
            values.put("nick", bean.getNick());
            values.put("from", 3);
            UsernameLoginActivity.jump(activity, ChatActivity.class.getName(), values);
        }
    }

    private View createLineView() {
        View line = new View(activity);
        // The height is 1 pixel, not dp, so it stays a hairline on every screen density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);// 1像素的线
        line.setBackgroundResource(R.color.line);
        line.setLayoutParams(lineParams);
        return line;
    }

    /**
     * Shows the loading view and hides the retry view before each request, including retries from
     * the failure view.
     */
    private void loadData() {
        layout_fail.setVisibility(View.GONE);
        layout_load.setVisibility(View.VISIBLE);
        JSONObject data = new JSONObject();
        try {
            // If the JSON put fails, the error is only logged and the request is still sent
            // without siteID.
            data.put("siteID", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetCustomServiceList", data);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult tmpRs = CommonResult.parserStatus(response);
                // The status is checked before the full body is parsed. A failing status shows the
                // server message and the retry view.
                if (tmpRs.success()) {
                    LianxiKefuEntity lianxiKefuEntity = GsonUtils.parseData(response, LianxiKefuEntity.class);
                    // A success status without server info is still treated as a failure and shows
                    // retry.
                    if (lianxiKefuEntity != null && lianxiKefuEntity.getServerInfo() != null) {
                        serverInfoBean = lianxiKefuEntity.getServerInfo();
                        initUiByData();
                        loadAndFailView.setVisibility(View.GONE);
                    } else {
                        layout_fail.setVisibility(View.VISIBLE);
                        layout_load.setVisibility(View.GONE);
                    }
                } else {
                    CustomToast.showToast(activity, tmpRs.getMsg());
                    layout_fail.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Network errors are reported through the shared helper before the retry view is
                // shown.
                PublicUtils.showConnectFail(activity, throwable);
                layout_fail.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        zixunTv = findViewById(R.id.zixunTv);
        moreTv = findViewById(R.id.moreTv);
        kefuIv0 = findViewById(R.id.kefuIv0);
        kefuTv0 = findViewById(R.id.kefuTv0);
        kefuLl0 = findViewById(R.id.kefuLl0);
        kefuIv1 = findViewById(R.id.kefuIv1);
        kefuTv1 = findViewById(R.id.kefuTv1);
        kefuLl1 = findViewById(R.id.kefuLl1);
        kefuIv2 = findViewById(R.id.kefuIv2);
        kefuTv2 = findViewById(R.id.kefuTv2);
        kefuLl2 = findViewById(R.id.kefuLl2);
        topLl = findViewById(R.id.topLl);
        moreContainerLl = findViewById(R.id.moreContainerLl);
        loadAndFailView = findViewById(R.id.loadAndFailView);
        PublicUtils.addTvBlod(zixunTv, moreTv, kefuTv0, kefuTv1, kefuTv2);
    }
}
