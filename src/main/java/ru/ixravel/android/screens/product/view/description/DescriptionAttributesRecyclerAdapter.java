/*
 * Lists product attributes as rows of name and value, one per map entry, with the item count taken
 * from the map size. Binding a row walks the map to the entry at that position, so the map must
 * keep a stable iteration order and size while the adapter is attached. Only the row keyed
 * "Артикул" shows a copy button, and its tap passes that row's value to the listener.
 */
package ru.ixravel.android.screens.product.view.description;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import ru.ixravel.android.R;

final class DescriptionAttributesRecyclerAdapter extends RecyclerView.Adapter<DescriptionAttributesRecyclerAdapter.ViewHolder> {

    /**
     * Called with the value of the "Артикул" row when its copy button is tapped.
     */
    interface Listener {
        void onVendorCodeCopied(String vendorCode);
    }

    /**
     * Kept by reference, not copied; rows follow its iteration order.
     */
    private final Map<String, String> attributes;
    private final Listener listener;

    DescriptionAttributesRecyclerAdapter(Map<String, String> attributes, Listener listener) {
        super();
        this.attributes = attributes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DescriptionAttributesRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_product_card_description_attributes, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DescriptionAttributesRecyclerAdapter.ViewHolder holder, int position) {
        // Scans the whole entry set on each bind and takes the entry whose index equals position;
        // e.g. with entries [Color, Size, Артикул], position 2 picks Артикул after all three
        // iterations.
        int i = 0;
        Map.Entry<String, String> entry = null;
        for (Map.Entry<String, String> _entry : attributes.entrySet()) {
            if (i == position) {
                entry = _entry;
            }
            i++;
        }

        // A position past the map's end leaves entry null and the holder untouched.
        if (entry != null) {
            holder.fieldTextView.setText(entry.getKey());
            holder.valueTextView.setText(entry.getValue());
            // Exact, case-sensitive match on the key.
            if (entry.getKey().equals("Артикул")) {
                String finalVendorCode = entry.getValue();
                holder.copyImageButton.setVisibility(View.VISIBLE);
                // The lambda captures this row's value, so a recycled holder gets a fresh listener
                // on each bind.
                holder.copyImageButton.setOnClickListener((view) -> {
                    listener.onVendorCodeCopied(finalVendorCode);
                });
            } else {
                // Holders are recycled, so the button must be hidden again for rows other than the
                // vendor code row.
                holder.copyImageButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.field_text_view)
        TextView fieldTextView;
        @BindView(R.id.value_text_view)
        TextView valueTextView;
        @BindView(R.id.copy_button)
        ImageButton copyImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three row fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

}
