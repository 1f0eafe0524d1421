/*
 * Shows a size table in a WebView for the product that the store's state currently holds under
 * size selection. The view is bound when it is created. The table address is built and loaded on
 * every resume, so it reflects the state at that moment. Arguments carries a product for the
 * router.
 */
package ru.ixravel.android.screens.product.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;

public final class SizeTableFragment extends Fragment {
    @BindView(R.id.web_view) WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_size_table, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads a snapshot of the state rather than subscribing to it. With no product, nothing is
        // loaded and the WebView keeps whatever it showed before.
        final Product product = Store.INSTANCE.getState().getProductForSizeSelection();
        if (product != null) {
            // Each of the nine parameters falls back to an empty string when null, so all of them
            // are always present. For example, a section "x" with every other field null gives
            // "...?section=x&cat1=&cat2=&nc1=...&nc6=".
            final String url = getDomainUrl() + "/tableSizes?section=" + (product.getSection() != null ? product.getSection() : "") +
                    "&cat1=" + (product.getCat1() != null ? product.getCat1() : "") +
                    "&cat2=" + (product.getCat2() != null ? product.getCat2() : "") +
                    "&nc1=" + (product.getNc1() != null ? product.getNc1() : "") +
                    "&nc2=" + (product.getNc2() != null ? product.getNc2() : "") +
                    "&nc3=" + (product.getNc3() != null ? product.getNc3() : "") +
                    "&nc4=" + (product.getNc4() != null ? product.getNc4() : "") +
                    "&nc5=" + (product.getNc5() != null ? product.getNc5() : "") +
                    "&nc6=" + (product.getNc6() != null ? product.getNc6() : "");
            webView.loadUrl(url);
        }
    }

    @NonNull
    private String getDomainUrl() {
        // Has no trailing slash, because the path appended in onResume starts with one.
        return "https://www.store.example";
    }

    /**
     * Wraps a product for navigation through Router.
     */
    public final static class Arguments implements Router.Arguments {
        @NonNull private final Product product;

        public Arguments(@NonNull final Product product) {
            this.product = product;
        }

        @NonNull
        public Product getProduct() {
            return product;
        }
    }
}
