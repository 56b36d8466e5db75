/*
 * Drives the baby screens end to end under Robolectric against the test server's Store, and checks
 * the 18-character ID rule directly. Each test signs in through BabyTestBase, seeds babies with
 * addBaby, starts a screen and waits on its views, because server answers arrive asynchronously.
 * Screens started for a result are caught with next, started by hand from that intent, and their
 * result is fed back with answer. Assertions then read both the views and the server-side user
 * record, so a change must agree on screen and in storage.
 */
package com.jalvivik.baby;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalvivik.R;
import com.jalvivik.ui.mine.babyinfo.BabyInfoImportIDActivity;
import com.jalvivik.ui.mine.babyinfo.BabyInfoImportNameActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoListActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabySexActivity;
import com.jalvivik.utils.IdCardValidator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby screens (a new baby, its profile, name and ID number) and the baby list, and the ID-number rule they rest on. */
public class BabyTest extends BabyTestBase {

    /**
     * Starts the profile for one baby and returns only once the name arrives from the server.
     * Reading other rows before that would see the layout's initial text.
     */
    private NewBabyInfoActivity open(String bid, String shownName) {
        NewBabyInfoActivity a = start(NewBabyInfoActivity.class, new Intent().putExtra("bid", bid));
        waitUntil(() -> shownName.equals(text(a, R.id.tv_name)));
        return a;
    }

    /**
     * The newest popup the application showed. Both the sex chooser and the avatar chooser are
     * found this way, so it must be read right after the click that opens one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Choosing a sex creates the baby at once, so the profile opens with a bid already assigned.
     */
    @Test
    public void sexScreenCreatesTheBabyAndOpensItsProfile() {
        signIn();
        NewBabySexActivity a = start(NewBabySexActivity.class);
        click(a, R.id.baby_sex_girl);
        // The screen starts the profile only after the server answers, so the test polls instead
        // of reading right after the click.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewBabyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, user.babies.size());
        Store.Baby baby = user.babies.get(0);
        assertEquals(baby.bid, next.getStringExtra("bid"));
        // Girl is stored as "2", and the profile shows it as 女.
        assertEquals("2", baby.sex);
        assertTrue(a.isFinishing());

        NewBabyInfoActivity info = start(NewBabyInfoActivity.class, next);
        waitUntil(() -> "女".equals(text(info, R.id.tv_sex)));
        assertEquals("未填写", text(info, R.id.tv_ID));
    }

    @Test
    public void profileEditsNameSexAndBirthday() throws Exception {
        signIn();
        // Sex "1" is shown as 男 and the birthday text is shown as stored.
        String bid = addBaby("小宝", "1", "2020-01-15");
        NewBabyInfoActivity a = open(bid, "小宝");
        assertEquals("宝宝信息", text(a, R.id.titlebar_title));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("2020-01-15", text(a, R.id.tv_birthday));

        click(a, R.id.ll_name);
        ShadowActivity.IntentForResult rename = next(a, BabyInfoImportNameActivity.class);
        BabyInfoImportNameActivity n = start(BabyInfoImportNameActivity.class, rename.intent);
        assertEquals("小宝", text(n, R.id.item_mine_setting_edt_name));
        // The padded name is saved as "大宝", so the screen trims what was typed.
        type(n, R.id.item_mine_setting_edt_name, " 大宝 ");
        click(n, R.id.baby_info_import_next);
        // The name screen only sets a result; the profile acts on it once answer delivers it to
        // onActivityResult.
        answer(a, rename, n);
        toast("修改成功");
        waitUntil(() -> "大宝".equals(text(a, R.id.tv_name)));
        assertEquals("大宝", user.babies.get(0).name);

        click(a, R.id.item_mine_setting_ll_sex);
        assertTrue(popup().isShowing());
        // The popup's girl row saves "2", then the label follows.
        click(popup().getContentView().findViewById(R.id.rl_sex_girl));
        toast("修改成功");
        waitUntil(() -> "2".equals(user.babies.get(0).sex));
        waitUntil(() -> "女".equals(text(a, R.id.tv_sex)));

        click(a, R.id.ll_bir);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 with day 2 is saved as 2021-01-02.
        picker.updateDate(2021, 0, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        toast("修改成功");
        assertEquals("2021-01-02", user.babies.get(0).birth);
        // The birthday save leaves the earlier name edit in place.
        assertEquals("大宝", user.babies.get(0).name);
    }

    @Test
    public void idNumberIsCheckedThenStoredAndMasked() throws Exception {
        signIn();
        String bid = addBaby("小宝", "1", "2020-01-15");
        NewBabyInfoActivity a = open(bid, "小宝");
        assertEquals("未填写", text(a, R.id.tv_ID));

        click(a, R.id.ll_id);
        ShadowActivity.IntentForResult ask = next(a, BabyInfoImportIDActivity.class);
        BabyInfoImportIDActivity id = start(BabyInfoImportIDActivity.class, ask.intent);
        // This number differs from the valid one only in its last (check) character, so the screen
        // must refuse it and stay open.
        type(id, R.id.item_mine_setting_edt_id, "110105202001151230");
        click(id, R.id.baby_info_import_id_next);
        toast("身份证号格式不正确");
        assertFalse(id.isFinishing());
        type(id, R.id.item_mine_setting_edt_id, "11010520200115123X");
        click(id, R.id.baby_info_import_id_next);
        assertTrue(id.isFinishing());
        answer(a, ask, id);
        toast("修改成功");
        assertEquals("11010520200115123X", user.babies.get(0).identity);
        // An 18-character number keeps its first four and last four characters, with ten stars
        // between.
        waitUntil(() -> "1101**********123X".equals(text(a, R.id.tv_ID)));

        // Once a number is stored the row no longer opens the editor.
        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.ll_id);
        // With an ID stored, tapping the row starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void storedIdNumbersAreMaskedBetweenTheirFirstAndLastFour() throws Exception {
        signIn();
        String bid = addBaby("小宝", "1", "2020-01-15");
        // A 15-digit number whose middle part also starts at its second digit.
        api("Baby/update_baby_info", "bid", bid, "identity", "420120120125123");
        assertEquals("4201*******5123", text(open(bid, "小宝"), R.id.tv_ID));
        // Writing the store directly skips the server check, so a seven-character value reaches
        // the screen and is shown unmasked.
        user.babies.get(0).identity = "4201201";
        assertEquals("4201201", text(open(bid, "小宝"), R.id.tv_ID));
    }

