/*
 * Shows a forum post's images, or its single video, full-screen in a swipeable pager, with like,
 * reply, share and save-image actions on top and bottom bars. jump packs the entity and a start
 * page into the Intent. onCreate reads them back and copies the entity into fields through
 * setData. It finishes early when there is no entity, no media or no author id, and otherwise
 * registers on EventBus and builds the views. setData must run before initView, because initView,
 * the pager adapter and the action handlers all read the copied fields. isLike, ding and tchild
 * are shared state: addZan changes the first two, and the EventBus subscriber bumps tchild; page
 * changes move curImageUrl, which share and save both use.
 */
package com.zalteno.ccoocity.ui.tieba.act.dianzan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.VideoHitUtils;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MultiTouchViewPager;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.dialog.KeySoftDialogTool;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 贴吧点赞 和 底部图片 图片浏览页面
 */
public class TiebaDianzanActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TiebaDianzanEntity mTiebaDianzanEntity;
    private MultiTouchViewPager viewPage;
    private TextView page_pos_tv, nick_tv, desc_tv;
    private View more_view, close_view, share_view, bottom_view, top_layout;

    private BadgeView zan_view, reply_view;
    private TextView mReplyView;
    private TextView address_tv;

    private PopupWindow topPopupWindow;
    private String curImageUrl;
    private String description;
    private String huatiName;
    private VPAdapter vpAdapter;
    private String shareUrl;

    private ShareDialogTool shareDialogTool;

    private KeySoftDialogTool keySoftDialog;

    /**
     * The tool is created once with 107 and the numeric post id, so a non-numeric id throws
     * NumberFormatException here. When the entity asks for a new-style share, it uses the entity's
     * own share fields. Otherwise the title gets a topic suffix if huatiName is set, and the link
     * is shareUrl or, when that is empty, a thread URL built from the wap host and the id.
     */
    private void showShareDialog() {
        if (shareDialogTool == null) {
            shareDialogTool = new ShareDialogTool(this, this, 107, Integer.parseInt(id));
        }

        if (mTiebaDianzanEntity.isNewShare()) {
            shareDialogTool.show(mTiebaDianzanEntity.getNewShareTitle(), mTiebaDianzanEntity.getNewShareUrl(), mTiebaDianzanEntity.getNewShareImg(), mTiebaDianzanEntity.getNewShareMemo(), PublicUtils.pinFourIds(2, 1, id, ""));
            return;
        }

        if (TextUtils.isEmpty(shareUrl)) {//无分享地址走默认的url
            shareDialogTool.show(title + (TextUtils.isEmpty(huatiName) ? "" : "（来自＂" + huatiName + "＂的话题）"), "http://" + PublicUtils.getWapSqUrl() + "/tieba/thread.aspx?id=" + id, curImageUrl, description, PublicUtils.pinFourIds(2, 1, id, ""));
        } else {
            shareDialogTool.show(title + (TextUtils.isEmpty(huatiName) ? "" : "（来自＂" + huatiName + "＂的话题）"), shareUrl, curImageUrl, description, PublicUtils.pinFourIds(2, 1, id, ""));
        }

    }

    /**
     * A new dialog is built on each tap and replaces keySoftDialog; both id and userId must parse
     * as integers.
     */
    private void showReplyDialog() {
        keySoftDialog = new KeySoftDialogTool(activity);
        keySoftDialog.setUtils(utils);
        keySoftDialog.setID(Integer.parseInt(id));
        keySoftDialog.setLuserID(Integer.parseInt(userId));
        keySoftDialog.show();
    }

    /**
     * The null check covers the case where the reply dialog was never opened.
     */
    private void dismissReplyDialog() {
        if (keySoftDialog != null) {
            keySoftDialog.dismiss();
        }
    }

    /**
     * Filled by setData from the entity; isLike and tchild fall back to "0" when empty, so later
     * equals and parseInt calls get a value.
     */
    public String userId, title, isLike, id, ding, tchild, videoUrl, videoImageUrl, videoSize;
    public boolean isImagesType = true;
    public List<String> images;
    public int videoHint;


    /**
     * A null context does nothing. The extra keys "entity" and "pos" must match the ones
     * receiveData reads.
     */
    public static void jump(Context context, TiebaDianzanEntity entity, int pos) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TiebaDianzanActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    /**
     * Opens on the first page.
     */
    public static void jump(Context context, TiebaDianzanEntity entity) {
        jump(context, entity, 0);
    }

    /**
     * Start page, applied in initView only for image posts and only when 0 <= pos < images.size().
     */
    private int defaultPos;

    private void receiveData() {
        Intent intent = getIntent();
        // Null when the extra is missing; onCreate checks for this before anything reads the
        // entity.
        mTiebaDianzanEntity = (TiebaDianzanEntity) intent.getSerializableExtra("entity");
        defaultPos = intent.getIntExtra("pos", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData();

        // Finishing before setContentView means no view or listener is touched.
        if (mTiebaDianzanEntity == null) {
            finish();
            return;
        }

        // The video hit is recorded only when the entity carries a non-empty id.
        if (mTiebaDianzanEntity != null && !TextUtils.isEmpty(mTiebaDianzanEntity.getId())) {
            VideoHitUtils.hintVideo(mTiebaDianzanEntity.getId());
        }

        setData();
        // Finishes when there are no images and videoUrl is empty, or when userId is empty. For
        // example, an empty list with videoUrl "" finishes, while an empty list with a video URL
        // goes on. EventBus registration only happens after this check passes.
        if ((images != null && images.size() > 0 ? false : (TextUtils.isEmpty(videoUrl) ? true : false))
                || TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_tieba_dianzan);
        initView();
    }

    /**
     * Copies the entity into fields; the page, adapter and click handlers read these fields, not
     * the entity.
     */
    private void setData() {
        userId = mTiebaDianzanEntity.getUserId();

        title = mTiebaDianzanEntity.getTitle();

        isLike = mTiebaDianzanEntity.getIsLike();

        if (TextUtils.isEmpty(isLike)) {
            isLike = "0";
        }

        id = mTiebaDianzanEntity.getId();

        ding = mTiebaDianzanEntity.getDing();

        tchild = mTiebaDianzanEntity.getTchild();

        if (TextUtils.isEmpty(tchild)) {
            tchild = "0";
        }

        videoUrl = mTiebaDianzanEntity.getVideoUrl();
        videoImageUrl = mTiebaDianzanEntity.getVideoImageUrl();
        videoHint = mTiebaDianzanEntity.getVideoHint();
        videoSize = mTiebaDianzanEntity.getVideoSize();
        images = mTiebaDianzanEntity.getImages();
        shareUrl = mTiebaDianzanEntity.getShareUrl();

        description = mTiebaDianzanEntity.getDescription();
        huatiName = mTiebaDianzanEntity.getHuatiName();

        isImagesType = mTiebaDianzanEntity.isImagesType();

        // The starting share/save image is the first picture for image posts and the video cover
        // otherwise; onPageSelected later keeps it in step with the pager.
        if (isImagesType) {
            curImageUrl = images.get(0);
        } else {
            curImageUrl = videoImageUrl;
        }
    }

    @Override
    public void onClick(View v) {
        // Image posts get a popup with save and share from more_view, and video posts go straight
        // to sharing. reply_item opens the input dialog, while reply_view leaves for the post
        // detail page. bottom_view also gets this listener but falls to default, so its taps do
        // nothing.
        switch (v.getId()) {
            case R.id.more_view:
                if (isImagesType) {
                    showPop();
                } else {
                    showShareDialog();
                }
                break;
            case R.id.close_view:
                finish();
                break;
            case R.id.zan_view:
                addZan();
                break;
            case R.id.reply_item:
                showReplyDialog();
                break;
            case R.id.reply_view:
                jumpToTiebaInfo(false);
                break;
            case R.id.share_view:
                showShareDialog();
                break;
            case R.id.nick_tv:
                if (mTiebaDianzanEntity != null) {
                    // A non-numeric author id is caught and logged, and no profile page opens.
                    try {
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(mTiebaDianzanEntity.getUserId()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void limit2Lines() {
        // showText holds the shown text after the full-width conversion, including any
        // "#topic# " prefix. title keeps the original value for sharing.
        final String showText = PublicUtils.toSBC(desc_tv.getText().toString());

        // Makes the whole description open the post detail on tap.
        addJump(showText);
        // Posted so the line count and Layout are read after the text is measured. If it needs
        // more than two lines, the text is cut at the end of the second line minus 9 characters
        // and the 7-character suffix is added. For example, a second-line end of 40 keeps 31
        // characters and gives 38; jian then trims further.
        desc_tv.post(new Runnable() {
            @Override
            public void run() {
                if (desc_tv.getLineCount() > 2) {
                    Layout l = desc_tv.getLayout();
                    if (l != null) {
                        // getLineEnd(1) is the end offset of the second line.
                        int index = l.getLineEnd(2 - 1);
                        String text = showText.substring(0, index - 9);
                        text += "...[全文]";
                        desc_tv.setText(text);
                        jian();
                    }
                }
            }
        });
    }

    /**
     * max_count caps jian's passes and curNum counts them. curNum is never reset, so together they
     * allow at most 66 trims, each removing 2 characters.
     */
    private int max_count = 66;
    private int curNum = 1;

    // Trims the text step by step until it fits in two lines
    private void jian() {
        // curNum starts at 1, so calls with 1 through 66 each queue one pass, and the call at 67
        // stops.
        if (curNum > max_count) {
            return;
        }
        curNum++;
        // Each pass is posted so the new, shorter text is laid out before the line count is
        // checked again; recursion ends once it fits in two lines or the cap is hit.
        desc_tv.post(new Runnable() {
            @Override
            public void run() {
                if (desc_tv.getLineCount() > 2) {
                    Layout l = desc_tv.getLayout();
                    if (l != null) {
                        // The shown text already ends with the 7-character suffix. Cutting 9 and
                        // re-adding the suffix shortens it by 2 characters per pass, for example
                        // 38 to 36.
                        String text = desc_tv.getText().toString();
                        text = text.substring(0, text.length() - 9);
                        text += "...[全文]";
                        desc_tv.setText(text);
                        jian();
                    }
                }
            }
        });
    }

    private void addJump(String txt) {
        desc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToTiebaInfo(false);
            }
        });
    }

    /**
     * If the AppManager stack holds more than two activities and the one just below this is
     * TiebaInformationActivity, finishing returns to it without starting a duplicate. For example,
     * with the stack [main, detail, this], index 1 is the detail page. isTanChu true also opens
     * that page's comment keyboard. Otherwise a new detail page starts with "ID" and "reply". A
     * non-numeric id is logged, and this activity still finishes.
     */
    private void jumpToTiebaInfo(boolean isTanChu) {
        if (AppManager.getAppManager().getStack() != null) {
            int size = AppManager.getAppManager().getStack().size();
            if (size > 2) {
                Object act = AppManager.getAppManager().getStack().get(size - 2);
                if (act != null && act instanceof TiebaInformationActivity) {
                    finish();
                    if (isTanChu) {
                        ((TiebaInformationActivity) act).showPingLunJianPan();
                    }
                    return;
                }
            }
        }
        try {
            Intent intent = new Intent(activity, TiebaInformationActivity.class);
            intent.putExtra("ID", Integer.parseInt(id));
            intent.putExtra("reply", isTanChu);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void initView() {
        // Binds views and wires clicks; it needs setContentView and setData to have run first.
        nick_tv = (TextView) findViewById(R.id.nick_tv);
        PublicUtils.addTvBlod(nick_tv);
        nick_tv.setText("@" + mTiebaDianzanEntity.getNick());
        nick_tv.setOnClickListener(this);
        page_pos_tv = (TextView) findViewById(R.id.page_pos_tv);
        more_view = findViewById(R.id.more_view);
        close_view = findViewById(R.id.close_view);
        desc_tv = (TextView) findViewById(R.id.desc_tv);

        zan_view = (BadgeView) findViewById(R.id.zan_view);
        mReplyView = (TextView) findViewById(R.id.reply_item);
        reply_view = (BadgeView) findViewById(R.id.reply_view);
        share_view = findViewById(R.id.share_view);
        bottom_view = findViewById(R.id.bottom_view);
        top_layout = findViewById(R.id.top_layout);
        address_tv = (TextView) findViewById(R.id.address_tv);

        more_view.setOnClickListener(this);
        close_view.setOnClickListener(this);
        zan_view.setOnClickListener(this);
        mReplyView.setOnClickListener(this);
        reply_view.setOnClickListener(this);
        share_view.setOnClickListener(this);
        bottom_view.setOnClickListener(this);

        // The address row is removed from layout when the entity has no address.
        if (TextUtils.isEmpty(mTiebaDianzanEntity.getAddress())) {
            address_tv.setVisibility(View.GONE);
        } else {
            address_tv.setVisibility(View.VISIBLE);
            address_tv.setText(mTiebaDianzanEntity.getAddress());
        }

        // Image posts start the indicator at "1/N". Video posts use INVISIBLE, so the bar keeps
        // its spacing.
        if (isImagesType) {
            page_pos_tv.setVisibility(View.VISIBLE);
            if (images != null) {
                page_pos_tv.setText("1/" + images.size());
            }
        } else {
            page_pos_tv.setVisibility(View.INVISIBLE);
        }
        // The description is hidden only when both the title and the topic are empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(mTiebaDianzanEntity.getHuatiName())) {
            desc_tv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mTiebaDianzanEntity.getHuatiName())) {
                // The topic prefix is made bold by a span over its own length. For example, topic
                // "abc" gives "#abc# ", so the span covers characters 0 to 6.
                String tip = "#" + mTiebaDianzanEntity.getHuatiName() + "# ";
                SpannableString spannableString = new SpannableString(tip + title);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(span, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc_tv.setText(spannableString);
            } else {
                desc_tv.setText(title);
            }
            desc_tv.setVisibility(View.VISIBLE);
            limit2Lines();
        }
        if (isLike.equals("1")) {
            zan_view.setBadgeBg(R.drawable.tieba_photobrowse_zanafter);
        } else {
            zan_view.setBadgeBg(R.drawable.tieba_photobrowse_zan);
        }

        // ding and tchild must be numeric when non-empty, or parseInt throws here.
        String text = ding;
        if (!TextUtils.isEmpty(text)) {
            zan_view.setNumHint(Integer.parseInt(text));
        }


        reply_view.setBadgeBg(R.drawable.tieba_photobrowse_comment);

        text = tchild;

        if (!TextUtils.isEmpty(text)) {
            reply_view.setNumHint(Integer.parseInt(text));
        }

        viewPage = (MultiTouchViewPager) findViewById(R.id.viewPager);
        vpAdapter = new VPAdapter(getSupportFragmentManager());
        viewPage.setAdapter(vpAdapter);
        // The limit equals the image count, so every image fragment stays alive while swiping; a
        // video post keeps its single page.
        viewPage.setOffscreenPageLimit(images != null && images.size() > 0 ? images.size() : 1);

        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only image posts track the page. Position 2 of 5 shows "3/5" and makes the third
                // URL the share/save target.
                if (isImagesType && images != null) {
                    curImageUrl = images.get(position);

                    page_pos_tv.setText((position + 1) + "/" + images.size());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // An out-of-range start page, such as pos 5 with 3 images, leaves the pager on page 0 with
        // "1/3". The indicator is also set directly alongside the jump.
        if (isImagesType && images != null) {
            if (defaultPos >= 0 && defaultPos < images.size()) {
                viewPage.setCurrentItem(defaultPos);
                page_pos_tv.setText((defaultPos + 1) + "/" + images.size());
            }
        }
    }


    /**
     * Shows or hides both bars together, keyed off top_layout. GONE becomes VISIBLE, and any other
     * state, INVISIBLE included, becomes GONE.
     */
    public void setTopAndBottomVisibility() {
        int visible = top_layout.getVisibility();

        if (visible == View.GONE) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        top_layout.setVisibility(visible);
        bottom_view.setVisibility(visible);
    }


    /**
     * Image posts get one fragment per image URL. Video posts get a single page built from the
     * video URL, its cover and its size.
     */
    class VPAdapter extends FragmentStatePagerAdapter {

        public VPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (isImagesType) {
                return TiebaDianzanFragment.getImageInstance(images.get(i));
            }
            return TiebaDianzanFragment.getImageInstance(videoUrl, videoImageUrl, videoSize);
        }

        @Override
        public int getCount() {
            if (isImagesType) {
                return images == null ? 0 : images.size();
            }
            return 1;
        }

    }

    /**
     * The popup is built once and reused. Save visibility is decided at build time, which holds
     * because isImagesType does not change after setData. The popup is focusable and 120dp wide,
     * drops below more_view, and a second tap while it shows does nothing.
     */
    private void showPop() {
        if (topPopupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_act_tieba_dianzan, null);
            View save_view = view.findViewById(R.id.save_view);
            save_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPop();
                    // Save reads curImageUrl at tap time, so it saves whichever page is current,
                    // not the page at popup creation.
                    if (!TextUtils.isEmpty(curImageUrl)) {
                        saveImage(curImageUrl);
                    }
                }
            });

            if (isImagesType) {
                save_view.setVisibility(View.VISIBLE);
            } else {
                save_view.setVisibility(View.GONE);
            }

            View shareView = view.findViewById(R.id.share_view);
            shareView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPop();
                    showShareDialog();
                }
            });

            topPopupWindow = new PopupWindow(view, PublicUtils.dip2px(120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            topPopupWindow.setOutsideTouchable(true);
            topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));//要为popWindow设置一个背景才有效
        }

        if (!topPopupWindow.isShowing()) {
            topPopupWindow.showAsDropDown(more_view);
        }
    }

    /**
     * Builds the like request. It carries the city site, the post id, the current user's identity
     * fields and the post author as toUserID, and it is wrapped under the PHSocket_SetTieBaLike
     * method. A failing put, such as a non-numeric id, is logged, and the object is sent with the
     * fields set so far.
     */
    private String createParamsAddZan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("tid", Integer.parseInt(id));
            jsonObject.put("uID", PublicUtils.getUserID());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("nick", PublicUtils.getRoleName());
            jsonObject.put("userFace", PublicUtils.getRoleImg());
            jsonObject.put("toUserID", userId);
            jsonObject.put("usiteID", PublicUtils.getouSiteID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_SetTieBaLike", jsonObject);
    }

    private void addZan() {

        // Without a connection nothing happens, and the like state stays unchanged.
        if (!PublicUtils.isCanConnect(activity)) return;

        if (TextUtils.isEmpty(isLike)) {
            isLike = "0";
        }

        // A repeat like never reaches the server; it shows a toast and re-applies the liked icon.
        if (isLike.equals("1")) {
            CustomToast.showToast(activity, "你已经点过赞了，不能重复点赞~");

            zan_view.setBadgeBg(R.drawable.tieba_photobrowse_zanafter);
            return;
        }

        // The request is not awaited. The UI below is updated right away, and a failed response
        // only shows a toast without undoing the local like.
        HttpParamsTool.post(activity, createParamsAddZan(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult result = CommonResult.parserStatus(response);
                if (result.success()) {
                    utils.setMessageShow(response, "点赞成功");
                } else {
                    CustomToast.showToast(activity, result.getMsg());
                }
            }
        });

        // Marking liked before the count update makes a quick second tap take the repeat branch
        // above.
        isLike = "1";

        // An empty ding counts as 0. Otherwise it must be numeric here.
        int num = TextUtils.isEmpty(ding) ? 0 : Integer.parseInt(ding);

        // The new count comes from PublicUtils.addZanNum and is stored back into ding as text, so
        // later parses see the updated value.
        num = PublicUtils.addZanNum(num);

        ding = num + "";

        zan_view.setNumHint(num);
        zan_view.setBadgeBg(R.drawable.tieba_photobrowse_zanafter);
        utils.startAnim(zan_view.iv);
        //模拟了赞之后 通知评论列表更新
        EventBus.getDefault().post(new TiebaDialogReplyResult(Integer.parseInt(id), true, num, null));
    }

    private void dismissPop() {
        if (topPopupWindow != null) {
            topPopupWindow.dismiss();
        }
    }

    /**
     * The file goes to the app image cache under a millisecond-timestamp name such as 1234.jpg.
     * sendNotice runs with that file once the download completes.
     */
    private void saveImage(String url) {
        String path = StroageUtil.getCcooAppImageCachePath();

        final String name = System.currentTimeMillis() + ".jpg";

        HttpParamsTool.downloadFile(url, path + name, new CcooDownCallBack() {
            @Override
            public void onComplete() {
                super.onComplete();

                File f = new File(path + name);

                sendNotice(f);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread. Events that are not likes count as a new reply, so "4" becomes "5"
     * on both the field and the badge; tchild is at least "0" from setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult result) {
        if (result != null && !result.isZan()) {
            int num = Integer.parseInt(tchild);
            tchild = ++num + "";
            reply_view.setNumHint(num);
        }

    }

    /**
     * Answers true to the base class's swipe-back check.
     */
    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return true;
    }

}
