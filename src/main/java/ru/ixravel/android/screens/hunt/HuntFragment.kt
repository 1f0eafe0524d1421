/*
 * Runs a timed catch-the-animal game screen driven by Redux state. renderState reads the gift
 * response to decide whether the hunt group, the already-played group or neither is shown. It
 * fills in the coupon or item prize and starts the hunt when play is allowed. The hunt is an Rx
 * interval on the main thread that flashes a random animal at a random spot in the forest image
 * every two seconds. Tapping the animal while it is visible stops the interval, opens the prize
 * dialog and hides both groups.
 */
package ru.ixravel.android.screens.hunt

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.extensions.dpToPx
import ru.ixravel.android.redux.ReduxFragment
import ru.ixravel.android.redux.State
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.widgets.LoadingProgressBar

class HuntFragment : ReduxFragment(R.layout.fragment_hunt) {
    /**
     * Holds the running ticker. startHunt creates one only while this is null, so
     * displayHuntUnavailable resets it to null to allow a later restart, while onDestroy only
     * disposes it.
     */
    private var huntSubscription: Disposable? = null

    /**
     * One of these is picked uniformly at random for each appearance of the animal.
     */
    private val animalDrawables = listOf(
        R.drawable.hunt_big_zebra,
        R.drawable.hunt_leopard,
        R.drawable.hunt_tiger,
        R.drawable.hunt_zebra
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MainActivity.bottomNavigationViewController.hideBottomNavigationView()
    }

    override fun onStart() {
        super.onStart()

        // Listeners are set in onStart, after the view exists, so requireView succeeds; setting
        // them again on a later start replaces the earlier ones.
        requireView().findViewById<ImageButton>(R.id.back_image_button).setOnClickListener {
            MainActivity.router.back()
        }

        requireView().findViewById<Button>(R.id.products_button).setOnClickListener {
            MainActivity.router.to(Router.Screen.CATALOG).navigate()
        }

        requireView().findViewById<TextView>(R.id.rules_text_view).setOnClickListener {
            MainActivity.router.to(Router.Screen.HUNT_RULES).navigate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the ticker when the fragment is destroyed so no further appearances are scheduled.
        huntSubscription?.dispose()
    }

    /**
     * A null canUserPlayQuiz leaves both groups as they were. The reward blocks run after the play
     * branch, and the null-reward check runs after both, so a missing reward hides both groups and
     * stops a hunt that startHunt has just begun.
     */
    override fun renderState(state: State) {
        state.giftResponse?.let { giftResponse ->
            giftResponse.canUserPlayQuiz?.let { canUserPlayQuiz ->
                if (canUserPlayQuiz) {
                    requireView().findViewById<Group>(R.id.hunt_group).visibility = View.VISIBLE
                    requireView().findViewById<Group>(R.id.played_group).visibility = View.GONE

                    // This is reached on every render while play is allowed; the null check in
                    // startHunt keeps it to a single ticker.
                    startHunt()
                } else {
                    requireView().findViewById<Group>(R.id.hunt_group).visibility = View.GONE
                    requireView().findViewById<Group>(R.id.played_group).visibility = View.VISIBLE
                }
            }

            giftResponse.reward?.let { reward ->
                reward.couponItem?.let { couponItem ->
                    val prizeDescriptionTextView = requireView().findViewById<TextView>(R.id.prize_description_text_view)
                    prizeDescriptionTextView.visibility = View.VISIBLE
                    val prizeAmountTextView = requireView().findViewById<TextView>(R.id.prize_amount_text_view)
                    prizeAmountTextView.visibility = View.VISIBLE
                    val prizeImageView = requireView().findViewById<ImageView>(R.id.prize_image_view)
                    prizeImageView.visibility = View.GONE
                    val descriptionPlayedTextView = requireView().findViewById<TextView>(R.id.description_played_text_view)
                    descriptionPlayedTextView.text =
                        "Вы поймали дополнительную скидку\n" +
                        "${couponItem.currentValue.toInt()} ${if (couponItem.isPercent) "%" else "рублей"}. Купон ждёт вас\n" +
                        "в корзине до конца дня."
                    // The value is truncated by toInt, so a currentValue of 15.9 with isPercent
                    // true shows as 15 %, and 500.0 with isPercent false shows as 500 ₽.
                    prizeAmountTextView.text = "${couponItem.currentValue.toInt()} ${if (couponItem.isPercent) "%" else "₽"}"
                }

                // If a reward has both a coupon and an item, this block runs second, so its
                // visibility settings win.
                reward.item?.let { item ->
                    val prizeDescriptionTextView = requireView().findViewById<TextView>(R.id.prize_description_text_view)
                    prizeDescriptionTextView.visibility = View.GONE
                    val prizeAmountTextView = requireView().findViewById<TextView>(R.id.prize_amount_text_view)
                    prizeAmountTextView.visibility = View.GONE
                    val prizeImageView = requireView().findViewById<ImageView>(R.id.prize_image_view)
                    prizeImageView.visibility = View.VISIBLE
                    val descriptionPlayedTextView = requireView().findViewById<TextView>(R.id.description_played_text_view)
                    descriptionPlayedTextView.text =
                        "Вы смогли поймать приз! " +
                        "Чтобы забрать подарок, сделайте заказ на нашем сайте до конца дня. " +
                        "Кроме товаров из Европы."

                    // A null or empty URL skips loading and leaves whatever image the view already
                    // had.
                    item.picUrl?.let { picUrl ->
                        if (picUrl.isNotEmpty()) {
                            ImageLoader.load(picUrl, prizeImageView)
                        }
                    }
                }
            }

            // Overrides the group visibility set above, even when play is allowed.
            if (giftResponse.reward == null) {
                displayHuntUnavailable()
            }
        }

        if (state.giftResponse == null) {
            displayHuntUnavailable()
        }

        // This runs whatever giftResponse holds, so the spinner follows state.loading on every
        // render.
        requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar).setVisibility(
            if (state.loading) View.VISIBLE else View.GONE)
    }

