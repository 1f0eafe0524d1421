/*
 * Binds one product of a look into a list row: image, brand, description, prices, a discount
 * label, a size spinner, an add-to-cart button and a favorite heart. Taps on the row and the cart
 * button go to listeners passed in from outside. The heart toggles the favorite directly in the
 * shared store and sends an event for the change. A held size field, updated by the spinner, is
 * read by the cart button, the heart and the store subscription, so favorites are tracked per
 * product and size; that subscription lives in a container the caller clears.
 */
package ru.ixravel.android.screens.looks;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import ru.ixravel.android.R;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.redux.InfrastructureKt;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.RemoveProductFromFavorites;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.screens.product.presenter.ProductCardPresenter;
import ru.ixravel.android.service.DynamicYieldService;

public final class LookProductViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.product_sold_out_frame_layout)
    FrameLayout productSoldOutFrameLayout;
    @BindView(R.id.product_image_view)
    ImageView productImageView;
    @BindView(R.id.product_clickable_view)
    View productClickableView;
    @BindView(R.id.brand_text_view)
    TextView brandTextView;
    @BindView(R.id.description_text_view)
    TextView descriptionTextView;
    @BindView(R.id.discounted_price_text_view)
    TextView discountedPriceTextView;
    @BindView(R.id.price_text_view)
    TextView priceTextView;
    @BindView(R.id.size_title_text_view)
    TextView sizeTitleTextView;
    @BindView(R.id.size_spinner)
    Spinner sizeSpinner;
    @BindView(R.id.add_to_cart_button)
    Button addToCartButton;
    @BindView(R.id.favorite_button)
    ImageButton favoriteImageButton;
    @BindView(R.id.tags_linear_layout3)
    LinearLayout tagsLayout3;
    @BindView(R.id.tag_3_1)
    TextView firstTag3;
    @BindView(R.id.tag_3_2)
    TextView secondTag3;
    @BindView(R.id.discount)
    TextView discount;
    @BindDrawable(R.drawable.heart_disabled)
    Drawable heartDisabledDrawable;
    @BindDrawable(R.drawable.heart_enabled)
    Drawable heartEnabledDrawable;

    /**
     * Product of the latest bind; the click listeners set in the constructor read it at click
     * time, so they act on whichever product the row currently shows.
     */
    private Look.Product product;
    private final OnClickProductSizeListener onClickProductSizeListener;
    private final CompositeDisposable compositeDisposable;
    private Disposable favoriteDisposable;
    /**
     * Placeholder with code "all_sizes" until a size is picked; each bind starts from it again. The
     * favorite lookups and the cart button use the code held here.
     */
    private Look.Product.Size size = new Look.Product.Size("", "all_sizes");
    private boolean favoriteSizeClick = false;

    LookProductViewHolder(View itemView,
                                 OnClickProductListener onClickProductListener,
                                 OnClickAddToFavoritesListener onClickAddToFavoritesListener,
                                 OnClickProductSizeListener onClickProductSizeListener,
                                 OnClickAddToCartListener onClickAddToCartListener,
                                 CompositeDisposable compositeDisposable) {
        super(itemView);

        // Views must be bound before the listeners below are attached to them.
        ButterKnife.bind(this, itemView);

        this.compositeDisposable = compositeDisposable;
        productClickableView.setOnClickListener(view -> onClickProductListener.onClick(product));
        // A one-size product is added with its own size; any other uses the held size, which is
        // still the all_sizes placeholder when no size was picked.
        addToCartButton.setOnClickListener(view -> onClickAddToCartListener.onClick(product,
                product.isOneSize() ? product.getSize() : size));
        favoriteImageButton.setOnClickListener(view -> {
            // If the store already holds this product with the held size it is removed, otherwise
            // it is added, and each change also sends an event. The heart image itself is then
            // updated by the store subscription made in bind.
            if (InfrastructureKt.contains(Store.INSTANCE.getState().getFavoriteProducts(), product.getId(), size.getCode())) {
                Store.INSTANCE.dispatch(new RemoveProductFromFavorites(new FavoriteProduct(product.getId(), size.getCode())));
                DynamicYieldService.INSTANCE.productUnfavoredEvent(product.getId(), size.getCode());
            } else if (product != null) {
                Store.INSTANCE.dispatch(new AddProductToFavorites(new FavoriteProduct(product.getId(), size.getCode())));
                DynamicYieldService.INSTANCE.productFavoredEvent(product.getId(), size.getCode());
            }
        });
        this.onClickProductSizeListener = onClickProductSizeListener;
    }

    void bind(Look.Product product) {
        this.product = product;
        size = new Look.Product.Size("", "all_sizes");

        ImageLoader.INSTANCE.load(product.getImageUrl(), productImageView);
        // The initial heart follows isInFavorites, as the held size is the placeholder here. The
        // store subscription below decides from then on.
        favoriteImageButton.setImageDrawable(product.isInFavorites() ? heartEnabledDrawable : heartDisabledDrawable);
        brandTextView.setText(product.getBrand());
        descriptionTextView.setText(product.getDescription());
        // Locale.ROOT keeps the format independent of the device locale; a price of 1990 with code
        // RUB reads "1990 RUB".
        discountedPriceTextView.setText(String.format(Locale.ROOT, "%s %s", product.getDiscountedPrice(), product.getCurrencyCode()));
        // Equal prices mean there is no discount, so only one price shows; otherwise the original
        // price is shown struck through.
        if (product.getDiscountedPrice().equals(product.getPrice())) {
            priceTextView.setVisibility(View.GONE);
        } else {
            priceTextView.setVisibility(View.VISIBLE);
            priceTextView.setText(String.format(Locale.ROOT, "%s %s", product.getPrice(), product.getCurrencyCode()));
            // The flag is OR-ed in so the view's other paint flags are kept.
            priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        setupSizeSpinner(product);
        // Each bind replaces the previous bind's subscription in the shared composite. The last
        // one stays until the fragment clears it on stop.
        if (favoriteDisposable != null) {
            compositeDisposable.remove(favoriteDisposable);
        }
        favoriteDisposable = Store.INSTANCE.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    if (InfrastructureKt.contains(state.getFavoriteProducts(), product.getId(), size.getCode())) {
                        favoriteImageButton.setImageDrawable(heartEnabledDrawable);
                    } else {
                        favoriteImageButton.setImageDrawable(heartDisabledDrawable);
                    }
                });
        compositeDisposable.add(favoriteDisposable);

        setTags(product.getDiscountRate());
    }

    /**
     * The tag row shows only when discountRate is above zero, and both tag views are always
     * hidden. The label shows the rate rounded to a whole percent: 24.6 gives "-25%".
     */
    private void setTags(float discountRate) {
        if (discountRate > 0) {
            tagsLayout3.setVisibility(View.VISIBLE);
        } else {
            tagsLayout3.setVisibility(View.GONE);
        }

        firstTag3.setVisibility(View.GONE);
        secondTag3.setVisibility(View.GONE);

        if (discountRate > 0) {
            discount.setBackgroundColor(discount.getResources().getColor(R.color.ixravel_primary));
            discount.setText("-" + Math.round(discountRate) + "%");
            discount.setVisibility(View.VISIBLE);
        } else {
            discount.setVisibility(View.GONE);
        }
    }


    // РАЗМЕРЫ ОДЕЖДЫ
    private static class SizesArrayAdapter extends ArrayAdapter<String> {
        private final List<String> sizes;
        private final Context context;

        private final int itemViewResource;
        private final int dropDownItemViewResource;

        SizesArrayAdapter(Context context,
                          @LayoutRes int itemViewResource,
                          @LayoutRes int dropDownItemViewResource,
                          List<String> sizes) {
            // The list is kept here too because getView and getDropDownView read it by position.
            super(context, itemViewResource, sizes);
            this.context = context;
            this.sizes = sizes;
            this.itemViewResource = itemViewResource;
            this.dropDownItemViewResource = dropDownItemViewResource;

            setDropDownViewResource(dropDownItemViewResource);
        }

        /**
         * The closed spinner shows the empty placeholder on a no-value background; real sizes show
         * only their text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String size = sizes.get(position);

            if (size.isEmpty()) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(itemViewResource, parent, false);
                view.setBackground(context.getResources().getDrawable(R.drawable.spinner_item_no_value_background));
                view.setText(size);

                return view;
            } else {
                TextView view = (TextView) LayoutInflater.from(context).inflate(itemViewResource, parent, false);
                view.setText(size);

                return view;
            }
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            String size = sizes.get(position);

            if (size.isEmpty()) {
                TextView view = new TextView(context);
                view.setHeight(0);

                return view;
            } else {
                TextView view = (TextView) LayoutInflater.from(context).inflate(dropDownItemViewResource, parent, false);
                view.setText(size);

                return view;
            }
        }
    }


    /**
     * Without a preset size an empty placeholder goes to index 0, so spinner positions are one
     * ahead of the size list: sizes S and M give entries "", S, M. With no size list the title and
     * spinner are hidden, and no adapter or listener is set for this bind.
     */
    private void setupSizeSpinner(Look.Product product) {
        List<Look.Product.Size> sizes = product.getAvailableSizes();
        List<String> sizesValues = new ArrayList<>();

        if (sizes != null) {
            // Добавление пустого значения
            if (product.getSize() == null) {
                sizesValues.add(0, "");
            }

            for (Look.Product.Size size : sizes) {
                sizesValues.add(size.getValue());
            }

            sizeTitleTextView.setVisibility(View.VISIBLE);
            sizeSpinner.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE, unlike GONE, keeps the space these views take in the row.
            sizeTitleTextView.setVisibility(View.INVISIBLE);
            sizeSpinner.setVisibility(View.INVISIBLE);

            return;
        }

        SizesArrayAdapter sizesArrayAdapter = new SizesArrayAdapter(sizeSpinner.getContext(),
                R.layout.look_product_size_spinner_item, R.layout.look_product_size_spinner_dropdown_item,
                sizesValues);
        sizeSpinner.setAdapter(sizesArrayAdapter);

        if (product.getSize() != null) {
            // Selects the entry whose label equals the preset size's value; if labels repeat, the
            // last match wins, and if none matches no selection call is made.
            for (int i = 0; i < sizesValues.size(); i++) {
                if (sizesValues.get(i).equals(product.getSize().getValue())) {
                    sizeSpinner.setSelection(i);
                }
            }
        } else {
            // Without a preset, index 0 is the empty placeholder.
            sizeSpinner.setSelection(0);
        }

        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 changes the held size only when it is a real size, that is when a
                // size is preset and no placeholder was added.
                if (product.getSize() != null || position - 1 >= 0) {
                    // Without a preset, with entries "", S and M, position 2 maps to sizes.get(1),
                    // which is M. With a preset, positions match the size list directly.
                    if (product.getSize() == null) {
                        size = sizes.get(position - 1);
                        onClickProductSizeListener.onClick(product, sizes.get(position - 1));
                    } else {
                        size = sizes.get(position);
                        onClickProductSizeListener.onClick(product, sizes.get(position));
                    }
                }
                // Refreshes the heart from the current store state for the held size.
                if (InfrastructureKt.contains(Store.INSTANCE.getState().getFavoriteProducts(), product.getId(), size.getCode())) {
                    favoriteImageButton.setImageDrawable(heartEnabledDrawable);
                } else {
                    favoriteImageButton.setImageDrawable(heartDisabledDrawable);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Subscribe
    public void onEvent(ProductCardPresenter.ProductFavoriteStatusChangedEvent event) {
        // A favorite change for the same product, matched by comparing the product id with the
        // event's SKU number, replays the heart click, which toggles the favorite through the
        // listener set in the constructor.
        if (product.getId().equals(event.getProduct().getSkuNumber())) {
            favoriteImageButton.performClick();
        }
    }


    /**
     * Row callbacks; the two that take a size receive the size in effect for the row.
     */
    interface OnClickProductListener {
        void onClick(Look.Product product);
    }

    interface OnClickDeleteProductListener {
        void onClick(Look.Product product);
    }

    interface OnClickAddToFavoritesListener {
        void onClick(Look.Product product);
    }

    interface OnClickProductSizeListener {
        void onClick(Look.Product product, Look.Product.Size size);
    }

    interface OnClickAddToCartListener {
        void onClick(Look.Product product, Look.Product.Size size);
    }
}
