/*
 * Listener with hooks for start, pause, failure, progress out of a size, and completion.
 */
package com.zalteno.ccoocity.ui.commutil.net

interface DCallBack {
    fun onStart()
    fun onPause()
    fun onError(msg:Throwable)
    fun onProgress(progress : Long, size : Long)
    fun onComplete()
}
