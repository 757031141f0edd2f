/*
 * List adapter that shows share targets, each given as a string key in the data list, as one icon
 * and one title per row. getView reuses rows through a ViewHolder kept in the view tag and picks
 * the drawable and label by matching the key. setmData swaps the list.
 */
package com.zalteno.ccoocity.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

import java.util.List;

public class ShareAutoAdapter extends BaseAdapter{
    Context mContext;
    List<String> mData;

    public ShareAutoAdapter(Context context,List<String> data){
        mContext = context;
        mData = data;
    }

    /**
     * Replaces only the list reference; the list view refreshes only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setmData(List<String> data){
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing, so getView is never asked for a row
        // until a list is given.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no data, so a click handler has to map the position back to
        // its own copy of the key list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // With a null root, layout attributes on the row's root element are not applied when
            // it is inflated.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_share_auto, null, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Keys are matched with String equals, so they are exact and case-sensitive; each known
        // key sets both the icon and the title of the row.
        switch (mData.get(position)){
            case "haoyou":
                holder.img.setImageResource(R.drawable.ccoo_icon_friend);
                holder.title.setText("关注好友");
                break;
            case "weixin":
                holder.img.setImageResource(R.drawable.qq_weixin);
                holder.title.setText("微信好友");
                break;
            case "pengyouquan":
                holder.img.setImageResource(R.drawable.qq_pengyou);
                holder.title.setText("微信朋友圈");
                break;
            case "qq":
                holder.img.setImageResource(R.drawable.qq_qie);
                holder.title.setText("QQ好友");
                break;
            case "qqzone":
                holder.img.setImageResource(R.drawable.qq_kongjian);
                holder.title.setText("QQ空间");
                break;
            case "weibo":
                holder.img.setImageResource(R.drawable.ania_weibo);
                holder.title.setText("新浪微博");
                break;
            case "fuzhi":
                holder.img.setImageResource(R.drawable.ccoo_icon_copy);
                holder.title.setText("复制链接");
                break;
            case "shuaxin":
                holder.img.setImageResource(R.drawable.ccoo_icon_shuaxin);
                holder.title.setText("刷新");
                break;
            case "liulanqi":
                holder.img.setImageResource(R.drawable.ccoo_icon_llq);
                holder.title.setText("浏览器打开");
                break;
        }
        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs only once for each inflated row rather than
     * on every bind.
     */
    class ViewHolder {
        ImageView img;
        TextView title;

        public ViewHolder(View view){
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
        }

    }
}
