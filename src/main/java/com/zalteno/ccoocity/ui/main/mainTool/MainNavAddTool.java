/*
 * Builds the home screen's navigation sections inside a LinearLayout supplied by the caller, using
 * one server response. addView posts a request whose parameters come from creatParams. The handler
 * passes the response to parserResult, or, when the request fails or returns a non-success status,
 * the content cached under the same parameter key. parserResult sorts each entry by its NType into
 * five shared lists, and setData then inflates one section per non-empty list and appends it to
 * the container in a fixed order. The headline ticker keeps a Handler loop running, and the owner
 * stops it with removeAllCallBack.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.widget.kt.MainVpRvView;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.main.info.MainNavInfo;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.topline.cotroller.AutoPollAdapter;
import com.zalteno.ccoocity.ui.topline.cotroller.AutoPollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold the state shared by the network callback, the section builders and the inner
 * adapters: the target container, the context and inflater, the cache key and the five entry
 * lists. The adapters read data1 and data5 straight from these fields.
 */
public class MainNavAddTool {
    /**
     * The container that receives every section and divider. addSpliteView and addSpliteLine read
     * its child count to decide whether a divider is needed, so the order in which sections are
     * appended affects which dividers appear.
     */
    private LinearLayout layout;
    private Context context;
    private PostHandler handler;
    private LayoutInflater inflater;
    /**
     * Cache key for HomeModel. It is empty until creatParams runs, and addView calls creatParams
     * before posting, so the handler callbacks always see the key for the request they belong to.
     */
    private String params="";
    /**
     * Filled from entries whose NType is exactly "0" and shown only by addTouTiao and
     * TopPagerAdapater, which index it modulo its size.
     */
    private List<MainNavInfo> data1 = new ArrayList<MainNavInfo>();//头条
    /**
     * Filled from entries whose NType is "1". The text grid in setData shows at most the first
     * six, each with title, memo and badge.
     */
    private List<MainNavInfo> data2 = new ArrayList<MainNavInfo>();
    /**
     * Filled from entries whose NType is "2". setData shows them either through MainVpRvView or in
     * the fixed layout, which has ten slots, depending on the stored NavStyle.
     */
    private List<MainNavInfo> data3 = new ArrayList<MainNavInfo>();//主导航图标
    /**
     * Filled from entries whose NType is "3". The image card section shows at most the first
     * eight, each with an icon, title and memo.
     */
    private List<MainNavInfo> data4 = new ArrayList<MainNavInfo>();
    /**
     * Filled from entries whose NType is "5". Read by AutoPollAdapter for the activity strip and
     * by HuadongNavAdapter, which sizes itself from this list.
     */
    private List<MainNavInfo> data5 = new ArrayList<MainNavInfo>();//活动信息

    /**
     * The constructor only stores its arguments and builds the response handler. No request is
     * sent and nothing is added to the container until addView is called.
     */
    public MainNavAddTool(LinearLayout layout, Context context){
        this.layout=layout;
        this.context=context;
        inflater=LayoutInflater.from(context);
        // Every path through this handler ends the same way: parse content into the shared lists,
        // then call setData. Only the source of the content differs: the fresh response on
        // success, or the cached copy otherwise.
        handler=new PostHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // CommonResult.parserStatus reads the status from the raw response. Only a
                // successful status is saved to the cache and rendered directly.
                CommonResult result = CommonResult.parserStatus(content);
                if (result.success()) {
                    // 成功时保存
                    HomeModel.saveAndUpdate(HomeModel.class, params, content);
                    // Parsing happens after the save, so the cache holds the raw response text
                    // rather than the parsed lists. The cache branches below re-parse it with the
                    // same parserResult, giving the same sections.
                    parserResult(content);
                    setData();
                } else {
                    // 没有数据时加载缓存
                    HomeModel model = HomeModel.getCacheData(HomeModel.class,
                            params);
                    // When no entry is cached under this key, nothing is parsed or rendered, and
                    // the container keeps whatever children it already had.
                    if (model != null) {
                        parserResult(model.getContent());
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed request takes the same cache path as an unsuccessful status. params
                // already holds the key, because creatParams runs before the post in addView.
                HomeModel model = HomeModel.getCacheData(HomeModel.class, params);
                if (model != null) {
                    parserResult(model.getContent());
                    setData();
                }
            }
        };
    }
    /**
     * The public entry point. Parameters are built first, so params is set before any callback
     * reads it as the cache key. The sections appear later, inside the handler callbacks, not
     * during this call.
     */
    public void addView(){
        HttpParamsTool.post(context, creatParams(), handler);
    }
    /** 创建网络访问参数 */
    private String creatParams() {
        // The body carries only the city id returned by PublicUtils.getCityId. A JSONException
        // from put is only printed, which leaves json without the id, and the request is still
        // built and posted.
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // createnewsParam turns the server method name and the JSON body into the posted payload.
        // That payload is what goes over the network, while params is built separately and is used
        // only as the cache key.
        String result = Parameter.createnewsParam("PHSocket_GetHomeNavigationInfo", json);
        // The key is the method name joined directly to the JSON text, for example
        // PHSocket_GetHomeNavigationInfo followed by {"siteID":...}. Cached content is therefore
        // kept per city id, and a cached response for one city is never used for another.
        params="PHSocket_GetHomeNavigationInfo"+json.toString();
        return result;
    }

