/*
 * Binds a list of TiebaHuatiListInfo topics to a ListView-style adapter. Each row shows the title
 * wrapped in # marks, three formatted counters, a square thumbnail and a hot marker, and tapping
 * the row opens TiebaHuatiActivity for that topic. Rows are inflated from adapter_huati_search and
 * reused through a ViewHolder kept as the view's tag, so getView only rebinds data. The list is
 * held by reference and read again on each getCount and getView call.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfo;

import java.util.List;

public class HuatiAdapter extends BaseAdapter {

    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
    private List<TiebaHuatiListInfo> data;
    private Context mContext;
    /**
     * Thumbnail edge in pixels, converted once from 60dp and passed as both width and height to
     * ImageLoaderTools.display.
     */
    private int picSize;

    /**
     * Only swaps the list reference; the caller must still call notifyDataSetChanged for the
     * ListView to redraw with it.
     */
    public void setData(List<TiebaHuatiListInfo> data) {
        this.data = data;
    }

    public HuatiAdapter(Context context, List<TiebaHuatiListInfo> data){
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        mContext = context;
        picSize = PublicUtils.dip2px(60.0F);
    }

    /**
     * A null list counts as empty, so the adapter can be built before any data arrives.
     */
    public int getCount() {
        return data ==null?0: data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as tag, so only a freshly inflated row
        // pays for the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_huati_search, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        final TiebaHuatiListInfo info=data.get(position);

        holder.title_textview.setText("#"+info.getTitle()+"#");
        // Counters are shown in the order Hit, TSum, daka, each formatted through
        // PublicUtils.dealNumber.
        holder.num_textview1.setText(PublicUtils.dealNumber(info.getHit()));
        holder.num_textview2.setText(PublicUtils.dealNumber(info.getTSum()));//参与
        holder.num_textview3.setText(PublicUtils.dealNumber(info.getDaka()));
        Uri uri = Uri.parse(info.getImage());
        ImageLoaderTools.display(uri,holder.imageview,picSize,picSize);
        // Visibility is set in both branches because a recycled row may still show the marker from
        // the topic it held before.
        if(info.getIsFire().equals("1")){
            holder.hot_imageview.setVisibility(View.VISIBLE);
        }else{
            holder.hot_imageview.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures this position's info; the activity
        // gets ID as an int, the banner as URL and the title as TITLE.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, TiebaHuatiActivity.class);
                intent.putExtra("ID",Integer.parseInt(info.getID()));
                intent.putExtra("URL", info.getBanner());
                intent.putExtra("TITLE",info.getTitle());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder{
        public View rootView;
        public SimpleDraweeView imageview;
        public ImageView hot_imageview;
        public TextView title_textview;
        public TextView content_textview;
        public TextView num_textview1;
        public TextView num_textview2;
        public TextView num_textview3;

        public ViewHolder(View rootView) {
            this.rootView=rootView;
            this.imageview=(SimpleDraweeView)rootView.findViewById(R.id.imageview);
            this.hot_imageview=(ImageView)rootView.findViewById(R.id.hot_imageview);
            this.title_textview=(TextView)rootView.findViewById(R.id.title_textview);
            this.content_textview=(TextView)rootView.findViewById(R.id.content_textview);
            this.num_textview1=(TextView)rootView.findViewById(R.id.num_textview1);
            this.num_textview2=(TextView)rootView.findViewById(R.id.num_textview2);
            this.num_textview3=(TextView)rootView.findViewById(R.id.num_textview3);
        }

    }

}
