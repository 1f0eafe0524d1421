/*
 * Holds one category card, showing a Popular item's image and name. It forwards taps on the card
 * to a listener together with the item from the latest bind. Views are injected by ButterKnife in
 * the constructor, so the fields are usable from then on.
 */
package ru.ixravel.android.screens.main.main;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Popular;
import ru.ixravel.android.screens.ImageLoader;

final class CategoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.category_card_view)
    CardView categoryCardView;
    @BindView(R.id.category_image_view)
    ImageView categoryImageView;
    @BindView(R.id.category_name_text_view)
    TextView categoryNameTextView;

    private Popular category;

    CategoryViewHolder(View itemView, OnClickListener categoryOnClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // StateListAnimator exists only from API 21, so on older devices the card keeps its static
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator =
                    AnimatorInflater.loadStateListAnimator(itemView.getContext(), R.animator.selector_elevation);
            categoryCardView.setStateListAnimator(stateListAnimator);
        }

        // The lambda reads the category field at click time, so it reports whatever bind last set.
        // Before the first bind it passes null.
        categoryCardView.setOnClickListener(v -> categoryOnClickListener.onClick(category));
    }

    void bind(@NonNull Popular category) {
        this.category = category;
        ImageLoader.INSTANCE.load(category.getImage(), categoryImageView);
        categoryNameTextView.setText(category.getName());
    }

    interface OnClickListener {
        void onClick(Popular category);
    }
}