    @Test
    public void galleryPictureBecomesTheAvatar() throws Exception {
        signIn();
        String bid = addBaby("小宝", "1", "2020-01-15");
        NewBabyInfoActivity a = open(bid, "小宝");
        click(a, R.id.iv_head);
        assertTrue(popup().isShowing());
        click(popup().getContentView().findViewById(R.id.rl_PickBySelect));
        // The chooser's gallery row starts a pick for a result; its request code is needed to
        // answer it.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The system picker answers a content:// uri.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A few bytes registered as the picked item's content, so the screen has something to read
        // and upload.
        shadowOf(context().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        shadowOf(a).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload is asynchronous; the avatar stays empty until the server stores a link.
        waitUntil(() -> !user.babies.get(0).avatar.isEmpty());
        // The stored avatar lives under the test server's uploads path.
        assertTrue(user.babies.get(0).avatar.startsWith(server.url() + "/uploads/"));
        toast("修改成功");
    }

    @Test
    public void deleteRemovesTheBabyAndCloses() throws Exception {
        signIn();
        String bid = addBaby("小宝", "1", "2020-01-15");
        NewBabyInfoActivity a = open(bid, "小宝");
        click(a, R.id.titlebar_right_tv);
        // Deleting only happens once the confirm dialog's right button is pressed.
        confirmDialog();
        toast("删除成功");
        assertTrue(user.babies.isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void listShowsTheBabiesAndOpensEach() throws Exception {
        signIn();
        addBaby("大宝", "1", "2018-03-01");
        // A baby with an empty name is listed as 未填写.
        String second = addBaby("", "2", "");
        NewBabyInfoListActivity a = start(NewBabyInfoListActivity.class);
        assertEquals("宝宝档案", text(a, R.id.titlebar_title));
        ListView lv = (ListView) a.findViewById(R.id.baby_info_list);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("大宝", text(row(lv, 0), R.id.item_baby_info_name));
        assertEquals("未填写", text(row(lv, 1), R.id.item_baby_info_name));
        // Clicking the second row opens the profile for that row's baby, which the bid extra
        // identifies.
        lv.performItemClick(row(lv, 1), 1, 1);
        ShadowActivity.IntentForResult open = next(a, NewBabyInfoActivity.class);
        assertEquals(second, open.intent.getStringExtra("bid"));
    }

    @Test
    public void idCardValidatorChecksFormDateAndCheckCharacter() {
        // A lowercase x is accepted as the check character as well as X.
        assertTrue(IdCardValidator.isValidate18Idcard("11010520200115123X"));
        assertTrue(IdCardValidator.isValidate18Idcard("11010520200115123x"));
        assertTrue(IdCardValidator.isValidate18Idcard("440304201907040014"));
        assertFalse(IdCardValidator.isValidate18Idcard("110105202001151230")); // wrong check character
        assertFalse(IdCardValidator.isValidate18Idcard("110105202002301236")); // 30 February
        assertFalse(IdCardValidator.isValidate18Idcard("110105209901011234")); // born in the future
        assertFalse(IdCardValidator.isValidate18Idcard("11010520200115123")); // 17 characters
        // A letter before the check character is rejected, as is the empty string.
        assertFalse(IdCardValidator.isValidate18Idcard("1101052020011512AX"));
        assertFalse(IdCardValidator.isValidate18Idcard(""));
    }
}
