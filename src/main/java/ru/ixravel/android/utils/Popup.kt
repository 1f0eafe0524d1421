/*
 * Builds and shows a small popup of text lines next to an anchor view. createAndShow inflates the
 * layout chosen by Type and fills its discounts_linear_layout with an optional bold title and
 * lines rendered from HTML. It then measures the layout, anchors the window to the view with
 * offsets that depend on the type, and dismisses it on tap. getTextList formats applied discounts
 * into HTML lines ready to pass as the text argument.
 */
package ru.ixravel.android.utils

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import kotlin.jvm.JvmStatic
import ru.ixravel.android.R
import ru.ixravel.android.models.AppliedDiscount

class Popup private constructor() {
    /**
     * Each type pairs a layout with a placement. Every one of these layouts is expected to hold a
     * LinearLayout with id discounts_linear_layout, which createAndShow looks up without a null
     * check.
     */
    enum class Type(val res: Int) {
        TOP_START(R.layout.popup_final_price_top_start),
        BOTTOM_START(R.layout.popup_final_price_bottom_start),
        TOP_END(R.layout.layout_discount_description),
    }

    companion object {
        @JvmStatic
        fun createAndShow(
            activity: Activity,
            type: Type,
            view: View,
            tilte: String? = null,
            vararg text: String
        ): PopupWindow {
            val inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent because the PopupWindow becomes its container.
            val layout = inflater.inflate(type.res, null)

            val discountsLinearLayout : LinearLayout = layout.findViewById(R.id.discounts_linear_layout)
            // Appends one line. Position 0 gets no top margin and every later line gets 8dp, so
            // lines are spaced but the first sits flush.
            val addText = { text: String, position: Int, textSize: Float, isBold: Boolean ->
                val textView = TextView(activity)
                textView.textSize = textSize
                textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                textView.typeface = ResourcesCompat.getFont(activity, R.font.gerbera_light)
                textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

                if (isBold) {
                    // Passing the current typeface keeps the loaded font family and only adds
                    // bold.
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                }
                discountsLinearLayout.addView(
                    textView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val params = textView.layoutParams as LinearLayout.LayoutParams
                if (position > 0) {
                    params.setMargins(0, ViewUtils.dpToPx(8), 0, 0)
                }

                textView.layoutParams = params
            }

            // The title is always position 0, in bold at 16sp.
            tilte?.let { addText(it, 0, 16f, true) }

            // With a title the lines are shifted by one, so the first line also gets a margin
            // below the title. Without one, the first line at position 0 has none.
            text.forEachIndexed { index, s ->
                addText(s, if(tilte != null) index + 1 else index, 14f, false)
            }

            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            // Measured before showing so measuredHeight is known for the TOP_* offsets.
            layout.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val window = PopupWindow(
                layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.isOutsideTouchable = true

            when (type) {
                Type.BOTTOM_START -> {
                    // Drops below the anchor, shifted 20dp left and 7dp down.
                    window.showAsDropDown(
                        view,
                        ViewUtils.dpToPx(-20),
                        ViewUtils.dpToPx(7)
                    )
                }

                Type.TOP_START -> {
                    // A y offset of minus (anchor height plus popup height) lifts the popup from
                    // below the anchor to above it. E.g. a 48px anchor and a 200px popup give
                    // -248, so the popup's bottom meets the anchor's top.
                    window.showAsDropDown(
                        view, ViewUtils.dpToPx(-10), -(view.height + layout.measuredHeight)
                    )
                }

                Type.TOP_END -> {
                    // Above the anchor as in TOP_START, but shifted left. E.g. if 302dp is 906px,
                    // 906 / 1.56 is about 580.77, which truncates to an x offset of -580.
                    window.showAsDropDown(
                        view,
                        (-(ViewUtils.dpToPx(302) / 1.56)).toInt(),
                        -(view.height + layout.measuredHeight)
                    )
                }
            }

            // A tap anywhere on the popup closes it.
            layout.setOnClickListener {
                window.dismiss()
            }

            // Returned so the caller can dismiss it sooner.
            return window
        }

        @JvmStatic
        fun getTextList(appliedDiscounts: List<AppliedDiscount>): MutableList<String> {
            val descriptions: MutableList<String> = ArrayList()

            for (appliedDiscount in appliedDiscounts) {
                // E.g. format "500", currency "RUB" and message "Promo" give "- <b>500 RUB</b>
                // Promo". The bold part is rendered by HtmlCompat in createAndShow.
                descriptions.add("- <b>" + appliedDiscount.amount.format + " " + appliedDiscount.amount.currency + "</b>" + "    " + appliedDiscount.message)
            }

            return descriptions;
        }
    }
}
