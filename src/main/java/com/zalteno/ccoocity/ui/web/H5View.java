/*
 * Hosts a web page in an X5 web view inside a FrameLayout, with a loading overlay and an animated
 * progress bar, and loads the first page and error reloads through loadUrlAndReferer so a
 * scheme-and-host Referer header is sent. The WebViewClient routes each navigation: payment links
 * go to external apps or the Alipay interceptor, login links open the login screen and keep the
 * return URL in needRoloadUrl for loadNeedReLoadUrl, and other links become new pages through the
 * CallBack. The WebChromeClient drives the progress bar, the shortened title and full-screen
 * video. Pages call back through the "app" and "app_native" JavaScript bridges; after an
 * intercepted page finishes, the page's HTML is sent to getWebappSourceType.
 */
package com.zalteno.ccoocity.ui.web;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.tools.Phosms;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.QuickRegisterActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @function    承载 H5 页面的视图，页面统一通过 loadUrlAndReferer 携带 Referer 请求头加载
 * 
 */

public class H5View extends FrameLayout {

	public static final String SMSTO = "smsto:";
	public static final String SMS = "sms:";
	public static final String TEL = "tel:";

	private View loadingLayout;
	public static final String TAG = "H5View";
	public X5WebView x5WebView;
	/**
	 * Set when the main page itself gets an HTTP error; reload() then loads mCurrentUrl again with
	 * the Referer header instead of a plain reload, and clears the flag.
	 */
	private boolean isError;
	private IJsCallNative jsCallNative;
	/**
	 * URL of the current page, changed by loadUrlAndReferer and loadNeedReLoadUrl; HTTP error
	 * requests and new navigations are compared against it.
	 */
	protected String mCurrentUrl;
	private String mReferer;
	private Activity mContext;
	private CallBack mCallBack;
	private IJsBridgeNative jsBridgeNative;
	private ProgressBar mProgressBar;
	/**
	 * False from onPageStarted until onPageFinished, and also set true when the title is the
	 * network-failure text; navigation uses it to choose between reload and jumpPage, and jumpPage
	 * uses it to decide whether to delete this page.
	 */
	public boolean isFinish;
	/**
	 * True when the page HTML defines "function fback", as found by getWebappSourceType; reset to
	 * false at each onPageFinished before that check runs again.
	 */
	public boolean hasBackFlag;

	/**
	 * • 网页来源类型，取页面中 upload.ashx?filesrc=wap_ 后面的标识，格式为 "app_" + 标识
	 * • 未找到时默认为 app_com
	 */
	public String webappSourceType= "app_com";
	/**
	 * Return URL taken from a login link's reurl parameter; loadNeedReLoadUrl loads it after
	 * login, or does a plain reload when it is empty.
	 */
	public String needRoloadUrl;

	/**
	 * Fields are stored before init() because init() passes jsCallNative to the JavaScript bridge
	 * and inflates the layout with the activity, not with the first context.
	 */
	public H5View(Context context, String Url, String referer, IJsCallNative jsCallNative, IJsBridgeNative jsBridgeNative, Activity context1) {
		super(context);
		mCurrentUrl = Url;
		mReferer = referer;
		this.jsCallNative = jsCallNative;
		this.mContext = context1;
		this.jsBridgeNative = jsBridgeNative;
		init();
	}


	public X5WebView getX5WebView(){
		return x5WebView;
	}

