/*
 * Connects ProductViewHolder to its item layout. It assigns the six views, attaches debounced
 * click listeners to the product area and the heart frame, and loads both heart drawables from the
 * view's context. The two click views are kept in fields so that unbind can detach their
 * listeners. unbind also clears the view fields and throws if called a second time.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.PriceView;

public final class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  /**
   * The product clickable view, kept so that unbind can remove its listener.
   */
  private View view7f0a053c;

  /**
   * The favourite frame layout, kept for the same reason.
   */
  private View view7f0a02dd;

  @UiThread
  public ProductViewHolder_ViewBinding(final ProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.favorite_image_view, "field 'favoriteImageView'", ImageView.class);
    target.discountRibbonImageView = Utils.findRequiredViewAsType(source, R.id.discount_ribbon_image_view, "field 'discountRibbonImageView'", ImageView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.discount_text_view, "field 'discountTextView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", PriceView.class);
    target.sizesTextView = Utils.findRequiredViewAsType(source, R.id.sizes_text_view, "field 'sizesTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_clickable_view, "method 'onClickProductImageView'");
    view7f0a053c = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a fast double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProductImageView();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_frame_layout, "method 'onClickFavoriteFrameLayout'");
    view7f0a02dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavoriteFrameLayout();
      }
    });

    // Both drawables are resolved once per holder, from the item view's context.
    Context context = source.getContext();
    target.inFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
    target.notInFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.heart_disabled);
  }

  @Override
  public void unbind() {
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImageView = null;
    target.favoriteImageView = null;
    target.discountRibbonImageView = null;
    target.discountTextView = null;
    target.priceView = null;
    target.sizesTextView = null;

    // Removing the listeners drops the anonymous listeners' references to target.
    view7f0a053c.setOnClickListener(null);
    view7f0a053c = null;
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
  }
}
