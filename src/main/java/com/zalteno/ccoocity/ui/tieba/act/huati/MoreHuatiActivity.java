/*
 * Lists all topics ten per page so the user can pick one, with an optional keyword filter.
 * onCreate posts page 1 at once with whatever the search box holds. Later searches from the
 * keyboard or the box's left drawable clear the list and start again from page 1, each bumping
 * searchGen. forSearch passes only the newest search's replies to huatiPH, which parses them into
 * data for MyAdapter. MyMore loads further pages on scroll until isAll is set. Tapping a row
 * returns that TiebaHuatiListInfo to the caller under result code 10006 and closes the screen.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.XEditText;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreHuatiActivity extends BaseActivity implements View.OnClickListener{

    private XEditText search_et;
    private TextView back_text, toptitle_text, hint_tv;
    private View search_layout;
    private XListView listView;
    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter. Cleared by searchData, appended to by parserResult.
     */
    private List<TiebaHuatiListInfo> data = new ArrayList<TiebaHuatiListInfo>();
    private ListviewTool listTool;
    /**
     * Page number sent in each request. searchData resets it, MyMore raises it before asking for
     * more, and a failed request lowers it again.
     */
    private int curPage = 1;
    private MyProgressDialog dialog;
    /**
     * Set once the results are exhausted; it keeps MyMore from posting again until searchData
     * clears it.
     */
    private boolean isAll;
    /**
     * Number of searches begun. It starts at 0 for the request onCreate sends.
     */
    private int searchGen;
    /**
     * isLoad is cleared only after parsing, so MyMore can ask for another page only once this page
     * has been added.
     */
    private PostHandler huatiPH = new PostHandler() {
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissPD();
            parserResult(content);
            isLoad = false;
        }

        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Rolls back MyMore's increment so the failed page is requested again. A failure on
            // page 4 leaves curPage at 3, and the next scroll asks for 4. A failure on page 1
            // would give 0, which is clamped to 1.
            curPage--;
            if(curPage < 1) {
                curPage = 1;
            }
            dismissPD();
            utils.showConnectFail(error);
            isLoad = false;
        }
    };

    /**
     * Hot-topic icon for rows whose IsFire is "1". initView gives it bounds because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable leftDrawable;

    /**
     * Kept so MyAdapter can inflate rows without looking the inflater up on each call.
     */
    private LayoutInflater inflater;

    private void showPD() {
        if(dialog == null) {
            dialog = new MyProgressDialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissPD() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Passes the response on to huatiPH only while no newer search has started. */
    private PostHandler forSearch(final int gen) {
        return new PostHandler() {
            public void onSuccess(String content) {
                if (gen == searchGen) {
                    huatiPH.onSuccess(content);
                }
            }

            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (gen == searchGen) {
                    huatiPH.onFailure(error);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_huati);
        inflater = LayoutInflater.from(this);
        initView();
        setListener();
        showPD();
        // The first load goes out with searchGen 0 and the box's current text as the keyword.
        HttpParamsTool.Post(createHuatiParams(), forSearch(searchGen),activity);
    }

    private void initView () {
        back_text = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        back_text.setOnClickListener(this);
        toptitle_text = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        toptitle_text.setText("全部话题");
        search_et = (XEditText)findViewById(R.id.search_et);
        hint_tv = (TextView)findViewById(R.id.hint_tv);
        hint_tv.setOnClickListener(this);
        listView = (XListView)findViewById(R.id.listView);
        listTool = new ListviewTool(listView,this);
        listTool.setBgColor(getResources().getColor(R.color.gray_bg));
        listView.setPullRefreshEnable(false);

        leftDrawable = getResources().getDrawable(R.drawable.tieba_hot);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

        listView.setOnScrollListener(new MyMore());
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        search_layout = findViewById(R.id.search_layout);
        search_layout.setOnClickListener(this);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent mIntent = new Intent();
                    // The tapped position is shifted down by one before indexing data. Any
                    // exception here is printed and leaves the screen open with no result set.
                    mIntent.putExtra("huati", (Parcelable) data.get(position-1));
                    setResult(10006, mIntent);
                    finish();
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the search box's left drawable starts the same search as the keyboard action.
        search_et.setDrawableLeftListener(new XEditText.DrawableLeftListener() {
            @Override
            public void onDrawableLeftClick(View view) {
                searchData();
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only key-up of a hardware Enter starts a search, so a single press searches
                    // once. Both halves of the press are consumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        searchData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * No empty-keyword check: an empty box posts an empty keyword, the same request onCreate
     * sends.
     */
    private void searchData() {
        curPage = 1;
        isAll = false;
        data.clear();
        adapter.notifyDataSetChanged();
        // Removes the previous keyword's footer before the new first page arrives.
        listTool.removeFootView();
        showPD();
        // Incremented before posting, so any page still in flight for the previous keyword is
        // dropped.
        searchGen++;
        HttpParamsTool.Post(createHuatiParams(), forSearch(searchGen),activity);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();
        } else if (id == R.id.hint_tv || id == R.id.search_layout) {
            hint_tv.setVisibility(View.GONE);
            search_et.setVisibility(View.VISIBLE);
            getFocus(search_et);
        }
    }




    /**
     * Built from curPage and the box text as they stand when called, so curPage is updated first.
     * A JSONException is only printed, and the fields added before it are still sent.
     */
    private String createHuatiParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("curPage", curPage);
            object.put("pageSize", 10);
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("type", 4);
            object.put("keyword", search_et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetTieBaGambitList", object);
    }

    private void parserResult(String str) {
        if (str != null) {
            try {
                JSONObject o = new JSONObject(str);
                int count = o.getInt("Count");
                // Count 0 marks the results complete and returns before any row is read. Counts
                // from 1 to 9 also end paging, but their rows are still parsed below.
                if(count == 0) {
                    //暂无搜索话题
                    isAll = true;
                    listTool.removeFootView();
                    listTool.addAllFootView();
                    return;
                } else  if (count < 10) {
                    isAll = true;
                    listTool.removeFootView();
                    listTool.addAllFootView();
                }

                if (o.getString("ServerInfo") != null) {
                    JSONArray a = o.getJSONArray("ServerInfo");
                    if (a != null && a.length() > 0) {
                        JSONObject obj;
                        String ID, Title,Description,Image,Banner,Hit,CSum, TSum, daka, isFire;
                        Boolean isHongBaoOpen;
                        for (int i = 0; i < a.length(); i++) {
                            obj = a.getJSONObject(i);
                            ID = obj.getString("ID");
                            Title = obj.getString("Title");
                            Description = obj.getString("Description");
                            Image = obj.getString("Image");
                            Banner = obj.getString("Banner");
                            Hit = obj.getString("Hit");
                            CSum = obj.getString("CSum");
                            TSum = obj.getString("TSum");
                            daka = obj.getString("daka");
                            isFire = obj.getString("IsFire");
                            // optBoolean yields false when isHongBaoOpen is absent, so such rows
                            // still load. A missing string field throws instead and ends the loop.
                            isHongBaoOpen = obj.optBoolean("isHongBaoOpen");
                            TiebaHuatiListInfo info = new TiebaHuatiListInfo(ID, Title,Description,Image,Banner,Hit,CSum,TSum, daka, isFire,isHongBaoOpen, "", "");
                            data.add(info);
                        }
                        // Compares the total rows loaded for this keyword, not this page's rows.
                        // Pages of 10 and 5 give 15 and leave isAll unset, while a lone first page
                        // of 5 gives 5 and sets it.
                        if (data.size() < 10) {
                            isAll = true;
                            listTool.removeFootView();
                            listTool.addAllFootView();
                        }
                    } else {//没有更多帖子
                        isAll = true;
                        listTool.removeFootView();
                        listTool.addAllFootView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse error the footer is swapped for the all-loaded one, and the list is
                // still refreshed below with any rows added before the failure.
                listTool.removeFootView();
                listTool.addAllFootView();
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Starts true, so scrolling cannot request a page until the reply to onCreate's request
     * arrives.
     */
    private boolean isLoad=true;

    private class MyMore implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checked only when the scroll state changes. With a ListView count of 30, the last
            // visible position must be 27 or more.
            if (view.getLastVisiblePosition() >= view.getCount() - 3
                    && !isLoad && !isAll) {
                // Raised before createHuatiParams reads it; huatiPH's failure branch undoes this
                // on error.
                curPage++;
                listTool.removeFootView();
                listTool.addFootView();
                isLoad = true;
                // Carries the current searchGen, so a page for an old keyword is discarded once a
                // new search starts.
                HttpParamsTool.Post(createHuatiParams(), forSearch(searchGen),
                        activity);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Target size in pixels for each row image, converted once from 50dp and used for both
         * width and height.
         */
        int picSize = PublicUtils.dip2px(50);
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and wraps a new row only when no recycled view is offered. A recycled row
            // reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_more_huati, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TiebaHuatiListInfo item = data.get(position);

            // The Image string is parsed as a Uri and loaded at picSize in both dimensions.
            Uri uri = Uri.parse(item.getImage());
            ImageLoaderTools.display(uri, viewHolder.iv, picSize, picSize);

            // Both branches set the drawable because recycled rows keep the previous row's icon.
            // getIsFire must not return null, or equals throws.
            if(item.getIsFire().equals("1")) {//热门话题
                viewHolder.title_tv.setCompoundDrawables(leftDrawable, null, null, null);
            } else {
                viewHolder.title_tv.setCompoundDrawables(null, null, null, null);
            }
            // The title is wrapped in "#" marks, as in "#title#".
            viewHolder.title_tv.setText("#"+item.getTitle()+"#");
            viewHolder.content_tv.setText(item.getDescription());
            // INVISIBLE rather than GONE keeps the red marker's space, so rows keep the same
            // layout. Both states are set because rows are reused.
            if(item.isHongBaoOpen()){
                viewHolder.ivHotMoreRed.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ivHotMoreRed.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the row's child views so getView finds them once per inflated row instead of on
         * every bind.
         */
        class ViewHolder {
            public TextView title_tv, content_tv;
            SimpleDraweeView iv;
            ImageView ivHotMoreRed;
            public View rootView;
            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.title_tv = (TextView) this.rootView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
                this.content_tv = (TextView) this.rootView.findViewById(R.id.content_tv);
                iv = (SimpleDraweeView) rootView.findViewById(R.id.iv);
                this.ivHotMoreRed = (ImageView) this.rootView.findViewById(R.id.ivHotMoreRed);
            }

        }
    }
}
