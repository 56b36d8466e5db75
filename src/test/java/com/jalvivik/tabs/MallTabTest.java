/*
 * Robolectric tests of the mall, the fourth tab of MainActivity. openMall starts the app, clicks
 * the tab, looks up the tab's fragment view and fills the mall, categories and subCategories
 * fields, so it must run before anything else in a test. The first test follows the category list
 * into the sub-category grid and then into the ranking screen. The second taps banner slides, the
 * search box and the cart button, which opens login until a user is logged in and the tab has been
 * reloaded through comeBack.
 */
package com.jalvivik.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.jalvivik.R;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.search.SearchActivity;
import com.jalvivik.ui.shopping.BannerActivity;
import com.jalvivik.ui.shopping.RankingListActivity;
import com.jalvivik.ui.shopping.ShoppingCartActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab: categories and their sub-categories, banner, search and the cart behind the login gate. */
public class MallTabTest extends TabsTestBase {

    /**
     * Null until openMall runs; all three fields are read by the helpers and tests below.
     */
    private View mall;
    private ListView categories;
    private GridView subCategories;

    private void openMall() {
        startMain();
        click(main.findViewById(R.id.mian_tab_rl_4));
        // The fragment is looked up by its tag after the click, because the click is what shows
        // it; before that getView would have nothing to return.
        mall = main.getSupportFragmentManager().findFragmentByTag("TAG4").getView();
        categories = (ListView) mall.findViewById(R.id.mListview);
        subCategories = (GridView) mall.findViewById(R.id.gridview);
        // The categories arrive from the backend asynchronously, so the counts below are only
        // asserted once the list holds at least one row.
        waitUntil(() -> categories.getAdapter().getCount() > 0);
    }

    private String subCategory(int position) {
        // Builds a fresh row view through the adapter with a null convertView, so the text is read
        // without the grid being laid out; it assumes the row view is a TextView.
        return ((TextView) subCategories.getAdapter().getView(position, null, subCategories)).getText().toString();
    }

    @Test
    public void categoriesLeadToTheirSubCategories() {
        openMall();
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("搜索商品，共129款商品", ((TextView) mall.findViewById(R.id.input_search)).getHint().toString());
        assertEquals(View.GONE, mall.findViewById(R.id.layout_goods).getVisibility());
        // Before any click the first category is already selected, so the grid shows its three
        // sub-categories.
        assertEquals(3, subCategories.getAdapter().getCount());
        assertEquals("纸尿裤", subCategory(0));

        // Selecting the second category replaces the grid's contents: three rows become four.
        shadowOf(categories).performItemClick(1);
        assertEquals(4, subCategories.getAdapter().getCount());
        assertEquals("米粉", subCategory(1));

        shadowOf(subCategories).performItemClick(1);
        // getNextStartedActivity takes the intent out of the queue, so the checks below cannot see
        // it twice.
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertOpens(RankingListActivity.class, ranking);
        assertEquals("22", ranking.getStringExtra("id"));
        assertEquals("米粉", text(start(RankingListActivity.class, ranking), R.id.titlebar_title));
    }

    @Test
    public void bannerSearchAndCart() {
        openMall();
        SliderLayout slider = (SliderLayout) mall.findViewById(R.id.fragment_home_slider);
        // Jumps without animation, so getCurrentSlider returns the first slide right away.
        slider.setCurrentPosition(0, false);
        Intent banner = tap(main, slider.getCurrentSlider().getView());
        assertOpens(BannerActivity.class, banner);
        assertEquals("http://m.shop.example/mall/activity/summer", banner.getStringExtra("banner_link"));
        slider.setCurrentPosition(1, false);
        // click rather than tap, because tap throws when nothing is started, and this slide is
        // meant to start nothing.
        click(slider.getCurrentSlider().getView());
        assertNull("a \"#\" banner opens nothing", shadowOf(main).getNextStartedActivity());

        assertOpens(SearchActivity.class, tap(main, mall.findViewById(R.id.input_search)));
        assertOpens(LoginActivity.class, tap(main, mall.findViewById(R.id.Re_right)));
        // Logging in alone leaves the tab as it was; the cart count of 2 set on the backend user
        // shows only after comeBack reloads the tab.
        loggedIn("13800000008", "abc12345").cartGoods = 2;
        comeBack();
        waitUntil(() -> {
            // Each poll lets layout run first, so the visibility read is current.
            settle();
            return mall.findViewById(R.id.layout_goods).getVisibility() == View.VISIBLE;
        });
        assertEquals("2", text(mall, R.id.tv_goods_num));
        assertOpens(ShoppingCartActivity.class, tap(main, mall.findViewById(R.id.Re_right)));
    }
}
