/*
 * Drives the checkout screen for one basket group. It loads the checkout from the server and
 * renders the basket items, discounts, delivery options, contacts, payment methods and totals into
 * a ListView with an inflated header and footer, then submits the order and routes to the matching
 * payment or confirmation screen. The group key from the arguments is read throughout and selects
 * labels, images and special rules for groups such as BOUTIQUE, LETOILE, OTHER and EUR-containing
 * keys. Each user choice (coupon, courier, pickup point, interval, address, payment method) is
 * stored in a field and followed by recalc, which asks the server to recompute and re-renders
 * through fillCheckout and fillFooterView. The last response is cached so that a rebuilt view is
 * refilled without a new request, and every network subscription goes into one CompositeDisposable
 * that is cleared in onDestroy.
 */
package ru.ixravel.android.screens.ordering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.exponea.sdk.Exponea;
import com.exponea.sdk.models.CustomerIds;
import com.exponea.sdk.models.PropertiesList;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.ixravel.android.BuildConfig;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.AccountCity;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.DadataSuggests;
import ru.ixravel.android.models.Delivery;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.models.Gift;
import ru.ixravel.android.models.ItemBasket;
import ru.ixravel.android.models.ItemPrice;
import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.BaseResponse;
import ru.ixravel.android.network.responses.CheckOutResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddProductToFavorites;
import ru.ixravel.android.redux.action.ConfirmOrder;
import ru.ixravel.android.redux.action.RemovedLastProductFromBasket;
import ru.ixravel.android.redux.action.RestoreRemovedProduct;
import ru.ixravel.android.redux.action.SetIsFromSplitOrders;
import ru.ixravel.android.redux.action.SetPostOrderResponse;
import ru.ixravel.android.redux.action.UpsellProductToCart;
import ru.ixravel.android.redux.temp.CheckoutOrderButtonPosition;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.addresses.AddressesAutocompleteAdapter;
import ru.ixravel.android.screens.ordering.basket.FavoredProductFromCart;
import ru.ixravel.android.screens.ordering.basket.FavoredProductFromCartViewHolder;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.ordering.delivery.DeliveryItem;
import ru.ixravel.android.screens.ordering.delivery.DeliveryRecyclerAdapter;
import ru.ixravel.android.screens.ordering.delivery.Shadow;
import ru.ixravel.android.screens.ordering.delivery.items.AddressItem;
import ru.ixravel.android.screens.ordering.delivery.items.ContactlessItem;
import ru.ixravel.android.screens.ordering.delivery.items.CourierItem;
import ru.ixravel.android.screens.ordering.delivery.items.DateTimeItem;
import ru.ixravel.android.screens.ordering.deliveryaddresses.ChooseAddressListener;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragmentArguments;
import ru.ixravel.android.screens.ordering.deliveryaddresses.PredefinedCityArguments;
import ru.ixravel.android.screens.ordering.googlepay.GooglePay;
import ru.ixravel.android.screens.ordering.googlepay.GooglePayException;
import ru.ixravel.android.screens.ordering.pickuppoints.PickpointsRepository;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsViewController;
import ru.ixravel.android.screens.product.model.City;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.user.order.ChooseDeliveryIntervalListener;
import ru.ixravel.android.service.DYProduct;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.FunctionalUtils;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.TextViewUtils;
import ru.ixravel.android.utils.Validator;
import ru.ixravel.android.utils.ViewUtils;
import ru.ixravel.android.widgets.view.LastView;
import ru.ixravel.android.widgets.view.MaskedEditText;

/**
 * Besides being the checkout screen, it implements three picker callbacks so that the address,
 * delivery-interval and city screens opened from here can hand back a choice. Each callback stores
 * the choice in a field and calls recalc, so the server prices the new combination before anything
 * is shown.
 */
