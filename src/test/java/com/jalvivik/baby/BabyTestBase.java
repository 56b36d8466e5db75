package com.jalvivik.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvivik.AppTestBase;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the address and baby tests share: a signed-in user, records made through the server's API, taps and results. */
abstract class BabyTestBase extends AppTestBase {

    Store.User user;

    void signIn() {
        user = loggedIn("13900139000", "abc12345");
    }

    /** Calls the server as the signed-in app does; answers the envelope. */
    static JsonObject api(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("access_token", UserDb.getUserEnstr(context())).add("platform", "2");
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/Api/V1_4/" + path).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    static String message(JsonObject answer) {
        return answer.getAsJsonObject("data").get("message").getAsString();
    }

    /** n addresses 收货人1..n (the first is the default). */
    static void addAddresses(int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            api("MallAddress/add_address", "name", "收货人" + i, "tel", "1380013800" + (i % 10),
                    "province", "广东省", "city", "深圳市", "area", "南山区", "address", "科技园" + i + "号");
        }
    }

    /** A baby of the signed-in user; answers its bid. */
    static String addBaby(String name, String sex, String birth) throws Exception {
        return api("Baby/update_baby_info", "name", name, "sex", sex, "birth", birth)
                .getAsJsonObject("data").get("bid").getAsString();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(context(), cls)).setup().get();
    }

    /** The screen the activity started for a result, once it was started. */
    static ShadowActivity.IntentForResult next(Activity from, Class<?> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void answer(Activity to, ShadowActivity.IntentForResult request, Activity from) {
        shadowOf(to).callOnActivityResult(request.requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The view of a list row, as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Confirms the two-button dialog on screen. */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.dialog_double_right));
    }

    /** Waits for a toast with this text; the next call waits for a new one. */
    static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
