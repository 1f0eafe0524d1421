/*
 * Shows a tree of Variant objects as one flat, indented list in a RecyclerView. The roots sit in
 * baseVariants, and the rows in variants are built by joining the list that getFlattenedVariants
 * returns for each root, in root order. A click in CategoryViewHolder calls update(Variant), which
 * changes check state at the clicked depth and then rebuilds and redraws every row. update(List)
 * swaps in new roots and rebuilds the rows the same way.
 */
package ru.ixravel.android.screens.filter.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.Variant

class CategoriesRecyclerAdapter(variants: List<Variant>) :
        RecyclerView.Adapter<CategoryViewHolder>() {

    private val baseVariants = ArrayList<Variant>(variants)
    /**
     * Positions in getItemCount and onBindViewHolder index this flattened list, not the roots.
     */
    private val variants = mutableListOf<Variant>().also {
        baseVariants.forEach { item ->
            it.addAll(item.getFlattenedVariants(mutableListOf()))
        }
    }

    fun update(variant: Variant) {
        // ищем изменения в списке
        this.variants.filter { it.depth == variant.depth }
                .forEach { // проверяем на текущей глубине
                    if (it.name == variant.name) {
                        it.isChecked = !it.isChecked
                    } else {
                        it.discard()
                    }
                }


        // Rows are always rebuilt from baseVariants, which update(List) keeps current.
        val newVariants = mutableListOf<Variant>().also {
            baseVariants.forEach { item ->
                it.addAll(item.getFlattenedVariants(mutableListOf()))
            }
        }
        // The rows are replaced in place, so the field keeps pointing at the same list object.
        this.variants.clear()
        this.variants.addAll(newVariants)

        // The whole list is rebuilt with no diff, so every row is redrawn.
        notifyDataSetChanged()
    }

    fun update(variants: List<Variant>) {
        baseVariants.clear()
        baseVariants.addAll(variants)
        // The rows are flattened from the new argument, which at this point holds the same items
        // as baseVariants.
        val newVariants = mutableListOf<Variant>().also {
            variants.forEach { item ->
                it.addAll(item.getFlattenedVariants(mutableListOf()))
            }
        }
        this.variants.clear()
        this.variants.addAll(newVariants)

        notifyDataSetChanged()
    }

    override fun getItemCount() = variants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_category_filter, parent, false)

        // The holder keeps this adapter so that its click handler can call update(Variant).
        return CategoryViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(variants[position])
    }
}
