/*
 * Helpers shared by the baby and address tests. signIn fills user, which the tests read as the
 * server's record; next waits for and pops the screen started for a result; answer hands a
 * finished screen's result code and intent back to its starter. row and confirmDialog reach views
 * that the list adapter and the dialog create.
 */
package com.jalvivik.baby;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jalvivik.AppTestBase;
import com.jalvivik.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the address and baby tests share: a signed-in user, addresses made on the server, screens started for a result. */
abstract class BabyTestBase extends AppTestBase {

    /**
     * Server-side record of the signed-in user; it is null until signIn runs, so tests touching it
     * must call signIn first.
     */
    Store.User user;

    void signIn() {
        user = loggedIn("13900139000", "abc12345");
    }

    /** n addresses 收货人1..n (the first is the default). */
    static void addAddresses(int n) throws Exception {
        // The phone number ends in i % 10, so ten addresses run 1..9 and then 0; more than ten
        // would repeat numbers.
        for (int i = 1; i <= n; i++) {
            api("MallAddress/add_address", "name", "收货人" + i, "tel", "1380013800" + (i % 10),
                    "province", "广东省", "city", "深圳市", "area", "南山区", "address", "科技园" + i + "号");
        }
    }

    /** The screen the activity started for a result, once it was started. */
    static ShadowActivity.IntentForResult next(Activity from, Class<?> cls) {
        // Polls because screens start activities after asynchronous work; getNext then pops the
        // entry, so a second call sees the following one.
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void answer(Activity to, ShadowActivity.IntentForResult request, Activity from) {
        // Reads the result that the finished screen set with setResult and calls the starter's
        // onActivityResult with the original request code.
        shadowOf(to).callOnActivityResult(request.requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The view of a list row, as the list shows it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so what it returns is what the
        // list would bind, not a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Confirms the two-button dialog on screen. */
    static void confirmDialog() {
        // Targets the right-hand button of the latest dialog, which is the confirm action in these
        // screens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_double_right));
    }
}
