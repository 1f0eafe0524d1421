/*
 * Connects a PickupPointsFragment to its layout. The constructor finds each required view by id
 * and stores it in the matching fragment field. It attaches click handlers to the confirm button,
 * the my-location button and the list-representation click area, and each handler forwards to a
 * method on the fragment. It keeps those three clicked views in its own fields, so unbind can
 * remove their listeners after nulling the fragment's fields; a second unbind throws.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixravel.android.R;

public class PickupPointsFragment_ViewBinding implements Unbinder {
  private PickupPointsFragment target;

  /**
   * Kept only so unbind can detach the listener: the fragment's own field is nulled first, so this
   * reference is the one left that reaches the view.
   */
  private View confirmPickupPointView;

  private View myLocationFabView;

  private View pickupPointsListRepresentationClickView;

  public PickupPointsFragment_ViewBinding(final PickupPointsFragment target, View source) {
    this.target = target;

    // Reused for the three views that need a listener, and for two of them a field as well.
    View view;
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title_text_view, "field 'toolbarTitleTextView'", TextView.class);
    // findRequiredView followed by castView keeps the untyped view for the listener. The
    // description names both the field and the method, so an error for a missing id mentions both.
    view = Utils.findRequiredView(source, R.id.confirm_pickup_point_button, "field 'confirmPickupPointButton' and method 'onClickConfirmPickupPointButton'");
    target.confirmPickupPointButton = Utils.castView(view, R.id.confirm_pickup_point_button, "field 'confirmPickupPointButton'", Button.class);
    confirmPickupPointView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one it has just
    // passed on, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmPickupPointButton();
      }
    });
    // Each findRequiredViewAsType throws, naming the field, if the id is absent or the view is not
    // of the given class, so the fragment's layout must contain every one of these ids.
    target.pickupPointsFiltersRecyclerView = Utils.findRequiredViewAsType(source, R.id.pickup_point_filters_recycler_view, "field 'pickupPointsFiltersRecyclerView'", RecyclerView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.pickupPointsListRepresentationTextView = Utils.findRequiredViewAsType(source, R.id.pickup_points_list_representation_text_view, "field 'pickupPointsListRepresentationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_location_fab, "field 'myLocationFab' and method 'onClickMyLocationFab'");
    target.myLocationFab = Utils.castView(view, R.id.my_location_fab, "field 'myLocationFab'", FloatingActionButton.class);
    myLocationFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyLocationFab();
      }
    });
    target.pickupPointsFrameLayout = Utils.findRequiredViewAsType(source, R.id.pickup_points_frame_layout, "field 'pickupPointsFrameLayout'", FrameLayout.class);
    target.pickupPointsRecyclerView = Utils.findRequiredViewAsType(source, R.id.pickup_points_recycler_view, "field 'pickupPointsRecyclerView'", RecyclerView.class);
    target.selectedPickupPointLinearLayout = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_linear_layout, "field 'selectedPickupPointLinearLayout'", LinearLayout.class);
    target.selectedPickupPointTitleTextView = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_title_text_view, "field 'selectedPickupPointTitleTextView'", TextView.class);
    target.selectedPickupPointAddressTextView = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_address_text_view, "field 'selectedPickupPointAddressTextView'", TextView.class);
    // Looked up without a type, so this field is a plain View and any view class works for this
    // id.
    target.selectedPickupPointStorageTimeLayout = Utils.findRequiredView(source, R.id.storage_time_layout, "field 'selectedPickupPointStorageTimeLayout'");
    target.selectedPickupPointStorageTime = Utils.findRequiredViewAsType(source, R.id.storage_time, "field 'selectedPickupPointStorageTime'", TextView.class);
    target.selectedPickupPointCostTextView = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_cost_text_view, "field 'selectedPickupPointCostTextView'", TextView.class);
    target.selectedPickupPointFittingTextView = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_fitting_text_view, "field 'selectedPickupPointFittingTextView'", TextView.class);
    target.selectedPickupPointCardPaymentTextView = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_card_payment_text_view, "field 'selectedPickupPointCardPaymentTextView'", TextView.class);
    target.selectedPickupPointNavigationHingTextView = Utils.findRequiredViewAsType(source, R.id.selected_pickup_point_navigation_hint_text_view, "field 'selectedPickupPointNavigationHingTextView'", TextView.class);
    // This view gets no fragment field: it is looked up only to carry the listener, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.pickup_points_list_representation_click_view, "method 'onClickPickupPointsListRepresentationClickView'");
    pickupPointsListRepresentationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickupPointsListRepresentationClickView();
      }
    });
  }

  @Override
  public void unbind() {
    PickupPointsFragment target = this.target;
    // Because target is cleared before the fields are, a repeat call fails at this check instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's fields hold no views, so the fragment must not use them until it
    // is bound again.
    target.parentLayout = null;
    target.toolbar = null;
    target.toolbarTitleTextView = null;
    target.confirmPickupPointButton = null;
    target.pickupPointsFiltersRecyclerView = null;
    target.mapView = null;
    target.pickupPointsListRepresentationTextView = null;
    target.myLocationFab = null;
    target.pickupPointsFrameLayout = null;
    target.pickupPointsRecyclerView = null;
    target.selectedPickupPointLinearLayout = null;
    target.selectedPickupPointTitleTextView = null;
    target.selectedPickupPointAddressTextView = null;
    target.selectedPickupPointStorageTimeLayout = null;
    target.selectedPickupPointStorageTime = null;
    target.selectedPickupPointCostTextView = null;
    target.selectedPickupPointFittingTextView = null;
    target.selectedPickupPointCardPaymentTextView = null;
    target.selectedPickupPointNavigationHingTextView = null;

    // The listeners' anonymous classes capture target, so removing them stops the views from
    // keeping the fragment reachable.
    confirmPickupPointView.setOnClickListener(null);
    confirmPickupPointView = null;
    myLocationFabView.setOnClickListener(null);
    myLocationFabView = null;
    pickupPointsListRepresentationClickView.setOnClickListener(null);
    pickupPointsListRepresentationClickView = null;
  }
}
