/*
 * Adds a bottom sheet inflated from a given layout to a parent, fills it with an Item's content
 * and removes it once dismissed. Callers set item and then call show, which inflates the content,
 * gives the item a callback that hides the sheet, and binds it.
 */
package ru.ixravel.android.widgets.view.behavior

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DecorationBottomSheetBehavior(private val rootView: ViewGroup, resource: Int) {

    interface Item {
        fun onCreateView(rootView: ViewGroup): View
        fun bindView(view: View)
        fun setCallback(callback: () -> Unit)
    }

    lateinit var item: Item

    private val sheetLayout: ViewGroup = LayoutInflater.from(rootView.context).inflate(resource, null) as ViewGroup

    /**
     * The layout's first child must be a ConstraintLayout carrying a BottomSheetBehavior, or
     * BottomSheetBehavior.from throws.
     */
    private val constraintLayout: ConstraintLayout = sheetLayout.getChildAt(0) as ConstraintLayout

    private val behavior = BottomSheetBehavior.from<ConstraintLayout>(constraintLayout)

    init {
        rootView.addView(
            sheetLayout,
            createLayoutParams()
        )

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        behavior.apply {
                            peekHeight = 0
                            isHideable = true
                            // From here on, dragging down hides the sheet instead of collapsing
                            // it, and no peek strip is left.
                            skipCollapsed = true
                        }
                    }
                }
                // skipCollapsed only becomes true after the first expansion, so the initial
                // collapsed state does not remove the sheet.
                if (behavior.skipCollapsed && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    remove()
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    remove()
                }
            }
        })
    }

    private val hide = {
        behavior.run {
            // Before the first expansion isHideable may be false, and then the done button leaves
            // the sheet in place.
            if (isHideable) {
                state = BottomSheetBehavior.STATE_HIDDEN
            }
            this
        }
    }

    private val remove = {
        rootView.removeView(sheetLayout)
    }

    private fun createLayoutParams() = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.MATCH_PARENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    ).also {
        it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    }

    /**
     * item must be set first; reading an unset lateinit item throws.
     */
    fun show() {
        val view = item.onCreateView(constraintLayout)
        item.setCallback { hide() }
        item.bindView(view)
    }
}
