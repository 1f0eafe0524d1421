/*
 * Shows one web page in a WebView under a toolbar. newInstance stores the URL and title in the
 * fragment's arguments Bundle. onCreateBindView configures the WebView and loads the URL, and
 * onStart installs the toolbar and sets the title from the same Bundle.
 * AboutWebViewFragmentArguments holds the same two values as a router argument object.
 */
package ru.ixravel.android.screens.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public class AboutWebViewFragment extends BaseFragment {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";

    /**
     * Arguments kept in a Bundle survive fragment re-creation. Creating the fragment any other way
     * leaves getArguments() null, and both onCreateBindView and onStart read it without a check.
     */
    public static AboutWebViewFragment newInstance(String url, String title) {
        final AboutWebViewFragment fragment = new AboutWebViewFragment();
        final Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putString(EXTRA_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.about_webview_fragment;
    }

    @Override
    protected View onCreateBindView(View view, @Nullable Bundle savedInstanceState) {

        final WebView web = view.findViewById(R.id.web);

        final WebSettings settings = web.getSettings();
        // Enables JavaScript, DOM storage and windows opened by script for the loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // An empty WebViewClient makes link navigation load inside this WebView instead of handing
        // the URL to an external browser.
        web.setWebViewClient(new WebViewClient(){});

        web.loadUrl(getArguments().getString(EXTRA_URL));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
        // The title comes from the arguments rather than the layout, so the same layout serves
        // every page.
        toolbar.setTitle(getArguments().getString(EXTRA_TITLE));
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        final AppCompatActivity activity = ((AppCompatActivity)getActivity());
        if (activity != null) {
            activity.setSupportActionBar(toolbar);

            final ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * An immutable pair of URL and title passed through Router.Arguments; the getters return the
     * constructor values unchanged.
     */
    public static class AboutWebViewFragmentArguments implements Router.Arguments {

        private final String url;
        private final String title;

        public AboutWebViewFragmentArguments(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
