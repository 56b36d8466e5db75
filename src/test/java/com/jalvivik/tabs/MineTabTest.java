/*
 * Robolectric tests of the mine tab, the fifth tab of MainActivity. A test logs in through
 * loggedIn and edits the returned Store.User before openMine, which waits until the nickname shows
 * the expected text as the sign that the summary has loaded. Later edits to the user reach the
 * screen only after comeBack restarts the activity, so such tests wait on a changed nickname
 * again. Rows are tapped with tapRow, which also checks that a screen was started. Logged out,
 * nearly every row leads to LoginActivity; an expired or refused token logs the user out.
 */
package com.jalvivik.tabs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.mine.HelpActivity;
import com.jalvivik.ui.mine.NewSettingActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoListActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabySexActivity;
import com.jalvivik.ui.mine.discount.DiscountActivity;
import com.jalvivik.ui.mine.dragonball.DragonballActivity;
import com.jalvivik.ui.mine.expense.ExpenseActivity;
import com.jalvivik.ui.mine.personalInfo.PersonalInfoActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.mine.systemmsg.SysMsgActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The mine tab: its summary and rows, the login gate in front of its rows, and the logout on an expired token. */
public class MineTabTest extends TabsTestBase {

    /**
     * The mine fragment's view; set by openMine, or directly in the refusal test, and read by
     * text(int) and tapRow.
     */
    private View mine;

    /** Opens the mine tab and waits until the summary shows the expected name. */
    private void openMine(String expectedName) {
        startMain();
        click(main.findViewById(R.id.mian_tab_rl_5));
        mine = main.getSupportFragmentManager().findFragmentByTag("TAG5").getView();
        // Only the nickname is waited for; the money, dragon ball and coupon fields are read right
        // after without a wait of their own.
        waitUntil(() -> expectedName.equals(text(R.id.fragment_mine_tv_nickname)));
    }

    private String text(int id) {
        // Narrows the inherited text(View, int) to the mine view.
        return text(mine, id);
    }

    private Intent tapRow(int id) {
        // Throws through tap's AssertionError when the row starts no screen.
        return tap(main, mine.findViewById(id));
    }

    @Test
    public void summaryShowsTheAccountAndOffersTheBabyArchive() {
        Store.User u = loggedIn("13800000004", "abc12345");
        // 25.5 is shown with two decimals and a unit: "25.50元".
        u.privilegeMoney = new BigDecimal("25.5");
        u.score = 7;
        u.coupons = 3;
        // The phone number is shown with its middle four digits replaced by asterisks.
        openMine("138****0004");
        assertEquals("25.50元", text(R.id.fragment_mine_tv_expense));
        assertEquals("7颗", text(R.id.fragment_mine_tv_dragonball));
        assertEquals("3张", text(R.id.fragment_mine_tv_discount));
        assertEquals(View.GONE, mine.findViewById(R.id.sys_tv_red_point).getVisibility());
        // Logging in has saved the phone number into UserDb.
        assertEquals("13800000004", UserDb.getUserTel(context()));

        // The latest dialog is the one offering the baby archive; its right button leads to
        // NewBabySexActivity.
        Dialog archive = ShadowDialog.getLatestDialog();
        assertEquals("您将获得7颗龙珠", ((TextView) archive.findViewById(R.id.dialog_double_content)).getText().toString());
        assertOpens(NewBabySexActivity.class, tap(main, archive.findViewById(R.id.dialog_double_right)));
    }

    @Test
    public void loggedOutSummaryAndTheLoginGate() {
        // Logged out, the nickname field reads "登录/注册" and all three counters are zero.
        openMine("登录/注册");
        assertEquals("0.00元", text(R.id.fragment_mine_tv_expense));
        assertEquals("0颗", text(R.id.fragment_mine_tv_dragonball));
        assertEquals("0张", text(R.id.fragment_mine_tv_discount));
        int[] gated = {R.id.fragment_mine_iv_head, R.id.fragment_mine_rl_setting, R.id.fragment_mine_rl_message,
                R.id.fragment_mine_ll_dragonball, R.id.fragment_mine_ll_expense, R.id.fragment_mine_ll_discount,
                R.id.fragment_mine_ll_baby, R.id.fragment_mine_ll_member, R.id.fragment_mine_ll_insurance,
                R.id.fragment_mine_ll_baozhang, R.id.fragment_mine_ll_cyclopedia, R.id.fragment_mine_ll_consult,
                R.id.fragment_mine_ll_activity, R.id.fragment_mine_ll_friend};
        // tapRow takes each started intent out of the queue, so every row is checked against its
        // own start and not an earlier one.
        for (int id : gated) {
            assertOpens(LoginActivity.class, tapRow(id));
        }
        Intent service = tapRow(R.id.fragment_mine_rl_tel); // no gate
        assertOpens(ActivityDetailActivity.class, service);
        assertEquals("在线客服", service.getStringExtra("group_activity_title"));
        assertEquals("https://wap.kidsclub.example/CustomerService", service.getStringExtra("group_activity_link"));
    }

    @Test
    public void expiredTokenLogsOutWithTheServersMessage() {
        // A token saved without logging in, which the backend refuses; the app shows the server's
        // message as a toast and clears the login state.
        UserDb.saveUserEnstr(context(), "expired-token");
        openMine("登录/注册");
        assertEquals("登录信息已过期，请重新登录", latestToast());
        assertFalse(UserDb.getLoginState(context()));
        assertEquals("0.00元", text(R.id.fragment_mine_tv_expense));
    }

