/*
 * Shows a paged list of cover entries fetched over a socket, 20 per request, with pull-to-refresh,
 * load-more when scrolling stops near the end, a tap-to-retry panel and a cached first page used
 * when a request fails. A request is started by loadData, onRefresh, onScrollStateChanged or
 * onClick. Each goes through RequestData1 to manager1, whose reply reaches handler1, and on
 * success setListData1 appends rows to data1 for MyBottomAdapter. The flag1 field allows one
 * request in flight at a time. The isRefresh1 and flagMore1 fields tell handler1 which kind of
 * request answered, and pageFlag1 and isAllFlag1 hold the values to roll back if it failed.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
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
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the list, it answers ILeftAndRightLoadDataListener through loadData and calls
 * sendUpdateLeftAndRightNotice after every reply that handler1 receives.
 */
public class BabyListCoverFragment extends LazyFragment implements View.OnClickListener, ILeftAndRightLoadDataListener {

    private LayoutInflater inflater;

    private Context context;
    private XListView lv1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    // 逻辑数据
    private List<CoverBean> data1;
    private ListviewTool listTool1;
    private MyMore1 myMore1;
    private MyRush1 myRush1;
    private MyBottomAdapter adapter1;
    /**
     * Created in init with handler1, so every reply to RequestData1 is delivered to that handler.
     */
    private SocketManager2 manager1;
    // 图片区域宽度
    private int relayWidth;

