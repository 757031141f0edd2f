/*
 * Shows one category of search results inside a single fragment and lets the user run new searches
 * in that category. jump starts the screen with a category number and keyword. onCreate reads
 * both, puts the keyword in the input, builds the matching fragment and places it in mContainer.
 * Later searches typed into the input are saved to search history and then sent to that same
 * fragment. A text watcher switches the right-hand button between 取消 (closes the screen) and 搜索
 * (runs a search), depending on whether the input is empty.
 */
package com.zalteno.ccoocity.ui.bbsnew.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreDtFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreHysjFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreLiulanFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMorePersonFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreWzFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreXiangQinFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreYhFm;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreZhaoPinFm;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsSearchModel;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;

public class BbsSearchMoreActivity extends BaseFragmentActivity {
    private TextView delete_tv, tv, searchTypeTv;
    private ImageView btn_back;
    private FrameLayout mContainer;
    private EditText et;
    /**
     * Chooses both the fragment built in onCreate and the branch taken in searchData; 1 to 7 pick
     * a category, and any other value is handled like 0.
     */
    private int searchType = 0;
    /**
     * Only the one fragment field that matches searchType is ever assigned; the rest stay null, so
     * searchData depends on searchType keeping the value it had in onCreate.
     */
    private BbsSearchMoreWzFm wzFm;
    private BbsSearchMoreDtFm dtFm;
    private BbsSearchMorePersonFm personFm;
    private BbsSearchMoreYhFm youhuiFm;
    private BbsSearchMoreLiulanFm liulanFm;
    private BbsSearchMoreHysjFm hysjFm;
    private BbsSearchMoreXiangQinFm xiangQinFm;
    private BbsSearchMoreZhaoPinFm zhaoPinFm;


