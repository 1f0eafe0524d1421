/*
 * Profile screen that lists the user's orders. On each start, and whenever an order page posts a
 * payment or refresh event on the EventBus, loadOrders fetches the account, separates active
 * orders and picks a pager layout. All active or none active gives one page, a mix gives two
 * tabbed pages, and an empty list shows the empty state. Every successful response is also
 * dispatched to the shared Store. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, which also disposes pending requests.
 */
package ru.ixravel.android.screens.profile.orders;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Order;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetAccountResponse;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.FragmentFixedStatePagerAdapter;
import ru.ixravel.android.utils.Toaster;

public class OrdersFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.orders_list_view)
    ListView ordersListView;
    @BindView(R.id.empty_state_linear_layout)
    LinearLayout emptyStateLinearLayout;
    @BindView(R.id.only_active_orders_state_frame_layout)
    FrameLayout onlyActiveOrdersStateFrameLayout;

    /**
     * Holds the in-flight account requests so onDestroy can dispose them; clear leaves the
     * container reusable.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ArrayList<Order> orders;
    private OrdersPageAdapter adapter;

    @OnClick(R.id.start_shopping_button)
    void onClickStartShoppingButton() {
        MainActivity.getRouter().to(Router.Screen.MAIN).navigate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events also arrive while the fragment
        // is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateBindView(View sourceView, @Nullable Bundle savedInstanceState) {

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());
        MainActivity.getBottomNavigationViewController().showBottomNavigationView();
        return sourceView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading on every start means returning to this screen always refetches the orders.
        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
    }

    private void loadOrders() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Results are observed on the main thread because both handlers touch views.
        compositeDisposable.add(ixravelApi.requestAccount(0, 45)
                .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    orders = response.getOrders();
                    List<Order> activeOrders = new ArrayList<>();

                    // Both empty-state views are hidden first so a previous load's state does not
                    // linger.
                    emptyStateLinearLayout.setVisibility(View.GONE);
                    onlyActiveOrdersStateFrameLayout.setVisibility(View.GONE);

                    // A null order list sends the user to the profile screen instead of showing
                    // any list.
                    if (orders != null) {
                        for (Order order : orders) {
                            // Every order gets the response's size-fit variants attached before
                            // the pages are built.
                            order.setSizeFitVariants(response.getSizeFitVariants());
                            if (order.isActive()) {
                                activeOrders.add(order);
                            }
                        }
                        if (orders.size() > 0) {
                            emptyStateLinearLayout.setVisibility(View.GONE);
                            // Worked cases: 3 orders all active gives one page without tabs; 3
                            // orders with none active gives one page in inactive mode; 2 of 3
                            // active gives two tabbed pages.
                            if (activeOrders.size() == orders.size()) {
                                // isAdded guards getChildFragmentManager, which throws if the
                                // response arrives after the fragment has been detached.
                                if (isAdded()) {
                                    adapter = new OrdersPageAdapter(getChildFragmentManager(), 1, false, orders);
                                    pager.setAdapter(adapter);
                                    slidingTabs.setVisibility(View.GONE);
                                }
                            } else if (activeOrders.size() == 0) {
                                if (isAdded()) {
                                    // Passing true makes the adapter map its single page to
                                    // position 1 rather than 0.
                                    adapter = new OrdersPageAdapter(getChildFragmentManager(), 1, true, orders);
                                    pager.setAdapter(adapter);
                                    slidingTabs.setVisibility(View.GONE);
                                }
                            } else {
                                if (isAdded()) {
                                    adapter = new OrdersPageAdapter(getChildFragmentManager(), 2, false, orders);
                                    pager.setAdapter(adapter);
                                    // Tabs are bound to the pager only in the mixed case and take
                                    // their titles from getPageTitle.
                                    slidingTabs.setupWithViewPager(pager);
                                    slidingTabs.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            emptyStateLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MainActivity.getRouter().to(Router.Screen.PROFILE).navigate();
                    }
                    // Dispatched after every successful response, including the redirect for a
                    // null list.
                    Store.INSTANCE.dispatch(new SetAccountResponse(response));
                    loadingProgressBar.setVisibility(View.GONE);
                }, error -> {
                    // On error only a toast with the message is shown and the views keep their
                    // previous content.
                    Toaster.show(activity(), error.getMessage(), Toast.LENGTH_SHORT);
                    loadingProgressBar.setVisibility(View.GONE);
                }));
    }

    /**
     * Both events re-run the full load on the main thread, which rebuilds the pager adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrdersPageFragment.OrderPayedWithGooglePayEvent event) {
        loadOrders();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrdersPageFragment.OrdersRefreshedEvent event) {
        loadOrders();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.profile_orders;
    }


    /**
     * Builds the pages of the orders pager: each page receives the whole order list plus a
     * position, and pageCount decides whether one or two pages exist.
     */
    public static class OrdersPageAdapter extends FragmentFixedStatePagerAdapter {
        private final int pageCount;
        private final boolean inactiveOrders;
        private final List<Order> orders;

        public OrdersPageAdapter(FragmentManager fragmentManager, int pageCount, boolean inactiveOrders, List<Order> orders) {
            super(fragmentManager);
            this.pageCount = pageCount;
            this.inactiveOrders = inactiveOrders;
            this.orders = orders;

        }

        @Override
        public Fragment getItem(int position) {
            // With only inactive orders the single page shows the "all orders" list
            return OrdersPageFragment.newInstance(inactiveOrders ? 1 : position, (ArrayList<Order>) orders);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as removed when the data set
         * changes, so all pages are re-created.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is titled as active orders and any other page as all orders; the titles are
            // visible only in the two-tab case.
            return position == 0 ? "АКТИВНЫЕ" : "ВСЕ";
        }
    }
}
