/*
 * Walks the insurance purchase: health notice, policy form, server order, confirmation and pay
 * choices. Tests start each screen with the ORDER JSON extra or follow startNext from the previous
 * screen. They fill the form through its dialogs and text fields, then check what the server
 * stored on the user's orders and what the confirmation shows. Helpers post orders and contacts
 * straight to the server API, so prefilling can be tested without going through the form.
 */
package com.jalvivik.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalvivik.R;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.mine.policy.MinePolicyDetailActivity;
import com.jalvivik.ui.product.ConfirmOrderActivity;
import com.jalvivik.ui.product.ExtraNotifyActivity;
import com.jalvivik.ui.product.ProductDetailActivity;
import com.jalvivik.ui.product.WritePolicyActivity;
import com.jalvivik.view.dialog.ContactsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.Store;

/** Health notice, policy form and order, confirmation and payment. */
public class InsurancePurchaseTest extends InsuranceTestBase {

    /**
     * The product JSON every screen receives: an empty order number, a total of 59.00 and one
     * item.
     */
    static final String ORDER = "{\"productNumber\":\"102006\",\"productName\":\"少儿综合意外险\",\"orderNumberId\":\"\","
            + "\"totalPrice\":\"59.00\",\"buyNumber\":1,\"product_is_send\":0}";
    /**
     * saveContact derives its fields from these numbers: characters 6..13 give the birth date,
     * 1990-01-02 here and 2018-03-12 for the baby, and an odd 17th character means "1" (male); 3
     * here, 4 for the baby, which gives "2".
     */
    static final String FATHER_ID = "110105199001021238";
    static final String BABY_ID = "110105201803121249";

    static WritePolicyActivity openForm() {
        return start(WritePolicyActivity.class, new Intent().putExtra("detail_write_policy", ORDER));
    }

    /** Relation 父亲, then the holder section opened. */
    static void chooseFather(WritePolicyActivity form) {
        // Row 1 of the relation list is 父亲, row 0 being the --请选择-- placeholder. The holder
        // section only opens after a relation is chosen.
        click(form, R.id.tv_policy_relation_name);
        pick(R.id.dialog_choose_list, 1);
        click(form, R.id.tv_policy_person_insure_state);
    }

    static void fillHolder(WritePolicyActivity form) {
        ((EditText) form.findViewById(R.id.edt_policy_person_insure_name)).setText("张三");
        click(form, R.id.tv_policy_person_insure_id_type);
        // Row 2 of the ID-type list is 身份证, the type the number check and the birthday filling
        // apply to.
        pick(R.id.dialog_choose_list, 2);
        type((EditText) form.findViewById(R.id.edt_policy_person_insure_id_number), FATHER_ID);
        ((EditText) form.findViewById(R.id.edt_policy_person_insure_phone_number)).setText("13912345678");
        ((EditText) form.findViewById(R.id.edt_policy_person_insure_email)).setText("zhangsan@mail.cn");
    }

    @Test
    public void productPageBuyGoesThroughHealthNoticeAndFormToTheServersOrder() {
        signIn();
        ProductDetailActivity detail = start(ProductDetailActivity.class,
                new Intent().putExtra("product_link", "https://wap.app.example/NewProduct/detail?pro_num=102006"));
        ((ProductDetailActivity.JavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.mWebview))
                .getJavascriptInterface("android")).app_insurance_buy(ORDER);

        // The buy call starts the health notice; startNext follows it from the product page.
        ExtraNotifyActivity notify = startNext(detail, ExtraNotifyActivity.class);
        assertEquals(notify.getString(R.string.health_notify_content_shidai_102006),
                text(notify, R.id.tv_extra_notify_content));
        // Answering no, then next, is the only way forward.
        click(notify, R.id.tv_btn_no);
        click(notify, R.id.tv_btn_next);

