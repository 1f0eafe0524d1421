/*
 * Shows the user's favourite products in a list inside a scroll view, with a spinner that switches
 * between all products and only those in stock. Each onStart rebuilds the spinner, the adapter and
 * the scroll listener, subscribes to the view controller's event and product streams, and
 * registers on EventBus. onStop reverses the subscriptions and the registration, and saves the
 * scroll offset so the next product list can restore it. Row actions go to the view controller.
 * Favourite status changes posted from the product card are applied directly to the adapter.
 * Scrolling posts its delta, toggles a back-to-top button and requests the next page at the
 * bottom.
 */
package ru.ixravel.android.screens.profile.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.screens.product.presenter.ProductCardPresenter;
import ru.ixravel.android.screens.profile.ViewControllerEvent;
import ru.ixravel.android.utils.ViewUtils;

public final class FavoritesPageFragment extends Fragment {

  @Inject
  FavoritesViewController favoritesViewController;

  @BindView(R.id.favorites_recycler_view)
  RecyclerView favoritesRecyclerView;

  @BindView(R.id.progress_bar)
  ProgressBar loadingProgressBar;

  @BindView(R.id.linearLayoutEmpty)
  LinearLayout emptyStateLinearLayout;

  @BindView(R.id.favorites_scroll_view)
  NestedScrollView favoritesScrollView;

  @BindView(R.id.sold_out_sort_spinner)
  Spinner soldOutSortSpinner;

  @BindView(R.id.scroll_to_start_fab)
  FloatingActionButton scrollToStartFAB;

  /**
   * Holds both subscriptions made in onStart. onStop calls clear rather than dispose, so the same
   * container can be reused on the next start.
   */
  private final CompositeDisposable viewControllerSubscriptions = new CompositeDisposable();

  /**
   * Scroll offset saved in onStop. Null means there is nothing to restore. The product subscriber
   * restores it once and then resets it.
   */
  private Integer scrollY;

  private FavoritesRecyclerAdapter favoritesRecyclerAdapter;

