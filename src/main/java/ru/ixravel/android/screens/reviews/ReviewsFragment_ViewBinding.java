/*
 * Fills ReviewsFragment's toolbar, recycler view, leave-review button and close drawable from the
 * inflated root view, and sends button clicks to onClickLeaveReviewButton. Construction fails
 * through Utils if a required view is missing or has the wrong type. unbind clears the view fields
 * and the click listener, and it may run only once per binding.
 */
package ru.ixravel.android.screens.reviews;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ReviewsFragment_ViewBinding implements Unbinder {

    private ReviewsFragment target;

    private View leaveReviewButtonView;

    public ReviewsFragment_ViewBinding(ReviewsFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'toolbar'",
                Toolbar.class);

        target.reviewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.reviews_recycler_view,
                "field 'reviewsRecyclerView'",
                RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.leave_review_button,
                "field 'leaveReviewButton' and method 'onClickLeaveReviewButton'");
        target.leaveReviewButton = Utils.castView(view, R.id.leave_review_button,
                "field 'leaveReviewButton'",
                Button.class);
        this.leaveReviewButtonView = view;
        // Clicks pass through ButterKnife's debouncing listener before they reach the fragment.
        leaveReviewButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeaveReviewButton();
            }
        });

        Context context = source.getContext();
        target.closeDrawable = ContextCompat.getDrawable(context, R.drawable.close_search);
    }

    @Override
    public void unbind() {
        ReviewsFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than repeat the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.reviewsRecyclerView = null;
        target.leaveReviewButton = null;

        // The anonymous listener captures target, so removing it stops the button from keeping the
        // fragment reachable.
        leaveReviewButtonView.setOnClickListener(null);
        this.leaveReviewButtonView = null;
    }
}
