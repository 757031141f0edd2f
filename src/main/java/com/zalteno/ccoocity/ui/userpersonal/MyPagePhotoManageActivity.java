/*
 * Shows the current user's cover photos in a grid, fetched from the server 21 per page, and
 * deletes the photos the user selects in one request. initData posts page 1, and handler appends
 * each returned page to data through parserResult, which also advances the page counters. onScroll
 * asks for the next page whenever the grid reaches its bottom. Tapping a cell flips that photo's
 * selection flag. The submit button splits data into selected and unselected lists before the
 * confirm dialog sends the delete. handlerDel then keeps only the unselected photos and recomputes
 * the page counters, so paging resumes where the shortened list ends.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPagePhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的主页-相册管理
 */

public class MyPagePhotoManageActivity extends BaseActivity implements
        AbsListView.OnScrollListener {
    private GridView gridview;
    private ImageView back;
    private TextView submit;
    private TextView title;
    /**
     * mQuestpage and mIsAskedpage normally differ by one, since parserResult and handlerDel both
     * set the asked page to one below the next page.
     */
    public int mQuestpage = 1;// 下一个请求页
    private int mIsAskedpage = 0;// 已请求页
    /**
     * Rows at the head of the next page that are already shown, after a delete shifted the pages.
     */
    private int mSkipCount = 0;
    /**
     * Holds every row shown in the grid, in server order, with each row carrying its own selection
     * flag; the adapter reads it by position.
     */
    private List<MyPagePhotoInfo> data = new ArrayList<>();
    private MyAdapter adapter;
    private ImageView cameraImage;// 手机相机
    private View mLoadingView;// 加载过度
    private View mFailureView;// 加载失败
    /**
     * dataSel and dataNoSel are filled only by the submit click; creatParamsDelete reads dataSel
     * and handlerDel copies dataNoSel back into data.
     */
    private List<MyPagePhotoInfo> dataSel = new ArrayList<>();
    private List<MyPagePhotoInfo> dataNoSel = new ArrayList<>();
    private LinearLayout lay;
    private View mNoneNotice;
    /**
     * Boxed flag that handler sets to false when a page request ends; onScroll sets it to true
     * before posting.
     */
    private Boolean isAsking;
    private DialogCommon mDeletePhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypage_photo_manage_layout);

        initView();
        initData();
    }

    private void initView() {
        lay = (LinearLayout) findViewById(R.id.lay);
        mNoneNotice = findViewById(R.id.none_pic);
        cameraImage = (ImageView) findViewById(R.id.btn_more);
        mLoadingView = findViewById(R.id.loadingView);
        mFailureView = findViewById(R.id.failureView);
        cameraImage.setVisibility(View.VISIBLE);
        cameraImage.setBackgroundResource(R.drawable.camera_gray_selector);

        // The confirm dialog is built once and reused; its ok callback relies on dataSel already
        // being filled by the submit click before show() is called.
        mDeletePhotoDialog = new DialogCommon(activity, "温馨提示",
                "删除后不可恢复，你确定要删除吗？", "取消", "确定", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                showProgress();
                HttpParamsTool.Post(creatParamsDelete(), handlerDel, activity);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

        gridview = (GridView) findViewById(R.id.gridview);
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.btn_back);
        submit = (TextView) findViewById(R.id.submit);
        adapter = new MyAdapter();

        title.setText("相册管理");
        back.setOnClickListener(v -> {
            finish();
        });

        gridview.setAdapter(adapter);
        // Splits the rows by their selection flag on every press, so the lists always match the
        // current taps; with nothing selected it returns without showing the dialog.
        submit.setOnClickListener(v -> {
            dataSel.clear();
            dataNoSel.clear();
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).isB()) {
                    dataNoSel.add(data.get(i));
                } else {
                    dataSel.add(data.get(i));
                }
            }
            if (dataSel.size() == 0) return;
            mDeletePhotoDialog.show();
        });
        gridview.setOnScrollListener(this);
    }

    private void initData() {

        cameraImage.setOnClickListener(v -> {
                PageTurnUtils.turnPage("3,9,0,0", activity);
        });
        // Retry reloads mQuestpage, which is still 1 when this view appears, because only a failed
        // first page shows it.
        mFailureView.setOnClickListener(view -> {
            mLoadingView.setVisibility(View.VISIBLE);
            HttpParamsTool.post(activity, creatParams(mQuestpage), handler);
        });
        // First page request; later pages come from onScroll.
        HttpParamsTool.Post(creatParams(mQuestpage), handler, activity);
    }

    public static class ViewHolder {
        public View rootView;
        public SimpleDraweeView image;
        public ImageView check;
        public View is_video_tv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.image = (SimpleDraweeView) rootView.findViewById(R.id.image);
            this.check = (ImageView) rootView.findViewById(R.id.check);
            this.is_video_tv = rootView.findViewById(R.id.is_video_tv);
        }

    }

    private class MyAdapter extends BaseAdapter {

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.mypage_photo_manage_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder clickHolder = holder;
            // The check image is set from the model on every bind, because a recycled view may
            // still show another row's state.
            if (data.get(position).isB()) {
                holder.check.setImageResource(R.drawable.btn_choose_photo_s);
            } else {
                holder.check.setImageResource(R.drawable.btn_choose_photo_n);
            }
            if (data.get(position).getIsVideo() == 1) {
                holder.is_video_tv.setVisibility(View.VISIBLE);
            } else {
                holder.is_video_tv.setVisibility(View.GONE);
            }
            // Height is a third of the screen width minus 24 dp; for example, a 1080-pixel screen
            // where 24 dp is 72 px gives 336-pixel-tall images.
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (CcooApp.mScreenWidth - PublicUtils.dip2px(24.0F)) / 3));

            // The URL kept in the view's tag skips a reload when a recycled view already shows
            // this row's image.
            if (holder.image.getTag() == null ||
                    !holder.image.getTag().equals(data.get(position).getUrl())) {
                ImageLoaderTools.display(data.get(position).getUrl(), holder.image);
                holder.image.setTag(data.get(position).getUrl());
            }

            // Toggles the row's flag and repaints only this cell. The submit background is reset
            // to gray and then switched to the active style as soon as any row is selected.
            convertView.setOnClickListener(v -> {
                data.get(position).setB(!data
                        .get(position).isB());
                if (data.get(position).isB()) {
                    clickHolder.check.setImageResource(R.drawable.btn_choose_photo_s);
                } else {
                    clickHolder.check.setImageResource(R.drawable.btn_choose_photo_n);
                }
                submit.setBackgroundResource(R.drawable.mypage_photo_delete_gray);
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isB()) {
                        submit.setBackgroundResource(R.drawable.btn_userlogin);
                        break;
                    }
                }
            });
            return convertView;
        }
    }

    private PostHandler handler = new PostHandler() {

        // Hides the loading and failure views before parsing, then shows the empty notice instead
        // of the grid when no rows have been loaded.
        @Override
        public void onSuccess(String content) {
            mLoadingView.setVisibility(View.GONE);
            mFailureView.setVisibility(View.GONE);
            super.onSuccess(content);
            parserResult(content);
            isAsking = false;
            if (data.size() == 0) {
                lay.setVisibility(View.GONE);
                mNoneNotice.setVisibility(View.VISIBLE);
            } else {
                lay.setVisibility(View.VISIBLE);
                mNoneNotice.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            mLoadingView.setVisibility(View.GONE);
            // Only a failure on the first page shows the retry view; a failed later page only
            // reports the connection error, and the next scroll to the bottom tries again.
            if (mQuestpage == 1) {
                mFailureView.setVisibility(View.VISIBLE);
            }
            isAsking = false;
            utils.showConnectFail(error);
        }

    };

    private PostHandler handlerDel = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            int result = utils.getResult2(content);
            String msg = utils.getResult(content);
            // A result code of 1000 counts as success; any other code shows the server's message
            // and leaves data and the selection untouched.
            if (result == 1000) {
                CustomToast.showToast(activity, "删除成功~");
                data.clear();
                // The unselected rows become the whole list, which drops the deleted ones without
                // reloading from the server.
                data.addAll(dataNoSel);
                dataNoSel.clear();
                dataSel.clear();
                adapter.notifyDataSetChanged();
                submit.setBackgroundResource(R.drawable.mypage_photo_delete_gray);
                // The server's pages shift by the deleted rows: the next page is the one holding
                // row data.size(), and its rows already shown are skipped.
                mQuestpage = data.size() / 21 + 1;
                mIsAskedpage = mQuestpage - 1;
                mSkipCount = data.size() % 21;
                if (data.size() == 0) {
                    lay.setVisibility(View.GONE);
                    mNoneNotice.setVisibility(View.VISIBLE);
                } else {
                    lay.setVisibility(View.VISIBLE);
                    mNoneNotice.setVisibility(View.GONE);
                }
            } else {
                CustomToast.showToast(activity, msg);
            }
            // The progress indicator is dismissed on both result branches, after it was shown by
            // the dialog's ok callback.
            dismissProgress();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            dismissProgress();
        }

    };

    private String creatParams(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("curPage", page);
            // The page size of 21 must match the 21 used by handlerDel to work out the page and
            // skip count after a delete.
            object.put("pageSize", 21);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetOneTCoverInfoList", object);
    }

    private String creatParamsDelete() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            // Joins the selected IDs with commas, for example IDs 7 and 9 give "7,9"; a single
            // selection gives the bare ID.
            String ids = "";
            for (int i = 0; i < dataSel.size(); i++) {
                if (i == 0) {
                    ids = dataSel.get(i).getId();
                } else {
                    ids += "," + dataSel.get(i).getId();
                }
            }
            object.put("ID", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetOneTCoverInfoDel", object);
    }

    private void parserResult(String result) {
        if (result == null) return;
        try {
            JSONObject info = new JSONObject(result);
            // A missing key makes getString throw, and the catch below then drops the whole
            // response without changing data or the counters.
            if (info.getString("ServerInfo") != null) {
                JSONArray array = info.getJSONObject("ServerInfo").getJSONObject("CoverPhotoDetailsInfo").getJSONArray("CoverPhotoDetailsInfo");
                // Starts at mSkipCount, which handlerDel sets so that rows already shown are not
                // added twice after a delete.
                for (int i = mSkipCount; i < array.length(); i++) {
                    JSONObject detail = array.getJSONObject(i);
                    String id = detail.getString("Id");
                    String url = detail.getString("Photo");
                    MyPagePhotoInfo info1 = new MyPagePhotoInfo(url, id);
                    // IsVideo defaults to 0 when absent, so the video marker stays hidden.
                    info1.setIsVideo(detail.optInt("IsVideo", 0));
                    data.add(info1);
                }
                // Counters advance only for a non-empty page, so an empty reply leaves the same
                // page to be asked again on the next scroll to the bottom. The skip applies to one
                // page only and is reset here.
                if (array.length() > 0) {
                    mSkipCount = 0;
                    mIsAskedpage = mQuestpage;
                    mQuestpage = mQuestpage + 1;
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int state) {

    }

    @Override
    public void onScroll(AbsListView view, int firstItem, int visibleItem, int total) {
        // Fires once the last visible item is the last loaded item, and total > 0 stops it firing
        // on the empty grid before the first page arrives.
        if ((firstItem + visibleItem == total) && (total > 0)) {
            if (mQuestpage == mIsAskedpage) {
                return;
            }
            // Blocks repeat requests while the list sits at the bottom; the flag is cleared when
            // a request finishes.
            if (!isAsking) {
                isAsking = true;
                HttpParamsTool.post(activity, creatParams(mQuestpage), handler);
            }
        }
    }
}
