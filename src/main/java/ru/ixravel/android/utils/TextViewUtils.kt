/*
 * Renders HTML text into a TextView with tappable links. setLinkOnBrowser assigns the parsed text
 * as is, so each URLSpan keeps its own click handling. setLinkOnWebView copies the parsed text
 * into a mutable builder and replaces every URLSpan with a ClickableSpan that stores the URL in
 * the Store and opens the information screen. Both set LinkMovementMethod so that taps reach the
 * spans.
 */
package ru.ixravel.android.utils

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import ru.ixravel.android.MainActivity
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SetInformationUrl
import ru.ixravel.android.screens.Router

@Suppress("DEPRECATION")
class TextViewUtils {

    companion object {
        @JvmStatic
        fun setLinkOnBrowser(textView: TextView, text: String) {
            textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // Without LinkMovementMethod the TextView does not pass taps to spans, so links would
            // be drawn but would not react.
            textView.movementMethod = LinkMovementMethod.getInstance()

        }

        @JvmStatic
        fun setLinkOnWebView(textView: TextView, text: String) {
            val spand = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // The builder gives a mutable copy, so spans can be added and removed before the text
            // is assigned.
            val strBuilder = SpannableStringBuilder(spand)
            // The range 0 to length covers the whole text. If the HTML has no links, the array is
            // empty and the text is shown unchanged.
            val urls = strBuilder.getSpans(0, spand.length, URLSpan::class.java)
            for (span in urls) {
                makeLinkClickable(strBuilder, span)
            }
            textView.text = strBuilder
            textView.movementMethod = LinkMovementMethod.getInstance()

        }

        private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
            val start = strBuilder.getSpanStart(span)
            val end = strBuilder.getSpanEnd(span)
            val flahs = strBuilder.getSpanFlags(span)
            val clickable: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // The URL is dispatched to the Store before navigating, so the state change
                    // happens before the screen change.
                    Store.dispatch(SetInformationUrl(span.url))
                    MainActivity.router.to(Router.Screen.INFORMATION).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
                }
            }
            // The new span takes the old span's start, end and flags. Removing the URLSpan
            // afterwards means only the in-app handler fires on tap.
            strBuilder.setSpan(clickable, start, end, flahs)
            strBuilder.removeSpan(span)
        }
    }
}
