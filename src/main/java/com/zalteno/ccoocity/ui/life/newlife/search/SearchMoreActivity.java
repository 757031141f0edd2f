/*
 * Shows a tabbed search screen. jump packs a comma-separated tab list, a keyword and a type into
 * the Intent; onCreate reads them back in checkIntent, which builds one fragment per tab for type
 * 0 or 1, then initView binds views and the pager and initEvent wires listeners. The right-hand
 * text button acts as a cancel button while the box is empty and as a search button otherwise. A
 * new search is pushed into every attached fragment of the class matching the type, and touches
 * outside a focused EditText hide the soft keyboard.
 */
package com.zalteno.ccoocity.ui.life.newlife.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.life.newlife.search.fm.SearchMoreFangChanFm;
import com.zalteno.ccoocity.ui.life.newlife.search.fm.SearchMoreShengHuoFm;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreActivity extends BaseFragmentActivity {
    private ImageView btn_back;
    private EditText et;
    private TextView delete_tv;
    private TextView tv;
    private SlidingTabLayout mTbSearchHome;
    private ViewPager viewpager_search;
    private TextView searchTypeTv;
    private List<String> mTitlesArrays = new ArrayList<>();
    private List<CommonBaseFragment> mFragments = new ArrayList<>();

    private String keyword;
    private int type;

    /**
     * The bundle keys here must match those checkIntent reads; searchTypes is later split on
     * commas, so "A,B" gives two tabs titled A and B.
     */
    public static void jump(Context context, String searchTypes, String searchKey, int type) {
        Intent intent = new Intent(context, SearchMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SearchType", searchTypes);
        bundle.putString("SearchKey", searchKey);
        bundle.putInt("Type", type);//0表示房产，1表示生活
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more);
        checkIntent();
    }

    /**
     * 检查带过来的信息
     */
    private void checkIntent() {
        // Both lists are cleared before refilling so a repeated call can't append duplicate tabs.
        mTitlesArrays.clear();
        mFragments.clear();
        // With no extras, or with an empty SearchType below, the method returns before initView,
        // so no views are bound and no listeners are set.
        if (getIntent().getExtras() == null) return;
        String searchTypes;
        Bundle bundle;
        bundle = getIntent().getExtras();
        searchTypes = bundle.getString("SearchType");
        keyword = bundle.getString("SearchKey");
        // getInt yields 0 when the key is absent, which selects the SearchMoreFangChanFm branch.
        type = bundle.getInt("Type");
        if (TextUtils.isEmpty(searchTypes)) return;

        String[] typeArr = searchTypes.split(",");
        for (String searchType : typeArr) {
            mTitlesArrays.add(searchType);

            if (type == 0) {
                mFragments.add(SearchMoreFangChanFm.newInstance(keyword, searchType));
            } else if (type == 1) {
                mFragments.add(SearchMoreShengHuoFm.newInstance(keyword, searchType));
            }
        }
        initView();
    }

    private void initView() {
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        et = (EditText) findViewById(R.id.et);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        tv = (TextView) findViewById(R.id.tv);
        mTbSearchHome = (SlidingTabLayout) findViewById(R.id.tb_search_from);
        viewpager_search = (ViewPager) findViewById(R.id.viewpager_search);

        // The keyword is set before initEvent attaches the TextWatcher, so this fill doesn't
        // trigger afterTextChanged and the button keeps the 取消 label initEvent gives it.
        et.setText(keyword);

        SearchPageAdapter pageAdapter = new SearchPageAdapter(getSupportFragmentManager(), mFragments, mTitlesArrays);
        viewpager_search.setAdapter(pageAdapter);
        // A limit equal to the tab count keeps every page's fragment attached, so searchData
        // reaches all tabs through getFragments and not only the visible page and its neighbours.
        viewpager_search.setOffscreenPageLimit(mTitlesArrays.size());
        mTbSearchHome.setViewPager(viewpager_search);
        initEvent();
    }

    private void initEvent() {
        btn_back.setOnClickListener(v -> finish());
        tv.setText("取消");
        tv.setTag("0");
        // The branch keys off the label text, not the tag, so these labels must stay in step with
        // those set in afterTextChanged.
        tv.setOnClickListener(v -> {
            if (tv.getText().toString().equals("取消")) {
                finish();
            } else {
                // Input is trimmed, so a box holding only spaces shows the toast instead of
                // searching.
                if (et.getText().toString().trim().equals("")) {
                    CustomToast.showToast(activity, "请输入信息关键词~");
                } else {
                    searchData(et.getText().toString().trim());
                }
            }
        });
        delete_tv.setOnClickListener(v -> et.setText(""));
        et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after each edit: an empty box switches to 取消 with the delete control hidden,
            // and any other text, spaces included, switches to 搜索 with it shown.
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    tv.setText("取消");
                    tv.setTag("0");
                    delete_tv.setVisibility(View.GONE);
                } else {
                    tv.setText("搜索");
                    tv.setTag("1");
                    delete_tv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Accepts the IME send action or an Enter key; event is null for soft keyboard actions,
        // and the ACTION_UP check makes a hardware Enter search once instead of on both key down
        // and key up.
        et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    if (et.getText().toString().trim().equals("")) {
                        CustomToast.showToast(activity, "请输入信息关键词~");
                    } else {
                        searchData(et.getText().toString().trim());
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Only attached fragments of the class checkIntent created for the same type are searched, so
     * type must not change after the tabs are built.
     */
    private void searchData(String key) {
        // Only the label is reset; the tag and the box text stay as they are until the next edit
        // sets them again through afterTextChanged.
        tv.setText("取消");
        delete_tv.setVisibility(View.GONE);

        if (type == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SearchMoreFangChanFm) {
                    ((SearchMoreFangChanFm) fragment).searchData(key);
                }
            }
        } else if (type == 1) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SearchMoreShengHuoFm) {
                    ((SearchMoreShengHuoFm) fragment).searchData(key);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the tap
        // still reaches its target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only for a focused EditText touched outside its bounds, with strict edges: for
     * an EditText at (100, 200) sized 300 by 50, only taps with x strictly between 100 and 400 and
     * y strictly between 200 and 250 count as inside, so a tap at x = 100 counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token skips the InputMethodManager call; HIDE_NOT_ALWAYS leaves the keyboard up
        // if it was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
