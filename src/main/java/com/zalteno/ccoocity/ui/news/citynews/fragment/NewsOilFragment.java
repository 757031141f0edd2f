/*
 * Shows a ranked list of users for the current city, fetched as a single page of up to 50 rows
 * from the PHSocket_GetCityNewsUserList request. The top three rows are styled differently, and
 * the first row also carries a banner. There are three ways to load: lazyLoad and loadData do the
 * first fetch while the loading layout is showing, MyRush1 handles pull-to-refresh, and MyMore1
 * asks for the next page when scrolling stops at the bottom. Every path goes through RequestData1,
 * whose callbacks parse rows into data1 through setListData1 and notify MyBottomAdapter. flag1 is
 * a busy guard shared by all of them: each trigger clears it before requesting and both callbacks
 * set it back to true.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.TaskCenterActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsOilFragment extends LazyFragment implements View.OnClickListener,
        HomePressRefresh, ILeftAndRightLoadDataListener {

    private PublicUtils utils;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list for MyBottomAdapter; a row's index here is its rank minus one, and it is only
     * appended to, except for the clear on a successful refresh.
     */
    private List<NewsBean> data1;
    private View view;
    /**
     * flag1 is true when no request is in flight; isRefresh1 marks that the current request came
     * from pull-to-refresh.
     */
    private boolean flag1 = true, isRefresh1;
    private boolean flagMore1;
    /**
     * page1 is the page being requested, pageFlag1 holds its previous value, and isAllFlag1 holds
     * the previous isAll1, so a failed refresh or load-more can roll both back.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    /**
     * When true, MyMore1 stops asking for further pages and isVaild refuses to load.
     */
    private boolean isAll1;
    private boolean isAllFlag1;

    private RelativeLayout relay;
    private XListView lv1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private LinearLayout layoutLoad1, layoutFail1;
    private boolean isLoading = false;
    /**
     * Mirrors the request body plus the method name; its string form is the cache key used to save
     * and restore responses.
     */
    private JSONObject dbJson = new JSONObject();
    private ListviewTool listTool1;

    /**
     * The inflated view is kept across calls, so a recreated view hierarchy reuses the same list
     * and data instead of reloading.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 初始化界面
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            init(view);
        } else {
            // A reused view may still be attached to the previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Marks the view as ready before lazyLoad, which LazyFragment subclasses use to decide
        // whether loading can start.
        isPrepared = true;
        lazyLoad();
        return view;

    }

    /**
     * Wires the banner, the list with its refresh, scroll and item-click listeners, and the
     * loading and failure layouts; it must run before any request, because the callbacks use these
     * views.
     */
    public void init(View v) {
        context=getActivity();
        utils=new PublicUtils((FragmentActivity) context);

        relay = (RelativeLayout) v.findViewById(R.id.fire_relay);
        relay.setBackgroundResource(R.drawable.news_bigfire2);
        relay.setVisibility(View.VISIBLE);
        // Tapping the banner opens TaskCenterActivity only for a logged-in user; otherwise a login
        // toast is shown.
        relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicUtils.isLogin())
                    startActivity(new Intent(context, TaskCenterActivity.class));
                else
                    CustomToast.showToastLogin(context);
            }
        });


        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<NewsBean>();
        lv1 = (XListView) v.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        // ListviewTool manages the list footer, which is added while paging and removed or changed
        // after a load.
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // the list has a header row, so item positions are shifted by one
                int i = position - 1;
                // Clicks are ignored while a request is running, since data1 may be about to be
                // cleared or appended.
                if (flag1) {
                    if (i >= 0 && i < data1.size()) {
                        try {
                            Intent intent = new Intent(context, MyPageMainActivity.class);
                            // A UserId that is not a number makes parseInt throw, and the catch
                            // below shows a user-id error toast instead of opening the page.
                            intent.putExtra("UID", Integer.parseInt(data1.get(i).getUserId()));
                            intent.putExtra("flag", "城事");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.showToastUserIdError(context);
                        }
                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) v.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) v.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    /**
     * Requests page page1 of the type 2 user list, 50 rows per page, and handles success or
     * failure according to which trigger started it (refresh, load-more or first load).
     */
    private void RequestData1() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("type", 2);
            json.put("curPage", page1);
            json.put("pageSize", 50);

            // Built with the same values as the request so that the same page and city always give
            // the same cache key.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("type", 2);
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 50);
            dbJson.put("method", "PHSocket_GetCityNewsUserList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parameter = Parameter.createParam("PHSocket_GetCityNewsUserList", json);

        // Both callbacks clear isLoading, hide the loading layout and set flag1 back to true, so
        // another trigger can start a request.
        HttpParamsTool.post(context, parameter, new PostHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                PacyLogUtils.e("KKD");
                CustomToast.showToastError1(context);
                // A failed refresh restores the page and isAll1 saved in MyRush1.onRefresh, so the
                // list keeps its old paging state.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else {
                    // A failed load-more drops the footer and undoes the page increment made in
                    // MyMore1; only a failed first load shows the failure layout.
                    if (flagMore1) {
                        listTool1.removeFootView();
                        page1 = pageFlag1;
                        flagMore1 = false;
                    } else {
                        layoutFail1.setVisibility(View.VISIBLE);
                        lv1.setVisibility(View.GONE);
                    }
                }
                // Stopping the refresh header again is harmless on paths that did not refresh and
                // makes sure the header is never left spinning.
                lv1.stopRefresh();
                //本地缓存数据
                if (data1.size() <= 0) {
                    // With nothing shown yet, the last cached response for this key is parsed
                    // instead; if that yields rows, the block below swaps the failure layout back
                    // to the list.
                    NewsModel newsModel = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
                    if (newsModel != null) {
                        setListData1(newsModel.getContent());
                    }
                }
                if (data1.size() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                flag1 = true;
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoading = false;
                sendUpdateLeftAndRightNotice();

                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // Caches when on the first page, refreshing (page1 was reset to 1), or when the
                // list is still empty, so the cache holds what a fresh start would show.
                if (page1 <= 1 || isRefresh1 || data1.size() <= 0) {
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), content);
                }
                // A refresh replaces the old rows: they are cleared here, and setListData1 then
                // appends the new ones.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();

                    isRefresh1 = false;
                    listTool1.removeFootView();
                }

                setListData1(content);

                flag1 = true;
            }

        });
    }

    /**
     * Parses the ServerInfo array of the response and appends one NewsBean per element to data1,
     * converting each field with toString.
     */
    private void setListData1(String json) {
        if (json != null && !json.equals("")) {
            try {
                JSONObject jsonAll = new JSONObject(json);
                // ServerInfo is read as a string and parsed again as an array; a missing key or a
                // missing field in any element throws and ends up in the catch below.
                JSONArray jsonListAll = new JSONArray(jsonAll.getString("ServerInfo"));
                for (int i = 0; i < jsonListAll.length(); i++) {
                    JSONObject bean = jsonListAll.optJSONObject(i);
                    NewsBean listBean = new NewsBean();
                    listBean.setAddress(bean.get("Address").toString());
                    listBean.setReplyNum(bean.get("ReplyNum").toString());
                    listBean.setDingNum(bean.get("DingNum").toString());
                    listBean.setLevel(bean.get("Level").toString());
                    listBean.setUserFace(bean.get("UserFace").toString());
                    listBean.setNickName(bean.get("NickName").toString());
                    listBean.setUserMedal(bean.get("UserMedal").toString());
                    listBean.setUserId(bean.get("UserId").toString());
                    data1.add(listBean);
                }
                layoutFail1.setVisibility(View.GONE);
                // isAll1 is set on every path of this method, so after any parse MyMore1 no longer
                // requests further pages.
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // Rows appended before the failing element stay in data1 and are shown by the
                // notify below.
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
            }
        } else {


            // A null or empty response also ends paging and updates the footer without touching
            // data1.
            isAll1 = true;

            listTool1.MyChangeFootView();
        }
    }

    /**
     * Binds one row per ranked user; position 0 is first place, and the rank text shown is
     * position plus one.
     */
    class MyBottomAdapter extends BaseAdapter {
        private int headSize;

        public MyBottomAdapter() {
            // The avatar is decoded at a 45dp square, converted to pixels once for all rows.
            headSize = PublicUtils.dip2px(45);

        }

        @Override
        public int getCount() {
            return data1.size();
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
            View v;
            // Recycled row views are reused, so every visibility and image below is set on each
            // bind rather than only when the row is created.
            if (convertView == null)
                v = inflater.inflate(R.layout.mynews_attitude_item, null);
            else
                v = convertView;
            ImageView topimg = (ImageView) v.findViewById(R.id.top_image);
            RelativeLayout relay = (RelativeLayout) v.findViewById(R.id.relay1);
            TextView topt3 = (TextView) v.findViewById(R.id.top_text3);
            topt3.setText("点赞");
            TextView topt4 = (TextView) v.findViewById(R.id.top_text4);
            topt4.setText("评论");
            TextView topt5 = (TextView) v.findViewById(R.id.top_text5);
            TextView topread = (TextView) v.findViewById(R.id.read_text);
            ImageView ranimg = (ImageView) v.findViewById(R.id.ranking_image);
            TextView leveltext = (TextView) v.findViewById(R.id.level_text);
            SimpleDraweeView headimg = (SimpleDraweeView) v.findViewById(R.id.head_image);
            ImageView kingimg = (ImageView) v.findViewById(R.id.king_image);
            TextView nametext = (TextView) v.findViewById(R.id.name_text);
            TextView level_text2 = (TextView) v.findViewById(R.id.level_text2);
            TextView csnum_text = (TextView) v.findViewById(R.id.discuss_text);
            TextView prnum_text = (TextView) v.findViewById(R.id.zan_text);
            SimpleDraweeView gex_medel = (SimpleDraweeView) v.findViewById(R.id.medal_image1);
            SimpleDraweeView gex_medel2 = (SimpleDraweeView) v.findViewById(R.id.medal_image2);
            SimpleDraweeView gex_medel3 = (SimpleDraweeView) v.findViewById(R.id.medal_image3);
            SimpleDraweeView gex_medel4 = (SimpleDraweeView) v.findViewById(R.id.medal_image4);
            SimpleDraweeView gex_medel5 = (SimpleDraweeView) v.findViewById(R.id.medal_image5);


            // These two text fields are hidden in this list.
            topt5.setVisibility(View.INVISIBLE);
            topread.setVisibility(View.INVISIBLE);
            // Only first place shows the top banner image and the relay1 block; all other rows
            // hide them.
            if (position == 0) {
                topimg.setVisibility(View.VISIBLE);
                topimg.setImageDrawable(SetImageTool.getDrawable(context, R.drawable.news_topimage2));
                relay.setVisibility(View.VISIBLE);
            } else {
                topimg.setVisibility(View.GONE);
                relay.setVisibility(View.GONE);
            }

            TextView discussText = (TextView) v.findViewById(R.id.discuss_text);
            // Rows past the third get the plain ranking image and dark rank text with no crown;
            // positions 0, 1 and 2 each get their own ranking image, colour and crown image.
            if (position > 2) {
                kingimg.setVisibility(View.INVISIBLE);
                level_text2.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
                ranimg.setImageResource(R.drawable.news_ranking4);
                leveltext.setTextColor(getResources().getColor(R.color.color_333));

            } else {
                if (position == 0) {
                    ranimg.setImageResource(R.drawable.news_ranking1);
                    leveltext.setTextColor(getResources().getColor(R.color.news_orange));
                    kingimg.setImageResource(R.drawable.news_rankings1);
                    kingimg.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    ranimg.setImageResource(R.drawable.news_ranking3);
                    leveltext.setTextColor(getResources().getColor(R.color.news_blue));
                    kingimg.setImageResource(R.drawable.news_rankings3);
                    kingimg.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    ranimg.setImageResource(R.drawable.news_ranking2);
                    leveltext.setTextColor(getResources().getColor(R.color.news_green));
                    kingimg.setImageResource(R.drawable.news_rankings2);
                    kingimg.setVisibility(View.VISIBLE);
                }
                level_text2.setBackgroundResource(R.drawable.level_bg);

            }
            discussText.setTextColor(getResources().getColor(R.color.news_green));
            // For example, position 0 shows "1" and position 9 shows "10".
            leveltext.setText((position + 1) + "");
            Uri uri = Uri.parse(data1.get(position).getUserFace());
            ImageLoaderTools.display(uri, headimg, headSize, headSize);
            // The nickname and, below, the address are shortened with getTextSplit and end in
            // "..." when cut.
            nametext.setText(new PublicUtils(context).getTextSplit(data1.get(position).getNickName(), 4, 6, 8, "..."));
            PublicUtils.setLevelBg(level_text2, data1.get(position).getLevel());
            prnum_text.setText(PublicUtils.dealNumber(data1.get(position).getReplyNum()));
            csnum_text.setText(PublicUtils.dealNumber(data1.get(position).getDingNum()));
            TextView address_text = (TextView) v.findViewById(R.id.address_text);
            address_text.setText(utils.getTextSplit(data1.get(position).getAddress(), 6, 8, 10, "..."));
            // Tools.imageMethod turns UserMedal into an array of image URLs; the first element
            // being empty means there are no medals.
            String media[] = Tools.imageMethod(data1.get(position).getUserMedal());
            // All five medal slots are hidden first, so a recycled row never keeps another user's
            // medals.
            gex_medel.setVisibility(View.GONE);
            gex_medel2.setVisibility(View.GONE);
            gex_medel3.setVisibility(View.GONE);
            gex_medel4.setVisibility(View.GONE);
            gex_medel5.setVisibility(View.GONE);
            // Slots fill in order up to five; for example, a three-element array shows medals one
            // to three and leaves four and five hidden.
            if (!media[0].equals("")) {
                ImageLoaderTools.display(media[0], gex_medel);
                gex_medel.setVisibility(View.VISIBLE);
                if (media.length >= 2) {
                    ImageLoaderTools.display(media[1], gex_medel2);
                    gex_medel2.setVisibility(View.VISIBLE);
                    if (media.length >= 3) {
                        ImageLoaderTools.display(media[2], gex_medel3);
                        gex_medel3.setVisibility(View.VISIBLE);
                        if (media.length >= 4) {
                            ImageLoaderTools.display(media[3], gex_medel4);
                            gex_medel4.setVisibility(View.VISIBLE);
                            if (media.length >= 5) {
                                ImageLoaderTools.display(media[4], gex_medel5);
                                gex_medel5.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            return v;
        }
    }

    /**
     * Handles pull-to-refresh from the XListView; load-more is left to MyMore1's scroll listener
     * instead.
     */
    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // A refresh starts only when no request is running; otherwise the header is stopped at
            // once so it does not stay spinning.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // The current page and isAll1 are saved so a failed refresh can restore them, and
                // then paging restarts from page 1.
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            } else {
                lv1.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {

        }

        /**
         * Shows the local time of this refresh attempt in the list header.
         */
        private void onLoad() {
            String time = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(time);
        }

    }

    /**
     * Asks for the next page when scrolling comes to rest with the last item visible, as long as
     * more pages remain and nothing is loading.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The footer is added whenever scrolling stops under these conditions, even if
                    // the bottom has not been reached yet.
                    listTool1.addFootView();
                    // getCount includes the list's header and footer rows, so this compares
                    // against the very last row of the list.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flag1 = false;
                        flagMore1 = true;
                        // The current page is saved before the increment so a failed load-more can
                        // go back to it.
                        pageFlag1 = page1;
                        page1 = page1 + 1;
                        RequestData1();
                    }
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * Handles taps on the failure layout as a retry of the first load.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_fail) {
            // A retry needs both no request in flight and a network connection; if the network is
            // up but a request is running, the tap does nothing.
            if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            } else if (!Tool.isNetworkConnected(context)) {
                PacyLogUtils.e("KKD");
                CustomToast.showToastError1(context);
            }
        }

    }


    /**
     * Called through HomePressRefresh and hands the refresh to the list view.
     */
    @Override
    public void autoRefresh() {

        lv1.autoRefresh();
    }


    /**
     * Loading is allowed only while the loading layout is visible, which stops after the first
     * success or failure hides it, and only while more data remains and no load is marked as
     * running.
     */
    private boolean isVaild() {
        return adapter1 != null
                && !isAll1 && !isLoading
                && layoutLoad1 != null
                && layoutLoad1.getVisibility() == View.VISIBLE;
    }

    /**
     * Starts the first load when isVaild allows it and no other request is running.
     */
    @Override
    public void loadData() {
        if (isVaild()) {
            if (flag1) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            }
        }
    }
    /**
     * Loads only when this fragment is the tab currently shown in the top navigation and
     * LazyFragment reports that data can be loaded.
     */
    @Override
    protected void lazyLoad() {

        if (mTopScrollNavTool != null && mTopScrollNavTool.thisFmIsCurrentShow()) {
            if (isCanLoadData()) {
                loadData();

            }
        }
    }
}
