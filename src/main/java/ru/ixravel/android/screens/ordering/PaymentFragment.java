/*
 * Shows a card-details form with number, holder name, CVV, expiry month and year, plus a buy
 * button. When the view is created, a PaymentDataManager is built with this fragment as its
 * PaymentManagerEvents listener and asked to updateAdapters. Through updateMonthAdapter and
 * updateYearsAdapter, the listener callbacks, string arrays become the dropdown adapters for the
 * expiry fields. The buy button navigates to the confirmation screen through the Router.
 */
package ru.ixravel.android.screens.ordering;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.custom_views.InstantAutoComplete;
import ru.ixravel.android.screens.ordering.interfaces.PaymentManagerEvents;
import ru.ixravel.android.screens.ordering.other.PaymentDataManager;

public class PaymentFragment extends BaseFragment implements PaymentManagerEvents {

    private static final String KEY_PRICE = "PRICE";

    /**
     * These fields are package-private because the generated PaymentFragment_ViewBinding assigns
     * them directly.
     */
    @BindView(R.id.acMonth)
    InstantAutoComplete acMonth;
    @BindView(R.id.acYear)
    InstantAutoComplete acYear;
    @BindView(R.id.etCardNumber)
    EditText etCardNumber;
    @BindView(R.id.etFIO)
    EditText etFIO;
    @BindView(R.id.etCVV)
    EditText etCVV;
    @BindView(R.id.llFooter)
    LinearLayout llFooter;
    @BindView(R.id.tvTotalCost)
    TextView tvTotalCost;
    @BindView(R.id.tvBuy)
    TextView tvBuy;

    PaymentDataManager dataManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ordering_payment;
    }

    @Override
    protected View onCreateBindView(View view, Bundle state) {
        // Pan mode shifts the window instead of resizing it, keeping the focused field visible
        // when the keyboard opens.
        activity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Created after the views are bound, because the adapter callbacks write into acMonth and
        // acYear.
        dataManager = new PaymentDataManager(this);
        dataManager.updateAdapters();
        return view;
    }

    @OnClick(R.id.tvBuy)
    public void tvBuyClick(View view) {
        MainActivity.getRouter().to(Router.Screen.CONFIRMATION).navigate();
    }

    @Override
    public void updateYearsAdapter(String[] variants) {
        // Each call replaces the adapter with a new one. getContext() is only non-null while the
        // fragment is attached.
        acYear.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, variants));
    }

    @Override
    public void updateMonthAdapter(String[] variants) {
        acMonth.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, variants));
    }
}
