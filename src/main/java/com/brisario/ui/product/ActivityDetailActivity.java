/*
 * Shows a campaign web page in a WebView and links it to native screens. Intent extras supply the
 * URL, the title and a tag that changes the title bar; initData adds the user's access_token to
 * the app's own links and installs clients that retitle the bar for each finished URL, route tel:
 * and outside links, and handle alerts, progress and file choosers. Page script calls methods on
 * the "android" object to open native screens, start login or fetch share content for a share
 * dialog. onActivityResult closes these loops: a login result reloads or relaunches the page, and
 * a chooser result goes to the pending upload callback.
 */
package com.brisario.ui.product;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.HomeActivityShare;
import com.jalvivik.ui.base.BaseActivity;
import com.brisario.ui.home.MainActivity;
import com.brisario.ui.login.LoginActivity;
import com.brisario.ui.mine.babyinfo.NewBabyInfoActivity;
import com.jalvivik.ui.mine.dragonball.DragonballActivity;
import com.jalvivik.ui.mine.expense.ExpenseActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.privicard.MinPriviActivity;
import com.jalvivik.ui.product.ProductDetailActivity;
import com.jalvivik.ui.product.ProductListActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.utils.permission.EasyPermissions;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.dialog.ShareDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:活动详情网页 </p>
 */

