/*
 * Shows an alert dialog built from an inflated layout. Its positive button runs the supplied
 * callback and then dismisses, and its negative button only dismisses. While the dialog is built,
 * five sections fade in one after another: the three profit rows, then the turn-on text, then the
 * button row. Each fade is an alpha animator whose end listener starts the next one, so the chain
 * is built back to front and only its head is started.
 */
package ru.ixravel.android

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The listener's default gives the no-argument constructor that the fragment manager uses when it
 * recreates the dialog; a recreated dialog's positive button then only dismisses it.
 */
class LocationPermissionRationaleDialog(
    private val positiveButtonClickListener: () -> Unit = {}
) : DialogFragment() {
    // This is assigned in onCreateDialog, and reading it before then throws because it is
    // lateinit.
    lateinit var dialogView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogGerberaTheme)

        dialogView = activity!!.layoutInflater.inflate(R.layout.location_permission_rationale, null)
        dialogView.findViewById<Button>(R.id.positive_button).setOnClickListener {
            positiveButtonClickListener.invoke()
            dismiss()
        }

        dialogView.findViewById<Button>(R.id.negative_button).setOnClickListener {
            dismiss()
        }

        builder.setView(dialogView)

        val profit1LinearLayout = dialogView.findViewById<View>(R.id.profit_1_linear_layout)
        val profit2LinearLayout = dialogView.findViewById<View>(R.id.profit_2_linear_layout)
        val profit3LinearLayout = dialogView.findViewById<View>(R.id.profit_3_linear_layout)
        val turnOnTextView = dialogView.findViewById<View>(R.id.turn_on_location_text_view)
        val buttonsLinearLayout = dialogView.findViewById<View>(R.id.buttons_linear_layout)


        // The animators are created last to first because each one needs its successor when it is
        // built. For example, the turn-on text's animator receives finishAnimator, so the buttons
        // start to fade only after the text ends.
        val finishAnimator = createFadeInAnimator(buttonsLinearLayout)
        val turnOnTextViewAnimator = createFadeInAnimator(turnOnTextView, finishAnimator)
        val profit3Animator = createFadeInAnimator(profit3LinearLayout, turnOnTextViewAnimator)
        val profit2Animator = createFadeInAnimator(profit2LinearLayout, profit3Animator)
        val profit1Animator = createFadeInAnimator(profit1LinearLayout, profit2Animator)

        // Starting only the first animator drives the whole chain: five fades of 350 ms each run
        // back to back, about 1750 ms in all.
        profit1Animator.start()
        val dialog = builder.create()
        // With a transparent window background, all of the dialog's look comes from the inflated
        // layout.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent);
        return dialog
    }

    // Fades the view from alpha 0 to 1 over 350 ms and then starts afterAnimator, if there is one.
    // A null successor ends the chain.
    private fun createFadeInAnimator(view: View, afterAnimator: ObjectAnimator? = null): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
        animator.duration = 350
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                afterAnimator?.start()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                // Alpha is reset before the view is shown, so a section that starts hidden appears
                // only when its own fade begins, without flashing at full opacity.
                view.alpha = 0.0f
                view.visibility = View.VISIBLE
            }

        })
        return animator
    }
}
