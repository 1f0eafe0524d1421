/*
 * Connects LeaveReviewFragment to its layout. The constructor finds each required view under the
 * source view, casts it and stores it in a field of the fragment. It sets debounced click
 * listeners on the leave-review and add-photo buttons that call the fragment's handler methods. It
 * also reads two colors and a drawable from the source view's context. unbind reverses this by
 * clearing the fragment's view fields and removing both click listeners. It can run only once per
 * instance, because the first call nulls the stored target and a second call throws
 * IllegalStateException.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.product.view.description.ReviewMarksView;

public final class LeaveReviewFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled here; unbind sets it to null, which lets a second unbind be
     * detected.
     */
    private LeaveReviewFragment target;

    /**
     * Leave-review button view, kept so unbind can detach its click listener.
     */
    private View view2131361902;

    /**
     * Add-photo button view, kept for the same reason as the leave-review button.
     */
    private View view2131361903;

    /**
     * Each required lookup fails with an exception that quotes the given description if the id is
     * missing from the layout or the view has a different type, so the layout must contain every
     * one of these ids.
     */
    public LeaveReviewFragment_ViewBinding(final LeaveReviewFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Found untyped first because the same view is both cast into a field and given a click
        // listener.
        view = Utils.findRequiredView(source, R.id.leave_review_button, "field 'leaveReviewButton' and method 'onClickLeaveReviewButton'");
        target.leaveReviewButton = Utils.castView(view, R.id.leave_review_button, "field 'leaveReviewButton'", Button.class);
        view2131361902 = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap leads to a
        // single onClickLeaveReviewButton call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeaveReviewButton();
            }
        });
        target.markDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.mark_description_text_view, "field 'markDescriptionTextView'", TextView.class);
        target.reviewMarksView = Utils.findRequiredViewAsType(source, R.id.review_marks_view, "field 'reviewMarksView'", ReviewMarksView.class);
        target.reviewEditText = Utils.findRequiredViewAsType(source, R.id.review_input, "field 'reviewEditText'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.add_photo_image_button, "field 'addPhotoImageButton' and method 'onClickAddPhotoImageButton'");
        target.addPhotoImageButton = Utils.castView(view, R.id.add_photo_image_button, "field 'addPhotoImageButton'", ImageView.class);
        view2131361903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddPhotoImageButton();
            }
        });
        target.photoPreviewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_previews_recycler_view, "field 'photoPreviewsRecyclerView'", RecyclerView.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.sizeFitLayout = Utils.findRequiredView(source, R.id.size_fit_review_layout, "field 'sizeFitLayout'");
        target.sizesRadioGroup = Utils.findRequiredViewAsType(source, R.id.size_fit_radio_group, "field 'sizesRadioGroup'", RadioGroup.class);

        // The colors and drawable are resolved against the source view's context, so ContextCompat
        // applies that context's theme.
        Context context = source.getContext();

        target.disabledTextColor = ContextCompat.getColor(context, R.color.disabled_text_color);
        target.primaryPinkColor = ContextCompat.getColor(context, R.color.leavereview_add);
        target.closeDrawable = ContextCompat.getDrawable(context, R.drawable.close_search);
    }

    @Override
    public void unbind() {
        // Local copy, so the fragment's fields can still be cleared after this.target is set to
        // null.
        LeaveReviewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.leaveReviewButton = null;
        target.markDescriptionTextView = null;
        target.reviewMarksView = null;
        target.reviewEditText = null;
        target.addPhotoImageButton = null;
        target.photoPreviewsRecyclerView = null;
        target.loadingProgressBar = null;
        target.sizeFitLayout = null;
        target.sizesRadioGroup = null;

        // The listeners are detached as well, since the anonymous listeners hold the fragment and
        // the buttons would otherwise keep them alive.
        view2131361902.setOnClickListener(null);
        view2131361902 = null;
        view2131361903.setOnClickListener(null);
        view2131361903 = null;
    }
}