        WritePolicyActivity form = startNext(notify, WritePolicyActivity.class);
        assertEquals("少儿综合意外险", text(form, R.id.tv_policy_insurance_name));
        // The total is shown with a full-width yen sign and two decimals.
        assertEquals("\uffe559.00", text(form, R.id.tv_policy_price_total));
        chooseFather(form);
        fillHolder(form);
        click(form, R.id.tv_btn_policy_person_insure_next);
        assertEquals("已填", text(form, R.id.tv_policy_person_insure_state));
        ((EditText) form.findViewById(R.id.edt_policy_person_insured_name)).setText("张小宝");
        click(form, R.id.tv_policy_person_insured_id_type);
        pick(R.id.dialog_choose_list, 2);
        type((EditText) form.findViewById(R.id.edt_policy_person_insured_id_number), BABY_ID);
        click(form, R.id.tv_btn_policy_person_insured_next);
        assertEquals("已填", text(form, R.id.tv_policy_person_insured_state));
        click(form, R.id.tv_policy_start_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker's default date is enough to enable submit.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(form.findViewById(R.id.tv_btn_write_policy_submit).isEnabled());

        click(form, R.id.tv_btn_write_policy_submit);
        // The terms checkbox is checked before the order is sent.
        assertEquals("请同意《保险条款》", latestToast());
        click(form, R.id.img_policy_treaty_read);
        click(form, R.id.tv_btn_write_policy_submit);
        // The confirmation screen starts only after the server accepted the order.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        Store.Order order = user.orders.get(0);
        // The stored birth date and sex come from the baby's ID number rather than separate input,
        // and the 父亲 choice is stored as relation "6".
        assertEquals("张小宝", order.fields.get("b_name"));
        assertEquals("2018-03-12", order.fields.get("b_birth"));
        assertEquals("2", order.fields.get("b_sex"));
        assertEquals("6", order.fields.get("b_relation"));
        ConfirmOrderActivity confirm = startNext(form, ConfirmOrderActivity.class);
        waitUntil(() -> !text(confirm, R.id.activity_confirm_tv_name).isEmpty());
        assertEquals("少儿综合意外险", text(confirm, R.id.activity_confirm_tv_name));
        assertEquals("张小宝", text(confirm, R.id.activity_confirm_tv_people));
        // The amount due is shown as 59.0, not in the 59.00 form used on the form.
        assertEquals("还需支付：¥59.0", text(confirm, R.id.activity_confirm_tv_money));
        assertFalse(order.paid);
    }

    @Test
    public void healthNoticeNeedsAnAnswerAndAYesStopsThePurchase() {
        ExtraNotifyActivity notify = start(ExtraNotifyActivity.class, new Intent().putExtra("detail_write_policy", ORDER));
        click(notify, R.id.tv_btn_next);
        // Next without a yes or no only toasts.
        assertEquals("您尚未选择是否存在上述状况~", latestToast());
        click(notify, R.id.tv_btn_yes);
        click(notify, R.id.tv_btn_next);
        // A yes shows a blocking dialog and starts no screen.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您的健康告知存在问题，暂无法进行投保，您可以重新选择~"));
        assertNull(shadowOf(notify).getNextStartedActivity());
    }

    @Test
    public void holderFieldsAreCheckedInScreenOrder() {
        signIn();
        WritePolicyActivity form = openForm();
        // Opening a section before its prerequisite toasts which step comes first.
        click(form, R.id.tv_policy_person_insure_state);
        assertEquals("请先选择与被保险人关系", latestToast());
        click(form, R.id.tv_policy_person_insured_state);
        assertEquals("请先填写完整投保人信息", latestToast());
        chooseFather(form);
        assertEquals(Arrays.asList("--请选择--", "父亲", "母亲", "其他"), rows(R.id.dialog_choose_list));
        EditText name = form.findViewById(R.id.edt_policy_person_insure_name);
        EditText number = form.findViewById(R.id.edt_policy_person_insure_id_number);
        EditText phone = form.findViewById(R.id.edt_policy_person_insure_phone_number);
        EditText email = form.findViewById(R.id.edt_policy_person_insure_email);
        // Pressing next reports only the first failing field, in screen order; each fix then moves
        // the error one field on, so expected and fixes must stay the same length and in step.
        String[] expected = {"姓名不能为空", "姓名格式不正确", "请选择证件类型", "证件号码不能为空", "身份证号格式不正确",
                "请输入正确的手机号", "请输入正确的邮箱"};
        Runnable[] fixes = {
            () -> name.setText("Zhang"),
            () -> name.setText("张三"),
            () -> {
                click(form, R.id.tv_policy_person_insure_id_type);
                pick(R.id.dialog_choose_list, 2);
            },
            () -> type(number, "110105199001021239"),
            () -> {
                // The field is cleared first so the valid number replaces the wrong one instead of
                // adding to it.
                number.setText("");
                type(number, FATHER_ID);
            },
            () -> phone.setText("13912345678"),
            () -> email.setText("zhangsan@mail.cn"),
        };
        for (int i = 0; i < expected.length; i++) {
            click(form, R.id.tv_btn_policy_person_insure_next);
            assertEquals(expected[i], latestToast());
            fixes[i].run();
        }
        // The list left by the loop's pick is the ID-type list, whose rows this confirms.
        assertEquals(Arrays.asList("户口本", "出生证", "身份证", "其他"), rows(R.id.dialog_choose_list));
        click(form, R.id.tv_btn_policy_person_insure_next);
        assertEquals("已填", text(form, R.id.tv_policy_person_insure_state));
    }

