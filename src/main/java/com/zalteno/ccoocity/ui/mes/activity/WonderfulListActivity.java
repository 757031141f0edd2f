/*
 * Shows a per-city list of recommended messages, grouped and stored in a local database through
 * MesSystemDao. onCreate posts a list request that carries the last stored item id. listHandler
 * passes the reply to setListData1, which writes every item to the database, and then to setList,
 * which rebuilds data1 from the database for the current page count. Pull-down refresh makes no
 * network call: it raises page1 and rereads the database. The trash icon posts a clear request,
 * and on success deletes the city's local rows. flag1 keeps list, retry and clear requests from
 * overlapping.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.database.MesSystemDao;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精彩推荐列表
 */
public class WonderfulListActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private TextView backText;
    private TextView titleText;
    private LayoutInflater inflater;
    private MyProgressDialog smallDialog;
    /**
     * Loop counter used by getView when it adds child rows; because it is a field and keeps
     * changing, the click listeners copy it into a final local.
     */
    private int i;

    private ImageView topImage;
    /**
     * The list on screen is always read back from this store, never built straight from a server
     * reply.
     */
    private MesSystemDao Dao;


    private View username;//弹出菜单入口view;
    private View usernameText2;
    private PopupWindow popupWindow;


    private MyBottomAdapter adapter1;
    /**
     * Each inner list is one group that becomes one list row: a group of size 1 uses the top
     * layout, and a larger group uses the bottom layout plus one child view per extra item.
     */
    private List<List<MesBean>> data1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    private XListView lv1;
    /**
     * Consumed by the first non-empty setList, which then switches the list to normal transcript
     * mode.
     */
    private boolean lvBottomFlag = true;//ListView滚动到底部标记
    private ListviewTool listTool1;//ListView更多监听器，刷新使用
    private MyRush1 myRush1;
    private boolean isRefresh1 = false;//下拉标记，当该标记为true时listview必须刷新完毕后才能再加载更多
    /**
     * True while no list or clear request is running; it is cleared before each request and set
     * back in every handler path, and it also gates pull-down refresh and the retry tap.
     */
    private boolean flag1 = true;

    private LinearLayout noneLay;
    private TextView noneText1;

    /**
     * Page count passed to wonderfulFindAll; it starts at 1 and grows by one on each pull-down.
     */
    private int page1 = 1;


    /**
     * errorMethod(false) copies this back into page1.
     */
    private int pageFlag1 = 1;//刷新标记，在刷新标记中为当前页码


    /**
     * Both handlers are created in initHandler, which onCreate calls before it posts the first
     * request.
     */
    PostHandler listHandler;
    PostHandler deleteHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replytome_layout);
        /** 初始化工具类 */
        initTools();
        /** 初始化view */
        initView();
        /** 初始化handler */
        initHandler();

        // flag1 starts true, so the first fetch always runs; clearing it stops a retry tap from
        // posting a second request until a handler resets it.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            HttpParamsTool.post(activity, listCreateParams(), listHandler);
        }
    }


    /**
     * 初始化工具类
     */
    public void initTools() {
        Dao = new MesSystemDao(activity);
        inflater = LayoutInflater.from(activity);
        smallDialog = new MyProgressDialog(activity);
        // The popup reuses the list popup item layout, with text1 and its divider hidden.
        username = inflater.inflate(R.layout.mes_list_popupwindow_item, null);
        username.findViewById(R.id.text1).setVisibility(View.GONE);
        username.findViewById(R.id.view).setVisibility(View.GONE);
        usernameText2 = username.findViewById(R.id.text2);
        popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 初始化view
     */
    public void initView() {
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);

        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("精彩推荐");

        topImage = (ImageView) findViewById(R.id.topimage2);
        topImage.setVisibility(View.VISIBLE);
        // The trash button starts visible; setList hides it when the list is empty, and a
        // successful clear also hides it.
        topImage.setBackgroundResource(R.drawable.lajixiang_selector);
        topImage.setOnClickListener(this);


        data1 = new ArrayList<List<MesBean>>();
        lv1 = (XListView) findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        listTool1 = new ListviewTool(lv1, activity);
        // Paging happens through pull-down refresh in MyRush1, so the footer "load more" view is
        // removed.
        listTool1.removeFootView();
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (flag1) {
                    //加入多选
                    if ((position - 1) >= 0 && (position - 1) <= (data1.size())) {

                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);


        noneLay = (LinearLayout) findViewById(R.id.none_lay);
        noneText1 = (TextView) findViewById(R.id.none_text1);
        noneText1.setText("暂无最新内容~");

    }


    /**
     * 初始化handler
     */
    public void initHandler() {
        // On success, JTools.success decides whether the reply is usable. In every path, success
        // or failure, flag1 is reset and setList runs, so rows already stored in the database are
        // still shown when a fetch fails.
        listHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (new JTools(activity, utils).success(content)) {
                    errorMethod(true);
                    setListData1(content);
                } else {
                    errorMethod(false);
                }
                flag1 = true;
                setList();
            }

            @Override
            public void onFailure(Throwable error) {
                errorMethod(false);
                utils.showConnectFail(error);
                flag1 = true;
                setList();
            }
        };

        // Local rows are deleted only when getConnectState accepts the reply with the given
        // message. resultFlag then becomes 1000, and the back key and back text pass that value
        // on.
        deleteHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content,"删除成功")) {
                    Dao.wonderfulDeleteAll(""+utils.getCityId());
                    noneLay.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                    topImage.setVisibility(View.GONE);
                    resultFlag = 1000;
                }
                // deleteFlag, flag1 and the progress dialog are reset the same way in both the
                // success and the failure path.
                deleteFlag = -1;
                flag1 = true;
                smallDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                deleteFlag = -1;
                flag1 = true;
                smallDialog.dismiss();
            }
        };
    }


    /**
     * 访问结束后刷新状态的处理，失败时恢复页码
     *
     * @param flag 访问是否成功
     */
    public void errorMethod(boolean flag) {
        // Acts only while a pull-down refresh is pending. On failure it restores page1 from
        // pageFlag1; for example, a refresh that moved page1 from 2 to 3 goes back to 2.
        if (flag) {
            if (isRefresh1) {
                lv1.stopRefresh();
                isRefresh1 = false;
            }
        } else {
            if (isRefresh1) {
                isRefresh1 = false;
                page1 = pageFlag1;
                lv1.stopRefresh();
            }
        }
    }


    /**
     * 访问列表组装参数
     */
    private String listCreateParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", utils.getUserIDInt());
            object.put("siteid", utils.getCityId());
            // Defaults to "0" when nothing is stored yet. setListData1 overwrites this value with
            // each parsed Id, so the next request carries the id of the last item stored.
            String idF = PreferencesManager.getString("CONFIG", "XIAOXI_JINGCAI_ID", "0");
            object.put("lastid", idF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON fields are wrapped together with the method name into the request string that
        // HttpParamsTool posts.
        return Parameter.createnewsParam("PHSocket_GetRecommandDataList",
                object);
    }


    /**
     * -1 while idle. The confirm callback sets it to 1000000 just before it calls
     * deleteCreateParams.
     */
    private int deleteFlag = -1;

    public String deleteCreateParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", utils.getUserIDInt());
            object.put("siteid", utils.getCityId());
            object.put("dtype", "7");
            // When deleteFlag holds 1000000, as it does for the clear-all request, the "did" field
            // is left out.
            if (deleteFlag != 1000000) {
                object.put("did", 123);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_ClearUserMsgInfo",
                object);
    }


    /**
     * 解析ListView的数据
     *
     * @param result 要解析的内容
     */
    private void setListData1(String result) {
        // ServerInfo is an array of arrays: the outer array is walked from last to first, and each
        // inner array in order. For example, [[A,B],[C]] is stored as C, A, B, with C and A
        // flagged "true" as the first of their group, and the saved last id ends as B's Id.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The text check skips a JSON null, whose getString returns "null". A missing key
            // makes get throw, and the catch below handles it.
            if (jsonObject.get("ServerInfo") != null
                    && !jsonObject.getString("ServerInfo").equals("null")) {
                JSONArray array = new JSONArray(jsonObject.getString("ServerInfo"));
                for (int i = array.length()-1; i >=0; i--) {
                    JSONArray jsonArray = array.optJSONArray(i);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.optJSONObject(j);
                        MesBean bean = new MesBean();
                        bean.setId(object.get("Id").toString());
                        bean.setTitle(object.get("Title").toString());
                        bean.setDescription(object.get("Description")
                                .toString());
                        bean.setGroupID(object.get("GroupID").toString());
                        bean.setImage(object.get("Images").toString());
                        bean.setType(object.get("Type").toString());
                        bean.setFirstType(object.get("FirstType").toString());
                        bean.setSecondType(object.get("SecondType").toString());
                        bean.setTheirID(object.get("TheirID").toString());
                        bean.setPartID(object.get("PartID").toString());
                        bean.setUrl(object.get("Url").toString());
                        bean.setState(object.get("State").toString());
                        bean.setTag(object.get("Tag").toString());
                        bean.setHot(object.get("Hot").toString());
                        bean.setSort(object.get("Sort").toString());
                        bean.setIsCheck(object.get("IsCheck").toString());
                        bean.setShowTime(object.get("ShowTime").toString());
                        bean.setSendMsg(object.get("SendMsg").toString());
                        bean.setUserName(object.get("UserName").toString());
                        bean.setCreateTime(object.get("CreateTime").toString());

                        //数据插入数据库
                        String s = "false";
                        // The "true" flag marks the first item of each inner group, which is how
                        // stored items can be regrouped into the rows of data1.
                        if (j == 0) {
                            s = "true";
                        } else {
                            s = "false";
                        }

                        // Each row stores the city id, the item fields and the insert time. If an
                        // item fails to parse, the rows inserted before it stay in the database.
                        Dao.wonderfulInsert("" + utils.getCityId(), object.get("GroupID").toString(),
                                object.get("Id").toString(), object.get("Title").toString(),
                                object.get("Description").toString(), object.get("Images").toString(),
                                object.get("FirstType").toString(), object.get("SecondType").toString(),
                                object.get("TheirID").toString(), object.get("PartID").toString(),
                                object.get("Url").toString(), object.get("CreateTime").toString(),
                                Tools.dateFormat(System.currentTimeMillis()), s);

                        //记录最后一条数据的id
                        String id = object.get("Id").toString();
                        // Written once per item, so after the loop this holds the Id of the last
                        // item processed.
                        PreferencesManager.putString("CONFIG", "XIAOXI_JINGCAI_ID", id);

                    }
                }

                // One date record per city is written after all the groups of a successful parse.
                Dao.wonderfulInsertDate("" + utils.getCityId(), Tools.dateFormat(System.currentTimeMillis()));

            }
        } catch (Exception e) {
            // Any parse error shows the failure layout and a toast. listHandler still calls
            // setList afterwards, and setList hides the failure layout again.
            e.printStackTrace();
            layoutFail1.setVisibility(View.VISIBLE);
            layoutLoad1.setVisibility(View.GONE);
            CustomToast.showToastError2(activity);
        }
    }


    /**
     * 设置listview数据
     */
    public void setList() {
        // num2 is the number of rows gained by the reload. For example, 4 rows before and 9 after
        // gives num2 = 5.
        if (isRefresh1) {
            lv1.stopRefresh();
            isRefresh1 = false;
        }
        flag1 = true;
        int num1 = data1.size();
        data1 = Dao.wonderfulFindAll("" + utils.getCityId(), page1);
        int num2 = data1.size() - num1;
        // The first page with at least 3 new rows uses ListView transcript mode 2 (always scroll)
        // and stacks from the bottom, so the list opens at its end.
        if (num2 >= 3 && page1 == 1) {
            lv1.setTranscriptMode(2);
            lv1.setStackFromBottom(true);
        }
        layoutFail1.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.GONE);
        //数据为0，显示空界面
        if (data1.size() == 0) {
            noneLay.setVisibility(View.VISIBLE);
            lv1.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
        } else {
            noneLay.setVisibility(View.GONE);
            lv1.setVisibility(View.VISIBLE);
            adapter1.notifyDataSetChanged();
            // The first non-empty fill switches to transcript mode 1 (normal). Later fills move
            // the selection to num2 + 1; in the example above that is position 6.
            if (lvBottomFlag) {
                lvBottomFlag = false;
                lv1.setTranscriptMode(1);
            } else {
                if (num2 != 0) {
                    lv1.setSelection(num2 + 1);
                }
            }
        }
    }


    /**
     * listview下拉刷新
     */
    private class MyRush1 implements XListView.IXListViewListener {

        /**
         * pageFlag1 is saved before the increment so that errorMethod can undo it. setList ends
         * the refresh state at once, because nothing is fetched.
         */
        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                onLoad();
                pageFlag1 = page1;
                page1++;
                setList();
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            // The pattern "kk" gives the hour of the day on a 1–24 scale.
            CharSequence format = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
            String date = format.toString();
            lv1.setRefreshTime(date);
        }
    }

    //返回键事件处理 关闭当前activity
    private int resultFlag = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: the result is set on the current intent and the event is
        // posted before finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(resultFlag, getIntent());
            EventBus.getDefault().post(new NoticeBusBean(resultFlag));

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                EventBus.getDefault().post(new NoticeBusBean(resultFlag));
                finish();
                break;
            case R.id.topimage2:
                //确认后清空列表记录

                DialogCommon dialogCommon = new DialogCommon(WonderfulListActivity.this, "确定要清空列表记录吗?", "清空记录后将不会显示记录且无法恢复!", "取消", "确定", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        // The clear runs only when no other request is in progress and the network
                        // is up; otherwise a toast is shown and nothing is posted.
                        if (flag1) {
                            if (Tools.isNetworkConnected(activity)) {
                                flag1 = false;
                                deleteFlag = 1000000;
                                smallDialog.show();
                                HttpParamsTool.Post(deleteCreateParams(), deleteHandler, activity);
                            } else {
                                CustomToast.showToastError1(activity);
                            }
                        }
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialogCommon.setLeftBold();
                dialogCommon.show();

                break;
            case R.id.layout_fail:
                //重新访问
                if (flag1&&Tool.isNetworkConnected(activity)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    HttpParamsTool.Post(listCreateParams(), listHandler, activity);
                } else if (!Tool.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Rows read data1 directly by position. getItem and getItemId return fixed values and are not
     * used for the data.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return data1.size();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
            // only once per inflated view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.systemnotification_item, null);
                holder = new ViewHolder();
                holder.topDateText1 = (TextView) convertView.findViewById(R.id.top_date_text1);
                holder.topLay1 = (LinearLayout) convertView.findViewById(R.id.top_lay1);
                holder.topTitleText1 = (TextView) convertView.findViewById(R.id.top_title_text1);
                holder.topImage1 = (SimpleDraweeView) convertView.findViewById(R.id.top_image1);
                holder.topInfoText1 = (TextView) convertView.findViewById(R.id.top_info_text1);
                holder.bottomDateText2 = (TextView) convertView.findViewById(R.id.bottom_date_text2);
                holder.lay2 = (LinearLayout) convertView.findViewById(R.id.lay2);
                holder.bottomImage2 = (SimpleDraweeView) convertView.findViewById(R.id.bottom_image2);
                holder.bottomUpdateInfoText = (TextView) convertView.findViewById(R.id.bottom_updateinfo_text);
                holder.lay3 = (LinearLayout) convertView.findViewById(R.id.lay3);
                convertView.setTag(holder);
            }

            //单独一条
            if (data1.get(position).size() == 1) {
                holder.topDateText1.setVisibility(View.VISIBLE);
                holder.topLay1.setVisibility(View.VISIBLE);
                holder.bottomDateText2.setVisibility(View.GONE);
                holder.lay2.setVisibility(View.GONE);

                holder.topDateText1.setText(TimeTool.getTime(data1.get(position).get(0).getCreateTime()));
                holder.topTitleText1.setText(data1.get(position).get(0).getTitle());

                holder.topImage1.setImageURI(Uri.parse(data1.get(position).get(0).getImage()));
                // The description line is hidden when the description is null or empty.
                if (data1.get(position).get(0).getDescription() != null && !data1.get(position).get(0).getDescription().equals("")) {
                    holder.topInfoText1.setVisibility(View.VISIBLE);
                    holder.topInfoText1.setText(data1.get(position).get(0).getDescription());
                } else {
                    holder.topInfoText1.setVisibility(View.GONE);
                }

                // The listener reads data1 when it is clicked, so it uses the list as it stands at
                // that time. turnPage gets the comma-joined type and id fields, "1" when Url is
                // empty and "2" otherwise, then the Url and the title.
                holder.topLay1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //跳转页面
                        PageTurnUtils.turnPage(data1.get(position).get(0).getFirstType() + "," + data1.get(position).get(0).getSecondType() + "," + data1.get(position).get(0).getTheirID() + "," + data1.get(position).get(0).getPartID(), data1.get(position).get(0).getUrl().equals("") ? "1" : "2", data1.get(position).get(0).getUrl(), data1.get(position).get(0).getTitle(), activity);
                    }
                });
            } else {

                holder.topDateText1.setVisibility(View.GONE);
                holder.topLay1.setVisibility(View.GONE);
                holder.bottomDateText2.setVisibility(View.VISIBLE);
                holder.lay2.setVisibility(View.VISIBLE);

                holder.lay2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(data1.get(position).get(0).getFirstType() + "," + data1.get(position).get(0).getSecondType() + "," + data1.get(position).get(0).getTheirID() + "," + data1.get(position).get(0).getPartID(), data1.get(position).get(0).getUrl().equals("") ? "1" : "2", data1.get(position).get(0).getUrl(), data1.get(position).get(0).getTitle(), activity);
                    }
                });

                holder.bottomDateText2.setText(TimeTool.getTime(data1.get(position).get(0).getCreateTime()));
                holder.bottomUpdateInfoText.setText(data1.get(position).get(0).getTitle());
                holder.bottomImage2.setImageURI(Uri.parse(data1.get(position).get(0).getImage()));

                //更新ui
                holder.lay3.removeAllViews();
                // Items 1 to size-1 become child views, because item 0 already fills the group's
                // header. A group of 4 gives 3 children, and the first child hides its top
                // divider.
                for (i = 1; i <= data1.get(position).size() - 1; i++) {
                    View childView = inflater.inflate(R.layout.systemnotification_item2, null);
                    View topView = childView.findViewById(R.id.top_view);
                    if (i == 1) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }
                    TextView title = (TextView) childView.findViewById(R.id.add_text);
                    ImageView image = (ImageView) childView.findViewById(R.id.add_image);
                    title.setText(data1.get(position).get(i).getTitle());
                    image.setImageURI(Uri.parse(data1.get(position).get(i).getImage()));
                    // Final copies are needed because the field i keeps changing after the
                    // listener is created.
                    final int ii = i;
                    final int p = position;
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //跳转到对应页面
                            PageTurnUtils.turnPage(data1.get(p).get(ii).getFirstType() + "," + data1.get(p).get(ii).getSecondType() + "," + data1.get(p).get(ii).getTheirID() + "," + data1.get(p).get(ii).getPartID(), data1.get(p).get(ii).getUrl().equals("") ? "1" : "2", data1.get(p).get(ii).getUrl(), data1.get(p).get(ii).getTitle(), activity);
                        }
                    });
                    holder.lay3.addView(childView);
                }
            }
            return convertView;
        }
    }


    /**
     * The top fields serve single-item rows; the bottom fields and lay3 serve grouped rows.
     */
    class ViewHolder {
        TextView topDateText1;
        LinearLayout topLay1;
        TextView topTitleText1;
        SimpleDraweeView topImage1;
        TextView topInfoText1;

        TextView bottomDateText2;
        SimpleDraweeView bottomImage2;
        TextView bottomUpdateInfoText;
        LinearLayout lay2;
        LinearLayout lay3;
    }

}
