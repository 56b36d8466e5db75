/*
 * Shows a web page in a WebView, taking its title and address from the launching Intent's
 * "title_name" and "link" extras. initView builds the final URL by adding the user's access token,
 * configures the WebView and registers a JavaScript bridge. initData then installs a progress
 * listener and loads the page, but only when the network is up. The loading overlay from
 * showLoading stays until progress reaches 100, or switches to an error state when offline. The
 * back key walks back through the WebView history before closing the screen, and onDestroy tears
 * the WebView down.
 */
package com.brisario.ui.mine;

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

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.view.LoadingLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.orhanobut.logger.Logger;

public class AboutActivity extends BaseActivity {

    private static final String TAG_TYPE_KEY = AboutActivity.class.getSimpleName();

    private LoadingLayout loadingLayout;
    private WebView webView;
    private String mLinkUrl;
    private String mTitleName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_default_webview;
    }

    /**
     * 初始化加载WebView控件
     */
    @Override
    protected void initView() {
        loadingLayout = showLoading();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Intent intent = getIntent();
        mTitleName = intent.getStringExtra("title_name");
        String link = intent.getStringExtra("link");
        webView = (WebView) this.findViewById(R.id.mWebview);
        // The title is handed to BaseActivity's setTitle overload together with the WebView.
        setTitle(mTitleName, webView);
        String enstr = UserDb.getUserEnstr(this);
        String postData = "access_token=" + enstr;
        // Adds the token with the right separator. With token T, "page" becomes
        // "page?access_token=T", and "page?id=3" becomes "page?id=3&access_token=T". The link
        // extra must be present.
        if (link.contains("?")) {
            mLinkUrl = link + "&" + postData;
        } else {
            mLinkUrl = link + "?" + postData;
        }
        Logger.e("mLinkUrl:" + link);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); // 设置支持缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        String userAgent = webSettings.getUserAgentString();//获取默认的User Agent
        // Adds "pop=1" straight onto the end of the default user-agent string, with no separator.
        webSettings.setUserAgentString(userAgent + "pop=1");
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of going on.
                sslErrorHandler.cancel();//证书不被信任时停止加载
            }
        });
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        // Page scripts reach the bridge as window.android. Only app_detail_back carries the
        // annotation, so it is the only method they can call.
        webView.addJavascriptInterface(JSInterface, "android");
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the page has history, the back key navigates back and is consumed. Otherwise the
        // activity finishes and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//关闭当前页面
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        if (NetUtils.isNetworkConnected(this)) {
            WebView webView = this.webView;
            // Progress 100 means the page has finished loading, which clears the loading overlay;
            // lower values change nothing.
            Object obj = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        loadingLayout.setStatus(LoadingLayout.SUCCESS);
                    }
                }
            };
            // For a non-null webView the negated instanceof test is false, so the client is
            // installed through VdsAgent.setWebChromeClient.
            if (!(webView instanceof WebView)) {
                webView.setWebChromeClient((WebChromeClient) obj);
            } else {
                VdsAgent.setWebChromeClient(webView, (WebChromeClient) obj);
            }
            this.webView.loadUrl(mLinkUrl);
        } else {
            // When offline, no load is attempted; the overlay shows its error state and a toast
            // explains why.
            loadingLayout.setStatus(LoadingLayout.ERROR);
            ToastUtils.showShort("网络连接出现异常");
        }
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            // Loads empty content and clears the history, then removes the view from its parent
            // before destroy. The field is set to null so that the check above skips teardown if
            // it is reached again.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /**
     * 定义JavaScript与android交互类
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 返回
         */
        @JavascriptInterface
        public void app_detail_back() {

            // Script calls arrive on a background thread, so finishing is posted to the UI thread.
            AboutActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AboutActivity.this.finish();
                }
            });
        }
    }


}
