/*
 * Lists publish records kept on the device, skipping any whose source tag contains "COMMIT". It
 * rebuilds the list from the local store on creation, on pull-to-refresh and whenever EventBus
 * delivers a publish start, error or success string. When nothing remains, it shows an empty panel
 * whose button posts "FABU" on EventBus. The fragment registers with EventBus in onViewCreated and
 * unregisters in onDestroy. It posts "Publish" whenever it becomes visible to the user.
 */
package com.zalteno.ccoocity.ui.my.page.publish;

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
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.my.page.zan.MyLinearLayoutManager;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishItemFragment extends BaseHoverItemFragment {

    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private PublishAdapter mPublishAdapter;
    /**
     * The adapter holds this same list instance. requestData clears and refills it in place rather
     * than replacing it, so notifyDataSetChanged shows the new rows.
     */
    private List<PublishDBModel> mPublishList = new ArrayList<>();

    private LinearLayout mLlEmptyPart;
    private TextView tv_jump_to_publish;
    private PublicUtils mUtils;

    public static PublishItemFragment newInstance() {
        PublishItemFragment mPublishItemFragment = new PublishItemFragment();
        Bundle args = new Bundle();
        mPublishItemFragment.setArguments(args);
        return mPublishItemFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment instance when its view is rebuilt,
        // while unregistering only happens in onDestroy. The check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_item_layout, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        srl_page_refresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_page_refresh);
        ry_page = (RecyclerViewSlower) rootView.findViewById(R.id.ry_page);
        mLlEmptyPart = (LinearLayout) rootView.findViewById(R.id.llEmptyPart);
        tv_jump_to_publish = (TextView)rootView.findViewById(R.id.tv_jump_to_publish);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        mPublishAdapter = new PublishAdapter(getActivity(),mPublishList);
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mPublishAdapter);
        initData();
        initEvent();
    }

    private void initEvent() {

        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull only reloads from the local store, and no network request is made.
                requestData(true, false);
            }
        });

        tv_jump_to_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen does not open anything itself. It announces the request as the string
                // "FABU" to whichever subscriber handles it.
                EventBus.getDefault().post("FABU");
            }
        });
    }

    private void initData() {
        requestData(true, false);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        mPublishList.clear();
        List<PublishDBModel> fromlist = PublishDBModel.getPublishAll();
        if(fromlist != null && fromlist.size()>0){
            for (PublishDBModel publishDBModel:fromlist){
                // The match uses contains, so "COMMIT" anywhere in the source tag excludes the
                // record, not just an exact value.
                if(!publishDBModel.getArticleFrom().contains("COMMIT")){ //排除掉已提交的内容
                    mPublishList.add(publishDBModel);
                }
            }
        }
        // With rows present, the list is shown, the adapter is notified and the refresh animation
        // ends. Otherwise the empty panel replaces the list.
        if (mPublishList.size()>0){
            mLlEmptyPart.setVisibility(View.GONE);
            srl_page_refresh.setVisibility(View.VISIBLE);
            mPublishAdapter.notifyDataSetChanged();
            srl_page_refresh.finishRefresh();
        }else{
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void autoScrollTop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*♦EventBus回调♦*/
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void MessageEventBus(String from){
        // PU_START must match exactly, but the error and success checks use contains, so a string
        // such as "PU_SUCCESS:12" also triggers a reload. Runs on the main thread because of
        // ThreadMode.MAIN, which lets it touch views.
        if(from.equals("PU_START") || from.contains("PU_ERROR") || from.contains("PU_SUCCESS")){
            requestData(true,false);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Fires each time the fragment becomes visible, telling other screens that the publish
            // tab is the one showing.
            EventBus.getDefault().post("Publish");
        }
    }
}
