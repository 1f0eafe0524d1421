/*
 * A bottom-sheet item that inflates a fixed Black Friday layout and wires its done button to the
 * callback the sheet supplies.
 */
package ru.ixravel.android.widgets.view.behavior

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ru.ixravel.android.R

class BlackFridayBehavior : DecorationBottomSheetBehavior.Item {

    var onDoneCallback: (() -> Unit)? = null

    override fun setCallback(callback: () -> Unit) {
        onDoneCallback = callback
    }

    override fun onCreateView(rootView: ViewGroup): View = LayoutInflater.from(rootView.context).inflate(R.layout.black_friday_behavior_layout, rootView)

    override fun bindView(view: View) {
        // The callback is read at click time, so one set after binding is still used; while it is
        // null the click does nothing.
        view.findViewById<Button>(R.id.b_done).setOnClickListener { onDoneCallback?.invoke() }
    }
}
