/*
 * Declares the two sides of the leave-review screen. The presenter receives the starting state,
 * text edits, mark taps, selected photos and the submit tap. The view answers with the mark and
 * its description, photo previews and upload errors, length warnings, loading, errors and the
 * review-left result.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import java.io.File;
import java.util.List;

public interface LeaveReviewContract {

    interface View {

        void displayMark(int mark);

        void displayMarkDescription(String markDescription);

        void displayReviewLeft(String productId);

        /**
         * The tag identifies this preview.
         */
        void displayReviewPhotoPreview(String tag, File photoForUpload);

        void displayReviewPhotoUploadingError(String errorMessage);

        void displayReviewTooShort();

        void displayReviewTooLong();

        void displayError(String errorMessage);

        void displayNeedInternet();

        void displayLoading();

        void hideLoading();

        void enableLeaveReviewFeature();

        void disableLeaveReviewFeature();

    }

    interface Presenter {

        void bindView(View view);

        void onViewCreated(String productId, boolean markLeft, int mark, boolean reviewTextLeft, String reviewText);

        void onChangeReviewText(String review);

        void onClickMark(int mark);

        void onReviewPhotoSelected(File photoForUpload);

        /**
         * Submission takes photo ids, while onReviewPhotoSelected takes Files.
         */
        void onClickLeaveReview(List<String> photoIds, String sizeFit);

        void unbindView();

    }

}
