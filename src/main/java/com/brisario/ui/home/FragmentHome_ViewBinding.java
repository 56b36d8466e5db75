/*
 * Looks up views by resource id under a root view and stores them, cast to their declared types,
 * in FragmentHome's fields. It also hangs a debouncing click listener on a set of those views, and
 * every listener forwards to the fragment's one onViewClicked handler. The constructor must run
 * first, on the UI thread, with a source view whose layout contains every id named here. unbind()
 * may then run exactly once. It clears the fragment's fields and detaches each listener through
 * the View references kept in this object's own fields.
 */
package com.brisario.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisario.R;
import com.jalvivik.view.MyScrollView;
import com.daimajia.slider.library.SliderLayout;

/**
 * Binds the views under a source view into FragmentHome's fields and sends every bound click to
 * target.onViewClicked(View). unbind() undoes both steps. Each holder field keeps the clicked
 * view so unbind() can detach its listener later.
 */
public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(). A null value marks that the bindings were already
   * cleared, and unbind() relies on that to reject a second call.
   */
  private FragmentHome target;

  private View fragmentHomeInsureanceReceiveView;

  private View fragmentHomeCourseMoreView;

  private View fragmentHomeAdvisoryThumbView;

  private View fragmentHomeBaikearticleMoreView;

  private View fragmentHomeInsureanceBabyAvatarView;

  private View fragmentHomeInsureanceBabyChangeView;

  private View fragmentHomeInsureanceBabyGuaranteeView;

  private View fragmentHomeInsureanceBabyGuaranteeExplainView;

  private View fragmentHomeInsureanceBabyRankView;

  private View homeSuspensionHbView;

  /**
   * This view and the one in the next field get a click listener but no field on the fragment, so
   * these holders are the only references unbind() has for detaching their listeners.
   */
  private View homeKefurexianView;

  private View fragmentHomeInsureancelistMoreView;

  /**
   * Runs on the UI thread because it reads and changes views. A missing id or a view of the wrong
   * class makes a Utils lookup throw here, so the layout and the fragment's field types must stay
   * in step.
   */
  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    // Shared scratch reference, reassigned for each view that needs both a field and a listener;
    // it is never kept past the next lookup.
    View view;
    // findRequiredViewAsType finds and casts in one call; it is used for views that only fill a
    // field and take no click listener.
    target.fragmentHomeInsureanceFreePrice = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_free_price, "field 'fragmentHomeInsureanceFreePrice'", TextView.class);
    target.fragmentHomeInsureanceFreeName = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_free_name, "field 'fragmentHomeInsureanceFreeName'", TextView.class);
    target.fragmentHomeInsureanceReceiveBg = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_receive_bg, "field 'fragmentHomeInsureanceReceiveBg'", TextView.class);
    // The description names both the field and the method, so a failure message points at both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_receive, "field 'fragmentHomeInsureanceReceive' and method 'onViewClicked'");
    // castView checks the found view against TextView and fails with a message naming the field,
    // instead of a bare ClassCastException later in the fragment.
    target.fragmentHomeInsureanceReceive = Utils.castView(view, R.id.fragment_home_insureance_receive, "field 'fragmentHomeInsureanceReceive'", TextView.class);
    // Kept so that unbind() can still reach this exact view to remove its listener after the
    // fragment's field has been nulled.
    fragmentHomeInsureanceReceiveView = view;
    // DebouncingOnClickListener ignores further clicks on this or any other debouncing listener
    // until a task posted to the main thread after the first click has run. As a result, a quick
    // double tap, even across two of the views bound here, reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped. Every listener in this constructor calls the same
        // method, so onViewClicked has to tell the sources apart from that view, for example by
        // its id.
        target.onViewClicked(p0);
      }
    });
    // SliderLayout comes from an external slider library; the cast fails here if the layout uses
    // some other class for this id.
    target.mSliderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_slider, "field 'mSliderLayout'", SliderLayout.class);
    // Same find, cast, keep and listen sequence as above, this time requiring a LinearLayout so
    // the whole row is tappable.
    view = Utils.findRequiredView(source, R.id.fragment_home_course_more, "field 'fragmentHomeCourseMore' and method 'onViewClicked'");
    target.fragmentHomeCourseMore = Utils.castView(view, R.id.fragment_home_course_more, "field 'fragmentHomeCourseMore'", LinearLayout.class);
    fragmentHomeCourseMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentHomeCourseList = Utils.findRequiredViewAsType(source, R.id.fragment_home_course_list, "field 'fragmentHomeCourseList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_advisory_thumb, "field 'fragmentHomeAdvisoryThumb' and method 'onViewClicked'");
    target.fragmentHomeAdvisoryThumb = Utils.castView(view, R.id.fragment_home_advisory_thumb, "field 'fragmentHomeAdvisoryThumb'", ImageView.class);
    fragmentHomeAdvisoryThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_baikearticle_more, "field 'fragmentHomeBaikearticleMore' and method 'onViewClicked'");
    target.fragmentHomeBaikearticleMore = Utils.castView(view, R.id.fragment_home_baikearticle_more, "field 'fragmentHomeBaikearticleMore'", LinearLayout.class);
    fragmentHomeBaikearticleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentHomeBaikearticleList = Utils.findRequiredViewAsType(source, R.id.fragment_home_baikearticle_list, "field 'fragmentHomeBaikearticleList'", LinearLayout.class);
    target.fragment_home_insureancelist_list = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureancelist_list, "field 'fragment_home_insureancelist_list'", LinearLayout.class);
    // The required class is the custom MyScrollView, not a plain ScrollView, so the layout must
    // declare that exact type or a subclass.
    target.mMyScrollView = Utils.findRequiredViewAsType(source, R.id.mMyScrollView, "field 'mMyScrollView'", MyScrollView.class);
    target.scrollView_change_bg = Utils.findRequiredViewAsType(source, R.id.scrollView_change_bg, "field 'scrollView_change_bg'", FrameLayout.class);
    target.titlebar_layout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebar_layout'", LinearLayout.class);
    target.fragmentHomeInsureanceFreeLl = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_free_ll, "field 'fragmentHomeInsureanceFreeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_baby_avatar, "field 'fragmentHomeInsureanceBabyAvatar' and method 'onViewClicked'");
    target.fragmentHomeInsureanceBabyAvatar = Utils.castView(view, R.id.fragment_home_insureance_baby_avatar, "field 'fragmentHomeInsureanceBabyAvatar'", ImageView.class);
    fragmentHomeInsureanceBabyAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentHomeInsureanceBabyName = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_baby_name, "field 'fragmentHomeInsureanceBabyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_baby_change, "field 'fragmentHomeInsureanceBabyChange' and method 'onViewClicked'");
    target.fragmentHomeInsureanceBabyChange = Utils.castView(view, R.id.fragment_home_insureance_baby_change, "field 'fragmentHomeInsureanceBabyChange'", TextView.class);
    fragmentHomeInsureanceBabyChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentHomeInsureanceBabyAge = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_baby_age, "field 'fragmentHomeInsureanceBabyAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_baby_guarantee, "field 'fragmentHomeInsureanceBabyGuarantee' and method 'onViewClicked'");
    target.fragmentHomeInsureanceBabyGuarantee = Utils.castView(view, R.id.fragment_home_insureance_baby_guarantee, "field 'fragmentHomeInsureanceBabyGuarantee'", TextView.class);
    fragmentHomeInsureanceBabyGuaranteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_baby_guarantee_explain, "field 'fragmentHomeInsureanceBabyGuaranteeExplain' and method 'onViewClicked'");
    target.fragmentHomeInsureanceBabyGuaranteeExplain = Utils.castView(view, R.id.fragment_home_insureance_baby_guarantee_explain, "field 'fragmentHomeInsureanceBabyGuaranteeExplain'", ImageView.class);
    fragmentHomeInsureanceBabyGuaranteeExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_baby_rank, "field 'fragmentHomeInsureanceBabyRank' and method 'onViewClicked'");
    target.fragmentHomeInsureanceBabyRank = Utils.castView(view, R.id.fragment_home_insureance_baby_rank, "field 'fragmentHomeInsureanceBabyRank'", TextView.class);
    fragmentHomeInsureanceBabyRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentHomeInsureanceBabyLl = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_baby_ll, "field 'fragmentHomeInsureanceBabyLl'", LinearLayout.class);
    target.fragment_home_insureance_wave = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_wave, "field 'fragment_home_insureance_wave'", ImageView.class);
    // The fragment field for this view keeps its underscore-style name; the description string
    // repeats that name so error messages match the field.
    view = Utils.findRequiredView(source, R.id.home_suspension_hb, "field 'home_suspension_hb' and method 'onViewClicked'");
    target.home_suspension_hb = Utils.castView(view, R.id.home_suspension_hb, "field 'home_suspension_hb'", ImageView.class);
    homeSuspensionHbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a method is named in the description, because this view is used purely as a click
    // source and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.home_kefurexian, "method 'onViewClicked'");
    homeKefurexianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another listener-only view; like the one above, it is reachable later only through
    // fragmentHomeInsureancelistMoreView.
    view = Utils.findRequiredView(source, R.id.fragment_home_insureancelist_more, "method 'onViewClicked'");
    fragmentHomeInsureancelistMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied into a local before the field is cleared, so the rest of the method
    // can still write to the fragment after this object has forgotten it.
    FragmentHome target = this.target;
    // A second call finds target already null and throws, rather than calling setOnClickListener
    // on holder fields that are by then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is cleared so that the fragment no longer references views from a destroyed
    // layout; code that reads these fields after unbind() gets null.
    target.fragmentHomeInsureanceFreePrice = null;
    target.fragmentHomeInsureanceFreeName = null;
    target.fragmentHomeInsureanceReceiveBg = null;
    target.fragmentHomeInsureanceReceive = null;
    target.mSliderLayout = null;
    target.fragmentHomeCourseMore = null;
    target.fragmentHomeCourseList = null;
    target.fragmentHomeAdvisoryThumb = null;
    target.fragmentHomeBaikearticleMore = null;
    target.fragmentHomeBaikearticleList = null;
    target.fragment_home_insureancelist_list = null;
    target.mMyScrollView = null;
    target.scrollView_change_bg = null;
    target.titlebar_layout = null;
    target.fragmentHomeInsureanceFreeLl = null;
    target.fragmentHomeInsureanceBabyAvatar = null;
    target.fragmentHomeInsureanceBabyName = null;
    target.fragmentHomeInsureanceBabyChange = null;
    target.fragmentHomeInsureanceBabyAge = null;
    target.fragmentHomeInsureanceBabyGuarantee = null;
    target.fragmentHomeInsureanceBabyGuaranteeExplain = null;
    target.fragmentHomeInsureanceBabyRank = null;
    target.fragmentHomeInsureanceBabyLl = null;
    target.fragment_home_insureance_wave = null;
    target.home_suspension_hb = null;

    // Each anonymous listener captures the final target parameter. Removing it stops the view from
    // holding the fragment and keeps later taps from reaching onViewClicked; the holder is nulled
    // just after.
    fragmentHomeInsureanceReceiveView.setOnClickListener(null);
    fragmentHomeInsureanceReceiveView = null;
    fragmentHomeCourseMoreView.setOnClickListener(null);
    fragmentHomeCourseMoreView = null;
    fragmentHomeAdvisoryThumbView.setOnClickListener(null);
    fragmentHomeAdvisoryThumbView = null;
    fragmentHomeBaikearticleMoreView.setOnClickListener(null);
    fragmentHomeBaikearticleMoreView = null;
    fragmentHomeInsureanceBabyAvatarView.setOnClickListener(null);
    fragmentHomeInsureanceBabyAvatarView = null;
    fragmentHomeInsureanceBabyChangeView.setOnClickListener(null);
    fragmentHomeInsureanceBabyChangeView = null;
    fragmentHomeInsureanceBabyGuaranteeView.setOnClickListener(null);
    fragmentHomeInsureanceBabyGuaranteeView = null;
    fragmentHomeInsureanceBabyGuaranteeExplainView.setOnClickListener(null);
    fragmentHomeInsureanceBabyGuaranteeExplainView = null;
    fragmentHomeInsureanceBabyRankView.setOnClickListener(null);
    fragmentHomeInsureanceBabyRankView = null;
    homeSuspensionHbView.setOnClickListener(null);
    homeSuspensionHbView = null;
    // The two listener-only views are released in the same way, although the fragment had no field
    // for them to clear above.
    homeKefurexianView.setOnClickListener(null);
    homeKefurexianView = null;
    fragmentHomeInsureancelistMoreView.setOnClickListener(null);
    fragmentHomeInsureancelistMoreView = null;
  }
}
