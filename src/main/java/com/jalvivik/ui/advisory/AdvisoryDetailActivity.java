/*
 * Hosts a WebView that loads a page URL passed in the launching Intent. When the user is logged in
 * and the URL is on the portal host, it appends the user's access token. It exposes a JavaScript
 * bridge named "android" through which the page asks for navigation, login, sharing, new pages and
 * payment. Payment is a chain of three POSTs: submitOrder yields an order number, submitPayList
 * shows a pay-method popup, and SubmitPayOrder charges by the picked type. After a successful
 * payment or a login return, the page is rebuilt from lessonid, which appkcpay stores first. Page
 * file uploads go through a gallery-or-camera chooser whose result onActivityResult hands back
 * through stored callbacks.
 */
package com.jalvivik.ui.advisory;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.AdvisorySubmitOrderData;
import com.jalvivik.model.PayResult;
import com.jalvivik.model.ProductDetailData;
import com.jalvivik.model.TabData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.home.MainActivity;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.ShareDialog;
import com.jalvivik.view.pay.PopupAdvisoryPayType;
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
 * initData reads the loading layout and the WebView settings that initView prepares, so initView
 * must run before initData.
 */
public class AdvisoryDetailActivity extends BaseActivity {
    /**
     * Set by showLoading in initView. It is switched to SUCCESS when a page reaches 100% progress,
     * or to ERROR when initData finds no network.
     */
    private LoadingLayout loading;
    @BindView(R.id.web_acitivity)
    WebView webView;
    /**
     * Current page URL, reassigned by initData, the pay-success paths and the login return. The
     * posted runnables read this field only when they run, so the most recent assignment is what
     * gets loaded.
     */
    private String link;
    /**
     * Set to 1 only when a page opens another instance through to_aplayer or to_aplayer_pay.
     * app_detail_indexback then finishes the activity instead of stepping back in history.
     */
    private int advisory_start_id = 0;
    /**
     * Static, so the value is shared by every instance of this activity. onStart resets it to
     * false before reloading, so each time it is set it triggers a single reload.
     */
    public static boolean is_weixin_pay = false;
    /**
     * Stays "0" until appkcpay stores the lesson id from the page's JSON. While it is "0", onStart
     * skips the reload and onActivityResult falls back to refresh_url.
     */
    private String lessonid = "0";//默认为0

    /**
     * Pending single-Uri upload callback from the legacy openFileChooser path. It is held until
     * onActivityResult delivers a result, then cleared so the next chooser starts fresh.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser. It must receive exactly one onReceiveValue
     * (null on cancel) before being cleared, or the page's file input stays waiting.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Request codes that let onActivityResult tell the two chooser flows apart. They must stay
     * distinct from TO_REPLY.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Path of the camera output file, regenerated each time a chooser opens. onActivityResult
     * checks that this file exists to decide whether a photo was taken.
     */
    private String mCameraFilePath;

    /**
     * Created and registered in initView. Used only by the type-1 branch of SubmitPayOrder to send
     * a PayReq.
     */
    private IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口

