/*
 * Lists a user's articles, with one extra footer row after the last item whose look follows
 * LoadingStyle and whose actions go through the given LoadingMoreFooter.CallBack. Article rows
 * show title, time, read count and picture, and open NewsInfoActivity with the article ID when
 * tapped. When the list is empty, the single row is an article layout switched to its empty text.
 * The owner changes LoadingStyle through setLoadStyle, and isCanLoadMore reports whether that
 * style is 0.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.userpersonal.article.ArticleInfo;

import java.util.List;

public class MyPageCenterWenZhangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LoadingMoreFooter.CallBack myCallback;
    private final int FOOT_TYPE = 1111;
    public final int HOME_ITEM = 1;//正常item布局
    /**
     * Footer state passed to MyViewFootHolder; 0 is the only value isCanLoadMore treats as able to
     * load more.
     */
    private int LoadingStyle;
    /**
     * Held by reference from the constructor; any item that is not an ArticleInfo is rendered as a
     * footer.
     */
    private List<Object> data;

    public MyPageCenterWenZhangAdapter(Context context, List list, LoadingMoreFooter.CallBack myCallback) {
        mContext = context;
        this.myCallback = myCallback;
        data = list;
    }


    public boolean isCanLoadMore() {
        if (LoadingStyle == 0) {
            return true;
        } else {
            return false;
        }

    }

    public void setLoadStyle(int loadingStyle) {
        try {
            LoadingStyle = loadingStyle;
            // The footer sits at position data.size(), so only that row is rebound; if that fails,
            // the whole list is refreshed.
            notifyItemChanged(data.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {
            return new MyViewFootHolder(mContext, parent, myCallback);
        }
        return VH.get(parent, R.layout.mypagemain_article_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HOME_ITEM:
                VH mHolder = (VH) holder;
                // With no data, the row at position 0 is still HOME_ITEM and shows the null_text
                // view instead of an article.
                if (data.size() > 0) {
                    final ArticleInfo mArticle = (ArticleInfo) data.get(position);
                    mHolder.getView(R.id.constraintLayoutParent).setVisibility(View.VISIBLE);
                    mHolder.getView(R.id.null_text).setVisibility(View.GONE);
                    mHolder.setText(R.id.articleTitle, mArticle.getTitle());
                    mHolder.setText(R.id.articleTime, mArticle.getAddTime());
                    mHolder.setText(R.id.articleNum, mArticle.getHits() + "阅读");

                    ImageLoad.loadNormalImageWithError((ImageView) mHolder.getView(R.id.articleHeader), mArticle.getImgUrl());
                    mHolder.getView(R.id.constraintLayoutParent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NewsInfoActivity.class);
                            // NewsInfoActivity receives the article under the "id" extra.
                            intent.putExtra("id", mArticle.getID());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    mHolder.getView(R.id.constraintLayoutParent).setVisibility(View.GONE);
                    mHolder.getView(R.id.null_text).setVisibility(View.VISIBLE);
                }

                break;
            case FOOT_TYPE:
                MyViewFootHolder mHolderFoot = (MyViewFootHolder) holder;
                mHolderFoot.setLoadingState(LoadingStyle);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list, the one row counted by getItemCount is HOME_ITEM, not the footer:
        // size 0 gives count 1 and type HOME_ITEM.
        if (data.size() == 0) {
            return HOME_ITEM;
        } else if (position == data.size()) {
            return FOOT_TYPE;
        } else {
            if (data.get(position) instanceof ArticleInfo) {
                return HOME_ITEM;
            } else {
                return FOOT_TYPE;
            }
        }


    }

    @Override
    public int getItemCount() {
        // One row more than the data, used for either the footer or the empty state.
        if (data == null) {
            return 1;
        } else {
            return data.size() + 1;
        }
    }

}
