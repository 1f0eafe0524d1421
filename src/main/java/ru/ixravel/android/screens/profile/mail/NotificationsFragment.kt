/*
 * Shows the user's push and mail offers from the shared Store, marks the ones scrolled past as
 * seen, and activates promo codes from push clicks. onAttach dispatches FetchPushOffers, and every
 * later state arrives through renderState, which feeds the adapter and switches the shimmer,
 * empty, progress and blocking views. A scroll listener raises seenCount, and onStop turns it into
 * a MarkAsSeenPushOffers dispatch. A push click with a promo dispatches ActivatePushPromo and
 * parks its deep link in deepLinkAwaitngPromoActivation until renderState sees a response or an
 * error, then follows the link.
 */
package ru.ixravel.android.screens.profile.mail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater

import com.facebook.shimmer.ShimmerFrameLayout

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.PushIds
import ru.ixravel.android.redux.ReduxFragment
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ActivatePushPromo
import ru.ixravel.android.redux.action.FetchPushOffers
import ru.ixravel.android.redux.action.MarkAsSeenPushOffers
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.ordering.CouponsFragment
import ru.ixravel.android.utils.ViewUtils
import ru.ixravel.android.widgets.LoadingProgressBar

class NotificationsFragment : ReduxFragment(R.layout.notifications_fragment) {

    /**
     * The adapter is a field of the fragment rather than of its view, so it outlives view
     * recreation; push clicks go to onPushClick, and mail clicks open the MAIL screen with the
     * mail id and the clicked image as the shared element.
     */
    private val adapter: OfferRecyclerAdapter = OfferRecyclerAdapter(::onPushClick) { mail, image ->
        MainActivity.router.to(Router.Screen.MAIL)
            .withArguments(MailFragment.MailArguments(mail.id))
            .withSharedElement(image)
            .navigate()
    }

    /**
     * Count of items up to and including the highest fully visible position reached by scrolling.
     * It only grows. On stop, this many items
     * from the top of the list are marked as seen, so a value of 7 marks positions 0 to 6.
     */
    private var seenCount: Int = 0

