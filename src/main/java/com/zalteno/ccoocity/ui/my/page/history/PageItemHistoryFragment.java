/*
 * Shows the history records stored through ScanHistory, each with its ScanImageHistory images, in
 * a pull-to-refresh list, or an empty-state view when there are none. requestData rebuilds mDatas
 * from the database when the view is built, on every resume and on each pull-to-refresh. Edit mode
 * is driven by EventBus string messages: "EDIT_CLICK" toggles the bottom bar and the adapter's
 * edit flag, and adapter callbacks add or remove rows in mSelectDatas. The bottom buttons delete
 * the selected rows, or all rows, from the database and the list after a confirmation dialog, then
 * post "EDIT_CLICK" and "EDIT_FINISH" to leave edit mode.
 */
package com.zalteno.ccoocity.ui.my.page.history;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.ScanHistory;
import com.zalteno.ccoocity.ui.commutil.db.ScanImageHistory;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.my.page.zan.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageItemHistoryFragment extends BaseHoverItemFragment {

    private LinearLayout ll_content_part;
    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private LinearLayout mLlEmptyPart;
    private LinearLayout ll_bottom_control;
    private TextView tv_bottom_clear;
    private TextView tv_bottom_delete;
    private PageItemHistoryAdapter mPageItemShouAdapter;
    /**
     * Rows shown by the adapter. Only ever cleared and refilled in place, never reassigned, so it
     * stays the same object that initView passes to the adapter.
     */
    private List<PageHistoryEntity> mDatas = new ArrayList<PageHistoryEntity>();
    /**
     * Rows checked in edit mode. They are removed by equality, and the delete button's count is
     * its size. It is emptied whenever edit mode is entered or left.
     */
    private List<PageHistoryEntity> mSelectDatas = new ArrayList<PageHistoryEntity>();
    private TextView tv_jump_to_publish;
    private PublicUtils mUtils;
    private boolean isEdit = false;

    /**
     * The arguments Bundle is empty, but setting it means getArguments returns a non-null Bundle.
     */
    public static PageItemHistoryFragment newInstance() {
        PageItemHistoryFragment detailFragment = new PageItemHistoryFragment();
        Bundle mBundle = new Bundle();
        detailFragment.setArguments(mBundle);
        return detailFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the view is recreated while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here, paired with the register in onViewCreated, stops "EDIT_CLICK"
        // messages from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs before onViewCreated, so every view bound in init exists before this
        // fragment can receive any event.
        View mView = inflater.inflate(R.layout.page_item_layout, container, false);
        init(mView);
        return mView;
    }


    private void init(View mView) {
        ll_content_part = (LinearLayout) mView.findViewById(R.id.ll_content_part);
        srl_page_refresh = (SmartRefreshLayout) mView.findViewById(R.id.srl_page_refresh);
        ry_page = (RecyclerViewSlower) mView.findViewById(R.id.ry_page);
        mLlEmptyPart = (LinearLayout) mView.findViewById(R.id.llEmptyPart);
        ll_bottom_control = (LinearLayout) mView.findViewById(R.id.ll_bottom_control);
        tv_bottom_clear = (TextView) mView.findViewById(R.id.tv_bottom_clear);
        tv_bottom_delete = (TextView) mView.findViewById(R.id.tv_bottom_delete);
        tv_jump_to_publish = (TextView) mView.findViewById(R.id.tv_jump_to_publish);
        mUtils = new PublicUtils(getActivity());

        initView();
    }

    private void initView() {
        // The publish shortcut from the shared layout is never shown in this list.
        tv_jump_to_publish.setVisibility(View.GONE);
        mPageItemShouAdapter = new PageItemHistoryAdapter(getActivity(), mDatas, new MyCallback(), new PageItemHistoryAdapter.onSingleItemClickListener() {
            @Override
            public void onSingleClick(int pos) {
                // The database row is deleted before the list entry is removed, because pos
                // indexes mDatas and removing it first would make get(pos) return the next item.
                ScanHistory.deletePublishDBModel(mDatas.get(pos).getFromHisId());
                mDatas.remove(pos);
                mPageItemShouAdapter.notifyDataSetChanged();
                // Deleting the last row switches to the empty-state view without a reload.
                if (mDatas.size() == 0) {
                    mLlEmptyPart.setVisibility(View.VISIBLE);
                    ll_content_part.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSingleCheck(int pos) {
                mSelectDatas.add(mDatas.get(pos));
                // The label shows the running selection count; after checking three rows it reads
                // the delete text followed by "(3)".
                tv_bottom_delete.setText("删除(" + mSelectDatas.size() + ")");
                mPageItemShouAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSingleNoCheck(int pos) {
                // remove(Object) drops the first element equal to the unchecked row, so the count
                // goes back down by one.
                mSelectDatas.remove(mDatas.get(pos));
                tv_bottom_delete.setText("删除(" + mSelectDatas.size() + ")");
                mPageItemShouAdapter.notifyDataSetChanged();
            }
        });

        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mPageItemShouAdapter);


        // initData already loads once here, and onResume loads again, so the first display queries
        // the database twice.
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up history added while another screen was in front.
        requestData(true, false);
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true, false);
            }
        });

        tv_bottom_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before wiping every stored history row.
                DialogCommon dialogCommon = new DialogCommon(getActivity(), "", "", "取消", "确定", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        // Removes all rows through ScanHistory first, then empties the in-memory
                        // list to match.
                        ScanHistory.deletePublishAll();
                        mDatas.clear();
                        if (mDatas.size() == 0) {
                            mLlEmptyPart.setVisibility(View.VISIBLE);
                            ll_content_part.setVisibility(View.GONE);
                        }
                        // Both buttons reset the adapter's edit flag, the delete label and the
                        // selection, so the fragment always leaves edit mode whichever button is
                        // pressed.
                        mPageItemShouAdapter.setIsEdit(false);
                        tv_bottom_delete.setText("删除");
                        if (mSelectDatas != null && mSelectDatas.size() > 0) {
                            mSelectDatas.clear();
                        }
                        // The click runs on the main thread, so MessageEventBus gets this
                        // "EDIT_CLICK" right away, and because the bottom bar is visible in edit
                        // mode it hides it. "EDIT_FINISH" goes to any other subscriber.
                        EventBus.getDefault().post("EDIT_CLICK");
                        EventBus.getDefault().post("EDIT_FINISH");
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                        // Cancel keeps the data but still ends edit mode, in the same way as ok.
                        mPageItemShouAdapter.setIsEdit(false);
                        tv_bottom_delete.setText("删除");
                        if (mSelectDatas != null && mSelectDatas.size() > 0) {
                            mSelectDatas.clear();
                        }
                        EventBus.getDefault().post("EDIT_CLICK");
                        EventBus.getDefault().post("EDIT_FINISH");
                    }
                });
                dialogCommon.content_tv.setGravity(Gravity.CENTER_VERTICAL);
                PublicUtils.setTypeFace(14, new TextView[]{dialogCommon.content_tv});
                dialogCommon.content_tv.setText("确定要清空吗？清空后将永久无法找回，请谨慎操作。");
                dialogCommon.content_tv.setMovementMethod(LinkMovementMethod.getInstance());
                dialogCommon.notCancel();
                dialogCommon.show();
            }
        });

        tv_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button does nothing and no dialog opens.
                if (mSelectDatas.size() > 0) {
                    DialogCommon dialogCommon = new DialogCommon(getActivity(), "", "", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            // Each selected row is deleted by its FromHisId and removed from
                            // mDatas by equality. Looping over mSelectDatas while changing only
                            // mDatas avoids changing the list being iterated.
                            for (PageHistoryEntity mSelectData : mSelectDatas) {
                                ScanHistory.deletePublishDBModel(mSelectData.getFromHisId());
                                mDatas.remove(mSelectData);
                            }
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            if (mDatas.size() == 0) {
                                mLlEmptyPart.setVisibility(View.VISIBLE);
                                ll_content_part.setVisibility(View.GONE);
                            }
                            // Cleared only after the loop, since the loop reads it.
                            mSelectDatas.clear();
                            dialog.dismiss();
                            EventBus.getDefault().post("EDIT_CLICK");
                            EventBus.getDefault().post("EDIT_FINISH");
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            mSelectDatas.clear();
                            EventBus.getDefault().post("EDIT_CLICK");
                            EventBus.getDefault().post("EDIT_FINISH");
                        }
                    });
                    dialogCommon.content_tv.setGravity(Gravity.CENTER_VERTICAL);
                    PublicUtils.setTypeFace(14, new TextView[]{dialogCommon.content_tv});
                    // The message includes the number of rows about to be deleted.
                    dialogCommon.content_tv.setText("确定删除" + mSelectDatas.size() + "条历史记录吗？");
                    dialogCommon.content_tv.setMovementMethod(LinkMovementMethod.getInstance());
                    dialogCommon.notCancel();
                    dialogCommon.show();
                }
            }
        });

    }

    private void initData() {
        requestData(false, false);
    }

    @Override
    public void requestData(boolean isMore, boolean isLoadMore) {
        // Each call clears the list and rebuilds it from the database, so repeated refreshes never
        // duplicate rows.
        mDatas.clear();
        List<ScanHistory> scanHistoryAll = ScanHistory.getScanHistoryAll();
        // A null or empty result leaves mDatas empty and falls through to the empty-state branch.
        if (scanHistoryAll != null && scanHistoryAll.size() > 0) {
            for (ScanHistory data : scanHistoryAll) {
                PageHistoryEntity mEntity = new PageHistoryEntity();
                mEntity.setUserID(data.getUserID());
                mEntity.setSitID(data.getSitID());
                mEntity.setFromHisId(data.getFromHisId());
                mEntity.setFromUserId(data.getFromUserId());
                mEntity.setFromHisType(data.getFromHisType());
                mEntity.setNav(data.getNav());
                mEntity.setFromId(data.getFromId());
                mEntity.setFromBoardName(data.getFromBoardName());
                mEntity.setFromUserName(data.getFromUserName());
                mEntity.setFromUserNick(data.getFromUserNick());
                mEntity.setFromUserFace(data.getFromUserFace());
                mEntity.setFromPublishTime(data.getFromPublishTime());
                mEntity.setFromPublishTitle(data.getFromPublishTitle());
                mEntity.setIsVideo(data.getIsVideo());
                mEntity.setScanHisTime(data.getAddTime());
                mEntity.setHomeUrl(data.getHomeUrl());

                // Images are looked up per history row by its FromHisId, which means one extra
                // query for each row.
                List<ScanImageHistory> currentScanHisImages = ScanImageHistory.getCurrentScanHisImages(data.getFromHisId());
                List<PageHistoryEntity.PageHistoryImageEntity> mImages = new ArrayList<PageHistoryEntity.PageHistoryImageEntity>();

                if (currentScanHisImages != null && currentScanHisImages.size() > 0) {
                    for (ScanImageHistory image : currentScanHisImages) {
                        PageHistoryEntity.PageHistoryImageEntity mImage = new PageHistoryEntity.PageHistoryImageEntity();
                        mImage.setFromPublishImage(image.getFromPublishImage());
                        mImage.setFromPublishImageIsVideo(image.getFromPublishImageIsVideo());
                        mImages.add(mImage);
                    }
                }
                // Rows with no images get an empty list rather than null.
                mEntity.setImages(mImages);
                mDatas.add(mEntity);
            }
        }

        // Only a non-empty result notifies the adapter, ends the pull-to-refresh animation and
        // sets load style 2. An empty result only swaps in the empty-state view.
        if (mDatas.size() > 0) {
            mLlEmptyPart.setVisibility(View.GONE);
            ll_content_part.setVisibility(View.VISIBLE);
            mPageItemShouAdapter.notifyDataSetChanged();
            srl_page_refresh.finishRefresh();
            mPageItemShouAdapter.setLoadStyle(2);
        } else {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            ll_content_part.setVisibility(View.GONE);
        }
    }

    /**
     * Footer callback used when loading fails; a retry sets load style 0 and reloads everything
     * through requestData.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {

        @Override
        public void onErrorReload() {
            // Any exception from the reload is printed and swallowed, so a failed retry does not
            // crash the fragment.
            try {
                mPageItemShouAdapter.setLoadStyle(0);
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String mType) {
        // Each "EDIT_CLICK" flips edit mode. A visible bottom bar means edit mode is on, so it is
        // hidden and the adapter leaves edit mode; otherwise both are turned on.
        if (mType.equals("EDIT_CLICK")) {
            if (ll_bottom_control.getVisibility() == View.VISIBLE) {
                ll_bottom_control.setVisibility(View.GONE);
                mPageItemShouAdapter.setIsEdit(false);
            } else {
                ll_bottom_control.setVisibility(View.VISIBLE);
                mPageItemShouAdapter.setIsEdit(true);
            }
            // The selection and the delete label are reset on both transitions, so entering edit
            // mode always starts with nothing checked.
            if (mSelectDatas != null && mSelectDatas.size() > 0) {
                mSelectDatas.clear();
            }
            tv_bottom_delete.setText("删除");
        }
    }

    /**
     * This fragment does nothing when asked to scroll to the top.
     */
    @Override
    public void autoScrollTop() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible it posts "History" and "EDIT_SHOW"; when hidden it posts
        // "EDIT_HIDDEN". This fragment does not handle any of these strings itself.
        if (isVisibleToUser) {
            EventBus.getDefault().post("History");
            EventBus.getDefault().post("EDIT_SHOW");
        } else {
            EventBus.getDefault().post("EDIT_HIDDEN");
        }
    }
}
