/*
 * Runs a card payment for one order in a WebView that opens the shop's export page for that order
 * id. The WebViewClient shows the loading dialog when each page starts and dismisses it when each
 * page finishes. Navigation to a shop URL containing "confirmation" finishes the payment. A URL
 * containing "account/orders" hides the WebView and shows an error layout whose return button
 * calls cancelPayment. No payment status is tracked, so a back press always asks for cancel
 * confirmation.
 */
package ru.ixravel.android.screens.ordering;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import ru.ixravel.android.BuildConfig;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetIsFromSplitOrders;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;

public class SberCardFragment extends BaseFragment implements CancelabePayFragment {

    private static final String EXTRA_TOTAL_AMOUNT = "extra_total_amount";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_ORDER_INFO = "extra_order_info";
    private static final String EXTRA_CARD_OPERATOR = "extra_card_operator";

    private WebView webView;
    private View errorLayout;

    public static SberCardFragment newInstance(long orderId, String totalAmount, String cardOperator) {
        SberCardFragment fragment = new SberCardFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_ORDER_ID, orderId);
        arguments.putString(EXTRA_TOTAL_AMOUNT, totalAmount);
        arguments.putString(EXTRA_CARD_OPERATOR, cardOperator);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_card_fragment;
    }

    @Override
    protected View onCreateBindView(View view, Bundle state) {
        // The error layout is made visible only by the orders branch below. Its return button
        // leads to the main screen through cancelPayment.
        errorLayout = view.findViewById(R.id.error_layout);
        Button buttonReturn = errorLayout.findViewById(R.id.button_return);
        buttonReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPayment();
            }
        });

        webView = view.findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Here the flag is set explicitly from BuildConfig.DEBUG on KITKAT and later, so release
        // builds switch it off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }

        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // With no activity, the WebView handles the URL itself.
                if (activity() == null)
                    return false;

                // This is a substring match on the shop host: any shop URL containing
                // "confirmation", whatever its order, ends the payment.
                if (url.startsWith("https://www.shop.example/") && url.contains("confirmation")) {
                    activity().dialogController.dismiss();
                    finishPayment();
                    return true;
                } else if (url.contains("account/orders")) {
                    activity().dialogController.dismiss();
                    webView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    return true;
                } else
                    return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (activity() != null)
                    activity().dialogController.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (activity() != null)
                    activity().dialogController.show(R.string.loading);
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.loadUrl("https://www.shop.example/sberbank/export/" + getArguments().getLong(EXTRA_ORDER_ID));
        return view;
    }

    private void finishPayment() {
        Store.INSTANCE.dispatch(new SetIsFromSplitOrders(false));
        ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(Long.toString(getArguments().getLong(EXTRA_ORDER_ID)));
        // A null result from newInstance leaves this screen in place.
        if (confirmationFragment != null) {
            activity().fragmentController.showWithoutBackStack(confirmationFragment);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always asks, with no status-page shortcut. The dialog targets this fragment with
        // request code 101, and the press is consumed.
        CancelPayCardConfirmDialog dialog = new CancelPayCardConfirmDialog();
        dialog.setTargetFragment(SberCardFragment.this, 101);
        activity().fragmentController.showDialog(dialog);

        return true;
    }

    public void cancelPayment() {
        // Every fragment is cleared before MainFragment is shown without a back-stack entry.
        activity().fragmentController.removeAll();
        activity().fragmentController.showWithoutBackStack(new MainFragment());
    }
}
