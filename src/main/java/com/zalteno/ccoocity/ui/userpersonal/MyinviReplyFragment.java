/*
 * Shows the replies the signed-in user has posted, fetched 20 per page, in an XListView with
 * pull-to-refresh, load-more at the bottom, and loading, failure and empty layouts. init wires the
 * views and sends the first request. Requestdata builds the parameters from page1 and posts with a
 * new anonymous handler each time; its callbacks settle refresh or load-more state and pass the
 * raw response to setListdata, which parses and appends rows. flag1 gates requests: whoever starts
 * one clears it, and both callbacks set it again at the end. MyBottomAdapter draws each row from
 * data plus the role name and image read once from preferences in init.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbscenterhuifuInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyinviReplyFragment extends CommonBaseFragment implements View.OnClickListener  {


    /**
     * Taken from getActivity in init; set before any other line there uses it.
     */
    private Context context;
    private LayoutInflater inflater;
    private MyBottomAdapter adapter1;
    /**
     * Created in init and shared by the adapter and setListdata; it is only appended to, or
     * cleared on a successful refresh.
     */
    private List<BbscenterhuifuInfo> data;
    private XListView lv1;
    /**
     * True from onRefresh until the response; the callbacks use it to tell a refresh from a
     * load-more or a first load.
     */
    private boolean isRefresh1 = false;
    private boolean flag1 = true;
    /**
     * Marks a load-more in flight so a failure removes the footer and rolls page1 back.
     */
    private boolean flagMore1 = false;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private int page1 = 1;
    /**
     * Page number before the last refresh or load-more, restored on failure.
     */
    private int pageFlag1 = 1;
    private boolean isAll1 = false;
    /**
     * isAll1 saved by onRefresh, restored if that refresh fails.
     */
    private boolean isAllFlag1 = false;
    private LinearLayout layoutLoad1, layoutFail1, noneLay;
    private TextView noneText1;
    private ListviewTool listTool1;
    /**
     * Shown as the author on every row; read once in init, so a later login change shows only
     * after init runs again.
     */
    private String roleImage = "";
    private String roleName = "";

    PublicUtils utils;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new,null);
        init(view);
        return view;
    }

    public void init(View view){
        context = getActivity();
        utils = new PublicUtils(context);
        noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
        noneText1 = (TextView) view.findViewById(R.id.none_text1);
        noneText1.setText("暂无回复~");
        // Missing keys fall back to an empty image string and the default nickname.
        roleImage = PreferencesManager.getString("loginuser", "RoleImg", "");
        roleName = PreferencesManager.getString("loginuser", "RoleName", "默认昵称");
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        lv1 = (XListView) view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Clicks are ignored while a request is pending.
                if (flag1) {
                    // Row 0 of the list is not an item of data, so list position 1 maps to data
                    // index 0; the range check drops that row and any footer row.
                    position = position - 1;
                    if (position >= 0 && position < data.size()) {
                        try {
                            Intent intent = new Intent(context,BbsTieInformation.class);
                            // TopicID is kept as a String; a non-numeric id throws
                            // NumberFormatException, which the catch turns into the user-id error
                            // toast.
                            intent.putExtra("id", Integer.parseInt(data.get(position).getTopicID()));
                            intent.putExtra("finish",1);
                            startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.showToastUserIdError(
                                    context);
                        }
                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        // flag1 is true on a new fragment, so init always sends the first page request.
        if(flag1){
            flag1= false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            Requestdata();
        }
    }

    private void Requestdata() {
        JSONObject params = new JSONObject();
        try {
            // 城市ID,用户名,页码,页面数量
            params.put("siteID", PublicUtils.getCityId());
            params.put("userName", PreferencesManager.getString("loginuser", "UserName", ""));
            params.put("curPage", page1);
            params.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramString = Parameter.createnewsParam("PHSocket_GetUserReplyTopicList", params);
        // A new handler is made for each request; its callbacks read the fields as they are when
        // the response arrives, not when it was sent.
        HttpParamsTool.post(context, paramString, new PostHandler(){
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The loading layout is hidden in every failure case.
                layoutLoad1.setVisibility(View.GONE);
                if (isRefresh1) {// 下拉刷新 失败
                    LogUtils.showErrorLog(error.getMessage());
                    isRefresh1 = false;
                    // Example: refreshing while on page 3 stored pageFlag1 = 3; page1 goes back to
                    // 3 and isAll1 to its saved value.
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {// 上拉加载更多 失败
                    listTool1.removeFootView();
                    LogUtils.showErrorLog(error.getMessage());
                    // Example: a load-more from page 2 moved page1 to 3; this resets it to 2, so
                    // the next scroll asks for page 3 again.
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {// 初始化 失败
                    LogUtils.showErrorLog(error.getMessage());
                    // First load or retry failed: the failure layout is wired to onClick for
                    // retry.
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                // The gate reopens only after the state above is settled.
                flag1 = true;
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // A successful refresh clears the old rows before setListdata appends the new
                // first page.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListdata(content);
                // Set after parsing, so no new request can start while rows are being added.
                flag1 = true;
            }
        });
    }

    private void setListdata(String entity) {
        // A null or empty body stops paging and shows an error toast without changing the layouts.
        if (entity != null && !entity.equals("")) {


        try {
            JSONArray list;
            JSONObject huaoMction;

            JSONObject replyobjects = new JSONObject(entity);

            // Expects a top-level object with a ServerInfo array; a missing or non-array value
            // gives null and is treated as zero rows.
            list = replyobjects.optJSONArray("ServerInfo");
            int lenth = 0;
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++)
                {
                    // A non-object element gives null here, and the optString call below then
                    // throws, which lands in the catch.
                    huaoMction = list.optJSONObject(i);

                    String topicID = huaoMction.optString("TopicID");
                    String title = huaoMction.optString("Title");
                    String replyMemo = huaoMction.optString("ReplyMemo");
                    String replyTime = huaoMction.optString("ReplyTime");
                    // Missing keys become empty strings through optString.
                    BbscenterhuifuInfo bbscenterhuifuInfo = new BbscenterhuifuInfo(topicID, title, replyMemo, replyTime);

                    data.add(bbscenterhuifuInfo);
                    lenth++;
                }
            }
            layoutFail1.setVisibility(View.GONE);
            // Example: 20 rows may mean more pages; 13 or 0 rows set isAll1 and change the footer
            // so load-more stops.
            if (lenth < 20) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
            adapter1.notifyDataSetChanged();
            lv1.setVisibility(View.VISIBLE);
            // The empty check is on all rows, so an empty later page keeps the earlier rows
            // visible.
            if(data.size()<=0){
                noneLay.setVisibility(View.VISIBLE);
                lv1.setVisibility(View.GONE);
            }else {
                noneLay.setVisibility(View.GONE);
                lv1.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // A parse error stops paging; rows added before the error stay and are shown.
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
        }
    } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(context);
    }
    }


    // 上拉加载
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs only when scrolling stops, more pages may exist and no request is pending.
            if (!isAll1 && flag1
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The footer is added on every idle stop, even when the last row is not yet
                // visible.
                listTool1.addFootView();
                // The request fires only when the last row, counting header and footer rows, is on
                // screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 加载更多
                    flag1 = false;
                    flagMore1 = true;
                    pageFlag1 = page1;
                    page1 += 1;
                    Requestdata();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    // 下拉刷新
    private class MyRush1 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                // isAll1 is saved and cleared so that load-more works again after the refresh
                // restarts from page 1.
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                Requestdata();
            }
        }

        private void onLoad() {
            // Quoted literals keep the dashes, spaces and colons out of pattern parsing; the label
            // shows when this refresh started.
            CharSequence format = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
            lv1.setRefreshTime(format.toString());
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Reads data directly; getItem and getItemId both return the position itself, and the click
     * handler does not use them.
     */
    class MyBottomAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row already carries its Holder as a tag, so findViewById runs only when a
            // row is inflated.
            if (convertView != null)
            {
                holder = (Holder) convertView.getTag();
            } else
            {
                convertView = inflater.inflate(R.layout.my_invitation_fragment, null);
                holder = new Holder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.textView_invitaton_name);
                holder.content = (TextView) convertView
                        .findViewById(R.id.tv_name_invitaton);
                holder.huifu = (TextView) convertView
                        .findViewById(R.id.textView_invitaton_huifu);
                holder.time = (TextView) convertView
                        .findViewById(R.id.textView_invitaton_time);
                holder.image = (SimpleDraweeView) convertView
                        .findViewById(R.id.imageView_invitaton_pic);
                convertView.setTag(holder);
            }

            holder.content.setText(data.get(position).getTitle());
            // An empty reply memo shows as blank text.
            if(TextUtils.isEmpty(data.get(position).getReplyMemo())){
                holder.huifu.setText("");
            }else{
                holder.huifu.setText(data.get(position).getReplyMemo());
            }
            holder.time.setText(TimeTool.getTime(data.get(position).getReplyTime()));
            // Every row shows the same name and avatar, those of the logged-in user.
            holder.title.setText(roleName);
            holder.image.setImageURI(Uri.parse(roleImage));
            return convertView;
        }

    }

    @Override
    public void onClick(View view) {
        //网络加载失败后重新加载
        if (view.getId() == R.id.layout_fail) {
            // Retry runs only with the gate open and the network up; with no network a toast is
            // shown, and with a pending request and the network up nothing happens.
            if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                Requestdata();
            } else if (!Tool.isNetworkConnected(context)) {
                CustomToast.showToastError1(context);
            }
        }
    }

    /**
     * Holds a row's views and is stored as the row's tag by getView.
     */
    private class Holder
    {
        TextView title, content, huifu, time;
        SimpleDraweeView image;
    }


}