  /**
   * Stays false until the spinner's first selection callback has been swallowed. It is reset in
   * onStop because onStart sets the spinner up again.
   */
  private boolean soldOutSortSpinnerInitialized;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens in onCreate so favoritesViewController is set before onStart uses it.
    AndroidApplication.applicationComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_favorites_page, container, false);
    // The returned unbinder is not kept, so these view fields are never cleared here.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The spinner and the adapter are created before the subscriptions and before viewStarted, so
    // both exist when a product list or event is handled.
    setupSoldOutSortSpinner();
    setupFavoritesRecyclerView();
    setupViewControllerSubscriptions();
    favoritesViewController.viewStarted();

    // Registered only after the adapter exists, because onEvent writes to it.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    viewControllerSubscriptions.clear();
    EventBus.getDefault().unregister(this);
    // Saved here and applied by the next product list that arrives after the list has been laid
    // out.
    scrollY = favoritesScrollView.getScrollY();
    // Lets the next onStart swallow the initial selection callback again.
    soldOutSortSpinnerInitialized = false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ProductCardPresenter.ProductFavoriteStatusChangedEvent event) {
    // Adds the product with its size when it became a favourite. Otherwise removes the row by SKU
    // number and size.
    if (event.isInFavorites()) {
      favoritesRecyclerAdapter.addProduct(event.getProduct(), event.getProductSize());
    } else {
      favoritesRecyclerAdapter.removeProduct(event.getProduct().getSkuNumber(), event.getProductSize());
    }
  }

  @OnClick(R.id.all_products_button)
  void onClickAllProductsButton() {
    favoritesViewController.allProductsSelected();
  }

  @OnClick(R.id.scroll_to_start_fab)
  void onClickScrollToStartFAB() {
    favoritesScrollView.scrollTo(0, 0);
  }

  private void setupSoldOutSortSpinner() {
    // Without a context the spinner is left unconfigured, and no selection listener is attached.
    if (getContext() == null) return;
    // These labels are also the sort values. They are passed to sortSelected and compared against
    // getSort.
    final String[] options = { "Все товары", "Только в наличии" };
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.favorites_sort_spinner_item, options);
    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    soldOutSortSpinner.setDropDownVerticalOffset(ViewUtils.dpToPx(32));
    soldOutSortSpinner.setAdapter(adapter);
    // Any sort value other than the first option selects index 1. For example, "Только в наличии"
    // and an unknown value both select index 1.
    soldOutSortSpinner.setSelection(!favoritesViewController.getSort().equals(options[0]) ? 1 : 0);
    soldOutSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The first callback comes from the initial setSelection and is ignored
        if (soldOutSortSpinnerInitialized) {
          favoritesViewController.sortSelected(options[position]);
        } else {
          soldOutSortSpinnerInitialized = true;
        }
      }
      @Override public void onNothingSelected(AdapterView<?> adapterView) {}
    });
  }

  private void setupFavoritesRecyclerView() {
    // Most callbacks forward directly to the controller. The size change passes only the size
    // code.
    favoritesRecyclerAdapter = new FavoritesRecyclerAdapter(
            getFragmentManager(),
            product -> favoritesViewController.productSelected(product),
            (product, productSize) -> favoritesViewController.productSizeChanged(product, productSize.getCode()),
            (product, size) -> favoritesViewController.productAddedToCart(product, size),
            (product, size) -> {
              // The removal callback receives a wrapper, so the product is unwrapped with
              // getProduct.
              favoritesViewController.productRemoved(product.getProduct(), size);
              // When the adapter reports two or fewer items, the parent is told the list now fits
              // on the screen.
              if (favoritesRecyclerAdapter.getItemCount() <= 2) {
                EventBus.getDefault().post(new FavoritesFragment.FavoritesFitsScreen());
              }
              // Once the last row is gone, the spinner is hidden and the empty state fades in from
              // alpha 0 to 1 over 350 ms.
              if (favoritesRecyclerAdapter.isEmpty()) {
                soldOutSortSpinner.setVisibility(View.GONE);
                emptyStateLinearLayout.setAlpha(0f);
                emptyStateLinearLayout.setVisibility(View.VISIBLE);
                emptyStateLinearLayout.animate()
                        .alpha(1f)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(350);
              }
            },
            product -> favoritesViewController.navigatedToSizeTable(product),
            (product, inFavorites) -> favoritesViewController.favoritesChanged(product, inFavorites)
    );
    favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    favoritesRecyclerView.setAdapter(favoritesRecyclerAdapter);
    // The cast selects the NestedScrollView listener type. Inside the lambda, scrollY is the
    // listener parameter, not the saved field.
    favoritesScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
      // The delta is positive when scrolling down and negative when scrolling up.
      EventBus.getDefault().post(new FavoritesFragment.FavoritesScrolled(scrollY - oldScrollY));
      // The back-to-top button shows only after scrolling past 1024 dp.
      if (scrollY > ViewUtils.dpToPx(1024)) {
        scrollToStartFAB.setVisibility(View.VISIBLE);
      } else {
        scrollToStartFAB.setVisibility(View.GONE);
      }
      // Load the next page once the bottom of the content is reached
      View view = favoritesScrollView.getChildAt(favoritesScrollView.getChildCount() - 1);
      // diff is the bottom of the last child minus the bottom of the visible window. For example,
      // with a child bottom of 3000, a height of 1000 and a scrollY of 2000, diff is 0 and a page
      // is requested. This repeats on every scroll event while at the bottom.
      int diff = (view.getBottom() - (favoritesScrollView.getHeight() + favoritesScrollView.getScrollY()));
      if (diff <= 0) {
        favoritesViewController.favoritesPaginated();
      }
    });
  }

  private void setupViewControllerSubscriptions() {
    viewControllerSubscriptions.add(
            favoritesViewController.getEventsObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleViewControllerEvent)
    );
    viewControllerSubscriptions.add(
            favoritesViewController.getFavoriteProductsObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(products -> {
                      // Visibility follows the unfiltered list. When the raw list is non-empty but
                      // fully filtered out, the spinner stays visible and the empty state stays
                      // hidden.
                      soldOutSortSpinner.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
                      emptyStateLinearLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                      // Keep products in stock in the selected size, or in any size when none is selected
                      List<Product> filtered = Observable.fromIterable(products)
                              .filter(product -> {
                                // "Все товары" is options[0], so the "all products" sort keeps
                                // every product.
                                if (favoritesViewController.getSort().equals("Все товары")) return true;
                                boolean hasFavorites = false;
                                int quantity = 0;
                                // If several items are marked as the selected size, the
                                // availability of the last one wins.
                                for (Items item : product.getItems()) {
                                  if (item.isInFavoritesSelected()) {
                                    hasFavorites = true;
                                    quantity = item.getAvailable();
                                  }
                                }
                                if (hasFavorites) {
                                  return quantity > 0;
                                }
                                // With no selected size, availability is summed over all sizes.
                                // For example, sizes with 0 and 2 give 2, so the product is kept.
                                int sum = 0;
                                for (Items i : product.getItems()) {
                                  sum = sum + i.getAvailable();
                                }
                                return sum > 0;
                              })
                              .toList()
                              .blockingGet();
                      favoritesRecyclerAdapter.update(filtered);
                      loadingProgressBar.setVisibility(View.GONE);
                      // The scroll is restored only once the recycler has a height. Otherwise the
                      // saved offset waits for a later emission.
                      if (scrollY != null && favoritesRecyclerView.getHeight() > 0) {
                        favoritesScrollView.scrollTo(0, scrollY);
                        scrollY = null;
                      }
                    }));
  }


  /**
   * Events of any other type are ignored.
   */
  private void handleViewControllerEvent(ViewControllerEvent event) {
    if (event instanceof FavoritesViewController.LoadingStarted) {
      loadingProgressBar.setVisibility(View.VISIBLE);
    } else if (event instanceof FavoritesViewController.LoadingFinished) {
      loadingProgressBar.setVisibility(View.GONE);
    } else if (event instanceof FavoritesViewController.ProductAddedToCart) {
      showProductAddedToCartSnack();
    } else if (event instanceof FavoritesViewController.Error) {
      showSnack(((FavoritesViewController.Error)event).getErrorMessage());
    }
  }

  private void showProductAddedToCartSnack() {
    // If the fragment has no view, no snackbar is shown.
    if (getView() == null) return;
    Snackbar snackbar = Snackbar.make(getView(), "Товар добавлен в корзину", Snackbar.LENGTH_SHORT);
    snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action));
    // The action opens the cart through the controller.
    snackbar.setAction("Перейти", view -> {
      favoritesViewController.navigatedToCart();
    });
    // Elevation is set to 0, and the snackbar is anchored to the bottom navigation view so it
    // appears above it.
    ViewCompat.setElevation(snackbar.getView(), ViewUtils.dpToPx(0));
    snackbar.setAnchorView(R.id.bottom_navigation_view);
    snackbar.show();
  }

  private void showSnack(String message) {
    // If the fragment has no view, the error message is dropped.
    if (getView() == null) return;
    Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT);
    ViewCompat.setElevation(snackbar.getView(), ViewUtils.dpToPx(0));
    snackbar.setAnchorView(R.id.bottom_navigation_view);
    snackbar.show();
  }
}
