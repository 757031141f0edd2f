/*
 * Shows a forum banner header built from the first bean of the list: its image, title, body text
 * and, when it is non-empty, a button label. The view stays hidden until setData receives a
 * non-null first bean. Both the used area and the button open the bean's nav target through
 * PublicUtils.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.List;

public class TouTiaoLunTanHeadView extends TouTiaoHeadView implements View.OnClickListener {
    private SimpleDraweeView mHeadImg;
    private RelativeLayout used;
    private TouTiaoHeadBean.ExtendBean.BannerObjBean mBannerObjBean;
    private TextView mTitle;private TextView mInfo;private TextView mInto;
    private Context context;

    public TouTiaoLunTanHeadView(Context context) {
        super(context);
        initView(context);
    }
    public TouTiaoLunTanHeadView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }
    private void initView(final Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.toutiao_head_luntan_layout,this);
        mHeadImg= (SimpleDraweeView) findViewById(R.id.head_img);
        used= (RelativeLayout) findViewById(R.id.used);
        mTitle= (TextView) findViewById(R.id.title_txt);mInfo= (TextView) findViewById(R.id.body_txt);mInto= (TextView) findViewById(R.id.into_txt);
        used.setOnClickListener(this);mInto.setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> BannerObjBeanList) {
        // A null or empty list, or a null first bean, returns without changing anything, so
        // earlier content and visibility stay as they were.
        if(BannerObjBeanList!=null&&BannerObjBeanList.size()>0){
            TouTiaoHeadBean.ExtendBean.BannerObjBean obj = BannerObjBeanList.get(0);
            if(obj==null){return;}
            mBannerObjBean = obj;
            ImageLoaderTools.display(mBannerObjBean.getImage(), mHeadImg);
            mTitle.setText(mBannerObjBean.getTitle());
            mInfo.setText(mBannerObjBean.getInfo());
            // An empty button text keeps whatever label the layout or an earlier call set.
            if(!TextUtils.isEmpty(mBannerObjBean.getButton()))
            mInto.setText(mBannerObjBean.getButton());
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Any exception, including one thrown before any bean has been set, is printed and the
        // click is ignored.
        try {
            PublicUtils.splitTiaoZhuanNavAndTurn(mBannerObjBean.getNav(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
