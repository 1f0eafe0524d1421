/*
 * Shows one order's details in a ListView: the order's items are the rows, a header holds status,
 * payment and delivery-date controls, and a footer holds delivery, address, price, tracking and
 * return details. The fragment starts either with a full Order from its arguments, which it
 * renders at once, or with only an ID, in which case loadOrder fetches the order and then calls
 * render; render first fills the header through fillHeaderView. User actions such as cancelling,
 * paying, picking a date, changing the address or leaving reviews go through ixravelApi, and most
 * of these subscriptions are kept in compositeDisposable until onDestroy. An address change comes
 * back through setAddress, which may ask for an interval through setDeliveryInterval; both paths
 * end in updateOrder, which reloads the order. EventBus events, registered in onCreate, either
 * hide the review block or trigger a reload.
 */
package ru.ixravel.android.screens.profile.orders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.models.Order;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.user.AccountResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetIsFromSplitOrders;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.PayCardFragment;
import ru.ixravel.android.screens.ordering.PayUCardFragment;
import ru.ixravel.android.screens.ordering.SberCardFragment;
import ru.ixravel.android.screens.ordering.SmsConfirmPhoneDialogFragment;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.ChooseAddressListener;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragmentArguments;
import ru.ixravel.android.screens.ordering.googlepay.GooglePay;
import ru.ixravel.android.screens.ordering.googlepay.GooglePayException;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.profile.HintAdapter;
import ru.ixravel.android.screens.profile.orders.adapters.OrderAdapter;
import ru.ixravel.android.screens.reviews.OrderFeedbackFragment;
import ru.ixravel.android.screens.reviews.ReviewProductsFragment;
import ru.ixravel.android.screens.user.order.ChooseDeliveryIntervalListener;
import ru.ixravel.android.screens.user.order.DeliveryIntervalsFragment;
import ru.ixravel.android.screens.user.order.PickupPoint;
import ru.ixravel.android.screens.user.order.PickupPointDetailsFragmentArguments;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.TimeConverter;
import ru.ixravel.android.utils.Toaster;
import ru.ixravel.android.utils.ViewUtils;

public class OrderFragment extends ChangeDateFragment implements ChooseAddressListener, ChooseDeliveryIntervalListener {

    @BindView(R.id.items) ListView items;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;

    /**
     * Bundle key for the parcelable Order. The ID-only factory stores its value under a separate
     * literal key, and onCreate reads whichever one is present.
     */
    private static final String ORDER = "order";
    /**
     * Order state in which render shows the tracking and refund-form blocks; in any other state
     * those blocks are hidden.
     */
    private static final String LOGISTIC_PENDING = "LOGISTIC_PENDING";

    /**
     * Null until the order is known: it is set from the arguments, by loadOrder, or cleared by
     * showNeedPassportFragment. orderId, by contrast, is always set in onCreate.
     */
    private Order order;
    private long orderId;
    /**
     * Both views are inflated once in onCreateBindView and reused by every render, which looks up
     * their children again each time.
     */
    private View headerView;
    private View footerView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Footer and header views cached by render and fillHeaderView so that setTimeToOrder and
     * setDeliveryAttention can reach them later; those methods therefore rely on render having
     * run.
     */
    private TextView deliveryAmount;
    private TextView deliveryAttentionBeforeLabel;
    private TextView deliveryAttentionAfterLabel;
    private TextView deliveryAttentionBefore;
    private TextView deliveryAttentionAfter;
    private TextView deliveryDateText;
    private Spinner deliveryDateSpinner;

    /**
     * Created only when the order has delivery intervals; reload and setTimeToOrder use it
     * afterwards.
     */
    private HintAdapter hintAdapter;
    /**
     * The last interval and date index picked in DeliveryIntervalsFragment, handed back to that
     * screen the next time it opens so the previous choice is preselected.
     */
    private DeliveryIntervals chosenInterval;
    private int dateIndex;
    /**
     * Set only after the server accepts an address change; updateOrder sends it along with the
     * chosen interval.
     */
    private Address newAddress;

    /**
     * Builds the fragment from a full Order, so onCreateBindView renders straight away without a
     * network call.
     */
    public static OrderFragment newInstance(Order order) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle data = new Bundle();
        data.putParcelable(ORDER, order);
        orderFragment.setArguments(data);

