/*
 * Drives the login screens end to end against the test server: each test starts a screen, types
 * into its fields and clicks, then checks the toast, whether the screen finished, what it started,
 * and the state on the server and in UserDb. Screens that open one another for a result are
 * chained by hand: the started intent is taken from the shadow, the next screen is started with
 * it, and its result code and intent are fed back with receiveResult. Third-party sign-in is faked
 * by installing the app package and setting a ShareSDK user, and stored users are compared by
 * object identity.
 */
package com.jalvivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.OtherLoginUserData;
import com.jalvivik.ui.login.BindPhoneActivity;
import com.jalvivik.ui.login.CommitCheckSmsActivity;
import com.jalvivik.ui.login.FindPwdActivity;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.login.ProtocolActivity;
import com.jalvivik.ui.login.ReSetPwdActivity;
import com.jalvivik.ui.login.RegisterActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
import com.jalvivik.view.dialog.BindSuccessDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Log in, register, reset a password, WeChat / QQ sign-in, bind a phone, the agreement page. */
public class LoginTest extends AccountTestBase {

    @Test
    public void logInWithPhoneAndPassword() {
        Store.User u = server.store().register(TEL, PWD);
        LoginActivity a = start(LoginActivity.class);
        // A 10-digit number keeps the enter button disabled. At 11 digits it becomes enabled even
        // though the number starts with 2, so the leading-1 rule is only applied on the click,
        // which raises the toast below.
        type(a, R.id.login_sms_edt_tel, "2380013800");
        type(a, R.id.login_pwd_edt_pwd, PWD);
        assertFalse(enabled(a, R.id.login_sms_btn_enter));
        type(a, R.id.login_sms_edt_tel, "23800138000");
        assertTrue(enabled(a, R.id.login_sms_btn_enter));
        click(a, R.id.login_sms_btn_enter);
        assertEquals("手机号不正确,请核对", latestToast());

        type(a, R.id.login_sms_edt_tel, TEL);
        // abc123456 has a valid form (9 letters and digits) but isn't the stored password, so only
        // the server can turn it down, and the screen stays open.
        type(a, R.id.login_pwd_edt_pwd, "abc123456");
        click(a, R.id.login_sms_btn_enter);
        toast("手机号或密码错误");
        assertFalse(a.isFinishing());

        type(a, R.id.login_pwd_edt_pwd, PWD);
        click(a, R.id.login_sms_btn_enter);
        toast("登录成功");
        assertTrue(a.isFinishing());
        // Success shows in four places: the activity's result, UserDb's login state and phone, the
        // server user found by the token UserDb kept, and exactly one entry in that user's login
        // log.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(UserDb.getLoginState(context()));
        assertEquals(TEL, UserDb.getUserTel(context()));
        assertSame(u, server.store().userByToken(UserDb.getUserEnstr(context())));
        assertEquals(1, u.loginLog.size());
    }

