/*
 * Connects a look product row's fields to views in its inflated layout and loads the two heart
 * drawables from the row's context. The constructor finds fifteen views by id and stores them on
 * the holder. unbind clears those view fields again and can succeed only once per instance.
 */
package ru.ixravel.android.screens.looks;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class LookProductViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private LookProductViewHolder target;

  public LookProductViewHolder_ViewBinding(LookProductViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted field name appears in that error.
    target.productSoldOutFrameLayout = Utils.findRequiredViewAsType(source, R.id.product_sold_out_frame_layout, "field 'productSoldOutFrameLayout'", FrameLayout.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    // This field is a plain View, so it is looked up without a type check.
    target.productClickableView = Utils.findRequiredView(source, R.id.product_clickable_view, "field 'productClickableView'");
    target.brandTextView = Utils.findRequiredViewAsType(source, R.id.brand_text_view, "field 'brandTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
    target.discountedPriceTextView = Utils.findRequiredViewAsType(source, R.id.discounted_price_text_view, "field 'discountedPriceTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.sizeTitleTextView = Utils.findRequiredViewAsType(source, R.id.size_title_text_view, "field 'sizeTitleTextView'", TextView.class);
    target.sizeSpinner = Utils.findRequiredViewAsType(source, R.id.size_spinner, "field 'sizeSpinner'", Spinner.class);
    target.addToCartButton = Utils.findRequiredViewAsType(source, R.id.add_to_cart_button, "field 'addToCartButton'", Button.class);
    target.favoriteImageButton = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteImageButton'", ImageButton.class);
    target.tagsLayout3 = Utils.findRequiredViewAsType(source, R.id.tags_linear_layout3, "field 'tagsLayout3'", LinearLayout.class);
    target.firstTag3 = Utils.findRequiredViewAsType(source, R.id.tag_3_1, "field 'firstTag3'", TextView.class);
    target.secondTag3 = Utils.findRequiredViewAsType(source, R.id.tag_3_2, "field 'secondTag3'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    // The drawables are resolved through the view's context, so they follow that context's theme
    // and configuration.
    Context context = source.getContext();
    target.heartDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.heart_disabled);
    target.heartEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
  }

  @Override
  public void unbind() {
    LookProductViewHolder target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fifteen view fields are cleared; the two drawables stay on the holder.
    target.productSoldOutFrameLayout = null;
    target.productImageView = null;
    target.productClickableView = null;
    target.brandTextView = null;
    target.descriptionTextView = null;
    target.discountedPriceTextView = null;
    target.priceTextView = null;
    target.sizeTitleTextView = null;
    target.sizeSpinner = null;
    target.addToCartButton = null;
    target.favoriteImageButton = null;
    target.tagsLayout3 = null;
    target.firstTag3 = null;
    target.secondTag3 = null;
    target.discount = null;
  }
}
