/*
 * Callback through which a delivery-interval picker hands back the chosen interval and its date
 * index.
 */
package ru.ixravel.android.screens.user.order;

import ru.ixravel.android.models.DeliveryIntervals;

public interface ChooseDeliveryIntervalListener {
    void setDeliveryInterval(DeliveryIntervals deliveryInterval, int dateIndex);
}
