/*
 * Shows a topic banner header: the first bean's image, scaled to the screen width, above an info
 * text that starts after a run of spaces so the flag view can sit at its start. setData feeds
 * setInfo, which limits the text to two lines and schedules initText. Once the text is laid out,
 * initText reads how many characters were cut and, if any, calls changStatus. changStatus flips
 * mStatus between "up" and "down" and rebuilds the text with an arrow icon at its end. It makes
 * that icon a link back to changStatus, so each tap switches between the cut and the full text.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;

public class TouTiaoHuaTiHeadView extends TouTiaoHeadView implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mFlag;
    private RelativeLayout mSub;
    /**
     * Height read from mSub's inflated layout params, kept so setData can restore it after
     * collapsing mSub to zero.
     */
    private int mSubHeight;
    private SimpleDraweeView mHeadImg;
    private ImageView mSpanner;
    private TouTiaoHeadBean.ExtendBean.BannerObjBean mBannerObjBean;
    private TextView mInfo;
    /**
     * 目前显示的布局方式
     */
    private String mStatus = "up";
    /**
     * 未显示的字数
     */
    private int mUnShow;
    /**
     * 完整的显示的文字
     */
    private String mFullText = "Android是一种基于Linux的自由及开放源代码的操作系统，主要使用于移动设备，如智能手机和平板电脑，由Google公司和开放手机联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发联盟领导及开发。";

    /**
     * 需要显示的文字
     */
    private String mStr_show = "";

    private int MAX_LENGTH = 58;
    /**
     * True while the spanner has expanded the text; onClick flips it and setInfo resets it to
     * false.
     */
    boolean mType;

    public TouTiaoHuaTiHeadView(Context context) {
        super(context);
        initView(context);
    }

    public TouTiaoHuaTiHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.toutiao_head_huati_layout, this);
        mHeadImg = (SimpleDraweeView) findViewById(R.id.head_img);
        mFlag = (LinearLayout) findViewById(R.id.flag);
        mSub = (RelativeLayout) findViewById(R.id.sub);
        mSubHeight = mSub.getLayoutParams().height;
        mInfo = (TextView) findViewById(R.id.info_txt);
        mSpanner = (ImageView) findViewById(R.id.spanner);
        mSpanner.setVisibility(GONE);
        mSpanner.setOnClickListener(this);

    }

    private void initText() {
        try {
            // Delayed by 100 ms so the TextView has laid out the new text; if it still has no
            // layout, nothing changes and the text stays as set.
            mInfo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInfo.getLayout() == null) {
                        return;
                    }
                    // Characters elided on the second line (index 1), which is nonzero only when
                    // the two-line limit cut the text with an ellipsis.
                    mUnShow = mInfo.getLayout().getEllipsisCount(1);
                    if (mUnShow > 0) {
                        changStatus();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> BannerObjBeanList) {
        if (BannerObjBeanList != null && BannerObjBeanList.size() > 0) {
                TouTiaoHeadBean.ExtendBean.BannerObjBean obj = BannerObjBeanList.get(0);
                // A null first bean collapses mSub to zero height but leaves the view's own
                // visibility unchanged.
                if (obj == null) {
                    ViewGroup.LayoutParams params = mSub.getLayoutParams();
                    params.height = 0;
                    mSub.setLayoutParams(params);
                    return;
                }
                mBannerObjBean = obj;
                ViewGroup.LayoutParams subParams = mSub.getLayoutParams();
                subParams.height = mSubHeight;
                mSub.setLayoutParams(subParams);
                ImageLoaderTools.display(mBannerObjBean.getImage(), mHeadImg);
                ViewGroup.LayoutParams params = mHeadImg.getLayoutParams();
                // Keeps the image at 125/360 of the screen width plus one pixel; e.g. a 1080 px
                // screen gives (int)(1080 * 0.3472) = 375, so 376.
                params.height = (int) ((float) CcooApp.getScreenWidth(mContext) * (125.0 / 360.0)) + 1;
                mHeadImg.setLayoutParams(params);
                mFullText = mBannerObjBean.getInfo();
                setVisibility(View.VISIBLE);
                setInfo();

            return;
        } else {
            // An empty or null list hides the whole view, then falls through to collapse mSub as
            // well.
            setVisibility(GONE);
        }
        ViewGroup.LayoutParams params = mSub.getLayoutParams();
        params.height = 0;
        mSub.setLayoutParams(params);
    }

    public void setInfo() {

        // Spaces wide enough to clear mFlag go in front, so the text begins beside the flag;
        // status resets to "up" so the first changStatus call takes the collapsing branch.
        mFullText = getPaddingStringAndSet(mFlag, mInfo) + mFullText;
        mStatus = "up";
        mType = false;
        mInfo.setMaxLines(2);

        mInfo.setText(mFullText);
        initText();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.spanner:
                // Switches between two lines and a 1000-line limit, tracking the state in mType.
                if (mType) {
                    mInfo.setMaxLines(2);
                    mType = !mType;
                } else {
                    mInfo.setMaxLines(1000);
                    mType = !mType;
                }
                break;
        }
    }

    private void changStatus() {
        Drawable drawable = null;
        if (mStatus.equals("down")) {
            //需要显示关闭按钮
            drawable = getResources().getDrawable(R.drawable.ccoo_icon_jiantou_up);
            mStatus = "up";
            mStr_show = mFullText;
            mInfo.setMaxLines(10000);
        } else if (mStatus.equals("up")) {
            //需要显示开启按钮
            drawable = getResources().getDrawable(R.drawable.ccoo_icon_jiantou_down);
            mStatus = "down";
            mInfo.setMaxLines(2);
            // Drops the elided count plus three more characters and appends "... " to leave room
            // for the icon; e.g. 100 characters with 20 elided keep 77, giving 81 characters, and
            // the icon then sits at index 81.
            mStr_show = mFullText.substring(0, mFullText.length() - mUnShow - 3) + "... ";
        }
        int cur = mStr_show.length();
        String temp = mStr_show.substring(0, cur);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The extra "s" is a placeholder that the ImageSpan draws as the arrow; both spans cover
        // exactly that one character.
        SpannableString ss = new SpannableString(temp.toString() + "s");
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), temp.toString().length(), temp.toString().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                changStatus();

            }
        }, temp.toString().length(), temp.toString().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        mInfo.setText(ss);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the arrow would not
        // toggle.
        mInfo.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public String getPaddingStringAndSet(View view, TextView tv) {
        try {
            String value = "";
            // Measuring with 0, 0 passes UNSPECIFIED specs, giving the view's natural width even
            // before layout.
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            // Adds one space at a time until the spaces, measured in the TextView's paint, are at
            // least 6 px wider than the view; a zero-width view still yields at least 6 px. Any
            // exception returns an empty prefix.
            while (tv.getPaint().measureText(value) < width + 6) {
                value += " ";
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
