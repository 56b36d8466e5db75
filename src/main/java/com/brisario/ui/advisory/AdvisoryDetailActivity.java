/*
 * Hosts lesson and advisory web pages in a WebView and exposes a JavaScript bridge named "android"
 * that the page calls to close, navigate, log in, share and start a purchase. A purchase runs
 * appkcpay → submitOrder → submitPayList, which shows a pay-type popup, → SubmitPayOrder, which
 * then pays from balance, through WeChat or through Alipay. Each success path rebuilds `link` as
 * the pay page for `lessonid` with the access_token and reloads it. The fields link, lessonid and
 * refresh_url are shared state: bridge calls write them, and onActivityResult, onStart and the
 * payment handlers read them later, so they must be set before login or payment returns. Image
 * uploads from the page go through a camera-or-gallery chooser whose result is routed back in
 * onActivityResult.
 */
package com.brisario.ui.advisory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.AdvisorySubmitOrderData;
import com.jalvivik.model.PayResult;
import com.jalvivik.model.ProductDetailData;
import com.jalvivik.model.TabData;
import com.jalvivik.ui.base.BaseActivity;
import com.brisario.ui.home.MainActivity;
import com.brisario.ui.login.LoginActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.ShareDialog;
import com.jalvivik.view.pay.PopupAdvisoryPayType;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Intent extras "advisory_url" and "advisory_start_id". The bridge also starts new
 * instances of this same class with those extras to open the audition and introduce pages.
 */
public class AdvisoryDetailActivity extends BaseActivity {

    /**
     * Bound from the layout. onDestroy destroys it and sets the field to null.
     */
    @BindView(R.id.web_acitivity)
    WebView webView;

    /**
     * WeChat SDK handle, registered in initView. SubmitPayOrder uses it to send the PayReq.
     */
    private IWXAPI api;
    /**
     * Current page URL. It starts as the "advisory_url" extra, gets an access_token appended in
     * initData, and is overwritten after login or payment. The runnables posted to webView read it
     * when they run, so the last assignment before they run wins.
     */
    private String link;
    private LoadingLayout loading;
    /**
     * Set to 1 only by the to_aplayer and to_aplayer_pay launches. In that case
     * app_detail_indexback finishes the activity instead of stepping back in history; the default
     * is 0.
     */
    private int advisory_start_id = 0;
    /**
     * "0" means no lesson has been chosen. appkcpay overwrites it from the page JSON; optString
     * gives "" for a missing key, and "" is treated as a chosen lesson because it is not "0".
     */
    private String lessonid = "0";


