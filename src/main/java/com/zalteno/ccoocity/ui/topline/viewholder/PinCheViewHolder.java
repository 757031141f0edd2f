/*
 * Binds one TouTiaoHeadBean.ServerInfoBean to a carpool row inflated from toutiao_item_pooling.
 * The constructor hands the layout to BaseViewHolder and then caches the child views. bindData
 * sets each view's text and visibility from the bean's fields and installs a click that passes the
 * bean's nav value to PublicUtils. It pads the description with leading spaces from
 * getPaddingStringAndSet so the text starts after the head view. Any exception while binding is
 * only printed, so a row can be left partly bound.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

public class PinCheViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean> {

    /**
     * All of these are looked up once in initView and reused on every bindData for this holder.
     */
    TextView mFlag, beginTxt, jiantouTxt, endTxt, chufa_txt1, chufa_txt2, beizhu_txt, body_txt, data_txt, call_txt, tujing_txt, mFlag_txt;
    LinearLayout mHead;
    ImageView mSend, mBeiZhuImg;


    /**
     * The base constructor runs first, so initView can read itemView.
     */
    public PinCheViewHolder(final Context context, final ViewGroup parent) {
        super(context, parent, R.layout.toutiao_item_pooling);
        initView();
    }

    private void initView() {
        mHead = itemView.findViewById(R.id.head);
        mFlag = itemView.findViewById(R.id.flag);
        mFlag_txt = itemView.findViewById(R.id.flag_txt);
        beginTxt = itemView.findViewById(R.id.title_txt_begin);
        jiantouTxt = itemView.findViewById(R.id.title_txt_jiantou);
        endTxt = itemView.findViewById(R.id.title_txt_end);
        chufa_txt1 = itemView.findViewById(R.id.chufa_txt);
        chufa_txt2 = itemView.findViewById(R.id.staroff_time);
        beizhu_txt = itemView.findViewById(R.id.beizhu);
        body_txt = itemView.findViewById(R.id.body_txt);
        data_txt = itemView.findViewById(R.id.fabu_txt);
        call_txt = itemView.findViewById(R.id.call1);
        tujing_txt = itemView.findViewById(R.id.tujing_txt);
        mSend = itemView.findViewById(R.id.is_send);
        mBeiZhuImg = itemView.findViewById(R.id.pooling_beizhu_yuandian);

        // Bold is drawn through the paint's fake-bold flag rather than a typeface.
        beginTxt.getPaint().setFakeBoldText(true);
        endTxt.getPaint().setFakeBoldText(true);
        chufa_txt1.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, int position) {

        // Every branch below sets both the shown and the hidden state, because a recycled holder
        // keeps the visibility left by its previous row.
        try {
            if (TextUtils.isEmpty(mServerInfoBean.getTop())) {
                mFlag.setVisibility(View.GONE);
            } else {
                mFlag.setText(mServerInfoBean.getTop());
                mFlag.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mServerInfoBean.getTagName())) {
                mFlag_txt.setVisibility(View.GONE);
            } else {
                mFlag_txt.setVisibility(View.VISIBLE);
                mFlag_txt.setText(mServerInfoBean.getTagName());
            }


            // Arrow and end text start hidden and are shown only when the title has a usable part
            // after the separator.
            jiantouTxt.setVisibility(View.GONE);
            endTxt.setVisibility(View.GONE);
            // Splits the title at the first ';'. For "A;BC", cc = 1, begin is "A" and dd = 2,
            // which is less than 3, so the arrow shows and end is "BC". For "A;B", dd = 2 is not
            // less than 2, so only "A" shows. "A;" fails the length test and is shown whole.
            if (!TextUtils.isEmpty(mServerInfoBean.getTitle()) && mServerInfoBean.getTitle().contains(";") && mServerInfoBean.getTitle().length() > 2) {
                int cc = mServerInfoBean.getTitle().indexOf(";");
                String begin = mServerInfoBean.getTitle().substring(0, cc);
                beginTxt.setText(begin);
                int dd = cc + 1;
                if (dd < mServerInfoBean.getTitle().length() - 1) {
                    jiantouTxt.setVisibility(View.VISIBLE);
                    endTxt.setVisibility(View.VISIBLE);
                    String end = mServerInfoBean.getTitle().substring(dd);
                    endTxt.setText(end);
                }
            } else {
                beginTxt.setText(mServerInfoBean.getTitle());
            }

            //拼车样式
            String padding = getPaddingStringAndSet(mHead, tujing_txt);
            tujing_txt.setText(padding + mServerInfoBean.getDescription());


            //出发标签
            if (TextUtils.isEmpty(mServerInfoBean.getTagName1())) {
                chufa_txt1.setVisibility(View.GONE);
            } else {
                chufa_txt1.setVisibility(View.VISIBLE);
                chufa_txt1.setText(mServerInfoBean.getTagName1());
            }


            //结束拼车
            if (mServerInfoBean.getIsend() == 1) {
                mSend.setVisibility(View.VISIBLE);
                call_txt.setTextColor(Color.parseColor("#cccccc"));
                call_txt.setBackgroundResource(R.drawable.shape_huati_join_gray);
            } else {
                mSend.setVisibility(View.GONE);
                call_txt.setTextColor(Color.parseColor("#ff9900"));
                call_txt.setBackgroundResource(R.drawable.shape_huati_join);
            }

            chufa_txt2.setText(mServerInfoBean.getDescription2());

            // An empty remark hides both the dot and its text. The text is still set below, so it
            // carries the empty value.
            if (TextUtils.isEmpty(mServerInfoBean.getDescription3())) {
                mBeiZhuImg.setVisibility(View.GONE);
                beizhu_txt.setVisibility(View.GONE);
            } else {
                mBeiZhuImg.setVisibility(View.VISIBLE);
                beizhu_txt.setVisibility(View.VISIBLE);
            }

            beizhu_txt.setText(mServerInfoBean.getDescription3());
            body_txt.setText(mServerInfoBean.getDescription4());
            data_txt.setText(mServerInfoBean.getLastTime());
            // The listener is replaced on every bind and captures this row's bean, so a click
            // opens the nav of the row now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), PinCheViewHolder.this.context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Measures view with 0 specs, which is MeasureSpec.UNSPECIFIED, to get its natural size. It
     * sets a top margin of half view's height minus half textView's height to line the two up. It
     * then returns spaces that together measure at least viewWidth + 6 px. For example, if
     * viewWidth is 60 and a space is 10 px, 7 spaces (70 ≥ 66) are returned. textView must have
     * RelativeLayout.LayoutParams. Otherwise the cast throws, is printed, and "" is returned. The
     * "我" text it sets is overwritten by the caller.
     */
    public String getPaddingStringAndSet(View view, TextView textView) {
        try {
            // 计算出来的宽度是px
            view.measure(0, 0);
            int viewWidth = view.getMeasuredWidth();  //拼车图标的宽
            int imvheight = view.getMeasuredHeight() / 2;   //拼车图标的高 除以2

            textView.measure(0, 0);
            textView.setText("我");
            int txtHeight = textView.getMeasuredHeight() / 2;   //拼车描述的高 除以2

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            lp.setMargins(0, imvheight - txtHeight, 0, 0);
            textView.setLayoutParams(lp);
            String str = "";
            // Even if viewWidth is 0, at least one space is added, since an empty string measures
            // 0, which is below 6.
            while (textView.getPaint().measureText(str) < (viewWidth + 6)) {
                str += " ";
            }

            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
