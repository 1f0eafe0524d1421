/*
 * Binds the main product-card block of an already inflated layout through ButterKnife and fills it
 * from a Product: brand, name and price lines whose visibility, strike-through and colour depend
 * on the applied discounts, the final-price flag and the product type, plus the size spinner and
 * the availability hint. Clicks are forwarded to one Listener, and a size-selection bottom sheet
 * that display creates is driven by the spinner, displayProductSizeSheet and the favour,
 * size-table and tardis methods. Until display has run, the sheet field is null and those sheet
 * methods do nothing. The final-price tooltip is kept in a field, so only one shows at a time and
 * scrolling can dismiss it.
 */
package ru.ixravel.android.screens.product.view.main;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;
import java.util.Locale;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetProductForSizeSelection;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.screens.product.view.ProductCardContract;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.utils.Popup;
import ru.ixravel.android.utils.StringUtils;

/**
 * Not a View itself; it wraps rootView, and every bound field stays null until the constructor's
 * ButterKnife.bind call.
 */
public final class ContentBlockMain {

    /**
     * Callbacks for the hosting screen; every call site checks listener for null, so clicks before
     * setListener or after dispose are dropped.
     */
    public interface Listener {
        void onClickFavoriteButton();
        void onClickBrand();
        void onClickProductSize(ProductSize productSize);
        void onFavorProductSize(ProductSize productSize);
        void onClickProductSizeSpinner();
        void onClickSizeTable();
        void onTardisHintDisplayed();
        void onClickDiscountDescription(View anchorView);
        void onClickTardis(List<TardisSize> sizes);
    }

    @BindView(R.id.product_brand_text_view)
    TextView productBrandTextView;
    @BindView(R.id.product_type_text_view)
    TextView productTypeTextView;
    @BindView(R.id.partner_comment_text_view)
    TextView partnerCommentTextView;
    @BindView(R.id.discounted_price_text_view)
    TextView discountedPriceTextView;
    @BindView(R.id.old_price_text_view)
    TextView oldPriceTextView;

    @BindView(R.id.is_wide)
    TextView isWideLabel;
    @BindView(R.id.no_city_delivery_linear_layout)
    LinearLayout noCityDeliveryLinearLayout;
    @BindView(R.id.discount_sign_image_view)
    ImageView discountSignImageView;

    @BindView(R.id.discount_description_text_view)
    TextView discountDescriptionTextView;
    @BindView(R.id.discount_description_image_view)
    ImageView discountDescriptionImageView;

    @BindView(R.id.product_one_size)
    TextView productOneSize;
    @BindView(R.id.product_size_spinner)
    Spinner productSizeSpinner;
    @BindView(R.id.product_size_hint_text_view)
    TextView productSizeHintTextView;

    @BindView(R.id.product_size_details)
    View productSizeDetails;
    @BindView(R.id.product_size_details_text)
    TextView productSizeDetailsText;

    @BindView(R.id.favorite_button)
    Button favoriteButton;
    @BindView(R.id.favorite_button_sold)
    Button favoriteButtonSold;

    /**
     * Swapped into favoriteButton's start compound drawable by displayProductInFavorites and
     * displayProductNotInFavorites; favoriteButtonSold never gets either drawable here.
     */
    @BindDrawable(R.drawable.favorite)
    Drawable notInFavoritesDrawable;
    @BindDrawable(R.drawable.heart_enabled)
    Drawable inFavoritesDrawable;

    @BindView(R.id.economy_text_view)
    TextView economyTextView;
    @BindView(R.id.prepayment_price_text_view)
    TextView prepaymentPriceTextView;
    @BindView(R.id.prepayment_discount_linear_layout)
    LinearLayout prepaymentDiscountLinearLayout;
    @BindView(R.id.pay_card_discount)
    View payCardDiscountLayout;
    @BindView(R.id.pay_card_discount_price)
    TextView payCardDiscountPrice;
    @BindView(R.id.final_price_discount_text_view)
    TextView finalPriceDiscountTextView;

