package com.jalvivik.tabs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvivik.AppTestBase;
import com.jalvivik.R;
import com.jalvivik.ui.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tab tests share: the app started as the launcher starts it, a logged-in user, the screen opened next. */
abstract class TabsTestBase extends AppTestBase {

    ActivityController<MainActivity> controller;
    MainActivity main;

    /** Starts the app on its home tab and waits for the home feed. */
    MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final LinearLayout courses = (LinearLayout) main.findViewById(R.id.fragment_home_course_list);
        waitUntil(() -> courses.getChildCount() > 0);
        return main;
    }

    /** A registered user whose token the app holds, as after a login. */
    static Store.User loggedIn(String tel) {
        return loggedIn(tel, "abc123");
    }

    /** A paid insurance policy, as after J59. */
    static void givePolicy(Store.User u) throws Exception {
        Store.Order o = create(Store.Order.class, new Class<?>[]{String.class, boolean.class}, "9" + u.orders.size(), true);
        o.paid = true;
        u.orders.add(o);
    }

    /** A baby profile, as after J56. */
    static Store.Baby addBaby(Store.User u, String bid, String name, boolean shown) throws Exception {
        Store.Baby b = create(Store.Baby.class, new Class<?>[]{String.class}, bid);
        b.name = name;
        b.shown = shown;
        u.babies.add(b);
        return b;
    }

    private static <T> T create(Class<T> type, Class<?>[] params, Object... args) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor(params);
        c.setAccessible(true);
        return c.newInstance(args);
    }

    /** Taps the view and returns the screen it started. */
    static Intent tap(Activity from, View control) {
        control.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started");
        }
        return next;
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
