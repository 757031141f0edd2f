/*
 * Shows the user's saved collection entries from local storage in a swipeable list, adding more
 * rows when the list is scrolled to its end. Rows can be deleted from a swipe menu, and tapping a
 * row opens a detail screen chosen by the entry's type. Several fields are shared across the
 * handlers. mDataList backs the adapter, findCount (the size of the last loaded batch) decides
 * whether paging continues and whether the end footer shows, and mFlagPos remembers the last
 * tapped row. EventBus events keep the list in step with changes made on other screens.
 */
package com.zalteno.ccoocity.ui.collect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.BaseSwipListAdapter;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuCreator;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuItem;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuListView;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private TextView mTitle;
    private ImageView mBack;
    private RelativeLayout mNotice;
    private SwipeMenuListView mCollectListview;
    /**
     * The list shown on screen. The adapter holds this same reference through setData, so every
     * removal or addition here must be followed by setData to refresh the rows.
     */
    private List<CollectionModel> mDataList;
    /**
     * The most recent batch read in onScroll. Its size becomes findCount.
     */
    private List<CollectionModel> mAddItem;

    private View footView;

    /**
     * Size of the most recently loaded batch. While it is below 20, onScroll loads nothing more
     * and addAllFootView shows the end footer.
     */
    private int findCount;
    /**
     * Row position of the last tap in onItemClick. onMessageEvent reads it for non-add events to
     * find the row that may have been uncollected.
     */
    private int mFlagPos;

    private MyCollectAdapter mMyCollectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so events arrive only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_collect_all);
        mBack = findViewById(R.id.btn_back);
        mTitle = findViewById(R.id.tv_title);
        View right = findViewById(R.id.btn_more);
        right.setVisibility(View.GONE);

        mNotice = findViewById(R.id.notice);
        mCollectListview = findViewById(R.id.listview);
        // The footer is inflated once and reused. Its loading part is hidden and its end text
        // shown, so it only marks that no more entries follow.
        footView = LayoutInflater.from(activity).inflate(R.layout.footview, null);
        footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
        footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
        // The adapter must exist before initData, which attaches it and fills it.
        mMyCollectAdapter = new MyCollectAdapter();
        initData();
    }


    private void initData() {
        mTitle.setText("我的收藏");
        mBack.setOnClickListener(v -> finish());


        // First batch, read with argument 0. The result may be null, which getCount and the check
        // below both handle.
        mDataList = CollectionModel.getCollectData(0);
        mCollectListview.setAdapter(mMyCollectAdapter, this);
        mMyCollectAdapter.setData(mDataList);

        if (mDataList != null && mDataList.size() > 0) {
            mNotice.setVisibility(View.GONE);
            // findCount starts as the first batch size. A first batch of 20 or more enables paging
            // in onScroll.
            findCount = mDataList.size();
        } else {
            mNotice.setVisibility(View.VISIBLE);
            findCount = 0;
        }

        // Builds a single delete item, so the click listener only ever sees index 0.
        SwipeMenuCreator creator = menu -> {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyCollectActivity.this);
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(18);
            // set item background
            deleteItem.setBackground(R.color.all_top_bg);
            // set item width
            deleteItem.setWidth(240);
            // add to menu
            menu.addMenuItem(deleteItem);
        };

        mCollectListview.setMenuCreator(creator);
        mCollectListview.setSwipeDirection(1);
        mCollectListview.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:
                    // Entries with an empty type are not deleted at all, locally or remotely.
                    if (!TextUtils.isEmpty(mDataList.get(position).getType())) {
                        // local-only types are removed directly, others are also removed on the server
                        if ("社区".equals(mDataList.get(position).getType()) ||
                                "闹闹".equals(mDataList.get(position).getType()) ||
                                "图集".equals(mDataList.get(position).getType()) ||
                                "城事".equals(mDataList.get(position).getType())) {
                            deleteByPosition(position);
                        } else {
                            deletePost(position);
                        }
                    }
                    break;

            }
            // false : close the menu; true : not close the menu
            return false;
        });
        mCollectListview.setOnItemClickListener(this);
        mCollectListview.setOnScrollListener(this);
        addAllFootView();
    }

    /**
     * Removes the entry on the server first and drops it locally only when the response reports
     * success. On a failed status, an exception or a network failure, a toast is shown and the row
     * stays in the list. The progress dialog is dismissed on every path.
     */
    private void deletePost(int position) {
        showProgress();
        HttpParamsTool.post(activity
                , creatParamsDel(position)
                , new PostHandler() {


                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        dismissProgress();
                        try {
                            CommonResult status = CommonResult.parserStatus(response);
                            if (status.success()) {
                                deleteByPosition(position);
                            } else {
                                CustomToast.showToast(activity, status.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastError2(activity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dismissProgress();
                        CustomToast.showToastError2(activity);
                    }
                });
    }

    /**
     * Builds the request with the city id, entry type, user name and numeric info id. For example,
     * infoId "123" becomes 123. A non-numeric id throws, the exception is printed, and the request
     * is still built without the infoid field.
     */
    private String creatParamsDel(int postion) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteid", PublicUtils.getCityId());
            jsonObject.put("type", mDataList.get(postion).getType());
            jsonObject.put("username", PublicUtils.getUserName());
            jsonObject.put("infoid", Integer.parseInt(mDataList.get(postion).getInfoId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetPostShouCang", jsonObject);
    }

    /**
     * Deletes from the local store by type and info id before touching the list. If that call
     * throws, the list and screen stay unchanged, and the exception is only printed. The empty
     * notice is shown again once the last row is gone.
     */
    private void deleteByPosition(int position) {
        try {
            CollectionModel.delteInfo(mDataList.get(position).getType(), mDataList.get(position).getInfoId());
            mDataList.remove(position);
            mMyCollectAdapter.setData(mDataList);
            if (mDataList != null && mDataList.size() > 0) {
                mNotice.setVisibility(View.GONE);
            } else {
                mNotice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mFlagPos is set before anything can throw, so a later CollectEvent refers to this row. A tap
     * on the footer gives a position past the end of mDataList. That get call throws, and the
     * outer catch ignores it, as it does a null type or an id that is not a number.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            mFlagPos = position;
            if (mDataList.get(position).getType().equals("社区")) {
                Intent intent = new Intent(activity, BbsTieInformation.class);
                // 社区 and 闹闹 screens receive the id as an int plus the row position. 城事 receives
                // the id string unchanged.
                intent.putExtra("id", Integer.parseInt(mDataList.get(position).getInfoId()));
                intent.putExtra("pos", position);
                startActivity(intent);
            } else if (mDataList.get(position).getType().equals("闹闹")) {


                Intent intent = new Intent(activity, TiebaInformationActivity.class);
                intent.putExtra("ID", Integer.parseInt(mDataList.get(position).getInfoId()));
                intent.putExtra("pos", position);
                startActivity(intent);
            } else if (mDataList.get(position).getType().equals("城事")) {
                Intent intent = new Intent(activity, NewsInfoActivity.class);
                intent.putExtra("id", mDataList.get(position).getInfoId());
                startActivity(intent);
            } else if (mDataList.get(position).getType().equals("图集")) {
                try {
                    Integer integer = Integer.parseInt(mDataList.get(position).getInfoId());
                    TujiDetailActivity.jump(activity, integer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other type is opened through its stored navigation string.
                PublicUtils.splitTiaoZhuanNavAndTurn(mDataList.get(position).getNav(), activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A last batch under 20 ends paging, so reaching the bottom does nothing.
        if (findCount < 20)
            return;
        // True when the last visible row is the last row, e.g. first 15 + 10 visible == 25 total.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            // Reads the next batch, passing the current list size, e.g. 20 after a first batch of
            // 20.
            mAddItem = CollectionModel.getCollectData(mDataList.size());
            if (mAddItem != null && mAddItem.size() > 0) {

                mDataList.addAll(CollectionModel.getCollectData(mDataList.size()));
                mMyCollectAdapter.setData(mDataList);
            }
            // A null or empty batch sets 0. Any batch under 20 stops further loading, and
            // addAllFootView then attaches the end footer.
            findCount = mAddItem == null ? 0 : mAddItem.size();
            addAllFootView();
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectEvent collectEvent) {
        try {
            // An add event replaces mDataList with a fresh first batch, resets findCount from it,
            // and scrolls back to the top.
            if (collectEvent.isCollectAdd()) {
                mDataList = CollectionModel.getCollectData(0);
                mMyCollectAdapter.setData(mDataList);
                if (mDataList != null && mDataList.size() > 0) {
                    mNotice.setVisibility(View.GONE);
                    findCount = mDataList.size();
                    mCollectListview.setSelection(0);
                } else {
                    mNotice.setVisibility(View.VISIBLE);
                    findCount = 0;
                }

            } else {
                // For other events, the last tapped row is dropped only if the store no longer
                // holds its type and id. If mFlagPos is out of range, the exception is caught and
                // nothing changes.
                if (!CollectionModel.isHavaInfo(mDataList.get(mFlagPos).getType(), mDataList.get(mFlagPos).getInfoId())) {
                    mDataList.remove(mFlagPos);
                    mMyCollectAdapter.setData(mDataList);
                    if (mDataList != null && mDataList.size() > 0) {
                        mNotice.setVisibility(View.GONE);
                    } else {
                        mNotice.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity after it
        // is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Removing before adding keeps at most one copy of the footer attached. With findCount at 20
     * or more the footer is removed, since more rows may still load.
     */
    public void addAllFootView() {
        if (mCollectListview != null && footView != null) {
            if (findCount < 20) {
                mCollectListview.removeFooterView(footView);
                mCollectListview.addFooterView(footView);
            } else {
                mCollectListview.removeFooterView(footView);
            }
        }

    }


    /**
     * Adapter for the swipe list. It reads rows from whatever list setData last received.
     */
    public class MyCollectAdapter extends BaseSwipListAdapter {
        private List<CollectionModel> mData;

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the CollectionModel at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Inflates a row and its ViewHolder only when no recycled view is given. Recycled rows
            // reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.act_mycollect_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTitle.setText(mData.get(position).getTitle());
            holder.mType.setText(mData.get(position).getType());
            // Both branches set the title height and image visibility, because recycled rows keep
            // the state of the row they last showed.
            if (!TextUtils.isEmpty(mData.get(position).getImgUrl())) {
                String iamgeUrl = null;
                if (mData.get(position).getImgUrl().contains(",")) {
                    // A comma-separated value shows only its first URL, e.g. "a.jpg,b.jpg" gives
                    // "a.jpg".
                    iamgeUrl = mData.get(position).getImgUrl().split(",")[0];
                } else {
                    iamgeUrl = mData.get(position).getImgUrl();
                }
                ImageLoaderTools.display(iamgeUrl, holder.mImg);
                holder.mImg.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTitle.getLayoutParams();
                // With an image, the title is fixed at 45dp. Without one, it wraps its text.
                layoutParams.height = PublicUtils.dip2px(45);
                holder.mTitle.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTitle.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.mTitle.setLayoutParams(layoutParams);
                holder.mImg.setVisibility(View.GONE);
            }

            return convertView;
        }


        /**
         * Stores the reference as given rather than a copy, then refreshes. Later changes to the
         * same list appear on the next notify.
         */
        public void setData(List<CollectionModel> data) {
            mData = data;
            this.notifyDataSetChanged();
        }


        public class ViewHolder {
            public TextView mTitle;
            public TextView mType;

            public SimpleDraweeView mImg;

            /**
             * Looks up the three row views once, so getView does not repeat findViewById on
             * recycled rows.
             */
            public ViewHolder(View view) {
                mTitle = (TextView) view.findViewById(R.id.mTitle);
                mType = (TextView) view.findViewById(R.id.mType);
                mImg = view.findViewById(R.id.mImg);
            }
        }
    }
}
