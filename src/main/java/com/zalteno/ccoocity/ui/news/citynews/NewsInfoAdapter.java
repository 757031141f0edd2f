/*
 * Binds a news article's reply comments to a ListView row layout, choosing one of three
 * caller-supplied reply lists by listType. getView fills each row with avatar, medals, time, like
 * count and smiley-rendered text, and inflates a nested block for up to three child replies plus a
 * "more" count. Long presses record the pressed bean in adapter fields that a popup menu later
 * reads to reply, copy or edit. Edits go to the server and are then written back into all three
 * lists through changeReplyData, which also drops cached rendered text so the next redraw rebuilds
 * it. Taps open NewsDiscussInfoActivity with the row position as request code.
 */
package com.zalteno.ccoocity.ui.news.citynews;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoAdapter extends BaseAdapter {

    /**
     * The three lists are stored by reference in the constructor, so changes the caller makes to
     * its lists show up here after notifyDataSetChanged.
     */
    private List<NewsBean> adapterData0 = new ArrayList<>();
    private List<NewsBean> adapterData1 = new ArrayList<>();
    private List<NewsBean> adapterData2 = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity mContext;
    private PublicUtils utils;
    /**
     * Any value other than 1 or 2 falls back to adapterData0 in getCount, getView, styleText and
     * the reply menu; for example, 5 reads list 0.
     */
    private int listType = 0;
    /**
     * Rendered top-level reply text, keyed by reply ID and shared by all three list types.
     */
    private Map<Object, CharSequence> allContentCs;
    /**
     * Rendered child-reply lines, one map per list type, keyed by the child NewsBean object itself
     * rather than by its ID.
     */
    private Map<Object, CharSequence> contentCs0;
    private Map<Object, CharSequence> contentCs1;
    private Map<Object, CharSequence> contentCs2;

    /**
     * Sent as newsID in edit and like requests and put into detail-screen intents; it must parse
     * as an int for the requests.
     */
    private String newsinfoId = "0";
    public String fabuzheId = "0";

    /**
     * Set by MyOnLongClickListener just before the popup opens, and read by the menu callback when
     * an item is tapped; each new long press overwrites them.
     */
    private NewsBean longClickTiebaReplyInfo;
    private int longClickPosition;
    /**
     * True when the long press was on a child-reply line, false when it was on a top-level reply's
     * text.
     */
    private boolean longClickIsLou;

    public void setNewsinfoId(String newsinfoId) {
        this.newsinfoId = newsinfoId;
    }

    private MyProgressDialog myProgressDialog;

    /*点赞handler*/
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (!TextUtils.isEmpty(result)) {
                CommonResult r = CommonResult.parserStatus(result);
                if (r != null) {
                    if (r.getStatus() == 1000) {
                        if(utils != null)
                            utils.setMessageShow(result, "点赞成功");
                    } else {
                        CustomToast.showToast(mContext, r.getMsg());
                    }
                }
            }
        }
    };

    public NewsInfoAdapter(List<NewsBean> adapterData0, List<NewsBean> adapterData1, List<NewsBean> adapterData2, Activity mContext, LayoutInflater mInflater, int listType) {
        this.adapterData0 = adapterData0;
        this.adapterData1 = adapterData1;
        this.adapterData2 = adapterData2;
        this.mContext = mContext;
        this.mInflater = mInflater;
        this.listType = listType;
        this.utils = new PublicUtils(mContext);
        allContentCs = new HashMap<>();
        contentCs0 = new HashMap<>();
        contentCs1 = new HashMap<>();
        contentCs2 = new HashMap<>();
    }

    /**
     * Only swaps the field; the rows change on the next getCount/getView pass, which reads the new
     * list.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public int getCount() {
        int count;
        switch (listType) {
            case 1:
                count = adapterData1.size();
                break;
            case 2:
                count = adapterData2.size();
                break;
            case 0:
            default:
                count = adapterData0.size();
                break;

        }
        return count;
    }

    @Override
    public NewsBean getItem(int position) {
        // Returns null for every position; rows read their beans straight from the list chosen by
        // listType.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's child views. The reply_tv_* and more_tv fields stay null until getView
     * inflates the reply_view stub for a row that has child replies.
     */
    public static class ViewHolder {
        SimpleDraweeView headImage, medalImage1, medalImage2, medalImage3;
        View flagImage;
        TextView nameText, levelText;
        TextView listDateText;
        View listZanImage;
        TextView listZanText;
        View listDiscussImage;
        TextView infoText;
        TextView reply_tv_1, reply_tv_2, reply_tv_3, more_tv;
        View reply_view;

        public ViewHolder(View view) {
            headImage = (SimpleDraweeView) view.findViewById(R.id.head_image);
            flagImage = view.findViewById(R.id.flag_image);
            nameText = (TextView) view.findViewById(R.id.name_text);
            levelText = (TextView) view.findViewById(R.id.level_text);
            medalImage1 = (SimpleDraweeView) view.findViewById(R.id.medal_image1);
            medalImage2 = (SimpleDraweeView) view.findViewById(R.id.medal_image2);
            medalImage3 = (SimpleDraweeView) view.findViewById(R.id.medal_image3);
            listDateText = (TextView) view.findViewById(R.id.listdate_text);
            listZanImage = view.findViewById(R.id.listzan_image);
            listZanText = (TextView) view.findViewById(R.id.listzan_text);
            listDiscussImage = view.findViewById(R.id.listdiscuss_image);
            infoText = (TextView) view.findViewById(R.id.info_text);
            reply_view = (ViewStub) view.findViewById(R.id.reply_view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_newsinfo_reply, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final NewsBean bean;
        switch (listType) {
            case 1:
                bean = adapterData1.get(position);
                break;
            case 2:
                bean = adapterData2.get(position);
                break;
            case 0:
            default:
                bean = adapterData0.get(position);
                break;
        }
        // Each of the three lou labels picks its own badge drawable; any other label hides the
        // badge.
        switch (bean.getLou()) {
            case "沙发":
                holder.flagImage.setVisibility(View.VISIBLE);
                holder.flagImage.setBackgroundResource(R.drawable.news_discuss_image1);
                break;
            case "板凳":
                holder.flagImage.setVisibility(View.VISIBLE);
                holder.flagImage.setBackgroundResource(R.drawable.news_discuss_image2);
                break;
            case "马扎":
                holder.flagImage.setVisibility(View.VISIBLE);
                holder.flagImage.setBackgroundResource(R.drawable.news_discuss_image3);
                break;
            default:
                holder.flagImage.setVisibility(View.GONE);
                break;
        }
        ImageLoaderTools.displayCircle(bean.getUserFace(), holder.headImage);
        final NewsBean newsBean = bean;
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpCenter(newsBean);
            }
        });
        // The name is shortened through utils.getTextSplit with the given limits and "..." suffix
        // before display.
        holder.nameText.setText(utils.getTextSplit(bean.getNickName(), 4, 6, 8, "..."));
        PublicUtils.setLevelBg(holder.levelText, bean.getLevel());
        // Medals are hidden first so a recycled row never keeps medals from a previous bean; then
        // the medal string is split on ',' and up to the first three entries are shown, with extra
        // entries ignored. If the first entry is empty, none are shown.
        holder.medalImage1.setVisibility(View.GONE);
        holder.medalImage2.setVisibility(View.GONE);
        holder.medalImage3.setVisibility(View.GONE);
        if (!bean.getUserMedal().equals("")) {
            String[] urls = Tools.imageMethod2(bean.getUserMedal(), ',');
            if (!urls[0].equals("")) {
                holder.medalImage1.setImageURI(Uri.parse(urls[0]));
                holder.medalImage1.setVisibility(View.VISIBLE);
                if (urls.length >= 2) {
                    holder.medalImage2.setImageURI(Uri.parse(urls[1]));
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    if (urls.length >= 3) {
                        holder.medalImage3.setImageURI(Uri.parse(urls[2]));
                        holder.medalImage3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        holder.listDateText.setText(TimeTool.getTime(bean.getReplyTime()));
        // The address is appended after the relative time only when PublicUtils.isShowAddress
        // accepts it.
        if(PublicUtils.isShowAddress(bean.getAddress())) {
            holder.listDateText.setText(holder.listDateText.getText().toString() + " " + bean.getAddress());
        }
        holder.listZanText.setText(bean.getDing());

		/*加载评论内容*/
        CharSequence csTmp = allContentCs.get(bean.getReplyID());
        // Smiley parsing is done once per reply ID at size 18 and reused; an empty result counts
        // as a miss, so empty content is parsed again on each bind.
        if(TextUtils.isEmpty(csTmp)) {
            csTmp = SmileyParser.getInstances().addSmileySpansBySD(bean.getReplyContent(), false, 18);
            holder.infoText.setText(csTmp);
            allContentCs.put(bean.getReplyID(), csTmp);
        } else {
            holder.infoText.setText(csTmp);
        }
        // false marks this as a top-level reply, so the menu copies getReplyContent and the reply
        // action opens this bean itself.
        holder.infoText.setOnLongClickListener(new MyOnLongClickListener(bean, false, position));

        if (bean.isZan()) {
            holder.listZanImage.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
        } else {
            holder.listZanImage.setBackgroundResource(R.drawable.ccoo_icon_zan);
        }
        // The icon and the count both carry a listener for the same bean, so tapping either one
        // sends the like.
        holder.listZanImage.setOnClickListener(new ZanListener(holder.listZanImage, holder.listZanText, bean));
        holder.listZanText.setOnClickListener(new ZanListener(holder.listZanImage, holder.listZanText, bean));

		/*加载二级评论内容*/
        if (bean.getList() == null || bean.getList().size() == 0) {
            holder.reply_view.setVisibility(View.GONE);
        } else {
            // The stub is inflated only the first time this holder needs it; inflation replaces
            // reply_view with the real layout, so on later binds the instanceof check fails and
            // the block is just made visible again.
            if(holder.reply_view instanceof ViewStub) {
                ViewStub stub = (ViewStub) holder.reply_view;
                // setLayoutInflater exists only from API 16, so older devices inflate with the
                // stub's own inflater.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    stub.setLayoutInflater(mInflater);

                holder.reply_view = stub.inflate();
                holder.reply_tv_1 = (TextView) holder.reply_view.findViewById(R.id.reply_tv_1);
                holder.reply_tv_2 = (TextView)holder.reply_view.findViewById(R.id.reply_tv_2);
                holder.reply_tv_3 = (TextView)holder.reply_view.findViewById(R.id.reply_tv_3);
                holder.more_tv = (TextView)holder.reply_view.findViewById(R.id.more_tv);
            } else {
                holder.reply_view.setVisibility(View.VISIBLE);
            }

            // All three lines and the more label are hidden first, then shown one by one below as
            // far as the child list reaches.
            holder.reply_tv_1.setVisibility(View.GONE);
            holder.reply_tv_2.setVisibility(View.GONE);
            holder.reply_tv_3.setVisibility(View.GONE);
            holder.more_tv.setVisibility(View.GONE);

            if (bean.getList().size() >= 1) {
                NewsBean replyBean = bean.getList().get(0);
                styleText(holder.reply_tv_1, replyBean, bean, position);
                holder.reply_tv_1.setVisibility(View.VISIBLE);
                // true marks a child reply; position is still the parent row, so the menu's reply
                // action opens the parent from the current list.
                holder.reply_tv_1.setOnLongClickListener(new MyOnLongClickListener(replyBean, true, position));
            }
            if (bean.getList().size() >= 2) {
                NewsBean replyBean = bean.getList().get(1);
                styleText(holder.reply_tv_2, replyBean, bean, position);
                holder.reply_tv_2.setVisibility(View.VISIBLE);
                holder.reply_tv_2.setOnLongClickListener(new MyOnLongClickListener(replyBean, true, position));
            }
            if (bean.getList().size() >= 3) {
                NewsBean replyBean = bean.getList().get(2);
                styleText(holder.reply_tv_3, replyBean, bean, position);
                holder.reply_tv_3.setVisibility(View.VISIBLE);
                holder.reply_tv_3.setOnLongClickListener(new MyOnLongClickListener(replyBean, true, position));
            }
            // Only three child lines are drawn; from four children on, the label uses the server's
            // child count minus the three shown, e.g. childCount "7" gives 4.
            if (bean.getList().size() >= 4) {
                holder.more_tv.setText("更多" + (Integer.parseInt(bean.getChildCount()) - 3) + "条回复");
                holder.more_tv.setVisibility(View.VISIBLE);
            }

        }
        // Tapping the text or the row opens the reply detail; the position becomes the request
        // code so the result can be matched to this row.
        holder.infoText.setOnClickListener(v -> {
            jumpLou(newsBean, position);
        });
        view.setOnClickListener(v -> {
            jumpLou(newsBean, position);
        });
        return view;
    }

    /**
     * Carries the bean, child flag and row position for one view, and copies them into the
     * adapter's longClick fields at press time so the popup callback sees the last pressed item.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {
        private int longClickPos = 0;
        NewsBean newsBean;
        boolean isLou;

        public MyOnLongClickListener(NewsBean bean, boolean isLou, int p) {
            this.newsBean = bean;
            this.isLou = isLou;
            this.longClickPos = p;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press so the view's normal click does not fire as
            // well; a null bean is not handled.
            if (newsBean != null) {
                longClickTiebaReplyInfo = newsBean;
                longClickPosition = longClickPos;
                longClickIsLou = isLou;
                showLongClickPop(v, isLou, newsBean);
                return true;
            }
            return false;
        }
    }

    /**
     * Builds a horizontal popup with reply and copy, plus edit only when the bean's
     * getIsEditPower() is 1. The callback reads the longClick fields, not the parameters, and
     * returns true for every item.
     */
    private void showLongClickPop(View showView, boolean isShowEdit, NewsBean newsBean) {
        List<OptionMenu> optionItems = new ArrayList<>();
        optionItems.add(new OptionMenu("回复"));
        optionItems.add(new OptionMenu("复制"));
        if(newsBean.getIsEditPower() == 1) {
            optionItems.add(new OptionMenu("编辑"));
        }
        PopupMenuView popupMenuView = new PopupMenuView(mContext);
        popupMenuView.setOrientation(LinearLayout.HORIZONTAL);
        popupMenuView.setMenuItems(optionItems);
        popupMenuView.setOnMenuClickListener((position, menu) -> {
            // Nothing to act on if no long press has been recorded yet.
            if (longClickTiebaReplyInfo == null) {
                return true;
            }
            switch (menu.getTitle().toString()) {
                case "回复":
                    if (PublicUtils.isCanConnect(mContext)) {
                        // A child reply cannot be opened by itself, so the parent bean is fetched
                        // again from the list for the current listType at the stored row position;
                        // a top-level reply opens the stored bean directly.
                        if (longClickIsLou) {
                            switch (listType) {
                                case 1:
                                    jumpLou(adapterData1.get(longClickPosition), longClickPosition);
                                    break;
                                case 2:
                                    jumpLou(adapterData2.get(longClickPosition), longClickPosition);
                                    break;
                                case 0:
                                default:
                                    jumpLou(adapterData0.get(longClickPosition), longClickPosition);
                                    break;
                            }
                        } else {
                            jumpLou(longClickTiebaReplyInfo, longClickPosition);
                        }
                    }
                    break;
                case "编辑":
                    modifyDialog(longClickTiebaReplyInfo, longClickIsLou);
                    break;
                case "复制":
                    // Child replies keep their text in childContent and top-level replies in
                    // replyContent, so the copied field follows the child flag.
                    if(longClickIsLou) {
                        PublicUtils.copy(mContext, longClickTiebaReplyInfo.getChildContent());
                    } else {
                        PublicUtils.copy(mContext, longClickTiebaReplyInfo.getReplyContent());
                    }
                    CustomToast.showToast(mContext, "复制成功！");
                    break;
            }
            return true;
        });
        popupMenuView.show(showView);
    }

    /**
     * Checks edit power again here as well as in the menu, and pre-fills the dialog with the field
     * that matches the reply kind.
     */
    private void modifyDialog(NewsBean newsBean, boolean isLou) {
        if (newsBean.getIsEditPower() != 1) {
            return;
        }
        String content = isLou ? newsBean.getChildContent() : newsBean.getReplyContent();
        ReplyEditDialog dialog = new ReplyEditDialog(mContext, content);
        dialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog dialog, String text) {
                modify(text, dialog, newsBean, isLou);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    /**
     * Sends the edited text for the bean's reply ID; on success the dialog closes, the bean's
     * matching content field is updated, and the change is copied into all three lists before a
     * redraw.
     */
    private void modify(final String msg, final ReplyEditDialog dialog, final NewsBean newsBean, final boolean isLou) {
        JSONObject ob = new JSONObject();
        // A parse failure here stops filling the object at that key, and the request is still sent
        // with the keys added so far.
        try {
            ob.put("userID", PublicUtils.getUserIDInt());
            ob.put("siteID", PublicUtils.getCityId());
            ob.put("userName", PublicUtils.getUserName());
            ob.put("replyID", Integer.parseInt(newsBean.getReplyID()));
            ob.put("newsID", Integer.parseInt(newsinfoId));
            ob.put("content", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_EditCityNewsReplyInfo", ob);
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showPb();
        HttpParamsTool.post(mContext, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissPb();
                CommonResult result = CommonResult.parserStatus(content);
                // The server message is toasted whether or not the edit succeeded; the dialog
                // stays open on failure so the text can be changed and sent again.
                if (result.success()) {
                    dialog.dismiss();
                    if (isLou) {
                        newsBean.setChildContent(msg);
                    } else {
                        newsBean.setReplyContent(msg);
                    }
                    // The edited bean is pushed into every list because the same reply can appear
                    // in more than one listType list.
                    changeReplyData(adapterData0, newsBean);
                    changeReplyData(adapterData1, newsBean);
                    changeReplyData(adapterData2, newsBean);
                    NewsInfoAdapter.this.notifyDataSetChanged();
                }
                CustomToast.showToast(mContext, result.getMsg());
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPb();
                PublicUtils.showConnectFail(mContext, error);
            }
        });
    }

    /**
     * Applies an already-edited bean to all three lists and redraws, with no network call.
     */
    public void modifyAndRefresh(NewsBean newsBean) {
        changeReplyData(adapterData0, newsBean);
        changeReplyData(adapterData1, newsBean);
        changeReplyData(adapterData2, newsBean);
        this.notifyDataSetChanged();
    }

    /**
     * Scans one list for the first bean whose reply ID matches, either at top level or among a
     * bean's children, and stops after that match. A top-level match takes the new reply content
     * and, when given, the new child list; a child match takes only the new child content. The
     * cache entry is removed first so the next bind re-renders the new text.
     */
    private void changeReplyData(List<NewsBean> data, NewsBean newsBean) {
        for (NewsBean bean : data) {
            if (bean.getReplyID().equals(newsBean.getReplyID())) {
                removeCsCache(bean);
                bean.setReplyContent(newsBean.getReplyContent());
                // A null child list in the update leaves the existing children in place; a new
                // list holds new child objects, which miss contentCs and are rendered fresh.
                if (newsBean.getList() != null) {
                    bean.setList(newsBean.getList());
                }
                return;
            }
            List<NewsBean> list = bean.getList();
            if (list == null) {
                continue;
            }
            for (NewsBean b : list) {
                if (b.getReplyID().equals(newsBean.getReplyID())) {
                    removeCsCache(b);
                    b.setChildContent(newsBean.getChildContent());
                    return;
                }
            }

        }
    }

    /**
     * allContentCs is keyed by reply ID and the per-type maps by the bean object, so the bean
     * taken from the list itself has to be passed for those removals to hit.
     */
    private void removeCsCache(NewsBean n) {
        if(allContentCs != null) {
            allContentCs.remove(n.getReplyID());
        }
        if(contentCs0 != null) {
            contentCs0.remove(n);
        }
        if(contentCs1 != null) {
            contentCs1.remove(n);
        }
        if(contentCs2 != null) {
            contentCs2.remove(n);
        }
    }

    /**
     * Reads the "ServerInfo" object of a response into a new bean; optString yields empty strings
     * for missing keys, and a missing object or bad JSON ends in the catch and returns null.
     */
    private NewsBean parseNewsBean(String result) {
        try {
            JSONObject obj = new JSONObject(result).optJSONObject("ServerInfo");
            NewsBean bean = new NewsBean();
            String userId = obj.optString("userID");
            String userName = obj.optString("userName");
            String replyID = obj.optString("replyID");
            String newsID = obj.optString("newsID");
            String content = obj.optString("content");
            bean.setUserId(userId);
            bean.setUserName(userName);
            bean.setReplyID(replyID);
            bean.setNewsID(newsID);
            bean.setContent(content);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Likes a reply once: the count, icon and bean flag are updated locally before the request is
     * sent, and zanHandler only shows messages, so the local change stays whatever the server
     * answers.
     */
    private class ZanListener implements View.OnClickListener {

        View zanIv;
        TextView zanText;
        NewsBean newsBean;

        public ZanListener(View zanIv, TextView zanText, NewsBean bean) {
            this.zanIv = zanIv;
            this.zanText = zanText;
            this.newsBean = bean;
        }

        @Override
        public void onClick(View v) {
            // No network means no local change and no request.
            if (newsBean == null || !PublicUtils.isCanConnect(mContext)) {
                return;
            }

            if(newsBean.isZan()) {
                CustomToast.showToast(v.getContext(),"你已点过赞啦~");
            } else {
                // The new count comes from PublicUtils.addZanNum applied to the stored ding string
                // and is written back to both the view and the bean so later binds show it.
                int zanVal = PublicUtils.addZanNum(newsBean.getDing());
                zanText.setText("" + zanVal);
                zanIv.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
                newsBean.setDing("" + zanVal);
                newsBean.setZan(true);
                // The redraw rebinds rows from the bean, which now has isZan true, so the liked
                // icon persists after recycling.
                NewsInfoAdapter.this.notifyDataSetChanged();
                utils.startAnim(zanIv);
                HttpParamsTool.Post(creatParams(1, newsBean.getReplyID()), zanHandler, mContext);
            }

        }

    }

    /**
     * Builds the like request body; ZanListener passes type 1. User ID, news ID, reply ID and user
     * site ID are sent as ints parsed from their strings.
     */
    private String creatParams(int type, String replyId) {//我赞的状态
        JSONObject ob = new JSONObject();
        try {
            ob.put("type", type);
            ob.put("siteID", PublicUtils.getCityId());
            ob.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            ob.put("newsID", Integer.parseInt(newsinfoId));
            ob.put("replyID", Integer.parseInt(replyId));
            ob.put("nick", PublicUtils.getRoleName());
            ob.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetCityNewsReplyDing", ob);
        return params;
    }

    /**
     * The dialog is created once on first use and then reused for later requests.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext);
        }
        myProgressDialog.show();
    }

    private void dismissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Sends the bean plus the news and fabuzheId extras; the row position is used as the request
     * code so the caller's result handler can locate the row.
     */
    private void jumpLou(NewsBean newsBean, int position) {
        Intent intent = new Intent(mContext, NewsDiscussInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", newsBean);
        intent.putExtras(bundle);
        intent.putExtra("newsId", newsinfoId);
        intent.putExtra("fabuzheId", fabuzheId);
        mContext.startActivityForResult(intent, position);
    }

    /**
     * A user ID that fails to parse as an int lands in the catch, which shows the user-ID error
     * toast instead of opening the page.
     */
    private void jumpCenter(NewsBean newsBean) {
        try {
            Intent intent = new Intent(mContext, MyPageMainActivity.class);
            intent.putExtra("UID", Integer.parseInt(newsBean.getUserId()));
            intent.putExtra("flag", "城事");
            mContext.startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToastUserIdError(mContext);
        }
    }

    /**
     * Renders one child-reply line as "nick：content time", caching the result per listType keyed
     * by the child bean. For nick "Ann", content "hi" and a 6-character date, the clickable nick
     * spans 0–3, the content style 3–6 and the date style 6–12. Smileys are then added at size 14,
     * and a tap anywhere opens the detail with both the parent and this reply.
     */
    public void styleText(TextView textView, final NewsBean replyBean, final NewsBean newsBeans, final int position) {
        /**
         * 因内容已存入到Map中，所以可直接从Map取,setMovementMethod   textView 响应网络地址
         */
        CharSequence cs = null;
        switch (listType) {
            case 1:
                cs = contentCs1.get(replyBean);
                break;
            case 2:
                cs = contentCs2.get(replyBean);
                break;
            case 0:
            default:
                cs = contentCs0.get(replyBean);
                break;
        }
        // Spans are built only on a cache miss; an empty cached value also counts as a miss.
        if(TextUtils.isEmpty(cs)) {
            String name = replyBean.getChildNick();
            String tmpContent = "：" + replyBean.getChildContent();
            String date = " " + TimeTool.getTime(replyBean.getChildShowTime());
            SpannableString content = new SpannableString(name + tmpContent + date);
            // The nick span opens the child author's personal page; it needs the
            // LinkMovementMethod set below to receive taps.
            content.setSpan(new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    jumpCenter(replyBean);
                }
            }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new TextAppearanceSpan(mContext, R.style.reply_infostyle), name.length(), name.length() + tmpContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new TextAppearanceSpan(mContext, R.style.reply_datestyle), name.length() + tmpContent.length(), name.length() + tmpContent.length() + date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cs = SmileyParser.getInstances().addSmileySpansBySD(content, false, 14);
            textView.setText(cs);
            // Stored in the map for the current listType, matching the map read above, so each
            // list type keeps its own rendered copy.
            switch (listType) {
                case 1:
                    contentCs1.put(replyBean, cs);
                    break;
                case 2:
                    contentCs2.put(replyBean, cs);
                    break;
                case 0:
                default:
                    contentCs0.put(replyBean, cs);
                    break;
            }
        } else {
            textView.setText(cs);
        }

        // 为了响应textView上的网址、点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        //为textView 添加点击事件。
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike jumpLou, this also passes replyBean so the detail screen gets the tapped
                // child reply with its parent.
                Intent intent = new Intent(mContext, NewsDiscussInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", newsBeans);
                bundle.putSerializable("replyBean", replyBean);
                intent.putExtras(bundle);
                intent.putExtra("newsId", newsinfoId);
                intent.putExtra("fabuzheId", fabuzheId);
                mContext.startActivityForResult(intent, position);
            }
        });

    }

}
