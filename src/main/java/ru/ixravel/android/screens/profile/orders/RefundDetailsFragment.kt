/*
 * Shows the returns information page in a WebView below a toolbar whose back arrow navigates back
 * through the app router. All setup happens in onViewCreated, after the layout given to the
 * Fragment constructor has been inflated, so requireView() can be used there.
 */
package ru.ixravel.android.screens.profile.orders

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.utils.ViewUtils

class RefundDetailsFragment : Fragment(R.layout.fragment_refund_details) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The toolbar elevation is 4 dp, converted to pixels.
        ViewCompat.setElevation(requireView().findViewById<Toolbar>(R.id.toolbar), ViewUtils.dpToPx(4).toFloat())
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            MainActivity.router.back()
        }

        requireView().findViewById<WebView>(R.id.web_view).loadUrl("https://www.shop.example/info/return?webview=true")

    }

}
