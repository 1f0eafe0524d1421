/*
 * Binds a ProductViewHolder to its row layout. The constructor looks up each required child view
 * of source by resource id, casts it to the field's type and stores it on the holder. It then
 * resolves colors and heart drawables from the source view's context. unbind may run once per
 * binding: it drops the holder reference and nulls the view fields, so the holder no longer points
 * at the inflated views.
 */
package ru.ixravel.android.screens.main.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.PriceView;

public final class ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ProductViewHolder target;

  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // string names the field in that failure's message.
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    target.unavailabilityReasonFrameLayout = Utils.findRequiredViewAsType(source, R.id.unavailability_reason_frame_layout, "field 'unavailabilityReasonFrameLayout'", FrameLayout.class);
    target.unavailabilityReasonTextView = Utils.findRequiredViewAsType(source, R.id.unavailability_reason_text_vew, "field 'unavailabilityReasonTextView'", TextView.class);
    target.productBrandTextView = Utils.findRequiredViewAsType(source, R.id.product_brand_text_view, "field 'productBrandTextView'", TextView.class);
    target.productTypeTextView = Utils.findRequiredViewAsType(source, R.id.product_type_text_view, "field 'productTypeTextView'", TextView.class);
    // clickableView is stored as a plain View, so no cast is made for it.
    target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");
    target.favoritesImageButton = Utils.findRequiredViewAsType(source, R.id.favorites_image_button, "field 'favoritesImageButton'", ImageButton.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", PriceView.class);
    target.tagsLayout3 = Utils.findRequiredViewAsType(source, R.id.tags_container2, "field 'tagsLayout3'", LinearLayout.class);
    target.firstTag3 = Utils.findRequiredViewAsType(source, R.id.first_tag2, "field 'firstTag3'", TextView.class);
    target.secondTag3 = Utils.findRequiredViewAsType(source, R.id.second_tag2, "field 'secondTag3'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);

    // Colors and drawables come from the row view's context and are read once, when this binding
    // is created, rather than on each product bind.
    Context context = source.getContext();
    target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.textPriceColor = ContextCompat.getColor(context, R.color.text_price_color);
    target.soldOutReasonBackgroundColor = ContextCompat.getColor(context, R.color.sold_out_reason_background);
    target.reservedReasonBackgroundColor = ContextCompat.getColor(context, R.color.reserved_reason_background);
    target.heartDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.heart_disabled);
    target.heartEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
  }

  @Override
  public void unbind() {
    ProductViewHolder target = this.target;
    // The reference is checked before it is cleared, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared here; the color ints and drawables assigned in the
    // constructor stay on the holder.
    target.productImageView = null;
    target.unavailabilityReasonFrameLayout = null;
    target.unavailabilityReasonTextView = null;
    target.productBrandTextView = null;
    target.productTypeTextView = null;
    target.clickableView = null;
    target.favoritesImageButton = null;
    target.loadingProgressBar = null;
    target.priceView = null;
    target.tagsLayout3 = null;
    target.firstTag3 = null;
    target.secondTag3 = null;
    target.discount = null;
  }
}
