/*
 * Shows one favorited product in the favorites list and forwards the user's actions to listeners
 * supplied by the adapter. The constructor binds views and installs the listeners that don't
 * depend on row data. bind fills the row from a FavoriteProduct and must run before those
 * listeners fire, because they read the stored favoriteProduct at click time. Size choice goes
 * through ProductSizeBottomSheetDialogFragment: tapping the size row opens the sheet with this
 * holder as listener, so a pick is reported as a size change. The add-to-cart path opens the sheet
 * with an anonymous listener that sends the picked size to the cart. The string "all_sizes" marks
 * a favorite saved without a specific size.
 */
package ru.ixravel.android.screens.profile.favorites;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetProductForSizeSelection;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.PriceView;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.screens.product.view.main.ProductSizeBottomSheetDialogFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;
import ru.ixravel.android.utils.label.Label;
import ru.ixravel.android.widgets.view.LastView;

final class FavoriteViewHolder extends RecyclerView.ViewHolder implements ProductSizeBottomSheetDialogFragment.Listener {
    @BindView(R.id.product_image_view)
    ImageView productImageView;
    @BindView(R.id.brand_text_view)
    TextView brandTextView;
    @BindView(R.id.description_text_view)
    TextView descriptionTextView;
    @BindView(R.id.price_view)
    PriceView priceView;
    @BindView(R.id.size_relative_layout)
    RelativeLayout sizeRelativeLayout;
    @BindView(R.id.size_text_view)
    TextView sizeTextView;
    @BindView(R.id.add_to_cart_button)
    Button addToCartButton;
    @BindView(R.id.add_to_cart_button_background_view)
    View addToCartButtonBackgroundView;
    @BindView(R.id.remove_product_button)
    ImageButton removeProductImageButton;
    @BindView(R.id.item_favorite_last_view)
    LastView itemFavoriteLastView;
    @BindView(R.id.product_sold_out_frame_layout)
    FrameLayout productSoldOutFrameLayout;
    @BindView(R.id.alcohol_text_view)
    TextView alcoholTextView;
    @BindView(R.id.euro_sale_text_view)
    TextView euroSaleTextView;

    @BindView(R.id.iv_diamond)
    ImageView ivDiamond;
    @BindView(R.id.tv_express_delivery)
    TextView tvExpressDelivery;
    @BindView(R.id.tv_price_guarantee)
    TextView tvPriceGuarantee;
    @BindView(R.id.tv_exclusive)
    TextView tvExclusive;
    @BindView(R.id.tv_immunity)
    TextView tvImmunity;
    @BindView(R.id.last_layout)
    View lastLinearLayout;

    /**
     * Resolved by ButterKnife.bind in the constructor. borderBlackDrawable becomes the add-to-cart
     * background when the favorite's size is in stock.
     */
    @BindDrawable(R.drawable.drawable_border_black) Drawable borderBlackDrawable;
    @BindColor(R.color.ixravel_primary) int ixravelPrimaryColor;
    @BindColor(R.color.secondary_text_color) int secondaryTextColor;

    private final FragmentManager fragmentManager;
    private final OnClickProductImageListener onClickProductImageListener;
    private final OnSizeChangedListener onSizeChangedListener;
    private final OnClickAddToCartListener onClickAddToCartListener;
    private final OnClickSizeTableListener onClickSizeTableListener;
    private final OnFavoriteStatusChangedListener onFavoriteStatusChangedListener;

    /**
     * Row currently shown; it is replaced on each bind. Every click listener reads it when clicked
     * rather than when installed, so a click acts on the latest bound product.
     */
    private FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct;
    /**
     * The item root. setTags searches it by id for views that have no BindView field.
     */
    private View view;

    interface OnClickProductImageListener {
        void onClick(Product product);
    }

    interface OnSizeChangedListener {
        void onSizeChanged(FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct, ProductSize productSize);
    }

    /**
     * sizeCode is the first item's variant code for no-size products, otherwise a size code.
     */
    interface OnClickAddToCartListener {
        void onClick(Product product, String sizeCode);
    }

    interface OnClickSizeTableListener {
        void onClickSizeTable(Product product);
    }

    /**
     * isFavored is the state after the toggle, not before it.
     */
    interface OnFavoriteStatusChangedListener {
        void onFavoriteStatusChanged(FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct, boolean isFavored);
    }

