/*
 * Reports whether the active network is connected, through ConnectivityManager. A null context, a
 * missing service or no active network each give false.
 */
package com.zalteno.ccoocity.ui.commutil.net

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state.
 */
class NetUtil {
    companion object {
        /**
         * True when a network is connected.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            if (context == null) return false
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
            val info = manager.activeNetworkInfo
            return info != null && info.isConnected
        }
    }
}