    //请求标签
    private static final String TAG_ORDER = "AdvisoryDetailActivity_order";
    /**
     * One request tag per step of the pay chain, so each POST can be identified separately.
     */
    private static final String TAG_PAYLIST = "AdvisoryDetailActivity_paylist";
    private static final String TAG_PAY = "AdvisoryDetailActivity_pay";
    /**
     * The Message.what used to carry the PayTask result map from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Request code for LoginActivity. Only a RESULT_OK return under this code triggers the reload
     * or restart logic.
     */
    private static final int TO_REPLY = 100;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showShortBottom("付款成功");
                        // Points link at the lesson pay page for lessonid with a fresh token.
                        // goBack drops the current page, and the load is posted so it runs after
                        // the back navigation is queued. Without the post, the goBack could land
                        // after the new page and undo it.
                        link="https://m.lesson-portal.example/education/education-payhtml/"+lessonid+"?access_token="+ UserDb.getUserEnstr(getApplicationContext());
                        webView.goBack();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(link);
                                Logger.e("刷新网页"+maskToken(link));
                            }
                        });
                    } else {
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
     * Page path handed over by app_detail_login. It stays null until the page asks for a login,
     * and onActivityResult uses it to choose between restarting and reloading.
     */
    private String refresh_url = null;

    // 仅向本站页面附加access_token
    private static boolean isOwnHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase("m.lesson-portal.example");
    }

    // 日志中隐藏access_token的值
    private static String maskToken(String url) {
        int index = url == null ? -1 : url.indexOf("access_token=");
        return index < 0 ? url : url.substring(0, index + "access_token=".length()) + "***";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_advisory_detail;
    }

    @Override
    protected void initView() {
        // The app must be registered with the WXAPI instance before api.sendReq is used in
        // SubmitPayOrder.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Assigned here because the clients installed in initData change its status.
        loading = showLoading();
        link = getIntent().getStringExtra("advisory_url");
        advisory_start_id = getIntent().getIntExtra("advisory_start_id", 0);
        // Enables hardware-accelerated drawing for the whole window that holds the WebView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 使用广泛支持的“视口” HTML 标签
        webSettings.setUseWideViewPort(true);
        // 自动适宜的布局
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        // 该方法负责设置WebView的显示模式,用来解决自适应屏幕的问题
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 在这里设置这个属性，使WebView能支持JS，用于支持window.open()的显示
        webSettings.setSupportMultipleWindows(true);
        // 设置WebView缓存
        webSettings.setAppCacheEnabled(true);
        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API功能
        webSettings.setDatabaseEnabled(true);
        // 不开放文件访问
        webSettings.setAllowFileAccess(false);
        // 在WebView内打开链接
        webView.setWebViewClient(new WebViewClient());

        // "pop=1" is appended with no separator, so it is joined directly onto the end of the
        // default agent string.
        String UserAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(UserAgent+"pop=1");

        // The bridge is exposed to page scripts as window.android. Every page loaded in this
        // WebView can call its annotated methods.
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(JSInterface, "android");

        // setMediaPlaybackRequiresUserGesture does not exist below API 17, so the version check
        // keeps older devices from failing on the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    protected void initData() {
        // The token is added only for a logged-in user on the portal host. The scheme is upgraded
        // to https first, so the appended token is never sent over plain http.
        if (UserDb.getLoginState(getApplicationContext()) && isOwnHost(link)) {
            link = link.replaceFirst("^http://", "https://");
            // Picks the separator from whether a query already exists: "page?id=3" becomes
            // "page?id=3&access_token=T", while "page" becomes "page?access_token=T".
            if (link.contains("?")) {
                link = link + "&access_token=" + UserDb.getUserEnstr(getApplicationContext());
            } else {
                link = link + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
            }
        }

        // When offline, no clients are installed and nothing is loaded; only the error state is
        // shown.
        if (NetUtils.isNetworkConnected(this)) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any URL starting with "http" (which includes https) that AppUtils does not
                    // recognise is opened in an external activity, and returning true stops the
                    // WebView loading it. App links and other schemes fall through to the default,
                    // which lets the WebView load them.
                    if (url.startsWith("http") && !AppUtils.isAppLink(url)) {
                        // 站外页面交给浏览器，不在带js接口的WebView里打开
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            WebChromeClient chromeClient=new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view,progress);
                    // Progress reaches 100 once per page load, so later navigations set SUCCESS
                    // again, which does no harm.
                    if (progress == 100) {
                        loading.setStatus(LoadingLayout.SUCCESS);
                    }
                }

                /**
                 * 监听js的alert方法，改成弹出自己的对话框
                 */
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    // Replaces the browser alert with a native non-cancelable dialog.
                    // result.confirm() is called right away, so the script continues without
                    // waiting for the tap, and returning true tells the WebView the alert was
                    // handled.
                    AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                    b.setTitle("xxx提示").setMessage(message).setPositiveButton("确定", null);
                    b.setCancelable(false);
                    AlertDialog ad = b.create();
                    ad.show();
                    result.confirm();//不会出现重复弹框问题
                    return true;
                }

                // These openFileChooser overloads carry no @Override. The three signatures all
                // route to the same legacy implementation, ignoring acceptType and capture.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    openFileChooserImpl(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooserImpl(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooserImpl(uploadMsg);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                    openFileChooserImplForAndroid5(uploadMsg);
                    return true;
                }
            };
            if(!(webView instanceof WebView)){
                webView.setWebChromeClient(chromeClient);
            }else{
                VdsAgent.setWebChromeClient(webView, chromeClient);
            }
            // The page is loaded only after both clients are installed, so the first page's
            // callbacks reach them. The URL is logged with its token masked.
            webView.loadUrl(link);
            Logger.e(maskToken(link));
        } else {
            loading.setStatus(LoadingLayout.ERROR);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (is_weixin_pay && !lessonid.equals("0")) {
            is_weixin_pay = false;
            link = "https://m.lesson-portal.example/education/education-payhtml/" + lessonid + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
            webView.goBack();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(link);
                    Logger.e("刷新网页" + maskToken(link));
                }
            });
        }
    }

    /**
     * First step of the pay chain. It posts the token and series_sn as multipart. Status 1000
     * passes data.order_num to submitPayList; any other status shows data.message if a data object
     * exists. A body that is not JSON is only printed, and nothing is shown.
     */
    private void submitOrder(final String series_sn) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("series_sn", series_sn);

        PostRequest request = OkGo.<String>post("https://api.lesson-portal.example/Api/V1_4//LessonPay/submitOrder")//
                .tag(TAG_ORDER)//
                .params(params)//
                .isMultipart(true);//

        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    final JSONObject obj = new JSONObject(responseData);
                    int status = obj.optInt("status");
                    switch (status) {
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
                ToastUtils.showShort("服务器连接失败");
            }
        });
    }

    /**
     * Second step. It posts the order number and, on status 1000, shows the pay-type popup filled
     * from the response. A tap in the popup starts SubmitPayOrder.
     */
    private void submitPayList(String order_num) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("order_num", order_num);
        PostRequest request = OkGo.<String>post("https://api.lesson-portal.example/Api/V1_4//LessonPay/payMethod")//
                .tag(TAG_PAYLIST)//
                .params(params)//
                .isMultipart(true);//

        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    final JSONObject obj = new JSONObject(responseData);
                    int status = obj.optInt("status");
                    switch (status) {
                        case 1000:
                            // 打开支付方式弹窗
                            PopupAdvisoryPayType popupConfirmOrder = new PopupAdvisoryPayType(AdvisoryDetailActivity.this);
                            // The same body is parsed a second time, now into the typed model that
                            // the popup and the listener read.
                            final AdvisorySubmitOrderData mData = GsonUtils.parseJSON(responseData, AdvisorySubmitOrderData.class);
                            popupConfirmOrder.setData(mData.getData());
                            View decorView = getWindow().getDecorView();
                            if(!(popupConfirmOrder instanceof PopupWindow)){
                                popupConfirmOrder.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                            }else{
                                VdsAgent.showAtLocation((PopupWindow)popupConfirmOrder,decorView, Gravity.NO_GRAVITY, 0, 0);
                            }
                            popupConfirmOrder.setOnClickPayListener(new PopupAdvisoryPayType.OnClickPayListener() {
                                @Override
                                public void payOnClick(int payType, List<TabData> index_selector_paycode) {
                                    // Uses the order number from the parsed response rather than
                                    // this method's argument, together with the tabs and type the
                                    // popup reports.
                                    SubmitPayOrder(mData.getData().getOrder_num(), index_selector_paycode, payType);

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
     * Final step. Each selected tab adds a pay_type[title]=id field, for example a tab titled "A"
     * with id "7" gives pay_type[A]=7. Tabs with the same title overwrite one another in the map,
     * and an empty list sends no pay_type fields.
     */
    private void SubmitPayOrder(String order_num, List<TabData> paycode, final int paytype) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("order_num", order_num);
        for (int i = 0; i < paycode.size(); i++) {
            params.put("pay_type[" + paycode.get(i).getTitle() + "]", paycode.get(i).getId());
        }
        // A copy without the token is logged, so the credential stays out of the log while the
        // request still carries it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("access_token");
        Logger.e("上传的参数\n" + logParams.toString());

        PostRequest request = OkGo.<String>post("https://api.lesson-portal.example/Api/V1_4//LessonPay/pay")//
                .tag(TAG_PAY)//
                .params(params)//
                .isMultipart(true);//

        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    final JSONObject obj = new JSONObject(responseData);
                    int status = obj.optInt("status");
                    switch (status) {
                        case 1000:
                            // The response code is read for every type, but only the -1 branch
                            // uses it. There, only code 2 shows a toast and reloads; any other
                            // code does nothing.
                            int paycode = obj.optJSONObject("data").optInt("code");
                            switch (paytype) {
                                case -1:
                                    if (paycode == 2) {
                                        ToastUtils.showShort("支付成功");
                                        link="https://m.lesson-portal.example/education/education-payhtml/"+lessonid+"?access_token="+ UserDb.getUserEnstr(getApplicationContext());
                                        webView.goBack();
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl(link);
                                                Logger.e("刷新网页"+maskToken(link));
                                            }
                                        });
                                    }
                                    break;
                                case 1:
                                    // Stores a flag in UserDb before handing off to the WXAPI. The
                                    // PayReq fields come straight from data, and the timestamp is
                                    // read as an int (0 if missing) and sent as text.
                                    UserDb.saveIsAdvisory_Weix(AdvisoryDetailActivity.this, true);
                                    JSONObject data = obj.optJSONObject("data");
                                    PayReq request = new PayReq();
                                    request.appId = data.optString("appid");
                                    request.partnerId = data.optString("mch_id");
                                    request.prepayId = data.optString("prepay_id");
                                    request.packageValue = data.optString("package");
                                    request.nonceStr = data.optString("nonce_str");
                                    request.timeStamp = data.optInt("timestamp") + "";
                                    request.sign = data.optString("sign");
                                    api.sendReq(request);
                                    break;
                                case 2:
                                    // The data.link string is passed to payV2 as the order string.
                                    final String pay_url = obj.optJSONObject("data").optString("link");
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(AdvisoryDetailActivity.this);
                                            // 调用支付接口，获取支付结果
                                            Map<String, String> result = alipay.payV2(pay_url, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // Hands the result map to mHandler, which reads
                                            // resultStatus on the UI thread.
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

    /**
     * A null bean only shows a toast. An empty description becomes "." and a missing image URL
     * falls back to the launcher icon bitmap, so the dialog always gets some text and an image for
     * the four listed platforms.
     */
    private void showOneKeyShare(ProductDetailData.DataBean.ShareBean mDetailData) {
        if (mDetailData == null) {
            ToastUtils.showShort("暂未获取到数据");
        } else {
            String title = mDetailData.getTitle();
            String desc;
            if (!StringUtils.isNullOrEmpty(mDetailData.getDesc())) {
                desc = mDetailData.getDesc();
            } else {
                desc = ".";
            }
            String clickUrl = mDetailData.getLink();
            String imgUrl = mDetailData.getImgUrl();

            UMImage image;
            if (!StringUtils.isNullOrEmpty(mDetailData.getImgUrl())) {
                image = new UMImage(this, imgUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                //设置分享图片缩略图
                image = new UMImage(this, bitmap);
            }

            SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
            };
            ShareDialog dialog = ShareDialog.getInstance();
            Logger.e(title + "\n" + clickUrl + "\n" + image + "\n" + desc);
            dialog.showShareDialog(this, title, clickUrl, image, desc, platforms);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == TO_REPLY) {
            // When the page that asked for login is still the current link, a new instance is
            // started on that path and this one is finished, with the transition animation
            // suppressed. The new intent carries no token or advisory_start_id, so the new
            // initData adds the token and advisory_start_id defaults to 0.
            if(refresh_url!=null && link.contains(refresh_url)){
                link = "https://m.lesson-portal.example/"+refresh_url;
                Intent intent_start = new Intent(AdvisoryDetailActivity.this, AdvisoryDetailActivity.class);
                intent_start.putExtra("advisory_url", link);
                startActivity(intent_start);
                overridePendingTransition(0, 0);
                finish();
            }else{
                // Otherwise the current page is replaced: with the lesson pay page if appkcpay
                // stored a lesson, else with refresh_url plus a fresh token.
                if (!lessonid.equals("0")) {
                    link = "https://m.lesson-portal.example/education/education-payhtml/" + lessonid + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
                } else {
                    link = "https://m.lesson-portal.example/"+refresh_url+ "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
                }
                webView.goBack();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(link);
                        Logger.e("刷新网页" + maskToken(link));
                    }
                });
            }

        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancel or an empty result still delivers null, because the page's file input waits
            // until its callback is called. The callback is then dropped.
            if (null != mUploadMessage) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            // With no pending callback, there is nothing to deliver.
            if (null == mUploadMessageForAndroid5) {
                return;
            }

            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            // A gallery pick returns its Uri in the intent data. A camera capture written to
            // EXTRA_OUTPUT returns no data, so an existing camera file is delivered through its
            // FileProvider uri. Anything else is delivered as null.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else if (resultCode == Activity.RESULT_OK && new File(mCameraFilePath).exists()) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(null);
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * The callback is stored before the chooser launches so onActivityResult can find it. The
     * chooser's main intent is the image picker, and the camera capture is offered as an extra
     * initial option.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Same chooser as the Uri[] path, but the result is delivered as a single Uri under
     * FILECHOOSER_RESULTCODE.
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
     * FileProvider content uri for the file at mCameraFilePath. Both are overwritten together each
     * time a chooser opens.
     */
    private Uri uri;

    /**
     * Builds a timestamped .jpg path under DCIM/browser-photos; the mkdirs result is not checked.
     * FileProvider.getUriForFile throws IllegalArgumentException if the path is not covered by the
     * provider configured for that authority.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        uri = FileProvider.getUriForFile(this, "com.jalvivik.fileprovider", new File(mCameraFilePath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return cameraIntent;
    }

    /**
     * Wraps the given intents as EXTRA_INITIAL_INTENTS of a chooser titled for picking an image
     * source. Callers then add the main EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooser;
    }

    public class JavaScriptInterface {
        /**
         * The activity itself, passed in from initView. It is used for login-state checks and
         * explicit intents.
         */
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
            Logger.e("app_detail_back");
            finish();

        }

        /**
         * 搜索返回
         */
        @JavascriptInterface
        public void app_searchresult_back() {
            finish();
        }

        /**
         * 详情返回首页
         */
        @JavascriptInterface
        public void app_detail_indexback() {
            Logger.e("app_detail_indexback");
            // A value of 1 means this instance was opened as a child page, so it closes back to
            // its opener. Otherwise it steps back in WebView history, posted because WebView
            // methods must run on the UI thread.
            if (advisory_start_id == 1) {
                finish();
            } else {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            }
        }

        /**
         * 进入首页
         */
        @JavascriptInterface
        public void app_goto_Index() {
            Logger.e("app_goto_Index");
            // Opens MainActivity with jump_home_key "jump_home". This activity is not finished, so
            // it stays on the back stack.
            Intent intent = new Intent(AdvisoryDetailActivity.this, MainActivity.class);
            intent.putExtra("jump_home_key", "jump_home");
            startActivity(intent);
        }

        /**
         * 描述取消
         */
        @JavascriptInterface
        public void app_description_cancel(String url) {
            Logger.e("app_description_cancel");
            // Same as app_goto_Index but with jump_home_key "jump_product".
            Intent intent = new Intent(AdvisoryDetailActivity.this, MainActivity.class);
            intent.putExtra("jump_home_key", "jump_product");
            startActivity(intent);
        }

        /**
         * 登录
         */
        @JavascriptInterface
        public void app_detail_login(String url) {
            Logger.e("app_detail_login====" + url);
            // The path is stored before the login check so onActivityResult can use it after
            // LoginActivity returns. A user who is already logged in only gets a toast.
            refresh_url=url;
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent Intent1 = new Intent();
                Intent1.setClass(mContext, LoginActivity.class);
                startActivityForResult(Intent1, TO_REPLY);
            }
        }

        /**
         * 确认支付
         */
        @JavascriptInterface
        public void appkcpay(final String data) {
            // The raw JSON is logged before parsing, so a malformed payload is still visible in
            // the log.
            Logger.e(data);
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String series_sn = jsonObject.optString("series_sn");
                // lessonid is stored before the login check, so it survives a login round trip and
                // later reloads build the lesson pay page from it.
                lessonid = jsonObject.optString("lessonid");
                boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
                // A user who is not logged in is sent to LoginActivity, and the login return only
                // reloads the page. The page has to call appkcpay again to submit the order.
                if (isLogin) {
                    // 提交数据，获取支付方式
                    submitOrder(series_sn);
                } else {
                    Intent Intent1 = new Intent();
                    Intent1.setClass(mContext, LoginActivity.class);
                    startActivityForResult(Intent1, TO_REPLY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * 打开播放页
         */
        @JavascriptInterface
        public void to_aplayer(String id) {
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, AdvisoryDetailActivity.class);
            // The id is concatenated into the path as given. The new instance gets
            // advisory_start_id 1, so its index-back call closes it.
            Intent1.putExtra("advisory_url", "https://m.lesson-portal.example/aplayer/" + id);
            Intent1.putExtra("advisory_start_id", 1);
            startActivity(Intent1);
        }

        /**
         * 打开课程介绍页
         */
        @JavascriptInterface
        public void to_aplayer_pay(String id) {
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, AdvisoryDetailActivity.class);
            Intent1.putExtra("advisory_url", "https://m.lesson-portal.example/education/introduce/" + id);
            Intent1.putExtra("advisory_start_id", 1);
            startActivity(Intent1);
        }

        /**
         * 分享数据
         */
        @JavascriptInterface
        public void app_aplayer_share(final String data) {
            // Missing keys become empty strings, so the bean is never null and showOneKeyShare
            // always opens the dialog from this path.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String imgUrl = jsonObject.optString("imgUrl");
                ProductDetailData.DataBean.ShareBean mShare = new ProductDetailData.DataBean.ShareBean(title, desc, link, imgUrl);
                showOneKeyShare(mShare);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        /**
         * 分享数据
         * 文章分享
         */
        @JavascriptInterface
        public void app_aplayer_article_share(final String data) {
            // Same parsing and share path as app_aplayer_share; only the entry name differs.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String imgUrl = jsonObject.optString("imgUrl");
                ProductDetailData.DataBean.ShareBean mShare = new ProductDetailData.DataBean.ShareBean(title, desc, link, imgUrl);
                showOneKeyShare(mShare);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        /**
         * 分享数据
         * 参数为JSON：title、desc、link、imgUrl
         */
        @JavascriptInterface
        public void app_zxDetail_share(final String data) {
            // A third entry point into the same share path, parsing title, desc, link and imgUrl
            // the same way.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String imgUrl = jsonObject.optString("imgUrl");
                ProductDetailData.DataBean.ShareBean mShare = new ProductDetailData.DataBean.ShareBean(title, desc, link, imgUrl);
                showOneKeyShare(mShare);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    //判断返回键的状态 是否销毁
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. The activity's own back handling runs only once
        // the history is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the activity and the field is nulled, so the null check
        // protects against a second destroy.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing while the activity is hidden; onResume restores it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
