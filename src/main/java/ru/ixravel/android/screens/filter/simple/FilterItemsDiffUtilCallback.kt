/*
 * Tells DiffUtil how two lists of variants line up. A variant keeps its row when its name matches,
 * and that row is rebound only when its checked flag or its count has changed.
 */
package ru.ixravel.android.screens.filter.simple

import androidx.recyclerview.widget.DiffUtil
import ru.ixravel.android.models.Variant

class FilterItemsDiffUtilCallback(
    private val oldVariants: List<Variant>,
    private val newVariants: List<Variant>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldVariants.size

    override fun getNewListSize() = newVariants.size

    // Variants are matched by name.
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldVariants[oldItemPosition].name == newVariants[newItemPosition].name

    /**
     * No other Variant field is compared, so a change elsewhere leaves a matched row as drawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldVariant = oldVariants[oldItemPosition]
        val newVariant = newVariants[newItemPosition]
        return oldVariant.isChecked == newVariant.isChecked && oldVariant.count == newVariant.count
    }
}
