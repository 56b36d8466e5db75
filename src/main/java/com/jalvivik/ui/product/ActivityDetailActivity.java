/*
 * Hosts campaign web pages inside the app: it reads a title, URL and layout tag from the launching
 * Intent, adds the user's access token to app-owned URLs, and loads the page in a WebView that
 * exposes a JavaScript bridge named android. Page scripts call the bridge to open native screens,
 * ask for login or fetch share content. A login result either reloads the current page with a
 * fresh token or restarts this activity. The field link is updated to each finished page URL, so
 * those reloads and restarts return to the page the user was on. Phone links, outside links,
 * camera or gallery uploads and saving long-pressed images are handled here too.
 */
package com.jalvivik.ui.product;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.HomeActivityShare;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.home.MainActivity;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoActivity;
import com.jalvivik.ui.mine.dragonball.DragonballActivity;
import com.jalvivik.ui.mine.expense.ExpenseActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.privicard.MinPriviActivity;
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
 * 说明: 活动详情
 */

public class ActivityDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.titlebar_right_tv)
    TextView titlebar_right_tv;
    @BindView(R.id.titlebar_ll)
    LinearLayout titlebar_ll;
    @BindView(R.id.web_acitivity)
    WebView webView;
    @BindView(R.id.web_acitivity_ll)
    LinearLayout web_acitivity_ll;
    /**
     * Title from the Intent; kept so a restart after login can pass it on unchanged.
     */
    private String title;
    /**
     * Starts as the Intent URL, gains an access token in initData, then follows every finished
     * page in onPageFinished; onActivityResult reads it to decide between reload and restart.
     */
    String link;
    /**
     * Layout switch: 7 or 8 hides the title bar, 1 or 10 adds top padding, and any other value (0
     * when the extra is absent) keeps the default layout.
     */
    private int activity_tag;

    /**
     * Tag attached to the share request made by RequestData_ShareFree.
     */
    private static final String TAG_ACTIVITY_FREE = "ProductDetailActivity_free";
    /**
     * Request code for LoginActivity; it is distinct from the file chooser codes 1 and 2, so
     * onActivityResult can tell the three results apart.
     */
    private static final int TO_REPLY = 100;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void initView() {
        // Any of these extras may be absent; a missing tag reads as 0.
        title=getIntent().getStringExtra("group_activity_title");
        link=getIntent().getStringExtra("group_activity_link");
        activity_tag = getIntent().getIntExtra("group_activity_tag",0);
        titlebarTitle.setText(title);
        // Tags 7 and 8 are the ones app_go_RankDetail and app_go_Rank send, so those pages open
        // full-screen with no native title bar.
        if(activity_tag==7 || activity_tag==8){
            StatusBarUtil.StatusBarWhiteBg(this, false);
            titlebar_ll.setVisibility(View.GONE);
            web_acitivity_ll.setPadding(0,0,0, 0);
        }
        else if(activity_tag==1 || activity_tag==10){
            web_acitivity_ll.setPadding(0,10,0,0);
        }

        // Assigned here because the WebChromeClient and offline branch in initData call setStatus
        // on it.
        loading = showLoading();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient());
        String ua = webSettings.getUserAgentString();
        // The marker is appended with no separator, e.g. an agent ending in "Safari/537.36"
        // becomes "Safari/537.36pop=1", so pages can test the user agent for it.
        webSettings.setUserAgentString(ua + "pop=1");
        // Pages reach the bridge as window.android; only methods marked @JavascriptInterface are
        // callable from script.
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(JSInterface, "android");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes what lay under the finger when the press began.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 超链接
                        break;
                    case WebView.HitTestResult.PHONE_TYPE: // 电话
                        break;
                    // An image inside a link falls here and is not saved; only a bare image saves.
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE: // 处理长按图片的菜单项
                        // The image URL is passed through this field, not as a task parameter;
                        // SaveImage reads it in the background.
                        saveImgUrl = result.getExtra();
                        new SaveImage().execute();
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE: // 邮件
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView's own long-press
                // handling still runs.
                return false;
            }
        });
    }

    @OnClick(R.id.titlebar_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                // The title bar back arrow first walks the page history and closes the activity
                // only when no earlier page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // The token is added only when the user is logged in, the URL does not already carry one,
        // and AppUtils.isAppLink accepts it.
        if (UserDb.getLoginState(getApplicationContext()) && !link.contains("access_token") && AppUtils.isAppLink(link)) {
            // The scheme is raised to https before the token is appended, so the token never
            // leaves on a plain http request for these URLs.
            link = link.replaceFirst("^http://", "https://");
            if (link.contains("?")) {
                link = link + "&access_token=" + UserDb.getUserEnstr(getApplicationContext());
            } else {
                link = link + "?access_token=" + UserDb.getUserEnstr(getApplicationContext());
            }
        }
        if (NetUtils.isNetworkConnected(this)) {
            // This client replaces the plain WebViewClient set in initView; it is set only when
            // the network is up.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Keeping link on the current page lets a later login reload or restart land
                    // on this page, not the first one.
                    link = url;
                    // The checks run in order and the first matching path fragment wins; contains
                    // is case-sensitive, which is why both "giftInsurance" and "GiftInsurance" are
                    // tested.
                    if (url.contains("giftInsurance/receive")) {
                        //新用户注册
                        titlebarTitle.setText("新用户注册");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("LongZhu/paySuccess")) {
                        titlebarTitle.setText("领取保障");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("UnlockBenefits/inviteFriends")) {
                        //邀请好友
                        titlebarTitle.setText("邀请好友");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("UnlockBenefits/unlock_card")) {
                        //卡牌活动
                        titlebarTitle.setText("解锁福利");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (url.contains("UnlockBenefits/receive_card")) {
                        //卡牌落地页
                        titlebarTitle.setText("祝福红包");
                        // Only this page gets a non-white title bar; every other branch, including
                        // the fallback, sets white.
                        titlebar_ll.setBackgroundColor(Color.parseColor("#CB5038"));
                    }else if (url.contains("GiftInsurance/receive")) {
                        //新用户注册
                        titlebarTitle.setText("新用户注册");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }else if (url.contains("CustomerService")) {
                        titlebarTitle.setText("在线客服");
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }  else if (url.contains("DuoBao1/home") || url.contains("DuoBao1/finishPage")) {//夺宝功能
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
                    }else{
                        titlebar_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean override = false;
                    // A tel: link is never loaded; it opens a confirmation dialog, and returning
                    // true keeps the WebView from handling it.
                    if (url.startsWith("tel:")) {
                        final DialogDoubleBtn phoneCallDialog = new DialogDoubleBtn(
                                ActivityDetailActivity.this,
                                "拨打电话", "您确定拨打：4000-123-456", "取消",
                                "确定");
                        phoneCallDialog.show();
                        phoneCallDialog
                                .setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
                                    @Override
                                    public void OnClickBtnRight(View v) {
                                        // The dialed number comes from callPhone; the number in
                                        // the url is not read.
                                        String[] perms = {Manifest.permission.CALL_PHONE};
                                        if (EasyPermissions.hasPermissions(ActivityDetailActivity.this, perms)) {
                                            callPhone();
                                        } else {
                                            // When permission is missing it is requested with code
                                            // 0, and the call is placed later from
                                            // onPermissionsGranted.
                                            EasyPermissions.requestPermissions(ActivityDetailActivity.this,
                                                    "我们需要的拨打电话权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！",
                                                    0, perms);
                                        }
                                        // Both buttons dismiss the dialog; only the right one
                                        // leads to a call.
                                        phoneCallDialog.dismiss();
                                    }

                                    @Override
                                    public void OnClickBtnLeft(View view) {
                                        phoneCallDialog.dismiss();
                                    }
                                });
                        override = true;
                    } else if (url.startsWith("http") && !AppUtils.isAppLink(url)) {
                        // 站外页面交给浏览器，不在带js接口的WebView里打开
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        override = true;
                    } else {
                        // App links and other schemes fall back to the default WebViewClient
                        // behavior.
                        override = super.shouldOverrideUrlLoading(view, url);
                    }
                    return override;
                }
            });
            WebView webViewLocal = webView;
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Loading is marked done only at 100 percent; a page that never reaches 100
                    // leaves the loading view up.
                    if (newProgress == 100) {
                        loading.setStatus(LoadingLayout.SUCCESS);
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("xxx提示").setMessage(message)
                            .setPositiveButton("确定",null);
                    // 不需要绑定按键事件
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The JavaScript alert is confirmed at once, so page script resumes while the
                    // native dialog is still showing; returning true stops the WebView showing its
                    // own.
                    result.confirm();
                    return true;
                }

                // These overloads carry no @Override because they are not in the public
                // WebChromeClient API; all variants funnel into openFileChooserImpl and ignore the
                // accept type and capture hints.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    openFileChooserImpl(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooserImpl(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadfile, String acceptType, String capture) {
                    openFileChooserImpl(uploadfile);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true takes ownership of filePathCallback; onActivityResult must
                    // answer it, even with null.
                    openFileChooserImplForAndroid5(filePathCallback);
                    return true;
                }
            };
            if (!(webViewLocal instanceof WebView)) {
                webViewLocal.setWebChromeClient(webChromeClient);
            } else {
                // The chrome client is registered through VdsAgent.setWebChromeClient with the
                // view and the client.
                VdsAgent.setWebChromeClient(webViewLocal, webChromeClient);
            }
            // Loads the token-augmented link built above.
            webView.loadUrl(link);
        } else {
            // With no network no page or clients are set up beyond initView; only the error state
            // is shown.
            loading.setStatus(LoadingLayout.ERROR);
        }

    }

    /**
     * Bridge object that page scripts call; each method opens a native screen or starts a share,
     * based only on its arguments and the login state.
     */
    public class JavaScriptInterface {
        /**
         * Context used to build Intents; it is the activity that created this object.
         */
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void app_detail_share() {
            RequestData_ShareFree("");
        }

        @JavascriptInterface
        public void app_go_center() {
            Intent intent = new Intent();
            intent.setClass(mContext, ExpenseActivity.class);
            intent.putExtra("title_name", "我的消费卡");
            // The target screen receives both a title and the page it should load, plus a flag
            // extra it reads itself.
            intent.putExtra("link", "https://m.app.example/ucenter/myConsumeCard");
            intent.putExtra("go_main_activity", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_jumptoshengji() {
            Intent intent = new Intent();
            intent.setClass(mContext, MinPriviActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_login_page() {
            // This method, app_vote_login and app_duobao_login behave the same: logged in, they
            // only show a toast; otherwise they open login for TO_REPLY so onActivityResult
            // reloads or restarts the page.
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivityForResult(intent, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_look_order() {
            Intent intent = new Intent();
            intent.setClass(mContext, MinePolicyActivity.class);
            intent.putExtra("go_main_activity", 1);
            intent.putExtra("link", "https://m.app.example/ucenter/myMall?platform=2");
            intent.putExtra("order_link_type", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_vote_share() {
            //这里仅仅是区分一下，接口用的是TAG_ACTIVITY_FREE这个
            RequestData_ShareFree("VOTE_LAMA");
        }

        @JavascriptInterface
        public void app_vote_login() {
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivityForResult(intent, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_duobao_login() {
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                ToastUtils.showShort("已登录，响应交互按钮了");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivityForResult(intent, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_vote_special() {
            Intent intent = new Intent();
            intent.setClass(mContext, MinPriviActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_duobao_home() {
            Intent intent = new Intent(ActivityDetailActivity.this, MainActivity.class);
            // MainActivity receives a string extra; how it uses it is decided there.
            intent.putExtra("jump_home_key", "jump_home");
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_duobao_gl(String link) {
            Intent intent = new Intent();
            boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
            if (isLogin) {
                intent.setClass(mContext, DragonballActivity.class);
                intent.putExtra("title_name", "");
                intent.putExtra("link", link);
                startActivity(intent);
            } else {
                intent.setClass(mContext, LoginActivity.class);
                startActivityForResult(intent, TO_REPLY);
            }
        }

        @JavascriptInterface
        public void app_baby_back(String bid) {
            ActivityDetailActivity.this.finish();
        }

        @JavascriptInterface
        public void app_go_Rank(String bid){
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityDetailActivity.class);
            intent.putExtra("group_activity_title", "");
            intent.putExtra("group_activity_link", "https://m.app.example/index/babyRank");
            intent.putExtra("group_activity_tag",8);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_go_RankDetail(String bid){
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityDetailActivity.class);
            intent.putExtra("group_activity_title", "");
            intent.putExtra("group_activity_link", "https://m.app.example/index/rankDetail?entryRank=1");
            // Tag 7 also hides the title bar, as set up in initView.
            intent.putExtra("group_activity_tag",7);
            startActivity(intent);

        }

        @JavascriptInterface
        public void app_insurance_detail(String num) {
            Intent intent = new Intent();
            intent.setClass(mContext, ProductDetailActivity.class);
            intent.putExtra("product_mun", num);
            intent.putExtra("product_link", "https://wap.app.example/NewProduct/detail?pro_num=" + num);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_insurance_list() {
            Intent intent = new Intent();
            intent.setClass(mContext, ProductListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_go_babyInfo(String url) {
            Intent intent = new Intent(mContext, NewBabyInfoActivity.class);
            intent.putExtra("bid", url);
            startActivity(intent);
        }

    }

    /**
     * Posts a share request and, on status 1000, opens the share dialog with the returned content;
     * the token is sent only when logged in.
     */
    private void RequestData_ShareFree(String event_key) {
        Map<String, String> params = new HashMap<>();
        boolean isLogin = UserDb.getLoginState(getApplicationContext());
        if (isLogin) {
            params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        }
        params.put("event_key",event_key);
        PostRequest request = OkGo.post("https://api.app.example/Api/V1_4//newProduct/share_unlock");
        request.tag(TAG_ACTIVITY_FREE);
        request.params(params);
        // Sent as multipart form data rather than URL-encoded fields.
        request.isMultipart(true);
        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(responseData);
                    // A missing status reads as 0 and goes to the default branch, which shows the
                    // server's data field as a toast.
                    switch (obj.optInt("status")) {
                        case 1000:
                            // The same body is parsed a second time, now into HomeActivityShare,
                            // to get typed share fields.
                            HomeActivityShare mData = GsonUtils.parseJSON(responseData, HomeActivityShare.class);
                            showOneKeyShare(mData.getData());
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
                // Any transport or server error collapses into one generic toast, after the base
                // callback's own handling.
                ToastUtils.showShort("服务器连接异常");
            }
        });
    }

    /**
     * Builds the share content and opens the share dialog; null data shows a toast instead.
     */
    private void showOneKeyShare(HomeActivityShare.DataBean mDetailData) {
        if (mDetailData == null) {
            ToastUtils.showShort("暂未获取到数据");
        } else {
            String title = mDetailData.getTitle();
            String desc;
            if (!StringUtils.isNullOrEmpty(mDetailData.getDesc())) {
                desc = mDetailData.getDesc();
            } else {
                // An empty or missing description becomes ".", so the share dialog always gets a
                // non-empty text.
                desc = ".";
            }
            String clickUrl = mDetailData.getLink();
            String imgUrl=mDetailData.getImgUrl();
            UMImage image;
            // Falls back to the launcher icon bitmap when the server sends no image URL.
            if (!StringUtils.isNullOrEmpty(mDetailData.getImgUrl())) {
                image = new UMImage(this, imgUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                image = new UMImage(this, bitmap);
            }
            // Only these four targets are offered in the dialog.
            SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
            ShareDialog shareDialog = ShareDialog.getInstance();
            Logger.e(title + "\n" + clickUrl + "\n" + image + "\n" + desc);
            shareDialog.showShareDialog(this, title, clickUrl, image, desc, platforms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful login returning here triggers a reload; a cancelled login changes
        // nothing.
        if (resultCode == RESULT_OK && requestCode == TO_REPLY) {
            // Detail pages are reloaded in place; every other page restarts the activity so
            // initData rebuilds the link with the new token.
            if (link.contains("DuoBao1/details")) {
                String token = UserDb.getUserEnstr(getApplicationContext());
                // replaceAll rewrites each token value, e.g. "...details?id=3&access_token=old"
                // becomes "...&access_token=NEW"; without a token it appends one after "?" or "&".
                link = link.contains("access_token=") ? link.replaceAll("access_token=[^&]*", "access_token=" + token)
                        : link + (link.contains("?") ? "&" : "?") + "access_token=" + token;
                // The detail page is first popped from history, then loadUrl is posted to run
                // after this handler returns, so the fresh URL loads as a new entry.
                webView.goBack();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(link);
                        Logger.e("刷新网页");
                    }
                });
            } else {
                Logger.e("重新启动");
                // The restart carries the current title, link and tag, so the new instance
                // rebuilds the same page and layout.
                Intent intent_start = new Intent(this, ActivityDetailActivity.class);
                intent_start.putExtra("group_activity_title", title);
                intent_start.putExtra("group_activity_link", link);
                intent_start.putExtra("group_activity_tag", activity_tag);
                startActivity(intent_start);
                // Zero animations make the restart look like an in-place refresh; finish removes
                // the old instance from the stack.
                overridePendingTransition(0, 0);
                finish();
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else if (resultCode == RESULT_OK && new File(mCameraFilePath).exists()) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
            } else {
                // Cancel or failure still answers with null so the page's upload request is
                // completed.
                mUploadMessageForAndroid5.onReceiveValue(null);
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back steps through web history first; only when no history remains does the default
        // behavior close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed after the activity's own teardown and the field nulled so
            // it is not used again.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity suspends its timers and media while the page is
        // hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // The callback is stored for onActivityResult; a new request overwrites any unanswered
        // earlier one.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // The chooser offers the camera as an extra option next to the gallery picker set as its
        // main target.
        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Same flow as openFileChooserImplForAndroid5 but for the single-Uri callback and request
        // code 1.
        mUploadMessage = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Each call makes a new timestamped path under the public DCIM folder and stores it and its
     * content Uri in mCameraFilePath and uri, which onActivityResult reads back.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        // mkdirs returns false when the folder already exists; the result is ignored either way.
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera app gets a content Uri from FileProvider, and this authority must match a
        // provider declared for the app.
        uri = FileProvider.getUriForFile(this, "com.jalvivik.fileprovider", new File(mCameraFilePath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return cameraIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        // EXTRA_INITIAL_INTENTS adds the given intents as extra choices; callers supply the main
        // target through EXTRA_INTENT.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooser;
    }

    /**
     * Downloads the image at saveImgUrl into a folder on external storage off the main thread,
     * then reports the result as a toast.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Every outcome, success or failure, becomes a message string for onPostExecute.
            String result = "";

            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/LongZhuBao");
                //判断文件夹是否存在,如果不存在就创建,否则不创建
                if (!file.exists()) {
                    //通过file的mkdirs()方法创建目录中包含却不存在的文件夹
                    file.mkdirs();
                }
                // The extension is taken from the last dot in the URL, e.g. ".../pic.png" saves as
                // "<millis>.png"; a URL with no dot makes substring throw, which the catch turns
                // into a failure message.
                int idx = saveImgUrl.lastIndexOf(".");
                String ext = saveImgUrl.substring(idx);
                file = new File(sdcard + "/LongZhuBao/" + new Date().getTime() + ext);

                InputStream inputStream = null;
                URL url = new URL(saveImgUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                int statusCode = conn.getResponseCode();
                // Any status other than 200 leaves inputStream null, so the read below throws and
                // is reported as a failure.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                }

                // Copies in 4 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                result = "图片已保存至：" + file.getAbsolutePath();

                // The media-scanner broadcast lets the system gallery index the new file.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri localUri = Uri.fromFile(file);
                localIntent.setData(localUri);
                sendBroadcast(localIntent);
            } catch (Exception e) {
                // Every exception, including I/O, malformed URL and null stream, ends here with
                // its message appended.
                result = "保存失败！" + e.getLocalizedMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread with the message built in doInBackground.
            ToastUtils.showShort(result);
        }
    }

    /**
     * Written by the long-press handler just before SaveImage runs.
     */
    private String saveImgUrl;    //长按保存的图片地址
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending callback for the single-Uri file chooser; null when no request is open.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the multi-Uri file chooser; cleared after each answer.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Path of the latest camera target file; its existence decides the camera branch in
     * onActivityResult.
     */
    private String mCameraFilePath;
    private LoadingLayout loading;
    /**
     * Content Uri for mCameraFilePath, returned to the page after a camera capture.
     */
    private Uri uri;

    //调用系统拨打电话
    private void callPhone() {
        // ACTION_CALL dials directly without showing the dialer, which is why CALL_PHONE is
        // checked first.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:4000123456"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //接收结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsAllGranted() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Places the call for any granted request; the only request made here uses code 0 for
        // CALL_PHONE.
        callPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
