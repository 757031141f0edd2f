/*
 * Searches the contact list and offers past searches. On creation, initData shows the stored
 * search history. Each edit to the search box runs onTextChanged: empty text brings the history
 * back. Other text goes through searchByString, which drops the history rows and lets searchFriend
 * fill mDatas with matches from the list given to setAllData. Clicking a history row puts its
 * keyword back into the box, which triggers the same search. Clicking a contact saves its nickname
 * to history and opens a chat with it. All these paths share mDatas, which the adapter displays.
 */
package com.zalteno.ccoocity.ui.adbook.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.adbook.model.AdBookBean;
import com.zalteno.ccoocity.ui.adbook.model.AdBookEvent;
import com.zalteno.ccoocity.ui.adbook.model.AdIntentResultBean;
import com.zalteno.ccoocity.ui.adbook.widget.AdBookSearchAdapter;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.db.AdBookSearchHistory;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通信录搜索页面
 *
 */

public class AdBookSearchFm extends CommonBaseFragment implements View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener{

    private Context mContext;
    private LayoutInflater mInflater;

    //搜索框
    private EditText mEditText;
    //取消 按钮
    private TextView mCancel;
    //删除 按钮
    private TextView mDelete;
    //搜索展示view
    private RecyclerView mRecyclerView;
    //键盘控制
    private InputMethodManager imm;

    private AdBookSearchAdapter mAdBookAdapter;
    //搜索结果 标题
    private TextView mResult;
    //搜索历史
    private List<AdBookSearchHistory> mHistoryData;
    //展示对象
    private List<Object> mDatas = new ArrayList<>();

    /**
     * Source for matching, set by setAllData; while null or empty, searchFriend returns without
     * touching the displayed rows.
     */
    private List<AdBookBean> mAllDataList;

    //无数据提示
    private LinearLayout mNoDataNotice;

