/*
 * Shows a web page in a WebView below the toolbar, with a progress bar that stays visible until
 * the first page finishes. When created through newInstance, it opens the given path on the fixed
 * host. After that first load, it goes back through the router as soon as a finished page's URL
 * does not contain "inn". Without arguments, it opens the passport account page and never
 * navigates back on its own.
 */
package ru.ixravel.android.screens.profile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import java.util.Locale;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;

public class NeedPassportFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    /**
     * Set when the first page finishes, but only when arguments exist. It separates the initial
     * load from later navigations.
     */
    private boolean webViewLoadedFirst;

    /**
     * The path is stored in the fragment arguments, so it survives fragment recreation. Storing it
     * also makes getArguments() non-null, which turns on the "inn" exit rule.
     */
    public static NeedPassportFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        NeedPassportFragment fragment = new NeedPassportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.need_passport_fragment;
    }

    @Override
    protected View onCreateBindView(View rootView, Bundle savedInstanceState) {
        activity().setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        loadingProgressBar.setVisibility(View.VISIBLE);

        WebView webView = rootView.findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if(getArguments() != null) {
                    // After the first page, leaving the "inn" pages closes the screen
                    if (webViewLoadedFirst) {
                        if (!url.contains("inn")) {
                            MainActivity.getRouter().back();
                        }
                    } else {
                        super.onPageFinished(view, url);
                        loadingProgressBar.setVisibility(View.GONE);
                        webViewLoadedFirst = true;
                    }
                }else {
                    super.onPageFinished(view, url);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }
        });
        if(getArguments() != null){
            webView.loadUrl(String.format(Locale.ROOT, "%s/%s?webview=true", getDomenUrl(), getArguments().getString("path")));
        }else {
            webView.loadUrl(getDomenUrl() + "/account/passport?webview=true");
        }

        return rootView;
    }

    private String getDomenUrl(){
        return "https://www.shop.example";
    }
}
