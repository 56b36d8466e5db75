/*
 * Drives the address list, editor and picker against the test server as a signed-in user whose
 * addresses the tests seed through addAddresses. The list() helper waits until the list shows the
 * given number of rows, since rows arrive after the screen starts, and returns the ListView for
 * reading rows. Screens opened for a result are started from the intent next() takes, and answer()
 * hands the editor's result back, after which the list is awaited again at its new size.
 */
package com.jalvivik.baby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvivik.R;
import com.jalvivik.ui.shopping.ManageGoodsAddressActivity;
import com.jalvivik.ui.shopping.NewAddressActivity;
import com.jalvivik.ui.shopping.NewAddressEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing and picking addresses, with the limit of 10 addresses. */
public class AddressTest extends BabyTestBase {

    private ListView list(Activity a, int rows) {
        ListView lv = (ListView) a.findViewById(R.id.Mlistview);
        waitUntil(() -> lv.getAdapter().getCount() == rows);
        return lv;
    }

    @Test
    public void manageSetsDefaultAndDeletes() throws Exception {
        signIn();
        addAddresses(3);
        ManageGoodsAddressActivity a = start(ManageGoodsAddressActivity.class);
        assertEquals("管理收货地址", text(a, R.id.titlebar_title));
        ListView lv = list(a, 3);
        // Seeded addresses keep their order: row i holds 收货人 followed by i+1, with the matching
        // street number.
        assertEquals("收货人2", text(row(lv, 1), R.id.item_address_name));
        assertEquals("广东省深圳市南山区科技园2号", text(row(lv, 1), R.id.item_address_detail));

        // Row 0 is already the default, so tapping it only toasts.
        click(row(lv, 0).findViewById(R.id.item_address_default));
        toast("已经是默认地址了");

        click(row(lv, 1).findViewById(R.id.item_address_default));
        toast("设置成功");
        // The default mark moves: row 1 now reads 默认地址, row 0 goes back to 设为默认, and the server's
        // address follows.
        waitUntil(() -> "默认地址".equals(text(row(lv, 1), R.id.item_address_default)));
        assertEquals("设为默认", text(row(lv, 0), R.id.item_address_default));
        assertTrue(user.addresses.get(1).isDefault);

        // Deleting asks for confirmation; afterwards the first two rows are unchanged.
        click(row(lv, 2).findViewById(R.id.item_address_del));
        confirmDialog();
        toast("删除成功");
        list(a, 2);
        assertEquals(2, user.addresses.size());
        assertEquals("收货人1", text(row(lv, 0), R.id.item_address_name));
        assertEquals("收货人2", text(row(lv, 1), R.id.item_address_name));
    }

    @Test
    public void editorAddsAndEdits() throws Exception {
        signIn();
        addAddresses(1);
        ManageGoodsAddressActivity a = start(ManageGoodsAddressActivity.class);
        ListView lv = list(a, 1);

        click(a, R.id.tv_NewAddress);
        ShadowActivity.IntentForResult add = next(a, NewAddressEditActivity.class);
        NewAddressEditActivity e = start(NewAddressEditActivity.class, add.intent);
        assertEquals("新增地址", text(e, R.id.titlebar_title));
        type(e, R.id.edt_address_name, "李四");
        type(e, R.id.edt_address_tel, "13700137000");
        type(e, R.id.edt_address_province, "北京市");
        type(e, R.id.edt_address_city, "北京市");
        type(e, R.id.edt_address_area, "海淀区");
        type(e, R.id.edt_address_detail, "中关村1号");
        click(e, R.id.tv_address_save);
        toast("添加成功");
        assertTrue(e.isFinishing());
        // answer() hands the editor's result to the list screen, which then shows the new address
        // as the second row.
        answer(a, add, e);
        list(a, 2);
        assertEquals("李四", text(row(lv, 1), R.id.item_address_name));

        click(row(lv, 1).findViewById(R.id.item_address_edit));
        ShadowActivity.IntentForResult edit = next(a, NewAddressEditActivity.class);
        // Editing passes the address id, and the editor fills its fields from the server before
        // the name is changed.
        assertEquals(user.addresses.get(1).id, edit.intent.getStringExtra("address_id"));
        NewAddressEditActivity e2 = start(NewAddressEditActivity.class, edit.intent);
        assertEquals("编辑地址", text(e2, R.id.titlebar_title));
        waitUntil(() -> "中关村1号".equals(text(e2, R.id.edt_address_detail)));
        type(e2, R.id.edt_address_name, "王五");
        click(e2, R.id.tv_address_save);
        toast("修改成功");
        answer(a, edit, e2);
        waitUntil(() -> "王五".equals(text(row(lv, 1), R.id.item_address_name)));
        assertEquals("王五", user.addresses.get(1).name);
        // Saving an edit changes that address in place, so the count stays at two.
        assertEquals(2, user.addresses.size());
    }

