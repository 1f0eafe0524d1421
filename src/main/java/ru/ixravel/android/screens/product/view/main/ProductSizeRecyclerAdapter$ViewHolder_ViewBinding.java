/*
 * Binds a product-size row to its ViewHolder: it finds each view the holder needs in the inflated
 * row, checks its widget type, and stores it in the holder's fields. It also loads the two heart
 * drawables through the row's context. unbind clears those view references, and it may run only
 * once per binding object.
 */
package ru.ixravel.android.screens.product.view.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class ProductSizeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductSizeRecyclerAdapter.ViewHolder target;

  @UiThread
  public ProductSizeRecyclerAdapter$ViewHolder_ViewBinding(ProductSizeRecyclerAdapter.ViewHolder target,
      View source) {
    // The holder is kept so that unbind can later clear the same fields it filled here.
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the row or is a different widget type, so the row layout must contain all five ids.
    target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.root_constraint_layout, "field 'rootConstraintLayout'", RelativeLayout.class);
    target.russianSizeTextView = Utils.findRequiredViewAsType(source, R.id.russian_size_text_view, "field 'russianSizeTextView'", TextView.class);
    target.tardisRecommendedSizeImageView = Utils.findRequiredViewAsType(source, R.id.tardis_recommended_size_image_view, "field 'tardisRecommendedSizeImageView'", ImageView.class);
    target.providerSizeTextView = Utils.findRequiredViewAsType(source, R.id.provider_size_text_view, "field 'providerSizeTextView'", TextView.class);
    target.favoritesImageButton = Utils.findRequiredViewAsType(source, R.id.favorites_image_button, "field 'favoritesImageButton'", ImageButton.class);
    // The drawables are resolved through the row's context, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    target.productInFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
    target.productNotInFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.heart_disabled);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the field makes a second unbind call reach the
    // null check and throw.
    ProductSizeRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootConstraintLayout = null;
    target.russianSizeTextView = null;
    target.tardisRecommendedSizeImageView = null;
    target.providerSizeTextView = null;
    target.favoritesImageButton = null;
  }
}
