package com.zalteno.ccoocity.ui.bbs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.web.VideoH5Activity;
import java.util.ArrayList;
import java.util.List;

/**
 * Thread detail screen. The reply list is shown from one of three lists chosen by listType, plus
 * the adopt-best-answer flow when isWenda is true.
 */
public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {

    public BbsInformationInfo bbsInformation;
    public BbsHuifuInfo curReplyBean;
    private int id;
    private LayoutInflater mInflater;
    private int Style = 0;

    //判断是否是问答问题 如果是 则为true
    public boolean isWenda = false;
    public int wenFloor = 0;
    private int listType = 0;
    private List<BbsHuifuInfo> zuixinData = new ArrayList<>();
    private List<BbsHuifuInfo> zuizanData = new ArrayList<>();
    private List<BbsHuifuInfo> dakaData = new ArrayList<>();


    /**
     * Binds one reply per row. Every row is recycled, so each bind step resets whatever state it
     * may have changed.
     */
    class MyAdapter extends BaseAdapter {

        LinearLayout.LayoutParams layoutParams;
        android.widget.LinearLayout.LayoutParams layoutParamsF;
        android.widget.LinearLayout.LayoutParams layoutParamsGIF;

        /**
         * The parameters are built once per adapter and reused for every row: 10dp above text, 5dp
         * above the at-user line, and 60x60dp GIFs.
         */
        public MyAdapter() {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = PublicUtils.dip2px(10);
            layoutParamsF = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsF.topMargin = PublicUtils.dip2px(5);
            layoutParamsGIF = new LinearLayout.LayoutParams(PublicUtils.dip2px(60),
                    PublicUtils.dip2px(60));
            layoutParamsGIF.topMargin = PublicUtils.dip2px(10);
        }

        @Override
        public int getCount() {

            // getView must use the same switch as this method, or positions will index the wrong
            // list. Any unknown listType falls back to zuixinData in both places.
            switch (listType) {

                case 0:
                    return zuixinData.size();
                case 1:
                    return zuizanData.size();
                case 2:
                    return dakaData.size();
                default:
                    return zuixinData.size();
            }
        }


        @Override
        public Object getItem(int position) {
            // This returns the position, not the reply bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        private void addHaoyou(LinearLayout ll, final BbsHuifuInfo bean, final int position) {

            final String haoyou = bean.getAtUser();
            // An at-user line is only added when the value contains a comma. A single name without
            // a comma shows nothing.
            if (!TextUtils.isEmpty(haoyou) && haoyou.contains(",")) {

                TextView tvHuirong = new TextView(activity);
                tvHuirong.setLineSpacing(2f, 1f);
                PublicUtils.setTypeFace(14, tvHuirong);
                tvHuirong.setText(SmileyParser.getInstances().addSmileySpans(" ", true, "", haoyou, new ClickSpanCallBack() {

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void atFriendClick(int userID) {
                        // Tapping an @-mentioned user opens that user's page, tagged with the bbs
                        // flag.
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", userID);
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                        startActivity(intent);
                    }
                }, 18));
                tvHuirong.setMovementMethod(LinkMovementMethod.getInstance());
                ll.addView(tvHuirong, layoutParamsF);
                setOnLongClickListener(tvHuirong, bean, position);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final HolderReply holderReply;
            final BbsHuifuInfo bean;

            switch (listType) {

                case 0:
                    bean = zuixinData.get(position);
                    break;

                case 1:
                    bean = zuizanData.get(position);
                    break;

                case 2:
                    bean = dakaData.get(position);
                    break;

                default:
                    bean = zuixinData.get(position);
                    break;
            }

            // This is the standard holder pattern: views are looked up once per inflated row and
            // reused through the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_item_new_noral_reply, null);
                holderReply = new HolderReply(convertView);
                convertView.setTag(holderReply);
            } else {
                holderReply = (HolderReply) convertView.getTag();
            }

            // A null entry returns the row unbound, so whatever the recycled view last showed
            // stays on screen.
            if (bean == null) return convertView;

            setClickListener(holderReply.donglayout, bean, position);

            // Every branch sets all three markers because rows are recycled. A branch that skipped
            // one would show the previous row's badge. Floor images 1 to 3 match the titles 沙发, 板凳
            // and 马扎.
            if (bean.getRtitle().equals("沙发")) {
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.VISIBLE);
                holderReply.loucheng_imageview.setBackgroundResource(R.drawable.news_discuss_image1);
            } else if (bean.getRtitle().equals("板凳")) {
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.VISIBLE);
                holderReply.loucheng_imageview.setBackgroundResource(R.drawable.news_discuss_image2);
            } else if (bean.getRtitle().equals("马扎")) {
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.VISIBLE);
                holderReply.loucheng_imageview.setBackgroundResource(R.drawable.news_discuss_image3);
            } else if (bean.getRtitle().contains("最佳答案")) {
                holderReply.loucheng_imageview.setVisibility(View.GONE);
                holderReply.zuijiahuifu_img.setVisibility(View.VISIBLE);
                holderReply.bestanswer_xiahuaxian.setVisibility(View.VISIBLE);
            } else {
                holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
                holderReply.zuijiahuifu_img.setVisibility(View.GONE);
                holderReply.loucheng_imageview.setVisibility(View.GONE);
            }

            // When Style is 1, the floor image is always hidden, whatever the title branch set
            // above.
            if (Style == 1) {
                holderReply.loucheng_imageview.setVisibility(View.GONE);
            }

            addGif(holderReply.gif_lay, bean.getExpression(), layoutParamsGIF);
            holderReply.name.setText(bean.getRoleName());
            String title = bean.getRtitle();
            if (title.contains("最佳答案")) {
                // contains("最佳答案") guarantees at least four characters, so substring(0, 2) is in
                // range. For example, "最佳答案" becomes "最佳".
                title = title.substring(0, 2);
            }
            holderReply.time.setText(title + " " + TimeTool.getTime(bean.getAddTime()));

            if (PublicUtils.isShowAddress(bean.getMapName())) {
                holderReply.time.setText(holderReply.time.getText() + " " + bean.getMapName());
            }
            PublicUtils.setLevelBg(holderReply.dengji, bean.getLevel());

            ImageLoaderTools.displayCircle(bean.getRoleImg(), holderReply.image);
            addModal(holderReply.medal_image1, holderReply.medal_image2, holderReply.medal_image3, bean.getMedalInfo());

            holderReply.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile launch is wrapped so that a failure while opening it does not
                    // crash the list.
                    try {
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", bean.getUserID());
                        intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A reply whose role name equals the thread's role is marked as written by the
            // thread's author.
            if (bean.getRoleName().equals(bbsInformation.getRole())) {
                holderReply.isLou.setVisibility(View.VISIBLE);
            } else {
                holderReply.isLou.setVisibility(View.GONE);
            }
            // The dynamic content is rebuilt from scratch on each bind. The append order is
            // at-users, image/text, video and then floor replies, and it fixes the top-to-bottom
            // order inside the row.
            holderReply.donglayout.removeAllViews();

            addHaoyou(holderReply.donglayout, bean, position);
            addImgText(holderReply.donglayout, bean, position);
            addVideoLayout(holderReply.videoLl, bean);
            addLou(holderReply, bean, position);


            if (bean.getIsDz() == 1)
                holderReply.listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
            else
                holderReply.listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan);

            holderReply.listzan_text.setText("" + bean.getUP());
            holderReply.zan_tv_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PublicUtils.isCanConnect(activity)) {
                        // IsDz == 1 marks a reply the user has already liked. In that case a toast
                        // is shown instead of posting again, and nothing happens while offline.
                        if (bean.getIsDz() == 1) {
                            CustomToast.showToast(activity, "你已点过赞啦~");
                        } else {
                            zanPost(bean, holderReply.listzan_image, holderReply.listzan_text);
                        }
                    }
                }
            });

            if (isWenda) {
                if (utils.getRoleName().equals(bbsInformation.getRole())) {
                    //发起人
                    if (wenFloor == 0 && !bean.getRoleName().equals(bbsInformation.getRole())) {
                        //未采纳
                        holderReply.layoutWenda.setVisibility(View.VISIBLE);
                        holderReply.wendaZuijia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showProgress();
                                HttpParamsTool.Post(creatParamsWenda(position), handlerWenda, activity);
                                // wenFloor is set as soon as the request is sent, not when it
                                // succeeds, so the list shows this row as adopted even if the
                                // request fails. The value 0 means no reply has been adopted yet.
                                wenFloor = position;
                            }
                        });
                        holderReply.layoutWendaZhuiwen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean == null) return;
                                // Remembered so the activity knows which reply the follow-up was
                                // opened from.
                                curReplyBean = bean;
                                Intent intent = new Intent(activity, BbsChildMore.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", bean);
                                intent.putExtra("data", bundle);
                                intent.putExtra("id", id);
                                intent.putExtra("Style", Style);
                                intent.putExtra("count", bean.getClild());
                                // The first three rows carry named titles instead of floor
                                // numbers, so they are mapped to 1楼, 2楼 and 3楼. Any other title is
                                // passed through unchanged.
                                if (bean.getRtitle().equals("沙发")) {
                                    intent.putExtra("lou", "1楼");
                                } else if (bean.getRtitle().equals("板凳")) {
                                    intent.putExtra("lou", "2楼");
                                } else if (bean.getRtitle().equals("马扎")) {
                                    intent.putExtra("lou", "3楼");
                                } else {
                                    intent.putExtra("lou", bean.getRtitle());
                                }
                                intent.putExtra("user", bean.getUserName());
                                intent.putExtra("replyid", bean.getReplyID());
                                intent.putExtra("demo", "回复  " + bean.getRoleName() + ":");
                                intent.putExtra("bool", "0");
                                intent.putExtra("lastUserId", bean.getUserName());
                                intent.putExtra("louname", bbsInformation.getRole());
                                intent.putExtra("postion", position);
                                startActivity(intent);
                            }
                        });

                    } else if (wenFloor != 0) {

                        //已经采纳 回复返回原状态
                        holderReply.layoutWenda.setVisibility(View.GONE);
                        if (wenFloor == position) {
                            holderReply.layoutWenda.setVisibility(View.VISIBLE);
                            holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
                            holderReply.wendaZuijia.setText("最佳答案");
                        }
                    }
                }
                // This check applies to every viewer, not only the author. The adopted row keeps
                // layoutWenda visible but hides the adopt button itself.
                if (wenFloor != 0) {
                    //已经采纳 问题一直显示的是采纳后到状态
                    if (wenFloor == position) {
                        holderReply.layoutWenda.setVisibility(View.VISIBLE);
                        holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
                        holderReply.wendaZuijia.setText("最佳答案");
                        holderReply.wendaZuijia.setVisibility(View.GONE);
                    }
                }
            }
            setClickListener(convertView, bean, position);
            return convertView;
        }

        private void addVideoLayout(LinearLayout videoLl, final BbsHuifuInfo bean) {

            // The video container is cleared on each bind. A third-party link and a native video
            // can both be present and are stacked in that order.
            videoLl.removeAllViews();
            if (!TextUtils.isEmpty(bean.getReplyVideoMemo())) {
                TextView createVideoTv = new TextView(activity);
                PublicUtils.setTypeFace(14, createVideoTv);
                PublicUtils.setTypeFace(activity, createVideoTv);

                SpannableStringBuilder ssb = new SpannableStringBuilder("三方视频，点击播放");
                ssb.setSpan(new MyClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        VideoH5Activity.jump(activity, bean.getReplyVideoMemo());
                    }
                }, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                createVideoTv.setText(ssb);
                createVideoTv.setMovementMethod(LinkMovementMethod.getInstance());
                videoLl.addView(createVideoTv);
            }

            if (bean.getVideoData() != null) {
                VideoHintView video = new VideoHintView(activity, bean.getVideoData().getVideoUrl(), bean.getVideoData().getVideoPic(),
                        bean.getVideoData().getVideoTime(), bean.getVideoData().getHit(), bean.getReplyID());
                // This local id shadows the activity's id, so the thread id is passed as
                // BbsTieInformation.this.id. If ReplyID does not parse as an integer, 0 is passed.
                int id = 0;
                try {
                    id = Integer.parseInt(bean.getReplyID());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PublicUtils.addDetailReplyVideo(activity, videoLl, video, bean.getVideoData(), 3, BbsTieInformation.this.id, id);
            }
        }

        private void addGif(LinearLayout gif_lay, String gifs, android.widget.LinearLayout.LayoutParams layoutParams) {
            gif_lay.removeAllViews();
            if (!TextUtils.isEmpty(gifs)) {
                gif_lay.setVisibility(View.VISIBLE);
                // Entries are separated by "|", and only the text before the first comma of each
                // entry is loaded. For example, "a.gif,1|b.gif,2" shows a.gif and b.gif.
                String[] split = gifs.split("\\|");
                gif_lay.removeAllViews();
                for (String url : split) {
                    SimpleDraweeView view = new SimpleDraweeView(activity);
                    // All GIF views share one LayoutParams of 60x60dp with a 10dp top margin.
                    view.setLayoutParams(layoutParams);
                    ImageLoaderTools.displayGif(url.split(",")[0], view);
                    gif_lay.addView(view);
                }
            } else {
                gif_lay.setVisibility(View.GONE);
            }
        }

        private void addModal(SimpleDraweeView medal_image1, SimpleDraweeView medal_image2, SimpleDraweeView medal_image3, String medalInfo) {

            // All medals are hidden first so a recycled row does not keep another user's medals.
            // When Style is 1, no medals are shown at all.
            medal_image1.setVisibility(View.GONE);
            medal_image2.setVisibility(View.GONE);
            medal_image3.setVisibility(View.GONE);
            if (Style == 1) return;
            if (!TextUtils.isEmpty(medalInfo)) {
                String[] split = Tools.imageMethod2(medalInfo, ',');
                // At most three medals are shown; entries past the third are ignored. An empty
                // first entry shows none.
                if (!split[0].equals("")) {
                    medal_image1.setImageURI(Uri.parse(split[0]));
                    medal_image1.setVisibility(View.VISIBLE);

                    if (split.length >= 2) {
                        medal_image2.setImageURI(Uri.parse(split[1]));
                        medal_image2.setVisibility(View.VISIBLE);

                        if (split.length >= 3) {
                            medal_image3.setImageURI(Uri.parse(split[2]));
                            medal_image3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on every bind.
     */
    static class HolderReply {

        public HolderReply(View convertView) {
            listzan_image = convertView.findViewById(R.id.listzan_image);
            zan_tv_iv = convertView.findViewById(R.id.zan_tv_iv);
            listzan_text = (TextView) convertView.findViewById(R.id.listzan_text);
            gif_lay = (LinearLayout) convertView.findViewById(R.id.gif_lay);
            name = (TextView) convertView.findViewById(R.id.name);
            time = (TextView) convertView.findViewById(R.id.time);
            zuijiahuifu_img = convertView.findViewById(R.id.zuijiahuida_img);
            bestanswer_xiahuaxian = convertView.findViewById(R.id.bestanswer_xiahuaxian);
            image = (SimpleDraweeView) convertView.findViewById(R.id.image_tou);
            donglayout = (LinearLayout) convertView.findViewById(R.id.dongLayout);
            dengji = (TextView) convertView.findViewById(R.id.dengji);
            isLou = convertView.findViewById(R.id.isLou);
            wendaZuijia = (TextView) convertView.findViewById(R.id.wenda_zuijia);
            layoutWenda = convertView.findViewById(R.id.layout_wenda);
            layoutWendaZhuiwen = (TextView) convertView.findViewById(R.id.layout_wenda_zhuiwen);
            medal_image1 = (SimpleDraweeView) convertView.findViewById(R.id.medal_image1);
            medal_image2 = (SimpleDraweeView) convertView.findViewById(R.id.medal_image2);
            medal_image3 = (SimpleDraweeView) convertView.findViewById(R.id.medal_image3);
            loucheng_imageview = convertView.findViewById(R.id.loucheng_imageview);
            reply_view = (ViewStub) convertView.findViewById(R.id.reply_view);
            videoLl = (LinearLayout) convertView.findViewById(R.id.videoLl);
        }

        View reply_view;
        View listzan_image, zan_tv_iv;

        TextView listzan_text;

        LinearLayout gif_lay;

        TextView name;

        TextView time;

        View zuijiahuifu_img;

        View bestanswer_xiahuaxian;

        SimpleDraweeView image;

        LinearLayout donglayout;

        TextView dengji;

        View isLou;

        TextView wendaZuijia;

        View layoutWenda;

        TextView layoutWendaZhuiwen;

        SimpleDraweeView medal_image1, medal_image2, medal_image3;

        View loucheng_imageview;

        TextView reply_tv_1;

        TextView reply_tv_2;

        TextView more_tv;

        LinearLayout videoLl;
    }
}
