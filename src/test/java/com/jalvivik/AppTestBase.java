/*
 * Runs each test class against one local backend Server on a free port and points the system
 * property api.server at it. Server data and several process-wide statics are reset around every
 * test. Helpers drive the app through Robolectric: they start activities, tap views and then run
 * the main looper. waitUntil polls a condition and idles the looper between checks, because the
 * app's network answers are handled there. Two helpers redirect api.server to an error-only server
 * or to a closed port, and dropPendingWork points it back after every test.
 */
package com.jalvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvivik.db.UserDb;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Server;
import backend.Store;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Shared base of the app's tests: the backend stand-in on a free port, api.server pointing at it, fresh state per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all tests of a class; started once in startServer, with only its data reset before
     * each test.
     */
    protected static Server server;
    /**
     * The error-only server, if a test made one; it is stopped and cleared after each test.
     */
    private static HttpServer bare;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system choose the port, so api.server must be taken from url() rather
        // than from a fixed number.
        server = Server.start(0);
        System.setProperty("api.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        // ButterKnife shuts its click gate after a click until a posted task opens it again; a test that ends
        // straight after a click leaves it shut for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it is opened with setAccessible and written with a
        // null instance; the same pattern is used for sCache and the EventBus default below.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // As on a phone, the public folders (DCIM ...) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders of the first test that used it: let each test find its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void dropPendingWork() throws Exception {
        // Cancels requests still in flight so their answers cannot reach the next test's screens.
        OkGo.getInstance().cancelAll();
        if (bare != null) {
            bare.stop(0);
            bare = null;
        }
        // Restores the normal server, undoing errorsWithoutData or serverUnreachable.
        System.setProperty("api.server", server.url());
        // Screens left open by a test stay registered on the default bus: start the next test with a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static set to null, the next EventBus.getDefault() builds a new bus.
        bus.set(null, null);
    }

    /** From here on the app's requests go to a server that answers every one {"status":1001}, with no data object. */
    protected static void errorsWithoutData() throws IOException {
        // Binds the loopback address on port 0 so the system picks a free port; a backlog of 0
        // means the system default.
        bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // Every path gets HTTP 200 with this same body, so the error comes only from the
            // envelope's status field. The declared length counts bytes, matching what is written.
            byte[] body = "{\"status\":1001}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        bare.start();
        System.setProperty("api.server", "http://127.0.0.1:" + bare.getAddress().getPort());
    }

    /** From here on the app's requests find no server: each fails as on a lost network. */
    protected static void serverUnreachable() throws IOException {
        // Opening and at once closing a socket gives a port that nothing listens on, so the app's
        // connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Waits until the app's requests are answered and the answers handled on the main looper. */
    protected static void answered() {
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // This final idle runs the callbacks that the finished calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a user on the server and logs the app in as that user, as a finished login would. */
    protected static Store.User loggedIn(String tel, String password) {
        Store.User user = server.store().register(tel, password);
        // The token is issued by the server's own store, so the app's later requests carry this
        // user's identity.
        UserDb.saveUserEnstr(context(), server.store().issueToken(user));
        UserDb.saveUserTel(context(), tel);
        return user;
    }

    /** Runs the main looper until the condition holds (answers of the server arrive there), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is fixed at 10,000 ms from the first call. Because the looper is idled
        // before each check, a condition already true after one idle returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // Sleeps 20 ms between passes so background threads, such as HTTP calls, can make
                // progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text; the next call waits for a new one. */
    protected static void toast(String text) {
        // Only the latest toast is compared, so an older toast with this text does not count once
        // a newer one has appeared.
        waitUntil(() -> text.equals(latestToast()));
        ShadowToast.reset();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass overwrites any component already in the intent, so startNext can pass an intent
        // captured from another activity. setup takes the activity through creation, start and
        // resume and makes it visible.
        return Robolectric.buildActivity(cls, intent.setClass(context(), cls)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The screen the activity started (waiting for it to be started), started. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        // peek leaves the intent queued; getNextStartedActivity then removes it, so each started
        // screen is consumed once.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
        }
        return start(cls, next);
    }

    /** Taps and lets the main looper run what the tap posted (butterknife drops a second tap in the same frame). */
    protected static void click(View v) {
        v.performClick();
        // Idling after the tap runs the posted task that reopens ButterKnife's click gate, so the
        // next click goes through.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Calls the server's Api/V1_4/path as the logged-in app does (its token, platform 2); answers the envelope. */
    protected static JsonObject api(String path, String... kv) throws Exception {
        // Sends the saved access token, so a user should be logged in first, for example with
        // loggedIn.
        FormBody.Builder form = new FormBody.Builder().add("access_token", UserDb.getUserEnstr(context())).add("platform", "2");
        // kv is read as name and value pairs, so ("a","1","b","2") adds a=1 and b=2. An odd count
        // throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/Api/V1_4/" + path).post(form.build()).build();
        // Uses a plain client outside OkGo and runs synchronously on this thread. The response is
        // closed by try-with-resources after its body is parsed.
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /** A baby of the logged-in user, made on the server as the new baby's sex screen makes it (the first one is the shown one); its bid. */
    protected static String addBaby(String name, String sex, String birth) throws Exception {
        // Reads data.bid from the envelope, so an answer without a data object throws here.
        return api("Baby/update_baby_info", "name", name, "sex", sex, "birth", birth)
                .getAsJsonObject("data").get("bid").getAsString();
    }
}
