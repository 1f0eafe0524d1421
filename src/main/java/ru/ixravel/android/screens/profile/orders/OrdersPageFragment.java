/*
 * Shows one tab of the user's orders as a list, with a status, a delivery-date choice, payment
 * buttons, passport and feedback prompts, and item photos on each row. The orders and a tab
 * position arrive in the fragment arguments, filterOrders splits them by closed state, and
 * OrdersAdapter renders them. Scrolling to the end by touch fetches the next page from the API,
 * and loadOrders filters it the same way. A delivery date chosen here or announced through
 * EventBus reloads from offset zero and replaces the list. The EventBus registration from onCreate
 * and the subscriptions held in rxSubscriptions are released in onDestroy.
 */
package ru.ixravel.android.screens.profile.orders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.models.Order;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetAccountResponse;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.PayCardFragment;
import ru.ixravel.android.screens.ordering.PayUCardFragment;
import ru.ixravel.android.screens.ordering.SberCardFragment;
import ru.ixravel.android.screens.ordering.googlepay.GooglePay;
import ru.ixravel.android.screens.ordering.googlepay.GooglePayException;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.profile.HintAdapter;
import ru.ixravel.android.screens.reviews.OrderFeedbackFragment;
import ru.ixravel.android.utils.Toaster;

public class OrdersPageFragment extends ChangeDateFragment {

    private final static String EXTRA_POSITION = "extra_position";
    private final static String EXTRA_ORDERS = "extra_orders";
    /**
     * The page size sets both the limit and the step for scroll paging, so page n starts at offset
     * n * 45; the event-driven reload also uses it.
     */
    private static final int ORDERS_PAGE_SIZE = 45;

    @BindView(R.id.orders_list)
    ListView ordersListView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    private OrdersAdapter adapter;
    /**
     * Set when an account request is subscribed, and cleared on both the success and error paths
     * of loadOrders.
     */
    private boolean loading;
    private int loadedCount;
    /**
     * Zero-based index of the last page requested by scrolling. A reload from offset zero does not
     * reset it.
     */
    private int currentPage;
    private int ordersCount;
    /**
     * Only a finger-driven scroll sets this. The first layout, where every row may already be
     * visible, and programmatic scrolling therefore never trigger a page load.
     */
    private boolean userScrolled;
    /**
     * Holds the Google Pay subscriptions made by the adapter, so they can be disposed together in
     * onDestroy.
     */
    private final CompositeDisposable rxSubscriptions = new CompositeDisposable();


    /**
     * Both keys are required. onCreateBindView reads the list, and filterOrders reads the position
     * each time it runs, including for pages fetched later.
     */
    public static OrdersPageFragment newInstance(int position, ArrayList<Order> orders) {

        OrdersPageFragment f = new OrdersPageFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_POSITION, position);
        args.putParcelableArrayList(EXTRA_ORDERS, orders);
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_orders_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. The bus calls onEvent on the main thread
        // because the handler is annotated with ThreadMode.MAIN.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateBindView(View v, Bundle savedInstanceState) {

        // The initial list is filtered once here; later pages are filtered inside loadOrders with
        // the same rule.
        List<Order> allOrders = filterOrders(getArguments().getParcelableArrayList(EXTRA_ORDERS));

        setupContentSwipeRefreshLayout();

