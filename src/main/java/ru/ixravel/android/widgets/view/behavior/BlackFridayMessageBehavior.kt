/*
 * Works like BlackFridayBehavior but with a message layout whose text view shows the text given at
 * construction, and a done button that calls the sheet's callback.
 */
package ru.ixravel.android.widgets.view.behavior

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ru.ixravel.android.R

class BlackFridayMessageBehavior(val text: String) : DecorationBottomSheetBehavior.Item {

    var onDoneCallback: (() -> Unit)? = null

    override fun setCallback(callback: () -> Unit) {
        onDoneCallback = callback
    }

    /**
     * Inflating with rootView as parent attaches the layout and returns rootView, so bindView
     * searches the whole container.
     */
    override fun onCreateView(rootView: ViewGroup): View = LayoutInflater.from(rootView.context).inflate(R.layout.black_friday_message_behavior_layout, rootView)

    override fun bindView(view: View) {
        view.findViewById<Button>(R.id.b_done).setOnClickListener { onDoneCallback?.invoke() }
        view.findViewById<TextView>(R.id.tv_text_black_friday).text = text
    }
}
