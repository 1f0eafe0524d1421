/*
 * Binding class for ContentBlockSameAndRecently that assigns its seven annotated view fields from
 * the source view tree and clears them again in unbind; unlike the product-type binding it wires
 * no click handlers or resources.
 */
package ru.ixravel.android.screens.product.view.upsell;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ContentBlockSameAndRecently_ViewBinding implements Unbinder {
  private ContentBlockSameAndRecently target;

  public ContentBlockSameAndRecently_ViewBinding(ContentBlockSameAndRecently target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, and the typed variants also check
    // the view's class, so a layout mismatch fails here at bind time.
    target.upsellProductsTitleTextView = Utils.findRequiredViewAsType(source, R.id.upsell_products_title_text_view, "field 'upsellProductsTitleTextView'", TextView.class);
    target.upsellProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.upsell_products_recycler_view, "field 'upsellProductsRecyclerView'", RecyclerView.class);
    target.upsellBottomDivider = Utils.findRequiredView(source, R.id.upsell_bottom_divider, "field 'upsellBottomDivider'");
    target.recentlyViewProductsTitleTextView = Utils.findRequiredViewAsType(source, R.id.recently_viewed_products_title_text_view, "field 'recentlyViewProductsTitleTextView'", TextView.class);
    target.recentlyViewedProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recently_viewed_products_recycler_view, "field 'recentlyViewedProductsRecyclerView'", RecyclerView.class);
    target.recentlyViewedBottomDivider = Utils.findRequiredView(source, R.id.recently_viewed_bottom_divider, "field 'recentlyViewedBottomDivider'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
  }

  @Override
  public void unbind() {
    ContentBlockSameAndRecently target = this.target;
    // unbind may run once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the block; calling display or
    // displaySoldOutState afterwards would reach these nulls.
    target.upsellProductsTitleTextView = null;
    target.upsellProductsRecyclerView = null;
    target.upsellBottomDivider = null;
    target.recentlyViewProductsTitleTextView = null;
    target.recentlyViewedProductsRecyclerView = null;
    target.recentlyViewedBottomDivider = null;
    target.view4 = null;
  }
}
