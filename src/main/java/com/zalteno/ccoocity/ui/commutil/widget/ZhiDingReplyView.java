/*
 * Shows pinned replies in a vertical RecyclerView that cannot scroll, under a header image. The
 * rows are drawn by ZhiDingReplyAdapter. The view keeps its own reply list, changes it, and passes
 * it to the adapter again after each public update. Single inserts skip any reply whose ReplyID is
 * already in the list.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;

import java.util.ArrayList;
import java.util.List;

public class ZhiDingReplyView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private BbsTieInformation mContext;
    private ZhiDingReplyAdapter mZhiDingReplyAdapter;
    private List<BbsHuifuInfo> mList;
    private int ID;
    private String role;
    private boolean isWenda;
    private int wenFloor;
    private boolean isMaster;
    private boolean isTopPower;

    private ImageView zhidingTopIv;


    /**
     * The fields are set before init because init passes them to the adapter's constructor.
     */
    public ZhiDingReplyView(BbsTieInformation context, int ID, String role, boolean isWenda, int wenFloor, boolean isMaster, boolean isTopPower) {
        super(context);
        this.ID = ID;
        this.role = role;
        this.isWenda = isWenda;
        this.wenFloor = wenFloor;
        this.isMaster = isMaster;
        this.isTopPower = isTopPower;
        init(context);
    }

    /**
     * Here the fields keep their defaults (0, null, false) when init creates the adapter.
     */
    public ZhiDingReplyView(BbsTieInformation context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(BbsTieInformation context) {
        this.mContext = context;

        mZhiDingReplyAdapter = new ZhiDingReplyAdapter(this.mContext, ID, role, isWenda, wenFloor, isMaster, isTopPower);

        LayoutInflater.from(context).inflate(R.layout.view_zhiding_layout, this);
        zhidingTopIv = (ImageView) findViewById(R.id.zhidingTopIv);
        mRecyclerView = (RecyclerView) findViewById(R.id.zhiding_ry);

        // Turning off vertical scrolling keeps the RecyclerView from scrolling on its own, so it
        // shows all of its rows.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置适配器
        mRecyclerView.setAdapter(mZhiDingReplyAdapter);

    }

    /**
     * bg is a drawable resource id for the header image.
     */
    public void setZhiDingBg(int bg) {
        zhidingTopIv.setImageResource(bg);
    }

    /**
     * The caller's list object is stored as-is, so later additions change that same list.
     */
    public void setDataList(List<BbsHuifuInfo> list) {
        mList = list;
        mZhiDingReplyAdapter.setData(list);
    }

    /**
     * If the current list is null or empty it is replaced by the given list with no duplicate
     * check; otherwise each new reply is appended at the end, and a reply whose ReplyID is already
     * present is skipped.
     */
    public void addDataList(List<BbsHuifuInfo> list) {
        if (mList == null) {
            mList = list;
        } else if (mList.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                addDataBean(list.get(i), false);
            }
        } else {
            mList = list;
        }
        mZhiDingReplyAdapter.setData(mList);


    }

    /**
     * A single reply goes to the front of the list, and the adapter is then refreshed.
     */
    public void addDataBean(BbsHuifuInfo bean) {
           addDataBean(bean, true);
           mZhiDingReplyAdapter.setData(mList);

    }

    /**
     * state true inserts at the front and false appends; if any held reply has the same ReplyID
     * the method returns and changes nothing, and it does not refresh the adapter itself.
     */
    public void addDataBean(BbsHuifuInfo bean, boolean state) {

        if (mList == null) {
            mList = new ArrayList<>();
        }
        for (int i = 0; i < mList.size(); i++) {
            if (bean.getReplyID().equals(mList.get(i).getReplyID())) {
                return;

            }
        }
        if (state) {
            mList.add(0, bean);
        } else {
            mList.add(bean);
        }

    }

    /**
     * Passes one reply straight to the adapter's setNotiflyData without changing mList.
     */
    public void setDataNotifly(BbsHuifuInfo list) {
        mZhiDingReplyAdapter.setNotiflyData(list);
    }

}
