/*
 * Shows the hunt rules page in a WebView under a toolbar whose back arrow returns through the app
 * router.
 */
package ru.ixravel.android.screens.hunt

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.utils.ViewUtils

class HuntRulesFragment : Fragment(R.layout.fragment_hunt_rules) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Elevation is given as 4 dp, converted to pixels.
        ViewCompat.setElevation(requireView().findViewById<Toolbar>(R.id.toolbar), ViewUtils.dpToPx(4).toFloat())

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            MainActivity.router.back()
        }

        // The page is asked for in its webView=true form.
        requireView().findViewById<WebView>(R.id.web_view).loadUrl("https://www.store.example/i/black-game?webView=true")
    }
}
