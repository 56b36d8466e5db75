/*
 * Shows a web page whose title and link come from the launching Intent, with the stored access
 * token added to the link as a query parameter. initView builds the URL and configures the
 * WebView; initData then loads it, but only when the network is connected. LoadingLayout is set to
 * SUCCESS at 100% progress, or to ERROR when offline. Back steps through the page history before
 * closing the screen. Page script can close the screen through the bridge named "android", and
 * onDestroy tears the WebView down.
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

import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.view.LoadingLayout;

public class AboutActivity extends BaseActivity {
    private static final String TAG_TYPE_KEY = "AboutActivity";
    private WebView webView;
    private String mLinkUrl;
    private LoadingLayout loadingLayout;
    private String mTitleName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_default_webview;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initView() {
        loadingLayout = showLoading();
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        Intent intent = getIntent();
        mTitleName = intent.getStringExtra("title_name");
        // link must be present in the Intent; a null link makes the contains call below throw.
        String link = intent.getStringExtra("link");
        webView = (WebView) findViewById(R.id.mWebview);
        setTitle(mTitleName, webView);

        String enstr = UserDb.getUserEnstr(this);
        String postData = "access_token=" + enstr;
        // For example, "page?x=1" becomes "page?x=1&access_token=…" and "page" becomes
        // "page?access_token=…".
        if (link.contains("?")) {
            mLinkUrl = link + "&" + postData;
        } else {
            mLinkUrl = link + "?" + postData;
        }

        Logger.e("link:" + link);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        String userAgentString = webSettings.getUserAgentString();
        // "pop=1" is appended directly to the default agent string, with no separator.
        webSettings.setUserAgentString(userAgentString + "pop=1");
        webSettings.setJavaScriptEnabled(true);
        // This client replaces the plain one set above. It cancels every SSL error, so the load
        // stops instead of going on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//拒绝无效证书
            }
        });
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        //与JS交互时用到的方法，在js里直接调用的
        webView.addJavascriptInterface(JSInterface, "android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true after going back in history, so the key is consumed. With no history, Back
        // finishes the activity and still passes the key to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        if (NetUtils.isNetworkConnected(this)) {
            // The progress client is installed only when online; offline, the loading view goes
            // straight to ERROR and no page is loaded.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        loadingLayout.setStatus(LoadingLayout.SUCCESS);
                    }
                }
            });
            webView.loadUrl(mLinkUrl);
        } else {
            loadingLayout.setStatus(LoadingLayout.ERROR);
            ToastUtils.showShort("网络连接出现异常");
        }
    }

    /**
     * js交互类
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        // h5调用的
        @JavascriptInterface
        public void app_detail_back() {
            // Methods exposed to JavaScript are called off the main thread, so finish is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }


    }
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads a blank page and clears the history, then detaches the WebView from its parent
            // before destroy. The cast assumes the view is still attached to a ViewGroup.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

}
