/*
 * Binds one ServerInfoBean as a job row and routes taps to the bean's nav target. The row shows a
 * badge chosen by tag name, the title, price, company, record, education, a top line, the last
 * time and up to four comma-separated fuli entries. The layout resource goes to BaseViewHolder,
 * and initView then finds the children once. bindData runs for each position and resets and
 * refills every view, because holders are reused.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

public class ZhaoPinViewHolder extends BaseViewHolder<TouTiaoHeadBean.ServerInfoBean> {

    public TextView title_text;
    public TextView price_text;
    public TextView company_text;
    public TextView jingyan_text;
    public TextView xueli_text;
    public TextView tuijian_text;
    public TextView time_text2;
    public View mqTv;
    public LinearLayout fuli_ll;

    public ZhaoPinViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.main_job_layout2);
        initView();
    }

    private void initView() {
        title_text = (TextView) itemView.findViewById(R.id.title_text);
        price_text = (TextView) itemView.findViewById(R.id.price_text);
        company_text = (TextView) itemView.findViewById(R.id.company_text);
        jingyan_text = (TextView) itemView.findViewById(R.id.jingyan_text);
        xueli_text = (TextView) itemView.findViewById(R.id.xueli_text);
        tuijian_text = (TextView) itemView.findViewById(R.id.tuijian_text);
        time_text2 = (TextView) itemView.findViewById(R.id.time_text2);
        mqTv = itemView.findViewById(R.id.mqTv);

        fuli_ll = (LinearLayout) itemView.findViewById(R.id.fuli_ll);
    }

    @Override
    public void bindData(final TouTiaoHeadBean.ServerInfoBean mServerInfoBean, int position) {
        try {
            // equals is called on the literal, so a null tag name falls to the last branch and
            // hides the badge instead of throwing.
            if("认证".equals(mServerInfoBean.getTagName())){
                mqTv.setVisibility(View.VISIBLE);
                mqTv.setBackgroundResource(R.drawable.job_renzheng);
            }
            else if("名企".equals(mServerInfoBean.getTagName())){
                mqTv.setVisibility(View.VISIBLE);
                mqTv.setBackgroundResource(R.drawable.job_mingqi);
            }
            else {
                mqTv.setVisibility(View.GONE);
            }
            title_text.setText(mServerInfoBean.getTitle());
            price_text.setText(mServerInfoBean.getPrice());
            company_text.setText(mServerInfoBean.getCompName());
            jingyan_text.setText(mServerInfoBean.getRecord());
            xueli_text.setText(mServerInfoBean.getEducation());

            // Null and empty both write an empty string, which clears text left by an earlier
            // bean.
            if(TextUtils.isEmpty(mServerInfoBean.getTop())){
                tuijian_text.setText("");
            }else {
                tuijian_text.setText(mServerInfoBean.getTop());
            }
            time_text2.setText(mServerInfoBean.getLastTime());
            // Hide the container and every child first, so a recycled row never shows fuli left
            // from its last bean; only the children refilled below become visible again.
            fuli_ll.setVisibility(View.GONE);
            for(int i=0; i<fuli_ll.getChildCount();i++){
                fuli_ll.getChildAt(i).setVisibility(View.GONE);  /* 首先隐藏所有福利展示 */
            }
            String fuli =mServerInfoBean.getFuli();
            if(!TextUtils.isEmpty(fuli)){
                // split drops trailing empty pieces, so "," gives length 0 and leaves the
                // container hidden, while "a,,b" gives three pieces, one of them empty.
                String[] fuliArray = fuli.split(",");//以逗号分隔开字符串，返回字符串数组
                if(fuliArray.length>0){
                    int size = fuliArray.length;
                    // At most four entries are shown: "a,b,c,d,e" splits into 5, size becomes 4,
                    // children 0 to 3 get a to d, and e is dropped. fuli_ll must hold at least
                    // size TextView children; if there are fewer, or another type, the code
                    // throws, the catch below prints it, and the click listener is never set.
                    size = Math.min(size,4);
                    for(int i=0;i<size;i++){//从父控件中找对应角标的控件，然后做出填充,前提是只放4个福利出来显示
                        TextView tv =( (TextView)( (fuli_ll.getChildAt(i))));
                        tv.setText(fuliArray[i]);
                        tv.setVisibility(View.VISIBLE);
                    }
                    fuli_ll.setVisibility(View.VISIBLE);//只有有福利放出来展示才显示父布局
                }
            }
            // Replaced on every bind; the captured bean makes a tap follow the row currently
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(mServerInfoBean.getNav(), context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
