/*
 * Lists the locally stored browsing-history records and lets the user filter them, open them or
 * delete them all. On view creation every record is read on an RxJava io thread and appended to
 * the list on the main thread. searchData later replaces the list with the records matching a
 * keyword and hands that keyword to the adapter, which then renders titles through
 * PublicUtils.changeText14Color. The adapter draws each record as a row plus one trailing footer
 * row, and a tap opens one of three detail screens chosen by the record's type. An empty-state
 * view tracks whether the list holds any record.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.vh.BbsSearchLoadMoreVh;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BbsSearchMoreLiulanFm extends CommonBaseFragment {

    private Activity activity;


    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;


    private MyAdapter adapter;
    /**
     * The adapter keeps a reference to this same list, so clearing or filling it here changes what
     * the adapter shows once it is notified.
     */
    private List<LiuLanRecordModel> adapterData = new ArrayList<>();


    /**
     * Empty-state view; it is updated after the initial load, after a successful search and after
     * a delete.
     */
    private View no_data_view;

    /**
     * Takes no arguments; the history comes from local storage, not from the caller.
     */
    public static BbsSearchMoreLiulanFm newInstance() {

        BbsSearchMoreLiulanFm fm = new BbsSearchMoreLiulanFm();
        return fm;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fm_bbs_search_one_more_liulan, container, false);
        mRecyclerView = view.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);

        no_data_view = view.findViewById(R.id.no_data_view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new MyAdapter(activity, adapterData);

        mRecyclerView.setAdapter(adapter);


        // The single item only starts the chain. The query runs on an io thread, its result is
        // applied on the main thread, and the subscription is passed to addDisposable.
        addDisposable(
                Observable.just(1).map(new Function<Integer, List<LiuLanRecordModel>>() {
                    @Override
                    public List<LiuLanRecordModel> apply(Integer integer) throws Exception {
                        return LiuLanRecordModel.findAllData();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<List<LiuLanRecordModel>>() {
                            @Override
                            public void accept(List<LiuLanRecordModel> liuLanRecordModels) throws Exception {
                                if (liuLanRecordModels != null) {
                                    adapterData.addAll(liuLanRecordModels);
                                    adapter.notifyDataSetChanged();
                                }
                                updateUI();

                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // A failed read still updates the empty-state view, which then
                                // shows the no-data state because nothing was added.
                                updateUI();
                            }
                        })


        );
    }

    /**
     * 更新页面UI 添加无数据
     */
    private void updateUI() {
        if (adapterData.size() > 0) {
            no_data_view.setVisibility(View.GONE);
        } else {
            no_data_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether any record is currently held. It returns false until the asynchronous
     * initial load has delivered, and after searchData it reflects the filtered list.
     */
    public boolean hasHis() {
        return adapterData.size() > 0;
    }

    public void searchData(String keyword) {
        addDisposable(Observable.just(keyword).map(new Function<String, List<LiuLanRecordModel>>() {
                    @Override
                    public List<LiuLanRecordModel> apply(String s) throws Exception {
                        // The mapped value s is ignored; the query uses the captured keyword
                        // parameter directly.
                        return LiuLanRecordModel.findAllDataByKeyword(keyword);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<LiuLanRecordModel>>() {
                    @Override
                    public void accept(List<LiuLanRecordModel> liuLanRecordModels) throws Exception {

                        try {
                            // The list is replaced rather than appended, so the search result
                            // supersedes the initial load. An exception here is only logged and
                            // skips updateUI.
                            adapterData.clear();
                            adapterData.addAll(liuLanRecordModels);
                            adapter.setReplaceStr(keyword);
                            // setData receives the list object the adapter already holds, so its
                            // effect is the refresh. Together with setReplaceStr this gives two
                            // notifications per search.
                            adapter.setData(adapterData);
                            updateUI();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed search is only logged; the list and the empty-state view keep
                        // their previous state.
                        throwable.printStackTrace();
                    }
                }));
    }


    /**
     * Deletes all records on the calling thread, unlike the two reads, which run on an io thread.
     * If the delete throws, the list and the empty-state view are left untouched.
     */
    public void deleteData() {
        try {
            LiuLanRecordModel.deleteAll();

            if (adapterData != null) {
                adapterData.clear();
                adapter.notifyDataSetChanged();
            }
            // Set directly rather than through updateUI, since the list has just been cleared.
            no_data_view.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static class VH extends RecyclerView.ViewHolder {
        View rootView;

        TextView title_tv;
        TextView time_tv;
        TextView zuozhe_tv;
        TextView reply_textview;
        View line2_view;


        public VH(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            title_tv = itemView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            zuozhe_tv = rootView.findViewById(R.id.zuozhe_tv);
            reply_textview = rootView.findViewById(R.id.reply_textview);
            time_tv = rootView.findViewById(R.id.time_tv);

            line2_view = rootView.findViewById(R.id.line2_view);

        }
    }

    /**
     * Renders each record as a VH row followed by one footer row of type 1. replaceStr switches
     * titles between plain text and the changeText14Color form.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LiuLanRecordModel> data;

        private Activity activity;

        private LayoutInflater inflater;

        private String replaceStr;

        /**
         * Each setter triggers a full refresh by itself.
         */
        public void setReplaceStr(String replaceStr) {
            this.replaceStr = replaceStr;
            notifyDataSetChanged();
        }

        public void setData(List<LiuLanRecordModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public MyAdapter(Activity activity, List<LiuLanRecordModel> adapterData) {

            this.activity = activity;

            this.data = adapterData;
            inflater = LayoutInflater.from(activity);

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Type 0 is a history row. Any other type becomes the footer, and getItemViewType
            // returns 1 only for the position after the last record.
            if (viewType == 0) {
                return new VH(inflater.inflate(R.layout.bbs_search_more_item_liulan, parent, false));
            } else {
                return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, parent, false));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BbsSearchLoadMoreVh) {
                BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) holder;
                // The footer always shows the fixed end-of-list text; this adapter sets no loading
                // state.
                vh.showLoadAll("没有更多内容了~");
            } else if (holder instanceof VH) {

                try {

                    VH vh = (VH) holder;
                    // data.get never receives the footer position, because that position has type
                    // 1. Any exception while binding is only logged.
                    LiuLanRecordModel entity = data.get(position);

                    vh.time_tv.setText(TimeTool.getTime(entity.getAddTime()));

                    vh.zuozhe_tv.setText(entity.getAuthor());
                    vh.line2_view.setVisibility(View.VISIBLE);

                    // Without a search keyword, the title is plain and the author is shown as
                    // stored, even if empty. With a keyword, an empty author is replaced by the
                    // fixed label.
                    if (TextUtils.isEmpty(replaceStr)) {
                        vh.title_tv.setText(entity.getTitle());

                    } else {
                        vh.title_tv.setText(PublicUtils.changeText14Color(activity, entity.getTitle(), replaceStr));

                        if (TextUtils.isEmpty(entity.getAuthor())) {
                            vh.zuozhe_tv.setText("本地资讯");
                        } else {
                            vh.zuozhe_tv.setText(entity.getAuthor());
                        }

                    }

                    // A new listener is set on every bind and captures the record at that
                    // position, so a recycled row opens the record it currently shows.
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Each type passes the record's tId under a different extra: type
                                // 0 as int "id" inside a Bundle, type 1 as "ID", and type 2 as a
                                // String "id". Any other type does nothing.
                                switch (entity.getType()) {

                                    case 0:
                                        Intent intent = new Intent(activity, BbsTieInformation.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id",
                                                entity.gettId());
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);

                                        break;

                                    case 1:
                                        Intent ii = new Intent(activity, TiebaInformationActivity.class);
                                        ii.putExtra("ID", entity.gettId());
                                        activity.startActivity(ii);

                                        break;

                                    case 2:
                                        Intent intent2 = new Intent(activity, NewsInfoActivity.class);
                                        intent2.putExtra("id", entity.gettId() + "");
                                        activity.startActivity(intent2);

                                        break;

                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    });


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }

        @Override
        public int getItemViewType(int position) {

            // The footer sits at position data.size(): with 3 records, positions 0 to 2 are rows
            // and 3 is the footer. An empty list still yields the single footer row.
            if (position == data.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            return data.size() + 1;//多一个 为了上啦加载的状态才设置得
        }
    }

}
