/*
 * Connects CouponsFragment to its inflated layout: it assigns the toolbar, recycler view and
 * progress bar fields and sends clicks on the create-coupon button to onClickCreateCouponFab.
 * unbind clears the fields and removes that click listener.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class CouponsFragment_ViewBinding implements Unbinder {
  private CouponsFragment target;

  /**
   * Keeps the create-coupon button so unbind can detach its listener.
   */
  private View view2131362288;

  public CouponsFragment_ViewBinding(final CouponsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.couponsRecyclerView = Utils.findRequiredViewAsType(source, R.id.coupons_recycler_view, "field 'couponsRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.create_coupon_fab, "method 'onClickCreateCouponFab'");
    view2131362288 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches
    // onClickCreateCouponFab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCreateCouponFab();
      }
    });
  }

  @Override
  public void unbind() {
    CouponsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.couponsRecyclerView = null;
    target.loadingProgressBar = null;

    view2131362288.setOnClickListener(null);
    view2131362288 = null;
  }
}
