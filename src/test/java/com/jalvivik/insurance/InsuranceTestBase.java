/*
 * Helpers shared by the insurance tests, on top of AppTestBase. signIn fills the user and token
 * fields, and later steps read them, so it must run before anything uses either one. type feeds an
 * EditText one character at a time, so listeners see each keystroke separately. pick and rows both
 * work on the list inside the most recently shown dialog, so that dialog must already be open and
 * hold a ListView with the given id. texts flattens a view tree into its visible strings.
 */
package com.jalvivik.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvivik.AppTestBase;
import com.jalvivik.db.UserDb;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** What the insurance tests share: a signed-in user, typing as a keyboard does, the list dialogs and the texts shown. */
abstract class InsuranceTestBase extends AppTestBase {

    /**
     * Null until signIn runs.
     */
    Store.User user;
    String token;

    /** A user registered on the server, the app logged in with the token it issued. */
    void signIn() {
        user = loggedIn("13800138000", "abc12345");
        // Read back from UserDb after loggedIn, so it holds what the app itself stored for the
        // session.
        token = UserDb.getUserEnstr(context());
    }

    /** Types one character after another at the caret, as a keyboard does. */
    static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            // Each insert goes at the current selection end, which then sits after the new
            // character, so the text builds up in order with one edit per character.
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    /** Taps the row at position of the list in the dialog shown last. */
    static void pick(int listId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(listId);
        // The row view is built fresh from the adapter, and position doubles as the id. Idling the
        // main looper then runs the work the click posted before the test checks anything.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the list in the dialog shown last. */
    static List<String> rows(int listId) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is the item's String.valueOf, so a null item reads as "null".
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Every text shown under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the visibility of the TextView itself is checked, so hidden TextViews are skipped.
        // Children of a hidden ViewGroup are still walked, and EditTexts and Buttons count because
        // they are TextViews. The order is depth-first, parent before children.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