    /**
     * Expects a JSON object whose ServerInfo array holds the navigation entries, and appends each
     * recognised entry to one of the five lists. It returns nothing. Callers learn the outcome
     * only through the lists that setData reads afterwards.
     */
    private void parserResult(String content){
        // A null content is skipped without any effect, so setData then renders whatever the lists
        // already hold.
        if(content!=null){
            try{
                JSONObject json = new JSONObject(content);
                // getString throws JSONException when ServerInfo is missing, which ends parsing
                // through the catch below. When the key is present, the array itself is read with
                // getJSONArray on the next line, which throws if the value is not an array.
                String didama = json.getString("ServerInfo");
                if (didama != null) {
                    JSONArray jsonArray=json.getJSONArray("ServerInfo");
                    // Entries are processed in array order, and each list keeps that order. The
                    // server's order therefore decides which slot each entry fills in setData.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        // NType through Icon are read with getString, which throws when a key is
                        // missing. The first entry lacking any of them ends the whole loop through
                        // the catch, and entries added before it stay in their lists.
                        String nType=object.getString("NType");
                        String title=object.getString("Title");
                        String memo=object.getString("Memo");
                        String color=object.getString("Color");
                        String urlType=object.getString("UrlType");
                        String url=object.getString("Url");
                        String nid=object.getString("NId");
                        String iconStyle=object.getString("IconStyle");
                        String icon=object.getString("Icon");
                        // The four Corner fields are optional: optInt gives 0 and optString gives
                        // an empty string when the key is absent. An entry without them gets
                        // CornerOpen 0, and setData shows no badge for it.
                        int CornerOpen= object.optInt("CornerOpen");
                        int CornerStyle= object.optInt("CornerStyle");
                        String CornerImg= object.optString("CornerImg");
                        String CornerColor=  object.optString("CornerColor");
                        // Arguments go to MainNavInfo in the order read above. The getters used in
                        // setData (getNType, getTitle, getCornerImg and so on) return these
                        // values.
                        MainNavInfo info = new MainNavInfo(nType, title, memo, color, urlType, url, nid, iconStyle, icon,CornerOpen,CornerStyle,CornerImg,CornerColor);
                        // Routing by exact string match on NType: "0" headlines, "1" text grid,
                        // "2" icon navigation, "3" image cards, "5" activity strip. Any other
                        // value, such as "4" or " 2", builds an info object that is then dropped
                        // and reaches no list.
                        if(info.getNType().equals("0")){
                            data1.add(info);
                        }else if(info.getNType().equals("1")){
                            data2.add(info);
                        }else if(info.getNType().equals("2")){
                            data3.add(info);
                        }else if(info.getNType().equals("3")){
                            data4.add(info);
                        }
                        else if(info.getNType().equals("5")){
                            data5.add(info);
                        }
                    }
                }
            }catch (Exception e){
                // The exception is only printed. Entries parsed before it remain in the lists, and
                // the caller still runs setData, so a partly broken response renders the entries
                // that came before the fault.
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends a block divider between sections. The child-count check keeps a divider from ever
     * being the first child, so the topmost section never has one above it, even when it is not
     * the icon grid.
     */
    private void addSpliteView(){
        if(layout.getChildCount()<=0)return;
        View sp = new View(context);
        // The block is full width and 8dp high, filled with gray_bg.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PublicUtils.dip2px(context,8));
        sp.setBackgroundColor(sp.getContext().getResources().getColor(R.color.gray_bg));
        sp.setLayoutParams(params);
        layout.addView(sp);
    }
    /**
     * Works like addSpliteView but is half a dp high. setData uses it before the text grid, and
     * addTouTiao uses it before the ticker when no text grid exists. It is skipped while the
     * container is empty.
     */
    private void addSpliteLine(){
        if(layout.getChildCount()<=0)return;
        View sp = new View(context);
        // dip2px converts 0.5dp to pixels with the context's density. Rounding of the fraction is
        // up to PublicUtils.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(context,0.5f));
        sp.setBackgroundColor(sp.getContext().getResources().getColor(R.color.gray_bg));
        sp.setLayoutParams(params);
        layout.addView(sp);
    }
    /**
     * 设置数据
     */
    private  void setData() {
        // Sections are appended in a fixed order: icon navigation (data3), activity strip (data5),
        // text grid (data2), headline ticker (data1), image cards (data4), then a trailing block
        // divider. Each section is skipped when its list is empty, and the divider helpers skip
        // themselves when nothing precedes them.
        if(data3.size()>0){

            // NavStyle is read from the "cla" preferences with a default of 0. Any positive value
            // switches to MainVpRvView. Zero or a negative value uses the fixed ten-slot layout in
            // the else branch.
            int NavStyle = PreferencesManager.getInt("cla", "NavStyle",0);
            if (NavStyle > 0){
                MainVpRvView mainVpRvView = new MainVpRvView(context);

                // The boolean passed to initUiByData is true when NavStyle is 1 or there are at
                // most five entries. For example, NavStyle 2 with 8 entries passes false, NavStyle
                // 2 with 4 entries passes true, and NavStyle 1 passes true for any count.
                mainVpRvView.initUiByData(data3, NavStyle ==1 ||  data3.size() <= 5);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                int PADING = PublicUtils.dip2px(context, 5);
                // 5dp of padding is set on the top and bottom only, with the conversion done by
                // PublicUtils.dip2px. Left and right padding are set to 0.
                mainVpRvView.setPadding(0, PADING, 0, PADING);
                layout.addView(mainVpRvView);
            }else {
                // isS is true from five entries upward. In that case slots one to five get a
                // square 40dp icon and 12dip title text, while slots six to ten keep their XML
                // sizes. For example, with 7 entries slots 1 to 5 are resized and slots 6 and 7
                // are not, and with 4 entries nothing is resized.
                boolean isS = data3.size() >= 5;
                // dip2px here takes only the dp value, 40, and returns the pixel size that
                // setWidthAndHeight applies to width and height alike.
                final  int SIZE =  PublicUtils.dip2px( 40);
                // The layout offers ten fixed slots, so only data3 entries 1 to 10 are shown and
                // later entries are ignored. It is inflated with a null parent, so the grid takes
                // its container layout params only when it is appended at the end.
                View view = inflater.inflate(R.layout.main_type_nav4_layout, null);
                // data3 is non-empty here, so the first slot is always filled. Each later slot is
                // filled only when the list reaches its index, and unfilled slots keep the
                // visibility set in XML.
                final MainNavInfo info1 = data3.get(0);
                LinearLayout layout1 = (LinearLayout) (view.findViewById(R.id.layout1));
                SimpleDraweeView iv1 = (SimpleDraweeView) (view.findViewById(R.id.image1));
                TextView tv1 = (TextView) (view.findViewById(R.id.title1));
                if (isS){ // 不少于5个时重设图标尺寸和字号
                    // setWidthAndHeight writes into the icon's existing layout params before the
                    // grid is attached, so the new size applies at the grid's first layout pass
                    // without a separate relayout request.
                    setWidthAndHeight(iv1, SIZE);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                layout1.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(info1.getIcon(),iv1);
                tv1.setText(info1.getTitle());
                // Each listener captures its own final info object, so a tap opens that entry's
                // target through PageTurnUtils, using its NId, UrlType, Url and Title together
                // with the shared context.
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info1.getNId(), info1.getUrlType(), info1.getUrl(), info1.getTitle(), context);
                    }
                });

                TextView tv1_title_tip = (TextView) (view.findViewById(R.id.tv_title1_tip));
                ImageView iv1_title_tip = (ImageView) (view.findViewById(R.id.iv_title1_tip));
                // A badge shows only when CornerOpen is 1. CornerStyle 1 with non-blank CornerImg
                // shows CornerImg as text on a CornerColor background. Other styles load
                // CornerImg as an image URL; CornerStyle 1 with blank text shows no badge.
                if(info1.getCornerOpen()==1){
                    if(info1.getCornerStyle() == 1 && !TextUtils.isEmpty(info1.getCornerImg().trim())){
                        tv1_title_tip.setVisibility(View.VISIBLE);
                        iv1_title_tip.setVisibility(View.GONE);
                        tv1_title_tip.setText(info1.getCornerImg());
                        TipBackUtil.setBackFrom(info1.getCornerColor(),tv1_title_tip);
                    }else{
                        // The ternary tells apart the two ways into this branch. CornerStyle 1 can
                        // arrive here only with blank text, so the image view is hidden. Any other
                        // style shows the image view. loadNormalImage runs in both cases.
                        iv1_title_tip.setVisibility(info1.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv1_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv1_title_tip,info1.getCornerImg());
                    }
                }else{
                    tv1_title_tip.setVisibility(View.GONE);
                    iv1_title_tip.setVisibility(View.GONE);
                }
                // Slots two to ten repeat the first slot's steps with their own view ids: icon,
                // title, click target and the same badge rule. Each block is guarded by the list
                // size, so get never reads past the end of data3.
                if(data3.size()>=2){
                    final MainNavInfo info2 = data3.get(1);
                    LinearLayout layout1_2 = (LinearLayout) (view.findViewById(R.id.layout2));
                    SimpleDraweeView iv1_2 = (SimpleDraweeView) (view.findViewById(R.id.image2));
                    TextView tv1_2 = (TextView) (view.findViewById(R.id.title2));
                    if (isS){ // 不少于5个时重设图标尺寸和字号
                        setWidthAndHeight(iv1_2, SIZE);
                        tv1_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }
                    layout1_2.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info2.getIcon(), iv1_2);
                    tv1_2.setText(info2.getTitle());
                    layout1_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info2.getNId(), info2.getUrlType(), info2.getUrl(), info2.getTitle(), context);
                        }
                    });

                    TextView tv2_title_tip = (TextView) (view.findViewById(R.id.tv_title2_tip));
                    ImageView iv2_title_tip = (ImageView) (view.findViewById(R.id.iv_title2_tip));
                    if(info2.getCornerOpen()==1){
                        if(info2.getCornerStyle() == 1 && !TextUtils.isEmpty(info2.getCornerImg().trim())){
                            tv2_title_tip.setVisibility(View.VISIBLE);
                            iv2_title_tip.setVisibility(View.GONE);
                            tv2_title_tip.setText(info2.getCornerImg());
                            TipBackUtil.setBackFrom(info2.getCornerColor(),tv2_title_tip);
                        }else{
                            iv2_title_tip.setVisibility(info2.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv2_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv2_title_tip,info2.getCornerImg());
                        }
                    }else{
                        tv2_title_tip.setVisibility(View.GONE);
                        iv2_title_tip.setVisibility(View.GONE);
                    }
                }
                // Third slot. The guard allows exactly three entries, which leaves slots four to
                // ten as set in XML, and the resize applies only when isS is true.
                if(data3.size()>=3){
                    final MainNavInfo info3 = data3.get(2);
                    LinearLayout layout1_3 = (LinearLayout) (view.findViewById(R.id.layout3));
                    SimpleDraweeView iv1_3 = (SimpleDraweeView) (view.findViewById(R.id.image3));
                    TextView tv1_3 = (TextView) (view.findViewById(R.id.title3));
                    if (isS){ // 不少于5个时重设图标尺寸和字号
                        setWidthAndHeight(iv1_3, SIZE);
                        tv1_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }
                    layout1_3.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info3.getIcon(), iv1_3);
                    tv1_3.setText(info3.getTitle());
                    layout1_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info3.getNId(), info3.getUrlType(), info3.getUrl(), info3.getTitle(), context);
                        }
                    });
                    TextView tv3_title_tip = (TextView) (view.findViewById(R.id.tv_title3_tip));
                    ImageView iv3_title_tip = (ImageView) (view.findViewById(R.id.iv_title3_tip));
                    if(info3.getCornerOpen()==1){
                        if(info3.getCornerStyle() == 1 && !TextUtils.isEmpty(info3.getCornerImg().trim())){
                            tv3_title_tip.setVisibility(View.VISIBLE);
                            iv3_title_tip.setVisibility(View.GONE);
                            tv3_title_tip.setText(info3.getCornerImg());
                            TipBackUtil.setBackFrom(info3.getCornerColor(),tv3_title_tip);
                        }else{
                            iv3_title_tip.setVisibility(info3.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv3_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv3_title_tip,info3.getCornerImg());
                        }
                    }else{
                        tv3_title_tip.setVisibility(View.GONE);
                        iv3_title_tip.setVisibility(View.GONE);
                    }


                }
                // Fourth slot. It is the last one before the hidden frame, so four entries fill
                // the first four positions and leave flHiddenOne untouched.
                if(data3.size()>=4){
                    final MainNavInfo info4 = data3.get(3);
                    LinearLayout layout1_4 = (LinearLayout) (view.findViewById(R.id.layout4));
                    SimpleDraweeView iv1_4 = (SimpleDraweeView) (view.findViewById(R.id.image4));
                    TextView tv1_4 = (TextView) (view.findViewById(R.id.title4));
                    if (isS){ // 不少于5个时重设图标尺寸和字号
                        setWidthAndHeight(iv1_4, SIZE);
                        tv1_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }
                    layout1_4.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info4.getIcon(), iv1_4);
                    tv1_4.setText(info4.getTitle());
                    layout1_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info4.getNId(), info4.getUrlType(), info4.getUrl(), info4.getTitle(), context);
                        }
                    });
                    TextView tv4_title_tip = (TextView) (view.findViewById(R.id.tv_title4_tip));
                    ImageView iv4_title_tip = (ImageView) (view.findViewById(R.id.iv_title4_tip));
                    if(info4.getCornerOpen()==1){
                        if(info4.getCornerStyle() == 1 && !TextUtils.isEmpty(info4.getCornerImg().trim())){
                            tv4_title_tip.setVisibility(View.VISIBLE);
                            iv4_title_tip.setVisibility(View.GONE);
                            tv4_title_tip.setText(info4.getCornerImg());
                            TipBackUtil.setBackFrom(info4.getCornerColor(),tv4_title_tip);
                        }else{
                            iv4_title_tip.setVisibility(info4.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv4_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv4_title_tip,info4.getCornerImg());
                        }
                    }else{
                        tv4_title_tip.setVisibility(View.GONE);
                        iv4_title_tip.setVisibility(View.GONE);
                    }

                }
                // The fifth slot sits inside the flHiddenOne frame, and the frame is made visible
                // together with it. With four or fewer entries both keep their XML visibility.
                if(data3.size()>=5){
                    final MainNavInfo info5 = data3.get(4);
                    FrameLayout fl_hiddenOne = view.findViewById(R.id.flHiddenOne);
                    LinearLayout layout_sp = (LinearLayout) (view.findViewById(R.id.layout_sp5));
                    SimpleDraweeView iv_sp = (SimpleDraweeView) (view.findViewById(R.id.image_sp5));
                    TextView tv_sp = (TextView) (view.findViewById(R.id.title_sp5));
                    if (isS){ // 不少于5个时重设图标尺寸和字号
                        setWidthAndHeight(iv_sp, SIZE);
                        tv_sp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }
                    fl_hiddenOne.setVisibility(View.VISIBLE);
                    layout_sp.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info5.getIcon(),iv_sp);
                    tv_sp.setText(info5.getTitle());
                    layout_sp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info5.getNId(), info5.getUrlType(), info5.getUrl(), info5.getTitle(), context);
                        }
                    });
                    TextView sp_title_tip = (TextView) (view.findViewById(R.id.tv_title5_tip));
                    ImageView sp_iv_title_tip = (ImageView) (view.findViewById(R.id.iv_title5_tip));
                    if(info5.getCornerOpen()==1){
                        if(info5.getCornerStyle() == 1 && !TextUtils.isEmpty(info5.getCornerImg().trim())){
                            sp_title_tip.setVisibility(View.VISIBLE);
                            sp_iv_title_tip.setVisibility(View.GONE);
                            sp_title_tip.setText(info5.getCornerImg());
                            TipBackUtil.setBackFrom(info5.getCornerColor(),sp_title_tip);
                        }else{
                            sp_iv_title_tip.setVisibility(info5.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            sp_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(sp_iv_title_tip,info5.getCornerImg());
                        }
                    }else{
                        sp_title_tip.setVisibility(View.GONE);
                        sp_iv_title_tip.setVisibility(View.GONE);
                    }
                }
                if(data3.size()>=6){
                    // bottom_lay2 is revealed with the sixth entry, so the layout's second row
                    // appears only when at least six icons exist. Slots six to ten never go
                    // through the isS resize, even though isS is true whenever they are reached.
                    view.findViewById(R.id.bottom_lay2).setVisibility(View.VISIBLE);
                    final MainNavInfo info6 = data3.get(5);
                    LinearLayout layout1_6 = (LinearLayout) (view.findViewById(R.id.layout6));
                    SimpleDraweeView iv1_6 = (SimpleDraweeView) (view.findViewById(R.id.image6));
                    TextView tv1_6 = (TextView) (view.findViewById(R.id.title6));
                    layout1_6.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info6.getIcon(),iv1_6);
                    tv1_6.setText(info6.getTitle());
                    layout1_6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info6.getNId(), info6.getUrlType(), info6.getUrl(), info6.getTitle(), context);
                        }
                    });
                    TextView tv6_title_tip = (TextView) (view.findViewById(R.id.tv_title6_tip));
                    ImageView iv6_title_tip = (ImageView) (view.findViewById(R.id.iv_title6_tip));
                    if(info6.getCornerOpen()==1){
                        if(info6.getCornerStyle() == 1 && !TextUtils.isEmpty(info6.getCornerImg().trim())){
                            tv6_title_tip.setVisibility(View.VISIBLE);
                            iv6_title_tip.setVisibility(View.GONE);
                            tv6_title_tip.setText(info6.getCornerImg());
                            TipBackUtil.setBackFrom(info6.getCornerColor(),tv6_title_tip);
                        }else{
                            iv6_title_tip.setVisibility(info6.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv6_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv6_title_tip,info6.getCornerImg());
                        }
                    }else{
                        tv6_title_tip.setVisibility(View.GONE);
                        iv6_title_tip.setVisibility(View.GONE);
                    }


                }
                // Seventh slot. It sits in the row revealed by the sixth entry, so no further
                // container visibility change is needed.
                if(data3.size()>=7){
                    final MainNavInfo info7 = data3.get(6);
                    LinearLayout layout1_7 = (LinearLayout) (view.findViewById(R.id.layout7));
                    SimpleDraweeView iv1_7 = (SimpleDraweeView) (view.findViewById(R.id.image7));
                    TextView tv1_7 = (TextView) (view.findViewById(R.id.title7));
                    layout1_7.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info7.getIcon(),iv1_7);
                    tv1_7.setText(info7.getTitle());
                    layout1_7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info7.getNId(), info7.getUrlType(), info7.getUrl(), info7.getTitle(), context);
                        }
                    });
                    TextView tv7_title_tip = (TextView) (view.findViewById(R.id.tv_title7_tip));
                    ImageView iv7_title_tip = (ImageView) (view.findViewById(R.id.iv_title7_tip));
                    if(info7.getCornerOpen()==1){
                        if(info7.getCornerStyle() == 1 && !TextUtils.isEmpty(info7.getCornerImg().trim())){
                            tv7_title_tip.setVisibility(View.VISIBLE);
                            iv7_title_tip.setVisibility(View.GONE);
                            tv7_title_tip.setText(info7.getCornerImg());
                            TipBackUtil.setBackFrom(info7.getCornerColor(),tv7_title_tip);
                        }else{
                            iv7_title_tip.setVisibility(info7.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv7_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv7_title_tip,info7.getCornerImg());
                        }
                    }else{
                        tv7_title_tip.setVisibility(View.GONE);
                        iv7_title_tip.setVisibility(View.GONE);
                    }


                }
                // Eighth slot, filled in the same way as slots six and seven, with no resize and
                // the badge rule of the first slot.
                if(data3.size()>=8){
                    final MainNavInfo info8 = data3.get(7);
                    LinearLayout layout1_8 = (LinearLayout) (view.findViewById(R.id.layout8));
                    SimpleDraweeView iv1_8 = (SimpleDraweeView) (view.findViewById(R.id.image8));
                    TextView tv1_8 = (TextView) (view.findViewById(R.id.title8));
                    layout1_8.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info8.getIcon(),iv1_8);
                    tv1_8.setText(info8.getTitle());
                    layout1_8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info8.getNId(), info8.getUrlType(), info8.getUrl(), info8.getTitle(), context);
                        }
                    });
                    TextView tv8_title_tip = (TextView) (view.findViewById(R.id.tv_title8_tip));
                    ImageView iv8_title_tip = (ImageView) (view.findViewById(R.id.iv_title8_tip));
                    if(info8.getCornerOpen()==1){
                        if(info8.getCornerStyle() == 1 && !TextUtils.isEmpty(info8.getCornerImg().trim())){
                            tv8_title_tip.setVisibility(View.VISIBLE);
                            iv8_title_tip.setVisibility(View.GONE);
                            tv8_title_tip.setText(info8.getCornerImg());
                            TipBackUtil.setBackFrom(info8.getCornerColor(),tv8_title_tip);
                        }else{
                            iv8_title_tip.setVisibility(info8.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv8_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv8_title_tip,info8.getCornerImg());
                        }
                    }else{
                        tv8_title_tip.setVisibility(View.GONE);
                        iv8_title_tip.setVisibility(View.GONE);
                    }


                }
                // Ninth slot, again inside the second row and again with the same badge rule.
                if(data3.size()>=9){
                    final MainNavInfo info9 = data3.get(8);
                    LinearLayout layout1_9 = (LinearLayout) (view.findViewById(R.id.layout9));
                    SimpleDraweeView iv1_9 = (SimpleDraweeView) (view.findViewById(R.id.image9));
                    TextView tv1_9 = (TextView) (view.findViewById(R.id.title9));
                    layout1_9.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info9.getIcon(),iv1_9);
                    tv1_9.setText(info9.getTitle());
                    layout1_9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info9.getNId(), info9.getUrlType(), info9.getUrl(), info9.getTitle(), context);
                        }
                    });
                    TextView tv9_title_tip = (TextView) (view.findViewById(R.id.tv_title9_tip));
                    ImageView iv9_title_tip = (ImageView) (view.findViewById(R.id.iv_title9_tip));
                    if(info9.getCornerOpen()==1){
                        if(info9.getCornerStyle() == 1 && !TextUtils.isEmpty(info9.getCornerImg().trim())){
                            tv9_title_tip.setVisibility(View.VISIBLE);
                            iv9_title_tip.setVisibility(View.GONE);
                            tv9_title_tip.setText(info9.getCornerImg());
                            TipBackUtil.setBackFrom(info9.getCornerColor(),tv9_title_tip);
                        }else{
                            iv9_title_tip.setVisibility(info9.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv9_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv9_title_tip,info9.getCornerImg());
                        }
                    }else{
                        tv9_title_tip.setVisibility(View.GONE);
                        iv9_title_tip.setVisibility(View.GONE);
                    }

                }
                // Slot ten is the last one the layout offers. An eleventh entry or later never
                // reaches the screen on this path, although MainVpRvView receives the whole list
                // when NavStyle is positive.
                if(data3.size()>=10){
                    final MainNavInfo info10 = data3.get(9);
                    LinearLayout layout1_10 = (LinearLayout) (view.findViewById(R.id.layout10));
                    SimpleDraweeView iv1_10 = (SimpleDraweeView) (view.findViewById(R.id.image10));
                    TextView tv1_10 = (TextView) (view.findViewById(R.id.title10));
                    layout1_10.setVisibility(View.VISIBLE);
                    ImageLoaderTools.display(info10.getIcon(),iv1_10);

                    tv1_10.setText(info10.getTitle());
                    layout1_10.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(info10.getNId(), info10.getUrlType(), info10.getUrl(), info10.getTitle(), context);
                        }
                    });

                    TextView tv10_title_tip = (TextView) (view.findViewById(R.id.tv_title10_tip));
                    ImageView iv10_title_tip = (ImageView) (view.findViewById(R.id.iv_title10_tip));
                    if(info10.getCornerOpen()==1){
                        if(info10.getCornerStyle() == 1 && !TextUtils.isEmpty(info10.getCornerImg().trim())){
                            tv10_title_tip.setVisibility(View.VISIBLE);
                            iv10_title_tip.setVisibility(View.GONE);
                            tv10_title_tip.setText(info10.getCornerImg());
                            TipBackUtil.setBackFrom(info10.getCornerColor(),tv10_title_tip);
                        }else{
                            iv10_title_tip.setVisibility(info10.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                            tv10_title_tip.setVisibility(View.GONE);
                            ImageLoad.loadNormalImage(iv10_title_tip,info10.getCornerImg());
                        }
                    }else{
                        tv10_title_tip.setVisibility(View.GONE);
                        iv10_title_tip.setVisibility(View.GONE);
                    }

                }

                // The grid is appended as a single child only after all its slots are filled. It
                // is the first section, so no divider precedes it.
                layout.addView(view);
            }
        }
        // The activity strip scrolls horizontally, and its items are spaced by a HorItemDecoration
        // built from 12 and the context.
        if (data5.size()>0){
            View view = inflater.inflate(R.layout.main_nav_huodong, null);
            AutoPollRecyclerView rv = view.findViewById(R.id.rv);
            LinearLayoutManager ll = new LinearLayoutManager(context);
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(ll);
            rv.addItemDecoration(new HorItemDecoration(12,context));
            // When PublicUtils.isSpecialDingZhi returns true, the adapter gets true and the strip
            // begins auto-polling through rv.start(). Otherwise the adapter gets false and start
            // is not called, so the strip stays still until the user scrolls it.
            if (PublicUtils.isSpecialDingZhi()){
                rv.setAdapter(new AutoPollAdapter(context,data5,true));
                rv.start();
            }else{
                PublicUtils.isDzOrSpecialDz();
                rv.setAdapter(new AutoPollAdapter(context,data5,false));
            }
            layout.addView(view);
        }
        // The text grid shows up to six data2 entries, each with a coloured title, a memo line and
        // a badge. A half-dp line is added first, but only if something is already in the
        // container.
        if(data2.size()>0){
            addSpliteLine();
            View view=inflater.inflate(R.layout.main_type_nav3_layout, null);
            final MainNavInfo info1=data2.get(0);
            LinearLayout layout1=(LinearLayout) (view.findViewById(R.id.layout1));
            TextView tv1=(TextView) (view.findViewById(R.id.title1));
            TextView content1=(TextView) (view.findViewById(R.id.content1));
            layout1.setVisibility(View.VISIBLE);
            // An empty Color keeps the title colour from XML. A non-empty value goes to
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse, and nothing in setData catches it.
            if(!TextUtils.isEmpty(info1.getColor())){
                tv1.setTextColor(Color.parseColor(info1.getColor()));
            }
            tv1.setText(info1.getTitle());
            content1.setText(info1.getMemo());
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(info1.getNId(), info1.getUrlType(), info1.getUrl(), info1.getTitle(), context);
                }
            });
            TextView tv1_title_tip = (TextView) (view.findViewById(R.id.tv_title1_tip));
            ImageView iv1_title_tip = (ImageView) (view.findViewById(R.id.iv_title1_tip));
            if(info1.getCornerOpen()==1){
                if(info1.getCornerStyle() == 1 && !TextUtils.isEmpty(info1.getCornerImg().trim())){
                    tv1_title_tip.setVisibility(View.VISIBLE);
                    iv1_title_tip.setVisibility(View.GONE);
                    tv1_title_tip.setText(info1.getCornerImg());
                    // In this grid the badge text gets its background from
                    // TipBackUtil.setBackFromType1, while the icon grid and the image cards use
                    // setBackFrom. Which view shows the badge is decided by the same rule as in
                    // the icon grid.
                    TipBackUtil.setBackFromType1(info1.getCornerColor(),tv1_title_tip);
                }else{
                    iv1_title_tip.setVisibility(info1.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                    tv1_title_tip.setVisibility(View.GONE);
                    ImageLoad.loadNormalImage(iv1_title_tip,info1.getCornerImg());
                }
            }else{
                tv1_title_tip.setVisibility(View.GONE);
                iv1_title_tip.setVisibility(View.GONE);
            }

            // Slots two to six repeat the first entry's steps with their own ids. Each is guarded
            // by the list size, so a list of two leaves slots three to six as set in XML.
            if(data2.size()>=2){
                final MainNavInfo info2=data2.get(1);
                LinearLayout layout2=(LinearLayout) (view.findViewById(R.id.layout2));
                TextView tv2=(TextView) (view.findViewById(R.id.title2));
                TextView content2=(TextView) (view.findViewById(R.id.content2));
                layout2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info2.getColor())){
                    PacyLogUtils.i("颜色颜色颜色====="+info2.getColor());
                    tv2.setTextColor(Color.parseColor(info2.getColor()));
                }
                tv2.setText(info2.getTitle());
                content2.setText(info2.getMemo());
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info2.getNId(), info2.getUrlType(), info2.getUrl(), info2.getTitle(), context);
                    }
                });
                TextView tv2_title_tip = (TextView) (view.findViewById(R.id.tv_title2_tip));
                ImageView iv2_title_tip = (ImageView) (view.findViewById(R.id.iv_title2_tip));
                if(info2.getCornerOpen()==1){
                    if(info2.getCornerStyle() == 1 && !TextUtils.isEmpty(info2.getCornerImg().trim())){
                        tv2_title_tip.setVisibility(View.VISIBLE);
                        iv2_title_tip.setVisibility(View.GONE);
                        tv2_title_tip.setText(info2.getCornerImg());
                        TipBackUtil.setBackFromType1(info2.getCornerColor(),tv2_title_tip);
                    }else{
                        iv2_title_tip.setVisibility(info2.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv2_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv2_title_tip,info2.getCornerImg());
                    }
                }else{
                    tv2_title_tip.setVisibility(View.GONE);
                    iv2_title_tip.setVisibility(View.GONE);
                }


            }
            // Third entry. It completes the first row, because the second row is revealed only
            // with a fourth entry.
            if(data2.size()>=3){
                final MainNavInfo info3=data2.get(2);
                LinearLayout layout3=(LinearLayout) (view.findViewById(R.id.layout3));
                TextView tv3=(TextView) (view.findViewById(R.id.title3));
                TextView content3=(TextView) (view.findViewById(R.id.content3));
                layout3.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info3.getColor())){
                    tv3.setTextColor(Color.parseColor(info3.getColor()));
                }
                tv3.setText(info3.getTitle());
                content3.setText(info3.getMemo());
                layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info3.getNId(), info3.getUrlType(), info3.getUrl(), info3.getTitle(), context);
                    }
                });
                TextView tv3_title_tip = (TextView) (view.findViewById(R.id.tv_title3_tip));
                ImageView iv3_title_tip = (ImageView) (view.findViewById(R.id.iv_title3_tip));
                if(info3.getCornerOpen()==1){
                    if(info3.getCornerStyle() == 1 && !TextUtils.isEmpty(info3.getCornerImg().trim())){
                        tv3_title_tip.setVisibility(View.VISIBLE);
                        iv3_title_tip.setVisibility(View.GONE);
                        tv3_title_tip.setText(info3.getCornerImg());
                        TipBackUtil.setBackFromType1(info3.getCornerColor(),tv3_title_tip);
                    }else{
                        iv3_title_tip.setVisibility(info3.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv3_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv3_title_tip,info3.getCornerImg());
                    }
                }else{
                    tv3_title_tip.setVisibility(View.GONE);
                    iv3_title_tip.setVisibility(View.GONE);
                }


            }
            if(data2.size()>=4){
                // A fourth entry reveals both bottom_lay2 and bottom_line, so entries four to six
                // form a second row below a separator line. With three or fewer entries only the
                // first row shows.
                view.findViewById(R.id.bottom_lay2).setVisibility(View.VISIBLE);
                view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                final MainNavInfo info4=data2.get(3);
                LinearLayout layout4=(LinearLayout) (view.findViewById(R.id.layout4));
                TextView tv4=(TextView) (view.findViewById(R.id.title4));
                TextView content4=(TextView) (view.findViewById(R.id.content4));
                layout4.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info4.getColor())){
                    tv4.setTextColor(Color.parseColor(info4.getColor()));
                }
                tv4.setText(info4.getTitle());
                content4.setText(info4.getMemo());
                layout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info4.getNId(), info4.getUrlType(), info4.getUrl(), info4.getTitle(), context);
                    }
                });

                TextView tv4_title_tip = (TextView) (view.findViewById(R.id.tv_title4_tip));
                ImageView iv4_title_tip = (ImageView) (view.findViewById(R.id.iv_title4_tip));
                if(info4.getCornerOpen()==1){
                    if(info4.getCornerStyle() == 1 && !TextUtils.isEmpty(info4.getCornerImg().trim())){
                        tv4_title_tip.setVisibility(View.VISIBLE);
                        iv4_title_tip.setVisibility(View.GONE);
                        tv4_title_tip.setText(info4.getCornerImg());
                        TipBackUtil.setBackFromType1(info4.getCornerColor(),tv4_title_tip);
                    }else{
                        iv4_title_tip.setVisibility(info4.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv4_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv4_title_tip,info4.getCornerImg());
                    }
                }else{
                    tv4_title_tip.setVisibility(View.GONE);
                    iv4_title_tip.setVisibility(View.GONE);
                }

            }
            // Fifth entry, in the second row revealed by the fourth.
            if(data2.size()>=5){
                final MainNavInfo info5=data2.get(4);
                LinearLayout layout5=(LinearLayout) (view.findViewById(R.id.layout5));
                TextView tv5=(TextView) (view.findViewById(R.id.title5));
                TextView content5=(TextView) (view.findViewById(R.id.content5));
                layout5.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info5.getColor())){
                    tv5.setTextColor(Color.parseColor(info5.getColor()));
                }
                tv5.setText(info5.getTitle());
                content5.setText(info5.getMemo());
                layout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info5.getNId(), info5.getUrlType(), info5.getUrl(), info5.getTitle(), context);
                    }
                });
                TextView tv5_title_tip = (TextView) (view.findViewById(R.id.tv_title5_tip));
                ImageView iv5_title_tip = (ImageView) (view.findViewById(R.id.iv_title5_tip));
                if(info5.getCornerOpen()==1){
                    if(info5.getCornerStyle() == 1 && !TextUtils.isEmpty(info5.getCornerImg().trim())){
                        tv5_title_tip.setVisibility(View.VISIBLE);
                        iv5_title_tip.setVisibility(View.GONE);
                        tv5_title_tip.setText(info5.getCornerImg());
                        TipBackUtil.setBackFromType1(info5.getCornerColor(),tv5_title_tip);
                    }else{
                        iv5_title_tip.setVisibility(info5.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv5_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv5_title_tip,info5.getCornerImg());
                    }
                }else{
                    tv5_title_tip.setVisibility(View.GONE);
                    iv5_title_tip.setVisibility(View.GONE);
                }


            }
            // Sixth entry, the last slot of the text grid. A seventh entry or later is not shown.
            if(data2.size()>=6){
                final MainNavInfo info6=data2.get(5);
                LinearLayout layout6=(LinearLayout) (view.findViewById(R.id.layout6));
                TextView tv6=(TextView) (view.findViewById(R.id.title6));
                TextView content6=(TextView) (view.findViewById(R.id.content6));
                layout6.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info6.getColor())){
                    tv6.setTextColor(Color.parseColor(info6.getColor()));
                }
                tv6.setText(info6.getTitle());
                content6.setText(info6.getMemo());
                layout6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info6.getNId(), info6.getUrlType(), info6.getUrl(), info6.getTitle(), context);
                    }
                });
                TextView tv6_title_tip = (TextView) (view.findViewById(R.id.tv_title6_tip));
                ImageView iv6_title_tip = (ImageView) (view.findViewById(R.id.iv_title6_tip));
                if(info6.getCornerOpen()==1){
                    if(info6.getCornerStyle() == 1 && !TextUtils.isEmpty(info6.getCornerImg().trim())){
                        tv6_title_tip.setVisibility(View.VISIBLE);
                        iv6_title_tip.setVisibility(View.GONE);
                        tv6_title_tip.setText(info6.getCornerImg());
                        TipBackUtil.setBackFromType1(info6.getCornerColor(),tv6_title_tip);
                    }else{
                        iv6_title_tip.setVisibility(info6.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv6_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv6_title_tip,info6.getCornerImg());
                    }
                }else{
                    tv6_title_tip.setVisibility(View.GONE);
                    iv6_title_tip.setVisibility(View.GONE);
                }
            }
            // The grid is appended after the activity strip and before the headline ticker.
            layout.addView(view);
        }
        // addTouTiao runs at this point so the ticker sits between the text grid and the image
        // cards. It reads data2 to decide whether it needs its own half-dp line.
        addTouTiao();
        if(data4.size()>0){

            // Unlike the text grid, the image cards are preceded by the 8dp block rather than the
            // half-dp line. Like every divider, the block is skipped if the container is still
            // empty.
            addSpliteView();
            // The card layout has eight slots. bottom_lay2, bottom_lay3 and bottom_lay4 are
            // revealed when the third, fifth and seventh entries exist. For example, 5 entries
            // reveal bottom_lay2 and bottom_lay3 but not bottom_lay4.
            View view=inflater.inflate(R.layout.main_type_nav5_layout, null);
            final MainNavInfo info1=data4.get(0);
            RelativeLayout layout1=(RelativeLayout) (view.findViewById(R.id.layout1));
            TextView tv1=(TextView) (view.findViewById(R.id.title1));
            TextView content1=(TextView) (view.findViewById(R.id.content1));
            SimpleDraweeView iv1=(SimpleDraweeView) (view.findViewById(R.id.image1));
            layout1.setVisibility(View.VISIBLE);
            tv1.setText(info1.getTitle());
            // As in the text grid, an empty Color keeps the XML text colour. A non-empty value
            // must be a colour string that Color.parseColor accepts.
            if(!TextUtils.isEmpty(info1.getColor())){
                tv1.setTextColor(Color.parseColor(info1.getColor()));
            }
            content1.setText(info1.getMemo());
            // Cards show an icon as well as a title and a memo. Their slots are RelativeLayouts,
            // so the casts differ from those in the grids above.
            ImageLoaderTools.display(info1.getIcon(),iv1);
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(info1.getNId(), info1.getUrlType(), info1.getUrl(), info1.getTitle(), context);
                }
            });
            TextView tv1_title_tip = (TextView) (view.findViewById(R.id.tv_title1_tip));
            ImageView iv1_title_tip = (ImageView) (view.findViewById(R.id.iv_title1_tip));
            if(info1.getCornerOpen()==1){
                if(info1.getCornerStyle() == 1 && !TextUtils.isEmpty(info1.getCornerImg().trim())){
                    tv1_title_tip.setVisibility(View.VISIBLE);
                    iv1_title_tip.setVisibility(View.GONE);
                    tv1_title_tip.setText(info1.getCornerImg());
                    TipBackUtil.setBackFrom(info1.getCornerColor(),tv1_title_tip);
                }else{
                    iv1_title_tip.setVisibility(info1.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                    tv1_title_tip.setVisibility(View.GONE);
                    ImageLoad.loadNormalImage(iv1_title_tip,info1.getCornerImg());
                }
            }

            tv1_title_tip.setVisibility(View.GONE);
            iv1_title_tip.setVisibility(View.GONE);


            // Slots two to eight repeat the first card's steps with their own ids. Each is guarded
            // by the list size, so get never reads past the end of data4.
            if(data4.size()>=2){
                final MainNavInfo info2=data4.get(1);
                RelativeLayout layout2=(RelativeLayout) (view.findViewById(R.id.layout2));
                TextView tv2=(TextView) (view.findViewById(R.id.title2));
                TextView content2=(TextView) (view.findViewById(R.id.content2));
                SimpleDraweeView iv2=(SimpleDraweeView) (view.findViewById(R.id.image2));
                layout2.setVisibility(View.VISIBLE);
                tv2.setText(info2.getTitle());
                if(!TextUtils.isEmpty(info2.getColor())){
                    tv2.setTextColor(Color.parseColor(info2.getColor()));
                }
                content2.setText(info2.getMemo());
                ImageLoaderTools.display(info2.getIcon(),iv2);
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info2.getNId(), info2.getUrlType(), info2.getUrl(), info2.getTitle(), context);
                    }
                });

                TextView tv2_title_tip = (TextView) (view.findViewById(R.id.tv_title2_tip));
                ImageView iv2_title_tip = (ImageView) (view.findViewById(R.id.iv_title2_tip));
                if(info2.getCornerOpen()==1){
                    if(info2.getCornerStyle() == 1 && !TextUtils.isEmpty(info2.getCornerImg().trim())){
                        tv2_title_tip.setVisibility(View.VISIBLE);
                        iv2_title_tip.setVisibility(View.GONE);
                        tv2_title_tip.setText(info2.getCornerImg());
                        TipBackUtil.setBackFrom(info2.getCornerColor(),tv2_title_tip);
                    }else{
                        iv2_title_tip.setVisibility(info2.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv2_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv2_title_tip,info2.getCornerImg());
                    }
                }

                tv2_title_tip.setVisibility(View.GONE);
                iv2_title_tip.setVisibility(View.GONE);

            }
            // The third entry reveals bottom_lay2 before its own slot is filled.
            if(data4.size()>=3){
                view.findViewById(R.id.bottom_lay2).setVisibility(View.VISIBLE);
                final MainNavInfo info3=data4.get(2);
                RelativeLayout layout3=(RelativeLayout) (view.findViewById(R.id.layout3));
                TextView tv3=(TextView) (view.findViewById(R.id.title3));
                TextView content3=(TextView) (view.findViewById(R.id.content3));
                SimpleDraweeView iv3=(SimpleDraweeView) (view.findViewById(R.id.image3));
                layout3.setVisibility(View.VISIBLE);
                tv3.setText(info3.getTitle());
                if(!TextUtils.isEmpty(info3.getColor())){
                    tv3.setTextColor(Color.parseColor(info3.getColor()));
                }
                content3.setText(info3.getMemo());
                ImageLoaderTools.display(info3.getIcon(),iv3);
                layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info3.getNId(), info3.getUrlType(), info3.getUrl(), info3.getTitle(), context);
                    }
                });

                TextView tv3_title_tip = (TextView) (view.findViewById(R.id.tv_title3_tip));
                ImageView iv3_title_tip = (ImageView) (view.findViewById(R.id.iv_title3_tip));
                if(info3.getCornerOpen()==1){
                    if(info3.getCornerStyle() == 1 && !TextUtils.isEmpty(info3.getCornerImg().trim())){
                        tv3_title_tip.setVisibility(View.VISIBLE);
                        iv3_title_tip.setVisibility(View.GONE);
                        tv3_title_tip.setText(info3.getCornerImg());
                        TipBackUtil.setBackFrom(info3.getCornerColor(),tv3_title_tip);
                    }else{
                        iv3_title_tip.setVisibility(info3.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv3_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv3_title_tip,info3.getCornerImg());
                    }
                }

                tv3_title_tip.setVisibility(View.GONE);
                iv3_title_tip.setVisibility(View.GONE);

            }
            // Fourth entry. It shares the row revealed by the third entry, so no further row is
            // revealed here.
            if(data4.size()>=4){
                final MainNavInfo info4=data4.get(3);
                RelativeLayout layout4=(RelativeLayout) (view.findViewById(R.id.layout4));
                TextView tv4=(TextView) (view.findViewById(R.id.title4));
                TextView content4=(TextView) (view.findViewById(R.id.content4));
                SimpleDraweeView iv4=(SimpleDraweeView) (view.findViewById(R.id.image4));
                layout4.setVisibility(View.VISIBLE);
                tv4.setText(info4.getTitle());
                if(!TextUtils.isEmpty(info4.getColor())){
                    tv4.setTextColor(Color.parseColor(info4.getColor()));
                }
                content4.setText(info4.getMemo());
                ImageLoaderTools.display(info4.getIcon(),iv4);
                layout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info4.getNId(), info4.getUrlType(), info4.getUrl(), info4.getTitle(), context);
                    }
                });
                TextView tv4_title_tip = (TextView) (view.findViewById(R.id.tv_title4_tip));
                ImageView iv4_title_tip = (ImageView) (view.findViewById(R.id.iv_title4_tip));
                if(info4.getCornerOpen()==1){
                    if(info4.getCornerStyle() == 1 && !TextUtils.isEmpty(info4.getCornerImg().trim())){
                        tv4_title_tip.setVisibility(View.VISIBLE);
                        iv4_title_tip.setVisibility(View.GONE);
                        tv4_title_tip.setText(info4.getCornerImg());
                        TipBackUtil.setBackFrom(info4.getCornerColor(),tv4_title_tip);
                    }else{
                        iv4_title_tip.setVisibility(info4.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv4_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv4_title_tip,info4.getCornerImg());
                    }
                }

                tv4_title_tip.setVisibility(View.GONE);
                iv4_title_tip.setVisibility(View.GONE);

            }
            // The fifth entry reveals bottom_lay3.
            if(data4.size()>=5){
                view.findViewById(R.id.bottom_lay3).setVisibility(View.VISIBLE);
                final MainNavInfo info5=data4.get(4);
                RelativeLayout layout5=(RelativeLayout) (view.findViewById(R.id.layout5));
                TextView tv5=(TextView) (view.findViewById(R.id.title5));
                TextView content5=(TextView) (view.findViewById(R.id.content5));
                SimpleDraweeView iv5=(SimpleDraweeView) (view.findViewById(R.id.image5));
                layout5.setVisibility(View.VISIBLE);
                tv5.setText(info5.getTitle());
                if(!TextUtils.isEmpty(info5.getColor())){
                    tv5.setTextColor(Color.parseColor(info5.getColor()));
                }
                content5.setText(info5.getMemo());
                ImageLoaderTools.display(info5.getIcon(),iv5);
                layout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info5.getNId(), info5.getUrlType(), info5.getUrl(), info5.getTitle(), context);
                    }
                });

                TextView tv5_title_tip = (TextView) (view.findViewById(R.id.tv_title5_tip));
                ImageView iv5_title_tip = (ImageView) (view.findViewById(R.id.iv_title5_tip));
                if(info5.getCornerOpen()==1){
                    if(info5.getCornerStyle() == 1 && !TextUtils.isEmpty(info5.getCornerImg().trim())){
                        tv5_title_tip.setVisibility(View.VISIBLE);
                        iv5_title_tip.setVisibility(View.GONE);
                        tv5_title_tip.setText(info5.getCornerImg());
                        TipBackUtil.setBackFrom(info5.getCornerColor(),tv5_title_tip);
                    }else{
                        iv5_title_tip.setVisibility(info5.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv5_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv5_title_tip,info5.getCornerImg());
                    }
                }

                tv5_title_tip.setVisibility(View.GONE);
                iv5_title_tip.setVisibility(View.GONE);

            }
            // Sixth entry, in the row revealed by the fifth.
            if(data4.size()>=6){
                final MainNavInfo info6=data4.get(5);
                RelativeLayout layout6=(RelativeLayout) (view.findViewById(R.id.layout6));
                TextView tv6=(TextView) (view.findViewById(R.id.title6));
                TextView content6=(TextView) (view.findViewById(R.id.content6));
                SimpleDraweeView iv6=(SimpleDraweeView) (view.findViewById(R.id.image6));
                layout6.setVisibility(View.VISIBLE);
                tv6.setText(info6.getTitle());
                if(!TextUtils.isEmpty(info6.getColor())){
                    tv6.setTextColor(Color.parseColor(info6.getColor()));
                }
                content6.setText(info6.getMemo());
                ImageLoaderTools.display(info6.getIcon(),iv6);
                layout6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info6.getNId(), info6.getUrlType(), info6.getUrl(), info6.getTitle(), context);
                    }
                });

                TextView tv6_title_tip = (TextView) (view.findViewById(R.id.tv_title6_tip));
                ImageView iv6_title_tip = (ImageView) (view.findViewById(R.id.iv_title6_tip));
                if(info6.getCornerOpen()==1){
                    if(info6.getCornerStyle() == 1 && !TextUtils.isEmpty(info6.getCornerImg().trim())){
                        tv6_title_tip.setVisibility(View.VISIBLE);
                        iv6_title_tip.setVisibility(View.GONE);
                        tv6_title_tip.setText(info6.getCornerImg());
                        TipBackUtil.setBackFrom(info6.getCornerColor(),tv6_title_tip);
                    }else{
                        iv6_title_tip.setVisibility(info6.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv6_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv6_title_tip,info6.getCornerImg());
                    }
                }

                tv6_title_tip.setVisibility(View.GONE);
                iv6_title_tip.setVisibility(View.GONE);

            }
            // The seventh entry reveals bottom_lay4, the last of the revealed rows.
            if(data4.size()>=7){
                view.findViewById(R.id.bottom_lay4).setVisibility(View.VISIBLE);
                final MainNavInfo info7=data4.get(6);
                RelativeLayout layout7=(RelativeLayout) (view.findViewById(R.id.layout7));
                TextView tv7=(TextView) (view.findViewById(R.id.title7));
                TextView content7=(TextView) (view.findViewById(R.id.content7));
                SimpleDraweeView iv7=(SimpleDraweeView) (view.findViewById(R.id.image7));
                layout7.setVisibility(View.VISIBLE);
                tv7.setText(info7.getTitle());
                if(!TextUtils.isEmpty(info7.getColor())){
                    tv7.setTextColor(Color.parseColor(info7.getColor()));
                }
                content7.setText(info7.getMemo());
                ImageLoaderTools.display(info7.getIcon(),iv7);
                layout7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info7.getNId(), info7.getUrlType(), info7.getUrl(), info7.getTitle(), context);
                    }
                });

                TextView tv7_title_tip = (TextView) (view.findViewById(R.id.tv_title7_tip));
                ImageView iv7_title_tip = (ImageView) (view.findViewById(R.id.iv_title7_tip));
                if(info7.getCornerOpen()==1){
                    if(info7.getCornerStyle() == 1 && !TextUtils.isEmpty(info7.getCornerImg().trim())){
                        tv7_title_tip.setVisibility(View.VISIBLE);
                        iv7_title_tip.setVisibility(View.GONE);
                        tv7_title_tip.setText(info7.getCornerImg());
                        TipBackUtil.setBackFrom(info7.getCornerColor(),tv7_title_tip);
                    }else{
                        iv7_title_tip.setVisibility(info7.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv7_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv7_title_tip,info7.getCornerImg());
                    }
                }

                tv7_title_tip.setVisibility(View.GONE);
                iv7_title_tip.setVisibility(View.GONE);

            }
            // Eighth entry, the last card slot. A ninth entry or later is not shown.
            if(data4.size()>=8){
                final MainNavInfo info8=data4.get(7);
                RelativeLayout layout8=(RelativeLayout) (view.findViewById(R.id.layout8));
                TextView tv8=(TextView) (view.findViewById(R.id.title8));
                TextView content8=(TextView) (view.findViewById(R.id.content8));
                SimpleDraweeView iv8=(SimpleDraweeView) (view.findViewById(R.id.image8));
                layout8.setVisibility(View.VISIBLE);
                tv8.setText(info8.getTitle());
                if(!TextUtils.isEmpty(info8.getColor())){
                    tv8.setTextColor(Color.parseColor(info8.getColor()));
                }
                content8.setText(info8.getMemo());
                ImageLoaderTools.display(info8.getIcon(),iv8);
                layout8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(info8.getNId(), info8.getUrlType(), info8.getUrl(), info8.getTitle(), context);
                    }
                });
                TextView tv8_title_tip = (TextView) (view.findViewById(R.id.tv_title8_tip));
                ImageView iv8_title_tip = (ImageView) (view.findViewById(R.id.iv_title8_tip));
                if(info8.getCornerOpen()==1){
                    if(info8.getCornerStyle() == 1 && !TextUtils.isEmpty(info8.getCornerImg().trim())){
                        tv8_title_tip.setVisibility(View.VISIBLE);
                        iv8_title_tip.setVisibility(View.GONE);
                        tv8_title_tip.setText(info8.getCornerImg());
                        TipBackUtil.setBackFrom(info8.getCornerColor(),tv8_title_tip);
                    }else{
                        iv8_title_tip.setVisibility(info8.getCornerStyle() == 1 ? View.GONE : View.VISIBLE);
                        tv8_title_tip.setVisibility(View.GONE);
                        ImageLoad.loadNormalImage(iv8_title_tip,info8.getCornerImg());
                    }
                }

                tv8_title_tip.setVisibility(View.GONE);
                iv8_title_tip.setVisibility(View.GONE);

            }

            layout.addView(view);
        }
        // A trailing 8dp block follows whenever any list has entries. When only headlines exist it
        // sits under the ticker. addSpliteView still checks the child count itself.
        if(data1.size()>0 || data2.size()>0 || data3.size()>0 || data4.size()>0 ||data5.size()>0){
            addSpliteView();
        }
    }

    /**
     * Sets both dimensions of the view's current layout params to the same pixel size. It relies
     * on layout params already being present, as they are for views inflated inside a layout. It
     * does not request a relayout, so the size shows at the next layout pass.
     */
    private void setWidthAndHeight(View v,int size){
        v.getLayoutParams().width = size;
        v.getLayoutParams().height = size;
    }


    /**
     * Binds data5 entries to main_nav_huadong_item views, one item per entry. It reads the outer
     * inflater, context and data5 fields directly, so it always reflects the list's current
     * contents.
     */
    class HuadongNavAdapter extends RecyclerView.Adapter<VH>{

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with the RecyclerView as parent and attachToRoot set to false,
            // so its XML layout params are kept and the RecyclerView attaches it itself.
            View view = inflater.inflate(R.layout.main_nav_huadong_item,parent,false);
            VH vh = new VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The final local is captured by the click lambda. A tap therefore opens the entry
            // bound at this moment, even though the holder is later reused for another position.
            final MainNavInfo info = data5.get(position);
            ImageLoaderTools.display(info.getIcon(),holder.iv);
            // Only the icon is clickable. It opens the entry through PageTurnUtils, the same way
            // the grid slots do.
            holder.iv.setOnClickListener(v -> PageTurnUtils.turnPage(info.getNId(), info.getUrlType(), info.getUrl(), info.getTitle(),context));
            if(info.getCornerOpen()==1){
                // Unlike the grids, CornerStyle 1 here always shows the text badge, even when
                // CornerImg is blank, and gets its background from TipBackUtil.setBackFromType2.
                // Any other style shows CornerImg as an image.
                if(info.getCornerStyle() == 1){
                    holder.tv_title_tip.setVisibility(View.VISIBLE);
                    holder.iv_title_tip.setVisibility(View.GONE);
                    holder.tv_title_tip.setText(info.getCornerImg());
                    TipBackUtil.setBackFromType2(info.getCornerColor(),holder.tv_title_tip);
                }else{
                    holder.iv_title_tip.setVisibility(View.VISIBLE);
                    holder.tv_title_tip.setVisibility(View.GONE);
                    ImageLoad.loadNormalImage(holder.iv_title_tip,info.getCornerImg());
                }
            }else{
                holder.tv_title_tip.setVisibility(View.GONE);
                holder.iv_title_tip.setVisibility(View.GONE);
            }
            // The three zhanwei views are set by position. The only item, or the first of several,
            // shows zhanweiV0 alone. The last of several shows zhanweiV1 and zhanweiV. Items in
            // between show zhanweiV1 alone. With 3 entries, position 0 gets zhanweiV0, position 1
            // gets zhanweiV1, and position 2 gets zhanweiV1 and zhanweiV. Every branch sets all
            // three because holders are recycled.
            if (data5.size() == 1){
                holder.zhanweiV0.setVisibility(View.VISIBLE);
                holder.zhanweiV1.setVisibility(View.GONE);
                holder.zhanweiV.setVisibility(View.GONE);
            }else if (position == 0) {
                holder.zhanweiV0.setVisibility(View.VISIBLE);
                holder.zhanweiV1.setVisibility(View.GONE);
                holder.zhanweiV.setVisibility(View.GONE);
            } else if (position == data5.size()-1){
                holder.zhanweiV0.setVisibility(View.GONE);
                holder.zhanweiV1.setVisibility(View.VISIBLE);
                holder.zhanweiV.setVisibility(View.VISIBLE);
            } else {
                holder.zhanweiV0.setVisibility(View.GONE);
                holder.zhanweiV1.setVisibility(View.VISIBLE);
                holder.zhanweiV.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // The count follows data5 directly, so any change to the list needs an adapter
            // notification before the RecyclerView shows it.
            return data5.size();
        }
    }

    /**
     * Holds the views of one strip item, looked up once in the constructor so each bind reuses
     * them instead of searching the item again.
     */
    static class VH extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        View zhanweiV;
        View zhanweiV0;
        View zhanweiV1;
        TextView tv_title_tip;
        ImageView iv_title_tip;

        public VH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            zhanweiV = itemView.findViewById(R.id.zhanweiV);
            zhanweiV0 = itemView.findViewById(R.id.zhanweiV0);
            zhanweiV1 = itemView.findViewById(R.id.zhanweiV1);
            tv_title_tip = (TextView) itemView.findViewById(R.id.tv_title_tip);
            iv_title_tip = (ImageView) itemView.findViewById(R.id.iv_title_tip);
        }
    }

    //添加头条
    private void addTouTiao(){
        // The ticker is built only when data1 has entries. When the text grid exists, the ticker
        // follows it with no divider. Otherwise a half-dp line is added, provided the container
        // already has children.
        if(data1.size()>0){
            if(data2.size()<=0){
                addSpliteLine();
            }
            View view_toutiao=inflater.inflate(R.layout.main_type_nav1_layout, null);
            final VerticalNoTouchScrollViewPager top_viewpager=(VerticalNoTouchScrollViewPager) (view_toutiao.findViewById(R.id.top_viewpager));
            TopPagerAdapater toppageradapter=new TopPagerAdapater();
            // TopPagerAdapater reads data1 directly, so the pages follow the list as it stands
            // when each page is built.
            top_viewpager.setAdapter(toppageradapter);
            ViewPagerScrollTools toolsViewPagerScroll = new ViewPagerScrollTools(context);
            // The scroll helper is set to 2000 before initViewPagerScroll applies it to the pager,
            // so the setting is already in place when the helper is attached.
            toolsViewPagerScroll.setScrollDuration(2000);
            toolsViewPagerScroll.initViewPagerScroll(top_viewpager);
            // Each message advances the pager one page with animation and posts runnable 5000 ms
            // later, and runnable sends the next message. The loop stops when data1 has one entry
            // or fewer. Otherwise it runs until removeAllCallBack clears the queue.
            handlerTouTiao=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // With a single headline the adapter count is 1, so there is no page to
                    // advance to. Returning here also posts nothing more, which ends the loop.
                    if(top_viewpager==null || data1==null || data1.size()<=1) return;
                    // For two or more headlines the count is Integer.MAX_VALUE, so the pager only
                    // moves forward, and position modulo size wraps back to the first headline.
                    // With 3 headlines, items 0, 1, 2, 3, 4 show headlines 1, 2, 3, 1, 2.
                    int item=top_viewpager.getCurrentItem()+1;
                    // item is one past the current page. If it ever reached Integer.MAX_VALUE, the
                    // advance would be skipped and no runnable posted, which would end the loop.
                    if(item<Integer.MAX_VALUE){
                        top_viewpager.setCurrentItem(top_viewpager.getCurrentItem() + 1,true);
                        this.postDelayed(runnable, 5000);
                    }

                }
            };
            // The first message is sent right away, so the first advance happens as soon as the
            // Handler processes it rather than after 5000 ms. Later advances are 5000 ms apart,
            // plus the scroll animation.
            handlerTouTiao.sendEmptyMessage(0);
            layout.addView(view_toutiao);
        }
    }

    /**
     * Routes each delayed post back into handleMessage. It reads handlerTouTiao when it runs, so
     * it always posts to the Handler most recently built by addTouTiao.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handlerTouTiao.sendEmptyMessage(0);
        }
    };

    /**
     * Stops the ticker for the owner. removeCallbacksAndMessages(null) drops both pending messages
     * and the delayed runnable, which breaks the loop. Without this call the Handler keeps
     * rescheduling itself every 5000 ms. It does nothing before addTouTiao has built a Handler.
     */
    public void removeAllCallBack(){
        try{
            if(handlerTouTiao!=null){
                handlerTouTiao.removeCallbacksAndMessages(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Assigned in addTouTiao and null until a ticker is built. It is shared by runnable, which
     * posts to it, and by removeAllCallBack, which clears it.
     */
    Handler handlerTouTiao;


    //头条滚动适配器
    class TopPagerAdapater extends PagerAdapter {
        @Override
        public int getCount() {
            // Fewer than two headlines give the real count, 0 or 1, with no wrapping. Two or more
            // give Integer.MAX_VALUE so the ticker can keep moving forward, and instantiateItem
            // maps each position back with modulo.
            return data1.size()<2?data1.size():Integer.MAX_VALUE;
        }
        /**
         * Removes the page view that instantiateItem added. The object passed in is that view
         * itself.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Each page is inflated fresh and never reused: destroyItem removes old pages and this
            // method builds new ones.
            View view=inflater.inflate(R.layout.main_adv_toutiao,null);
            TextView textView=(TextView) (view.findViewById(R.id.textview));
            // position modulo size maps the virtual position to a headline. With 4 headlines,
            // position 9 shows the second one, since 9 % 4 = 1.
            textView.setText(data1.get(position%data1.size()).getTitle());
            // An empty Color keeps the XML text colour. A non-empty value must be something
            // Color.parseColor accepts.
            if(!TextUtils.isEmpty(data1.get(position%data1.size()).getColor())){
                textView.setTextColor(Color.parseColor(data1.get(position%data1.size()).getColor()));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener recomputes the index from the captured position at tap time, so
                    // it opens the same headline the page shows.
                    PageTurnUtils.turnPage(data1.get(position%data1.size()).getNId(), data1.get(position%data1.size()).getUrlType(), data1.get(position%data1.size()).getUrl(), data1.get(position%data1.size()).getTitle(), context);
                }
            });
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  null;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity comparison works here because instantiateItem returns the page view
            // itself as the key object.
            return view == object;
        }
    }
}