    /**
     * True from onRefresh until the reply; handler1 then clears the old rows only on success.
     */
    private boolean isRefresh1 = false;
    /**
     * True while no request is in flight; each of the four request starts clears it and handler1
     * sets it back at the end of every message.
     */
    private boolean flag1 = true;
    /**
     * Marks a pending load-more so a failure removes the footer and restores the page instead of
     * showing the fail panel.
     */
    private boolean flagMore1 = false;
    /**
     * Sent as curPage; reset to 1 by refresh and incremented before each load-more request.
     */
    private int page1 = 1;
    /**
     * Page number saved before refresh or load-more so a failed reply can restore it.
     */
    private int pageFlag1 = 1;
    /**
     * Set once a reply is empty, unparsable or shorter than 20 rows; it stops load-more and makes
     * isVaild false.
     */
    private boolean isAll1 = false;
    /**
     * Copy of isAll1 taken by onRefresh, put back if the refresh fails.
     */
    private boolean isAllFlag1 = false;
    /**
     * Root view kept across onCreateView calls so the list and its data survive the view being
     * recreated.
     */
    private View view;
    /**
     * Mirror of the last request parameters plus the method name; its string form is the key for
     * BabyModel's cache.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.mynews_new, null);
            init(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        this.isPrepared = true;
        // Runs on every onCreateView, including reuse of the cached view; loadData sends nothing
        // unless isVaild and flag1 allow it.
        lazyLoad();
        return view;
    }

    public void init(View view) {
        context = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        // The cast needs the fragment to be attached, since getActivity supplies the context.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Image area size in pixels, screen width less 26; for a 1080-pixel-wide screen this is
        // 1054, later used as the image height.
        relayWidth = screenWidth - 20 - 6;
        manager1 = new SocketManager2(handler1);
        inflater = LayoutInflater.from(this.context);
        data1 = new ArrayList<CoverBean>();
        lv1 = (XListView) view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        // Owns the list footer that load-more adds and removes and that MyChangeFootView switches
        // once all pages are loaded.
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);


        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Taps are ignored while flag1 is false, that is, while a refresh, retry, first
                // load or load-more is waiting for its reply.
                if (flag1) {
                    // List positions run one ahead of data1, so position 1 opens data1[0];
                    // positions that map outside data1 are dropped before indexing.
                    int pos = position - 1;
                    if (pos < 0 || pos >= data1.size()) {
                        return;
                    }
                    Intent intent = new Intent(context, BabyHomeActivity.class);
                    intent.putExtra("bbid", data1.get(pos).getBBID());
                    startActivity(intent);
                }
            }

        });

        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        // The fail panel acts as the retry button handled in onClick.
        layoutFail1.setOnClickListener(this);
    }

    /**
     * Row views looked up once and kept in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        LinearLayout top_lay;
        RelativeLayout imageRelay;
        SimpleDraweeView image;
        ImageView left_image;
        ImageView sexImage;
        TextView topCountText;
        TextView nameText;
        TextView ageText;
        TextView starText;
        TextView heightText;
        TextView weightText;
        TextView feelingText;
        TextView addressText;
        ImageView positionImage;
        TextView positionText;
        SimpleDraweeView bottomImage1;
        SimpleDraweeView bottomImage2;
        SimpleDraweeView bottomImage3;
        SimpleDraweeView bottomImage4;
        TextView descriptionText;
        TextView loveText;
        ImageView discussImage;
        TextView discussText;
    }

    /**
     * Binds data1 to the shared cover item layout; getItem and getItemId are not used here, the
     * click handler reads data1 directly.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.cover_covergirl_item, null);
                holder = new ViewHolder();
                holder.imageRelay = (RelativeLayout) convertView.findViewById(R.id.image_relay);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
                holder.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
                holder.top_lay = (LinearLayout) convertView.findViewById(R.id.top_lay);
                holder.bottomImage1 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image1);
                holder.bottomImage2 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image2);
                holder.bottomImage3 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image3);
                holder.bottomImage4 = (SimpleDraweeView) convertView
                        .findViewById(R.id.bottom_image4);
                holder.topCountText = (TextView) convertView.findViewById(R.id.top_count_text);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
                holder.starText = (TextView) convertView.findViewById(R.id.star_text);
                holder.heightText = (TextView) convertView.findViewById(R.id.height_text1);
                holder.weightText = (TextView) convertView.findViewById(R.id.weight_text);
                holder.feelingText = (TextView) convertView.findViewById(R.id.feeling_text);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
                holder.positionImage = (ImageView) convertView.findViewById(R.id.position_image);
                holder.positionText = (TextView) convertView.findViewById(R.id.position_text);
                holder.descriptionText = (TextView) convertView.findViewById(R.id.description_text);
                holder.loveText = (TextView) convertView.findViewById(R.id.love_text);
                holder.discussImage = (ImageView) convertView.findViewById(R.id.discuss_image);
                holder.discussText = (TextView) convertView.findViewById(R.id.discuss_text);
                convertView.setTag(holder);
            }
            // Sets the image area height to relayWidth on every bind, so with scale 1.0 a
            // 1054-pixel width gives a 1054-pixel height.
            method(holder.imageRelay, 1.0);
            holder.image.setImageURI(Uri.parse(data1.get(position).getPhoto()));

            holder.left_image.setImageResource(R.drawable.cover_list_covergirl_baobao);//第几期
            holder.topCountText.setText("- 第" + data1.get(position).getIssue() + "期 -");
            holder.top_lay.setBackgroundResource(R.drawable.cover_list_coverbaby_shape1);
            holder.addressText.setBackgroundResource(R.drawable.cover_list_coverbaby_shape2);
            holder.nameText.setText(data1.get(position).getNick());
            holder.nameText.setTextColor(Color.parseColor("#847dfe"));
            holder.sexImage.setVisibility(View.VISIBLE);
            // Only the exact string "女" selects the women icon; any other gender value shows the
            // men icon.
            if (data1.get(position).getGender().equals("女"))
                holder.sexImage.setImageResource(R.drawable.my_main_women);
            else
                holder.sexImage.setImageResource(R.drawable.my_main_man);
            holder.ageText.setText(data1.get(position).getAge());
            // The layout is shared with other cover lists, so fields this list has no data for are
            // hidden; the discuss views use INVISIBLE to keep their space.
            holder.starText.setVisibility(View.GONE);
            holder.heightText.setVisibility(View.VISIBLE);
            // An empty height shows blank text rather than a label with no number; weight below
            // follows the same rule.
            if (!data1.get(position).getHeight().equals(""))
                holder.heightText.setText("身高：" + data1.get(position).getHeight() + "cm");
            else
                holder.heightText.setText("");
            holder.weightText.setVisibility(View.VISIBLE);
            if (!data1.get(position).getWeight().equals(""))
                holder.weightText.setText("体重：" + data1.get(position).getWeight() + "kg");
            else
                holder.weightText.setText("");
            holder.heightText.setTextColor(Color.parseColor("#847dfe"));
            holder.weightText.setTextColor(Color.parseColor("#847dfe"));
            holder.feelingText.setVisibility(View.GONE);
            holder.addressText.setText(data1.get(position).getMapName());
            holder.positionImage.setVisibility(View.GONE);
            holder.positionText.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(View.GONE);
            holder.discussImage.setVisibility(View.INVISIBLE);
            holder.discussText.setVisibility(View.INVISIBLE);

            // All four thumbnails are hidden first so a recycled row never keeps pictures from the
            // entry it showed before.
            holder.bottomImage1.setVisibility(View.GONE);
            holder.bottomImage2.setVisibility(View.GONE);
            holder.bottomImage3.setVisibility(View.GONE);
            holder.bottomImage4.setVisibility(View.GONE);

            // If the first entry is empty no thumbnail shows; otherwise one per entry is shown up
            // to four, e.g. two entries show images 1 and 2 and leave 3 and 4 hidden, and entries
            // past four are ignored.
            String[] pics = Tools.imageMethod(data1.get(position).getPicUrls());
            if (!pics[0].equals("")) {
                holder.bottomImage1.setImageURI(Uri.parse(pics[0]));
                holder.bottomImage1.setVisibility(View.VISIBLE);
                if (pics.length >= 2) {
                    holder.bottomImage2.setImageURI(Uri.parse(pics[1]));
                    holder.bottomImage2.setVisibility(View.VISIBLE);
                    if (pics.length >= 3) {
                        holder.bottomImage3.setImageURI(Uri.parse(pics[2]));
                        holder.bottomImage3.setVisibility(View.VISIBLE);
                        if (pics.length >= 4) {
                            holder.bottomImage4.setImageURI(Uri.parse(pics[3]));
                            holder.bottomImage4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A like total of exactly "0" shows the no-likes text; any other string, empty
            // included, is put into the count sentence.
            if (data1.get(position).getLikeTotal().equals("0"))
                holder.loveText.setText("还没有人点赞过");
            else
                holder.loveText.setText("等" + data1.get(position).getLikeTotal() + "人表示喜欢");
            return convertView;
        }

    }

    /**
     * Overwrites only the height of the layout's existing params with relayWidth times s,
     * truncated to int; getLayoutParams must return non-null params.
     */
    public void method(RelativeLayout relay, double s) {
        ViewGroup.LayoutParams linearParams = relay.getLayoutParams();
        linearParams.height = (int) (relayWidth * s);// 控件的高强制设成xx
        relay.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
    }