        if (allOrders != null && allOrders.size() > 0) {
            ordersListView.setVisibility(View.VISIBLE);
        } else {
            ordersListView.setVisibility(View.GONE);
        }

        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // ArrayAdapter default.
        adapter = new OrdersAdapter(activity(), 0, GooglePay.getInstance(ixravelApi));
        adapter.addAll(allOrders);
        ordersListView.setAdapter(adapter);
        ordersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch scroll arms paging; flings that follow a touch keep the flag set
                // until the end is reached.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last row is visible, e.g. 5 visible rows starting at 40 out
                // of 45. Resetting the flag first means one gesture asks for at most one page. The
                // first trigger raises currentPage to 1 and loads offset 45 with limit 45.
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    userScrolled = false;
                    currentPage++;
                    loadOrders(currentPage * ORDERS_PAGE_SIZE, ORDERS_PAGE_SIZE);
                }
            }
        });
        // A row click opens the order screen with the id of the order at that adapter position.
        ordersListView.setOnItemClickListener((parent, view, position, id) ->
                MainActivity.getRouter().to(Router.Screen.ORDER)
                        .withArguments(new OrderFragment.OrderFragmentArguments(adapter.getItem(position).getId()))
                        .navigate()
        );
        return v;
    }

    private void setupContentSwipeRefreshLayout() {
        // The indicator is stopped at once, and the refresh itself is only posted as
        // OrdersRefreshedEvent on the default bus.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            EventBus.getDefault().post(new OrdersRefreshedEvent());
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription but leaves the container reusable.
        rxSubscriptions.clear();
        EventBus.getDefault().unregister(this);
    }

    static final class OrdersRefreshedEvent {
    }

    /**
     * Posted on the default bus once a Google Pay payment for an order completes.
     */
    static final class OrderPayedWithGooglePayEvent {
    }

    public class OrdersAdapter extends ArrayAdapter<Order> {

        private final GooglePay googlePay;

        OrdersAdapter(Context context, int resourceId, GooglePay googlePay) {
            super(context, resourceId);
            this.googlePay = googlePay;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // hands its holder back. A holder keeps whatever the previous order set, so every
            // branch below sets visibility, text and listeners for both outcomes.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.profile_orders_page_item, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Order item = getItem(position);

            // SRC_IN tints only the icon's opaque pixels with the colour from getStateColor.
            holder.icon.getDrawable().setColorFilter(getStateColor(item), PorterDuff.Mode.SRC_IN);
            holder.orderId.setText("№" + item.getId());
            holder.orderStatus.setText(item.getNewStateMessage());

            if (item.getDeliveryIntervals() != null && item.getDeliveryIntervals().size() > 0) {
                holder.shippingDateWithTimeSpinner.setVisibility(View.VISIBLE);
                // The spinner lists a copy of the order's intervals with one extra entry from
                // fakeDeliveryIntervals appended last. The real entries keep their original
                // indexes, which onItemSelected relies on.
                final HintAdapter adapter = new HintAdapter(getContext(), new ArrayList<>(item.getDeliveryIntervals()), android.R.layout.simple_spinner_item);
                adapter.add(DeliveryIntervals.fakeDeliveryIntervals());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.shippingDateWithTimeSpinner.setAdapter(adapter);
                // The initial selection is adapter.getCount(), and the listener ignores exactly
                // that position. The selection made while binding therefore never opens the
                // dialog, and any other position indexes the order's interval list.
                holder.shippingDateWithTimeSpinner.setSelection(adapter.getCount());
                holder.shippingDateWithTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position != adapter.getCount()) {
                            DeliveryIntervals intervals = item.getDeliveryIntervals().get(position);
                            DialogFragment dateConfirmDialog = DateConfirmDialog.newInstance(
                                    intervals.getValue(),
                                    intervals.getLabel(),
                                    item.getId());
                            // The dialog gets the interval's value and label and the order id,
                            // with this fragment as target under request code 101.
                            dateConfirmDialog.setTargetFragment(OrdersPageFragment.this, 101);
                            dateConfirmDialog.show(getFragmentManager(), null);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                holder.shippingDateWithTimeSpinner.setVisibility(View.GONE);
            }

            // A null getStateColor() matches neither colour, so the delivery date is hidden, as
            // the icon colour method also tolerates null.
            if ("YELLOW".equals(item.getStateColor()) || "ORANGE".equals(item.getStateColor())) {
                holder.deliveryDate.setVisibility(View.VISIBLE);
                // Three cases, in priority order: a fixed shipping date is shown in black.
                // Otherwise, if intervals exist, a red prompt points to the spinner. Otherwise the
                // estimated delivery date is shown in black.
                if (!TextUtils.isEmpty(item.getShippingDateWithTime())) {
                    holder.deliveryDate.setTextColor(Color.BLACK);
                    holder.deliveryDate.setText("Доставка: " + item.getShippingDateWithTime());
                } else if (item.getDeliveryIntervals() != null && item.getDeliveryIntervals().size() > 0) {
                    holder.deliveryDate.setTextColor(Color.parseColor("#bc003c"));
                    holder.deliveryDate.setText("Уточните дату доставки:");
                } else {
                    holder.deliveryDate.setTextColor(Color.BLACK);
                    holder.deliveryDate.setText("Доставка: ориентировочно " + item.getDeliveryDate());
                }
            } else {
                holder.deliveryDate.setVisibility(View.GONE);
            }

            String state = item.getState();
            String newState = item.getNewState();

            // The state field wins when present, and newState is read only when state is null.
            // Awaiting payment replaces the status text with the price and shows the card and
            // Google Pay setup.
            if (state != null) {
                if (state.equals("PAYMENT_MONEY_WAIT")) {
                    holder.orderStatus.setText(createOrderPriceString(item));
                    holder.paymentButtonLinearLayout.setVisibility(View.VISIBLE);
                    holder.payCard.setOnClickListener(v -> showCardPayment(item));
                    setupGooglePayButton(holder.payCard, holder.googlePayImageButton, item);
                } else {
                    holder.paymentButtonLinearLayout.setVisibility(View.GONE);
                }
            } else {
                if (newState.equals("PAYMENT_MONEY_WAIT")) {
                    holder.orderStatus.setText(createOrderPriceString(item));
                    holder.paymentButtonLinearLayout.setVisibility(View.VISIBLE);
                    holder.payCard.setOnClickListener(v -> showCardPayment(item));
                    setupGooglePayButton(holder.payCard, holder.googlePayImageButton, item);
                } else {
                    holder.paymentButtonLinearLayout.setVisibility(View.GONE);
                }
            }

            // This runs after the payment branch, so an active order whose phone is not yet
            // confirmed shows the awaiting-confirmation text instead of the price or state
            // message.
            if (item.isActive() && item.getSmsConfirmData() != null && !item.getSmsConfirmData().getPhoneInfo().getConfirmed()) {
                holder.orderStatus.setText("Ожидает подтверждения");
            }

            // Unlike the payment check, this test reads newState only, whatever state holds.
            if (item.getNewState().equals("NEED_PASSPORT_DATA")) {
                holder.needPassport.setVisibility(View.VISIBLE);
                holder.needPassport.setOnClickListener(v -> showNeedPassportFragment());
            } else {
                holder.needPassport.setVisibility(View.GONE);
            }

            // The feedback prompt is toggled as a whole layout, while the click listener sits on
            // the button inside it.
            if (item.getCouldBeAskedForFeedback()) {
                holder.orderFeedbackLayout.setVisibility(View.VISIBLE);
                holder.orderFeedback.setOnClickListener(v -> showOrderFeedbackFragment(item.getId()));
            } else {
                holder.orderFeedbackLayout.setVisibility(View.GONE);
            }

            // Cleared first so that a recycled row does not keep the photos of the order it showed
            // before.
            holder.items.removeAllViews();

            for (final ItemsOrder itemsOrder :
                    item.getItems()) {
                holder.items.addView(getItemPhoto(holder.items, itemsOrder));
            }
            return convertView;
        }

        private void showNeedPassportFragment() {
            MainActivity.getRouter()
                    .to(Router.Screen.NEED_PASSPORT)
                    .navigate();
        }

        private void showOrderFeedbackFragment(long orderId) {
            MainActivity.getRouter()
                    .to(Router.Screen.ORDER_FEEDBACK)
                    .withArguments(new OrderFeedbackFragment.OrderFeedbackFragmentArguments(orderId))
                    .navigate();
        }

        private View getItemPhoto(ViewGroup parent, final ItemsOrder item) {
            // Inflates one tile per ordered item. A click records the source screen as a
            // Crashlytics custom key, then opens the product card by SKU number with a slide-in
            // animation.
            final View view = LayoutInflater.from(activity()).inflate(R.layout.orders_list_item_layout, parent, false);
            ImageLoader.INSTANCE.load(item.getImg(), view.findViewById(R.id.item_img));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "OrdersAdapter");
                    MainActivity.getRouter()
                            .to(Router.Screen.PRODUCT)
                            .withArguments(new ProductCardFragmentArguments(item.getSkuNumber()))
                            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                            .navigate();
                }
            });
            return view;
        }

        private void showCardPayment(Order order) {
            // The label is the formatted total, a space, then the currency; the %1$s format
            // returns that concatenated string unchanged.
            String price = String.format("%1$s", order.getTotalPrice().getFormat() + " " + order.getTotalPrice().getCurrency());
            BaseFragment fragment;
            // The payment method string picks the card screen. PAYU and SBERBANK have dedicated
            // screens, and any other value falls back to PayCardFragment. The chosen screen is
            // shown without a back-stack entry.
            switch (order.getPaymentMethod()) {
                case "PAYU":
                    fragment = PayUCardFragment.newInstance(order.getId(), price, order.getPaymentMethod());
                    break;
                case "SBERBANK":
                    fragment = SberCardFragment.newInstance(order.getId(), price, order.getPaymentMethod());
                    break;
                default:
                    fragment = PayCardFragment.newInstance(order.getId(), price, order.getPaymentMethod());
            }
            activity().fragmentController.showWithoutBackStack(fragment);
        }

        /**
         * A null order or colour gives the same colour as RED. Any value not listed, including
         * YELLOW, falls to the default. The GREEN value has eight hex digits, so its first pair is
         * the alpha.
         */
        private int getStateColor(Order item) {
            if (item == null || item.getStateColor() == null)
                return Color.parseColor("#d50000");
            switch (item.getStateColor()) {
                case "RED":
                    return Color.parseColor("#d50000");
                case "ORANGE":
                    return Color.parseColor("#ff9705");
                case "GREEN":
                    return Color.parseColor("#de28b84a");
                default:
                    return Color.parseColor("#ffd966");
            }
        }

        private String createOrderPriceString(Order order) {
            return String.format("Ожидает оплаты: %s %s", order.getTotalPrice().getFormat(), order.getTotalPrice().getCurrency());
        }

        private void setupGooglePayButton(Button payButtonView, ImageButton googlePayButton, Order order) {
            // On tap, card selection completes first, and its result is dropped by ignoreElement.
            // Payment then runs with the order id as a string and the total value. Success posts
            // OrderPayedWithGooglePayEvent. A GooglePayException shows its own message, and any
            // other error shows a generic toast.
            googlePayButton.setOnClickListener(view ->
                    rxSubscriptions.add(
                            googlePay.selectCard(getActivity(), order.getTotalPrice().getValue())
                                    .ignoreElement()
                                    .andThen(googlePay.pay(Long.toString(order.getId()), order.getTotalPrice().getValue()))
                                    .subscribe(
                                            () -> EventBus.getDefault().post(new OrderPayedWithGooglePayEvent()),
                                            err -> {
                                                err.printStackTrace();
                                                if (err instanceof GooglePayException)
                                                    Toast.makeText(getContext(),
                                                            err.getMessage(),
                                                            Toast.LENGTH_SHORT).show();
                                                else
                                                    Toast.makeText(getContext(),
                                                            "При оплате с помощью Google Pay произошла ошибка",
                                                            Toast.LENGTH_SHORT).show();
                                            }
                                    )
                    )
            );


            // Readiness is checked on every bind of an awaiting-payment row. When the answer
            // arrives, the card button is shown, and the Google Pay button appears only if the
            // device is ready and abService has Google Play enabled. On error, neither button's
            // visibility changes.
            rxSubscriptions.add(
                    googlePay.isReadyToPay().observeOn(AndroidSchedulers.mainThread()).subscribe(ready -> {
                        payButtonView.setVisibility(View.VISIBLE);
                        if (ready && abService.hasGooglePlayEnabled()) {
                            googlePayButton.setVisibility(View.VISIBLE);
                        } else {
                            googlePayButton.setVisibility(View.GONE);
                        }
                    }, Throwable::printStackTrace)
            );
        }

        /**
         * Holds one row's views, found once per inflated row and reused through the view's tag.
         */
        public class ViewHolder {

            View view;

            @BindView(R.id.order_status_icon)
            ImageView icon;

            @BindView(R.id.order_id)
            TextView orderId;

            @BindView(R.id.order_status)
            TextView orderStatus;

            @BindView(R.id.delivery_date)
            TextView deliveryDate;

            @BindView(R.id.choose_shipping_date_with_time)
            Spinner shippingDateWithTimeSpinner;

            @BindView(R.id.payment_buttons_linear_layout)
            LinearLayout paymentButtonLinearLayout;

            @BindView(R.id.pay_card)
            Button payCard;

            @BindView(R.id.google_pay_image_button)
            ImageButton googlePayImageButton;

            @BindView(R.id.need_passport)
            Button needPassport;

            @BindView(R.id.items)
            LinearLayout items;

            @BindView(R.id.order_feedback)
            Button orderFeedback;

            @BindView(R.id.order_feedback_layout)
            View orderFeedbackLayout;

            public ViewHolder(View view) {
                this.view = view;
                // ButterKnife.bind creates the generated binding, which fills every @BindView
                // field from this row view.
                ButterKnife.bind(this, view);
            }
        }
    }

    // Position 0 keeps orders outside the closed states; position 1 gets the whole list back.
    private List<Order> filterOrders(final ArrayList<Order> orderList) {
        // The input is iterated directly, so it must not be null. Both position 0 and position 1
        // walk the whole list.
        final List<Order> filteredOrders = new ArrayList<>();
        for (final Order order : orderList) {
            final String state = order.getState();
            final String newState = order.getNewState();

            // An order is kept when the negated condition holds: closed and position 1, or not
            // closed and position 0. For example, CANCELED at position 0 makes both sides false,
            // so it is skipped, while PAYMENT_MONEY_WAIT at position 0 is kept.
            if (state != null) {
                if (!(((state.equals("CANCELED") ||
                        state.equals("CANCELED_TEST") ||
                        state.equals("LOST_ON_LOGISTIC") ||
                        state.equals("REJECT_ON_DELIVERY") ||
                        state.equals("RETURN") ||
                        state.equals("DISPATCHED"))
                        && getArguments().getInt(EXTRA_POSITION) == 1) ||
                        (getArguments().getInt(EXTRA_POSITION) == 0 && (!state.equals("CANCELED") &&
                                !state.equals("CANCELED_TEST") &&
                                !state.equals("LOST_ON_LOGISTIC") &&
                                !state.equals("REJECT_ON_DELIVERY") &&
                                !state.equals("RETURN") &&
                                !state.equals("DISPATCHED")))))
                    continue;
                filteredOrders.add(order);
            } else {
                // The same rule applied to newState, used only when state is null.
                if (!(((newState.equals("CANCELED") ||
                        newState.equals("CANCELED_TEST") ||
                        newState.equals("LOST_ON_LOGISTIC") ||
                        newState.equals("REJECT_ON_DELIVERY") ||
                        newState.equals("RETURN") ||
                        newState.equals("DISPATCHED"))
                        && getArguments().getInt(EXTRA_POSITION) == 1) ||
                        (getArguments().getInt(EXTRA_POSITION) == 0 &&
                                (!newState.equals("CANCELED") &&
                                        !newState.equals("CANCELED_TEST") &&
                                        !newState.equals("LOST_ON_LOGISTIC") &&
                                        !newState.equals("REJECT_ON_DELIVERY") &&
                                        !newState.equals("RETURN") &&
                                        !newState.equals("DISPATCHED"))))) {
                    continue;
                }
                filteredOrders.add(order);
            }
        }

        return getArguments().getInt(EXTRA_POSITION) == 1 ? orderList : filteredOrders;
    }

    private void loadOrders(int offset, int limit) {
        // doOnSubscribe marks loading before the request is sent. Results are observed on the main
        // thread because they touch the adapter and views.
        ixravelApi.requestAccount(offset, limit).doOnSubscribe(disposable -> {
                    loading = true;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                            // The response reaches the shared store before any list handling, so
                            // store subscribers get the account data even when this page holds no
                            // orders.
                            Store.INSTANCE.dispatch(new SetAccountResponse(response));

                            ordersCount = response.getOrdersCount();

                            // Advances by the requested limit, not by the number of orders
                            // returned.
                            loadedCount = loadedCount + limit;

                            if (response.getOrders() != null && response.getOrders().size() > 0) {

                                // A first-page response replaces the adapter contents; later pages
                                // append to them. Both are filtered with the same tab rule as the
                                // initial list.
                                if (offset == 0) {
                                    adapter.clear();
                                }
                                adapter.addAll(filterOrders(response.getOrders()));
                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty later page leaves the list untouched; only an empty
                                // first page hides it.
                                if (offset == 0) {
                                    ordersListView.setVisibility(View.GONE);
                                }
                            }

                            // Both outcomes hide the progress bar and clear loading, so neither
                            // stays set after a response.
                            loadingProgressBar.setVisibility(View.GONE);
                            loading = false;
                        },
                        e -> {
                            Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                            loadingProgressBar.setVisibility(View.GONE);
                            loading = false;
                        });
    }

    @Override
    public void reload() {
        // Re-renders the current rows without fetching. For example, after a failed date change
        // each spinner returns to its initial selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTimeToOrder(String date, String time, long orderId) {
        // Only the time and the order id are sent, and ignoreElement drops the response body.
        // Success reloads the first 100 orders, replacing the adapter contents; failure shows the
        // error and re-renders the rows.
        ixravelApi.requestSelectDeliveryDate(time, orderId)
                .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    loadOrders(0, 100);
                    loadingProgressBar.setVisibility(View.GONE);
                }, e -> {
                    Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                    loadingProgressBar.setVisibility(View.GONE);
                    reload();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderFragment.DeliveryDateChangedEvent event) {
        // A delivery-date change announced by the order screen reloads the first page of 45,
        // replacing the current list.
        loadOrders(0, ORDERS_PAGE_SIZE);
    }
}
