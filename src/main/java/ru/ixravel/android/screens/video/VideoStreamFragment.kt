/*
 * Plays a stream's YouTube video alongside a sliding product sheet and a list of viewer questions,
 * all driven by a Redux-style store. onViewCreated dispatches the stream fetch and wires up the
 * player, the sheet, the ask button and the keyboard listener. renderState fills the product list
 * and loads the video once per fragment instance, switches between the live and replay labels
 * using the stream's start and end times, and moves the active product to the front. While the
 * fragment is started, a ten-second poll refreshes the messages and the active product, and onStop
 * cancels it. The playback second is kept in a companion field, so it outlives the fragment
 * instance and is used whenever the video loads.
 */
package ru.ixravel.android.screens.video

import android.os.Bundle
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.StatusBarOverlayFragment
import ru.ixravel.android.models.StreamProduct
import ru.ixravel.android.models.VideoStream
import ru.ixravel.android.redux.ReduxFragment
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchActiveStreamProduct
import ru.ixravel.android.redux.action.FetchStreamAction
import ru.ixravel.android.redux.action.FetchStreamMessagesAction
import ru.ixravel.android.redux.action.SendStreamMessageAction
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments
import ru.ixravel.android.utils.ViewUtils

class VideoStreamFragment : ReduxFragment(R.layout.fragment_video_stream), StatusBarOverlayFragment {

    /**
     * Last active SKU taken from state; renderState reorders the products only when the store's
     * value differs from this one.
     */
    private var activeProductSku: String? = null
    /**
     * Stays null until onReady runs, so renderState skips loadVideo until then and onReady loads
     * the video instead.
     */
    private var player: YouTubePlayer? = null
    private var streamId: String? = null
    /**
     * Supplies currentSecond when the user leaves for a product card.
     */
    private var tracker: YouTubePlayerTracker? = null
    /**
     * The first stream received; once it is non-null, later states do not resubmit the product
     * list or reload the video.
     */
    private var video: VideoStream? = null

    private val compositeDisposable = CompositeDisposable()

    /**
     * A tapped product opens its card with a shared-element slide animation, and the current
     * second is saved so playback resumes there on return.
     */
    private val productsAdapter = StreamProductsAdapter { product, sharedElements ->
        MainActivity.router
            .to(Router.Screen.PRODUCT)
            .withArguments(ProductCardFragmentArguments.fromStreamProduct(product))
            .withSharedElement(sharedElements)
            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
            .navigate()
        // Falls back to 0 if no tracker is attached yet; the value is stored in the companion
        // field, so a new instance can read it.
        playbackPositionSeconds = tracker?.currentSecond ?: 0f
    }

    private val messagesAdapter = StreamMessagesAdapter()


    private fun setAnimations() {
        // The platform move transition animates shared elements as they enter.
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh creation starts from zero; a restored instance keeps the stored second.
        if (savedInstanceState == null) {
            playbackPositionSeconds = 0f
        }

        setAnimations()
    }

