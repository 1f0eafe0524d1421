/*
 * Binds one chat message to its list row, styling messages whose username matches the current
 * user's email differently from the rest.
 */
package ru.ixravel.android.screens.video

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.StreamMessage

class StreamMessageViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

    fun bind(item: StreamMessage?, userEmail: String?) {
        item?.let {
            // A null email never matches, so every message then takes the plain branch; both
            // branches set background and text because a recycled row keeps its earlier values.
            if (userEmail != null && userEmail == it.username) {
                root.findViewById<TextView>(R.id.streamMessageText)?.setBackgroundColor(Color.parseColor("#99000000"))
                root.findViewById<TextView>(R.id.streamMessageText)?.text = "Вы: ${it.message}"
            } else {
                root.findViewById<TextView>(R.id.streamMessageText)?.setBackgroundColor(Color.TRANSPARENT)
                root.findViewById<TextView>(R.id.streamMessageText)?.text = it.message
            }
        }
    }
}
