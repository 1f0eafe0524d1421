/*
 * Binds the view fields of a FavoriteViewHolder to the views inside one favourite item layout, and
 * loads two colors and a drawable from resources into the holder. All lookups run eagerly in the
 * constructor. unbind drops the reference to the holder and nulls each view field, and it can run
 * only once. The resource values loaded at bind time are left in place by unbind.
 */
package ru.ixravel.android.screens.profile.favorites;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.PriceView;
import ru.ixravel.android.widgets.view.LastView;

public final class FavoriteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. A null here means the bindings were already cleared.
   */
  private FavoriteViewHolder target;

  public FavoriteViewHolder_ViewBinding(FavoriteViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws an exception if the id is absent from source or the view has
    // another type. The quoted string names the field in that error message.
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImageView'", ImageView.class);
    target.brandTextView = Utils.findRequiredViewAsType(source, R.id.product_brand, "field 'brandTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'descriptionTextView'", TextView.class);
    // Fetched as a plain View with no cast, so only the id has to exist in the layout.
    target.addToCartButtonBackgroundView = Utils.findRequiredView(source, R.id.add_to_cart_button_background_view, "field 'addToCartButtonBackgroundView'");
    target.addToCartButton = Utils.findRequiredViewAsType(source, R.id.add_to_cart_button, "field 'addToCartButton'", Button.class);
    target.removeProductImageButton = Utils.findRequiredViewAsType(source, R.id.remove_product_button, "field 'removeProductImageButton'", ImageButton.class);
    target.sizeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.size_relative_layout, "field 'sizeRelativeLayout'", RelativeLayout.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.size_text_view, "field 'sizeTextView'", TextView.class);
    target.productSoldOutFrameLayout = Utils.findRequiredViewAsType(source, R.id.product_sold_out_frame_layout, "field 'productSoldOutFrameLayout'", FrameLayout.class);
    target.itemFavoriteLastView = Utils.findRequiredViewAsType(source, R.id.item_favorite_last_view, "field 'itemFavoriteLastView'", LastView.class);
    target.lastLinearLayout = Utils.findRequiredView(source, R.id.last_linear_layout, "field 'lastLinearLayout'");
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", PriceView.class);
    target.euroSaleTextView = Utils.findRequiredViewAsType(source, R.id.euro_sale_text_view, "field 'euroSaleTextView'", TextView.class);
    target.tvPriceGuarantee = Utils.findRequiredViewAsType(source, R.id.tv_price_guarantee, "field 'tvPriceGuarantee'", TextView.class);
    target.tvExclusive = Utils.findRequiredViewAsType(source, R.id.tv_exclusive, "field 'tvExclusive'", TextView.class);
    target.tvImmunity = Utils.findRequiredViewAsType(source, R.id.tv_immunity, "field 'tvImmunity'", TextView.class);
    target.tvExpressDelivery = Utils.findRequiredViewAsType(source, R.id.tv_express_delivery, "field 'tvExpressDelivery'", TextView.class);
    target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.iv_diamond, "field 'ivDiamond'", ImageView.class);
    target.alcoholTextView = Utils.findRequiredViewAsType(source, R.id.alcohol_text_view, "field 'alcoholTextView'", TextView.class);

    // Resources are resolved through the item view's own context, so the colors and drawable
    // follow that context's theme.
    Context context = source.getContext();
    target.secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text_color);
    target.ixravelPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.borderBlackDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_border_black);
  }

  @Override
  public void unbind() {
    FavoriteViewHolder target = this.target;
    // A second call to unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, so a later call sees null and throws.
    this.target = null;

    // Only view references are nulled. secondaryTextColor, ixravelPrimaryColor and
    // borderBlackDrawable keep the values set in the constructor.
    target.productImageView = null;
    target.brandTextView = null;
    target.descriptionTextView = null;
    target.addToCartButtonBackgroundView = null;
    target.addToCartButton = null;
    target.removeProductImageButton = null;
    target.sizeRelativeLayout = null;
    target.sizeTextView = null;
    target.productSoldOutFrameLayout = null;
    target.itemFavoriteLastView = null;
    target.lastLinearLayout = null;
    target.priceView = null;
    target.euroSaleTextView = null;
    target.tvPriceGuarantee = null;
    target.tvExclusive = null;
    target.tvImmunity = null;
    target.tvExpressDelivery = null;
    target.ivDiamond = null;
    target.alcoholTextView = null;
  }
}
