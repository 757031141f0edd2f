/*
 * Drop-down popup with a partial shadow that lists gallery folders in a vertical RecyclerView.
 * Each row shows a cover image loaded from a local path, the folder name with its count, and a
 * selection marker. The list given to the constructor is stored by reference and read by the
 * adapter, so callers can change that list and then call refresh to redraw. The click callback is
 * copied into the adapter during onCreate, so setCallBack has to be called before the popup is
 * created for clicks to be reported.
 */
package com.zalteno.ccoocity.ui.commutil.xpop;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zalteno.ccoocity.ui.commutil.unity.GalleryEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;

import java.util.List;

/**
 * 图库相册文件夹：下拉式弹框
 */
public class TukuDirPop extends PartShadowPopupView {

    private List<GalleryEntity> adapterData;
    private RecyclerView mRecyclerView;

    private MyAdapter adapter;

    private CallBack mCallBack;

    public interface CallBack{
        void click(GalleryEntity entity,int pos);
    }

    /**
     * Does nothing until onCreate has built the adapter; after that, it rebinds every row from the
     * shared list.
     */
    public void refresh(){
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    public TukuDirPop(@NonNull Context context , List<GalleryEntity> adapterData) {
        super(context);
        this.adapterData = adapterData;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Adds a 1-pixel gap above every row except the first, which gives thin separators between
        // rows.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(1));

        adapter = new MyAdapter(getContext(),adapterData);

        // The callback is copied only at this point, so a later setCallBack on the popup does not
        // reach the adapter.
        adapter.setCallBack(mCallBack);

        mRecyclerView.setAdapter(adapter);
    }


    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Row 0 gets no offset, so gaps appear only between rows: with three rows, rows 1 and
            // 2 each get top = 1.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    static class MyAdapter extends RecyclerView.Adapter<VH> {
        private Context context;

        private TukuDirPop.CallBack mCallBack;

        public void setCallBack(TukuDirPop.CallBack mCallBack) {
            this.mCallBack = mCallBack;
        }

        public interface CallBack{
            void click(GalleryEntity entity,int pos);
        }

        private List<GalleryEntity> adapterData;

        public MyAdapter(Context context , List<GalleryEntity> adapterData) {
            this.context = context;
            this.adapterData = adapterData;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row layout must provide the sdv, nameTv and selectView ids that VH looks up.
            return  new VH(LayoutInflater.from(context).inflate(com.zalteno.ccoocity.ui.R.layout.xpop_tuku_dir_item, viewGroup, false));
        }


        @Override
        public void onBindViewHolder(@NonNull VH vh, int i) {
            GalleryEntity entity = adapterData.get(i);

            ImageLoaderTools.displaySDCard(entity.getPath(),vh.sdv);

            // For example, a folder named Camera with 12 items shows as "Camera(12)".
            vh.nameTv.setText(entity.getName() + "("+entity.getNum()+")");

            // GONE, not INVISIBLE, so an unselected row reserves no space for the marker.
            vh.selectView.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);

            // The listener captures the entity and the position at bind time, and both are passed
            // unchanged to the callback.
            vh.itemView.setOnClickListener((v -> {
                if(mCallBack != null)
                    mCallBack.click(entity,i);
            }));
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the popup shows no rows instead of failing.
            return adapterData == null ? 0 : adapterData.size();
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv;
        TextView nameTv;
        View selectView;
        public VH(@NonNull View itemView) {
            super(itemView);
            sdv = itemView.findViewById(R.id.sdv);
            nameTv = itemView.findViewById(com.zalteno.ccoocity.ui.R.id.nameTv);
            selectView = itemView.findViewById(com.zalteno.ccoocity.ui.R.id.selectView);
        }
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the mRecyclerView id that onCreate looks up.
        return com.zalteno.ccoocity.ui.R.layout.xpop_tuku_dir;
    }
}
