/*
 * Hosts an H5 page, such as help or about content, whose title and link come from the launching
 * Intent, with the stored access token appended as a query parameter. initView builds mLinkUrl and
 * configures the WebView in the activity_help layout. initData loads the page only when the
 * network is connected and drives LoadingLayout to SUCCESS at full progress, or to ERROR
 * otherwise. The page can close the screen through the "android" bridge, Back walks the web
 * history first, and onDestroy releases the WebView.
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

/**
 * 关于我们，帮助中心等，h5
 */

public class HelpActivity extends BaseActivity {
    private static final String TAG_TYPE_KEY = "HelpActivity";
    private WebView webView;
    private String mLinkUrl;
    private LoadingLayout loadingLayout;
    private String mTitleName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_help;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initView() {
        loadingLayout = showLoading();
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Intent intent = getIntent();
        mTitleName = intent.getStringExtra("title_name");
        // The Intent must carry "link"; if it is null, the contains check below throws.
        String link = intent.getStringExtra("link");
        webView = (WebView) findViewById(R.id.webview_activity_link);
        setTitle(mTitleName, webView);
        String enstr = UserDb.getUserEnstr(this);
        String postData = "access_token=" + enstr;
        // Uses "&" when the link already has a query and "?" otherwise. For example, "help?id=3"
        // becomes "help?id=3&access_token=…".
        if (link.contains("?")) {
            mLinkUrl = link + "&" + postData;
        } else {
            mLinkUrl = link + "?" + postData;
        }
        Logger.e("link:" + link);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // 启用javascript
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);// 设置是否缩放
        webSettings.setDisplayZoomControls(false);/*隐藏webview缩放按钮*/
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);//DOM Storage
        String userAgentString = webSettings.getUserAgentString();
        // Appends "pop=1" straight onto the existing agent string, with no space before it.
        webSettings.setUserAgentString(userAgentString + "pop=1");
        webSettings.setJavaScriptEnabled(true);// 设置是否支持js功能
        // This client replaces the plain WebViewClient set earlier; every SSL error is cancelled,
        // so such pages do not load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//拒绝无效证书
            }
        });
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        // Page script reaches JavaScriptInterface under the name "android".
        webView.addJavascriptInterface(JSInterface, "android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the key is consumed after going back. Without it, the activity finishes
        // and the key still reaches super.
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
            // The chrome client is set only on the online path; progress reaching 100 is the sole
            // trigger that switches the loading view to SUCCESS.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // 加载到100%时结束加载状态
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
            // Bridge calls arrive on a WebView background thread, so finishing is posted to the UI
            // thread.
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
            // Blanks the page and clears history before detaching and destroying. Detaching
            // assumes the WebView still has a ViewGroup parent; nulling the field afterwards keeps
            // a repeat of this block from running.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }
}
