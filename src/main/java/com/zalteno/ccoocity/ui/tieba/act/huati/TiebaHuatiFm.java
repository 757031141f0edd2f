/*
 * Loads one forum topic by the ID passed to getInstance, then fills a collapsible header above two
 * tabbed post lists. The server reply is parsed in parserResultInfo into shared fields: the topic
 * info, the check-in user list, the sponsor and the red-packet activity. setData then reads those
 * fields to build the header views. The same fields feed the share dialog and the share-page
 * launch, and EventBus carries events both ways: topic info and mode strings go out, while share,
 * report, collect and refresh-count events come in. The fragment registers for events when its
 * view is created and unregisters in onDestroy.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.conshare.ShareHuaTiConActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShareHuaTiEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.tieba.act.fragment.HuatiXiangQingFragment;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tieba.entity.HuaTiActInfo;
import com.zalteno.ccoocity.ui.tieba.entity.HuaTiSponser;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiDakaInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴吧///话题
 */
public class TiebaHuatiFm extends BaseHoverFragment {

    private View topView;
    private TextView tv_Topic, tv_Renqi, tv_Canyu, huati_desc_tv;//，话题描述
    private ImageView iv_Arrow;
    private SimpleDraweeView image;
    /**
     * True while the description block is collapsed; it starts false, so the first arrow tap hides
     * desc_sub.
     */
    private boolean arrow_Flag;
    private LinearLayout numLayout, addLayout, desc_sub;
    private MyProgressDialog mBaseMyProgressDialog;

    /**
     * Check-in users from the last parsed reply; it is cleared and refilled on each parse, and
     * setData rebuilds the avatar row from it.
     */
    private List<TiebaHuatiDakaInfo> dakaList = new ArrayList<TiebaHuatiDakaInfo>();

    /**
     * Topic ID read from the fragment arguments; it is sent in the load, share and report requests
     * and passed to both tab fragments.
     */
    private int ID;

    /**
     * Overwritten on every parse with optBoolean, so a reply without the field turns it back to
     * false.
     */
    boolean isHongBaoOpen = false; //默认为不开红包活动

    private boolean isCollect = false;

    /**
     * Both objects are replaced only when the reply contains the matching JSON object, so an
     * earlier value stays if a later reply omits it.
     */
    private HuaTiSponser sponser;
    private HuaTiActInfo actInfo;

    private LinearLayout llHongBaoPart;//话题有红包显示区域
    private ImageView ivLogoHongBaoSpe;//话题红包赞助商的图标
    private LinearLayout llHongBaoSpePart;//话题红包赞助商赞助描述
    private TextView tvHongBaoSpeName;//红包赞助商名字标题
    private TextView tvHongBaoSpeDesc;//红包赞助商赞助描述标题
    private TextView tvHongBaoRule;//话题红包活动-抢福利规则
    private FrameLayout flHongBaoUserHeaderPart;//话题红包活动--获得奖励的用户头像列表
    private ImageView ivHongBaoHuaTiJiangMore;//话题红包活动--获得奖励的用户头像列表右侧更多展示
    private TextView tvHongBaoHuaTiJiangLi;//话题红包活动-中奖名单
    private LinearLayout llHongBaoHuaTiJiangLiPart;//话题红包活动中奖名单区域，话题红包规则区域下面
    private View viewLastHongBaoLine;

    /**
     * Stores the ID under the key "ID" in the arguments Bundle; receiveData reads it back under
     * the same key.
     */
    public static TiebaHuatiFm getInstance(int id) {
        TiebaHuatiFm titleFm = new TiebaHuatiFm();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        titleFm.setArguments(bundle);
        return titleFm;
    }

    @Override
    public void receiveData() {
        // ID stays 0 until this runs, so initFragment and getQueryParams only see the real topic
        // when they are called after it.
        ID = getArguments().getInt("ID");
    }

    @Override
    protected void initTabTitle(List<String> mTitles) {
        // Titles are matched to initFragment's fragments by list index, so both lists must keep
        // the same order and length.
        mTitles.add("最新");
        mTitles.add("最赞");
    }

    @Override
    protected void initFragment(List<BaseHoverItemFragment> mFragments) {
        // Both tabs show the same topic ID and differ only in the second argument, 0 for the first
        // tab and 2 for the second.
        BaseHoverItemFragment mPassFragment = HuatiXiangQingFragment.getInstance(ID, 0);
        BaseHoverItemFragment mActiveFragment = HuatiXiangQingFragment.getInstance(ID, 2);
        mFragments.add(mPassFragment);
        mFragments.add(mActiveFragment);
    }