    @Test
    public void idNumberFillsAndLocksBirthdayAndSex() {
        WritePolicyActivity form = openForm();
        chooseFather(form);
        click(form, R.id.tv_policy_person_insure_id_type);
        pick(R.id.dialog_choose_list, 2);
        EditText number = form.findViewById(R.id.edt_policy_person_insure_id_number);
        type(number, FATHER_ID);
        // A valid ID fills the birthday, and sex follows the parity of its 17th character.
        assertEquals("1990-01-02", text(form, R.id.tv_policy_person_insure_birthday));
        assertTrue(form.findViewById(R.id.tv_policy_person_insure_sex_man).isSelected());
        // Tapping the other sex does not change it while the ID decides it.
        click(form, R.id.tv_policy_person_insure_sex_woman);
        assertTrue(form.findViewById(R.id.tv_policy_person_insure_sex_man).isSelected());
        number.setText("");
        // An even 17th character selects 女 and a new birthday.
        type(number, "110105198512030043");
        assertEquals("1985-12-03", text(form, R.id.tv_policy_person_insure_birthday));
        assertTrue(form.findViewById(R.id.tv_policy_person_insure_sex_woman).isSelected());
        // another type clears what the ID number filled in
        click(form, R.id.tv_policy_person_insure_id_type);
        // Row 0 is 户口本; switching to it clears the birthday and sex filled from the ID.
        pick(R.id.dialog_choose_list, 0);
        assertEquals("户口本", text(form, R.id.tv_policy_person_insure_id_type));
        assertEquals("", text(form, R.id.tv_policy_person_insure_birthday));
        assertFalse(form.findViewById(R.id.tv_policy_person_insure_sex_woman).isSelected());
    }

    @Test
    public void formStartsFilledWithTheLastOrdersPeople() throws Exception {
        // The form prefills both sections from the user's last order on the server.
        signIn();
        postOrder();
        WritePolicyActivity form = openForm();
        waitUntil(() -> "已填".equals(text(form, R.id.tv_policy_person_insured_state)));
        assertEquals("已填", text(form, R.id.tv_policy_person_insure_state));
        assertEquals("父亲", text(form, R.id.tv_policy_relation_name));
        assertEquals("张三", text(form, R.id.edt_policy_person_insure_name));
        assertEquals("身份证", text(form, R.id.tv_policy_person_insure_id_type));
        assertTrue(form.findViewById(R.id.tv_policy_person_insure_sex_man).isSelected());
        assertEquals("张小宝", text(form, R.id.edt_policy_person_insured_name));
        assertEquals("2018-03-12", text(form, R.id.tv_policy_person_insured_birthday));
        assertTrue(form.findViewById(R.id.tv_policy_person_insured_sex_woman).isSelected());
    }

    @Test
    public void formFromASelfOrderShowsOnlyTheHoldersSection() throws Exception {
        signIn();
        // Relation "1" means the holder insures themself, so only the holder section, titled 本人信息,
        // is shown.
        postOrder("1");
        WritePolicyActivity form = openForm();
        waitUntil(() -> "已填".equals(text(form, R.id.tv_policy_person_insured_state)));
        assertEquals("本人信息", text(form, R.id.tv_policy_person_insure_title));
        assertEquals(View.GONE, form.findViewById(R.id.ll_policy_person_insured_state).getVisibility());
    }

    @Test
    public void savedContactsFillTheHolderAndTheFirstRowClearsIt() throws Exception {
        signIn();
        saveContact("李四", FATHER_ID, "13911112222");
        saveContact("王芳", "110105198512030043", "13933334444");
        WritePolicyActivity form = openForm();
        chooseFather(form);
        // Contacts load asynchronously, so the button is clicked again until the contacts dialog
        // is the one on screen.
        waitUntil(() -> {
            click(form, R.id.tv_btn_policy_person_insure_contacts);
            return ShadowDialog.getLatestDialog() instanceof ContactsDialog;
        });
        // Row 0 clears the holder fields; the saved contacts follow in the order they were saved.
        assertEquals(Arrays.asList("--清空常用联系人--", "李四", "王芳"), rows(R.id.dialog_choose_list));
        pick(R.id.dialog_choose_list, 2);
        assertEquals("王芳", text(form, R.id.edt_policy_person_insure_name));
        assertEquals("身份证", text(form, R.id.tv_policy_person_insure_id_type));
        assertEquals("110105198512030043", text(form, R.id.edt_policy_person_insure_id_number));
        // A chosen contact fills the ID-derived birthday and sex as typing the number would.
        assertEquals("1985-12-03", text(form, R.id.tv_policy_person_insure_birthday));
        assertTrue(form.findViewById(R.id.tv_policy_person_insure_sex_woman).isSelected());
        assertEquals("13933334444", text(form, R.id.edt_policy_person_insure_phone_number));
        click(form, R.id.tv_btn_policy_person_insure_contacts);
        pick(R.id.dialog_choose_list, 0);
        assertEquals("", text(form, R.id.edt_policy_person_insure_name));
        assertEquals("", text(form, R.id.tv_policy_person_insure_id_type));
        assertFalse(form.findViewById(R.id.tv_policy_person_insure_sex_woman).isSelected());
    }

