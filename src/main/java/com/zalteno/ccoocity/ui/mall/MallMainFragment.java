/*
 * Shows a vertically scrolling, paged list of mall commodities filtered by cType and sorted by
 * orderBy and orderType. loadData moves curPage forward, sets isLoading and posts a request built
 * by dataCreateParams. The PostHandler then either appends the parsed page through setListData or
 * steps curPage back and shows a load error. isLoading and isLoadAll are shared guards that stop
 * overlapping or useless requests. For orderBy 1 or 2, the host activity can push a new orderType,
 * and setZero then clears the list and reloads from the first page.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallMainFragment extends MyPageFragment implements View.OnClickListener {
    private View view;
    private LayoutInflater inflater;

    private Context context;
    private PublicUtils utils;

    private MRecyclerView ry;
    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter. Each successful page is appended to it, and only setZero empties
     * it, so positions stay valid across pages.
     */
    private List<MallMainBean> data = new ArrayList<>();

    private PostHandler handler;

    /**
     * True from the moment loadData posts a request until either handler callback runs. While it
     * is true, both loadData and setZero return without doing anything.
     */
    private boolean isLoading;
    /**
     * Set once a page returns fewer than 10 items. After that, loadData stops asking for more
     * pages; only setZero clears it.
     */
    private boolean isLoadAll;


    /**
     * These defaults are sent as they are in every request unless the constructor or the arguments
     * replace them.
     */
    private int cType = 0;
    private int orderBy = 0;
    private int orderType = 1;


    public MallMainFragment() {

    }

    MallMainActivity mallMainActivity;
    /**
     * The no-argument constructor keeps cType 0, orderBy 0 and orderType 1 unless onCreate reads
     * them back from the arguments this one sets; this one also keeps the activity, which initView
     * uses for the layout manager and for sort listeners, and which onCreate takes again.
     */
    public MallMainFragment(int cType,int orderBy,int orderType,MallMainActivity mallMainActivity) {
        this.cType = cType;
        this.orderBy = orderBy;
        this.orderType = orderType;
        this.mallMainActivity = mallMainActivity;
        Bundle args = new Bundle();
        args.putInt("cType", cType);
        args.putInt("orderBy", orderBy);
        args.putInt("orderType", orderType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field set by the constructor is replaced with the host activity. The cast throws
        // ClassCastException if the fragment is hosted anywhere other than MallMainActivity.
        mallMainActivity = (MallMainActivity) getActivity();
        // When the arguments exist they take priority over the field values. Bundle.getInt returns
        // 0 for any key that is missing.
        if (getArguments() != null) {
            cType = getArguments().getInt("cType");
            orderBy = getArguments().getInt("orderBy");
            orderType = getArguments().getInt("orderType");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the list and its loaded pages survive view recreation.
        // On later calls the view is only detached from its old parent, because a View that still
        // has a parent cannot be added to another one.
        if (null == view) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_mall_main_item, null);
            initTools();
            initView(view);
            initHandler();
            // The order matters: initTools supplies the inflater the adapter uses, initView
            // creates ry, and initHandler must run before loadData posts with handler.
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    @Override
    public void onSelect() {
    }

    @Override
    public void updateFm() {

    }

    @Override
    public void onClick(View v) {

    }

    public void initTools() {
        context = getActivity();
        utils = new PublicUtils(context);
        inflater = LayoutInflater.from(context);
    }

    public void initView(View view) {
        ry = (MRecyclerView) view.findViewById(R.id.ry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mallMainActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ry.setLayoutManager(layoutManager);
        // Pull-to-refresh is off and onRefresh is empty, so only load-more events (and setZero)
        // fetch data.
        ry.setPullRefreshEnabled(false);
        adapter = new MyAdapter();
        ry.setAdapter(adapter);
        ry.setLoadingListener(loadingListener);

        // Only these two sort modes register a callback with the activity. Each callback stores
        // the new orderType before calling setZero, so the reload sends the new value.
        if(orderBy==1||orderBy==2) {
            if (orderBy == 1) {
                mallMainActivity.setOnMallListener(new MallMainActivity.OnMallListener() {
                    @Override
                    public void onSuccess(int orderTypes) {
                        orderType = orderTypes;
                        setZero();
                    }
                });
            }
            if(orderBy==2){
                mallMainActivity.setOnMallListener2(new MallMainActivity.OnMallListener2() {
                    @Override
                    public void onSuccess(int orderTypes) {
                        orderType = orderTypes;
                        setZero();
                    }
                });
            }
        }
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // isLoading is cleared on every outcome so the next loadData call is not blocked;
                // a failed page steps curPage back so the retry asks for it again.
                if (CommonResult.isSuccess(content)) {
                    ry.loadMoreComplete();
                    setListData(content);
                } else {
                    // Stepping curPage back means the next loadData increments it to the same page
                    // again, so a retry asks for the page that failed.
                    curPage--;
                    ry.setLoadError();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                curPage--;
                ry.setLoadError();
                isLoading = false;
            }
        };
    }

    /**
     * Reads curPage at call time, which is why loadData increments it first. After a reset,
     * curPage goes from 0 to 1, so the first request carries pageIndex 1. pageSize 10 matches the
     * fewer-than-10 test in setListData.
     */
    public String dataCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteId", PublicUtils.getCityId());
            jo.put("pageIndex", curPage);
            jo.put("pageSize", 10);
            jo.put("cType", cType);
            jo.put("orderBy", orderBy);
            jo.put("orderType", orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_APP_TCommodityList", jo);
    }

    private void setListData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            List<MallMainBean> list = new ArrayList<>();
            /**错误处理*/
            if (obj.get("ServerInfo") != null && !obj.getString("ServerInfo").equals("null")) {
                JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
                JSONObject commodityList = new JSONObject(serverInfo.getString("CommodityList"));
                JSONArray array = new JSONArray(commodityList.getString("Content"));
                // Each field is read with get().toString(), so one item missing any key throws.
                // Because addAll runs only after the loop, none of that page is appended.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    MallMainBean bean = new MallMainBean();
                    bean.setId(item.get("Id").toString());
                    bean.setTitle(item.get("Title").toString());
                    bean.setImages(item.get("Images").toString());
                    bean.setShowImages(item.get("ShowImages").toString());
                    bean.setSCoin(item.get("SCoin").toString());
                    bean.setVCoin(item.get("VCoin").toString());
                    bean.setRealSum(item.get("RealSum").toString());
                    bean.setSTime(item.get("STime").toString());
                    bean.setShowSum(item.get("ShowSum").toString());
                    bean.setBuySum(item.get("BuySum").toString());
                    bean.setSType(item.get("SType").toString());
                    bean.setCTypeName(item.get("CTypeName").toString());
                    list.add(bean);
                }
            }
            data.addAll(list);
            adapter.notifyDataSetChanged();
            // For example, a page of 7 items sets isLoadAll and shows the no-more footer. A full
            // page of 10 lets one more request run, and that request may return 0 items and stop
            // loading.
            if (list.size() < 10) {
                isLoadAll = true;
                ry.setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure shows an error toast and the load-error footer. Unlike the handler's
            // failure path, it does not change curPage.
            CustomToast.showToastError2(context);
            ry.setLoadError();
        }
    }


    /* 筛选条件变换，所有数据置零 */
    public void setZero() {
        // A filter change that arrives while a request is in flight does not clear or reload the
        // list.
        if (isLoading)
            return;
        data.clear();
        adapter.notifyDataSetChanged();
        ry.setNoMore(false);
        isLoadAll = false;
        // Zero, so that the increment in loadData requests page 1. The reload starts through
        // ry.loadMore instead of calling loadData directly.
        curPage = 0;
        ry.loadMore();
    }


    /**
     * Of these callbacks, only onLoadMore acts; it delegates to loadData, which applies the
     * isLoading and isLoadAll guards.
     */
    private MRecyclerView.LoadingListener loadingListener = new MRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            loadData();
        }

        @Override
        public void isFling(boolean isFling) {

        }

        @Override
        public void onRvScrolled(int dx, int dy) {

        }
    };


    /**
     * Number of the page most recently requested. It is incremented before each post, decremented
     * on a failed response, and reset to 0 by setZero.
     */
    private int curPage = 0;

    private void loadData() {
        if (isLoading || isLoadAll)
            return;
        curPage++;
        isLoading = true;
        HttpParamsTool.post(mFragment, dataCreateParams(), handler);
    }

    LoadingMoreFooter.CallBack myCallback;

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (getItemViewType(viewType) == 1)
                return new MyViewFootHolder(mallMainActivity, parent, myCallback);
            else
                return new VH(inflater.inflate(R.layout.mall_main_lv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Each position is bound as a VH and maps one-to-one onto data, since getItemCount
            // returns data.size().
            final MallMainBean bean = data.get(position);
            VH vh = (VH) viewHolder;
            // The spacer above a row is hidden only for the first row.
            if (position == 0)
                vh.topView.setVisibility(View.GONE);
            else
                vh.topView.setVisibility(View.VISIBLE);
            // The corner badge is chosen by exact comparison with CTypeName: 实物 gives mall_angle2,
            // 道具 gives mall_angle1, and any other value gives mall_angle3.
            if (bean.getCTypeName().equals("实物"))
                vh.topImage.setImageResource(R.drawable.mall_angle2);
            else if (bean.getCTypeName().equals("道具"))
                vh.topImage.setImageResource(R.drawable.mall_angle1);
            else
                vh.topImage.setImageResource(R.drawable.mall_angle3);

            // Uses the first string returned by Tools.imageMethod for ShowImages as the image URI.
            vh.image.setImageURI(Uri.parse(Tools.imageMethod(bean.getShowImages())[0]));
            vh.infoText.setText(bean.getTitle());
            vh.saleNumText.setText(bean.getBuySum());
            vh.moneyText.setText(bean.getSCoin()+"币");
            // Tapping a row opens MallInfoActivity with the commodity id under the extra "id".
            vh.rootView.setOnClickListener((View view)->{
                Intent intent = new Intent(context, MallInfoActivity.class);
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so onBindViewHolder only assigns
     * values.
     */
    class VH extends RecyclerView.ViewHolder {
        View rootView;

        View topView;
        ImageView topImage;

        SimpleDraweeView image;

        TextView infoText;
        TextView moneyText;
        TextView saleNumText;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            topView = itemView.findViewById(R.id.top_view);
            topImage = (ImageView) itemView.findViewById(R.id.top_image);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            moneyText = (TextView) itemView.findViewById(R.id.money_text);
            saleNumText = (TextView) itemView.findViewById(R.id.salenum_text);

        }
    }
}
