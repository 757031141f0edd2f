/*
 * Shows one user's articles as a paged ListView on a profile page. The first request goes out when
 * the view is first built. Each response is parsed from ServerInfo.Content with Gson and appended
 * to data, and a page with fewer than 20 items marks the list complete. Scrolling to the end while
 * idle asks for the next page: flag blocks a second request while one is pending, flagMore marks a
 * load-more, and pageFlag keeps the page to fall back to if that request fails. load_lay covers
 * the first load and turns into a tap-to-retry prompt on failure, while the ListviewTool footer
 * shows loading or the end of the list.
 */
package com.zalteno.ccoocity.ui.userpersonal.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页 - 文章
 */

public class MyPageArticleFragment extends MyPageFragment {
    private Activity mActivity;
    private ListView lv;

    private ListviewTool listTool;
    private MyLoadMore myLoadMore;
    private MyBottomAdapter adapter;
    private LayoutInflater mInflater;
    /**
     * Every loaded item in page order; responses only ever append to it.
     */
    private List<ArticleInfo> data = new ArrayList<>();
    private int userId;
    /**
     * flag is true when no request is pending; it is cleared when a load-more starts and set again
     * on any response. flagMore marks the pending request as a load-more, so a failure rolls page
     * back instead of showing the full retry prompt.
     */
    private boolean flag = true, flagMore = false;
    /**
     * page is sent as pageIndex and starts at 1. pageFlag holds the page value from before a
     * load-more, so a failed request can restore it.
     */
    private int page = 1, pageFlag = 1;
    /**
     * isAll becomes true once no further page is expected: after a short page, an empty body, bad
     * JSON or an empty list. After that, scrolling requests nothing more.
     */
    private boolean isAll = false, isAllFlag = false;
    private LinearLayout load_lay,layoutLoad,layoutFail;
    private ProgressBar pro;
    private TextView load_text;
    private View topView;
    private View view;
    private PublicUtils utils;

    /**
     * The system recreates the fragment with this constructor; onCreate then reads userId back
     * from the arguments.
     */
    public MyPageArticleFragment() {
    }

    /**
     * Sets the arguments as well as the field, so onCreate can restore userId after the system
     * recreates the fragment.
     */
    public MyPageArticleFragment(int userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView inflates from this activity, and rows use it to start activities, so it
        // must be set before the view is built.
        mActivity = activity;
    }

