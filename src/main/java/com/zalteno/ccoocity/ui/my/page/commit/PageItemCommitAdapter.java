/*
 * Shows a list of PageCommitEntity records as RecyclerView rows, followed by one loading footer
 * row after the last record. getItemViewType picks a layout from the topic's data type and image
 * count, onCreateViewHolder inflates the matching VH or a MyViewFootHolder, and onBindViewHolder
 * fills it. Each row has two parts: the reply, shown with the face and nick from
 * PublicUtils.getUserInfo(), and the topic it belongs to. Taps on the row or the title hand a nav
 * string to PublicUtils.splitTiaoZhuanNavAndTurn. The footer's state is kept in LoadingStyle and
 * updated through setLoadStyle.
 */
package com.zalteno.ccoocity.ui.my.page.commit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.my.page.TipUtils;
import com.zalteno.ccoocity.ui.my.page.imageutil.ImageSizeUtil;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;

import java.util.List;

/**
 * Positions 0 to mDatas.size() - 1 are data rows, and position mDatas.size() is always the footer,
 * so every index check in this class depends on that layout.
 */
public class PageItemCommitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Used to build footer holders and passed to every navigation call made from click listeners and
   * title spans.
   */
  private Context mContext;
  /**
   * Passed unchanged to each MyViewFootHolder this adapter creates.
   */
  private LoadingMoreFooter.CallBack mCallback;
  /**
   * The caller's list is stored as given, without a copy, and is read on every count, type and
   * bind call, so the owner must notify the adapter after changing it.
   */
  private List<PageCommitEntity> mDatas;
  /**
   * Footer state given to MyViewFootHolder.setLoadingState; it starts at the int default 0, which
   * isCanLoadMore treats as able to load more.
   */
  private int LoadingStyle;


  //布局类型
  private final int FOOT_TYPE = 1111;

  //贴吧页的普通Item
  private final int HOME_ITEM_NOPIC = 1;
  /**
   * Topics whose image list holds one or two entries.
   */
  private final int HOME_ITEM_ONE = 2;
  /**
   * Topics with three or more images and a data type other than 2.
   */
  private final int HOME_ITEM_TWO = 3;

  /**
   * Topics whose data type is 2; their layout can show a video cover or an image grid of up to
   * nine.
   */
  private final int HOME_ITEM_NAONAO = 100;

  /**
   * LoadingStyle is not set here, so the footer starts in state 0.
   */
  public PageItemCommitAdapter(Context mContext, List<PageCommitEntity> datas, LoadingMoreFooter.CallBack callback) {
    this.mContext = mContext;
    this.mDatas = datas;
    this.mCallback = callback;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    // Each type constant maps to one layout resource, and the footer gets its own holder that
    // carries the callback.
    if (viewType == FOOT_TYPE) {
      viewHolder = new MyViewFootHolder(mContext, parent, mCallback);
    } else if (viewType == HOME_ITEM_NOPIC) {
      viewHolder = VH.get(parent, R.layout.page_item_item_commit_nopic_layout);
    } else if (viewType == HOME_ITEM_ONE) {
      viewHolder = VH.get(parent, R.layout.page_item_item_commit_single_layout);
    } else if (viewType == HOME_ITEM_TWO) {
      viewHolder = VH.get(parent, R.layout.page_item_item_commit_two_layout);
    } else if (viewType == HOME_ITEM_NAONAO) {
      viewHolder = VH.get(parent, R.layout.page_item_item_commit_nao_layout);
    } else {
      // Any unknown type also gets a footer holder, so this method never returns null.
      viewHolder = new MyViewFootHolder(mContext, parent, mCallback);
    }
    return viewHolder;
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    // The footer is checked first because its position equals mDatas.size(), and mDatas.get at
    // that index would throw.
    if (getItemViewType(i) == FOOT_TYPE) {
      ((MyViewFootHolder) viewHolder).setLoadingState(LoadingStyle);
    } else {
      final PageCommitEntity entity = mDatas.get(i);
      final PageCommitEntity.ReplyInfo replyInfo = entity.getReplyInfo();
      // Topic info may be null; each branch below handles that case separately.
      final PageCommitEntity.TopicInfo mTopicInfo = entity.getTopicInfo();

      switch (getItemViewType(i)) {
        case HOME_ITEM_NAONAO:
          VH headerHolder = (VH) viewHolder;

          // The reply side always uses the current user's face and nick; only the time and body
          // come from the reply itself.
          ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), (SimpleDraweeView) headerHolder.getView(R.id.sdv_myuser_header_page_commit_nao));
          headerHolder.setText(R.id.tv_myuser_name_page_commit_nao, PublicUtils.getUserInfo().getNick());
          headerHolder.setText(R.id.tv_mypublish_time_page_commit_nao, replyInfo.getReplyTime());
          TextView zhipingmsg = (TextView) headerHolder.getView(R.id.tv_commit_msg_page_commit_nao);
          // The body goes through SmileyParser so that its text is shown with smiley spans rather
          // than as raw text.
          CharSequence spannableString = SmileyParser.getInstances().addSmileySpans(replyInfo.getBody(), false, 16);
          zhipingmsg.setText(spannableString);

          // getItemViewType only gives this type when topic info is non-null, so this branch is
          // the normal path.
          if (null != mTopicInfo) {
            ImageLoaderTools.display(mTopicInfo.getUserFace(), (SimpleDraweeView) headerHolder.getView(R.id.sdv_user_header_page_commit_nao));
            headerHolder.setText(R.id.tv_user_name_page_commit_nao, mTopicInfo.getNick());
            headerHolder.setText(R.id.tv_publish_time_page_commit_nao, mTopicInfo.getCreateTime());
            TextView textView = (TextView) headerHolder.getView(R.id.tv_content_page_commit_nao);

            // With a board name, the title becomes two clickable parts built by setTitleClick;
            // without one, the title is shown as plain text.
            if (!TextUtils.isEmpty(mTopicInfo.getBName())) {
              setTitleClick(textView, mTopicInfo.getBName(), mTopicInfo.getBUrl(), mTopicInfo.getTitle(), mTopicInfo.getNav());
            } else {
              textView.setText(mTopicInfo.getTitle());
            }

            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Tapping anywhere on the row navigates with the topic's nav value.
                PublicUtils.splitTiaoZhuanNavAndTurn(mTopicInfo.getNav(), mContext);
              }
            });


            // Video is checked before images, so a video topic shows only the cover section, even
            // if it also has several images.
            if (mTopicInfo.getIsVideo() == 1) {
              headerHolder.getView(R.id.ll_image_part_page_commit_nao).setVisibility(View.VISIBLE);
              headerHolder.getView(R.id.page_video_image_part).setVisibility(View.VISIBLE);
              headerHolder.getView(R.id.page_only_image_part).setVisibility(View.GONE);

              // Only the first image is used as the video cover, sized with its video scale; with
              // no images, empty strings are passed instead.
              if (mTopicInfo.getImage() != null && mTopicInfo.getImage().size() > 0) {
                PageShouChangEntity.PageShouChanImage pageShouChanImage = mTopicInfo.getImage().get(0);
                ImageSizeUtil.setPageVideoSize(pageShouChanImage.getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_video_image_show), pageShouChanImage.getVideoScale());
              } else {
                ImageSizeUtil.setPageVideoSize("", (SimpleDraweeView) headerHolder.getView(R.id.page_video_image_show), "");
              }
            } else if (mTopicInfo.getImage() != null && mTopicInfo.getImage().size() > 0) {

              // Image-only mode: the image section is shown and the video part is hidden.
              headerHolder.getView(R.id.ll_image_part_page_commit_nao).setVisibility(View.VISIBLE);
              headerHolder.getView(R.id.page_video_image_part).setVisibility(View.GONE);
              headerHolder.getView(R.id.page_only_image_part).setVisibility(View.VISIBLE);

              // Each count from 1 to 9 shows exactly one of the four image layouts and hides the
              // rest, because a reused holder may still show the previous topic's layout.
              switch (mTopicInfo.getImage().size()) {
                case 1:
                  headerHolder.getView(R.id.page_only_image_imageone).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);
                  ImageSizeUtil.setPageNaoImageOneSize(mTopicInfo.getImage().get(0).getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imageone));
                  break;
                case 2:
                  headerHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);

                  PageShouChangEntity.PageShouChanImage imageTwoOne = mTopicInfo.getImage().get(0);
                  PageShouChangEntity.PageShouChanImage imageTwoTwo = mTopicInfo.getImage().get(1);
                  ImageSizeUtil.setPageNaoImageTwoSize(imageTwoOne.getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagetwo_one), imageTwoTwo.getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagetwo_two));

                  break;
                case 3:
                  headerHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.GONE);


                  PageShouChangEntity.PageShouChanImage imageThrOne = mTopicInfo.getImage().get(0);
                  PageShouChangEntity.PageShouChanImage imageThrTwo = mTopicInfo.getImage().get(1);
                  PageShouChangEntity.PageShouChanImage imageThrThr = mTopicInfo.getImage().get(2);
                  ImageSizeUtil.setPageNaoImageThrSize(imageThrOne.getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagethr_one), imageThrTwo.getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagethr_two), imageThrThr.getPic(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagethr_thr));
                  break;
                case 4:
                case 5:
                case 6:
                  headerHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                  // With 4 to 6 images, only the first two grid rows are shown; for example, 5
                  // images fill rows one and two and leave the third row hidden.
                  headerHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.GONE);

                  // All nine grid views and the full image list are passed, and ImageSizeUtil
                  // fills them from the list.
                  ImageSizeUtil.setPageNaoImageMoreSize(mTopicInfo.getImage(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_one), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_two), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_thr), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_fou), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_fiv), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_six), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_sen), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_eig), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_nin));
                  break;
                case 7:
                case 8:
                case 9:
                  headerHolder.getView(R.id.page_only_image_imageone).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_two).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_thr).setVisibility(View.GONE);
                  headerHolder.getView(R.id.page_only_image_layout_more).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_more_one).setVisibility(View.VISIBLE);
                  headerHolder.getView(R.id.page_only_image_layout_more_two).setVisibility(View.VISIBLE);
                  // With 7 to 9 images, all three grid rows are shown; for example, 8 images use
                  // three rows.
                  headerHolder.getView(R.id.page_only_image_layout_more_thr).setVisibility(View.VISIBLE);

                  ImageSizeUtil.setPageNaoImageMoreSize(mTopicInfo.getImage(), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_one), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_two), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_thr), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_fou), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_fiv), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_six), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_sen), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_eig), (SimpleDraweeView) headerHolder.getView(R.id.page_only_image_imagemore_nin));
                  break;
              }
            } else {
              // A topic with no video and no images hides the whole image section.
              headerHolder.getView(R.id.ll_image_part_page_commit_nao).setVisibility(View.GONE);
            }

          } else {
            // The texts are cleared because a recycled holder may still show the previous topic's
            // name and time.
            headerHolder.setText(R.id.tv_user_name_page_commit_nao, "");
            headerHolder.setText(R.id.tv_publish_time_page_commit_nao, "");
            headerHolder.getView(R.id.ll_image_part_page_commit_nao).setVisibility(View.GONE);
            headerHolder.getView(R.id.tv_content_page_commit_nao).setVisibility(View.GONE);
          }
          break;
        case HOME_ITEM_NOPIC:
          VH headerHolder1 = (VH) viewHolder;

          // Rows without pictures show the same reply part as the other layouts, using their own
          // view ids.
          ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), (SimpleDraweeView) headerHolder1.getView(R.id.sdv_myuser_header_page_no));
          headerHolder1.setText(R.id.tv_myuser_name_page_none, PublicUtils.getUserInfo().getNick());
          headerHolder1.setText(R.id.tv_mypublish_time_page_none, replyInfo.getReplyTime());
          TextView zhipingnomsg = (TextView) headerHolder1.getView(R.id.tv_commit_msg_no);
          CharSequence zhiping = SmileyParser.getInstances().addSmileySpans(replyInfo.getBody(), false, 16);
          zhipingnomsg.setText(zhiping);

          // A null topic can reach this type, because getItemViewType maps a missing topic to
          // HOME_ITEM_NOPIC.
          if (null != mTopicInfo) {
            ImageLoaderTools.display(mTopicInfo.getUserFace(), (SimpleDraweeView) headerHolder1.getView(R.id.sdv_user_header_page_no));
            headerHolder1.setText(R.id.tv_user_name_page_none, mTopicInfo.getNick());
            headerHolder1.setText(R.id.tv_publish_time_page_none, mTopicInfo.getCreateTime());
            TextView tx = (TextView) headerHolder1.getView(R.id.tv_page_content);
            // Set visible again because the null branch of an earlier bind may have hidden this
            // view.
            tx.setVisibility(View.VISIBLE);
            CharSequence one = SmileyParser.getInstances().addSmileySpans(mTopicInfo.getTitle(), false, 16);
            tx.setText(one);

            headerHolder1.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PublicUtils.splitTiaoZhuanNavAndTurn(mTopicInfo.getNav(), mContext);
              }
            });

          } else {

            headerHolder1.setText(R.id.tv_user_name_page_none, "");
            headerHolder1.setText(R.id.tv_publish_time_page_none, "");
            headerHolder1.getView(R.id.tv_page_content).setVisibility(View.GONE);
            // The listener is removed so that a reused row cannot navigate to the topic it showed
            // before.
            headerHolder1.itemView.setOnClickListener(null);

          }
          break;

        case HOME_ITEM_ONE:
          VH headerHolder2 = (VH) viewHolder;

          ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), (SimpleDraweeView) headerHolder2.getView(R.id.sdv_myuser_header_page_one));
          headerHolder2.setText(R.id.tv_myuser_name_page_one, PublicUtils.getUserInfo().getNick());
          headerHolder2.setText(R.id.tv_mypublish_time_page_one, replyInfo.getReplyTime());
          TextView zhiping2 = (TextView) headerHolder2.getView(R.id.tv_commit_msg_one);
          CharSequence zhiping1 = SmileyParser.getInstances().addSmileySpans(replyInfo.getBody(), false, 16);
          zhiping2.setText(zhiping1);

          if (null != mTopicInfo) {
            ImageLoaderTools.display(mTopicInfo.getUserFace(), (SimpleDraweeView) headerHolder2.getView(R.id.sdv_user_header_page_one));
            headerHolder2.setText(R.id.tv_user_name_page_one, mTopicInfo.getNick());
            headerHolder2.setText(R.id.tv_publish_time_page_one, mTopicInfo.getCreateTime());
            TextView tx = (TextView) headerHolder2.getView(R.id.tv_page_one_content);
            CharSequence one = SmileyParser.getInstances().addSmileySpans(mTopicInfo.getTitle(), false, 16);
            tx.setText(one);

            // This type is only chosen when the list is non-null with one or two entries, so
            // get(0) is in range.
            List<PageShouChangEntity.PageShouChanImage> image = mTopicInfo.getImage();

            SimpleDraweeView mImageView = (SimpleDraweeView) headerHolder2.getView(R.id.iv_page_one_image);
            // Square side for the single image; for example, a 1080 px screen with dip2px(12)
            // returning 36 gives (1080 - 36) / 2 = 522.
            int wh = (CcooApp.mScreenWidth - PublicUtils.dip2px(12)) / 2;
            ImageLoaderTools.displayWith(image.get(0).getPic(), mImageView, wh, wh);

            // The video badge follows the first image's own isVideo flag, not the topic's flag.
            if (image.get(0).getIsVideo() == 1) {
              headerHolder2.getView(R.id.iv_page_one_image_video).setVisibility(View.VISIBLE);
            } else {
              headerHolder2.getView(R.id.iv_page_one_image_video).setVisibility(View.GONE);
            }

            // Only the first image is shown, so a count label appears when there are two.
            if (image.size() == 2) {
              headerHolder2.getView(R.id.tv_page_one_two_image).setVisibility(View.VISIBLE);
              headerHolder2.setText(R.id.tv_page_one_two_image, "共" + "2" + "张");
            } else {
              headerHolder2.getView(R.id.tv_page_one_two_image).setVisibility(View.GONE);
            }

            headerHolder2.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                PublicUtils.splitTiaoZhuanNavAndTurn(mTopicInfo.getNav(), mContext);
              }
            });

          }
          break;

        case HOME_ITEM_TWO:
          VH headerHolder3 = (VH) viewHolder;

          ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), (SimpleDraweeView) headerHolder3.getView(R.id.sdv_myuser_header_page_two));
          headerHolder3.setText(R.id.tv_myuser_name_page_two, PublicUtils.getUserInfo().getNick());
          headerHolder3.setText(R.id.tv_mypublish_time_page_two, replyInfo.getReplyTime());
          TextView zhiping3 = (TextView) headerHolder3.getView(R.id.tv_commit_msg_two);
          CharSequence zhipingtwo = SmileyParser.getInstances().addSmileySpans(replyInfo.getBody(), false, 16);
          zhiping3.setText(zhipingtwo);


          if (null != mTopicInfo) {
            ImageLoaderTools.display(mTopicInfo.getUserFace(), (SimpleDraweeView) headerHolder3.getView(R.id.sdv_user_header_page_two));
            headerHolder3.setText(R.id.tv_user_name_page_two, mTopicInfo.getNick());
            headerHolder3.setText(R.id.tv_publish_time_page_two, mTopicInfo.getCreateTime());
            TextView tx = (TextView) headerHolder3.getView(R.id.tv_page_two_content);
            CharSequence one = SmileyParser.getInstances().addSmileySpans(mTopicInfo.getTitle(), false, 16);
            tx.setText(one);

            int withPixcel = (CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(24)) / 3;

            SimpleDraweeView imageViewOne = (SimpleDraweeView) headerHolder3.getView(R.id.iv_page_two_image_one);
            SimpleDraweeView imageViewTwo = (SimpleDraweeView) headerHolder3.getView(R.id.iv_page_two_image_two);
            SimpleDraweeView imageViewThree = (SimpleDraweeView) headerHolder3.getView(R.id.iv_page_two_image_thr);

            // This type requires at least three images, so indexes 0 to 2 are always present.
            List<PageShouChangEntity.PageShouChanImage> image = mTopicInfo.getImage();
            ImageLoaderTools.display(image.get(0).getPic(), imageViewOne);
            ImageLoaderTools.display(image.get(1).getPic(), imageViewTwo);
            // Forced visible each time, so a reused holder always shows the third slot.
            imageViewThree.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(image.get(2).getPic(), imageViewThree);

            if (image.get(0).getIsVideo() == 1) {
              headerHolder3.getView(R.id.iv_page_two_image_one_video).setVisibility(View.VISIBLE);
            } else {
              headerHolder3.getView(R.id.iv_page_two_image_one_video).setVisibility(View.GONE);
            }

            if (image.get(1).getIsVideo() == 1) {
              headerHolder3.getView(R.id.iv_page_two_image_two_video).setVisibility(View.VISIBLE);
            } else {
              headerHolder3.getView(R.id.iv_page_two_image_two_video).setVisibility(View.GONE);
            }

            if (image.get(2).getIsVideo() == 1) {
              headerHolder3.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.VISIBLE);
            } else {
              headerHolder3.getView(R.id.iv_page_two_image_thr_video).setVisibility(View.GONE);
            }


            // The label shows the full count only when some images are not displayed; for example,
            // 5 images show three slots and the text 共5张.
            if (image.size() > 3) {
              headerHolder3.getView(R.id.tv_page_two_more_image).setVisibility(View.VISIBLE);
              headerHolder3.setText(R.id.tv_page_two_more_image, "共" + image.size() + "张");
            } else {
              headerHolder3.getView(R.id.tv_page_two_more_image).setVisibility(View.GONE);
            }


            headerHolder3.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                PublicUtils.splitTiaoZhuanNavAndTurn(mTopicInfo.getNav(), mContext);
              }
            });
          }
          break;

      }

    }
  }

  @Override
  public int getItemViewType(int position) {

    // Default is the footer; the branches below replace it for data rows.
    int type = FOOT_TYPE;

    // A null list makes every position a footer, matching getItemCount's value of 1; with 3 items,
    // position 3 is the footer.
    if (mDatas == null || position == mDatas.size()) {
      type = FOOT_TYPE;
    } else {
      PageCommitEntity.TopicInfo topicInfo = mDatas.get(position).getTopicInfo();

      if (topicInfo != null) {
        // Data type 2 returns at once, before the image count is checked.
        if (topicInfo.getDataType() == 2) {
          return HOME_ITEM_NAONAO;
        } else {
          List<PageShouChangEntity.PageShouChanImage> image = topicInfo.getImage();
          if (image != null && image.size() > 0) {
            // One or two images select HOME_ITEM_ONE, and three or more select HOME_ITEM_TWO; for
            // example, size 4 gives HOME_ITEM_TWO.
            if (topicInfo.getImage().size() == 2 || topicInfo.getImage().size() == 1) {
              type = HOME_ITEM_ONE;
            } else {
              type = HOME_ITEM_TWO;
            }
          } else {
            type = HOME_ITEM_NOPIC;
          }
        }
      } else {
        // A missing topic uses the no-picture layout, whose bind code clears the topic fields.
        type = HOME_ITEM_NOPIC;
      }
    }

    return type;
  }

  /**
   * True only while the footer state is 0.
   */
  public boolean isCanLoadMore() {

    return LoadingStyle == 0;
  }

  /**
   * Stores the new footer state and redraws only the footer row.
   */
  public void setLoadStyle(int LoadingStyle) {
    try {
      this.LoadingStyle = LoadingStyle;
      // The footer sits at index mDatas.size(), one past the last data row.
      notifyItemChanged(mDatas.size());
    } catch (Exception e) {
      // If the partial update throws, for example with a null list, the whole list is refreshed
      // instead.
      e.printStackTrace();
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer; a null list still shows the footer alone.
    return mDatas == null ? 1 : mDatas.size() + 1;
  }


  //标题处理
  private void setTitleClick(TextView tvTitle, final String bName, final String bUrl, final String title, final String nav) {
    // The board-name and title offsets below assume the string from TipUtils has the board name at
    // the start and the title starting two characters after it.
    SpannableString spanString = TipUtils.articleTipStr(bName, title);
    ClickableSpan clickBName = new ClickableSpan() {
      @Override
      public void onClick(View widget) {

        // Tapping the board part navigates with bUrl instead of the topic's nav.
        PublicUtils.splitTiaoZhuanNavAndTurn(bUrl, mContext);

      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // The underline is turned off, so the clickable parts do not look like links.
        ds.setUnderlineText(false);
      }
    };
    ClickableSpan clickTitle = new ClickableSpan() {
      @Override
      public void onClick(View widget) {

        // Tapping the title part navigates with the topic's nav, the same target as a row tap.
        PublicUtils.splitTiaoZhuanNavAndTurn(nav, mContext);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
      }
    };
    // For example, a board name of length 3 and a title of length 4 give start2 = 5 and end2 = 9,
    // so the board span covers 0 to 5 and the title span covers 5 to 9.
    int start2 = bName.length() + 2;
    int end2 = start2 + title.length();

    spanString.setSpan(clickBName, 0, start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanString.setSpan(clickTitle, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Without LinkMovementMethod, a TextView does not send taps to ClickableSpan objects, so
    // neither span would respond.
    tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
    tvTitle.setText(spanString);

  }
}
