/*
 * Shows the items passed in the "data" extra, each with a tick image, and returns the ticked ones
 * under "data" with result code 300. Selection lives in each item's isB flag; the adapter toggles
 * it and submit collects the flagged items into selectData. The "selData" extra holds items picked
 * earlier, and ticking an item whose id matches one of them shows a toast.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDaojuInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiebaDaojuActivity extends BaseActivity {
    private ListView listView;
    private ImageView back;
    private ImageView publish;
    private TextView submit;
    private TextView title;
    /**
     * Items on screen; their isB flags carry the selection.
     */
    private List<TiebaDaojuInfo> data = new ArrayList<>();
    /**
     * Rebuilt from the flags on each submit and sent back as the result.
     */
    private List<TiebaDaojuInfo> selectData = new ArrayList<>();
    /**
     * Items chosen before this screen opened, compared by id when an item is ticked.
     */
    private List<TiebaDaojuInfo> selData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tieba_daoju_acitivity);
        // Both extras are cast without a check to List of TiebaDaojuInfo, so the caller must put
        // Serializable lists under "data" and "selData".
        data.addAll((List<TiebaDaojuInfo>) getIntent().getExtras().getSerializable("data"));
        selData.addAll((List<TiebaDaojuInfo>) getIntent().getExtras().getSerializable("selData"));
        init();
        set();
    }

    private void init() {
        title = (TextView) findViewById(R.id.tv_title);
        submit = (TextView) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.btn_back);
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
    }

    private void set() {
        title.setText("使用道具");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared first so that repeated submits do not add the same item twice.
                selectData.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isB()) selectData.add(data.get(i));
                }
                Intent in = new Intent();
                in.putExtra("data", (Serializable) selectData);
                setResult(300, in);
                finish();
            }
        });
        listView.setAdapter(new MyAdapter());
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
        public View getView(final int position, View conView, ViewGroup parent) {
            if (conView == null) {
                conView = LayoutInflater.from(activity).inflate(R.layout.tieba_daoju_select_item, null);
            }
            SimpleDraweeView image = (SimpleDraweeView) conView.findViewById(R.id.imageview);
            TextView mtitle = (TextView) conView.findViewById(R.id.title);
            TextView content = (TextView) conView.findViewById(R.id.content);
            ImageView check = (ImageView) conView.findViewById(R.id.check);
            TiebaDaojuInfo info = data.get(position);
            // Title plus the remaining amount, e.g. amount 3 gives "…（剩余3个）"; the amount string,
            // split on commas into one piece, is what setColer is given to colour with
            // R.color.red_text.
            String tit = info.getTitle() + "（剩余" + info.getAmount() + "个）";
            utils.setColer(tit, (info.getAmount() + "").split(","), R.color.red_text, mtitle);
            content.setText(info.getDescription());
            // The image follows the stored flag because recycled rows keep the previous item's
            // image.
            if (info.isB()) check.setImageResource(R.drawable.btn_choose_photo_s);
            else check.setImageResource(R.drawable.btn_choose_photo_n);
            ImageLoaderTools.display(info.getImages(), image);
            check.setOnClickListener((View v) -> {
                if (!info.isB()) {
                    // Matches by getId with equals against earlier picks, and stops at the first
                    // match.
                    for (TiebaDaojuInfo selected : selData) {
                        if (selected.getId().equals(data.get(position).getId())) {
                            CustomToast.showToast(TiebaDaojuActivity.this, "你已选择过此道具~");
                            break;
                        }
                    }
                    data.get(position).setB(true);
                    check.setImageResource(R.drawable.btn_choose_photo_s);
                } else {
                    data.get(position).setB(false);
                    check.setImageResource(R.drawable.btn_choose_photo_n);
                }
            });
            return conView;
        }
    }
}
