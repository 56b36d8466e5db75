/*
 * Sends the "jump_member" start to an already running MainActivity and checks the result. The TAG3
 * fragment must load the education URL in its web view, the third tab icon must be selected, and
 * the home fragment tagged TAG1 must be hidden.
 */
package com.jalvivik.tabs;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvivik.R;
import com.jalvivik.ui.home.FragmentBigClass;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab slot 3: reached only by the "jump_member" start of MainActivity, it shows the education page. */
public class ClassTabTest extends TabsTestBase {

    @Test
    public void memberJumpShowsTheEducationPage() {
        startMain();
        // newIntent delivers to the running activity rather than starting a new one. settle then
        // lets the tab switch and the page load finish before the checks.
        controller.newIntent(new Intent().putExtra("jump_home_key", "jump_member"));
        settle();
        FragmentBigClass big = (FragmentBigClass) main.getSupportFragmentManager().findFragmentByTag("TAG3");
        WebView page = (WebView) big.getView().findViewById(R.id.web_acitivity);
        assertEquals("https://m.shop.example/educationnew?pop=1", shadowOf(page).getLastLoadedUrl());
        assertTrue(main.findViewById(R.id.mian_tab_img_3).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG1").isHidden());
    }
}
