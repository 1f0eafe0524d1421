/*
 * Shows a web page inside the fragment. newInstance stores the link in the argument bundle, and
 * onCreateBindView reads it back and loads it into the layout's WebView.
 */
package ru.ixravel.android.screens.identification;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;

public class OfertaFragment extends BaseFragment {

    private static final String EXTRA_URL = "extra_url";

    /**
     * The link travels in the arguments bundle, not a constructor parameter, because Android
     * recreates fragments with the no-argument constructor and restores only that bundle.
     */
    public static OfertaFragment newInstance(String offertaLink) {

        OfertaFragment fragment = new OfertaFragment();

        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_URL, offertaLink);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    protected View onCreateBindView(@NonNull View view, @Nullable Bundle savedInstanceState) {

        WebView webView = view.findViewById(R.id.web);
        // Relies on the fragment having been built through newInstance; otherwise getArguments()
        // returns null here.
        webView.loadUrl(getArguments().getString(EXTRA_URL));

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oferta_fragment;
    }
}
