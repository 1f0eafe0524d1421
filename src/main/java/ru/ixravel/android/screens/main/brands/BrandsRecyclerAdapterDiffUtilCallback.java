/*
 * Tells DiffUtil how two snapshots of brand labels line up, so the brands list can update the rows
 * that changed rather than redraw all of them. The callback only reads the two lists passed to its
 * constructor, and the list sizes come straight from them.
 */
package ru.ixravel.android.screens.main.brands;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.ixravel.android.screens.main.model.BrandLabel;

/**
 * Brands are matched by name; a matched brand is redrawn when its image changes.
 */
final class BrandsRecyclerAdapterDiffUtilCallback extends DiffUtil.Callback {
    private final List<BrandLabel> oldBrandLabels;
    private final List<BrandLabel> newBrandLabels;

    BrandsRecyclerAdapterDiffUtilCallback(final List<BrandLabel> oldBrandLabels, final List<BrandLabel> newBrandLabels) {
        this.oldBrandLabels = oldBrandLabels;
        this.newBrandLabels = newBrandLabels;
    }

    @Override
    public int getOldListSize() {
        return oldBrandLabels.size();
    }

    @Override
    public int getNewListSize() {
        return newBrandLabels.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null old name never matches, not even another null name, so a nameless brand is always
        // treated as removed and inserted again.
        String oldName = oldBrandLabels.get(oldItemPosition).getName();
        return oldName != null && oldName.equals(newBrandLabels.get(newItemPosition).getName());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        String oldImage = oldBrandLabels.get(oldItemPosition).getBrandImageUrl();
        String newImage = newBrandLabels.get(newItemPosition).getBrandImageUrl();
        // A null-safe comparison: two null URLs count as equal, so a brand that stays without an
        // image is not redrawn.
        return oldImage == null ? newImage == null : oldImage.equals(newImage);
    }
}
