/*
 * List adapter for the album picker: each row shows an album thumbnail, its name with an item
 * count, and a checkbox marking the selected album. Data arrives through setData, which refreshes
 * the list. The selected row is tracked by index and applied as each row is drawn.
 */
package com.zalteno.ccoocity.ui.tuku.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.unity.GalleryEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class TukuMuluAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<GalleryEntity>data;

    /**
     * Thumbnail edge in pixels; the constructor replaces this default with 60dp converted to
     * pixels.
     */
    private int width = 60;

    /**
     * Starts at 0, so the first album shows as checked until the index is changed.
     */
    private int curSelectItemPosition=0;

    /**
     * Only stores the index; rows show it when next redrawn, for example after
     * notifyDataSetChanged.
     */
    public void setCurSelectItemPosition(int curSelectItemPosition) {
        this.curSelectItemPosition = curSelectItemPosition;
    }

    public TukuMuluAdapter(LayoutInflater mInflater){
        this.mInflater=mInflater;
        width= PublicUtils.dip2px(60);

    }

    public void setData(List<GalleryEntity>data){
        this.data=data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the GalleryEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Reuses recycled rows through the ViewHolder kept in the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tuku_mulu,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.check_box.setChecked(position==curSelectItemPosition?true:false);
        GalleryEntity galleryEntity=data.get(position);

        // The three aggregate entries show their name alone; other albums get a count, so an album
        // with 12 items shows as name(12).
        if (galleryEntity.getName().equals("图片和视频")||galleryEntity.getName().equals("所有视频")||galleryEntity.getName().equals("所有图片")){
            holder.title_tv.setText(galleryEntity.getName());
        }else{
            holder.title_tv.setText(galleryEntity.getName()+"("+galleryEntity.getNum()+")");
        }
        String url = galleryEntity.getPath();
        // Loads the local path as a square thumbnail, width pixels on each side.
        ImageLoaderTools.displaySDCard(url,holder.head_iv,width,width);

        return convertView;
    }

    static   class  ViewHolder{
        SimpleDraweeView head_iv;
        TextView title_tv;
        CheckBox check_box;

        public ViewHolder(View rootView) {
            head_iv = (SimpleDraweeView) rootView.findViewById(R.id.rootView);
            title_tv = (TextView) rootView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            head_iv = (SimpleDraweeView) rootView.findViewById(R.id.head_iv);
            check_box = (CheckBox)rootView.findViewById(R.id.check_box);
        }
    }
}
