/*
 * Arguments for the create-delivery-address screen that carry one city string, read through a
 * package-private getter.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

public final class PredefinedCityArguments implements CreateDeliveryAddressFragmentArguments {

    private final String predefinedCity;

    public PredefinedCityArguments(String predefinedCity) {
        this.predefinedCity = predefinedCity;
    }

    String getPredefinedCity() {
        return predefinedCity;
    }

}
