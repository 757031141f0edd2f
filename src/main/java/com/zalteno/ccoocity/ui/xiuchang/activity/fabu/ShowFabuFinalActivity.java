/*
 * Final step of publishing a show post: it takes the media list from the previous step and sends
 * it for background upload together with the text, the location and, for non-female users, a
 * chosen channel. In onCreate the user's sex decides the flow. If it is "女", the channel grid is
 * hidden and publishing needs no choice. Otherwise fetchPindaoData fills the grid, and onClick
 * requires one selected entry before fabu runs. fabu builds the request, saves it through
 * PublishUtils and closes the earlier media step. It then plays a shrink animation, enqueues the
 * upload work when the animation starts and finishes the screen when it ends.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.fabu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.show.TCoverWallTypeEntity;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写点东西
 */
public class ShowFabuFinalActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View btn_back;
    private TextView tv_title;
    private View fabu_btn;
    private EditText content_et;
    /**
     * Set once in onCreate from the user's sex; it chooses the layout, the checks in onClick and
     * the endpoint used by fabu.
     */
    private boolean isWoman;
    private ViewStub load_layout, failure_layout;
    private View layout_content;
    private RecyclerView recyclerView;
    private ShowPindaoAdapter adapter;
    private TextView no_more_tv,address_tv;
    /**
     * Channel list from the last successful fetch; it is null until then and stays null when
     * isWoman is true.
     */
    private List<TCoverWallTypeEntity> adapterData;
    /**
     * Uploaded media entries from the previous step; onCreate ensures the list is non-empty before
     * any other code uses it.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData;
    private MyProgressDialog myProgressDialog;
    private FrameLayout root_view;
    private Drawable addressDrawable;
    /**
     * Id of the selected channel, set only in the non-female path of onClick, so female posts send
     * the int default 0 as TypeId.
     */
    private int mTypeId;
    /**
     * Set by the first fabu call and never cleared, so repeated taps during the exit animation
     * send only one post.
     */
    private boolean isFabuing;

    /**
     * The list goes under the "data" key, which receiveData reads back.
     */
    public static void jump(Context context, ArrayList<MutiMediaUploadView.MutiMediaEntity> data) {
        Intent intent = new Intent(context, ShowFabuFinalActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    private void receiveData() {
        if (getIntent() != null) {
            this.mData = getIntent().getParcelableArrayListExtra("data");
        }
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        setContentView(R.layout.activity_show_fabu_final);

        receiveData();

        // Leaving before initView means no view is looked up when there is nothing to publish.
        if (mData == null || mData.size() <= 0) {
            finish();
            return;
        }

        if (PublicUtils.getUserInfo().getSex().equals("女")) {
            isWoman = true;
        } else {
            isWoman = false;
        }
        initView();
    }

    private void initView() {
        root_view = findViewById(R.id.root_view);
        findViewById(R.id.btn_more).setVisibility(View.GONE);

        fabu_btn = findViewById(R.id.fabu_btn);
        btn_back = findViewById(R.id.btn_back);
        no_more_tv = findViewById(R.id.no_more_tv);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("完善信息");

        load_layout = (ViewStub) findViewById(R.id.load_layout);
        failure_layout = (ViewStub) findViewById(R.id.failure_layout);

        layout_content = findViewById(R.id.layout_content);
        content_et = (EditText) findViewById(R.id.content_et);
        address_tv = findViewById(R.id.address_tv);

        btn_back.setOnClickListener(this);
        fabu_btn.setOnClickListener(this);

        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
        // 12dp square first.
        addressDrawable = getResources().getDrawable(R.drawable.ccoo_icon_loaction2);
        int iconSize = PublicUtils.dip2px(12);
        addressDrawable.setBounds(0, 0, iconSize, iconSize);
        address_tv.setCompoundDrawables(addressDrawable, null, null, null);
        address_tv.setText(CcooApp.address);
        address_tv.setOnClickListener(this);

        // Only the non-female branch creates recyclerView and adapter and starts the channel
        // fetch, so those fields stay null for female users.
        if (isWoman) {
            layout_content.setVisibility(View.GONE);
        } else {
            layout_content.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager manager = new GridLayoutManager(this.activity, 4);
            recyclerView.setLayoutManager(manager);
            adapter = new ShowPindaoAdapter(activity);
            recyclerView.setAdapter(adapter);
            // The failure stub is inflated the first time it is made visible, and this listener
            // makes the inflated view retry the fetch when tapped.
            failure_layout.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchPindaoData();
                        }
                    });
                }
            });

            fetchPindaoData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Shows the loading stub and requests the first page of up to 50 channel types; the callbacks
     * then swap in the grid or the failure view.
     */
    private void fetchPindaoData() {
        load_layout.setVisibility(View.VISIBLE);
        failure_layout.setVisibility(View.GONE);
        JSONObject json = new JSONObject();
        try {
            json.put("userID", PublicUtils.getUserID());
            json.put("siteID", PublicUtils.getCityId());
            json.put("curPage", 1);
            json.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Parameter.createnewsParam("PHSocket_GetTCoverWallTypeListInfo", json);
        HttpParamsTool.post(activity, url, new CcooStringCallBack() {

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                PublicUtils.showConnectFail(activity, error);
                load_layout.setVisibility(View.GONE);
                failure_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A success with an empty list hides the grid but shows no error; a non-success
                // response is handled like a network failure.
                if (CommonResult.isSuccess(content)) {
                    adapterData = parseData(content);

                    if (adapterData.size() > 0) {
                        adapter.setData(adapterData);
                        no_more_tv.setVisibility(View.GONE);
                        layout_content.setVisibility(View.VISIBLE);
                    } else {
                        no_more_tv.setVisibility(View.GONE);
                        layout_content.setVisibility(View.GONE);
                    }
                    load_layout.setVisibility(View.GONE);
                    failure_layout.setVisibility(View.GONE);
                } else {
                    no_more_tv.setVisibility(View.GONE);
                    layout_content.setVisibility(View.GONE);
                    load_layout.setVisibility(View.GONE);
                    failure_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fabu_btn:
                if (isWoman) {
                    fabu();
                } else {
                    // Reached when the fetch failed or returned no channels, so no choice is
                    // possible.
                    if (adapterData == null || adapterData.size() <= 0) {
                        CustomToast.showToast(activity, "请选择上墙类型，获得更多关注~");
                        return;
                    }

                    boolean select = false;
                    // The first selected entry wins, and its id becomes mTypeId for fabu.
                    for (TCoverWallTypeEntity entity : adapterData) {
                        if (entity.isSelect()) {
                            mTypeId = entity.getId();
                            select = true;
                            break;
                        }
                    }

                    if (!select) {
                        CustomToast.showToast(activity, "请选择展示频道~");
                        return;
                    }

                    fabu();
                }
                break;
            case R.id.address_tv:
                locationPermission();
                break;
        }
    }

    /**
     * Builds the publish request and hands it off. It does not send the request itself; it saves
     * it under a generated ID and starts background work with that ID.
     */
    private void fabu() {
        if (isFabuing) {
            return;
        }
        isFabuing = true;

        JSONObject json = new JSONObject();
        try {
            json.put("username", PublicUtils.getUserName());
            json.put("userid", PublicUtils.getUserIDInt());
            json.put("siteid", PublicUtils.getCityId());
            json.put("TypeId", mTypeId);

            final StringBuffer imgStr = new StringBuffer();
            final StringBuffer videoPicStr = new StringBuffer();
            final StringBuffer videoUrlStr = new StringBuffer();
            final StringBuffer videoSizeStr = new StringBuffer();
            final StringBuffer videoScaleStr = new StringBuffer();
            final StringBuffer videoTimeStr = new StringBuffer();

            // Images are joined with ",", video fields with "|"
            for (MutiMediaUploadView.MutiMediaEntity entity : mData) {
                if (entity.isVideo()) {
                    videoPicStr.append("|");
                    videoPicStr.append(entity.getVideoImageUrl());
                    videoUrlStr.append("|");
                    videoUrlStr.append(entity.getUrl());
                    videoSizeStr.append("|");
                    videoSizeStr.append(entity.getVideoSize());
                    videoScaleStr.append("|");
                    videoScaleStr.append(entity.getVideoScale());
                    videoTimeStr.append("|");
                    videoTimeStr.append(entity.getVideoTime());
                } else {
                    imgStr.append(",");
                    imgStr.append(entity.getUrl());
                }
            }

            // Example: images a and b plus one video v give ",a,b" and "|v…", which become "a,b"
            // and "v…" once the leading separator is removed.
            String photoStr = imgStr.toString();
            if (photoStr.startsWith(",")) {
                photoStr = photoStr.replaceFirst(",", "");
            }
            json.put("photo", photoStr);
            json.put("VideoPic", replaceSplit(videoPicStr.toString()));
            json.put("VideoUrl", replaceSplit(videoUrlStr.toString()));
            json.put("VideoSize", replaceSplit(videoSizeStr.toString()));
            json.put("VideoScale", replaceSplit(videoScaleStr.toString()));
            json.put("VideoTime", replaceSplit(videoTimeStr.toString()));

            json.put("description", content_et.getText().toString());

            // Without a usable address the post gets an empty place name and the point "0,0".
            if (PublicUtils.isShowAddress(CcooApp.address)) {
                json.put("mapname", CcooApp.address);
                json.put("mappoint", CcooApp.lat + "," + CcooApp.lon);
            } else {
                json.put("mapname", "");
                json.put("mappoint", "0,0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String url;
        // The two sexes post to different server methods with the same JSON body.
        if (isWoman) {
            url = Parameter.createnewsParam("PHSocket_SetCover_UserAndInfo", json);
        } else {//男
            url = Parameter.createnewsParam("PHSocket_SetBoyCoverUserAndInfo", json);
        }
        // Time-based ID that links the saved send info to the work started in onAnimationStart.
        final String articleFileID = "0xiu" + System.currentTimeMillis();
        PublishUtils.saveXiuSendInfo(url, articleFileID, "秀场", mData);

        // Closes the earlier media-selection screen, so going back after publishing does not
        // return to it.
        AppManager.getAppManager().finishActivitysByName(ShowFabuMediaActivity.class.getName());
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_hide);
        ScaleAnimation scaleAnim = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.scale_anim_hide);
        // true makes the alpha and scale animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnim);
        set.addAnimation(scaleAnim);

        root_view.startAnimation(set);
        // The listener is attached in the same call as startAnimation, before the next frame
        // draws, so onAnimationStart still reaches it.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                Intent intent = new Intent();
                intent.putExtra("publishArticleID", articleFileID);
                intent.putExtra("publishArticleType", 3);
                // Enqueued with the application context so the upload work is not tied to this
                // activity, which finishes when the animation ends.
                PublishMuliService.enqueueWork(CcooApp.getInstance(), PublishMuliService.class, 1989, intent);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overridden finish sets the slide transition, and the call below replaces it
                // so nothing slides after the shrink animation.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Drops one leading "|". replaceFirst takes a regex, so the pipe is escaped; unescaped it
     * would match the empty string. Example: "|a|b" becomes "a|b", and "" stays "".
     */
    private String replaceSplit(String msg) {
        if (msg.startsWith("|")) {
            msg = msg.replaceFirst("\\|", "");
        }
        return msg;
    }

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

    /**
     * The response nests each level as a JSON string, so each one is parsed again: ServerInfo,
     * then TCoverWallTypeList, then the array under the same key. A JSONException stops parsing
     * and returns the entries read so far, possibly none.
     */
    private List<TCoverWallTypeEntity> parseData(String data) {
        List<TCoverWallTypeEntity> entities = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject mainObj = new JSONObject(data);
                JSONObject dataObj = new JSONObject(mainObj.getString("ServerInfo"));
                JSONObject classObj = new JSONObject(dataObj.getString("TCoverWallTypeList"));
                JSONArray classArray = new JSONArray(classObj.getString("TCoverWallTypeList"));
                for (int i = 0; i < classArray.length(); i++) {
                    JSONObject tempObj = classArray.optJSONObject(i);

                    TCoverWallTypeEntity classEntity = new TCoverWallTypeEntity();
                    classEntity.setId(tempObj.getInt("Id"));
                    classEntity.setWallName(tempObj.getString("WallName"));
                    entities.add(classEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entities;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Runs again after CurrentPositionActivity returns, so a newly chosen address shows at once;
     * an empty address hides the row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(CcooApp.address)) {
            address_tv.setVisibility(View.VISIBLE);
            address_tv.setText(CcooApp.address);
        } else {
            address_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the location permission group through the popup helper. Granting opens the position
     * picker; a plain denial and a never-ask-again denial both lead to showTip.
     */
    private void locationPermission() {
        PermissionPopCheckUtil
                .getInstance()
                .withActivity(this)
                .withPermissionType(2)
                .withListener(new PermissionListener() {

                    @Override
                    public void onAgreed() {
                        startActivity(new Intent(activity, CurrentPositionActivity.class));
                    }

                    @Override
                    public void onDeAgreed(List<String> permissions) {
                        showTip(permissions);
                    }

                    @Override
                    public void onNeverAsk(List<String> permissions) {
                        showTip(permissions);
                    }

                    @Override
                    public void onError() {

                    }
                })
                .questPermission();
    }

    /**
     * Dialog that cannot be dismissed by tapping outside. Its right button opens the system
     * permission settings for the denied permissions.
     */
    private void showTip(final List<String> permissions) {
        DialogCommon permissionDialog = new DialogCommon(activity, "", getString(R.string.permission_location), "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(activity, permissions);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        permissionDialog.setCancelable(false);
        permissionDialog.setRightBold();
        permissionDialog.show();
    }
}
