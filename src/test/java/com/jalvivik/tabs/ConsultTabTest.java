/*
 * Drives the consult fragment, tagged TAG2, against the test server. openConsult taps the second
 * tab and keeps the fragment; page and list then find each child page by its fragment class and
 * return its RecyclerView. The tests load pages until the end footer appears, follow rows into
 * AdvisoryDetailActivity, filter both pages by a Q&A category, and retry a page that failed. Every
 * test must call openConsult first, since consult stays null until then.
 */
package com.jalvivik.tabs;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivik.R;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.advisory.FragmentTeacherAdvisoryList;
import com.jalvivik.ui.advisory.FragmentUserAdvisoryList;
import com.jalvivik.ui.home.FragmentNewConsult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The consult tab: teacher answers and user questions, each paged to its end, and by category. */
public class ConsultTabTest extends TabsTestBase {

    /**
     * Set by openConsult; page, list and pager all read it.
     */
    private FragmentNewConsult consult;

    private void openConsult() {
        startMain();
        click(main.findViewById(R.id.mian_tab_rl_2));
        consult = (FragmentNewConsult) main.getSupportFragmentManager().findFragmentByTag("TAG2");
        settle();
    }

    /**
     * Matches by class rather than by pager position, so it works whichever page is showing. If
     * the page is absent, it fails the test with the class name.
     */
    private View page(Class<? extends Fragment> page) {
        for (Fragment f : consult.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not in the consult tab");
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        return (RecyclerView) page(page).findViewById(R.id.mRecyclerView);
    }

    private ViewPager pager() {
        return (ViewPager) consult.getView().findViewById(R.id.tabs_consult_pager);
    }

    @Test
    public void teacherAnswersPageToTheEndAndOpenTheTeacher() {
        openConsult();
        RecyclerView teachers = list(FragmentTeacherAdvisoryList.class);
        // The first page holds ten rows.
        waitForRows(teachers, 10);
        assertEquals("王医生", text(row(teachers, 0), R.id.item_advisory_about_teacher_name));
        assertEquals("孕32周胎位不正怎么办", text(row(teachers, 1), R.id.item_advisory_about_teacher_title));
        // A teacher row opens the detail through its go-advisory button, not through a tap on the
        // whole row.
        Intent detail = tap(main, row(teachers, 0).findViewById(R.id.item_advisory_about_teacher_go_advisory));
        assertOpens(AdvisoryDetailActivity.class, detail);
        assertEquals("https://m.app.example/consult/consultTeacher/801", detail.getStringExtra("advisory_url"));
        assertEquals(1, detail.getIntExtra("advisory_start_id", 0));

        // Reaching the end asks for the next page, which adds four rows: 10 + 4 = 14.
        // waitForTheEnd then confirms no further page follows, so the count stays at 14.
        scrollToEnd(teachers);
        waitForRows(teachers, 14);
        waitForTheEnd(teachers);
        assertEquals(14, rows(teachers).getData().size());

        // Choosing a Q&A category shows only its rows on both pages, from page 1.
        TabLayout cates = (TabLayout) consult.getView().findViewById(R.id.tabs_consult_cates);
        waitUntil(() -> cates.getTabCount() == 4);
        assertEquals("全部", cates.getTabAt(0).getText().toString());
        // The TabLayout's first child is the strip holding one view per tab, so child 3 is the
        // fourth tab, the third category after "全部".
        click(((ViewGroup) cates.getChildAt(0)).getChildAt(3));
        waitForRows(teachers, 3);
        assertEquals("少儿医保和商业保险怎么搭配", text(row(teachers, 0), R.id.item_advisory_about_teacher_title));
        // The user-question page is filtered too, and restarts at three rows.
        waitForRows(list(FragmentUserAdvisoryList.class), 3);
    }

    @Test
    public void aFailedPageIsMarkedAndATapAsksForItAgain() throws Exception { // the network lost while paging
        openConsult();
        RecyclerView teachers = list(FragmentTeacherAdvisoryList.class);
        waitForRows(teachers, 10);
        // From here every request fails.
        serverUnreachable();
        // Each scroll triggers a fresh load attempt, so the scroll repeats inside the wait. The
        // footer sits at position 10, just after the ten loaded rows, and shows its fail view once
        // a load fails.
        waitUntil(() -> {
            scrollToEnd(teachers);
            return row(teachers, 10).findViewById(R.id.load_more_fail).getVisibility() == View.VISIBLE;
        });
        assertFalse("the rows stay uncovered", page(FragmentTeacherAdvisoryList.class).findViewById(R.id.loading_text).isShown());
        // Points api.server at the test server again, so the retry can reach it.
        System.setProperty("api.server", server.url());
        // Tapping the failed footer asks for the same page again. Its four rows fill positions 10
        // to 13, and row 10 becomes a real answer.
        click(row(teachers, 10));
        waitForRows(teachers, 14);
        assertEquals("意外险能报销门诊吗", text(row(teachers, 10), R.id.item_advisory_about_teacher_title));
    }

    @Test
    public void userQuestionsPageToTheEndAndOpenTheQuestion() {
        openConsult();
        // Child 0 of the tab layout is the strip of tab views; its child 1 is the second tab,
        // which moves the pager to item 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) consult.getView().findViewById(R.id.tabs_consult_tabs)).getChildAt(0);
        click(tabs.getChildAt(1));
        assertEquals(1, pager().getCurrentItem());
        RecyclerView questions = list(FragmentUserAdvisoryList.class);
        waitForRows(questions, 10);
        assertEquals("孩子三个月了还不会抬头", text(row(questions, 0), R.id.item_advisory_about_user_title));
        // A user-question row opens its detail when the row itself is tapped.
        Intent detail = tap(main, row(questions, 1));
        assertOpens(AdvisoryDetailActivity.class, detail);
        assertEquals("https://m.app.example/consult/myZxDetail/902", detail.getStringExtra("advisory_url"));

        scrollToEnd(questions);
        // Ten rows plus a second page of two.
        waitForRows(questions, 12);
        waitForTheEnd(questions);

        // Home's "ask the expert" brings the consult tab back on its first page.
        click(main.findViewById(R.id.mian_tab_rl_1));
        click(main.findViewById(R.id.fragment_home_advisory_thumb));
        // The pager was on item 1, so landing on 0 shows the jump resets it.
        assertEquals(0, pager().getCurrentItem());
    }
}
