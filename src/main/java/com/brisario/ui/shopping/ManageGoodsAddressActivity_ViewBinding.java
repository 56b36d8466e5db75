/*
 * Binds ManageGoodsAddressActivity's four view fields to the views with matching ids under a
 * source view. Taps on the back icon and on the new-address text go to target.onViewClicked
 * through DebouncingOnClickListener. The one-argument constructor uses the window's decor view as
 * the source. unbind clears those fields and listeners and may run only once.
 */
package com.brisario.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisario.R;

public class ManageGoodsAddressActivity_ViewBinding implements Unbinder {
  private ManageGoodsAddressActivity target;

  private View titlebarLeftView;

  private View tvNewAddressView;

  @UiThread
  public ManageGoodsAddressActivity_ViewBinding(ManageGoodsAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageGoodsAddressActivity_ViewBinding(final ManageGoodsAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is not in the layout. The clickable
    // views are also kept in fields so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.titlebar_left, "field 'titlebarLeft' and method 'onViewClicked'");
    target.titlebarLeft = Utils.castView(view, R.id.titlebar_left, "field 'titlebarLeft'", ImageView.class);
    titlebarLeftView = view;
    // Both clickable views forward to the same onViewClicked, which tells them apart by view id.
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
    // A second call throws, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarLeft = null;
    target.titlebarTitle = null;
    target.Mlistview = null;
    target.tvNewAddress = null;

    titlebarLeftView.setOnClickListener(null);
    titlebarLeftView = null;
    tvNewAddressView.setOnClickListener(null);
    tvNewAddressView = null;
  }
}
