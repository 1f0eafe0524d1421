/*
 * Adapter for the two-column grid. It keeps its own copy of the product list, which update
 * replaces as a whole, and gives every holder the fragment's click listeners and shared disposable
 * container. onBindViewHolder leaves all display work to ProductViewHolder.bind.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.ProductResponse;

final class ProductsRecyclerAdapter extends RecyclerView.Adapter<ProductViewHolder> {

  private final ProductViewHolder.OnProductClickListener onProductClickListener;
  private final ProductViewHolder.OnFavoriteClickListener onFavoriteClickListener;
  private final CompositeDisposable compositeDisposable;

  /**
   * update copies the given list into this one, so later changes to a state's list are not seen
   * until the next update.
   */
  private final List<ProductResponse.SimilarColor> products = new ArrayList<>();

  ProductsRecyclerAdapter(ProductViewHolder.OnProductClickListener onProductClickListener,
                          ProductViewHolder.OnFavoriteClickListener onFavoriteClickListener,
                          CompositeDisposable compositeDisposable) {
    this.onProductClickListener = onProductClickListener;
    this.onFavoriteClickListener = onFavoriteClickListener;

    this.compositeDisposable = compositeDisposable;
  }

  /**
   * An empty list clears the grid.
   */
  void update(List<ProductResponse.SimilarColor> products) {
    this.products.clear();
    this.products.addAll(products);
    // No diff is computed, so every visible holder rebinds and replaces its store subscription.
    notifyDataSetChanged();
  }

  @Override
  public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // All holders share the same two listeners and the same container, so one clear in the
    // fragment reaches every holder's subscription.
    return new ProductViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.list_item_product_different_color,
            parent,
            false
        ),
        onProductClickListener,
        onFavoriteClickListener,
        compositeDisposable
    );
  }

  @Override
  public void onBindViewHolder(ProductViewHolder holder, int position) {
    holder.bind(products.get(position));
  }

  @Override
  public int getItemCount() {
    return products.size();
  }
}
