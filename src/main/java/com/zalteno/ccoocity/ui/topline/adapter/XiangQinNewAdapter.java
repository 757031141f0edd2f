/*
 * Shows a RecyclerView list of profile cards, with an optional header row of banner buttons and a
 * footer row that shows the load state. getItemCount adds a footer slot, plus a header slot when
 * isHaveTop is set. getItemViewType and onBindViewHolder map each position to header, card or
 * footer, and shift the list index past the header. Callers push state through addHeaderView,
 * setHeadData, setData, setBottomData and setLoadStyle, and each one triggers a refresh. Banner
 * and footer button taps go through jumpXQ, which sends the user to login, to phone binding, or
 * straight to the target depending on account state.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.blinddate.adapter.BlindDateChildHolder;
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

public class XiangQinNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Card data, which may be null. getItemCount then counts only the header and footer, so
     * onBindViewHolder never reaches list.get.
     */
    private List<TouTiaoHeadBean.ServerInfoBean> list;
    private List<TouTiaoHeadBean.ExtendBean.BannerObjBean> bannerObj;
    private boolean isHaveTop;
    /**
     * View type codes. Header and footer use values far from 0 so they never clash with the normal
     * card type.
     */
    private final int NORMAL_TYPE = 0, FOOT_TYPE = 1111, HEAD_TYPE = 2222;
    private CallBack mCallBack;
    /**
     * Header style passed to the header holder when it is created. addHeaderView also uses it to
     * decide whether the header is shown.
     */
    private int mHeadStyleType;
    /**
     * Footer states stored in mLoadingStyle. The field defaults to 0, so a new adapter starts in
     * STATE_LOADING.
     */
    public final static int STATE_LOADING = 0;
    public final static int STATE_COMPLETE = 1;
    public final static int STATE_NOMORE = 2;
    public final static int STATE_ERROR = 3;
    private int mLoadingStyle;
    private TouTiaoHeadBean.ReleaseBottom mReleaseBottom;
    /**
     * State copied from the last setBottomData call. Only the value 1 lets the follow button in
     * setDataList send a request.
     */
    private int mState;

    public XiangQinNewAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked before the footer. With a header and an empty list the count is 2,
        // so position 0 is the header and position 1 is the footer. Without a header, an empty
        // list leaves position 0 as the footer.
        if (isHaveTop&&position == 0) return HEAD_TYPE;
        if (position == getItemCount() - 1) return FOOT_TYPE;
        return NORMAL_TYPE;
    }

    /**
     * Only the last position is refreshed, because the footer always sits there. Any exception
     * from the notify call is caught and printed.
     */
    public void setLoadStyle(int loadingStyle) {
        try {
            this.mLoadingStyle = loadingStyle;
            notifyItemChanged(getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header holders get the header style and a fresh MCallBack when they are created, so
        // banner taps resolve against the current bannerObj field.
        if (viewType == NORMAL_TYPE) {
            return new BlindDateChildHolder(LayoutInflater.from(context).inflate(R.layout.blind_date_child_item, parent, false));
        } else if (viewType == FOOT_TYPE) {
            return new TouTiaoXQFootViewHolder(context, parent);
        }else {
            return new TouTiaoXQHeadViewHolder(context,parent,mHeadStyleType,new MCallBack());
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FOOT_TYPE) {
            setDataFoot((TouTiaoXQFootViewHolder) holder);
        } else if(getItemViewType(position) == HEAD_TYPE){
            setDataHead((TouTiaoXQHeadViewHolder)holder);
        }else {
            // list index is shifted by one when the header row is shown
            int pos = isHaveTop?position-1:position;
            // For example, with a header and three cards, positions 1 to 3 read list indices 0 to
            // 2, and position 4 is the footer.
            TouTiaoHeadBean.ServerInfoBean bean = list.get(pos);
            BlindDateChildHolder blindDateChildHolder = (BlindDateChildHolder) holder;
            ImageLoaderTools.display(bean.getImage(), blindDateChildHolder.blind_item_pic_sdv);
            blindDateChildHolder.blind_item_name_tv.setText(bean.getNick());
            blindDateChildHolder.blind_item_address_tv.setText(bean.getJobName());
            blindDateChildHolder.blind_item_content_tv.setText(bean.getAge() + " | " + bean.getHeight() + " | " + bean.getEducation());

            // INVISIBLE hides an empty label but keeps its space, so the row layout stays the same
            // for every card.
            if (TextUtils.isEmpty(bean.getJob())) {
                blindDateChildHolder.blind_item_job_tv.setVisibility(View.INVISIBLE);
            } else {
                blindDateChildHolder.blind_item_job_tv.setVisibility(View.VISIBLE);
                blindDateChildHolder.blind_item_job_tv.setText(bean.getJob());
            }
            if (TextUtils.isEmpty(bean.getIncome())) {
                blindDateChildHolder.blind_item_income_tv.setVisibility(View.INVISIBLE);
            } else {
                blindDateChildHolder.blind_item_income_tv.setVisibility(View.VISIBLE);
                // Appending an empty string turns the income value into a String for setText.
                blindDateChildHolder.blind_item_income_tv.setText(bean.getIncome()+"");
            }

            // Sex 1 gets the boy icon and blue labels. Every other value, including 0, gets the
            // girl icon and pink labels.
            if (bean.getSex() == 1) {
                blindDateChildHolder.blind_item_gender_iv.setImageResource(R.drawable.boy_icon);
                blindDateChildHolder.blind_item_job_tv.setBackgroundResource(R.drawable.rect_blue_lable_shape);
                blindDateChildHolder.blind_item_job_tv.setTextColor(context.getResources().getColor(R.color.hn_lable_blue));
                blindDateChildHolder.blind_item_income_tv.setBackgroundResource(R.drawable.rect_blue_lable_shape);
                blindDateChildHolder.blind_item_income_tv.setTextColor(context.getResources().getColor(R.color.hn_lable_blue));
            } else {
                blindDateChildHolder.blind_item_gender_iv.setImageResource(R.drawable.girl_icon);
                blindDateChildHolder.blind_item_job_tv.setBackgroundResource(R.drawable.rect_pink_lable_shape);
                blindDateChildHolder.blind_item_job_tv.setTextColor(context.getResources().getColor(R.color.hn_lable_red));
                blindDateChildHolder.blind_item_income_tv.setBackgroundResource(R.drawable.rect_pink_lable_shape);
                blindDateChildHolder.blind_item_income_tv.setTextColor(context.getResources().getColor(R.color.hn_lable_red));
            }
            // A VIP type of 0 hides the badge, and any other value shows it. Both branches set
            // visibility so a recycled view never keeps the old state.
            if (bean.getVipType() == 0) {
                blindDateChildHolder.blind_item_vip_iv.setVisibility(View.GONE);
            } else {
                blindDateChildHolder.blind_item_vip_iv.setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's bean. Rebinding a recycled view replaces it, so a
            // tap always uses the card currently on screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty nav makes the tap do nothing.
                    if (!TextUtils.isEmpty(bean.getNav())) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), context);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDataHead(TouTiaoXQHeadViewHolder mHeader) {
        // The header receives bannerObj as is, and that is null until setHeadData has been called.
        mHeader.setData(bannerObj);
    }

    /**
     * Returns true only while the footer is in STATE_LOADING.
     */
    public boolean isCanLoadMore(){
        if (mLoadingStyle==0){
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (isHaveTop){
            // Two extra rows for the header and footer. With a null list the count is 2.
            return list != null ? list.size() + 2 : 2;
        }
        return list != null ? list.size() + 1 : 1;
    }

    @SuppressLint("SetTextI18n")
    private void setDataFoot(TouTiaoXQFootViewHolder mFootHolder) {
        try {
            // An unknown value falls to default and leaves the footer views as the previous bind
            // left them, except for the end button handled below.
            switch (mLoadingStyle) {
                case STATE_LOADING:
                    mFootHolder.itemView.setVisibility(View.VISIBLE);
                    mFootHolder.mLoading.setVisibility(View.VISIBLE);
                    mFootHolder.mLoadingError.setVisibility(View.GONE);
                    mFootHolder.mLoadingEnd.setVisibility(View.GONE);
                    break;
                case STATE_COMPLETE:
                    // COMPLETE hides the whole footer view, but the footer still takes the last
                    // position.
                    mFootHolder.itemView.setVisibility(View.GONE);
                    break;
                case STATE_NOMORE:
                    mFootHolder.itemView.setVisibility(View.VISIBLE);
                    mFootHolder.mLoading.setVisibility(View.GONE);
                    mFootHolder.mLoadingError.setText("没有更多内容了~");
                    mFootHolder.mLoadingError.setVisibility(View.VISIBLE);
                    mFootHolder.mLoadingEnd.setVisibility(View.VISIBLE);
                    break;
                case STATE_ERROR:
                    mFootHolder.itemView.setVisibility(View.VISIBLE);
                    mFootHolder.mLoading.setVisibility(View.GONE);
                    mFootHolder.mLoadingError.setText("加载失败，点击重新加载");
                    mFootHolder.mLoadingError.setVisibility(View.VISIBLE);
                    mFootHolder.mLoadingEnd.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Hides the end button for every state other than NOMORE, including unknown values
            // that skipped the switch.
            if (mLoadingStyle != STATE_NOMORE) {
                mFootHolder.mLoadingEnd.setVisibility(View.GONE);
            }
            mFootHolder.mLoadingNotice.setText("正在好努力滴加载~");
            // The listener is attached in every state. The same label also shows the no-more text,
            // so a tap in NOMORE also calls onErrorReload when a callback is set.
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
                        // mReleaseBottom stays null until setBottomData succeeds. A tap before
                        // that throws here, and the exception is caught and printed.
                        jumpXQ(mReleaseBottom.getNav());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the receiver for footer reload taps. Without one, taps on the error label are
     * ignored.
     */
    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Implemented by the screen that owns the adapter to restart a failed page load.
     */
    public interface CallBack {
        void onErrorReload();
    }

    /**
     * A full refresh is needed because removing the header shifts every card up by one position.
     */
    public void removeHeaderView(){
        isHaveTop = false;
        this.notifyDataSetChanged();
    }
    /**
     * Refreshes only position 0. When no header is shown, that position is the first card or the
     * footer, which is then just rebound.
     */
    public void setHeadData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> bannerObj){
        this.bannerObj = bannerObj;
        this.notifyItemChanged(0);
    }
    /**
     * Stores the caller's list reference and rebinds everything. A null list leaves only the
     * header and footer rows.
     */
    public void setData(List<TouTiaoHeadBean.ServerInfoBean> list){
       this.list = list;
       this.notifyDataSetChanged();
    }

    /**
     * getState runs before mReleaseBottom is assigned. A null argument therefore throws, the
     * exception is caught, and both fields keep their old values.
     */
    public void setBottomData(TouTiaoHeadBean.ReleaseBottom releaseBottom){
        try {
            mState = releaseBottom.getState();
            this.mReleaseBottom = releaseBottom;
            this.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A nonzero type turns the header on and 0 turns it off. Both cases do a full refresh because
     * positions shift.
     */
    public void addHeaderView(int type){
        this.mHeadStyleType = type;
        if (type!=0){
            isHaveTop = true;
        }else {
            isHaveTop = false;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Maps banner taps 1 to 5 to bannerObj indices 0 to 4. Tap N needs at least N entries in
     * bannerObj, or get throws.
     */
    class MCallBack implements TouTiaoXQHeadView.ClickListenerCallBack{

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
     * Logged-in users with no phone on either source go to phone binding. Logged-in users with a
     * phone go straight to endNav. Anyone else goes to username login. The first and last paths
     * carry endNav as the ENDNAV extra so the opened screen can continue to it.
     */
    private void jumpXQ(String endNav){
        if (PublicUtils.isLogin()) {
            if (TextUtils.isEmpty(PublicUtils.getUserTel()) && TextUtils.isEmpty(PublicUtils.getUserInfoTel())) {
                Intent intent = new Intent(context, BandingTelActivity.class);
                intent.putExtra("DAN_DU_BANG_DING", true);
                intent.putExtra("ENDNAV", endNav);
                context.startActivity(intent);
            } else {
                PublicUtils.splitTiaoZhuanNavAndTurn(endNav, context);
            }
        } else {
            Intent intent = new Intent(context, UsernameLoginActivity.class);
            intent.putExtra("intentClassName", "相亲身份验证");
            intent.putExtra("ENDNAV", endNav);
            context.startActivity(intent);
        }
    }


    /**
     * Sets the image height to the screen width minus 24dp. For example, a 1080 px screen at
     * density 3 gives 1080 minus 72, which is 1008 px.
     */
    private void setDataList(TouTiaoXQViewHolder mTouTiaoXQViewHolder, TouTiaoHeadBean.ServerInfoBean serverInfoBean, int position) {
        ViewGroup.LayoutParams layoutParams = mTouTiaoXQViewHolder.mImg.getLayoutParams();
        layoutParams.height = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(24));
        mTouTiaoXQViewHolder.mImg.setLayoutParams(layoutParams);
        ImageLoaderTools.display(serverInfoBean.getImage(), mTouTiaoXQViewHolder.mImg);
        // isFollow 1 shows the followed icon and text. Otherwise the prompt text depends on sex,
        // where 1 uses 他 and any other value uses 她.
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
        // Starts with the highlight colour and a visible badge. VIP type 0 then resets the colour
        // and hides the badge. Type 1 uses the hntj_gold drawable, and any other type uses
        // hntj_baijin.
        mTouTiaoXQViewHolder.mName.setTextColor(context.getResources().getColor(R.color.all_top_bg));
        mTouTiaoXQViewHolder.mXunZhang.setVisibility(View.VISIBLE);
        if (serverInfoBean.getVipType() == 0) {
            mTouTiaoXQViewHolder.mName.setTextColor(context.getResources().getColor(R.color.color_333));
            mTouTiaoXQViewHolder.mXunZhang.setVisibility(View.GONE);
        } else if (serverInfoBean.getVipType() == 1) {
            mTouTiaoXQViewHolder.mXunZhang.setBackgroundResource(R.drawable.hntj_gold);
        } else
            mTouTiaoXQViewHolder.mXunZhang.setBackgroundResource(R.drawable.hntj_baijin);
        // An empty job name hides the whole address group rather than just the text.
        if (TextUtils.isEmpty(serverInfoBean.getJobName())) {
            mTouTiaoXQViewHolder.mAddrGroup.setVisibility(View.GONE);
        } else {
            mTouTiaoXQViewHolder.mAddrGroup.setVisibility(View.VISIBLE);
            mTouTiaoXQViewHolder.mAdd.setText(serverInfoBean.getJobName());
        }
        // Sex 1 colours all four tabs indigo, and any other value colours them pink.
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
        // Each tab is hidden on its own when its field is empty, so the tabs that remain close up
        // with GONE.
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
        // mSub opens the card's nav directly without the login checks. The gift button below goes
        // through jumpXQ.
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
                // Any state other than 1 makes the follow tap a no-op.
                if (mState != 1) {
                    // following is only possible when the bottom state is 1
                } else {
                    if (serverInfoBean.getIsFollow() == 1) {
                        // cancel follow
                        HttpParamsTool.post(context, creatQXGZParams(serverInfoBean), new PostHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                CommonResult result = CommonResult.parserStatus(content);
                                if (result.success()) {
                                    serverInfoBean.setIsFollow(0);
                                    notifyDataSetChanged();
                                } else {
                                    CustomToast.showToast(context, result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                // Network or transport errors are reported through the shared
                                // connect-failure display instead of a toast.
                                PublicUtils.showConnectFail(context, error);
                            }
                        });

                    } else {
                        // follow
                        HttpParamsTool.post(context, creatGuanzhuParams(serverInfoBean), new PostHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                CommonResult result = CommonResult.parserStatus(content);
                                if (result.success()) {
                                    // After a follow succeeds, the bean is updated and the list
                                    // rebound before the dialog opens, so the card already shows
                                    // the followed state behind it.
                                    serverInfoBean.setIsFollow(1);
                                    notifyDataSetChanged();
                                    // The right button opens the card's gift URL after closing the
                                    // dialog. The left button only closes it.
                                    DialogCommon common = new DialogCommon(context, "关注成功", "仅默默的关注怎能收获完美的爱情？主动出击才是制胜关键！", "仍默默关注"
                                            , "选个礼物打招呼", new DialogCommon.CallBack() {
                                        @Override
                                        public void ok(Dialog dialog) {
                                            dialog.dismiss();
                                            PublicUtils.splitTiaoZhuanNavAndTurn(serverInfoBean.getGiftUrl(), context);
                                        }

                                        @Override
                                        public void cancel(Dialog dialog) {
                                            dialog.dismiss();

                                        }
                                    });
                                    common.setRightBold();
                                    common.show();
                                } else {
                                    CustomToast.showToast(context, result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                PublicUtils.showConnectFail(context, error);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The follow payload is filled key by key. An empty uSiteID becomes 0. A non-numeric value
     * throws NumberFormatException at parseInt, which is caught, so uSiteId is left out but the
     * earlier keys stay and the request is still built.
     */
    private String creatGuanzhuParams(TouTiaoHeadBean.ServerInfoBean serverInfoBean) {
        JSONObject j = new JSONObject();
        try {
            j.put("siteId", PublicUtils.getCityId());
            j.put("userId", PublicUtils.getUserIDInt());
            j.put("toUserId", serverInfoBean.getUserID());
            j.put("toSiteId", serverInfoBean.getSiteId());
            // For example, an empty uSiteID string gives uSiteId 0, and "12" gives 12.
            j.put("uSiteId", Integer.parseInt(TextUtils.isEmpty(PublicUtils.getuSiteID()) ? "0" : PublicUtils.getuSiteID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_AddXqUserFollow", j);
    }

    /**
     * The unfollow payload carries only the two user ids. Unlike the follow payload, it takes the
     * user id from getUserID rather than getUserIDInt.
     */
    private String creatQXGZParams(TouTiaoHeadBean.ServerInfoBean data) {
        JSONObject j = new JSONObject();
        try {
            j.put("userId", PublicUtils.getUserID());
            j.put("toUserId", data.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_XQCancelFocus", j);
    }

}
