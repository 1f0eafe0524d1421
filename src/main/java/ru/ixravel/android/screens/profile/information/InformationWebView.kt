/*
 * Shows a web page whose address is read once from the shared store state, with JavaScript and DOM
 * storage on. A loading indicator stays up until the page finishes. The toolbar's navigation
 * button goes back through the app router.
 */
package ru.ixravel.android.screens.profile.information

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.widgets.LoadingProgressBar

class InformationWebView : Fragment(R.layout.information_fragment) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { MainActivity.router.back() }

        val progressBar = requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar)
        progressBar.visibility = View.VISIBLE

        val webView = requireView().findViewById<WebView>(R.id.wv_information)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // The client hides the indicator once the page has finished loading. Installing any
        // WebViewClient also makes link taps load inside this WebView instead of passing them to
        // another app.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
            }
        }
        // The page loads only when the store holds an information URL; with none set, nothing is
        // requested.
        Store.state.informationUrl?.let {
            requireView().findViewById<WebView>(R.id.wv_information).loadUrl(it)
        }
    }
}