    /**
     * The remove listener is not stored as a field; only the remove button's lambda below captures
     * it.
     */
    FavoriteViewHolder(View itemView, FragmentManager fragmentManager,
                       OnClickProductImageListener onClickProductImageListener,
                       OnSizeChangedListener onSizeChangedListener,
                       OnClickAddToCartListener onClickAddToCartListener,
                       OnClickRemoveProductListener onClickRemoveProductListener,
                       OnClickSizeTableListener onClickSizeTableListener,
                       OnFavoriteStatusChangedListener onFavoriteStatusChangedListener) {
        super(itemView);
        // Must come before any use of the annotated fields, which stay null until ButterKnife.bind
        // assigns them.
        ButterKnife.bind(this, itemView);

        this.fragmentManager = fragmentManager;
        this.onClickProductImageListener = onClickProductImageListener;
        this.onSizeChangedListener = onSizeChangedListener;
        this.onClickAddToCartListener = onClickAddToCartListener;
        this.onClickSizeTableListener = onClickSizeTableListener;
        this.onFavoriteStatusChangedListener = onFavoriteStatusChangedListener;

        this.view = itemView;

        // These listeners must not fire before the first bind, since favoriteProduct is still null
        // until then.
        productImageView.setOnClickListener(v -> onClickProductImageListener.onClick(favoriteProduct.getProduct()));

        sizeRelativeLayout.setOnClickListener(v -> displayProductSizeSheet(false));

        // An empty size label means the favorite has no chosen size, because bind writes "" for
        // "all_sizes", so removal is reported for "all_sizes". Otherwise the stored size code is
        // sent. The button is then made unclickable, which blocks repeat removals until the next
        // bind re-enables it.
        removeProductImageButton.setOnClickListener(v -> {
           onClickRemoveProductListener
                   .onClick(favoriteProduct, sizeTextView
                           .getText()
                           .toString()
                           .isEmpty() ? "all_sizes" : favoriteProduct.getSize());
           v.setClickable(false);
        });
    }

    void bind(FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct) {
        this.favoriteProduct = favoriteProduct;
        // Re-enables removal, which a previous remove click may have disabled on this reused
        // holder.
        removeProductImageButton.setClickable(true);

        ImageLoader.INSTANCE.load(favoriteProduct.getProduct().getImgSrc(), productImageView, R.mipmap.placeholder_searsh_catalog);

        brandTextView.setText(favoriteProduct.getProduct().getBrand());
        descriptionTextView.setText(favoriteProduct.getProduct().getName());

        // Example: Russian size 48 with code M gives "48RU (M)". "all_sizes" gives an empty label,
        // and the remove button relies on that emptiness.
        sizeTextView.setText(favoriteProduct.getSize().equals("all_sizes") ? "" :
                favoriteProduct.getRussianSize() + "RU" + " (" + favoriteProduct.getSize() + ")");

        setupSizeLayout(favoriteProduct.getProduct());

        // The callback does nothing and returns Unit.INSTANCE, as a Kotlin function type requires
        // from Java.
        priceView.setProduct(favoriteProduct.getProduct(), () -> Unit.INSTANCE, false);

        // The euro sale badge shows only when the remote flag is on and the product type is
        // "euro". setTags uses the same test to pick the discount badge colour.
        if (Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && favoriteProduct.getProduct().getProductType().equals("euro")) {
            euroSaleTextView.setVisibility(View.VISIBLE);
        } else {
            euroSaleTextView.setVisibility(View.GONE);
        }

        // Decides whether LastView gets the available quantity. The stock checks below can only
        // clear it.
        boolean isAddToCartButtonEnabled;

        // A favorite without a size, for a product that has size options, can't go to the cart
        // directly. The button opens the size sheet in add-to-cart mode instead, and the
        // last-items indicator is suppressed.
        if (favoriteProduct.getSize().equals("all_sizes") && favoriteProduct.getProduct().hasSizeOptions()) {
            addToCartButton.setOnClickListener(v -> displayProductSizeSheet(true));
            isAddToCartButtonEnabled = false;
        } else {
            addToCartButton.setOnClickListener(v -> {
                onClickAddToCart(favoriteProduct, onClickAddToCartListener);
            });
            isAddToCartButtonEnabled = true;
        }

        // Total stock over all variants. Zero means the product is sold out entirely, which takes
        // priority over the per-size check. Example: variants with 0 and 3 available give 3, so
        // the favorite's own quantity decides the state.
        int summAvailable = 0;
        for(Items items : favoriteProduct.getProduct().getItems()) {
            summAvailable += items.getAvailable();
        }

        if (summAvailable == 0) {
            addToCartButtonBackgroundView.setBackgroundColor(Color.parseColor("#F1F1F1"));
            addToCartButton.setText("Нет в наличии");
            addToCartButton.setClickable(false);
            isAddToCartButtonEnabled = false;
            productSoldOutFrameLayout.setVisibility(View.VISIBLE);
            // Tapping the sold-out overlay opens the product, the same action as tapping the
            // image.
            productSoldOutFrameLayout.setOnClickListener(v -> onClickProductImageListener.onClick(favoriteProduct.getProduct()));
        } else if (favoriteProduct.getAvailableQuantity() != 0) {
            addToCartButtonBackgroundView.setBackground(borderBlackDrawable);
            addToCartButton.setText("Добавить в корзину");
            addToCartButton.setClickable(true);
            productSoldOutFrameLayout.setVisibility(View.GONE);
        } else {
            addToCartButtonBackgroundView.setBackgroundColor(Color.parseColor("#F1F1F1"));
            addToCartButton.setText("Размер распродан");
            addToCartButton.setClickable(false);
            isAddToCartButtonEnabled = false;
            productSoldOutFrameLayout.setVisibility(View.VISIBLE);
            productSoldOutFrameLayout.setOnClickListener(v -> onClickProductImageListener.onClick(favoriteProduct.getProduct()));
        }
        // Passes -1 to LastView when adding to the cart is not enabled, otherwise the favorite's
        // available quantity.
        itemFavoriteLastView.setLastViewVisibility(isAddToCartButtonEnabled ? favoriteProduct.getAvailableQuantity() : -1);
        setTags(view, favoriteProduct.getProduct(), favoriteProduct.getProduct().getLabels(), favoriteProduct.getProduct().getDiscountRate());
        Label.setVisibility(ivDiamond, tvExpressDelivery, tvPriceGuarantee, tvExclusive, tvImmunity, favoriteProduct.getProduct());
        alcoholTextView.setVisibility(favoriteProduct.getProduct().isAlcohol() ? View.VISIBLE : View.GONE);
    }

