/*
 * A paged navigation strip: it splits a list of MainNavInfo entries into pages of five or ten,
 * shows them in a ViewPager and draws a row of bar indicators beneath it. Each constructor
 * inflates the layout first through init, so initUiByData can then build the page views and the
 * indicator views and hand the pages to VPAdapter. A page listener recolours the indicators so
 * that the bar at the current page index is red. Each page is built by createItems, which fills up
 * to five slots of one inflated row with an icon, a title, a click jump and an optional corner
 * tag.
 */
package com.zalteno.ccoocity.ui.commutil.widget.kt

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil
import com.zalteno.ccoocity.ui.main.info.MainNavInfo
import com.zalteno.ccoocity.ui.redpart.ImageLoad

/**
 * 分页导航跳转widget
 */
class MainVpRvView : FrameLayout {

    /**
     * Set in init, which every constructor calls before any other method can use them.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var indicateLl: LinearLayout

    /**
     * Both lists are filled only by initUiByData; indicateViews[i] belongs to page i, which the
     * page listener relies on.
     */
    private val pageViews = arrayListOf<View>()
    private val indicateViews = arrayListOf<View>()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.widget_main_vp_rv, this)
        viewPager = findViewById(R.id.viewPager)
        indicateLl = findViewById(R.id.indicateLl)
        setBackgroundResource(R.color.white)
    }

    /**
     * With isOne the pager is one row of up to five items per page; otherwise it is up to two
     * rows, ten items per page. An empty list builds no pages and hides the indicator.
     */
    fun initUiByData(list: List<MainNavInfo>, isOne: Boolean) {
        //设置VP高度：  单行 70dp   双行 140dp
        viewPager.layoutParams.height = PublicUtils.dip2px(if (isOne) 70f else 140f)
        //创建圆点指示器
        val w = PublicUtils.dip2px(context, 20f)
        val h = PublicUtils.dip2px(context, 3f)
        val mInflater = LayoutInflater.from(context)
        // Chunks of five: 12 items give pages of 5, 5 and 2, so three indicator bars.
        if (isOne) {
            val l = arrayListOf<List<MainNavInfo>>()
            var temp = arrayListOf<MainNavInfo>()
            for (i in 0..list.size - 1) {
                if (temp.size == 5) {
                    l.add(temp)
                    temp = arrayListOf<MainNavInfo>()
                    temp.add(list[i])
                } else {
                    temp.add(list[i])
                }
            }
            // Adds the last partial page; a list that fills its pages exactly still ends with a
            // full chunk here.
            temp.let {
                if (it.size > 0) {
                    l.add(it)
                }
            }
            // Indicators appear only when there is more than one page, and the first bar starts
            // selected to match page 0.
            if (l.size > 1) {       //绘制指示器
                indicateLl.visibility = View.VISIBLE
                for (i in 0..l.size - 1) {
                    val v = createIndicateView(w, h, i == 0)
                    indicateLl.addView(v)
                    indicateViews.add(v)
                }
            } else {                //隐藏指示器
                indicateLl.visibility = View.GONE
            }
            for (i in 0..l.size - 1) {
                pageViews.add(createItems(mInflater, l[i]))
            }
        } else {
            // Chunks of ten: 12 items give pages of 10 and 2.
            val l = arrayListOf<List<MainNavInfo>>()
            var temp = arrayListOf<MainNavInfo>()
            for (i in 0..list.size - 1) {
                if (temp.size == 10) {
                    l.add(temp)
                    temp = arrayListOf<MainNavInfo>()
                    temp.add(list[i])
                } else {
                    temp.add(list[i])
                }
            }
            temp.let {
                if (it.size > 0) {
                    l.add(it)
                }
            }
            if (l.size > 1) {       //绘制指示器
                indicateLl.visibility = View.VISIBLE
                for (i in 0..l.size - 1) {
                    val v = createIndicateView(w, h, i == 0)
                    indicateLl.addView(v)
                    indicateViews.add(v)
                }
            } else {                //隐藏指示器
                indicateLl.visibility = View.GONE
            }
            for (i in 0..l.size - 1) {
                val items = l[i]
                // A page of more than five items is split into a top row of five and a bottom row
                // with the rest, stacked vertically. With five or fewer items it stays a single
                // row.
                if (items.size > 5) {
                    val ll = LinearLayout(context)
                    ll.orientation = LinearLayout.VERTICAL
                    ll.addView(createItems(mInflater, items.subList(0, 5)))
                    ll.addView(createItems(mInflater, items.subList(5, items.size)))
                    pageViews.add(ll)
                } else {
                    pageViews.add(createItems(mInflater, l[i]))
                }
            }
        }

        //设置VP
        viewPager.adapter = VPAdapter(pageViews)
        //添加圆点监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // With a single page indicateViews is empty, so the guard skips recolouring. Otherwise
            // every bar is reset to gray before the current one turns red.
            override fun onPageSelected(position: Int) {
                if (position < indicateViews.size) {
                    for (v in indicateViews) {
                        v.setBackgroundResource(R.drawable.shape_main_vp_indicate_gray)
                    }
                    indicateViews[position].setBackgroundResource(R.drawable.shape_main_vp_indicate_red)
                }
            }
        })
    }

    //创建单个pageview
    private fun createItems(mInflater: LayoutInflater, infos: List<MainNavInfo>): View {
        //创建item工具
        val item = mInflater.inflate(R.layout.widget_main_vp_item, null)
        // The item layout has five fixed slots, each made of a container, an icon, a title, a text
        // tag and an image tag, grouped into index-aligned arrays below.
        var ll0 = item.findViewById<View>(R.id.ll0)
        var ll1 = item.findViewById<View>(R.id.ll1)
        var ll2 = item.findViewById<View>(R.id.ll2)
        var ll3 = item.findViewById<View>(R.id.ll3)
        var ll4 = item.findViewById<View>(R.id.ll4)
        val iv0 = item.findViewById<SimpleDraweeView>(R.id.iv0)
        val iv1 = item.findViewById<SimpleDraweeView>(R.id.iv1)
        val iv2 = item.findViewById<SimpleDraweeView>(R.id.iv2)
        val iv3 = item.findViewById<SimpleDraweeView>(R.id.iv3)
        val iv4 = item.findViewById<SimpleDraweeView>(R.id.iv4)
        val tv0 = item.findViewById<TextView>(R.id.tv0)
        val tv1 = item.findViewById<TextView>(R.id.tv1)
        val tv2 = item.findViewById<TextView>(R.id.tv2)
        val tv3 = item.findViewById<TextView>(R.id.tv3)
        val tv4 = item.findViewById<TextView>(R.id.tv4)
        val tvTitle0Tip = item.findViewById<TextView>(R.id.tv_title0_tip)
        val tvTitle1Tip = item.findViewById<TextView>(R.id.tv_title1_tip)
        val tvTitle2Tip = item.findViewById<TextView>(R.id.tv_title2_tip)
        val tvTitle3Tip = item.findViewById<TextView>(R.id.tv_title3_tip)
        val tvTitle4Tip = item.findViewById<TextView>(R.id.tv_title4_tip)
        val ivTitle0Tip = item.findViewById<ImageView>(R.id.iv_title0_tip)
        val ivTitle1Tip = item.findViewById<ImageView>(R.id.iv_title1_tip)
        val ivTitle2Tip = item.findViewById<ImageView>(R.id.iv_title2_tip)
        val ivTitle3Tip = item.findViewById<ImageView>(R.id.iv_title3_tip)
        val ivTitle4Tip = item.findViewById<ImageView>(R.id.iv_title4_tip)

        val lls = arrayOf(ll0, ll1, ll2, ll3, ll4)
        val ivs = arrayOf(iv0, iv1, iv2, iv3, iv4)
        val tvs = arrayOf(tv0, tv1, tv2, tv3, tv4)
        val tvTipTexts = arrayOf(tvTitle0Tip, tvTitle1Tip, tvTitle2Tip, tvTitle3Tip, tvTitle4Tip)
        val ivTitleTips = arrayOf(ivTitle0Tip, ivTitle1Tip, ivTitle2Tip, ivTitle3Tip, ivTitle4Tip)

        // Only the first min(5, size) slots are filled and made visible. A slot beyond the list is
        // not touched here.
        for (i in 0..(Math.min(5, infos.size) - 1)) {
            val info = infos[i]
            tvs[i].text = info.title
            ImageLoaderTools.display(info.icon, ivs[i])
            PacyLogUtils.i(info.icon + "--------")
            //点击跳转单独处理
            lls[i].visibility = View.VISIBLE
            // The listener captures this slot's info, so each slot opens its own target through
            // PageTurnUtils.
            lls[i].setOnClickListener {
                PageTurnUtils.turnPage(
                    info.nId,
                    info.urlType,
                    info.url,
                    info.title,
                    context
                )
            }

            // cornerOpen == 1 enables a corner tag. cornerStyle == 1 shows cornerImg as text, with
            // a background set from cornerColor. Any other style loads cornerImg as an image.
            if (info.cornerOpen == 1) {
                if (info.cornerStyle == 1) {
                    // A text tag that is blank after trimming is hidden entirely rather than shown
                    // empty.
                    if (TextUtils.isEmpty(info.cornerImg.trim())) {
                        tvTipTexts[i].visibility = View.GONE
                        ivTitleTips[i].visibility = View.GONE
                    } else {
                        tvTipTexts[i].visibility = View.VISIBLE
                        ivTitleTips[i].visibility = View.GONE
                        tvTipTexts[i].text = info.cornerImg
                        TipBackUtil.setBackFrom(info.cornerColor, tvTipTexts[i])
                    }
                } else {
                    tvTipTexts[i].visibility = View.GONE
                    ivTitleTips[i].visibility = View.VISIBLE
                    ImageLoad.loadNormalImage(ivTitleTips[i], info.cornerImg)
                }
            } else {
                // With the corner disabled, both tag views are hidden, so no tag state from the
                // layout shows through.
                tvTipTexts[i].visibility = View.GONE
                ivTitleTips[i].visibility = View.GONE
            }
        }
        return item
    }

    /**
     * Builds one bar with the given pixel size (20dp by 3dp from initUiByData), red when selected
     * and gray otherwise.
     */
    private fun createIndicateView(width: Int, height: Int, isSelect: Boolean): View {
        val view = View(context)
        view.layoutParams = LinearLayout.LayoutParams(width, height)
        if (isSelect) {
            view.setBackgroundResource(R.drawable.shape_main_vp_indicate_red)
        } else {
            view.setBackgroundResource(R.drawable.shape_main_vp_indicate_gray)
        }
        return view
    }

    //vp适配器
    class VPAdapter(private val data: List<View>?) : PagerAdapter() {
        /**
         * A null list counts as zero pages.
         */
        override fun getCount(): Int {
            return data?.size ?: 0
        }

        /**
         * Each page view is its own key, so instantiateItem returns the view itself and the match
         * is by identity.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Pages are built ahead of time and kept in the list. This only attaches the stored view
         * to the pager.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = data!![position]
            container.addView(view)
            return view
        }

        /**
         * Detaches the stored view but keeps it in the list, so the same view is reattached when
         * the page comes back.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(data!![position])
        }
    }

}
