/*
 * Backs the message centre list with a RecyclerView adapter that gives every row the same layout
 * and decides in the holder's bindData what the row shows. The first four positions are fixed
 * entries with a built-in icon, title and target screen. Later rows are chosen by the bean's
 * replyFlag: three flag values open ReplyToMeActivity with their own extra, and any other value
 * becomes a user row showing the bean's own image and role name. Apart from position 0 and the
 * user rows, each click checks PublicUtils.isLogin first and otherwise calls the login page with a
 * code string fixed for that entry.
 */
package com.zalteno.ccoocity.ui.mes.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesFriendDynamicActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesVisitorActivity;
import com.zalteno.ccoocity.ui.mes.activity.ReplyToMeActivity;
import com.zalteno.ccoocity.ui.mes.activity.SystemNotificationActivity;
import com.zalteno.ccoocity.ui.mes.activity.WonderfulListActivity;
import com.zalteno.ccoocity.ui.mes.entity.MyMesBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Binds MyMesBean items to MyHolder rows; the list is owned by the caller and read in place, never
 * copied.
 */
public class MesHeadAdapter  extends RecyclerView.Adapter<BaseViewHolder<MyMesBean>> {

    private Context mContext;
    /**
     * May be null, in which case the adapter reports zero rows; MyHolder also reads its size to
     * spot the last row.
     */
    private List<MyMesBean> mData;

    /**
     * Stores the given context and list references as they are; nothing is copied or validated, so
     * later changes to the caller's list show up on the next bind.
     */
    public MesHeadAdapter(Context mContext, List<MyMesBean> datas) {
        this.mContext = mContext;
        this.mData = datas;
    }