    @Test
    public void confirmationShowsTheOrderAndItsButtonOnlyAsksForTheApp() throws Exception {
        signIn();
        // Opens the confirmation for an order posted straight to the server, bypassing the form.
        ConfirmOrderActivity confirm = openConfirmation(postOrder());
        assertEquals("被保险人：", text(confirm, R.id.activity_confirm_tv_peopleStr));
        assertTrue(text(confirm, R.id.activity_confirm_tv_time).contains("2030-01-01"));
        assertEquals("59.00", text(confirm, R.id.confirm_tv_price));
        click(confirm, R.id.activity_confirm_btn_import_order);
        // The main button only toasts asking for the app, and leaves the order unpaid.
        assertEquals("请您下载示例App进行投保，感谢您的配合", latestToast());
        click(confirm, R.id.activity_confirm_ll_detail);
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MinePolicyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail link ends with the order's server number.
        assertTrue(detail.getStringExtra("link").endsWith("num_id=" + user.orders.get(0).num));
    }

    @Test
    public void unpaidAlipayAnswerShowsPayFailedAndWeChatNeedsItsApp() throws Exception {
        signIn();
        ConfirmOrderActivity confirm = openConfirmation(postOrder());
        // The pay chooser is read from the activity's popupConfirmOrder field.
        PopupWindow payChooser = ReflectionHelpers.getField(confirm, "popupConfirmOrder");
        click(payChooser.getContentView().findViewById(R.id.popup_confirm_pay_wx));
        // WeChat is not installed in the test environment, so choosing it only toasts.
        waitUntil(() -> "请先安装微信客户端".equals(latestToast()));
        click(payChooser.getContentView().findViewById(R.id.popup_confirm_pay_alipay));
        // A failed Alipay answer still opens the policy list, at position 2.
        waitUntil(() -> "支付失败".equals(latestToast()));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MinePolicyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mine_policy_position", -1));
        assertFalse(user.orders.get(0).paid);
    }

    @Test
    public void weChatRefusalWithoutDataLeavesTheScreenUsable() throws Exception {
        signIn();
        ConfirmOrderActivity confirm = openConfirmation(postOrder());
        errorsWithoutData();
        PopupWindow payChooser = ReflectionHelpers.getField(confirm, "popupConfirmOrder");
        click(payChooser.getContentView().findViewById(R.id.popup_confirm_pay_wx));
        answered();
        // After the WeChat attempt the main button still answers, so the screen is left usable.
        click(confirm, R.id.activity_confirm_btn_import_order);
        assertEquals("请您下载示例App进行投保，感谢您的配合", latestToast());
    }

    private ConfirmOrderActivity openConfirmation(String num) {
        // The confirmation loads the order by number and product, so callers wait for the name to
        // appear before reading.
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class,
                new Intent().putExtra("order_number", num).putExtra("product_mun", "102006"));
        waitUntil(() -> !text(confirm, R.id.activity_confirm_tv_name).isEmpty());
        return confirm;
    }

    private String postOrder() throws Exception {
        // Defaults to relation "6", the 父亲 case the form tests use.
        return postOrder("6");
    }

    private String postOrder(String relation) throws Exception {
        // The server answers with the new order number in its data field.
        return api("App/postOrder", "pro_num", "102006", "b_relation", relation, "s_time", "2030-01-01", "buy_count", "1",
                "t_name", "张三", "t_paper_type", "1", "t_paper_num", FATHER_ID, "t_birth", "1990-01-02", "t_sex", "1",
                "t_tel", "13912345678", "t_email", "zhangsan@mail.cn",
                "b_name", "张小宝", "b_paper_type", "1", "b_paper_num", BABY_ID, "b_birth", "2018-03-12", "b_sex", "2")
                .get("data").getAsString();
    }

    private void saveContact(String name, String id, String tel) throws Exception {
        // Birth date and sex are cut from the ID number: "110105198512030043" gives 1985-12-03,
        // and its 17th character 4 is even, so sex "2".
        api("App/saveUserContact", "perType", "1", "t_name", name, "t_paper_type", "1", "t_paper_num", id,
                "t_birth", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14),
                "t_sex", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2", "t_tel", tel, "t_email", "");
    }
}
