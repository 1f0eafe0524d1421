/*
 * Feeds a fixed list of article previews to TildaArticleViewHolder rows, using a single view type.
 * Every holder shares the one click listener passed to the constructor.
 */
package ru.ixravel.android.screens.main.tilda

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.network.tilda.TildaArticlePreview

class TildaArticlesRecyclerAdapter(
        private val articlePreviews: List<TildaArticlePreview>,
        private val clickListener: (TildaArticlePreview) -> Unit
) : RecyclerView.Adapter<TildaArticleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TildaArticleViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_holder_tilda_article, parent, false)
        return TildaArticleViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: TildaArticleViewHolder, position: Int) {
        // Position indexes straight into the list, whose size getItemCount reports.
        holder.bind(articlePreviews[position])
    }

    override fun getItemCount(): Int {
        return articlePreviews.size
    }
}
