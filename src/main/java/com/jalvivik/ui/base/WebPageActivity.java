/*
 * initView builds the final URL and sets up the WebView, and initData, which runs right after it,
 * either loads that URL or sets the overlay state. The overlay starts in the content state. It
 * moves to success when loading reaches 100, to empty when there is no link, and to error when
 * there is no network. Back, from both the key and the title arrow, walks the page history before
 * closing the screen.
 */
package com.jalvivik.ui.base;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.view.LoadingLayout;

/**
 * A screen that shows one web page: the title comes from the "title_name" extra, the page from
 * the "link" extra (subclasses name others), with the user's access_token appended.
 */
public abstract class WebPageActivity extends BaseActivity {

    protected WebView webView;
    private LoadingLayout loadingLayout;
    private String mLinkUrl;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_default_webview;
    }

    protected String getTitleName() {
        return getIntent().getStringExtra("title_name");
    }

    protected String getLink() {
        return getIntent().getStringExtra("link");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        loadingLayout = showLoading();
        webView = (WebView) findViewById(R.id.mWebview);
        setTitle(getTitleName(), webView);
        String link = getLink();
        if (link != null && link.length() > 0) {
            // The token is added as a query parameter. For example, a/b?x=1 becomes
            // a/b?x=1&access_token=..., and a/b becomes a/b?access_token=....
            String postData = "access_token=" + UserDb.getUserEnstr(this);
            mLinkUrl = link + (link.contains("?") ? "&" : "?") + postData;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Null means the link was missing or empty, so the empty state is shown and nothing is
        // loaded.
        if (mLinkUrl == null) {
            loadingLayout.setStatus(LoadingLayout.EMPTY);
        } else if (NetUtils.isNetworkConnected(this)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Only full progress switches to success; a page that never finishes leaves
                    // the overlay as it was.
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

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached before it is destroyed. After this, webView is null, which
        // onBackPressed checks for.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
