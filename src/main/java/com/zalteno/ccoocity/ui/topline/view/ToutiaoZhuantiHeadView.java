/*
 * Builds a topic header with a banner a third of the screen width tall, a coloured
 * title-and-description line that folds to three lines, up to four category tabs, a horizontal
 * people list and a paged icon menu. initData builds originStr from HTML, keeps its plain text in
 * str and calls setInfo, which posts initText. After layout, more than three lines make
 * changStatus cut str, recolour it into showStr and show the toggle. The toggle listener from init
 * swaps between originStr and showStr according to mType. Tab taps move the marker and report the
 * index and category ID through the Callback.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.find.house.pagemenu.PageMenuLayout;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.AbstractHolder;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.PageMenuViewHolderCreator;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiDaoHangEntity;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiPersionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 头条专题头部
 */
public class ToutiaoZhuantiHeadView extends TouTiaoHeadView {

    /**
     * The four tab slots; init puts slot i at index i of navPosBottomViews, navBottomTvs and
     * navBottomTvPos, and the visibility of each tvPosN view marks the selected tab.
     */
    private LinearLayout navLl0, navLl1, navLl2, navLl3;
    private TextView tv0, tv1, tv2, tv3;
    private View tvPos0, tvPos1, tvPos2, tvPos3;
    private LinearLayout sub, navRootLl;
    private TextView descTv; //简介
    private TextView spannerTv;
    private FrameLayout subFl;
    private LinearLayout zhankaiLl, ll_title_zhuanti_daohang;
    private LinearLayout ll_zhuanti_persion_part;
    private RecyclerView rv_persion_content;
    private TextView tv_zhuanti_perion_title;
    private SimpleDraweeView headIv;
    private IndictorView zhuanti_indicator;
    private PageMenuLayout<ZhuanTiDaoHangEntity> zhuanti_pagemenu;

    private Context mContext;
    /**
     * title is reused by changStatus when recolouring; str is the plain text of originStr, from
     * which changStatus takes character offsets.
     */
    private String title, str;
    private List<TouTiaoHeadBean.ExtendBean.ColumnCateBean> columnCateBeans;
    private List<View> navPosBottomViews;
    private List<TextView> navBottomTvs;
    private List<View> navBottomTvPos;

    private ImageView spannerIv;
    /**
     * Full coloured text, shown when expanded.
     */
    private CharSequence originStr;
    /**
     * Cut coloured text, shown when folded.
     */
    private CharSequence showStr;
    private String mStr_show;
    /**
     * True while descTv shows originStr in full.
     */
    private boolean mType;
    private int mUnShow;
    /**
     * Minimum line count for the expanded text, set by initText.
     */
    private int lineCount;
    /**
     * Set through setCallback; it may be null, so tab taps check it.
     */
    private Callback mCallback;

    public ToutiaoZhuantiHeadView(Context context) {
        super(context);
        init(context);
    }

