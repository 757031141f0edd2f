/*
 * Drives a RecyclerView that shows one card per profile entry, with an optional banner header at
 * position 0 and a footer that always sits at the last position. The hosting screen fills it
 * through setData, addHeaderView/removeHeaderView, setHeadData, setBottomData and setLoadStyle,
 * and each setter triggers its own refresh. The footer's look follows mLoadingStyle, and its retry
 * tap reports back through CallBack. Banner taps, the footer button and the gift button all pass a
 * navigation string to jumpXQ, which asks for login or phone binding before navigating. Follow
 * taps post a follow or unfollow request, flip the entry's isFollow flag on success and redraw the
 * list.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoXQHeadView;
import com.zalteno.ccoocity.ui.topline.viewholder.TouTiaoXQFootViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.TouTiaoXQHeadViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.TouTiaoXQViewHolder;

import java.util.List;

import org.json.JSONObject;

public class XiangQinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view-type values must differ; onCreateViewHolder treats any type other than
     * NORMAL_TYPE and FOOT_TYPE as the header.
     */
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    private final int HEAD_TYPE = 2222;
    /**
     * May be null; getItemCount then counts only the header and footer rows. When a header is
     * shown, list index = adapter position - 1.
     */
    private List<TouTiaoHeadBean.ServerInfoBean> list;
    /**
     * Set only by addHeaderView and removeHeaderView; it shifts every entry row down by one
     * position.
     */
    private boolean isHaveTop;
    /**
     * Supplies the footer button title, its navigation target and the empty-state picture; stays
     * null until setBottomData succeeds.
     */
    private TouTiaoHeadBean.ReleaseBottom mReleaseBottom;
    private Context context;
    /**
     * Banner entries for the header; MCallBack reads indices 0 to 4 directly.
     */
    private List<TouTiaoHeadBean.ExtendBean.BannerObjBean> bannerObj;
    /**
     * Passed to each new header holder; a nonzero value is what turns the header on in
     * addHeaderView.
     */
    private int mHeadStyleType;
    private CallBack mCallBack;
    /**
     * Copied from the bottom data; follow taps do nothing unless it equals 1.
     */
    private int mState;

    public XiangQinAdapter(Context mContext, List<TouTiaoHeadBean.ServerInfoBean> list) {
        this.context = mContext;
        this.list = list;
    }

    /**
     * Values for mLoadingStyle, read by setDataFoot and isCanLoadMore.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
    public static final int STATE_ERROR = 3;

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header and an empty list position 0 is the
        // header and position 1 the footer. Example: header on with 3 entries gives 5 rows: 0
        // header, 1..3 entries, 4 footer.
        if (isHaveTop && position == 0) {
            return HEAD_TYPE;
        } else if (position == getItemCount() - 1) {
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    /**
     * Defaults to 0, STATE_LOADING, so the footer shows the loading view and isCanLoadMore returns
     * true until a style is set.
     */
    private int mLoadingStyle;

    public void setLoadStyle(int Style) {
        try {
            mLoadingStyle = Style;
            // Only the footer row is rebound, because it is always the last position.
            notifyItemChanged(getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {
            return new TouTiaoXQViewHolder(context, parent);
        } else if (viewType == FOOT_TYPE) {
            return new TouTiaoXQFootViewHolder(context, parent);
        } else {
            return new TouTiaoXQHeadViewHolder(context, parent, mHeadStyleType, new MCallBack());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        // getItemViewType is computed again here, so the holder cast always matches the type that
        // onCreateViewHolder built for this position.
        if (getItemViewType(position) == FOOT_TYPE) {
            setDataFoot((TouTiaoXQFootViewHolder) mHolder);
        } else if (getItemViewType(position) == HEAD_TYPE) {
            setDataHead((TouTiaoXQHeadViewHolder) mHolder);
        } else {
            TouTiaoXQViewHolder mTouTiaoXQViewHolder = (TouTiaoXQViewHolder) mHolder;
            try {
                // Entry rows subtract one from the position when a header is present; with a
                // header, position 1 binds list index 0. Any exception while binding is logged and
                // the row keeps whatever it showed before.
                setDataList(mTouTiaoXQViewHolder, list.get(isHaveTop ? position - 1 : position), isHaveTop ? position - 1 : position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setDataHead(TouTiaoXQHeadViewHolder mHeader) {
        // The banner list goes to the holder as-is and may still be null before setHeadData.
        mHeader.setData(bannerObj);
    }

    public boolean isCanLoadMore() {
        // Only STATE_LOADING allows another load; COMPLETE, NOMORE and ERROR all return false.
        if (mLoadingStyle == STATE_LOADING) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // The footer always adds one row and the header another; with a header and 3 entries the
        // count is 5, and with no header and a null list it is 1.
        if (isHaveTop) {
            return list != null ? (2 + list.size()) : 2;
        } else {
            return list != null ? (1 + list.size()) : 1;
        }
    }

    private void setDataFoot(TouTiaoXQFootViewHolder mFootHolder) {
        try {
            // An unknown value matches no case, so the views keep the visibility from an earlier
            // bind of this recycled holder.
            switch (mLoadingStyle) {
                case STATE_LOADING:
                    mFootHolder.itemView.setVisibility(View.VISIBLE);
                    mFootHolder.mLoading.setVisibility(View.VISIBLE);
                    mFootHolder.mLoadingError.setVisibility(View.GONE);
                    mFootHolder.mLoadingEnd.setVisibility(View.GONE);
                    break;
                case STATE_COMPLETE:
                    // COMPLETE hides the whole footer row and leaves its child views as they were.
                    mFootHolder.itemView.setVisibility(View.GONE);
                    break;
                case STATE_NOMORE:
                    mFootHolder.itemView.setVisibility(View.VISIBLE);
                    mFootHolder.mLoading.setVisibility(View.GONE);
                    mFootHolder.mLoadingError.setVisibility(View.GONE);
                    mFootHolder.mLoadingEnd.setVisibility(View.VISIBLE);
                    break;
                case STATE_ERROR:
                    mFootHolder.itemView.setVisibility(View.VISIBLE);
                    mFootHolder.mLoading.setVisibility(View.GONE);
                    mFootHolder.mLoadingError.setVisibility(View.VISIBLE);
                    mFootHolder.mLoadingEnd.setVisibility(View.GONE);
                    break;

            }
            mFootHolder.mLoadingNotice.setText("正在好努力滴加载~");
            // Retry is forwarded only when a callback has been set; otherwise the tap is ignored.
            mFootHolder.mLoadingError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onErrorReload();
                    }
                }
            });
            mFootHolder.mLoadingEndBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no bottom data has been set, mReleaseBottom is null and the resulting
                        // exception is only logged.
                        jumpXQ(mReleaseBottom.getNav());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Without bottom data the button title and empty-state picture stay as the layout or
            // an earlier bind left them.
            if (mReleaseBottom != null) {
                if (!TextUtils.isEmpty(mReleaseBottom.getTitle())) {
                    mFootHolder.mLoadingEndBt.setText(mReleaseBottom.getTitle());
                }
                // The no-data picture is shown when there are no entries and the bottom data
                // carries a picture. Otherwise it is hidden.
                if ((list == null || list.size() == 0) && !TextUtils.isEmpty(mReleaseBottom.getPic())) {
                    mFootHolder.mNoDataPic.setVisibility(View.VISIBLE);
                    // Captured as final so the listener can resize the picture once Fresco reports
                    // the real image size.
                    final ViewGroup.LayoutParams layoutParams = mFootHolder.mNoDataPic.getLayoutParams();
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(
                                String id,
                                ImageInfo imageInfo,
                                Animatable anim) {
                            // Without image info the picture keeps its current size.
                            if (imageInfo == null) {
                                return;
                            }
                            int height = imageInfo.getHeight();
                            int width = imageInfo.getWidth();
                            layoutParams.width = CcooApp.getScreenWidth(context);
                            // Height is scaled so the picture fills the screen width and keeps its
                            // aspect ratio; a 750x500 image on a 1080-pixel screen gives
                            // 1080*500/750 = 720.
                            layoutParams.height = (int) ((float) (CcooApp.getScreenWidth(context) * height) / width);
                            mFootHolder.mNoDataPic.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // A failed load is only logged; the picture stays visible at its
                            // current size.
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        }
                    };

                    // Fresco loads the picture from the URL in the bottom data and calls the
                    // listener above when it finishes.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener).setUri(Uri.parse(mReleaseBottom.getPic()))
                            .build();
                    mFootHolder.mNoDataPic.setController(controller);
                } else {
                    // Also resets a recycled footer that showed the picture earlier.
                    mFootHolder.mNoDataPic.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clickN opens the navigation target of banner entry N-1, so the banner list must hold at
     * least N entries when that tap happens.
     */
    class MCallBack implements TouTiaoXQHeadView.ClickListenerCallBack {

        @Override
        public void click1() {
            jumpXQ(bannerObj.get(0).getNav());
        }

        @Override
        public void click2() {
            jumpXQ(bannerObj.get(1).getNav());
        }

        @Override
        public void click3() {
            jumpXQ(bannerObj.get(2).getNav());
        }

        @Override
        public void click4() {
            jumpXQ(bannerObj.get(3).getNav());
        }

        @Override
        public void click5() {
            jumpXQ(bannerObj.get(4).getNav());
        }
    }

    /**
     * The callback is only used for the footer retry tap.
     */
    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void onErrorReload();
    }

    public void removeHeaderView() {
        // A full refresh is needed because removing the header shifts every row's position.
        isHaveTop = false;
        notifyDataSetChanged();
    }

    public void setHeadData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> bannerObj) {
        this.bannerObj = bannerObj;
        // Only position 0 is rebound, which is the header row only while isHaveTop is true.
        notifyItemChanged(0);
    }

    public void setData(List<TouTiaoHeadBean.ServerInfoBean> mList) {
        // The adapter keeps the given list itself, and follow taps later change the entries inside
        // it.
        this.list = mList;
        notifyDataSetChanged();
    }

    public void setBottomData(TouTiaoHeadBean.ReleaseBottom releaseBottom) {
        try {
            // A null argument throws here, before either field is assigned, so the earlier state
            // and bottom data stay in place.
            mState = releaseBottom.getState();
            mReleaseBottom = releaseBottom;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHeaderView(int mHeadStyleType) {
        this.mHeadStyleType = mHeadStyleType;
        // Style 0 means no header; any other value turns the header on, and the full refresh
        // applies the new positions.
        if (mHeadStyleType != 0) {
            isHaveTop = true;
        } else {
            isHaveTop = false;
        }
        notifyDataSetChanged();
    }

    private void jumpXQ(String endNav) {
        Intent mIntent = null;
        // Three outcomes: not logged in opens the login screen with the target in ENDNAV; logged
        // in with no phone in either source opens the phone-binding screen with the same target;
        // otherwise the target is opened directly.
        if (PublicUtils.isLogin()) {
            if (TextUtils.isEmpty(PublicUtils.getUserTel()) && TextUtils.isEmpty(PublicUtils.getUserInfoTel())) {
                mIntent = new Intent(context, BandingTelActivity.class);
                mIntent.putExtra("DAN_DU_BANG_DING", true);
                mIntent.putExtra("ENDNAV", endNav);
                context.startActivity(mIntent);
            } else {
                PublicUtils.splitTiaoZhuanNavAndTurn(endNav, context);
            }
        } else {
            mIntent = new Intent(context, UsernameLoginActivity.class);
            mIntent.putExtra("intentClassName", "相亲身份验证");
            mIntent.putExtra("ENDNAV", endNav);
            context.startActivity(mIntent);
        }
    }

    private void setDataList(TouTiaoXQViewHolder mTouTiaoXQViewHolder, final TouTiaoHeadBean.ServerInfoBean serverInfoBean, int position) {
        ViewGroup.LayoutParams layoutParams = mTouTiaoXQViewHolder.mImg.getLayoutParams();
        // The image height is the screen width minus 24dp, so on a 1080-pixel screen at density 3
        // it is 1080 - 72 = 1008.
        layoutParams.height = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(24.0F));
        mTouTiaoXQViewHolder.mImg.setLayoutParams(layoutParams);
        ImageLoaderTools.display(serverInfoBean.getImage(), mTouTiaoXQViewHolder.mImg);
        // isFollow 1 shows the followed icon and text; otherwise the text depends on sex, where 1
        // selects one wording and every other value the other.
        if (serverInfoBean.getIsFollow() == 1) {
            mTouTiaoXQViewHolder.mGuanZhu.setBackgroundResource(R.drawable.icon_xq_y);
            mTouTiaoXQViewHolder.mGuanzhuTV.setText("已关注");
        } else {
            mTouTiaoXQViewHolder.mGuanZhu.setBackgroundResource(R.drawable.icon_xq_n);
            if (serverInfoBean.getSex() == 1) {
                mTouTiaoXQViewHolder.mGuanzhuTV.setText("默默关注他");
            } else {
                mTouTiaoXQViewHolder.mGuanzhuTV.setText("默默关注她");
            }
        }
        mTouTiaoXQViewHolder.mName.setText(serverInfoBean.getNick());
        // The highlight color and badge are applied first and then undone for vipType 0, so a
        // recycled row never keeps a badge from another entry.
        mTouTiaoXQViewHolder.mName.setTextColor(context.getResources().getColor(R.color.all_top_bg));
        mTouTiaoXQViewHolder.mXunZhang.setVisibility(View.VISIBLE);
        if (serverInfoBean.getVipType() == 0) {
            mTouTiaoXQViewHolder.mName.setTextColor(context.getResources().getColor(R.color.color_333));
            mTouTiaoXQViewHolder.mXunZhang.setVisibility(View.GONE);
        } else if (serverInfoBean.getVipType() == 1) {
            mTouTiaoXQViewHolder.mXunZhang.setBackgroundResource(R.drawable.hntj_gold);
        } else {
            mTouTiaoXQViewHolder.mXunZhang.setBackgroundResource(R.drawable.hntj_baijin);
        }
        // The job name's row is hidden when the job name is empty and shown again when it is not,
        // which also resets recycled rows.
        if (TextUtils.isEmpty(serverInfoBean.getJobName())) {
            mTouTiaoXQViewHolder.mAddrGroup.setVisibility(View.GONE);
        } else {
            mTouTiaoXQViewHolder.mAddrGroup.setVisibility(View.VISIBLE);
            mTouTiaoXQViewHolder.mAdd.setText(serverInfoBean.getJobName());
        }
        // All four tags take their color and background from sex: 1 selects indigo and any other
        // value pink.
        if (serverInfoBean.getSex() == 1) {
            mTouTiaoXQViewHolder.mTab1.setTextColor(context.getResources().getColor(R.color.color_indigo));
            mTouTiaoXQViewHolder.mTab2.setTextColor(context.getResources().getColor(R.color.color_indigo));
            mTouTiaoXQViewHolder.mTab3.setTextColor(context.getResources().getColor(R.color.color_indigo));
            mTouTiaoXQViewHolder.mTab4.setTextColor(context.getResources().getColor(R.color.color_indigo));
            mTouTiaoXQViewHolder.mTab1.setBackgroundResource(R.drawable.bg_text_shape_indigo);
            mTouTiaoXQViewHolder.mTab2.setBackgroundResource(R.drawable.bg_text_shape_indigo);
            mTouTiaoXQViewHolder.mTab3.setBackgroundResource(R.drawable.bg_text_shape_indigo);
            mTouTiaoXQViewHolder.mTab4.setBackgroundResource(R.drawable.bg_text_shape_indigo);
        } else {
            mTouTiaoXQViewHolder.mTab1.setTextColor(context.getResources().getColor(R.color.color_pink));
            mTouTiaoXQViewHolder.mTab2.setTextColor(context.getResources().getColor(R.color.color_pink));
            mTouTiaoXQViewHolder.mTab3.setTextColor(context.getResources().getColor(R.color.color_pink));
            mTouTiaoXQViewHolder.mTab4.setTextColor(context.getResources().getColor(R.color.color_pink));
            mTouTiaoXQViewHolder.mTab1.setBackgroundResource(R.drawable.bg_text_shape_pink);
            mTouTiaoXQViewHolder.mTab2.setBackgroundResource(R.drawable.bg_text_shape_pink);
            mTouTiaoXQViewHolder.mTab3.setBackgroundResource(R.drawable.bg_text_shape_pink);
            mTouTiaoXQViewHolder.mTab4.setBackgroundResource(R.drawable.bg_text_shape_pink);
        }
        // Each tag is hidden when its field is empty, so a card can show anywhere from zero to
        // four tags.
        if (TextUtils.isEmpty(serverInfoBean.getAge())) {
            mTouTiaoXQViewHolder.mTab1.setVisibility(View.GONE);
        } else {
            mTouTiaoXQViewHolder.mTab1.setVisibility(View.VISIBLE);
            mTouTiaoXQViewHolder.mTab1.setText(serverInfoBean.getAge());
        }
        if (TextUtils.isEmpty(serverInfoBean.getHeight())) {
            mTouTiaoXQViewHolder.mTab2.setVisibility(View.GONE);
        } else {
            mTouTiaoXQViewHolder.mTab2.setVisibility(View.VISIBLE);
            mTouTiaoXQViewHolder.mTab2.setText(serverInfoBean.getHeight());
        }
        if (TextUtils.isEmpty(serverInfoBean.getIncome())) {
            mTouTiaoXQViewHolder.mTab3.setVisibility(View.GONE);
        } else {
            mTouTiaoXQViewHolder.mTab3.setVisibility(View.VISIBLE);
            mTouTiaoXQViewHolder.mTab3.setText(serverInfoBean.getIncome());
        }
        if (TextUtils.isEmpty(serverInfoBean.getXingZuo())) {
            mTouTiaoXQViewHolder.mTab4.setVisibility(View.GONE);
        } else {
            mTouTiaoXQViewHolder.mTab4.setVisibility(View.VISIBLE);
            mTouTiaoXQViewHolder.mTab4.setText(serverInfoBean.getXingZuo());
        }
        mTouTiaoXQViewHolder.mDesc.setText(serverInfoBean.getDescription());
        // A tap on the card opens its navigation target with no login check, unlike the gift
        // button, which goes through jumpXQ.
        mTouTiaoXQViewHolder.mSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicUtils.splitTiaoZhuanNavAndTurn(serverInfoBean.getNav(), context);
            }
        });
        mTouTiaoXQViewHolder.mSongli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpXQ(serverInfoBean.getGiftUrl());
            }
        });
        mTouTiaoXQViewHolder.mGuanzhuLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow and unfollow act only while the state copied from the bottom data equals
                // 1.
                if (mState != 1) {
                    return;
                }
                // A followed entry sends the unfollow request; any other isFollow value sends the
                // follow request.
                if (serverInfoBean.getIsFollow() == 1) {
                    HttpParamsTool.post(context, creatQXGZParams(serverInfoBean), new PostHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            CommonResult mCommonResult = CommonResult.parserStatus(response);
                            if (mCommonResult.success()) {
                                // The bean is changed in place before the full refresh, so the
                                // card redraws with the unfollowed icon and wording.
                                serverInfoBean.setIsFollow(0);
                                notifyDataSetChanged();
                            } else {
                                CustomToast.showToast(context, mCommonResult.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            // Network failures leave the follow flag unchanged and only show the
                            // connection-failure message.
                            PublicUtils.showConnectFail(context, throwable);
                        }
                    });
                } else {
                    HttpParamsTool.post(context, creatGuanzhuParams(serverInfoBean), new PostHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            CommonResult mCommonResult = CommonResult.parserStatus(response);
                            if (mCommonResult.success()) {
                                // After a successful follow the flag is set to 1 and a dialog
                                // offers to send a gift.
                                serverInfoBean.setIsFollow(1);
                                notifyDataSetChanged();
                                DialogCommon mDialogCommon = new DialogCommon(context, "关注成功", "仅默默的关注怎能收获完美的爱情？主动出击才是制胜关键！", "仍默默关注", "选个礼物打招呼", new DialogCommon.CallBack() {
                                    @Override
                                    public void ok(Dialog dialog) {
                                        dialog.dismiss();
                                        // The gift target opens directly here, without the login
                                        // and phone checks that jumpXQ applies.
                                        PublicUtils.splitTiaoZhuanNavAndTurn(serverInfoBean.getGiftUrl(), context);
                                    }

                                    @Override
                                    public void cancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                                mDialogCommon.setRightBold();
                                mDialogCommon.show();
                            } else {
                                CustomToast.showToast(context, mCommonResult.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            PublicUtils.showConnectFail(context, throwable);
                        }
                    });
                }
            }
        });
    }

    /**
     * 关注
     */
    private String creatGuanzhuParams(TouTiaoHeadBean.ServerInfoBean mServerInfoBean) {
        // An empty site ID from PublicUtils becomes 0; a non-numeric one throws inside the try, so
        // uSiteId is left out while the fields already put remain, and the request is still built.
        JSONObject param = new JSONObject();
        try {
            param.put("siteId", PublicUtils.getCityId());
            param.put("userId", PublicUtils.getUserIDInt());
            param.put("toUserId", mServerInfoBean.getUserID());
            param.put("toSiteId", mServerInfoBean.getSiteId());
            param.put("uSiteId", Integer.parseInt(TextUtils.isEmpty(PublicUtils.getuSiteID()) ? "0" : PublicUtils.getuSiteID()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The method name and the JSON payload are combined into the request body by
        // Parameter.createnewsParam.
        return Parameter.createnewsParam("PHSocket_AddXqUserFollow", param);
    }

    /**
     * 取消关注
     */
    private String creatQXGZParams(TouTiaoHeadBean.ServerInfoBean mServerInfoBean) {
        // The unfollow request sends only the two user IDs, and here the current user's ID comes
        // from getUserID rather than getUserIDInt.
        JSONObject param = new JSONObject();
        try {
            param.put("userId", PublicUtils.getUserID());
            param.put("toUserId", mServerInfoBean.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_XQCancelFocus", param);
    }
}
