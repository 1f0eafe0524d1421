/*
 * Fills the product screen's recommendation and recently-viewed carousels and reports when the
 * recommendation carousel is first seen. display is the entry point: depending on the provider in
 * the global Store it either shows the product's own same-products list or starts an asynchronous
 * recommendation request, then builds the recently-viewed list and installs a scroll listener. The
 * request's result is kept in dyProducts and read by that listener, while recommendationVisited
 * makes the report fire at most once per instance. dispose cancels a request still in flight.
 */
package ru.ixravel.android.screens.product.view.upsell;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.service.DYProduct;
import ru.ixravel.android.service.DynamicYieldService;

public final class ContentBlockSameAndRecently {
	
	/**
	 * Null until the asynchronous request completes and always null under the IXRAVEL provider,
	 * which keeps the scroll listener from reporting.
	 */
	private List<DYProduct> dyProducts;
	/**
	 * Set once the visibility report has been sent and never reset.
	 */
	private boolean recommendationVisited;
	/**
	 * Subscription to the pending recommendation request, cancelled by dispose.
	 */
	private Disposable recommendationDisposable;
	
	public interface Listener {
		void onClickSameAndRecentlyProduct(Product product, Router.SharedElements element);
	}
	
	private final View rootView;
	
	@BindView(R.id.upsell_products_title_text_view)
	TextView upsellProductsTitleTextView;
	@BindView(R.id.upsell_products_recycler_view)
	RecyclerView upsellProductsRecyclerView;
	@BindView(R.id.upsell_bottom_divider)
	View upsellBottomDivider;
	@BindView(R.id.recently_viewed_products_title_text_view)
	TextView recentlyViewProductsTitleTextView;
	@BindView(R.id.recently_viewed_products_recycler_view)
	RecyclerView recentlyViewedProductsRecyclerView;
	@BindView(R.id.recently_viewed_bottom_divider)
	View recentlyViewedBottomDivider;
	@BindView(R.id.view4)
	View view4;
	
	private Listener listener;

