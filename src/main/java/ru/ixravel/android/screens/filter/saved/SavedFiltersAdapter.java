/*
 * Lists saved filters, one row per map entry keyed by filter type, and turns the remaining entries
 * back into FilterParameters. Rows map to positions through the map's iteration order. Removing a
 * row deletes its key from the shared map and refreshes the whole list before notifying the
 * Listener. createFilterParameters reads the same map, so it reflects removals already made.
 */
package ru.ixravel.android.screens.filter.saved;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import ru.ixravel.android.R;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.filter.FilterParameters;

public final class SavedFiltersAdapter extends RecyclerView.Adapter<SavedFilterViewHolder> {

    @SuppressWarnings("WeakerAccess")
    public interface Listener {
        void onRemoveFilter();
    }

    private final Map<String, List<String>> filters;
    private final Listener listener;

    public SavedFiltersAdapter(Map<String, List<String>> filters, Listener listener) {
        this.filters = filters;
        this.listener = listener;
    }

    /**
     * Returns the adapter's own map, so callers see, and can change, the entries the list
     * displays.
     */
    public Map<String, List<String>> getFilters() {
        return filters;
    }

    public FilterParameters createFilterParameters() {

        // The current Store state supplies every field the map does not hold. When the state has
        // no parameters, those fields are null.
        FilterParameters previous = Store.INSTANCE.getState().getFilterParameters();

        // Map-driven fields read the keys country, color, special, size, material, heel, price,
        // tag and brands. A missing key yields null, and price takes only the first string of its
        // list.
        return new FilterParameters(
                null,
                0,
                filters.get("country"),
                previous != null ? previous.getCampaignType() : null,
                filters.get("color"),
                previous != null ? previous.getQuery() : null,
                previous != null ? previous.getSort() : null,
                previous != null ? previous.getFreeTag() : null,
                previous != null ? previous.getCategoryFacet() : null,
                previous != null ? previous.getFilter() : null,
                filters.get("special"),
                filters.get("size"),
                filters.get("material"),
                filters.get("heel"),
                filters.get("price") != null ? filters.get("price").get(0) : null,
                previous != null ? previous.getCampaign() : null,
                previous != null ? previous.getSeason() : null,
                filters.get("tag"),
                filters.get("brands"),
                previous != null ? previous.getExpressDelivery() : null,
                previous != null ? previous.getUsePromo() : null,
                previous != null ? previous.getPartnerId() : null
        );
    }

    @Override
    public SavedFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The filter is removed before onRemoveFilter runs, so a listener that calls
        // createFilterParameters already gets parameters without it.
        return new SavedFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_saved_filter, parent, false), filterType -> {
            removeFilter(filterType);
            listener.onRemoveFilter();
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(SavedFilterViewHolder holder, int position) {
        Map.Entry<String, List<String>>[] filterSet = new Map.Entry[filters.size()];
        // Position indexes into the entry set as copied to an array, so positions follow the map's
        // iteration order and shift when a key is removed.
        Map.Entry<String, List<String>> filter = filters.entrySet().toArray(filterSet)[position];

        holder.bind(filter.getKey(), filter.getValue(), position == 0);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    private void removeFilter(String filterType) {
        filters.remove(filterType);
        // A full refresh is used because removing one key can renumber every later row and change
        // which row counts as first.
        notifyDataSetChanged();
    }
}
