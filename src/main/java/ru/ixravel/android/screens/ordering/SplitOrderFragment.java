/*
 * Shows an order split into two deliveries and lets the user either accept the split or keep a
 * single delivery, then sends that choice to the server. On creation it requests the split data
 * once. render() draws the split mode and attaches click handlers that capture that response, so
 * switching modes redraws from the same data without a new request. splitType and choosenInterval
 * are shared between the handlers and the draw methods, and they decide which request the split
 * button sends. After either request succeeds, the screen is replaced by the confirmation screen.
 */
package ru.ixravel.android.screens.ordering;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.SplitOrderResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetIsFromSplitOrders;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.user.order.ChooseDeliveryIntervalListener;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.ViewUtils;

public class SplitOrderFragment extends BaseFragment implements ChooseDeliveryIntervalListener {

    /**
     * Holds SPLIT_TYPE_ONE (keep one delivery) or SPLIT_TYPE_TWO (split). It starts at TWO because
     * render() draws the split case first, so the stored mode matches what is on screen.
     */
    private int splitType = SPLIT_TYPE_TWO;
    private static final int SPLIT_TYPE_ONE = 1;
    private static final int SPLIT_TYPE_TWO = 2;
    /**
     * Stays null until renderSplitCase sees a non-empty interval map. After that it is kept across
     * redraws and replaced only by setDeliveryInterval. Its value is sent with the apply request.
     */
    private DeliveryIntervals choosenInterval;
    /**
     * Defaults to 0 and is changed only by setDeliveryInterval. It is handed back to the interval
     * picker so the picker can reopen at the last chosen index.
     */
    private int choosenIntervalDateIndex;