	public ContentBlockSameAndRecently(View rootView) {
		this.rootView = rootView;
		ButterKnife.bind(this, rootView);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setVisibility(boolean visibility) {
		rootView.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void display(Product product, NestedScrollView scrollView) {
		// The IXRAVEL provider uses the product's own same-products list. Any other provider
		// requests recommendations asynchronously and falls back to that list.
		if (Store.INSTANCE.getState().getRemoteParameters().getProductCardRecommendationProvider() == ProductCardRecommendationProvider.IXRAVEL) {
			// A null or empty same-products list hides the upsell title, carousel and divider
			// together.
			if (product.getSameProducts() == null || product.getSameProducts().size() <= 0) {
				upsellProductsTitleTextView.setVisibility(View.GONE);
				upsellProductsRecyclerView.setVisibility(View.GONE);
				upsellBottomDivider.setVisibility(View.GONE);
			} else {
				displayUpsellProducts(product);
			}
		} else {
			// Reads the variant code of the first item, so the product must have at least one item
			// or this throws before any request starts. Work runs on the io scheduler and results
			// arrive on the main thread, where views may be touched; onErrorReturn after toList
			// turns any failure into an empty list, so errors fall through to the same-products
			// fallback below.
			recommendationDisposable = DynamicYieldService.INSTANCE.getRecommendedProducts(product.getSkuNumber(), product.getItems().get(0).getVariantCode())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.toList()
					.onErrorReturn(throwable -> new ArrayList<>())
					.subscribe(dyProducts -> {
						// Stored before branching so the scroll listener sees the fetched list; an
						// empty result leaves it non-null but empty, which still blocks reporting.
						this.dyProducts = dyProducts;
						UpsellDYProductsRecyclerAdapter adapter = new UpsellDYProductsRecyclerAdapter(dyProducts);
						if (dyProducts.size() > 0) {
							upsellProductsRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
							upsellProductsRecyclerView.setAdapter(adapter);
						} else if (product.getSameProducts() != null && product.getSameProducts().size() > 0) {
							displayUpsellProducts(product);
						} else {
							upsellProductsTitleTextView.setVisibility(View.GONE);
							upsellProductsRecyclerView.setVisibility(View.GONE);
							upsellBottomDivider.setVisibility(View.GONE);
						}
					});
		}

		// Built on every path, independent of the asynchronous request.
		displayRecentlyViewedProducts(product);
		// Replaces any scroll listener already set on scrollView, so a second display call drops
		// the previous one.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				Rect rect = new Rect();
				v.getHitRect(rect);

				// Report the recommendation block once, when it first scrolls into view
				if (dyProducts != null && dyProducts.size() > 0 && !recommendationVisited && rootView.getLocalVisibleRect(rect)) {
					// getLocalVisibleRect is true once any part of rootView is on screen; the flag
					// is set before reporting so later scroll events skip this block even if the
					// adapter check below fails.
					recommendationVisited = true;

					if (upsellProductsRecyclerView.getAdapter() instanceof UpsellDYProductsRecyclerAdapter) {
						((UpsellDYProductsRecyclerAdapter) upsellProductsRecyclerView.getAdapter()).setVisibleToUser(true);
						List<DYProduct> products = ((UpsellDYProductsRecyclerAdapter) upsellProductsRecyclerView.getAdapter()).products;
						List<String> skus = new ArrayList<>();
						// At most the first three SKUs are reported: five products give three
						// SKUs, two products give two.
						for (int i = 0, count = Math.min(products.size(), 3); i < count; i++) {
							skus.add(products.get(i).getSku());
						}
						DynamicYieldService.INSTANCE.recommendationVisited(DynamicYieldService.INSTANCE.getProductCardRecommendationWidgetId(), skus);
					}
				}
			}
		});
	}

	/**
	 * Shows or hides the upsell title, carousel, divider and view4 together; the recently-viewed
	 * views are left as they are.
	 */
	public void displaySoldOutState(boolean soldOutState) {
		if (soldOutState) {
			upsellProductsTitleTextView.setVisibility(View.GONE);
			upsellBottomDivider.setVisibility(View.GONE);
			upsellProductsRecyclerView.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
		} else {
			upsellProductsTitleTextView.setVisibility(View.VISIBLE);
			upsellBottomDivider.setVisibility(View.VISIBLE);
			upsellProductsRecyclerView.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancelling the subscription keeps a late result from touching views after teardown; nulling
	 * it makes a second call a no-op.
	 */
	public void dispose() {
		this.listener = null;
		if (recommendationDisposable != null) {
			recommendationDisposable.dispose();
			recommendationDisposable = null;
		}
	}
	
	private void displayUpsellProducts(Product product) {
		UpsellProductsRecyclerAdapter adapter = new UpsellProductsRecyclerAdapter(product.getSameProducts());
		// The adapter forwards through the current listener field, so clicks before setListener or
		// after dispose are dropped.
		adapter.setListener((clickedProduct, element) -> {
			if (listener != null) {
				listener.onClickSameAndRecentlyProduct(clickedProduct, element);
			}
		});
		upsellProductsRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
		upsellProductsRecyclerView.setAdapter(adapter);
	}
	
	@SuppressWarnings("unchecked")
	private void displayRecentlyViewedProducts(Product product) {
		// A null recently-viewed list counts as empty, and the current product is removed by SKU,
		// so each entry needs a non-null SKU number; for example [A, current, B] becomes [A, B].
		// blockingGet returns at once because no scheduler is applied.
		List<Product> recentlyViewProducts = Observable.fromIterable(product.getRecentlyViewedProducts() != null ? product.getRecentlyViewedProducts() : new ArrayList<>())
				.filter(recentlyViewProduct -> !recentlyViewProduct.getSkuNumber().equals(product.getSkuNumber()))
				.toList()
				.blockingGet();
		UpsellProductsRecyclerAdapter recentlyViewedAdapter = new UpsellProductsRecyclerAdapter(recentlyViewProducts);
		recentlyViewedAdapter.setListener((clickedProduct, element) -> {
			if (listener != null) {
				listener.onClickSameAndRecentlyProduct(clickedProduct, element);
			}
		});
		// The adapter is attached only when something remains; otherwise the title, carousel and
		// divider are hidden.
		if (recentlyViewProducts != null && recentlyViewProducts.size() > 0) {
			recentlyViewedProductsRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
			recentlyViewedProductsRecyclerView.setAdapter(recentlyViewedAdapter);
		} else {
			recentlyViewProductsTitleTextView.setVisibility(View.GONE);
			recentlyViewedProductsRecyclerView.setVisibility(View.GONE);
			recentlyViewedBottomDivider.setVisibility(View.GONE);
		}
	}
	
}
