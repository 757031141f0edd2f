/*
 * Binds a list of ArticleVideoInfo items into RecyclerView rows built through VH from a single row
 * layout. Each row shows the first video's cover picture, the title, the last-time text and the
 * Ding count followed by 阅读. The list passed in is kept by reference, so callers change it and
 * then notify the adapter themselves.
 */
package com.zalteno.ccoocity.ui.userpersonal.article;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;

import java.util.List;

public class ArticleVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<ArticleVideoInfo> mData;
    private PublicUtils utils;
    public ArticleVideoAdapter(Context context,List<ArticleVideoInfo> data){
        utils = new PublicUtils(context);
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        VH holder = VH.get(parent, R.layout.mypagemain_article_video_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        VH mHolder = (VH) holder;
        ArticleVideoInfo mArticle = mData.get(position);
        SimpleDraweeView articleHeader = (SimpleDraweeView) mHolder.getView(R.id.videoImage);
        TextView articleTitle = (TextView) mHolder.getView(R.id.videoTitle);
        TextView articleTime = (TextView) mHolder.getView(R.id.videoTime);
        TextView articleNum = (TextView) mHolder.getView(R.id.videoNumber);
        String imgUrl = "";
        String whStr = "";
        // Only the first VideoData entry is read. Its picture field is split on a literal "|"
        // (escaped because split takes a regex) and the first part is kept, so "a.jpg|b.jpg" gives
        // "a.jpg". With null or empty video data, both the URL and the size string stay empty.
        if (mArticle.getVideoData()!=null && mArticle.getVideoData().size()>0){
            String img[] = mArticle.getVideoData().get(0).getVideoPic().split("\\|");
            imgUrl = img[0];
            whStr = mArticle.getVideoData().get(0).getVideoWH();
        }

        WaterImageTools.requestLayoutImageView(mContext,articleHeader, imgUrl, 30, whStr);
        articleTitle.setText(mArticle.getTitle());
        articleTime.setText(mArticle.getLastTime());
        // Ding is an int joined to text; for example, 12 becomes "12阅读".
        articleNum.setText(mArticle.getDing()+"阅读");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions. They only matter with stable ids, which this adapter does not turn
        // on.
        return position;
    }
}
