/*
 * KzCitiesFragment casts its target fragment to this callback to deliver the tapped city.
 */
package ru.ixravel.android.screens.ordering;

import ru.ixravel.android.screens.product.model.City;

public interface OnChooseKzCityListener {
    void onKzCity(City city);
}
