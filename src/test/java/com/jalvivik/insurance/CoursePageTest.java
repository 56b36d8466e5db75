/*
 * Checks the course pages: token handling, the "android" JavaScript calls, paying by balance,
 * WeChat and Alipay, and sharing. choosePay drives the page's buy call into the pay chooser popup
 * and taps one row. payByWeChat then plays WeChat's entry screen answering and the course page
 * returning to the foreground. Results show up in the loaded URL, the toasts and the server user's
 * balance and paid series.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
import com.jalvivik.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** Course pages, course pay (balance, WeChat, Alipay), share. */
public class CoursePageTest extends InsuranceTestBase {

    static AdvisoryDetailActivity openCourse(String url) {
        return start(AdvisoryDetailActivity.class, new Intent().putExtra("advisory_url", url));
    }

    /**
     * The most recent URL the page's WebView loaded, used to tell intro pages from paid pages.
     */
    static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_acitivity)).getLastLoadedUrl();
    }

    static AdvisoryDetailActivity.JavaScriptInterface js(AdvisoryDetailActivity page) {
        return (AdvisoryDetailActivity.JavaScriptInterface) shadowOf((WebView) page.findViewById(R.id.web_acitivity))
                .getJavascriptInterface("android");
    }

    /**
     * The newest popup the application showed; the course page's pay chooser is assumed to be the
     * latest.
     */
    static PopupWindow payChooser() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The page asks to buy series S1002 (lesson 102); the user taps the pay method at position. */
    static void choosePay(AdvisoryDetailActivity page, int position) {
        // Clears earlier toasts so that latestToast afterwards reports only this purchase.
        ShadowToast.reset();
        js(page).appkcpay("{\"series_sn\":\"S1002\",\"lessonid\":\"102\"}");
        waitUntil(() -> payChooser() != null && payChooser().isShowing());
        // Rows are taken by position: 0 pays from the balance, 1 by WeChat, 2 by Alipay.
        click(((ViewGroup) payChooser().getContentView().findViewById(R.id.popup_advisory_pay_list)).getChildAt(position));
    }

    void buyWith(AdvisoryDetailActivity page, int position) {
        choosePay(page, position);
        // Payment answers arrive asynchronously, so this returns once the first toast appears.
        waitUntil(() -> latestToast() != null);
    }

    /** Pays by WeChat; WeChat hands its answer to the app's entry screen, which closes; the course page shows again. */
    static void payByWeChat(ActivityController<AdvisoryDetailActivity> course, int errCode) {
        choosePay(course.get(), 1);
        // The stored WeChat flag is set when the order goes to WeChat; the entry screen relies on
        // it.
        waitUntil(() -> UserDb.getIsAdvisory_Weix(context()));
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        // The entry screen gets the answer, finishes, and clears the flag, so a stale flag cannot
        // make a later resume act.
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        assertFalse(UserDb.getIsAdvisory_Weix(context()));
        // Cycling through restart and resume is what makes the course page react to the WeChat
        // answer.
        course.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coursePageGetsTheTokenOnlyOnTheLessonSiteAndAnswersItsCalls() {
        signIn();
        AdvisoryDetailActivity page = openCourse("http://m.lesson-portal.example/education/introduce/102");
        // The lesson site is loaded over https with the token; other hosts load unchanged.
        assertEquals("https://m.lesson-portal.example/education/introduce/102?access_token=" + token, loadedUrl(page));
        assertEquals("https://m.app.example/consult/myZxDetail/5", loadedUrl(openCourse("https://m.app.example/consult/myZxDetail/5")));
        WebView web = page.findViewById(R.id.web_acitivity);
        // Links to other hosts are handed to an outside VIEW intent, as on campaign pages.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.test/next"));
        assertEquals("https://other.test/next", shadowOf(page).getNextStartedActivity().getDataString());
        Uri[][] picked = {new Uri[0]};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
        js(page).app_detail_login("education/introduce/102");
        assertEquals("已登录，响应交互按钮了", latestToast());
        // The player id becomes the last path segment of the player link on the lesson site.
        js(page).to_aplayer("7");
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals("https://m.lesson-portal.example/aplayer/7", player.getStringExtra("advisory_url"));
        js(page).app_detail_back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void balancePayNeedsMoneyThenUnlocksTheCourse() {
        signIn();
        AdvisoryDetailActivity page = openCourse("https://m.lesson-portal.example/education/introduce/102");
        // The test user starts with too little balance, so the purchase is refused and the series
        // stays unpaid.
        buyWith(page, 0);
        List<String> methods = texts(payChooser().getContentView());
        assertTrue(methods.containsAll(Arrays.asList("零钱支付", "微信支付", "支付宝支付")));
        assertEquals("余额不足", latestToast());
        assertFalse(user.paidSeries.contains("S1002"));

        // With 50.00 available the buy succeeds and 30.10 is left, so this course costs 19.90.
        user.balance = new BigDecimal("50.00");
        buyWith(page, 0);
        assertEquals("支付成功", latestToast());
        // After paying, the page loads the paid page for the same lesson with the token.
        waitUntil(() -> loadedUrl(page).contains("education-payhtml"));
        assertEquals("https://m.lesson-portal.example/education/education-payhtml/102?access_token=" + token, loadedUrl(page));
        assertTrue(user.paidSeries.contains("S1002"));
        assertEquals(new BigDecimal("30.10"), user.balance);
    }

    @Test
    public void weChatPaysAnswerReloadsTheCourseOnlyWhenPaid() {
        signIn();
        ActivityController<AdvisoryDetailActivity> course = Robolectric.buildActivity(AdvisoryDetailActivity.class,
                new Intent().putExtra("advisory_url", "https://m.lesson-portal.example/education/introduce/102")).setup();
        // A cancelled WeChat answer leaves the intro page loaded.
        payByWeChat(course, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("https://m.lesson-portal.example/education/introduce/102?access_token=" + token, loadedUrl(course.get()));
        // A successful answer reloads the paid page.
        payByWeChat(course, BaseResp.ErrCode.ERR_OK);
        waitUntil(() -> loadedUrl(course.get()).contains("education-payhtml"));
        assertEquals("https://m.lesson-portal.example/education/education-payhtml/102?access_token=" + token, loadedUrl(course.get()));
    }

    @Test
    public void alipaysUnpaidAnswerFailsThePaymentAndLoggedOutBuyAsksToLogIn() {
        signIn();
        AdvisoryDetailActivity page = openCourse("https://m.lesson-portal.example/education/introduce/102");
        // The Alipay answer in the tests is not a paid one, so the toast reports failure and
        // nothing is unlocked.
        buyWith(page, 2);
        assertEquals("付款失败", latestToast());
        assertFalse(user.paidSeries.contains("S1002"));

        // With the stored user string cleared, the same buy call starts login for a result instead
        // of the chooser.
        UserDb.saveUserEnstr(context(), "");
        js(page).appkcpay("{\"series_sn\":\"S1002\",\"lessonid\":\"102\"}");
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void sharingShowsThePanelWithThePagesOrTheServersText() {
        AdvisoryDetailActivity page = openCourse("https://m.app.example/educationnew");
        // The title comes from the page's JSON; the asserted list is the share dialog's texts in
        // screen order.
        js(page).app_aplayer_share("{\"title\":\"辅食课\",\"desc\":\"\",\"link\":\"https://m.app.example/a\",\"imgUrl\":\"\"}");
        assertEquals(Arrays.asList("辅食课", ".", "微信", "朋友圈", "QQ", "QQ空间", "取消"),
                texts((View) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_title).getParent()));

        ActivityDetailActivity campaign = start(ActivityDetailActivity.class, new Intent()
                .putExtra("group_activity_title", "辣妈投票").putExtra("group_activity_link", "https://m.shop.example/Vote/home"));
        ((ActivityDetailActivity.JavaScriptInterface) shadowOf((WebView) campaign.findViewById(R.id.web_acitivity))
                .getJavascriptInterface("android")).app_vote_share();
        // The vote share text comes from the server, so the test waits for the dialog title to
        // change.
        waitUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_title))
                .getText().toString().equals("快来为我投票"));
    }
}