    /**
     * The extra keys "searchType" and "keyword" must match the ones onCreate reads back.
     */
    public static void jump(Activity context, int searchType, String keyword) {
        Intent intent = new Intent(context, BbsSearchMoreActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bbs_search_result_more);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        // Has to run before the switch below, because that switch writes to searchTypeTv and et,
        // which initView looks up.
        initView();
        searchType = getIntent().getIntExtra("searchType", 0);
        String keyword = getIntent().getStringExtra("keyword");
        keyword = keyword == null ? "" : keyword;
        // The text watcher is already attached here, so a keyword such as "pizza" fires
        // afterTextChanged, which shows 搜索 and the delete view before the user types anything.
        et.setText(keyword);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        CommonBaseFragment replaceFm;
        switch (searchType) {
            // An unknown type such as 9 falls through to case 0 and shows the recent-browse
            // fragment, which gets no keyword; the default in searchData sends such types to the
            // same fragment.
            default:
            case 0://综合
                //默认最近浏览
                liulanFm = new BbsSearchMoreLiulanFm();
                replaceFm = liulanFm;
                searchTypeTv.setText("最近浏览");
                break;
            case 1://人
                personFm = BbsSearchMorePersonFm.newInstance(keyword);
                replaceFm = personFm;
                searchTypeTv.setText("相关用户");
                break;
            case 2://优惠
                youhuiFm = BbsSearchMoreYhFm.newInstance(keyword);
                replaceFm = youhuiFm;
                searchTypeTv.setText("相关优惠");
                break;
            case 3://文章
                wzFm = BbsSearchMoreWzFm.newInstance(keyword);
                replaceFm = wzFm;
                searchTypeTv.setText("相关文章");
                break;
            case 4://动态
                replaceFm = dtFm = BbsSearchMoreDtFm.newInstance(keyword);
                searchTypeTv.setText("相关动态");
                break;
            case 5://黄页商家
                replaceFm = hysjFm = BbsSearchMoreHysjFm.newInstance(keyword);
                searchTypeTv.setText("相关黄页商家");
                break;
            case 6://相亲
                replaceFm = xiangQinFm = BbsSearchMoreXiangQinFm.newInstance(keyword);
                searchTypeTv.setText("相关相亲用户");
                break;
            case 7://招聘
                replaceFm = zhaoPinFm = BbsSearchMoreZhaoPinFm.newInstance(keyword);
                searchTypeTv.setText("相关招聘");
                break;
        }

        // Runs the transaction at once, so the fragment is attached before onCreate returns;
        // allowing state loss avoids an exception if the state has already been saved.
        beginTransaction.replace(R.id.mContainer, replaceFm).commitNowAllowingStateLoss();
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        et = (EditText) findViewById(R.id.et);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        tv = (TextView) findViewById(R.id.tv);
        searchTypeTv = (TextView) findViewById(R.id.searchTypeTv);
        mContainer = (FrameLayout) findViewById(R.id.mContainer);

        btn_back.setOnClickListener(v -> finish());

        // 默认取消
        tv.setText("取消");
        // The tag tracks the label, "0" with 取消 and "1" with 搜索, but the click handler below
        // checks the label text, not the tag.
        tv.setTag("0");
        // If the label reads 取消, the screen closes. If it reads 搜索 and the input is only blanks, a
        // toast appears instead. Otherwise the trimmed text is searched.
        tv.setOnClickListener(v -> {
            if (tv.getText().toString().equals("取消")) {
                finish();
            } else if (et.getText().toString().trim().equals("")) {
                CustomToast.showToast(activity, "请输入信息关键词~");
            } else {
                // 搜索
                searchData(et.getText().toString().trim());
            }
        });


        // Clearing the input fires afterTextChanged, which puts the button back to 取消 and hides
        // this view.
        delete_tv.setOnClickListener((v) -> et.setText(""));

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入字符后设置UI
                if (s.toString().equals("")) {
                    tv.setText("取消");
                    tv.setTag("0");
                    delete_tv.setVisibility(View.GONE);
                    initViewByData();
                } else {
                    tv.setText("搜索");
                    tv.setTag("1");
                    delete_tv.setVisibility(View.VISIBLE);
                }

            }
        });

        /**
         * 设置软键盘中的 发送 按钮
         */
        et.setOnEditorActionListener((v, actionId, event) -> {
            /* 判断是否是发送键或回车键 */
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A soft-keyboard send action arrives with no KeyEvent and searches directly.
                // Enter produces both a down and an up event. Acting only on ACTION_UP runs the
                // search once per key press.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    // 搜索
                    if (searchType == 0) {
                        searchData(et.getText().toString().trim());
                    } else {
                        if (et.getText().toString().trim().equals("")) {
                            CustomToast.showToast(activity, "请输入信息关键词~");
                        } else {
                            searchData(et.getText().toString().trim());
                        }
                    }
                }
                // Returning true consumes the action, including the ACTION_DOWN half of Enter that
                // was skipped above, so the editor's default handling does not run.
                return true;
            }
            // Any other IME action or key is passed on to the default editor handling.
            return false;
        });

    }

    /**
     * Saves the keyword to search history first, then passes it to the fragment built for this
     * searchType, for example 3 goes to wzFm. The matching field was set in onCreate, so this
     * works only after onCreate has run.
     */
    private void searchData(String keyword) {
        BbsSearchModel.saveSearchHis(keyword);
        switch (searchType) {
            case 1://人
                personFm.searchData(keyword);
                break;
            case 2://优惠
                youhuiFm.searchData(keyword);
                break;
            case 3://文章
                wzFm.searchData(keyword);
                break;
            case 4://动态
                dtFm.searchData(keyword);
                break;
            case 5://黄页商家
                hysjFm.searchData(keyword);
                break;
            case 6://相亲
                xiangQinFm.searchData(keyword);
                break;
            case 7://招聘
                zhaoPinFm.searchData(keyword);
                break;

            default:
            case 0://综合
                // For 0 and any unknown type, the keyword goes to the recent-browse fragment; when
                // called from the editor action this keyword can be empty.
                liulanFm.searchData(keyword);
                break;
        }
    }

    /**
     * Called by afterTextChanged whenever the input becomes empty; its body has no statements, so
     * clearing the input changes only the button label, its tag and the delete view.
     */
    private void initViewByData() {
    }
}
