/*
 * Tests MainActivity's home fragment against the test server. Taps are checked through the Intent
 * that tap returns, with assertOpens naming the target activity. Server-side state is set up
 * first: loggedIn, givePolicy, addBaby and the api call create or remove it. Then either startMain
 * runs, or comeBack is called so a home already shown reloads and redraws its insurance card.
 */
package com.jalvivik.tabs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.jalvivik.R;
import com.jalvivik.model.GroupData;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.advisory.EncyclopediaDetailWebActivity;
import com.jalvivik.ui.advisory.EncyclopediaListActivity;
import com.jalvivik.ui.home.FragmentNewConsult;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
import com.jalvivik.ui.product.ActivityListActivity;
import com.jalvivik.ui.product.ProductDetailActivity;
import com.jalvivik.ui.product.ProductListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its feed, what its banners, rows and buttons open, and the three states of its baby/insurance card. */
public class HomeTabTest extends TabsTestBase {

    /**
     * The home lists are plain LinearLayouts holding one child per item, so getChildCount is the
     * item count.
     */
    private LinearLayout list(int id) {
        return (LinearLayout) main.findViewById(id);
    }

    @Test
    public void homeFeedShowsBannersCoursesArticlesAndProducts() {
        startMain();
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.fragment_home_slider);
        List<String> banners = new ArrayList<>();
        // The slider shows one banner at a time. Jumping to each position without animation and
        // reading the BannerBean stored under "data" collects the names in order.
        for (int i = 0; i < 4; i++) {
            slider.setCurrentPosition(i, false);
            banners.add(((GroupData.DataBean.BannerBean) slider.getCurrentSlider().getBundle().getSerializable("data")).getName());
        }
        assertEquals(Arrays.asList("少儿综合意外险", "龙珠寻宝", "辣妈投票", "欢迎"), banners);
        // Moving to position 4 must throw IllegalStateException, which proves there are exactly
        // four banners; if nothing throws, the test fails.
        try {
            slider.setCurrentPosition(4, false);
            fail("more than 4 banners");
        } catch (IllegalStateException expected) {
        }
        LinearLayout courses = list(R.id.fragment_home_course_list);
        assertEquals(3, courses.getChildCount());
        assertEquals("0-1岁宝宝辅食添加全攻略", text(courses.getChildAt(0), R.id.item_home_featured_course_title));
        // Duration, lesson count and participants are joined by five spaces.
        assertEquals("86分钟/12节课     3562人参与", text(courses.getChildAt(0), R.id.item_home_featured_course_from));
        assertEquals("新手爸妈睡眠训练课", text(courses.getChildAt(1), R.id.item_home_featured_course_title));
        LinearLayout articles = list(R.id.fragment_home_baikearticle_list);
        assertEquals(3, articles.getChildCount());
        assertEquals("孕吐严重怎么缓解", text(articles.getChildAt(1), R.id.item_home_featured_baikearticle_title));
        LinearLayout products = list(R.id.fragment_home_insureancelist_list);
        // Only "more than one" is checked, so the exact product count is left open.
        assertTrue(products.getChildCount() > 1);
        assertEquals("少儿综合意外险", text(products.getChildAt(0), R.id.item_home_featured_insurance_title));
        assertEquals("￥59.00", text(products.getChildAt(0), R.id.item_home_featured_insurance_price));
    }

    @Test
    public void bannerOfAnActivityOpensItsPage() {
        startMain();
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.fragment_home_slider);
        // Position 1 is the activity banner, "龙珠寻宝" in the list above.
        slider.setCurrentPosition(1);
        Intent next = tap(main, slider.getCurrentSlider().getView());
        assertOpens(ActivityDetailActivity.class, next);
        assertEquals("龙珠寻宝", next.getStringExtra("group_activity_title"));
        assertEquals("http://m.shop.example/DuoBao1/home", next.getStringExtra("group_activity_link"));
        // Banner pages carry tag 10, while the guarantee link below carries 7.
        assertEquals(10, next.getIntExtra("group_activity_tag", 0));
    }

    @Test
    public void claimingTheFreeInsuranceOpensItsPageOnceLoggedIn() {
        startMain();
        // Logged out, the claim button leads to login.
        assertOpens(LoginActivity.class, tap(main, main.findViewById(R.id.fragment_home_insureance_receive)));

        loggedIn("13800000001", "abc12345");
        // comeBack makes the home pick up the new session before the second tap.
        comeBack();
        Intent next = tap(main, main.findViewById(R.id.fragment_home_insureance_receive));
        assertOpens(ActivityDetailActivity.class, next);
        assertEquals("http://m.shop.example/GiftInsurance/receive", next.getStringExtra("group_activity_link"));
    }

    @Test
    public void babyCardShowsTheGuaranteeIndexAndRanking() throws Exception {
        loggedIn("13800000002", "abc12345");
        givePolicy();
        addBaby("小米", "1", "");
        addBaby("豆豆", "2", "");
        startMain();
        // With two babies, the card shows the first one added.
        assertEquals("小米", text(main, R.id.fragment_home_insureance_baby_name));
        assertEquals("宝宝的保障指数：0", text(main, R.id.fragment_home_insureance_baby_guarantee));

        Intent guarantee = tap(main, main.findViewById(R.id.fragment_home_insureance_baby_guarantee));
        assertOpens(ActivityDetailActivity.class, guarantee);
        assertEquals("https://m.shop.example/index/rankDetail", guarantee.getStringExtra("group_activity_link"));
        assertEquals(7, guarantee.getIntExtra("group_activity_tag", 0));
        Intent rank = tap(main, main.findViewById(R.id.fragment_home_insureance_baby_rank));
        assertEquals("https://m.shop.example/index/babyRank", rank.getStringExtra("group_activity_link"));

        click(main.findViewById(R.id.fragment_home_insureance_baby_guarantee_explain));
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) explain.findViewById(R.id.tabs_dialog_explain_text)).getText().toString().startsWith("保障指数按宝宝已有的保单计算"));

        click(main.findViewById(R.id.fragment_home_insureance_baby_change));
        // The change dialog holds one child per baby, in the order they were added; tapping the
        // second puts "豆豆" on the card.
        LinearLayout babies = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.tabs_dialog_change_baby_list);
        assertEquals(2, babies.getChildCount());
        click(babies.getChildAt(1));
        assertEquals("豆豆", text(main, R.id.fragment_home_insureance_baby_name));
    }

    @Test
    public void cardStatesFollowPolicyAndBabies() throws Exception { // is_free "0", "1", "2"
        // Logged out: the claim button shows, the baby card is hidden, and the free offer is
        // described.
        startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_insureance_receive).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_insureance_baby_ll).getVisibility());
        assertEquals("新生儿意外保障（免费领取）", text(main, R.id.fragment_home_insureance_free_name));
        assertEquals("最高保额10万元，0元领取", text(main, R.id.fragment_home_insureance_free_price));

        loggedIn("13800000003", "abc12345");
        givePolicy();
        String bid = addBaby("小米", "1", "");
        comeBack();
        // The card switches only after the home data reloads, so the test polls for it.
        waitUntil(() -> main.findViewById(R.id.fragment_home_insureance_baby_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_insureance_receive).getVisibility());
        // With a single baby, the change button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_insureance_baby_change).getVisibility());

        // Removing the only baby on the server hides the card again. It also changes the
        // free-insurance text, and the claim button now leads to the product list.
        api("Baby/del_baby_file", "bid", bid);
        comeBack();
        waitUntil(() -> main.findViewById(R.id.fragment_home_insureance_baby_ll).getVisibility() == View.GONE);
        assertEquals("暂未投保", text(main, R.id.fragment_home_insureance_free_name));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_insureance_free_price).getVisibility());
        assertOpens(ProductListActivity.class, tap(main, main.findViewById(R.id.fragment_home_insureance_receive)));
    }

    @Test
    public void courseArticleAndProductRowsOpenTheirPages() {
        startMain();
        Intent course = tap(main, list(R.id.fragment_home_course_list).getChildAt(1));
        assertOpens(AdvisoryDetailActivity.class, course);
        assertEquals("https://m.shop.example/education/education-payhtml/102", course.getStringExtra("advisory_url"));
        // Course rows pass start id 1, the same as teacher answers in the consult tab.
        assertEquals(1, course.getIntExtra("advisory_start_id", 0));
        assertEquals("https://m.shop.example/educationnew",
                tap(main, main.findViewById(R.id.fragment_home_course_more)).getStringExtra("advisory_url"));

        Intent article = tap(main, list(R.id.fragment_home_baikearticle_list).getChildAt(2));
        assertOpens(EncyclopediaDetailWebActivity.class, article);
        assertEquals("503", article.getStringExtra("encyclopedia_detail_id"));
        // Starting the detail activity with the same intent shows it builds the page URL from the
        // id, with a query string after "?".
        WebView page = (WebView) start(EncyclopediaDetailWebActivity.class, article).findViewById(R.id.mWebview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://m.app.example/consult/baikeDetail/503?"));
        assertOpens(EncyclopediaListActivity.class, tap(main, main.findViewById(R.id.fragment_home_baikearticle_more)));

        Intent product = tap(main, list(R.id.fragment_home_insureancelist_list).getChildAt(1));
        assertOpens(ProductDetailActivity.class, product);
        assertEquals("110013", product.getStringExtra("product_mun"));
        assertEquals("https://wap.shop.example/NewProduct/detail?pro_num=110013", product.getStringExtra("product_link"));
        Intent more = tap(main, main.findViewById(R.id.fragment_home_insureancelist_more));
        assertOpens(ProductListActivity.class, more);
        ProductListActivity products = start(ProductListActivity.class, more);
        RecyclerView rows = (RecyclerView) products.findViewById(R.id.mRecyclerView);
        // RecyclerView creates row views only on layout, so each poll settles first. The wait ends
        // once all four products are loaded and row 1 has a view holder.
        waitUntil(() -> {
            settle();
            return rows(rows).getData().size() == 4 && rows.findViewHolderForAdapterPosition(1) != null;
        });
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("少儿重大疾病保险", text(second, R.id.item_home_featured_insurance_title));
        assertEquals("￥298.00", text(second, R.id.item_home_featured_insurance_price));
        // A row in the product list opens the detail with the same extras as the matching home
        // row.
        product = tap(products, second);
        assertOpens(ProductDetailActivity.class, product);
        assertEquals("110013", product.getStringExtra("product_mun"));
        assertEquals("https://wap.shop.example/NewProduct/detail?pro_num=110013", product.getStringExtra("product_link"));
    }

    @Test
    public void askTheExpertSwitchesToTheConsultTab() {
        startMain();
        click(main.findViewById(R.id.fragment_home_advisory_thumb));
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("TAG2") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG2") instanceof FragmentNewConsult);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG1").isHidden());
        assertTrue(main.findViewById(R.id.mian_tab_img_2).isSelected());
        // The selected tab's text takes this color.
        assertEquals(0xfff1c143, ((TextView) main.findViewById(R.id.mian_tab_tv_2)).getCurrentTextColor());
    }

    @Test
    public void hotlineAsksThenCalls() {
        startMain();
        // CALL_PHONE is granted up front, so confirming the dialog goes straight to the call
        // intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main.findViewById(R.id.home_kefurexian));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打：4000-000-000", ((TextView) dialog.findViewById(R.id.dialog_double_content)).getText().toString());
        Intent call = tap(main, dialog.findViewById(R.id.dialog_double_right));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dashes in the displayed number are dropped from the tel: URI.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void redPacketOpensTheActivityList() {
        startMain();
        assertOpens(ActivityListActivity.class, tap(main, main.findViewById(R.id.home_suspension_hb)));
    }
}
