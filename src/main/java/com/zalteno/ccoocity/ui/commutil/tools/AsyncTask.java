package com.zalteno.ccoocity.ui.commutil.tools;

/**
 * The app's AsyncTask: Android's, under the app's package (THREAD_POOL_EXECUTOR, execute,
 * executeOnExecutor come from it).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
