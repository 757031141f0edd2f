/*
 * Builds a tabbed screen whose header stacks pinned posts, a topic strip and a cover strip, all
 * filled from one "PHSocket_GetTieBaTopList" reply. The overridden hooks supply the tab titles,
 * the three child pages, an empty vertical header container and the request parameters. success
 * parses the reply into three lists, and setData inflates a view for each entry into that header,
 * with click listeners that open detail or list screens. Update-count events from EventBus end the
 * pull-to-refresh through stopRefresh.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.FindModel;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.entity.HuaTiList;
import com.zalteno.ccoocity.ui.tieba.entity.NewTCoverInfoList;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListBean;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListPaser;
import com.zalteno.ccoocity.ui.tieba.entity.TopInfoList;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header data and layout live here, while each tab's list content lives in the child fragments
 * created in initFragment.
 */
public class TiebaGuangchangFragment extends BaseHoverFragment {
    /**
     * The three lists start empty, so rendering before a reply adds nothing; parserResult replaces
     * them with the parsed lists rather than filling them.
     */
    private List<TopInfoList> topInfoLists = new ArrayList<>();
    private List<HuaTiList> huaTiLists = new ArrayList<>();
    private List<NewTCoverInfoList> newTCoverInfoLists = new ArrayList<>();

    /**
     * Pixel size of one cover thumbnail, computed once in receiveData and used both for layout and
     * for image decoding in setData.
     */
    private int mMvWidth;
    private int mMvHeight;

    @Override
    protected void receiveData() {
        // Three thumbnails share the screen width minus 30dp of margins. For example, a 1080px
        // screen with dip2px(30) returning 90 gives 990, then 330 per thumbnail, and a height of
        // 330 * 0.75 = 247 after the int cast.
        mMvWidth = CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(30);
        mMvWidth = mMvWidth / 3;
        mMvHeight = (int) (mMvWidth * 0.75f);
    }

    @Override
    protected void initTabTitle(List<String> mTitles) {
        // Titles pair with pages by index, so this order must match the order fragments are added
        // in initFragment.
        mTitles.add("最新动态");
        mTitles.add("好友动态");
        mTitles.add("视频动态");
    }

    @Override
    protected void initFragment(List<BaseHoverItemFragment> mFragments) {
        TiebaGuangchangItemFragment tiebaGuangchangItemFragment1 = TiebaGuangchangItemFragment.getInstance(1);
        TiebaGuangchangItemFragment tiebaGuangchangItemFragment2 = TiebaGuangchangItemFragment.getInstance(2);
        // The third tab uses VideoFragment directly instead of another TiebaGuangchangItemFragment
        // instance.
        VideoFragment videoFragment = new VideoFragment();

        mFragments.add(tiebaGuangchangItemFragment1);
        mFragments.add(tiebaGuangchangItemFragment2);
        mFragments.add(videoFragment);
    }

    @Override
    protected View initTopView(View contentView) {
        // setData adds every header section to mTopView, so this hook must have run before any
        // reply is rendered.
        mTopView = new LinearLayout(contentView.getContext());
        // The params are full width with a wrap-content height, so the header grows with however
        // many sections setData adds.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTopView.setLayoutParams(layoutParam);
        mTopView.setOrientation(LinearLayout.VERTICAL);
        return mTopView;
    }