    @Override
    protected View initTopView(View view) {
        // utils is created here and used later by showJubaoDialog and handlerJubao, so the report
        // flow expects the header to have been built first.
        utils = new PublicUtils(getActivity());
        topView = LayoutInflater.from(mContext).inflate(R.layout.tieba_huati_zhedie_layout, null);
        tv_Topic = (TextView) topView.findViewById(R.id.tv_topic);
        tv_Topic.getPaint().setFakeBoldText(true);//加粗

        iv_Arrow = (ImageView) topView.findViewById(R.id.iv_up_arrow);
        tv_Renqi = (TextView) topView.findViewById(R.id.tv_renqi);
        tv_Canyu = (TextView) topView.findViewById(R.id.tv_canyu);
        image = (SimpleDraweeView) topView.findViewById(R.id.imageview);
        huati_desc_tv = (TextView) topView.findViewById(R.id.huati_desc_tv);
        numLayout = (LinearLayout) topView.findViewById(R.id.num_layout);
        addLayout = (LinearLayout) topView.findViewById(R.id.add_layout);
        desc_sub = (LinearLayout) topView.findViewById(R.id.desc_sub);

        llHongBaoPart = (LinearLayout) topView.findViewById(R.id.llHongBaoPart);
        ivLogoHongBaoSpe = (ImageView) topView.findViewById(R.id.ivLogoHongBaoSpe);
        llHongBaoSpePart = (LinearLayout) topView.findViewById(R.id.llHongBaoSpePart);
        tvHongBaoSpeName = (TextView) topView.findViewById(R.id.tvHongBaoSpeName);
        tvHongBaoSpeDesc = (TextView) topView.findViewById(R.id.tvHongBaoSpeDesc);
        tvHongBaoRule = (TextView) topView.findViewById(R.id.tvHongBaoRule);
        flHongBaoUserHeaderPart = (FrameLayout) topView.findViewById(R.id.flHongBaoUserHeaderPart);
        ivHongBaoHuaTiJiangMore = (ImageView) topView.findViewById(R.id.ivHongBaoHuaTiJiangMore);
        tvHongBaoHuaTiJiangLi = (TextView) topView.findViewById(R.id.tvHongBaoHuaTiJiangLi);
        llHongBaoHuaTiJiangLiPart = (LinearLayout) topView.findViewById(R.id.llHongBaoHuaTiJiangLiPart);
        viewLastHongBaoLine = topView.findViewById(R.id.viewLastHongBaoLine);

        // Tapping the arrow toggles desc_sub between hidden and shown and swaps the arrow icon to
        // match; arrow_Flag records the current state.
        iv_Arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!arrow_Flag) {
                    desc_sub.setVisibility(View.GONE);
                    iv_Arrow.setImageResource(R.drawable.ccoo_icon_jiantou_down);
                    arrow_Flag = true;
                } else {
                    desc_sub.setVisibility(View.VISIBLE);
                    iv_Arrow.setImageResource(R.drawable.ccoo_icon_jiantou_up);
                    arrow_Flag = false;
                }
            }
        });

        return topView;
    }

    @Override
    public String getQueryParams() {
        JSONObject json = new JSONObject();
        try {
            // The request carries the city ID twice, under "siteID" and "dzSizteId", plus the
            // topic ID.
            json.put("siteID", PublicUtils.getCityId());
            json.put("dzSizteId", PublicUtils.getCityId());
            json.put("id", ID);

            // dbJson, a field from the base class, gets the same values plus the method name, so
            // it matches the request sent to the server.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("id", ID);
            dbJson.put("dzSizteId", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetTieBaGambitByID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaGambitByID", json);
    }

    @Override
    public void success(String response) {
        // setData runs right after parsing, even when parsing failed, so it draws whatever the
        // fields still hold.
        parserResultInfo(response);
        setData();
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {

        // The cast goes through the raw Class type to turn TiebaModel.class into the caller's
        // generic Class<T>.
        return (Class<T>) (Class) TiebaModel.class;
    }

    /**
     * The raw DaKaList JSON text, kept as it arrived so the share page can receive the user list
     * unparsed.
     */
    private String userListJson;

    private void parserResultInfo(String result) {
        if (null != result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (null != jsonObj.getString("ServerInfo")) {
                    JSONArray json1 = jsonObj.getJSONArray("ServerInfo");
                    // Only the first element of the ServerInfo array is read; getJSONObject(0)
                    // throws on an empty array, and the catch below then ends the parse.
                    JSONObject obj = json1.getJSONObject(0);
                    String id = obj.getString("ID");
                    String title = obj.getString("Title");
                    String description = obj.getString("Description");
                    String image = obj.getString("Image");
                    String banner = obj.getString("Banner");
                    String hit = obj.getString("Hit");
                    String tsum = obj.getString("TSum");
                    String state = obj.getString("State");
                    String url = obj.getString("Url");
                    // Fields read with getString are required: a missing one throws and leaves the
                    // rest of the reply unparsed. Fields read with opt methods fall back to an
                    // empty string, false or null.
                    String openUrl = obj.optString("OpenUrl");

                    isHongBaoOpen = obj.optBoolean("isHongBaoOpen");//请求json字段解析，判断是否开话题红包活动

                    // Sponsor fields use optString, so absent keys become empty strings; setData
                    // treats empty strings as an incomplete sponsor.
                    JSONObject sponsorJson = obj.optJSONObject("Sponsor");
                    if (null != sponsorJson) {
                        sponser = new HuaTiSponser();
                        sponser.setSponsorPetName(sponsorJson.optString("SponsorPetName"));
                        sponser.setSponsorDescrib(sponsorJson.optString("SponsorDescrib"));
                        sponser.setSponsorPic(sponsorJson.optString("SponsorPic"));
                        sponser.setSponsorUrl(sponsorJson.optString("SponsorUrl"));
                    }

                    JSONObject actInfoJson = obj.optJSONObject("actInfo");
                    if (null != actInfoJson) {
                        actInfo = new HuaTiActInfo();
                        actInfo.setActInfoUrl(actInfoJson.optString("ActInfoUrl"));
                        actInfo.setPartNum(actInfoJson.optString("PartNum"));
                        actInfo.setActRuleUrl(actInfoJson.optString("ActRuleUrl"));

                        // setUserList always receives a list, which is empty when UserList is
                        // absent or empty; setData relies on the size check to hide the winners
                        // area.
                        List<HuaTiActInfo.ActUserList> list = new ArrayList<>();

                        JSONArray userListArray = actInfoJson.optJSONArray("UserList");
                        if (null != userListArray && userListArray.length() > 0) {
                            for (int i = 0; i < userListArray.length(); i++) {
                                JSONObject act = userListArray.getJSONObject(i);

                                HuaTiActInfo.ActUserList actUserThing = new HuaTiActInfo.ActUserList();
                                actUserThing.setUserHeader(act.optString("UserFace"));
                                actUserThing.setUserId(act.optString("UserId"));
                                actUserThing.setUserNick(act.optString("Nick"));

                                list.add(actUserThing);
                            }
                        }

                        actInfo.setUserList(list);
                    }

                    tiebaHuatiInfo = new TiebaHuatiInfo(id, title, description, image, banner, hit, tsum, state);
                    tiebaHuatiInfo.setUrl(url);
                    tiebaHuatiInfo.setOpenUrl(openUrl);
                    // The topic info is posted before DaKaList is parsed, so subscribers get it
                    // even if the check-in list below fails.
                    EventBus.getDefault().post(tiebaHuatiInfo);


                    // getJSONArray throws when DaKaList is absent. In that case dakaList is not
                    // cleared and keeps the previous reply's users.
                    JSONArray json2 = obj.getJSONArray("DaKaList");
                    userListJson = json2.toString();
                    // Clearing before the loop keeps a repeated load from appending a second copy
                    // of the users.
                    dakaList.clear();

                    if (json2 != null) {
                        for (int k = 0; k < json2.length(); k++) {
                            JSONObject dakaObj = json2.getJSONObject(k);
                            String keyid = dakaObj.getString("IUserID");
                            String keyname = dakaObj.getString("UserName");
                            String userface = dakaObj.getString("UserFace");
                            String nick = dakaObj.getString("Nick");

                            TiebaHuatiDakaInfo dakaInfo = new TiebaHuatiDakaInfo(keyid, keyname, userface, nick);
                            dakaList.add(dakaInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //话题创建者发布信息，可展开的头部活动信息
    private TiebaHuatiInfo tiebaHuatiInfo;

    /**
     * The topic text fields are filled only when tiebaHuatiInfo exists, but the check-in row, mode
     * event and red-packet area are processed either way.
     */
    private void setData() {
        if (null != tiebaHuatiInfo) {
            tv_Topic.setText("#" + tiebaHuatiInfo.getTitle() + "#");
            image.setImageURI(Uri.parse(tiebaHuatiInfo.getBanner()));

            tv_Renqi.setText("人气 " + PublicUtils.dealNumber(tiebaHuatiInfo.getHit()));
            tv_Canyu.setText("参与 " + PublicUtils.dealNumber(tiebaHuatiInfo.getTSum()));

            if (TextUtils.isEmpty(tiebaHuatiInfo.getDescription())) {
                huati_desc_tv.setVisibility(View.GONE);
            } else {
                huati_desc_tv.setVisibility(View.VISIBLE);
                huati_desc_tv.setText(tiebaHuatiInfo.getDescription());
            }
        }

        // The row is cleared first, so a repeated load replaces the avatars instead of stacking
        // them.
        addLayout.removeAllViews();
        //遍历打卡列表
        for (int i = 0; i < dakaList.size(); i++) {

            final TiebaHuatiDakaInfo bean = dakaList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.tieba_huati_add, null);
            TextView helpName = (TextView) view.findViewById(R.id.text);
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            String mNick = dakaList.get(i).getNick();
            // Nicknames longer than five characters are cut to five and marked with a dot; a
            // seven-character nick shows its first five characters followed by ".".
            if (mNick.length() > 5) {
                mNick = mNick.substring(0, 5) + ".";
                helpName.setText(mNick);
            } else {
                helpName.setText(mNick);
            }
            image.setImageURI(Uri.parse(dakaList.get(i).getUserFace()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user ID that is not an integer makes parseInt throw, and the tap then does
                    // nothing.
                    try {
                        Intent intent = new Intent(mContext, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(bean.getIUserID()));
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            addLayout.addView(view);
        }
        // The whole check-in section is hidden when the reply had no users.
        if (dakaList.size() > 0) {
            numLayout.setVisibility(View.VISIBLE);
        } else {
            numLayout.setVisibility(View.GONE);
        }

        //如果红包活动开，对外显示红包logo
        if (isHongBaoOpen) {
            // The mode is broadcast as a plain String event, so any subscriber taking String
            // receives one of these two values after each setData.
            EventBus.getDefault().post("HUATI_HONGBAO");
        } else {
            EventBus.getDefault().post("HUATI_NORMAL");
        }

        //赞助商信息完整时，活动页面顶处就区别显示对应活动
        if (null != sponser && !TextUtils.isEmpty(sponser.getSponsorPic())
                && !TextUtils.isEmpty(sponser.getSponsorPetName()) && !TextUtils.isEmpty(sponser.getSponsorDescrib())) {
            // Only this complete-sponsor branch reveals the red-packet area; the rule link and
            // winners list sit inside it, so without all three sponsor fields the whole area stays
            // hidden whatever isHongBaoOpen says.
            llHongBaoPart.setVisibility(View.VISIBLE);
            ImageLoad.loadNormalImage(ivLogoHongBaoSpe, sponser.getSponsorPic());
            tvHongBaoSpeName.setText(sponser.getSponsorPetName());
            tvHongBaoSpeDesc.setText(sponser.getSponsorDescrib());
            ivLogoHongBaoSpe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logo and the description area both open the same sponsor URL.
                    PublicUtils.splitTiaoZhuanNavAndTurn(sponser.getSponsorUrl(), getActivity());
                }
            });
            llHongBaoSpePart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(sponser.getSponsorUrl(), getActivity());
                }
            });
            //话题红包活动-抢福利规则
            if (null != actInfo) {
                // The rule link is attached only when actInfo was parsed; otherwise the text keeps
                // whatever listener it had before.
                tvHongBaoRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(actInfo.getActRuleUrl(), getActivity());
                    }
                });
                //活动页面中中奖名单
                if (null != actInfo.getUserList() && actInfo.getUserList().size() > 0) {
                    viewLastHongBaoLine.setVisibility(View.VISIBLE);
                    llHongBaoHuaTiJiangLiPart.setVisibility(View.VISIBLE);

                    flHongBaoUserHeaderPart.setVisibility(View.VISIBLE);
                    // Earlier avatars are removed before adding, so repeated loads do not pile up
                    // overlapping images.
                    flHongBaoUserHeaderPart.removeAllViews();

                    for (int i = 0; i < actInfo.getUserList().size(); i++) {
                        HuaTiActInfo.ActUserList actUserThing = actInfo.getUserList().get(i);

                        ImageView catIv = new ImageView(getActivity());
                        // Sizes here are raw pixels: each avatar is 70 by 70 and starts 40 pixels
                        // after the previous one, so neighbours overlap by 30. The third avatar,
                        // at i = 2, starts at 80.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(70, 70);
                        layoutParams.setMarginStart(i * 40);
                        catIv.setLayoutParams(layoutParams);
                        ImageLoad.loadCircleImg(catIv, actUserThing.getUserHeader());

                        flHongBaoUserHeaderPart.addView(catIv);
                    }
                    // A PartNum that is not an integer string counts as 0, so the more icon stays
                    // hidden. The more icon
                    // shows when PartNum is at least the avatar count, equal included: 5
                    // participants with 3 avatars shows it, and 3 with 3 shows it too.
                    int partNum = 0;
                    try {
                        partNum = Integer.parseInt(actInfo.getPartNum());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (partNum >= actInfo.getUserList().size()) {
                        ivHongBaoHuaTiJiangMore.setVisibility(View.VISIBLE);
                    } else {
                        ivHongBaoHuaTiJiangMore.setVisibility(View.GONE);
                    }
                    // The label shows PartNum exactly as received, even when it failed to parse as
                    // a number above.
                    tvHongBaoHuaTiJiangLi.setText("已有" + actInfo.getPartNum() + "人参与红包活动");
                    tvHongBaoHuaTiJiangLi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(actInfo.getActInfoUrl(), getActivity());
                        }
                    });

                } else {
                    // With a sponsor but no winners, both the winners area and its divider line
                    // are hidden.
                    llHongBaoHuaTiJiangLiPart.setVisibility(View.GONE);
                    viewLastHongBaoLine.setVisibility(View.GONE);
                }
            } else {
                llHongBaoHuaTiJiangLiPart.setVisibility(View.GONE);
                viewLastHongBaoLine.setVisibility(View.GONE);
            }


        } else {
            llHongBaoPart.setVisibility(View.GONE);
        }

    }


    private ShareDialogTool shareDialogTool;

    /**
     * Needs a loaded topic: before the first successful parse it only shows a toast.
     */
    public void toShareHuaTi() {
        if (tiebaHuatiInfo == null) {
            CustomToast.showToast(mContext, "数据未加载完成~");
            return;
        }
        // isCollect records whether the topic is already in the local collection, looked up by the
        // category "话题" and the topic ID.
        if (CollectionModel.isHavaInfo("话题", String.valueOf(ID))) {
            isCollect = true;
        } else {
            isCollect = false;
        }

        // The constructor takes mContext cast to Activity, so the fragment must be hosted by an
        // Activity context. Type 107 is the same value that ShareHuaTiEvent sends as "TYPE".
        shareDialogTool = new ShareDialogTool(mContext, (Activity) mContext, 107, ID);
        shareDialogTool.show(tiebaHuatiInfo.getTitle(),
                tiebaHuatiInfo.getUrl(),
                tiebaHuatiInfo.getImage(),
                tiebaHuatiInfo.getDescription(),
                PublicUtils.pinFourIds(2, 11, ID + "", ""), true);

        shareDialogTool.mShareComAction.setDealDefaultWithoutRe();
        //内容 添加图片分享的适配
        shareDialogTool.mShareComAction.setHuaTiShare(true);

        //复制 重写
        this.shareDialogTool.mShareComAction.setDealCopy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The isRegistered check lets the view be created again without registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not when the view is destroyed, so events still
        // arrive while the fragment has no view.
        EventBus.getDefault().unregister(this);
    }


    /**
     * With no threadMode given, this runs on the thread that posted the event, and it forwards the
     * count and refresh flag to stopRefresh.
     */
    @Subscribe
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {
        if (mHoverUpdateNumBean != null) {
            stopRefresh(mHoverUpdateNumBean.getUpdateNum(), mHoverUpdateNumBean.isRefresh());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareHuaTiEvent(final ShareHuaTiEvent reportEvent) {
        // Reads tiebaHuatiInfo directly, so it expects a successful load to have happened before a
        // share event is posted.
        Intent intent = new Intent(getActivity(), ShareHuaTiConActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("HUATI_TITLE", "#" + tiebaHuatiInfo.getTitle() + "#");
        // The participant text uses the raw TSum string, while the header shows it through
        // dealNumber.
        bundle.putString("HUATI_CANYU", "目前已有" + tiebaHuatiInfo.getTSum() + "人发表了看法");
        bundle.putString("HUATI_IMAGE", tiebaHuatiInfo.getBanner());
        bundle.putString("HUATI_CONTENT", tiebaHuatiInfo.getDescription());
        // Passes the stored DaKaList JSON text, not dakaList, so the receiving page parses the
        // users itself.
        bundle.putString("HUATI_USER", userListJson);
        bundle.putBoolean("HUATI_HONGBAO", isHongBaoOpen);
        bundle.putString("HUATI_URL", tiebaHuatiInfo.getUrl());
        bundle.putString("HUATI_OPENURL", tiebaHuatiInfo.getOpenUrl());
        bundle.putInt("TYPE", 107);
        bundle.putInt("IDS", ID);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(final ReportEvent reportEvent) {
        // Reports on the topic are sent with the PID "0".
        showJubaoDialog("0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(final ColArticleEvent colArticleEvent) {
        // A user who is not logged in is sent to the login screen and nothing else happens.
        if (!PublicUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), UsernameLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            return;
        }
        CollectionModel.isHavaInfo("话题", String.valueOf(ID));
    }

    private String createShouChang(int type, String topicId) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("tid", topicId);
            json.put("isDel", type);
            json.put("stype", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_PostShouCang", json);
    }

    /**
     * The dialog is created lazily and reused. Exceptions from show are printed and swallowed, so
     * a failed show does not stop the request that follows.
     */
    private void showProgress() {
        try {
            if (mBaseMyProgressDialog == null) {
                mBaseMyProgressDialog = new MyProgressDialog(getActivity());
            }
            if (!mBaseMyProgressDialog.isShowing()) {
                mBaseMyProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call before showProgress has ever run, because of the null check.
     */
    private void dismissProgress() {
        try {
            if (mBaseMyProgressDialog != null) {
                mBaseMyProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created once on first use and then reused for every later report.
     */
    private TiebaJubaoDialog jubaoDialog;
    private PublicUtils utils;

    /**
     * Does nothing without a network connection, and only shows the dialog when it is not already
     * visible.
     */
    public void showJubaoDialog(final String pid) {
        if (!utils.isCanConnect()) {
            return;
        }
        if (jubaoDialog == null) {
            jubaoDialog = new TiebaJubaoDialog(getActivity());
            // The listener is attached only when the dialog is first built, so it keeps the pid
            // from that first call.
            jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
                @Override
                public void onSubmit(String str) {
                    // An empty choice shows a prompt and leaves the dialog open for another pick.
                    if (str.equals("")) {
                        CustomToast.showToast(getActivity(), "请选择举报内容");
                        return;
                    }
                    // Connectivity is checked again at submit time, since it may have changed
                    // while the dialog was open.
                    if (utils.isCanConnect()) {
                        showProgress();
                        HttpParamsTool.Post(createParamsJubao(str, pid), handlerJubao, getActivity());
                    }
                }
            });
        }

        if (!jubaoDialog.isShowing()) {
            jubaoDialog.show();
        }
    }

    /**
     * Shared reply handler for report posts; it closes the progress dialog and the report dialog
     * on both success and failure.
     */
    private PostHandler handlerJubao = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissProgress();
            int result2 = utils.getResult2(content);
            String result = utils.getResult(content);
            // A result code of 1000 counts as success; any other code shows the server's result
            // text as a toast.
            if (result2 == 1000) {
                utils.setMessageShow(content, "举报成功");
            } else {
                CustomToast.showToast(getActivity(), result);
            }
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            dismissProgress();
            CustomToast.showToast(getActivity(), "举报失败");
            if (jubaoDialog != null) {
                jubaoDialog.dismiss();
            }
        }

    };

    /**
     * Builds the report payload for this topic, with ID as VID and the caller's pid as PID.
     */
    private String createParamsJubao(String str, String PID) {
        JSONObject json = new JSONObject();

        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("VID", ID);
            json.put("PID", PID);
            // The chosen reason text is sent as both the title and the description.
            json.put("Title", str);
            json.put("Description", str);
            json.put("FirstType", 1);
            json.put("SecondType", 2);
            // User fields are added only for logged-in users, so anonymous reports go out without
            // UserID or UserName.
            if (PublicUtils.isLogin()) {
                json.put("UserID", Integer.parseInt(PublicUtils.getUserID()));
                json.put("UserName", PublicUtils.getUserName());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", json);
    }

}
