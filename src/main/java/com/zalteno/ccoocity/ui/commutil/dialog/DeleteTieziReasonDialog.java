/*
 * Dialog where the user picks a reason from a drop-down list or types one, then confirms. A tag on
 * the selector view, "1" for closed and "2" for open, tracks whether the list panel is showing and
 * picks the arrow icon. Choosing a list item closes the panel and copies its text into both the
 * label and the edit field. OK closes the panel and reports the label text and the trimmed edit
 * text to the callback without dismissing; only cancel dismisses.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * 【单个帖子删除 举报】选择和输入原因
 * 
 */
public class DeleteTieziReasonDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv,reasonTv;
    private EditText reasonEt;
    private TextView cancelTv,okTv;
    private Context mContext;
    private ImageView arrowIv;
    private LayoutInflater inflater;
    private ListView lv;
    private LinearLayout selectView;
    /**
     * Default list with a single entry until setData replaces it.
     */
    private String[] data = {"自定义"};
    private View xuanze_click;
    private CallBack callBack;
    private MyAdapter adapter;
    public DeleteTieziReasonDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
        mContext = context;
    }
    public DeleteTieziReasonDialog(Context context,CallBack callBack) {
        super(context, R.style.Theme_CustomDialog2);
        mContext = context;
        this.callBack = callBack;
    }

    /**
     * The adapter exists only after onCreate, so before that this just swaps the array, which the
     * list reads once created.
     */
    public void setData(String[] data){
        this.data = data;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_tiezi_reason);
        // The adapter's getView uses this inflater, so rows can only be built after onCreate has
        // run.
        this.inflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        this.titleTv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
        this.reasonTv = (TextView) findViewById(R.id.reason_tv);
        this.arrowIv = (ImageView) findViewById(R.id.arrow_iv);
        this.reasonEt = (EditText) findViewById(com.zalteno.ccoocity.ui.R.id.reason_et);
        this.lv = (ListView) findViewById(R.id.lv);
        this.selectView = (LinearLayout) findViewById(R.id.select_view);
        this.cancelTv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        this.okTv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);
        this.xuanze_click = findViewById(R.id.xuanze_click);
        this.xuanze_click.setOnClickListener(this);
        // Starts in the closed state; the selector's click handler flips between "1" and "2".
        this.xuanze_click.setTag("1");
        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);

        this.titleTv.getPaint().setFakeBoldText(true);
        this.okTv.getPaint().setFakeBoldText(true);
        this.adapter = new MyAdapter();
        this.lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectView.setVisibility(View.GONE);
                // Writing the choice into both views makes the remark start as the chosen reason,
                // which the user can then edit.
                reasonTv.setText(data[i]);
                reasonEt.setText(data[i]);
                arrowIv.setImageResource(R.drawable.ccoo_icon_jiantou_down);
            }
        });
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.cancel_tv) {
            this.dismiss();
        } else if (id == com.zalteno.ccoocity.ui.R.id.ok_tv) {
            // Resets the selector to closed but leaves the dialog open; dismissing is up to the
            // callback.
            xuanze_click.setTag("1");
            selectView.setVisibility(View.GONE);
            arrowIv.setImageResource(R.drawable.ccoo_icon_jiantou_down);
            if(callBack != null){
                callBack.ok(reasonTv.getText().toString(),reasonEt.getText().toString().trim());
            }
        } else if (id == R.id.xuanze_click) {
            // Toggle: closed opens the panel with an up arrow, open closes it with a down arrow.
            if(xuanze_click.getTag().toString().equals("1")){
                xuanze_click.setTag("2");
                selectView.setVisibility(View.VISIBLE);
                arrowIv.setImageResource(R.drawable.ccoo_icon_jiantou_up);
            }else{
                xuanze_click.setTag("1");
                selectView.setVisibility(View.GONE);
                arrowIv.setImageResource(R.drawable.ccoo_icon_jiantou_down);
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void ok(String reason,String remark);
    }

    /**
     * Reads the outer data array on every call, so after setData the notifyDataSetChanged call
     * shows the new entries. Each row is inflated fresh; the passed-in view is not reused.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView holder = (TextView) inflater.inflate(R.layout.item_delete_reason,null);
            holder.setText(data[i]);
            return holder;
        }
    }
}
