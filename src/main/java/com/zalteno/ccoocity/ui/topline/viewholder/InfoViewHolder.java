/*
 * Binds one feed row, either an ad entry or a regular info entry, into child views looked up once
 * per holder. The constructor resolves those views through initView and prebuilds layout params
 * for a three-column image row, which bindData reuses on every bind. bindData reads only the first
 * element of the bean's data list. It hides the row when that element is missing or an ad is
 * switched off. Otherwise it picks a layout mode from the ad's integer class type or from the
 * entry's image style string. Holders are recycled, so the branches reset visibility, title line
 * limits and layout params themselves.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.HomeReadModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

/**
 * initView fills the view fields once, and bindData rewrites them on every bind; is_video is the
 * only public field.
 */
public class InfoViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean> {
    SimpleDraweeView image0;
    RelativeLayout imageLay;
    RelativeLayout name_relay;
    SimpleDraweeView image1;
    SimpleDraweeView image2;
    SimpleDraweeView image3;
    TextView imageCount;
    TextView title_text;
    TextView tag_text;
    TextView name_text;
    TextView read_text;
    TextView time_text;
    TextView canyu_text;
    public ImageView is_video;
    /**
     * The four params below are shared by the atlas and multi-image branches of both item kinds.
     * This code never changes them after the constructor, so reusing them across binds is
     * consistent.
     */
    private RelativeLayout.LayoutParams imageParams1;//图集一布局
    private LinearLayout.LayoutParams imageParams2;//图集二布局
    private LinearLayout.LayoutParams imageParams3;//图集三布局
    private LinearLayout.LayoutParams imageParams4;//图集四布局
    View bottom_line;
    View info_relay;
    /**
     * initView reads itemView, so it can only run after super has returned.
     */
    public InfoViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.newhead_item1);
        initView();
        // The image row container sits under title_text with a 10dp gap and the small-image
        // height, and its width wraps its content.
        imageParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, PublicUtils.getXiaotuHeight());
        imageParams1.addRule(RelativeLayout.BELOW,R.id.title_text);
        imageParams1.topMargin= PublicUtils.dip2px(10);
        // Width 0 with weight 1 on all three slots splits the row's space equally. For example, a
        // 300px row with dip2px(5) = 15px loses 30px to the two gaps, so each slot gets 90px.
        imageParams2 = new LinearLayout.LayoutParams(0, PublicUtils.getXiaotuHeight());
        imageParams2.weight=1;
        imageParams3 = new LinearLayout.LayoutParams(0, PublicUtils.getXiaotuHeight());
        // Only the second and third slots carry a left margin, so the first slot sits flush at the
        // start of the row.
        imageParams3.leftMargin=PublicUtils.dip2px(5);
        imageParams3.weight=1;
        imageParams4 = new LinearLayout.LayoutParams(0, PublicUtils.getXiaotuHeight());
        imageParams4.leftMargin=PublicUtils.dip2px(5);
        imageParams4.weight=1;
    }

    /**
     * Each cast assumes the layout declares that id with the matching widget class. A class
     * mismatch throws ClassCastException in the constructor, outside bindData's catch, and a
     * missing id leaves the field null.
     */
    private void initView() {
        image0 =(SimpleDraweeView)itemView. findViewById(R.id.image0);
        bottom_line = itemView.findViewById(R.id.bottom_line);
        info_relay = itemView.findViewById(R.id.info_relay);
        imageLay=(RelativeLayout) itemView.findViewById(R.id.image_lay);
        name_relay=(RelativeLayout) itemView.findViewById(R.id.name_relay);
        image1 =(SimpleDraweeView)itemView.findViewById(R.id.image1);
        image2 =(SimpleDraweeView)itemView.findViewById(R.id.image2);
        image3 =(SimpleDraweeView)itemView.findViewById(R.id.image3);
        imageCount = (TextView) itemView.findViewById(R.id.image_count);
        title_text = (TextView) itemView.findViewById(R.id.title_text);
        tag_text= (TextView) itemView.findViewById(R.id.tag_text);
        name_text = (TextView) itemView.findViewById(R.id.name_text);
        read_text = (TextView) itemView.findViewById(R.id.read_text);
        time_text= (TextView) itemView.findViewById(R.id.time_text);
        canyu_text= (TextView) itemView.findViewById(R.id.canyu_text);
        is_video= (ImageView) itemView.findViewById(R.id.is_video);
    }





    /**
     * Holds two parallel render paths that repeat the same steps: title, tag, meta texts, the gap
     * above name_relay, then one image mode. The ad path keys on integer class types from the ad
     * entity, and the regular path keys on style strings from mData, so a layout change in one
     * path is not picked up by the other.
     */
    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean,int position) {
        // Everything runs inside one try. An exception at any step leaves the views already
        // updated in their new state and the rest as the recycled holder had them.
        try {
            // Only the first data element is rendered; a null or empty list leaves mData null.
            TouTiaoHeadBean.Data mData = null;
            if (mServerInfoBean.getData()!=null&&mServerInfoBean.getData().size()>0)
             mData=mServerInfoBean.getData().get(0);
        // These are reset to VISIBLE first because a recycled holder may still carry GONE from an
        // earlier hidden row.
        bottom_line.setVisibility(View.VISIBLE);
        info_relay.setVisibility(View.VISIBLE);
        // A row without data collapses both the content block and its divider instead of showing
        // stale content.
        if (mData == null) {
            bottom_line.setVisibility(View.GONE);
            info_relay.setVisibility(View.GONE);
            return;
        }
        // Ad rows take every displayed value from getShouyeAdEntity, not from mData's own fields.
        if(mData.isCcooAd()){//家园广告
            // An ad renders only when its entity exists and its show flag is exactly 1; any other
            // value hides the row the same way as missing data.
            if (mData.getShouyeAdEntity() == null ||mData.getShouyeAdEntity().getIsShow() != 1) {
                bottom_line.setVisibility(View.GONE);
                info_relay.setVisibility(View.GONE);
                return ;
            }
            bottom_line.setVisibility(View.VISIBLE);
            is_video.setVisibility(View.GONE);
            // image0's existing params are edited in place, so the rules they got from the layout
            // file are kept.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image0.getLayoutParams();
            // Integer division truncates. A 1080px screen with dip2px(34) = 100 gives 980 / 3 =
            // 326px.
            layoutParams.width = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(34)) / 3;// 设置图片的显示大小
            layoutParams.height = PublicUtils.getXiaotuHeight();
            image0.setLayoutParams(layoutParams);
            title_text.setText(mData.getShouyeAdEntity().getTitle());
            // The else branch must reset the minimum height to 0, or a recycled view would keep
            // the 45dp floor from an earlier class type 0 row.
            if (mData.getShouyeAdEntity().getClassType() == 0) {
                title_text.setMaxLines(3);
                title_text.setMinHeight(PublicUtils.dip2px(45));
            } else {
                title_text.setMinHeight(0);
                title_text.setMaxLines(2);
            }
            // Ads always get color_333 for the title, and no read-state lookup is made for them.
            title_text.setTextColor(context.getResources().getColor(R.color.color_333));
            // The ad tag text is fixed and always shown, with the same gray shape and color_999
            // that a regular entry gets when its sourceType equals this same literal.
            tag_text.setText("广告");
            tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            tag_text.setTextColor(context.getResources().getColor(R.color.color_999));
            tag_text.setVisibility(View.VISIBLE);
            // An empty memo hides name_text; otherwise the memo is shortened by
            // PublicUtils.getTextSplit before display.
            if (mData.getShouyeAdEntity().getMemo().equals("")){
                name_text.setVisibility(View.GONE);
            } else {
                name_text.setVisibility(View.VISIBLE);
                name_text.setText(PublicUtils.getTextSplit(context,mData.getShouyeAdEntity().getMemo(), 7,9,11,"..."));
            }

            // Ads show no read_text or canyu_text, and time_text is emptied instead of hidden.
            read_text.setVisibility(View.GONE);
            time_text.setText("");
            canyu_text.setVisibility(View.GONE);
            // A fresh params object on each bind means name_relay never inherits the margin chosen
            // for an earlier row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.image_lay);
            // Class types 1 and 2 get a 10dp gap under the image row, and every other type gets
            // 15dp.
            if (mData.getShouyeAdEntity().getClassType() == 2 || mData.getShouyeAdEntity().getClassType() == 1) {
                params.topMargin = PublicUtils.dip2px(10);
            } else {
                params.topMargin = PublicUtils.dip2px(15);
            }
            name_relay.setLayoutParams(params);
            if (mData.getShouyeAdEntity().getClassType() == -1) {//无图
                image0.setVisibility(View.GONE);
                imageLay.setVisibility(View.GONE);
            } else if (mData.getShouyeAdEntity().getClassType() == 0) {//小图
                image0.setVisibility(View.VISIBLE);
                imageLay.setVisibility(View.GONE);

                // Pic may be a pipe-separated list, and only its first segment is used here. The
                // pattern escapes the pipe because String.split takes a regular expression, in
                // which a bare pipe matches the empty string and would split between every
                // character.
                if (!mData.getShouyeAdEntity().getPic().contains("|"))
                    image0.setImageURI(Uri.parse(mData.getShouyeAdEntity().getPic()));
                else
                    image0.setImageURI(Uri.parse(mData.getShouyeAdEntity().getPic().split("\\|")[0]));

            } else if (mData.getShouyeAdEntity().getClassType() == 1) {//视频
                // Video mode shows one image in image1, hides the other two slots with GONE, and
                // keeps imageCount INVISIBLE.
                image0.setVisibility(View.GONE);
                imageLay.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                imageCount.setVisibility(View.INVISIBLE);
                // Fresh params with the large-image height replace whatever an earlier atlas or
                // multi-image bind set on imageLay and image1. MATCH_PARENT lets image1 span the
                // whole row.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, PublicUtils.getDatuHeight());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.getDatuHeight());
                params1.addRule(RelativeLayout.BELOW, R.id.title_text);
                params1.topMargin = PublicUtils.dip2px(10);
                imageLay.setLayoutParams(params1);
                image1.setLayoutParams(params2);
                // The play badge follows the outer bean's video flag, not the ad entity; any value
                // other than 1 hides it.
                if (mServerInfoBean.getIsVideo() == 1)
                    is_video.setVisibility(View.VISIBLE);
                else
                    is_video.setVisibility(View.GONE);
                if (!mData.getShouyeAdEntity().getPic().contains("|"))
                    image1.setImageURI(Uri.parse(mData.getShouyeAdEntity().getPic()));
                else
                    image1.setImageURI(Uri.parse(mData.getShouyeAdEntity().getPic().split("\\|")[0]));

            } else if (mData.getShouyeAdEntity().getClassType() == 2) {//图集
                // Atlas mode makes all three slots visible whatever the number of URLs, so empty
                // slots still hold their third of the row.
                image0.setVisibility(View.GONE);
                imageLay.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                imageCount.setVisibility(View.INVISIBLE);
                imageLay.setLayoutParams(imageParams1);
                image1.setLayoutParams(imageParams2);
                image2.setLayoutParams(imageParams3);
                image3.setLayoutParams(imageParams4);
                // split drops trailing empty strings, so pingtu is empty only when pic consists
                // solely of pipes, such as "||". An empty pic still yields one empty element and
                // takes the first branch.
                String[] pingtu = mData.getShouyeAdEntity().getPic().split("\\|");
                if (pingtu.length >= 1) {
                    image1.setImageURI(Uri.parse(pingtu[0]));
                    if (pingtu.length >= 2) {
                        image2.setImageURI(Uri.parse(pingtu[1]));
                        if (pingtu.length >= 3)
                            image3.setImageURI(Uri.parse(pingtu[2]));
                        else
                            image3.setImageURI(Uri.parse(""));
                    } else {
                        // Slots past the available URLs get an empty URI, so a recycled slot does
                        // not keep a picture from a previous row.
                        image2.setImageURI(Uri.parse(""));
                        image3.setImageURI(Uri.parse(""));
                    }
                } else {//没有图片
                    imageLay.setVisibility(View.GONE);
                }

            } else  {
                // For any other class type, the image mode is inferred from the pic string itself.
                if (mData.getShouyeAdEntity().getPic().equals("")) {//无图
                    image0.setVisibility(View.GONE);
                    imageLay.setVisibility(View.GONE);
                } else if (!mData.getShouyeAdEntity().getPic().contains("|") || mData.getShouyeAdEntity().getPic().split("\\|").length == 2) {// 小图
                    // These lines override the title limits chosen earlier by class type, because
                    // this mode is decided by the pic string instead.
                    title_text.setMinHeight(PublicUtils.dip2px(45));
                    title_text.setMaxLines(3);
                    image0.setVisibility(View.VISIBLE);
                    imageLay.setVisibility(View.GONE);
                    if (!mData.getShouyeAdEntity().getPic().contains("|"))
                        image0.setImageURI(Uri.parse(mData.getShouyeAdEntity().getPic()));
                    else
                        image0.setImageURI(Uri.parse(mData.getShouyeAdEntity().getPic().split("\\|")[0]));
                } else {//多图
                    // Slots start INVISIBLE and are revealed one by one as URLs exist. INVISIBLE
                    // keeps each weighted slot's width, so one or two images stay a third wide
                    // instead of stretching.
                    image0.setVisibility(View.GONE);
                    imageLay.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.INVISIBLE);
                    image2.setVisibility(View.INVISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                    imageCount.setVisibility(View.INVISIBLE);
                    imageLay.setLayoutParams(imageParams1);
                    image1.setLayoutParams(imageParams2);
                    image2.setLayoutParams(imageParams3);
                    image3.setLayoutParams(imageParams4);
                    // With "a|b|c|d", the first three segments fill the slots and "d" is ignored.
                    String[] pingtu2 = mData.getShouyeAdEntity().getPic().split("\\|");
                    if (pingtu2.length >= 1) {
                        image1.setImageURI(Uri.parse(pingtu2[0]));
                        image1.setVisibility(View.VISIBLE);
                        if (pingtu2.length >= 2) {
                            image2.setImageURI(Uri.parse(pingtu2[1]));
                            image2.setVisibility(View.VISIBLE);
                            if (pingtu2.length >= 3) {
                                image3.setImageURI(Uri.parse(pingtu2[2]));
                                image3.setVisibility(View.VISIBLE);

                            }
                        }
                    } else {//没有图片
                        imageLay.setVisibility(View.GONE);
                    }

                }
            }
            } else{
            // Regular entries follow the ad path step for step. They read their fields from mData
            // and the outer bean, and they key the layout on the image style string instead of an
            // integer class type.
            bottom_line.setVisibility(View.VISIBLE);
            is_video.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image0.getLayoutParams();
            layoutParams.width = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(34)) / 3;// 设置图片的显示大小
            layoutParams.height = PublicUtils.getXiaotuHeight();
            image0.setLayoutParams(layoutParams);
            title_text.setText(mData.getTitle());
            // Style "1" takes the three-line title with a 45dp floor. Other styles reset the floor
            // to 0 so a recycled view drops it.
            if (mData.getImageCssStyle().equals("1")) {
                title_text.setMaxLines(3);
                title_text.setMinHeight(PublicUtils.dip2px(45));
            } else {
                title_text.setMinHeight(0);
                title_text.setMaxLines(2);
            }
            // The numeric id becomes a string by concatenation. When the HomeReadModel lookup for
            // id, first type and their ID returns true, the title uses color_999; otherwise it
            // uses color_333.
            if (HomeReadModel.isHavaInfo(mServerInfoBean.getId() + "", mServerInfoBean.getFirstType(), mServerInfoBean.getTheirID())) {
                title_text.setTextColor(context.getResources().getColor(R.color.color_999));
            } else {
                title_text.setTextColor(context.getResources().getColor(R.color.color_333));
            }
            // An empty tag style hides the tag. Otherwise its look depends on whether sourceType
            // equals the same literal the ad path uses for its fixed tag text.
            if (mServerInfoBean.getTagStyle().equals("")) {
                tag_text.setVisibility(View.GONE);
            } else {
                tag_text.setText(mServerInfoBean.getTagStyle());
                if (mServerInfoBean.getSourceType().equals("广告")) {
                    tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                    tag_text.setTextColor(context.getResources().getColor(R.color.color_999));
                } else {
                    tag_text.setBackgroundResource(R.drawable.newhead_tag_shape);
                    tag_text.setTextColor(Color.parseColor("#fe5500"));
                }
                tag_text.setVisibility(View.VISIBLE);
            }
            // variable8 feeds name_text through the same shortening as the ad memo, and variable1
            // feeds read_text; each view is hidden when its value is empty.
            if (mData.getVariable8().equals(""))
                name_text.setVisibility(View.GONE);
            else {
                name_text.setVisibility(View.VISIBLE);
                name_text.setText(PublicUtils.getTextSplit(context, mData.getVariable8(),7, 9, 11,"..."));

            }
            if (mData.getVariable1().equals(""))
                read_text.setVisibility(View.GONE);
            else {
                read_text.setVisibility(View.VISIBLE);
                read_text.setText(mData.getVariable1());
            }
            // time_text is always filled here, unlike the ad path, which empties it.
            time_text.setText(mData.getTime());
            // canyu_text shows only on an exact string match of sourceType against one literal.
            if (mServerInfoBean.getSourceType().equals("话题")) {
                canyu_text.setVisibility(View.VISIBLE);
            } else {
                canyu_text.setVisibility(View.GONE);
            }
            // This is the same margin rule as the ad path: styles "2" and "3" get 10dp under the
            // image row, and all others get 15dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.image_lay);
            if (mData.getImageCssStyle().equals("3") || mData.getImageCssStyle().equals("2")) {
                params.topMargin = PublicUtils.dip2px(10);
            } else {
                params.topMargin = PublicUtils.dip2px(15);
            }
            name_relay.setLayoutParams(params);
            if (mData.getImageCssStyle().equals("0")) {//无图
                image0.setVisibility(View.GONE);
                imageLay.setVisibility(View.GONE);
            } else if (mData.getImageCssStyle().equals("1")) {//小图
                image0.setVisibility(View.VISIBLE);
                imageLay.setVisibility(View.GONE);

                if (!mData.getImage().contains("|"))
                    image0.setImageURI(Uri.parse(mData.getImage()));
                else
                    image0.setImageURI(Uri.parse(mData.getImage().split("\\|")[0]));

            } else if (mData.getImageCssStyle().equals("2")) {//视频
                // This matches the ad video mode, but the URL comes from getImage.
                image0.setVisibility(View.GONE);
                imageLay.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                imageCount.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, PublicUtils.getDatuHeight());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtils.getDatuHeight());
                params1.addRule(RelativeLayout.BELOW, R.id.title_text);
                params1.topMargin = PublicUtils.dip2px(10);
                imageLay.setLayoutParams(params1);
                image1.setLayoutParams(params2);
                if (mServerInfoBean.getIsVideo() == 1)
                    is_video.setVisibility(View.VISIBLE);
                else
                    is_video.setVisibility(View.GONE);
                if (!mData.getImage().contains("|"))
                    image1.setImageURI(Uri.parse(mData.getImage()));
                else
                    image1.setImageURI(Uri.parse(mData.getImage().split("\\|")[0]));

            } else if (mData.getImageCssStyle().equals("3")) {//图集
                image0.setVisibility(View.GONE);
                imageLay.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                imageCount.setVisibility(View.INVISIBLE);
                imageLay.setLayoutParams(imageParams1);
                image1.setLayoutParams(imageParams2);
                image2.setLayoutParams(imageParams3);
                image3.setLayoutParams(imageParams4);
                // The split rules match the ad atlas: only an all-pipe image string gives an empty
                // array, which hides the image row.
                String[] pingtu = mData.getImage().split("\\|");
                if (pingtu.length >= 1) {
                    image1.setImageURI(Uri.parse(pingtu[0]));
                    if (pingtu.length >= 2) {
                        image2.setImageURI(Uri.parse(pingtu[1]));
                        if (pingtu.length >= 3)
                            image3.setImageURI(Uri.parse(pingtu[2]));
                        else
                            image3.setImageURI(Uri.parse(""));
                    } else {
                        image2.setImageURI(Uri.parse(""));
                        image3.setImageURI(Uri.parse(""));
                    }
                } else {//没有图片
                    imageLay.setVisibility(View.GONE);
                }

            } else  {
                // The fallback uses the same pic-string heuristic as the ads: empty means no
                // image, one URL or two segments means image0, and more segments means the
                // three-slot row.
                if (mData.getImage().equals("")) {//无图
                    image0.setVisibility(View.GONE);
                    imageLay.setVisibility(View.GONE);
                } else if (!mData.getImage().contains("|") || mData.getImage().split("\\|").length == 2) {// 小图
                    title_text.setMinHeight(PublicUtils.dip2px(45));
                    title_text.setMaxLines(3);
                    image0.setVisibility(View.VISIBLE);
                    imageLay.setVisibility(View.GONE);
                    if (!mData.getImage().contains("|"))
                        image0.setImageURI(Uri.parse(mData.getImage()));
                    else
                        image0.setImageURI(Uri.parse(mData.getImage().split("\\|")[0]));
                } else {//多图
                    image0.setVisibility(View.GONE);
                    imageLay.setVisibility(View.VISIBLE);
                    image1.setVisibility(View.INVISIBLE);
                    image2.setVisibility(View.INVISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                    imageCount.setVisibility(View.INVISIBLE);
                    imageLay.setLayoutParams(imageParams1);
                    image1.setLayoutParams(imageParams2);
                    image2.setLayoutParams(imageParams3);
                    image3.setLayoutParams(imageParams4);
                    String[] pingtu2 = mData.getImage().split("\\|");
                    if (pingtu2.length >= 1) {
                        image1.setImageURI(Uri.parse(pingtu2[0]));
                        image1.setVisibility(View.VISIBLE);
                        if (pingtu2.length >= 2) {
                            image2.setImageURI(Uri.parse(pingtu2[1]));
                            image2.setVisibility(View.VISIBLE);
                            if (pingtu2.length >= 3) {
                                image3.setImageURI(Uri.parse(pingtu2[2]));
                                image3.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//没有图片
                        imageLay.setVisibility(View.GONE);
                    }

                }
            }
            // isEmpty guards against null before equals. Only when variable3 matches the literal
            // is imageCount shown with that same text. Otherwise imageCount keeps whatever
            // visibility it already had.
            if (!TextUtils.isEmpty(mData.getVariable3())&&mData.getVariable3().equals("图集")){
                imageCount.setText(mData.getVariable3());
                imageCount.setVisibility(View.VISIBLE);
            }

          }
        }catch (Exception e){
            // Failures are only printed; the caller gets no signal that the bind stopped early.
            e.printStackTrace();
        }


    }


}
