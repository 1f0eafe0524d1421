/*
 * Lists a facet's cost groups as selectable rows. The adapter holds the list it was given. When a
 * row is clicked, it changes each group's checked flag in place and asks the shared Store to
 * reapply filters with that facet.
 */
package ru.ixravel.android.screens.filter.cost;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.models.Variant;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ApplyFilters;
import ru.ixravel.android.redux.action.FilteredPriceWithGroup;
import ru.ixravel.android.screens.filter.FilterParameters;

final class CostGroupsRecyclerAdapter extends RecyclerView.Adapter<CostGroupViewHolder> {

    private final Facet facet;
    private final List<Variant> costGroups;

    CostGroupsRecyclerAdapter(Facet facet, List<Variant> costGroups) {
        this.facet = facet;
        this.costGroups = costGroups;
    }

    @Override
    public CostGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CostGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cost_group, parent, false), costGroup -> {

            // Selection is single: the clicked group, matched by name, becomes checked and every
            // other group is cleared. For example, clicking the second of three groups leaves
            // false, true, false. Groups sharing a name would all be checked.
            for (Variant group : costGroups) {
                if (costGroup.getName().equals(group.getName())) {
                    group.setChecked(true);
                } else {
                    group.setChecked(false);
                }
            }

            FilterParameters filterParameters = Store.INSTANCE.getState().getFilterParameters();

            // With no filter parameters in the state, nothing is dispatched. Otherwise
            // ApplyFilters carries the facet's result for the current parameters, followed by
            // FilteredPriceWithGroup.
            if (filterParameters != null) {
                Store.INSTANCE.dispatch(new ApplyFilters(facet.apply(filterParameters)));
                Store.INSTANCE.dispatch(new FilteredPriceWithGroup());
            }
        });
    }

    @Override
    public void onBindViewHolder(CostGroupViewHolder holder, int position) {
        // Rows are bound from the same list the click handler edits, so any rebind shows the
        // updated checked flags.
        holder.bind(costGroups.get(position));
    }

    @Override
    public int getItemCount() {
        return costGroups.size();
    }
}
