/*
 * Base fragment for a paged single-column list with pull-to-refresh and load-more. The refresh and
 * load-more listeners set page and the mode flags, then call the subclass's requestData, whose
 * reply is expected to arrive through postHandler. postHandler closes the refresh or load-more
 * state, rolls page back on failure, and passes the reply to success or failure. The first reply
 * decides whether the loading view gives way to the list or to a tappable failure view that
 * restarts from page 1. startUpdate shows a debounced banner with a new-item count, and every
 * onResume runs the top-reply request.
 */
package com.zalteno.ccoocity.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;

public abstract class CommonRvBaseFragment extends CommonBaseFragment {

    protected LayoutInflater mInflater;
    protected Activity mActivity;
    /**
     * Root view kept so showTopReply can pass it to the request tool.
     */
    View view;
    private SimpleDraweeView topHeadImage;
    private TextView topInfoText;
    private ViewStub topReply;

    protected MyProgressDialog dialog;

    /**
     * The dialog is created on first use and reused after that; before onAttach the call does
     * nothing.
     */
    public void showProgressDialog(){
        if(mActivity == null){
            return;
        }
        if (dialog == null) {
            dialog = new MyProgressDialog(mActivity);
        }
        dialog.show();
    }

    public void dismissProgressDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private TextView updateTv;
    /**
     * Any message hides the update banner, slides it back up and clears isTran, so a later
     * update() can show it again.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTv.setVisibility(View.GONE);
            MoveTool.slideviewTop(updateTv, PublicUtils.dip2px(35.0F));
            isTran = false;
        }
    };

    private TextView moveTv;
    private ImageView moveIv;
    private LinearLayout moveLayout;
    /**
     * True while the update banner is on screen; update() drops calls while it is set.
     */
    protected boolean isTran = false;

    /**
     * Counts successful replies. Only while it is 0 do the replies switch between the loading and
     * failure views.
     */
    protected int loadNum = 0;
    protected boolean isAll = false;//服务器控制用的
    /**
     * Total page count shown in the page indicator; set through setPageNums.
     */
    protected int tagAll = 1;
    protected MRecyclerView mRecyclerView;

    protected boolean isRefresh = false;
    protected boolean isLoadMore = true;
    /**
     * One-based page number that requestData is expected to fetch.
     */
    protected int page = 1;
    protected int GxNum = 0;
    /**
     * Page held before a refresh reset page to 1; a failed refresh restores it.
     */
    private int lastLoadPage = 1;

    private ViewStub baoliaoView;


    private RelativeLayout layout;
    private View loadLayout;
    private ViewStub failureLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        receiveData();

        mInflater = LayoutInflater.from(mActivity);
        view = mInflater.inflate(R.layout.rv_base_fm, container, false);
        initView(view);
        setListener();

