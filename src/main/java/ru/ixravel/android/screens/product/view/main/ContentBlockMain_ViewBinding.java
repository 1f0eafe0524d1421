/*
 * Connects a ContentBlockMain to the views inside a given root view, and later disconnects it. The
 * constructor looks up each id in the root, casts it to the field's declared widget type and
 * stores it on the target. It also attaches tap handlers to five of those views, each calling the
 * matching target method, and loads two drawables from the root's context. unbind may run at most
 * once after construction. It nulls every view field it set and removes the five handlers, but
 * leaves the two drawables on the target.
 */
package ru.ixravel.android.screens.product.view.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public final class ContentBlockMain_ViewBinding implements Unbinder {
    private ContentBlockMain target;
    /**
     * These are the views that got a click handler, kept so unbind can detach the handlers even
     * after the target's own fields have been nulled.
     */
    private View boundBrandNameView;
    private View boundFavoriteButtonView;
    private View boundFavoriteButtonSoldView;
    private View boundFinalPriceView;
    private View boundDiscountDescriptionImageView;

    /**
     * Every lookup is required: ButterKnife's Utils throws an IllegalStateException with the
     * quoted description when an id is missing from source or the view found is not of the
     * requested class. So the layout under source must contain all these ids.
     */
    public ContentBlockMain_ViewBinding(final ContentBlockMain target, View source) {
        this.target = target;

        View view;
        // The brand name is fetched once as a plain View so that the same instance is both cast
        // into the field and remembered for handler removal. The favorite buttons, the final-price
        // icon and the discount icon repeat this three-step pattern.
        view = Utils.findRequiredView(source, R.id.product_brand_text_view, "field 'productBrandTextView' and method 'onClickBrandNameTextView'");
        target.productBrandTextView = Utils.castView(view, R.id.product_brand_text_view, "field 'productBrandTextView'", TextView.class);
        boundBrandNameView = view;
        // DebouncingOnClickListener drops taps that land before the main thread has finished with
        // the previous one, so a quick double tap reaches onClickBrandNameTextView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBrandNameTextView();
            }
        });
        target.productTypeTextView = Utils.findRequiredViewAsType(source, R.id.product_type_text_view, "field 'productTypeTextView'", TextView.class);
        target.discountedPriceTextView = Utils.findRequiredViewAsType(source, R.id.discounted_price_text_view, "field 'discountedPriceTextView'", TextView.class);
        target.oldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_text_view, "field 'oldPriceTextView'", TextView.class);
        target.finalPriceDiscountTextView = Utils.findRequiredViewAsType(source, R.id.final_price_discount_text_view, "field 'finalPriceDiscountTextView'", TextView.class);
        target.isWideLabel = Utils.findRequiredViewAsType(source, R.id.is_wide, "field 'isWideLabel'", TextView.class);
        target.productSizeSpinner = Utils.findRequiredViewAsType(source, R.id.product_size_spinner, "field 'productSizeSpinner'", Spinner.class);
        target.productSizeHintTextView = Utils.findRequiredViewAsType(source, R.id.product_size_hint_text_view, "field 'productSizeHintTextView'", TextView.class);
        target.productOneSize = Utils.findRequiredViewAsType(source, R.id.product_one_size, "field 'productOneSize'", TextView.class);
        // There is no type check here. productSizeDetails, payCardDiscountLayout, resellerLayout
        // and separatorView accept any View class found in the layout.
        target.productSizeDetails = Utils.findRequiredView(source, R.id.product_size_details, "field 'productSizeDetails'");
        target.productSizeDetailsText = Utils.findRequiredViewAsType(source, R.id.product_size_details_text, "field 'productSizeDetailsText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.favorite_button, "field 'favoriteButton' and method 'onClickFavoriteButton'");
        target.favoriteButton = Utils.castView(view, R.id.favorite_button, "field 'favoriteButton'", Button.class);
        boundFavoriteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFavoriteButton();
            }
        });
        // The sold-out variant of the favorite button has its own id and its own target method,
        // and both buttons must be present in the layout.
        view = Utils.findRequiredView(source, R.id.favorite_button_sold, "field 'favoriteButtonSold' and method 'onClickFavoriteSoldButton'");
        target.favoriteButtonSold = Utils.castView(view, R.id.favorite_button_sold, "field 'favoriteButtonSold'", Button.class);
        boundFavoriteButtonSoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFavoriteSoldButton();
            }
        });
        target.payCardDiscountLayout = Utils.findRequiredView(source, R.id.pay_card_discount, "field 'payCardDiscountLayout'");
        target.payCardDiscountPrice = Utils.findRequiredViewAsType(source, R.id.pay_card_discount_price, "field 'payCardDiscountPrice'", TextView.class);
        target.resellerLayout = Utils.findRequiredView(source, R.id.reseller_layout, "field 'resellerLayout'");
        target.prepaymentDiscountLinearLayout = Utils.findRequiredViewAsType(source, R.id.prepayment_discount_linear_layout, "field 'prepaymentDiscountLinearLayout'", LinearLayout.class);
        target.prepaymentPriceTextView = Utils.findRequiredViewAsType(source, R.id.prepayment_price_text_view, "field 'prepaymentPriceTextView'", TextView.class);
        target.tvCountBuys = Utils.findRequiredViewAsType(source, R.id.tv_count_buys, "field 'tvCountBuys'", TextView.class);
        target.llCountViews = Utils.findRequiredViewAsType(source, R.id.ll_count_views, "field 'llCountViews'", LinearLayout.class);
        target.tvCountViews = Utils.findRequiredViewAsType(source, R.id.tv_count_views, "field 'tvCountViews'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_final_price, "field 'ivFinalPrice' and method 'onClickIVFinalPrice'");
        target.ivFinalPrice = Utils.castView(view, R.id.iv_final_price, "field 'ivFinalPrice'", ImageView.class);
        boundFinalPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIVFinalPrice();
            }
        });
        target.partnerCommentTextView = Utils.findRequiredViewAsType(source, R.id.partner_comment_text_view, "field 'partnerCommentTextView'", TextView.class);
        target.noCityDeliveryLinearLayout = Utils.findRequiredViewAsType(source, R.id.no_city_delivery_linear_layout, "field 'noCityDeliveryLinearLayout'", LinearLayout.class);
        target.discountSignImageView = Utils.findRequiredViewAsType(source, R.id.discount_sign_image_view, "field 'discountSignImageView'", ImageView.class);
        target.discountDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.discount_description_text_view, "field 'discountDescriptionTextView'", TextView.class);
        target.separatorView = Utils.findRequiredView(source, R.id.v_separator, "field 'separatorView'");
        target.alcoholLinearLayout = Utils.findRequiredViewAsType(source, R.id.alcohol_linear_layout, "field 'alcoholLinearLayout'", LinearLayout.class);
        target.economyTextView = Utils.findRequiredViewAsType(source, R.id.economy_text_view, "field 'economyTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.discount_description_image_view, "field 'discountDescriptionImageView' and method 'onClickDiscountDescriptionImageView'");
        target.discountDescriptionImageView = Utils.castView(view, R.id.discount_description_image_view, "field 'discountDescriptionImageView'", ImageView.class);
        boundDiscountDescriptionImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, this one passes the tapped view on. castParam checks
                // that it is an ImageView, and its index arguments only feed the error message.
                target.onClickDiscountDescriptionImageView(Utils.<ImageView>castParam(p0, "doClick", 0, "onClickDiscountDescriptionImageView", 0, ImageView.class));
            }
        });

        // Drawables are resolved against the root view's context, so theme-dependent values follow
        // whatever context inflated the layout.
        final Context context = source.getContext();

        // Both drawables are loaded once, when the binding is created, not on each click.
        target.inFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.heart_enabled);
        target.notInFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.favorite);
    }

    @Override
    public void unbind() {
        ContentBlockMain target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field loop, so this binding stops referencing the target even if a
        // later step throws.
        this.target = null;

        target.productBrandTextView = null;
        target.productTypeTextView = null;
        target.discountedPriceTextView = null;
        target.oldPriceTextView = null;
        target.finalPriceDiscountTextView = null;
        target.isWideLabel = null;
        target.productSizeSpinner = null;
        target.productSizeHintTextView = null;
        target.productOneSize = null;
        target.productSizeDetails = null;
        target.productSizeDetailsText = null;
        target.favoriteButton = null;
        target.favoriteButtonSold = null;
        target.payCardDiscountLayout = null;
        target.payCardDiscountPrice = null;
        target.resellerLayout = null;
        target.prepaymentDiscountLinearLayout = null;
        target.prepaymentPriceTextView = null;
        target.tvCountBuys = null;
        target.llCountViews = null;
        target.tvCountViews = null;
        target.ivFinalPrice = null;
        target.partnerCommentTextView = null;
        target.noCityDeliveryLinearLayout = null;
        target.discountSignImageView = null;
        target.discountDescriptionTextView = null;
        target.separatorView = null;
        target.alcoholLinearLayout = null;
        target.economyTextView = null;
        target.discountDescriptionImageView = null;

        // Each anonymous listener captures target. Removing the listeners from the views stops any
        // view that outlives the binding from keeping the target reachable.
        boundBrandNameView.setOnClickListener(null);
        boundBrandNameView = null;
        boundFavoriteButtonView.setOnClickListener(null);
        boundFavoriteButtonView = null;
        boundFavoriteButtonSoldView.setOnClickListener(null);
        boundFavoriteButtonSoldView = null;
        boundFinalPriceView.setOnClickListener(null);
        boundFinalPriceView = null;
        boundDiscountDescriptionImageView.setOnClickListener(null);
        boundDiscountDescriptionImageView = null;
    }
}
