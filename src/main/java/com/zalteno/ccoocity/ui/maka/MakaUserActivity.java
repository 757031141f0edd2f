/*
 * Shows a list of Maka users loaded from the server and lets the user pick one. onCreate reads the
 * ArticleUser and Type extras, and initData sets up the adapter and posts the list request. A
 * response is cached under a key built from the request parameters, and on failure the cached copy
 * is parsed instead. parserResult flags the article author's entry and moves it to the top, then
 * hands the list to the adapter, or closes the screen with a toast when nothing usable comes back.
 * A row click has the adapter store the pick in MakaC, after which this screen posts MaKaEvent for
 * "Commit" or MaKaPublishEvent otherwise, and finishes.
 */
package com.zalteno.ccoocity.ui.maka;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.MakaUserModel;
import com.zalteno.ccoocity.ui.commutil.event.MaKaEvent;
import com.zalteno.ccoocity.ui.commutil.event.MaKaPublishEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MakaUserActivity extends BaseFragmentActivity {

    private ImageView btn_back;
    private ImageView btn_more;
    private TextView tv_title;
    private LinearLayout loadLayout_maka;//加载图
    private MakaUserAdapter mMakaUserAdapter;
    private List<MakaUserEntity> mDatas = new ArrayList<>();
    private RecyclerView recy_maka_page;
    private String mArticleUser = "";//文章作者用户名，不为空时用来标记作者本人的马甲
    private String mType = "";//类型
    /**
     * creatParams fills this before the request is sent, because it runs as an argument to post;
     * both callbacks then use its text as the cache key.
     */
    JSONObject dbJson = new JSONObject();//当前请求的json参数  用来查询数据库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maka_list);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a Type string, since equals is called on mType when a
        // row is clicked. ArticleUser may be absent or empty, which only turns off author marking.
        mArticleUser = bundle.getString("ArticleUser");
        mType = bundle.getString("Type");
        // initView must run first: initData attaches the adapter to recy_maka_page, and parsing
        // later hides loadLayout_maka.
        initView();
        initData();
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择马甲");
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        btn_more.setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //返回
                finish();
            }
        });
        loadLayout_maka = (LinearLayout) findViewById(R.id.loadLayout_maka);
        recy_maka_page = (RecyclerView) findViewById(R.id.recy_maka_page);
    }

    private void initEvent() {

    }

    private void initData() {
        mMakaUserAdapter = new MakaUserAdapter(this, mType);
        mMakaUserAdapter.setMakaListener(new MakaUserAdapter.MakaListener() {
            @Override
            public void onItemClick() {
                // The type picks the event, matching the MakaC slot the adapter wrote for the same
                // type.
                if (mType.equals("Commit")) {
                    EventBus.getDefault().post(new MaKaEvent());
                } else {
                    EventBus.getDefault().post(new MaKaPublishEvent());
                }
                MakaUserActivity.this.finish();
            }
        });
        // Rows are separated by a vertical divider drawn with a custom shape drawable.
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) decoration).setDrawable(getResources().getDrawable(R.drawable.shape_recycle_item_decoration));
        recy_maka_page.addItemDecoration(decoration);
        recy_maka_page.setAdapter(mMakaUserAdapter);
        HttpParamsTool.post(MakaUserActivity.this, Constants.SERVER_ADDRESS_NEW_RELEASE, creatParams(), new PostHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The list is cleared before parsing so a response replaces the entries instead of
                // adding to them.
                mDatas.clear();
                // The raw response is saved under the dbJson text before parsing, so a later
                // failed request can fall back to it.
                MakaUserModel.saveAndUpdate(MakaUserModel.class, dbJson.toString(), s);
                parserResult(s);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mDatas.clear();
                // Falls back to the last saved response for the same site, user and method; with
                // none saved the screen closes.
                MakaUserModel makaUserModel = MakaUserModel.getCacheData(MakaUserModel.class, dbJson.toString());
                if (null != makaUserModel) {
                    parserResult(makaUserModel.getContent());
                } else {
                    Toast.makeText(MakaUserActivity.this, "马甲用户列表为空", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Builds the request body and, as a side effect, fills dbJson with the same siteId and id plus
     * the method name, so each city and user gets its own cache key. A JSONException is only
     * printed, which leaves both objects partly filled.
     */
    private String creatParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("id", PublicUtils.getUserID());
            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("id", PublicUtils.getUserID());
            dbJson.put("method", "PHSocket_GetUserMjList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetUserMjList", jsonObject);
        return param;
    }

    /**
     * A null string is ignored without a toast, and the screen stays open with its loading layout
     * showing. Any exception while parsing or walking the entries is caught and handled like an
     * empty list. This includes a null UserName when mArticleUser is set.
     */
    private void parserResult(String s) {
        if (null != s) {
            Gson gson = new Gson();
            try {
                MakaUserEntityList makaUserEntityList = gson.fromJson(s, MakaUserEntityList.class);
                if (null != makaUserEntityList.getServerInfo() && makaUserEntityList.getServerInfo().size() > 0) {
                    loadLayout_maka.setVisibility(View.GONE);
                    // -1 means no author was found; if several entries match, the last one wins.
                    int author = -1;
                    List<MakaUserEntity> serverInfo = makaUserEntityList.getServerInfo();
                    for (int i = 0; i < serverInfo.size(); i++) {
                        MakaUserEntity makaUserEntity = serverInfo.get(i);
                        if (!TextUtils.isEmpty(mArticleUser)) {
                            if (makaUserEntity.getUserName().equals(mArticleUser)) {
                                makaUserEntity.setAuthor(true);
                                author = i;
                            }
                        }
                        mDatas.add(makaUserEntity);
                    }
                    if (author != -1) {
                        // The author entry trades places with the first entry rather than shifting
                        // the others down. For example, with the author at index 3 of [A,B,C,D],
                        // the list becomes [D,B,C,A].
                        Collections.swap(mDatas, author, 0);
                    }
                    // The adapter copies mDatas into its own list, so clearing mDatas later does
                    // not empty the rows shown.
                    mMakaUserAdapter.setData(mDatas);
                } else {
                    Toast.makeText(MakaUserActivity.this, "马甲用户列表为空", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MakaUserActivity.this, "马甲用户列表为空", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