    /**
     * SplitOrderFragment_ViewBinding assigns these fields directly and sets them back to null in
     * unbind(). For that reason they cannot be private.
     */
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.split_case)
    View splitCase;

    @BindView(R.id.split_case_radiobutton)
    ImageView splitCaseRadiobutton;

    @BindView(R.id.not_split_case)
    View notSplitCase;

    @BindView(R.id.not_split_case_radiobutton)
    ImageView notSplitCaseRadiobutton;

    @BindView(R.id.warehouse_order)
    View warehouseOrderLayout;

    @BindView(R.id.supplier_order)
    View supplierOrderLayout;

    // First delivery
    @BindView(R.id.first_order_price)
    TextView firstOrderPrice;

    @BindView(R.id.first_order_delivery_price_before)
    TextView firstOrderDeliveryPriceBefore;

    @BindView(R.id.first_order_delivery_price_after)
    TextView firstOrderDeliveryPriceAfter;

    /**
     * Gets a click listener only when the response has delivery intervals. Otherwise tapping it
     * does nothing.
     */
    @BindView(R.id.choose_interval_layout)
    View chooseIntervalLayout;

    @BindView(R.id.first_order_delivery_iterval_label)
    TextView firstOrderDeliveryItervalLabel;

    @BindView(R.id.first_order_delivery_iterval)
    TextView firstOrderDeliveryIterval;

    @BindView(R.id.first_order_items_container)
    LinearLayout firstOrderItemsContainer;

    // Second delivery
    @BindView(R.id.second_order_price)
    TextView secondOrderPrice;

    @BindView(R.id.second_order_delivery_price_before)
    TextView secondOrderDeliveryPriceBefore;

    @BindView(R.id.second_order_delivery_price_after)
    TextView secondOrderDeliveryPriceAfter;

    /**
     * Reused by both modes: it shows the supplier delivery date when the order is split, and the
     * full order date when it is not.
     */
    @BindView(R.id.second_order_delivery_iterval)
    TextView secondOrderDeliveryIterval;

    @BindView(R.id.second_order_items_container)
    LinearLayout secondOrderItemsContainer;

    @BindView(R.id.split)
    Button split;

    /**
     * Bundle keys. The order id is read on load, on every split-button click and for the interval
     * picker. The boolean is only forwarded to the picker.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_IS_PVZ = "extra_is_pvz";

    public static SplitOrderFragment newInstance(long orderId, boolean isPvz) {
        SplitOrderFragment fragment = new SplitOrderFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ORDER_ID, orderId);
        args.putBoolean(EXTRA_IS_PVZ, isPvz);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the toolbar, which needs the bound toolbar field, then starts the load. It returns
     * the given view unchanged.
     */
    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        setupToolbar();

        loadSplitOrders();

        return view;
    }

    /**
     * The progress bar is shown on subscribe and hidden in doFinally, so it also goes away on
     * error or disposal. An error is only printed, and the screen stays empty.
     */
    private void loadSplitOrders() {
        ixravelApi.requestSplitOrder(getArguments().getLong(EXTRA_ORDER_ID))
            .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
            .doFinally(() -> loadingProgressBar.setVisibility(View.GONE))
            .subscribe(this::render, Throwable::printStackTrace);
    }

    /**
     * Runs once for each successful load. The three listeners capture this response, so later mode
     * switches reuse it.
     */
    private void render(SplitOrderResponse splitOrderResponse) {
        renderSplitCase(splitOrderResponse);

        splitCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the case that is already selected does nothing, so the views are not
                // redrawn needlessly.
                if (splitType != SPLIT_TYPE_TWO) {
                    splitType = SPLIT_TYPE_TWO;

                    splitCase.setBackgroundResource(R.drawable.split_order_fragment_case_border_selected);
                    notSplitCase.setBackgroundResource(R.drawable.split_order_fragment_case_border_without_left);
                    splitCaseRadiobutton.setImageResource(R.drawable.radio_selected);
                    notSplitCaseRadiobutton.setImageResource(R.drawable.radio_unselected);

                    renderSplitCase(splitOrderResponse);
                }
            }
        });

        notSplitCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splitType != SPLIT_TYPE_ONE) {
                    splitType = SPLIT_TYPE_ONE;

                    // The unselected case drops the border on the side next to the selected one,
                    // mirroring the drawables used in the other handler.
                    splitCase.setBackgroundResource(R.drawable.split_order_fragment_case_border_without_right);
                    notSplitCase.setBackgroundResource(R.drawable.split_order_fragment_case_border_selected);
                    splitCaseRadiobutton.setImageResource(R.drawable.radio_unselected);
                    notSplitCaseRadiobutton.setImageResource(R.drawable.radio_selected);

                    renderNotSplitCase(splitOrderResponse);
                }
            }
        });

        split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is read from the arguments when the button is clicked, not stored
                // in a field.
                long orderId = getArguments().getLong(EXTRA_ORDER_ID);

                // The mode chosen on screen picks the endpoint: ONE rejects the split, TWO applies
                // it.
                if (splitType == SPLIT_TYPE_ONE) {
                    ixravelApi.requestSplitOrderReject(orderId)
                            .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                            .doOnTerminate(() -> loadingProgressBar.setVisibility(View.GONE))
                            .subscribe(() -> {
                                        // Store flag dispatched before navigation, the same way in
                                        // both branches.
                                        Store.INSTANCE.dispatch(new SetIsFromSplitOrders(true));
                                        ConfirmationFragment fragment = ConfirmationFragment.newInstance(Long.toString(orderId));

                                        if (fragment != null) {
                                            // The confirmation screen replaces this one without a
                                            // back-stack entry, so going back does not return
                                            // here.
                                            activity().fragmentController.showWithoutBackStack(fragment);
                                        }
                                    }, e -> {
                                        // Every error is logged. Only IxravelApiException messages
                                        // are shown to the user; other failures leave the screen
                                        // unchanged with no message.
                                        e.printStackTrace();
                                        if (e instanceof IxravelApiException) {
                                            Toast.makeText(FacebookSdk.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                } else {
                    // The interval value is null when the response had no intervals, because
                    // choosenInterval is then never set.
                    ixravelApi.requestSplitOrderApply(orderId, choosenInterval != null ? choosenInterval.getValue() : null)
                            .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                            .doOnTerminate(() -> loadingProgressBar.setVisibility(View.GONE))
                            .subscribe(() -> {
                                Store.INSTANCE.dispatch(new SetIsFromSplitOrders(true));
                                ConfirmationFragment fragment = ConfirmationFragment.newInstance(Long.toString(orderId));

                                if (fragment != null) {
                                    activity().fragmentController.showWithoutBackStack(fragment);
                                }
                            }, e -> {
                                // Errors are handled the same way as in the reject branch.
                                e.printStackTrace();
                                if (e instanceof IxravelApiException) {
                                    Toast.makeText(FacebookSdk.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }

    /**
     * Uses only the supplier layout, filled with the full order's totals, date and items, and
     * hides the warehouse layout.
     */
    private void renderNotSplitCase(SplitOrderResponse splitOrderResponse) {
        warehouseOrderLayout.setVisibility(View.GONE);
        supplierOrderLayout.setVisibility(View.VISIBLE);

        secondOrderPrice.setText("Ваш заказ на сумму " + splitOrderResponse.getFullOrder().getAmountTotalIncludingVat() + getCurrency());
        // The first price always starts with the literal "0" plus the currency, followed by the
        // order's before-delivery text.
        secondOrderDeliveryPriceBefore.setText("0" + getCurrency() + " " + splitOrderResponse.getFullOrder().getOwnDeliveryBefore());
        secondOrderDeliveryPriceAfter.setText(splitOrderResponse.getFullOrder().getAmountDeliveryIncludingVat() + getCurrency() + " " +
                splitOrderResponse.getFullOrder().getOwnDeliveryAfter());
        // Needed because renderSplitCase hides this view. Without it, switching back from split
        // mode would leave it hidden.
        secondOrderDeliveryPriceAfter.setVisibility(View.VISIBLE);

        // A null delivery date shows a fixed fallback label instead of a date.
        if (splitOrderResponse.getFullOrder().getDeliveryDate() == null) {
            secondOrderDeliveryIterval.setText("Требуется уточнение");
        } else {
            secondOrderDeliveryIterval.setText(splitOrderResponse.getFullOrder().getDeliveryDate());
        }

        fillWithItems(secondOrderItemsContainer, splitOrderResponse.getFullOrder().getItems());
    }

    /**
     * Both layouts are shown. The warehouse order fills the first block, including interval
     * selection. The supplier order fills the second block, which has a fixed delivery text and no
     * second price line.
     */
    private void renderSplitCase(SplitOrderResponse splitOrderResponse) {
        warehouseOrderLayout.setVisibility(View.VISIBLE);
        supplierOrderLayout.setVisibility(View.VISIBLE);

        firstOrderPrice.setText("Доставка №1 на сумму " + splitOrderResponse.getWarehouseOrder().getAmountTotalIncludingVat() + getCurrency());
        firstOrderDeliveryPriceBefore.setText("0" + getCurrency() + " " + splitOrderResponse.getWarehouseOrder().getOwnDeliveryBefore());
        firstOrderDeliveryPriceAfter.setText(splitOrderResponse.getWarehouseOrder().getAmountDeliveryIncludingVat() + getCurrency() + " " +
                splitOrderResponse.getWarehouseOrder().getOwnDeliveryAfter());

        // With no intervals, an estimated date (or the fallback label) is shown. With intervals,
        // the first block becomes a picker.
        if (splitOrderResponse.getIntervals().size() == 0) {
            firstOrderDeliveryItervalLabel.setText("Ориентировочная дата доставки");
            if (splitOrderResponse.getWarehouseOrder().getDeliveryDate() == null) {
                firstOrderDeliveryIterval.setText("Требуется уточнение");
            } else {
                firstOrderDeliveryIterval.setText(splitOrderResponse.getWarehouseOrder().getDeliveryDate());
            }
        } else {
            // Takes the first interval of the first group, in the map's iteration order. This
            // assumes that group is not empty. An earlier pick is kept when this method runs
            // again.
            if (choosenInterval == null) {
                choosenInterval = new ArrayList<>(splitOrderResponse.getIntervals().values()).get(0).get(0);
            }
            // Draws the current interval label into the date view through
            // StringUtils.setEditInlineIcon.
            StringUtils.setEditInlineIcon(choosenInterval.getLabel(), firstOrderDeliveryIterval, getActivity());

            // The listener reads choosenInterval and choosenIntervalDateIndex when it is clicked,
            // so it always passes the latest pick. The fragment passes itself as the listener for
            // the result.
            chooseIntervalLayout.setOnClickListener(view -> MainActivity.getRouter().navigateToDeliveryIntervals(splitOrderResponse.getIntervals(), choosenInterval,
                    choosenIntervalDateIndex, getArguments().getBoolean(EXTRA_IS_PVZ), this));
        }

        fillWithItems(firstOrderItemsContainer, splitOrderResponse.getWarehouseOrder().getItems());


        secondOrderPrice.setText("Доставка №2 на сумму " + splitOrderResponse.getSupplierOrder().getAmountTotalIncludingVat() + getCurrency());
        // The second delivery gets a fixed text in place of the before/after prices, and the after
        // line is hidden. renderNotSplitCase shows it again.
        secondOrderDeliveryPriceBefore.setText("Доставка бесплатно");
        secondOrderDeliveryPriceAfter.setVisibility(View.GONE);

        if (splitOrderResponse.getSupplierOrder().getDeliveryDate() == null) {
            secondOrderDeliveryIterval.setText("Требуется уточнение");
        } else {
            secondOrderDeliveryIterval.setText(splitOrderResponse.getSupplierOrder().getDeliveryDate());
        }

        fillWithItems(secondOrderItemsContainer, splitOrderResponse.getSupplierOrder().getItems());
    }

    /**
     * Clears the container first, so redrawing replaces the rows instead of adding to them. Each
     * row is inflated without attaching and then added explicitly. An empty list leaves the
     * container empty.
     */
    private void fillWithItems(LinearLayout itemsContainer, List<ItemsOrder> itemsOrderList) {
        itemsContainer.removeAllViews();
        for (ItemsOrder item : itemsOrderList) {
            View li = LayoutInflater.from(getActivity()).inflate(R.layout.li_order, itemsContainer, false);

            ImageView logo = li.findViewById(R.id.logo);
            TextView brand = li.findViewById(R.id.brand);
            TextView name = li.findViewById(R.id.name);
            TextView count = li.findViewById(R.id.count);
            TextView discountPrice = li.findViewById(R.id.discount_price);
            TextView price = li.findViewById(R.id.price);

            ImageLoader.INSTANCE.load(item.getImg(), logo);
            brand.setText(item.getBrand());
            // Builds "name size". Sized items add the RU size and the international size. For
            // example, name "Boots", size "42" and international "9" give "Boots 42RU (9)".
            String nameWithSize = item.getName() + " " + (item.isNoSize() ? item.getSize() : (item.getSize() + "RU (" + item.getInternationalSize() + ")"));
            Spannable spannable = new SpannableString(nameWithSize);
            // Colors only the size part black. In the example above, the span runs from 6 (the
            // length of "Boots ") to 14.
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), (item.getName() + " ").length(), nameWithSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setText(spannable);
            count.setText(String.valueOf(item.getCurrentCount()));
            discountPrice.setText(item.getAmountIncludingVat() + getCurrency());
            price.setText(item.getAmountRetailIncVat() + getCurrency());
            // The retail price is struck through, and the discounted amount is shown beside it.
            // The flag is ORed in so existing paint flags are kept.
            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            itemsContainer.addView(li);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spliting_order_fragment;
    }

    /**
     * Does nothing when the host is not an AppCompatActivity. Otherwise it makes the bound toolbar
     * the action bar and turns on the up arrow.
     */
    private void setupToolbar() {
        if (!(getActivity() instanceof AppCompatActivity))
            return;
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);

        ActionBar ab = appCompatActivity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // 4 dp is converted to pixels through ViewUtils.dpToPx before the elevation is set.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
    }

    /**
     * Called with the picker's result. It updates the label right away and stores the pick, so the
     * next renderSplitCase keeps it and the apply request sends its value.
     */
    @Override
    public void setDeliveryInterval(DeliveryIntervals interval, int selectedIndex) {
        StringUtils.setEditInlineIcon(interval.getLabel(), firstOrderDeliveryIterval, getActivity());
        this.choosenInterval = interval;
        this.choosenIntervalDateIndex = selectedIndex;
    }

    /**
     * Every price string appends this ruble sign directly after the number, with no space.
     */
    public String getCurrency() {
        return "₽";
    }
}
