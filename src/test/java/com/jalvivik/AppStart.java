/*
 * Launches MainActivity with the package's launch intent under Robolectric and waits on the main
 * looper until the home course list has rows. It then prints the activity name, the backend URL
 * and every visible non-empty text in the window's view tree. AppTestBase supplies the server, the
 * waiting and the per-test reset.
 */
package com.jalvivik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivik.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the app as the launcher does, in Robolectric, against the backend stand-in,
 * and prints what the first screen shows. Not one of the tests (surefire runs it only when named).
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())).setup().get();
        final LinearLayout courses = (LinearLayout) main.findViewById(R.id.fragment_home_course_list);
        waitUntil(() -> courses.getChildCount() > 0);
        StringBuilder screen = new StringBuilder("== " + main.getClass().getSimpleName() + " (backend " + server.url() + ")\n");
        print(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with all its children, so hidden fragments and GONE rows add nothing to the output.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