        return orderFragment;
    }

    /**
     * Builds the fragment from an ID alone; onCreateBindView then sees a null order and fetches it
     * with loadOrder.
     */
    public static OrderFragment newInstance(long orderId) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle data = new Bundle();
        data.putLong("af_order_id", orderId);
        orderFragment.setArguments(data);

        return orderFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null here because both factories set a Bundle. getParcelable
        // returns null when the ID-only factory was used, which selects the else branch.
        order = getArguments().getParcelable(ORDER);
        if (order != null) {
            orderId = order.getId();
        } else {
            orderId = getArguments().getLong("af_order_id");
        }
        // Registration here is paired with unregister in onDestroy. The two @Subscribe methods run
        // on the main thread because of ThreadMode.MAIN.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposes the pending requests so that their callbacks do not touch views or the activity
        // after the fragment is gone.
        compositeDisposable.clear();
    }

    /**
     * Redraws the date spinner, for example after a failed date change, so it shows its current
     * items again. This relies on hintAdapter, which fillHeaderView creates.
     */
    @Override
    public void reload() {
        hintAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the chosen delivery date for the order. On success it writes the label into the footer
     * text and the header date, returns the spinner to its hint, and posts
     * DeliveryDateChangedEvent. On failure it shows the error message and calls reload.
     */
    @Override
    public void setTimeToOrder(String dateLabel, String date, long orderId) {
        compositeDisposable.add(
                ixravelApi.requestSelectDeliveryDate(date, orderId)
                        .doOnSubscribe(disposable -> {
                            // The loading dialog opens when the request is subscribed and is
                            // dismissed in both the success and the error branch.
                            activity().dialogController.show(R.string.loading);
                        })
                        .ignoreElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            deliveryDateText.setVisibility(View.VISIBLE);
                            deliveryDateText.setText(dateLabel);
                            ((TextView) headerView.findViewById(R.id.delivery_date)).setText(dateLabel);
                            // Puts the spinner back on the same position that fillHeaderView
                            // selects at start; its listener ignores that position, so no new
                            // confirmation dialog opens.
                            deliveryDateSpinner.setSelection(hintAdapter.getCount());

                            activity().dialogController.dismiss();
                            // Lets other subscribers know the date changed so they can refresh
                            // their own data.
                            EventBus.getDefault().post(new DeliveryDateChangedEvent());
                        }, e -> {
                            Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                            activity().dialogController.dismiss();
                            reload();
                        })
        );
    }

    /**
     * Posted once every product has a review; hides the review entry without reloading the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllProductsReviewedEvent(ReviewProductsFragment.AllProductsReviewedEvent event) {
        headerView.findViewById(R.id.review_products_relative_layout).setVisibility(View.GONE);
    }

    /**
     * After feedback is sent, the whole order is fetched again so the header drops the feedback
     * prompt and shows the server's new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderHasFeedbackEvent(OrderFeedbackFragment.OrderHasFeedbackEvent event) {
        loadOrder();
    }

    /**
     * Package-private, so other classes in this package can trigger the cancellation, such as a
     * dialog that has this fragment as its target. It uses order.getId(), so order must be loaded.
     * On success it sends a refund event to both analytics trackers with the order ID, closes the
     * dialog and goes back twice.
     */
    void cancelOrder() {
        compositeDisposable.add(
                ixravelApi.requestCancelOrder(order.getId())
                        .doOnSubscribe(disposable -> {
                            activity().dialogController.show(R.string.loading);
                        })
                        .toCompletable()
                        .subscribe(() -> {
                            Bundle firebaseData = new Bundle();
                            firebaseData.putLong("order_ID", order.getId());
                            HashMap<String, Object> appsFlyerValues = new HashMap<>();
                            appsFlyerValues.put("order_ID", order.getId());
                            firebaseTrackEvent("purchase_refund", firebaseData);
                            appsFlyerTrackEvent("purchase_refund", appsFlyerValues);

                            activity().dialogController.dismiss();
                            // back() is called twice, leaving two navigation steps instead of one.
                            MainActivity.getRouter().back();
                            MainActivity.getRouter().back();
                        }, e -> {
                            activity().dialogController.dismiss();
                            Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                        })
        );
    }

    /**
     * Maps the order's state-colour name to a colour for the header strip. Only GREEN, ORANGE and
     * RED have their own value; YELLOW and any other name use the default branch.
     */
    private int getStateColor() {
        switch (order.getStateColor()) {
            case "GREEN":
                return Color.parseColor("#de28b84a");
            case "ORANGE":
                return Color.parseColor("#ff9705");
            case "RED":
                return Color.parseColor("#d50000");
            default:
                return Color.parseColor("#ffd966");
        }
    }

    /**
     * Opens the card-payment screen that matches the payment method: PAYU and SBERBANK each get
     * their own fragment, and every other method uses PayCardFragment. The total is passed as
     * display text made of the price's format and currency joined by a space.
     */
    private void showCardPayment(Order order) {
        String totalAmount = String.format(
                "%1$s",
                order.getTotalPrice().getFormat() + " " + order.getTotalPrice().getCurrency()
        );
        BaseFragment fragment;
        switch (order.getPaymentMethod()) {
            case "PAYU":
                fragment = PayUCardFragment.newInstance(orderId, totalAmount, order.getPaymentMethod());
                break;
            case "SBERBANK":
                fragment = SberCardFragment.newInstance(orderId, totalAmount, order.getPaymentMethod());
                break;
            default:
                fragment = PayCardFragment.newInstance(orderId, totalAmount, order.getPaymentMethod());
        }

        // The payment screen is shown without a back-stack entry, so going back from it does not
        // come back to this entry.
        activity().fragmentController.showWithoutBackStack(fragment);
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        // getFragmentManager() is null once the fragment is detached, so a late tap on the back
        // arrow does nothing.
        toolbar.setNavigationOnClickListener(v -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Opens the address list with this fragment as its target, so the chosen address can come back
     * through setAddress.
     */
    private void changeAddress(List<Address> addresses) {
        MainActivity.getRouter().to(Router.Screen.DELIVERY_ADDRESSES)
                .withArguments(new DeliveryAddressesFragmentArguments(addresses, null))
                .withTargetFragment(this)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        setupToolbar();
        toolbar.setTitle("Заказ № " + orderId);

        footerView = LayoutInflater.from(activity()).inflate(R.layout.fragment_order_list_items_footer, null, false);
        // Header and footer are added as non-selectable views before render sets the adapter. They
        // take up list positions 0 and last, which is why the item click in render subtracts one.
        items.addFooterView(footerView, null, false);
        headerView = LayoutInflater.from(activity()).inflate(R.layout.fragment_order_list_items_header, null, false);
        items.addHeaderView(headerView, null, false);
        // A null order means the ID-only factory was used, or showNeedPassportFragment cleared the
        // order before the view was rebuilt; in both cases the order is fetched fresh.
        if (order == null) {
            loadOrder();
        } else {
            render();
        }

        return view;
    }

    /**
     * Fills the header and footer from the current order and attaches a new item adapter. It runs
     * on first display, after every loadOrder and after phone confirmation, so each call sets the
     * listeners again.
     */
    private void render() {
        fillHeaderView(headerView);

        OrderAdapter adapter = new OrderAdapter(activity(), order.getItems());
        items.setAdapter(adapter);

        // The list has a header view, so adapter positions are shifted by one
        items.setOnItemClickListener((parent, view, position, id) -> {
            getProduct(adapter.getItem(position - 1));
        });

        TextView orderIdTextView = footerView.findViewById(R.id.order_id);
        TextView orderDateTextView = footerView.findViewById(R.id.order_date);
        orderIdTextView.setText("№" + orderId);
        orderDateTextView.setText(TimeConverter.convert(order.getCreationDate(), "dd MMMM yyyy, HH:mm"));
        // Kept as a field because setTimeToOrder replaces this text after a successful date
        // change.
        deliveryDateText = footerView.findViewById(R.id.delivery_date_text);
        deliveryDateText.setText(getDeliveryDate());
        TextView deliveryMethod = footerView.findViewById(R.id.delivery_method);
        TextView paymentMethod = footerView.findViewById(R.id.payment_method);
        deliveryAmount = footerView.findViewById(R.id.delivery_amount);
        deliveryAttentionBeforeLabel = footerView.findViewById(R.id.delivery_attention_before_label);
        deliveryAttentionAfterLabel = footerView.findViewById(R.id.delivery_attention_after_label);
        deliveryAttentionBefore = footerView.findViewById(R.id.delivery_attention_before);
        deliveryAttentionAfter = footerView.findViewById(R.id.delivery_attention_after);
        // Without a delivery option, the method shows a "needs clarification" text and the
        // delivery amount and its label are hidden. Otherwise setDeliveryAttention chooses between
        // the split and single price display.
        if (order.getDelivery() == null || order.getDelivery().getOption() == null) {
            deliveryMethod.setText("Требуется уточнение");
            deliveryAmount.setVisibility(View.GONE);
            footerView.findViewById(R.id.delivery_amount_label).setVisibility(View.GONE);
        } else {
            deliveryMethod.setText(order.getDelivery().getOption().getName());
            setDeliveryAttention(order.getOwnDelivery(), order.getOwnDeliveryBefore(), order.getOwnDeliveryAfter(), order.getAmountDeliveryIncludingVat());
        }

        // Only the exact value "COD" gets the pay-on-receipt text; every other method is shown as
        // prepayment.
        paymentMethod.setText(order.getPaymentMethod().equals("COD") ?
                "Наличными или картой при получении" : "Предоплата");

        TextView username = footerView.findViewById(R.id.username);
        TextView paymentAddress = footerView.findViewById(R.id.payment_address);
        TextView phone = footerView.findViewById(R.id.phone);
        username.setText(order.getAddressDelivery().getClient());
        // A missing street shows the clarification text. When the order allows an address change,
        // the street gets an inline edit icon, and tapping it fetches the addresses the order may
        // move to.
        if (order.getAddressDelivery().getFormattedStreet() == null) {
            paymentAddress.setText("Требуется уточнение");
        } else {
            if (order.getCanChangeAddress()) {
                StringUtils.setEditInlineIcon(
                        order.getAddressDelivery().getFormattedStreet(),
                        paymentAddress,
                        getActivity()
                );

                paymentAddress.setOnClickListener(v -> loadAddressesForChange());
            } else {
                paymentAddress.setText(order.getAddressDelivery().getFormattedStreet());
            }
        }
        phone.setText(order.getPhoneNo1());

        TextView itemAmount = footerView.findViewById(R.id.items_amount);
        TextView discountLabel = footerView.findViewById(R.id.discount_label);
        TextView discount = footerView.findViewById(R.id.discount);
        ItemPrice allDiscountsAmount = order.getAllDiscountsAmount();
        // The discount row is made visible only when a discount amount exists; otherwise its
        // visibility is left as the layout defines it.
        if (allDiscountsAmount != null) {
            discount.setVisibility(View.VISIBLE);
            discountLabel.setVisibility(View.VISIBLE);
            discountLabel.setText("Cкидка");
            discount.setText("-" + String.format("%1$s", order.getAllDiscountsAmount().getFormat() + " " + order.getAllDiscountsAmount().getCurrency()));
        }
        itemAmount.setText(StringUtils.formSum(order.getCost()));

        TextView totalAmount = footerView.findViewById(R.id.total_amount);
        String totalAmountStr = String.format(
                "%1$s",
                order.getTotalPrice().getFormat() + " " + order.getTotalPrice().getCurrency()
        );
        totalAmount.setText(totalAmountStr);

        // The tap is recorded in both analytics trackers with the order ID before the help centre
        // opens.
        footerView.findViewById(R.id.call_clickable_view).setOnClickListener(view -> {
            Bundle firebaseData = new Bundle();
            firebaseData.putLong("order_ID", orderId);
            HashMap<String, Object> appsFlyerValues = new HashMap<>();
            appsFlyerValues.put("order_ID", orderId);
            firebaseTrackEvent("call_order", firebaseData);
            appsFlyerTrackEvent("call_order", appsFlyerValues);

            displayContactSupportOptions();
        });

        AccountResponse accountResponse = Store.INSTANCE.getState().getAccountResponse();
        if (accountResponse != null) {
            // Boolean.TRUE.equals treats a null flag as false, so the cancel button appears only
            // when both the account and the order explicitly allow it.
            if (Boolean.TRUE.equals(accountResponse.getEnableCancelButton()) && Boolean.TRUE.equals(order.getShowCancelButton())) {
                TextView cancelOrderButton = footerView.findViewById(R.id.cancel_order);
                cancelOrderButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setOnClickListener(view -> {
                    CancelConfirmDialog cancelConfirmDialog = new CancelConfirmDialog();
                    // Sets this fragment as the dialog's target so the dialog can reach back to
                    // it, for example to cancelOrder.
                    cancelConfirmDialog.setTargetFragment(this, 101);
                    activity().fragmentController.showDialog(cancelConfirmDialog);
                });
            }
        }

        TextView returnButton = footerView.findViewById(R.id.return_button);
        // The click listener is always attached, but the button is made visible only further down,
        // when the order could be returned.
        returnButton.setOnClickListener((v) -> MainActivity.getRouter().to(Router.Screen.RETURN_ORDER)
                .withArguments(new ReturnOrderFragment.ReturnOrderFragmentArguments(orderId))
                .navigate());

        footerView.findViewById(R.id.copy_order_id_button).setOnClickListener((v) -> {
            // The fragment may already be detached when the tap arrives; in that case, or when
            // there is no clipboard service, nothing is copied.
            if (getContext() == null) return;

            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) return;

            ClipData clip = ClipData.newPlainText("orderId", Long.toString(this.orderId));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Номер заказа скопирован", Toast.LENGTH_SHORT).show();
        });

        // Pickup-point orders show the delivery method and the pickup address as blue, link-like
        // text. The label switches to the pickup-point address, and two overlay views are shown
        // that open the point's details and a walking route.
        if (order.getFullPvzInfo() != null) {
            deliveryMethod.setTextColor(Color.parseColor("#0000EE"));

            TextView paymentAddressPlaceholder = footerView.findViewById(R.id.payment_address_label);
            paymentAddressPlaceholder.setText("Адрес пункта выдачи");
            paymentAddress.setText(order.getFullPvzInfo().getAddress());

            paymentAddress.setTextColor(Color.parseColor("#0000EE"));

            // Types not listed in the switch keep UNKNOWN and the generic name. Type "OWN" is
            // split further by getShop into a shop or a pickup point.
            PickupPoint.Type pvzType = PickupPoint.Type.UNKNOWN;
            String pvzName = "Пункт вывоза заказов";
            switch (order.getFullPvzInfo().getType()) {
                case "BOXBERRY":
                    pvzType = PickupPoint.Type.BOXBERRY;
                    pvzName = "Пункт выдачи Boxberry";
                    break;
                case "CDEK":
                    pvzType = PickupPoint.Type.CDEK;
                    pvzName = "Пункт выдачи СДЭК";
                    break;
                case "HERMES":
                    pvzType = PickupPoint.Type.HERMES;
                    pvzName = "Пункт выдачи Hermes";
                    break;
                case "SVYAZNOY":
                    pvzType = PickupPoint.Type.SVYAZNOY;
                    pvzName = "Пункт выдачи Связной";
                    break;
                case "OWN":
                    if (order.getFullPvzInfo().getShop()) {
                        pvzType = PickupPoint.Type.IXRAVEL;
                        pvzName = "Магазин IXRAVEL";
                    } else {
                        pvzType = PickupPoint.Type.IXRAVEL_PICKPOINT;
                        pvzName = "Пункт выдачи IXRAVEL";
                    }
                    break;
                case "EUROSET":
                    pvzType = PickupPoint.Type.EUROSET;
                    pvzName = "Пункт выдачи Евросеть";
                    break;
                case "PICK_POINT":
                    pvzType = PickupPoint.Type.PICKPOINT;
                    pvzName = "Пункт выдачи Pick-Point";
                    break;
            }
            // Built once per render and captured by the click listener below, so the details
            // screen shows the values from this render.
            PickupPoint pickupPoint = new PickupPoint(
                    pvzName,
                    order.getFullPvzInfo().getAddress(),
                    order.getFullPvzInfo().getDescription(),
                    order.getFullPvzInfo().getPrice().getFormat() + " " + order.getFullPvzInfo().getPrice().getCurrency(),
                    order.getFullPvzInfo().getWorkHours(),
                    order.getFullPvzInfo().getFitting(),
                    order.getFullPvzInfo().getCard(),
                    order.getFullPvzInfo().getLatitude(),
                    order.getFullPvzInfo().getLongitude(),
                    pvzType,
                    order.getFullPvzInfo().getOrderStorageTime()
            );
            View deliveryMethodClickableView = footerView.findViewById(R.id.delivery_method_clickable_view);
            deliveryMethodClickableView.setVisibility(View.VISIBLE);
            deliveryMethodClickableView.setOnClickListener(
                    v -> MainActivity.getRouter()
                            .to(Router.Screen.PICKUP_POINT_DETAILS)
                            .withArguments(new PickupPointDetailsFragmentArguments(pickupPoint))
                            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                            .navigate()
            );

            View paymentAddressClickableView = footerView.findViewById(R.id.payment_address_clickable_view);
            paymentAddressClickableView.setVisibility(View.VISIBLE);
            paymentAddressClickableView.setOnClickListener(v -> {
                // When the formatted street is null or empty, the route falls back to the order's
                // plain address string. Uri.encode escapes it for use as the destination query
                // parameter of the maps directions URL.
                String address = order.getAddressDelivery().getFormattedStreet();
                if (address == null || address.isEmpty()) {
                    address = order.getAddress();
                }
                String uri = String.format("https://www.google.com/maps/dir/?api=1&destination=%s&travelmode=walking", Uri.encode(address));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            });
        }

        // Tracking and refund-form details belong only to the LOGISTIC_PENDING state; in every
        // other state their views are hidden.
        TextView trackIdTextView = footerView.findViewById(R.id.track_id);
        if (LOGISTIC_PENDING.equals(order.getState())) {
            footerView.findViewById(R.id.refund_details_linear_layout).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.refund_blank_linear_layout).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.refund_details_clickable_view).setOnClickListener(v -> MainActivity.getRouter().to(Router.Screen.REFUND_DETAILS).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate());
            footerView.findViewById(R.id.download_refund_blank_button).setOnClickListener(v -> {
                String returnFormUrl = "https://staticdata.ixravel.ru/download/return_form_ru.pdf";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(returnFormUrl));
                startActivity(intent);
            });

            // The tracking number is shown only when it is non-empty and the delivery agent's code
            // passes isSuitableCode. Otherwise the track view keeps whatever its layout shows.
            if (order.getTrackingNo() != null && !order.getTrackingNo().equals("") && isSuitableCode()) {
                trackIdTextView.setText(order.getTrackingNo());
                trackIdTextView.setOnClickListener(v -> {
                    // A tap opens the tracking URL only when the order has one; a long press
                    // copies the number whether or not a URL exists.
                    if (order.getTrackingButtonUrl() == null) {
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.getTrackingButtonUrl()));
                    startActivity(intent);
                });
                trackIdTextView.setOnLongClickListener(v -> {
                    if (getContext() == null) return false;

                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard == null) return false;

                    ClipData clip = ClipData.newPlainText("track_id", order.getTrackingNo());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Номер отслеживания скопирован", Toast.LENGTH_SHORT).show();
                    // Returning true consumes the long press, so the click listener does not also
                    // open the tracking page.
                    return true;
                });
            }
        } else {
            trackIdTextView.setVisibility(View.GONE);
            footerView.findViewById(R.id.track_id_label).setVisibility(View.GONE);
            footerView.findViewById(R.id.refund_details_linear_layout).setVisibility(View.GONE);
            footerView.findViewById(R.id.refund_blank_linear_layout).setVisibility(View.GONE);
        }

        // Runs after the state check, so a returnable order shows the refund details row even
        // outside LOGISTIC_PENDING, where the branch above had hidden it.
        if (order.getCouldBeReturned()) {
            returnButton.setVisibility(View.VISIBLE);
            LinearLayout refundDetailsLinearLayout = footerView.findViewById(R.id.refund_details_linear_layout);
            View refundDetailsClickableView = footerView.findViewById(R.id.refund_details_clickable_view);
            refundDetailsLinearLayout.setVisibility(View.VISIBLE);
            refundDetailsClickableView.setOnClickListener(v ->
                    MainActivity.getRouter().to(Router.Screen.REFUND_DETAILS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate()
            );
        }
    }

    /**
     * True only when the delivery agent's code is one of the three listed strings. This relies on
     * the delivery and its agent both being present.
     */
    private boolean isSuitableCode() {
        String code = order.getDelivery().getAgent().getCode();
        return code.equals("32") || code.equals("36") || code.equals("50");
    }

    /**
     * Fills the header's status strip, messages and action blocks. Later steps override earlier
     * ones: feedback replaces the sub-state text and hides the date, a passport request shows the
     * date again, and SMS confirmation replaces both messages.
     */
    private void fillHeaderView(View headerView) {
        headerView.findViewById(R.id.state_color).setBackgroundColor(getStateColor());

        TextView newStateTextView = headerView.findViewById(R.id.new_state_message);
        newStateTextView.setText(order.getNewStateMessage());

        TextView subStateTextView = headerView.findViewById(R.id.sub_state_message);
        subStateTextView.setText(order.getSubStateMessage());

        TextView deliveryDate = headerView.findViewById(R.id.delivery_date);
        // The expected receipt date is shown only for YELLOW and ORANGE orders.
        if (order.getStateColor().equals("YELLOW") || order.getStateColor().equals("ORANGE")) {
            deliveryDate.setVisibility(View.VISIBLE);
            deliveryDate.setText(getDeliveryDate());
        } else {
            deliveryDate.setVisibility(View.GONE);
        }

        String state = order.getState();
        String newState = order.getNewState();
        // The state field wins whenever it is present; newState is checked only when state is
        // null. In both cases "PAYMENT_MONEY_WAIT" shows the card-payment button and the
        // wallet-payment check.
        if (state != null) {
            if (state.equals("PAYMENT_MONEY_WAIT")) {
                headerView.findViewById(R.id.pay_card).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.pay_card).setOnClickListener(v -> showCardPayment(order));
                showGooglePayButton();
            }
        } else {
            if (newState.equals("PAYMENT_MONEY_WAIT")) {
                headerView.findViewById(R.id.pay_card).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.pay_card).setOnClickListener(v -> showCardPayment(order));
                showGooglePayButton();
            }
        }

        deliveryDateSpinner = headerView.findViewById(R.id.delivery_date_spinner);
        if (order.getDeliveryIntervals() != null && order.getDeliveryIntervals().size() > 0) {
            deliveryDateSpinner.setVisibility(View.VISIBLE);
            // The intervals are copied into a new list before the hint entry is appended, so the
            // order's own list keeps only real intervals.
            hintAdapter = new HintAdapter(getContext(), new ArrayList<>(order.getDeliveryIntervals()), android.R.layout.simple_spinner_item);
            // The last (fake) item serves as the hint shown when nothing is chosen
            hintAdapter.add(DeliveryIntervals.fakeDeliveryIntervals());
            hintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            deliveryDateSpinner.setAdapter(hintAdapter);
            // Starts on the hint position so no interval counts as chosen when the screen opens.
            deliveryDateSpinner.setSelection(hintAdapter.getCount());
            deliveryDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The hint position is skipped. Any other position maps straight into the
                    // order's interval list, because the adapter's list is a copy in the same
                    // order with the hint only at the end.
                    if (position != hintAdapter.getCount()) {
                        DeliveryIntervals interval = order.getDeliveryIntervals().get(position);
                        // Shows a confirmation dialog for the picked value and label, with this
                        // fragment as its target.
                        DialogFragment dateConfirmDialog = DateConfirmDialog.newInstance(interval.getValue(), interval.getLabel(), orderId);
                        dateConfirmDialog.setTargetFragment(OrderFragment.this, 101);
                        activity().fragmentController.showDialog(dateConfirmDialog);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // A feedback request replaces the sub-state text and hides the delivery date set above.
        if (order.getCouldBeAskedForFeedback()) {
            subStateTextView.setText("Пожалуйста, оцените качество заказа");
            deliveryDate.setVisibility(View.GONE);
            headerView.findViewById(R.id.order_feedback_layout).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.order_feedback).setOnClickListener(v -> showOrderFeedbackFragment(orderId));
        } else {
            headerView.findViewById(R.id.order_feedback_layout).setVisibility(View.GONE);
        }

        // Checked after the feedback block, so a passport request shows the delivery date again
        // even when feedback had hidden it.
        if (order.getNewState().equals("NEED_PASSPORT_DATA")) {
            headerView.findViewById(R.id.need_passport).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.need_passport).setOnClickListener(v -> showNeedPassportFragment());
            deliveryDate.setVisibility(View.VISIBLE);
            deliveryDate.setText(getDeliveryDate());
        } else {
            headerView.findViewById(R.id.need_passport).setVisibility(View.GONE);
        }

        setupReviewProductView();

        // SMS setup runs last among the state-dependent steps because it may overwrite the state
        // and sub-state messages written earlier.
        if (order.isActive()) {
            setupSmsConfirmData();
        }
    }

    /**
     * Prefers the exact shipping date with time; when that is empty, it falls back to the
     * estimated delivery date with an "approximately" wording.
     */
    private String getDeliveryDate() {
        if (!TextUtils.isEmpty(order.getShippingDateWithTime())) {
            return "Получение: " + order.getShippingDateWithTime();
        }
        return "Получение: ориентировочно " + order.getDeliveryDate();
    }

    private void showNeedPassportFragment() {
        // Clearing the order means that the next time this fragment's view is built,
        // onCreateBindView calls loadOrder and picks up the state after the passport step instead
        // of reusing the old copy.
        this.order = null;

        MainActivity.getRouter().to(Router.Screen.NEED_PASSPORT).navigate();
    }

    private void showOrderFeedbackFragment(long orderId) {
        MainActivity.getRouter().to(Router.Screen.ORDER_FEEDBACK)
                .withArguments(new OrderFeedbackFragment.OrderFeedbackFragmentArguments(orderId))
                .navigate();
    }

    /**
     * Looks up the tapped item by SKU and opens its product card only when the response holds a
     * product; otherwise it shows a "not found" toast. The dialog is dismissed in both outcomes.
     */
    private void getProduct(ItemsOrder itemOrder) {
        compositeDisposable.add(
                ixravelApi.requestProduct(itemOrder.getSkuNumber())
                        .subscribe(response -> {
                            activity().dialogController.dismiss();
                            Product product = response.getProduct();
                            // Records in crash reports that the product card was opened from this
                            // screen.
                            FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "OrderFragment");
                            if (product != null) {
                                MainActivity.getRouter().to(Router.Screen.PRODUCT)
                                        .withArguments(
                                                new ProductCardFragmentArguments(product.getSkuNumber())
                                        )
                                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                                        .navigate();
                            } else {
                                Toaster.show(activity(), "Товар не найден", Toast.LENGTH_SHORT);
                            }
                        }, e -> {
                            Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                            activity().dialogController.dismiss();
                        })
        );
    }

    /**
     * Fetches the addresses this order may be moved to, turns each JSON object into an Address,
     * and opens the address list with them.
     */
    private void loadAddressesForChange() {
        activity().dialogController.show();
        compositeDisposable.add(
                ixravelApi.requestAvailableAddressesForOrder(orderId)
                        .subscribe(addresses -> {
                            activity().dialogController.dismiss();
                            changeAddress(convertJsonToAddresses(addresses));
                        }, e -> {
                            activity().dialogController.dismiss();
                            Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                        })
        );
    }

    /**
     * Takes over the header only when SMS data and a phone number exist and the phone is not yet
     * confirmed. It then replaces the status text, clears the sub-state and shows a button that
     * opens the SMS dialog for the first phone number. In all other cases the confirmation block
     * is hidden.
     */
    private void setupSmsConfirmData() {
        if (order.getSmsConfirmData() != null && order.getPhoneNo1() != null) {
            if (!order.getSmsConfirmData().getPhoneInfo().getConfirmed()) {
                TextView newStateTextView = headerView.findViewById(R.id.new_state_message);
                newStateTextView.setText("Ожидает подтверждения");

                TextView subStateTextView = headerView.findViewById(R.id.sub_state_message);
                subStateTextView.setText("");

                headerView.findViewById(R.id.confirm_phone_layout).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.confirm_phone_button).setOnClickListener((v) -> {
                    SmsConfirmPhoneDialogFragment confirmPhoneDialog = new SmsConfirmPhoneDialogFragment(order.getPhoneNo1(), order.getSmsConfirmData(), true);
                    // The dialog gets this fragment as its target, so a successful confirmation
                    // can reach phoneConfirmedBySms.
                    confirmPhoneDialog.setTargetFragment(this, 104);
                    activity().fragmentController.showDialog(confirmPhoneDialog);
                });
            } else {
                headerView.findViewById(R.id.confirm_phone_layout).setVisibility(View.GONE);
            }
        } else {
            headerView.findViewById(R.id.confirm_phone_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Dropping the SMS data makes the next render hide the confirmation block instead of showing
     * it again. It relies on order being loaded.
     */
    public void phoneConfirmedBySms() {
        this.order.setSmsConfirmData(null);
        render();
    }

    /**
     * The review entry is hidden when every product is already reviewed or the order cannot be
     * delivered. Its wording is plural for more than one item and singular otherwise, including
     * for zero.
     */
    private void setupReviewProductView() {
        headerView.findViewById(R.id.review_products_relative_layout).setVisibility(
                order.getAllProductsReviewed() || !order.getOrderCanBeDelivered() ? View.GONE : View.VISIBLE
        );

        TextView reviewProductTextView = headerView.findViewById(R.id.review_product_text_view);
        if (order.getItems().size() > 1) {
            reviewProductTextView.setText("Оставить отзыв о товарах");
        } else {
            reviewProductTextView.setText("Оставить отзыв о товаре");
        }

        headerView.findViewById(R.id.review_product_clickable_view)
                .setOnClickListener(v -> {
                    // The progress bar is shown while the review status is fetched and hidden in
                    // both the success and the error branch.
                    compositeDisposable.add(ixravelApi.requestReviewOrder(orderId)
                            .doOnSubscribe(disposable -> {
                                loadingProgressBar.setVisibility(View.VISIBLE);
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    response -> {
                                        ArrayList<ItemsOrder> itemsOrder = new ArrayList<>();
                                        // Items whose SKU already has a written review are
                                        // skipped.
                                        for (ItemsOrder item : this.order.getItems()) {
                                            if (!response.getWrittenReviews().keySet().contains(item.getSkuNumber())) {
                                                itemsOrder.add(item);
                                            }
                                        }
                                        // When every item already has a written review, a toast
                                        // replaces navigation, so the review screen never opens
                                        // with an empty list.
                                        if (itemsOrder.isEmpty()) {
                                            Toast.makeText(getContext(), "Вы уже оставили отзывы для данных товаров", Toast.LENGTH_SHORT).show();
                                        } else {
                                            MainActivity.getRouter().to(Router.Screen.PRODUCT_REVIEWS)
                                                    .withArguments(new ReviewProductsFragment.ReviewProductsFragmentArguments(itemsOrder, this.order.getSizeFitVariants()))
                                                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                                                    .navigate();
                                        }

                                        loadingProgressBar.setVisibility(View.GONE);
                                    },
                                    e -> {
                                        Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                                        loadingProgressBar.setVisibility(View.GONE);
                                    }
                            ));
                });
    }

    /**
     * Wraps each JSON object in an Address, keeping the input order; an empty input gives an empty
     * list.
     */
    private List<Address> convertJsonToAddresses(List<JsonObject> jsonObjects) {
        List<Address> addresses = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            addresses.add(new Address(jsonObject));
        }

        return addresses;
    }

    /**
     * Fetches the order by ID. A null order in the response shows a toast, goes back and opens the
     * profile. Otherwise the size-fit variants are attached to the order before render, because
     * the review flow passes them to ReviewProductsFragment.
     */
    private void loadOrder() {
        compositeDisposable.add(
                ixravelApi.requestOrder(orderId)
                        .doOnSubscribe(disposable -> {
                            activity().dialogController.show();
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            activity().dialogController.dismiss();
                            this.order = response.getOrder();
                            if (order == null) {
                                Toaster.show(activity(), "Информация по заказу недоступна", Toast.LENGTH_SHORT);
                                MainActivity.getRouter().back();
                                MainActivity.getRouter().to(Router.Screen.PROFILE).navigate();
                            } else {
                                this.order.setSizeFitVariants(response.getSizeFitVariants());
                                render();
                            }
                        }, e -> {
                            Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                            activity().dialogController.dismiss();
                        })
        );
    }

    private void displayContactSupportOptions() {
        MainActivity.getRouter().to(Router.Screen.HELP_CENTER).navigate();
    }

    /**
     * For own delivery, the method shows two labelled prices, a fixed "0 ₽" before and the given
     * price after, and hides the single amount. For other delivery it shows only the single
     * amount; for example, a price "299" is shown as "299 ₽".
     */
    private void setDeliveryAttention(boolean ownDelivery, String deliveryBefore, String deliveryAfter, String price) {
        if (ownDelivery) {
            deliveryAttentionBeforeLabel.setText(deliveryBefore);
            deliveryAttentionBeforeLabel.setVisibility(View.VISIBLE);
            deliveryAttentionAfterLabel.setText(deliveryAfter);
            deliveryAttentionAfterLabel.setVisibility(View.VISIBLE);
            deliveryAttentionAfter.setText(price + " " + getCurrency());
            deliveryAttentionAfter.setVisibility(View.VISIBLE);
            deliveryAttentionBefore.setText("0 \u20BD");
            deliveryAttentionBefore.setVisibility(View.VISIBLE);
            deliveryAmount.setVisibility(View.GONE);
        } else {
            deliveryAmount.setVisibility(View.VISIBLE);
            deliveryAmount.setText(price + " " + getCurrency());
            deliveryAttentionBeforeLabel.setVisibility(View.GONE);
            deliveryAttentionAfterLabel.setVisibility(View.GONE);
            deliveryAttentionAfter.setVisibility(View.GONE);
            deliveryAttentionBefore.setVisibility(View.GONE);
        }
    }

    public String getCurrency() {
        return "₽";
    }

    /**
     * Callback from the address list. When the server accepts the address, the address is kept in
     * newAddress. If the response has no delivery intervals, the order is updated at once with a
     * null interval; otherwise DeliveryIntervalsFragment opens with the previous choice, and its
     * result comes back through setDeliveryInterval.
     */
    @Override
    public void setAddress(Address address) {
        activity().dialogController.show();
        compositeDisposable.add(
                ixravelApi.requestChangeOrderAddress(orderId, address)
                        .subscribe(changeAddressResponse -> {
                            activity().dialogController.dismiss();
                            newAddress = address;
                            if (changeAddressResponse.getDeliveryIntervals() == null || changeAddressResponse.getDeliveryIntervals().size() == 0) {
                                updateOrder(null);
                            } else {
                                DeliveryIntervalsFragment deliveryIntervalsFragment = DeliveryIntervalsFragment.newInstance(changeAddressResponse.getSeparatedDeliveryIntervals(), chosenInterval, dateIndex, false);
                                deliveryIntervalsFragment.setTargetFragment(this, 103);
                                activity().fragmentController.show(deliveryIntervalsFragment);
                            }
                        }, e -> {
                            e.printStackTrace();
                            activity().dialogController.dismiss();
                            // Only API errors show their message; any other failure is just
                            // printed and the user sees only the dialog closing.
                            if (e instanceof IxravelApiException) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    /**
     * Remembers the choice so the interval screen can preselect it next time, then sends the
     * update.
     */
    @Override
    public void setDeliveryInterval(DeliveryIntervals deliveryInterval, int dateIndex) {
        chosenInterval = deliveryInterval;
        this.dateIndex = dateIndex;
        updateOrder(deliveryInterval);
    }

    /**
     * Sends the remembered address and the given interval, which is null when the new address
     * offered no intervals. On success the order is fetched and rendered again, so the screen
     * shows the server's updated data.
     */
    private void updateOrder(DeliveryIntervals deliveryInterval) {
        activity().dialogController.show();
        compositeDisposable.add(
                ixravelApi.requestUpdateOrder(orderId, newAddress, deliveryInterval)
                        .subscribe(updateOrderResponse -> {
                            activity().dialogController.dismiss();
                            // Reload order
                            loadOrder();
                        }, throwable -> {
                            activity().dialogController.dismiss();
                            Toaster.show(activity(), throwable.getMessage(), Toast.LENGTH_SHORT);
                        })
        );
    }

    /**
     * Asks the payment helper whether wallet payment is ready. Only then is the button wired; it
     * becomes visible only when abService also enables it. A tap selects a card for the order
     * total, pays that total with the order ID, and on success opens the confirmation screen.
     */
    private void showGooglePayButton() {
        GooglePay googlePay = GooglePay.getInstance(ixravelApi);
        googlePay.isReadyToPay().subscribe(isReadyToPay -> {
            if (isReadyToPay) {
                ImageButton imageButton = headerView.findViewById(R.id.google_pay_image_button);
                imageButton.setOnClickListener(v -> compositeDisposable.add(googlePay.selectCard(getActivity(), order.getTotalPrice().getValue())
                        .ignoreElement()
                        .andThen(googlePay.pay(
                                Long.toString(order.getId()),
                                order.getTotalPrice().getValue()))
                        .subscribe(() -> {
                            // Marks in the store that this payment did not come from split orders
                            // before the confirmation screen reads the state.
                            Store.INSTANCE.dispatch(new SetIsFromSplitOrders(false));

                            ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(Long.toString(order.getId()));
                            if (confirmationFragment != null) {
                                activity().fragmentController.add(confirmationFragment);
                            }
                        }, e -> {
                            e.printStackTrace();
                            // Payment-helper errors carry their own message, which is shown; any
                            // other error gets a generic payment-failed text.
                            if (e instanceof GooglePayException) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "При оплате с помощью Google Pay произошла ошибка", Toast.LENGTH_SHORT).show();
                            }
                        })));

                if (abService.hasGooglePlayEnabled()) {
                    imageButton.setVisibility(View.VISIBLE);
                }
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Router arguments that carry only an order ID, for opening this screen through the router.
     */
    public static final class OrderFragmentArguments implements Router.Arguments {

        private final long orderId;

        public OrderFragmentArguments(long orderId) {
            this.orderId = orderId;
        }

        public long getOrderId() {
            return orderId;
        }
    }

    /**
     * Empty marker event posted after the delivery date changes, so subscribers know to refresh.
     */
    public static final class DeliveryDateChangedEvent {
    }
}