public class CheckoutFragment extends BaseFragment implements
        ChooseAddressListener, ChooseDeliveryIntervalListener, OnChooseKzCityListener {

    /**
     * Bundle keys for the basket group key and its description text. newInstance writes both, and
     * the group is read back through getArguments on nearly every rendering and request step, so
     * the arguments must be set before the fragment is shown.
     */
    private static final String EXTRA_GROUP = "extra_group";
    private static final String EXTRA_GROUP_DETAILS = "extra_group_details";

    /**
     * Codes held in paymentMethod. getStringPaymentMethod turns CASH into "COD" and sends the card
     * operator string for both CARD and GOOGLE, so the server never receives these numbers
     * directly.
     */
    private static final int PAYMENT_METHOD_CASH = 1;
    private static final int PAYMENT_METHOD_CARD = 2;
    private static final int PAYMENT_METHOD_GOOGLE = 3;
    /**
     * Codes held in discountType, which the radio setters write and purchaseAnalytics reads back
     * to choose the "mobile", "coupon" or "none" label.
     */
    private static final int DISCOUNT_MOBILE = 0;
    private static final int DISCOUNT_COUPON = 1;
    private static final int DISCOUNT_NO = 3;
    private static final int PICKUP_POINT = 6;
    private static final int PICKUP_POINT_DEFAULT = 0;
    /**
     * Index of the first element; fillPickPoint uses it to take the first date entry and then that
     * date's first interval as the default choice.
     */
    private static final int FIRST = 0;
    /**
     * Delivery id that stands for the pickup-point option. When the server reports it as the
     * current delivery id, or the user picks a point, chosenDelivery becomes a placeholder
     * Delivery built from it, and getDeliveryPrice and getDeliveryName then read price and name
     * from chosenPickpoint instead of the delivery.
     */
    private static final String PICKUP_POINTS_FAKE_DELIVERY_ID = "561cab41bd3d3b5c27ff3661";
    /**
     * Static so getSelectedGroup works without an instance; each onCreate that has arguments
     * overwrites it, so it holds the group of the most recently created checkout fragment.
     */
    private static String selectedGroup;
    /**
     * Operator names that may appear in the server's payment method list. getPaymentCardOperator
     * picks SBERBANK or CHRONOPAY from that list, while PAYU is set only by the BOUTIQUE branch of
     * fillPaymentMethods; the chosen value decides which card payment screen sendOrder opens.
     */
    private static final String PAYMENT_CARD_OPERATOR_CHRONOPAY = "CHRONOPAY";
    private static final String PAYMENT_CARD_OPERATOR_SBER = "SBERBANK";
    private static final String PAYMENT_CARD_OPERATOR_PAYU = "PAYU";

    /**
     * Saved addresses offered when the address row is tapped. loadCheckout and recalc rebuild it
     * from each response; while it is empty the tap opens the create-address screen instead of the
     * list.
     */
    private final List<Address> deliveryAddresses = new ArrayList<>();
    /**
     * Last checkout response. onCreateBindView reuses it to refill a rebuilt view without a
     * request; opening a product card sets it to null so that coming back loads a fresh checkout.
     */
    private CheckOutResponse currentCheckoutResponse;
    /**
     * Reservation countdown owned by setTimer, which cancels any previous timer before creating a
     * new one.
     */
    private CountDownTimer countDown;
    /**
     * SystemClock.elapsedRealtime at the moment the cached response arrived; fillHeaderView
     * subtracts the time passed since then from the server's reservation interval so a rebuilt
     * view continues the countdown instead of restarting it.
     */
    private long basketIntervalReceivedAt;
    /**
     * Set to the newest instance in onCreate so other code can reach the current checkout screen.
     */
    public static CheckoutFragment instance;
    /**
     * Numeric order total set in fillOrderSummary; besides analytics it is the amount handed to
     * Google Pay for card selection and payment and to the ConfirmOrder action.
     */
    private double totalAmountForAnalytics;

    /**
     * Collects every request started here; clearing it in onDestroy disposes them so their
     * callbacks stop touching views.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Only the group and its description go into the arguments; the basket items shown on the
     * screen come from the server response fetched in loadCheckout.
     */
    public static CheckoutFragment newInstance(
            String group, List<ItemBasket> items, String groupDetails) {
        CheckoutFragment checkoutFragment = new CheckoutFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_GROUP, group);
        arguments.putString(EXTRA_GROUP_DETAILS, groupDetails);
        checkoutFragment.setArguments(arguments);
        return checkoutFragment;
    }

    /**
     * Stays null until fillAccountCity sees a response with a current address.
     */
    public AccountCity getAccountCity() {
        return accountCity;
    }

    /**
     * Views bound from the fragment layout. The pinned order buttons are the ones getOrderButton
     * and getOrderGooglePayButton return when remote config asks for a PINNED position; otherwise
     * the footer's own buttons are used.
     */
    @BindView(R.id.checkout_items)
    ListView items;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading)
    ProgressBar loadingProgressBar;
    @BindView(R.id.order_pinned)
    Button orderPinned;
    @BindView(R.id.order_with_google_pay_image_button_pinned)
    ImageButton orderGooglePayPinned;


    /**
     * Created in onCreateBindView for each new view. The fill methods dereference footer and
     * header without checks, so they may only run after the view is created.
     */
    private CheckoutFooter footer;
    private CheckoutHeader header;

    /**
     * Survives recalcs so the user's payment choice is kept; fillPaymentMethods may still switch
     * it when the server's method list does not allow it.
     */
    private int paymentMethod = PAYMENT_METHOD_CASH;
    /**
     * Set by createDeliveryDateAndFillCourier when the server offers intervals but none is chosen;
     * isInputValid then refuses to send the order until chosenDeliveryInterval is set.
     */
    private boolean needChooseDateAndTime;
    /**
     * Set only in setAuthContacts when the footer exists. While false, isInputValid checks the
     * guest name, phone and e-mail fields.
     */
    private boolean hasAuthContacts;
    /**
     * True when the response carries a non-empty euro limit message. The order button then opens
     * ApproveEuroLimitsDialog instead of sending, and sendOrder passes true for the approval flag.
     */
    private boolean checkUserApproveDuty;
    /**
     * Toggled from the contactless row of the delivery list without a recalc;
     * createCheckoutShowListDelivery resets it to false when no courier is chosen, when the server
     * disallows it or when the method is cash.
     */
    private boolean contactlessDeliverySelected;

    /**
     * City name and KLADR id of the current address, built in fillAccountCity.
     */
    private AccountCity accountCity;
    /**
     * Interval picked by the user or defaulted by fillPickPoint. recalc sends its label and
     * sendOrder sends its value.
     */
    private DeliveryIntervals chosenDeliveryInterval;
    /**
     * Current courier or the pickup placeholder. It is set to null on any city change so the next
     * recalc sends no delivery id and the server chooses one.
     */
    private Delivery chosenDelivery;
    /**
     * Address sent to recalc and the order. Several fill steps reassign it from
     * response.getCurrentAddress, so a response always overrides the local choice once it arrives.
     */
    private Address chosenAddress;
    /**
     * Coupon id sent to recalc and the order; the discount radios set it to null and the coupon
     * event sets it.
     */
    private String chosenCouponId;
    /**
     * One of the DISCOUNT_ codes, written by the radio setters and read only by purchaseAnalytics.
     */
    private int discountType;
    /**
     * Position of the date tab chosen in the interval picker; it is passed back when the picker is
     * reopened so the same date is shown.
     */
    private int dateIndex;
    /**
     * Discount kind sent to the server: "accumulative", "coupon" or null for mobile or no
     * discount.
     */
    private String discountTypeLabel;
    /**
     * Amount of the coupon or mobile discount last shown, set by setDiscountMessage and
     * fillDiscounts.
     */
    private ItemPrice discountValue;
    /**
     * Name parts and phone sent with the order; they come from the profile for signed-in users and
     * from parsing the typed name for guests in sendOrder.
     */
    private String firstName;
    private String lastName;
    private String patronymic;
    private String phone;
    /**
     * Guest inputs saved in onStop and written back in onCreateBindView after the view is rebuilt,
     * because the new footer starts empty.
     */
    private String emailInputString;
    private String nameInputString;
    private String phoneInputString;
    /**
     * Basket items of the last rendered response, used by purchaseAnalytics after the order
     * succeeds.
     */
    private ArrayList<ItemBasket> itemsForAnalytics;
    /**
     * Null means the next fillCheckout builds a new adapter and attaches it to the ListView;
     * otherwise it only updates the rows.
     */
    private CheckoutItemsAdapter checkoutItemsAdapter;
    /**
     * Taken from response.getPoint on every fillFooterView and replaced by onPickpointSelected;
     * when non-null its delivery id, code and type are sent with recalc and the order.
     */
    private CheckOutResponse.PickupPoint chosenPickpoint;
    /**
     * Null means no card payment is offered; fillPaymentMethods recomputes it on every render.
     */
    private String paymentCardOperator = null;
    /**
     * Adapter for the recommended-products strip, rebuilt in onCheckoutSuccess.
     */
    private DYUpsellProductsRecyclerAdapter dyUpsellProductsRecyclerAdapter;
    /**
     * Removed items keyed by their row position, so a "you removed" row with undo can be
     * reinserted at that position every time the list is rebuilt. Entries are dropped on undo, on
     * dismissing the row or after moving the item to favorites.
     */
    private SparseArray<ItemBasket> removedProducts = new SparseArray<>();


    /**
     * Registers this fragment as the current instance and publishes its group through the static
     * field before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (getArguments() != null) {
            selectedGroup = getArguments().getString(EXTRA_GROUP);
        }
    }

    /**
     * Makes the pickup-points row tappable again when the screen is shown, provided the footer
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (footer != null) {
            footer.aboutPickupPointsLayout.setClickable(true);
        }
    }

    /**
     * Saves the guest input text because returning from another screen rebuilds the view with an
     * empty footer; onCreateBindView writes the values back.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (footer != null) {

            // Null text is skipped so the previous saved value stays.
            Editable emailInputText = footer.emailInput.getText();
            if (emailInputText != null) {
                emailInputString = emailInputText.toString();
            }

            Editable nameInputText = footer.nameInput.getText();
            if (nameInputText != null) {
                nameInputString = nameInputText.toString();
            }
            Editable phoneInputText = footer.phoneInput.getText();
            if (phoneInputText != null) {
                phoneInputString = phoneInputText.toString();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is started again by fillHeaderView when the view is rebuilt.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // clear() cancels the requests still in flight once the fragment goes away.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Registering on attach and unregistering on detach lets onEvent receive CouponAddedEvent only
     * while this fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkout;
    }

    /**
     * Builds the screen. Header and footer are added to the ListView before any adapter is set,
     * which fillCheckout does later. With no cached response it loads from the server; otherwise
     * it refills from the cache and restores the typed guest inputs.
     */
    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        // Pan mode keeps the focused footer input visible above the keyboard without resizing the
        // list.
        activity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setupToolbar();

        // The bottom navigation is hidden while checkout is open.
        MainActivity.getBottomNavigationViewController().hideBottomNavigationView();

        footer = new CheckoutFooter();
        items.addFooterView(footer.getFooter(), null, false);

        header = new CheckoutHeader();
        items.addHeaderView(header.getHeader(), null, false);

        footer.rvDeliveries.setLayoutManager(new LinearLayoutManager(getContext()));
        // A cached response means the view is being rebuilt after returning to this fragment, so
        // no request is made.
        if (currentCheckoutResponse == null) {
            loadCheckout();
        } else {
            // The old adapter belonged to the destroyed ListView; clearing it makes fillCheckout
            // create one for the new list.
            checkoutItemsAdapter = null;
            onCheckoutSuccess(currentCheckoutResponse);
            if (footer != null) {
                // Restored after the refill so the values typed before leaving are shown again.
                if (emailInputString != null) {
                    footer.emailInput.setText(emailInputString);
                }
                if (nameInputString != null) {
                    footer.nameInput.setText(nameInputString);
                }
                if (phoneInputString != null) {
                    footer.phoneInput.setText(phoneInputString);
                }

            }
        }

        return view;
    }

    public static String getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Always the rouble sign, independent of the response.
     */
    public String getCurrency() {
        return "₽";
    }

    /**
     * The back arrow pops the fragment back stack when a fragment manager is available.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> {
            if (getFragmentManager() != null)
                getFragmentManager().popBackStack();
        });
    }


    /**
     * Requests the checkout for the group, optionally zipped with recommended products, then on
     * the main thread caches the response, renders it through onCheckoutSuccess and chains a
     * request for addresses available in the current city. The subscribe step fills
     * deliveryAddresses; any error only hides the progress bar.
     */
    private void loadCheckout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Forces fillCheckout to build a new adapter so the list is rebuilt from scratch, with
        // removed rows reinserted.
        checkoutItemsAdapter = null;

        compositeDisposable.add(ixravelApi
                .requestCheckOut(getArguments().getString(EXTRA_GROUP))
                .flatMap(checkOutResponse -> {

                    // Recommendations are fetched only when the remote flag is on; their errors
                    // become an empty list, so a recommendation failure never fails the checkout
                    // load.
                    Single<List<DYProduct>> dynamicYieldUpsellProduct = Store.INSTANCE.getState().getRemoteParameters().getCheckoutUpsellEnabled() ?
                            DynamicYieldService.INSTANCE.getUpsellProducts(checkOutResponse.getItems())
                                    .toList().onErrorReturn(throwable -> new ArrayList<>()) :
                            Single.just(new ArrayList<>());

                    // Pairs the response with the recommendation list so the next step receives
                    // both as pair.first and pair.second.
                    return Single.zip(
                            Single.just(checkOutResponse),
                            dynamicYieldUpsellProduct,
                            Pair::new
                    );


                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(pair -> {

                    // Runs on the main thread because it touches views.
                    CheckOutResponse response = pair.first;

                    loadingProgressBar.setVisibility(View.GONE);

                    currentCheckoutResponse = response;
                    // Records the arrival time used by fillHeaderView to compute the remaining
                    // reservation.
                    basketIntervalReceivedAt = SystemClock.elapsedRealtime();

                    // Copies the items into a new list; fromIterable emits at once, so blockingGet
                    // returns without waiting.
                    DynamicYieldService.INSTANCE.setupCartPageContext(
                            Observable.fromIterable(response.getItems()).toList().blockingGet()
                    );

                    // Recommendations are attached only for the OTHER group, so for other groups
                    // onCheckoutSuccess finds none and hides the block.
                    if (getArguments().getString(EXTRA_GROUP).equals("OTHER")) {
                        response.setDYUpsellProducts(pair.second);
                    }
                    // Rendering happens before the addresses request, so the screen is usable
                    // while addresses load.
                    onCheckoutSuccess(response);

                    // The second request uses the address from this response; its result reaches
                    // the subscribe step below.
                    return ixravelApi
                            .requestAvailableAddressesForCity(response.getCurrentAddress());

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addressesArray -> {
                            // The list is replaced, not merged; a null result leaves it empty,
                            // which makes the address row open address creation.
                            deliveryAddresses.clear();
                            if (addressesArray != null) {
                                for (int i = 0; i < addressesArray.size(); i++) {
                                    deliveryAddresses.add(new Address(addressesArray.get(i)));
                                }
                            }
                            loadingProgressBar.setVisibility(View.GONE);
                        },
                        throwable -> {
                            // Errors are only logged; no message is shown.
                            throwable.printStackTrace();
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                )
        );
    }


    /**
     * Renders a full response: sets the address, header, sign-in block, recommendations and
     * contacts, derives the duty-approval flag, then fills the item list and footer through
     * fillCheckout and sends the begin-checkout analytics. It runs on load and on view rebuilds,
     * not on recalc.
     */
    private void onCheckoutSuccess(CheckOutResponse checkOutResponse) {

        // The server's current address becomes the local choice on every full render.
        chosenAddress = checkOutResponse.getCurrentAddress();
        fillHeaderView(checkOutResponse);

        // Signed-in users do not see the sign-in prompt.
        if (activity().userController.isAuth()) {
            footer.blockAuth.setVisibility(View.GONE);
        }


        // The recommendation strip is shown only when there are recommended products and the
        // basket has fewer than 10 items; 9 items shows it, 10 hides it.
        if (checkOutResponse.getDYUpsellProducts() != null
                && checkOutResponse.getDYUpsellProducts().size() > 0
                && checkOutResponse.getItems().size() < 10) {
            footer.DYUpsellProductsLinearLayout.setVisibility(View.VISIBLE);

            dyUpsellProductsRecyclerAdapter = new DYUpsellProductsRecyclerAdapter(
                    checkOutResponse.getDYUpsellProducts(), product -> {
                // Products without a sku are ignored, and clicks are ignored while the progress
                // bar is visible, that is, while another request is running.
                if (product.getSku() != null) {
                    if (loadingProgressBar.getVisibility() == View.GONE) {

                        // Reports the click to the recommendation service before adding the
                        // product to the cart.
                        DynamicYieldService.INSTANCE.recommendationClicked(
                                DynamicYieldService.INSTANCE.getCheckoutRecommendationWidgetId(),
                                product.getSku()
                        );
                        Store.INSTANCE.dispatch(new UpsellProductToCart());

                        // The sku is split on "_": the first part is sent as the sku number and
                        // the second as the variant code, and one unit is added. For "ABC_42" this
                        // sends "ABC" and "42".
                        compositeDisposable.add(ixravelApi
                                .requestChangeCart(product.getSku().split("_")[0], product.getSku().split("_")[1], getArguments().getString(EXTRA_GROUP), 1)
                                .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                                .subscribe(basketChange -> {
                                    // Bumps the basket badge by the one added unit when still
                                    // attached.
                                    if(getActivity() != null) {
                                        int counter = ((BaseActivity) getActivity()).getBasketCounter();
                                        ((BaseActivity) getActivity()).setBasketCounter(counter + 1);
                                    }
                                    // The added product leaves the strip; when none remain the
                                    // block is hidden. recalc then refreshes totals and the item
                                    // list.
                                    dyUpsellProductsRecyclerAdapter.removeProduct(product);
                                    if(dyUpsellProductsRecyclerAdapter.getProducts().size() == 0) {
                                        footer.DYUpsellProductsLinearLayout.setVisibility(View.GONE);
                                    }
                                    loadingProgressBar.setVisibility(View.GONE);
                                    recalc();
                                }, throwable -> {
                                    throwable.printStackTrace();
                                    loadingProgressBar.setVisibility(View.GONE);
                                    // Only server errors carry a user-facing message, so only they
                                    // are shown as a toast.
                                    if(throwable instanceof IxravelApiException) {
                                        Toast.makeText(
                                                activity(),
                                                throwable.getMessage(),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                        }));
                    }
                }
                // The adapter takes a Kotlin function, so the lambda returns Unit.
                return Unit.INSTANCE;
            }
            );
            footer.DYUUpsellProductsRecyclerView.setAdapter(dyUpsellProductsRecyclerAdapter);
        } else {
            footer.DYUpsellProductsLinearLayout.setVisibility(View.GONE);
        }

        // Sign-in returns to the checkout screen afterwards.
        footer.authButton.setOnClickListener(v -> {
            MainActivity.getRouter().setScreenToReturnToAfterAuthentication(
                    new Router.NavigableScreen(Router.Screen.CHECKOUT, null, null)
            );
            MainActivity.getRouter().navigateToAuthenticationScreen();
        });
        // Signed-in users get the profile contacts block; guests get the input fields.
        if (activity().userController.isAuth()) {
            fillAuthContacts();
        } else {
            fillNoAuthContacts();
        }

        // A null or empty euro limit message means no approval dialog before ordering.
        checkUserApproveDuty = checkOutResponse.getEuroMoreThanLimitMessage() != null
                && !checkOutResponse.getEuroMoreThanLimitMessage().isEmpty();
        fillCheckout(checkOutResponse);

        // Fires the begin-checkout events with the response items; it reads the first item, so the
        // response is expected to hold at least one item.
        tryToBuyAnalytics(checkOutResponse.getItems());
    }

    /**
     * Builds the row list from the response items, reinserts the removed-item rows at their saved
     * positions and appends favored products from the account. A new adapter is created when none
     * exists; otherwise the current one is updated. Then it fills the footer from the same
     * response.
     */
    private void fillCheckout(CheckOutResponse checkOutResponse) {
            List<CheckoutProduct> itemsAll = new ArrayList<>(checkOutResponse.getItems());
        if (checkoutItemsAdapter == null) {

            // SparseArray keys iterate in ascending order, so each insertion accounts for rows
            // added before it. With items [A, B, C] and removed keys 1 and 3: inserting at 1 gives
            // [A, R1, B, C], then inserting at 3 gives [A, R1, B, R3, C].
            for (int i = 0; i < removedProducts.size(); i++) {
                int key = removedProducts.keyAt(i);
                // Keys outside the list are skipped, since List.add(index) would throw for them.
                if (key >= 0 && key < itemsAll.size()) {
                    itemsAll.add(key, new RemovedProduct(removedProducts.valueAt(i)));
                }
            }

            // The flags decide the euro sale styling (group EUR_CATALOG_ES) and the alcohol note
            // on every product row.
            checkoutItemsAdapter = new CheckoutItemsAdapter(
                    itemsAll,
                    getArguments().getString(EXTRA_GROUP).equals("EUR_CATALOG_ES"),
                    isAlcohol(checkOutResponse, getArguments().getString(EXTRA_GROUP))
            );
            items.setAdapter(checkoutItemsAdapter);
        } else {
            if (checkOutResponse.getItems() != null) {
                for (int i = 0; i < removedProducts.size(); i++) {
                    int key = removedProducts.keyAt(i);
                    // Here a key equal to the list size is accepted and appends the row at the
                    // end.
                    if (key >= 0 && key <= itemsAll.size()) {
                        itemsAll.add(key, new RemovedProduct(removedProducts.valueAt(i)));
                    }
                }
                checkoutItemsAdapter.update(itemsAll);
            }
        }

        // Favored products are appended after items and removed rows; the adapter always exists at
        // this point, because both branches above set or keep it.
        if (checkOutResponse.getAccount() != null) {
            List<FavoredProductFromCart> favoredProductsFromCart = checkOutResponse.getAccount().getFavoredProductsFromCart();
            if(favoredProductsFromCart != null && favoredProductsFromCart.size() > 0) {
                itemsAll.addAll(favoredProductsFromCart);
                checkoutItemsAdapter.update(itemsAll);
            }
        }
        // A no-op listener; rows handle their own taps.
        items.setOnItemClickListener((adapterView, view, i, l) -> { });
        // Kept for purchaseAnalytics, which runs after the order succeeds.
        itemsForAnalytics = checkOutResponse.getItems();
        fillFooterView(checkOutResponse);
    }

    /**
     * Fills the header: group label and image, prepaid and euro sale badges, the reservation
     * timer, the group description and the gift block.
     */
    private void fillHeaderView(CheckOutResponse checkOutResponse) {

        if ("BOUTIQUE".equals(getArguments().getString(EXTRA_GROUP))) {
            header.prepaidLabel.setVisibility(View.VISIBLE);
        }
        // The euro sale badge needs both the remote flag and the EUR_CATALOG_ES group; every other
        // case hides it.
        if(Store.INSTANCE.getState().getRemoteParameters().getEuroSale()) {
            if(getArguments().getString(EXTRA_GROUP).equals("EUR_CATALOG_ES")) {
                header.euroSaleImageView.setVisibility(View.VISIBLE);
            } else {
                header.euroSaleImageView.setVisibility(View.GONE);
            }
        } else {
            header.euroSaleImageView.setVisibility(View.GONE);
        }

        header.basketName.setText(groupToText(checkOutResponse));
        // groupToImage returns -1 for a group without an image, and the image view is then left as
        // the layout defines it.
        if (groupToImage() != -1) {
            header.productTypeImage.setVisibility(View.VISIBLE);
            header.productTypeImage.setImageResource(groupToImage());
        }
        // Remaining reservation is the server interval minus the time since the response arrived.
        // For an interval of 600000 ms received 90 s ago this gives 510000 ms; an interval of 0
        // means no reservation and hides the timer.
        long basketInterval = checkOutResponse.getBasketInterval();
        if (basketInterval != 0) {
            basketInterval -= SystemClock.elapsedRealtime() - basketIntervalReceivedAt;
        }
        setTimer(basketInterval);
        // Alcohol baskets hide the description; otherwise it is shown when the argument is
        // non-empty.
        if (isAlcohol(checkOutResponse, getArguments().getString(EXTRA_GROUP))) {
            header.groupDetails.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(getArguments().getString(EXTRA_GROUP_DETAILS))) {
            header.groupDetails.setText(getArguments().getString(EXTRA_GROUP_DETAILS));
        } else {
            header.groupDetails.setVisibility(View.GONE);
        }

        displayGift(checkOutResponse);
    }

    /**
     * A gift is shown only when the response's gift and group are both "OTHER", the global base
     * response exists and its account has a gift.
     */
    private void displayGift(CheckOutResponse checkOutResponse) {
        BaseResponse baseResponse = Store.INSTANCE.getState().getBaseResponse();
        boolean hasGift = checkOutResponse.getGift() != null
                && checkOutResponse.getGift().equals("OTHER")
                && checkOutResponse.getGroup().equals("OTHER")
                && baseResponse != null
                && baseResponse.getAccount().getGift() != null;

        if (hasGift) {
            displayGift(baseResponse.getAccount().getGift());
        }
    }

    /**
     * The gift block appears only for a gift with a non-empty name and id; the picture is loaded
     * only when a URL is given.
     */
    private void displayGift(Gift gift) {
        if (gift != null && !StringUtils.isNullOrEmpty(gift.getName()) && !StringUtils.isNullOrEmpty(gift.getId())) {
            header.giftCheckoutConstraintLayout.setVisibility(View.VISIBLE);
            header.giftNameTextView.setText(gift.getName());
            if (!StringUtils.isNullOrEmpty(gift.getPicUrl())) {
                ImageLoader.INSTANCE.load(gift.getPicUrl(), header.giftImageView);
            }
        }
    }


    /**
     * Replaces any running countdown. A non-zero value starts a one-second ticker that rewrites
     * the label; at the end it reloads the checkout so the reservation is refreshed. A negative
     * remainder, when more time has passed than was reserved, is non-zero too and goes through the
     * timer, which finishes at once and reloads.
     */
    private void setTimer(long remainTimeInMilliseconds) {
        if (countDown != null) {
            countDown.cancel();
        }
        if (remainTimeInMilliseconds != 0) {
            header.timer.setText(getTimerFormatString(remainTimeInMilliseconds));
            countDown = new CountDownTimer(remainTimeInMilliseconds, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    header.timer.setText(getTimerFormatString(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // The reload is skipped once the fragment is detached.
                    if (getActivity() != null) {
                        header.timer.setText(getTimerFormatString(0L));
                        loadCheckout();
                    }
                }
            }.start();
        } else {
            header.timer.setVisibility(View.GONE);
        }
    }

    /**
     * Formats mm:ss with total minutes and the leftover seconds: 125000 ms gives 2 minutes and 125
     * − 120 = 5 seconds, "02:05". Minutes are not capped at 59, so 3700000 ms shows "61:40".
     */
    private String getTimerFormatString(long millisUntilFinished) {
        return "До конца резерва товаров " + String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
    }


    /**
     * Picks the basket title: the alcohol label first, then the partner label for any group
     * containing "RESELLERS", then the named groups, with the Europe label as the fallback for
     * every other key.
     */
    private String groupToText(CheckOutResponse checkOutResponse) {
        if (isAlcohol(checkOutResponse, getArguments().getString(EXTRA_GROUP))) {
            return "Алкоголь";
        } else if (getArguments().getString(EXTRA_GROUP).contains("RESELLERS")) {
            return "Доставка от партнера";
        }

        switch (getArguments().getString(EXTRA_GROUP)) {
            case "BOUTIQUE":
                return "Доставка Boutique";
            case "LETOILE":
                return "Доставка Л'Этуаль";
            case "OTHER":
                return "Доставка из Москвы";
            default:
                return "Доставка из Европы";

        }

    }

    /**
     * Picks the header image the same way as groupToText; -1 means no image for LETOILE.
     */
    private int groupToImage() {
        if (getArguments().getString(EXTRA_GROUP).contains("RESELLERS")) {
            return R.drawable.img_partner;
        }

        switch (getArguments().getString(EXTRA_GROUP)) {
            case "BOUTIQUE":
                return R.drawable.product_type_boutique;
            case "LETOILE":
                return -1;
            case "OTHER":
                return R.drawable.product_type_moscow;
            default:
                return R.drawable.product_type_europe;
        }

    }

    /**
     * Fills the footer in a fixed order: pickup points for the picker, the chosen point, the phone
     * error rule, discounts, address and delivery, payments, euro tax and the summary. Payment
     * methods run after delivery, so the delivery list reads the payment method as it was before
     * this render, and the summary runs last because it attaches the order button handlers.
     */
    private void fillFooterView(CheckOutResponse response) {
        // Stores the points where the pickup-point picker reads them.
        PickpointsRepository.setPoints(response.getPickupPoints());
        chosenPickpoint = response.getPoint();

        // Shows the phone error while the reported position is 19 or more and clears it below
        // that.
        footer.phoneInput.setErrorListener(pos -> {
            if (pos >= 19) {
                footer.phoneInputLayout.setError("Проверьте правильность введенного номера телефона");
            } else {
                footer.phoneInputLayout.setError(null);
            }
        });

        fillDiscounts(response);
        fillAddressAndDelivery(response);
        fillPaymentMethods(response.getPaymentMethods(), response.getPaymentDiscountPercent(), response.getPaymentDiscount(), response.getDeliveryId());
        setEuroTaxMessage(response);
        fillOrderSummary(response);


        if (isAlcohol(response, getArguments().getString(EXTRA_GROUP))) {
            footer.deliveryBlockTitleTextView.setText("Способ получения");
        } else {
            footer.deliveryBlockTitleTextView.setText("Доставка");
        }
    }

    /**
     * Shows the free-delivery counter, then fills the city input and the delivery block.
     */
    private void fillAddressAndDelivery(
            CheckOutResponse checkOutResponse) {


        Integer freeDeliveries = activity().userController.getAccount().getFreeDeliveries();

        // Alcohol baskets never show the counter; a null or zero count hides it as well.
        if (isAlcohol(checkOutResponse, getArguments().getString(EXTRA_GROUP))) {
            footer.freeDeliveriesTextView.setVisibility(View.GONE);
        } else if (freeDeliveries != null && freeDeliveries > 0) {
            footer.freeDeliveriesTextView.setVisibility(View.VISIBLE);

            String text;
            // More than one uses the formatted plural text, for example 3 gives the text with "3";
            // exactly one uses the fixed singular text.
            if (freeDeliveries > 1) {
                text = String.format(Locale.ROOT, "Доступны %d бесплатные доставки", freeDeliveries);
            } else {
                text = "Доступна одна бесплатная доставка";
            }
            footer.freeDeliveriesTextView.setText(text);
        } else {
            footer.freeDeliveriesTextView.setVisibility(View.GONE);
        }

        fillAccountCity(checkOutResponse);

        fillDelivery(checkOutResponse);
    }

    /**
     * With no delivery id from the server, the delivery options are hidden, the city underline
     * turns red, an error is shown and the order button is disabled and greyed. Otherwise the
     * options are filled and the button is enabled. The free-delivery badge is decided separately
     * at the end.
     */
    private void fillDelivery(CheckOutResponse checkOutResponse) {
        if (checkOutResponse.getDeliveryId() == null) {
            footer.blockDelivery.setVisibility(View.GONE);

            footer.cityEditTextLine.setBackgroundColor(Color.parseColor("#e10600"));
            footer.deliveryError.setVisibility(View.VISIBLE);

            getOrderButton().setEnabled(false);
            getOrderButton().setBackgroundColor(Color.parseColor("#1e000000"));
            getOrderButton().setTextColor(Color.parseColor("#59000000"));
        } else {
            footer.blockDelivery.setVisibility(View.VISIBLE);
            footer.cityEditTextLine.setBackgroundColor(Color.BLACK);
            footer.deliveryError.setVisibility(View.GONE);

            getOrderButton().setEnabled(true);
            getOrderButton().setBackgroundColor(Color.parseColor("#e10600"));
            getOrderButton().setTextColor(Color.WHITE);
            // Without intervals to pick, no date choice is required; the courier path in
            // createDeliveryDateAndFillCourier may set the flag again.
            if (checkOutResponse.getSeparatedDeliveryIntervals() == null
                    || checkOutResponse.getSeparatedDeliveryIntervals().size() == 0) {
                needChooseDateAndTime = false;
            }
            fillDeliveryServices(checkOutResponse);
        }

        // The badge needs the remote flag, a base response with an account and a profit id of 8 or
        // 25; every other case hides it.
        if(Store.INSTANCE.getState().getRemoteParameters().getFreeDeliveryPromoAvailable()) {
            if (Store.INSTANCE.getState().getBaseResponse() != null) {
                if(Store.INSTANCE.getState().getBaseResponse().getAccount() != null) {
                    Integer id = Store.INSTANCE.getState().getBaseResponse().getAccount().getProfitId();
                    if (id != null) {
                        if (id == 8 || id == 25) {
                            footer.freeDeliveryBadgeLayout.setVisibility(View.VISIBLE);
                        } else {
                            footer.freeDeliveryBadgeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        footer.freeDeliveryBadgeLayout.setVisibility(View.GONE);
                    }
                } else {
                    footer.freeDeliveryBadgeLayout.setVisibility(View.GONE);
                }
            } else {
                footer.freeDeliveryBadgeLayout.setVisibility(View.GONE);
            }

        } else {
            footer.freeDeliveryBadgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the pickup-point layout and the courier layout from the delivery id, builds
     * the delivery list adapter and wires the address row, the date row and the pickup-points row.
     */
    private void fillDeliveryServices(CheckOutResponse checkOutResponse) {
        String courierDeliveryDate = null;

        // The pickup-point id means a point is selected, so chosenDelivery becomes the placeholder
        // and the point details are shown.
        if (PICKUP_POINTS_FAKE_DELIVERY_ID.equals(checkOutResponse.getDeliveryId())) {
            chosenDelivery = Delivery.fakePickpointDelivery(PICKUP_POINTS_FAKE_DELIVERY_ID);
            // When couriers also exist the pickup row is drawn as a selectable radio; otherwise it
            // shows the pickup-only icon.
            if (hasCourier(checkOutResponse.getDeliveries())) {
                setPickPointBlockOn();
            } else {
                setPickPointBlockOnOnly();
            }
            fillPickPoint(checkOutResponse);
        } else {
            // Courier path: the delivery comes from the list by id and the pickup row is drawn
            // unselected, or hidden when there are no points.
            chosenDelivery = findDeliveryById(checkOutResponse.getDeliveries(), checkOutResponse.getDeliveryId());
            setCourierBlockOn();
            if (checkOutResponse.getPickupPoints() == null || checkOutResponse.getPickupPoints().size() <= 0) {
                hidePickupPointBlock();
            }
            // Returns the text for the date row, or null when no date row is needed.
            courierDeliveryDate = createDeliveryDateAndFillCourier(checkOutResponse);
        }

        DeliveryRecyclerAdapter deliveriesAdapter = createAdapterDeliveries(checkOutResponse, courierDeliveryDate);

        deliveriesAdapter.setOnItemAddressClickListener(FunctionalUtils.fromConsumer(((view, position) -> {
            // With no saved addresses the tap opens address creation, prefilled with the current
            // city when known; otherwise it opens the address list with the current city.
            if (deliveryAddresses.size() == 0) {
                if (chosenAddress != null) {
                    MainActivity.getRouter().to(Router.Screen.CREATE_DELIVERY_ADDRESS)
                            .withArguments(new PredefinedCityArguments(chosenAddress.getCityName()))
                            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                            .withTargetFragment(this)
                            .navigateWithSaveLastScreenView();
                } else {
                    MainActivity.getRouter().to(Router.Screen.CREATE_DELIVERY_ADDRESS)
                            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                            .withTargetFragment(this)
                            .navigateWithSaveLastScreenView();
                }
            } else {
                MainActivity.getRouter().to(Router.Screen.DELIVERY_ADDRESSES)
                        .withArguments(new DeliveryAddressesFragmentArguments(
                                deliveryAddresses,
                                chosenAddress.getCityName()
                        ))
                        .withTargetFragment(this)
                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                        .navigateWithSaveLastScreenView();
            }
        })));

        // Opens the interval picker with the current choice and date tab; false marks the courier
        // flow, while the pickup-point date row passes true.
        deliveriesAdapter.setOnItemDateTimeClickListener(FunctionalUtils.fromConsumer((view, position) -> {
            MainActivity.getRouter().navigateToDeliveryIntervals(
                    checkOutResponse.getSeparatedDeliveryIntervals(), chosenDeliveryInterval, dateIndex, false, CheckoutFragment.this);
        }));

        footer.rvDeliveries.setAdapter(deliveriesAdapter);
        // Choosing a pickup point needs a city first, so without an address a toast asks for one.
        footer.aboutPickupPointsLayout.setOnClickListener(v -> {
            if (chosenAddress == null) {
                Toast.makeText(getContext(), "Укажите город", Toast.LENGTH_SHORT).show();
                return;
            }
            MainActivity.getRouter().navigateToChoosePickPointScreen(false);
        });
    }

    /**
     * Groups the courier deliveries by priority and builds the rows. A tap on a courier row whose
     * priority group has several couriers opens the courier chooser with that group, the estimate
     * dates and the current delivery id; a single courier is selected directly. The contactless
     * toggle only updates the field.
     */
    @NonNull
    private DeliveryRecyclerAdapter createAdapterDeliveries(CheckOutResponse checkOutResponse, String courierDeliveryDate) {
        SparseArray<List<Delivery>> couriersByPriority = createDeliveriesMap(getCouriersDeliveries(checkOutResponse.getDeliveries()));

        List<DeliveryItem> deliveryItems = createCheckoutShowListDelivery(couriersByPriority, checkOutResponse, courierDeliveryDate);
        // The shadow flag is derived from the built rows and applied to the pickup block.
        if (deliveryItems.size() > 0) {
            Shadow shadow = new Shadow(deliveryItems);
            footer.pickupPointsShadow.setVisibility(shadow.getPickupPointsShadow() ? View.VISIBLE : View.GONE);
        }

        return new DeliveryRecyclerAdapter(deliveryItems,
                FunctionalUtils.fromConsumer((view, position) -> {
                    // Only courier rows report through this listener, so the cast matches the
                    // tapped row.
                    Delivery delivery = ((CourierItem) deliveryItems.get(position)).getDelivery();
                    List<Delivery> items = couriersByPriority.get(delivery.getPriority());

                    if (items.size() > 1) {
                        MainActivity.getRouter().navigateToChooseCouriersScreen(
                                getCouriersDeliveries(items),
                                checkOutResponse.getEstimateDates(),
                                chosenDelivery.getId()
                        );
                    } else {
                        onCourierSelected(delivery);
                    }
                }),
                contactlessDeliverySelected,
                b -> {
                    // Stored for the next request; no recalc is made because the price does not
                    // change.
                    contactlessDeliverySelected = b;
                    return Unit.INSTANCE;
                },
                () -> {
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Groups deliveries by priority, keeping order within a group. Priorities [1, 2, 1] for
     * deliveries a, b, c give {1: [a, c], 2: [b]}.
     */
    @NonNull
    private SparseArray<List<Delivery>> createDeliveriesMap(List<Delivery> items) {
        SparseArray<List<Delivery>> couriersByPriority = new SparseArray<>();
        for(Delivery delivery : items) {
            // indexOfKey returns a negative value for a missing key, so a new list is created for
            // the first delivery of each priority.
            if(couriersByPriority.indexOfKey(delivery.getPriority()) > -1) {
                couriersByPriority.get(delivery.getPriority()).add(delivery);
            } else {
                List<Delivery> deliveryList = new ArrayList<>();
                deliveryList.add(delivery);
                couriersByPriority.put(delivery.getPriority(), deliveryList);
            }
        }
        return couriersByPriority;
    }

    /**
     * Builds one courier row per priority group, in ascending priority. The row shows the chosen
     * delivery if it belongs to the group, else the group's first. After the chosen group come the
     * address row, the contactless row when allowed and the date row when a date text exists.
     * Example: {1: [A, B], 2: [C]} with B chosen gives Courier(B, has alternatives, chosen),
     * Address, Contactless, DateTime, Courier(C, single, not chosen).
     */
    @NonNull
    private List<DeliveryItem> createCheckoutShowListDelivery(SparseArray<List<Delivery>> couriersByPriority,
                                                              CheckOutResponse checkOutResponse,
                                                              String courierDeliveryDate) {
        List<DeliveryItem> deliveryItems = new ArrayList<>();
        boolean hasChosenCourier = false;
        for (int j = 0; j < couriersByPriority.size(); j++) {
            List<Delivery> priorityItems = couriersByPriority.get(couriersByPriority.keyAt(j));
            // Position of the chosen delivery inside this group, or -1 when it is elsewhere or
            // null.
            int position = priorityItems.indexOf(chosenDelivery);
            boolean isChosen = false;
            if(position > -1) {
                isChosen = true;
            }
            if (!isChosen) {
                position = 0;

            }
            // The middle flag tells the row that other couriers share this priority.
            deliveryItems.add(new CourierItem(priorityItems.get(position), priorityItems.size() > 1, isChosen));

            // The address is refreshed from the response and an empty address string becomes null,
            // so the row shows its empty state.
            chosenAddress = checkOutResponse.getCurrentAddress();
            String address = null;
            if (chosenAddress != null && !chosenAddress.getAddressAsString().isEmpty()) {
                address = chosenAddress.getAddressAsString();
            }

            if(isChosen) {
                hasChosenCourier = true;
                deliveryItems.add(new AddressItem(address));
                // Contactless is not offered for "COD" or when the server disallows it, and the
                // stored choice is reset then.
                if(!checkOutResponse.getContactlessDelivery() || getStringPaymentMethod().equals("COD")) {
                    contactlessDeliverySelected = false;
                } else {
                    deliveryItems.add(new ContactlessItem());
                }
                if (courierDeliveryDate != null) {
                    deliveryItems.add(new DateTimeItem(courierDeliveryDate));
                }
            }
        }
        // Without a chosen courier there is no contactless row, so the choice is cleared.
        if (!hasChosenCourier) {
            contactlessDeliverySelected = false;
        }
        return deliveryItems;
    }

    /**
     * Shows the current city, rebuilds accountCity and attaches the city autocomplete. Picking a
     * suggestion, or pressing Enter while suggestions exist, turns the suggestion into a city-only
     * address, clears the delivery and recalculates.
     */
    private void fillAccountCity(CheckOutResponse response) {
        if (response.getCurrentAddress() != null) {
            footer.cityInput.setText(response.getCurrentAddress().getCityName());
        }

        if (response.getCurrentAddress() != null) {
            accountCity = new AccountCity(response.getCurrentAddress().getCityName(), response.getCurrentAddress().getCityKladr());
        }

        // Suggestions are queried for cities and settlements.
        AddressesAutocompleteAdapter adapter = new AddressesAutocompleteAdapter(activity(), dadataApi, "city", "settlement");
        footer.cityInput.setAdapter(adapter);

        footer.cityInput.setOnItemClickListener((parent, view, position, id) -> {
            DadataSuggests selectedValue = adapter.getItem(position);
            // The cityOnlyRequest property is added to the suggestion data before the Address is
            // built, so the address carries it to the server.
            selectedValue.getData().addProperty("cityOnlyRequest", true);
            chosenAddress = new Address(selectedValue.getData());
            // With no delivery, recalc sends a null delivery id and the server picks one for the
            // new city.
            chosenDelivery = null;
            recalc();
            footer.cityInput.setText(selectedValue.getValue());
            footer.cityInput.setSelection(selectedValue.getValue().length());
            // The keyboard is closed and the pickup-point picker is reset because its points
            // belonged to the old city.
            ViewUtils.hideKeyboard(getActivity(), getView());

            PickupPointsViewController pickupPointsViewController = PickupPointsViewController.getInstance();
            if (pickupPointsViewController != null) {
                pickupPointsViewController.restoreToDefaultState();
            }
        });

        // Enter takes the first suggestion and consumes the key; without suggestions the key
        // passes through.
        footer.cityInput.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (adapter.hasSuggestions()) {
                    DadataSuggests selectedValue = adapter.getItem(0);
                    selectedValue.getData().addProperty("cityOnlyRequest", true);
                    chosenAddress = new Address(selectedValue.getData());
                    chosenDelivery = null;
                    recalc();
                    footer.cityInput.setText(selectedValue.getValue());
                    footer.cityInput.setSelection(selectedValue.getValue().length());
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Opens the city list with this fragment as target under request code 101.
     */
    private void openKzCitiesFragment(@NonNull CheckOutResponse response, View view) {
        KzCitiesFragment kzCitiesFragment = KzCitiesFragment.newInstance(null, response.getKazCities());
        kzCitiesFragment.setTargetFragment(this, 101);
        activity().fragmentController.add(kzCitiesFragment);

    }

    /**
     * Draws the pickup row as an unselected option with the plain title; the selector, subtitle,
     * address and date row end up hidden.
     */
    private void setCourierBlockOn() {
        footer.pickupPointsDeliveryBlock.setVisibility(View.VISIBLE);
        footer.pickupPointsTitle.setVisibility(View.VISIBLE);
        footer.pickupPointsTitle.setText("Самовывоз");
        footer.pickpointDateLayout.setVisibility(View.VISIBLE);
        footer.aboutPickupPointsLayout.setVisibility(View.VISIBLE);
        footer.pickpointDateLayout.setVisibility(View.GONE);
        footer.pickupPointsRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.pickupPointsLeftSelector.setVisibility(View.GONE);
        footer.pickupPointsSubtitle.setVisibility(View.GONE);
        footer.pickpointAddress.setVisibility(View.GONE);
    }

    /**
     * Draws the pickup row as the selected option next to couriers: selected radio, left selector,
     * subtitle and address shown, shadow hidden.
     */
    private void setPickPointBlockOn() {
        footer.pickupPointsRadioButton.setImageResource(R.drawable.radio_selected);
        footer.pickupPointsLeftSelector.setVisibility(View.VISIBLE);
        footer.pickupPointsSubtitle.setVisibility(View.VISIBLE);
        footer.pickupPointsShadow.setVisibility(View.GONE);
        footer.pickpointAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Pickup is the only option, so an icon replaces the radio and no selector is drawn.
     */
    private void setPickPointBlockOnOnly() {
        footer.pickupPointsRadioButton.setImageResource(R.drawable.delivery_pickup_icon);
        footer.pickupPointsLeftSelector.setVisibility(View.GONE);
        footer.pickupPointsShadow.setVisibility(View.GONE);
        footer.pickupPointsSubtitle.setVisibility(View.VISIBLE);
        footer.pickpointAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the date and about rows when the server sends no pickup points.
     */
    private void hidePickupPointBlock() {
        footer.pickpointDateLayout.setVisibility(View.GONE);
        footer.aboutPickupPointsLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps only the deliveries that report themselves as courier, in their original order.
     */
    private ArrayList<Delivery> getCouriersDeliveries(List<Delivery> deliveriesList) {
        ArrayList<Delivery> couriers = new ArrayList<>();

        for (Delivery delivery : deliveriesList) {
            if (delivery.isCourier()) {
                couriers.add(delivery);
            }
        }
        return couriers;
    }


    /**
     * Returns the date-row text for the courier flow and sets the interval state. A server-fixed
     * interval needs no choice and is returned unless a pickup point is set; available intervals
     * need a choice, clear the old one and return a prompt; otherwise nothing is needed and null
     * is returned.
     */
    private String createDeliveryDateAndFillCourier(CheckOutResponse response) {
        chosenAddress = response.getCurrentAddress();
        if (response.getDeliveryInterval() != null
                && !response.getDeliveryInterval().isEmpty()) {
            // With a pickup point the fixed interval goes into the pickup date subtitle instead of
            // the courier row.
            if (chosenPickpoint != null) {
                StringUtils.setEditInlineIcon(response.getDeliveryInterval(),
                        footer.pickpointDateSubtitleTextView, activity());
            }
        }

        if (response.getDeliveryInterval() != null
                && !response.getDeliveryInterval().isEmpty()) {
            needChooseDateAndTime = false;
            return chosenPickpoint == null ? response.getDeliveryInterval() : null;
        } else if (response.getSeparatedDeliveryIntervals() != null
                && response.getSeparatedDeliveryIntervals().size() > 0) {
            needChooseDateAndTime = true;
            chosenDeliveryInterval = null;
            return "Выберите дату доставки";
        } else {
            needChooseDateAndTime = false;
            chosenDeliveryInterval = null;
        }
        return null;
    }

    /**
     * Returns the first delivery with the id, or null. fillDelivery calls the chain only for a
     * non-null id.
     */
    private Delivery findDeliveryById(List<Delivery> deliveries, String deliveryId) {
        for (Delivery delivery : deliveries) {
            if (deliveryId.equals(delivery.getId())) {
                return delivery;
            }
        }
        return null;
    }

    /**
     * Fills the pickup-point block from chosenPickpoint: title with type and fitting, subtitle
     * with price and a cash-only note, the address and the date row. It expects chosenPickpoint to
     * be set.
     */
    private void fillPickPoint(CheckOutResponse response) {
        StringUtils.setEditInlineIcon(
                "Самовывоз: " + getPickPointNameByType(chosenPickpoint.getType()) + ", "
                        + (chosenPickpoint.isFittingAvailable() ? "с примеркой" : "без примерки"),
                footer.pickupPointsTitle, activity()
        );
        // Price and currency, followed by a bullet and the cash-only note when cards are not
        // accepted at the point.
        footer.pickupPointsSubtitle.setText(String.format("%1$s",
                chosenPickpoint.getPrice().getFormat() + " " + chosenPickpoint.getPrice().getCurrency()) +
                (chosenPickpoint.isCardPaymentTypeAvailable() ? "" : " \u2022 только наличными"));
        footer.pickpointAddress.setText(chosenPickpoint.getAddress());
        // When intervals exist the date row opens the picker; pickup intervals are passed with
        // true.
        if (response.getSeparatedDeliveryIntervals() != null && response.getSeparatedDeliveryIntervals().size() > 0) {
            footer.pickpointDateLayout.setVisibility(View.VISIBLE);
            footer.pickpointDateLayout.setOnClickListener(v -> {
                MainActivity.getRouter().navigateToDeliveryIntervals(
                        response.getSeparatedDeliveryIntervals(), chosenDeliveryInterval, dateIndex, true,
                        CheckoutFragment.this
                );
            });
            footer.pickpointDateTitleTextView.setText("Дата доставки в ПВЗ");

            // Without a choice the first interval of the first date entry, in the map's iteration
            // order, is used and the first date tab is marked.
            if (chosenDeliveryInterval == null) {
                List<DeliveryIntervals> deliveryIntervals = new ArrayList<>(response.getSeparatedDeliveryIntervals().values()).get(FIRST);
                chosenDeliveryInterval = deliveryIntervals.get(FIRST);
                dateIndex = 0;
            }

            if (chosenDeliveryInterval == null) {
                StringUtils.setEditInlineIcon("Выберите дату доставки",
                        footer.pickpointDateSubtitleTextView, activity());
            } else {
                // The storage period is appended only when the point reports one.
                String keepInPickupPoint = !TextUtils.isEmpty(chosenPickpoint.getOrderStorageTime())
                        ? "; срок хранения - " + chosenPickpoint.getOrderStorageTime() : "";
                StringUtils.setEditInlineIcon(chosenDeliveryInterval.getLabel() + keepInPickupPoint,
                        footer.pickpointDateSubtitleTextView, activity());
            }
        } else if (response.getSeparatedDeliveryIntervals() == null || response.getSeparatedDeliveryIntervals().size() == 0) {
            // Without intervals the row is shown but not clickable and displays the server's
            // estimate.
            footer.pickpointDateLayout.setVisibility(View.VISIBLE);
            footer.pickpointDateLayout.setOnClickListener(null);
            footer.pickpointDateTitleTextView.setText("Ориентировочная дата доставки в ПВЗ");

            String keepInPickupPoint = !TextUtils.isEmpty(chosenPickpoint.getOrderStorageTime())
                    ? "; срок хранения - " + chosenPickpoint.getOrderStorageTime() : "";
            footer.pickpointDateSubtitleTextView.setText(response.getDeliveryEstimateTotal() + keepInPickupPoint);
        } else {
            footer.pickpointDateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the point type to a display name; any type not listed keeps the generic name.
     */
    private String getPickPointNameByType(CheckOutResponse.PickupPoint.Type type) {
        String name = "Пункт вывоза заказов";
        switch (type) {
            case BOXBERRY:
                name = "Пункт выдачи Boxberry";
                break;
            case IXRAVEL:
                name = "Магазин IXRAVEL";
                break;
            case IXRAVEL_PICKPOINT:
                name = "Пункт выдачи IXRAVEL";
                break;
            case PICKPOINT:
                name = "Пункт выдачи Pick-Point";
                break;
            case CDEK:
                name = "Пункт выдачи СДЭК";
                break;
            case HERMES:
                name = "Пункт выдачи Hermes";
                break;
            case SVYAZNOY:
                name = "Пункт выдачи Связной";
                break;
            case EUROSET:
                name = "Пункт выдачи Евросеть";
                break;
        }
        return name;
    }


    /**
     * True as soon as one delivery is a courier; false for an empty list.
     */
    private boolean hasCourier(List<Delivery> deliveries) {
        for (Delivery delivery : deliveries) {
            if (delivery.isCourier())
                return true;
        }
        return false;
    }

    private void fillNoAuthContacts() {
        footer.blockContactsNoauth.setVisibility(View.VISIBLE);
        footer.blockContactsAuth.setVisibility(View.GONE);
    }

    /**
     * Shows the profile contacts. Tapping them opens the user-data screen with the current name
     * parts and phone, nulls passed as empty strings.
     */
    private void fillAuthContacts() {
        footer.blockContactsNoauth.setVisibility(View.GONE);
        footer.blockContactsAuth.setVisibility(View.VISIBLE);

        footer.blockContactsAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getRouter().navigateToCheckoutUserData(
                                lastName != null ? lastName : "",
                                firstName != null ? firstName : "",
                                patronymic != null ? patronymic : "",
                                phone != null ? phone : ""
                        );
            }
        });


        setAuthContacts();
    }

    /**
     * Names always come from the profile; the phone stays as previously set when non-empty and
     * falls back to the profile phone only otherwise.
     */
    private void setAuthContacts() {
        String phoneInput = phone != null && !phone.isEmpty() ? phone : activity().userController.getPhone();

        setAuthContacts(activity().userController.getLastName(),
                activity().userController.getFirstName(),
                activity().userController.getPatronymic(),
                phoneInput
        );
    }

    /**
     * Stores the values before checking the footer so they reach the order even without a view;
     * hasAuthContacts is set only when the footer shows them.
     */
    private void setAuthContacts(String lastName, String firstName, String patronymic, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.patronymic = patronymic;
        this.phone = phone;
        if (footer == null) {
            return;
        }
        // Missing parts become empty strings, so the separating spaces remain.
        footer.authName.setText(String.format("%s %s %s", lastName == null ? "" : lastName, firstName == null ? "" : firstName, patronymic == null ? "" : patronymic));
        footer.authPhone.setText(phone);
        hasAuthContacts = true;
    }

    /**
     * Fills the discount block unless the group is LETOILE, which hides it. The accumulative
     * option, mobile discount, coupon option and no-discount option are shown from the response.
     * Each tap clears or sets the coupon id and label and recalculates, and the selected radio
     * follows the server: coupon, then mobile, then none.
     */
    private void fillDiscounts(CheckOutResponse checkOutResponse) {

        if(!getArguments().getString(EXTRA_GROUP).equals("LETOILE")) {
            if (checkOutResponse.getAccumulativeDiscountMessage() != null) {
                footer.accumulateDiscountLayout.setVisibility(View.VISIBLE);
                footer.accumulateDiscountRadioButton.setImageResource(R.drawable.radio_selected);

                // The applied entry is found by building a probe AppliedDiscount of the same type
                // and using contains and indexOf, so it relies on AppliedDiscount equality.
                if (checkOutResponse.getAppliedDiscounts().contains(new AppliedDiscount("ACCUMULATIVE"))) {
                    AppliedDiscount appliedDiscount = checkOutResponse.getAppliedDiscounts().get(checkOutResponse.getAppliedDiscounts().indexOf(new AppliedDiscount("ACCUMULATIVE")));
                    // The percent comes from the profile and is 0 when absent; 5 with "1 200 ₽"
                    // shows "5 % (1 200 ₽)".
                    int discountPercent = activity().userController.getAccumulativeDiscount() != null
                            ? activity().userController.getAccumulativeDiscount().getDiscount().getCurrentDiscountPercent() : 0;
                    String discountAmount = String.format("%1$s", appliedDiscount.getAmount().getFormat() + " " + appliedDiscount.getAmount().getCurrency());
                    footer.accumulateDiscountSubtitle.setText(
                            String.format(Locale.ROOT, "%d %% (%s)", discountPercent, discountAmount)
                    );
                    // Picking the accumulative option clears the coupon and sends the
                    // "accumulative" label.
                    footer.accumulateDiscountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chosenCouponId = null;
                            discountTypeLabel = "accumulative";
                            recalc();
                        }
                    });
                    footer.personalDiscountMessageLayout.setVisibility(View.VISIBLE);
                    String text = "Цены со значком      пересчитаны с учётом вашей персональной скидки " + discountPercent + "% (-" + discountAmount + ")";
                    footer.personalDiscountMessage.setText(text);
                } else {
                    // Not applied: the server's message is shown and the radio stays unselected.
                    footer.accumulateDiscountSubtitle.setText(checkOutResponse.getAccumulativeDiscountMessage());
                    footer.accumulateDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
                    footer.personalDiscountMessageLayout.setVisibility(View.GONE);
                }
            } else {
                footer.accumulateDiscountLayout.setVisibility(View.GONE);
                footer.personalDiscountMessageLayout.setVisibility(View.GONE);
            }
            // The mobile subtitle shows the percent from the response when present.
            if (checkOutResponse.getMobileDiscountPercent() != null) {
                footer.mobileDiscountSubtitleTextView.setText(String.format(Locale.ROOT, "Скидка %d%% на первый заказ", checkOutResponse.getMobileDiscountPercent().getMobilePercent()));
            }
            if (checkOutResponse.getMobileDiscount() == null) {
                footer.mobileDiscountLayout.setVisibility(View.GONE);
            } else {
                // An available mobile discount hides the no-discount and accumulative options, and
                // the personal message text.
                footer.noDiscountLayout.setVisibility(View.GONE);
                footer.mobileDiscountLayout.setVisibility(View.VISIBLE);
                footer.mobileDiscountLayout.setOnClickListener(v -> {
                    chosenCouponId = null;
                    discountTypeLabel = null;
                    recalc();
                });
                footer.accumulateDiscountLayout.setVisibility(View.GONE);
                footer.personalDiscountMessage.setVisibility(View.GONE);
            }

            if (!checkOutResponse.isNoCoupons()) {

                // Shows the first-buyer progress for the coupon currently applied: current value
                // out of the limit. The first matching coupon ends the search.
                for (Coupon coupon : checkOutResponse.getCoupons()) {
                    if (coupon.getBiggerDiscountForFirstBuyers() != null) {
                        if (checkOutResponse.getCouponId() != null && coupon.getId().equals(checkOutResponse.getCouponId())) {
                            footer.discountProgressFrameLayout.setVisibility(View.VISIBLE);
                            footer.discountProgressBar.setProgress(coupon.getBiggerDiscountForFirstBuyers().getCurrentFirstBuyersLimitValue());
                            footer.discountProgressBar.setProgressMax(coupon.getBiggerDiscountForFirstBuyers().getFirstBuyersLimit());
                            footer.discountProgressTextView.setText(Integer.toString(coupon.getBiggerDiscountForFirstBuyers().getCurrentFirstBuyersLimitValue()));
                            break;
                        }
                    }
                }

                // The coupon list opens with the available coupons and the applied id; a coupon
                // added there comes back through onEvent.
                footer.couponDiscountLayout.setOnClickListener(v -> {
                    MainActivity.getRouter().to(Router.Screen.COUPONS)
                            .withArguments(new CouponsFragmentArguments(checkOutResponse.getCoupons(), checkOutResponse.getCouponId(), true))
                            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                            .navigateWithSaveLastScreenView();
                });
                // An applied coupon keeps its id and shows its amount; otherwise the subtitle
                // gives the coupon count in plural form, or a prompt to enter a code when there
                // are none.
                if (checkOutResponse.getCouponDiscount() != null) {
                    chosenCouponId = checkOutResponse.getCouponId();
                    setDiscountMessage(checkOutResponse.getCouponDiscount(), footer.couponDiscountSubtitle);
                } else if (checkOutResponse.getCoupons() != null && checkOutResponse.getCoupons().size() != 0) {
                    if (activity() != null) {
                        footer.couponDiscountSubtitle.setText("У вас " + activity().getResources().getQuantityString(R.plurals.coupons_quantity, checkOutResponse.getCoupons().size(),
                                checkOutResponse.getCoupons().size()));
                    }
                } else {
                    footer.couponDiscountSubtitle.setText("Нажмите для ввода промокода");
                }
            } else {
                footer.couponDiscountLayout.setVisibility(View.GONE);
            }

            // Choosing no discount clears both the coupon and the label.
            footer.noDiscountLayout.setOnClickListener(v -> {
                chosenCouponId = null;
                discountTypeLabel = null;
                recalc();
            });

            // The radio follows what the server applied, in priority coupon, mobile, none.
            if (checkOutResponse.getCouponDiscount() != null) {
                setCouponDiscountRadio();
            } else if (checkOutResponse.getMobileDiscount() != null) {
                setMobileDiscountRadio();
                discountValue = checkOutResponse.getMobileDiscount();
            } else {
                setNoDiscountRadio();
            }
        } else {
            footer.blockDiscounts.setVisibility(View.GONE);
        }
    }

    /**
     * A coupon added on the coupons screen becomes the chosen coupon with the "coupon" label and
     * is priced at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CouponsFragment.CouponAddedEvent event) {
        chosenCouponId = event.getCoupon().getId();
        discountTypeLabel = "coupon";
        recalc();
    }


    /**
     * Splits the full name on single spaces: first piece last name, second first name, third
     * patronymic. "Last First" gives a null patronymic; pieces after the third are dropped.
     */
    void onUserDataChanged(String fullName, String phone) {
        String fullNamePieces[] = fullName.split(" ");

        setAuthContacts(
                fullNamePieces[0],
                fullNamePieces.length >= 2 ? fullNamePieces[1] : null,
                fullNamePieces.length >= 3 ? fullNamePieces[2] : null,
                phone
        );
    }

    /**
     * Stores the chosen interval and date tab, then prices the choice.
     */
    @Override
    public void setDeliveryInterval(DeliveryIntervals deliveryInterval, int dateIndex) {
        chosenDeliveryInterval = deliveryInterval;
        this.dateIndex = dateIndex;
        recalc();
    }

    /**
     * Stores the address picked on the address screens and reprices.
     */
    @Override
    public void setAddress(Address address) {
        chosenAddress = address;
        recalc();
    }

    /**
     * Called for a single courier in a priority group, and with the courier picked on the chooser
     * screen.
     */
    void onCourierSelected(Delivery delivery) {
        chosenDelivery = delivery;
        recalc();
    }

    /**
     * A new point replaces the delivery with the placeholder and clears the interval, so
     * fillPickPoint defaults to the point's first interval after recalc.
     */
    public void onPickpointSelected(CheckOutResponse.PickupPoint point) {
        chosenDelivery = Delivery.fakePickpointDelivery(PICKUP_POINTS_FAKE_DELIVERY_ID);
        chosenPickpoint = point;
        chosenDeliveryInterval = null;
        recalc();
    }


    /**
     * Shows the applied amount with the edit icon and keeps it in discountValue.
     */
    private void setDiscountMessage(ItemPrice couponDiscount, TextView couponDiscountSubtitle) {
        StringUtils.setEditInlineIcon("Применена скидка " + String.format("%1$s", couponDiscount.getFormat() + " " + couponDiscount.getCurrency()),
                couponDiscountSubtitle, activity());
        discountValue = couponDiscount;
    }

    /**
     * Each radio setter selects its own radio, unselects the other three and records a DISCOUNT_
     * code for analytics.
     */
    private void setMobileDiscountRadio() {
        discountType = DISCOUNT_MOBILE;
        footer.mobileDiscountRadioButton.setImageResource(R.drawable.radio_selected);
        footer.couponDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.noDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.employeeDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
    }


    private void setCouponDiscountRadio() {
        discountType = DISCOUNT_COUPON;
        footer.couponDiscountRadioButton.setImageResource(R.drawable.radio_selected);
        footer.mobileDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.noDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.employeeDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
    }

    private void setNoDiscountRadio() {
        discountType = DISCOUNT_NO;
        footer.noDiscountRadioButton.setImageResource(R.drawable.radio_selected);
        footer.mobileDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.couponDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.employeeDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
    }

    private void setEmployeeDiscountRadio() {
        discountType = DISCOUNT_COUPON;
        footer.employeeDiscountRadioButton.setImageResource(R.drawable.radio_selected);
        footer.noDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.mobileDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.couponDiscountRadioButton.setImageResource(R.drawable.radio_unselected);
    }


    /**
     * Sets up the payment options. Google Pay readiness is checked asynchronously and shows the
     * option only when ready, a card operator exists and the remote flag allows it. BOUTIQUE
     * forces card payment through PAYU. Other groups derive the operator from the server list,
     * switch away from a method the list does not allow and show the extra discount text. Each
     * option's tap stores the method and reprices.
     */
    private void fillPaymentMethods(ArrayList<String> paymentMethods, int paymentDiscountPercent, ItemPrice discount, String deliveryId) {

        GooglePay.getInstance(ixravelApi).isReadyToPay()
                .subscribe(readyToPay -> {
                    if(readyToPay) {
                        // The operator is read when the readiness result arrives, not when the
                        // check started.
                        if(paymentCardOperator != null && abService.hasGooglePlayEnabled()) {
                            footer.googlePayLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        footer.googlePayLayout.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    footer.googlePayLayout.setVisibility(View.GONE);
                    throwable.printStackTrace();
                });

        // The radio for the stored method is drawn first; the rules below may still change it.
        if (paymentMethod == PAYMENT_METHOD_CASH) {
            setCashPayRadio();
        } else if (paymentMethod != PAYMENT_METHOD_GOOGLE) {
            setCardPayRadio(discount);
        }

        // BOUTIQUE orders are paid by card only, so cash and Google Pay are hidden.
        if (getArguments().getString(EXTRA_GROUP).equals("BOUTIQUE")) {
            paymentMethod = PAYMENT_METHOD_CARD;
            paymentCardOperator = PAYMENT_CARD_OPERATOR_PAYU;
            footer.cashPayLayout.setVisibility(View.GONE);
            footer.googlePayLayout.setVisibility(View.GONE);
            footer.cardPayRadioButton.setVisibility(View.VISIBLE);
            setCardPayRadio(discount);

            footer.cardPaySubtitle.setVisibility(View.VISIBLE);
            footer.cardPaySubtitle.setText(
                    "Заказ товаров с меткой BOUTIQUE возможен только по 100% предоплате, после которой " +
                            "мы их бронируем для вас из бутиков");
        } else {
            // A null list leaves the current method and operator as they were.
            if (paymentMethods != null) {
                paymentCardOperator =
                        getPaymentCardOperator(paymentMethods);
                // Cash is allowed only when "COD" is listed. With methods ["SBERBANK"] and cash
                // chosen, the method switches to card with SBERBANK; with ["COD"] and card chosen,
                // the operator is null and it switches to cash.
                boolean cashPayVisible = paymentMethods.contains("COD");
                if (paymentMethod == PAYMENT_METHOD_CASH && !cashPayVisible) {
                    paymentMethod = PAYMENT_METHOD_CARD;
                    setCardPayRadio(discount);
                } else if (paymentMethod == PAYMENT_METHOD_CARD && paymentCardOperator == null) {
                    paymentMethod = PAYMENT_METHOD_CASH;
                    setCashPayRadio();
                }
                // No card operator means neither card nor Google Pay can be used.
                if (paymentCardOperator == null) {
                    footer.cardPayLayout.setVisibility(View.GONE);
                    footer.googlePayLayout.setVisibility(View.GONE);
                    setCashPayRadio();
                }
                if (!cashPayVisible) {
                    footer.cashPayLayout.setVisibility(View.GONE);
                }
            }


            // The same extra-discount text is shown under card and Google Pay.
            if (paymentDiscountPercent != 0) {
                String text = "Дополнительная скидка " + paymentDiscountPercent + "%";
                footer.cardPaySubtitle.setVisibility(View.VISIBLE);
                footer.cardPaySubtitle.setText(text);
                footer.googlePaySubtitle.setVisibility(View.VISIBLE);
                footer.googlePaySubtitle.setText(text);
            } else {
                footer.cardPaySubtitle.setVisibility(View.GONE);
                footer.googlePaySubtitle.setVisibility(View.GONE);
            }
        }
        // Drawn last so it overrides the card or cash drawing from above.
        if (paymentMethod == PAYMENT_METHOD_GOOGLE) {
            setGooglePayRadio(discount, deliveryId);
        }

        // The server recalculates because prices depend on the method.
        footer.cardPayLayout.setOnClickListener(v -> {
            paymentMethod = PAYMENT_METHOD_CARD;
            recalc();
        });

        footer.cashPayLayout.setOnClickListener(v -> {
            paymentMethod = PAYMENT_METHOD_CASH;
            recalc();
        });

        footer.googlePayLayout.setOnClickListener(v -> {
            paymentMethod = PAYMENT_METHOD_GOOGLE;
            recalc();
        });
    }

    /**
     * SBERBANK wins when both operators are listed; null means no card payment.
     */
    private String getPaymentCardOperator(ArrayList<String> paymentMethods) {
        if (paymentMethods.contains(PAYMENT_CARD_OPERATOR_SBER)) {
            return PAYMENT_CARD_OPERATOR_SBER;
        }if (paymentMethods.contains(PAYMENT_CARD_OPERATOR_CHRONOPAY)) {
            return PAYMENT_CARD_OPERATOR_CHRONOPAY;
        } else {
            return null;
        }
    }

    /**
     * Card payment keeps the plain order button, shows the prepayment discount when given and
     * relabels the button as going to payment.
     */
    private void setCardPayRadio(ItemPrice discount) {
        footer.cardPayRadioButton.setImageResource(R.drawable.radio_selected);
        footer.cashPayRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.googlePayRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.googlePayCardTextView.setVisibility(View.GONE);
        footer.selectGooglePayCardImageView.setVisibility(View.GONE);
        getOrderButton().setVisibility(View.VISIBLE);
        getOrderGooglePayButton().setVisibility(View.GONE);
        if (discount != null) {
            footer.cardPaySubtitleSubtitle.setVisibility(View.VISIBLE);
            footer.cardPaySubtitleSubtitle.setText(getPrepaymentDiscount(discount));
        }
        footer.googlePaySubtitleSubtitle.setVisibility(View.GONE);

        getOrderButton().setText("перейти к оплате");
        getOrderButton().setBackgroundColor(Color.rgb(67, 221, 127));
    }

    /**
     * Cash keeps the plain order button with the order label and hides the prepayment lines.
     */
    private void setCashPayRadio() {
        footer.cashPayRadioButton.setImageResource(R.drawable.radio_selected);
        footer.cardPayRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.googlePayRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.googlePayCardTextView.setVisibility(View.GONE);
        footer.selectGooglePayCardImageView.setVisibility(View.GONE);
        getOrderButton().setVisibility(View.VISIBLE);
        getOrderGooglePayButton().setVisibility(View.GONE);
        footer.cardPaySubtitleSubtitle.setVisibility(View.GONE);
        footer.googlePaySubtitleSubtitle.setVisibility(View.GONE);
        getOrderButton().setText("Оформить заказ");
        getOrderButton().setBackgroundColor(Color.parseColor("#e10600"));
    }

    /**
     * The Google Pay button replaces the plain button only when a delivery id exists, so without a
     * delivery the disabled plain button stays.
     */
    private void setGooglePayRadio(ItemPrice discount, String deliveryId) {
        footer.googlePayRadioButton.setImageResource(R.drawable.radio_selected);
        footer.cardPayRadioButton.setImageResource(R.drawable.radio_unselected);
        footer.cashPayRadioButton.setImageResource(R.drawable.radio_unselected);
        if(deliveryId != null) {
            getOrderButton().setVisibility(View.GONE);
            getOrderGooglePayButton().setVisibility(View.VISIBLE);
        }
        footer.cardPaySubtitleSubtitle.setVisibility(View.GONE);
        if (discount != null) {
            footer.googlePaySubtitleSubtitle.setVisibility(View.VISIBLE);
            footer.googlePaySubtitleSubtitle.setText(getPrepaymentDiscount(discount));
        }

        getOrderButton().setText("Оформить заказ");
        getOrderButton().setBackgroundColor(Color.parseColor("#e10600"));
    }

    /**
     * Remote config picks the pinned button or the footer button; all order-button changes go
     * through this method so both layouts stay consistent.
     */
    private Button getOrderButton() {
        return Store.INSTANCE.getState().getRemoteParameters().getCheckoutOrderButtonPosition() == CheckoutOrderButtonPosition.PINNED
                ? orderPinned : footer.order;
    }

    private ImageButton getOrderGooglePayButton() {
        return Store.INSTANCE.getState().getRemoteParameters().getCheckoutOrderButtonPosition() == CheckoutOrderButtonPosition.PINNED
                ? orderGooglePayPinned : footer.orderWithGooglePayImageButton;
    }

    /**
     * Builds the prepayment label, a line break and the amount with currency.
     */
    private String getPrepaymentDiscount(ItemPrice discount) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.prepayment_discount));
        sb.append("\n");
        sb.append(discount.getFormat()).append(" ").append(discount.getCurrency());
        return String.format("%1$s", new String(sb));
    }

    /**
     * Sums item quantities: counts 2 and 3 give 5.
     */
    private int getItemsCount(ArrayList<ItemBasket> items) {
        int count = 0;
        for (ItemBasket basket : items) {
            count += basket.getCount();
        }
        return count;
    }

    /**
     * Same sum, returning 0 for a null list.
     */
    private int getGeneralItemsCount(ArrayList<ItemBasket> items) {
        int count = 0;
        if (items != null) {
            for (ItemBasket basket : items) {
                count += basket.getCount();
            }
        }
        return count;
    }


    /**
     * Fills the totals: item count and amount, discount, delivery price, total and the
     * expected-date line, the storage period and the offer link for guests. It also attaches the
     * order handlers, which capture this response.
     */
    private void fillOrderSummary(final CheckOutResponse response) {
        // Counts units, not rows: two rows with counts 2 and 3 give 5.
        int itemsCount = getGeneralItemsCount(response.getItems());
        if (response.getItemsAmount() != null) {
            if (response.getItemsAmount() != null)
                footer.generalItemsCount.setText(activity().getResources().getQuantityString(R.plurals.items_quantity, itemsCount,
                        itemsCount) + " на сумму");
            footer.generalItemsAmount.setText(String.format("%1$s", response.getItemsAmount().getFormat() + " " + response.getItemsAmount().getCurrency()));
        }

        // LETOILE shows no discount line, matching the hidden discount block.
        if(!getArguments().getString(EXTRA_GROUP).equals("LETOILE")) {
            setSummaryDiscount(response.getAllDiscountsAmount());
        } else {
            footer.generalDiscountLayout.setVisibility(View.GONE);
        }
        setCardDiscount(response.getPaymentDiscount());
        setDeliveryPriceAndAttention(response);
        footer.generalTotalAmount.setText(String.format("%1$s", response.getTotalAmount().getFormat() + " " + response.getTotalAmount().getCurrency()));
        // This value is later passed to Google Pay and to analytics.
        totalAmountForAnalytics = response.getTotalAmount().getValue();
        // Alcohol baskets only change the title; otherwise a fixed interval is shown, with the
        // callback-request interval shown as to-be-clarified, and with no interval the estimate is
        // shown.
        if (isAlcohol(response, getArguments().getString(EXTRA_GROUP))) {
            footer.expectedDeliveryDateTitleTextView.setText("Ориентровочно");
        } else if (response.getDeliveryInterval() != null
                && !response.getDeliveryInterval().isEmpty()) {
            if (response.getDeliveryInterval().equals("Перезвоните мне")) {
                footer.expectedDeliveryDateTitleTextView.setText("Ожидаемая доставка");
                footer.expectedDeliveryDate.setText("Уточнит оператор");
            } else {
                footer.expectedDeliveryDateTitleTextView.setText("Дата доставки");
                footer.expectedDeliveryDate.setText(response.getDeliveryInterval());
            }
        } else {
            footer.expectedDeliveryDateTitleTextView.setText("Ориентировочная дата доставки");
            footer.expectedDeliveryDate.setText(response.getDeliveryEstimateTotal());
        }

        // The storage line appears only for a pickup point that reports a storage period.
        if (chosenPickpoint != null && !TextUtils.isEmpty(chosenPickpoint.getOrderStorageTime())) {
            footer.pointStorageTimeLayout.setVisibility(View.VISIBLE);
            footer.orderSummaryStorageTime.setText(this.chosenPickpoint.getOrderStorageTime());
        } else {
            footer.pointStorageTimeLayout.setVisibility(View.GONE);
        }

        // Guests see the offer text with a link; signed-in users do not.
        if (!activity().userController.isAuth()) {
            footer.oferta.setVisibility(View.VISIBLE);
            TextViewUtils.setLinkOnWebView(footer.oferta, activity().getString(R.string.oferta_checkout));
        } else {
            footer.oferta.setVisibility(View.GONE);
        }

        // Orders needing duty approval open the approval dialog under request code 110 instead of
        // sending; otherwise the order is validated and sent.
        getOrderButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkUserApproveDuty) {
                    ApproveEuroLimitsDialog approveEuroLimitsDialog =
                            ApproveEuroLimitsDialog.newInstance(response.getEuroMoreThanLimitMessage());
                    approveEuroLimitsDialog.setTargetFragment(CheckoutFragment.this, 110);
                    activity().fragmentController.showDialog(approveEuroLimitsDialog);
                } else {
                    sendOrder();
                }
            }
        });

        // The user picks a card for the current total first; only then is the method set to Google
        // Pay, the card shown and the order sent. A failed selection shows a toast and sends
        // nothing.
        getOrderGooglePayButton().setOnClickListener(v -> {
            GooglePay.getInstance(ixravelApi).selectCard(getActivity(), totalAmountForAnalytics)
                    .subscribe(card -> {
                        paymentMethod = PAYMENT_METHOD_GOOGLE;
                        footer.selectGooglePayCardImageView.setVisibility(View.VISIBLE);
                        footer.googlePayCardTextView.setVisibility(View.VISIBLE);
                        footer.googlePayCardTextView.setText(card);

                        sendOrder();
                    }, throwable -> {
                        Toast.makeText(getContext(), "При оплате с помощью Google Pay произошла ошибка", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    });
        });
    }

    /**
     * Validates, shows the progress dialog, completes guest contacts from the inputs, then sends
     * the order with every choice and a fresh random request id. On success it records analytics
     * and actions, then opens the split, summary or payment screen for the method; on failure it
     * dismisses the dialog and shows server messages.
     */
    private void sendOrder() {
        if (!isInputValid()) {
            return;
        }
        activity().dialogController.show();

        if (!activity().userController.isAuth()) {

            // Guest names are parsed like onUserDataChanged: "Last First Middle" gives the three
            // parts.
            String fullName = footer.nameInput.getText().toString();
            String fullNamePieces[] = fullName.split(" ");

            lastName = fullNamePieces[0];
            firstName = fullNamePieces.length >= 2 ? fullNamePieces[1] : null;
            patronymic = fullNamePieces.length >= 3 ? fullNamePieces[2] : null;
            // The phone is the prefix from resources followed by the field text read with true.
            phone = getString(R.string.phone_first_digit) + footer.phoneInput.getText(true);
        }

        MainActivity mainActivity = (MainActivity) activity();
        // The partner id of the activity, or "organic" when none.
        String lastPartnerParam = "lastPartner=" + (mainActivity.getSrcid() != null ? mainActivity.getSrcid() : "organic");

        // Read before the order so the first-purchase event reflects the state before this order.
        boolean isBuyer = activity().userController.isBuyer();

        String deliveryIntervalValue = chosenDeliveryInterval != null ? chosenDeliveryInterval.getValue() : null;
        // For CDEK and IXRAVEL pickup points the interval is always sent as "CALL", whatever
        // interval was chosen.
        if (chosenPickpoint != null) {
            switch (chosenPickpoint.getType()) {
                case CDEK:
                case IXRAVEL:
                    deliveryIntervalValue = "CALL";
                    break;
                default:
                    break;
            }
        }

        // A new UUID is created per call, so each submission carries its own request id.
        compositeDisposable.add(ixravelApi.requestOrderProcessing(
                        getArguments().getString(EXTRA_GROUP),
                        firstName,
                        lastName,
                        patronymic,
                        phone,
                        footer.emailInput.getText().toString(),
                        chosenCouponId,
                        chosenAddress != null ? chosenAddress.getAddressAsDadataJson() : null,
                        chosenDelivery.getId(),
                        getStringPaymentMethod(),
                        UUID.randomUUID().toString(),
                        deliveryIntervalValue,
                        lastPartnerParam,
                        chosenPickpoint != null ? chosenPickpoint.getPrimordialDeliveryId() : null,
                        chosenPickpoint != null ? chosenPickpoint.getCode() : null,
                        chosenPickpoint != null ? chosenPickpoint.getPrimordialType() : null,
                        discountTypeLabel,
                        checkUserApproveDuty ? true : null,
                        contactlessDeliverySelected
                )
                .subscribe(response -> {
                    // The SMS dialog is shown but the flow below still continues.
                    if (response.getSmsConfirmData() != null) {
                        SmsConfirmPhoneDialogFragment smsConfirmPhoneDialogFragment =
                                new SmsConfirmPhoneDialogFragment(phone, response.getSmsConfirmData(), false);
                        activity().fragmentController.showDialog(smsConfirmPhoneDialogFragment);
                    }
                    // Records the confirmed items and total in the store.
                    Store.INSTANCE.dispatch(new ConfirmOrder(checkoutItemsAdapter.getItems(), totalAmountForAnalytics));
                    activity().dialogController.dismiss();
                    sendExponeaEventMerge();
                    Store.INSTANCE.dispatch(new SetPostOrderResponse(response));
                    purchaseAnalytics(itemsForAnalytics, isBuyer, response.getOrderId());
                    // AppsFlyer gets "RU" followed by the user's numeric id, for example "RU123".
                    AppsFlyerLib.getInstance().setCustomerUserId("ru".toUpperCase() + activity().userController.getIntId());
                    // Cash goes to the split-order screen when the server splits the order, else
                    // to the summary. Card goes to the screen of the chosen operator. Google Pay
                    // charges the total and shows the summary, or on failure shows the error and
                    // opens the orders list.
                    switch (paymentMethod) {
                        case PAYMENT_METHOD_CASH:
                            if (response.isToSplit()) {
                                activity().fragmentController.showWithoutBackStack(SplitOrderFragment
                                        .newInstance(response.getOrderId(), chosenPickpoint != null));
                            } else {
                                showSummaryScreen(response.getOrderId());
                            }
                            break;
                        case PAYMENT_METHOD_CARD:
                            if(paymentCardOperator.equals(PAYMENT_CARD_OPERATOR_PAYU)){
                                showPayUCardPayment(response.getOrderId());
                            } else if(paymentCardOperator.equals(PAYMENT_CARD_OPERATOR_SBER)) {
                                showSberCardPayment(response.getOrderId());
                            } else if (paymentCardOperator.equals(PAYMENT_CARD_OPERATOR_CHRONOPAY)) {
                                showCardPayment(response.getOrderId());
                            }
                            break;
                        case PAYMENT_METHOD_GOOGLE:
                            GooglePay.getInstance(ixravelApi)
                                    .pay(Long.toString(response.getOrderId()), totalAmountForAnalytics)
                                    .subscribe(() -> {
                                        showSummaryScreen(response.getOrderId());
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        if(throwable instanceof GooglePayException) {
                                            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getContext(), "При оплате с помощью Google Pay произошла ошибка", Toast.LENGTH_SHORT).show();
                                        }
                                        MainActivity.getRouter().to(Router.Screen.ORDERS).navigate();
                                    });
                            break;
                    }

                }, throwable -> {
                    // Only server errors carry a message for the user.
                    throwable.printStackTrace();
                    activity().dialogController.dismiss();
                    if(throwable instanceof IxravelApiException) {
                        Toast.makeText(
                                getContext(),
                                throwable.getMessage(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                })
        );

    }

    /**
     * Links the customer in Exponea by the same "RU" plus id value with no extra properties.
     */
    private void sendExponeaEventMerge() {
        HashMap<String, String> ids = new HashMap<>();
        ids.put("client_id", "ru".toUpperCase() + activity().userController.getIntId());

        Exponea.INSTANCE.identifyCustomer(
                new CustomerIds(ids),
                new PropertiesList(new HashMap<String, Object>())
        );

    }

    /**
     * Checks in order and stops at the first failure with a toast: an address or pickup point,
     * then for guests the name, phone and e-mail, then a required interval.
     */
    private boolean isInputValid() {
        if (chosenAddress == null && chosenPickpoint == null) {
            Toast.makeText(activity(),
                    "Введите адрес",
                    Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (!hasAuthContacts) {
            String nameInput = footer.nameInput.getText().toString().trim();

            if (!isFIOValid(nameInput)) {
                Toast.makeText(activity(),
                        "Введите имя",
                        Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else if (!isPhoneValid(footer.phoneInput.getText(true).toString().trim())) {
                Toast.makeText(
                        activity(),
                        "Некорректный телефон",
                        Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else if (!isEmailValid(footer.emailInput.getText().toString().trim())) {
                Toast.makeText(
                        activity(),
                        "Некорректный e-mail",
                        Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        if (needChooseDateAndTime && chosenDeliveryInterval == null) {
            Toast.makeText(
                    activity(),
                    "Выберите интервал доставки",
                    Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Valid when non-empty and at least PHONE_DIGIT_LENGTH characters long.
     */
    private boolean isPhoneValid(String phone) {
        return !phone.isEmpty() && phone.length() >= BuildConfig.PHONE_DIGIT_LENGTH;
    }

    private boolean isFIOValid(String fio) {
        return !fio.isEmpty();
    }

    /**
     * Empty input is rejected before the validator runs.
     */
    private boolean isEmailValid(String email) {
        return !email.isEmpty() && Validator.isEmailValid(email);
    }

    /**
     * Resets the split-orders flag, then shows the confirmation for the order id via
     * showWithoutBackStack.
     */
    private void showSummaryScreen(long orderId) {
        Store.INSTANCE.dispatch(new SetIsFromSplitOrders(false));
        ConfirmationFragment resultFragment = ConfirmationFragment.newInstance(Long.toString(orderId));
        if (resultFragment != null) {
            activity().fragmentController.showWithoutBackStack(resultFragment);
        }
    }

    /**
     * The card screens receive the total text exactly as displayed in the footer and the operator.
     */
    private void showCardPayment(long orderId) {
        PayCardFragment payCardFragment = PayCardFragment.newInstance(orderId,
                footer.generalTotalAmount.getText().toString(),
                paymentCardOperator);
        activity().fragmentController.showWithoutBackStack(payCardFragment);
    }

    private void showPayUCardPayment(long orderId) {
        PayUCardFragment payUCardFragment = PayUCardFragment.newInstance(orderId,
                footer.generalTotalAmount.getText().toString(),
                paymentCardOperator);
        activity().fragmentController.showWithoutBackStack(payUCardFragment);
    }

    private void showSberCardPayment(long orderId) {
        SberCardFragment sberCardFragment = SberCardFragment.newInstance(orderId,
                footer.generalTotalAmount.getText().toString(),
                paymentCardOperator);
        activity().fragmentController.showWithoutBackStack(sberCardFragment);
    }

    private void setCardDiscount(ItemPrice discount) {

    }

    /**
     * Sends every current choice to the server and re-renders from the recalculated response. It
     * does nothing when detached or without a view, because late callbacks may call it. The header
     * and timer are not refreshed here.
     */
    void recalc() {
        if (activity() == null || getView() == null) {
            return;
        }
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Intervals are sent by label here, while sendOrder sends their value.
        compositeDisposable.add(ixravelApi.requestCheckoutRecalculation(
                getArguments().getString(EXTRA_GROUP),
                chosenCouponId,
                chosenDelivery != null ? chosenDelivery.getId() : null,
                getStringPaymentMethod(),
                chosenDeliveryInterval != null ? chosenDeliveryInterval.getLabel() : null,
                chosenPickpoint != null ? chosenPickpoint.getPrimordialDeliveryId() : null,
                chosenPickpoint != null ? chosenPickpoint.getCode() : null,
                chosenPickpoint != null ? chosenPickpoint.getPrimordialType() : null,
                chosenAddress != null ? chosenAddress.getAddressAsDadataJson() : null,
                chosenAddress != null ? chosenAddress.getKladrId() : null,
                discountTypeLabel)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(checkOutResponse -> {
                    loadingProgressBar.setVisibility(View.GONE);

                    // Addresses are rebuilt from the response, and the user's saved addresses are
                    // appended when their separate request completes.
                    deliveryAddresses.clear();
                    List<JsonObject> deliveryAddressesArray = checkOutResponse.getDeliveryAddresses();
                    if (deliveryAddressesArray != null) {
                        for (JsonObject deliveryAddress : deliveryAddressesArray) {
                            deliveryAddresses.add(new Address(deliveryAddress));
                        }
                    }

                    compositeDisposable.add(userService.getAddresses().toList().subscribe(addresses -> {
                        deliveryAddresses.addAll(addresses);
                    }, Throwable::printStackTrace));

                    // The copy keeps the basket type of the previous response, so the alcohol
                    // checks give the same result after recalculation.
                    CheckOutResponse updatedResponse = new CheckOutResponse(checkOutResponse);
                    if(currentCheckoutResponse != null) {
                        updatedResponse.setBasketType(currentCheckoutResponse.getBasketType());
                    }

                    // The response is rendered before it is cached.
                    fillCheckout(updatedResponse);

                    currentCheckoutResponse = updatedResponse;
                    basketIntervalReceivedAt = SystemClock.elapsedRealtime();

                    // Chains the city address request; its result replaces the list built above.
                    return ixravelApi.requestAvailableAddressesForCity(currentCheckoutResponse.getCurrentAddress());
                })
                .subscribe(addressesArray -> {
                    deliveryAddresses.clear();
                    if (addressesArray != null) {
                        for (JsonObject address : addressesArray) {
                            deliveryAddresses.add(new Address(address));
                        }
                    }
                    loadingProgressBar.setVisibility(View.GONE);

                }, throwable -> {
                    loadingProgressBar.setVisibility(View.GONE);
                    throwable.printStackTrace();
                    if(throwable instanceof IxravelApiException) {
                        Toast.makeText(
                                getContext(),
                                throwable.getMessage(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }));
    }


    /**
     * Cash becomes "COD"; card and Google Pay both send the card operator, which may be null.
     */
    private String getStringPaymentMethod() {
        return paymentMethod == PAYMENT_METHOD_CASH ? "COD" : paymentCardOperator;
    }

    /**
     * Alcohol baskets hide the price lines; no delivery hides the delivery summary; own delivery
     * shows the before and after texts with "0 ₽" and the delivery price; otherwise a single
     * delivery price is shown.
     */
    private void setDeliveryPriceAndAttention(CheckOutResponse response) {

        if (isAlcohol(response, getArguments().getString(EXTRA_GROUP))) {
            footer.deliveryTitleTextView.setVisibility(View.GONE);

            footer.generalDeliveryAmount.setVisibility(View.GONE);
            footer.generalDeliveryAttentionBeforeText.setVisibility(View.GONE);
            footer.generalDeliveryAttentionBeforeValue.setVisibility(View.GONE);
            footer.generalDeliveryAttentionAfterText.setVisibility(View.GONE);
            footer.generalDeliveryAttentionAfterValue.setVisibility(View.GONE);
        } else if (response.getDeliveryId() == null) {
            footer.generalBlockDeliverySummary.setVisibility(View.GONE);
            footer.generalBlockDeliveryAttentionBefore.setVisibility(View.GONE);
            footer.generalBlockDeliveryAttentionAfter.setVisibility(View.GONE);
            footer.generalDeliveryAmount.setVisibility(View.GONE);
        } else if (response.isOwnDelivery()) {
            footer.generalBlockDeliveryAttentionBefore.setVisibility(View.VISIBLE);
            footer.generalBlockDeliveryAttentionAfter.setVisibility(View.VISIBLE);
            footer.generalDeliveryAmount.setVisibility(View.GONE);
            footer.generalDeliveryAttentionBeforeText.setText(response.getOwnDeliveryBefore());
            footer.generalDeliveryAttentionAfterText.setText(response.getOwnDeliveryAfter());
            footer.generalDeliveryAttentionAfterValue.setText(String.format("%1$s", getDeliveryPrice().getFormat() + " " + getDeliveryPrice().getCurrency()));
            footer.generalDeliveryAttentionBeforeValue.setText("0 ₽");
        } else {
            footer.generalBlockDeliveryAttentionBefore.setVisibility(View.GONE);
            footer.generalBlockDeliveryAttentionAfter.setVisibility(View.GONE);
            footer.generalDeliveryAmount.setVisibility(View.VISIBLE);
            footer.generalDeliveryAmount.setText(String.format("%1$s", getDeliveryPrice().getFormat() + " " + getDeliveryPrice().getCurrency()));
        }
    }

    /**
     * The pickup placeholder takes its price from the point, other deliveries from themselves;
     * chosenDelivery must be set.
     */
    private ItemPrice getDeliveryPrice() {
        return PICKUP_POINTS_FAKE_DELIVERY_ID.equals(chosenDelivery.getId()) ? chosenPickpoint.getPrice() : chosenDelivery.getPrice();
    }

    /**
     * Pickup uses the type name with a prefix, couriers their own name.
     */
    private String getDeliveryName() {
        return PICKUP_POINTS_FAKE_DELIVERY_ID.equals(chosenDelivery.getId()) ? "Самовывоз: " + getPickPointNameByType(chosenPickpoint.getType()) : chosenDelivery.getName();
    }


    /**
     * A null amount hides the discount line; otherwise it shows "- " plus amount and currency.
     */
    private void setSummaryDiscount(ItemPrice itemPrice) {
        if (itemPrice != null) {
            footer.generalDiscountLayout.setVisibility(View.VISIBLE);
            footer.generalDiscountLabel.setText("Скидка");
            footer.generalDiscountValue.setText("- " + String.format("%1$s", itemPrice.getFormat() + " " + itemPrice.getCurrency()));
        } else {
            footer.generalDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For groups containing "EUR" and for BOUTIQUE, shows the alert for that group from the
     * response's alert object and the over-limit message when present. Any exception during the
     * lookup is printed and stops the remaining updates.
     */
    private void setEuroTaxMessage(CheckOutResponse response) {


        String group = getArguments().getString(EXTRA_GROUP);
        if (group != null) {
            try {
                if (group.contains("EUR") || group.equals("BOUTIQUE")) {
                    footer.euroTaxMessageTextView.setVisibility(View.VISIBLE);
                    footer.euroTaxMessageTextView.setText(response.getEuroAlertMessage().get(group).getAsString());

                    String message = response.getEuroMoreThanLimitMessage();
                    if (message != null) {
                        footer.euroTaxAmountMessageTextView.setVisibility(View.VISIBLE);
                        footer.euroTaxAmountMessageTextView.setText(message);
                    } else {
                        footer.euroTaxAmountMessageTextView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the purchase events. Firebase gets one bundle with comma-joined item fields, the total
     * and the chosen discount, payment and delivery. AppsFlyer gets a product array with sku,
     * retail price and quantity, the order id as receipt and the total as revenue, and a
     * first-purchase event for users who were not buyers. It reads the first item, so the list
     * must not be empty.
     */
    private void purchaseAnalytics(List<ItemBasket> itemsForAnalytics, boolean isBuyer, long postOrderId) {
        Bundle bundle = new Bundle();
        HashMap<String, Object> params = new HashMap<>();
        bundle.putString("brand", getBrands(itemsForAnalytics));
        bundle.putString("currency", itemsForAnalytics.get(0).getPrice().getCurrency());
        bundle.putDouble("value", totalAmountForAnalytics);
        bundle.putString("item_id", getSkuNumbers(itemsForAnalytics));
        bundle.putString("item_name", getItemNames(itemsForAnalytics));
        bundle.putString("price", getPrices(itemsForAnalytics));
        bundle.putString("count", getCounts(itemsForAnalytics));
        bundle.putString("size", getSizes(itemsForAnalytics));
        bundle.putInt("item_qty", itemsForAnalytics.size());
        // DISCOUNT_MOBILE gives "mobile", DISCOUNT_COUPON "coupon", anything else "none".
        bundle.putString("discount_type", discountType == DISCOUNT_MOBILE ? "mobile" : (discountType == DISCOUNT_COUPON ? "coupon" : "none"));
        bundle.putString("paymentMethod", getStringPaymentMethod());
        bundle.putBoolean("hasAddress", chosenAddress != null);
        bundle.putString("delivery", getDeliveryName());

        bundle.putDouble("total_price", totalAmountForAnalytics);

        params.put("brand", getBrands(itemsForAnalytics));
        params.put("currency", itemsForAnalytics.get(0).getPrice().getCurrency());
        params.put("item_id", getSkuNumbers(itemsForAnalytics));
        params.put("item_name", getItemNames(itemsForAnalytics));
        params.put("price", getPrices(itemsForAnalytics));
        params.put("value", getCounts(itemsForAnalytics));
        params.put("size", getSizes(itemsForAnalytics));
        params.put("item_qty", itemsForAnalytics.size());
        params.put("discount_type", discountType == DISCOUNT_MOBILE ? "mobile" : (discountType == DISCOUNT_COUPON ? "coupon" : "none"));
        params.put("paymentMethod", getStringPaymentMethod());
        params.put("hasAddress", chosenAddress != null);
        params.put("delivery", getDeliveryName());

        params.put("total_price", totalAmountForAnalytics);

        firebaseTrackEvent("ecommerce_purchase", bundle);
        Map<String, Object> eventValue = new HashMap<>();

        // One JSON object per item; a JSONException only skips the remaining fields of that item.
        JSONArray productsJson = new JSONArray();

        for (ItemBasket item : itemsForAnalytics) {
            JSONObject itemObj = new JSONObject();
            try {
                itemObj.put("af_content_id", item.getSkuNumber());
                itemObj.put("content_id", item.getSkuNumber());
                itemObj.put("af_price", item.getRetailPrice().getValue());
                itemObj.put("af_quantity", item.getCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            productsJson.put(itemObj);
        }

        eventValue.put("product", productsJson);
        // The AppsFlyer currency is the fixed string "USD".
        eventValue.put("af_currency", "USD");
        eventValue.put("af_receipt_id", postOrderId);
        eventValue.put("af_revenue", String.valueOf(totalAmountForAnalytics));

        appsFlyerTrackEvent("af_purchase", eventValue);
        appsFlyerTrackEvent("fb_mobile_purchase", eventValue);

        // isBuyer was read before the order was sent.
        if (!isBuyer) {
            appsFlyerTrackEvent("af_ftb1_purchase", eventValue);
        }
    }


    /**
     * Sends begin_checkout to Firebase and try_to_buy to AppsFlyer with the same comma-joined item
     * fields.
     */
    private void tryToBuyAnalytics(List<ItemBasket> itemsForAnalytics) {
        Bundle bundle = new Bundle();
        HashMap<String, Object> params = new HashMap<>();
        bundle.putString("brand", getBrands(itemsForAnalytics));
        bundle.putString("currency", itemsForAnalytics.get(0).getPrice().getCurrency());
        bundle.putString("item_id", getSkuNumbers(itemsForAnalytics));
        bundle.putString("item_name", getItemNames(itemsForAnalytics));
        bundle.putString("price", getPrices(itemsForAnalytics));
        bundle.putString("value", getCounts(itemsForAnalytics));
        bundle.putString("size", getSizes(itemsForAnalytics));

        params.put("brand", getBrands(itemsForAnalytics));
        params.put("currency", itemsForAnalytics.get(0).getPrice().getCurrency());
        params.put("item_id", getSkuNumbers(itemsForAnalytics));
        params.put("item_name", getItemNames(itemsForAnalytics));
        params.put("price", getPrices(itemsForAnalytics));
        params.put("value", getCounts(itemsForAnalytics));
        params.put("size", getSizes(itemsForAnalytics));

        firebaseTrackEvent("begin_checkout", bundle);
        appsFlyerTrackEvent("try_to_buy", params);
    }

    /**
     * Each joiner appends the value and a comma, keeping the trailing comma: brands A and B give
     * "A,B,". A null value is appended as "null".
     */
    private String getBrands(List<ItemBasket> itemsForAnalytics) {
        StringBuilder brand = new StringBuilder();
        for (ItemBasket basket : itemsForAnalytics) {
            brand.append(basket.getBrand() + ",");
        }
        return brand.toString();
    }

    private String getSkuNumbers(List<ItemBasket> itemsForAnalytics) {
        StringBuilder skuNumber = new StringBuilder();
        for (ItemBasket basket : itemsForAnalytics) {
            skuNumber.append(basket.getSkuNumber() + ",");
        }
        return skuNumber.toString();
    }

    private String getItemNames(List<ItemBasket> itemsForAnalytics) {
        StringBuilder name = new StringBuilder();
        for (ItemBasket basket : itemsForAnalytics) {
            name.append(basket.getName() + ",");
        }
        return name.toString();
    }

    private String getPrices(List<ItemBasket> itemsForAnalytics) {
        StringBuilder price = new StringBuilder();
        for (ItemBasket basket : itemsForAnalytics) {
            price.append(basket.getRetailPrice().getFormat() + ",");
        }
        return price.toString();
    }


    private String getCounts(List<ItemBasket> itemsForAnalytics) {
        StringBuilder count = new StringBuilder();
        for (ItemBasket basket : itemsForAnalytics) {
            count.append(basket.getCount() + ",");
        }
        return count.toString();
    }

    private String getSizes(List<ItemBasket> itemsForAnalytics) {
        StringBuilder variantCode = new StringBuilder();
        for (ItemBasket basket : itemsForAnalytics) {
            variantCode.append(basket.getVariantCode() + ",");
        }
        return variantCode.toString();
    }

    /**
     * Picks the noun form by the last digit: 21 gives the form for one, 23 the form for two to
     * four, 25 the general plural.
     */
    private String createItemsCountText(int count) {
        switch (count % 10) {
            case 1:
                return String.format(Locale.ROOT, "%d товар", count);
            case 2:
            case 3:
            case 4:
                return String.format(Locale.ROOT, "%d товара", count);
            default:
                return String.format(Locale.ROOT, "%d товаров", count);
        }
    }

    /**
     * Builds a city-only address with the KLADR id and name of the picked city, clears the
     * delivery and reprices, as the autocomplete path does.
     */
    @Override
    public void onKzCity(City city) {
        footer.cityInput.setText(city.getName());
        JsonObject address = new JsonObject();
        address.addProperty("kladr_id", city.getKladrId());
        address.addProperty("cityOnlyRequest", true);
        address.addProperty("city", city.getName());
        chosenAddress = new Address(address);
        chosenDelivery = null;
        recalc();
    }

    /**
     * The basket type maps a group key to type strings; it is alcohol only when that group's list
     * contains "alcohol". A missing map or entry means false.
     */
    private boolean isAlcohol(CheckOutResponse response, String group) {
        Map<String, List<String>> groupToType = response.getBasketType();
        if (groupToType != null) {
            List<String> list = groupToType.get(group);
            if(list!= null) {
                return list.contains("alcohol");
            }
        }
        return false;
    }


    /**
     * Sends the order directly, without re-checking the approval flag.
     */
    void taxAgreed() {
        sendOrder();
    }

    /**
     * Router arguments with the group key, the items and the description, kept as given.
     */
    public static final class CheckoutFragmentArguments implements Router.Arguments {
        private final String key;
        private final List<ItemBasket> items;
        private final String description;

        public CheckoutFragmentArguments(String key, List<ItemBasket> items, String description) {
            this.key = key;
            this.items = items;
            this.description = description;
        }

        public String getKey() {
            return key;
        }

        public List<ItemBasket> getItems() {
            return items;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Holds the list header; the view is inflated without a parent and bound on construction, so
     * it needs an activity.
     */
    class CheckoutHeader {

        @BindView(R.id.basket_name)
        TextView basketName;

        @BindView(R.id.group_descr_details)
        TextView groupDetails;

        @BindView(R.id.product_type_image)
        ImageView productTypeImage;

        @BindView(R.id.reservation_time)
        TextView timer;

        @BindView(R.id.prepaid_label)
        View prepaidLabel;

        @BindView(R.id.gift_checkout_constraint_layout)
        ConstraintLayout giftCheckoutConstraintLayout;

        @BindView(R.id.gift_image_view)
        ImageView giftImageView;

        @BindView(R.id.gift_name_text_view)
        TextView giftNameTextView;

        @BindView(R.id.euro_sale_image_view)
        ImageView euroSaleImageView;

        private View header;

        private CheckoutHeader() {
            header = LayoutInflater.from(activity()).inflate(R.layout.fragment_checkout_header, null);
            ButterKnife.bind(this, header);
        }

        public View getHeader() {
            return header;
        }
    }

    /**
     * Holds the list footer with every checkout control; it is created in onCreateBindView and
     * rebuilt with each new view.
     */
    class CheckoutFooter {

        @BindView(R.id.block_discounts)
        View blockDiscounts;

        @BindView(R.id.email_input_layout)
        TextInputLayout emailInputLayout;

        @BindView(R.id.block_contacts_noauth)
        View blockContactsNoauth;

        @BindView(R.id.name_input_layout)
        TextInputLayout nameInputLayout;

        @BindView(R.id.phone_input_layout)
        TextInputLayout phoneInputLayout;

        @BindView(R.id.phone_input)
        MaskedEditText phoneInput;

        @BindView(R.id.name_input)
        TextInputEditText nameInput;

        @BindView(R.id.email_input)
        TextInputEditText emailInput;

        @BindView(R.id.block_contacts_auth)
        View blockContactsAuth;

        @BindView(R.id.name)
        TextView authName;

        @BindView(R.id.phone)
        TextView authPhone;

        @BindView(R.id.auth_button)
        TextView authButton;

        /**
         * Autocomplete city field; its adapter and listeners are replaced on each fillAccountCity.
         */
        @BindView(R.id.city_input)
        AutoCompleteTextView cityInput;

        @BindView(R.id.coupon_discount)
        View couponDiscountLayout;

        @BindView(R.id.block_delivery)
        View blockDelivery;

        @BindView(R.id.block_auth)
        View blockAuth;

        @BindView(R.id.google_pay)
        View googlePayLayout;

        @BindView(R.id.card)
        View cardPayLayout;

        @BindView(R.id.cash)
        View cashPayLayout;

        @BindView(R.id.pickpoints_delivery)
        View pickupPointsDeliveryBlock;

        @BindView(R.id.pickpoints_left_selector)
        View pickupPointsLeftSelector;

        @BindView(R.id.about_pickpoints_title)
        TextView pickupPointsTitle;

        @BindView(R.id.about_pickpoints_subtitle)
        TextView pickupPointsSubtitle;

        @BindView(R.id.about_pickpoints_info)
        ImageView pickupPointsInfoIcon;

        @BindView(R.id.about_pickpoints)
        View aboutPickupPointsLayout;

        @BindView(R.id.about_pickpoints_radiobutton)
        ImageView pickupPointsRadioButton;

        @BindView(R.id.pickpoint_date)
        View pickpointDateLayout;

        @BindView(R.id.pickpoint_date_title)
        TextView pickpointDateTitleTextView;

        @BindView(R.id.pickpoint_date_subtitle)
        TextView pickpointDateSubtitleTextView;

        @BindView(R.id.pickpoints_shadow)
        ImageView pickupPointsShadow;

        @BindView(R.id.pickpoint_address)
        TextView pickpointAddress;

        @BindView(R.id.google_pay_subtitle)
        TextView googlePaySubtitle;

        @BindView(R.id.google_pay_subtitle_subtitle)
        TextView googlePaySubtitleSubtitle;

        @BindView(R.id.card_subtitle)
        TextView cardPaySubtitle;

        @BindView(R.id.card_subtitle_subtitle)
        TextView cardPaySubtitleSubtitle;

        @BindView(R.id.cash_radiobutton)
        ImageView cashPayRadioButton;

        @BindView(R.id.card_radiobutton)
        ImageView cardPayRadioButton;

        @BindView(R.id.google_pay_radiobutton)
        ImageView googlePayRadioButton;

        /**
         * Footer order button, used unless remote config pins it.
         */
        @BindView(R.id.order)
        Button order;

        @BindView(R.id.oferta)
        TextView oferta;

        @BindView(R.id.discount_progress_frame_layout)
        FrameLayout discountProgressFrameLayout;

        @BindView(R.id.discount_progress_text_view)
        TextView discountProgressTextView;

        @BindView(R.id.discount_progress_bar)
        CircularProgressBar discountProgressBar;

        @BindView(R.id.coupon_discount_radiobutton)
        ImageView couponDiscountRadioButton;

        @BindView(R.id.mobile_discount)
        View mobileDiscountLayout;

        @BindView(R.id.mobile_discount_radiobutton)
        ImageView mobileDiscountRadioButton;

        @BindView(R.id.no_discount)
        View noDiscountLayout;

        @BindView(R.id.no_radiobutton)
        ImageView noDiscountRadioButton;

        @BindView(R.id.employee_discount)
        View employeeDiscount;

        @BindView(R.id.employee_discount_radiobutton)
        ImageView employeeDiscountRadioButton;

        @BindView(R.id.disable_employee_view)
        View disableEmployeeView;

        @BindView(R.id.coupon_discount_subtitle)
        TextView couponDiscountSubtitle;

        @BindView(R.id.employee_discount_subtitle)
        TextView employeeDiscountSubtitle;

        @BindView(R.id.mobile_discount_subtitle)
        TextView mobileDiscountSubtitleTextView;

        @BindView(R.id.items_amount)
        TextView generalItemsAmount;

        @BindView(R.id.discount_layout)
        View generalDiscountLayout;

        @BindView(R.id.discount_label)
        TextView generalDiscountLabel;

        @BindView(R.id.discount_value)
        TextView generalDiscountValue;

        @BindView(R.id.discount_card_layout)
        View generalDiscountCardLayout;

        @BindView(R.id.discount_card_value)
        TextView generalDiscountCardValue;

        @BindView(R.id.delivery_amount)
        TextView generalDeliveryAmount;

        @BindView(R.id.block_delivery_summary)
        View generalBlockDeliverySummary;

        @BindView(R.id.checkout_general_items_count)
        TextView generalItemsCount;

        @BindView(R.id.expected_delivery_date)
        TextView expectedDeliveryDate;

        @BindView(R.id.total_amount)
        TextView generalTotalAmount;

        @BindView(R.id.block_delivery_attention_before)
        View generalBlockDeliveryAttentionBefore;

        @BindView(R.id.delivery_attention_before_text)
        TextView generalDeliveryAttentionBeforeText;

        @BindView(R.id.delivery_attention_before_value)
        TextView generalDeliveryAttentionBeforeValue;

        @BindView(R.id.block_delivery_attention_after)
        View generalBlockDeliveryAttentionAfter;

        @BindView(R.id.delivery_attention_after_text)
        TextView generalDeliveryAttentionAfterText;

        @BindView(R.id.delivery_attention_after_value)
        TextView generalDeliveryAttentionAfterValue;

        @BindView(R.id.euro_tax_message_text_view)
        TextView euroTaxMessageTextView;

        @BindView(R.id.euro_tax_amount_message_text_view)
        TextView euroTaxAmountMessageTextView;

        @BindView(R.id.personal_discount_message_layout)
        View personalDiscountMessageLayout;

        /**
         * Delivery options list whose adapter is rebuilt by fillDeliveryServices.
         */
        @BindView(R.id.rv_deliveries)
        RecyclerView rvDeliveries;

        @BindView(R.id.expected_delivery_date_title_text_view)
        TextView expectedDeliveryDateTitleTextView;

        @BindView(R.id.city_edit_text_line)
        ImageView cityEditTextLine;

        @BindView(R.id.delivery_error)
        TextView deliveryError;

        @BindView(R.id.block_city)
        View blockCity;

        @BindView(R.id.delivery_block_title_text_view)
        TextView deliveryBlockTitleTextView;
        @BindView(R.id.google_pay_card_text_view)
        TextView googlePayCardTextView;
        @BindView(R.id.select_google_pay_card_image_view)
        ImageView selectGooglePayCardImageView;

        @BindView(R.id.order_with_google_pay_image_button)
        ImageButton orderWithGooglePayImageButton;

        @BindView(R.id.accumulate_discount_title)
        TextView accumulateDiscountTitle;

        @BindView(R.id.personal_discount_message)
        TextView personalDiscountMessage;

        @BindView(R.id.accumulate_discount)
        View accumulateDiscountLayout;

        @BindView(R.id.accumulate_discount_subtitle)
        TextView accumulateDiscountSubtitle;

        @BindView(R.id.accumulate_discount_radiobutton)
        ImageView accumulateDiscountRadioButton;

        @BindView(R.id.free_deliveries_text_view)
        TextView freeDeliveriesTextView;

        @BindView(R.id.delivery_title_text_view)
        TextView deliveryTitleTextView;

        @BindView(R.id.free_delivery_badge_layout)
        View freeDeliveryBadgeLayout;

        @BindView(R.id.point_storage_time_layout)
        View pointStorageTimeLayout;

        @BindView(R.id.point_storage_time)
        TextView orderSummaryStorageTime;

        @BindView(R.id.dy_upsell_products_linear_layout)
        LinearLayout DYUpsellProductsLinearLayout;

        @BindView(R.id.dy_upsell_products_recycler_view)
        RecyclerView DYUUpsellProductsRecyclerView;

        private View footer;


        private CheckoutFooter() {
            footer = LayoutInflater.from(activity()).inflate(R.layout.fragment_checkout_footer, null);
            ButterKnife.bind(this, footer);
        }

        View getFooter() {
            return footer;
        }

    }

    /**
     * Row marker for an item the user removed, wrapping the old basket item so its name and
     * quantity remain for the undo row.
     */
    class RemovedProduct implements CheckoutProduct{
        private final ItemBasket product;

        RemovedProduct(ItemBasket product) {
            this.product = product;
        }

        ItemBasket getProduct() {
            return product;
        }
    }

    /**
     * Adapter over three row kinds: basket items, favored products and removed-item rows. Each
     * getView inflates a new row, so row listeners capture the item and index of that build.
     */
    private class CheckoutItemsAdapter extends BaseAdapter {
        private final List<CheckoutProduct> items = new ArrayList<>();
        private final boolean euroCart;
        private final boolean alcoholCart;

        CheckoutItemsAdapter(List<CheckoutProduct> itemsAll, boolean euroCart, boolean alcoholCart) {
            items.addAll(itemsAll);
            this.euroCart = euroCart;
            this.alcoholCart = alcoholCart;
            notifyDataSetChanged();
        }

        /**
         * Only real basket items, skipping removed and favored rows.
         */
        List<ItemBasket> getItems() {
            List<ItemBasket> items = new ArrayList<>();
            for (CheckoutProduct item : this.items) {
                if(item instanceof ItemBasket) {
                    items.add(((ItemBasket) item));
                }
            }
            return items;
        }

        /**
         * deleteItem uses this count to tell whether the removed item was the last real product.
         */
        private int getProductsCount() {

            int count = 0;

            for (CheckoutProduct item: this.items) {
                if(item instanceof ItemBasket) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CheckoutProduct getItem(int position) {
            return items.get(position);
        }

        /**
         * Positions double as ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Any row that is neither a basket item nor a favored product is treated as a removed-item
         * row.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            CheckoutProduct product = getItem(index);
            if(product instanceof ItemBasket) {
                return getProductView((ItemBasket) product, parent);
            } else if(product instanceof FavoredProductFromCart) {
                return getFavoredProductFromCartView((FavoredProductFromCart) product, index, parent);
            } else {
                return getRemovedProductView((RemovedProduct) product, index, parent);
            }
        }

        /**
         * Builds a basket row: image, brand and name, size, price with the personal discount icon
         * or euro sale styling, struck retail price, quantity spinner, menu and the price comment
         * and alcohol notes.
         */
        @SuppressLint("ResourceAsColor")
        private View getProductView(ItemBasket product, ViewGroup parent) {
            final ItemBasket item = product;
            final View contentView = LayoutInflater.from(activity()).inflate(R.layout.fragment_checkout_list_item, parent, false);
            ImageView personalDiscountIcon = contentView.findViewById(R.id.personal_discount_icon);
            ImageView imageView = contentView.findViewById(R.id.item_image);
            ImageView menuButton = contentView.findViewById(R.id.menu);
            // Tints the menu icon with the primary text colour.
            menuButton.getDrawable().setColorFilter(getResources().getColor(R.color.primary_text_color), PorterDuff.Mode.SRC_ATOP);
            TextView brandLabel = contentView.findViewById(R.id.brandLabel);
            TextView nameLabel = contentView.findViewById(R.id.name);
            Spinner countSpinner = contentView.findViewById(R.id.count);
            TextView size = contentView.findViewById(R.id.size);
            TextView sizeLabel = contentView.findViewById(R.id.size_label);
            TextView priceLabel = contentView.findViewById(R.id.price);
            TextView retailPriceLabel = contentView.findViewById(R.id.retail_price);
            LastView lastViewsView = contentView.findViewById(R.id.checkout_last_view);
            TextView commentInsteadFinalPriceTextView = contentView.findViewById(R.id.comment_instead_final_price_text_view);
            ImageView euroSaleImageView = contentView.findViewById(R.id.euro_sale_image_view);
            TextView alcoholTextView = contentView.findViewById(R.id.alcohol_text_view);

            ImageLoader.INSTANCE.load(
                    item.getImageDetail(),
                    imageView
            );
            brandLabel.setText(item.getBrand());
            nameLabel.setText(item.getName());
            // Clearing the cache makes returning from the product card reload the checkout.
            imageView.setOnClickListener(view -> {
                currentCheckoutResponse = null;
                FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "CheckoutFragment");
                MainActivity.getRouter().to(Router.Screen.PRODUCT)
                        .withArguments(new ProductCardFragmentArguments(item.getSkuNumber()))
                        .withAnimation(Router.Animation.FADE_IN)
                        .navigate();
            });

            if (item.isNoSize()) {
                size.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
            } else {
                // Shows the Russian size followed by the international one: "42" and "M" give
                // "42RU (M)".
                size.setText(item.getSize() + "RU (" + item.getInternationalSize() + ")");
            }

            // With the personal discount applied the row shows the price without it and marks it
            // with the icon.
            if (item.getAppliedDiscounts() != null && item.getAppliedDiscounts().contains(new AppliedDiscount("ACCUMULATIVE"))) {
                personalDiscountIcon.setVisibility(View.VISIBLE);
                priceLabel.setText(String.format("%1$s", item.getPriceWithoutAccumulative().getFormat() + " " + item.getPriceWithoutAccumulative().getCurrency()));
            } else {
                personalDiscountIcon.setVisibility(View.GONE);
                priceLabel.setText(String.format("%1$s", item.getPrice().getFormat() + " " + item.getPrice().getCurrency()));
            }

            if(Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && euroCart) {
                priceLabel.setTextColor(Color.parseColor("#478CF5"));
                euroSaleImageView.setVisibility(View.VISIBLE);
            } else {
                priceLabel.setTextColor(contentView.getResources().getColor(R.color.ixravel_primary));
                euroSaleImageView.setVisibility(View.GONE);
            }
            // A retail price that differs from the price is shown struck through.
            if (item.getPrice().getValue() != item.getRetailPrice().getValue()) {
                retailPriceLabel.setText(String.format("%1$s", item.getRetailPrice().getFormat() + " " + item.getRetailPrice().getCurrency()));
                retailPriceLabel.setPaintFlags(retailPriceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            lastViewsView.setLastViewVisibility(item.getCountSelect());

            // Choices are 1 to the selectable count; the spinner starts at the current count, a
            // count of 0 selecting the first entry.
            ArrayAdapter<String> itemsCountAdapter =
                    new ArrayAdapter<>(activity(), R.layout.checkout_count_spinner_item, createRangeOfStringNumbers(item.getCountSelect()));
            itemsCountAdapter.setDropDownViewResource(R.layout.category_spinner_dropdown_item);
            countSpinner.setAdapter(itemsCountAdapter);

            countSpinner.setSelection(item.getCount() == 0 ? 0 : item.getCount() - 1);

            // the tag holds the last selected position, so the initial selection does not trigger a change
            countSpinner.setTag(null);
            countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (countSpinner.getTag() != null) {
                        int selectedIndex = (Integer) countSpinner.getTag();
                        // The new quantity is the position plus one, and the current count is
                        // passed so the badge moves by the difference: count 2 with position 3
                        // picked sends 4 and adds 2.
                        if (selectedIndex != i) {
                            changeItemQuantity(item.getSkuNumber(), item.getVariantCode(), i + 1, item.getCount(), null);
                        }
                    }
                    countSpinner.setTag(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // The menu offers removing the item or moving it to favorites.
            menuButton.setOnClickListener(v -> showPopupMenu(menuButton, item));

            if (item.getCommentInsteadFinalPrice() != null && !item.getCommentInsteadFinalPrice().isEmpty()) {
                commentInsteadFinalPriceTextView.setVisibility(View.VISIBLE);
                commentInsteadFinalPriceTextView.setText(item.getCommentInsteadFinalPrice());
            } else {
                commentInsteadFinalPriceTextView.setVisibility(View.GONE);
            }

            alcoholTextView.setVisibility(alcoholCart ? View.VISIBLE : View.GONE);

            return contentView;
        }

        /**
         * Builds a favored-product row; dismissing it drops the key at this index from
         * removedProducts and removes the row.
         */
        private View getFavoredProductFromCartView(FavoredProductFromCart product, int index,  ViewGroup parent) {
            View contentView = LayoutInflater.from(activity()).inflate(R.layout.list_item_favored_product_from_cart, parent, false);

            new FavoredProductFromCartViewHolder(contentView).bind(product, false, position -> {
                removedProducts.delete(index);
                items.remove(product);
                notifyDataSetChanged();
                return Unit.INSTANCE;
            });

            return contentView;
        }

        /**
         * Builds the removed-item row. Close forgets it, to-favorites favors the product through
         * deleteItem, and cancel puts the same quantity back through changeItemQuantity with this
         * index.
         */
        private View getRemovedProductView(RemovedProduct removedProduct, int index, ViewGroup parent) {
            View content = LayoutInflater.from(activity()).inflate(R.layout.fragment_checkout_removed_list_item, parent, false);

            ((TextView) content.findViewById(R.id.product_name_text_view)).setText("Вы удалили: " + removedProduct.product.getName() + " " + removedProduct.product.getBrand());

            content.findViewById(R.id.close_image_button).setOnClickListener(v -> {
                removedProducts.delete(index);
                items.remove(removedProduct);
                notifyDataSetChanged();
            });

            content.findViewById(R.id.to_favorites_text_view).setOnClickListener(v ->
                    addToFavorites(removedProduct.product, index));

            // Count and previous count are equal, so this call leaves the badge unchanged while
            // restoring the item.
            content.findViewById(R.id.cancel_text_view).setOnClickListener(v -> {
                changeItemQuantity(removedProduct.product.getSkuNumber(),
                        removedProduct.product.getVariantCode(),
                        removedProduct.product.getCount(),
                        removedProduct.product.getCount(),
                        index
                );
            });

            return content;
        }

        /**
         * Replaces all rows and redraws.
         */
        void update(List<CheckoutProduct> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }


        /**
         * Sets the quantity on the server and moves the badge by the difference. With an index,
         * the matching removed row is forgotten and the restore is recorded; then recalc rebuilds
         * the list.
         */
        void changeItemQuantity(String skuNumber, String variantCode, int count, int previousQuantity, Integer index) {
            compositeDisposable.add(
                    ixravelApi.requestChangeCart(
                            skuNumber,
                            variantCode,
                            getArguments().getString(EXTRA_GROUP),
                            count
                            )
                            .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                            .subscribe(response -> {
                                if(getActivity() != null) {
                                    int counter = ((BaseActivity) getActivity()).getBasketCounter();
                                    ((BaseActivity) getActivity()).setBasketCounter(counter + (count - previousQuantity));
                                }

                                loadingProgressBar.setVisibility(View.GONE);

                                if(index != null) {
                                    removedProducts.delete(index);
                                    Store.INSTANCE.dispatch(new RestoreRemovedProduct());
                                }
                                recalc();
                    }, throwable -> {
                        throwable.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        if(throwable instanceof IxravelApiException) {
                            Toast.makeText(activity(),
                                    throwable.getMessage(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }));
        }


        /**
         * Removes the item from the cart and lowers the badge by its count when the badge is
         * positive. The last real product leaves the screen; otherwise a null index records an
         * undo row at the item's position and a non-null index forgets that key, and either way
         * the checkout is repriced.
         */
        void deleteItem(ItemBasket item, Integer index) {
            compositeDisposable.add(ixravelApi.requestRemoveFromCart(item.getSkuNumber(), item.getVariantCode(), getArguments().getString(EXTRA_GROUP))
                    .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                    .subscribe(removal -> {

                        loadingProgressBar.setVisibility(View.GONE);
                        int counter = ((BaseActivity) getActivity()).getBasketCounter();
                        if(counter > 0) {
                            ((BaseActivity) getActivity()).setBasketCounter(counter - item.getCount());
                        }

                        // The count is taken before the list refreshes, so 1 means the deleted
                        // item was the last.
                        if(getProductsCount() == 1) {
                            Store.INSTANCE.dispatch(new RemovedLastProductFromBasket());
                            activity().fragmentController.removeAndPop(CheckoutFragment.this);
                        }
                        else if(index == null) {
                            // The key is the item's position in the current rows, removed rows
                            // included: deleting B from [A, B, C] stores key 1, and the rebuilt
                            // list becomes [A, R(B), C].
                            removedProducts.put(items.indexOf(item), item);
                            recalc();
                        } else {
                            removedProducts.delete(index);
                            recalc();
                        }
                        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
                    }, throwable -> {
                        throwable.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        Toast.makeText(activity(),
                                "Произошла ошибка",
                                Toast.LENGTH_SHORT)
                                .show();
                    })
            );
        }

        /**
         * Adds the item to favorites, reports it, then deletes it from the cart. With a non-null
         * index, deleteItem does not add an undo row for it.
         */
        void addToFavorites(ItemBasket item, Integer index) {
            Store.INSTANCE.dispatch(new AddProductToFavorites(
                    new FavoriteProduct(item.getSkuNumber(), item.getVariantCode()))
            );

            DynamicYieldService.INSTANCE.productFavoredEvent(
                    item.getSkuNumber(), item.getVariantCode()
            );

            deleteItem(item, index);
        }


        /**
         * 3 gives ["1", "2", "3"]; 0 gives ["0"] so the spinner is never empty.
         */
        private String[] createRangeOfStringNumbers(int range) {
            if (range == 0) {
                return new String[]{"0"};
            } else {
                String numbers[] = new String[range];
                for (int i = 0; i < range; i++) {
                    numbers[i] = String.valueOf(i + 1);
                }
                return numbers;
            }

        }

        /**
         * Shows the row menu; remove passes no index so an undo row is created.
         */
        private void showPopupMenu(View menuView, ItemBasket item) {
            final PopupMenu popupMenu = new PopupMenu(activity(), menuView);
            popupMenu.inflate(R.menu.menu_checkout_item);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.remove:
                        deleteItem(item, null);
                        return true;
                    case R.id.move_to_favorites:
                        addToFavorites(item, 600);
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Common marker for the list rows; basket items, favored products and removed-item rows all
     * implement it.
     */
    public interface CheckoutProduct { }
}
