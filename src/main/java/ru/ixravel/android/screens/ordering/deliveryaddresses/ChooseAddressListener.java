/*
 * Callback receiving one Address; each implementer decides what setting it means.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import ru.ixravel.android.models.Address;

public interface ChooseAddressListener {
    void setAddress(Address address);
}
