/*
 * ButterKnife binding for OrdersFragment. The constructor fills seven view fields from the
 * inflated root and attaches a debounced click listener that calls onClickStartShoppingButton on
 * the fragment. The clicked view is kept in a field so that unbind can remove the listener later.
 * unbind clears target first, so a second call throws.
 */
package ru.ixravel.android.screens.profile.orders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.ixravel.android.R;

/**
 * Binds OrdersFragment's view fields and the start-shopping click handler from the inflated
 * layout; unbind() clears the fields and detaches the listener.
 */
public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  /**
   * Holds the start-shopping button between bind and unbind, so that its listener can be removed.
   */
  private View view7f0a0b73;

  public OrdersFragment_ViewBinding(final OrdersFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a mismatch between layout and fragment shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.ordersListView = Utils.findRequiredViewAsType(source, R.id.orders_list_view, "field 'ordersListView'", ListView.class);
    target.emptyStateLinearLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_linear_layout, "field 'emptyStateLinearLayout'", LinearLayout.class);
    target.onlyActiveOrdersStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.only_active_orders_state_frame_layout, "field 'onlyActiveOrdersStateFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.start_shopping_button, "method 'onClickStartShoppingButton'");
    view7f0a0b73 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartShoppingButton();
      }
    });
  }

  @Override
  public void unbind() {
    OrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.slidingTabs = null;
    target.pager = null;
    target.loadingProgressBar = null;
    target.ordersListView = null;
    target.emptyStateLinearLayout = null;
    target.onlyActiveOrdersStateFrameLayout = null;

    // Removing the listener stops the button from holding a reference to this binding and, through
    // it, to the fragment.
    view7f0a0b73.setOnClickListener(null);
    view7f0a0b73 = null;
  }
}
