/*
 * Shows the channel types a new post can be filed under and publishes the post to the chosen one.
 * The media list and description arrive through the intent from jump. The channel list is
 * requested once on open, and again when the failure layout is tapped. It is parsed into
 * adapterData and shown in a four-column grid. Tapping publish takes the id of the first selected
 * entry and calls fabu, which joins photo URLs with commas and video fields with pipes. On code
 * 1000 it opens the detail screen for the returned id; isFabuing and the progress dialog span each
 * publish request.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.fabu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.show.TCoverWallTypeEntity;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFabuPindaoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View btn_back;
    private View layout_load;
    private View layout_fail;
    private View layout_content;
    private RecyclerView recyclerView;
    private ShowPindaoAdapter adapter;
    private TextView fabu_btn;
    private TextView title_tv;
    private MyProgressDialog myProgressDialog;
    private TextView no_more_tv;
    /**
     * Set in onClick from the first selected entry just before fabu runs, and sent as TypeId.
     */
    private int mTypeId;//频道id
    /**
     * Stays null until a channel request succeeds; onClick treats null or empty as nothing to
     * choose from.
     */
    private List<TCoverWallTypeEntity> adapterData;

    /**
     * Replaced in receivedData by the intent extra, so it can end up null when the extra is
     * absent; onCreate checks for both null and empty.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData = new ArrayList<MutiMediaUploadView.MutiMediaEntity>();

    private String content;//文描


    /**
     * True from the start of fabu until either publish callback runs; repeat taps in between
     * return at once.
     */
    private boolean isFabuing;

    /**
     * The two extras are read back in receivedData under the same keys, "data" and "content".
     */
    public static void jump(Context context, ArrayList<MutiMediaUploadView.MutiMediaEntity> data, String content) {
        Intent intent = new Intent(context, ShowFabuPindaoActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_fabu_pindao);
        receivedData();
        // With no media the screen shows a toast and closes before any view is bound or any
        // request is sent.
        if (mData != null && mData.size() > 0) {
            initView();
            // Sent after initView because pindaoPH writes to the views that initView looks up.
            HttpParamsTool.Post(pindaoParams(), pindaoPH, activity);
        } else {
            CustomToast.showToast(activity, "请选择要上传的图片或视频~");
            finish();
        }

    }

    private void receivedData() {
        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getParcelableArrayListExtra("data");
            content = intent.getStringExtra("content");
        }
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText("选择展示频道");

        layout_content = findViewById(R.id.layout_content);
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        btn_back = findViewById(R.id.btn_back);
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fabu_btn = (TextView) findViewById(R.id.fabu_btn);
        no_more_tv = (TextView) findViewById(R.id.no_more_tv);
        btn_back.setOnClickListener(this);
        fabu_btn.setOnClickListener(this);
        layout_fail.setOnClickListener(this);


        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new ShowPindaoAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fabu_btn:
                // The loop stops at the first selected entry, so if several are selected the
                // earliest in list order wins.
                if (adapterData != null && adapterData.size() > 0) {
                    boolean canFabu = false;
                    for (TCoverWallTypeEntity entity : adapterData) {
                        if (entity.isSelect()) {
                            canFabu = true;
                            mTypeId = entity.getId();
                            break;
                        }
                    }
                    if (!canFabu) {
                        CustomToast.showToast(activity, "请选择展示频道~");
                    } else {
                        fabu();
                    }
                } else {
                    CustomToast.showToast(activity, "请选择上墙类型，获得更多关注~");
                }


                break;
            // Tapping the failure layout sends the same channel request again.
            case R.id.layout_fail:
                HttpParamsTool.Post(pindaoParams(), pindaoPH, activity);
                break;
        }

    }


    private PostHandler pindaoPH = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // Any reported success hides the loading and failure layouts; the grid is shown only
            // when at least one channel was parsed.
            if (CommonResult.isSuccess(response)) {
                // parseData never returns null, so the size check is safe even when parsing fails.
                adapterData = parseData(response);
                if (adapterData.size() > 0) {
                    adapter.setData(adapterData);
                    no_more_tv.setVisibility(View.GONE);
                    layout_content.setVisibility(View.VISIBLE);
                } else {
                    no_more_tv.setVisibility(View.GONE);
                    layout_content.setVisibility(View.GONE);
                }
                layout_load.setVisibility(View.GONE);
                layout_fail.setVisibility(View.GONE);
            } else {
                no_more_tv.setVisibility(View.GONE);
                layout_content.setVisibility(View.GONE);
                layout_load.setVisibility(View.GONE);
                layout_fail.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            no_more_tv.setVisibility(View.GONE);
            layout_content.setVisibility(View.GONE);
            layout_load.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
            PublicUtils.showConnectFail(activity, error);
        }
    };

    /**
     * Only the first page of up to 50 types is asked for; any types beyond that are not listed.
     */
    private String pindaoParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PublicUtils.getUserID());
            params.put("siteID", PublicUtils.getCityId());
            params.put("curPage", 1);
            params.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTCoverWallTypeListInfo", params);
    }


    /**
     * ServerInfo holds a JSON string with another TCoverWallTypeList string inside it, so each
     * level is parsed again from text. On a JSONException the entries parsed before the bad one
     * are kept. The local mData shadows the media field.
     */
    private List<TCoverWallTypeEntity> parseData(String jsonStr) {
        List<TCoverWallTypeEntity> mData = new ArrayList<TCoverWallTypeEntity>();
        if (!TextUtils.isEmpty(jsonStr)) {
            TCoverWallTypeEntity mlistInfo;
            JSONObject jsonMessage;
            JSONObject object2;
            JSONObject object3;
            JSONArray listArray;
            try {
                jsonMessage = new JSONObject(jsonStr);
                object2 = new JSONObject(jsonMessage.getString("ServerInfo"));
                object3 = new JSONObject(object2.getString("TCoverWallTypeList"));
                listArray = new JSONArray(object3.getString("TCoverWallTypeList"));
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject obj = listArray.optJSONObject(i);
                    mlistInfo = new TCoverWallTypeEntity();
                    mlistInfo.setId(obj.getInt("Id"));
                    mlistInfo.setWallName(obj.getString("WallName"));
                    mData.add(mlistInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mData;
    }

    /**
     * 全部转换后把前面多余的分割符去掉
     */
    private String replaceSplit(String msg) {
        // Removes only one leading pipe; replaceFirst takes a regex, so the pipe is escaped. For
        // example "|a|b" becomes "a|b", and an empty string stays empty.
        if (msg.startsWith("|")) {
            msg = msg.replaceFirst("\\|", "");
        }
        return msg;
    }


    private void fabu() {
        // Drops a second tap while a publish request is still pending.
        if (isFabuing) {
            return;
        }
        showPB();
        isFabuing = true;
        JSONObject params = new JSONObject();
        try {
            params.put("username", PublicUtils.getUserName());
            params.put("userid", PublicUtils.getUserIDInt());
            params.put("siteid", PublicUtils.getCityId());
            params.put("TypeId", mTypeId);
            StringBuffer stringBufferPic = new StringBuffer();
            StringBuffer stringBufferVideoPic = new StringBuffer();
            StringBuffer stringBufferVideoUrl = new StringBuffer();
            StringBuffer stringBufferVideoSize = new StringBuffer();
            StringBuffer stringBufferVideoScale = new StringBuffer();
            StringBuffer stringBufferVideoTime = new StringBuffer();
            // Each field follows mData order, so the n-th value of every video field belongs to
            // the same video. For photo A, video V1, photo B, video V2, photo becomes "A,B" and
            // VideoUrl becomes "V1url|V2url" once trimmed.
            for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
                if (entity.isVideo()) {
                    stringBufferVideoPic.append("|").append(entity.getVideoImageUrl());
                    stringBufferVideoUrl.append("|").append(entity.getUrl());
                    stringBufferVideoSize.append("|").append(entity.getVideoSize());
                    stringBufferVideoScale.append("|").append(entity.getVideoScale());
                    stringBufferVideoTime.append("|").append(entity.getVideoTime());
                } else {
                    stringBufferPic.append(",").append(entity.getUrl());
                }
            }
            String _photo = stringBufferPic.toString();
            // Every photo URL was prefixed with a comma, so only the first one is removed.
            if (_photo.startsWith(",")) {
                _photo = _photo.replaceFirst(",", "");
            }
            params.put("photo", _photo);
            params.put("VideoPic", replaceSplit(stringBufferVideoPic.toString()));
            params.put("VideoUrl", replaceSplit(stringBufferVideoUrl.toString()));
            params.put("VideoSize", replaceSplit(stringBufferVideoSize.toString()));
            params.put("VideoScale", replaceSplit(stringBufferVideoScale.toString()));
            params.put("VideoTime", replaceSplit(stringBufferVideoTime.toString()));
            params.put("description", content);
            // When the address check passes, the place name and a "lat,lon" pair are sent;
            // otherwise an empty name and "0,0" are sent.
            if (PublicUtils.isShowAddress(CcooApp.address)) {
                params.put("mapname", CcooApp.address);
                params.put("mappoint", CcooApp.lat + "," + CcooApp.lon);
            } else {
                params.put("mapname", "");
                params.put("mappoint", "0,0");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsTool.Post(Parameter.createnewsParam("PHSocket_SetBoyCoverUserAndInfo", params), new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissPB();
                try {
                    JSONObject jsonMessage = new JSONObject(response);
                    JSONObject object;
                    // objID is read from ServerInfo before the code is looked at, so a response
                    // without it lands in the catch and shows the generic error whatever its code.
                    object = new JSONObject(jsonMessage.getString("ServerInfo"));
                    JSONObject object2 = jsonMessage.getJSONObject("MessageList");
                    int code = object2.optInt("code", 0);
                    String message = object2.optString("message");
                    //成功后的帖子id
                    String objectID = object.getString("objID");
                    // 1000 opens the new post's detail screen, 1002 shows the server message and
                    // closes, and any other code only shows the message.
                    switch (code) {
                        case 1000:
                            utils.getConnectState(response, "发布成功");
                            Intent intent = new Intent(activity, ShowDetailActivity.class);
                            intent.putExtra("id", objectID);
                            intent.putExtra("isAdd", 1);
                            Constants.dealFabuIntent(intent);
                            startActivity(intent);
                            // Asks AppManager to finish activities by both class names, this
                            // screen and ShowFabuActivity.
                            AppManager.getAppManager().finishActivitysByName(ShowFabuPindaoActivity.class.getName(), ShowFabuActivity.class.getName());
                            break;
                        case 1002:
                            if (!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(activity, message);
                                finish();
                            }
                            AppManager.getAppManager().finishActivitysByName(ShowFabuPindaoActivity.class.getName(), ShowFabuActivity.class.getName());
                            break;
                        default:
                            if (!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(activity, message);
                            }
                            break;
                    }
                } catch (Exception e) {
                    CustomToast.showToastError2(activity);
                }

                // Cleared after any handled response, so after a non-1000 code the user can
                // publish again.
                isFabuing = false;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPB();
                PublicUtils.showConnectFail(activity, error);
                isFabuing = false;
            }
        }, activity);
    }

    /**
     * The dialog is created once on first use and reused after that; dismissPB does nothing if it
     * was never created.
     */
    private void showPB() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPB() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

}
