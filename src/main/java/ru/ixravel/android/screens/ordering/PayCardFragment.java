/*
 * Runs a card payment for one order inside a WebView. The order id given to newInstance is
 * appended to a payment-form URL, and a WebViewClient watches navigation to decide the outcome. A
 * confirmation URL on the API host ends the payment: it dispatches SetIsFromSplitOrders(false) and
 * replaces the screen with ConfirmationFragment. Any URL containing "/account#orders" clears the
 * fragments and returns to MainFragment. onPageFinished records in paymentStatus whether the
 * payment page or the status page loaded last, and onBackPressed reads that field to either finish
 * the payment or ask for cancel confirmation.
 */
package ru.ixravel.android.screens.ordering;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.ixravel.android.BuildConfig;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetIsFromSplitOrders;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;

public class PayCardFragment extends BaseFragment implements CancelabePayFragment {

    private static final String EXTRA_TOTAL_AMOUNT = "extra_total_amount";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_ORDER_INFO = "extra_order_info";
    private static final String EXTRA_CARD_OPERATOR = "extra_card_operator";

    /**
     * Values for paymentStatus. -1 means neither page has finished loading yet, so a back press
     * shows the cancel dialog.
     */
    private static final int PAYMENT_STATUS_NO_STATUS = -1;
    private static final int PAYMENT_STATUS_PAYMENT_PAGE = 1;
    private static final int PAYMENT_STATUS_STATUS_PAGE = 2;

    private WebView webView;

    private int paymentStatus = PAYMENT_STATUS_NO_STATUS;

    /**
     * Arguments go into a Bundle so they survive fragment re-creation. The order id must be stored
     * as a long because it is read back with getLong.
     */
    public static PayCardFragment newInstance(long orderId, String totalAmount, String cardOperator) {
        PayCardFragment fragment = new PayCardFragment();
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
        // The loading dialog stays up until onPageFinished sees a payment page or a status page;
        // other pages leave it showing.
        activity().dialogController.show(R.string.loading);

        webView = view.findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Remote debugging of WebView content needs API 19 (KITKAT) or later and is switched on
        // only in debug builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && BuildConfig.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Returning false lets the WebView load the URL itself when the fragment has no
                // activity.
                if (activity() == null)
                    return false;

                // This is an exact string match. For order 42 the URL must be the API URL followed
                // by /order/42/confirmation with this exact paymentType query. An extra parameter
                // or a different host falls through to normal loading.
                if (url.equals(activity().userController.getApiUrl() + "/order/" + getArguments().getLong(EXTRA_ORDER_ID) + "/confirmation?paymentType=chronopay")) {
                    finishPayment();
                    return true;
                }
                else if (url.contains("/account#orders")) {
                    cancelPayment();
                    return true;
                }
                else
                    return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (activity() == null)
                    return;

                // Substring checks on the finished URL set paymentStatus and dismiss the dialog. A
                // later status page overwrites an earlier payment-page status.
                if (url.contains("area=PaymentPage")) {
                    paymentStatus = PAYMENT_STATUS_PAYMENT_PAGE;
                    activity().dialogController.dismiss();
                } else if (url.contains("area=StatusPage")) {
                    paymentStatus = PAYMENT_STATUS_STATUS_PAGE;
                    activity().dialogController.dismiss();
                }
            }
        });

        // Loading starts only after the client is installed, so onPageFinished also fires for the
        // first page.
        webView.loadUrl("https://www.shop.example/chronopay/paymentform/" + getArguments().getLong(EXTRA_ORDER_ID));
        return view;
    }

    private void finishPayment() {
        // Resets the split-orders flag in the shared Store before leaving for confirmation.
        Store.INSTANCE.dispatch(new SetIsFromSplitOrders(false));
        ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(Long.toString(getArguments().getLong(EXTRA_ORDER_ID)));
        // When newInstance returns null, nothing is shown and this screen stays in place.
        if (confirmationFragment != null) {
            activity().fragmentController.showWithoutBackStack(confirmationFragment);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Once the status page has loaded, back acts as success and opens confirmation. Before
        // that, it asks through a dialog targeted at this fragment with request code 101. Both
        // branches return true, consuming the back press.
        if (paymentStatus == PAYMENT_STATUS_STATUS_PAGE) {
            finishPayment();
        }
        else {
            CancelPayCardConfirmDialog dialog = new CancelPayCardConfirmDialog();
            dialog.setTargetFragment(PayCardFragment.this, 101);
            activity().fragmentController.showDialog(dialog);
        }

        return true;
    }

    public void cancelPayment() {
        // Every fragment is cleared before MainFragment is shown without a back-stack entry, so
        // back cannot return to the payment.
        activity().fragmentController.removeAll();
        activity().fragmentController.showWithoutBackStack(new MainFragment());
    }
}
