/*
 * Shows a searchable list of brands. onCreateView binds the views, sets up the toolbar, list and
 * progress bar, then injects BrandsViewModel. The options menu turns SearchView text changes into
 * a debounced stream that calls searchCriteriaChanged. Between onResume and onPause the fragment
 * renders each state the view model emits. Tapping a brand dispatches a FetchProducts action
 * filtered to that brand and moves to the products screen.
 */
package ru.ixravel.android.screens.main.brands;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.model.BrandLabel;
import ru.ixravel.android.utils.ViewUtils;

public final class BrandsFragment extends Fragment {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.brands_recycler_view) RecyclerView brandsRecyclerView;
    @BindView(R.id.brands_recycler_view_fast_scroller) FastScroller brandsRecyclerViewFastScroller;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;

    @BindColor(R.color.ixravel_primary) int pinkPrimaryColor;

    @Inject BrandsViewModel brandsViewModel;

    private BrandsRecyclerAdapter brandsRecyclerAdapter;
    /**
     * Holds only the state subscription added in onResume; clearing it in onPause stops renders
     * while paused and keeps resumes from stacking subscriptions.
     */
    private final CompositeDisposable viewModelSubscriptions = new CompositeDisposable();
    /**
     * Holds only the search stream; it is cleared before each re-subscription in
     * onCreateOptionsMenu and again in onDestroyView.
     */
    private final CompositeDisposable searchSubscriptions = new CompositeDisposable();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
        View rootView = inflater.inflate(R.layout.fragment_brands, container, false);

        ButterKnife.bind(this, rootView);

        setupToolbar();
        setHasOptionsMenu(true);
        setupBrandsRecyclerView();
        setupLoadingProgressBar();

        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);

        // Fills brandsViewModel. This must happen before onCreateOptionsMenu and onResume, because
        // both dereference the field.
        AndroidApplication.applicationComponent().inject(this);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_brands, menu);

        final MenuItem menuItem = menu.findItem(R.id.search);
        final SearchView searchView = setupSearchView((SearchView) menuItem.getActionView());

        searchView.setIconified(true);
        searchView.setQueryHint("Поиск по брендам");

        // Starts a request with an empty search string as soon as the menu exists, so a state is
        // produced before the user types.
        brandsViewModel.searchCriteriaChanged("");

        // Dropping any earlier subscription first means a re-created menu leaves only one stream
        // feeding the view model.
        searchSubscriptions.clear();
        // Each text change emits the new text, and returning true marks the change as handled.
        // debounce on the main thread forwards a value only after 400 ms without another change,
        // so typing "a" then "ab" within 400 ms sends just "ab".
        searchSubscriptions.add(Observable.<String>create(emitter -> searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                emitter.onNext(newText);

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting emits nothing here, because every change was already emitted;
                // returning false leaves submit to SearchView's default handling.
                return false;
            }
        }))
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(key -> brandsViewModel.searchCriteriaChanged(key)));
    }

    @Override public void onStart() {
        super.onStart();

        // Refreshes the cart count on the bottom navigation each time the fragment becomes
        // visible.
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    }

    @Override public void onResume() {
        super.onResume();

        // The view model's BehaviorSubject replays its latest state on subscribe, so a resume
        // re-renders immediately. observeOn moves render onto the main thread because it touches
        // views.
        viewModelSubscriptions.add(brandsViewModel.getBrandsViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render));
    }

    @Override public void onPause() {
        super.onPause();

        viewModelSubscriptions.clear();
    }

    @Override public void onDestroyView() {
        // Stops the debounced search stream together with the view whose SearchView feeds it.
        searchSubscriptions.clear();

        super.onDestroyView();
    }

    private void setupToolbar() {
        // 4 dp are converted to pixels for the elevation, so the shadow keeps the same physical
        // size on every screen density.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

        // Only an AppCompatActivity can install the toolbar as its support action bar; under any
        // other host the toolbar stays a plain view.
        if (getActivity() instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) getActivity();

            activity.setSupportActionBar(toolbar);

            final ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void setupBrandsRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        brandsRecyclerAdapter = new BrandsRecyclerAdapter(brandLabel -> {
            // The brand filter is a one-element list holding the tapped label's name. The
            // double-brace form creates an anonymous ArrayList subclass that adds it in its
            // initializer.
            Store.INSTANCE.dispatch(new FetchProducts(FilterParameters.builder()
                    .brand(new ArrayList<String>() {{ add(brandLabel.getName()); }}).build()));

            MainActivity.getRouter()
                    .to(Router.Screen.PRODUCTS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        });

        brandsRecyclerView.setLayoutManager(linearLayoutManager);
        brandsRecyclerView.setAdapter(brandsRecyclerAdapter);

        // The fast scroller follows this RecyclerView and gets its bubble letters from the
        // adapter, which implements SectionTitleProvider.
        brandsRecyclerViewFastScroller.setRecyclerView(brandsRecyclerView);
    }

    private void setupLoadingProgressBar() {
        // MULTIPLY tints the spinner's indeterminate drawable with the primary color.
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(
                pinkPrimaryColor,
                PorterDuff.Mode.MULTIPLY
        );
    }

    /**
     * Hack to set the right color for search view selectHandle
     */
    private SearchView setupSearchView(final SearchView searchView) {
        // Reflection reaches TextView's private mEditor on the search text field and tints its
        // left, right and center selection-handle drawables. Any failure, such as a missing field,
        // a null value or a failed cast, is caught and printed. The handles then stay untinted and
        // the SearchView is returned unchanged.
        try {
            final Field mEditorField = TextView.class.getDeclaredField("mEditor");

            mEditorField.setAccessible(true);

            // search_src_text is the id of the text field inside the AppCompat SearchView, so the
            // Editor fetched here is that field's.
            final Object editor = mEditorField.get(searchView.findViewById(androidx.appcompat.R.id.search_src_text));
            final Field mHandleLeftField = editor.getClass().getDeclaredField("mSelectHandleLeft");
            final Field mHandleRightField = editor.getClass().getDeclaredField("mSelectHandleRight");
            final Field mHandleCenterField = editor.getClass().getDeclaredField("mSelectHandleCenter");

            mHandleLeftField.setAccessible(true);
            mHandleRightField.setAccessible(true);
            mHandleCenterField.setAccessible(true);

            ((Drawable) mHandleLeftField.get(editor)).setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
            ((Drawable) mHandleRightField.get(editor)).setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
            ((Drawable) mHandleCenterField.get(editor)).setColorFilter(pinkPrimaryColor, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return searchView;
    }

    private void render(final BrandsViewState brandsViewState) {
        if (brandsViewState.isLoading()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }

        // A null list is skipped, which keeps the rows already shown; the view model sends null
        // only while no labels have been loaded yet.
        if (brandsViewState.getBrandLabels() != null) {
            displayBrands(brandsViewState.getBrandLabels());
        }
    }

    private void displayBrands(final List<BrandLabel> brandLabels) {
        // The adapter diffs against its current rows, so only changed positions are animated.
        brandsRecyclerAdapter.update(brandLabels);
    }
}
