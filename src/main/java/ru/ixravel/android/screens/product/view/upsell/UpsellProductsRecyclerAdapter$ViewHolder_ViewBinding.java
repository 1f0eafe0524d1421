/*
 * Holds the view and colour references for one upsell product row, which uses a single PriceView
 * where the recommendation row uses two price text views. The constructor fills each field from
 * the inflated row, and unbind releases the view fields. It is created once per holder and may be
 * unbound only once.
 */
package ru.ixravel.android.screens.product.view.upsell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.PriceView;

/**
 * Built from the holder's constructor through ButterKnife.bind, with the holder as target and its
 * row view as source.
 */
public class UpsellProductsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which then uses null to reject a repeat call.
   */
  private UpsellProductsRecyclerAdapter.ViewHolder target;

  @UiThread
  public UpsellProductsRecyclerAdapter$ViewHolder_ViewBinding(UpsellProductsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here when the holder is created, and the quoted
    // field name appears in the message.
    target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.root_constraint_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
    target.unavailabilityReasonFrameLayout = Utils.findRequiredViewAsType(source, R.id.unavailability_reason_frame_layout, "field 'unavailabilityReasonFrameLayout'", FrameLayout.class);
    target.unavailabilityReasonTextView = Utils.findRequiredViewAsType(source, R.id.unavailability_reason_text_vew, "field 'unavailabilityReasonTextView'", TextView.class);
    target.productBrandTextView = Utils.findRequiredViewAsType(source, R.id.product_brand_text_view, "field 'productBrandTextView'", TextView.class);
    target.productTypeTextView = Utils.findRequiredViewAsType(source, R.id.product_type_text_view, "field 'productTypeTextView'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    // Requires the row layout to contain a PriceView under this id, even though it is the same
    // layout the recommendation adapter inflates.
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", PriceView.class);
    target.tagsLayout3 = Utils.findRequiredViewAsType(source, R.id.tags_layout_3, "field 'tagsLayout3'", LinearLayout.class);
    target.firstTag3 = Utils.findRequiredViewAsType(source, R.id.first_tag_3, "field 'firstTag3'", TextView.class);
    target.secondTag3 = Utils.findRequiredViewAsType(source, R.id.second_tag_3, "field 'secondTag3'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);

    // The colours are taken from the row's context once, so later theme changes do not reach an
    // existing holder.
    Context context = source.getContext();
    target.soldOutReasonBackgroundColor = ContextCompat.getColor(context, R.color.sold_out_reason_background);
    target.reservedReasonBackgroundColor = ContextCompat.getColor(context, R.color.reserved_reason_background);
    target.textPriceColor = ContextCompat.getColor(context, R.color.text_price_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpsellProductsRecyclerAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the colour ints remain.
    target.rootConstraintLayout = null;
    target.unavailabilityReasonFrameLayout = null;
    target.unavailabilityReasonTextView = null;
    target.productBrandTextView = null;
    target.productTypeTextView = null;
    target.productImageView = null;
    target.priceView = null;
    target.tagsLayout3 = null;
    target.firstTag3 = null;
    target.secondTag3 = null;
    target.discount = null;
  }
}
