/*
 * Gives the account tests a fixed phone number and password, a sign-in that keeps the resulting
 * server user in a field for later checks, and helpers to fake an installed app, read a view's
 * enabled state and wait for the SMS code the test server logged. An after-test hook clears both
 * third-party sign-ins so a faked one doesn't carry over into the next test.
 */
package com.jalvivik.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.jalvivik.AppTestBase;

import org.junit.After;

import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** What the account tests share: a signed-in user, the WeChat / QQ apps and sign-ins, the SMS codes sent. */
abstract class AccountTestBase extends AppTestBase {

    static final String TEL = "13800138000";
    static final String PWD = "abc12345";

    Store.User user;

    @After
    public void signOutOfThirdParties() {
        ShareSDK.setSignedInUser(Wechat.NAME, null, null, null, null);
        ShareSDK.setSignedInUser(QQ.NAME, null, null, null, null);
    }

    /** A user registered on the server, and the app logged in as that user. */
    void signIn() {
        user = loggedIn(TEL, PWD);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    /** The code the server sent to this number last (its SMS log). */
    static String smsCode(String tel) {
        // The wait only proves that a code exists; the second call returns it.
        waitUntil(() -> server.store().lastSmsCode(tel) != null);
        return server.store().lastSmsCode(tel);
    }
}
