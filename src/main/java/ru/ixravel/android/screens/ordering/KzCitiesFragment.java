/*
 * Shows a list of cities taken from the arguments and sends the tapped city to one of two
 * receivers. If onStart got a presenter from the application component and a SKU was passed, the
 * tap goes to presenter.onClickCity. After bindView(this), that presenter can call back through
 * contract methods such as displayLoading and navigateBack. Otherwise the city goes to the target
 * fragment as an OnChooseKzCityListener, and the back stack is popped. KzCitiesFragmentArguments
 * carries the same SKU and city list as newInstance.
 */
package ru.ixravel.android.screens.ordering;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.screens.product.view.delivery.ChangeDeliveryCityContract;
import ru.ixravel.android.utils.ViewUtils;

public class KzCitiesFragment extends BaseFragment
        implements ChangeDeliveryCityContract.View {

    private static final String EXTRA_SKU = "extra_product";
    private static final String EXTRA_CITIES = "extra_cities";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.loading_progress_bar) ProgressBar  loadingProgressBar;

    private ArrayList<City> citiesList;

    private ChangeDeliveryCityContract.Presenter presenter;

    /**
     * A null sku sends every tap to the target fragment instead of the presenter.
     */
    public static KzCitiesFragment newInstance(String sku, ArrayList<City> cities) {
        KzCitiesFragment fragment = new KzCitiesFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_SKU, sku);
        args.putParcelableArrayList(EXTRA_CITIES, cities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateBindView(View v, Bundle savedInstanceState) {
        setupToolbar();

        ListView cities = v.findViewById(R.id.cities);
        // Kept in a field so the click handler can turn a position back into a City; ArrayAdapter
        // labels each row with the city's toString().
        citiesList = getArguments().getParcelableArrayList(EXTRA_CITIES);
        cities.setAdapter(new ArrayAdapter<>(activity(), android.R.layout.simple_list_item_1, android.R.id.text1, citiesList));

        cities.setOnItemClickListener((parent, view1, position, id) -> {
            String sku = getArguments().getString(EXTRA_SKU);

            // Both conditions must hold: a presenter without a SKU also takes the listener path.
            // On that path the target fragment must be set and must implement
            // OnChooseKzCityListener, or the cast or the call fails.
            if (presenter != null && sku != null) {
                presenter.onClickCity(sku, citiesList.get(position));
            } else {
                ((OnChooseKzCityListener) getTargetFragment()).onKzCity(citiesList.get(position));
                // Pops the back stack only while the fragment is still attached to a manager.
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack();
            }
        });

        return v;
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        // The arrow pops the back stack directly, unlike navigateBack, which goes through the
        // activity's fragment controller.
        toolbar.setNavigationOnClickListener(view -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is fetched again on every start; the null check lets taps fall back to the
        // listener path.
        presenter = AndroidApplication.applicationComponent().changeDeliveryCityPresenter();
        if (presenter != null) {
            presenter.bindView(this);
        }
    }


    // ChangeDeliveryCityContract.View implementation
    @Override
    public void displayLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Leaves through the activity's fragment controller, so the host activity must be a
     * BaseActivity or the cast fails.
     */
    @Override
    public void navigateBack() {
        ((BaseActivity) getActivity()).fragmentController.back();
    }

    @Override
    public void displayCities(List<City> cities) {

    }

    @Override
    public void displayNeedInternet() {

    }

    @Override
    public void displayIxravelApiError(String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.kz_cities_layout;
    }

    // Router
    public static final class KzCitiesFragmentArguments implements Router.Arguments {

        private final String sku;
        private final ArrayList<City> cities;

        /**
         * Holds the same SKU and city list that newInstance takes, as one immutable pair.
         */
        public KzCitiesFragmentArguments(String sku, ArrayList<City> cities) {
            this.sku = sku;
            this.cities = cities;
        }

        public String getSku() {
            return sku;
        }

        public ArrayList<City> getCities() {
            return cities;
        }
    }

}
