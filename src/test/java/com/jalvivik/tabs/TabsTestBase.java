/*
 * Shared setup for the tab tests. startMain builds MainActivity through Robolectric, fills
 * controller and main, and waits for the home feed; comeBack and the tap helpers need it to have
 * run first. tap clicks a view and returns the intent it started. settle advances the paused main
 * looper a little, and the waits poll it. The list helpers read a RecyclerView backed by a
 * BaseQuickAdapter with one header row above the data and a load-more footer below it. Scrolling
 * to the end binds the footer, which asks for the next page, so waitForTheEnd keeps scrolling
 * until the footer reports the end.
 */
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tab tests share: the app started as the launcher starts it, a paid policy, the screen opened next, lists. */
abstract class TabsTestBase extends AppTestBase {

    /**
     * Null until startMain; comeBack drives the activity through it.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** Starts the app on its home tab and waits for the home feed. */
    MainActivity startMain() {
        // setup() runs create, start, resume and makes the activity visible, the way a launch
        // does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final LinearLayout courses = (LinearLayout) main.findViewById(R.id.fragment_home_course_list);
        // The home feed counts as loaded once the course list has at least one child.
        waitUntil(() -> courses.getChildCount() > 0);
        return main;
    }

    /** The user leaves the app and comes back to it: the shown tab starts again. */
    void comeBack() {
        // pause, stop, restart and resume, in the order Android uses, so the shown fragment is
        // resumed again and reloads; tests change Store data before calling this.
        controller.pause().stop().restart().resume();
    }

    /** A paid policy of the logged-in user, as after the policy form's order (the free product: checking its order takes it). */
    static void givePolicy() throws Exception {
        String num = api("App/postOrder", "pro_num", "106006", "s_time", "2030-01-01", "b_relation", "6",
                "t_name", "张三", "t_paper_type", "1", "t_paper_num", "110105199001021238", "t_sex", "1",
                "b_name", "张小宝", "b_paper_type", "1", "b_paper_num", "110105201803121249", "b_sex", "2")
                .get("data").getAsString();
        // The number comes back in the "data" field of the order answer and is handed straight to
        // the check call.
        api("App/checkOrder", "num_id", num);
    }

    /** Taps the view (after the clicks before it are done) and returns the screen it started. */
    static Intent tap(Activity from, View control) {
        click(control);
        // Reads and removes the oldest started intent; an earlier start that nobody consumed would
        // be returned here instead of this tap's.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started");
        }
        return next;
    }

    /** Lets a little time pass on the main looper, so that layout and drawing happen. */
    static void settle() {
        // Advances the paused looper's clock by 50 ms and runs whatever falls due in that time,
        // including posted layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static BaseQuickAdapter<?, ?> rows(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Waits until the list holds n rows (headers and footer aside) and has been laid out. */
    static void waitForRows(RecyclerView list, int n) {
        waitUntil(() -> {
            settle();
            // Both conditions are needed: the data can be set before the RecyclerView has laid the
            // new rows out.
            return rows(list).getData().size() == n && !list.isLayoutRequested();
        });
    }

    /** The row view at a data position (the list's one header row comes first). */
    static View row(RecyclerView list, int position) {
        // Data position 0 is adapter position 1 because of the header; scrolling first makes the
        // holder exist, since findViewHolderForAdapterPosition returns null for a row not laid
        // out.
        list.scrollToPosition(position + 1);
        settle();
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** The user scrolls to the bottom of the list, where the footer asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the footer when loading more is on, and binding it is what
        // asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Waits until the footer at the bottom of the list says there is no more. */
    static void waitForTheEnd(RecyclerView list) {
        waitUntil(() -> {
            scrollToEnd(list);
            // The footer may not be laid out yet, and its layout may lack load_more_end, so both
            // nulls are checked; each poll scrolls again, so pages keep loading until the end.
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.itemView.findViewById(R.id.load_more_end) != null
                    && footer.itemView.findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE;
        });
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names through the intent's component, so an intent without an explicit
        // component fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
