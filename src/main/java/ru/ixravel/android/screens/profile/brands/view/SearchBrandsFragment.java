/*
 * Shows a searchable list of brands with each brand's subscription state, driven by a presenter
 * through the SearchBrandsContract.View callbacks. Text typed in the toolbar search view is
 * debounced, dispatched to the global Store and, while a presenter is bound, passed to it as the
 * new search criteria. The presenter is fetched in onStart and dropped in onStop, so every path
 * that reaches it checks for null, and the list adapter receives the same presenter so row clicks
 * reach it. The last keyword is kept in searchCriteria so that confirming the adult prompt can
 * send it back through adultConfirmed.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SearchByKeyword;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;

public final class SearchBrandsFragment extends Fragment implements SearchBrandsContract.View {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.confirm_adult_layout) ConstraintLayout confirmAdultLayout;
    @BindView(R.id.popular_brands_hint_text_view) TextView popularBrandsHintTextView;
    @BindView(R.id.brands_recycler_view) RecyclerView brandsRecyclerView;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;
    @BindColor(R.color.ixravel_primary) int pinkPrimaryColor;

    /**
     * Last keyword delivered while a presenter was bound; stays null until the first debounced
     * query, and while null the positive button of the adult prompt does nothing.
     */
    private String searchCriteria;

    private SearchBrandsContract.Presenter presenter;
    private SearchBrandsRecyclerAdapter recyclerAdapter;

    /**
     * Only hides the prompt; the presenter is not told, so the search that raised it simply gets
     * no answer.
     */
    @OnClick(R.id.negative_text_view)
    void onClickNegativeTextView() {
        confirmAdultLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.positive_text_view)
    void onClickPositiveTextView() {
        // Both are needed: the presenter exists only between onStart and onStop, and the criteria
        // only after a query has passed the debounce.
        if (presenter == null || searchCriteria == null) return;

        presenter.adultConfirmed(searchCriteria);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_brands, container, false);

        // Binding has to come before setupToolbar, which reads the bound toolbar field.
        ButterKnife.bind(this, rootView);
        setupToolbar();

        MainActivity
                .getBottomNavigationViewController()
                .showTabSelected(R.id.tab_profile);

        // Without this the fragment's onCreateOptionsMenu is not called, and the search view, the
        // only source of queries, would never be wired.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull Menu menu, @androidx.annotation.NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_brands, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Opens the search field expanded instead of as a collapsed icon.
        searchView.setIconified(false);
        searchView.setQueryHint("\u041f\u043e\u0438\u0441\u043a \u043f\u043e \u0431\u0440\u0435\u043d\u0434\u0430\u043c");

        // Wraps the listener in an Observable that emits every text change; debounce on the main
        // thread passes a value on only after 400 ms with no newer change, e.g. typing "a", "ab",
        // "abc" within 300 ms yields one "abc" 400 ms after the last key. Submit returns false and
        // emits nothing, so only edits start a search.
        Observable.<String>create(emitter -> {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    emitter.onNext(newText);
                    return true;
                }
            });
        }).debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(keyword -> {
                    // The Store gets every keyword, even after onStop; searchCriteria and the
                    // presenter are updated only while a presenter is bound.
                    Store.INSTANCE.dispatch(new SearchByKeyword(keyword));
                    if (presenter != null) {
                        searchCriteria = keyword;
                        presenter.onSearchCriteriaChanged(keyword);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        // A presenter is taken from the application component on every start, and it has to be
        // assigned before setupBrandsRecyclerView, which throws without one.
        presenter = AndroidApplication.applicationComponent().searchBrandsPresenter();

        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();

        // A new adapter is made on each start, so rows stay empty until the presenter pushes data
        // again after onViewCreated.
        setupBrandsRecyclerView();

        if (presenter != null) {
            // bindView runs before onViewCreated so the presenter can already call back into this
            // view from onViewCreated.
            presenter.bindView(this);
            presenter.onViewCreated();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (presenter != null) {
            presenter.unbindView();
        }
        // Clearing the field makes later debounced queries and adult-prompt clicks skip the
        // presenter until the next onStart.
        presenter = null;

        if (recyclerAdapter != null) {
            recyclerAdapter.unbindPresenter();
        }
    }

    @Override
    public void displayBrands(List<SubscribedBrand> brands) {
        // The hint is hidden for keyword results and shown only for the popular list in
        // displayPopularBrands.
        popularBrandsHintTextView.setVisibility(View.GONE);

        if (recyclerAdapter != null) {
            recyclerAdapter.updateBrands(brands);
        }
    }

    @Override
    public void displayPopularBrands(List<SubscribedBrand> popularBrands) {
        popularBrandsHintTextView.setVisibility(View.VISIBLE);

        if (recyclerAdapter != null) {
            recyclerAdapter.updateBrands(popularBrands);
        }
    }

    @Override
    public void displayLoading() {
        // Tints the spinner with the primary color each time it is shown, multiplied into the
        // drawable's own colors.
        loadingProgressBar
                .getIndeterminateDrawable()
                .setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);

        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void displaySubscriptionLoading(@NonNull SubscribedBrand brand) {
        if (recyclerAdapter != null) {
            recyclerAdapter.displayLoading(brand);
        }
    }

    @Override
    public void displayBrandSubscribed(@NonNull SubscribedBrand brand) {
        if (recyclerAdapter != null) {
            recyclerAdapter.displaySubscribed(brand);
        }
    }

    @Override
    public void displayBrandUnsubscribed(@NonNull SubscribedBrand brand) {
        if (recyclerAdapter != null) {
            recyclerAdapter.displayUnsubscribed(brand);
        }
    }

    @Override
    public void displayNeedInternet() {
        MainActivity.getRouter()
                .to(Router.Screen.NEED_INTERNET)
                .navigate();
    }

    @Override
    public void updateCartCounter() {
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    }

    @Override
    public void displayConfirmAdult() {
        confirmAdultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConfirmAdult() {
        confirmAdultLayout.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        // The toolbar becomes the action bar only when the host is an AppCompatActivity; otherwise
        // it stays a plain view.
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Shows the up arrow but hides the title text.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupBrandsRecyclerView() {
        recyclerAdapter = new SearchBrandsRecyclerAdapter();

        if (presenter != null) {
            recyclerAdapter.bindPresenter(presenter);
        }
        else {
            // Called from onStart right after the presenter is assigned; throwing here keeps an
            // adapter from ever starting without a presenter for its row clicks.
            throw new IllegalStateException("Presenter is not ready for some reason");
        }

        // Item changes do not change the list's own size, so the RecyclerView can skip
        // re-measuring itself on updates.
        brandsRecyclerView.setHasFixedSize(true);
        brandsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        brandsRecyclerView.setAdapter(recyclerAdapter);
    }
}
