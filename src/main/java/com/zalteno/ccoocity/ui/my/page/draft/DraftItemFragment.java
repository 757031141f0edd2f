/*
 * Shows the drafts stored locally in a list, and switches to an empty-state panel when there are
 * none. onCreateView inflates the layout, binds the views, builds the adapter over mDataList and
 * loads once. Later reloads come from DraftEvent messages on the default EventBus, which the
 * fragment listens to between onViewCreated and onDestroyView. requestData refills the same list
 * the adapter was given, so the adapter is only notified and never rebuilt.
 */
package com.zalteno.ccoocity.ui.my.page.draft;

import android.os.Bundle;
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
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.draft.model.DraftEvent;
import com.zalteno.ccoocity.ui.my.page.zan.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 草稿箱
 */
public class DraftItemFragment extends BaseHoverItemFragment {

    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private LinearLayout mLlEmptyPart;
    private TextView tv_jump_to_publish;

    /**
     * requestData clears and refills this instance rather than replacing it, because DraftAdapter
     * was built over this reference.
     */
    private List<DraftModel> mDataList = new ArrayList<>();
    private DraftAdapter mDraftAdapter;

    public DraftItemFragment() {

    }

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null after creation.
     */
    public static DraftItemFragment newInstance() {
        DraftItemFragment fragment = new DraftItemFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check stops a second registration if onViewCreated runs again for the same instance;
        // EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops onMessageEvent from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_item_layout, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        srl_page_refresh = view.findViewById(R.id.srl_page_refresh);
        // Pull-to-refresh is off, so the list reloads only through initData and DraftEvent.
        srl_page_refresh.setEnableRefresh(false);
        ry_page = view.findViewById(R.id.ry_page);
        mLlEmptyPart = view.findViewById(R.id.llEmptyPart);

        tv_jump_to_publish = view.findViewById(R.id.tv_jump_to_publish);

        initView();
    }

    /**
     * The adapter has to exist before initData, because requestData calls notifyDataSetChanged on
     * it.
     */
    private void initView() {
        mDraftAdapter = new DraftAdapter(getActivity(), mDataList);
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mDraftAdapter);

        initData();
        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true, false);
            }
        });

        tv_jump_to_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a plain String on the default bus, so any String subscriber receives it.
                EventBus.getDefault().post("FABU");
            }
        });
    }

    private void initData() {
        requestData(true, false);
    }

    @Override
    public void autoScrollTop() {

    }

    /**
     * Ignores both flags and always reloads every draft from DraftModel.getDraftDataALL. A null or
     * empty result shows the empty panel and hides the list. With three drafts, mDataList holds
     * three items and the empty panel is GONE.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        mDataList.clear();
        List<DraftModel> draftDataALL = DraftModel.getDraftDataALL();
        if (draftDataALL != null && draftDataALL.size() > 0) {
            for (DraftModel mDraftModel : draftDataALL) {
                mDataList.add(mDraftModel);
            }
        }
        if (mDataList.size() > 0) {
            mLlEmptyPart.setVisibility(View.GONE);
            srl_page_refresh.setVisibility(View.VISIBLE);
            mDraftAdapter.notifyDataSetChanged();
            srl_page_refresh.finishRefresh();
        } else {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posts the string "Draft" each time the page becomes visible.
        if (isVisibleToUser) {
            EventBus.getDefault().post("Draft");
        }
    }

    /**
     * MAIN thread mode makes the view changes in requestData run on the UI thread, whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DraftEvent event) {
        initData();
    }
}