    /**
     * The Tardis callbacks have empty bodies in this holder.
     */
    @Override
    public void onClickTardis(List<TardisSize> tardisSizes) {

    }

    @Override
    public void onTardisHintDisplayed() {

    }

    /**
     * Reached from the size sheet when this holder is its listener; forwards the bound product.
     */
    @Override
    public void onClickSizeTable() {
        onClickSizeTableListener.onClickSizeTable(favoriteProduct.getProduct());
    }

    /**
     * In size-pick mode, the chosen size is reported to the adapter as this favorite's new size
     * rather than added to the cart.
     */
    @Override
    public void onClickProductSize(ProductSize productSize) {
        onSizeChangedListener.onSizeChanged(favoriteProduct, productSize);
    }

    /**
     * Shows the opposite of the size's current favored flag on the sheet. It then reports a new
     * FavoriteProduct built from the picked size's code and Russian size, keeping this favorite's
     * available quantity, with isFavored set to the inverted flag.
     */
    @Override
    public void onFavorProductSize(ProductSizeBottomSheetDialogFragment fragment, ProductSize productSize) {
        if (productSize.isFavored()) {
            fragment.displayProductSizeRemovedFromFavorites(productSize);
        } else {
            fragment.displayProductSizeFavored(productSize);
        }
        onFavoriteStatusChangedListener.onFavoriteStatusChanged(
                new FavoritesRecyclerAdapter.FavoriteProduct(favoriteProduct.getProduct(),
                        productSize.getCode(),
                        productSize.getRussianSize(),
                        favoriteProduct.getAvailableQuantity()), !productSize.isFavored());
    }

