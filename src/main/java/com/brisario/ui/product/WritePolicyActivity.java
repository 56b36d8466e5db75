/*
 * Collects the policy holder's and the insured person's details for one insurance order, then
 * submits the order and sends the user to a follow-up screen. initView reads the order from an
 * intent JSON extra and builds the ID-type and relation lists and both contact dialogs. initData
 * fetches default contacts to prefill the form and fetches saved contacts for the dialogs. Each
 * section is validated by its "next" button and marked with the text 已填. That text, mRelationId,
 * the mSex_* and mIdTypeKey_* fields and the integer view tags are the shared state that the
 * toggles, the submit-button logic and the request builders read.
 */
package com.brisario.ui.product;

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

import com.brisario.R;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is registered as the TextWatcher on both ID-number fields, so afterTextChanged runs
 * after an edit in either field and re-checks both fields each time.
 */
public class WritePolicyActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.copies_ll)
    LinearLayout copiesLl;
    //投保人
    @BindView(R.id.ll_policy_person_insure)
    LinearLayout llPInsureInfo;
    @BindView(R.id.tv_btn_policy_person_insure_contacts)
    ImageView tvBtnPolicyPersonInsureContacts;
    @BindView(R.id.edt_policy_person_insure_name)
    EditText edtPInsureName;
    @BindView(R.id.edt_policy_person_insure_english_name)
    EditText edtPolicyPersonInsureEnglishName;
    @BindView(R.id.ll_policy_person_insure_english_name)
    LinearLayout llPolicyPersonInsureEnglishName;
    @BindView(R.id.ll_policy_person_insure_id_type)
    LinearLayout llPolicyPersonInsureIdType;
    @BindView(R.id.tv_policy_person_insure_id_type)
    TextView tvPInsureIdType;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.edt_policy_person_insure_id_number)
    EditText edtPInsureIdNumber;
    @BindView(R.id.ll_policy_person_insure_birthday)
    LinearLayout llPolicyPersonInsureBirthday;
    @BindView(R.id.tv_policy_person_insure_birthday)
    TextView tvPInsureBirthday;
    @BindView(R.id.ll_policy_person_insure_sex)
    LinearLayout llPolicyPersonInsureSex;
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

    //被保人
    @BindView(R.id.ll_policy_person_insured)
    LinearLayout llPInsuredInfo;
    @BindView(R.id.tv_btn_policy_person_insured_contacts)
    ImageView tvBtnPolicyPersonInsuredContacts;
    @BindView(R.id.edt_policy_person_insured_name)
    EditText edtPInsuredName;
    @BindView(R.id.edt_policy_person_insured_english_name)
    EditText edtPolicyPersonInsuredEnglishName;
    @BindView(R.id.ll_policy_person_insured_english_name)
    LinearLayout llPolicyPersonInsuredEnglishName;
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
    @BindView(R.id.tv_policy_person_insured_sex_man)
    TextView tvPInsuredSexMan;
    @BindView(R.id.tv_policy_person_insured_sex_woman)
    TextView tvPInsuredSexWoman;
    @BindView(R.id.tv_btn_policy_person_insured_next)
    TextView tvBtnPolicyPersonInsuredNext;
    @BindView(R.id.ll_policy_person_insured_phone_number)
    LinearLayout llPInsuredPhoneNumber;
    @BindView(R.id.edt_policy_person_insured_phone_number)
    EditText edtPInsuredPhoneNumber;

    @BindView(R.id.ll_policy_person_insured_state)
    LinearLayout llPInsuredState;
    @BindView(R.id.img_policy_person_insured_state_arrow)
    ImageView imgPInsuredStateArrow;
    @BindView(R.id.tv_policy_person_insured_state)
    TextView tvPInsuredState;
    @BindView(R.id.ll_write_policy_bottom)
    LinearLayout llWritePolicyBottom;
    @BindView(R.id.tv_policy_price_total)
    TextView tvPolicyPriceTotal;
    @BindView(R.id.tv_btn_write_policy_submit)
    TextView btnSubmit;
    //横线
    @BindView(R.id.view_divide_insure)
    View viewDivideInsure;
    @BindView(R.id.view_divide_relation)
    View viewDivideRelation;
    @BindView(R.id.line_divide_insure_pull_down)
    View lineDivideInsureDown;
    @BindView(R.id.line_divide_insure)
    View lineDivideInsure;
    @BindView(R.id.line_divide_relation)
    View lineDivideRelation;
    @BindView(R.id.img_policy_person_insure_state_arrow)
    ImageView imgPInsureStateArrow;
    @BindView(R.id.tv_policy_person_insure_state)
    TextView tvPInsureState;
    @BindView(R.id.tv_policy_person_insure_title)
    TextView tvPInsureStateTitle;
    @BindView(R.id.img_policy_treaty_read)
    ImageView imgTreatyRead;
    @BindView(R.id.tv_policyl_treaty_info)
    TextView tvTreatyInfo;
    @BindView(R.id.tv_policy_person_insure_id_title)
    TextView tvPolicyPersonInsureIdTitle;
    @BindView(R.id.tv_policy_person_insure_sex_tip)
    TextView tvPolicyPersonInsureSexTip;
    @BindView(R.id.tv_policy_person_insured_sex_tip)
    TextView tvPolicyPersonInsuredSexTip;
    @BindView(R.id.tv_policy_person_insured_id_title)
    TextView tvPolicyPersonInsuredIdTitle;
    @BindView(R.id.tv_policy_buy_count_one)
    TextView tvPolicyBuyCountOne;
    @BindView(R.id.ll_policy_start_date)
    LinearLayout llPolicyStartDate;
    @BindView(R.id.tv_policy_insurance_name)
    TextView tvPolicyInsuranceName;
    @BindView(R.id.tv_policy_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_policy_relation_name)
    TextView tvRelation;
    @BindView(R.id.scrollView_write_policy)
    NestedScrollView scrollViewWritePolicy;
    /**
     * This one Calendar instance is passed to every date picker and DatePickerListener created
     * below, so the birthday pickers and the start-date picker all share it.
     */
    private Calendar calendar = Calendar.getInstance();
    private LoadingLayout loading;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.textView2)
    TextView textView2;
    /**
     * mProductNumber is sent as pro_num and also decides whether the start date is fixed. num_id
     * is the order identifier from the intent and is sent as num_id by submitOrder.
     */
    private String mProductNumber, num_id;
    /**
     * Starts at 1 but is always overwritten from the intent in initView. It is shown on screen and
     * sent as buy_count.
     */
    private int mBuyNumber = 1;
    /**
     * When it is 1, only the displayed total becomes 0.00; submitOrder still sends mPrice_total as
     * money.
     */
    private int product_is_send;
    /**
     * ID types as key/name pairs. A dialog position maps directly to an index here. Keys are
     * compared as parsed ints, and the name 身份证 is compared as text to decide whether ID-based
     * locking applies.
     */
    private List<PaperTypeData> typeList = new ArrayList<>();
    /**
     * Index 0 is a placeholder with key "0", so picking it resets mRelationId to 0. Key "1" is not
     * in this list, so relation 1 can only arrive from the default-contact response.
     */
    private List<RelationTypeData> mRelationList = new ArrayList<>();
    /**
     * The same list object is handed to both ContactsDialog instances and is never reassigned.
     * ListContactData clears and refills it in place.
     */
    private List<ProductContactListData.DataBean> mContactList = new ArrayList<>();
    private ContactsDialog contactsDialog_insure;
    private ContactsDialog contactsDialog_insured;
    /**
     * The two contact ids are sent as cid by SaveContactData. They stay "" until a saved contact
     * is picked, and they return to "" when the clear entry is chosen.
     */
    private String mPrice_total, mContactList_Id_Insure = "", mContactList_Id_Insured = "";
    /**
     * Sex codes are 0 (none), 1 or 2. They are written only through setPInsureSexState and
     * setPInsuredSexState, which keep them in step with the selected state of the two sex views.
     */
    private int mSex_insure;
    private int mSex_insured;
    /**
     * ID type keys are 0 after a clear. Key 1, which typeList labels 身份证, is the only value that
     * makes afterTextChanged derive a birthday and sex from the typed number.
     */
    private int mIdTypeKey_insure;
    private int mIdTypeKey_insured;
    /**
     * mRelationId is 0 until a relation is chosen, and while it is 0 both the holder toggle and
     * submit are refused. When it is 1, the holder data is reused as the insured data and the
     * insured section is hidden.
     */
    private int mRelationId;
    /**
     * Each endpoint's request is tagged with its own constant so OkGo can identify the requests by
     * tag.
     */
    private static final String TAG_CONTACT = "ProductDetailActivity_contact";
    private static final String TAG_CONTACT_LIST = "ProductDetailActivity_list";
    private static final String TAG_SUBMIT = "ProductDetailActivity_submit";
    private static final String TAG_CONTACT_SAVE = "ProductDetailActivity_save";
    private static final String TAG_CHECK = "ProductDetailActivity_check";
    /**
     * Loaded once in initView and reused each time a section expands.
     */
    private Animation animation_pull_down;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_write_policy;
    }

    /**
     * Fills every field and collection that later handlers read, so the network callbacks and
     * click handlers depend on it having run first.
     */
    @Override
    protected void initView() {
        // This loading layout is handed only to DefaultContactData's callback. The contact-list
        // request passes null instead.
        loading = showLoading();
        setTitle("填写保单");
        // The whole order arrives as one JSON string under this extra key and is parsed with Gson
        // into IntentDataDetailWritePolicy.
        String jsonData = getIntent().getStringExtra("detail_write_policy");
        IntentDataDetailWritePolicy intentData = GsonUtils.parseJSON(jsonData, IntentDataDetailWritePolicy.class);
        mProductNumber = intentData.getProductNumber();
        num_id = intentData.getOrderNumberId();
        mPrice_total = intentData.getTotalPrice();
        mBuyNumber = intentData.getBuyNumber();
        product_is_send = intentData.getProduct_is_send();
        String productName = intentData.getProductName();
        tvPolicyInsuranceName.setText(productName);
        // The empty-string concatenation is required, because TextView.setText(int) would treat
        // the number as a string resource ID rather than as text.
        tvPolicyBuyCountOne.setText("" + mBuyNumber);
        if (product_is_send == 1) {
            tvPolicyPriceTotal.setText("￥0.00");
        } else {
            tvPolicyPriceTotal.setText("￥" + mPrice_total);
        }
        // For product 106006 the start date is set from DateUtil.addDay(1) and the start-date
        // picker is never opened. Calling setSubmitBtnEnabled here does nothing yet, because
        // neither section is 已填, but later calls will find the date already filled.
        if (mProductNumber.equals("106006")) {
            tvStartDate.setText(DateUtil.addDay(1));
            setSubmitBtnEnabled();
        }

        // The list is cleared first so that it holds exactly these four entries, and the
        // placeholder is explicitly inserted at index 0.
        mRelationList.clear();
        mRelationList.add(0, new RelationTypeData("0", "--请选择--"));
        mRelationList.add(new RelationTypeData("6", "父亲"));
        mRelationList.add(new RelationTypeData("7", "母亲"));
        mRelationList.add(new RelationTypeData("8", "其他"));

        typeList.clear();
        typeList.add(new PaperTypeData("4", "户口本"));
        typeList.add(new PaperTypeData("7", "出生证"));
        typeList.add(new PaperTypeData("1", "身份证"));
        typeList.add(new PaperTypeData("8", "其他"));

        animation_pull_down = AnimationUtils.loadAnimation(this, R.anim.pull_down);
        // The tags must be set before any click, because onViewClicked unboxes getTag() with an
        // (int) cast and a null tag would throw. Here 0 means collapsed or unchecked.
        imgPInsureStateArrow.setTag(0);
        imgPInsuredStateArrow.setTag(0);
        imgTreatyRead.setTag(0);
        edtPInsureIdNumber.addTextChangedListener(this);
        edtPInsuredIdNumber.addTextChangedListener(this);
        // setTreaty passes mProductNumber into the span, so it must run after the intent has been
        // parsed above.
        setTreaty();
        // The dialogs are built after typeList is filled, because their item handlers look up ID
        // type names in it.
        initContactsDialog();
    }

    /**
     * The two requests are started back to back and are not ordered. Only DefaultContactData
     * drives the loading layout.
     */
    @Override
    protected void initData() {
        DefaultContactData();
        ListContactData();
    }

    /**
     * Prefills both sections from the server's default contacts and marks each filled section "已填"
     * without running the "next" validation. getInsured feeds the insured section and getHolder the
     * holder section.
     */
    private void DefaultContactData() {
        Map<String, String> params = new HashMap<>();
        // Each request in this class carries the stored user token as access_token.
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        PostRequest request = OkGo.post("https://api.insure.example/Api/V1_4//Insure/defult_contact").tag(TAG_CONTACT);
        request.params(params).isMultipart(true).execute(new LoadingCallback<String>(loading, null) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(responseData);
                    // Only status 1000 is handled. Any other status leaves the form empty and the
                    // submit button unchanged.
                    switch (json.optInt("status")) {
                        case 1000:
                            // The body is parsed twice: once as a JSONObject to read the status,
                            // and again with Gson into ProductDefaultContact to read the fields.
                            ProductDefaultContact mData = GsonUtils.parseJSON(responseData, ProductDefaultContact.class);
                            ProductDefaultContact.DataBean.InsuredBean bean_insured = mData.getData().getInsured();
                            ProductDefaultContact.DataBean.HolderBean bean_insure = mData.getData().getHolder();
                            // pos is shared by the three linear lookups below. If no key matches,
                            // the loop ends with no setText, so the label keeps its previous text.
                            int pos;
                            if (bean_insure != null) {
                                //投保人
                                edtPInsureName.setText(bean_insure.getName());
                                edtPInsurePhone.setText(bean_insure.getTel());
                                tvPInsureBirthday.setText(bean_insure.getBirth());
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // sex, paper_type or relation_type. The surrounding catch only
                                // handles JSONException.
                                setPInsureSexState(Integer.parseInt(bean_insure.getSex()));
                                edtPInsureIdNumber.setText(bean_insure.getCertificate());
                                edtPInsureEmail.setText(bean_insure.getEmail());
                                mIdTypeKey_insure = Integer.parseInt(bean_insure.getPaper_type());
                                for (pos = 0; pos < typeList.size(); pos++) {
                                    if (Integer.parseInt(typeList.get(pos).getTypeKey()) == mIdTypeKey_insure) {
                                        tvPInsureIdType.setText(typeList.get(pos).getTypeName());
                                        break;
                                    }
                                }
                                tvPInsureState.setText("已填");
                            }
                            if (bean_insured != null) {
                                edtPInsuredName.setText(bean_insured.getName());
                                tvPInsuredBirthday.setText(bean_insured.getBirth());
                                setPInsuredSexState(Integer.parseInt(bean_insured.getSex()));
                                mIdTypeKey_insured = Integer.parseInt(bean_insured.getPaper_type());
                                edtPInsuredIdNumber.setText(bean_insured.getCertificate());
                                edtPInsuredPhoneNumber.setText(bean_insured.getTel());
                                // If the relation is 1, the lookup below finds no entry, because
                                // the list has no key "1", so tvRelation keeps its text.
                                // setRelationState still switches the layout to the single-person
                                // form.
                                mRelationId = Integer.parseInt(bean_insured.getRelation_type());
                                for (pos = 0; pos < mRelationList.size(); pos++) {
                                    if (Integer.parseInt(mRelationList.get(pos).getTypeKey()) == mRelationId) {
                                        tvRelation.setText(mRelationList.get(pos).getTypeName());
                                        break;
                                    }
                                }
                                setRelationState(mRelationId);
                                for (pos = 0; pos < typeList.size(); pos++) {
                                    if (Integer.parseInt(typeList.get(pos).getTypeKey()) == mIdTypeKey_insured) {
                                        tvPInsuredIdType.setText(typeList.get(pos).getTypeName());
                                        break;
                                    }
                                }
                                tvPInsuredState.setText("已填");
                            }
                            // This enables submit only if the start date is also filled. For
                            // product 106006 the date was already filled in initView.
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
     * Loads the saved contacts that both contact dialogs display. It shows no loading layout and
     * does nothing visible when it fails.
     */
    private void ListContactData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        PostRequest request = OkGo.post("https://api.insure.example/Api/V1_4//Insure/contact").tag(TAG_CONTACT_LIST);
        request.params(params).isMultipart(true).execute(new LoadingCallback<String>(null, null) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(responseData);
                    switch (json.optInt("status")) {
                        case 1000:
                            ProductContactListData mData = GsonUtils.parseJSON(responseData, ProductContactListData.class);
                            // The list is replaced only when the response contains at least one
                            // contact. Otherwise it stays empty, and the contact buttons show the
                            // "no contacts" toast.
                            if (mData.getData() != null && mData.getData().size() > 0) {
                                mContactList.clear();
                                // A synthetic first entry with only a name is inserted at position
                                // 0. Both dialog handlers treat position 0 as "clear the section",
                                // so real contacts start at index 1.
                                ProductContactListData.DataBean emptyData = new ProductContactListData.DataBean();
                                emptyData.setName("--清空常用联系人--");
                                mContactList.add(0, emptyData);
                                mContactList.addAll(mData.getData());
                            }
                            break;
                        // Status 1001 is handled the same way as any unlisted status: nothing is
                        // changed.
                        case 1001:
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
     * Sends one section to be stored as a saved contact. A type of 1 sends the holder fields with
     * t_ keys, and any other value sends the insured fields with b_ keys. The response status is
     * parsed but not acted on.
     */
    private void SaveContactData(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        if (type == 1) {//投保人
            params.put("perType", "1");
            params.put("cid", mContactList_Id_Insure);
            params.put("t_name", edtPInsureName.getText().toString());
            params.put("t_paper_type", mIdTypeKey_insure + "");
            params.put("t_paper_num", edtPInsureIdNumber.getText().toString());
            params.put("t_birth", tvPInsureBirthday.getText().toString());
            params.put("t_sex", mSex_insure + "");
            params.put("t_tel", edtPInsurePhone.getText().toString());
            params.put("t_email", edtPInsureEmail.getText().toString());
        } else {//被保人
            params.put("perType", "2");
            params.put("cid", mContactList_Id_Insured);
            // When the relation is 1, the insured record is built from the holder's fields,
            // including tel and email, because the insured section is hidden and its fields may be
            // empty.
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
                params.put("b_tel", "");
                params.put("b_email", "");
            }
        }
        PostRequest request = OkGo.post("https://api.insure.example/Api/V1_4//Insure/saveUserContact").tag(TAG_CONTACT_SAVE);
        request.params(params).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(responseData);
                    switch (json.optInt("status")) {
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


    /**
     * All taps on this screen go through this one switch, which is keyed on the view id. Each id
     * in the annotation needs a case below, or the tap does nothing.
     */
    @OnClick({R.id.tv_policy_relation_name, R.id.tv_policy_person_insure_state, R.id.tv_policy_person_insured_state,
            R.id.tv_btn_write_policy_submit, R.id.tv_btn_policy_person_insure_contacts,
            R.id.tv_policy_person_insure_id_type, R.id.tv_policy_person_insure_birthday, R.id.tv_policy_person_insure_sex_man,
            R.id.tv_policy_person_insure_sex_woman, R.id.tv_btn_policy_person_insure_next, R.id.tv_btn_policy_person_insured_contacts,
            R.id.tv_policy_person_insured_id_type, R.id.tv_policy_person_insured_birthday, R.id.tv_policy_person_insured_sex_man,
            R.id.tv_policy_person_insured_sex_woman, R.id.tv_btn_policy_person_insured_next, R.id.tv_policy_start_date, R.id.img_policy_treaty_read})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The relation picker is the first step. The holder section refuses to open until a
            // non-zero relation is set here.
            case R.id.tv_policy_relation_name://关系
                if (mRelationList != null && mRelationList.size() > 0) {
                    final RelationDialog relationDialog = new RelationDialog(this, mRelationList);
                    relationDialog.setOnItemClickListener(new RelationDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            relationDialog.dismiss();
                            // Position 0 is the placeholder, so the label is blanked rather than
                            // showing its text. Its key "0" still becomes mRelationId and sets the
                            // layout back to the two-person form.
                            if (position == 0) {
                                tvRelation.setText("");
                            } else {
                                tvRelation.setText(mRelationList.get(position).getTypeName());
                            }
                            mRelationId = Integer.parseInt(mRelationList.get(position).getTypeKey());
                            setRelationState(mRelationId);
                            setSubmitBtnEnabled();
                        }
                    });
                    relationDialog.show();
                }
                break;
            case R.id.tv_policy_person_insure_state://投保人点击
                // The arrow's tag records whether the section is open: 0 means collapsed, so a tap
                // expands it, and 1 collapses it.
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
            case R.id.tv_policy_person_insured_state://被保人点击
                // The insured section opens only once the holder section is marked 已填. That text,
                // not a separate flag, is the completion state.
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
            case R.id.tv_btn_write_policy_submit://提交
                // The treaty tag is checked first, then the relation. Only then is the order
                // posted and both contacts saved. The three requests are sent at once, with no
                // wait between them.
                int tagTreaty2 = (int) imgTreatyRead.getTag();
                switch (tagTreaty2) {
                    case 0:
                        ToastUtils.showShort("请同意《保险条款》");
                        break;
                    case 1:
                        if (mRelationId == 0) {
                            ToastUtils.showShort("请先选择与被保险人关系");
                        } else {
                            // SaveContactData(2) runs even when the relation is 1. In that case it
                            // stores the holder's data as the insured contact.
                            submitOrder();
                            SaveContactData(1);
                            SaveContactData(2);
                        }
                        break;
                }
                break;
            //投保人信息模块-------------------------------------------------------
            case R.id.tv_btn_policy_person_insure_contacts://常用联系人
                // The network check comes before the list check. With no connection, the "network
                // unavailable" toast is shown even if the list is filled.
                if (NetUtils.isNetworkConnected(this)) {
                    if (mContactList != null && mContactList.size() > 0) {
                        contactsDialog_insure.show();
                    } else {
                        ToastUtils.showShort("您暂无常用联系人");
                    }
                } else {
                    ToastUtils.showShort("当前网络不可用");
                }
                break;
            case R.id.tv_policy_person_insure_id_type: //证件类型
                // A new dialog is built on each tap. The positions it reports index into typeList.
                final IdTypeDialog idTypeDialog_insure = new IdTypeDialog(this, typeList);
                idTypeDialog_insure.setOnItemClickListener(new IdTypeDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        idTypeDialog_insure.dismiss();
                        String lastType = tvPInsureIdType.getText().toString();
                        String currentType = typeList.get(position).getTypeName();
                        tvPInsureIdType.setText(currentType);
                        mIdTypeKey_insure = Integer.parseInt(typeList.get(position).getTypeKey());
                        // Picking a different type clears the ID number. The birthday and sex are
                        // cleared only when the previous type was 身份证, because only that type
                        // auto-filled them. For example, going from 身份证 to 出生证 clears all three,
                        // while going from 户口本 to 出生证 clears only the number.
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
            case R.id.tv_policy_person_insure_birthday://出生日期
                // The picker opens when any one of the three conditions holds. With a filled
                // birthday, the 身份证 type and a legal ID number, the tap is ignored, so the date
                // derived from the ID stays locked.
                if (StringUtils.isNullOrEmpty(tvPInsureBirthday.getText().toString())
                        || !tvPInsureIdType.getText().equals("身份证")
                        || !StringUtils.isLegalIdCard(edtPInsureIdNumber.getText().toString())) {
                    DatePickerDialogMine datePickerDialogMine = new DatePickerDialogMine(this, new DatePickerListener(calendar, tvPInsureBirthday), calendar);
                    datePickerDialogMine.setMaxDate(Calendar.DAY_OF_YEAR, 0);
                    datePickerDialogMine.show();
                }
                //填写身份证号自动设置，可手动修改，即只有为不符合标准的身份证号和非身份证才可手动选择
                break;
            case R.id.tv_policy_person_insure_sex_man: //男
                // Sex can always be set the first time. After that, a legal 身份证 number locks it,
                // so the value derived in afterTextChanged cannot be overridden by a tap.
                if (tvPInsureSexMan.isSelected() || tvPInsureSexWoman.isSelected()) {
                    if (tvPInsureIdType.getText().equals("身份证")
                            && StringUtils.isLegalIdCard(edtPInsureIdNumber.getText().toString())) {
                        break;
                    }
                }
                setPInsureSexState(1);
                break;
            case R.id.tv_policy_person_insure_sex_woman://女
                if (tvPInsureSexMan.isSelected() || tvPInsureSexWoman.isSelected()) {
                    if (tvPInsureIdType.getText().equals("身份证")
                            && StringUtils.isLegalIdCard(edtPInsureIdNumber.getText().toString())) {
                        break;
                    }
                }
                setPInsureSexState(2);
                break;
            case R.id.tv_btn_policy_person_insure_next:
                // Checks run in screen order: name, name format (at least 2 characters, all
                // Chinese), ID type, ID number, 18-digit check for 身份证, birthday, sex, phone,
                // email. Only the first failure is reported, and it moves focus to that field
                // where one exists.
                if (!StringUtils.isNullOrEmpty(edtPInsureName.getText().toString())) {
                    if (edtPInsureName.getText().toString().length() >= 2
                            && StringUtils.isAllChinese(edtPInsureName.getText().toString())) {
                        if (!StringUtils.isNullOrEmpty(tvPInsureIdType.getText())) {
                            if (!StringUtils.isNullOrEmpty(edtPInsureIdNumber.getText().toString())) {
                                // The strict 18-digit validator is applied only to the 身份证 type.
                                // Other ID types accept any non-empty number.
                                if (tvPInsureIdType.getText().toString().equals("身份证")
                                        && !IdCardValidator.isValidate18Idcard(edtPInsureIdNumber.getText().toString())) {
                                    ToastUtils.showShort("身份证号格式不正确");
                                    edtPInsureIdNumber.requestFocus();
                                    KeyBoardUtils.openKeyboard(edtPInsureIdNumber, this);
                                } else if (!StringUtils.isNullOrEmpty(tvPInsureBirthday.getText())) {
                                    if (tvPInsureSexMan.isSelected() || tvPInsureSexWoman.isSelected()) {
                                        if (!StringUtils.isNullOrEmpty(edtPInsurePhone.getText().toString())
                                                && StringUtils.isPhoneNumber(edtPInsurePhone.getText().toString())) {
                                            if (!StringUtils.isNullOrEmpty(edtPInsureEmail.getText().toString())
                                                    && StringUtils.isEmail(edtPInsureEmail.getText().toString())) {
                                                // When the relation is 1 the holder section simply
                                                // collapses. Otherwise the insured section opens,
                                                // and setPInsuredLayoutState(1) collapses the holder
                                                // section itself.
                                                if (mRelationId == 1) {
                                                    setPInsureLayoutState(0);
                                                } else {
                                                    setPInsuredLayoutState(1);
                                                }
                                                // 已填 is set after the collapse. The collapse can
                                                // only clear the state when a field is empty, and
                                                // every field was just checked to be non-empty.
                                                tvPInsureState.setText("已填");
                                                // Scrolls to the top so the now-collapsed section
                                                // headers are in view.
                                                scrollViewWritePolicy.smoothScrollTo(0, 0);
                                                setSubmitBtnEnabled();
                                            } else {
                                                ToastUtils.showShort("请输入正确的邮箱");
                                                edtPInsureEmail.requestFocus();
                                                KeyBoardUtils.openKeyboard(edtPInsureEmail, this);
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
            //投保人信息模块-------------------------------------------------------
            //被保人信息模块-------------------------------------------------------
            case R.id.tv_btn_policy_person_insured_contacts://常用联系人
                // Same guard as for the holder. Both dialogs read the same mContactList.
                if (NetUtils.isNetworkConnected(this)) {
                    if (mContactList != null && mContactList.size() > 0) {
                        contactsDialog_insured.show();
                    } else {
                        ToastUtils.showShort("您暂无常用联系人");
                    }
                } else {
                    ToastUtils.showShort("当前网络不可用");
                }
                break;
            case R.id.tv_policy_person_insured_id_type: //证件类型
                // Mirrors the holder's ID-type handling, but writes the insured field, label and
                // key.
                final IdTypeDialog idTypeDialog_insured = new IdTypeDialog(this, typeList);
                idTypeDialog_insured.setOnItemClickListener(new IdTypeDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        idTypeDialog_insured.dismiss();
                        String lastType = tvPInsuredIdType.getText().toString();
                        String currentType = typeList.get(position).getTypeName();
                        tvPInsuredIdType.setText(currentType);
                        mIdTypeKey_insured = Integer.parseInt(typeList.get(position).getTypeKey());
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
            case R.id.tv_policy_person_insured_birthday://出生日期
                // Same locking rule as the holder's birthday, applied to the insured fields.
                if (StringUtils.isNullOrEmpty(tvPInsuredBirthday.getText().toString())
                        || !tvPInsuredIdType.getText().equals("身份证")
                        || !StringUtils.isLegalIdCard(edtPInsuredIdNumber.getText().toString())) {
                    DatePickerDialogMine datePickerDialogMine = new DatePickerDialogMine(this, new DatePickerListener(calendar, tvPInsuredBirthday), calendar);
                    datePickerDialogMine.setMaxDate(Calendar.DAY_OF_YEAR, 0);
                    datePickerDialogMine.show();
                }
                //填写身份证号自动设置，可手动修改，即只有为不符合标准的身份证号和非身份证才可手动选择
                break;
            case R.id.tv_policy_person_insured_sex_man: //男
                // Same lock as the holder's sex, using the insured ID type and number.
                if (tvPInsuredSexMan.isSelected() || tvPInsuredSexWoman.isSelected()) {
                    if (tvPInsuredIdType.getText().equals("身份证")
                            && StringUtils.isLegalIdCard(edtPInsuredIdNumber.getText().toString())) {
                        break;
                    }
                }
                setPInsuredSexState(1);
                break;
            case R.id.tv_policy_person_insured_sex_woman://女
                if (tvPInsuredSexMan.isSelected() || tvPInsuredSexWoman.isSelected()) {
                    if (tvPInsuredIdType.getText().equals("身份证")
                            && StringUtils.isLegalIdCard(edtPInsuredIdNumber.getText().toString())) {
                        break;
                    }
                }
                setPInsuredSexState(2);
                break;
            case R.id.tv_btn_policy_person_insured_next:
                // Same sequence as the holder's checks, but it ends at sex. There is no email
                // check, and the phone is checked only for being empty.
                if (!StringUtils.isNullOrEmpty(edtPInsuredName.getText().toString())) {
                    if (edtPInsuredName.getText().toString().length() >= 2
                            && StringUtils.isAllChinese(edtPInsuredName.getText().toString())) {
                        if (!StringUtils.isNullOrEmpty(tvPInsuredIdType.getText())) {
                            if (!StringUtils.isNullOrEmpty(edtPInsuredIdNumber.getText().toString())) {
                                if (tvPInsuredIdType.getText().toString().equals("身份证")
                                        && !IdCardValidator.isValidate18Idcard(edtPInsuredIdNumber.getText().toString())) {
                                    ToastUtils.showShort("身份证号格式不正确");
                                    edtPInsuredIdNumber.requestFocus();
                                    KeyBoardUtils.openKeyboard(edtPInsuredIdNumber, this);
                                } else if (!StringUtils.isNullOrEmpty(tvPInsuredBirthday.getText())) {
                                    if (tvPInsuredSexMan.isSelected() || tvPInsuredSexWoman.isSelected()) {
                                        // The phone is required only when its row is shown.
                                        // isShown() is true only if the row and all of its
                                        // ancestors are visible.
                                        if (llPInsuredPhoneNumber.isShown()
                                                && StringUtils.isNullOrEmpty(edtPInsuredPhoneNumber.getText().toString())) {
                                            ToastUtils.showShort("手机号码不能为空");
                                            edtPInsuredPhoneNumber.requestFocus();
                                            KeyBoardUtils.openKeyboard(edtPInsuredPhoneNumber, this);
                                        } else {
                                            // For the insured section, the state is marked before
                                            // the collapse. The collapse only clears it if a
                                            // required field is empty, and those fields were just
                                            // checked.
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
            //被保人信息模块-------------------------------------------------------
            //保险起期
            case R.id.tv_policy_start_date:
                // For product 106006 a tap does nothing, because the date was fixed in initView.
                if (!mProductNumber.equals("106006")) {
                    DatePickerListener datePickerListener = new DatePickerListener(calendar, tvStartDate);
                    // The date-change callback re-runs setSubmitBtnEnabled, because a start date
                    // is one of the conditions for enabling submit.
                    datePickerListener.setOnDateChangeListener(new DatePickerListener.OnDateChangeListener() {
                        @Override
                        public void onDateChange() {
                            setSubmitBtnEnabled();
                        }
                    });
                    DatePickerDialogMine datePickerDialogMine = new DatePickerDialogMine(this, datePickerListener, calendar);
                    // The allowed range is passed as day-of-year offsets of 1 and 30 to the
                    // dialog.
                    datePickerDialogMine.setMinDate(Calendar.DAY_OF_YEAR, 1);
                    datePickerDialogMine.setMaxDate(Calendar.DAY_OF_YEAR, 30);
                    datePickerDialogMine.show();
                }
                break;
            case R.id.img_policy_treaty_read://同意保险条款
                // The tag holds the checkbox state that the submit case reads. A tap flips it
                // between 0 and 1.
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
        }
    }

    /**
     * Keeps the tag and the drawable in step. Values other than 0 and 1 change nothing.
     */
    private void setImgTreatyState(int tag) {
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
     * Only ever enables the button. It is disabled when a collapse in setPInsureLayoutState or
     * setPInsuredLayoutState finds an empty field.
     */
    private void setSubmitBtnEnabled() {
        // When the relation is 1, the holder section alone is enough. For example, holder 已填 plus
        // a start date enables submit even if the insured state is blank.
        if (mRelationId == 1) {
            if (tvPInsureState.getText().equals("已填")
                    && !StringUtils.isNullOrEmpty(tvStartDate.getText())) {
                btnSubmit.setEnabled(true);
            }
        } else {
            // Every other relation, including 0, needs both sections marked 已填. Submit still
            // rejects a relation of 0 when tapped.
            if (tvPInsureState.getText().equals("已填")
                    && tvPInsuredState.getText().equals("已填")
                    && !StringUtils.isNullOrEmpty(tvStartDate.getText())) {
                btnSubmit.setEnabled(true);
            }
        }
    }

    /**
     * Builds both dialogs once, over the shared contact list. They differ only in which section
     * their handler fills.
     */
    private void initContactsDialog() {
        contactsDialog_insure = new ContactsDialog(this, mContactList);
        contactsDialog_insure.setOnItemClickListener(new ContactsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                contactsDialog_insure.dismiss();
                // Position 0 is the clear entry added by ListContactData. Picking it blanks every
                // holder field and resets the id, type key and sex to their empty values.
                if (position != 0) {
                    mContactList_Id_Insure = mContactList.get(position).getId();
                    edtPInsureName.setText(mContactList.get(position).getName());
                    // The type key is parsed from the contact without a check, and a key not in
                    // typeList leaves the type label as it was.
                    mIdTypeKey_insure = Integer.parseInt(mContactList.get(position).getPaper_type());
                    for (int pos = 0; pos < typeList.size(); pos++) {
                        if (Integer.parseInt(typeList.get(pos).getTypeKey()) == mIdTypeKey_insure) {
                            tvPInsureIdType.setText(typeList.get(pos).getTypeName());
                            break;
                        }
                    }
                    // The certificate, birthday and sex overwrite the form only when the contact
                    // has a value. For example, a contact with no birth keeps whatever birthday
                    // was already shown. Tel and email, by contrast, are blanked when missing.
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getCertificate())) {
                        edtPInsureIdNumber.setText(mContactList.get(position).getCertificate().trim());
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
        // The insured dialog fills only name, type, number, birthday and sex. It does not touch
        // the insured phone field.
        contactsDialog_insured = new ContactsDialog(this, mContactList);
        contactsDialog_insured.setOnItemClickListener(new ContactsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                contactsDialog_insured.dismiss();
                // Setting the ID number here fires afterTextChanged, but it reads the type key
                // that was set just before it.
                if (position != 0) {
                    mContactList_Id_Insured = mContactList.get(position).getId();
                    edtPInsuredName.setText(mContactList.get(position).getName());
                    mIdTypeKey_insured = Integer.parseInt(mContactList.get(position).getPaper_type());
                    for (int pos = 0; pos < typeList.size(); pos++) {
                        if (Integer.parseInt(typeList.get(pos).getTypeKey()) == mIdTypeKey_insured) {
                            tvPInsuredIdType.setText(typeList.get(pos).getTypeName());
                            break;
                        }
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getCertificate())) {
                        edtPInsuredIdNumber.setText(mContactList.get(position).getCertificate().trim());
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getBirth())) {
                        tvPInsuredBirthday.setText(mContactList.get(position).getBirth());
                    }
                    if (!StringUtils.isNullOrEmpty(mContactList.get(position).getSex())) {
                        setPInsuredSexState(Integer.parseInt(mContactList.get(position).getSex()));
                    }
                } else {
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
     * The argument is the sex code. 0 clears both views, and 1 or 2 selects exactly one. Any other
     * value leaves both the field and the views unchanged.
     */
    private void setPInsureSexState(int tag) {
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
     * Insured counterpart of setPInsureSexState, with the same codes and the same no-op for values
     * other than 0, 1 and 2.
     */
    private void setPInsuredSexState(int tag) {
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
     * The parameter shadows the field. Callers pass the field's own value.
     */
    private void setRelationState(int mRelationId) {
        if (mRelationId == 1) {//如果是本人的话更改字样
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
     * The two sections behave as an accordion. Opening one collapses the other, and collapsing one
     * re-checks its fields. Tag 0 collapses and tag 1 expands; other values do nothing.
     */
    private void setPInsureLayoutState(int tag) {
        switch (tag) {
            case 0:
                imgPInsureStateArrow.setTag(0);
                imgPInsureStateArrow.setImageResource(R.drawable.arrow_go_small);
                llPInsureInfo.setVisibility(View.GONE);
                // The collapse re-checks emptiness only, not format. If any required holder field
                // is empty, the 已填 mark is removed and submit is disabled.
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
                // The relation divider goes back to its collapsed style only when the other
                // section is not open either.
                if (!llPInsuredInfo.isShown()) {
                    setRelationDivide(0);
                }
                break;
            case 1:
                imgPInsureStateArrow.setTag(1);
                imgPInsureStateArrow.setImageResource(R.mipmap.arrow_down);
                // The section is made visible before the other section is collapsed. That nested
                // collapse then sees this section as shown and does not reset the relation
                // divider. setRelationDivide(1) follows anyway.
                llPInsureInfo.startAnimation(animation_pull_down);
                llPInsureInfo.setVisibility(View.VISIBLE);
                // Calling setPInsuredLayoutState(0) cannot call back into this method with 1, so
                // the mutual call ends after one step.
                if (llPInsuredInfo.isShown()) {
                    setPInsuredLayoutState(0);
                }
                setRelationDivide(1);
                break;
        }
    }

    /**
     * Insured counterpart of setPInsureLayoutState. It also toggles the two holder/insured
     * dividers.
     */
    private void setPInsuredLayoutState(int tag) {
        switch (tag) {
            case 0:
                imgPInsuredStateArrow.setTag(0);
                imgPInsuredStateArrow.setImageResource(R.drawable.arrow_go_small);
                llPInsuredInfo.setVisibility(View.GONE);
                // The insured check covers five fields. Phone and email are not part of it.
                if (StringUtils.isNullOrEmpty(edtPInsuredName.getText().toString())
                        || StringUtils.isNullOrEmpty(tvPInsuredIdType.getText().toString())
                        || StringUtils.isNullOrEmpty(edtPInsuredIdNumber.getText().toString())
                        || StringUtils.isNullOrEmpty(tvPInsuredBirthday.getText().toString())
                        || mSex_insured == 0) {
                    tvPInsuredState.setText("");
                    btnSubmit.setEnabled(false);
                }
                if (!llPInsureInfo.isShown()) {
                    setRelationDivide(0);
                }
                viewDivideInsure.setVisibility(View.GONE);
                // With a relation of 1, lineDivideInsure stays hidden, as setRelationState left
                // it.
                if (mRelationId != 1) {//如果是本人则不横线不显示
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
                // When the insured section is open, the spacer view replaces the thin line between
                // the two sections.
                viewDivideInsure.setVisibility(View.VISIBLE);
                lineDivideInsure.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Exactly one of the two relation dividers is visible after a call with 0 or 1. Other values
     * do nothing.
     */
    private void setRelationDivide(int tag) {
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
     * Builds the agreement text with a clickable title span. TextViewSpan gets mProductNumber, so
     * this must run after the intent has been parsed.
     */
    private void setTreaty() {
        String treatyStr = "《保险条款》";
        SpannableString spanTreaty = new SpannableString(treatyStr);
        ClickableSpan clickSpan = new TextViewSpan(this, treatyStr, mProductNumber, null, null);
        // The span covers the whole title string, from index 0 to its length.
        spanTreaty.setSpan(clickSpan, 0, treatyStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTreatyInfo.setText("我已阅读并同意");
        tvTreatyInfo.append(spanTreaty);
        tvTreatyInfo.append("。");
        // LinkMovementMethod is required for a ClickableSpan inside a TextView to receive taps.
        tvTreatyInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This method and onTextChanged are empty. Only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //身份证获取生日和性别
    @Override
    public void afterTextChanged(Editable s) {
        //投保人信息填写
        if (edtPInsureIdNumber.getSelectionEnd() == 6 && mIdTypeKey_insure == 1) {//清空生日
            // The cursor position from getSelectionEnd stands in for how many characters have been
            // typed. Reaching position 6, the end of the leading block, clears any birthday
            // derived earlier.
            tvPInsureBirthday.setText("");
        }
        // getSelectionEnd is never past the end of the text, so a cursor at 14 or beyond
        // guarantees at least 14 characters and the substrings cannot overflow. For example,
        // characters 6 to 13 of "XXXXXX20010203" give 2001-02-03. The holder re-derives the date
        // at every cursor position from 14 on.
        if (edtPInsureIdNumber.getSelectionEnd() >= 14 && mIdTypeKey_insure == 1) {//获取生日
            String idStr = edtPInsureIdNumber.getText().toString();
            String year = idStr.substring(6, 10);
            String month = idStr.substring(10, 12);
            String day = idStr.substring(12, 14);
            tvPInsureBirthday.setText(year + "-" + month + "-" + day);
        }
        // Position 16 is the cursor just before the sex character, so the sex is cleared there
        // until that character is typed.
        if (edtPInsureIdNumber.getSelectionEnd() == 16 && mIdTypeKey_insure == 1) {
            setPInsureSexState(0);
        }
        if (edtPInsureIdNumber.getSelectionEnd() == 17 && mIdTypeKey_insure == 1) {//获取性别
            // Index 16 is the 17th character. For the digits '0' to '9' the char code has the same
            // parity as the digit, because '0' is 48. For example, '7' is odd, which gives code 1,
            // and '4' is even, which gives code 2.
            char sexChar = edtPInsureIdNumber.getText().toString().charAt(16);
            if (sexChar % 2 == 0) {
                setPInsureSexState(2);//变女
            } else {
                setPInsureSexState(1);//变男
            }
        }

        //被保人信息填写
        if (edtPInsuredIdNumber.getSelectionEnd() == 6 && mIdTypeKey_insured == 1) {//清空生日
            // Same rules as for the holder, applied to the insured field with the insured type
            // key.
            tvPInsuredBirthday.setText("");
        }
        // The insured birthday is derived only when the cursor is exactly at 14, not at 14 or
        // beyond.
        if (edtPInsuredIdNumber.getSelectionEnd() == 14 && mIdTypeKey_insured == 1) {//获取生日
            String idStr = edtPInsuredIdNumber.getText().toString();
            String year = idStr.substring(6, 10);
            String month = idStr.substring(10, 12);
            String day = idStr.substring(12, 14);
            tvPInsuredBirthday.setText(year + "-" + month + "-" + day);
        }
        if (edtPInsuredIdNumber.getSelectionEnd() == 16 && mIdTypeKey_insured == 1) {
            setPInsuredSexState(0);
        }
        if (edtPInsuredIdNumber.getSelectionEnd() == 17 && mIdTypeKey_insured == 1) {//获取性别
            char sexChar = edtPInsuredIdNumber.getText().toString().charAt(16);
            if (sexChar % 2 == 0) {
                setPInsuredSexState(2);//变女
            } else {
                setPInsuredSexState(1);//变男
            }
        }
    }

    /**
     * Posts the order from the current form state and, on status 1000, chains into getConfirmData
     * with the returned order number. It relies on the checks already done by the section buttons,
     * because it does not validate anything itself.
     */
    private void submitOrder() {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("num_id", num_id);
        params.put("pro_num", mProductNumber);

        // The relation is sent as its numeric key. All holder fields are always sent with t_ keys.
        params.put("b_relation", mRelationId + "");
        params.put("t_name", edtPInsureName.getText().toString());
        params.put("t_paper_type", mIdTypeKey_insure + "");
        params.put("t_paper_num", edtPInsureIdNumber.getText().toString());
        params.put("t_birth", tvPInsureBirthday.getText().toString());
        params.put("t_sex", mSex_insure + "");
        params.put("t_tel", edtPInsurePhone.getText().toString());
        params.put("t_email", edtPInsureEmail.getText().toString());
        // When the relation is 1, the insured b_ fields are copies of the holder's fields rather
        // than values read from the hidden insured section.
        if (mRelationId == 1) {//若本人与投保人一致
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
        // The start date is sent as the label's text, exactly as the date picker or
        // DateUtil.addDay wrote it.
        params.put("s_time", tvStartDate.getText().toString());
        // The money value is the intent's total, regardless of product_is_send.
        params.put("money", mPrice_total + "");
        params.put("buy_count", mBuyNumber + "");
        PostRequest request = OkGo.post("https://api.insure.example/Api/V1_4//Insure/postOrder").tag(TAG_SUBMIT);
        request.params(params).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                // 日志中不输出access_token
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("access_token");
                Logger.e("\n提交保单:\n" + logParams.toString());
                try {
                    JSONObject json = new JSONObject(responseData);
                    // On status 1000 the data field holds the new order number. Any other status
                    // shows the data field as a toast message.
                    switch (json.optInt("status")) {
                        case 1000:
                            String orderNumber = json.optString("data");
                            getConfirmData(orderNumber);
                            break;
                        default:
                            ToastUtils.showShort(json.optString("data"));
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
     * Checks the order just posted and routes the user by status. The parameter shadows the num_id
     * field, so the order number from the post response is used here rather than the one from the
     * intent.
     */
    private void getConfirmData(final String num_id) {
        final Map<String, String> orderMap = new HashMap<>();
        orderMap.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        PostRequest request = OkGo.post("https://api.insure.example/Api/V1_4/Insure/checkOrder").tag(TAG_CHECK);
        request.params(orderMap).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(responseData);
                    switch (json.optInt("status")) {
                        // Both extras are plain string keys, so renaming one here means the
                        // reading activity must use the new name too.
                        case 1000://进入确认页面
                            Intent intent = new Intent(WritePolicyActivity.this, ConfirmOrderActivity.class);
                            intent.putExtra("order_number", num_id);
                            intent.putExtra("product_mun", mProductNumber);
                            startActivity(intent);
                            break;
                        // In Java a switch matches by value, not by position, so 1002 still
                        // reaches its own case even though default is written above it. Any
                        // unlisted status shows the data field as a toast.
                        default:
                            ToastUtils.showShort(json.optString("data"));
                            break;
                        // For status 1002 the user is sent to MinePolicyActivity with two integer
                        // flags, instead of to the confirm screen.
                        case 1002:
                            Intent policyIntent = new Intent();
                            policyIntent.setClass(WritePolicyActivity.this, MinePolicyActivity.class);
                            policyIntent.putExtra("go_main_activity", 1);
                            policyIntent.putExtra("order_link_type", 1);
                            startActivity(policyIntent);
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
