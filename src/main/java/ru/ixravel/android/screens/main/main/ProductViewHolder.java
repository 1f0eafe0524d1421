/*
 * Renders one product card: image, price, brand, name, a sold or reserved overlay, up to two label
 * tags, a discount badge and a favorites heart. Each bind subscribes to store state to redraw the
 * heart, and adds that subscription to a CompositeDisposable owned by the caller. Tapping the
 * heart reads the current favorites from the store, dispatches an add or remove action, and sends
 * an analytics event. Card taps go to the OnClickListener with the product from the latest bind.
 */
package ru.ixravel.android.screens.main.main;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import ru.ixravel.android.R;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.InfrastructureKt;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.PriceView;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.StringUtils;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.product_image_view)
    ImageView productImageView;
    @BindView(R.id.price_view)
    PriceView priceView;
    @BindView(R.id.product_brand_text_view)
    TextView productBrandTextView;
    @BindView(R.id.product_type_text_view)
    TextView productTypeTextView;
    @BindView(R.id.unavailability_reason_frame_layout)
    FrameLayout unavailabilityReasonFrameLayout;
    @BindView(R.id.unavailability_reason_text_vew)
    TextView unavailabilityReasonTextView;
    @BindView(R.id.favorites_image_button)
    ImageButton favoritesImageButton;
    @BindView(R.id.tags_layout3)
    LinearLayout tagsLayout3;
    @BindView(R.id.first_tag3)
    TextView firstTag3;
    @BindView(R.id.second_tag3)
    TextView secondTag3;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.clickable_view)
    View clickableView;
    @BindDrawable(R.drawable.heart_enabled)
    Drawable heartEnabledDrawable;
    @BindDrawable(R.drawable.heart_disabled)
    Drawable heartDisabledDrawable;
    @BindColor(R.color.ixravel_primary)
    int pinkPrimaryColor;
    @BindColor(R.color.text_price_color)
    int textPriceColor;
    @BindColor(R.color.sold_out_reason_background)
    int soldOutReasonBackgroundColor;
    @BindColor(R.color.reserved_reason_background)
    int reservedReasonBackgroundColor;

    /**
     * Set by bind, and read by both click listeners at the moment of the click.
     */
    private Product product;
    /**
     * Owned by the caller. Every bind adds a subscription to it and removes the one from the
     * previous bind. The owner disposes the rest.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * The subscription from the latest bind. It is null until the first bind and is replaced on
     * every rebind.
     */
    private Disposable favoriteDisposable;


    ProductViewHolder(View itemView, ProductViewHolder.OnClickListener onClickListener, CompositeDisposable compositeDisposable) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.compositeDisposable = compositeDisposable;

        // This must follow ButterKnife.bind, because the tint uses pinkPrimaryColor, which that
        // call fills in.
        setupLoadingProgressBar();
        clickableView.setOnClickListener(v -> onClickListener.onClick(product));
        favoritesImageButton.setOnClickListener(v -> {
            // fromIterable runs synchronously, so blockingGet returns at once with the SKUs of the
            // current favorites. Membership is then tested against this product's SKU.
            boolean isFavorite = Observable.fromIterable(Store.INSTANCE.getState().getFavoriteProducts())
                    .map(FavoriteProduct::getSku).toList().blockingGet().contains(product.getSkuNumber());
            // The heart icon is not changed here. The state subscription made in bind redraws it
            // from the updated favorites.
            if (isFavorite) {
                Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getSkuNumber(), "all_sizes")));
                // The event uses the variant code of the first item, so the product must have at
                // least one item.
                DynamicYieldService.INSTANCE.productUnfavoredEvent(
                        product.getSkuNumber(),
                        product.getItems().get(0).getVariantCode()
                );

            } else {
                Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getSkuNumber(), "all_sizes")));
                DynamicYieldService.INSTANCE.productFavoredEvent(
                        product.getSkuNumber(),
                        product.getItems().get(0).getVariantCode()
                );
            }
        });
    }

    void bind(@NonNull Product product, boolean loadMoreListVisibility) {
        this.product = product;

        // The placeholder drawable is shown until the image loads.
        ImageLoader.INSTANCE.load(
                product.getImgSrc(),
                productImageView,
                R.drawable.image_placeholder,
                2
        );

        // Returning Unit.INSTANCE makes the callback a no-op for the Kotlin function type.
        priceView.setProduct(product, () -> Unit.INSTANCE);

        productBrandTextView.setText(product.getBrand());

        productTypeTextView.setText(product.getName());

        // Without this removal, a recycled holder would keep the old subscription. That
        // subscription captured the old product's SKU, so it and the new one would both set the
        // same heart button.
        if (favoriteDisposable != null) {
            compositeDisposable.remove(favoriteDisposable);
        }
        // The observer touches views, so it runs on the main thread. The heart is set from every
        // state the store emits.
        favoriteDisposable = Store.INSTANCE.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    if (InfrastructureKt.contains(state.getFavoriteProducts(), product.getSkuNumber(), "all_sizes")) {
                        favoritesImageButton.setImageDrawable(heartEnabledDrawable);

                    } else {
                        favoritesImageButton.setImageDrawable(heartDisabledDrawable);
                    }
                });
        compositeDisposable.add(favoriteDisposable);

        // A null, empty or unknown status hides the overlay.
        if (!StringUtils.isNullOrEmpty(product.getStatus())) {
            // For example, "sold" shows the overlay with sold-out text on the sold-out background
            // color. Any other non-empty value falls to the default branch and is hidden.
            switch (product.getStatus()) {
                case "sold":
                    unavailabilityReasonFrameLayout.setVisibility(View.VISIBLE);
                    unavailabilityReasonTextView.setText("Распродано");
                    unavailabilityReasonTextView.setBackgroundColor(soldOutReasonBackgroundColor);
                    break;
                case "reserved":
                    unavailabilityReasonFrameLayout.setVisibility(View.VISIBLE);
                    unavailabilityReasonTextView.setText("Зарезервировано");
                    unavailabilityReasonTextView.setBackgroundColor(reservedReasonBackgroundColor);
                    break;
                default:
                    unavailabilityReasonFrameLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            unavailabilityReasonFrameLayout.setVisibility(View.GONE);
        }

        // Labels and the discount rate are passed separately, although the badge code below reads
        // the rate from the product again.
        setTags(product, product.getLabels(), product.getDiscountRate());
    }

    /**
     * Null labels are treated as an empty list, so every tag and discount view is still updated.
     */
    private void setTags(@NonNull Product product, @Nullable List<String> labelNames, float discountRate) {
        if (labelNames == null) {
            labelNames = Collections.emptyList();
        }
        // The tag row is hidden only when there are no labels and the rate is not above zero. For
        // example, with no labels and a rate of 15, the row is visible for the badge alone.
        if (!(labelNames.size() > 0) && !(discountRate > 0)) {
            tagsLayout3.setVisibility(View.GONE);
        } else {
            tagsLayout3.setVisibility(View.VISIBLE);
        }

        // Label names are upper-cased before lookup, so the case of the incoming label does not
        // affect matching.
        if (labelNames.size() > 0 && Product.Labels.findLabel(labelNames.get(0).toUpperCase()) != null) {
            Product.Labels label = Product.Labels.findLabel(labelNames.get(0).toUpperCase());
            if (label != null) {
                displayLabel(label, firstTag3);
            }
            firstTag3.setVisibility(View.GONE);
        } else {
            firstTag3.setVisibility(View.GONE);
        }

        if (labelNames.size() >= 2 && Product.Labels.findLabel(labelNames.get(1).toUpperCase()) != null) {
            Product.Labels label = Product.Labels.findLabel(labelNames.get(1).toUpperCase());
            if (label != null) {
                displayLabel(label, secondTag3);
            }
            secondTag3.setVisibility(View.GONE);
        } else {
            secondTag3.setVisibility(View.GONE);
        }

        // The badge is blue when the remote euroSale flag is on and the product type is "euro",
        // and uses the primary color otherwise. Math.round of a float gives an int, so a rate of
        // 24.6 shows as "-25%".
        if (product.getDiscountRate() > 0) {
            discount.setBackgroundColor(
                    Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && product.getProductType().equals("euro") ?
                            Color.parseColor("#478FC5") :
                            discount.getResources().getColor(R.color.ixravel_primary));
            discount.setText("-" + Math.round(product.getDiscountRate()) + "%");
            discount.setVisibility(View.VISIBLE);
        } else {
            discount.setVisibility(View.GONE);
        }
    }

    private void displayLabel(@NonNull Product.Labels label, TextView textView) {
        // "Luxe" always shows its alternate text. "Premium" shows it only when the remote isTagRus
        // flag is set, and every other label shows its plain value.
        if (label.getValue().equals("Luxe") || (label.getValue().equals("Premium") && Store.INSTANCE.getState().getRemoteParameters().isTagRus())) {
            textView.setText(label.getAltValue());
        } else {
            textView.setText(label.getValue());
        }
        textView.setTextColor(Color.BLACK);
        // With eight hex digits, parseColor reads the string as ARGB, so the first pair sets the
        // background's alpha.
        textView.setBackgroundColor(Color.parseColor("#e5f5f5f5"));
    }

    private void setupLoadingProgressBar() {
        // The MULTIPLY filter tints the spinner's indeterminate drawable with the primary color.
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Implemented by the list owner. It receives the product from the holder's latest bind, or
     * null if the card is tapped before any bind.
     */
    public interface OnClickListener {
        void onClick(Product product);
    }
}
