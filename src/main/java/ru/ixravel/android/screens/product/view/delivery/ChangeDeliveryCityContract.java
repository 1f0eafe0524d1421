/*
 * Connects the city-picker screen's view and presenter: the view binds on start, unbinds on stop,
 * and forwards search text and city taps, and the presenter answers with cities, loading state,
 * errors or navigation.
 */
package ru.ixravel.android.screens.product.view.delivery;

import java.util.List;

import ru.ixravel.android.screens.product.model.City;

public interface ChangeDeliveryCityContract {
    interface View {
        void displayCities(List<City> cities);

        void displayLoading();

        void hideLoading();

        void displayNeedInternet();

        void navigateBack();

        void displayIxravelApiError(String message);
    }

    interface Presenter {
        void bindView(View view);

        void unbindView();

        void onSearchCriteriaChanged(String criteria);

        void onClickCity(String skuNumber, City city);
    }
}
