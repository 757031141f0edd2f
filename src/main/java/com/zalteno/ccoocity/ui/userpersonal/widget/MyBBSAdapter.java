/*
 * Fills the rows of a list with the user's forum posts (MyBBSInfo). Each row shows a title, an
 * optional description, an audit-state badge, and either a single image or a row of three images.
 * The constructor builds layout params once from the small-image height, and every row shares
 * them. getView reuses rows through a MorenViewHolder stored in the view tag and then calls
 * fillData. Because rows are reused, fillData sets or resets every view it changes on each bind.
 * setDataList swaps in a new list and redraws.
 */
package com.zalteno.ccoocity.ui.userpersonal.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.unity.MyBBSInfo;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

/**
 * 功能：我的论坛帖子
 */
public class MyBBSAdapter extends BaseAdapter {

    List<MyBBSInfo> data;
    Context mContext;
    /**
     * The small-image height in pixels is read once here, and both the single-image frame and the
     * three-image row use it.
     */
    private int xiaotuHeight;

    RelativeLayout.LayoutParams imageParams1;// 三张图父容器
    LinearLayout.LayoutParams imageParams2;// 3张图中第一张
    LinearLayout.LayoutParams imageParams3;// 3张图中其他小图
    LinearLayout.LayoutParams imageParams4;

