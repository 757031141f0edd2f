/*
 * Hosts one content section of the app in a single screen, chosen by the "TAG" string passed in
 * the launching intent. onCreate reads the intent extras into fields, binds the header views, then
 * calls set(), which wires the back, edit and more buttons, shows a one-time guide, and adds
 * exactly one section fragment to main_all_layout. For the tieba and bbs sections, initTieba and
 * initBbs pick the fragment from mTypeVersion, from_ and stored preferences. resetCustMenuName
 * runs last, so a menu custom name it finds replaces the title chosen earlier.
 */
package com.zalteno.ccoocity.ui.main.mainall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsHotFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHuodongFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsKantieMainFm;
import com.zalteno.ccoocity.ui.bbsnew.BbsMainFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsPubuliuFm;
import com.zalteno.ccoocity.ui.bbsnew.BbsSearchActivity;
import com.zalteno.ccoocity.ui.bbsnew.simple.BbsSimpleMainKantieFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsBangdanFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsWeiduFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.Bbs_zdyk_Fm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.TodayListDragment;
import com.zalteno.ccoocity.ui.blinddate.BlindDateFragment;
import com.zalteno.ccoocity.ui.common.NoMatchFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.bean.MenuModelBean;
import com.zalteno.ccoocity.ui.commutil.callback.ITopThreeNav;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.TopNavLinearlayout;
import com.zalteno.ccoocity.ui.huodong.HuodongMainFragment;
import com.zalteno.ccoocity.ui.life.NewLifeFragment1;
import com.zalteno.ccoocity.ui.life.NewLifeFragment2;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.my.cover.fragment.CoverMainFragment;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsNewFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaBangdanFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaGuangchangFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaListNormalFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaMainFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaPubuliuFm;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaSimpleMainFm;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoBaoliaoFm;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

public class MainAllActivity extends BaseFragmentActivity {
    /**
     * Section key from the "TAG" extra; every branch in set(), setGuide() and resetCustMenuName()
     * compares against it.
     */
    private String TAG = "";
    /**
     * Stays "" unless the intent carries a non-empty "TYPE" extra, so the later `!TYPE.equals("")`
     * checks mean "a type was passed".
     */
    private String TYPE = "";//活动分类进入，带着type 进入 列表页面
    private ImageView back;
    private ImageView edit;
    private ImageView more;
    private TextView title;
    private TopNavLinearlayout top_nav_ll;

