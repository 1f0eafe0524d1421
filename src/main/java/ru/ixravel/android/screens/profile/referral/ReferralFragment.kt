/*
 * Shows the user's referral promo code and its terms, and lets the user share the code through the
 * system chooser. Dependencies are injected in onCreate. onStart subscribes to the view
 * controller's referral-response and event streams on the main thread and then calls
 * viewBecameVisible. onStop clears those subscriptions, so the screen is updated only while it is
 * started. A response that carries all four referral fields fills the texts and makes the code
 * tappable for sharing. If any field is missing, the screen shows a toast and navigates back.
 */
package ru.ixravel.android.screens.profile.referral

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.responses.ReferralResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.OpenReferral
import ru.ixravel.android.redux.action.SharedReferral
import ru.ixravel.android.utils.ViewUtils
import ru.ixravel.android.widgets.LoadingProgressBar

class ReferralFragment : Fragment() {

    /**
     * This field is set by the injection in onCreate, which runs before onStart, the first place
     * it is read.
     */
    @Inject
    lateinit var viewController: ReferralViewController

    /**
     * The container is cleared in onStop rather than disposed, so it stays usable and takes new
     * subscriptions on the next onStart.
     */
    private val viewControllerSubscription = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidApplication.applicationComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_referral, container, false)
    }

    override fun onStart() {
        super.onStart()
        setupToolbar()
        // Subscriptions are made before viewBecameVisible is called, so anything the controller
        // emits in response already has subscribers.
        setupViewControllerSubscriptions()
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_profile)
        viewController.viewBecameVisible()
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_profile)
        if (activity != null) MainActivity.bottomNavigationViewController.showNumberOfProductsInCart()
    }

    override fun onStop() {
        super.onStop()
        // Without this clear, every stop and restart would add another pair of subscriptions and
        // handle each response and event more than once.
        viewControllerSubscription.clear()
    }

    private fun setupToolbar() {
        ViewCompat.setElevation(requireView().findViewById<Toolbar>(R.id.toolbar), ViewUtils.dpToPx(4).toFloat())
        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = resources.getDrawable(R.drawable.ic_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            MainActivity.router.back()
        }
    }

    private fun setupViewControllerSubscriptions() {
        viewControllerSubscription.add(
                viewController.getReferralResponseObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { response -> showReferral(response) }
        )
        viewControllerSubscription.add(
                viewController.getEventObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { event -> processEvent(event) }
        )
    }

    private fun showReferral(referralResponse: ReferralResponse) {
        val refData = referralResponse.referralData
        // All four fields must be non-null. For example, a response with rewardMaxValue null goes
        // to the toast-and-back branch even when a promo code is present.
        if (refData != null && refData.promoCode != null && refData.promoCodePercent != null && refData.rewardPercent != null && refData.rewardMaxValue != null) {

            Store.dispatch(OpenReferral())
            // The non-null check above means this assertion cannot throw. The code is captured in
            // a val for the click listener.
            val referralCode = refData.promoCode!!
            requireView().findViewById<TextView>(R.id.referral_title_text_view).text = "Подарите скидку " + refData.promoCodePercent + "% другу и\nполучите скидку себе."
            requireView().findViewById<FrameLayout>(R.id.referral_frame_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.referral_text_view).text = refData.promoCode
            requireView().findViewById<FrameLayout>(R.id.referral_frame_layout).setOnClickListener {
                showSharingOptions(referralCode)
            }
            requireView().findViewById<TextView>(R.id.referral_description_text_view).text = "Пригласите друга и он получит скидку " + refData.promoCodePercent + "% на первый заказ. Когда друг получит свой заказ, вы получите скидку в " + refData.rewardPercent + "% от его покупки, но не более " + refData.rewardMaxValue + " рублей."

        } else {
            Toast.makeText(context, "Промокод не доступен", Toast.LENGTH_SHORT).show()
            MainActivity.router.back()
        }
    }

    internal fun showSharingOptions(referralCode: String) {
        val intent = Intent(Intent.ACTION_SEND)
        // SharedReferral is dispatched as soon as the chooser is requested, whether or not the
        // user finishes sharing.
        Store.dispatch(SharedReferral())

        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "Присоединяйся к SHOPCLUB! Воспользуйся скидкой на первый заказ по промокоду из этого сообщения. Просто введи его при оформлении заказа.\n\nПромокод: $referralCode \n\nhttps://invite.shop.example/referral")
        startActivity(Intent.createChooser(intent, "Поделиться с другом"))
    }

    /**
     * Only LoadingStarted and LoadingFinished change the view. Any other event is ignored.
     */
    private fun processEvent(event: ReferralViewController.Event) {
        if (event is ReferralViewController.Event.LoadingStarted) {
            requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar).visibility = View.VISIBLE
        } else if (event is ReferralViewController.Event.LoadingFinished) {
            requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar).visibility = View.GONE
        }

    }
}