    private fun startHunt() {
        if (huntSubscription == null) {
            // One appearance takes 650 ms: a 50 ms fade-in, a 350 ms hold and a 250 ms fade-out.
            // That is shorter than the two-second period, so appearances normally do not overlap,
            // even though flatMapCompletable would run them side by side.
            val interval = 2L
            huntSubscription = Observable.interval(interval, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .flatMapCompletable {
                    displayAnimal()
                }
                .subscribe()
        }
    }

    private fun displayHuntUnavailable() {
        requireView().findViewById<Group>(R.id.hunt_group).visibility = View.GONE
        requireView().findViewById<Group>(R.id.played_group).visibility = View.GONE

        // Nulling after disposing lets a later render with play allowed start a fresh ticker.
        huntSubscription?.dispose()
        huntSubscription = null
    }

    private fun displayAnimal() =
        Completable.create { subscriber ->
            requireView().findViewById<ImageView>(R.id.forest_image_view)?.let { forestImageView ->
                // Positions are picked on a 10px grid so the 150dp animal stays inside the forest
                val horizontalBound = (forestImageView.width - 150.dpToPx()) / 10
                // Example: a 1080 px wide forest with 150dp at 450 px gives (1080 - 450) / 10 =
                // 63, so the left margin is one of 0, 10, ..., 620 px. Random.nextInt needs a
                // positive bound, so the forest must be at least 150dp plus 10 px in each
                // direction.
                val verticalBound = (forestImageView.height - 150.dpToPx())/ 10

                val animalImageView = requireView().findViewById<ImageView>(R.id.animal_image_view)
                // It starts transparent, so the alpha check below ignores a tap before the fade-in
                // begins.
                animalImageView.alpha = 0f

                (animalImageView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    Random.nextInt(horizontalBound) * 10, Random.nextInt(verticalBound) * 10, 0, 0)

                animalImageView.setImageResource(animalDrawables[Random.nextInt(animalDrawables.size)])

                // Each appearance replaces the listener. A tap counts only while alpha is above
                // zero: during the fade-in, the hold or the fade-out.
                animalImageView.setOnClickListener {
                    if (animalImageView.alpha != 0f) {
                        // Disposed first so no tick starts a new appearance while the dialog
                        // opens.
                        huntSubscription?.dispose()

                        displayPrizeDialog()

                        // The no-op listener stops a second tap on the still-fading animal from
                        // opening another dialog.
                        animalImageView.setOnClickListener {}

                        displayHuntUnavailable()
                    }
                }

                animalImageView.animate()
                    .alpha(1f)
                    .setDuration(50L)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {
                            // The fade-out is chained from the end of the fade-in. Its own end
                            // completes the Completable, which tells flatMapCompletable that this
                            // appearance has finished.
                            animalImageView.animate()
                                .alpha(0f)
                                .setDuration(250L)
                                .setStartDelay(350L)
                                .setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {}

                                    override fun onAnimationEnd(animation: Animator?) {
                                        subscriber.onComplete()
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {}

                                    override fun onAnimationStart(animation: Animator?) {}

                                })
                        }

                        // A cancelled fade-in never starts the fade-out, so the Completable is
                        // left incomplete.
                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationStart(animation: Animator?) {}

                    })
            }

        }

    private fun displayPrizeDialog() {
        // With no fragment manager, no dialog is shown; the string is the tag the dialog is
        // registered under.
        fragmentManager?.let { fragmentManager ->
            HuntPrizeDialogFragment().show(fragmentManager, "HuntPrizeDialogFragment")
        }
    }
}
