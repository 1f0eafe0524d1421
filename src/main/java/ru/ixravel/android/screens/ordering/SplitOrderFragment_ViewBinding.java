/*
 * Connects SplitOrderFragment's view fields to the views of its inflated layout and disconnects
 * them again. The constructor looks up every id in the source view and writes the result straight
 * into the matching package-visible field. unbind() sets each field back to null and can run only
 * once.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class SplitOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind(). A null value marks the bindings as already
   * cleared.
   */
  private SplitOrderFragment target;

  /**
   * Uses ButterKnife's findRequired helpers, which fail with an error naming the field when an id
   * is missing from the layout. No view is optional here.
   */
  public SplitOrderFragment_ViewBinding(SplitOrderFragment target, View source) {
    this.target = target;

    // The typed lookup also checks that the view has the declared class. Fields declared as plain
    // View use findRequiredView instead.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.splitCase = Utils.findRequiredView(source, R.id.split_case, "field 'splitCase'");
    target.splitCaseRadiobutton = Utils.findRequiredViewAsType(source, R.id.split_case_radiobutton, "field 'splitCaseRadiobutton'", ImageView.class);
    target.notSplitCase = Utils.findRequiredView(source, R.id.not_split_case, "field 'notSplitCase'");
    target.notSplitCaseRadiobutton = Utils.findRequiredViewAsType(source, R.id.not_split_case_radiobutton, "field 'notSplitCaseRadiobutton'", ImageView.class);
    target.warehouseOrderLayout = Utils.findRequiredView(source, R.id.warehouse_order, "field 'warehouseOrderLayout'");
    target.supplierOrderLayout = Utils.findRequiredView(source, R.id.supplier_order, "field 'supplierOrderLayout'");
    target.firstOrderPrice = Utils.findRequiredViewAsType(source, R.id.first_order_price, "field 'firstOrderPrice'", TextView.class);
    target.firstOrderDeliveryPriceBefore = Utils.findRequiredViewAsType(source, R.id.first_order_delivery_price_before, "field 'firstOrderDeliveryPriceBefore'", TextView.class);
    target.firstOrderDeliveryPriceAfter = Utils.findRequiredViewAsType(source, R.id.first_order_delivery_price_after, "field 'firstOrderDeliveryPriceAfter'", TextView.class);
    target.chooseIntervalLayout = Utils.findRequiredView(source, R.id.choose_interval_layout, "field 'chooseIntervalLayout'");
    target.firstOrderDeliveryItervalLabel = Utils.findRequiredViewAsType(source, R.id.first_order_delivery_iterval_label, "field 'firstOrderDeliveryItervalLabel'", TextView.class);
    target.firstOrderDeliveryIterval = Utils.findRequiredViewAsType(source, R.id.first_order_delivery_iterval, "field 'firstOrderDeliveryIterval'", TextView.class);
    target.firstOrderItemsContainer = Utils.findRequiredViewAsType(source, R.id.first_order_items_container, "field 'firstOrderItemsContainer'", LinearLayout.class);
    target.secondOrderPrice = Utils.findRequiredViewAsType(source, R.id.second_order_price, "field 'secondOrderPrice'", TextView.class);
    target.secondOrderDeliveryPriceBefore = Utils.findRequiredViewAsType(source, R.id.second_order_delivery_price_before, "field 'secondOrderDeliveryPriceBefore'", TextView.class);
    target.secondOrderDeliveryPriceAfter = Utils.findRequiredViewAsType(source, R.id.second_order_delivery_price_after, "field 'secondOrderDeliveryPriceAfter'", TextView.class);
    target.secondOrderDeliveryIterval = Utils.findRequiredViewAsType(source, R.id.second_order_delivery_iterval, "field 'secondOrderDeliveryIterval'", TextView.class);
    target.secondOrderItemsContainer = Utils.findRequiredViewAsType(source, R.id.second_order_items_container, "field 'secondOrderItemsContainer'", LinearLayout.class);
    target.split = Utils.findRequiredViewAsType(source, R.id.split, "field 'split'", Button.class);
  }

  @Override
  public void unbind() {
    SplitOrderFragment target = this.target;
    // A second call throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so any later call fails at the check
    // above.
    this.target = null;

    target.loadingProgressBar = null;
    target.toolbar = null;
    target.splitCase = null;
    target.splitCaseRadiobutton = null;
    target.notSplitCase = null;
    target.notSplitCaseRadiobutton = null;
    target.warehouseOrderLayout = null;
    target.supplierOrderLayout = null;
    target.firstOrderPrice = null;
    target.firstOrderDeliveryPriceBefore = null;
    target.firstOrderDeliveryPriceAfter = null;
    target.chooseIntervalLayout = null;
    target.firstOrderDeliveryItervalLabel = null;
    target.firstOrderDeliveryIterval = null;
    target.firstOrderItemsContainer = null;
    target.secondOrderPrice = null;
    target.secondOrderDeliveryPriceBefore = null;
    target.secondOrderDeliveryPriceAfter = null;
    target.secondOrderDeliveryIterval = null;
    target.secondOrderItemsContainer = null;
    target.split = null;
  }
}
