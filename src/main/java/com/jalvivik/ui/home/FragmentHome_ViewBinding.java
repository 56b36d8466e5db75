/*
 * Wires the views of an inflated home-screen layout into fields of a FragmentHome and routes
 * clicks on twelve of those views to the fragment's single onViewClicked method, then undoes all
 * of it in unbind. The constructor looks up each view by resource id under the given source view,
 * casts it to the type the fragment field expects, and stores it on the target. For clickable
 * views it also keeps its own reference and attaches a debouncing listener. unbind is meant to be
 * called once after construction; it clears the fragment's view fields, detaches every listener,
 * and throws if called a second time.
 */
package com.jalvivik.ui.home;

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

import com.daimajia.slider.library.SliderLayout;
import com.jalvivik.R;
import com.jalvivik.view.MyScrollView;

/**
 * Implements Butter Knife's Unbinder so the holder of this object can later release every view
 * reference and click listener it installed through one unbind call.
 */
public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is the marker that the bindings
   * have already been released.
   */
  private FragmentHome target;

  /**
   * These twelve fields mirror the views that received click listeners. They exist apart from the
   * fragment's own fields because unbind nulls those first, and because two of the clickable views
   * are never stored on the fragment at all.
   */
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
  private View homeKefurexianView;
  private View fragmentHomeInsureancelistMoreView;

  /**
   * The source view is the root that every id is searched under. Per the UiThread annotation this
   * must run on the main thread, since it touches views and sets listeners.
   */
  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    // Reused as a scratch slot for each clickable view, holding the uncast View so it can be both
    // cast for the fragment and kept for listener removal.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not a
    // TextView. The quoted description is only used to name the failing field in that error
    // message.
    target.fragmentHomeInsureanceFreePrice = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_free_price, "field 'fragmentHomeInsureanceFreePrice'", TextView.class);
    target.fragmentHomeInsureanceFreeName = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_free_name, "field 'fragmentHomeInsureanceFreeName'", TextView.class);
    target.fragmentHomeInsureanceReceiveBg = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_receive_bg, "field 'fragmentHomeInsureanceReceiveBg'", TextView.class);
    // Clickable views are looked up first and cast in a separate step, so the same View instance
    // can go to the fragment field, the local unbind reference and setOnClickListener. The
    // description names both the field and the method so a missing-view error reports both uses.
    view = Utils.findRequiredView(source, R.id.fragment_home_insureance_receive, "field 'fragmentHomeInsureanceReceive' and method 'onViewClicked'");
    target.fragmentHomeInsureanceReceive = Utils.castView(view, R.id.fragment_home_insureance_receive, "field 'fragmentHomeInsureanceReceive'", TextView.class);
    fragmentHomeInsureanceReceiveView = view;
    // The debouncing listener suppresses rapid repeated clicks before delegating to doClick, so a
    // fast double tap does not trigger the fragment's handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler with itself as p0, so onViewClicked has to
        // tell the sources apart, presumably by the view's id. The anonymous class captures the
        // final target parameter, which ties the fragment's lifetime to the view until unbind
        // removes the listener.
        target.onViewClicked(p0);
      }
    });
    // The slider is bound as a third-party SliderLayout type; if the layout declares a different
    // class at this id, the cast check fails here during construction.
    target.mSliderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_slider, "field 'mSliderLayout'", SliderLayout.class);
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
    // MyScrollView and the FrameLayout and title bar bound just after it are plain lookups with no
    // listener, so unbind only has to null their fragment fields.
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
    // Unlike most views here, the wave ImageView is bound without a click handler, even though the
    // neighbouring baby-section views have one.
    target.fragment_home_insureance_wave = Utils.findRequiredViewAsType(source, R.id.fragment_home_insureance_wave, "field 'fragment_home_insureance_wave'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_suspension_hb, "field 'home_suspension_hb' and method 'onViewClicked'");
    target.home_suspension_hb = Utils.castView(view, R.id.home_suspension_hb, "field 'home_suspension_hb'", ImageView.class);
    homeSuspensionHbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This binding is method-only: no fragment field receives the view, so homeKefurexianView is
    // the only reference to it. The description string reflects that by naming just the method.
    view = Utils.findRequiredView(source, R.id.home_kefurexian, "method 'onViewClicked'");
    homeKefurexianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is also a method-only binding, like the one above. After the constructor returns, this
    // view is reachable from this object solely through fragmentHomeInsureancelistMoreView.
    view = Utils.findRequiredView(source, R.id.fragment_home_insureancelist_more, "method 'onViewClicked'");
    fragmentHomeInsureancelistMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper obliges any subclass binding that overrides unbind to call this version, or the
   * listeners below would stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local and cleared before any other work, so a repeated call fails
    // at the null check with IllegalStateException instead of running the clearing steps again on
    // a half-released state.
    FragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops all twenty-five view references the constructor placed on the fragment, so the
    // fragment no longer holds views from this layout after unbind.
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

    // Each listener is detached before its reference is dropped. Otherwise the view would keep the
    // listener, and through its captured target the fragment, reachable.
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
    // These two views have no fragment field, so clearing their listeners here is the only cleanup
    // they receive.
    homeKefurexianView.setOnClickListener(null);
    homeKefurexianView = null;
    fragmentHomeInsureancelistMoreView.setOnClickListener(null);
    fragmentHomeInsureancelistMoreView = null;
  }
}
