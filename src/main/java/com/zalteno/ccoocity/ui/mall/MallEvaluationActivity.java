/*
 * A form that posts a user's review of a redeemed mall gift. It takes a 1–5 star score, a text of
 * at least 10 non-blank characters, and up to 3 images. Images arrive through onActivityResult and
 * through two EventBus subscribers. Each of these paths removes the add tile from addLayout,
 * inflates an item view, starts an ImagePostAsyncTask on it, and then re-adds the tile, so the
 * tile stays the last child. On submit, creatParamsAdd builds the JSON request from the intent
 * extras, imagesList, the score and the text. addHandler handles the reply: on a successful
 * publish it reopens MallInfoActivity for the same id.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要晒单
 */
public class MallEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText, titleText;

    private TextView topText;
    private TextView ratingText;
    private ImageView rating1, rating2, rating3, rating4, rating5;
    /**
     * Sent as ToScore; it starts at 1, so a review submitted without touching the stars scores 1.
     */
    private int ratingFlag = 1;

    private TextView btn;
    private MyProgressDialog dialog;
    private EditText edittext;
    private PostHandler addHandler;
    private LinearLayout addLayout;
    /**
     * This is the add-photo tile, and it must remain the last child of addLayout; every image path
     * below removes the child at the last index on that assumption.
     */
    private View addView;
    /**
     * Holds the image entries that creatParamsAdd joins into ToPics. The 3-image limit in
     * setPhotoTool is checked against its size.
     */
    private List<String> imagesList = new ArrayList<String>();
    private PublicUtils utils;
    private ShowPhotoChoseDialog showPhotoChoseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before its views exist, which assumes no sticky event is
        // delivered before init finishes; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.mall_evaluation_layout);
        init();
    }

    public void init() {
        showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
        dialog = new MyProgressDialog(this);
        backText = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("我要晒单");
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(this);

        addView = LayoutInflater.from(this).inflate(R.layout.reply_bottom_photo_add, null);
        edittext = findViewById(R.id.feel_edit);
        utils = new PublicUtils(activity);
        showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
        topText = findViewById(R.id.top_text);

        String nameStr = getIntent().getStringExtra("name");
        // 改变一行中的字体大小和颜色
        SpannableString style = new SpannableString("对兑换礼品“"
                + nameStr
                + "”的评价！");
        // The fixed prefix is 6 characters and the suffix 5, so for a 2-character name the spans
        // cover [0,6), [6,8) and [8,13) of a 13-character string.
        style.setSpan(new TextAppearanceSpan(activity, R.style.mall_style1), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(activity, R.style.mall_style2), 6, 6 + nameStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(activity, R.style.mall_style1), 6 + nameStr.length(),
                6 + nameStr.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        topText.setText(style, TextView.BufferType.SPANNABLE);

        ratingText = findViewById(R.id.rating_text);
        rating1 = findViewById(R.id.rating1);
        rating2 = findViewById(R.id.rating2);
        rating3 = findViewById(R.id.rating3);
        rating4 = findViewById(R.id.rating4);
        rating5 = findViewById(R.id.rating5);

        rating1.setOnClickListener(this);
        rating2.setOnClickListener(this);
        rating3.setOnClickListener(this);
        rating4.setOnClickListener(this);
        rating5.setOnClickListener(this);

        addLayout = findViewById(R.id.add_layout);

        // Both callbacks dismiss the progress dialog that the submit button shows. Success
        // navigates only when getConnectState accepts the reply as a publish success.
        addHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "发布成功")) {
                    Intent intent = new Intent(activity, MallInfoActivity.class);
                    // CLEAR_TOP lets an existing MallInfoActivity further back in the task come to
                    // the front, with the activities above it removed, instead of a duplicate
                    // being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                    finish();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable e) {
                utils.showConnectFail(e);
                dialog.dismiss();
            }
        };
        setPhotoTool();
    }

    private void setPhotoTool() {
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At three entries the tile only shows a toast, and the chooser dialog never
                // opens.
                if (imagesList.size() >= 3) {
                    CustomToast.showToast(activity, "最多选取3张图片");
                    return;
                }
                showPhotoChoseDialog.show();
            }
        });
        addLayout.addView(addView);

        showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.jumpTakePhotoVideo(activity, 1);

                showPhotoChoseDialog.dismiss();
            }
        });
        showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery is told how many slots remain: with 1 image already listed it
                // receives 2.
                TukuDetailActivity.jump(activity, 3 - imagesList.size(), 1);
                showPhotoChoseDialog.dismiss();
            }
        });
    }

    private String creatParamsAdd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            // TcId must parse as an integer, and this parse sits outside the inner catch that
            // guards orderId.
            jsonObject.put("TcId", Integer.parseInt(getIntent().getStringExtra("id")));
            String pic = "";
            // Paths are comma-joined with no trailing comma: ["a","b","c"] gives "a,b,c", and an
            // empty list gives "".
            for (int i = 0; i < imagesList.size(); i++) {
                if (i == 0) {
                    pic = imagesList.get(i);
                } else {
                    pic = pic + "," + imagesList.get(i);
                }
            }
            jsonObject.put("ToPics", pic);

            if (PublicUtils.isLogin()) {
                jsonObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            jsonObject.put("ToScore", ratingFlag);
            jsonObject.put("ToContent", edittext.getText().toString());
            // A missing or non-numeric "order" extra makes this throw, and the key is then left
            // out of the request.
            try {
                jsonObject.put("orderId", Integer.parseInt(getIntent().getStringExtra("order")));

            } catch (Exception e) {

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_APP_ObservationAdd", jsonObject);
    }

    private String imageName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 reads a fixed .jpg path under the external storage "shangchuan" folder, named
        // after imageName.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String files = Environment.getExternalStorageDirectory().getPath() + File.separator
                    + "shangchuan" + File.separator + imageName + ".jpg";
            // The tile is taken off before the item is added and put back afterwards, so the new
            // image appears just before it.
            addLayout.removeViewAt(addLayout.getChildCount() - 1);
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.reply_bottom_photo_item, null);
            new ImagePostAsyncTask(this, view, imagesList, addLayout, files, "app_com").execute("");
            addLayout.addView(addView);
        }

        if (resultCode == 200) {

            addLayout.removeViewAt(addLayout.getChildCount() - 1);
            String files = (String) data.getExtras().get("file");
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.reply_bottom_photo_item, null);
            new ImagePostAsyncTask(this, view, imagesList, addLayout, files, "app_com").execute("");
            addLayout.addView(addView);
        }

        // This result replaces an image. When "pos" is present, its URL is dropped from imagesList
        // and the view at pos is removed, but only if pos falls inside the layout once the tile
        // has already been removed. pos is then passed to the task, and stays -1 when there is no
        // "pos" extra.
        if (requestCode == 201 && resultCode == 201) {
            addLayout.removeViewAt(addLayout.getChildCount() - 1);

            Bundle b = data.getExtras();
            String files = b.getString("file");
            ImagePostAsyncTask imagePostAsyncTask = null;

            int pos = -1;
            if (data.hasExtra("pos")) {
                pos = data.getIntExtra("pos", addLayout.getChildCount());
                String previewUrl = data.getStringExtra("previewUrl");
                if (pos >= 0 && pos < addLayout.getChildCount()) {
                    imagesList.remove(previewUrl);
                    addLayout.removeViewAt(pos);
                }
            }
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.reply_bottom_photo_item, null);
            imagePostAsyncTask = new ImagePostAsyncTask(this, view, imagesList, addLayout, files, "app_com");
            imagePostAsyncTask.setPreviewPos(pos);
            imagePostAsyncTask.execute("");
            addLayout.addView(addView);

        }

        //相册
        if (resultCode == 1000) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            // An empty or missing list leaves the layout untouched, so the tile is not removed.
            if (list != null && list.size() > 0) {
                addLayout.removeViewAt(addLayout.getChildCount() - 1);
                for (String s : list) {
                    View view = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.reply_bottom_photo_item, null);
                    new ImagePostAsyncTask(this, view, imagesList, addLayout, s, "app_com").execute("");
                }
                addLayout.addView(addView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> entity) {
        // Each entry starts its own upload task, and the tile is restored once after the loop.
        if (entity != null && entity.size() > 0) {
            addLayout.removeViewAt(addLayout.getChildCount() - 1);
            for (MutiMediaUploadView.MutiMediaEntity s : entity) {
                View view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.reply_bottom_photo_item, null);
                new ImagePostAsyncTask(this, view, imagesList, addLayout, s.getPath(), "app_com").execute("");
            }
            addLayout.addView(addView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        // Video results are ignored here; only photos are uploaded.
        if (entity != null && !entity.isVideo()) {
            addLayout.removeViewAt(addLayout.getChildCount() - 1);
            String files = entity.getImagePath();
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.reply_bottom_photo_item, null);
            new ImagePostAsyncTask(this, view, imagesList, addLayout, files, "app_com").execute("");
            addLayout.addView(addView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            // Each star case sets ratingFlag to N, gives the first N stars the mall_rating1 image
            // and the rest mall_rating2, and shows "N分".
            case R.id.rating1:
                ratingFlag = 1;
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating2);
                rating3.setImageResource(R.drawable.mall_rating2);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
                ratingText.setText("1分");
                break;
            case R.id.rating2:
                ratingFlag = 2;
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating2);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
                ratingText.setText("2分");
                break;
            case R.id.rating3:
                ratingFlag = 3;
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating1);
                rating4.setImageResource(R.drawable.mall_rating2);
                rating5.setImageResource(R.drawable.mall_rating2);
                ratingText.setText("3分");
                break;
            case R.id.rating4:
                ratingFlag = 4;
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating1);
                rating4.setImageResource(R.drawable.mall_rating1);
                rating5.setImageResource(R.drawable.mall_rating2);
                ratingText.setText("4分");
                break;
            case R.id.rating5:
                ratingFlag = 5;
                rating1.setImageResource(R.drawable.mall_rating1);
                rating2.setImageResource(R.drawable.mall_rating1);
                rating3.setImageResource(R.drawable.mall_rating1);
                rating4.setImageResource(R.drawable.mall_rating1);
                rating5.setImageResource(R.drawable.mall_rating1);
                ratingText.setText("5分");
                break;
            case R.id.btn:
                // Nothing happens when isCanConnect is false. The 10-character minimum is checked
                // on trimmed text, so surrounding spaces do not count.
                if (utils.isCanConnect()) {
                    if (edittext.getText().toString().trim().length() < 10) {
                        CustomToast.showToast(activity, "输入评价内容，不低于10字~");
                        return;
                    }
                    HttpParamsTool.Post(creatParamsAdd(), addHandler, getApplicationContext());
                    // The dialog opens after the request is handed off and is closed by addHandler
                    // in either outcome.
                    dialog.show();
                }
                break;
        }
    }
}
