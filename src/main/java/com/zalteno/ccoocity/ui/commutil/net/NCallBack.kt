package com.zalteno.ccoocity.ui.commutil.net

/**
 * Callbacks of a request. onNext gets the reply as a string.
 */
interface NCallBack {
    fun onNext(s: String)
    fun onError(msg: Throwable)
    fun onComplete()
}
