/*
 * Shows the neighboring-sizes offer for the order in Store.state.postOrderResponse, then leads the
 * user on to the confirmation screen. onViewCreated dispatches FetchNeighboringSizes and wires the
 * add and skip buttons. renderState either leaves the screen on neighboringSizesSent or an error,
 * or redraws the ordered images, item count and total, countdown and suggested sizes from
 * neighboringSizesResponse. The countdown, toolbar close, back, skip and errors all end in
 * routToConfirmation, which cancels the timer, clears postOrderResponse and navigates with the
 * order id.
 */
package ru.ixravel.android.screens.ordering.neighboring_sizes

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularprogressbar.CircularProgressBar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.controllers.interfaces.OnBackPressedListener
import ru.ixravel.android.models.ItemsSizes
import ru.ixravel.android.redux.ReduxFragment
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddNeighboringSizes
import ru.ixravel.android.redux.action.FetchNeighboringSizes
import ru.ixravel.android.redux.action.RefuseNeighboringSizes
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.redux.action.SetPostOrderResponse
import ru.ixravel.android.screens.Router
import ru.ixravel.android.utils.StringUtils
import ru.ixravel.android.utils.ViewUtils

class NeighboringSizesFragment : ReduxFragment(R.layout.fragment_neighboring_sizes), OnBackPressedListener {
	
	/**
	 * Kept so it can be cancelled on leaving the screen or when the view is destroyed; it stays
	 * null until displayTimer starts one.
	 */
	var countDownTimer: CountDownTimer? = null
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupToolbar()
		
