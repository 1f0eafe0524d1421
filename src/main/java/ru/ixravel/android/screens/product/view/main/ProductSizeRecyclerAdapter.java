/*
 * Shows a product's sizes as a list, with one row for each entry of the list it was given. It
 * marks sizes as favored or unfavored by replacing entries of that same list. A single recommended
 * size code is held for the whole adapter, and each row compares its own code against it. When
 * favorites are enabled, each ViewHolder subscribes to the shared store's state while it is bound
 * and drops that subscription on rebind or recycle, so the row's heart icon follows the store's
 * favorites for the product under size selection. Row and heart clicks go to the listener the
 * holder received when it was created.
 */
package ru.ixravel.android.screens.product.view.main;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.InfrastructureKt;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.product.model.ProductSize;

public final class ProductSizeRecyclerAdapter extends RecyclerView.Adapter<ProductSizeRecyclerAdapter.ViewHolder> {
    /**
     * Held as passed and changed in place by the two favored-display methods through set, so the
     * list must be mutable.
     */
    @NonNull
    private final List<ProductSize> productSizes;
    private final boolean favoritesFeatureEnabled;

    @Nullable
    private Listener listener;

    @Nullable
    private String tardisRecommendedSize;

    public interface Listener {
        void onClickProductSize(@NonNull ProductSize productSize);

        void onFavorProductSize(@NonNull ProductSize productSize);
    }

    ProductSizeRecyclerAdapter(@NonNull final List<ProductSize> productSizes, final boolean favoritesFeatureEnabled) {
        this.productSizes = productSizes;
        this.favoritesFeatureEnabled = favoritesFeatureEnabled;
    }

    /**
     * Each ViewHolder captures the listener when it is created, so holders made before a later
     * call keep the earlier listener, or null.
     */
    public void setListener(@Nullable final Listener listener) {
        this.listener = listener;
    }

    /**
     * A change can move the marker to any row, so every row is rebound. With null, no row matches
     * and the marker is hidden everywhere.
     */
    void showTardisRecommendedSize(@Nullable final String code) {
        tardisRecommendedSize = code;
        notifyDataSetChanged();
    }

    /**
     * Sizes are matched by code, not by object, and every matching entry is replaced with the
     * result of reduceFavored(true). Only those positions are refreshed. If nothing matches,
     * nothing changes.
     */
    void displayProductSizeFavored(@NonNull final ProductSize favoredProductSize) {
        for (int i = 0; i < productSizes.size(); ++i) {
            if (favoredProductSize.getCode().equals(productSizes.get(i).getCode())) {
                productSizes.set(i, productSizes.get(i).reduceFavored(true));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Mirrors displayProductSizeFavored with reduceFavored(false).
     */
    void displayProductSizeRemovedFromFavorites(@NonNull final ProductSize removedProductSize) {
        for (int i = 0; i < productSizes.size(); ++i) {
            if (removedProductSize.getCode().equals(productSizes.get(i).getCode())) {
                productSizes.set(i, productSizes.get(i).reduceFavored(false));
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_product_size, parent, false), listener, favoritesFeatureEnabled);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.bind(productSizes.get(position), tardisRecommendedSize);
    }

    @Override
    public void onViewRecycled(@NonNull final ViewHolder holder) {
        super.onViewRecycled(holder);
        // Disposing here stops an off-screen row from updating its heart icon from store
        // emissions.
        holder.disposeFavorites();
    }

    @Override
    public int getItemCount() {
        return productSizes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_constraint_layout) RelativeLayout rootConstraintLayout;
        @BindView(R.id.russian_size_text_view) TextView russianSizeTextView;
        @BindView(R.id.tardis_recommended_size_image_view) ImageView tardisRecommendedSizeImageView;
        @BindView(R.id.provider_size_text_view) TextView providerSizeTextView;
        @BindView(R.id.favorites_image_button) ImageButton favoritesImageButton;
        @Nullable @BindDrawable(R.drawable.heart_enabled) Drawable productInFavoritesDrawable;
        @Nullable @BindDrawable(R.drawable.heart_disabled) Drawable productNotInFavoritesDrawable;
        @Nullable private final Listener listener;
        /**
         * Holds the store subscription for the size currently bound. It is non-null only while
         * favorites are enabled and the row is bound.
         */
        @Nullable private Disposable favoritesDisposable;
        private final boolean favoritesFeatureEnabled;

        ViewHolder(@NonNull final View itemView, @Nullable final Listener listener, final boolean favoritesFeatureEnabled) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            this.favoritesFeatureEnabled = favoritesFeatureEnabled;
        }

        private void disposeFavorites() {
            if (favoritesDisposable != null) {
                favoritesDisposable.dispose();
                favoritesDisposable = null;
            }
        }

        @SuppressWarnings({"ConstantConditions", "deprecation"})
        private void bind(@NonNull final ProductSize productSize, @Nullable final String tardisRecommendedSize) {
            russianSizeTextView.setText(productSize.getRussianSize());
            providerSizeTextView.setText(productSize.getCode());
            // Both branches set a color, because a reused row keeps whatever color its previous
            // size left. For example, quantity 0 dims both texts, and any other quantity restores
            // the primary text color.
            if (productSize.getQuantity() == 0) {
                russianSizeTextView.setTextColor(Color.parseColor("#33000000"));
                providerSizeTextView.setTextColor(Color.parseColor("#33000000"));
            } else {
                russianSizeTextView.setTextColor(russianSizeTextView.getResources().getColor(R.color.primary_text_color));
                providerSizeTextView.setTextColor(providerSizeTextView.getResources().getColor(R.color.primary_text_color));
            }
            // For example, a row with code "M" shows the marker only when the recommended code is
            // also "M". A null recommendation hides it.
            tardisRecommendedSizeImageView.setVisibility(productSize.getCode().equals(tardisRecommendedSize) ? View.VISIBLE : View.GONE);
            // This drops the previous subscription before a new one is made. Otherwise the old
            // size's code would keep driving this row's heart icon.
            disposeFavorites();
            if (favoritesFeatureEnabled) {
                favoritesDisposable = Store.INSTANCE
                        .getStateObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                            final Product product = state.getProductForSizeSelection();
                            // When the state has no product under size selection, the icon is left
                            // as it was. Otherwise it reflects whether the favorites hold this SKU
                            // and size code.
                            if (product != null) {
                                if (InfrastructureKt.contains(state.getFavoriteProducts(), product.getSkuNumber(), productSize.getCode())) {
                                    favoritesImageButton.setImageDrawable(productInFavoritesDrawable);
                                } else {
                                    favoritesImageButton.setImageDrawable(productNotInFavoritesDrawable);
                                }
                            }
                        });
                favoritesImageButton.setVisibility(View.VISIBLE);
            } else {
                favoritesImageButton.setVisibility(View.GONE);
            }
            // Both click handlers are reset on every bind, so they report the size now bound
            // rather than the size from an earlier position.
            rootConstraintLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickProductSize(productSize);
                }
            });
            favoritesImageButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFavorProductSize(productSize);
                }
            });
        }
    }
}