    @Override
    public void onSelect() {//选中之后
        // Scrolls back to the top header. lv stays null until onCreateView has run.
        lv.setSelection(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(mActivity);
        // The inflated view is cached across calls. It must be detached from its old parent first,
        // because adding a view that already has a parent throws IllegalStateException. A cached
        // view comes back as it is, with its header, adapter and loaded pages.
        if (view == null) {
            view = mInflater.inflate(R.layout.mypage_dongtai_layout, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // Reached only on first inflation. init and initView must come before initData, because a
        // response touches utils, lv, listTool and the load views.
        init();
        initView();
        initData();
        initEvent();

        return view;
    }

    private void init() {
        utils = new PublicUtils(mActivity);
    }

    @Override
    public void updateFm() {
    }

    private void initView() {
        myLoadMore = new MyLoadMore();
        lv = (ListView) view.findViewById(R.id.listview);
        adapter = new MyBottomAdapter();
        // The placeholder header is added before any adapter is set; on older platforms,
        // addHeaderView after setAdapter throws.
        topView = mInflater.inflate(R.layout.mypage_top_zhanwei, null);
        lv.addHeaderView(topView);
        listTool = new ListviewTool(lv, mActivity);
        listTool.MyChangeFootView2();
        lv.setOnScrollListener(myLoadMore);
        load_lay = (LinearLayout) view.findViewById(R.id.load_lay);
        pro = (ProgressBar) view.findViewById(R.id.pro);
        load_text = (TextView) view.findViewById(R.id.load_text);
        // The loading area is shown and the list hidden until the first successful response.
        load_lay.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);


        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);

    }

    private void initData() {
        layoutLoad.setVisibility(View.GONE);
        layoutFail.setVisibility(View.GONE);
        // First request, sent with page still at 1.
        HttpParamsTool.Post(creatParams(), handler, getActivity());

    }

    private void initEvent() {

        layoutFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutFail.setVisibility(View.GONE);//失败按钮隐藏
                // Retries with the current page value.
                HttpParamsTool.Post(creatParams(), handler, getActivity());
            }
        });
    }

    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // flag is reopened even if parsing failed. In that case setListData has already set
            // isAll, so scrolling still sends nothing.
            setListData(result);

            flag = true;

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);

            // A failed load-more drops the footer and restores the earlier page. For example, if
            // page 3 fails, page goes back to 2 and the next scroll asks for 3 again.
            if (flagMore) {
                listTool.removeFootView();
                page = pageFlag;
                flagMore = false;
                flag = true;
            } else {

                // A failed first load turns the loading area into a retry prompt. The listener
                // only re-sends while the text reads the retry prompt, so taps during a reload are
                // ignored.
                pro.setVisibility(View.GONE);
                load_text.setText("点击重新加载");
                load_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = load_text.getText().toString();
                        if (s.equals("点击重新加载")) {
                            load_text.setText("正在好努力滴加载~");
                            pro.setVisibility(View.VISIBLE);
                            HttpParamsTool.Post(creatParams(), handler, getActivity());
                        }
                    }
                });

                flag = true;
            }
        }
    };

    private void setListData(String str) {
        // A null or empty body ends paging and shows an error toast, leaving anything already
        // loaded on screen.
        if (str == null || str.equals("")) {
            isAll = true;
            listTool.MyChangeFootView();
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            CustomToast.showToastError2(mActivity);
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            // A missing ServerInfo key makes getString throw, which lands in the catch block. A
            // blank or "null" ServerInfo, or a missing, blank or "null" Content, is read as a page
            // with no items.
            if (TextUtils.isEmpty(json.getString("ServerInfo")) || json.getString("ServerInfo").equals("null")) {
                json.put("ServerInfo", "{\"Content\":[]}");
            }
            JSONObject serverInfo = new JSONObject(json.getString("ServerInfo"));
            if (!serverInfo.has("Content") || serverInfo.getString("Content") == "[]" || TextUtils.isEmpty(serverInfo.getString("Content")) || serverInfo.getString("Content").equals("null")) {
                serverInfo.put("Content", "[]");
            }
            // Gson turns the Content array text into ArticleInfo objects; "[]" gives an empty
            // list.
            List<ArticleInfo> detailList = new Gson().fromJson(serverInfo.getString("Content"), new TypeToken<List<ArticleInfo>>() {
            }.getType());
            LogUtils.showErrorLog("detailList" + detailList.size());
            data.addAll(detailList);
            // 20 matches pageSize in creatParams. For example, 20 items leave isAll false and
            // another page is tried, while 7 items end paging and switch the footer. A full last
            // page costs one more request, which comes back short and ends paging.
            if (detailList.size() < 20) {
                isAll = true;
                listTool.MyChangeFootView();
            }
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            // The adapter is attached on the first successful response; later pages only notify
            // it.
            if (lv.getAdapter() == null) {
                lv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            load_lay.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();

            isAll = true;
            listTool.MyChangeFootView();
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            pro.setVisibility(View.GONE);
            load_text.setText("点击重新加载");
            load_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = load_text.getText().toString();
                    if (s.equals("点击重新加载")) {
                        load_text.setText("正在好努力滴加载~");
                        pro.setVisibility(View.VISIBLE);
                        HttpParamsTool.Post(creatParams(), handler, getActivity());
                    }
                }
            });
        }
    }

    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no data, one placeholder row is reported so that the empty-text message shows
            // instead of a blank list.
            return data.size() == 0 ? 1 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled rows carry their ViewHolder in the tag, so views are looked up only once
            // per row.
            if (convertView != null) {
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.mypagemain_article_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.constraintLayoutParent = (ConstraintLayout) convertView.findViewById(R.id.constraintLayoutParent);
                mViewHolder.articleTitle = (TextView) convertView.findViewById(R.id.articleTitle);
                mViewHolder.articleHeader = (ImageView) convertView.findViewById(R.id.articleHeader);
                mViewHolder.articleTime = (TextView) convertView.findViewById(R.id.articleTime);
                mViewHolder.articleNum = (TextView) convertView.findViewById(R.id.articleNum);
                mViewHolder.null_text = (TextView) convertView.findViewById(R.id.null_text);
                convertView.setTag(mViewHolder);
            }
            // These are adapter positions, which already exclude the list header, so they index
            // data directly.
            if (data.size() > 0) {
                mViewHolder.constraintLayoutParent.setVisibility(View.VISIBLE);
                mViewHolder.null_text.setVisibility(View.GONE);
                final ArticleInfo mArticle = data.get(position);
                mViewHolder.articleTitle.setText(mArticle.getTitle());
                mViewHolder.articleTime.setText(mArticle.getAddTime());
                mViewHolder.articleNum.setText(mArticle.getHits() + "阅读");
                ImageLoad.loadNormalImageWithError(mViewHolder.articleHeader, mArticle.getImgUrl());
                // Each bind installs a fresh listener that captures that row's article, so a
                // recycled row opens the right ID.
                mViewHolder.constraintLayoutParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, TiebaInformationActivity.class);
                        intent.putExtra("ID", mArticle.getID());
                        intent.putExtra("isJumpByPush", false);
                        mActivity.startActivity(intent);
                    }
                });
            } else {
                // The placeholder row means the first page was empty, so it ends paging and
                // removes the loading footer.
                if (position == 0) {
                    isAll = true;
                    listTool.removeFootView();
                }
                mViewHolder.constraintLayoutParent.setVisibility(View.GONE);
                mViewHolder.null_text.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private class MyLoadMore implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll) {
                // Runs only while more pages are expected, no request is pending and scrolling has
                // stopped. The footer is added each time, but the request is sent only when the
                // last visible row is the list's last row, with header and footer counted.
                if (flag && scrollState == SCROLL_STATE_IDLE) {
                    listTool.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flag = false;
                        flagMore = true;
                        pageFlag = page;
                        // page advances only when data is non-empty; otherwise the same page is
                        // asked for again.
                        if (data.size() != 0) {
                            page = page + 1;
                        }
                        HttpParamsTool.Post(creatParams(), handler, getActivity());
                    }
                }
            }


        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }


    }

    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("uSiteId", PublicUtils.getCityId());
            json.put("pageIndex", page);
            // Must match the threshold of 20 used in setListData to detect the last page.
            json.put("pageSize", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wraps the JSON body into the request format for the PHSocket_GetUserSiteNewsList server
        // method.
        return Parameter.createParam("PHSocket_GetUserSiteNewsList", json);
    }

    /**
     * Child views of one article row, kept as the row's tag so they are found once per row.
     */
    static class ViewHolder {
        ConstraintLayout constraintLayoutParent;
        ImageView articleHeader;
        TextView articleTitle;
        TextView articleTime;
        TextView articleNum;
        TextView null_text;
    }
}
