/*
 * Shows the signed-in user's saved entries as a paged list and lets the user delete some of them
 * or clear them all. requestData and creatParams send a "PHSocket_GetShouCangList" request for 20
 * entries per page, and the shared handler appends the parsed result to mDatas, which the adapter
 * shows. The first page's response is cached under the request JSON and reused when a later
 * first-page load fails. Pull-to-refresh, scrolling near the end and the footer retry all go
 * through requestData, sharing the page, isLoading and isRefresh fields with the handler. Edit
 * mode is switched by EventBus string messages, and deleteShouChang posts "PHSocket_ClearShouCang"
 * for either the selected ids or all entries.
 */
package com.zalteno.ccoocity.ui.my.page.shouchang;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.PageShouChangModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.my.page.zan.MyLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PageItemShouFragment extends BaseHoverItemFragment {
    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private LinearLayout mLlEmptyPart;
    private LinearLayout ll_bottom_control;
    private TextView tv_bottom_clear,tv_bottom_delete,tv_jump_to_publish;
    private ImageView iv_back_to_top;
    private PublicUtils mUtils;
    /**
     * Backing list for the adapter. The adapter receives this same instance, so code changes it
     * here and then calls notifyDataSetChanged to refresh the view.
     */
    private List<PageShouChangEntity> mDatas=new ArrayList<>();
    /**
     * Entries checked while in edit mode. Their ids form the delete request, and their count is
     * shown on the delete label.
     */
    private List<PageShouChangEntity> mSelectDatas=new ArrayList<>();
    private PageItemShouAdapter mPageItemShouAdapter;
    /**
     * 1-based index of the last page asked for. It is raised before a next-page request and
     * lowered again on failure, so that a retry asks for the same page.
     */
    private int page=1;
    /**
     * Keeps onBottom and the footer retry from starting a second next-page request while one is in
     * flight. Both handler callbacks clear it.
     */
    private boolean isLoading;
    /**
     * Set by requestData and read by the handler, which uses it to reset page to 1 after a
     * successful pull-to-refresh.
     */
    private boolean isRefresh;
    /**
     * Copy of the latest list request's fields plus the method name. Its string form is the cache
     * key that PageShouChangModel uses for both saving and lookup.
     */
    private JSONObject dbJson=new JSONObject();


    public static PageItemShouFragment newInstance() {
        PageItemShouFragment fragment = new PageItemShouFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.page_item_layout, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check is needed because onViewCreated can run again on the same
        // instance after its view is recreated, and EventBus throws if an object is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here, paired with registering in onViewCreated, keeps events from reaching
        // this fragment while it has no view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * All views must be bound before initView runs, because initView and the listeners it attaches
     * use these fields directly.
     */
    private void init(View view) {
        srl_page_refresh=view.findViewById(R.id.srl_page_refresh);
        ry_page=view.findViewById(R.id.ry_page);
        mLlEmptyPart = view.findViewById(R.id.llEmptyPart);
        ll_bottom_control = view.findViewById(R.id.ll_bottom_control);
        tv_bottom_clear = view.findViewById(R.id.tv_bottom_clear);
        tv_bottom_delete= view.findViewById(R.id.tv_bottom_delete);
        iv_back_to_top = view.findViewById(R.id.iv_back_to_top);
        tv_jump_to_publish= view.findViewById(R.id.tv_jump_to_publish);

        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        // The bottom delete bar starts hidden. Only the EDIT_SHOUCHANG_CLICK message or the end of
        // a delete changes its visibility.
        ll_bottom_control.setVisibility(View.GONE);
        tv_jump_to_publish.setVisibility(View.GONE);
        // The adapter gets the shared mDatas list and MyCallback, which retries a failed next-page
        // load from the footer.
        mPageItemShouAdapter = new PageItemShouAdapter(getActivity(), mDatas, new MyCallback(), new PageItemShouAdapter.onSingleItemClickListener() {
            @Override
            public void onSingleCheck(int position) {
                // Adds the checked entry and shows the new count on the label. For example, after
                // three checks it reads "删除(3)".
                mSelectDatas.add(mDatas.get(position));
                tv_bottom_delete.setText("删除("+mSelectDatas.size()+")");
                mPageItemShouAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSingleNoCheck(int position) {
                // List.remove(Object) matches by equals, so this drops the first selected entry
                // equal to the one at this position.
                mSelectDatas.remove(mDatas.get(position));
                tv_bottom_delete.setText("删除("+mSelectDatas.size()+")");
                mPageItemShouAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSingleClick(int position) {

            }
        });
        // The scroll listener casts the layout manager to LinearLayoutManager, so this manager
        // must stay a subclass of it, or the cast throws ClassCastException.
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mPageItemShouAdapter);

        // The first page is requested before the listeners are attached. The response arrives
        // asynchronously, so the listeners are in place by the time it is handled.
        initData();

        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh sends pageIndex 1 without changing page. The handler only resets page
                // to 1 once the refresh succeeds.
                requestData(true, false);
            }
        });

        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads ahead when the last visible row is within 4 of the end. For example, with
                // 20 rows, reaching position 16 triggers it. position > 0 skips an empty list.
                // This callback runs only when the scroll state changes, so the check happens at
                // drag start, settling and idle.
                if (position > 0 && position >= totalItemCount - 4) {
                    onBottom();
                }


                // Image loading is paused while the list moves and resumed at idle. The
                // back-to-top button appears only at idle, once the last visible row is past
                // position 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                    if (position > 30) {
                        iv_back_to_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_back_to_top.setVisibility(View.GONE);
                    }
                } else {
                    ImageLoaderTools.pause();
                    iv_back_to_top.setVisibility(View.GONE);
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        iv_back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scrollToPosition jumps straight to the top without animation, so the button can
                // be hidden at once.
                ry_page.scrollToPosition(0);
                iv_back_to_top.setVisibility(View.GONE);
            }
        });

        // Clear-all asks for confirmation first. "OK" deletes every entry through
        // deleteShouChang(1), and "Cancel" leaves edit mode and drops the selection.
        tv_bottom_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    DialogCommon common = new DialogCommon(getActivity(), "", "", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            dialog.dismiss();
                            //清除收藏
                            deleteShouChang(1);
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                            dialog.dismiss();
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            if(mSelectDatas!=null&&mSelectDatas.size()>0){
                                mSelectDatas.clear();
                            }
                            // These strings go out on the default bus. This fragment's own
                            // subscriber reacts only to EDIT_SHOUCHANG_CLICK, so it does not act
                            // on either of them.
                            EventBus.getDefault().post("EDIT_CLICK");
                            EventBus.getDefault().post("EDIT_FINISH");

                        }
                    });
                    common.content_tv.setGravity(Gravity.CENTER_VERTICAL);
                    PublicUtils.setTypeFace(14, new TextView[]{common.content_tv});
                    common.content_tv.setText("确定要清空收藏记录吗？清空后将永久无法找回，请谨慎操作。");
                    // LinkMovementMethod makes any links in the dialog text tappable.
                    common.content_tv.setMovementMethod(LinkMovementMethod.getInstance());
                    common.notCancel();
                    common.show();
            }
        });

        tv_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a tap on delete is ignored and no dialog opens.
                if(mSelectDatas.size()>0) {
                    DialogCommon common = new DialogCommon(getActivity(), "", "", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            dialog.dismiss();
                            deleteShouChang(0);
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
                    common.content_tv.setGravity(Gravity.CENTER_VERTICAL);
                    PublicUtils.setTypeFace(14, new TextView[]{common.content_tv});
                    // The confirmation text includes the number of selected entries.
                    common.content_tv.setText("确定删除" + mSelectDatas.size() + "条收藏记录吗？");
                    common.content_tv.setMovementMethod(LinkMovementMethod.getInstance());
                    common.notCancel();
                    common.show();
                }
            }
        });
    }

    private void initData() {
        requestData(false, false);
    }
    /**
     * Loads the next page only when the adapter reports more pages and no request is in flight.
     * isLoading is set before the request so that later scroll events return early.
     */
    private void onBottom() {
        if (!mPageItemShouAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        mPageItemShouAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh=isRefresh;
        if (isNoMore) {
            page++;
        }
        HttpParamsTool.post(this, creatParams(isRefresh ? 1 : page), handler);
    }
    /**
     * Builds the request body and mirrors the same fields, plus the method name, into dbJson for
     * the cache key. The page size of 20 must match the "fewer than 20" test in parserResult.
     */
    private String creatParams(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("pageIndex", page);
            object.put("pageSize", 20);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetShouCangList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetShouCangList", object);
    }
    /**
     * One handler serves every list request. It reads page and isRefresh as they stand when the
     * response arrives.
     */
    PostHandler handler=new PostHandler(){
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading=false;
            // After a successful refresh, page becomes 1, so the branch below caches the response
            // and replaces the list.
            if (isRefresh) {
                isRefresh = false;
                page=1;
            }
            // A first-page response replaces the whole list. It is saved under the dbJson key, and
            // mDatas is cleared before parserResult appends the new entries.
            if(page==1){
                PageShouChangModel.saveAndUpdate(PageShouChangModel.class,dbJson.toString(),content);

                mDatas.clear();
            }
            parserResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            // A failed refresh only stops the spinner. The current list and page are kept.
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
                return;
            }
            // If the first page fails, the cached response is shown when one exists. Otherwise
            // page drops to 0, so a footer retry raises it back to 1.
            if(page==1){
                PageShouChangModel model=PageShouChangModel.getCacheData(PageShouChangModel.class,dbJson.toString());
                if(model!=null){
                    parserResult(model.getContent());
                }else{
                    page--;
                    mPageItemShouAdapter.setLoadStyle(3);
                }
            }else{
                // A failed next page lowers page so the retry asks for it again. For example, if
                // page 3 fails, page becomes 2, and the retry raises it to 3.
                page--;
                mPageItemShouAdapter.setLoadStyle(3);
            }
        }
    };

    /**
     * Expects a JSON object whose "ServerInfo" value Gson can read as a list of entries. A null
     * result changes nothing, not even the refresh spinner.
     */
    private void parserResult(String result){
        if(result!=null){
            Gson gson = new Gson();
            try {
                JSONObject jsonObject=new JSONObject(result);
                String mRe=jsonObject.getString("ServerInfo");
                Type type = new TypeToken<List<PageShouChangEntity>>() {}.getType();
                List<PageShouChangEntity> mTempData=gson.fromJson(mRe,type);

                if(mTempData!=null&&mTempData.size()>0){
                    mLlEmptyPart.setVisibility(View.GONE);
                    srl_page_refresh.setVisibility(View.VISIBLE);
                // A page with fewer than 20 entries is treated as the last one. For example, 45
                // entries arrive as pages of 20, 20 and 5, and only the third sets style 2.
                if(mTempData.size()<20){
                    mPageItemShouAdapter.setLoadStyle(2);
                }else{
                    mPageItemShouAdapter.setLoadStyle(0);
                }
                    mDatas.addAll(mTempData);
                }else{//没数据
                    // An empty or missing list is handled the same way as an error.
                    setRefreshError();
                }

                srl_page_refresh.finishRefresh();
                mPageItemShouAdapter.notifyDataSetChanged();
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                setRefreshError();
                srl_page_refresh.finishRefresh();
                mPageItemShouAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Always blocks further loading. Only on the first page does it swap the list for the empty
     * view, so an empty later page keeps the rows already shown.
     */
    private void setRefreshError(){
        mPageItemShouAdapter.setLoadStyle(2);
        if(page==1){
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Footer retry. Because a failure lowered page, the increment in requestData asks for the
     * failed page again, and isLoading stops duplicate taps.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack{
        @Override
        public void onErrorReload() {
            try{
                if (isLoading) {
                    return;
                }
                mPageItemShouAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
        /**
         * Runs on the main thread. Only the exact, case-sensitive string EDIT_SHOUCHANG_CLICK is
         * handled, and only while the list has entries. It switches the bar and the adapter's edit
         * mode together, then clears any selection and resets the label.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String message) {
        if (message.equals("EDIT_SHOUCHANG_CLICK")) {
            if(mDatas.size()>0){
            if(ll_bottom_control.getVisibility()==View.VISIBLE){
                ll_bottom_control.setVisibility(View.GONE);
                mPageItemShouAdapter.setIsEdit(false);
            }else{
                ll_bottom_control.setVisibility(View.VISIBLE);
                mPageItemShouAdapter.setIsEdit(true);
            }
            if(mSelectDatas!=null&&mSelectDatas.size()>0){
                mSelectDatas.clear();
            }
            tv_bottom_delete.setText("删除");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            EventBus.getDefault().post("ShouChang");
            EventBus.getDefault().post("EDIT_ShouChang_SHOW");
        } else {
            EventBus.getDefault().post("EDIT_ShouChang_HIDDEN");
        }
    }

    @Override
    public void autoScrollTop() {
    }

    /**
     * mType 0单独删除，1清空
     */
    private void deleteShouChang(int mType){
        // The progress dialog is shown before the request and dismissed in every success, error
        // and failure path.
        showProgress();
        String s = "";
        if(mType==1){
            JSONObject object = new JSONObject();
            try {
                object.put("siteID", PublicUtils.getCityId());
                object.put("userName", PublicUtils.getUserName());
                object.put("ids", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = Parameter.createnewsParam("PHSocket_ClearShouCang", object);
            HttpParamsTool.post(this, Constants.SERVER_ADDRESS_RELEASE, params, new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // The response must contain a "MessageList" object with "message" and
                        // "code". The server's message is shown whatever the code, and a missing
                        // key falls to the catch block.
                        JSONObject jsonObject = new JSONObject(content).getJSONObject("MessageList");
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // On success, the local list is emptied and the empty view shown directly,
                        // without asking the server for the list again.
                        if(jsonObject.getInt("code")==1000){//删除成功
                            mDatas.clear();
                            mLlEmptyPart.setVisibility(View.VISIBLE);
                            srl_page_refresh.setVisibility(View.GONE);
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            if(mSelectDatas!=null&&mSelectDatas.size()>0){
                                mSelectDatas.clear();
                            }
                        }else{//删除失败
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            if(mSelectDatas!=null&&mSelectDatas.size()>0){
                                mSelectDatas.clear();
                            }
                        }
                    }catch (JSONException e){
                        mPageItemShouAdapter.setIsEdit(false);
                        tv_bottom_delete.setText("删除");
                        if(mSelectDatas!=null&&mSelectDatas.size()>0){
                            mSelectDatas.clear();
                        }
                        Toast.makeText(getActivity(),"删除收藏记录失败",Toast.LENGTH_SHORT).show();
                    }
                    dismissProgress();
                    EventBus.getDefault().post("EDIT_CLICK");
                    EventBus.getDefault().post("EDIT_FINISH");
                    ll_bottom_control.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    mPageItemShouAdapter.setIsEdit(false);
                    tv_bottom_delete.setText("删除");
                    if(mSelectDatas!=null&&mSelectDatas.size()>0){
                        mSelectDatas.clear();
                    }
                    Toast.makeText(getActivity(),"删除收藏记录失败",Toast.LENGTH_SHORT).show();
                    dismissProgress();
                    EventBus.getDefault().post("EDIT_CLICK");
                    EventBus.getDefault().post("EDIT_FINISH");
                    ll_bottom_control.setVisibility(View.GONE);
                }
            });
        }else{
            // Joins the selected ids with commas and no trailing comma. For example, ids 7, 9 and
            // 12 give "7,9,12".
            for (int i=0;i<mSelectDatas.size();i++){
                PageShouChangEntity entity=mSelectDatas.get(i);
                if(i==(mSelectDatas.size()-1)){
                    s=s+entity.getId();
                }else{
                    s=s+entity.getId()+",";
                }
            }
            JSONObject object = new JSONObject();
            try {
                object.put("siteID", PublicUtils.getCityId());
                object.put("userName", PublicUtils.getUserName());
                object.put("ids", s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = Parameter.createnewsParam("PHSocket_ClearShouCang", object);
            HttpParamsTool.post(this, Constants.SERVER_ADDRESS_RELEASE, params, new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject jsonObject = new JSONObject(content).getJSONObject("MessageList");
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if(jsonObject.getInt("code")==1000){//删除成功
                        // Removes each deleted entry from mDatas by equals, then shows the empty
                        // view if nothing remains.
                        for (PageShouChangEntity entity:mSelectDatas){
                            mDatas.remove(entity);
                        }
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            if(mDatas.size()==0){
                                mLlEmptyPart.setVisibility(View.VISIBLE);
                                srl_page_refresh.setVisibility(View.GONE);
                            }
                            mSelectDatas.clear();
                        }else{
                            mPageItemShouAdapter.setIsEdit(false);
                            tv_bottom_delete.setText("删除");
                            if(mDatas.size()==0){
                                mLlEmptyPart.setVisibility(View.VISIBLE);
                                srl_page_refresh.setVisibility(View.GONE);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        mPageItemShouAdapter.setIsEdit(false);
                        tv_bottom_delete.setText("删除");
                        if(mDatas.size()==0){
                            mLlEmptyPart.setVisibility(View.VISIBLE);
                            srl_page_refresh.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(),"删除收藏记录失败",Toast.LENGTH_SHORT).show();

                    }
                    dismissProgress();
                    ll_bottom_control.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    mPageItemShouAdapter.setIsEdit(false);
                    tv_bottom_delete.setText("删除");
                    if(mDatas.size()==0){
                        mLlEmptyPart.setVisibility(View.VISIBLE);
                        srl_page_refresh.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(),"删除收藏记录失败",Toast.LENGTH_SHORT).show();
                    dismissProgress();
                    ll_bottom_control.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Created lazily on first use and reused by later calls.
     */
    public MyProgressDialog mProgressDialog;
    /**
     * Creates the dialog on first call and shows it only if it is not already showing. Any
     * exception, such as one thrown once the activity is gone, is printed instead of thrown.
     */
    public void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new MyProgressDialog(getActivity());
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the dialog was never created, and prints rather than throws any exception
     * from dismiss.
     */
    public void dismissProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
