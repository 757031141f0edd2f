/*
 * Builds and shows the contact list, and lets a side bar jump to each letter group. sortList turns
 * an AdIntentResultBean into one flat list in mAdBookList: a leading type-2 row, a type-1 header
 * with the service contacts, then friends split into letter groups by groupDataList. setData then
 * records where each header row sits (mindex) and the label for it (mLabels). It hands these to
 * the adapter, side bar and sticky decoration. initView wires the same list, decoration and
 * side-bar listener, so data loaded before the view exists is picked up when it is created.
 */
package com.zalteno.ccoocity.ui.adbook.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.adbook.model.AdBookBean;
import com.zalteno.ccoocity.ui.adbook.model.AdIntentResultBean;
import com.zalteno.ccoocity.ui.adbook.widget.AdBookAdapter;
import com.zalteno.ccoocity.ui.adbook.widget.StickyItemDecoration;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.view.AdBookSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录主页面
 *
 */
public class AdBookListFm extends CommonBaseFragment {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Flat row list shared with the adapter: one type-2 row first, then type-1 header rows each
     * followed by their contacts; sortList only appends to it.
     */
    private List<AdBookBean> mAdBookList = new ArrayList<AdBookBean>();

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private StickyItemDecoration stickyItemDecoration;
    private AdBookSideBar mSideBar;

    private AdBookAdapter mAdBookAdapter;

    private TextView mNotice;

    /**
     * Positions in mAdBookList of the type-1 header rows, kept parallel to mLabels so the i-th
     * side-bar label belongs to the i-th position here.
     */
    private ArrayList<Integer> mindex = new ArrayList<>();
    private ArrayList<String> mLabels = new ArrayList<>();


//没有好友时
    private TextView mNoFriend;
//好友界面
    private RelativeLayout mHaveFriend;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the context stored in onAttach rather than the inflater passed in.
        mInflater = LayoutInflater.from(mContext);
        View view     = mInflater.inflate(R.layout.fm_adbook_list,container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        mRecyclerView  = (RecyclerView)view.findViewById(R.id.recycler_view);
        mSideBar       = (AdBookSideBar)view.findViewById(R.id.side_bar);
        mNotice        = (TextView)view.findViewById(R.id.notice_tv);

        mNoFriend      = (TextView)view.findViewById(R.id.no_friend);
        mHaveFriend     = (RelativeLayout)view.findViewById(R.id.have_friend);


        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        stickyItemDecoration = new StickyItemDecoration();
       // mindex is filled by setData, so if sortList ran before the view existed, the header
       // positions it already computed are handed to the new decoration here.
       if(mindex !=null&&mindex.size()>0){
           stickyItemDecoration.setCacheStickyViewList(mindex);
       }
       mRecyclerView.addItemDecoration(stickyItemDecoration);
        mAdBookAdapter = new AdBookAdapter(mContext,mAdBookList);
        mRecyclerView.setAdapter(mAdBookAdapter);


        mSideBar.setOnTouchLetterChangeListener(new AdBookSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String mapbit) {
                mNotice.setText(mapbit);
                mNotice.setVisibility(View.VISIBLE);
                // getLetterPosition yields -1 when no row matches the touched label, and then the
                // list is not moved.
                int position = mAdBookAdapter.getLetterPosition(mapbit);

                if(position != -1){

                    mRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager)
                            mRecyclerView.getLayoutManager();
                    // An offset of 0 places the matched header at the top edge, while
                    // scrollToPosition alone only brings it somewhere into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void cancle() {
                mNotice.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 拼接数据
     *
     * @param mAdIntentResultBean
     */
    public void sortList(AdIntentResultBean mAdIntentResultBean) {
        // The type-2 row is added first on every call, so a list holding nothing else has size 1,
        // which isNoData reads as having no contacts.
        AdBookBean bean = new AdBookBean(2,"");
        mAdBookList.add(bean);
        //客服
        if (mAdIntentResultBean.getAppCSList() != null &&
                mAdIntentResultBean.getAppCSList().size() > 0) {
            AdBookBean bean2 = new AdBookBean(1,"客服");
            mAdBookList.add(bean2);
            mAdBookList.addAll(mAdIntentResultBean.getAppCSList());
        }
        //普通好友，按首字母分组
        if (mAdIntentResultBean.getFriendList() != null &&
                mAdIntentResultBean.getFriendList().size() > 0) {
            // Friends arrive as plain rows; groupDataList inserts a type-1 header before each run
            // of rows sharing a first letter.
            mAdBookList.addAll(groupDataList(mAdIntentResultBean.getFriendList()));
        }
        isNoData();

        setData();
    }

    /**
     * Only switches to the empty view and never back, so it must run after the list has been
     * filled.
     */
    public void isNoData(){
        if(mAdBookList.size() == 1){
            mHaveFriend.setVisibility(View.GONE);
            mNoFriend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新数据索引对应值
     */
    private void setData(){
        if(mAdBookAdapter!=null){
            mAdBookAdapter.setBookBeans(mAdBookList);
        }
        mindex = new ArrayList<>();
        // E.g. rows [type-2, header "客服", cs1, header "a", f1] give mindex [1, 3] and, from the
        // loop below, mLabels ["★", "A"].
        for (int i = 0;i < mAdBookList.size(); i++) {
            if(mAdBookList.get(i).getType() == 1){
                mindex.add(i);
            }
        }
        mLabels = new ArrayList<>();
        for (int i = 0; i < mAdBookList.size(); i++) {
            if(mAdBookList.get(i).getType() == 1) {
                // The service header is shown on the side bar as a star; other headers use their
                // letter upper-cased.
                if(mAdBookList.get(i).getABC().contains("客")){
                    mLabels.add("★");
                }else{
                    mLabels.add(mAdBookList.get(i).getABC().toUpperCase());
                }
            }
        }

        if(mSideBar!=null){
            mSideBar.setLabelArray(mLabels);
        }
        if (stickyItemDecoration != null) {
            stickyItemDecoration.setCacheStickyViewList(mindex);
            mRecyclerView.invalidateItemDecorations();
        }
    }
    /**
     * 根据ABC首字母整理adbook列表
     * @param from
     * @return
     */
    protected List<AdBookBean> groupDataList(List<AdBookBean> from) {
        List<AdBookBean> list = new ArrayList<>();
        String lastStr = null;
        for (int i = 0; i < from.size(); i++) {

            // Takes the first character of ABC, or "" when ABC is empty. Only consecutive rows are
            // grouped, so ABC "An", "Bo", "Bi" yields header "A", An, header "B", Bo, Bi; a letter
            // that reappears later gets a second header.
            String str = from.get(i).getABC().equals("")?"":from.get(i).getABC().substring(0, 1);
            if (i == 0) {
                AdBookBean item = new AdBookBean(1,str);
                list.add(item);
                lastStr = str;
            } else {
                if (!str.equals(lastStr)) {
                    AdBookBean item = new AdBookBean(1,str);
                    list.add(item);
                    lastStr = str;
                }
            }
            list.add(from.get(i));
        }
        return list;
    }
}
