/*
 * Each test starts MainActivity with Robolectric, sometimes after changing the package info or
 * permissions first. The tests then check which tab fragment is shown, the back-key exit, or the
 * update offer and its download. Fragments are looked up by tag and count as shown only when added
 * and not hidden. Taps go through AppTestBase's click, which runs the main looper afterwards.
 */
package com.jalvivik;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.jalvivik.download.UpdateService;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.home.FragmentActivity;
import com.jalvivik.ui.home.FragmentHome;
import com.jalvivik.ui.home.FragmentNewConsult;
import com.jalvivik.ui.home.MainActivity;
import com.jalvivik.ui.home.NewFragmentMine;
import com.jalvivik.view.dialog.DownloadDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and its tabs, and the update check at start. */
public class LaunchTest extends AppTestBase {

    private static MainActivity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // Checks the manifest's launcher entry before building, so a different launcher activity
        // fails here rather than later.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static Fragment shown(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that exists but is hidden or not added reads as null, so assertNull means it
        // is not on screen.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    @Test
    public void startShowsTheHomeFeedAndTheTabsSwitch() {
        MainActivity main = launch();
        final LinearLayout courses = (LinearLayout) main.findViewById(R.id.fragment_home_course_list);
        // Waits until the home data has arrived and been handled on the main looper, so the checks
        // below see a loaded screen.
        waitUntil(() -> courses.getChildCount() > 0);
        assertEquals("0-1岁宝宝辅食添加全攻略", text(courses.getChildAt(0), R.id.item_home_featured_course_title));
        assertTrue(shown(main, "TAG1") instanceof FragmentHome);
        assertNull("no update offered when the app is current", ShadowDialog.getLatestDialog());

        // Switching tabs hides the previous fragment, so only the new tag reads as shown, and the
        // tab images' selected state moves with it.
        click(main, R.id.mian_tab_rl_2);
        assertTrue(shown(main, "TAG2") instanceof FragmentNewConsult);
        assertNull(shown(main, "TAG1"));
        assertTrue(main.findViewById(R.id.mian_tab_img_2).isSelected());
        assertFalse(main.findViewById(R.id.mian_tab_img_1).isSelected());

        click(main, R.id.mian_tab_rl_4);
        assertTrue(shown(main, "TAG4") instanceof FragmentActivity);
        click(main, R.id.mian_tab_rl_5);
        assertTrue(shown(main, "TAG5") instanceof NewFragmentMine);

        click(main, R.id.mian_tab_rl_3);
        // The third tab starts a screen instead of showing a fragment; its intent is taken from
        // the shadow's queue of started activities.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvisoryDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app.example/educationnew", web.getStringExtra("advisory_url"));
        assertTrue("the third tab opens a screen and keeps the highlight", main.findViewById(R.id.mian_tab_img_5).isSelected());

        click(main, R.id.mian_tab_rl_1);
        assertTrue(shown(main, "TAG1") instanceof FragmentHome);
        assertNull(shown(main, "TAG5"));
    }

    @Test
    public void recreatedOnAnotherTabShowsOnlyTheHomeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.mian_tab_rl_5);
        // recreate destroys and rebuilds the activity with its saved state, so the restored
        // fragments come back; the home tab must still be the one shown.
        MainActivity again = controller.recreate().get();
        waitUntil(() -> shown(again, "TAG1") instanceof FragmentHome);
        assertNull("the restored mine tab is hidden", shown(again, "TAG5"));
    }

    @Test
    public void backOnceWarnsAndTwiceQuits() {
        MainActivity main = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast. The second, sent right away,
        // finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOlderVersionIsOfferedTheDownload() throws Exception {
        // Version code 0 makes the installed app older than any version the server reports, so the
        // start-up check offers the update.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？", text(dialog.getWindow().getDecorView(), R.id.tabs_dialog_download_title));
        dialog.findViewById(R.id.tabs_dialog_download_ok).performClick();
        // The OK button's listener is expected to start UpdateService with the server's APK URL in
        // the downurl extra.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.url() + "/uploads/latest.apk", download.getStringExtra("downurl"));
        // Robolectric records started services without running them, so the test builds the
        // service from the captured intent and delivers the start command itself.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        File apk = new File(context().getExternalFilesDir(null), "update.apk");
        waitUntil(apk::isFile);
        // Opening the file as a zip shows that a complete package arrived; the version_code entry
        // identifies it as the one the server serves.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull("the package the server serves", zip.getEntry("version_code"));
        }
    }
}
