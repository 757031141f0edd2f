/*
 * Shows a cover category list as scrollable top tabs, one tab per navigation entry fetched from
 * the server. onCreate reads an optional itemClass and itemID from the intent, builds the request
 * handler and posts the navigation request. A successful reply is cached under the dbJson key and
 * parsed into data; on failure the cached reply is parsed instead. init then turns data into tab
 * titles, picks the starting tab and passes both to TopScrollNavTool. An EventBus subscription
 * lets the current tab ask its neighbouring tabs to reload.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BoyModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 男封面列表
 */
public class ManCoverListMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView backText;
    private TextView titleText;
    private LinearLayout topLayout;
    private ImageView topImage;
    private LinearLayout layoutLoad;
    private View layout_fail;
    private ArrayList<String> titles = new ArrayList<String>();
    private List<CoverBean> data = new ArrayList<CoverBean>();
    private PostHandler dataHandler;
    private Context context;
    private TopScrollNavTool topScrollNavTool;
    private Dialog dialog;

    /**
     * Defaults for the entry whose tab opens first; the intent replaces both only when both extras
     * are non-empty.
     */
    private String itemClass = "0";
    private String itemID = "3";
    /**
     * Starting tab index; init overwrites it and falls back to 0 when it is past the last title.
     */
    private int item = 2;

    private RelativeLayout guideRelay;
    private ImageView guideImage;
    /**
     * Cache key for the stored reply; dataCreatParams fills it, so it is empty until the first
     * request is built.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; needed for leftAndRightUpdate to receive
        // events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.test_fragment);
        context = this;

        Intent intent = getIntent();
        String itemClassS = intent.getStringExtra("itemClass");
        String itemc = intent.getStringExtra("itemID");
        if (null != itemClassS && !itemClassS.equals("") && null != itemc && !itemc.equals("")) {
            this.itemClass = itemClassS;
            this.itemID = itemc;
        }

        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        backText = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("帅男");
        topImage = (ImageView) this.findViewById(R.id.topimage2);
        topImage.setVisibility(View.VISIBLE);
        topImage.setImageResource(R.drawable.camera_selector);
        topImage.setOnClickListener(this);
        layout_fail = findViewById(R.id.layout_fail); // 请求失败布局
        // Retrying from the failure layout shows the loader again and reposts with the same
        // handler.
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layout_fail.setVisibility(View.GONE);
                HttpParamsTool.Post(dataCreatParams(), dataHandler, context); // 数据请求接口
            }
        });
        topLayout = (LinearLayout) findViewById(R.id.layout);
        topScrollNavTool = new TopScrollNavTool(this, topLayout,
                getSupportFragmentManager());

        dialog = new Dialog(context, R.style.Theme_CustomDialog2);

        // initRequest must run before the first Post, because Post is handed dataHandler.
        initRequest(); // 初始化数据请求接口
        HttpParamsTool.Post(dataCreatParams(), dataHandler, context); // 数据请求接口
        setGuide();

    }

    public void setGuide() {
        guideRelay = (RelativeLayout) findViewById(R.id.guide_relay);
        guideImage = (ImageView) findViewById(R.id.guide_image);
        // The flag is cleared as soon as the guide is shown, so it appears only on the first visit
        // even if it is never tapped.
        boolean isFirst = PreferencesManager.getBoolean("guide", "mancoverguide", true);
        if (isFirst) {
            guideImage.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.xiuchangguide1));
            guideRelay.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                    guideRelay.setVisibility(View.GONE);
                }
            });
            PreferencesManager.putBoolean("guide", "mancoverguide", false);
        }
    }

    /**
     * 初始化数据请求接口
     */
    public void initRequest() {
        dataHandler = new PostHandler() {
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Only a reply that passes CommonResult.isSuccess is parsed; otherwise data keeps
                // whatever it already held.
                if (CommonResult.isSuccess(content)) {
                    if (data.size() <= 0) {
                        // The reply is cached only while data is empty, that is on a first load,
                        // keyed by the dbJson text.
                        BoyModel.saveAndUpdate(BoyModel.class, dbJson.toString(), content);
                    }
                    dataSetListData(content);
                }
                // The tabs are built only when parsing produced at least one entry; otherwise the
                // failure layout offers a retry.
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

            public void onFailure(Throwable error) {
                LogUtils.showErrorLog(error.getMessage());
                // The cached reply is used only when nothing has been loaded yet, so an earlier
                // successful load is kept.
                if (data.size() <= 0) {
                    BoyModel db = BoyModel.getCacheData(BoyModel.class, dbJson.toString());
                    if (db != null) {
                        dataSetListData(db.getContent()); // 本地数据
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
    }

    /**
     * 创建数据请求参数
     */
    public String dataCreatParams() {
        // The request body and the cache key get the same siteID and type; dbJson also records the
        // method name so each request has its own cache entry.
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("type", 5);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("type", 5);
            dbJson.put("method", "PHSocket_GetUseNavigationInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If a put throws, the stack trace is printed and the request is still built from whatever
        // fields were set.
        return Parameter.createParam("PHSocket_GetUseNavigationInfo", obj);
    }

    // 解析数据
    public void dataSetListData(String data_json) {
        if (null != data_json && !data_json.equals("")) {
            try {
                JSONObject object = new JSONObject(data_json);
                // ServerInfo is read as a string and parsed again as a JSON array.
                JSONArray array = new JSONArray(object.getString("ServerInfo"));
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element gives null here, and a missing Id, Class, Name or Buju
                    // makes get throw. Either way the catch stops the loop, and entries added
                    // before it remain in data.
                    JSONObject ob = array.optJSONObject(i);
                    CoverBean cb = new CoverBean();
                    cb.setId(ob.get("Id").toString());
                    cb.setClass1(ob.get("Class").toString());
                    cb.setName(ob.get("Name").toString());
                    cb.setBuju(ob.get("Buju").toString());
                    data.add(cb);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }
        } else {
            // Null or empty input only shows the error toast and leaves data unchanged.
            CustomToast.showToastError2(context);
        }
    }

    public void init() {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                // Class must parse as an integer; a NumberFormatException is not caught here.
                // Class 0 entries get a title only for ids 1 to 5, and ids 3, 4 and 5 get fixed
                // labels instead of their names.
                if (Integer.parseInt(data.get(i).getClass1()) == 0) {
                    if (data.get(i).getId().equals("1")) {
                        titles.add(data.get(i).getName());
                    } else if (data.get(i).getId().equals("2")) {
                        titles.add(data.get(i).getName());
                    } else if (data.get(i).getId().equals("3")) {
                        // The id 3 tab becomes the default start. For entries (0,1), (0,2), (0,3),
                        // (2,x), titles are name1, name2, 最新, nameX, and item is 2.
                        item = titles.size();
                        titles.add("最新");
                    } else if (data.get(i).getId().equals("4")) {
                        titles.add("封面男神");
                    } else if (data.get(i).getId().equals("5")) {
                        titles.add("新人秀");
                    }
                } else {

                    titles.add(data.get(i).getName());
                }
            }
        }
        // An exact itemClass/itemID match from the intent overrides the id-3 position chosen
        // above. If several entries match, the last one wins.
        // shown holds the entries that got a title, in title order, so tab positions index both.
        List<CoverBean> shown = new ArrayList<CoverBean>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClass1().equals(this.itemClass) && data.get(i).getId().equals(this.itemID)) {
                // With itemClass 2 and itemID x in the example above, the match is at the fourth
                // entry, shown already holds three entries, and item becomes 3.
                item = shown.size();
            }
            // Same filter as the title loop, so shown and titles stay the same length.
            if (Integer.parseInt(data.get(i).getClass1()) != 0 || data.get(i).getId().matches("[1-5]")) {
                shown.add(data.get(i));
            }
        }
        // A starting value of 2 with fewer titles falls back to the first tab.
        if (item >= titles.size()) {
            item = 0;
        }
        // The entries are set before the titles and index, so setData works with the matching
        // list.
        topScrollNavTool.setManCoverData(shown);
        topScrollNavTool.setData(item, titles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            case R.id.topimage2:

                if (PublicUtils.isLogin()) {
                    // A logged-in user goes to the target page directly; otherwise the login page
                    // gets the same target code so it can continue there after login.
                    PageTurnUtils.turnPage("3,9,0,0", activity);
                } else {
                    UsernameLoginActivity.jumpLoginPage(activity, "3,9,0,0", "1", "", "");
                }
                break;
            case R.id.coverlink_text2:
                // Closes the dialog before leaving for the same target page as the camera button.
                dialog.dismiss();
                PageTurnUtils.turnPage("3,9,0,0", activity);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        System.gc();
        super.onPause();
        System.gc();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the pager and its fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leftAndRightUpdate(RightLeftUpdateEntity rightLeftUpdateEntity) {
        if (rightLeftUpdateEntity != null && topScrollNavTool != null && topScrollNavTool.pager != null && topScrollNavTool.fragmentPagerAdapter != null) {
            // The rest runs only when the tool's current position equals the pager's current item.
            int position = topScrollNavTool.pager.getCurrentItem();
            //通知左右两边更新
            int leftAndRightPosition = topScrollNavTool.fragmentPagerAdapter.getCount() - 1;
            if (topScrollNavTool.curPos == position) {
                if (position < leftAndRightPosition) {
                    // instantiateItem returns the fragment for that position, and only fragments
                    // that implement ILeftAndRightLoadDataListener are asked to reload.
                    Fragment fragment = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, position + 1);
                    if (fragment != null && fragment instanceof ILeftAndRightLoadDataListener) {
                        ILeftAndRightLoadDataListener iLeftAndRightLoadDataListener = (ILeftAndRightLoadDataListener) fragment;
                        iLeftAndRightLoadDataListener.loadData();
                    }
                }
                // Moves to the left neighbour. With 5 tabs at position 4, only tab 3 reloads; at
                // position 0, only tab 1 reloads.
                position--;
                if (position >= 0) {
                    Fragment fragment = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, position);
                    if (fragment != null && fragment instanceof ILeftAndRightLoadDataListener) {
                        ILeftAndRightLoadDataListener iLeftAndRightLoadDataListener = (ILeftAndRightLoadDataListener) fragment;
                        iLeftAndRightLoadDataListener.loadData();
                    }
                }
            }
        }
    }
}
