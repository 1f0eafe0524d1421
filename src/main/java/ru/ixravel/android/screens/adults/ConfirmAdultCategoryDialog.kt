/*
 * Asks the user to confirm adult content for a category, with callbacks the host can set for each
 * button. The callbacks are read when a button is clicked, so they can be set at any time before
 * that. A confirmed answer also dispatches ConfirmAdult to the Store.
 */
package ru.ixravel.android.screens.adults

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ConfirmAdult

class ConfirmAdultCategoryDialog : DialogFragment() {

    /**
     * These are plain fields and are not saved, so a dialog the system recreates has both set to
     * null.
     */
    var onNegativeButtonClicked: (() -> Unit)? = null
    var onPositiveButtonClicked: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirm_adult_category, container, false)

        // Declining only runs the callback and closes; nothing is dispatched to the Store.
        view.findViewById<TextView>(R.id.negative_text_view).setOnClickListener {
            onNegativeButtonClicked?.invoke()
            dismiss()
        }

        // Runs the callback before dispatching ConfirmAdult, then dismisses the dialog like the
        // negative button.
        view.findViewById<TextView>(R.id.positive_text_view).setOnClickListener {
            onPositiveButtonClicked?.invoke()

            Store.dispatch(ConfirmAdult())
            dismiss()
        }

        return view
    }
}
