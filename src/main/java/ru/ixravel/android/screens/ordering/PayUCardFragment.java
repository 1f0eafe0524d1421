/*
 * Runs a card payment for one order in a WebView and forwards the app's authentication cookie to
 * the shop site. onCreateBindView copies the cookie named "ixravelAuth" from the application's
 * cookie store into a Cookie header map. That map is sent with the first form load, and through
 * loadWithHeaders with later navigations to the shop host. Every navigation is intercepted: the
 * confirmation URL finishes the payment, an "/account#orders" URL cancels to the main screen, and
 * anything else is reloaded by loadWithHeaders. onPageFinished sets paymentStatus, which
 * onBackPressed uses to choose between finishing and asking to cancel.
 */
package ru.ixravel.android.screens.ordering;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import ru.ixravel.android.BuildConfig;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetIsFromSplitOrders;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;

public class PayUCardFragment extends BaseFragment implements CancelabePayFragment {

    private static final String EXTRA_TOTAL_AMOUNT = "extra_total_amount";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_CARD_OPERATOR = "extra_card_operator";

    private static final int PAYMENT_STATUS_NO_STATUS = -1;
    private static final int PAYMENT_STATUS_PAYMENT_PAGE = 1;
    private static final int PAYMENT_STATUS_STATUS_PAGE = 2;

    private WebView webView;

    private int paymentStatus = PAYMENT_STATUS_NO_STATUS;

    public static PayUCardFragment newInstance(long orderId, String totalAmount, String cardOperator) {
        PayUCardFragment fragment = new PayUCardFragment();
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
        // Unlike the other card screens, this dialog is dismissed by onPageFinished after any
        // page, not only the payment and status pages.
        activity().dialogController.show(R.string.loading);

        webView = view.findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && BuildConfig.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Only a cookie named "ixravelAuth" is copied. If several match, the last one wins because
        // put replaces the single Cookie entry. If none match, the map stays empty and loads go
        // out with no added header. For value abc the header becomes "Cookie: ixravelAuth=abc".
        Map<String, String> headers = new HashMap<>();
        for (HttpCookie cookie : application().getCookieManager().getCookieStore().getCookies()) {
            if (cookie.getName().equals("ixravelAuth"))
                headers.put("Cookie", cookie.getName() + "=" + cookie.getValue());
        }
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Even without an activity, the URL is loaded through loadWithHeaders rather than
                // handed back, so the header is still attached.
                if (activity() == null) {
                    loadWithHeaders(view, url, headers);
                    return true;
                }

                if (url.equals("https://www.shop.example/order/" + getArguments().getLong(EXTRA_ORDER_ID) + "/confirmation?paymentType=payu")) {
                    finishPayment();
                    return true;
                }
                else if (url.contains("/account#orders")) {
                    cancelPayment();
                    return true;
                }
                else {
                    // Returning true after loading the URL here stops the WebView from also
                    // loading it without headers.
                    loadWithHeaders(view, url, headers);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (activity() == null) {
                    return;
                }
                // Dismissal happens for every finished page. The repeated dismiss calls in the
                // branches below only accompany the status update.
                activity().dialogController.dismiss();
                if (url.contains("area=PaymentPage")) {
                    paymentStatus = PAYMENT_STATUS_PAYMENT_PAGE;
                    activity().dialogController.dismiss();
                } else if (url.contains("area=StatusPage")) {
                    paymentStatus = PAYMENT_STATUS_STATUS_PAGE;
                    activity().dialogController.dismiss();
                }
            }
        });

        // The first load gets the headers directly, because a loadUrl call from code does not pass
        // through shouldOverrideUrlLoading.
        webView.loadUrl("https://www.shop.example/payu/paymentform/" + getArguments().getLong(EXTRA_ORDER_ID), headers);

        return view;
    }

    private static void loadWithHeaders(WebView view, String url, Map<String, String> headers) {
        Uri uri = Uri.parse(url);
        if ("https".equalsIgnoreCase(uri.getScheme()) && "www.shop.example".equalsIgnoreCase(uri.getHost())) {
            view.loadUrl(url, headers);
        } else {
            view.loadUrl(url);
        }
    }

    private void finishPayment() {
        Store.INSTANCE.dispatch(new SetIsFromSplitOrders(false));
        // The id is passed as a string. A null result leaves this screen in place.
        ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(Long.toString(getArguments().getLong(EXTRA_ORDER_ID)));
        if (confirmationFragment != null) {
            activity().fragmentController.showWithoutBackStack(confirmationFragment);
        }
    }

    @Override
    public boolean onBackPressed() {
        // After the status page, back counts as success. Otherwise the cancel dialog targets this
        // fragment with request code 101. The back press is always consumed.
        if (paymentStatus == PAYMENT_STATUS_STATUS_PAGE) {
            finishPayment();
        }
        else {
            CancelPayCardConfirmDialog dialog = new CancelPayCardConfirmDialog();
            dialog.setTargetFragment(PayUCardFragment.this, 101);
            activity().fragmentController.showDialog(dialog);
        }

        return true;
    }

    public void cancelPayment() {
        // Clears the fragment stack, then reaches the main screen through the app Router instead
        // of creating MainFragment directly.
        activity().fragmentController.removeAll();
        MainActivity.getRouter().to(Router.Screen.MAIN).navigate();
    }
}
