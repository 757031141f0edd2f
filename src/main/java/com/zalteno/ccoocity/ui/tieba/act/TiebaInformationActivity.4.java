package com.zalteno.ccoocity.ui.tieba.act;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.dialog.ShareFourDialog;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.DetaileAddressView;
import com.zalteno.ccoocity.ui.commutil.widget.FaBuLaiYuanView;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.info.SIYUInfo;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.maka.MakaC;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaInformationInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaInformationActivity extends BaseFragmentActivity implements View.OnClickListener,
        KeyboardChangeListener.KeyBoardListener {

    private XuantingListview mainView;
    private View loadingView;
    private View failureView;

    /**
     * Friends chosen for mention. Each one becomes an "ID,userName,roleName" entry in the reply's
     * atname field.
     */
    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();

    private TiebaInformationInfo tiebaInformationInfo;

    private String resultJSONString;

    private ImageView sex_imageview;

    private int ID;

    /**
     * Sent as isAdd with the detail request.
     */
    private int mIsAdd = 0;

    private boolean isReply = false;

    private LayoutInflater mInflater;// 布局化服务

    private String adTextTitle;
    private String adTextNavUrl;

    private SimpleDraweeView adTopIv;

    private View headView;

    private List<DianZanEntity> dianzanList = new ArrayList<DianZanEntity>();

    private String XqPicUrl;
    private String XqUrl;
    private int IsXq;

    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();

    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();

    private ShangView shangView;

    private LinearLayout spliteView; // 评论按钮上面的分割线

    private JSONObject dbJson = new JSONObject();

    private LinearLayout titleLayout;

    private ReplyBottomTool replyBottomTool;

    private String shareTitle; // 分享的内容标题
    private String shareMemo; // 分享的内容
    private String shareImage; // 分享的图片
    private String shareUrl; // 分享的内容链接

    // 微信分享
    private Tencent mTencent;
    private IWXAPI iwxapi;

    private String appShareTitle;
    private String appShareMemo;

    private View guanzhu_fl; // 关注布局
    private LinearLayout guanzhuTitle_fl; // 右上关注布局
    private TextView guanzhu_tv; // 关注文字
    private TextView guanzhuTitle_tv; // 右上关注文字
    private View chat_v; // 私信布局

    private SIYUInfo mSiYuInfo;

    private TextView time_textview;

    private WXListener wxListener;

    private SimpleDraweeView head_imageview;

    private TextView nick_textview;

    private ImageView dengji_imageview;

    private TextView dengji_textview;

    private SimpleDraweeView medal_image1;
    private SimpleDraweeView medal_image2;
    private SimpleDraweeView medal_image3;

    private ImageView iv_is_shenhe;

    /**
     * Only the first entry decides whether a reply carries video fields.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> imageDataEntityList = new ArrayList<>();

    private boolean isQQShare;  //是否是qq分享，返回信息处理

    private String createParamsReply(final List<String> images, String content) {

        JSONObject json = new JSONObject();

        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("tid", ID);
            json.put("pid", 0);
            json.put("luserID", tiebaInformationInfo.getUserID());
            json.put("louID", 0);

            // 传入图片的URL地址，使用‘，’分隔
            String string = "";

            // Joins the image paths with commas, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". An
            // empty list sends "".
            for (int i = 0; i < images.size(); i++) {
                String picPath = images.get(i);
                if (i == 0) {
                    string = picPath;
                } else {
                    string = string + "," + picPath;
                }
            }

            json.put("image", string);
            json.put("content", content);

            //如果绑定了马甲，uID和昵称就换成马甲的
            if (PublicUtils.getUserInfo().isBind() && MakaC.mCurrentMaka != null) {
                json.put("uID", MakaC.mCurrentMaka.getUserId());
                json.put("userName", MakaC.mCurrentMaka.getUserName());
                json.put("nick", MakaC.mCurrentMaka.getNick());
                json.put("userFace", MakaC.mCurrentMaka.getUserface());
            } else {
                json.put("uID", PublicUtils.getUserID());
                json.put("userName", PublicUtils.getUserName());
                json.put("nick", utils.getRoleName());
                json.put("userFace", utils.getRoleImg());
            }

            json.put("source", 2);

            // An address containing "不显示" is treated as hidden, and both map fields are sent
            // empty. mapPoint has the form "lat,lon".
            if (null != CcooApp.address && !CcooApp.address.contains("不显示")) {
                json.put("mapName", CcooApp.address);
                json.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
            } else {
                json.put("mapName", "");
                json.put("mapPoint", "");
            }

            // Only the first media entry is checked. Video fields are added only when that entry
            // is a video; image-only replies leave them out.
            if (imageDataEntityList.size() > 0) {
                MutiMediaUploadView.MutiMediaEntity data = imageDataEntityList.get(0);
                if (data.isVideo()) {
                    json.put("VideoPic", data.getVideoImageUrl());
                    json.put("VideoUrl", data.getUrl());
                    json.put("VideoSize", data.getVideoSize());
                    json.put("VideoScale", data.getVideoScale());
                    json.put("VideoTime", data.getVideoTime());
                }
            }

            StringBuilder stringBuilder = new StringBuilder();

            for (TiebaFriendInfo friend : selFriend) {
                stringBuilder.append("|");
                stringBuilder.append(friend.getUserID());
                stringBuilder.append(",");
                stringBuilder.append(friend.getUserName());
                stringBuilder.append(",");
                stringBuilder.append(friend.getRoleName());
            }

            // Each friend is written with a leading "|" and the first one is then stripped. Two
            // friends give "|1,a,A|2,b,B", which becomes "1,a,A|2,b,B". An empty selFriend sends
            // "".
            json.put("atname", stringBuilder.toString().replaceFirst("\\|", ""));

            json.put("usiteID", PublicUtils.getouSiteID());

            //发送语音
            json.put("audio", replyBottomTool.audioUrl);
            json.put("audioTime", replyBottomTool.audioTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String parameter = Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", json);
        return parameter;
    }

    private String createParamsInfo() {

        JSONObject json = new JSONObject();

        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("id", ID);
            json.put("isAdd", mIsAdd);

            // dbJson repeats the request's site, user and ID without isAdd, and records the method
            // name next to them.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("id", ID);
            dbJson.put("method", "PHSocket_GetTiebaByID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String parameter = Parameter.createnewsParam("PHSocket_GetTiebaByID",
                json);
        PacyLogUtils.i("闹闹动态详情参数----" + parameter);
        return parameter;
    }

    private void initShare() {
        // 腾讯分享
        mTencent = Tencent.createInstance(getString(R.string.tencent_appid),
                this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

    /**
     * 微信分享
     */
    private void shareToWeixin(final boolean isPengyouquan) {

        // shareWeixin opens a network stream and returns to the UI thread itself with
        // runOnUiThread, so it is queued through addSimpleTask rather than called directly.
        addDisposable(PublicUtils.addSimpleTask(() -> shareWeixin(isPengyouquan)));
    }

    private void shareWeixin(final boolean isPengyouquan) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);

        // Moments uses the content title and memo. A chat share uses the separate app share title
        // and memo.
        if (isPengyouquan) {
            msg.title = shareTitle;
            msg.description = shareMemo;
        } else {
            msg.title = appShareTitle;
            msg.description = appShareMemo;
        }

        try {
            InputStream in = new URL(shareImage).openStream();

            Bitmap bmp = BitmapFactory.decodeStream(in);
            // The thumbnail is forced to 100x100 whatever the source aspect ratio is. Only the
            // scaled copy is kept.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            msg.thumbData = ShareNewActivity.bmpToByteArray(thumbBmp, true);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = ShareNewActivity.bmpToByteArray(bmp, true);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isPengyouquan
                        ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    private String buildTransaction(final String type) {
        // Produces "webpage" followed by the current time in milliseconds. A null type gives the
        // bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * QQ好友分享
     */
    private void shareToQQ() {
        // Set before sharing so that the result handling can tell a QQ share apart from others.
        isQQShare = true;

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        try {
            InputStream in = new URL(shareImage).openStream();

            Bitmap bmp = BitmapFactory.decodeStream(in);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            UMImage thumb = new UMImage(this, thumbBmp);
            web.setThumb(thumb);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            UMImage thumb = new UMImage(this, bmp);
            web.setThumb(thumb);
        }

        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web)
                .share();
    }


    /**
     * 空间分享
     */
    private void shareToQZone() {
        isQQShare = true;

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        // Unlike the QQ share, the QZone description uses appShareMemo.
        web.setDescription(appShareMemo);
        try {
            InputStream in = new URL(shareImage).openStream();

            Bitmap bmp = BitmapFactory.decodeStream(in);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            UMImage thumb = new UMImage(this, thumbBmp);
            web.setThumb(thumb);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            UMImage thumb = new UMImage(this, bmp);
            web.setThumb(thumb);
        }

        new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web)
                .share();
    }

    // 闹闹打赏的配置上传
    private String creatParamsPeizhi() {
        JSONObject json = new JSONObject();
        try {

            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("actionID", 107);
            // 信息的ID
            json.put("vID", ID);
            // toUserID is 0 and vID carries this post's ID.
            json.put("toUserID", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parameter = Parameter.createnewsParam(
                "PHSocket_SetUserActionDispose", json);
        return parameter;
    }

    private void renderUiByData(String connect) {
        parserResultInfo(connect);
        // Parsing must come first. With no parsed info the screen shows a toast and closes before
        // any view is built.
        if (tiebaInformationInfo == null) {
            CustomToast.showToast(activity, "话题信息不存在");
            finish();
            return;
        }

        try {
            // The four-way share dialog appears only when the screen was opened with
            // FABU_TIAOZHUAN and the user check passes. Any exception here is swallowed so that
            // the rest of the page still renders.
            if (getIntent().getBooleanExtra("FABU_TIAOZHUAN", false) && PublicUtils.checkUserInfo(TiebaInformationActivity.this)) {
                ShareFourDialog mShareFourDialog = new ShareFourDialog(activity);
                mShareFourDialog.setCallBack(type -> {
                    // Dialog types map as follows: 0 chat, 1 Moments, 2 QQ, 3 QZone. Other values
                    // do nothing.
                    switch (type) {
                        case 0:
                            // 微信
                            shareToWeixin(false);
                            break;
                        case 1:
                            // 朋友圈
                            shareToWeixin(true);
                            break;
                        case 2:
                            // qq
                            shareToQQ();
                            break;
                        case 3:
                            // 空间
                            shareToQZone();
                            break;
                        default:
                            break;
                    }
                });
                mShareFourDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultJSONString = connect;

        // The header is inflated and added first, so it stays the top child of contentContainer.
        // The ad lists are appended to, not replaced.
        initHeadDetailView();
        advBan.addAll(AdvTool.getMainAdvbanInfoList(connect));
        advShort.addAll(AdvTool.getMainAdvShortInfoList(connect));

        showBottomHint();

        // Only the liked icon is set here. The value must be exactly "1".
        if (tiebaInformationInfo.getIsLike().equals("1")) {
            replyBottomTool.getZanImageview().setBackgroundResource(R.drawable.ccoo_icon_zan_1);
        }

        // The follow layout is hidden on the author's own post.
        if (tiebaInformationInfo.getUserID().equals(
                PublicUtils.getUserID())) {
            guanzhu_fl.setVisibility(View.GONE);
        } else {
            guanzhu_fl.setVisibility(View.VISIBLE);
        }

        // 关注
        if (tiebaInformationInfo.getIsFriend() == 1) {
            guanzhu_tv.setText("私信");
            chat_v.setVisibility(View.VISIBLE);

            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
            guanzhuTitle_tv.setText("已关注");
            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            guanzhu_tv.setText("+关注");
            chat_v.setVisibility(View.GONE);

            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
            guanzhuTitle_tv.setText("+关注");
            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
        }

        // 查询关注状态
        HttpParamsTool.Post(queryGuanzhuStatusParams(), guanzhuStatusPH, activity);
        // For reply mode, the editor and keyboard open only after the page data has arrived.
        if (isReply) {
            try {
                replyBottomTool.getEditText().setFocusable(true);
                replyBottomTool.getEditText().requestFocus();
                replyBottomTool.showKeyBoard();
                replyBottomTool.showEdit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 重新设置一次点赞和回复次数
        replyBottomTool.showZanNum(Integer.parseInt(tiebaInformationInfo.getDing()));
        replyBottomTool.showReplyNum(Integer.parseInt(tiebaInformationInfo.getTchild()));

        //添加内容，如果有视频，要现先获取视频的宽，高，否则使用图片形式显示
        if (tiebaInformationInfo.getVideoData() != null && tiebaInformationInfo.getVideoData().size() > 0) {
            VideoData videoData = tiebaInformationInfo.getVideoData().get(0);
            try {
                Glide.with(TiebaInformationActivity.this)
                        .asBitmap()
                        .load(videoData.getVideoPic())
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                addContentViewVideo(width, height);
                            }
                        });
            } catch (Exception ex) {
                //宽高获取失败，使用以前的方式显示
                addContentView();
            }
        } else {
            addContentView();
        }
    }

    private void initHeadDetailView() {
        // Inflated with no parent. The layout params are applied when the view is added to
        // contentContainer.
        headView = mInflater.inflate(R.layout.include_tieba_info_top, null);
        adTopIv = (SimpleDraweeView) headView.findViewById(R.id.adTopIv);

        head_imageview = (SimpleDraweeView) headView
                .findViewById(R.id.head_imageview);
        nick_textview = (TextView) headView
                .findViewById(R.id.nick_textview);
        sex_imageview = (ImageView) headView
                .findViewById(R.id.sex_imageview);
        dengji_textview = (TextView) headView.findViewById(R.id.dengji_textview);
        dengji_imageview = (ImageView) headView
                .findViewById(R.id.dengji_imageview);

        // 勋章初始化
        medal_image1 = headView.findViewById(R.id.medal_image1);
        medal_image2 = headView.findViewById(R.id.medal_image2);
        medal_image3 = headView.findViewById(R.id.medal_image3);

        time_textview = (TextView) headView
                .findViewById(R.id.time_textview);

        guanzhu_tv = (TextView) headView
                .findViewById(R.id.guanzhu_tv);
        chat_v = headView.findViewById(R.id.chat_v);

        guanzhu_fl = headView
                .findViewById(R.id.guanzhu_fl);

        titleLayout = (LinearLayout) headView.findViewById(R.id.layout);

        iv_is_shenhe = (ImageView) headView.findViewById(R.id.iv_is_shenhe);

        guanzhu_fl.setOnClickListener(this);

        mainView.contentContainer.addView(headView);
    }

    /**
     * The order must match addContentView, since only the detail step differs. The loading and
     * failure views are hidden last, once every section is in place.
     */
    private void addContentViewVideo(int width, int height) {
        addDeatilVideo(width, height);

        addTextAd();
        addAddressOrFrom();

        // The private-message section is added only when its data is present.
        if (mSiYuInfo != null) {
            addSiYuMessage();
        }

        addShangView();

        // The split line follows the reward view, and isShowSpliteView relies on both existing to
        // choose which divider to show.
        addSplitLine();

        addZanView();

        addAdv();

        loadingView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    private void addContentView() {
        addDeatil();

        addTextAd();
        addAddressOrFrom();

        if (mSiYuInfo != null) {
            addSiYuMessage();
        }

        addShangView();

        addSplitLine();

        addZanView();

        addAdv();

        loadingView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }


    private void addTextAd() {
        // With no ad title, no view is added at all.
        if (TextUtils.isEmpty(adTextTitle)) return;

        View view = mInflater.inflate(R.layout.tieba_info_text_ad, null);
        View ll = view.findViewById(com.brivono.ui.R.id.ll);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(adTextTitle);
        ll.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(adTextNavUrl, activity);
        });
        mainView.contentContainer.addView(view);
    }

    /**
     * 悬停评论按钮上面加一条显示 地址或者来源的布局
     */
    private void addAddressOrFrom() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp_10 = PublicUtils.dip2px(10);
        params.leftMargin = PublicUtils.dip2px(12);
        params.rightMargin = PublicUtils.dip2px(12);
        params.topMargin = dp_10;

        // An empty fromType shows the map address. Otherwise the publish-source view is shown
        // instead. Either way the margins are 12dp at the sides and 10dp on top.
        if (TextUtils.isEmpty(tiebaInformationInfo.getFromType())) {
            DetaileAddressView addressView = new DetaileAddressView(activity);
            addressView.setData(tiebaInformationInfo.getMapName());
            mainView.contentContainer.addView(addressView, params);
        } else {
            FaBuLaiYuanView faBuLaiYuanView = new FaBuLaiYuanView(activity);
            faBuLaiYuanView.setData(tiebaInformationInfo.getFromType());
            mainView.contentContainer.addView(faBuLaiYuanView, params);
        }
    }

    private void addXiangQinView() {
        // Added only when IsXq is 1. The image view is added even without a picture URL, and a
        // click does nothing when XqUrl is empty.
        if (IsXq == 1) {
            SimpleDraweeView iv = (SimpleDraweeView) mInflater.inflate(R.layout.tieba_xq_iv, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp_10 = PublicUtils.dip2px(10);
            params.leftMargin = PublicUtils.dip2px(12);
            params.rightMargin = PublicUtils.dip2px(12);
            params.topMargin = dp_10;
            iv.setLayoutParams(params);
            mainView.contentContainer.addView(iv);
            if (!TextUtils.isEmpty(XqPicUrl)) {
                ImageLoaderTools.displayGif(XqPicUrl, iv);
            }

            iv.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(XqUrl)) {
                    PageTurnUtils.turnUrl(activity, XqUrl, "");
                }
            });
        }
    }

    private void isShowSpliteView() {

        // Nothing happens until the split line view exists.
        if (spliteView == null)
            return;

        // The split line is hidden only when both the like list and the banner ads are empty. In
        // that case the reward view's own bottom line is shown instead, so exactly one divider is
        // visible.
        if ((dianzanList == null || dianzanList.size() <= 0) && (advBan == null || advBan.size() <= 0)) {
            spliteView.setVisibility(View.GONE);

            if (shangView != null)
                shangView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

        } else {
            spliteView.setVisibility(View.VISIBLE);

            if (shangView != null)
                shangView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the share result to shareHandler as message 110, with the int boxed in obj.
     */
    public class WXListener implements ISetShare {

        @Override
        public void setShare(int result) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = 110;
            shareHandler.sendMessage(msg);
        }
    }


}
