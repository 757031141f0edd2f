/*
 * Shows a layout with an update button that asks the server about the app version. A click starts
 * fetchVersion only when no request is already running. isRequesting is set before the post and
 * cleared in both callbacks, and a successful reply is handed to PublicUtils.isNeedUpdate.
 */
package com.zalteno.ccoocity.ui.common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh

class NoMatchFragment : CommonBaseFragment(), HomePressRefresh {


    /**
     * Stops repeated taps from starting parallel version requests.
     */
    private var isRequesting = false
    /**
     * Rebuilt through PublicUtils on every read rather than cached.
     */
    private val createParamsVer: String
        get() = PublicUtils.getAppVersionParams()
    private lateinit var mActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws if the fragment is attached to a context that is not an Activity.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         // Inflates with the Activity stored in onAttach. attachToRoot is false, so the fragment
         // manager adds the view to the container.
         return LayoutInflater.from(mActivity).inflate(R.layout.no_match, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.updateTv).setOnClickListener {
            if (!isRequesting) {
                fetchVersion()
            }
        }
    }
    private fun fetchVersion() {
        CustomToast.showToast(mActivity, "检查更新中，请稍后~")
        isRequesting = true
        // Set before posting, so taps made while the request is pending are ignored until a
        // callback clears the flag.
        HttpParamsTool.post(mFragment, createParamsVer, object : CcooStringCallBack() {
            override fun onFailure(throwable: Throwable) {
                super.onFailure(throwable)
                isRequesting = false
                PublicUtils.showConnectFail(mActivity, throwable)

            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                isRequesting = false
                PublicUtils.isNeedUpdate(mActivity, result)
            }
        })
    }
    /**
     * Required by HomePressRefresh, and does nothing on this screen.
     */
    override fun autoRefresh() { }
    companion object {
        @JvmStatic
        fun newInstance(): NoMatchFragment {
            return NoMatchFragment()
        }
    }
}
