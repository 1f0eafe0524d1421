/*
 * Binds a list of reviews to rows showing the author's first name, the date, the comment, the star
 * mark, an optional size-fit note, photo previews and an optional reply. onCreateViewHolder
 * inflates a row and binds its views through ViewHolder, and onBindViewHolder fills the row from
 * the review at that position. Photo taps go to one shared listener with an index counted across
 * the photos of all reviews, so the caller can treat every review photo as one sequence.
 */
package ru.ixravel.android.screens.product.view.description;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.reviews.PhotoPreviewViewHolder;
import ru.ixravel.android.screens.reviews.PhotoPreviewsRecyclerAdapter;
import ru.ixravel.android.screens.reviews.Review;

public final class ReviewsRecyclerAdapter extends RecyclerView.Adapter<ReviewsRecyclerAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider_view) View dividerView;
        @BindView(R.id.author_text_view) TextView authorTextView;
        @BindView(R.id.date_text_view) TextView dateTextView;
        @BindView(R.id.comment_text_view) TextView commentTextView;
        @BindView(R.id.review_marks_view) ReviewMarksView reviewMarksView;
        @BindView(R.id.photo_previews_recycler_view) RecyclerView photoPreviewsRecyclerView;
        @BindView(R.id.size_variant_layout) View sizeVariantLayout;
        @BindView(R.id.size_variant) TextView sizeVariant;
        @BindView(R.id.review_reply) View replyLayout;
        @BindView(R.id.reply_text) TextView reply;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the list that was passed in, not a copy; the item count and the photo offsets read it
     * at call time.
     */
    private final List<Review> reviews;
    private final PhotoPreviewViewHolder.OnClickListener onClickListener;

    public ReviewsRecyclerAdapter(List<Review> reviews, PhotoPreviewViewHolder.OnClickListener onClickListener) {
        this.reviews = reviews;
        this.onClickListener = onClickListener;
    }

    @Override
    public ReviewsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_reviews, parent, false);

        return new ReviewsRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReviewsRecyclerAdapter.ViewHolder holder, final int position) {
        // The last row hides its divider; INVISIBLE keeps its space. The else branch resets the
        // state that a recycled row may carry.
        if (position == reviews.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        Review currentReview = reviews.get(position);
        // Keeps the text before the first space, so "Anna Lee" shows as "Anna"; a name with no
        // space shows whole.
        holder.authorTextView.setText(currentReview.getUsername().split(" ")[0]);
        holder.dateTextView.setText(currentReview.getTimestamp());
        holder.commentTextView.setText(currentReview.getComment());
        holder.reviewMarksView.setMark(currentReview.getMark());

        // The note shows only for the five listed size-fit names. Any other name, or a null size
        // fit, hides the layout with GONE, so it takes no space.
        if (currentReview.getSizeFit() != null && (
            currentReview.getSizeFit().getName().equals("VERY_SMALL") ||
            currentReview.getSizeFit().getName().equals("SMALL") ||
            currentReview.getSizeFit().getName().equals("BIG") ||
            currentReview.getSizeFit().getName().equals("VERY_BIG") ||
            currentReview.getSizeFit().getName().equals("ALL_OK"))
        ) {
            holder.sizeVariantLayout.setVisibility(View.VISIBLE);
            holder.sizeVariant.setText(currentReview.getSizeFit().getTitle());
        } else {
            holder.sizeVariantLayout.setVisibility(View.GONE);
        }

        // Preview URLs in photo order, so the index reported by the preview adapter matches this
        // list.
        List<String> imagesUrl = new ArrayList<>();
        for (Review.ReviewPhoto photo : currentReview.getPhotos()) {
            imagesUrl.add(photo.getPreviewUrl());
        }

        // A new preview adapter is set on every bind, so a recycled row never keeps the previous
        // review's photos.
        holder.photoPreviewsRecyclerView.setAdapter(new PhotoPreviewsRecyclerAdapter(
                imagesUrl,
                photoIndex -> {
                    // offset by the photos of all preceding reviews
                    int precedingPhotoCount = 0;
                    // Sums the photo counts of the earlier reviews at tap time. With 3 and 1
                    // photos before position 2, tapping that review's first photo (index 0)
                    // reports 4.
                    for (int i = 0; i < position; i++) {
                        precedingPhotoCount += reviews.get(i).getPhotos().size();
                    }
                    onClickListener.onClick(precedingPhotoCount + photoIndex);
                }));

        // The reply shows only when the review has an answer; otherwise the layout is GONE, which
        // also resets recycled rows.
        if (currentReview.getAnswer() != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.reply.setText(currentReview.getAnswer().getComment());
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }
}
