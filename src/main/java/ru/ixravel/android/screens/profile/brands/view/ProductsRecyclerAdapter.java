/*
 * Fills a RecyclerView with product rows, each showing price, name, image, a tag strip with labels
 * and a discount badge, and a heart that toggles the product as a favorite. bindPresenter has to
 * run before any row is bound, because binding adds store subscriptions to the given
 * CompositeDisposable and row taps call the presenter. updateProducts swaps the whole list and
 * redraws every row. Favorite state lives in the global Store: taps dispatch add or remove
 * actions, and each row keeps a state subscription that repaints its heart.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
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

public final class ProductsRecyclerAdapter extends RecyclerView.Adapter<ProductsRecyclerAdapter.ViewHolder> {

    /**
     * Supplied by the owner and shared by all rows; clearing or disposing it stops every row's
     * heart updates.
     */
    private CompositeDisposable compositeDisposable;
    private SubscribedBrandsContract.Presenter presenter;

    /**
     * Starts empty, so getItemCount is 0 until the first updateProducts.
     */
    private List<Product> products = new ArrayList<>();

    void bindPresenter(SubscribedBrandsContract.Presenter presenter, CompositeDisposable compositeDisposable) {
        this.presenter = presenter;
        this.compositeDisposable = compositeDisposable;
    }

    void updateProducts(List<Product> products) {
        // The list is stored as given, and notifyDataSetChanged rebinds all visible rows instead
        // of diffing old against new.
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_brands_products, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = products.get(position);
        // The price view's callback does nothing and only returns Unit.
        holder.priceView.setProduct(product, () -> Unit.INSTANCE);
        holder.productNameTextView.setText(product.getName());
        // With no image source the image view is not touched, so a recycled row keeps the image it
        // showed before.
        if (product.getImgSrc() != null)
            ImageLoader.INSTANCE.load(product.getImgSrc(), holder.productImageView, R.drawable.image_placeholder);

        // Each bind replaces the row's previous state subscription in the shared container. The heart icon
        // therefore follows favorite changes made anywhere in the store. These subscriptions end
        // only when the row is rebound or the owner clears or disposes the container.
        if (holder.storeDisposable != null) compositeDisposable.remove(holder.storeDisposable);
        holder.storeDisposable = Store.INSTANCE.getStateObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            // A product counts as favorite when the favorites hold its SKU with the "all_sizes"
            // key, the same key the click handler adds and removes.
            boolean isFavorite = InfrastructureKt.contains(state.getFavoriteProducts(), product.getSkuNumber(), "all_sizes");
            if (isFavorite) {
                holder.favoriteStatusImageView.setImageDrawable(holder.favoriteEnabledDrawable);
            } else {
                holder.favoriteStatusImageView.setImageDrawable(holder.favoriteDisabledDrawable);
            }
        });
        compositeDisposable.add(holder.storeDisposable);

        setTags(holder, product, product.getLabels(), product.getDiscountRate());

        holder.favoriteStatusImageView.setOnClickListener(view -> {
            // The tap reads the store's current state rather than the row's last seen icon; the
            // icon itself changes later, when the subscription receives the new state.
            boolean isFavorite = InfrastructureKt.contains(Store.INSTANCE.getState().getFavoriteProducts(), product.getSkuNumber(), "all_sizes");
            if (isFavorite) {
                Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getSkuNumber(), "all_sizes")));
                // Expects the product to have at least one item, since the analytics event reports
                // the first item's variant code.
                DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getSkuNumber(),
                        product.getItems().get(0).getVariantCode());
            } else {
                Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getSkuNumber(), "all_sizes")));
                DynamicYieldService.INSTANCE.productFavoredEvent(product.getSkuNumber(),
                        product.getItems().get(0).getVariantCode());
            }
        });

        // Needs the presenter set through bindPresenter; a tap anywhere on the row opens the bound
        // product.
        holder.rootConstraintLayout.setOnClickListener(view -> presenter.onClickProduct(product));
    }

    /**
     * The strip container shows when there is at least one label or a positive discount and hides
     * otherwise. Only the first two label names are checked, and each is upper-cased before
     * findLabel, so matching ignores case. labelNames must not be null.
     */
    private void setTags(@NonNull ViewHolder holder, @NonNull Product product, List<String> labelNames, float discountRate) {
        if (labelNames.size() > 0 || discountRate > 0) {
            holder.tagsLayout3.setVisibility(View.VISIBLE);
        } else {
            holder.tagsLayout3.setVisibility(View.GONE);
        }
        if (labelNames.size() > 0 && Product.Labels.findLabel(labelNames.get(0).toUpperCase()) != null) {
            @Nullable Product.Labels label1 = Product.Labels.findLabel(labelNames.get(0).toUpperCase());
            if (label1 != null) displayLabel(label1, holder.firstTag3);
            holder.firstTag3.setVisibility(View.GONE);
        } else {
            holder.firstTag3.setVisibility(View.GONE);
        }
        if (labelNames.size() >= 2 && Product.Labels.findLabel(labelNames.get(1).toUpperCase()) != null) {
            @Nullable Product.Labels label2 = Product.Labels.findLabel(labelNames.get(1).toUpperCase());
            if (label2 != null) displayLabel(label2, holder.secondTag3);
            holder.secondTag3.setVisibility(View.GONE);
        } else {
            holder.secondTag3.setVisibility(View.GONE);
        }
        if (discountRate > 0) {
            // The alternate badge colour needs both the remote euro-sale flag and the product type
            // "euro"; every other discount uses the primary colour.
            boolean euroSale = Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && product.getProductType().equals("euro");
            holder.discount.setBackgroundColor(euroSale ? Color.parseColor("#478FC5") : holder.discount.getResources().getColor(R.color.ixravel_primary));
            // The rate is rounded to a whole percent: 14.6 gives Math.round 15 and the text
            // "-15%". The call site passes this same rate as discountRate.
            holder.discount.setText("-" + Math.round(product.getDiscountRate()) + "%");
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
        }
    }

    private void displayLabel(@NonNull Product.Labels label, TextView textView) {
        // "Luxe" always shows its alternate text, "Premium" shows it only while the remote
        // isTagRus flag is on, and any other label shows its plain value.
        if (label.getValue().equals("Luxe") || (label.getValue().equals("Premium") && Store.INSTANCE.getState().getRemoteParameters().isTagRus())) {
            textView.setText(label.getAltValue());
        } else {
            textView.setText(label.getValue());
        }
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.parseColor("#e5f5f5f5"));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields through the ViewBinding
     * class, which throws if the row layout lacks any of these ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_constraint_layout)
        ConstraintLayout rootConstraintLayout;
        @BindView(R.id.product_type_text_view)
        TextView productNameTextView;
        @BindView(R.id.product_image_view)
        ImageView productImageView;
        @BindView(R.id.favorite_status_image_view)
        ImageView favoriteStatusImageView;

        @BindView(R.id.price_view)
        PriceView priceView;

        @BindDrawable(R.drawable.heart_disabled)
        Drawable favoriteDisabledDrawable;
        @BindDrawable(R.drawable.heart_enabled)
        Drawable favoriteEnabledDrawable;

        @BindView(R.id.tags_layout_3)
        LinearLayout tagsLayout3;
        @BindView(R.id.first_tag_3)
        TextView firstTag3;
        @BindView(R.id.second_tag_3)
        TextView secondTag3;
        @BindView(R.id.discount)
        TextView discount;

        /**
         * The row's current store subscription, kept so the next bind can remove it from the
         * shared container before adding a new one.
         */
        Disposable storeDisposable;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
