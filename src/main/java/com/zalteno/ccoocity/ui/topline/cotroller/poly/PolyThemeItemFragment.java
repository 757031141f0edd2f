/*
 * Shows one themed content list inside a hover-style container, fetched page by page from the
 * PHSocket_GetSpecialPolyList request. onCreateView reads the arguments, builds the RecyclerView
 * and adapter, installs the response handler and requests the first page. Each response is parsed
 * with Gson into category headers and column items, which setData merges into polyData, the list
 * the adapter renders. Scrolling near the end or tapping the footer's retry requests the next
 * page. First-page responses are cached in PolyModel under the request parameters and replayed
 * when the network fails.
 */
package com.zalteno.ccoocity.ui.topline.cotroller.poly;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.PolyModel;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaCateEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaColumnEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaEntity;
import com.zalteno.ccoocity.ui.commutil.entity.polymeriza.PolymerizaReturnEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.topline.adapter.poly.PolyItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合主题 子大区Fragment
 */

public class PolyThemeItemFragment extends BaseHoverItemFragment {

    private RecyclerViewSlower mRvsContener;
    private int channelID;//首页栏目 id
    /**
     * With type 0 a vertical list is used; any other value gives a grid with count columns.
     */
    private int type;//0:普通列表样式   1:瀑布流
    private int count;//瀑布流个数
    /**
     * Page of the last request, starting at 1; raised before a load-more request and lowered again
     * when that request fails.
     */
    private int page = 1;

    /**
     * Copy of the request parameters plus the method name, rebuilt by each creatParams call; its
     * string form is the key for saving and reading cached first pages.
     */
    private JSONObject dbJson = new JSONObject();
    private String oldTime = "";
    /**
     * Passed to the adapter in initData, so changes to this list show up after
     * notifyDataSetChanged.
     */
    public List<Object> polyData = new ArrayList<Object>();

    private PolyItemAdapter mPolyItemAdapter;
    private Activity mActivity;
    private PublicUtils mUtils;

    private int cateID;
    private int showType, cateShow;
    /**
     * isRefresh marks a pull-to-refresh request until its response is handled; isLoading blocks a
     * second load-more while one is in flight.
     */
    private boolean isRefresh, isLoading;

    /**
     * Collects every category seen across pages, without duplicates, so later pages can still
     * place columns under categories that arrived earlier.
     */
    List<PolymerizaCateEntity> polyCateList = new ArrayList<>();//缓存大区list

