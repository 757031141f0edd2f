/*
 * Shows the members of one forum board in two groups: entries typed "1" in a grid inside the list
 * header, and entries typed "3" four to a row in a paged list below it. onCreateView builds the
 * views and requests page 1. The shared PostHandler parses each response into data1 and data3,
 * refreshes both adapters and the count text, and clears isRequesting. Load-more raises pageIndex
 * before posting the next request. A failure lowers it again and, if nothing is on screen yet,
 * replays the cached first page through onSuccess. Tapping any member opens MyPageMainActivity for
 * that user.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsPersonInfo;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuiyuanFragment extends Fragment {
    private Context context;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private LayoutInflater mInflater;
    /**
     * Board ID read from the "ID" argument in onCreate and sent as boardID in every request.
     */
    private int id = 0;
    private GridView gridview1;
    private XListView gridview2;
    /**
     * 1-based page to request; onLoadMore raises it before posting, and onFailure lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Set once a page comes back shorter than pageSize, which stops onLoadMore from requesting
     * more; parsing page 1 clears it.
     */
    private boolean isAllFinished = false;
    /**
     * True from requestData until the handler finishes either way, so a second load-more cannot
     * start while a request is in flight.
     */
    private boolean isRequesting = false;
    private TextView num1;
    private View headView;
    private TextView num2;
    /**
     * Count written into num2 once, in initView, so setGuanzhuhuiyuannum only shows on screen if
     * it is called before onCreateView.
     */
    private int guanzhuhuiyuannum = 0;
    private View ll_load;
    private ProgressBar progressBar;
    private TextView load_hint_tv;
    private PublicUtils utils;
    /**
     * data1 holds type "1" entries for the header grid, and data3 holds type "3" entries for
     * MyAdapter2; both adapters read these lists directly.
     */
    private List<BbsPersonInfo> data1 = new ArrayList<>();
    private List<BbsPersonInfo> data3 = new ArrayList<>();
    private PostHandler handler = new PostHandler() {
        // Marks content that came from the local cache, so onSuccess does not write it back to the
        // cache.
        boolean isCahceData = false;

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // Only first-page responses are cached, under the current dbJson key.
            if (pageIndex <= 1) {
                if (!isCahceData) {//加载缓存的不需要重新存储
                    //保存缓存
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson, content);
                }
            }
            // Parsing runs before notifyDataSetChanged, so the adapters count and draw the updated
            // lists.
            parserResult(content);
            LogUtils.showErrorLog(getClass(), "data1=" + data1.size() + "" +
                    "   data3=" + data3.size() + "\ndata3=" + data3.toString());
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            // num1 counts only the type "1" members gathered so far.
            num1.setText("(" + data1.size() + ")");
            gridview2.stopLoadMore();
            isRequesting = false;
            if (isAllFinished) {
                ll_load.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                load_hint_tv.setText("没有更多内容了~");
            } else {
                ll_load.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Undoes the increment made in onLoadMore so the next load-more asks for the same
            // page; the clamp keeps a failed first request at page 1.
            pageIndex--;
            if (pageIndex < 1) {
                pageIndex = 1;
            }
            // The cache is used only when neither list has entries; its content goes through
            // onSuccess, so it gets the same parsing, adapter refresh and footer handling as live
            // data.
            if (data1.size() <= 0 && data3.size() <= 0) {
                BbsModel model = BbsModel.
                        getCacheData(BbsModel.class, dbJson);
                if (model != null) {
                    isCahceData = true;
                    onSuccess(model.getContent());
                }
            }
            gridview2.stopLoadMore();
            isRequesting = false;
            if (isAllFinished) {
                ll_load.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                load_hint_tv.setText("没有更多内容了~");
            } else {
                ll_load.setVisibility(View.GONE);
            }
        }
    };
    ListviewTool listviewTool;
    private String dbJson = "PHSocket_GetBBSBoardUser";

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // context and mInflater are kept here; onCreateView inflates with mInflater rather than
        // the inflater it is passed.
        context = activity;
        mInflater = LayoutInflater.from(activity);
    }

    public void setGuanzhuhuiyuannum(int k) {
        this.guanzhuhuiyuannum = k;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, because getArguments() returns
        // null otherwise; a missing "ID" key gives 0.
        id = getArguments().getInt("ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = mInflater.inflate(R.layout.bbs_chengyuan_fragment, null);
        initView(rootView);
        // A recreated view starts again from page 1, and parserResult then clears the old lists
        // before adding.
        pageIndex = 1;
        requestData();
        return rootView;
    }

    private void initheadview() {
        // The header holds the type "1" grid and both counts; added as a list header, it scrolls
        // together with the member rows.
        headView = mInflater.inflate(R.layout.item_qunti_banzhu, null);
        gridview1 = (GridView) headView.findViewById(R.id.listview1);
        num1 = (TextView) headView.findViewById(R.id.num1);
        num2 = (TextView) headView.findViewById(R.id.num2);
        gridview2.addHeaderView(headView);
    }

    private void initView(View rootview) {
        gridview2 = (XListView) rootview.findViewById(R.id.listview);
        listviewTool = new ListviewTool(gridview2, context);
        // The header is attached before gridview2 gets its adapter, and gridview1 and num2 exist
        // only after this call.
        initheadview();

        adapter1 = new MyAdapter1();
        adapter2 = new MyAdapter2();
        gridview1.setAdapter(adapter1);
        gridview2.setAdapter(adapter2);
        num2.setText("(" + guanzhuhuiyuannum + ")");
        utils = new PublicUtils(getActivity());

        ll_load = rootview.findViewById(R.id.ll_load);
        progressBar = (ProgressBar) rootview.findViewById(R.id.pro);
        load_hint_tv = (TextView) rootview.findViewById(R.id.load_hint_tv);

        // Only pull-up loading is enabled; onRefresh is left empty.
        gridview2.setPullRefreshEnable(false);
        gridview2.setPullLoadEnable(true);
        gridview2.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() { // 下拉刷新
            }

            @Override
            public void onLoadMore() { // 上拉刷新
                // A new page is requested only when more pages remain and no request is running;
                // the footer is shown, the page is advanced, then the request is posted.
                if (!isAllFinished & !isRequesting) {
                    listviewTool.addFootView();
                    pageIndex++;
                    requestData();
                }
            }
        });
    }


    private void requestData() {
        // Set before posting, so an onLoadMore that fires during the request is ignored.
        isRequesting = true;
        HttpParamsTool.Post(creatParams(), handler, context);
    }

    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            // For the second page the body looks like
            // {"siteID":…,"boardID":id,"pageIndex":2,"pageSize":30}, wrapped by Parameter under
            // the same method name.
            object.put("siteID", PublicUtils.getCityId());
            object.put("boardID", id);
            object.put("pageIndex", pageIndex);
            object.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cache key becomes the previous dbJson followed by this request's JSON text; the
        // handler reads the updated key when saving or loading cache.
        dbJson = dbJson + object.toString();
        return Parameter.createnewsParam("PHSocket_GetBBSBoardUser", object);
    }

    private void parserResult(String result) {
        // The load-more footer is taken down first on every response, even one that fails to
        // parse.
        listviewTool.removeFootView();
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("ServerInfo") != null) {
                    // Page 1 replaces the lists instead of appending, and resets the end-of-data
                    // flag.
                    if (pageIndex == 1) {
                        isAllFinished = false;
                        data1.clear();
                        data3.clear();
                    }
                    JSONArray jsonArray = object.getJSONArray("ServerInfo");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // A page shorter than pageSize ends paging. With pageSize 30, a page of 30
                        // rows allows another request, and a page of 12 rows marks the end. An
                        // empty array past page 1, or a missing one, leaves isAllFinished
                        // unchanged.
                        if (jsonArray.length() < pageSize) {
                            isAllFinished = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j = jsonArray.getJSONObject(i);
                            // getString throws if a field is missing, which jumps to the empty
                            // catch: rows added earlier on that page stay, and the remaining rows
                            // are skipped.
                            String UserId = j.getString("UserId");
                            String UserName = j.getString("UserName");
                            String RoleName = j.getString("RoleName");
                            String RoleImg = j.getString("RoleImg");
                            String Type = j.getString("Type");
                            BbsPersonInfo ob = new BbsPersonInfo(UserName, RoleName, RoleImg, Type, UserId);
                            // Entries whose type is neither "1" nor "3" are not shown anywhere.
                            if (ob.getType().equals("1")) {
                                data1.add(ob);
                            } else if (ob.getType().equals("3")) {
                                data3.add(ob);
                            }
                        }
                        // On the last page the footer is redrawn in its end state on a gray
                        // background.
                        if (isAllFinished) {
                            listviewTool.setBgColor(getResources().getColor(R.color.gray_bg));
                            listviewTool.addAllFootView();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem and getItemId return placeholders; the grid uses only getCount and getView.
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
        public View getView(final int position, View reView, ViewGroup parent) {
            GuanzhuViewHolder viewHolder;
            if (reView == null) {
                reView = mInflater.inflate(R.layout.guanzhu_item, null);
                viewHolder = new GuanzhuViewHolder(reView);
                reView.setTag(viewHolder);
            } else {
                viewHolder = (GuanzhuViewHolder) reView.getTag();
            }
            // The label shows the role name, and the image loads from the role image URL.
            viewHolder.name.setText(data1.get(position).getRoleName());

            viewHolder.image.setImageURI(Uri.parse(data1.get(position).getRoleImg()));

            // UserId must be numeric, or Integer.parseInt throws inside getView.
            jumpPage(viewHolder.rootView, Integer.parseInt(data1.get(position).getUserId()));

            return reView;
        }
    }

    // Each row shows up to four members
    private class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows = ceil(size / 4): 8 members give 2 rows, and 10 members give 2 + 1 = 3 rows.
            if (data3.size() == 0) {
                return 0;
            } else if (data3.size() % 4 == 0) {
                return data3.size() / 4;
            } else {
                return (data3.size() / 4) + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View reView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (reView == null) {
                reView = mInflater.inflate(R.layout.bbs_huiyuan_tou_item, null);
                viewHolder = new ViewHolder(reView);
                reView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) reView.getTag();
            }
            // A recycled row may still show slots from a fuller row, so slots 1–3 are hidden first
            // and shown again only if they have data. INVISIBLE keeps their space, so a short last
            // row stays aligned with the full rows.
            viewHolder.view1.setVisibility(View.INVISIBLE);
            viewHolder.view2.setVisibility(View.INVISIBLE);
            viewHolder.view3.setVisibility(View.INVISIBLE);

            // Slot 0 always has data, because position < getCount() means 4 * position <
            // data3.size().
            final BbsPersonInfo o = data3.get(4 * position);
            viewHolder.view0.setVisibility(View.VISIBLE);
            viewHolder.name0.setText(o.getRoleName());
            viewHolder.image0.setImageURI(Uri.parse(o.getRoleImg()));
            jumpPage(viewHolder.view0, Integer.parseInt(o.getUserId()));
            // With 10 members, row 2 holds indices 8 and 9: slot 1 is filled, and slots 2 and 3
            // stay hidden.
            if (4 * position + 1 < data3.size()) {
                final BbsPersonInfo o1 = data3.get(4 * position + 1);
                viewHolder.view1.setVisibility(View.VISIBLE);
                viewHolder.name1.setText(o1.getRoleName());
                viewHolder.image1.setImageURI(Uri.parse(o1.getRoleImg()));
                jumpPage(viewHolder.view1, Integer.parseInt(o1.getUserId()));
            }
            if (4 * position + 2 < data3.size()) {
                final BbsPersonInfo o1 = data3.get(4 * position + 2);
                viewHolder.view2.setVisibility(View.VISIBLE);
                viewHolder.name2.setText(o1.getRoleName());
                viewHolder.image2.setImageURI(Uri.parse(o1.getRoleImg()));
                jumpPage(viewHolder.view2, Integer.parseInt(o1.getUserId()));
            }
            if (4 * position + 3 < data3.size()) {
                final BbsPersonInfo o1 = data3.get(4 * position + 3);
                viewHolder.view3.setVisibility(View.VISIBLE);
                viewHolder.name3.setText(o1.getRoleName());
                viewHolder.image3.setImageURI(Uri.parse(o1.getRoleImg()));
                jumpPage(viewHolder.view3, Integer.parseInt(o1.getUserId()));
            }
            return reView;
        }
    }

    /**
     * Setting the listener again on a recycled view replaces the old one, so the tap opens the
     * member now bound to that slot.
     */
    private void jumpPage(View rootview, final int user_id) {
        rootview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
                // The target screen gets the user ID as an int "UID" and the app's bbs string as
                // "flag".
                intent.putExtra("UID", user_id);
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                startActivity(intent);
            }
        });
    }

    /**
     * Caches the image and name views of one guanzhu_item cell, so a recycled cell skips
     * findViewById.
     */
    public static class GuanzhuViewHolder {
        public View rootView;
        public SimpleDraweeView image;
        public TextView name;

        public GuanzhuViewHolder(View rootView) {
            this.rootView = rootView;
            this.image = (SimpleDraweeView) rootView.findViewById(R.id.image);
            this.name = (TextView) rootView.findViewById(R.id.name);
        }
    }

    /**
     * Caches one list row of four member slots, view0 to view3, each with its image and name, in
     * the same order as data3 indices 4p to 4p+3.
     */
    public static class ViewHolder {
        public View rootView;
        public View view0;
        public View view1;
        public View view2;
        public View view3;
        public SimpleDraweeView image0;
        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;
        public TextView name0;
        public TextView name1;
        public TextView name2;
        public TextView name3;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.image0 = (SimpleDraweeView) rootView.findViewById(R.id.image0);
            this.name0 = (TextView) rootView.findViewById(R.id.name0);
            this.view0 = rootView.findViewById(R.id.view0);
            this.image1 = (SimpleDraweeView) rootView.findViewById(R.id.image1);
            this.name1 = (TextView) rootView.findViewById(R.id.name1);
            this.view1 = rootView.findViewById(R.id.view1);
            this.image2 = (SimpleDraweeView) rootView.findViewById(R.id.image2);
            this.name2 = (TextView) rootView.findViewById(R.id.name2);
            this.view2 = rootView.findViewById(R.id.view2);
            this.image3 = (SimpleDraweeView) rootView.findViewById(R.id.image3);
            this.name3 = (TextView) rootView.findViewById(R.id.name3);
            this.view3 = rootView.findViewById(R.id.view3);
        }
    }
}