        return view;
    }

    private void initView(View view) {
        mRecyclerView = (MRecyclerView)view.findViewById(R.id.recycler_view);
        // Single span. onRvScrolled casts the layout manager back to StaggeredGridLayoutManager,
        // so the manager type must stay.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        topReply = (ViewStub) view.findViewById(R.id.top_reply);
        baoliaoView = (ViewStub) view.findViewById(R.id.baoliao_view);
        updateTv = (TextView) view.findViewById(R.id.update_tv);
        moveTv = (TextView) view.findViewById(R.id.move_tv);
        moveIv = (ImageView) view.findViewById(R.id.move_iv);
        moveLayout = (LinearLayout) view.findViewById(R.id.move_layout);
        loadLayout = view.findViewById(R.id.load_layout);
        failureLayout = (ViewStub) view.findViewById(R.id.failure_layout);

        layout = (RelativeLayout) view.findViewById(R.id.layout);

        failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(final ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failureLayout.setVisibility(View.GONE);
                        // A retry starts from the first page. lastLoadPage is reset too, so a
                        // later failed refresh rolls back to 1.
                        page = 1;
                        lastLoadPage = 1;
                        requestData();
                    }
                });
            }
        });
    }

    /**
     * Implementations should read page and isRefresh and report through postHandler, so the paging
     * state gets settled.
     */
    public abstract void requestData();

    public abstract void receiveData();

    public void showTopReply() {
        TopRelayRequestTool topTool = new TopRelayRequestTool();
        topTool.request(getActivity(), view);
    }

    @Override
    public void onResume() {
        super.onResume();
        showTopReply();
    }

    /**
     * A count below 1 hides the page indicator.
     */
    public void setPageNums(int pageNums) {
        tagAll = pageNums;
        if(pageNums < 1) {
            moveLayout.setVisibility(View.GONE);
        }else {
            moveLayout.setVisibility(View.VISIBLE);
        }
    }

    public abstract void success(boolean isRefresh,String data);


    public abstract void failure(boolean isRefresh,String data);

    private void setListener() {
        mRecyclerView.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                isLoadMore = false;
                // Remembers the current page, so a failed refresh can return to it.
                lastLoadPage = page;
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                isLoadMore = true;
                // page is advanced before the request; onFailure steps it back if the load fails.
                page = page + 1;
                requestData();
            }

            @Override
            public void onRvScrolled(int dx, int dy) {
                // With a single span the array holds one position, the last visible item.
                int[] positions = ((StaggeredGridLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                if(positions != null && positions.length > 0){
                    // Assumes ten items per page. Last visible position 25 gives 25/10 = 2, plus 1
                    // makes page 3, capped at tagAll. With tagAll 2 the indicator reads "2/2".
                    int pageIndex = positions[positions.length - 1] / 10;
                    pageIndex = pageIndex + 1;
                    pageIndex = pageIndex > tagAll ? tagAll : pageIndex;
                    moveTv.setText(pageIndex + "/" + tagAll);
                }
            }

            @Override
            public void isFling(boolean isFling) {

            }

        });
    }

    public PostHandler postHandler = new PostHandler(){

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);

            // Only the first successful reply hides the loading and failure views; later replies
            // leave the views alone.
            if (loadNum == 0) {
                failureLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.GONE);
            }

            loadNum++;
            isLoadMore = false;
            if (isRefresh) {
                mRecyclerView.refreshComplete();
                isRefresh = false;
                // isAll is cleared only when a refresh succeeds.
                isAll = false;
                CommonRvBaseFragment.this.success(true,data);
            } else {
                mRecyclerView.loadMoreComplete();
                CommonRvBaseFragment.this.success(false,data);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);

            // Example: a failed load-more at page 3 returns to page 2. A refresh started at page 3
            // resets page to 1, and if it fails, page is restored to 3 from lastLoadPage. The
            // result is never allowed below 1.
            if(isRefresh){
                page = lastLoadPage;
            }else{
                page--;
            }
            if(page < 1){
                page = 1;
            }

            // Logs the throwable's message, or a fixed network-error text when the message is
            // null.
            if(throwable.getMessage()!= null && throwable.getMessage().equals("1001")){
                LogUtils.showErrorLog(throwable.getMessage());
            }else if(throwable.getMessage() != null){
                LogUtils.showErrorLog(throwable.getMessage());
            }else{
                LogUtils.showErrorLog("网络异常");
            }


            isLoadMore = false;
            // If no reply has ever succeeded, the failure view replaces the loading view. Making
            // the stub visible inflates it, which attaches the retry handler.
            if(loadNum == 0){
                loadLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
            }
            if(isRefresh){
                mRecyclerView.refreshComplete();
                isRefresh = false;
                // Subclasses receive throwable.toString(), not the bare message.
                CommonRvBaseFragment.this.failure(true,throwable.toString());
            }else{
                mRecyclerView.loadMoreComplete();
                CommonRvBaseFragment.this.failure(false, throwable.toString());
            }
        }
    };

    protected void showToast(String txt){
        CustomToast.showToast(mActivity, txt);
    }

    /**
     * Private token object, so that startUpdate clears only its own pending update runnables and
     * leaves the banner-hiding message queued.
     */
    private final Object updateToken = new Object();

    /**
     * Clears any pending update() call on mHandler, so only the last call within 1200 ms
     * reaches update().
     */
    public void startUpdate(final int num){
        mHandler.removeCallbacksAndMessages(updateToken);
        // Fires 1200 ms from now on the uptime clock, tagged with updateToken so the next
        // startUpdate can cancel it.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                update(num);
            }
        }, updateToken, SystemClock.uptimeMillis() + 1200);
    }

    private void update(final int num){
        // Counts that arrive while the banner is showing are dropped, not queued.
        if(isTran){
            return ;
        }

        // Example: num 0 shows the no-new-info text, and num 5 shows "已更新5条信息".
        if(num == 0){
            updateTv.setText("没发现最新信息~");
        }else{
            updateTv.setText("已更新" + num + "条信息");
        }
        updateTv.setVisibility(View.VISIBLE);
        //下滑效果
        isTran = true;
        // The banner stays up for about one second; then the posted runnable sends message 0, and
        // handleMessage hides it.
        mHandler.postDelayed(()->mHandler.sendEmptyMessage(0),1000);
    }

    public void setNoMore(boolean b){
        mRecyclerView.setNoMore(b);
    }

    public void loadMoreComplete(){
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        // The null token clears pending update runnables and the hide message, so none of them
        // runs against destroyed views.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView and showProgressDialog both depend on mActivity being set here.
        mActivity = activity;
    }
}
