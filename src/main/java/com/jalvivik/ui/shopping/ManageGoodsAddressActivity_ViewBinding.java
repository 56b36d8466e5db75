/*
 * Connects ManageGoodsAddressActivity's four view fields to their layout ids and sends clicks on
 * the back and new-address views to onViewClicked. unbind clears the fields and the two listeners,
 * and it may be called only once.
 */
package com.jalvivik.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvivik.R;

public class ManageGoodsAddressActivity_ViewBinding implements Unbinder {
  private ManageGoodsAddressActivity target;

  private View titlebarLeftView;

  private View tvNewAddressView;

  @UiThread
  public ManageGoodsAddressActivity_ViewBinding(ManageGoodsAddressActivity target) {
    // With no source view given, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageGoodsAddressActivity_ViewBinding(final ManageGoodsAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.titlebar_left, "field 'titlebarLeft' and method 'onViewClicked'");
    target.titlebarLeft = Utils.castView(view, R.id.titlebar_left, "field 'titlebarLeft'", ImageView.class);
    // This view is kept so that unbind can remove its click listener.
    titlebarLeftView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, which
    // stops the screen from being opened or closed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", TextView.class);
    target.Mlistview = Utils.findRequiredViewAsType(source, R.id.Mlistview, "field 'Mlistview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_NewAddress, "field 'tvNewAddress' and method 'onViewClicked'");
    target.tvNewAddress = Utils.castView(view, R.id.tv_NewAddress, "field 'tvNewAddress'", TextView.class);
    tvNewAddressView = view;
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
    ManageGoodsAddressActivity target = this.target;
    // A second call fails, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarLeft = null;
    target.titlebarTitle = null;
    target.Mlistview = null;
    target.tvNewAddress = null;

    // Both click listeners are removed before the stored views are released, so neither view keeps
    // a reference back to the activity.
    titlebarLeftView.setOnClickListener(null);
    titlebarLeftView = null;
    tvNewAddressView.setOnClickListener(null);
    tvNewAddressView = null;
  }
}
