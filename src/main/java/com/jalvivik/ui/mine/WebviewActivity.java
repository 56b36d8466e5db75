/*
 * Opens the intent's link in a WebView with the user's access token added as a query parameter,
 * and exposes a JavaScript bridge named android that lets the page close the activity. initView
 * reads title_name and link and builds mLinkUrl; initData must run after it, since it loads that
 * URL. initData loads only when the network is connected and marks the overlay successful at full
 * progress. The back key walks the page history before closing the activity.
 */
package com.jalvivik.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.view.LoadingLayout;

public class WebviewActivity extends BaseActivity {

	private WebView webView;
	private String mLinkUrl;
	private String mTitleName;
	private LoadingLayout loadingLayout;
	private static final String TAG_TYPE_KEY = "AboutActivity";//请求的TAG

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_webview;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		loadingLayout = showLoading();
		// 开启硬件加速
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		Intent intent = getIntent();
		mTitleName = intent.getStringExtra("title_name");
		String link = intent.getStringExtra("link");
		webView = (WebView) findViewById(R.id.webview_activity_link);
		setTitle(mTitleName, webView);

		//加验证token
		String enstr = UserDb.getUserEnstr(this);
		String postData = "access_token=" + enstr;
		// The link extra must be present. An existing query string gets "&", otherwise "?"; for
		// example, "page?id=5" becomes "page?id=5&access_token=" followed by the token.
		if (link.contains("?")) {
			mLinkUrl = link + "&" + postData;
		} else {
			mLinkUrl = link + "?" + postData;
		}
		Logger.e( "mLinkUrl:" + link);


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		WebSettings webSettings = webView.getSettings();
		webView.setWebViewClient(new WebViewClient());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕
		webSettings.setDomStorageEnabled(true);
		String userAgent = webSettings.getUserAgentString();
		// Appends pop=1 to the default user agent string with no separator.
		webSettings.setUserAgentString(userAgent + "pop=1");
		webSettings.setJavaScriptEnabled(true);

		// This client replaces the plain WebViewClient set above and cancels the load on any SSL
		// error.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
			                               SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		JavaScriptInterface JSInterface = new JavaScriptInterface(WebviewActivity.this);
		// Pages reach the bridge as window.android, and only methods annotated with
		// @JavascriptInterface can be called.
		webView.addJavascriptInterface(JSInterface, "android");
	}

	/**
	 * Js调用Android方法
	 */
	public class JavaScriptInterface {
		Context mContext;
		/** 向js中插入Java对象 */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void app_detail_back() {
			// Bridge calls arrive off the UI thread, so finish is posted to it.
			runOnUiThread(new Runnable() {
				public void run() {
					finish();
				}
			});

		}
	}

	/**
	 * Android监听返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first; the activity closes only when there is no page to
		// go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();// 结束当前页面
		}
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void initData() {
		if(NetUtils.isNetworkConnected(this)){
			VdsAgent.setWebChromeClient(webView, new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// The overlay switches only at 100, so partial loads leave it showing.
					if(newProgress == 100) {
						// 0：加载成功
						loadingLayout.setStatus(LoadingLayout.SUCCESS);
					}
				}
			});
			webView.loadUrl(mLinkUrl);
		} else {
			// 3：无网络
			loadingLayout.setStatus(LoadingLayout.ERROR);
			ToastUtils.showShort("网络连接出现异常");
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is blanked and its history cleared, then it is detached from its parent
			// before destroy, and the field is nulled.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
