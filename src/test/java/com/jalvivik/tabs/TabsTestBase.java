package com.jalvivik.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvivik.AppTestBase;
import com.jalvivik.R;
import com.jalvivik.ui.home.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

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

    /** The user leaves the app and comes back to it: the shown tab starts again. */
    void comeBack() {
        controller.pause().stop().restart().resume();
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


    /** Taps the view (after the clicks before it are done) and returns the screen it started. */
    static Intent tap(Activity from, View control) {
        click(control);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started");
        }
        return next;
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    static void click(View control) {
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a little time pass on the main looper, so that layout and drawing happen. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static BaseQuickAdapter<?, ?> rows(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Waits until the list holds n rows (headers and footer aside) and has been laid out. */
    static void waitForRows(RecyclerView list, int n) {
        waitUntil(() -> {
            settle();
            return rows(list).getData().size() == n && !list.isLayoutRequested();
        });
    }

    /** The row view at a data position (the list's one header row comes first). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position + 1);
        settle();
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** The user scrolls to the bottom of the list, where the footer asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Waits until the footer at the bottom of the list says there is no more. */
    static void waitForTheEnd(RecyclerView list) {
        waitUntil(() -> {
            scrollToEnd(list);
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.itemView.findViewById(R.id.load_more_end) != null
                    && footer.itemView.findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE;
        });
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
