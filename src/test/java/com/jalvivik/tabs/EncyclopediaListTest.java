/*
 * Opens EncyclopediaListActivity from the home "more" link. The first test checks the category
 * grid, then loads pages of ten until the list ends at thirty. It filters by a category, which
 * leaves eight rows and a highlighted title, and opens an article. The second test checks that a
 * category load which cannot reach the server shows a failure text and leaves no dialog showing.
 */
package com.jalvivik.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.ui.advisory.EncyclopediaDetailWebActivity;
import com.jalvivik.ui.advisory.EncyclopediaListActivity;
import com.jalvivik.view.GridLayout.SuperGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The encyclopedia list: categories, pages to the end, a category's articles, an article. */
public class EncyclopediaListTest extends TabsTestBase {

    @Test
    public void articlesPageToTheEndAndFollowTheCategory() {
        startMain();
        Intent open = tap(main, main.findViewById(R.id.fragment_home_baikearticle_more));
        EncyclopediaListActivity screen = start(EncyclopediaListActivity.class, open);
        assertEquals("百科", text(screen, R.id.titlebar_title));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        waitForRows(list, 10);
        SuperGridView categories = (SuperGridView) screen.findViewById(R.id.mMyGridView);
        // The grid's first child is a row of four category cells; child 2 of that row is the third
        // category.
        ViewGroup firstRow = (ViewGroup) categories.getChildAt(0);
        assertEquals(4, firstRow.getChildCount());
        assertEquals("营养辅食", ((TextView) firstRow.getChildAt(2).findViewById(R.id.item_advisory_headsort_title)).getText().toString());

        // Each scroll to the end adds a page of ten: 10, then 20, then 30, after which no more
        // pages load.
        scrollToEnd(list);
        waitForRows(list, 20);
        scrollToEnd(list);
        waitForRows(list, 30);
        waitForTheEnd(list);

        // Tapping the second category replaces the list with that category's eight rows, starting
        // from its first page.
        click(firstRow.getChildAt(1));
        waitForRows(list, 8);
        TextView picked = (TextView) ((ViewGroup) categories.getChildAt(0)).getChildAt(1).findViewById(R.id.item_advisory_headsort_title);
        // The picked category's title takes this color.
        assertEquals(Color.parseColor("#f1c142"), picked.getCurrentTextColor());
        assertEquals("新生儿黄疸何时消退", ((TextView) row(list, 0).findViewById(R.id.item_advisory_title)).getText().toString());
        waitForTheEnd(list);
        assertEquals(8, rows(list).getData().size());

        Intent article = tap(screen, row(list, 1));
        assertOpens(EncyclopediaDetailWebActivity.class, article);
        // The article id travels as a string extra.
        assertEquals("514", article.getStringExtra("encyclopedia_detail_id"));
    }

    @Test
    public void aCategoryThatCannotLoadEndsTheLoadingDialog() throws Exception {
        startMain();
        EncyclopediaListActivity screen = start(EncyclopediaListActivity.class, tap(main, main.findViewById(R.id.fragment_home_baikearticle_more)));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        waitForRows(list, 10);
        // Every request after this point fails, including the category load triggered next.
        serverUnreachable();
        click(((ViewGroup) ((SuperGridView) screen.findViewById(R.id.mMyGridView)).getChildAt(0)).getChildAt(1));
        waitUntil(() -> "加载失败，请检查网络".equals(text(screen, R.id.loading_text)));
        // After the failure, the most recently shown dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