    /**
     * Deep link held while a promo activation is pending; an empty string stands for an activation
     * without a deep link. A non-null value is the only thing that
     * makes renderState react to an activation result or an error. It is cleared once either is
     * handled.
     */
    private var deepLinkAwaitngPromoActivation: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidApplication.applicationComponent().inject(this)
        setAnimations()
    }

    override fun onResume() {
        super.onResume()
        // The shimmer runs only while resumed; renderState stops and hides it for good once offers
        // arrive.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
            .startShimmer()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
            .stopShimmer()
    }

    override fun onStop() {
        super.onStop()
        if (seenCount > 0) {
            // take clamps to the list size, so a seenCount of 7 with 5 items marks all 5; ids
            // follow currentList order at the moment of stopping.
            Store.dispatch(MarkAsSeenPushOffers(PushIds(adapter.currentList.take(seenCount).map { it.id })))
        }
    }

    private fun setAnimations() {
        exitTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.fade)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupActionbar()

        // Mark the fragment as contributing to the options menu.
        setHasOptionsMenu(true)

        requireView().findViewById<RecyclerView>(R.id.notificationsList).apply {
            adapter = this@NotificationsFragment.adapter
        }

        // The scroll listener is the only writer of seenCount.
        requireView().findViewById<RecyclerView>(R.id.notificationsList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                    layoutManager.findLastCompletelyVisibleItemPosition().let { lastPosition ->
                        if (lastPosition + 1 > seenCount) {
                            // findLastCompletelyVisibleItemPosition gives -1 when no item is fully
                            // visible, so the candidate is 0 and never raises seenCount; a last
                            // fully visible position of 4 gives 5.
                            seenCount = lastPosition + 1
                        }
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetching starts on attach, before any view exists; the result reaches the screen only
        // through renderState.
        Store.dispatch(FetchPushOffers())
    }

    override fun onStart() {
        super.onStart()
        delayAnimationUntilListMeasure()
    }

    /**
     * Postpones the enter transition until the list is about to be drawn.
     */
    private fun delayAnimationUntilListMeasure() {
        // The enter transition waits at most 50 ms; whichever comes first, the timeout or the
        // list's first pre-draw, starts it.
        postponeEnterTransition(50L, TimeUnit.MILLISECONDS)
        requireView().findViewById<RecyclerView>(R.id.notificationsList).apply {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                override fun onPreDraw(): Boolean {
                    // Removing itself first makes the listener fire once, and returning true lets
                    // that draw go ahead.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                    return true
                }
            })
        }
    }

    private fun setupToolbar() {
        // The toolbar lookup tolerates a missing view; it gets 4 dp of elevation converted to
        // pixels, and it becomes the action bar only when the host is MainActivity.
        requireView().findViewById<Toolbar?>(R.id.toolbar)?.let { toolbar ->
            ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4).toFloat())
            (activity as? MainActivity)?.setSupportActionBar(toolbar)
        }
    }

    private fun setupActionbar() {
        (activity as? AppCompatActivity)?.apply {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
    }

    override fun renderState(state: State) {
        // Holds the fragment's monitor for the whole render, so two renderState calls never
        // interleave.
        synchronized(this) {
            // Null offers mean nothing has loaded yet, and the adapter is left as it is; an empty
            // list still hides the shimmer.
            if (state.offers != null) {
                adapter.submitList(state.offers)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.notificationsEmpty).visibility = if (!state.loading && state.offers.isNullOrEmpty()) View.VISIBLE else View.GONE
            // While loading, a list that already has rows shows the small progress bar and an
            // empty list shows the shimmer, e.g. 3 rows while loading show the bar and hide the
            // shimmer.
            requireView().findViewById<LoadingProgressBar>(R.id.pushLoading).visibility = if (state.loading && adapter.itemCount != 0) View.VISIBLE else View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = if (state.loading && adapter.itemCount == 0) View.VISIBLE else View.GONE
            state.postPromoCodeActivationResponse?.let { postPromoCodeActivationResponse ->
                if (deepLinkAwaitngPromoActivation != null) {
                    Toast.makeText(context, postPromoCodeActivationResponse.message, Toast.LENGTH_SHORT).show()
                    // The coupon is broadcast over the default EventBus to any subscriber of
                    // CouponAddedEvent.
                    EventBus.getDefault().post(CouponsFragment.CouponAddedEvent(postPromoCodeActivationResponse.coupon))

                    // An empty string means the promo had no link, so there is nothing to follow.
                    deepLinkAwaitngPromoActivation?.takeIf { it.isNotEmpty() }?.let { (activity as? MainActivity)?.deepLinking(Uri.parse(it), true) }
                    deepLinkAwaitngPromoActivation = null
                }
            }
            state.error?.message?.let {
                // Errors are handled here only during a pending activation; other errors stay in
                // state untouched.
                if (deepLinkAwaitngPromoActivation != null) {
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                    deepLinkAwaitngPromoActivation?.takeIf { it.isNotEmpty() }?.let { link -> (activity as? MainActivity)?.deepLinking(Uri.parse(link), true) }
                    deepLinkAwaitngPromoActivation = null
                    // Clears the error from state so later renders do not show it again.
                    Store.dispatch(ResetError())
                }
            }
            requireView().findViewById<LinearLayout>(R.id.offersBlockingLoading).visibility = if (state.blockingLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun onPushClick(promo: String?, deeplink: String?) {
        if (promo == null) {
            if (deeplink != null) {
                (activity as? MainActivity)?.deepLinking(Uri.parse(deeplink), true)
            }
        } else {
            Store.dispatch(ActivatePushPromo(promo))
            // Storing an empty string when there is no link still marks the activation as pending
            // for renderState.
            deepLinkAwaitngPromoActivation = deeplink ?: ""
        }
    }
}
