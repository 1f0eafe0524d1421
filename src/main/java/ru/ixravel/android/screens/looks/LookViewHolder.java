/*
 * Shows one look in the list as a title bar, a description and a products layout, hiding the title
 * bar or description when its text is null. The constructor binds the views and wires a click on
 * the products layout to whichever look was last passed to bind. The adapter calls bind for each
 * row it shows. Each bind clears the products layout and rebuilds it with the favorite listener
 * and the shared disposable container.
 */
package ru.ixravel.android.screens.looks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.looks.model.Look;

final class LookViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.look_title_relative_layout) LinearLayout lookTitleRelativeLayout;
    @BindView(R.id.look_title_text_view) TextView lookTitleTextView;
    @BindView(R.id.look_description_text_view) TextView lookDescriptionTextView;
    @BindView(R.id.look_products_layout) LookProductsLayout lookProductsLayout;

    private final OnFavoriteClickListener onFavoriteClickListener;
    private final CompositeDisposable compositeDisposable;
    /**
     * Set by bind and null until the first bind, so a click before then passes null to the
     * listener.
     */
    private Look look;

    interface OnClickListener {
        void onClick(Look look);
    }

    interface OnFavoriteClickListener {
        void onClickFavorite(Look.Product product);
    }

    LookViewHolder(View view, OnClickListener onClickListener, OnFavoriteClickListener onFavoriteClickListener, CompositeDisposable compositeDisposable) {
        super(view);
        ButterKnife.bind(this, view);

        // The lambda reads the field look at click time rather than capturing a value, so a reused
        // holder reports the look it currently shows.
        lookProductsLayout.setOnClickListener(v -> onClickListener.onClick(look));

        this.onFavoriteClickListener = onFavoriteClickListener;
        this.compositeDisposable = compositeDisposable;
    }

    void bind(Look look) {
        this.look = look;
        displayLookTitle(look.getTitle());
        displayLookDescription(look.getDescription());
        displayLookProducts(onFavoriteClickListener);
    }

    private void displayLookTitle(String title) {
        if (title != null) {
            lookTitleRelativeLayout.setVisibility(View.VISIBLE);
            // A trailing space is appended, so a title "Summer" is shown as "Summer ".
            lookTitleTextView.setText(String.format("%s ", title));
        } else {
            lookTitleRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void displayLookDescription(String lookDescription) {
        if (lookDescription != null) {
            lookDescriptionTextView.setVisibility(View.VISIBLE);
            lookDescriptionTextView.setText(lookDescription);
        } else {
            lookDescriptionTextView.setVisibility(View.GONE);
        }
    }

    private void displayLookProducts(OnFavoriteClickListener onFavoriteClickListener) {
        // Clearing first means the layout holds only what init adds for this look, with no views
        // left from a look this holder showed before.
        lookProductsLayout.removeAllViews();
        lookProductsLayout.init(look, onFavoriteClickListener, compositeDisposable);
    }
}
