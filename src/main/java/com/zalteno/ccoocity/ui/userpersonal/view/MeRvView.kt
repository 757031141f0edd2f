/*
 * Shows a grid of menu entries grouped under header rows, and needs an Activity as its context.
 * initRvByData keeps the list, attaches a header delegate and an entry delegate to the
 * RecyclerView, and sets a span lookup so each header fills a whole row of four. Entries show a
 * red dot when they are new or dated in the future. On click, an entry runs the caller's block if
 * the user is logged in, and opens the login screen otherwise. refresh() redraws the view after
 * the shared list changes.
 */
package com.zalteno.ccoocity.ui.userpersonal.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.im.utils.TimeUtil
import com.zalteno.ccoocity.ui.kt.rvholder.ItemDelegate
import com.zalteno.ccoocity.ui.kt.rvholder.multiTypes
import com.zalteno.ccoocity.ui.kt.rvholder.vertical
import com.zalteno.ccoocity.ui.kt.rvholder.ViewHolder
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity

class MeRvView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    init {
        init(context)
    }

    private lateinit var mActivity: Activity
    private fun init(context: Context) {
        // A non-Activity context throws ClassCastException here, since later clicks start
        // activities from it.
        mActivity = context as Activity
        LayoutInflater.from(context).inflate(R.layout.layout_me_rv, this)
        mRecyclerView = findViewById(R.id.rv) as RecyclerView

        // Nested scrolling is turned off so the list does not take scroll gestures from an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false)
    }


    private lateinit var mRecyclerView: RecyclerView

    /**
     * The span lookup and both delegates read adapterData, so mutating this same list and then
     * calling refresh() updates the grid.
     */
    fun initRvByData(data: List<MeRvItemEntity>) {
        adapterData = data
        mRecyclerView.vertical(spanCount = spanCount).multiTypes(
                data = adapterData,
                delegate = listOf(
                        HeaderVH(R.layout.layout_me_rv_item_header),
                        NormalVH(mActivity, R.layout.layout_me_rv_item) {
                            try {
                                val link = it.link
                                PublicUtils.splitTiaoZhuanNavAndTurn(link, mActivity)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                )
        )
        (mRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions past the list's end count as one span rather than throwing.
                return if (position < adapterData.size && adapterData[position].isHeader) {
                    spanCount
                } else {
                    1
                }
            }
        }

    }

    /**
     * These initializers run after the init block, so init() must not read them.
     */
    private val spanCount = 4
    private var adapterData: List<MeRvItemEntity> = ArrayList()

    fun refresh() {
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    class NormalVH(
            mActivity: Activity,
            override val layoutId: Int,
            val block: (MeRvItemEntity) -> Unit
    ) : ItemDelegate<MeRvItemEntity> {
        var activity: Activity = mActivity

        /**
         * Each item is claimed by exactly one delegate, because this test is the negation of the
         * header test.
         */
        override fun isThisType(item: MeRvItemEntity, position: Int) = !item.isHeader
        override fun bind(holder: ViewHolder, t: MeRvItemEntity, position: Int) {
            try {
                // hasNew == 1 is checked first; failing that, a time later than now also shows the
                // dot.
                if (t.hasNew == 1) {
                    holder.getView(R.id.hongdianView).visibility = View.VISIBLE
                } else if (TimeUtil.strToLong(t.time) > System.currentTimeMillis()) {
                    holder.getView(R.id.hongdianView).visibility = View.VISIBLE
                } else {
                    holder.getView(R.id.hongdianView).visibility = View.GONE
                }
                val title = t.title
                holder.setText(R.id.nameTv, title)
                ImageLoaderTools.display(t.icon,holder.getView(R.id.iv) as SimpleDraweeView)
                holder.getConvertView().setOnClickListener {
                    try {
                        // The block runs only for logged-in users, and everyone else is sent to
                        // the login screen.
                        if (PublicUtils.isLogin()) {
                            block(t)
                            PacyLogUtils.i(block.toString())
                        } else {
                            activity.startActivity(Intent(activity, UsernameLoginActivity().javaClass))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds only the title of each header row.
     */
    class HeaderVH(override val layoutId: Int) : ItemDelegate<MeRvItemEntity> {
        override fun isThisType(item: MeRvItemEntity, position: Int) = item.isHeader
        override fun bind(holder: ViewHolder, t: MeRvItemEntity, position: Int) {

            try {
                val title = t.title
                holder.setText(R.id.headerNameTv, title)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
