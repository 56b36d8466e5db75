/*
 * Checks the web-based screens: campaign pages, the plain web page and the free-insurance page.
 * Each test starts an activity with its link in the intent, then reads the shadow WebView for the
 * loaded URL and uses its WebViewClient, WebChromeClient and the "android" JavaScript interface as
 * the page would. Token handling depends on the link's host, titles depend on the finished page,
 * and login round trips go through receiveResult. The picture-save test serves an image from a
 * local HttpServer and checks the saved file byte for byte.
 */
package com.jalvivik.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.webkit.WebView;

import com.jalvivik.R;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.mine.WebviewActivity;
import com.jalvivik.ui.privicard.MinPriviActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
import com.jalvivik.ui.product.GetFreeSuccessActivity;
import com.jalvivik.ui.product.ProductDetailActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Campaign pages, saving a picture, the VIP card, the plain web page, the free-insurance page. */
public class CampaignPageTest extends InsuranceTestBase {

    /**
     * The screen takes its title and its link from these two intent extras.
     */
    static ActivityDetailActivity openCampaign(String title, String link) {
        return start(ActivityDetailActivity.class,
                new Intent().putExtra("group_activity_title", title).putExtra("group_activity_link", link));
    }

    static WebView web(ActivityDetailActivity page) {
        return page.findViewById(R.id.web_acitivity);
    }

    /**
     * The page's JavaScript calls land on the object registered under "android", so tests call its
     * methods directly as the page would.
     */
    static ActivityDetailActivity.JavaScriptInterface js(ActivityDetailActivity page) {
        return (ActivityDetailActivity.JavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("android");
    }

    @Test
    public void campaignPageCarriesTheTokenTitlesByPageAndOpensProducts() {
        signIn();
        // An http link to the campaign site is loaded as https, with the token appended after the
        // existing query using &.
        ActivityDetailActivity page = openCampaign("活动", "http://wap.kidsclub.example/UnlockBenefits/inviteFriends?from=app");
        assertEquals("活动", text(page, R.id.titlebar_title));
        assertEquals("https://wap.kidsclub.example/UnlockBenefits/inviteFriends?from=app&access_token=" + token,
                shadowOf(web(page)).getLastLoadedUrl());
        // When a page finishes, the title follows the loaded page rather than the intent's title.
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "https://m.shop.example/DuoBao1/home");
        assertEquals("龙珠寻宝", text(page, R.id.titlebar_title));
        // Signed in, the login gate only toasts that the user is logged in.
        js(page).app_login_page();
        assertEquals("已登录，响应交互按钮了", latestToast());
        // The product number is placed into the product page link that is passed to the detail
        // screen.
        js(page).app_insurance_detail("102006");
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("https://wap.app.example/NewProduct/detail?pro_num=102006", product.getStringExtra("product_link"));
    }

    @Test
    public void foreignPagesGetNoTokenAndOpenInTheBrowser() {
        signIn();
        // On another host the link loads unchanged, without a token.
        ActivityDetailActivity page = openCampaign("活动", "https://other.test/page");
        assertEquals("https://other.test/page", shadowOf(web(page)).getLastLoadedUrl());
        // Returning true means the WebView does not load the link; the page hands it to a VIEW
        // intent instead.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "https://other.test/next"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.test/next", browser.getDataString());
    }

    @Test
    public void loginOnTheTreasureDetailReloadsItWithOneToken() {
        // Opened while logged out, so the page has no token yet.
        ActivityDetailActivity page = openCampaign("活动", "https://m.shop.example/DuoBao1/home");
        // The finished page already carries an old token, which the reload must replace.
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "https://m.shop.example/DuoBao1/details?id=1&access_token=old");
        js(page).app_duobao_login();
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        signIn();
        // After the login result, the reload runs on the main looper, so it is idled before the
        // URL is read.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one access_token follows the other parameters, and it carries the new value.
        assertEquals("https://m.shop.example/DuoBao1/details?id=1&access_token=" + token, shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void cancelledPictureChoiceHandsThePageNothing() {
        ActivityDetailActivity page = openCampaign("活动", "https://m.shop.example/Vote/home");
        // Starts as a non-null empty array, so the null asserted afterwards proves the callback
        // was actually called with null.
        Uri[][] picked = {new Uri[0]};
        shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), value -> picked[0] = value, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void loggedOutLoginGateOpensLoginAndComesBackToThePage() {
        ActivityDetailActivity page = openCampaign("辣妈投票", "https://m.shop.example/Vote/home");
        js(page).app_vote_login();
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Once logged in, the screen starts a fresh copy of itself with the same link and
        // finishes.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals("https://m.shop.example/Vote/home", again.getStringExtra("group_activity_link"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void longPressedPictureIsSavedToTheFolder() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Port 0 lets the system choose a free port, which the hit-test URL reads back.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/a.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
        try {
            ActivityDetailActivity page = openCampaign("活动", "https://m.shop.example/Vote/home");
            // The long press acts on the WebView's hit-test result, so this fakes an image under
            // the finger.
            shadowOf(web(page)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                    "http://127.0.0.1:" + images.getAddress().getPort() + "/a.png"));
            shadowOf(web(page)).getOnLongClickListener().onLongClick(web(page));
            // The download runs off the main thread, so the test waits for the toast that reports
            // the saved path.
            waitUntil(() -> latestToast() != null);
            String toast = latestToast();
            assertTrue(toast, toast.startsWith("图片已保存至："));
            // The saved file's path is whatever follows the toast's prefix.
            File saved = new File(toast.substring("图片已保存至：".length()));
            assertEquals(new File(Environment.getExternalStorageDirectory(), "LongZhuBao"), saved.getParentFile());
            // ISO-8859-1 maps each byte to one char, so the two strings are equal only if the
            // bytes are.
            assertEquals(new String(png, "ISO-8859-1"), new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1"));
        } finally {
            // Stops the server even if an assertion failed.
            images.stop(0);
        }
    }

    @Test
    public void upgradeCallsOpenTheVipCard() {
        ActivityDetailActivity page = openCampaign("活动", "https://m.shop.example/DuoBao1/home");
        // Both the upgrade call and the special vote call open the VIP card screen.
        js(page).app_jumptoshengji();
        assertEquals(MinPriviActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        js(page).app_vote_special();
        assertEquals(MinPriviActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plainWebPageShowsItsTitleAndClosesFromThePage() {
        signIn();
        WebviewActivity page = start(WebviewActivity.class,
                new Intent().putExtra("title_name", "保险条款").putExtra("link", "https://m.app.example/terms"));
        assertEquals("保险条款", text(page, R.id.titlebar_title));
        // The plain web page also appends the token to its link.
        assertEquals("https://m.app.example/terms?access_token=" + token,
                shadowOf((WebView) page.findViewById(R.id.webview_activity_link)).getLastLoadedUrl());
        ((WebviewActivity.JavaScriptInterface) shadowOf((WebView) page.findViewById(R.id.webview_activity_link))
                .getJavascriptInterface("android")).app_detail_back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void freeInsurancePageShowsItsTitleAndItsButtonsStay() {
        GetFreeSuccessActivity page = start(GetFreeSuccessActivity.class, new Intent());
        assertEquals("领取保障", text(page, R.id.titlebar_title));
        click(page, R.id.activity_success_getfree_btn);
        click(page, R.id.header_back_layout);
        // Neither button finishes the screen or starts another.
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
