/*
 * Drives the settings and account-info screens as a signed-in user against the test server. It
 * checks the screen each row starts, the URLs the web pages load, the linking and unlinking of
 * WeChat and QQ, and the password, phone and logout flows. The started() helper pops the next
 * started activity off the shadow, so consecutive calls see consecutive starts. Results are
 * checked on the user object the server keeps, whose fields the tests also set directly before a
 * screen loads.
 */
package com.jalvivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.login.BindPhoneActivity;
import com.jalvivik.ui.login.ChangePhoneActivity;
import com.jalvivik.ui.login.ChangePhoneVerifyActivity;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.login.ProtocolActivity;
import com.jalvivik.ui.login.UpdatePwdActivity;
import com.jalvivik.ui.mine.AboutActivity;
import com.jalvivik.ui.mine.FeedbackActivity;
import com.jalvivik.ui.mine.HelpActivity;
import com.jalvivik.ui.mine.NewSettingActivity;
import com.jalvivik.ui.mine.SettingActivity;
import com.jalvivik.ui.mine.SettingInfoActivity;
import com.jalvivik.ui.mine.WebviewActivity;
import com.jalvivik.ui.shopping.ManageGoodsAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** The settings screens, account info, WeChat / QQ links, password, phone, logout, feedback. */
public class SettingsTest extends AccountTestBase {

    /**
     * Throws a NullPointerException when nothing was started, because getNextStartedActivity then
     * returns null.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndAboutAndHelpCarryTheToken() {
        signIn();
        NewSettingActivity a = start(NewSettingActivity.class);
        assertEquals("设置", text(a, R.id.titlebar_title));
        // rows[i] must open screens[i]; the two arrays are read in step, and each click's start is
        // consumed before the next one.
        int[] rows = {R.id.personal_info_rl_address, R.id.personal_info_rl_info, R.id.fragment_mine_rl_feedback};
        Class<?>[] screens = {ManageGoodsAddressActivity.class, SettingInfoActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals(screens[i].getName(), started(a));
        }
        click(a, R.id.fragment_mine_rl_about);
        AboutActivity about = startNext(a, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.titlebar_title));
        // The About and Help pages put the stored token after platform=2, so the expected URL
        // depends on the signed-in user.
        assertEquals("https://m.shop.example/ucenter/aboutUs?platform=2&access_token=" + UserDb.getUserEnstr(context()),
                shadowOf((WebView) about.findViewById(R.id.mWebview)).getLastLoadedUrl());
        click(a, R.id.fragment_mine_rl_help);
        HelpActivity help = startNext(a, HelpActivity.class);
        assertEquals("帮助", text(help, R.id.titlebar_title));
        assertEquals("https://m.shop.example/ucenter/help?platform=2&access_token=" + UserDb.getUserEnstr(context()),
                shadowOf((WebView) help.findViewById(R.id.webview_activity_link)).getLastLoadedUrl());
    }

    @Test
    public void onlyTheBackKeyClosesTheWebPages() {
        signIn();
        Intent page = new Intent().putExtra("title_name", "帮助").putExtra("link", "https://m.shop.example/ucenter/help?platform=2");
        // All four pages get the same intent, and each must ignore volume-up but finish on back.
        Activity[] pages = {start(AboutActivity.class, page), start(HelpActivity.class, page),
                start(WebviewActivity.class, page), start(ProtocolActivity.class, page)};
        for (Activity p : pages) {
            p.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertFalse(p.getClass().getSimpleName(), p.isFinishing());
            p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(p.getClass().getSimpleName(), p.isFinishing());
        }
    }

    /** A refusal without a data object (status only) is dropped; the screen stays open. */
    @Test
    public void anAnswerWithoutDataLeavesFeedbackAndPhoneBindingOpen() throws Exception {
        // Both the feedback request and the bind-phone code request meet a refusal without data
        // before either screen is checked.
        errorsWithoutData();
        FeedbackActivity f = start(FeedbackActivity.class);
        type(f, R.id.activity_mine_edt_feedback, "首页打开有点慢，希望能快一些");
        click(f, R.id.activity_mine_feedback_tv_commit);
        answered();
        BindPhoneActivity b = start(BindPhoneActivity.class);
        type(b, R.id.bind_tel_edt_tel_new, TEL);
        click(b, R.id.bind_phone_btn_getCheckSms_new);
        answered();
        assertFalse(f.isFinishing());
        assertFalse(b.isFinishing());
    }