    /**
     * Swaps in a new list reference and redraws every row through notifyDataSetChanged, since the
     * adapter keeps no per-item diff.
     */
    public void setData(List<MyMesBean> myMesBeen) {
        this.mData = myMesBeen;
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row, fixed or flag-driven, inflates
     * R.layout.mesnotification_item and differs only in what bindData writes into it.
     */
    @Override
    public BaseViewHolder<MyMesBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mContext,parent, R.layout.mesnotification_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<MyMesBean> holder, int position) {
        // Passes the adapter position along because bindData chooses the row's kind from the
        // index, not from the bean alone.
        holder.bindData(mData.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter be attached before setData supplies any
        // data.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Inner, not static, so bindData can read the adapter's mData to find the last row.
     */
    class MyHolder extends BaseViewHolder<MyMesBean> {

        SimpleDraweeView image;
        TextView titleText;
        TextView dateText;
        TextView infoText;
        TextView numText;
        /**
         * Shown on every row except the last.
         */
        View zhanwei;

        public MyHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
            initView();
        }

        /**
         * Looks up the row's views once per holder so that bindData, which runs on each recycle,
         * only writes into them.
         */
        private void initView() {
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.title_text);
            dateText = itemView.findViewById(R.id.date_text);
            infoText = itemView.findViewById(R.id.info_text);
            numText = itemView.findViewById(R.id.num_text);
            zhanwei = itemView.findViewById(R.id.zhanwei);
        }

        @Override
        public void bindData(MyMesBean myMesBean, int position) {
            // Compares with mData.size() - 1, so with five items only position 4 hides the view;
            // both branches set visibility because a recycled holder keeps the state from its
            // previous row.
            if(position == mData.size()-1){
                zhanwei.setVisibility(View.GONE);
            }else {
                zhanwei.setVisibility(View.VISIBLE);
            }
            // Positions 0 to 3 are the fixed entries; their icon, title and target come from the
            // switch below, and the bean only supplies title text, count and time.
            if(position <= 3){
                // Fixed entries format their text with styleText2, while later rows use styleText
                // with the smiley table.
                infoText.setText(JTools.styleText2(context,myMesBean.getTitle()));
                // A count other than "0" shows the formatted time and the number badge, so a count
                // of "3" shows a badge reading 3; a count of "0" clears the date and hides the
                // badge, so a recycled row keeps no stale values.
                if(!myMesBean.getCount().equals("0")){
                    dateText.setText(TimeTool.getTime(myMesBean.getTime()));
                    numText.setVisibility(View.VISIBLE);
                    numText.setText(myMesBean.getCount());
                }else {
                    dateText.setText("");
                    numText.setVisibility(View.GONE);
                }
                // Every case replaces the click listener set on an earlier bind, because a view
                // holds only one OnClickListener.
                switch (position){
                    case 0 :
                        image.setImageResource(R.drawable.newsremind_systeminfopush);
                        titleText.setText("精彩推荐");
                        // The only fixed entry that opens its screen without a login check; the
                        // position extra it passes is always 0 here.
                        itemView.setOnClickListener((v)->{

                            Intent intent = new Intent(context, WonderfulListActivity.class);
                            intent.putExtra("position",position);
                            context.startActivity(intent);

                        });
                        break;
                    case 1:
                        image.setImageResource(R.drawable.newsremind_systemnotification);
                        titleText.setText("系统通知");
                        itemView.setOnClickListener((v)->{
                            // Logged-in users go straight to the screen; others are sent to the
                            // login page with a code string that differs per entry ("6,10,0,1"
                            // here, "6,11,0,1" and "6,12,0,1" below).
                            if(PublicUtils.isLogin()){
                                Intent intent = new Intent(context, SystemNotificationActivity.class);
                                context.startActivity(intent);
                            }else{
                                UsernameLoginActivity.jumpLoginPage(context,"6,10,0,1", "1","","");
                            }

                        });
                        break;
                    case 2:
                        image.setImageResource(R.drawable.newsremin_dongtai);
                        titleText.setText("好友动态");
                        itemView.setOnClickListener((v)->{
                            if(PublicUtils.isLogin()){
                                Intent intent = new Intent(context, MesFriendDynamicActivity.class);
                                context.startActivity(intent);
                            }else{
                                UsernameLoginActivity.jumpLoginPage(context,"6,11,0,1", "1","","");
                            }

                        });
                        break;
                    case 3:
                        image.setImageResource(R.drawable.newsremind_visitor);
                        titleText.setText("谁看过我");
                        itemView.setOnClickListener((v)->{
                            if(PublicUtils.isLogin()){
                                Intent intent = new Intent(context, MesVisitorActivity.class);
                                context.startActivity(intent);
                            }else{
                                UsernameLoginActivity.jumpLoginPage(context,"6,12,0,1", "1","","");
                            }

                        });
                        break;
                }
            }else {
                // Rows after the fixed four run the title through styleText together with
                // SmileyParser's smiley texts.
                infoText.setText(JTools.styleText(context,myMesBean.getTitle(), SmileyParser.getSmileyTexts()));

                if(!myMesBean.getCount().equals("0")){
                    dateText.setText(TimeTool.getTime(myMesBean.getTime()));
                    numText.setVisibility(View.VISIBLE);
                    numText.setText(myMesBean.getCount());
                }else {
                    dateText.setText("");
                    numText.setVisibility(View.GONE);
                }

                // The constant is the receiver of equals, so a null replyFlag falls through to the
                // user-row branch instead of throwing; the bean's default flag "" takes the same
                // path.
                if("huifu".equals(myMesBean.getReplyFlag())){
                    image.setImageResource(R.drawable.newsremind_replyme);
                    titleText.setText("回复我");
                    // "huifu", "@" and "zan" all open ReplyToMeActivity and differ only in the
                    // flag extra ("replyme", "callme", "zambiame") and in the login code string.
                    itemView.setOnClickListener((v)->{
                        if(PublicUtils.isLogin()){
                            Intent intent = new Intent(context, ReplyToMeActivity.class);
                            intent.putExtra("flag","replyme");
                            context.startActivity(intent);
                        }else{
                            UsernameLoginActivity.jumpLoginPage(context,"6,13,0,1", "1","","");
                        }

                    });
                }else if ("@".equals(myMesBean.getReplyFlag())) {
                    image.setImageResource(R.drawable.newsremind_callme);
                    titleText.setText("@我");
                    itemView.setOnClickListener((v)->{
                        if(PublicUtils.isLogin()){
                            Intent intent = new Intent(context, ReplyToMeActivity.class);
                            intent.putExtra("flag","callme");
                            context.startActivity(intent);
                        }else{
                            UsernameLoginActivity.jumpLoginPage(context,"6,15,0,1", "1","","");
                        }

                    });
                }else if ("zan".equals(myMesBean.getReplyFlag())) {
                    image.setImageResource(R.drawable.newsremind_zambiame);
                    titleText.setText("赞我");
                    itemView.setOnClickListener((v)->{
                        if(PublicUtils.isLogin()){
                            Intent intent = new Intent(context, ReplyToMeActivity.class);
                            intent.putExtra("flag","zambiame");
                            context.startActivity(intent);
                        }else{
                            UsernameLoginActivity.jumpLoginPage(context,"6,14,0,1", "1","","");
                        }
                    });
                }else {
                    // Any other flag value is treated as a user row: the avatar is loaded from the
                    // bean's UserImg and the title is the bean's role name.
                    ImageLoaderTools.display(myMesBean.getUserImg(), image);
                    titleText.setText(myMesBean.getRoleName());
                    itemView.setOnClickListener((v)->{
                        // Zeroes the bean's count before navigating, but nothing notifies the
                        // adapter, so the badge on this row disappears only when it is bound
                        // again.
                        myMesBean.setCount("0");
                        PageTurnUtils.turnUrl(context,myMesBean.getNavLink(),"");
                    });
                }

            }
        }
    }
}
