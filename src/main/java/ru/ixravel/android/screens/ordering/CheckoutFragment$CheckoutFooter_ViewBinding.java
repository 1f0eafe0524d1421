/*
 * Binds the many views of the checkout footer layout into the fields of a
 * CheckoutFragment.CheckoutFooter holder and later releases them. The constructor looks up each
 * view by id under a given source view through the ButterKnife Utils helpers and writes it
 * straight into the holder, so the holder's fields are usable as soon as construction returns.
 * unbind() must be called at most once after that: it sets every bound field back to null and
 * marks the binding spent. The lookups and the clearing list cover the same fields, so both must
 * change together.
 */
package ru.ixravel.android.screens.ordering;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ru.ixravel.android.R;
import ru.ixravel.android.widgets.view.MaskedEditText;

/**
 * Implements ButterKnife's Unbinder so the owner can keep this object and release every footer
 * view reference with one unbind() call.
 */
public class CheckoutFragment$CheckoutFooter_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled; it is set to null by unbind(), which also serves as the
   * flag that the binding has already been cleared.
   */
  private CheckoutFragment.CheckoutFooter target;

  /**
   * Precondition: source, or a view below it, must contain every id used here with a matching
   * widget type, because each lookup is required and fails with an exception otherwise. Lookups
   * run in order, so if one fails the fields assigned before it stay set on the holder, the ones
   * after stay unchanged, and no binding object is returned.
   */
  public CheckoutFragment$CheckoutFooter_ViewBinding(CheckoutFragment.CheckoutFooter target,
      View source) {
    // Kept so unbind() later clears exactly the holder this constructor filled.
    this.target = target;

    // Container blocks are bound with findRequiredView, which returns a plain View with no cast.
    // The quoted "field '...'" text is only the label used in the error message if the id is
    // missing.
    target.blockAuth = Utils.findRequiredView(source, R.id.block_auth, "field 'blockAuth'");
    // findRequiredViewAsType also casts to the given class, so a layout whose widget has the wrong
    // type fails here at bind time rather than with a ClassCastException later.
    target.euroTaxAmountMessageTextView = Utils.findRequiredViewAsType(source, R.id.euro_tax_amount_message_text_view, "field 'euroTaxAmountMessageTextView'", TextView.class);
    target.euroTaxMessageTextView = Utils.findRequiredViewAsType(source, R.id.euro_tax_message_text_view, "field 'euroTaxMessageTextView'", TextView.class);
    target.authButton = Utils.findRequiredViewAsType(source, R.id.auth_button, "field 'authButton'", TextView.class);
    target.blockContactsNoauth = Utils.findRequiredView(source, R.id.block_contacts_noauth, "field 'blockContactsNoauth'");
    // Contact inputs come as a TextInputLayout wrapper plus its edit field; errors and hints are
    // usually set on the wrapper and text is read from the inner field.
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", TextInputEditText.class);
    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_input_layout, "field 'nameInputLayout'", TextInputLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", TextInputEditText.class);
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_input_layout, "field 'phoneInputLayout'", TextInputLayout.class);
    // The phone field must be a MaskedEditText in the layout; a plain EditText under this id makes
    // the cast fail.
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", MaskedEditText.class);
    target.blockContactsAuth = Utils.findRequiredView(source, R.id.block_contacts_auth, "field 'blockContactsAuth'");
    // These two use the short ids name and phone. If more than one view under source carries such
    // an id, the lookup returns the first match it finds, not necessarily the one in the auth
    // contacts block.
    target.authName = Utils.findRequiredViewAsType(source, R.id.name, "field 'authName'", TextView.class);
    target.authPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'authPhone'", TextView.class);
    // Each discount option is bound as a clickable layout plus an ImageView standing in for a
    // radio button, so checked state is not available from these fields and has to be shown by
    // changing the image.
    target.blockDiscounts = Utils.findRequiredView(source, R.id.block_discounts, "field 'blockDiscounts'");
    target.accumulateDiscountLayout = Utils.findRequiredView(source, R.id.accumulate_discount, "field 'accumulateDiscountLayout'");
    target.accumulateDiscountRadioButton = Utils.findRequiredViewAsType(source, R.id.accumulate_discount_radiobutton, "field 'accumulateDiscountRadioButton'", ImageView.class);
    target.accumulateDiscountTitle = Utils.findRequiredViewAsType(source, R.id.accumulate_discount_title, "field 'accumulateDiscountTitle'", TextView.class);
    target.accumulateDiscountSubtitle = Utils.findRequiredViewAsType(source, R.id.accumulate_discount_subtitle, "field 'accumulateDiscountSubtitle'", TextView.class);
    target.mobileDiscountLayout = Utils.findRequiredView(source, R.id.mobile_discount, "field 'mobileDiscountLayout'");
    target.mobileDiscountRadioButton = Utils.findRequiredViewAsType(source, R.id.mobile_discount_radiobutton, "field 'mobileDiscountRadioButton'", ImageView.class);
    target.couponDiscountLayout = Utils.findRequiredView(source, R.id.coupon_discount, "field 'couponDiscountLayout'");
    target.couponDiscountRadioButton = Utils.findRequiredViewAsType(source, R.id.coupon_discount_radiobutton, "field 'couponDiscountRadioButton'", ImageView.class);
    target.couponDiscountSubtitle = Utils.findRequiredViewAsType(source, R.id.coupon_discount_subtitle, "field 'couponDiscountSubtitle'", TextView.class);
    target.noDiscountLayout = Utils.findRequiredView(source, R.id.no_discount, "field 'noDiscountLayout'");
    // This id does not follow the "<option>_radiobutton" pattern of its neighbours; renaming ids
    // in the layout requires updating this lookup by hand.
    target.noDiscountRadioButton = Utils.findRequiredViewAsType(source, R.id.no_radiobutton, "field 'noDiscountRadioButton'", ImageView.class);
    // Payment options reuse the layout-plus-ImageView pattern; the card and cash layouts are found
    // under the short ids card and cash.
    target.cardPayLayout = Utils.findRequiredView(source, R.id.card, "field 'cardPayLayout'");
    target.cardPayRadioButton = Utils.findRequiredViewAsType(source, R.id.card_radiobutton, "field 'cardPayRadioButton'", ImageView.class);
    target.cardPaySubtitle = Utils.findRequiredViewAsType(source, R.id.card_subtitle, "field 'cardPaySubtitle'", TextView.class);
    target.cardPaySubtitleSubtitle = Utils.findRequiredViewAsType(source, R.id.card_subtitle_subtitle, "field 'cardPaySubtitleSubtitle'", TextView.class);
    target.googlePayLayout = Utils.findRequiredView(source, R.id.google_pay, "field 'googlePayLayout'");
    target.googlePayRadioButton = Utils.findRequiredViewAsType(source, R.id.google_pay_radiobutton, "field 'googlePayRadioButton'", ImageView.class);
    target.googlePaySubtitle = Utils.findRequiredViewAsType(source, R.id.google_pay_subtitle, "field 'googlePaySubtitle'", TextView.class);
    target.googlePaySubtitleSubtitle = Utils.findRequiredViewAsType(source, R.id.google_pay_subtitle_subtitle, "field 'googlePaySubtitleSubtitle'", TextView.class);
    // The Google Pay option also carries a text view and a selector image for the chosen card,
    // alongside its subtitles.
    target.googlePayCardTextView = Utils.findRequiredViewAsType(source, R.id.google_pay_card_text_view, "field 'googlePayCardTextView'", TextView.class);
    target.selectGooglePayCardImageView = Utils.findRequiredViewAsType(source, R.id.select_google_pay_card_image_view, "field 'selectGooglePayCardImageView'", ImageView.class);
    target.cashPayLayout = Utils.findRequiredView(source, R.id.cash, "field 'cashPayLayout'");
    target.cashPayRadioButton = Utils.findRequiredViewAsType(source, R.id.cash_radiobutton, "field 'cashPayRadioButton'", ImageView.class);
    // The order summary rows start here: item count, item amount, discount rows, delivery amount
    // and, further down, the total.
    target.generalItemsCount = Utils.findRequiredViewAsType(source, R.id.checkout_general_items_count, "field 'generalItemsCount'", TextView.class);
    target.generalItemsAmount = Utils.findRequiredViewAsType(source, R.id.items_amount, "field 'generalItemsAmount'", TextView.class);
    target.generalDiscountLayout = Utils.findRequiredView(source, R.id.discount_layout, "field 'generalDiscountLayout'");
    target.generalDiscountLabel = Utils.findRequiredViewAsType(source, R.id.discount_label, "field 'generalDiscountLabel'", TextView.class);
    target.generalDiscountValue = Utils.findRequiredViewAsType(source, R.id.discount_value, "field 'generalDiscountValue'", TextView.class);
    // The discount-card row has its own container separate from the general discount row, so each
    // row's container can be addressed on its own.
    target.generalDiscountCardLayout = Utils.findRequiredView(source, R.id.discount_card_layout, "field 'generalDiscountCardLayout'");
    target.generalDiscountCardValue = Utils.findRequiredViewAsType(source, R.id.discount_card_value, "field 'generalDiscountCardValue'", TextView.class);
    target.generalDeliveryAmount = Utils.findRequiredViewAsType(source, R.id.delivery_amount, "field 'generalDeliveryAmount'", TextView.class);
    // The delivery block binds the line image under the city field and a dedicated error text view
    // for delivery problems.
    target.blockDelivery = Utils.findRequiredView(source, R.id.block_delivery, "field 'blockDelivery'");
    target.cityEditTextLine = Utils.findRequiredViewAsType(source, R.id.city_edit_text_line, "field 'cityEditTextLine'", ImageView.class);
    target.deliveryError = Utils.findRequiredViewAsType(source, R.id.delivery_error, "field 'deliveryError'", TextView.class);
    target.generalBlockDeliverySummary = Utils.findRequiredView(source, R.id.block_delivery_summary, "field 'generalBlockDeliverySummary'");
    // The "before" and "after" attention notes each bind a container typed as plain View plus
    // separate text and value views.
    target.generalBlockDeliveryAttentionBefore = Utils.findRequiredView(source, R.id.block_delivery_attention_before, "field 'generalBlockDeliveryAttentionBefore'");
    target.generalDeliveryAttentionBeforeText = Utils.findRequiredViewAsType(source, R.id.delivery_attention_before_text, "field 'generalDeliveryAttentionBeforeText'", TextView.class);
    target.generalDeliveryAttentionBeforeValue = Utils.findRequiredViewAsType(source, R.id.delivery_attention_before_value, "field 'generalDeliveryAttentionBeforeValue'", TextView.class);
    target.generalBlockDeliveryAttentionAfter = Utils.findRequiredView(source, R.id.block_delivery_attention_after, "field 'generalBlockDeliveryAttentionAfter'");
    target.generalDeliveryAttentionAfterText = Utils.findRequiredViewAsType(source, R.id.delivery_attention_after_text, "field 'generalDeliveryAttentionAfterText'", TextView.class);
    target.generalDeliveryAttentionAfterValue = Utils.findRequiredViewAsType(source, R.id.delivery_attention_after_value, "field 'generalDeliveryAttentionAfterValue'", TextView.class);
    target.generalTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'generalTotalAmount'", TextView.class);
    // Expected delivery date and pickup point storage time are bound next; the storage time has a
    // container of its own in pointStorageTimeLayout.
    target.expectedDeliveryDateTitleTextView = Utils.findRequiredViewAsType(source, R.id.expected_delivery_date_title_text_view, "field 'expectedDeliveryDateTitleTextView'", TextView.class);
    target.expectedDeliveryDate = Utils.findRequiredViewAsType(source, R.id.expected_delivery_date, "field 'expectedDeliveryDate'", TextView.class);
    target.pointStorageTimeLayout = Utils.findRequiredView(source, R.id.point_storage_time_layout, "field 'pointStorageTimeLayout'");
    target.orderSummaryStorageTime = Utils.findRequiredViewAsType(source, R.id.point_storage_time, "field 'orderSummaryStorageTime'", TextView.class);
    target.personalDiscountMessageLayout = Utils.findRequiredView(source, R.id.personal_discount_message_layout, "field 'personalDiscountMessageLayout'");
    target.personalDiscountMessage = Utils.findRequiredViewAsType(source, R.id.personal_discount_message, "field 'personalDiscountMessage'", TextView.class);
    // The regular order action must be a Button and the Google Pay one an ImageButton; swapping
    // widget types in the layout breaks the casts.
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", Button.class);
    target.orderWithGooglePayImageButton = Utils.findRequiredViewAsType(source, R.id.order_with_google_pay_image_button, "field 'orderWithGooglePayImageButton'", ImageButton.class);
    target.oferta = Utils.findRequiredViewAsType(source, R.id.oferta, "field 'oferta'", TextView.class);
    // The pickup points block binds its container, an info layout with image-based radio and info
    // icons, the address, a date row with title and subtitle, and a left selector view.
    target.pickupPointsDeliveryBlock = Utils.findRequiredView(source, R.id.pickpoints_delivery, "field 'pickupPointsDeliveryBlock'");
    target.aboutPickupPointsLayout = Utils.findRequiredView(source, R.id.about_pickpoints, "field 'aboutPickupPointsLayout'");
    target.pickupPointsShadow = Utils.findRequiredViewAsType(source, R.id.pickpoints_shadow, "field 'pickupPointsShadow'", ImageView.class);
    target.pickupPointsRadioButton = Utils.findRequiredViewAsType(source, R.id.about_pickpoints_radiobutton, "field 'pickupPointsRadioButton'", ImageView.class);
    target.pickupPointsInfoIcon = Utils.findRequiredViewAsType(source, R.id.about_pickpoints_info, "field 'pickupPointsInfoIcon'", ImageView.class);
    target.pickupPointsTitle = Utils.findRequiredViewAsType(source, R.id.about_pickpoints_title, "field 'pickupPointsTitle'", TextView.class);
    target.pickupPointsSubtitle = Utils.findRequiredViewAsType(source, R.id.about_pickpoints_subtitle, "field 'pickupPointsSubtitle'", TextView.class);
    target.pickpointAddress = Utils.findRequiredViewAsType(source, R.id.pickpoint_address, "field 'pickpointAddress'", TextView.class);
    target.pickpointDateLayout = Utils.findRequiredView(source, R.id.pickpoint_date, "field 'pickpointDateLayout'");
    target.pickpointDateTitleTextView = Utils.findRequiredViewAsType(source, R.id.pickpoint_date_title, "field 'pickpointDateTitleTextView'", TextView.class);
    target.pickpointDateSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.pickpoint_date_subtitle, "field 'pickpointDateSubtitleTextView'", TextView.class);
    target.pickupPointsLeftSelector = Utils.findRequiredView(source, R.id.pickpoints_left_selector, "field 'pickupPointsLeftSelector'");
    target.blockCity = Utils.findRequiredView(source, R.id.block_city, "field 'blockCity'");
    // The city field must be an AutoCompleteTextView, which lets suggestions be attached to it
    // through an adapter.
    target.cityInput = Utils.findRequiredViewAsType(source, R.id.city_input, "field 'cityInput'", AutoCompleteTextView.class);
    target.mobileDiscountSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.mobile_discount_subtitle, "field 'mobileDiscountSubtitleTextView'", TextView.class);
    // Only the RecyclerView instance is found here; no adapter or layout manager is attached by
    // this binding, and without them the list shows nothing.
    target.rvDeliveries = Utils.findRequiredViewAsType(source, R.id.rv_deliveries, "field 'rvDeliveries'", RecyclerView.class);
    target.freeDeliveriesTextView = Utils.findRequiredViewAsType(source, R.id.free_deliveries_text_view, "field 'freeDeliveriesTextView'", TextView.class);
    target.discountProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.discount_progress_frame_layout, "field 'discountProgressFrameLayout'", FrameLayout.class);
    // The progress indicator is a CircularProgressBar from a third-party library, so the layout
    // must declare that exact class for the cast to pass.
    target.discountProgressBar = Utils.findRequiredViewAsType(source, R.id.discount_progress_bar, "field 'discountProgressBar'", CircularProgressBar.class);
    target.discountProgressTextView = Utils.findRequiredViewAsType(source, R.id.discount_progress_text_view, "field 'discountProgressTextView'", TextView.class);
    target.freeDeliveryBadgeLayout = Utils.findRequiredView(source, R.id.free_delivery_badge_layout, "field 'freeDeliveryBadgeLayout'");
    // These two fields keep their upper-case names as declared on the holder; the lookups refer to
    // them by these exact names.
    target.DYUpsellProductsLinearLayout = Utils.findRequiredViewAsType(source, R.id.dy_upsell_products_linear_layout, "field 'DYUpsellProductsLinearLayout'", LinearLayout.class);
    target.DYUUpsellProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.dy_upsell_products_recycler_view, "field 'DYUUpsellProductsRecyclerView'", RecyclerView.class);
    target.deliveryBlockTitleTextView = Utils.findRequiredViewAsType(source, R.id.delivery_block_title_text_view, "field 'deliveryBlockTitleTextView'", TextView.class);
    target.deliveryTitleTextView = Utils.findRequiredViewAsType(source, R.id.delivery_title_text_view, "field 'deliveryTitleTextView'", TextView.class);
    // Employee discount controls: a clickable layout, a separate disabling view, a subtitle and an
    // image-based radio button.
    target.employeeDiscount = Utils.findRequiredView(source, R.id.employee_discount, "field 'employeeDiscount'");
    target.disableEmployeeView = Utils.findRequiredView(source, R.id.disable_employee_view, "field 'disableEmployeeView'");
    target.employeeDiscountSubtitle = Utils.findRequiredViewAsType(source, R.id.employee_discount_subtitle, "field 'employeeDiscountSubtitle'", TextView.class);
    target.employeeDiscountRadioButton = Utils.findRequiredViewAsType(source, R.id.employee_discount_radiobutton, "field 'employeeDiscountRadioButton'", ImageView.class);
  }

  /**
   * Releases the views in the reverse direction of the constructor; after it returns the holder
   * keeps no reference to any view bound here.
   */
  @Override
  public void unbind() {
    CheckoutFragment.CheckoutFooter target = this.target;
    // A second call finds the field already null and throws, so callers must unbind once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked spent before the fields are cleared, so even an interrupted clear
    // cannot be repeated through this object.
    this.target = null;

    // Nulling each field lets the detached views and their context be garbage-collected while the
    // holder itself lives on.
    target.blockAuth = null;
    target.euroTaxAmountMessageTextView = null;
    target.euroTaxMessageTextView = null;
    target.authButton = null;
    target.blockContactsNoauth = null;
    target.emailInputLayout = null;
    target.emailInput = null;
    target.nameInputLayout = null;
    target.nameInput = null;
    target.phoneInputLayout = null;
    target.phoneInput = null;
    target.blockContactsAuth = null;
    target.authName = null;
    target.authPhone = null;
    target.blockDiscounts = null;
    target.accumulateDiscountLayout = null;
    target.accumulateDiscountRadioButton = null;
    target.accumulateDiscountTitle = null;
    target.accumulateDiscountSubtitle = null;
    target.mobileDiscountLayout = null;
    target.mobileDiscountRadioButton = null;
    target.couponDiscountLayout = null;
    target.couponDiscountRadioButton = null;
    target.couponDiscountSubtitle = null;
    target.noDiscountLayout = null;
    target.noDiscountRadioButton = null;
    target.cardPayLayout = null;
    target.cardPayRadioButton = null;
    target.cardPaySubtitle = null;
    target.cardPaySubtitleSubtitle = null;
    target.googlePayLayout = null;
    target.googlePayRadioButton = null;
    target.googlePaySubtitle = null;
    target.googlePaySubtitleSubtitle = null;
    target.googlePayCardTextView = null;
    target.selectGooglePayCardImageView = null;
    target.cashPayLayout = null;
    target.cashPayRadioButton = null;
    target.generalItemsCount = null;
    target.generalItemsAmount = null;
    target.generalDiscountLayout = null;
    target.generalDiscountLabel = null;
    target.generalDiscountValue = null;
    target.generalDiscountCardLayout = null;
    target.generalDiscountCardValue = null;
    target.generalDeliveryAmount = null;
    target.blockDelivery = null;
    target.cityEditTextLine = null;
    target.deliveryError = null;
    target.generalBlockDeliverySummary = null;
    target.generalBlockDeliveryAttentionBefore = null;
    target.generalDeliveryAttentionBeforeText = null;
    target.generalDeliveryAttentionBeforeValue = null;
    target.generalBlockDeliveryAttentionAfter = null;
    target.generalDeliveryAttentionAfterText = null;
    target.generalDeliveryAttentionAfterValue = null;
    target.generalTotalAmount = null;
    target.expectedDeliveryDateTitleTextView = null;
    target.expectedDeliveryDate = null;
    target.pointStorageTimeLayout = null;
    target.orderSummaryStorageTime = null;
    target.personalDiscountMessageLayout = null;
    target.personalDiscountMessage = null;
    target.order = null;
    target.orderWithGooglePayImageButton = null;
    target.oferta = null;
    target.pickupPointsDeliveryBlock = null;
    target.aboutPickupPointsLayout = null;
    target.pickupPointsShadow = null;
    target.pickupPointsRadioButton = null;
    target.pickupPointsInfoIcon = null;
    target.pickupPointsTitle = null;
    target.pickupPointsSubtitle = null;
    target.pickpointAddress = null;
    target.pickpointDateLayout = null;
    target.pickpointDateTitleTextView = null;
    target.pickpointDateSubtitleTextView = null;
    target.pickupPointsLeftSelector = null;
    target.blockCity = null;
    target.cityInput = null;
    target.mobileDiscountSubtitleTextView = null;
    target.rvDeliveries = null;
    target.freeDeliveriesTextView = null;
    target.discountProgressFrameLayout = null;
    target.discountProgressBar = null;
    target.discountProgressTextView = null;
    target.freeDeliveryBadgeLayout = null;
    target.DYUpsellProductsLinearLayout = null;
    target.DYUUpsellProductsRecyclerView = null;
    target.deliveryBlockTitleTextView = null;
    target.deliveryTitleTextView = null;
    target.employeeDiscount = null;
    target.disableEmployeeView = null;
    target.employeeDiscountSubtitle = null;
    // This list must name the same fields the constructor assigns; a field bound there but missing
    // here keeps its view referenced after unbind.
    target.employeeDiscountRadioButton = null;
  }
}