    public ToutiaoZhuantiHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.toutiao_head_zhuanti_layout, this);
        headIv = (SimpleDraweeView) findViewById(R.id.headIv);
        ViewGroup.LayoutParams params = headIv.getLayoutParams();
        // A 1080 px wide screen gives about 360 px; the cast drops the fraction before one pixel
        // is added.
        params.height = (int) ((float) CcooApp.getScreenWidth(mContext) * 0.3333333333333333) + 1;
        headIv.setLayoutParams(params);
        descTv = (TextView) findViewById(R.id.descTv);
        spannerTv = (TextView) findViewById(R.id.spannerTv);
        spannerIv = (ImageView) findViewById(R.id.spannerIv);
        zhankaiLl = (LinearLayout) findViewById(R.id.zhankaiLl);
        subFl = (FrameLayout) findViewById(R.id.subFl);

        tv0 = (TextView) findViewById(R.id.tv0);
        tvPos0 = findViewById(R.id.tvPos0);
        navLl0 = (LinearLayout) findViewById(R.id.navLl0);

        tv1 = (TextView) findViewById(R.id.tv1);
        tvPos1 = findViewById(R.id.tvPos1);
        navLl1 = (LinearLayout) findViewById(R.id.navLl1);

        tv2 = (TextView) findViewById(R.id.tv2);
        tvPos2 = findViewById(R.id.tvPos2);
        navLl2 = (LinearLayout) findViewById(R.id.navLl2);

        tv3 = (TextView) findViewById(R.id.tv3);
        tvPos3 = findViewById(R.id.tvPos3);
        navLl3 = (LinearLayout) findViewById(R.id.navLl3);

        navRootLl = (LinearLayout) findViewById(R.id.navRootLl);
        sub = (LinearLayout) findViewById(R.id.sub);

        ll_title_zhuanti_daohang = findViewById(R.id.ll_title_zhuanti_daohang);
        zhuanti_pagemenu = findViewById(R.id.zhuanti_pagemenu);
        zhuanti_indicator = (IndictorView) findViewById(R.id.zhuanti_indicator);

        /*********************************************************************************************
         ****************************list 和 item 横着滑动布局  开始 ***********************************
         *******************************************************************************************/
        ll_zhuanti_persion_part = findViewById(R.id.ll_zhuanti_persion_part);
        tv_zhuanti_perion_title = findViewById(R.id.tv_zhuanti_perion_title);

        //横向的 list
        rv_persion_content = findViewById(R.id.rv_persion_content);
        /*********************************************************************************************
         *********************************list 和 item 横着滑动布局  结束 ******************************
         *******************************************************************************************/
        navPosBottomViews = new ArrayList<>();
        navBottomTvs = new ArrayList<>();
        navBottomTvPos = new ArrayList<>();

        navPosBottomViews.add(navLl0);
        navBottomTvs.add(tv0);
        navBottomTvPos.add(tvPos0);

        navPosBottomViews.add(navLl1);
        navBottomTvs.add(tv1);
        navBottomTvPos.add(tvPos1);

        navPosBottomViews.add(navLl2);
        navBottomTvs.add(tv2);
        navBottomTvPos.add(tvPos2);

        navPosBottomViews.add(navLl3);
        navBottomTvs.add(tv3);
        navBottomTvPos.add(tvPos3);

        // Single listener for the toggle row; the row is visible only after changStatus has cut
        // the text.
        zhankaiLl.setOnClickListener(v -> {
            if (PublicUtils.isFastClick()) return;
            try {
                // Expanded: fold to showStr, with at most three lines.
                if (mType) {
                    spannerIv.setBackgroundResource(R.drawable.arrow_down);
                    descTv.setMaxLines(3);
                    descTv.setMinLines(1);
                    spannerTv.setText("展开");
                    mType = !mType;
                    descTv.setText(showStr);
                } else {
                    mType = !mType;
                    spannerIv.setBackgroundResource(R.drawable.arrow_up);
                    descTv.setMaxLines(1000);
                    // Expanded text gets at least lineCount lines, one more when the last line is
                    // nearly full.
                    descTv.setMinLines(lineCount);
                    spannerTv.setText("收起");
                    descTv.setText(originStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void initData(String title, String desc0, String desc1, String imgUrl,
                         final List<TouTiaoHeadBean.ExtendBean.ColumnCateBean> columnCateBeans, final int curPos) {
        // Kept for the tab listeners, which read the ID of the tapped category.
        this.columnCateBeans = columnCateBeans;
        this.title = title;

        //如果需要显示展开的，否则去掉3行固定
        descTv.setMaxLines(3);

        // Dark title, separator, then the grey description; title and desc0 are inserted into the
        // HTML as given.
        originStr = Html.fromHtml("<font color=\"#333333\">" + title + "</font>丨<font color=\"#999999\">" + desc0 + "</font>");
        // Plain text of the Spanned without tags, so character offsets from the layout of descTv
        // line up with it.
        str = originStr.toString();

        descTv.setText(originStr);
        // setInfo replaces the three-line limit set above with 1000 lines and sets originStr again
        // before posting the measure, so the fold comes from setInfo.
        setInfo();
        ImageLoaderTools.display(imgUrl, headIv);

        // Fewer than two categories hides the tab row, so a single tab is never shown.
        if (columnCateBeans == null || columnCateBeans.size() < 2) {
            navRootLl.setVisibility(GONE);
            return;
        }
        navRootLl.setVisibility(VISIBLE);
        int navCount = columnCateBeans.size();

        // Only four slots exist, so categories past the fourth get no tab; unused slots are
        // removed with GONE.
        for (int i = 0; i < navPosBottomViews.size(); i++) {
            if (i < navCount) {
                navPosBottomViews.get(i).setVisibility(VISIBLE);
                navBottomTvs.get(i).setText(columnCateBeans.get(i).getTitle());

                // Copied into a final local for the lambda.
                final int index = i;
                navPosBottomViews.get(i).setOnClickListener(v -> {
                    // Shows the marker under the tapped tab only and hides the other three with
                    // INVISIBLE, so their space is kept.
                    for (int j = 0; j < navBottomTvPos.size(); j++) {
                        navBottomTvPos.get(j).setVisibility(j == index ? VISIBLE : INVISIBLE);
                    }
                    // Reports the slot index and that category's ID; with no callback, the tap
                    // only moves the marker.
                    if (mCallback != null)
                        mCallback.select(index, columnCateBeans.get(index).getID());
                });
            } else {
                navPosBottomViews.get(i).setVisibility(GONE);
            }
        }

        // Initial marker at curPos; a curPos outside 0 to 3 leaves all markers hidden.
        for (int i = 0; i < navBottomTvPos.size(); i++) {
            navBottomTvPos.get(i).setVisibility(i == curPos ? VISIBLE : INVISIBLE);
        }

        // Spacing depends on the tab count: with two or three tabs the later slots get left
        // margins, and with four tabs every slot gets an equal width.
        if (navCount == 2) {
            ((LinearLayout.LayoutParams) navPosBottomViews.get(1).getLayoutParams()).leftMargin = PublicUtils.dip2px(mContext, 15);
        } else if (navCount == 3) {
            ((LinearLayout.LayoutParams) navPosBottomViews.get(1).getLayoutParams()).leftMargin = PublicUtils.dip2px(mContext, 10);
            ((LinearLayout.LayoutParams) navPosBottomViews.get(2).getLayoutParams()).leftMargin = PublicUtils.dip2px(mContext, 10);
        } else if (navCount == 4) {
            // Equal width per slot after 40 dp is taken off, e.g. a 1080 px screen at 3 px per dp
            // gives (1080 - 120) / 4 = 240 px.
            int itemWidth = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(mContext, 40)) / 4;
            for (View view : navPosBottomViews) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = itemWidth;
                view.setLayoutParams(params);
            }
        }
    }

    public void setInfo() {
        // Undoes any earlier fold so the new text is measured at full height.
        descTv.setMaxLines(1000);
        descTv.setMinLines(1);
        // Hidden until changStatus finds more than three lines.
        zhankaiLl.setVisibility(GONE);
        mType = false;
        spannerIv.setBackgroundResource(R.drawable.arrow_down);
        spannerTv.setText("展开");
        descTv.setText(originStr);
        initText();
    }

    private void initText() {
        // Posted so it runs after layout, when getLayout() is set; a null layout throws, is
        // caught, and leaves the text unfolded.
        descTv.post(() -> {
            try {
                // Only a fallback, replaced by the end offset of the third line whenever there are
                // more than three lines.
                mUnShow = descTv.getLayout().getEllipsisCount(1);
                Layout layout = descTv.getLayout();
                // Only text longer than three lines is folded; shorter text stays whole with the
                // toggle hidden.
                if (descTv.getLayout().getLineCount() > 3) {
                    lineCount = descTv.getLayout().getLineCount();
                    // Character offset just after the third line, e.g. 58 when the first three
                    // lines hold 58 characters.
                    mUnShow = layout.getLineEnd(2);
                    descTv.getLayout().getLineWidth(lineCount - 1);
                    // A last line with 60 dp or less of free width adds one to the expanded
                    // minimum line count.
                    if ((descTv.getWidth() - descTv.getLayout().getLineWidth(lineCount - 1)) <= PublicUtils.dip2px(60))
                        ++lineCount;
                    changStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void changStatus() {
        try {
            zhankaiLl.setVisibility(VISIBLE);
            // The five characters before the cut point, e.g. offsets 53 to 57 when mUnShow is 58.
            String lastFive = str.substring(mUnShow - 5, mUnShow);
            Pattern pattern = Pattern.compile("[A-Za-z0-9+&@#/%?=~_|!:,.;]", Pattern.CASE_INSENSITIVE);
            // Starts at 5 and adds one per ASCII letter, digit or listed sign among those five;
            // e.g. two such characters give 7, so with mUnShow 58 the plain text keeps
            // str.substring(0, 51) plus "... ".
            int count = 5;
            Matcher matcher = pattern.matcher(lastFive);
            while (matcher.find()) {
                ++count;
            }
            mStr_show = str.substring(0, mUnShow - count) + "... ";
            // The cut plain text is recoloured. The first occurrences of title and "丨" are
            // removed, and the rest is wrapped in the grey span. title is matched literally.
            showStr = Html.fromHtml("<font color=\"#333333\">" + title + "</font>丨<font color=\"#999999\">" + mStr_show.replaceFirst(Pattern.quote(title), "").replaceFirst("丨", "") + "</font>");
            // Folded state: at most three lines, with a minimum of one.
            descTv.setText(showStr);
            descTv.setMaxLines(3);
            descTv.setMinLines(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is read at tap time, so it can be set before or after initData.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Receives the tapped tab's slot index and its category ID.
     */
    public interface Callback {
        void select(int pos, int id);
    }


    //处理专题内容人员重大消息
    public void setZhuanTiPersionMsg(Context context, String zhuanti_perion_title, ArrayList<ZhuanTiPersionEntity> zhuanTiPersionEntityList) {
        // A null or empty list hides the whole people section.
        if (zhuanTiPersionEntityList != null && zhuanTiPersionEntityList.size() > 0) {
            tv_zhuanti_perion_title.setText(zhuanti_perion_title);
            ll_zhuanti_persion_part.setVisibility(VISIBLE);

            // Set up only on the first call, so later calls do not stack another
            // HorItemDecoration; the adapter below is replaced on every call.
            if (rv_persion_content.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                rv_persion_content.setHasFixedSize(true);  //禁止从新测量
                rv_persion_content.setLayoutManager(layoutManager);
                rv_persion_content.addItemDecoration(new HorItemDecoration(12, context)); //添加间距
            }

            rv_persion_content.setAdapter(new JQuickAdapter<ZhuanTiPersionEntity>(zhuanTiPersionEntityList) {
                @Override
                public void convert(VH holder, final ZhuanTiPersionEntity data, int pos) {
                    SimpleDraweeView simHeadImg = (SimpleDraweeView) holder.getView(R.id.iv_zhuanti_persion_img);
                    ImageSizeUtil.setSimViewZHUANLayout(data.getImg(), simHeadImg);
                    holder.setText(R.id.tv_zhuanti_persion_name, data.getName());
                    holder.setText(R.id.tv_zhuanti_persion_desc, data.getDescrib());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only entries whose getHasContnet() equals 1 navigate on tap; other
                            // entries ignore the tap.
                            if (data.getHasContnet() == 1) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), context);
                            }
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_zhuanti_persion_show;
                }
            });
        } else {
            ll_zhuanti_persion_part.setVisibility(GONE);
        }
    }

    //处理专题导航菜单
    public void setZhuanTiDaoHangMsg(final Context context, ArrayList<ZhuanTiDaoHangEntity> zhuanTiDaoHangEntityList) {
        // A null or empty list hides the menu section.
        if (zhuanTiDaoHangEntityList != null && zhuanTiDaoHangEntityList.size() > 0) {
            //直接赋值 并且显示
            ll_title_zhuanti_daohang.setVisibility(VISIBLE);
            zhuanti_pagemenu.setPageDatas(zhuanTiDaoHangEntityList, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View view) {
                    // Each page cell gets its own holder that binds a name, an icon and tap
                    // navigation.
                    return new AbstractHolder<ZhuanTiDaoHangEntity>(view) {
                        private TextView mTvMenuName, mTvMenuTip;
                        private SimpleDraweeView mIvMenuImg;
                        private ImageView mIvMenuTip;

                        @Override
                        protected void initView(View itemView) {
                            mTvMenuName = (TextView) itemView.findViewById(R.id.tv_life_menu_name);
                            mIvMenuImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_life_menu_logo);
                            mTvMenuTip = (TextView) itemView.findViewById(R.id.tv_life_menu_tip);
                            mIvMenuTip = (ImageView) itemView.findViewById(R.id.iv_life_menu_tip);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final ZhuanTiDaoHangEntity data, int pos) {
                            // Tip views are hidden on every bind, so a recycled cell never keeps
                            // one.
                            mTvMenuTip.setVisibility(GONE);
                            mIvMenuTip.setVisibility(GONE);
                            mTvMenuName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            mTvMenuName.setText(data.getName());
                            ImageLoaderTools.display(data.getIcon(), mIvMenuImg);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(data.getNav(), context);
                                }
                            });
                        }
                    };
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_life_menu_layout;
                }
            });

            //设置指示器的数量
            zhuanti_indicator.setIndicatorsSize(zhuanti_pagemenu.getPageCount());
            //PagemenuLayout 描述: 监听ViewPagerItem的变化
            zhuanti_pagemenu.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The modulo keeps the selected dot within the page count.
                    zhuanti_indicator.setSelectIndex(position % zhuanti_pagemenu.getPageCount());
                }
            });
            //指示器的初始化索引点
            zhuanti_indicator.setSelectIndex(0);
            // Indicator visibility depends only on the entry count: five or fewer entries hide it,
            // whatever the page count.
            if (zhuanTiDaoHangEntityList.size() <= 5) {
                zhuanti_indicator.setVisibility(GONE);
            } else {
                zhuanti_indicator.setVisibility(VISIBLE);
            }

        } else {
            ll_title_zhuanti_daohang.setVisibility(GONE);
        }
    }


    //导航tablayout不显示
    public void setNavlZhuanTiPersionGone() {
        // Hides only the tab row; a later initData with two or more categories shows it again.
        navRootLl.setVisibility(GONE);
    }

    /**
     * Left empty: this header is filled through initData and the other setters, not from banner
     * beans.
     */
    @Override
    public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> BannerObjBeanList) {
    }
}
