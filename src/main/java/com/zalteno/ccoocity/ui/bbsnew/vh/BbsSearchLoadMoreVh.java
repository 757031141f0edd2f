/*
 * Footer row for a RecyclerView list that shows one of four load states with a spinner and one
 * line of text, keeping the current state in loadStatus. setLoadStatus maps an int constant to its
 * show method. showLoading and the show methods that take a message record the state, hide or show
 * the spinner, set the text (a default when the message is empty) and set or clear the text's
 * click listener. Only the failure state installs a listener, and it calls the CallBack's reload
 * when tapped, provided the state is still failure and a callback has been set.
 */
package com.zalteno.ccoocity.ui.bbsnew.vh;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

/**
 * Description: 论坛搜索列表底部的加载状态
 */
public class BbsSearchLoadMoreVh extends RecyclerView.ViewHolder{
    /**
     * Starts at 0, which equals LOAD_STATUS_LOADING. The failure listener reads it when tapped.
     */
    private int loadStatus = 0;
    private ProgressBar pb;
    private TextView tv;
    private View itemView;

    public BbsSearchLoadMoreVh(View itemView) {
        super(itemView);
        this.itemView = itemView;
        pb = (ProgressBar) itemView.findViewById(R.id.pb);
        tv =(TextView) itemView.findViewById(R.id.tv);
    }

    /**
     * A value outside the four constants matches no case and leaves the view unchanged.
     */
    public void setLoadStatus(int status){
        switch (status){
            case LOAD_STATUS_LOADING:
                showLoading();
                break;
            case LOAD_STATUS_ALL:
                showLoadAll();
                break;
            case LOAD_STATUS_FAIL:
                showLoadFail();
                break;
            case LOAD_STATUS_NONE:
                showLoadNone();
                break;
        }
    }

    /**
     * 显示正在加载
     */
    public void showLoading(){
        this.loadStatus=LOAD_STATUS_LOADING;
        pb.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        tv.setText("正在好努力滴加载~");
        // Clears any reload listener left by an earlier failure state, so a tap while loading does
        // nothing.
        tv.setOnClickListener(null);
    }


    /**
     * 显示全部加载完成
     */
    public void showLoadAll(){
        showLoadAll(null);
    }
    /**
     * 显示全部加载完成
     */
    public void showLoadAll(String msg){
        this.loadStatus=BbsSearchLoadMoreVh.LOAD_STATUS_ALL;
        pb.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so showLoadAll() with its null argument gets
        // the default text.
        if(TextUtils.isEmpty(msg)) {
            tv.setText("没有更多内容了~");
        }else{
            tv.setText(msg);
        }
        tv.setOnClickListener(null);
    }

    /**
     * 显示加载失败，调用后会出现点击重新加载的提示
     */
    public void showLoadFail(){
        showLoadFail(null);
    }
    /**
     * 显示加载失败，调用后会出现点击重新加载的提示
     * @param msg  加载失败显示的字符串，msg非空时有效
     */
    public void showLoadFail(String msg){
        this.loadStatus=LOAD_STATUS_FAIL;
        pb.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(msg)) {
            tv.setText("加载失败，点击重新加载~");
        }else{
            tv.setText(msg);
        }
        // A new listener is made on each call. It checks loadStatus when tapped, not when created,
        // so it does nothing once another state has been recorded.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loadStatus==LOAD_STATUS_FAIL&&mCallBack!=null){
                    mCallBack.reload();
                }
            }
        });

    }

    public void showLoadNone(){

    }

    /**
     * 显示未找到相关信息
     * @param msg 提示的文字
     */

    public void showLoadNone(String msg){
        this.loadStatus=BbsSearchLoadMoreVh.LOAD_STATUS_NONE;
        pb.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(msg)) {
            tv.setText("未找到相关信息");
        }else{
            tv.setText(msg);
        }
        tv.setOnClickListener(null);
    }

    public void showLoadNone(SpannableString msg){
        this.loadStatus=BbsSearchLoadMoreVh.LOAD_STATUS_NONE;
        pb.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        // SpannableString is a CharSequence, so the same empty check applies. Passing it to
        // setText keeps its spans.
        if(TextUtils.isEmpty(msg)) {
            tv.setText("未找到相关信息");
        }else{
            tv.setText(msg);
        }
        tv.setOnClickListener(null);
    }

    public static final int LOAD_STATUS_LOADING=0;//正在加载
    public static final int LOAD_STATUS_ALL=1;//全部加载完毕
    public static final int LOAD_STATUS_FAIL=2;//加载失败
    public static final int LOAD_STATUS_NONE=3;//未找到相关信息

    /**
     * Stays null until setCallBack is called. While it is null, a tap in the failure state does
     * nothing.
     */
    private CallBack mCallBack;
    public void setCallBack(CallBack mCallBack){
        this.mCallBack=mCallBack;
    }

    public interface CallBack{
        void reload();
    }

}
