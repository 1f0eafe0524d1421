/*
 * A bottom-sheet item showing a FreeTag's title, description and optional first image, with a done
 * button that calls the sheet's callback.
 */
package ru.ixravel.android.widgets.view.behavior

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ru.ixravel.android.R
import ru.ixravel.android.models.FreeTag
import ru.ixravel.android.screens.ImageLoader

class FreeTagBehavior(private val freeTag: FreeTag) : DecorationBottomSheetBehavior.Item {

    var onDoneCallback: (() -> Unit)? = null

    override fun setCallback(callback: () -> Unit) {
        onDoneCallback = callback
    }

    override fun onCreateView(rootView: ViewGroup): View = LayoutInflater.from(rootView.context).inflate(R.layout.free_tag_behavior_layout, rootView)

    override fun bindView(view: View) {
        // The image view is made visible and loaded only when both freeTagImages and image1 are
        // non-null; otherwise it keeps the visibility set in the layout.
        freeTag.freeTagImages?.image1?.also { image1 ->
            view.findViewById<ImageView>(R.id.iv_image_free_tag).also {
                it.visibility = View.VISIBLE
                ImageLoader.load(image1, view.findViewById(R.id.iv_image_free_tag))
            }
        }
        // The callback is read at click time, so it only needs to be set before the user taps
        // done.
        view.findViewById<Button>(R.id.b_done).setOnClickListener { onDoneCallback?.invoke() }
        view.findViewById<TextView>(R.id.tv_title_free_tag).text = freeTag.title
        view.findViewById<TextView>(R.id.tv_text_free_tag).text = freeTag.description
    }

}
