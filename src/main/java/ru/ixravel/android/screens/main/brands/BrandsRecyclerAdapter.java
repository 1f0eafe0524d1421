/*
 * Backs the brands list: it keeps its own copy of the labels, creates row holders that share one
 * click listener, binds rows by position and gives the fast scroller its section titles. update
 * diffs the old copy against the new list and dispatches only the changes.
 */
package ru.ixravel.android.screens.main.brands;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.main.model.BrandLabel;

final class BrandsRecyclerAdapter extends RecyclerView.Adapter<BrandViewHolder> implements SectionTitleProvider {

    /**
     * A private copy; update refills it with addAll, so later changes to the caller's list do not
     * alter the rows.
     */
    private final List<BrandLabel> brandLabels = new ArrayList<>();
    private final BrandViewHolder.OnClickListener brandOnClickListener;

    BrandsRecyclerAdapter(final BrandViewHolder.OnClickListener brandOnClickListener) {
        this.brandOnClickListener = brandOnClickListener;
    }

    void update(final List<BrandLabel> brandLabels) {
        // calculateDiff runs synchronously while this.brandLabels still holds the old rows. The
        // callback keeps a reference to that same list, so clearing it first would compare the new
        // rows with an empty list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new BrandsRecyclerAdapterDiffUtilCallback(this.brandLabels, brandLabels));

        this.brandLabels.clear();
        this.brandLabels.addAll(brandLabels);

        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_brand, parent, false),
                brandOnClickListener
        );
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        holder.bind(brandLabels.get(position));
    }

    @Override
    public int getItemCount() {
        return brandLabels.size();
    }

    @Override public String getSectionTitle(final int position) {
        // Returns the first character of the name, e.g. "Adidas" gives "A"; names must be
        // non-empty or substring throws.
        return BrandsRecyclerAdapter.this.brandLabels.get(position).getName().substring(0, 1);
    }
}
