/*
 * Shows the cart screen and picks its layout from basket state held in a global store. onStart
 * subscribes to the store's state on the main thread and then dispatches FetchBasket. Each state
 * carrying a basket response refreshes the cart badge and runs onBasketSuccess, which switches
 * between empty, sold-out, gift, direct checkout and a list of baskets, then sets up the
 * favored-products list. onStop clears the subscription, so updates reach the views only while the
 * fragment is started.
 */
package ru.ixravel.android.screens.ordering.basket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.network.responses.basket.BasketResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchBasket;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.CheckoutFragment;
import ru.ixravel.android.screens.ordering.basket.adapter.BasketsAdapter;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.FunctionalUtils;
import ru.ixravel.android.widgets.LoadingProgressBar;

public class Basket2 extends BaseFragment {
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.basket_2;
    }

    /**
     * Found once in onCreateBindView; onBasketSuccess and createBaskets show or hide them as each
     * state arrives.
     */
    private RecyclerView basketsRecyclerView;
    private RecyclerView favoredProductsFromCartRecyclerView;
    private ConstraintLayout giftConstraintLayout;
    private TextView soldOutTextView;
    private LoadingProgressBar loadingProgressBar;
    private Button giftOrderButton;
    private Toolbar toolbar;
    private View emptyBasketLayout, notEmptyBasketLayout;

    @Override
    protected View onCreateBindView(View view, @Nullable Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        emptyBasketLayout = view.findViewById(R.id.empty_basket);
        notEmptyBasketLayout = view.findViewById(R.id.not_empty_basket);
        giftConstraintLayout = view.findViewById(R.id.gift_constraint_layout);
        giftOrderButton = view.findViewById(R.id.gift_order_button);
        basketsRecyclerView = view.findViewById(R.id.baskets_recycler_view);
        favoredProductsFromCartRecyclerView = view.findViewById(R.id.favored_products_from_cart_recycler_view);
        title = view.findViewById(R.id.title);
        loadingProgressBar = view.findViewById(R.id.progress_dialog);
        soldOutTextView = view.findViewById(R.id.sold_out_message_text_view);
        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_cart);
        view.findViewById(R.id.go_to_actions).setOnClickListener(v -> MainActivity.getRouter().to(Router.Screen.MAIN).navigate());
        // Stays visible until a basket response arrives and a branch of onBasketSuccess hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);
        setBasketCounter(activity().getBasketCounter());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on resume so that returning to this screen reselects the cart tab and refreshes
        // the badge; activity() is checked for null before use.
        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_cart);
        BaseActivity activity = activity();
        if (activity != null) {
            setBasketCounter(activity.getBasketCounter());
        }
    }

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is added before the dispatch below so the state produced by the fetch
        // is observed, and each state is handled on the main thread because the handler touches
        // views.
        compositeDisposable.add(
                Store.INSTANCE.getStateObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                                    // States without a basket response, or arriving while the
                                    // fragment has no activity, are ignored.
                                    if (activity() != null && state.getBasketResponse() != null) {
                                        setBasketCounter(activity().getBasketCounter());
                                        onBasketSuccess(state.getBasketResponse());
                                    }
                                }
                        )
        );
        // A fresh fetch is requested on every start, so coming back to the cart reloads it.
        Store.INSTANCE.dispatch(new FetchBasket());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() keeps the container usable for the next onStart()
        compositeDisposable.clear();
    }

    private void setBasketCounter(int basketCounter) {
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    }

    private void onBasketSuccess(BasketResponse data) {
        // Logged for every basket state that passes the filter, not once per screen opening.
        firebaseTrackEvent("open_basket", null);
        title.setVisibility(View.VISIBLE);
        // The number of groups, not items, decides the layout: 0 gives an empty or gift view, 1
        // may go straight to checkout, and more lists the baskets.
        int countBasket = data.getGroups().size();
        boolean isGift = data.getAccount() != null && data.getAccount().getGift() != null;

        if (countBasket == 0) {
            toolbar.setVisibility(View.VISIBLE);
            notEmptyBasketLayout.setVisibility(View.GONE);
            // Without a gift, an account with favored products gets the sold-out message instead
            // of the empty layout; otherwise the empty layout is shown. In both cases
            // DynamicYieldService gets an empty cart page context.
            if (!isGift) {
                if (data.getAccount() != null) {
                    List<FavoredProductFromCart> favoredProductsFromCart = data.getAccount().getFavoredProductsFromCart();
                    if (favoredProductsFromCart != null && favoredProductsFromCart.size() > 0) {
                        emptyBasketLayout.setVisibility(View.GONE);
                        soldOutTextView.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.GONE);
                    } else {
                        emptyBasketLayout.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    emptyBasketLayout.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                }
                DynamicYieldService.INSTANCE.setupCartPageContext(new ArrayList<>());
            } else {
                // With a gift, the gift block is shown and its button goes to the main screen
                // sliding in from the right.
                giftConstraintLayout.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                giftOrderButton.setOnClickListener(view -> MainActivity.getRouter().to(Router.Screen.MAIN).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate());
            }
        } else {
            if (countBasket == 1) {
                // A single group holding the OTHER key is listed only when favored products exist;
                // without them the screen goes straight to checkout. A single group without OTHER
                // is always listed.
                if (data.getGroups().get(0).containsKey("OTHER") && data.getAccount() != null && data.getAccount().getFavoredProductsFromCart() != null && data.getAccount().getFavoredProductsFromCart().size() > 0) {
                    createBaskets(data);
                } else if (data.getGroups().get(0).containsKey("OTHER")) {
                    // Opens checkout for the first key through showWithoutBackStack, passing that
                    // key, the group's entry for it and its description details.
                    activity().fragmentController.showWithoutBackStack(CheckoutFragment.newInstance(data.getKeyItem().get(0), data.getGroups().get(0).get(data.getKeyItem().get(0)), data.getGroupDescrDetails().get(data.getKeyItem().get(0))));
                } else {
                    createBaskets(data);
                }
            } else {
                createBaskets(data);
            }
        }
        // Runs after every branch: a non-empty favored list gets a new adapter and is shown, an
        // empty or null list is hidden, and a null account leaves its visibility unchanged.
        if (data.getAccount() != null) {
            List<FavoredProductFromCart> favoredProductsFromCart = data.getAccount().getFavoredProductsFromCart();
            if (favoredProductsFromCart != null && favoredProductsFromCart.size() > 0) {
                // The adapter's callback swaps the sold-out message for the empty layout, but only
                // when the basket has no groups; it returns Unit.INSTANCE because it is a Kotlin
                // function returning Unit.
                FavoredProductsFromCartRecyclerAdapter favoredProductsFromCartRecyclerAdapter = new FavoredProductsFromCartRecyclerAdapter(favoredProductsFromCart, () -> {
                    if (countBasket == 0) {
                        emptyBasketLayout.setVisibility(View.VISIBLE);
                        soldOutTextView.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
                favoredProductsFromCartRecyclerView.setVisibility(View.VISIBLE);
                favoredProductsFromCartRecyclerView.setAdapter(favoredProductsFromCartRecyclerAdapter);
            } else {
                favoredProductsFromCartRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call installs a new layout manager and adapter, so every incoming state rebuilds the
     * list from the latest response.
     */
    private void createBaskets(BasketResponse data) {
        toolbar.setVisibility(View.VISIBLE);
        notEmptyBasketLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        basketsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        basketsRecyclerView.setAdapter(createBasketsAdapter(data));
    }

    /**
     * The click callback gets a group key and an index and opens checkout with groups[index]
     * looked up by that key plus the description details for the key; key K at index 1 uses
     * data.getGroups().get(1).get(K).
     */
    private BasketsAdapter createBasketsAdapter(BasketResponse data) {
        return new BasketsAdapter(
                data.getGroups(),
                data.getKeyItem(),
                data.getBasketType(),
                data.getTotalAmount(),
                FunctionalUtils.fromConsumer((key, index) -> {
                    MainActivity.getRouter().to(Router.Screen.CHECKOUT).withArguments(new CheckoutFragment.CheckoutFragmentArguments(key, data.getGroups().get(index).get(key), data.getGroupDescrDetails().get(key))).navigate();
                }));
    }
}
