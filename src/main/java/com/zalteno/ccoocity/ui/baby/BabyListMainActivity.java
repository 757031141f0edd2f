/*
 * Shows a tabbed list of baby categories for the current city, fetched from the server, and sends
 * the camera button to one of two upload screens. onCreate reads the target tab from the intent,
 * builds both response handlers in initRequest, then posts the navigation request. That response
 * is cached under dbJson, parsed into data by dataSetListData and turned into tab titles by init,
 * which hands them to TopScrollNavTool. If the request fails while no entries are loaded, the
 * cached response for the same key is used instead. EventBus events make the pages next to the
 * current tab load their data in advance.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyListMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout topLayout;

    private Context context;

    private TextView backText;
    private TextView titleText;
    private ImageView topImage;

    private MyProgressDialog dialog;

    private JTools jtools;

    private LinearLayout layoutLoad;
    private View layout_fail;

    /**
     * Both lists grow only by appending: dataSetListData adds parsed entries to data, and init
     * adds one title per shown entry. Nothing here clears either list.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private List<CoverBean> data = new ArrayList<CoverBean>();

    private TopScrollNavTool topScrollNavTool;

    private PostHandler dataHandler;
    private PostHandler requestHandler;

    /**
     * These defaults select the tab for Class 0, Id 4 unless the intent supplies both extras. item
     * is the tab index opened first; its default of 3 lasts only if no entry sets it, and it is
     * reset to 0 when there are three titles or fewer.
     */
    private String itemClass = "0";
    private String itemID = "4";
    private int item = 3;

    /**
     * dataCreatParams fills this with the request fields plus the method name. Its string form is
     * the key under which BabyModel stores and looks up the navigation response, so
     * dataCreatParams must run before either handler reads it.
     */
    private JSONObject dbJson = new JSONObject();

    // 首次进入时显示的引导图
    private ImageView guideImage;
    private RelativeLayout guideRelay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy, so leftAndRightUpdate receives events
        // only while the activity is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.test_fragment);
        context = this;
        String mtitle = getIntent().getStringExtra("itemClass");
        String itemid = getIntent().getStringExtra("itemID");
        // Both extras must be present and non-empty; if only one is given, both defaults are kept
        // so the pair stays consistent.
        if (mtitle != null && !mtitle.equals("") && itemid != null && !itemid.equals("")) {
            itemClass = mtitle;
            itemID = itemid;
        }
        utils = new PublicUtils(context);
        dialog = new MyProgressDialog(context);
        jtools = new JTools(context, utils);
        backText = (TextView) this.findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        titleText = (TextView) this.findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("萌宝");
        topImage = (ImageView) this.findViewById(R.id.topimage2);
        topImage.setVisibility(View.VISIBLE);
        topImage.setImageResource(R.drawable.camera_selector);
        topImage.setOnClickListener(this);

        layout_fail = findViewById(R.id.layout_fail);
        // The fail layout is shown only when no entries were loaded, so tapping it posts the
        // navigation request again through the same dataHandler.
        layout_fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layout_fail.setVisibility(View.GONE);
                HttpParamsTool.Post(dataCreatParams(), dataHandler, context);
            }
        });
        topLayout = (LinearLayout) findViewById(R.id.layout);
        topScrollNavTool = new TopScrollNavTool(this, topLayout, getSupportFragmentManager());
        // initRequest must run before the post below, so that dataHandler is not null when the
        // request is made.
        initRequest();
        //获取加载列表
        HttpParamsTool.Post(dataCreatParams(), dataHandler, context);
        setGuide();
    }

    public void setGuide() {
        SharedPreferences preferences = this.getSharedPreferences("guide", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        guideRelay = (RelativeLayout) this.findViewById(R.id.guide_relay);
        guideImage = (ImageView) this.findViewById(R.id.guide_image);
        // The flag defaults to true, so the guide shows on the first visit. It is set to false
        // right away rather than on tap, so leaving before tapping still hides the guide next
        // time.
        if (preferences.getBoolean("babyguide", true)) {
            guideImage.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.mengbaoguide1));
            guideRelay.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                    guideRelay.setVisibility(View.GONE);
                }
            });
            editor.putBoolean("babyguide", false);
            editor.apply();
        }
    }

    public void initRequest() {
        dataHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Only a response that jtools accepts is cached and parsed. Otherwise data keeps
                // what it already held, and that decides between the tabs and the fail layout
                // below.
                if (jtools.success(content)) {
                    BabyModel.saveAndUpdate(BabyModel.class, dbJson.toString(), content);
                    dataSetListData(content);
                }
                if (data != null && data.size() > 0) {
                    init();
                    layoutLoad.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.GONE);
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                }
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                // The cached response is used only when nothing is loaded yet, read with the same
                // dbJson key that onSuccess stored it under.
                if (data.size() <= 0) {
                    BabyModel model = BabyModel.getCacheData(BabyModel.class, dbJson.toString());
                    if (model != null) {
                        dataSetListData(model.getContent());
                    }
                }
                if (data != null && data.size() > 0) {
                    init();
                    layoutLoad.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.GONE);
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                }
                layoutLoad.setVisibility(View.GONE);
            }
        };
        requestHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // setListData picks the upload screen; the dialog is dismissed on both success and
                // failure.
                setListData(content);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                dialog.dismiss();
            }
        };
    }


    /**
     * 获取导航
     */
    public String dataCreatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", utils.getCityId());
            json.put("type", 3);
            // dbJson copies the request fields plus the method name, so responses for different
            // cities get different cache keys.
            dbJson.put("siteID", utils.getCityId());
            dbJson.put("type", 3);
            dbJson.put("method", "PHSocket_GetUseNavigationInfo");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createParam("PHSocket_GetUseNavigationInfo", json);
    }

    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", utils.getCityId());
            json.put("userID", utils.getUserID());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetIsFirstTCoverBaoBaoTagList", json);
    }

    private void setListData(String response) {
        // The reply nests strings: ServerInfo holds an object whose GetIsFirstTCoverBaoBaoTagList
        // field holds another object with the same key, and that holds the array. Only the first
        // element is read; a missing key, bad JSON or an empty array ends in the catch and an
        // error toast.
        if (response != null && !response.equals("")) {
            try {
                JSONObject jObject = new JSONObject(response);
                String ServerInfo = jObject.getString("ServerInfo");
                JSONObject ServerObject = new JSONObject(ServerInfo);
                String GetIsFirstTCoverBaoBaoTagList = ServerObject.getString("GetIsFirstTCoverBaoBaoTagList");
                JSONObject obj = new JSONObject(GetIsFirstTCoverBaoBaoTagList);
                String actionObj = obj.getString("GetIsFirstTCoverBaoBaoTagList");
                JSONArray array = new JSONArray(actionObj);
                JSONObject json = array.optJSONObject(0);
                // Id "0" opens BabyUploadDataActivity. Any other Id first stores the element's
                // BBID in the saved user info, then opens BabyUploadActivity.
                if (json.getString("Id").equals("0")) {
                    startActivity(new Intent(BabyListMainActivity.this, BabyUploadDataActivity.class));
                } else {
                    UserInfo userInfo = utils.getUserInfo();
                    userInfo.setBBID(json.getString("BBID"));
                    utils.saveUserInfo(userInfo);
                    Intent intent = new Intent(context, BabyUploadActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }
        } else {
            CustomToast.showToastError2(context);
        }
    }

    public void dataSetListData(String response) {
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String actionObj = jsonObj.getString("ServerInfo");
                // ServerInfo is a string holding a JSON array, so it is parsed a second time. Each
                // element needs Id, Class, Name and Buju; if one is missing, the exception stops
                // the loop, entries added before it stay in data, and an error toast shows.
                JSONArray array = new JSONArray(actionObj);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    CoverBean dd = new CoverBean();
                    dd.setId(json.get("Id").toString());
                    dd.setClass1(json.get("Class").toString());
                    dd.setName(json.get("Name").toString());
                    dd.setBuju(json.get("Buju").toString());
                    data.add(dd);
                }

            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }
        } else {
            CustomToast.showToastError2(context);
        }
    }

    public void init() {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Class must be an integer string, or parseInt throws. Class 0 entries get a fixed
                // title only for Ids 1 to 6, and other Ids are skipped. Any other Class uses the
                // entry's Name, and Id 4 also records its tab index in item.
                if (Integer.parseInt(data.get(i).getClass1()) == 0) {
                    if (data.get(i).getId().equals("1")) {
                        titles.add("最强亲友团");
                    } else if (data.get(i).getId().equals("2")) {
                        titles.add("慷慨粉");
                    } else if (data.get(i).getId().equals("3")) {
                        titles.add("有爱粉");
                    } else if (data.get(i).getId().equals("4")) {
                        item = titles.size();
                        titles.add("最新");
                    } else if (data.get(i).getId().equals("5")) {
                        titles.add("封面宝宝");

                    } else if (data.get(i).getId().equals("6")) {

                        titles.add("新宝宝");

                    }
                } else {
                    titles.add(data.get(i).getName());
                }
            }
        }
        // An entry matching the itemClass/itemID passed in the intent overrides the tab chosen
        // above. With the defaults "0" and "4", the "最新" tab is picked. For example, if Class 0
        // with Id 4 has the third title, then item is 2.
        // shown holds the entries that got a title, in title order, so tab positions index both.
        List<CoverBean> shown = new ArrayList<CoverBean>();
        // Example: data [Class 0 Id 5, Class 0 Id 4, Class 2 Id 9 Name X] gives the titles 封面宝宝,
        // 最新, X. The defaults then give item 1, while the extras "2" and "9" give item 2.
        for (int i = 0; i < data.size(); i++) {
            // item is set before the entry is added, so if the matching entry gets no title, item
            // points at the next shown entry instead.
            if (data.get(i).getClass1().equals(itemClass) && data.get(i).getId().equals(itemID)) {
                item = shown.size();
            }
            // This repeats the title loop's test, so shown gets exactly the entries that received
            // a title in that loop.
            if (Integer.parseInt(data.get(i).getClass1()) != 0 || data.get(i).getId().matches("[1-6]")) {
                shown.add(data.get(i));
            }
        }
        // An index past the last title is reset; for example, the default 3 with only three titles
        // becomes 0.
        if (item >= titles.size()) {
            item = 0;
        }
        // The titled entries and the title list go to the nav tool together. The tab at item is opened
        // first.
        topScrollNavTool.setBabyData(shown);
        topScrollNavTool.setData(item, titles);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();
        } else if (id == R.id.topimage2) {
            // Logged-in users send the check request behind a progress dialog; everyone else goes
            // to the login page instead.
            if (utils.isLogin()) {
                dialog.show();
                HttpParamsTool.Post(creatParams(), requestHandler, context);
            } else {
                UsernameLoginActivity.jumpLoginPage(activity, "3,11,0,0", "1", "", "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 当前页稳定时，预加载左右相邻页的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leftAndRightUpdate(RightLeftUpdateEntity entity) {
        if (null != entity) {
            // The null checks skip any event that arrives while the nav tool has no pager or
            // adapter.
            if (null != topScrollNavTool && null != topScrollNavTool.pager && null != topScrollNavTool.fragmentPagerAdapter) {
                int pos = topScrollNavTool.pager.getCurrentItem();
                int fragCount = topScrollNavTool.fragmentPagerAdapter.getCount();
                // Neighbours are loaded only when the pager's current item equals the tool's
                // curPos. The adapter is asked for the fragment at each neighbour position, and
                // only fragments implementing ILeftAndRightLoadDataListener load. For example,
                // with 5 pages, position 0 loads only page 1 and position 4 loads only page 3.
                if (topScrollNavTool.curPos == pos) {
                    if (pos < (fragCount - 1)) {
                        Fragment fragNext = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, pos + 1);
                        if (null != fragNext && fragNext instanceof ILeftAndRightLoadDataListener) {
                            ((ILeftAndRightLoadDataListener) fragNext).loadData();
                        }
                    }

                    if (pos - 1 >= 0) {
                        Fragment fragLast = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, pos - 1);
                        if (null != fragLast && fragLast instanceof ILeftAndRightLoadDataListener) {
                            ((ILeftAndRightLoadDataListener) fragLast).loadData();
                        }
                    }
                }
            }
        }
    }
}