    /**
     * Leaves cateID, showType and cateShow out of the arguments, so receiveData falls back to 0, 0
     * and 2 for them.
     */
    public static PolyThemeItemFragment newInstance(int channelID, int type, int count) {
        PolyThemeItemFragment fragment = new PolyThemeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelID", channelID);
        bundle.putInt("type", type);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PolyThemeItemFragment newInstance(int channelID, int type, int count, int cateID, int showType, int cateShow) {
        PolyThemeItemFragment fragment = new PolyThemeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelID", channelID);
        bundle.putInt("type", type);
        bundle.putInt("count", count);
        bundle.putInt("cateID", cateID);
        bundle.putInt("showType", showType);
        bundle.putInt("cateShow", cateShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void receiveData() {
        Bundle bundle = getArguments();
        // initData runs only when arguments exist, so without them neither the layout manager nor
        // the adapter is created.
        if (bundle != null) {
            this.channelID = bundle.getInt("channelID", 0);
            this.type = bundle.getInt("type", 0);
            // Default of 2 gives a two-column grid when count is absent.
            this.count = bundle.getInt("count", 2);
            this.cateID = bundle.getInt("cateID", 0);
            this.showType = bundle.getInt("showType", 0);
            this.cateShow = bundle.getInt("cateShow", 2);//1:显示大区标题
            initData();
        }
    }

    private CcooStringCallBack handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fm_hover_item, container, false);
        mRvsContener = (RecyclerViewSlower) contentView.findViewById(R.id.ry);
        FragmentActivity activity = getActivity();
        // mActivity must be set before receiveData, since initData passes it to the layout manager
        // and adapter.
        mActivity = activity;
        mUtils = new PublicUtils(activity);
        receiveData();
        // The handler has to exist before the first requestData, which hands it to the HTTP call.
        initHandler();

        requestData(false, false);
        return contentView;
    }

    private void initData() {

        if (type == 0) {//普通样式
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvsContener.setLayoutManager(manager);
        } else {//瀑布流 多列
            GridLayoutManager manager = new GridLayoutManager(mActivity, count, GridLayoutManager.VERTICAL, false);
            // Item types 0, 5 and 1 fill one column; every other type spans the whole row. With
            // count 2, two type-0 items share a row, while a category header of another type takes
            // a full row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = mPolyItemAdapter.getItemViewType(position);
                    if (itemType == 0
                            || itemType == 5
                            || itemType == 1) {
                        return 1;
                    }
                    return count;
                }
            });
            mRvsContener.setLayoutManager(manager);
        }
        mRvsContener.setBackgroundColor(getResources().getColor(R.color.white));
        mPolyItemAdapter = new PolyItemAdapter(mActivity, polyData, new PolyThemeItemFragment.MyCallback());
        mRvsContener.setAdapter(mPolyItemAdapter);

        // Converts this fragment's showType into the adapter's own codes: 0 to 3, 1 to 2, 2 to 1,
        // 3 to 4, 4 to 5; any other value leaves the adapter's style unchanged.
        switch (showType) {
            case 0:
                mPolyItemAdapter.setShowType(3);
                break;
            case 1:
                mPolyItemAdapter.setShowType(2);
                break;
            case 2:
                mPolyItemAdapter.setShowType(1);
                break;
            case 3:
                mPolyItemAdapter.setShowType(4);
                break;
            case 4:
                mPolyItemAdapter.setShowType(5);
                break;
        }

        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int totalCount = layoutManager.getItemCount();
                    // Starts loading more once the last visible position is within four of the
                    // end, for example position 16 of 20 items; lastItem > 0 skips the empty case,
                    // where the position is -1, and the case where only the first item shows.
                    if (lastItem > 0 && lastItem >= totalCount - 4) {
                        onBottom();
                    }
                } else {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int totalCount = layoutManager.getItemCount();
                    if (lastItem > 0 && lastItem >= totalCount - 8) {
                        onBottom();
                    }
                }
                // Image loading pauses while the list moves and resumes when it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                isLoading = false;
                super.onSuccess(content);
                // A refresh always restarts at page 1 and drops both the items and the cached
                // categories before the new content is parsed.
                if (isRefresh) {
                    page = 1;
                    oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    polyData.clear();
                    polyCateList.clear();
                }
                if (page == 1) {
                    page = 1;
                    oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    polyData.clear();
                    polyCateList.clear();
                }
                if (page < 2) {
                    // Only the first page is cached, keyed by dbJson as set by the request that
                    // produced this response.
                    PolyModel.saveAndUpdate(PolyModel.class, dbJson.toString(), content);
                }
                parserResult(content);
                // isRefresh is cleared only after parsing, so parserResult can still post the
                // update count for this refresh.
                if (isRefresh) {
                    isRefresh = false;
                }
            }

            @Override
            public void onFailure(Throwable error) {
                mUtils.showConnectFail(error);
                isLoading = false;

                //如果是刷新接口
                if (isRefresh) {
                    isRefresh = false;

                    //告诉首页
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, false));
                    return;
                }

                // If the first page fails, the cached copy for the same parameters is shown; with
                // no cache, page drops to 0 and the footer shows style 3.
                if (page == 1) {
                    //获取缓存
                    PolyModel polyModel = PolyModel.getCacheData(PolyModel.class, dbJson.toString());
                    if (polyModel != null) {
                        parserResult(polyModel.getContent());
                    } else {
                        page--;
                        mPolyItemAdapter.setLoadStyle(3);
                    }
                } else {
                    // Undoes the increment made by requestData, so a retry asks for the same page
                    // again.
                    page--;
                    mPolyItemAdapter.setLoadStyle(3);
                }
            }
        };
    }

    /**
     * With categories, each header is followed by its matching columns (header id equals column
     * cateId), skipping items already in polyData. For example, categories 1 and 2 with columns
     * whose cateId is 1 and 1 give header 1, column, column; header 2 is dropped on page 1 because
     * it has no columns. Without categories, the columns are appended directly, filtered by cateID
     * only when showType is 3 and cateID is not 0. setTitle requires a non-empty columnEntityList.
     */
    public void setData(List<PolymerizaCateEntity> cateEntityList, List<PolymerizaColumnEntity> columnEntityList, boolean setTitle) {
        if (cateEntityList != null && cateEntityList.size() > 0) {
            for (int i = 0; i < cateEntityList.size(); i++) {
                PolymerizaCateEntity pe = cateEntityList.get(i);
                if (!polyData.contains(pe)) {
                    polyData.add(pe);
                }
                List<Object> cList = new ArrayList<>();
                if (columnEntityList != null && columnEntityList.size() > 0) {
                    for (PolymerizaColumnEntity cl : columnEntityList) {
                        if ((pe.getId() == cl.getCateId()) && !polyData.contains(cl))
                            cList.add(cl);
                    }
                }
                if (cList.size() > 0) {
                    polyData.addAll(cList);
                } else {
                    // On later pages a header with no new columns stays, because earlier pages may
                    // already have placed columns under it.
                    if (page == 1) {
                        polyData.remove(pe); //如果没有数据，但大区在集合里，去掉大区
                    }
                }
                cList.clear();
            }
        } else {
            if (showType == 3) {//处理标高卡片第一条大区初始
                if (cateID == 0) {
                    polyData.addAll(columnEntityList);
                } else {
                    for (PolymerizaColumnEntity cl : columnEntityList) {
                        if ((cl.getCateId() == cateID) && !polyData.contains(cl))
                            polyData.add(cl);
                    }
                }
            } else {
                polyData.addAll(columnEntityList);
            }

        }
        // The next request sends the category of the last column received as cateId, so paging
        // continues from that category.
        if (setTitle)
            cateID = columnEntityList.get(columnEntityList.size() - 1).getCateId();//更新大区id
    }

    /**
     * A null result changes nothing, not even the footer. Parse errors, a missing server info, or
     * an empty column list all go through setRefreshError.
     */
    private void parserResult(String result) {
        if (result != null) {
            Gson gson = new Gson();
            try {
                PolymerizaReturnEntity returnEntity = gson.fromJson(result, PolymerizaReturnEntity.class);
                if (returnEntity.getServerInfo() != null) {
                    // Item count before merging, used below to measure how many items this page
                    // added.
                    int dataSize = polyData.size();
                    PolymerizaEntity entity = returnEntity.getServerInfo();
                    if (entity.getPolyColumnList() != null && entity.getPolyColumnList().size() > 0) {
                        List<PolymerizaColumnEntity> colList = entity.getPolyColumnList();

                        // showType 3 never shows category headers, whatever cateShow is.
                        if (showType == 3) {
                            setData(null, colList, false);//无大区显示
                        } else {
                            if (entity.getPolyCateList() != null && entity.getPolyCateList().size() > 0) {
                                List<PolymerizaCateEntity> cateList = entity.getPolyCateList();
                                for (PolymerizaCateEntity pc : cateList) {
                                    if (!polyCateList.contains(pc))
                                        polyCateList.add(pc);
                                }
                            }
                            if (cateShow == 1) {
                                setData(polyCateList, colList, true);//筛选大区显示
                            } else {
                                setData(null, colList, true);//无大区显示
                            }

                        }

                        int gxNum = returnEntity.getGxNum();    //更新个数
                        if (isRefresh) {
                            //告诉首页
                            EventBus.getDefault().post(new BaseHoverUpdateNumBean(gxNum, true));
                        }

                        // 20 matches pageSize in creatParams. Headers count too: 18 columns plus 2
                        // new headers add 20 and keep style 0, so more can load, while 12 new
                        // items switch to style 2.
                        if ((polyData.size() - dataSize) >= 20) {
                            mPolyItemAdapter.setLoadStyle(0);
                        } else {
                            mPolyItemAdapter.setLoadStyle(2);
                        }

                    } else {
                        setRefreshError();
                    }
                } else {
                    setRefreshError();
                }

                // Runs after every parse that does not throw, including the error cases above.
                mPolyItemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                setRefreshError();
            }
        }
    }

    /**
     * On a refresh this reports zero updates with a true flag, unlike a network failure, which
     * reports false.
     */
    private void setRefreshError() {
        //告诉首页
        if (isRefresh) {
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
        }
        mPolyItemAdapter.setLoadStyle(2);
    }

    @Override
    public void autoScrollTop() {
        try {
            mRvsContener.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBottom() {
        // Nothing happens once the adapter reports that no more can load, or while a load is
        // already running.
        if (!mPolyItemAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        mPolyItemAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page = page + 1;
        }
        if (isRefresh) {
            HttpParamsTool.post(this, creatParams(1), handler);
        } else {
            HttpParamsTool.post(this, creatParams(page), handler);
        }
    }

    /**
     * Fills the request object and dbJson with the same site, category, page, page size and
     * channel. pageSize is fixed at 20, the threshold parserResult uses to decide whether more
     * pages may exist.
     */
    private String creatParams(int pages) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteId", PublicUtils.getCityId());
            jo.put("cateId", cateID);
            jo.put("page", pages);
            jo.put("pageSize", 20);
            jo.put("jhId", channelID);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("cateId", cateID);
            dbJson.put("page", pages);
            dbJson.put("pageSize", 20);
            dbJson.put("jhId", channelID);
            dbJson.put("method", "PHSocket_GetSpecialPolyList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetSpecialPolyList", jo);
    }

    /**
     * 加载更多失败后重新加载
     **/
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mPolyItemAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
