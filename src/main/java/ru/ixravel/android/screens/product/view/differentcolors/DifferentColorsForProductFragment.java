/*
 * Shows a two-column grid of a product's other colour variants and passes taps on them to a view
 * controller. onCreate injects the controller. onCreateView binds the views, creates the
 * CompositeDisposable that the adapter and its holders share, sets up the toolbar and grid, and
 * asks the controller to load the variants. Between onStart and onStop the fragment subscribes to
 * the controller's view state on the main thread and pushes each state's product list into the
 * adapter. onDestroyView clears the shared container, which disposes every store subscription the
 * holders added to it.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.utils.ViewUtils;

public final class DifferentColorsForProductFragment extends Fragment {

  @Inject DifferentColorsForProductViewController viewController;

  private Disposable viewStateSubscription;
  private CompositeDisposable compositeDisposable;

  private ProductsRecyclerAdapter productsRecyclerAdapter;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.products_recycler_view) RecyclerView productsRecyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to run here, before onCreateView, because onCreateView calls
    // viewController.viewCreated().
    AndroidApplication.applicationComponent().inject(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_different_colors_for_product, container, false);
    ButterKnife.bind(this, view);

    // A new container is made for each view and passed to the adapter, so holder subscriptions are
    // disposed when this view is destroyed.
    compositeDisposable = new CompositeDisposable();

    setupToolbar();
    setupProductsRecyclerView();

    // Starts filling the controller's state with the selected product's variants. The grid only
    // shows them once onStart subscribes.
    viewController.viewCreated();

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    // The subscription is made on every start and disposed in onStop, so rendering only happens
    // while the fragment is started. observeOn keeps adapter updates on the main thread.
    viewStateSubscription = viewController.getViewState()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::render);
  }

  @Override
  public void onStop() {
    super.onStop();

    viewStateSubscription.dispose();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    compositeDisposable.clear();
  }

  private void setupToolbar() {
    ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

    // The host activity must be an AppCompatActivity, or this cast throws.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    activity.setSupportActionBar(toolbar);
    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.close_search);

    // The close icon pops the back stack. The null check covers a tap that arrives after the
    // fragment has detached.
    toolbar.setNavigationOnClickListener(v -> {
      if (getFragmentManager() != null) {
        getFragmentManager().popBackStack();
      }
    });
  }

  private void setupProductsRecyclerView() {
    productsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

    // The lambdas send holder taps to the controller by SKU. The shared container is passed down
    // so each holder can register its store subscription in it.
    productsRecyclerAdapter = new ProductsRecyclerAdapter(
        sku -> viewController.productClicked(sku),
        sku -> viewController.favoriteClicked(sku),
        compositeDisposable
    );

    productsRecyclerView.setAdapter(productsRecyclerAdapter);
  }

  /**
   * Only the product list is read from the state.
   */
  private void render(DifferentColorsForProductViewState viewState) {
    displayProducts(viewState.getProducts());
  }

  private void displayProducts(List<ProductResponse.SimilarColor> products) {
    productsRecyclerAdapter.update(products);
  }
}
