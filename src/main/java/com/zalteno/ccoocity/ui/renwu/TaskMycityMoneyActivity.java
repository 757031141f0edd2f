/*
 * Shows the signed-in user's city-coin balance and a paged log of coin changes, and lets the user
 * filter, refresh and page through that log and exchange coins. RequestData1 posts the current
 * filter and page to the server, and setListData1 parses the reply into data1, which
 * MyBottomAdapter draws. The same reply also configures the exchange buttons. The fields flag1,
 * isRefresh1, flagMore1, page1, pageFlag1, isAll1 and isAllFlag1 are shared by the refresh
 * listener, the scroll listener and the request callbacks, and together they keep at most one
 * request active. duihuan performs the exchange and then pushes the new balance to PublicUtils,
 * the balance text and an EventBus event.
 */
package com.zalteno.ccoocity.ui.renwu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.UpdateCoinEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.renwu.entity.TaskCityMoneyBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskMycityMoneyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout infoRelay,mallRelay,choujiangRelay;
    /**
     * True while the filter panel infoRelay is hidden; showInfo flips it, and each filter choice
     * sets it back to true.
     */
    private boolean infoMainFlag = true;
    private RelativeLayout deleteMoneyRelay;
    private RelativeLayout addMoneyRelay;
    private RelativeLayout makeMoneyRelay;
    private TextView infoText,titleText,moneyText,backText;
    private ImageView state_image;
    private Context context;
    //底部ListView start
    private XListView lv1;
    /**
     * Set by pull-to-refresh so the next reply replaces data1 instead of appending, and so a
     * failure restores the saved paging state.
     */
    private boolean isRefresh1 = false;
    /**
     * Request gate: true when no log request is running. It is cleared before each RequestData1
     * call and set again in both callbacks.
     */
    private boolean flag1 = true;
    /**
     * True while a scroll-triggered next-page request is running; on failure, page1 is rolled back
     * and the footer removed.
     */
    private boolean flagMore1 = false;
    private int page1 = 1;//当前页
    private int pageFlag1 = 1;//记录当前页面值
    /**
     * Set once a page returns fewer than 20 rows or parsing fails; it stops further scroll loading
     * until a refresh or setZero clears it.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;//标记是不是已经加载了全部页面的数据
    private ListviewTool listTool1;
    private List<TaskCityMoneyBean> data1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private LinearLayout layoutLoad1,layoutFail1;
    private LayoutInflater inflater ;
    /**
     * Filter sent as "increase": 0 for the main entry, 2 for info_relay1 and 1 for info_relay2, as
     * set in onClick.
     */
    private int Choice = 0;
    /**
     * Incremented per log request; each callback compares its captured copy and ignores the reply
     * if a newer request has since been sent.
     */
    private int requestSeq1 = 0;
    //底部end
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.task_mycitymoney_layout);
        PublicUtils tools = new PublicUtils(this);
        // Leaves the screen at once when PublicUtils reports no usable connection.
        if (!tools.isCanConnect()) {
            finish();
        }
        init();
    }
    /**
     * Binds the header views, filter entries and shortcut rows to this listener, wires the list to
     * its adapter, refresh and scroll listeners, and starts the first page-1 request with the
     * loading view shown.
     */
    public void init(){
        context = this;
        backText = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("我的城市币");//设置标题
        moneyText = (TextView)findViewById(R.id.money_text2);
        deleteMoneyRelay = (RelativeLayout)findViewById(R.id.info_relay1);//删除的城市币
        deleteMoneyRelay.setOnClickListener(this);
        addMoneyRelay = (RelativeLayout)findViewById(R.id.info_relay2);//增加的城市币
        addMoneyRelay.setOnClickListener(this);
        infoText = (TextView)findViewById(R.id.info_text);//选项显示
        infoText.setOnClickListener(this);
        infoRelay = (RelativeLayout)findViewById(R.id.info_relaymain);//总的城市币
        infoRelay.setOnClickListener(this);
        state_image = (ImageView)findViewById(R.id.state_image);
        state_image.setOnClickListener(this);
        inflater = LayoutInflater.from(context);

        makeMoneyRelay = (RelativeLayout) findViewById(R.id.makemoney_relay);//赚城市币
        makeMoneyRelay.setOnClickListener(this);
        mallRelay = (RelativeLayout) findViewById(R.id.mall_relay);//商城
        mallRelay.setOnClickListener(this);
        choujiangRelay = (RelativeLayout) findViewById(R.id.choujiang_relay);//城市币抽奖
        choujiangRelay.setOnClickListener(this);
        //底部ListView start
        data1 = new ArrayList<TaskCityMoneyBean>();
        lv1 = (XListView) findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(flag1){
                    // Position 0 is the list header row, so positions are shifted down by one;
                    // header and out-of-range taps return without doing anything.
                    if (position - 1 < 0) {
                        return;
                    }
                    int positions = position - 1;//处理头部
                    if (positions > data1.size()) {
                        return;
                    }
                }

            }
        });
        layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        // flag1 starts true, so this always issues the first request and clears the gate until a
        // callback resets it.
        if(flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
        shuomingTv = findViewById(R.id.shuomingTv);
        duihuanTv = (TextView)findViewById(R.id.duihuanTv);
    }

    /**
     * These views stay hidden until a log reply arrives with IsOpenChange equal to 1.
     */
    private View shuomingTv;
    private TextView duihuanTv;
    /**
     * The exchange settings below are overwritten from ServerInfo on every successful log reply,
     * including later pages.
     */
    private String ChangeExplain;//兑换城市币的规则说明
    private String BtnName;//兑换按钮名称
    private int UserChangeCoin;//兑换按钮对应的城市币
    private int MinChangeCoin;//最低兑换城市币

    /**
     * Shown when the balance is below the minimum. The confirm button leaves for a coin-earning
     * page through PageTurnUtils, and the other button only closes the dialog.
     */
    private void showCoinLittleDialog(String string){
        DialogCommon dialogCommon  = new DialogCommon(activity, "确认兑换", string, "一会再说", "去赚城市币", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                PageTurnUtils.turnPage("6,3,0,0","1","","",activity);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setRightBold();
        dialogCommon.show();
    }
    /**
     * Empty or null rule text returns without showing a dialog; otherwise a single-button dialog
     * that only closes itself.
     */
    private void showShuomingDialog(String string){
        if (TextUtils.isEmpty(string)){
            return;
        }
        DialogCommon dialogCommon  = new DialogCommon(activity, "兑换规则", string, "", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setOneBtn();
        dialogCommon.show();
    }
    /**
     * Final confirmation before spending coins; only the confirm button calls duihuan, and cancel
     * just dismisses.
     */
    private void showDuihuanDialog(String string){
        DialogCommon dialogCommon  = new DialogCommon(activity, "兑换规则", string, "取消兑换", "确定兑换", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                duihuan();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setRightBold();
        dialogCommon.show();
    }

    /**
     * Builds the log query with a fixed page size of 20 and the current page1 and Choice. The
     * request and its response handling share state with the listeners, so callers must clear
     * flag1 and set isRefresh1 or flagMore1 before calling.
     */
    private void RequestData1(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("curPage", page1);
            jsonObject.put("pageSize", 20);
            // Any Choice outside 0 to 2 falls back to 0, the same value as case 0.
            switch (Choice) {
                case 0:
                    jsonObject.put("increase",0);
                    break;
                case 1:
                    jsonObject.put("increase", 1);
                    break;
                case 2:
                    jsonObject.put("increase",2);
                    break;
                default:
                    jsonObject.put("increase",0);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        String param = Parameter.createParam("PHSocket_GetUserCoinLog",jsonObject);
        // Captures the sequence number for this request. If setZero fires another request first,
        // this reply is dropped when it arrives.
        final int seq1 = ++requestSeq1;
        HttpParamsTool.post(activity,param,new PostHandler(){
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (seq1 != requestSeq1) return;
                layoutLoad1.setVisibility(View.GONE);
                // Refresh failure restores the page and the all-loaded flag saved in onRefresh.
                // For example, page1 goes back from 1 to 3 if the user had loaded three pages.
                if (isRefresh1) {
                    LogUtils.showErrorLog(e.getMessage());
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                }else if(flagMore1){
                    listTool1.removeFootView();
                    LogUtils.showErrorLog(e.getMessage());
                    page1 = pageFlag1;
                    flagMore1 = false;
                }else{
                    LogUtils.showErrorLog(e.getMessage());
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (seq1 != requestSeq1) return;
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;

                // On refresh, the old rows are cleared before parsing, so the new page 1 replaces
                // the list instead of being appended to it.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(result);//解析数据
                adapter1.notifyDataSetChanged();//刷新ListView
                lv1.setVisibility(View.VISIBLE);
                flag1 = true;
                //是否显示兑换按钮
                if (IsOpenChange ==1){
                   shuomingTv.setVisibility(View.VISIBLE);
                    duihuanTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(BtnName)){
                        duihuanTv.setText(BtnName);
                    }
                    shuomingTv.setOnClickListener((v)->{
                        showShuomingDialog(ChangeExplain);
                    });
                    duihuanTv.setOnClickListener((v)->{
                        // For example, with totalCoin 80 and MinChangeCoin 100, the shortfall
                        // dialog with ChangeDes2 opens instead of the exchange confirmation.
                        if(totalCoin < MinChangeCoin){//城市币不够
                            showCoinLittleDialog(ChangeDes2);
                        }else{
                            showDuihuanDialog(ChangeDes1);
                        }
                    });

                }else{
                    shuomingTv.setVisibility(View.GONE);
                    duihuanTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Balance from UserExtend on the first page-1 reply, later replaced by the value returned from
     * an exchange.
     */
    private int totalCoin;//城市币总币
    /**
     * Exchange UI is shown only when this equals 1; optInt leaves it 0 if the key is missing.
     */
    private int IsOpenChange;//是否开启兑换功能

    /**
     * Counts the balance text up from the current value of i to money. A background thread raises
     * i by one about every millisecond and posts a message for each step; the Handler, bound to
     * the calling thread's looper, writes i into moneyText. With money 350 and i at 0, that is 350
     * updates. The loop ends by clearing coinFlag.
     */
    public void setAnim(final int money){
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Displays the shared counter field i, not msg.what, so the text shows the latest
                // count when the message is handled.
                moneyText.setText(""+i);
            }
        };
        new Thread( new Runnable() {
            @Override
            public void run() {
                while(coinFlag){
                    if(i < money){
                        i++;//每次转都增加次数
                        Message msg = handler.obtainMessage();
                        msg.what = i;
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(1);//每隔1毫秒计次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        coinFlag = false;
                        break;
                    }

                }
            }
        }).start();
    }
    /**
     * Counter shared between the animation thread and the Handler; it starts at 0, so the first
     * animation counts from zero.
     */
    int i = 0;
    boolean coinFlag = true;
    /**
     * Guards the balance read and animation so they run for only the first page-1 reply during
     * this activity's lifetime.
     */
    boolean coinFlag2 = true;
    /**
     * Parses a log reply in which ServerInfo is held as a JSON string and parsed a second time. It
     * reads the exchange settings, appends one TaskCityMoneyBean per CoinLogInfo entry and, for
     * page 1 only, reads the balance.
     */
    public void setListData1(String string){
        if(string!=null&&!string.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject ServerInfo = new JSONObject(jsonObject.getString("ServerInfo"));
                    ChangeExplain = ServerInfo.optString("ChangeExplain");
                    BtnName = ServerInfo.optString("BtnName");
                    UserChangeCoin = ServerInfo.optInt("UserChangeCoin");
                    MinChangeCoin = ServerInfo.optInt("MinChangeCoin");
                    ChangeDes1 = ServerInfo.optString("ChangeDes1");
                    ChangeDes2 = ServerInfo.optString("ChangeDes2");
                    IsOpenChange = ServerInfo.optInt("IsOpenChange");
                    JSONArray jsonArray = new JSONArray(ServerInfo.getString("CoinLogInfo"));
                    int i =0;
                    for (int j =0;j<jsonArray.length();j++){
                        JSONObject itemObj = jsonArray.optJSONObject(j);
                        TaskCityMoneyBean bean = new TaskCityMoneyBean();
                        // get() throws when a key is missing, which sends parsing to the outer
                        // catch and marks the list as fully loaded.
                        bean.setID(itemObj.get("ID").toString());
                        bean.setSiteID(itemObj.get("SiteID").toString());
                        bean.setNewsID(itemObj.get("NewsID").toString());
                        bean.setOType(itemObj.get("OType").toString());
                        bean.setTheirID(itemObj.get("TheirID").toString());
                        bean.setCoin(itemObj.get("Coin").toString());
                        bean.setNCoin(itemObj.get("NCoin").toString());
                        bean.setExplain(itemObj.get("Explain").toString());
                        bean.setCreateTime(itemObj.get("CreateTime").toString());
                        data1.add(bean);
                        i++;
                    }
                    layoutFail1.setVisibility(View.GONE);
                    // Fewer than the 20 requested rows means this is the last page. For example, 7
                    // rows sets isAll1 and changes the footer.
                    if (i < 20) {
                        isAll1 = true;//判断还有没有数据
                        listTool1.MyChangeFootView();
                    }
                    // Later pages carry no balance handling, so the method returns here after
                    // appending rows.
                    if (page1 != 1)return;
                    JSONObject userExend= new JSONArray(ServerInfo.getString("UserExtend")).optJSONObject(0);
                    try {
                        if(coinFlag2){
                            totalCoin = userExend.optInt("Coin");
                            coinFlag2 = false;
                            setAnim(Integer.parseInt(userExend.get("Coin").toString()));
                        }
                    }catch(Exception e){

                }
            }catch(Exception e){
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        }else{
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(context);
        }
    }
    //切换，清空数据1-底部ListView
    public void setZero(){
        data1.clear();
        lv1.setAdapter(adapter1);
        layoutFail1.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);
        isRefresh1 = false;
        flag1 = true;
        flagMore1 = false;
        page1 = 1;
        pageFlag1 = 1;
        isAll1 = false;
        isAllFlag1 = false;//标记是不是已经加载了全部页面的数据
        listTool1.removeFootView();
        // flag1 has just been set to true, so this branch always runs and starts the new request.
        if(flag1){
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }
    /**
     * 展开
     * */
    private void showInfo(){
        if(infoMainFlag){
            infoRelay.setVisibility(View.VISIBLE);
            infoMainFlag = false;
        }else {
            infoRelay.setVisibility(View.GONE);
            infoMainFlag = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            // Each filter entry hides the panel, stores its Choice value and reloads from page 1
            // through setZero.
            case R.id.info_relaymain://全部
                infoRelay.setVisibility(View.GONE);
                infoMainFlag = true;
                Choice = 0;
                setZero();
                break;
            case R.id.info_relay1:
                infoRelay.setVisibility(View.GONE);
                infoMainFlag = true;
                Choice = 2;
                setZero();
                break;
            case R.id.info_relay2:
                infoRelay.setVisibility(View.GONE);
                infoMainFlag = true;
                Choice = 1;
                setZero();
                break;
            case R.id.info_text:
                showInfo();
                break;
            case R.id.state_image:
                showInfo();
                break;
            case R.id.layout_fail:
                // Retry only when no request is running and the network check passes; without a
                // connection, an error toast is shown instead.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else {
                    if (!Tool.isNetworkConnected(context)) {
                        CustomToast.showToastError1(context);
                    }
                }
                break;
            case R.id.makemoney_relay://赚城市币
                startActivity(new Intent(context,TaskCenterActivity.class));
                break;
            case R.id.mall_relay://商城
                startActivity(new Intent(context,MallMainActivity.class));
                break;
            case R.id.choujiang_relay://抽奖
                PageTurnUtils.turnPage("6,18,0,0",activity);
                break;


        }
    }

    /****底部ListView部分开始**/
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
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.task_mycitymoney_item, null);
                holder = new ViewHolder();
                holder.change_text = (TextView) convertView.findViewById(R.id.change_text);
                holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
                holder.date_text = (TextView) convertView.findViewById(R.id.date_text);
                convertView.setTag(holder);
            }
            holder.change_text.setText(data1.get(position).getExplain());
            holder.money_text.setText(data1.get(position).getCoin());
            holder.date_text.setText(data1.get(position).getCreateTime());
            return convertView;
        }
    }
    static class ViewHolder {
        TextView change_text,money_text,date_text;
    }
    /**
     * Pull-to-refresh handler. It saves page1 and isAll1 into pageFlag1 and isAllFlag1, then asks
     * for page 1 with isRefresh1 set, so the reply replaces the list and a failure can roll back.
     */
    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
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

        @Override
        public void onLoadMore() {
        }

        private void onLoad() {
            // Stamps the refresh header with the current local date and time.
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(date);
        }
    }
    /**
     * Loads the next page when scrolling stops at the bottom, provided the list is not complete
     * and no request is running.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1) {
                if (flag1) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // The footer is added on every idle stop in this state, even when the last
                        // row is not yet visible.
                        listTool1.addFootView();
                        // Triggers only when the final adapter position, footer included, is on
                        // screen. For example, page1 2 becomes 3 with pageFlag1 2 kept for
                        // rollback.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            flag1 = false;
                            flagMore1 = true;
                            pageFlag1 = page1;
                            page1 = page1 + 1;
                            RequestData1();
                        }
                    }
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
    /**listview部分结束**/

    private void duihuan(){
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID",PublicUtils.getCityId());
            jsonObject.put("userID",PublicUtils.getUserID());
            jsonObject.put("changeCoin",UserChangeCoin);
        }catch (Exception e){
            e.printStackTrace();
        }
        String params  = Parameter.createParam("PHSocket_AddUserCoinChange",jsonObject);
        HttpParamsTool.post(activity,params,new CcooStringCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgress();

                CommonResult commonResult = CommonResult.parserStatus(result);
                CustomToast.showToast(activity,commonResult.getMsg());
                if (commonResult.success()){
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        // Here ServerInfo is read as a nested object, unlike the log reply, where
                        // it arrives as a string; if it is missing, the balance is left unchanged.
                        JSONObject serverInfo = jsonObject1.optJSONObject("ServerInfo");
                        if (serverInfo!=null){
                            totalCoin = serverInfo.optInt("Coin");
                            PublicUtils.updateCoin(totalCoin+"");
                            moneyText.setText(""+totalCoin);
                            // Other screens listening on EventBus receive the new balance as a
                            // string.
                            EventBus.getDefault().post(new UpdateCoinEvent(totalCoin+""));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The balance page opens after any successful exchange, even if the balance
                    // could not be parsed.
                    String userurl = Tools.getUrlApp() + "/user/mybalance.aspx";
                    PageTurnUtils.turnUrl(activity,userurl);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissProgress();
                PublicUtils.showConnectFail(activity,e);
            }
        });
    }

    /**
     * Server-supplied text: ChangeDes2 fills the low-balance dialog, and ChangeDes1 fills the
     * exchange confirmation.
     */
    private String ChangeDes2;
    private String ChangeDes1;
}
