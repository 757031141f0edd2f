/*
 * Shows a ranking list in a lazily loaded fragment: RequestData1 posts one
 * PHSocket_GetActiveRankList request, caches the raw reply, and setListData1 parses it into data1
 * for MyBottomAdapter. The "flag" argument is compared to fixed values to pick the category ID,
 * the JSON array to read, the banner and the count label. flag1 is a shared busy guard:
 * click-retry, pull-to-refresh, scroll-to-end and loadData each clear it before a request, and
 * both callbacks set it again. isRefresh1 and flagMore1 tell onFailure which saved paging state to
 * restore. On failure with nothing shown, the cached reply for the same key is parsed instead.
 */
package com.zalteno.ccoocity.ui.huodong;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.HuodongModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuoDongRanking extends LazyFragment implements View.OnClickListener, HomePressRefresh, ILeftAndRightLoadDataListener {

    /**
     * layoutLoad1 is the loading panel and layoutFail1 the tappable failure panel; isVaild only
     * allows loadData to start a request while layoutLoad1 is visible.
     */
    private LinearLayout layoutLoad1, layoutFail1;
    private View view;
    private Context mContext;
    private LayoutInflater inflater;
    private XListView lv1;
    private MyBottomAdapter adapter1;
    private ListviewTool listTool1;
    /**
     * Rows from the server, read by position in both the adapter and the item click handler; a
     * refresh clears it only once its request has succeeded.
     */
    private List<NewsBean> data1;
    /**
     * flag1 false means a request is in flight; isRefresh1 and flagMore1 record whether that
     * request came from pull-to-refresh or from scrolling to the end, and each is reset by the
     * callback that handles it.
     */
    private boolean isRefresh1 = false, flag1 = true, flagMore1 = false;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    /**
     * page1 is the current page and pageFlag1 the value saved before a refresh or load-more
     * changes it, so onFailure can restore it; e.g. page1 2, load-more saves 2 and sets 3, a
     * failure puts it back to 2.
     */
    private int page1 = 1, pageFlag1 = 1;
    /**
     * isAll1 true means no further rows should be fetched; isAllFlag1 holds its pre-refresh value
     * so a failed refresh can put it back.
     */
    private boolean isAll1 = false, isAllFlag1 = false;
    private PublicUtils utils;
    /**
     * Cache key: RequestData1 fills it with siteID, cateID and the method name, and its string
     * form is the key under which HuodongModel saves and looks up the raw reply, so the cache is
     * per city and category.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept because init and every request callback use mContext; onAttach runs before
        // onCreateView, so it is set before init.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.mynews_new, null);
        init(view);
        // Set only after init has created the views, because lazyLoad can go straight into
        // loadData, which reads the adapter and layouts.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    public void init(View v) {
        utils = new PublicUtils(mContext);
        inflater = LayoutInflater.from(mContext);
        data1 = new ArrayList<NewsBean>();
        lv1 = (XListView) v.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, mContext);

        lv1.setAdapter(adapter1);
        // Pull-to-refresh goes to MyRush1 and scroll-state changes to MyMore1; both share the
        // flag1 guard with the other request paths.
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps are ignored while a request is in flight, since data1 may be cleared and
                // refilled by its callback.
                if (flag1) {
                    // 列表有头部，位置需减一
                    if ((position - 1) >= 0 && (position - 1) < data1.size()) {
                        // A user ID that is not a number makes parseInt throw; the catch turns
                        // that into a toast instead of opening the page. E.g. a tap at list
                        // position 1 opens the page for data1 entry 0.
                        try {
                            Intent it = new Intent(mContext, MyPageMainActivity.class);
                            it.putExtra("UID",
                                    Integer.parseInt(data1.get(position - 1)
                                            .getUserId()));
                            it.putExtra("flag", "活动");
                            mContext.startActivity(it);
                        } catch (Exception e) {

                            CustomToast.showToastUserIdError(mContext);

                        }
                    }

                }
            }
        });

        layoutLoad1 = (LinearLayout) v.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) v.findViewById(R.id.layout_fail);
        // The failure panel doubles as a retry button handled in onClick.
        layoutFail1.setOnClickListener(this);
    }

    /**
     * 活动
     */
    private void RequestData1() {
        // The request body and the cache key get the same siteID and cateID: one specific "flag"
        // value gives cateID 2, any other gives 1. The cache key also holds the method name.
        JSONObject pub = new JSONObject();
        try {
            pub.put("siteID", PublicUtils.getCityId());
            if (getArguments().getString("flag").equals("铁杆粉丝")) {
                pub.put("cateID", 2);
            } else {
                pub.put("cateID", 1);
            }
            dbJson.put("siteID", PublicUtils.getCityId());
            if (getArguments().getString("flag").equals("铁杆粉丝")) {
                dbJson.put("cateID", 2);
            } else {
                dbJson.put("cateID", 1);
            }
            dbJson.put("method", "PHSocket_GetActiveRankList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createParam("PHSocket_GetActiveRankList", pub);
        // Set before posting so isVaild rejects another loadData until one of the callbacks clears
        // it.
        isLoading = true;
        HttpParamsTool.post(mContext, param, new PostHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());

                // Roll back by request origin: a refresh restores isAll1 and page1 saved in
                // onRefresh, a load-more drops the footer and restores page1, and a first load
                // shows the failure panel in place of the list.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();

                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                lv1.stopRefresh();
                // With no rows on screen, the last cached reply for the same key is parsed just
                // like a live one.
                if (data1.size() <= 0) {
                    HuodongModel modelDb11 = HuodongModel.getCacheData(HuodongModel.class, dbJson.toString());
                    if (modelDb11 != null) {
                        String rivers11 = modelDb11.getContent();
                        setListData1(rivers11);
                    }
                }
                // Rows from the cache override the failure panel shown by the first-load branch.
                if (data1.size() > 0) {
                    layoutFail1.setVisibility(View.GONE);
                    lv1.setVisibility(View.VISIBLE);
                }
                // Cleared last, so the guarded paths can start a new request only after this
                // handler's state changes are done.
                flag1 = true;

            }

            @Override
            public void onSuccess(final String res) {
                super.onSuccess(res);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // Stored as received, before parsing, under the same key the failure path reads.
                HuodongModel.saveAndUpdate(HuodongModel.class, dbJson.toString(), res);
                // A refresh clears data1 only here, after success, so a failed refresh leaves the
                // old rows on screen; other replies are appended.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(res);
                flag1 = true;
            }
        });
    }

    /**
     * Expects an object whose "ServerInfo" value is itself a JSON string, parsed a second time;
     * the array is read from "registinfo" for one "flag" value and "pubActive" otherwise. Each
     * element must have all seven keys read below: a missing one makes get throw, ending the loop
     * in the catch with earlier rows still in data1.
     */
    private void setListData1(String res) {
        // A null or empty reply goes to the else branch: failure panel shown and list marked
        // complete.
        if (res != null && !res.equals("")) {
            try {
                JSONArray ja;
                JSONObject js = new JSONObject(res);
                JSONObject infos = new JSONObject(js.getString("ServerInfo"));

                if ((getArguments().getString("flag").equals("铁杆粉丝"))) {
                    ja = new JSONArray(infos.getString("registinfo"));
                } else {
                    ja = new JSONArray(infos.getString("pubActive"));
                }
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject j = ja.optJSONObject(i);
                    NewsBean bean = new NewsBean();
                    bean.setAddress(j.get("LifeAddr")
                            .toString());
                    bean.setSum(("" + (j.get("Num")
                            .toString())));
                    bean.setLevel(j.get("UserLev").toString());
                    bean.setUserFace(j.get("UserFace").toString());
                    bean.setNickName(j.get("NickName").toString());
                    bean.setUserMedal(j.get("MedalImg").toString());
                    bean.setUserId(j.get("UserID").toString());
                    data1.add(bean);
                }
                // Because isAll1 becomes true on every outcome of this method, MyMore1 starts no
                // further page loads until onRefresh resets it.
                layoutLoad1.setVisibility(View.GONE);
                layoutFail1.setVisibility(View.GONE);
                isAll1 = true; // 全部加载完毕
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();

                lv1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                layoutFail1.setVisibility(View.VISIBLE);
                isAll1 = true;
                listTool1.MyChangeFootView();
            }

        } else {
            layoutFail1.setVisibility(View.VISIBLE);
            isAll1 = true;
            listTool1.MyChangeFootView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:

                // Retries only when no request is in flight and the network is up; without network
                // a toast is shown, and a busy state with network does nothing.
                if (flag1 && Tool.isNetworkConnected(mContext)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else {
                    if (!Tool.isNetworkConnected(mContext)) {

                        CustomToast.showToastError1(mContext);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adapter over data1 with one row per entry; getItem and getItemId return placeholders, so
     * callers read data1 directly.
     */
    class MyBottomAdapter extends BaseAdapter {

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
            View view = null;
            ViewHolder holder;
            // Recycles convertView and its ViewHolder tag, so every per-row setting below must be
            // set on each bind, not only on inflation.
            if (convertView == null) {
                view = inflater.inflate(R.layout.huodong_ranking_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.zanText.setTextColor(getResources().getColor(R.color.color_999));

            // The banner image depends only on "flag"; it is shown above the first row alone.
            if (getArguments().getString("flag").equals("铁杆粉丝")) {
                holder.topImage.setBackground(SetImageTool.getDrawable(mContext, R.drawable.hudoong_bang_banner2));
            } else {
                holder.topImage.setBackground(SetImageTool.getDrawable(mContext, R.drawable.hudoong_bang_banner1));
            }

            if (position == 0) {
                holder.topImage.setVisibility(View.VISIBLE);
            } else {
                holder.topImage.setVisibility(View.GONE);
            }

            // The first three positions get their own ranking image, rank colour and visible
            // crown; position 1 uses the set numbered 3 and position 2 the set numbered 2. Later
            // rows hide the crown with INVISIBLE, so it still takes up its space.
            if (position <= 2) {
                if (position == 0) {
                    holder.rankingImage.setImageResource(R.drawable.news_ranking1);
                    holder.levelText.setTextColor(getResources().getColor(R.color.news_orange));
                    holder.kingImage.setImageResource(R.drawable.news_rankings1);
                    holder.kingImage.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    holder.rankingImage.setImageResource(R.drawable.news_ranking3);
                    holder.levelText.setTextColor(getResources().getColor(R.color.news_blue));
                    holder.kingImage.setImageResource(R.drawable.news_rankings3);
                    holder.kingImage.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    holder.rankingImage.setImageResource(R.drawable.news_ranking2);
                    holder.levelText.setTextColor(getResources().getColor(R.color.news_green));
                    holder.kingImage.setImageResource(R.drawable.news_rankings2);
                    holder.kingImage.setVisibility(View.VISIBLE);
                }
                holder.levelText2.setBackgroundResource(R.drawable.level_bg);

            } else {
                holder.kingImage.setVisibility(View.INVISIBLE);
                holder.levelText2.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
                holder.rankingImage.setImageResource(R.drawable.news_ranking4);
                holder.levelText.setTextColor(getResources().getColor(R.color.color_333));
            }

            // Shown rank is position plus one, e.g. position 0 shows "1".
            holder.levelText.setText((position + 1) + "");

            holder.headImage.setImageURI(Uri.parse(data1.get(position).getUserFace()));

            holder.nameText.setText(utils.getTextSplit(data1.get(position).getNickName(), 6, 8, 10, "..."));

            PublicUtils.setLevelBg(holder.levelText2, data1.get(position).getLevel());

            // Compared against a different "flag" value from the one that picks cateID, so the
            // label choice is separate from the category choice.
            if (getArguments().getString("flag").equals("带头大哥")) {
                holder.zanText.setText("发布数：" + data1.get(position).getSum());
            } else {
                holder.zanText.setText("参与数：" + data1.get(position).getSum());
            }

            holder.addressText.setText(utils.getTextSplit(data1.get(position).getAddress(), 8, 10, 12, "..."));
            String[] code = Tools.imageMethod(data1.get(position).getUserMedal());
            // All five medal slots are hidden first so a recycled row keeps no medals from its
            // previous item.
            holder.medalImage1.setVisibility(View.GONE);
            holder.medalImage2.setVisibility(View.GONE);
            holder.medalImage3.setVisibility(View.GONE);
            holder.medalImage4.setVisibility(View.GONE);
            holder.medalImage5.setVisibility(View.GONE);
            // Medals show only when the first entry is non-empty, then one slot per array entry up
            // to five; e.g. a three-entry array shows slots 1 to 3 and leaves 4 and 5 hidden.
            if (!code[0].equals("")) {
                ImageLoaderTools.display(code[0], holder.medalImage1);
                holder.medalImage1.setVisibility(View.VISIBLE);
                if (code.length >= 2) {
                    ImageLoaderTools.display(code[1], holder.medalImage2);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    if (code.length >= 3) {
                        ImageLoaderTools.display(code[2], holder.medalImage3);
                        holder.medalImage3.setVisibility(View.VISIBLE);
                        if (code.length >= 4) {
                            ImageLoaderTools.display(code[3], holder.medalImage4);
                            holder.medalImage4.setVisibility(View.VISIBLE);
                            if (code.length >= 5) {
                                ImageLoaderTools.display(code[4], holder.medalImage5);
                                holder.medalImage5.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                }
            }

            return view;
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row and stored on it with setTag.
     */
    public static class ViewHolder {

        public View rootView;
        public ImageView topImage;
        public ImageView rankingImage;
        public TextView levelText;
        public RelativeLayout levelRelay;
        public SimpleDraweeView headImage;
        public ImageView kingImage;
        public RelativeLayout imageRelay;
        public TextView nameText;
        public SimpleDraweeView medalImage1;
        public SimpleDraweeView medalImage2;
        public SimpleDraweeView medalImage3;
        public SimpleDraweeView medalImage4;
        public SimpleDraweeView medalImage5;
        public TextView levelText2;
        public TextView addressText;
        public TextView zanText;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.topImage = (ImageView) rootView.findViewById(R.id.top_image);
            this.rankingImage = (ImageView) rootView.findViewById(R.id.ranking_image);
            this.levelText = (TextView) rootView.findViewById(R.id.level_text);
            this.levelRelay = (RelativeLayout) rootView.findViewById(R.id.level_relay);
            this.headImage = (SimpleDraweeView) rootView.findViewById(R.id.head_image);
            this.kingImage = (ImageView) rootView.findViewById(R.id.king_image);
            this.imageRelay = (RelativeLayout) rootView.findViewById(R.id.image_relay);
            this.nameText = (TextView) rootView.findViewById(R.id.name_text);
            this.medalImage1 = (SimpleDraweeView) rootView.findViewById(R.id.medal_image1);
            this.medalImage2 = (SimpleDraweeView) rootView.findViewById(R.id.medal_image2);
            this.medalImage3 = (SimpleDraweeView) rootView.findViewById(R.id.medal_image3);
            this.medalImage4 = (SimpleDraweeView) rootView.findViewById(R.id.medal_image4);
            this.medalImage5 = (SimpleDraweeView) rootView.findViewById(R.id.medal_image5);
            this.levelText2 = (TextView) rootView.findViewById(R.id.level_text2);
            this.addressText = (TextView) rootView.findViewById(R.id.address_text);
            this.zanText = (TextView) rootView.findViewById(R.id.zan_text);

        }
    }

    private class MyRush1 implements XListView.IXListViewListener {

        /**
         * Saves page1 and isAll1, resets them to page 1 and not-complete, stamps the refresh time
         * and posts; isRefresh1 then makes onSuccess clear old rows and onFailure restore the
         * saved values. Ignored while another request is in flight.
         */
        @Override
        public void onRefresh() {
            // 刷新
            LogUtils.showErrorLog(this.getClass(), "---onRefresh---" + flag1);
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            }

        }

        private void onLoad() {
            // Formats the current time for the list's header; kk is the 1-24 hour field.
            String str = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(str);
        }

        @Override
        public void onLoadMore() {

        }

    }

    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when more rows may exist and no request is in flight; when scrolling stops
            // the footer is added, and a request starts only if the last item is visible. E.g.
            // page1 1 becomes pageFlag1 1 and page1 2.
            if (!isAll1 && flag1) {
                if (scrollState == SCROLL_STATE_IDLE) {// 表示停止不动
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 更多
                        flag1 = false;
                        flagMore1 = true;
                        pageFlag1 = page1;
                        page1 += 1;
                        RequestData1();
                    }
                }

            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    }

    @Override
    public void autoRefresh() {
        // Delegates to the list's own auto-refresh.
        lv1.autoRefresh();
    }

    /**
     * True from the post in RequestData1 until either callback runs.
     */
    private boolean isLoading = false;  //是否正在加载  默认false

    /**
     * 判断当前界面是否可以加载数据
     */
    private boolean isVaild() {
        // Every condition must hold: adapter built, list not complete, no request in flight,
        // loading panel present and visible. Both callbacks hide layoutLoad1, so once one has run,
        // loadData starts nothing more; later loads come from refresh, scrolling or a retry tap.
        if (null != adapter1&&!isAll1&&!isLoading&&null!=layoutLoad1&&layoutLoad1.getVisibility()==View.VISIBLE) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void loadData() {
        // flag1 is checked as well, so loadData cannot overlap a request started by another path.
        if (isVaild() && flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    @Override
    protected void lazyLoad() {
        // With a mTopScrollNavTool, data loads only if it reports this fragment as the one shown
        // and isCanLoadData agrees; without one, loadData is called at once.
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
                loadData();
            }
        } else {
            loadData();
        }
    }
}
