/*
 * Shows one cost group as a list row that is highlighted while the group is checked. bind stores
 * the group, then either fades the highlight in or resets it at once. A click reports the stored
 * group to the Listener, which owns selection and any rebinding. The running AnimatorSet is kept
 * so that a later deselection can stop it.
 */
package ru.ixravel.android.screens.filter.cost;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Variant;

public final class CostGroupViewHolder extends RecyclerView.ViewHolder {

    private static final long ANIMATION_DURATION = 150L;

    @BindView(R.id.selected_background_view) View selectedBackgroundView;
    @BindView(R.id.cost_group_text_view) TextView costGroupTextView;

    private Variant costGroup;
    private AnimatorSet animatorSet;

    public interface Listener {
        void onClick(Variant costGroup);
    }

    CostGroupViewHolder(View itemView, Listener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The lambda reads the field at click time, so it reports the group bound most recently,
        // not one captured here.
        itemView.setOnClickListener(v -> listener.onClick(costGroup));
    }

    void bind(Variant costGroup) {
        this.costGroup = costGroup;

        costGroupTextView.setText(costGroup.getName());

        if (costGroup.isChecked()) {
            animateSelection();
        } else {
            displayDeselection();
        }
    }

    private void animateSelection() {
        // Alpha is reset to 0 before the view is shown, so a recycled row does not flash fully
        // opaque before the fade starts.
        selectedBackgroundView.setAlpha(0);
        selectedBackgroundView.setVisibility(View.VISIBLE);
        ObjectAnimator backgroundAlphaAnimator = ObjectAnimator.ofFloat(selectedBackgroundView, View.ALPHA, 0f, 1f);

        backgroundAlphaAnimator.setDuration(ANIMATION_DURATION);
        backgroundAlphaAnimator.setInterpolator(new FastOutLinearInInterpolator());

        ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(costGroupTextView, "textColor",
                Color.BLACK, Color.WHITE);

        // ArgbEvaluator blends each colour channel separately. Interpolating the packed ints
        // directly would pass through unrelated colours between black and white.
        textColorAnimator.setEvaluator(new ArgbEvaluator());

        animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                backgroundAlphaAnimator,
                textColorAnimator
        );
        // The duration set on the AnimatorSet applies to both child animators.
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    private void displayDeselection() {
        if (animatorSet != null) {
            // Cancelling stops an unfinished fade-in from an earlier bind from overriding the
            // deselected state set below.
            animatorSet.cancel();
        }
        selectedBackgroundView.setVisibility(View.INVISIBLE);

        costGroupTextView.setTextColor(Color.BLACK);
    }
}
