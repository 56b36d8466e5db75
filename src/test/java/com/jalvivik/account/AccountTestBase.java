package com.jalvivik.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivik.AppTestBase;
import com.jalvivik.db.UserDb;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** What the account tests share: a signed-in user, screens started as the app starts them, taps, typing, toasts. */
abstract class AccountTestBase extends AppTestBase {

    static final String TEL = "13800138000";
    static final String PWD = "abc12345";

    Store.User user;

    @After
    public void signOutOfThirdParties() {
        ShareSDK.setSignedInUser(Wechat.NAME, null, null, null, null);
        ShareSDK.setSignedInUser(QQ.NAME, null, null, null, null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user registered on the server, and the app logged in as that user. */
    void signIn() {
        user = server.store().register(TEL, PWD);
        UserDb.saveUserEnstr(app(), server.store().issueToken(user));
        UserDb.saveUserTel(app(), TEL);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The screen the activity started (waiting for it to be started), started. */
    static <T extends Activity> T startNext(final Activity from, Class<T> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
        }
        return start(cls, next);
    }

    /** Taps and lets the main looper run (butterknife drops a second tap in the same frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    /** Waits for a toast with this text; the next call waits for a new one. */
    static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The code the server sent to this number last (its SMS log). */
    static String smsCode(String tel) {
        waitUntil(() -> server.store().lastSmsCode(tel) != null);
        return server.store().lastSmsCode(tel);
    }
}
