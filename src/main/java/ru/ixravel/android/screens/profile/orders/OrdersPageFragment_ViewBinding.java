/*
 * ButterKnife binding for OrdersPageFragment. Three lookups fill the list, swipe-refresh and
 * progress-bar fields, and each throws if its id is missing or the view has a different type.
 * unbind nulls the same three fields, so the fragment must not use them afterwards.
 */
package ru.ixravel.android.screens.profile.orders;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

/**
 * Binds OrdersPageFragment's view fields from the inflated layout and clears them on unbind.
 */
public class OrdersPageFragment_ViewBinding implements Unbinder {
  private OrdersPageFragment target;

  public OrdersPageFragment_ViewBinding(OrdersPageFragment target, View source) {
    this.target = target;

    target.ordersListView = Utils.findRequiredViewAsType(source, R.id.orders_list, "field 'ordersListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrdersPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.ordersListView = null;
    target.swipeRefreshLayout = null;
    target.loadingProgressBar = null;
  }
}
