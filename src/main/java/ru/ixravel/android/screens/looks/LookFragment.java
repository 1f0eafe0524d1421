/*
 * Shows the products of one look in a list and reflects the look view controller's state on
 * screen. The controller is injected in onCreate and the views are bound in onCreateView. Each
 * onStart builds a fresh disposable container, then the toolbar, list adapter and bottom-bar tab,
 * and subscribes to view states on the main thread; onStop clears the container and ends that
 * subscription. Product taps, favorites and add-to-cart from the list go back to the controller.
 * Each state can refresh the list and shows a pending message or error once.
 */
package ru.ixravel.android.screens.looks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.utils.ViewUtils;

public final class LookFragment extends Fragment {
    @Inject
    LooksViewController viewController;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.products_recycler_view)
    RecyclerView productsRecyclerView;
    @BindColor(R.color.ixravel_primary)
    int ixravelPrimaryColor;
    @BindColor(R.color.snackbar_action)
    int snackbarActionColor;

    private LookProductsRecyclerAdapter lookProductsRecyclerAdapter;
    /**
     * Subscription to the controller's view states; set in onStart and disposed in onStop.
     */
    private Disposable viewStateSubscription;
    /**
     * Replaced on every onStart and handed to the list adapter, so subscriptions made for the rows
     * during one started period are dropped together by clear() in onStop.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onStart reads viewController.
        AndroidApplication.applicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_look, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must be created before setupProductsRecyclerAdapter, which passes this container to the
        // adapter.
        compositeDisposable = new CompositeDisposable();
        setupToolbar();
        setupProductsRecyclerAdapter();
        setupBottomBar();
        // observeOn moves render onto the main thread because render updates views.
        viewStateSubscription = viewController.getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the favorite subscriptions that the row view holders added to this
        // container.
        compositeDisposable.clear();
        viewStateSubscription.dispose();
    }

    private void setupBottomBar() {
        // Marks the actions tab as selected in the activity's bottom navigation.
        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);
    }

    private void setupToolbar() {
        // Elevation of 4 dp, converted to pixels for the current screen.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

        // The host activity must be an AppCompatActivity, or this cast throws.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        // The back arrow pops the fragment back stack; nothing happens when the fragment has no
        // manager.
        toolbar.setNavigationOnClickListener(v -> {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        });
    }

    private void setupProductsRecyclerAdapter() {
        // The three controller callbacks handle product taps, favorites and add-to-cart, and the
        // container lets rows register subscriptions that onStop clears.
        lookProductsRecyclerAdapter = new LookProductsRecyclerAdapter(viewController::productSelected,
                viewController::productAddedToFavorites,
                viewController::productAddedToCart,
                compositeDisposable);
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productsRecyclerView.setAdapter(lookProductsRecyclerAdapter);
    }

    private void render(LooksViewState viewState) {
        // The list is refreshed for every state that carries a selected look; a null look leaves
        // the current list as it is.
        if (viewState.getSelectedLook() != null) {
            displayLook(viewState.getSelectedLook());
        }
        // The processed flag keeps a state that is emitted again from showing the same snackbar
        // twice.
        if (viewState.getMessage() != null && !viewState.getMessage().isProcessed()) {
            displayMessage(viewState.getMessage());
        }
        if (viewState.getError() != null && !viewState.getError().isProcessed()) {
            displayError(viewState.getError());
        }
    }

    private void displayLook(Look look) {
        lookProductsRecyclerAdapter.update(look.getProducts());
    }

    /**
     * Only the two known message types show a snackbar above the bottom navigation. The message is
     * marked processed even when there is no view, so it is not shown later.
     */
    private void displayMessage(LooksViewController.Message message) {
        switch (message.getType()) {
            case PRODUCT_ADDED_TO_CART:
                if (getView() != null) {
                    Snackbar successSnackbar = Snackbar.make(getView(), "Товар добавлен в корзину", Snackbar.LENGTH_SHORT);
                    successSnackbar.setActionTextColor(snackbarActionColor);
                    // The snackbar action routes to the controller's cart selection.
                    successSnackbar.setAction("Перейти", v -> viewController.cartSelected());
                    successSnackbar.setAnchorView(R.id.bottom_navigation_view).show();
                }
                break;
            case SIZE_NOT_SELECTED:
                if (getView() != null) {
                    Snackbar.make(getView(), "Выберите размер", Snackbar.LENGTH_SHORT)
                            .setAnchorView(R.id.bottom_navigation_view).show();
                }
                break;
        }
        message.setProcessed(true);
    }

    private void displayError(LooksViewController.Error error) {
        // Without a view the error stays unprocessed, so a later render can still show it.
        if (getView() != null) {
            Snackbar.make(getView(), error.getException().getMessage(), Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.bottom_navigation_view).show();
            error.setProcessed(true);
        }
    }
}