public class ActivityDetailActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the layout returned by getContentViewLayoutID;
     * titlebar_ll is hidden for tags 7 and 8 and recoloured in onPageFinished.
     */
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.titlebar_right_tv)
    TextView titlebar_right_tv;
    @BindView(R.id.web_acitivity)
    WebView webView;
    @BindView(R.id.web_acitivity_ll)
    LinearLayout web_acitivity_ll;
    @BindView(R.id.titlebar_ll)
    LinearLayout titlebar_ll;
    /**
     * Starts as the intent URL and may gain an access_token in initData. onPageFinished then
     * overwrites it with every finished page URL, so onActivityResult reloads or relaunches the
     * page the user last reached.
     */
    String link;
    private String title;
    /**
     * 0 when the extra is absent. Tags 7 and 8 hide the title bar, tags 1 and 10 add top padding,
     * and the value is passed on unchanged when the screen relaunches after login.
     */
    private int activity_tag;//活动类型

    /**
     * Request code for every LoginActivity launch from the JS bridge; onActivityResult refreshes
     * the page only when this code returns with RESULT_OK.
     */
    private static final int TO_REPLY = 100;//登录请求码
    // 文件上传
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending chooser callbacks: mUploadMessage is set by the legacy openFileChooser overloads and
     * this one by onShowFileChooser. onActivityResult answers each once and then sets it to null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * These two codes keep the legacy and newer chooser results apart in onActivityResult and do
     * not clash with TO_REPLY (100).
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private LoadingLayout loading;
    /**
     * Both are rewritten by createCameraIntent each time a chooser opens. They are read only when
     * a camera capture comes back without a data Uri.
     */
    private String mCameraFilePath;
    private Uri uri;

    //免费拼 分享请求标签

    private final static String TAG_ACTIVITY_FREE = "ProductDetailActivity_free";
    /**
     * Set by a long-press on an image just before SaveImage runs; the background task reads this
     * field rather than a parameter.
     */
    private String saveImgUrl;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void initView() {
        // The same extra keys are written by app_go_Rank, app_go_RankDetail and the relaunch in
        // onActivityResult, so renaming one means renaming all of them.
        title = getIntent().getStringExtra("group_activity_title");
        link = getIntent().getStringExtra("group_activity_link");
        activity_tag = getIntent().getIntExtra("group_activity_tag", 0);
        titlebarTitle.setText(title);
        switch (activity_tag) {
            case 1:
                // setPadding takes pixels, so this is 10 px on top, applied for tags 1 and 10.
                web_acitivity_ll.setPadding(0, 10, 0, 0);//这里比较特殊 防止全屏显示状态栏
                break;
            case 7://我的排行 按钮不见
            case 8: //排行榜按钮不见

                // Tags 7 and 8 come from the bridge's rank methods; the native title bar is hidden
                // and the padding cleared so the page fills the screen.
                StatusBarUtil.StatusBarWhiteBg(ActivityDetailActivity.this, false);
                titlebar_ll.setVisibility(View.GONE);
                web_acitivity_ll.setPadding(0, 0, 0, 0);//这里比较特殊 防止全屏显示状态栏
                break;
            case 10:
                web_acitivity_ll.setPadding(0, 10, 0, 0);//这里比较特殊 防止全屏显示状态栏
                break;
            default:
                break;
        }

        // initData uses this same layout: the chrome client sets it to SUCCESS at full progress,
        // and the offline branch sets it to ERROR.
        loading = showLoading();
        // 开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        // Must be on for both the page's own scripts and the "android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新的窗口

        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setDisplayZoomControls(false);// 去掉缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);// 开启应用程序缓存
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setAllowFileAccess(false);   //不允许访问文件

// 覆盖WebView默认通过第三方或系统浏览器打开网页的行为，使网页用WebView打开
        webView.setWebViewClient(new WebViewClient());

        String ua = webSettings.getUserAgentString();
        // Appended with no separator. A page can look for "pop=1" in the user agent to tell that
        // it runs inside the app.
        webSettings.setUserAgentString(ua + "pop=1");//标识

        final JavaScriptInterface JSInterface = new JavaScriptInterface(ActivityDetailActivity.this);
        // Exposed to page script as window.android; only methods marked @JavascriptInterface can
        // be called from it.
        webView.addJavascriptInterface(JSInterface, "android");


        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getHitTestResult describes the element under the last touch; for IMAGE_TYPE,
                // getExtra returns the image URL.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        break;
                    case WebView.HitTestResult.PHONE_TYPE: //处理拨打电话
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE: //处理Email
                        break;
                    case WebView.HitTestResult.GEO_TYPE: // 地图类型
                        break;
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: //超链接
                        break;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE: // 长按图片保存
                        // Stored in the field before execute because SaveImage reads it from
                        // there; a second long-press before the download ends replaces the URL.
                        saveImgUrl = result.getExtra();
                        new SaveImage().execute();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the long click unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    @OnClick(R.id.titlebar_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                //网页能后退则后退，否则关闭
                if (webView.canGoBack()) {
                    webView.goBack();  //goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Page script calls these methods on a WebView background thread. Each one only builds an
     * Intent and starts it through the outer activity; mContext is always this activity.
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void app_look_order() {// 查看订单

            // Opens the order list in MinePolicyActivity; go_main_activity and order_link_type are
            // both set to 1.
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, MinePolicyActivity.class);
            Intent1.putExtra("go_main_activity", 1);// 是否回首页
            Intent1.putExtra("link", "https://m.app.example/ucenter/myMall?platform=2");// 链接路径
            Intent1.putExtra("order_link_type", 1);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_jumptoshengji() {// 跳转特权卡
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, MinPriviActivity.class);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_login_page() {//去登陆
            // The three login methods behave alike. A logged-in user only gets a toast; otherwise
            // LoginActivity starts for TO_REPLY, so a successful login later refreshes this page
            // with a fresh token.
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent Intent1 = new Intent();
                Intent1.setClass(mContext, LoginActivity.class);
                ActivityDetailActivity.this.startActivityForResult(Intent1, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_go_center() {// 我的消费卡
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, ExpenseActivity.class);
            Intent1.putExtra("title_name", "我的消费卡");// Activity标题
            Intent1.putExtra("link", "https://m.app.example/ucenter/myConsumeCard");// 链接路径
            Intent1.putExtra("go_main_activity", 1);//是否回首页
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_detail_share() {// 触发分享
            // An empty event_key asks the server for the free-group share content; app_vote_share
            // sends VOTE_LAMA instead.
            RequestData_ShareFree("");
        }

        @JavascriptInterface
        public void app_duobao_login() {//去登陆
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent Intent1 = new Intent();
                Intent1.setClass(mContext, LoginActivity.class);
                ActivityDetailActivity.this.startActivityForResult(Intent1, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_duobao_home() {// 返回首页
            // jump_home_key with the value jump_home is the extra MainActivity receives on this
            // path.
            Intent intent = new Intent(ActivityDetailActivity.this, MainActivity.class);
            intent.putExtra("jump_home_key", "jump_home");
            ActivityDetailActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void app_duobao_gl(String url) {//已登录时打开传入的链接，否则去登录
            Intent Intent1 = new Intent();
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                Intent1.setClass(mContext, DragonballActivity.class);
                Intent1.putExtra("title_name", "");//Activity标题
                Intent1.putExtra("link", url);//链接路径
                ActivityDetailActivity.this.startActivity(Intent1);
            } else {
                Intent1.setClass(mContext, LoginActivity.class);
                ActivityDetailActivity.this.startActivityForResult(Intent1, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_baby_back(String bid) {//退出
            // Lets the page close this screen; the argument does not affect the outcome.
            ActivityDetailActivity.this.finish();
        }

        @JavascriptInterface
        public void app_go_Rank(String bid) {//排行榜
            // Opens another instance of this same activity with tag 8, so initView hides its title
            // bar; the title is empty.
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, ActivityDetailActivity.class);
            Intent1.putExtra("group_activity_title", "");
            Intent1.putExtra("group_activity_link", "https://m.app.example/index/babyRank");
            Intent1.putExtra("group_activity_tag", 8);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_go_RankDetail(String bid) {//我的排行
            // Same as app_go_Rank but with tag 7, which initView also treats as a full-screen
            // page.
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, ActivityDetailActivity.class);
            Intent1.putExtra("group_activity_title", "");
            Intent1.putExtra("group_activity_link", "https://m.app.example/index/rankDetail?entryRank=1");
            Intent1.putExtra("group_activity_tag", 7);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_insurance_detail(String num) {//产品详情
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, ProductDetailActivity.class);
            Intent1.putExtra("product_mun", num);//产品编号
            // The product number is sent twice: as an extra and inside the URL. For example, num
            // "P01" ends the link with "pro_num=P01".
            Intent1.putExtra("product_link", "https://wap.app.example/NewProduct/detail?pro_num=" + num);//产品路径
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_insurance_list() {//查看全部产品
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, ProductListActivity.class);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_go_babyInfo(String bid) {//宝宝详情
            Intent Intent1 = new Intent(mContext, NewBabyInfoActivity.class);
            Intent1.putExtra("bid", bid);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

        @JavascriptInterface
        public void app_vote_login() {//去登陆
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent Intent1 = new Intent();
                Intent1.setClass(mContext, LoginActivity.class);
                ActivityDetailActivity.this.startActivityForResult(Intent1, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_vote_share() {//投票分享
            // VOTE_LAMA selects the vote share content on the server.
            RequestData_ShareFree("VOTE_LAMA");

        }

        @JavascriptInterface
        public void app_vote_special() {//跳转特权卡
            Intent Intent1 = new Intent();
            Intent1.setClass(mContext, MinPriviActivity.class);
            ActivityDetailActivity.this.startActivity(Intent1);
        }

    }

    @Override
    protected void initData() {
        if (UserDb.getLoginState(getApplicationContext())) {
            if (!link.contains("access_token") && AppUtils.isAppLink(link)) {//本站url带上token
                link = link.replaceFirst("^http://", "https://");
                if (link.contains("?")) {
                    link = link + "&access_token=" + UserDb.getUserEnstr(getApplicationContext());
                } else {
                    link = link + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
                }
            }
        }

        // When offline, neither client is installed, nothing loads and the loading layout shows
        // ERROR.
        if (NetUtils.isNetworkConnected(this)) {
            /* webView  活动界面 */
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Keeps link on the current page so a later login result reloads the right
                    // place.
                    link = url;
                    Logger.e(url);
                    // The checks run in order and the first match wins. contains is
                    // case-sensitive, which is why both giftInsurance and GiftInsurance appear.
                    // With no match, the bar turns white and the current title stays.
                    if (url.contains("giftInsurance/receive")) {
                        titlebarTitle.setText("新用户注册");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("LongZhu/paySuccess")) {
                        titlebarTitle.setText("领取保障");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("UnlockBenefits/inviteFriends")) {
                        titlebarTitle.setText("邀请好友");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("UnlockBenefits/unlock_card")) {
                        titlebarTitle.setText("解锁福利");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("UnlockBenefits/receive_card")) {
                        titlebarTitle.setText("祝福红包");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#CB5038"));
                    } else if (url.contains("GiftInsurance/receive")) {
                        titlebarTitle.setText("新用户注册");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("CustomerService")) {
                        titlebarTitle.setText("在线客服");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("DuoBao1/home") || url.contains("DuoBao1/finishPage")) {
                        titlebarTitle.setText("龙珠寻宝");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("DuoBao1/details")) {
                        titlebarTitle.setText("商品详情");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("DuoBao1/myRecord")) {
                        titlebarTitle.setText("我的寻宝记录");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("Vote/home")) {
                        titlebarTitle.setText("辣妈投票");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }


                }

                @Override

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links never load in the page. A confirm dialog appears instead, and
                    // callPhone dials its own fixed number, not the one in the URL.
                    if (url.startsWith("tel:")) {
                        final DialogDoubleBtn phoneCallDialog = new DialogDoubleBtn(ActivityDetailActivity.this, "拨打电话", "您确定拨打：4000-000-000", "取消", "确定");
                        phoneCallDialog.show();
                        phoneCallDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {

                            @Override
                            public void OnClickBtnRight(View v) {
                                String[] permssions = new String[]{Manifest.permission.CALL_PHONE};
                                // ACTION_CALL needs CALL_PHONE. Without it, the permission is
                                // requested with code 0, and onPermissionsGranted dials once the
                                // user grants it.
                                if (EasyPermissions.hasPermissions(ActivityDetailActivity.this, permssions)) {
                                    callPhone();
                                } else {
                                    EasyPermissions.requestPermissions(ActivityDetailActivity.this, "我们需要的拨打电话权限被您拒绝或者系统发生错误申请失败，" + "请您到设置页面手动授权，否则功能无法正常使用！", 0, permssions);
                                }
                                phoneCallDialog.dismiss();
                            }

                            @Override
                            public void OnClickBtnLeft(View v) {
                                phoneCallDialog.dismiss();
                            }
                        });
                        return true;
                    }
                    // The "http" prefix also covers https. Outside web links open in an external
                    // viewer, so they never get the JS bridge; app links and other schemes fall
                    // through.
                    if (url.startsWith("http") && !AppUtils.isAppLink(url)) {// 站外页面交给浏览器，不在带js接口的WebView里打开
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }

                    // The default returns false, so the WebView loads the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            WebView webview = webView;
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The overlay clears only at 100 percent; partial progress leaves it showing.
                    if (newProgress == 100) {
                        loading.setStatus(LoadingLayout.SUCCESS);
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    android.support.v7.app.AlertDialog.Builder b2 = new android.support.v7.app.AlertDialog.Builder(view.getContext())
                            .setTitle("xxx提示")
                            .setMessage(message)
                            .setPositiveButton("确定", null);
                    b2.setCancelable(false);
                    android.support.v7.app.AlertDialog alertDialog = b2.create();
                    alertDialog.show();
                    // confirm is called at once, so page script continues without waiting for the
                    // dialog's button. Returning true stops the WebView from showing its own
                    // alert.
                    result.confirm();
                    return true;
                }

                // 旧版 WebView 的文件选择回调
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    openFileChooserImpl(uploadMsg);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning true commits to answering filePathCallback, which onActivityResult
                    // does under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
                    openFileChooserImplForAndroid5(filePathCallback);
                    return true;
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooserImpl(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooserImpl(uploadMsg);
                }

            };
            // webview has type WebView, so the instanceof test holds and the client is registered
            // through VdsAgent.setWebChromeClient.
            if (!(webview instanceof WebView)) {
                webview.setWebChromeClient(webChromeClient);
            } else {
                VdsAgent.setWebChromeClient(webview, webChromeClient);
            }
            // Loads link after any token was added above, so the first page request already
            // carries the login.
            webView.loadUrl(link);
        } else {
            loading.setStatus(LoadingLayout.ERROR);
        }
    }


    /**************************************** 免费拼开始 ************************************************************
     * 获取分享内容
     *         event_key VOTE_LAMA投票分享   空：免费拼分享
     ***********************************************************************************************************************/
    private void RequestData_ShareFree(String event_key) {
        // access_token is sent only when logged in, but event_key is always sent, even when empty.
        Map<String, String> params = new HashMap<String, String>();
        boolean isLogin = UserDb.getLoginState(getApplicationContext());
        if (isLogin) {
            params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        }
        params.put("event_key", event_key);
        // A multipart POST tagged TAG_ACTIVITY_FREE; the callback decides between the share dialog
        // and an error toast.
        OkGo.post("https://api.app.example/Api/V1_4//newProduct/share_unlock")
                .tag(TAG_ACTIVITY_FREE)
                .params(params)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String mData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(mData);
                            // Status 1000 means success and the body is parsed into
                            // HomeActivityShare. Any other status, including 0 from optInt when
                            // the key is missing, shows the response's data field as a toast.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    HomeActivityShare model_share = GsonUtils.parseJSON(mData, com.jalvivik.model.HomeActivityShare.class);
                                    showOneKeyShare(model_share.getData());
                                    break;
                                default:
                                    ToastUtils.showShort(obj.optString("data"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort("服务器连接异常");
                    }


                });
    }

    private void showOneKeyShare(HomeActivityShare.DataBean mDetailData) {
        // A missing data object ends here with a toast, and no dialog opens.
        if (mDetailData == null) {
            ToastUtils.showShort("暂未获取到数据");
            return;
        }
        String title = mDetailData.getTitle();//分享标题
        String detail;
        if (!StringUtils.isNullOrEmpty(mDetailData.getDesc())) {
            detail = mDetailData.getDesc();//活动介绍
        } else {
            // An empty description becomes "." so the share dialog never receives null or empty
            // text.
            detail = ".";//防止空指针异常
        }

        String clickUrl = mDetailData.getLink();//返回点击的按钮要跳转的链接
        String imgUrl = mDetailData.getImgUrl();//分享图片
        UMImage image;
        // Without an image URL, the launcher icon bitmap becomes the share image.
        if (!StringUtils.isNullOrEmpty(mDetailData.getImgUrl())) {
            image = new UMImage(this, imgUrl);
        } else {//没有图片时用应用图标
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            image = new UMImage(this, bitmap);
        }
        // The dialog offers only these four platforms.
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};//指定分享平台
        ShareDialog mShareDialog = ShareDialog.getInstance();
        Logger.e(title + "\n" + clickUrl + "\n" + image + "\n" + detail);
        mShareDialog.showShareDialog(this, title, clickUrl, image, detail, platforms);
    }



    /**
     * 登录后回到当前界面并刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, a DuoBao1/details page reloads in place; every other page
        // relaunches the whole screen.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_REPLY) {
            if (link.contains("DuoBao1/details")) {//商品详情跳转
                String token = UserDb.getUserEnstr(getApplicationContext());
                // Replaces any existing token value or appends one. For example,
                // "...details?id=5&access_token=old&x=1" becomes
                // "...details?id=5&access_token=NEW&x=1", and "...details?id=5" becomes
                // "...details?id=5&access_token=NEW".
                link = link.contains("access_token=") ? link.replaceAll("access_token=[^&]*", "access_token=" + token)
                        : link + (link.contains("?") ? "&" : "?") + "access_token=" + token;
                // goBack runs first. The reload is posted to the UI queue so it runs after this
                // callback returns, and the page ends up showing the token-bearing URL.
                webView.goBack();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(link);
                        Logger.e("刷新网页" + link);
                    }
                });
            } else {
                Logger.e("重新启动");
                // The new instance rebuilds from link, and its initData adds the new token when
                // link carries none. overridePendingTransition(0, 0) removes the switch animation,
                // and finish drops the old instance.
                Intent intent_start = new Intent(this, ActivityDetailActivity.class);
                intent_start.putExtra("group_activity_title", title);
                intent_start.putExtra("group_activity_link", link);
                intent_start.putExtra("group_activity_tag", activity_tag);
                startActivity(intent_start);
                overridePendingTransition(0, 0);
                finish();
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancel or an empty result delivers null, which tells the page the chooser closed
            // without a file.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            // A gallery pick returns a data Uri. A camera that wrote to EXTRA_OUTPUT may return
            // none, so the FileProvider uri is used when the capture file exists; otherwise null
            // is delivered.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else if (resultCode == RESULT_OK && new File(mCameraFilePath).exists()) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(null);
            }
            // Set to null so a stray later result with this code returns early at the null check.
            mUploadMessageForAndroid5 = null;
        }

    }

    /********************************************************************************
     * Back键响应
     **********************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps back through web history first; the screen handles the key only when there is no
        // page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroyed after super.onDestroy and set to null so the `webView != null` check skips
            // it on a later call.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume pass lifecycle events to the WebView so its page pauses and resumes
        // with the screen.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // The callback is stored before launch, because the answer arrives only in
        // onActivityResult.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // createCameraIntent must run before the launch, since it sets the mCameraFilePath and uri
        // that a camera result relies on. The gallery picker becomes the main target, with the
        // camera as an extra choice.
        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call picks a new path, DCIM/browser-photos/<millis>.jpg. getUriForFile throws if
        // the path is outside the paths configured for that FileProvider authority.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");

        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        uri = FileProvider.getUriForFile(this, "com.brisario.fileprovider", new File(mCameraFilePath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return cameraIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // EXTRA_INITIAL_INTENTS adds these intents as extra options next to the EXTRA_INTENT
        // target that callers set.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooser;
    }


    /**
     * Downloads the image at saveImgUrl into SavedImages on external storage and returns a message
     * string that onPostExecute shows as a toast.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/SavedImages");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The extension is everything from the last dot. For example, ".../a/b.png" gives
                // ".png" and the file "<millis>.png". A URL with no dot makes substring(-1) throw,
                // which the catch reports as a failure.
                int idx = saveImgUrl.lastIndexOf(".");
                String ext = saveImgUrl.substring(idx);
                file = new File(sdcard + "/SavedImages/" + new Date().getTime() + ext);
                InputStream inputStream = null;
                URL url = new URL(saveImgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Connecting gives up after 20 seconds; the copy below then streams the body in 4
                // KB chunks.
                conn.setConnectTimeout(20000);
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                }
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                result = "图片已保存至：" + file.getAbsolutePath();

                // The media-scanner broadcast makes the new file show up in the device's gallery.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri localUri = Uri.fromFile(file);
                localIntent.setData(localUri);
                sendBroadcast(localIntent);
            } catch (Exception e) {
                // Any exception in the steps above becomes a failure message with its localized
                // text.
                result = "保存失败！" + e.getLocalizedMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, where the toast is shown.
            ToastUtils.showShort(result);
        }
    }

    /****
     * easy权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is passed to EasyPermissions. The only request made in this class is
        // CALL_PHONE with code 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials without checking requestCode, because the tel: dialog's CALL_PHONE request is the
        // only one this class makes.
        callPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {

    }

    //拨打电话
    private void callPhone() {
        // ACTION_CALL dials directly, with no dialer confirmation, so it needs CALL_PHONE, which
        // the tel: dialog path checks first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        startActivity(intent);
    }
}
