/*
 * Binds the delivery block's views into the ContentBlockDelivery target's fields and routes taps
 * on the city row and the partner details frame to the target's handler methods. The constructor
 * looks up each view by id in the source view, failing if a required id is absent. It also keeps
 * the two clickable views in its own fields. unbind nulls the target's view fields and then uses
 * those saved views to remove the click listeners. The constructor must run on the UI thread, and
 * unbind may run only once per binding.
 */
package ru.ixravel.android.screens.product.view.delivery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ContentBlockDelivery_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ContentBlockDelivery target;

  private View cityLayoutView;

  private View partnerDetailsFrameLayoutView;

  @UiThread
  public ContentBlockDelivery_ViewBinding(final ContentBlockDelivery target, View source) {
    this.target = target;

    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    View view;
    // The description string names both the field and the handler, so a lookup failure message
    // points to both uses of this id.
    view = Utils.findRequiredView(source, R.id.city_layout, "field 'cityLayout' and method 'onClickChangeDeliveryCityButton'");
    target.cityLayout = view;
    cityLayoutView = view;
    // DebouncingOnClickListener ignores a tap that follows another before the main thread has
    // moved on, so a quick double tap triggers the city change once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeDeliveryCityButton();
      }
    });
    target.flDelivery = Utils.findRequiredViewAsType(source, R.id.fl_delivery, "field 'flDelivery'", FrameLayout.class);
    target.deliveryText = Utils.findRequiredViewAsType(source, R.id.delivery_text, "field 'deliveryText'", TextView.class);
    target.deliveryDate = Utils.findRequiredViewAsType(source, R.id.delivery_date, "field 'deliveryDate'", TextView.class);
    target.returnLayout = Utils.findRequiredView(source, R.id.return_layout, "field 'returnLayout'");
    view = Utils.findRequiredView(source, R.id.partner_details_frame_layout, "field 'partnerDetailsFrameLayout' and method 'onClickPartnerDetailsFrameLayout'");
    // Found once as a plain View for the listener and then cast to FrameLayout for the field, so a
    // wrong widget type fails here with the field name in the message.
    target.partnerDetailsFrameLayout = Utils.castView(view, R.id.partner_details_frame_layout, "field 'partnerDetailsFrameLayout'", FrameLayout.class);
    partnerDetailsFrameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPartnerDetailsFrameLayout();
      }
    });
    target.partnerDetailsTextView = Utils.findRequiredViewAsType(source, R.id.partner_details_text_view, "field 'partnerDetailsTextView'", TextView.class);
    target.freeDeliveryBadgeLayout = Utils.findRequiredView(source, R.id.free_delivery_badge_layout, "field 'freeDeliveryBadgeLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentBlockDelivery target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city = null;
    target.cityLayout = null;
    target.flDelivery = null;
    target.deliveryText = null;
    target.deliveryDate = null;
    target.returnLayout = null;
    target.partnerDetailsFrameLayout = null;
    target.partnerDetailsTextView = null;
    target.freeDeliveryBadgeLayout = null;

    // Listeners are removed through the saved views because the target's matching fields were
    // already nulled above.
    cityLayoutView.setOnClickListener(null);
    cityLayoutView = null;
    partnerDetailsFrameLayoutView.setOnClickListener(null);
    partnerDetailsFrameLayoutView = null;
  }
}
