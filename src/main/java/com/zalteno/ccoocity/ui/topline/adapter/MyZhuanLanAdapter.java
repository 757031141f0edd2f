/*
 * Shows IntelligcenGroup entries as cards and adds a footer row once there are more than two
 * entries. getItemCount, getItemViewType and onCreateViewHolder agree that the footer sits at the
 * index equal to the list size. onBindViewHolder fills each card and then hands its description
 * view to initDesc. initDesc waits for layout, measures the wrapped text, and shortens the
 * description so the entry label (txt1) fits at the end of the third line. If measuring or cutting
 * fails, it falls back to a fixed character limit. The footer opens the first entry's home link.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhLItemViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ZhiNengZuFootHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyZhuanLanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int NORMAL_TYPE=1;
    int FOOT_TYPE=1111;
    public  Context mContext;
    List<IntelligcenGroup> intelligcenGroups;
    OnItemClickCallBack clickCallBack;
    /**
     * Ellipsis count of the third line from the latest initDesc run; it is overwritten by every
     * card that posts a measurement.
     */
    private int mUnShow;
    public MyZhuanLanAdapter(Context context, List<IntelligcenGroup> data, OnItemClickCallBack clickback){
        mContext = context;
        intelligcenGroups=data;
        this.clickCallBack=clickback;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType==NORMAL_TYPE){
            return new ZhLItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xinxiliu_item_city_zhl_item,viewGroup, false));
        }else{
            return new ZhiNengZuFootHolder(mContext, viewGroup);
        }
    }

    @Override
    public int getItemCount() {
        if(intelligcenGroups==null){
            return 0;
        }else{
            if(intelligcenGroups.size()>2){
                return intelligcenGroups.size()+1;
            }else{
                return intelligcenGroups.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 3 entries make rows 0–2 cards and row 3 the footer; with 2 entries no row
        // matches and there is no footer.
        if (position == intelligcenGroups.size()&&position>2) return FOOT_TYPE;
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            // Only card rows get text and listeners; the footer branch just wires its click.
            if(getItemViewType(i)==NORMAL_TYPE){
                ZhLItemViewHolder holder = (ZhLItemViewHolder)viewHolder;
                // zanhweiV is made visible only on the second card of a two-entry list.
                if(getItemCount()<3&&i==getItemCount()-1&&i!=0){
                    holder.zhanweiV.setVisibility(View.VISIBLE);
                }else{
                    holder.zhanweiV.setVisibility(View.GONE);
                }
                // Multiple rows use screen width minus 60dp with 8dp corners; a single card uses
                // width minus 12dp with square corners. The 36 versus 50 character fallback in
                // initDesc follows the same split.
                if(getItemCount()>1){
                    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(5*12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.f_sub.setLayoutParams(params);
                    holder.mCardView.setRadius(PublicUtils.dip2px(8));
                }else{
                    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(CcooApp.getScreenWidth(mContext)-PublicUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.f_sub.setLayoutParams(params);
                    holder.mCardView.setRadius(0);
                }
                holder.sub.setOnClickListener(v -> {
                    if(clickCallBack!=null){
                        clickCallBack.onItemclick(v,i);
                    }
                });
                ImageLoaderTools.display(intelligcenGroups.get(i).getPic(),holder.mImg);
                holder.mTitle.setText(intelligcenGroups.get(i).getTitle());
                // An empty var2 becomes a single space, so initDesc always reads non-empty text.
                if(TextUtils.isEmpty(intelligcenGroups.get(i).getVar2())){
                    holder.mDesc.setText(" ");
                }else{
                    holder.mDesc.setText(intelligcenGroups.get(i).getVar2());
                }
                holder.mYueDu.setText(intelligcenGroups.get(i).getVar3());
                ImageLoaderTools.display(intelligcenGroups.get(i).getLogo(),holder.mLogo);
                // The length of txt1 sets how much room initDesc must free at the end of the
                // description.
                holder.mEnterTV.setText(intelligcenGroups.get(i).getTxt1());
                initDesc(holder.mDesc,intelligcenGroups.get(i).getTxt1().length());
            }else{
                ((ZhiNengZuFootHolder) viewHolder).footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(intelligcenGroups.get(0).getHomeUrl(),mContext);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // 按入口文字的长度截短描述文字，给末尾留出位置
    private void initDesc(final TextView mDesc, final int length){
        // The text is read here, before the post, so the cut works on the full description even if
        // the view is changed meanwhile.
        try {
            final String text = mDesc.getText().toString(); //原始文本
            // post delays the measuring until after the view is laid out, because getLayout and
            // getWidth carry no measured values before then.
            mDesc.post(() -> {
                // 截取越界时改为按固定长度截断
                try {
                    // Counts characters hidden by ellipsis on the third line (index 2); a non-zero
                    // count means the text overflowed.
                    mUnShow = mDesc.getLayout().getEllipsisCount(2);
                    // Example: with a 60-char text, 10 hidden and a txt1 length of 4, the window
                    // is text[44,50). If 2 of those 6 chars are half-width, index is 2 and the
                    // result is text[0,42) plus "... ".
                    if (mUnShow > 0) {
                        // 第三行有省略部分
                        String LinkStr = text.substring(text.length() - mUnShow - length - 2,
                                text.length() - mUnShow);
                        // 每个半角字符多截掉一位
                        Matcher link = Pattern.compile("[A-Za-z0-9+&@#/%?=~_|!:,.;]", Pattern.CASE_INSENSITIVE).matcher(LinkStr);
                        // Each half-width match counts once, and one extra character is removed
                        // per match.
                        int index = 0;
                        while (link.find()) {
                            index++;
                        }
                        //拼接展开文字
                        String substring = text.substring(0, text.length() - mUnShow - length - 2 - index);
                        mDesc.setText(substring + "..." + " ");
                    } else {
                        // 没有省略部分，但第三行末尾空间不够
                        if (mDesc.getLayout().getLineCount() > 2
                                && mDesc.getWidth() - mDesc.getLayout().getLineWidth(2) <=
                                PublicUtils.dip2px(length * 12 + 25)) {
                            // Nothing was hidden, but the third line's free width is at most
                            // dip2px(length*12+25), e.g. dip2px(73) for a 4-char txt1. So the last
                            // length+2 characters are treated the same way.
                            String LinkStr = text.substring(text.length() - length - 2, text.length());
                            // 每个半角字符多截掉一位
                            Matcher link = Pattern.compile("[A-Za-z0-9+&@#/%?=~_|!:,.;]", Pattern.CASE_INSENSITIVE).matcher(LinkStr);
                            int index = 0;
                            while (link.find()) {
                                index++;
                            }
                            //拼接展开文字
                            String substring = text.substring(0, text.length() - length - 2 - index);
                            // Appending "... " changes the text, which causes a new layout pass,
                            // but initDesc itself is not called again from here.
                            mDesc.setText(substring + "..." + " ");
                        }
                    }
                } catch (Exception e) {
                    // A null layout or a negative substring index lands here; the text is then cut
                    // to a fixed length with no measuring.
                    e.printStackTrace();
                    // Example: with several cards, a 40-char text becomes its first 36 chars plus
                    // "... "; a lone card allows 50 chars before cutting.
                    if (getItemCount() > 1) {
                        if (text.length() > 36) {
                            mDesc.setText(text.substring(0, 36) + "..." + " ");
                        }
                    } else {
                        if (text.length() > 50) {
                            mDesc.setText(text.substring(0, 50) + "..." + " ");
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Called with the tapped card view and its adapter position; the footer does not use it.
     */
    public interface OnItemClickCallBack{
        public void onItemclick(View view,int position);
    }
}
