/*
 * Requests ad data for the current city through the PHSocket_GetDivInfo action and parses the
 * banner list (DivBrandInfoList) and the short entry list (DivShortRangeInfoList) into dataBan and
 * dataShort. It then hands them to an AdvHanlder, together with a built ad view unless type is 1.
 * sendMessage stores the cache key, callback and adType in fields that the shared PostHandler
 * reads when the reply arrives. Each reply that holds ServerInfo.DivBrandInfoList is saved in
 * HomeModel under that key, and a failed request replays the saved copy. setAdvView and
 * bbsAndTiebaView build views from lists the caller already has, and the static parsers read the
 * same lists from an Extend object instead.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.entity.AdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 广告和4个分类
 */
public class AdvTool {
    /**
     * Callback for the current request; each sendMessage call replaces it, and handler reads it
     * when the reply comes back.
     */
    private AdvHanlder advHanlder;
    /**
     * Parsed banners and short entries. parserResult only appends to them and nothing in this
     * class clears them, so a second parse on the same instance adds to the first.
     */
    private List<MainAdvbanInfo> dataBan = new ArrayList<MainAdvbanInfo>();
    private List<MainAdcShortinfo> dataShort = new ArrayList<MainAdcShortinfo>();
    /**
     * 1 means the callback receives the lists and a null view. Any other value, including the
     * default 0 from the one-argument constructor, makes the handler inflate adv_layout and pass
     * it along.
     */
    private int type = 0;
    private Context context;
    /**
     * HomeModel cache key built by concatenation, for example "adv" + 2569 + 1 gives "adv25691";
     * the three-argument sendMessage appends rType as well.
     */
    private String params = "";
    /**
     * Set only by setAdvView, to the title view inside top_layout.
     */
    private TextView tvTitle;
    /**
     * bTypeId of the latest request; parserResult compares it with 2569 to decide whether to prune
     * the saved popup images.
     */
    private int adType;

    public AdvTool(Context context) {
        super();
        this.context = context;
    }

    public AdvTool(Context context, int type) {
        super();
        this.context = context;
        this.type = type;
        LogUtils.showErrorLog("AdvTool type = " + type);
    }

