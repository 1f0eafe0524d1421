/*
 * Shows each sort variant as a row with its name and a selection marker, and the marker is set on
 * the row whose id equals the selected string. A tap stores that row's id as the new selection and
 * reports it to the IOnSortClickListener. It then redraws every row, so the previous marker clears
 * and only the tapped one stays set.
 */
package ru.ixravel.android.screens.sort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.ixravel.android.R;
import ru.ixravel.android.models.SortVariant;

public class SortSettingsAdapter extends RecyclerView.Adapter<SortSettingsAdapter.ViewHolder> {

    Context context;
    /**
     * Id of the chosen variant. A null value, or an id that matches no row, leaves every marker
     * unset.
     */
    String selected;
    ArrayList<SortVariant> sortVariants = new ArrayList<>();
    IOnSortClickListener onSortClickListener;

    public SortSettingsAdapter(Context context, String selected, ArrayList<SortVariant> sortVariants, IOnSortClickListener onSortClickListener) {
        this.context = context;
        this.selected = selected;
        this.sortVariants = sortVariants;
        this.onSortClickListener = onSortClickListener;
    }

    @Override
    public SortSettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_item, parent, false);
        return new SortSettingsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortSettingsAdapter.ViewHolder holder, final int position) {

        // For example, with selected "2" and rows of ids "1", "2" and "3", only the second row is
        // marked.
        holder.ivSelect.setSelected(sortVariants.get(position).getId().equals(selected));

        SortVariant sortVariant = sortVariants.get(position);
        holder.tvSort.setText(sortVariant.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selected = sortVariants.get(position).getId();
                holder.ivSelect.setSelected(true);
                onSortClickListener.onSortSelected(selected);
                // Rebinds all rows so the old selection's marker is cleared; until then, the
                // setSelected call above has changed only the tapped row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortVariants.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSort)
        TextView tvSort;

        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by SortSettingsFragment, which keeps the reported id until its apply button is
     * pressed.
     */
    public interface IOnSortClickListener {
        void onSortSelected(String id);
    }
}