    @Override
    public String getQueryParams() {
        // mOb becomes the request payload. The inherited dbJson gets the same keys plus the method
        // name, which the payload only receives through createnewsParam.
        JSONObject mOb = new JSONObject();
        try {
            mOb.put("siteID", PublicUtils.getCityId());
            mOb.put("userID", PublicUtils.getUserIDInt());
            mOb.put("gambitid", 0);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("gambitid", 0);
            dbJson.put("method", "PHSocket_GetTieBaTopList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetTieBaTopList", mOb);
    }

    @Override
    public void success(String result) {
        // Parsing comes before rendering. If parsing fails, the lists keep their earlier contents
        // and setData renders those. setData appends to mTopView and never clears it.
        parserResult(result);
        setData();
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // An unchecked cast: callers get FindModel.class typed as whatever DataModel subtype they
        // request.
        return (Class<T>) FindModel.class;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the top-relay request into mTopBody repeats each time the
        // fragment becomes visible again.
        new TopRelayRequestTool().request(mContext, mTopBody);
    }

    /**
     * Any failure, such as a missing "ServerInfo" object or malformed JSON, is only printed and
     * leaves all three lists unchanged.
     */
    private void parserResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonSever = jsonObject.getJSONObject("ServerInfo");
            TiebaListBean tiebaListBean = TiebaListPaser.parseTiebaListData(jsonSever);
            topInfoLists = tiebaListBean.getTopInfoLists();
            huaTiLists = tiebaListBean.getHuaTiLists();
            newTCoverInfoLists = tiebaListBean.getNewTCoverInfoLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData() {
        // One row is inflated per pinned post, in list order.
        for (int i = 0; i < topInfoLists.size(); i++) {
            final TopInfoList topinfo = topInfoLists.get(i);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View convertview = inflater.inflate(R.layout.tieba_list_item_zhiding, null);
            TextView titleTV = (TextView) convertview.findViewById(R.id.content_textview);
            View zanweiView = convertview.findViewById(R.id.zanwei_view);
            View bottonLine = convertview.findViewById(R.id.bottom_line);
            titleTV.setText(topinfo.getTitle());
            // The spacer appears only under the last pinned row, and only when a topic or cover
            // section follows it. For example, with 3 pinned posts and 2 topics, only row index 2
            // shows it; with no topics and no covers, none does.
            if (huaTiLists.size() + newTCoverInfoLists.size() > 0) {
                if (i == topInfoLists.size() - 1) {
                    zanweiView.setVisibility(View.VISIBLE);
                } else {
                    zanweiView.setVisibility(View.GONE);
                }
            } else {
                zanweiView.setVisibility(View.GONE);
            }

            // The divider is hidden on the last row so it does not double up with the spacer or
            // the section below.
            if (i == topInfoLists.size() - 1) {
                bottonLine.setVisibility(View.GONE);
            } else {
                bottonLine.setVisibility(View.VISIBLE);

            }
            // The loop index is copied to a final local so the anonymous listener can capture it
            // and send it as "pos".
            final int finalI = i;
            convertview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, TiebaInformationActivity.class);
                    intent.putExtra("ID", topinfo.getId());
                    intent.putExtra("pos", finalI);
                    intent.putExtra("fuserName", topinfo.getUserName());
                    startActivity(intent);
                }
            });
            mTopView.addView(convertview);
        }

        // Any exception while building the topic section is printed and that section is skipped,
        // so the cover section below still renders.
        try {
            if (huaTiLists.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.tieba_naonao_huati, null);
                LinearLayout contailer = (LinearLayout) view.findViewById(R.id.container);
                TextView more_tv = (TextView) view.findViewById(R.id.more_tv);
                contailer.removeAllViews();
                createHuatiView(contailer);
                more_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The "more" link does two independent things: it posts message 100 to
                        // TiebaMainFragment's handler and switches tiebaSimpleMainFm to page 2.
                        // Each step runs only if its target is non-null.
                        if (TiebaMainFragment.getHandler() != null) {
                            TiebaMainFragment.getHandler().sendEmptyMessage(100);
                        }
                        if (tiebaSimpleMainFm != null) {
                            tiebaSimpleMainFm.setPage(2);
                        }
                    }
                });
                mTopView.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cover section is added only when the reply has at least one cover entry.
        if (newTCoverInfoLists.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.tieba_naonao_mv_item, null);
            LinearLayout contailer = (LinearLayout) view.findViewById(R.id.container);
            TextView more_tv = (TextView) view.findViewById(R.id.more_tv);
            contailer.removeAllViews();
            // A single params object is shared by every thumbnail, giving each the computed size
            // plus a 5dp right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mMvWidth, mMvHeight);
            layoutParams.rightMargin = PublicUtils.dip2px(5);
            for (final NewTCoverInfoList bean : newTCoverInfoLists) {
                View rt = LayoutInflater.from(mContext).inflate(R.layout.naonao_mv_view, null);
                SimpleDraweeView head_iv = (SimpleDraweeView) rt.findViewById(R.id.head_iv);
                TextView nick_tv = (TextView) rt.findViewById(R.id.nick_tv);
                SimpleDraweeView mv_iv = (SimpleDraweeView) rt.findViewById(R.id.mv_iv);
                nick_tv.setText(bean.getNick());
                // The avatar is drawn as a circle, and the cover image is loaded at the
                // thumbnail's pixel size.
                ImageLoaderTools.displayCircle(bean.getUserface(), head_iv);
                ImageLoaderTools.display(bean.getPhoto(), mv_iv, mMvWidth, mMvHeight);

                rt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    }
                });
                contailer.addView(rt, layoutParams);
            }
            more_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CoverListMainActivity.class);
                    startActivity(intent);
                }
            });
            mTopView.addView(view);
        }
    }

    /**
     * Stays null until setTiebaSimpleMainFm is called, and until then the topic "more" link skips
     * the page switch.
     */
    private TiebaSimpleMainFm tiebaSimpleMainFm;

    public void setTiebaSimpleMainFm(TiebaSimpleMainFm tiebaSimpleMainFm) {
        this.tiebaSimpleMainFm = tiebaSimpleMainFm;
    }

    private LinearLayout mTopView;

    /**
     * Adds one cell per topic to the given container and does nothing for an empty list. setData
     * calls it inside its try block, so any exception here drops the whole topic section.
     */
    public void createHuatiView(LinearLayout contailer) {
        if (huaTiLists.size() > 0) {
            for (final HuaTiList bean : huaTiLists) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                View view = layoutInflater.inflate(R.layout.naonao_list_huati_cell, null);
                SimpleDraweeView huati_iv = (SimpleDraweeView) view.findViewById(R.id.huati_iv);
                TextView tag = (TextView) view.findViewById(R.id.huati_name_tv);
                TextView textView = (TextView) view.findViewById(R.id.tvHongBaoTag);
                // The red-packet tag shows only when hbInfo exists and reports itself open; in
                // every other case it is hidden.
                if (bean.getHbInfo() != null) {
                    if (bean.getHbInfo().isHongBaoOpen()) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
                // The topic title is wrapped in '#' signs, for example "#Food#".
                tag.setText("#" + bean.getTitle() + "#");
                // The banner URL is shown in the cell and also passed as "URL" when the cell is
                // clicked.
                huati_iv.setImageURI(Uri.parse(bean.getBanner()));
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TiebaHuatiActivity.class);
                        intent.putExtra("ID", bean.getID());
                        intent.putExtra("URL", bean.getBanner());
                        intent.putExtra("TITLE", bean.getTitle());
                        startActivity(intent);

                    }
                });
                contailer.addView(view);

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The isRegistered check prevents a second registration when the view is recreated,
        // because unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not onDestroyView, so events keep arriving while the
        // view is torn down but the fragment itself is still alive.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {
        // Null events are ignored. Otherwise the update count and refresh flag go straight to the
        // base class's stopRefresh on the main thread.
        if (mHoverUpdateNumBean != null) {
            stopRefresh(mHoverUpdateNumBean.getUpdateNum(), mHoverUpdateNumBean.isRefresh());
        }
    }
}
