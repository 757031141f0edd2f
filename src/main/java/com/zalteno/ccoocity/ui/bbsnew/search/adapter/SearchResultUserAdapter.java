/*
 * Shows user search results as a grid or list of avatar and nickname rows, where a bean flagged as
 * "more" becomes a fixed entry instead of a user. Each row binds from the list held by reference
 * in data, and the stored keyword decides whether the nickname is highlighted by changeTextColor.
 * Tapping a user row opens that user's page, and tapping the "more" entry opens the more-results
 * screen for this keyword.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.BbsSearchMoreActivity;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.List;

public class SearchResultUserAdapter extends RecyclerView.Adapter<SearchResultUserAdapter.VH> {

    private Activity activity;
    private List<BbsSearchResultEntity.UserListBean> data;
    /**
     * Fixed at construction; when empty the nickname is shown plain, otherwise its first
     * case-insensitive match is highlighted.
     */
    private String keyword;

    public SearchResultUserAdapter(Activity activity, List<BbsSearchResultEntity.UserListBean> data, String keyword) {
        this.activity = activity;
        this.data = data;
        this.keyword = keyword;
    }

    /**
     * Swaps the list reference and redraws every row; the keyword stays as given to the
     * constructor.
     */
    public void setData(List<BbsSearchResultEntity.UserListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(activity).inflate(R.layout.search_result_user_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        BbsSearchResultEntity.UserListBean bean = data.get(i);
        // A "more" bean shows a fixed icon and label instead of a user, and its tap goes to the
        // more-results screen rather than a profile.
        if (bean.isMore()) {
            ImageLoaderTools.displayRes(R.drawable.bbs_search_usermore, vh.iv);
            vh.tv.setText("查看更多");
        } else {
            ImageLoaderTools.displayCircle(bean.getUserFace(), vh.iv);
            if (TextUtils.isEmpty(keyword)) {
                vh.tv.setText(bean.getUserNick());
            } else {
                vh.tv.setText(changeTextColor(activity, bean.getUserNick(), keyword));
            }
        }
        // The listener is reset on every bind so a recycled row never keeps an earlier bean; any
        // exception thrown while starting the next screen is only printed.
        vh.itemView.setOnClickListener(v -> {
            try {
                if (bean.isMore()) {
                    BbsSearchMoreActivity.jump(activity, 1, keyword);
                } else {
                    Intent intent = new Intent(activity, MyPageMainActivity.class);
                    // The profile screen receives the user's id under the "UID" extra key.
                    intent.putExtra("UID", bean.getUserID());
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    static class VH extends RecyclerView.ViewHolder {

        View itemView;

        SimpleDraweeView iv;
        TextView tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Splits the text into three spans around the first case-insensitive match: e.g. content
     * "HelloWorld" and keyword "world" give start 5, so 0–5 and 10–10 use sousuo_333_12 and 5–10
     * uses sousuo_red_12. When there is no match the text is returned with no spans.
     */
    private SpannableString changeTextColor(Activity activity, String content, String keyword) {
        SpannableString sps = new SpannableString(content);
        int start = content.toLowerCase().indexOf(keyword.toLowerCase());
        if (start == -1) {
            return sps;
        }
        sps.setSpan(new TextAppearanceSpan(activity, R.style.sousuo_333_12), 0, start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new TextAppearanceSpan(activity, R.style.sousuo_red_12), start, start + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new TextAppearanceSpan(activity, R.style.sousuo_333_12), start + keyword.length(), content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sps;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so passing null to setData clears the rows.
        return data == null ? 0 : data.size();
    }
}
