/*
 * Shows a user's photo and video items in a three-column grid, fetched from the server 20 at a
 * time and appended to a list that the adapter reads. onCreateView reads the user id and flag that
 * newInstance put in the arguments, then initData sets up the grid and scroll listener and sends
 * the first request. Scrolling near the end calls onBottom, which moves page forward through
 * requestData. The PostHandler then parses a success into dataList and sets the adapter's load
 * style, or steps page back on failure. isLoading is set before each paged request and cleared in
 * both handler callbacks, so two page requests never overlap.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.blinddate.adapter.DividerGridItemDecoration;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPagePhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageCenterXiangCeFragment extends BaseHoverItemFragment {

    private int currentUserID;
    private RecyclerViewSlower mRvsContener;
    private Activity mActivity;
    /**
     * One-based page index sent as pageIndex; requestData(…, true) raises it before the request is
     * built.
     */
    private int page = 1;
    private MyPageCenterXiangCeAdapter mPolyItemAdapter;
    private boolean isLoading;
    private PublicUtils mUtils;
    private int ChkPower;
    private int IsChkPower;
    private int TimePower;
    /**
     * Handed to the adapter when it is created; parserResult appends each parsed row here and then
     * calls notifyDataSetChanged.
     */
    private List<MyPagePhotoInfo> dataList = new ArrayList<>();

    /**
     * "mm" selects the MM list call in creatParams; any other value selects the GG one, and a
     * missing argument becomes "gg".
     */
    private String flag;

    /**
     * Arguments are kept in a Bundle so onCreateView can read them back, including after the
     * system recreates the fragment.
     */
    public static MyPageCenterXiangCeFragment newInstance(int userId, String flag) {
        MyPageCenterXiangCeFragment fragment = new MyPageCenterXiangCeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userId);
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fm_hover_item, container, false);
        mRvsContener = (RecyclerViewSlower) mView.findViewById(R.id.ry);
        mActivity = getActivity();
        // getArguments() is dereferenced without a check, so the fragment must be built through
        // newInstance.
        currentUserID = getArguments().getInt("userID", 0);
        flag = getArguments().getString("flag", "gg");
        mUtils = new PublicUtils(mActivity);
        initData();
        return mView;
    }

    private void initData() {

        mPolyItemAdapter = new MyPageCenterXiangCeAdapter(getActivity(), dataList, currentUserID + "", new MyCallback());

        GridLayoutManager GridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // View type 1 is the ordinary grid cell and takes one of three columns, so three items
        // fill a row.
        GridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //头部和尾部占有的跨度都为3
                if (mPolyItemAdapter.getItemViewType(i) == 1) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });

        mRvsContener.setLayoutManager(GridLayoutManager);
        DividerGridItemDecoration e = new DividerGridItemDecoration(getActivity(), PublicUtils.dip2px(6), R.color.gray_bg);
        mRvsContener.setPadding(PublicUtils.dip2px(12), PublicUtils.dip2px(12), PublicUtils.dip2px(12), 0);
        mRvsContener.addItemDecoration(e);
        mRvsContener.setAdapter(mPolyItemAdapter);
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Preloads three positions early: with 40 items the total minus 4 is 36, so the
                // next page is requested once position 36 is visible. The > 0 test skips the -1
                // that is returned when nothing is visible. This runs only on scroll-state
                // changes.
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 1 - 3) { //最后一条可见的位置+3就是预加载走一把
                    onBottom();
                }


                // Image loading pauses while the list moves and resumes once it settles, which
                // keeps scrolling smooth.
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


        // The first page goes out with isNoMore false, so page stays 1; isLoading is not set for
        // this call.
        requestData(false, false);
    }

    /**
     * Returns early when the adapter reports no more pages or a load is already in flight;
     * otherwise it asks for the next page.
     */
    private void onBottom() {
        if (!mPolyItemAdapter.isCanLoadMore() || isLoading) return;
        mPolyItemAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        if (isNoMore) {
            page++;
        }
        HttpParamsTool.Post(creatParams(), handler, getActivity());
    }

    /**
     * Both callbacks clear isLoading first, so the next bottom or retry can start a request.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            parserResult(content);
        }


        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            isLoading = false;
            CustomToast.showToastError1(mActivity);
            // A failed first page shows load style 3. page then steps back, so the next request
            // resends the failed index. Example: page 3 fails, page becomes 2, and the next load
            // sends 3 again.
            if (page == 1) {
                mPolyItemAdapter.setLoadStyle(3);
            }
            page--;
            if (page < 0)
                page = 0;
        }
    };


    /**
     * Each row becomes a MyagePhotoInfo built from Id and Photo, with IsVideo defaulting to 0.
     * Before that, the three permission values are copied into the adapter. A JSON error on page 1
     * sets load style 3, and on a later page it sets 2; rows already added stay in dataList.
     */
    private void parserResult(String content) {
        if (content != null) {
            try {
                JSONObject job1 = new JSONObject(content);
                // The value is discarded, but getInt throws when Count is missing or not numeric,
                // and that jumps to the catch block.
                job1.getInt("Count");

                if (job1.getString("ServerInfo") != null) {
                    JSONArray rows = job1.optJSONObject("ServerInfo").optJSONArray("Content");
                    ChkPower = job1.getJSONObject("ServerInfo").optInt("ChkPower", 0);
                    TimePower = job1.getJSONObject("ServerInfo").optInt("TimePower", 0);
                    IsChkPower = job1.getJSONObject("ServerInfo").optInt("IsChkPower", 0);
                    mPolyItemAdapter.setTimePower(TimePower);
                    mPolyItemAdapter.setChkPower(ChkPower);
                    mPolyItemAdapter.setIsChkPower(IsChkPower);
                    int size = 0;
                    if (rows != null) {
                        size = rows.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject Content_jObject = rows.getJSONObject(i);
                            String cId = Content_jObject.getString("Id");
                            String cPicUrl = Content_jObject.getString("Photo");
                            MyPagePhotoInfo mPhotoInfo = new MyPagePhotoInfo(cPicUrl, cId);
                            mPhotoInfo.setIsVideo(Content_jObject.optInt("IsVideo", 0));
                            dataList.add(mPhotoInfo);
                        }
                    }
                    // The 20 here matches pageSize in creatParams. A full page (20 rows) keeps
                    // load style 0 so more can load, and a short page (for example 7 rows) sets 2.
                    if (size < 20) {
                        mPolyItemAdapter.setLoadStyle(2);
                    } else {
                        mPolyItemAdapter.setLoadStyle(0);
                    }
                } else {
                    if (page == 1) {
                        mPolyItemAdapter.setLoadStyle(3);
                    } else {
                        mPolyItemAdapter.setLoadStyle(2);
                    }

                }

                mPolyItemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                if (page == 1) {
                    mPolyItemAdapter.setLoadStyle(3);
                } else {
                    mPolyItemAdapter.setLoadStyle(2);
                }
            }
        }
    }

    /**
     * The body carries the city id, the profile's user id, the page index, the page size and the
     * logged-in user id as fuserId. flag then picks the method name passed to
     * Parameter.createnewsParam.
     */
    private String creatParams() {
        JSONObject job = new JSONObject();

        try {
            job.put("uSiteId", PublicUtils.getCityId());
            job.put("userId", currentUserID);
            job.put("pageIndex", page);
            job.put("pageSize", 20);
            job.put("fuserId", PublicUtils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parames1;
        if (flag.equals("mm")) {
            parames1 = Parameter.createnewsParam("PHSocket_GetUserCover_MM_List", job);
        } else {
            parames1 = Parameter.createnewsParam("PHSocket_GetUserCover_GG_List", job);
        }
        return parames1;
    }

    @Override
    public void autoScrollTop() {

    }

    /**
     * The footer's retry path works like onBottom but skips the isCanLoadMore check. Because
     * onFailure lowered page, raising it here resends the index that failed.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) return;
                mPolyItemAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
