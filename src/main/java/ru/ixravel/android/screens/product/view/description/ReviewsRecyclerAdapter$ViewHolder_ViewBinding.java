/*
 * Connects the views of a review row to the fields of ReviewsRecyclerAdapter.ViewHolder by id, and
 * clears those fields on unbind. ViewHolder's ButterKnife.bind(this, view) reaches this class with
 * the row view as source, so every lookup searches only that row.
 */
package ru.ixravel.android.screens.product.view.description;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class ReviewsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ReviewsRecyclerAdapter.ViewHolder target;

    public ReviewsRecyclerAdapter$ViewHolder_ViewBinding(ReviewsRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the row or the view has another
        // type, and names the field by the quoted text.
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.author_text_view, "field 'authorTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
        target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
        // The marks view must be a ReviewMarksView so the adapter can call setMark on it.
        target.reviewMarksView = Utils.findRequiredViewAsType(source, R.id.review_marks_view, "field 'reviewMarksView'", ReviewMarksView.class);
        target.photoPreviewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_previews_recycler_view, "field 'photoPreviewsRecyclerView'", RecyclerView.class);
        // Views used only for visibility are bound as plain View, with no type check.
        target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.sizeVariantLayout = Utils.findRequiredView(source, R.id.size_variant_layout, "field 'sizeVariantLayout'");
        target.sizeVariant = Utils.findRequiredViewAsType(source, R.id.size_variant, "field 'sizeVariant'", TextView.class);
        target.replyLayout = Utils.findRequiredView(source, R.id.review_reply, "field 'replyLayout'");
        target.reply = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'reply'", TextView.class);
    }

    @Override
    public void unbind() {
        ReviewsRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated unbind throws instead of clearing the fields
        // twice.
        this.target = null;

        // Clears every field the constructor set, so the holder no longer references the row's
        // views.
        target.authorTextView = null;
        target.dateTextView = null;
        target.commentTextView = null;
        target.reviewMarksView = null;
        target.photoPreviewsRecyclerView = null;
        target.dividerView = null;
        target.sizeVariantLayout = null;
        target.sizeVariant = null;
        target.replyLayout = null;
        target.reply = null;
    }
}
