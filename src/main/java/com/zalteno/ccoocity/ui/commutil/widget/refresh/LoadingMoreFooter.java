/*
 * Keeps one of four states, shown by a spinner and a grey text in a centred row. setState stores
 * the state and updates the views, and initView starts in the loading state. A tap acts only in
 * the error state with a callback set: it moves back to loading and then asks the owner to reload,
 * so the owner's next setState decides what shows.
 */
package com.zalteno.ccoocity.ui.commutil.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of the lists: loading, done, nothing more, or a failed page that reloads on a tap.
 * States: 0 loading, 1 complete, 2 no more, 3 load error.
 */
public class LoadingMoreFooter extends LinearLayout {

    public final static int STATE_LOADING = 0;
    public final static int STATE_COMPLETE = 1;
    public final static int STATE_NOMORE = 2;
    public final static int STATE_ERROR = 3;

    private ProgressBar progressBar;
    private TextView mText;
    private int mState = STATE_LOADING;
    private CallBack mCallBack;

    public interface CallBack {
        /**
         * The user tapped the footer after a page failed to load.
         */
        void onErrorReload();
    }

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors share this method; the views must exist before the closing setState call,
     * which touches them.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(getContext());
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        mText = new TextView(getContext());
        mText.setTextSize(13);
        mText.setTextColor(0xff999999);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad / 2;
        addView(mText, lp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the state switches to loading before the call, a second tap during the
                // reload finds a non-error state and does nothing.
                if (mState == STATE_ERROR && mCallBack != null) {
                    setState(STATE_LOADING);
                    mCallBack.onErrorReload();
                }
            }
        });
        setState(STATE_LOADING);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public int getState() {
        return mState;
    }

    /**
     * A value outside the four constants is stored, so getState returns it, but no case matches
     * and the views keep their last look.
     */
    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                mText.setText("正在加载...");
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                // Complete hides the whole footer rather than its parts; the text goes back to the
                // loading wording.
                mText.setText("正在加载...");
                setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                // No more and error hide the spinner and loading shows it again, so moving between
                // states needs no other reset.
                progressBar.setVisibility(View.GONE);
                mText.setText("没有更多了");
                setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                progressBar.setVisibility(View.GONE);
                mText.setText("加载失败，点击重试");
                setVisibility(View.VISIBLE);
                break;
        }
    }
}