    /* 二次登录*/
    private String refresh_url = null;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_advisory_detail;
    }

    @Override
    protected void initView() {

        // 注册微信支付
        api = WXAPIFactory.createWXAPI(this, null);
        // Registers this app with the WeChat SDK under the given id before any PayReq is sent
        // through `api`.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The loading layout stays up until the chrome client reports progress 100, or switches to
        // ERROR in initData when there is no network.
        loading = showLoading();
        link = getIntent().getStringExtra("advisory_url");
        advisory_start_id = getIntent().getIntExtra("advisory_start_id", 0);

        // Turns on hardware acceleration for this window, which the WebView's rendering and media
        // use.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        WebSettings webSettings = webView.getSettings();

        // JavaScript must be on, both for the page scripts and for the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode makes a page that declares a wider layout
        // start zoomed out to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Allows the page to ask for new windows; this pairs with letting JavaScript open windows
        // automatically.
        webSettings.setSupportMultipleWindows(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);

        // Plain client so links load inside the view. initData replaces it, but only when the
        // network is connected.
        webView.setWebViewClient(new WebViewClient());

        String ua = webSettings.getUserAgentString();
        // The marker is appended with no separator, so pages see the original user agent followed
        // directly by "pop=1".
        webSettings.setUserAgentString(ua + "pop=1");

        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        // Exposes the bridge to page scripts as window.android. Bridge methods run on a WebView
        // background thread, so those that touch the WebView post their work to it.
        webView.addJavascriptInterface(JSInterface, "android");

        // setMediaPlaybackRequiresUserGesture exists from API 17, and JELLY_BEAN is 16, so the
        // strict ">" admits exactly the supported levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

    }


    @Override
    protected void initData() {
        /*
         * 已登录的话 这里应该给个 access_token 的
         * */
        if (UserDb.getLoginState(getApplicationContext()) && AppUtils.isAppLink(link)) {
            link = link.replaceFirst("^http://", "https://");
            // Picks "&" when a query string already exists and "?" otherwise, so the result stays
            // a valid query.
            if (link.contains("?")) {
                link = link + "&" + "access_token=" + UserDb.getUserEnstr(getApplicationContext());
            } else {
                link = link + "?" + "access_token=" + UserDb.getUserEnstr(getApplicationContext());
            }
        }
        if (NetUtils.isNetworkConnected(this)) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Matches both http and https. Returning true cancels the load in this view
                    // after handing the URL to another app. Non-http schemes and app links fall
                    // through to the default, which lets the WebView load them itself.
                    if (url.startsWith("http") && !AppUtils.isAppLink(url)) {
                        // 站外页面交给浏览器，不在带js接口的WebView里打开
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress can reach 100 more than once, for example on later navigations;
                    // setting SUCCESS again is harmless.
                    if (newProgress == 100) {
                        // WebView载入完毕
                        loading.setStatus(LoadingLayout.SUCCESS);
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Replaces the browser alert with a native, non-cancelable dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("xxx提示").setMessage(message).setPositiveButton("确定", null);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Confirms straight away, so the script continues at once and does not wait
                    // for the user to press the button.
                    result.confirm();
                    return true;
                }

                //5.0及以上
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true takes ownership of filePathCallback. onActivityResult must
                    // later call onReceiveValue on it, even with null.
                    openFileChooserImplForAndroid5(filePathCallback);
                    return true;
                }

                // 5.0以下
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    openFileChooserImpl(uploadMsg);
                }

                // 5.0以下
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooserImpl(uploadMsg);
                }

                // 5.0以下
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooserImpl(uploadMsg);
                }

            });


            // The page loads with whatever token initData added. The log line masks that token
            // through hideToken.
            webView.loadUrl(link);
            Logger.e(hideToken(link));
        } else {
            // With no connection nothing is loaded, and the error state stays on screen.
            loading.setStatus(LoadingLayout.ERROR);
        }

    }


    @Override
    protected void onStart() {
        // is_weixin_pay is a public static flag. It is cleared here before reloading, so one set
        // causes exactly one reload.
        super.onStart();

        // 微信支付回来刷新
        if (is_weixin_pay && !lessonid.equals("0")) {
            is_weixin_pay = false;
            link = "https://m.lessons.example/education/education-payhtml/" + lessonid + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
            // Steps back one history entry, then loads the pay page in a later message on the
            // view's queue, after the back request has been issued.
            webView.goBack();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(link);
                    Logger.e("刷新网页" + hideToken(link));
                }
            });
        }

    }

    // 日志中隐藏 access_token
    private static String hideToken(String url) {
        return url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***");
    }



    public class JavaScriptInterface {

        Context mContext;
        /**
         * The context is the hosting activity. It is used for login-state lookups and as the
         * source of the Intents.
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 首页返回
         */
        @JavascriptInterface
        public void app_detail_back() {
            Logger.e("app_detail_back");
            finish();
        }

        /* searchResult 返回到 搜索界面*/
        @JavascriptInterface
        public void app_searchresult_back() {
            finish();
        }

        /* index 下次再说*/
        @JavascriptInterface
        public void app_detail_indexback() {
            // 首页下次再说
            Logger.e("app_detail_indexback");
            // A standalone instance opened by to_aplayer or to_aplayer_pay closes. Otherwise the
            // WebView steps back in its history.
            if (advisory_start_id == 1) {
                finish();
            } else {
                // goBack must run on the view's thread, not on the bridge thread this method is
                // called on.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            }
        }

        /* index 去首页 */
        @JavascriptInterface
        public void app_goto_Index() {
            //　直接去首页
            Logger.e("app_goto_Index");
            // Opens MainActivity with jump_home_key "jump_home". This activity is not finished, so
            // it stays on the back stack.
            Intent intent = new Intent(AdvisoryDetailActivity.this, MainActivity.class);
            intent.putExtra("jump_home_key", "jump_home");
            startActivity(intent);
        }


        @JavascriptInterface
        public void app_description_cancel(String url) {
            //　直接去商城
            Logger.e("app_description_cancel");
            // Same as app_goto_Index but with jump_home_key "jump_product". The url argument is
            // not read.
            Intent intent = new Intent(AdvisoryDetailActivity.this, MainActivity.class);
            intent.putExtra("jump_home_key", "jump_product");
            startActivity(intent);
        }

        /**
         * detail 专栏 课程
         * 登录/注册
         */
        @JavascriptInterface
        public void app_detail_login(String url) {

            Logger.e("app_detail_login====" + url);

            // Stored before the login check, so the value is replaced on every call, even when
            // already logged in.
            refresh_url = url;

        /*
         * 如果没登录 就去登录页
         */
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            // A logged-in user only gets a toast. Nothing is loaded or reloaded.
            if (isLogin) {
                // 自己的介绍页面，登录了 去响应登录的逻辑

                ToastUtils.showShort("已登录，响应交互按钮了");


            } else {
                Intent loginIntent = new Intent();
                loginIntent.setClass(mContext, LoginActivity.class);
                // onActivityResult handles the result under TO_REPLY and rebuilds the page URL
                // from refresh_url or lessonid.
                startActivityForResult(loginIntent, TO_REPLY);
            }


        }


        /**
         * 提交订单
         */

        @JavascriptInterface
        public void appkcpay(String data) {
            Logger.e(data);
            //　订单的提交
            try {
                // Expects keys series_sn and lessonid. Malformed JSON is printed and the call does
                // nothing else.
                JSONObject jsonObject = new JSONObject(data.toString());
                String series_sn = jsonObject.optString("series_sn");
                // Set before the login check so the pay page can be rebuilt for this lesson after
                // login or payment.
                lessonid = jsonObject.optString("lessonid");
                boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
                if (isLogin) {
                    // 在这个页面去处理

                    submitOrder(series_sn);

                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(mContext, LoginActivity.class);
                    // The order is not resubmitted after login. onActivityResult only reloads the
                    // pay page for lessonid.
                    startActivityForResult(loginIntent, TO_REPLY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 去试听
         */

        @JavascriptInterface
        public void to_aplayer(String id) {

            // Opens a new instance of this activity on the audition page. advisory_start_id 1
            // makes app_detail_indexback close it.
            Intent intent = new Intent();
            intent.setClass(mContext, AdvisoryDetailActivity.class);
            intent.putExtra("advisory_url", "https://m.lessons.example/aplayer/" + id);
            intent.putExtra("advisory_start_id", 1);
            startActivity(intent);
        }


        /**
         * 课程介绍页
         */

        @JavascriptInterface
        public void to_aplayer_pay(String id) {

            // Same pattern as to_aplayer, pointed at the course introduce page for the given id.
            Intent intent = new Intent();
            intent.setClass(mContext, AdvisoryDetailActivity.class);
            intent.putExtra("advisory_url", "https://m.lessons.example/education/introduce/" + id);
            intent.putExtra("advisory_start_id", 1);
            startActivity(intent);
        }

        /**
         * 播放页
         * 分享
         */

        @JavascriptInterface
        public void app_aplayer_share(String data) {
            try {
                // Reads title, desc, link and imgUrl, and optString turns any missing key into "".
                // The three share methods do the same parse; only the bridge name differs.
                JSONObject jsonObject = new JSONObject(data);

                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                // This local shadows the activity's link field, so sharing never changes the page
                // URL.
                String link = jsonObject.optString("link");
                String imgUrl = jsonObject.optString("imgUrl");
                ProductDetailData.DataBean.ShareBean shareBean = new ProductDetailData.DataBean.ShareBean(title, desc, link, imgUrl);
                // showShareDailog
                showOneKeyShare(shareBean);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        /**
         * 专栏文章
         * 分享
         */

        @JavascriptInterface
        public void app_aplayer_article_share(String data) {
            try {

                JSONObject jsonObject = new JSONObject(data);

                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String imgUrl = jsonObject.optString("imgUrl");
                ProductDetailData.DataBean.ShareBean shareBean = new ProductDetailData.DataBean.ShareBean(title, desc, link, imgUrl);
                // showShareDailog
                showOneKeyShare(shareBean);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        /**
         * 资讯详情
         * 分享
         */
        @JavascriptInterface
        public void app_zxDetail_share(String data) {
            try {

                JSONObject jsonObject = new JSONObject(data);

                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String imgUrl = jsonObject.optString("imgUrl");
                ProductDetailData.DataBean.ShareBean shareBean = new ProductDetailData.DataBean.ShareBean(title, desc, link, imgUrl);
                // showShareDailog
                showOneKeyShare(shareBean);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Static, so it outlives this instance. onStart reads it and clears it after a WeChat payment
     * round trip.
     */
    public static boolean is_weixin_pay = false;

    /**
     * 分享
     *
     * @param mDetailData
     */
    private void showOneKeyShare(ProductDetailData.DataBean.ShareBean mDetailData) {
        if (mDetailData != null) {
            String title = mDetailData.getTitle();
            // An empty or missing description falls back to ".", so the dialog always gets a
            // non-empty description.
            String desc = ".";
            if (!StringUtils.isNullOrEmpty(mDetailData.getDesc())) {
                desc = mDetailData.getDesc();
            }
            String clickUrl = mDetailData.getLink();
            String imgUrl = mDetailData.getImgUrl();
            UMImage image;
            // Uses the remote image when a URL is given; otherwise it decodes the launcher icon as
            // a bitmap.
            if (!StringUtils.isNullOrEmpty(mDetailData.getImgUrl())) {
                image = new UMImage(this, imgUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                image = new UMImage(this, bitmap);
            }
            // The share dialog offers exactly these four targets.
            SHARE_MEDIA[] platforms = {
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
            };
            ShareDialog shareDialog = ShareDialog.getInstance();
            // Logs title, link, image and description on separate lines before the dialog opens.
            Logger.e(title + "\n" + clickUrl + "\n" + image + "\n" + desc);
            shareDialog.showShareDialog(this, title, clickUrl, image, desc, platforms);
        } else {
            ToastUtils.showShort("暂未获取到数据");
        }
    }

    /*
    * 专栏课程跳转 登录界面请求码
    * */
    private static final int TO_REPLY = 100;

    /**
     * Handles three request codes: TO_REPLY for login, plus the two file-chooser codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Login success rebuilds the page. A canceled login falls into the else branch, where 100
        // matches neither chooser code, so nothing happens.
        if (resultCode == RESULT_OK && requestCode == TO_REPLY) {
            String l = null;
            /*
            * 二次登录
            * 在讲详情里面点击的登录
            *
            * */
            if (refresh_url != null && link.contains(refresh_url)) {
                link = "https://m.lessons.example/" + refresh_url;
                Intent intent_start = new Intent(this, AdvisoryDetailActivity.class);
                intent_start.putExtra("advisory_url", link);
                startActivity(intent_start);
                // A zero transition plus finish replaces this screen with the new instance without
                // visible animation.
                overridePendingTransition(0, 0);
                finish();
            } else {
                // Prefers the lesson pay page when appkcpay set a lesson; otherwise it reloads the
                // refresh_url path with the token.
                if (!lessonid.equals("0")) {
                    l = "https://m.lessons.example/education/education-payhtml/" + lessonid + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
                } else {
                    l = "https://m.lessons.example/" + refresh_url + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
                }
                link = l;
                // Same back-then-load sequence as onStart, so the login page entry is dropped
                // before the new URL loads.
                webView.goBack();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(link);
                        Logger.e("刷新网页" + hideToken(link));
                    }
                });
            }


        } else {

            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                // A cancel or a missing Intent gives null, which tells the WebView no file was
                // chosen. The callback is then cleared so the next chooser can store a new one.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null == mUploadMessageForAndroid5) return;
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else if (resultCode == RESULT_OK && new File(mCameraFilePath).exists()) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                } else {
                    // Passing null is still required. Without any onReceiveValue call, the page's
                    // file input would not open a chooser again.
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = null;
            }
        }
    }


    /**
     * 提交专栏 订单
     */
    private static final String TAG_ORDER = "AdvisoryDetailActivity_order";

    /**
     * Posts access_token and series_sn as multipart to submitOrder, tagged TAG_ORDER. A response
     * with status 1000 passes data.order_num on to submitPayList; any other status shows
     * data.message if present.
     */
    private void submitOrder(String series_sn) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("series_sn", series_sn);


        PostRequest request = OkGo.post("https://api.lessons.example/Api/V1_4//LessonPay/submitOrder")
                .tag(TAG_ORDER);
        request.params(params).isMultipart(true);
        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(final String data, Call call, Response response) {
            /*
             * 成功的话---- >拉取 全局的 支付方式
             * */
                try {
                    final JSONObject obj = new JSONObject(data);
                    // optInt yields 0 when status is missing or not numeric, which lands in the
                    // default branch.
                    switch (obj.optInt("status")) {
                        case 1000:
                            String order_num = obj.optJSONObject("data").optString("order_num");
                            submitPayList(order_num);
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (obj.optJSONObject("data") != null) {
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                    }
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Transport failures only show a toast. No retry is attempted.
                ToastUtils.showShort("服务器连接失败");
            }

        });
    }

    /*
     * 全局拉取支付方式
     * */
    private static final String TAG_PAYLIST = "AdvisoryDetailActivity_paylist";

    /**
     * Posts access_token and order_num to payMethod. On status 1000 it parses the whole response
     * with Gson and feeds its data to the pay-type popup.
     */
    private void submitPayList(String order_num) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("order_num", order_num);

        PostRequest request = OkGo.post("https://api.lessons.example/Api/V1_4//LessonPay/payMethod")
                .tag(TAG_PAYLIST);
        request.params(params).isMultipart(true);
        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(final String data, Call call, Response response) {

                try {
                    final JSONObject obj = new JSONObject(data);
                    switch (obj.optInt("status")) {
                        case 1000:
                            // 成功获取到数据了
                            final PopupAdvisoryPayType popupConfirmOrder = new PopupAdvisoryPayType(AdvisoryDetailActivity.this);
                            final AdvisorySubmitOrderData mData = GsonUtils.parseJSON(data, AdvisorySubmitOrderData.class);
                            popupConfirmOrder.setData(mData.getData());
                            View decorView = getWindow().getDecorView();
                            // When the popup is a PopupWindow, it is shown through
                            // VdsAgent.showAtLocation in place of the direct call; both place it
                            // over the decor view at 0,0.
                            if (popupConfirmOrder instanceof PopupWindow) {
                                VdsAgent.showAtLocation((PopupWindow) popupConfirmOrder, decorView, Gravity.NO_GRAVITY, 0, 0);
                            } else {
                                popupConfirmOrder.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                            }
                            popupConfirmOrder.setOnClickPayListener(new PopupAdvisoryPayType.OnClickPayListener() {
                                @Override
                                public void payOnClick(int ispay, List<TabData> index_selector_paycode) {
                                    // 去支付
                                    SubmitPayOrder(mData.getData().getOrder_num(), index_selector_paycode, ispay);

                                }
                            });

                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (obj.optJSONObject("data") != null) {
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                    }
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShort("服务器连接失败");
            }

        });
    }


    /**
     * 支付订单
     */
    private static final String TAG_PAY = "AdvisoryDetailActivity_pay";


    /**
     * Sends the order and the chosen pay codes to the pay endpoint. paytype selects how the
     * response is used: -1 for balance, 1 for WeChat, 2 for Alipay.
     */
    private void SubmitPayOrder(String order_num, List<TabData> paycode, final int paytype) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("order_num", order_num);

        // Each TabData adds a key "pay_type[title]" with its id. For example, title "wx" and id
        // "3" give "pay_type[wx]"="3". A repeated title overwrites the earlier entry.
        for (int i = 0; i < paycode.size(); i++) {
            params.put("pay_type[" + paycode.get(i).getTitle() + "]", paycode.get(i).getId());
        }
        // Logs a copy of the parameters with access_token removed, so the token is not written to
        // the log.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("access_token");
        Logger.e("上传的参数\n" + logParams.toString());
        PostRequest request = OkGo.post("https://api.lessons.example/Api/V1_4//LessonPay/pay")
                .tag(TAG_PAY);
        request.params(params).isMultipart(true);
        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(final String responseData, Call call, Response response) {

                try {
                    final JSONObject obj = new JSONObject(responseData);
                    switch (obj.optInt("status")) {
                        case 1000:
                            // 去支付
                            int paycode = obj.optJSONObject("data").optInt("code");
                            // Any paytype other than -1, 1 or 2 leaves a status-1000 response with
                            // no action.
                            switch (paytype) {
                                case -1:
                                    // 零钱支付
                                    if (paycode == 2) {
                                        ToastUtils.showShort("支付成功");
                                        link = "https://m.lessons.example/education/education-payhtml/" + lessonid + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
                                        webView.goBack();
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl(link);
                                                Logger.e("刷新网页" + hideToken(link));
                                            }
                                        });
                                    }
                                    break;
                                case 1:
                                    //微信支付
                                    UserDb.saveIsAdvisory_Weix(AdvisoryDetailActivity.this,true);
                                    // 用来判断是否支付成功
                                    JSONObject data = obj.optJSONObject("data");
                                    // Every field is copied as the server returned it, because the
                                    // signature covers these values. A missing timestamp becomes
                                    // "0" through optInt.
                                    PayReq request = new PayReq();
                                    request.appId = data.optString("appid");
                                    request.partnerId = data.optString("mch_id");
                                    request.prepayId = data.optString("prepay_id");
                                    request.packageValue = data.optString("package");
                                    request.nonceStr = data.optString("nonce_str");
                                    request.timeStamp = data.optInt("timestamp") + "";
                                    request.sign = data.optString("sign");
                                    // The result comes back outside this activity. The page reload
                                    // then happens in onStart through is_weixin_pay.
                                    api.sendReq(request);
                                    break;
                                case 2:
                                    //支付宝支付
                                    final String pay_url = obj.optJSONObject("data").optString("link");
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the user finishes, which is why
                                            // it runs on a new thread. Its result map travels to
                                            // mHandler as SDK_PAY_FLAG, so the toast and reload
                                            // run on the main thread.
                                            PayTask alipay = new PayTask(AdvisoryDetailActivity.this);
                                            Map<String, String> result = alipay.payV2(pay_url, true);
                                            Message msg = new Message();
                                            msg.what = AdvisoryDetailActivity.SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                    break;
                            }
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (obj.optJSONObject("data") != null) {
                                        // Error text is read from data.msg here, while submitOrder
                                        // and submitPayList read data.message.
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("msg"));
                                    }
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShort("服务器连接失败");
            }

        });
    }


    //-----------以下是html文件上传图片的逻辑

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Pending callback for the older chooser path. It is set in openFileChooserImpl and cleared
     * after onActivityResult delivers a value.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the API 21+ chooser path. It is set in openFileChooserImplForAndroid5.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Content URI and file path of the last camera target. createCameraIntent sets both, and
     * onActivityResult reads them when the camera was used.
     */
    private Uri uri;
    private String mCameraFilePath;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroys the WebView to free its resources, then clears the field so later code sees
            // null.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity, and onResume resumes it, so page media and
        // timers follow the screen's state.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView history. The activity handles the key normally only when
        // there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2, posted from the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortBottom("付款成功");
                        link = "https://m.lessons.example/education/education-payhtml/" + lessonid + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());

                        // Same back-then-load sequence as the other success paths, reloading the
                        // lesson pay page with a fresh token.
                        webView.goBack();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(link);
                                Logger.e("刷新网页" + hideToken(link));
                            }
                        });

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        ToastUtils.showShortBottom("付款失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Stores the callback, then opens a chooser whose main option is an image picker
     * (EXTRA_INTENT) and whose extra option is the camera. The result returns under
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // createCameraIntent runs on every open, so the stored uri and mCameraFilePath always
        // belong to the latest chooser.
        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Older path: the same chooser, returning a single Uri under FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");


        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Targets DCIM/browser-photos/<millis>.jpg; for example, millis 1234 gives
     * ".../DCIM/browser-photos/1234.jpg". The result of mkdirs is not checked, and the file is
     * shared with the camera app through the FileProvider authority.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
                File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + ".jpg";

        uri = FileProvider.getUriForFile(this, "com.brisario.fileprovider", new File(mCameraFilePath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return cameraIntent;
    }

    /**
     * The given intents become the chooser's initial options. The caller must add EXTRA_INTENT as
     * the main target before starting it.
     */
    private Intent createChooserIntent(Intent... intents) {

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");

        return chooser;
    }


}
