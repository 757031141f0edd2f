/*
 * Shows a four-column grid of local media with a fixed capture tile at position 0, so item i maps
 * to data.get(i-1). Tapping a photo toggles its selection, while selData records the chosen photos
 * and is capped at selectedImagesCount. Tapping a video opens it through the listener only when no
 * item in data is selected. A video whose file no longer exists is dropped from the list. setData
 * creates selData, so it must run before any photo is tapped.
 */
package com.zalteno.ccoocity.ui.tuku.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.video.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TukuMuluDetailRvAdapter extends RecyclerView.Adapter<TukuMuluDetailRvAdapter.ViewHolder> {
    private Context mContext;
    private List<LocalVideoModel> data;
    private List<LocalVideoModel> selData;
    /**
     * Upper bound checked by isCanContinueSelect. While it is 0, the first photo still gets
     * through, because the check is skipped when selData is empty; the next tap is refused because
     * 1 >= 0.
     */
    private int selectedImagesCount=0;
    private LayoutInflater mInflater;
    private int videoTakeLength;//视频拍摄长度
    private int videoSelectLength;//视频选择长度
    private RecyclerView.LayoutParams rvItemLParams;
    private RelativeLayout.LayoutParams ivLParams;
    private RelativeLayout.LayoutParams ivLParams0;
    private int width,ivWidth;
    /**
     * True only when the second constructor receives 1. It picks the jumpTakePhotoVideo overload
     * that takes the extra true argument.
     */
    private boolean mCamera;
    private int mSelectType=0;
    private int videoMaxLength=10;

    public TukuMuluDetailRvAdapter(Context context) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        // Square cell side is a quarter of the screen minus a 5dp margin. For example, with a
        // 1080px screen and dip2px(5) returning 15, the cell is (1080-15)/4 = 266 and the image
        // inside it is 266-15 = 251.
        width= (CcooApp.mScreenWidth- PublicUtils.dip2px(5))/4;
        ivWidth=width-PublicUtils.dip2px(5);
        rvItemLParams=new RecyclerView.LayoutParams(width,width);
        ivLParams=new RelativeLayout.LayoutParams(ivWidth,ivWidth);
        ivLParams0=new RelativeLayout.LayoutParams(ivWidth/2,ivWidth/2);
        ivLParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
    public TukuMuluDetailRvAdapter(Context context,int camera) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        width= (CcooApp.mScreenWidth- PublicUtils.dip2px(5))/4;
        ivWidth=width-PublicUtils.dip2px(5);
        rvItemLParams=new RecyclerView.LayoutParams(width,width);
        ivLParams=new RelativeLayout.LayoutParams(ivWidth,ivWidth);
        ivLParams0=new RelativeLayout.LayoutParams(ivWidth/2,ivWidth/2);
        ivLParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Same sizing as the one-argument constructor. Any value other than 1 leaves mCamera
        // false.
        mCamera=camera==1;
    }

    public void setVideoTakeAndSelectLength(int take, int select) {
        this.videoTakeLength = take;
        this.videoSelectLength = select;
    }

    public int getVideoTakeLength() {
        return videoTakeLength;
    }

    public void setVideoTakeLength(int videoTakeLength) {
        this.videoTakeLength = videoTakeLength;
    }

    public int getVideoSelectLength() {
        return videoSelectLength;
    }

    public void setVideoSelectLength(int videoSelectLength) {
        this.videoSelectLength = videoSelectLength;
    }

    /**
     * 设置视频最大长度，最小为10
     */
    public void setVideoMaxLength(int max) {
        this.videoMaxLength = max < 10 ? 10 : max;
    }


    public void setSelectType(int type){
        this.mSelectType=type;
    }

    public void setSelectedImagesCount(int count){
        this.selectedImagesCount=count;
    }

    /**
     * Keeps the caller's list itself, which is later changed in place when an invalid video is
     * removed. Only the tracking list is emptied here; isSelected flags already set on the models
     * stay as they are.
     */
    public void setData(List<LocalVideoModel> data) {
        this.data=data;
        if (selData == null) {
            selData = new ArrayList<>();
        } else {
            this.selData.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the square RecyclerView params are set on the root
        // explicitly to size the cell.
        View view = mInflater.inflate(R.layout.adapter_item_tukudetail, null, false);
        ViewHolder holder=new ViewHolder(view);
        holder.rootView.setLayoutParams(rvItemLParams);
        return holder;
    }

    /**
     * Returns whether one more photo may be selected. It first drops entries whose isSelected flag
     * has been cleared, so the count reflects only models still marked. It then refuses with a
     * toast once the count reaches the cap, e.g. 9 marked with a cap of 9 gives false. A null or
     * empty list always returns true.
     */
    private boolean isCanContinueSelect(){
        if (selData != null && selData.size()>0) {
            Iterator<LocalVideoModel> it = selData.iterator();
            while (it.hasNext()) {
                if (!it.next().isSelected()) {
                    it.remove();
                }
            }
            if (selData.size() >= selectedImagesCount) {
                CustomToast.showToast(mContext, "最多只能选择" + selectedImagesCount + "张图片~");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Capture tile: it has no check mark or duration and does not use data. Its tap opens the
        // camera only while the photo limit has not been reached.
        if(position==0){
            holder.video_layout.setVisibility(View.GONE);
            holder.check_view.setVisibility(View.GONE);
            Uri uri = Uri.parse("res:///2131232316");
            ImageLoaderTools.display(uri, holder.image_iv, ivWidth, ivWidth);
            holder.rootView.setOnClickListener(v -> {
                        if (isCanContinueSelect()) {
                            if (mCamera) {
                                PermissionUtils.jumpTakePhotoVideo(mContext, mSelectType, true, videoTakeLength);
                            } else {
                                PermissionUtils.jumpTakePhotoVideo(mContext, mSelectType, videoTakeLength);
                            }
                        }
                    }
            );
            return;
        }
        // The capture tile occupies position 0, so the data index is shifted down by one.
        final LocalVideoModel bean=data.get(position-1);
        String path = bean.getPath();
        ImageLoaderTools.displaySDCard(path, holder.image_iv, ivWidth, ivWidth);
        if(bean.isVideo()){
            holder.video_layout.setVisibility(View.VISIBLE);
            // Duration is in milliseconds and converted to whole seconds first. For example, 65000
            // becomes 65 before formatting.
            holder.time_tv.setText(DateUtil.convertSecondsToTime(bean.getDuration()/1000));
            holder.check_view.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any selected item anywhere in data blocks opening a video, so photos and a
                    // video cannot be chosen together.
                    boolean isCurrentVideo=false;
                    Iterator<LocalVideoModel> it = data.iterator();
                    while (it.hasNext()) {
                        LocalVideoModel temp = it.next();
                        if (temp.isSelected()) {
                            isCurrentVideo = true;
                            break;
                        }
                    }
                    if (isCurrentVideo) {
                        CustomToast.showToast(mContext, "选择照片时不能选择视频~");
                    } else {
                        File file = new File(bean.getPath());
                        if (file.exists()) {
                            if(itemClickListener!=null)
                                itemClickListener.videoClick(bean);
                        } else {
                            CustomToast.showToast(mContext, "文件无效，请重新选择~");
                            // The holder's adapter position already includes the capture tile
                            // offset, so it is the row to remove. If the holder is detached, the
                            // code falls back to a full refresh.
                            int pos = holder.getAdapterPosition();
                            data.remove(bean);
                            if (pos != RecyclerView.NO_POSITION) {
                                notifyItemRemoved(pos);
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    }

                }
            });
        }else {
            holder.video_layout.setVisibility(View.GONE);
            holder.check_view.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                holder.check_view.setBackgroundResource(R.drawable.btn_choose_photo_s);
            } else {
                holder.check_view.setBackgroundResource(R.drawable.btn_choose_photo_n);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!bean.isSelected()){//未选中，添加到选择的集合中
                        if(!isCanContinueSelect())
                            return;
                        // Selection goes through the cap check before the model is added.
                        // Deselecting skips the check and just removes it.
                        selData.add(bean);
                    }else{//选中
                        selData.remove(bean);
                    }
                    // The flag is flipped only after selData has been updated, so the check above
                    // still saw the old count.
                    bean.setSelected(!bean.isSelected());
                    if (bean.isSelected()) {
                        holder.check_view.setBackgroundResource(R.drawable.btn_choose_photo_s);
                        addAnim(holder.check_view);
                    } else {
                        holder.check_view.setBackgroundResource(R.drawable.btn_choose_photo_n);
                    }
                    // Called after every accepted toggle, selected or not. It is not called when
                    // the cap refused the tap.
                    if(itemClickListener!=null)
                        itemClickListener.imageClick(bean);
                }
            });
        }

    }
    /**
     * 选中时的缩放动画
     */
    private void addAnim(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY);
        // Both axes scale 1.0 to 1.2 and back together over 300ms, giving a single pulse.
        animSet.setDuration(300);
        animSet.start();
    }
    @Override
    public int getItemCount() {
        // One extra slot for the capture tile, so a null list still shows just that tile.
        return data!=null?data.size()+1:1;
    }
    /**
     * Caches the cell's child views once at creation. onBindViewHolder then only changes their
     * content, visibility and click listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SimpleDraweeView image_iv;
        private View check_view;
        private View video_layout;
        private TextView time_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            image_iv = (SimpleDraweeView)itemView.findViewById(R.id.image_iv);
            check_view=itemView.findViewById(R.id.check_view);
            video_layout=itemView.findViewById(R.id.video_layout);
            time_tv=(TextView)itemView.findViewById(R.id.time_tv);
        }
    }
    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * imageClick fires after each photo toggle. videoClick fires only for a video whose file
     * exists and only while nothing is selected.
     */
    public interface ItemClickListener{
        void imageClick(LocalVideoModel model);
        void videoClick(LocalVideoModel model);
    }
}