    @BindView(R.id.reseller_layout)
    View resellerLayout;
    @BindView(R.id.alcohol_linear_layout)
    LinearLayout alcoholLinearLayout;

    @BindView(R.id.iv_final_price)
    ImageView ivFinalPrice;

    @BindView(R.id.v_separator)
    View separatorView;
    @BindView(R.id.tv_count_buys)
    TextView tvCountBuys;
    @BindView(R.id.ll_count_views)
    LinearLayout llCountViews;
    @BindView(R.id.tv_count_views)
    TextView tvCountViews;

    /**
     * Last tooltip made by showTooltip; kept so a second show is skipped while it is up and so
     * both dismiss methods can close it. Stays null if no activity was found.
     */
    private PopupWindow popupFinalPrice;

    private Listener listener;

    /**
     * Replaced by a new instance on every display call; each method that forwards to it checks it
     * for null first.
     */
    private ProductSizeBottomSheetDialogFragment productSizeBottomSheetDialogFragment;

    /**
     * Set only by the first display call that passes a non-null presenter; later presenters are
     * ignored.
     */
    private ProductCardContract.Presenter presenter;

    private final View rootView;
    private final FragmentManager fragmentManager;

    public ContentBlockMain(View rootView, FragmentManager fragmentManager) {
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        // Binds the @BindView fields, the @BindDrawable fields and the @OnClick handlers against
        // rootView, so those ids must be found in that layout.
        ButterKnife.bind(this, rootView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * false uses GONE, so the block also gives up its layout space.
     */
    public void setVisibility(boolean visibility){
        rootView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes every section in a fixed order: base prices, size controls, store dispatch, new size
     * sheet, then the discount branches, and last the boutique colour override and the reseller
     * and alcohol rows.
     */
    public void display(Product product, ProductCardContract.Presenter presenter) {
        if (this.presenter == null) {
            this.presenter = presenter;
        }

        productBrandTextView.setText(product.getBrand());
        productTypeTextView.setText(product.getName());

        // Equal price and retail values hide the old price; otherwise it shows the retail sum.
        if (product.getPrice().getValue() == product.getPriceRetail().getValue()) {
            oldPriceTextView.setVisibility(View.GONE);
        } else {
            oldPriceTextView.setVisibility(View.VISIBLE);
            oldPriceTextView.setText(StringUtils.formSum(product.getPriceRetail()));
        }

        // Если товар не в скидке
        if (product.getDiscount() == 0) {
            // With no discount, the current price shows only when it equals retail; otherwise it
            // stays GONE and the old-price view above carries the retail sum.
            discountedPriceTextView.setVisibility(View.GONE);
            if (product.getPrice().getValue() == product.getPriceRetail().getValue()) {
                oldPriceTextView.setVisibility(View.GONE);
                discountedPriceTextView.setVisibility(View.VISIBLE);
                discountedPriceTextView.setText(StringUtils.formSum(product.getPrice()));
            }
            // Есть скидка
        } else {
            // Any non-zero discount always shows the current price, whatever the old-price check
            // decided.
            discountedPriceTextView.setVisibility(View.VISIBLE);
            discountedPriceTextView.setText(StringUtils.formSum(product.getPrice()));
        }

        if (product.isWideFit()) {
            isWideLabel.setVisibility(View.VISIBLE);
        }
        // Spinner is set up before the hint; the hint text is written even when noSize hid the
        // hint view.
        displayProductSizeSpinner(product.isNoSize());
        displayProductSizeHint(product);

        // Dispatches the product to the global Store as the product for size selection, before the
        // sheet that belongs to it is created.
        Store.INSTANCE.dispatch(new SetProductForSizeSelection(product));

        // Its listener reads the outer listener field when each event fires, so a setListener or
        // dispose after display still takes effect.
        productSizeBottomSheetDialogFragment = new ProductSizeBottomSheetDialogFragment();
        productSizeBottomSheetDialogFragment.setListener(new ProductSizeBottomSheetDialogFragment.Listener() {
            @Override
            public void onClickSizeTable() {
                if (listener != null)
                    listener.onClickSizeTable();
            }

            @Override
            public void onClickProductSize(ProductSize productSize) {
                if (listener != null)
                    listener.onClickProductSize(productSize);
            }

            @Override
            public void onFavorProductSize(ProductSizeBottomSheetDialogFragment dialog, ProductSize productSize) {
                if (listener != null)
                    listener.onFavorProductSize(productSize);
            }

            @Override
            public void onTardisHintDisplayed() {
                if (listener != null)
                    listener.onTardisHintDisplayed();
            }

            @Override
            public void onClickTardis(List<TardisSize> sizes) {
                if (listener != null)
                    listener.onClickTardis(sizes);
            }
        });

        // More than one applied discount shows the info icon whose click reaches
        // onClickDiscountDescription.
        if (product.getAppliedDiscounts() != null && product.getAppliedDiscounts().size() > 0) {
            if (product.getAppliedDiscounts().size() > 1) {
                discountDescriptionImageView.setVisibility(View.VISIBLE);
            } else {
                discountDescriptionImageView.setVisibility(View.GONE);
            }

            // Единственная скидка типа PAYMENT
            if (product.getAppliedDiscounts().size() == 1
                    && product.getAppliedDiscounts().get(0).getType().equals("PAYMENT")) {
                // Cashless campaign available
                if (product.getCashlessPrice() != null) {
                    // A lone PAYMENT discount with a cashless price hides the card-discount row,
                    // shows the prepayment row with the cashless sum, uses the brand colour for
                    // the current price and strikes out the old one. Without a cashless price only
                    // the prepayment row is hidden, and the other rows keep their current state.
                    payCardDiscountLayout.setVisibility(View.GONE);
                    discountedPriceTextView.setTextColor(rootView.getResources().getColor(R.color.ixravel_primary));
                    oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    prepaymentDiscountLinearLayout.setVisibility(View.VISIBLE);
                    prepaymentPriceTextView.setText(StringUtils.formSum(product.getCashlessPrice()));
                } else {
                    prepaymentDiscountLinearLayout.setVisibility(View.GONE);
                }
            } else {
                // Two or more discounts, or one that is not PAYMENT: the card-discount row shows,
                // both prices are struck through and the current price drops to 16sp. The later
                // setText with getDiscountedPrice replaces the cashless sum written just above it.
                payCardDiscountLayout.setVisibility(View.VISIBLE);
                payCardDiscountPrice.setText(StringUtils.formSum(product.getCashlessPrice()));
                oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Takes oldPriceTextView's flags, which already include the strike-through from
                // the line above.
                discountedPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                discountedPriceTextView.setTextSize(16f);
                discountedPriceTextView.setTextColor(rootView.getResources().getColor(R.color.primary_text_color));
                payCardDiscountPrice.setText(StringUtils.formSum(product.getDiscountedPrice()));
                prepaymentDiscountLinearLayout.setVisibility(View.GONE);

                // Display discountComment and promocode
                if (product.getDiscountComment() == null || product.getDiscountComment().isEmpty()) {
                    discountDescriptionTextView.setVisibility(View.GONE);
                } else {
                    discountDescriptionTextView.setVisibility(View.VISIBLE);

                    // Over three words, a line break goes after the word at index length/2, others
                    // get a space: "a b c d e" gives "a b c", a break, then "d e ". Three or fewer
                    // words are joined with spaces. The trailing space then separates the promo
                    // code.
                    StringBuilder discount = new StringBuilder();
                    String[] strings = product.getDiscountComment().split(" ");
                    if (strings.length > 3) {
                        for (int i = 0; i < strings.length; i++) {
                            discount.append(strings[i]);
                            if (i == (strings.length / 2)) {
                                discount.append(System.lineSeparator());
                            } else {
                                discount.append(" ");
                            }
                        }
                    } else {
                        for (String string : strings) {
                            discount.append(string).append(" ");
                        }
                    }

                    if (product.getPromocode() != null && !product.getPromocode().isEmpty()) {
                        discount.append(product.getPromocode());
                    }
                    // The %s format with Locale.ROOT leaves the text as is; trim drops the
                    // trailing space left when there is no promo code.
                    discountDescriptionTextView.setText(String.format(Locale.ROOT, "%s", discount.toString().trim()));
                }

                // Экономия
                if (product.getEconomy() != null) {
                    // Set only in this branch; the lone-PAYMENT branch leaves the economy row's
                    // visibility as it was.
                    economyTextView.setVisibility(View.VISIBLE);
                    economyTextView.setText(String.format(Locale.ROOT, "экономия %s", StringUtils.formSum(product.getEconomy())));
                } else {
                    economyTextView.setVisibility(View.GONE);
                }
            }

        } else {
            // Экономия
            payCardDiscountLayout.setVisibility(View.GONE);
            economyTextView.setVisibility(View.GONE);

            // No applied discounts: a final-price product shows its price in the primary text
            // colour plus either the partner comment or the final-price icon. Others use the brand
            // colour, or a fixed blue for euro products while the remote EuroSale flag is on.
            if (product.isFinalPrice()) {
                discountedPriceTextView.setVisibility(View.VISIBLE);

                discountedPriceTextView.setTextColor(rootView.getResources().getColor(R.color.primary_text_color));
                discountedPriceTextView.setText(StringUtils.formSum(product.getPrice()));

                if (product.getCommentInsteadFinalPrice() != null && !product.getCommentInsteadFinalPrice().isEmpty()) {
                    ivFinalPrice.setVisibility(View.GONE);
                    partnerCommentTextView.setVisibility(View.VISIBLE);
                    partnerCommentTextView.setText(product.getCommentInsteadFinalPrice());
                } else {
                    ivFinalPrice.setVisibility(View.VISIBLE);
                    partnerCommentTextView.setVisibility(View.GONE);
                    finalPriceDiscountTextView.setVisibility(View.VISIBLE);
                    if (product.getDiscount() > 0) {
                        // Discount 15 reads "(-15%)", since %% is a literal percent sign. A zero
                        // discount still makes the view visible but keeps its old text.
                        finalPriceDiscountTextView.setText(String.format(Locale.ROOT, "(-%d%%)",
                                product.getDiscount()));
                    }

                    if (this.presenter != null) {
                        // Subscribes on each display call; each false emission opens the tooltip,
                        // and showTooltip skips it while one is already showing.
                        this.presenter.receivedFinalPrice().subscribe(received -> {
                            if (!received) {
                                showTooltip();
                            }
                        });
                    }
                }
            } else {
                // Blue applies only when the remote EuroSale parameter is true and the type is
                // exactly "euro".
                if (Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && product.getProductType().equals("euro")){
                    discountedPriceTextView.setTextColor(Color.parseColor("#3A80B3"));
                }else {
                    discountedPriceTextView.setTextColor(rootView.getResources().getColor(R.color.ixravel_primary));
                }
            }
            // Struck through in every no-applied-discount case, even when the check at the top hid
            // the old price.
            oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Runs after every branch, so boutique products always end with both prices black,
        // overriding the colours set above.
        if (product.getProductType().equals("boutique")) {
            oldPriceTextView.setTextColor(Color.BLACK);
            discountedPriceTextView.setTextColor(Color.BLACK);
        }

        // Constant-first equals, so a campaign with a null type hides the reseller row.
        if (product.getMainCampaign() != null && "RESELLERS".equals(product.getMainCampaign().getType())) {
            resellerLayout.setVisibility(View.VISIBLE);
        } else {
            resellerLayout.setVisibility(View.GONE);
        }

        alcoholLinearLayout.setVisibility(product.isAlcohol() ? View.VISIBLE : View.GONE);
        // Runs last, so it overrides the one-size label that displayProductSizeSpinner shows for a
        // no-size product.
        productOneSize.setVisibility(View.GONE);
    }

    /**
     * Once shown, displaySoldOutState reads this view's visibility to decide whether to bring back
     * the views counter.
     */
    public void displayOrdersCount(String countBuys) {
        tvCountBuys.setVisibility(View.VISIBLE);
        tvCountBuys.setText(countBuys);
    }

    /**
     * countViews is unboxed for the int parameter, so it must not be null.
     */
    public void displayViewsCount(Integer countViews) {
        final String countViewsText = createBlackFridayViewsText(countViews);
        llCountViews.setVisibility(View.VISIBLE);
        tvCountViews.setText(countViewsText);
    }

    /**
     * Picks the Russian noun and verb form from the last digit, except that counts ending in 11 to
     * 14 take the default form. 21 gives "смотрит 21
     * человек", 23 gives "смотрят 23 человека", and 25 gives "смотрят 25 человек". A negative
     * count has a negative remainder and falls to the default form.
     */
    private String createBlackFridayViewsText(int countViews) {
        // Example: 112 % 100 is 12, so 112 takes the default form "смотрят 112 человек", though it
        // ends in 2.
        if (countViews % 100 >= 11 && countViews % 100 <= 14) {
            return String.format("Этот товар смотрят %s человек", countViews);
        }
        switch (countViews % 10) {
            case 2:
                // fall through
            case 3:
                // fall through
            case 4:
                return String.format("Этот товар смотрят %s человека", countViews);
            case 1:
                return String.format("Этот товар смотрит %s человек", countViews);
            default:
                return String.format("Этот товар смотрят %s человек", countViews);
        }
    }

    /**
     * Clears only the listener; the sheet, the popup and the Store state are left as they are.
     */
    public void dispose() {
        this.listener = null;
    }

    /**
     * Scroll y is the grandparent's top plus the spinner's own top; the direct parent's top is not
     * added, and the cast needs the grandparent to be a View.
     */
    public void scrollToProductSizeSpinner(NestedScrollView nestedScrollView) {
        nestedScrollView.smoothScrollTo(0,
                ((View) productSizeSpinner.getParent().getParent()).getTop()
                        + productSizeSpinner.getTop());
    }

    /**
     * Bound to product_brand_name_text_view, an id other than the one productBrandTextView uses.
     */
    @OnClick(R.id.product_brand_name_text_view)
    void onClickBrandNameTextView() {
        if (listener != null)
            listener.onClickBrand();
    }

    /**
     * Reads back the brand text that display last wrote.
     */
    public String getProductBrand() {
        return productBrandTextView.getText().toString();
    }

    /**
     * A sheet not yet added is shown under its own tag. One already added that has a view is
     * forced to the expanded state. BottomSheetBehavior.from throws IllegalArgumentException when
     * the view's layout params hold no BottomSheetBehavior; that is caught and printed.
     */
    public void displayProductSizeSheet() {
        if (this.productSizeBottomSheetDialogFragment == null) {
            return;
        }
        if (!this.productSizeBottomSheetDialogFragment.isAdded()) {
            this.productSizeBottomSheetDialogFragment.show(fragmentManager,
                    this.productSizeBottomSheetDialogFragment.getTag());
        } else if (this.productSizeBottomSheetDialogFragment.getView() != null) {
            try {
                BottomSheetBehavior.from(this.productSizeBottomSheetDialogFragment.getView())
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the placeholder adapter with one holding only the chosen size. It rebinds the touch
     * listener, so a tap opens the sheet directly instead of calling onClickProductSizeSpinner.
     */
    public void displayProductSize(ProductSize productSize) {
        final ProductSizeSpinnerAdapter productSizeSpinnerAdapter = new ProductSizeSpinnerAdapter(rootView.getContext());
        productSizeSpinnerAdapter.add(productSize);
        productSizeSpinner.setAdapter(productSizeSpinnerAdapter);
        // Returning true consumes every touch, so the spinner's own drop-down never opens; only
        // ACTION_UP acts.
        productSizeSpinner.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                displayProductSizes();
            }
            return true;
        });

        displaySizeDetails(productSize);
    }

    /**
     * Null details hide the row; any non-null string, even an empty one, shows it.
     */
    private void displaySizeDetails(ProductSize productSize) {
        final String details = productSize.sizeDetailsToString();
        if (details != null) {
            productSizeDetails.setVisibility(View.VISIBLE);
            productSizeDetailsText.setText(details);
        } else {
            productSizeDetails.setVisibility(View.GONE);
        }
    }

    public void disableSizeTableFeature() {
        if (this.productSizeBottomSheetDialogFragment != null) {
            this.productSizeBottomSheetDialogFragment.disableSizeTableFeature();
        }
    }

    public void enableSizeTableFeature() {
        if (this.productSizeBottomSheetDialogFragment != null) {
            this.productSizeBottomSheetDialogFragment.enableSizeTableFeature();
        }
    }

    /**
     * Hides the spinner and the hint but leaves the one-size label alone.
     */
    public void displayFavoriteFeature() {
        productSizeSpinner.setVisibility(View.GONE);
        productSizeHintTextView.setVisibility(View.GONE);
    }

    /**
     * The sold-out button gets the same text but keeps its own drawable.
     */
    public void displayProductInFavorites() {
        favoriteButton.setText("Убрать из избранного");
        favoriteButtonSold.setText("Убрать из избранного");
        favoriteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(inFavoritesDrawable, null, null, null);
    }

    public void displayProductNotInFavorites() {
        favoriteButton.setText("Добавить в избранное");
        // While not in favourites, the sold-out button offers a reminder instead of adding to
        // favourites.
        favoriteButtonSold.setText("Напомнить о появлении");
        favoriteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(notInFavoritesDrawable, null, null, null);
    }

    public void displayProductSizeFavored(ProductSize productSize) {
        if (productSizeBottomSheetDialogFragment != null) {
            productSizeBottomSheetDialogFragment.displayProductSizeFavored(productSize);
        }
    }

    public void displayProductSizeRemovedFromFavorites(ProductSize productSize) {
        if (productSizeBottomSheetDialogFragment != null) {
            productSizeBottomSheetDialogFragment.displayProductSizeRemovedFromFavorites(productSize);
        }
    }

    public void displayTardis(TardisService.TardisStatus tardis) {
        if (productSizeBottomSheetDialogFragment != null) {
            productSizeBottomSheetDialogFragment.setTardisStatus(tardis);
        }
    }

    /**
     * Null is treated like false and hides the row.
     */
    public void displayNoCityDelivery(Boolean status) {
        if (status != null) {
            if (status) {
                noCityDeliveryLinearLayout.setVisibility(View.VISIBLE);
            } else {
                noCityDeliveryLinearLayout.setVisibility(View.GONE);
            }
        } else {
            noCityDeliveryLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving the sold-out state brings back the views counter only while the buys counter is not
     * visible.
     */
    public void displaySoldOutState(boolean isSoldOut) {
        if (isSoldOut) {
            llCountViews.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            favoriteButtonSold.setVisibility(View.VISIBLE);
        } else {
            if (tvCountBuys.getVisibility() != View.VISIBLE) {
                llCountViews.setVisibility(View.VISIBLE);
            }
            separatorView.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButtonSold.setVisibility(View.GONE);
        }
    }

    /**
     * noSize shows the one-size label instead of the spinner and hint. Otherwise the spinner gets
     * one placeholder ProductSize with empty strings and zero, and taps go to
     * onClickProductSizeSpinner; displayProductSize later replaces both.
     */
    private void displayProductSizeSpinner(boolean noSize) {
        if (noSize) {
            productOneSize.setVisibility(View.VISIBLE);
            productSizeSpinner.setVisibility(View.GONE);
            productSizeHintTextView.setVisibility(View.GONE);
        } else {
            productOneSize.setVisibility(View.GONE);
            productSizeSpinner.setVisibility(View.VISIBLE);
            productSizeHintTextView.setVisibility(View.VISIBLE);

            final ProductSizeSpinnerAdapter productSizeSpinnerAdapter = new ProductSizeSpinnerAdapter(rootView.getContext());
            productSizeSpinnerAdapter.add(new ProductSize("", "", 0, false, false, null));
            productSizeSpinner.setAdapter(productSizeSpinnerAdapter);

            productSizeSpinner.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null)
                        listener.onClickProductSizeSpinner();
                }
                return true;
            });
        }
    }

    /**
     * Shows the sheet only if it exists and is not added; unlike displayProductSizeSheet it never
     * expands one already shown.
     */
    private void displayProductSizes() {
        if (productSizeBottomSheetDialogFragment != null
                && !productSizeBottomSheetDialogFragment.isAdded()) {
            productSizeBottomSheetDialogFragment.show(fragmentManager,
                    productSizeBottomSheetDialogFragment.getTag());
        }
    }

    /**
     * Items must not be null. Sizes 42 (quantity 2, international M) and 44 (quantity 0) give
     * "Доступны:  42RU (M)". With no item in stock the last-char removal drops the trailing space,
     * leaving "Доступны:".
     */
    private void displayProductSizeHint(Product product) {
        final StringBuilder productHint =
                new StringBuilder("Доступны: ");
        final List<Items> sizes = product.getItems();
        for (Items item : sizes) {
            if (item.getQuantity() > 0) {
                if (product.isNoSize()) {
                    productHint.append(" ").append(item.getSize()).append(",");
                } else {
                    productHint.append(" ").append(item.getSize())
                            .append("RU (")
                            .append(item.getInternationalSize())
                            .append(")")
                            .append(",");
                }
            }
        }
        productHint.setLength(productHint.length() - 1); // Remove last comma.

        productSizeHintTextView.setText(productHint.toString());
    }

    @OnClick(R.id.favorite_button)
    void onClickFavoriteButton() {
        if (listener != null) listener.onClickFavoriteButton();
    }

    /**
     * Same callback as the regular favourite button; the host cannot tell the two apart.
     */
    @OnClick(R.id.favorite_button_sold)
    void onClickFavoriteSoldButton() {
        if (listener != null) listener.onClickFavoriteButton();
    }

    /**
     * ButterKnife passes the clicked view as an ImageView, and it reaches the listener as the
     * anchor.
     */
    @OnClick(R.id.discount_description_image_view)
    void onClickDiscountDescriptionImageView(ImageView anchorView) {
        if (listener != null) listener.onClickDiscountDescription(anchorView);
    }

    @OnClick(R.id.iv_final_price)
    void onClickIVFinalPrice() {
        showTooltip();
    }

    /**
     * Needs at least one fragment in fragmentManager, since it takes the last one to reach an
     * activity. With a null activity nothing shows and the old popup reference stays.
     */
    private void showTooltip() {
        if (popupFinalPrice != null && popupFinalPrice.isShowing()) {
            return;
        }
        Fragment lastFragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
        FragmentActivity activity = lastFragment.getActivity();
        if (activity != null) {
            popupFinalPrice =
                    Popup.createAndShow(activity, Popup.Type.BOTTOM_START, ivFinalPrice,
                            "Мы сделали самую низкую цену, какую только смогли. Поэтому никакие дополнительные скидки не действуют");
        }
    }

    /**
     * Keeps the reference, so showTooltip can show a new popup because the old one no longer
     * reports isShowing.
     */
    public void popupDismiss() {
        if (popupFinalPrice != null) popupFinalPrice.dismiss();
    }

    /**
     * Dismisses the tooltip once its content view's screen y is at or above 72 raw pixels, not dp,
     * as read by getLocationOnScreen.
     */
    public void popupNestedScrollDismiss() {
        int[] location = new int[2];
        if (popupFinalPrice != null) {
            popupFinalPrice.getContentView().getLocationOnScreen(location);
            if (location[1] <= 72) {
                popupFinalPrice.dismiss();
            }
        }
    }
}
