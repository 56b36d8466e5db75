package com.jalvivik.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jalvivik.AppTestBase;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** What the account tests share: a signed-in user, the WeChat / QQ apps and sign-ins, the SMS codes sent. */
abstract class AccountTestBase extends AppTestBase {

    static final String TEL = "13800138000";
    static final String PWD = "abc12345";

    Store.User user;
    private HttpServer bare;

    @After
    public void signOutOfThirdParties() {
        ShareSDK.setSignedInUser(Wechat.NAME, null, null, null, null);
        ShareSDK.setSignedInUser(QQ.NAME, null, null, null, null);
    }

    @After
    public void backToTheStandIn() {
        if (bare != null) {
            bare.stop(0);
            System.setProperty("api.server", server.url());
        }
    }

    /** From here on the app's requests go to a server that answers every one {"status":1001}, with no data object. */
    void errorsWithoutData() throws IOException {
        bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            byte[] body = "{\"status\":1001}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        bare.start();
        System.setProperty("api.server", "http://127.0.0.1:" + bare.getAddress().getPort());
    }

    /** Waits until the app's requests are answered and the answers handled on the main looper. */
    static void answered() {
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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
        waitUntil(() -> server.store().lastSmsCode(tel) != null);
        return server.store().lastSmsCode(tel);
    }
}
