/*
 * Shows a web page in a WebView, appending the stored user token to the link given in the intent
 * as an access_token query parameter, and uses the intent's title as the screen title. initView
 * reads the extras, builds mLinkUrl, configures the WebView, installs a client that cancels pages
 * with certificate errors and exposes a JavaScript bridge named "android". initData relies on
 * mLinkUrl from initView: it loads the page only when the network is connected and clears the
 * loading layout once progress reaches 100. The back key walks the WebView history before closing,
 * and onDestroy tears the WebView down.
 */
package com.brisario.ui.login;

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

/**
 * 描述：h5页面的统一展示，链接后拼接用户的access_token
 */

public class ProtocolActivity extends BaseActivity {
    private static final String TAG_TYPE_KEY = "ProtocolActivity";

    private String mTitleName;
    /**
     * Full URL including the token; built in initView and loaded in initData.
     */
    private String mLinkUrl;

    private WebView webView;
    private LoadingLayout loadingLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_protocol;

    }

    @Override
    protected void initView() {
        // Kept in a field so the progress callback and the offline branch in initData can both
        // change its status.
        loadingLayout = showLoading();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Intent intent = getIntent();
        mTitleName = intent.getStringExtra("title_name");
        setTitle(mTitleName);
        // The link extra is required: a missing extra gives null, and the contains call below
        // would then throw.
        String link = intent.getStringExtra("link");//连接的组成：前半部分（有？的就用&连接）+access_token=xxxxxx(用户的token)
        webView = (WebView) findViewById(R.id.webview_activity_link);

        String enstr = UserDb.getUserEnstr(this);
        String postData = "access_token=" + enstr;
        // The token joins an existing query with "&" or starts one with "?". For example "a/b?x=1"
        // becomes "a/b?x=1&access_token=T", and "a/b" becomes "a/b?access_token=T".
        if (link.contains("?")) {
            mLinkUrl = link + "&" + postData;
        } else {
            mLinkUrl = link + "?" + postData;
        }
        Logger.e("mLinkUrl:" + link);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();//WebSettings对象，可以使用它的方法来设置 WebView的一些特性

        // With a WebViewClient set, links open inside this WebView instead of going to a browser;
        // this client is replaced further down.
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);// 设置 是否允许 JavaScript 脚本运行，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//使用 JavaScript 打开新的窗口，默认为false。
        webSettings.setUseWideViewPort(true);// 设置此属性，加载的html页面指定了meta viewport在手机中也能正常显示，不指定默认为980px显示
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setSupportZoom(true);// 是否可以缩放，默认true
        webSettings.setDisplayZoomControls(false);// 不显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局，适应屏幕
        webSettings.setDomStorageEnabled(true);

        //在UA后面加pop=1

        String userAgent = webSettings.getUserAgentString();
        // "pop=1" is joined directly to the end of the default user agent with no separator, so
        // pages can tell they run in this screen.
        webSettings.setUserAgentString(userAgent + "pop=1");

        webSettings.setJavaScriptEnabled(true);

        // Replaces the earlier client, keeps navigation in this WebView, and cancels any load with
        // a certificate error, so such a page never shows.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        // Pages reach the bridge as window.android, for example window.android.app_detail_back().
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(JSInterface, "android");

    }

    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void app_detail_back() {
            // Bridge calls arrive on a WebView background thread, so finish is posted to the UI
            // thread.
            ProtocolActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes one page back and consumes the key; without history the activity
        // finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;    //已处理
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Offline, the page is never loaded; the layout shows its error state and a toast explains
        // why.
        if (NetUtils.isNetworkConnected(this)) {
            WebView webView = this.webView;
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress); //网页进度改变调用此方法
                    // Only completion matters here; the loading layout stays until progress
                    // reports 100.
                    if (newProgress == 100) {
                        loadingLayout.setStatus(LoadingLayout.SUCCESS);
                    }
                }
            };
            if (webView instanceof WebView) {
                // The chrome client is registered through VdsAgent rather than set on the WebView
                // directly.
                VdsAgent.setWebChromeClient(webView, webChromeClient);
            } else {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(mLinkUrl);
        } else {
            loadingLayout.setStatus(LoadingLayout.ERROR);
            ToastUtils.showShort("网络连接出现异常");
        }

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is blanked and its history cleared, then it is removed from its parent
            // before destroy; the field is nulled so a later pass skips this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();

            webView = null;
        }
        super.onDestroy();
    }

}
