/*
 * Lists cities in a RecyclerView, each row showing a name and description, and reports the tapped
 * row's city to a listener. The adapter owns its list, and updateCities replaces it wholesale,
 * after which all rows are rebound.
 */
package ru.ixravel.android.screens.product.view.delivery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.product.model.City;

public final class CitiesRecyclerAdapter extends RecyclerView.Adapter<CitiesRecyclerAdapter.ViewHolder> {
    public interface Listener {
        void onClickCity(City city);
    }

    /**
     * Final and created empty, so it is never null; updateCities copies into it rather than
     * keeping the caller's list.
     */
    private final List<City> cities;

    private final Listener listener;

    public CitiesRecyclerAdapter(Listener listener) {
        cities = new ArrayList<>();
        this.listener = listener;
    }

    public void updateCities(List<City> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        // No diff between the old and new lists is computed, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        City city = cities.get(position);
        holder.cityTextView.setText(city.getName());
        holder.cityDescriptionTextView.setText(city.getDescription());
        // A fresh click handler is set on every bind and captures this position's city, so a
        // recycled row reports the city it currently shows.
        holder.rootConstraintLayout.setOnClickListener(view -> listener.onClickCity(city));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_constraint_layout)
        ConstraintLayout rootConstraintLayout;
        @BindView(R.id.city_text_view)
        TextView cityTextView;
        @BindView(R.id.city_description_text_view)
        TextView cityDescriptionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
