/*
 * Shows the return page for one order in a WebView. newInstance stores the order id in the
 * fragment's arguments. onCreateBindView reads the id back, puts it in the toolbar title, wires
 * the back arrow to the router and loads the page. A progress bar stays visible until the WebView
 * reports that the page has finished loading.
 */
package ru.ixravel.android.screens.profile.orders;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;

/**
 * Return request for one order: the site's return form for the order, shown in a WebView that
 * shares the app's login cookies.
 */
public class ReturnOrderFragment extends BaseFragment {

    /**
     * Router arguments carrying the order to return.
     */
    public static final class ReturnOrderFragmentArguments implements Router.Arguments {
        /**
         * The order id that the router arguments carry. The fragment itself reads its id from the
         * Bundle that newInstance sets.
         */
        private final long orderId;

        public ReturnOrderFragmentArguments(long orderId) {
            this.orderId = orderId;
        }

        public long getOrderId() {
            return orderId;
        }
    }

    private static final String EXTRA_ORDER_ID = "extra_order_id";

    public static ReturnOrderFragment newInstance(long orderId) {
        Bundle args = new Bundle();
        // Arguments are restored when the system recreates the fragment, which a constructor
        // parameter would not be.
        args.putLong(EXTRA_ORDER_ID, orderId);
        ReturnOrderFragment fragment = new ReturnOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_return_order;
    }

    @Override
    protected View onCreateBindView(View view, @Nullable Bundle savedInstanceState) {
        // The id is set by newInstance. getLong returns 0 when the key is absent.
        long orderId = getArguments().getLong(EXTRA_ORDER_ID);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ProgressBar loadingProgressBar = view.findViewById(R.id.loading_progress_bar);
        WebView webView = view.findViewById(R.id.web_view);

        toolbar.setTitle("Возврат заказа №" + orderId);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());

        loadingProgressBar.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // Script and DOM storage are turned on before loadUrl, so the first load already runs with
        // them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example after redirects. Hiding a
                // bar that is already gone changes nothing.
                super.onPageFinished(view, url);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
        // The order id goes into the path, and a webview=true query flag is added to the request.
        webView.loadUrl("https://www.shop.example/account/orders/return/" + orderId + "?webview=true");

        return view;
    }
}
