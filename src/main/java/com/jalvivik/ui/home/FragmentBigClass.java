/*
 * Shows a remote web page inside a WebView and links the page back into the app through a
 * JavaScript object named "android". initView configures the WebView settings, the user agent and
 * this link. initData then loads the page only when the network is connected, setting the loading
 * layout to SUCCESS at 100% progress or to ERROR when offline. The methods the page can call open
 * AdvisoryDetailActivity with a site path prefixed by the host, or open LoginActivity when the
 * user is not logged in. Lifecycle callbacks forward pause and resume to the WebView and destroy
 * it along with the fragment.
 */
package com.jalvivik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.view.LoadingLayout;

public class FragmentBigClass extends BaseFragment {
    private WebView webView;
    private LoadingLayout loading;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_advisory_detail;
    }

    @Override
    public void initView(View view) {
        //设置页面名字
        GrowingIO.getInstance().setPageName(getActivity(), "FragmentTeach");

        loading = showLoading(view);
        webView = (WebView) view.findViewById(R.id.web_acitivity);
        // Hardware acceleration is set on the whole host window, not just on this view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置js可以执行
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//設置允许js弹窗
        webSettings.setUseWideViewPort(true);// 手机屏幕自适应
        webSettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);//开启Application Caches功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setAllowFileAccess(false); // 不开放文件访问
        webView.setWebViewClient(new WebViewClient()
        );
        String userAgentString = webSettings.getUserAgentString();
        // Appends "pop=1" directly to the default user agent with no separator, so a string ending
        // in "Safari" becomes "...Safaripop=1".
        webSettings.setUserAgentString(userAgentString + "pop=1");
        JavaScriptInterface JSInterface = new JavaScriptInterface(getActivity());
        // Page scripts reach the methods below as window.android, for example
        // android.app_teach("/x").
        webView.addJavascriptInterface(JSInterface, "android");

    }

    @Override
    protected void initData() {
        if (NetUtils.isNetworkConnected(getActivity())) {
            WebView webView1 = webView;
            WebChromeClient chromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int i) {
                    super.onProgressChanged(webView, i);
                    // Progress reaches 100 when the page finishes loading; earlier values leave
                    // the loading layout as it is.
                    if (i == 100) {
                        loading.setStatus(LoadingLayout.SUCCESS);
                    }
                }
            };
            // instanceof is false only for null, so a non-null WebView always gets its chrome
            // client through VdsAgent.setWebChromeClient.
            if (!(webView1 instanceof WebView))
                webView1.setWebChromeClient(chromeClient);
            else
                VdsAgent.setWebChromeClient(webView1, chromeClient);
            webView.loadUrl("https://m.shop.example/educationnew?pop=1");

        } else {
            // When offline, the page is never loaded and the loading layout shows its error state.
            loading.setStatus(LoadingLayout.ERROR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // Setting the field to null makes a repeated onDestroy skip the destroy call.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume so the WebView suspends and resumes its page work together
        // with the fragment.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }


    public class JavaScriptInterface {
        /**
         * The host context serves as the Intent source, and login state is read through its
         * application context.
         */
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 已登录则打开咨询页，否则跳转到登录
         */
        @JavascriptInterface
        public void app_flex_login() {
            // Calls from the page arrive on a WebView background thread, not the UI thread; this
            // method only builds and starts an Intent.
            Intent Intent1 = new Intent();
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                Intent1.setClass(mContext, AdvisoryDetailActivity.class);
                Intent1.putExtra("advisory_url", "https://m.shop.example/consult/consultType");
                Intent1.putExtra("advisory_start_id", 1);
                // startActivity here is the enclosing fragment's method, which is reachable
                // because JavaScriptInterface is a non-static inner class.
                startActivity(Intent1);
            } else {
                Intent1.setClass(mContext, LoginActivity.class);
                startActivity(Intent1);
            }
        }

        /**
         * 打开站内页面
         */
        @JavascriptInterface
        public void app_gosearch(String url) {
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, AdvisoryDetailActivity.class);
            Intent1.putExtra("advisory_url", "https://m.shop.example" + url);
            Intent1.putExtra("advisory_start_id", 1);
            startActivity(Intent1);
        }

        /**
         * 打开站内页面
         */
        @JavascriptInterface
        public void app_teach(String url) {
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, AdvisoryDetailActivity.class);
            Intent1.putExtra("advisory_url", "https://m.shop.example" + url);
            Intent1.putExtra("advisory_start_id", 1);
            startActivity(Intent1);
        }

        /**
         * 打开站内页面
         */
        @JavascriptInterface
        public void app_formy(String url) {
            // Logs the raw path, then builds the same intent as app_gosearch and app_teach.
            Logger.e(url);
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, AdvisoryDetailActivity.class);
            Intent1.putExtra("advisory_url", "https://m.shop.example" + url);
            Intent1.putExtra("advisory_start_id", 1);
            startActivity(Intent1);
        }


    }


}
