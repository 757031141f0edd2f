/*
 * Shows a bottom sheet with the paged reply list for one post, `tId`, and lets the host add
 * replies it has just posted. `onCreate` wires the views, the `ReplyAdapter` and the scroll
 * listener, and `doShowAnimation` starts the first load. `loadData` posts a request built by
 * `creatParams`, and `parserResultReply` turns the JSON into `TiebaReplyInfo` objects. These are
 * appended to `adapterData`, the list shared with the adapter. `isLoading` and `isLoadAll` gate
 * paging, and `curPage` moves forward before each request and back after a failure. The host opens
 * input through `ReplyPopupCallBack` and pushes new replies back through `addData`.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyPopup extends BottomPopupView {

    private Activity activity;
    private String tUserName;
    private int tId;
    /**
     * The adapter receives this same list object, so each change here is followed by
     * `notifyDataSetChanged` rather than by passing a new list.
     */
    private List<TiebaReplyInfo> adapterData=new ArrayList<>();
    private ReplyAdapter adapter;
    private TextView reply_num_tv;
    private TextView reply_tv;
    private View close_v;
    private RecyclerView rv;
    private View bottom_ll;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This is the count shown in the header. It starts from the constructor value, rises with the
     * server's `Count` and goes up by one on each `addData` call.
     */
    private int replyNum=0;
    /**
     * Becomes true once a page comes back with fewer than 20 items. After that `loadData` does
     * nothing, and `addData` may append top-level replies at the end.
     */
    public boolean isLoadAll;
    private boolean isLoading;
    /**
     * Holds the last page that was requested. It is 0 before any load, so the first request asks
     * for page 1.
     */
    private int curPage=0;
    private ReplyPopupCallBack mReplyPopupCallBack;

    public ReplyPopup(Activity activity,String tUserName, int tId,int replyNum) {
        super(activity);
        this.activity=activity;
        this.tUserName=tUserName;
        this.tId=tId;
        this.replyNum=replyNum;
    }

    private ReplyPopup(Context context) {
        super(context);
    }

    public void setReplyPopupCallBack(ReplyPopupCallBack mReplyPopupCallBack){
        this.mReplyPopupCallBack=mReplyPopupCallBack;
    }

    /**
     * `reply_num_tv` is assigned in `onCreate`, so this method relies on the popup having been
     * created. It looks for the floor whose ID equals `louId` as a string and adds the reply as a
     * child there. If no floor matches, it appends the reply as a new floor, but only after every
     * page has loaded. Otherwise the reply would sit out of order until paging reaches it.
     */
    public void addData(int louId,TiebaReplyInfo mTiebaReplyInfo){
        if(mTiebaReplyInfo==null){
            return;
        }
        boolean notFound = true;
        for (int i = 0; i < adapterData.size(); i++) {
            TiebaReplyInfo info = adapterData.get(i);
            if(info.getID().equals(String.valueOf(louId))){
                notFound = false;
                List<TiebaReplyInfo> clildReplyList = info.getClildReplyList();
                if(clildReplyList==null){
                    clildReplyList=new ArrayList<>();
                    info.setClildReplyList(clildReplyList);
                }
                // Example: a floor with 3 children and `isLoadAll()` false gets nothing added. A
                // floor with 0 children gets the reply at once.
                if(clildReplyList.size()<1 || info.isLoadAll()){//已有子回复且全部回复未加载完时,先不添加
                    clildReplyList.add(mTiebaReplyInfo);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
                // IDs are expected to be unique, so the search stops at the first match.
                break;
            }
        }
        // 未找到所属楼层时，仅在全部加载完后追加到列表末尾
        if(notFound && isLoadAll){
            adapterData.add(mTiebaReplyInfo);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        // The count rises even when the reply was not placed in any list, so the header matches
        // the server total.
        replyNum++;
        reply_num_tv.setText(replyNum+"条评论");
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        rv = findViewById(R.id.rv);
        reply_num_tv = findViewById(R.id.reply_num_tv);
        reply_tv = findViewById(R.id.reply_tv);
        close_v =  findViewById(R.id.close_v);
        bottom_ll = findViewById(R.id.bottom_ll);
        // The bottom bar opens input with both arguments null, which means a reply to the post
        // itself. It waits until at least one floor has loaded.
        bottom_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapterData.size()<1){
                    CustomToast.showToast(activity,"加载中,请稍后~");
                    return;
                }
                if(mReplyPopupCallBack!=null){
                    mReplyPopupCallBack.showInputDialog(null,null);
                }
            }
        });
        close_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyPopup.this.doDismissAnimation();
            }
        });
        reply_num_tv.setText(replyNum+"条评论");
        PublicUtils.addTvBlod(reply_num_tv);
        rv.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(mLinearLayoutManager);
        // The adapter gets `loadData` as a callback so it can ask for more items itself. The same
        // guards against double or finished loading still apply.
        adapter = new ReplyAdapter(activity,adapterData,tUserName,tId,() -> loadData());
        // Floor and child reply items route their input requests to the host callback, carrying
        // the tapped reply and its floor.
        adapter.setCallBack(new ReplyPopupCallBack() {
            @Override
            public void showInputDialog(TiebaReplyInfo mTiebaReplyInfo, TiebaReplyInfo louInfo) {
                if(mReplyPopupCallBack!=null){
                    mReplyPopupCallBack.showInputDialog(mTiebaReplyInfo,louInfo);
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int posLast = mLinearLayoutManager.findLastVisibleItemPosition();
                int size = mLinearLayoutManager.getItemCount();
                // Loads the next page once the last visible row is one of the final two. Example:
                // with 20 items, reaching position 18 triggers a load. `posLast > 0` keeps an
                // empty list or single visible row from triggering it.
                if (posLast > 0 && posLast >= size - 2) {
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void doShowAnimation() {
        super.doShowAnimation();
        // Each time the sheet opens, a load is attempted unless one is already running. Paging
        // restarts only if nothing has loaded yet. Reopening with 20 floors loaded and `isLoadAll`
        // false fetches page 2. Once everything has loaded, `loadData` returns without a request.
        if(!isLoading){
            if(adapterData.size()<1){
                isLoadAll=false;
                curPage=0;
            }
            loadData();
        }
    }

    public void setReplyText(String replyString) {
        // The view may not exist before `onCreate`, hence the null check. Non-empty text is shown
        // with smiley spans at size 18.
        if(reply_tv!=null){
            if (TextUtils.isEmpty(replyString)){
                reply_tv.setText("");
                reply_tv.setHint("说点什么");
            }else{
                reply_tv.setText(SmileyParser.getInstances().addSmileySpansBySD(replyString,false,18));
            }
        }
    }

    public String getReplyMsg(){
        // Returns the text currently shown, including what `setReplyText` put there. It needs
        // `onCreate` to have run.
        return reply_tv.getText().toString();
    }

    /**
     * The page size of 20 here must match the `< 20` end-of-list test in `onSuccess`. Changing one
     * without the other breaks the detection of the last page.
     */
    private String creatParams(){
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userName", PublicUtils.getUserName());
            mJsonObject.put("siteID", PublicUtils.getCityId());
            mJsonObject.put("tID", tId);
            mJsonObject.put("curPage", curPage);
            mJsonObject.put("pageSize", 20);
            mJsonObject.put("order", 0);
            mJsonObject.put("isDaka", 0);
            mJsonObject.put("ruserName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetTieBaReplyList", mJsonObject);
        return params;
    }

    /**
     * `curPage` is increased before the request so that `creatParams` asks for the new page.
     * `isLoading` blocks further calls until a response arrives.
     */
    private void loadData(){
        if(!isLoading && !isLoadAll){
            isLoading=true;
            curPage++;
            adapter.setLoadingStyle(0);
            adapter.notifyDataSetChanged();
            HttpParamsTool.post(this, creatParams(), new CcooStringCallBack(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    isLoading=false;
                    int dataSize = adapterData.size();
                    List<TiebaReplyInfo> mTiebaReplyInfos = parserResultReply(result);
                    // `parserResultReply` has just raised `replyNum` from the response's `Count`,
                    // so the header is refreshed here.
                    reply_num_tv.setText(replyNum+"条评论");
                    // A short page means there is nothing more to fetch. An empty list from a
                    // parse error also ends paging. Example: 20 items keeps paging open; 7 items
                    // marks `isLoadAll`.
                    if(mTiebaReplyInfos.size()<20){
                        isLoadAll=true;
                        adapter.setLoadingStyle(2);
                    }else{
                        adapter.setLoadingStyle(1);
                    }
                    adapterData.addAll(mTiebaReplyInfos);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    isLoading=false;
                    PublicUtils.showConnectFail(activity, error);
                    // Rolls back the page number so the next attempt asks for the same page.
                    // Example: page 3 fails, `curPage` returns to 2, and the next `loadData`
                    // requests 3 again.
                    if(curPage>0){
                        curPage--;
                    }
                    adapter.setLoadingStyle(3);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Any exception stops parsing and returns the floors built so far. A null or empty response
     * gives an empty list.
     */
    private List<TiebaReplyInfo> parserResultReply(String jsonData) {
        List<TiebaReplyInfo> mTiebaReplyInfos = new ArrayList<>();
        if(jsonData!=null && !jsonData.equals("")){
            try {
                JSONObject mJSONObject = new JSONObject(jsonData);
                int replyNum2 = mJSONObject.optInt("Count");
                // The server count can only raise the local count, never lower it, so replies
                // counted by `addData` are kept.
                if(replyNum<replyNum2){
                    replyNum=replyNum2;
                }
                if (!mJSONObject.getString("ServerInfo").equals("null")) {
                    JSONArray mJSONArray = mJSONObject.getJSONArray("ServerInfo");
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        JSONObject mJSONObject2 = mJSONArray.getJSONObject(i);
                        String id = mJSONObject2.getString("ID");
                        String images = "";
                        List<String> imagesList=new ArrayList<>();
                        // An empty `Images` string means no images. Otherwise URLs are joined with
                        // commas into `images`, and only non-empty ones go into `imagesList`.
                        if(!mJSONObject2.getString("Images").equals("")){
                            JSONArray reportImgData = mJSONObject2.getJSONArray("Images");
                            for (int j = 0; j < reportImgData.length(); j++) {
                                if(j==0){
                                    images = reportImgData.getString(j);
                                }else{
                                    images = images+","+reportImgData.getString(j);
                                }
                                if(!TextUtils.isEmpty(reportImgData.getString(j))){
                                    imagesList.add(reportImgData.getString(j));
                                }
                            }
                        }
                        String body = mJSONObject2.getString("Body");
                        // Puts spaces around each `[img]` marker in the body.
                        body = body.replace("[img]", " [img] ");
                        String ding = mJSONObject2.getString("Ding");
                        String userName = mJSONObject2.getString("UserName");
                        String nick = mJSONObject2.getString("Nick");
                        String userface = mJSONObject2.getString("Userface");
                        String autograph = "";
                        String level = mJSONObject2.getString("Level");
                        String lImage = mJSONObject2.getString("LImage");
                        String lou = mJSONObject2.getString("Lou");
                        String mapName = mJSONObject2.getString("MapName");
                        String createTime = mJSONObject2.getString("CreateTime");
                        String tchild = mJSONObject2.getString("Tchild");
                        String userID = mJSONObject2.getString("UserID");
                        String audio = mJSONObject2.getString("Audio");
                        // An empty `AudioTime` becomes 0. A non-numeric value throws and ends
                        // parsing through the outer catch.
                        int audioTime = TextUtils.isEmpty(mJSONObject2.getString("AudioTime"))?0:Integer.parseInt(mJSONObject2.getString("AudioTime"));
                        //视频评论
                        VideoData videoData=null;
                        // Only the first entry of `VideoData` is used.
                        JSONArray videoJsonArray = mJSONObject2.optJSONArray("VideoData");
                        if(videoJsonArray!=null && videoJsonArray.length()>0){
                            JSONObject videoJsonObject = videoJsonArray.optJSONObject(0);
                            if(videoJsonObject!=null){
                                videoData = VideoData.parseVideoData(videoJsonObject);
                            }
                        }
                        TiebaReplyInfo ty = new TiebaReplyInfo(id, images, body, ding, userName, nick, userface, autograph, level, lImage, lou, mapName, createTime, tchild);
                        ty.setUserID(userID);
                        ty.setVideoData(videoData);
                        ty.setAudio(audio);
                        ty.setAudioTime(audioTime);
                        ty.setImagesList(imagesList);
                        ty.setExpression(mJSONObject2.getString("Expression"));
                        ty.setAtUser(mJSONObject2.optString("AtUser",""));
                        ty.setIsEditPower(mJSONObject2.optInt("IsEditPower"));
                        // Child replies are read with `optString`, so missing fields become empty
                        // strings. `UserName` is the exception: it uses `getString`, so a child
                        // without it ends parsing.
                        JSONArray clildJsonArray = mJSONObject2.optJSONArray("ClildReplyList");
                        if(clildJsonArray!=null && clildJsonArray.length()>0){
                            List<TiebaReplyInfo> clildList = new ArrayList<>();
                            for (int j = 0; j < clildJsonArray.length(); j++) {
                                JSONObject clildObject = clildJsonArray.optJSONObject(j);
                                if(clildObject!=null){
                                    TiebaReplyInfo info = new TiebaReplyInfo();
                                    info.setID(clildObject.optString("ID"));
                                    info.setBody(clildObject.optString("Body"));
                                    info.setAudio(clildObject.optString("Audio"));
                                    info.setAudioTime(clildObject.optInt("AudioTime"));
                                    info.setExpression(clildObject.optString("Expression"));
                                    info.setDing(clildObject.optString("Ding"));
                                    info.setUserID(clildObject.optString("UserID"));
                                    info.setUserName(clildObject.getString("UserName"));
                                    info.setNick(clildObject.optString("Nick"));
                                    info.setUserface(clildObject.optString("Userface"));
                                    info.setLou(clildObject.optString("Lou"));
                                    info.setCreateTime(clildObject.optString("CreateTime"));
                                    info.setAtUser(clildObject.optString("AtUser"));
                                    info.setIsEditPower(clildObject.optInt("IsEditPower"));
                                    info.setLevel(clildObject.optString("Level"));
                                    info.setMapName(clildObject.optString("MapName"));
                                    info.setTchild(clildObject.optString("Tchild"));
                                    info.setLImage(clildObject.optString("LImage"));
                                    clildList.add(info);
                                }
                            }
                            ty.setClildReplyList(clildList);
                        }
                        mTiebaReplyInfos.add(ty);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mTiebaReplyInfos;
        }else{
            return mTiebaReplyInfos;
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 80% of the window height, for example 1600 px on a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.8f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_video_play_reply;
    }

    @Override
    public void doDismissAnimation() {
        super.doDismissAnimation();
    }

}
