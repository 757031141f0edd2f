/*
 * Shows a column header with a banner image sized from the screen width, a logo, a title, reading
 * info and a description that folds to three lines under a toggle row. setData takes the first
 * bean of the list. For a new bean it calls setInfo, which lays out the full text and posts
 * initText. After layout, initText measures the lines, and when there are more than three it calls
 * changStatus to cut the text and show the toggle. onClick then swaps between the full text str
 * and the cut text mStr_show, and mType records which one is shown.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TouTiaoZhuanLanHeadView extends TouTiaoHeadView implements View.OnClickListener {
    private Context mContext;
    private TouTiaoHeadBean.ExtendBean.BannerObjBean mBannerObjBean;
    private View mHead, mSub;
    private SimpleDraweeView mHeadImg, mLogoImg;
    private TextView mTitle, mDesc, mYueDu, mSpanText;
    private ImageView mSpanner;
    private LinearLayout mZhankai;
    /**
     * True while the full description is shown; false while it is folded or has no toggle.
     */
    private boolean mType;

    /**
     * 到了第三行时, 还有几个字一起显示
     */
    private int mUnShow;

    /**
     * 折叠过后显示的字符串
     */
    private String mStr_show;
    private String mStatus = "up";
    private String nav;

    public TouTiaoZhuanLanHeadView(Context context) {
        super(context);
        initView(context);
    }

    public TouTiaoZhuanLanHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.toutiao_head_zhuanlan_layout, this);

        mHeadImg = (SimpleDraweeView) findViewById(R.id.head_img);
        mHead = findViewById(R.id.head);
        ViewGroup.LayoutParams params = mHead.getLayoutParams();
        // Height is about 4/9 of the screen width, so a 1080 px wide screen gives a head near 480
        // px; the cast drops the fraction before one pixel is added.
        params.height = (int) ((float) CcooApp.getScreenWidth(mContext) * 0.4444444444444444) + 1;
        mHead.setLayoutParams(params);
        mSub = findViewById(R.id.sub);
        mLogoImg = (SimpleDraweeView) findViewById(R.id.logo_img);
        mTitle = (TextView) findViewById(R.id.title);
        mDesc = (TextView) findViewById(R.id.desc);
        mYueDu = (TextView) findViewById(R.id.yuedu);
        mSpanner = (ImageView) findViewById(R.id.spanner);
        mSpanText = (TextView) findViewById(R.id.spanner_tv);
        mZhankai = (LinearLayout) findViewById(R.id.zhankai);

        mZhankai.setOnClickListener(this);

        // The toggle stays hidden until changStatus finds more than three lines.
        mZhankai.setVisibility(View.GONE);
    }

    /**
     * Minimum line count for the expanded state, set by initText.
     */
    private int lineCount;

    private void initText() {
        try {
            // Posted so it runs after the view has been laid out, because getLayout() is null
            // before that; a null layout throws, is caught below and leaves the text unfolded.
            mDesc.post(() -> {
                try {
                    // Only a fallback: when the text has more than three lines, this value is
                    // replaced by the end of the third line.
                    mUnShow = mDesc.getLayout().getEllipsisCount(1);
                    Layout layout = mDesc.getLayout();
                    // Only text longer than three lines is folded; shorter text stays whole and
                    // the toggle stays hidden.
                    if (mDesc.getLayout().getLineCount() > 3) {
                        lineCount = mDesc.getLayout().getLineCount();
                        // getLineEnd(2) is the character offset just after the third line, e.g. 58
                        // when the first three lines hold 58 characters; changStatus cuts str near
                        // it.
                        mUnShow = layout.getLineEnd(2);
                        mDesc.getLayout().getLineWidth(lineCount - 1);
                        // When the last line leaves 60 dp or less of free width, the expanded
                        // state asks for one extra minimum line.
                        if ((mDesc.getWidth() - mDesc.getLayout().getLineWidth(lineCount - 1)) <= PublicUtils.dip2px(60))
                            ++lineCount;
                        changStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String str;

    @Override
    public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> mBannerObjBeanList) {
        // A null or empty list hides the whole header.
        if (mBannerObjBeanList == null || mBannerObjBeanList.size() <= 0) {
            this.setVisibility(View.GONE);
            return;
        }

        TouTiaoHeadBean.ExtendBean.BannerObjBean bannerObjBean = mBannerObjBeanList.get(0);
        if (bannerObjBean == null)
            return;
        // Same bean again: only fold the text back to its stored cut form, keeping images and
        // texts and skipping a new measure.
        if (mBannerObjBean != null && mBannerObjBean.equals(bannerObjBean)) {
            mType = false;
            mSpanner.setBackgroundResource(R.drawable.arrow_down);
            mSpanText.setText("展开");
            if (!TextUtils.isEmpty(mStr_show)) {
                mDesc.setText(mStr_show);
                mDesc.setMaxLines(3);
                mDesc.setMinLines(3);
            }
            return;
        } else
            mBannerObjBean = bannerObjBean;

        ImageLoaderTools.display(mBannerObjBean.getImage(), mHeadImg);
        ImageLoaderTools.display(mBannerObjBean.getLogo(), mLogoImg);
        mYueDu.setText(mBannerObjBean.getInfo());
        mTitle.setText(mBannerObjBean.getTitle());
        nav = mBannerObjBean.getNav();
        setVisibility(View.VISIBLE);
        // str must be set before setInfo, because initText and changStatus cut this string.
        str = mBannerObjBean.getDescription();
        setInfo();
    }

    public void setInfo() {
        // Clears any previous fold so the new text is measured at its full height.
        mDesc.setMaxLines(1000);
        mDesc.setMinLines(0);
        mZhankai.setVisibility(GONE);
        mType = false;
        mSpanner.setBackgroundResource(R.drawable.arrow_down);
        mSpanText.setText("展开");
        mDesc.setText(str);
        // Cleared so that a repeat of the same bean does not restore a cut from older text before
        // the new measure has run.
        mStr_show = null;
        initText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zhankai) {
            // Fast repeated taps are ignored.
            if (PublicUtils.isFastClick()) return;
            // Expanded: fold back to the cut text at exactly three lines.
            if (mType) {
                mSpanner.setBackgroundResource(R.drawable.arrow_down);
                mDesc.setMaxLines(3);
                mDesc.setMinLines(3);
                mSpanText.setText("展开");
                mType = !mType;
                mDesc.setText(mStr_show);
            } else {
                mType = !mType;
                mSpanner.setBackgroundResource(R.drawable.arrow_up);
                mDesc.setMaxLines(1000);
                // Expanded text gets at least lineCount lines, including the extra one added when
                // the last line is nearly full.
                mDesc.setMinLines(lineCount);
                mSpanText.setText("收起");
                mDesc.setText(str);
            }
        }
    }

    private void changStatus() {
        try {
            mZhankai.setVisibility(VISIBLE);
            // The five characters before the cut point, e.g. offsets 53 to 57 when mUnShow is 58.
            String lastFive = str.substring(mUnShow - 5, mUnShow);
            Pattern pattern = Pattern.compile("[A-Za-z0-9+&@#/%?=~_|!:,.;]", Pattern.CASE_INSENSITIVE);
            // Starts at 5 and adds one per ASCII letter, digit or listed sign among those five, so
            // narrow characters move the cut further back; e.g. "ab" plus three Chinese characters
            // gives 7, and with mUnShow 58 the result is str.substring(0, 51) plus "... ".
            int count = 5;
            Matcher matcher = pattern.matcher(lastFive);
            while (matcher.find()) {
                ++count;
            }

            mStr_show = str.substring(0, mUnShow - count) + "... ";
            mDesc.setText(mStr_show);
            mDesc.setMaxLines(3);
            mDesc.setMinLines(3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 }
