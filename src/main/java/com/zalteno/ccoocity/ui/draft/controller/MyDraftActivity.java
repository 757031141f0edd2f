/*
 * Shows the saved drafts as a swipe-to-delete list. Drafts are loaded from DraftModel in batches,
 * and more are fetched when the list is scrolled to its end. mDataList is the one list shared with
 * MyDraftAdapter: every delete, filter or reload changes it and then hands it back through
 * setData, and the notice view and trash icon are toggled by whether it is empty. Tapping a draft
 * opens the matching editor and shortly afterwards removes that draft from storage and the list,
 * while a DraftEvent on the EventBus reloads everything from the first batch.
 */
package com.zalteno.ccoocity.ui.draft.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenu;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuCreator;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuItem;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuListView;
import com.zalteno.ccoocity.ui.draft.model.DraftEvent;
import com.zalteno.ccoocity.ui.draft.model.MyDraftAdapter;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的草稿箱
 */
public class MyDraftActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mDelete;
    private SwipeMenuListView mDraftListView;
    private MyDraftAdapter mMyDraftAdapter;
    private View mNotice;
    /**
     * Drafts shown in the list; the adapter holds this same list, so it is changed in place and
     * passed back to setData after each change; it can be null if DraftModel.getDraftData returns
     * null.
     */
    private List<DraftModel> mDataList;
    /**
     * Latest batch fetched while paging, used only inside onScroll.
     */
    private List<DraftModel> mAddItem;
    /**
     * Size of the batch most recently returned by DraftModel.getDraftData, taken before invalid
     * drafts are filtered out; a value below 20 marks the end of the data, stops further paging
     * and shows the end-of-list footer.
     */
    private int findCount;
    /**
     * Confirmation dialog for clearing all drafts, built on first use and reused afterwards.
     */
    private DialogCommon mDialogCommon;
    /**
     * Footer row with its loading part hidden and its end text shown; it is attached only once the
     * last batch has been reached.
     */
    private View footView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, each DraftEvent triggers
        // initData.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_layout_edit_all);
        // initView must run first because initData uses the adapter, notice view and list view it
        // sets up.
        initView();
        initData();
    }

    private void initView() {
        footView = LayoutInflater.from(activity).inflate(R.layout.footview, null);
        footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
        footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDelete = (ImageView) findViewById(R.id.btn_more);
        mNotice = findViewById(R.id.notice);
        mDraftListView = (SwipeMenuListView) findViewById(R.id.listview);
        mMyDraftAdapter = new MyDraftAdapter(activity);
        mTitle.setText("草稿箱");
        mDelete.setBackgroundResource(R.drawable.lajixiang_selector);
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        //设置侧滑
        mDraftListView.setAdapter(mMyDraftAdapter, activity);

// step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        activity);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                deleteItem.setBackground(R.color.all_top_bg);
                // set item width
                deleteItem.setWidth(240);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        mDraftListView.setMenuCreator(creator);

        mDraftListView.setSwipeDirection(1);
// step 2. listener item click event
        mDraftListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu built above has a single item, so index 0 is the delete button.
                switch (index) {
                    case 0:
                        deleteByPositon(position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        mDraftListView.setOnItemClickListener(this);
        mDraftListView.setOnScrollListener(this);
    }

    private void deleteByPositon(int position) {
        // Deletes from storage by info flag first, then from the shared list; position must be a
        // valid index into mDataList.
        DraftModel.delteInfo(mDataList.get(position).getInfoFlag());
        mDataList.remove(position);
        mMyDraftAdapter.setData(mDataList);
        // An empty list shows the notice and hides the trash icon; INVISIBLE rather than GONE
        // keeps the icon's space in the title bar.
        if (mDataList != null && mDataList.size() > 0) {
            mNotice.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mNotice.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // Loads the first batch at offset 0 and replaces any list already shown, which is how a
        // DraftEvent refreshes the screen.
        mDataList = DraftModel.getDraftData(0);
        if (mDataList != null) {
            findCount = mDataList.size();
        } else {
            findCount = 0;
        }
        // Filtering runs after findCount is taken, so a batch of 20 that loses some drafts to
        // missing images still counts as full and paging continues.
        filterInvalidData();
        mMyDraftAdapter.setData(mDataList);
        if (mDataList != null && mDataList.size() > 0) {
            mNotice.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mNotice.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.INVISIBLE);
        }
        addAllFootView(findCount);
    }

    /**
     * Drops each draft whose image path is set but whose file no longer exists, deleting it from
     * storage too; drafts with no image path are kept. Example: paths a (exists), b (missing), c
     * (exists): at i=1 b is removed, i drops to 0, the loop moves on to c now at index 1, and the
     * list ends as a, c.
     */
    private void filterInvalidData() {
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                String imgPath = mDataList.get(i).getImgPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    if (!new File(imgPath).exists()) {
                        DraftModel.delteInfo(mDataList.get(i).getInfoFlag());
                        mDataList.remove(i);
                        // recheck the item that moved into this slot
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            // Type 0 opens the forum post editor and type 1 the topic editor, each given the draft
            // content and a DRAFT flag; any other type opens nothing but still goes through the
            // delayed removal below.
            if (mDataList.get(position).getType() == 0) {
                Intent intent = new Intent(activity, BbsFatieActicity.class);
                intent.putExtra("DRAFT_CONTENT", mDataList.get(position).getContent());
                intent.putExtra("DRAFT", true);
                startActivity(intent);
            } else if (mDataList.get(position).getType() == 1) {
                // 话题草稿箱
                Intent intent = new Intent(activity, TiebaFabuActivity.class);
                intent.putExtra("DRAFT_CONTENT", mDataList.get(position).getContent());
                intent.putExtra("DRAFT", true);
                if (mDataList.get(position).getIsFromThird() == 1) {//是否第三方
                    intent.putExtra("thridFabu", true);
                }
                startActivity(intent);
            }
            // 150 ms after the editor starts, the opened draft is removed from storage and from
            // this list, using the draft captured at click time.
            final DraftModel draft = mDataList.get(position);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        DraftModel.delteInfo(draft.getInfoFlag());
                        // Looked up again because the list may have changed during the 150 ms; an
                        // index of -1 means the draft has already left the list, and only the
                        // storage delete above applies.
                        int index = mDataList.indexOf(draft);
                        if (index >= 0) {
                            deleteByPositon(index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A last batch shorter than 20 ends paging, so later scroll callbacks do nothing.
        if (findCount < 20) {
            return;
        }
        // The current list size is the offset of the next batch. Example: the first batch holds 20
        // and the footer is removed; reaching the end calls getDraftData(20); if that returns 7,
        // findCount becomes 7, the 7 are appended, the footer is added, and this method returns
        // early from then on. An empty result sets findCount to 0 with the same effect.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {// 滑动到最后一页
            mAddItem = DraftModel.getDraftData(mDataList.size());
            if (mAddItem != null && mAddItem.size() > 0) {
                findCount = mAddItem.size();
                mDataList.addAll(mAddItem);
                filterInvalidData();
                mMyDraftAdapter.setData(mDataList);
            } else {
                findCount = 0;
            }
            addAllFootView(findCount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_more) {
            deleteAllDraft();
        }
    }

    private void deleteAllDraft() {
        if (mDialogCommon == null) {
            mDialogCommon = new DialogCommon(activity, "", "确定要清空全部草稿？", "取消", "确定", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    // Storage is cleared first, then the shared list is emptied in place so the
                    // adapter, which holds that same list, shows nothing.
                    DraftModel.delteInfoBycity();//删除所有草稿箱
                    if (mDataList != null) {
                        mDataList.clear();
                    }
                    mMyDraftAdapter.setData(mDataList);
                    mNotice.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.INVISIBLE);
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            mDialogCommon.setLeftBold();
        }
        mDialogCommon.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DraftEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void addAllFootView(int s) {
        // Removing before adding keeps the footer from being attached twice when this runs on
        // every load; with findCount at 20 or more it is only removed. The decision reads
        // findCount, and callers pass that same value as s.
        if (mDraftListView != null && footView != null) {
            if (findCount < 20) {
                mDraftListView.removeFooterView(footView);
                mDraftListView.addFooterView(footView);
            } else {
                mDraftListView.removeFooterView(footView);
            }
        }
    }
}
