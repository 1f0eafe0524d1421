/*
 * Shows the referral promo-code dialog using the referral data held in the store. onCreateView
 * inflates the layout, makes the dialog cancelable, removes its title and sets a transparent
 * background. setupView then wires the close button and calls showReferral. If all four referral
 * fields are present, showReferral dispatches OpenReferral and fills the texts; otherwise it shows
 * a toast and navigates back. Tapping the code frame calls showSharingOptions, which dispatches
 * SharedReferral and opens a system share chooser.
 */
package ru.ixravel.android.screens.main.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.OpenReferral
import ru.ixravel.android.redux.action.SharedReferral

class ReferralDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_referral, container, false)
        setupView(view)
        // The window only exists once the dialog has been created, hence the safe calls;
        // requestFeature has to run before the window content is set, so these settings belong
        // here rather than after the view is attached.
        dialog?.window?.let {
            dialog?.apply {
                isCancelable = true
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        return view
    }

    private fun setupView(view: View?) {
        view?.let {
            it.findViewById<ImageView>(R.id.close_dialog).setOnClickListener {
                dismiss()
            }
            showReferral(view)
            // The bottom navigation is shown again while the dialog is open.
            MainActivity.bottomNavigationViewController.showBottomNavigationView()
        }
    }

    private fun showReferral(view: View?) {
        val referralData = Store.state.referralResponse?.referralData

        // All four fields must be non-null; if any one is missing, for example a promo code
        // without a reward cap, the else branch runs and nothing is filled in.
        if (referralData?.promoCode != null && referralData.promoCodePercent != null &&
                referralData.rewardPercent != null && referralData.rewardMaxValue != null) {

            // OpenReferral is dispatched only for complete data, before any view is populated.
            Store.dispatch(OpenReferral())

            val promoCode = referralData.promoCode

            view?.let { view ->
                view.findViewById<TextView>(R.id.referral_title_text_view).apply {
                    text = "Подарите скидку ${referralData.promoCodePercent}% другу и\n" +
                            "получите скидку себе."
                }
                view.findViewById<FrameLayout>(R.id.referral_frame_layout).apply {
                    visibility = View.VISIBLE
                }
                view.findViewById<TextView>(R.id.referral_text_view).apply {
                    text = promoCode
                }
                // The listener captures the promo code read above, so sharing sends exactly the
                // code that is displayed.
                view.findViewById<FrameLayout>(R.id.referral_frame_layout).setOnClickListener {
                    showSharingOptions(promoCode!!)
                }
                view.findViewById<TextView>(R.id.referral_description_text_view).apply {
                    text = "Пригласите друга и он получит скидку ${referralData.promoCodePercent}% " +
                            "на первый заказ. Когда друг получит свой заказ, вы получите скидку в " +
                            "${referralData.rewardPercent}% от его покупки, но не более ${referralData.rewardMaxValue} рублей."
                }
            }
        } else {
            // Incomplete referral data gives a short toast and a router back step instead of an
            // empty dialog.
            Toast.makeText(context, "Промокод не доступен", Toast.LENGTH_SHORT).show()
            MainActivity.router.back()
        }
    }

    fun showSharingOptions(referralCode: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // SharedReferral is dispatched on every tap, before the chooser opens and whether or not
        // the user finally picks a target.
        Store.dispatch(SharedReferral())
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Присоединяйся к SHOPCLUB! Воспользуйся скидкой на первый заказ по промокоду из этого сообщения. Просто введи его при оформлении заказа.\n\nПромокод: $referralCode \n\nhttps://share.example/invite")
        // createChooser makes the target picker appear on every share rather than reusing a
        // default app.
        startActivity(Intent.createChooser(shareIntent, "Поделиться с другом"))
    }

}