    /**
     * 清除搜索历史
     */
    private TextView mClearHistory;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(mContext);
        View view     = mInflater.inflate(R.layout.fm_adbook_search,container, false);
        initView(view);
        initData();
        return view;
    }


    private void initView(View view){
        mEditText       = (EditText)view.findViewById(R.id.adbook_edit);
        mCancel         = (TextView)view.findViewById(R.id.cancel);
        mDelete         = (TextView)view.findViewById(R.id.delete_tv);
        mRecyclerView   = (RecyclerView)view.findViewById(R.id.recycler_view);
        mNoDataNotice   = (LinearLayout)view.findViewById(R.id.no_data_view);
        mClearHistory   = (TextView)view.findViewById(R.id.clear_search_his_tv);
        mResult         = (TextView)view.findViewById(R.id.result_tv);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdBookAdapter  = new AdBookSearchAdapter(mContext);
         mAdBookAdapter.setOnItemclickCallBack(new AdBookSearchAdapter.OnItemclickCallBack() {
            @Override
            public void onItemClick(Object obj, int positon) {
                //历史记录
                if(obj instanceof AdBookSearchHistory){
                    AdBookSearchHistory history = (AdBookSearchHistory)obj;
                    if(!TextUtils.isEmpty(history.getKeyword())){
                        // setText fires onTextChanged, which runs the search for the restored
                        // keyword.
                        mEditText.setText(history.getKeyword());
                        try {
                            // Moves the cursor to the end of the restored keyword.
                            mEditText.setSelection(history.getKeyword().length());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    //搜索结果
                }else if(obj instanceof AdBookBean){
                    AdBookBean data = (AdBookBean)obj;
                    // Comparing with the signed-in user's ID stops a chat with oneself before
                    // anything is saved.
                    if(data.getUserID() == PublicUtils.getUserIDInt()){
                        CustomToast.showToast(mContext,"不能私信自己~");
                        return;
                    }
                    if(!TextUtils.isEmpty(data.getUserNick())){
                        // History is saved before the network check, so a contact clicked while
                        // offline is still recorded.
                        new AdBookSearchHistory(data.getUserNick()).saveOrUpdateInfo();
                    }
                    if(!Tool.isNetworkConnected(mContext)){
                        CustomToast.showToastError1(mContext);
                        return;
                    }
                    // A source of 1 is passed to the chat as 3, any other source as 0.
                    ChatActivity.jump(mContext, data.getUserID(),data.getUserFace(),
                            data.getUserNick(),data.getSource()==1?3:0);
                }
            }
        });
         mRecyclerView.setAdapter(mAdBookAdapter);


        mCancel.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mClearHistory.setOnClickListener(this);



        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
        try {
            imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void initData(){
        // Empties the list and redraws before history is reloaded, so an empty history leaves a
        // blank list under the no-data notice.
        mDatas.clear();
        mAdBookAdapter.notifyDataSetChanged();
        mHistoryData  = AdBookSearchHistory.getHistoryData();
        if(mHistoryData!=null&&mHistoryData.size()>0){
            mDatas.addAll(mHistoryData);
            mAdBookAdapter.setmDatas(mDatas);

            mNoDataNotice.setVisibility(View.GONE);
            mClearHistory.setVisibility(View.VISIBLE);

        }else{
            mNoDataNotice.setVisibility(View.VISIBLE);
            mClearHistory.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.cancel :
                // When the button reads "取消" or the box is empty, this clears the box and posts an
                // AdBookEvent; otherwise it searches the current text.
                if(mCancel.getText().equals("取消") || TextUtils.isEmpty(mEditText.getText().toString())){
                    mEditText.setText("");
                    EventBus.getDefault().post(new AdBookEvent());
                }else{
                    searchByString(mEditText.getText().toString());
                }
                break;
            case R.id.delete_tv:
                // Clearing fires onTextChanged, which restores the history and hides this button
                // and the result title.
                mEditText.setText("");
                break;
            case R.id.clear_search_his_tv:
                // After deletion, initData finds no history and shows the no-data notice.
                AdBookSearchHistory.delteAllHistroy();
                initData();
                break;
            default:
                break;
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only input count as empty; non-empty input is passed untrimmed
        // and searchFriend trims it.
        if(TextUtils.isEmpty(s.toString().trim())){
            initData();

            mDelete.setVisibility(View.GONE);

            mResult.setVisibility(View.GONE);

        }else{
            searchByString(s.toString());
            mDelete.setVisibility(View.VISIBLE);
            mResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据搜索字段搜索结果
     * @param keyword
     */
    public void searchByString(String keyword){
        mNoDataNotice.setVisibility(View.GONE);
        mClearHistory.setVisibility(View.GONE);
        // Removes only the history rows, so any contact results already in mDatas stay until
        // searchFriend replaces them.
        if(mHistoryData!=null&&mHistoryData.size()>0){
            mDatas.removeAll(mHistoryData);
            mAdBookAdapter.setmDatas(mDatas);
        }

        searchFriend(keyword);
    }

    /**
     * 从原始数据查找好友
     * @param keyword
     */
    private void searchFriend(String keyword){
        // Returns before mDatas.clear(), so a blank keyword or missing data leaves the current
        // rows in place.
        if(TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        if (mAllDataList == null||mAllDataList.size() == 0){
            return;
        }
        mDatas.clear();
        for (int i = 0; i < mAllDataList.size() ; i++) {
            // Both sides are upper-cased, so keyword " li " matches nickname "Lily" or an ABC of
            // "LI".
            if(mAllDataList.get(i).getABC().toUpperCase().contains(keyword.trim().toUpperCase())||
                    mAllDataList.get(i).getUserNick().toUpperCase().contains(keyword.trim().toUpperCase())){
                mDatas.add(mAllDataList.get(i));
            }
        }
        if(mDatas.size() > 0){
            // The title quotes the box's current text, not the keyword argument.
            mResult.setText(Html.fromHtml("关于"
                    +"<font color=\"#ff0000\">“"+mEditText.getText().toString().trim()+"”</font>" +"的联系人"));
        }else{
            mResult.setText(Html.fromHtml("未找到关于"
                    +"<font color=\"#ff0000\">“"+mEditText.getText().toString().trim()+"”</font>" +"的联系人"));
        }

        mAdBookAdapter.setmDatas(mDatas);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The send action or an Enter key both count; the check below acts only on key-up or on a
        // null event, so one press searches once.
        if(actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 软键盘发送动作不带按键事件
            if (event == null || event.getAction() == KeyEvent.ACTION_UP){
                if (mEditText.getText().toString().equals("")){
                    CustomToast.showToast(mContext,"请输入信息关键词~");
                }else{
                    searchByString(mEditText.getText().toString().trim());
                }
            }
            // Consumes the action even when nothing was searched, so the default editor handling
            // is skipped.
            return true;
        }
        return false;
    }

    /**
     * 拉起软键盘
     */
    public void ringKeyBoard(){
        try {
            // Focus is requested before showing the keyboard, since showSoftInput acts on the view
            // that has focus.
            mEditText.requestFocus();
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            imm.showSoftInput(mEditText,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAllData(AdIntentResultBean intent){
        // Service contacts come first and friends are appended to that list; with no service list,
        // the friend list is used alone.
        mAllDataList = intent.getAppCSList();
        if(mAllDataList == null){
            mAllDataList = intent.getFriendList();
        }else{
            mAllDataList.addAll(intent.getFriendList());
        }
    }
}