    @Test
    public void logOutClearsTheLocalUser() {
        signIn();
        NewSettingActivity a = start(NewSettingActivity.class);
        click(a, R.id.setting_btn_LogOut);
        assertEquals("已退出登录", latestToast());
        assertTrue(a.isFinishing());
        assertFalse(UserDb.getLoginState(context()));
        // After logout the stored phone is the empty string, not null.
        assertEquals("", UserDb.getUserTel(context()));
    }

    @Test
    public void accountInfoShowsThePhoneAndLinksQqAndUnlinksWeChat() {
        signIn();
        // Setting wxId on the server user before the screen opens makes it load as linked to
        // WeChat.
        user.wxId = "wx-1";
        SettingInfoActivity a = start(SettingInfoActivity.class);
        // The phone appears only once the account info has arrived, so this wait comes before any
        // other check.
        waitUntil(() -> text(a, R.id.personal_info_tv_tel_update).equals("138****8000"));
        assertEquals("帐号信息", text(a, R.id.titlebar_title));
        assertEquals("已绑定", text(a, R.id.personal_info_tv_weixin));
        assertEquals("未绑定", text(a, R.id.personal_info_tv_QQ));
        install("com.tencent.mobileqq");
        ShareSDK.setSignedInUser(QQ.NAME, "openid-q", "QQ用户", "http://img.example/q.png", "qq-token");
        click(a, R.id.personal_info_rl_QQ);
        toast("绑定成功");
        // Linking QQ stores an id starting with QQ on the server user.
        assertTrue(user.qqId.startsWith("QQ"));
        waitUntil(() -> text(a, R.id.personal_info_tv_QQ).equals("已绑定"));

        // Tapping the WeChat row while linked asks for confirmation; the dialog's right button
        // confirms the unlink, which leaves wxId as the empty string.
        click(a, R.id.personal_info_rl_weixin);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_double_right).performClick();
        toast("解绑成功");
        assertEquals("", user.wxId);
        waitUntil(() -> text(a, R.id.personal_info_tv_weixin).equals("未绑定"));
        // Now unlinked, the tap tries to link again, and because this test installed only the QQ
        // package it stops at the not-installed toast.
        click(a, R.id.personal_info_rl_weixin);
        assertEquals("手机没有安装微信~", latestToast());
    }

    @Test
    public void changeThePasswordWithAnSmsCode() {
        signIn();
        SettingInfoActivity info = start(SettingInfoActivity.class);
        click(info, R.id.personal_info_rl_pwd);
        UpdatePwdActivity a = startNext(info, UpdatePwdActivity.class);
        // The code goes to the signed-in user's own phone, so no number is typed.
        click(a, R.id.update_pwd_btn_getCheckSms);
        toast("验证码已发送");
        assertEquals(View.VISIBLE, a.findViewById(R.id.update_pwd_tv_sendTel).getVisibility());
        type(a, R.id.update_pwd_edt_sms, smsCode(TEL));
        type(a, R.id.update_pwd_edt_pwd, "newpass99");
        // A mismatched confirmation still enables commit; the mismatch is only reported on click.
        type(a, R.id.update_pwd_edt_rPwd, "newpass98");
        assertTrue(enabled(a, R.id.update_pwd_btn_commit));
        click(a, R.id.update_pwd_btn_commit);
        assertEquals("两次密码不同，请重新输入", latestToast());

        type(a, R.id.update_pwd_edt_rPwd, "newpass99");
        click(a, R.id.update_pwd_btn_commit);
        toast("密码修改成功，请用新密码进行登录");
        // After the change, the local login state is cleared and LoginActivity is started.
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals("newpass99", user.password);
        assertFalse(UserDb.getLoginState(context()));
    }

    @Test
    public void passwordScreenStaysOpenOnAnErrorWithoutData() throws Exception {
        signIn();
        errorsWithoutData();
        UpdatePwdActivity a = start(UpdatePwdActivity.class);
        click(a, R.id.update_pwd_btn_getCheckSms);
        answered();
        type(a, R.id.update_pwd_edt_sms, "123456");
        type(a, R.id.update_pwd_edt_pwd, "newpass99");
        type(a, R.id.update_pwd_edt_rPwd, "newpass99");
        click(a, R.id.update_pwd_btn_commit);
        answered();
        assertFalse(a.isFinishing());
        // The refused change leaves the server password at PWD.
        assertEquals(PWD, user.password);
    }

    @Test
    public void changeTheBoundPhoneNumber() {
        signIn();
        String newTel = "13900139000";
        SettingInfoActivity info = start(SettingInfoActivity.class);
        click(info, R.id.personal_info_rl_tel_update);
        ChangePhoneVerifyActivity v = startNext(info, ChangePhoneVerifyActivity.class);
        // The current number is shown masked (13800138000 as 138****8000), and its code is needed
        // before a new number can be entered.
        assertEquals("您现在的手机号码为138****8000", text(v, R.id.activity_enter_register_tv_phone));
        click(v, R.id.login_sms_btn_getCheckSms);
        toast("验证码已发送");
        type(v, R.id.activity_enter_register_edt_sms, smsCode(TEL));
        click(v, R.id.login_sms_btn_enter);
        ChangePhoneActivity c = startNext(v, ChangePhoneActivity.class);

        type(c, R.id.activity_enter_register_edt_tel, newTel);
        click(c, R.id.login_sms_btn_getCheckSms);
        toast("验证码已发送");
        type(c, R.id.activity_enter_register_edt_sms, smsCode(newTel));
        // The code for the new number is typed first, then the number is made invalid, so the
        // click is turned down on the number alone.
        type(c, R.id.activity_enter_register_edt_tel, "23900139000");
        click(c, R.id.login_sms_btn_enter);
        assertEquals("手机号不正确,请核对", latestToast());
        type(c, R.id.activity_enter_register_edt_tel, newTel);
        click(c, R.id.login_sms_btn_enter);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("您已更改手机号码成功\n请用新手机号码登录!",
                ((TextView) done.findViewById(R.id.dialog_single_content)).getText().toString());
        done.findViewById(R.id.dialog_single_next).performClick();
        assertEquals(LoginActivity.class.getName(), started(c));
        // The same server user now carries the new number, the old one looks up nothing, and the
        // app is logged out.
        assertEquals(newTel, user.tel);
        assertNull(server.store().user(TEL));
        assertFalse(UserDb.getLoginState(context()));
    }

    @Test
    public void sendFeedback() {
        signIn();
        FeedbackActivity a = start(FeedbackActivity.class);
        // Seven characters with the spaces and three without, so the under-10 toast comes either
        // way; the accepted text below has 14.
        type(a, R.id.activity_mine_edt_feedback, "  太慢了  ");
        click(a, R.id.activity_mine_feedback_tv_commit);
        assertEquals("请输入不少于10个字", latestToast());
        type(a, R.id.activity_mine_edt_feedback, "首页打开有点慢，希望能快一些");
        click(a, R.id.activity_mine_feedback_tv_commit);
        toast("您的宝贵意见提交成功");
        assertTrue(a.isFinishing());
        // The message is stored on the server unchanged as the first feedback entry.
        assertEquals("首页打开有点慢，希望能快一些", server.store().feedback().get(0).msg);
    }

    @Test
    public void legacySettingsScreenShowsLinksAndLogsOut() {
        signIn();
        user.wxId = "wx-1";
        SettingActivity a = start(SettingActivity.class);
        // As on the newer screen, a wxId set beforehand shows as linked once the data has loaded.
        waitUntil(() -> text(a, R.id.personal_info_tv_weixin).equals("已绑定"));
        assertEquals("未绑定", text(a, R.id.personal_info_tv_QQ));
        // The view is found by a literal id; the test only requires that it exists and that
        // tapping it starts nothing.
        assertNotNull(a.findViewById(2131755404));
        click(a, 2131755404);
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.setting_btn_LogOut);
        assertEquals("已退出登录", latestToast());
        assertFalse(UserDb.getLoginState(context()));
    }
}
