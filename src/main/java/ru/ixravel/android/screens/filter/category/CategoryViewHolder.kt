/*
 * Binds one category row: it shows the name, indents it by depth, and shows the check icon only
 * for a checked variant. A click passes the variant back to the adapter, which changes state and
 * rebinds all rows.
 */
package ru.ixravel.android.screens.filter.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.Variant
import ru.ixravel.android.utils.ViewUtils

class CategoryViewHolder(
        val view: View,
        val adapter: CategoriesRecyclerAdapter) : RecyclerView.ViewHolder(view) {

    fun bind(variant: Variant) {
        view.findViewById<TextView>(R.id.category_name_text_view).text = variant.name
        // The indent is 16 dp per level, so depth 2 gives 32 dp, turned into pixels by
        // ViewUtils.dpToPx.
        view.findViewById<TextView>(R.id.category_name_text_view)
                .setPadding(ViewUtils.dpToPx(variant.depth * 16), 0, 0, 0)

        view.findViewById<ImageView>(R.id.check_image_view).apply {
            visibility = if (variant.isChecked) View.VISIBLE else View.GONE
        }

        view.findViewById<View>(R.id.clickable_view).setOnClickListener {
            adapter.update(variant)
        }
    }
}