    /**
     * The size row is hidden when the product has no item list or is marked no-size.
     */
    private void setupSizeLayout(Product product) {
        if (product.getItems() == null || product.isNoSize()) {
            sizeRelativeLayout.setVisibility(View.GONE);
        } else {
            sizeRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For no-size products the variant code comes from the first item, so such a product needs at
     * least one item. With a null item list nothing is reported.
     */
    private void onClickAddToCart(FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct, OnClickAddToCartListener onClickAddToCartListener) {
        if (favoriteProduct.getProduct().getItems() != null) {
            if (favoriteProduct.getProduct().isNoSize()) {
                onClickAddToCartListener.onClick(favoriteProduct.getProduct(), favoriteProduct.getProduct().getItems().get(0).getVariantCode());
            } else {
                onClickAddToCartListener.onClick(favoriteProduct.getProduct(), favoriteProduct.getSize());
            }
        }
    }

    /**
     * Same as the other overload, except it sends the size picked in the sheet instead of the
     * stored favorite size.
     */
    private void onClickAddToCart(FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct, ProductSize productSize, OnClickAddToCartListener onClickAddToCartListener) {
        if (favoriteProduct.getProduct().getItems() != null) {
            if (favoriteProduct.getProduct().isNoSize()) {
                onClickAddToCartListener.onClick(favoriteProduct.getProduct(), favoriteProduct.getProduct().getItems().get(0).getVariantCode());
            } else {
                onClickAddToCartListener.onClick(favoriteProduct.getProduct(), productSize.getCode());
            }
        }
    }

    /**
     * Dispatches the product to the Store as the product for size selection before creating the
     * sheet. The sheet lists sold-out sizes and has its favorites feature turned off.
     * enableAddToCart chooses between a cart-adding listener and this holder.
     */
    private void displayProductSizeSheet(boolean enableAddToCart) {
        Store.INSTANCE.dispatch(new SetProductForSizeSelection(favoriteProduct.getProduct()));
        ProductSizeBottomSheetDialogFragment productSizeBottomSheetDialogFragment = new ProductSizeBottomSheetDialogFragment();
        productSizeBottomSheetDialogFragment.disableFavoritesFeature();
        productSizeBottomSheetDialogFragment.setShouldShowSoldOutSizes(true);
        if (enableAddToCart) {
            productSizeBottomSheetDialogFragment.setListener(new ProductSizeBottomSheetDialogFragment.Listener() {
                @Override
                public void onClickTardis(List<TardisSize> tardisSizes) {

                }

                @Override
                public void onTardisHintDisplayed() {

                }

                @Override
                public void onClickSizeTable() {
                    onClickSizeTableListener.onClickSizeTable(favoriteProduct.getProduct());
                }

                @Override
                public void onClickProductSize(ProductSize productSize) {
                   onClickAddToCart(favoriteProduct, productSize, onClickAddToCartListener);
                }

                @Override
                public void onFavorProductSize(ProductSizeBottomSheetDialogFragment fragment, ProductSize productSize) {

                }
            });
        } else {
            productSizeBottomSheetDialogFragment.setListener(this);
        }

        // A newly constructed fragment is not yet added, so the show branch runs here. The expand
        // branch applies only to an already added sheet whose view exists.
        final View sheetView = productSizeBottomSheetDialogFragment.getView();

        if (!productSizeBottomSheetDialogFragment.isAdded()) {
            productSizeBottomSheetDialogFragment.show(fragmentManager, productSizeBottomSheetDialogFragment.getTag());
        } else if (sheetView != null) {
            BottomSheetBehavior.from(sheetView).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * The label frame shows when there is at least one label or a positive discount. The first two
     * labels fill the left and right tags only if findLabel recognizes their upper-case form; an
     * unrecognized or missing label hides its tag.
     */
    private void setTags(View view, Product product, List<String> labels, float discountRate) {
        TextView discountView = view.findViewById(R.id.discount_text_view);
        TextView textTagLeft = view.findViewById(R.id.text_tag_left);
        TextView textTagRight = view.findViewById(R.id.text_tag_right);

        if ((labels != null && labels.size() > 0) || discountRate > 0) {
            view.findViewById(R.id.label_frame_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.label_frame_layout).setVisibility(View.GONE);
        }

        if (labels != null && labels.size() > 0 && Product.Labels.findLabel(labels.get(0).toUpperCase(Locale.ROOT)) != null) {
            displayLabel(Product.Labels.findLabel(labels.get(0).toUpperCase(Locale.ROOT)), textTagLeft);
            textTagLeft.setVisibility(View.VISIBLE);
        } else {
            textTagLeft.setVisibility(View.GONE);
        }

        if (labels != null && labels.size() >= 2 && Product.Labels.findLabel(labels.get(1).toUpperCase(Locale.ROOT)) != null) {
            displayLabel(Product.Labels.findLabel(labels.get(1).toUpperCase(Locale.ROOT)), textTagRight);
            textTagRight.setVisibility(View.VISIBLE);
        } else {
            textTagRight.setVisibility(View.GONE);
        }

        // The badge text uses the product's discount rate with no decimals. For example, 25.4
        // becomes "-25%" on a euro-sale or primary-colour background.
        if (discountRate > 0) {
            discountView.setBackgroundColor(
                    Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && product.getProductType().equals("euro") ?
                            Color.parseColor("#478FC5") : view.getResources().getColor(R.color.ixravel_primary));
            discountView.setText(String.format("-%.0f%%", product.getDiscountRate()));
            discountView.setVisibility(View.VISIBLE);
        } else {
            discountView.setVisibility(View.GONE);
        }
    }

    /**
     * Luxe, and Premium when the remote isTagRus flag is on, show the label's alternate text; all
     * other labels show the main value. Every tag gets black text on the same light background.
     */
    private void displayLabel(Product.Labels label, TextView textView) {
        if (label.getValue() == "Luxe" ||
                (label.getValue() == "Premium" && Store.INSTANCE.getState().getRemoteParameters().isTagRus()))
            textView.setText(label.getAltValue());
        else
            textView.setText(label.getValue());
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.parseColor("#e5f5f5f5"));
    }


    /**
     * size is the favorite's size code, or "all_sizes" when the size label is empty.
     */
    interface OnClickRemoveProductListener {
        void onClick(FavoritesRecyclerAdapter.FavoriteProduct favoriteProduct, String size);
    }
}
