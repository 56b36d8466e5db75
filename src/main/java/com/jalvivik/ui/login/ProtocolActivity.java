/*
 * Shows the page named by the link extra in a WebView, with the stored access_token added as a
 * query parameter and title_name used as the title. initView builds the URL and sets up the
 * WebView and its JavaScript bridge. initData then loads the page only when a network is
 * available, setting the loading layout to SUCCESS at full progress or to ERROR when offline. The
 * page can close the screen through the bridge, and the back key walks the WebView history before
 * leaving.
 */
package com.jalvivik.ui.login;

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

//协议类
public class ProtocolActivity extends BaseActivity {

    private static final String TAG_TYPE_KEY = "ProtocolActivity";
    /**
     * Full URL that initData loads: the link extra plus the access_token parameter.
     */
    private String mLinkUrl;//得到子目链接地址
    private WebView webView; //链接页面
    private String mTitleName; //标题
    private LoadingLayout loadingLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        loadingLayout = showLoading();
        // Hardware acceleration is requested on the window before the WebView starts drawing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Intent intent = getIntent();
        mTitleName = intent.getStringExtra("title_name");
        setTitle(mTitleName);  //得到title进行设置title
        String link = intent.getStringExtra("link"); //得到子目链接地址
        webView = (WebView) findViewById(R.id.webview_activity_link);

        //拼接url

        String enstr = UserDb.getUserEnstr(this);
        String postData = "access_token="+enstr;
        // The token is joined with & when the link already has a query and with ? otherwise. For
        // example, page?id=3 becomes page?id=3&access_token= followed by the token.
        if (link.contains("?")) {
            mLinkUrl = link +"&"+ postData;
        } else {
            mLinkUrl = link +"?"+postData;
        }


        Logger.e("mLinkUrl:" + link);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient());

        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js特殊操作(比如打开窗口)
        webSettings.setUseWideViewPort(true);// 将图片调整到适合手机屏幕
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);// 支持缩放，默认为true
        webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        webSettings.setDomStorageEnabled(true);//存储
        String userAgent = webSettings.getUserAgentString();
        // pop=1 is appended straight onto the default user agent, with no separator.
        webSettings.setUserAgentString(userAgent + "pop=1");
        //支持js的桥梁
        webSettings.setJavaScriptEnabled(true);
        // Only the most recently set client is active; this one adds the SSL error handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means the page is not loaded when the certificate check fails.
                handler.cancel();//证书无效时不加载
            }
        });
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        // Exposes the bridge object to page scripts under the name android.
        webView.addJavascriptInterface(JSInterface,"android");

    }

    //JS交互类
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Bridge methods run off the UI thread, so finish is posted to it with runOnUiThread.
         */
        @JavascriptInterface
        public void app_detail_back(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only at the first page does it finish the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        //没有网络的时候相应解决方案（loading加载判断）
        if (NetUtils.isNetworkConnected(this)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The loading layout stays up until progress reaches 100.
                    if (newProgress == 100) {
                        loadingLayout.setStatus(LoadingLayout.SUCCESS);
                    }
                }
            });
            //加载url
            webView.loadUrl(mLinkUrl); //初始化网页
        } else {
            loadingLayout.setStatus(LoadingLayout.ERROR);
            ToastUtils.showShort("网络连接出现异常");
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is blanked and the history cleared, then the WebView is detached from its
            // parent and destroyed. Setting it to null makes a second call skip this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