    override fun renderState(state: State) {
        // runCatching swallows every exception here, including requireView throwing when a state
        // arrives while no view exists.
        runCatching {
            state.videoStream?.let { videoStream ->
                if (video == null) {
                    // Image falls back from imgSrc to the first image source and then to an empty
                    // string; each price is rendered as its format followed by its currency.
                    productsAdapter.submitList(videoStream.products.map { product ->
                        StreamProduct(
                            product.skuNumber,
                            product.imgSrc ?: product.imageSources.firstOrNull() ?: "",
                            product.brand,
                            product.productType,
                            "${product.priceRetail.format} ${product.priceRetail.currency}",
                            "${product.price.format} ${product.price.currency}"
                        )
                    })
                    video = videoStream
                    // If the player is not ready yet, this call is skipped and onReady loads the
                    // video instead, so either order ends with the video loaded.
                    player?.loadVideo(videoStream.youTubeVideoId, playbackPositionSeconds)
                }

                // Epoch seconds, compared directly with the stream's startDate and endDate.
                val now = Calendar.getInstance(Locale.getDefault()).timeInMillis / 1000
                // Both bounds are strict: with start 1000 and end 2000, a now of 1000 gives live
                // false and future false, so the replay label shows.
                val live = now < videoStream.endDate && now > videoStream.startDate
                val future = now < videoStream.startDate

                requireView().findViewById<LinearLayout>(R.id.liveLabelFrame)?.isVisible = live
                requireView().findViewById<FrameLayout>(R.id.repeatLabelFrame)?.isVisible = !live
                // A stream that has not started shows the not-started text; a stream that is live
                // or over shows the replay text.
                requireView().findViewById<TextView>(R.id.repeatLabel)?.text = when (future) {
                    true -> "Трансляция еще не началась"
                    else -> "ПОВТОР ТРАНСЛЯЦИИ"
                }
                requireView().findViewById<FrameLayout>(R.id.lastStreamQuestionFrame)?.isVisible = live
                requireView().findViewById<ConstraintLayout>(R.id.questionSection)?.isVisible = live
                // The product sheet is hidden before the stream starts and while the keyboard is
                // open.
                requireView().findViewById<NestedScrollView>(R.id.videoProductsSheet)?.isVisible = future.not() && keyboardIsOpen.not()
            }

            state.streamMessageList?.let { messages ->
                val email = (activity as? MainActivity)?.userController?.email ?: ""
                messagesAdapter.submitListWithEmail(messages, email)
                if (messages.isNotEmpty()) {
                    // Scrolls to the last message on every update, even when the list has not
                    // changed.
                    requireView().findViewById<RecyclerView>(R.id.streamMessageList)?.smoothScrollToPosition(messages.size - 1)
                }
            }

            if (state.videoStreamActiveProductSku != activeProductSku) {
                activeProductSku = state.videoStreamActiveProductSku
                // Gives -1 when the SKU, which may be null, matches no product.
                val activeIndex = productsAdapter.currentList.toMutableList().indexOfFirst { product ->
                    product.sku == activeProductSku
                }
                // Index 0 is already first and -1 means not found, so both cases leave the list
                // alone.
                if (activeIndex > 0) {
                    // Swaps the active product with the first one: for [A,B,C,D] with C active,
                    // the steps give [A,B,D], then [A,B,A,D], then [B,A,D], then [C,B,A,D].
                    val list = productsAdapter.currentList.toMutableList()
                    val product = list[activeIndex]
                    list.removeAt(activeIndex)
                    list.add(activeIndex, list[0])
                    list.removeAt(0)
                    list.add(0, product)
                    productsAdapter.submitList(list)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a stream id argument nothing is fetched, and the poll and ask button do nothing.
        arguments?.getString(STREAM_ID)?.let { id ->
            Store.dispatch(FetchStreamAction(id))
            streamId = id
        }

        requireView().findViewById<YouTubePlayerView>(R.id.youtubePlayerView).addYouTubePlayerListener(
            object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Reference comparison, so a different player object always gets its own
                    // tracker.
                    val newPlayer = player !== youTubePlayer
                    player = youTubePlayer
                    // The tracker is created and attached once per player, so a repeated onReady
                    // does not add a second listener.
                    if (tracker == null || newPlayer) {
                        tracker = YouTubePlayerTracker()
                        tracker?.let { youTubePlayer.addListener(it) }
                    }
                    // Covers a stream that arrived before the player was ready.
                    video?.let { player?.loadVideo(it.youTubeVideoId, playbackPositionSeconds) }
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    super.onStateChange(youTubePlayer, state)
                    // When playback ends the video reloads from the stored second, not from zero,
                    // so it replays in a loop.
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        video?.let { player?.loadVideo(it.youTubeVideoId, playbackPositionSeconds) }
                    }
                }
            }
        )
        // The player view follows the view lifecycle instead of the fragment lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(requireView().findViewById<YouTubePlayerView>(R.id.youtubePlayerView))

        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.videoProductsSheet))

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The header shows in every sheet state except collapsed, including dragging and
                // settling.
                showExpandedHeader(newState != BottomSheetBehavior.STATE_COLLAPSED)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.streamProductsList).adapter = productsAdapter

        requireView().findViewById<ImageButton>(R.id.closeProducts).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        requireView().findViewById<RecyclerView>(R.id.streamMessageList).adapter = messagesAdapter

        requireView().findViewById<ImageButton>(R.id.askButton).setOnClickListener {
            // The question is cut to 160 characters and skipped if blank; the message fetch is
            // dispatched even when nothing was sent.
            streamId?.let { id ->
                requireView().findViewById<EditText>(R.id.askStreamInput)?.text?.toString()?.take(160)?.ifBlank { null }?.let { question ->
                    Store.dispatch(
                        SendStreamMessageAction(id, question)
                    )
                }
                Store.dispatch(FetchStreamMessagesAction(id))
            }
            // The input is cleared even when there is no stream id.
            requireView().findViewById<EditText>(R.id.askStreamInput).text?.clear()
        }

        requireView().findViewById<EditText>(R.id.askStreamInput).setOnClickListener {
            // Reacts right away on tap, before the keyboard listener reports the opening.
            if (keyboardIsOpen.not()) {
                updateOnKeyboard(true)
            }
        }

        setupToolbar()

        // Tied to viewLifecycleOwner, so the listener goes away together with the view.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    updateOnKeyboard(isOpen)
                }
            }
        )
    }

    /**
     * renderState reads this flag to keep the product sheet hidden while typing.
     */
    private var keyboardIsOpen = false

    private fun updateOnKeyboard(isOpen: Boolean) {
        showProducts(isOpen.not())
        keyboardIsOpen = isOpen
        requireView().findViewById<FrameLayout>(R.id.lastStreamQuestionFrame).also { frame ->
            frame.setPadding(
                frame.paddingLeft,
                frame.paddingTop,
                frame.paddingRight,
                when(isOpen) {
                    // The bottom padding is the ask-bar height while typing and the
                    // collapsed-sheet height otherwise, so the last question stays above whatever
                    // covers it; it is 0 when detached from a context.
                    true -> context?.resources?.getDimensionPixelSize(R.dimen.stream_ask_height) ?: 0
                    else -> context?.resources?.getDimensionPixelSize(R.dimen.stream_products_collapsed_height) ?: 0
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The first tick comes after 10 seconds, and by default it runs on RxJava's computation
        // scheduler, so Store.dispatch is called from that thread.
        Observable
            .interval(10, TimeUnit.SECONDS)
            .timeInterval()
            .subscribe {
                streamId?.let { id ->
                    Store.dispatch(FetchStreamMessagesAction(id))
                    Store.dispatch(FetchActiveStreamProduct(id))
                }
            }
            .apply(compositeDisposable::add)

        // The bottom navigation is hidden again on every start.
        MainActivity.bottomNavigationViewController.hideBottomNavigationView()
    }

    override fun onStop() {
        super.onStop()
        // clear disposes the poll but keeps the container usable, so the next onStart can add a
        // new one.
        compositeDisposable.clear()
    }

    private fun showExpandedHeader(visible: Boolean) {
        val transition: Transition = Slide(Gravity.TOP).apply {
            duration = 150
            addTarget(R.id.expandedHeader)
        }
        // The delayed transition has to begin before the visibility change so that the change is
        // animated.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.streamVideoRoot), transition)
        requireView().findViewById<ConstraintLayout>(R.id.expandedHeader)?.isVisible = visible
    }

    private fun showProducts(visible: Boolean) {
        val transition: Transition = Slide(Gravity.BOTTOM).apply {
            duration = 150
            addTarget(R.id.videoProductsSheet)
        }
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.streamVideoRoot), transition)
        requireView().findViewById<NestedScrollView>(R.id.videoProductsSheet)?.isVisible = visible
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)?.apply {
            ViewCompat.setElevation(this, ViewUtils.dpToPx(4).toFloat())
            (activity as? MainActivity)?.setSupportActionBar(this)
        }

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Moves the toolbar and both stream labels below the status bar by the given inset.
     */
    override fun applyStatusBarInset(topInset: Int): Boolean {
        requireView().findViewById<Toolbar>(R.id.toolbar).setPadding(0, topInset, 0, 0)
        requireView().findViewById<LinearLayout>(R.id.liveLabelFrame).setPadding(0, topInset, 0, 0)
        requireView().findViewById<FrameLayout>(R.id.repeatLabelFrame).setPadding(0, topInset, 0, 0)
        return true
    }

    /**
     * Carries the stream id that newInstance stores under STREAM_ID.
     */
    data class VideoStreamArguments(val streamId: String) : Router.Arguments

    companion object {
        private const val STREAM_ID = "stream_id"
        /**
         * One value shared by every instance of this fragment; it is set on product taps and reset
         * on fresh creation.
         */
        private var playbackPositionSeconds = 0f

        /**
         * The id placed in the bundle here is the one onViewCreated reads to fetch the stream.
         */
        @JvmStatic
        fun newInstance(args: VideoStreamArguments): VideoStreamFragment {
            return VideoStreamFragment().also { fragment ->
                fragment.arguments = Bundle().also { bundle ->
                    bundle.putString(STREAM_ID, args.streamId)
                }
            }
        }
    }

}
