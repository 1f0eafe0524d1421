/*
 * Connects a ProductCardFragment to its inflated layout. The constructor looks up each view by
 * resource id, casts it to the field's type and stores it in the fragment, then reads colors and
 * drawables from resources. Three views also get click listeners that call the fragment's
 * handlers, and the binder keeps those three views so unbind can detach the listeners later.
 * unbind clears the view fields and listeners and can succeed only once; both methods work on the
 * same target fragment.
 */
package ru.ixravel.android.screens.product.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixravel.android.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object releases the bindings through
 * unbind.
 */
public final class ProductCardFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind; a null value marks bindings that are already
     * released.
     */
    private ProductCardFragment target;

    /**
     * This field and the two below are kept only so unbind can remove the click listeners set in
     * the constructor.
     */
    private View panoramaFabClickedView;

    private View differentColorsFabClickedView;

    private View addToCartPinnedButtonClickedView;

    /**
     * The source view must contain every id looked up here; a missing id or a view of the wrong
     * class ends binding with an exception whose text comes from the description string.
     */
    public ProductCardFragment_ViewBinding(ProductCardFragment target, View source) {
        this.target = target;

        // Required lookups fail at bind time instead of leaving a null field to fail later.
        target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.root_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.panoramaFabContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.panorama_fab_container_frame_layout, "field 'panoramaFabContainerFrameLayout'", LinearLayout.class);
        // Looked up as a plain View first because the same view serves both the field and the
        // click handler, so the description names both.
        View panoramaFabClickResult = Utils.findRequiredView(source, R.id.panorama_fab, "field 'panoramaFab' and method 'onClickPanoramaFab'");
        // castView checks the class and reports a mismatch using the field description.
        target.panoramaFab = Utils.castView(panoramaFabClickResult, R.id.panorama_fab, "field 'panoramaFab'", FloatingActionButton.class);
        // Saved so unbind can detach the listener from this exact view.
        panoramaFabClickedView = panoramaFabClickResult;
        // The listener captures the constructor parameter, not the field, so setting the field to
        // null in unbind would not stop it; unbind removes the listener explicitly for that
        // reason.
        panoramaFabClickResult.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // DebouncingOnClickListener drops clicks that arrive before it re-enables itself
                // on the next main-thread pass, so a quick double tap calls the handler once.
                target.onClickPanoramaFab();
            }
        });
        // Same pattern as the panorama button: one lookup serves both the field and the click
        // handler.
        View differentColorsFabClickResult = Utils.findRequiredView(source, R.id.different_colors_fab, "field 'differentColorsFab' and method 'onClickDifferentColorsFab'");
        target.differentColorsFab = Utils.castView(differentColorsFabClickResult, R.id.different_colors_fab, "field 'differentColorsFab'", FloatingActionButton.class);
        differentColorsFabClickedView = differentColorsFabClickResult;
        differentColorsFabClickResult.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDifferentColorsFab();
            }
        });
        target.differentColorsHintTextView = Utils.findRequiredViewAsType(source, R.id.different_colors_hint_text_view, "field 'differentColorsHintTextView'", TextView.class);
        target.productImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_images_recycler_view, "field 'productImagesRecyclerView'", RecyclerView.class);
        target.productImagesCounterView = Utils.findRequiredViewAsType(source, R.id.product_images_counter_view, "field 'productImagesCounterView'", ProductImagesCounterView.class);
        // These block layouts are stored as plain View, so no cast happens and any view class is
        // accepted.
        target.contentMainBlockLayout = Utils.findRequiredView(source, R.id.content_main_block_layout, "field 'contentMainBlockLayout'");
        target.contentTypeBlockLayout = Utils.findRequiredView(source, R.id.content_type_block_layout, "field 'contentTypeBlockLayout'");
        target.contentDescriptionBlockLayout = Utils.findRequiredView(source, R.id.content_description_block_layout, "field 'contentDescriptionBlockLayout'");
        target.contentDeliveryBlockLayout = Utils.findRequiredView(source, R.id.content_delivery_block_layout, "field 'contentDeliveryBlockLayout'");
        target.contentLooksBlockLayout = Utils.findRequiredView(source, R.id.content_looks_block_layout, "field 'contentLooksBlockLayout'");
        target.contentBrandBlockLayout = Utils.findRequiredView(source, R.id.content_brand_block_layout, "field 'contentBrandBlockLayout'");
        target.noCouponsLayout = Utils.findRequiredView(source, R.id.no_coupons, "field 'noCouponsLayout'");
        target.contentUpsellBlockLayout = Utils.findRequiredView(source, R.id.content_upsell_block_layout, "field 'contentUpsellBlockLayout'");
        // The loading field holds a ShimmerFrameLayout.
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ShimmerFrameLayout.class);
        target.shareOptionsBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.share_options_bottom_sheet_layout, "field 'shareOptionsBottomSheetLayout'", BottomSheetLayout.class);
        target.contactSupportFragmentContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.contact_support_fragment_container_frame_layout, "field 'contactSupportFragmentContainerFrameLayout'", RelativeLayout.class);
        target.boutiqueLogo = Utils.findRequiredView(source, R.id.boutique_logo, "field 'boutiqueLogo'");
        target.tvExpressDelivery = Utils.findRequiredViewAsType(source, R.id.tv_express_delivery, "field 'tvExpressDelivery'", TextView.class);
        target.tvPriceGuarantee = Utils.findRequiredViewAsType(source, R.id.tv_price_guarantee, "field 'tvPriceGuarantee'", TextView.class);
        target.tvExclusive = Utils.findRequiredViewAsType(source, R.id.tv_exclusive, "field 'tvExclusive'", TextView.class);
        target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.iv_diamond, "field 'ivDiamond'", ImageView.class);
        target.tvImmunity = Utils.findRequiredViewAsType(source, R.id.tv_immunity, "field 'tvImmunity'", TextView.class);
        // The third click-bound view, handled the same way as the two buttons above.
        View addToCartPinnedButtonClickResult = Utils.findRequiredView(source, R.id.add_to_cart_pinned_button, "field 'addToCartPinnedButton' and method 'onClickAddToCartPinnedButton'");
        target.addToCartPinnedButton = Utils.castView(addToCartPinnedButtonClickResult, R.id.add_to_cart_pinned_button, "field 'addToCartPinnedButton'", Button.class);
        addToCartPinnedButtonClickedView = addToCartPinnedButtonClickResult;
        addToCartPinnedButtonClickResult.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAddToCartPinnedButton();
            }
        });
        target.soldOutTextView = Utils.findRequiredViewAsType(source, R.id.sold_out_text_view, "field 'soldOutTextView'", TextView.class);
        target.upsellProductsLinearLayout = Utils.findRequiredViewAsType(source, R.id.upsell_products_linear_layout, "field 'upsellProductsLinearLayout'", LinearLayout.class);
        target.upsellProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.upsell_products_recycler_view, "field 'upsellProductsRecyclerView'", RecyclerView.class);
        target.euroSaleImageView = Utils.findRequiredViewAsType(source, R.id.euro_sale_image_view, "field 'euroSaleImageView'", ImageView.class);
        target.adultBlockView = Utils.findRequiredView(source, R.id.adult_block_view, "field 'adultBlockView'");
        target.previewImage = Utils.findRequiredViewAsType(source, R.id.product_image_preview, "field 'previewImage'", ImageView.class);
        target.previewBrand = Utils.findRequiredViewAsType(source, R.id.product_brand_preview, "field 'previewBrand'", TextView.class);
        target.previewType = Utils.findRequiredViewAsType(source, R.id.product_type_preview, "field 'previewType'", TextView.class);

        // Colors and drawables are resolved through the source view's context, so they follow that
        // context's resource configuration.
        Context context = source.getContext();
        // Resolved once at bind time; later configuration changes do not update these int values.
        target.redPrimaryColor = ContextCompat.getColor(context, R.color.price_color);
        target.statusBarColor = ContextCompat.getColor(context, R.color.status_bar_color);
        target.toolbarIconColor = ContextCompat.getColor(context, R.color.toolbar_icon_color);
        target.whiteColor = ContextCompat.getColor(context, android.R.color.white);
        target.snackbarActionColor = ContextCompat.getColor(context, R.color.snackbar_action);
        // Drawables are read the same way. unbind leaves these and the color fields set and clears
        // only the view fields.
        target.inFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
        target.notInFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.favorite);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's fields are.
        ProductCardFragment target = this.target;
        // A second call finds target null and throws, so each binder can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these lets the fragment outlive its view hierarchy without holding on to those
        // views.
        target.rootCoordinatorLayout = null;
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
        target.nestedScrollView = null;
        target.panoramaFabContainerFrameLayout = null;
        target.panoramaFab = null;
        target.differentColorsFab = null;
        target.differentColorsHintTextView = null;
        target.productImagesRecyclerView = null;
        target.productImagesCounterView = null;
        target.contentMainBlockLayout = null;
        target.contentTypeBlockLayout = null;
        target.contentDescriptionBlockLayout = null;
        target.contentDeliveryBlockLayout = null;
        target.contentLooksBlockLayout = null;
        target.contentBrandBlockLayout = null;
        target.noCouponsLayout = null;
        target.contentUpsellBlockLayout = null;
        target.loadingProgressBar = null;
        target.shareOptionsBottomSheetLayout = null;
        target.contactSupportFragmentContainerFrameLayout = null;
        target.boutiqueLogo = null;
        target.tvExpressDelivery = null;
        target.tvPriceGuarantee = null;
        target.tvExclusive = null;
        target.ivDiamond = null;
        target.tvImmunity = null;
        target.addToCartPinnedButton = null;
        target.soldOutTextView = null;
        target.upsellProductsLinearLayout = null;
        target.upsellProductsRecyclerView = null;
        target.euroSaleImageView = null;
        target.adultBlockView = null;
        target.previewImage = null;
        target.previewBrand = null;
        target.previewType = null;

        // Listeners are removed through the views saved in this binder, because the fragment
        // fields were just nulled; this stops the captured fragment from being called after
        // unbind.
        panoramaFabClickedView.setOnClickListener(null);
        panoramaFabClickedView = null;
        differentColorsFabClickedView.setOnClickListener(null);
        differentColorsFabClickedView = null;
        addToCartPinnedButtonClickedView.setOnClickListener(null);
        addToCartPinnedButtonClickedView = null;
    }
}