		// Without a post-order response there is no order id to fetch for, so routToConfirmation
		// is called at once.
		val postOrderResponse = Store.state.postOrderResponse
		if (postOrderResponse != null) {
			val orderId = postOrderResponse.orderId
			Store.dispatch(FetchNeighboringSizes(orderId))
			
			requireView().findViewById<AppCompatButton>(R.id.add_to_fitting_app_compat_button)
				.setOnClickListener {
					Store.state.neighboringSizesResponse
						?.suggestItems
						?.let { suggestItems ->
							Store.dispatch(AddNeighboringSizes(orderId, ItemsSizes(suggestItems)))
						}
				}
			
			requireView().findViewById<AppCompatButton>(R.id.skip_app_compat_button)
				.setOnClickListener {
					// Skip does not wait for a reply: the refusal is dispatched and navigation
					// follows straight away.
					Store.dispatch(RefuseNeighboringSizes(orderId))
					routToConfirmation()
				}
		} else {
			routToConfirmation()
		}
	}
	
	private fun setupToolbar() {
		ViewCompat.setElevation(requireView().findViewById(R.id.toolbar), ViewUtils.dpToPx(4).toFloat())
		requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.close_search)
		requireView().findViewById<Toolbar>(R.id.toolbar)
			.setNavigationOnClickListener { routToConfirmation() }
	}
	
	override fun onStop() {
		super.onStop()
		Store.dispatch(ResetError())
	}
	
	override fun onDestroyView() {
		// onTick calls requireView, which throws once the view is destroyed, so the countdown must
		// stop here.
		countDownTimer?.cancel()
		countDownTimer = null
		super.onDestroyView()
	}
	
	override fun renderState(state: State) {
		// A completed send is checked before the error, and both leave the screen without drawing
		// anything.
		if (state.neighboringSizesSent) {
			routToConfirmation()
			return
		}
		state.error?.let {
			// The error is shown as a toast, and then the screen is left rather than retried.
			Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
			routToConfirmation()
			return
		}
		
		displayOrderedProducts(state)
		displayInformationAboutOrder(state)
		displayTimer(state)
		displayNeighboringSizes(state)
	}
	
	private fun displayInformationAboutOrder(state: State) {
		state.neighboringSizesResponse
			?.orderItems
			?.let {
				requireView().findViewById<TextView>(R.id.order_items_count_text_view).apply {
					// The count is passed twice: once to pick the plural form and once as the
					// format argument.
					text = resources.getQuantityString(R.plurals.items_quantity, it.count(), it.count())
				}
			}
		state.neighboringSizesResponse
			?.totalAmount
			?.let {
				requireView().findViewById<TextView>(R.id.total_amount_text_view).apply {
					text = StringUtils.formSum(it)
				}
			}
	}
	
	private fun displayOrderedProducts(state: State) {
		state.neighboringSizesResponse
			?.orderItems
			?.let {
				// Items without imageDetail are skipped, so the strip can hold fewer images than
				// orderItems has entries. A new adapter is set on every render.
				val orderedProductImageUrls = mutableListOf<String>()
				for (orderItem in it) {
					orderItem.imageDetail?.let { imageDetail ->
						orderedProductImageUrls.add(imageDetail)
					}
				}
				requireView().findViewById<RecyclerView>(R.id.ordered_products_recycler_view).adapter =
					OrderedProductsRecyclerAdapter(orderedProductImageUrls)
			}
	}
	
	private fun displayNeighboringSizes(state: State) {
		state.neighboringSizesResponse
			?.suggestItems
			?.let {
				requireView().findViewById<RecyclerView>(R.id.neighboring_products_recycler_view).adapter =
					NeighboringSizesRecyclerAdapter(it)
			}
	}
	
	private fun displayTimer(state: State) {
		state.neighboringSizesResponse
			?.timerAsSecondsLeft
			?.let { timerAsSecondsLeft ->
				val circularProgressBar =
					requireView().findViewById<CircularProgressBar>(R.id.thought_circular_progress_bar)
				
				// A visible progress bar means the countdown is already running, so later renders
				// do not restart it.
				if (circularProgressBar.visibility == View.VISIBLE) {
					return
				}
				
				// Seconds become milliseconds: 90 gives 90000. A negative value means the time is
				// already up.
				val secondsLeftAsMilliseconds = (timerAsSecondsLeft.toLong() * 1000L)
				if (secondsLeftAsMilliseconds < 0L) {
					routToConfirmation()
				} else {
					// Progress and maximum are both the full span, so the bar starts full.
					circularProgressBar.progress = secondsLeftAsMilliseconds.toFloat()
					circularProgressBar.visibility = View.VISIBLE
					circularProgressBar.progressMax = secondsLeftAsMilliseconds.toFloat()
					startCountDownTimer(circularProgressBar, secondsLeftAsMilliseconds)
				}
			}
	}
	
	private fun startCountDownTimer(
		circularProgressBar: CircularProgressBar,
		secondsLeftAsMilliseconds: Long
	) {
		// The bar animates down to 0 over the whole remaining time, while the text counts down
		// once a second.
		circularProgressBar.setProgressWithAnimation(0f, secondsLeftAsMilliseconds)
		
		countDownTimer = object : CountDownTimer(secondsLeftAsMilliseconds, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				// The remaining milliseconds are formatted as a time since the epoch in UTC, so
				// they read as a duration: 83000 gives 01:23. Only minutes and seconds are shown,
				// so 3700000 gives 01:40.
				val formattedTime = SimpleDateFormat("mm:ss", Locale.ROOT)
					.apply { timeZone = TimeZone.getTimeZone("UTC") }
					.format(Date(millisUntilFinished))
				requireView().findViewById<TextView>(R.id.thought_time_text_view)
					?.text = formattedTime
			}
			
			override fun onFinish() {
				// Running out of time leaves the screen as skip does, but without dispatching a
				// refusal.
				routToConfirmation()
			}
		}.start()
	}
	
	private fun routToConfirmation() {
		// Cancelling first stops a running countdown from reaching this method again through
		// onFinish.
		countDownTimer?.cancel()
		
		// With no post-order response nothing happens. Otherwise the response is cleared, and the
		// confirmation screen replaces this one and receives the order id as a string.
		Store.state.postOrderResponse?.let {
			val orderId = it.orderId.toString()
			Store.dispatch(SetPostOrderResponse(null))
			MainActivity.router.to(Router.Screen.CONFIRMATION)
				.withArguments(OrderArgument(orderId))
				.removeCurrentScreen()
				.navigate()
		}
	}
	
	override fun onBackPressed(): Boolean {
		routToConfirmation()
		return true
	}
	
	/**
	 * Carries the order id to the confirmation screen as a string.
	 */
	class OrderArgument(val orderId: String) : Router.Arguments
}
