/*
 * Drives the brand block of a product card. display fills in either the brand logo or the brand
 * name, plus two "all products" labels. displaySubscribed, displayNotSubscribed and
 * displaySubscriptionRequested switch the subscription control between its three states.
 * ButterKnife.bind in the constructor fills the view, color and drawable fields and attaches the
 * @OnClick methods, so every method relies on construction having completed. Each tap goes to an
 * optional Listener; when none is set, or after dispose clears it, taps do nothing.
 */
package ru.ixravel.android.screens.product.view.brand;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import javax.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.screens.ImageLoader;

public final class ContentBlockBrand {
    private static final String TAG = ContentBlockBrand.class.getSimpleName();

    @BindView(R.id.brand_name_text_view) TextView brandNameTextView;
    @BindView(R.id.brand_name_image_view) ImageView brandNameImageView;
    @BindView(R.id.all_products_brand_text_view) TextView allProductsBrandTextView;
    @BindView(R.id.all_products_text_view) TextView allProductsTextView;
    @BindView(R.id.subscription_status_text_view) TextView subscriptionStatusTextView;
    @BindView(R.id.subscription_status_image_view) ImageView subscriptionStatusImageView;
    @BindView(R.id.subscription_progress_bar) ProgressBar subscriptionProgressBar;

    @BindColor(R.color.brand_subscription_green) int brandSubscriptionGreenColor;
    @BindColor(R.color.brand_subscription_blue) int brandSubscriptionBlueColor;

    @BindDrawable(R.drawable.following_icon) Drawable followingIconDrawable;
    @BindDrawable(R.drawable.follow_icon) Drawable followIconDrawable;

    private final View rootView;
    /**
     * Read at tap time by every click handler, so it may be set or replaced after display without
     * rebinding.
     */
    private @Nullable Listener listener;

    public ContentBlockBrand(View rootView) {
        this.rootView = rootView;

        ButterKnife.bind(this, rootView);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setVisibility(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-null brand image URL takes precedence: the logo is loaded and shown and the text
     * hidden; otherwise the text shows product.getBrand(). The tap handler goes on whichever of
     * the two is visible.
     */
    public void display(Product product) {
        String brandImageUrl = product.getBrandImageUrl();
        if (brandImageUrl != null) {
            brandNameTextView.setVisibility(View.GONE);
            brandNameImageView.setVisibility(View.VISIBLE);

            ImageLoader.INSTANCE.load(brandImageUrl, brandNameImageView);

            brandNameImageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickBrand();
                }
            });
        } else {
            brandNameTextView.setVisibility(View.VISIBLE);
            brandNameImageView.setVisibility(View.GONE);

            brandNameTextView.setText(product.getBrand());
            brandNameTextView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickBrand();
                }
            });
        }

        // The category is lowercased with toLowerCase() before formatting; for category "Shoes"
        // and brand "Acme" the first label ends in "shoes Acme" and the second in "shoes". A null
        // category would throw here.
        allProductsBrandTextView.setText(String.format(Locale.ROOT, "Все %s %s", product.getCategory().toLowerCase(), product.getBrand()));
        allProductsTextView.setText(String.format(Locale.ROOT, "Все %s", product.getCategory().toLowerCase()));
    }

    public void displaySubscribed() {
        subscriptionStatusTextView.setVisibility(View.VISIBLE);
        subscriptionStatusImageView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the progress bar's space reserved while the text and
        // icon are shown.
        subscriptionProgressBar.setVisibility(View.INVISIBLE);

        subscriptionStatusTextView.setText("Подписаны");
        subscriptionStatusTextView.setTextColor(brandSubscriptionGreenColor);
        subscriptionStatusImageView.setImageDrawable(followingIconDrawable);
    }

    public void displayNotSubscribed() {
        subscriptionStatusTextView.setVisibility(View.VISIBLE);
        subscriptionStatusImageView.setVisibility(View.VISIBLE);
        subscriptionProgressBar.setVisibility(View.INVISIBLE);

        subscriptionStatusTextView.setText("Подписаться");
        subscriptionStatusTextView.setTextColor(brandSubscriptionBlueColor);
        subscriptionStatusImageView.setImageDrawable(followIconDrawable);
    }

    /**
     * Hides the text and icon while a subscription change is in flight.
     */
    public void displaySubscriptionRequested() {
        subscriptionStatusTextView.setVisibility(View.INVISIBLE);
        subscriptionStatusImageView.setVisibility(View.INVISIBLE);
        subscriptionProgressBar.setVisibility(View.VISIBLE);

        // The spinner takes the status text's current color, so it is green after
        // displaySubscribed, blue after displayNotSubscribed, and the layout's color if neither
        // has run.
        subscriptionProgressBar.getIndeterminateDrawable().setColorFilter(subscriptionStatusTextView.getTextColors().getDefaultColor(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Only drops the listener; the bound views and resources stay referenced.
     */
    public void dispose() {
        listener = null;
    }

    @OnClick(R.id.all_products_brand_relative_layout)
    void onClickAllProductsBrandRelativeLayout() {
        if (listener != null) {
            listener.onClickAllProductsBrand();
        }
    }

    @OnClick(R.id.all_products_relative_layout)
    void onClickAllProductsRelativeLayout() {
        if (listener != null) {
            listener.onClickAllProducts();
        }
    }

    /**
     * The text and the icon both call onClickSubscription, so a tap on either one toggles the same
     * action.
     */
    @OnClick(R.id.subscription_status_text_view)
    void onClickSubscriptionStatusTextView() {
        if (listener != null) {
            listener.onClickSubscription();
        }
    }

    @OnClick(R.id.subscription_status_image_view)
    void onClickSubscriptionStatusImageView() {
        if (listener != null) {
            listener.onClickSubscription();
        }
    }

    /**
     * Implemented by the screen owning the block; each method matches one tappable area.
     */
    public interface Listener {
        void onClickAllProductsBrand();
        void onClickAllProducts();
        void onClickBrand();
        void onClickSubscription();
    }
}