	ImageIdentifyPop imageIdentifyPop;
	/**
	 * Builds a new popup for each long-pressed image and shows it at the bottom of the activity's
	 * decor view; any failure is only logged.
	 */
	private void showIdentifyQrcodePop(String url){
		try {
			imageIdentifyPop= new ImageIdentifyPop(mContext,url);
			if (!imageIdentifyPop.isShowing()) {
				try {
					imageIdentifyPop.setImgUrl(url);
					imageIdentifyPop.showAtLocation(mContext.getWindow()
									.getDecorView(), Gravity.BOTTOM, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The views must be found before initX5, which configures x5WebView.
	 */
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.fragment_h5_view, this);
		x5WebView = (X5WebView) findViewById(R.id.x5WebView);
		loadingLayout = findViewById(R.id.loadingLayout);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		initX5();
		// Consumes the long press (returns true) only when the hit is an image with a non-empty
		// URL; otherwise default handling continues.
		x5WebView.setOnLongClickListener(v -> {
			try {
				WebView.HitTestResult result = x5WebView.getHitTestResult();
				if (null == result) {
					return false;
				}
				int type = result.getType();
				if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
						|| type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
						|| type == WebView.HitTestResult.IMAGE_TYPE) {
					String url = result.getExtra();
					if (!TextUtils.isEmpty(url)) {
						showIdentifyQrcodePop(url);
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		});
	}


	/**
	 * The client and chromeClient field initializers run before the constructor body, so both are
	 * already set when this method installs them.
	 */
	private void initX5() {
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = x5WebView.getSettings();
		webSettings.setAllowContentAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		// 支持 viewport
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		//设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		//设置不显示webview缩放按钮
		webSettings.setDisplayZoomControls(false);
		//视频播放
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		//开启H5(APPCache)缓存功能
		webSettings.setAppCacheEnabled(true);
		// 开启 database storage API 功能
		webSettings.setDatabaseEnabled(true);
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		// 支持WebView  接受点击事件 滚动事件
		x5WebView.setClickable(true);
		x5WebView.setLongClickable(true);
		// 滚动条在不滚动时自动隐藏
		x5WebView.setScrollbarFadingEnabled(true);
		// "app" routes page calls to JsApi wrapping jsCallNative; "app_native" exposes this view's
		// @JavascriptInterface method getWebappSourceType.
		x5WebView.addJavascriptInterface(new JsApi(jsCallNative), "app");
		x5WebView.addJavascriptInterface(this, "app_native");
		x5WebView.setWebViewClient(client);
		x5WebView.setWebChromeClient(chromeClient);
	}

	/**
	 * Called from the script injected in onPageFinished with the body HTML. The lookbehind and
	 * lookahead keep only the letters between "upload.ashx?filesrc=wap_" and "&":
	 * "filesrc=wap_news&a=1" gives "app_news", while "filesrc=wap_news2&" has no match because a
	 * digit precedes "&", so the default "app_com" is used.
	 */
	@JavascriptInterface
	public void getWebappSourceType(String html) {
		Pattern pattern = Pattern.compile("(?<=upload.ashx\\?filesrc=wap_)([a-zA-Z]+)(?=&)");
		Matcher matcher = pattern.matcher(html);

		String webappSourceType;
		if (matcher.find()) {
			LogUtils.showErrorLog("upload");
			CharSequence result = matcher.group();
			webappSourceType = "app_" + result;
		} else {
			// 此处设置 默认为 "app_com"
			webappSourceType = "app_com";
		}

		Pattern p2 = Pattern.compile("function fback");
		Matcher m2 = p2.matcher(html);

		this.webappSourceType = webappSourceType;
		hasBackFlag = m2.find();

		// clshow 页面不使用页面中的 fback 返回
		if(mCurrentUrl.contains("clshow.aspx?id=")){
			hasBackFlag = false;
		}

		LogUtils.showErrorLog("hasBackFlag: " + hasBackFlag);
	}

	// 首次加载
	public void  loadUrl() {
		// Does nothing after destory() has cleared x5WebView or when no URL was given.
		if (x5WebView != null && !TextUtils.isEmpty(mCurrentUrl)) {
			loadUrlAndReferer(mCurrentUrl, mReferer);
		}
	}
	//登录后重新加载
	public void loadNeedReLoadUrl(){
		// Progress state is reset first so onProgressChanged animates again from zero.
		if (x5WebView != null) {

			if(TextUtils.isEmpty(needRoloadUrl)){
				isProgressFinish = false;
				mProgressBar.setProgress(0);

				x5WebView.reload();
			}else{
				isProgressFinish = false;
				mProgressBar.setProgress(0);
				mCurrentUrl =  needRoloadUrl ;
				loadUrlAndReferer(mCurrentUrl, mReferer);
			}
		}
	}

	//刷新
	public void reload() {
		// Without a network only a toast is shown, and isError keeps its value for the next try.
		if (!HttpParamsTool.isNetworkConnected(mContext)) {
			// 没有网络
			CustomToast.showToastError1(mContext);
			return;
		}
		if (x5WebView != null) {
			if (isError) {
				isProgressFinish = false;
				mProgressBar.setProgress(0);
				loadUrlAndReferer(mCurrentUrl, mReferer);
			} else {
				isProgressFinish = false;
				mProgressBar.setProgress(0);
				x5WebView.reload();
			}
			isError = false;
		}
	}

	//统一的load h5页面    所有h5页面全走这里
	private void loadUrlAndReferer(String mCurrentUrl, String mReferer) {
		this.mCurrentUrl = mCurrentUrl;
		String refererNew = mReferer;
		try {
			URI uri = new URI(mReferer);
			refererNew = uri.getScheme() + "://" + uri.getHost();
			LogUtils.showLog(H5View.TAG, "Referer: " + refererNew);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String>  extraHeaders=new HashMap<>();
		extraHeaders.put("Referer", refererNew);
		x5WebView.loadUrl(mCurrentUrl,extraHeaders);
	}


    /*
    WebViewClient 处理页面加载过程、加载错误与 url 跳转
    */
	public boolean isJumpToLogin = false;
	private WebViewClient client = new WebViewClient() {
		//网络出现 ssl 证书问题时不继续加载
		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			super.onReceivedSslError(webView, sslErrorHandler, sslError);
			// Cancelling makes the web view refuse the resource that has the certificate error.
			sslErrorHandler.cancel();
		}
		// 当前页面的 HTTP 错误，上报日志
		@Override
		public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
			super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
			try {
				// Only an error on the main page URL is logged to the server and marks isError;
				// sub-resource errors are ignored.
				if (webResourceRequest.getUrl().toString().equals(mCurrentUrl)) {
					JSONObject json = new JSONObject();
					try {
						json.put("logContent", "httpError: " + webResourceResponse.getStatusCode() + " " + webResourceResponse.getReasonPhrase());
						json.put("url", webResourceRequest.getUrl().toString());
						String param = null;
						Uri uri = webResourceRequest.getUrl();
						if (uri != null) {
							param = uri.getQuery();
						}
						json.put("param", param == null ? "" : param);
						json.put("fromtype", "android");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String url = Parameter.createnewsParam("PHSocket_SetAppLogMsg", json);
					HttpParamsTool.post(mContext, url);
					isError = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 接收到页面出错的信息
		@Override
		public void onReceivedError(final WebView wview, final int errorCode, String description, String url) {
			super.onReceivedError(wview, errorCode, description, url);
			// Only http and https URLs are logged; other schemes are ignored. A URL that parseUrl
			// cannot read is sent with an empty param.
			if (!url.startsWith("http")) {
				return;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("logContent", "error: " + description);
				json.put("url", url);
				String param = null;
				URL u = parseUrl(url);
				if (u != null) {
					param = u.getQuery();
				}
				json.put("param", param == null ? "" : param);
				json.put("fromtype", "android");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String getUrl = Parameter.createnewsParam("PHSocket_SetAppLogMsg", json);
			HttpParamsTool.post(mContext, getUrl);
		}
		// 页面开始加载
		@Override
		public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
			super.onPageStarted(webView, s, bitmap);
			isFinish = false;
		}
		// 页面加载结束
		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			isFinish = true;
			if (isJumpToLogin)
				webView.stopLoading();       // 跳转登录时停止加载

			if (mCallBack != null) {
				mCallBack.pageFinished();
			}
			hasBackFlag = false;//重置一下
			//是否拦截
			Boolean isIntercept = WebUtils.isIntercept(url);
			if (isIntercept) {
				webView.loadUrl("javascript:app_native.getWebappSourceType(document.body.innerHTML);");
			}
		}
		// 在继续加载资源或者url之前被调用，关于页面内容的回调
		@Override
		public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
			isJumpToLogin = false;
			// The pay link goes to whatever app handles it; if none can, the view goes back a
			// page.
			if (url.startsWith("weixin://wap/pay?")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					x5WebView.goBack();
				}
				return true;
			}


			// payInterceptorWithUrl returns true when it takes over the URL; the result callback
			// posts its web view work through runOnUiThread.
			PayTask task = new PayTask(mContext);
			boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
				@Override
				public void onPayResult(H5PayResultModel result) {
					final String code = result.getResultCode();
					final String url = result.getReturnUrl();
					if (!TextUtils.isEmpty(url)) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								x5WebView.loadUrl(url);
							}
						});
					}
					// 5000||6001||6002 支付回调
					if ("5000".equals(code) || "6001".equals(code) || "6002".equals(code)) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								x5WebView.goBack();
								apiHandler.sendEmptyMessageDelayed(0, 1000);
							}
						});
					}
				}
			});
			if (isIntercepted) {
				LogUtils.showErrorLog("url  跳转到支付宝: " + url);
				return true;
			}

			// 这里保证webview 打开web链接请求带有ccoo标识
			String oldUserAgent = webView.getSettings().getUserAgentString();
			// Appends device id, an MD5 sign of the lowercased device id plus token, and the
			// client tag only when either marker is missing, so repeat navigations do not keep
			// growing the user agent.
			if (!oldUserAgent.contains("ccoocity_android_") || !oldUserAgent.contains("YOUR_APP_SIGN_KEY")) {
				String newAppTokenString = "YOUR_APP_SIGN_KEY";
				String newClientTagString = "ccoocity_android_7.3.0";
				String sign = Parameter.encodeByMD5((CcooApp.PHONEID + newAppTokenString).toLowerCase());
				String newUserAgent = "device=" + CcooApp.PHONEID + ";sign=" + sign + ";" + newClientTagString;
				if (!TextUtils.isEmpty(oldUserAgent)) {
					newUserAgent = oldUserAgent + ";" + newUserAgent;
				}
				webView.getSettings().setUserAgentString(newUserAgent);
			}

			// 拦截一些特殊链接

			if (url.startsWith("http") || url.startsWith("ftp")) {
				if (url.contains("ccoo://")) {
					WebUtils.jumpDeal(jsCallNative, url);
					return true;
				}

				// 是否需要拦截处理
				boolean isIntercept = WebUtils.isIntercept(url);
				// Non-intercepted URLs open in an external app through ACTION_VIEW, except the
				// tenpay page, which loads in this view.
				if (!isIntercept) {
					// WeChat's pay page, opened from the app's own page, stays in the view.
					if (!url.startsWith("https://wx.tenpay.com")) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
					webView.loadUrl(url);
					return false;
				}

				// The text after "reurl=" becomes needRoloadUrl via pinUrl. "x/login/?reurl="
				// splits into just ["x/"] because split drops trailing empty strings, so
				// needRoloadUrl becomes null.
				if (url.contains("/login/?") || url.contains("/login?") || url.contains("/login.html?")) {
					if (url.contains("login/?reurl=")) {
						String[] split = url.split("login/\\?reurl=");
						needRoloadUrl = split.length > 1 ? WebUtils.pinUrl(split[1]) : null;
					}else if (url.contains("login?reurl=")) {
						String[] split = url.split("login\\?reurl=");
						needRoloadUrl = split.length > 1 ? WebUtils.pinUrl(split[1]) : null;
					}else if (url.contains("login.html?reurl=")) {
						String[] split = url.split("login\\.html\\?reurl=");
						needRoloadUrl = split.length > 1 ? WebUtils.pinUrl(split[1]) : null;
					}else{
						needRoloadUrl = null;
					}
					// If already logged in, the cookie is written for the target, which then loads
					// directly. Otherwise the login screen starts with request code 100 while the
					// login URL still loads.
					if(PublicUtils.isLogin() && !TextUtils.isEmpty(needRoloadUrl)){
						CcooCookieTools.writeCookie(mContext, needRoloadUrl);
						webView.loadUrl(needRoloadUrl);

						needRoloadUrl=null;
						return true;
					}
					Intent localIntent1 = new Intent(mContext, UsernameLoginActivity.class);
					mContext.startActivityForResult(localIntent1, 100);
					webView.loadUrl(url);
					return true;
				}

				//如果链接和当前链接一样且当前页未加载完毕，就重新加载
				if (mCurrentUrl.equals(url) && !isFinish) {
					LogUtils.showErrorLog("url  mCurrentUrl.equals(url): " + url);
					mProgressBar.setProgress(0); // 菊花矫正
					isProgressFinish = false;
					reload();
					return true;
				} else if (url.contains("paydotype=alimobile")) {
					LogUtils.showErrorLog("url  url.contains alimobile: " + url);
					webView.loadUrl(url);
					return false;
				} else {
					LogUtils.showErrorLog("url  jumpPage: " + url);
					jumpPage(url, isFinish);
					return true;
				}
			} else if (url.contains("ccoo://")) {
				WebUtils.jumpDeal(jsCallNative, url);
				return true;
			} else if (url.startsWith("intent://")) {
				// 打开 intent 链接，不允许指定组件
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.setComponent(null);
					intent.setSelector(null);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}else {
				// Any other scheme is consumed; PHONE opens the dialer in a new task and SMS opens
				// a message composer, and failures are silently ignored.
				Phosms.Contact contact = Phosms.parse(url);
				if (contact != null) {
					String content = contact.getContent();
					switch (contact) {
						case PHONE:
							// 打电话
							try {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
								// 在新任务中打开拨号界面
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							} catch (Exception e) {
							}
							break;
						case SMS:
							// 发短信
							try {
								Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + content));
								mContext.startActivity(sms);
							} catch (Exception e) {
							}
							break;
						default:
							break;
					}
				}
				return true;
			}
		}
	};


	/**
	 * Message 0, sent after a pay result, reloads the page; the null check covers a view already
	 * destroyed.
	 */
	Handler apiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				if(x5WebView!=null) {
					x5WebView.reload();
				}
			}
		}
	};

	public boolean isWeiXinPay = false;

	/**
	 * Injects a script that reads the first "apptitle" and "description" meta contents (empty if
	 * absent) and passes them to app.getMetaTitle on the JsApi bridge. Called on every received
	 * title.
	 */
	public void getTitleAndDescByJs() {
		if (x5WebView == null) return;
		String javaScript = "javascript:" +
				"function getMetaTitle() {" +
				"var metas = document.getElementsByTagName(\"meta\");" +
				"var apptitle = '';" +
				"var description = '';" +
				"for(i = 0;i < metas.length; i++){if (metas[i].getAttribute(\"name\")==\"apptitle\"){apptitle=metas[i].getAttribute(\"content\");break;}}" +
				"for(i = 0;i < metas.length; i++){if (metas[i].getAttribute(\"name\")==\"description\"){description=metas[i].getAttribute(\"content\");break;}}" +
				"app.getMetaTitle(apptitle, description);" +
				"}" +
				"getMetaTitle();";
		x5WebView.loadUrl(javaScript);
	}
	/**
	 * Shortened page title, later checked by jumpPage.
	 */
	public String htmlTitle = "";
	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView webView, String s) {
			super.onReceivedTitle(webView, s);
			if (!TextUtils.isEmpty(s)) {
				// This title text counts as a finished page, so a repeat request is not handled as
				// a load in progress.
				if (s.equals("网络无法连接")) {
					isFinish = true;
				}
				htmlTitle = PublicUtils.getTextSplit(mContext, s, 4, 6, 8,
						"...");
			}
			getTitleAndDescByJs();
		}

		@Override
		public void onProgressChanged(WebView webView, int i) {
			super.onProgressChanged(webView, i);
			if (!isProgressFinish) {
				currentProgress = mProgressBar.getProgress();
				if (i == 100) {
					if (currentProgress < i) {
						mProgressBar.setVisibility(View.VISIBLE);
						startProgressAnimation(i, true);
					} else {
						isProgressFinish = true;
						mProgressBar.setProgress(0);
						mProgressBar.setVisibility(View.GONE);
					}
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					startProgressAnimation(i, false);
				}
				if (i >= 80) {
					loadingLayout.setVisibility(View.GONE);
				}
			}
			super.onProgressChanged(webView, i);
		}

		@Override
		public View getVideoLoadingProgressView() {
			FrameLayout frameLayout = new FrameLayout(mContext);
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return frameLayout;
		}

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
			H5View.this.showCustomView(view, customViewCallback);
		}

		@Override
		public void onHideCustomView() {
			H5View.this.hideCustomView();
		}
	};
	private int currentProgress;

	/**
	 * Returns null for a malformed URL after logging the exception.
	 */
	private URL parseUrl(String url) {
		try {
			URL u = new URL(url);
			return u;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * isWeiXinPay is set only when the activity actually started; on failure the view goes back.
	 */
	private void startPayClient(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mContext.startActivity(intent);
			isWeiXinPay = true;
		} catch (Exception e) {
			e.printStackTrace();
			x5WebView.goBack();
		}
	}


	/**
	 * 按链接类型跳转页面
	 *
	 * @param url
	 * @param isFinish
	 */
	private void jumpPage(String url, boolean isFinish) {
		if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/")
				|| url.equals("http://" + PublicUtils.getWapSqUrl())
				|| url.equals("https://" + PublicUtils.getWapSqUrl() + "/")
				|| url.equals("https://" + PublicUtils.getWapSqUrl()
		)) {
			PageTurnUtils.turnPage(
					"0,0,0,0", "1", url, "",
					mContext);
			mContext.finish();

		} else if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/reg/phonereg.aspx") || url.equals("https://" + PublicUtils.getWapSqUrl() + "/reg/phonereg.aspx")) {
			Intent intent = new Intent(mContext, QuickRegisterActivity.class);
			mContext.startActivityForResult(intent, 0);
		} else {

			if (url.contains(Tools.getUrlApp())) {
				// App links with four ids also go to turnPage. For ids 1,2,x or 13,1,x≥1 whose
				// fourth id is not 1, a title containing "红包广场" turns "1,2,5,3" into
				// "1,2,5,-1000". Fewer than four ids, or non-numbers, fall back to the raw ids.
				String category = PublicUtils.getFourIds(url);
				if (TextUtils.isEmpty(category)) {
					if (mCallBack != null) {
						mCallBack.addH5Fm(url, mCurrentUrl);
						if (!isFinish)
							mCallBack.deletePage(this);
					}
				}else{
					try {
						String[] cate = category.split(",");
						int cateone = Integer.parseInt(cate[0]);
						int catetwo = Integer.parseInt(cate[1]);
						int catethree = Integer.parseInt(cate[2]);
						int catefour = Integer.parseInt(cate[3]);
						//检查链接是否是红包广场
						if (cateone == 1 && catetwo == 2) {
							if(catefour!=1) {
								if (!TextUtils.isEmpty(htmlTitle) && htmlTitle.contains("红包广场")) {//检查网站标题
									category = (cateone + "," + catetwo + "," + catethree + ",-1000");
								}
							}
							PageTurnUtils.turnPage(category, "1", url,
									"", mContext);
						} else if (cateone == 13&&catetwo==1&&catethree>=1) {
							if(catefour!=1) {
								if (!TextUtils.isEmpty(htmlTitle) && htmlTitle.contains("红包广场")) {
									category = (cateone + "," + catetwo + "," + catethree + ",-1000");
								}
							}
							PageTurnUtils.turnPage(category, "1", url, "", mContext);
						}else {
							PageTurnUtils.turnPage(category, "1", url, "", mContext);
						}
					}catch(Exception e){
						e.printStackTrace();
						PageTurnUtils.turnPage(category, "1", url,
									"", mContext);
					}
					if (mCallBack != null) {
						mCallBack.addH5Fm(url, mCurrentUrl);
						if (!isFinish)
							mCallBack.deletePage(this);
					}
				}
			} else {
				if (mCallBack != null) {
					mCallBack.addH5Fm(url, mCurrentUrl);
					if (!isFinish)
						mCallBack.deletePage(this);
				}
			}
		}
	}

	/**
	 * WebView调用 JavaScript
	 * 例如 webView.loadUrl("javascript:call("+param+","+index+")");
	 * @param js
	 */
	public void loadJs(String js) {
		// Safe to call after destory(); it then does nothing.
		if (x5WebView != null) {
			x5WebView.loadUrl(js);
		}
	}


	/**
	 * Leaves x5WebView null, which loadUrl, loadNeedReLoadUrl, reload, loadJs and apiHandler check
	 * for.
	 */
	public void destory() {
		x5WebView.stopLoading();
		x5WebView.removeAllViews();
		x5WebView.destroy();
		x5WebView = null;
	}

	public void setCallBack(CallBack mCallBack) {
		this.mCallBack = mCallBack;
	}


	/**
	 * True once the bar has completed; reset to false before each new load.
	 */
	private boolean isProgressFinish;

	/**
	 * progressBar递增动画
	 */
	private void startProgressAnimation(int newProgress,final boolean isAddListener) {

		if(currentProgress > newProgress){
			return;
		}

		ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isAddListener) {
					isProgressFinish = true;
					mProgressBar.setProgress(0);
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private View customView = null;
	private FrameLayout fullscreenContainer = null;
	private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
	/**
	 * Black full-screen layer that consumes every touch, so nothing under the video receives it.
	 */
	class FullscreenHolder extends FrameLayout {
		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}
	}

	/**
	 * If a view is already shown, the new callback is told at once that it is hidden. Otherwise
	 * the video goes into landscape over the decor view with the status bar hidden.
	 */
	private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		if (mContext.isFinishing()) return;
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		FrameLayout decor = (FrameLayout) mContext.getWindow().getDecorView();
		fullscreenContainer = new FullscreenHolder(mContext);
		fullscreenContainer.addView(view, layoutParams);
		decor.addView(fullscreenContainer, layoutParams);
		customView = view;
		setStatusBarVisibility(false);
		customViewCallback = callback;
	}

	/**
	 * Undoes showCustomView in reverse order, back to portrait, and notifies the saved callback
	 * last.
	 */
	private void hideCustomView() {
		if (customView == null) {
			return;
		}
		if (mContext.isFinishing()) return;
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setStatusBarVisibility(true);
		FrameLayout decor = (FrameLayout) mContext.getWindow().getDecorView();
		decor.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden();
	}

	private void setStatusBarVisibility(Boolean visible) {
		// FLAG_FULLSCREEN is the mask, so hiding sets that flag and showing clears it, leaving
		// other window flags unchanged.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		mContext.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}


	/**
	 * Receives new pages from jumpPage: addH5Fm gets the new URL and the current page URL, and
	 * deletePage gets this view.
	 */
	public static interface CallBack {

		/**
		 * 将fm 加入管理
		 *
		 * @param url
		 * @param curY
		 */
		void addH5Fm(String url, String curY);

		// 传落地 fm
		void deletePage(H5View fm);

		// 页面加载完成
		void pageFinished();
	}

}
