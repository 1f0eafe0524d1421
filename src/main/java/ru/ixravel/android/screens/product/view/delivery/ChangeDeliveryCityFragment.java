/*
 * Shows a searchable list of delivery cities and passes the user's choice to a presenter. The
 * search box feeds a debounced stream of typed text to the presenter, which answers through the
 * View methods with city lists, a loading spinner, error messages or navigation. The presenter is
 * fetched from the application component and bound in onStart, then unbound and dropped in onStop,
 * so every presenter call is guarded against null. Tapping a city reads the current product from
 * the global store and sends its SKU number along with the city.
 */
package ru.ixravel.android.screens.product.view.delivery;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.model.City;

public final class ChangeDeliveryCityFragment extends Fragment implements ChangeDeliveryCityContract.View {
    @BindView(R.id.root_constraint_layout)
    ConstraintLayout rootConstraintLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cities_recycler_view)
    RecyclerView citiesRecyclerView;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    @BindColor(R.color.ixravel_primary)
    int pinkPrimaryColor;

    private CitiesRecyclerAdapter citiesRecyclerAdapter;
    private ChangeDeliveryCityContract.Presenter presenter;

    @Override
    public android.view.View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        android.view.View view = inflater.inflate(R.layout.fragment_change_delivery_city, container, false);
        // Binding has to come before setupToolbar, which reads the bound toolbar field.
        ButterKnife.bind(this, view);
        setupToolbar();
        // Without this, onCreateOptionsMenu is never called, so the search box and its query
        // stream never exist.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_cities, menu);
        SearchView searchCitiesView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Expanding the search view at once lets the user type without first tapping the search
        // icon.
        searchCitiesView.setIconified(false);
        searchCitiesView.setQueryHint("Укажите город доставки");

        /// отслеживание ввода в строку поиска городов
        Observable<String> searchCriteriaObserver = Observable.create(emitter -> searchCitiesView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView default; the typed text has
                // already been emitted by onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change is emitted, including clearing to an empty string; nothing here
                // filters blank or short queries.
                emitter.onNext(newText);
                return true;
            }
        }));
        // debounce emits only the latest text once typing pauses for 400 ms, on the main thread;
        // typing 'M', 'Mo', 'Mos' within 400 ms sends just 'Mos'. The null check covers a pause
        // that ends after onStop has cleared the presenter.
        searchCriteriaObserver
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(criteria -> {
                    if (this.presenter != null) {
                        this.presenter.onSearchCriteriaChanged(criteria);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is requested again on every start and bound before the adapter is created
        // below.
        this.presenter = AndroidApplication.applicationComponent().changeDeliveryCityPresenter();
        if (this.presenter != null) {
            this.presenter.bindView(this);
        }
        setupCitiesRecyclerView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.unbindView();
        }
        // With the field cleared, the debounced search and city taps do nothing until the next
        // onStart.
        this.presenter = null;
    }

    @Override
    public void displayCities(List<City> cities) {
        // A new list is built, so the list passed in by the presenter is left as it is.
        List<City> filteredCities = new ArrayList<>();
        for (City city : cities) {
            if ((city.getKladrId() != null) && (!city.getKladrId().equals(""))) {//фильтруем только те города, у которых есть кладрId
                filteredCities.add(city);
            }
        }
        // The filtered list replaces the adapter's whole contents; while the adapter is still null
        // the result is ignored.
        if (citiesRecyclerAdapter != null) {
            citiesRecyclerAdapter.updateCities(filteredCities);
        }
    }

    @Override
    public void displayLoading() {
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void displayNeedInternet() {
        MainActivity.getRouter().to(Router.Screen.NEED_INTERNET).navigate();
    }

    @Override
    public void navigateBack() {
        ((BaseActivity) getActivity()).fragmentController.back();
    }

    @Override
    public void displayIxravelApiError(String message) {
        // Anchoring to the bottom navigation view places the snackbar above it instead of over it.
        Snackbar.make(rootConstraintLayout, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(R.id.bottom_navigation_view)
                .show();
    }

    private void setupToolbar() {
        // Outside an AppCompatActivity the toolbar stays a plain view with no up button.
        if (!(getActivity() instanceof AppCompatActivity)) return;
        AppCompatActivity currentActivity = (AppCompatActivity) getActivity();
        currentActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = currentActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupCitiesRecyclerView() {
        // The product is read from the global store at tap time rather than held, so a tap is
        // ignored when no product response or product is loaded, or when the fragment is stopped.
        citiesRecyclerAdapter = new CitiesRecyclerAdapter(city -> {
            ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
            if (productResponse == null) return;
            Product product = productResponse.getProduct();
            if (this.presenter != null && product != null) {
                presenter.onClickCity(product.getSkuNumber(), city);
            }
        });
        citiesRecyclerView.setHasFixedSize(true);
        citiesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        citiesRecyclerView.setAdapter(citiesRecyclerAdapter);
    }
}
