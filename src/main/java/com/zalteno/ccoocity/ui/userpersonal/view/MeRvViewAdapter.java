/*
 * Shows a list of MeRvItemEntity rows in a RecyclerView as two kinds of row. Header rows show only
 * a title, and ordinary rows show a title next to a fixed drawable icon. getItemViewType turns
 * isHeader into type 0 or 1, onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder fills the row according to which holder class it was given. A null list is
 * shown as an empty list.
 */
package com.zalteno.ccoocity.ui.userpersonal.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;

import java.util.List;

public class MeRvViewAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<MeRvItemEntity> data;
    private LayoutInflater inflater;

    public MeRvViewAdapter(Activity activity, List<MeRvItemEntity> data) {
        this.activity = activity;
        // The caller's list is kept by reference, so later changes to it appear only after the
        // adapter is notified.
        this.data = data;
        inflater = LayoutInflater.from(activity);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is returned by getItemViewType for header entities; every other type gets the
        // ordinary row layout.
        if (viewType == 0) {//header
            return new HeaderVH(inflater.inflate(R.layout.layout_me_rv_item_header, parent, false));
        }
        return new VH(inflater.inflate(R.layout.layout_me_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeRvItemEntity entity = data.get(position);

        // Checking the holder class gives the same result as checking entity.isHeader(), because
        // the view type decided which holder was created.
        if (holder instanceof HeaderVH) {
            HeaderVH vh= (HeaderVH) holder;
            vh.headerNameTv.setText(entity.getTitle());
        }else {
            VH vh = (VH) holder;
            vh.nameTv.setText(entity.getTitle());
            // Every ordinary row gets the same drawable, so the title is the only thing that
            // differs from row to row.
            ImageLoaderTools.displayRes(R.drawable.me_guanzhu, vh.iv);
        }

    }

    @Override
    public int getItemViewType(int position) {
        MeRvItemEntity entity = data.get(position);
        // These values must stay in step with the check in onCreateViewHolder.
        if (entity.isHeader()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks only for positions below this count, so the data.get calls elsewhere
        // never run against a null list.
        return data == null ? 0 : data.size();
    }


    static class VH extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView iv;
        View hongdianView;
        TextView nameTv;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            hongdianView = itemView.findViewById(R.id.hongdianView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        }
    }



    static class HeaderVH extends RecyclerView.ViewHolder {
        View rootView;
        TextView headerNameTv;

        public HeaderVH(View itemView) {
            super(itemView);
            rootView = itemView;
            headerNameTv = (TextView) itemView.findViewById(R.id.headerNameTv);
        }
    }

}