    @Test
    public void registerANewAccount() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.titlebar_right_tv);
        // The title bar's right item starts registration for a result; the intent is kept so the
        // registration's result can be handed back at the end.
        IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity r = start(RegisterActivity.class, forResult.intent);
        type(r, R.id.activity_enter_register_edt_tel, TEL);
        click(r, R.id.login_sms_btn_getCheckSms);
        toast("验证码已发送");
        assertFalse(enabled(r, R.id.login_sms_btn_getCheckSms));
        type(r, R.id.activity_enter_register_edt_sms, smsCode(TEL));
        // Seven characters keep submit disabled; abc_12345 is long enough to enable it, but the
        // underscore breaks the letters-and-digits rule and is caught on click.
        type(r, R.id.activity_enter_register_edt_psw, "abc1234");
        assertFalse(enabled(r, R.id.login_sms_btn_enter));
        type(r, R.id.activity_enter_register_edt_psw, "abc_12345");
        click(r, R.id.login_sms_btn_enter);
        assertEquals("密码由8-12位字母数字组成", latestToast());

        type(r, R.id.activity_enter_register_edt_psw, PWD);
        click(r, R.id.login_sms_btn_enter);
        toast("注册成功");
        // After registering, the screen opens an activity page with the new-user title and a web
        // link, then finishes.
        Intent page = shadowOf(r).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新用户注册", page.getStringExtra("group_activity_title"));
        assertTrue(page.getStringExtra("group_activity_link").startsWith("http"));
        assertTrue(r.isFinishing());
        // Handing the registration result to the login screen is what makes it finish; the new
        // user is stored with PWD, and the token UserDb kept resolves on the server.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(PWD, server.store().user(TEL).password);
        assertNotNull(server.store().userByToken(UserDb.getUserEnstr(context())));
    }

    @Test
    public void resetAForgottenPassword() {
        Store.User u = server.store().register(TEL, PWD);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_sms_tv_find_psw);
        FindPwdActivity f = startNext(login, FindPwdActivity.class);
        // 23800138000 has eleven digits but starts with 2, so the request is refused before any
        // screen opens.
        type(f, R.id.login_findPwd_edt_tel, "23800138000");
        click(f, R.id.login_findPwd_btn_getCheckSms);
        assertEquals("请输入正确的手机号", latestToast());
        type(f, R.id.login_findPwd_edt_tel, TEL);
        click(f, R.id.login_findPwd_btn_getCheckSms);
        CommitCheckSmsActivity c = startNext(f, CommitCheckSmsActivity.class);
        toast("验证码已发送");
        assertEquals(TEL, text(c, R.id.login_commit_tv_tel));

        String code = smsCode(TEL);
        // Types a code that can't match: 111111 when the real code is 000000, otherwise 000000.
        type(c, R.id.login_commit_edt_checkSms, code.equals("000000") ? "111111" : "000000");
        click(c, R.id.login_commit_btn_commit);
        toast("验证码错误");
        type(c, R.id.login_commit_edt_checkSms, code);
        click(c, R.id.login_commit_btn_commit);
        ReSetPwdActivity s = startNext(c, ReSetPwdActivity.class);
        type(s, R.id.login_reset_edt_password, "newpass99");
        click(s, R.id.login_reset_btn_commit);
        toast("密码修改成功，请用新密码进行登录");
        // A reset sends the user back to LoginActivity, and the new password is written onto the
        // same server user object.
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass99", u.password);
    }

    @Test
    public void findAndResetPasswordStayOpenOnAnErrorWithoutData() throws Exception {
        errorsWithoutData();
        FindPwdActivity f = start(FindPwdActivity.class);
        type(f, R.id.login_findPwd_edt_tel, TEL);
        click(f, R.id.login_findPwd_btn_getCheckSms);
        answered();
        assertFalse(f.isFinishing());
        // The reset screen is started directly with tel and sms_token extras in place of the code
        // steps that would otherwise lead to it.
        ReSetPwdActivity s = start(ReSetPwdActivity.class, new Intent().putExtra("tel", TEL).putExtra("sms_token", "t"));
        type(s, R.id.login_reset_edt_password, "newpass99");
        click(s, R.id.login_reset_btn_commit);
        answered();
        assertFalse(s.isFinishing());
    }

    @Test
    public void smsCodeScreenStaysOpenOnAnErrorWithoutData() throws Exception {
        errorsWithoutData();
        CommitCheckSmsActivity c = start(CommitCheckSmsActivity.class, new Intent().putExtra("tel", TEL));
        // Advancing the main looper by 60 seconds runs any delayed task the screen posted on start
        // before the resend button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(c, R.id.login_commit_btn_rSend);
        answered();
        type(c, R.id.login_commit_edt_checkSms, "123456");
        click(c, R.id.login_commit_btn_commit);
        answered();
        assertFalse(c.isFinishing());
    }

    @Test
    public void logInWithWeChat() {
        Store.User u = server.store().register(TEL, PWD);
        // The union id given to ShareSDK below matches this wxId, so the WeChat login resolves to
        // this existing user instead of opening the bind screen.
        u.wxId = "wx-union-1";
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.new_login_btn_weixin);
        // Without the WeChat package installed the click only toasts; install() adds the package
        // to Robolectric's package manager.
        assertEquals("请先安装微信~", latestToast());

        install("com.tencent.mm");
        ShareSDK.setSignedInUser(Wechat.NAME, "openid-1", "微信用户", "http://img.example/1.png", "t1", "unionid", "wx-union-1");
        click(a, R.id.new_login_btn_weixin);
        toast("登录成功");
        assertTrue(a.isFinishing());
        assertSame(u, server.store().userByToken(UserDb.getUserEnstr(context())));
    }

    @Test
    public void logInWithQqOpensBindingForANewUser() {
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.new_login_btn_qq);
        assertEquals("请先安装QQ~", latestToast());

        install("com.tencent.mobileqq");
        ShareSDK.setSignedInUser(QQ.NAME, "openid-q", "QQ用户", "http://img.example/q.png", "qq-token");
        click(a, R.id.new_login_btn_qq);
        // The bind screen starts after the click has returned, so the test waits for it before
        // taking the intent.
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        // A QQ user the server doesn't know is sent to binding with request code 100, and a
        // login_user_data parcel carries the type, the nickname and a user id that starts with QQ.
        assertEquals(100, bind.requestCode);
        OtherLoginUserData data = bind.intent.getParcelableExtra("login_user_data");
        assertEquals("QQ", data.getLoginType());
        assertEquals("QQ用户", data.getNickName());
        assertTrue(data.getUserId().startsWith("QQ"));
    }

    @Test
    public void bindAPhoneAfterAFirstWeChatLogin() {
        install("com.tencent.mm");
        // No stored user has wx-union-2, so the WeChat login goes to BindPhoneActivity for a
        // result.
        ShareSDK.setSignedInUser(Wechat.NAME, "openid-2", "微信用户", "http://img.example/2.png", "t2", "unionid", "wx-union-2");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.new_login_btn_weixin);
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        BindPhoneActivity b = start(BindPhoneActivity.class, forResult.intent);
        assertEquals("绑定手机", text(b, R.id.titlebar_title));
        type(b, R.id.bind_tel_edt_tel_new, "23800138000");
        click(b, R.id.bind_phone_btn_getCheckSms_new);
        assertEquals("请输入正确的手机号~", latestToast());

        type(b, R.id.bind_tel_edt_tel_new, TEL);
        click(b, R.id.bind_phone_btn_getCheckSms_new);
        toast("验证码已发送");
        assertEquals(View.VISIBLE, b.findViewById(R.id.bind_phone_tv_sendTel_new).getVisibility());
        // The number shows masked: 13800138000 keeps its first three and last four digits, giving
        // 138****8000.
        assertTrue(text(b, R.id.bind_phone_tv_sendTel_new).contains("138****8000"));
        type(b, R.id.bind_tel_edt_sms_new, "12345");
        click(b, R.id.bind_phone_btn_commit_new);
        assertEquals("验证码不正确,请核对", latestToast());

        type(b, R.id.bind_tel_edt_sms_new, smsCode(TEL));
        click(b, R.id.bind_phone_btn_commit_new);
        waitUntil(b::isFinishing);
        // Binding finishes with result code 200 rather than RESULT_OK, after the server has tied
        // the union id to TEL and UserDb holds the phone.
        assertEquals(200, shadowOf(b).getResultCode());
        assertEquals("wx-union-2", server.store().user(TEL).wxId);
        assertEquals(TEL, UserDb.getUserTel(context()));

        // When given that 200, the login screen shows a BindSuccessDialog and finishes with
        // RESULT_OK only once the clock has moved 1200 ms on.
        shadowOf(login).receiveResult(forResult.intent, 200, shadowOf(b).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void readTheServiceAgreement() {
        RegisterActivity r = start(RegisterActivity.class);
        click(r, R.id.login_sms_tv_protocol);
        Intent page = shadowOf(r).getNextStartedActivity();
        ProtocolActivity p = start(ProtocolActivity.class, page);
        assertEquals("星河平台服务协议", text(p, R.id.titlebar_title));
        WebView web = (WebView) p.findViewById(R.id.webview_activity_link);
        assertEquals("https://m.service.example/ucenter/appRegProtocol?access_token=", shadowOf(web).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a second start of the same page toasts a connection error
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(ProtocolActivity.class, page);
        assertEquals("网络连接出现异常", latestToast());
    }
}
