/*
 * Binds a user's photo album to a RecyclerView as photo cells followed by one footer row, or as a
 * single empty-state row when there are no photos. The list comes from the caller by reference, so
 * the caller must notify the adapter after changing it. The owner pushes the load-more state
 * through setLoadStyle and the privacy settings through the three power setters. The privacy
 * values are read only when the empty row is next bound. Photo cells open a detail screen with the
 * photo id. The empty row shows an upload prompt to the album's owner and a privacy notice to
 * anyone else.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPagePhotoInfo;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.util.List;

public class MyPageCenterXiangCeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Object> data;
    private final int FOOT_TYPE = 1111;
    public final int EMPTY = 33333;
    public final int HOME_ITEM = 1;
    /**
     * Starts at 0, so isCanLoadMore returns true until some other style is set.
     */
    private int LoadingStyle;
    private LoadingMoreFooter.CallBack myCallback;
    /**
     * Stored as a String and compared with the logged-in user's id to decide whether the viewer
     * owns this album.
     */
    private String currentUserID;
    private int TimePower;
    private int ChkPower;
    /**
     * Set to 1 to turn off the privacy notice on the empty row entirely.
     */
    private int IsChkPower;

    public MyPageCenterXiangCeAdapter(Context context, List list, String currentUserID, LoadingMoreFooter.CallBack myCallback) {
        mContext = context;
        this.myCallback = myCallback;
        this.currentUserID = currentUserID;
        data = list;
    }

    public void setIsChkPower(int isChkPower) {
        IsChkPower = isChkPower;
    }

    public void setChkPower(int chkPower) {
        ChkPower = chkPower;
    }


    public void setTimePower(int timePower) {
        TimePower = timePower;
    }

    /**
     * Returns true only when the style is 0. Every other value blocks loading more.
     */
    public boolean isCanLoadMore() {
        if (LoadingStyle == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setLoadStyle(int LoadingStyle) {
        try {
            this.LoadingStyle = LoadingStyle;
            // The footer always sits at position data.size(), so only that row is redrawn. If that
            // notify throws, the whole list is refreshed instead.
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
        } else if (viewType == EMPTY) {
            return VH.get(parent, R.layout.mypagemain_empty_item);
        } else {
            // Every view type other than footer and empty uses the photo cell layout, and that
            // includes HOME_ITEM.
            return VH.get(parent, R.layout.mypage_girl_item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        switch (getItemViewType(position)) {
            case HOME_ITEM:
                final VH v = (VH) vh;
                v.getView(R.id.message_textview).setVisibility(View.GONE);
                v.getView(R.id.image_layout).setVisibility(View.VISIBLE);
                v.getView(R.id.zhanwei_view).setVisibility(View.GONE);
                v.getView(R.id.null_text).setVisibility(View.GONE);
                // Gives each cell a height of a third of the screen width minus 24 pixels. For
                // example, a width of 1080 gives (1080 - 24) / 3 = 352.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (CcooApp.mScreenWidth - 24) / 3);
                v.getView(R.id.image_layout).setLayoutParams(params);
                // This cast works because getItemViewType returns HOME_ITEM only for
                // MyPagePhotoInfo entries.
                MyPagePhotoInfo photoInfo = (MyPagePhotoInfo) data.get(position);
                if (photoInfo.getIsVideo() == 1) {
                    v.getView(R.id.is_video_tv1).setVisibility(View.VISIBLE);
                } else {
                    v.getView(R.id.is_video_tv1).setVisibility(View.GONE);
                }
                SimpleDraweeView sdv = (SimpleDraweeView) v.getView(R.id.iv1);
                sdv.setImageURI(Uri.parse(photoInfo.getUrl()));
                sdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowDetailActivity.class);
                        intent.putExtra("id", photoInfo.getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case FOOT_TYPE:
                ((MyViewFootHolder) vh).setLoadingState(LoadingStyle);
                break;
            case EMPTY:
                TextView textView = (TextView) ((VH) vh).getView(R.id.null_text);
                // The owner gets a prompt they can tap to upload photos. Other viewers get the
                // no-photos text, possibly replaced by a privacy notice.
                if(PublicUtils.getUserID().equals(currentUserID)){
                    textView.setText(Html.fromHtml("请<font color=\"#57B6D1\">上传照片</font>获得更多关注~"));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picks one of two fixed page-turn codes based on the logged-in user's
                            // sex value.
                            if (PublicUtils.getUserInfo().getSex().equals("女")) {
                                PageTurnUtils.turnPage("3,9,0,0", "1", "", "", mContext);
                            } else {
                                PageTurnUtils.turnPage("3,10,0,0", "1", "", "", mContext);
                            }
                        }
                    });
                }else{
                    textView.setText("还没有上传任何照片~");
                    // Unless IsChkPower is 1, the notice comes from ChkPower when TimePower is 0
                    // and from TimePower otherwise. A value outside the listed cases leaves
                    // message empty, so the plain text stays.
                    if(IsChkPower!= 1) {
                        String message = "";
                        if (TimePower == 0) {
                            switch (ChkPower) {
                                case 1:
                                    message = "该用户设置隐私权限，相册仅限登录用户可见";
                                    break;
                                case 2:
                                    message = "该用户设置隐私权限，相册仅限TA关注的人和TA的粉丝可见";
                                    break;
                                case 3:
                                    message = "该用户设置隐私权限，相册仅限TA关注的人可见";
                                    break;
                                case 4:
                                    message = "该用户设置隐私权限，相册仅限TA自己可见";
                                    break;
                            }
                        } else {
                            switch (TimePower) {
                                case 1:
                                    message = "用户仅展示最近7天的相册";
                                    break;
                                case 2:
                                    message = "用户仅展示最近一个月的相册";
                                    break;
                                case 3:
                                    message = "用户仅展示最近半年的相册";
                                    break;
                            }
                        }
                        if (!TextUtils.isEmpty(message)) {
                            PublicUtils.setTvChkPowerLock(textView, message);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so an empty list shows a single EMPTY row at position 0 and no footer,
        // since getItemCount is 1 then.
        if (data.size() == 0) {
            return EMPTY;
        } else if (position == data.size()) {
            return FOOT_TYPE;
        } else if (data.get(position) instanceof MyPagePhotoInfo) {
            return HOME_ITEM;
        } else {
            // Any entry that is not a MyPagePhotoInfo is drawn as a footer instead of a photo.
            return FOOT_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, or the empty row when the list has no entries.
        if (data == null) {
            return 1;
        } else
            return data.size() + 1;
    }
}
