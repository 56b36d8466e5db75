/*
 * Connects a WritePolicyActivity to the views of its already inflated layout and routes clicks on
 * eighteen of those views to the activity's single onViewClicked method. The constructor looks up
 * each view by resource id, in layout-field order, and writes it into the matching activity field.
 * A clickable view is also kept in one of this binding's own fields and given a debouncing
 * listener that calls back into the activity. unbind undoes both halves: it nulls every activity
 * field and then detaches each stored listener. Between construction and unbind the target field
 * is non-null; afterwards it is null, and a second unbind fails.
 */
package com.brisario.ui.product;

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

import com.brisario.R;

/**
 * Implements Butter Knife's Unbinder, so the activity can hold this object as an Unbinder and call
 * unbind when it tears down its views, typically in onDestroy.
 */
public class WritePolicyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here as the sign that the bindings
   * are already cleared.
   */
  private WritePolicyActivity target;

  /**
   * These eighteen fields hold the views that got click listeners, one per listener. They exist
   * only so unbind can call setOnClickListener(null) on the same instances later; the activity's
   * own fields are nulled first, so they can't be used for that.
   */
  private View relationView;
  private View pInsureStateView;
  private View pInsureContactsView;
  private View pInsureIdTypeView;
  private View pInsureBirthdayView;
  private View pInsureSexManView;
  private View pInsureSexWomanView;
  private View pInsureNextView;
  private View pInsuredStateView;
  private View pInsuredContactsView;
  private View pInsuredIdTypeView;
  private View pInsuredBirthdayView;
  private View pInsuredSexManView;
  private View pInsuredSexWomanView;
  private View pInsuredNextView;
  private View startDateView;
  private View treatyReadView;
  private View submitView;

  @UiThread
  public WritePolicyActivity_ViewBinding(WritePolicyActivity target) {
    // Searches from the window's decor view, so any id anywhere in the window can be found. The
    // activity's content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritePolicyActivity_ViewBinding(final WritePolicyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message built from the quoted description when no view
    // has this id or when it is not a TextView, so a layout change shows up here rather than as a
    // later NullPointerException.
    target.tvPolicyInsuranceName = Utils.findRequiredViewAsType(source, R.id.tv_policy_insurance_name, "field 'tvPolicyInsuranceName'", TextView.class);
    // For click-bound views the lookup and the cast are split, because the same untyped View is
    // needed both for the typed field and for the listener. The description names both the field
    // and the method so a missing id reports everything that depends on it.
    View view = Utils.findRequiredView(source, R.id.tv_policy_relation_name, "field 'tvRelation' and method 'onViewClicked'");
    // castView checks the class and fails with this description if the view is not a TextView.
    target.tvRelation = Utils.castView(view, R.id.tv_policy_relation_name, "field 'tvRelation'", TextView.class);
    // Kept so unbind can remove this listener even after the activity's tvRelation field has been
    // nulled.
    relationView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive while an earlier debounced
    // click has not yet been released by its posted re-enable. Two fast taps, even on different
    // views here, result in a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler in this constructor forwards the clicked view unchanged to the same
        // method, so onViewClicked has to tell the eighteen views apart itself, for example by id.
        target.onViewClicked(p0);
      }
    });
    target.lineDivideRelation = Utils.findRequiredView(source, R.id.line_divide_relation, "field 'lineDivideRelation'");
    target.viewDivideRelation = Utils.findRequiredView(source, R.id.view_divide_relation, "field 'viewDivideRelation'");
    target.lineDivideInsureDown = Utils.findRequiredView(source, R.id.line_divide_insure_pull_down, "field 'lineDivideInsureDown'");
    target.tvPInsureStateTitle = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insure_title, "field 'tvPInsureStateTitle'", TextView.class);
    // The variable view is reused for each click-bound view; each one is copied into its own
    // binding field before being overwritten by the next lookup.
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_state, "field 'tvPInsureState' and method 'onViewClicked'");
    target.tvPInsureState = Utils.castView(view, R.id.tv_policy_person_insure_state, "field 'tvPInsureState'", TextView.class);
    pInsureStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arrow image is bound only as a field, with no listener, so only the state text next to
    // it responds to taps.
    target.imgPInsureStateArrow = Utils.findRequiredViewAsType(source, R.id.img_policy_person_insure_state_arrow, "field 'imgPInsureStateArrow'", ImageView.class);
    target.viewDivideInsure = Utils.findRequiredView(source, R.id.view_divide_insure, "field 'viewDivideInsure'");
    target.lineDivideInsure = Utils.findRequiredView(source, R.id.line_divide_insure, "field 'lineDivideInsure'");
    target.edtPInsureName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_name, "field 'edtPInsureName'", EditText.class);
    // Cast to ImageView, not TextView, so the activity field must be declared with a type that
    // accepts an ImageView, or this cast fails at run time.
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insure_contacts, "field 'tvBtnPolicyPersonInsureContacts' and method 'onViewClicked'");
    target.tvBtnPolicyPersonInsureContacts = Utils.castView(view, R.id.tv_btn_policy_person_insure_contacts, "field 'tvBtnPolicyPersonInsureContacts'", ImageView.class);
    pInsureContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The English-name field and its row layout are bound separately, letting the activity hide
    // the whole row while still reading or clearing the text inside it.
    target.edtPolicyPersonInsureEnglishName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_english_name, "field 'edtPolicyPersonInsureEnglishName'", EditText.class);
    target.llPolicyPersonInsureEnglishName = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_english_name, "field 'llPolicyPersonInsureEnglishName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_id_type, "field 'tvPInsureIdType' and method 'onViewClicked'");
    target.tvPInsureIdType = Utils.castView(view, R.id.tv_policy_person_insure_id_type, "field 'tvPInsureIdType'", TextView.class);
    pInsureIdTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsureIdType = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_id_type, "field 'llPolicyPersonInsureIdType'", LinearLayout.class);
    target.tvPolicyPersonInsureIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_policy_person_insure_id_title, "field 'tvPolicyPersonInsureIdTitle'", TextView.class);
    target.edtPInsureIdNumber = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insure_id_number, "field 'edtPInsureIdNumber'", EditText.class);
    // Bound under the layout id textView. Renaming that id in the layout breaks this required
    // lookup.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_birthday, "field 'tvPInsureBirthday' and method 'onViewClicked'");
    target.tvPInsureBirthday = Utils.castView(view, R.id.tv_policy_person_insure_birthday, "field 'tvPInsureBirthday'", TextView.class);
    pInsureBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsureBirthday = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure_birthday, "field 'llPolicyPersonInsureBirthday'", LinearLayout.class);
    // The two sex options get separate listeners that both call the same method. Which one is
    // selected is decided in onViewClicked, not here.
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_sex_man, "field 'tvPInsureSexMan' and method 'onViewClicked'");
    target.tvPInsureSexMan = Utils.castView(view, R.id.tv_policy_person_insure_sex_man, "field 'tvPInsureSexMan'", TextView.class);
    pInsureSexManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insure_sex_woman, "field 'tvPInsureSexWoman' and method 'onViewClicked'");
    target.tvPInsureSexWoman = Utils.castView(view, R.id.tv_policy_person_insure_sex_woman, "field 'tvPInsureSexWoman'", TextView.class);
    pInsureSexWomanView = view;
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
    // This next button ends the lookups for the first person section. The container bound just
    // below it, llPInsureInfo, holds that section.
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insure_next, "field 'tvBtnPolicyPersonInsureNext' and method 'onViewClicked'");
    target.tvBtnPolicyPersonInsureNext = Utils.castView(view, R.id.tv_btn_policy_person_insure_next, "field 'tvBtnPolicyPersonInsureNext'", TextView.class);
    pInsureNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPInsureInfo = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insure, "field 'llPInsureInfo'", LinearLayout.class);
    // The second person section repeats the first with insured ids and fields: state, contacts, id
    // type, birthday, sex and next. Its bindings run in the same order. One difference is that it
    // binds a phone row layout, llPInsuredPhoneNumber, and has no email field.
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_state, "field 'tvPInsuredState' and method 'onViewClicked'");
    target.tvPInsuredState = Utils.castView(view, R.id.tv_policy_person_insured_state, "field 'tvPInsuredState'", TextView.class);
    pInsuredStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPInsuredStateArrow = Utils.findRequiredViewAsType(source, R.id.img_policy_person_insured_state_arrow, "field 'imgPInsuredStateArrow'", ImageView.class);
    target.llPInsuredState = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_state, "field 'llPInsuredState'", LinearLayout.class);
    target.edtPInsuredName = Utils.findRequiredViewAsType(source, R.id.edt_policy_person_insured_name, "field 'edtPInsuredName'", EditText.class);
    // As in the first section, the contacts control is cast to ImageView.
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insured_contacts, "field 'tvBtnPolicyPersonInsuredContacts' and method 'onViewClicked'");
    target.tvBtnPolicyPersonInsuredContacts = Utils.castView(view, R.id.tv_btn_policy_person_insured_contacts, "field 'tvBtnPolicyPersonInsuredContacts'", ImageView.class);
    pInsuredContactsView = view;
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
    pInsuredIdTypeView = view;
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
    pInsuredBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyPersonInsuredBirthday = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured_birthday, "field 'llPolicyPersonInsuredBirthday'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_sex_man, "field 'tvPInsuredSexMan' and method 'onViewClicked'");
    target.tvPInsuredSexMan = Utils.castView(view, R.id.tv_policy_person_insured_sex_man, "field 'tvPInsuredSexMan'", TextView.class);
    pInsuredSexManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy_person_insured_sex_woman, "field 'tvPInsuredSexWoman' and method 'onViewClicked'");
    target.tvPInsuredSexWoman = Utils.castView(view, R.id.tv_policy_person_insured_sex_woman, "field 'tvPInsuredSexWoman'", TextView.class);
    pInsuredSexWomanView = view;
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
    // Next button for the second section; the container llPInsuredInfo is bound right after it.
    view = Utils.findRequiredView(source, R.id.tv_btn_policy_person_insured_next, "field 'tvBtnPolicyPersonInsuredNext' and method 'onViewClicked'");
    target.tvBtnPolicyPersonInsuredNext = Utils.castView(view, R.id.tv_btn_policy_person_insured_next, "field 'tvBtnPolicyPersonInsuredNext'", TextView.class);
    pInsuredNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPInsuredInfo = Utils.findRequiredViewAsType(source, R.id.ll_policy_person_insured, "field 'llPInsuredInfo'", LinearLayout.class);
    // The start date text is clickable. Its row layout, bound on the next line, is not.
    view = Utils.findRequiredView(source, R.id.tv_policy_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_policy_start_date, "field 'tvStartDate'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPolicyStartDate = Utils.findRequiredViewAsType(source, R.id.ll_policy_start_date, "field 'llPolicyStartDate'", LinearLayout.class);
    // The count, copies row and total price views are bound without listeners, so the activity can
    // only change them from code.
    target.tvPolicyBuyCountOne = Utils.findRequiredViewAsType(source, R.id.tv_policy_buy_count_one, "field 'tvPolicyBuyCountOne'", TextView.class);
    target.copiesLl = Utils.findRequiredViewAsType(source, R.id.copies_ll, "field 'copiesLl'", LinearLayout.class);
    target.tvPolicyPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_policy_price_total, "field 'tvPolicyPriceTotal'", TextView.class);
    // The treaty image is clickable and is cast to ImageView. The treaty text bound after it has
    // no listener.
    view = Utils.findRequiredView(source, R.id.img_policy_treaty_read, "field 'imgTreatyRead' and method 'onViewClicked'");
    target.imgTreatyRead = Utils.castView(view, R.id.img_policy_treaty_read, "field 'imgTreatyRead'", ImageView.class);
    treatyReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTreatyInfo = Utils.findRequiredViewAsType(source, R.id.tv_policyl_treaty_info, "field 'tvTreatyInfo'", TextView.class);
    // The NestedScrollView is bound so the activity can scroll the form from code.
    target.scrollViewWritePolicy = Utils.findRequiredViewAsType(source, R.id.scrollView_write_policy, "field 'scrollViewWritePolicy'", NestedScrollView.class);
    // The submit control is a TextView and shares the same debounced onViewClicked path as the
    // other seventeen.
    view = Utils.findRequiredView(source, R.id.tv_btn_write_policy_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.tv_btn_write_policy_submit, "field 'btnSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last required lookup. Once it returns, every activity field in this binding is
    // set.
    target.llWritePolicyBottom = Utils.findRequiredViewAsType(source, R.id.ll_write_policy_bottom, "field 'llWritePolicyBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WritePolicyActivity target = this.target;
    // A second call finds target already null and throws. Callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so even if a later step throws, a repeated unbind still
    // reports the bindings as cleared.
    this.target = null;

    // After these assignments any activity code that touches a bound field gets null. Such code
    // must not run after unbind, for example from a delayed callback.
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

    // Each anonymous listener captured the final target parameter. Removing it from the view stops
    // the view tree from keeping the activity reachable through that listener. Nulling the binding
    // field then drops this object's own reference to the view.
    relationView.setOnClickListener(null);
    relationView = null;
    pInsureStateView.setOnClickListener(null);
    pInsureStateView = null;
    pInsureContactsView.setOnClickListener(null);
    pInsureContactsView = null;
    pInsureIdTypeView.setOnClickListener(null);
    pInsureIdTypeView = null;
    pInsureBirthdayView.setOnClickListener(null);
    pInsureBirthdayView = null;
    pInsureSexManView.setOnClickListener(null);
    pInsureSexManView = null;
    pInsureSexWomanView.setOnClickListener(null);
    pInsureSexWomanView = null;
    pInsureNextView.setOnClickListener(null);
    pInsureNextView = null;
    // The insured-section listeners are detached in the same order they were attached in the
    // constructor.
    pInsuredStateView.setOnClickListener(null);
    pInsuredStateView = null;
    pInsuredContactsView.setOnClickListener(null);
    pInsuredContactsView = null;
    pInsuredIdTypeView.setOnClickListener(null);
    pInsuredIdTypeView = null;
    pInsuredBirthdayView.setOnClickListener(null);
    pInsuredBirthdayView = null;
    pInsuredSexManView.setOnClickListener(null);
    pInsuredSexManView = null;
    pInsuredSexWomanView.setOnClickListener(null);
    pInsuredSexWomanView = null;
    pInsuredNextView.setOnClickListener(null);
    pInsuredNextView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    treatyReadView.setOnClickListener(null);
    treatyReadView = null;
    // The submit view is detached last. After this, the binding holds no views and no activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
