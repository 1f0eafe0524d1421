/*
 * Displays one grid cell for a similar-colour product. bind fills in the image, discount badge,
 * price and size list, and subscribes to the store so the heart icon follows whether the SKU is a
 * favourite. Tapping the cell passes the SKU to the product listener. Tapping the heart reads the
 * store, dispatches an add or remove for the SKU, and sends the matching DynamicYieldService
 * event. The holder is reused across positions, so bind must reset every view it changes and
 * replace its store subscription.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import ru.ixravel.android.R;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.InfrastructureKt;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.PriceView;
import ru.ixravel.android.service.DynamicYieldService;

final class ProductViewHolder extends RecyclerView.ViewHolder {

  /**
   * Receives the SKU of the tapped product. The adapter routes it to the controller.
   */
  interface OnProductClickListener {
    void onClick(String sku);
  }

  interface OnFavoriteClickListener {
    void onClick(String sku);
  }

  private final OnProductClickListener onProductClickListener;
  private final OnFavoriteClickListener onFavoriteClickListener;
  /**
   * Owned by the fragment. This holder only adds and removes its own subscription.
   */
  private final CompositeDisposable compositeDisposable;

  @BindDrawable(R.drawable.heart_enabled) Drawable inFavoritesDrawable;
  @BindDrawable(R.drawable.heart_disabled) Drawable notInFavoritesDrawable;

  @BindView(R.id.product_image_view) ImageView productImageView;
  @BindView(R.id.favorite_image_view) ImageView favoriteImageView;
  @BindView(R.id.discount_ribbon_image_view) ImageView discountRibbonImageView;
  @BindView(R.id.discount_text_view) TextView discountTextView;
  @BindView(R.id.price_view) PriceView priceView;
  @BindView(R.id.sizes_text_view) TextView sizesTextView;

  /**
   * The product from the latest bind. The click handlers read it, so they depend on bind having
   * run first.
   */
  private ProductResponse.SimilarColor product;
  /**
   * This holder's current store subscription, kept so the next bind can take it out of the shared
   * container.
   */
  private Disposable favoriteDisposable;

  ProductViewHolder(View itemView,
                    OnProductClickListener onProductClickListener,
                    OnFavoriteClickListener onFavoriteClickListener,
                    CompositeDisposable compositeDisposable) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    this.onProductClickListener = onProductClickListener;
    this.onFavoriteClickListener = onFavoriteClickListener;

    this.compositeDisposable = compositeDisposable;
  }

  void bind(ProductResponse.SimilarColor product) {
    this.product = product;

    ImageLoader.INSTANCE.load(product.getImage(), productImageView);

    // The heart follows live store state. Each bind replaces this holder's subscription in the
    // shared container, and the last one is disposed when the fragment's view is destroyed.
    if (favoriteDisposable != null) {
      // CompositeDisposable.remove also disposes the old subscription, so a recycled holder stops
      // updating the heart for its previous product.
      compositeDisposable.remove(favoriteDisposable);
    }
    favoriteDisposable = Store.INSTANCE.getStateObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(state -> {
          // Checks the SKU with the "all_sizes" key, the same key the click handlers dispatch. The
          // lambda captures the bind parameter, not the product field.
          boolean favorite = InfrastructureKt.contains(
              state.getFavoriteProducts(),
              product.getSkuNumber(),
              "all_sizes"
          );

          if (favorite) {
            favoriteImageView.setImageDrawable(inFavoritesDrawable);
          } else {
            favoriteImageView.setImageDrawable(notInFavoritesDrawable);
          }
        });
    compositeDisposable.add(favoriteDisposable);

    // For a rate of 25 the text reads "-25%", and Locale.ROOT keeps the digits ASCII. At zero or
    // below both views are hidden, which has to be reset explicitly because this holder may have
    // shown a discount for an earlier product.
    if (product.getDiscountRate() > 0) {
      discountRibbonImageView.setVisibility(View.VISIBLE);
      discountTextView.setVisibility(View.VISIBLE);
      discountTextView.setText(
          String.format(
              Locale.ROOT,
              "-%d%%",
              product.getDiscountRate()
          )
      );
    } else {
      discountRibbonImageView.setVisibility(View.GONE);
      discountTextView.setVisibility(View.GONE);
    }

    priceView.setProduct(product);

    // Items with sizes S and M give the label followed by " S M". With no items the view is
    // hidden, again because a reused holder may still show an earlier list.
    if (product.getItems().size() > 0) {
      sizesTextView.setVisibility(View.VISIBLE);

      StringBuilder sizesString = new StringBuilder();
      sizesString.append("Размеры:");

      for (Items item : product.getItems()) {
        sizesString.append(" ").append(item.getSize());
      }
      sizesTextView.setText(sizesString);

    } else {
      sizesTextView.setVisibility(View.GONE);
    }
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.product_clickable_view)
  void onClickProductImageView() {
    onProductClickListener.onClick(product.getSkuNumber());
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.favorite_frame_layout)
  void onClickFavoriteFrameLayout() {
    // Reads store state at the moment of the tap instead of trusting the icon, so the toggle
    // follows what the store actually holds.
    boolean favorite = InfrastructureKt.contains(
        Store.INSTANCE.getState().getFavoriteProducts(),
        product.getSkuNumber(),
        "all_sizes"
    );

    if (favorite) {
      Store.INSTANCE.dispatch(new RemoveProductFromFavorites(
          new FavoriteProduct(product.getSkuNumber(), "all_sizes")
      ));

      // Sends the first item's variant code, or null when the product has no items.
      DynamicYieldService.INSTANCE.productUnfavoredEvent(
          product.getSkuNumber(),
          product.getItems().isEmpty() ? null : product.getItems().get(0).getVariantCode()
      );
    } else {
      Store.INSTANCE.dispatch(new AddProductToFavorites(
          new FavoriteProduct(product.getSkuNumber(), "all_sizes")
      ));

      DynamicYieldService.INSTANCE.productFavoredEvent(
          product.getSkuNumber(),
          product.getItems().isEmpty() ? null : product.getItems().get(0).getVariantCode()
      );
    }
  }
}