    /**
     * Inflates bbs_and_tieba_adv and shows only the first banner; with an empty dataBan the image
     * keeps its layout defaults and gets no click handler.
     */
    public View bbsAndTiebaView(final List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort) {
        View adView = LayoutInflater.from(context).inflate(R.layout.bbs_and_tieba_adv, null);
        SimpleDraweeView image = (SimpleDraweeView) adView.findViewById(R.id.ad_iv);

        if (dataBan.size() > 0) {
            //按照原图宽高比计算
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
            // Height follows the screen width less 20dp of margin. Example: on a 1080 px screen
            // where dip2px(20) is 60, (1080 - 60) * 0.2638888888888889 ≈ 269.17, truncated to 269
            // px.
            lp.height = (int) ((float) (CcooApp.mScreenWidth - PublicUtils.dip2px(20)) * 0.2638888888888889);
            image.setLayoutParams(lp);
            image.setImageURI(Uri.parse(dataBan.get(0).getPic()));
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // dataBan is read at click time, so the list passed in must still hold its
                    // first item then.
                    PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(),
                            dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);


                }
            });
        }

        return adView;
    }


    /**
     * Builds the same adv_layout that the handler builds for types other than 1, plus divider
     * visibility and title text, from lists the caller passes in.
     */
    public View setAdvView(final List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort, boolean firstLineVisiable, boolean secondLineVisiable) {
        View adView = LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
        LinearLayout top = (LinearLayout) adView.findViewById(R.id.top_layout);
        LinearLayout bottom = (LinearLayout) adView.findViewById(R.id.bottom_layout);
        SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.imageview);
        ListView listview = (ListView) adView.findViewById(R.id.listview);
        tvTitle = (TextView) top.findViewById(R.id.title);

        View firstline = adView.findViewById(R.id.adv_line1);
        View secondline = adView.findViewById(R.id.adv_line2);

        if (firstLineVisiable)
            firstline.setVisibility(View.VISIBLE);
        else
            firstline.setVisibility(View.GONE);

        if (secondLineVisiable)
            secondline.setVisibility(View.VISIBLE);
        else
            secondline.setVisibility(View.GONE);


        // An empty short list hides the lower section, but the adapter is still attached further
        // down.
        if (dataShort.size() == 0)
            bottom.setVisibility(View.GONE);

        // Only the first banner is shown; without any banner both the image and the whole top
        // section are hidden.
        if (dataBan.size() > 0) {
            ImageLoaderTools.display(dataBan.get(0).getPic(), iv);
            tvTitle.setText(dataBan.get(0).getTitle());
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(),
                            dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);

                }
            });
        } else {
            iv.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
        }


        listview.setAdapter(new AdvAdapter(dataShort));
        return adView;
    }


    /**
     * The fields are set before posting because handler reads params, advHanlder and adType only
     * when the reply arrives; a second call before then replaces them for the first reply too.
     */
    public void sendMessage(int bTypeId, int sTypeId, AdvHanlder advHanlder) {
        params = "adv" + bTypeId + sTypeId;
        this.advHanlder = advHanlder;
        this.adType = bTypeId;
        HttpParamsTool.Post(creatParams(bTypeId, sTypeId), handler, context);
    }

    /**
     * Same as the two-argument form, with rType sent to the server and added to the cache key so
     * that replies for different rType values are cached apart.
     */
    public void sendMessage(int bTypeId, int sTypeId, int rType, AdvHanlder advHanlder) {

        LogUtils.showErrorLog("加载广告部分， advHanlder");
        params = "adv" + bTypeId + sTypeId + rType;
        this.adType = bTypeId;
        this.advHanlder = advHanlder;
        HttpParamsTool.Post(creatParams(bTypeId, sTypeId, rType), handler, context);
    }

    /**
     * Shared by both sendMessage overloads. Both callbacks end with advHanlder.onFinish, and the
     * failure callback may report onSuccess from cache between onFailure and onFinish.
     */
    private PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);

            // The raw text is cached only when it holds the expected ServerInfo structure, so the
            // failure path replays the last response that could be parsed.
            try {
                new JSONObject(data).getJSONObject("ServerInfo").getJSONArray("DivBrandInfoList");
                HomeModel.saveAndUpdate(HomeModel.class, params, data);
            } catch (Exception e) {
                // 缺省
            }
            // Parsing runs even when the reply failed the check above; parserResult catches its
            // own errors and leaves the lists unchanged, or holding the banners read before the
            // error.
            parserResult(data);

            if (type == 1) {
                if (advHanlder != null)
                    advHanlder.onSuccess(dataBan, dataShort, null);
            } else {
                View adView = LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
                SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.imageview);
                ListView listview = (ListView) adView.findViewById(R.id.listview);

                LinearLayout top = (LinearLayout) adView.findViewById(R.id.top_layout);
                LinearLayout bottom = (LinearLayout) adView.findViewById(R.id.bottom_layout);

                if(dataShort.size() == 0)
                    bottom.setVisibility(View.GONE);

                if (dataBan.size() > 0) {
                    ImageLoaderTools.display(dataBan.get(0).getPic(), iv);
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(),
                                    dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);


                        }
                    });
                } else {
                    top.setVisibility(View.GONE);
                }
                listview.setAdapter(new AdvAdapter(dataShort));

                // Exceptions thrown by the caller's onSuccess are swallowed here so that onFinish
                // below still runs.
                try {
                    advHanlder.onSuccess(dataBan, dataShort, adView);
                } catch (Exception e) {
                    // 缺省
                }

            }

            advHanlder.onFinish();
        }

        @Override
        public void onFailure(Throwable error) {
            // onFailure is reported first, before any cached data is parsed.
            advHanlder.onFailure();

            // Falls back to the last response saved under the same params key. With no cache
            // entry, only onFinish is called.
            HomeModel mode = HomeModel.getCacheData(HomeModel.class, params);
            if (mode != null) {
                String data = mode.getContent();

                // The cached text passed the ServerInfo check when it was saved, so it goes
                // through the same parsing as a live reply.
                parserResult(data);

                if (type == 1) {
                    if (advHanlder != null)
                        advHanlder.onSuccess(dataBan, dataShort, null);
                } else {
                    View adView = LayoutInflater.from(context).inflate(R.layout.adv_layout, null);
                    SimpleDraweeView iv = (SimpleDraweeView) adView.findViewById(R.id.imageview);
                    ListView listview = (ListView) adView.findViewById(R.id.listview);
                    LinearLayout top = (LinearLayout) adView.findViewById(R.id.top_layout);
                    LinearLayout bottom = (LinearLayout) adView.findViewById(R.id.bottom_layout);

                    if(dataShort.size() == 0)
                        bottom.setVisibility(View.GONE);

                    if (dataBan.size() > 0) {
                        ImageLoaderTools.display(dataBan.get(0).getPic(), iv);
                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(),
                                        dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), context);


                            }
                        });
                    } else {
                        top.setVisibility(View.GONE);
                    }
                    listview.setAdapter(new AdvAdapter(dataShort));

                    try {
                        advHanlder.onSuccess(dataBan, dataShort, adView);
                    } catch (Exception e) {
                        // 缺省
                    }
                }
                advHanlder.onFinish();
            } else {
                advHanlder.onFinish();
            }
        }
    };


    /**
     * Builds the request body. siteID is the current city from PublicUtils.getCityId, and btype
     * and stype are the ids passed in. The object goes with the action name to
     * Parameter.createnewsParam. A JSONException is only printed, which leaves the keys set so
     * far.
     */
    private String creatParams(int btypeID, int stypeID) {
        JSONObject jsosnObj = new JSONObject();
        try {
            jsosnObj.put("siteID", PublicUtils.getCityId());
            jsosnObj.put("btype", btypeID);
            jsosnObj.put("stype", stypeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String actionStr = "PHSocket_GetDivInfo";
        String params = Parameter.createnewsParam(actionStr, jsosnObj);
        return params;
    }

    /**
     * Same body as the two-id form, with rtype added.
     */
    private String creatParams(int btypeID, int stypeID, int rtype) {
        JSONObject jsosnObj = new JSONObject();
        try {
            jsosnObj.put("siteID", PublicUtils.getCityId());
            jsosnObj.put("btype", btypeID);
            jsosnObj.put("stype", stypeID);
            jsosnObj.put("rtype", rtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String actionStr = "PHSocket_GetDivInfo";
        String params = Parameter.createnewsParam(actionStr, jsosnObj);
        return params;
    }


    /**
     * 解析数据
     */
    private void parserResult(String result) {
        // A missing ServerInfo or DivBrandInfoList makes getString or getJSONArray throw; the
        // outer catch absorbs it and the lists stay unchanged.
        if (result == null)
            return;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getString("ServerInfo") != null) {
                JSONObject jsonExtends = jsonObj.getJSONObject("ServerInfo");

                JSONArray arrBanner = jsonExtends.getJSONArray("DivBrandInfoList");
                // Pruning has its own catch, so a failure in it does not stop the banners from
                // being read.
                try {
                    //开机广告缓存清理
                    //如果是开机广告，先清理
                    if(adType == 2569) {
                        String dialog = PreferencesManager.getString("DIALOG_AD", PublicUtils.getCityId() + "", "");
                        // Deletes the local images of the previous HomePopList before the new list
                        // replaces it in preferences under DIALOG_AD and the city id.
                        guoLv(dialog, jsonExtends.optString("HomePopList", ""));
                        //保存此次启动页图片链接
                        PreferencesManager.putString("DIALOG_AD", PublicUtils.getCityId() + "", jsonExtends.optString("HomePopList", ""));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Every key except BigPic is required through getString. A missing one throws to
                // the outer catch, which keeps the banners already added and skips the short list.
                for (int i = 0; i < arrBanner.length(); i++) {
                    JSONObject jsonBanner = arrBanner.getJSONObject(i);
                    String title = jsonBanner.getString("Title");
                    String memo = jsonBanner.getString("Memo");
                    String pic = jsonBanner.getString("Pic");
                    String urlType = jsonBanner.getString("UrlType");
                    String weburl = jsonBanner.getString("Weburl");
                    String nId = jsonBanner.getString("NId");
                    String channelType = jsonBanner.getString("channelType");
                    String channelUrl = jsonBanner.getString("channelUrl");
                    String channelInfo = jsonBanner.getString("channelInfo");
                    String videoUrl = jsonBanner.getString("VideoUrl");
                    String videoPic = jsonBanner.getString("VideoPic");
                    String bigPic = jsonBanner.optString("BigPic");

                    // Backslashes are removed from each text field; bigPic is kept as received.
                    title = title.replace("\\", "");
                    memo = memo.replace("\\", "");
                    pic = pic.replace("\\", "");
                    urlType = urlType.replace("\\", "");
                    weburl = weburl.replace("\\", "");
                    nId = nId.replace("\\", "");
                    channelType = channelType.replace("\\", "");
                    channelUrl = channelUrl.replace("\\", "");
                    channelInfo = channelInfo.replace("\\", "");
                    videoUrl = videoUrl.replace("\\", "");
                    videoPic = videoPic.replace("\\", "");

                    MainAdvbanInfo mainAdvbanInfo = null;
                    try {

                        mainAdvbanInfo = new MainAdvbanInfo(title, memo, pic,bigPic, urlType, weburl, nId,
                                channelType, channelUrl, channelInfo, videoUrl, videoPic);

                        // A banner without BottomPic keeps it unset. Any other error here returns, so
                        // earlier banners stay and DivShortRangeInfoList is not read.
                        if (jsonBanner.optString("BottomPic") != null && !jsonBanner.optString("BottomPic").equals("")) {
                            mainAdvbanInfo.setBottomPic(jsonBanner.getString("BottomPic"));
                        }
                    } catch (Exception e) {
                        return;
                    }

                    dataBan.add(mainAdvbanInfo);
                }

                // Read only after every banner has been parsed; each short entry needs Title, Pic
                // and Weburl.
                JSONArray arrShortRange = jsonExtends.getJSONArray("DivShortRangeInfoList");
                for (int i = 0; i < arrShortRange.length(); i++) {
                    JSONObject jsonShort = arrShortRange.getJSONObject(i);
                    String title = jsonShort.getString("Title");
                    String pic = jsonShort.getString("Pic");
                    String weburl = jsonShort.getString("Weburl");

                    MainAdcShortinfo mainAdcShortinfo = new MainAdcShortinfo(title, pic, weburl);
                    dataShort.add(mainAdcShortinfo);
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * 只清理老的启动页广告
     * @param s1 上次保存的数据
     * @param s2 本次接口获取的数据
     * 过滤出本次数据中已没有的上次图片，但是可能cache中已经没有了，所以要检查一下
     */
    private void guoLv(String s1,String s2){
        // Any parse or file error is printed and ends pruning, leaving the remaining files in
        // place.
        try {
            //本地保存的数据为空
            if(TextUtils.isEmpty(s1) || "null".equals(s1))return;
            List<AdEntity> adEntities = BaseJsonParser.fromJson(s1, new TypeToken<List<AdEntity>>() {});
            if(adEntities==null)return;
            //本次为空，直接删除图片
            if(TextUtils.isEmpty(s2) || "null".equals(s2)){
                for(int i=0;i<adEntities.size();i++){
                    File f = new File(ImageUtils.getImagePathMd5(adEntities.get(i).getImgUrl()));
                    if (f.exists())
                        f.delete();
                }
            }else {
                // If the new text parses to null, no saved entry finds a match, so all of their
                // files are deleted.
                List<AdEntity> adEntities2 = BaseJsonParser.fromJson(s2, new TypeToken<List<AdEntity>>() {});
                // Entries are matched by exact imgUrl, and each file path comes from
                // ImageUtils.getImagePathMd5. Example: saved [A, B] and new [B, C] delete only A's
                // file.
                for(int i=0;i<adEntities.size();i++){
                    boolean isFind = false;
                    if(adEntities2!=null)
                        for (int j = 0; j < adEntities2.size(); j++) {
                            if (adEntities.get(i).getImgUrl().equals(adEntities2.get(j).getImgUrl())) {
                                isFind = true;
                            }
                        }
                    if(!isFind) {
                        //删除图片
                        File f = new File(ImageUtils.getImagePathMd5(adEntities.get(i).getImgUrl()));
                        if (f.exists())
                            f.delete();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 解析Extend中的横幅广告列表
     * @param result
     * @return
     */
    public static List<MainAdvbanInfo> getMainAdvbanInfoList(String result) {
        // Reads banners from an Extend object rather than ServerInfo, saves nothing and returns a
        // new list. The list is empty when Extend or DivBrandInfoList is missing or empty.
        List<MainAdvbanInfo> dataBan = new ArrayList<MainAdvbanInfo>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            JSONObject jsonExtends = jsonObj.optJSONObject("Extend");
            if(jsonExtends != null) {
                JSONArray arrBanner = jsonExtends.optJSONArray("DivBrandInfoList");
                if (arrBanner != null && arrBanner.length() > 0) {
                    for (int i = 0; i < arrBanner.length(); i++) {
                        // On a missing required key the exception is printed and the banners read
                        // so far are returned. VideoUrl, VideoPic and BigPic are optional and
                        // default to empty strings, and no backslashes are stripped here.
                        JSONObject jsonBanner = arrBanner.getJSONObject(i);
                        String title = jsonBanner.getString("Title");
                        String memo = jsonBanner.getString("Memo");
                        String pic = jsonBanner.getString("Pic");
                        String urlType = jsonBanner.getString("UrlType");
                        String weburl = jsonBanner.getString("Weburl");
                        String nId = jsonBanner.getString("NId");
                        String channelType = jsonBanner.getString("channelType");
                        String channelUrl = jsonBanner.getString("channelUrl");
                        String channelInfo = jsonBanner.getString("channelInfo");
                        String videoUrl = "";
                        String videoPic = "";
                        String bigPic = "";

                        try {
                            videoUrl = jsonBanner.optString("VideoUrl");
                            videoPic = jsonBanner.optString("VideoPic");
                            bigPic = jsonBanner.optString("BigPic");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MainAdvbanInfo mainAdvbanInfo = new MainAdvbanInfo(title, memo, pic, bigPic, urlType, weburl, nId,
                                channelType, channelUrl, channelInfo, videoUrl, videoPic);

                        dataBan.add(mainAdvbanInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataBan;
    }



    /**
     * Unlike the banner parser, this requires both Extend and DivShortRangeInfoList, and returns
     * an empty list when either is missing. An entry without Title, Pic or Weburl ends the loop
     * with the entries read so far.
     */
    public static List<MainAdcShortinfo> getMainAdvShortInfoList(String result) {
        List<MainAdcShortinfo> list = new ArrayList<MainAdcShortinfo>();
        try {
            JSONObject jsonObj = new JSONObject(result);

            JSONObject jsonExtends = jsonObj.getJSONObject("Extend");
            JSONArray arrShortRange = jsonExtends.getJSONArray("DivShortRangeInfoList");
            for (int i = 0; i < arrShortRange.length(); i++) {

                JSONObject jsonShort = arrShortRange.getJSONObject(i);
                String title = jsonShort.getString("Title");
                String pic = jsonShort.getString("Pic");
                String weburl = jsonShort.getString("Weburl");

                MainAdcShortinfo mainAdcShortinfo = new MainAdcShortinfo(title, pic, weburl);
                list.add(mainAdcShortinfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    public void removeChar(String s) {
        s = s.replace("\\", "");
    }

    /**
     * Callback for sendMessage results; view is null when type is 1.
     */
    public interface AdvHanlder {
        public void onSuccess(List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort, View view);

        public void onFailure();

        public void onFinish();
    }

    /**
     * Holds the row's image and text views, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        SimpleDraweeView image;
        TextView text;
    }

    /**
     * Lists short entries as rows of image and title; tapping a row opens its Weburl in
     * H5WebActivity.
     */
    private class AdvAdapter extends BaseAdapter {
        private int dp60, dp80;

        public AdvAdapter(List<MainAdcShortinfo> data) {
            super();
            this.data = data;

            // The pixel sizes are computed once per adapter and passed to ImageLoaderTools.display
            // for every row.
            dp60 = PublicUtils.dip2px(60);
            dp80 = PublicUtils.dip2px(80);
        }

        List<MainAdcShortinfo> data = new ArrayList<MainAdcShortinfo>();

        @Override
        public int getCount() {
            return data.size();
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adv_layout_item, null);

                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
                holder.text = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoaderTools.display(data.get(position).getPic(), holder.image, dp80, dp60);
            holder.text.setText(data.get(position).getTitle());

            // A new listener is set on every bind, so a recycled row opens the entry at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, H5WebActivity.class);
                    intent.putExtra("name", data.get(position).getTitle());
                    // A Weburl containing "http" is used as is. Any other value is appended to
                    // Tools.getUrlApp(), so "/a.html" becomes Tools.getUrlApp() + "/a.html".
                    if (data.get(position).getWeburl().contains("http")) {
                        intent.putExtra("url", data.get(position).getWeburl());
                    } else {
                        intent.putExtra("url", Tools.getUrlApp() + data.get(position).getWeburl());
                    }
                    context.startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
