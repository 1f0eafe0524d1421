/*
 * Supplies product sizes to a spinner from ArrayAdapter's own item list. The constructor sets the
 * layout for the drop-down rows. getView fills the closed spinner's row with the size text and
 * stock view, or with an empty text and a fixed hint.
 */
package ru.ixravel.android.screens.product.view.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.widgets.view.LastView;

public final class ProductSizeSpinnerAdapter extends ArrayAdapter<ProductSize> {
    private final static String TAG = ProductSizeSpinnerAdapter.class.getSimpleName();

    ProductSizeSpinnerAdapter(final Context context) {
        // This layout is the base one passed to ArrayAdapter. getView below inflates the drop-down
        // item layout itself instead.
        super(context, R.layout.product_size_spinner_item);
        this.setDropDownViewResource(R.layout.product_size_spinner_dropdown_item);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        // A convertView passed in by the spinner is reused; otherwise a new one is inflated
        // unattached.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_size_spinner_dropdown_item, parent, false);
        }

        final ProductSize item = getItem(position);

        // The left padding is forced to zero, while the top, right and bottom padding are kept as
        // they are.
        convertView.setPadding(0, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        final TextView sizeTextView = convertView.findViewById(R.id.size_text_view);
        final LastView lastView = convertView.findViewById(R.id.product_last_view);
        // A missing item and an item with an empty Russian size are treated alike. The text is
        // cleared so a reused view does not keep the previous size, and the hint is shown instead.
        if (item != null && !item.getRussianSize().equals("")) {
            sizeTextView.setText(item.toString());
            lastView.setLastViewVisibility(item.getQuantity());
        } else {
            sizeTextView.setText("");
            sizeTextView.setHint("Выберите размер");
        }

        return convertView;
    }
}
