/*
 * Hosts a three-tab gift screen: jump packs the recipient and context values into an Intent,
 * onCreate reads them back through receiveData and closes the screen when uid is missing, and
 * initView hands the same values to ShowSendGiftVpAdapter. Tapping a tab row and swiping the pager
 * both end in changeNavStatus. That method moves the pager, hides the soft keyboard and recolors
 * the three tabs so that only the current one is highlighted.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;

/**
 * @description 秀场Send gift页面
 */

public class ShowSendGiftActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View btn_back;
    private View btn_more;
    /**
     * -1 marks missing data; onCreate finishes the activity when receiveData leaves it at -1.
     */
    private int uid = -1;
    private TextView tv_title;
    /**
     * tvN, viewN and llN make up tab N (0 to 2): llN is the clickable row, tvN is the label that
     * is recolored on selection, and viewN is the indicator shown only for the selected tab.
     */
    private TextView tv0;
    private View view0;
    private View ll0;
    private TextView tv1;
    private View view1;
    private View ll1;
    private TextView tv2;
    private View view2;
    private View ll2;
    private ViewPager viewpager;
    private ShowSendGiftVpAdapter adapter;
    /**
     * Both colors are resolved in initView, so changeNavStatus depends on initView having run.
     */
    private int normalColor;
    private int selectedColor;
    private int type = 2;

    private int bid = 0;
    private boolean isWoman;
    private int theirID;
    private int toUserID;
    private String toUserName;
    private int tId = 0;


    /**
     * Number of pager pages; it matches the three tab rows and the positions 0 to 2 that
     * changeNavStatus and the adapter handle.
     */
    public static final int ADAPTER_COUNT = 3;

    /**
     * @param context
     * @param uid            用户id，同时作为接收方id传递
     * @param isWoman        是否是女的
     * @param toUserName     别人的name
     */
    public static void jump(Context context, int uid, int type, int bid, boolean isWoman, int theirID, String toUserName, int tId) {
        // The extra keys written here must match those read in receiveData; a key that is absent
        // on either side falls back to that method's default.
        Intent intent = new Intent(context, ShowSendGiftActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        intent.putExtra("bid", bid);
        intent.putExtra("isWoman", isWoman);
        intent.putExtra("theirID", theirID);
        intent.putExtra("toUserID", uid);
        intent.putExtra("toUserName", toUserName);
        intent.putExtra("tId", tId);

        context.startActivity(intent);
    }

    /**
     * Copies the extras into fields; a missing uid stays -1, which onCreate treats as an error,
     * while a missing isWoman reads as true.
     */
    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getIntExtra("uid", -1);
            type = intent.getIntExtra("type", 2);
            bid = intent.getIntExtra("bid", 2);
            isWoman = intent.getBooleanExtra("isWoman", true);
            theirID = intent.getIntExtra("theirID", 0);
            toUserID = intent.getIntExtra("toUserID", 0);
            toUserName = intent.getStringExtra("toUserName");
            tId = intent.getIntExtra("tId", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData();
        // Checked before setContentView, so on bad input no layout is inflated and initView never
        // runs; finish plus return leaves onCreate at once.
        if (uid == -1) {
            CustomToast.showToast(activity, "数据错误~");
            finish();
            return;
        } else {
            setContentView(R.layout.show_send_gift_activity);
            MyStatusBarUtil.assistActivity(this);
            MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
            StatusBarUtil.setLightMode(this);
            initView();
        }

    }

    /**
     * Looks up the views, wires the back button and the three tab rows to onClick, and builds the
     * adapter from the fields that receiveData filled. No changeNavStatus call is made here, so
     * the starting look of the tabs comes from the layout.
     */
    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_more = findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv0 = (TextView) findViewById(R.id.tv0);
        view0 = findViewById(R.id.view0);
        ll0 = findViewById(com.zalteno.ccoocity.ui.R.id.ll0);
        tv1 = (TextView) findViewById(R.id.tv1);
        view1 = findViewById(R.id.view1);
        ll1 = findViewById(com.zalteno.ccoocity.ui.R.id.ll1);
        tv2 = (TextView) findViewById(R.id.tv2);
        view2 = findViewById(R.id.view2);
        ll2 = findViewById(com.zalteno.ccoocity.ui.R.id.ll2);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        normalColor = getResources().getColor(R.color.color_333);
        selectedColor = getResources().getColor(R.color.orange);
        tv_title.setText("选择礼物");
        btn_more.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        ll0.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        adapter = new ShowSendGiftVpAdapter(getSupportFragmentManager(), ADAPTER_COUNT, uid, type, bid, isWoman, theirID, toUserID, toUserName, tId);
        viewpager.setAdapter(adapter);
        // Only page selection is handled, so a swipe goes through the same changeNavStatus as a
        // tap.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeNavStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View vid) {
        switch (vid.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case com.zalteno.ccoocity.ui.R.id.ll0:
                changeNavStatus(0);
                break;
            case com.zalteno.ccoocity.ui.R.id.ll1:
                changeNavStatus(1);
                break;
            case com.zalteno.ccoocity.ui.R.id.ll2:
                changeNavStatus(2);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the pager, the keyboard and the tab highlight in step for pos. Example: tapping ll1
     * gives pos 1, so the pager shows page 1, view1 becomes visible, and tv1 takes selectedColor
     * while tabs 0 and 2 return to normalColor.
     */
    private void changeNavStatus(int pos) {
        // After a tap this changes the page, which fires onPageSelected and calls this method
        // again with the same pos; that nested call targets the page already shown, so no further
        // event follows.
        viewpager.setCurrentItem(pos);
        hideKeyboard();
        switch (pos) {
            // The default branch serves position 0 and any value other than 1 or 2, highlighting
            // the first tab.
            default:
                view0.setVisibility(View.VISIBLE);
                tv0.setTextColor(selectedColor);
                view1.setVisibility(View.GONE);
                tv1.setTextColor(normalColor);
                view2.setVisibility(View.GONE);
                tv2.setTextColor(normalColor);
                break;
            case 1:
                view0.setVisibility(View.GONE);
                tv0.setTextColor(normalColor);
                view1.setVisibility(View.VISIBLE);
                tv1.setTextColor(selectedColor);
                view2.setVisibility(View.GONE);
                tv2.setTextColor(normalColor);
                break;
            case 2:
                view0.setVisibility(View.GONE);
                tv0.setTextColor(normalColor);
                view1.setVisibility(View.GONE);
                tv1.setTextColor(normalColor);
                view2.setVisibility(View.VISIBLE);
                tv2.setTextColor(selectedColor);
                break;
        }
    }

    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, and then there is no
        // window token to pass.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