    /**
     * Value 2 opens a single sub-page of tieba or bbs picked by from_, and also skips the
     * first-run guide.
     */
    private int mTypeVersion = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_all_activity);
        // The intent must carry extras with a non-null "TAG" string, because set() calls equals on
        // it and resetCustMenuName switches on it.
        TAG = getIntent().getExtras().getString("TAG");
        mTypeVersion = getIntent().getExtras().getInt("mTypeVersion", 0);
        from_ = getIntent().getExtras().getInt("from", -1);
        fromPos = getIntent().getExtras().getInt("fromPos", 0);
        if (getIntent().getStringExtra("TYPE") != null && !getIntent().getStringExtra("TYPE").equals("")) {
            TYPE = getIntent().getStringExtra("TYPE");
        }
        title = (TextView) this.findViewById(R.id.tv_title);
        back = (ImageView) this.findViewById(R.id.btn_back);
        edit = (ImageView) this.findViewById(R.id.btn_edit);
        more = (ImageView) this.findViewById(R.id.btn_more);
        top_nav_ll = this.findViewById(R.id.top_nav_ll);

        set();
        // Runs after set() so a configured menu name overrides the title set() chose; any
        // exception here only loses the custom title and does not abort onCreate.
        try {
            resetCustMenuName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the section key to a menu id, e.g. "相亲" gives 14 and "秀场" gives 4, then looks up that
     * menu item in CcooApp. A found item sets the title to its custom name as it is. Keys not in
     * the switch, such as "分类", leave menuId at -1 and the title untouched.
     */
    private void resetCustMenuName() {
        int menuId = -1;
        switch (TAG) {
            case "生活":
                menuId = 6;
                break;
            case "名店":
                menuId = 9;
                break;
            case "相亲":
                menuId = 14;
                break;
            case "优选":
                menuId = 12;
                break;
            case "社区":
                menuId = 3;
                break;
            case "活动":
                menuId = 5;
                break;
            case "城事":
                menuId = 1;
                break;
            case "房产":
                menuId = 8;
                break;
            case "招聘":
                menuId = 7;
                break;
            case "秀场":
                menuId = 4;
                break;
            case "消息":
                menuId = 10;
                break;
            case "闹闹":
                menuId = 2;
                break;
            case "视频":
                menuId = 13;
                break;
            default:
                break;
        }
        if (menuId > 0) {
            MenuModelBean item = CcooApp.getMenuModelById(menuId);
            if (item != null) {
                // For menu 14 an empty custom name or a missing item falls back to the blind_date
                // string resource; other ids get no fallback.
                if (menuId == 14 && TextUtils.isEmpty(item.getCustomName())) {
                    title.setText(CcooApp.getInstance().getString(R.string.blind_date));
                } else {
                    title.setText(item.getCustomName());
                }
            } else {
                if (menuId == 14) {
                    title.setText(CcooApp.getInstance().getString(R.string.blind_date));
                }
            }
        }
    }

    /**
     * Builds the whole screen for the current TAG: header buttons first, then the optional guide,
     * then one fragment. Each path adds a single fragment, so main_all_layout never stacks two.
     */
    private void set() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The edit button exists only for these five sections; all other keys hide it in the else
        // branch.
        if (TAG.equals(CcooApp.getInstance().getString(R.string.tieba)) || TAG.equals("活动") || TAG.equals("分类") || TAG.equals(CcooApp.getInstance().getString(R.string.bbs)) || TAG.equals("相亲")) {
            if (TAG.equals(CcooApp.getInstance().getString(R.string.tieba))) {
                edit.setBackgroundResource(R.drawable.camera_selector);
            } else if (TAG.equals("相亲")) {
                edit.setBackgroundResource(R.drawable.screen_selector);
            }
            // A non-null DefendBean for the section id hides the edit button. "分类" never looks one
            // up, so its edit button is always visible.
            DefendBean defendBean = null;
            if (TAG.equals(CcooApp.getInstance().getString(R.string.tieba))) {
                defendBean = CcooApp.getDefendBean(2);
            } else if (TAG.equals("活动")) {
                defendBean = CcooApp.getDefendBean(5);
            } else if (TAG.equals(CcooApp.getInstance().getString(R.string.bbs))) {
                defendBean = CcooApp.getDefendBean(3);
            } else if (TAG.equals("相亲")) {
                defendBean = CcooApp.getDefendBean(14);
            }
            if (defendBean == null) {
                edit.setVisibility(View.VISIBLE);
            } else {
                edit.setVisibility(View.GONE);
            }
            // One listener serves all five sections and branches on TAG again at click time.
            // Publishing actions first check login and otherwise go to the login page with the
            // same target, so the user can continue after signing in.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TAG.equals("活动")) {
                        if (PublicUtils.isLogin()) {
                            PageTurnUtils.turnUrl(activity, "hd/add.aspx", "活动发布");
                        } else {
                            UsernameLoginActivity.jumpLoginPage(activity, "0,0,0,0", "2", "hd/add.aspx", "活动发布");
                        }
                    } else if (TAG.equals(CcooApp.getInstance().getString(R.string.tieba))) {
                        showVideoPhotoPublishPopupWindow();
                    } else if (TAG.equals(CcooApp.getInstance().getString(R.string.bbs))) {
                        //发布
                        if (PublicUtils.isLogin()) {
                            PageTurnUtils.turnPage("1,10,0,0", "1", "", "社区发布", activity);
                        } else {
                            UsernameLoginActivity.jumpLoginPage(activity, "1,10,0,0", "1", "", "社区发布");
                        }
                    } else if (TAG.equals("分类")) {
                        if (PublicUtils.isLogin()) {
                            PageTurnUtils.turnUrl(activity, "/post/fabu/", "发布分类信息");
                        } else {
                            UsernameLoginActivity.jumpLoginPage(activity, "0,0,0,0", "2", "/post/fabu/", "发布分类信息");
                        }
                    } else if (TAG.equals("相亲")) {
                        // The blind-date filter URL comes from the "cla" preferences; until it has
                        // been stored the click only shows a toast.
                        if (TextUtils.isEmpty(PreferencesManager.getString("cla", "blind_date_screen", ""))) {
                            ToastUtils.show("请稍候");
                        } else {
                            PageTurnUtils.turnUrl(activity, PreferencesManager.getString("cla", "blind_date_screen", ""));
                        }
                    }
                }
            });
        } else {
            edit.setVisibility(View.GONE);
        }
        // The more button becomes a search entry only for the bbs section with no DefendBean for
        // id 3; every other case hides it.
        if (TAG.equals(CcooApp.getInstance().getString(R.string.bbs))) {
            if (CcooApp.getDefendBean(3) == null) {
                more.setVisibility(View.VISIBLE);
                more.setBackgroundResource(R.drawable.search_select);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity, BbsSearchActivity.class));
                    }
                });
            } else {
                more.setVisibility(View.GONE);
            }
        } else {
            more.setVisibility(View.GONE);
        }


        // The "相亲" fragment is added here, ahead of the chain below, and that chain's last branch
        // excludes "相亲" so it does not also receive NoMatchFragment.
        if (TAG.equals("相亲")) {
            BlindDateFragment fragment = new BlindDateFragment();
            getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
        }

        // Version 2 opens a single sub-page, so the first-run guide is not shown there.
        if (mTypeVersion != 2) {
            setGuide();
        }

        if (TAG.equals("城事")) {
            title.setText("城事");
            NewsNewFragment fragment = new NewsNewFragment();
            getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
        } else if (TAG.equals(CcooApp.getInstance().getString(R.string.tieba))) {
            initTieba();
        } else if (TAG.equals("活动")) {
            title.setText("活动");
            HuodongMainFragment fragment = new HuodongMainFragment();
            // Arguments are attached only when a type was passed; itemClass is forwarded as read
            // and may be null.
            if (!TYPE.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("itemID", TYPE);
                bundle.putString("itemClass", getIntent().getStringExtra("itemClass"));
                fragment.setArguments(bundle);
            }
            getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
        } else if (TAG.equals(CcooApp.getInstance().getString(R.string.bbs))) {
            initBbs();
        } else if (TAG.equals("秀场")) {
            title.setText("秀场");
            CoverMainFragment fragment = new CoverMainFragment();
            getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
        } else if (TAG.equals("名店")) {
            title.setText("名店");
            PriviligeFragment fragment = new PriviligeFragment();
            getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
        } else if (TAG.equals("分类")) {
            // "分类" opens the life page; the "alltype7" preference (default 2) selects the layout,
            // and only the value 1 gives NewLifeFragment1.
            title.setText("生活");
            MyPageFragment fragment;
            int isTiao = PreferencesManager.getInt("cla", "alltype7", 2); //七分类
            if (isTiao != 1) {
                fragment = new NewLifeFragment2();
            } else {
                fragment = new NewLifeFragment1();
            }
            getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
        } else if (!TAG.equals("相亲")) {
            // Any TAG not handled above gets the no-match placeholder, so the container is never
            // left empty.
            getFragmentTransaction().add(R.id.main_all_layout, NoMatchFragment.newInstance()).commit();
        }
    }

    //社区
    private void initBbs() {
        // Sets a default title that the version-2 branch replaces with title1 after the fragment
        // is added.
        title.setText(CcooApp.getInstance().getString(R.string.bbs));
        if (mTypeVersion == 2) {
            more.setVisibility(View.GONE);
            Fragment fm;
            String title1 = "社区";
            // from_ comes from the "from" extra (default -1). Example: from_ = 5 adds
            // BbsHotFragment.newInstance(0) titled "热帖"; cases 3 and default add the simple kantie
            // page and keep "社区".
            switch (from_) {
                case 0:
                    fm = BbsBangdanFm.newInstance(0);
                    title1 = "捧场王";
                    break;
                case 1:
                    fm = BbsBangdanFm.newInstance(1);
                    title1 = "名人堂";
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putString("type", TYPE);
                    bundle.putBoolean("flag", true);
                    fm = new BbsMainFragment();
                    fm.setArguments(bundle);
                    title1 = "版区";
                    break;
                case 3:
                    fm = BbsSimpleMainKantieFm.getInstances();
                    break;
                case 4:
                    fm = TouTiaoBaoliaoFm.getInstance(1);
                    title1 = "同城爆料";
                    break;
                case 5:
                    fm = BbsHotFragment.newInstance(0);
                    title1 = "热帖";
                    break;
                case 6:
                    fm = new BbsPubuliuFm();
                    title1 = "图说";
                    break;
                case 7:
                    fm = new TodayListDragment();
                    title1 = "今日关注";
                    break;
                case 8:
                    fm = BbsHuodongFragment.newInstance(0);
                    title1 = "专题活动";
                    break;
                case 9:
                    fm = new Bbs_zdyk_Fm();
                    title1 = "值得一看";
                    break;
                default:
                    fm = BbsSimpleMainKantieFm.getInstances();
                    break;
            }
            // In this mode the edit button stays visible only for a kantie-type fragment with no
            // DefendBean for id 3; list and ranking pages hide it.
            if (!(fm instanceof BbsKantieMainFm) && !(fm instanceof BbsSimpleMainKantieFm)) {
                edit.setVisibility(View.GONE);
            } else {
                if (CcooApp.getDefendBean(3) == null) {
                    edit.setVisibility(View.VISIBLE);
                } else {
                    edit.setVisibility(View.GONE);
                }
            }
            addFm(fm);
            title.setText(title1);
        } else {
            // The "alltype4" preference (default 0) selects the bbs layout: 2 gives the simple
            // kantie page without search, any other value gives BbsWeiduFm, which receives that
            // value as "version".
            int bbstype = PreferencesManager.getInt("cla", "alltype4", 0);
            if (bbstype == 2) {
                more.setVisibility(View.GONE);
                addFm(BbsSimpleMainKantieFm.getInstances());
            } else {
                BbsWeiduFm fm = new BbsWeiduFm();
                Bundle bundle = new Bundle();
                if (!TYPE.equals("")) {
                    bundle.putString("type", TYPE);
                }
                bundle.putInt("version", bbstype);
                fm.setArguments(bundle);
                addFm(fm);
            }
        }

    }

    /**
     * Picks the tieba fragment. In version 2, from_ selects a page: named pages show a plain
     * title, while cases 4 and 16 and the default go through getTiebaSimpleMianFm and show the top
     * nav instead.
     */
    private void initTieba() {
        if (mTypeVersion == 2) {
            top_nav_ll.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            Fragment fragment;
            String niceName = "";
            // Values with no case, such as 8 or the default -1, fall to default and open the
            // simple main page at position 1.
            switch (from_) {
                case 0:
                    fragment = TiebaBangdanFragment.getInstance("0");
                    niceName = "闹闹帝";
                    break;
                case 1:
                    fragment = TiebaBangdanFragment.getInstance("1");
                    niceName = "闹闹王";
                    break;
                case 2:
                    fragment = TiebaBangdanFragment.getInstance("2");
                    niceName = "闹闹星";
                    break;
                case 3:
                    fragment = new TiebaGuangchangFragment();
                    niceName = "广场";
                    break;
                case 4:
                    fragment = this.getTiebaSimpleMianFm(2);
                    break;
                case 5:
                    fragment = TiebaListNormalFragment.getInstance(0, false);
                    niceName = "热帖";
                    break;
                case 6:
                    fragment = TiebaPubuliuFm.getInstance(2);
                    niceName = "晒图";
                    break;
                case 7:
                    fragment = TiebaListNormalFragment.getInstance(3, false);
                    niceName = "网友自荐";
                    break;
                case 9:
                    fragment = TiebaListNormalFragment.getInstance(1, false);
                    niceName = "最新";
                    break;
                case 16:
                    fragment = this.getTiebaSimpleMianFm(0);
                    break;
                default:
                    fragment = this.getTiebaSimpleMianFm(1);
                    break;
            }
            // Only the named cases set niceName, and they undo the nav-bar layout: title shown,
            // top nav and edit hidden.
            if (!niceName.equals("")) {
                title.setText(niceName);
                title.setVisibility(View.VISIBLE);
                top_nav_ll.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
            }
            addFm(fragment);
        } else {
            top_nav_ll.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            // The "alltype3" preference (default 0) chooses between the simple main fragment with
            // a top nav (value 2) and TiebaMainFragment with a title (any other value).
            int mTypeNum = PreferencesManager.getInt("cla", "alltype3", 0);
            if (mTypeNum == 2) {
                more.setVisibility(View.GONE);
                top_nav_ll.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                final TiebaSimpleMainFm fm = new TiebaSimpleMainFm();
                // The two listeners keep nav and fragment in step both ways: a nav tap turns the
                // fragment's page, and a page change in the fragment updates the nav highlight.
                top_nav_ll.setNavChangeListener(new TopNavLinearlayout.NavChangeListener() {
                    @Override
                    public void onChange(int position) {
                        fm.setPage(position);
                    }
                });
                fm.setiTopThreeNav(new ITopThreeNav() {
                    @Override
                    public void pageChange(int position) {
                        top_nav_ll.setChangeStatus(position);
                    }
                });
                addFm(fm);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(CcooApp.getInstance().getString(R.string.tieba));
                TiebaMainFragment fragment = new TiebaMainFragment();
                if (!TYPE.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("itemClass", getIntent().getStringExtra("itemClass"));
                    // The passed type reaches this fragment under the key "NUM", not "type" as in
                    // the bbs pages.
                    bundle.putString("NUM", TYPE);
                    fragment.setArguments(bundle);
                }
                addFm(fragment);
            }
        }
    }

    /**
     * Besides building the fragment, switches the header to nav mode by showing top_nav_ll and
     * hiding title and more. Callers that then set a title, as in initTieba, must undo this.
     * position is forwarded to TiebaSimpleMainFm.getInstance, e.g. 2 for from_ = 4.
     */
    private Fragment getTiebaSimpleMianFm(int position) {
        top_nav_ll.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        final TiebaSimpleMainFm fm = TiebaSimpleMainFm.getInstance(position);
        top_nav_ll.setNavChangeListener(new TopNavLinearlayout.NavChangeListener() {
            @Override
            public void onChange(int position) {
                fm.setPage(position);
            }
        });
        fm.setiTopThreeNav(new ITopThreeNav() {
            @Override
            public void pageChange(int position) {
                top_nav_ll.setChangeStatus(position);
            }
        });
        return fm;
    }

    /**
     * Each call opens and commits its own transaction that adds to main_all_layout, so a second
     * call would place a second fragment over the first.
     */
    private void addFm(Fragment fragment) {
        getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
    }

    /**
     * Guide overlay views, looked up only when a guide is actually shown.
     */
    private RelativeLayout guideRelay;
    private ImageView guideImage;

    /**
     * Shows the tieba or bbs first-run overlay when its flag in the "guide" preferences is still
     * true (default true). The flag is cleared as soon as the overlay is shown, not on dismiss, so
     * it appears once even if the screen is closed without tapping.
     */
    public void setGuide() { //显示一次 首页 标签引导
        if (TAG.equals(CcooApp.getInstance().getString(R.string.tieba)) && PreferencesManager.getBoolean("guide", "hometieba_guide", true)) {
            guideRelay = (RelativeLayout) findViewById(R.id.guide_relay);
            guideImage = (ImageView) findViewById(R.id.guide_image);
            guideImage.setImageResource(R.drawable.tiebaguide1);
            guideRelay.setVisibility(View.VISIBLE);
            // Tapping the image hides both the image and its container.
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                    guideRelay.setVisibility(View.GONE);
                }
            });
            PreferencesManager.putBoolean("guide", "hometieba_guide", false);
        }
        if (TAG.equals(CcooApp.getInstance().getString(R.string.bbs)) && PreferencesManager.getBoolean("guide", "homebbs_guide", true)) {
            guideRelay = (RelativeLayout) findViewById(R.id.guide_relay);
            guideImage = (ImageView) findViewById(R.id.guide_image);
            guideImage.setImageResource(R.drawable.luntanguide1);
            guideRelay.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                    guideRelay.setVisibility(View.GONE);
                }
            });
            PreferencesManager.putBoolean("guide", "homebbs_guide", false);
        }
    }

    /**
     * Returns a new transaction each time; callers must commit it.
     */
    private FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    /**
     * Sub-page selector from the "from" extra; only read when mTypeVersion is 2, in initTieba and
     * initBbs.
     */
    private int from_ = -1;

    private int fromPos = 0;
}
