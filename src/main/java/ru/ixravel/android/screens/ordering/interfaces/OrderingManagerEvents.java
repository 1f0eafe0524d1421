/*
 * Callback contract through which ordering logic drives its screen: implementers receive basket
 * and address lists, contact, date and delivery values, show and hide toggles for optional
 * sections, one of three promo-code states, and a request to open the summary for a given order
 * ID.
 */
package ru.ixravel.android.screens.ordering.interfaces;

import java.util.ArrayList;

import ru.ixravel.android.models.AddressDelivery;
import ru.ixravel.android.models.ItemBasket;

public interface OrderingManagerEvents {
    void updateItemBasketList(ArrayList<ItemBasket> data);
    void updateAddressList(ArrayList<AddressDelivery> data);

    void setContactData(String name, String phone, String email);
    void setDateDelivery(String dateDelivery);
    void setDeliveryTitle(String deliveryTitle);

    void hideLogInToolButton();
    void showEmail();
    void hideEmail();
    void showComments();
    void hideComments();
    void hidePaymentMethod();
    void showPaymentMethod();

    void hideAddressList();
    void showAddressList();
    void showAddressEditText();

    /**
     * Receives a numeric order ID; nothing else about the order is passed.
     */
    void showSummaryScreen(long orderID);

    void setEmail(String email);

    void setPromoSuccess();
    void setPromoFailed();
    void setPromoDefault();
}
