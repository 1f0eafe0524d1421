/*
 * Shows one saved filter as a row with a text summary and a close button. bind keeps the filter
 * type and values and builds the summary text. A close click passes the type back through the
 * Listener, which owns the actual removal.
 */
package ru.ixravel.android.screens.filter.saved;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;
import java.util.Locale;

import ru.ixravel.android.R;
import ru.ixravel.android.utils.ViewUtils;

public final class SavedFilterViewHolder extends RecyclerView.ViewHolder {

    interface Listener {
        void onClickClose(String filterType);
    }

    private final View view;
    private final Listener listener;

    @BindView(R.id.criteria_text_view) TextView criteriaTextView;

    private String filterType;
    private List<String> filter;

    SavedFilterViewHolder(View itemView, Listener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.view = itemView;
        this.listener = listener;
    }

    /**
     * The first flag comes from the adapter and only controls the row's left margin.
     */
    public void bind(String filterType, List<String> filter, boolean first) {
        this.filterType = filterType;
        this.filter = filter;

        StringBuilder builder = new StringBuilder();

        if (filter.size() == 1) {

            if (filterType.equals("price")) {
                String[] splitFilter = filter.get(0).split("-");

                if (splitFilter.length == 2) {
                    // A single price value such as 1000-5000 splits into two parts and reads "1000
                    // — 5000 ₽". Any value whose split does not give exactly two parts is shown
                    // unchanged.
                    builder.append(String.format("%s — %s ₽", splitFilter[0], splitFilter[1]));
                } else {
                    builder.append(filter.get(0));
                }

            } else {
                builder.append(filter.get(0));
            }
        } else if (filter.size() == 2) {
            builder.append(filter.get(0)).append(", ").append(filter.get(1));
        } else {
            // Three or more values show the first two plus a count of the rest, so five values
            // give "a, b, еще 3". Locale.ROOT keeps the number in plain digits.
            builder.append(filter.get(0)).append(", ").append(filter.get(1)).append(", ")
                    .append(String.format(Locale.ROOT, "еще %d", filter.size() - 2));
        }

        criteriaTextView.setText(builder.toString());

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Only the first row gets a left margin of ViewUtils.dpToPx(16). Others get zero, which
        // must be set explicitly because holders are reused across positions.
        layoutParams.setMargins(first ? ViewUtils.dpToPx(16) : 0, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.close_image_button)
    void onClickCloseImageButton() {
        // The check skips the callback if the close button is tapped before any bind.
        if (filter != null) {
            listener.onClickClose(filterType);
        }
    }
}
