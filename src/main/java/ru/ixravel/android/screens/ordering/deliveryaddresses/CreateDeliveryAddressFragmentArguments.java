/*
 * Marker type placing delivery-address screen arguments under Router's argument type.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import ru.ixravel.android.screens.Router;

public interface CreateDeliveryAddressFragmentArguments extends Router.Arguments {
}