    @Test
    public void eleventhAddressIsRefused() throws Exception {
        signIn();
        addAddresses(10);
        ManageGoodsAddressActivity a = start(ManageGoodsAddressActivity.class);
        list(a, 10);
        click(a, R.id.tv_NewAddress);
        // With 10 addresses, the add button only toasts the limit and starts nothing.
        toast("最多可添加10个地址");
        assertNull(shadowOf(a).getNextStartedActivity());

        NewAddressActivity p = start(NewAddressActivity.class, new Intent().putExtra("address_id", ""));
        // The picker shows how many more may be added: 10 minus 10 gives 0 here, and 10 minus 3
        // gives 7 below.
        waitUntil(() -> "还可以添加0个地址".equals(text(p, R.id.tv_address_num)));
        click(p, R.id.Re_new_address);
        toast("最多可添加10个地址");
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void pickerReturnsTheTappedAddressOrTheStillExistingOne() throws Exception {
        signIn();
        // With no address yet the picker offers to add the first one.
        NewAddressActivity none = start(NewAddressActivity.class, new Intent().putExtra("address_id", ""));
        waitUntil(() -> "暂无数据".equals(text(none, R.id.loading_text)));
        click(none, R.id.Re_new_address);
        // With no addresses, the picker's add row opens the editor titled for a new address.
        assertEquals("新增地址", next(none, NewAddressEditActivity.class).intent.getStringExtra("title"));

        addAddresses(3);
        String second = user.addresses.get(1).id;
        NewAddressActivity p = start(NewAddressActivity.class, new Intent().putExtra("address_id", second));
        ListView lv = list(p, 3);
        assertEquals("还可以添加7个地址", text(p, R.id.tv_address_num));
        // The incoming address's row shows the check mark; the other rows keep it INVISIBLE.
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.item_address_checked).getVisibility());
        assertEquals(View.INVISIBLE, row(lv, 2).findViewById(R.id.item_address_checked).getVisibility());
        View third = row(lv, 2);
        // Clicking row 2 finishes the picker with RESULT_OK and that address's id.
        lv.performItemClick(third, 2, 2);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(user.addresses.get(2).id, shadowOf(p).getResultIntent().getStringExtra("address_id"));

        // Back hands on the incoming address while it exists, and null once it was deleted.
        NewAddressActivity kept = start(NewAddressActivity.class, new Intent().putExtra("address_id", second));
        list(kept, 3);
        click(kept, R.id.titlebar_left);
        assertEquals(second, shadowOf(kept).getResultIntent().getStringExtra("address_id"));
        // The delete goes straight to the API, so the next picker loads only two addresses.
        api("MallAddress/delete_address", "id", second);
        NewAddressActivity gone = start(NewAddressActivity.class, new Intent().putExtra("address_id", second));
        list(gone, 2);
        click(gone, R.id.titlebar_left);
        assertTrue(gone.isFinishing());
        // With the incoming address gone, back still returns a result intent, but its address_id
        // is null.
        assertNull(shadowOf(gone).getResultIntent().getStringExtra("address_id"));
    }
}
