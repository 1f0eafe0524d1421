/*
 * Screen that lists looks in a paged RecyclerView, with a toolbar back button and a loading bar,
 * driven by the injected LooksViewController. onStart builds the adapter, asks the controller to
 * load and subscribes to its view state, rendering each state on the main thread. Row clicks,
 * favorite toggles and scrolling to the end go back to the controller, which pushes new states.
 * The view-state subscription lasts from start or resume until pause, while the disposable
 * container given to the list lasts from start until stop.
 */
package ru.ixravel.android.screens.looks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.utils.ViewUtils;

public final class LooksFragment extends Fragment {
    @Inject LooksViewController viewController;

    @BindView(R.id.toolbar_look) Toolbar toolbar;
    @BindView(R.id.looks_recycler_view) RecyclerView looksRecyclerView;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;

    private LooksRecyclerAdapter looksRecyclerAdapter;
    private CompositeDisposable compositeDisposable;
    private Disposable viewStateSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so viewController is set before onStart uses it.
        AndroidApplication.applicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_looks, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container on each start; the adapter built below passes it to every holder, and
        // onStop clears it.
        compositeDisposable = new CompositeDisposable();

        setupToolbar();
        setupLooksRecyclerView();
        setupBottomBar();

        // Called before subscribing; the controller's BehaviorSubject replays its latest state, so
        // the subscription below still receives the current state first.
        viewController.viewDisplayed();

        viewStateSubscription = viewController.getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onStart the subscription is still live, so this is skipped and
        // no second subscriber is added.
        if (viewStateSubscription.isDisposed()) {
            viewStateSubscription = viewController.getViewState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::render);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // States are rendered only while resumed. A resume without a preceding start subscribes
        // again in onResume.
        viewStateSubscription.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes everything added since onStart; the next onStart creates a fresh
        // container anyway.
        compositeDisposable.clear();
    }

    private void setupBottomBar() {
        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> {
            // getFragmentManager can return null once the fragment is detached, and the back press
            // is then ignored.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupLooksRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        looksRecyclerAdapter = new LooksRecyclerAdapter(
                look -> viewController.lookSelected(look),
                product -> viewController.productFavoriteStatusChanged(product),
                compositeDisposable);

        looksRecyclerView.setLayoutManager(linearLayoutManager);
        looksRecyclerView.setAdapter(looksRecyclerAdapter);
        looksRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Counts the rows up to just past the last visible one: with the first visible at
                // 7 and 3 rows on screen this gives 10, which with 10 items loaded requests
                // another page.
                int leftItemCount = visibleItemCount + pastVisibleItems;

                // Fires on every scroll callback while the last row is visible; the controller
                // drops calls that arrive while a page is already loading.
                if ((leftItemCount >= totalItemCount) && pastVisibleItems >= 0) {
                    viewController.looksPaginated();
                }
            }
        });
    }

    private void render(LooksViewState viewState) {
        // A state without looks leaves the list as it is.
        if (viewState.getLooks() != null) {
            displayLooks(viewState.getLooks());
        }

        // The processed flag keeps an error from showing again if later states carry the same
        // Error object.
        if (viewState.getError() != null && !viewState.getError().isProcessed()) {
            displayError(viewState.getError());
        }

        displayLoading(viewState.isLoading());
    }

    private void displayLooks(List<Look> looks) {
        looksRecyclerAdapter.update(looks);
    }

    private void displayError(LooksViewController.Error error) {
        // Without a view the error stays unprocessed, so a later state can still show it.
        if (getView() != null) {
            Snackbar.make(getView(), error.getException().getMessage(), Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.bottom_navigation_view)
                    .show();

            // Marked only after the snackbar is shown.
            error.setProcessed(true);
        }
    }

    private void displayLoading(boolean isLoading) {
        if (isLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }
}
