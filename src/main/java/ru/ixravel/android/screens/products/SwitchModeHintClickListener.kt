/*
 * Dismisses the display-mode hint. It fades the clicked view out over 350 ms, then records in the
 * Store that the swipe display mode has been explained and hides the hint layout.
 */
package ru.ixravel.android.screens.products

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeExplained

internal class SwitchModeHintClickListener(private val fragment: ProductsFragment): View.OnClickListener {
    override fun onClick(view: View) {
        view.animate().alpha(0f).setDuration(350).setListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                // Both steps wait for the fade to end, so the hint stays visible while it fades;
                // the GONE step is skipped if the layout is not found, but requireView throws if
                // the fragment has lost its view.
                Store.dispatch(SetSwipeProductsDisplayModeExplained(true))
                fragment.requireView().findViewById<ConstraintLayout>(R.id.switch_products_display_mode_hint_constraint_layout)?.visibility = View.GONE
            }
        })
    }
}
