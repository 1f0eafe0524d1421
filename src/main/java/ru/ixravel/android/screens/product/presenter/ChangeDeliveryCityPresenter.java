/*
 * Drives the delivery-city picker. Each change of the search text starts a city lookup, and the
 * resulting list is shown on the view. Picking a city sends a change request, reapplies any stored
 * catalogue filters and closes the screen. Work runs on the io scheduler and results come back on
 * the main thread. The view is bound and unbound from outside, and every callback checks it for
 * null because results can arrive after unbinding.
 */
package ru.ixravel.android.screens.product.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ApplyFilters;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.screens.product.view.delivery.ChangeDeliveryCityContract;
import ru.ixravel.android.service.UserService;

public final class ChangeDeliveryCityPresenter implements ChangeDeliveryCityContract.Presenter {

    private ChangeDeliveryCityContract.View view;
    private final UserService userService;
    /**
     * Holds only the latest search so that a newer query can dispose it.
     */
    private Disposable searchDisposable;

    @Inject
    public ChangeDeliveryCityPresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void bindView(ChangeDeliveryCityContract.View view) {
        this.view = view;
    }

    @Override
    public void unbindView() {
        this.view = null;
    }

    @Override
    public void onSearchCriteriaChanged(String query) {
        // Disposing the previous search first means results for an older query never reach the
        // view after a newer one is typed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Emitted cities are collected into one list, so the view receives the whole result at
        // once; search errors go only to printStackTrace.
        searchDisposable = userService.searchForCity(query)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (view != null) {
                        view.displayLoading();
                    }
                })
                .subscribe(cities -> {
                    if (view != null) {
                        view.hideLoading();
                        view.displayCities(cities);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onClickCity(String skuNumber, City city) {
        // Unlike the search, this request is not stored in a field, so typing a new query does not
        // dispose it.
        userService.requestChangeDeliveryCity(skuNumber, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (view != null) {
                        view.displayLoading();
                    }
                })
                .subscribe(() -> {
                    // After a successful change, the current filter parameters from the global
                    // store are dispatched again as ApplyFilters before navigating back; nothing
                    // is dispatched when no filters are stored.
                    FilterParameters filterParameters = Store.INSTANCE.getState().getFilterParameters();
                    if(filterParameters != null) {
                        Store.INSTANCE.dispatch(new ApplyFilters(filterParameters));
                    }

                    if (view != null) {
                        view.navigateBack();
                    }
                }, throwable -> {
                    if (view == null) return;

                    // Only IxravelApiException hides the loading state and shows its message.
                    // Other errors leave the view as it is.
                    if (throwable instanceof IxravelApiException) {
                        view.hideLoading();
                        view.displayIxravelApiError(throwable.getMessage());
                    }
                });
    }
}
