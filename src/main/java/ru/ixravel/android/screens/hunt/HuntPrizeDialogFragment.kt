/*
 * Shows the gift won in the hunt as a dialog, reading the reward from Store.state.giftResponse
 * once while the view is built. A coupon reward shows amount labels and leads to the coupons
 * screen, and an item reward shows a picture and leads to the cart. Each button dismisses the
 * dialog before navigating, and ConfirmGift is dispatched after binding.
 */
package ru.ixravel.android.screens.hunt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ConfirmGift
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router

class HuntPrizeDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_hunt_prize, container, false)
        setupView(view)
        // The title feature is requested here because window features must be requested before the
        // dialog's content is set, which happens after onCreateView returns.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                dialog.setCancelable(false)
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.attributes.windowAnimations = R.style.prizeDialogTheme
            }
        }
        return view
    }

    private fun setupView(view: View) {
        // With no gift response or reward, both branches are skipped and the layout keeps its
        // defaults, but the rules link and ConfirmGift still run.
        Store.state.giftResponse?.reward?.also { reward ->
            reward.couponItem?.also { coupon ->
                view.findViewById<TextView>(R.id.prize_description_text_view).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.prize_amount_text_view).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.prize_image_view).visibility = View.GONE

                view.findViewById<TextView>(R.id.description_text_view).text =
                    StringBuilder().apply {
                        append("Вы ухватили дополнительную скидку\n")
                        // The value is appended as a whole number, then a percent sign or the
                        // rubles word.
                        append(coupon.currentValue.toInt()).append(" ")
                        append(if (coupon.isPercent) "%" else "рублей")
                        append(". Купон ждёт вас\nв корзине до конца дня.")
                    }.toString()

                // The short label uses the ruble sign instead, so a coupon worth 500 rubles shows
                // "500 ₽".
                view.findViewById<TextView>(R.id.prize_amount_text_view).text =
                    StringBuilder().apply {
                        append(coupon.currentValue.toInt()).append(" ")
                        append(if (coupon.isPercent) "%" else "₽")
                    }.toString()

                view.findViewById<Button>(R.id.confirm_prize_button).setOnClickListener {
                    dismiss()
                    MainActivity.router.to(Router.Screen.COUPONS).navigate()
                }
            }

            // This runs after the coupon branch, so when a reward has both, the item's views, text
            // and listener win.
            reward.item?.also { item ->
                view.findViewById<TextView>(R.id.prize_description_text_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.prize_amount_text_view).visibility = View.GONE
                view.findViewById<ImageView>(R.id.prize_image_view).visibility = View.VISIBLE

                view.findViewById<TextView>(R.id.description_text_view).text =
                    "Вы смогли поймать приз! Чтобы забрать подарок, " +
                            "сделайте заказ на нашем сайте до конца дня. Кроме товаров из Европы."

                // The picture loads only for a non-empty URL.
                item.picUrl?.also { url ->
                    if (url.isNotEmpty()) {
                        ImageLoader.load(url, view.findViewById(R.id.prize_image_view))
                    }
                }

                view.findViewById<Button>(R.id.confirm_prize_button).setOnClickListener {
                    dismiss()
                    MainActivity.router.to(Router.Screen.CART).navigate()
                }
            }
        }
        view.findViewById<TextView>(R.id.rules_text_view).setOnClickListener {
            dismiss()
            MainActivity.router.to(Router.Screen.HUNT_RULES).navigate()
        }

        // The state was already read above, so this dispatch does not alter the bound views; it
        // repeats whenever the view is recreated.
        Store.dispatch(ConfirmGift())
    }
}
