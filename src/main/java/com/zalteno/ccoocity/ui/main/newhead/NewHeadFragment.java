/*
 * Loads the headline channel list for the current city, splits it into shown channels (IsTj "1")
 * and hidden ones, and hands the shown titles to a TopScrollNavTool that builds the paged tabs.
 * The server reply is cached in preferences per city id, and that cache is read back when a
 * request fails before any channel has loaded. A slide-down ChannelView panel lets the user
 * regroup channels; each edit rebuilds both lists, rewrites the cache and posts the new grouping
 * to the server. Closing the panel hands off to handler2 300 ms later, which rebuilds the tabs
 * only when the joined title string has changed. The fragment also forwards auto-refresh to the
 * current page, asks neighbouring pages to preload on RightLeftUpdateEntity events, and shows a
 * red packet dialog from stored preferences.
 */
package com.zalteno.ccoocity.ui.main.newhead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.channel.Channel;
import com.zalteno.ccoocity.ui.channel.ChannelView;
import com.zalteno.ccoocity.ui.channel.ViewHolder;
import com.zalteno.ccoocity.ui.channel.adapter.BaseStyleAdapter;
import com.zalteno.ccoocity.ui.channel.adapter.ChannelListenerAdapter;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.redpart.dialog.RedDialog;
import com.zalteno.ccoocity.ui.topline.ItemMoveCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewHeadFragment extends CommonBaseFragment implements OnClickListener, HomePressRefresh,ItemMoveCallback {
    /**
     * ViewStub given to PublicUtils.initCloseMod when a DefendBean for index 0 exists; in that
     * case no channel request is made.
     */
    private ViewStub closeModVs;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are read later (inflation, toasts, animation loading); the cast throws
        // ClassCastException if the context is not an Activity.
        this.context=context;
        mActivity=(Activity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending delayed runnables and messages so handler2 cannot touch this view's
        // widgets after it is gone; the unregister pairs with the register in onCreateView.
        handler1.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private Context context;
    private SimpleDraweeView iv_red_view;
    private Activity mActivity;
    private View view;
    /**
     * Tab titles handed to topScrollNavTool; init only appends, so every caller clears this list
     * first.
     */
    private ArrayList<String > titles=new ArrayList<String>();
    private int item=0;
    private RelativeLayout topLayout;
    private RelativeLayout relay;
    private View line;
    private LinearLayout choiceLay;
    public List<NewsBean> dataSourceList=new ArrayList<NewsBean>();//  频道列表数据
    public List<NewsBean> dataSourceList2=new ArrayList<NewsBean>();//  更多频道列表数据
    /**
     * Built by initRequest, which onCreateView calls before the first request is posted.
     */
    private PostHandler dataHandler;
    private ImageView jiahaoImage3;
    private ImageView jiahao_image;
    private LinearLayout add_layout,layoutLoad,layout_fail;
    /**
     * Set once a DefendBean exists; requestMethod and autoRefresh then return without doing
     * anything.
     */
    private boolean isCloseMod=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here so leftAndRightUpdate receives events while the view exists;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // Global flag reset on each new view; choice() sets it back to true.
        CcooApp.NEWHEAD_MOVE_FLAG=false;
        view = LayoutInflater.from(mActivity).inflate(R.layout.newhead_layouts, null);
        closeModVs = view.findViewById(R.id.closeModVs);
        view.findViewById(R.id.mentcent_title).setVisibility(View.GONE);

        relay=(RelativeLayout) view.findViewById(R.id.relay);
        line=view.findViewById(R.id.line);
        choiceLay=(LinearLayout) view.findViewById(R.id.choice_lay);
        jiahaoImage3=(ImageView) view.findViewById(R.id.jiahao_image3);
        jiahao_image=(ImageView) view.findViewById(R.id.jiahao_image);
        jiahaoImage3.setOnClickListener(this);
        jiahao_image.setOnClickListener(this);
        add_layout=(LinearLayout) view.findViewById(R.id.add_layout);
        layoutLoad=(LinearLayout) view.findViewById(R.id.layout_load);
        layout_fail=(LinearLayout) view.findViewById(R.id.layout_fail);
        // Clearing the shown list before retrying makes onFailure fall back to the cached copy
        // again if the retry fails too.
        layout_fail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dataSourceList.clear();
                HttpParamsTool.post(mFragment, dataCreatParams(), dataHandler);
            }
        });



        topLayout=(RelativeLayout) view.findViewById(R.id.layout);
        topScrollNavTool=new TopScrollNavTool(mActivity,topLayout,getChildFragmentManager());
        // Must run before requestMethod, because the request uses dataHandler.
        initRequest();
        DefendBean defendBean=CcooApp.getDefendBean(0);
        if(defendBean==null){
            requestMethod();
        }else{
            isCloseMod=true;
            PublicUtils.initCloseMod(closeModVs,defendBean);
        }
        // Assigns iv_red_view inside the call; showRedDialog relies on it, and it only runs from
        // onResume or onHiddenChanged, after this method.
        ImageLoaderTools.displayResGif(R.drawable.home_red_ic,iv_red_view= (SimpleDraweeView) view.findViewById(R.id.red_show));
        return view;
    }

    /**
     * Public entry point for reloading channels; it does nothing while the close mode is active.
     */
    public void requestMethod(){
        if(isCloseMod){
            return;
        }
        HttpParamsTool.post(mFragment, dataCreatParams(), dataHandler);
    }

    public void initRequest(){
        dataHandler=new PostHandler(){
            @Override
            public void onSuccess(String event) {
                super.onSuccess(event);
                if(CommonResult.parserStatus(event).success()){
                    PreferencesManager.putString("Top_LABEL_INFO","Top_LABEL_INFO"+PublicUtils.getCityId(),event);
                    dataSetListData(event);
                }
                else{
                    loadDeafault();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CustomToast.showToastError1(context);
                if(dataSourceList.size()<=0){
                    String historyString=PreferencesManager.getString("Top_LABEL_INFO","Top_LABEL_INFO"+PublicUtils.getCityId(),"");
                    if (TextUtils.isEmpty(historyString)) {
                        loadDeafault();
                    }else{
                        dataSetListData(historyString);
                    }
                }
            }

        };
    }

    /**
     * Resets the tabs from whatever is in dataSourceList; with an empty list that gives one tab
     * titled 推荐. It also hides the channel bar, divider, plus button, failure layout and loading
     * layout.
     */
    private void loadDeafault(){
        titles.clear();
        init(false);
        relay.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        jiahao_image.setVisibility(View.GONE);
        layout_fail.setVisibility(View.GONE);
        layoutLoad.setVisibility(View.GONE);
    }


    // 获取频道接口请求封装参数 PHSocket_GetAPPHeadLineChannel
    public String dataCreatParams() {
        // Errors from put are only printed, so a failed put still sends a request, just without
        // that field. Parameter.createParam wraps the object under the channel-list method name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("device", CcooApp.PHONEID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetAPPHeadLineChannel",jsonObject);
    }

    // 更新频道接口请求封装参数 PHSocket_UpdateChannelByUser
    public String dataUpdateCreatParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("device", CcooApp.PHONEID);
            // IDs are joined with a trailing comma, for example IDs 3 and 7 give "3,7,", and an
            // empty list gives "".
            String showIDs="";
            for (int i=0;i<dataSourceList.size();i++){
                showIDs+=dataSourceList.get(i).getID()+",";
            }

            jsonObject.put("showChannel", showIDs);
            String hideIDs="";
            for (int i=0;i<dataSourceList2.size();i++){
                hideIDs+=dataSourceList2.get(i).getID()+",";
            }
            jsonObject.put("hideChannel", hideIDs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_UpdateChannelByUser",jsonObject);
    }


    /**
     * Stamps IsTj "1" on every shown bean and "0" on every hidden one, changing the shared beans
     * themselves. It stores the combined list under the ServerInfo key, where dataSetListData
     * looks, and then posts the grouping to the server. Shown channels come first, so the cached
     * order matches the panel.
     */
    public void updateCache() {

        try {
            // 创建JSON结构的数据
            List<NewsBean> list = new ArrayList<NewsBean>();
            if (dataSourceList != null && dataSourceList.size() >= 1) {
                for (int i=0;i<dataSourceList.size();i++) {
                    NewsBean bean = dataSourceList.get(i);
                    bean.setIsTj("1");
                    list.add(bean);
                }
            }
            if (dataSourceList2 != null && dataSourceList2.size() >= 1) {
                for (int i=0;i<dataSourceList2.size();i++) {
                    NewsBean bean = dataSourceList2.get(i);
                    bean.setIsTj("0");
                    list.add(bean);
                }
            }

            JSONObject jsonobj =new JSONObject();
            Gson gson = new Gson();

            // Gson output is stored as a string value; dataSetListData rebuilds it with new
            // JSONArray on that string.
            jsonobj.put("ServerInfo",gson.toJson(list));
            PreferencesManager.putString("Top_LABEL_INFO","Top_LABEL_INFO"+PublicUtils.getCityId(),jsonobj.toString());
            updateLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新顶部标签接口
     */
    private void updateLabel() {
        // Only a success callback is supplied, and it just calls super, so the server's reply does
        // not change local state.
        HttpParamsTool.post(mFragment, dataUpdateCreatParams(), new PostHandler() {

            @Override
            public void onSuccess(String event) {
                super.onSuccess(event);
            }

        });
    }


    /**
     * Null or empty text gives the default tabs. Otherwise both lists are cleared and refilled
     * from ServerInfo, and an entry is dropped when its ID already exists in the list it would
     * join. isExist is true when no match was found. For example, entries 5(IsTj 1), 5(IsTj 1),
     * 8(IsTj 0) give shown [5] and hidden [8]. The same ID can still appear once in each list.
     */
    public void dataSetListData(String resultTxt){
        if(resultTxt!=null && !resultTxt.equals("")){
            try {
                dataSourceList.clear();
                dataSourceList2.clear();
                JSONObject jsonLead=new JSONObject(resultTxt);
                JSONArray resultArray=new JSONArray(jsonLead.getString("ServerInfo"));
                for(int i=0;i<resultArray.length();i++){
                    JSONObject obj=resultArray.optJSONObject(i);
                    NewsBean bean=new NewsBean();
                    bean.setID(obj.optString("ID"));
                    bean.setTitle(obj.optString("Title"));
                    bean.setDataType(obj.optString("DataType"));
                    bean.setStyleType(obj.optString("StyleType"));
                    bean.setChildShow(obj.optString("ChildShow"));
                    bean.setIsTj(obj.optString("IsTj"));
                    bean.setPartID(obj.optString("PartID"));
                    bean.setWebUrl(obj.optString("WebUrl"));
                    bean.setIsLock(obj.optString("IsLock"));
                    bean.setSort(obj.optString("Sort"));
                    bean.setHeadStyleType(obj.optInt("HeadStyleType"));
                    // Missing DataTypeId becomes -1, while a missing HeadStyleType becomes 0.
                    bean.setDataTypeId(obj.optInt("DataTypeId",-1));
                    // optString returns "" for a missing IsTj, so such entries land in the hidden
                    // list.
                    if (bean.getIsTj().equals("1")) {
                        boolean isExist=true;
                        for(NewsBean mBean:dataSourceList){
                            if (mBean.getID().equals(bean.getID())){
                                isExist=false;
                                break;
                            }
                        }
                        if(isExist)
                            dataSourceList.add(bean);
                    } else {
                        boolean isExist=true;
                        for(NewsBean mBean:dataSourceList2){
                            if (mBean.getID().equals(bean.getID())){
                                isExist=false;
                                break;
                            }
                        }
                        if(isExist)
                            dataSourceList2.add(bean);
                    }
                }
                // With one channel or none in total there is nothing to rearrange, so the bar,
                // divider and plus button are hidden.
                if((dataSourceList.size() + dataSourceList2.size())<=1){
                    relay.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    jiahao_image.setVisibility(View.GONE);
                }else{
                    relay.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    jiahao_image.setVisibility(View.VISIBLE);
                }
                // Below 6 channels in total, the plus button is shown only when hidden channels
                // exist. For example, 4 shown and 0 hidden hides it, and 3 shown and 1 hidden
                // shows it.
                if((dataSourceList.size() + dataSourceList2.size())<6){
                    if(dataSourceList2.size()>0){
                        jiahao_image.setVisibility(View.VISIBLE);
                    }else{
                        jiahao_image.setVisibility(View.GONE);
                    }
                }
                // Rebuilds the panel first, then the tabs with a full refresh, since init(false)
                // always sets isRefresh true.
                initChoice();
                titles.clear();
                init(false);
                layoutLoad.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
                loadDeafault();
            }
        }else{
            loadDeafault();
        }

    }
    private ChannelView mChannelView;
    /**
     * A LinkedHashMap keeps insertion order, so the 我的频道 group is laid out before 更多频道; each
     * initChoice overwrites both keys.
     */
    private LinkedHashMap<String, List<Channel>> data = new LinkedHashMap<>();
    public void initChoice(){
        mChannelView = (ChannelView) view.findViewById(R.id.channelView);
        List<Channel>channelList=new ArrayList<Channel>();
        List<Channel>channelList2=new ArrayList<Channel>();
        for (NewsBean item:dataSourceList){
            channelList.add(new Channel(item.getTitle(),item));
        }
        for (NewsBean item:dataSourceList2){
            channelList2.add(new Channel(item.getTitle(),item));
        }
        data.put("我的频道", channelList);
        data.put("更多频道", channelList2);
        mChannelView.setChannelFixedCount(1);
        MyAdapter adapter = new MyAdapter();
        mChannelView.setStyleAdapter(adapter);
        mChannelView.setOnChannelListener(new ChannelListenerAdapter() {
            @Override
            public void channelItemClick(int position, Channel channel) {
                super.channelItemClick(position, channel);
                CurrentItemStr= ((NewsBean)channel.getObj()).getTitle();
                CurrentItem=position;
                jiahaoImage();
            }
            @Override
            public void channelEditStateItemClick(int position, Channel channel) {
                // Reads both groups back from ChannelView: "my" channels become the shown list and
                // the first other group becomes the hidden list. The result is then cached and
                // uploaded.
                super.channelEditStateItemClick(position, channel);
                dataSourceList.clear();
                dataSourceList2.clear();
                for (Channel item:mChannelView.getMyChannel()){
                    dataSourceList.add((NewsBean) item.getObj());
                }
                List<Channel> myChannelList=mChannelView.getOtherChannel().get(0);
                for (Channel item:myChannelList){
                    dataSourceList2.add((NewsBean) item.getObj());
                }
                updateCache();
            }
            @Override
            public void channelEditStart() {
                super.channelEditStart();
            }
            @Override
            public void channelEditFinish(List<Channel> channelList) {
                super.channelEditFinish(channelList);
                dataSourceList.clear();
                dataSourceList2.clear();
                for (Channel item:mChannelView.getMyChannel()){
                    dataSourceList.add((NewsBean) item.getObj());
                }
                List<Channel> myChannelList=mChannelView.getOtherChannel().get(0);
                for (Channel item:myChannelList){
                    dataSourceList2.add((NewsBean) item.getObj());
                }
                updateCache();
            }
        });
    }
    /**
     * Supplies the group header views and per-state styling for the panel, and serves the shared
     * data map as its channel source.
     */
    class MyAdapter extends BaseStyleAdapter<MyAdapter.MyViewHolder> {
        @Override
        public MyViewHolder createStyleView(ViewGroup parent, String groupName) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_channel, null);
            MyViewHolder viewHolder = new MyViewHolder(inflate);
            // The header shows the group key from data, 我的频道 or 更多频道.
            viewHolder.tv.setText(groupName);
            return viewHolder;
        }
        @Override
        public LinkedHashMap<String, List<Channel>> getChannelData() {
            return data;
        }
        class MyViewHolder extends ViewHolder{
            TextView tv;
            ImageView iv;
            public MyViewHolder(View itemView) {
                super(itemView);
                tv= (TextView) itemView.findViewById(R.id.tv_channel);
                iv= (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
        @Override
        public void setNormalStyle(MyViewHolder viewHolder) {
            viewHolder.tv.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            // In normal state the delete icon keeps its space but is not drawn.
            viewHolder.iv.setVisibility(View.INVISIBLE);
            viewHolder.tv.setTextColor(Color.parseColor("#333333"));
            setTextSize(viewHolder.tv);
        }
        @Override
        public void setFixedStyle(MyViewHolder viewHolder) {
            viewHolder.tv.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            viewHolder.tv.setTextColor(Color.parseColor("#999999"));
            setTextSize(viewHolder.tv);
        }
        @Override
        public void setEditStyle(MyViewHolder viewHolder) {
            viewHolder.tv.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            viewHolder.iv.setVisibility(View.VISIBLE);
            setTextSize(viewHolder.tv);
        }
        @Override
        public void setFocusedStyle(MyViewHolder viewHolder) {
            viewHolder.tv.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            setTextSize(viewHolder.tv);
        }

        /**
         * Sizes by title length: under 4 characters gives 16dip, exactly 4 gives 14dip, and more
         * than 4 gives 12dip. For example, 推荐 (2 characters) gets 16dip.
         */
        private void setTextSize(TextView textview) {
            if(textview.getText().length()<4){
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            }else if(textview.getText().length()==4){
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            }else if(textview.getText().length()>4){
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            }

        }
    }
    /**
     * Appends titles, using 推荐 when no channel is shown. On a refresh it restores the selected
     * tab: the last index whose title equals CurrentItemStr. If the result is 0 and the first
     * title differs, it falls back to the old CurrentItem index. For example, if 体育 moved to index
     * 3, defitem is 3; if 体育 was removed, defitem is the old position.
     */
    public void init(boolean isRereshData){
        if(dataSourceList.size()>0){
            for(int i = 0; i < dataSourceList.size();i++){
                titles.add(dataSourceList.get(i).getTitle());
            }
        }else{
            titles.add("推荐");
        }
        int defitem=0;
        if(isRereshData){
            for (int i=0;i<dataSourceList.size();i++){
                if(dataSourceList.get(i).getTitle().equals(CurrentItemStr)){
                    defitem=i;
                }
            }
            if(defitem==0){
                if(!CurrentItemStr.equals(titles.get(0)))
                    defitem=CurrentItem;
            }
        }
        boolean isRefresh;
        if(isRereshData){
            // A full refresh is skipped when the snapshot string and the current joined titles
            // contain one another. For example, "推荐本地" then "推荐本地体育" skips it, while "本地推荐" then
            // "推荐本地" refreshes.
            if(getTitleListString(dataSourceList).contains(choiceListStr)||choiceListStr.contains(getTitleListString(dataSourceList))){
                isRefresh=false;
            }else{
                isRefresh=true;
            }
        }else{
            isRefresh=true;
        }

        // The bean list is set before the titles, the order TopScrollNavTool receives them in.
        topScrollNavTool.setHomeData(dataSourceList);
        topScrollNavTool.setDataNewHead(defitem,titles,isRefresh);
    }


    @Override
    public void choice() {
        // Sets the global move flag that onCreateView resets to false.
        CcooApp.NEWHEAD_MOVE_FLAG=true;
    }

    @Override
    public boolean isCanMove(int toPosition) {
        try{
            if("1".equals(dataSourceList.get(Math.abs(toPosition)).getIsLock())){
                return false;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        int vid=v.getId();
        switch (vid){
            case R.id.jiahao_image3:
            case R.id.jiahao_image:
                jiahaoImage();
                break;
            default:
                break;
        }
    }
    /**
     * Receives a message 300 ms after the panel opens, but only calls super.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Runs 300 ms after the panel starts closing. If the joined titles equal the snapshot taken on
     * open, it only scrolls to CurrentItem. Otherwise it clears the titles and add_layout,
     * rebuilds the tabs with init(true), and caches and uploads again. In both cases it then hides
     * the panel and the second plus icon.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(choiceListStr.equals(getTitleListString(dataSourceList))){
                if(topScrollNavTool!=null)
                    topScrollNavTool.scrollToPositon(CurrentItem);
            }else{
                titles.clear();
                add_layout.removeAllViews();
                init(true);
                updateCache();
            }
            jiahaoImage3.clearAnimation();
            jiahaoImage3.setVisibility(View.GONE);
            choiceLay.setVisibility(View.GONE);
        }
    };
    /**
     * Joins titles with no separator, for example [推荐, 本地] gives "推荐本地"; handler2 and init compare
     * these strings.
     */
    public String getTitleListString(List<NewsBean> titles){
        String item="";
        for (int i=0;i<titles.size();i++){
            item+=titles.get(i).getTitle();
        }
        return item;
    }
    /**
     * Snapshot of the joined shown titles, taken each time the panel opens.
     */
    public String choiceListStr="";
    public String CurrentItemStr="";
    public int CurrentItem=0;
    /**
     * Toggles the panel. When it is visible, it counter-rotates the plus icon, slides the panel up
     * by the screen height over 400 ms, tells ChannelView to close, and leaves hiding and any
     * rebuild to handler2 after 300 ms. Otherwise it records the current tab and the title
     * snapshot, rotates the icon, and slides the panel down into view.
     */
    public void jiahaoImage(){
        if(choiceLay.getVisibility()==View.VISIBLE){
            Animation animation=android.view.animation.AnimationUtils.loadAnimation(context, R.anim.return_revolve);
            // Keeps the rotated pose after the animation ends instead of snapping back.
            animation.setFillAfter(true);
            jiahaoImage3.startAnimation(animation);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -CcooApp.mScreenHeight);
            translateAnimation.setDuration(400);
            choiceLay.startAnimation(translateAnimation);
            mChannelView.onChannelClose();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Message m2 = handler2.obtainMessage();
                    handler2.sendMessage(m2);
                }
            }, 300);
        }else{
            try{
                // Any failure here is ignored, so the previous CurrentItemStr and CurrentItem stay
                // in use.
                CurrentItemStr=titles.get(topScrollNavTool.pager.getCurrentItem());
                CurrentItem=topScrollNavTool.pager.getCurrentItem();
            }catch (Exception e){}
            choiceListStr=getTitleListString(dataSourceList);
            Animation animation=android.view.animation.AnimationUtils.loadAnimation(context, R.anim.revolve);
            animation.setFillAfter(true);
            jiahaoImage3.startAnimation(animation);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -CcooApp.mScreenHeight, 0);
            translateAnimation.setDuration(400);
            choiceLay.startAnimation(translateAnimation);
            choiceLay.setVisibility(View.VISIBLE);
            jiahaoImage3.setVisibility(View.VISIBLE);
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Message m1 = handler1.obtainMessage();
                    handler1.sendMessage(m1);
                }
            }, 300);
        }

    }



    private TopScrollNavTool topScrollNavTool;
    @Override
    public void autoRefresh() {
        if(isCloseMod){
            return;
        }
        try{
            if(topScrollNavTool!=null&&topScrollNavTool.fragmentPagerAdapter!=null){
                if(topScrollNavTool.fragmentPagerAdapter.getCount()>0){
                    ((HomePressRefresh) topScrollNavTool.fragmentMap.get(topScrollNavTool.pager.getCurrentItem())).autoRefresh();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe
    public void leftAndRightUpdate(RightLeftUpdateEntity leftUpdateEntity){
        if(leftUpdateEntity!=null){

            if(topScrollNavTool!=null&&topScrollNavTool.pager!=null&&topScrollNavTool.fragmentPagerAdapter!=null){
                int currentItem=topScrollNavTool.pager.getCurrentItem();
                int count=topScrollNavTool.fragmentPagerAdapter.getCount();
                if(topScrollNavTool.curPos==currentItem){
                    if(currentItem<count-1){
                        Fragment fragment=(Fragment)topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager,currentItem+1);
                        if(fragment!=null&&(fragment instanceof ILeftAndRightLoadDataListener)){
                            ((ILeftAndRightLoadDataListener)fragment).loadData();
                        }
                    }
                    if(currentItem-1>=0){
                        Fragment fragment=(Fragment)topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager,currentItem-1);
                        if(fragment!=null&&(fragment instanceof ILeftAndRightLoadDataListener)){
                            ((ILeftAndRightLoadDataListener)fragment).loadData();
                        }
                    }
                }
            }

        }
    }

    /**
     * isPause is set in onPause. onResume shows the dialog only after a pause while the fragment
     * is not hidden, then flips isPause back to false.
     */
    private boolean isPause=false,isHidden=false;
    @Override
    public void onResume() {
        super.onResume();
        if(isPause&&!isHidden){
            showRedDialog();
            isPause=!isPause;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isPause=true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded so onResume skips the dialog while hidden; becoming visible shows it right
        // away.
        isHidden=hidden;
        if(!hidden){
            showRedDialog();
        }
    }

    RedDialog redDialog;
    /**
     * Does nothing when the stored picture is empty or the text "null". A dialog is built only
     * when more than 600000 ms (10 minutes) have passed since LastTime and no dialog is showing.
     * LastTime is written on close or on tap, not on show. Whatever the timer says, the red icon
     * is revealed and linked to the stored URL. For example, closing at t and returning at t+5
     * minutes shows only the icon.
     */
    public void showRedDialog(){
        final String RedPackPic=PreferencesManager.getString("cla","RedPackPic","");
        if (!RedPackPic.equals("")&&!RedPackPic.equals("null")) {
            final String RedPackUrl=PreferencesManager.getString("cla","RedPackUrl","");
            long redTime= PreferencesManager.getLong("REDHOME", "LastTime", 0L);
            if(System.currentTimeMillis()-redTime>10*60*1000){
                if(redDialog!=null&&redDialog.isShowing()){
                    return;
                }else{

                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // at this point.
                    redDialog = new RedDialog(requireActivity());
                    redDialog.setInfo(RedPackPic,new RedDialog.OnRedListener() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onClose() {
                            PreferencesManager.putLong("REDHOME", "LastTime", System.currentTimeMillis());
                        }

                        @Override
                        public void onStart() {
                            if (iv_red_view.getVisibility()==View.INVISIBLE){
                                iv_red_view.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void doTask() {
                            PreferencesManager.putLong("REDHOME", "LastTime", System.currentTimeMillis());
                            // Stamps the time first, so the next dialog waits 10 minutes, then
                            // opens the stored URL.
                            PublicUtils.splitTiaoZhuanNavAndTurn(RedPackUrl, getActivity());
                            if (iv_red_view.getVisibility()==View.INVISIBLE){

                                iv_red_view.setVisibility(View.VISIBLE);
                            }
                        }

                    });

                    redDialog.show();
                }
            }
            if (iv_red_view.getVisibility()==View.INVISIBLE){
                iv_red_view.setVisibility(View.VISIBLE);
            }
            iv_red_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(RedPackUrl, getActivity());
                }
            });

        }

    }
}
