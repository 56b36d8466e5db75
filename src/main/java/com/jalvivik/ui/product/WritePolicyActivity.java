/*
 * Drives the form where a user fills in the policy holder (the "insure" section) and the insured
 * person, then submits the order. initView reads the product and order details from a JSON intent
 * extra and sets up fixed option lists. initData loads a default holder and insured and a
 * saved-contacts list from the server. Each section's "已填" label is set only after its field
 * checks pass, and setSubmitBtnEnabled reads those labels to turn submit on. Submitting posts the
 * order, then a check request whose status picks the next screen, and it also saves both people as
 * contacts.
 */
package com.jalvivik.ui.product;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.IntentDataDetailWritePolicy;
import com.jalvivik.model.PaperTypeData;
import com.jalvivik.model.ProductContactListData;
import com.jalvivik.model.ProductDefaultContact;
import com.jalvivik.model.RelationTypeData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.utils.DateUtil;
import com.jalvivik.utils.IdCardValidator;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.NetUtils;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.TextViewSpan;
import com.jalvivik.view.dialog.ContactsDialog;
import com.jalvivik.view.dialog.DatePickerDialogMine;
import com.jalvivik.view.dialog.DatePickerListener;
import com.jalvivik.view.dialog.IdTypeDialog;
import com.jalvivik.view.dialog.RelationDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WritePolicyActivity extends BaseActivity implements TextWatcher {

    /**
     * Tags attached to the five POST requests this screen sends: submit, check, default contact,
     * contact list and contact save.
     */
    private static final String TAG_SUBMIT = "ProductDetailActivity_submit";
    private static final String TAG_CHECK = "ProductDetailActivity_check";
    private static final String TAG_CONTACT = "ProductDetailActivity_contact";
    private static final String TAG_CONTACT_LIST = "ProductDetailActivity_list";
    private static final String TAG_CONTACT_SAVE = "ProductDetailActivity_save";

    /**
     * Views bound by ButterKnife from activity_write_policy. Fields named PInsure belong to the
     * holder section and PInsured to the insured section.
     */
    @BindView(R.id.scrollView_write_policy)
    NestedScrollView scrollViewWritePolicy;
    @BindView(R.id.tv_policy_insurance_name)
    TextView tvPolicyInsuranceName;
    @BindView(R.id.tv_policy_buy_count_one)
    TextView tvPolicyBuyCountOne;
    @BindView(R.id.tv_policy_price_total)
    TextView tvPolicyPriceTotal;
    @BindView(R.id.view_divide_relation)
    View viewDivideRelation;
    @BindView(R.id.tv_policy_relation_name)
    TextView tvRelation;
    @BindView(R.id.line_divide_relation)
    View lineDivideRelation;
    @BindView(R.id.tv_policy_person_insure_title)
    TextView tvPInsureStateTitle;
    @BindView(R.id.tv_policy_person_insure_state)
    TextView tvPInsureState;
    @BindView(R.id.img_policy_person_insure_state_arrow)
    ImageView imgPInsureStateArrow;
    @BindView(R.id.line_divide_insure)
    View lineDivideInsure;
    @BindView(R.id.view_divide_insure)
    View viewDivideInsure;
    @BindView(R.id.ll_policy_person_insured_state)
    LinearLayout llPInsuredState;
    @BindView(R.id.line_divide_insure_pull_down)
    View lineDivideInsureDown;
    @BindView(R.id.tv_policy_person_insured_state)
    TextView tvPInsuredState;
    @BindView(R.id.img_policy_person_insured_state_arrow)
    ImageView imgPInsuredStateArrow;
    @BindView(R.id.ll_policy_person_insure)
    LinearLayout llPInsureInfo;
    @BindView(R.id.ll_policy_person_insured)
    LinearLayout llPInsuredInfo;
    @BindView(R.id.copies_ll)
    LinearLayout copiesLl;
    @BindView(R.id.tv_policy_start_date)
    TextView tvStartDate;
    @BindView(R.id.img_policy_treaty_read)
    ImageView imgTreatyRead;
    @BindView(R.id.tv_policyl_treaty_info)
    TextView tvTreatyInfo;
    @BindView(R.id.tv_btn_write_policy_submit)
    TextView btnSubmit;
    @BindView(R.id.edt_policy_person_insure_name)
    EditText edtPInsureName;
    @BindView(R.id.ll_policy_person_insure_english_name)
    LinearLayout llPolicyPersonInsureEnglishName;
    @BindView(R.id.edt_policy_person_insure_english_name)
    EditText edtPolicyPersonInsureEnglishName;
    @BindView(R.id.tv_policy_person_insure_id_title)
    TextView tvPolicyPersonInsureIdTitle;
    @BindView(R.id.ll_policy_person_insure_id_type)
    LinearLayout llPolicyPersonInsureIdType;
    @BindView(R.id.tv_policy_person_insure_id_type)
    TextView tvPInsureIdType;
    @BindView(R.id.edt_policy_person_insure_id_number)
    EditText edtPInsureIdNumber;
    @BindView(R.id.ll_policy_person_insure_birthday)
    LinearLayout llPolicyPersonInsureBirthday;
    @BindView(R.id.tv_policy_person_insure_birthday)
    TextView tvPInsureBirthday;
    @BindView(R.id.ll_policy_person_insure_sex)
    LinearLayout llPolicyPersonInsureSex;
    @BindView(R.id.tv_policy_person_insure_sex_tip)
    TextView tvPolicyPersonInsureSexTip;
    @BindView(R.id.tv_policy_person_insure_sex_man)
    TextView tvPInsureSexMan;
    @BindView(R.id.tv_policy_person_insure_sex_woman)
    TextView tvPInsureSexWoman;
    @BindView(R.id.edt_policy_person_insure_phone_number)
    EditText edtPInsurePhone;
    @BindView(R.id.edt_policy_person_insure_email)
    EditText edtPInsureEmail;
    @BindView(R.id.tv_btn_policy_person_insure_next)
    TextView tvBtnPolicyPersonInsureNext;
    @BindView(R.id.ll_policy_person_insured_english_name)
    LinearLayout llPolicyPersonInsuredEnglishName;
    @BindView(R.id.edt_policy_person_insured_english_name)
    EditText edtPolicyPersonInsuredEnglishName;
    @BindView(R.id.tv_policy_person_insured_id_title)
    TextView tvPolicyPersonInsuredIdTitle;
    @BindView(R.id.ll_policy_person_insured_id_type)
    LinearLayout llPolicyPersonInsuredIdType;
    @BindView(R.id.tv_policy_person_insured_id_type)
    TextView tvPInsuredIdType;
    @BindView(R.id.edt_policy_person_insured_id_number)
    EditText edtPInsuredIdNumber;
    @BindView(R.id.ll_policy_person_insured_birthday)
    LinearLayout llPolicyPersonInsuredBirthday;
    @BindView(R.id.tv_policy_person_insured_birthday)
    TextView tvPInsuredBirthday;
    @BindView(R.id.ll_policy_person_insured_sex)
    LinearLayout llPolicyPersonInsuredSex;
    @BindView(R.id.tv_policy_person_insured_sex_tip)
    TextView tvPolicyPersonInsuredSexTip;
    @BindView(R.id.tv_policy_person_insured_sex_man)
    TextView tvPInsuredSexMan;
    @BindView(R.id.tv_policy_person_insured_sex_woman)
    TextView tvPInsuredSexWoman;
    @BindView(R.id.ll_policy_person_insured_phone_number)
    LinearLayout llPInsuredPhoneNumber;
    @BindView(R.id.edt_policy_person_insured_name)
    EditText edtPInsuredName;
    @BindView(R.id.edt_policy_person_insured_phone_number)
    EditText edtPInsuredPhoneNumber;
    @BindView(R.id.tv_btn_policy_person_insured_next)
    TextView tvBtnPolicyPersonInsuredNext;
    @BindView(R.id.ll_policy_start_date)
    LinearLayout llPolicyStartDate;
    @BindView(R.id.tv_btn_policy_person_insure_contacts)
    ImageView tvBtnPolicyPersonInsureContacts;
    @BindView(R.id.tv_btn_policy_person_insured_contacts)
    ImageView tvBtnPolicyPersonInsuredContacts;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.ll_write_policy_bottom)
    LinearLayout llWritePolicyBottom;

    /**
     * One Calendar shared by every date picker here: the start date and both birthdays.
     */
    private Calendar calendar = Calendar.getInstance();
    private String mProductNumber;
    /**
     * 0 means no relation chosen yet, and submit and the holder section stay blocked. 1 makes the
     * holder also the insured, so the insured section is hidden and its data is copied from the
     * holder. Any other value is a key from mRelationList.
     */
    private int mRelationId;
    private Animation animation_pull_down;
    /**
     * Sex codes are 0 unset, 1 male and 2 female, as written by setPInsureSexState and
     * setPInsuredSexState. ID type keys match the numeric typeKey strings in typeList, and 1 is
     * the identity-card key that afterTextChanged auto-fills from.
     */
    private int mSex_insure, mSex_insured, mIdTypeKey_insure, mIdTypeKey_insured;

    /**
     * Order id from the intent, sent as num_id by submitOrder.
     */
    private String num_id;
    private String mPrice_total;

    /**
     * When this is 1, the total price is shown as zero, but submitOrder still sends mPrice_total
     * as money.
     */
    private int product_is_send;
    private int mBuyNumber = 1;

    private List<PaperTypeData> typeList = new ArrayList<>();
    private List<RelationTypeData> mRelationList = new ArrayList<>();
    /**
     * The same list instance is passed to both ContactsDialogs, so refilling it in ListContactData
     * changes what they show. Once loaded, index 0 is the "clear" placeholder entry.
     */
    private List<ProductContactListData.DataBean> mContactList = new ArrayList<>();
    private LoadingLayout loading;
    /**
     * Id of the saved contact picked for each section, sent as cid when saving. It is an empty
     * string when nothing is picked or after the clear entry.
     */
    private String mContactList_Id_Insure = "";
    private String mContactList_Id_Insured = "";
    private ContactsDialog contactsDialog_insure;
    private ContactsDialog contactsDialog_insured;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_write_policy;
    }

    @Override
    protected void initView() {

        // This loading layout is handed to the default-contact callback, so that request's
        // progress is shown on it.
        loading = showLoading();
        setTitle("填写保单");

        // The previous screen passes the product and order details as one JSON string under
        // "detail_write_policy".
        String jsonData = getIntent().getStringExtra("detail_write_policy");
        IntentDataDetailWritePolicy intentData = GsonUtils.parseJSON(jsonData,
                IntentDataDetailWritePolicy.class);

        mProductNumber = intentData.getProductNumber();
        num_id = intentData.getOrderNumberId();
        mPrice_total = intentData.getTotalPrice();
        mBuyNumber = intentData.getBuyNumber();
        product_is_send = intentData.getProduct_is_send();

        String productName = intentData.getProductName();
        tvPolicyInsuranceName.setText(productName);
        tvPolicyBuyCountOne.setText(mBuyNumber + "");
        // A product flagged as sent (product_is_send == 1) shows a total of 0.00 whatever
        // mPrice_total holds.
        if (product_is_send == 1) {
            tvPolicyPriceTotal.setText("\uffe50.00");
        } else {
            tvPolicyPriceTotal.setText("\uffe5" + mPrice_total);
        }

        // For product number 106006, the start date is fixed to DateUtil.addDay(1), and the
        // start-date click handler skips the picker for this product.
        if (mProductNumber.equals("106006")) {
            tvStartDate.setText(DateUtil.addDay(1));
            setSubmitBtnEnabled();
        }

        // 与被保人关系
        mRelationList.clear();
        // The placeholder at index 0 has key "0", so choosing it sets mRelationId back to 0, the
        // unselected state. No entry has key 1, so the "self" relation can only come from the
        // server default.
        mRelationList.add(0, new RelationTypeData("0", "--请选择--"));
        mRelationList.add(new RelationTypeData("6", "父亲"));
        mRelationList.add(new RelationTypeData("7", "母亲"));
        mRelationList.add(new RelationTypeData("8", "其他"));

        // 证件类型
        typeList.clear();
        // Only the entry with key "1" triggers the birthday and sex auto-fill in afterTextChanged.
        // The click handlers compare the label text "身份证" instead of the key.
        typeList.add(new PaperTypeData("4", "户口本"));
        typeList.add(new PaperTypeData("7", "出生证"));
        typeList.add(new PaperTypeData("1", "身份证"));
        typeList.add(new PaperTypeData("8", "其他"));

        // 加载信息栏展开时的下拉动画
        animation_pull_down = AnimationUtils.loadAnimation(WritePolicyActivity.this,
                R.anim.pull_down);

        // The arrow and checkbox tags hold the open or checked state as Integer 0 or 1.
        // onViewClicked casts getTag() to int, so these must be set before any click arrives.
        imgPInsureStateArrow.setTag(0);
        imgPInsuredStateArrow.setTag(0);

        imgTreatyRead.setTag(0);

        // One watcher, this activity, serves both ID number fields. A change in either one runs
        // the checks for both.
        edtPInsureIdNumber.addTextChangedListener(this);
        edtPInsuredIdNumber.addTextChangedListener(this);

        // setTreaty passes mProductNumber to the clickable span, so it must run after the intent
        // data has been read.
        setTreaty();

        // Both dialogs are built while mContactList is still empty. They pick up the entries later
        // because they share the list.
        initContactsDialog();
    }

    @Override
    protected void initData() {
        // Both requests are sent at once with no order between them. The default contact may fill
        // the form before or after the contact list arrives.
        DefaultContactData();
        ListContactData();
    }

    /**
     * 默认填入投保人、被保人数据
     */
    private void DefaultContactData() {
        // Asks the server for a default holder and insured and pre-fills whichever of the two
        // comes back.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        PostRequest request = OkGo.post("https://api.policy-app.example/Api/V1_4//App/defult_contact")
                .tag(TAG_CONTACT)
                .params(params)
                .isMultipart(true);
        request.execute(new LoadingCallback<String>(loading, null) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Only status 1000 is handled. Any other status leaves the form as it is.
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 1000:

                            ProductDefaultContact mData = GsonUtils.parseJSON(responseData,
                                    ProductDefaultContact.class);
                            // getInsured() fills the insured section and getHolder() fills the insure
                            // section. Either may be null, and then that section is left
                            // untouched.
                            ProductDefaultContact.DataBean.InsuredBean bean_insured = mData
                                    .getData().getInsured();
                            ProductDefaultContact.DataBean.HolderBean bean_insure = mData
                                    .getData().getHolder();

                            if (bean_insure != null) {
                                // 投保人
                                edtPInsureName.setText(bean_insure.getName());
                                edtPInsurePhone.setText(bean_insure.getTel());
                                tvPInsureBirthday.setText(bean_insure.getBirth());
                                // Sex, paper type and relation come as strings and go through
                                // Integer.parseInt. A non-numeric value throws
                                // NumberFormatException, which the JSONException handler here does
                                // not catch.
                                setPInsureSexState(Integer.parseInt(bean_insure.getSex()));
                                edtPInsureIdNumber.setText(bean_insure.getCertificate());
                                edtPInsureEmail.setText(bean_insure.getEmail());
                                mIdTypeKey_insure = Integer.parseInt(bean_insure
                                        .getPaper_type());
                                // Looks up the ID type label by numeric key. If no key matches,
                                // the label keeps its previous text.
                                for (int i = 0; i < typeList.size(); i++) {
                                    if (Integer.parseInt(typeList.get(i).getTypeKey())
                                            == mIdTypeKey_insure) {
                                        tvPInsureIdType.setText(typeList.get(i).getTypeName());
                                        break;
                                    }
                                }
                                // Marking the section "已填" here skips the field checks of the Next
                                // button. setSubmitBtnEnabled and the insured-section toggle read
                                // only this text.
                                tvPInsureState.setText("已填");
                            }

                            if (bean_insured != null) {
                                // 被保险人
                                edtPInsuredName.setText(bean_insured.getName());
                                tvPInsuredBirthday.setText(bean_insured.getBirth());
                                setPInsuredSexState(Integer.parseInt(bean_insured.getSex()));
                                mIdTypeKey_insured = Integer.parseInt(bean_insured
                                        .getPaper_type());
                                edtPInsuredIdNumber.setText(bean_insured.getCertificate());
                                edtPInsuredPhoneNumber.setText(bean_insured.getTel());

                                // A server relation of 1 matches no entry in mRelationList, so
                                // tvRelation keeps its text. setRelationState(1) then hides the
                                // insured section and titles the holder block as the user.
                                mRelationId = Integer.parseInt(bean_insured.getRelation_type());
                                for (int i = 0; i < mRelationList.size(); i++) {
                                    if (Integer.parseInt(mRelationList.get(i).getTypeKey())
                                            == mRelationId) {
                                        tvRelation.setText(mRelationList.get(i).getTypeName());
                                        break;
                                    }
                                }
                                setRelationState(mRelationId);
                                for (int i = 0; i < typeList.size(); i++) {
                                    if (Integer.parseInt(typeList.get(i).getTypeKey())
                                            == mIdTypeKey_insured) {
                                        tvPInsuredIdType.setText(typeList.get(i).getTypeName());
                                        break;
                                    }
                                }
                                tvPInsuredState.setText("已填");

                            }

                            // Enables submit only if the filled labels and the start date now meet
                            // its rules. For product 106006 the start date is already set.
                            setSubmitBtnEnabled();

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 获取常用联系人列表
     */
    private void ListContactData() {

        // Loads the user's saved contacts into the list shared with both contact dialogs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));

        PostRequest request = OkGo.post("https://api.policy-app.example/Api/V1_4//App/contact")
                .tag(TAG_CONTACT_LIST)
                .params(params)
                .isMultipart(true);
        request.execute(new LoadingCallback<String>(null, null) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 1000:
                            ProductContactListData mData = GsonUtils.parseJSON(responseData,
                                    ProductContactListData.class);
                            // The list is replaced only when the server returns at least one
                            // contact, and then the "clear" placeholder goes first. For example, 3
                            // contacts give a list of 4 where dialog position 0 means clear. An
                            // empty result leaves the list empty, and the contact buttons then
                            // show a toast.
                            if (mData.getData() != null && mData.getData().size() > 0) {
                                mContactList.clear();
                                ProductContactListData.DataBean emptyData =
                                        new ProductContactListData.DataBean();
                                emptyData.setName("--清空常用联系人--");
                                mContactList.add(0, emptyData);
                                mContactList.addAll(mData.getData());
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 投保人、被保人添加为常用联系人
     */
    private void SaveContactData(int type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));

        if (type == 1) {

            params.put("perType", "1");
            params.put("cid", mContactList_Id_Insure);
            params.put("t_name", edtPInsureName.getText().toString());
            params.put("t_paper_type", mIdTypeKey_insure + "");
            params.put("t_paper_num", edtPInsureIdNumber.getText().toString());
            params.put("t_birth", tvPInsureBirthday.getText().toString());
            params.put("t_sex", mSex_insure + "");
            params.put("t_tel", edtPInsurePhone.getText().toString());
            params.put("t_email", edtPInsureEmail.getText().toString());

        } else {

            params.put("perType", "2");
            params.put("cid", mContactList_Id_Insured);

            if (mRelationId == 1) {
                params.put("b_name", edtPInsureName.getText().toString());
                params.put("b_paper_type", mIdTypeKey_insure + "");
                params.put("b_paper_num", edtPInsureIdNumber.getText().toString());
                params.put("b_birth", tvPInsureBirthday.getText().toString());
                params.put("b_sex", mSex_insure + "");
                params.put("b_tel", edtPInsurePhone.getText().toString());
                params.put("b_email", edtPInsureEmail.getText().toString());
            } else {
                params.put("b_name", edtPInsuredName.getText().toString());
                params.put("b_paper_type", mIdTypeKey_insured + "");
                params.put("b_paper_num", edtPInsuredIdNumber.getText().toString());
                params.put("b_birth", tvPInsuredBirthday.getText().toString());
                params.put("b_sex", mSex_insured + "");
                // The insured section has no email field, and its phone field is not sent here, so
                // both go as empty strings.
                params.put("b_tel", "");
                params.put("b_email", "");
            }
        }

        PostRequest request = OkGo.post("https://api.policy-app.example/Api/V1_4//App/saveUserContact")
                .tag(TAG_CONTACT_SAVE)
                .params(params)
                .isMultipart(true);

        // The save result is only parsed. Nothing changes on the screen whatever status comes
        // back.
        request.execute(new RequestCallback<String>(WritePolicyActivity.this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 1000:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @OnClick({R.id.tv_btn_write_policy_submit, R.id.tv_btn_policy_person_insure_next,
            R.id.tv_btn_policy_person_insured_next, R.id.tv_policy_relation_name,
            R.id.tv_policy_person_insure_state, R.id.tv_policy_person_insured_state,
            R.id.tv_policy_person_insure_birthday, R.id.tv_policy_person_insure_sex_man,
            R.id.tv_policy_person_insure_sex_woman, R.id.tv_policy_person_insured_birthday,
            R.id.tv_policy_person_insured_sex_man, R.id.tv_policy_person_insured_sex_woman,
            R.id.tv_policy_person_insure_id_type, R.id.tv_policy_person_insured_id_type,
            R.id.tv_policy_start_date, R.id.tv_btn_policy_person_insure_contacts,
            R.id.tv_btn_policy_person_insured_contacts, R.id.img_policy_treaty_read})
    public void onViewClicked(View view) {
        // Central click handler for every view listed in @OnClick, dispatched by view id.
        switch (view.getId()) {

            case R.id.tv_btn_write_policy_submit://提交到确认单 submit order
                // The checkbox tag must be 1 (agreed) before anything is sent.
                int tagTreaty2 = (int) imgTreatyRead.getTag();
                switch (tagTreaty2) {
                    case 0:
                        ToastUtils.showShort("请同意《保险条款》");
                        break;
                    case 1:
                        if (mRelationId == 0) {
                            ToastUtils.showShort("请先选择与被保险人关系");
                        } else {
                            // The order request and both contact saves go out one after another
                            // without waiting for each other, so a failed order still saves the
                            // contacts.
                            submitOrder();
                            SaveContactData(1);
                            SaveContactData(2);
                        }
                        break;
                }
                break;

            case R.id.tv_policy_start_date:
                // The picker opens only for products other than 106006, whose start date is fixed.
                // Picking a date re-runs the submit check through the listener.
                if (!mProductNumber.equals("106006")) {
                    DatePickerListener d = new DatePickerListener(calendar, tvStartDate);
                    d.setOnDateChangeListener(new DatePickerListener.OnDateChangeListener() {
                        @Override
                        public void onDateChange() {
                            setSubmitBtnEnabled();
                        }
                    });
                    DatePickerDialogMine datePickerDialog =
                            new DatePickerDialogMine(WritePolicyActivity.this, d, calendar);
                    // The bounds are given as DAY_OF_YEAR amounts 1 and 30 to the custom picker.
                    datePickerDialog.setMinDate(Calendar.DAY_OF_YEAR, 1);
                    datePickerDialog.setMaxDate(Calendar.DAY_OF_YEAR, 30);
                    datePickerDialog.show();
                }
                break;

            case R.id.img_policy_treaty_read:
                // Flips the agreement tag between 0 and 1 and swaps the checkbox image to match.
                int tagTreaty = (int) imgTreatyRead.getTag();
                switch (tagTreaty) {
                    case 0:
                        setImgTreatyState(1);
                        break;
                    case 1:
                        setImgTreatyState(0);
                        break;
                }
                break;

            case R.id.tv_btn_policy_person_insure_contacts:
                // The dialog needs a network connection. A non-empty list means the contact
                // request returned at least one contact, because the placeholder is added only
                // then.
                if (!NetUtils.isNetworkConnected(this)) {
                    ToastUtils.showShort("当前网络不可用");
                } else {
                    if (mContactList != null && mContactList.size() > 0) {
                        contactsDialog_insure.show();
                    } else {
                        ToastUtils.showShort("您暂无常用联系人");
                    }
                }
                break;

            case R.id.tv_btn_policy_person_insured_contacts:
                if (!NetUtils.isNetworkConnected(this)) {
                    ToastUtils.showShort("当前网络不可用");
                } else {
                    if (mContactList != null && mContactList.size() > 0) {
                        contactsDialog_insured.show();
                    } else {
                        ToastUtils.showShort("您暂无常用联系人");
                    }
                }
                break;

            case R.id.tv_policy_relation_name://与被保人关系
                if (mRelationList != null && mRelationList.size() > 0) {
                    final RelationDialog relationDialog =
                            new RelationDialog(WritePolicyActivity.this, mRelationList);
                    relationDialog.setOnItemClickListener(new RelationDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            relationDialog.dismiss();
                            // Position 0 empties the label, and its key "0" sets mRelationId back
                            // to 0. setSubmitBtnEnabled cannot re-disable submit, so a button
                            // enabled earlier stays enabled.
                            if (position == 0) {
                                tvRelation.setText("");
                            } else {
                                tvRelation.setText(mRelationList.get(position).getTypeName());
                            }
                            mRelationId =
                                    Integer.parseInt(mRelationList.get(position).getTypeKey());
                            setRelationState(mRelationId);
                            setSubmitBtnEnabled();
                        }
                    });
                    relationDialog.show();
                }
                break;

            case R.id.tv_policy_person_insure_state://填写投保人信息
                // The holder section cannot be opened until a relation is chosen. The tag decides
                // whether the click opens or closes it.
                if (mRelationId != 0) {
                    int tagPInsure = (int) imgPInsureStateArrow.getTag();
                    switch (tagPInsure) {
                        case 0:
                            setPInsureLayoutState(1);
                            break;
                        case 1:
                            setPInsureLayoutState(0);
                            break;
                    }
                } else {
                    ToastUtils.showShort("请先选择与被保险人关系");
                }
                break;

            case R.id.tv_policy_person_insured_state://填写被保人信息
                // The insured section opens only after the holder section shows "已填".
                if (tvPInsureState.getText().equals("已填")) {
                    int tagPInsured = (int) imgPInsuredStateArrow.getTag();
                    switch (tagPInsured) {
                        case 0:
                            setPInsuredLayoutState(1);
                            break;
                        case 1:
                            setPInsuredLayoutState(0);
                            break;
                    }
                } else {
                    ToastUtils.showShort("请先填写完整投保人信息");
                }
                break;

            case R.id.tv_policy_person_insure_id_type://选择证件类型
                final IdTypeDialog idTypeDialog_insure = new IdTypeDialog(WritePolicyActivity.this,
                        typeList);
                idTypeDialog_insure.setOnItemClickListener(new IdTypeDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        idTypeDialog_insure.dismiss();
                        // When the type actually changes, the old number is cleared. If the old
                        // type was the identity card, the birthday and sex it filled in are
                        // cleared as well.
                        String lastType = tvPInsureIdType.getText().toString();
                        String currentType = typeList.get(position).getTypeName();
                        tvPInsureIdType.setText(currentType);
                        mIdTypeKey_insure = Integer.parseInt(typeList.get(position).getTypeKey());
                        if (!currentType.equals(lastType)) {
                            edtPInsureIdNumber.setText("");
                            if (lastType.equals("身份证")) {
                                tvPInsureBirthday.setText("");
                                setPInsureSexState(0);
                            }
                        }
                    }
                });
                idTypeDialog_insure.show();
                break;

            case R.id.tv_policy_person_insured_id_type:
                final IdTypeDialog idTypeDialog_insured = new IdTypeDialog(
                        WritePolicyActivity.this, typeList);
                idTypeDialog_insured.setOnItemClickListener(new IdTypeDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        idTypeDialog_insured.dismiss();
                        String lastType = tvPInsuredIdType.getText().toString();
                        String currentType = typeList.get(position).getTypeName();
                        tvPInsuredIdType.setText(currentType);
                        mIdTypeKey_insured =
                                Integer.parseInt(typeList.get(position).getTypeKey());
                        if (!currentType.equals(lastType)) {
                            edtPInsuredIdNumber.setText("");
                            if (lastType.equals("身份证")) {
                                tvPInsuredBirthday.setText("");
                                setPInsuredSexState(0);
                            }
                        }
                    }
                });
                idTypeDialog_insured.show();
                break;

            case R.id.tv_policy_person_insure_birthday://投保人生日
                // When an identity-card number is legal and the birthday is already filled, the
                // click does nothing, so the birthday from the ID cannot be edited by hand.
                if (!StringUtils.isNullOrEmpty(tvPInsureBirthday.getText().toString())
                        && tvPInsureIdType.getText().equals("身份证")
                        && StringUtils.isLegalIdCard(edtPInsureIdNumber.getText().toString()
                )) {
                    // 生日已由身份证号填入，不允许手动修改
                } else {
                    DatePickerDialogMine datePickerDialog = new DatePickerDialogMine(
                            WritePolicyActivity.this, new DatePickerListener(calendar,
                            tvPInsureBirthday), calendar);
                    // The upper bound is passed as a DAY_OF_YEAR amount of 0 to the custom picker.
                    datePickerDialog.setMaxDate(Calendar.DAY_OF_YEAR, 0);
                    datePickerDialog.show();
                }
                break;

            case R.id.tv_policy_person_insured_birthday://被保人生日
                if (!StringUtils.isNullOrEmpty(tvPInsuredBirthday.getText().toString())
                        && tvPInsuredIdType.getText().equals("身份证")
                        && StringUtils.isLegalIdCard(edtPInsuredIdNumber.getText().toString()
                )) {
                    // 生日已由身份证号填入，不允许手动修改
                } else {
                    DatePickerDialogMine datePickerDialog1 = new DatePickerDialogMine(
                            WritePolicyActivity.this, new DatePickerListener(calendar,
                            tvPInsuredBirthday), calendar);
                    datePickerDialog1.setMaxDate(Calendar.DAY_OF_YEAR, 0);
                    datePickerDialog1.show();
                }
                break;

            case R.id.tv_policy_person_insure_sex_man:
                // The tap changes sex unless all three hold: a sex is already set, the type label
                // is the identity card, and the number is legal. For example, after a valid ID has
                // set male, tapping female does nothing.
                if (!(tvPInsureSexMan.isSelected() || tvPInsureSexWoman.isSelected())
                        || !tvPInsureIdType.getText().equals("身份证")
                        || !StringUtils.isLegalIdCard(edtPInsureIdNumber.getText().toString())) {
                    setPInsureSexState(1);
                }
                break;

            case R.id.tv_policy_person_insure_sex_woman:
                if (!(tvPInsureSexMan.isSelected() || tvPInsureSexWoman.isSelected())
                        || !tvPInsureIdType.getText().equals("身份证")
                        || !StringUtils.isLegalIdCard(edtPInsureIdNumber.getText().toString())) {
                    setPInsureSexState(2);
                }
                break;

            case R.id.tv_policy_person_insured_sex_man:
                if (!(tvPInsuredSexMan.isSelected() || tvPInsuredSexWoman.isSelected())
                        || !tvPInsuredIdType.getText().equals("身份证")
                        || !StringUtils.isLegalIdCard(edtPInsuredIdNumber.getText().toString())) {
                    setPInsuredSexState(1);
                }
                break;

            case R.id.tv_policy_person_insured_sex_woman:
                if (!(tvPInsuredSexMan.isSelected() || tvPInsuredSexWoman.isSelected())
                        || !tvPInsuredIdType.getText().equals("身份证")
                        || !StringUtils.isLegalIdCard(edtPInsuredIdNumber.getText().toString())) {
                    setPInsuredSexState(2);
                }
                break;

            // Checks run in a fixed order, and the first failure shows a toast and stops:
            // non-empty name; at least 2 characters, all Chinese; ID type; number; 18-digit ID
            // check when the type is the identity card; birthday; sex; phone; email. Failures on a
            // text field also focus it and open the keyboard.
            case R.id.tv_btn_policy_person_insure_next://投保人信息填写完成
                if (!StringUtils.isNullOrEmpty(edtPInsureName.getText().toString())) {
                    if (edtPInsureName.getText().toString().length() >= 2
                            && StringUtils.isAllChinese(edtPInsureName.getText().toString())) {
                        if (!StringUtils.isNullOrEmpty(tvPInsureIdType.getText())) {
                            if (!StringUtils.isNullOrEmpty(edtPInsureIdNumber.getText().toString
                                    ())) {
                                if (tvPInsureIdType.getText().toString().equals("身份证")
                                        && !IdCardValidator.isValidate18Idcard(edtPInsureIdNumber
                                        .getText().toString())) {
                                    ToastUtils.showShort("身份证号格式不正确");
                                    edtPInsureIdNumber.requestFocus();
                                    KeyBoardUtils.openKeyboard(edtPInsureIdNumber, this);
                                } else {
                                    if (!StringUtils.isNullOrEmpty(tvPInsureBirthday.getText())) {
                                        if (tvPInsureSexMan.isSelected() || tvPInsureSexWoman
                                                .isSelected()) {
                                            if (!StringUtils.isNullOrEmpty
                                                    (edtPInsurePhone.getText().toString())
                                                    && StringUtils.isPhoneNumber
                                                    (edtPInsurePhone.getText().toString())) {
                                                if (!StringUtils.isNullOrEmpty
                                                        (edtPInsureEmail.getText().toString())
                                                        && StringUtils.isEmail(edtPInsureEmail
                                                        .getText().toString())) {

                                                    // For a self relation, the holder section just
                                                    // closes. Otherwise the insured section opens, and
                                                    // opening it closes the holder section.
                                                    if (mRelationId == 1) {
                                                        setPInsureLayoutState(0);
                                                    } else {
                                                        setPInsuredLayoutState(1);
                                                    }
                                                    tvPInsureState.setText("已填");
                                                    // Scrolls back to the top so the section headers can
                                                    // be seen after the holder block closes.
                                                    scrollViewWritePolicy.smoothScrollTo(0, 0);
                                                    setSubmitBtnEnabled();
                                                } else {
                                                    ToastUtils.showShort("请输入正确的邮箱");
                                                    edtPInsureEmail.requestFocus();
                                                    KeyBoardUtils.openKeyboard(edtPInsureEmail,
                                                            this);
                                                }
                                            } else {
                                                ToastUtils.showShort("请输入正确的手机号");
                                                edtPInsurePhone.requestFocus();
                                                KeyBoardUtils.openKeyboard(edtPInsurePhone, this);
                                            }
                                        } else {
                                            ToastUtils.showShort("请选择性别");
                                        }
                                    } else {
                                        ToastUtils.showShort("请选择出生日期");
                                    }
                                }
                            } else {
                                ToastUtils.showShort("证件号码不能为空");
                                edtPInsureIdNumber.requestFocus();
                                KeyBoardUtils.openKeyboard(edtPInsureIdNumber, this);
                            }
                        } else {
                            ToastUtils.showShort("请选择证件类型");
                        }
                    } else {
                        ToastUtils.showShort("姓名格式不正确");
                        edtPInsureName.requestFocus();
                        KeyBoardUtils.openKeyboard(edtPInsureName, this);
                    }
                } else {
                    ToastUtils.showShort("姓名不能为空");
                    edtPInsureName.requestFocus();
                    KeyBoardUtils.openKeyboard(edtPInsureName, this);
                }
                break;

            // Same order of checks as for the holder, minus email. The phone is required only
            // while its row is shown on screen.
            case R.id.tv_btn_policy_person_insured_next://被保人信息填写完成
                if (!StringUtils.isNullOrEmpty(edtPInsuredName.getText().toString())) {
                    if (edtPInsuredName.getText().toString().length() >= 2
                            && StringUtils.isAllChinese(edtPInsuredName.getText().toString())) {
                        if (!StringUtils.isNullOrEmpty(tvPInsuredIdType.getText())) {
                            if (!StringUtils.isNullOrEmpty(edtPInsuredIdNumber.getText()
                                    .toString())) {
                                if (tvPInsuredIdType.getText().toString().equals("身份证")
                                        && !IdCardValidator.isValidate18Idcard
                                        (edtPInsuredIdNumber.getText().toString())) {
                                    ToastUtils.showShort("身份证号格式不正确");
                                    edtPInsuredIdNumber.requestFocus();
                                    KeyBoardUtils.openKeyboard(edtPInsuredIdNumber, this);
                                } else {

                                    if (!StringUtils.isNullOrEmpty(tvPInsuredBirthday.getText())) {
                                        if (tvPInsuredSexMan.isSelected() || tvPInsuredSexWoman
                                                .isSelected()) {

                                            if (llPInsuredPhoneNumber.isShown() && StringUtils
                                                    .isNullOrEmpty(edtPInsuredPhoneNumber.getText()
                                                            .toString())) {
                                                ToastUtils.showShort("手机号码不能为空");
                                                edtPInsuredPhoneNumber.requestFocus();
                                                KeyBoardUtils.openKeyboard
                                                        (edtPInsuredPhoneNumber, this);
                                            } else {
                                                // Setting "已填" before collapsing keeps the label,
                                                // because the collapse check finds every required
                                                // insured field present.
                                                tvPInsuredState.setText("已填");
                                                setPInsuredLayoutState(0);
                                                setSubmitBtnEnabled();
                                            }

                                        } else {
                                            ToastUtils.showShort("请选择性别");
                                        }
                                    } else {
                                        ToastUtils.showShort("请选择出生日期");
                                    }
                                }
                            } else {
                                ToastUtils.showShort("证件号码不能为空");
                                edtPInsuredIdNumber.requestFocus();
                                KeyBoardUtils.openKeyboard(edtPInsuredIdNumber, this);
                            }
                        } else {
                            ToastUtils.showShort("请选择证件类型");
                        }
                    } else {
                        ToastUtils.showShort("姓名格式不正确");
                        edtPInsuredName.requestFocus();
                        KeyBoardUtils.openKeyboard(edtPInsuredName, this);
                    }
                } else {
                    ToastUtils.showShort("被保人姓名不能为空");
                    edtPInsuredName.requestFocus();
                    KeyBoardUtils.openKeyboard(edtPInsuredName, this);
                }
                break;
        }
    }

    /**
     * 保险条款勾选/取消
     *
     * @param tag 0:取消 1:勾选
     */
    private void setImgTreatyState(int tag) {

        // Only 0 and 1 are handled. Any other value leaves the checkbox as it is.
        switch (tag) {
            case 0:
                imgTreatyRead.setTag(0);
                imgTreatyRead.setImageResource(R.drawable.unselected_square);
                break;
            case 1:
                imgTreatyRead.setTag(1);
                imgTreatyRead.setImageResource(R.drawable.selected_square);
                break;
        }
    }

    /**
     * 提交按钮是否可点击
     * 1、投保人信息已填
     * 2、与被保险人关系不是本人时，被保人信息已填
     * 3、开始日期不为空
     */
    private void setSubmitBtnEnabled() {

        // This method only ever enables the button. Turning it off happens in the layout-collapse
        // methods when a section turns out incomplete. A self relation needs only the holder
        // filled and a start date.
        if (mRelationId == 1) {
            if (tvPInsureState.getText().equals("已填")
                    && !StringUtils.isNullOrEmpty(tvStartDate.getText())) {
                btnSubmit.setEnabled(true);
            }
        } else {
            if (tvPInsureState.getText().equals("已填")
                    && tvPInsuredState.getText().equals("已填")
                    && !StringUtils.isNullOrEmpty(tvStartDate.getText())) {
                btnSubmit.setEnabled(true);
            }
        }
    }

    /**
     * Sets up one contact picker for each section. Choosing position 0 clears that section, and
     * any other position copies the contact's fields into it.
     */
    private void initContactsDialog() {
        contactsDialog_insure = new ContactsDialog(this, mContactList);
        contactsDialog_insure.setOnItemClickListener(new ContactsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                contactsDialog_insure.dismiss();

                if (position != 0) {

                    // The chosen contact's id is kept so a later save sends it as cid.
                    mContactList_Id_Insure = mContactList.get(position).getId();

                    edtPInsureName.setText(mContactList.get(position).getName());
                    mIdTypeKey_insure = Integer.parseInt(mContactList.get(position).getPaper_type());
                    for (int i = 0; i < typeList.size(); i++) {
                        if (Integer.parseInt(typeList.get(i).getTypeKey()) == mIdTypeKey_insure) {
                            tvPInsureIdType.setText(typeList.get(i).getTypeName());
                            break;
                        }
                    }
                    // An empty certificate, birthday or sex on the contact leaves the current
                    // value in place. An empty phone or email instead clears the field.
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getCertificate())) {
                        edtPInsureIdNumber.setText(mContactList.get(position).getCertificate()
                                .trim());
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getBirth())) {
                        tvPInsureBirthday.setText(mContactList.get(position).getBirth());
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getSex())) {
                        setPInsureSexState(Integer.parseInt(mContactList.get(position).getSex()));
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getTel())) {
                        edtPInsurePhone.setText(mContactList.get(position).getTel().trim());
                    } else {
                        edtPInsurePhone.setText("");
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getEmail())) {
                        edtPInsureEmail.setText(mContactList.get(position).getEmail().trim());
                    } else {
                        edtPInsureEmail.setText("");
                    }
                } else {
                    // The clear entry resets every holder field and the ID type key to 0. This
                    // leaves the "已填" label untouched.
                    mContactList_Id_Insure = "";
                    edtPInsureName.setText("");
                    mIdTypeKey_insure = 0;
                    tvPInsureIdType.setText("");
                    edtPInsureIdNumber.setText("");
                    tvPInsureBirthday.setText("");
                    setPInsureSexState(0);
                    edtPInsurePhone.setText("");
                    edtPInsureEmail.setText("");
                }
            }
        });

        contactsDialog_insured = new ContactsDialog(this, mContactList);
        contactsDialog_insured.setOnItemClickListener(new ContactsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                contactsDialog_insured.dismiss();
                if (position != 0) {

                    // Only name, ID type and number, birthday and sex are copied. The insured
                    // phone field is not touched.
                    mContactList_Id_Insured = mContactList.get(position).getId();

                    edtPInsuredName.setText(mContactList.get(position).getName());
                    mIdTypeKey_insured = Integer.parseInt(mContactList.get(position).getPaper_type
                            ());
                    for (int i = 0; i < typeList.size(); i++) {
                        if (Integer.parseInt(typeList.get(i).getTypeKey()) == mIdTypeKey_insured) {
                            tvPInsuredIdType.setText(typeList.get(i).getTypeName());
                            break;
                        }
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getCertificate())) {
                        edtPInsuredIdNumber.setText(mContactList.get(position).getCertificate()
                                .trim());
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getBirth())) {
                        tvPInsuredBirthday.setText(mContactList.get(position).getBirth());
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getSex())) {
                        setPInsuredSexState(Integer.parseInt(mContactList.get(position).getSex()));
                    }
                } else {
                    // Clears the insured fields and the saved contact id. The "已填" label is left
                    // as it is.
                    mContactList_Id_Insured = "";
                    edtPInsuredName.setText("");
                    mIdTypeKey_insured = 0;
                    tvPInsuredIdType.setText("");
                    edtPInsuredIdNumber.setText("");
                    tvPInsuredBirthday.setText("");
                    setPInsuredSexState(0);
                }
            }
        });
    }


    /**
     * 选择投保人性别
     *
     * @param tag 0:未选 1:男 2:女
     */
    private void setPInsureSexState(int tag) {
        // Keeps the stored code and the two selected states in step. Values other than 0, 1 or 2
        // change nothing.
        switch (tag) {
            case 0:
                mSex_insure = 0;
                tvPInsureSexMan.setSelected(false);
                tvPInsureSexWoman.setSelected(false);
                break;
            case 1:
                mSex_insure = 1;
                tvPInsureSexMan.setSelected(true);
                tvPInsureSexWoman.setSelected(false);
                break;
            case 2:
                mSex_insure = 2;
                tvPInsureSexMan.setSelected(false);
                tvPInsureSexWoman.setSelected(true);
                break;
        }
    }

    /**
     * 选择被保人性别
     *
     * @param tag 0:未选 1:男 2:女
     */
    private void setPInsuredSexState(int tag) {

        // Same mapping as for the holder, applied to the insured fields and buttons.
        switch (tag) {
            case 0:
                mSex_insured = 0;
                tvPInsuredSexMan.setSelected(false);
                tvPInsuredSexWoman.setSelected(false);
                break;
            case 1:
                mSex_insured = 1;
                tvPInsuredSexMan.setSelected(true);
                tvPInsuredSexWoman.setSelected(false);
                break;
            case 2:
                mSex_insured = 2;
                tvPInsuredSexMan.setSelected(false);
                tvPInsuredSexWoman.setSelected(true);
                break;
        }
    }

    /**
     * 显示/隐藏被保人信息填写布局
     *
     * @param mRelationId 1:是本人
     */
    private void setRelationState(int mRelationId) {

        // The parameter hides the field of the same name, so this reads the value passed in. The
        // default-contact callback and the relation dialog both pass the field itself.
        if (mRelationId == 1) {
            tvPInsureStateTitle.setText("本人信息");
            llPInsuredState.setVisibility(View.GONE);
            lineDivideInsure.setVisibility(View.GONE);
            lineDivideInsureDown.setVisibility(View.VISIBLE);
        } else {
            tvPInsureStateTitle.setText("投保人信息");
            llPInsuredState.setVisibility(View.VISIBLE);
            lineDivideInsure.setVisibility(View.VISIBLE);
            lineDivideInsureDown.setVisibility(View.GONE);
        }
    }

    /**
     * 投保人信息收起/下拉
     *
     * @param tag 0:隐藏投保人信息       1:显示投保人信息
     */
    private void setPInsureLayoutState(int tag) {
        switch (tag) {
            case 0:
                imgPInsureStateArrow.setTag(0);
                imgPInsureStateArrow.setImageResource(R.drawable.arrow_go_small);
                // Closing checks the seven holder values. If any is missing, the "已填" mark is
                // removed and submit is turned off. For example, an empty email turns off a submit
                // button that was enabled.
                llPInsureInfo.setVisibility(View.GONE);
                // 信息未填完整时清除已填状态并禁用提交按钮
                if (StringUtils.isNullOrEmpty(edtPInsureName.getText().toString())
                        || StringUtils.isNullOrEmpty(tvPInsureIdType.getText().toString())
                        || StringUtils.isNullOrEmpty(edtPInsureIdNumber.getText().toString())
                        || StringUtils.isNullOrEmpty(tvPInsureBirthday.getText().toString())
                        || mSex_insure == 0
                        || StringUtils.isNullOrEmpty(edtPInsurePhone.getText().toString())
                        || StringUtils.isNullOrEmpty(edtPInsureEmail.getText().toString())) {
                    tvPInsureState.setText("");
                    btnSubmit.setEnabled(false);
                }
                // 被保人信息也收起时恢复关系下方的分割线
                if (!llPInsuredInfo.isShown()) {
                    setRelationDivide(0);
                }
                break;
            case 1:
                imgPInsureStateArrow.setTag(1);
                imgPInsureStateArrow.setImageResource(R.mipmap.arrow_down);
                // Opening one section closes the other, so at most one form block is open.
                llPInsureInfo.startAnimation(animation_pull_down);
                llPInsureInfo.setVisibility(View.VISIBLE);

                if (llPInsuredInfo.isShown()) {
                    // A trace of opening the holder while the insured block is open. The insured
                    // block is closed, and because llPInsureInfo was just made visible, that close
                    // does not reset the divider. Then setRelationDivide(1) runs.
                    setPInsuredLayoutState(0);
                }
                setRelationDivide(1);
                break;
        }
    }

    /**
     * 被保人信息收起/下拉
     *
     * @param tag 0:隐藏被保人信息       1:显示被保人信息
     */
    private void setPInsuredLayoutState(int tag) {
        switch (tag) {
            case 0:
                imgPInsuredStateArrow.setTag(0);
                imgPInsuredStateArrow.setImageResource(R.drawable.arrow_go_small);
                llPInsuredInfo.setVisibility(View.GONE);
                // 信息未填完整时清除已填状态并禁用提交按钮
                if (StringUtils.isNullOrEmpty(edtPInsuredName.getText().toString())
                        || StringUtils.isNullOrEmpty(tvPInsuredIdType.getText().toString())
                        || StringUtils.isNullOrEmpty(edtPInsuredIdNumber.getText().toString())
                        || StringUtils.isNullOrEmpty(tvPInsuredBirthday.getText().toString())
                        || mSex_insured == 0) {
                    tvPInsuredState.setText("");
                    btnSubmit.setEnabled(false);
                }
                // 投保人信息也收起时恢复关系下方的分割线
                if (!llPInsureInfo.isShown()) {
                    setRelationDivide(0);
                }
                viewDivideInsure.setVisibility(View.GONE);
                // With a self relation the insured row is hidden, so its divider line is not shown
                // again.
                if (mRelationId != 1) {
                    lineDivideInsure.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                imgPInsuredStateArrow.setTag(1);
                imgPInsuredStateArrow.setImageResource(R.mipmap.arrow_down);
                llPInsuredInfo.startAnimation(animation_pull_down);
                llPInsuredInfo.setVisibility(View.VISIBLE);

                if (llPInsureInfo.isShown()) {
                    setPInsureLayoutState(0);
                }
                setRelationDivide(1);
                viewDivideInsure.setVisibility(View.VISIBLE);
                lineDivideInsure.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 关系选择后中间分割线的显示方式
     *
     * @param tag 0:未实心显示 1:实心显示
     */
    private void setRelationDivide(int tag) {
        // Shows exactly one of the two views: the spacer (1) or the thin line (0).
        switch (tag) {
            case 0:
                viewDivideRelation.setVisibility(View.GONE);
                lineDivideRelation.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewDivideRelation.setVisibility(View.VISIBLE);
                lineDivideRelation.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 设置保险条款点击事件
     */
    private void setTreaty() {
        String treatyStr = "《保险条款》";
        SpannableString spanTreaty = new SpannableString(treatyStr);
        // The span gets the product number, so tapping the terms text can open the terms for this
        // product.
        ClickableSpan clickSpan = new TextViewSpan(this, treatyStr, mProductNumber, null, null);
        spanTreaty.setSpan(clickSpan, 0, treatyStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvTreatyInfo.setText("我已阅读并同意");
        tvTreatyInfo.append(spanTreaty);
        tvTreatyInfo.append("。");
        // Without LinkMovementMethod the ClickableSpan gets no taps.
        tvTreatyInfo.setMovementMethod(LinkMovementMethod.getInstance());    //必须设置
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The caret position (getSelectionEnd) is used, not the text length, and only while that
     * field's ID type key is 1. The derived birthday and sex are cleared or set as the caret
     * passes fixed positions in an 18-character identity-card number.
     */
    @Override
    public void afterTextChanged(Editable s) {
        /**
         * 获取到投保人身份证号码中的出生日期并自动填入生日
         */
        if (edtPInsureIdNumber.getSelectionEnd() == 6 && mIdTypeKey_insure == 1) {
            tvPInsureBirthday.setText("");
        }
        // Characters 6 to 13 give year, month and day. For example, "19900307" in those places
        // gives "1990-03-07". With >= 14, every later edit in the holder field writes the birthday
        // again.
        if (edtPInsureIdNumber.getSelectionEnd() >= 14 && mIdTypeKey_insure == 1) {

            String idStr = edtPInsureIdNumber.getText().toString();
            String year = idStr.substring(6, 10);
            String month = idStr.substring(10, 12);
            String day = idStr.substring(12, 14);
            tvPInsureBirthday.setText(year + "-" + month + "-" + day);
        }

        /**
         * 获取到投保人身份证号码中的性别并自动选中
         */
        if (edtPInsureIdNumber.getSelectionEnd() == 16 && mIdTypeKey_insure == 1) {
            // At 16 the sex digit is not yet typed, so the selection is cleared.
            setPInsureSexState(0);
        }
        if (edtPInsureIdNumber.getSelectionEnd() == 17 && mIdTypeKey_insure == 1) {

            // Character 16 is the sex digit. The char code has the same parity as the digit,
            // because '0' is 48. Odd gives 1 (male) and even gives 2 (female): '3' gives male and
            // '4' gives female.
            char sexChar = edtPInsureIdNumber.getText().toString().charAt(16);
            if (sexChar % 2 == 0) {
                setPInsureSexState(2);
            } else {
                setPInsureSexState(1);
            }
        }

        /**
         * 获取到被保人身份证号码中的出生日期并自动填入生日
         */
        if (edtPInsuredIdNumber.getSelectionEnd() == 6 && mIdTypeKey_insured == 1) {
            tvPInsuredBirthday.setText("");
        }
        // For the insured field the birthday is written only when the caret is exactly at 14.
        if (edtPInsuredIdNumber.getSelectionEnd() == 14 && mIdTypeKey_insured == 1) {

            String idStr = edtPInsuredIdNumber.getText().toString();
            String year = idStr.substring(6, 10);
            String month = idStr.substring(10, 12);
            String day = idStr.substring(12, 14);
            tvPInsuredBirthday.setText(year + "-" + month + "-" + day);
        }

        /**
         * 获取到被保人身份证号码中的性别并自动选中
         */
        if (edtPInsuredIdNumber.getSelectionEnd() == 16 && mIdTypeKey_insured == 1) {
            setPInsuredSexState(0);
        }
        if (edtPInsuredIdNumber.getSelectionEnd() == 17 && mIdTypeKey_insured == 1) {

            char sexChar = edtPInsuredIdNumber.getText().toString().charAt(16);
            if (sexChar % 2 == 0) {
                setPInsuredSexState(2);
            } else {
                setPInsuredSexState(1);
            }
        }
    }

    /**
     * Posts the full order. The holder goes as t_ fields and the insured as b_ fields; for
     * relation 1 the b_ fields repeat the holder's values.
     */
    private void submitOrder() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("num_id", num_id);
        params.put("pro_num", mProductNumber);
        params.put("b_relation", mRelationId + "");

        params.put("t_name", edtPInsureName.getText().toString());
        params.put("t_paper_type", mIdTypeKey_insure + "");
        params.put("t_paper_num", edtPInsureIdNumber.getText().toString());
        params.put("t_birth", tvPInsureBirthday.getText().toString());
        params.put("t_sex", mSex_insure + "");
        params.put("t_tel", edtPInsurePhone.getText().toString());
        params.put("t_email", edtPInsureEmail.getText().toString());

        if (mRelationId == 1) {
            params.put("b_name", edtPInsureName.getText().toString());
            params.put("b_paper_type", mIdTypeKey_insure + "");
            params.put("b_paper_num", edtPInsureIdNumber.getText().toString());
            params.put("b_birth", tvPInsureBirthday.getText().toString());
            params.put("b_sex", mSex_insure + "");
        } else {
            params.put("b_name", edtPInsuredName.getText().toString());
            params.put("b_paper_type", mIdTypeKey_insured + "");
            params.put("b_paper_num", edtPInsuredIdNumber.getText().toString());
            params.put("b_birth", tvPInsuredBirthday.getText().toString());
            params.put("b_sex", mSex_insured + "");
        }
        // The start date label text, the total price from the intent and the buy count are sent as
        // strings.
        params.put("s_time", tvStartDate.getText().toString());
        params.put("money", mPrice_total + "");
        params.put("buy_count", mBuyNumber + "");

        PostRequest request = OkGo.post("https://api.policy-app.example/Api/V1_4//App/postOrder")
                .tag(TAG_SUBMIT)
                .params(params)
                .isMultipart(true);

        request.execute(new RequestCallback<String>(WritePolicyActivity.this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                // 日志中不输出访问令牌
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("access_token");
                Logger.e("\n提交保单:\n" + logParams.toString());
                try {
                    JSONObject obj = new JSONObject(responseData);
                    int status = obj.optInt("status");
                    // On 1000, "data" holds the new order number, which is passed on to the check
                    // request. Any other status shows "data" as the message.
                    switch (status) {
                        case 1000:
                            String orderNumber = obj.optString("data");
                            getConfirmData(orderNumber);
                            break;
                        default:
                            ToastUtils.showShort(obj.optString("data"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShort("服务器连接失败");
            }
        });
    }

    /**
     * The parameter num_id hides the field. The order number returned by postOrder is what gets
     * checked and passed on, not the id from the intent.
     */
    private void getConfirmData(String num_id) {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        PostRequest request = OkGo.post("https://api.policy-app.example/Api/V1_4/App/checkOrder")
                .tag(TAG_CHECK)
                .params(orderMap)
                .isMultipart(true);
        request.execute(new RequestCallback<String>(WritePolicyActivity.this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {

                try {
                    JSONObject obj = new JSONObject(responseData);
                    int status = obj.optInt("status");
                    switch (status) {
                        // 1000 opens the confirm screen with this order and product. 1002 opens
                        // the user's policy list with both extras set to 1. Any other status shows
                        // the server's "data" text.
                        case 1000:
                            Intent intent = new Intent(WritePolicyActivity.this,
                                    ConfirmOrderActivity.class);
                            intent.putExtra("order_number", num_id);
                            intent.putExtra("product_mun", mProductNumber);
                            startActivity(intent);
                            break;
                        case 1002:
                            Intent mineIntent = new Intent();
                            mineIntent.setClass(WritePolicyActivity.this, MinePolicyActivity.class);
                            mineIntent.putExtra("go_main_activity", 1);
                            mineIntent.putExtra("order_link_type", 1);
                            startActivity(mineIntent);
                            break;
                        default:
                            ToastUtils.showShort(obj.optString("data"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShort("服务器连接失败");
            }
        });
    }
}
