/*
 * Shows the profile tab of a user page: the user's info fields, up to four received gifts and a
 * grid of impression tags. On creation it posts one request built by creatParams, and the
 * PostHandler passes the reply to setListData2. setListData2 parses the reply into infoBean,
 * giftData, impressionData and three permission ints, then calls setData to fill the views. Each
 * step compares the logged-in user ID with currentUserID to decide between "own page" wording and
 * actions and "someone else's page" ones. A parse error, an empty reply or a network failure hides
 * the content and shows null_text instead.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyGridView1;
import com.zalteno.ccoocity.ui.userpersonal.MyPagePersonActivity;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageMainBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageCenterZhiLiaoFragment extends BaseHoverItemFragment {

    LinearLayout gift_lay;
    LinearLayout info_lay, info_lay_child;
    SimpleDraweeView gift_image1, gift_image2, gift_image3, gift_image4;
    RelativeLayout gift_relay, gift_relay1, gift_relay2, gift_relay3, gift_relay4;
    TextView gift_name1, gift_name2, gift_name3, gift_name4;
    TextView gift_count_text1, gift_count_text2, gift_count_text3, gift_count_text4;
    TextView gift_null_text, impression_null_text,yinsi_tv;
    TextView null_text;
    ImageView arrow_image;
    MyGridView1 gridview;

    TextView sex_text, age_text, xingzuo_text, zhiye_text, qinggan_text, address_text;

    /**
     * Holds the single profile shown in the info section; replaced by a fresh bean on every parsed
     * reply and read only by setData.
     */
    private MyPageMainBean infoBean;
    /**
     * Parsed gift entries in server order; setData shows at most the first four.
     */
    private List<MyPageMainBean> giftData = new ArrayList<MyPageMainBean>();
    /**
     * Parsed impression tags; ImpressionAdapter reads this list directly, so it must not change
     * while the grid shows an adapter without a new setAdapter call.
     */
    private List<MyPageMainBean> impressionData = new ArrayList<MyPageMainBean>();

    /**
     * Taken from the fragment arguments, not from the server reply; it picks which page-turn code
     * the own-page empty-gift click uses.
     */
    private String userSex;
    private Activity mActivity;
    private LinearLayout user_message_center;
    /**
     * ID of the profile being viewed; compared as a string with PublicUtils.getUserID() to detect
     * the viewer's own page.
     */
    private int currentUserID;
    private PublicUtils mUtils;

    /**
     * Stores the ID under "userID" and the sex under "sex", the two keys onCreateView reads back;
     * creating the fragment without these arguments makes getArguments() return null there.
     */
    public static MyPageCenterZhiLiaoFragment newInstance(int newsChannelId, String userSex) {
        MyPageCenterZhiLiaoFragment nMyPageCenterFragment = new MyPageCenterZhiLiaoFragment();
        Bundle args = new Bundle();
        args.putInt("userID", newsChannelId);
        args.putString("sex", userSex);
        nMyPageCenterFragment.setArguments(args);
        return nMyPageCenterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the shared hover-item layout and hides its "ry" view. It then shows the
        // user_message_center block that this tab fills.
        final View view = inflater.inflate(R.layout.fm_hover_item, container, false);

        view.findViewById(R.id.ry).setVisibility(View.GONE);

        user_message_center = (LinearLayout) view.findViewById(R.id.user_message_center);
        user_message_center.setVisibility(View.VISIBLE);
        null_text = (TextView) view.findViewById(R.id.null_text);

        mActivity = getActivity();
        // A missing key falls back to 0 for the ID and "男" for the sex.
        currentUserID = getArguments().getInt("userID", 0);
        userSex = getArguments().getString("sex", "男");
        mUtils = new PublicUtils(mActivity);

        // initView must run before initData, because the request's callbacks write into the views
        // that initView looks up.
        initView(view);
        initData();

        return view;
    }

    @Override
    public void autoScrollTop() {

    }

    /**
     * 空间加载控件
     */
    private void initView(View view) {
        // Only caches view references; nothing is filled here, so every field below stays empty
        // until setData runs.
        gift_relay = (RelativeLayout) view.findViewById(R.id.gift_relay);
        gift_lay = (LinearLayout) view.findViewById(R.id.gift_lay);

        gift_relay1 = (RelativeLayout) view.findViewById(R.id.gift_relay1);
        gift_relay2 = (RelativeLayout) view.findViewById(R.id.gift_relay2);
        gift_relay3 = (RelativeLayout) view.findViewById(R.id.gift_relay3);
        gift_relay4 = (RelativeLayout) view.findViewById(R.id.gift_relay4);

        gift_image1 = (SimpleDraweeView) view.findViewById(R.id.gift_image1);
        gift_image2 = (SimpleDraweeView) view.findViewById(R.id.gift_image2);
        gift_image3 = (SimpleDraweeView) view.findViewById(R.id.gift_image3);
        gift_image4 = (SimpleDraweeView) view.findViewById(R.id.gift_image4);

        gift_count_text1 = (TextView) view.findViewById(R.id.gift_count_text1);
        gift_count_text2 = (TextView) view.findViewById(R.id.gift_count_text2);
        gift_count_text3 = (TextView) view.findViewById(R.id.gift_count_text3);
        gift_count_text4 = (TextView) view.findViewById(R.id.gift_count_text4);

        gift_name1 = (TextView) view.findViewById(R.id.gift_name1);
        gift_name2 = (TextView) view.findViewById(R.id.gift_name2);
        gift_name3 = (TextView) view.findViewById(R.id.gift_name3);
        gift_name4 = (TextView) view.findViewById(R.id.gift_name4);
        gift_null_text = (TextView) view.findViewById(R.id.gift_null_text);

        arrow_image = (ImageView) view.findViewById(R.id.arrow_image);

        info_lay = (LinearLayout) view.findViewById(R.id.info_lay);
        info_lay_child = (LinearLayout) view.findViewById(R.id.info_lay_child);
        yinsi_tv = (TextView) view.findViewById(R.id.yinsi_tv);
        sex_text = (TextView) view.findViewById(R.id.sex_text);
        age_text = (TextView) view.findViewById(R.id.age_text);
        xingzuo_text = (TextView) view.findViewById(R.id.xingzuo_text);
        zhiye_text = (TextView) view.findViewById(R.id.zhiye_text);
        qinggan_text = (TextView) view.findViewById(R.id.qinggan_text);
        address_text = (TextView) view.findViewById(R.id.address_text);

        gridview = (MyGridView1) view.findViewById(R.id.gridview);
        impression_null_text = (TextView) view.findViewById(R.id.impression_null_text);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Both flags are false; requestData ignores them anyway.
        requestData(false, false);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        // Each call sends the full request again; there is no paging, and every reply replaces all
        // shown data.
        HttpParamsTool.Post(creatParams(), handler, getActivity());
    }

    /**
     * Success passes the raw body to setListData2 after the base handler runs. Failure shows the
     * connection error and swaps the content for null_text.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            setListData2(content);
        }

        @Override
        public void onFailure(Throwable error) {
            mUtils.showConnectFail(error);
            null_text.setVisibility(View.VISIBLE);
            user_message_center.setVisibility(View.GONE);
        }
    };
    /**
     * Parses the reply in a fixed order: permissions, user info, impressions, gifts, then setData.
     * Any missing key in an array entry makes get() throw, and the catch block then hides the
     * content.
     */
    private void setListData2(String string) {
        if (string != null && !string.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                // ServerInfo is read as text and parsed again. With Android's org.json, getString
                // returns a nested object's JSON text, so this works whether ServerInfo arrives as
                // an object or as a JSON-encoded string.
                JSONObject ServerInfo = new JSONObject(jsonObject.getString("ServerInfo"));

                // Absent keys default to 0. IsChkPower and ChkPower decide in setData whether
                // another user's info is hidden behind a notice.
                this.ChkPower = ServerInfo.optInt("ChkPower", 0);
                this.TimePower = ServerInfo.optInt("TimePower", 0);
                this.IsChkPower = ServerInfo.optInt("IsChkPower", 0);

                JSONArray array = ServerInfo.optJSONArray("UserInfo");

                // Lists are cleared and infoBean is recreated before filling, so a repeated
                // request never appends to or mixes with an earlier reply.
                impressionData.clear();
                giftData.clear();
                infoBean = null;
                infoBean = new MyPageMainBean();

                if (array != null) {
                    // Every UserInfo entry writes into the same infoBean, so with several entries
                    // the last one's values are what setData shows.
                    for (int z = 0; z < array.length(); z++) {
                        JSONObject itemObject = array.optJSONObject(z);
                            infoBean.setUserId(itemObject.get("UserId").toString());
                            infoBean.setBirthday(itemObject.get("Birthday").toString());
                            infoBean.setXingZuo(itemObject.get("XingZuo").toString());
                            infoBean.setJob(itemObject.get("Job").toString());
                            infoBean.setSignInfo(itemObject.get("SignInfo").toString());
                            infoBean.setMarry(itemObject.get("Marry").toString());
                            infoBean.setWeiXin(itemObject.get("WeiXin").toString());
                            infoBean.setQQ(itemObject.get("QQ").toString());
                            infoBean.setAge(itemObject.get("Age").toString());
                            infoBean.setSex(itemObject.get("Sex").toString());
                            infoBean.setAddress(itemObject.get("Address").toString());


                    }
                }

                // A missing UserImpression array leaves impressionData empty, which makes setData
                // show the no-impression text.
                JSONArray array1 = ServerInfo.optJSONArray("UserImpression");

                if (array1 != null) {
                    for (int z = 0; z < array1.length(); z++) {
                        JSONObject itemObject = array1.optJSONObject(z);
                        MyPageMainBean bean = new MyPageMainBean();
                        bean.setImId(itemObject.get("ImId").toString());
                        bean.setImName(itemObject.get("ImName").toString());
                        bean.setImSum(itemObject.get("ImSum").toString());
                        impressionData.add(bean);
                    }
                }

                // A missing GiftList array leaves giftData empty, which sends setData into the
                // empty-gift branch.
                JSONArray array2 = ServerInfo.optJSONArray("GiftList");
                if (array2 != null) {
                    for (int z = 0; z < array2.length(); z++) {
                        JSONObject itemObject = array2.optJSONObject(z);
                        MyPageMainBean bean = new MyPageMainBean();
                        bean.setCID(itemObject.get("CID").toString());
                        bean.setName(itemObject.get("Name").toString());
                        bean.setImages(itemObject.get("Images").toString());
                        bean.setTotal(itemObject.get("Total").toString());
                        giftData.add(bean);
                    }
                }

                // setData runs inside the try, so an exception thrown while filling views also
                // ends in the catch block's null_text display.
                setData();

            } catch (Exception e) {
                e.printStackTrace();
                null_text.setVisibility(View.VISIBLE);
                user_message_center.setVisibility(View.GONE);
            }
        } else {
            null_text.setVisibility(View.VISIBLE);
            user_message_center.setVisibility(View.GONE);
            CustomToast.showToastError2(mActivity);
        }
    }

    /**
     * Fills three sections in a fixed order: gifts, info fields, impression grid. The own-page
     * test (PublicUtils.getUserID() equal to currentUserID as text) is evaluated separately in
     * each section.
     */
    private void setData() {
        // At most four gift slots exist, so entries past index 3 are not shown. Slots 2 to 4 are
        // hidden first and only the ones with data are made visible again.
        if (giftData.size() >= 1) {
            gift_lay.setVisibility(View.VISIBLE);
            gift_null_text.setVisibility(View.INVISIBLE);
            gift_relay2.setVisibility(View.INVISIBLE);
            gift_relay3.setVisibility(View.INVISIBLE);
            gift_relay4.setVisibility(View.INVISIBLE);

            gift_relay1.setVisibility(View.VISIBLE);
            // The image string is parsed as a URI and loaded by the SimpleDraweeView; the count
            // label is the total prefixed with "x", e.g. total "3" shows "x3".
            gift_image1.setImageURI(Uri.parse(giftData.get(0).getImages()));
            gift_count_text1.setText("x" + giftData.get(0).getTotal());
            gift_name1.setText(giftData.get(0).getName());
            if (giftData.size() >= 2) {
                gift_relay2.setVisibility(View.VISIBLE);
                gift_image2.setImageURI(Uri.parse(giftData.get(1).getImages()));
                gift_count_text2.setText("x" + giftData.get(1).getTotal());
                gift_name2.setText(giftData.get(1).getName());
                if (giftData.size() >= 3) {
                    gift_relay3.setVisibility(View.VISIBLE);
                    gift_image3.setImageURI(Uri.parse(giftData.get(2).getImages()));
                    gift_count_text3.setText("x" + giftData.get(2).getTotal());
                    gift_name3.setText(giftData.get(2).getName());
                    if (giftData.size() >= 4) {
                        gift_relay4.setVisibility(View.VISIBLE);
                        gift_image4.setImageURI(Uri.parse(giftData.get(3).getImages()));
                        gift_count_text4.setText("x" + giftData.get(3).getTotal());
                        gift_name4.setText(giftData.get(3).getName());
                    }
                }
            }
            // The gift header and arrow both open MyPagePersonActivity with TYPE 2 and the viewed
            // user's ID; setOnClickListener replaces any listener set by an earlier setData call.
            gift_relay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MyPagePersonActivity.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("UID", currentUserID);
                    startActivity(intent);
                }
            });
            arrow_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MyPagePersonActivity.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("UID", currentUserID);
                    startActivity(intent);
                }
            });
        } else {// 没有礼物数据 礼物面板隐藏 显示静态文字
            gift_lay.setVisibility(View.INVISIBLE);
            gift_null_text.setVisibility(View.VISIBLE);

            // Example: with currentUserID 1024 the string "1024" is compared to the logged-in ID,
            // so a logged-out or different user takes the other-page branch.
            if (PublicUtils.getUserID().equals(currentUserID + "")) {
                // 自己的页面 自己未收到礼物
                styleTextMe(gift_null_text, "还没收到任何礼物" + "\n" + "想让粉丝送礼给您，快去上传照片~");
                // The text and the arrow share the same action. They open one of two page-turn
                // targets chosen by the userSex argument; any value other than "女" takes the
                // second.
                gift_null_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 自己的页面 跳转相册上传
                        if (userSex.equals("女")) {
                            // 1如果是女
                            PageTurnUtils.turnPage("3,9,0,0", "1", "", "", mActivity);
                        } else {
                            // 2如果是男
                            PageTurnUtils.turnPage("3,10,0,0", "1", "", "", mActivity);
                        }
                    }
                });
                arrow_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 自己的页面 跳转相册上传
                        if (userSex.equals("女")) {
                            // 1如果是女
                            PageTurnUtils.turnPage("3,9,0,0", "1", "", "", mActivity);
                        } else {
                            // 2如果是男
                            PageTurnUtils.turnPage("3,10,0,0", "1", "", "", mActivity);
                        }
                    }
                });
            } else {
                // 他人页面 他人未收到礼物
                styleTextTA(gift_null_text, "TA还没收到任何礼物，快送TA一个吧~");
                // On another user's page, the text and the arrow both call pageToSongli, which
                // only acts when the hosting activity is NMyPageCenterActivity.
                gift_null_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 送礼
                        pageToSongli();
                    }
                });
                arrow_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 送礼
                        pageToSongli();
                    }
                });
            }
        }

        // On the own page every field is clickable through info_lay to the profile editor, and
        // empty or "未公开" values read "去设置" in grey. Other users see "未公开" in grey instead. Filled
        // values use color_333 in both cases.
        if (PublicUtils.getUserID().equals(currentUserID + "")) {
            info_lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 编辑个人资料 --6,17,0,0
                    PageTurnUtils.turnPage("6,17,0,0", "1", "", "", mActivity);
                }
            });
            // A field counts as unset when it is exactly empty or equals the "未公开" marker; each of
            // the six fields repeats this same test.
            if (infoBean.getSex().equals("") || infoBean.getSex().equals("未公开")) {
                sex_text.setText("去设置");
                sex_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                sex_text.setText(infoBean.getSex());
                sex_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getAge().equals("") || infoBean.getAge().equals("未公开")) {
                age_text.setText("去设置");
                age_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                age_text.setText(infoBean.getAge());
                age_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getXingZuo().equals("") || infoBean.getXingZuo().equals("未公开")) {
                xingzuo_text.setText("去设置");
                xingzuo_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                xingzuo_text.setText(infoBean.getXingZuo());
                xingzuo_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getJob().equals("") || infoBean.getJob().equals("未公开")) {
                zhiye_text.setText("去设置");
                zhiye_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                zhiye_text.setText(infoBean.getJob());
                zhiye_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getMarry().equals("") || infoBean.getMarry().equals("未公开")) {
                qinggan_text.setText("去设置");
                qinggan_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                qinggan_text.setText(infoBean.getMarry());
                qinggan_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getAddress().equals("") || infoBean.getAddress().equals("未公开")) {
                address_text.setText("去设置");
                address_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                address_text.setText(infoBean.getAddress());
                address_text.setTextColor(getResources().getColor(R.color.color_333));
            }
        } else {
            // For another user's page, any IsChkPower other than 1 hides the detail rows and shows
            // yinsi_tv. The six fields below are still filled either way.
            if(IsChkPower!=1){
                info_lay_child.setVisibility(View.GONE);
                yinsi_tv.setVisibility(View.VISIBLE);
                String ChkPowerStr=null;
                // ChkPower 1 and 2 map to the same message. Any other value leaves ChkPowerStr
                // null, so yinsi_tv is shown without new text.
                switch (ChkPower) {
                    case 1:
                        ChkPowerStr="对方资料仅对TA关注的人和TA的粉丝开放";
                        break;
                    case 2:
                        ChkPowerStr="对方资料仅对TA关注的人和TA的粉丝开放";
                        break;
                    case 3:
                        ChkPowerStr="对方资料仅对TA关注的人开放";
                        break;
                    case 4:
                        ChkPowerStr="对方资料仅对自己开放";
                        break;

                    default:
                        break;
                }
                // The lock text is applied only when a message was chosen.
                if(!TextUtils.isEmpty(ChkPowerStr)){
                    PublicUtils.setTvChkPowerLock(yinsi_tv, ChkPowerStr);
                }
            }
            // 他人信息 显示，未公开文字
            if (infoBean.getSex().equals("") || infoBean.getSex().equals("未公开")) {
                sex_text.setText("未公开");
                sex_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                sex_text.setText(infoBean.getSex());
                sex_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getAge().equals("") || infoBean.getAge().equals("未公开")) {
                age_text.setText("未公开");
                age_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                age_text.setText(infoBean.getAge());
                age_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getXingZuo().equals("") || infoBean.getXingZuo().equals("未公开")) {
                xingzuo_text.setText("未公开");
                xingzuo_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                xingzuo_text.setText(infoBean.getXingZuo());
                xingzuo_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getJob().equals("") || infoBean.getJob().equals("未公开")) {
                zhiye_text.setText("未公开");
                zhiye_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                zhiye_text.setText(infoBean.getJob());
                zhiye_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getMarry().equals("") || infoBean.getMarry().equals("未公开")) {
                qinggan_text.setText("未公开");
                qinggan_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                qinggan_text.setText(infoBean.getMarry());
                qinggan_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            if (infoBean.getAddress().equals("") || infoBean.getAddress().equals("未公开")) {
                address_text.setText("未公开");
                address_text.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                address_text.setText(infoBean.getAddress());
                address_text.setTextColor(getResources().getColor(R.color.color_333));
            }
        }

        // 印象adapter
        if (impressionData.size() > 0) {
            // A new ImpressionAdapter is set on every call, so the grid always reflects the
            // freshly parsed impressionData.
            gridview.setVisibility(View.VISIBLE);
            impression_null_text.setVisibility(View.GONE);
            gridview.setAdapter(new ImpressionAdapter());
        } else {
            gridview.setVisibility(View.GONE);
            impression_null_text.setVisibility(View.VISIBLE);
            // An empty list shows "you" wording on the own page and "TA" wording otherwise.
            if (PublicUtils.getUserID().equals(currentUserID + "")) {
                impression_null_text.setText("你还没收到网友印象~");
            } else {
                impression_null_text.setText("TA还没收到网友印象~");
            }
        }

    }
    /**
     * Filled from ServerInfo in setListData2; only IsChkPower and ChkPower are read by setData.
     */
    private int IsChkPower;//1开放状态
    private int ChkPower;
    private int TimePower;

    /**
     * 网友印象适配器
     */
    private class ImpressionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell per impression tag. getItem and getItemId below return fixed values, so
            // callers get nothing item-specific from them.
            return impressionData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused and every field is set again below, so no text or color
            // from the previous position remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_tag_item_item, null);
            }

            TextView name_textview = (TextView) convertView.findViewById(R.id.name_textview);
            TextView num_textview = (TextView) convertView.findViewById(R.id.num_textview);

            name_textview.setText(impressionData.get(position).getImName());
            num_textview.setText(impressionData.get(position).getImSum());

            // Checks run from modulus 5 down to 2, so the first match wins. Positions 0 and 5 get
            // tag5, 4 and 8 get tag4, 3 and 6 get tag3 (6 fails %5 and %4 first), 2 gets tag2, and
            // 1 and 7 get tag1.
            if (position % 5 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag5);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag5));
            } else if (position % 4 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag4);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag4));
            } else if (position % 3 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag3);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag3));
            } else if (position % 2 == 0) {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag2);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag2));
            } else {
                name_textview.setBackgroundResource(R.drawable.mypage_dra_tag1);
                name_textview.setTextColor(getResources().getColor(R.color.mypage_tag1));
            }

            return convertView;
        }
    }

    // 拼接参数
    private String creatParams() {
        // Builds the request body: the city site ID, the viewer's ID (0 when logged out) and
        // fuserId. fuserId is 0 when viewing one's own page and currentUserID otherwise. A
        // JSONException only logs, and the request is still built from whatever keys were put.
        JSONObject params = new JSONObject();
        try {
            params.put("uSiteId", PublicUtils.getCityId());
            if (PublicUtils.isLogin()) {
                params.put("userId", PublicUtils.getUserID());
                // Compared as text, as in setData, so the viewer's ID string must match
                // currentUserID's decimal form exactly.
                if (PublicUtils.getUserID().equals(currentUserID + "")) {
                    // uid是自己查看自己页面
                    params.put("fuserId", 0);
                } else {
                    // 其他人页面
                    params.put("fuserId", currentUserID);
                }
            } else {
                // A logged-out viewer always sends the viewed ID, since no own page exists without
                // a login.
                params.put("userId", 0);
                params.put("fuserId", currentUserID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The params object goes to Parameter.createnewsParam together with the server method name
        // that selects the user-detail call.
        return Parameter.createnewsParam("PHSocket_GetUserInfoDetails", params);
    }

    /**
     * Splits the text into three styled runs by fixed character offsets, which match only the
     * own-page empty-gift literal passed in setData. Changing that text means recomputing all
     * offsets, and a text shorter than the offsets makes setSpan throw.
     */
    public void styleTextMe(TextView view, String text) {
        SpannableString spanString = new SpannableString(text);
        TextAppearanceSpan span = new TextAppearanceSpan(mActivity, R.style.mypage_style2);
        // In the own-page literal, indices 0 to 19 cover the two lines up to "快去", and 20 to 23
        // cover "上传照片", which gets mypage_style1 as the highlighted part.
        spanString.setSpan(span, 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan span2 = new TextAppearanceSpan(mActivity, R.style.mypage_style1);
        spanString.setSpan(span2, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan span3 = new TextAppearanceSpan(mActivity, R.style.mypage_style2);
        spanString.setSpan(span3, 25, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spanString, TextView.BufferType.SPANNABLE);

    }

    /**
     * Same three-run styling as styleTextMe, but with offsets fitted to the other-user empty-gift
     * literal.
     */
    public void styleTextTA(TextView view, String text) {
        SpannableString spanString = new SpannableString(text);
        TextAppearanceSpan span = new TextAppearanceSpan(mActivity, R.style.mypage_style2);
        // In "TA还没收到任何礼物，快送TA一个吧~" (19 chars), indices 0 to 11 run through "快", 12 to 16 highlight
        // "送TA一个", and 17 to 18 cover "吧~".
        spanString.setSpan(span, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan span2 = new TextAppearanceSpan(mActivity, R.style.mypage_style1);
        spanString.setSpan(span2, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan span3 = new TextAppearanceSpan(mActivity, R.style.mypage_style2);
        spanString.setSpan(span3, 17, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * 我的页面跳转送礼
     */
    public void pageToSongli() {
        // Sending a gift is delegated to the host activity; in any other host this method does
        // nothing.
        if (mActivity instanceof NMyPageCenterActivity) {
            ((NMyPageCenterActivity) mActivity).sendGift();
        }
    }
}
