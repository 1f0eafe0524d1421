/*
 * Fills ReviewMarksView's star view fields, its two colours and its star drawable from a view tree
 * and its context. unbind clears the view fields again. The constructor does all of the lookups at
 * once, and unbind may run only once.
 */
package ru.ixravel.android.screens.product.view.description;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ReviewMarksView_ViewBinding implements Unbinder {
    private ReviewMarksView target;

    public ReviewMarksView_ViewBinding(ReviewMarksView target) {
        // Uses the view itself as the root to search, because the stars are inflated into it.
        this(target, target);
    }

    public ReviewMarksView_ViewBinding(ReviewMarksView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not an ImageView; the quoted text
        // names the field in that error.
        target.markImageView1 = Utils.findRequiredViewAsType(source, R.id.mark_image_view_1, "field 'markImageView1'", ImageView.class);
        target.markImageView2 = Utils.findRequiredViewAsType(source, R.id.mark_image_view_2, "field 'markImageView2'", ImageView.class);
        target.markImageView3 = Utils.findRequiredViewAsType(source, R.id.mark_image_view_3, "field 'markImageView3'", ImageView.class);
        target.markImageView4 = Utils.findRequiredViewAsType(source, R.id.mark_image_view_4, "field 'markImageView4'", ImageView.class);
        target.markImageView5 = Utils.findRequiredViewAsType(source, R.id.mark_image_view_5, "field 'markImageView5'", ImageView.class);

        // The colours and the drawable are resolved from the source view's context, so they follow
        // its theme.
        Context context = source.getContext();
        target.markOffColor = ContextCompat.getColor(context, R.color.mark_off_color);
        target.markOnColor = ContextCompat.getColor(context, R.color.mark_on_color);
        target.starDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp);
    }

    @Override
    public void unbind() {
        ReviewMarksView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail with the exception above instead of
        // running again.
        this.target = null;

        // Only the view fields are cleared; the colours and starDrawable stay set.
        target.markImageView1 = null;
        target.markImageView2 = null;
        target.markImageView3 = null;
        target.markImageView4 = null;
        target.markImageView5 = null;
    }
}
