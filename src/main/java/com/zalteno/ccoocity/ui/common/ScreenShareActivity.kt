/*
 * Displays a screenshot from a file path and, when the user taps one of four share targets, sends
 * it to WeChat chat, WeChat timeline, QQ or QQ Zone. Before sharing, the screenshot gets a
 * text-stamped watermark along its bottom, is saved, and that merged file replaces mPath. The
 * merge runs once per screen on an IO thread, so later taps reuse the merged file. WeChat and
 * Tencent results arrive through WXListener and BaseUiListener as what=110 messages to mHandler,
 * which shows a toast and closes the screen. QQ shares instead rely on Umeng's callback, with
 * onActivityResult forwarded while isQQShare is set.
 */
package com.zalteno.ccoocity.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextPaint
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools
import com.zalteno.ccoocity.ui.commutil.util.LogUtils
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class ScreenShareActivity : BaseFragmentActivity() {

    /**
     * Starts as the "path" extra and is swapped for the merged file once a merge succeeds, so
     * every later share sends the watermarked image.
     */
    private var mPath: String? = null

    /**
     * Both listeners carry mHandler and turn share results into what=110 messages; wxListener is
     * handed to PublicUtils.setweixinshare in initUi.
     */
    private var wxListener: WXListener? = null
    private var tencentShareListener: BaseUiListener? = null
    private lateinit var iwxapi: IWXAPI
    private var weixin = false
    private var qqmo = false

    /**
     * Set just before a QQ or QQ Zone share so the next onActivityResult goes to UMShareAPI, then
     * cleared whatever the request was.
     */
    private var isQQShare: Boolean = false

    /**
     * Becomes true only when the merged file exists on disk; while false, every tap merges again
     * starting from mPath.
     */
    private var isMergeSucc: Boolean = false  // 判断是否已经合成图片


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_screen_share)
        intent?.let {
            mPath = it.getStringExtra("path")
        }

        // A null, empty or missing path closes the screen without wiring any buttons, but the
        // navigation bar colour below is still applied because finish() does not return early.
        if (mPath != null && mPath != "" && File(mPath).exists()) {
            initUi()
        } else {
            finish()
        }
        // 底部导航条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(activity, R.color.color_fa)
        }
    }

    private fun initUi() {
        // Button indices 0 to 3 are passed through initShareInfo to gotoShare, which maps them to
        // WeChat chat, WeChat timeline, QQ and QQ Zone.
        findViewById<View>(R.id.closeView).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll0).setOnClickListener {
            initShareInfo(0)
        }
        findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            initShareInfo(1)
        }
        findViewById<LinearLayout>(R.id.ll2).setOnClickListener {
            initShareInfo(2)
        }
        findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            initShareInfo(3)
        }

        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        // mHandler is already built as a property when the activity is constructed, so both
        // listeners get a live handler here.
        wxListener = WXListener(mHandler)
        tencentShareListener = BaseUiListener(mHandler)
        PublicUtils.setweixinshare(wxListener, 2)
        // Posting waits for layout, so sdv's measuredHeight is known before the preview is sized.
        findViewById<LinearLayout>(R.id.ll).post {
            val opts = BitmapFactory.Options()
            // Only the image's dimensions are read here; no pixels are decoded.
            opts.inJustDecodeBounds = true

            BitmapFactory.decodeFile(mPath, opts)

            val width = opts.outWidth
            val height = opts.outHeight
            // The preview is 24dp shorter than sdv's measured height, and its width keeps the
            // image's aspect ratio. Example: a 1080x2340 image with sdv at 1200px and 24dp = 72px
            // gives realHeight 1128 and realWidth 1080*1128/2340 = 520 after integer division.
            val realHeight = findViewById<View>(R.id.sdv).measuredHeight - PublicUtils.dip2px(activity, 24f)
            val realWidth = width * realHeight / height

            // The container and sdv both take the scaled width, so the preview is not stretched.
            findViewById<LinearLayout>(R.id.ll).layoutParams.width = realWidth
            findViewById<View>(R.id.sdv).layoutParams.height = realHeight
            findViewById<View>(R.id.sdv).layoutParams.width = realWidth

            mPath?.let {
                ImageLoaderTools.displaySDCard(it, findViewById<View>(R.id.sdv) as SimpleDraweeView)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that follow a QQ or QQ Zone share are handed to Umeng.
        if (isQQShare) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
        isQQShare = false
    }

    override fun onDestroy() {
        super.onDestroy()
        wxListener = null
    }


    /*
         *分享图片到微信
         */
    private fun sharePicWeixin(isPengyouquan: Boolean = false) {
        var bmp: Bitmap
        // If decoding throws, the launcher icon is shared instead.
        try {
            val path = mPath

            bmp = BitmapFactory.decodeFile(path)
        } catch (ex: Exception) {
            ex.printStackTrace()
            bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        }
        // The full bitmap goes into WXImageObject before bmp is recycled; the thumbnail is a
        // separate 100x100 scaled copy.
        val wxImageObject = WXImageObject(bmp)
        val wxmsg = WXMediaMessage()
        wxmsg.mediaObject = wxImageObject
        val shareBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
        bmp.recycle()
        wxmsg.thumbData = PublicUtils.bmpToByteArray(shareBmp, true)

        runOnUiThread {
            val req = SendMessageToWX.Req()
            // Yields "img" followed by the current millisecond count.
            req.transaction = buildTransaction("img")
            req.message = wxmsg
            // true sends to the timeline (index 1); the default sends to a chat session (index 0).
            req.scene = if (isPengyouquan) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            iwxapi.sendReq(req)
        }

    }

    /*
     *分享图片到QQ
     */
    private fun sharePicToQQ() {
        // Set before the share starts so the result coming back from QQ is routed to UMShareAPI in
        // onActivityResult.
        isQQShare = true
        var bmp: Bitmap
        try {
            val path = mPath

            bmp = BitmapFactory.decodeFile(path)
        } catch (ex: Exception) {
            ex.printStackTrace()
            bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        }

        // The full image and a 100x100 thumbnail are both wrapped as UMImage.
        val image = UMImage(this@ScreenShareActivity, bmp)
        val shareBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
        image.setThumb(UMImage(this@ScreenShareActivity, shareBmp))
        // Unlike the WeChat route through mHandler, these callbacks only show a toast and leave
        // the screen open.
        ShareAction(this@ScreenShareActivity)
                .setPlatform(SHARE_MEDIA.QQ)//传入平台
                .setCallback(object : UMShareListener {
                    override fun onStart(share_media: SHARE_MEDIA) {

                    }

                    override fun onResult(share_media: SHARE_MEDIA) {
                        CustomToast.showToast(activity, "分享成功")
                    }

                    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                        CustomToast.showToast(activity, "分享失败")
                    }

                    override fun onCancel(share_media: SHARE_MEDIA) {
                        CustomToast.showToast(activity, "分享取消")
                    }
                })
                .withMedia(image)
                .share()
    }

    /*
     *分享图片到QQ空间
     */
    private fun sharePicToQZone() {
        // Same steps as sharePicToQQ, but the target platform is QZONE.
        isQQShare = true
        var bmp: Bitmap
        try {
            val path = mPath

            bmp = BitmapFactory.decodeFile(path)
        } catch (ex: Exception) {
            ex.printStackTrace()
            bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        }

        val image = UMImage(this@ScreenShareActivity, bmp)
        val shareBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
        image.setThumb(UMImage(this@ScreenShareActivity, shareBmp))
        ShareAction(this@ScreenShareActivity)
                .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                .setCallback(object : UMShareListener {
                    override fun onStart(share_media: SHARE_MEDIA) {

                    }

                    override fun onResult(share_media: SHARE_MEDIA) {
                        CustomToast.showToast(activity, "分享成功")
                    }

                    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                        CustomToast.showToast(activity, "分享失败")
                    }

                    override fun onCancel(share_media: SHARE_MEDIA) {
                        CustomToast.showToast(activity, "分享取消")
                    }
                })
                .withMedia(image)
                .share()
    }


    private fun buildTransaction(type: String?): String {
        // A null type gives just the millisecond count; any other type is used as a prefix to it.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    //响应微信分享回调

    class WXListener(val handler: Handler? = null) : ISetShare {
        /**
         * The share type becomes msg.obj under what=110; mHandler reads it as 0 failure, 1
         * success, 2 cancel. Without a handler, the result is dropped.
         */
        override fun setShare(type: Int) {
            val msg = Message()
            msg.obj = type
            msg.what = 110
            if (handler != null)
                handler.sendMessage(msg)
        }
    }

    class BaseUiListener(val handler: Handler? = null) : IUiListener {
        /**
         * Completion sends 1, cancel sends 2 and error sends 0, matching the codes mHandler
         * expects; warnings are ignored.
         */
        override fun onComplete(response: Any?) {
            if (null != handler) {
                handler.sendMessage(handler.obtainMessage(110, 1))
            }
        }

        override fun onWarning(i: Int) {

        }

        override fun onCancel() {
            if (null != handler) {
                handler.sendMessage(handler.obtainMessage(110, 2))
            }
        }

        override fun onError(uiError: UiError?) {
            if (null != handler) {
                handler.sendMessage(handler.obtainMessage(110, 0))
            }
        }
    }


    private fun initShareInfo(type: Int ) {
        // The progress shown here is dismissed only by mHandler, so it stays up until a WeChat or
        // Tencent result arrives.
        showProgress()
        if (isMergeSucc) {
            // Once merged, the share goes straight out and no new file is written.
            gotoShare(type)
        } else {
            addDisposable(Observable.just(mPath as String)
                    .map {  path->
                        val newPath = StroageUtil.getCcooAppVideoCachePath() + System.currentTimeMillis()
                        // The merged bitmap is saved to the cache path with the current millis as
                        // its name, which has no extension.
                        PublicUtils.saveBitmap(mergePic(path), newPath)
                        newPath
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // If the saved file is missing, mPath stays the original screenshot and
                        // the share still goes ahead.
                        if (File(it).exists()) {
                            mPath = it
                            isMergeSucc = true
                        }
                        gotoShare(type)
                    }, {
                        it.printStackTrace()
                        // A merge failure still shares, using the unmerged mPath.
                        gotoShare(type)
                    }))
        }
    }


    private fun gotoShare(type: Int) {
        // Any index outside 0 to 3 does nothing.
        when {
            type == 0 -> {
                sharePicWeixin()
            }
            type == 1 -> {
                sharePicWeixin(true)
            }
            type == 2 -> {
                sharePicToQQ()
            }
            type == 3 -> {
                sharePicToQZone()
            }
        }
    }

    private fun mergePic(path: String): Bitmap {
        // The screenshot and the bottom banner are decoded, and the banner gets two lines of text
        // before it is merged.
        val bitmap = BitmapFactory.decodeFile(path)
        val watermark = BitmapFactory.decodeResource(resources, R.drawable.screen_bottom)

        val newWatermark:Bitmap = addDayShareTextWatermark(watermark)


        val baseWidth = bitmap.width
        var deleteHeight = 0F
        // deleteHeight is the system navigation bar height when one is present, otherwise 0.
        // All-screen devices are checked with isNavigationBarExist, and others with hasSoftKeys.
        if (PublicUtils.isAllScreenDevice(activity)) {
            if (!PublicUtils.isNavigationBarExist(activity)) {
                deleteHeight = 0F
            } else {
                deleteHeight = 1F * getNavigationBarHeight()
            }
        } else {
            if (!hasSoftKeys(windowManager)) {
                deleteHeight = 0F
            } else {
                deleteHeight = 1F * getNavigationBarHeight()
            }
        }
         //根据截图宽度重新计算水印的高度
        if (bitmap.width != newWatermark.width) {
            // When widths differ, the watermark is scaled to the screenshot width and drawn over
            // the screenshot's bottom. Example: a 1080x2340 shot, a 750x160 watermark and
            // deleteHeight 126 give a watermark height of 160*1080/750 = 230 and a canvas 2214
            // high, with the watermark at y = 1984 so it ends exactly at 2214.
            val  realWatermarkHeight = newWatermark.height * baseWidth / newWatermark.width
            // RGB_565 keeps no alpha, so transparent areas of the watermark do not stay
            // transparent in the result.
            val result = Bitmap.createBitmap(baseWidth,bitmap.height - deleteHeight.toInt() , Bitmap.Config.RGB_565)
            val canvas = Canvas(result)
            val realWatermark = PublicUtils.resizeBitmap(newWatermark, baseWidth, realWatermarkHeight)

            canvas.drawBitmap(bitmap, 0F, 0F, null)

            canvas.drawBitmap(realWatermark, 0F, bitmap.height * 1F - deleteHeight - realWatermarkHeight , null)

            return result
        }

        // With equal widths, the canvas grows by the watermark height less deleteHeight, and the
        // watermark starts deleteHeight above the old bottom. For example, 2340+240-126 gives a
        // height of 2454, with the watermark at y = 2340-126 = 2214.
        val result = Bitmap.createBitmap(baseWidth, bitmap.height + newWatermark.height - deleteHeight.toInt(), Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0F, 0F, null)
        canvas.drawBitmap(newWatermark, 0F, bitmap.height * 1F - deleteHeight, null)

        return result
    }

    /**
     * The source bitmap is not changed; the text goes onto a mutable copy. Both lines start at 22%
     * of the width, and the first baseline sits at 40% of the height; a 750x160 banner gives left
     * 165 and top 64.
     */
    private fun addDayShareTextWatermark(src: Bitmap): Bitmap {

        val cityName = PublicUtils.getCityName()

        //确保拷贝的bitmap可被修改
        val bitmap = src.copy(src.config, true)
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        val canvas = Canvas(bitmap)

        paint.color = Color.BLACK // 字体颜色

        var registerSize = 10
        paint.textSize = PublicUtils.dip2px(activity, registerSize.toFloat()) * 1F //字体大小


        val left = src.width * 0.22F
        val top = src.height * 0.40F

        LogUtils.showLog("图片大小", "width: " + src.width + ", height: " + src.height + ", left: " + left)
        val bounds = Rect()
        // The bounds cover all 7 characters of the first line; their height sets where the second
        // line's baseline goes.
        paint.getTextBounds("长按识别二维码", 0, 7, bounds)
        LogUtils.showLog("图片大小", "rect.height: " + bounds.height())

        canvas.drawText("长按识别二维码", left, top, paint)


        // The second line is 2dp smaller, at 8dp against 10dp.
        paint.textSize = PublicUtils.dip2px(activity, (registerSize - 2).toFloat()) * 1F //字体大小

        val padding = PublicUtils.dip2px(activity, 5f) * 1F
        // Its baseline sits the first line's text height plus 5dp below the first baseline.
        canvas.drawText("下载『$cityName』城市通APP", left, top + bounds.height() + padding, paint)

        return bitmap
    }


    /**
     * 判断是否存在虚拟按键
     */
    private fun hasSoftKeys(windowManager: WindowManager): Boolean {
        // The real screen size is compared with the size apps can use; a larger real size in
        // either direction counts as soft keys. Below API 17 the real metrics stay zero, so the
        // result is false, and any exception returns true.
        try {
            val d = windowManager.defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                d.getRealMetrics(realDisplayMetrics)
            }

            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            d.getMetrics(displayMetrics)

            val displayHeight = displayMetrics.heightPixels
            val displayWidth = displayMetrics.widthPixels

            return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }

    }


    private fun getNavigationBarHeight(): Int {
        val resources = resources
        // The framework's own navigation_bar_height dimen is looked up by name and returned in
        // pixels.
        val resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * A Handler with no Looper argument binds to the thread that creates it, which is the main
     * thread during activity construction.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The progress is dismissed for every message, including ones whose what is not 110.
            dismissProgress()
            try {
                when (msg.what) {
                    110 -> {
                        // An obj that is not an Int throws here; the catch below swallows it, so
                        // there is no toast and the screen does not finish.
                        val result = msg.obj as Int
                        when (result) {
                            0 -> {
                                CustomToast.showToast(activity, "分享失败~")
                            }
                            1 -> {
                                CustomToast.showToast(activity, "分享成功~")
                            }
                            2 -> {
                                CustomToast.showToast(activity, "分享取消~")
                            }
                        }
                        // The screen finishes after any what=110 message, even when the result
                        // code is not 0, 1 or 2.
                        finish()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        @JvmStatic
        fun jump(context: Context, path: String) {
            // The "path" extra is what onCreate reads; if it does not name an existing file, the
            // screen closes at once.
            val intent = Intent(context, ScreenShareActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)
        }
    }
}
