/*
 * An abstract RelativeLayout base for header views. Each subclass must implement setData for
 * TouTiaoHeadBean banner lists, while setDataBaoliao for ToutiaoBaoliaoBean lists does nothing
 * unless a subclass overrides it.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.entity.ToutiaoBaoliaoBean;

import java.util.List;

/**
 * 头部view基类
 */

public abstract class TouTiaoHeadView extends RelativeLayout  {


	public TouTiaoHeadView(Context context) {
		super(context);
	}

	public TouTiaoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public abstract void setData(List<TouTiaoHeadBean.ExtendBean.BannerObjBean> bannerObjBean );

    public void setDataBaoliao(List<ToutiaoBaoliaoBean.ExtendBean.BannerObjBean> bannerObjBeanList) {

	}
}