    public MyBBSAdapter(Context mContext, List<MyBBSInfo> data) {
        this.data = data;
        this.mContext = mContext;

        xiaotuHeight = PublicUtils.getXiaotuHeight();
        // 三张图父容器的layout
        imageParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, xiaotuHeight);
        imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);// 位于标题下方
        imageParams1.topMargin = PublicUtils.dip2px(10);

        // 三张图中每张图的layout
        imageParams2 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams2.weight = 1.0f; // 这张图片的权重，值越大，在父容器中占的宽度越大
        // The second and third images each get a 5dp left margin, and all three have equal weight,
        // so they split whatever width is left after the gaps. If 5dp is 10px in a 310px row, each
        // image is (310-20)/3, about 96.7px wide.
        imageParams3 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams3.leftMargin = PublicUtils.dip2px(5);
        imageParams3.weight = 1.0f;
        imageParams4 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams4.leftMargin = PublicUtils.dip2px(5);
        imageParams4.weight = 1.0f;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the MyBBSInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        MorenViewHolder holder;
        // A recycled row already carries its holder in the tag set below. A new row is inflated
        // without a parent and gets its holder attached.
        if (convertView != null) {
            holder = (MorenViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_my_bbs_tiezi, null);
            holder = new MorenViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The holder may still show the previous post's state, so fillData must overwrite
        // everything it controls.
        fillData(holder, data.get(position), position);
        return convertView;
    }

    public void fillData(MorenViewHolder holder, MyBBSInfo myBBSInfo, int position) {
        // Any exception during binding is caught and printed. When that happens, the row keeps
        // whatever was set before the failure, which may include values from an earlier post.
        try {
            //审核状态 2、待审核 3、审核失败
            int auditState = myBBSInfo.getAuditState();
            // States 2 and 3 show the badge with different backgrounds. Every other value hides
            // it, so a reused row never keeps an old badge.
            switch (auditState) {
                case 2: //待审批
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.shenhe_wait);
                    break;
                case 3: //审核失败
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.shenhe_not_pass);
                    break;
                default:
                    holder.statusView.setVisibility(View.GONE);
                    break;
            }
            // Only the first row hides its bottom line.
            if (position > 0) {
                holder.bottom_line.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_line.setVisibility(View.GONE);
            }
            holder.canyu_text.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image0Fl.getLayoutParams();
            // The single-image width is the screen width minus 34dp, divided by three with integer
            // division. For example, on a 1080px screen where 34dp is 102px, the width is
            // (1080-102)/3 = 326px.
            layoutParams.width = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(34)) / 3;
            layoutParams.height = xiaotuHeight;
            holder.image0Fl.setLayoutParams(layoutParams);

            holder.title_text.setText(myBBSInfo.getTitle());//标题
            int imageSize = 0;
            // A null or empty image list leaves imageSize at 0.
            if (null != myBBSInfo.getImages() && myBBSInfo.getImages().size() > 0) {
                imageSize = myBBSInfo.getImages().size();
            }

            // A post with one image allows three title lines with a 45dp minimum height. Other
            // posts reset the minimum height to 0 and allow two lines, which undoes the
            // single-image settings left on a reused row.
            if (imageSize == 1) {
                holder.title_text.setMaxLines(3);
                holder.title_text.setMinHeight(PublicUtils.dip2px(45));
            } else {
                holder.title_text.setMinHeight(0);
                holder.title_text.setMaxLines(2);
            }
            holder.tag_text.setVisibility(View.GONE);

            // The description appears only when desc1 is non-empty.
            if (TextUtils.isEmpty(myBBSInfo.getDesc1())) {
                holder.name_text.setVisibility(View.GONE);
            } else {
                holder.name_text.setVisibility(View.VISIBLE);
                holder.name_text.setText(myBBSInfo.getDesc1());
            }
            // All four video markers start hidden, and the image code below shows them again only
            // for entries whose isVideo is 1.
            holder.read_text.setVisibility(View.GONE);
            holder.time_text.setVisibility(View.GONE);
            holder.video0.setVisibility(View.GONE);
            holder.video1.setVisibility(View.GONE);
            holder.video2.setVisibility(View.GONE);
            holder.video3.setVisibility(View.GONE);
            // New params are built on every bind so that name_relay sits below image_lay. Its top
            // margin is 10dp under a three-image row and 15dp otherwise.
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.BELOW, R.id.image_lay);
            if (imageSize == 3) {
                nameParams.topMargin = PublicUtils.dip2px(10);
            } else {
                nameParams.topMargin = PublicUtils.dip2px(15);
            }
            holder.name_relay.setLayoutParams(nameParams);
            // ------图片-----
            if (imageSize == 1) {
                //单张图
                holder.image0Fl.setVisibility(View.VISIBLE);
                holder.imageLay.setVisibility(View.GONE);
                // The single image is loaded through ImageLoaderTools, while the three-image
                // branch sets URIs directly on the drawee views.
                ImageLoaderTools.display(myBBSInfo.getImages().get(0).getPic(), holder.image0);
                if (myBBSInfo.getImages().get(0).getIsVideo() == 1) {
                    holder.video0.setVisibility(View.VISIBLE);
                }
            } else if (imageSize == 3) {
                // 3张图
                holder.image0Fl.setVisibility(View.GONE);
                // The shared params from the constructor are applied here. INVISIBLE hides the
                // count text but keeps its space in the layout.
                holder.imageLay.setVisibility(View.VISIBLE);
                holder.image1Fl.setVisibility(View.VISIBLE);
                holder.image2Fl.setVisibility(View.VISIBLE);
                holder.image3Fl.setVisibility(View.VISIBLE);
                holder.imageCount.setVisibility(View.INVISIBLE);
                holder.imageLay.setLayoutParams(imageParams1);
                holder.image1Fl.setLayoutParams(imageParams2);
                holder.image2Fl.setLayoutParams(imageParams3);
                holder.image3Fl.setLayoutParams(imageParams4);
                // This branch runs only for exactly three images, so each nested check passes.
                // Entries 0, 1 and 2 fill image1, image2 and image3 in that order, each with its
                // own video marker.
                if (imageSize >= 1) {
                    holder.image1.setImageURI(Uri.parse(myBBSInfo.getImages().get(0).getPic()));
                    if (myBBSInfo.getImages().get(0).getIsVideo() == 1) {
                        holder.video1.setVisibility(View.VISIBLE);
                    }
                    if (imageSize >= 2) {
                        holder.image2.setImageURI(Uri.parse(myBBSInfo.getImages().get(1).getPic()));
                        if (myBBSInfo.getImages().get(1).getIsVideo() == 1) {
                            holder.video2.setVisibility(View.VISIBLE);
                        }
                        if (imageSize >= 3) {
                            holder.image3.setImageURI(Uri.parse(myBBSInfo.getImages().get(2).getPic()));
                            if (myBBSInfo.getImages().get(2).getIsVideo() == 1) {
                                holder.video3.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.image3.setImageURI(Uri.parse(""));
                        }

                    } else {
                        holder.image2.setImageURI(Uri.parse(""));
                        holder.image3.setImageURI(Uri.parse(""));
                    }
                } else {
                    holder.imageLay.setVisibility(View.GONE);
                }
            } else {
                // 无图或其他图片数量
                holder.image0Fl.setVisibility(View.GONE);
                // Posts with zero, two, or more than three images show no image area.
                holder.imageLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null list is accepted and shows as empty.
     */
    public void setDataList(List<MyBBSInfo> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up each view once when the row is inflated, so later binds reach the views through
     * these fields.
     */
    public class MorenViewHolder {

        public TextView tag_text;//标签
        public TextView title_text;//帖子标题
        public TextView name_text;//发布人
        public TextView read_text;//阅读次数
        public TextView time_text;//发布时间
        //单张照片
        public FrameLayout image0Fl;
        public SimpleDraweeView image0;
        public View video0;
        //多张照片
        public FrameLayout image1Fl;
        public FrameLayout image2Fl;
        public FrameLayout image3Fl;
        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;

        public View video1;
        public View video2;
        public View video3;

        public TextView imageCount;
        public RelativeLayout imageLay;// 图片父容器
        public RelativeLayout name_relay;
        public TextView canyu_text;//报名参与
        public View bottom_line;

        View statusView;

        public MorenViewHolder(View view) {
            initView(view);
        }

        /**
         * Each id has to exist in item_my_bbs_tiezi. findViewById returns null for an id it cannot
         * find, and the exception that follows in fillData is caught there.
         */
        private void initView(View view) {
            image0Fl = (FrameLayout) view.findViewById(R.id.image0Fl);
            image1Fl = (FrameLayout) view.findViewById(R.id.image1Fl);
            image2Fl = (FrameLayout) view.findViewById(R.id.image2Fl);
            image3Fl = (FrameLayout) view.findViewById(R.id.image3Fl);
            image0 = (SimpleDraweeView) view.findViewById(R.id.image0);
            video0 = view.findViewById(R.id.video0);
            bottom_line = view.findViewById(R.id.bottom_line);
            // --------------------------------------
            imageLay = (RelativeLayout) view.findViewById(R.id.image_lay);
            name_relay = (RelativeLayout) view.findViewById(R.id.name_relay);
            image1 = (SimpleDraweeView) view.findViewById(R.id.image1);
            image2 = (SimpleDraweeView) view.findViewById(R.id.image2);
            image3 = (SimpleDraweeView) view.findViewById(R.id.image3);

            video1 = view.findViewById(R.id.video1);
            video2 = view.findViewById(R.id.video2);
            video3 = view.findViewById(R.id.video3);

            imageCount = (TextView) view.findViewById(R.id.image_count);
            title_text = (TextView) view.findViewById(R.id.title_text);
            tag_text = (TextView) view.findViewById(R.id.tag_text);
            name_text = (TextView) view.findViewById(R.id.name_text);
            read_text = (TextView) view.findViewById(R.id.read_text);
            time_text = (TextView) view.findViewById(R.id.time_text);
            canyu_text = (TextView) view.findViewById(R.id.canyu_text);
            statusView = view.findViewById(R.id.statusView);
        }
    }

}
