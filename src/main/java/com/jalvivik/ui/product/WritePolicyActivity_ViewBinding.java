/*
 * Binds a WritePolicyActivity's layout to the activity's view fields and sends taps on eighteen of
 * those views to the activity's one onViewClicked handler, then undoes both on unbind. The
 * two-argument constructor looks up each view by resource id under a root view, checks its type,
 * and assigns it to the matching field on the activity. For each clickable view it also keeps the
 * view in a private field here and attaches a debouncing click listener. unbind can run once per
 * binding: it nulls the activity's view fields, then uses the kept views to detach every listener.
 */
package com.jalvivik.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvivik.R;

/**
 * Holds the activity and the clickable views until unbind, so that one object can later clear
 * everything the constructor set on both.
 */
public class WritePolicyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null as "already cleared" and
   * throws instead of clearing twice.
   */
  private WritePolicyActivity target;

  /**
   * Each of these eighteen fields keeps a view that got a click listener. unbind nulls the
   * activity's fields before it detaches listeners, so these are the only references left to reach
   * those views at that point.
   */
  private View tvPolicyRelationNameClick;
  private View tvPolicyPersonInsureStateClick;
  private View tvBtnPolicyPersonInsureContactsClick;
  private View tvPolicyPersonInsureIdTypeClick;
  private View tvPolicyPersonInsureBirthdayClick;
  private View tvPolicyPersonInsureSexManClick;
  private View tvPolicyPersonInsureSexWomanClick;
  private View tvBtnPolicyPersonInsureNextClick;
  private View tvPolicyPersonInsuredStateClick;
  private View tvBtnPolicyPersonInsuredContactsClick;
  private View tvPolicyPersonInsuredIdTypeClick;
  private View tvPolicyPersonInsuredBirthdayClick;
  private View tvPolicyPersonInsuredSexManClick;
  private View tvPolicyPersonInsuredSexWomanClick;
  private View tvBtnPolicyPersonInsuredNextClick;
  private View tvPolicyStartDateClick;
  private View imgPolicyTreatyReadClick;
  private View tvBtnWritePolicySubmitClick;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window content. The layout must already be set on the activity, or the first required lookup
   * fails.
   */
  @UiThread
  public WritePolicyActivity_ViewBinding(WritePolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritePolicyActivity_ViewBinding(final WritePolicyActivity target, View source) {
    this.target = target;

    // Finds the view by id and checks it against TextView in one call. The quoted description goes
    // only into the error message when the id is missing or the type does not match.
    target.tvPolicyInsuranceName = Utils.findRequiredViewAsType(source, R.id.tv_policy_insurance_name, "field 'tvPolicyInsuranceName'", TextView.class);
    // One local reused for every clickable view: each is found as a plain View first, so the same
    // object can be cast for the field, kept here, and given a listener.
    View view;
    // The description names both the field and the click method, so a missing id reports
    // everything that depended on that view.
    view = Utils.findRequiredView(source, R.id.tv_policy_relation_name, "field 'tvRelation' and method 'onViewClicked'");
    // castView only checks and casts the view already found; it does not search again. A view that
    // is not a TextView throws here, before the view is kept or given a listener.
    target.tvRelation = Utils.castView(view, R.id.tv_policy_relation_name, "field 'tvRelation'", TextView.class);
    // Keeps the raw view so unbind can remove this listener after the activity field has been set
    // to null.
    tvPolicyRelationNameClick = view;
    // The debouncing base class drops a click that comes too soon after an earlier one and calls
    // doClick only for the clicks it accepts. So a quick double tap on, for example, the submit
    // view reaches the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eighteen listeners call this same method with the tapped view, so onViewClicked has
        // to tell the cases apart using the view it receives. The listener holds target, which
        // ties the activity to the view until unbind clears the listener.
        target.onViewClicked(p0);
      }
    });
    // These three ids bind as plain View with no type check, so any kind of view in the layout is
    // accepted for these fields.
    target.lineDivideRelation = Utils.findRequiredView(source, R.id.line_divide_relation, "field 'lineDivideRelation'");
    target.viewDivideRelation = Utils.findRequiredView(source, R.id.view_divide_relation, "field 'viewDivideRelation'");
    target.lineDivideInsureDown = Utils.findRequiredView(source, R.id.line_divide_insure_pull_down, "field 'lineDivideInsureDown'");
    target.tvPInsureStateTitle = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insure_title, "field 'tvPInsureStateTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_state, "field 'tvPInsureState' and method 'onViewClicked'");
    target.tvPInsureState = Utils.castView(view, R.id.tv_policy_person_insure_state, "field 'tvPInsureState'", TextView.class);
    tvPolicyPersonInsureStateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPInsureStateArrow = Utils.findRequiredViewAsType(source, R.id.img_policy_person_insure_state_arrow, "field 'imgPInsureStateArrow'", ImageView.class);
    target.viewDivideInsure = Utils.findRequiredView(source, R.id.view_divide_insure, "field 'viewDivideInsure'");
    target.lineDivideInsure = Utils.findRequiredView(source, R.id.line_divide_insure, "field 'lineDivideInsure'");
    target.edtPInsureName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_name, "field 'edtPInsureName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insure_contacts, "field 'tvBtnPolicyPersonInsureContacts' and method 'onViewClicked'");
    // This view is cast to ImageView, not TextView, so the view with this id must be an ImageView,
    // and the field must be able to hold one.
    target.tvBtnPolicyPersonInsureContacts = Utils.castView(view, R.id.tv_btn_policy_person_insure_contacts, "field 'tvBtnPolicyPersonInsureContacts'", ImageView.class);
    tvBtnPolicyPersonInsureContactsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPolicyPersonInsureEnglishName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_english_name, "field 'edtPolicyPersonInsureEnglishName'", EditText.class);
    target.llPolicyPersonInsureEnglishName = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_english_name, "field 'llPolicyPersonInsureEnglishName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_id_type, "field 'tvPInsureIdType' and method 'onViewClicked'");
    target.tvPInsureIdType = Utils.castView(view, R.id.tv_policy_person_insure_id_type, "field 'tvPInsureIdType'", TextView.class);
    tvPolicyPersonInsureIdTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsureIdType = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_id_type, "field 'llPolicyPersonInsureIdType'", LinearLayout.class);
    target.tvPolicyPersonInsureIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insure_id_title, "field 'tvPolicyPersonInsureIdTitle'", TextView.class);
    target.edtPInsureIdNumber = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_id_number, "field 'edtPInsureIdNumber'", EditText.class);
    // Bound only for field access; no listener is attached, so taps on it never reach
    // onViewClicked.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_birthday, "field 'tvPInsureBirthday' and method 'onViewClicked'");
    target.tvPInsureBirthday = Utils.castView(view, R.id.tv_policy_person_insure_birthday, "field 'tvPInsureBirthday'", TextView.class);
    tvPolicyPersonInsureBirthdayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsureBirthday = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_birthday, "field 'llPolicyPersonInsureBirthday'", LinearLayout.class);
    // The two sex options are separate views with separate listeners that both go to the same
    // handler. Any either-or behaviour between them has to be handled in onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_sex_man, "field 'tvPInsureSexMan' and method 'onViewClicked'");
    target.tvPInsureSexMan = Utils.castView(view, R.id.tv_policy_person_insure_sex_man, "field 'tvPInsureSexMan'", TextView.class);
    tvPolicyPersonInsureSexManClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_sex_woman, "field 'tvPInsureSexWoman' and method 'onViewClicked'");
    target.tvPInsureSexWoman = Utils.castView(view, R.id.tv_policy_person_insure_sex_woman, "field 'tvPInsureSexWoman'", TextView.class);
    tvPolicyPersonInsureSexWomanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPolicyPersonInsureSexTip = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insure_sex_tip, "field 'tvPolicyPersonInsureSexTip'", TextView.class);
    target.llPolicyPersonInsureSex = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_sex, "field 'llPolicyPersonInsureSex'", LinearLayout.class);
    target.edtPInsurePhone = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_phone_number, "field 'edtPInsurePhone'", EditText.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.edtPInsureEmail = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_email, "field 'edtPInsureEmail'", EditText.class);
    // Last clickable view of the first person section. After it comes that section's container,
    // and then the second section's views begin.
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insure_next, "field 'tvBtnPolicyPersonInsureNext' and method 'onViewClicked'");
    target.tvBtnPolicyPersonInsureNext = Utils.castView(view, R.id.tv_btn_policy_person_insure_next, "field 'tvBtnPolicyPersonInsureNext'", TextView.class);
    tvBtnPolicyPersonInsureNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container for the first person section, bound with no listener so the activity can act on
    // the section as a whole.
    target.llPInsureInfo = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure, "field 'llPInsureInfo'", LinearLayout.class);
    // From here the second person section repeats the first one's pattern using "insured" ids. It
    // binds a state container and a phone-number container that the first section lacks, and it
    // has no email field.
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_state, "field 'tvPInsuredState' and method 'onViewClicked'");
    target.tvPInsuredState = Utils.castView(view, R.id.tv_policy_person_insured_state, "field 'tvPInsuredState'", TextView.class);
    tvPolicyPersonInsuredStateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPInsuredStateArrow = Utils.findRequiredViewAsType(source, R.id.img_policy_person_insured_state_arrow, "field 'imgPInsuredStateArrow'", ImageView.class);
    target.llPInsuredState = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_state, "field 'llPInsuredState'", LinearLayout.class);
    target.edtPInsuredName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insured_name, "field 'edtPInsuredName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insured_contacts, "field 'tvBtnPolicyPersonInsuredContacts' and method 'onViewClicked'");
    // Like its counterpart in the first section, this contacts view is checked as an ImageView.
    target.tvBtnPolicyPersonInsuredContacts = Utils.castView(view, R.id.tv_btn_policy_person_insured_contacts, "field 'tvBtnPolicyPersonInsuredContacts'", ImageView.class);
    tvBtnPolicyPersonInsuredContactsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPolicyPersonInsuredEnglishName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insured_english_name, "field 'edtPolicyPersonInsuredEnglishName'", EditText.class);
    target.llPolicyPersonInsuredEnglishName = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_english_name, "field 'llPolicyPersonInsuredEnglishName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_id_type, "field 'tvPInsuredIdType' and method 'onViewClicked'");
    target.tvPInsuredIdType = Utils.castView(view, R.id.tv_policy_person_insured_id_type, "field 'tvPInsuredIdType'", TextView.class);
    tvPolicyPersonInsuredIdTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsuredIdType = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_id_type, "field 'llPolicyPersonInsuredIdType'", LinearLayout.class);
    target.tvPolicyPersonInsuredIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insured_id_title, "field 'tvPolicyPersonInsuredIdTitle'", TextView.class);
    target.edtPInsuredIdNumber = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insured_id_number, "field 'edtPInsuredIdNumber'", EditText.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_birthday, "field 'tvPInsuredBirthday' and method 'onViewClicked'");
    target.tvPInsuredBirthday = Utils.castView(view, R.id.tv_policy_person_insured_birthday, "field 'tvPInsuredBirthday'", TextView.class);
    tvPolicyPersonInsuredBirthdayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsuredBirthday = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_birthday, "field 'llPolicyPersonInsuredBirthday'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_sex_man, "field 'tvPInsuredSexMan' and method 'onViewClicked'");
    target.tvPInsuredSexMan = Utils.castView(view, R.id.tv_policy_person_insured_sex_man, "field 'tvPInsuredSexMan'", TextView.class);
    tvPolicyPersonInsuredSexManClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_sex_woman, "field 'tvPInsuredSexWoman' and method 'onViewClicked'");
    target.tvPInsuredSexWoman = Utils.castView(view, R.id.tv_policy_person_insured_sex_woman, "field 'tvPInsuredSexWoman'", TextView.class);
    tvPolicyPersonInsuredSexWomanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPolicyPersonInsuredSexTip = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insured_sex_tip, "field 'tvPolicyPersonInsuredSexTip'", TextView.class);
    target.llPolicyPersonInsuredSex = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_sex, "field 'llPolicyPersonInsuredSex'", LinearLayout.class);
    target.edtPInsuredPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insured_phone_number, "field 'edtPInsuredPhoneNumber'", EditText.class);
    target.llPInsuredPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_phone_number, "field 'llPInsuredPhoneNumber'", LinearLayout.class);
    // Next view of the second section; it is set up exactly like the first section's next view.
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insured_next, "field 'tvBtnPolicyPersonInsuredNext' and method 'onViewClicked'");
    target.tvBtnPolicyPersonInsuredNext = Utils.castView(view, R.id.tv_btn_policy_person_insured_next, "field 'tvBtnPolicyPersonInsuredNext'", TextView.class);
    tvBtnPolicyPersonInsuredNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container for the second section, bound alongside llPInsureInfo so the two sections can be
    // handled separately.
    target.llPInsuredInfo = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured, "field 'llPInsuredInfo'", LinearLayout.class);
    // Start-date view; its taps also go to onViewClicked, which tells it apart by the view passed
    // in.
    view = Utils.findRequiredView(source, R.id.tv_policy_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_policy_start_date, "field 'tvStartDate'", TextView.class);
    tvPolicyStartDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyStartDate = Utils.findRequiredViewAsType(source, R.id.ll_policy_start_date, "field 'llPolicyStartDate'", LinearLayout.class);
    // The buy-count, copies and total-price views are bound for display only, with no listeners
    // attached.
    target.tvPolicyBuyCountOne = Utils.findRequiredViewAsType(source, R.id.tv_policy_buy_count_one, "field 'tvPolicyBuyCountOne'", TextView.class);
    target.copiesLl = Utils.findRequiredViewAsType(source, R.id.copies_ll, "field 'copiesLl'", LinearLayout.class);
    target.tvPolicyPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_policy_price_total, "field 'tvPolicyPriceTotal'", TextView.class);
    // A clickable ImageView; its click setup is the same as for the text views.
    view = Utils.findRequiredView(source, R.id.img_policy_treaty_read, "field 'imgTreatyRead' and method 'onViewClicked'");
    target.imgTreatyRead = Utils.castView(view, R.id.img_policy_treaty_read, "field 'imgTreatyRead'", ImageView.class);
    imgPolicyTreatyReadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looks up the id exactly as it is declared in R.
    target.tvTreatyInfo = Utils.findRequiredViewAsType(source, R.id.tv_policyl_treaty_info, "field 'tvTreatyInfo'", TextView.class);
    // Checked against the support-library NestedScrollView, so the layout must use that class or a
    // subclass of it.
    target.scrollViewWritePolicy = Utils.findRequiredViewAsType(source, R.id.scrollView_write_policy, "field 'scrollViewWritePolicy'", NestedScrollView.class);
    // The field name and the id name differ; the link between them comes only from this line.
    view = Utils.findRequiredView(source, R.id.tv_btn_write_policy_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.tv_btn_write_policy_submit, "field 'btnSubmit'", TextView.class);
    tvBtnWritePolicySubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Final lookup. Only after it succeeds does the constructor return, and with it a binding that
    // unbind can act on.
    target.llWritePolicyBottom = Utils.findRequiredViewAsType(source, R.id.ll_write_policy_bottom, "field 'llWritePolicyBottom'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields and listeners set above
   * stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local first, because the field is set to null two lines down while the
    // local is still used to clear the activity.
    WritePolicyActivity target = this.target;
    // Calling unbind a second time, or after a clear that already ran, fails here before anything
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding counts as unbound even if a later step in this
    // method throws.
    this.target = null;

    // Nulls the same view fields, in the same order, that the constructor assigned, so the
    // activity stops pointing at views from this layout.
    target.tvPolicyInsuranceName = null;
    target.tvRelation = null;
    target.lineDivideRelation = null;
    target.viewDivideRelation = null;
    target.lineDivideInsureDown = null;
    target.tvPInsureStateTitle = null;
    target.tvPInsureState = null;
    target.imgPInsureStateArrow = null;
    target.viewDivideInsure = null;
    target.lineDivideInsure = null;
    target.edtPInsureName = null;
    target.tvBtnPolicyPersonInsureContacts = null;
    target.edtPolicyPersonInsureEnglishName = null;
    target.llPolicyPersonInsureEnglishName = null;
    target.tvPInsureIdType = null;
    target.llPolicyPersonInsureIdType = null;
    target.tvPolicyPersonInsureIdTitle = null;
    target.edtPInsureIdNumber = null;
    target.textView = null;
    target.tvPInsureBirthday = null;
    target.llPolicyPersonInsureBirthday = null;
    target.tvPInsureSexMan = null;
    target.tvPInsureSexWoman = null;
    target.tvPolicyPersonInsureSexTip = null;
    target.llPolicyPersonInsureSex = null;
    target.edtPInsurePhone = null;
    target.textView2 = null;
    target.edtPInsureEmail = null;
    target.tvBtnPolicyPersonInsureNext = null;
    target.llPInsureInfo = null;
    target.tvPInsuredState = null;
    target.imgPInsuredStateArrow = null;
    target.llPInsuredState = null;
    target.edtPInsuredName = null;
    target.tvBtnPolicyPersonInsuredContacts = null;
    target.edtPolicyPersonInsuredEnglishName = null;
    target.llPolicyPersonInsuredEnglishName = null;
    target.tvPInsuredIdType = null;
    target.llPolicyPersonInsuredIdType = null;
    target.tvPolicyPersonInsuredIdTitle = null;
    target.edtPInsuredIdNumber = null;
    target.textView3 = null;
    target.tvPInsuredBirthday = null;
    target.llPolicyPersonInsuredBirthday = null;
    target.tvPInsuredSexMan = null;
    target.tvPInsuredSexWoman = null;
    target.tvPolicyPersonInsuredSexTip = null;
    target.llPolicyPersonInsuredSex = null;
    target.edtPInsuredPhoneNumber = null;
    target.llPInsuredPhoneNumber = null;
    target.tvBtnPolicyPersonInsuredNext = null;
    target.llPInsuredInfo = null;
    target.tvStartDate = null;
    target.llPolicyStartDate = null;
    target.tvPolicyBuyCountOne = null;
    target.copiesLl = null;
    target.tvPolicyPriceTotal = null;
    target.imgTreatyRead = null;
    target.tvTreatyInfo = null;
    target.scrollViewWritePolicy = null;
    target.btnSubmit = null;
    target.llWritePolicyBottom = null;

    // Removing each listener drops the anonymous class that captured target. Any later tap on
    // these views no longer calls into the activity.
    tvPolicyRelationNameClick.setOnClickListener(null);
    // Setting each kept view to null right after its listener is removed means this binding no
    // longer holds any view.
    tvPolicyRelationNameClick = null;
    tvPolicyPersonInsureStateClick.setOnClickListener(null);
    tvPolicyPersonInsureStateClick = null;
    tvBtnPolicyPersonInsureContactsClick.setOnClickListener(null);
    tvBtnPolicyPersonInsureContactsClick = null;
    tvPolicyPersonInsureIdTypeClick.setOnClickListener(null);
    tvPolicyPersonInsureIdTypeClick = null;
    tvPolicyPersonInsureBirthdayClick.setOnClickListener(null);
    tvPolicyPersonInsureBirthdayClick = null;
    tvPolicyPersonInsureSexManClick.setOnClickListener(null);
    tvPolicyPersonInsureSexManClick = null;
    tvPolicyPersonInsureSexWomanClick.setOnClickListener(null);
    tvPolicyPersonInsureSexWomanClick = null;
    tvBtnPolicyPersonInsureNextClick.setOnClickListener(null);
    tvBtnPolicyPersonInsureNextClick = null;
    // The second section's listeners are removed in the same order in which they were attached.
    tvPolicyPersonInsuredStateClick.setOnClickListener(null);
    tvPolicyPersonInsuredStateClick = null;
    tvBtnPolicyPersonInsuredContactsClick.setOnClickListener(null);
    tvBtnPolicyPersonInsuredContactsClick = null;
    tvPolicyPersonInsuredIdTypeClick.setOnClickListener(null);
    tvPolicyPersonInsuredIdTypeClick = null;
    tvPolicyPersonInsuredBirthdayClick.setOnClickListener(null);
    tvPolicyPersonInsuredBirthdayClick = null;
    tvPolicyPersonInsuredSexManClick.setOnClickListener(null);
    tvPolicyPersonInsuredSexManClick = null;
    tvPolicyPersonInsuredSexWomanClick.setOnClickListener(null);
    tvPolicyPersonInsuredSexWomanClick = null;
    tvBtnPolicyPersonInsuredNextClick.setOnClickListener(null);
    tvBtnPolicyPersonInsuredNextClick = null;
    tvPolicyStartDateClick.setOnClickListener(null);
    tvPolicyStartDateClick = null;
    imgPolicyTreatyReadClick.setOnClickListener(null);
    imgPolicyTreatyReadClick = null;
    // Last listener removed. After this, neither the binding nor the views hold any link to the
    // other.
    tvBtnWritePolicySubmitClick.setOnClickListener(null);
    tvBtnWritePolicySubmitClick = null;
  }
}