    @Test
    public void refusalWithoutAMessageStillLogsOut() throws Exception { // no data object
        loggedIn("13800000008", "abc12345");
        startMain();
        // Placed after startMain, whose wait on the home feed is already over, and before the tab
        // is opened.
        errorsWithoutData();
        click(main.findViewById(R.id.mian_tab_rl_5));
        mine = main.getSupportFragmentManager().findFragmentByTag("TAG5").getView();
        // Waits on the login state, because the answer here carries no message to wait for.
        waitUntil(() -> !UserDb.getLoginState(context()));
        assertEquals("登录/注册", text(R.id.fragment_mine_tv_nickname));
        // After the logout the gate is back: the baby row leads to login.
        assertOpens(LoginActivity.class, tapRow(R.id.fragment_mine_ll_baby));
    }

    @Test
    public void personalInfoAndMessagesOpenWithTheirTitles() {
        loggedIn("13800000005", "abc12345");
        openMine("138****0005");
        Intent info = tapRow(R.id.fragment_mine_iv_head);
        assertOpens(PersonalInfoActivity.class, info);
        assertEquals("个人信息", text(start(PersonalInfoActivity.class, info), R.id.titlebar_title));
        Intent messages = tapRow(R.id.fragment_mine_rl_message);
        assertOpens(SysMsgActivity.class, messages);
        assertEquals("消息中心", text(start(SysMsgActivity.class, messages), R.id.titlebar_title));
        // The member row opens the same messages screen as the message row.
        assertOpens(SysMsgActivity.class, tapRow(R.id.fragment_mine_ll_member));
    }

    @Test
    public void accountPagesOpenWithTheirLinks() {
        loggedIn("13800000006", "abc12345");
        openMine("138****0006");
        assertPage(DragonballActivity.class, "我的龙珠", "https://m.kidsclub.example/ucenter/myDragonball", tapRow(R.id.fragment_mine_ll_dragonball));
        assertPage(ExpenseActivity.class, "我的消费卡", "https://m.kidsclub.example/ucenter/myConsumeCard", tapRow(R.id.fragment_mine_ll_expense));
        assertPage(DiscountActivity.class, "我的券包", "https://m.kidsclub.example/ucenter/coupon", tapRow(R.id.fragment_mine_ll_discount));
        assertPage(HelpActivity.class, "我的活动", "https://m.kidsclub.example/ucenter/activityList?platform=2", tapRow(R.id.fragment_mine_ll_activity));
        Intent friends = tapRow(R.id.fragment_mine_ll_friend);
        assertOpens(ActivityDetailActivity.class, friends);
        assertEquals("邀请好友", friends.getStringExtra("group_activity_title"));
        assertEquals("https://wap.kidsclub.example/UnlockBenefits/inviteFriends", friends.getStringExtra("group_activity_link"));
    }

    /**
     * Account pages take their title from the extra "title_name" and their address from "link".
     */
    private static void assertPage(Class<?> screen, String title, String link, Intent intent) {
        assertOpens(screen, intent);
        assertEquals(title, intent.getStringExtra("title_name"));
        assertEquals(link, intent.getStringExtra("link"));
    }

    @Test
    public void babyPolicyCourseAndConsultRowsOpenTheirScreens() throws Exception {
        Store.User u = loggedIn("13800000007", "abc12345");
        openMine("138****0007");
        assertOpens(NewBabyInfoListActivity.class, tapRow(R.id.fragment_mine_ll_baby));
        // The user has no baby yet, so the 保障 row leads to the add-baby screen.
        assertOpens(NewBabySexActivity.class, tapRow(R.id.fragment_mine_ll_baozhang));
        Intent policies = tapRow(R.id.fragment_mine_ll_insurance);
        assertOpens(MinePolicyActivity.class, policies);
        assertEquals("https://m.kidsclub.example/ucenter/myMall?platform=2", policies.getStringExtra("link"));
        Intent courses = tapRow(R.id.fragment_mine_ll_cyclopedia);
        assertOpens(AdvisoryDetailActivity.class, courses);
        assertEquals("https://m.kidsclub.example/education/introduce-mynew?platform=2", courses.getStringExtra("advisory_url"));
        assertEquals("https://m.kidsclub.example/consult/consultCenter?platform=2",
                tapRow(R.id.fragment_mine_ll_consult).getStringExtra("advisory_url"));
        assertOpens(NewSettingActivity.class, tapRow(R.id.fragment_mine_rl_setting));

        // Two babies, only the second shown; the rank link below must carry the id of the shown
        // one as bid.
        u.baby(addBaby("小米", "1", "")).shown = false;
        String shown = addBaby("豆豆", "2", "");
        u.baby(shown).shown = true;
        u.nickname = "豆豆妈";
        // comeBack reloads the tab; the changed nickname is the sign that the new baby data has
        // arrived.
        comeBack();
        waitUntil(() -> "豆豆妈".equals(text(R.id.fragment_mine_tv_nickname)));
        Intent rank = tapRow(R.id.fragment_mine_ll_baozhang);
        assertOpens(ActivityDetailActivity.class, rank);
        assertEquals("https://m.kidsclub.example/index/babyRank?bid=" + shown, rank.getStringExtra("group_activity_link"));

        // Once no baby is left, 保障 offers to add one again.
        u.babies.clear();
        u.nickname = "新手妈妈";
        comeBack();
        waitUntil(() -> "新手妈妈".equals(text(R.id.fragment_mine_tv_nickname)));
        assertOpens(NewBabySexActivity.class, tapRow(R.id.fragment_mine_ll_baozhang));
    }
}