    /**
     * Pull-to-refresh handler; onLoadMore is empty because paging is driven by MyMore1's scroll
     * listener.
     */
    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // A pull while another request is in flight starts nothing.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // The current page and isAll1 are saved and reset so that load-more can resume
                // from page 1 after the refresh; if it fails, e.g. on page 3, handler1 puts page1
                // back to 3.
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            // The kk pattern prints hours from 1 to 24.
            CharSequence roundTime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
            lv1.setRefreshTime(roundTime.toString());
        }
    }

    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isAll1) {
                return;
            }
            if (!flag1) {
                return;
            }
            // State 0 is SCROLL_STATE_IDLE, so this fires only when scrolling stops with the last
            // visible position within three rows of the end, e.g. count 23 and last visible 20.
            if (scrollState == 0
                    && view.getLastVisiblePosition() >= view.getCount() - 3) {
                listTool1.addFootView();
                flag1 = false;
                flagMore1 = true;
                // The old page is saved before the increment so curPage in the request is the next
                // page and a failure can step back.
                pageFlag1 = page1;
                page1++;
                RequestData1();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * Builds the request for page1 with page size 20, which setListData1's below-20 test relies
     * on, and writes the same values into dbJson so the cache key matches this request.
     */
    private void RequestData1() {
        String requestStr;
        JSONObject jsonParam = new JSONObject();
        try {
            new PublicUtils(context);
            jsonParam.put("siteID", PublicUtils.getCityId());
            jsonParam.put("curPage", page1);
            jsonParam.put("pageSize", 20);
            new PublicUtils(context);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetFigureBaoBaoTCoverInfo");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        requestStr = Parameter.createParam(
                "PHSocket_GetFigureBaoBaoTCoverInfo", jsonParam);
        // Cleared by handler1 on any reply; isVaild refuses to load while it is set.
        isLoading = true;
        manager1.request(requestStr, 0);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * replies are handled on that thread.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            isLoading = false;
            sendUpdateLeftAndRightNotice();
            layoutLoad1.setVisibility(View.GONE);
            // On failure the rollback depends on the pending request: a refresh restores page and
            // isAll1, a load-more removes the footer and restores the page, and a first load or
            // retry shows the fail panel.
            if (msg.what == -1 || msg.what == -2) {
                if (msg.what == -1) {
                    CustomToast.showToastError1(context);
                } else {
                    CustomToast.showToastError2(context);
                }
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
                if (layoutFail1.getVisibility() != View.VISIBLE) {
                    lv1.setVisibility(View.VISIBLE);
                }

                // With nothing shown, the cached reply stored under the failed request's
                // parameters is loaded, so it is found only for the same site, page and page size.
                if (adapter1.getCount() <= 0) {
                    BabyModel db = BabyModel.getCacheData(BabyModel.class, dbJson.toString());
                    if (db != null) {
                        String txt = db.getContent();
                        setListData1(txt);
                    }
                }

                // If cached rows filled the list, the fail panel is hidden again and the list
                // shown.
                if (adapter1.getCount() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
            } else if (msg.what == 0) {
                flagMore1 = false;
                String result = (String) msg.obj;
                // Only a reply received while the list is empty or during a refresh is cached, so
                // load-more pages are never stored.
                if (adapter1.getCount() <= 0 || isRefresh1) {
                    BabyModel.saveAndUpdate(BabyModel.class, dbJson.toString(), result);
                }
                // Old rows are cleared only after a successful refresh, so a failed refresh leaves
                // the current list in place.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(result);
            }
            // Runs for every message, including codes other than -1, -2 and 0, so the next request
            // can start.
            flag1 = true;
        }

    };

    /**
     * Appends rows parsed from the nested ServerInfo, FigureBaoBaoTCoverInfoList and
     * FigureBaoBaoTCoverInfoList path. A null or empty reply only marks all pages loaded. A
     * missing key throws partway through a page, and rows added before it stay in data1.
     */
    private void setListData1(String result) {
        if (result == null || result.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
        } else {
            try {
                JSONObject jsonobj = new JSONObject(result);
                JSONObject server_info = new JSONObject(jsonobj.getString("ServerInfo"));
                JSONObject figureBaoBaoTCoverInfoList = new JSONObject(server_info.getString("FigureBaoBaoTCoverInfoList"));
                JSONArray jarray = new JSONArray(figureBaoBaoTCoverInfoList.getString("FigureBaoBaoTCoverInfoList"));
                int nowCount = 0;
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject msgjson = jarray.optJSONObject(i);

                    CoverBean tempBean = new CoverBean();
                    tempBean.setId(msgjson.get("Id").toString());
                    tempBean.setBBID(msgjson.get("BBID").toString());
                    tempBean.setUserID(msgjson.get("UserID").toString());
                    tempBean.setPhoto(msgjson.get("Photo").toString());
                    tempBean.setMapName(msgjson.get("MapName").toString());
                    tempBean.settName(msgjson.get("tName").toString());
                    tempBean.setNick(msgjson.get("nick").toString());
                    tempBean.setLikeTotal(msgjson.get("LikeTotal").toString());
                    tempBean.setIssue(msgjson.get("Issue").toString());
                    tempBean.setReplyTotal(msgjson.get("ReplyTotal").toString());
                    tempBean.setHeight(msgjson.get("height").toString());
                    tempBean.setWeight(msgjson.get("weight").toString());
                    tempBean.setAge(msgjson.get("Age").toString());
                    tempBean.setGender(msgjson.get("gender").toString());
                    tempBean.setPicUrls(msgjson.get("PicUrls").toString());
                    // An entry with a nonzero, non-empty like total and no pictures gets a
                    // placeholder picture URL so its row shows a thumbnail.
                    if (!tempBean.getLikeTotal().equals("0") && !tempBean.getLikeTotal().equals("") && tempBean.getPicUrls().equals(""))
                        tempBean.setPicUrls("http://img.example/my/nopic.gif");
                    data1.add(tempBean);
                    nowCount++;
                }
                layoutFail1.setVisibility(View.GONE);

                // Fewer than 20 rows means the last page, e.g. 13 rows ends paging; a last page of
                // exactly 20 needs one more request that returns fewer.
                if (nowCount < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:
                // Retry starts only with no request in flight and a network connection; with a
                // request in flight and a connection, the tap does nothing.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else if (!Tool.isNetworkConnected(context)) {
                    CustomToast.showToastError1(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Allows loadData only while the adapter exists, pages remain, no request is outstanding and
     * the loading panel is still visible, which handler1 hides on every reply.
     */
    private boolean isVaild() {
        if (adapter1 != null && !isAll1 && !isLoading) {
            if (layoutLoad1 != null && layoutLoad1.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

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

    private boolean isLoading = false;

    @Override
    protected void lazyLoad() {
        // With a top navigation tool, data loads only when this fragment is the one shown and
        // isCanLoadData agrees; without it, loadData is called directly.
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
                loadData();
            }
        } else
            loadData();
    }
}
