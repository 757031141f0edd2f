/*
 * Shows a full-screen house keyword search. It reads a HouseSearchRequest from the launching
 * intent, fills the counts line and a type selector from it, and lists saved search history. A
 * search joins the selected entry's URL with the trimmed keyword, saves the pair to history, opens
 * it through PageTurnUtils and closes the screen. History is read off the main thread by
 * loadCache, and each subscription goes into mCompositeDisposable, which onDestroy clears. The
 * type popup built by showPop replaces mCurrentSearch, the state that both search paths read.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.HouseSearchModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.find.house.entity.HouseSearchEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseSearchRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HouseSearchActivity extends Activity {
    /**
     * Request passed in under the "house" extra. initData reads its counts and search list, so it
     * must be set before initView runs.
     */
    HouseSearchRequest houseSearchRequest;
    private LinearLayout ll_search_title;
    private TextView tv_house_types;
    private EditText et_house_key_word;
    private ImageView iv_do_search;
    private TextView tv_cancel_search_house;
    private TextView tv_houses_message;
    private TextView tv_no_search_history_house;
    private LinearLayout ll_search_history_house;
    private TextView tv_clear_all_search_history;
    private TagFlowLayout tfl_house_search_history;
    /**
     * Rebuilt on each showPop call. Row click listeners dismiss whatever popup this field holds at
     * the moment of the click.
     */
    private PopupWindow topPopupWindow;
    /**
     * Search type whose URL both search paths use as the prefix. It starts as the first entry of
     * the request's list and changes only through a popup row click.
     */
    private HouseSearchEntity mCurrentSearch;
    /**
     * Collects each history query so onDestroy can cancel one still running and stop it from
     * updating views of a destroyed activity.
     */
    CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decor padding is removed and the size forced to match parent, so the content fills the
        // whole window area.
        Window window=getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Created before the extras check so it exists even when the activity finishes at once.
        mCompositeDisposable = new CompositeDisposable();
        setContentView(R.layout.house_search_dialog);
        // Without extras there is no request to read, so the activity closes. The return keeps
        // initView and initData from running.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        houseSearchRequest= (HouseSearchRequest) getIntent().getSerializableExtra("house");
        initView();
    }

    private void initView(){
        ll_search_title=findViewById(R.id.ll_search_title);
        tv_house_types=findViewById(R.id.tv_house_types);
        et_house_key_word=findViewById(R.id.et_house_key_word);
        iv_do_search=findViewById(R.id.iv_do_search);
        tv_cancel_search_house=findViewById(R.id.tv_cancel_search_house);
        tv_houses_message=findViewById(R.id.tv_houses_message);
        tv_no_search_history_house=findViewById(R.id.tv_no_search_history_house);
        ll_search_history_house=findViewById(R.id.ll_search_history_house);
        tv_clear_all_search_history=findViewById(R.id.tv_clear_all_search_history);
        tfl_house_search_history=findViewById(R.id.tfl_house_search_history);
        initData();
    }

    /**
     * Only replaces the field. Views filled in initData are not refreshed and mCurrentSearch keeps
     * its value, so a call after onCreate affects only later showPop calls.
     */
    public void setSearch(HouseSearchRequest houseSearchRequest){
        this.houseSearchRequest=houseSearchRequest;
    }

    /**
     * Requires the request's search list to hold at least one entry: index 0 supplies the initial
     * label and mCurrentSearch, and get(0) throws on an empty list.
     */
    private void initData(){
        // Counts line built from the three counts on the request, each shown after its label, with
        // three spaces between groups.
        tv_houses_message.setText("出售("+houseSearchRequest.getCscount()+")   出租("+houseSearchRequest.getCzcount()+")   出兑("+houseSearchRequest.getCdcount()+")");
        tv_house_types.setText(houseSearchRequest.getSearch().get(0).getTitle());
        mCurrentSearch=houseSearchRequest.getSearch().get(0);
        tv_house_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(ll_search_title);
            }
        });
        tv_cancel_search_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_do_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty or blank keyword shows a prompt first, then a
                // missing type. The search goes ahead only when both checks pass.
                if(et_house_key_word.getText().toString().trim().isEmpty()){
                    Toast.makeText(HouseSearchActivity.this,"请输入房屋关键词",Toast.LENGTH_SHORT).show();
                }else if(mCurrentSearch==null){
                    Toast.makeText(HouseSearchActivity.this,"请选择房屋类型",Toast.LENGTH_SHORT).show();
                }else{
                    // The trimmed keyword is appended to the type URL; for example, a prefix P and
                    // input "  park " give "Ppark".
                    String url=mCurrentSearch.getUrl()+et_house_key_word.getText().toString().trim();
                    HouseSearchModel.saveSearchHis(et_house_key_word.getText().toString().trim(),url);
                    // History is saved before navigating, so the query appears the next time this
                    // screen opens.
                    loadCache();
                    PageTurnUtils.turnUrl(HouseSearchActivity.this,url);
                    finish();
                }
            }
        });
        tv_clear_all_search_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation. Only the ok callback deletes every stored entry and
                // reloads, which switches the view to the no-history text.
                new DialogCommon(HouseSearchActivity.this, "", "您确定要删除搜索历史吗？", "取消", "删除", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        HouseSearchModel.deleteAll();
                        loadCache();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        et_house_key_word.setOnEditorActionListener((v, actionId, event) -> {
            // Fires for the send IME action or any Enter key event. The checks and the search
            // mirror the search button.
            if(actionId== EditorInfo.IME_ACTION_SEND||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                // IME actions come without a key event
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    if(et_house_key_word.getText().toString().trim().isEmpty()){
                        Toast.makeText(HouseSearchActivity.this,"请输入房屋关键词",Toast.LENGTH_SHORT).show();
                    }else if(mCurrentSearch==null){
                        Toast.makeText(HouseSearchActivity.this,"请选择房屋类型",Toast.LENGTH_SHORT).show();
                    }else{
                        String url=mCurrentSearch.getUrl()+et_house_key_word.getText().toString().trim();
                        HouseSearchModel.saveSearchHis(et_house_key_word.getText().toString().trim(),url);
                        loadCache();
                        PageTurnUtils.turnUrl(HouseSearchActivity.this,url);
                        finish();
                    }
                }
                // Returning true consumes both the Enter down and up events. The search itself
                // runs only once, on the up event or on the key-less IME action.
                return true;
            }
            // Other actions return false so the EditText handles them as usual.
            return false;
        });
        loadCache();
    }

    private void loadCache() {
        // Runs HouseSearchModel.findAllData on an IO thread, with Observable.just(1) serving only
        // as the trigger, and handles the list on the main thread, where views may be touched. A
        // non-empty list shows the history block with one tag per entry; an empty list shows the
        // no-history text. Errors are only printed, leaving the views as they were.
        Disposable disposable =   Observable.just(1)
                .map(integer -> HouseSearchModel.findAllData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(houseSearchModels -> {
                    if (houseSearchModels != null && houseSearchModels.size()>0) {
                        ll_search_history_house.setVisibility(View.VISIBLE);
                        tv_no_search_history_house.setVisibility(View.GONE);
                        // A new adapter is set on each load, so the tags match the latest query
                        // result.
                        tfl_house_search_history.setAdapter(new TagAdapter<HouseSearchModel>(houseSearchModels) {
                            @Override
                            public View getView(FlowLayout parent, int position, HouseSearchModel houseSearchModel) {
                                View view = LayoutInflater.from(HouseSearchActivity.this).inflate(R.layout.bbs_search_his_item,null);
                                TextView tv = (TextView) view.findViewById(R.id.tv);
                                tv.setText(houseSearchModel.getKeyword());
                                // Tapping a tag opens its stored URL directly, without saving it
                                // again or reading the current type.
                                tv.setOnClickListener(v -> {
                                    PageTurnUtils.turnUrl(HouseSearchActivity.this,houseSearchModel.getSearchUrl());
                                    finish();
                                });
                                return view;
                            }
                        });
                    } else {
                        ll_search_history_house.setVisibility(View.GONE);
                        tv_no_search_history_house.setVisibility(View.VISIBLE);
                    }
                },Throwable::printStackTrace);
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes any history load still in flight, so its callback does not touch views
        // of a finished activity.
        if(mCompositeDisposable!=null){
            mCompositeDisposable.clear();
        }
    }

    public void showPop(View anchorView) {
        // Copies the request's list and builds a new popup on every call, one row per entry in
        // list order.
        List<HouseSearchEntity> thisList = new ArrayList<>();
        thisList.addAll(houseSearchRequest.getSearch());
        View contentView;
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_house_work, null);
        LinearLayout lx= (LinearLayout) contentView.findViewById(R.id.ll_deal_container);
        for(int i=0;i<thisList.size();i++){
            HouseSearchEntity navEntity = thisList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_pop_deal_layout,null);
            LinearLayout ll_deal_part = (LinearLayout) view.findViewById(R.id.ll_deal_part);
            ImageView publish_iv = (ImageView) view.findViewById(R.id.publish_iv);
            TextView publish_tv= (TextView) view.findViewById(R.id.publish_tv);
            TextView tv_del= (TextView) view.findViewById(R.id.tv_del);
            publish_iv.setVisibility(View.GONE);
            publish_tv.setGravity(Gravity.CENTER);
            // The last row hides its tv_del view; with three entries, only rows 0 and 1 show it.
            if(i==thisList.size()-1){
                tv_del.setVisibility(View.GONE);
            }
            publish_tv.setText(navEntity.getTitle());
            // Selecting a row updates the label and mCurrentSearch, which the next search uses,
            // then closes the popup.
            ll_deal_part.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_house_types.setText(navEntity.getTitle());
                    mCurrentSearch=navEntity;
                    topPopupWindow.dismiss();
                }
            });
            lx.addView(view);
        }

        topPopupWindow = new PopupWindow(contentView,// 显示的内容区域
                PublicUtils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, // 设置布局的宽高
                true);// 设置是否获取焦点
        // Outside touch together with a background drawable lets a tap outside the popup dismiss
        // it.
        topPopupWindow.setOutsideTouchable(true);
        topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        topPopupWindow.setFocusable(true);
        if (!topPopupWindow.isShowing()) {
            // Drops the popup below anchorView, 1 pixel lower than its bottom edge and aligned to
            // its left edge.
            topPopupWindow.showAsDropDown(anchorView, 0, 1);
        }
    }

}
